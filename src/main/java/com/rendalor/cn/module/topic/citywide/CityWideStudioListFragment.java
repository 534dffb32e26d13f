/*
 * Shows a paged list of studios for one city. Fragment arguments supply the city code and
 * coordinates. A cached list is shown first when it has items, and then the presenter is asked for
 * the first page. Loaded pages arrive through onStudioListLoaded with a cursor: an empty cursor
 * replaces the accumulated list, any other appends to it, and the server's next cursor is kept for
 * load-more. Pull-to-refresh and the loading layout's retry both request with an empty cursor.
 * Tapping a studio opens CityWideStudioDetailActivity with the studio id and this fragment's
 * coordinates.
 */
package com.rendalor.cn.module.topic.citywide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseActivity;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.model.bean.CityWideActBean;
import com.rendalor.cn.model.bean.CityWideActResultBean;
import com.rendalor.cn.model.bean.CityWideStudioBean;
import com.rendalor.cn.model.bean.CityWideStudioResultBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.rendalor.cn.widget.loading.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 遛娃站列表页
 */
public class CityWideStudioListFragment extends BaseFragment implements CityWideStudioListView, CityWideStudioListCallback,
        OnLoadmoreListener, OnRefreshListener {
    /**
     * Overwritten by readArguments, where Bundle.getString returns null for a missing key.
     */
    private String cityCode = "";//城市code
    private String latitude = "";//纬度
    private String longitude = "";//经度

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingLayout loadingView;
    private SubCityWideStudioAdapter adapter;
    private CityWideStudioListPresenter presenter;
    /**
     * Updated from every loaded page and sent by onLoadmore as the cursor for the next request.
     */
    private String nextCursor = "";
    //列表数据源
    private List<Object> sourceList = new ArrayList<>();

    /**
     * Cast from getActivity, so a host that is not a BaseActivity throws a ClassCastException
     * here. While this is null, initData, initRecycler and requestPage all return early.
     */
    private BaseActivity activity;

    /**
     * 获取遛娃站列表页面对象
     */
    public static CityWideStudioListFragment newInstance(String cityCode,
                                                         String latitude,
                                                         String longitude) {
        // These keys must match the ones read in readArguments.
        CityWideStudioListFragment fragment = new CityWideStudioListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("city_code", cityCode);
        bundle.putString("latitude", latitude);
        bundle.putString("longitude", longitude);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_topic_city_wide_studio, container, false);
        if (view == null) {
            return view;
        }
        // Views come first because initData's cached load and requests use loadingView, and
        // bindListeners needs refreshLayout.
        initViews(view);
        initData();
        bindListeners();
        return view;
    }

    //初始化控件
    private void initViews(View view) {
        activity = (BaseActivity) getActivity();
        refreshLayout = view.findViewById(R.id.srl_city_wide_studio);
        recyclerView = view.findViewById(R.id.rv_city_wide_studio);

        // A successful retry shows the loader and requests the first page again with an empty
        // cursor.
        loadingView = new LoadingLayout(view, R.id.srl_city_wide_studio) {
            @Override
            public boolean onRetry() {
                if (super.onRetry() && loadingView != null) {
                    loadingView.showLoading();
                    requestPage("");
                }
                return true;
            }
        };
    }

    //初始化数据
    private void initData() {
        // Without an activity the presenter is never created, so every later requestPage call
        // returns silently.
        if (activity == null) {
            return;
        }
        presenter = new CityWideStudioListPresenter(this, this.getLifecycleTransformer(), this.lifecycle());
        readArguments();
        initRecycler();
        loadStudios();
        AnalyticsUtil.trackPage("95", "");
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    //读取参数
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        cityCode = bundle.getString("city_code");
        latitude = bundle.getString("latitude");
        longitude = bundle.getString("longitude");
    }

    //初始化recycler
    private void initRecycler() {
        if (activity == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets this fragment as its callback, so studio taps arrive in onStudioClick.
        recyclerView.addItemDecoration(new StudioDividerSecondItemDecoration(activity));
        adapter = new SubCityWideStudioAdapter(activity, this);
        recyclerView.setAdapter(adapter);
    }

    //加载遛娃站列表
    private void loadStudios() {
        // The cache key is a fixed string, not tied to cityCode, so the cached list is shown
        // whatever city the fragment was opened for.
        Observable.create((ObservableOnSubscribe<CityWideStudioResultBean>) emitter -> {
            //有缓存数据先展示
            CityWideStudioResultBean cwStudioResultBean = (CityWideStudioResultBean) PageDiscache.getInstance().getObject(
                    "CityWideStudioListFragment",
                    CityWideStudioResultBean.class);
            emitter.onNext(cwStudioResultBean);
        }).compose(RxScheduler.applySchedulers()).subscribe(cityWideStudioResultBean -> {
            // A null or empty cached list shows the loader. Otherwise the cache is shown as a
            // first page because its cursor is empty. In both cases a fresh first page is
            // requested afterwards.
            if (cityWideStudioResultBean == null
                    || cityWideStudioResultBean.getList() == null
                    || cityWideStudioResultBean.getList().isEmpty()) {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            } else {
                showStudios(cityWideStudioResultBean, "");
            }
            requestPage("");
        }, throwable -> {
            if (loadingView != null) {
                loadingView.showLoading();
            }
            requestPage("");
        }).isDisposed();
    }

    //请求遛娃站列表
    private void requestPage(String cursor) {
        if (activity == null || presenter == null) {
            return;
        }
        // The result comes back through onStudioListLoaded or onStudioListFailed.
        presenter.requestStudioList(cityCode, latitude, longitude, cursor);
    }

    @Override
    public void onStudioListLoaded(CityWideStudioResultBean cityWideStudioResultBean, String cursor) {
        showStudios(cityWideStudioResultBean, cursor);
    }

    @Override
    public void onStudioListFailed(ApiException e) {
        showLoadError(e);
    }

    //刷新遛娃站列表
    private void showStudios(CityWideStudioResultBean cityWideStudioResultBean, String cursor) {
        if (activity == null || refreshLayout == null || loadingView == null) {
            return;
        }
        // Both refresh animations are finished before the adapter check, so a refresh never stays
        // stuck even when the method returns early.
        loadingView.hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);
        if (adapter == null || sourceList == null) {
            return;
        }
        // An empty or null page marks load-more as finished. A page with 10 items keeps it open,
        // and a following empty page closes it.
        refreshLayout.setLoadmoreFinished(cityWideStudioResultBean.getList() == null
                || cityWideStudioResultBean.getList().isEmpty());
        // An empty cursor means a first page, so the list is cleared. The network first page
        // therefore replaces the cached page instead of being appended to it.
        if (TextUtils.isEmpty(cursor)) {
            sourceList.clear();
        }
        nextCursor = cityWideStudioResultBean.getNext_cursor();
        if (cityWideStudioResultBean.getList() != null) {
            sourceList.addAll(cityWideStudioResultBean.getList());
        }
        adapter.setList(sourceList);
    }

    //展示加载失败标记
    private void showLoadError(ApiException e) {
        if (activity == null || refreshLayout == null || loadingView == null) {
            return;
        }
        loadingView.hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);
        // The error page appears only when nothing is listed yet. Otherwise the existing items
        // stay visible after a failed refresh or load-more.
        if (adapter == null || adapter.getItemCount() == 0) {
            loadingView.showErrorMessage(e.getMessage());
        }
    }

    @Override
    public void handleApiError(ApiException e) {

    }

    @Override
    public void onActListFailed(ApiException e) {

    }

    @Override
    public void onActListLoaded(CityWideActResultBean cityWideActResultBean, String cursor) {

    }

    @Override
    public void onActClick(CityWideActBean cityWideActBean) {

    }

    @Override
    public void onStudioClick(CityWideStudioBean cityWideStudioBean) {
        if (activity == null || cityWideStudioBean == null) {
            return;
        }
        // The numeric id is passed as a string because the detail activity keeps its id as a
        // string extra.
        startActivity(CityWideStudioDetailActivity.newIntent(activity,
                String.valueOf(cityWideStudioBean.getId()),
                latitude, longitude));
    }

    @Override
    public void showLoadingState(boolean isShow) {

    }

    @Override
    public void showProgressState(boolean isShow) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always asks for the first page, which clears the list when it arrives.
        requestPage("");
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Sends the cursor saved from the last loaded page to fetch the next one.
        requestPage(nextCursor);
    }
}
