package com.rendalor.cn.components.fresco;

/** FrescoImageLoader under the name that some screens import. */
public class ImageLoadHelper extends FrescoImageLoader {
}
