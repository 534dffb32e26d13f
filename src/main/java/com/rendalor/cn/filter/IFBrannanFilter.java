package com.rendalor.cn.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/** The watermark screens' "怀旧" filter: an old-photo brown tone with raised contrast, as a colour matrix on GPUImage. */
public class IFBrannanFilter extends GPUImageColorMatrixFilter {

    public IFBrannanFilter(Context context) {
        super(1.0f, new float[]{
                0.45f, 0.85f, 0.20f, 0.0f,
                0.38f, 0.75f, 0.17f, 0.0f,
                0.28f, 0.55f, 0.13f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
