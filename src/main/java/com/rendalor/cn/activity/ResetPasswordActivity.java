/*
 * Collects a new password twice and then, depending on the isRegister extra, either continues
 * registration or resets an existing account's password. Both paths validate the same way:
 * non-blank, 6 to 16 characters, both fields equal, then only letters, digits and underscore, with
 * each failure written into the inline error row. Register mode stores the phone and password in
 * MemberManager and opens EditInfoActivity with request code 5. Reset mode posts a signed request
 * to /user/resetPassword, and on status 1 it sets ConstServer.ISRESET and returns RESULT_OK. A
 * RESULT_OK from EditInfoActivity is passed up the same way.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PostsManage;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BasicActivity implements
        View.OnClickListener {
    private EditText password1;
    private EditText password2;
    private Button next_step;
    private LinearLayout itmeErrorLi;
    private TextView notRegistered;
    private TextView title;
    private TextView next;
    /**
     * Comes from the "isRegister" extra and defaults to false, so the screen runs in reset mode
     * unless the caller sets it.
     */
    boolean isRegisterEn;

    /**
     * Comes from the "userName" extra; it is sent as username and stored in MemberManager.
     */
    String phone;
    private Intent intent;
    MemberManager _memberManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.reset_password);

        initTiltBar();
        findViewByID();
        _memberManager = MemberManager.getInstance();
        // Cleared on entry, so only a reset completed on this screen sets it to true.
        ConstServer.ISRESET = false;
    }

    private void findViewByID() {
        password1 = (EditText) findViewById(R.id.password_1);
        password2 = (EditText) findViewById(R.id.password_2);
        itmeErrorLi = (LinearLayout) findViewById(R.id.itme_error_li);
        notRegistered = (TextView) findViewById(R.id.item_error_text);
        title = (TextView) findViewById(R.id.title);
        next = (TextView) findViewById(R.id.next);
        next.setVisibility(View.GONE);
        intent = getIntent();
        phone = intent.getStringExtra("userName");
        isRegisterEn = intent.getBooleanExtra("isRegister", false);
        // Title and next-text strings follow the mode; the next view itself stays hidden.
        if (isRegisterEn) {
            title.setText(getString(R.string.create_password));
            next.setText(getString(R.string.next_step));
        } else {
            title.setText(getString(R.string.reset_password));
            next.setText(getString(R.string.finished));
        }
        next.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        next_step = (Button) findViewById(R.id.next_step);
        next_step.setOnClickListener(this);
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back: {
                hideKeyboard();
                finish();
            }
            break;
            // The hidden title-bar next and the layout button share one handler.
            case R.id.next:
            case R.id.next_step:
                if (!CommonUtil.isFastDoubleClick()) {
                    String paWrod = password1.getText().toString();
                    // The checks run left to right and && stops at the first failure, so only that
                    // message shows; for example "abc" fails the length check and equality is
                    // never tested.
                    if (passwordNotNull(paWrod) && isMore6(paWrod) && passwordIsTheSame()) {
                        if (isLetterDigitOrWord(paWrod)) {
                            if (isRegisterEn) {
                                enterEditInfo();
                            } else {
                                setPasswordForServer(password1.getText().toString());
                            }
                        } else {
                            itmeErrorLi.setVisibility(View.VISIBLE);
                            notRegistered.setText(getString(R.string.entered_passwords_format_error));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean isLetterDigitOrWord(String password) {
        boolean isLetterDigitOrWord = true;
        // Underscore is allowed, so "pass_123" matches while "pass-123" or a password with spaces
        // does not.
        String regex = "^[a-z0-9A-Z_]+$";
        isLetterDigitOrWord = password.matches(regex);
        return isLetterDigitOrWord;
    }

    private boolean isMore6(String password) {
        boolean is = false;

        // Both bounds are inclusive: 6 and 16 characters pass, while 5 or 17 show the matching
        // error.
        if (password.length() < 6) {
            itmeErrorLi.setVisibility(View.VISIBLE);
            notRegistered.setText(getString(R.string.must_more_than_six_item));
        } else if (password.length() > 16) {
            itmeErrorLi.setVisibility(View.VISIBLE);
            notRegistered.setText(getString(R.string.not_must_more_than_item));
        } else {
            is = true;
        }
        return is;

    }

    private void enterEditInfo() {
        // Calls clearShared before storing the new phone and password that EditInfoActivity will
        // find in MemberManager.
        _memberManager.clearShared();
        _memberManager.setPhone(phone);
        _memberManager.setPassword(password1.getText().toString());
        Intent myIntent = new Intent(getApplication(), EditInfoActivity.class);
        startActivityForResult(myIntent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 is the EditInfoActivity launch in enterEditInfo.
        if (resultCode == RESULT_OK && requestCode == 5) {
            setResult(RESULT_OK);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void enterResetPassword(String phone, String password) {
        // Signals a finished reset through ConstServer.ISRESET and RESULT_OK, and hides the
        // keyboard before closing.
        ConstServer.ISRESET = true;
        setResult(RESULT_OK);
        hideSoft(password2);
        finish();
    }

    /**
     * 用户密码空验证
     */
    private boolean passwordNotNull(String item) {
        boolean passwordNotNull = false;
        // Whitespace-only input counts as blank because of trim.
        if (item == null || item.trim().length() == 0) {
            itmeErrorLi.setVisibility(View.VISIBLE);
            notRegistered.setText(getString(R.string.please_enter_password));
        } else {
            passwordNotNull = true;
        }
        return passwordNotNull;
    }

    /*
     * 判断密码是否一致
     */
    private boolean passwordIsTheSame() {
        boolean passwordIsTheSame = false;
        String item1 = password1.getText().toString();
        String item2 = password2.getText().toString();
        // Compares the raw text, so a trailing space in one field makes otherwise equal entries
        // differ.
        if (!item1.equals(item2)) {
            itmeErrorLi.setVisibility(View.VISIBLE);
            notRegistered.setText(getString(R.string.entered_passwords_differ));
        } else {
            passwordIsTheSame = true;
        }
        return passwordIsTheSame;
    }


    private void setPasswordForServer(final String password) {
        JsonVolleyRequest.requestPost(getApplicationContext(), setPasswordParse(password),
                ConstServer.getBaseAppUrl() + "/user/resetPassword", 1, new VolleyPostListner() {
                    @Override
                    public void volleyPostSuccess(int tag, JSONObject jsonObject) {
                        Log.d("onResponse", "response -> " + jsonObject);
                        try {
                            int status = jsonObject.getInt("status");
                            // On success, the error row is hidden and a toast is shown before the
                            // mode branch. The MemberManager writes below still run after
                            // enterResetPassword calls finish, because finish does not end this
                            // method.
                            if (status == 1) {
                                itmeErrorLi.setVisibility(View.INVISIBLE);
                                ShowToast(getString(R.string.reset_password_success));
                                if (isRegisterEn) {
                                    enterEditInfo();
                                } else {
                                    enterResetPassword(phone, password1.getText().toString());
                                }
                                _memberManager.setPhone(phone);
                                _memberManager.setPassword(password1.getText().toString());
                            } else if (status == 0) {
                                // Status 0 shows the server's error_desc inline, and other
                                // statuses are ignored.
                                String errorInfo = jsonObject.getString("error_desc");
                                itmeErrorLi.setVisibility(View.VISIBLE);
                                notRegistered.setText(errorInfo);
                            }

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
                }, null, "setPassword");
    }

    private LinkedHashMap<String, String> setPasswordParse(String password) {

        long timeDate = System.currentTimeMillis() / 1000;
        // This form calls getTimeZoneText statically, while RegisterActivity calls it on an
        // instance.
        String timeZone = PostsManage.getTimeZoneText();

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("password", password);
        map.put("time", timeDate + "");
        map.put("timezone", timeZone);
        map.put("username", phone);
        // sign covers only the four entries put before it, so field order must stay as it is.
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        _memberManager.setPassword(password);
        return map;
    }
}
