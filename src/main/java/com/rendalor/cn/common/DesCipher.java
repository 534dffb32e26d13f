/*
 * Decrypts bytes with DES, using a key read from an app asset and unscrambled by swapping adjacent
 * byte pairs. Every decrypt call rebuilds the key and the cipher.
 */
package com.rendalor.cn.common;

import android.content.Context;

import java.io.InputStream;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

    public static byte[] decrypt(Context context, byte data[]) throws IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = createCipher(Cipher.DECRYPT_MODE, context);
        return cipher.doFinal(data);
    }

    /**
     * Reads the whole asset as the key; DESKeySpec uses its first 8 bytes and rejects shorter
     * keys. Any exception during setup is printed and null is returned.
     */
    private static Cipher createCipher(int opmode, Context context) {
        SecureRandom sr = new SecureRandom();
        try {
            InputStream keyIn = context.getAssets().open("icon.cap");
            int len = keyIn.available();
            byte[] rawKeyData = new byte[len];
            System.out.println(len);
            keyIn.read(rawKeyData);
            keyIn.close();
            // swap each pair of adjacent key bytes
            for (int i = 0; i < len - 1; i += 2) {
                byte tmp;
                // With 5 bytes the pairs 0-1 and 2-3 swap and byte 4 stays; the loop bound keeps
                // i+1 inside the array.
                tmp = rawKeyData[i + 1];
                rawKeyData[i + 1] = rawKeyData[i];
                rawKeyData[i] = tmp;
            }
            DESKeySpec dks = new DESKeySpec(rawKeyData);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(opmode, key, sr);
            return cipher;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

}
