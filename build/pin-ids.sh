#!/usr/bin/env bash
# Build step: pins every resource that R.java names, and that src/main/res defines, to the id
# R.java gives it. Writes <out>/values/ids.xml (every R.id) and <out>/values/public.xml for aapt.
set -eu
out=$1
res=src/main/res
mkdir -p "$out/values"
awk -v res="$res" -v out="$out" '
  /public static final class/ { type = $5; next }
  /public static final int .*=0x7f/ {
    split($5, kv, "[=;]"); name = kv[1]; id = kv[2]
    if (type == "styleable") next
    if (type == "id") { ids = ids "  <item type=\"id\" name=\"" name "\"/>\n" }
    else if (!defined(type, name)) next
    pub = pub "  <public type=\"" type "\" name=\"" name "\" id=\"" id "\"/>\n"
  }
  function defined(t, n,   cmd, found) {
    if (t ~ /^(string|color|array|style|dimen|attr)$/) {
      gsub(/_/, "[._]", n)
      cmd = "grep -lqE \"name=\\\"" n "\\\"\" " res "/values*/*.xml 2>/dev/null"
    } else {
      cmd = "ls " res "/" t "*/" n ".* >/dev/null 2>&1"
    }
    found = (system(cmd) == 0)
    return found
  }
  END {
    printf "<resources>\n%s</resources>\n", ids > (out "/values/ids.xml")
    printf "<resources>\n%s</resources>\n", pub > (out "/values/public.xml")
  }
' src/main/java/com/priraLin/R.java
