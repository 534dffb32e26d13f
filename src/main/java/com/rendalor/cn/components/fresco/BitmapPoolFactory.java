package com.rendalor.cn.components.fresco;

import android.util.SparseIntArray;

import com.facebook.imagepipeline.memory.PoolParams;

public class BitmapPoolFactory {

    /**
     * Empty bucket map, so no sizes are preallocated.
     */
    private static final SparseIntArray bucketSizes = new SparseIntArray(0);

    /**
     * Half of the max heap when it exceeds 16 MB, otherwise a third.
     *
     * @return The memory budget for the bitmap pool.
     */
    private static int getMemoryBudget() {
        int maxMemBudget = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);

        if (maxMemBudget > (16 << 20)) { // 16 MB
            return maxMemBudget / 2;
        } else {
            return maxMemBudget / 3;
        }
    }

    public static PoolParams createPoolParams() {
        return new PoolParams(0, getMemoryBudget(), bucketSizes);
    }
}
