/*
 * Encrypts text with AES in CBC mode and writes the cipher bytes as hex. getKey shapes a key
 * string into key bytes, encrypt runs the cipher with a 16-byte iv, and parseByte2HexStr turns the
 * output into text. Each step turns null input or a failure into a value (a padded key, null
 * bytes, empty hex) rather than an exception, so errors surface only as an empty result.
 */
package com.solsano.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * desc   : AES/CBC/PKCS5Padding 加密（字节结果，配合 parseByte2HexStr 转十六进制）
 */
public class ZAESCBCUtils {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int KEY_LENGTH = 16;
    private static final int IV_LENGTH = 16;

    /**
     * Key bytes from a key string (UTF-8). A string of 16, 24 or 32 bytes is used as it is
     * (AES-128/192/256); anything else is padded with '0' or cut to 16 bytes, so "" gives sixteen
     * '0' characters.
     */
    public static byte[] getKey(String key) {
        if (key == null) {
            key = "";
        }
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        // Example: a 20-byte key is not a valid AES length, so only its first 16 bytes are kept.
        if (raw.length == 16 || raw.length == 24 || raw.length == 32) {
            return raw;
        }
        byte[] result = new byte[KEY_LENGTH];
        Arrays.fill(result, (byte) '0');
        // Example: "abc" gives 'a', 'b', 'c' followed by thirteen '0' characters.
        System.arraycopy(raw, 0, result, 0, Math.min(raw.length, KEY_LENGTH));
        return result;
    }

    /**
     * AES/CBC/PKCS5Padding of the UTF-8 content. The iv string is taken as UTF-8 bytes, padded
     * with '0' or cut to 16. Returns null when content or key is missing or the cipher fails.
     */
    public static byte[] encrypt(String content, byte[] key, String iv) {
        // A key of the wrong length is not caught here; cipher.init throws and the catch below
        // returns null.
        if (content == null || key == null) {
            return null;
        }
        try {
            byte[] ivBytes = new byte[IV_LENGTH];
            Arrays.fill(ivBytes, (byte) '0');
            if (iv != null) {
                byte[] raw = iv.getBytes(StandardCharsets.UTF_8);
                // A longer iv string is cut at 16 bytes, which can split a multi-byte UTF-8
                // character.
                System.arraycopy(raw, 0, ivBytes, 0, Math.min(raw.length, IV_LENGTH));
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, ALGORITHM), new IvParameterSpec(ivBytes));
            // PKCS5 padding makes the output a whole number of 16-byte blocks: 5 bytes of text
            // give 16, and 16 bytes give 32.
            return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Upper-case hex, two digits per byte. null gives "", which callers treat as a failure.
     */
    public static String parseByte2HexStr(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            // b & 0xff maps a negative byte into 0..255, so -1 becomes "ff", not "ffffffff".
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }
}
