package com.rendalor.cn.module.pay.common;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PrePayInfo;
import com.rendalor.cn.model.bean.ShopPayInfo;
import com.rendalor.cn.module.pay.AlipayResult;
import com.rendalor.cn.module.pay.PaymentPresenter;
import com.rendalor.h2.ui.pay.virtual.VirtualPayManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

/**
 * Pays an order that a web page has already made (ShopPayInfo carries the server's prepay answer):
 * partner 11 through WeChat, 12 through Alipay, and reports the answer to its PayCallback.
 */
public class PayHelper {

    private final Activity activity;
    private final PayCallback callback;
    private final LifecycleTransformer<Object> lifecycleTransformer;
    private ShopPayInfo payInfo;
    private boolean isWechatPaying;

    public PayHelper(Activity activity, PayCallback callback, LifecycleTransformer<Object> lifecycleTransformer, Observable<?> lifecycle) {
        this.activity = activity;
        this.callback = callback;
        this.lifecycleTransformer = lifecycleTransformer;
        // WeChat's answer comes back through the app's shared pay result subject.
        PaymentPresenter.getResultSubject().compose(lifecycleTransformer)
                .filter(event -> isWechatPaying && event instanceof BaseResp)
                .subscribe(event -> onWechatResult((BaseResp) event))
                .isDisposed();
    }

    public void pay(ShopPayInfo info, int partner) {
        payInfo = info;
        PrePayInfo prePayInfo = info.serverResult;
        if (prePayInfo == null) {
            callback.onPayError(new ApiException(0, "支付异常，请重试"));
            return;
        }
        switch (partner) {
            case 11:
                isWechatPaying = true;
                VirtualPayManager.INSTANCE.launchWechatPay(prePayInfo, activity);
                break;
            case 12:
                callback.onLoadingChanged(true);
                Observable.fromCallable(() -> new AlipayResult(new PayTask(activity).payV2(prePayInfo.pay_info, true)))
                        .compose(RxScheduler.applySchedulers())
                        .compose(lifecycleTransformer)
                        .subscribe(result -> onAlipayResult((AlipayResult) result),
                                error -> onFailed("支付异常，请重试"))
                        .isDisposed();
                break;
        }
    }

    private void onAlipayResult(AlipayResult result) {
        String status = result.getResultStatus();
        if (TextUtils.equals(status, "9000")) {
            onPaid();
        } else if (TextUtils.equals(status, "6001")) {
            onFailed("支付订单已取消");
        } else if (TextUtils.equals(status, "8000") || TextUtils.equals(status, "6004")) {
            onFailed("暂未获取到支付状态，请稍后查看我的订单");
        } else {
            onFailed("订单支付失败，请重试");
        }
    }

    private void onWechatResult(BaseResp resp) {
        isWechatPaying = false;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            onPaid();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            onFailed("支付取消");
        } else {
            onFailed("暂未获取到支付状态，请稍后查看我的订单");
        }
    }

    private void onPaid() {
        callback.onLoadingChanged(false);
        callback.onPayResult(new PayResultBean(), payInfo.orderID);
    }

    private void onFailed(String message) {
        callback.onLoadingChanged(false);
        callback.onPayError(new ApiException(0, message));
    }
}
