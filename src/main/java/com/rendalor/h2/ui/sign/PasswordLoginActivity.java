/*
 * Password sign-in screen where the user enters a phone number and password, must tick the terms
 * checkbox, and then either submits the credentials through LoginPresenter or starts a third-party
 * platform authorization. Its settings arrive as a serialized LoginDisposeInterface.Builder in the
 * launch intent and are passed on when the screen switches to PhoneLoginActivity. Text watchers
 * and focus listeners keep the underlines, the clear and eye buttons, the error text and the
 * submit button's selected state in step with the two inputs. When the checkbox is unticked,
 * submit and platform login show LoginPrivacyDialog and resume from onAgree, while forgot-password
 * plays a shake-and-reminder animation instead. The firstEntry flag is cleared on the first
 * onResume and decides whether restoring the phone number also moves focus and raises the soft
 * keyboard.
 */
package com.rendalor.h2.ui.sign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.DebouncedClickSpan;
import com.rendalor.cn.widget.SpaceFormatTextWatcher;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.dialog.LoginPrivacyDialog;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.util.CustomUtil;
import com.rendalor.h2.widget.OtherLoginTypeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 密码登录Activity
 */
public class PasswordLoginActivity extends BasicActivity implements LoginPrivacyDialog.LoginAgreeListener, VerificationCallback, SignView {

    private TextView verifyCodeLoginView;
    private ImageView phoneClearButton;
    private EditText passwordEdit;
    private ImageView passwordClearButton;
    private ImageView passwordSwitchButton;
    private TextView errorView;
    private Button nextStepButton;
    private TextView forgotPasswordView;
    private OtherLoginTypeView otherLoginTypeView;
    private View phoneLine;
    private View passwordLine;
    public CheckBox agreementCheck;
    private ImageView backButton;

    private ScrollView scrollView;

    /**
     * Public so that the subclass can read the typed text when it returns its result instead of
     * opening phone login.
     */
    public EditText phoneEdit;
    private LinearLayout remindLayout;
    /**
     * Plays the checkbox shake followed by the reminder fade-in; it is built once in initAnimators
     * and stays null until then.
     */
    private AnimatorSet animatorSet;
    /**
     * True from the moment checkAgreed starts animatorSet until the reminder's fade-out ends, so
     * repeated taps do not restart the animation.
     */
    private boolean animating;

    /**
     * 登录方式：1 密码登录，2 第三方登录
     */
    private int loginType;
    /**
     * 第一次默认附带
     **/
    private boolean firstEntry = true;
    private LoginPresenter loginPresenter;

    /**
     * Created on the first forgot-password tap and reused for later taps, so only one instance is
     * shown under its tag.
     */
    private ForgotPasswordFragment forgotPasswordFragment;
    /**
     * Never null after onCreate; its phone field is overwritten with the space-free number before
     * it is handed to PhoneLoginActivity.
     */
    private LoginDisposeInterface.Builder loginConfig;

    /**
     * Stores the builder under its own class name, the same key onCreate reads; the cast there
     * requires the builder to be Serializable.
     */
    public static Intent createIntent(Context context, LoginDisposeInterface.Builder loginDisposeInterface) {
        Intent intent = new Intent(context, PasswordLoginActivity.class);
        intent.putExtra(LoginDisposeInterface.Builder.class.getName(), loginDisposeInterface);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_password_login_style_1);
        bindViews();
        /*防止源代码跳转没参数*/
        loginConfig = (LoginDisposeInterface.Builder) getIntent().getSerializableExtra(LoginDisposeInterface.Builder.class.getName());
        // When the activity is started without the extra, a default Builder is created so the code
        // below never has to check for null.
        if (loginConfig == null) {
            loginConfig = new LoginDisposeInterface.Builder();
        }

        // The back button is hidden when closeIconHidden is set; invitee registration shows a back
        // arrow, otherwise a close icon is shown.
        backButton.setVisibility(loginConfig.closeIconHidden ? View.GONE : View.VISIBLE);
        backButton.setImageResource(loginConfig.inviteeRegister ? R.drawable.icon_menu_back_white : R.drawable.icon_menu_close_white);
        // The presenter is created after loginConfig is resolved because it needs inviteeRegister.
        loginPresenter = new LoginPresenter(this, loginConfig.inviteeRegister);
        // Returning true consumes every touch, so the user cannot scroll or fling the scroll view
        // by dragging.
        scrollView.setOnTouchListener((view, motionEvent) -> true);
        // The formatting watcher is added before the watcher below, which reads the text length
        // after formatting.
        phoneEdit.addTextChangedListener(new SpaceFormatTextWatcher(phoneEdit));
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is marked selected only when the raw phone text is exactly 13 characters
                // long and a password exists, while loginWithPassword later strips spaces and
                // requires 11 digits.
                nextStepButton.setSelected(phoneEdit.getText().length() == 13 && passwordEdit.getText().length() > 0);
                phoneClearButton.setVisibility(phoneEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                errorView.setText("");
                // Once the phone text reaches 13 characters, focus jumps to the password field,
                // and the keyboard is raised only after the first resume.
                if (s.length() >= 13) {
                    // A single change that replaces 12 characters at index 0 with 13 characters
                    // does not move focus; any other change that reaches 13 does.
                    if (start != 0 || before != 12 || count != 13) {
                        focusInput(passwordEdit, !firstEntry);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Focus changes only restyle the underline and the clear and eye buttons.
        phoneEdit.setOnFocusChangeListener((view, hasFocus) -> {
            updatePhoneLine(view, hasFocus);
        });
        // Builds the agreement text as the intro, then a coloured link to the terms, the joining
        // word, and a coloured link to the privacy policy; spanStart marks where each link begins.
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append(getText(R.string.login_item_text_one));
        int spanStart = content.length();
        content.append(getText(R.string.register_item_text_twe));//用户服务条款
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), spanStart, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each link opens its URL in the in-app browser, with a fixed page title passed as the
        // fourth argument.
        content.setSpan(new DebouncedClickSpan() {
            @Override
            public void onDebouncedClick() {
                ActivityRouter.openWebBrowser(context, ApiUrls.getCntosUrl(), false, "用户服务条款", 0,0,false);
            }
        }, spanStart, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(getText(R.string.and));
        spanStart = content.length();
        content.append(getText(R.string.privacy_policy));//隐私政策
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), spanStart, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new DebouncedClickSpan() {
            @Override
            public void onDebouncedClick() {
                ActivityRouter.openWebBrowser(context, ApiUrls.getPrivacyUrl(), false, "每日瑜伽隐私声明", 0,0,false);
            }
        }, spanStart, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementCheck.setText(content);
        // LinkMovementMethod is what routes taps on the spans to their click handlers, and the
        // transparent highlight stops the tapped link from being tinted.
        agreementCheck.setMovementMethod(LinkMovementMethod.getInstance());
        agreementCheck.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Every tick or untick is logged together with the new checked state.
        agreementCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AnalyticsUtil.trackClickGeneral("159", 215,
                    0, isChecked ? "勾选协议" : "取消协议",0);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        // restorePhone runs after every watcher is attached, so the text it sets goes through
        // them; initAnimators comes last, and until it runs checkAgreed skips the animation
        // because animatorSet is null.
        setupListeners();
        restorePhone(loginConfig.phone);
        initAnimators();
    }

    /**
     * A focused phone field gets a 2dp branded underline and an unfocused one gets a 1dp grey
     * line; the password buttons are hidden while the phone field has focus.
     */
    private void updatePhoneLine(View view, boolean hasFocus) {
        ViewGroup.LayoutParams layoutParams = phoneLine.getLayoutParams();
        if (hasFocus) {
            layoutParams.height = CommonUtil.dpToPx(getContext(), 2);
            phoneLine.setLayoutParams(layoutParams);
            phoneLine.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_18_yoga));
            // Gives the password clear button a 22dp end margin; the password text watcher resets
            // it to 0 so it sits next to the eye button.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) passwordClearButton.getLayoutParams();
            lp.setMargins(lp.leftMargin,lp.topMargin, CommonUtil.dpToPx(getContext(), 22),lp.bottomMargin);
            passwordClearButton.setLayoutParams(lp);

            passwordSwitchButton.setVisibility(View.GONE);
            passwordClearButton.setVisibility(View.GONE);
            // INVISIBLE keeps the clear button's space in the layout when the field is empty,
            // whereas losing focus uses GONE.
            phoneClearButton.setVisibility(phoneEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        } else {
            layoutParams.height = CommonUtil.dpToPx(getContext(), 1);
            phoneLine.setLayoutParams(layoutParams);
            phoneLine.setBackgroundColor(getResources().getColor(R.color.color_e5));
            phoneClearButton.setVisibility(View.GONE);
        }
    }

    /**
     * The shake distance is VerifyConfig.RETRY_CODE converted from dp to pixels; the checkbox
     * moves 0 to that distance, back, out again and back within ANIM_DURATION.
     */
    private void initAnimators() {
        int translationX = CommonUtil.dpToPx(getContext(), VerifyConfig.RETRY_CODE);
        ObjectAnimator animatorRemindText = ObjectAnimator.ofFloat(agreementCheck, View.TRANSLATION_X, 0, translationX, 0, translationX, 0);
        animatorRemindText.setDuration(VerifyConfig.ANIM_DURATION);

        ObjectAnimator animatorShow = ObjectAnimator.ofFloat(remindLayout, View.ALPHA, 0, 1);
        animatorShow.setDuration(VerifyConfig.ANIM_DELAY);

        ObjectAnimator animatorHide = ObjectAnimator.ofFloat(remindLayout, View.ALPHA, 1, 0);
        animatorHide.setDuration(VerifyConfig.ANIM_DELAY);

        animatorSet = new AnimatorSet();
        // The reminder layout fades in only after the shake has finished.
        animatorSet.play(animatorRemindText).before(animatorShow);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the set ends, the fade-out is scheduled on the main thread
                // VerifyConfig.MAX_RETRY seconds later.
                AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                    startAnimator(animatorHide);
                }, VerifyConfig.MAX_RETRY, TimeUnit.SECONDS);
            }

            private void startAnimator(ObjectAnimator animator) {
                // The fade-out is skipped if the activity is finishing by the time the delay runs
                // out.
                if (getContext() != null && !isFinishing()) {
                    animator.start();
                }
            }
        });
        animatorHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Re-enables checkAgreed so that it can trigger the reminder again.
                animating = false;
            }
        });
    }


    /**
     * On first entry, a non-empty number fills the phone field and clears the password and error
     * text without moving focus. On later calls it re-focuses the field that is still incomplete,
     * or the password field when the number is complete.
     */
    private void restorePhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            if (firstEntry) {
                phoneEdit.setText(phone);
                passwordEdit.setText("");
                errorView.setText("");
            }
            // The threshold is 11 on first entry and 13 afterwards; for example, a 13-character
            // number on a later resume focuses the password field.
            int length = firstEntry ? 11 : 13;
            if (phone.length() >= length) {
                if (!firstEntry) {
                    // The 150ms post delays focus and the keyboard until the view can take them.
                    passwordEdit.postDelayed(() -> {
                        focusPasswordField();
                    }, 150);
                }
            } else {
                // Places the caret after the existing digits so that typing continues the number.
                phoneEdit.setSelection(phoneEdit.getText().length());
                if (!firstEntry) {
                    phoneEdit.postDelayed(() -> {
                        focusPhoneField();
                    }, 150);
                }
            }
        } else if (!firstEntry){
            phoneEdit.postDelayed(() -> {
                focusPhoneOnEmpty();
            }, 150);
        }
    }

    private void focusPasswordField() {
        focusInput(passwordEdit, true);
    }

    private void focusPhoneField() {
        focusInput(phoneEdit, true);
    }

    private void focusPhoneOnEmpty() {
        focusInput(phoneEdit, true);
    }

    /**
     * Makes the field focusable in both modes before requesting focus, and shows the keyboard only
     * when showIme is set.
     */
    private void focusInput(EditText input, boolean showIme) {
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        if (showIme) {
            showSoftInput(input);
        }
    }

    /**
     * Adds the password focus and text handlers and sends every clickable view to one shared
     * handler.
     */
    protected void setupListeners() {
        passwordEdit.setOnFocusChangeListener((view, hasFocus) -> {
            updatePasswordLine(view, hasFocus);
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextStepButton.setSelected(phoneEdit.getText().length() == 13 && passwordEdit.getText().length() > 0);
                // Typing in the password resets the clear button's end margin to 0, undoing the
                // 22dp set while the phone field had focus.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) passwordClearButton.getLayoutParams();
                lp.setMargins(lp.leftMargin,lp.topMargin,0,lp.bottomMargin);
                passwordClearButton.setLayoutParams(lp);

                // Both password buttons stay INVISIBLE rather than GONE while the field is empty,
                // so the layout does not shift.
                passwordSwitchButton.setVisibility(passwordEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                passwordClearButton.setVisibility(passwordEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                errorView.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        otherLoginTypeView.setOnLoginTypeClickListener((platform, name) -> onOtherPlatformLogin(platform,name));
        final View[] clickViews = new View[]{verifyCodeLoginView,phoneClearButton,passwordClearButton,passwordSwitchButton,nextStepButton,forgotPasswordView,backButton};
        // ViewClickHelper gets one lambda for all seven views, and hideNavigationBar branches on
        // the id of the tapped view.
        ViewClickHelper.bindClicks(view -> hideNavigationBar(view), clickViews);
    }

    /**
     * Mirrors updatePhoneLine for the password underline; the eye button is shown on focus only
     * when there is already text.
     */
    private void updatePasswordLine(View view, boolean hasFocus) {
        ViewGroup.LayoutParams layoutParams = passwordLine.getLayoutParams();
        if (hasFocus) {
            layoutParams.height = CommonUtil.dpToPx(getContext(), 2);
            passwordLine.setLayoutParams(layoutParams);
            passwordLine.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_18_yoga));
            errorView.setText("");
            phoneClearButton.setVisibility(View.GONE);
            passwordClearButton.setVisibility(passwordEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            if (passwordEdit.getText().length() > 0) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) passwordClearButton.getLayoutParams();
                lp.setMargins(lp.leftMargin,lp.topMargin,CommonUtil.dpToPx(getContext(), 0),lp.bottomMargin);
                passwordClearButton.setLayoutParams(lp);

                passwordSwitchButton.setVisibility(View.VISIBLE);
            }
        } else {
            layoutParams.height = CommonUtil.dpToPx(getContext(), 1);
            passwordLine.setLayoutParams(layoutParams);
            passwordLine.setBackgroundColor(getResources().getColor(R.color.color_e5));
            passwordClearButton.setVisibility(View.GONE);
        }
    }

    /**
     * 第三方其他登录
     */
    private void onOtherPlatformLogin(Platform platform, String platformName) {
        // loginType 2 tells onAgree to resume platform login once the terms are accepted in the
        // dialog.
        loginType = 2;
        this.thirdPlatform = platform;
        this.platformName = platformName;
        // The platform and name are stored before this check so that doOtherPlatformLogin can use
        // them later from onAgree.
        if (!showPrivacyDialogIfNeeded()) return;
        doOtherPlatformLogin();
    }

    private Platform thirdPlatform;
    private String platformName;

    /**
     * Handles every bound click by view id: back, clear password, show or hide password, clear
     * phone, submit, forgot password and switch to code login.
     */
    private void hideNavigationBar(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_native:
                onBackPressed();
                break;
            case R.id.iv_password_clear:
                passwordEdit.setText("");
                break;
            case R.id.iv_password_switch:
                // The password counts as hidden only when its input type equals TEXT plus PASSWORD
                // exactly; the caret is moved back to the end after each switch and the eye icon
                // is updated to match.
                if (passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEdit.setSelection(passwordEdit.getText().length());
                    passwordSwitchButton.setImageResource(R.drawable.icon_eye_open_style_1);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEdit.setSelection(passwordEdit.getText().length());
                    passwordSwitchButton.setImageResource(R.drawable.icon_eye_close_style_1);
                }
                break;
            case R.id.iv_phone_clear:
                phoneEdit.setText("");
                break;
            // loginType 1 makes onAgree continue with password login if the privacy dialog appears
            // first.
            case R.id.next_step://登录或注册点击事件
                loginType = 1;
                if (!showPrivacyDialogIfNeeded()) return;
                loginWithPassword();
                break;
            case R.id.tv_forgot_password:
                // Forgot-password does not open the dialog; while the box is unticked it only
                // plays the shake-and-reminder animation and stops.
                if (!checkAgreed()) return;
                if (null == forgotPasswordFragment) {
                    forgotPasswordFragment = ForgotPasswordFragment.newInstance(loginConfig.inviteeRegister);
                }
                forgotPasswordFragment.show(getSupportFragmentManager(), ForgotPasswordFragment.class.getName());
                hideSoftInput(passwordEdit);
                break;
            case R.id.tv_verify_code_login://切换短信验证码登录
                ClickAnalytics.create("159", 215).
                        setPageInfo("密码登录").
                        setClickSourceUrl("code_login").
                        setClickSourceType(0).track();
                // The tap is logged before leaving, because goToPhoneLogin finishes this activity.
                goToPhoneLogin();
                break;
            default:
                break;
        }
    }


    /**
     * Passes the space-free phone number on through loginConfig, opens phone login with no
     * transition and finishes this screen.
     */
    protected void goToPhoneLogin() {
        loginConfig.phone = phoneEdit.getText().toString().replace(" ", "");
        startActivity(PhoneLoginActivity.createIntent(context, loginConfig));
        this.overridePendingTransition(0, 0);
        // Untick the agreement so the privacy check runs again if this instance is shown once
        // more.
        agreementCheck.setChecked(false);
        finish();
    }

    /**
     * Returns whether the box is ticked; when it is not, it starts the reminder unless one is
     * already running or the animators are not built yet.
     */
    public boolean checkAgreed() {
        boolean notAgree = !agreementCheck.isChecked();
        if (notAgree && !animating && animatorSet != null) {
            animating = true;
            animatorSet.start();
        }
        return !notAgree;
    }


    /**
     * Returns false after showing the dialog, and the caller then returns early and waits for
     * onAgree.
     */
    private boolean showPrivacyDialogIfNeeded() {
        if (!agreementCheck.isChecked()) {
            LoginPrivacyDialog.newInstance().show(getSupportFragmentManager(), LoginPrivacyDialog.class.getName());
            return false;
        }
        return true;
    }

    @Override
    public void onAgree() {
        agreementCheck.setChecked(true);
        if (loginType == 1) {
            loginWithPassword();
        } else {
            doOtherPlatformLogin();
        }
    }

    /**
     * Relies on thirdPlatform and platformName having been set by onOtherPlatformLogin.
     */
    private void doOtherPlatformLogin() {
        ClickAnalytics.create("159", 215).
                setPageInfo("密码登录").
                setClickSourceUrl(platformName).
                setClickSourceType(0).track();
        loginPresenter.authorizePlatform(thirdPlatform);
    }

    /**
     * The tap is logged first, then both fields are stripped of spaces, validated and sent as form
     * parameters to the presenter with the loading state on.
     */
    private void loginWithPassword() {
        ClickAnalytics.create("159", 215).
                setPageInfo("密码登录").
                setClickSourceUrl("login").
                setClickSourceType(0).track();
        String account = phoneEdit.getText().toString().replace(" ", "");
        String password = passwordEdit.getText().toString().replace(" ", "");
        // Both validators return true on failure, so an invalid phone stops the call before the
        // password is checked and only the first error message is shown.
        if (validatePhone(account) || validatePassword(password)) {
            return;
        }
        setLoading(true);
        HttpParams params = new HttpParams();
        params.put("username", account);
        params.put("password", password);
        params.put("accountType", 1);
        params.put("is_login", "1");
        params.put("referrer", PhoneLoginActivity.class.getSimpleName());
        // Hides the keyboard before the request is sent.
        hideSoftInput(passwordEdit);
        loginPresenter.login(params);
    }

    /**
     * Logs a page view on each resume; after the first resume it restores focus through
     * restorePhone unless the forgot-password fragment is showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PageviewAnalytics.create("159").setPageInfo("密码登录").track();
        /*第一次默认附带*/
        if (!firstEntry) {
            if (forgotPasswordFragment == null || !forgotPasswordFragment.isVisible()) {
                if (phoneEdit != null) {
                    restorePhone(phoneEdit.getText().toString());
                    return;
                }
            }
        }
        // Only the first resume reaches here with firstEntry still true, because later resumes
        // return early or leave it already false.
        firstEntry = false;
    }

    /**
     * Returns true when the number is invalid and shows the matching error, for example a 10-digit
     * number gives the count error.
     */
    private boolean validatePhone(String phone) {
        if (phone.length() == 0) {
            errorView.setText(R.string.please_input_complete_info);
            return true;
        }

        if (phone.length() != 11) {
            errorView.setText(R.string.err_phone_number_count);
            return true;
        }
        return false;
    }

    private boolean validatePassword(String password) {
        if (password.length() == 0) {
            errorView.setText(R.string.please_enter_the_password);
            return true;
        }
        return false;
    }

    /**
     * Error code 50003 opens a dialog that offers phone login; any other code puts its description
     * in the error line, and both branches return true.
     */
    @Override
    public boolean onRequestError(YogaApiException e, int op) {
        if (e.getErrorCode() != 50003) {
            errorView.setText(e.getErrorDesc());
        } else {
            YogaCommonDialog.newBuilder(context).
                    setMessage(getString(R.string.phone_not_registered_to_login)).
                    setSubmitText(getString(R.string.to_login)).
                    setSubmitListener(() -> {
                        goToPhoneLoginAfterError();
                    }).build().show();
        }
        return true;
    }

    /**
     * Same hand-off as goToPhoneLogin, but this screen is not finished, so it remains underneath
     * phone login.
     */
    private void goToPhoneLoginAfterError() {
        loginConfig.phone = phoneEdit.getText().toString().replace(" ", "");
        startActivity(PhoneLoginActivity.createIntent(context, loginConfig));
        agreementCheck.setChecked(false);
        this.overridePendingTransition(0, 0);
    }

    /**
     * When the presenter reports a reset, only the keyboard is hidden.
     */
    @Override
    public void onLoginReset() {
        hideSoftInput(passwordEdit);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling runs.
        hideSoftInput(passwordEdit);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput(phoneEdit);
    }

    /**
     * Opens the customer-service flow with id 7, passing fetchCustomConfig as its error callback,
     * and then unticks the agreement.
     */
    @Override
    public void onResendEnabled() {
        CustomUtil.getInstance().openCustomService(context, 7, throwable -> fetchCustomConfig(throwable));
        if (agreementCheck != null) agreementCheck.setChecked(false);
    }

    /**
     * The throwable is not used; the service choice is fetched again, the loading state is cleared
     * in both outcomes, and on success the service opens with the fetched bean.
     */
    private void fetchCustomConfig(Throwable throwable) throws Exception {
        setLoading(true);
        // The request runs on RxScheduler's global schedulers combined with this activity's
        // lifecycle transformer.
        YogaHttpCommonRequest.getCustomServiceChoice(7, "", RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()), new ApiObserver() {
            @Override
            public void onNext(Object o) {
                handleCustomBean((CustomBean) o);
            }

            public void handleCustomBean(CustomBean customBean) {
                setLoading(false);
                CustomUtil.getInstance().openCustomServiceWithBean(context, 7, customBean);
            }

            @Override
            public void onError(YogaApiException e) {
                setLoading(false);
                ToastUtil.showToast(e.getMessage());
            }
        });
    }

    /**
     * Re-runs restorePhone with the current text, which on later calls also moves focus.
     */
    @Override
    public void onResendDisabled() {
        if (phoneEdit != null) {
            restorePhone(phoneEdit.getText().toString());
        }
    }

    /**
     * Looks up each view from the inflated layout; it must run before any listener or field access
     * in onCreate.
     */
    private void bindViews() {
        verifyCodeLoginView = (TextView) findViewById(R.id.tv_verify_code_login);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        phoneClearButton = (ImageView) findViewById(R.id.iv_phone_clear);
        passwordEdit = (EditText)findViewById(R.id.et_password);
        passwordClearButton = (ImageView)findViewById(R.id.iv_password_clear);
        passwordSwitchButton = (ImageView) findViewById(R.id.iv_password_switch);
        errorView = (TextView)findViewById(R.id.tv_error);
        nextStepButton = (Button) findViewById(R.id.next_step);
        forgotPasswordView = (TextView) findViewById(R.id.tv_forgot_password);
        agreementCheck = (CheckBox) findViewById(R.id.cb_user_case);
        otherLoginTypeView = (OtherLoginTypeView) findViewById(R.id.otherLoginTypeView);
        phoneLine = findViewById(R.id.view_phone_line);
        passwordLine = findViewById(R.id.view_password_line);
        backButton = (ImageView) findViewById(R.id.iv_native);

        // The scroll view's id comes from the http module's R class, not the app's.
        scrollView = (ScrollView) findViewById(com.evvavo.http.R.id.scrollView);
        remindLayout = (LinearLayout) findViewById(R.id.ll_remind);
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    /**
     * Exit needs confirmation only when neither FrameworkActivity nor LoginActivity is in the
     * activity stack.
     */
    @Override
    public boolean shouldConfirmExit() {
        return !ActivityStackUtil.isActivityInStack(FrameworkActivity.class.getName())
                && !ActivityStackUtil.isActivityInStack(LoginActivity.class.getName());
    }
}
