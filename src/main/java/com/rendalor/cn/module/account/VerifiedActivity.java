/*
 * Verifies the member's mobile with a code, then opens a follow-up screen chosen by the type given
 * to newIntent. The get-code button requests a code. A successful request starts a 60-second
 * CodeCountDownTimer that disables and relabels the button. The next-step button submits the typed
 * code, and on success it stops that timer and routes by verifyType. The codeTimer field is shared
 * by both requests so either one can reset the button. An underlined customer-service link opens
 * help, with an HTTP fetch of the service details as its callback path.
 */
package com.rendalor.cn.module.account;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.module.wallet.IWalletView;
import com.rendalor.cn.module.wallet.WalletPasswordActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.observer.YogaObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.CustomUtil;
import com.rendalor.h2.util.UserUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.callback.CallBackProxy;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.func.CommonCustomApiResult;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VerifiedActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {
    private TextView errorText;
    private TextView mobileText;
    private TextView customerText;
    private TextView changePhoneHint;
    private EditText verCodeEdit;
    /**
     * Read from the "type" extra in initData, defaulting to 0. It is sent with both requests and
     * picks the hint text and the screen opened after a successful check.
     */
    private int verifyType;
    private Button nextStepButton;
    private Button getCodeButton;
    /**
     * Null until the first successful code request. Each success replaces it with a new timer, and
     * both request paths cancel it when they reset the button.
     */
    private CodeCountDownTimer codeTimer;

    public static Intent newIntent(Context context, int type) {
        Intent intent = new Intent(context, VerifiedActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public void initViews() {
        verCodeEdit = findViewById(R.id.ver_code);
        getCodeButton = findViewById(R.id.get_code_button);
        errorText = findViewById(R.id.tv_error);
        nextStepButton = findViewById(R.id.next_step);
        mobileText = findViewById(R.id.tv_mobile);
        customerText = findViewById(R.id.tv_customer);
        changePhoneHint = findViewById(R.id.tv_change_phone_hint);

        // The button starts enabled; only the countdown's ticks disable it.
        getCodeButton.setEnabled(true);
    }

    @Override
    public void initData() {
        verifyType = getIntent().getIntExtra("type", 0);
        if (UserUtil.getCurrentUser() != null) {
            mobileText.setText(UserUtil.getCurrentUser().getPrivacyMobile());
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Type 9 puts the has_question text before the link and shows the change-phone hint. Every
        // other type uses phone_unable and hides the hint.
        if (verifyType == 9) {
            spannableStringBuilder.append(getText(R.string.has_question));
            changePhoneHint.setVisibility(View.VISIBLE);
        } else {
            spannableStringBuilder.append(getText(R.string.phone_unable));
            changePhoneHint.setVisibility(View.GONE);
        }
        // start marks where the link text begins, so the underline covers only connect_customer.
        // For example, a 10-character prefix and a 4-character link give a span from 10 to 14.
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(getText(R.string.connect_customer));
        spannableStringBuilder.setSpan(new UnderlineSpan(), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        customerText.setText(spannableStringBuilder);
        ViewClickHelper.bind(this::onCustomerClick, customerText);
    }

    private void onCustomerClick(View view) throws Exception {
        // Opens customer service, passing requestCustomerService as a Throwable-taking callback.
        // When that callback runs, it fetches the service details over HTTP instead.
        CustomUtil.getInstance().openCustomService(context, 7, this::requestCustomerService);
    }

    private void requestCustomerService(Throwable throwable) throws Exception {
        // Loading is shown here and cleared both in the success path a and in onError. The error
        // path also toasts the exception message.
        setLoadingVisible(true);
        YogaHttpCommonRequest.getCustomService(7, "", RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()), new YogaObserver() {
            @Override
            public void onNext(Object value) {
                a((CustomBean) value);
            }

            public void a(CustomBean customBean) {
                setLoadingVisible(false);
                CustomUtil.getInstance().openCustomServiceWithBean(context, 7, customBean);
            }

            @Override
            public void onError(YogaApiException e) {
                setLoadingVisible(false);
                ToastUtil.show(e.getMessage());
            }
        });
    }

    @Override
    public void bindListeners() {
        // Both buttons send their clicks to accept, which tells them apart by view id.
        ViewClickHelper.with(nextStepButton).subscribe(this);
        ViewClickHelper.with(getCodeButton).subscribe(this);
        // Focusing, clicking or typing in the code field clears any earlier error message.
        verCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                errorText.setText("");
            }
        });
        verCodeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorText.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        verCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The next-step button is drawn selected only while the trimmed input is
                // non-empty. This changes its look only, and accept still checks for empty input
                // itself.
                nextStepButton.setSelected(!verCodeEdit.getText().toString().trim().isEmpty());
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
            case R.id.get_code_button:
                // 获取验证码
                String mobile = MemberManager.getInstance().getMobile();
                // The code is requested for the mobile from MemberManager, while the number shown
                // on screen came from UserUtil's current user.
                requestVerifyCode(mobile);
                break;
            case R.id.next_step:
                // 提交验证码
                String phone = MemberManager.getInstance().getMobile();
                // Every space is removed, not just the ends, so an input made only of spaces
                // counts as empty and is stopped by checkCodeEmpty.
                String code = verCodeEdit.getText().toString().replace(" ", "");
                if (checkCodeEmpty(code))
                    return;
                hideSoftInput(verCodeEdit);
                errorText.setText("");
                submitVerifyCode(phone, code);
                break;
        }
    }

    /**
     * Returns true after showing the please-enter error when the code is empty, and the caller
     * then stops. Returns false otherwise.
     */
    private boolean checkCodeEmpty(final String code) {
        if (code.length() == 0) {
            errorText.setText(R.string.please_enter_the_ver_code);
            return true;
        }
        return false;
    }

    private void requestVerifyCode(String mobile) {
        // The response comes back as a raw string and is parsed in a. doOnSubscribe shows loading,
        // and the success, parse-failure and onFail paths each hide it again.
        YogaHttpCommonRequest.getVerCodeWithVerify(getLifecycleTransformer(), mobile, verifyType, 1, new CallBackProxy<CommonCustomApiResult<String>, String>(new HttpCallBack() {

            @Override
            public void onSuccess(Object value) {
                a((String) value);
            }

            public void a(final String result) {
                try {
                    setLoadingVisible(false);
                    // Any parse or JSON failure in this block, such as a missing changeable field,
                    // falls to the catch and shows the network error toast.
                    ResultInfo resultInfo = GsonUtil.parseJson(result, ResultInfo.class);
                    if (resultInfo.error_code != 0) {
                        // Error code 23 carries a JSON result with changeable and changeable_time.
                        // The first two dashes in the time are replaced by the year and month
                        // strings, so A-B-C becomes A, year, B, month, C.
                        if (resultInfo.error_code == 23) {
                            JSONObject jsonObject = new JSONObject(resultInfo.result.toString());
                            boolean changeable = jsonObject.getBoolean("changeable");
                            String changeableTime = jsonObject.getString("changeable_time").replaceFirst("-", getString(R.string.year)).replaceFirst("-", getString(R.string.month));
                            // When changeable is true, only the sent toast appears and any running
                            // countdown keeps going. Otherwise the timer is stopped, the button is
                            // reset, and a dialog shows the time followed by the days string.
                            if (changeable) {
                                ToastUtil.show(R.string.ver_code_sail_text);
                            } else {
                                if (codeTimer != null) {
                                    codeTimer.cancel();
                                }
                                getCodeButton.setEnabled(true);
                                getCodeButton.setText(getResources().getString(R.string.get_ver_code));
                                showChangeTimeDialog(changeableTime + getString(R.string.days));
                            }
                        } else {
                            // Any other error resets the button the same way and shows the
                            // server's error_desc inline.
                            if (codeTimer != null) {
                                codeTimer.cancel();
                            }
                            getCodeButton.setEnabled(true);
                            getCodeButton.setText(getResources().getString(R.string.get_ver_code));
                            errorText.setText(resultInfo.error_desc);
                        }
                    } else {
                        ToastUtil.show(R.string.ver_code_sail_text);
                        // The timer runs 60 * 1000 ms with 1000 ms ticks, and the label shows
                        // whole seconds left. For example, 45,300 ms remaining shows 45, because
                        // the division truncates.
                        codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
                        codeTimer.start();
                        errorText.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showNetworkError();
                }

            }

            @Override
            public void onFail(ApiException apiException) {
                showNetworkError();
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                setLoadingVisible(true);
            }
        }) {
        });
    }

    private void showNetworkError() {
        setLoadingVisible(false);
        ToastUtil.show(R.string.err_net_toast);
    }

    private void submitVerifyCode(final String mobile, final String code) {
        // Checks the code for this verifyType. onFail shows the exception message inline rather
        // than as a toast.
        YogaHttpCommonRequest.checkVerCode(getLifecycleTransformer(), mobile, code, verifyType, new HttpCallBack() {

            @Override
            public void onSuccess(Object value) {
                a((String) value);
            }

            @Override
            public void onFail(ApiException e) {
                setLoadingVisible(false);
                errorText.setText(e.getMessage());
            }

            public void a(final String result) {
                setLoadingVisible(false);
                try {
                    // cancel stops the ticks without calling onFinish, so onFinish is called
                    // directly to re-enable the button and restore its label.
                    if (codeTimer != null) {
                        codeTimer.cancel();
                        codeTimer.onFinish();
                    }
                    verCodeEdit.setText("");
                    // Type 2 keeps this screen open under the reset-password screen. Types 6 and 9
                    // and the default open their next screen and finish this one.
                    switch (verifyType) {
                        //忘记密码
                        case 2:
                            Intent resetPasswordIntent = ResetPasswordActivity.createIntent(context, mobile, code);
                            startActivity(resetPasswordIntent);
                            break;
                        // 验证手机号，用于快速提现设置密码
                        case 6:
                            // The wallet screen gets the mobile in title and the code in remark,
                            // with type 6 as the reason.
                            IWalletView.WalletParams data = new IWalletView.WalletParams();
                            data.title = mobile;
                            data.remark = code;
                            data.type = 6;
                            Intent walletIntent = WalletPasswordActivity.createIntent(context, 3, data, null, null);
                            startActivity(walletIntent);
                            finish();
                            break;
                        // 重新绑定手机号
                        case 9:
                            Intent bindPhoneIntent = BindPhoneActivity.createIntent(context, 9, mobile);
                            startActivity(bindPhoneIntent);
                            finish();
                            break;
                        default:
                            // Any type without its own case, including the default 0, opens
                            // BindPhoneActivity with no extra arguments.
                            Intent intent = BindPhoneActivity.createIntent(context);
                            startActivity(intent);
                            finish();
                            break;
                    }
                } catch (Exception e) {
                    // An exception here is only logged, because loading was already hidden at the
                    // start of a.
                    e.printStackTrace();
                }
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                setLoadingVisible(true);
            }
        });
    }

    private void showChangeTimeDialog(String days) {
        List<CharSequence> contList = new ArrayList<>();
        contList.add(getString(R.string.change_account_time_hint));
        // Builds a dialog that cannot be cancelled, with one hint line and a title formatted with
        // days. A pageview is tracked each time it is shown.
        YogaScaleDialog.create(this)
                .setType(36)
                .setTitle(getString(R.string.change_account_time, days))
                .setContentList(contList)
                .setSubmitText(getString(R.string.yes_i_know))
                .setCancelable3(false)
                .build()
                .show();
        PageviewAnalytics.create("405").track();
    }

    /**
     * Drives the get-code label during the wait. It is an inner class so it can reach
     * getCodeButton directly.
     */
    private class CodeCountDownTimer extends CountDownTimer {
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setText(getString(R.string.again_test));
            getCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button off for the whole countdown. The label is
            // again_to_get, then the seconds left, the second string and a closing parenthesis.
            getCodeButton.setEnabled(false);
            getCodeButton.setText(getResources().getString(
                    R.string.again_to_get)
                    + millisUntilFinished / 1000
                    + getString(R.string.second) + ")");
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is closed before the normal back handling finishes the screen.
        hideSoftInput(verCodeEdit);
        super.onBackPressed();
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_verified;
    }
}
