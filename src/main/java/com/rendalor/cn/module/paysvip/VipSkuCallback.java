/*
 * Defines what a SKU purchase fragment reports to its host: product and rights data, refresh and
 * request-failure events, and optional pause, SKU-selection and recommended-package notices. The
 * four non-default methods must be implemented, while the rest have empty defaults, so a host
 * overrides only those it needs.
 */
package com.rendalor.cn.module.paysvip;

import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.cn.model.bean.VipRightDetailsBean;
import com.rendalor.h2.basic.LifecycleView;
import com.evvavo.http.exception.YogaApiException;

/**
 * 会员购买 — Fragment 对外回调
 */
public interface VipSkuCallback extends LifecycleView {
    /** 传递产品列表数据 */
    void showProductList(SVipProductBean productBean);
    /** 权益列表更新 */
    void showRightDetails(VipRightDetailsBean bean);
    /** 暂停信息 */
    default void showPause(VipPauseBean pause) {}
    /** 刷新 */
    void onRefresh();
    /** 请求失败 */
    void onRequestError(YogaApiException e);
    /** 用户选中 SKU */
    default void onSettingSelected(SVipSettingData bean) {}

    /**
     * The default body is empty, so calls do nothing unless the host overrides it.
     */
    default void onDismiss2() {}
    /** 推荐套餐 */
    default void showRecommendPackage(RecommendPackageDetailBean bean) {}
}
