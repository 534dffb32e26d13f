/*
 * Shows an assessment result as a level description and a radar chart, with recommended practice
 * split into tabs below. onCreate reads the report and target user id, sets up an empty pager and
 * the status helper, and asks the presenter to submit the report. The presenter's showReport
 * callback rebinds the returned report and builds one fragment per practice tab. Fragments call
 * back through PracticeHost for the first tab's practice form and to advance to the next tab. The
 * close link opens a measuring page chosen by the report's goto type, then finishes earlier
 * assessment screens by class name.
 */
package com.rendalor.h2.ui.ability;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.base.DynamicPagerAdapter;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.PracticeForm;
import com.rendalor.cn.model.bean.UserTarget;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.AbilityMeasureReport;
import com.rendalor.h2.ui.intellgence.IntelligenceGuideUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.RadarView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AbilityMeasureRecommendActivity extends BasicActivity implements AbilityView, AbilityView.PracticeHost {

    private Toolbar toolbar;
    private AttributeView radarContainer;
    private TextView describeText;
    private RadarView radarView;
    private TextView nextLevelText;
    private TextView levelText;
    private ImageView bannerImage;
    private PagerSlidingTabStrip tabStrip;
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private TextView closeText;

    private AbilityMeasureReport report;
    private String toUserId;
    private AbilityPresenter presenter;
    private LoadingHelper loadingHelper;
    private DynamicPagerAdapter pagerAdapter;
    private List<String> tabTitles;

    public static Intent newIntent(Context context, AbilityMeasureReport report, String toUserId) {
        Intent intent = new Intent(context, AbilityMeasureRecommendActivity.class);
        intent.putExtra(AbilityMeasureReport.class.getName(), report);
        intent.putExtra("to_user_id", toUserId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ability_measure_recommend);
        initViews();
        IntelligenceGuideUtil.getInstance().loadSchedule();

        report = (AbilityMeasureReport) getIntent().getSerializableExtra(AbilityMeasureReport.class.getName());
        toUserId = getIntent().getStringExtra("to_user_id");

        // A type of 0 hides the close link. Types 1 and 2 choose the page onMeasureClick opens;
        // any other value shows the link, but a tap then only closes screens.
        closeText.setVisibility(report.mGotoMeasureType == 0 ? View.GONE : View.VISIBLE);
        // The banner shows only when the current user's cached target, keyed by class name plus
        // uid, exists and reports selection as available.
        UserTarget userTarget = (UserTarget) CacheStore.getInstance().getValue(UserTarget.class.getName() + UserUtil.getUid(), UserTarget.class);
        bannerImage.setVisibility(userTarget != null && userTarget.isSelectAvailable()
                ? View.VISIBLE
                : View.GONE);
        // When the isSw600 bool resource is true, the pad variant of the banner image is used.
        boolean isSw600 = getResources().getBoolean(R.bool.isSw600);
        bannerImage.setImageResource(isSw600 ? R.drawable.icon_intelligence_schedule_recommend_banner_pad : R.drawable.icon_intelligence_schedule_recommend_banner);

        // The pager starts empty; pages and tab titles are filled in by showReport once practice
        // data arrives.
        pagerAdapter = new DynamicPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setShouldExpand(false);
        tabStrip.setViewPager(viewPager);

        presenter = new AbilityPresenter(this);

        // 初始化状态页
        loadingHelper = new LoadingHelper(this, R.id.view_pager) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    presenter.submitChoice(report, toUserId);
                }
                return true;
            }
        };

        // Submission starts only after the helper exists, since showLoading and the result
        // callbacks use it.
        presenter.submitChoice(report, toUserId);

        ViewClickHelper.bindClick(this::onMeasureClick, closeText);
        ViewClickHelper.bindClick(this::onBannerClick, bannerImage);
    }

    private void onMeasureClick(View v) throws Exception {
        // Type 1 opens the evaluation URL with the centre title string; type 2 opens the URL from
        // getSwiperEvalutionUrl for this assess_id with no title.
        if (report.mGotoMeasureType == 1) {
            ActivityRouter.openWebBrowser(getContext(), ApiUrls.getEvalutionUrl(), true, getString(R.string.ability_measure_center), 0, 0, false);
        } else if (report.mGotoMeasureType == 2) {
            ActivityRouter.openWebBrowser(getContext(), ApiUrls.getSwiperEvalutionUrl(report.assess_id), true, null, 0, 0, false);
        }
        // 关闭WebBrowserActivity、AbilityMeasureReportActivity、AbilityMeasureChoiceTimeActivity
        ActivityStackUtil.finishActivity(WebBrowserActivity.class.getName());
        ActivityStackUtil.finishActivity(AbilityMeasureReportActivity.class.getName());
        ActivityStackUtil.finishActivity(AbilityMeasureChoiceTimeActivity.class.getName());
        finish();
    }

    /**
     * Entry type 5 and the from-guide flag are set on the shared guide singleton before
     * gotoNextStep; onDestroy clears the flag again.
     */
    private void onBannerClick(View v) throws Exception {
        // 跳转到智能排课
        IntelligenceGuideUtil
                .getInstance()
                .setEntryType(5)
                .setActivity(this)
                .setFromGuide(true)
                .gotoNextStep();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (report == null) {
            return;
        }
        // Each resume logs a page view keyed by assess id and name joined with an underscore (id
        // 12 and name Core give "12_Core"), and records the assess id as the VIP source.
        AnalyticsUtil.trackPageViewLegacy("254", report.assess_id + "_" + report.assess_name);
        VipSourceUtil.getInstance().recordSource(30072, report.assess_id);
    }

    /**
     * Replaces the held report with the presenter's version, so later clicks, page tracking and
     * getPracticeForm all use the returned data.
     */
    private void bindReport(AbilityMeasureReport report) {
        this.report = report;

        if (!TextUtils.isEmpty(report.info)) {
            // The info text marks the level as "#level#". For example, level 3 with "to reach #3#
            // soon" splits into two parts, and the 3 is put back padded with spaces, coloured and
            // enlarged, followed by 级 and the text after the marker.
            String[] array = report.info.split("#" + report.grade_target_level + "#");
            // Any other part count shows the raw info text. That includes no marker, a marker
            // appearing twice, or a marker at the very end: "reach #3#" splits to one part because
            // split drops trailing empty strings.
            if (array.length == 2) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(array[0]);
                // start marks where the spaced level begins, so both spans cover exactly " 3 " and
                // not the 级 appended after it.
                int start = builder.length();
                builder.append(" ")
                        .append(String.valueOf(this.report.grade_target_level))
                        .append(" ");
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FB9016)),
                        start,
                        builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_20)),
                        start,
                        builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("级");
                builder.append(array[1]);
                describeText.setText(builder);
            } else {
                describeText.setText(report.info);
            }
        }

        // 设置雷达
        RadarView.RadarData radarData = radarView.createData(this.report.getRadarList());
        radarView.setRadarValue(radarData);
    }

    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void showReport(AbilityMeasureReport report) {
        bindReport(report);

        // 加载练习
        if (report.practiceForm == null) {
            loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, getString(R.string.no_filter_session));
            return;
        }

        loadingHelper.hideLoading();

        // The map pairs each tab title with an Integer handed to that tab's fragment. A null or
        // empty map leaves the pager as it was.
        Map<String, Integer> tabInAllMap = report.practiceForm.filterTabInAll();
        if (tabInAllMap == null || tabInAllMap.isEmpty()) {
            return;
        }
        tabTitles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        int index = 0;
        Iterator<String> iterator = tabInAllMap.keySet().iterator();
        while (iterator.hasNext()) {
            String title = iterator.next();
            tabTitles.add(title);

            Integer sessionCount = tabInAllMap.get(title);
            // A null value for any title abandons the whole rebuild, so the pager keeps its
            // previous pages.
            if (sessionCount == null) {
                return;
            }

            // index is incremented to 1..n, so the flag is true for all but the last two tabs.
            // With 4 tabs, indexes 1 to 4 give true, true, false, false.
            fragments.add(RecommendPracticeFragment.newInstance(
                    sessionCount,
                    report.tag,
                    ++index > 0 && index < tabInAllMap.keySet().size() - 1));
        }
        // A single tab hides the strip but keeps its space, because INVISIBLE is used rather than
        // GONE.
        tabStrip.setVisibility(tabInAllMap.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        // Pages and titles are set before the strip rebuilds its tabs and the adapter is notified.
        pagerAdapter.setPages(fragments, tabTitles);
        tabStrip.populateTabs();
        pagerAdapter.notifyDataSetChanged();
        // Every fragment is kept alive, and the first tab is shown without animation.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public void showError(String msg) {
        // Before any tab exists, the error fills the pager area; once tabs are shown, it appears
        // only as a toast so the tabs stay visible.
        if (pagerAdapter.getCount() == 0) {
            loadingHelper.showEmptyNetwork(msg);
        } else {
            ToastUtil.show(msg);
        }

    }

    @Override
    public PracticeForm getPracticeForm(int index) {
        if (index == 0) {
            return report.practiceForm;
        }
        return null;
    }

    @Override
    public void requestNextPage() {
        // Moves to the following tab without animation; on the last tab it does nothing.
        int nextPage = viewPager.getCurrentItem() + 1;
        if (nextPage < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(nextPage, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag onBannerClick sets on the shared guide singleton, so it does not outlive
        // this screen.
        IntelligenceGuideUtil.getInstance().setFromGuide(false);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        radarContainer = findViewById(R.id.view_radar);
        describeText = findViewById(R.id.tv_describe);
        radarView = findViewById(R.id.radarView);
        nextLevelText = findViewById(R.id.tv_next_level);
        levelText = findViewById(R.id.tv_level);
        bannerImage = findViewById(R.id.iv_banner);
        tabStrip = findViewById(R.id.tabStrip);
        appBarLayout = findViewById(R.id.appBarLayout);
        viewPager = findViewById(R.id.view_pager);
        closeText = findViewById(R.id.tv_close);
    }
}
