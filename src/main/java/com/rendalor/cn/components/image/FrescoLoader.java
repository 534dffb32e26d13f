package com.rendalor.cn.components.image;

import com.rendalor.cn.components.fresco.FrescoImageLoader;

/** FrescoImageLoader under the name that some screens import. */
public class FrescoLoader extends FrescoImageLoader {
}
