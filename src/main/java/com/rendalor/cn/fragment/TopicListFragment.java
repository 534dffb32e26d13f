/*
 * Shows a list of hot topics with a HeaderItem at the top, one HotTopicItem per topic,
 * pull-to-refresh and load-more. loadData first shows page 1 from CacheManager under the key
 * "TopicListFragment" when asked, then always requests the page from the network. Page 1 responses
 * are saved back to the cache key. handleResult turns each response into rows and keeps
 * currentPage in step for the next load-more request.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItemView;
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.model.item.HeaderItem;
import com.rendalor.cn.model.item.HotTopicItem;
import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.rendalor.cn.utils.CacheManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.EasyHttp;
import com.evvavo.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.google.gson.reflect.TypeToken;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表
 */
public class TopicListFragment extends BaseListViewItemFragment implements com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    LoadingHelper loadingHelper;

    private Activity activity;
    /**
     * Rows returned by getItems. A page-1 result from the network clears it; other results append
     * to it.
     */
    private ArrayList<BaseItemView> items = new ArrayList<>();

    private int pageSize = 10;

    /**
     * Highest page counted so far; load-more requests currentPage + 1.
     */
    private int currentPage = 1;

    /**
     * Read from the "TopicList.from" argument and passed to every HotTopicItem.
     */
    private boolean isFromList = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            if (activity == null) {
                activity = getActivity();
            }
            refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swl_yoga_school);
            // Retry requests page 1 from the network only, skipping the cache.
            loadingHelper = new LoadingHelper(view, R.id.swl_yoga_school) {
                @Override
                public boolean onRetryClick() {
                    boolean ret = super.onRetryClick();
                    if (ret && null != loadingHelper) {
                        loadData(false, 1);
                        loadingHelper.showLoading();
                    }
                    return true;
                }
            };

            // The cache is shown first, if present, before the network reply for page 1 arrives.
            loadData(true, 1);

            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadmoreListener(this);
        }

        Bundle args = getArguments();
        if (args != null) {
            isFromList = args.getBoolean("TopicList.from");
        }
        return view;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.cn_fr_hottopic_layout;
    }


    @Override
    public ArrayList<BaseItemView> getItems() {
        return items;
    }

    /**
     * When fromLocal is true and the cache is empty, the loading view is shown; the network
     * request is sent in both cases.
     */
    void loadData(boolean fromLocal, final int page) {
        if (fromLocal) {
            List<HotTopicListResultBean> saveList = CacheManager.getInstance().get("TopicListFragment", new TypeToken<List<HotTopicListResultBean>>() {
            }.getType());
            if (saveList != null) {
                // Cached data is appended without clearing. A later network page 1 with isClear
                // true then replaces it, so the header is not added twice.
                handleResult(saveList, false, 1);
            } else {
                loadingHelper.showLoading();
            }
        }

        HttpParams params = new HttpParams();
        params.put("page", String.valueOf(page));
        params.put("topic_digest", '1' + "");
        params.put("page_size", pageSize + "");
        EasyHttp.get("Yogaparadise/topic/list")
                .params(params)
                .execute(this.bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback<List<HotTopicListResultBean>>() {
                    @Override
                    public void onSave(List<HotTopicListResultBean> hotTopicList) {
                        if (page == 1) {
                            CacheManager.getInstance().put("TopicListFragment", hotTopicList);
                        }
                    }

                    @Override
                    public void onSuccess(List<HotTopicListResultBean> hotTopicList) {
                        if (hotTopicList != null) {
                            handleResult(hotTopicList, page == 1, page);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        showError();
                    }

                    @Override
                    public void doOnSubscribe(@NonNull Disposable disposable) {
                    }
                });
    }

    /**
     * isClear empties the rows first. page 1 adds a header row, and a null source returns after
     * that without stopping the refresh or load-more animations.
     */
    void handleResult(List<HotTopicListResultBean> sourceItems, boolean isClear, int page) {
        try {
            if (isClear) {
                if (items == null) {
                    items = new ArrayList<>();
                }
                items.clear();
            }
            if (page == 1) {
                try {
                    HeaderItem headerItem = new HeaderItem();
                    items.add(headerItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (sourceItems == null) {
                return;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if (sourceItems.size() > 0) {
                for (int i = 0; i < sourceItems.size(); i++) {
                    HotTopicItem hotTopicItem;
                    // Only the last topic of each batch is built with the true flag.
                    if (i == (sourceItems.size() - 1)) {
                        hotTopicItem = new HotTopicItem(sourceItems.get(i), isFromList, true);
                    } else {
                        hotTopicItem = new HotTopicItem(sourceItems.get(i), isFromList, false);
                    }
                    items.add(hotTopicItem);
                }
                // currentPage is not set to page: page 1 resets it to 1, and any later page adds
                // one. Starting from 1, a load-more of page 2 sets it to 2, and the next load-more
                // asks for 3.
                if (page == 1) {
                    currentPage = 1;
                } else if (page > 1) {
                    currentPage = currentPage + 1;
                }
                refreshLayout.setLoadmoreFinished(false);
                showContent();
            } else {
                // An empty page 1 keeps load-more open, while an empty later page ends it.
                if (page == 1) {
                    currentPage = 1;
                    refreshLayout.setLoadmoreFinished(false);
                } else if (page > 1) {
                    currentPage = currentPage + 1;
                    refreshLayout.setLoadmoreFinished(true);
                }
                showContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }

    private void showContent() {
        loadingHelper.hideLoading();
        if (items != null) {
            // The error view with the hot-topic message shows only when there are no rows at all;
            // refreshItems runs either way.
            if (items.size() <= 0) {
                if (activity != null) {
                    loadingHelper.showError(activity.getResources().getString(R.string.error_server_hotopic), R.drawable.no_net_bg);
                }
            }
            refreshItems();
        }
    }

    void showError() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);
        loadingHelper.hideLoading();
        // Existing rows stay visible on failure; the error view appears only when the list is
        // empty.
        if (items == null || items.size() == 0) {
            loadingHelper.showError(activity.getResources().getString(R.string.error_server_hotopic), R.drawable.no_net_bg);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh fetches page 1 from the network, and a successful reply replaces all rows.
        currentPage = 1;
        loadData(false, currentPage);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadData(false, currentPage + 1);
    }
}
