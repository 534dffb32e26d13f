/*
 * Binds the three buttons of ForgotPasswordFragment from the given view and nulls them in unbind,
 * which may run once per binding.
 */
package com.rendalor.h2.ui.sign;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
    private ForgotPasswordFragment target;

    @UiThread
    public ForgotPasswordFragment_ViewBinding(ForgotPasswordFragment target, View source) {
        this.target = target;

        // All three lookups are required and typed as Button, so a missing id or another widget
        // class throws IllegalStateException.
        target.mBtnResetPassword = Utils.findRequiredViewAsType(source, R.id.btn_reset_password, "field 'mBtnResetPassword'", Button.class);
        target.mBtnContactCustomer = Utils.findRequiredViewAsType(source, R.id.btn_contact_customer, "field 'mBtnContactCustomer'", Button.class);
        target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgotPasswordFragment target = this.target;
        // A second unbind finds target already null and throws rather than silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnResetPassword = null;
        target.mBtnContactCustomer = null;
        target.mBtnCancel = null;
    }
}
