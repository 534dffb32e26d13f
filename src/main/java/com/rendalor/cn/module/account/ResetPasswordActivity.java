/*
 * Lets a user choose a password after phone verification, either replacing an existing password or
 * setting a first one, depending on UserUtil.hasPassword. The phone and verification code arrive
 * as intent extras from createIntent. The next button sends them with the entered password to
 * user/resetPassword. On success, a dialog confirms the change, marks the user as having a
 * password, and closes both this screen and VerifiedActivity.
 */
package com.rendalor.cn.module.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.PostRequest;

import io.reactivex.disposables.Disposable;

/**
 * Package:com.rendalor.cn.module.account
 * @Description 重置/设置初始密码页
 */
public class ResetPasswordActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {

    private TextView titleText;
    private EditText passwordInput;
    private ImageView clearButton;
    private ImageView switchButton;
    private TextView errorText;
    private Button nextButton;
    private TextView tipsText;
    /**
     * True when the user already has a password; this flag picks the title, the tip and the
     * success message.
     */
    private boolean resetMode;

    /**
     * The extra keys "phone" and "verCode" are read back in accept, so they must match here.
     */
    public static Intent createIntent(Context context, String phone, String verCode) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("verCode", verCode);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_reset_password;
    }

    @Override
    public void initViews() {
        titleText = findViewById(R.id.tv_title);
        passwordInput = findViewById(R.id.et_password);
        clearButton = findViewById(R.id.iv_password_clear);
        switchButton = findViewById(R.id.iv_password_switch);
        errorText = findViewById(R.id.tv_error);
        nextButton = findViewById(R.id.next_step);
        tipsText = findViewById(R.id.tv_bind_tips);
    }

    @Override
    public void initData() {
        resetMode = UserUtil.hasPassword();
        titleText.setText(resetMode ? R.string.setting_reset_password : R.string.site_password);
        tipsText.setText(resetMode ? R.string.set_password_has : R.string.site_password_tips);
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.of(clearButton).subscribe(this);
        ViewClickHelper.of(switchButton).subscribe(this);
        ViewClickHelper.of(nextButton).subscribe(this);
        // Focus and click both clear the error and show the clear icon only when there is text;
        // the eye switch is shown either way.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                errorText.setText("");
                clearButton.setVisibility(passwordInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
                switchButton.setVisibility(View.VISIBLE);
            }
        });
        passwordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorText.setText("");
                clearButton.setVisibility(passwordInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
                switchButton.setVisibility(View.VISIBLE);
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when at least six characters remain after trimming
                // the ends, so " 123456 " enables it but " 12345 " does not. Spaces inside the
                // text still count here, although accept removes them before sending.
                nextButton.setEnabled(passwordInput.getText().toString().trim().length() >= 6);
                clearButton.setVisibility(passwordInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
                errorText.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            case R.id.iv_password_clear:
                this.passwordInput.setText("");
                break;
            case R.id.iv_password_switch:
                // Any type other than a masked text password falls into the else branch and
                // becomes masked.
                if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // After the type change, the cursor is put back at the end of the text.
                    passwordInput.setSelection(passwordInput.getText().length());
                    switchButton.setImageResource(R.drawable.icon_eye_open);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordInput.setSelection(passwordInput.getText().length());
                    switchButton.setImageResource(R.drawable.icon_eye_close);
                }
                break;
            case R.id.next_step:
                String password = passwordInput.getText().toString().replace(" ", "");
                // validatePassword returns true when it found an error, so true stops here. Input
                // made only of spaces, such as "   ", becomes empty after the replace above and
                // shows the empty-password message.
                if (validatePassword(password)) return;
                resetPassword(getIntent().getStringExtra("phone"), password, getIntent().getStringExtra("verCode"));
                break;
            default:
                break;
        }
    }

    private boolean validatePassword(String password) {
        if (password.length() == 0) {
            errorText.setText(R.string.please_enter_the_password);
            return true;
        }
        return false;
    }

    /**
     * The phone is sent as the username and the code as mobile_vercode. The lifecycle transformer
     * ties the request to this screen. Loading is turned on when the request is subscribed and off
     * on both outcomes, and a failure message replaces the error text under the input.
     */
    private void resetPassword(String phone, String password, String verCode) {

        HttpParams params = new HttpParams();
        params.put("password", password);
        params.put("username", phone);
        params.put("mobile_vercode", verCode);

        PostRequest postRequest = YogaHttp.post("user/resetPassword").params(params);
        postRequest.execute(getLifecycleTransformer(), new HttpCallBack<String>() {
            @Override
            public void doOnSubscribe(Disposable d) {
                setLoadingVisible(true);
            }

            @Override
            public void onSuccess(String data) {
                setLoadingVisible(false);
                showResetSuccessDialog();
            }

            @Override
            public void onFail(ApiException apiException) {
                setLoadingVisible(false);
                errorText.setText(apiException.getMessage());
            }
        });
    }

    private void showResetSuccessDialog() {
        // resetMode chooses between the "password reset" message and the "password set" message.
        int messageRes = resetMode ? R.string.cn_reset_password_success : R.string.site_password_success;

        YogaCommonDialog.newBuilder(this)
                .setMessage(getString(messageRes))
                .setButtonMode(1)
                .setSingleText(getString(R.string.confirm))
                .setSingleListener(new YogaCommonDialog.SingleButtonListener() {
                    @Override
                    public void onClick() {
                        // Records locally that the user now has a password before both screens
                        // close.
                        UserUtil.setHasPwd();
                        //退出时一并关闭验证页面
                        ActivityStackUtil.finishActivity(VerifiedActivity.class.getName());
                        finish();
                    }
                }).build().show();
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before leaving so it does not stay open over the previous screen.
        hideSoftInput(passwordInput);
        super.onBackPressed();
    }

}
