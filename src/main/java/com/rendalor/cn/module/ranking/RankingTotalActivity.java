/*
 * Hosts two ranking tabs, practice and popular, in a ViewPager with a tab strip, plus back and
 * share buttons. initData reuses any ranking fragments the fragment manager already holds or else
 * creates new ones, connects one RankingPresenter2 to both, and then installs the pager adapter
 * and selects the starting tab. The share button reads the header data cached by whichever tab is
 * showing. initData relies on the views found in initViews.
 */
package com.rendalor.cn.module.ranking;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.RankingForm;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;
import java.util.List;

public class RankingTotalActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {
    private ImageView backButton;
    private ImageView shareButton;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    private RankingPagerAdapter pagerAdapter;

    /**
     * CategoryType 1 opens on the practice tab and any other value opens on popular; a missing
     * extra counts as 1.
     */
    public static Intent newIntent(Context context, int categoryType) {
        Intent intent = new Intent(context, RankingTotalActivity.class);
        intent.putExtra("CategoryType", categoryType);
        return intent;
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.iv_back_menu);
        shareButton = findViewById(R.id.iv_share);
        tabStrip = findViewById(R.id.psts_tab);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        RankingPracticeFragment rankingPracticeFragment = null;
        RankingPopularFragment rankingPopularFragment = null;
        // After the activity is recreated, the fragment manager already holds restored instances,
        // and FragmentPagerAdapter reuses those by tag instead of calling getItem, so they must be
        // the ones the presenter is bound to.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof RankingPracticeFragment) {
                rankingPracticeFragment = (RankingPracticeFragment) fragment;
            }
            if (fragment instanceof RankingPopularFragment) {
                rankingPopularFragment = (RankingPopularFragment) fragment;
            }
        }
        if (rankingPracticeFragment == null) {
            // The practice tab uses partType 1 with durationType 3: the period switch is hidden
            // and the month request is sent.
            rankingPracticeFragment = RankingPracticeFragment.newInstance(1, 3);
        }
        if (rankingPopularFragment == null) {
            rankingPopularFragment = RankingPopularFragment.newInstance();
        }
        fragments = new ArrayList<>();
        fragments.add(rankingPracticeFragment);
        fragments.add(rankingPopularFragment);

        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.ranking_practice));
        titles.add(getResources().getString(R.string.ranking_popular));

        // One RankingPresenter2 serves both tabs: it is created with the practice fragment and
        // then bound to the popular fragment, each with its own lifecycle transformer and
        // lifecycle stream.
        new RankingPresenter2(rankingPracticeFragment, rankingPracticeFragment.getLifecycleTransformer(), rankingPracticeFragment.lifecycle())
                .bindView(rankingPopularFragment, rankingPopularFragment.getLifecycleTransformer(), rankingPopularFragment.lifecycle());

        pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so neither tab's view is torn down when swiping between
        // them and the practice list keeps its loaded rows.
        viewPager.setOffscreenPageLimit(fragments.size());

        tabStrip.setShouldExpand(false);
        tabStrip.setViewPager(viewPager);

        int categoryType = getIntent().getIntExtra("CategoryType", 1);
        viewPager.setCurrentItem(categoryType == 1 ? 0 : 1);
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bindClicks(this, backButton, shareButton);
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_back_menu: {
                onBackPressed();
                break;
            }
            case R.id.iv_share: {
                // The fragments come from the adapter's own list, not from the pager, so both are
                // the instances chosen in initData.
                RankingPracticeFragment rankingPracticeFragment = (RankingPracticeFragment) pagerAdapter.getFragment(0);
                RankingPopularFragment rankingPopularFragment = (RankingPopularFragment) pagerAdapter.getFragment(1);
                if (rankingPracticeFragment == null || rankingPopularFragment == null) {
                    return;
                }

                // The cached header data may be null if the visible tab has not yet received its
                // first page; it is passed to the dialog as is.
                RankingForm.UserTopInfo userTopInfo = viewPager.getCurrentItem() == 0 ? rankingPracticeFragment.getUserTopInfo() : rankingPopularFragment.getUserTopInfo();
                // The fourth argument is 1 on the practice tab and 2 on the popular tab.
                ShareDialog shareDialog = new ShareDialog(this, 1, 3, viewPager.getCurrentItem() == 0 ? 1 : 2, userTopInfo);
                shareDialog.show();
                break;
            }
        }
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_back_psts_right;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_ranking_total;
    }

    /**
     * Static so it holds no reference to the activity and only serves the list it was given. The
     * framework calls getItem only when no fragment with the pager's tag exists, while getFragment
     * reads the list directly.
     */
    private static class RankingPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        public RankingPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public Fragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
