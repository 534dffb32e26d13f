/*
 * Lists invitable friends for one activity id in pages of twenty, with load-more paging and no
 * pull-to-refresh. initViews binds the views and a LoadingHelper; initData reads the id, builds
 * the adapter and presenter and requests page 1; bindListeners wires paging and the invite button.
 * onFriendsLoaded appends each page to friendList and advances pageIndex only after a full page,
 * which is the state onLoadmore consults. The presenter's loading and error callbacks drive the
 * LoadingHelper overlay.
 */
package com.rendalor.cn.module.partner.partnercreate;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.PartnerFriendBean;
import com.rendalor.cn.module.partner.PartnerFriendAdapter;
import com.rendalor.cn.module.partner.partnercreate.mvp.PartnerFriendView;
import com.rendalor.cn.module.partner.partnercreate.mvp.PartnerInvitePresenter;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请更多好友页面
 */

public class PartnerInviteFriendActivity extends TitleBarActivity implements PartnerFriendView, OnLoadmoreListener {

    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    private PartnerInvitePresenter presenter;

    private PartnerFriendAdapter friendAdapter;

    /**
     * The next page to request; it is incremented only after a full page arrives.
     */
    private int pageIndex = 1;

    private final int pageSize = 20;

    private String activityId;

    /**
     * Cleared once a page shorter than pageSize arrives; onLoadmore then stops issuing requests.
     */
    private boolean hasMore = true;

    /**
     * Accumulates every loaded page; adapter positions from invites index into it.
     */
    private List<PartnerFriendBean> friendList = new ArrayList<>();

    private LoadingHelper loadingView;

    public static Intent newIntent(Context context, String activityId) {
        Intent intent = new Intent(context, PartnerInviteFriendActivity.class);
        intent.putExtra("partner_activity_id", activityId);
        return intent;
    }
    @Override
    public int getContentLayout() {
        return R.layout.act_partner_invite_friend;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // isUserLoggedIn is overridden to show the spinner and re-request the current page when
        // the base check passes, and it returns true in every case. presenter is created later, in
        // initData, so this callback relies on initData having run.
        loadingView = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingView != null) {
                    loadingView.showLoading();
                    presenter.loadInviteUsers(2, pageIndex, pageSize, activityId);
                }

                return true;
            }
        };
    }

    @Override
    public void initData() {
        setLeftTitle(R.string.invitefriends);
        // The key must match newIntent; the id is passed to every load and invite.
        activityId = getIntent().getStringExtra("partner_activity_id");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        friendAdapter = new PartnerFriendAdapter(context);
        recyclerView.setAdapter(friendAdapter);
        presenter = new PartnerInvitePresenter(this, getLifecycleTransformer(), lifecycle());
        presenter.loadInviteUsers(2, pageIndex, pageSize, activityId);
    }

    @Override
    public void bindListeners() {
        // Only load-more is enabled; with refresh off, the accumulated list is never reset.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this);
        friendAdapter.setOnInviteListener(new PartnerFriendAdapter.InviteListener() {
            @Override
            public void onInvite(int position, String userId) {
                presenter.inviteFriend(position, activityId, userId);
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // After the last short page the footer is marked finished instead of issuing another
        // request.
        if (!hasMore) {
            this.refreshLayout.setLoadmoreFinished(true);
        } else {
            presenter.loadInviteUsers(2, pageIndex, pageSize, activityId);
        }
    }

    @Override
    public void onFriendsLoaded(List<PartnerFriendBean> data) {
        refreshLayout.finishLoadmore();

        // Example with 45 friends: pages of 20, 20 and 5 arrive; the first two each raise
        // pageIndex, and the 5-item page clears hasMore, leaving pageIndex at 3. An empty first
        // page shows the empty-state image; an empty later page only ends paging.
        if (data.size() > 0) {
            friendList.addAll(data);
            friendAdapter.setFriends(friendList);
        } else if (pageIndex == 1 ) {
            loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_user, getString(R.string.no_friend));
        }

        if (data.size() < pageSize) {
            hasMore = false;
        } else {
            pageIndex += 1;
        }
    }

    @Override
    public void onFriendsError(ApiException e) {
        // Ends the footer animation on failure too, so it does not keep spinning.
        refreshLayout.finishLoadmore();
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onInviteSent(int selectedPosition, String name) {
        ToastUtil.show(R.string.invite_success);
        friendList.get(selectedPosition).is_invited = 1;
        friendAdapter.setFriends(friendList);
    }

    @Override
    public void onInviteError(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    /**
     * Loading state is shown through onLoadingChanged instead; this callback does nothing.
     */
    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            loadingView.showLoading();
        } else {
            loadingView.hideLoading();
        }
    }

    @Override
    public void onError2(ApiException e) {
        // error_type 0 shows the generic service-error text; any other type shows the exception's
        // own message.
        if (e.getError_type() == 0) {
            loadingView.showEmptyNetwork(getString(R.string.service_error));
        } else {
            loadingView.showEmptyNetwork(e.getMessage());
        }
    }
}
