/*
 * Shows the persistence ranking of partner teams, rank type 2, as rows of PartnerPersistItem with
 * an optional summary line above them. Data arrives in two steps: onCreateView calls
 * loadData(true), which reads the last saved response from CacheManager on an io thread, and then
 * subscribeRank asks the server for fresh data. Both results pass through the same rebuild of the
 * items list returned by getItems, then through the same choice between content and empty state,
 * ending in notifyDataChanged. Pull-to-refresh and the retry button go to the network only, and
 * the callback's onSave keeps the cache entry under this class's name up to date.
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
import com.rendalor.cn.model.item.PartnerPersistItem;
import com.rendalor.cn.utils.CacheManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evvavo.http.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

/**
 * 坚持能量榜
 */

public class PartnerPersistListFragment extends BaseListViewItemFragment implements OnRefreshListener {
    @Override
    protected int getLayoutId() {
        // Same layout as the energy ranking; onCreateView depends on its tv_partner_content text
        // and swl_partner_rank refresh layout.
        return R.layout.cn_fr_partner_rank_layout;
    }

    Activity activity;
    LoadingHelper loadingView;
    TextView contentText;
    private LayoutInflater inflater;
    private View footView;
    SmartRefreshLayout refreshLayout;
    /**
     * The list instance handed to the base class through getItems; it is cleared and refilled
     * rather than replaced, so the list keeps showing the same object.
     */
    ArrayList<ListItem> items = new ArrayList<>();

    @Override
    public ArrayList<ListItem> getItems() {
        return items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup below happens only when the base class returned a root view; otherwise nothing is
        // loaded and no listener is set.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            if (activity == null) {
                activity = getActivity();
            }
            contentText = rootView.findViewById(R.id.tv_partner_content);
            refreshLayout = rootView.findViewById(R.id.swl_partner_rank);
            // Paging is not used here; the whole ranking is reloaded by pull-to-refresh through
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
                this.inflater = LayoutInflater.from(activity);
                // The update-reminder footer is attached once for each created view, after all
                // ranking rows.
                footView = this.inflater.inflate(R.layout.cn_partner_update_remind_footview_layout, null);
                listView.addFooterView(footView);
            }

            // Starts with the cache so the previous ranking can appear at once; the refresh
            // listener is set afterwards.
            loadData(true);
            refreshLayout.setOnRefreshListener(this);
        }
        return rootView;
    }


    void subscribeRank() {
        // The request stops when the fragment reaches DESTROY; type 2 asks for this ranking, as
        // opposed to type 1 in the energy fragment.
        RequestHelper.requestPartnerRank(bindUntilEvent(FragmentEvent.DESTROY), 2, new HttpCallback<PartnerRankResultBean>() {
            @Override
            public void onSuccess(PartnerRankResultBean data) {

                if (activity != null) {
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    items.clear();
                    if (data != null) {
                        // Every team is turned into one row together with its zero-based position,
                        // for example two teams give positions 0 and 1.
                        int index = 0;
                        ArrayList<PartnerRankResultBean.PartnerTeamBean> partner_team_list = data.partner_team_list;
                        while (partner_team_list != null && index < partner_team_list.size()) {
                            PartnerPersistItem item = new PartnerPersistItem(partner_team_list.get(index), index, activity);
                            items.add(item);
                            index++;
                        }
                    }
                }

                // The list is rebuilt before this guard. A null response therefore clears items
                // and is shown as an empty ranking.
                if (activity == null
                        || refreshLayout == null
                        || loadingView == null
                        || contentText == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                loadingView.hideLoading();
                if (items != null) {
                    // With rows present, the summary text is shown only if the response has
                    // non-empty content; with no rows it is hidden and the empty-state image and
                    // text are shown.
                    if (items.size() > 0) {
                        // data is non-null here, since rows can only have been added from a
                        // non-null response.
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
                // Written under the class name, which loadData reads on the next start.
                CacheManager.getInstance().put("PartnerPersistListFragment",data);
            }

            @Override
            public void onFail(ApiException e) {
                if (activity == null || refreshLayout == null
                        || loadingView == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                loadingView.hideLoading();
                // Only an empty screen gets the error view; rows from the cache or a previous load
                // remain after a failed refresh.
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
        if (fromCache){
            // The cache lookup is moved to an io thread, and the outcome is delivered to the main
            // thread before any view is touched.
            io.reactivex.Flowable.just("PartnerPersistListFragment")
                    .flatMap(new Function<String, io.reactivex.Flowable<PartnerRankResultBean>>() {
                        @Override
                        public io.reactivex.Flowable<PartnerRankResultBean> apply(String timeStamp) throws Exception {
                            PartnerRankResultBean data = CacheManager.getInstance().get("PartnerPersistListFragment", PartnerRankResultBean.class);
                            io.reactivex.Flowable<PartnerRankResultBean> dataList;
                            if (data != null) {
                                dataList = io.reactivex.Flowable.just(data);
                            } else {
                                // A missing entry becomes a new empty bean, because an RxJava 2
                                // stream cannot emit null.
                                dataList = io.reactivex.Flowable.just(new PartnerRankResultBean());
                            }
                            return dataList;

                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PartnerRankResultBean>() {
                        @Override
                        public void accept(PartnerRankResultBean data) throws Exception {
                            // Any cached team list, including an empty one, is rendered exactly
                            // like a network result; if there is none the loading view is shown
                            // until the request finishes.
                            if (data.partner_team_list != null){
                                if (activity != null) {
                                    if (items == null) {
                                        items = new ArrayList<>();
                                    }
                                    items.clear();
                                    int index = 0;
                                    ArrayList<PartnerRankResultBean.PartnerTeamBean> partner_team_list = data.partner_team_list;
                                    while (partner_team_list != null && index < partner_team_list.size()) {
                                        PartnerPersistItem item = new PartnerPersistItem(partner_team_list.get(index), index, activity);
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
                            }else {
                                loadingView.showLoading();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {

                        }
                    });
        }
        // Called on both paths, directly after the cache read is scheduled, not after it
        // completes.
        subscribeRank();

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh bypasses the cache and only re-sends the request; its callbacks end the pull
        // gesture with finishRefresh.
        loadData(false);
    }
}
