package com.rendalor.cn.components.widget.crop;

import android.net.Uri;

import com.rendalor.cn.widget.crop.ImageCropper;

/** ImageCropper under the name the older screens use. */
public class Crop extends ImageCropper {

    protected Crop(Uri source, Uri output) {
        super(source, output);
    }
}
