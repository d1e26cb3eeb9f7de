/*
 * Encrypts strings to Base64 text and decrypts such text back, using AES with a key built from the
 * bytes of secretKey. Both methods build the key and cipher afresh on each call in the same way,
 * so text decrypts only under the key value it was encrypted with. Any failure yields null instead
 * of an exception.
 */
package com.bradelio.tsliquorprice.Model;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoHelper {

    public final String serverUrl = "http://203.0.113.10:3452";
    public  String secretKey = "AES_KEY_PLACEHOLDER";
    public byte[] cachedBytes = null;

    /**
     * Returns null if the key bytes are not a valid AES key length, or if any other step throws.
     */
    public String encrypt(String clearText) {
        String encryptedValue = null;
        try {
            byte[] keyValue = secretKey.getBytes();

            SecretKey secret = new SecretKeySpec(keyValue, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secret);

            encryptedValue = Base64.encodeToString(cipher.doFinal(clearText.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception ex) {

        }
        return encryptedValue;
    }

    public String decrypt(String cypherText) {
        String sDecryptedText = null;
        try {

            byte[] keyValue = secretKey.getBytes();
            SecretKey key = new SecretKeySpec(keyValue, "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // Base64 decoding comes before decryption, the reverse of the order in encrypt.
            byte[] decodedValue = Base64.decode(cypherText, Base64.DEFAULT);
            byte[] decryptValue = cipher.doFinal(decodedValue);
            sDecryptedText = new String(decryptValue, "UTF-8");

        } catch (Exception ex) {

        }
        return sDecryptedText;
    }

}
