package com.rendalor.cn.module.payment.core;

import android.app.Activity;
import android.content.Intent;

import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PrePayInfo;
import com.rendalor.cn.module.pay.PayCallback;
import com.rendalor.cn.module.pay.PaymentPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;

import io.reactivex.Observable;

/**
 * Pays a product for a PayView through the app's PaymentPresenter (prepay request, the pay SDKs,
 * the channel's pay manager and the status polls) and hands its answers on.
 */
public class PayManager implements PayCallback {

    private final PayView view;
    private final PaymentPresenter presenter;

    public PayManager(Activity activity, PayView view, LifecycleTransformer<Object> lifecycleTransformer, Observable<?> lifecycle) {
        this.view = view;
        presenter = new PaymentPresenter(this, activity, lifecycleTransformer, lifecycle);
        // The paying page is on screen, so an answer is shown when it comes.
        presenter.setResumed(true);
    }

    public void pay(String productId, int partner) {
        presenter.payProduct(productId, partner, null);
    }

    public void handlePrePayInfo(Activity activity, PrePayInfo prePayInfo) {
        presenter.startPayment(activity, prePayInfo);
    }

    /** Back from a pay screen: shows its waiting answer and runs the status checks it left. */
    public void handleActivityResult(int requestCode, Intent data) {
        presenter.setResumed(true);
    }

    @Override
    public void onPayResult(PayResultBean payResultBean, String result) {
        view.onPayResult(payResultBean, result);
    }

    @Override
    public void onApiError(ApiException e) {
        view.onPayError(e);
    }

    @Override
    public void setLoading(boolean isLoading) {
        view.setLoadingState(isLoading);
    }

    @Override
    public void onPrePay(PrePayInfo prePayInfo) {
        view.onPrePayInfo(prePayInfo);
    }
}
