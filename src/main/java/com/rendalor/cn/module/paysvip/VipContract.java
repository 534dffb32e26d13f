/*
 * Groups the payment types used by the VIP flow: PayInfo2 holds one payment attempt's state,
 * BasePresenter2 ties a VipView to lifecycle streams through LifecycleHolder, and VipView adds
 * API-error handling to the loading callbacks.
 */
package com.rendalor.cn.module.paysvip;

import com.evvavo.http.exception.ApiException;
import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.Wallet;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.user.MemberManager;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import java.util.List;

/**
 * 维三支付契约类
 */
public interface VipContract {

    class PayInfo2 {
        public Wallet wallet;
        public boolean isWalletChecked;
        public PayTypeDialog.PayType payType;
        public boolean isPaying;
        /**
         * Read from MemberManager once, when the PayInfo2 is created; later changes to that
         * setting do not update an existing instance.
         */
        public boolean vipSkuEnabled = MemberManager.getInstance().useWalletDefault();
        public SVipSettingData setting;

        /**
         * PayTypeDialog.getPayType chooses the channel from the payment data and the WeChat
         * preference, and the choice replaces any earlier payType.
         */
        public void selectPayType(PaymentBean paymentChannelData, boolean defaultWeChat) {
            this.payType = PayTypeDialog.getPayType(paymentChannelData, defaultWeChat);
        }
    }

    abstract class BasePresenter2 extends LifecycleHolder<VipView> {

        public BasePresenter2(VipView view,
                              LifecycleTransformer lifecycleProvider, Observable<?> mLifecycle) {
            super(view, lifecycleProvider, mLifecycle);
        }

    }

    /**
     * Only onApiError must be implemented; the product and default-SKU callbacks default to doing
     * nothing.
     */
    interface VipView extends LoadListener {

        default void showProducts(List<Object> list) {
        }

        default void showDefaultSku() {
        }

        void onApiError(ApiException e);

    }
}
