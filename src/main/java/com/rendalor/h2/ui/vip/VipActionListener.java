package com.rendalor.h2.ui.vip;

import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.h2.model.VipBigBanner;

/**
 * What the VIP center's holders and adapters report to their page. Each owner handles the
 * actions its items raise (the holders hand on a few of them through anonymous listeners), so
 * an action that an owner does not handle is left alone.
 */
public interface VipActionListener {
    default void trackBanner(String event, VipBigBanner.BigBanner banner) {}

    default void trackActiveClick(int contentId, String linkContent, int linkType, String title) {}

    default void showVipPause(boolean fromHeader) {}

    default void openVip() {}

    default void onContentClick(int contentId, String linkContent, int linkType, String title) {}

    default void onActionClickDetail(int contentId, String linkContent, int linkType, String title) {}

    default void onActionClick(int actionType, String linkContent) {}

    default void onItemClick(int actionType, String id) {}

    default void onRemindClick(int actionType, String linkContent) {}

    default void onPayQueClick() {}

    default void onPayQuestionClick() {}

    default void onPackageSelected(RecommendPackageDetailBean detailBean) {}

    default void onProductSelected(SVipSettingData data) {}

    default void onChallengeClick() {}
}
