/*
 * Binds the title TextView and the SimpleDraweeView cover of a VipCenterScheduleHolder from its
 * item view, and sets both back to null on unbind. unbind clears its own target first, so only the
 * first call succeeds and later calls throw IllegalStateException.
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

public class VipCenterScheduleHolder_ViewBinding implements Unbinder {
    private VipCenterScheduleHolder target;

    @UiThread
    public VipCenterScheduleHolder_ViewBinding(VipCenterScheduleHolder target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // Throws, naming mSdvCover, if sdv_cover is absent or not a SimpleDraweeView.
        target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipCenterScheduleHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.mSdvCover = null;
    }
}
