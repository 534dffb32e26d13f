/*
 * Links the eight view fields of NewUserGiftViewHolderAndBanner to views found by id under a
 * source view, and clears them on unbind. The constructor has to run before the holder touches
 * those fields, and unbind may run only once.
 */
package com.rendalor.h2.ui.practice.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class NewUserGiftViewHolderAndBanner_ViewBinding implements Unbinder {
    private NewUserGiftViewHolderAndBanner target;

    @UiThread
    public NewUserGiftViewHolderAndBanner_ViewBinding(NewUserGiftViewHolderAndBanner target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type, so a layout mismatch shows up at bind time.
        target.mTvDismissDay = Utils.findRequiredViewAsType(source, R.id.tv_dismiss_day, "field 'mTvDismissDay'", TextView.class);
        target.mTvCollapse = Utils.findRequiredViewAsType(source, R.id.tv_collapse, "field 'mTvCollapse'", TextView.class);
        target.mRvNewUserGift = Utils.findRequiredViewAsType(source, R.id.rv_new_user_gift, "field 'mRvNewUserGift'", RecyclerView.class);
        target.mClNewUserGift = Utils.findRequiredViewAsType(source, R.id.cl_new_user_gift, "field 'mClNewUserGift'", AttributeConstraintLayout.class);
        target.mSdvBanner = Utils.findRequiredViewAsType(source, R.id.sdv_banner, "field 'mSdvBanner'", SimpleDraweeView.class);
        target.mIvBannerClose = Utils.findRequiredViewAsType(source, R.id.iv_banner_close, "field 'mIvBannerClose'", ImageView.class);
        target.mIvAdvert = Utils.findRequiredViewAsType(source, R.id.iv_advert, "field 'mIvAdvert'", SimpleDraweeView.class);
        target.mClBanner = Utils.findRequiredViewAsType(source, R.id.cl_banner, "field 'mClBanner'", AttributeConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewUserGiftViewHolderAndBanner target = this.target;
        // A second unbind throws. Clearing target first is what makes any repeat call reach this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the views, so they are no longer
        // usable after unbind.
        target.mTvDismissDay = null;
        target.mTvCollapse = null;
        target.mRvNewUserGift = null;
        target.mClNewUserGift = null;
        target.mSdvBanner = null;
        target.mIvBannerClose = null;
        target.mIvAdvert = null;
        target.mClBanner = null;
    }
}
