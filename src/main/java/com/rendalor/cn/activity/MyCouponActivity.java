/*
 * Shows coupons in three tabs given to BaseTabActivity, adjusts the title bar after super.onCreate
 * has built it, and can open straight onto one tab chosen by the launch intent. The tab jump
 * relies on getTabs returning exactly three entries, which the pager adapter reports as its count.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.BaseTabActivity;
import com.rendalor.cn.fragment.OtherCouponFragment;
import com.rendalor.cn.fragment.VipCouponFragment;
import com.rendalor.cn.fragment.YouZanHomeOrCouponFragment;

import java.util.ArrayList;

/**
 * 我的优惠券
 *
 */
public class MyCouponActivity extends BaseTabActivity
{
	private static final String TAG = "MyCouponActivity";
	
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		// Each view is checked for null before use, so a layout without one of them is tolerated.
		if (mTitleview != null)
		{
			mTitleview.setText(getResources().getString(R.string.cn_my_coupon_text));
		}
		if (mRightImage != null)
		{
			mRightImage.setVisibility(View.GONE);
		}
		if (mRightText != null)
		{
			mRightText.setVisibility(View.GONE);
		}
		if (mTvYZPrompt != null)
		{
			mTvYZPrompt.setVisibility(View.VISIBLE);
		}
		// Runs after the title text is set, so the text is in place even while the bar is hidden.
		setTitleBarIsShow(false);
		initIntent();
	}
	
	private void initIntent()
	{
		Intent mGetIntent = getIntent();
		if (mGetIntent != null)
		{
			// The jump happens only when the adapter holds exactly 3 tabs; "coupon_child_position"
			// defaults to 0, and e.g. 2 selects the third tab.
			if (mViewPager != null && mPagerAdapter != null && mPagerAdapter.getCount() == 3)
			{
				int mCouponChildPosition =  mGetIntent.getIntExtra("coupon_child_position", 0);
				mViewPager.setCurrentItem(mCouponChildPosition);
			}
		}
	}
	
	@Override
	protected ArrayList<TabInfo> getTabs()
	{
		// Order sets each tab's position: order tab at 0, category tab at 1, pro tab at 2.
		ArrayList<TabInfo> mTabInfoList = new ArrayList<TabInfo>();
		
		TabInfo mYZCouponTabInfo = new TabInfo();
		mYZCouponTabInfo.cls = YouZanHomeOrCouponFragment.class;
		mYZCouponTabInfo.title = getResources().getString(R.string.cn_my_you_zan_order_text);
		mTabInfoList.add(mYZCouponTabInfo);
		
		TabInfo mOtherCouponTabInfo = new TabInfo();
		mOtherCouponTabInfo.cls = OtherCouponFragment.class;
		mOtherCouponTabInfo.title = getResources().getString(R.string.cn_yoga_school_category_text);
		mTabInfoList.add(mOtherCouponTabInfo);
		
		TabInfo mVipCouponTabInfo = new TabInfo();
		mVipCouponTabInfo.cls = VipCouponFragment.class;
		mVipCouponTabInfo.title = getResources().getString(R.string.pro);
		mTabInfoList.add(mVipCouponTabInfo);
		
		return mTabInfoList;
	}
	
}
