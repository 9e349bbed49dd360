package encode;

/**
 * Stand-in for the Base64 codec the app was built with, handed on to the JDK's. Decoding skips
 * line breaks and other characters outside the alphabet.
 */
public class Base64 {
	public String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
