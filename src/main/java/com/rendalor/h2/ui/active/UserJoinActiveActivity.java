package com.rendalor.h2.ui.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.UserActiveBean;
import com.rendalor.h2.model.UserJoinActiveBean;
import com.rendalor.h2.ui.active.adapter.UserJoinActiveAdapter;
import com.rendalor.h2.widget.Toolbar;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 我参加的活动：分页列出用户报名过的活动，下拉刷新，上拉加载下一页。
 */
public class UserJoinActiveActivity extends BasicActivity {

    private static final int PAGE_SIZE = 20;

    Toolbar mToolbar;
    RecyclerView mRecyclerView;
    SmartRefreshLayout mSmartRefresh;

    private UserJoinActiveAdapter adapter;
    private int page = 1;

    public static Intent createIntent(Context context) {
        return new Intent(context, UserJoinActiveActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_join_active);
        ButterKnife.bind(this);
        mToolbar.setSubtitle(R.string.user_join_active_title);
        mToolbar.setNavigationOnClickListener(v -> finish());
        adapter = new UserJoinActiveAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mSmartRefresh.setOnRefreshListener(layout -> load(1));
        mSmartRefresh.setOnLoadmoreListener(layout -> load(page + 1));
        load(1);
    }

    private void load(int requestPage) {
        HttpParams params = new HttpParams();
        params.put("page", requestPage);
        params.put("size", PAGE_SIZE);
        YogaHttp.get("activity/activity/userActivityChildList")
                .params(params)
                .generateObservable(UserJoinActiveBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<UserJoinActiveBean>() {
                    @Override
                    public void onNext(UserJoinActiveBean bean) {
                        showPage(requestPage, bean.userActivityList);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        mSmartRefresh.finishRefresh();
                        mSmartRefresh.finishLoadmore(false);
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void showPage(int requestPage, List<UserActiveBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        page = requestPage;
        if (requestPage == 1) {
            adapter.setItems(list);
        } else {
            adapter.appendItems(list);
        }
        mSmartRefresh.finishRefresh();
        mSmartRefresh.finishLoadmore();
        mSmartRefresh.setLoadmoreFinished(list.size() < PAGE_SIZE);
    }
}
