/*
 * Shows the detail page for one course session: a collapsing header with cover, stats and badges,
 * a tabbed list of actions, plan, topics and feedback entries, and a bottom bar for joining,
 * leaving, Yobi exchange or VIP offers. onCreate binds views and wires listeners, then reads the
 * session id from the intent and asks a SessionPresenter, built with this activity as its view,
 * for the session and its topics. The load callbacks store results in fields (session,
 * wechatDiversion, actions, planActionBean, topics), and refreshSessionViews and refreshActionList
 * read those fields to redraw the header and list. The tab strip and RecyclerView stay in sync in
 * both directions through SessionItemsHelper's index maps. Child screens report back through
 * onActivityResult, keyed by request code, to reload data, refresh downloads or update a topic.
 */
package com.rendalor.cn.module.course.session;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.DataView;
import com.rendalor.cn.callback.ItemClickListener;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.analytics.AnalyticsBlockTracker;
import com.rendalor.cn.components.fresco.ImageLoader;
import com.rendalor.cn.components.onekeyshare.OneKeyShare;
import com.rendalor.cn.components.onekeyshare.ShareChannelHelper;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.components.yogahttp.YogaHttpUrls;
import com.rendalor.cn.manager.UserConfigManager;
import com.rendalor.cn.manager.YogaJumpHelper;
import com.rendalor.cn.model.bean.Action;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.MediaBean;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.SessionFeedbackTopicSpace;
import com.rendalor.cn.model.bean.SessionSpace;
import com.rendalor.cn.model.bean.TaskConfigForm;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity;
import com.rendalor.cn.module.course.play.SessionPlayActivity;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppPreferences;
import com.rendalor.cn.utils.ChoiceDialogHelper;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.GrowthValueView;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.dialog.VipDialogHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingView;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.dialog.YobiExchangeFragment;
import com.rendalor.h2.components.download.DownloadManager2;
import com.rendalor.h2.components.download.SessionDownloadView;
import com.rendalor.h2.components.observer.HttpObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.model.SessionPlanActionBean;
import com.rendalor.h2.model.UploadData;
import com.rendalor.h2.model.VipInviteConfig;
import com.rendalor.h2.model.WechatDiversion;
import com.rendalor.h2.model.YobiExchangeResult;
import com.rendalor.h2.ui.user.yobi.YobiExchangeSuccessActivity;
import com.rendalor.h2.util.PrefUtil;
import com.rendalor.h2.util.TopicHelper;
import com.rendalor.h2.util.UserSessionUtil;
import com.rendalor.h2.util.sensor.SensorEventTracker;
import com.rendalor.h2.util.sensor.SensorSourceUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.PlanSessionNewGuideView;
import com.rendalor.h2.widget.TabAlphaOnOffsetChangedListener;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.h2.widget.TopLinearSmoothScroller;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.model.YogaResult;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class SessionDetailNewActivity extends BasicActivity implements DataView<Object>,
        SessionDetailView, ClickBinder.ClickHandler<View>, SessionDownloadView.DownloadListener {

    // Views
    private ImageView backButton;
    /**
     * Toolbar title, filled with the session title on each header refresh.
     */
    private TextView titleText;
    /**
     * Opens the leave menu; refreshSessionViews shows it only while the session status is 1, so
     * only a joined session can be left.
     */
    private ImageView moreButton;
    private ImageView shareButton;
    /**
     * Shown only when wechatDiversion has an available session-detail entry; its click jumps to
     * that entry's link.
     */
    private ImageView wechatDiversionButton;
    private PagerSlidingTabStrip tabStrip;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private SimpleDraweeView coverImage;
    private TextView courseTitleText;
    private ImageView vipIcon;
    private ImageView xmIcon;
    private ImageView controlIcon;
    private TextView remainNumText;
    private TextView courseTimeText;
    private TextView levelText;
    private TextView caloriesText;
    private TextView caloriesUnitText;
    private TextView countText;
    private TextView completedCountText;
    private RecyclerView actionRecyclerView;
    private SimpleDraweeView wechatTipsImage;
    private SessionDownloadView downloadView;
    private SessionBottomView bottomView;
    private GrowthValueView growthValueView;
    private TextView xmTimelineText;
    /**
     * Made visible once per user id by onSessionLoaded, keyed by a preference flag.
     */
    private PlanSessionNewGuideView newGuideView;
    private ConstraintLayout vipRightsLayout;
    private TextView vipContentText;
    private TextView countUnitText;

    // Data
    private SessionActionAdapter actionAdapter;
    private Session session;
    /**
     * Diversion config delivered with the session; null hides the button and the bubble tip.
     */
    private WechatDiversion wechatDiversion;
    /**
     * Topic last opened from the list; onActivityResult for request 101 applies the returned thumb
     * state to it.
     */
    private Topic currentTopic;
    /**
     * Re-read on each header refresh and passed as guide content to the VIP dialog builder when
     * non-null.
     */
    private NewUserVipInfo.RemindInfo remindInfo;

    /**
     * Set when a tab tap starts a smooth scroll and cleared when the list goes idle, so the scroll
     * listener does not move the tab highlight through each section the list passes on its way.
     */
    private boolean isProgrammaticScroll;
    /**
     * Analytics source type read at startup; copied into session.actionSource and sent with the
     * first page-view event.
     */
    private int sourceType;
    /**
     * Parsed from the "id" string extra; stays 0 when no intent is present, and every load, report
     * and status request uses it.
     */
    private int sessionId;
    /**
     * Whether the list includes the SessionSpace item; refreshSessionViews sets it from the join
     * status and tapping that item clears it.
     */
    private boolean showSpaceItem = true;

    /**
     * Action list from the loaded session; passed with the other fields to SessionItemsHelper when
     * items and tab titles are rebuilt.
     */
    private List<Action> actions;
    private List<Topic> topics;
    private SessionPlanActionBean planActionBean;
    private String[] leaveOptions;
    /**
     * Tab titles from the last list rebuild; selectLastTabAtBottom uses its size to find the last
     * tab.
     */
    private ArrayList<String> titleList = new ArrayList<>();

    private LoadingView loadingView;
    private SessionPresenter presenter;

    // Animation for XM timeline
    private Animation translateAnimation;

    private static final String PARAM_TYPE = "type";
    private static final String PARAM_OBJ_ID = "objId";
    private static final int TYPE_DETAIL = 103;

    /**
     * Makes sure the page-view event fires only once, although onSessionLoaded runs again on every
     * reload after login, exchange or topic creation.
     */
    private boolean hasReported = false;
    /**
     * Stays set after the expired dialog is built, so that dialog appears at most once per
     * activity instance.
     */
    private YobiExchangeFragment yobiFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before listeners touch them, and initListeners
        // creates loadingView before initData starts the loads that show or hide it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_session_new_detail);
        bindViews();
        initListeners();
        bindListeners();
        initData();
    }

    private void initListeners() {
        // Title fading is turned off; the listener is used here only for its alpha callback, which
        // reports 1 once the header is fully collapsed.
        TabAlphaOnOffsetChangedListener listener = new TabAlphaOnOffsetChangedListener(toolbar, collapsingToolbar).setFadeTitle(false);
        appBarLayout.addOnOffsetChangedListener(listener);
        listener.setOnAlphaChangedListener(new TabAlphaOnOffsetChangedListener.OnAlphaChangedListener() {
            @Override
            public void onAlphaChanged(float percent) {
                if (percent >= 1) {
                    showWechatTips();
                }
            }

            private void showWechatTips() {
                if (wechatDiversion == null
                        || !wechatDiversion.getSessionDetail().available(true)) {
                    return;
                }

                // 气泡提示只显示一次
                if (!PrefUtil.getBoolean("wechat_diversion_tips", true)) {
                    return;
                }

                PrefUtil.putBoolean("wechat_diversion_tips", false);
                wechatTipsImage.setVisibility(View.VISIBLE);
                // The three values are spread evenly over 4000 ms, so the bubble stays fully
                // opaque for the first 2 s and fades to transparent over the last 2 s.
                ObjectAnimator animator = ObjectAnimator.ofFloat(wechatTipsImage, View.ALPHA, 1f, 1f, 0f);
                animator.setDuration(4000);
                animator.start();
            }
        });
        loadingView = new LoadingView(SessionDetailNewActivity.this, R.id.coordinator_layout) {
            @Override
            public boolean onRetry() {
                // A reload happens only when the base retry logic agrees; true is returned either
                // way, so the retry is always treated as handled.
                if (super.onRetry()) {
                    if (SessionDetailNewActivity.this.loadingView == null) return true;
                    SessionDetailNewActivity.this.loadSessionAndTopics();
                }
                return true;
            }
        };
    }

    private void bindListeners() {
        // Clicks on these four views are all routed to accept(View), which switches on the view
        // id.
        ClickBinder.bind(this,
                wechatDiversionButton, shareButton, moreButton, backButton);

        tabStrip.setOnTabListener(this::scrollToTabPosition);

        bottomView.setOnBottomActionListener(new SessionBottomView.ActionListener() {
            @Override
            public void onRemindVip() {
                AnalyticsUtil.trackClick("174", 238, sessionId, "", 0);
                ActivityRouter.openSession(context, 1, 0, 0, false, 1, false);
            }

            @Override
            public void onYobiExchange() {
                AnalyticsUtil.trackClick("174", 239, sessionId, "", 0);
                showYobiExchangeDialog();
            }

            @Override
            public void onJoinSession() {
                handleBottomAction(1);
            }

            @Override
            public void onTryFreeSee() {
                // The free preview needs a logged-in user and a non-empty preview_url; otherwise
                // the tap only records nothing or stops silently.
                if (!UserSessionUtil.isLoggedIn(context)) return;

                if (session == null) return;
                AnalyticsUtil.trackClick(session.getPageName(), 289, session.sessionId, "", 0);

                if (!TextUtils.isEmpty(session.preview_url)) {
                    ActivityRouter.openWebPage(context, session.title, session.preview_url, "", "", 1, null, null, 0, 0, 0, "", null, 0, false);
                }
            }
        });

        actionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Ignores scroll events caused by a tab tap, so the tapped tab stays highlighted
                // while the list moves.
                if (isProgrammaticScroll) return;

                LinearLayoutManager layoutManager = (LinearLayoutManager) actionRecyclerView.getLayoutManager();
                if (layoutManager == null) return;

                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem < 0) return;

                // itemToTab maps list positions to tab indexes; for example with itemToTab [0, 0,
                // 1, 1, 2] and item 3 first visible, tab 1 is highlighted. Positions past the map
                // leave the tab unchanged.
                if (firstVisibleItem < SessionItemsHelper.itemToTab.size()) {
                    SessionDetailNewActivity.this.tabStrip.setTxtTabPosition(SessionItemsHelper.itemToTab.get(firstVisibleItem), false);
                }
                // Runs after the mapping so that, once the list can scroll no further, the last
                // tab wins even when its section never reaches the top.
                SessionDetailNewActivity.this.selectLastTabAtBottom();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle is the point where a tab-driven smooth scroll ends, so normal scroll-to-tab
                // tracking resumes from here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SessionDetailNewActivity.this.isProgrammaticScroll = false;
                }
                SessionDetailNewActivity.this.selectLastTabAtBottom();
            }
        });
    }

    /**
     * Reports a view of this session to the server with type 103 and the session id as object id;
     * the response is not used.
     */
    private void requestDetail() {
        HttpParams params = new HttpParams();
        params.put(PARAM_TYPE, TYPE_DETAIL);
        params.put(PARAM_OBJ_ID, sessionId);

        YogaHttpCommonRequest.reportView(params);
    }

    public void selectLastTabAtBottom() {
        if (actionRecyclerView == null || isProgrammaticScroll) {
            return;
        }

        // canScrollVertically(1) 表示是否还能向下滚动
        // 如果不能向下滚动，说明已经到底
        if (!actionRecyclerView.canScrollVertically(1)) {
            // At the bottom the last tab is chosen; with four titles that is index 3. With an
            // empty list this passes -1.
            tabStrip.setTxtTabPosition(titleList.size() - 1, false);
        }
    }

    public void scrollToTabPosition(int position) {
        // The flag is set before the scroll starts so the first onScrolled events are already
        // ignored; it is cleared in onScrollStateChanged when the list goes idle.
        isProgrammaticScroll = true;
        // Collapses the header so the target section has room near the top of the screen.
        appBarLayout.setExpanded(false);
        if (actionRecyclerView == null) return;

        int targetPosition = 0;
        // tabToItem maps a tab index to its first list position; an index past the map falls back
        // to position 0.
        if (position < SessionItemsHelper.tabToItem.size()) {
            targetPosition = SessionItemsHelper.tabToItem.get(position);
        }

        actionRecyclerView.smoothScrollToPosition(targetPosition);
    }

    private void initData() {
        // Menu entries for the more button; only index 0 leads to the leave dialog.
        leaveOptions = getResources().getStringArray(R.array.cn_leave_session_array);
        presenter = new SessionPresenter(this, getLifecycleTransformer(), lifecycle());

        // Must run before the list setup and loads, since they all use sessionId.
        readIntentAndLoad();

        // The adapter has to exist before loading, because refreshActionList returns early without
        // it.
        setupActionList();
        loadSessionAndTopics();

        YogaHttpCommonRequest.refreshConfig(new String[]{"user_slice"});
    }

    private void readIntentAndLoad() {
        sourceType = SensorSourceUtil.getInstance().getSourceType();
        Intent intent = getIntent();

        if (intent != null) {
            String idStr = intent.getStringExtra("id");
            sessionId = CommonUtils.toInt(idStr);
            requestDetail();
        }
    }

    private void setupActionList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                TopLinearSmoothScroller topLinearSmoothScroller = new TopLinearSmoothScroller(SessionDetailNewActivity.this.context);
                topLinearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(topLinearSmoothScroller);
            }
        };

        actionRecyclerView.setLayoutManager(layoutManager);
        actionAdapter = new SessionActionAdapter(this);
        actionAdapter.setDownloadListener(this);
        actionAdapter.setOnTopicActionListener((topic, action) -> onTopicAction(topic, action));
        actionRecyclerView.setAdapter(actionAdapter);
    }

    /**
     * action 0 opens the topic details; action 1 opens the same page with the softInput extra set
     * to 1. Both use request code 101 so the returned thumb state can be applied to currentTopic.
     * Other values only record the click.
     */
    private void onTopicAction(Topic topic, int action) {
        if (topic == null || session == null) return;

        // Analytics needs the post id as an int; it is converted from the topic's postId string.
        AnalyticsUtil.trackClick(session.getPageName(), 213, CommonUtils.toInt(topic.postId), "", 0);
        currentTopic = topic;
        SensorEventTracker.getInstance().trackTopic(1, "" + sessionId);

        if (action == 0) {
            Intent intent = new Intent(getContext(), TopicDetailsActivity.class);
            intent.putExtra("postId", topic.postId);
            intent.putExtra("topictype", 4);
            startActivityForResult(intent, 101);
        } else if (action == 1) {
            Intent intent = new Intent(getContext(), TopicDetailsActivity.class);
            intent.putExtra("postId", topic.postId);
            intent.putExtra("topictype", 4);
            intent.putExtra("softInput", 1);
            startActivityForResult(intent, 101);
        }
    }

    private void loadSessionAndTopics() {
        // The session and its topics are requested separately, so their callbacks can arrive in
        // either order; refreshActionList waits until session is set.
        presenter.loadSession(sessionId, true);
        presenter.loadTopics(sessionId, true);
    }

    @Override
    public void hideLoading() {
        if (loadingView == null) {
            return;
        }
        loadingView.hide();
    }

    @Override
    public void showLoadError(YogaApiException exception) {
        if (loadingView == null) {
            return;
        }

        // Content is shown first, and the error view only replaces it when the list has no items,
        // so a failed refresh keeps data already on screen.
        loadingView.showContent();
        if (actionAdapter != null && actionAdapter.getItemCount() <= 0) {
            loadingView.showError(exception.getMessage());
        }
    }

    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                if (session == null) return;
                String title = session.title;
                // The share text is built around the session title; the share link comes from
                // session.shareUrl with 4 as the second argument.
                String info = "瑜伽达人正在####练习【" + title + "】，和我们一起来见证蜕变吧！@@@@";

                new OneKeyShare(this, title, info, session.logo_top, YogaHttpUrls.buildShareUrl(session.shareUrl, 4), false) {
                    @Override
                    public void onShared(String shareType) {
                        super.onShared(shareType);
                        // A completed share is reported as event 0, which tracks the share with
                        // the chosen channel type.
                        SessionDetailNewActivity.this.reportShare(0, shareType, 1);
                    }
                }.show();
                break;
            case R.id.iv_more:
                if (leaveOptions == null) return;
                new ChoiceDialogHelper(this).show(leaveOptions, new ItemClickListener() {
                    @Override
                    public void onItem(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            showLeaveDialog();
                        }
                    }
                });
                break;
            case R.id.iv_wechat_diversion:
                // The same availability check that decides the button's visibility is repeated
                // here before jumping.
                if (wechatDiversion == null || !wechatDiversion.getSessionDetail().available(true)) {
                    return;
                }
                YogaJumpBean.jump(getContext(), wechatDiversion.getSessionDetail().getLink());
                break;
        }
    }

    /**
     * Confirming calls onLeaveConfirmed, which submits status 2 through handleBottomAction; cancel
     * does nothing.
     */
    private void showLeaveDialog() {
        YogaCommonDialog dialog = new YogaCommonDialog.Builder(this)
                .message(getString(R.string.cn_session_leave_text))
                .negativeButton(getString(R.string.cancel))
                .positiveButton(getString(R.string.confirm))
                .onPositive(this::onLeaveConfirmed)
                .build();

        if (dialog != null) {
            dialog.show();
        }
    }

    private void onLeaveConfirmed() {
        handleBottomAction(2);
    }

    /**
     * actionType 1 joins and actionType 2 leaves; both need a loaded session and a logged-in user.
     * Joining also needs session.available(), otherwise the VIP dialog (type 0) is shown instead
     * of sending a request. Any other value does nothing.
     */
    private void handleBottomAction(int actionType) {
        if (session == null) return;

        if (!UserSessionUtil.checkLogin(context, this)) {
            return;
        }

        if (actionType == 1) {
            if (session.available()) {
                submitSessionAction(actionType);
            } else {
                showVipDialog(0);
            }
        } else if (actionType == 2) {
            submitSessionAction(actionType);
        }
    }

    /**
     * Shows progress, sends the new status for sessionId, and only on success updates the local
     * session; on failure the server message is shown as a toast and the local status is
     * unchanged.
     */
    private void submitSessionAction(int status) {
        showProgress(true);
        YogaHttpCommonRequest.updateSessionStatus(getLifecycleTransformer(), sessionId, status, new HttpObserver() {
            @Override
            public void onNext(Object res) {
                super.onNext(res);
                SessionDetailNewActivity.this.showProgress(false);
                SessionDetailNewActivity.this.updateStatus(status);
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                SessionDetailNewActivity.this.showProgress(false);
                ToastUtil.show(e.getMessage());
            }
        });
    }

    /**
     * Applies a status the server has accepted: stores it on the session, then redraws the header
     * and list, which depend on status 1 for the more button and the space item.
     */
    private void updateStatus(int status) {
        if (session == null) return;

        if (status == 1) {
            if (downloadView != null) {
                // After joining, the download view is told so it can update its state.
                downloadView.onJoined();
            }
            // 设置结果标志
            setResult(RESULT_OK);
        }

        session.status = status;
        refreshSessionViews();
        refreshActionList();

        // The preview event is tracked after the status change when the session reports that its
        // preview should show.
        if (session != null && session.isShowPreview()) {
            AnalyticsUtil.trackPreview(2, session.getPageName(), session.sessionId + "");
        }
    }

    /**
     * Redraws the toolbar and header from session and wechatDiversion. The status block must run
     * before the bubble margin is set, since the margin depends on the more button's visibility.
     */
    private void refreshSessionViews() {
        remindInfo = CommonUtils.getRemindInfo(1);

        if (session == null) return;

        titleText.setText(session.title);

        // Trial sessions hide the share button.
        if (session.is_trial) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }

        if (wechatDiversion != null && wechatDiversion.getSessionDetail().available(true)) {
            wechatDiversionButton.setVisibility(View.VISIBLE);
            ImageLoader.load(wechatTipsImage, wechatDiversion.getSessionDetail().bubbleImage);
        } else {
            wechatDiversionButton.setVisibility(View.GONE);
        }

        if (session.status == 1) {
            showSpaceItem = false;
            moreButton.setVisibility(View.VISIBLE);
        } else {
            showSpaceItem = true;
            moreButton.setVisibility(View.GONE);
        }

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) wechatTipsImage.getLayoutParams();
        // With the more button visible the bubble is moved left by the dp_30 dimension so it does
        // not cover that button; otherwise the margin is 0.
        layoutParams.rightMargin = moreButton.getVisibility() == View.VISIBLE
                ? (int) getResources().getDimension(R.dimen.dp_30)
                : 0;
        wechatTipsImage.setLayoutParams(layoutParams);

        // The values are read as floats so the division keeps its fraction; for example width 16
        // and height 9 give 1.78 instead of the integer 1.
        float coverWidth = getResources().getInteger(R.integer.session_detail_cover_width);
        float coverHeight = getResources().getInteger(R.integer.session_detail_cover_height);
        coverImage.setAspectRatio(coverWidth / coverHeight);
        // The cover URL is resized to the same integer width and height used for the aspect ratio.
        ImageLoader.load(coverImage, CommonUtils.resizeImageUrl(session.logo_top, (int) coverWidth, (int) coverHeight));

        courseTitleText.setText(session.title);
        courseTimeText.setText(session.getDisplayDurationUnit(null));
        levelText.setText(session.getLevelTitle());
        levelText.setVisibility(TextUtils.isEmpty(session.getLevelTitle()) ? View.GONE : View.VISIBLE);
        caloriesText.setText(session.calorie + "");
        countText.setText(session.downloads + "");

        // The completed count shows only after at least one practice; at 0 it is hidden.
        if (session.practice_times > 0) {
            completedCountText.setVisibility(View.VISIBLE);
            completedCountText.setText(String.format(getString(R.string.practice_circle), session.practice_times + ""));
        } else {
            completedCountText.setVisibility(View.GONE);
        }

        // content_type 2 hides the calories value and its unit.
        if (session.content_type == 2) {
            caloriesText.setVisibility(View.GONE);
            caloriesUnitText.setVisibility(View.GONE);
        } else {
            caloriesText.setVisibility(View.VISIBLE);
            caloriesUnitText.setVisibility(View.VISIBLE);
        }

        boolean isVip = SessionHelper.isVipMember(session.member_level);
        vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);

        // When the XM icon applies it takes precedence and hides the VIP icon set just above; the
        // VIP rights row below still follows isVip.
        boolean isXM = session.showXmIcon();
        xmIcon.setVisibility(isXM ? View.VISIBLE : View.GONE);
        if (isXM) {
            vipIcon.setVisibility(View.GONE);
        }

        controlIcon.setVisibility(session.isControl ? View.VISIBLE : View.GONE);

        // Passes the session to the download view with this activity as its listener.
        downloadView.bind(session, this);

        showGrowthValue();
        updateXmTimeline();
        bottomView.setSession(session);

        vipRightsLayout.setVisibility(isVip ? View.VISIBLE : View.GONE);
        // The rights row is rebound on every refresh; clicks go to onVipButtonClick.
        ClickBinder.bind(view -> onVipButtonClick(view), vipRightsLayout);

        // An operate link sets the row text to its title and shows the download count; else a VIP
        // user gets the rights text; else, when the session shows VIP, the download count moves
        // into the text and the count views are hidden. If none applies, the text is left as it
        // was.
        if (session.getDetailPageOperate() != null) {
            countText.setVisibility(View.VISIBLE);
            countUnitText.setVisibility(View.VISIBLE);
            vipContentText.setText(session.getDetailPageOperate().getLinkInfo().link_title);
        } else if (UserSessionUtil.getUserInfo() != null && UserSessionUtil.getUserInfo().userIsVip()) {
            vipContentText.setText(vipContentText.getContext().getString(R.string.vip_rights_text_session));
        } else if (session.isShowVip()) {
            countText.setVisibility(View.GONE);
            countUnitText.setVisibility(View.GONE);
            vipContentText.setText(String.format(getString(R.string.no_vip_rights_text_session), session.downloads));
        }
    }

    /**
     * Whenever the session has an operate link, VIP or not, the tap records the click and jumps to
     * that link; only a non-VIP user without one is sent to the session route with this session
     * id. The VIP source 30108 is set before either jump.
     */
    private void onVipButtonClick(View view) throws Exception {
        if (UserSessionUtil.getUserInfo() != null && UserSessionUtil.getUserInfo().userIsVip()) {
            if (session.getDetailPageOperate() != null) {
                VipSourceUtil.getInstance().setSource(30108, "");
                AnalyticsUtil.trackClick("176", 408, CommonUtils.toInt(session.getDetailPageOperate().getLinkInfo().link_content), session.getDetailPageOperate().getLinkInfo().link_content, session.getDetailPageOperate().getLinkInfo().link_type);
                YogaJumpBean.jump(getContext(), session.getDetailPageOperate().getLinkInfo());
            }
        } else {
            if (session.getDetailPageOperate() != null) {
                VipSourceUtil.getInstance().setSource(30108, "");
                AnalyticsUtil.trackClick("176", 408, CommonUtils.toInt(session.getDetailPageOperate().getLinkInfo().link_content), session.getDetailPageOperate().getLinkInfo().link_content, session.getDetailPageOperate().getLinkInfo().link_type);
                YogaJumpBean.jump(getContext(), session.getDetailPageOperate().getLinkInfo());
            } else {
                VipSourceUtil.getInstance().setSource(30108, "");
                AnalyticsUtil.trackClick("174", 408, 0, "", 0);
                ActivityRouter.openSession(getContext(), 2, session.sessionId, 0, false, 0, false);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showGrowthValue() {
        // The first-completion growth hint appears only when that task exists in the config and
        // the user has not yet completed a course.
        TaskConfigForm.TaskConfig task = TaskConfigForm.getTask("complete_course_first_time");
        if (task != null && !UserConfigManager.getSettings().isCourseFirstDone()) {
            String text = getResources().getString(R.string.first_complete_practice);
            growthValueView.show(text, task.growth_value, "complete_course_first_time");
        }
    }

    /**
     * Called only from refreshSessionViews after its null check, so session is non-null here. The
     * timeline shows only for XM sessions with non-zero start and end times that both format to
     * non-empty dates.
     */
    private void updateXmTimeline() {
        if (!session.showXmIcon() || session.free_limit_start_time == 0 || session.free_limit_end_time == 0) {
            xmTimelineText.setVisibility(View.GONE);
            translateAnimation = null;
        } else {
            // The stored times are in seconds and are multiplied by 1000L to give milliseconds;
            // for example 1000 becomes 1000000 ms, and the long literal keeps large values from
            // overflowing int.
            String start = CommonUtils.formatDate(session.free_limit_start_time * 1000L);
            String end = CommonUtils.formatDate(session.free_limit_end_time * 1000L);
            if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                xmTimelineText.setVisibility(View.GONE);
                translateAnimation = null;
            } else {
                xmTimelineText.setVisibility(View.VISIBLE);
                xmTimelineText.setText(String.format(getResources().getString(R.string.xm_timeline), start, end));

                // Starts the animation only when none is running, so repeated header refreshes do
                // not restart it; hiding the text clears the field so a later showing starts it
                // again.
                if (translateAnimation == null) {
                    translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_translate_4);
                    xmTimelineText.startAnimation(translateAnimation);
                }
            }
        }
    }

    @Override
    public void startMeditationPlay(String meditationId) {
        if (session == null) return;
        if (TextUtils.isEmpty(meditationId)) return;

        // Play screens use request code 2; onActivityResult then refreshes downloads, counts
        // completions, or queues a download.
        Intent intent = MeditationSessionPlayActivity.createIntent(context, meditationId, 1, session);
        startActivityForResult(intent, 2);
    }

    /**
     * Sends a learning record and, when the response parses with status "success", adds the earned
     * points to the locally stored total. Only record type 3 shows a message: a points toast when
     * points were earned, or the server's description otherwise.
     */
    private void uploadLearnRecord(int recordType, int objId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put(PARAM_TYPE, recordType + "");
        params.put(PARAM_OBJ_ID, String.valueOf(objId));

        YogaHttpCommonRequest.uploadRecord(getLifecycleTransformer(), params, new HttpObserver() {
            @Override
            public void onNext(Object yogaResult) {
                YogaResult result = (YogaResult) yogaResult;
                // The raw result string is parsed into UploadData; a null parse result skips the
                // points update.
                UploadData data = GsonUtil.parseJson(result.getResult(), UploadData.class);

                if (data != null && "success".equals(data.getStatus())) {
                    int getPoints = data.getPoints();
                    int newScore = UserConfigManager.getSettings().getPoints() + getPoints;
                    UserConfigManager.getSettings().setPoints(newScore);

                    if (recordType == 3) {
                        if (getPoints > 0) {
                            CommonUtils.showPointsToast(result.getError_desc(), "+" + getPoints);
                        } else {
                            ToastUtil.show(result.getError_desc());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onSessionLoaded(Session session, WechatDiversion diversion) {
        // loadingView is created in initListeners before any load starts; content is shown before
        // the fields are filled.
        if (loadingView == null) return;
        loadingView.showContent();

        // The fields are set before the refresh calls because refreshSessionViews and
        // refreshActionList read them, not the parameters.
        actions = session.getActions();
        this.session = session;
        this.wechatDiversion = diversion;

        // Yobi remain is checked on each load, which can open the expired dialog.
        updateYobiRemain();
        refreshSessionViews();
        refreshActionList();

        if (this.session != null && !hasReported) {
            hasReported = true;
            this.session.actionSource = sourceType;
            AnalyticsUtil.trackPageView(this.session.getPageName(),
                    String.valueOf(sessionId),
                    this.session.getPageInfoExtra(),
                    sourceType, "", "");
        }

        // The guide key includes the user id, so each user sees the guide once; it also needs
        // missing user info or a user who has not played a session.
        String key = "plan_session_first_show_guide_" + UserSessionUtil.getUserId();
        if (PrefUtil.getBoolean(key, true) && (UserSessionUtil.getUserInfo() == null || !UserSessionUtil.getUserInfo().is_played_session)) {
            PrefUtil.putBoolean(key, false);
            newGuideView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlanActionLoaded(SessionPlanActionBean planAction) {
        // Plan and topic results only store their data and rebuild the list; session data is
        // needed before the rebuild does anything.
        this.planActionBean = planAction;
        refreshActionList();
    }

    @Override
    public void onTopicsLoaded(List<Topic> topics) {
        this.topics = topics;
        refreshActionList();
    }

    /**
     * Items and tab titles are built from the same fields, so tab indexes line up with the list.
     * If topics arrive before the session this returns early, and the stored topics are used when
     * onSessionLoaded rebuilds.
     */
    private void refreshActionList() {
        if (actionAdapter == null || session == null) return;

        List<Object> items = SessionItemsHelper.buildItems(
                session, wechatDiversion, actions, planActionBean, topics, showSpaceItem);

        actionAdapter.setSession(session);
        actionAdapter.setItems(items);

        titleList = SessionItemsHelper.buildTitles(session, actions, planActionBean, topics);
        tabStrip.setTitleList(titleList);
    }

    /**
     * The remain label starts hidden and is shown only for sessions available through Yobi with a
     * positive remain_num; zero or less shows the expired dialog instead.
     */
    private void updateYobiRemain() {
        if (session == null) {
            return;
        }
        remainNumText.setVisibility(View.GONE);

        if (!session.availableInYobi()) {
            return;
        }

        int remainNum = session.getPermission().remain_num;

        if (remainNum > 0) {
            remainNumText.setVisibility(View.VISIBLE);
            String unit = getString(R.string.signin_day);
            // Locale.CHINA fixes how the %d number is formatted, regardless of the device locale.
            String text = String.format(Locale.CHINA, "限时%d%s", remainNum, unit);
            remainNumText.setText(text);
        } else {
            remainNumText.setVisibility(View.GONE);
            showYobiExpiredDialog();
        }
    }

    /**
     * Shows the expired-exchange dialog only for a non-cached session with a non-zero permission
     * end_time, and only once per activity through yobiFragment.
     */
    private void showYobiExpiredDialog() {
        if (session == null) return;
        if (session.cache) return;

        if (session.getPermission().end_time == 0) {
            return;
        }

        if (yobiFragment != null) {
            return;
        }

        yobiFragment = YobiExchangeFragment.builder()
                .title("兑换的课程已过期")
                .message("你可以继续使用瑜币兑换当前课程或者开通会员免费看所有课程")
                .negativeText(session.getConversion().permit ? "瑜币兑换" : null)
                .positiveText("成为会员")
                .callback(new YobiExchangeFragment.ResultCallback() {
                    @Override
                    public void onResult(YobiExchangeFragment fragment, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            showYobiExchangeDialog();
                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityRouter.openSession(context, 1, session.sessionId, 0, false, 1, false);
                        }
                    }
                }).build(true);

        // The fragment is built before this check, so yobiFragment is already set even when the
        // activity is finishing and the dialog is never shown.
        if (isFinishing()) return;
        yobiFragment.show(getSupportFragmentManager());
    }

    @Override
    public void startSessionPlay(Session.Intensity intensity) {
        if (session == null || intensity == null) {
            return;
        }

        // The play screen gets the XML duration of the chosen intensity; a missing session or
        // intensity does nothing.
        Intent intent = SessionPlayActivity.createIntent(context, intensity.getDurationXml(), 1, session);
        startActivityForResult(intent, 2);
    }

    /**
     * Users who can recover VIP get a recovery dialog; everyone else gets a VIP dialog whose type
     * depends on the caller: 1 (the VIP link check) builds type 8, anything else builds type 7.
     */
    @Override
    public void showVipDialog(int type) {
        if (UserConfigManager.getSettings().canRecoverVip()) {
            YogaCommonDialog.builder(this)
                    .message(getString(R.string.recover_vip_dialog_msg_2))
                    .positiveButton(getString(R.string.cancel))
                    .negativeButton(getString(R.string.recover))
                    .onNegative(this::onRecoverConfirmed)
                    .build()
                    .show();
        } else {
            VipDialogHelper.VipDialogBuilder builder = null;

            if (type == 1) {
                builder = new VipDialogHelper.VipDialogBuilder(this)
                        .setType(8)
                        .setCallback(this::joinSessionFromGuide);
            } else {
                builder = new VipDialogHelper.VipDialogBuilder(this)
                        .setType(7)
                        .setCallback(this::joinSessionFromDialog);
            }

            if (builder != null) {
                if (remindInfo != null) {
                    builder.setGuideContent(remindInfo.guide_content);
                }
                builder.build().show();
            }
        }
    }

    private void onRecoverConfirmed() {
        ActivityRouter.openSession(context, 1, session.sessionId, 0, false, 0, false);
    }

    private void joinSessionFromDialog() {
        if (session != null) {
            // Without a loaded session the session route is opened with id 0.
            ActivityRouter.openSession(context, 1, session.sessionId, 0, false, 1, false);
        } else {
            ActivityRouter.openSession(context, 1, 0, 0, false, 1, false);
        }
    }

    private void joinSessionFromGuide() {
        if (session != null) {
            ActivityRouter.openSession(context, 1, session.sessionId, 0, false, 1, false);
        } else {
            ActivityRouter.openSession(context, 1, 0, 0, false, 1, false);
        }
    }

    /**
     * Needs a loaded session whose conversion is permitted and a logged-in user. The dialog has
     * two modes, chosen by whether the exchange message contains the shortage phrase.
     */
    private void showYobiExchangeDialog() {
        if (session == null) return;
        if (!session.getConversion().permit) {
            return;
        }

        if (!UserSessionUtil.checkLogin(context, this)) {
            return;
        }

        CharSequence message = session.getYobiExchangeMessage(context);
        // Shortage is detected by matching this phrase in the message text, so if that wording
        // changes the dialog falls back to exchange mode.
        boolean isYobiShortage = message.toString().contains("去瑜币任务获取更多瑜币吧~");

        if (isYobiShortage) {
            // Page 192 tracks the shortage mode and 191 the exchange mode.
            AnalyticsUtil.trackPage("192", String.valueOf(sessionId));
        } else {
            AnalyticsUtil.trackPage("191", String.valueOf(sessionId));
        }

        YobiExchangeFragment result = YobiExchangeFragment.builder()
                .cancelable(false).title(isYobiShortage ? "瑜币不足" : "瑜币兑换")
                .message(message)
                .negativeText("取消")
                .positiveText(isYobiShortage ? "去赚瑜币" : "立即兑换")
                .callback(new YobiExchangeFragment.ResultCallback() {
                    @Override
                    public void onResult(YobiExchangeFragment fragment, int which) {
                        // Only the positive button acts: shortage opens page 113 to earn Yobi,
                        // otherwise the presenter runs the exchange, and onYobiExchanged follows.
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }

                        if (isYobiShortage) {
                            ActivityRouter.openPage(context, 113);
                            AnalyticsUtil.trackClick("192", 240, sessionId, "", 0);
                        } else {
                            presenter.exchangeYobi(session);
                        }
                    }
                }).build(false);

        if (isFinishing()) {
            return;
        }

        result.show(getSupportFragmentManager());
    }

    /**
     * event 0 tracks a share with its channel type; event 1 tracks the share result, resolving the
     * channel name from type and returning when type is null.
     */
    private void reportShare(int event, String type, int shareType) {
        if (session == null) return;

        switch (event) {
            case 0:
                AnalyticsUtil.trackShare(session.getPageName(), session.sessionId + "", type);
                break;
            case 1:
                if (type == null) return;
                String shareChannel = ShareChannelHelper.resolveChannel(context, type);
                AnalyticsUtil.trackShareResult(session.getPageName(), session.sessionId + "", shareChannel, shareType);
                break;
        }
    }

    @Override
    public void onLogin() {
        if (presenter == null) return;
        presenter.loadSession(sessionId, false);
        presenter.loadTopics(sessionId, false);
    }

    @Override
    public void onItemClick(Object item) {
        if (session == null) return;

        // Tapping an action needs login; an available session then only shows a toast when not yet
        // joined, otherwise the VIP dialog appears.
        if (item instanceof Action) {
            AnalyticsUtil.trackClick(session.getPageName(), 230, ((Action) item).actionId, "", 0);
            if (UserSessionUtil.checkLogin(context, this)) {
                if (session.available()) {
                    showUnjoinedToast(item);
                } else {
                    showVipDialog(0);
                }
            }
        } else if (item instanceof SessionSpace) {
            // Tapping the space item removes it from the list until a header refresh sets
            // showSpaceItem again.
            showSpaceItem = false;
            refreshActionList();
        } else if (item instanceof SessionFeedbackTopicSpace) {
            if (!UserSessionUtil.checkLogin(context, this)) {
                return;
            }

            // Feedback needs session.allowFeedback(); otherwise a single-button dialog explains
            // that practice comes first.
            if (!session.allowFeedback()) {
                new YogaCommonDialog.Builder(context).messageRes(R.string.no_practice_no_feedback)
                        .buttonMode(1)
                        .singleButtonText(getResources().getString(R.string.guide_bt_text))
                        .build().show();
                return;
            }

            // The new topic is linked to this session as link type 2; request 112 reloads the page
            // and publishes the topic when it comes back with RESULT_OK.
            LinkModel linkModel = new LinkModel(2, session.title, String.valueOf(session.sessionId));
            linkModel.mergeSession(session);
            Intent intent = CreateTopicActivity.createIntent(context, linkModel);
            ClickSource clickSource = new ClickSource(2, String.valueOf(session.sessionId));
            intent.putExtra(ClickSource.class.getName(), clickSource);
            startActivityForResult(intent, 112);
        }
    }

    @Override
    public void onLinkClick() {
        jumpToLinkPage();
    }

    private void showUnjoinedToast(Object item) {
        if (session == null) return;
        if (item instanceof Action) {
            if (session.status != 1) {
                ToastUtil.showResource(R.string.session_unjoined_text);
            }
        }
    }

    private void jumpToLinkPage() {
        if (session == null) return;

        // A link marked VIP-only opens the guide-type VIP dialog (type 1) for non-VIP users;
        // otherwise a jump bean is built from session.getLinkInfo().
        boolean needVip = session.link_is_vip;
        if (!UserSessionUtil.checkLogin(context, this)) {
            return;
        }

        if (needVip && !UserConfigManager.getSettings().isVipUser()) {
            showVipDialog(1);
        } else {
            YogaJumpBean yogaJumpBean = new YogaJumpBean();
            yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            yogaJumpBean.mYogaJumpSourceType = session.getLinkInfo().link_type;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = session.getLinkInfo().link_content;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = session.getLinkInfo().link_content;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
            yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = session.getLinkInfo().link_title;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 1;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = session.sessionId;
            // The nested link is copied into a MediaBean extra only when present.
            if (session.getLinkInfo().link != null) {
                MediaBean mediaBean = new MediaBean();
                mediaBean.link = mediaBean.new Link();
                mediaBean.link.content = session.getLinkInfo().link.content;
                mediaBean.link.link_type = session.getLinkInfo().link.link_type;
                mediaBean.link.link_content = session.getLinkInfo().link.link_content;
                yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = mediaBean;
            }
            YogaJumpHelper.getInstance();
            YogaJumpHelper.jump(this, yogaJumpBean, 0, false, false);

            AnalyticsBlockTracker.trackClick(session.getPageName(), sessionId,
                    false, CommonUtils.toInt(session.getLinkInfo().link_content),
                    session.getLinkInfo().link_content);
        }
    }

    @Override
    public void showNoSpaceDialog(long surplusSize) {
        if (this.isFinishing()) {
            return;
        }

        // surplusSize is divided twice by 1024 and put between the header and footer strings; for
        // example 52428800 gives 50, and integer division drops fractions, so 1500000 gives 1.
        String text = getResources().getString(R.string.cn_device_no_space_header_text) +
                surplusSize / 1024 / 1024 +
                getResources().getString(R.string.cn_device_no_space_footer_text);
        String bt = getString(R.string.guide_bt_text);

        new YogaCommonDialog.Builder(getContext())
                .message(text)
                .buttonMode(1)
                .singleButtonText(bt)
                .build()
                .show();
    }

    /**
     * Switches to the UI thread before reporting; event is passed on as the share type of a
     * share-result report.
     */
    public void reportOnUiThread(int event, String platform) {
        runOnUiThread(() -> reportAndSendPoints(platform, event));
    }

    private void reportAndSendPoints(String platform, int event) {
        reportShare(1, platform, event);

        // Event 1 also uploads a type 3 learning record, but only when the settings require record
        // sync.
        if (event == 1 && UserConfigManager.getSettings().needSyncRecord()) {
            uploadLearnRecord(3, sessionId);
        }
    }

    @Override
    public void onYobiExchanged(YobiExchangeResult exchangeResult) {
        // Request 2000 reloads the session and topics when the success screen returns.
        startActivityForResult(YobiExchangeSuccessActivity.createIntent(context, exchangeResult), 2000);
    }

    @Override
    public void showErrorAndFinish(String message) {
        ToastUtil.show(message);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The VIP source is set again on every resume, since other screens can change it in
        // between.
        VipSourceUtil.getInstance().setSourceWithId(30023, sessionId);
    }

    @Override
    public void onBackPressed() {
        if (session != null && session.isShowVip()) {
            // When addTimes returns true the back press is consumed and the activity stays open.
            if (VipInviteConfig.addTimes(this)) {
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 comes from the play screens: the download view is refreshed in every case;
        // RESULT_OK counts a completion, and resultCode 100 queues the session for download.
        if (requestCode == 2) {
            if (downloadView != null) {
                downloadView.refresh();
            }

            if (resultCode == RESULT_OK) {
                AppPreferences.increaseCount();
                // Every third completion resets the counter and shows the rate dialog; for example
                // counts 1 and 2 do nothing, and at 3 the dialog opens and the count restarts.
                if (AppPreferences.getCount() >= 3) {
                    AppPreferences.reset();
                    AppPreferences.showRateDialog(this);
                }

                if (session == null) return;
                refreshActionList();

            } else if (resultCode == 100) {
                if (session == null) return;
                DownloadManager2.addTask(session);
            }
        } else if (requestCode == 2000) {
            if (presenter == null)
                return;
            presenter.loadSession(sessionId, false);
            presenter.loadTopics(sessionId, false);
        } else if (requestCode == 101) {
            // The topic page returns the thumb state and count; they are applied to currentTopic
            // and only its list row is redrawn.
            if (data == null) return;
            boolean status = data.getBooleanExtra("thumb_status", false);
            int count = data.getIntExtra("thumb_count", 0);

            if (actionAdapter == null || currentTopic == null) return;
            currentTopic.processThumb(status, count);
            actionAdapter.notifyItemChanged(actionAdapter.getItems().indexOf(currentTopic));
        } else if (requestCode == 112) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            Topic topic = data.getParcelableExtra(Topic.class.getName());
            if (topic == null) {
                return;
            }
            // A topic returned from the create screen reloads the session and topics so the new
            // post appears, then it is handed to TopicHelper.publish.
            presenter.loadSession(sessionId, false);
            presenter.loadTopics(sessionId, false);

            TopicHelper.publish(context, topic);
        } else if (requestCode == 113) {
            UserSessionUtil.reportStatus("2", null, null, null);
        }
    }

    /**
     * 手动绑定所有View
     */
    private void bindViews() {
        // Each field must match a view in act_session_new_detail; the listeners and refreshes that
        // follow rely on these lookups.
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        wechatDiversionButton = (ImageView) findViewById(R.id.iv_wechat_diversion);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        coverImage = (SimpleDraweeView) findViewById(R.id.sdv_course_cover);
        courseTitleText = (TextView) findViewById(R.id.tv_course_title);
        vipIcon = (ImageView) findViewById(R.id.iv_course_vip);
        xmIcon = (ImageView) findViewById(R.id.iv_course_xm);
        controlIcon = (ImageView) findViewById(R.id.iv_course_control);
        remainNumText = (TextView) findViewById(R.id.tv_remain_num);
        courseTimeText = (TextView) findViewById(R.id.tv_course_time);
        levelText = (TextView) findViewById(R.id.tv_level);
        caloriesText = (TextView) findViewById(R.id.tv_course_calories);
        caloriesUnitText = (TextView) findViewById(R.id.tv_course_calories_unit);
        countText = (TextView) findViewById(R.id.tv_course_count);
        completedCountText = (TextView) findViewById(R.id.tv_course_completed_count);
        actionRecyclerView = (RecyclerView) findViewById(R.id.rv_session_action);
        wechatTipsImage = (SimpleDraweeView) findViewById(R.id.sdv_wechat_diversion_tips);
        downloadView = (SessionDownloadView) findViewById(R.id.sessionDownloadView);
        bottomView = (SessionBottomView) findViewById(R.id.view_session_bottom);
        growthValueView = (GrowthValueView) findViewById(R.id.gvv_course);
        xmTimelineText = (TextView) findViewById(R.id.tv_xm_timeline);
        newGuideView = (PlanSessionNewGuideView) findViewById(R.id.view_new_guide);
        vipRightsLayout = (ConstraintLayout) findViewById(R.id.cl_vip_rights);
        vipContentText = (TextView) findViewById(R.id.tv_content);
        countUnitText = (TextView) findViewById(R.id.tv_course_count_unit);
    }
}
