package com.rendalor.cn.module.pay.vip;

import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PrePayInfo;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.UserCardInfo;
import com.rendalor.h2.model.VipBigBanner;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;

/**
 * The older VIP center page (VipCenterActivity) as its VipDataPresenter and VipPayPresenter see it.
 */
public interface VipContentView extends LifecycleView {
    void showToast(String msg);

    void showError(String msg);

    /** Products of pay/pay/svipProductList; commonError is true while they are only the cached ones. */
    void onProductsLoaded(SVipProductBean bean, boolean commonError);

    void onProductsRefreshed(SVipProductBean bean);

    void onChallengeLoaded(ChallengeForNewUserBean bean);

    void onUserCardInfoLoaded(UserCardInfo userCardInfo);

    void onRecommendLoaded(VipRecommendBean bean);

    void onBigBannerLoaded(VipBigBanner bigBanner);

    /** The product after its quick-pay check. */
    void onSettingSelected(SVipSettingData selectedSetting);

    void onVipPauseChanged(VipPauseBean bean);

    void onVipPauseError(ApiException e);

    void onPrePayInfoLoaded(PrePayInfo prePayInfo);

    void onPayResult(PayResultBean payResultBean, String toastToUser);

    void onPayFinished();

    void onPayFailed(YogaApiException e, HttpParams params);

    void onOrderError(ApiException e);
}
