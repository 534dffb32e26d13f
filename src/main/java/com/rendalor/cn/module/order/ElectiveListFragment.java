/*
 * Shows the user's elective orders in a paged RecyclerView, fetched through OrderListPresenter
 * with the value 6. onCreateView builds the views, the loading helper and the presenter.
 * onActivityCreated then attaches the adapter, an item click that opens OrderDetailActivity, and
 * the refresh and load-more listeners. Refresh sets page to 1 and load-more increments it before
 * each request. showOrderList merges each result into orders and passes the list to the adapter
 * through refreshAdapter, and showError steps page back.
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
import com.rendalor.cn.module.order.adapter.OrderListAdapter;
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
 * 选修列表Fragment页面
 */

public class ElectiveListFragment extends BaseFragment implements OrderListView, ViewClickHelper.ClickConsumer,
        OnRefreshListener,OnLoadmoreListener{
    private RecyclerView recyclerView;

    private OrderListAdapter orderAdapter;
    private LoadingHelper loadingLayout;
    private SmartRefreshLayout refreshLayout;
    private TextView contactServiceText;

    private OrderListPresenter presenter;
    /**
     * Holds every order loaded since the last first page. refreshAdapter hands this whole list to
     * the adapter after each change.
     */
    private List<OrderBean> orders = new ArrayList<>();
    /**
     * The 1-based page last requested. It is raised before a load-more request and lowered in
     * showError.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    /**
     * Casts its argument to View, so any other type throws ClassCastException.
     */
    @Override
    public void accept(Object o)throws Exception
    {
        View contentView = (View)o;
        bindViews(contentView);
    }

    public void bindViews(View contentView) throws Exception{
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fr_order_list, container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        initListeners();
    }

    /**
     * 初始化视图
     *
     * @param rootView
     */
    private void initView(View rootView) {
        //绑定view
        contactServiceText = rootView.findViewById(R.id.tv_contact_customer_service);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager commonLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(commonLayoutManager);

        SpacesItemDecoration commonItemDecoration = new SpacesItemDecoration(getContext(),11, false);
        recyclerView.addItemDecoration(commonItemDecoration);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);

        // A positive login check shows the loading view and requests the current page of orders.
        loadingLayout = new LoadingHelper(rootView,R.id.ll_main){
            @Override
            public boolean isUserLoggedIn() {
                // loadingLayout is still null while the LoadingHelper constructor runs, so a check
                // made from inside that constructor skips the load.
                if (super.isUserLoggedIn() && loadingLayout != null) {
                    loadingLayout.showLoading();
                    presenter.loadOrders(page, 6);
                }
                return super.isUserLoggedIn();
            }
        };

        // Created before onActivityCreated attaches the listeners, so every later request finds a
        // presenter.
        presenter = new OrderListPresenter(this, getLifecycleTransformer(), lifecycle());
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The adapter starts with the orders list, and refreshAdapter passes that same list again
        // after each change.
        orderAdapter = new OrderListAdapter(orders);
        recyclerView.setAdapter(orderAdapter);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        orderAdapter.setItemClickListener(new OrderListAdapter.OrderItemClickListener() {
            @Override
            public void onItemClick(OrderBean order) {
                // Opens the detail screen for the tapped order, passing the same 6 used for the
                // list requests.
                startActivity(OrderDetailActivity.newIntent(getContext(),order.order_id,6));
            }
        });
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
        presenter.loadOrders(page, 6);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        page = page + 1;
        presenter.loadOrders(page, 6);
    }

    @Override
    public void showOrderList(OrderListBean order, int page) {
        // The spinners are stopped on a null result or an empty first page as well.
        if (order == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            return;
        }
        if (page == 1) {
            refreshLayout.setLoadmoreFinished(false);
            orders.clear();
            // A null order.list is treated as an empty list here and below.
            if (order!=null&&(order.list == null || order.list.size() == 0)) {
                // The adapter is redrawn here because orders was just cleared.
                refreshAdapter();
                refreshLayout.finishRefresh();
                loadingLayout.showEmptyNetworkWithImageAndText(R.drawable.img_no_order, getString(R.string.no_order));
                return;
            }
        }
        if (order == null) {
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Example: 20 items append and keep load-more on, 7 items append and turn it off, and an
        // empty or missing list only turns it off.
        if (order.list == null || order.list.size() < 20) {
            if (order.list != null && order.list.size() != 0) {
                orders.addAll(order.list);
                refreshAdapter();
            }
            refreshLayout.setLoadmoreFinished(true);
        } else {
            orders.addAll(order.list);
            refreshAdapter();
        }
    }

    @Override
    public void showError(ApiException e) {
        // Undoes the increment from onLoadmore so a retry asks for the same page. After a failed
        // refresh page stays at 1.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (page > 1) {
            page--;
        }
        ToastUtil.showToast(e.getMessage());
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
        // Shows the network error view with the exception's message.
        loadingLayout.showEmptyNetwork(e.getMessage());
    }


    /**
     * Gives the adapter the current orders and redraws every row. It runs after clearing an empty
     * first page and after each append.
     */
    private void refreshAdapter() {
        orderAdapter.setOrders(orders);
        orderAdapter.notifyDataSetChanged();
    }
}
