/*
 * Runs the first step of a password reset: the user enters a phone number, requests a code, enters
 * it, and the server checks it before SitePasswordActivity opens with the phone and code.
 * initViews looks up the views that initData and bindListeners then configure, so it has to run
 * first. Every action except clearing the phone field first passes getSearchGroups, which requires
 * the agreement box to be ticked and otherwise plays a shake and reminder animation. codeTimer
 * holds the countdown that locks the get-code button; the phone watcher only reselects the button
 * while it is null.
 */
package com.rendalor.h2.ui.sign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.DebouncedClickSpan;
import com.rendalor.cn.widget.SpaceFormatTextWatcher;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.CustomUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.callback.CallBackProxy;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.func.CommonCustomApiResult;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class FindPasswordActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {

    private ImageView phoneClearButton;
    private EditText phoneInput;
    private EditText verCodeInput;
    private Button getCodeButton;
    private TextView errorText;
    private Button nextButton;//下一步
    private TextView customerText;//联系客服
    private CheckBox agreementCheckBox;
    private LinearLayout remindLayout;
    /**
     * Non-null only while a countdown runs. onFinish and both result paths set it back to null.
     */
    private FindPasswordActivity.CodeCountDownTimer codeTimer;
    /**
     * Read from the intent and passed on to SitePasswordActivity.
     */
    private boolean gotoHome;

    //震动结束以后 提示框消失的动画
    private AnimatorSet remindAnimatorSet;
    /**
     * True from the moment the reminder set starts until the hide fade ends, so repeated taps do
     * not restart the reminder.
     */
    private boolean remindAnimating;

    /**
     * The phone extra may be null, in which case the field is left empty.
     */
    public static Intent createIntent(Context context, boolean gotoHome, String phone) {
        Intent intent = new Intent(context,FindPasswordActivity.class);
        intent.putExtra("goto_home", gotoHome);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    public void initViews() {
        customerText = findViewById(R.id.tv_customer);
        phoneInput = findViewById(R.id.et_phone);
        phoneClearButton = findViewById(R.id.iv_phone_clear);
        verCodeInput = findViewById(R.id.ver_code);
        getCodeButton = findViewById(R.id.get_code_button);
        errorText = findViewById(R.id.tv_error);
        nextButton = findViewById(R.id.next_step);
        agreementCheckBox = findViewById(R.id.cb_user_case);
        remindLayout = findViewById(R.id.ll_remind);
    }

    @Override
    public void initData() {
        // The length checks below compare the formatted text with 13, while validatePhone wants 11
        // characters after spaces are removed. So a full number in the field carries two spaces.
        phoneInput.addTextChangedListener(new SpaceFormatTextWatcher(phoneInput));

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The get-code button is selected only when no countdown is running and the formatted
            // number is complete.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //一旦开始倒计时 就禁用当前控件，直到倒计时结束为止
                getCodeButton.setSelected(codeTimer == null && phoneInput.getText().length() == 13);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field has text.
                phoneClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        gotoHome = getIntent().getBooleanExtra("goto_home",false);
        // setText also fires the watchers above, so a prefilled number updates the button state.
        // The cursor is then moved to the end.
        if (getIntent().getStringExtra("phone") != null) {
            phoneInput.setText(getIntent().getStringExtra("phone"));
            phoneInput.setSelection(phoneInput.getText().length());
        }

        // Only the customer-service part is underlined. Taps on the whole TextView are handled by
        // onCustomerClick.
        SpannableStringBuilder phoneUnableBuilder = new SpannableStringBuilder();
        phoneUnableBuilder.append(getText(R.string.phone_unable));
        int hintIndex = phoneUnableBuilder.length();
        phoneUnableBuilder.append(getText(R.string.connect_customer));
        phoneUnableBuilder.setSpan(new UnderlineSpan(), hintIndex , phoneUnableBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        customerText.setText(phoneUnableBuilder);

        // Builds the agreement text with two colored click spans, each opening a web page. The
        // terms span covers agreementIndex up to the end of its text; the privacy span starts
        // after the "and" text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getText(R.string.login_item_text_one));
        int agreementIndex = builder.length();
        builder.append(getText(R.string.register_item_text_twe));
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), agreementIndex,
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new DebouncedClickSpan() {
            @Override
            public void onDebouncedClick() {
                ActivityRouter.openWebBrowser(context, ApiUrls.getCntosUrl(),false,"用户服务条款",0,0,false);
            }
        }, agreementIndex, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(getText(R.string.and));
        int privacyIndex = builder.length();
        builder.append(getText(R.string.privacy_policy));
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), privacyIndex,
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new DebouncedClickSpan() {
            @Override
            public void onDebouncedClick() {
                ActivityRouter.openWebBrowser(context, ApiUrls.getPrivacyUrl(),false,"示例应用隐私声明",0,0,false);
            }
        }, privacyIndex, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementCheckBox.setText(builder);
        // LinkMovementMethod dispatches taps to the click spans, and the transparent highlight
        // hides the tint that a tapped span would otherwise show.
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        agreementCheckBox.setHighlightColor(getResources().getColor(android.R.color.transparent));
        agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                onAgreementChanged(buttonView, isChecked));
        // shakeAgreement only builds the animators; nothing plays until getSearchGroups starts the
        // set.
        shakeAgreement();
    }

    /**
     * Logs the tick or untick with fixed page values "159" and 215.
     */
    private static void onAgreementChanged(CompoundButton buttonView, boolean isChecked) {
        AnalyticsUtil.trackClickGeneral("159", 215, 0,
                isChecked ? "勾选协议" : "取消协议", 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    public void bindListeners() {
        // All three buttons go to accept, which dispatches by view id.
        ViewClickHelper.of(nextButton).subscribe(this);
        ViewClickHelper.of(getCodeButton).subscribe(this);
        ViewClickHelper.of(phoneClearButton).subscribe(this);

        // Focusing either input clears any shown error.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    errorText.setText("");
                }
            }
        });
        verCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    errorText.setText("");
                }
            }
        });
        verCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The next button is selected when the phone text has at least 13 characters and a
            // code is entered. This is re-evaluated only on code edits, not phone edits.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextButton.setSelected(phoneInput.getText().length() >= 13 &&verCodeInput.getText().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ViewClickHelper.subscribeAll(view -> onCustomerClick(view), new View[]{customerText});
    }

    /**
     * Like the buttons, this requires the agreement box to be ticked. It passes a callback that,
     * when invoked, fetches the service choice from the server. The box is then unticked, so the
     * next action needs it ticked again.
     */
    private void onCustomerClick(View view) throws Exception {
        if (!getSearchGroups()) {
            return;
        }
        CustomUtil.getInstance().openCustomService(context, 7, e -> {
            requestCustomerService(e);
        });
        if (agreementCheckBox != null) {
            agreementCheckBox.setChecked(false);
        }
    }

    /**
     * Loading is shown before the request and hidden again on both success and error.
     */
    private void requestCustomerService(Throwable e) throws Exception {
        setLoadingVisible(true);
        YogaHttpCommonRequest.getCustomServiceChoice(7, "",
                RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()),
                new ApiObserver(){
                    @Override
                    public void onNext(Object o) {
                        handleCustomBean((CustomBean) o);
                    }

                    public void handleCustomBean(CustomBean customBean) {
                        setLoadingVisible(false);
                        CustomUtil.getInstance().showCustomService(context, 7, customBean);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        setLoadingVisible(false);
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * The set shakes the checkbox along x (0, d, 0, d, 0) over ANIM_DURATION, then fades the
     * reminder in over ANIM_DELAY. The hide fade is not part of the set. It is scheduled MAX_RETRY
     * seconds after the set ends, and only its end clears remindAnimating.
     */
    private void shakeAgreement() {
        int vibrationDistance = CommonUtil.dpToPx(context, VerifyConfig.RETRY_CODE);

        ObjectAnimator agreementAnimator = ObjectAnimator.ofFloat(agreementCheckBox,
                View.TRANSLATION_X, 0, vibrationDistance, 0, vibrationDistance, 0);
        agreementAnimator.setDuration(VerifyConfig.ANIM_DURATION);
        ObjectAnimator remindAnimatorShow = ObjectAnimator.ofFloat(remindLayout,
                View.ALPHA, 0,1);
        remindAnimatorShow.setDuration(VerifyConfig.ANIM_DELAY);
        ObjectAnimator remindAnimatorHide = ObjectAnimator.ofFloat(remindLayout,
                View.ALPHA, 1,0);
        remindAnimatorHide.setDuration(VerifyConfig.ANIM_DELAY);

        remindAnimatorSet= new AnimatorSet();
        remindAnimatorSet.play(agreementAnimator).before(remindAnimatorShow);
        remindAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The delay runs on a main-thread worker so the hide animator is started on the UI
                // thread.
                AndroidSchedulers.mainThread().createWorker().schedule(()-> startRemindAnimator(remindAnimatorHide), VerifyConfig.MAX_RETRY, TimeUnit.SECONDS);
            }

            private void startRemindAnimator(ObjectAnimator remindAnimatorHide) {
                // Skips the fade when the activity is finishing or its context is gone.
                if (context != null && !isFinishing()) {
                    remindAnimatorHide.start();
                }
            }
        });
        remindAnimatorHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                remindAnimating = false;
            }
        });
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_phone_clear:
                phoneInput.setText("");
                break;
            case R.id.get_code_button://获取验证码
                if (!getSearchGroups()) {
                    return;
                }
                // Spaces from the formatter are stripped before validation. validatePhone returns
                // true on error, and in that case the method stops here.
                String phone = phoneInput.getText().toString().replace(" ", "");
                if (validatePhone(phone)) return;
                // A 60000 ms countdown with 1000 ms ticks starts before the request is sent. A
                // failed request cancels or unlocks it again.
                codeTimer = new FindPasswordActivity.CodeCountDownTimer(60000, 1000);//60秒重新获取验证码
                codeTimer.start();
                errorText.setText("");
                // The button stays disabled until onFinish, or until a failed request re-enables
                // it.
                getCodeButton.setEnabled(false);
                requestVerCode(phone);
                break;
            case R.id.next_step://下一步
                if (!getSearchGroups()) {
                    return;
                }
                // The phone is checked before the code, so only the first error is shown.
                String phone_start = phoneInput.getText().toString().replace(" ", "");
                String ver_code_start = verCodeInput.getText().toString().replace(" ", "");

                if (validatePhone(phone_start)) return;
                if (validateVerCode(ver_code_start)) return;

                hideSoftInput(phoneInput);
                errorText.setText("");
                goToSitePassword(phone_start,ver_code_start);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true after writing an error: an empty number shows the incomplete-info message, and
     * any length other than 11 shows the count error, e.g. a 10-digit entry.
     */
    private boolean validatePhone(String phone) {
        if (phone.length() == 0) {
            errorText.setText(R.string.please_input_complete_info);
            return true;
        }
        if (phone.length() != 11) {
            errorText.setText(R.string.err_phone_number_count);
            return true;
        }
        return false;
    }
    private boolean validateVerCode(String verCode) {
        if (verCode.length() == 0) {
            errorText.setText(R.string.please_enter_the_ver_code);
            return true;
        }
        return false;
    }

    private void requestVerCode(String phone) {
        YogaHttpCommonRequest.getVerCode(getLifecycleTransformer(), phone, 2,
                new CallBackProxy<CommonCustomApiResult<String>, String>(new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                handleVerCodeResult((String) result);
            }

            // error_code 0 means the code was sent, so focus moves to the code field. Any other
            // code cancels the countdown, restores and unlocks the button, and shows the server's
            // error_desc. A parse failure falls back to the network error toast.
            public void handleVerCodeResult(String result) {
                try {
                    setLoadingVisible(false);
                    ResultInfo resultInfo = GsonUtil.parseJson(result, ResultInfo.class);
                    if (resultInfo.error_code == 0) {//获取验证吗成功
                        verCodeInput.requestFocus();
                        verCodeInput.setFocusable(true);
                        ToastUtil.showRes(R.string.ver_code_sail_text);
                    } else {
                        if (codeTimer != null) {
                            codeTimer.cancel();
                            codeTimer = null;
                        }
                        getCodeButton.setSelected(true);
                        getCodeButton.setEnabled(true);
                        getCodeButton.setText(getResources().getString(R.string.get_ver_code));
                        errorText.setText(resultInfo.error_desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showNetworkError();
                }
            }

            // Re-enables the button but leaves codeTimer running, so its onTick keeps rewriting
            // the button text until onFinish.
            @Override
            public void onFail(ApiException apiException) {
                showNetworkError();
                if (getCodeButton != null) {
                    getCodeButton.setEnabled(true);
                }
            }

            // Loading is shown on subscription and hidden by the result handlers.
            @Override
            public void doOnSubscribe(Disposable d) {
                setLoadingVisible(true);
            }
        }) {});
    }

    private void showNetworkError() {
        setLoadingVisible(false);
        ToastUtil.showRes(R.string.err_net_toast);
    }

    private void goToSitePassword(String phone, String verCode) {
        YogaHttpCommonRequest.checkVerCode(getLifecycleTransformer(), phone, verCode,
                2, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleCheckResult((String) result);
                    }

                    // Server or network failures are shown inline in errorText, not as a toast.
                    @Override
                    public void onFail(ApiException apiException) {
                        setLoadingVisible(false);
                        errorText.setText(apiException.getMessage());
                    }

                    // CountDownTimer.cancel does not call onFinish, so it is called here directly
                    // to reset the button text and clear codeTimer before moving to
                    // SitePasswordActivity.
                    public void handleCheckResult(String result) {
                        setLoadingVisible(false);
                        try {
                            if (codeTimer != null) {
                                codeTimer.cancel();
                                codeTimer.onFinish();
                                codeTimer = null;

                            }
                            Intent intent = SitePasswordActivity.createIntent(context, gotoHome, phone, verCode);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        setLoadingVisible(true);
                    }
                });
    }

    /**
     * Declared as an inner class so onFinish can clear the activity's codeTimer field and update
     * its button.
     */
    private class CodeCountDownTimer extends CountDownTimer {
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codeTimer = null;
            getCodeButton.setText(getString(R.string.again_test));
            getCodeButton.setSelected(true);
            getCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, e.g. 42300 ms left shows 42 between the again_to_get and
            // second texts, followed by ")".
            getCodeButton.setSelected(false);
            getCodeButton.setText(getResources().getString(R.string.again_to_get) +
                    millisUntilFinished / 1000 + getString(R.string.second) + ")");
        }
    }

    /**
     * Returns whether the agreement box is ticked. When it is not, the reminder set starts, unless
     * it is already running or not built yet.
     */
    private boolean getSearchGroups() {
        if (!agreementCheckBox.isChecked()) {
            if (!remindAnimating && remindAnimatorSet != null) {
                remindAnimating = true;
                remindAnimatorSet.start();
            }
            return false;
        }
        return true;
    }

    /**
     * Sets RESULT_OK on every back press before closing.
     */
    @Override
    public void onBackPressed() {
        hideSoftInput(phoneInput);
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_find_password;
    }
}
