/*
 * Wraps the page view that a BannerImageLoader creates for one banner.
 */
package com.rendalor.cn.components.banner;

import android.view.View;

public abstract class BannerItemHolder {
    public final View itemView;

    public BannerItemHolder(View itemView) {
        this.itemView = itemView;
    }
}
