/*
 * Pages through several images given as the piction_path string array, starting at the position
 * extra, with one PictureSlideFragment per image and an icon indicator. The pager is built only
 * when the array is non-empty. The adapter and newInstance both read imgUrls, so the page count
 * follows its length. The lock state of a HackyViewPager is written on save and restored in
 * onCreate once the pager exists.
 */
package com.ixnetro.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.BasicActivity;
import com.rendalor.cn.fragment.PictureSlideFragment;
import com.rendalor.cn.widget.photoview.sample.HackyViewPager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.components.widget.viewpagerindicator.IconPageIndicator;
import com.rendalor.cn.components.widget.viewpagerindicator.IconPagerAdapter;

/**
 *  photo浏览
 */
public class ShowPicturesActivity extends BasicActivity {
	private String[] imgUrls;//大图地址
	private ViewPager mViewPager;
	private int mIndex = 0;//当前图片位置
	private static final String ISLOCKED_ARG = "isLocked";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_showpictures);
		
		initTiltBar();
		
		imgUrls = getIntent().getStringArrayExtra("piction_path");
		// With no position extra, paging starts at the first image, index 0.
		mIndex = getIntent().getIntExtra("position", 0);
		if (imgUrls != null && imgUrls.length > 0)
		{
			initViewPage();
		}
		// This must run after initViewPage because isViewPagerActive needs mViewPager; with an
		// empty or missing array it stays null and the lock state is skipped.
		if (savedInstanceState != null && isViewPagerActive()) 
		{
	        // This literal key matches ISLOCKED_ARG, which is used when saving.
	        boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
	        ((HackyViewPager) mViewPager).setLocked(isLocked);
	    }
		if (!checkNet())
		{
			CommonUtil.showTestToast(mContext, R.string.err_net_toast);
		}
	}
	
	private void initViewPage()
	{
		IconPageIndicator icon = (IconPageIndicator)findViewById(R.id.indicator);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		PictureSlidePagerAdapter mPagerAdapter = new PictureSlidePagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		// The indicator receives the starting index along with the pager.
		icon.setViewPager(mViewPager,mIndex);
	}


	private class PictureSlidePagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {
		
		public PictureSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) 
		{
			// The state adapter asks for a fresh fragment here when a page must be created; each
			// one is built from imgUrls.
			return newInstance(position);
		}

		@Override
		public int getCount() 
		{
			return imgUrls.length;
		}

		@Override
		public int getIconResId(int index) 
		{
			return R.drawable.square_indicator_selector;
		}

		@Override
		public int getRealCount() {
			return imgUrls.length;
		}
		
	}
	
	/**
	 * Each fragment's arguments carry its index, its URL and the total count, so index must lie
	 * within imgUrls.
	 */
	public PictureSlideFragment newInstance(int index)
    {
    	PictureSlideFragment f = new PictureSlideFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("url", imgUrls[index]);
        args.putInt("size", imgUrls.length);
        f.setArguments(args);
        return f;
    }

	private boolean isViewPagerActive() {
        // The instanceof check also fails for null, so the null test only makes that explicit.
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (isViewPagerActive()) {
            outState.putBoolean(ISLOCKED_ARG, ((HackyViewPager) mViewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }
	
}
