/*
 * Fragment that shows a category's programs in a grid with pull-to-refresh. newInstance stores the
 * category id and selected type as arguments. Each time the fragment becomes visible to the user,
 * loadAll reads them into a comma-wrapped filter, builds a fresh grid and adapter, and loads data.
 * A local DataRepository query runs on an IO thread and is shown first, then the
 * "session/kol/list" request replaces the list. Refresh, load-more and retry go straight to HTTP,
 * while onActivityResult reloads only the local data. readArguments must run before the local
 * query, which reads categoryFilter, and setupRecyclerView must run before results arrive, since
 * the show methods fill its adapter.
 */
package com.rendalor.cn.module.course.teaching;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.database.DataRepository;
import com.rendalor.cn.base.BaseScrollableFragment;
import com.rendalor.cn.components.yogahttp.HttpCallback;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.practice.AllPracticeAdapter;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;
import com.rendalor.cn.widget.loading.LoadingStateHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.request.GetRequest;

import io.reactivex.annotations.NonNull;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

@NBSInstrumented
public class TeachingKolListFragment extends BaseScrollableFragment implements BaseRefreshPagerAdapter.Refreshable, OnRefreshListener {

    private Activity activity;
    /**
     * Empty until readArguments runs; while it is empty the local query is skipped and the result
     * map stays empty.
     */
    private String categoryFilter = "";
    private int selectedType = 0;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingStateHelper loadingView;


    private AllPracticeAdapter adapter;

    /**
     * The argument keys must match the ones readArguments reads back.
     */
    public static TeachingKolListFragment newInstance(int categoryId, int selectedType) {
        TeachingKolListFragment fragment = new TeachingKolListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryGoal", categoryId);
        bundle.putInt("categorySelectedType", selectedType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_kol_practice, container, false);
        if (rootView == null) {
            return rootView;
        }
        initViews(rootView);
        bindRefreshListener();
        return rootView;
    }

    private void initViews(View rootView) {
        // The hosting activity is captured once here; most later methods return early while it is
        // null.
        activity = getActivity();

        refreshLayout = rootView.findViewById(R.id.swl_kol_practice);
        refreshLayout.setEnableRefresh(true);
        // Load-more is disabled on the layout, so onLoadMore is reached only through the
        // Refreshable interface.
        refreshLayout.setEnableLoadmore(false);

        recyclerView = rootView.findViewById(R.id.rv_kol_practice);

        // On retry, when the base helper accepts it, the empty state is shown as a placeholder and
        // only HTTP is requested. True is returned either way.
        loadingView = new LoadingStateHelper(rootView, R.id.swl_kol_practice) {
            @Override
            public boolean onRetry() {
                if (super.onRetry()) {
                    if (loadingView != null) {
                        loadingView.showEmpty();
                    }
                    loadData(false, true);
                }
                return true;
            }
        };
    }

    /**
     * Every change to visible rebuilds the layout manager and adapter, so rows and scroll position
     * reset on each return to this page.
     */
    @Override
    public void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        if (visible) {
            loadAll();
        }
    }

    private void loadAll() {
        readArguments();
        setupRecyclerView();
        loadData(true, true);
    }

    private void bindRefreshListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    private void readArguments() {
        if (activity == null) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // A missing argument defaults to 150. The id is wrapped in commas, so 7 becomes ",7,",
        // which queryPrograms receives as the filter.
        int categoryId = bundle.getInt("categoryGoal", 150);
        categoryFilter = "," + categoryId + ",";
        selectedType = bundle.getInt("categorySelectedType", 0);
    }

    /**
     * Column count: 2 by default, set to 3 in setupRecyclerView when the isSw600 resource is true.
     */
    private int spanCount = 2;

    /**
     * A YogaPlanData item takes the full row and every other item takes one cell. For example,
     * with 3 columns a plan fills a row while three sessions share one.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup(){
        @Override
        public int getSpanSize(int position) {
            if (activity == null || adapter == null) {
                return 1;
            }
            List<Object> items = adapter.getItems();
            if (items != null && items.size() > 0 && position < items.size()) {
                Object item = items.get(position);
                if (item == null) {
                    return 1;
                }
                if (item instanceof YogaPlanData) {
                    return spanCount;
                } else if (item instanceof Session) {
                    return 1;
                }
            }
            return 1;
        }
    };

    private void setupRecyclerView() {
        if (activity == null) {
            return;
        }

        // This is set before the GridLayoutManager is built, because both the manager and
        // spanSizeLookup read spanCount.
        spanCount = activity.getResources().getBoolean(R.bool.isSw600) ? 3 : 2;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new AllPracticeAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    /**
     * useRx loads local data first and then, if useHttp, the network. Otherwise only useHttp
     * matters, so loadData(false, false) does nothing.
     */
    private void loadData(boolean useRx, boolean useHttp) {
        if (useRx) {
            loadFromRx(useHttp);
        } else {
            if (useHttp) {
                loadFromHttp();
            }
        }
    }

    private void loadFromRx(final boolean useHttp) {
        // The string is only a seed: flatMap runs the database query on the IO scheduler and the
        // result is handled on the main thread.
        Flowable.just("TeachingKolListFragment")
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return buildPublisher((String) o);
                    }

                    public Publisher<HashMap<String, Object>> buildPublisher(String s) throws Exception {
                        HashMap<String, Object> result = new HashMap<>();
                        if (!TextUtils.isEmpty(categoryFilter)) {
                            result.put("programList", DataRepository.getInstance().queryPrograms(categoryFilter, 0));
                        }
                        return Flowable.just(result);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResult((HashMap<String, Object>) o);
                    }

                    public void handleResult(HashMap<String, Object> result) {
                        // The map is non-empty whenever the filter was set, even if the query
                        // found nothing; showList then shows the empty state for an empty list.
                        if (result.size() > 0) {
                            showList(buildResult(result));
                        } else {
                            loadingView.showEmpty();
                        }

                        // The network request follows the local load on both the success and the
                        // error path, so a failed local query does not block fresh data.
                        if (useHttp) {
                            loadFromHttp();
                        }
                    }

                }, new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(@NonNull Throwable throwable) {
                        if (useHttp) {
                            loadFromHttp();
                        }
                    }
                })
                .isDisposed();
    }

    private void loadFromHttp() {
        // With manual parsing, onManual turns the raw body into the map through parsePlanData, and
        // onSuccess casts that map back.
        GetRequest request = (GetRequest) YogaHttp.get("session/kol/list").manualParse(true);
        request.execute(createCallback(), new HttpCallback() {
            @Override
            public void doOnSubscribe(@NonNull io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public Object onManual(String response) {
                return parseResponse(response);
            }

            @Override
            public void onSuccess(Object o) {
                onResult((HashMap<String, Object>) o);
            }

            public void onResult(HashMap<String, Object> result) {
                showListWithEmpty(buildResult(result));
            }

            @Override
            public void onFail(ApiException e) {
                showLoadError();
            }

            public HashMap<String, Object> parseResponse(String response) {
                return parsePlanData(response);
            }

        });
    }

    /**
     * An empty body or any parse failure returns an empty map, which buildResult turns into an
     * empty list and showListWithEmpty into the no-result view.
     */
    private HashMap<String, Object> parsePlanData(String response) {
        HashMap<String, Object> result = new HashMap<>();
        try {
            if (TextUtils.isEmpty(response)) {
                return result;
            }
            JSONObject jo = NBSJSONObjectInstrumentation.init(response);
            Object listObj = jo.opt("list");
            List<YogaPlanData> doubanList = YogaPlanData.parseYogaPlanDataList(listObj);
            result.put("programList", doubanList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private List<Object> buildResult(HashMap<String, Object> result) {
        List<Object> newList = new ArrayList<>();
        if (activity == null || result == null || result.size() <= 0) {
            return newList;
        }

        //运动计划列表
        if (result.containsKey("programList")) {
            // Only a non-empty programList adds rows; any other key in the map is ignored.
            ArrayList<Object> planList = (ArrayList<Object>) result.get("programList");
            if (planList != null && planList.size() > 0) {
                newList.addAll(planList);
            }
        }

        return newList;
    }

    /**
     * Used for local results: the refresh spinner stops and an empty list shows the plain empty
     * state.
     */
    private void showList(List<Object> list) {
        if (activity == null || refreshLayout == null || loadingView == null) {
            return;
        }
        refreshLayout.finishRefresh();

        if (list != null && list.size() > 0) {
            loadingView.showContent();
        } else {
            loadingView.showEmpty();
        }

        if (adapter != null) {
            adapter.setItems(list);
        }
    }

    /**
     * Used for network results: the helper is reset first, and an empty list shows the no-result
     * image and message instead of the plain empty state.
     */
    private void showListWithEmpty(List<Object> list) {
        if (activity == null || refreshLayout == null || loadingView == null) {
            return;
        }
        refreshLayout.finishRefresh();
        loadingView.reset();

        if (list != null && list.size() > 0) {
            loadingView.showContent();
        } else {
            loadingView.showNoResult(R.drawable.img_no_search, "暂无符合筛选条件的课程及计划~");
        }

        if (adapter != null) {
            adapter.setItems(list);
        }
    }

    /**
     * The error view appears only when nothing is displayed, so rows already shown stay visible
     * after a failed refresh.
     */
    private void showLoadError() {
        if (activity == null || refreshLayout == null || loadingView == null) {
            return;
        }
        refreshLayout.finishRefresh();
        loadingView.reset();

        if (adapter == null || adapter.getItemCount() == 0) {
            loadingView.showError();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(false, true);
    }

    @Override
    public void onLoadMore() {
        loadData(false, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadData(true, false);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

}
