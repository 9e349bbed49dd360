package encode;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the RC4 codec the app was built with: the same stream cipher, handed on to the
 * platform's RC4 cipher. Each call starts the key stream afresh, so decrypt undoes encrypt.
 */
public class RC4 {
	private byte[] key;

	public void setKey(byte[] key) {
		this.key = key;
	}

	public byte[] encrypt(byte[] data) {
		return run(Cipher.ENCRYPT_MODE, data);
	}

	public byte[] decrypt(byte[] data) {
		return run(Cipher.DECRYPT_MODE, data);
	}

	private byte[] run(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("RC4");
			cipher.init(mode, new SecretKeySpec(key, "RC4"));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
