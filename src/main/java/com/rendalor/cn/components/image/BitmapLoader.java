package com.rendalor.cn.components.image;

import android.graphics.Bitmap;
import android.net.Uri;

import com.rendalor.cn.components.fresco.FrescoImageLoader;

/** Reads a picture into a bitmap. */
public class BitmapLoader {

    public static Bitmap load(Uri uri) {
        return FrescoImageLoader.decodeUri(uri);
    }
}
