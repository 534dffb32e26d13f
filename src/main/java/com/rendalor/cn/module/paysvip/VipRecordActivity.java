/*
 * Pages through the user's VIP history from "user/user/vipHistory" into a ListView under a
 * pull-to-refresh layout. initViews finds the views and builds the LoadingHelper, initData sets up
 * the adapter and requests page 1, and bindListeners wires refresh and load-more. Every request
 * goes through loadPage, whose callback updates pageIndex, hasMore, vipList and the loading or
 * empty state. initData needs listView from initViews, and the callback needs loadingLayout and
 * refreshLayout.
 */
package com.rendalor.cn.module.paysvip;

import android.widget.ListView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.VipRecordList;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.request.GetRequest;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 会员记录
 */
public class VipRecordActivity extends TitleBarActivity implements OnLoadmoreListener, OnRefreshListener {
    private VipRecordAdapter adapter;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Null until the first page arrives; page 1 then replaces it with the response's own list, and
     * later pages are appended to that list.
     */
    private List<VipRecordList.VipInfo> vipList;
    private LoadingHelper loadingLayout;
    /**
     * Next page to request; it is set from the page number in the response (data.page + 1), not
     * from the page that was asked for.
     */
    private int pageIndex = 1;
    private boolean hasMore = true;

    @Override
    public int getContentLayout() {
        return R.layout.act_vip_record;
    }

    @Override
    public void initViews() {
        listView = this.findViewById(R.id.listView);
        refreshLayout = this.findViewById(R.id.refreshLayout);
        // Overrides the login check: when the base check passes and more pages remain, it shows
        // loading and requests pageIndex again, and it returns true either way.
        loadingLayout = new LoadingHelper(this,R.id.rl_root_layout){
            @Override
            public boolean isUserLoggedIn() {
                boolean isUserLogin = super.isUserLoggedIn();
                // loadingLayout is still null if this runs during the helper's own constructor,
                // before the field is assigned.
                if (isUserLogin && loadingLayout != null && hasMore) {
                    loadingLayout.showLoading();
                    loadPage(pageIndex);

                }
                return true;
            }
        };
        loadingLayout.showLoading();
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.vip_record);
        // vipList is still null here; the records reach the adapter later through setRecords.
        adapter = new VipRecordAdapter(this, vipList);
        listView.setAdapter(adapter);
        loadPage(pageIndex);
    }

    @Override
    public void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    private void loadPage(final int page) {
        // The page number is sent as a string query parameter.
        GetRequest request = YogaHttp.get("user/user/vipHistory").params("page", page + "");
        request.execute(null,new HttpCallBack<VipRecordList>() {
            @Override
            public void onSuccess(VipRecordList data) {
                handleResult(data);
            }

            @Override
            public void onFail(ApiException e) {
                // The network error page appears only when nothing is listed yet; otherwise the
                // rows already shown stay.
                if (vipList == null || vipList.size() == 0) {
                    loadingLayout.showEmptyNetwork(e.getMessage());
                } else {
                    loadingLayout.hideLoading();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Load-more stays enabled after a failure; hasMore alone decides whether
                // onLoadmore sends another request.
                refreshLayout.setLoadmoreFinished(false);
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            public void handleResult(VipRecordList data) {
                // The empty-record image uses the page that was requested, while the branches
                // below go by data.page from the response.
                if (page == 1 && (data == null || data.list == null || data.list.isEmpty())) {
                    loadingLayout.showEmptyNetworkWithImageAndText(R.drawable.img_no_session, getString(R.string.no_vip_record));
                } else if (data == null) {
                    // A null response on a later page stops further loading.
                    hasMore = false;
                    loadingLayout.hideLoading();
                } else {
                    pageIndex = data.page + 1;
                    // Page 1, from a refresh or the first load, empties the old list before
                    // replacing it with the new one.
                    if (data.page == 1) {
                        if (vipList != null) {
                            vipList.clear();
                        }
                        vipList = data.list;
                    } else {
                        if (data.list != null && !data.list.isEmpty()) {
                            // Assumes an earlier page 1 already set vipList.
                            vipList.addAll(data.list);
                        } else {
                            // An empty later page ends paging, but pageIndex has already advanced:
                            // page 3 empty gives pageIndex 4 and hasMore false.
                            hasMore = false;
                        }
                    }
                    adapter.setRecords(vipList);
                    adapter.notifyDataSetChanged();
                    loadingLayout.hideLoading();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                refreshLayout.setLoadmoreFinished(false);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting both fields makes the next result a page 1 that replaces the list and
        // re-enables load-more.
        pageIndex = 1;
        hasMore = true;
        loadPage(pageIndex);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (hasMore) {
            loadPage(pageIndex);
        } else {
            // No request is sent; the load-more indicator is simply closed.
            refreshLayout.finishLoadmore();
        }
    }
}
