/*
 * Takes a new password typed twice and, depending on the isRegister extra, either continues
 * sign-up or sends a password reset to the server. A tap on next or next_step runs the checks in
 * order: non-empty, 6 to 16 characters, both fields equal, then only letters, digits and
 * underscore. Each failed check writes its message into the shared error row. In register mode the
 * password is stored in MemberManager and EditInfoActivity opens with request code 5. In reset
 * mode a signed POST goes to resetPassword, and on status 1 ConstServer.ISRESET is set and the
 * screen finishes with RESULT_OK.
 */
package com.user.login;
import com.rendalor.cn.activity.EditInfoActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.BasicActivity;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.CommonUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BasicActivity implements
		View.OnClickListener {

	private EditText password1;
	private EditText password2;
	private LinearLayout itmeErrorLi;
	private TextView notRegistered;
	private TextView title;
	private TextView next;
	private Button next_step;
	private Intent intent;
	boolean isRegisterEn;
	MemberManager _memberManager;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		initTiltBar();
		findViewByID();
		_memberManager = MemberManager.getInstance();
		// Cleared each time the screen opens; only enterResetPassword sets it back to true.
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
		// Without the isRegister extra the screen falls back to reset mode.
		isRegisterEn = intent.getBooleanExtra("isRegister", false);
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			hideKeyboard();
			ResetPasswordActivity.this.finish();
			break;
		case R.id.next:
		case R.id.next_step:
			if (CommonUtil.isFastDoubleClick()) {
				break;
			}
			String paWrod = password1.getText().toString();
			// && short-circuits, so only the first failing check writes its message; for example,
			// an empty field never reaches the length check.
			if (passwordNotNull(paWrod) && isMore6(paWrod)
					&& passwordIsTheSame()) {
				if (isLetterDigitOrWord(paWrod)) {
					if (isRegisterEn) {
						enterEditInfo();
					} else {
						setPasswordForServer(password1.getText().toString());
					}
				} else {
					itmeErrorLi.setVisibility(View.VISIBLE);
					notRegistered
							.setText(getString(R.string.entered_passwords_format_error));
				}
			}
			break;
		default:
			break;
		}
	}

	private boolean isLetterDigitOrWord(String password) {
		boolean result = false;
		// Needs at least one character, each from a-z, A-Z, 0-9 or underscore: "abc_123" passes
		// and "abc-123" fails.
		String regex = "^[a-z0-9A-Z_]+$";
		result = password.matches(regex);
		return result;
	}

	/**
	 * Accepts lengths 6 through 16 inclusive: 5 characters get the minimum message and 17 get the
	 * maximum one.
	 */
	private boolean isMore6(String password) {
		boolean result = false;
		if (password.length() < 6) {
			itmeErrorLi.setVisibility(View.VISIBLE);
			notRegistered
					.setText(getString(R.string.must_more_than_six_item));
		} else if (password.length() > 16) {
			itmeErrorLi.setVisibility(View.VISIBLE);
			notRegistered
					.setText(getString(R.string.not_must_more_than_item));
		} else {
			result = true;
		}
		return result;
	}

	private void enterEditInfo() {
		// Clears stored member data first, then saves phone and password locally; the register
		// path makes no server call here.
		_memberManager.clearShared();
		_memberManager.setPhone(phone);
		_memberManager.setPassword(password1.getText().toString());
		Intent myIntent = new Intent(getApplication(), EditInfoActivity.class);
		startActivityForResult(myIntent, 5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes success back only for the EditInfoActivity result started with request code 5.
		if (resultCode == RESULT_OK && requestCode == 5) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reports a finished reset through the static ConstServer.ISRESET flag and RESULT_OK, hiding
	 * the keyboard before finishing.
	 */
	private void enterResetPassword(String phone, String password) {
		ConstServer.ISRESET = true;
		setResult(RESULT_OK);
		hideSoft(password2);
		finish();
	}

	private boolean passwordNotNull(String item) {
		boolean result = false;
		// Whitespace-only input counts as empty because of the trim.
		if (item == null || item.trim().length() == 0) {
			itmeErrorLi.setVisibility(View.VISIBLE);
			notRegistered.setText(getString(R.string.please_enter_password));
		} else {
			result = true;
		}
		return result;
	}

	private boolean passwordIsTheSame() {
		boolean result = false;
		String item1 = password1.getText().toString();
		String item2 = password2.getText().toString();
		// Compared exactly, so a trailing space makes otherwise equal entries differ.
		if (!item1.equals(item2)) {
			itmeErrorLi.setVisibility(View.VISIBLE);
			notRegistered.setText(getString(R.string.entered_passwords_differ));
		} else {
			result = true;
		}
		return result;
	}

	private void setPasswordForServer(String password) {
		JsonVolleyRequest.requestPost(getApplicationContext(),
				setPasswordParse(password),
				"https://o2o.app-host.example/620/user/resetPassword",
				Request.Method.POST, new VolleyPostListner() {
					public void volleyPostSuccess(int tag,
							JSONObject jsonObject) {
						Log.d("onResponse", "response -> " + jsonObject);
						try {
							int status = jsonObject.getInt("status");
							if (status == 1) {
								itmeErrorLi.setVisibility(View.INVISIBLE);
								ShowToast(getString(R.string.reset_password_success));
								if (isRegisterEn) { // 注册
									enterEditInfo();
								} else { // 找回密码
									enterResetPassword(phone, password1
											.getText().toString());
								}
								// Runs after enterResetPassword has called finish(), which only
								// schedules the close, so these values are still stored.
								_memberManager.setPhone(phone);
								_memberManager.setPassword(password1.getText()
										.toString());
							} else if (status == 0) {
								String errorInfo = jsonObject
										.getString("error_desc");
								itmeErrorLi.setVisibility(View.VISIBLE);
								notRegistered.setText(errorInfo);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.d("enterLoginInstatus", "error -> " + 1);
						}
					}

					@Override
					public void volleyPostError(int tag, VolleyError error) {
						Log.i("error", error.toString());
						ShowToast(getString(R.string.err_net_toast));
					}

				}, null, "setPassword");
	}

	/**
	 * The sign entry is computed from the four entries put before it, in insertion order; the
	 * password is also stored in MemberManager before the request is sent.
	 */
	private LinkedHashMap<String, String> setPasswordParse(String password) {
		long timeDate = System.currentTimeMillis() / 1000;
		String timeZone = PostsManage.getTimeZoneText();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("password", password);
		map.put("time", timeDate + "");
		map.put("timezone", timeZone);
		map.put("username", phone);
		map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		_memberManager.setPassword(password);
		return map;
	}
}
