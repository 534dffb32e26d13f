/*
 * Shows a paged, pull-to-refresh list of orders in a RecyclerView and opens a detail screen when
 * an order is tapped. onCreateView builds the views, the loading helper and the
 * OrderListPresenter, and onActivityCreated then attaches the adapter and the listeners. A refresh
 * resets pageIndex to 1 and a load more raises it, and either one asks the presenter for that page
 * with 11 as the second argument. The presenter answers through showOrderList or showError. The
 * orders list that the adapter is built on is changed in place: it is cleared on page 1 and
 * appended to on later pages.
 */
package com.rendalor.cn.module.order;

import com.rendalor.cn.model.bean.CustomBean;
import android.content.Intent;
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

public class OtherListFragment extends BaseFragment implements OrderListView, ViewClickHelper.ClickCallback,
        OnRefreshListener, OnLoadmoreListener {

        private RecyclerView recyclerView;
        private OrderListAdapter orderAdapter;
        private LoadingHelper loadingView;
        private SmartRefreshLayout refreshLayout;
        private TextView serviceView;

        private OrderListPresenter presenter;

        //adapter
        private List<OrderBean> orders = new ArrayList<>();
        /**
         * The page of the last request. It starts at 1, is set to 1 by onRefresh, is raised by
         * onLoadmore, and is lowered again by showError when it is above 1.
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
                // initViews runs here, so the views and the presenter exist before
                // onActivityCreated attaches the adapter and the listeners to them.
                initViews(mContentView);
                return mContentView;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);
                // initAdapter must run first, because initListeners sets the click listener on the
                // adapter that initAdapter creates.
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
                // This subclass reloads the current page whenever its login check passes.
                loadingView = new LoadingHelper(mContentView, R.id.ll_main) {
                        @Override
                        public boolean isUserLoggedIn() {
                                // loadingView is still null while the LoadingHelper constructor
                                // runs, so a check made from inside that constructor starts no
                                // load. After construction, a passing check shows the loading
                                // state and requests the page in pageIndex.
                                if (super.isUserLoggedIn()) {
                                        if (loadingView != null) {
                                                loadingView.showLoading();
                                                presenter.loadOrders(pageIndex, 11);
                                        }
                                }
                                // The login check is run a second time for the return value
                                // instead of reusing the first result.
                                return super.isUserLoggedIn();
                        }
                };
                // Passes this fragment as the OrderListView, together with its lifecycle
                // transformer and its lifecycle() observable.
                presenter = new OrderListPresenter(this, getLifecycleTransformer(), lifecycle());
        }

        private void initAdapter() {
                // The adapter is built on the same orders list that showOrderList clears and
                // appends to.
                orderAdapter = new OrderListAdapter(orders);
                orderAdapter.setMode(7);
                recyclerView.setAdapter(orderAdapter);
        }

        private void initListeners() {
                orderAdapter.setItemClickListener(new OrderListAdapter.OrderItemClickListener() {
                        @Override
                        public void onItemClick(OrderBean order) {
                                // An order with activityVipType 1 opens the union members detail
                                // screen with only the order id. Any other order opens
                                // OrderDetailActivity with the id and 11.
                                if (order.activityVipType == 1) {
                                        Intent intent = UnionMembersOrderDetailActivity.createIntent(getContext(), order.order_id);
                                        startActivity(intent);
                                } else {
                                        startActivity(OrderDetailActivity.newIntent(getContext(), order.order_id, 11));
                                }
                        }
                });
                refreshLayout.setOnRefreshListener(this);
                refreshLayout.setOnLoadmoreListener(this);
                ViewClickHelper.setClickListener(this::onServiceClick, serviceView);
        }

        private void onServiceClick(@NonNull View view) throws Exception {
                // Records the click with fixed analytics arguments, then opens customer service.
                // The cast gives the null argument a type for overload resolution.
                AnalyticsUtil.trackClickSourceGeneral(445, 0, "", 0, "");
                CustomUtil.getInstance().openCustomService(getContext(),0,(CustomBean) null);
        }

        @Override
        public void setLoading(boolean loading) {

        }

        @Override
        public void lazyLoad(boolean isVisibleToUser) {
                // Only a visible fragment refreshes. autoRefresh puts the layout into its
                // refreshing state, which reaches onRefresh through the listener set in
                // initListeners and reloads page 1.
                if (isVisibleToUser) {
                        refreshLayout.autoRefresh();
                }
        }

        @Override
        public void onRefresh(RefreshLayout refresh) {
                // Setting the page back to 1 makes showOrderList clear the old rows when this
                // response arrives.
                pageIndex = 1;
                presenter.loadOrders(pageIndex, 11);
        }

        @Override
        public void onLoadmore(RefreshLayout refresh) {
                // The page is raised before the request is sent. For example, after page 2 has
                // loaded, load more asks for page 3, and a failure brings pageIndex back to 2.
                pageIndex++;
                presenter.loadOrders(pageIndex, 11);
        }

        /**
         * The pageIndex parameter shadows the field, so the page number returned with the result
         * decides whether to clear. A null result is ignored and leaves both indicators running.
         */
        @Override
        public void showOrderList(OrderListBean orderList, int pageIndex) {
                if (orderList == null) {
                        return;
                }
                if (pageIndex == 1) {
                        // On page 1, load more is finished with false and the old rows are dropped
                        // before the new page is shown.
                        refreshLayout.finishLoadmore(false);
                        orders.clear();
                        // When the first page is empty, the cleared list is shown, the refresh is
                        // finished and the empty placeholder is shown before the method returns.
                        if (orderList.list == null || orderList.list.size() == 0) {
                                refreshAdapter();
                                refreshLayout.finishRefresh();
                                loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_order, getString(R.string.no_order));
                                return;
                        }
                }
                // A null list on a later page returns without finishing the refresh or load-more
                // indicators.
                if (orderList.list == null) {
                        return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Fewer than 20 rows means the last page. For example, 7 rows are appended and
                // load more is finished with true, while exactly 20 rows are appended and load
                // more stays open. An empty later page appends nothing and only finishes load
                // more.
                if (orderList.list.size() < 20) {
                        if (orderList.list.size() != 0) {
                                orders.addAll(orderList.list);
                                refreshAdapter();
                        }
                        refreshLayout.finishLoadmore(true);
                } else {
                        orders.addAll(orderList.list);
                        refreshAdapter();
                }
        }

        @Override
        public void showError(ApiException exception) {
                // This rolls back the increment from onLoadmore, so the next load more asks for
                // the same page again. A failure on page 1 keeps pageIndex at 1.
                if (this.pageIndex > 1) {
                        this.pageIndex--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // The rows already shown are kept, and the error message appears as a toast.
                ToastUtil.show(exception.getMessage());
        }

        @Override
        public void onLoadingChanged(boolean active) {
                // The active flag is not read, so both true and false hide the loading view.
                loadingView.hideLoading();
        }

        @Override
        public void onError2(ApiException e) {
                // Replaces the content with the empty-network state, showing the error message.
                loadingView.showEmptyNetwork(e.getMessage());
        }

        private void refreshAdapter() {
                // The adapter is given the same orders list again, and notifyDataSetChanged then
                // redraws every row.
                orderAdapter.setOrders(orders);
                orderAdapter.notifyDataSetChanged();
        }

        @Override
        public void accept(Object o) throws Exception {
                // The argument is cast to View, so an object of any other type throws
                // ClassCastException.
                onRetryClick((View) o);
        }

        public void onRetryClick(View view) throws Exception {

        }
}
