package com.rendalor.cn.module.pay.vip;

import android.app.Activity;
import android.content.Intent;

import com.rendalor.cn.model.bean.Address;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PrePayInfo;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.VipOrderCheckout;
import com.rendalor.cn.module.pay.PayCallback;
import com.rendalor.cn.module.pay.PaymentPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;

import io.reactivex.Observable;

import org.json.JSONArray;

/**
 * Pays the VIP products of VipCenterActivity through the app's PaymentPresenter and hands its
 * answers to the page's VipContentView.
 */
public class VipPayPresenter implements PayCallback {

    private final VipContentView view;
    private final PaymentPresenter presenter;

    public VipPayPresenter(Activity activity, VipContentView view, LifecycleTransformer<Object> lifecycleTransformer, Observable<?> lifecycle) {
        this.view = view;
        presenter = new PaymentPresenter(this, activity, lifecycleTransformer, lifecycle);
        presenter.setResumed(true);
    }

    public void requestPrePayInfo(String productId, int partner) {
        presenter.payProduct(productId, partner, null);
    }

    public void pay(Activity activity, PrePayInfo prePayInfo) {
        presenter.startPayment(activity, prePayInfo);
    }

    public void createOrder(SVipSettingData setting, int partner, int useVoucher, int useWallet, JSONArray relatedOrders,
                            String password, Address address, VipOrderCheckout.VipCoupon voucher, VipOrderCheckout.VipCoupon yogaCoin) {
        presenter.payVip(setting, partner, useVoucher, useWallet, relatedOrders, password, address, voucher, yogaCoin);
    }

    /** Back from a pay screen: shows its waiting answer and runs the status checks it left. */
    public void handleActivityResult(int requestCode, Intent data) {
        presenter.setResumed(true);
    }

    @Override
    public void onPayResult(PayResultBean payResultBean, String result) {
        view.onPayResult(payResultBean, result);
        view.onPayFinished();
    }

    @Override
    public void onApiError(ApiException e) {
        view.onOrderError(e);
    }

    @Override
    public void setLoading(boolean isLoading) {
        view.setLoading(isLoading);
    }

    @Override
    public void onPrePay(PrePayInfo prePayInfo) {
        view.onPrePayInfoLoaded(prePayInfo);
    }
}
