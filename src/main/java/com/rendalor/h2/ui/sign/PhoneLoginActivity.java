/*
 * Phone-number login screen. The number passes through SpaceFormatTextWatcher, and from there the
 * user can go on to code verification, switch to password login, or pick a third-party platform
 * handled by LoginPresenter. Next and platform login both need the agreement checkbox to be
 * checked. If it isn't, the privacy dialog opens, and pendingAction records which step onAgree
 * should resume. The LoginDisposeInterface.Builder from the intent carries the phone and display
 * options, and it is updated before each hand-off. skipNextResume and textLocked decide when
 * setPhoneText refills or focuses the field across onCreate and onResume.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.DebouncedClickSpan;
import com.rendalor.cn.widget.SpaceFormatTextWatcher;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.dialog.LoginPrivacyDialog;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.widget.OtherLoginTypeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class PhoneLoginActivity extends BasicActivity implements LoginPrivacyDialog.LoginAgreeListener, SignView {
    private TextView passwordLoginText;
    public EditText phoneInput;
    private ImageView clearPhoneButton;
    private TextView errorText;
    private Button nextButton;
    public CheckBox agreementCheckBox;
    public OtherLoginTypeView otherLoginTypeView;
    private View phoneLine;
    public ImageView backButton;

    private Platform selectedPlatform;
    private String selectedPlatformName;
    /**
     * Created in onCreate with the builder's inviteeRegister flag; loginWithPlatform hands the
     * chosen platform to it for authorization.
     */
    protected LoginPresenter otherLoginHelper;
    /**
     * Read from the intent in onCreate, or replaced by an empty builder, so it is non-null from
     * then on; the password and verification hand-offs write the stripped phone into it before
     * passing it on.
     */
    protected LoginDisposeInterface.Builder loginBuilder;
    /**
     * onAgree resumes the verification step only for 1; any other value, including the initial 0,
     * resumes platform login.
     */
    private int pendingAction; //1下一步2第三方登录

    //ui
    private ScrollView scrollView;
    private LinearLayout remindLayout;
    /**
     * Built once in setupRemindAnimation and started only from checkAgreement, guarded by
     * remindAnimating.
     */
    private AnimatorSet remindAnimatorSet;

	/**
     * 设置当前是否在非编辑状态
     */
    public boolean textLocked = false;

    /**
     * True from creation so the first onResume only clears it instead of calling setPhoneText;
     * setPhoneText reads it to choose between the initial fill and the resume behaviour, and the
     * subclass sets it again when a result comes back.
     */
    public boolean skipNextResume = true;

    
    /**
     * The builder is stored under its class name as a serializable extra; onCreate reads it back
     * under the same key.
     */
    public static Intent createIntent(Context context, LoginDisposeInterface.Builder builder) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.putExtra(LoginDisposeInterface.Builder.class.getName(), builder);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_phone_login_style_1);
        initViews();
        // The key must match the one used by createIntent; a missing extra falls back to a default
        // builder.
        loginBuilder = (LoginDisposeInterface.Builder) getIntent().getSerializableExtra(LoginDisposeInterface.Builder.class.getName());
        if (loginBuilder == null)
            loginBuilder = new LoginDisposeInterface.Builder();
        backButton.setVisibility(loginBuilder.closeIconHidden?View.GONE:View.VISIBLE);
        // Invitee registration shows a back arrow, other entries a close icon.
        backButton.setImageResource(loginBuilder.inviteeRegister?R.drawable.icon_menu_back_white:R.drawable.icon_menu_close_white);
        otherLoginHelper = new LoginPresenter(this,loginBuilder.inviteeRegister);
        // Returning true consumes every touch, so the user cannot scroll this view by dragging.
        scrollView.setOnTouchListener((v, event) -> true);
        // The keyboard is shown 300 ms after creation rather than immediately.
        phoneInput.postDelayed(this::onDelayedStart,300L);
        phoneInput.addTextChangedListener(new SpaceFormatTextWatcher(phoneInput));
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts displayed characters, spaces included, while validatePhone strips spaces
                // and expects 11 digits; Next looks selected from 13 characters on but stays
                // clickable below that.
                nextButton.setSelected(phoneInput.getText().length() >= 13);
                // Any edit clears the previous error message.
                errorText.setText("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearPhoneButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // Agreement text is built as optional lead text, the terms link, the joining word, and the
        // privacy link; each link gets a colour span and a click span over the same range.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(!TextUtils.isEmpty(getText(R.string.login_item_text_one)) ? getText(R.string.login_item_text_one) : "");
        int start = builder.length();
        builder.append(getText(R.string.register_item_text_twe));
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new DebouncedClickSpan() {
            @Override
            public void onDebouncedClick() {
                ActivityRouter.openWebBrowser(context, ApiUrls.getCntosUrl(), false, "用户服务条款", 0, 0, false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(getText(R.string.and));
        start = builder.length();
        builder.append(getText(R.string.privacy_policy));
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new DebouncedClickSpan() {
            @Override
            public void onDebouncedClick() {
                ActivityRouter.openWebBrowser(context, ApiUrls.getPrivacyUrl(), false, "每日瑜伽隐私声明", 0, 0, false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementCheckBox.setText(builder);
        // LinkMovementMethod lets the click spans inside the checkbox label receive taps; the
        // transparent highlight keeps a tapped link from showing a selection colour.
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        agreementCheckBox.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Only reports the toggle; the checked state itself is read when Next or a platform is
        // tapped.
        agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AnalyticsUtil.trackClickGeneral("159", 215, 0, isChecked ? "勾选协议" : "取消协议", 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        setupListeners();
        // Runs while skipNextResume is still true, so the builder's phone is written into the
        // field without requesting focus.
        setPhoneText(loginBuilder.phone);
        setupRemindAnimation();
    }

    private void onDelayedStart(){
        showSoftInput(phoneInput);
    }

    /**
     * Sets up a reminder: the checkbox shakes sideways, then remindLayout fades in. remindLayout
     * fades out again after a delay, and only then can the reminder replay.
     */
    private void setupRemindAnimation() {
        int transXDp = CommonUtil.dpToPx(getContext(), VerifyConfig.RETRY_CODE);
        ObjectAnimator transX = ObjectAnimator.ofFloat(agreementCheckBox, View.TRANSLATION_X,
                0, transXDp, 0, transXDp, 0);
        transX.setDuration(VerifyConfig.ANIM_DURATION);
        ObjectAnimator show = ObjectAnimator.ofFloat(remindLayout, View.ALPHA, 0, 1);
        show.setDuration(VerifyConfig.ANIM_DELAY);
        ObjectAnimator hide = ObjectAnimator.ofFloat(remindLayout, View.ALPHA, 1, 0);
        hide.setDuration(VerifyConfig.ANIM_DELAY);
        remindAnimatorSet = new AnimatorSet();
        // Only the shake and the fade-in belong to the set; the fade-out is started separately
        // once the set ends.
        remindAnimatorSet.play(transX).before(show);
        remindAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The fade-out is delayed by VerifyConfig.MAX_RETRY seconds on the main thread and
                // skipped if the activity is finishing by then.
                AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                    if (getContext() != null && !isFinishing()) {
                        hide.start();
                    }
                }, VerifyConfig.MAX_RETRY, TimeUnit.SECONDS);
            }
        });
        hide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The flag is cleared only after the fade-out, so checkAgreement cannot restart
                // the set while the reminder is still visible.
                remindAnimating = false;
            }
        });
    }

    /**
     * On the first call, when skipNextResume is true, this writes the phone into the field, clears
     * the error, and for fewer than 11 characters moves the cursor to the end. On resume calls it
     * leaves the text alone and compares against 13 formatted characters. Example: "138 0013" has
     * 8 characters, which is under 13, so after 150 ms the field takes focus and shows the
     * keyboard. textLocked blocks all of this.
     */
    public void setPhoneText(String phone) {
        if (phoneInput != null && errorText!= null && !textLocked) {
            if (phone != null) {
                if (skipNextResume) {
                    phoneInput.setText(phone);
                    errorText.setText("");
                }
                int count = skipNextResume?11:13;
                if (phone.length() < count) {
                    phoneInput.setSelection(phoneInput.getText().length());
                    if (!skipNextResume) {
                        phoneInput.postDelayed(this::requestPhoneFocus, 150);
                    }
                }
            } else if (!skipNextResume) {
                // A null phone only reaches here from a direct call, since onResume passes the
                // field's current text.
                phoneInput.postDelayed(this::dispatchPhoneClick, 150);
            }
        }
    }

    private void requestPhoneFocus(){
        phoneInput.requestFocus();
        showSoftInput(phoneInput);
    }

    private void dispatchPhoneClick() {
        showSoftInput(phoneInput);
    }

    public void setupListeners(){
        phoneInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Focused state uses a 2 dp line with a drawable background; losing focus restores
                // a 1 dp line with a solid colour.
                phoneLine.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_round_18_yoga));
                ViewGroup.LayoutParams layoutParams = phoneLine.getLayoutParams();
                layoutParams.height = CommonUtil.dpToPx(getContext(),2);
                phoneLine.setLayoutParams(layoutParams);
                errorText.setText("");
                ClickAnalytics.create("159", 215)
                        .setPageInfo("验证码登录")
                        .setClickSourceUrl("phone_number")
                        .setClickSourceType(0)
                        .track();
            } else {
                ViewGroup.LayoutParams layoutParams = phoneLine.getLayoutParams();
                layoutParams.height = CommonUtil.dpToPx(getContext(),1);
                phoneLine.setLayoutParams(layoutParams);
                phoneLine.setBackgroundColor(getResources().getColor(R.color.color_e5));
            }
        });

        phoneInput.setOnClickListener((view)->{
            ClickAnalytics.create("159", 215)
                    .setPageInfo("验证码登录")
                    .setClickSourceUrl("phone_number")
                    .setClickSourceType(0)
                    .track();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        otherLoginTypeView.setOnLoginTypeClickListener(this::onOtherLoginSelected);

        // Clicks on these four views are routed through ViewClickHelper to hideNavigationBar,
        // which dispatches on the view id.
        ViewClickHelper.bindClicks(this::hideNavigationBar, passwordLoginText, clearPhoneButton,nextButton,backButton);
    }

    /**
     * The platform is remembered before the agreement check so that onAgree can continue the login
     * after the dialog.
     */
    private void onOtherLoginSelected(Platform platform, String platformName) {
        pendingAction = 2;
        selectedPlatform = platform;
        selectedPlatformName = platformName;
        if (!onPreDownloadFinish()) {
            return;
        }
        loginWithPlatform();
    }

    private void hideNavigationBar(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_password_login:
                ClickAnalytics.create("159", 215)
                        .setPageInfo("验证码登录")
                        .setClickSourceUrl("pwd_login")
                        .setClickSourceType(0)
                        .track();
                // Spaces from the formatting are removed before the number is handed to the
                // password screen.
                goPasswordLogin(phoneInput.getText().toString().replace(" ",""));
                break;
            case R.id.iv_phone_clear:
                phoneInput.setText("");
                break;
            case R.id.next_step:
                // Recorded before the agreement check so the dialog's onAgree resumes this step.
                pendingAction = 1;
                if (!onPreDownloadFinish()) {
                    return;
                }
                goVerificationCode();
                break;
            case R.id.iv_native:
                onBackPressed();
                break;
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume after the first re-runs setPhoneText with the field's own text, which only
        // affects cursor, focus and keyboard, not the text itself.
        if (!skipNextResume) {
            setPhoneText(phoneInput.getText().toString());
        }else{
            skipNextResume = false;
        }
        PageviewAnalytics.create("159")
                .setPageInfo("验证码登录")
                .track();
    }

    /**
     * The password screen receives the phone through the shared builder; this screen finishes
     * without a transition animation, and the subclass keeps it open instead.
     */
    protected void goPasswordLogin(String phone) {
        loginBuilder.phone = phone;
        startActivity(PasswordLoginActivity.createIntent(context, loginBuilder));
        overridePendingTransition(0, 0);
        agreementCheckBox.setChecked(false);
        finish();
    }

    /**
     * Unlike onPreDownloadFinish, this shows no dialog; an unchecked box plays the shake-and-fade
     * reminder unless one is already running.
     */
    public boolean checkAgreement() {
        if (!agreementCheckBox.isChecked()) {
            if (!remindAnimating && remindAnimatorSet!= null) {
                remindAnimating = true;
                remindAnimatorSet.start();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the box is checked; otherwise it opens LoginPrivacyDialog, whose
     * consent comes back through onAgree.
     */
    private boolean onPreDownloadFinish() {
        if (!agreementCheckBox.isChecked()) {
            LoginPrivacyDialog.newInstance().show(getSupportFragmentManager(), LoginPrivacyDialog.class.getName());
            return false;
        } else {
            return true;
        }
    }

    private void goVerificationCode() {
        String phone = phoneInput.getText().toString().replace(" ", "");
        // validatePhone returns true when the number is rejected and has already shown the error.
        if (validatePhone(phone)) {
            return;
        }
        loginBuilder.phone = phone;
        startActivity(VerificationCodeActivity.newIntent(context, loginBuilder));
    }

    @Override
    public void onAgree() {
        // Checking the box first means a later tap on Next passes onPreDownloadFinish, even if the
        // resumed step then fails validation.
        agreementCheckBox.setChecked(true);
        if (pendingAction == 1) {
            goVerificationCode();
        } else {
            loginWithPlatform();
        }
    }

    private void loginWithPlatform(){
        ClickAnalytics.create("159", 215)
                .setPageInfo("验证码登录")
                .setClickSourceUrl(selectedPlatformName)
                .setClickSourceType(0)
                .track();
        otherLoginHelper.authorizePlatform(selectedPlatform);
    }

    /**
     * Checks in order and stops at the first failure: "" gives the incomplete-info error,
     * "1380013800" (10 digits) gives the length error, and "23800138000" gives the format error
     * for not starting with 1.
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
        if (!phone.startsWith("1")) {
            errorText.setText(R.string.phone_format_wrong);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        hideSoftInput(phoneInput);
    }

    private void initViews() {
        passwordLoginText = findViewById(R.id.tv_password_login);
        phoneInput = findViewById(R.id.et_phone);
        clearPhoneButton = findViewById(R.id.iv_phone_clear);
        errorText = findViewById(R.id.tv_error);
        nextButton = findViewById(R.id.next_step);
        agreementCheckBox = findViewById(R.id.cb_user_case);
        otherLoginTypeView = findViewById(R.id.otherLoginTypeView);
        phoneLine = findViewById(R.id.view_phone_line);
        backButton = findViewById(R.id.iv_native);
        // This id comes from the com.evvavo.http R class, not the app's own R.
        scrollView = findViewById(com.evvavo.http.R.id.scrollView);
        remindLayout = findViewById(R.id.ll_remind);
    }

    @Override
    public boolean shouldConfirmExit() {
        // True only when neither FrameworkActivity nor LoginActivity is on the stack tracked by
        // ActivityStackUtil.
        return !ActivityStackUtil.contains(FrameworkActivity.class.getName()) &&
                !ActivityStackUtil.contains(LoginActivity.class.getName());
    }

    @Override
    public void onBackPressed() {
        hideSoftInput(phoneInput);
        super.onBackPressed();
    }

    /**
     * Set in checkAgreement before the set starts and cleared when the fade-out ends.
     */
    private boolean remindAnimating;
}
