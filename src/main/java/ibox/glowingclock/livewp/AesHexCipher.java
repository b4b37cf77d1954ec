/*
 * Encrypts and decrypts strings with AES under a key derived from a seed string, and carries the
 * cipher bytes as uppercase hex text. The key comes from an AES KeyGenerator fed by a SHA1PRNG
 * SecureRandom seeded with the seed bytes. The same seed has to yield the same key for
 * decryptFromHex to undo encryptToHex. The hex helpers are public and also convert plain strings.
 */
package ibox.glowingclock.livewp;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesHexCipher {
	private static final String HEX_DIGITS = "0123456789ABCDEF";

	public static String encryptToHex(String seed, String cleartext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		// getBytes uses the platform default charset, so the seed and text bytes depend on it on
		// both sides.
		byte[] rawKey = generateKey(seed.getBytes());
		byte[] result = encryptBytes(rawKey, cleartext.getBytes());
		return bytesToHex(result);
	}

	public static String decryptFromHex(String seed, String encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] rawKey = generateKey(seed.getBytes());
		byte[] enc = hexToBytes(encrypted);
		byte[] result = decryptBytes(rawKey, enc);
		
		return new String(result);
	}

	private static byte[] generateKey(byte[] seed) throws NoSuchAlgorithmException 
	{
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
		sr.setSeed(seed);
		// 128 selects a 16-byte key whose bytes are drawn from the seeded generator.
		kgen.init(128, sr);
		return kgen.generateKey().getEncoded();
	}

	private static byte[] encryptBytes(byte[] raw, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException 
	{
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// Plain "AES" leaves mode and padding to the provider default; decryptBytes requests the
		// same string so both ends agree.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(clear);
	}

	// Decrypts with the raw key that generateKey made from the seed, as encryptBytes does.
	private static byte[] decryptBytes(byte[] raw, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException 
	{
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(encrypted);
	}


	public static String stringToHex(String chars){
        return bytesToHex(chars.getBytes());
    }
    
    public static String hexToString(String hex){
        return new String(hexToBytes(hex));
    }      
    
    public static byte[] hexToBytes(String hex){
        // Two characters make one byte and an odd trailing character is ignored; e.g. "4A7" gives
        // one byte 0x4A, and "FF" gives 255, which byteValue turns into -1. Non-hex characters
        // make Integer.valueOf throw NumberFormatException.
        int len = hex.length()/2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = Integer.valueOf(hex.substring(2*i, 2*i+2), 16).byteValue();
        }
        return bytes;
    }

    public static String bytesToHex(byte[] data)    {
        // Null input yields an empty string instead of an exception.
        if(data== null){
            return "";
        }else{
            StringBuffer buf = new StringBuffer(data.length * 2);

            for (int i = 0; i < data.length; i++){
                appendHexByte(buf, data[i]);
            }
            return buf.toString();
         }
     }
    
    private static void appendHexByte(StringBuffer buf, byte b){
        // b >> 4 sign-extends a negative byte, so the mask keeps only the high nibble; e.g.
        // (byte)0xAB is -85, -85 >> 4 is -6, masked to 10 gives 'A', and -85 & 0x0F is 11, giving
        // 'B'.
        buf.append(HEX_DIGITS.charAt(b >> 4 & 0x0F)).append(HEX_DIGITS.charAt(b & 0x0F));
    }
}
