/*
 * Binds the thirteen views of the notebook share screen to a NotebookShareActivity and clears them
 * on unbind. The constructor resolves the toolbar, background image, five share-target icons,
 * three counters and badge panel, the name and the avatar from one source view. unbind nulls each
 * of those fields. Use once; unbinding twice throws.
 */
package com.rendalor.h2.ui.notebook;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 笔记分享的ButterKnife
 */

public class NotebookShareActivity_ViewBinding implements Unbinder {
    private NotebookShareActivity target;

    /**
     * Main thread only. Every lookup checks both presence and class, throwing
     * IllegalStateException with the field name if either check fails.
     */
    @UiThread
    public NotebookShareActivity_ViewBinding(NotebookShareActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // mSdvBg comes from the iv_bg id. The field and id names do not match, so changing the
        // layout id means updating this call.
        target.mSdvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mSdvBg'", SimpleDraweeView.class);
        target.mIvRendalor = Utils.findRequiredViewAsType(source, R.id.iv_share_rendalor, "field 'mIvRendalor'", ImageView.class);
        // The five share icons follow the iv_share_* id pattern but are bound individually.
        // Removing one from the layout breaks binding for the whole screen.
        target.mIvWechatMoments = Utils.findRequiredViewAsType(source, R.id.iv_share_wechat_m, "field 'mIvWechatMoments'", ImageView.class);
        target.mIvWechat = Utils.findRequiredViewAsType(source, R.id.iv_share_wechat, "field 'mIvWechat'", ImageView.class);
        target.mIvSina = Utils.findRequiredViewAsType(source, R.id.iv_share_sina, "field 'mIvSina'", ImageView.class);
        target.mIvQq = Utils.findRequiredViewAsType(source, R.id.iv_share_qq, "field 'mIvQq'", ImageView.class);
        target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mTvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'mTvBadge'", TextView.class);
        target.mClBadge = Utils.findRequiredViewAsType(source, R.id.cl_badge, "field 'mClBadge'", ConstraintLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotebookShareActivity target = this.target;
        // A null target means an earlier unbind; throwing stops a second clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all thirteen fields the constructor set, so the activity drops its view
        // references.
        target.mToolbar = null;
        target.mSdvBg = null;
        target.mIvRendalor = null;
        target.mIvWechatMoments = null;
        target.mIvWechat = null;
        target.mIvSina = null;
        target.mIvQq = null;
        target.mTvDay = null;
        target.mTvCount = null;
        target.mTvBadge = null;
        target.mClBadge = null;
        target.mTvName = null;
        target.mSdvAvatar = null;
    }
}
