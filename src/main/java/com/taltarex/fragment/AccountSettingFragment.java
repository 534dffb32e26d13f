/*
 * Fills an account settings screen from the MemberManager singleton: the phone number or a bind
 * prompt, a masked password row, and an extra row with either the email or a login-type icon.
 * Tapping the phone row opens the bind-phone screen with request code 4. Tapping the password row
 * opens the reset-password screen with request code 5, but that row only gets a listener for
 * accounts with a phone, or for type 2 accounts with an email. onActivityResult refreshes the row
 * texts and, on codes 17, 18 or 19, sets a result on the host activity and finishes it.
 */
package com.taltarex.fragment;
import com.rendalor.cn.activity.SettingResetPasswordActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.login.MemberManager;

public class AccountSettingFragment extends Fragment  implements View.OnClickListener {
	private static final String TAG = "AccountSettingFragment";
	private Activity mAdvantageActivity = null;
	private View mParentView = null;
	private TextView mTvShowUserPhone;
	private TextView mTvShowUserPassword;
	private ImageView mIvPasswordStartIcon;
	private TextView mTvShowExplain;
	private ImageView mIvShowLoginIcon;
	private LinearLayout mLLUserAccountPhone;
	private LinearLayout mLLUserAccountPassword;
	private LinearLayout mLLUserAccountOtherExplain;
	private MemberManager mMemberManager;
	/**
	 * Public and static, so it outlives this fragment instance; reset to false in initData and set
	 * true when the password screen is opened.
	 */
	public static boolean changePasswordFlag = false; 
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mParentView = inflater.inflate(R.layout.fragment_accout_setting_layout, container, false);
		return mParentView;
	}

	/**
	 * Views are looked up before initData and initListener, since both use them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAdvantageActivity = getActivity();
		initView();
		initData();
		initListener();
	}

	/**
	 * Every optional element starts hidden; initAccount shows only those that fit the current
	 * account.
	 */
	private void initView()  {
		mTvShowUserPhone = (TextView) mParentView.findViewById(R.id.tv_show_user_phone);
		mTvShowUserPassword = (TextView) mParentView.findViewById(R.id.tv_show_user_password);
		mIvPasswordStartIcon = (ImageView) mParentView.findViewById(R.id.iv_password_start_icon);
		mTvShowExplain = (TextView) mParentView.findViewById(R.id.tv_show_explain);
		mIvShowLoginIcon = (ImageView) mParentView.findViewById(R.id.iv_show_login_icon);
		mLLUserAccountPhone = (LinearLayout) mParentView.findViewById(R.id.ll_user_account_phone);
		mLLUserAccountPassword = (LinearLayout) mParentView.findViewById(R.id.ll_user_account_password);
		mLLUserAccountOtherExplain = (LinearLayout) mParentView.findViewById(R.id.ll_user_account_other_explain);
		mTvShowUserPassword.setVisibility(View.GONE);
		mIvPasswordStartIcon.setVisibility(View.GONE);
		mTvShowExplain.setVisibility(View.GONE);
		mIvShowLoginIcon.setVisibility(View.GONE);
		mLLUserAccountOtherExplain.setVisibility(View.GONE);
	}

	private void initData(){
		mMemberManager=MemberManager.getInstance();
		changePasswordFlag = false;
		initAccount();
	}

	private void initListener(){
		mLLUserAccountPhone.setOnClickListener(this);
	}

	/**
	 * Chooses between two main cases by whether the trimmed stored phone is non-empty. With a
	 * phone, the password row is clickable and the extra row shows an icon for types 3, 4 or 5,
	 * the email for type 2, or is hidden. Without a phone, the row prompts to bind; a type 2
	 * account with an email gets a clickable masked password, and any other account shows the
	 * set-password text with an icon for 3, 4 or 5.
	 */
	private void initAccount()
	{
		//分 手机,邮箱,微信,QQ,微博 这些登录方式
		if (mMemberManager.getPhone().trim() != null && !mMemberManager.getPhone().trim().equals("")) {
			mLLUserAccountPassword.setOnClickListener(this);
			mTvShowUserPhone.setText(mMemberManager.getPhone());
			mTvShowUserPassword.setVisibility(View.VISIBLE);
			// Fixed text that appears masked because of the password input type set next.
			mTvShowUserPassword.setText("password");
			mTvShowUserPassword.setInputType(InputType.TYPE_CLASS_TEXT |
					InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mIvPasswordStartIcon.setVisibility(View.VISIBLE);
			mLLUserAccountOtherExplain.setVisibility(View.VISIBLE);
			if (mMemberManager.getAccountType() == 3) // QQ
			{
				mIvShowLoginIcon.setVisibility(View.VISIBLE);
				mIvShowLoginIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_qqlogin));
			}
			else if (mMemberManager.getAccountType() == 4) // 微博
			{
				mIvShowLoginIcon.setVisibility(View.VISIBLE);
				mIvShowLoginIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_sinalogin));
			}
			else if (mMemberManager.getAccountType() == 5) // 微信
			{
				mIvShowLoginIcon.setVisibility(View.VISIBLE);
				mIvShowLoginIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_wechatlogin));
			}
			else if (mMemberManager.getAccountType() == 2 && mMemberManager.getEmail().trim() != null && !mMemberManager.getEmail().trim().equals(""))
			{
				mIvShowLoginIcon.setVisibility(View.GONE);
				mTvShowExplain.setText(mMemberManager.getEmail());
				mTvShowExplain.setVisibility(View.VISIBLE);
			}
			else
			{
				mLLUserAccountOtherExplain.setVisibility(View.GONE);
				mIvShowLoginIcon.setVisibility(View.GONE);
			}
		}else{ //说明手机号是空的[针对的是邮箱登录,和其他的登录方式] 
			mTvShowUserPhone.setText(R.string.user_account_click_bind);
			mLLUserAccountOtherExplain.setVisibility(View.VISIBLE);
			if (mMemberManager.getAccountType() == 2 && mMemberManager.getEmail().trim() != null && !mMemberManager.getEmail().trim().equals(""))
			{
				mLLUserAccountPassword.setOnClickListener(this);
				mTvShowUserPassword.setVisibility(View.VISIBLE);
				mTvShowUserPassword.setText("password");
				mTvShowUserPassword.setInputType(InputType.TYPE_CLASS_TEXT |
						InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mTvShowExplain.setVisibility(View.VISIBLE);
				mIvPasswordStartIcon.setVisibility(View.VISIBLE);
				mTvShowExplain.setText(mMemberManager.getEmail());
			}
			else
			{
				// No listener is attached to the password row in this branch, so tapping it does
				// nothing for these accounts.
				mTvShowUserPassword.setVisibility(View.VISIBLE);
				mTvShowUserPassword.setText(R.string.user_account_setting_password);
				mIvShowLoginIcon.setVisibility(View.VISIBLE);
				if (mMemberManager.getAccountType() == 3)
				{
					mIvShowLoginIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_qqlogin));
				}
				else if (mMemberManager.getAccountType() == 4)
				{
					mIvShowLoginIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_sinalogin));
				}
				else if (mMemberManager.getAccountType() == 5)
				{
					mIvShowLoginIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_wechatlogin));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_user_account_phone:
			//跳转到绑定手机号页面
			Intent intent = new Intent(mAdvantageActivity,SettingBindPhoneActivity.class);
			// Request code 4 is matched in onActivityResult.
			startActivityForResult(intent, 4);
			break;
		case R.id.ll_user_account_password:
			// Raised before the reset screen is started.
			changePasswordFlag = true;
			Intent passwordIntent = new Intent(mAdvantageActivity,SettingResetPasswordActivity.class);
			startActivityForResult(passwordIntent, 5);
			break;

		default:
			break;
		}
	}

	/**
	 * For request 4, result 19 after binding finishes with RESULT_OK, and 17 also re-masks the
	 * password and hides the extra row before finishing with RESULT_OK. Any other code leaves the
	 * screen open and the phone text unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 4:
			if (resultCode == 19) { //绑定手机号成功
				mTvShowUserPhone.setText(mMemberManager.getPhone());
				mAdvantageActivity.setResult(Activity.RESULT_OK);
				mAdvantageActivity.finish();
			}else if (resultCode == 17) {
				mTvShowUserPhone.setText(mMemberManager.getPhone());
				mTvShowUserPassword.setInputType(InputType.TYPE_CLASS_TEXT |
						InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mTvShowUserPassword.setText("password");
				mLLUserAccountOtherExplain.setVisibility(View.GONE);
				mAdvantageActivity.setResult(Activity.RESULT_OK);
				mAdvantageActivity.finish();
			}
			break;
		case 5:
			// Refreshed for every result of request 5; only result 18 is passed on to the host
			// activity before it finishes.
			mTvShowUserPhone.setText(mMemberManager.getPhone());
			if (resultCode == 18) { //修改密码成功
				mTvShowUserPassword.setText("password");
				mTvShowUserPassword.setInputType(InputType.TYPE_CLASS_TEXT |
						InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mAdvantageActivity.setResult(18);
				mAdvantageActivity.finish();
			}
			break;
		default:
			break;
		}
	}
}
