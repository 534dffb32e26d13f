/*
 * Declares the view and presenter base for buying a yoga school course, plus
 * YogaSchoolPurchaseState, the mutable row that holds the school detail, payment type, wallet
 * choice and chosen pay type. It follows the same layout as PurchaseContract.
 */
package com.rendalor.cn.module.course.purchase;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.PaymentTypeBean;
import com.rendalor.cn.model.bean.Wallet;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.user.MemberManager;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import java.util.List;

public interface YogaSchoolPurchaseContract {

    interface YogaSchoolPurchaseView extends LoadListener {
        void showPurchaseItems(List<Object> items);
    }

    abstract class YogaSchoolPurchasePresenter extends LifecycleHolder<YogaSchoolPurchaseView> {

        public YogaSchoolPurchasePresenter(YogaSchoolPurchaseView view,
                                           LifecycleTransformer lifecycleTransformer,
                                           Observable<?> flowable) {
            super(view, lifecycleTransformer, flowable);
        }

    }
    class YogaSchoolPurchaseState {
        public YogaSchoolDetailResultBean schoolDetail;
        public PaymentTypeBean paymentType;
        public Wallet wallet;
        public boolean walletUsed;
        /**
         * Read from MemberManager once, when each state object is created. A later change to the
         * member setting does not update a state that already exists.
         */
        public boolean useWalletByDefault = MemberManager.getInstance().useWalletDefault();
        public PayTypeDialog.PayType payType;
        /**
         * Overwrites payType on every call. isDefault is passed straight to
         * PayTypeDialog.getPayType.
         */
        public void updatePayType(PaymentBean bean,boolean isDefault) {
            payType = PayTypeDialog.getPayType(bean,isDefault);
        }
    }
}
