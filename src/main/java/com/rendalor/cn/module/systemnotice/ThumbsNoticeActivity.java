/*
 * Shows the current user's "thumbs up" notices and lets the user delete one or all of them. A
 * pull-to-refresh (started automatically in bindListeners) sends a like-list request through the
 * presenter, and showMessages then rebuilds the list from the local database rather than from the
 * returned form. Load-more never hits the network: it pages further back through local rows, keyed
 * on the last row shown. Deleting starts from a long press on a row (one message) or the more icon
 * (all messages), goes through presenter.clearLocalData, and onClearSucceeded removes the same
 * rows from the database and the adapter.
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
import com.rendalor.cn.utils.DialogHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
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

public class ThumbsNoticeActivity extends TitleBarActivity implements NoticeMessageView,
        ViewClickHelper.ClickConsumer<View>, NoticeListener, OnLoadmoreListener, OnRefreshListener {

    private ImageView shareIcon;
    private ImageView moreIcon;
    private ThumbsNoticeAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingView;
    private NoticeMessagePresenter presenter;
    /**
     * Time of the stored notice under the "ThumbsUpFragment" key for this user, or 0 when none is
     * stored. It is sent as "createtime" by both refresh and delete requests and is re-read after
     * every successful load.
     */
    private long lastMessageTime;

    @Override
    public int getContentLayout() {
        return R.layout.act_thumbs_notice;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_share_more;
    }

    @Override
    public void initViews() {
        shareIcon = findViewById(R.id.iv_share);
        moreIcon = findViewById(R.id.iv_more);
        shareIcon.setVisibility(View.GONE);
        moreIcon.setVisibility(View.VISIBLE);

        setMiddleTitle(R.string.thumbs_up);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Draws the empty state ("暂无点赞" with the no-thumbs image) over the root layout when the
        // list has no rows.
        loadingView = new LoadingHelper(this,R.id.rl_root_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ThumbsNoticeAdapter(this);
        recyclerView.setAdapter(adapter);
        // The presenter gets this activity as its view together with the lifecycle hooks of the
        // title-bar activity.
        presenter = new NoticeMessagePresenter(this,getLifecycleTransformer(),lifecycle());
        // The result is set up front, so the calling screen receives RESULT_OK however this screen
        // is closed.
        setResult(RESULT_OK);
    }

    @Override
    public void initData() {
        // The stored time is read first so that any request built later carries it. Cached rows
        // are then shown right away, before the refresh started by autoRefresh completes.
        readLastMessageTime();
        loadMessages(true);
    }

    private void readLastMessageTime() {
        // The "ThumbsUpFragment" key and the uid together limit the query to this list and this
        // user. A null result leaves the time at 0.
        NoticeMessageForm.NoticeMessage message = YogaDatabase.getInstance().yogaPlanDao().getNoticeMessage("ThumbsUpFragment", UserUtil.getUid());
        lastMessageTime = message == null ? 0 : message.messagetime;
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bindClick(this,moreIcon);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // autoRefresh calls onRefresh through the listener set two lines above, so the listeners
        // must be registered before this call.
        refreshLayout.autoRefresh();
    }

    /**
     * With refresh true, the adapter items are replaced by every local row. With refresh false,
     * rows older than the last shown one are appended.
     */
    private void loadMessages(boolean refresh) {
        if (refresh) {
            List<NoticeMessageForm.NoticeMessage> localMessages = YogaDatabase.getInstance().yogaPlanDao().getAllNoticeMessages("ThumbsUpFragment", UserUtil.getUid());
            // A null query result keeps whatever the adapter already holds.
            if (localMessages != null) {
                adapter.setItems(localMessages);
            }
        } else {
            // With no rows there is no time to page back from, so load-more stops here.
            if (adapter.getItems().isEmpty()) {
                refreshLayout.finishLoadmore();
                return;
            }
            // The last shown row is the paging cursor: the query asks for rows before its
            // messagetime and id.
            NoticeMessageForm.NoticeMessage last = (NoticeMessageForm.NoticeMessage) adapter.getItems().get(adapter.getItems().size() - 1);
            long messageTime = last.messagetime;
            List<NoticeMessageForm.NoticeMessage> localMessages = YogaDatabase.getInstance().yogaPlanDao().getNoticeMessagesBefore("ThumbsUpFragment", UserUtil.getUid(), messageTime, last.id);
            if (localMessages != null) {
                adapter.appendItems(localMessages);
            }

            // A page shorter than the 20 rows asked for in onRefresh means the end has been
            // reached. For example, 13 rows are appended and load-more stays disabled until the
            // next refresh re-enables it.
            if (localMessages == null || localMessages.size() < 20) {
                refreshLayout.setLoadmoreFinished(true);
            }
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * A null message means "clear all" and sends id "0". The same message, or null, is passed to
     * the presenter, and onClearSucceeded branches on that null.
     */
    private void requestDelete(NoticeMessageForm.NoticeMessage message) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("createtime", "" + lastMessageTime);
        httpParams.put("id", message == null ? "0" : message.id);
        httpParams.put("type", "4");
        presenter.clearLocalData(httpParams, message);
    }

    @Override
    public void onNoticeReceived(final NoticeMessageForm.NoticeMessage message) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(getString(R.string.post_option_delete));
        new DialogHelper(context).showMiddleDialog(arrayList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                requestDelete(message);
            }
        });
    }

    @Override
    public void accept(View view) throws Exception {
        if (view.getId() == R.id.iv_more) {
            if (NetworkManager.getInstance().isConnected()) {
                YogaCommonDialog.newBuilder(this).setMessage(getString(R.string.delete_message)).setSubmitListener(
                        new YogaCommonDialog.SubmitListener() {
                            @Override
                            public void onClick() {
                                requestDelete(null);
                            }
                        }).build().show();
            } else {
                ToastUtil.showToast(R.string.err_net_toast);
            }
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadMessages(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Re-enables load-more, which an earlier short page may have switched off.
        this.refreshLayout.setLoadmoreFinished(false);
        HttpParams params = new HttpParams();
        // The size of 20 matches the short-page test in loadMessages.
        params.put("createtime", "" + lastMessageTime);
        params.put("size", "20");
        presenter.loadNoticeMessages("notice/notice/likeList", params, "ThumbsUpFragment", true);
    }

    @Override
    public void onClearSucceeded(NoticeMessageForm.NoticeMessage message) {
        // Clearing all removes every row for this user under the "ThumbsUpFragment" key.
        if (message == null) {
            YogaDatabase.getInstance().yogaPlanDao().deleteNoticeMessages("ThumbsUpFragment", UserUtil.getUid());
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        } else {
            YogaDatabase.getInstance().yogaPlanDao().deleteMessageById(message.id);
            // The index is read before the removal so that notifyItemRemoved receives the row's
            // old position.
            int index = adapter.getItems().indexOf(message);
            adapter.getItems().remove(message);
            adapter.notifyItemRemoved(index);
        }
        // The first remaining item becomes the unread marker for this list, or null once the list
        // is empty.
        NoticeMessageForm.updateUnreadNoticeMessage(adapter.getItems().isEmpty() ? null : (NoticeMessageForm.NoticeMessage) adapter.getItems().get(0), "ThumbsUpFragment");
        // With no rows left, the empty state is shown and the more icon is hidden, since there is
        // nothing left to clear.
        if (adapter.getItems().isEmpty()) {
            loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_thumbs,"暂无点赞");
            moreIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClearFailed(ApiException apiException) {
        ToastUtil.showToast(apiException.getMessage());
    }

    @Override
    public void showMessages(NoticeMessageForm messageForm) {
        // The passed form is not read here. The list is rebuilt from the database, and
        // lastMessageTime is refreshed first.
        refreshLayout.finishRefresh();
        readLastMessageTime();
        loadMessages(true);
        if (adapter.getItems().isEmpty()){
            loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_thumbs,"暂无点赞");
            moreIcon.setVisibility(View.GONE);
        } else {
            loadingView.hideEmptyNetwork();
            moreIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadError(YogaApiException yogaApiException) {
        refreshLayout.finishRefresh();
        // On failure, the rows already shown are kept; the empty state appears only when there are
        // none.
        if (adapter.getItemCount() == 0){
            loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_thumbs,"暂无点赞");
            moreIcon.setVisibility(View.GONE);
        } else {
            loadingView.hideEmptyNetwork();
            moreIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        setLoadingVisible(isLoading);
    }

    @Override
    public void onError2(ApiException apiException) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }
}
