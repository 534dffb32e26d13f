/*
 * Callback for a payment flow that extends LoadListener. Implementers must handle the final
 * payment result and API errors; every other hook has an empty default, so only the stages that
 * are needed get overridden.
 */
package com.rendalor.cn.module.pay;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.PrePayInfo;
import com.rendalor.h2.model.PaymentRetention;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;

public interface PayCallback extends LoadListener {
    void onPayResult(PayResultBean payResultBean, String result);

    void onApiError(ApiException e);

    /**
     * 加载状态改变时的回调
     *
     * @param isLoading 是否正在加载中
     */
    default void onLoadingChanged(boolean isLoading, int paymentType) {
    }

    default void onPaySuccess(PayResultBean resultBean, PrePayInfo prePayInfo) {
    }

    default void onPrePay(PrePayInfo prePayInfo) {
    }

    default void onYogaApiError(YogaApiException e) {
    }

    default void onPayment(PaymentBean paymentBean, boolean finish) {
    }

    /**
     * The default ignores all its arguments and returns false.
     */
    default boolean onRetain(PaymentRetention retention, HttpParams paymentParams, int insertType) {
        return false;
    }

    /**
     * Like setEmptyVisible below, the default does nothing until an implementation overrides it.
     */
    default void setLoadingVisible2(boolean visible) {

    }

    default void setEmptyVisible(boolean visible) {

    }

}
