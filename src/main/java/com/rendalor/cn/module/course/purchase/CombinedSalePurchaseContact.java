/*
 * Defines the contract for the combined-sale purchase screen: the view interface the activity
 * implements, the presenter base bound to a lifecycle, and the two entries placed in the adapter
 * list. Container groups plans under a title, and PurchaseItem holds the header state: form,
 * chosen pay type and wallet flags.
 */
package com.rendalor.cn.module.course.purchase;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.CombinedSaleForm;
import com.rendalor.cn.model.bean.Wallet;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.user.MemberManager;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;

public interface CombinedSalePurchaseContact {

    interface PurchaseView extends LoadListener {

        void showProducts(List<Object> products);
    }

    abstract class PurchasePresenter extends LifecycleHolder<PurchaseView> {

        public PurchasePresenter(PurchaseView listener, LifecycleTransformer lifecycleTransformer, Observable<?> lifecycle) {
            super(listener, lifecycleTransformer, lifecycle);
        }

    }

    class Container implements Serializable {

        public String title;
        public List<CombinedSaleForm.PlanInfo> plans;

    }

    /**
     * The pay type and wallet-checked defaults are read when each item is created, so a new
     * checkout starts from the current saved defaults.
     */
    class PurchaseItem {

        public CombinedSaleForm saleForm;
        public PayTypeDialog.PayType payType = PayTypeDialog.getDefaultPayType(YogaApp.getYoga());
        public boolean walletEnabled;
        public boolean walletChecked = MemberManager.getInstance().useWalletDefault();
        public Wallet wallet;

    }
}
