/*
 * Shows a pull-to-refresh, pageable list of yoga schools with banners and tags. On creation it
 * first shows any cached response, then requests page 1 from the network. Refresh, retry and tag
 * clicks request page 1 again without the cache, while load-more fetches page + 1 from a separate
 * endpoint and appends it. Every result travels as a HashMap keyed "yoga_school_list",
 * "yoga_school_banner_list" and "yoga_school_tag_list", which replaces or extends the adapter's
 * dataMap. The page field tracks the last merged page, and visibilitySubject feeds VISIBLE or
 * INVISIBLE to the adapter.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.YogaSchoolListResultBean;
import com.rendalor.cn.module.course.practice.AllCategoryPracticeActivity;
import com.rendalor.cn.module.youzan.DiscoverActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CacheManager;
import com.rendalor.cn.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhouyou.http.EasyHttp;
import com.evvavo.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.annotations.NonNull;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 瑜伽校列表
 */
@NBSInstrumented
public class YogaSchoolListFragment extends BaseFragment implements YogaSchoolAdapter.OnTagClickListener,
        com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, OnRefreshListener {
    SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Set once from getActivity() in onCreateView; the callbacks and lifecycle hooks below return
     * early while it is null.
     */
    Activity activity;

    YogaSchoolListAdapter adapter;
    /**
     * Sent as "size" on each load-more request.
     */
    private int pageSize = 20;
    LoadingHelper loadingHelper;
    /**
     * Index of the last page merged into the adapter; loadData and a page-1 result reset it to 1,
     * and each appended page advances it by one.
     */
    int page = 1;

    // 标签id
    private int tagId = 0;
    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so a subscriber inside
     * the adapter that attaches late still receives the current visibility.
     */
    private io.reactivex.subjects.BehaviorSubject<Integer> visibilitySubject = io.reactivex.subjects.BehaviorSubject.create();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cn_fr_yoga_school_layout, null);
        if (rootView != null) {
            if (this.activity == null) {
                this.activity = getActivity();
            }
            // The view event is logged only when the host is AllCategoryPracticeActivity.
            if (this.activity instanceof AllCategoryPracticeActivity) {
                TCAgent.onEvent(this.activity, "view_o2camp");
            }

            if (rootView != null) {
                smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swl_yoga_school);
                recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_yoga_school);
                // Retry re-shows the spinner and goes straight to the network (loadData(false));
                // the handler returns true whatever the base check says.
                loadingHelper = new LoadingHelper(rootView, R.id.swl_yoga_school) {
                    @Override
                    public boolean onRetryClick() {
                        if (super.onRetryClick() && loadingHelper != null) {
                            loadingHelper.showLoading();
                            loadData(false);
                        }
                        return true;
                    }
                };
            }
            if (this.activity != null) {
                if (this.activity instanceof DiscoverActivity) {
                    AnalyticsUtil.trackEvent("O2", "yoga_school_list_fragment_discover");
                } else if (this.activity instanceof AllCategoryPracticeActivity) {
                    AnalyticsUtil.trackEvent("O2", "yoga_school_list_fragment");
                }
            }
            if (this.activity != null) {
                // The layout manager and adapter are set only when a host exists; otherwise
                // adapter stays null and setUploadSuccess, onCacheLoaded and onRequestSuccess
                // return without doing anything.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                adapter = new YogaSchoolListAdapter(this.activity, this.visibilitySubject, this);
                recyclerView.setAdapter(adapter);
            }
            // Runs before the refresh listeners are attached, so the first load always goes
            // through the cache path.
            loadData(true);

            smartRefreshLayout.setOnRefreshListener(this);
            smartRefreshLayout.setOnLoadmoreListener(this);
        }
        return rootView;
    }

    /**
     * Resets page to 1, then either goes straight to the network or, when isLocalCache is true,
     * reads the cached JSON on an io thread and handles it on the main thread before requesting
     * the network in any case.
     */
    private void loadData(final boolean isLocalCache) {
        page = 1;
        if (isLocalCache) {
            // Same key that parseResponse writes to, so this reads the last all-tags network
            // response.
            Flowable.just("YogaSchoolListFragment_upgrade1").flatMap(new Function<String, Flowable<HashMap<String, Object>>>() {
                @Override
                public Flowable<HashMap<String, Object>> apply(String cacheKey) throws Exception {
                    HashMap<String, Object> result = new HashMap<String, Object>();
                    // read http cache
                    String json = CacheManager.getInstance().getString(cacheKey);
                    if (!TextUtils.isEmpty(json)) {
                        // Parsing with isRefresh false keeps the cached text from being written
                        // back to the cache.
                        result = parseResponse(json, false);
                    }
                    return result != null ? Flowable.just(result) : Flowable.just(new HashMap<String, Object>());
                }
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<HashMap<String, Object>>() {
                @Override
                public void accept(HashMap<String, Object> result) throws Exception {
                    // An empty map means there was no cache or nothing parsable, so the spinner
                    // stays up until the network answers.
                    if (!result.isEmpty()) {
                        // page was just set to 1, so the cached data replaces the adapter content
                        // instead of being appended.
                        setUploadSuccess(result, page);
                        onCacheLoaded();
                    } else {
                        loadingHelper.showLoading();
                    }
                    if (isLocalCache) {
                        // The network request follows the cache either way, so fresh data
                        // overwrites the cached rows when it arrives.
                        requestYogaSchoolList();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    // A failure while reading the cache still leads to the network request.
                    if (isLocalCache) {
                        requestYogaSchoolList();
                    }
                }
            });
        } else {
            requestYogaSchoolList();
        }
    }

    /**
     * 获取瑜伽校列表
     */
    void requestYogaSchoolList() {
        // With manualParse, the raw body goes to onManual, and the map that parseResponse builds
        // (and caches) is what onSuccess receives.
        GetRequest request = EasyHttp.get("session/session/yogaO2SchoolList")
                .params("tag_id", tagId + "")
                .manualParse(true);
        HttpCallback callback = new HttpCallback() {
            @Override
            public Object onManual(String data) {
                return parseResponse(data, true);
            }

            @Override
            public void onSuccess(Object result) {
                HashMap<String, Object> data = (HashMap<String, Object>) result;
                // Uses the current page, which loadData has set to 1, so the whole list, banners
                // and tags are replaced.
                setUploadSuccess(data, page);
                onRequestSuccess();
            }

            @Override
            public void onFail(ApiException e) {
                // Stops both refresh animations, re-enables load-more and removes the spinner. An
                // item count of 1 is treated as no content, matching the >1 and <=1 tests in
                // onCacheLoaded and onRequestSuccess, so the error view appears only when nothing
                // is shown.
                if (activity == null || smartRefreshLayout == null || loadingHelper == null) {
                    return;
                }
                showProgress(false);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                smartRefreshLayout.setLoadmoreFinished(false);
                loadingHelper.hideLoading();
                if (adapter == null || adapter.getItemCount() == 1) {
                    loadingHelper.showError("", 0);
                }
            }

            @Override
            public void doOnSubscribe(io.reactivex.disposables.Disposable disposable) {

            }
        };
        // The request is bound to the fragment's DESTROY event, so it is disposed then and its
        // callbacks stop after destruction.
        request.execute(this.<String>bindUntilEvent(FragmentEvent.DESTROY), callback);
    }

    /**
     * 解析响应数据
     *
     * @param httpResult 服务器返回的json字符串
     * @param isRefresh  是否写入缓存
     */
    HashMap<String, Object> parseResponse(String httpResult, boolean isRefresh) {
        // Turns response text into the list map, adding each key only for a non-empty list, so an
        // empty map means nothing to show. Empty input returns an empty map. On any exception the
        // trace is printed and whatever was added so far is returned.
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(httpResult)) {
                // Only network responses (isRefresh) fetched while tagId is 0 are stored, so a
                // filtered list never overwrites the all-tags cache.
                if (isRefresh && tagId == 0) {
                    // 只缓存全部标签的结果
                    CacheManager.getInstance().putString("YogaSchoolListFragment_upgrade1", httpResult);
                }

                // The same text is parsed twice: as a JSONObject for the banners and through
                // JsonUtils into YogaSchoolListResultBean for the school and tag lists.
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(httpResult);
                Object bannerObj = jsonObject.opt("banner_list");
                if (bannerObj != null) {
                    List<Banner> bannerList = Banner.parseBannerDatas(bannerObj, 1);
                    if (bannerList != null && bannerList.size() > 0) {
                        hashMap.put("yoga_school_banner_list", bannerList);
                    }
                }

                TypeToken<YogaSchoolListResultBean> typeToken = new TypeToken<YogaSchoolListResultBean>() {
                };
                YogaSchoolListResultBean resultBean = (YogaSchoolListResultBean) JsonUtils.fromJson(httpResult, typeToken.getType());
                if (resultBean != null) {
                    List list = resultBean.yogao2school_list;
                    List tagList = resultBean.tag_list;
                    if (list != null && list.size() > 0) {
                        hashMap.put("yoga_school_list", list);
                    }
                    if (tagList != null && tagList.size() > 0) {
                        hashMap.put("yoga_school_tag_list", tagList);
                    }
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return hashMap;
    }

    /**
     * 刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads page 1 for the current tag from the network only.
        loadData(false);
    }

    /**
     * 加载
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
        // Requests page + 1 for the current tag. For example, after the first page (page = 1) it
        // sends page=2&size=20, and a successful reply calls setUploadSuccess(map, 2), which
        // appends the rows and moves page to 2.
        HttpParams params = new HttpParams();
        params.put("page", (page + 1) + "");
        params.put("size", "" + pageSize);
        params.put("tag_id", "" + tagId);
        GetRequest request = EasyHttp.get("yogao2school/session/list").params(params);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // This endpoint is not parsed manually, so onSuccess is expected to receive the
                // school list itself.
                List resultList = (List) result;
                HashMap<String, Object> hashMap = new HashMap<>();
                if (resultList != null && resultList.size() > 0) {
                    hashMap.put("yoga_school_list", resultList);
                }
                // An empty reply yields an empty map, which marks load-more finished so no further
                // pages are asked for.
                setUploadSuccess(hashMap, page + 1);
                onRequestSuccess();
            }

            @Override
            public void onFail(ApiException e) {
                if (activity == null || smartRefreshLayout == null || loadingHelper == null) {
                    return;
                }
                showProgress(false);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                smartRefreshLayout.setLoadmoreFinished(false);
                loadingHelper.hideLoading();
                // Same failure handling as requestYogaSchoolList: the error view shows only when
                // the adapter holds no more than one item.
                if (adapter == null || adapter.getItemCount() == 1) {
                    loadingHelper.showError("", 0);
                }
            }

            @Override
            public void doOnSubscribe(io.reactivex.disposables.Disposable disposable) {

            }
        };
        request.execute(this.<String>bindUntilEvent(FragmentEvent.DESTROY), callback);
    }

    /**
     * 将数据填充到列表，第一页替换，其余页追加
     */
    private void setUploadSuccess(HashMap<String, Object> result, int pageIndex) {
        // Results that arrive before the views and adapter exist are dropped.
        if (activity == null || smartRefreshLayout == null || adapter == null) {
            return;
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
        // An empty result disables further load-more, and a non-empty one re-enables it.
        smartRefreshLayout.setLoadmoreFinished(result.isEmpty());
        // Page 1 replaces the whole dataMap, including banners and tags. A later page advances
        // page even if it brought no schools, and changes only the school list.
        if (pageIndex == 1) {
            page = 1;
            HashMap<String, Object> data = result == null ? new HashMap<String, Object>() : result;
            adapter.dataMap.clear();
            adapter.dataMap.putAll(data);
            adapter.notifyDataSetChanged();
        } else {
            page++;
            if (result == null) {
                result = new HashMap<>();
            }
            if (result.containsKey("yoga_school_list")) {
                List list = (List) result.get("yoga_school_list");
                List allList = new ArrayList<>();
                if (adapter.dataMap.containsKey("yoga_school_list")) {
                    // The existing list object is extended in place and put back. For example, 20
                    // stored rows plus 20 new ones give 40 under "yoga_school_list".
                    allList = (List) adapter.dataMap.get("yoga_school_list");
                }
                allList.addAll(list);
                adapter.dataMap.put("yoga_school_list", allList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 缓存数据展示后更新加载状态
     */
    private void onCacheLoaded() {
        // After cached data is bound, content is shown if the adapter has more than one item;
        // otherwise the spinner stays, because the network request is still pending.
        if (activity == null || loadingHelper == null || adapter == null) {
            return;
        }
        showProgress(false);
        loadingHelper.hideLoading();
        if (adapter.getItemCount() > 1) {
            loadingHelper.showContent();
        } else {
            loadingHelper.showLoading();
        }
    }

    /**
     * 网络数据展示后更新加载状态，无数据时显示空页面
     */
    private void onRequestSuccess() {
        // Hides the spinner and, when the adapter holds at most one item, shows the empty-state
        // image and text.
        if (activity == null || loadingHelper == null || adapter == null) {
            return;
        }
        showProgress(false);
        loadingHelper.hideLoading();
        if (adapter.getItemCount() <= 1) {
            loadingHelper.showEmpty(R.drawable.no_search_result_img, getString(R.string.cn_no_yoga_school_list_text));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is pushed only after onCreateView has set activity, so calls that come before
        // the view exists are ignored.
        if (visibilitySubject != null && activity != null) {
            visibilitySubject.onNext(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visibilitySubject != null && activity != null) {
            visibilitySubject.onNext(View.INVISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager visibility hint feeds the same subject as onResume and onPause.
        if (visibilitySubject != null && activity != null) {
            if (isVisibleToUser) {
                visibilitySubject.onNext(View.VISIBLE);
            } else {
                visibilitySubject.onNext(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onTagClick(int tagId) {
        // Stores the selected tag and reloads page 1 from the network with a progress indicator;
        // that response is cached only when the tag is 0.
        this.tagId = tagId;
        this.showProgress(true);
        loadData(false);
    }
}
