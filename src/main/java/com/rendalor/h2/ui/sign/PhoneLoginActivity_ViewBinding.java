/*
 * Binds seventeen views of PhoneLoginActivity by id from the given view, among them the phone and
 * code EditTexts with their clear icons, the code button, the error text, the next-step button and
 * the scroll view, and nulls each again in unbind. Its layout shares many ids with
 * PasswordLoginActivity's, such as et_phone, tv_error, next_step and ll_remind, and has a code
 * field and button in place of the password field, switch icon and forgot-password text.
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

public class PhoneLoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private PhoneLoginActivity target;

    @UiThread
    public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target, View source) {
        this.target = target;

        // The toolbar must be com.rendalor.h2.widget.Toolbar or a subclass, as in
        // PasswordLoginActivity and unlike LoginActivity.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvPasswordLogin = Utils.findRequiredViewAsType(source, R.id.tv_password_login, "field 'mTvPasswordLogin'", TextView.class);
        // et_phone, iv_phone_clear, tv_error, next_step, cb_user_case and the other shared ids
        // resolve to the same R.id constants PasswordLoginActivity uses, so renaming one affects
        // both bindings.
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mIvPhoneClear = Utils.findRequiredViewAsType(source, R.id.iv_phone_clear, "field 'mIvPhoneClear'", ImageView.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
        // mBtnCode is typed Button; a layout widget of another class fails with
        // IllegalStateException naming this field.
        target.mBtnCode = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'mBtnCode'", Button.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
        target.mNextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'mNextStep'", Button.class);
        target.mCbUserCase = Utils.findRequiredViewAsType(source, R.id.cb_user_case, "field 'mCbUserCase'", CheckBox.class);
        target.mOtherLoginTypeView = Utils.findRequiredViewAsType(source, R.id.otherLoginTypeView, "field 'mOtherLoginTypeView'", OtherLoginTypeView.class);
        target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
        // Untyped lookups: the two line views only need their ids to exist.
        target.mViewCodeLine = Utils.findRequiredView(source, R.id.view_code_line, "field 'mViewCodeLine'");
        target.mViewPhoneLine = Utils.findRequiredView(source, R.id.view_phone_line, "field 'mViewPhoneLine'");
        target.mIvCodeClear = Utils.findRequiredViewAsType(source, R.id.iv_code_clear, "field 'mIvCodeClear'", ImageView.class);
        target.mIvNative = Utils.findRequiredViewAsType(source, R.id.iv_native, "field 'mIvNative'", ImageView.class);
        // The id comes from com.evvavo.http.R rather than com.rendalor.cn.R, the same as in
        // PasswordLoginActivity.
        target.scrollView = Utils.findRequiredViewAsType(source, com.evvavo.http.R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // A failure on any earlier lookup aborts the constructor, so mLlRemind would remain
        // unassigned.
        target.mLlRemind = Utils.findRequiredViewAsType(source, R.id.ll_remind, "field 'mLlRemind'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means any second unbind throws instead of clearing the fields
        // again.
        this.target = null;

        target.mToolbar = null;
        target.mTvPasswordLogin = null;
        target.mEtPhone = null;
        target.mIvPhoneClear = null;
        target.mEtCode = null;
        target.mBtnCode = null;
        target.mTvError = null;
        target.mNextStep = null;
        target.mCbUserCase = null;
        target.mOtherLoginTypeView = null;
        target.mConstraintLayout = null;
        target.mViewCodeLine = null;
        target.mViewPhoneLine = null;
        target.mIvCodeClear = null;
        target.mIvNative = null;
        target.scrollView = null;
        target.mLlRemind = null;
    }
}
