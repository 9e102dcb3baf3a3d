/*
 * Encrypts and decrypts text with AES and carries the ciphertext as hex text. There are two
 * schemes. encryptAes/decryptAes seed a SHA1PRNG SecureRandom with the key string's
 * default-charset bytes, let a 128-bit AES KeyGenerator draw the key from it, and produce
 * uppercase hex. encryptAesEcbMd5/decryptAesEcbMd5 use the MD5 digest of the UTF-8 key as the
 * 16-byte key, with "AES/ECB/PKCS7Padding", and produce lowercase hex. A ciphertext must be
 * decrypted by the scheme that made it, since each derives its key differently. toHex and
 * hexToBytes do all hex conversion, at two digits per byte.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesHexCipher
{
    /**
     * Key text behind encryptWithDefaultKey and decryptWithDefaultKey; changing it stops hex
     * produced earlier by those methods from decrypting to the original text.
     */
    private static final String DEFAULT_KEY = "DEFAULT_KEY_PLACEHOLDER";

    /**
     * Both the key and the text are turned into bytes with the platform default charset, so
     * non-ASCII input depends on that charset; the result has two uppercase hex digits per
     * ciphertext byte.
     */
    public static String encryptAes(String key, String plain) throws InvalidKeyException, NoSuchAlgorithmException,
                                                                     BadPaddingException, IllegalBlockSizeException,
                                                                     NoSuchPaddingException
    {
        byte[] keyBytes = key.getBytes();
        byte[] textBytes = plain.getBytes();
        // The same key string must give the same key bytes here and in decryptAes, because nothing
        // else ties the two calls together.
        byte[] aesKey = deriveKey(keyBytes);
        byte[] bytes = aesEncrypt(aesKey, textBytes);
        return toHex(bytes);
    }

    /**
     * Reverses encryptAes: the hex must come from encryptAes with the same key string, and the
     * decrypted bytes are decoded with the platform default charset.
     */
    public static String decryptAes(String key, String cipherHex) throws InvalidKeyException, NoSuchAlgorithmException,
                                                                     BadPaddingException, IllegalBlockSizeException,
                                                                     NoSuchPaddingException
    {
        byte[] keyBytes = key.getBytes();
        byte[] aesKey = deriveKey(keyBytes);
        byte[] cipherBytes = hexToBytes(cipherHex);
        byte[] decryptedBytes = aesDecrypt(aesKey, cipherBytes);
        return new String(decryptedBytes);
    }

    /**
     * Builds the key by seeding SHA1PRNG with the given bytes and letting a 128-bit AES
     * KeyGenerator draw from that generator; encryptAes and decryptAes both rely on the same seed
     * giving the same key.
     */
    private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException
    {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
        // The seed has to be in place before init, because init is where the KeyGenerator takes
        // its randomness from this generator.
        secureRandom.setSeed(seed);
        keyGenerator.init(128, secureRandom);
        SecretKey aesKey = keyGenerator.generateKey();
        // For a 128-bit key this is 16 raw bytes, which aesEncrypt and aesDecrypt wrap again in a
        // SecretKeySpec.
        return aesKey.getEncoded();
    }

    /**
     * Builds a new Cipher on each call, so calls share no cipher state; the bare "AES" name leaves
     * the mode and padding to the provider's default.
     */
    private static byte[] aesEncrypt(byte[] rawKey, byte[] clearBytes) throws InvalidKeyException,
                                                                              NoSuchAlgorithmException,
                                                                              BadPaddingException,
                                                                              IllegalBlockSizeException,
                                                                              NoSuchPaddingException
    {
        SecretKeySpec secretKey = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(clearBytes);
    }

    /**
     * Uses the same bare "AES" transformation as aesEncrypt; a different one would not undo its
     * output.
     */
    private static byte[] aesDecrypt(byte[] rawKey, byte[] cipherBytes) throws InvalidKeyException,
                                                                               NoSuchAlgorithmException,
                                                                               BadPaddingException,
                                                                               IllegalBlockSizeException,
                                                                               NoSuchPaddingException
    {
        SecretKeySpec secretKey = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(cipherBytes);
    }

    // Hex Dump
    public static String stringToHex(String str)
    {
        // Uses the platform default charset, as hexToString does on the way back.
        return toHex(str.getBytes());
    }

    public static String hexToString(String hex)
    {
        return new String(hexToBytes(hex));
    }

    /**
     * Reads two characters per byte and ignores an odd trailing character; for example "0aF" gives
     * n = 1 and the single byte 0x0A. Either case is accepted, and a non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String hex)
    {
        int n = hex.length() / 2;
        byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++)
        {
            String hexPair = hex.substring(2 * i, 2 * i + 2);
            int intVal = Integer.valueOf(hexPair, 16);
            // The cast keeps the low 8 bits, so "FF" parses to 255 and is stored as the byte -1.
            bytes[i] = (byte) intVal;
        }
        return bytes;
    }

    /**
     * Returns "" for null and for an empty array; otherwise two uppercase digits per byte, which
     * is why the buffer starts at length * 2.
     */
    public static String toHex(byte[] bytes)
    {
        if (bytes == null)
            return "";
        StringBuffer buf = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++)
        {
            appendHexByte(buf, bytes[i]);
        }
        return buf.toString();
    }

    private static final String HEX_DIGITS = "0123456789ABCDEF";

    private static void appendHexByte(StringBuffer buf, byte b)
    {
        // b >> 4 sign-extends negative bytes, so the & 0x0f keeps only the high nibble; for
        // (byte)0xA7 = -89, -89 >> 4 = -6, -6 & 15 = 10 gives 'A', and -89 & 15 = 7 gives '7', so
        // the output is "A7".
        buf.append(HEX_DIGITS.charAt((b >> 4) & 0x0f)).append(HEX_DIGITS.charAt(b & 0xf));
    }

    /**
     * The key is MD5-digested to exactly 16 bytes, so any key string gives an AES-128 key. The
     * plaintext is encoded as UTF-8, and the result is lowercase hex, unlike encryptAes.
     */
    public static String encryptAesEcbMd5(String key, String plainText) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        //get secret bytes
        byte[] secretBytes = key.getBytes("UTF-8");               // byte로

        //2. md5 digest secretBytes
        secretBytes = MessageDigest.getInstance("MD5").digest(secretBytes);   // byte - md5 -> byte
        SecretKeySpec skeySpec = new SecretKeySpec(secretBytes, "AES/ECB/PKCS7Padding");

        // Cipher.getInstance throws NoSuchAlgorithmException or NoSuchPaddingException if no
        // installed provider offers this transformation.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        byte[] encBytes = cipher.doFinal(plainText.getBytes("UTF-8"));

        // Lowercasing is harmless to decryptAesEcbMd5, because hexToBytes reads both cases.
        return toHex( encBytes).toLowerCase();
    }

    /**
     * Repeats the MD5 key derivation of encryptAesEcbMd5, so the same key string yields the same
     * 16-byte key.
     */
    public static String decryptAesEcbMd5(String key, String encText) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        //get secret bytes
        byte[] secretBytes = key.getBytes("UTF-8");               // byte로
        secretBytes = MessageDigest.getInstance("MD5").digest(secretBytes);   // byte - md5 -> byte
        SecretKeySpec skeySpec = new SecretKeySpec(secretBytes, "AES/ECB/PKCS7Padding");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        // The decoded hex must be a whole number of 16-byte blocks, or doFinal throws
        // IllegalBlockSizeException; a wrong key usually shows up as BadPaddingException.
        byte[] original = cipher.doFinal(hexToBytes(encText));
        return new String(original);
    }

    /**
     * Lets callers encrypt without holding a key; the output decrypts only through
     * decryptWithDefaultKey or decryptAesEcbMd5 given the same key constant.
     */
    public static String encryptWithDefaultKey(String s) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        return encryptAesEcbMd5(DEFAULT_KEY, s);
    }

    public static String decryptWithDefaultKey(String s) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        return decryptAesEcbMd5(DEFAULT_KEY, s);
    }
}
