/*
 * Lists comment-reply notices for the current user from the local database, under the key
 * "ReceiverReplyFragment_1". A pull-to-refresh asks the presenter for messages newer than
 * lastMessageTime. When the presenter reports back through showMessages, the cursor is read again
 * and the list is rebuilt from the database. Load-more pages older rows from the database only,
 * keyed on the last row shown. Long-pressing a row deletes one message, and the more button
 * deletes all of them. Both go through the presenter, and onClearSucceeded then updates the
 * database, the adapter, the unread marker and the empty state.
 */
package com.rendalor.cn.module.systemnotice;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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
import com.rendalor.h2.model.NoticeMessageForm.NoticeMessage;
import com.rendalor.h2.util.UserUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class CommentNoticeActivity extends TitleBarActivity implements NoticeMessageView,
        ViewClickHelper.ClickConsumer<View>, NoticeListener, com.scwang.smartrefresh.layout.listener.OnLoadmoreListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingView;
    private ImageView shareButton, moreButton;
    /**
     * This is the cursor sent as "createtime" in both refresh and delete requests.
     */
    private long lastMessageTime;
    private CommentNoticeAdapter adapter;
    private NoticeMessagePresenter presenter;

    @Override
    public void initViews() {
        shareButton = findViewById(R.id.iv_share);
        moreButton = findViewById(R.id.iv_more);
        shareButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        setMiddleTitle(R.string.reply_title);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        loadingView = new LoadingHelper(this, R.id.rl_root_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommentNoticeAdapter(this);
        recyclerView.setAdapter(adapter);
        presenter = new NoticeMessagePresenter(this, getLifecycleTransformer(),lifecycle());
        // The result is set up front, so the caller gets RESULT_OK however this screen is closed.
        // No other code here sets a result.
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void initData() {
        // Stored rows are shown before any server response arrives.
        readLastMessageTime();
        loadNotices(true);
    }

    private void readLastMessageTime() {
        NoticeMessage message = YogaDatabase.getInstance().yogaPlanDao().
                getNoticeMessage("ReceiverReplyFragment_1", UserUtil.getUid());
        // The newest stored message time is the cursor for the server request. It is 0 when
        // nothing is stored, which asks for everything. Each fetch moves it on to the newest
        // stored message.
        lastMessageTime = null == message ? 0 : message.messagetime;
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.setOnClick(this, moreButton);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // autoRefresh triggers onRefresh, which starts the server fetch.
        refreshLayout.autoRefresh();
    }

    /**
     * With true, the adapter contents are replaced with every stored row. With false, the next
     * page of rows older than the last row shown is appended.
     */
    private void loadNotices(boolean isRefresh) {
        if (isRefresh) {
            List<NoticeMessage> messages = YogaDatabase.getInstance().yogaPlanDao().
                    getAllNoticeMessages("ReceiverReplyFragment_1",
                            UserUtil.getUid());
            if (null != messages) {
                adapter.setItems(messages);
            }
        } else {
            // An empty list has no last row to page from, so the load-more spinner is simply
            // stopped.
            if (adapter.getItems().isEmpty()) {
                refreshLayout.finishLoadmore();
                return;
            }
            // Both the message time and the id go to the query, so rows that share a timestamp can
            // still be told apart when paging.
            NoticeMessage last = (NoticeMessage) adapter.getItems().get(adapter.getItems().size() - 1);
            long createTime = last.messagetime;
            List<NoticeMessage> messages = YogaDatabase.getInstance().yogaPlanDao().
                    getNoticeMessagesBefore("ReceiverReplyFragment_1", UserUtil.getUid(), createTime, last.id);
            if (null != messages) {
                adapter.appendItems(messages);
            }
            // Pages hold up to 20 rows. A short page, say 7 rows, or a null result means nothing
            // older is left, so load-more stays off until onRefresh turns it back on.
            if (null == messages || messages.size() < 20) {
                refreshLayout.setLoadmoreFinished(true);
            }
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * A null message means delete all: id "0" is sent, and onClearSucceeded receives null and
     * clears the whole list.
     */
    private void deleteNotice(NoticeMessage message) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("createtime", lastMessageTime + "");
        httpParams.put("id", null == message ? "0" : message.id);
        httpParams.put("type", "2");
        presenter.clearLocalData(httpParams, message);
    }

    /**
     * This is the adapter's long-press callback. It shows a one-item menu, and the item deletes
     * the pressed message.
     */
    @Override
    public void onNoticeReceived(NoticeMessage message) {
        ArrayList<String> menuList = new ArrayList<>();
        menuList.add(getString(R.string.post_option_delete));
        new DialogHelper(context).showMiddleDialog(menuList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                deleteNotice(message);
            }
        });
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_more:
                // Delete-all is offered only while a connection exists; otherwise a network-error
                // toast is shown.
                if (NetworkManager.getInstance().isConnected()) {
                    YogaCommonDialog.newBuilder(this).setMessage(getString(R.string.delete_message))
                            .setSubmitListener(this::confirmDeleteAll)
                            .build()
                            .show();
                } else {
                    ToastUtil.showToast(R.string.err_net_toast);
                }
                break;
            default:
                break;
        }
    }

    private void confirmDeleteAll() {
        deleteNotice(null);
    }

    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
        loadNotices(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A fresh list may have more pages, so load-more is turned back on before fetching.
        this.refreshLayout.setLoadmoreFinished(false);

        HttpParams httpParams = new HttpParams();
        httpParams.put("createtime", lastMessageTime + "");
        // A size of 20 matches the short-page threshold in loadNotices.
        httpParams.put("size", "20");
        presenter.loadNoticeMessages("notice/notice/commentList",
                httpParams, "ReceiverReplyFragment_1", true);
    }

    @Override
    public void onClearSucceeded(NoticeMessage message) {
        if (null != message) {
            YogaDatabase.getInstance().yogaPlanDao().deleteMessageById(message.id);
            // The index has to be read before the item is removed, so notifyItemRemoved targets
            // the row that was removed.
            int index = adapter.getItems().indexOf(message);
            adapter.getItems().remove(message);
            adapter.notifyItemRemoved(index);
        } else {
            YogaDatabase.getInstance().yogaPlanDao().deleteNoticeMessages("ReceiverReplyFragment_1",
                    UserUtil.getUid());
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }
        // The first row becomes the unread marker for this notice type. It is null once the list
        // is empty.
        NoticeMessage topMessage = adapter.getItems().isEmpty() ? null : (NoticeMessage) adapter.getItems().get(0);
        NoticeMessageForm.updateUnreadNoticeMessage(topMessage, "ReceiverReplyFragment_1");
        if (adapter.getItems().isEmpty()) {
            loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_msg, "暂无评论通知");
            moreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClearFailed(ApiException apiException) {
        ToastUtil.showToast(apiException.getMessage());
    }

    @Override
    public void showMessages(NoticeMessageForm messageForm) {
        // The cursor is read again after the fetch, so the next refresh asks only for messages
        // newer than those now stored.
        refreshLayout.finishRefresh();
        readLastMessageTime();
        loadNotices(true);
        if (adapter.getItems().isEmpty()) {
            loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_msg, "暂无评论通知");
            moreButton.setVisibility(View.GONE);
        } else {
            loadingView.hideEmptyNetwork();
            moreButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On failure the stored rows stay on screen. The empty placeholder and the hidden more button
     * appear only when nothing is shown.
     */
    @Override
    public void showLoadError(YogaApiException apiException) {
        refreshLayout.finishRefresh();
        if(adapter.getItemCount() == 0){
            loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_msg, "暂无评论通知");
            moreButton.setVisibility(View.GONE);
        }else {
            loadingView.hideEmptyNetwork();
            moreButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoading(boolean active) {
        setLoadingVisible(active);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onError2(ApiException e) {
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_comment_notice;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_share_more;
    }
}
