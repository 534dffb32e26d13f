/*
 * Hosts four settings fragments declared in the layout (account, notification, privacy, about) and
 * shows the one chosen by the integer extra "fragmentintent", 1 to 4. initData reads the extra,
 * sets the title text and icon visibility, then hides the other three fragments in one
 * transaction. Back, from the title icon or the hardware key, hides the keyboard and finishes.
 */
package com.rendalor.cn.activity;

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
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.fragment.NotificationSettingFragment;

/**
 * 设置相关的所有界面的汇总
 */
public class SettingClassifyActivity extends BasicActivity implements View.OnClickListener {
    private static final String TAG = "SettingClassifyActivity";
    private LinearLayout mLLUserSettingclassifyTitle;
    /**
     * Holds the fragment found at position 2 during selectFragment so it can be cast to
     * NotificationSettingFragment after the loop.
     */
    private Fragment mTempNotiFragment;
    private ImageView mIvBack;
    private int mTempNotiJ;
    private TextView mTvTitle;
    private ImageView mImageView;
    private NotificationSettingFragment mNotificationSettingFragment;
    private int fragmentIntent = 0;
    /**
     * Position j-1 holds the fragment for extra value j, so 1 is account and 4 is about.
     */
    private int[] fragmentIds = new int[]{R.id.fragment_account, R.id.fragment_notification,
            R.id.fragment_privacy, R.id.fragment_about};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_classifysetting_layout);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mLLUserSettingclassifyTitle = (LinearLayout) findViewById(R.id.ll_user_settingclassify_title);
        mIvBack = (ImageView) mLLUserSettingclassifyTitle.findViewById(R.id.back);
        mTvTitle = (TextView) mLLUserSettingclassifyTitle.findViewById(R.id.titleName);
        mImageView = (ImageView) mLLUserSettingclassifyTitle.findViewById(R.id.order_title);
    }

    private void initActionBar(final int fragmentIntent) {
        switch (fragmentIntent) {
            case 1:
                // INVISIBLE hides the icon but keeps its space in the title bar; case 2 uses GONE,
                // which removes the space.
                mImageView.setVisibility(View.INVISIBLE);
                mTvTitle.setText(R.string.user_setting_account);
                break;
            case 2:
                mImageView.setVisibility(View.GONE);
                mTvTitle.setText(R.string.user_notification_setting_title);
                break;
            case 3:
                mImageView.setVisibility(View.INVISIBLE);
                mTvTitle.setText(R.string.user_setting_privacy_title);
                break;
            case 4:
                mImageView.setVisibility(View.INVISIBLE);
                mTvTitle.setText(R.string.setting_about);
                break;
            default:
                break;
        }
    }

    private void initData() {
        // Defaults to 0 when absent; values outside 1 to 4 change neither the title nor fragment
        // visibility.
        fragmentIntent = getIntent().getIntExtra("fragmentintent", 0);
        if (fragmentIntent >= 1
                && fragmentIntent <= 4) {
            initActionBar(fragmentIntent);
            selectFragment(fragmentIntent);
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        // Clicks on this icon reach onClick but fall into the default branch.
        mImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回键
                hideKeyboard();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示不同的Fragment
     *
     * @param fragmentIntent
     */
    public void selectFragment(int fragmentIntent) {
        FragmentManager fragmentally = getSupportFragmentManager();
        FragmentTransaction transactionally = fragmentally.beginTransaction();
        // e.g. fragmentIntent 3 shows fragment_privacy and hides the other three; a value outside
        // 1 to 4 hides all four.
        for (int j = 1; j < 5; j++) {
            Fragment f = fragmentally.findFragmentById(fragmentIds[j - 1]);
            if (j != fragmentIntent) {
                transactionally.hide(f);
            } else {
                transactionally.show(f);
            }
            if (j == 2) {
                mTempNotiFragment = f;
                mTempNotiJ = j;
            }
        }
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        transactionally.commitAllowingStateLoss();
        // The loop always reaches j == 2, so mTempNotiJ is 2 here; only the null and instanceof
        // checks decide whether the notification fragment is stored.
        if (mTempNotiJ == 2) {
            if (mTempNotiFragment != null
                    && mTempNotiFragment instanceof NotificationSettingFragment) {
                mNotificationSettingFragment = (NotificationSettingFragment) mTempNotiFragment;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After finishing, the event still goes on to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
