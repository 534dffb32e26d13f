/*
 * Decides on launch whether to show a four-page swipeable introduction or a brief loading screen,
 * and either way ends by starting HomeActivity and finishing itself. onCreate picks the mode from
 * the saved state or, on a fresh start, from a one-shot preference flag. It then starts a
 * background server-configuration refresh and registers notifications and reminders. In loading
 * mode a delayed callback calls jump after two seconds, and in guide mode the last page's button
 * makes the same hand-off. The mIsfinish flag set in finish stops the delayed jump from opening
 * HomeActivity once the activity has been closed.
 */
package com.rendalor.cn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.domob.android.ads.DomobSplashAd;

import com.rendalor.session.model.Programe;
import com.download.tooles.ServerRootURLConfigure;
import com.rendador.RemindNotify;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

public class LoadingActivity extends BasicActivity {

	DomobSplashAd splashAd;
	ViewPager mPager;
	PageIndicator mIndicator;
	FragmentPagerAdapter mAdapter;
	public static final String SplashPPID = "YOUR_SPLASH_PPID";
	/**
	 * Set by finish so that a pending delayed jump does nothing once the screen is closing, for
	 * example after Back is pressed during the two-second wait.
	 */
	boolean mIsfinish = false;
	/**
	 * True while the guide pages are shown; it is saved in onSaveInstanceState so a recreated
	 * activity keeps the same layout instead of re-reading the preference, which by then has
	 * already been cleared.
	 */
	boolean mShowGuide = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A saved state wins over the preference because isFirstStart clears its flag on the first
		// read; asking again after a rotation would return false and switch to the loading screen.
		mShowGuide = savedInstanceState != null ? savedInstanceState
				.getBoolean("showGuide") : isFirstStart();
		if (mShowGuide) {
			setContentView(R.layout.guide_layout);
			creatAdapter();
			initGuide();
		} else {
			setContentView(R.layout.loadingactivity);
			initAd();
		}

		// Runs on a plain background thread so the network update does not block the UI thread;
		// nothing here waits for it or uses a result.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取最新服务器配置
				ServerRootURLConfigure.getServerRootURLConfigure(
						getApplicationContext()).updateSeverConfigure();
			}
		}).start();

		// Any exception during registration is printed and swallowed so the launch continues.
		try {
			// 注册通知
			new Programe().registerNotify(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Records an analytics event only when the launching intent carries a true remind extra; a
		// missing extra counts as false.
		if (this.getIntent().getBooleanExtra("remind", false)) {
			MobclickAgent.onEvent(this, "enter_remind_activity");
		}

		// 注册提醒
		RemindNotify.getRemindNotify(this).registerRemindNotify();
	}

	/**
	 * Returns true only the first time it is called for this activity's private preferences: it
	 * reads the flag with a default of true, then immediately writes false with a synchronous
	 * commit, so every later call returns false.
	 */
	private boolean isFirstStart() {
		SharedPreferences preferences = this.getPreferences(MODE_PRIVATE);
		boolean isFirstStart = preferences.getBoolean("isFirstStart", true);
		preferences.edit().putBoolean("isFirstStart", false).commit();
		return isFirstStart;
	}

	private void initAd() {
		// A Handler created here on the UI thread posts to the main looper, so jump runs on the UI
		// thread 2000 ms later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				jump();
			}
		}, 2000);
	}

	private void creatAdapter() {
		mAdapter = new MyFragmentPagerAdapter(this.getSupportFragmentManager());
	}

	private void initGuide() {
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
	}

	@Override
	public void finish() {
		mIsfinish = true;
		super.finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("showGuide", mShowGuide);
	}

	/**
	 * Guarded by mIsfinish so a late timer does not launch HomeActivity from a screen that is
	 * already finishing.
	 */
	private void jump() {
		if (!mIsfinish) {
			this.startActivity(new Intent(this, HomeActivity.class));
			this.finish();
		}
	}

	/**
	 * Only the length of the fragments array is used: it fixes the page count at 4, matching the
	 * four rows of PagerF.mData, and getItem makes each page as a fresh PagerF.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		Fragment[] fragments = new Fragment[4];

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			bundle.putInt("Index", position);
			// Passes the page position as the Index argument; Fragment.instantiate attaches the
			// bundle so PagerF can read it even after the system recreates the fragment.
			return Fragment.instantiate(LoadingActivity.this,
					PagerF.class.getName(), bundle);
		}
	}

	public static class PagerF extends Fragment {
		Bitmap mBitmap;
		/**
		 * One row per guide page, indexed by the Index argument: title string, description string,
		 * then drawable. Index 2 shows guide_title_2, guide_des_2 and guide_2.
		 */
		int[][] mData = {
				{ R.string.guide_title_0, R.string.guide_des_0,
						R.drawable.guide_0 },
				{ R.string.guide_title_1, R.string.guide_des_1,
						R.drawable.guide_1 },
				{ R.string.guide_title_2, R.string.guide_des_2,
						R.drawable.guide_2 },
				{ R.string.guide_title_3, R.string.guide_des_3,
						R.drawable.guide_3 } };

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			int index = getArguments().getInt("Index");
			View view = inflater.inflate(R.layout.guide, null, false);
			TextView title = (TextView) view.findViewById(R.id.guide_title);
			TextView des = (TextView) view.findViewById(R.id.guide_des);
			title.setText(mData[index][0]);
			des.setText(mData[index][1]);
			// Only the last page, index 3, keeps the start button; tapping it opens HomeActivity
			// and finishes the host without going through jump.
			if (index != 3) {
				view.findViewById(R.id.start_yoga).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.start_yoga).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getActivity().startActivity(
										new Intent(getActivity(),
												HomeActivity.class));
								getActivity().finish();
							}
						});
			}
			// Each view decodes its own Bitmap so onDestroyView can recycle it and free the pixel
			// memory when the page is torn down.
			mBitmap = BitmapFactory.decodeResource(getResources(),
					mData[index][2]);
			ImageView guid_icon = (ImageView) view.findViewById(R.id.guid_icon);
			guid_icon.setImageBitmap(mBitmap);
			return view;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			mBitmap.recycle();
		}
	}
}
