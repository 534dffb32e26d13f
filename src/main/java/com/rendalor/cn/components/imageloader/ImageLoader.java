package com.rendalor.cn.components.imageloader;

import com.rendalor.cn.components.fresco.FrescoImageLoader;

/** FrescoImageLoader under the name that some screens import. */
public class ImageLoader extends FrescoImageLoader {
}
