package com.rendalor.cn.components.widget.crop;

import android.net.Uri;

/** com.rendalor.cn.widget.crop.ImageCropper under this package. */
public class ImageCropper extends com.rendalor.cn.widget.crop.ImageCropper {

    protected ImageCropper(Uri source, Uri output) {
        super(source, output);
    }
}
