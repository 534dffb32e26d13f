/*
 * Decrypts a byte array with DES, using a key read from the app asset icon.cap. The key bytes are
 * swapped pairwise before use. decrypt builds a fresh Cipher through getCipher on every call and
 * runs doFinal over the whole input at once.
 */
package com.rendalor.cn.common;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class ResSecurity {

    /**
     * If getCipher returned null, the doFinal call below throws NullPointerException instead of a
     * crypto exception.
     */
    public static byte[] decrypt(Context context, byte[] date) throws IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE, context);
        Log.d("ResSecurity", "Cipher=" + cipher);
        return cipher.doFinal(date);
    }

    /**
     * Any failure, such as a missing asset, a short key or an unknown algorithm, prints the stack
     * trace and returns null.
     */
    private static Cipher getCipher(int opmode, Context context) {
        Cipher instance;

        SecureRandom sr = new SecureRandom();
        DESKeySpec dks;
        try {
            InputStream ins = context.getAssets().open("icon.cap");
            // The buffer is sized by available(). DESKeySpec uses the first 8 bytes and rejects a
            // key shorter than that.
            byte[] rawKeyData = new byte[ins.available()];
            System.out.println(rawKeyData.length);
            ins.read(rawKeyData);
            ins.close();

            // swap each pair of key bytes
            for (int i = 0; i < rawKeyData.length - 1; i += 2) {
                byte tmp = rawKeyData[i + 1];
                rawKeyData[i + 1] = rawKeyData[i];
                rawKeyData[i] = tmp;
            }
            dks = new DESKeySpec(rawKeyData);

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            // "DES" alone leaves mode and padding to the provider's defaults; the SecureRandom is
            // only handed to init.
            instance = Cipher.getInstance("DES");
            instance.init(opmode, key, sr);
        } catch (Exception e) {
            e.printStackTrace();
            instance = null;
        }

        return instance;
    }

}
