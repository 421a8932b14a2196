/*
 * Encrypts a byte array with DES in CBC mode with PKCS5 padding, using the same secret bytes as
 * both the key and the IV.
 */
package com.garvotor.outsdk;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesCrypto {
    public static byte[] encrypt(byte[] data, byte[] secret) {
        byte encryptedData[] = null;
        try {
            // Null or empty input skips encryption and returns null. Any exception, such as one
            // from a secret of the wrong length, also returns null.
            if (data != null && data.length > 0) {
                IvParameterSpec iv = new IvParameterSpec(secret);
                SecretKeySpec key = new SecretKeySpec(secret, "DES");
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);
                encryptedData = cipher.doFinal(data);
            }
        } catch (Exception e) {
            return encryptedData;
        }
        return encryptedData;
    }
}
