/*
 * Defines the pairing between a screen and its presenter for two requests, a voucher result and a
 * VIP coupon checkout. The presenter starts each request, and the view shows loading, the result
 * or the failure.
 */
package com.rendalor.cn.module.vip;

import com.rendalor.cn.base.BasePresenter;
import com.rendalor.cn.base.BaseView;
import com.rendalor.cn.model.bean.CouponSelectListBean;
import com.rendalor.cn.model.bean.VipOrderCheckout;

public interface MeasureResultContract {
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean isLoading);

        void displayVoucherResult(CouponSelectListBean.ConponSelectResultBean couponSelectResultBean);

        void displayVipCouponResult(VipOrderCheckout vipOrderCheckout);

        /**
         * Receives the failures of both requests.
         */
        void voucherException(Exception e);
    }

    interface Presenter extends BasePresenter {
        void getVoucherResult(String talkScore, String type);

        void getVipCouponResult(String talkScore, String type, String couponCode, String scoreCode);

    }

}
