package com.rendalor.h2.ui.vip;

import com.rendalor.cn.model.bean.SVipSettingData;

/**
 * What the single-purchase VIP page's product and challenge lists report to their page; each
 * page handles the ones its list raises.
 */
public interface VipListener {
    default void onVipSelected(SVipSettingData vip) {}

    default void onChallengeClick() {}
}
