/*
 * Declares the callbacks a pay screen implements so that other code can push purchase data,
 * banners, recommendations, retention offers and errors into it and switch its loading state. It
 * extends LifecycleView and exposes lifecycle() as an Observable of page events. Only
 * showRecommendPackage has a default, an empty body, so implementers must supply every other
 * method.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Intent;

import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.PaymentRetention;
import com.rendalor.h2.model.UserCardInfo;
import com.rendalor.h2.model.VipBigBanner;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.Observable;

public interface VipPayView extends LifecycleView {
    /** 页面的生命周期事件 */
    Observable<?> lifecycle();

    void startActivity(Intent intent);

    /** 显示产品详情页数据 */
    void showProductList(SVipProductBean bean, boolean successfulPay);
    /** 显示 SKU 底部详情 */
    void showSettingData(SVipSettingData bean);
    /** 会员暂停 */
    void showPause(VipPauseBean pause);
    /** 会员推荐 */
    void showRecommend(VipRecommendBean bean, String title);
    /** 用户卡片信息 */
    void showUserCard(UserCardInfo cardInfo);

    void showToast(String msg);
    /** 会员大图 */
    void showBigBanner(VipBigBanner bigBanner);

    void showError(String message);

    void onApiError(ApiException response);

    void dismissLoading();

    void showMessage(String msg);

    void setLoading3(boolean isLoading3);

    /**
     * Receives an HttpParams alongside the YogaApiException, whereas onApiError gets only the
     * error.
     */
    void onYogaApiError(YogaApiException error, HttpParams httpParams);

    void showRecommendAfterPay(VipRecommendBean bean, String title);

    void showRetention(PaymentRetention paymentRetention);

    void showChallengeInfo(ChallengeForNewUserBean data);

    /**
     * The empty default lets views that show no recommended package skip it, and calls to them
     * then do nothing.
     */
    default void showRecommendPackage(RecommendPackageDetailBean data) {
    }
}
