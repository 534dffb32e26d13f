/*
 * Lets the user enter a phone number, request a verification code for it, and then either bind
 * that number to the account or verify the code and continue to a password screen. The mode is
 * kept in the static bindPhoneFlag, which initTitle sets when the member already has a non-blank
 * phone or email. The get-code button starts a 60-second TimeCount that locks the button and
 * queues a GetVercodeTask, whose callbacks move their UI work onto the UI thread with
 * runOnUiThread. The confirm button in the title bar sends a signed check or bind request through
 * JsonVolleyRequest with the tag "checkVercode" or "bindMobile", and onDestroy cancels requests
 * still pending under those tags. A result code of 17 from a child screen is passed back to this
 * screen's caller.
 */
package com.taltarex.fragment;
import com.rendalor.cn.activity.SettingResetPasswordActivity;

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
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.netrequest.BaseNetJsonTask;
import com.rendalor.cn.netrequest.GetVercodeTask;
import com.rendalor.cn.BasicActivity;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.CommonUtil;
import com.user.login.ResetPasswordActivity;
import com.user.tool.NetManager;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingBindPhoneActivity extends BasicActivity implements View.OnClickListener {

	private static final String TAG = "AccountInfoActivity";

	/**
	 * 主布局
	 */
	private LinearLayout mLLUserSettingTitle;

	/**
	 * 返回按钮Title
	 */
	private ImageView mIvBack;

	/**
	 * 右侧按钮Title
	 */
	private ImageView mRcyclingImageView;

	/**
	 * 标题名称
	 */
	private TextView mTvTitleName;

	/**
	 * 确认按钮显示
	 */
	private TextView mTvRightView;

	/**
	 * 手机号码输入框
	 */
	private EditText mEtPhoneText;

	/**
	 * 验证码输入框
	 */
	private EditText mEtVercodeText;

	/**
	 * 删除号码Button
	 */
	private ImageView mRcyclingClear;
	/**
	 * 已发送验证码
	 */
	private TextView mTvVercodeSent;

	/**
	 * 获取验证码Button
	 */
	private Button mBtGetVercode;

	/**
	 * 网络访问管理器
	 */
	private NetManager mNetManager;

	/**
	 * 时间控件
	 */
	private TimeCount mTimeCount;

	/**
	 * 保存MemberManager对象
	 */
	private MemberManager mMemberManager;

	/**
	 * 判断是否是绑定手机号
	 */
	public static boolean bindPhoneFlag = false;

	/**
	 * initView must run before initData and initListener, because initTitle writes to the title
	 * views and initListener attaches listeners to them; a view that is still null would throw.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting_bind_phone_layout);
		initTiltBar();
		initView();
		initData();
		initListener();
	}

	/**
	 * 初始化View控件
	 */
	private void initView() {
		mLLUserSettingTitle = (LinearLayout) findViewById(R.id.ll_user_bind_phone_title);
		mIvBack = (ImageView) mLLUserSettingTitle.findViewById(R.id.back);
		mTvTitleName = (TextView) mLLUserSettingTitle.findViewById(R.id.titleName);
		mRcyclingImageView = (ImageView) mLLUserSettingTitle.findViewById(R.id.order_title);
		mTvRightView = (TextView) mLLUserSettingTitle.findViewById(R.id.right_title);
		mEtPhoneText = (EditText) findViewById(R.id.et_phone_text);
		mEtVercodeText = (EditText) findViewById(R.id.et_vercode_text);
		mRcyclingClear = (ImageView) findViewById(R.id.recycle_clear);
		mTvVercodeSent = (TextView) findViewById(R.id.tv_vercode_sent);
		mBtGetVercode = (Button) findViewById(R.id.bt_get_vercode);
		// The icon slot is hidden and the text slot is shown, because the text view with id
		// right_title is the confirm button handled in onClick.
		mRcyclingImageView.setVisibility(View.GONE);
		mTvRightView.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化数据信息
	 */
	private void initData() {
		mMemberManager = MemberManager.getInstance();
		// The flag is static, so its value outlives earlier instances; it is reset here so that
		// only initTitle can set it again for this screen.
		bindPhoneFlag = false;
		initTitle();
		// The countdown lasts 60000 ms and ticks every 1000 ms, so onTick refreshes the button
		// label about once per second.
		mTimeCount = new TimeCount(60000, 1000);
		mNetManager = new NetManager(mContext);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		mIvBack.setOnClickListener(this);
		mTvRightView.setOnClickListener(this);
		mRcyclingClear.setOnClickListener(this);
		mBtGetVercode.setOnClickListener(this);
		initAddTextWatcherListener();
	}

	/**
	 * 初始化增加TextWatcher监听器
	 */
	private void initAddTextWatcherListener() {
		mEtPhoneText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to the phone number hides the "code sent" notice, since that notice
				// referred to the earlier number.
				mTvVercodeSent.setVisibility(View.INVISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is visible only while the field has text, so it never appears
				// over an empty field.
				if (s.length() > 0) {
					mRcyclingClear.setVisibility(View.VISIBLE);
				} else {
					mRcyclingClear.setVisibility(View.INVISIBLE);
				}
			}
		});

		mEtVercodeText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mTvVercodeSent.setVisibility(View.INVISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}

	@Override
	public void onClick(View v) {
		// Both inputs are read and trimmed once, before the switch, so every branch sees the same
		// values.
		String phoneText = mEtPhoneText.getText().toString().trim();
		String vercodeText = mEtVercodeText.getText().toString().trim();
		switch (v.getId()) {
		case R.id.back:
			hideKeyboard();
			this.finish();
			break;
		case R.id.recycle_clear:
			mEtPhoneText.setText("");
			break;
		case R.id.bt_get_vercode:
			// A rapid repeat tap, as judged by isFastDoubleClick, is ignored, so one tap cannot
			// queue two code requests.
			if (CommonUtil.isFastDoubleClick() == false) {
				if (!isPhoneNull(phoneText)) {
					// Only the length is checked: any trimmed string of exactly 11 characters
					// passes, and anything else shows the format toast.
					if (phoneText.trim().length() == 11) {
						// The timer starts before the request, so the button is locked at once;
						// getVercodeErrorMessage unlocks it if the server rejects the request.
						mTimeCount.start();
						getVercode(phoneText);
					} else {
						CommonUtil.showToast(mContext, R.string.phone_format_wrong);
					}
				}
			}
			break;
		case R.id.right_title:
			mTvVercodeSent.setVisibility(View.INVISIBLE);
			// Because && short-circuits, an empty phone shows only the phone toast and the code is
			// not checked.
			if (!isPhoneNull(phoneText) && !isVercodeNull(vercodeText)) {
				if (bindPhoneFlag) {
					bindMobile(phoneText, vercodeText);
				} else {
					checkVerCode(phoneText, vercodeText);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化Title
	 */
	private void initTitle() {
		mTvTitleName.setText(R.string.account_bind_phone);
		// A member with a non-blank phone or email gets the commit label and bind mode, which
		// calls bindMobile; any other member gets the next label, and the confirm button then
		// calls checkVerCode.
		if ((mMemberManager.getPhone() != null && !mMemberManager.getPhone().trim().toString().equals(""))
				|| (mMemberManager.getEmail() != null && !mMemberManager.getEmail().trim().toString().equals(""))) {
			mTvRightView.setText(R.string.account_commit_phone);
			bindPhoneFlag = true;
		} else {
			mTvRightView.setText(R.string.account_next_prompt);
		}
	}

	/**
	 * 判断电话号码是否为空
	 * 
	 * @param phone
	 * @return
	 */
	private boolean isPhoneNull(String phone) {
		// Returns true and shows a toast when phone is null or empty; callers pass trimmed text,
		// so input made only of spaces counts as empty.
		boolean isNull = false;
		if (phone == null || phone.equals("")) {
			CommonUtil.showToast(mContext, R.string.please_enter_the_phone_number);
			isNull = true;
		}
		return isNull;
	}

	/**
	 * 判断验证码是否为空
	 * 
	 * @param vercode
	 * @return
	 */
	private boolean isVercodeNull(String vercode) {
		// Same rule as isPhoneNull, with the toast asking for the code.
		boolean isNull = false;
		if (vercode == null || vercode.equals("")) {
			CommonUtil.showToast(mContext, R.string.please_enter_the_ver_code);
			isNull = true;
		}
		return isNull;
	}

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 */
	private void getVercode(final String phone) {
		// With no network, a toast is shown and no task is queued.
		if (mNetManager.isOpenNetwork()) {
			GetVercodeTask task = new GetVercodeTask(new ProjJSONNetTaskListener() {

				@Override
				public void onConnectionRecieveData(ProjProtocolTask task, final String msg, long connTime) {
					try {
						// isSuccessful can throw JSONException; that is caught below, printed, and
						// the UI is left unchanged.
						boolean isSuccess = BaseNetJsonTask.isSuccessful(msg);
						if (isSuccess) {
							runOnUiThread(new Runnable() {
								public void run() {
									mTvVercodeSent.setVisibility(View.VISIBLE);
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								public void run() {
									getVercodeErrorMessage(msg);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onConnectionError(ProjProtocolTask task, Exception ex) {
					// A connection error is only printed: the countdown keeps running and the
					// button stays locked until onFinish.
					ex.printStackTrace();
				}
			}, phone, "4");
			ProjTaskHandler.getInstance().addTask(task);
		} else {
			CommonUtil.showToast(this, R.string.err_net_toast);
		}
	}

	/**
	 * 获取验证码显示错误信息
	 * 
	 * @param json
	 */
	private void getVercodeErrorMessage(String json) {
		// The countdown is cancelled and the button restored only after msg parses as a
		// JSONObject; if parsing throws, only the notice is hidden.
		mTvVercodeSent.setVisibility(View.INVISIBLE);
		try {
			JSONObject response = new JSONObject(json);
			mTimeCount.cancel();
			mBtGetVercode.setClickable(true);
			mBtGetVercode.setText(getResources().getString(R.string.get_ver_code));
			mBtGetVercode.setBackgroundResource(R.drawable.button_selector);
			if (response != null) {
				String errorInfo = response.getString("error_desc");
				CommonUtil.showToast(mContext, errorInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证验证码方法
	 * 
	 * @param phone
	 * @param vercode
	 */
	private void checkVerCode(final String phone, final String vercode) {
		// The parameters carry a signature built in setParseCheckVerCode.
		LinkedHashMap<String, String> mParseCheckVerCode = setParseCheckVerCode(phone, vercode);
		String url_checkVercode = "https://api.yoga-app.example/620/user/checkVerCode";
		// Request code 2 and the tag "checkVercode"; onDestroy cancels pending requests by that
		// tag.
		JsonVolleyRequest.requestPost(getApplicationContext(), mParseCheckVerCode, url_checkVercode, 2,
				new VolleyPostListner() {

					@Override
					public void volleyPostSuccess(int requestCode, JSONObject jsonObject) {
						if (jsonObject != null) {
							try {
								int status = jsonObject.getInt("status");
								// Status 1 opens the next screen and status 0 shows the server's
								// error_desc; any other status is ignored.
								if (status == 1) {
									jumpNext();
								} else if (status == 0) {
									mTvVercodeSent.setVisibility(View.INVISIBLE);
									String errorInfo = jsonObject.getString("error_desc");
									CommonUtil.showToast(mContext, errorInfo);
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
	 * 绑定手机和邮箱时，需要做此处理
	 * 
	 * @param phone
	 */
	private void bindMobile(final String phone, String vercode) {
		LinkedHashMap<String, String> mParseBindMobile = setParseBindMobile(phone, vercode);
		String url_bindMobile = "https://api.yoga-app.example/620/user/bindMobile";
		// Request code 3 and the tag "bindMobile", which onDestroy also cancels.
		JsonVolleyRequest.requestPost(getApplicationContext(), mParseBindMobile, url_bindMobile, 3,
				new VolleyPostListner() {

					@Override
					public void volleyPostSuccess(int requestCode, JSONObject jsonObject) {
						try {
							if (jsonObject != null) {
								int status = jsonObject.getInt("status");
								String error_desc = null;
								if (status == 1) {
									// On success, error_desc holds the message that the toast
									// below shows.
									error_desc = jsonObject.optString("error_desc");
									// This check must come before setPhone: a member who had no
									// phone, for example one with only an email, is sent to the
									// reset-password screen with the new number; after setPhone
									// the check would always be false.
									if (TextUtils.isEmpty(mMemberManager.getPhone())) {
										resetPass(phone);
									}
									mMemberManager.setPhone(phone);
									setResult(19);
									hideKeyboard();
									// The "result" field is read as a string and parsed again; its
									// points are added to the stored total, so 200 stored points
									// and a result with 10 give 210 and a "+10" toast.
									JSONObject result = new JSONObject(jsonObject.getString("result"));
									int points = result.getInt("points");
									if (points != 0) {
										mMemberManager.setMyPoint(mMemberManager.getMyPoint() + points);
										CommonUtil.showPointToast(SettingBindPhoneActivity.this, error_desc, "+"
												+ points);
									} else {
										CommonUtil.showToast(SettingBindPhoneActivity.this, error_desc);
									}
									finish();
								} else if (status == 0) {
									mTvVercodeSent.setVisibility(View.INVISIBLE);
									String errorInfo = jsonObject.getString("error_desc");
									CommonUtil.showToast(mContext, errorInfo);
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
	 * 重置密码
	 * 
	 * @param phone
	 */
	private void resetPass(String phone) {
		// The new number is passed as the user name, with request code 3 and isRegister set to
		// false.
		Intent intent = new Intent(SettingBindPhoneActivity.this, ResetPasswordActivity.class);
		intent.putExtra("userName", phone);
		intent.putExtra("isRegister", false);
		startActivityForResult(intent, 3);
	}

	/**
	 * 定义时间控制, 每次倒计时，刷新间隔固定
	 */
	private class TimeCount extends CountDownTimer {
		/**
		 * onTick locks the button and turns it gray while the time runs down; onFinish unlocks it
		 * and shows the again label.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mBtGetVercode.setClickable(true);
			mBtGetVercode.setText(R.string.again_test);
			mBtGetVercode.setBackgroundResource(R.drawable.button_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mBtGetVercode.setClickable(false);
			// Integer division drops the fraction, so 42700 ms left shows 42 between the two
			// strings, followed by ")".
			mBtGetVercode.setText(getResources().getString(R.string.again_to_get) + millisUntilFinished / 1000 + getString(R.string.second) + ")");
			mBtGetVercode.setBackgroundResource(R.drawable.new_gray_button_selector);
		}
	}

	/**
	 * 打包发送验证码类
	 * 
	 * @return
	 */
	private LinkedHashMap<String, String> setParseGetVerCode(String mPhone) {
		// The time is in whole seconds; the sign is computed before it is put, so it covers only
		// the earlier entries, and LinkedHashMap keeps them in the order they were put here.
		long timeDate = System.currentTimeMillis() / 1000;
		String remarkText = PostsManage.getInstence(getApplication()).getTimeZoneText();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("areaCode", "86");
		params.put("time", timeDate + "");
		params.put("timezone", remarkText);
		params.put("type", "4");
		params.put("username", mPhone);
		params.put("sign", CommonUtil.post4linkedHashMap2String(params));
		return params;
	}

	/**
	 * 打包检测验证码类
	 * 
	 * @param phone
	 * @param vercode
	 * @return
	 */
	private LinkedHashMap<String, String> setParseCheckVerCode(String phone, String vercode) {
		long timeDate = System.currentTimeMillis() / 1000;
		String remarkText = PostsManage.getInstence(getApplication()).getTimeZoneText();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("code", vercode);
		params.put("time", timeDate + "");
		params.put("timezone", remarkText);
		params.put("type", "4");
		params.put("username", phone);
		params.put("sign", CommonUtil.post4linkedHashMap2String(params));
		return params;
	}

	/**
	 * 打包绑定验证码类
	 * 
	 * @param phone
	 * @param vercode
	 * @return
	 */
	private LinkedHashMap<String, String> setParseBindMobile(String phone, String vercode) {
		// sid comes from the member's session and is sent with the mobile number, the code,
		// channel, version and time, all put before the sign.
		String sid = mMemberManager.getSid();
		long timeDate = System.currentTimeMillis() / 1000;
		String remarkText = PostsManage.getInstence(getApplication()).getTimeZoneText();
		String version = PostsManage.getVersionName();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("sid", sid);
		params.put("areaCode", "86");
		params.put("mobile", phone);
		params.put("code", vercode);
		params.put("channels", ConstServer.CHANNELSVALUE);
		params.put("version",version);
		params.put("time", timeDate + "");
		params.put("timezone", remarkText);
		params.put("sign", CommonUtil.post4linkedHashMap2String(params));
		return params;
	}

	/**
	 * 验证验证码是否正确，页面跳转
	 */
	private void jumpNext() {
		// The code field is cleared and the get-code button reset before the reset-password screen
		// opens (request code 6), so this screen starts fresh when the user comes back.
		hideKeyboard();
		Intent resetPasswordIntent = new Intent(SettingBindPhoneActivity.this, SettingResetPasswordActivity.class);
		resetPasswordIntent.putExtra("phone", mEtPhoneText.getText().toString().trim());
		resetPasswordIntent.putExtra("areaCode", "86");
		mEtVercodeText.setText("");
		mTimeCount.cancel();
		mBtGetVercode.setClickable(true);
		mBtGetVercode.setText(getResources().getString(R.string.get_ver_code));
		mBtGetVercode.setBackgroundResource(R.drawable.button_selector);
		startActivityForResult(resetPasswordIntent, 6);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 17 is handled, whatever the requestCode; it is passed on to the caller,
		// a points toast is shown only when points > 0 and the message is not empty, and this
		// screen then closes.
		switch (resultCode) {
		case 17:
			setResult(17);
			if (data != null) {
				String error_desc = data.getStringExtra("error_desc");
				int points = data.getIntExtra("points", 0);
				if (points > 0 && !TextUtils.isEmpty(error_desc)) {
					CommonUtil.showPointToast(mContext, error_desc, "+" + points);
				}
			}
			hideKeyboard();
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hides the keyboard and finishes; super still receives the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideKeyboard();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The tags match the ones given to requestPost in checkVerCode and bindMobile, so
		// responses that arrive after the screen closes are cancelled.
		Yoga.getInstance().cancelPendingRequests("bindMobile");
		Yoga.getInstance().cancelPendingRequests("checkVercode");
		super.onDestroy();
	}

}
