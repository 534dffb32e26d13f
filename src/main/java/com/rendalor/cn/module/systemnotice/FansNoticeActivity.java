/*
 * Shows the current user's new-fans notices from a local database table keyed "NewFansFragment",
 * and lets the user refresh, page, delete, and follow or unfollow from each row. Cached rows are
 * shown first from initData. autoRefresh in bindListeners then calls onRefresh, which asks the
 * presenter for the network list, and showMessages or showLoadError finishes the refresh.
 * Deletions and follow changes go through the presenter and come back through onClearSucceeded and
 * onFollowSucceeded, which update the database, the adapter, and the unread marker or follow
 * count. The adapter calls back through NoticeListener for long clicks and follow taps.
 */
package com.rendalor.cn.module.systemnotice;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.listener.OnItemClickListener;
import com.rendalor.cn.user.NetworkManager;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.utils.DialogHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.NoticeMessageForm;
import com.rendalor.h2.util.UserUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增粉丝 系统消息
 */
public class FansNoticeActivity extends TitleBarActivity implements NoticeMessageView,
        ViewClickHelper.ClickConsumer<View>, NoticeListener,
        OnLoadmoreListener, OnRefreshListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private NoticeMessagePresenter presenter;
    private FansNoticeAdapter adapter;
    private LoadingHelper loadingView;
    private ImageView shareButton;
    private ImageView moreButton;
    /**
     * Time of the stored message for this user and type, or 0 when there is none; it is sent as
     * createtime by both refresh and delete.
     */
    private long lastMessageTime;


    @Override
    public void initViews() {
        shareButton = findViewById(R.id.iv_share);
        moreButton = findViewById(R.id.iv_more);
        shareButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        setMiddleTitle(R.string.newfans_title);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        loadingView = new LoadingHelper(this, R.id.rl_root_layout);
        presenter = new NoticeMessagePresenter(this, getLifecycleTransformer(), lifecycle());

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter = new FansNoticeAdapter(this));


        // Reports RESULT_OK to the caller as soon as the screen is built, whether or not anything
        // changes afterwards.
        setResult(RESULT_OK);
    }

    @Override
    public void initData() {
        // Shows cached rows right away; the network refresh starts later, from bindListeners.
        readLastMessageTime();
        loadMessages(true);
    }

    private void readLastMessageTime() {
        NoticeMessageForm.NoticeMessage noticeMessage = YogaDatabase.getInstance().yogaPlanDao().getNoticeMessage("NewFansFragment", UserUtil.getUid());
        lastMessageTime = noticeMessage == null ? 0 : noticeMessage.messagetime;
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bindClick(this, moreButton);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Triggers onRefresh, so the first network load starts here, once the listeners exist.
        refreshLayout.autoRefresh();
    }

    private void loadMessages(boolean refresh) {
        // A refresh replaces the adapter contents with every stored row; a null result leaves the
        // current rows in place.
        if (refresh) {
            List<NoticeMessageForm.NoticeMessage> messageFormList = YogaDatabase.getInstance().yogaPlanDao().getAllNoticeMessages("NewFansFragment", UserUtil.getUid());
            if (messageFormList != null) {
                adapter.setItems(messageFormList);
            }
        } else {
            List<NoticeMessageForm.NoticeMessage> data = adapter.getItems();
            // With nothing shown there is no last row to page from, so the load-more spinner just
            // stops.
            if (data.isEmpty()) {
                refreshLayout.finishLoadmore();
                return;
            }
            // Paging is keyed on the time and id of the last row shown, so the next page holds only
            // the messages after anything already in the adapter.
            NoticeMessageForm.NoticeMessage last = data.get(data.size() - 1);
            long messageTime = last.messagetime;
            List<NoticeMessageForm.NoticeMessage> messageFormList = YogaDatabase.getInstance().yogaPlanDao().getNoticeMessagesBefore("NewFansFragment", UserUtil.getUid(), messageTime, last.id);
            if (messageFormList != null) {
                adapter.appendItems(messageFormList);
            }
            // A page shorter than the 20 requested in onRefresh means the table is exhausted; for
            // example, 13 appended rows turn load-more off until the next refresh re-enables it.
            if (messageFormList == null || messageFormList.size() < 20) {
                refreshLayout.setLoadmoreFinished(true);
            }
            refreshLayout.finishLoadmore();
        }

    }

    /**
     * 删除消息
     */
    private void deleteNotice(NoticeMessageForm.NoticeMessage message) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("createtime", "" + lastMessageTime);
        // A null message sends id 0, the clear-all case that onClearSucceeded handles by removing
        // every row for this user.
        httpParams.put("id", message == null ? "0" : message.id);
        httpParams.put("type", "3");
        // The message is handed on so the success callback knows which row to remove, or null for
        // all.
        presenter.clearLocalData(httpParams, message);

    }

    /**
     * 取消/关注 账号
     */
    public void toggleFollow(NoticeMessageForm.NoticeMessage message) {
        HttpParams httpParams = new HttpParams();
        // The type is picked from the current state, before onFollowSucceeded flips it: isFollow 1
        // sends "1", and any other value sends "0".
        if (message.isFollow == 1) {
            httpParams.put("type", "1");
        } else {
            httpParams.put("type", "0");
        }
        httpParams.put("uid", message.uid);
        presenter.followUser(httpParams, message);
    }


    @Override
    public void onNoticeReceived(NoticeMessageForm.NoticeMessage message) {
        ArrayList<String> deleteList = new ArrayList<>();
        deleteList.add(getString(R.string.post_option_delete));
        DialogHelper dialogHelper = new DialogHelper(context);
        // The menu's only entry is delete, so any position deletes this single message.
        dialogHelper.showMiddleDialog(deleteList, new OnItemClickListener() {
            @Override
            public void onItemClick(int positon) {
                deleteNotice(message);
            }
        });
    }

    @Override
    public void onNoticeRead(NoticeMessageForm.NoticeMessage message) {
        // Already-followed rows need confirmation before the change; other rows toggle at once.
        if (message.isFollow == 1) {
            FansNoticeActivity activity = this;
            YogaCommonDialog.newBuilder(context).setMessage(context.getString(R.string.cancal_follow)).setSubmitText(context.getString(R.string.confirm)).setCancelText(context.getString(R.string.cancel))
                    .setSubmitListener(() -> activity.onFollowConfirmed(message)).build().show();
        } else {
            toggleFollow(message);
        }
    }

    private void onFollowConfirmed(NoticeMessageForm.NoticeMessage message) {
        toggleFollow(message);
    }

    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            case R.id.iv_more:
                // Clearing needs the network, so a tap while offline only shows a toast and no
                // dialog.
                if (NetworkManager.getInstance().isConnected()) {
                    YogaCommonDialog.newBuilder(this).setMessage(getString(R.string.delete_message)).setSubmitListener(new YogaCommonDialog.SubmitListener() {
                        @Override
                        public void onClick() {
                            deleteNotice(null);
                        }
                    }).build().show();
                } else {
                    ToastUtil.show(R.string.err_net_toast);
                }
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout smartRefreshLayout) {
        loadMessages(false);
    }

    @Override
    public void onRefresh(RefreshLayout smartRefreshLayout) {
        // Re-enables load-more, which an earlier short page may have turned off.
        refreshLayout.setLoadmoreFinished(false);
        HttpParams httpParams = new HttpParams();
        httpParams.put("createtime", "" + lastMessageTime);
        // Page size 20 matches the threshold loadMessages uses to detect the last page.
        httpParams.put("size", "20");
        presenter.loadNoticeMessages("notice/newfansList", httpParams, "NewFansFragment", true);
    }


    @Override
    public void onClearSucceeded(NoticeMessageForm.NoticeMessage message) {
        // null is the clear-all request from the more button; otherwise only the given row is
        // removed.
        if (message == null) {
            YogaDatabase.getInstance().yogaPlanDao().deleteNoticeMessages("NewFansFragment", UserUtil.getUid());
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        } else {
            YogaDatabase.getInstance().yogaPlanDao().deleteMessageById(message.id);
            // The index is read before removal so notifyItemRemoved gets the row's old position;
            // indexOf finds the row by equals.
            int index = adapter.getItems().indexOf(message);
            adapter.getItems().remove(message);
            adapter.notifyItemRemoved(index);
        }
        // The first remaining row, or null when the list is empty, becomes the unread marker for
        // this notice type.
        NoticeMessageForm.NoticeMessage newMessage = adapter.getItems().isEmpty() ? null : (NoticeMessageForm.NoticeMessage) adapter.getItems().get(0);
        NoticeMessageForm.updateUnreadNoticeMessage(newMessage, "NewFansFragment");
        if (adapter.getItems().isEmpty()) {
            loadingView.showEmpty(R.drawable.img_no_user, "暂无新增粉丝");
            moreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClearFailed(ApiException e) {
        ToastUtil.show(e.getMessage());
    }


    @Override
    public void showMessages(NoticeMessageForm messageForm) {
        // Once the request returns, the screen reloads the stored marker time and rows, so the
        // list shows what the local table now holds.
        refreshLayout.finishRefresh();
        readLastMessageTime();
        loadMessages(true);
        if (adapter.getItems().isEmpty()) {
            loadingView.showEmpty(R.drawable.img_no_user, "暂无新增粉丝");
            moreButton.setVisibility(View.GONE);
        } else {
            loadingView.showContent();
            moreButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadError(YogaApiException e) {
        refreshLayout.finishRefresh();
        // On failure, cached rows stay visible; only an empty list gets the empty state.
        if (adapter.getItemCount() == 0) {
            loadingView.showEmpty(R.drawable.img_no_user, "暂无新增粉丝");
            moreButton.setVisibility(View.GONE);
        } else {
            loadingView.showContent();
            moreButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFollowSucceeded(NoticeMessageForm.NoticeMessage message) {
        if (message.isFollow == 1) {
            message.isFollow = 0;
            // The count is lowered only while it is positive, so 0 stays 0 rather than going to
            // -1.
            int count = UserManager.getInstance().getFollowCount();
            if (count > 0) {
                UserManager.getInstance().setFollowCount(count - 1);
            }
        } else {
            message.isFollow = 1;
            UserManager.getInstance().setFollowCount(UserManager.getInstance().getFollowCount() + 1);
        }
        // Persists the flipped flag so a later reload from the database keeps it, then redraws
        // just that row.
        YogaDatabase.getInstance().yogaPlanDao().insertNoticeMessage(message);
        int index = adapter.getItems().indexOf(message);
        adapter.notifyItemChanged(index);
    }

    @Override
    public void onFollowFailed(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onError2(ApiException ex) {
    }

    @Override
    public void setLoading(boolean visible) {
        setLoadingVisible(visible);
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_share_more;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_fans_notice;
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }
}
