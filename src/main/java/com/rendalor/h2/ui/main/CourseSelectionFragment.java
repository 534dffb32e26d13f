/*
 * Builds the course selection screen: a search bar, a daily audio icon with a red point, and a tab
 * strip over a view pager of four child fragments. onCreateView only finds the views. The child
 * fragments, tab callbacks and click handlers are built on first visibility. Each time the screen
 * becomes visible, refreshPageState syncs the red point and logs block exposures for the current
 * page. The training camp child can lock the pager's swiping. The host reaches this fragment
 * through BottomTabListener to pass the selected bottom tab and to refresh the current child when
 * the tab is tapped again.
 */
package com.rendalor.h2.ui.main;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.module.course.yogaschool.TrainingCampFragment;
import com.rendalor.cn.module.course.yogaschool.UnderlineTrainFragment;
import com.rendalor.cn.module.search.SearchPracticeActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.basic.ViewPagerAdapter;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.dailyaudio.DailyAudioDetailActivity;
import com.rendalor.h2.ui.teaching.FeaturedFragment;
import com.rendalor.h2.ui.teaching.KolFragment;
import com.rendalor.h2.util.PreferenceHelper;
import com.rendalor.h2.widget.ScrollLockListener;
import com.rendalor.ui.widget.AttributeTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseSelectionFragment extends BasicFragment implements BottomTabListener {

    private AttributeTextView searchText;

    private ImageView audioIcon;
    private ImageView audioRedPoint;
    private PagerSlidingTabStrip tabStrip;

    private AttributeTextView tipsText;
    private NoScrollViewPager viewPager;
    /**
     * kolFragment and trainingCampFragment stay null until setupTabs runs; updateKolState and the
     * scroll lock callbacks check for that.
     */
    private KolFragment kolFragment;
    private TrainingCampFragment trainingCampFragment;
    /**
     * List order fixes the pager positions: 0 featured, 1 training camp, 2 UnderlineTrainFragment,
     * 3 kol. The tip callback and refreshPageState rely on positions 0 and 1.
     */
    private List<Fragment> fragments;
    private ViewPagerAdapter pagerAdapter;

    private BottomTabConfig.BottomTab bottomTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        // Without arguments bottomTab stays null until onBottomTabSelected supplies one.
        if (bundle == null) {
            return;
        }
        // The tab is read under the BottomTab class name as key, so the host must store it under
        // that same key.
        bottomTab = (BottomTabConfig.BottomTab) bundle.getSerializable(BottomTabConfig.BottomTab.class.getName());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_course_selection, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        refreshPageState();
        // The configured default search text replaces the layout text only when the search bar
        // config exists and its defaultContent is non-empty.
        if (StartupConfigManager.getClientConfig().teaching_search_bar != null && !TextUtils.isEmpty(StartupConfigManager.getClientConfig().teaching_search_bar.defaultContent)) {
            searchText.setText(StartupConfigManager.getClientConfig().teaching_search_bar.defaultContent);
        }
        // Tabs must exist before the tab strip listeners below are set, since they read
        // pagerAdapter and tab views.
        setupTabs();
        ClickBinder.bindClick(view -> handleClick(view), searchText, audioIcon);
        tabStrip.setOnTabGlobalLayoutListener(new PagerSlidingTabStrip.TabLayoutCallback() {
            @Override
            public void onTabLaidOut(int abPosition, RectF contentRect, TextView tabView) {
                // Only the tab at position 1, the training camp tab, can carry the new product
                // tip.
                if (1 == abPosition)
                    showNewProductTip(tabView, StartupConfigManager.getClientConfig().new_product_tip_o2);
            }

            private void showNewProductTip(TextView tabView, ClientConfig.NewProductTip tip) {
                if (tabStrip == null || tip == null || !tip.available())
                    return;
                // The preference key ends in the tip id, so each tip shows once; a tip with id 7
                // uses key course_selection_online_train_tips7, and a new id shows again.
                if (!PreferenceHelper.getBoolean("course_selection_online_train_tips" + tip.id)) {
                    tabStrip.showTip(tabView, tip.content);
                    PreferenceHelper.putBoolean("course_selection_online_train_tips" + tip.id, true);
                }
            }
        });

        tabStrip.setOnTabListener(abPosition -> onTabSelected(abPosition));

    }

    private void handleClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_search:
                // Both clicks log their block under page 10004 before opening the next screen.
                BlockClick.pageBlock(10004, 44);
                AnalyticsUtil.trackClick("323", "选课");
                startActivity(SearchPracticeActivity.newIntent(getContext(), "train"));
                break;
            case R.id.iv_audio:
                BlockClick.pageBlock(10004, 45);
                AnalyticsUtil.trackPageEvent(286,
                        0, "", 0, "");
                // The red point is hidden and its flag cleared before the audio screen opens, so
                // refreshPageState keeps it hidden on return.
                audioRedPoint.setVisibility(View.GONE);
                PreferenceHelper.putBoolean("daily_audio_red_point", false);
                startActivity(DailyAudioDetailActivity.newIntent(getContext()));
                break;
            default:
                break;
        }
        // Runs for every click that reaches here, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onTabSelected(int position) {
        if (pagerAdapter != null) {
            // The logged value is that tab's title, taken from the titles list passed to the
            // adapter.
            BlockClick.pageBlockUrl(10004, 46,
                    pagerAdapter.getPageTitle(position).toString());
        }
    }

    private void setupTabs() {
        final FeaturedFragment featuredFragment = FeaturedFragment.newInstance();
        kolFragment = KolFragment.newInstance(0);
        trainingCampFragment = TrainingCampFragment.newInstance(0);
        final UnderlineTrainFragment underlineTrainFragment = UnderlineTrainFragment.newInstance(0, false);
        fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();


        fragments.add(featuredFragment);
        titles.add(getString(R.string.topic_chosen_text));
        fragments.add(trainingCampFragment);
        titles.add(getString(R.string.online_train));
        fragments.add(underlineTrainFragment);
        titles.add(getString(R.string.dicover_underline_train_text));
        fragments.add(kolFragment);
        titles.add(getString(R.string.teaching_kol));

        // On lock, both pager swiping and the training camp's own scrolling stop; unlock restores
        // both.
        trainingCampFragment.setScrollLockListener(new ScrollLockListener() {
            @Override
            public void onLock() {
                if (viewPager != null) {
                    viewPager.setNoScroll(true);
                }
                if (trainingCampFragment != null) {
                    trainingCampFragment.setScrollEnabled(false);
                }
            }

            @Override
            public void onUnlock() {
                if (viewPager != null) {
                    viewPager.setNoScroll(false);
                }
                if (trainingCampFragment != null) {
                    trainingCampFragment.setScrollEnabled(true);
                }
            }
        });
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setNoScroll(false);
        // A limit equal to the fragment count, 4 here, keeps every page alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        refreshPageState();
    }

    /**
     * Runs from onFirstVisible before setupTabs, so the red point is updated even with no adapter yet;
     * the pager is null only if views were never found.
     */
    private void refreshPageState() {
        audioRedPoint.setVisibility(PreferenceHelper.getBoolean("daily_audio_red_point") ? View.VISIBLE : View.GONE);
        if(viewPager == null){
            return;
        }
        int pageId = 0;
        // Position 0 maps to page 10004 and also logs a page view; position 1 maps to 10005 with
        // no page view; any other position leaves pageId 0 and returns without block logging.
        if (viewPager.getCurrentItem() == 0) {
            pageId = 10004;
            AnalyticsUtil.trackPageView(pageId);
        } else if (viewPager.getCurrentItem() == 1) {
            pageId = 10005;
        }
        if (pageId == 0) {
            return;
        }

        // Each block key 44, 45 and 46 is logged only when FirstShowFilter.markFirstShown returns
        // true for that page id and key.
        if (FirstShowFilter.markFirstShown(pageId, "44")) {
            BlockView.pageBlock(pageId, 44);
        }
        if (FirstShowFilter.markFirstShown(pageId, "45")) {
            BlockView.pageBlock(pageId, 45);
        }
        if (FirstShowFilter.markFirstShown(pageId, "46")) {
            BlockView.pageBlock(pageId, 46);
        }
    }

    @Override
    public void onBottomTabSelected(BottomTabConfig.BottomTab bottomTab) {
        // Replaces any tab read from the arguments in onCreate.
        this.bottomTab = bottomTab;
    }

    @Override
    public void onTabReselected() {
        // fragments is null before first visibility, so a reselect then does nothing. Otherwise
        // the current child is refreshed through its own method; KolFragment gets false, the same
        // as in updateKolState.
        if (fragments != null && viewPager.getCurrentItem() <= fragments.size()) {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof FeaturedFragment) {
                ((FeaturedFragment) fragment).refreshData();
            } else if (fragment instanceof TrainingCampFragment) {
                ((TrainingCampFragment) fragment).reloadData();
            } else if (fragment instanceof KolFragment) {
                ((KolFragment) fragment).refreshState(false);
            } else if (fragment instanceof UnderlineTrainFragment) {
                ((UnderlineTrainFragment) fragment).refresh();
            }
        }
    }

    private void initViews(View view) {
        searchText = view.findViewById(R.id.tv_search);
        audioIcon = view.findViewById(R.id.iv_audio);
        audioRedPoint = view.findViewById(R.id.iv_audio_point);
        tabStrip = view.findViewById(R.id.psts_tab);
        tipsText = view.findViewById(R.id.tv_tips);
        viewPager = view.findViewById(R.id.viewPager);
    }

    /**
     * 更新KolFragment的状态
     */
    public void updateKolState() {
        // A call made before the tabs are built is ignored.
        if (kolFragment != null) {
            kolFragment.refreshState(false);
        }
    }
}
