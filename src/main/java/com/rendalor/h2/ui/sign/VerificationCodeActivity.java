/*
 * Screen for entering a six-digit SMS code for the phone carried in the intent's builder. onCreate
 * starts a 30-second countdown and requests a code. tick and finish2 switch the resend label
 * between a countdown and the retry text, and only the retry text lets a click resend. A complete
 * code is submitted once through LoginPresenter.login. The submitting flag blocks repeat submits
 * until onLoginReset or onRequestError clears it. The keyboard is shown on resume and after
 * errors, and hidden on pause and submit.
 */
package com.rendalor.h2.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rendalor.cn.R;
import com.rendalor.cn.databinding.ActVerificationCodeBinding;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.TickCountDownTimer;
import com.rendalor.h2.widget.verification.VerCodeEditText;
import com.rendalor.h2.widget.verification.VerCodeLayout;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.model.YogaResult;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.List;
import java.util.Locale;

public class VerificationCodeActivity extends BasicActivity implements SignView, TickCountDownTimer.TickListener {

    private ImageView backView;
    private TextView passwordLoginText;
    /**
     * 确认手机号提示
     */
    private TextView phoneHintText;
    /**
     * 重新获取验证码
     */
    private TextView remindText;
    /**
     * 验证码输入错误
     */
    private TextView errorText;

    /**
     * Replaced on each startCountDown and set to null in finish2.
     */
    private TickCountDownTimer countDownTimer;
    private VerCodeEditText codeInput;
    private boolean submitting;
    /**
     * Ensures the first-input analytics event is sent only once per activity instance.
     */
    private boolean inputReported;
    private LoginDisposeInterface.Builder loginBuilder;
    protected LoginPresenter presenter;

    /**
     * The builder is stored under its class name, the same key onCreate reads back.
     */
    public static Intent newIntent(Context context, LoginDisposeInterface.Builder builder) {
        Intent intent = new Intent(context, VerificationCodeActivity.class);
        intent.putExtra(LoginDisposeInterface.Builder.class.getName(), builder);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActVerificationCodeBinding binding =ActVerificationCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        backView = binding.ivNative;
        phoneHintText = binding.tvSubTitle;
        passwordLoginText = binding.tvPasswordLogin;
        remindText = binding.tvRemind;
        errorText = binding.tvError;
        codeInput= binding.verCode;

        // A missing extra falls back to an empty builder.
        loginBuilder = (LoginDisposeInterface.Builder) getIntent().getSerializableExtra(LoginDisposeInterface.Builder.class.getName());
        if (loginBuilder == null) {
            loginBuilder = new LoginDisposeInterface.Builder();
        }

        StringBuilder phoneBuilder = new StringBuilder(loginBuilder.phone);
        // Characters 3 to 6 are masked, so 13812345678 is shown as 138****5678.
        phoneHintText.setText(String.format("已发送至+86 %s", phoneBuilder.replace(3, 7, "****")));
        // loginBuilder.inviteeRegister is passed as the presenter's fromOtherPage flag.
        presenter = new LoginPresenter(this, loginBuilder.inviteeRegister);
        startCountDown();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        focusLastEdit();
        PageviewAnalytics.create("340").track();
    }

    @Override
    protected void onPause() {
        super.onPause();
        focusFirstEdit();
    }

    private void startCountDown() {
        // Each call creates a new timer and sends a new code request. The timer runs 30000 ms in
        // 1000 ms steps.
        countDownTimer = new TickCountDownTimer(30000L, 1000L, this);
        countDownTimer.start();
        requestVerCode();
    }

    private void initListener() {
        ViewClickHelper.setOnClickListener(this::onViewClick, remindText, backView, passwordLoginText);
        codeInput.setOnCompleteListener(new VerCodeLayout.OnCompleteListener() {
            @Override
            public void onComplete(Editable editable, String s) {
                // Submits only an exact six-character code, and never while a request is already
                // running.
                if (s.length() == 6 && !submitting) {
                    submitCode(s);
                }
            }

            @Override
            public void onTextInput() {
                if (inputReported) {
                    return;
                }
                inputReported = true;
                ClickAnalytics.create("159", 461).setClickSourceUrl("input_code").track();
            }
        });
    }

    private void onViewClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_remind:
                // During the countdown the label shows seconds, so a click only resends after
                // finish2 has set the retry text.
                if (remindText.getText().toString().equals(getString(R.string.again_test_ver))) {
                    startCountDown();
                    ClickAnalytics.create("159", 461).setClickSourceUrl("reget_code").track();
                }
                break;
            case R.id.iv_native:
                onBackPressed();
                break;
            case R.id.tv_password_login:
                goToPasswordLogin();
                ClickAnalytics.create("159", 461).setClickSourceUrl("pwd_login").track();
                break;
        }
    }

    @Override
    public void finish2() {
        countDownTimer = null;
        remindText.setText(getString(R.string.again_test_ver));
        remindText.setTextColor(getResources().getColor(R.color.yoga_base_color));
    }

    @Override
    public void tick(long l) {
        remindText.setTextColor(getResources().getColor(R.color.cn_white_80_color));
        // Integer division drops the remainder, so 29500 ms shows as 29.
        remindText.setText(String.format(Locale.CHINA, "%d秒后重新获取验证码", l / 1000));
    }

    /**
     * Requests a code for area 86 with type 5. On success, the server's error_desc is toasted as
     * its message.
     */
    private void requestVerCode() {
        HttpParams params = new HttpParams();
        params.put("areaCode", "86");
        params.put("username", loginBuilder.phone);
        params.put("type",5);
        YogaHttp.post("user/getVerCode")
                .params(params)
                .generateObservable(YogaResult.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<YogaResult>() {
                    @Override
                    public void onNext(YogaResult response) {
                        if(response==null)return;
                        ToastUtil.show(response.getError_desc());
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * Called by the presenter after a successful login. It clears the submit guard and hides the
     * keyboard.
     */
    @Override
    public void onLoginReset() {
        this.submitting = false;
        focusFirstEdit();
    }

    @Override
    public boolean onRequestError(YogaApiException exception, int requestCode) {
        if (errorText != null && codeInput != null) {
            errorText.setText(exception.getErrorDesc());
            codeInput.clear();
            submitting = false;
            focusLastEdit();
        }
        return true;
    }

    private void submitCode(String vCode) {
        // Set before the request so a second onComplete cannot submit again while loading.
        this.submitting = true;
        errorText.setText("");
        this.setLoading(true);
        HttpParams httpParams = new HttpParams();
        httpParams.put("username", this.loginBuilder.phone);
        httpParams.put("mobile_vercode", vCode);
        // Account type 7 makes checkRegister delay new users by 500 ms for the pop-window lookup.
        httpParams.put("accountType", 7);
        httpParams.put("is_login", "1");
        httpParams.put("referrer", PhoneLoginActivity.class.getSimpleName());
        focusFirstEdit();
        this.presenter.login(httpParams);
    }

    /**
     * Opens password login with the same builder and no transition, then finishes both the phone
     * login page and this screen.
     */
    protected void goToPasswordLogin() {
        startActivity(PasswordLoginActivity.createIntent(context, loginBuilder));
        overridePendingTransition(0, 0);
        ActivityStackUtil.finishActivity(PhoneLoginActivity.class.getName());
        finish();
    }

    /**
     * Shows the keyboard on the last code field 300 ms later, posted on that field.
     */
    private void focusLastEdit() {
        EditText editText = codeInput.getLastEditText();
        if (editText == null) return;
        editText.postDelayed(() -> focusEditText(editText), 300);
    }

    private void focusEditText(EditText editText) {
        showSoftInput(editText);
    }

    /**
     * Hides the soft keyboard using the first code field; does nothing when there are no fields.
     */
    private void focusFirstEdit() {
        List<EditText> editTexts = codeInput.getEditTexts();
        if (editTexts != null && !editTexts.isEmpty()) {
            hideSoftInput(editTexts.get(0));
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }
}
