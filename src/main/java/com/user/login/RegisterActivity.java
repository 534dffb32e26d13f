/*
 * Runs the first sign-up step: the user enters an 11-character phone number, requests a
 * verification code, then submits the code for a server check. Requesting a code starts a
 * 60-second TimeCount that locks the request button and shows the remaining seconds; a
 * server-reported request error or a passed check resets the button. The code request goes through
 * GetVercodeTask on ProjTaskHandler, while the check is a signed POST through JsonVolleyRequest
 * whose parameter builder also stores the phone in MemberManager. When the check passes,
 * ResetPasswordActivity opens in register mode with request code 1, and its RESULT_OK makes this
 * screen finish with RESULT_OK too.
 */
package com.user.login;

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

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.netrequest.BaseNetJsonTask;
import com.rendalor.cn.netrequest.GetVercodeTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.BasicActivity;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.CommonUtil;
import com.user.tool.NetManager;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BasicActivity implements
		View.OnClickListener {

	private Button getCodeBt;
	private Button next_step;
	private EditText phone;
	private EditText verCode;
	private ImageView clearEdit;
	MemberManager _memberManager;
	ProgressDialog progressDialog;
	/**
	 * Countdown for the code button: started when a code is requested, cancelled in jumpNext and
	 * in getVercodeErrorMessage.
	 */
	private TimeCount time;
	private NetManager mNetManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initTiltBar();
		_memberManager = MemberManager.getInstance();
		setTitle();
		findViewByID();
		// 60000 ms in total with 1000 ms ticks gives about 60 label updates.
		time = new TimeCount(60000, 1000);
		mNetManager = new NetManager(mContext);
		Stat.stat(getApplicationContext(), "002");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideKeyboard();
	}

	private void setTitle() {
		TextView title = (TextView) findViewById(R.id.title);
		TextView next = (TextView) findViewById(R.id.next);
		// The title-bar next button is hidden, so the form's next_step button drives the flow.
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

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear icon only while the phone field has text; INVISIBLE keeps its
				// layout space when the field is empty.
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
	 * Replaces the clear icon's click listener (this activity, set in findViewByID) with one that
	 * empties the phone field, so emptying happens on the taps that follow the one that calls
	 * this.
	 */
	private void initClear() {
		clearEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone.setText("");
			}
		});
	}

	/**
	 * Returns false and shows a toast only when the text is empty; whitespace-only text counts as
	 * present here, unlike verCodeNotNull, which trims.
	 */
	private boolean isPhoneNotNull(String phoneText) {
		boolean result = true;
		if (phoneText.equals("") || phoneText.length() == 0) {
			ShowToast(getString(R.string.please_enter_the_phone_number));
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		// Read for every click, but only the code-request branch uses this copy.
		String phoneNumber = phone.getText().toString();
		Log.i("", phoneNumber);
		switch (view.getId()) {
		case R.id.back:
			hideKeyboard();
			RegisterActivity.this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.clear:
			initClear();
			break;
		case R.id.next_step:
			// An empty phone has already been toasted inside isPhoneNotNull, so this branch has
			// nothing more to do.
			if (!isPhoneNotNull(phone.getText().toString())) {

			} else if (!verCodeNotNull()) {
				ShowToast(getString(R.string.please_enter_the_ver_code));
			} else {
				checkVerCode(phone.getText().toString(), verCode.getText()
						.toString());
			}

			break;
		case R.id.get_code_button:
			// Debounces repeated taps before any validation or network call.
			if (CommonUtil.isFastDoubleClick()) {
				break;
			}
			if (!isPhoneNotNull(phoneNumber)) {
				break;
			} else if (phoneNumber.length() != 11) {
				ShowToast(getString(R.string.err_phone_number_count));
			} else {
				if (!mNetManager.isOpenNetwork()) {
					CommonUtil.showToast(this, R.string.err_net_toast);
					break;
				}
				// The countdown starts before the request is sent, so the button locks at once;
				// getVercodeErrorMessage unlocks it when the server reports an error.
				time.start();
				getVercode(phoneNumber);
			}

			break;
		case R.id.user_case:
			Uri uri = Uri.parse("http://www.app-host.example/cntos_1.html");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Resets the code field and button to their first state so the user can request a new code on
	 * returning here, then opens the password step with the phone and register flags.
	 */
	private void jumpNext() {

		verCode.setText("");
		time.cancel();
		getCodeBt.setClickable(true);
		getCodeBt.setText(getResources().getString(R.string.get_ver_code));
		getCodeBt.setBackgroundResource(R.drawable.vip_moth_selector_old);

		Intent myIntent = new Intent(this, ResetPasswordActivity.class);
		myIntent.putExtra("titleName", getString(R.string.create_password));
		myIntent.putExtra("icode", 1);
		myIntent.putExtra("userName", phone.getText().toString());
		myIntent.putExtra("isRegister", true);
		startActivityForResult(myIntent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes success back to this screen's caller only for the password step started with
		// request code 1.
		if (resultCode == RESULT_OK && requestCode == 1) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean verCodeNotNull() {
		boolean result = true;
		String verc = verCode.getText().toString();
		if (verc == null || verc.trim().length() == 0) {
			result = false;
		}
		return result;
	}

	private void getVercode(String phone) {
		// Both outcomes are posted with runOnUiThread before they touch views or show toasts.
		GetVercodeTask task = new GetVercodeTask(new ProjJSONNetTaskListener() {

			@Override
			public void onConnectionRecieveData(ProjProtocolTask task,
					final String resultText, long contentLength) {
				try {
					// A JSONException from parsing resultText is only logged, and the countdown
					// keeps running.
					if (BaseNetJsonTask.isSuccessful(resultText)) {
						RegisterActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								CommonUtil.showToast(mContext, R.string.ver_code_sail_text);
							}
						});
					} else {
						RegisterActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								getVercodeErrorMessage(resultText);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onConnectionError(ProjProtocolTask task, Exception e) {
				e.printStackTrace();
			}
		}, phone, "1");
		ProjTaskHandler.getInstance().addTask(task);

	}

	/**
	 * Unlocks the code button before reading error_desc, so the button is reset even when that
	 * field is missing.
	 */
	private void getVercodeErrorMessage(String resultText) {
		try {
			JSONObject response = new JSONObject(resultText);
			time.cancel();
			getCodeBt.setClickable(true);
			getCodeBt.setText(getResources().getString(R.string.get_ver_code));
			getCodeBt.setBackgroundResource(R.drawable.vip_moth_selector_old);
			if (response != null) {
				String errorInfos = response.getString("error_desc");
				ShowToast(errorInfos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each tick disables the code button and shows the whole seconds left; onFinish enables it
	 * again with the retry text.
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
			// Integer division truncates: with 59500 ms left the label shows 59.
			getCodeBt.setText((getResources()
					.getString(R.string.again_to_get))
					+ millisUntilFinished
					/ 1000
					+ getString(R.string.second) + ")");
			getCodeBt.setBackgroundResource(R.drawable.vip_moth_selector_old);
		}
	}

	/**
	 * Only status 1 moves on and status 0 shows error_desc; any other status is only logged.
	 */
	private void checkVerCode(String userName, String auchCode) {
		JsonVolleyRequest.requestPost(getApplicationContext(),
				setParseCheckVerCode(userName, auchCode),
				"https://o2o.app-host.example/620/user/checkVerCode",
				Request.Method.POST, new VolleyPostListner() {
					public void volleyPostSuccess(int tag,
							JSONObject jsonObject) {
						Log.d("onResponse", "response -> " + jsonObject);
						try {
							int status = jsonObject.getInt("status");
							if (status == 1) {
								jumpNext();
							} else if (status == 0) {
								String errorInfo = jsonObject
										.getString("error_desc");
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
						// Any transport failure shows the generic network toast and keeps the user
						// on this screen.
						ShowToast(getString(R.string.err_net_toast));
					}

				}, null, "checkVerCode");
	}

	private LinkedHashMap<String, String> setParseGetVerCode(String phone) {
		// Unix time in seconds.
		long timeDate = System.currentTimeMillis() / 1000;
		PostsManage.getInstence(getApplication());
		String timeZone = PostsManage.getTimeZoneText();
		PostsManage.getDeviceType(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("areaCode", "86");
		map.put("time", timeDate + "");
		map.put("timezone", timeZone);
		map.put("type", "1");
		map.put("username", phone);
		// The sign entry is computed from the map as filled so far, so it covers every entry
		// inserted before it, in insertion order.
		map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		return map;
	}

	private LinkedHashMap<String, String> setParseCheckVerCode(
			String userName, String auchCode) {
		long timeDate = System.currentTimeMillis() / 1000;
		PostsManage.getInstence(getApplication());
		String timeZone = PostsManage.getTimeZoneText();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("code", auchCode);
		map.put("time", timeDate + "");
		map.put("timezone", timeZone);
		map.put("type", "1");
		map.put("username", userName);
		map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		// Building the parameters also stores the phone in MemberManager, before the server has
		// checked the code.
		_memberManager.setPhone(userName);
		return map;
	}

	@Override
	public void showNetErrDialog(boolean isFinish) {
		// Ignores the caller's flag and passes true to the base dialog every time.
		super.showNetErrDialog(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key finishes with the slide-out animation, and the event still goes on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideKeyboard();
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

		}
		return super.onKeyDown(keyCode, event);
	}
}
