/*
 * Lets a signed-in user either change an existing password or set a first password for an account,
 * with the mode chosen by static flags read from AccountSettingFragment and
 * SettingBindPhoneActivity. onCreate wires the views, picks the title and hides the old-password
 * row, reads phone data from the intent, and attaches listeners in that order. Pressing the right
 * title runs verfifyPassword, then posts a signed parameter map to one of two server endpoints. A
 * success response sets an activity result code and finishes. onDestroy cancels pending requests
 * by the same tags the two POST calls register.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.fragment.AccountSettingFragment;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PostsManage;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @desc 完善登录账号 设置密码绑定手机号
 * 
 */
public class SettingResetPasswordActivity extends BasicActivity implements View.OnClickListener{

	private static final String TAG = SettingResetPasswordActivity.class.getSimpleName();
	/**
	 * Shared member singleton; supplies the session id for both requests and is updated with the
	 * phone and points after a successful bind.
	 */
	private MemberManager mMemberManager;
	
	/**
	 * 头布局
	 */
	private TextView mTvTitleName;
	private TextView mTvRightView;
	private ImageView mIvBack;
	private LinearLayout mLLUserResetPasswordTitle;
	private ImageView mRcyclingImageView;
	
	/**
	 * 修改密码
	 */
	private EditText mEtOldPassword;
	private EditText mEtNewPassword;
	private EditText mEtAgainNewPassword;
	private ImageView mRcyclingOldPassword;
	private ImageView mRcyclingNewPassword;
	private ImageView mRcyclingAgainNewPassword;
	private RelativeLayout mRlOldPassword;
	
	/**
	 * 第三方进入设置密码
	 */
	private String mPhone;
	/**
	 * Phone number and area code are read from the intent only when neither flag is set; otherwise
	 * they stay null and are sent as such if the bind path runs.
	 */
	private String mPhonePrefix;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting_reset_password_layout);
		initTiltBar();
		initView();
		initData();
		initListener();
	}

	private void initView(){
		mLLUserResetPasswordTitle = (LinearLayout) findViewById(R.id.ll_user_reset_password_title);
		mIvBack = (ImageView) mLLUserResetPasswordTitle.findViewById(R.id.back);
		mTvTitleName = (TextView) mLLUserResetPasswordTitle.findViewById(R.id.titleName);
		mRcyclingImageView = (ImageView) mLLUserResetPasswordTitle.findViewById(R.id.order_title);
		mTvRightView = (TextView) mLLUserResetPasswordTitle.findViewById(R.id.right_title);
		
		mEtOldPassword = (EditText) findViewById(R.id.et_old_password);
		mEtNewPassword = (EditText) findViewById(R.id.et_new_password);
		mEtAgainNewPassword = (EditText) findViewById(R.id.et_again_new_password);
		mRcyclingOldPassword = (ImageView) findViewById(R.id.recycle_clear_old);
		mRcyclingNewPassword = (ImageView) findViewById(R.id.recycle_clear_new);
		mRcyclingAgainNewPassword = (ImageView) findViewById(R.id.recycle_clear_again_new);
		mRlOldPassword = (RelativeLayout) findViewById(R.id.rl_old_password);
		
		// The title bar is shared layout: the image slot is hidden and the right text view becomes
		// the submit button.
		mRcyclingImageView.setVisibility(View.GONE);
		mTvRightView.setVisibility(View.VISIBLE);
		
	}

	private void initData(){
		mMemberManager = MemberManager.getInstance();
		initTitle();
		initIntent();
	}
	
	/**
	 * Must run after initTitle has no effect on it, but before any submit, since
	 * advancedBindPassword sends these two fields.
	 */
	private void initIntent(){
		if (!SettingBindPhoneActivity.bindPhoneFlag && !AccountSettingFragment.changePasswordFlag) {
			mPhone = getIntent().getStringExtra("phone");
			mPhonePrefix = getIntent().getStringExtra("areaCode");
		}
	}
	
	private void initListener(){
		mIvBack.setOnClickListener(this);
		mTvRightView.setOnClickListener(this);
		
		mRcyclingOldPassword.setOnClickListener(this);
		mRcyclingNewPassword.setOnClickListener(this);
		mRcyclingAgainNewPassword.setOnClickListener(this);
		
		initAddTextWatcherListener();
	}
	
	/**
	 * When changePasswordFlag is false the old-password row is hidden, so verfifyPassword and
	 * onClick must also skip the old password in that mode.
	 */
	private void initTitle(){
		mTvRightView.setText(R.string.account_commit_phone);
		if (AccountSettingFragment.changePasswordFlag) {
			mTvTitleName.setText(R.string.setting_reset_password);
		} else {
			mTvTitleName.setText(R.string.setting_new_password);
			mRlOldPassword.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recycle_clear_old:
			mEtOldPassword.setText("");
			break;
		case R.id.recycle_clear_new:
			mEtNewPassword.setText("");
			break;
		case R.id.recycle_clear_again_new:
			mEtAgainNewPassword.setText("");
			break;
		case R.id.back:// 返回键
			hideKeyboard();
			finish();
			break;
		// Nothing is sent unless validation passes; the validators have already shown a toast for
		// the first failure.
		case R.id.right_title:// 右侧Title 提交
			if (verfifyPassword()) {
				String mNewPassword = mEtNewPassword.getText().toString();
				String mAgainNewPassword = mEtAgainNewPassword.getText().toString();
				if (AccountSettingFragment.changePasswordFlag) {
					String mOldPassword = mEtOldPassword.getText().toString();
					baseBindPassword(mOldPassword, mNewPassword, mAgainNewPassword);
				} else {
					// The repeated password is sent here; after verfifyPassword it is equal to the
					// new password, so either would do.
					advancedBindPassword(mPhone, mPhonePrefix, mAgainNewPassword);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each field shows its clear icon only while it has text; INVISIBLE rather than GONE keeps the
	 * icon's space so the field width does not jump.
	 */
	private void initAddTextWatcherListener() {
		mEtOldPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					mRcyclingOldPassword.setVisibility(View.VISIBLE);
				} else {
					mRcyclingOldPassword.setVisibility(View.INVISIBLE);
				}
			}
		});

		mEtNewPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					mRcyclingNewPassword.setVisibility(View.VISIBLE);
				} else {
					mRcyclingNewPassword.setVisibility(View.INVISIBLE);
				}
			}
		});

		mEtAgainNewPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					mRcyclingAgainNewPassword.setVisibility(View.VISIBLE);
				} else {
					mRcyclingAgainNewPassword.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	/**
	 * 校验密码
	 * @return
	 */
	private boolean verfifyPassword(){
		// The || chains short-circuit, so only the first empty field produces a toast; for
		// example, with old and new both empty, only the old-password message appears. The match
		// check runs only when every required field is non-empty.
		boolean flag = false;
		String mOldPassword = mEtOldPassword.getText().toString();
		String mNewPassword = mEtNewPassword.getText().toString();
		String mAgainNewPassword = mEtAgainNewPassword.getText().toString();
		if (AccountSettingFragment.changePasswordFlag) {
			if (isOldPasswordNull(mOldPassword) 
					|| isNewPasswordNull(mNewPassword) 
					|| isAgainNewPasswordNull(mAgainNewPassword)) {
			} else {
				flag = isNewEqualsAgainNew(mNewPassword, mAgainNewPassword);
			}
		} else {
			if (isNewPasswordNull(mNewPassword) || isAgainNewPasswordNull(mAgainNewPassword)) {
				
			} else {
				flag = isNewEqualsAgainNew(mNewPassword, mAgainNewPassword);
			}
			
		}
		return flag;
	}
	
	/**
	 * 旧密码是否为空
	 * @param oldPass
	 * @return
	 */
	private boolean isOldPasswordNull(String oldPass){
		boolean flag = false;
		// Treats null and "" alike; a password of only spaces passes because nothing trims it.
		if (oldPass == null || oldPass.equals("")) {
			flag = true;
			CommonUtil.showToast(mContext, R.string.setting_old_password_null);
		}
		return flag;
	}
	
	/**
	 * 新密码是否为空
	 * @param newPasword
	 * @return
	 */
	private boolean isNewPasswordNull(String newPasword){
		boolean flag = false;
		if (newPasword == null || newPasword.equals("")) {
			flag = true;
			CommonUtil.showToast(mContext, R.string.setting_new_password_null);
		}
		return flag;
	}
	
	/**
	 * 再次输入新密码是否为空
	 * @param againNewPassword
	 * @return
	 */
	private boolean isAgainNewPasswordNull(String againNewPassword){
		boolean flag = false;
		if (againNewPassword == null || againNewPassword.equals("")) {
			flag = true;
			CommonUtil.showToast(mContext, R.string.setting_again_new_password_null);
		}
		return flag;
	}
	
	/**
	 * 
	 * @param newPassword 新密码
	 * @param againNewPassword 再次输入新密码
	 * @return
	 */
	private boolean isNewEqualsAgainNew(String newPassword, String againNewPassword){
		// Returns true only when both strings are non-empty and equal; a mismatch shows a toast,
		// while an empty input returns false silently because the callers already reported it.
		boolean flag = false;
		if (newPassword != null && !newPassword.equals("")) {
			if (againNewPassword != null && !againNewPassword.equals("")) {
				if (!newPassword.equals(againNewPassword)) {
					CommonUtil.showToast(mContext, R.string.entered_again_and_new_password_differ);
				} else {
					flag = true;
				}
			} 
		}
		return flag;
	}
	
	/**
	 * 基本重设密码
	 * @param oldPass 旧密码
	 * @param newPass 新密码
	 * @param newPass2 再次输入密码
	 */
	private void baseBindPassword(String oldPass, String newPass, String newPass2){
		// Posts old, new and repeated passwords to /user/changePwd under the tag
		// "baseBindPassword", which onDestroy uses to cancel it.
		JsonVolleyRequest.requestPost(getApplicationContext(), setBaseParseBindPassword(oldPass, newPass, newPass2), ConstServer.getBaseAppUrl()+"/user/changePwd", 2, new VolleyPostListner() {
			@Override
			public void volleyPostSuccess(int statusCode, JSONObject response) {
				try {
					if (response != null) {
						 int status = response.getInt("status");
						 // Status 1 closes the screen with result code 18 for the caller to check;
						 // status 0 shows the server's error_desc; any other status is ignored and
						 // the screen stays open.
						 if (status == 1) {
							hideKeyboard();
							CommonUtil.showToast(SettingResetPasswordActivity.this, R.string.change_password_success);
							setResult(18);
							hideKeyboard();
							SettingResetPasswordActivity.this.finish();
						 } else if (status == 0) {
							String errorInfo = response.getString("error_desc");
							CommonUtil.showToast(mContext, errorInfo);
						 }
					 }
				} catch (JSONException e) {
					// A missing status or error_desc field lands here and is only logged, so the
					// user sees no message.
					e.printStackTrace();
				}
			}
			
			@Override
			public void volleyPostError(int statusCode, VolleyError error) {
				
			}
		},null,"baseBindPassword");
	}
	
	/**
	 * 第三方登录/验证码重设密码
	 * @param mobile 手机号码
	 * @param passWord 新密码
	 */
	private void advancedBindPassword(final String mobile, String areaCode, String passWord){
		// Posts the phone, area code and new password to /user/bindPassword under the tag
		// "advancedBindPassword"; mobile is final because the success callback stores it.
		JsonVolleyRequest.requestPost(getApplicationContext(), setAdvancedParseBindPassword(mobile, areaCode, passWord), ConstServer.getBaseAppUrl()+"/user/bindPassword", 3, new VolleyPostListner() {
			@Override
			public void volleyPostSuccess(int statusCode, JSONObject response) {
				try {
					if (response != null) {
						 int status = response.getInt("status");
						 if (status == 1) {
							// optString gives an empty string when error_desc is absent, so the
							// caller always receives the extra.
							String error_desc = response.optString("error_desc");
							JSONObject pointsJSONObject = response.getJSONObject("result");
							if (pointsJSONObject != null) {
								hideKeyboard();
								mMemberManager.setPhone(mobile);
								// Points earned are added to the locally cached total; for
								// example, 100 existing points plus a reply of 20 gives 120. A
								// reply of 0 leaves the total unchanged.
								int pointsInt = pointsJSONObject.getInt("points");
								if (pointsInt != 0) {
									mMemberManager.setMyPoint(mMemberManager.getMyPoint() + pointsInt);
								}
								Intent intent = new Intent();
								intent.putExtra("error_desc", error_desc);
								intent.putExtra("points", pointsInt);
								// Result code 17 with error_desc and points extras tells the
								// caller which flow finished; code 18 is used by the
								// change-password path.
								setResult(17, intent);
								SettingResetPasswordActivity.this.finish();
							}
						 } else if (status == 0) {
							String errorInfo = response.getString("error_desc");
							CommonUtil.showToast(mContext, errorInfo);
						 }
					 }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void volleyPostError(int statusCode, VolleyError error) {
				
			}
		},null,"advancedBindPassword");
	}
	
	/**
	 * 基本重设密码参数
	 * @param oldPass 旧密码
	 * @param newPass 新密码
	 * @param newPass2 再次输入密码
	 * @return
	 */
	private LinkedHashMap<String, String> setBaseParseBindPassword(String oldPass, String newPass, String newPass2){
		String sid = mMemberManager.getSid();
		// The server timestamp is in whole seconds; for example, 12,345 ms becomes 12.
		long unixtime = System.currentTimeMillis()/1000;
		// Called only for its side effect before the static getTimeZoneText; its return value is
		// not kept.
		PostsManage.getInstence(getApplication());
		String timeZone = PostsManage.getTimeZoneText();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("sid", sid);
		params.put("oldPassword", oldPass);
		params.put("newPassword", newPass);
		params.put("newPassword2", newPass2);
		params.put("time", unixtime + "");
		params.put("timezone", timeZone);
		// The sign is computed over the six entries already inserted, in the insertion order
		// LinkedHashMap keeps. Adding, removing or reordering put calls before this line changes
		// the sign input, and the sign itself is not part of it.
		params.put("sign", CommonUtil.post4linkedHashMap2String(params));
		return params;
	}

	/**
	 * 第三方登录/验证码重设密码参数
	 * @param mobile 手机号
	 * @param password  密码
	 * @return
	 */
	private LinkedHashMap<String, String> setAdvancedParseBindPassword(String mobile, String areaCode, String password){
		String sid = mMemberManager.getSid();
		long unixtime = System.currentTimeMillis()/1000;
		PostsManage.getInstence(getApplication());
		String timeZone = PostsManage.getTimeZoneText();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("sid", sid);
		params.put("areaCode", areaCode);
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("time", unixtime + "");
		params.put("timezone", timeZone);
		// Same signing rule as the change-password map: every field must be put before sign, in
		// this order.
		params.put("sign", CommonUtil.post4linkedHashMap2String(params));
		return params;
	}
	
	/**
	 * 监听返回键key
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gets the same handling as the title back button: the keyboard is hidden
		// before finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideKeyboard();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Both tags are cancelled because either request may still be in flight when the screen
		// closes.
		Yoga.getInstance().cancelPendingRequests("advancedBindPassword");
		Yoga.getInstance().cancelPendingRequests("baseBindPassword");
		super.onDestroy();
	}
}
