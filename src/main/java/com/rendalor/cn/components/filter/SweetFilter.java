package com.rendalor.cn.components.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/** The "sweet" photo filter: a light, warm pink cast (more red and blue, a little less green). */
public class SweetFilter extends GPUImageColorMatrixFilter {

    public SweetFilter(Context context) {
        super(1f, new float[]{
                1.1f, 0f, 0f, 0f,
                0f, 0.95f, 0f, 0f,
                0f, 0f, 1.05f, 0f,
                0f, 0f, 0f, 1f});
    }
}
