/*
 * Shows the user's ended live sessions as a paged list inside a pull-to-refresh layout. The
 * presenter fetches pages and reports back through showLiveList with the cursor it used. A cursor
 * of 0 rebuilds the list, and any other value appends to it. The startTime of the last item
 * received becomes the cursor for the next load-more. Pull-to-refresh does not reload here; it
 * asks the host activity to load, if that host implements LoadableView.
 */
package com.rendalor.h2.ui.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.model.LiveSessionBean;
import com.rendalor.h2.model.UserLiveBean;
import com.rendalor.h2.ui.live.adapter.LiveEndVerAdapter;
import com.rendalor.h2.ui.live.b.LiveEndView;
import com.rendalor.h2.ui.live.c.LiveEndPresenter;
import com.rendalor.h2.ui.live.view2.LoadableView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserLiveEndFragment extends BasicFragment implements LiveEndView, OnRefreshLoadmoreListener {
    private LiveEndPresenter presenter;
    private LiveEndVerAdapter adapter;

    private LoadingHelper loadingHelper;
    private SmartRefreshLayout refreshLayout;
    private TextView expirationInfoView;
    private RecyclerView recyclerView;

    // startTime of the last loaded item, used as the cursor for the next page
    private long lastStartTime;
    /**
     * Collects items across all loaded pages; the whole list is handed to the adapter after each
     * response.
     */
    private List<LiveSessionBean> liveSessionList = new ArrayList<>();

    private LoadableView listener;

    public static UserLiveEndFragment newInstance() {
        return new UserLiveEndFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host does not implement LoadableView, listener stays null and onRefresh does
        // nothing.
        if(context instanceof LoadableView){
            listener = (LoadableView) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so the presenter exists before onCreateView or onVisible can call
        // loadData.
        presenter = new LiveEndPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_live_end, container, false);

        bindViews(rootView);

        // Asking this helper whether the user is logged in also starts a first-page load when the
        // base check passes, and the answer is always true. The null check skips loading while
        // loadingHelper is still unassigned.
        loadingHelper = new LoadingHelper(rootView,R.id.cl_main) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    presenter.loadData(2,0);
                }
                return true;
            }
        };
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the views bound there already exist.
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new LiveEndVerAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void loadFirstPage() {
        presenter.loadData(2,0);
    }

    private void initRefreshLayout() {
        // Load-more starts off and is switched on through setEnableLoadmore once the first page
        // arrives.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void onVisible() {
        // Each time the fragment becomes visible, it reloads from cursor 0, which resets the list,
        // and records the event.
        loadFirstPage();
        AnalyticsUtil.trackEvent("298", "已结束");
    }

    @Override
    public void onFirstVisible() {
        AnalyticsUtil.trackEvent("298", "已结束");
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if(listener != null){
            listener.load();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Passes the startTime of the last shown item as the cursor for the next page.
        presenter.loadData(2,lastStartTime);
    }

    @Override
    public void showLiveList(UserLiveBean userLiveBean, long time) {
        // Drops a response that arrives before onActivityCreated has built the adapter and set up
        // the refresh layout.
        if(adapter == null || refreshLayout == null){
            return;
        }

        // The summary hides only when both counts are zero; with 3 playable and 2 expired it reads
        // "3节课程可观看回放，2节课程已过期".
        if(userLiveBean.getCount() == 0 && userLiveBean.expireCount == 0){
            expirationInfoView.setVisibility(View.GONE);
        }else {
            expirationInfoView.setVisibility(View.VISIBLE);
            expirationInfoView.setText(String.format(Locale.CHINA,"%d节课程可观看回放，%d节课程已过期",userLiveBean.getCount(),userLiveBean.expireCount));
        }

        // A first-page response turns load-more back on, then turns it off again if fewer than 20
        // items came back; for example, 12 items leave no further page to request.
        if (time == 0) {
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.setLoadmoreFinished(false);

            liveSessionList.clear();
            if(userLiveBean.list == null || userLiveBean.list.size() < 20){
                refreshLayout.setLoadmoreFinished(true);
            }


            if (userLiveBean.list == null || userLiveBean.list.isEmpty()) {
                loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, "暂无内容");
            } else {
                loadingHelper.hideEmptyNetwork();
            }
        } else {
            // On a later page only an empty response ends load-more, so a short non-empty page
            // still allows one more request.
            if (userLiveBean.list == null || userLiveBean.list.isEmpty()) {
                refreshLayout.setLoadmoreFinished(true);
            }
        }

        if (userLiveBean.list != null && !userLiveBean.list.isEmpty()) {
            liveSessionList.addAll(userLiveBean.list);
            // Moves the cursor to the newest page's last item; an empty page leaves the previous
            // cursor in place.
            lastStartTime = userLiveBean.list.get(userLiveBean.list.size()-1).startTime;
        }

        // Both indicators are stopped whichever gesture started the load.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();

        adapter.setItems(liveSessionList);
    }

    private void bindViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        expirationInfoView = rootView.findViewById(R.id.tv_expiration_info);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }
}
