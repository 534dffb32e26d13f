/*
 * Binds ten views of LoginFragment by id from the given view and nulls them in unbind. The ids
 * match LoginFragmentDialog's except that tv_text takes the place of iv_close, and both resolve
 * them through the same com.rendalor.cn.R constants, so renaming a shared id affects both
 * bindings.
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

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    @UiThread
    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        this.target = target;

        // Each call throws IllegalStateException naming the quoted field when the id is absent
        // from source or has the wrong class; views bound before the failure stay assigned.
        target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
        target.mBtnCommon = Utils.findRequiredViewAsType(source, R.id.btn_common, "field 'mBtnCommon'", Button.class);
        target.mTvCommon = Utils.findRequiredViewAsType(source, R.id.tv_common, "field 'mTvCommon'", TextView.class);
        // Untyped lookup: mViewDummy receives whatever View carries view_dummy.
        target.mViewDummy = Utils.findRequiredView(source, R.id.view_dummy, "field 'mViewDummy'");
        target.mTvOr = Utils.findRequiredViewAsType(source, R.id.tv_or, "field 'mTvOr'", TextView.class);
        target.mIbWechat = Utils.findRequiredViewAsType(source, R.id.ib_wechat, "field 'mIbWechat'", ImageView.class);
        target.mIbPhone = Utils.findRequiredViewAsType(source, R.id.ib_phone, "field 'mIbPhone'", ImageView.class);
        target.mIbQq = Utils.findRequiredViewAsType(source, R.id.ib_qq, "field 'mIbQq'", ImageView.class);
        target.mIbWeibo = Utils.findRequiredViewAsType(source, R.id.ib_weibo, "field 'mIbWeibo'", ImageView.class);
        // mClBottom requires the androidx ConstraintLayout class or a subclass.
        target.mClBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'mClBottom'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // From here the binding is spent: target is null and any further unbind throws.
        this.target = null;

        target.mTvText = null;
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
