package com.rendalor.cn.components.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/** The "nostalgic" photo filter: a sepia tone. */
public class RetroFilter extends GPUImageSepiaToneFilter {

    public RetroFilter(Context context) {
        super(1f);
    }
}
