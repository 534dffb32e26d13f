/*
 * Runs the first step of a password reset: the phone number from MemberManager is shown, a
 * verification code is requested for it, and the code the user types is checked with the server.
 * All three button clicks go through RxView into accept, which dispatches on view id. Requesting a
 * code starts a 60-second TimeCount that locks the button and counts down on its label; the
 * responses from both requests may stop or reset that timer. Network callbacks switch to the UI
 * thread with runOnUiThread before touching views, and a check status of 1 opens
 * ResetPasswordActivity with the phone and code.
 */
package com.rendalor.cn.module.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.widget.RxView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.Wrapper;
import com.rendalor.cn.netrequest.GetVercodeTask;
import com.rendalor.cn.utils.CommonUtil;
import com.google.gson.Gson;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BasicActivity implements RxView.Consumer<View> {

    private TextView mTitle;
    private ImageView mIvBack;
    private TextView mTvPhone;
    private EditText mVerCode;
    private Button mGetCodeButton;
    private TextView mTvError;
    private Button mNextStep;
    /**
     * Null until the first code request, replaced on every request, and cancelled by the response
     * handlers.
     */
    private TimeCount mTimeCount;

    public static Intent createIntent(Context context) {
        return new Intent(context, ForgetPasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        assignViews();
        initListener();
        // Runs after assignViews, so this replaces the title text set there.
        mTitle.setText(R.string.reset_password);
    }

    private void assignViews() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.use_phone_reset_password);
        mIvBack = (ImageView) findViewById(R.id.back);
        // Hides the view with id next; this screen advances through next_step instead.
        findViewById(R.id.next).setVisibility(View.GONE);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mVerCode = (EditText) findViewById(R.id.ver_code);
        mGetCodeButton = (Button) findViewById(R.id.get_code_button);
        mTvError = (TextView) findViewById(R.id.tv_error);
        mNextStep = (Button) findViewById(R.id.next_step);
        // The phone comes from the member record and is not typed here; accept strips its spaces
        // before sending.
        mTvPhone.setText(MemberManager.getInstance().getPhone());
        mGetCodeButton.setEnabled(true);
    }

    private void initListener() {
        // Each subscription passes the clicked view to accept, which tells the three apart by id.
        RxView.clicks(mIvBack).subscribe(this);
        RxView.clicks(mNextStep).subscribe(this);
        RxView.clicks(mGetCodeButton).subscribe(this);

        // Focusing or tapping the code field clears any earlier error, so a stale message does not
        // sit beside a new entry.
        mVerCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                mTvError.setText("");
            }
        });
        mVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvError.setText("");
            }
        });
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.back:
                hideKeyboard();
                finish();
                break;
            case R.id.get_code_button:
                // Spaces are removed before sending, so a displayed "12 34" is sent as "1234".
                String textPhone = mTvPhone.getText().toString().replace(" ", "");
                // The countdown starts before the request goes out, locking the button for 60000
                // ms with a tick every 1000 ms; a rejected request cancels it in getVercode.
                mTimeCount = new TimeCount(60000, 1000);
                mTimeCount.start();
                mTvError.setText("");
                getVercode(textPhone);
                break;
            case R.id.next_step:
                // Reuses the textPhone variable declared in the get_code_button case, since all
                // cases share the switch block's scope.
                textPhone = mTvPhone.getText().toString().replace(" ", "");
                String ver = mVerCode.getText().toString().replace(" ", "");
                // Only a non-empty code is sent; codeUnavailable shows the error for an empty one.
                if (!codeUnavailable(ver)) {
                    hideKeyboard();
                    mTvError.setText("");
                    checkVerCode(textPhone, ver);
                }
                break;
        }
    }

    /**
     * 验证码
     */
    private boolean codeUnavailable(String code) {
        // Only emptiness is checked: after accept strips spaces, "  " becomes "" and fails, while
        // a non-empty string of any length passes.
        boolean type = false;
        if (code.length() == 0) {
            mTvError.setText(R.string.please_enter_the_ver_code);
            type = true;
        }
        return type;
    }

    /**
     * 获取验证码
     */
    private void getVercode(String phone) {
        showOrHideLoadingDialog(true);
        // Passes "2" as the last argument, the same value checkVerCode posts as "type".
        GetVercodeTask infoTask = new GetVercodeTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, final String jsonStr, final long receiveDataSize) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Hiding the dialog first closes it even when the parsing below throws
                            // and lands in the catch.
                            showOrHideLoadingDialog(false);
                            Gson gson = new Gson();
                            Wrapper wrapper = gson.fromJson(jsonStr, Wrapper.class);
                            // On error_code 0 only a toast is shown and the countdown keeps
                            // running; otherwise the timer is cancelled and the button regains its
                            // original label and clickability so the user can ask again.
                            if (wrapper.error_code == 0) {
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
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onConnectionError(ProjProtocolTask t, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        ShowToast(getString(R.string.err_net_toast));
                    }
                });
            }
        }, phone, "2");
        // Queues the task on ProjTaskHandler's singleton instance; results come back through the
        // listener above.
        ProjTaskHandler.getInstance().addTask(infoTask);
    }


    private void checkVerCode(final String phone, String vercode) {
        showOrHideLoadingDialog(true);

        // A LinkedHashMap keeps insertion order, so the input to the signature follows these puts:
        // code, time, timezone, type, username.
        LinkedHashMap<String, String> paramsPost = new LinkedHashMap<>();
        paramsPost.put("code", vercode);
        // Seconds by integer division of the millisecond clock, for example 5999 ms gives "5".
        paramsPost.put("time", System.currentTimeMillis() / 1000 + "");
        paramsPost.put("timezone", CommonUtil.getTimeZoneText());
        paramsPost.put("type", "2");
        paramsPost.put("username", phone);
        // The sign is computed before it is added, so it covers only the five fields above and not
        // itself.
        paramsPost.put("sign", CommonUtil.post4linkedHashMap2String(paramsPost));
        JsonVolleyRequest.requestPost(getApplicationContext(), paramsPost, ConstServer.getBaseAppUrl() + "/user/checkVerCode", 1,
                new VolleyPostListner() {
                    @Override
                    public void volleyPostSuccess(int whichAction, final JSONObject jsonObj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showOrHideLoadingDialog(false);
                                    // Calling onFinish by hand after cancel resets the button at
                                    // once; cancel alone would leave the countdown label and the
                                    // unclickable state in place.
                                    if (mTimeCount != null) {
                                        mTimeCount.cancel();
                                        mTimeCount.onFinish();
                                    }
                                    // The field is cleared before status is read, so the user must
                                    // re-enter a code after any server reply.
                                    mVerCode.setText("");
                                    int status = jsonObj.getInt("status");
                                    // Status 1 moves on to ResetPasswordActivity and status 0
                                    // shows the server's error_desc; other values change nothing
                                    // beyond the cleared field. A missing "status" key throws
                                    // JSONException into the catch.
                                    if (status == 1) {
                                        Intent intent = ResetPasswordActivity.createIntent(ForgetPasswordActivity.this, phone, vercode);
                                        startActivity(intent);
                                    } else if (status == 0) {
                                        String errorInfo = jsonObj.getString("error_desc");
                                        mTvError.setText(errorInfo);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void volleyPostError(int whichAction, VolleyError e) {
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
     * Drives the label and clickability of the get-code button during the wait before another
     * request, working directly on this activity's button field.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Reached both when the countdown expires and when checkVerCode calls it by hand after
         * cancelling.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            mGetCodeButton.setText(getString(R.string.again_test));
            mGetCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mGetCodeButton.setClickable(false);
            // Integer division floors the seconds: with 59400 ms left the label shows 59, followed
            // by the second string and a closing parenthesis.
            mGetCodeButton.setText(getResources().getString(R.string.again_to_get) + millisUntilFinished / 1000 + getString(R.string.second) + ")");
        }
    }

}
