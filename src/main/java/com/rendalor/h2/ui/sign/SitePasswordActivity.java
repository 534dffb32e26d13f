/*
 * Screen for setting a password after phone verification, or resetting it when
 * UserUtil.hasPassword reports an existing one. The intent carries the phone and verification
 * code, which are posted with the typed password to user/resetPassword. On success a dialog closes
 * FindPasswordActivity and this screen; on failure the server message appears under the field.
 * Clicks on the clear, eye and Next views all reach accept, which dispatches on the view id.
 */
package com.rendalor.h2.ui.sign;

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
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.util.UserUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

public class SitePasswordActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {

    private EditText passwordInput;

    private ImageView clearButton;

    private ImageView eyeButton;

    private TextView errorText;

    private Button nextButton;

    private TextView titleText;

    private TextView tipsText;


    /**
     * Read from the "goto_home" extra in initData and defaults to false.
     */
    private boolean gotoHome;

    /**
     * The "phone" and "ver_code" extras are read back when the request is sent, not stored in
     * fields.
     */
    public static Intent createIntent(Context context, boolean gotoHome, String username, String verCode) {
        Intent intent = new Intent(context, SitePasswordActivity.class);
        intent.putExtra("goto_home", gotoHome);
        intent.putExtra("phone", username);
        intent.putExtra("ver_code", verCode);
        return intent;
    }

    @Override
    public void initViews() {
        passwordInput = findViewById(R.id.et_password);
        clearButton = findViewById(R.id.iv_password_clear);
        eyeButton = findViewById(R.id.iv_password_switch);
        errorText = findViewById(R.id.tv_error);
        nextButton = findViewById(R.id.next_step);
        titleText = findViewById(R.id.tv_title);
        tipsText = findViewById(R.id.tv_bind_tips);
    }

    @Override
    public void initData() {
        gotoHome = getIntent().getBooleanExtra("goto_home", false);
        boolean hasPassword = UserUtil.hasPassword();
        // Title and tips switch between reset wording and first-time wording depending on whether
        // the user already has a password.
        titleText.setText(hasPassword ? R.string.setting_reset_password : R.string.site_password);
        tipsText.setText(hasPassword ? R.string.set_password_has : R.string.site_password_tips);
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.of(clearButton).subscribe(this);
        ViewClickHelper.of(eyeButton).subscribe(this);
        ViewClickHelper.of(nextButton).subscribe(this);
        // Any focus change, gained or lost, clears the error and shows the eye button; clear
        // appears only when there is text.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                errorText.setText("");
                clearButton.setVisibility(passwordInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
                eyeButton.setVisibility(View.VISIBLE);
            }
        });
        passwordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorText.setText("");
                clearButton.setVisibility(passwordInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
                eyeButton.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next looks selected once the trimmed text has 6 or more characters, while
                // validatePassword only refuses an empty password.
                nextButton.setSelected(passwordInput.getText().toString().trim().length() >= 6);
                clearButton.setVisibility(passwordInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
                errorText.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_password_clear:
                passwordInput.setText("");
                break;
            case R.id.iv_password_switch:
                // Only the exact text-password type counts as hidden; any other type is treated as
                // visible, so the next tap hides it.
                if (passwordInput.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                    // Changing the input type is followed by moving the cursor back to the end of
                    // the text.
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordInput.setSelection(passwordInput.getText().length());
                    eyeButton.setImageResource(R.drawable.icon_eye_open);
                } else {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordInput.setSelection(passwordInput.getText().length());
                    eyeButton.setImageResource(R.drawable.icon_eye_close);
                }
                break;
            case R.id.next_step:
                // Spaces are removed before validation and sending, e.g. "ab c12" becomes "abc12";
                // all-space input becomes empty and is rejected.
                String password = passwordInput.getText().toString().replace(" ", "");
                if (validatePassword(password)) {
                    return;
                }
                resetPassword(getIntent().getStringExtra("phone"), password);
                break;
        }
    }

    /**
     * Returns true when the password is rejected and the error is already shown.
     */
    private boolean validatePassword(String password) {
        if (password.length() == 0) {
            errorText.setText(R.string.please_enter_the_password);
            return true;
        }
        return false;
    }

    /**
     * 重置密码
     */
    private void resetPassword(String username, String password) {
        HttpParams params = new HttpParams();
        params.put("password", password);
        params.put("username", username);
        // The verification code comes straight from the intent extra set by createIntent.
        params.put("mobile_vercode", getIntent().getStringExtra("ver_code"));
        YogaHttp.post("user/resetPassword").params(params).execute(getLifecycleTransformer(), new HttpCallBack<String>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {
                setLoadingVisible(false);
            }

            @Override
            public void onSuccess(String result) {
                setLoadingVisible(false);
                showSuccessDialog(username);
            }

            @Override
            public void onFail(ApiException e) {
                setLoadingVisible(false);
                // The exception message from the server call is shown as-is in the error line.
                errorText.setText(e.getMessage());
            }
        });
    }

    private void showSuccessDialog(String username) {
        YogaCommonDialog.newBuilder(this)
                .setMessage(getString(R.string.cn_reset_password_success))
                .setButtonMode(1)
                .setSingleText(getString(R.string.confirm))
                .setSingleListener(this::returnToLogin)
                .build()
                .show();
    }

    /**
     * 返回登录
     */
    private void returnToLogin() {
        // Asks ActivityStackUtil to finish FindPasswordActivity by class name before this screen
        // finishes itself.
        ActivityStackUtil.finishActivity(FindPasswordActivity.class.getName());
        finish();
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_site_password;
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling closes the screen.
        hideSoftInput(passwordInput);
        super.onBackPressed();
    }
}
