/*
 * Shows a paged, pull-to-refresh order list, asking OrderListPresenter for each page with 1 as the
 * second argument. onCreateView creates the views, the loading helper and the presenter, and
 * onActivityCreated adds the adapter and then the listeners. onRefresh starts again at page 1, and
 * onLoadmore moves to the next page. showOrderList rebuilds or extends the shared orders list, and
 * showError steps the page back. openOrderDetail chooses the detail screen from the order's
 * activityVipType.
 */
package com.rendalor.cn.module.order;

import com.rendalor.cn.model.bean.CustomBean;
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
import com.rendalor.h2.ui.members.union.UnionMembersOrderDetailActivity;
import com.rendalor.h2.util.CustomUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * com.rendalor.cn.module.order.VipOrderFragment
 *
 */
public class VipOrderFragment extends BaseFragment implements OrderListView, ViewClickHelper.ClickCallback,
        OnRefreshListener, OnLoadmoreListener {

        private RecyclerView recyclerView;
        private OrderListAdapter orderAdapter;
        private LoadingHelper loadingView;
        private SmartRefreshLayout refreshLayout;

        private OrderListPresenter presenter;

        private TextView serviceView;

        //adapter
        private List<OrderBean> orders = new ArrayList<>();
        /**
         * The page last requested. It starts at 1, returns to 1 on refresh, rises on load more and
         * drops back on error.
         */
        private int pageIndex = 1;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
                View mContentView = inflater.inflate(R.layout.fr_order_list, container, false);
                // The views, the loading helper and the presenter are created here, ahead of
                // onActivityCreated.
                initViews(mContentView);
                return mContentView;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);
                // The adapter must exist before initListeners sets its item click listener.
                initAdapter();
                initListeners();


        }

        private void initViews(View mContentView) {
                serviceView = mContentView.findViewById(R.id.tv_contact_customer_service);
                recyclerView = mContentView.findViewById(R.id.recycler_view);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                SpacesItemDecoration spaceItem = new SpacesItemDecoration(getContext(), 11, false);
                recyclerView.addItemDecoration(spaceItem);
                refreshLayout = mContentView.findViewById(R.id.refresh_layout);
                // The override reloads the current page each time the login check passes.
                loadingView = new LoadingHelper(mContentView, R.id.ll_main) {
                        @Override
                        public boolean isUserLoggedIn() {
                                if (super.isUserLoggedIn()) {
                                        // During the LoadingHelper constructor this field is still
                                        // null, so a check made there loads nothing. After that, a
                                        // passing check shows the loading state and requests
                                        // pageIndex.
                                        if (loadingView != null) {
                                                loadingView.showLoading();
                                                presenter.loadOrders(pageIndex, 1);
                                        }
                                }
                                // The return value comes from a second call to the login check.
                                return super.isUserLoggedIn();
                        }
                };
                // The fragment is passed as the OrderListView, along with its lifecycle
                // transformer and lifecycle() observable.
                presenter = new OrderListPresenter(this, getLifecycleTransformer(), lifecycle());
        }

        private void initAdapter() {
                // The adapter works on the same orders list that showOrderList rebuilds.
                orderAdapter = new OrderListAdapter(orders);
                recyclerView.setAdapter(orderAdapter);
        }

        private void initListeners() {
                // Each tap goes through openOrderDetail with the tapped order.
                orderAdapter.setItemClickListener(order -> openOrderDetail(order));
                refreshLayout.setOnRefreshListener(this);
                refreshLayout.setOnLoadmoreListener(this);
                ViewClickHelper.setClickListener(this::onServiceClick, serviceView);
        }

        private void openOrderDetail(OrderBean order) {
                // activityVipType 1 opens the union members detail screen with the order id. Any
                // other value opens OrderDetailActivity with the id and 1.
                if (order.activityVipType == 1) {
                        startActivity(UnionMembersOrderDetailActivity.createIntent(getContext(), order.order_id));
                } else {
                        startActivity(OrderDetailActivity.newIntent(getContext(), order.order_id, 1));
                }

        }

        @Override
        public void setLoading(boolean active) {

        }

        @Override
        public void lazyLoad(boolean isVisibleToUser) {
                // Refreshes only when visible. autoRefresh triggers onRefresh through the
                // listener, which loads page 1.
                if (isVisibleToUser) {
                        refreshLayout.autoRefresh();
                }
        }

        @Override
        public void onRefresh(RefreshLayout refresh) {
                // Page 1 causes the current rows to be cleared when the response arrives.
                pageIndex = 1;
                presenter.loadOrders(pageIndex, 1);
        }

        @Override
        public void onLoadmore(RefreshLayout refresh) {
                // Moved forward before the request. For example, after page 1 a load more asks for
                // page 2, and showError restores 1 on failure.
                pageIndex++;
                presenter.loadOrders(pageIndex, 1);
        }

        @Override
        public void showOrderList(OrderListBean orderList, int pageIndex) {
                if (orderList == null) {
                        return;
                }
                if (pageIndex == 1) {
                        // Resets the finished-loading-more flag, because a new first page may have
                        // more pages after it.
                        refreshLayout.setLoadmoreFinished(false);
                        orders.clear();
                        if (orderList.list == null || orderList.list.size() == 0) {
                                // This uses showEmptyNetworkWithImage with the text first, where
                                // the sibling fragments use showEmptyNetworkWithImageAndText. It
                                // finishes the refresh before returning.
                                refreshAdapter();
                                loadingView.showEmptyNetworkWithImage(getString(R.string.no_order), R.drawable.img_no_order);
                                refreshLayout.finishRefresh();
                                return;
                        }
                }
                // A later page with a null list returns without finishing refresh or load more.
                if (orderList.list == null) {
                        return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A page of fewer than 20 rows is treated as the last. For example, 3 rows are
                // appended and then setLoadmoreFinished(true) is called, while 20 rows are
                // appended and further pages stay available. An empty later page only sets the
                // flag.
                if (orderList.list.size() < 20) {
                        if (orderList.list.size() != 0) {
                                orders.addAll(orderList.list);
                                refreshAdapter();
                        }
                        refreshLayout.setLoadmoreFinished(true);
                } else {
                        orders.addAll(orderList.list);
                        refreshAdapter();
                }
        }

        @Override
        public void showError(ApiException exception) {
                // Reverses the increment from onLoadmore, so the next load more repeats the failed
                // page. For example, 2 rose to 3, and the failure brings it back to 2.
                this.pageIndex--;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // The existing rows are kept, and the message is shown as a toast.
                ToastUtil.show(exception.getMessage());
        }

        @Override
        public void onLoadingChanged(boolean active) {
                // active is not checked, so the loading view is hidden in both cases.
                loadingView.hideLoading();
        }

        @Override
        public void onError2(ApiException e) {
                // Switches to the empty-network state with the error message.
                loadingView.showEmptyNetwork(e.getMessage());
        }

        private void refreshAdapter() {
                // The same list is handed back, and all rows are redrawn.
                orderAdapter.setOrders(orders);
                orderAdapter.notifyDataSetChanged();
        }

        @Override
        public void accept(Object o) throws Exception {
                // The argument must be a View, or the cast throws ClassCastException.
                onRetryClick((View) o);
        }

        public void onRetryClick(View view) throws Exception {

        }

        private void onServiceClick(@NonNull View view) throws Exception {
                // Logs the click with fixed analytics arguments, then opens customer service with
                // 0. The cast on null selects the CustomBean parameter type.
                AnalyticsUtil.trackClickSourceGeneral(445, 0, "", 0, "");
                CustomUtil.getInstance().openCustomService(getContext(),0,(CustomBean) null);
        }
}
