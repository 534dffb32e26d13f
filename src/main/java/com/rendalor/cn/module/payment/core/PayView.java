package com.rendalor.cn.module.payment.core;

import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PrePayInfo;
import com.evvavo.http.exception.ApiException;

/** What PayManager reports to the page that pays. */
public interface PayView {
    /** A prepay answer for the page to hand to PayManager.handlePrePayInfo. */
    void onPrePayInfo(PrePayInfo prePayInfo);

    void onPayResult(PayResultBean result, String payNumber);

    void onPayError(ApiException e);

    void setLoadingState(boolean status);
}
