/*
 * Hosts four settings fragments that are declared in one layout and shows the one chosen by the
 * "fragmentintent" extra, a value from 1 to 4, hiding the other three and adjusting the title bar
 * to match. The confirm text in the title bar is passed to
 * NotificationSettingFragment.callSetNotificationServer, but only while that fragment is the one
 * shown. Any value outside 1–4, including the default 0, leaves the fragments and the title bar as
 * the layout sets them.
 */
package com.taltarex.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.BasicActivity;

public class SettingClassifyActivity extends BasicActivity implements View.OnClickListener { 
     /**
     * 	日志带Tag
     */
	private static final String TAG = "SettingClassifyActivity";
	
	/**
	 * 主布局
	 */
	private LinearLayout mLLUserSettingclassifyTitle;

	/**
	 * 返回按钮Title
	 */
	private ImageView mIvBack;

	/**
	 * 标题名称
	 */
	private TextView mTvTitle;

	/**
	 * 右侧按钮Title
	 */
	private ImageView mImageView;

	/**
	 * 设置右侧按钮，以及内容
	 */
	private TextView mTvRightTitle;

	/**
	 * FragmentIntent
	 */
	private int fragmentIntent = 0;

	/**
	 * Fragment IDs
	 */
	private int[] fragmentIds = { R.id.fragment_account, R.id.fragment_notification, R.id.fragment_privacy,R.id.fragment_about };

	/**
	 * Set by selectFragment only when the second fragment id resolves to a
	 * NotificationSettingFragment; otherwise it stays null, and onClick checks for that.
	 */
	private NotificationSettingFragment mNotificationSettingFragment;
	private Fragment mTempNotiFragment;
	private int mTempNotiJ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_classifysetting_layout);
		initTiltBar();
		initView();
		initData();
		initListener();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mLLUserSettingclassifyTitle = (LinearLayout) findViewById(R.id.ll_user_settingclassify_title);
		mIvBack = (ImageView) mLLUserSettingclassifyTitle.findViewById(R.id.back);
		mTvTitle = (TextView) mLLUserSettingclassifyTitle.findViewById(R.id.titleName);
		mImageView = (ImageView) mLLUserSettingclassifyTitle.findViewById(R.id.order_title);
		mTvRightTitle = (TextView) mLLUserSettingclassifyTitle.findViewById(R.id.right_title);
	}

	/**
	 * 设置Actionbar
	 * 
	 * @param fragmentIntent
	 */
	private void initActionBar(int fragmentIntent) {
		// Only case 2 shows the right text view, since that is the only page whose confirm button
		// onClick acts on.
		switch (fragmentIntent) {
		/**
		 * 账户
		 */
		case 1:
			mImageView.setVisibility(View.INVISIBLE);
			mTvRightTitle.setVisibility(View.GONE);
			mTvTitle.setText(R.string.user_setting_account);
			break;
			
		/**
		 * 通知
		 */
		case 2:
			mImageView.setVisibility(View.GONE);
			mTvRightTitle.setVisibility(View.VISIBLE);
			mTvTitle.setText(R.string.user_notification_setting_title);
			mTvRightTitle.setText(R.string.user_notification_setting_confirm);
			break;
			
		/**
		 * 隐私设置
		 */
		case 3:// 隐私设置
			mImageView.setVisibility(View.INVISIBLE);
			mTvRightTitle.setVisibility(View.GONE);
			mTvTitle.setText(R.string.user_setting_privacy_title);
			break;
			
		/**
		 * 关于瑜伽
		 */
		case 4:
			mImageView.setVisibility(View.INVISIBLE);
			mTvRightTitle.setVisibility(View.INVISIBLE);
			mTvTitle.setText(R.string.setting_about);
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化Data
	 */
	private void initData() {
		fragmentIntent = getIntent().getIntExtra("fragmentintent", 0);
		if (fragmentIntent >= 1 && fragmentIntent <= 4) {
			initActionBar(fragmentIntent);
			selectFragment(fragmentIntent);
		}
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		mIvBack.setOnClickListener(this);
		mImageView.setOnClickListener(this);
		mTvRightTitle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back :
				hideKeyboard();
				this.finish();
				break;
			case R.id.right_title :
				// The isVisible check keeps the confirm button from acting when another page is
				// selected.
				if (mNotificationSettingFragment != null && mNotificationSettingFragment.isVisible()) {
					mNotificationSettingFragment.callSetNotificationServer();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 选择不同的Fragment
	 * 
	 * @param fragmentIntent
	 */
	public void selectFragment(int fragmentIntent) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// i runs from 1 to 4 and maps to fragmentIds[i - 1]; for example, fragmentIntent 3 shows
		// fragment_privacy and hides the account, notification and about fragments.
		for (int i = 1; i < 5;) {
			Fragment fragment = fragmentManager.findFragmentById(fragmentIds[i - 1]);
			if (i != fragmentIntent) {
				fragmentTransaction.hide(fragment);
			} else {
				fragmentTransaction.show(fragment);
			}
			// The second fragment is recorded whichever page is selected, so onClick can reach it
			// later.
			if (i == 2) {
				mTempNotiFragment = fragment;
				mTempNotiJ = i;
			}
			i++;
		}
		
		// commitAllowingStateLoss commits even after the activity's state has been saved, at the
		// cost of this change being lost if the state is restored.
		fragmentTransaction.commitAllowingStateLoss();
		
		// The instanceof check guards the cast, leaving the field null if the view under that id
		// holds some other fragment type.
		if (mTempNotiJ == 2 && mTempNotiFragment != null && mTempNotiFragment instanceof NotificationSettingFragment) {
			mNotificationSettingFragment = (NotificationSettingFragment)mTempNotiFragment;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hides the keyboard before finishing; super still receives the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideKeyboard();
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
