package com.rendalor.cn.components.fresco;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * The decoded-bitmap memory cache's limits: a quarter of the heap, in entries of any size, with as
 * much again kept for eviction.
 */
public class BitmapCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private static final int MAX_CACHE_ENTRIES = 256;

    @Override
    public MemoryCacheParams get() {
        int maxCacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 4, Integer.MAX_VALUE);
        return new MemoryCacheParams(maxCacheSize, MAX_CACHE_ENTRIES, maxCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
}
