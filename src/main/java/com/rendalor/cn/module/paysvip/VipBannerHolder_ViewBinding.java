/*
 * Looks up the view_top spacer and the sdv_banner image under the given root, stores them in the
 * holder's fields, and clears both on unbind.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipBannerHolder_ViewBinding implements Unbinder {
    private VipBannerHolder target;

    @UiThread
    public VipBannerHolder_ViewBinding(VipBannerHolder target, View source) {
        this.target = target;

        target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
        // sdv_banner must be a SimpleDraweeView, while view_top may be any View. A missing or
        // mistyped view makes the lookup fail with the quoted field name.
        target.mSdvBanner = Utils.findRequiredViewAsType(source, R.id.sdv_banner, "field 'mSdvBanner'", SimpleDraweeView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VipBannerHolder target = this.target;
        // The first unbind nulls target, so a second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewTop = null;
        target.mSdvBanner = null;
    }
}
