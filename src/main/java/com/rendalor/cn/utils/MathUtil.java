package com.rendalor.cn.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MathUtil {

    /**
     * Draws n different numbers from min (included) to max (excluded), leaving out the numbers of
     * the previous draw while enough others remain.
     */
    public static int[] randomCommon(int min, int max, int n, int[] previous) {
        List<Integer> pool = new ArrayList<>();
        for (int i = min; i < max; i++) {
            pool.add(i);
        }
        if (previous != null && pool.size() - previous.length >= n) {
            for (int p : previous) {
                pool.remove(Integer.valueOf(p));
            }
        }
        Random random = new Random();
        int[] result = new int[Math.min(n, pool.size())];
        for (int i = 0; i < result.length; i++) {
            result[i] = pool.remove(random.nextInt(pool.size()));
        }
        return result;
    }

    /**
     * A time in milliseconds, given as text, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String stampToDate(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }
}
