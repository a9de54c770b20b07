/*
 * Provides AES encryption in two independent styles. The static methods pad or truncate a password
 * to 32 characters and use it directly as the key in ECB mode with PKCS5 padding, exchanging
 * ciphertext as uppercase hex through byte2hex and hex2byte. An instance instead derives its key
 * from a SHA-256 or MD5 digest of the key string, and its IV from an MD5 digest of the iv string
 * or a fixed default. Instances run CBC mode and exchange Base64 text. The two styles share only
 * constants, so text produced by one cannot be read by the other.
 */
package com.solsano.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An util for AES encrypt/decrypt.
 */
public class ZAESUtils {

    /**
     * Transformation for the static methods; ECB takes no IV, which is why their init calls pass
     * only the key.
     */
    private static final String CipherMode = "AES/ECB/PKCS5Padding";
    private static final String ALGORITHM = "AES";
    /**
     * Transformation for instances; CBC needs the 16-byte IV passed on every init.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Used when a constructor receives a null iv; 16 bytes matches the AES block size that CBC
     * requires.
     */
    private static final IvParameterSpec DEFAULT_IV = new IvParameterSpec(new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});

    // Pads the key with '0' or truncates it to exactly 32 characters.
    private static SecretKeySpec createKey(String aesKey) {
        if (aesKey == null) {
            aesKey = "";
        }
        // Example: "abc" gets 29 '0' characters appended, giving 32 characters and, being ASCII,
        // 32 UTF-8 bytes, which is an AES-256 key. Characters that take several UTF-8 bytes give a
        // longer array, which Cipher.init rejects, and the static callers then return null.
        StringBuffer sb = new StringBuffer(32);
        sb.append(aesKey);
        while (sb.length() < 32) {
            sb.append("0");
        }
        if (sb.length() > 32) {
            sb.setLength(32);
        }

        byte[] aesKeyRaw = null;
        try {
            aesKeyRaw = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(aesKeyRaw, ALGORITHM);
    }


    /**
     * Returns the ciphertext, or null when cipher setup or doFinal throws; the exception is only
     * printed.
     */
    public static byte[] encrypt(byte[] input, String aesKey){
        try
        {
            SecretKeySpec key = createKey(aesKey);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(input);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encodes the text as UTF-8, encrypts it with the padded key and returns the ciphertext as
     * uppercase hex, two characters per byte.
     */
    public static String encrypt(String value, String password) {
        byte[] rawInput = null;
        try {
            rawInput = value.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] aesResult = encrypt(rawInput, password);
        return byte2hex(aesResult);
    }

    public static byte[] decrypt(byte[] input, String aesKey)  {

        try
        {
            SecretKeySpec key = createKey(aesKey);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(input);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String value, String password) {
        byte[] aesResult = null;
        try {
            // Malformed hex makes hex2byte throw NumberFormatException, which is printed here and
            // leaves aesResult null.
            aesResult = hex2byte(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] rawInput = decrypt(aesResult, password);
        // A wrong key or damaged ciphertext usually fails the padding check in doFinal, so the
        // byte decrypt returns null and this method does too.
        if(rawInput==null){
            return null;
        }
        String result = null;
        try {
            result = new String(rawInput, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String byte2hex(byte[] bytes) {
        StringBuffer strbuf = new StringBuffer(bytes.length * 2);
        int i;

        for (i = 0; i < bytes.length; i++) {
            // Masking with 0xff turns a negative byte such as -1 into 255; values below 16 get a
            // leading zero so every byte takes two digits, e.g. 10 becomes "0A".
            if ((bytes[i] & 0xff) < 0x10)
                strbuf.append("0");

            strbuf.append(Long.toString(bytes[i] & 0xff, 16));
        }

        return strbuf.toString().toUpperCase();
    }

    private static byte[] hex2byte(String str) {
        // Input shorter than two characters yields an empty array; with an odd length the last
        // character is ignored because l rounds down.
        if (str == null || str.length() < 2) {
            return new byte[0];
        }

        str = str.toLowerCase();
        int l = str.length() / 2;
        byte[] result = new byte[l];
        for (int i = 0; i < l; ++i) {
            // Example: "0aFF" lowercased gives the pairs "0a" and "ff", parsed to 10 and 255 and
            // stored as the bytes 10 and -1.
            int tmp = Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
            result[i] = (byte) (tmp & 0xff);
        }
        return result;
    }


    /**
     * Key size is default 128.
     *
     * @param key key string.
     */
    public ZAESUtils(String key) {
        this(key, 128);
    }

    /**
     * Using default iv param.
     *
     * @param key     key string.
     * @param keySize 256 uses a SHA-256 key, any other value an MD5 key.
     */
    public ZAESUtils(String key, int keySize) {
        this(key, keySize, null);
    }

    /**
     * Using CBC mode.
     *
     * @param key     key string.
     * @param keySize 256 uses a SHA-256 key, any other value an MD5 key.
     * @param iv      iv param.
     */
    public ZAESUtils(String key, int keySize, String iv) {
        // SHA-256 yields 32 bytes, giving AES-256; MD5 yields 16 bytes, giving AES-128, for any
        // keySize other than 256.
        if (keySize == 256)
            this.key = new SecretKeySpec(getHash("SHA-256", key), ALGORITHM);
        else
            this.key = new SecretKeySpec(getHash("MD5", key), ALGORITHM);

        // Hashing the iv string with MD5 always gives exactly 16 bytes, so iv text of any length
        // fits the block size.
        if (iv != null)
            this.iv = new IvParameterSpec(getHash("MD5", iv));
        else
            this.iv = ZAESUtils.DEFAULT_IV;

        // Must run before encrypt or decrypt, which use the cipher field without a null check.
        init();
    }

    private Key key;
    private IvParameterSpec iv;
    /**
     * One Cipher per instance, re-initialized by every encrypt and decrypt call, so one instance
     * should not be used from several threads at once.
     */
    private Cipher cipher;

    private static byte[] getHash(String algorithm, String str) {
        try {
            return getHash(algorithm, str.getBytes("UTF-8"));
        } catch (Exception e) {
            // Checked exceptions, such as an unknown digest name, are rethrown unchecked with only
            // their message, so the original stack trace is not carried along.
            throw new RuntimeException(e.getMessage());
        }
    }

    private static byte[] getHash(String algorithm, byte[] input) {
        try {
            MessageDigest m = MessageDigest.getInstance(algorithm);
            m.update(input);
            return m.digest();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private void init() {
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Encrypt.
     *
     * @param value plain text
     * @return Base64 string
     */
    public String encrypt(String value) {
        try {
            byte[] raw = value.getBytes("UTF-8");

            return encrypt(raw);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Encrypt.
     *
     * @param value plain bytes
     * @return Base64 string
     */
    public String encrypt(byte[] value) {
        try {
            // Re-initializing before each doFinal resets the shared cipher with the same key and
            // IV, so equal plaintexts give equal ciphertexts.
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encrypted = cipher.doFinal(value);

            // Base64.DEFAULT wraps long output and ends with a newline, so the returned text may
            // contain line breaks.
            return new String(Base64.encode(encrypted, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }


    /**
     * Decrypt.
     *
     * @param value base64 string
     * @return plain text
     */
    public String decrypt(String value) {
        try {
            // Base64.decode throws IllegalArgumentException on bad input, which is rewrapped like
            // any other failure.
            byte[] raw = Base64.decode(value, Base64.DEFAULT);

            return decrypt(raw);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Decrypt.
     *
     * @param value encrypted bytes
     * @return plain text
     */
    public String decrypt(byte[] value) {
        try {
            // Needs the same key and IV as encryption; a mismatch usually surfaces as a padding
            // error from doFinal, rethrown as RuntimeException.
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] original = cipher.doFinal(value);

            return new String(original, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
