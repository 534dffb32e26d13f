package com.rendalor.cn.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/** The watermark screens' "艳丽" filter: vivid, saturated warm colours, as a colour matrix on GPUImage. */
public class IFLordKelvinFilter extends GPUImageColorMatrixFilter {

    public IFLordKelvinFilter(Context context) {
        super(1.0f, new float[]{
                1.35f, -0.15f, -0.10f, 0.0f,
                -0.10f, 1.20f, -0.10f, 0.0f,
                -0.15f, -0.15f, 0.95f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
