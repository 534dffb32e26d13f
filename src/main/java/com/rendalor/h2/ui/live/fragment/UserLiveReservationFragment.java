/*
 * Shows the user's reserved live sessions followed by ended ones in a single list built from two
 * adapters joined by a ConcatAdapter. The presenter created in onCreate loads the data, and
 * showUserLives receives the results, fills both adapters, stops the refresh spinner and reports
 * the reservation count to the host activity. Becoming visible reloads through the presenter,
 * while pull-to-refresh calls the host's LoadableView.
 */
package com.rendalor.h2.ui.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.model.UserLiveBean;
import com.rendalor.h2.ui.live.UserLiveSessionActivity;
import com.rendalor.h2.ui.live.adapter.LiveEndVerAdapter;
import com.rendalor.h2.ui.live.adapter.LiveReservationVerAdapter;
import com.rendalor.h2.ui.live.presenter.UserLivePresenter;
import com.rendalor.h2.ui.live.view2.LoadableView;
import com.rendalor.h2.ui.live.view2.UserLiveView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class UserLiveReservationFragment extends BasicFragment implements UserLiveView,
    OnRefreshListener
{

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Set only when the host context implements LoadableView; pull-to-refresh does nothing without
     * it.
     */
    private LoadableView listener;
    private LoadingHelper loadingHelper;
    private UserLivePresenter presenter;

    private LiveReservationVerAdapter reservationAdapter;
    private LiveEndVerAdapter endAdapter;

    public static UserLiveReservationFragment newInstance()
    {
        return new UserLiveReservationFragment();
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        if (context instanceof LoadableView)
        {
            listener = (LoadableView) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        presenter = new UserLivePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_user_live_reservation, container, false);
        bindViews(rootView);
        // The overridden check loads the list only when the base class reports a logged-in user
        // and loadingHelper has already been assigned, and it returns true either way.
        loadingHelper = new LoadingHelper(rootView, R.id.cl_main)
        {
            @Override
            public boolean isUserLoggedIn()
            {
                if (super.isUserLoggedIn() && loadingHelper != null)
                {
                    presenter.loadLiveList();
                }
                return true;
            }
        };
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initRecycler();
        setupRefresh();
    }

    private void initRecycler()
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        reservationAdapter = new LiveReservationVerAdapter();
        endAdapter = new LiveEndVerAdapter();

        // Adapter order sets display order: all reservations come first, then all ended sessions.
        ConcatAdapter concatAdapter = new ConcatAdapter();
        concatAdapter.addAdapter(reservationAdapter);
        concatAdapter.addAdapter(endAdapter);
        recyclerView.setAdapter(concatAdapter);
    }

    public void loadData()
    {
        if (presenter != null)
        {
            presenter.loadLiveList();
        }
    }

    private void setupRefresh() {
        // Only pull-to-refresh is enabled; the list has no load-more paging.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Every time the page becomes visible it reloads and records a page view; onFirstVisible only
     * records the view.
     */
    @Override
    public void onVisible() {
        loadData();
        AnalyticsUtil.trackPageViewLegacy("298", getString(R.string.my_reservation));
    }

    @Override
    public void onFirstVisible() {
        AnalyticsUtil.trackPageViewLegacy("298", getString(R.string.my_reservation));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (listener != null) {
            listener.load();
        }
    }

    /**
     * Returns early if the views were never bound. When both lists are empty it shows the empty
     * state, but it still ends the refresh and hands both lists to the adapters.
     */
    @Override
    public void showUserLives(UserLiveBean reservationBean, UserLiveBean endBean) {
        if (refreshLayout == null) return;

        if (reservationBean.getCount() == 0 && endBean.getCount() == 0) {
            loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, "");
        }

        // The reservation count goes to the host only when that host is UserLiveSessionActivity.
        if (getActivity() instanceof UserLiveSessionActivity) {
            ((UserLiveSessionActivity) getActivity()).setReservationCount(reservationBean.reservationCount);
        }

        refreshLayout.finishRefresh();
        reservationAdapter.setItems(reservationBean.list);
        endAdapter.setItems(endBean.list);
    }

    private void bindViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }
}
