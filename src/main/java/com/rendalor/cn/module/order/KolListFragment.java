/*
 * Shows a paged order list inside a pull-to-refresh layout and fetches its pages through
 * OrderListPresenter. onCreateView builds the views, the loading helper and the presenter.
 * onActivityCreated then attaches the adapter before the listeners, because the item listener is
 * set on the adapter. The first lazyLoad starts an automatic refresh that resets to page 1, and
 * each load-more advances pageIndex. The presenter answers through showOrderList or showError,
 * which grow or roll back orderList and pageIndex and close the refresh and load-more spinners.
 */
package com.rendalor.cn.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.model.bean.OrderBean;
import com.rendalor.cn.model.bean.OrderListBean;
import com.rendalor.cn.module.order.adapter.OrderListAdapter;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.CustomUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.evvavo.http.exception.ApiException;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class KolListFragment extends BaseFragment implements OrderListView, ViewClickHelper.ClickCallback,
        com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    private LoadingHelper loadingHelper;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OrderListAdapter orderAdapter;

    /**
     * Rows from every page loaded since the last first-page result, in arrival order; cleared only
     * when a page-1 result arrives.
     */
    private List<OrderBean> orderList = new ArrayList<>();
    private OrderListPresenter presenter;
    private TextView contactServiceView;
    /**
     * Page last requested: starts at 1, reset by onRefresh, raised by onLoadmore and stepped back
     * by showError while above 1.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_order_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        bindListeners();
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    private void initViews(View rootView) {
        contactServiceView = rootView.findViewById(R.id.tv_contact_customer_service);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration spaceItemDecoration = new SpacesItemDecoration(getContext(), 11, false);
        recyclerView.addItemDecoration(spaceItemDecoration);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // The helper's login check doubles as a reload hook: when the user is logged in it shows
        // the loading view and re-requests the current pageIndex. The null check skips this if the
        // check runs before the field has been assigned.
        loadingHelper = new LoadingHelper(rootView, R.id.ll_main) {
            @Override
            public boolean isUserLoggedIn() {
                boolean logged = super.isUserLoggedIn();
                if (logged && loadingHelper != null) {
                    loadingHelper.showLoading();
                    presenter.loadOrders(pageIndex, 5);
                }
                return super.isUserLoggedIn();
            }
        };
        // onRefresh, onLoadmore and the helper's hook all call loadOrders on this instance, so it
        // must exist before any of them runs.
        presenter = new OrderListPresenter(this, getLifecycleTransformer(), lifecycle());
    }

    private void initAdapter() {
        orderAdapter = new OrderListAdapter(orderList);
        recyclerView.setAdapter(orderAdapter);
    }

    /**
     * Needs initAdapter to have run first, since the item listener goes on orderAdapter; an item
     * tap opens the detail screen with that row's order_id.
     */
    private void bindListeners() {
        orderAdapter.setItemClickListener(fragmentOrderBean -> openOrderDetail(fragmentOrderBean));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        ViewClickHelper.setOnClickListener(view -> onContactServiceClick(view), contactServiceView);

    }

    private void openOrderDetail(OrderBean fragmentOrderBean) {
        startActivity(OrderDetailActivity.newIntent(getContext(), fragmentOrderBean.order_id, 5));
    }

    @Override
    public void accept(Object o) throws Exception {
        onClickView((View) o);
    }


    public void onClickView(View view) throws Exception {
    }


    private void onContactServiceClick(View view) throws Exception {
        // The tracking call and the support screen use fixed arguments. The null listener is cast
        // to Consumer only to pick the matching overload.
        AnalyticsUtil.trackClickSourceGeneral(445, 0, "", 0, "");
        CustomUtil.getInstance().openCustomService(getContext(), 0, (Consumer) null);

    }

    /**
     * Only the first lazy load calls autoRefresh, which reports back through onRefresh; later
     * visits keep the rows already loaded.
     */
    @Override
    public void lazyLoad(boolean isFirstLoad) {
        if (isFirstLoad) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        presenter.loadOrders(pageIndex, 5);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Advanced before the request; if the request fails, showError steps it back so the next
        // load-more asks for the same page.
        pageIndex++;
        presenter.loadOrders(pageIndex, 5);
    }

    @Override
    public void showOrderList(OrderListBean orderListBean, int page) {
        if (orderListBean == null) return;
        // A first page resets load-more and drops the old rows before appending. If that page is
        // empty, the cleared list is shown, the refresh is finished and the empty state is shown.
        if (page == 1) {
            refreshLayout.setLoadmoreFinished(false);
            orderList.clear();
            if (orderListBean.list == null || orderListBean.list.size() == 0) {
                refreshAdapter();
                refreshLayout.finishRefresh();
                loadingHelper.showEmptyNetworkWithImage(getString(R.string.no_order), R.drawable.img_no_order);
                return;
            }
        }
        if (orderListBean.list == null) return;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // A page with fewer than 20 rows is treated as the last. Example: page 1 with 20 rows
        // keeps load-more on; page 2 with 7 rows brings orderList to 27 and ends load-more; a
        // later empty page only ends load-more.
        if (orderListBean.list.size() < 20) {
            if (orderListBean.list.size() != 0) {
                orderList.addAll(orderListBean.list);
                refreshAdapter();
            }
            refreshLayout.setLoadmoreFinished(true);
        } else {
            orderList.addAll(orderListBean.list);
            refreshAdapter();
        }

    }

    @Override
    public void showError(ApiException e) {
        // step back to the page that failed to load; a failed first page stays at 1
        if (pageIndex > 1) {
            pageIndex--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        ToastUtil.show(e.getMessage());
    }

    private void refreshAdapter() {
        // Hands orderList to the adapter again and redraws every row, because rows may have been
        // cleared as well as appended.
        orderAdapter.setOrders(orderList);
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Hides the loading view on every change, whatever isLoading says.
        loadingHelper.hideLoading();
    }

    @Override
    public void onError2(ApiException e) {
        // Replaces the content with the helper's network-empty state carrying the error text,
        // whereas showError only shows a toast.
        loadingHelper.showEmptyNetwork(e.getMessage());
    }

}
