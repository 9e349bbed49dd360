package com.SearchSource;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera SDK's local file helpers. As on the phone, /sdcard is the external
 * storage.
 */
public class LocalFile {
	/** The files in dir whose extension is ext, case ignored, as full paths. */
	public static List<String> GetMatchExtFiles(String dir, String ext) {
		List<String> found = new ArrayList<String>();
		File[] files = onDevice(dir).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile() && f.getName().toLowerCase().endsWith("." + ext.toLowerCase())) {
					found.add(f.getPath());
				}
			}
		}
		return found;
	}

	/** Makes dir and its parents; true when it is there afterwards. */
	public static boolean CreateDirectory(String dir) {
		File f = onDevice(dir);
		return f.isDirectory() || f.mkdirs();
	}

	static File onDevice(String path) {
		String p = path.replaceAll("/+", "/");
		if (p.equals("sdcard") || p.startsWith("sdcard/") || p.startsWith("/sdcard")) {
			return new File(Environment.getExternalStorageDirectory(), p.replaceFirst("^/?sdcard/?", ""));
		}
		return new File(p);
	}
}
