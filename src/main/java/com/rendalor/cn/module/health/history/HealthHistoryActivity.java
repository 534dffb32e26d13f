/*
 * Shows the user's body-fat history as a paged list that supports pull-to-refresh and load-more.
 * Each request fetches user/body_fat/history for the current page with 20 items per page. Results
 * are appended to historyList, and the whole list is handed to the adapter each time. Refresh
 * resets to page 1 and clears the list, while load-more requests the next page. Tapping an item
 * opens the deepness report for that item's measurement time.
 */
package com.rendalor.cn.module.health.history;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.HealthHistoryBean;
import com.rendalor.cn.model.bean.HealthHistoryInfo;
import com.rendalor.cn.module.health.HealthHistoryAdapter;
import com.rendalor.cn.module.health.report.DeepnessReportActivity;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

public class HealthHistoryActivity extends TitleBarActivity implements com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    /**
     * Number of the next page to request; it advances only after a full page arrives, so a failed
     * or short page does not move it.
     */
    private int page = 1;
    private int pageSize = 20;
    private LoadingHelper loadingHelper;
    private HealthHistoryAdapter adapter;
    /**
     * Holds every page loaded since the last refresh; the adapter always receives this whole list.
     */
    private ArrayList<HealthHistoryBean> historyList = new ArrayList<>();

    public static Intent getStartIntent(Context context) {
        return new Intent(context, HealthHistoryActivity.class);
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_health_history;
    }

    @Override
    protected void initData() {
        setMiddleTitle(getString(R.string.history_datas));
    }

    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpacesItemDecoration(context, 12));
        adapter = new HealthHistoryAdapter();
        recyclerView.setAdapter(adapter);
        // Returns true on every path; only when the helper exists and the superclass check passes
        // does it show loading and reload the page number currently stored in page.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (loadingHelper == null || !super.isUserLoggedIn()) return true;
                loadingHelper.showLoading();
                loadHistory();
                return true;
            }
        };
    }

    private void openDeepnessReport(long timeStamp) {
        startActivity(DeepnessReportActivity.newIntentByMeasureTime(context, timeStamp));
    }

    @Override
    protected void bindListeners() {
        // The adapter reports the tapped item's timestamp, which is used to open that
        // measurement's report.
        adapter.setListener(timeStamp -> openDeepnessReport(timeStamp));
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // autoRefresh runs onRefresh, and that performs the first page load.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadHistory();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more is re-enabled, page is reset and the list is cleared before the request, so
        // the response rebuilds the list from page 1.
        refreshLayout.setLoadmoreFinished(false);
        page = 1;
        historyList.clear();
        loadHistory();
    }

    private void loadHistory() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", page);
        httpParams.put("size", pageSize);
        YogaHttp.get("user/body_fat/history").params(httpParams).baseUrl(ApiUrls.getApiUrl()).execute(getLifecycleTransformer(), new HttpCallBack<HealthHistoryInfo>() {

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void onSuccess(HealthHistoryInfo info) {
                showHistoryList(info);
            }

            public void showHistoryList(HealthHistoryInfo info) {
                refreshLayout.finishRefresh();
                loadingHelper.hideLoading();
                refreshLayout.finishLoadmore();
                // Example with pageSize 20: 20 items moves page from 1 to 2 and keeps load-more
                // enabled, while 7 items turns load-more off and leaves page unchanged.
                if (info.body_fat_history.size() < pageSize) {
                    refreshLayout.setLoadmoreFinished(true);
                } else {
                    page++;
                }
                // An empty page returns here, so the adapter is not updated for that response.
                if (info.body_fat_history.size() == 0) return;
                historyList.addAll(info.body_fat_history);
                adapter.setItems(historyList);
            }

            @Override
            public void onFail(ApiException error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                loadingHelper.hideLoading();
                // A failure on page 1 means nothing has been shown yet, so the full network-error
                // view is used; on later pages a toast keeps the loaded list visible, and because
                // page did not advance, the next load-more retries the same page.
                if (page == 1) {
                    loadingHelper.showEmptyNetwork(error.getMessage());
                } else {
                    ToastUtil.show(error.getMessage());
                }
            }

        });
    }
}
