/*
 * Encrypts bytes with RSA under a public key decoded from X.509 bytes, and setPublicKey must be
 * called before encrypt.
 */
package com.garvotor.outsdk;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with an X.509-encoded public key.
 */
public final class RsaCipher {

	private PublicKey publicKey;

	public void setPublicKey(byte[] encoded) throws NoSuchAlgorithmException, InvalidKeySpecException {
		publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
	}

	public byte[] encrypt(byte[] data) throws Exception {
		// PKCS#1 v1.5 padding limits input to the key size in bytes minus 11, for example 245
		// bytes for a 2048-bit key, and longer data makes doFinal throw.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(data);
	}
}
