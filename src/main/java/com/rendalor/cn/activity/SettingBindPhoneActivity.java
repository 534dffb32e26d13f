/*
 * Lets the signed-in member bind a phone number to the account, using a verification code sent by
 * SMS through a GetVercodeTask queued on ProjTaskHandler. The get-code button checks the number,
 * starts a one-minute countdown and requests the code. The right-hand title button then either
 * posts /user/bindMobile directly, or first posts /user/checkVerCode and opens
 * SettingResetPasswordActivity. initTitle chooses between these two paths through the static
 * bindPhoneFlag: direct binding when the member already has a phone or an email on record. Each
 * POST is signed over its ordered parameters. Result codes 19 and 17 pass the outcome back to the
 * calling screen.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.NetManager;
import com.rendalor.cn.netrequest.BaseNetJsonTask;
import com.rendalor.cn.netrequest.GetVercodeTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PostsManage;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.rendalor.cn.module.account.ResetPasswordActivity;

public class SettingBindPhoneActivity extends BasicActivity implements View.OnClickListener {
    private static final String TAG = "AccountInfoActivity";
    /**
     * 获取验证码按钮
     */
    private Button mBtGetVercode;
    private MemberManager mMemberManager;
    private NetManager mNetManager;
    private EditText mEtPhoneText, mEtVercodeText;
    private TextView mTvRightView, mTvTitleName, mTvVercodeSent;
    private ImageView mIvBack, mRcyclingImageView, mRcyclingClear;
    private LinearLayout mLLUserSettingTitle;
    private TimeCount mTimeCount;
    /**
     * Public and static, so one value is shared by every instance and visible to other classes;
     * initData resets it to false, and initTitle may set it to true before any click can read it.
     */
    public static boolean bindPhoneFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_bind_phone_layout);
        // initView must run before initData, because initTitle (called from initData) writes to
        // the title views that initView looks up; listeners are attached last, once every view
        // field is set.
        initTiltBar();
        initView();
        initData();
        initListener();
    }


    private void initView() {
        mLLUserSettingTitle = (LinearLayout) findViewById(R.id.ll_user_bind_phone_title);
        // The title widgets are searched inside the title container, so ids such as back and
        // right_title resolve within that included layout.
        mIvBack = (ImageView) mLLUserSettingTitle.findViewById(R.id.back);
        mTvTitleName = (TextView) mLLUserSettingTitle.findViewById(R.id.titleName);
        mRcyclingImageView = (ImageView) mLLUserSettingTitle.findViewById(R.id.order_title);
        mTvRightView = (TextView) mLLUserSettingTitle.findViewById(R.id.right_title);

        mEtPhoneText = (EditText) findViewById(R.id.et_phone_text);
        mEtVercodeText = (EditText) findViewById(R.id.et_vercode_text);
        mRcyclingClear = (ImageView) findViewById(R.id.recycle_clear);
        mTvVercodeSent = (TextView) findViewById(R.id.tv_vercode_sent);
        mBtGetVercode = (Button) findViewById(R.id.bt_get_vercode);

        // The right-hand title text is shown because it acts as the submit button, labelled "next"
        // or "commit" by initTitle.
        mRcyclingImageView.setVisibility(View.GONE);
        mTvRightView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        mMemberManager = MemberManager.getInstance();
        // Reset before initTitle runs, because the static flag could still hold true from an
        // earlier instance of this screen.
        bindPhoneFlag = false;
        /** 初始化标题栏 */
        initTitle();

        /****A TimeCount object which counts down from one minute ****/
        mTimeCount = new TimeCount(60000, 1000);
        mNetManager = new NetManager(mContext);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvRightView.setOnClickListener(this);
        mRcyclingClear.setOnClickListener(this);
        mBtGetVercode.setOnClickListener(this);
        /**添加输入框的内容改变监听**/
        initAddTextWatcherListener();
    }

    /**
     * 用户设置：添加输入框的内容改变监听
     */
    private void initAddTextWatcherListener() {
        // Any edit to the number hides the "code sent" notice, since that notice belonged to the
        // previous input; afterTextChanged shows the clear icon only while the field holds at
        // least one character.
        mEtPhoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvVercodeSent.setVisibility(View.INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, deleting the last digit gives length 0, and the icon becomes
                // INVISIBLE, so it keeps its layout space.
                if (s.length() > 0) {
                    mRcyclingClear.setVisibility(View.VISIBLE);
                } else {
                    mRcyclingClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Editing the code also hides the "code sent" notice; nothing else reacts to this field.
        mEtVercodeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                mTvVercodeSent.setVisibility(View.INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed on every click, so later checks see " 138 " as "138"
        // and a blank-only entry as empty.
        String phoneNumber = mEtPhoneText.getText().toString().trim();
        String vercode = mEtVercodeText.getText().toString().trim();
        switch (v.getId()) {
            case R.id.recycle_clear:
                mEtPhoneText.setText("");
                break;
            case R.id.bt_get_vercode:
                // isFastDoubleClick drops a quick repeated tap, so a second countdown and request
                // are not started.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                if (isPhoneNull(phoneNumber))
                    return;
                // Only the character count is checked: a 10-character entry shows
                // phone_format_wrong, and any 11-character entry passes.
                if (phoneNumber.trim().length() != 11) {
                    CommonUtil.showToast(mContext, R.string.phone_format_wrong);
                    return;
                }
                // The countdown starts before the request is queued; getVercodeErrorMessage
                // cancels it again when the server reports failure.
                mTimeCount.start();
                getVercode(phoneNumber);
                break;
            case R.id.back:// return back
                hideKeyboard();
                finish();
                break;
            case R.id.right_title:
                mTvVercodeSent.setVisibility(View.INVISIBLE);
                if (isPhoneNull(phoneNumber))
                    return;
                if (isVercodeNull(vercode))
                    return;
                // With the flag set, the code is sent straight to bindMobile; otherwise
                // checkVerCode verifies it first and, on success, jumpNext moves to the next
                // screen.
                if (bindPhoneFlag) {
                    bindMobile(phoneNumber, vercode);
                    return;
                }
                checkVerCode(phoneNumber, vercode);
                break;
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        mTvTitleName.setText(R.string.account_bind_phone);
        if ((mMemberManager.getPhone() != null && !mMemberManager.getPhone().trim().toString().equals(""))
                || (mMemberManager.getEmail() != null && !mMemberManager.getEmail().trim().toString().equals(""))) {
            mTvRightView.setText(R.string.account_commit_phone);
            bindPhoneFlag = true;
        } else {
            mTvRightView.setText(R.string.account_next_prompt);
        }
    }

    /**
     * 验证手机号码是否为空
     */
    private boolean isPhoneNull(String phoneNumber) {
        // Callers pass already-trimmed text, so an input of spaces only also shows the
        // please-enter toast here.
        if (phoneNumber == null || phoneNumber.equals("")) {
            CommonUtil.showToast(mContext, R.string.please_enter_the_phone_number);
            return true;
        }
        return false;
    }

    /**
     * 验证码是否为空
     */
    private boolean isVercodeNull(String verCode) {
        if (verCode == null || verCode.equals("")) {
            CommonUtil.showToast(mContext, R.string.please_enter_the_ver_code);
            return true;
        }
        return false;
    }

    /**
     * 获取验证码
     */
    private void getVercode(String phoneNumber) {
        if (mNetManager.isOpenNetwork()) {
            // The task is built with the number and type "4", the same type value the check
            // request signs; UI changes inside the callback are posted with runOnUiThread, so
            // views are touched on the UI thread whichever thread delivers the result.
            GetVercodeTask getVercodeTask = new GetVercodeTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask taskRef, String jsonData, long dataStringSiz) {
                    try {
                        // If isSuccessful throws JSONException, the exception is only printed, and
                        // neither the notice nor the button changes.
                        if (BaseNetJsonTask.isSuccessful(jsonData)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTvVercodeSent.setVisibility(View.VISIBLE);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getVercodeErrorMessage(jsonData);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConnectionError(ProjProtocolTask taskRef, Exception exception) {
                    // Connection failures are only printed, so the notice stays hidden and the
                    // countdown keeps running.
                    exception.printStackTrace();
                }
            }, phoneNumber, "4");
            ProjTaskHandler.getInstance().addTask(getVercodeTask);
        } else {
            // With no open network nothing is queued; only the network-error toast is shown.
            CommonUtil.showToast(SettingBindPhoneActivity.this, R.string.err_net_toast);
        }

    }

    /**
     * 获取验证码步骤出错信息
     */
    private void getVercodeErrorMessage(String jsonData) {
        mTvVercodeSent.setVisibility(View.INVISIBLE);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // The timer is cancelled and the button restored to its first label and background, so
            // the user can ask again at once. This happens only after the response has parsed as
            // JSON; if parsing fails, the catch skips the reset.
            mTimeCount.cancel();
            mBtGetVercode.setClickable(true);
            mBtGetVercode.setText(getResources().getString(R.string.get_ver_code));
            mBtGetVercode.setBackgroundResource(R.drawable.button_selector);
            if (jsonObject != null) {
                // getString throws when error_desc is absent, so in that case the button is reset
                // but no toast appears.
                String errorDesc = jsonObject.getString("error_desc");
                CommonUtil.showToast(mContext, errorDesc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证验证码是否正确
     */
    private void checkVerCode(final String phoneNumber, final String verCode) {
        // Posts with request code 2 and the tag "checkVercode", which onDestroy uses to cancel it.
        // Status 1 moves on, status 0 shows the server's error_desc, and any other status or a
        // network error has no visible effect.
        JsonVolleyRequest.requestPost(getApplicationContext(), setParseCheckVerCode(phoneNumber, verCode),
                ConstServer.getBaseAppUrl() + "/user/checkVerCode", 2, new VolleyPostListner() {
                    @Override
                    public void volleyPostSuccess(int requestCode, JSONObject result) {
                        if (result != null) {
                            try {
                                int status = result.getInt("status");
                                if (status == 1) {
                                    jumpNext();
                                } else if (status == 0) {
                                    mTvVercodeSent.setVisibility(View.INVISIBLE);
                                    String errorDesc = result.getString("error_desc");
                                    CommonUtil.showToast(mContext, errorDesc);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void volleyPostError(int requestCode, VolleyError error) {

                    }
                }, null, "checkVercode");

    }

    /**
     * 绑定手机号码
     */
    private void bindMobile(final String phoneNumber, final String verCode) {
        // Posts with request code 3 and the tag "bindMobile", which onDestroy cancels. The
        // parameters carry the session id, so the member must be signed in.
        JsonVolleyRequest.requestPost(getApplicationContext(), setParseBindMobile(phoneNumber, verCode),
                ConstServer.getBaseAppUrl() + "/user/bindMobile", 3, new VolleyPostListner() {
                    @Override
                    public void volleyPostSuccess(int requestCode, JSONObject result) {
                        try {
                            if (result != null) {
                                int status = result.getInt("status");
                                if (status == 1) {
                                    // optString gives "" when the key is missing, so a success
                                    // without a message still shows a toast.
                                    String error_desc = result.optString("error_desc");
                                    // Checked before setPhone overwrites the phone, so
                                    // ResetPasswordActivity opens only for a member who had no
                                    // phone before this bind, that is, one who reached this path
                                    // through an email.
                                    if (TextUtils.isEmpty(mMemberManager.getPhone())) {
                                        resetPass(phoneNumber);
                                    }
                                    mMemberManager.setPhone(phoneNumber);
                                    // Result 19 tells the calling screen that the phone was bound.
                                    setResult(19);
                                    hideKeyboard();
                                    // The "result" field is itself a JSON string and is parsed a
                                    // second time. For example, with a stored total of 120 and
                                    // points 5, the total becomes 125 and the toast shows "+5".
                                    JSONObject resultObject = new JSONObject(result.getString("result"));
                                    int points = resultObject.getInt("points");
                                    if (points != 0) {
                                        mMemberManager.setMyPoint(mMemberManager.getMyPoint() + points);
                                        CommonUtil.showPointToast(SettingBindPhoneActivity.this, error_desc, "+" + points);
                                    } else {
                                        CommonUtil.showToast(SettingBindPhoneActivity.this, error_desc);
                                    }
                                    finish();
                                } else if (status == 0) {
                                    mTvVercodeSent.setVisibility(View.INVISIBLE);
                                    String errorDesc = result.getString("error_desc");
                                    CommonUtil.showToast(mContext, errorDesc);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void volleyPostError(int requestCode, VolleyError error) {

                    }
                }, null, "bindMobile");
    }

    /**
     * Opens the reset-password screen for the new number, with isRegister false and request code
     * 3.
     */
    private void resetPass(String phoneNumber) {
        Intent settingResetPasswordIntent = new Intent(this, ResetPasswordActivity.class);
        settingResetPasswordIntent.putExtra("userName", phoneNumber);
        settingResetPasswordIntent.putExtra("isRegister", false);
        startActivityForResult(settingResetPasswordIntent, 3);
    }

    /**
     * 获取验证码的网络请求参数
     */
    private LinkedHashMap<String, String> setParseGetVerCode(String phoneNumber) {
        // Seconds since the epoch, truncated by integer division: 1234567 ms gives "1234".
        long timeDate = System.currentTimeMillis() / 1000;
        String timezoneid = PostsManage.getInstence(getApplication()).getTimeZoneText();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("areaCode", "86");
        params.put("time", timeDate + "");
        params.put("timezone", timezoneid);
        params.put("type", "4");
        params.put("username", phoneNumber);
        // The sign is computed from the map before it is added, so it covers every earlier entry
        // in insertion order; LinkedHashMap keeps that order fixed, and reordering the puts would
        // change the signature.
        params.put("sign", CommonUtil.post4linkedHashMap2String(params));
        return params;
    }

    /**
     * 验证验证码的网络请求参数
     */
    private LinkedHashMap<String, String> setParseCheckVerCode(String phoneNumber, String verCode) {
        long timeDate = System.currentTimeMillis() / 1000;
        String timezoneid = PostsManage.getInstence(getApplication()).getTimeZoneText();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Same scheme as the get-code parameters, but the code replaces areaCode, and the sign
        // again covers the entries in the order they are put.
        params.put("code", verCode);
        params.put("time", timeDate + "");
        params.put("timezone", timezoneid);
        params.put("type", "4");
        params.put("username", phoneNumber);
        params.put("sign", CommonUtil.post4linkedHashMap2String(params));
        return params;
    }

    /**
     * 绑定手机号码的网络请求参数
     */
    private LinkedHashMap<String, String> setParseBindMobile(String phoneNumber, String verCode) {
        // The session id, channel and app version lead the parameters, followed by the fixed area
        // code "86"; all of them go into the sign that is appended last.
        String sid = mMemberManager.getSid();
        long timeDate = System.currentTimeMillis() / 1000;
        String timezoneid = PostsManage.getInstence(getApplication()).getTimeZoneText();
        String versionText = PostsManage.getVersionName();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("sid", sid);
        params.put("areaCode", "86");
        params.put("mobile", phoneNumber);
        params.put("code", verCode);
        params.put("channels", ConstServer.CHANNELSVALUE);
        params.put("version", versionText);
        params.put("time", timeDate + "");
        params.put("timezone", timezoneid);
        params.put("sign", CommonUtil.post4linkedHashMap2String(params));
        return params;
    }

    /**
     * Before opening the next screen, the form is cleared, the timer cancelled and the button
     * restored, so returning here shows a fresh form. The trimmed number and area code "86" are
     * passed on with request code 6.
     */
    private void jumpNext() {
        hideKeyboard();
        Intent intent = new Intent(this, SettingResetPasswordActivity.class);
        intent.putExtra("phone", mEtPhoneText.getText().toString().trim());
        intent.putExtra("areaCode", "86");
        mEtVercodeText.setText("");
        mTimeCount.cancel();
        mBtGetVercode.setClickable(true);
        mBtGetVercode.setText(getResources().getString(R.string.get_ver_code));
        mBtGetVercode.setBackgroundResource(R.drawable.button_selector);
        startActivityForResult(intent, 6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode, so result 17 from any screen this one
        // started is handled the same way: it is forwarded to the caller and this screen closes.
        switch (resultCode) {
            case 17:
                setResult(17);
                if (data != null) {
                    String error_desc = data.getStringExtra("error_desc");
                    int points = data.getIntExtra("points", 0);
                    // A points toast is shown only when more than 0 points arrived together with a
                    // non-empty message; a missing extra defaults to 0 and shows nothing.
                    if ((points > 0) && !TextUtils.isEmpty(error_desc)) {
                        CommonUtil.showPointToast(mContext, error_desc, "+" + points);
                    }
                }
                hideKeyboard();
                finish();
                break;
        }
    }

    /**
     * 使用Android提供的CountDownTimer实现验证码按钮的倒计时，它封装了开始计时、计时结束和间隔回调.
     */
    private class TimeCount extends CountDownTimer {

        /**
         * Built in initData with 60000 and 1000, which gives about one tick per second for a
         * minute.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// Parameters are: the number of milliseconds to the future,the interval
        }

        /**
         * Disables the button and shows the remaining seconds
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is applied again on every tick, so the button stays disabled for the
            // whole countdown even if other code re-enables it in between.
            mBtGetVercode.setClickable(false);// button is not clickable while counting down

            // Integer division truncates, so 59400 ms left shows 59; the closing ")" is appended
            // here, after the seconds unit.
            mBtGetVercode.setText(getResources().getString(R.string.again_to_get) + millisUntilFinished / 1000
                    + getString(R.string.second) + ")");
            mBtGetVercode.setBackgroundResource(R.drawable.new_gray_button_selector);
        }

        /**
         * Re-enables the button
         */
        @Override
        public void onFinish() { // Timer through, and enabled button anew
            // At normal expiry the button shows again_test, while a cancelled countdown shows
            // get_ver_code instead.
            mBtGetVercode.setClickable(true);// the button can be clicked again
            mBtGetVercode.setText(R.string.again_test);
            mBtGetVercode.setBackgroundResource(R.drawable.button_selector);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key hides the keyboard and closes the screen, and the event is still passed on
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // These tags match the ones passed to requestPost in checkVerCode and bindMobile, so any
        // requests still pending from this screen are cancelled as it is destroyed.
        Yoga.getInstance().cancelPendingRequests("bindMobile");
        Yoga.getInstance().cancelPendingRequests("checkVercode");
        super.onDestroy();
    }
}
