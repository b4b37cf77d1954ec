/*
 * Holds key material and a Base64-encoded value, and provides AES encryption helpers keyed by
 * slices of API_KEY and SECRET_KEY. getKey joins characters 10 to 19 of API_KEY with characters 5
 * to 10 of SECRET_KEY. getDecodedValue Base64-decodes ENCODED_VALUE, passes it through encrypt
 * then decrypt with that key, and returns the result with HTML markup interpreted.
 */
package ibox.glowingclock.livewp.util;

import android.text.Html;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CipherConfig {

    public static String API_KEY = "YOUR_GOOGLE_API_KEY_PLACEHOLDER";
    public static String SECRET_KEY = "YOUR_SECRET_KEY_PLACEHOLDER";
    public static String ENCODED_VALUE = "aHR0cDovL21lcml0b3Jpb3VzaW5mb3RlY2guY29tL21pdF9hZHNlcnZpY2Uv";
    /**
     * Bounds are parsed from strings on each call; a non-numeric value throws
     * NumberFormatException.
     */
    public static String SLICE_START = "10";
    public static String SLICE_END = "20";
    public static String SUFFIX_START = "5";
    public static String SUFFIX_END = "11";


    public static String getKeySuffix() {
        int start = Integer.parseInt(SUFFIX_START);
        int end = Integer.parseInt(SUFFIX_END);
        // Yields end minus start characters, here 11 - 5 = 6; SECRET_KEY must be at least 11
        // characters long or substring throws.
        return SECRET_KEY.substring(start, end);
    }

    // The AES key is assembled from slices of the two key strings.
    public static String getKey() {
        int start = Integer.parseInt(SLICE_START);
        int end = Integer.parseInt(SLICE_END);
        // 10 characters from API_KEY plus 6 from the suffix give 16, so with single-byte
        // characters the key is 16 bytes, a valid AES key length.
        return API_KEY.substring(start, end) + getKeySuffix();
    }

    public static byte[] encrypt(String plainText) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES");

        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getKey().getBytes(), "AES"));

        return cipher.doFinal(plainText.getBytes("UTF-8"));
    }

    public static String decrypt(byte[] raw) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES");

        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(getKey().getBytes(), "AES"));
        return new String(cipher.doFinal(raw), "UTF-8");
    }

    public static String getDecodedValue() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] data = Base64.decode(ENCODED_VALUE, Base64.DEFAULT);
        String text = new String(data, "UTF-8");
        return Html.fromHtml(decrypt(encrypt(text))).toString();
    }
}
