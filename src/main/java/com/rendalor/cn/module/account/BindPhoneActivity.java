/*
 * Lets the signed-in user bind or change a phone number: it validates the typed number, requests a
 * verification code while a 60-second countdown runs on the button, then posts the number and code
 * to the bind endpoint. createIntent packs the launch options as extras, initData reads them back,
 * and accept routes every click to validation, requestVerCode or bindMobile. The countdown timer,
 * the error label and the buttons' selected states are shared by the click handler, the text
 * watchers and both network callbacks, and requestVerCode's failure paths cancel the countdown and
 * restore the button. After a successful bind the number is written into the cached user and, for
 * wallet launches, the wallet password screen is opened.
 */
package com.rendalor.cn.module.account;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.BindResult;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.TaskConfigForm;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.wallet.IWalletView;
import com.rendalor.cn.module.wallet.WalletPasswordActivity;
import com.rendalor.cn.user.NetworkManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.SpaceFormatTextWatcher;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.callback.CallBackProxy;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.func.CommonCustomApiResult;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * desc:绑定手机号
 */
public class BindPhoneActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {

    /**
     * Non-zero means the screen was opened from the wallet flow: bindMobile then adds the "from"
     * parameter and opens WalletPasswordActivity after binding.
     */
    private int walletType;
    /**
     * Loaded in initData; the activity finishes at once when there is no current user, so later
     * code reads it without a null check.
     */
    private User user;
    private EditText phoneEdit;
    private ImageView phoneClearIcon;
    private EditText verCodeEdit;
    private Button getCodeButton;
    private TextView errorText;
    private Button nextStepButton;
    /**
     * Replaced by a new timer on each accepted code request; every failure path and a successful
     * bind cancel it through this field.
     */
    private BindPhoneActivity.GetCodeTimer countDownTimer;
    /**
     * Only set when the screen is opened with limit true and the user has an entry under key 1;
     * otherwise it stays null and the tv_next click just finishes.
     */
    private User.BindWechatOrPhone bindWechatOrPhone;
    private TextView bindTipsText, nextText;
    private ImageView rightIcon;
    private int bindType;//4首次绑定 9修改绑定
    /**
     * Sent as old_mobile when bindType is 9, and its emptiness picks the page-view label in
     * onResume.
     */
    private String oldPhoneNumber;

    /**
     * Shortest form: no limit mode, no wallet, bindType 4 and an empty old number, reached through
     * the boolean overload.
     */
    public static Intent createIntent(Context context) {
        return createIntent(context, false);
    }

    /**
     * Used for changing a number; limit mode and the wallet flow stay off.
     */
    public static Intent createIntent(Context context, int bindType, String oldPhoneNumber) {
        return createIntent(context, false, 0, bindType, oldPhoneNumber);
    }

    public static Intent createIntent(Context context, boolean limit) {
        return createIntent(context, limit, 0, 4, "");
    }

    /**
     * All overloads end here; the extra keys must match the ones read back in initData.
     */
    public static Intent createIntent(Context context, boolean limit, int walletType, int bindType, String oldPhoneNumber) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("limit", limit);
        intent.putExtra("wallet_type", walletType);
        intent.putExtra("bind_type", bindType);
        intent.putExtra("old_phone_number", oldPhoneNumber);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_bind_phone;
    }

    @Override
    protected int getRightCustomLayoutId() {
        return R.layout.menu_single_image_right;
    }

    @Override
    public void initViews() {
        rightIcon = findViewById(R.id.iv_right_icon);
        phoneEdit = findViewById(R.id.et_phone);
        bindTipsText = findViewById(R.id.tv_bind_tips);
        nextText = findViewById(R.id.tv_next);
        phoneClearIcon = findViewById(R.id.iv_phone_clear);
        verCodeEdit = findViewById(R.id.ver_code);
        getCodeButton = findViewById(R.id.get_code_button);
        errorText = findViewById(R.id.tv_error);
        nextStepButton = findViewById(R.id.next_step);
    }

    @Override
    public void initData() {
        // Must run before the extras are read, because limit mode below writes back into this
        // user.
        user = UserUtil.getCurrentUser();
        if (user == null) {
            finish();
            return;
        }

        Intent intent = getIntent();
        boolean limit = intent.getBooleanExtra("limit", false);
        // Defaults to 4 when the extra is missing, matching the first-bind value used by
        // createIntent.
        bindType = getIntent().getIntExtra("bind_type", 4);
        oldPhoneNumber = getIntent().getStringExtra("old_phone_number");
        walletType = getIntent().getIntExtra("wallet_type", 0);

        // Limit mode swaps the back arrow for a close icon and shows the tips and the skip text.
        if (limit) {
            hideBackIcon();
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(R.drawable.icon_menu_close_black);
            bindTipsText.setVisibility(View.VISIBLE);
            nextText.setVisibility(View.VISIBLE);
            bindWechatOrPhone = user.getBindAccount(1);
            if (bindWechatOrPhone != null) {
                // The selection is decided from the count before this visit is added: with count 3
                // on entry, 3 > 2 selects the text and shows never_remind, then count becomes 4
                // and is saved.
                nextText.setSelected(bindWechatOrPhone.count > 2);
                nextText.setText(nextText.isSelected() ? R.string.never_remind : R.string.say_next_time);
                bindWechatOrPhone.startDate = CommonUtil.formatDateMillis(System.currentTimeMillis());
                bindWechatOrPhone.count += 1;
                // Writing the entry back and calling setUser persists the new start date and count
                // on the cached user.
                user.getBindWechatOrPhoneMap().put(1, bindWechatOrPhone);
                UserUtil.getInstance().setUser(user);
            }
        }
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.with(nextStepButton).subscribe(this);
        ViewClickHelper.with(getCodeButton).subscribe(this);
        ViewClickHelper.with(phoneClearIcon).subscribe(this);
        ViewClickHelper.with(nextText).subscribe(this);
        ViewClickHelper.with(rightIcon).subscribe(this);
        // This formatting watcher is registered before the watcher below.
        phoneEdit.addTextChangedListener(new SpaceFormatTextWatcher(phoneEdit));
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    errorText.setText("");
                }
            }
        });
        verCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    errorText.setText("");
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 13 characters are needed here, while checkPhoneNumber requires 11 after spaces
                // are stripped, so the field is expected to hold two spaces besides the digits;
                // selected state marks the button as ready.
                getCodeButton.setSelected(phoneEdit.getText().length() == 13);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text.
                phoneClearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        verCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next step is marked ready only when the phone field is at least 13 characters
                // and a code has been typed; this runs only on code edits, so later phone edits do
                // not refresh it.
                nextStepButton.setSelected(phoneEdit.getText().length() >= 13 && verCodeEdit.getText().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TextUtils.isEmpty covers both the empty default from createIntent and a null from a
        // missing extra.
        PageviewAnalytics.create("146").setPageInfo(TextUtils.isEmpty(oldPhoneNumber) ? "首次绑定" : "更换绑定").track();
    }

    @Override
    public void accept(View view) {
        switch (view.getId()) {
            case R.id.iv_phone_clear:
                phoneEdit.setText("");
                break;
            case R.id.get_code_button:
                // Spaces are removed so the length check counts only the characters of the number.
                String phoneNumber = phoneEdit.getText().toString().replace(" ", "");
                // checkPhoneNumber returns true on an error, after writing the message into
                // errorText.
                if (checkPhoneNumber(phoneNumber)) {
                    return;
                }
                // The network check comes before the timer so an offline tap does not start a
                // countdown.
                if (!NetworkManager.getInstance().isNetworkAvailable()) {
                    ToastUtil.show(R.string.err_net_toast);
                    return;
                }
                // 60 seconds in 1-second ticks; the countdown starts before the request so the
                // button is locked while it is in flight.
                countDownTimer = new BindPhoneActivity.GetCodeTimer(60 * 1000, 1000);
                countDownTimer.start();
                errorText.setText("");
                requestVerCode(phoneNumber);
                break;
            case R.id.tv_next:
                if (bindWechatOrPhone != null) {
                    // Saving the selection means a user past the count threshold who taps
                    // never_remind has neverMind stored as true.
                    bindWechatOrPhone.neverMind = nextText.isSelected();
                    user.getBindWechatOrPhoneMap().put(1, bindWechatOrPhone);
                    UserUtil.getInstance().setUser(user);
                }
                finish();
                break;
            case R.id.iv_right_icon:
                finish();
                break;
            case R.id.next_step:
                // Both fields are stripped of spaces and validated in order; the first failing
                // check leaves its message in errorText and stops here.
                String phoneNum = phoneEdit.getText().toString().replace(" ", "");
                String verCode = verCodeEdit.getText().toString().replace(" ", "");
                if (checkPhoneNumber(phoneNum)) {
                    return;
                }
                if (checkVerCode(verCode)) {
                    return;
                }
                // The keyboard is hidden before bindMobile shows its loading state.
                hideSoftInput(phoneEdit);
                errorText.setText("");
                bindMobile(phoneNum, verCode);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called directly instead of super, with the keyboard hidden first.
        hideSoftInput(phoneEdit);
        finish();
    }

    /**
     * Returns true when the number is invalid: empty gives the enter-number message, any length
     * other than 11 gives the count message, e.g. 10 digits fails.
     */
    private boolean checkPhoneNumber(String phoneNumber) {
        if (phoneNumber.length() == 0) {
            errorText.setText(R.string.please_enter_the_phone_number);
            return true;
        }
        if (phoneNumber.length() != 11) {
            errorText.setText(R.string.err_phone_number_count);
            return true;
        }
        return false;
    }

    /**
     * Returns true only for an empty code; its length and content are not checked here.
     */
    private boolean checkVerCode(String verCode) {
        if (verCode.length() == 0) {
            errorText.setText(R.string.please_enter_the_ver_code);
            return true;
        }
        return false;
    }

    private void requestVerCode(String phoneNumber) {
        // Sends bindType along with the number; the raw JSON string is parsed by hand in
        // onSuccess.
        YogaHttpCommonRequest.getVerCode(getLifecycleTransformer(), phoneNumber, bindType, new CallBackProxy<CommonCustomApiResult<String>, String>(new HttpCallBack<String>() {
            @Override
            public void onSuccess(String string) {
                try {
                    // Loading is hidden first so every branch below, including the catch, ends
                    // with it off.
                    setLoadingVisible(false);
                    // The TypeToken keeps the generic BindResult type so Gson can fill
                    // result.result.
                    Type type = new TypeToken<ResultInfo<BindResult>>() {
                    }.getType();
                    ResultInfo<BindResult> result = GsonUtil.parseJson(string, type);
                    // Code 0 moves focus to the code field and leaves the countdown running.
                    if (result.error_code == 0) {
                        verCodeEdit.requestFocus();
                        verCodeEdit.setFocusable(true);
                        ToastUtil.show(R.string.ver_code_sail_text);
                    } else if (result.error_code == 4) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        getCodeButton.setSelected(true);
                        getCodeButton.setText(getResources().getString(R.string.get_ver_code));
                        showPhoneBoundDialog(result.result.nickname);
                    } else if (result.error_code == 23) {
                        boolean changeable = result.result.changeable;
                        // The first two dashes are replaced with the year and month strings, so
                        // "a-b-c" becomes "a" + year + "b" + month + "c"; the days string is
                        // appended when the dialog is shown.
                        String changeableTime = result.result.changeableTime.replaceFirst("-", getString(R.string.year));
                        changeableTime = changeableTime.replaceFirst("-", getString(R.string.month));
                        // When changeable is true the reply is treated like a sent code and the
                        // countdown keeps running.
                        if (changeable) {
                            ToastUtil.show(R.string.ver_code_sail_text);
                        } else {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            getCodeButton.setSelected(true);
                            getCodeButton.setText(getResources().getString(R.string.get_ver_code));
                            showChangeAccountDialog(changeableTime + getString(R.string.days));
                        }
                    } else {
                        // Any other code restores the button and shows the server's error_desc
                        // under the fields.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        getCodeButton.setSelected(true);
                        getCodeButton.setText(getResources().getString(R.string.get_ver_code));
                        errorText.setText(result.error_desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resetGetCodeButton();
                }
            }

            @Override
            public void onFail(ApiException e) {
                resetGetCodeButton();
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                // Loading is shown when the request is subscribed and hidden in onSuccess or
                // resetGetCodeButton.
                setLoadingVisible(true);
            }
        }) {
        });
    }

    private class GetCodeTimer extends CountDownTimer {
        GetCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Selected again so the button reads as tappable once the countdown ends.
            getCodeButton.setText(getString(R.string.again_test));
            getCodeButton.setSelected(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setSelected(false);
            // Seconds are whole-number divided, e.g. 59600 ms left shows 59; the button stays
            // unselected while counting.
            getCodeButton.setText(getResources().getString(R.string.again_to_get) + millisUntilFinished / 1000 + getString(R.string.second) + ")");
        }
    }

    /**
     * Shared failure path for code requests: hides loading, stops the countdown, restores the
     * button and always shows the network error toast.
     */
    private void resetGetCodeButton() {
        setLoadingVisible(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        getCodeButton.setSelected(true);
        getCodeButton.setText(getResources().getString(R.string.get_ver_code));
        ToastUtil.show(R.string.err_net_toast);
    }

    /**
     * Records the number on the cached user as both mobile and a bound account under key 1, then
     * persists it with setUser.
     */
    private void saveBoundPhone(final String phoneNumber) {
        User.Account account = new User.Account();
        account.bind_status = true;
        account.setNickname(phoneNumber);
        user.mobile = phoneNumber;
        user.getAccountMap().put(1, account);
        UserUtil.getInstance().setUser(user);
    }

    private void showChangeAccountDialog(String changeableTime) {
        List<CharSequence> hints = new ArrayList<>();
        hints.add(getString(R.string.change_account_time_hint));
        // The dialog has the change_account_time title filled with the formatted time, one hint
        // line and cannot be dismissed by cancelling.
        YogaScaleDialog.create(this).setType(36).setTitle(getString(R.string.change_account_time, changeableTime)).setContentList(hints)
                .setSubmitText(getString(R.string.yes_i_know)).setCancelable3(false).build().show();
        PageviewAnalytics.create("405").track();
    }

    /**
     * Posts the number and code; on success updates the task reward, the cached user and the
     * wallet flow, then finishes.
     */
    private void bindMobile(final String mobile, final String mobile_vercode) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        httpParams.put("mobile_vercode", mobile_vercode);
        if (walletType != 0) {//绑定接口多加一个，拿来绑定手机号后直接拉起钱包密码设置页
            httpParams.put("from", 1);
        }
        if (bindType == 9) {//更换手机号是9
            httpParams.put("vercode_type", 9);
            // oldPhoneNumber can be null here if the extra was missing.
            httpParams.put("old_mobile", oldPhoneNumber);
        }

        YogaHttp.post("User/user/bindMobile")
                .params(httpParams)
                .execute(getLifecycleTransformer(), new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String string) {
                        setLoadingVisible(false);
                        AnalyticsUtil.trackClickSourceGeneral(449, 0, "", 0, "");
                        // cancel does not call onFinish, so it is called by hand to restore the
                        // button text and selected state.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }
                        verCodeEdit.setText("");
                        TaskConfigForm.TaskConfig taskConfig = TaskConfigForm.getTask("bound_phone");
                        // A reward toast appears only while finished is below total_count: with
                        // total_count 1 and finished 0, finished becomes 1 and a later bind shows
                        // the plain message.
                        if (taskConfig != null && taskConfig.finished < taskConfig.total_count) {
                            taskConfig.finished++;
                            TaskConfigForm.updateTask(taskConfig);
                            ToastUtil.show("已绑定手机号 瑜币+" + taskConfig.addPoints
                                    + " 成长值+" + taskConfig.growth_value);
                        } else {
                            ToastUtil.show("手机号绑定成功");
                        }

                        // The user is saved before the wallet screen is started so that screen
                        // sees the bound number.
                        saveBoundPhone(mobile);
                        if (walletType != 0) {
                            IWalletView.WalletParams walletParams = new IWalletView.WalletParams();
                            walletParams.title = mobile;
                            walletParams.remark = mobile_vercode;
                            // The number and code travel to the wallet password screen in title
                            // and remark.
                            walletParams.type = 4;
                            Intent newIntent = WalletPasswordActivity.createIntent(context, walletType, walletParams, null, null);
                            startActivity(newIntent);
                        }
                        // The activity finishes in both cases, after startActivity when the wallet
                        // screen is opened.
                        finish();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        setLoadingVisible(false);
                        // The error goes to errorText, with no toast and no countdown reset.
                        errorText.setText(e.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        setLoadingVisible(true);
                    }
                });
    }

    private void showPhoneBoundDialog(String nickName) {
        String text = getString(R.string.the_phone_had);
        String bind = getString(R.string.bind);
        String unBind = getString(R.string.bind_must_unbind_or_change);
        // A null nickname becomes empty so the length sums below stay valid.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "";
        } else if (nickName.length() > 5) {
            // Names longer than 5 characters keep the first 4 plus "...", e.g. "abcdefg" gives
            // "abcd..."; a 5-character name is kept whole.
            nickName = nickName.substring(0, 4) + "...";
        }
        // Span offsets below are computed from these pieces in this order, so changing the order
        // of concatenation breaks the ranges.
        String showText = text + nickName + bind + "\n\n" + unBind;
        SpannableString spannableString = new SpannableString(showText);
        spannableString.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.cn_textview_theme_color)),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The nickname, possibly shortened, gets the base color.
        spannableString.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.yoga_base_color)),
                text.length(), text.length() + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.cn_textview_theme_color)),
                text.length() + nickName.length(), text.length() + nickName.length() + bind.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the first line, up to the end of the bind text, gets the fixed 15dp size.
        spannableString.setSpan(new AbsoluteSizeSpan(getResources()
                        .getDimensionPixelSize(R.dimen.dp_15)),
                0, text.length() + nickName.length() + bind.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Everything after the bind text, meaning the blank lines and the unbind hint, gets the
        // remind color.
        spannableString.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.cn_textview_remind_color)),
                text.length() + nickName.length() + bind.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A single-button dialog whose listener does nothing, so the button only closes it.
        YogaCommonDialog.newBuilder(this).setMessageSpan(spannableString).setButtonMode(1).setSingleText(getString(R.string.guide_bt_text)).setSingleListener(new YogaCommonDialog.SingleButtonListener() {
            @Override
            public void onClick() {

            }
        }).build().show();
    }
}
