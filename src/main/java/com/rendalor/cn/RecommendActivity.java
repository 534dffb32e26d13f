/*
 * Shows two recommendation pages in a ViewPager kept in step with a two-button RadioGroup.
 * MyAdapter is the pager's page source and also the listener for both the pager and the radio
 * group, so tapping a button moves the pager and a swipe checks the matching button. onStart
 * builds a new adapter each time and restores the last selected page from mIndex.
 */
package com.rendalor.cn;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.rendalor.recommend.RecommendAppFragment;
import com.rendalor.recommend.RecommendBasicFragment;
import com.rendalor.recommend.RecommendCooperatorFragment;

public class RecommendActivity extends BasicActivity {

	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	/**
	 * Updated by onPageSelected and used in onStart, so coming back to the screen reopens the page
	 * last shown.
	 */
	private int mIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recommend_layout_new);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mRadioGroup = (RadioGroup) findViewById(R.id.switch_forum);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecommendActivity.this.finish();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager(),
				mViewPager, mRadioGroup));
		mViewPager.setCurrentItem(mIndex);
	}

	public class MyAdapter extends FragmentPagerAdapter implements
			ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
		ViewPager mViewPager;
		RadioGroup mRadioGroup;
		/**
		 * The last checked id; onPageSelected compares against it and skips calling check when the
		 * matching button is already selected.
		 */
		int mCheckedID;

		public MyAdapter(FragmentManager fm, ViewPager pager,
				RadioGroup radioGroup) {
			super(fm);
			mViewPager = pager;
			mRadioGroup = radioGroup;
			mViewPager.setOnPageChangeListener(this);
			mRadioGroup.setOnCheckedChangeListener(this);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			RecommendBasicFragment fragment = null;
			// Position 0 is the cooperator page and position 1 the app page, matching the radio
			// ids handled below; any other position would give null, and getCount of 2 rules that
			// out.
			switch (position) {
			case 0:
				fragment = RecommendCooperatorFragment.newInstance();
				break;
			case 1:
				fragment = RecommendAppFragment.newInstance();
				break;
			}
			return fragment;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			mCheckedID = checkedId;
			if (checkedId == R.id.app_recommend) {
				mViewPager.setCurrentItem(1);
			} else if (checkedId == R.id.cooperator_recommend) {
				mViewPager.setCurrentItem(0);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			mIndex = position;
			if (position == 1) {
				if (mCheckedID != R.id.app_recommend) {
					mRadioGroup.check(R.id.app_recommend);
				}
			} else if (position == 0) {
				if (mCheckedID != R.id.cooperator_recommend) {
					mRadioGroup.check(R.id.cooperator_recommend);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
