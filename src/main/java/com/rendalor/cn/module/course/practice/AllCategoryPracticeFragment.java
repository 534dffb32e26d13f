/*
 * Shows all practice content as a grid filtered by two drop-down choices: a category on the left
 * and a level on the right. The choice lists come from SessionCategoryRepository, and the selected
 * positions are stored in leftIndex and rightIndex. fillLocalData turns those positions into id
 * filters and queries the local session and program stores. buildItemList then puts programs
 * first, then sessions with row-position marks, and the span lookup gives each program a full row
 * and each session one cell. Local loads run on an IO thread and hand their result to the main
 * thread; the network path fills its result map through the same local query.
 */
package com.rendalor.cn.module.course.practice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.base.YogaHttpCallback;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.data.DataRepository;
import com.rendalor.cn.manager.SessionManager;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.SessionCategory;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.session.SessionCategoryRepository;
import com.rendalor.cn.widget.expandview.ExpandTabView;
import com.rendalor.cn.widget.expandview.LeftChoiceView;
import com.rendalor.cn.widget.expandview.RightChoiceView;
import com.rendalor.cn.widget.loading.LoadingStateHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.ApiException;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * Class  全部练习-全分类子界面
 */
public class AllCategoryPracticeFragment extends BaseFragment implements LeftChoiceView.OnSelectListener, RightChoiceView.OnSelectListener, OnRefreshListener {

    /**
     * Captured in initViews; many methods return early while it is null.
     */
    private Activity activity;
    private SmartRefreshLayout refreshLayout;
    private ExpandTabView expandTabView;
    /**
     * view
     */
    private RecyclerView recyclerView;
    private AllPracticeAdapter adapter;

    /**
     * 数据
     */
    private ArrayList<Integer> levelIds = new ArrayList<>();
    private ArrayList<String> levelNames = new ArrayList<>();
    /**
     * Parallel lists for the right choice view, indexed by rightIndex in the same way.
     */
    private ArrayList<Integer> subLevelIds = new ArrayList<>();
    private ArrayList<String> subLevelNames = new ArrayList<>();

    private LoadingStateHelper loadingHelper;
    private LeftChoiceView leftChoiceView;
    private RightChoiceView rightChoiceView;
    /**
     * Positions selected in the two choice views; both start at 0, the first entry. fillLocalData
     * checks them against the id list sizes before using them.
     */
    private int leftIndex = 0;
    private int rightIndex = 0;

    /**
     * Replaced with 3 on tablets in initRecyclerView; both the grid and the span lookup read it.
     */
    private int spanCount = 2;
    /**
     * On a phone with spanCount 2, a YogaPlanData takes both columns and a Session takes one. Any
     * other item, an out-of-range position, or a missing activity or adapter falls back to one
     * cell.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (activity == null || adapter == null) {
                return 1;
            }
            List<Object> items = adapter.getItems();
            if (items == null || items.size() <= 0 || position >= items.size()) {
                return 1;
            } else {
                Object item = items.get(position);
                if (item == null) {
                    return 1;
                } else if (item instanceof YogaPlanData) {
                    return spanCount;
                } else if (item instanceof Session) {
                    return 1;
                }
            }
            return 1;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_all_category_practice, container, false);
        if (view == null) {
            return view;
        }
        // The order matters: initCategoryFilter needs expandTabView from initViews, and
        // setListeners needs the choice views created in initData, so moving setListeners earlier
        // would dereference null views.
        initViews(view);
        initData();
        setListeners();
        return view;
    }

    private void initViews(View view) {
        activity = getActivity();
        refreshLayout = view.findViewById(R.id.swl_all_category_practice);
        refreshLayout.setEnableLoadmore(false);
        expandTabView = view.findViewById(R.id.etv_category_practice);
        recyclerView = view.findViewById(R.id.rv_all_category_practice);

        // onRetry always reports the event as handled. When the base class accepts the click, it
        // shows loading and requests network data only, skipping the local read.
        loadingHelper = new LoadingStateHelper(view, R.id.swl_all_category_practice) {
            @Override
            public boolean onRetry() {
                boolean isClick = super.onRetry();
                if (isClick && loadingHelper != null) {
                    loadingHelper.showLoading();
                    loadData(false, true);
                }
                return true;
            }
        };
    }

    /**
     * The filter runs before the grid is built and before data loads, because fillLocalData reads
     * the id lists that it fills.
     */
    private void initData() {
        initCategoryFilter();
        initRecyclerView();
        loadData(true, true);
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        leftChoiceView.setOnSelectListener(this);
        rightChoiceView.setOnSelectListener(this);
    }

    private void initCategoryFilter() {
        if (activity == null) {
            return;
        }
        // Categories fill the left list and levels fill the right list; a null list from the
        // repository leaves its side empty.
        List<SessionCategory.CategoryLevel> swapLevelList = SessionCategoryRepository.getCategory().getCategory();
        for (int i = 0; (swapLevelList != null && i < swapLevelList.size()); i++) {
            SessionCategory.CategoryLevel levelBean = swapLevelList.get(i);
            if (levelBean != null) {
                levelIds.add(levelBean.id);
                levelNames.add(levelBean.name);
            }
        }

        List<SessionCategory.CategoryLevel> subLevelList = SessionCategoryRepository.getCategory().getLevel();
        for (int i = 0; (subLevelList != null && i < subLevelList.size()); i++) {
            SessionCategory.CategoryLevel levelIdBean = subLevelList.get(i);
            if (levelIdBean != null) {
                subLevelIds.add(levelIdBean.id);
                subLevelNames.add(levelIdBean.name);
            }
        }

        // Both views start with the first entry selected, which matches the initial leftIndex and
        // rightIndex of 0.
        leftChoiceView = new LeftChoiceView(activity, levelNames, 0);
        rightChoiceView = new RightChoiceView(activity, subLevelNames, 0);
        expandTabView.setChoiceViews(leftChoiceView, rightChoiceView, 0);
    }

    private void initRecyclerView() {
        if (activity == null) {
            return;
        }
        // The span count is set before the GridLayoutManager is created, so the manager and the
        // lookup use the same column count.
        boolean isPadDevice = activity.getResources().getBoolean(R.bool.isSw600);
        spanCount = isPadDevice ? 3 : 2;
        GridLayoutManager manager = new GridLayoutManager(activity, spanCount);
        manager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(manager);

        adapter = new AllPracticeAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载数据
     *
     * @param isInit 是否先加载本地数据
     * @param isShow 是否请求网络数据
     */
    private void loadData(boolean isInit, boolean isShow) {
        // With isInit set, the local read runs first and passes isShow on as isRefresh, so the
        // network load only follows once the local result is shown. With only isShow set, just the
        // network loads; with neither set, nothing happens.
        if (isInit) {
            loadFromLocal(isShow, false);
        } else if (isShow) {
            loadFromNetwork();
        }
    }

    private void loadFromLocal(boolean isRefresh, boolean isFilter) {
        // The local query runs on the IO scheduler and the result is delivered on the main thread,
        // where the views are updated.
        Flowable.just(AllCategoryPracticeFragment.class.getSimpleName())
                .flatMap(new Function<String, Publisher<HashMap<String, Object>>>() {

                    @Override
                    public Publisher<HashMap<String, Object>> apply(String string) throws Exception {
                        HashMap<String, Object> map = fillLocalData(new HashMap<String, Object>());
                        // A null map is replaced with an empty map, so the subscriber's size check
                        // never sees null.
                        return Flowable.just(map == null ? new HashMap<String, Object>() : map);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap<String, Object>>() {
                    @Override
                    public void accept(HashMap<String, Object> map) throws Exception {
                        // An empty map means the filter id lists were not ready, so loading is
                        // shown instead of an empty state.
                        if (map.size() > 0) {
                            List<Object> items = buildItemList(map);
                            showItems(items, isFilter);
                        } else {
                            loadingHelper.showLoading();
                        }
                        // The network request follows the local result and also follows an error,
                        // so a failed local read does not block a refresh.
                        if (isRefresh) {
                            loadFromNetwork();
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        if (isRefresh) {
                            loadFromNetwork();
                        }
                    }
                }).isDisposed();
    }

    private void loadFromNetwork() {
        // transformResult fills the result map through the same local query, and onSuccess builds
        // and shows items from it, replacing the loading state. onSubscribe and handleResult do
        // nothing here.
        YogaHttpCommonRequest.request(bindToLifecycle(), 0, new YogaHttpCallback<HashMap<String, Object>>() {

            @Override
            public void onSuccess(HashMap<String, Object> map) {
                List<Object> items = buildItemList(map);
                showNewItems(items);
            }

            @Override
            public void onError(ApiException exception) {
                showError();
            }

            @Override
            public HashMap<String, Object> transformResult(HashMap<String, Object> map) {
                return fillLocalData(map);
            }

            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void handleResult(HashMap<String, Object> map) {}
        });
    }

    /**
     * 组装计划与课程列表
     */
    private List<Object> buildItemList(HashMap<String, Object> allDataHashMap) {
        List<Object> items = new ArrayList<>();
        // Returns an empty list when the activity is gone or the map is empty, which showItems and
        // showNewItems treat as no data.
        if (activity == null || allDataHashMap == null || allDataHashMap.size() <= 0) {
            return items;
        }

        // Programs are added before sessions, so every full-width plan card sits above the session
        // grid, and sessions always start at the beginning of a row.
        if (allDataHashMap.containsKey("programList")) {
            ArrayList<YogaPlanData> mProgramList = (ArrayList<YogaPlanData>) allDataHashMap.get("programList");
            if (mProgramList != null && mProgramList.size() > 0) {
                items.addAll(mProgramList);
            }
        }

        if (allDataHashMap.containsKey("sessionList")) {
            ArrayList<Session> mSessionList = (ArrayList<Session>) allDataHashMap.get("sessionList");
            boolean isPadDevice = activity.getResources().getBoolean(R.bool.isSw600);
            // 标记课程在每行中的位置：11 行首，22 行中，33 行尾
            if (isPadDevice) {
                // On a tablet, five sessions get 11, 22, 33, 11, 22. The marks count positions
                // inside the session list only, which works because the programs above each fill a
                // whole row.
                for (int i = 0; (mSessionList != null && i < mSessionList.size()); i += 3) {
                    mSessionList.get(i).range = 11;
                    if (i + 1 < mSessionList.size()) {
                        mSessionList.get(i + 1).range = 22;
                    }
                    if (i + 2 < mSessionList.size()) {
                        mSessionList.get(i + 2).range = 33;
                    }
                }
            } else {
                // On a phone, three sessions get 11, 33, 11: the first and third start a row and
                // the second ends one.
                for (int i = 0; (mSessionList != null && i < mSessionList.size()); i += 2) {
                    mSessionList.get(i).range = 11;
                    if (i + 1 < mSessionList.size()) {
                        mSessionList.get(i + 1).range = 33;
                    }
                }
            }
            if (mSessionList != null && mSessionList.size() > 0) {
                items.addAll(mSessionList);
            }
        }
        return items;
    }

    private HashMap<String, Object> fillLocalData(HashMap<String, Object> map) {
        if (map == null) {
            return new HashMap<String, Object>();
        }
        // The lists are queried only when both indexes fall inside non-empty id lists; otherwise
        // the map comes back unchanged, which on the local path means it is empty.
        if (levelIds != null && levelIds.size() > 0 && leftIndex < levelIds.size() && subLevelIds != null && subLevelIds.size() > 0 && rightIndex < subLevelIds.size()) {
            // The category id is wrapped in commas, so id 7 becomes ",7,". The level id is passed
            // unchanged.
            ArrayList<Session> mSessionList = SessionManager.getInstance().querySessions("," + String.valueOf(levelIds.get(leftIndex)) + ",", subLevelIds.get(rightIndex));
            ArrayList<YogaPlanData> mProgramList = DataRepository.getInstance().queryPrograms("," + String.valueOf(levelIds.get(leftIndex)) + ",", subLevelIds.get(rightIndex));
            map.put("sessionList", mSessionList);
            map.put("programList", mProgramList);
        }
        return map;
    }

    /**
     * 填充筛选后的列表
     */
    private void showItems(List<Object> items, boolean isNoDataShow) {
        // The isNoDataShow flag decides what an empty result shows: a no-match image when a filter
        // was applied, or the loading state while network data is still expected.
        if (activity == null || refreshLayout == null || loadingHelper == null) {
            return;
        }
        refreshLayout.finishRefresh();
        if (items != null && items.size() > 0) {
            loadingHelper.showContent();
        } else {
            if (!isNoDataShow) {
                loadingHelper.showLoading();
            } else {
                loadingHelper.showEmpty(R.drawable.img_no_search, "暂无符合筛选条件的课程及计划~");
            }
        }
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    /**
     * Unlike showItems, this ends the loading state and always shows the no-match image for an
     * empty list, since no further load follows.
     */
    private void showNewItems(List<Object> items) {
        if (activity == null || refreshLayout == null || loadingHelper == null) {
            return;
        }
        refreshLayout.finishRefresh();
        loadingHelper.finishLoading();
        if (items != null && items.size() > 0) {
            loadingHelper.showContent();
        } else {
            loadingHelper.showEmpty(R.drawable.img_no_search, "暂无符合筛选条件的课程及计划~");
        }
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    /**
     * The error state is shown only when the grid is empty; a list already on screen stays visible
     * after a failed refresh.
     */
    private void showError() {
        if (activity == null || refreshLayout == null || loadingHelper == null) {
            return;
        }
        refreshLayout.finishRefresh();
        loadingHelper.finishLoading();
        // 列表为空时显示错误状态
        if (adapter == null || adapter.getItemCount() == 0) {
            loadingHelper.showError();
        }
    }

    @Override
    public void onSelect(int index, String className) {
        if (expandTabView == null) {
            return;
        }
        expandTabView.closePopupIfShowing();
        expandTabView.setItemTitle(className, 0);
        leftIndex = index;
        loadFromLocal(false, true);

    }

    @Override
    public void onRightChoiceSelected(int index, String className) {
        if (expandTabView == null) {
            return;
        }
        expandTabView.closePopupIfShowing();
        expandTabView.setItemTitle(className, 1);
        rightIndex = index;
        loadFromLocal(false, true);
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        loadData(false, true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 刷新列表
        loadFromLocal(false, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (expandTabView != null) {
            expandTabView.dismissPopup();
        }
    }

}
