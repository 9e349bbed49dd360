package encode;

/**
 * Stand-in for the Base64 codec the app was built with, handed on to the JDK's. Decoding takes
 * any text: characters outside the alphabet (line breaks and padding among them) and an
 * incomplete last group are skipped.
 */
public class Base64 {
	public String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public byte[] decode(String text) {
		String kept = text.replaceAll("[^A-Za-z0-9+/]", "");
		return java.util.Base64.getDecoder().decode(kept.substring(0, kept.length() - (kept.length() % 4 == 1 ? 1 : 0)));
	}
}
