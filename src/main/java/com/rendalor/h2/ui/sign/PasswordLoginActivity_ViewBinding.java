/*
 * Binds eighteen views of PasswordLoginActivity by id from the given view, among them the phone
 * and password EditTexts, their clear and switch icons, the error text, the next-step button and
 * the scroll view, and nulls each again in unbind. The constructor must finish before the activity
 * touches these fields, and unbind may run only once.
 */
package com.rendalor.h2.ui.sign;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.OtherLoginTypeView;
import com.rendalor.h2.widget.Toolbar;

public class PasswordLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by the first unbind; null marks a cleared binding.
     */
    private PasswordLoginActivity target;

    @UiThread
    public PasswordLoginActivity_ViewBinding(PasswordLoginActivity target, View source) {
        this.target = target;

        // Unlike LoginActivity, this toolbar is com.rendalor.h2.widget.Toolbar, so the layout must
        // use that class or a subclass.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvVerifyCodeLogin = Utils.findRequiredViewAsType(source, R.id.tv_verify_code_login, "field 'mTvVerifyCodeLogin'", TextView.class);
        // Each typed lookup throws IllegalStateException with the quoted field name when the id is
        // missing or the view class does not match, and the later fields stay unassigned.
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mIvPhoneClear = Utils.findRequiredViewAsType(source, R.id.iv_phone_clear, "field 'mIvPhoneClear'", ImageView.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
        target.mIvPasswordClear = Utils.findRequiredViewAsType(source, R.id.iv_password_clear, "field 'mIvPasswordClear'", ImageView.class);
        target.mIvPasswordSwitch = Utils.findRequiredViewAsType(source, R.id.iv_password_switch, "field 'mIvPasswordSwitch'", ImageView.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
        target.mNextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'mNextStep'", Button.class);
        target.mTvForgotPassword = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password, "field 'mTvForgotPassword'", TextView.class);
        target.mCbUserCase = Utils.findRequiredViewAsType(source, R.id.cb_user_case, "field 'mCbUserCase'", CheckBox.class);
        target.mOtherLoginTypeView = Utils.findRequiredViewAsType(source, R.id.otherLoginTypeView, "field 'mOtherLoginTypeView'", OtherLoginTypeView.class);
        // The two line views use untyped lookups, so any View with these ids is accepted.
        target.mViewPhoneLine = Utils.findRequiredView(source, R.id.view_phone_line, "field 'mViewPhoneLine'");
        target.mViewPasswordLine = Utils.findRequiredView(source, R.id.view_password_line, "field 'mViewPasswordLine'");
        // The root ConstraintLayout must be the androidx class or a subclass of it.
        target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
        target.mIvNative = Utils.findRequiredViewAsType(source, R.id.iv_native, "field 'mIvNative'", ImageView.class);
        // This id comes from com.evvavo.http.R, not com.rendalor.cn.R. The layout must use the id
        // declared there. The field has no m prefix, and it must match the activity's declaration.
        target.scrollView = Utils.findRequiredViewAsType(source, com.evvavo.http.R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // mLlRemind is looked up last, so a failure on any earlier id leaves it null.
        target.mLlRemind = Utils.findRequiredViewAsType(source, R.id.ll_remind, "field 'mLlRemind'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first keeps any repeated unbind on the exception path.
        this.target = null;

        target.mToolbar = null;
        target.mTvVerifyCodeLogin = null;
        target.mEtPhone = null;
        target.mIvPhoneClear = null;
        target.mEtPassword = null;
        target.mIvPasswordClear = null;
        target.mIvPasswordSwitch = null;
        target.mTvError = null;
        target.mNextStep = null;
        target.mTvForgotPassword = null;
        target.mCbUserCase = null;
        target.mOtherLoginTypeView = null;
        target.mViewPhoneLine = null;
        target.mViewPasswordLine = null;
        target.mConstraintLayout = null;
        target.mIvNative = null;
        // scrollView is nulled the same way; where its id comes from makes no difference here.
        target.scrollView = null;
        target.mLlRemind = null;
    }
}
