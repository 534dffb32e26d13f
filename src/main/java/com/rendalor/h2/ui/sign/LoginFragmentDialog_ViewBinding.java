/*
 * Binds the ten views LoginFragmentDialog needs by id from the given view and nulls them in
 * unbind; LoginFragment binds the same ids, except that it has a text view where this has the
 * close icon.
 */
package com.rendalor.h2.ui.sign;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class LoginFragmentDialog_ViewBinding implements Unbinder {
    private LoginFragmentDialog target;

    @UiThread
    public LoginFragmentDialog_ViewBinding(LoginFragmentDialog target, View source) {
        this.target = target;

        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mBtnCommon = Utils.findRequiredViewAsType(source, R.id.btn_common, "field 'mBtnCommon'", Button.class);
        target.mTvCommon = Utils.findRequiredViewAsType(source, R.id.tv_common, "field 'mTvCommon'", TextView.class);
        // findRequiredView checks only that the id exists and returns a plain View, so view_dummy
        // may be any widget type in the layout.
        target.mViewDummy = Utils.findRequiredView(source, R.id.view_dummy, "field 'mViewDummy'");
        target.mTvOr = Utils.findRequiredViewAsType(source, R.id.tv_or, "field 'mTvOr'", TextView.class);
        // The four icons are typed as ImageView, so an ImageButton, which extends ImageView, also
        // passes the cast.
        target.mIbWechat = Utils.findRequiredViewAsType(source, R.id.ib_wechat, "field 'mIbWechat'", ImageView.class);
        target.mIbPhone = Utils.findRequiredViewAsType(source, R.id.ib_phone, "field 'mIbPhone'", ImageView.class);
        target.mIbQq = Utils.findRequiredViewAsType(source, R.id.ib_qq, "field 'mIbQq'", ImageView.class);
        target.mIbWeibo = Utils.findRequiredViewAsType(source, R.id.ib_weibo, "field 'mIbWeibo'", ImageView.class);
        // The bottom container must be an androidx ConstraintLayout or a subclass; any other
        // layout class fails the cast.
        target.mClBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'mClBottom'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragmentDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields means the guard above rejects every later unbind.
        this.target = null;

        target.mIvClose = null;
        target.mBtnCommon = null;
        target.mTvCommon = null;
        target.mViewDummy = null;
        target.mTvOr = null;
        target.mIbWechat = null;
        target.mIbPhone = null;
        target.mIbQq = null;
        target.mIbWeibo = null;
        target.mClBottom = null;
    }
}
