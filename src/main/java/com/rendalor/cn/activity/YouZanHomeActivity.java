/*
 * Hosts the shop home screen: onCreate inflates the layout, looks up the two header icons, places
 * one YouZanHomeOrCouponFragment in the fl_fragment container, and wires the icons to onClick. The
 * activity keeps a reference to that fragment so it can pass activity results to it and ask it to
 * open the purchase page. The customer-service icon instead starts YXMActivity directly.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.fragment.YouZanHomeOrCouponFragment;
import com.rendalor.cn.stat.Stat;

/**
 * @function 有赞商城---首页
 */

public class YouZanHomeActivity extends BasicActivity implements View.OnClickListener {

    private static final String TAG = "YouZanHomeActivity";

    private ImageView mIvYZYxm;
    private ImageView mIvYZPurchase;

    private YouZanHomeOrCouponFragment mYouZanHomeOrCouponFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cn_act_you_zan_home_layout);

        // Order matters here: initListener uses the views found by initView, and initData sets the
        // fragment reference that onClick and onActivityResult depend on.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvYZYxm = findViewById(R.id.iv_yz_yxm);
        mIvYZPurchase = findViewById(R.id.iv_yz_purchase);
    }

    private void initData() {
        //添加Fragment
        initFragment();
    }

    private void initListener() {
        if (mIvYZYxm != null) {
            mIvYZYxm.setOnClickListener(this);
        }
        if (mIvYZPurchase != null) {
            mIvYZPurchase.setOnClickListener(this);
        }
    }

    private void initFragment() {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mYouZanHomeOrCouponFragment = new YouZanHomeOrCouponFragment();
        mFragmentTransaction.replace(R.id.fl_fragment, mYouZanHomeOrCouponFragment);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost that the change may be lost if the activity is later restored.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (mYouZanHomeOrCouponFragment != null) {
                // Results are passed on by hand so that requests started from the fragment's
                // content reach it. An exception there is logged, and the superclass is still
                // called afterwards.
                mYouZanHomeOrCouponFragment.onActivityResult(requestCode, resultCode, data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_yz_yxm:
                //原轴艾米
                Stat.stat(this, "mall_customerservice");
                Intent mYxmIntent = new Intent(this, YXMActivity.class);
                // The "from" extra tells YXMActivity which screen launched it.
                mYxmIntent.putExtra("from", "YouZanHomeActivity");
                startActivity(mYxmIntent);
                break;
            case R.id.iv_yz_purchase:
                if (mYouZanHomeOrCouponFragment != null) {
                    // The stat event is only logged when the fragment exists, because the purchase
                    // page is opened through it.
                    Stat.stat(this, "mall_cart");
                    mYouZanHomeOrCouponFragment.initYZPurchase();
                }
                break;
        }
    }
}
