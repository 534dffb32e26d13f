/*
 * Screen listing the participants of one offline activity, loaded page by page with a cursor.
 * initPage reads the activity id and status set by createIntent, attaches the list adapter and
 * asks the presenter for the first page with an empty cursor; the presenter answers through
 * onMembersLoaded or onMembersError. Pull-to-refresh clears the list and starts again from the
 * empty cursor, and load-more passes the last response's next_cursor. Sign-in taps from the
 * adapter go through loadMembers to presenter.signIn, and when the sign-in succeeds
 * onMemberSignedIn marks that row as signed in.
 */
package com.rendalor.cn.module.topic.citywide;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.location.CityDbHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.OfflineActiveMember;
import com.rendalor.cn.model.bean.OfflineActiveMembersBean;
import com.rendalor.cn.model.bean.location.LocationModel;
import com.rendalor.cn.widget.loading.LoadingLayout;
import com.rendalor.h2.components.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;

/**
 * 同城活动参与者列表
 */
public class OfflineActiveMembersActivity extends TitleBarActivity implements OfflineActiveMembersView, OnRefreshLoadmoreListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private OfflineActiveMemberAdapter adapter;
    private OfflineActiveMembersPresenter presenter;
    /**
     * Collects members across all pages; refreshAdapter hands the adapter a copy of it in the same
     * order.
     */
    private ArrayList<OfflineActiveMember> members = new ArrayList<>();
    private LoadingLayout loadingHelper;
    private String activityId;
    /**
     * The last page response; its next_cursor drives the next load-more request.
     */
    private OfflineActiveMembersBean membersBean;
    /**
     * Passed to the adapter as its sign mode on each refresh: 0 hides the label, 1 makes it
     * tappable, 2 makes it read-only.
     */
    private int status;

    public static Intent createIntent(Context context, String activityId, int status) {
        Intent intent = new Intent(context, OfflineActiveMembersActivity.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("status", status);
        return intent;
    }

    @Override
    public void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        // On retry, the first page is requested again only when the base retry returns true and an
        // activity id is present; the method then returns the base result.
        loadingHelper = new LoadingLayout(this, R.id.rl_root_layout) {
            @Override
            public boolean onRetry() {
                if (super.onRetry() && loadingHelper != null && !TextUtils.isEmpty(activityId)) {
                    loadingHelper.showLoading();
                    presenter.requestMembers(activityId, "");
                }
                return super.onRetry();
            }
        };
    }

    @Override
    public void initPage() {
        activityId = getIntent().getStringExtra("activity_id");
        // Defaults to 0, which hides the sign-in label.
        status = getIntent().getIntExtra("status", 0);
        setTitleText(R.string.add_yogi);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(context, 0.5f, true));
        // Starts empty in list layout with the label hidden; refreshAdapter later applies the real
        // status.
        adapter = new OfflineActiveMemberAdapter(null, 0, 1);
        recyclerView.setAdapter(adapter);

        presenter = new OfflineActiveMembersPresenter(this, getLifecycleTransformer(), lifecycle());
        presenter.requestMembers(activityId, "");
    }

    @Override
    public void initListeners() {
        adapter.setOnSignListener(pos -> loadMembers(pos));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    /**
     * Sends a sign-in request rather than loading members; latitude and longitude are sent as
     * empty strings when no location is stored.
     */
    private void loadMembers(final int pos) {
        String latitude = "";
        String longitude = "";
        LocationModel locationModel = CityDbHelper.getInstance().getLocation();
        if (locationModel != null) {
            latitude = locationModel.latitude;
            longitude = locationModel.longitude;
        }

        HttpParams params = new HttpParams();
        params.put("activity_id", activityId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        // pos is passed through so the presenter can hand it back to onMemberSignedIn.
        presenter.signIn(params, pos);
    }

    @Override
    public void onLoadError(ApiException e) {

    }

    @Override
    public void onMembersLoaded(OfflineActiveMembersBean membersBean) {
        refreshLayout.finishRefresh();

        this.membersBean = membersBean;
        // A null or empty page leaves the list and the adapter unchanged.
        if (membersBean.list != null) {
            if (this.membersBean.list.size() > 0) {
                members.addAll(membersBean.list);
                refreshAdapter();
            }
        }

        // An empty or null next_cursor marks the last page and disables load-more; otherwise the
        // current load-more is finished so the next one can start.
        if (TextUtils.isEmpty(this.membersBean.next_cursor)) {
            refreshLayout.setLoadmoreFinished(true);
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onMembersError(ApiException e) {
        // Both are finished because the failed request may have come from either a refresh or a
        // load-more.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onMemberSignedIn(int pos) {
        // pos indexes members directly, which works because the adapter holds the same elements in
        // the same order.
        members.get(pos).is_signin = 1;
        refreshAdapter();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void setLoading(boolean isLoading) {
        showProgress(isLoading);
    }

    @Override
    public void toggleLoading(boolean toLoading) {
        if (toLoading) {
            loadingHelper.showLoading();
        } else {
            loadingHelper.hideLoading();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clears the list first so the new first page is not appended after the old rows, and
        // re-enables load-more, which the previous last page may have switched off.
        members.clear();
        refreshAdapter();
        this.refreshLayout.setLoadmoreFinished(false);
        presenter.requestMembers(activityId, "");
    }

    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
        // Without a previous response there is no cursor to continue from, so the spinner is
        // simply stopped.
        if (membersBean == null) {
            refreshLayout.finishLoadmore();
            return;
        }
        presenter.requestMembers(activityId, membersBean.next_cursor);
    }

    /**
     * Copies the list into the adapter, re-applies status as the sign mode and rebinds every row.
     */
    private void refreshAdapter() {
        adapter.setMembers(members);
        adapter.setSignMode(status);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_offline_active_members;
    }
}
