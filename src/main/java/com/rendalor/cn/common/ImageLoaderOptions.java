package com.rendalor.cn.common;

/** The image loader options under the name that some lists import. */
public class ImageLoaderOptions extends com.rendalor.cn.imageloader.ImageLoaderOptions {
}
