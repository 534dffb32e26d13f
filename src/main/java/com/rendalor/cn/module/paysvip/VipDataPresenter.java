package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.content.Intent;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.module.pay.vip.VipContentView;
import com.rendalor.cn.module.paysvip.model.PauseDataSource;
import com.rendalor.cn.module.paysvip.model.PauseDataSourceImpl;
import com.rendalor.h2.model.PaymentRetention;
import com.rendalor.h2.model.UserCardInfo;
import com.rendalor.h2.model.VipBigBanner;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The data of the older VIP center page (VipCenterActivity): loads it through the VIP center's
 * VipCenterPresenter and hands each answer to the page's VipContentView.
 */
public class VipDataPresenter implements VipPayView {

    private final VipContentView view;
    private final VipCenterPresenter centerPresenter;
    private final PauseDataSource pauseDataSource = new PauseDataSourceImpl();

    public VipDataPresenter(VipContentView view, int centerType) {
        this.view = view;
        VipCenterNewActivity.VipCenterExtra extra = new VipCenterNewActivity.VipCenterExtra();
        extra.sourceType = centerType;
        centerPresenter = new VipCenterPresenter(this, extra);
    }

    /** The user card, challenge, banner, products and recommendations, from the cache or the server. */
    public void requestData(boolean fromCache) {
        centerPresenter.refresh(fromCache);
    }

    /** Checks whether the product can be paid at once; the page hears onSettingSelected. */
    public void purchase(SVipSettingData setting) {
        centerPresenter.checkQuickPayWithSetting(setting);
    }

    /** "pause" or "continue" the user's VIP. */
    public void updateVipPause(String status) {
        pauseDataSource.requestPauseStatus(view.getLifecycleTransformer(), status, new ApiObserver<VipPauseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                view.setLoading(true);
            }

            @Override
            public void onNext(VipPauseBean bean) {
                view.setLoading(false);
                view.onVipPauseChanged(bean);
            }

            @Override
            public void onError(ApiException e) {
                view.setLoading(false);
                view.onVipPauseError(e);
            }
        });
    }

    public void refreshUser() {
        centerPresenter.refreshUser();
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public void setLoading(boolean showLoading) {
        view.setLoading(showLoading);
    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer() {
        return view.getLifecycleTransformer();
    }

    @Override
    public Observable<?> lifecycle() {
        return view.lifecycle();
    }

    @Override
    public void startActivity(Intent intent) {
        view.getContext().startActivity(intent);
    }

    @Override
    public void showProductList(SVipProductBean bean, boolean fromCache) {
        view.onProductsLoaded(bean, fromCache);
    }

    @Override
    public void showSettingData(SVipSettingData bean) {
        view.onSettingSelected(bean);
    }

    @Override
    public void showPause(VipPauseBean pause) {
        view.setLoading(false);
        view.onVipPauseChanged(pause);
    }

    @Override
    public void showRecommend(VipRecommendBean bean, String title) {
        view.onRecommendLoaded(bean);
    }

    @Override
    public void showUserCard(UserCardInfo cardInfo) {
        view.onUserCardInfoLoaded(cardInfo);
    }

    @Override
    public void showToast(String msg) {
        view.showToast(msg);
    }

    @Override
    public void showBigBanner(VipBigBanner bigBanner) {
        view.onBigBannerLoaded(bigBanner);
    }

    @Override
    public void showError(String message) {
        view.showError(message);
    }

    @Override
    public void onApiError(ApiException response) {
        view.onVipPauseError(response);
    }

    @Override
    public void dismissLoading() {
        view.setLoading(false);
    }

    @Override
    public void showMessage(String msg) {
        view.showError(msg);
    }

    @Override
    public void setLoading3(boolean isLoading3) {
        view.setLoading(isLoading3);
    }

    @Override
    public void onYogaApiError(YogaApiException error, HttpParams httpParams) {
        view.onPayFailed(error, httpParams);
    }

    @Override
    public void showRecommendAfterPay(VipRecommendBean bean, String title) {
        view.onRecommendLoaded(bean);
    }

    @Override
    public void showRetention(PaymentRetention paymentRetention) {
    }

    @Override
    public void showChallengeInfo(ChallengeForNewUserBean data) {
        view.onChallengeLoaded(data);
    }
}
