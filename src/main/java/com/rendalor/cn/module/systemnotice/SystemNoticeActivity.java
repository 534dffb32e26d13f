package com.rendalor.cn.module.systemnotice;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.TextHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.NoticeForm;
import com.rendalor.h2.model.NoticeForm.SystemMessage;
import com.rendalor.h2.model.NoticeMessageForm;
import com.rendalor.h2.model.NoticeMessageForm.NoticeMessage;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 系统消息界面.
 */
public class SystemNoticeActivity extends TitleBarActivity implements NoticeView,
        ViewClickHelper.ClickConsumer<View>, OnLoadmoreListener, OnRefreshListener {
    private NoticePresenter requestPresenter;
    private SmartRefreshLayout refreshLayout;
    private ConstraintLayout commentLayout, thumbsLayout, fansLayout;
    private TextView commentTimeView, commentMessageView, commentUnreadView;
    private TextView thumbsTimeView, thumbsMessageView, thumbsUnreadView;
    private TextView fansTimeView, fansMessageView, fansUnreadView;
    private SystemNoticeAdapter adapter;
    private AttributeTextView clearView;
    private PlaceholderView placeholderView;
    private NoticeMessage lastCommentNotice, lastThumbsNotice, lastFansNotice;

    @Override
    public int getContentLayout() {
        return R.layout.act_system_notice;
    }

    @Override
    public void initViews() {
        requestPresenter = new NoticePresenter(this, getLifecycleTransformer(), lifecycle());
        refreshLayout = findViewById(R.id.refresh_layout);
        commentLayout = findViewById(R.id.cl_comment);
        commentTimeView = findViewById(R.id.tv_comment_time);
        commentMessageView = findViewById(R.id.tv_comment_message);
        commentUnreadView = findViewById(R.id.tv_comment_unread);
        thumbsLayout = findViewById(R.id.cl_thumbs);
        thumbsTimeView = findViewById(R.id.tv_thumbs_time);
        thumbsMessageView = findViewById(R.id.tv_thumbs_message);
        thumbsUnreadView = findViewById(R.id.tv_thumbs_unread);
        fansLayout = findViewById(R.id.cl_fans);
        fansTimeView = findViewById(R.id.tv_fans_time);
        fansMessageView = findViewById(R.id.tv_fans_message);
        fansUnreadView = findViewById(R.id.tv_fans_unread);
        clearView = findViewById(R.id.tv_clear);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        placeholderView = findViewById(R.id.place_holder);
        setMiddleTitle(R.string.notifcation_name);
        List<NoticeForm.SystemMessage> messages = YogaDatabase.getInstance().yogaPlanDao().getAllSystemMessages(UserUtil
                .getUid());
        adapter = new SystemNoticeAdapter(context, messages);
        recyclerView.setAdapter(adapter);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        placeholderView.bindAppBarLayout(appBarLayout);
        placeholderView.hide();
        getPageSource();
    }

    @Override
    public void initData() {
        AppPrefs.putBooleanInFile(context, "notification", "sys_notice_txt", false);
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.setClickListener(this, commentLayout, thumbsLayout, fansLayout, clearView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestSystemNotices();
    }

    private void getPageSource() {
        lastCommentNotice = NoticeMessageForm.getUnreadNoticeMessage("ReceiverReplyFragment_1");
        lastThumbsNotice = NoticeMessageForm.getUnreadNoticeMessage("ThumbsUpFragment");
        lastFansNotice = NoticeMessageForm.getUnreadNoticeMessage("NewFansFragment");
        if (lastCommentNotice != null) {
            bindNoticeItem(lastCommentNotice, commentMessageView, commentTimeView,
                    commentUnreadView);
        }
        if (lastThumbsNotice != null) {
            bindNoticeItem(lastThumbsNotice, thumbsMessageView, thumbsTimeView, thumbsUnreadView);
        }
        if (lastFansNotice != null) {
            bindNoticeItem(lastFansNotice, fansMessageView, fansTimeView, fansUnreadView);
        }
        if ((commentUnreadView.getVisibility() != View.VISIBLE) &&
                (thumbsUnreadView.getVisibility() != View.VISIBLE) &&
                (fansUnreadView.getVisibility() != View.VISIBLE)) {
            AppPrefs.putBooleanInFile(context, "notification", "notice", false);
        } else {
            AppPrefs.putBooleanInFile(context, "notification", "notice", true);
        }
    }

    private void bindNoticeItem(NoticeMessage
                                        message, TextView
                                        messageView, TextView timeView, TextView unreadView) {
        bindNoticeTitle(message, messageView);
        timeView.setText(formatTime(message.messagetime));
        String unread = unreadText(message);
        if (!TextUtils.isEmpty(unread)) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText(unread);
        } else {
            unreadView.setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
        }
    }

    private void bindNoticeTitle(NoticeMessage message, TextView view) {
        if (!TextUtils.isEmpty(message.username)) {
            String messageText = TextHelper.decodeUnicodeEscapes(
                    trimLeadingWhitespace(message.action));
            String title = message.username + "  " + messageText;
            SpannableStringBuilder style = new SpannableStringBuilder(title);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color
                            .cn_textview_theme_color)), 0, message.username.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(style);
        } else {
            view.setText(message.action);
        }
    }

    private String trimLeadingWhitespace(String string) {
        if (string.startsWith(" ")) {
            string = string.replaceFirst(" ", "");
            string = trimLeadingWhitespace(string);
        }
        if (string.startsWith("\t")) {
            string = string.replaceFirst("\t", "");
            string = trimLeadingWhitespace(string);
        }
        return string;
    }

    private String formatTime(long created) {
        String time = "";
        if (created > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            time = CommonUtil.formatTimeShort(format.format(new Date(created)));
            if (time.contains("1970")) time = "";
        }
        return time;
    }

    private String unreadText(NoticeMessage message) {
        if (message.unRead == 0) return "";
        return message.unRead > 99 ? "···" : "" + message.unRead;
    }

    /**
     * 请求系统消息列表.
     */
    public void requestSystemNotices() {
        HttpParams params = new HttpParams();
        params.put("createtime", NoticeForm.SystemList.getSystemMessageTime(UserUtil.getUid()));
        params.put("size", "100");
        params.put("isnoticenew", "1");
        requestPresenter.loadNotices(params);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void onLoadingChanged(boolean visible) {
    }

    @Override
    public void onError2(ApiException error) {
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_clear:
                YogaCommonDialog.newBuilder(context)
                        .setMessageRes(R.string.cn_clear_all_sys_msg)
                        .setSubmitListener(() -> clearAllNotices())
                        .build()
                        .show();
                break;
            case R.id.cl_comment:
                if (UserUtil.requireLogin(context)) {
                    if (lastCommentNotice != null) {
                        lastCommentNotice.unRead = 0;
                        NoticeMessageForm.saveUnreadNoticeMessage(lastCommentNotice,
                                "ReceiverReplyFragment_1");
                    }
                    startActivityForResult(new Intent(context,
                            CommentNoticeActivity.class), 0);
                }
                break;
            case R.id.cl_thumbs:
                if (UserUtil.requireLogin(context)) {
                    if (lastThumbsNotice != null) {
                        lastThumbsNotice.unRead = 0;
                        NoticeMessageForm.saveUnreadNoticeMessage(lastThumbsNotice,
                                "ThumbsUpFragment");
                    }
                    startActivityForResult(new Intent(context,
                            ThumbsNoticeActivity.class), 0);
                }
                break;
            case R.id.cl_fans:
                if (UserUtil.requireLogin(context)) {
                    if (lastFansNotice != null) {
                        lastFansNotice.unRead = 0;
                        NoticeMessageForm.saveUnreadNoticeMessage(lastFansNotice,
                                "NewFansFragment");
                    }
                    startActivityForResult(new Intent(context, FansNoticeActivity.class), 0);
                }
                break;
        }
    }

    private void clearAllNotices() {
        YogaDatabase.getInstance().yogaPlanDao().deleteSystemMessages(UserUtil.getUid());
        placeholderView.showEmpty(R.drawable.img_no_msg, getString(R.string.no_sys_notice));
        clearView.setVisibility(View.GONE);
        adapter.setMessages(null);
        adapter.notifyDataSetChanged();
        AppPrefs.putBooleanInFile(context, "notification", "sys_notice", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPageSource();
    }

    @Override
    public void showNotice(NoticeForm data) {
        getPageSource();
        if (data.systemList != null && !data.systemList.getList().isEmpty()) {
            adapter.setMessages(data.systemList.getList());
            adapter.notifyDataSetChanged();
        }
        if (adapter.getItemCount() == 0) {
            placeholderView.showEmpty(R.drawable.img_no_msg, getString(R.string.no_sys_notice));
            clearView.setVisibility(View.GONE);
        } else {
            placeholderView.hide();
            clearView.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(adapter.getItemCount() == 0);
    }

    @Override
    public void showError(String message) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);
        ToastUtil.showToast(message);
    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        placeholderView.hide();
        clearView.setVisibility(View.VISIBLE);
        RxScheduler.io().createWorker()
                .schedule(() -> getSearchGroups(), 2000, TimeUnit.MILLISECONDS);
    }

    private void getSearchGroups() {
        runOnUiThread(() -> appendNextPage());
    }

    private void appendNextPage() {
        int size = adapter.getMessages().size();
        List<SystemMessage> messages = null;
        if (size == 20 || size == 40 || size == 60 || size == 80) {
            SystemMessage message = adapter.getMessages().get(adapter.getMessages().size() - 1);
            messages = YogaDatabase.getInstance().yogaPlanDao().getSystemMessagesBefore(UserUtil.getUid(),
                    message.messagetime, message.id);
            if (messages != null) {
                adapter.getMessages().addAll(messages);
                adapter.notifyDataSetChanged();
            }
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished((messages == null || messages.size() == 0));
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        requestSystemNotices();
    }

    @Override
    public void onStop() {
        super.onStop();
        List<SystemMessage> messages = adapter.getMessages();
        if (messages != null && !messages.isEmpty()) {
            for (SystemMessage message : messages) {
                message.click = true;
            }
            YogaDatabase.getInstance().yogaPlanDao().insertSystemMessages(messages);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.putBooleanInFile(context, "notification", "sys_notice", false);
    }
}
