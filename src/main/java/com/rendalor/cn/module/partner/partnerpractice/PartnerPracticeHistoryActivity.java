/*
 * Shows one partner team's practice history as an expandable list grouped by month, with a
 * floating header that shows the current group's title and with load-more paging. initData reads
 * the team and activity ids and asks the presenter for page 1. Each non-empty page advances
 * pageIndex and is fed into appendHistories, which inserts month groups and records into
 * dataManager, the source the adapter reads from. isLoading stops load-more from starting a second
 * request while one is pending. An error leaves pageIndex unchanged and keeps load-more enabled,
 * so the same page can be retried.
 */
package com.rendalor.cn.module.partner.partnerpractice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.PartnerPracticeHistory;
import com.rendalor.cn.model.bean.PracticeHistory;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.SuspensionExpanableListView.SuspensionExpandableListView;
import com.rendalor.cn.widget.SuspensionExpanableListView.SuspensionHeaderCallback;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:课伴历史详情
 */
public class PartnerPracticeHistoryActivity extends TitleBarActivity implements
        PartnerPracticeView, OnLoadmoreListener {

    private SmartRefreshLayout refreshLayout;
    private SuspensionExpandableListView listView;
    private LoadingHelper loadingHelper;
    private PartnerPracticeAdapter adapter;
    /**
     * Holds the month groups and their records; the adapter is built on this same instance, so
     * adding to it and then notifying the adapter updates the list.
     */
    private com.rendalor.cn.module.partner.partnerpractice.history.PartnerPracticeAdapter dataManager =
            new com.rendalor.cn.module.partner.partnerpractice.history.PartnerPracticeAdapter(this);
    private PartnerPracticePresenter presenter;
    private String teamId = "";
    private String activityId = "";
    /**
     * The next page to request; it only advances after a page that returned records.
     */
    private int pageIndex = 1;
    private boolean isLoading = false;
    /**
     * A flat copy of everything shown, with a title entry before each month; its last element
     * tells appendHistories whether a new page continues the current month.
     */
    private List<PracticeHistory > histories = new ArrayList<>();

    public static Intent newIntent(Context context, String teamId, String activityId) {
        Intent intent = new Intent(context, PartnerPracticeHistoryActivity.class);
        // These extra keys must match the ones initData reads.
        intent.putExtra("team_id", teamId);
        intent.putExtra("activity_id", activityId);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_partner_practice_history;
    }

    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-down refresh is turned off; this layout is used only for load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this);

        listView = findViewById(R.id.list_view);
        listView.setCacheColorHint(0);
        listView.setGroupIndicator(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter gets the list view so it can read group expansion state for the floating
        // header.
        adapter = new PartnerPracticeAdapter(this, listView, dataManager);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                // Returning true consumes the click, so tapping a group header neither expands nor
                // collapses it; the click is only recorded by the analytics helper.
                return true;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state and position are forwarded to the list so its floating header can
                // follow the first visible group.
                listView.handleScrollState(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listView.handleScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                return true;
            }
        });
        View headerView = getLayoutInflater().inflate(R.layout.item_partner_priactice_time, listView, false);
        listView.setSuspensionHeader(headerView, new SuspensionHeaderCallback() {

            @Override
            public void configureHeader(View header, int groupPosition, boolean isExpanded) {
                // The floating header shows the title of whichever group is passed in, taken from
                // the same adapter the list uses.
                String value = adapter.getGroupTitle(groupPosition);
                TextView tv_time = header.findViewById(R.id.tv_time);
                tv_time.setText(value);
            }
        });
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                // When the base check passes, this re-requests the current pageIndex and shows the
                // spinner only if nothing is displayed yet; it returns true either way. The null
                // check covers any call made before the constructor's result is assigned to the
                // field.
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    if (adapter.getGroupCount() == 0) {
                        loadingHelper.showLoading();
                    }
                    presenter.loadHistory(teamId, activityId, pageIndex);
                }
                return true;
            }
        };
        // The spinner is shown up front and stays until the first result or error hides it.
        loadingHelper.showLoading();
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.cn_partner_team_practice_title);
        teamId = getIntent().getStringExtra("team_id");
        activityId = getIntent().getStringExtra("activity_id");
        presenter = new PartnerPracticePresenter(this, getLifecycleTransformer(), lifecycle());
        // The presenter must exist before this first request; pageIndex is still 1 at this point.
        presenter.loadHistory(teamId, activityId, pageIndex);
    }

    // Adds a month title row before each run of records that share the same month
    private void appendHistories(List<PracticeHistory> histories, int index) {
        // Compares against the month of the last stored record, so a page that continues the
        // previous month adds no second title row.
        String lastTitle = "";
        if (this.histories.size() > 0){
            PracticeHistory history = this.histories.get(this.histories.size() - 1);
            lastTitle = CommonUtil.formatYearMonthChinese(history.upload_time);
        }
        // index must be inside the list; onHistoryLoaded only calls this with a non-empty list,
        // starting at 0.
        PracticeHistory history = histories.get(index);
        String title = CommonUtil.formatYearMonthChinese(history.upload_time);
        if (!lastTitle.equals(title)) {
            PracticeHistory group = new PracticeHistory();
            group.is_title = 1;
            group.program_name = title;
            this.histories.add(group);
            dataManager.addGroup(title);
        }
        // Defaults to the list size, meaning every remaining record belonged to this month.
        int next = histories.size();
        // For months Mar, Mar, Feb starting at index 0, this adds the Mar title and two records
        // and stops with next = 2; the recursive call then adds Feb and one record and ends with
        // next = 3. Recursion depth grows by one for each month change within a page.
        for (int i = index; i < histories.size(); i++) {
            PracticeHistory item = histories.get(i);
            String groupTitle = CommonUtil.formatYearMonthChinese(histories.get(i).upload_time);
            if (!groupTitle.equals(title)) {
                next = i;
                break;
            }
            this.histories.add(item);
            dataManager.addChild(item);
        }
        if (next < histories.size()) {
            appendHistories(histories, next);
        }else{
            // Runs once, after the last month of the page. It expands every group because group
            // clicks are consumed and the user cannot open them, then refreshes the list.
            adapter.setDataSource(dataManager);
            for (int i = 0;i<adapter.getGroupCount();i++) {
                listView.expandGroup(i);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Ignores load-more while a request is still pending; the flag is cleared in both the
        // success and the error callback.
        if (!isLoading) {
            isLoading = true;
            presenter.loadHistory(teamId, activityId, pageIndex);
        }
    }

    @Override
    public void onHistoryLoaded(PartnerPracticeHistory history) {
        isLoading = false;
        loadingHelper.hideLoading();
        // The pending load-more indicator is stopped whether or not the page had records.
        refreshLayout.finishLoadmore();
        if (history.partner_practice_history_list != null && history.partner_practice_history_list.size() > 0) {
            pageIndex ++;
            // Source info is replaced on every non-empty page, not only on the first one.
            dataManager.setSourceInfo(history.source_info);
            appendHistories(history.partner_practice_history_list, 0);
            refreshLayout.setLoadmoreFinished(false);
        }else{
            // An empty page ends paging. If nothing was ever shown, the empty state replaces the
            // list and the refresh layout is hidden.
            refreshLayout.setLoadmoreFinished(true);
            if (adapter.getGroupCount() == 0) {
                loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_partner_together, getString(R.string.no_detail));
                refreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHistoryError(ApiException e) {
        isLoading = false;
        loadingHelper.hideLoading();
        refreshLayout.finishLoadmore();
        // pageIndex is not advanced and load-more stays enabled, so the next load-more retries the
        // same page.
        refreshLayout.setLoadmoreFinished(false);
        // The empty placeholder appears only when the first load fails; later failures keep the
        // rows already shown.
        if (adapter.getGroupCount() == 0) {
            loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_partner_together, getString(R.string.no_detail));
        }
    }

    @Override
    public void onError2(ApiException e) {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onLoadingChanged(boolean state) {

    }
}
