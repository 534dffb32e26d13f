/*
 * Lets a user reset a password by phone: enter a number, request a verification code, enter it and
 * continue to SitePasswordActivity. Clicks on back, clear, get-code and next are routed through
 * RxView to accept, which validates input with phoneUnavailable and codeUnavailable and writes
 * problems to mTvError. accept starts the 60-second TimeCount that locks the get-code button, then
 * getVercode queues the code request with ProjTaskHandler. checkVerCode posts the code with
 * JsonVolleyRequest and on a reply stops that timer and may open the next screen; every network
 * callback moves its view work onto the UI thread with runOnUiThread.
 */
package com.rendalor.cn.module.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.RxView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.NetManager;
import com.rendalor.cn.model.Wrapper;
import com.rendalor.cn.netrequest.GetVercodeTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.PhoneNumberFormattingTextWatcher;
import com.google.gson.Gson;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过手机找回密码的页面
 */
public class FindPasswordActivity extends BasicActivity implements RxView.Consumer<View> {

    private EditText mPhoneText;
    private EditText mVerCode;
    private TextView mTvError;
    private Button mGetCodeButton;
    private Button mNextStep;
    private ImageView mClear;
    private ImageView mIvBack;
    private TextView mTitle;
    /**
     * Shared by accept, both network callbacks and TimeCount; null until the first get-code click
     * and replaced by a new timer on each later one.
     */
    private TimeCount mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        assignViews();
        initListener();
        // The result is set as soon as the screen opens, so the caller gets RESULT_OK however this
        // screen is later closed.
        setResult(RESULT_OK);
    }

    private void assignViews() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.reset_password);
        mIvBack = (ImageView) findViewById(R.id.back);
        findViewById(R.id.next).setVisibility(View.GONE);
        mPhoneText = (EditText) findViewById(R.id.phone_text);
        mClear = (ImageView) findViewById(R.id.clear);
        mVerCode = (EditText) findViewById(R.id.ver_code);
        mGetCodeButton = (Button) findViewById(R.id.get_code_button);
        mTvError = (TextView) findViewById(R.id.tv_error);
        mNextStep = (Button) findViewById(R.id.next_step);
    }

    private void initListener() {
        RxView.clicks(mIvBack).subscribe(this);
        RxView.clicks(mNextStep).subscribe(this);
        RxView.clicks(mGetCodeButton).subscribe(this);
        RxView.clicks(mClear).subscribe(this);
        // A second watcher is added below; both run on every edit of the phone field.
        mPhoneText.addTextChangedListener(new PhoneNumberFormattingTextWatcher(mPhoneText));
        mPhoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvError.setText("");
                }
            }
        });
        mVerCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvError.setText("");
                }
            }
        });
        mPhoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This checks the raw text, which may hold the spaces accept strips before
                // validating; for example 11 digits with two spaces give 13 characters here and 11
                // in phoneUnavailable.
                mGetCodeButton.setEnabled(mPhoneText.getText().length() == 13);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field through the clear icon hides the icon again through this
                // callback and disables get-code.
                mClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        mVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next is only marked selected, not enabled, and this is re-evaluated only when
                // the code field changes; accept validates both fields again on click.
                mNextStep.setSelected(mPhoneText.getText().length() >= 13 && mVerCode.getText().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void accept(View view) throws Exception {
        // Clicks from the four subscribed views arrive here; any other id is ignored.
        switch (view.getId()) {
            case R.id.back://返回键
                hideKeyboard();
                finish();
                break;
            case R.id.get_code_button:
                String phone = mPhoneText.getText().toString().replace(" ", "");
                if (!phoneUnavailable(phone)) {
                    if (NetManager.getInstance().isOpenNetWork()) {
                        // The countdown starts before the request is sent: 60000 ms in total with
                        // a tick every 1000 ms, each tick keeping the button unclickable. A failed
                        // reply cancels it; a connection error leaves it running until it
                        // finishes.
                        mTimeCount = new TimeCount(60000, 1000);
                        mTimeCount.start();
                        mTvError.setText("");
                        getVercode(phone);
                    } else {
                        CommonUtil.showToast(this, R.string.err_net_toast);
                    }
                }
                break;
            case R.id.next_step://下一步
                String phoneStr = mPhoneText.getText().toString().replace(" ", "");
                String verCode = mVerCode.getText().toString().replace(" ", "");
                // phoneUnavailable runs first, so with a bad phone the code is not checked and
                // mTvError shows only the phone message.
                if (!phoneUnavailable(phoneStr) && !codeUnavailable(verCode)) {
                    Stat.stat(this, "forgetpwd_operation");
                    hideKeyboard();
                    mTvError.setText("");
                    checkVerCode(phoneStr, verCode);
                }
                break;
            case R.id.clear:
                mPhoneText.setText("");
                break;
        }
    }

    /**
     * Returns true when the stripped phone is empty or not exactly 11 characters and writes the
     * matching message to mTvError; a valid number leaves the current error text untouched.
     */
    private boolean phoneUnavailable(String phone) {
        boolean unavailable = false;
        if (phone.length() == 0) {
            unavailable = true;
            mTvError.setText(R.string.please_enter_the_phone_number);
        } else if (phone.length() != 11) {
            unavailable = true;
            mTvError.setText(R.string.err_phone_number_count);
        }
        return unavailable;
    }

    /**
     * Only emptiness is checked; whether the code is right is left to the server in checkVerCode.
     */
    private boolean codeUnavailable(String verCode) {
        boolean unavailable = false;
        if (verCode.length() == 0) {
            unavailable = true;
            mTvError.setText(R.string.please_enter_the_ver_code);
        }
        return unavailable;
    }

    /**
     * 获得验证码
     */
    private void getVercode(final String usermae) {
        showOrHideLoadingDialog(true);
        GetVercodeTask task = new GetVercodeTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String json, long datalength) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The dialog is hidden before parsing, so a parse failure cannot leave
                            // it on screen.
                            showOrHideLoadingDialog(false);
                            Wrapper wrapper = new Gson().fromJson(json, Wrapper.class);
                            // error_code 0 means the code was sent; any other value cancels the
                            // countdown and restores the button so the user can retry at once,
                            // showing error_desc.
                            if (wrapper.error_code == 0) {
                                mVerCode.requestFocus();
                                mVerCode.setFocusable(true);
                                CommonUtil.showToast(mContext, getResources().getString(R.string.ver_code_sail_text));
                            } else {
                                if (mTimeCount != null) {
                                    mTimeCount.cancel();
                                }
                                mGetCodeButton.setClickable(true);
                                mGetCodeButton.setText(getResources().getString(R.string.get_ver_code));
                                mTvError.setText(wrapper.error_desc);
                            }
                        } catch (Exception e) {
                            // Malformed JSON, or a null Wrapper from Gson on an empty reply, ends
                            // up here; the error is only printed and the button state is left as
                            // it was.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception paramException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        ShowToast(getString(R.string.err_net_toast));
                    }
                });
            }

        }, usermae, "2");
        ProjTaskHandler.getInstance().addTask(task);
    }

    /**
     * 检查验证码是否正确
     */
    private void checkVerCode(final String phone, String verCode) {
        showOrHideLoadingDialog(true);
        // Posts the map from setParseCheckVerCode with request id 1 and tag "checkVerCode"; this
        // reply is read from its status field, not from error_code as in getVercode.
        JsonVolleyRequest.requestPost(getApplicationContext(), setParseCheckVerCode(phone, verCode),
                ConstServer.getBaseAppUrl() + "/user/checkVerCode", 1,
                new VolleyPostListner() {
                    @Override
                    public void volleyPostSuccess(int requestId, JSONObject jsonObject) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showOrHideLoadingDialog(false);
                                    if (mTimeCount != null) {
                                        mTimeCount.cancel();
                                        // CountDownTimer.cancel does not call onFinish, so it is
                                        // called directly to make the button clickable again with
                                        // the retry text.
                                        mTimeCount.onFinish();
                                    }
                                    // Cleared on every successful reply, accepted or rejected, so
                                    // a retry needs the code typed again.
                                    mVerCode.setText("");
                                    int status = jsonObject.getInt("status");
                                    // status 1 opens SitePasswordActivity for this phone with the
                                    // reset-password title; status 0 shows error_desc; any other
                                    // status shows nothing. A missing status or error_desc raises
                                    // JSONException, which is only printed.
                                    if (status == 1) {
                                        Intent intent = SitePasswordActivity.createIntent(
                                                FindPasswordActivity.this, phone,
                                                getResources().getString(R.string.reset_password), false);
                                        // Forwards the EXTRA_RESTART flag this screen was started
                                        // with, false when absent.
                                        intent.putExtra("EXTRA_RESTART", getIntent().getBooleanExtra("EXTRA_RESTART", false));
                                        startActivity(intent);
                                    } else if (status == 0) {
                                        String errorInfo = jsonObject.getString("error_desc");
                                        mTvError.setText(errorInfo);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void volleyPostError(int requestId, VolleyError volleyError) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showOrHideLoadingDialog(false);
                                ShowToast(getString(R.string.err_net_toast));
                            }
                        });
                    }
                }, null, "checkVerCode");
    }

    /**
     * 验证接口post参数封装
     */
    private LinkedHashMap<String, String> setParseCheckVerCode(String username, String code) {
        // Time is in whole seconds, and type is always "2".
        long timeDate = System.currentTimeMillis() / 1000;
        String type = 2 + "";
        String timeZone = CommonUtil.getTimeZoneText();
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("code", code);
        map.put("time", timeDate + "");
        map.put("timezone", timeZone);
        map.put("type", type);
        map.put("username", username);
        // sign is computed from the five entries already present and put last; a field added after
        // this line would not be covered by it.
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        return map;
    }

    /**
     * Each tick keeps the get-code button unclickable and shows the remaining seconds; onFinish
     * makes it clickable again with the retry text.
     */
    private class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            mGetCodeButton.setText(getString(R.string.again_test));
            mGetCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetCodeButton.setClickable(false);
            // Seconds come from integer division, so 45600 ms left shows 45.
            mGetCodeButton.setText(getResources().getString(R.string.again_to_get) + millisUntilFinished / 1000
                    + getString(R.string.second) + ")");
        }
    }
}
