/*
 * Declares the pieces of a course purchase screen: a view that shows a mixed item list and reports
 * loading, a presenter base that binds that view to a lifecycle through LifecycleHolder, and
 * PurchaseState, a mutable holder for the order, wallet and pay type.
 */
package com.rendalor.cn.module.course.purchase;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.Wallet;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.h2.model.CoursePurchase;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import java.util.List;

public interface PurchaseContract2 {
    interface PurchaseView extends LoadListener {
        void showItems(List<Object> items);
    }

    abstract class BasePurchasePresenter extends LifecycleHolder<PurchaseView> {

        public BasePurchasePresenter(PurchaseView view, LifecycleTransformer lifecycleTransformer, Observable<?> lifeCycleObservable) {
            super(view, lifecycleTransformer, lifeCycleObservable);
        }
    }
    class PurchaseState {
        public CoursePurchase coursePurchase;
        public PayTypeDialog.PayType payType;
        public Wallet wallet;
        /**
         * Read once from the MemberManager singleton when the state is created, so a later change
         * to the member default does not reach an existing state.
         */
        public boolean walletEnabled = MemberManager.getInstance().useWalletDefault();
        public boolean walletChecked;

        /**
         * payType is only recomputed here, so call this again whenever the payment config or the
         * equipment selection changes.
         */
        public void setPayType(PaymentBean payment, boolean hasEquipment) {
            payType = PayTypeDialog.getPayType(payment, hasEquipment);
        }
    }
}
