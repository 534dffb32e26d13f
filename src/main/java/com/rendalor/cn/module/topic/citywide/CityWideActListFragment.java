/*
 * Shows a paged list of city-wide activities for the city code and coordinates passed in the
 * arguments. On creation it reads a cached result from PageDiscache through RxJava and shows it if
 * it is non-empty, then always asks the presenter for the first page. The presenter reports back
 * through onActsLoaded and onActsError. Pull-to-refresh requests with an empty cursor and
 * load-more requests with the saved nextCursor; an empty cursor replaces the list and any other
 * cursor appends to it. Tapping a row opens the detail screen, and the studio callbacks do nothing
 * here.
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
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CityWideActListFragment extends BaseFragment implements CityWideStudioListener, CityWideActListener, OnLoadmoreListener, OnRefreshListener {

    /**
     * The three values are stored under the keys readArguments reads back.
     */
    public static CityWideActListFragment newInstance(String cityCode, String lat, String lon) {
        CityWideActListFragment fragment = new CityWideActListFragment();
        Bundle argument = new Bundle();
        argument.putString("city_code", cityCode);
        argument.putString("latitude", lat);
        argument.putString("longitude", lon);
        fragment.setArguments(argument);
        return fragment;
    }

    private BaseActivity activity;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;

    private CityWideActPresenter presenter;
    private CityWideActAdapter adapter;

    /**
     * next_cursor from the most recent response, used by load-more; it is empty until the first
     * page arrives.
     */
    private String nextCursor = "";

    /**
     * All loaded pages accumulate here; the adapter receives a copy on each update.
     */
    private List<Object> actList = new ArrayList<>();
    /**
     * These empty defaults survive only when there are no arguments; with a Bundle present,
     * getString overwrites them and returns null for a missing key.
     */
    private String cityCode = "";

    private String latitude = "";

    private String longitude = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_topic_city_wide_act, container, false);
        if (root == null) {
            return root;
        }
        // The order matters: bindViews sets the activity and views that initData needs, and
        // setListeners needs the refresh layout found in bindViews.
        bindViews(root);
        initData();
        setListeners();
        return root;
    }

    private void bindViews(View root) {
        activity = (BaseActivity) getActivity();
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.srl_city_wide_act);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_city_wide_act);
        // The loading layout wraps the refresh view; when super.onRetry returns true, a retry
        // shows the loading state and requests the first page again, and it always reports the
        // retry as handled.
        loadingLayout = new LoadingLayout(root, R.id.srl_city_wide_act) {
            @Override
            public boolean onRetry() {
                if (super.onRetry()) {
                    if (loadingLayout != null) {
                        loadingLayout.showLoading();
                        requestPage("");
                    }
                }
                return true;
            }
        };
    }

    private void initData() {
        if (activity == null) {
            return;
        }

        // The presenter gets this fragment as its callback plus its lifecycle objects, and
        // initData does nothing at all without an activity.
        presenter = new CityWideActPresenter(this, getLifecycleTransformer(), lifecycle());
        readArguments();
        // The adapter must exist before the request starts, because showActs returns early without
        // one.
        setupRecyclerView();
        requestActs();

        AnalyticsUtil.trackPageView("97", "");
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    private void readArguments() {
        Bundle argument = getArguments();
        if (argument == null) {
            return;
        }
        cityCode = argument.getString("city_code");
        latitude = argument.getString("latitude");
        longitude = argument.getString("longitude");
    }

    private void setupRecyclerView() {
        if (activity == null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StudioDividerSecondItemDecoration(activity));
        adapter = new CityWideActAdapter(activity, this);
        recyclerView.setAdapter(adapter);
    }

    private void requestActs() {
        Observable.create(new ObservableOnSubscribe<CityWideActResultBean>() {
            @Override
            public void subscribe(ObservableEmitter<CityWideActResultBean> emitter) {
                // If the cache returns null, RxJava 2's emitter turns onNext(null) into an error,
                // so a cache miss reaches the error consumer below.
                CityWideActResultBean cacheModel = (CityWideActResultBean) PageDiscache.getInstance().get("CityWideActListFragment", CityWideActResultBean.class);
                emitter.onNext(cacheModel);
            }
        })
                .compose(RxScheduler.applySchedulers())
                .subscribe(new Consumer<CityWideActResultBean>() {
                    @Override
                    public void accept(CityWideActResultBean cityWideActs) throws Exception {
                        // A non-empty cached list is shown at once as a first page; otherwise the
                        // loading state is shown, and in both cases the network's first page is
                        // requested.
                        if (cityWideActs != null && cityWideActs.getList() != null && !cityWideActs.getList().isEmpty()) {
                            showActs(cityWideActs, "");
                        } else {
                            if (loadingLayout != null) {
                                loadingLayout.showLoading();
                            }
                        }
                        requestPage("");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (loadingLayout != null) {
                            loadingLayout.showLoading();
                        }
                        // On a failed or missing cache read, the first page is still requested
                        // after the loading state is shown.
                        requestPage("");
                    }
                })
                .isDisposed();
    }

    private void requestPage(String cursor) {
        // Nothing is requested before initData has created the presenter or when there is no
        // activity.
        if (activity == null || presenter == null) {
            return;
        }
        presenter.loadActs(cityCode, latitude, longitude, cursor);
    }

    @Override
    public void onActsLoaded(CityWideActResultBean actResult, String cursor) {
        showActs(actResult, cursor);
    }

    @Override
    public void onActsError(ApiException e) {
        showError(e);
    }

    /**
     * Stops both refresh animations and shows content first; an empty page marks load-more as
     * finished, and a non-empty one re-enables it.
     */
    private void showActs(CityWideActResultBean actResult, String cursor) {
        if (activity == null || refreshLayout == null || loadingLayout == null) {
            return;
        }
        loadingLayout.showContent();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);

        if (adapter == null || actList == null) {
            return;
        }

        if (actResult.getList() == null || actResult.getList().isEmpty()) {
            refreshLayout.setLoadmoreFinished(true);
        } else {
            refreshLayout.setLoadmoreFinished(false);
        }

        // TextUtils.isEmpty also treats a null cursor as a first page; for example a first page of
        // 10 replaces the list, a load-more page of 10 appends to make 20, and an empty page adds
        // nothing and stops load-more.
        if (TextUtils.isEmpty(cursor)) {
            actList.clear();
        }

        // The cursor is overwritten even when the page is empty.
        nextCursor = actResult.getNext_cursor();
        if (actResult.getList() != null) {
            actList.addAll(actResult.getList());
        }

        adapter.setItems(actList);
    }

    private void showError(ApiException e) {
        if (activity == null || refreshLayout == null || loadingLayout == null) {
            return;
        }
        loadingLayout.showContent();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);

        // The error view replaces the list only when no rows exist, so a failed refresh or
        // load-more keeps the rows already shown.
        if (adapter == null || adapter.getItemCount() == 0) {
            loadingLayout.showError(e.getMessage());
        }
    }

    @Override
    public void openActDetail(CityWideActBean actBean) {
        if (activity == null) {
            return;
        }
        if (actBean == null) {
            return;
        }
        // The numeric id is passed as a string by concatenation, together with the coordinates
        // from the arguments.
        startActivity(OfflineActiveDetailActivity.newIntent(activity, actBean.getId() + "", latitude, longitude));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always asks for the first page, which replaces the list in showActs.
        requestPage("");
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Load-more continues from the cursor saved by the last successful page.
        requestPage(nextCursor);
    }

    @Override
    public void onStudioClick(CityWideStudioBean studioBean) {

    }

    @Override
    public void onStudioListLoaded(CityWideStudioResultBean studioList, String cursor) {

    }

    @Override
    public void onStudioError(ApiException e) {

    }

    @Override
    public void setStudioRefreshing(boolean refreshing) {

    }

    @Override
    public void onStudioLoadFailed(ApiException e) {

    }

    @Override
    public void setStudioLoadmore(boolean loadmore) {

    }
}
