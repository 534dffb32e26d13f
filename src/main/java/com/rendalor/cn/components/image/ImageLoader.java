package com.rendalor.cn.components.image;

import com.rendalor.cn.components.fresco.FrescoImageLoader;

import java.io.File;

/** FrescoImageLoader under the name that some screens import. */
public class ImageLoader extends FrescoImageLoader {

    /** What a download hands on: the picture's file. */
    public interface ImageLoadListener extends FileLoadCallback {
        void onLoaded(File imageFile);

        @Override
        default void onLoadSuccess(File imageFile) {
            onLoaded(imageFile);
        }

        default void onFailed() {
        }

        @Override
        default void onLoadFail() {
            onFailed();
        }
    }
}
