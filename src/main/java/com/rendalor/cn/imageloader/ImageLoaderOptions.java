package com.rendalor.cn.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rendalor.cn.R;

/** The image loader's display options that the lists use: plain pictures and round avatars. */
public class ImageLoaderOptions {

    /** A picture with the given placeholders while loading, without an address, and on failure. */
    public static DisplayImageOptions getCommonOption(int loadingRes, int emptyRes, int failRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(emptyRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static DisplayImageOptions getDefaultOption() {
        return getCommonOption(R.drawable.post_image_default, R.drawable.post_image_default, R.drawable.post_image_default);
    }

    /** A picture kept on disk only, in the smaller RGB_565 form, for long lists. */
    public static DisplayImageOptions getDefaultNoMemOption() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.post_image_default)
                .showImageForEmptyUri(R.drawable.post_image_default)
                .showImageOnFail(R.drawable.post_image_default)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** An avatar with corners of the given radius in pixels. */
    public static DisplayImageOptions getDefaultAvatorOption(int cornerRadius) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_defult_icon)
                .showImageForEmptyUri(R.drawable.user_defult_icon)
                .showImageOnFail(R.drawable.user_defult_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .build();
    }

    public static DisplayImageOptions getAvatorOption() {
        return getDefaultAvatorOption(90);
    }
}
