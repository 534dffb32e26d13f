/*
 * Shows a two-tab pager whose first page is a practice fragment and whose second is the background
 * music list. The starting tab comes from the "tag" extra that createIntent sets. If music is
 * already playing, the music tab is opened instead. Page views are sent to analytics on resume,
 * for the first page shown and on every page change. Key presses on the music tab are passed to
 * that fragment.
 */
package com.rendalor.cn.module.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.module.course.practice.SpecialCategoryPracticeFragment;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.ViewPagerAdapter;
import com.rendalor.h2.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public class MediationAndMusicActivity extends BasicActivity {
    private PagerSlidingTabStrip tabStrip;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;

    /**
     * The tab is stored under the key "tag", which setupViewPager reads to select the page.
     */
    public static Intent createIntent(Context context, int tab) {
        Intent intent = new Intent(context, MediationAndMusicActivity.class);
        intent.putExtra("tag", tab);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mediation_music);
        bindViews();
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, not only on the first creation.
        AnalyticsUtil.trackPageViewLegacy("209", "");
    }

    private void setupViewPager() {
        toolbar.setNavigationIcon(R.drawable.icon_menu_back_black);
        int currentPosition = 0;
        if (getIntent() != null) {
            int tag = getIntent().getIntExtra("tag", 0);
            // Values above 1 fall back to the first tab; for example, tag 3 gives 0 and tag 1
            // stays 1.
            currentPosition = tag > 1 ? 0 : tag;
        }
        // Music already playing overrides the requested tab and opens the music page at index 1.
        if (BackMusicManager.getInstance().getPlayer() != null && BackMusicManager.getInstance().getPlayer().isPlaying()) {
            currentPosition = 1;
        }
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // The order of adds fixes the indices, 0 for practice and 1 for music, which
        // trackPageSelected and onKeyDown rely on.
        fragments.add(SpecialCategoryPracticeFragment.newInstance(140));
        titles.add(getString(R.string.mediation));
        fragments.add(BackMusicListFragment.newInstance());
        titles.add(getString(R.string.cn_teaching_music_text));
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps both fragments alive while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabStrip.setViewPager(viewPager);
        tabStrip.setCurrentPosition(currentPosition);
        viewPager.setCurrentItem(currentPosition);
        // Tracked by hand because the listener is only added after setCurrentItem, so the first
        // page would otherwise go unreported.
        trackPageSelected(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                trackPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only indices 0 and 1 send a page code; any other position sends nothing.
     */
    private void trackPageSelected(int position) {
        if (position == 0) {
            AnalyticsUtil.trackPageViewLegacy("210", "");
        } else if (position == 1) {
            AnalyticsUtil.trackPageViewLegacy("211", "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code is forwarded, but only while the music page is showing; super still runs
        // afterwards, so default key handling continues.
        if (viewPager != null && viewPager.getCurrentItem() == 1 && pagerAdapter != null) {
            Fragment item = pagerAdapter.getItem(1);
            // The instanceof check guards the cast in case the adapter returns another fragment
            // type.
            if (item instanceof BackMusicListFragment) {
                ((BackMusicListFragment) item).onVolumeKey(keyCode);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bindViews() {
        // Must run before setupViewPager, which uses all three views.
        tabStrip = findViewById(R.id.psts_tab);
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.view_pager);
    }


}
