/*
 * Binds eight views of LoginActivity, from its toolbar to its OtherLoginTypeView, by id from the
 * given view, and nulls them in unbind; the constructor runs on the UI thread and unbind may
 * follow only once.
 */
package com.rendalor.h2.ui.sign;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.OtherLoginTypeView;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // This Toolbar is androidx.appcompat.widget.Toolbar, unlike the
        // com.rendalor.h2.widget.Toolbar bound by the password and phone login screens, so the
        // layout's toolbar must be an appcompat Toolbar or a subclass of it, or the cast check
        // throws IllegalStateException.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvLookAround = Utils.findRequiredViewAsType(source, R.id.tv_look_around, "field 'mTvLookAround'", TextView.class);
        target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
        target.mBtnPhone = Utils.findRequiredViewAsType(source, R.id.btn_phone, "field 'mBtnPhone'", Button.class);
        target.mBtnWechat = Utils.findRequiredViewAsType(source, R.id.btn_wechat, "field 'mBtnWechat'", Button.class);
        target.mCbUserCase = Utils.findRequiredViewAsType(source, R.id.cb_user_case, "field 'mCbUserCase'", CheckBox.class);
        target.mLlRemind = Utils.findRequiredViewAsType(source, R.id.ll_remind, "field 'mLlRemind'", LinearLayout.class);
        // The id is the camel-case otherLoginTypeView; the layout must declare exactly that
        // spelling for the lookup to find it.
        target.mOtherLoginTypeView = Utils.findRequiredViewAsType(source, R.id.otherLoginTypeView, "field 'mOtherLoginTypeView'", OtherLoginTypeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping target first lets the activity be collected even if a caller keeps this
        // binding.
        this.target = null;

        target.mToolbar = null;
        target.mTvLookAround = null;
        target.mTvText = null;
        target.mBtnPhone = null;
        target.mBtnWechat = null;
        target.mCbUserCase = null;
        target.mLlRemind = null;
        target.mOtherLoginTypeView = null;
    }
}
