/*
 * Decrypts a packed, encoded string into plain text, returning null on any failure. StringDecoder
 * first decodes the input, which is then read as three length-prefixed blocks: salt, IV and
 * ciphertext. An AES key is derived from the fixed password and the salt with PBKDF2, and the
 * ciphertext is decrypted in CBC mode. The UTF-8 result is then passed through StringDecoder once
 * more.
 */
package com.dalnodor.shareapk.util;

import com.dalnodor.shareapk.security.Sentinel;
import com.dalnodor.shareapk.security.StringDecoder;
import com.dalnodor.shareapk.util.billing.BillingKeys;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class Decryptor {

    private final static String password = "Testing" + BillingKeys.KEY_PART;

    public static String decrypt(String encryptedString) {
        Sentinel key = new Sentinel();
        byte[] inputBytes = StringDecoder.decode(encryptedString);
        char[] passChars = password.toCharArray();
        String prop;

        try {
            final DataInputStream dataInputStream =
                    new DataInputStream(new ByteArrayInputStream(inputBytes));

            // Each block is a big-endian four-byte length followed by that many bytes, for example
            // a length of 16 followed by 16 IV bytes.
            int saltLengthFound = dataInputStream.readInt();
            byte[] saltFound = new byte[saltLengthFound];
            dataInputStream.read(saltFound);
            int ivLengthFound = dataInputStream.readInt();
            byte[] ivFound = new byte[ivLengthFound];
            dataInputStream.read(ivFound);
            int bytesLengthFound = dataInputStream.readInt();
            byte[] bytesFound = new byte[bytesLengthFound];
            dataInputStream.read(bytesFound);

            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivspec = new IvParameterSpec(ivFound);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // Uses 1000 PBKDF2 iterations and a 256-bit key; changing either gives a different
            // key, and decryption then returns null.
            SecretKey tmp = factory.generateSecret(new PBEKeySpec(passChars, saltFound, 1000, 256));
            SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");
            c.init(Cipher.DECRYPT_MODE, secret, ivspec);
            byte[] clear = c.doFinal(bytesFound);
            prop = new String(clear, "UTF-8");
        } catch (Exception ex) {
            return null;
        }

        // A plaintext equal to "Failed" is treated as an error marker and also yields null.
        if (prop.contentEquals("Failed")) {
            return null;
        } else {
            String result;
            byte[] resultBytes = StringDecoder.decode(prop);
            // Converted with the platform default charset, unlike the UTF-8 step above.
            result = new String(resultBytes);
            return result;
        }
    }
}
