/*
 * Shows a coupon-selection screen whose content comes from a VipCouponFragment placed into
 * fl_fragment, with a title, a back button that closes the screen and a coupon notice that starts
 * visible. The public setCouponNoticeVisibility lets other code show or hide that notice later.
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
import com.rendalor.cn.fragment.VipCouponFragment;

public class VipCouponActivity extends BasicActivity implements View.OnClickListener {

    private ImageView mIvBack;

    private TextView mTvTitle;

    private ImageView mIvShare;

    private TextView mTvCouponNotice;

    private VipCouponFragment mVipCouponFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_vip_coupon_layout);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        mIvBack = (ImageView)findViewById(R.id.back);
        mTvTitle = (TextView)findViewById(R.id.title);
        mIvShare = (ImageView)findViewById(R.id.share);
        mTvCouponNotice = (TextView)findViewById(R.id.tv_coupon_notice);

        // The share icon from the shared title bar is hidden on this screen.
        mIvShare.setVisibility(View.GONE);
        mTvCouponNotice.setVisibility(View.VISIBLE);
    }

    private void initData(){
        mTvTitle.setText(getResources().getString(R.string.cn_coupon_select_title_text));
        initFragment();
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
    }

    private void initFragment(){
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mVipCouponFragment = new VipCouponFragment();
        // replace puts a fresh fragment into the container on every onCreate, so any fragment
        // already there is swapped out.
        mFragmentTransaction.replace(R.id.fl_fragment,mVipCouponFragment);
        // commitAllowingStateLoss commits even after state has been saved, at the cost of losing
        // the transaction if that state is later restored.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back :
                finish();
                break;
            default :
                break;
        }
    }

    /**
     * 是否展示优惠券说明
     */
    public void setCouponNoticeVisibility(boolean mIsVisible){
        // Hiding uses GONE, so the notice frees its layout space instead of leaving a blank area.
        if(mTvCouponNotice != null){
            if(mIsVisible){
                mTvCouponNotice.setVisibility(View.VISIBLE);
            }else{
                mTvCouponNotice.setVisibility(View.GONE);
            }
        }
    }

}
