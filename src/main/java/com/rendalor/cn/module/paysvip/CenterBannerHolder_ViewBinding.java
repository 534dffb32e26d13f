/*
 * Binds a banner holder's top view and its image view from source, and clears both on unbind.
 * Unbind may run only once.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CenterBannerHolder_ViewBinding implements Unbinder {
    private CenterBannerHolder target;

    @UiThread
    public CenterBannerHolder_ViewBinding(CenterBannerHolder target, View source) {
        this.target = target;

        // This lookup passes no class, unlike the others in these bindings. mViewTop is stored as
        // a plain View, so its type is never checked.
        target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
        // The banner image must be a SimpleDraweeView, or this lookup throws while binding.
        target.mSdvBanner = Utils.findRequiredViewAsType(source, R.id.sdv_banner, "field 'mSdvBanner'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CenterBannerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewTop = null;
        target.mSdvBanner = null;
    }
}
