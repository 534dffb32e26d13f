/*
 * Collects a new password, checks it locally, and then either stores it for a registration flow or
 * posts it to the server to reset an existing account. The activity is started through
 * createIntent, whose "phone", "title" and "register" extras set the title, the button label and
 * which branch the next-step click takes. Clicks on back, clear, visibility toggle and next-step
 * all arrive in accept, which dispatches on view id. In the reset branch, initParams builds a
 * signed parameter map, resetPassword posts it, and a status of 1 leads to showResetSuccess, whose
 * dialog routes the user back to NewLogInActivity.
 */
package com.rendalor.cn.module.sign;

import com.rendalor.h2.ui.sign.PerfectActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.RxView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.ActivityStack;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.YogaCommonDialog;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SitePasswordActivity extends BasicActivity implements RxView.Consumer<View> {
    private TextView mTitle;
    private ImageView mIvBack;
    private EditText mEtPassword;
    private ImageView mIvPasswordClear;
    private ImageView mIvPasswordSwitch;
    private TextView mTvError;
    private Button mNextStep;

    /**
     * The extra keys must match the ones read in assignViews and accept. The account goes under
     * "phone" and is later sent as "username" in the reset path. EXTRA_RESTART is not set here, so
     * it reads as false unless the caller adds it.
     */
    public static Intent createIntent(Context context, String account, String title, boolean register) {
        Intent intent = new Intent(context, SitePasswordActivity.class);
        intent.putExtra("phone", account);
        intent.putExtra("title", title);
        intent.putExtra("register", register);
        return intent;
    }

    /**
     * assignViews must run before initListener, because the listeners attach to the fields it
     * fills.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_password);
        assignViews();
        initListener();
    }

    private void assignViews() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getIntent().getStringExtra("title"));
        mIvBack = (ImageView) findViewById(R.id.back);
        // Hides the shared title-bar next view, since this screen uses its own next_step button.
        findViewById(R.id.next).setVisibility(View.GONE);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mIvPasswordClear = (ImageView) findViewById(R.id.iv_password_clear);
        mIvPasswordSwitch = (ImageView) findViewById(R.id.iv_password_switch);
        mTvError = (TextView) findViewById(R.id.tv_error);
        mNextStep = (Button) findViewById(R.id.next_step);
        // A register flow labels the button as a next step; a reset flow labels it as confirm.
        mNextStep.setText(getIntent().getBooleanExtra("register", false) ? R.string.next_step : R.string.confirm);

    }

    private void initListener() {
        RxView.clicks(mIvBack).subscribe(this);
        RxView.clicks(mIvPasswordClear).subscribe(this);
        RxView.clicks(mIvPasswordSwitch).subscribe(this);
        RxView.clicks(mNextStep).subscribe(this);

        // Focus and tap both clear any previous error and refresh the clear icon. The visibility
        // switch appears once the field is touched and is never hidden again here.
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mTvError.setText("");
                mIvPasswordClear.setVisibility(mEtPassword.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                mIvPasswordSwitch.setVisibility(View.VISIBLE);
            }
        });
        mEtPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvError.setText("");
                mIvPasswordClear.setVisibility(mEtPassword.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                mIvPasswordSwitch.setVisibility(View.VISIBLE);
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Selection depends on trimmed text, but the clear icon uses the raw length. So "
                // " leaves the button unselected while the clear icon still shows, because its
                // length of 3 is above 0.
                mNextStep.setSelected(!mEtPassword.getText().toString().trim().isEmpty());
                mIvPasswordClear.setVisibility(mEtPassword.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                mTvError.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only the four views subscribed in initListener reach this method. Any other id falls through
     * the switch and does nothing.
     */
    @Override public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.back:
                hideKeyboard();
                this.finish();
                break;
            case R.id.next_step:
                Stat.stat(SitePasswordActivity.this,"registersetpw_next_click");
                // Every space is removed before checking, so "ab c12 3" becomes "abc123", which
                // has six characters and passes.
                String resetPassword = mEtPassword.getText().toString().replace(" ", "");
                // passwordUnavailable writes the error text itself, so this branch only continues
                // when it returns false.
                if (!passwordUnavailable(resetPassword)) {
                    String phone = getIntent().getStringExtra("phone");
                    // The register branch makes no network call. It wipes the stored member data,
                    // saves the phone and password, and opens PerfectActivity with account type 0.
                    if (getIntent().getBooleanExtra("register", false)) {
                        Stat.stat(SitePasswordActivity.this,"registersetpw_next_success");
                        MemberManager memberManager = MemberManager.getInstance();
                        memberManager.clearShared();
                        memberManager.setPhone(phone);
                        memberManager.setPassword(resetPassword);
                        Intent intent = new Intent(SitePasswordActivity.this, PerfectActivity.class);
                        intent.putExtra("my_account_type", 0);
                        startActivity(intent);
                        // Clears the field so the entered password is gone if the user navigates
                        // back to this screen.
                        mEtPassword.setText("");
                    } else {
                        resetPassword(phone, resetPassword);
                    }
                }
                break;
            case R.id.iv_password_clear:
                mEtPassword.setText("");
                break;
            case R.id.iv_password_switch:
                // 129: hidden password text, 144: visible password text
                if (mEtPassword.getInputType() == 129) {
                    mEtPassword.setInputType(144);
                    // Changing the input type moves the cursor, so it is put back at the end of
                    // the text.
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    mIvPasswordSwitch.setImageResource(R.drawable.icon_eye_open);
                } else {
                    mEtPassword.setInputType(129);
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    mIvPasswordSwitch.setImageResource(R.drawable.icon_eye_close);
                }
                break;

        }
    }

    /**
     * Returns true when the password is rejected. Length is checked first, then a pattern of one
     * or more ASCII letters, digits or underscores. For example, "abc12" fails on length, "abc12!"
     * fails the pattern, and "abc_12" passes. There is no upper length limit, and the failure stat
     * is logged only for a pattern failure.
     */
    private boolean passwordUnavailable(String resetPassword) {
        if (resetPassword.length() < 6) {
            mTvError.setText(R.string.passwords_error);
            return true;
        }
        String regex = "^[a-z0-9A-Z_]+$";
        if (!resetPassword.matches(regex)) {
            mTvError.setText(getString(R.string.passwords_error));
            Stat.stat(SitePasswordActivity.this,"registersetpw_next_failure");
            return true;
        }
        return false;
    }

    /**
     * The loading dialog is shown before the post, and each callback hides it again on the UI
     * thread. The post uses request tag 1 and the name "setPassword".
     */
    private void resetPassword(final String phone, String resetPassword) {
        LinkedHashMap<String, String> mParams = initParams(phone, resetPassword);
        showOrHideLoadingDialog(true);
        JsonVolleyRequest.requestPost(this.getApplicationContext(), mParams, ConstServer.getBaseAppUrl() + "/user/resetPassword", 1, new VolleyPostListner() {
            @Override
            public void volleyPostSuccess(int tag, final JSONObject jsonObject) {
                SitePasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showOrHideLoadingDialog(false);
                            // A status of 1 shows the success dialog, and 0 shows the server's
                            // error_desc under the field. Any other status closes the loading
                            // dialog with no message. A missing key throws JSONException, which is
                            // only printed.
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                showResetSuccess(phone);
                            } else if (status == 0) {
                                String error_desc = jsonObject.getString("error_desc");
                                mTvError.setText(error_desc);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void volleyPostError(int tag, final VolleyError error) {
                SitePasswordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        ShowToast(getString(R.string.err_net_toast));
                    }
                });
            }
        }, null, "setPassword");
    }

    /**
     * The dialog is made non-cancelable below, so the user can only leave it through the single OK
     * button.
     */
    private void showResetSuccess(final String phone) {
        YogaCommonDialog dialog = new YogaCommonDialog.Builder(this)
                .setMessage(getString(R.string.cn_reset_password_success))
                .setType(YogaCommonDialog.DialogType.SINGLE)
                .setSignelText(getString(R.string.ok))
                .setSingleListener(new YogaCommonDialog.OnSingleClickListener() {
                    @Override
                    public void onClick() {
                        // When EXTRA_RESTART is true, every other activity on the stack is
                        // finished and a new login screen opens with the phone. Otherwise only
                        // existing login and FindPassword screens are finished before a fresh
                        // login starts. Both paths then finish this screen.
                        if (getIntent().getBooleanExtra("EXTRA_RESTART", false)) {
                            ActivityStack.finishOtherActivity(SitePasswordActivity.class.getName());
                            Intent intent = new Intent(mContext, NewLogInActivity.class);
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                            finish();
                        } else {
                            ActivityStack.finishActivity(NewLogInActivity.class.getName());
                            ActivityStack.finishActivity(FindPasswordActivity.class.getName());
                            Intent intent = new Intent(mContext, NewLogInActivity.class);
                            // EXTRA_RESTART is false in this branch, so false is always what gets
                            // forwarded here.
                            intent.putExtra("EXTRA_RESTART", getIntent().getBooleanExtra("EXTRA_RESTART", false));
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                            finish();
                        }

                    }
                }).builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * The time is in whole seconds. LinkedHashMap keeps the insertion order password, time,
     * timezone, username when the signature is computed. "sign" is added only after it is derived
     * from the other four entries.
     */
    private LinkedHashMap<String, String> initParams(String phone, String resetPassword) {
        long time = System.currentTimeMillis() / 1000;
        String timeZone = CommonUtil.getTimeZoneText();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("password", resetPassword);
        map.put("time", time + "");
        map.put("timezone", timeZone);
        map.put("username", phone);
        String sign = CommonUtil.post4linkedHashMap2String(map);
        map.put("sign", sign);
        // The password is written to MemberManager while the parameters are built, before the
        // request is sent, whatever the server later answers.
        MemberManager.getInstance().setPassword(resetPassword);
        return map;
    }

}
