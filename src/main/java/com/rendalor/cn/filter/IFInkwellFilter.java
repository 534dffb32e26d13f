package com.rendalor.cn.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/** The watermark screens' "黑白" filter: black and white (luminance in all three channels), as a colour matrix on GPUImage. */
public class IFInkwellFilter extends GPUImageColorMatrixFilter {

    public IFInkwellFilter(Context context) {
        super(1.0f, new float[]{
                0.299f, 0.587f, 0.114f, 0.0f,
                0.299f, 0.587f, 0.114f, 0.0f,
                0.299f, 0.587f, 0.114f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
