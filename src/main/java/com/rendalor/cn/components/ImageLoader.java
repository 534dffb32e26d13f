package com.rendalor.cn.components;

import com.rendalor.cn.components.fresco.FrescoImageLoader;

/** FrescoImageLoader under the name that some screens import, with its one instance. */
public class ImageLoader extends FrescoImageLoader {

    public static final ImageLoader INSTANCE = new ImageLoader();
}
