/*
 * Shows the coupon-selection screen: a title, a visible coupon notice, a hidden share icon, and an
 * OtherCouponFragment placed in the fl_fragment container. The back button finishes. Other code
 * can show or hide the notice through the public setCouponNoticeVisibility.
 */
package com.rendalor.cn.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.fragment.OtherCouponFragment;

public class SelectCouponActivity extends BasicActivity implements View.OnClickListener {

    private static final String TAG = "SelectCouponActivity";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvShare;
    private OtherCouponFragment mOtherCouponFragment;
    private TextView mTvCouponNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData and initListener, because both use the views it looks
        // up.
        setContentView(R.layout.cn_act_select_coupon_layout);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitle = (TextView) findViewById(R.id.title);
        mIvShare = (ImageView) findViewById(R.id.share);
        mTvCouponNotice = (TextView) findViewById(R.id.tv_coupon_notice);

        mIvShare.setVisibility(View.GONE);
        mTvCouponNotice.setVisibility(View.VISIBLE);
    }

    private void initData() {
        mTvTitle.setText(getResources().getString(R.string.cn_coupon_select_title_text));
        initFragment();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
    }

    /**
     * A new fragment is made on every onCreate, and replace swaps out whatever is already in
     * fl_fragment.
     */
    private void initFragment() {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mOtherCouponFragment = new OtherCouponFragment();
        mFragmentTransaction.replace(R.id.fl_fragment, mOtherCouponFragment);
        // Committing while allowing state loss avoids an exception if the activity's state has
        // already been saved.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
            }
            break;
            default:
                break;
        }
    }

    /**
     * The null check turns a call made before initView into a no-op. True makes the notice VISIBLE
     * and false makes it GONE, so it takes up no space.
     */
    public void setCouponNoticeVisibility(boolean mIsVisible) {
        if (mTvCouponNotice != null) {
            if (mIsVisible) {
                mTvCouponNotice.setVisibility(View.VISIBLE);
            } else {
                mTvCouponNotice.setVisibility(View.GONE);
            }
        }
    }
}
