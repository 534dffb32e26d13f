/*
 * Binds the activity's background image, main frame, recycler list, toolbar and share button from
 * its view tree, and unbind clears all five fields. Lookups run in the order listed, so if one
 * fails, the fields bound before it stay assigned.
 */
package com.rendalor.h2.ui.badge;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.h2.widget.YogaRecyclerView;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class BadgeWallActivity_ViewBinding implements Unbinder {
    private BadgeWallActivity target;

    @UiThread
    public BadgeWallActivity_ViewBinding(BadgeWallActivity target, View source) {
        this.target = target;
        target.mSdvBg = Utils.findRequiredViewAsType(source, R.id.sdv_bg, "field 'mSdvBg'", SimpleDraweeView.class);
        target.mFlMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'mFlMain'", FrameLayout.class);
        // The list must be the app's YogaRecyclerView type in the layout; a plain RecyclerView
        // under this id fails the type check.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", YogaRecyclerView.class);
        // This Toolbar is com.rendalor.h2.widget.Toolbar, not the platform class of the same
        // name.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", AttributeTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BadgeWallActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the stored target before the fields is what makes a repeated unbind throw above.
        this.target = null;

        target.mSdvBg = null;
        target.mFlMain = null;
        target.mRecyclerView = null;
        target.mToolbar = null;
        target.mTvShare = null;
    }
}
