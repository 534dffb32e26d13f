/*
 * Declares the view and presenter base for buying an equity card, plus EquityPurchaseState.
 * CoursePurchasePresenter keeps that state at index 0 of the list and reuses it across checkout
 * requests.
 */
package com.rendalor.cn.module.course.purchase;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.Wallet;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.h2.model.EquityCardDetail;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import java.util.List;

public interface PurchaseContract {
    interface PurchaseView extends LoadListener {

        void showPurchaseItems(List<Object> items);
    }

    abstract class PurchasePresenter extends LifecycleHolder<PurchaseView> {
        public PurchasePresenter(PurchaseView view, LifecycleTransformer lifecycleTransformer, Observable<?> flowable) {
            super(view, lifecycleTransformer, flowable);
        }

    }

    /**
     * walletUsed holds the wallet choice confirmed by the last successful checkout. walletEnough
     * is recomputed from the balance in each response.
     */
    class EquityPurchaseState {
        public EquityCardDetail equityCard;
        public Wallet wallet;
        public boolean walletUsed;
        public boolean walletEnough;
        public PayTypeDialog.PayType payType;

        /**
         * Replaces payType with whatever PayTypeDialog derives from the bean. The bean may be null
         * when payment settings could not be fetched.
         */
        public void updatePayType(PaymentBean paymentBean, boolean convert) {
            payType = PayTypeDialog.getPayType(paymentBean,convert);
        }
    }
}
