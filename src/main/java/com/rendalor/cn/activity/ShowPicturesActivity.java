/*
 * Swipeable gallery for several images. onCreate reads a URL array and a starting position from
 * the intent, then initViewPage builds a ViewPager whose adapter creates one PictureSlideFragment
 * per URL through newInstance. A title shows the current page as "n/total" and updates on every
 * page change. When the pager is a HackyViewPager, its locked flag is saved in onSaveInstanceState
 * and restored in onCreate under ISLOCKED_ARG.
 */
package com.rendalor.cn.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.widget.viewpagerindicator.IconPageIndicator;
import com.rendalor.cn.components.widget.viewpagerindicator.IconPagerAdapter;
import com.rendalor.cn.fragment.PictureSlideFragment;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.photoview.sample.HackyViewPager;

public class ShowPicturesActivity extends BasicActivity {
    private ViewPager mViewPager;
    private String[] imgUrls;
    private int mIndex = 0;
    private TextView titleView;
    private static final String ISLOCKED_ARG = "isLocked";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showpictures);
        imgUrls = getIntent().getStringArrayExtra("piction_path");
        // Defaults to page 0 when the extra is absent.
        mIndex = getIntent().getIntExtra("position", 0);
        LinearLayout topic_detail_title = (LinearLayout) findViewById(R.id.show_title);
        topic_detail_title.findViewById(R.id.back).setVisibility(View.GONE);
        topic_detail_title.findViewById(R.id.order_title).setVisibility(View.GONE);
        // With a null or empty array nothing is built, so mViewPager and titleView stay null; the
        // adapter and listener read imgUrls.length and depend on this guard. The title is
        // one-based: position 2 with 5 URLs shows "3/5".
        if (null != imgUrls && imgUrls.length > 0) {
            titleView = (TextView) topic_detail_title.findViewById(R.id.titleName);
            titleView.setText((mIndex + 1) + "/" + imgUrls.length);
            initViewPage();
        }
        // Must run after initViewPage so that mViewPager is assigned; when the pager was never
        // built, isViewPagerActive returns false and the restore is skipped.
        if (savedInstanceState != null && isViewPagerActive()) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            ((HackyViewPager) mViewPager).setLocked(isLocked);
        }
        // Going offline only triggers a warning toast; the pager is still shown.
        if (!checkNet()) {
            CommonUtil.showTestToast(mContext, R.string.err_net_toast);
        }
    }

    private void initViewPage() {
        IconPageIndicator icon = (IconPageIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        PictureSlidePagerAdapter mPagerAdapter = new PictureSlidePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        icon.setViewPager(mViewPager, mIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the one-based counter in step with swipes, e.g. selecting page 0 shows
                // "1/n".
                titleView.setText((position + 1) + "/" + imgUrls.length);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Page count and indicator count both come straight from imgUrls, and every indicator uses the
     * same selector drawable.
     */
    private class PictureSlidePagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {
        public PictureSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            return newInstance(index);
        }

        @Override
        public int getCount() {
            return imgUrls.length;
        }

        @Override
        public int getIconResId(int index) {
            return R.drawable.square_indicator_selector;
        }

        @Override
        public int getRealCount() {
            return imgUrls.length;
        }
    }

    /**
     * Puts the page index, its URL and the total count into the fragment's arguments, so the page
     * can be recreated from the bundle alone when FragmentStatePagerAdapter restores it.
     */
    public PictureSlideFragment newInstance(int index) {
        PictureSlideFragment f = new PictureSlideFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("url", imgUrls[index]);
        args.putInt("size", imgUrls.length);
        f.setArguments(args);
        return f;
    }

    private boolean isViewPagerActive() {
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The lock state is written before super is called, into the bundle that onCreate later
        // reads back.
        if (isViewPagerActive()) {
            outState.putBoolean(ISLOCKED_ARG, ((HackyViewPager) mViewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }
}
