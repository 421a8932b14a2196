/*
 * Lazily created singleton that RSA-encrypts strings with a fixed public key and returns the
 * ciphertext as unwrapped Base64, with + and / swapped for - and _.
 */
package com.garvotor.outsdk;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public final class RsaEncryptor {
	private static RsaEncryptor instance = null;

	public static synchronized RsaEncryptor getInstance() {
		if (instance == null)
			instance = new RsaEncryptor();
		return instance;
	}

	private RsaCipher cipher = new RsaCipher();

	private RsaEncryptor() {
		try {
			cipher.setPublicKey(new byte[] { /* X.509-encoded RSA public key */ });
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
	}

	public final String encrypt(String text) {
		// Any exception, including one from null text, yields this empty string; text.getBytes
		// uses the platform default charset.
		String encryptText = "";

		try {
			// URL-safe Base64 without line wrapping
			encryptText = android.util.Base64
					.encodeToString(cipher.encrypt(text.getBytes()), android.util.Base64.NO_WRAP)
					.replace("+", "-")
					.replace("/", "_");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptText;
	}
}
