/*
 * Shows a grid of plans and sessions for one category goal, cache first and then network. Cached
 * plan and session id lists are kept under key prefixes followed by the goal. They are read on the
 * io scheduler and resolved through the plan and session DAOs. fetchRemote requests
 * session/session/all with the goal, writes the result back to the DAOs and id lists, and renders
 * it. Plans fill a whole grid row and sessions take one column each, marked with a range value for
 * their column. Pull-to-refresh fetches remotely and an activity result reloads only the cache.
 */
package com.rendalor.cn.module.course.practice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.ModelListDao;
import com.rendalor.h2.database.dao.SessionDao;
import com.rendalor.h2.database.dao.YogaPlanDao;
import com.rendalor.h2.model.ModelList;
import com.rendalor.h2.model.SpecialPracticeCategory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * Tags过滤条件筛选下的列表数据
 */
public class SpecialCategoryPracticeFragment extends BaseFragment implements OnRefreshListener {
    /**
     * Empty when the goal argument is 0. Used both as the request parameter and as the suffix of
     * both cache keys.
     */
    private String categoryGoal;
    private LoadingHelper loadingHelper;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AllPracticeAdapter adapter;
    private TagSelectListener tagSelectListener;
    /**
     * Captured in initViews. Most display methods and the span lookup return early or fall back
     * while it is null.
     */
    private Activity activity;
    private YogaPlanDao planDao;
    private SessionDao sessionDao;
    private ModelListDao cacheDao;
    /**
     * Defaults to 2. setupRecyclerView sets it to 3 on sw600 layouts, and the span lookup reads it
     * so a plan spans the full row.
     */
    private int spanCount = 2;
    /**
     * A YogaPlanData item takes the whole row (spanCount). Sessions, unknown types, nulls and
     * positions past the list take one span.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (activity == null || adapter == null) {
                return 1;
            }
            List<Object> modelList = adapter.getItems();
            if (modelList == null || modelList.size() <= 0 ||
                    position >= modelList.size()) {
                return 1;
            }
            Object model = modelList.get(position);
            if (model == null) {
                return 1;
            } else if (model instanceof YogaPlanData) {
                return spanCount;
            } else if (model instanceof Session) {
                return 1;
            }
            return 1;
        }
    };

    public static Fragment newInstance(int goal) {
        SpecialCategoryPracticeFragment fragment = new SpecialCategoryPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryGoal", goal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TagSelectListener) {
            tagSelectListener = (TagSelectListener) context;
        }
    }

    /**
     * initViews must create refreshLayout and loadingHelper before loadData, because the cache
     * load and bindListeners use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_special_category_practice, container, false);
        if (view == null) {
            return view;
        }
        initViews(view);
        loadData();
        bindListeners();
        return view;
    }

    private void initViews(View view) {
        activity = getActivity();
        refreshLayout = view.findViewById(R.id.swl_specail_category_practice);
        refreshLayout.setEnableLoadmore(false);
        recyclerView = view.findViewById(R.id.rv_specail_category_practice);
        // When the base check reports a logged-in user, it shows loading and fetches remotely with
        // the cache skipped. It returns true in every case.
        loadingHelper = new LoadingHelper(view, R.id.swl_specail_category_practice) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingHelper != null) {
                        loadingHelper.showLoading();
                        loadContent(false, true);
                    }
                }
                return true;
            }
        };
    }

    /**
     * For example, goal 7 gives the keys "special_category_plan_list7" and
     * "special_category_session_list7", while goal 0 gives the bare prefixes.
     */
    private void loadData() {
        if (getArguments() != null) {
            int goal = getArguments().getInt("categoryGoal", 0);
            categoryGoal = goal == 0 ? "" : String.valueOf(goal);
        }
        planDao = YogaDatabase.getInstance().userScheduleDao();
        sessionDao = YogaDatabase.getInstance().yogaPlanSessionDao();
        cacheDao = YogaDatabase.getInstance().boxInfoDao();
        setupRecyclerView();
        loadContent(true, true);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Without an activity no adapter is created, so the span lookup always returns 1 and display
     * methods skip setItems.
     */
    private void setupRecyclerView() {
        if (activity == null) {
            return;
        }
        boolean isSw600 = activity.getResources().getBoolean(R.bool.isSw600);
        spanCount = isSw600 ? 3 : 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new AllPracticeAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    /**
     * (true, true) loads the cache and then the network. (true, false) loads the cache only.
     * (false, true) loads the network only. (false, false) does nothing.
     */
    private void loadContent(boolean showContentLoading, boolean showPageLoading) {
        if (showContentLoading) {
            loadFromCache(showPageLoading);
        } else if (showPageLoading) {
            fetchRemote();
        }
    }

    /**
     * The tag string is only a seed for the chain. The cache lookup runs on the io scheduler and
     * results arrive on the main thread. A failed read still goes to the network when requested.
     */
    private void loadFromCache(boolean showPageLoading) {
        Flowable.just("SpecialCategoryPracticeFragment")
                .flatMap((Function<String, Publisher<SpecialPracticeCategory>>) tag -> loadCachedCategory(tag))
                .subscribeOn(RxScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<SpecialPracticeCategory>) specialPracticeCategory -> onCacheLoaded(showPageLoading, specialPracticeCategory), throwable -> onCacheError(showPageLoading, throwable))
                .isDisposed();

    }

    /**
     * A list is filled only when its cached id list is non-empty. The sorted DAO calls return
     * items in cached id order, so the grid keeps the server's ordering.
     */
    private Publisher<SpecialPracticeCategory> loadCachedCategory(String tag) throws Exception {
        SpecialPracticeCategory models = new SpecialPracticeCategory();
        ModelList planListCache = cacheDao.findByKey("special_category_plan_list" + categoryGoal);
        if (planListCache != null && planListCache.getIdList().length > 0) {
            models.programList = planDao.getSortedPlans(planListCache.getIdIntList());
        }
        ModelList sessionListCache = cacheDao.findByKey("special_category_session_list" + categoryGoal);
        if (sessionListCache != null && sessionListCache.getIdList().length > 0) {
            models.sessionList = sessionDao.getSessionsBySortedIds(sessionListCache.getIdIntList());
        }
        return Flowable.just(models);
    }

    /**
     * An empty cache leaves the loading indicator up while the network request, if requested,
     * runs.
     */
    private void onCacheLoaded(boolean showPageLoading, SpecialPracticeCategory model) throws Exception {
        List<Object> list = buildItemList(model);
        if (!list.isEmpty()) {
            showItems(list);
        } else {
            loadingHelper.showLoading();
        }
        if (showPageLoading) {
            fetchRemote();
        }
    }

    private void onCacheError(boolean showPageLoading, Throwable e) throws Exception {
        if (showPageLoading) {
            fetchRemote();
        }
    }

    /**
     * The response is saved to the cache in the map step before the observer sees it. The
     * lifecycle transformer ties the subscription to this fragment.
     */
    private void fetchRemote() {
        HttpParams params = new HttpParams();
        params.put("goal", categoryGoal);
        GetRequest request = YogaHttp.get("session/session/all")
                .params(params);

        request.generateObservable(SpecialPracticeCategory.class)
                .map(specialPracticeCategory -> saveToCache(specialPracticeCategory))
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        SpecialPracticeCategory model = (SpecialPracticeCategory) o;
                        handleCategory(model);
                    }

                    public void handleCategory(SpecialPracticeCategory model) {
                        // Tells the host the category name when the response carries one.
                        if (model.category_list != null && tagSelectListener != null) {
                            tagSelectListener.onTagSelected(model.category_list.name);
                        }
                        List<Object> list = buildItemList(model);
                        showFilteredItems(list);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        showError(e);
                    }
                });
    }

    /**
     * Saves the plans and sessions first, then their id lists under the same keys
     * loadCachedCategory reads, so the next cache load rebuilds this response.
     */
    private SpecialPracticeCategory saveToCache(SpecialPracticeCategory model) throws Exception {
        planDao.savePlans(model.getProgramList());
        sessionDao.saveSessions(model.getSessionList());
        ModelList planListCache = new ModelList("special_category_plan_list" + categoryGoal);
        planListCache.idList = ModelList.transformPlanIdList(model.getProgramList());
        cacheDao.insert(planListCache);
        ModelList sessionListCache = new ModelList("special_category_session_list" + categoryGoal);
        sessionListCache.idList = ModelList.transformSessionIdList(model.getSessionList());
        cacheDao.insert(sessionListCache);
        return model;
    }

    /**
     * Plans come first, then sessions. Each session's range records its grid column: on sw600 it
     * cycles 11, 22, 33, otherwise 11, 33. For example, five sessions on a phone get 11, 33, 11,
     * 33, 11. The Session objects themselves are changed. With no activity the list is empty.
     */
    private List<Object> buildItemList(SpecialPracticeCategory model) {
        List<Object> list = new ArrayList<>();
        if (activity == null) {
            return list;
        }
        list.addAll(model.getProgramList());
        List<Session> sessions = model.getSessionList();
        boolean isSw600 = activity.getResources().getBoolean(R.bool.isSw600);
        if (isSw600) {
            for (int i = 0; sessions != null && i < sessions.size(); i += 3) {
                sessions.get(i).range = 11;
                if ((i + 1) < sessions.size()) {
                    sessions.get(i + 1).range = 22;
                }
                if ((i + 2) < sessions.size()) {
                    sessions.get(i + 2).range = 33;
                }
            }
        } else {
            for (int i = 0; sessions != null && i < sessions.size(); i += 2) {
                sessions.get(i).range = 11;
                if ((i + 1) < sessions.size()) {
                    sessions.get(i + 1).range = 33;
                }
            }
        }
        list.addAll(sessions);
        return list;
    }

    /**
     * Cache path: an empty list keeps the loading state, since a network result may still arrive.
     */
    private void showItems(List<Object> list) {
        if (activity == null || refreshLayout == null || loadingHelper == null) {
            return;
        }
        refreshLayout.finishRefresh();
        if (list == null || list.isEmpty()) {
            loadingHelper.showLoading();
        } else {
            loadingHelper.hideEmptyNetwork();
        }
        if (adapter != null) {
            adapter.setItems(list);
        }
    }

    /**
     * Network path: loading is always cleared, and an empty result shows the no-match image and
     * message.
     */
    private void showFilteredItems(List<Object> list) {
        if (activity == null || refreshLayout == null || loadingHelper == null) {
            return;
        }
        refreshLayout.finishRefresh();
        loadingHelper.hideLoading();
        if (list == null || list.isEmpty()) {
            loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, "暂无符合筛选条件的课程及计划~");
        } else {
            loadingHelper.hideEmptyNetwork();
        }
        if (adapter != null) {
            adapter.setItems(list);
        }
    }

    /**
     * The error message is shown only when nothing is displayed, so cached items stay visible when
     * the network fails.
     */
    private void showError(YogaApiException e) {
        if (activity == null || refreshLayout == null || loadingHelper == null) {
            return;
        }
        refreshLayout.finishRefresh();
        loadingHelper.hideLoading();
        if (adapter == null || adapter.getItemCount() == 0) {
            loadingHelper.showEmptyNetwork(e.getMessage());
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadContent(false, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadContent(true, false);
    }
}
