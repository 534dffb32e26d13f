/*
 * Hosts the forum screen: a ViewPager whose adapter is rebuilt on each onStart and opened at the
 * page index from the activity's "childIndex" extra, plus a back button that calls showBehind on
 * the host MemberContentActivity. On activity creation it shows a hint toast during the first
 * three visits, counted in the "showToast" preferences. It also records the visit time through
 * ForumsMassageManage. isShowNewIcon reads the same counter without changing it.
 */
package com.member.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.rendalor.cn.R;
import com.member.MemberContentActivity;

public class ForumFragment extends Fragment{
	View mRootView,mBack;
	RadioGroup mRadioGroup;
	MemberContentActivity mMemberContentActivity;
	ViewPager mViewPager;
	int mIndex=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.forum_layout, null);
		return mRootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a MemberContentActivity, or the cast throws.
		mMemberContentActivity = (MemberContentActivity) getActivity();
		mIndex = mMemberContentActivity.getIntent().getIntExtra("childIndex", 0);
		mViewPager = (ViewPager) mRootView.findViewById(R.id.pager);
		
		// isNew also increments the stored counter, so each call counts as one view.
		if (isNew()) {
			Toast.makeText(mMemberContentActivity,R.string.tost_forums , Toast.LENGTH_LONG).show();
		}
		
		ForumsMassageManage.getForumsMassageManage(mMemberContentActivity).makeNewMassge();
		
		mRootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mMemberContentActivity.showBehind();
			}
		});
	}
	
	static final String mPrev = "showToast";
	/**
	 * Returns true and stores count+1 while fewer than 3 views are recorded, and false once 3 are
	 * stored. Example: a stored 2 gives true and writes 3, and the next call reads 3 and gives
	 * false.
	 */
	private boolean isNew() {
		boolean isNew = false;
		SharedPreferences sharedPreferences = mMemberContentActivity.getSharedPreferences(mPrev, Context.MODE_PRIVATE);
		int count = sharedPreferences.getInt("count", 0);
		if (count<3) {
			isNew = true;
			sharedPreferences.edit().putInt("count", ++count).commit();
		}
		return isNew;
	}
	
	/**
	 * Reads the counter without incrementing it, so the result matches what isNew would return
	 * next.
	 */
	public static boolean isShowNewIcon(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(mPrev, Context.MODE_PRIVATE);
		int count = sharedPreferences.getInt("count", 0);
		return count<3;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A new adapter is created on every start, using the child fragment manager.
		mViewPager.setAdapter(new MyAdapter(getChildFragmentManager(), mViewPager));
		mViewPager.setCurrentItem(mIndex);
	}
	
	public class MyAdapter extends FragmentPagerAdapter{
		/**
		 * getCount returns this array's length, which is 1, so the pager holds a single page.
		 */
		BasicFragment basicFragments[] = new BasicFragment[1];
		ViewPager mViewPager;
		public MyAdapter(FragmentManager fm,ViewPager viewPager) {
			super(fm);
			mViewPager = viewPager;
		}

		@Override
		public int getCount() {
			return basicFragments.length;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				basicFragments[0] = BoardsFragment.newInstance();
				return basicFragments[0];
			case 1:
				basicFragments[1] = PostsActiveFragment.newInstance();
				return basicFragments[1];
			case 2:
				basicFragments[2] = MyPostsFragment.newInstance_2();
				return basicFragments[2];
			default:
				return null;
			}
		}

		public void onPageScrollStateChanged(int state) {
			
		}
	}
	
}
