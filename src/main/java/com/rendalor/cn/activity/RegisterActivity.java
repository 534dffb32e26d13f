/*
 * Handles phone-number sign-up. The user enters a phone number, asks for an SMS verification code,
 * types the code in and submits it for checking. A code request goes through a GetVercodeTask
 * queued on ProjTaskHandler and starts a 60-second lock on the request button. The check goes
 * through a signed Volley POST to /user/checkVerCode. When the check passes, the code field and
 * countdown are reset and ResetPasswordActivity opens in register mode with request code 1. A
 * RESULT_OK from it is passed back and this screen closes.
 */
package com.rendalor.cn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.NetManager;
import com.rendalor.cn.netrequest.BaseNetJsonTask;
import com.rendalor.cn.netrequest.GetVercodeTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PostsManage;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves the back, next step, clear, get-code and user-case views, and onClick
 * dispatches on the view id.
 */
public class RegisterActivity extends BasicActivity implements View.OnClickListener {
    private EditText verCode;
    private EditText phone;
    private Button getCodeBt;
    /**
     * Locks the get-code button between requests; it is cancelled whenever the button must become
     * usable again early.
     */
    private TimeCount time;
    private Button next_step;
    private ImageView clearEdit;
    ProgressDialog progressDialog;
    /**
     * Shared singleton that receives the phone number when the check parameters are built.
     */
    MemberManager _memberManager;
    private NetManager mNetManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.register);

        initTiltBar();
        _memberManager = MemberManager.getInstance();
        setTitle();
        findViewByID();
        // 60000 ms in total with 1000 ms ticks, so the button label counts down for about sixty
        // ticks before onFinish re-enables it.
        time = new TimeCount(60000, 1000);
        mNetManager = new NetManager((mContext));
        // Records a statistics event with the fixed key passed here.
        Stat.stat(getApplicationContext(), "002");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    /**
     * The title-bar next text is wired but set to GONE, so the in-layout next_step button is the
     * visible way to submit.
     */
    private void setTitle() {
        TextView title = (TextView) findViewById(R.id.title);
        TextView next = (TextView) findViewById(R.id.next);
        next.setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(this);
        title.setText(getString(R.string.sign_up));
        next.setText(getString(R.string.next_step));
        next.setOnClickListener(this);
    }

    private void findViewByID() {
        phone = (EditText) findViewById(R.id.phone_text);
        verCode = (EditText) findViewById(R.id.ver_code);
        getCodeBt = (Button) findViewById(R.id.get_code_button);
        next_step = (Button) findViewById(R.id.next_step);
        next_step.setOnClickListener(this);
        clearEdit = (ImageView) findViewById(R.id.clear);
        findViewById(R.id.user_case).setOnClickListener(this);
        getCodeBt.setOnClickListener(this);
        clearEdit.setOnClickListener(this);
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Shows the clear icon only while the phone field has text; INVISIBLE keeps its layout
            // space when the field is empty.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearEdit.setVisibility(View.VISIBLE);
                } else {
                    clearEdit.setVisibility(View.INVISIBLE);
                }
                if (s.length() < 9) {
                }
            }
        });

        verCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() < 1) {
                }

            }
        });
    }


    /**
     * Installs a listener on the clear icon that empties the phone field; later taps on the icon
     * reach that listener instead of onClick.
     */
    private void initClear() {
        clearEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                phone.setText("");
            }
        });
    }

    private boolean isPhoneNotNull(String phoneNumber) {
        boolean isphoneNotNull = true;
        // Shows a toast and returns false for an empty number; callers pass getText().toString(),
        // so the argument is non-null.
        if (phoneNumber.equals("") || phoneNumber.length() == 0) {
            isphoneNotNull = false;
            ShowToast(getString(R.string.please_enter_the_phone_number));
        }
        return isphoneNotNull;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reads the phone text once, so every branch validates the same value.
        String item = phone.getText().toString();
        Log.i("", item);
        switch (id) {
            case R.id.back: {
                hideKeyboard();
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
            break;
            case R.id.next_step: {
                // Submitting needs a non-empty phone and a non-blank code; the 11-character length
                // check applies only when requesting a code.
                if (isPhoneNotNull(item)) {
                    if (verCodeNotNull()) {
                        checkVerCode(phone.getText().toString(), verCode.getText().toString());
                    } else {
                        ShowToast(getString(R.string.please_enter_the_ver_code));
                    }
                }
            }
            break;
            case R.id.clear: {
                initClear();
            }
            break;
            case R.id.get_code_button: {
                // Drops rapid repeat taps before any validation or network use.
                if (!CommonUtil.isFastDoubleClick()) {
                    if (isPhoneNotNull(item)) {
                        // Only numbers of exactly 11 characters are sent; a 10-digit entry shows
                        // the count error toast and no timer starts.
                        if (item.length() == 11) {
//							用户注册
                            if (mNetManager.isOpenNetwork()) {
                                // The countdown starts before the request is sent, so the button
                                // locks at once; a server-reported error unlocks it in
                                // getVercodeErrorMessage.
                                time.start();
                                getVercode(item);
                            } else {
                                CommonUtil.showToast(RegisterActivity.this, R.string.err_net_toast);
                            }
                        } else {
                            ShowToast(getString(R.string.err_phone_number_count));
                        }
                    }
                }
            }
            break;
            case R.id.user_case: {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/cntos_1.html"));
                // NEW_TASK lets the viewer activity launch in its own task.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
            break;
            default:
                break;
        }
    }

    private void jumpNext() {
        // Returns the code field and the get-code button to their initial state before leaving, so
        // coming back shows a fresh form.
        verCode.setText("");
        time.cancel();
        getCodeBt.setClickable(true);
        getCodeBt.setText(getResources().getString(R.string.get_ver_code));
        getCodeBt.setBackgroundResource(R.drawable.vip_moth_selector_old);

        Intent intent = new Intent(this, ResetPasswordActivity.class);
        // These extras put ResetPasswordActivity into register mode and pass the verified phone as
        // userName.
        intent.putExtra("titleName", getString(R.string.create_password));
        intent.putExtra("icode", 1);
        intent.putExtra("userName", phone.getText().toString());
        intent.putExtra("isRegister", true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 closes this screen and passes RESULT_OK up
        // to whoever started it.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 验证验证码
     */
    private boolean verCodeNotNull() {
        boolean verCodeNotNull = false;
        String item = verCode.getText().toString();
        // Whitespace-only input such as "  " counts as empty because the check uses trim.
        if (item == null || item.trim().length() == 0) {
        } else {
            verCodeNotNull = true;
        }
        return verCodeNotNull;
    }

    private void getVercode(String phone) {
        // The task gets the phone number and type "1". Both result paths post their UI work with
        // runOnUiThread before they touch views or show toasts.
        GetVercodeTask task = new GetVercodeTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask ptt, final String json, long contentSize) {
                try {
                    // If isSuccessful throws JSONException, the exception is only printed, and no
                    // toast or button reset happens.
                    if (BaseNetJsonTask.isSuccessful(json)) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                CommonUtil.showToast(mContext, R.string.ver_code_sail_text);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                getVercodeErrorMessage(json);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask ptt, Exception e) {
                // Connection failures are only printed; the countdown keeps running until onFinish
                // unlocks the button.
                e.printStackTrace();
            }
        }, phone, "1");
        ProjTaskHandler.getInstance().addTask(task);
    }

    private void getVercodeErrorMessage(String jsonText) {
        // The JSONObject constructor runs first, so an unparsable body skips the button reset. A
        // parsed body unlocks the button before error_desc is read, so a missing key still leaves
        // the button usable.
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            time.cancel();
            getCodeBt.setClickable(true);
            getCodeBt.setText(this.getResources().getString(R.string.get_ver_code));
            getCodeBt.setBackgroundResource(R.drawable.vip_moth_selector_old);
            if (jsonObject != null) {
                String errorInfos = jsonObject.getString("error_desc");
                ShowToast(errorInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证码提交
     */
    private void checkVerCode(final String userName, final String auchCode) {
        // Posts with tag 1. Status 1 advances via jumpNext, status 0 toasts the server's
        // error_desc, and any other status is only logged. A transport error shows the generic
        // network toast.
        JsonVolleyRequest.requestPost(getApplicationContext(), setParseCheckVerCode(userName, auchCode),
                ConstServer.getBaseAppUrl() + "/user/checkVerCode", 1, new VolleyPostListner() {
                    @Override
                    public void volleyPostSuccess(int tag, JSONObject jsonObject) {
                        Log.d("onResponse", "response -> " + jsonObject);
                        try {
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                jumpNext();
                            } else if (status == 0) {
                                String errorInfo = jsonObject.getString("error_desc");
                                ShowToast(errorInfo);
                            }

                            Log.d("enterLoginInstatus", "status -> " + status);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("enterLoginInstatus", "error -> 1");
                        }
                    }

                    @Override
                    public void volleyPostError(int tag, VolleyError error) {
                        Log.i("error", error.toString());
                        ShowToast(getString(R.string.err_net_toast));
                    }
                }, null, "checkVerCode");
    }

    private LinkedHashMap<String, String> setParseGetVerCode(String phone) {

        long timeDate = System.currentTimeMillis() / 1000;
        String timeZone = PostsManage.getInstence(getApplication()).getTimeZoneText();
        String ditviceType = PostsManage.getDeviceType(this);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("areaCode", "86");
        map.put("time", timeDate + "");
        map.put("timezone", timeZone);
        map.put("type", "1");
        map.put("username", phone);
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        return map;
    }

    /**
     * Field order matters in this LinkedHashMap: sign is computed from the entries put before it,
     * so a field added after sign is left out of the signature.
     */
    private LinkedHashMap<String, String> setParseCheckVerCode(String userName, String auchCode) {

        // Seconds since the epoch, so for example 12345678 ms becomes 12345.
        long timeDate = System.currentTimeMillis() / 1000;
        String timeZone = PostsManage.getInstence(getApplication()).getTimeZoneText();
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("code", auchCode);
        map.put("time", timeDate + "");
        map.put("timezone", timeZone);
        map.put("type", "1");
        map.put("username", userName);
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        // Stores the phone in MemberManager while the request is being built, before the server
        // has accepted the code.
        _memberManager.setPhone(userName);
        return map;
    }

    /**
     * 显示网络链接设置菜单
     */
    @Override
    public void showNetErrDialog(boolean setNetSwitch) {

        // Ignores the caller's flag and always passes true to the base dialog.
        super.showNetErrDialog(true);
    }

    /**
     * Inner class so each tick can reach getCodeBt directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeBt.setText(getString(R.string.again_test));
            getCodeBt.setBackgroundResource(R.drawable.vip_moth_selector_old);
            getCodeBt.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeBt.setClickable(false);
            // Label is again_to_get, then the whole seconds left, then second and ")"; with 42500
            // ms left, integer division gives 42.
            getCodeBt.setText(getResources().getString(R.string.again_to_get) + millisUntilFinished / 1000 + getString(R.string.second) + ")");
            getCodeBt.setBackgroundResource(R.drawable.vip_moth_selector_old);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same slide-out animation as the title-bar back button, then the
        // event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

}
