/*
 * Lets BannerView create one holder per banner page and then bind a Banner to it.
 */
package com.rendalor.cn.components.banner;

import android.content.Context;

import com.rendalor.cn.model.bean.Banner;

public interface BannerImageLoader {
    BannerItemHolder createHolder(Context context);
    void bindItem(Banner item, BannerItemHolder holder);
}
