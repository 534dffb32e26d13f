/*
 * Shows the user's collected topics as a paged list with pull-to-refresh and load-more. loadTopics
 * requests 50 topics at a time, appends each JSON object as a TopicData row and advances pageIndex
 * by the number received. The number received also decides whether load-more stays enabled.
 * Refresh and onActivityResult set pageIndex back to 0, which makes the next success clear the
 * list first; load-more keeps the offset and appends.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.base.ListItem;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.http.RequestHelper;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.model.item.TopicData;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏帖子列表
 */
public class MyCollectTopicListFragment extends BaseListViewItemFragment implements com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, OnRefreshListener{
    private Activity activity;
    private SmartRefreshLayout refreshLayout;
    LoadingHelper loadingView;
    //列表项
    private ArrayList<ListItem> items = new ArrayList<>();

    /**
     * Count of topics loaded so far, not a page number. The requested page is worked out from it
     * in loadTopics.
     */
    private int pageIndex = 0;
    /**
     * Load state: 2 means a full page arrived and more may follow; 3 means the end was reached.
     */
    private int loadState = 0;


    @Override
    protected final int getLayoutId() {
        return R.layout.cn_topic_list_layout;
    }

    @Override
    public final ArrayList<ListItem> getItems() {
        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            if (activity == null)
                activity = getActivity();
            refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
            // The retry path reuses loadTopics with the current pageIndex, after showing the
            // loading state.
            loadingView = new LoadingHelper(rootView, R.id.refresh_layout) {
                @Override
                public boolean onRetryClick() {
                    if (super.onRetryClick() && loadingView != null) {
                        loadingView.showLoading();
                        loadTopics();
                    }
                    return true;
                }
            };
            loadingView.showLoading();
            loadTopics();
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadmoreListener(this);
        }
        return rootView;
    }

    /**
     * 加载帖子列表
     */
    final void loadTopics() {
        // The page number is pageIndex / 50 + 1, so 0 loaded asks for page 1 and 50 loaded asks
        // for page 2. A partial page such as 30 loaded also gives 30 / 50 + 1 = 1.
        RequestHelper.getCollectList(bindUntilEvent(FragmentEvent.DESTROY), 3, pageIndex / 50 + 1, 50, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                String jsonData = (String) data;
                try {
                    // The list is cleared only for the first page, inside the success callback, so
                    // a failed refresh keeps the old rows.
                    if (pageIndex == 0) items.clear();
                    JSONArray jsonArray = NBSJSONArrayInstrumentation.init(jsonData);
                    for (int index = 0; jsonArray != null && index < jsonArray.length(); index++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(index);
                        TopicData topicData = new TopicData(jsonObject);
                        items.add(topicData);
                    }
                    int topicCount = jsonArray.length();
                    pageIndex += topicCount;
                    // Exactly 50 topics keeps load-more enabled; fewer than 50, or more, marks the
                    // end. For example 50 then 12 gives pageIndex 62 and closes load-more.
                    if (topicCount < 50) {//没有数据了
                        loadState = 3;
                    } else if(topicCount == 50) {
                        //有数据
                        loadState = 2;
                    } else {
                        loadState = 3;
                    }
                    loadingView.hideLoading();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    if (loadState == 3) {
                        refreshLayout.setLoadmoreFinished(true);
                    } else if (loadState == 2) {
                        refreshLayout.setLoadmoreFinished(false);
                    }
                    notifyItemsChanged();
                    // The empty view is checked after notifyItemsChanged, so it only covers the
                    // list when no rows were loaded.
                    if(items == null || items.size() == 0){
                        loadingView.showEmpty(R.drawable.no_coupon_bg, "暂无收藏帖子");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ApiException e) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                loadingView.hideLoading();
                if(items == null || items.size() == 0) {
                    loadingView.showError("",0);
                }
            }

            @Override
            public void doOnSubscribe(@NonNull Disposable d) {

            }
        });
    }


    /**
     * Refresh restarts from the first page; load-more onLoadmore keeps the current count.
     */
    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        loadTopics();
    }

    @Override
    public final void onLoadmore(RefreshLayout refreshLayout) {
        loadTopics();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (!isHidden()) {
                // The offset is reset so the reload replaces the list instead of appending to it,
                // and it only happens while the fragment is visible.
                pageIndex = 0;
                loadTopics();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
