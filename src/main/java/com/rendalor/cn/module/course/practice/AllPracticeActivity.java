/*
 * Hosts a screen that lists practice content, filtered by tags and split into tabs. onCreate binds
 * the views, wires the tag, sort and pager adapters, creates the presenter, and then requests the
 * filter tags and the first practice page. When the incoming filter has sub-filters, it asks for
 * filtered results and a banner instead. Results come back through the PracticeView callbacks:
 * showFilters fills filterList, showResources caches practiceForm, rebuilds the tab fragments and
 * records tabTitles, and showSortTags fills the sort bar. Tag taps, filter-dialog confirms and
 * sort taps all feed back into the presenter or the current fragment, and refreshFilterButton
 * reflects how many filters are selected.
 */
package com.rendalor.cn.module.course.practice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.base.DynamicPagerAdapter;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.components.banner.CircleCornerBannerFactory;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.PracticeFilterForm;
import com.rendalor.cn.model.bean.PracticeForm;
import com.rendalor.cn.model.bean.SortTagBean;
import com.rendalor.cn.module.search.SearchPracticeActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.ViewPager.SafetyViewPager;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.Toolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.evvavo.http.exception.YogaApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全部练习页
 */
public class AllPracticeActivity extends BasicActivity implements AllPracticeTagAdapter.TagListener, PracticeView, PracticeView.PracticeDataSource {

    // 筛选弹窗的滚动位置
    private int selectedIndex;

    /**
     * Its alpha follows how far the app bar has collapsed, and tapping it opens or closes the
     * filter dialog just like advancedFilterText.
     */
    private ImageView filterIcon;
    private Toolbar toolbar;
    private RecyclerView tagRecyclerView; // 筛选tags
    private TextView advancedFilterText; // 右侧更多
    private PagerSlidingTabStrip tabStrip;
    private AppBarLayout appBarLayout;
    private SafetyViewPager viewPager;
    private ConstraintLayout topLayout;
    private View dividerLine;
    private RecyclerView sortRecyclerView; //排序tags
    private View spaceView;
    private BannerView bannerView;
    private ImageView searchIcon;

    /**
     * Renders filterList, which is shared with the filter dialog and sent to the presenter on
     * every tag change.
     */
    private AllPracticeTagAdapter tagAdapter;
    // 包含了tab
    private DynamicPagerAdapter pagerAdapter;

    /**
     * Assigned only after loadingView is built, so the retry path in loadingView depends on
     * onCreate having finished.
     */
    private PracticeListPresenter presenter;
    private List<PracticeFilterForm.PracticeFilter> filterList;

    /**
     * Read from the "label_id" extra; it is passed to every loadFilterTags call and recorded as
     * the VIP source in onResume, or "" when null.
     */
    private String labelId; // 标签id
    /**
     * onConfirm replaces filterList with the dialog's result, redraws the tags and then runs the
     * same reload path as tapping a single tag.
     */
    private PracticeFilterDialog.FilterListener filterDialogListener = new PracticeFilterDialog.FilterListener() {
        @Override
        public void onIconClick() {
            showSortPopup();
        }

        @Override
        public void onConfirm(List<PracticeFilterForm.PracticeFilter> result) {
            filterList = result;
            tagAdapter.setItems(filterList);
            onTagSelected();
        }

        @Override
        public void onReset() {
            // Resetting only records a click here; the tag list changes only when onConfirm
            // delivers a new result.
            AnalyticsUtil.trackClickGeneral("153", 222, 0, "", 0);
        }

        @Override
        public void onScrolled2(int position) {
            // Kept so that the next dialog created in onFilterClick opens at the same scroll
            // position.
            selectedIndex = position;
        }
    };
    /**
     * Non-null only while a dialog is open, because onFilterDialogDismissed sets it back to null.
     */
    private PracticeFilterDialog filterDialog;
    private SortTagAdapter sortAdapter;
    private SessionLevelIntroPopup tipPopup;
    /**
     * Cached by showResources and handed out by getResourcePage, but only for page 0.
     */
    private PracticeForm practiceForm;
    /**
     * Parallel to the pager pages by index; onPreDownloadFinish reads the current tab's title from
     * it.
     */
    private List<String> tabTitles;
    /**
     * Comes from the intent and may be null; its id, or "" when it is null, is sent with every
     * practice request.
     */
    private PracticeFilterForm.PracticeFilter selectedFilter;
    private LoadingHelper loadingView;

    /**
     * All three extras are null, so the page falls back to the default subtitle and the unfiltered
     * loadPracticePage path.
     */
    public static Intent createIntent(Context context) {
        return createIntent(context, null, null, null);
    }

    /**
     * 创建页面
     * * @return Intent
     */
    public static Intent createIntent(Context context, String labelName, String labelId, PracticeFilterForm.PracticeFilter selectedFilter) {
        Intent intent = new Intent(context, AllPracticeActivity.class);
        intent.putExtra("title", labelName);
        intent.putExtra("label_id", labelId);
        // The filter travels under its class name as the key, and onCreate reads it back with
        // getSerializableExtra.
        intent.putExtra(PracticeFilterForm.PracticeFilter.class.getName(), selectedFilter);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_all_practice);
        bindViews();
        loadingView = new LoadingHelper(this, R.id.viewPager) {
            // The retry hook shows the loader and repeats onCreate's initial requests, choosing
            // the same branch on selectedFilter. It always returns true, even when the user is not
            // logged in.
            @Override
            public boolean isUserLoggedIn() {
                // 重新加载页面数据
                if (super.isUserLoggedIn() && loadingView != null) {
                    loadingView.showLoading();
                    presenter.loadFilterTags(false, labelId);
                    if (selectedFilter == null || selectedFilter.getList().isEmpty()) {
                        presenter.loadPracticePage(true, 1, 0, null, selectedFilter != null ? String.valueOf(selectedFilter.id) : "");
                    } else {
                        presenter.applyFilter(true, selectedFilter, new ArrayList<>(), selectedFilter != null ? String.valueOf(selectedFilter.id) : "");
                    }
                }
                return true;
            }
        };
        String title = getIntent().getStringExtra("title");
        // An empty or missing "title" extra falls back to the default text. The subtitle must be
        // set here because analytics later calls toString() on it.
        toolbar.setSubtitle(TextUtils.isEmpty(title) ? getString(R.string.cn_session_all_practice_text) : title);
        labelId = getIntent().getStringExtra("label_id");
        selectedFilter = (PracticeFilterForm.PracticeFilter) getIntent().getSerializableExtra(PracticeFilterForm.PracticeFilter.class.getName());
        tagAdapter = new AllPracticeTagAdapter(this);
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        tagRecyclerView.setAdapter(tagAdapter);

        sortAdapter = new SortTagAdapter();
        sortRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        sortRecyclerView.setAdapter(sortAdapter);
        pagerAdapter = new DynamicPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setShouldExpand(false);
        tabStrip.setViewPager(viewPager);
        presenter = new PracticeListPresenter(this, getLifecycleTransformer(), lifecycle());
        loadingView.showLoading();
        presenter.loadFilterTags(false, labelId);

        // The banner is keyed by the id of the first sub-filter only, and is skipped when there is
        // no sub-filter list.
        if (selectedFilter != null && selectedFilter.list != null && !selectedFilter.list.isEmpty()) {
            presenter.loadBanner(String.valueOf(selectedFilter.list.get(0).id));
        }

        // A null filter, or one with no sub-filters, loads page 1 unfiltered. Otherwise
        // applyFilter starts with an empty tag selection.
        if (selectedFilter == null || selectedFilter.getList().isEmpty()) {
            presenter.loadPracticePage(true, 1, 0, null, selectedFilter != null ? String.valueOf(selectedFilter.id) : "");
        } else {
            presenter.applyFilter(true, selectedFilter, new ArrayList<>(), selectedFilter != null ? String.valueOf(selectedFilter.id) : "");
        }

        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracks the page under the subtitle plus "_all", the same name that onPageSelected uses
        // for search type 0.
        AnalyticsUtil.trackPageViewLegacy("153", toolbar.getSubtitle().toString() + "_all");

        VipSourceUtil.getInstance().recordSource(30040, labelId == null ? "" : labelId);
    }

    private void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter == null) {
                    return;
                }
                // Casts the pager item to AllPracticeFragment, so every page set in showResources
                // must be of that type.
                AllPracticeFragment currentFragment = (AllPracticeFragment) pagerAdapter.getItem(position);
                // Each tab keeps its own sort options, so the shared sort bar is refreshed
                // whenever the page changes.
                currentFragment.updateSortTags();
                // Types 0–5 show the sort bar and type 6 hides it; each type sends its own
                // page-view suffix. Any other value leaves visibility unchanged and tracks
                // nothing.
                switch (currentFragment.getSearchType()) {
                    case 0: {
                        sortRecyclerView.setVisibility(View.VISIBLE);
                        AnalyticsUtil.trackPageViewLegacy("153", toolbar.getSubtitle().toString() + "_all");
                        break;
                    }
                    case 1: {
                        sortRecyclerView.setVisibility(View.VISIBLE);
                        AnalyticsUtil.trackPageViewLegacy("153", toolbar.getSubtitle().toString() + "_program");
                        break;
                    }
                    case 2: {
                        sortRecyclerView.setVisibility(View.VISIBLE);
                        AnalyticsUtil.trackPageViewLegacy("153", toolbar.getSubtitle().toString() + "_session");
                        break;
                    }
                    case 3: {
                        sortRecyclerView.setVisibility(View.VISIBLE);
                        AnalyticsUtil.trackPageViewLegacy("153", toolbar.getSubtitle().toString() + "_kol");
                        break;
                    }
                    case 4: {
                        sortRecyclerView.setVisibility(View.VISIBLE);
                        AnalyticsUtil.trackPageViewLegacy("153", toolbar.getSubtitle().toString() + "_o2_camp");
                        break;
                    }
                    case 5: {
                        sortRecyclerView.setVisibility(View.VISIBLE);
                        AnalyticsUtil.trackPageViewLegacy("153", toolbar.getSubtitle().toString() + "_offline_train");
                        break;
                    }
                    case 6: {
                        AnalyticsUtil.trackPageViewLegacy("153", toolbar.getSubtitle().toString() + "_live_train");
                        sortRecyclerView.setVisibility(View.GONE);
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        appBarLayout.addOnOffsetChangedListener(this::onAppBarOffsetChanged);
        ViewClickHelper.setOnClickListener(this::onFilterClick, advancedFilterText, filterIcon);
        sortAdapter.setOnSortTagClickListener(this::notifyCurrentFragment);
        bannerView.setImageLoader(new CircleCornerBannerFactory());
        bannerView.setOnBannerListener(new BannerListener() {
            @Override
            public void onBannerClicked(int position, List<Banner> banners) {
                // A null entry at the clicked position is ignored, so that neither tracking nor
                // navigation runs.
                Banner banner = banners.get(position);
                if (banner == null) {
                    return;
                }
                AnalyticsUtil.trackClickSourceGeneral(344, 0, "", 0, "");
                BannerHelper.openBanner(AllPracticeActivity.this.getContext(), banner, 0);
            }

            @Override
            public void onBannerExposed(int position, List<Banner> banners) {

            }
        });
        ViewClickHelper.setOnClickListener(this::hideNavigationBar, searchIcon);
    }

    private void onAppBarOffsetChanged(final AppBarLayout appBarLayout, int verticalOffset) {
        // While the top layout has not been measured its height is 0, and returning early avoids
        // dividing by zero.
        float topLayoutHeight = topLayout.getHeight();
        if (topLayoutHeight == 0) {
            return;
        }
        // The icon fades in as the bar collapses: with a height of 200 and an offset of -50 the
        // alpha is 0.25, and at -200 it is 1.
        float alpha = Math.abs(verticalOffset) / topLayoutHeight;
        filterIcon.setAlpha(alpha);
    }

    private void onFilterClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.tv_advanced_filter:
                AnalyticsUtil.trackClickGeneral("153", 272, 0, "", 0);
                break;
            case R.id.iv_filter:
                AnalyticsUtil.trackClickGeneral("153", 271, 0, "", 0);
                break;
            default:
                break;
        }

        // When the tags have not loaded yet, the click re-requests them with true and does not
        // open the dialog.
        if (filterList == null || filterList.isEmpty()) {
            presenter.loadFilterTags(true, labelId);
            return;
        }

        // A second click while the dialog is showing acts as a toggle and closes it.
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
            return;
        }

        //打开多选筛选弹窗事件埋点
        AnalyticsUtil.trackPageViewLegacy("153", "");
        filterDialog = new PracticeFilterDialog(this, selectedIndex, filterList, filterDialogListener);
        filterDialog.showAtLocation(toolbar, Gravity.NO_GRAVITY, 0, 0);
        PageviewAnalytics.create("186").track();

        // Runs right after the dialog is shown, and again on dismiss, so the icon and text match
        // the current selection count.
        refreshFilterButton();
        filterDialog.setOnDismissListener(this::onFilterDialogDismissed);
    }

    private void onFilterDialogDismissed() {
        refreshFilterButton();
        // Clearing the reference makes the next onFilterClick build a fresh dialog with the latest
        // filterList and selectedIndex.
        filterDialog = null;
    }

    private void notifyCurrentFragment(String resourceColumnKey, int position) {
        //埋点
        AnalyticsUtil.trackClickSourceGeneral(290, 0, resourceColumnKey, 0, onPreDownloadFinish());
        // Sorting is applied only to the fragment on the visible page, and other tabs keep their
        // own order.
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        ((AllPracticeFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).applySort(position);
    }

    private void hideNavigationBar(View view) throws Exception {
        // 找课程
        startActivity(SearchPracticeActivity.newIntent(getContext(), "all_exercise"));
        PageviewAnalytics.create("323").setPageInfo("找课程").track();
    }

    @Override
    public void showFilters(List<PracticeFilterForm.PracticeFilter> filters) {
        if (filters == null) {
            return;
        }

        // Dynamic tags are pre-selected before the list is stored, so the first
        // refreshFilterButton already counts them.
        for (PracticeFilterForm.PracticeFilter filter : filters) {
            for (PracticeFilterForm.Filter tag : filter.getList()) {
                if (tag.isDynamic()) {
                    tag.selected = true;
                }
            }
        }

        this.filterList = filters;
        // The "more" entry is shown only when there are more than 3 filter groups.
        advancedFilterText.setVisibility(filters.size() > 3 ? View.VISIBLE : View.GONE);
        tagAdapter.setItems(filters);
    }

    @Override
    public void showResources(PracticeForm data, String labelTag, String labelName, List<Banner> banners) {
        // Loading state is cleared before the null checks, so even an empty response stops the
        // spinner.
        setLoading(false);
        loadingView.hideLoading();
        practiceForm = data;
        if (data == null || pagerAdapter == null) {
            return;
        }

        // 有banner的处置
        if (banners != null && !banners.isEmpty()) {
            // spaceView and bannerView swap visibility, and exactly one of the two is shown.
            spaceView.setVisibility(View.GONE);
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setBannerList(banners, true);
        } else {
            spaceView.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
        }


        // The map's iteration order decides the tab order, and each entry's value becomes that
        // fragment's search type.
        Map<String, Integer> tabMap = data.filterTabInAll();
        if (tabMap == null || tabMap.isEmpty()) {
            return;
        }
        tabTitles = new ArrayList<>();
        List<Fragment> items = new ArrayList<>();
        int index = 0;
        for (String title : tabMap.keySet()) {
            tabTitles.add(title);
            Integer searchType = tabMap.get(title);

            // A null search type aborts the rebuild before setPages, so the pager keeps its
            // previous pages while tabTitles is already partly replaced.
            if (searchType == null) {
                return;
            }

            // Only the tabs strictly between the first and the last get true: with 4 tabs, indexes
            // 1 and 2.
            boolean isTabAvailable = index > 0 && index < tabMap.keySet().size() - 1;
            items.add(AllPracticeFragment.newInstance(
                    searchType,
                    labelTag,
                    isTabAvailable));
            index++;
        }

        if (!TextUtils.isEmpty(labelName)) {
            AnalyticsUtil.trackFilter("153", labelName, data.parseAllList().size(), toolbar.getSubtitle().toString());
        }

        // With a single tab the strip, the sort bar and the divider become INVISIBLE rather than
        // GONE, so the header keeps its height.
        tabStrip.setVisibility(tabMap.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        sortRecyclerView.setVisibility(tabMap.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        dividerLine.setVisibility(tabMap.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        pagerAdapter.setPages(items, tabTitles);
        tabStrip.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        // The limit equals the page count, so every tab fragment stays attached instead of being
        // recreated when the user swipes.
        viewPager.setOffscreenPageLimit(items.size());
        // Every rebuild returns to the first tab without animation.
        viewPager.setCurrentItem(0, false);
    }

    /**
     * Builds "subtitle_tabTitle", so a subtitle "Yoga" on tab "Session" gives "Yoga_Session". It
     * returns "" until showResources has filled tabTitles or when the current index is past its
     * end.
     */
    private String onPreDownloadFinish() {
        if (toolbar == null || tabTitles == null || tabTitles.size() <= viewPager.getCurrentItem()) {
            return "";
        }
        return toolbar.getSubtitle() + "_" + tabTitles.get(viewPager.getCurrentItem());
    }

    @Override
    public void showError(YogaApiException ex) {
        setLoading(false);
        // With no pages yet, the full-page network error view replaces the content. Once tabs
        // exist, the error appears only as a toast.
        if (pagerAdapter.getCount() == 0) {
            loadingView.showEmptyNetworkDefault();
        } else {
            ToastUtil.show(ex.getMessage());
        }
    }

    @Override
    public PracticeForm getResourcePage(int next) {
        // Only the first page is served from the cache and any other index yields null, so the
        // data source cannot page beyond it.
        return next == 0 ? practiceForm : null;
    }

    @Override
    public void onLoadComplete() {
        // 加载更多完毕,自动切换到下一个pager
        int curr = viewPager.getCurrentItem();
        // Advances to the next tab when one exists, and stays put on the last tab.
        if (curr + 1 < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(curr + 1, false);
        }
    }

    @Override
    public void showSortTags(List<SortTagBean> tags) {
        if (sortAdapter != null) {
            sortAdapter.setItems(tags);
        }
    }

    public void refreshFilterButton() {
        // The selection count drives all three visual states. With a count above 0 the icon is
        // highlighted, the text is tinted and a dot appears on the left, and the down arrow on the
        // right is always kept.
        int count = PracticeFilterDialog.countSelected(filterList);
        filterIcon.setImageResource(count > 0 ? R.drawable.icon_filter_selected : R.drawable.icon_filter_normal);
        advancedFilterText.setTextColor(getResources().getColor(count > 0 ? R.color.yoga_base_color : R.color.cn_textview_remind_color));
        advancedFilterText.setCompoundDrawablesWithIntrinsicBounds(count > 0 ? R.drawable.shape_base_color_lite_point : 0, 0, R.drawable.icon_arrow_gray_down, 0);
    }

    @Override
    public void onTagSelected() {
        refreshFilterButton();
        // Sends the whole current filterList with selectedFilter's id, or "" when it is null. The
        // false flag is the opposite of the true used by the initial load.
        presenter.applyFilter(false, selectedFilter, filterList, selectedFilter == null ? "" : String.valueOf(selectedFilter.id));
        setLoading(true);
    }

    @Override
    public void onTagIconClick() {
        showSortPopup();
    }

    @Override
    public void onBackPressed() {
        // Back closes the sort tip popup first, then the filter dialog, and only then leaves the
        // screen.
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
            return;
        }
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
            return;
        }
        super.onBackPressed();
    }

    private void showSortPopup() {
        // A single popup instance is reused; it is dismissed before being shown again and is not
        // shown once the activity is finishing.
        if (tipPopup == null) {
            tipPopup = new SessionLevelIntroPopup(context);
        }
        if (tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        tipPopup.showAtLocation(toolbar, Gravity.NO_GRAVITY, 0, 0);
    }

    private void bindViews() {
        // Every view referenced later is looked up here, so bindViews must run right after
        // setContentView and before any listener or adapter is set.
        filterIcon = findViewById(R.id.iv_filter);
        toolbar = findViewById(R.id.toolbar);
        tagRecyclerView = findViewById(R.id.recyclerView);
        advancedFilterText = findViewById(R.id.tv_advanced_filter);
        tabStrip = findViewById(R.id.tabStrip);
        appBarLayout = findViewById(R.id.appBarLayout);
        viewPager = findViewById(R.id.view_pager);
        topLayout = findViewById(R.id.cl_top);
        dividerLine = findViewById(R.id.line);
        sortRecyclerView = findViewById(R.id.recycler_view_sort);
        spaceView = findViewById(R.id.view_space);
        bannerView = findViewById(R.id.banner_view);
        searchIcon = findViewById(R.id.iv_search);
    }
}
