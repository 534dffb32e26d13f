/*
 * Shows the signed-in user's order records as a paginated, pull-to-refresh list fetched from the
 * "pay/orderList" endpoint, and opens an order's detail screen when a row is tapped. The page
 * counter and refresh flag are set by the refresh, load-more and retry handlers before each call
 * to loadOrders, and its response callbacks read them back. The orders list is shared with the
 * adapter, so the callbacks change it in place and then notify the adapter. LoadingHelper switches
 * between loading, empty, error and content states around the refresh layout.
 */
package com.rendalor.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.OrderInfoActivity;
import com.rendalor.cn.activity.OrderListAdapter;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.model.bean.OrderInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.EasyHttp;
import com.evvavo.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import org.json.JSONObject;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 交易记录
 */
@NBSInstrumented
public class MyOrderListFragment extends BaseFragment implements View.OnClickListener,
    com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, OnRefreshListener {


    /**
     * ------------------------------页面逻辑------------------------------
     */

    private LoadingHelper loadingView;
    private SmartRefreshLayout refreshLayout;
    ListView topicList;
    OrderListAdapter orderAdapter;

    /**
     * ------------------------------数据及业务逻辑------------------------------
     */

    public int pageCount = 0;

    /**
     * true = 刷新, false = 加载更多
     */
    private boolean isRefresh = true;

    /**
     * One-based page number sent with each request; it starts at 1 so the first load asks for the
     * first page.
     */
    private int page = 1;
    private int pageSize = 30;
    /**
     * The adapter is built over this same list instance, so it must be cleared and filled in place
     * rather than replaced, or the list view would stop showing new data.
     */
    ArrayList<OrderInfo> orders = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_myorder_list, null);
        // The retry handler reloads from page 1 only when the base retry returns true; it returns
        // true either way.
        loadingView = new LoadingHelper(view, R.id.swipe_layout) {
            @Override
            public final boolean onRetry() {
                if (super.onRetry()) {
                    if (loadingView != null) {
                        loadingView.showLoading();
                        isRefresh = true;
                        page = 1;
                        loadOrders();
                    }
                }
                return true;
            }
        };
        refreshLayout = view.findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        topicList = view.findViewById(R.id.topic_list);
        topicList.setCacheColorHint(0);
        topicList.setScrollingCacheEnabled(false);
        topicList.setScrollContainer(false);
        topicList.setSmoothScrollbarEnabled(true);
        orderAdapter = new OrderListAdapter(getActivity(), orders);
        topicList.setAdapter(orderAdapter);
        topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> parent,
                View view, int position, long id) {
                // The trace enter and exit calls bracket the whole handler, so the exit call stays
                // last even when no item is found.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);//AOP
                if (orderAdapter != null) {
                    OrderInfo info = (OrderInfo) orderAdapter.getItem(
                        position);
                    if (info != null) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), OrderInfoActivity.class);
                        // The detail screen gets the order id under the "paynumber" extra key.
                        intent.putExtra("paynumber", info.getOrder_id());
                        startActivity(intent);

                    }
                }
                NBSEventTraceEngine.onItemClickExit();//AOP
            }
        });
        // The first request uses the field defaults, page 1 in refresh mode.
        loadOrders();
        loadingView.showLoading();

        return view;
    }

    /**
     * Requests the current page with a fixed size of 30, both sent as strings; the caller must set
     * page and isRefresh first, because the callbacks rely on them to merge results or roll back.
     */
    private void loadOrders() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("page", "" + page);
        httpParams.put("size", "" + pageSize);
        EasyHttp.get("pay/orderList")
            .params(httpParams)
            .execute(this.<String>bindUntilEvent(FragmentEvent.DESTROY),
                new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = NBSJSONObjectInstrumentation.init(result);
                            ArrayList<OrderInfo> list = OrderInfo.parseHotTopicDatas(json.opt("list"));
                            // A refresh replaces the list, while load-more appends. For example,
                            // page 2 with 30 items after a first page of 30 gives 60 rows.
                            if (isRefresh) {
                                orders.clear();
                            }
                            if (list.size() > 0) {
                                orders.addAll(list);
                            }
                            // The empty state is chosen after merging, so a load-more that returns
                            // no items keeps the rows already shown.
                            if (orders.size() == 0) {
                                loadingView.showEmpty(R.drawable.no_coupon_bg, "您还没有相关的订单");
                            } else {
                                orderAdapter.notifyDataSetChanged();
                                loadingView.showContent();
                            }
                            // Both finish calls run because the callback does not track whether a
                            // refresh or a load-more started the request. Setting load-more to
                            // unfinished keeps it available even when a page comes back short.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                            refreshLayout.setLoadmoreFinished(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // A failed load-more rolls the page back so the next attempt asks for the
                        // same page. For example, onLoadmore moves page from 2 to 3, and a failure
                        // sets it back to 2.
                        if (!isRefresh && page > 1) {
                            page = page - 1;
                        }
                        // The error screen appears only when there is nothing to show; otherwise
                        // the rows already loaded stay visible.
                        if (orders == null || orders.size() == 0) {
                            loadingView.showError(e.getMessage(), 0);
                        } else {
                            loadingView.showContent();
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        refreshLayout.setLoadmoreFinished(false);
                    }

                    @Override
                    public void doOnSubscribe(@NonNull Disposable disposable) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);//AOP
        // No view id has a case, so every click falls through to default.
        switch (v.getId()) {

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();//AOP
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down resets to the first page in replace mode.
        isRefresh = true;
        page = 1;
        loadOrders();
    }

    @Override
    public final void onLoadmore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // The page is advanced before the request; onFail undoes this step if the request fails.
        page = page + 1;
        loadOrders();
    }

}
