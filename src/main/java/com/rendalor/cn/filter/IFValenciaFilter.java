package com.rendalor.cn.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/** The watermark screens' "甜美" filter: a soft warm tone (red lifted, blue lowered), as a colour matrix on GPUImage. */
public class IFValenciaFilter extends GPUImageColorMatrixFilter {

    public IFValenciaFilter(Context context) {
        super(1.0f, new float[]{
                1.10f, 0.05f, 0.0f, 0.0f,
                0.03f, 1.0f, 0.03f, 0.0f,
                0.0f, 0.05f, 0.85f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
