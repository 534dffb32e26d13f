/*
 * Hosts the teaching page: a search entry, a daily audio button with an unread dot, and a
 * ViewPager of teaching tabs. onFirstVisible builds the pager from the startup client config; the
 * practice tab is always present, and a second tab is added only when kol_tab is 1.
 * onActivityCreated wires the clicks. Each onVisible refreshes the dot from preferences, resets
 * the source type and logs a page view for whichever tab is current.
 */
package com.rendalor.h2.ui.teaching;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendalor.cn.R;
import com.rendalor.cn.module.search.SearchPracticeActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.basic.ViewPagerAdapter;
import com.rendalor.h2.ui.dailyaudio.DailyAudioDetailActivity;
import com.rendalor.h2.util.SourceTypeUtil;
import com.rendalor.h2.util.FragmentFinder;
import com.rendalor.h2.util.SpHelper;

import java.util.ArrayList;
import java.util.List;

public class TeachingFragment extends BasicFragment {
    @BindView(R.id.view_search)
    View mViewSearch;
    @BindView(R.id.iv_audio)
    ImageView mIvAudio;
    @BindView(R.id.iv_audio_point)
    ImageView mIvAudioPoint;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.psts_tab)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.ll_tab)
    LinearLayout mLlTab;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    public static TeachingFragment newInstance() {
        TeachingFragment fragment = new TeachingFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_teaching, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Null until onFirstVisible builds it; onVisible reads it without a null check.
     */
    private ViewPagerAdapter adapter;

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The source type is set here and again in onVisible, so whichever runs first records
        // source 30036.
        SourceTypeUtil.getInstance().setSourceType(30036, "");

        // The search hint is replaced only when the config has a search bar with non-empty default
        // content; otherwise the text from the layout stays.
        if (StartupConfigManager.getClientConfig().teaching_search_bar != null && !TextUtils.isEmpty(StartupConfigManager.getClientConfig().teaching_search_bar.defaultContent)) {
            mTvSearch.setText(StartupConfigManager.getClientConfig().teaching_search_bar.defaultContent);
        }
        List<Fragment> fragments = new ArrayList<>();
        List<String> pagers = new ArrayList<>();
        // A fragment that FragmentFinder finds in the child manager at index 0 is reused, and a
        // new one is made only when it returns null. The kol tab does the same at index 1.
        TeachingPracticeFragment practiceFragment = FragmentFinder
                .find(getChildFragmentManager(), TeachingPracticeFragment.class, 0);
        fragments.add(practiceFragment == null ? TeachingPracticeFragment.newInstance() : practiceFragment);
        pagers.add(getString(R.string.topic_chosen_text));

        // Any kol_tab value other than 1 leaves a single page and hides the tab row.
        if (StartupConfigManager.getClientConfig().kol_tab == 1) {
            TeachingKolFragment kolFragment = FragmentFinder.find(getChildFragmentManager(), TeachingKolFragment.class, 1);
            fragments.add(kolFragment == null ? TeachingKolFragment.newInstance() : kolFragment);
            pagers.add(getString(R.string.teaching_kol));
            mLlTab.setVisibility(View.VISIBLE);
        } else {
            mLlTab.setVisibility(View.GONE);
        }
        mViewPager.setNoScroll(false);
        // The limit equals the page count, 1 or 2, so every tab stays in memory once it has been
        // created.
        mViewPager.setOffscreenPageLimit(fragments.size());
        adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, pagers);
        mViewPager.setAdapter(adapter);
        mTabStrip.setShouldExpand(true);
        mTabStrip.setViewPager(mViewPager);
        // Only page selection is handled: it tells the inherited fragmentCallback that this
        // fragment was selected, and does nothing if none is set.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (fragmentCallback == null) {
                    return;
                }
                fragmentCallback.onFragmentSelected(TeachingFragment.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One handler serves both views and dispatches on the clicked view's id in onViewClick.
        ClickBinder.setOnClick(v -> onViewClick(v), mViewSearch, mIvAudio);
    }

    private void onViewClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.view_search:
                // Opens search with the argument "train".
                startActivity(SearchPracticeActivity.newIntent(getContext(), "train"));
                break;
            case R.id.iv_audio:
                //音频入口点击
                AnalyticsUtil.trackClickEvent(286, 0, "", 0, "");
                // The dot is hidden at once and the preference is cleared, so the next onVisible
                // keeps it hidden.
                mIvAudioPoint.setVisibility(View.GONE);
                SpHelper.putBoolean("daily_audio_red_point", false);
                startActivity(DailyAudioDetailActivity.newIntent(getContext()));
                break;
        }
    }

    /**
     * Depends on adapter, which is built in onFirstVisible; this must not run before onFirstVisible has
     * run.
     */
    @Override
    public void onVisible() {
        // The dot follows the daily_audio_red_point preference on every visit.
        mIvAudioPoint.setVisibility(SpHelper.getBoolean("daily_audio_red_point") ? View.VISIBLE : View.GONE);
        SourceTypeUtil.getInstance().setSourceType(30036, "");
        // The page view code depends on the current tab: "5" for the practice tab and "6" for the
        // kol tab; any other fragment logs nothing.
        Fragment fragment = adapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof TeachingPracticeFragment) {
            AnalyticsUtil.trackPageView("5", "");
        } else if (fragment instanceof TeachingKolFragment) {
            AnalyticsUtil.trackPageView("6", "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which must not be used after this point.
        unbinder.unbind();
    }
}
