package com.rendalor.cn.components.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/** The "vivid" photo filter: stronger colours. */
public class VividFilter extends GPUImageSaturationFilter {

    public VividFilter(Context context) {
        super(1.5f);
    }
}
