/*
 * Shows a user's practice feedback posts as a paged, pull-to-refresh list grouped by year and
 * month, with a notebook summary header drawn in the first row. The first page comes from zipping
 * a notebook info request with a feedback page request: the notebook bean is cached in
 * NotebookManager, and only the feedback page goes on to the list. Later pages come from the
 * feedback request alone and are appended to the shared feedbackList. Month headings depend on
 * lastYearMonth, which is carried across pages. page, hasMore and lastYearMonth are reset or
 * advanced by each load, so onRefresh must reset page to 1 before loading again.
 */
package com.rendalor.h2.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.model.ZoneFeedbackPostBean;
import com.rendalor.h2.ui.notebook.NotebookDetailActivity;
import com.rendalor.h2.ui.notebook.NotebookOpenActivity;
import com.rendalor.h2.ui.notebook.NotebookRankActivity;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.util.UserSession;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class UserPracticeFeedbackActivity extends BasicActivity implements OnRefreshLoadmoreListener {
    /**
     * Next 1-based page to request. getPageParams reads it when a request is built, and it is
     * incremented only after a page arrives successfully.
     */
    private int page = 1;
    /**
     * Requested page size, also used by the hasMore test: a page of exactly this many items means
     * more may follow.
     */
    private int pageSize = 20;
    /**
     * The user whose feedback is shown, taken from the intent. It is compared with
     * UserSession.getUid() throughout to choose between own-user and visitor behavior.
     */
    private String uid;
    //用于判断是否是同一个月
    private String lastYearMonth = "";
    private SmartRefreshLayout smartRefreshLayout;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private InnerAdapter adapter;
    private LoadingHelper loadingLayout;
    /**
     * Checked by onLoadmore; set to false once a page comes back shorter than pageSize.
     */
    private boolean hasMore = true;
    //存放数据的集合
    private List<ZoneFeedbackPostBean.ZoneFeedbackBean> feedbackList = new ArrayList<>();
    /**
     * Avatar URL shown in the header when viewing another user; an empty value falls back to the
     * default user icon.
     */
    private String logoCover;

    /**
     * @param uid       用户uid
     * @param logoCover 用于显示的头像
     */
    public static Intent newIntent(final Context context, String uid, String logoCover) {
        final Intent intent = new Intent(context, UserPracticeFeedbackActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("logo_cover", logoCover);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_practice_feedback);
        bindViews();
        // The override reloads the first page whenever the login check passes and a uid is known,
        // and it returns true in every case.
        loadingLayout = new LoadingHelper(UserPracticeFeedbackActivity.this, R.id.fl_root) {
            @Override
            public boolean isUserLoggedIn() {
                boolean loginState = super.isUserLoggedIn();
                if (!loginState) {
                    return true;
                }
                if (loadingLayout != null && !TextUtils.isEmpty(uid)) {
                    loadData(true);
                }
                return true;
            }
        };
        // Without an intent there is no uid, so the empty network view is shown and the adapter,
        // layout manager and refresh listener are never set up. onResume and onFeedbackLoaded
        // check adapter for null because of this case.
        if (getIntent() == null) {
            loadingLayout.showEmptyNetworkDefault();
            return;
        } else {
            uid = getIntent().getStringExtra("uid");
            logoCover = getIntent().getStringExtra("logo_cover");
            // The subtitle depends on whether the viewed uid is the signed-in user.
            if (uid.equals(UserSession.getUid())) {
                toolbar.setSubtitle(getString(R.string.main_practice_history));
            } else {
                toolbar.setSubtitle(getString(R.string.ta_practice_history));
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new InnerAdapter();
        recyclerView.setAdapter(adapter);
        smartRefreshLayout.setEnableLoadmore(true);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        // The first load uses the full-screen loading view, since page is still 1.
        loadData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding position 0 makes the header read the notebook cache again, so whatever
        // NotebookManager holds on return is shown.
        if (adapter != null && !adapter.getItems().isEmpty()) {
            adapter.notifyItemChanged(0);
        }
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        smartRefreshLayout = findViewById(R.id.smart_refresh);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean showLoading) {
        // The full loading view appears only for the first page, and only when asked for;
        // pull-to-refresh passes false and relies on the refresh header instead.
        if (page == 1 && showLoading) {
            loadingLayout.showLoading();
        }
        // Both requests run, and zip waits for both. saveNotebookCache caches the notebook bean
        // and passes the feedback page on, so this load's list is not drawn before the cache the
        // header reads is filled. If either request fails, onLoadError runs and nothing from this
        // call is cached. The page parameters are built at call time from the current page value.
        Observable.zip(YogaHttp.get("user/notebook/info")
                        .baseUrl(ApiUrls.getApiUrl())
                        .params("visitor_uid", uid)
                        .generateObservable(NotebookBaseBean.class),
                YogaHttp.get("user/zone/getUserPracticeCourseMore")
                        .params(getPageParams())
                        .generateObservable(ZoneFeedbackPostBean.class),
                this::saveNotebookCache)
                .compose(RxScheduler.applySchedulers())
                .subscribe(this::onFeedbackLoaded,
                        throwable -> {
                            onLoadError(throwable);
                        });

    }

    /**
     * An own or empty uid fills the single base bean that the header reads as the signed-in user's
     * notebook. Any other uid is stored under that uid and read back with getBean(uid).
     */
    private ZoneFeedbackPostBean saveNotebookCache(NotebookBaseBean notebookBaseBean, ZoneFeedbackPostBean zoneFeedbackPostBean) throws Exception {
        if (TextUtils.isEmpty(uid) || uid.equals(UserSession.getUid())) {
            NotebookManager.getInstance().setBaseBean(notebookBaseBean);
        } else {
            NotebookManager.getInstance().putBean(uid, notebookBaseBean);
        }
        return zoneFeedbackPostBean;
    }

    /**
     * Only the refresh header is stopped here, and the loading helper switches to the network
     * error view.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        smartRefreshLayout.finishRefresh();
        if (loadingLayout != null) {
            loadingLayout.showEmptyNetwork(getContext().getString(R.string.net_loading_error));
        }
    }

    /**
     * Handles a first-page result. The list and lastYearMonth are reset before appending, so a
     * refresh replaces the old rows instead of adding to them, and the first item opens a new
     * month group. page then moves to 2 for the next load more.
     */
    private void onFeedbackLoaded(ZoneFeedbackPostBean item) throws Exception {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
        loadingLayout.hideLoading();
        // Example: 20 items returned with pageSize 20 sets hasMore to true. 13 items sets it to
        // false, and the next pull up marks the list finished without a request.
        hasMore = item.list.size() == pageSize;
        feedbackList.clear();
        lastYearMonth = "";
        appendItems(item.list);
        if (adapter != null) {
            adapter.setItems(feedbackList);
        }
        ++page;
    }


    /**
     * sid, page and page_size are always sent. taid is added only when viewing a user other than
     * the signed-in one, so an own or empty uid sends no taid.
     */
    private HttpParams getPageParams() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("sid", UserSession.getSid());
        httpParams.put("page", page);
        httpParams.put("page_size", pageSize);
        if (!TextUtils.isEmpty(uid) && !uid.equals(UserSession.getUid())) {
            httpParams.put("taid", CommonUtil.encryptTaId(uid));
        }
        return httpParams;
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // Fetches the page named by the current page value and appends it without clearing.
        // lastYearMonth is kept, so a month that spans two pages gets no second heading. Unlike
        // loadData, this chain uses the lifecycle transformer. A full final page means the next
        // call returns an empty list; appendItems then adds nothing, but page still advances.
        YogaHttp.get("user/zone/getUserPracticeCourseMore")
                .params(getPageParams())
                .generateObservable(ZoneFeedbackPostBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<ZoneFeedbackPostBean>() {
                    @Override
                    public void onNext(ZoneFeedbackPostBean zoneFeedbackPostBean) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                        loadingLayout.hideLoading();
                        hasMore = zoneFeedbackPostBean.list.size() == pageSize;
                        appendItems(zoneFeedbackPostBean.list);
                        if (adapter != null) {
                            adapter.setItems(feedbackList);
                        }
                        page++;
                    }

                    @Override
                    public void onError(YogaApiException exception) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                        // On failure page is left unchanged, so the next pull up asks for the same
                        // page again.
                        ToastUtil.showToast(exception.getMessage());
                    }
                });
    }

    //获取到数据之后判断是否为同一个月，分组显示
    public void appendItems(List<ZoneFeedbackPostBean.ZoneFeedbackBean> items) {
        // An empty page leaves both the list and lastYearMonth as they were.
        if (items.isEmpty()) return;
        for (final ZoneFeedbackPostBean.ZoneFeedbackBean item : items) {
            String yearMonth = item.getCreatePostYearMonth();
            // Only the first item of each run of same-month items gets date set, and bind2 shows
            // that date as the group heading. Example: months A, A, B set date on the first and
            // third items only.
            if (TextUtils.isEmpty(lastYearMonth) || !lastYearMonth.equals(yearMonth)) {
                lastYearMonth = yearMonth;
                item.date = yearMonth;
            }
            feedbackList.add(item);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // page is reset before loadData so that getPageParams asks for page 1. The load-more end
        // flag is cleared so paging can resume after a refresh.
        page = 1;
        smartRefreshLayout.setLoadmoreFinished(false);
        loadData(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // With no more pages, the footer is marked finished instead of sending a request.
        if (!hasMore) {
            smartRefreshLayout.setLoadmoreFinished(true);
        } else {
            loadMore();
        }
    }

    /**
     * Adapter over feedbackList. Each row is a feedback card, and the row at position 0 also
     * carries the notebook header.
     */
    public class InnerAdapter extends BasicAdapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createMyViewHolder(parent, viewType);
        }

        @NonNull
        public BasicViewHolder<ZoneFeedbackPostBean.ZoneFeedbackBean> createMyViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_practice_feedback, parent, false));
        }

        /**
         * The header views (llHead and its children) exist in every row's layout but are shown
         * only at position 0.
         */
        public class MyViewHolder extends BasicViewHolder<ZoneFeedbackPostBean.ZoneFeedbackBean> {
            TextView tvTime;
            TextView tvDay;
            SimpleDraweeView sdvBg;
            TextView tvDate;
            ImageView ivIcon;
            TextView tvContent;
            AttributeView attributeView;
            LinearLayout llHead;
            ConstraintLayout clNoNotebook;
            View viewNoBottom;
            CardView clHasNotebook;
            View viewHasBottom;
            SimpleDraweeView sdvAvatar;
            TextView tvNotebookStart;
            TextView tvNotebookTime;
            SimpleDraweeView ivGrade;
            TextView tvNotebookTitle;
            AttributeTextView tvNotebookRank;
            private NotebookBaseBean todayNotebook;
            private NotebookBaseBean userNotebook;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvDay = itemView.findViewById(R.id.tv_day);
                sdvBg = itemView.findViewById(R.id.sdv_bg);
                tvDate = itemView.findViewById(R.id.tv_date);
                ivIcon = itemView.findViewById(R.id.iv_icon);
                tvContent = itemView.findViewById(R.id.tv_content);
                attributeView = itemView.findViewById(R.id.view);
                llHead = itemView.findViewById(R.id.ll_head);
                clNoNotebook = itemView.findViewById(R.id.cl_no_notebook);
                viewNoBottom = itemView.findViewById(R.id.view_no_bottom);
                clHasNotebook = itemView.findViewById(R.id.cl_has_notebook);
                viewHasBottom = itemView.findViewById(R.id.view_has_bottom);
                sdvAvatar = itemView.findViewById(R.id.sdv_avatar);
                tvNotebookStart = itemView.findViewById(R.id.tv_notebook_start);
                tvNotebookTime = itemView.findViewById(R.id.tv_notebook_time);
                ivGrade = itemView.findViewById(R.id.iv_grade);
                tvNotebookTitle = itemView.findViewById(R.id.tv_notebook_title);
                tvNotebookRank = itemView.findViewById(R.id.tv_notebook_rank);
                // The notebook data is read when the holder is created. The zip in loadData
                // stores it in NotebookManager before the list arrives, so holders built after the
                // first load see the cached beans. The header reads the cache again each time it
                // is drawn, so later refreshes reach holders that already exist.
                todayNotebook = NotebookManager.getInstance().getBaseBean();
                userNotebook = NotebookManager.getInstance().getBean(uid);
            }

            @Override
            public void bind2(ZoneFeedbackPostBean.ZoneFeedbackBean item, int position) {
                // Holders are recycled, so a holder that drew the header at position 0 must hide
                // it when bound at any other position.
                if (position == 0) {
                    updateNotebookHeader();
                } else {
                    llHead.setVisibility(View.GONE);
                }
                // A non-empty date marks the first item of a month group (set by appendItems), so
                // the month heading appears once per group.
                if (TextUtils.isEmpty(item.date)) {
                    tvTime.setVisibility(View.GONE);
                } else {
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(item.date);
                }
                tvDay.setText(item.getCreatePostDay());
                tvDate.setText(item.getCreatePostYearMonth());
                tvContent.setText(item.getContent());
                ivIcon.setVisibility(View.VISIBLE);
                // feel values 1, 2 and 3 pick the bad, middle and good icons; any other value
                // hides the icon.
                if (item.getPracticeInfo().feel == 1) {
                    ivIcon.setImageResource(R.drawable.icon_feedback_bad_select);
                } else if (item.getPracticeInfo().feel == 2) {
                    ivIcon.setImageResource(R.drawable.icon_feedback_middle_select);
                } else if (item.getPracticeInfo().feel == 3) {
                    ivIcon.setImageResource(R.drawable.icon_feedback_good_select);
                } else {
                    ivIcon.setVisibility(View.GONE);
                }
                String url = item.getImgUrl();
                // Without an image, the day and date use the normal theme colors. With a
                // background image they switch to white, and the AttributeView is shown along with
                // the image.
                if (url.isEmpty()) {
                    sdvBg.setVisibility(View.GONE);
                    attributeView.setVisibility(View.GONE);
                    tvDay.setTextColor(itemView.getContext().getResources().getColor(R.color.cn_textview_theme_color));
                    tvDate.setTextColor(itemView.getContext().getResources().getColor(R.color.cn_textview_remind_color));
                } else {
                    sdvBg.setVisibility(View.VISIBLE);
                    attributeView.setVisibility(View.VISIBLE);
                    FrescoImageLoader2.setImageUri(sdvBg, url);
                    tvDay.setTextColor(itemView.getContext().getResources().getColor(R.color.cn_white_base_color));
                    tvDate.setTextColor(itemView.getContext().getResources().getColor(R.color.cn_white_base_color));
                }
                // Listeners are set on every bind so they refer to the item bound now, replacing
                // those from earlier bindings of this holder.
                ViewClickHelper.setOnClickListener(v -> onItemClick(item, v), itemView);
                ViewClickHelper.setOnClickListener(v -> onOpenNotebookClick(v), clNoNotebook);
                ViewClickHelper.setOnClickListener(v -> onDetailClick(v), clHasNotebook);
                ViewClickHelper.setOnClickListener(v -> onRankClick(v), tvNotebookRank);
            }

            private void onItemClick(final ZoneFeedbackPostBean.ZoneFeedbackBean item, View v) throws Exception {
                openTopicDetail(item);
            }

            private void onOpenNotebookClick(View v) throws Exception {
                startActivitySafely(NotebookOpenActivity.createIntent(getContext2()));
            }

            private void onDetailClick(View v) throws Exception {
                // Opens the notebook detail for the viewed uid, whether that is the signed-in user
                // or another user.
                startActivitySafely(NotebookDetailActivity.createVisitorIntent(getContext2(), uid));
            }

            private void onRankClick(View v) throws Exception {
                startActivitySafely(NotebookRankActivity.newIntent(getContext2()));
            }

            private void updateNotebookHeader() {
                // Both beans are read fresh from NotebookManager each time the header is drawn, so
                // results cached by a later loadData are shown.
                todayNotebook = NotebookManager.getInstance().getBaseBean();
                userNotebook = NotebookManager.getInstance().getBean(uid);
                // The signed-in user's header comes from the base bean: it is hidden when no bean
                // is cached, and otherwise shows either an open-notebook card or a prompt to open
                // one. Another user's header is shown only when their notebook is open.
                if (uid.equals(UserSession.getUid())) {
                    if (todayNotebook == null) {
                        llHead.setVisibility(View.GONE);
                        return;
                    }
                    tvNotebookRank.setVisibility(todayNotebook.isRankShow() ? View.VISIBLE : View.GONE);
                    llHead.setVisibility(View.VISIBLE);
                    if (todayNotebook.isOpen()) {
                        clNoNotebook.setVisibility(View.GONE);
                        clHasNotebook.setVisibility(View.VISIBLE);
                        FrescoImageLoader2.setImageUri(sdvAvatar, UserSession.getCurrentUser().logo.small);
                        FrescoImageLoader2.setResImage(ivGrade, R.drawable.bg_notebook_grade);
                        // The start date is formatted as yyyy.M.d, and the suffix differs by
                        // whether any days have been recorded.
                        String start = String.format(todayNotebook.isDayNotZero() ? "%s开始" : "%s开始记录", CommonUtil.formatTimestamp(todayNotebook.join_time, "yyyy.M.d"));
                        tvNotebookStart.setText(start);
                        if (todayNotebook.isDayNotZero()) {
                            SpannableStringBuilder str = new SpannableStringBuilder("已记录 " + todayNotebook.total_record_day_num + " 天");
                            // The span enlarges only the day count. The prefix 已记录 plus a space is
                            // 4 characters, so for a count of "12" the span covers indices 4 to 6.
                            str.setSpan(new AbsoluteSizeSpan(getResources2().getDimensionPixelSize(R.dimen.dp_16)), 4, todayNotebook.total_record_day_num.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvNotebookTime.setText(str);
                        } else {
                            tvNotebookTime.setText("");
                        }
                        // The bottom spacer is shown only when the rank link is hidden. The
                        // not-open card follows the same rule with viewNoBottom.
                        viewHasBottom.setVisibility(todayNotebook.isRankShow() ? View.GONE : View.VISIBLE);
                    } else {
                        clNoNotebook.setVisibility(View.VISIBLE);
                        clHasNotebook.setVisibility(View.GONE);
                        viewNoBottom.setVisibility(todayNotebook.isRankShow() ? View.GONE : View.VISIBLE);
                    }
                } else {
                    // Another user's header stays hidden when there is no cached bean for that uid
                    // or when their notebook is not open.
                    if (userNotebook == null || !userNotebook.isOpen()) {
                        llHead.setVisibility(View.GONE);
                        return;
                    }
                    tvNotebookRank.setVisibility(userNotebook.isRankShow() ? View.VISIBLE : View.GONE);
                    viewHasBottom.setVisibility(userNotebook.isRankShow() ? View.GONE : View.VISIBLE);
                    llHead.setVisibility(View.VISIBLE);
                    if (userNotebook.isOpen()) {
                        clNoNotebook.setVisibility(View.GONE);
                        clHasNotebook.setVisibility(View.VISIBLE);
                        tvNotebookTitle.setText("瑜伽日记");
                        // The avatar comes from the intent's logo cover rather than the session,
                        // since the notebook shown belongs to another user.
                        if (TextUtils.isEmpty(logoCover)) {
                            FrescoImageLoader2.setResImage(sdvAvatar, R.drawable.icon_user_default);
                        } else {
                            FrescoImageLoader2.setImageUri(sdvAvatar, logoCover);
                        }
                        FrescoImageLoader2.setResImage(ivGrade, R.drawable.bg_notebook_grade);
                        String start = String.format(userNotebook.isDayNotZero() ? "%s开始" : "%s开始记录", CommonUtil.formatTimestamp(userNotebook.join_time, "yyyy.M.d"));
                        tvNotebookStart.setText(start);
                        if (userNotebook.isDayNotZero()) {
                            SpannableStringBuilder str = new SpannableStringBuilder("已记录 " + userNotebook.total_record_day_num + " 天");
                            str.setSpan(new AbsoluteSizeSpan(getResources2().getDimensionPixelSize(R.dimen.dp_16)), 4, userNotebook.total_record_day_num.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvNotebookTime.setText(str);
                        } else {
                            tvNotebookTime.setText("");
                        }
                    }
                }
            }
        }

        /**
         * 前往帖子详情
         */
        private void openTopicDetail(final ZoneFeedbackPostBean.ZoneFeedbackBean item) {
            // postId is passed as a string, and the user level and topic type go along as extras
            // for TopicDetailsActivity.
            String postId = item.getPostId() + "";
            Intent intent = new Intent(context, TopicDetailsActivity.class);
            intent.putExtra("EXTRA_USER_LEVEL", item.getUser_level_info().user_level);
            intent.putExtra("postId", postId);
            intent.putExtra("topictype", 4);
            context.startActivity(intent);
        }
    }
}
