/*
 * Binds the title TextView, the more TextView and the SimpleDraweeView cover of a
 * VipCenterShopHolder from its item view, and nulls them on unbind. Because unbind clears its
 * target before the fields, a second call throws instead of running again.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipCenterShopHolder_ViewBinding implements Unbinder {
    private VipCenterShopHolder target;

    @UiThread
    public VipCenterShopHolder_ViewBinding(VipCenterShopHolder target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
        // Each lookup throws, naming the quoted field, if the id is missing or the view has
        // another type.
        target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCenterShopHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.mTvMore = null;
        target.mSdvCover = null;
    }
}
