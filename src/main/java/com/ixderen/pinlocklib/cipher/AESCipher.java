/*
 * Encrypts and decrypts byte arrays with AES-GCM under a raw key, writing a fresh random 12-byte
 * nonce in front of each ciphertext so that decrypt can read it back.
 */
package com.ixderen.pinlocklib.cipher;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCipher {

    public static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        // The raw key must be 16, 24 or 32 bytes long, or init throws.
        SecretKeySpec secretKey = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] iv = new byte[12];
        // A new nonce is drawn on every call because reusing one with the same key breaks GCM.
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
        // The output is the 12-byte nonce followed by the GCM ciphertext with a 16-byte tag
        // appended, so 10 bytes in gives 38 out.
        byte[] body = cipher.doFinal(clear);
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return out;
    }

    public static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Input shorter than 12 bytes fails here; otherwise doFinal checks the tag and throws on a
        // wrong key or altered bytes.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, encrypted, 0, 12));
        return cipher.doFinal(encrypted, 12, encrypted.length - 12);
    }
}
