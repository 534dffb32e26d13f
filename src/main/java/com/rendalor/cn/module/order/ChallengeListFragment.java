/*
 * Shows the user's challenge orders in a paged RecyclerView, fetched through OrderListPresenter
 * with the value 12. onCreateView binds the views, builds the loading helper and creates the
 * presenter. onActivityCreated then attaches the adapter and listeners, so both steps must run
 * before any result arrives. Refresh sets page to 1 and load-more increments it before each
 * request. showOrderList and showError receive the results and keep the accumulated orders list
 * and the page counter in step. The contact text opens customer service.
 */
package com.rendalor.cn.module.order;

import com.rendalor.cn.model.bean.CustomBean;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.model.bean.OrderBean;
import com.rendalor.cn.model.bean.OrderListBean;
import com.rendalor.cn.module.order.adapter.OrderChallengeAdapter;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.CustomUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 挑战列表Fragment页面
 */

public class ChallengeListFragment extends BaseFragment implements
        OrderListView, OnRefreshListener, OnLoadmoreListener{
    private TextView descText;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private OrderChallengeAdapter challengeAdapter;
    private LoadingHelper loadingLayout;
    private TextView contactServiceText;

    private OrderListPresenter presenter;
    /**
     * Holds every order loaded since the last first page. The adapter is always given this whole
     * list, not just the newest page.
     */
    private List<OrderBean> orders = new ArrayList<>();

    /**
     * The 1-based page last requested. onLoadmore raises it before the request, and showError
     * lowers it again on failure.
     */
    private int page = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fr_order_list, container, false);
        bindViews(contentView);

        // isUserLoggedIn is overridden so that a positive login check also shows the loading view
        // and requests the current page.
        loadingLayout = new LoadingHelper(contentView, R.id.ll_main) {
            @Override
            public boolean isUserLoggedIn() {
                // loadingLayout is still null while the LoadingHelper constructor runs, so a check
                // made from inside that constructor does not start a load.
                if (super.isUserLoggedIn() && loadingLayout != null) {
                    loadingLayout.showLoading();
                    // 12 is the challenge order type; the presenter asks for pages of 20, as the
                    // last-page check in showOrderList expects.
                    presenter.loadOrders(page, 12);
                }
                return super.isUserLoggedIn();
            }
        };
        //列表布局
        initRecyclerView();
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and listeners are set only after onCreateView, once the presenter and views
        // exist.
        initAdapter();
        initListeners();
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Any loading change, whether true or false, just hides the loading view.
        loadingLayout.hideLoading();
    }

    @Override
    public void onError2(ApiException e) {
        loadingLayout.showEmptyNetwork(e.getMessage());
    }

    /**
     * 绑定View
     */
    private void bindViews(View contentView) {
        descText=contentView.findViewById(R.id.tv_desc);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        contactServiceText = contentView.findViewById(R.id.tv_contact_customer_service);

    }

    /**
     * 初始化列表的布局
     */

    private void initRecyclerView() {
        LinearLayoutManager recycLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(recycLayoutManager);
        SpacesItemDecoration recycItemDecoration = new SpacesItemDecoration(getContext(), 10, false);
        recyclerView.addItemDecoration(recycItemDecoration);

        // Created here so it exists before the listeners or the login check ask it for orders.
        presenter = new OrderListPresenter(this, getLifecycleTransformer(), lifecycle());
    }

    /**
     * 初始化适配器
     */

    private void initAdapter() {
        challengeAdapter = new OrderChallengeAdapter(getContext());
        recyclerView.setAdapter(challengeAdapter);
    }

    /**
     * 初始化监听器
     */

    private void initListeners() {
        //下拉刷新
        refreshLayout.setOnRefreshListener(this);
        //上拉加载更多
        refreshLayout.setOnLoadmoreListener(this);
        //联系客服
        ViewClickHelper.bindClick(view->onContactServiceClick(view), contactServiceText);

    }

    private void onContactServiceClick(View view)throws Exception{
        //联系客服
        AnalyticsUtil.trackClickSourceGeneral( 445, 0, "", 0, "");
        // Opens customer service with 0 and a null CustomBean.
        CustomUtil.getInstance().openCustomService(getContext(),0,(CustomBean) null);
    }
    /**
     * When refresh is true, autoRefresh starts a pull-to-refresh that ends in onRefresh. When it
     * is false, nothing happens.
     */
    @Override
    public void lazyLoad(boolean refresh) {
        if (refresh) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        presenter.loadOrders(page, 12);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        page = page + 1;
        presenter.loadOrders(page, 12);
    }

    @Override
    public void showOrderList(OrderListBean order, int page) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (order == null) {
            return;
        }
        if (page == 1) {
            refreshLayout.setLoadmoreFinished(false);
            orders.clear();
            if (order.list == null || order.list.isEmpty()) {
                loadingLayout.showEmptyNetworkWithImageAndText(R.drawable.img_no_order, getString(R.string.no_order));
                return;
            }
        }
        // A later page with a null list changes nothing and leaves load-more as it was.
        if (order.list == null) {
            return;
        }
        if (order.list.size() < 20) {
            if (!order.list.isEmpty()) {
                orders.addAll(order.list);
                challengeAdapter.setItems(orders);
            }
            refreshLayout.setLoadmoreFinished(true);
        } else {
            orders.addAll(order.list);
            challengeAdapter.setItems(orders);
        }
    }


    @Override
    public void showError(ApiException e) {
        // Also runs when a refresh fails; page stays at 1 then, so only a failed load-more steps back.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (page > 1) {
            page--;
        }
        ToastUtil.showToast(e.getMessage());
    }
}
