package com.rendalor.h2.ui.active;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Challenge;
import com.rendalor.cn.module.partner.PartnerMainActivity;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.ActiveTopBean;
import com.rendalor.h2.model.UserJoinActiveBean;
import com.rendalor.h2.ui.active.adapter.ActiveAdapter;
import com.rendalor.h2.ui.activitycenter.ChallengeCenterActivity;
import com.rendalor.h2.ui.main.NewUserGiftCallback;
import com.rendalor.h2.util.UserUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.Observable;

/**
 * The home page's activity tab: the partner entry, the user's joined activities and the popular
 * ones, each section with a header and a "more" footer.
 */
public class ActiveFragment extends BasicFragment implements ActiveActionListener {

    RecyclerView mRecyclerView;
    SmartRefreshLayout mSmartRefresh;

    private Unbinder unbinder;
    private ActiveAdapter adapter;
    private NewUserGiftCallback listener;

    public static ActiveFragment newInstance() {
        return new ActiveFragment();
    }

    public void setListener(NewUserGiftCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_active, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new ActiveAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mSmartRefresh.setOnRefreshListener(refreshLayout -> loadData());
        return view;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        loadData();
    }

    /** Tapping the tab again goes back to the top of the list. */
    public void onTabReselected() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    private void loadData() {
        Observable<UserJoinActiveBean> joined;
        if (UserUtil.isLogin()) {
            HttpParams params = new HttpParams();
            params.put("page", 1);
            params.put("size", 100);
            joined = YogaHttp.get("activity/activity/userActivityChildList").params(params)
                    .generateObservable(UserJoinActiveBean.class);
        } else {
            joined = Observable.just(new UserJoinActiveBean());
        }
        Observable.zip(joined, YogaHttp.get("activity/activity/popularActive").generateObservable(String.class),
                        this::buildItems)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<List<Object>>() {
                    @Override
                    public void onNext(List<Object> items) {
                        adapter.setItems(items);
                        mSmartRefresh.finishRefresh();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        mSmartRefresh.finishRefresh();
                    }
                });
    }

    private List<Object> buildItems(UserJoinActiveBean joined, String popularActive) {
        List<Object> items = new ArrayList<>();
        items.add(new ActiveTopBean());
        if (joined.userActivityList != null && !joined.userActivityList.isEmpty()) {
            ActiveCenterItem mine = new ActiveCenterItem();
            mine.type = 1;
            mine.userActivities = joined.userActivityList;
            addSection(items, mine, mine.userActivities);
        }
        ActiveCenterItem popular = new ActiveCenterItem();
        popular.setPopularActive(popularActive);
        if (popular.hotActivities != null && !popular.hotActivities.isEmpty()) {
            addSection(items, popular, popular.hotActivities);
        }
        return items;
    }

    private static void addSection(List<Object> items, ActiveCenterItem section, List<?> rows) {
        ActiveCenterItem header = new ActiveCenterItem();
        header.type = section.type;
        header.isHeader = true;
        items.add(header);
        items.addAll(rows);
        items.add(section);
    }

    @Override
    public void onTopEntryClick() {
        startActivity(new Intent(getContext(), PartnerMainActivity.class));
    }

    @Override
    public void onShowMore(ActiveCenterItem item) {
        startActivity(ChallengeCenterActivity.createIntent(getContext(), item.type == 101 ? 1 : 0));
    }

    /** A closed challenge card leaves the list. */
    @Override
    public void onChallengeClick(Challenge challenge, int position) {
        if (position < adapter.getItems().size()) {
            adapter.getItems().remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
