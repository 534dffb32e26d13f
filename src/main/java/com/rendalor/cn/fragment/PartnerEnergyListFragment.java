/*
 * Shows a ranked list of partner teams with an optional summary text, filled first from a local
 * cache and then from a network request of rank type 1. onCreateView wires the views and a retry
 * handler, then calls loadData(true). loadData reads the cached PartnerRankResultBean off the main
 * thread and then always goes on to subscribeRank, while pull-to-refresh calls loadData(false),
 * which goes straight to the network. Both paths rebuild the shared items list, which getItems
 * hands to the base list fragment, and finish with notifyDataChanged. The request's onSave hook
 * writes the response to the cache under the class name, the same key loadData reads.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.base.ListItem;
import com.rendalor.cn.components.request.HttpCallback;
import com.rendalor.cn.components.request.RequestHelper;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.model.bean.PartnerRankResultBean;
import com.rendalor.cn.model.item.PartnerEnergyItem;
import com.rendalor.cn.utils.CacheManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evvavo.http.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

/**
 * 同行能量榜
 */

public class PartnerEnergyListFragment extends BaseListViewItemFragment implements OnRefreshListener {
    /**
     * This layout is shared with the persist ranking fragment, and it must contain the ids
     * tv_partner_content and swl_partner_rank looked up in onCreateView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.cn_fr_partner_rank_layout;
    }

    Activity activity;
    LoadingHelper loadingView;
    TextView contentText;

    private LayoutInflater inflater;
    private View footView;

    SmartRefreshLayout refreshLayout;
    /**
     * Rows shown by the list; getItems returns this very instance, so both load paths clear and
     * refill it in place and only create a new one when it is found null.
     */
    ArrayList<ListItem> items = new ArrayList<>();

    @Override
    public ArrayList<ListItem> getItems() {
        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the root view from getLayoutId(); all setup below, including the
        // first load, runs only when that view is non-null.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            if (activity == null) {
                activity = getActivity();
            }
            contentText = rootView.findViewById(R.id.tv_partner_content);
            refreshLayout = rootView.findViewById(R.id.swl_partner_rank);
            // Load-more is off, so the only reload gesture is pull-to-refresh, handled by
            // onRefresh.
            refreshLayout.setEnableLoadmore(false);
            loadingView = new LoadingHelper(rootView, R.id.swl_partner_rank) {
                @Override
                public boolean onRetry() {
                    if (super.onRetry()) {
                        if (loadingView != null) {
                            loadingView.showLoading();
                            subscribeRank();
                        }
                    }
                    return true;
                }
            };

            if (listView != null) {
                // The footer is added once per view creation, below the ranking rows.
                this.inflater = LayoutInflater.from(activity);
                footView = this.inflater.inflate(R.layout.cn_partner_update_remind_footview_layout, null);
                listView.addFooterView(footView);
            }

            // Cached data is loaded first so rows can appear before the network answers; the
            // refresh listener is attached only after this first load has started.
            loadData(true);
            refreshLayout.setOnRefreshListener(this);
        }
        return rootView;
    }


    void subscribeRank() {
        // Binding to DESTROY ends the request when the fragment is destroyed; the 1 selects this
        // ranking, where the persist fragment passes 2.
        RequestHelper.requestPartnerRank(bindUntilEvent(FragmentEvent.DESTROY), 1, new HttpCallback<PartnerRankResultBean>() {
            @Override
            public void onSuccess(PartnerRankResultBean data) {
                if (activity != null) {
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    items.clear();
                    if (data != null) {
                        // Each team becomes one row built with its zero-based position, so a list
                        // of three teams gives rows with indexes 0, 1 and 2.
                        int index = 0;
                        ArrayList<PartnerRankResultBean.PartnerTeamBean> partner_team_list = data.partner_team_list;
                        while (partner_team_list != null && index < partner_team_list.size()) {
                            PartnerEnergyItem item = new PartnerEnergyItem(partner_team_list.get(index), index, activity);
                            items.add(item);
                            index++;
                        }
                    }
                }

                // Items are rebuilt before this guard. A null response therefore still clears the
                // list, and is shown as an empty ranking.
                if (activity == null
                        || refreshLayout == null
                        || loadingView == null
                        || contentText == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                loadingView.hideLoading();
                if (items != null) {
                    // A non-empty list shows the summary text only when the response carries one;
                    // an empty list hides the summary and shows the empty-state picture and
                    // message instead.
                    if (items.size() > 0) {
                        // data cannot be null here, because rows are only added when it is
                        // non-null.
                        String content = data.content;
                        if (!TextUtils.isEmpty(content)) {
                            contentText.setVisibility(View.VISIBLE);
                            contentText.setText(content);
                        } else {
                            contentText.setVisibility(View.GONE);
                        }
                    } else {
                        contentText.setVisibility(View.GONE);
                        loadingView.showEmpty(R.drawable.no_net_bg, activity.getResources().getString(R.string.cn_partner_rank_no_data_text));
                    }
                    notifyDataChanged();
                }
            }

            @Override
            public void onSave(PartnerRankResultBean data) {
                // Stored under the class name, the key loadData reads back on the next view
                // creation.
                CacheManager.getInstance().put("PartnerEnergyListFragment", data);

            }

            @Override
            public void onFail(ApiException e) {
                if (activity == null || refreshLayout == null || loadingView == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                loadingView.hideLoading();
                // The error view appears only when no rows are on screen, so rows already shown
                // from the cache or an earlier load stay visible after a failed refresh.
                if (items == null || items.size() == 0) {
                    loadingView.showError("", 0);
                }
            }

            @Override
            public void doOnSubscribe(@NonNull Disposable d) {

            }
        });
    }


    private void loadData(boolean fromCache) {
        if (fromCache) {
            // The cache read runs on an io thread and the result is handled on the main thread,
            // where the views are touched.
            Flowable.just("PartnerEnergyListFragment")
                    .flatMap(new Function<String, Flowable<PartnerRankResultBean>>() {
                        @Override
                        public Flowable<PartnerRankResultBean> apply(String timeStamp) throws Exception {
                            PartnerRankResultBean data = CacheManager.getInstance().get("PartnerEnergyListFragment", PartnerRankResultBean.class);
                            Flowable<PartnerRankResultBean> dataList;
                            if (data != null) {
                                dataList = Flowable.just(data);
                            } else {
                                // RxJava 2 streams cannot carry null, so a missing cache entry is
                                // turned into a fresh bean instead.
                                dataList = Flowable.just(new PartnerRankResultBean());
                            }
                            return dataList;

                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PartnerRankResultBean>() {
                        @Override
                        public void accept(PartnerRankResultBean data) throws Exception {
                            // A cached team list, even an empty one, is shown the same way as a
                            // network result; without one the loading view stays up until
                            // subscribeRank answers.
                            if (data.partner_team_list != null) {
                                if (activity != null) {
                                    if (items == null) {
                                        items = new ArrayList<>();
                                    }
                                    items.clear();
                                    int index = 0;
                                    ArrayList<PartnerRankResultBean.PartnerTeamBean> partner_team_list = data.partner_team_list;
                                    while (partner_team_list != null && index < partner_team_list.size()) {
                                        PartnerEnergyItem item = new PartnerEnergyItem(partner_team_list.get(index), index, activity);
                                        items.add(item);
                                        index++;
                                    }
                                }

                                if (activity == null
                                        || refreshLayout == null
                                        || loadingView == null
                                        || data == null
                                        || contentText == null) {
                                    return;
                                }
                                refreshLayout.finishRefresh();
                                loadingView.hideLoading();
                                if (items != null) {
                                    if (items.size() > 0) {
                                        String content = data.content;
                                        if (!TextUtils.isEmpty(content)) {
                                            contentText.setVisibility(View.VISIBLE);
                                            contentText.setText(content);
                                        } else {
                                            contentText.setVisibility(View.GONE);
                                        }
                                    } else {
                                        contentText.setVisibility(View.GONE);
                                        loadingView.showEmpty(R.drawable.no_net_bg, activity.getResources().getString(R.string.cn_partner_rank_no_data_text));
                                    }
                                    notifyDataChanged();
                                }

                            } else {
                                loadingView.showLoading();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Cache read errors are dropped; the network request below still runs.
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {

                        }
                    });
        }
        // Runs on both the cache and the refresh path, right after the cache read is scheduled and
        // without waiting for it to finish.
        subscribeRank();

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh skips the cache and only repeats the network request, whose callbacks call
        // finishRefresh to end the pull gesture.
        loadData(false);
    }
}
