package com.rendalor.h2.ui.vip;

import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.h2.model.VipBigBanner;

/**
 * What the items of the older VIP center's list (VipCenterActivity) report to their page.
 */
public interface VipCenterActionListener {
    void onBuyClick();

    void onHelpClick();

    void onPauseDescClick();

    void onPauseOrRecover(boolean paused);

    void onLinkClick(Link link);

    void onCardGuideClick(int type);

    void onProductSelected(SVipSettingData product);

    void onVipModuleClick();

    void onBannerClick(String type, VipBigBanner.BigBanner banner);

    void onEntryClick(int entryType, String moduleName);

    void onResourceClick(int entryType, String moduleName, int moduleLocation, String keyWordOfSearch);
}
