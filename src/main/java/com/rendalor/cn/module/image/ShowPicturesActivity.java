/*
 * Pages through several pictures by swiping, one PictureSlideFragment per path from the
 * "piction_path" string array extra. It starts at the "position" extra and keeps the toolbar
 * subtitle showing the current page as "n/total". The "isFile" flag is handed unchanged to every
 * fragment. With no paths the screen closes at once, while being offline only shows a toast and
 * leaves the pager working.
 */
package com.rendalor.cn.module.image;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.user.NetworkManager;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.widget.MultiTouchViewPager;
import com.rendalor.h2.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public class ShowPicturesActivity extends BasicActivity {

    private MultiTouchViewPager viewPager;
    private Toolbar toolbar;
    private int position = 0;
    private boolean isFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_showpictures);
        // Views are looked up first because the toolbar and pager are used below.
        initViews();
        String[] paths = getIntent().getStringArrayExtra("piction_path");
        position = getIntent().getIntExtra("position", 0);
        isFile = getIntent().getBooleanExtra("isFile", false);
        if (paths == null || paths.length == 0) {
            finish();
            return;
        }
        // An out-of-range start index falls back to the first picture, e.g. position 7 with 5
        // paths opens page 1.
        if (position < 0 || position >= paths.length) {
            position = 0;
        }
        // Int addition runs before string concatenation, so start index 2 of 5 paths shows "3/5".
        String subTitle = position + 1 + "/" + paths.length;
        toolbar.setSubtitle(subTitle);
        setupViewPager(paths);
        if (!NetworkManager.getInstance().isConnected()) {
            ToastUtil.show(R.string.err_net_toast);
        }
    }

    private void setupViewPager(String[] paths) {
        List<PictureSlideFragment> fragments = new ArrayList<>();
        for (String path : paths) {
            fragments.add(PictureSlideFragment.newInstance(path, isFile));
        }
        PictureSlideAdapter adapter = new PictureSlideAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Passing false jumps straight to the start page without a scroll animation.
        viewPager.setCurrentItem(position, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String subTitle = position + 1 + "/" + paths.length;
                toolbar.setSubtitle(subTitle);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (MultiTouchViewPager) findViewById(R.id.view_pager);
    }

    /**
     * All fragments are built up front and kept in the list; the adapter returns those same
     * instances by index, and its count equals the number of paths.
     */
    private static class PictureSlideAdapter extends FragmentStatePagerAdapter {
        private List<PictureSlideFragment> fragments;

        PictureSlideAdapter(FragmentManager fm, List<PictureSlideFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
