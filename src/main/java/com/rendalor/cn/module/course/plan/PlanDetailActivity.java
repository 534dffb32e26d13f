/*
 * Shows one yoga plan: a collapsing header with cover, counts, badges and an optional muted
 * preview video, a RecyclerView of sessions, recommendations and topics with a tab strip that
 * follows scrolling, and a bottom bar for joining, VIP and payment. onCreate binds views, looks up
 * the product, wires listeners, then creates PlanPresenter and asks it for the plan and its
 * topics. The presenter callbacks store their data in fields, and most of them rebuild the list
 * through refreshAdapter. Session clicks pass join, unlock and VIP checks before startSession
 * launches a player for a result, and onActivityResult reloads data according to the request code.
 * planData is null until the first load, so most handlers return early without it.
 */
package com.rendalor.cn.module.course.plan;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.analytics.PageActionTracker;
import com.rendalor.cn.components.fresco.ImageLoader;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.PlanRecommendBean;
import com.rendalor.cn.model.bean.PrePayInfo;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.TaskConfigForm;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.pay.PayCallback;
import com.rendalor.cn.module.pay.PaymentPresenter;
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity;
import com.rendalor.cn.module.course.session.SessionActionCallback;
import com.rendalor.cn.module.partner.PartnerRecruitActivity;
import com.rendalor.cn.module.paysvip.PayResultActivity;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.DialogHelper;
import com.rendalor.cn.utils.YogaScaleDialogUtil;
import com.rendalor.cn.widget.GrowthValueView;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.CnLoadingView;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.dialog.YobiExchangeFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.download.DownloadUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.model.CoursePlay;
import com.rendalor.h2.model.CoursePlayLevel;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.PayInfo;
import com.rendalor.h2.model.PaymentType;
import com.rendalor.h2.model.ProductInfoBean;
import com.rendalor.h2.model.SessionPlanActionBean;
import com.rendalor.h2.model.UploadData;
import com.rendalor.h2.model.VipInviteConfig;
import com.rendalor.h2.model.WechatDiversion;
import com.rendalor.h2.model.YobiExchangeResult;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.course.play.SessionPlayActivity;
import com.rendalor.h2.ui.members.union.UnionMembersPurchaseSuccessActivity;
import com.rendalor.h2.ui.user.yobi.YobiExchangeSuccessActivity;
import com.rendalor.h2.ui.vip.PaymentTypeFragment;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.PrefUtil;
import com.rendalor.h2.util.SourceTypeUtil;
import com.rendalor.h2.util.TopicOpenHelper;
import com.rendalor.h2.util.UserSessionUtil;
import com.rendalor.h2.util.sensor.SourceIndex;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.CoachVideoView;
import com.rendalor.h2.widget.PlanSessionNewGuideView;
import com.rendalor.h2.widget.TabAlphaOnOffsetChangedListener;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.h2.widget.TopLinearSmoothScroller;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.model.YogaResult;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the view for PlanPresenter and PaymentPresenter, as listener for the bottom bar, the
 * adapter's session and topic clicks, the payment type picker and login, and as the ClickBinder
 * handler for header buttons through accept(View).
 */
public class PlanDetailActivity extends BasicActivity implements PayCallback, PlanBottomView.BottomActionListener,
        PlanDetailView, SessionActionCallback, ClickBinder.ClickHandler<View>, PaymentTypeFragment.PaymentTypeListener, UserSessionUtil.UserSessionListener {

    // UI Fields
    private ImageView backView;
    private TextView titleView;
    private SimpleDraweeView coverView;
    private TextView courseTitleView;
    private ImageView vipIconView;
    private ImageView xmIconView;
    private ImageView controlIconView;
    private ImageView partnerIconView;
    private TextView remainNumView;
    private TextView timeView;
    private TextView timeUnitView;
    private TextView levelView;
    private TextView countView;
    private TextView completedCountView;
    private ImageView moreView;
    private ImageView shareView;
    private ImageView diversionView;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private PagerSlidingTabStrip tabStrip;
    private AppBarLayout appBarLayout;
    private TextView xmTimelineView;
    private GrowthValueView growthValueView;
    private RecyclerView recyclerView;
    private SimpleDraweeView wechatTipsView;
    private ConstraintLayout popLayout;
    private TextView popTextView;
    private ImageView popImageView;
    private PlanBottomView bottomView;
    private CoachVideoView coachVideoView;
    private FrameLayout headerVideoContainer;
    private ConstraintLayout videoContainerLayout;
    private FrameLayout videoContainer;
    private ImageView videoBackView;
    private ImageView previewPlayView;
    private PlanSessionNewGuideView newGuideView;
    private TextView countUnitView;

    // Arrays
    private String[] defaultTitles, chineseTitles, englishTitles;

    // Core logic
    private CnLoadingView mCnLoadingView;
    /**
     * Created in loadData; refreshPlanData returns early while it is null, so a retry tapped
     * before loadData runs does nothing.
     */
    private PlanPresenter presenter;
    /**
     * Set by onPlanLoaded and by reloadPlan from the local database; null before the first load.
     */
    private YogaPlanData planData;
    /**
     * Last value given to onSessionPlanAction, passed to PlanHeightCalculator on each list
     * rebuild.
     */
    private SessionPlanActionBean actionBean;
    private PlanRecommendBean recommendBean;
    private WechatDiversion diversion;
    /**
     * Last topic list from onTopicsLoaded; may still be null when the plan arrives first.
     */
    private List<Topic> topics;
    private PlanDetailAdapter adapter;

    // State Fields
    private boolean useEnglish = false;
    private int partnerActivityId;
    /**
     * Read from the "id" extra with default 0; it keys every presenter load, database read and
     * tracking call.
     */
    private int planId;
    /**
     * True while the user has not joined. onPlanLoaded sets it to !isJoined(), onJoinError sets it
     * true, and onJoined and refreshUi clear it; it is passed to PlanHeightCalculator.buildItems.
     */
    private boolean joinPending;
    /**
     * Captured from SourceIndex when the intent is read, then copied onto planData and page-view
     * tracking once the plan loads.
     */
    private int actionSource;
    /**
     * Once true, the muted preview autoplay is never started again in this activity; joining also
     * sets it.
     */
    private boolean previewShown;
    /**
     * Topic whose detail page was opened with request 101, so the returned thumb state can be
     * applied to it.
     */
    private Topic selectedTopic;
    /**
     * Set by scrollToTab and cleared when the list goes idle; while true the scroll listener does
     * not move the tab selection.
     */
    private boolean isSmoothScrolling;
    /**
     * Tracks whether coachVideoView sits in the full-screen container; onBackPressed and the
     * full-screen toggle read it.
     */
    private boolean fullScreen;
    /**
     * Pixel height of the header video, computed in initListeners from screen width and the cover
     * aspect integers; initVideoView needs it, so it must be set first.
     */
    private int coverHeight;

    /**
     * Fetched with argument 2 when the activity is constructed; may be null, which
     * onVipRemindClick and bindHeader both handle.
     */
    private NewUserVipInfo.RemindInfo vipRemindInfo = NewUserVipInfo.getUserVipRemindInfo(2);
    private PaymentPresenter paymentPresenter;
    /**
     * Looked up in initProduct before any plan data arrives; bindHeader and updateJoinState read
     * it, so initProduct must run before loadData.
     */
    private ProductInfoBean productInfo;
    /**
     * Payment channel id from the last onPayment callback; 0 until that arrives, and startPayment
     * builds the PaymentType from it.
     */
    private int paymentChannel;
    private DisplayMetrics displayMetrics;
    /**
     * Replaced on each refreshAdapter; updateTabAtEnd selects its last index.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Holds the expired-plan dialog so updateRemainNum builds it at most once per activity.
     */
    private YobiExchangeFragment yobiFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the calls below matters. bindViews fills the view fields every other step
        // uses; initProduct sets productInfo before any bind; initListeners creates
        // mCnLoadingView, displayMetrics and coverHeight, which onPlanLoaded, refreshAdapter and
        // initVideoView need.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plan_detail);
        bindViews();
        initProduct();
        initListeners();
        setupListeners();
        loadData();
        initVideoView();
    }

    private void initListeners() {
        // The listener changes the toolbar alpha as the app bar offset changes and passes that
        // alpha to the callback set below.
        TabAlphaOnOffsetChangedListener offsetListener = new TabAlphaOnOffsetChangedListener(toolbar, collapsingToolbar);
        appBarLayout.addOnOffsetChangedListener(offsetListener);

        mCnLoadingView = new CnLoadingView(this, R.id.coordinator_layout) {
            @Override
            public boolean onErrorClick() {
                // Reloads only when the base class reports the error click as handled; the method
                // always returns true, so the click counts as consumed either way.
                if (super.onErrorClick() && mCnLoadingView != null) {
                    refreshPlanData();
                }
                return true;
            }
        };

        offsetListener.setCallback(new TabAlphaOnOffsetChangedListener.TabAlphaCallback() {
            // shows the wechat bubble only once
            private void showWechatTips() {
                if (diversion == null || !diversion.getPlanDetail().available(true)) return;
                if (!PrefUtil.getBoolean("wechat_diversion_tips", true)) return;

                // The preference is written before the bubble shows, so even if the animation is
                // interrupted the bubble will not reappear.
                PrefUtil.putBoolean("wechat_diversion_tips", false);
                wechatTipsView.setVisibility(View.VISIBLE);
                // Keyframes 1, 1, 0 over 4000 ms keep the bubble opaque through the middle of the
                // run and then fade it to 0. The view stays VISIBLE at alpha 0 afterwards.
                ObjectAnimator.ofFloat(wechatTipsView, View.ALPHA, 1, 1, 0).setDuration(4000).start();
            }

            @Override
            public void onAlphaChanged(float alpha) {
                // The popup tip fades with the toolbar, and its arrow image gets
                // tabStrip.getLastMid() as its left margin so it lines up with that point of the
                // strip.
                if (popLayout.getVisibility() == View.VISIBLE) {
                    popLayout.setAlpha(alpha);
                    int lastMid = tabStrip.getLastMid();
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) popImageView.getLayoutParams();
                    params.setMargins(lastMid, 0, 0, 0);
                    popImageView.setLayoutParams(params);
                }
                // When the alpha reaches 1 the preview video is stopped and hidden, and the
                // one-time bubble may show.
                if (alpha >= 1) {
                    hideVideo();
                    showWechatTips();
                }
            }
        });

        // Kept for refreshAdapter, which passes widthPixels to PlanHeightCalculator.buildItems.
        displayMetrics = context.getResources().getDisplayMetrics();
        bottomView.setInteractionListener(this);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float coverWidth = getResources().getInteger(R.integer.plan_list_cover_width);
        // The two resource integers give the cover's width:height ratio. For a 1080 px screen with
        // integers 4 and 3, the height is 1080 * 3 / 4 = 810. The float divisor keeps fractional
        // parts until the final int cast truncates them.
        coverHeight = (int) ((float) screenWidth * getResources().getInteger(R.integer.plan_list_cover_height) / coverWidth);
    }

    private void loadData() {
        presenter = new PlanPresenter(this, getLifecycleTransformer(), lifecycle());
        // readIntent must run before setupRecyclerView and refreshPlanData, because the adapter
        // and both loads take planId.
        loadStringArrays();
        readIntent();
        setupRecyclerView();
        refreshPlanData();
        // Asks the shared request helper to refresh its cache entry named "user_slice".
        YogaHttpCommonRequest.refreshCache(new String[]{"user_slice"});
    }

    private void setupListeners() {
        // Clicks on these seven views all arrive in accept(View), which switches on the view id.
        ClickBinder.bind(this, diversionView, shareView, moreView, backView, popTextView, previewPlayView, videoBackView);

        tabStrip.setOnTabListener(this::scrollToTab);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Programmatic scrolls from scrollToTab pass through intermediate items, so tab
                // syncing is skipped until the list goes idle.
                if (isSmoothScrolling) return;

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                int position = layoutManager.findFirstVisibleItemPosition();
                if (position >= 0) {
                    // PlanHeightCalculator.sessionPositions is a static list indexed by adapter
                    // position that gives a tab index. Positions beyond its size leave the
                    // selected tab unchanged.
                    if (position < PlanHeightCalculator.sessionPositions.size()) {
                        int tabPosition = PlanHeightCalculator.sessionPositions.get(position);
                        tabStrip.setTxtTabPosition(tabPosition, false);
                        updateTabAtEnd();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isSmoothScrolling = false;
                }
            }
        });
    }

    public void updateTabAtEnd() {
        // Selects the last tab once the list can no longer scroll down, so it can be reached even
        // when the final section is too short to become the first visible item.
        if (recyclerView != null && !isSmoothScrolling && !recyclerView.canScrollVertically(1)) {
            tabStrip.setTxtTabPosition(tabTitles.size() - 1, false);
        }
    }

    public void scrollToTab(int position) {
        // Taps are ignored while the tab container's alpha is below 0.3, while the strip is still
        // mostly faded.
        if (findViewById(R.id.ll_tab).getAlpha() < 0.3F) return;

        String tabTitle = tabStrip.getTabTitle(position);
        AnalyticsUtil.trackClick(275, 0, tabTitle, 0, planData.getProgramId() + "");
        // Set before the scroll starts so onScrolled does not override the tapped tab;
        // onScrollStateChanged clears it at SCROLL_STATE_IDLE.
        isSmoothScrolling = true;

        // Tapping the tab at index 3 dismisses the popup tip.
        if (position == 3) popLayout.setVisibility(View.GONE);

        appBarLayout.setExpanded(false);
        if (recyclerView != null) {
            // PlanHeightCalculator.tabPositions maps a tab index to an adapter position; an index
            // past its size scrolls to the top. The scroll uses the TopLinearSmoothScroller
            // installed in setupRecyclerView.
            int scrollPosition = position < PlanHeightCalculator.tabPositions.size() ? PlanHeightCalculator.tabPositions.get(position) : 0;
            recyclerView.smoothScrollToPosition(scrollPosition);
        }
    }

    private void loadStringArrays() {
        // Three menu label sets: showMoreMenu uses the Chinese or English set for bilingual plans
        // and the default set otherwise.
        defaultTitles = getResources().getStringArray(R.array.cn_plan_default_array);
        chineseTitles = getResources().getStringArray(R.array.cn_plan_chinese_array);
        englishTitles = getResources().getStringArray(R.array.cn_plan_english_array);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) return;
        planId = intent.getIntExtra("id", 0);
        partnerActivityId = intent.getIntExtra("partner_activity_id", 0);
        actionSource = SourceIndex.getSource();
        // Despite its name this loads nothing: it reports a type 102 record for planId.
        requestPlanDetail();
    }

    private void requestPlanDetail() {
        HttpParams params = new HttpParams();
        params.put("type", 102);
        params.put("objId", planId);
        YogaHttpCommonRequest.report(params);
    }

    private void setupRecyclerView() {
        // Overriding smoothScrollToPosition makes every smooth scroll, including the ones from
        // scrollToTab, use TopLinearSmoothScroller instead of the default scroller.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                TopLinearSmoothScroller scroller = new TopLinearSmoothScroller(context);
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets planId at construction, which is why readIntent runs earlier in
        // loadData.
        adapter = new PlanDetailAdapter(this, planId, this);
        recyclerView.setAdapter(adapter);
        adapter.setSessionActionListener(this);
        adapter.setItemClickListener(new PlanDetailAdapter.ItemClickListener() {
            @Override
            public void clickItem(Topic topic, int position) {
                AnalyticsUtil.trackPageClick(planData.getPageName(), 214, CommonUtils.convertId(topic.postId), "", 0);
                selectedTopic = topic;
                SourceTypeUtil.getInstance().record(2, planId + "");
                // position is the clicked control within a topic item, not the list position. 0
                // opens the topic, and 1 opens it with the "softInput" extra set to 1. Both use
                // request 101 so the returned thumb count reaches selectedTopic; any other value
                // is only tracked.
                if (position == 0) {
                    Intent intent = new Intent(context, TopicDetailsActivity.class);
                    intent.putExtra("postId", topic.postId);
                    intent.putExtra("topictype", 4);
                    startActivityForResult(intent, 101);
                    reportTopicBlock(topic, "看帖");
                } else if (position == 1) {
                    Intent intent = new Intent(context, TopicDetailsActivity.class);
                    intent.putExtra("postId", topic.postId);
                    intent.putExtra("topictype", 4);
                    intent.putExtra("softInput", 1);
                    startActivityForResult(intent, 101);
                    reportTopicBlock(topic, "评论");
                }
            }

            @Override
            public void onTopicClick(Topic topic) {
                reportTopicBlock(topic, "点赞");
            }

            @Override
            public void onPlanDataClick(YogaPlanData data) {
                // Reports a click on block 76 for a related plan, with its list_index and the type
                // value 3.
                BlockClick.pageBlockInfoExtraFrameIdType(planData.getTotalPageId(), 76, planData.getProgramId() + "", planData.getJoinInfo(), data.list_index + "", data.getProgramId(), 3);
            }

            @Override
            public void onPracticeDetailClick(PlanRecommendBean.RecommendPracticeDetail detail) {
                // The type value is 21 for O2 practice details and 30 otherwise.
                BlockClick.pageBlockInfoExtraFrameIdType(planData.getTotalPageId(), 76, planData.getProgramId() + "", planData.getJoinInfo(), detail.getIndex() + "", detail.getProgram_id(), detail.isO2() ? 21 : 30);
            }
        });
    }

    private void reportTopicBlock(Topic topic, String type) {
        // Called from topic callbacks that can fire before the plan loads, so a null planData
        // skips the report.
        if (planData == null) return;
        BlockClick.pageBlockInfoExtraFrameIdUrl(planData.getTotalPageId(), 75, planData.getProgramId() + "", planData.getJoinInfo(), topic.index + "", CommonUtils.convertId(topic.postId), type);
    }

    private void refreshPlanData() {
        // Loads both the plan and the topics with the flag true; every reload after a result
        // passes false instead.
        if (presenter == null) return;
        presenter.loadPlan(planId, true);
        presenter.loadTopics(planId, true);
    }

    @Override
    public void hideLoading() {
        if (mCnLoadingView != null) mCnLoadingView.hide();
    }

    @Override
    public void accept(final View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_video_back:
                onBackPressed();
                break;
            // Tapping the popup selects the last tab and scrolls the list to that tab's section.
            case R.id.tv_pop:
                tabStrip.setTxtTabPosition(tabStrip.getTabCount() - 1, false);
                scrollToTab(tabStrip.getTabCount() - 1);
                break;
            case R.id.iv_share:
                // return rather than break, so a missing plan ends the handler with no tracking.
                if (planData == null) return;
                BlockClick.pageBlockInfoExtra(planData.getTotalPageId(), 67, planData.getProgramId() + "", planData.getJoinInfo());
                // The share text fills plan_detail_share_txt with the title between two literal
                // marker strings. onShareStart records the chosen platform's code through
                // PlanHeightCalculator.recordStatus with mode 0.
                OneKeyShareDialog oneKeyShare = new OneKeyShareDialog(this, planData.getTitle(), String.format(getString(R.string.plan_detail_share_txt), "####", planData.getTitle(), "@@@@"), planData.getSharelogo(), ApiUrls.appendTrackParams(planData.getShareUrl(), 4), false) {
                    @Override
                    public void onShareStart(String platform) {
                        super.onShareStart(platform);
                        PlanHeightCalculator.recordStatus(planData, 0, ShareHelper.getPlatformCodeByName(PlanDetailActivity.this.context, platform), 1);
                    }
                };
                oneKeyShare.showDialog();
                break;
            case R.id.iv_more:
                // showMoreMenu runs before the null check because it has its own planData guard;
                // only the tracking call needs planData here.
                showMoreMenu();
                if (planData == null) return;
                BlockClick.pageBlockInfoExtra(planData.getTotalPageId(), 68, planData.getProgramId() + "", planData.getJoinInfo());
                break;
            case R.id.iv_course_preview_play:
                if (planData == null) return;
                BlockClick.pageBlockInfoExtraDetail(planData.getTotalPageId(), 69, planData.getProgramId() + "", planData.getJoinInfo(), planData.getPreviewInfo());
                AnalyticsUtil.trackPageClick(planData.getPageName(), 289, planData.getProgramId(), "", 0);
                // The click is tracked even when there is no preview URL; only the video launch is
                // skipped.
                if (!TextUtils.isEmpty(planData.preview_url))
                    ActivityRouter.openVideo(context, planData.getTitle(), planData.preview_url, "", "", 1, null, null, 0, 0, 0, "", null, 0, false);
                break;
            case R.id.iv_wechat_diversion:
                // Uses the same availability test as bindHeader, which hides this button when it
                // fails.
                if (diversion == null || !diversion.getPlanDetail().available(true)) return;
                if (planData != null) {
                    BlockClick.pageBlockInfoExtra(planData.getTotalPageId(), 82, planData.programId + "", planData.getJoinInfo());
                }
                YogaJumpBean.jump(getContext(), diversion.getPlanDetail().getLink());
                break;
        }
    }

    @Override
    public void submitSimpleAction(int actionType) {
        submitPlanAction(actionType, "", "", "");
    }

    private void submitPlanAction(int actionType, String sessionId, String sessionIndex, String subIndex) {
        if (planData == null) return;
        // LinkedHashMap keeps the parameters in insertion order; empty session fields are left out
        // rather than sent blank.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("type", actionType + "");
        map.put("objId", planData.getProgramId() + "");
        if (!TextUtils.isEmpty(sessionId)) map.put("session_id", sessionId);
        if (!TextUtils.isEmpty(sessionIndex)) map.put("session_index", sessionIndex);
        if (!TextUtils.isEmpty(subIndex)) map.put("sub_session_index", subIndex);

        // Only action 15 (join) shows a blocking loader. onJoined or onJoinError hides it
        // again.
        if (actionType == 15) setLoading(true);
        // The server reply comes back through onActionResult with the same actionType.
        presenter.submitAction(actionType, map);
    }

    @Override
    public void onActionResult(YogaResult result, int actionType) {
        UploadData data = GsonUtil.parseJson(result.getResult(), UploadData.class);
        // Replies that do not parse, or whose status is not "success", are dropped silently.
        if (data == null || !"success".equals(data.getStatus())) return;

        int point = data.getPoints();
        // Adds the earned points to the cached user's total. For 120 points and point 5 it stores
        // 125; with no cached user it stores just 5.
        UserSessionUtil.setPoints((UserSessionUtil.getUser() == null ? 0 : UserSessionUtil.getUser().points + point));

        // Action 4, submitted from applyStatus, shows the server text with a "+N" badge when
        // points were earned and as a plain toast otherwise.
        if (actionType == 4) {
            if (point > 0) CommonUtils.showPointsToast(result.getError_desc(), "+" + point);
            else ToastUtil.show(result.getError_desc());
        } else if (actionType == 15) {
            onJoined();
            bottomView.refresh();
            preDownloadFirstSession();
        }
    }

    private void showMoreMenu() {
        if (planData == null) return;
        String[] array;
        int cnLanguageSwitch = planData.getmLanguageSwitch();
        int contentType = planData.getmContentType();

        // Only plans with content type 2 and language switch 1 get the language toggle; useEnglish
        // picks which labels it shows.
        if (contentType == 2 && cnLanguageSwitch == 1) {
            array = useEnglish ? englishTitles : chineseTitles;
        } else array = defaultTitles;

        if (array == null || array.length == 0) return;

        // control and partner plans have no exit item
        if (isControlPlan() || isPartnerPlan()) array = Arrays.copyOf(array, array.length - 1);

        new DialogHelper(this).showCategoryDialog(array, this::onMoreItemSelected);
    }

    private void onMoreItemSelected(AdapterView parent, View view, int position, long id) {
        // The indexes must match the arrays chosen in showMoreMenu. Bilingual plans use 0 toggle,
        // 1 delete, 2 exit; others use 0 delete, 1 exit. The toggle only changes the next menu's
        // labels and the meditation language passed to the player.
        if (planData.getmContentType() == 2 && planData.getmLanguageSwitch() == 1) {
            switch (position) {
                case 0:
                    useEnglish = !useEnglish;
                    break;
                case 1:
                    confirmDeleteAll();
                    break;
                case 2:
                    showExitDialog();
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    confirmDeleteAll();
                    break;
                case 1:
                    showExitDialog();
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    private boolean isControlPlan() {
        if (planData == null) return false;
        return planData.isControl();
    }

    private boolean isPartnerPlan() {
        if (planData == null) return false;
        return planData.isPartner();
    }

    private void confirmDeleteAll() {
        if (planData == null) return;
        // Nothing happens for a plan with no sessions. Unjoined plans and plans with no finished
        // downloads get a toast instead of the dialog.
        if (planData.getSessions().isEmpty()) return;
        if (!planData.isJoined()) {
            ToastUtil.show(R.string.cn_plan_please_join_text);
            return;
        }
        if (!DownloadUtil.anyCompleted(planData.getSessions())) {
            ToastUtil.show(R.string.cn_plan_deleted_all_text);
            return;
        }

        // The labels are swapped against the listeners: the cancel button carries the confirm
        // label, and its cancel listener runs deleteAllSessions. showExitDialog uses the same
        // pattern.
        YogaCommonDialog dialog = new YogaCommonDialog.Builder(this).setMessage(getString(R.string.cn_plan_confirm_deleted_all_text)).setCancelText(getString(R.string.confirm)).setSubmitText(getString(R.string.cancel)).setCancelListener(this::deleteAllSessions).build();
        if (dialog != null) dialog.show();
    }

    private void deleteAllSessions() {
        if (planData == null) return;
        // The session list is copied into an array because DownloadUtil.deleteModelSessions takes varargs.
        // The adapter is then refreshed so the download states redraw.
        YogaPlanDetailData[] sessions = new YogaPlanDetailData[planData.getSessions().size()];
        planData.getSessions().toArray(sessions);
        DownloadUtil.deleteModelSessions(sessions);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoSpaceDialog(long freeSize) {
        if (isFinishing()) return;
        // freeSize is divided by 1024 twice with integer division, so 52,428,800 shows as 50 and
        // remainders are dropped.
        String msg = getResources().getString(R.string.cn_device_no_space_header_text) + freeSize / 1024 / 1024 + getResources().getString(R.string.cn_device_no_space_footer_text);
        String btText = getString(R.string.guide_bt_text);
        new YogaCommonDialog.Builder(getContext()).setMessage(msg).setButtonMode(1).setSingleText(btText).build().show();
    }

    private void showExitDialog() {
        YogaCommonDialog.builder(this).setMessage(getString(R.string.cn_plan_exit_text)).setSubmitText(getString(R.string.cancel)).setCancelText(getString(R.string.confirm)).setCancelListener(this::exitPlan).build().show();
    }

    private void exitPlan() {
        if (planData == null) return;
        Map<String, String> params = new LinkedHashMap<>();
        params.put("program_id", planData.getProgramId() + "");
        // Status "3" goes to updatePlanStatus with the blocking loader shown.
        params.put("status", "3");
        setLoading(true);
        presenter.updatePlanStatus(params);
    }

    @Override
    public void onJoined() {
        setLoading(false);
        joinPending = false;
        // Updates the local schedule with (1, 0) so isJoined and the list reflect the join before
        // any reload.
        planData.updateProgramSchedule(1, 0);
        updateJoinState();
        refreshAdapter();
    }

    /**
     * Same state refresh as onJoined but without touching the loader or the schedule.
     */
    public void refreshUi() {
        joinPending = false;
        updateJoinState();
        refreshAdapter();
    }

    @Override
    public void onJoinError(String message) {
        setLoading(false);
        // A failed join resets the schedule with (0, 0) and marks the join as pending again, so
        // the list shows the unjoined state.
        joinPending = true;
        planData.updateProgramSchedule(0, 0);
        updateJoinState();
        refreshAdapter();
    }

    @Override
    public void handleSessionClick(YogaPlanDetailData session, int index) {
        if (getContext() == null || isFinishing()) return;
        String tag = PlanSessionFragment.class.getName();
        // Reuses a session sheet already attached under the class-name tag; a new one is created
        // only when none is found.
        PlanSessionFragment fragment = (PlanSessionFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) fragment = PlanSessionFragment.newInstance(planData, session, index);
        fragment.show(getSupportFragmentManager(), tag);
    }

    @Override
    public void showVipPrompt(int vipType, boolean isMusclePlan) {
        // A paused VIP subscription takes priority: the dialog ignores vipType and its submit
        // button goes to openVipDefault.
        if (UserSessionUtil.getUser() != null && UserSessionUtil.getUser().getVipPause().is_pause) {
            YogaCommonDialog.builder(this).setMessage(getString(R.string.recover_vip_dialog_msg_2)).setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.recover)).setSubmitListener(() -> openVipDefault(isMusclePlan)).build().show();
        } else {
            if (planData == null) return;
            // vipType 2 opens the VIP page at once. The 30047 source is set before the launch for
            // muscle plans, and 30024 after it.
            if (vipType == 2) {
                if (isMusclePlan) VipSourceUtil.getInstance().setSource(30047, planId);
                ActivityRouter.openVip(this, 2, planId, 0, false, 1, false);
                VipSourceUtil.getInstance().setSource(30024, planId);
                return;
            }
            // vipType 1 shows scale dialog type 8; any other value, including 0 from
            // onSessionItemClick, shows type 3.
            int actionType = vipType == 1 ? 8 : 3;
            YogaScaleDialog.Builder builder = YogaScaleDialog.create(this).setType(actionType).setOnConfirmListener(() -> openVipWithDialog(isMusclePlan));
            if (builder != null) builder.build().show();
        }
    }

    private void openVipDefault(boolean isMusclePlan) {
        VipSourceUtil.getInstance().setSource(30024, planId);
        if (isMusclePlan) VipSourceUtil.getInstance().setSource(30047, planId);
        // The two openVip helpers differ only in the sixth argument passed to
        // ActivityRouter.openVip, 0 here and 1 in openVipWithDialog.
        ActivityRouter.openVip(this, 2, planId, 0, false, 0, false);
    }

    private void openVipWithDialog(boolean isMusclePlan) {
        VipSourceUtil.getInstance().setSource(30024, planId);
        if (isMusclePlan) VipSourceUtil.getInstance().setSource(30047, planId);
        ActivityRouter.openVip(this, 2, planId, 0, false, 1, false);
    }

    @Override
    public void onYobiExchangeClick() {
        // Exchange needs the plan's conversion permit and a logged-in user; checkLogin may start
        // the login flow, which reports back through onLogin.
        if (planData == null || !planData.getConversion().permit) return;
        if (!UserSessionUtil.checkLogin(context, this)) return;

        CharSequence yobiExchangeTxt = planData.getYobiExchangeMessage(context);
        // The flag is true when the plan's exchange message contains that fixed prompt text. It
        // selects dialog id 192 or 191, the title and button texts, and what the positive button
        // does.
        boolean registered = yobiExchangeTxt.toString().contains("去瑜币任务获取更多瑜币吧~");

        if (registered) AnalyticsUtil.trackDialogShow("192", planId + "");
        else AnalyticsUtil.trackDialogShow("191", planId + "");

        YobiExchangeFragment fragment = YobiExchangeFragment.builder().setTitle(registered ? "瑜币不足" : "瑜币兑换").setMessage(yobiExchangeTxt).setNegativeButton("取消").setPositiveButton(registered ? "去赚瑜币" : "立即兑换").setOnButtonClickListener((fragment1, which) -> {
            // Only which == -1 acts: it opens the task list when the flag is set, or asks the
            // presenter to exchange.
            if (which != -1) return;
            if (registered) {
                ActivityRouter.openTaskList(this, 113);
                AnalyticsUtil.trackPageClick("192", 240, planId, "", 0);
            } else presenter.exchange(planData);
        }).build(false);

        // The dialog is built first but only shown if the activity is still alive.
        if (this.isFinishing()) return;
        fragment.show(this.getSupportFragmentManager(), YobiExchangeFragment.class.getName());
    }

    @Override
    public void onYobiExchangeResult(YobiExchangeResult result) {
        // Request 2000 makes onActivityResult reload the plan and topics after the success page
        // closes.
        startActivityForResult(new Intent(context, YobiExchangeSuccessActivity.class).putExtra(YobiExchangeResult.class.getName(), result), 2000);
    }

    @Override
    public void onPlanLoaded(final YogaPlanData data, final PlanRecommendBean recommend, WechatDiversion wechatDiversion) {
        // mCnLoadingView is created in initListeners; before that the loaded data is ignored
        // entirely.
        if (mCnLoadingView == null) return;
        mCnLoadingView.showContent();
        planData = data;
        recommendBean = recommend;
        diversion = wechatDiversion;
        // planData is dereferenced here, so data must be non-null from the presenter; the later
        // null checks never fail.
        joinPending = !planData.isJoined();
        updateRemainNum();
        bindHeader();
        preDownloadFirstSession();
        updateJoinState();
        refreshAdapter();

        if (planData != null) {
            planData.actionSource = actionSource;
            AnalyticsUtil.trackPageViewGeneral(planData.getPageName(), planId + "", planData.getJoinInfo(), actionSource, "", "");
        }

        if (planData != null && planData.isShowPreview())
            AnalyticsUtil.trackPreview(2, planData.getPageName(), planId + "");

        // The guide shows once per user id, keyed by uid in the preference name, and only when
        // there is no cached user or the user never played a session.
        if (PrefUtil.getBoolean("plan_session_first_show_guide_" + UserSessionUtil.getUid(), true) && (UserSessionUtil.getUser() == null || !UserSessionUtil.getUser().is_played_session)) {
            PrefUtil.putBoolean("plan_session_first_show_guide_" + UserSessionUtil.getUid(), false);
            newGuideView.setVisibility(View.VISIBLE);
            bottomView.showGuide();
        }
        trackBlockViews();

        // Page-view tracking is skipped for cached plan data, so only the network copy counts.
        if (planData != null && !planData.cache)
            AnalyticsUtil.trackPageView(String.valueOf(planData.getTotalPageId()), String.valueOf(planData.getProgramId()), planData.getJoinInfo());
    }

    @Override
    public void onSessionPlanAction(SessionPlanActionBean actionBean) {
        this.actionBean = actionBean;
        // Each presenter callback stores its part and rebuilds the whole list, so the order in
        // which plan, topics and actions arrive does not matter.
        refreshAdapter();
    }

    @Override
    public void onTopicsLoaded(List<Topic> topics) {
        this.topics = topics;
        refreshAdapter();
    }

    private void updateRemainNum() {
        if (planData == null || remainNumView == null) return;
        // Hidden by default; only plans usable with yobi and not served from cache show a
        // countdown.
        remainNumView.setVisibility(View.GONE);
        if (!planData.isCanUseYuBi() || planData.cache) return;

        int remainNum = planData.getRemain_num();
        if (remainNum > 0) {
            remainNumView.setVisibility(View.VISIBLE);
            // Locale.CHINA fixes the digits; 3 remaining days gives the prefix, then 3, then the
            // signin_day string.
            remainNumView.setText(String.format(Locale.CHINA, "限时%d%s", remainNum, getString(R.string.signin_day)));
        } else if (!TextUtils.isEmpty(planData.getEnd_time()) && yobiFragment == null) {
            // the exchanged plan has expired
            yobiFragment = YobiExchangeFragment.builder().setTitle("兑换的计划已过期").setMessage("你可以继续使用瑜币兑换当前计划或者开通会员免费看所有计划").setNegativeButton(planData.getConversion().permit ? "瑜币兑换" : null).setPositiveButton("成为会员").setOnButtonClickListener((fragment, which) -> {
                // -2 reopens the exchange flow, and -1 checks login and then opens the VIP page
                // through showVipPrompt with vipType 2.
                switch (which) {
                    case -2:
                        onYobiExchangeClick();
                        break;
                    case -1:
                        if (!UserSessionUtil.checkLogin(context, this)) return;
                        showVipPrompt(2, false);
                        break;
                }
            }).build(true);

            // If the activity is finishing the dialog stays assigned but unshown, so it will not
            // be built again.
            if (this.isFinishing()) return;
            yobiFragment.show(this.getSupportFragmentManager(), YobiExchangeFragment.class.getName());
        }
    }

    private void bindHeader() {
        if (planData == null || titleView == null) return;
        titleView.setText(planData.title);
        // Trial plans cannot be shared, so the share button is hidden for them.
        shareView.setVisibility(planData.is_trial ? View.GONE : View.VISIBLE);

        if (diversion == null || !diversion.getPlanDetail().available(true)) {
            diversionView.setVisibility(View.GONE);
        } else {
            diversionView.setVisibility(View.VISIBLE);
            ImageLoader.load(wechatTipsView, diversion.getPlanDetail().bubbleImage);
            // FirstShowFilter de-duplicates the view report by page id and a key of block
            // id, program id and join info.
            if (FirstShowFilter.markFirstShown(planData.getTotalPageId(), "82_" + planData.programId + "_" + planData.getJoinInfo())) {
                BlockView.pageBlockInfoExtra(planData.getTotalPageId(), 82, planData.programId + "", planData.getJoinInfo());
            }
        }

        float coverWidth = getResources().getInteger(R.integer.plan_list_cover_width);
        // This local shadows the coverHeight field: it is the raw resource integer used for the
        // aspect ratio and image resize, not the pixel height.
        float coverHeight = getResources().getInteger(R.integer.plan_list_cover_height);
        coverView.setAspectRatio(coverWidth / coverHeight);
        ImageLoader.load(coverView, CommonUtils.resizeUrl(planData.logo_detail, (int) coverWidth, (int) coverHeight));

        courseTitleView.setText(planData.title);
        // Despite its name, timeView shows the plan's session count.
        timeView.setText(String.format(Locale.CHINA, "%d", planData.session_count));
        timeUnitView.setText(R.string.p_finish_session_v);
        levelView.setText(planData.getLevelTitle());
        levelView.setVisibility(TextUtils.isEmpty(planData.getLevelTitle()) ? View.GONE : View.VISIBLE);
        countView.setText(String.format(Locale.CHINA, "%d", planData.downloads));

        if (planData.practice_times > 0) {
            completedCountView.setVisibility(View.VISIBLE);
            // The practice-count line appears only when practice_times is positive.
            completedCountView.setText(String.format(getString(R.string.practice_circle), planData.practice_times + ""));
        } else completedCountView.setVisibility(View.GONE);

        TaskConfigForm.TaskConfig growthAwardModel = TaskConfigForm.getTask("complete_course_first_time");
        if (growthAwardModel != null && (UserSessionUtil.getUser() == null || !UserSessionUtil.getUser().is_played_session)) {
            // The growth reward hint appears only when the task config exists and the user has not
            // played a session or is not cached.
            growthValueView.show(getString(R.string.first_complete_practice), growthAwardModel.growth_value, "complete_course_first_time");
        }

        vipIconView.setVisibility(planData.isShowVip() ? View.VISIBLE : View.GONE);
        boolean showXmIcon = planData.isShowXmIcon();
        xmIconView.setVisibility(showXmIcon ? View.VISIBLE : View.GONE);

        // The xm badge takes precedence: it hides the VIP icon even when isShowVip is true.
        if (showXmIcon) vipIconView.setVisibility(View.GONE);

        if (showXmIcon && planData.getFree_limit_start_time() != 0 && planData.getFree_limit_end_time() != 0) {
            // The free-limit times are in seconds; multiplying by 1000L promotes to long, so
            // values near 1.7 billion do not overflow int.
            String start = CommonUtils.formatDate(planData.getFree_limit_start_time() * 1000L);
            String end = CommonUtils.formatDate(planData.getFree_limit_end_time() * 1000L);
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                xmTimelineView.setVisibility(View.VISIBLE);
                xmTimelineView.setText(String.format(getString(R.string.xm_timeline), start, end));
            } else xmTimelineView.setVisibility(View.GONE);
        } else xmTimelineView.setVisibility(View.GONE);

        controlIconView.setVisibility(planData.isControl() ? View.VISIBLE : View.GONE);
        partnerIconView.setVisibility(planData.isPartner() ? View.VISIBLE : View.GONE);

        // Switches the guide to type 1 for logged-in users who cannot use this VIP plan, but only
        // when there is an exchange permit or a remind link and the product has payment data.
        if (UserSessionUtil.isLoggedIn() && planData.isShowVip() && !planData.isCanUse() && (planData.getConversion().permit || vipRemindInfo != null) && productInfo.hasData()) {
            newGuideView.setShowType(1, this::onGuideClick);
        }

        // The download count is hidden only for a VIP plan with no detail-page operation when the
        // cached user is not a VIP.
        if (planData.getDetailPageOperate() == null && planData.isShowVip()) {
            if (UserSessionUtil.getUser() != null && UserSessionUtil.getUser().userIsVip()) {
                countUnitView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
            } else {
                countUnitView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            }
        } else {
            countUnitView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
        }
    }

    private void onGuideClick(View view) {
        // Tapping the guide acts like tapping the bottom bar's VIP button.
        if (bottomView != null) bottomView.performVipClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // on wifi, downloads the first session of a joined plan for users who never played one
    private void preDownloadFirstSession() {
        if (!NetworkUtil.isWifiConnected() || UserSessionUtil.getUser() == null || planData == null || planData.getSessions().isEmpty() || !planData.isJoined())
            return;
        // Checked after the null guard above, so getUser() is non-null here.
        if (UserSessionUtil.getUser().is_played_session) return;

        YogaPlanDetailData session = planData.getSessions().get(0);
        DownloadWrapper wrapper = session.getDownloadWrapper();
        if (!planData.isCanUseItem(session)) return;
        // Skips sessions already downloaded or already queued under the same package key, so
        // repeated calls do not start duplicate downloads.
        if (wrapper.completed() || DownloadManager.getInstance().isDownloading(wrapper.pkg)) return;

        DownloadManager.getInstance().download(wrapper);
    }

    private void updateJoinState() {
        if (bottomView == null) return;
        // planData is dereferenced below, so this must only run after a plan has loaded; the
        // bottom bar gets the product and remind info from initProduct and construction.
        bottomView.bind(planData, productInfo, vipRemindInfo);

        if (planData.isJoined()) {
            moreView.setVisibility(View.VISIBLE);
            previewPlayView.setVisibility(View.GONE);
            // Joining sets previewShown too, so a preview can never start after the join, and a
            // playing one is stopped.
            previewShown = true;
            if (coachVideoView != null && coachVideoView.isShown()) hideVideo();
        } else {
            moreView.setVisibility(View.GONE);
            // There is no preview button for plans without a preview URL or with content type 2.
            if (TextUtils.isEmpty(planData.preview_url) || planData.getmContentType() == 2) {
                previewPlayView.setVisibility(View.GONE);
            } else {
                // Autoplay starts muted at most once per activity and only on Wi-Fi; the play
                // button shows either way.
                if (!previewShown && NetworkUtil.isWifiConnected()) {
                    previewShown = true;
                    coachVideoView.setVisibility(View.VISIBLE);
                    float coverWidth = getResources().getInteger(R.integer.plan_list_cover_width);
                    float coverHeight = getResources().getInteger(R.integer.plan_list_cover_height);
                    coachVideoView.setCoverUrl(CommonUtils.resizeUrl(planData.getmLogoDetail(), (int) coverWidth, (int) coverHeight));
                    coachVideoView.setVideoPath(planData.preview_url);
                    coachVideoView.setMute(true);
                    coachVideoView.setAutoPlay(true);
                }
                previewPlayView.setVisibility(View.VISIBLE);
            }
        }

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) wechatTipsView.getLayoutParams();
        // The tip bubble shifts 30 dp from the right edge when the more button is visible, and
        // sits at 0 otherwise.
        layoutParams.rightMargin = moreView.getVisibility() == View.VISIBLE ? (int) getResources().getDimension(R.dimen.dp_30) : 0;
        wechatTipsView.setLayoutParams(layoutParams);
    }

    public void refreshAdapter() {
        if (planData == null) return;
        // The screen width and joinPending feed the item list. The scroll handlers and
        // updatePopTips then read PlanHeightCalculator's static fields.
        List<Object> models = PlanHeightCalculator.buildItems(planData, diversion, actionBean, recommendBean, topics, displayMetrics.widthPixels, joinPending);
        tabTitles = PlanHeightCalculator.buildTabTitles(planData, actionBean, recommendBean, topics);
        tabStrip.setTitleList(tabTitles);
        adapter.updateData(planData, recommendBean, models);
        updatePopTips();
    }

    private void updatePopTips() {
        // The tip shows once, for users who have played a session when relation practices exist.
        // After the preference is cleared, the next refresh takes the else branch and hides it.
        if (UserSessionUtil.getUser() != null && UserSessionUtil.getUser().is_played_session && PrefUtil.getBoolean("relation_practice_tips", true) && PlanHeightCalculator.relationCount != 0) {
            PrefUtil.putBoolean("relation_practice_tips", false);
            popLayout.setVisibility(View.VISIBLE);
        } else popLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isSessionUnlocked(int currentPosition, YogaPlanDetailData session, boolean showDialog) {
        if (session == null || planData == null || currentPosition < 0 || currentPosition >= planData.getSessions().size())
            return false;
        // Position 0 and positions before the current session index are always open. For example,
        // with session index 2 on a normal plan, 0 to 2 open and 3 is blocked unless status is 4.
        if (currentPosition != 0 && currentPosition >= planData.getSessionIndex()) {
            if (isControlPlan() || isPartnerPlan()) {
                // Control and partner plans open the current session only when getDayDiffType of
                // its time returns -1 or 1. Later sessions and the current one on other days are
                // refused with the matching message.
                if (currentPosition == planData.getSessionIndex()) {
                    int timeType = CommonUtils.getDayDiffType(CommonUtils.parseDate(planData.getSessionTime() + ""));
                    if (timeType == -1 || timeType == 1) return true;
                    String msg = getString(isControlPlan() ? R.string.normal_plan_can_not_control_second : R.string.normal_plan_can_not_partner_second);
                    if (showDialog) showErrorDialog(msg);
                    return false;
                } else {
                    String msg = getString(isControlPlan() ? R.string.normal_plan_can_not_control_second : R.string.normal_plan_can_not_partner_second);
                    if (showDialog) showErrorDialog(msg);
                    return false;
                }
            } else {
                // Status 4 opens every session of a normal plan.
                if (planData.getStatus() == 4) return true;
                if (currentPosition == planData.getSessionIndex()) return true;
                String msg = getString(R.string.normal_plan_can_not_practice_first);
                if (showDialog) showErrorDialog(msg);
                return false;
            }
        }
        return true;
    }

    private void showErrorDialog(String msg) {
        YogaCommonDialog.builder(this).setMessage(msg).setButtonMode(1).setSingleText(getString(R.string.guide_bt_text)).build().show();
    }

    private void showPracticeRecommend() {
        // Without a join or recommended practices, a plain TU_17 dialog replaces the
        // recommendation.
        if (!planData.isJoined() || recommendBean == null || !recommendBean.hasRecommendPractice()) {
            YogaScaleDialog.create(this).setType(YogaScaleDialogUtil.TU_17).build().show();
            return;
        }
        AnalyticsUtil.trackDialogShow("213", "");
        YogaScaleDialog.create(context).setType(YogaScaleDialogUtil.PROGRAM_STUDY_SUGGEST).setDoubleCancelText("继续巩固").setDoubleSubmitText("下一步练习")
                .setCancelListener(() -> onRecommendChoice(0)).setConfirmListener(() -> onRecommendChoice(1)).build().show();
    }

    /**
     * 1 opens the recommended practice page, and 0 jumps back to tab 1; each choice is tracked
     * first.
     */
    private void onRecommendChoice(int which) {
        if (which == 1) {
            if (recommendBean == null) return;
            AnalyticsUtil.trackClick(277, 0, "下一步练习", 0, "");
            startActivity(RecommendPracticeActivity.newIntent(context, recommendBean, planData.getProgramId()));
        } else if (which == 0) {
            AnalyticsUtil.trackClick(277, 0, "继续巩固", 0, "");
            tabStrip.setTxtTabPosition(1, false);
            scrollToTab(1);
        }
    }

    public void openCreateTopic() {
        if (!UserSessionUtil.checkLogin(context, this)) return;
        // Plans that do not allow feedback show a dialog instead of the composer.
        if (!planData.allowFeedback()) {
            new YogaCommonDialog.Builder(context).setMessageRes(R.string.no_practice_no_feedback).setButtonMode(1).setSingleText(getResources().getString(R.string.guide_bt_text)).build().show();
            return;
        }
        LinkModel model = new LinkModel(3, planData.getTitle(), String.valueOf(planData.getProgramId()));
        model.mergeYogaPlanData(planData);
        Intent intent = CreateTopicActivity.createIntent(context, model);
        ClickSource contentSource = new ClickSource(3, String.valueOf(planData.getProgramId()));
        intent.putExtra(ClickSource.class.getName(), contentSource);
        // Request 112 returns the created topic, which onActivityResult opens after reloading.
        startActivityForResult(intent, 112);
    }

    @Override
    public void startSession(YogaPlanDetailData session, int index) {
        if (session == null || planData == null) return;
        if (!UserSessionUtil.checkLogin(context, this)) return;
        // checkLogin above may redirect to login, in which case no playback starts.
        DownloadWrapper wrapper = session.getDownloadWrapper();

        // A finished download that needs no update plays right away and clears the session's preDownload.
        // Anything else sets preDownload so the player streams or fetches while playing.
        if (wrapper.completed() && !wrapper.needUpdate()) {
            session.preDownload = false;
            startSessionPlay(session);
        } else {
            // An unfinished download needs a connection; offline only shows a toast and leaves
            // preDownload unchanged.
            if (!NetworkUtil.isConnected()) {
                ToastUtil.show(R.string.err_net_toast);
                return;
            }
            session.preDownload = true;
            if (NetworkUtil.isWifiConnected()) startSessionPlay(session);
            else {
                // on mobile data, ask before playing
                new YogaCommonDialog.Builder(getContext()).setMessage(YogaApp.getContext().getString(R.string.cn_play_mobile_text)).setSubmitListener(() -> playSessionAfterConfirm(session)).build().show();
            }
        }
    }

    private void playSessionAfterConfirm(YogaPlanDetailData session) {
        startSessionPlay(session);
    }

    @Override
    public void scheduleSessionClick(YogaPlanDetailData session, int index) {
        if (recyclerView == null) return;
        // Defers the start by 300 ms on the RecyclerView's queue; it is skipped if the list is not
        // bound.
        recyclerView.postDelayed(() -> startSession(session, index), 300);
    }

    private void startSessionPlay(YogaPlanDetailData session) {
        // Meditation sessions pass the language string chosen by useEnglish. Other sessions pass
        // "session_" plus the play file, for example "session_abc" for file "abc".
        String playMajorInfo = session.isMeditation()
                ? getString(useEnglish ? R.string.cn_meditation_english_text : R.string.cn_meditation_chinese_text)
                : "session_" + session.getPlayFile();
        // Request 10 makes onActivityResult refresh data, count sessions and handle delete or
        // pre-download results.
        startActivityForResult(createSessionPlayIntent(context, planData, session, playMajorInfo, session.preDownload), 10);
    }

    /** The player of a session of the plan, at the given duration (a meditation's language). */
    public static Intent createSessionPlayIntent(Context context, YogaPlanData planData, YogaPlanDetailData session,
                                                 String playMajorInfo, boolean preDownload) {
        // isLastSession is 1 only when the session is the plan's last one and is also the current
        // session index; replaying an earlier last session passes 0.
        int isLastSession = (session.isLast && session.position == planData.getSessionIndex()) ? 1 : 0;
        CoursePlay coursePlay = CoursePlayLevel.oldKolToCoursePlay(2, planData, session, 0, 0, isLastSession, "", null);
        coursePlay.setPreDownload(preDownload);
        coursePlay.setPlayMajorInfo(playMajorInfo);
        // Meditation sessions use the meditation player, and all others use SessionPlayActivity.
        return session.isMeditation()
                ? MeditationSessionPlayActivity.createIntent(context, coursePlay)
                : SessionPlayActivity.newIntent(context, coursePlay, false);
    }

    private void reloadPlan() {
        // Reads the plan from the local database; if it is absent, planData keeps its previous
        // value and nothing is refreshed.
        YogaPlanData plan = YogaDatabase.getInstance().userScheduleDao().getPlan(planId);
        if (plan == null) return;
        planData = plan;
        planData.getSessions();

        // "show_recommend" is a one-shot flag: it is cleared right after the recommendation dialog
        // opens.
        if (PrefUtil.getBoolean("show_recommend", false)) {
            showPracticeRecommend();
            PrefUtil.putBoolean("show_recommend", false);
        }
        updateJoinState();
        refreshAdapter();
    }

    public void openPartnerRecruit() {
        if (planData == null) return;
        Intent intent = new Intent(this, PartnerRecruitActivity.class);
        intent.putExtra("id", planData.getProgramId() + "");
        startActivity(intent);
    }

    @Override
    public void onSessionItemClick(Object data, int position) {
        if (planData == null || adapter == null || adapter.getItemCount() <= 0) return;

        // The adapter only reports session rows here, so data is cast without a type check.
        YogaPlanDetailData session = (YogaPlanDetailData) data;
        // Meditation plans handle the click locally: they need login, usable content and a join,
        // then isSessionUnlocked with dialogs. Unusable content leads to showVipPrompt with
        // vipType 0.
        if (planData.isMeditation()) {
            if (!UserSessionUtil.checkLogin(context, this)) return;
            if (planData.isCanUseItem(session)) {
                if (planData.isJoined()) {
                    if (isSessionUnlocked(position, session, true)) startSession(session, position);
                } else ToastUtil.show(R.string.plan_join_text);
            } else showVipPrompt(0, false);
        } else {
            // On a first join, rows past the current index show an explanation. Unjoined users may
            // only open row 0, and other clicks go to the presenter.
            if (planData.getProgramSchedule().isFirstJoin() && position > planData.getSessionIndex()) {
                YogaCommonDialog.builder(context).setMessageRes(R.string.plan_session_join_desc).setButtonMode(1).setSingleText(getString(R.string.guide_bt_text)).build().show();
            } else if (!planData.isJoined() && position != 0) {
                ToastUtil.show(R.string.plan_session_not_join_desc);
            } else {
                presenter.clickSession(planId, session, position);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 10:
                // A finished session reloads from the network and from the local database, then
                // counts completed sessions; at the limit the counter resets before the comment
                // dialog shows.
                if (resultCode == RESULT_OK) {
                    presenter.loadPlan(planId, false);
                    presenter.loadTopics(planId, false);
                    reloadPlan();
                    AppPrefs.incrementSessionCount();
                    if (AppPrefs.isSessionLimitReached()) {
                        AppPrefs.resetSessionCount();
                        AppPrefs.showCommentDialog(this);
                    }
                } else if (resultCode == 100) {
                    if (data == null || adapter == null) return;
                    YogaPlanDetailData session = (YogaPlanDetailData) data.getSerializableExtra(Session.class.getName());
                    if (session == null) return;
                    DownloadUtil.deleteModelSessions(session);
                    adapter.notifyDataSetChanged();
                } else if (resultCode == 20) preDownloadFirstSession();
                break;

            // Payment results (114) and yobi exchange results (2000) both reload the plan and
            // topics.
            case 114:
            case 2000:
                if (presenter == null) return;
                presenter.loadPlan(planId, false);
                presenter.loadTopics(planId, false);
                break;

            case 101:
                if (data == null) return;
                boolean isAddThumb = data.getBooleanExtra("thumb_status", false);
                int count = data.getIntExtra("thumb_count", 0);
                if (adapter == null || selectedTopic == null) return;
                // Applies the returned thumb state and count to the topic that was opened, then
                // redraws only that item.
                selectedTopic.processThumb(isAddThumb, count);
                adapter.notifyItemChanged(adapter.getItems().indexOf(selectedTopic));
                break;

            case 112:
                if (resultCode != RESULT_OK || data == null) return;
                Topic topic = data.getParcelableExtra(Topic.class.getName());
                if (topic == null) return;
                presenter.loadPlan(planId, false);
                presenter.loadTopics(planId, false);
                TopicOpenHelper.openTopic(context, topic);
                break;

            case 113:
                // Result 113 refreshes the cached user with source "2", whatever the result code.
                UserSessionUtil.refreshUser("2", null, null, null);
                break;
        }
    }

    @Override
    public void onRequestError(YogaApiException e) {
        if (mCnLoadingView == null) return;
        mCnLoadingView.showContent();
        // When content is already on screen the error becomes a toast; otherwise the full error
        // page shows, and its retry calls refreshPlanData.
        if (planData != null && adapter != null && adapter.getItemCount() > 0) {
            setLoading(false);
            ToastUtil.show(e.getMessage());
            return;
        }
        mCnLoadingView.showError(e.getMessage());
    }

    @Override
    public void onLogin() {
        // After login both the plan and topics reload, since VIP and join state may differ for the
        // new user.
        if (presenter == null) return;
        presenter.loadPlan(planId, false);
        presenter.loadTopics(planId, false);
    }

    public void postStatusMessage(int status, String msg) {
        // Status messages may arrive off the main thread, so applyStatus runs on the UI thread.
        runOnUiThread(() -> applyStatus(msg, status));
    }

    private void applyStatus(String msg, int statusCode) {
        PlanHeightCalculator.recordStatus(planData, 1, msg, statusCode);
        // Status 1 submits action 4, whose reply shows the points toast in onActionResult.
        if (statusCode == 1) submitSimpleAction(4);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape, entered by the full-screen toggle, hides the status bar; portrait forces it
        // back.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (coachVideoView == null) return;
        coachVideoView.pause();
    }

    @Override
    public void onBackPressed() {
        // In full screen, back leaves full screen instead of closing the page.
        if ((fullScreen && coachVideoView != null)) {
            coachVideoView.exitFullScreen();
            return;
        }
        // For VIP plans VipInviteConfig.addTimes may consume the back press, leaving the page
        // open.
        if (planData != null && planData.isShowVip() && VipInviteConfig.addTimes(this)) return;
        super.onBackPressed();
    }

    private void initVideoView() {
        ViewGroup.LayoutParams layoutParams = coachVideoView.getLayoutParams();
        // Large-screen layouts let the video wrap its content; others use the pixel coverHeight
        // computed in initListeners.
        if (getContext().getResources().getBoolean(R.bool.isSw600)) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else layoutParams.height = coverHeight;

        coachVideoView.setLayoutParams(layoutParams);
        coachVideoView.setOnInteractiveListener(new CoachVideoView.InteractiveListener() {
            @Override
            public void onPlay(boolean autoPlay) {
                PageActionTracker.recordAction(planData.getPageName(), planId, autoPlay, 0, planData.getmShortVideo());
            }

            @Override
            public void onFullScreenClick() {
                // The same layoutParams object from initVideoView is reused. The view moves
                // between the header and full-screen containers, and the orientation is requested
                // to match.
                if (fullScreen) {
                    videoContainer.removeView(coachVideoView);
                    headerVideoContainer.addView(coachVideoView);
                    if (getContext().getResources().getBoolean(R.bool.isSw600)) {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else layoutParams.height = coverHeight;
                    coachVideoView.setLayoutParams(layoutParams);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    headerVideoContainer.removeView(coachVideoView);
                    videoContainer.addView(coachVideoView);
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    coachVideoView.setLayoutParams(layoutParams);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                // The flag flips after the move, so the branch above always tests the state before
                // the tap.
                fullScreen = !fullScreen;
                videoContainerLayout.setBackgroundResource(fullScreen ? R.color.cn_black_base_color : R.color.cn_black_0_color);
                videoBackView.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
                coachVideoView.setFullScreen(fullScreen);
            }

            @Override
            public void onFinish() {
                hideVideo();
                // If the video ends in full screen, the orientation is requested back to portrait.
                if (fullScreen) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }

    private void initProduct() {
        // paymentPresenter is created before the data check, so it always exists. The price query
        // runs only when product info has data, and its result arrives in onPayment.
        productInfo = ProductInfoBean.get(2);
        paymentPresenter = new PaymentPresenter(this, this, getLifecycleTransformer(), lifecycle());
        if (!productInfo.hasData()) return;
        HttpParams params = new HttpParams();
        params.put("payment_order_type", productInfo.payInfo.paymentOrderType);
        paymentPresenter.submitPayment(params, 1);
    }

    private void hideVideo() {
        if (coachVideoView == null) return;
        coachVideoView.stop();
        videoContainerLayout.setVisibility(View.GONE);
        coachVideoView.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (coachVideoView == null) return;
        coachVideoView.release();
    }

    private void startPayment() {
        // Partner 0 builds a PaymentType from the last channel. Type 132 pays directly and other
        // types open the picker, reused by tag; a non-zero partner pays straight through
        // payWithInfo.
        if (productInfo.payInfo.partner == 0) {
            PaymentType paymentType = PaymentType.createPaymentType(productInfo, paymentChannel);
            if (paymentType.otherPlatformPayType == 132) {
                onPaymentSelected(paymentType, paymentType.otherPlatformPayType);
            } else {
                String tag = PaymentTypeFragment.class.getName();
                PaymentTypeFragment fragment = (PaymentTypeFragment) getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment == null) fragment = PaymentTypeFragment.newInstance(paymentType);
                fragment.show(getSupportFragmentManager(), tag);
            }
        } else paymentPresenter.payWithInfo(this, productInfo.payInfo, productInfo.payInfo.partner);
    }

    @Override
    public void onVipRemindClick() {
        // A remind link takes priority over the generic VIP page.
        if (vipRemindInfo != null && vipRemindInfo.hasLink())
            YogaJumpBean.jump(context, vipRemindInfo.link);
        else ActivityRouter.openVip(this, 2, planId, 0, false, 1, false);
    }

    @Override
    public void onPayment(PaymentBean paymentBean, boolean isCoupon) {
        setLoading(false);
        // Stores the channel id picked by PayTypeDialog for the next startPayment.
        paymentChannel = PayTypeDialog.getPayType(paymentBean, true).id;
    }

    @Override
    public void onPaymentClick() {
        if (!UserSessionUtil.checkLogin(context, this)) return;
        // Without product data the tap falls back to the VIP remind path.
        if (productInfo.hasData()) startPayment();
        else onVipRemindClick();
    }

    @Override
    public void onPayResult(PayResultBean result, String orderNumber) {
        // activityVipType 1 goes to the union purchase page and everything else to the normal
        // result page; both use request 114 so the plan reloads afterwards.
        if (result.activityVipType == 1) {
            result.orderNumber = orderNumber;
            startActivityForResult(UnionMembersPurchaseSuccessActivity.createIntent(getContext(), orderNumber), 114);
        } else startActivityForResult(PayResultActivity.createIntent(context, result, orderNumber), 114);
    }

    @Override
    public void onApiError(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onPaymentSelected(PaymentType paymentType, int platformPayType) {
        if (paymentType == null) return;
        // Only PayInfo payloads are paid; any other object type is ignored.
        if (paymentType.object instanceof PayInfo) {
            paymentPresenter.payWithInfo(this, (PayInfo) paymentType.object, platformPayType);
        }
    }

    @Override
    public void onPrePay(PrePayInfo prePayInfo) {
        if (paymentPresenter != null) paymentPresenter.startPayment(this, prePayInfo);
    }

    private void bindViews() {
        // Every view field is filled here from act_plan_detail; onCreate calls this first because
        // the later setup steps dereference these fields.
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        coverView = (SimpleDraweeView) findViewById(R.id.sdv_course_cover);
        courseTitleView = (TextView) findViewById(R.id.tv_course_title);
        vipIconView = (ImageView) findViewById(R.id.iv_course_vip);
        xmIconView = (ImageView) findViewById(R.id.iv_course_xm);
        controlIconView = (ImageView) findViewById(R.id.iv_course_control);
        partnerIconView = (ImageView) findViewById(R.id.iv_course_partner);
        remainNumView = (TextView) findViewById(R.id.tv_remain_num);
        timeView = (TextView) findViewById(R.id.tv_course_time);
        timeUnitView = (TextView) findViewById(R.id.tv_course_time_unit);
        levelView = (TextView) findViewById(R.id.tv_level);
        countView = (TextView) findViewById(R.id.tv_course_count);
        completedCountView = (TextView) findViewById(R.id.tv_course_completed_count);
        moreView = (ImageView) findViewById(R.id.iv_more);
        shareView = (ImageView) findViewById(R.id.iv_share);
        diversionView = (ImageView) findViewById(R.id.iv_wechat_diversion);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        xmTimelineView = (TextView) findViewById(R.id.tv_xm_timeline);
        growthValueView = (GrowthValueView) findViewById(R.id.gvv_course);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        wechatTipsView = (SimpleDraweeView) findViewById(R.id.sdv_wechat_diversion_tips);
        popLayout = (ConstraintLayout) findViewById(R.id.cl_pop);
        popTextView = (TextView) findViewById(R.id.tv_pop);
        popImageView = (ImageView) findViewById(R.id.iv_pop);
        bottomView = (PlanBottomView) findViewById(R.id.planBottomView);
        coachVideoView = (CoachVideoView) findViewById(R.id.coachVideoView);
        headerVideoContainer = (FrameLayout) findViewById(R.id.video_container_header);
        videoContainerLayout = (ConstraintLayout) findViewById(R.id.cl_video_container);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        videoBackView = (ImageView) findViewById(R.id.iv_video_back);
        previewPlayView = (ImageView) findViewById(R.id.iv_course_preview_play);
        newGuideView = (PlanSessionNewGuideView) findViewById(R.id.view_new_guide);
        countUnitView = (TextView) findViewById(R.id.tv_course_count_unit);
    }

    private void trackBlockViews() {
        // Cached data is not tracked. Blocks 67 and 69 share one de-duplication key, 68 is
        // reported only for joined plans, and 70 only for VIP plans.
        if (planData == null || planData.cache) return;
        if (FirstShowFilter.markFirstShown(planData.getTotalPageId(), "67_" + planData.getProgramId())) {
            BlockView.pageBlockInfoExtra(planData.getTotalPageId(), 67, planData.getProgramId() + "", planData.getJoinInfo());
            BlockView.pageBlockInfoExtraDetail(planData.getTotalPageId(), 69, planData.getProgramId() + "", planData.getJoinInfo(), planData.getPreviewInfo());
        }
        if (planData.isJoined() && FirstShowFilter.markFirstShown(planData.getTotalPageId(), "68_" + planData.getProgramId())) {
            BlockView.pageBlockInfoExtra(planData.getTotalPageId(), 68, planData.getProgramId() + "", planData.getJoinInfo());
        }
        if (planData.isShowVip() && FirstShowFilter.markFirstShown(planData.getTotalPageId(), "70_" + planData.getProgramId())) {
            BlockView.pageBlockInfoExtra(planData.getTotalPageId(), 70, planData.getProgramId() + "", planData.getJoinInfo());
        }
    }
}
