package com.rendalor.cn.components.fresco;

/** FrescoImageLoader under the name that some screens import. */
public class ImageLoader extends FrescoImageLoader {

    /** What a download hands on: the picture's file. */
    public interface LoadCallback extends FileLoadCallback {
    }
}
