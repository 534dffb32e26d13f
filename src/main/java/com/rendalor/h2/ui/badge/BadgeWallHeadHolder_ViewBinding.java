/*
 * Binds the head holder's background image, root constraint layout, avatar, nickname, badge count,
 * bottom button and time text by id, and unbind clears all seven fields. If any id is missing or
 * has the wrong view type, the constructor throws, and the fields bound before it stay assigned.
 */
package com.rendalor.h2.ui.badge;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class BadgeWallHeadHolder_ViewBinding implements Unbinder {
    private BadgeWallHeadHolder target;

    @UiThread
    public BadgeWallHeadHolder_ViewBinding(BadgeWallHeadHolder target, View source) {
        this.target = target;
        // The field is ivBackground but the id is iv_bg; the exception message names the field,
        // not the id.
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBackground'", ImageView.class);
        // ConstraintLayout is the androidx class, and a view of another layout type under cl_root
        // fails the type check.
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
        target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mTvBadgeCount = Utils.findRequiredViewAsType(source, R.id.tv_badge_count, "field 'mTvBadgeCount'", TextView.class);
        target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mTvBottom'", AttributeTextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BadgeWallHeadHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Only unbind sets the target to null, so the check above rejects any second call.
        this.target = null;

        target.ivBackground = null;
        target.clRoot = null;
        target.mSdvAvatar = null;
        target.mTvNickname = null;
        target.mTvBadgeCount = null;
        target.mTvBottom = null;
        target.mTvTime = null;
    }
}
