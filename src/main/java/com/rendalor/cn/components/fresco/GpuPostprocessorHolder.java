/*
 * Builds a Fresco postprocessor that runs a GPUImage filter over each decoded bitmap;
 * setFileImageProcessed attaches it to its request. The holder calls initialize before creating
 * it. The postprocessor's cache key is the prefix joined with the suffix, so two holders built
 * with equal keys share cached results even when their filters differ.
 */
package com.rendalor.cn.components.fresco;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GpuPostprocessorHolder {
    private GpuPostprocessor postprocessor;

    public GpuPostprocessorHolder(Context ctx, String cacheKeyPrefix, jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter, String cacheKeySuffix) {
        // init here.
        FrescoImageLoader2.initialize();
        this.postprocessor = new GpuPostprocessor(ctx, cacheKeyPrefix, filter, cacheKeySuffix);
    }

    public GpuPostprocessor getPostprocessor() {
        return this.postprocessor;
    }

    public static class GpuPostprocessor extends com.facebook.imagepipeline.request.BasePostprocessor {
        private jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter;
        private String cacheKeyPrefix;
        private String cacheKeySuffix;
        private Context appContext;

        public GpuPostprocessor(Context ctx, String cacheKeyPrex, jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter, String cacheKeySuffix) {
            // Keeps the application context instead of the one passed in, so the pipeline does not
            // hold an activity for as long as it keeps this postprocessor.
            this.appContext = ctx.getApplicationContext();
            this.filter = filter;
            this.cacheKeyPrefix = cacheKeyPrex;
            this.cacheKeySuffix = cacheKeySuffix;
        }

        @Override
        public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
            // A new GPUImage is created for each bitmap. The base class draws the filtered copy
            // into destBitmap.
            GPUImage gpuImage = new GPUImage(appContext);
            gpuImage.setImage(sourceBitmap);
            gpuImage.setFilter(filter);

            super.process(destBitmap, gpuImage.getBitmapWithFilterApplied());
        }

        @Override
        public String getName() {
            return getClass().getSimpleName();
        }

        /**
         * @return The cache key built from the prefix and suffix given at construction.
         */
        @Override
        public CacheKey getPostprocessorCacheKey() {
            return new SimpleCacheKey(cacheKeyPrefix + cacheKeySuffix);
        }
    }
}
