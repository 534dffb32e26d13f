package com.rendalor.cn.module.pay.common;

import com.rendalor.cn.model.bean.PayResultBean;
import com.evvavo.http.exception.ApiException;

/**
 * What PayHelper reports of a payment of an order that a web page made (the shop's ShopPayInfo).
 */
public interface PayCallback {
    /** Paid: the result and the order's id. */
    void onPayResult(PayResultBean resultBean, String orderId);

    /** Not paid: cancelled, failed or not known. */
    void onPayError(ApiException error);

    /** The page's own loading view. */
    void onLoadingVisible(boolean isLoading);

    /** A payment is under way (true) or has ended (false). */
    void onLoadingChanged(boolean isLoading);

    /** An error that the page shows in place of its content. */
    void onShowError(ApiException error);
}
