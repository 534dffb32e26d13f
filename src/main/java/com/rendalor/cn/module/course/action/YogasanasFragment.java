package com.rendalor.cn.module.course.action;

import android.os.Bundle;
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
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.observer.ApiObserver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import butterknife.ButterKnife;
import io.reactivex.Observable;

/**
 * 瑜伽体位法列表 (p181): the single poses of the action library, page by page, filtered by the
 * tag and level that ActionMainActivity's filter dialog gives.
 */
public class YogasanasFragment extends BasicFragment implements OnLoadmoreListener {

    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    private YogasanasListAdapter adapter;
    private int pageNum = 0;
    private String tag = "";
    private String level = "";

    public static YogasanasFragment newInstance() {
        return new YogasanasFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_yogasanas, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new YogasanasListAdapter();
        adapter.setItemClickListener((data, position) ->
                startActivity(ActionDetailsActivity.newIntent(getContext(), data.id, 1)));
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadmoreListener(this);
        requestList(null, tag, 0, level);
        return view;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        AnalyticsUtil.trackPageViewLegacy("181", "");
    }

    /**
     * Loads the page currentPageNum of the poses with the given tag and level; page 0 replaces
     * the list, a later page adds to it. A cache observable given first is shown before the
     * network's answer.
     */
    public void requestList(Observable<YogasanasBean> cacheObservable, String tagId, int currentPageNum, String levelId) {
        this.tag = tagId;
        this.level = levelId;
        HttpParams params = new HttpParams();
        params.put("page_num", currentPageNum);
        params.put("tag", tagId);
        params.put("level", levelId);
        params.put("page_size", 20);
        Observable<YogasanasBean> request = YogaHttp.get("action_library/action/list")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(YogasanasBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()));
        (cacheObservable != null ? Observable.concat(cacheObservable, request) : request)
                .subscribe(new ApiObserver<YogasanasBean>() {
                    @Override
                    public void onNext(YogasanasBean bean) {
                        if (mRefreshLayout == null || bean == null || bean.list == null) return;
                        mRefreshLayout.finishLoadmore();
                        if (currentPageNum == 0) {
                            adapter.setItems(bean.list);
                        } else {
                            adapter.addItems(bean.list);
                        }
                        // A page_num that has not moved past the one asked for means the last page.
                        mRefreshLayout.setLoadmoreFinished(bean.page_num <= currentPageNum);
                        pageNum = bean.page_num;
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadmore();
                        }
                    }
                });
    }

    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
        requestList(null, tag, pageNum, level);
    }
}
