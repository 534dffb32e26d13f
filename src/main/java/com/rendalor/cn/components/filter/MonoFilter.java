package com.rendalor.cn.components.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/** The black-and-white photo filter. */
public class MonoFilter extends GPUImageGrayscaleFilter {

    public MonoFilter(Context context) {
        super();
    }
}
