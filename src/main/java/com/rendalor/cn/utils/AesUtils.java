/*
 * Encrypts and decrypts strings with AES in CBC mode and carries the ciphertext as uppercase hex
 * text. encrypt turns the UTF-8 plaintext into cipher bytes and then into hex with bytesToHex.
 * decrypt runs the other way, turning hex back into bytes with hexToBytes before the cipher. Both
 * calls must get the same key and IV strings, and both return null after printing the stack trace
 * when any step throws.
 */
package com.rendalor.cn.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public static String encrypt(String content, String key, String iv) {
        try {
            // Key bytes come from the default charset and must number 16, 24 or 32 for AES; any
            // other length makes init throw, so the method returns null.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // CBC needs a 16-byte IV, otherwise init throws.
            IvParameterSpec ivParam = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParam);
            byte[] endBytes = cipher.doFinal(content.getBytes("utf-8"));
            return bytesToHex(endBytes);
        } catch (Exception ignored) {
        	ignored.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String content, String key, String iv) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            IvParameterSpec ivParam = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParam);
            byte[] decodeBytes = hexToBytes(content);
            byte[] endBytes = cipher.doFinal(decodeBytes);
            // The bytes are decoded with the platform default charset. encrypt encoded with UTF-8,
            // and the two agree where that is the default, as on Android.
            return new String(endBytes);
        } catch (Exception ignored) {
        	ignored.printStackTrace();
        }
        return null;
    }


    /**
     * 16进制字符串转字节数组（byte[]）。
     *
     * @param bytes 16进制字符串
     * @return 字节数组
     */
    private static byte[] hexToBytes(String bytes) {
        // Null input, or input shorter than two characters, gives an empty array. An odd length
        // drops the last character, so "0A1" gives the single byte 0x0A. A non-hex pair throws
        // NumberFormatException, which decrypt turns into null.
        if (bytes == null || bytes.length() < 2) {
            return new byte[0];
        }

        int len = bytes.length() / 2;
        byte[] buffer = new byte[len];
        for (int i = 0; i < len; i++) {
            buffer[i] = (byte) (Integer.parseInt(bytes.substring(i * 2, i * 2 + 2), 16) & 0xff);
        }
        return buffer;
    }

    /**
     * 字节数组（byte[]）转16进制字符串。
     *
     * @param bytes 字节数组
     * @return 16进制字符串
     */
    private static String bytesToHex(byte[] bytes) {
        char[] buf = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking keeps the byte unsigned: byte -1 becomes 255 and is written "FF", and 0x3C
            // is written "3C".
            int c = bytes[i] & 0xFF;
            buf[i * 2] = HEX_CHARS[c >>> 4];
            buf[i * 2 + 1] = HEX_CHARS[c & 0x0F];
        }
        return new String(buf);
    }

}
