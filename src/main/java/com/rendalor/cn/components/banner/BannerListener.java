/*
 * Callbacks fired when a banner is shown or clicked, given its position and the full list.
 */
package com.rendalor.cn.components.banner;

import com.rendalor.cn.model.bean.Banner;

import java.util.List;

public interface BannerListener {
    void onBannerExposed(int position, List<Banner> data);
    void onBannerClicked(int position, List<Banner> data);
}
