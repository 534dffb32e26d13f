/*
 * Shows the yoga pose catalogue as two pages in a ViewPager, a single-pose list and a series list,
 * with a search entry and a filter button above them. The presenter loads filter tags and hands
 * them back through showFilterTags, which keeps one tag list per page. Tapping the filter button
 * opens a PracticeFilterDialog on the current page's list. Confirming stores the new selection for
 * that page, turns it into a tag id and level id through the presenter, and asks the matching
 * fragment to reload. The button's label, color and arrow are rebuilt from the current page's
 * selected count when the page changes, when the dialog opens, when it closes and when a selection
 * is confirmed. One selectedFilter value is shared by the dialogs of both pages.
 */
package com.rendalor.cn.module.course.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.PracticeFilterForm;
import com.rendalor.cn.module.course.action.filter.PracticeFilterPresenter;
import com.rendalor.cn.module.course.action.filter.PracticeFilterView;
import com.rendalor.cn.module.course.practice.PracticeFilterDialog;
import com.rendalor.cn.module.course.practice.SessionLevelIntroPopup;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 瑜伽体位法列表
 */
public class ActionMainActivity extends BasicActivity implements PracticeFilterView, ViewClickHelper.ClickCallback<View> {

    private View searchButton;
    private TextView searchText;
    private TextView filterText;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ActionPagerAdapter pagerAdapter;
    /**
     * Set only from the "tab" intent extra, and used only to choose the starting page.
     */
    private int currentTab = 0;
    private Toolbar toolbar;

    private PracticeFilterPresenter presenter;
    /**
     * These stay null until showFilterTags delivers them. While either one is still null, the
     * filter button requests the tags again instead of opening a dialog.
     */
    private List<PracticeFilterForm.PracticeFilter> yogaFilters;
    private List<PracticeFilterForm.PracticeFilter> seriesFilters;
    /**
     * Set when a dialog is shown and cleared by onFilterDismiss, so a second tap while it is
     * showing closes it instead of stacking another.
     */
    private PracticeFilterDialog filterDialog;

    //筛选框回传的值，再次打开筛选框时传回
    private int selectedFilter;

    /**
     * Created on the first icon tap and reused on later taps.
     */
    private SessionLevelIntroPopup tipPopup;

    /**
     * Callbacks from whichever dialog is open. Each callback reads viewPager.getCurrentItem() at
     * call time to decide whether it acts on page 0 (single poses) or page 1 (series).
     */
    private PracticeFilterDialog.FilterListener filterListener = new PracticeFilterDialog.FilterListener() {
        @Override
        public void onConfirm(List<PracticeFilterForm.PracticeFilter> filters) {
            // 应用筛选条件，刷新当前页列表
            if (viewPager.getCurrentItem() == 0) {
                // The confirmed list replaces the stored one, so the button count and the next
                // dialog for this page both start from it.
                yogaFilters = filters;
            } else {
                seriesFilters = filters;
            }
            updateFilterButton(false);

            ArrayList<String> params = presenter.buildFilterParams(filters);
            String tagId = "";
            String levelId = "";
            // The params are read by position: index 0 is the tag id and index 1 is the level id.
            // With fewer than two entries, both are passed on as empty strings.
            if (params.size() > 1) {
                tagId = params.get(0);
                levelId = params.get(1);
            }
            if (viewPager.getCurrentItem() == 0) {
                // The page is looked up among the fragments added to the manager, so a page
                // restored after recreation is the one reloaded.
                Fragment fragment = findAddedPage(0);
                if (fragment instanceof YogasanasFragment) {
                    YogasanasFragment yogasanasFragment = (YogasanasFragment) fragment;
                    // Reloads with the new tag and level ids. The series page below gets the same
                    // argument shape through loadPage.
                    yogasanasFragment.requestList(null, tagId, 0, levelId);
                }
            } else {
                Fragment fragment = findAddedPage(1);
                if (fragment instanceof YogasanasInSeriesFragment) {
                    YogasanasInSeriesFragment seriesFragment = (YogasanasInSeriesFragment) fragment;
                    seriesFragment.loadPage(null, tagId, 0, levelId);
                }
            }
        }

        @Override
        public void onScrolled2(int selectedFilter) {
            ActionMainActivity.this.selectedFilter = selectedFilter;
        }

        @Override
        public void onReset() {
            if (viewPager.getCurrentItem() == 0) {
                // Reset only records an analytics click, with a different event id per page ("187"
                // for page 0, "188" for page 1). The stored filter lists are not changed here.
                AnalyticsUtil.trackClickGeneral("187", 222, 0, "", 0);
            } else {
                AnalyticsUtil.trackClickGeneral("188", 222, 0, "", 0);
            }
        }

        @Override
        public void onIconClick() {
            if (tipPopup == null) {
                tipPopup = new SessionLevelIntroPopup(context);
            }
            // Dismissing first means showAtLocation is never called on a popup that is already
            // showing.
            if (tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
            // The popup is not shown once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            tipPopup.showAtLocation(toolbar, Gravity.NO_GRAVITY, 0, 0);
        }
    };

    /**
     * tabIndex is stored under "tab" and read back in initViewPager: 0 selects the single-pose
     * page and 1 the series page.
     */
    public static Intent newIntent(Context context, int tabIndex) {
        Intent intent = new Intent(context, ActionMainActivity.class);
        intent.putExtra("tab", tabIndex);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_action);
        // Order matters here. The views must be bound before the pager and listeners use them, and
        // the presenter must exist before loadData and before any dialog callback calls
        // buildFilterParams.
        bindViews();
        AnalyticsUtil.trackPageViewLegacy("180", "");
        presenter = new PracticeFilterPresenter(this, getLifecycleTransformer(), lifecycle());
        initViewPager();
        initListeners();
        loadData();
    }


    /**
     * Matching is by class. It returns the first fragment in the support fragment manager whose
     * class equals the adapter's page at this position, and falls back to the adapter's own
     * instance if no such fragment has been added. This relies on the two pages having different
     * classes.
     */
    private Fragment findAddedPage(int position) {
        Fragment page = pagerAdapter.getItem(position);
        for (Fragment added : getSupportFragmentManager().getFragments()) {
            if (added.getClass() == page.getClass()) {
                return added;
            }
        }
        return page;
    }

    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(YogasanasFragment.newInstance());
        titles.add(getString(R.string.body_action));
        fragments.add(YogasanasInSeriesFragment.newInstance());
        titles.add(getString(R.string.body_action_continues));
        pagerAdapter = new ActionPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps both fragments alive, so the unselected page keeps
        // its loaded list while the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);

        tabStrip.setViewPager(viewPager);
        tabStrip.setCurrentPosition(0);

        //设置搜索框默认内容
        if (StartupConfigManager.getClientConfig().action_search_bar != null
                && !TextUtils.isEmpty(StartupConfigManager.getClientConfig().action_search_bar.defaultContent)) {
            searchText.setText(StartupConfigManager.getClientConfig().action_search_bar.defaultContent);
        }

        if (getIntent() != null) {
            // A missing extra falls back to 0. The value overrides the page 0 that was selected
            // above.
            currentTab = getIntent().getIntExtra("tab", 0);
            viewPager.setCurrentItem(currentTab);
        }
    }


    private void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int tab) {
                // 切换页面时更新筛选按钮状态
                updateFilterButton(false);
                // 切换页面时收起筛选框
                if (filterDialog != null && filterDialog.isShowing()) {
                    filterDialog.dismiss();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The search button goes straight to SearchActionActivity through hideNavigationBar. The
        // search text and the filter views are routed to accept instead.
        ViewClickHelper.setOnClickListener(view -> {
            hideNavigationBar(view);
        }, searchButton);

        ViewClickHelper.setOnClickListener(this, searchText);
        ViewClickHelper.setOnClickListener(this, filterText);
    }

    /**
     * Ignores its view argument and starts SearchActionActivity from the inherited context.
     */
    private void hideNavigationBar(View view) throws Exception {
        startActivity(SearchActionActivity.getStartIntent(context));
    }

    private void loadData() {
        // 加载筛选标签
        presenter.loadFilterTags(false);
    }

    // 处理筛选按钮点击事件
    @Override
    public void accept(View view) throws Exception {
        // Only tv_filter is handled, in three cases. If either tag list is null, the tags are
        // requested again and no dialog opens. If a dialog is showing, it is closed. Otherwise a
        // dialog is built for the current page's list, shown at the toolbar, and the button
        // switches to its expanded arrow.
        switch (view.getId()) {
            case R.id.tv_filter:
                // 点击筛选按钮
                if (yogaFilters == null || seriesFilters == null) {
                    // 数据为空时重新加载数据
                    presenter.loadFilterTags(true);
                } else {
                    if (filterDialog != null && filterDialog.isShowing()) {
                        filterDialog.dismiss();
                    } else {
                        if (viewPager.getCurrentItem() == 0) {
                            AnalyticsUtil.trackPageViewLegacy("187", "");
                            filterDialog = new PracticeFilterDialog(this, selectedFilter, yogaFilters, filterListener);
                        } else {
                            AnalyticsUtil.trackPageViewLegacy("188", "");
                            filterDialog = new PracticeFilterDialog(this, selectedFilter, seriesFilters, filterListener);
                        }
                        filterDialog.showAtLocation(toolbar, Gravity.NO_GRAVITY, 0, 0);
                        updateFilterButton(true);
                        // Set after showing the dialog, so onFilterDismiss can reset the button
                        // and clear filterDialog whenever the dialog closes.
                        filterDialog.setOnDismissListener(this::onFilterDismiss);
                    }
                }
                break;
        }
    }

    /**
     * 弹出框消失监听回调
     */
    private void onFilterDismiss() {
        updateFilterButton(false);
        // Clearing the reference makes the next tap build a fresh dialog from the current lists
        // and selectedFilter.
        filterDialog = null;
    }

    // presenter回调方法，保存筛选标签
    @Override
    public void showFilterTags(List<PracticeFilterForm.PracticeFilter> yogaFilters, List<PracticeFilterForm.PracticeFilter> seriesFilters) {
        // Either argument may be null; the loops below check for this. While either stays null,
        // the filter button keeps reloading instead of opening.
        this.yogaFilters = yogaFilters;
        this.seriesFilters = seriesFilters;
        //动态筛选条件默认选中
        for (int i = 0; this.yogaFilters != null && i < this.yogaFilters.size(); i++) {
            for (PracticeFilterForm.Filter filter : this.yogaFilters.get(i).getList()) {
                if (filter.isDynamic()) {
                    filter.selected = true;
                }
            }
        }

        for (int i = 0; this.seriesFilters != null && i < this.seriesFilters.size(); i++) {
            for (PracticeFilterForm.Filter filter : this.seriesFilters.get(i).getList()) {
                if (filter.isDynamic()) {
                    filter.selected = true;
                }
            }
        }
    }

    /**
     * Keeps its own lists of the two page instances and their titles, which correspond by index.
     * After recreation, the fragment manager's restored pages can differ from these instances, and
     * findAddedPage handles that.
     */
    private static class ActionPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public ActionPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            // The caller's lists are copied into the adapter's lists, so later changes to them do
            // not alter the page count or titles.
            this.fragments.clear();
            this.fragments.addAll(fragments);
            this.titles.clear();
            this.titles.addAll(titles);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Assumes titles has an entry for every fragment position.
            return titles.get(position);
        }
    }

    private void bindViews() {
        filterText = findViewById(R.id.tv_filter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        searchButton = findViewById(R.id.btn_search);
        searchText = (TextView) findViewById(R.id.tv_search_text);
        toolbar = findViewById(R.id.toolbar);
    }

    /**
     * 更新筛选按钮 文案 颜色 箭头
     */
    public void updateFilterButton(boolean expanded) {
        int count = 0;
        // The current page is read at call time, so when called from onPageSelected it already
        // reflects the newly selected tab.
        if (viewPager.getCurrentItem() == 0) {
            count = PracticeFilterDialog.countSelected(yogaFilters);
        } else {
            count = PracticeFilterDialog.countSelected(seriesFilters);
        }
        //设置文本
        filterText.setText(count > 0 ?
                getString(R.string.filter) + "(" + count + ")"
                : getString(R.string.filter));
        //设置颜色
        filterText.setTextColor(getResources()
                .getColor(count > 0 ? R.color.yoga_base_color : R.color.cn_textview_normal_color));
        //设置箭头
        int arrowId = 0;
        if (count > 0) {
            arrowId = expanded ? R.drawable.icon_all_practice_filter_up_light :
                    R.drawable.icon_all_practice_filter_down_light;
        } else {
            arrowId = expanded ? R.drawable.icon_all_practice_filter_up_dark :
                    R.drawable.icon_all_practice_filter_down_dark;
        }
        // The arrow goes in the end slot; passing 0 for the other slots leaves them without a
        // drawable.
        filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowId, 0);
    }

}
