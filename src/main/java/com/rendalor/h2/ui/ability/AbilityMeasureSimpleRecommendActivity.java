/*
 * Shows practices recommended from the user's ability measurement, one tab fragment per practice
 * category. onCreate wires the pager and tab strip, creates the presenter and starts the first
 * load. The AbilityView callbacks showLoading, showReport and showError then drive the screen.
 * showReport sets the description text and builds the tab pages from the practice form's category
 * map. The center button opens the measurement center page with request code 112, and returning
 * from it reloads the report. Tab fragments reach back through PracticeHost to get the practice
 * form or move to the next page.
 */
package com.rendalor.h2.ui.ability;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.base.DynamicPagerAdapter;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.PracticeForm;
import com.rendalor.cn.widget.DebouncedClickSpan;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.AbilityMeasureReport;
import com.rendalor.h2.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AbilityMeasureSimpleRecommendActivity extends BasicActivity implements AbilityView, AbilityView.PracticeHost {
    private AbilityPresenter presenter;
    private TextView describeView;
    private Toolbar toolbar;

    private TextView centerButton;
    private DynamicPagerAdapter pagerAdapter;
    private List<String> tabTitles;
    private AbilityMeasureReport report;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private LoadingHelper loadingHelper;

    public static Intent createIntent(Context context) {
        return new Intent(context, AbilityMeasureSimpleRecommendActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ability_measure_simple_recommend);
        bindViews();
        pagerAdapter = new DynamicPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setShouldExpand(false);
        tabStrip.setViewPager(viewPager);

        presenter = new AbilityPresenter(this);
        // On a logged-in check, the override reloads the report (argument false) and always
        // reports true. The null check skips the reload during construction, before the field has
        // been assigned.
        loadingHelper = new LoadingHelper(this, R.id.view_pager) {
            @Override
            public boolean isUserLoggedIn() {
                boolean isLogin = super.isUserLoggedIn();
                if (isLogin && loadingHelper != null) {
                    presenter.loadTargetReport(false);

                }
                return true;
            }
        };
        // First load with argument true; later reloads from login and from onActivityResult pass
        // false.
        presenter.loadTargetReport(true);
        ViewClickHelper.bindClick(this::hideNavigationBar, centerButton);
    }

    /**
     * Opens the measurement center web page with request code 112, which onActivityResult watches
     * for to reload.
     */
    private void hideNavigationBar(View view) throws Exception {
        ActivityRouter.openWebBrowser(getContext(), ApiUrls.getAbilityMeasureCenterUrl(), true,
                getString(R.string.ability_measure_center), 0, 112, true);
    }

    private void showRecommendContent(AbilityMeasureReport report) {
        this.report = report;
        // Requires exactly two recommend texts: index 0 is shown before the form is complete, and
        // index 1 after.
        if (report.practiceForm == null || report.getRecommendContent().size() != 2) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(report.getRecommendContent().get(report.practiceForm.completeStatus ? 1 : 0));
        if (report.practiceForm.completeStatus) {
            // The link spans the padded label, for example text of length 20 plus " " + a 4-char
            // label + " " covers 20 to 26. Tapping it runs the same route as the center button.
            int startIndex = spannableStringBuilder.length();
            spannableStringBuilder.append(" ");
            spannableStringBuilder.append(getResources().getString(R.string.click_goto_ability_measure));
            spannableStringBuilder.append(" ");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FB9016)), startIndex, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableStringBuilder.setSpan(new DebouncedClickSpan() {
                @Override
                public void onDebouncedClick() {
                    centerButton.performClick();
                }
            }, startIndex, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        describeView.setText(spannableStringBuilder);
        // LinkMovementMethod lets the clickable span receive taps, and the transparent highlight
        // hides the press tint.
        describeView.setMovementMethod(LinkMovementMethod.getInstance());
        describeView.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void showReport(AbilityMeasureReport report) {
        showRecommendContent(report);
        // Without a practice form the page shows an empty state whose button goes to the
        // measurement center.
        if (report.practiceForm == null) {
            loadingHelper.showEmptyNetworkFull(R.drawable.img_no_recommend,
                    "点击下方按钮去测评，可以获取您的专属推荐课程哦",
                    "", "去测评", this::clickCenterButton);
            return;
        }
        loadingHelper.hideLoading();
        Map<String, Integer> map = report.practiceForm.filterTabInAll();
        if (map == null || map.isEmpty()) {
            return;
        }
        tabTitles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // i is incremented before use, so the first fragment gets 1. The flag is true when 0 < i <
        // size-1; with 4 tabs, tabs 1 and 2 get true and tabs 3 and 4 get false.
        int i = 0;
        for (String key : map.keySet()) {
            tabTitles.add(key);
            Integer type = map.get(key);
            // A null type stops the build entirely, so no pages or titles are set.
            if (type == null) {
                return;
            }
            i++;
            fragments.add(RecommendPracticeFragment.newInstance(type, report.tag, i > 0 && i < map.keySet().size() - 1));
        }
        // A single category hides the tab strip but keeps its space.
        tabStrip.setVisibility(map.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        pagerAdapter.setPages(fragments, tabTitles);
        tabStrip.populateTabs();
        pagerAdapter.notifyDataSetChanged();
        // The offscreen limit equals the page count, so every tab fragment stays alive while
        // switching.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0, false);
    }

    private void clickCenterButton() {
        centerButton.performClick();
    }

    @Override
    public void showError(String error) {
        // The full error view is used only while no pages exist; after that a toast keeps the
        // loaded content visible.
        if (pagerAdapter.getCount() == 0) {
            loadingHelper.showEmptyNetwork(error);
        } else {
            ToastUtil.show(error);
        }
    }

    @Override
    public PracticeForm getPracticeForm(int viewType) {
        // Only view type 0 gets the form. report is set in showRecommendContent, so this needs
        // showReport to have run first.
        return viewType == 0 ? report.practiceForm : null;
    }

    @Override
    public void requestNextPage() {
        // Moves to the next tab without animation and ignores the request on the last page.
        int nextItem = viewPager.getCurrentItem() + 1;
        if (nextItem < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(nextItem, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 112) {
            //从测评中心页面返回
            presenter.loadTargetReport(false);
        }
    }

    private void bindViews() {
        centerButton = findViewById(R.id.tv_center);
        toolbar = findViewById(R.id.toolbar);
        tabStrip = findViewById(R.id.tabStrip);
        describeView = findViewById(R.id.tv_describe);
        viewPager = findViewById(R.id.view_pager);

    }
}
