/*
 * Shows a paged list of actions fetched from action_library/action_series/list for a tag, with a
 * load-more footer and a scroll prefetch. onCreateView binds the views, builds a LoadingHelper
 * that restarts from page 0 when a login check passes, creates the adapter, loads the first page
 * (a cached copy first, if one exists) and then wires the listeners, which need the adapter to
 * exist. Every fetch goes through loadPage, which stores the tag and filter in fields. Its
 * response handler updates pageNum, hasMoreData and canLoadMore, and these gate the next request.
 * Unfiltered first pages are written back to the cache.
 */
package com.rendalor.cn.module.course.action;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.YogasanasBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.observer.ApiObserver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

import java.util.Arrays;

/**
 * 查看分级动作页面 (p182)
 */
public class YogasanasInSeriesFragment extends BasicFragment implements OnLoadmoreListener, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingHelper loadingView;
    private YogasanasListAdapter adapter;

    /**
     * Guards against overlapping page requests: the load-more and prefetch paths set it to false
     * before a request, and responses and errors set it back to true.
     */
    private boolean canLoadMore = true;
    /**
     * Stays false until a response brings a list of at least 20 items, so the scroll prefetch is
     * off until then.
     */
    private boolean hasMoreData;
    /**
     * Holds the page_num from the last response and is sent as page_num on the next request; the
     * login retry resets it to 0.
     */
    private int pageNum = 0;
    /**
     * tag and extraParam hold the last keyword and filter given to loadPage, so later loads repeat
     * the same query.
     */
    private String tag = "";
    private String extraParam = "";

    public static YogasanasInSeriesFragment newInstance() {
        Bundle args = new Bundle();
        YogasanasInSeriesFragment fragment = new YogasanasInSeriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_yogasanas_in_series, container, false);
        bindViews(view);

        // When the parent reports a logged-in user, this reloads page 0 with the current tag; it
        // returns true in either case. The null check covers a call made before the new helper has
        // been assigned to loadingView.
        loadingView = new LoadingHelper(view, R.id.fl_main) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingView != null) {
                        loadingView.showLoading();
                        pageNum = 0;
                        loadPage(null, tag, pageNum, extraParam);
                    }
                }
                return true;
            }
        };

        initRecyclerView();
        loadInitialData();
        setupListeners();

        return view;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        trackPageView();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        trackPageView();
    }

    /**
     * 页面埋点 P182
     */
    public void trackPageView() {
        AnalyticsUtil.trackPageViewLegacy("182", "");
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new YogasanasListAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The cached bean, when present, is wrapped in an Observable that emits once and completes, so
     * it renders before the network result; at this point tag is "" and pageNum is 0.
     */
    private void loadInitialData() {
        // 优先读缓存
        YogasanasBean cache = (YogasanasBean) CacheStore.getInstance()
                .getValue("action_library/action_series/list", YogasanasBean.class);

        if (cache != null) {
            loadPage(Observable.<YogasanasBean>create(emitter -> {
                emitter.onNext(cache);
                emitter.onComplete();
            }).compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer())),
                    tag, pageNum, extraParam);
        } else {
            loadPage(null, tag, pageNum, extraParam);
        }
    }

    private void setupListeners() {
        // Pull-to-refresh is off, so onRefresh is never reached that way; more pages come only
        // from the footer and the scroll listener.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this);

        // Item 点击
        adapter.setItemClickListener(this::openActionDetail);

        // 距列表末尾 10 项时预加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set in initRecyclerView. The check
                // needs an exact difference of 10 (for example 40 items with last visible position
                // 30), so it fires only on a scroll event that lands there; the footer's
                // onLoadmore covers scrolls that pass it.
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (adapter.getItemCount() - lastVisibleItem == 10) {
                    if (canLoadMore && hasMoreData) {
                        canLoadMore = false;
                        loadPage(null, tag, pageNum, extraParam);
                    }
                }
            }
        });
    }

    private void openActionDetail(YogasanasBean.ActionBean data, int position) {
        startActivity(ActionDetailsActivity.newIntent(getContext(), data.id, 2));
    }

    /**
     * 加载数据
     *
     * @param cacheObservable 缓存数据
     * @param keyword         关键字
     * @param currentPageNum  页码
     */
    public void loadPage(Observable<YogasanasBean> cacheObservable, String keyword,
                         int currentPageNum, String filterParam) {
        this.tag = keyword;
        this.extraParam = filterParam;

        // Only page 0 shows the full loading view; later pages rely on the footer's indicator.
        if (currentPageNum == 0) {
            loadingView.showLoading();
        }

        HttpParams params = new HttpParams();
        params.put("page_num", currentPageNum);
        params.put("tag", keyword);
        // 20 matches the threshold that sets hasMoreData from the size of the returned list.
        params.put("page_size", 20);

        // cacheFirstPage runs on each network emission, before the scheduler transform, and stores
        // only unfiltered page-0 results, so a tag search never replaces the cached default list.
        Observable<YogasanasBean> dataObservable = YogaHttp.get("action_library/action_series/list")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(YogasanasBean.class)
                .doOnNext(bean -> cacheFirstPage(keyword, currentPageNum, bean))
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()));

        // concatDelayError emits the cached bean first and the network bean second, holding back a
        // network error until the cache has been emitted. Both go through onNext, so on page 0 the
        // network list replaces the cached one through setItems.
        Observable<YogasanasBean> finalObservable = cacheObservable != null
                ? Observable.concatDelayError(Arrays.asList(cacheObservable, dataObservable))
                : dataObservable;

        finalObservable.subscribe(new ApiObserver<YogasanasBean>() {
            @Override
            public void onError(YogaApiException e) {
                // canLoadMore is reset so that a later scroll or footer pull can retry. On page 0
                // with a cache, the cached bean is applied again through handleCachedBean instead
                // of the network-error view; later pages just stop the footer.
                super.onError(e);
                canLoadMore = true;
                refreshLayout.finishLoadmore();
                loadingView.hideLoading();
                if (cacheObservable != null && currentPageNum == 0) {
                    cacheObservable.subscribe(bean -> handleCachedBean(currentPageNum, bean)).isDisposed();
                    return;
                }
                if (currentPageNum == 0) {
                    loadingView.showEmptyNetworkDefault();
                }
            }

            @Override
            public void onNext(YogasanasBean response) {
                handleBean(response);
            }

            public void handleBean(YogasanasBean bean) {
                // A non-empty keyword means a filtered search, which is reported as event 188
                // together with the filter text and the number of results.
                if (!TextUtils.isEmpty(keyword)) {
                    int count = bean.list == null ? 0 : bean.list.size();
                    AnalyticsUtil.trackFilter("188", filterParam, count, null);
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                }
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
                if (bean == null) {
                    return;
                }
                if (bean.list != null) {
                    // An empty first page shows the no-results view and still calls setItems with
                    // the empty list, which clears earlier rows.
                    if (bean.list.size() == 0 && currentPageNum == 0 && loadingView != null) {
                        loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, getString(R.string.no_search_info));
                    }
                    if (currentPageNum == 0) {
                        adapter.setItems(bean.list);
                    } else {
                        adapter.addItems(bean.list);
                    }
                    canLoadMore = true;
                    if (refreshLayout != null) {
                        // If the returned page_num is not past the requested one, the footer is
                        // marked finished. Example: requesting page 2 and receiving page_num 3
                        // keeps load-more on, and the next request sends 3.
                        if (bean.page_num <= currentPageNum) {
                            refreshLayout.setLoadmoreFinished(true);
                        } else {
                            refreshLayout.setLoadmoreFinished(false);
                        }
                    }
                    pageNum = bean.page_num;
                    // Only a full page of 20 enables the prefetch; 13 items, for example, turn it
                    // off.
                    hasMoreData = bean.list.size() >= 20;
                } else {
                    canLoadMore = true;
                    if (refreshLayout != null) {
                        refreshLayout.setLoadmoreFinished(true);
                    }
                    hasMoreData = false;
                }
            }

            // Reached only from onError with currentPageNum 0. It repeats handleBean's first-page
            // handling but shows the default empty view for an empty list and leaves hasMoreData
            // unchanged.
            private void handleCachedBean(int currentPageNum, YogasanasBean bean) throws Exception {
                if (bean == null) {
                    loadingView.showEmptyNetworkDefault();
                    return;
                }
                if (bean.list != null) {
                    if (bean.list.size() == 0) {
                        loadingView.showEmptyNetworkDefault();
                    }
                    adapter.setItems(bean.list);
                    if (bean.page_num <= currentPageNum) {
                        refreshLayout.setLoadmoreFinished(true);
                    } else {
                        refreshLayout.setLoadmoreFinished(false);
                    }
                    pageNum = bean.page_num;
                }
            }
        });
    }

    private static void cacheFirstPage(String keyword, int currentPageNum, YogasanasBean bean) throws Exception {
        // Writes under the same key that loadInitialData reads.
        if (TextUtils.isEmpty(keyword) && currentPageNum == 0 && bean != null) {
            CacheStore.getInstance().putValue("action_library/action_series/list", bean);
        }
    }

    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
        // Shares the canLoadMore guard with the scroll prefetch, so only one of the two can start
        // a request until a response or error arrives.
        if (canLoadMore) {
            canLoadMore = false;
            loadPage(null, tag, pageNum, extraParam);
        }
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    // 下拉刷新已关闭，无需处理
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }
}
