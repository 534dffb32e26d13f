/*
 * Shows the detail page of one program plan and drives everything a user can do from it. A
 * KolPlanPresenter loads the plan and its feedback topics, and results come back through
 * onPlanLoaded, onTopicsLoaded and onError. onPlanLoaded stores the Plan in the `plan` field,
 * which the bind, click and navigation methods read and which many of them check for null before
 * doing anything. The header, progress strip and bottom action bar are filled from that field, and
 * the page swaps between a session-list fragment and a description fragment depending on whether
 * the plan is usable. Join, leave, purchase, pay and playback flows start other screens or HTTP
 * calls, and onActivityResult reloads the data when those flows return. Scroll callbacks fade the
 * title bar over the cover image and stop the preview video once the cover has scrolled away.
 */
package com.rendalor.cn.module.course.kol;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseScrollableFragment;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.analytics.PageActionTracker;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.databinding.IncludeKolProgramDetailCoachProfileBinding;
import com.rendalor.cn.listener.OnAdapterItemSelectedListener;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.TaskConfigForm;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.TrainingToPlayBean;
import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.common.PlanInfoActivity;
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity;
import com.rendalor.cn.module.course.play.MeditationTryListenerActivity;
import com.rendalor.cn.module.course.purchase.YogaPlanPurchaseActivity;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.module.partner.PartnerRecruitActivity;
import com.rendalor.cn.module.partner.partnercreate.PartnerCreateActivity;
import com.rendalor.cn.module.paysvip.PayResultActivity;
import com.rendalor.cn.module.topic.CoachProfileBinder;
import com.rendalor.cn.module.topic.CreateTopicActivity;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.NetworkManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.DialogHelper;
import com.rendalor.cn.widget.GrowthValueView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.EquipmentDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.cn.widget.scrollablelayout.ScrollableLayout;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.download.DownloadUtil;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.ClickSource;
import com.rendalor.h2.model.CoursePlay;
import com.rendalor.h2.model.CoursePlayLevel;
import com.rendalor.h2.model.Plan;
import com.rendalor.h2.model.PlanEquipment;
import com.rendalor.h2.model.ProductInfoBean;
import com.rendalor.h2.model.Session;
import com.rendalor.h2.model.UploadData;
import com.rendalor.h2.ui.course.plan.PlanCacheKt;
import com.rendalor.h2.ui.course.plan.adapter.InfoHorAdapter;
import com.rendalor.h2.ui.course.plan.adapter.PlanAdapterListener;
import com.rendalor.h2.ui.pay.virtual.PayFail;
import com.rendalor.h2.ui.pay.virtual.PayVirtualFragment;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.TopicOpenHelper;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.CoachVideoView;
import com.rendalor.h2.widget.PlanSessionNewGuideView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.model.YogaResult;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.Disposable;
import kotlin.Pair;

/**
 * Acts as its own listener for several roles: the equity-card guide dialog (onConfirm, onPay), the
 * presenter callbacks (onPlanLoaded, onTopicsLoaded, onError), header clicks routed through
 * accept, and ScrollableLayout scroll events (onScroll, onScrollEnd).
 */
public class KOLPlanDetailActivity extends TitleBarActivity implements KolEquityCardGuideFragment.KolEquityCardGuideListener, KolPlanCallback, ViewClickHelper.ClickConsumer<View>, ScrollableLayout.OnScrollListener {
    /**
     * Public so other code can set it; when true, the next result for request code 10 is dropped
     * without reloading, and onActivityResult resets it to false.
     */
    public boolean ignoreActivityResult;
    private ImageView shareButton;
    private ImageView moreButton;
    private ScrollableLayout scrollableLayout;
    private View headerView;
    private SimpleDraweeView coverImage;
    private TextView titleText;
    private ImageView infoButton;
    private ImageView xmIcon;
    private ImageView controlIcon;
    private ImageView partnerIcon;
    private TextView remainNumText;
    private TextView timeText;
    private TextView timeUnitText;
    private TextView levelText;
    private View joinView;
    private ImageView joinIcon;
    private TextView joinText;
    private TextView courseCountText;
    private TextView courseCountUnitText;
    private TextView completedCountText;
    private FrameLayout previewContainer;
    private ImageView previewPlayButton;
    private ConstraintLayout scheduleLayout;
    private ConstraintLayout coachProfileLayout;
    private CoachProfileBinder coachProfileView;
    private TextView progressText;
    private ProgressBar progressBar;
    private RecyclerView horRecyclerView;
    private InfoHorAdapter infoAdapter;
    private ConstraintLayout continuePlanLayout;
    private TextView continuePlanText;
    private ConstraintLayout bottomLayout;
    private TextView normalText;
    private TextView normalSubText;
    private Space vipOrCardSpace;
    private TextView vipOrCardText;
    private TextView vipOrCardSubText;
    private TextView vipOrCardPriceText;
    private ImageView voucherImage;
    private GrowthValueView growthValueView;
    private TextView xmTimelineText;
    private CoachVideoView coachVideoView;
    private FrameLayout videoContainer;
    private FrameLayout frameContainer;
    private LoadingHelper loadingHelper;
    private PlanSessionNewGuideView newGuideView;
    /**
     * Feedback topics from the last presenter load, exposed through getTopics; null until the
     * first onTopicsLoaded.
     */
    private List<Topic> topics;
    /**
     * The six menu arrays below are loaded once in loadPlanArrays, and showMoreMenu picks one of
     * them from the language-switch flag, the English mode and the content type.
     */
    private String[] chinesePlanNames;
    private String[] chinesePlanMediaNames;
    private String[] englishPlanNames;
    private String[] englishPlanMediaNames;
    private String[] kolDefaultNames;
    private String[] kolDefaultMediaNames;
    /**
     * Set to the session handed to the player each time playback starts, for either video or
     * meditation.
     */
    private Session lastSession;
    private YogaCommonDialog exitDialog;
    private YogaScaleDialog bottomDialog;
    /**
     * True while the coach video is moved into the full-screen container; onFullScreenToggle flips
     * it and onBackPressed checks it so that Back leaves full screen before it leaves the page.
     */
    private boolean fullScreen;
    /**
     * Once true, updateActionArea no longer auto-plays the preview video. It is set on the first
     * auto-play and also whenever the plan is usable, so the preview starts at most once per page
     * instance.
     */
    private boolean videoShown;
    private KolPlanDetailListFragment listFragment;
    private KolPlanDetailDescFragment descFragment;
    /**
     * The fragment that showFragment last displayed; used to hide it on a swap and to forward
     * request code 101 results to it.
     */
    private BaseScrollableFragment currentFragment;
    private PayVirtualFragment payFragment;
    private KolPlanPresenter presenter;
    /**
     * Passed as the callback to each requireLoginWithCallback call in this class and points at
     * reloadData.
     */
    private final UserUtil.LoginCallback loginGuard = this::reloadData;
    /**
     * Filled asynchronously by requestPaymentInfo; tryShowPayDialog treats null as "not allowed"
     * when building pay types.
     */
    private PaymentBean paymentBean;
    /**
     * Read from the "id" extra and used as the key for every presenter load, analytics record and
     * cache lookup; 0 when the extra is missing.
     */
    private int programId;
    /**
     * Never left null after readIntentExtras, because it falls back to the shared ABTestBean
     * instance; analytics calls read its cover_test_id.
     */
    private ABTestBean abTest;
    /**
     * Forwarded unchanged to every ActivityRouter playback call; 0 when the extra is absent.
     */
    private int partnerActivityId = 0;
    /**
     * Toggled from the more menu; when true, playback uses the English stream URL and meditation
     * uses the English language label.
     */
    private boolean englishMode = false;
    /**
     * Pixel height of the cover, computed from the screen width; it drives the toolbar fade range
     * and the inline video height. While it is 0, onScrollEnd does nothing.
     */
    private int coverHeightPx = 0;
    /**
     * Reused buffer for getLocationOnScreen, so onScrollEnd does not allocate an array on every
     * scroll end.
     */
    private final int[] scrollLocation = new int[2];
    /**
     * The loaded plan model. It is replaced on every presenter load and by reloadPlan from the
     * cache, and join state changes are written into it in place.
     */
    private Plan plan;

    /**
     * Observer for the pay fragment's failure LiveData; it only shows the failure text as a toast.
     */
    private static void showPayFailMessage(PayFail fail) {
        ToastUtil.show(fail.getPayFailMessage());
    }

    /**
     * Observer for a successful in-page payment; it opens the result screen with request code 113,
     * and onActivityResult reloads plan detail and topics when that screen returns.
     */
    private void onPayResult(Pair<?, PayResultBean> pair) {
        PayResultBean data = pair.getSecond();
        Intent intent = PayResultActivity.createSimpleIntent(this.context, data, data.orderNumber);
        startActivityForResult(intent, 113);
    }

    /**
     * Wires views and helpers. The presenter is created first because the LoadingHelper override
     * below calls it on retry, and the pay fragment is attached before its LiveData is observed at
     * the end.
     */
    @Override
    public void initViews() {
        this.presenter = new KolPlanPresenter(this, this.getLifecycleTransformer(), this.lifecycle());
        // Attaches the headless pay fragment that tryShowPayDialog later uses to show pay types;
        // its state and result LiveData are observed at the end of this method.
        this.payFragment = PayVirtualFragment.Companion.attach(this.getSupportFragmentManager());
        this.setBackIconRes(R.drawable.icon_menu_back_white_shadow);
        this.setTitleTintColor(R.color.cn_white_base_color);
        this.shareButton = this.findViewById(R.id.iv_share);
        this.moreButton = this.findViewById(R.id.iv_more);
        this.shareButton.setImageResource(R.drawable.icon_menu_share_white_shadow);
        this.moreButton.setImageResource(R.drawable.icon_menu_more_white_shadow);
        this.scrollableLayout = this.findViewById(R.id.sl_kol_plan_detail);
        this.headerView = this.findViewById(R.id.view_course_header);
        this.coverImage = this.findViewById(R.id.sdv_course_cover);
        this.titleText = this.findViewById(R.id.tv_course_title);
        this.infoButton = this.findViewById(R.id.iv_course_info);
        this.xmIcon = this.findViewById(R.id.iv_course_xm);
        this.controlIcon = this.findViewById(R.id.iv_course_control);
        this.partnerIcon = this.findViewById(R.id.iv_course_partner);
        this.remainNumText = this.findViewById(R.id.tv_remain_num);
        this.timeText = this.findViewById(R.id.tv_course_time);
        this.joinView = this.findViewById(R.id.view_join);
        this.joinIcon = this.findViewById(R.id.iv_join);
        this.joinText = this.findViewById(R.id.tv_join);
        this.timeUnitText = this.findViewById(R.id.tv_course_time_unit);
        this.levelText = this.findViewById(R.id.tv_level);
        this.courseCountText = this.findViewById(R.id.tv_course_count);
        this.courseCountUnitText = this.findViewById(R.id.tv_course_count_unit);
        this.completedCountText = this.findViewById(R.id.tv_course_completed_count);
        this.previewContainer = this.findViewById(R.id.fl_course_preview);
        this.previewPlayButton = this.findViewById(R.id.iv_course_preview_play);
        this.scheduleLayout = this.findViewById(R.id.cl_kol_schedule);
        this.coachProfileLayout = this.findViewById(R.id.cl_kol_coach_profile);
        // The coach profile section is bound through a view-binding wrapper; updateActionArea
        // fills it via bindCoachInfo only when the plan is usable.
        this.coachProfileView = new CoachProfileBinder(this, IncludeKolProgramDetailCoachProfileBinding.bind(this.coachProfileLayout));
        this.progressText = this.findViewById(R.id.tv_progress);
        this.progressBar = this.findViewById(R.id.progress_bar);
        this.horRecyclerView = this.findViewById(R.id.recycler_view);
        this.continuePlanLayout = this.findViewById(R.id.cl_continue_plan);
        this.continuePlanText = this.findViewById(R.id.tv_continue_plan);
        this.bottomLayout = this.findViewById(R.id.cl_bottom);
        this.normalText = this.findViewById(R.id.tv_normal);
        this.normalSubText = this.findViewById(R.id.tv_normal_text);
        this.vipOrCardSpace = this.findViewById(R.id.space_vip_or_card);
        this.vipOrCardText = this.findViewById(R.id.tv_vip_or_card);
        this.vipOrCardSubText = this.findViewById(R.id.tv_vip_or_card_text);
        this.vipOrCardPriceText = this.findViewById(R.id.tv_vip_or_card_price);
        this.voucherImage = this.findViewById(R.id.iv_voucher);
        this.growthValueView = this.findViewById(R.id.gvv_course);
        this.xmTimelineText = this.findViewById(R.id.tv_xm_timeline);
        this.coachVideoView = this.findViewById(R.id.coachVideoView);
        this.videoContainer = this.findViewById(R.id.video_container);
        this.frameContainer = this.findViewById(R.id.frameLayout);
        this.newGuideView = this.findViewById(R.id.view_new_guide);
        // LoadingHelper subclass whose isUserLoggedIn override doubles as the reload hook. When
        // the base check passes, it shows loading and re-requests detail and topics for the
        // current programId; it returns true whatever the base check says.
        this.loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingHelper != null) {
                        loadingHelper.showLoading();
                        presenter.loadPlanDetail(programId, false);
                        presenter.loadFeedbackTopics(programId, false);
                    }
                }

                return true;
            }
        };
        // Both observers are tied to this activity's lifecycle, so pay callbacks arrive only while
        // the page is at least started.
        this.payFragment.getPayStateLiveData().observe(this, KOLPlanDetailActivity::showPayFailMessage);
        this.payFragment.getPayResultLiveData().observe(this, this::onPayResult);
    }

    /**
     * Setup order matters: coverHeightPx must exist before setupCoachVideoView sizes the video,
     * and readIntentExtras must set programId before the presenter loads. The first loads pass
     * true, while later reloads elsewhere pass false.
     */
    @Override
    public void initData() {
        this.loadPlanArrays();
        this.initHeaderBackground();
        this.initCoverHeight();
        this.setTextShadows();
        this.readIntentExtras();
        this.initRecyclerView();
        this.setupCoachVideoView();
        this.presenter.loadPlanDetail(this.programId, true);
        this.presenter.loadFeedbackTopics(this.programId, true);
        // Fetches payment settings in the background so that paymentBean is ready by the time a
        // pay sheet may be shown.
        this.requestPaymentInfo();

        // Fire-and-forget report of the "user_slice" property; its result is not used on this
        // page.
        YogaHttpCommonRequest.reportUserProperties(new String[]{"user_slice"});
    }

    @Override
    public void bindListeners() {
        // The share, more, preview, info and three join views all route to accept, which switches
        // on the view id.
        ViewClickHelper.setOnClick(this, this.shareButton,
                this.moreButton,
                this.previewPlayButton,
                this.infoButton,
                this.joinView,
                this.joinIcon,
                this.joinText);
        this.scrollableLayout.setOnScrollListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the bottom-bar decision every time the page returns to the front, because it
        // reads login, VIP and KOL-duration state fresh. Before the first plan load this is a
        // no-op.
        updateActionArea();
    }

    /**
     * Loads the menu label arrays from resources once; the strings are also compared against
     * exit_plan_text in showMoreMenu.
     */
    private void loadPlanArrays() {
        this.chinesePlanNames = this.getResources().getStringArray(R.array.cn_plan_chinese_array);
        this.chinesePlanMediaNames = this.getResources().getStringArray(R.array.cn_plan_chinese_media_array);
        this.englishPlanNames = this.getResources().getStringArray(R.array.cn_plan_english_array);
        this.englishPlanMediaNames = this.getResources().getStringArray(R.array.cn_plan_english_media_array);
        this.kolDefaultNames = this.getResources().getStringArray(R.array.cn_kol_default_array);
        this.kolDefaultMediaNames = this.getResources().getStringArray(R.array.cn_kol_default_media_array);
    }

    private void initHeaderBackground() {
        this.headerView.setBackgroundResource(R.drawable.shape_bg_kol_des);
    }

    /**
     * Derives the cover height from the screen width and the cover aspect resources. For example,
     * a width of 1080 with a 16:9 ratio gives (float)1080 * 9 / 16 = 607.5, truncated to 607. The
     * toolbar then starts at offset 0, which means a transparent bar over the cover. If the layout
     * or its helper is missing, coverHeightPx stays 0.
     */
    private void initCoverHeight() {
        if (this.scrollableLayout != null && this.scrollableLayout.getHelper() != null) {
            final int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
            final int coverWidth = this.getResources().getInteger(R.integer.plan_list_cover_width);
            final int coverHeight = this.getResources().getInteger(R.integer.plan_list_cover_height);
            this.coverHeightPx = (int) ((float) screenWidth * coverHeight / coverWidth);
            this.updateToolbarAlpha(0.0f, this.coverHeightPx);
        }
    }

    /**
     * Returns without reading anything when there is no intent, which leaves programId at 0 and
     * abTest null.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        if (intent == null) return;

        this.programId = intent.getIntExtra("id", 0);
        this.partnerActivityId = intent.getIntExtra("partner_activity_id", 0);
        this.abTest = (ABTestBean) intent.getSerializableExtra("ab_test");

        if (this.abTest == null) {
            this.abTest = ABTestBean.getInstance();
        }

        // Despite its name, this posts a user-action log of type 104 for the program id; it does
        // not load the plan itself.
        this.requestPlanDetail();
    }

    private void requestPlanDetail() {
        HttpParams params = new HttpParams();
        params.put("type", 104);
        params.put("objId", this.programId);
        YogaHttpCommonRequest.postUserActionLog(params);
    }

    /**
     * Sizes the inline video to the cover height and installs the interaction listener. The same
     * LayoutParams object is captured and mutated by the full-screen toggle.
     */
    private void setupCoachVideoView() {
        final ViewGroup.LayoutParams layoutParams = this.coachVideoView.getLayoutParams();
        layoutParams.height = this.coverHeightPx;
        this.coachVideoView.setLayoutParams(layoutParams);
        this.coachVideoView.setShowPortraitBg(true);
        this.coachVideoView.setOnInteractiveListener(new CoachVideoView.OnInteractiveListener() {
            @Override
            public void onPlayStateChange(boolean playing) {
                // Reads plan.getShortVideo(), so this listener relies on plan being loaded; the
                // video is only started from updateActionArea after a plan is set.
                PageActionTracker.recordAction("",
                        programId,
                        playing, 0, plan.getShortVideo());
            }

            @Override
            public void onFullScreenToggle() {
                if (fullScreen) {
                    videoContainer.removeView(coachVideoView);
                    frameContainer.addView(coachVideoView);

                    layoutParams.height = coverHeightPx;
                    coachVideoView.setLayoutParams(layoutParams);

                    shareButton.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    frameContainer.removeView(coachVideoView);
                    videoContainer.addView(coachVideoView);

                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    coachVideoView.setLayoutParams(layoutParams);

                    shareButton.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                fullScreen = !fullScreen;
                coachVideoView.setFullScreen(fullScreen);
            }

            @Override
            public void onVideoClosed() {
                stopCoachVideo();

                if (fullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    /**
     * Releases the player and hides the video and its full-screen container. It is called when the
     * plan becomes usable, when the cover scrolls fully out of view, from onVideoClosed and on
     * destroy.
     */
    private void stopCoachVideo() {
        if (this.coachVideoView == null) return;

        this.coachVideoView.release();
        this.coachVideoView.setVisibility(View.GONE);
        this.videoContainer.setVisibility(View.GONE);
    }

    /**
     * Android delivers this callback only for configuration changes the activity declares it
     * handles itself. Landscape adds FLAG_FULLSCREEN to hide the status bar during full-screen
     * video, and portrait swaps it back for FLAG_FORCE_NOT_FULLSCREEN.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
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

    /**
     * Creates both content fragments up front; showFragment adds them lazily on first display. It
     * also sets up the horizontal info strip.
     */
    private void initRecyclerView() {
        this.descFragment = new KolPlanDetailDescFragment();
        this.listFragment = new KolPlanDetailListFragment();

        // The third argument reverses the layout, so strip items are laid out starting from the
        // end edge.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true);
        this.horRecyclerView.setLayoutManager(manager);
        // Of the three adapter callbacks, only the equipment click does anything here: it opens an
        // equipment dialog with the item's list and resource id.
        this.infoAdapter = new InfoHorAdapter(new PlanAdapterListener() {
            @Override
            public void onSessionChanged(int sessionIndex, int position) {

            }

            @Override
            public void onEquipmentClick(PlanEquipment equipment, int position) {
                new EquipmentDialog(context, equipment.getEquipmentList(), 5, equipment.getResourceId()).show();
            }

            @Override
            public void onPracticeSuggestClick(String practiceSuggest, int position) {

            }

        });
        this.horRecyclerView.setAdapter(this.infoAdapter);
    }

    /**
     * Swaps the visible scrollable fragment with hide and show rather than replace, so each
     * fragment keeps its state. A repeat request for the already-current fragment refreshes its
     * data instead.
     */
    private void showFragment(final BaseScrollableFragment fragment) {
        if (fragment == null) return;

        if (this.currentFragment != fragment) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            if (this.currentFragment != null) {
                transaction.hide(this.currentFragment);
            }

            if (!fragment.isAdded()) {
                // Uses commitAllowingStateLoss because updateActionArea can run from onResume or
                // from network callbacks after the state has been saved, where a plain commit
                // throws.
                transaction.add(R.id.fragment_container, fragment, fragment.getTag()).commitAllowingStateLoss();
            } else {
                transaction.show(fragment).commitAllowingStateLoss();
            }

            if (this.scrollableLayout == null) return;

            // Unsticks the layout and points the ScrollableLayout helper at the new fragment, so
            // that inner scrolling continues into the fragment now showing.
            this.scrollableLayout.setSticky(false);
            this.scrollableLayout.getHelper().setCurrentScrollableContainer(fragment);
        } else {
            fragment.refreshData();
        }

        this.currentFragment = fragment;
    }

    /**
     * Fills the header, stat texts, info strip, badges and progress from plan. It is called after
     * every load and after joining or leaving.
     */
    private void bindPlanInfo() {
        if (this.plan == null) return;

        Plan plan = this.plan;
        this.setMiddleTitle(plan.getTitle());

        // The growth-value hint for the first completed course appears only when that task is
        // configured and the member has not played a session yet.
        final TaskConfigForm.TaskConfig signIn = TaskConfigForm.getTask("complete_course_first_time");

        if (signIn != null && !MemberManager.getInstance().isPlayedSession()) {
            this.growthValueView.show(this.getString(R.string.first_complete_practice), signIn.growth_value, "complete_course_first_time");
        }

        final float coverWidth = this.getResources().getInteger(R.integer.plan_list_cover_width);
        final float coverHeight = this.getResources().getInteger(R.integer.plan_list_cover_height);
        // The aspect ratio and the resized logo URL both come from the same width and height
        // resources as initCoverHeight, so the image matches the computed cover height.
        this.coverImage.setAspectRatio(coverWidth / coverHeight);
        final String logoUrl = CommonUtil.resizeImageUrl(plan.getLogoDetail(), (int) coverWidth, (int) coverHeight);
        FrescoImageLoader2.setImageUri(this.coverImage, logoUrl);

        this.titleText.setText(plan.getTitle());
        // Locale.CHINA is passed so the count is formatted with Western digits regardless of the
        // device locale.
        this.timeText.setText(String.format(Locale.CHINA, "%d", plan.getSessionCount()));
        this.timeUnitText.setText(R.string.p_finish_session_v);
        this.levelText.setText(plan.getLevel());
        this.courseCountText.setText(String.format(Locale.CHINA, "%d", plan.getPracticePerson()));

        // A raw list that can hold the practice-suggest string and a PlanEquipment item (built
        // with the same constant 5 as the equipment dialog); the strip is hidden when it is empty
        // or the plan is not usable.
        List items = new ArrayList();
        if (!plan.getPracticeSuggest().isEmpty()) {
            items.add(plan.getPracticeSuggest());
        }

        if (!plan.getEquipmentList().isEmpty()) {
            items.add(new PlanEquipment(plan.getEquipmentList(), 5, plan.getProgramId()));
        }

        if (plan.isCanUse() && !items.isEmpty()) {
            this.horRecyclerView.setVisibility(View.VISIBLE);
            this.infoAdapter.setItems(items);
        } else {
            this.horRecyclerView.setVisibility(View.GONE);
        }

        // The completed-practice line is hidden for zero or negative counts. A count of 7 is
        // passed as the string "7" into the practice_circle format.
        if (plan.getPracticeTimes() > 0) {
            this.completedCountText.setVisibility(View.VISIBLE);
            this.completedCountText.setText(
                    String.format(this.getString(R.string.practice_circle), plan.getPracticeTimes() + "")
            );
        } else {
            this.completedCountText.setVisibility(View.GONE);
        }

        final boolean xmPlan = plan.showXmIcon();
        this.xmIcon.setVisibility(xmPlan ? View.VISIBLE : View.GONE);
        this.controlIcon.setVisibility(View.GONE);
        this.partnerIcon.setVisibility(plan.getPartnerInfo().getActivityGoing() ? View.VISIBLE : View.GONE);

        // The pre-sale tip is written first, and an xm plan with a non-empty xm time overwrites
        // it. The timeline text is visible when either case applied.
        boolean showTimeline = false;
        if (plan.getPreSale().isPreSale()) {
            this.xmTimelineText.setText(plan.getPreSale().getPreSaleTip());
            showTimeline = true;
        }

        final String xmTime = plan.getXmTime(this.getString(R.string.xm_timeline));
        if (xmPlan && !TextUtils.isEmpty(xmTime)) {
            this.xmTimelineText.setText(xmTime);
            showTimeline = true;
        }

        this.xmTimelineText.setVisibility(showTimeline ? View.VISIBLE : View.GONE);
        // Trial and pre-sale plans hide the share button.
        this.shareButton.setVisibility(plan.isTrail() || plan.getPreSale().isPreSale() ? View.GONE : View.VISIBLE);

        // The bar uses the session count as its max. For example, 3 of 12 finished gives max 12,
        // progress 3 and text "3/12".
        final int finishSession = plan.getFinishSession();
        final int totalSession = plan.getSessionCount();
        this.progressBar.setMax(totalSession);
        this.progressBar.setProgress(finishSession);

        String total = totalSession + "";
        String finish = finishSession + "";
        SpannableStringBuilder builder = new SpannableStringBuilder(
                ("" + finish + "/" + total)
        );
        // The span starts at builder.length() minus the length of "finish/total". With an empty
        // prefix that start is 0, so for "3/12" the whole text, indices 0 to 4, takes the base
        // color.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yoga_base_color)), builder.length() - (finish + "/" + total).length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.progressText.setText(builder);
    }

    /**
     * The remaining-day count is hidden for cached plans and for counts of zero or below. For
     * example, 5 shows as "5" followed by the signin_day suffix.
     */
    private void bindRemainNum() {
        if (this.plan == null) return;

        this.remainNumText.setVisibility(View.GONE);
        if (this.plan.getCache()) return;

        int remain_num = this.plan.getPermission().remain_num;
        if (remain_num > 0) {
            this.remainNumText.setVisibility(View.VISIBLE);
            this.remainNumText.setText(remain_num + "" + getString(R.string.signin_day));
        }
    }

    /**
     * Has two independent halves: the content area chosen by isCanUse, then the bottom bar chosen
     * from KOL duration, VIP status, the xm flag and the join state. It runs on load, on resume
     * and after join or exit.
     */
    private void updateActionArea() {
        if (this.plan == null) return;

        this.moreButton.setVisibility(View.VISIBLE);

        // For a usable plan, the page shows the schedule, coach profile and session list. It marks
        // the video as shown so the preview never auto-plays, and stops a video that is still on
        // screen.
        if (this.plan.isCanUse()) {
            this.infoButton.setVisibility(View.VISIBLE);
            this.scheduleLayout.setVisibility(View.VISIBLE);
            this.coachProfileLayout.setVisibility(View.VISIBLE);
            this.coachProfileView.bindCoachInfo(this.plan.getCoachInfo());
            this.showFragment(this.listFragment);
            this.previewContainer.setVisibility(View.GONE);
            this.courseCountText.setVisibility(View.GONE);
            this.courseCountUnitText.setVisibility(View.GONE);
            this.videoShown = true;
            if (this.coachVideoView != null && this.coachVideoView.isShown()) {
                this.stopCoachVideo();
            }
        } else {
            this.infoButton.setVisibility(View.GONE);
            this.coachProfileLayout.setVisibility(View.GONE);
            this.scheduleLayout.setVisibility(View.GONE);
            this.showFragment(this.descFragment);
            this.courseCountText.setVisibility(View.VISIBLE);
            this.courseCountUnitText.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(this.plan.getShortVideo())) {
                this.previewContainer.setVisibility(View.VISIBLE);
                // Auto-play happens at most once, only on Wi-Fi, and never for content type 2,
                // which accept plays as audio through MeditationTryListenerActivity rather than as
                // video.
                if (!this.videoShown && NetworkUtil.isWifiConnected() && this.plan.getContentType() != 2) {
                    this.videoShown = true;
                    this.coachVideoView.setVisibility(View.VISIBLE);

                    final float coverWidth = this.getResources().getInteger(R.integer.plan_list_cover_width);
                    final float coverHeight = this.getResources().getInteger(R.integer.plan_list_cover_height);
                    final String coverUrl = CommonUtil.resizeImageUrl(plan.getLogoDetail(), (int) coverWidth, (int) coverHeight);
                    this.coachVideoView.setCoverUrl(coverUrl);
                    this.coachVideoView.setVideoPath(this.plan.getShortVideo());
                    this.coachVideoView.setAutoPlay(true);
                    this.coachVideoView.setLoop(true);
                }
            } else {
                this.previewContainer.setVisibility(View.GONE);
            }
        }

        // Bottom-bar table. With KOL duration, the start bar is used (showStartBar falls back to
        // the join bar if the plan is unusable). A VIP gets the start bar for a usable non-xm
        // plan; for an xm plan, the VIP bar if joined and the join bar if not; otherwise the VIP
        // bar. A non-VIP gets the start bar for a usable non-xm plan, then the same xm rule, else
        // the VIP bar.
        boolean kolDuration = UserUtil.hasKolDuration();
        boolean member;
        if (kolDuration) {
            styleVipButton(this.continuePlanText, true);
            styleVipButton(this.vipOrCardText, true);
            this.showStartBar();
        } else {
            member = UserUtil.isLogin() && UserUtil.getCurrentUser().userIsVip();
            if (member) {
                styleVipButton(this.continuePlanText, true);
                styleVipButton(this.vipOrCardText, true);
                if (this.plan.isCanUse() && !this.plan.showXmIcon()) {
                    this.showStartBar();
                } else if (this.plan.showXmIcon()) {
                    if (this.plan.isJoin()) {
                        this.showVipBar();
                    } else {
                        this.showJoinBar();
                    }
                } else {
                    this.showVipBar();
                }
            } else if (this.plan.isCanUse() && !this.plan.showXmIcon()) {
                styleVipButton(this.continuePlanText, false);
                styleVipButton(this.vipOrCardText, false);
                this.showStartBar();
            } else {
                styleVipButton(this.continuePlanText, true);
                styleVipButton(this.vipOrCardText, true);
                if (this.plan.showXmIcon()) {
                    if (this.plan.isJoin()) {
                        this.showVipBar();
                    } else {
                        styleVipButton(this.vipOrCardText, false);
                        this.showJoinBar();
                    }
                } else {
                    this.showVipBar();
                }
            }
        }
    }

    /**
     * Gives the passed view a rounded gradient background running from the VIP start color to the
     * VIP end color, bottom-left to top-right. It also sets the start-button and sub-text colors
     * each time it is called.
     */
    private void styleVipButton(TextView textView, boolean disabled) {
        int[] background = new int[]{this.getResources().getColor(R.color.vip_start_color), this.getResources().getColor(R.color.vip_end_color)};
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(this.getResources().getDimension(R.dimen.dp_40));
        drawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        drawable.setColors(background);
        textView.setBackground(drawable);

        this.continuePlanText.setTextColor(this.getResources().getColor(R.color.color_784720));
        this.vipOrCardSubText.setTextColor(this.getResources().getColor(R.color.color_784720));
    }

    /**
     * For a usable plan, hides the purchase bar and voucher and shows the continue button instead;
     * otherwise shows the join bar.
     */
    private void showStartBar() {
        if (this.plan.isCanUse()) {
            this.bottomLayout.setVisibility(View.GONE);
            this.voucherImage.setVisibility(View.GONE);
            this.showStartButton();
        } else {
            this.showJoinBar();
        }
    }

    /**
     * Join layout: only the VIP-or-card text and its sub-text are visible, with the join caption,
     * and tapping the main text joins the plan.
     */
    private void showJoinBar() {
        this.bottomLayout.setVisibility(View.VISIBLE);
        this.voucherImage.setVisibility(View.GONE);
        this.normalText.setVisibility(View.GONE);
        this.normalSubText.setVisibility(View.GONE);
        this.vipOrCardSpace.setVisibility(View.GONE);
        this.vipOrCardText.setVisibility(View.VISIBLE);
        this.vipOrCardSubText.setVisibility(View.VISIBLE);
        this.vipOrCardPriceText.setVisibility(View.GONE);
        this.vipOrCardSubText.setText(R.string.cn_plan_join_text);

        ViewClickHelper.setOnClick((ViewClickHelper.ClickConsumer<View>) this::onJoinClick, this.vipOrCardText);
    }

    /**
     * When the user is not logged in, this returns early and leaves the follow-up to the
     * loginGuard callback. Action 15 is the join action, as the case 15 branch in postPlanAction
     * shows by marking the plan joined.
     */
    private void onJoinClick(View view) throws Exception {
        if (!UserUtil.requireLoginWithCallback(this.context, this.loginGuard))
            return;
        this.submitPlanAction(15);
    }

    /**
     * Purchase layout with two buttons. normalText leads to the equity-card guide or the purchase
     * screen, and vipOrCardText leads to the VIP pay sheet or a remind link. The voucher badge
     * shows only when the plan has a valid voucher.
     */
    private void showVipBar() {
        if (this.plan == null) return;

        this.bottomLayout.setVisibility(View.VISIBLE);
        this.voucherImage.setVisibility(this.plan.getHasValidVoucher() ? View.VISIBLE : View.GONE);

        this.normalText.setVisibility(View.VISIBLE);
        this.normalSubText.setVisibility(View.VISIBLE);
        this.vipOrCardSpace.setVisibility(View.VISIBLE);
        this.vipOrCardText.setVisibility(View.VISIBLE);
        this.vipOrCardSubText.setVisibility(View.VISIBLE);
        this.vipOrCardPriceText.setVisibility(View.GONE);

        // Remind info of type 11 decides the first button. When present, it reads "buy" in the VIP
        // end color and its click opens the equity-card guide; when absent, the text comes from
        // String.format over the KOL detail-page price and is colored brown.
        NewUserVipInfo.RemindInfo buyRemind = NewUserVipInfo.getUserVipRemindInfo(11);
        if (buyRemind != null) {
            this.normalSubText.setText(this.getString(R.string.buy));
            this.normalSubText.setTextColor(this.getResources().getColor(R.color.vip_end_color));
        } else {
            this.normalSubText.setText(String.format(
                    "",
                    AppUtil.formatNumber(this.plan.getKolPrice().getKolDetailPagePrice()),
                    this.getString(R.string.buy)
            ));
            this.normalSubText.setTextColor(this.getResources().getColor(R.color.color_784720));
        }

        NewUserVipInfo.RemindInfo remindInfo = NewUserVipInfo.getUserVipRemindInfo(7);
        // The second button's caption is the guide text of remind type 7, or empty when there is
        // no such remind.
        String guide = remindInfo == null ? "" : remindInfo.guide_button;
        this.vipOrCardSubText.setText(guide);

        // buyRemind is captured when the bar is bound, so a click uses the remind state from that
        // moment rather than re-reading it.
        ViewClickHelper.setOnClick((ViewClickHelper.ClickConsumer<View>) (view) -> onVipRemindClick(buyRemind, view), this.normalText);
        ViewClickHelper.setOnClick((ViewClickHelper.ClickConsumer<View>) this::onVipLinkClick, this.vipOrCardText);
    }

    /**
     * With a remind present, this records deal-detail analytics (source 1, only when not joined)
     * and opens the equity-card guide, whose onConfirm and onPay come back to this activity.
     * Without a remind, it goes straight to the purchase screen with click source 1.
     */
    private void onVipRemindClick(NewUserVipInfo.RemindInfo buyRemind, View view) throws Exception {
        if (!UserUtil.requireLoginWithCallback(this.context, this.loginGuard))
            return;

        if (buyRemind != null) {
            if (!this.plan.isJoin()) {
                AnalyticsUtil.trackDealDetailClickWithSlice("",
                        String.valueOf(this.plan.getProgramId()),
                        1,
                        this.plan.getProgramId() + "",
                        "",
                        this.abTest.cover_test_id,
                        "",
                        UserProperty.getUserGroup().kolGroupId);
            }

            this.showEquityCardGuide(String.format("",
                    AppUtil.formatNumber(this.plan.getKolPrice().getKolDetailPagePrice())),
                    buyRemind);
        } else {
            this.openPurchase(1);
        }
    }

    /**
     * Records the click with source 11. If a product is configured for remind type 7, it shows the
     * in-page pay sheet and stops. Otherwise it follows that remind's link, and does nothing if
     * there is no link.
     */
    private void onVipLinkClick(View view) throws Exception {
        if (!UserUtil.requireLoginWithCallback(this.context, this.loginGuard))
            return;

        AnalyticsUtil.trackDealDetailClickWithSlice(
                "",
                String.valueOf(this.plan.getProgramId()),
                11,
                this.plan.getProgramId() + "",
                "",
                this.abTest.cover_test_id,
                "",
                UserProperty.getUserGroup().kolGroupId);

        if (tryShowPayDialog(7)) return;

        NewUserVipInfo.RemindInfo remindInfo = NewUserVipInfo.getUserVipRemindInfo(7);

        if (remindInfo == null || remindInfo.link == null) return;

        // Builds a jump target from the remind link, using link_content as both id and link. The
        // title is cleared, login is not required, the VIP source type is 8 and request code 20 is
        // used, which is the code onActivityResult reloads on.
        YogaJumpBean jumpBean = new YogaJumpBean();
        jumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        jumpBean.mYogaJumpSourceType = remindInfo.link.link_type;
        jumpBean.mYogaJumpContent.mYogaJumpConetntTitle = remindInfo.link.link_title;
        jumpBean.mYogaJumpContent.mYogaJumpContentId = remindInfo.link.link_content;
        jumpBean.mYogaJumpContent.mYogaJumpContentLink = remindInfo.link.link_content;
        jumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
        jumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
        jumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
        jumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
        YogaJumpHelper.getInstance().jump(
                this.context,
                jumpBean,
                20,
                true);
        AnalyticsUtil.trackDealDetailClickWithSlice(
                "",
                String.valueOf(this.plan.getProgramId()),
                11,
                this.plan.getProgramId() + "",
                "",
                this.abTest.cover_test_id,
                "",
                UserProperty.getUserGroup().kolGroupId);
    }

    /**
     * Looks up an existing guide fragment by class-name tag before creating one; when an instance
     * already exists, the newly passed prompt and remind are not applied to it.
     */
    private void showEquityCardGuide(String promptTxt, NewUserVipInfo.RemindInfo remindInfo) {
        KolEquityCardGuideFragment guideFragment = (KolEquityCardGuideFragment) this.getSupportFragmentManager().findFragmentByTag(KolEquityCardGuideFragment.class.getName());
        if (guideFragment == null) {
            guideFragment = KolEquityCardGuideFragment.newInstance(promptTxt, remindInfo);
        }

        guideFragment.show(getSupportFragmentManager(), KolEquityCardGuideFragment.class.getName());
    }

    /**
     * Reads the scheduled session from the plan. The button shows the partner-start label when a
     * partner is involved, or "start session N" from the session index otherwise. Pre-sale plans
     * get dimmed text, and their click shows a toast instead of playing.
     */
    public void showStartButton() {
        if (this.plan == null) return;

        this.continuePlanLayout.setVisibility(View.VISIBLE);
        final Session session = this.plan.getPlanSchedule();

        String showStart = this.plan.isShowParter() ? this.getString(R.string.start_today_part) :
                this.getString(R.string.start) + " session " + session.getIndex();

        this.continuePlanText.setText(showStart);
        if (plan.getPreSale().isPreSale()) {
            continuePlanText.setTextColor(getResources().getColor(R.color.cn_white_60_color));
        }
        ViewClickHelper.setOnClick((ViewClickHelper.ClickConsumer<View>) view -> onStartClick(session, view), this.continuePlanText);
    }

    /**
     * The pre-sale check runs before the login check, so pre-sale plans show the toast even to
     * logged-out users. A session the plan cannot use leads to the purchase screen via
     * showPurchaseDialog(0, false).
     */
    private void onStartClick(Session session, View view) throws Exception {
        if (plan != null && plan.getPreSale().isPreSale()) {
            ToastUtil.showRes(R.string.no_class_yet);
            return;
        }
        if (!UserUtil.requireLoginWithCallback(this.context, this.loginGuard))
            return;

        if (this.plan.isCanUseItem(session)) {
            this.playTodaySession();
        } else {
            this.showPurchaseDialog(0, false);
        }
    }

    /**
     * Presenter success path. It is ignored if the loading helper is gone, otherwise it stores the
     * plan and records the VIP source. The bind order matters: remain count, header, action area,
     * then the join icon, which last reads plan.isJoin() without a null check.
     */
    @Override
    public void onPlanLoaded(Plan response) {
        if (loadingHelper == null) return;

        loadingHelper.hideLoading();

        this.plan = response;
        VipSourceUtil.getInstance().recordSource(30118, this.plan.getProgramId() + "");

        // Deal-detail view analytics are sent only for plans the user has not joined, with the
        // purchase-lock state attached.
        if (!this.plan.isJoin()) {
            AnalyticsUtil.trackDealDetailViewWithPurchase("",
                    String.valueOf(this.plan.getProgramId()),
                    "",
                    this.isPurchaseLocked(),
                    this.abTest.cover_test_id,
                    "",
                    UserProperty.getUserGroup().kolGroupId);
        }
        this.bindRemainNum();
        this.bindPlanInfo();
        this.updateActionArea();
        this.updateJoinButton();

        // The new-session guide shows once per install: only while the persisted flag is still
        // true, only for a user who has not played a session (or no user) and only on a usable
        // plan. The flag is cleared before the guide is shown.
        if (PersistenceUtils.getBoolean("plan_session_first_show_guide_", true)
                && (UserUtil.getCurrentUser() == null || !UserUtil.getCurrentUser().is_played_session)
                && this.plan.isCanUse()) {
            PersistenceUtils.putBoolean("plan_session_first_show_guide_", false);

            this.newGuideView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when the plan's purchase permission does not unlock it under SessionHelper's check with
     * zero for both other arguments.
     */
    private boolean isPurchaseLocked() {
        return !SessionHelper.isUnlocked(0, this.plan.getPurchasePermission(), 0);
    }


    /**
     * Keeps the latest topics for getTopics; the list is not copied.
     */
    @Override
    public void onTopicsLoaded(List<Topic> topics) {
        this.topics = topics;
    }

    /**
     * A failed load replaces the page with the network-empty view only when nothing has loaded
     * yet; a failed reload keeps the content already on screen.
     */
    @Override
    public void onError(YogaApiException exception) {
        if (loadingHelper == null) return;
        loadingHelper.hideLoading();
        if (this.plan == null) {
            loadingHelper.showEmptyNetwork(exception.getMessage());
        }
    }

    /**
     * Uploads a user action with the type and program id, adding session id, index and sub-index
     * only when each is non-empty. On a "success" status, the returned points are added to the
     * member's local total. Type 15 (join) shows loading and reports success or failure, type 4
     * shows the points toast, and failures of other types are silent.
     */
    private void postPlanAction(final int type, String sessionId, String sessionIndex, String subSessionIndex) {
        if (this.plan == null) return;

        LinkedHashMap<String, String> params = new LinkedHashMap();
        params.put("type", type + "");
        params.put("objId", plan.getProgramId() + "");
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("session_id", sessionId);
        }
        if (!TextUtils.isEmpty(sessionIndex)) {
            params.put("session_index", sessionIndex);
        }
        if (!TextUtils.isEmpty(subSessionIndex)) {
            params.put("sub_session_index", subSessionIndex);
        }
        YogaHttpCommonRequest.uploadUserAction(this.getLifecycleTransformer(), params, new ApiObserver<YogaResult>() {
            @Override
            public void onNext(YogaResult response) {
                this.handleResult(response);
            }

            public void handleResult(YogaResult response) {
                UploadData data = GsonUtil.parseJson(response.getResult(), UploadData.class);
                if (data != null && "success".equals(data.getStatus())) {
                    int points = data.getPoints();
                    MemberManager.getInstance().setPoints(MemberManager.getInstance().getPoints() + points);
                    switch (type) {
                        // A successful join marks the schedule joined in place and rebinds the
                        // header, action area and join icon, then scrolls down if the layout is
                        // sticky.
                        case 15:
                            setLoadingVisible(false);
                            ToastUtil.show("\u8be5\u8ba1\u5212\u5df2\u52a0\u5165\u7ec3\u4e60\uff0c\u53ef\u5728\u7ec3\u4e60\u9875\u9762\u67e5\u770b");
                            plan.getProgramSchedule().setJoin(true);
                            bindPlanInfo();
                            updateActionArea();
                            scrollToBottom();
                            updateJoinButton();
                            break;
                        case 4:
                            // With points above zero, the server message is shown with a
                            // highlighted "+N" badge, for example "+5"; otherwise it appears as a
                            // plain toast.
                            if (points > 0) {
                                CommonUtil.showHighlightToast(response.getError_desc(), "+" + points);
                            } else {
                                ToastUtil.show(response.getError_desc());
                            }
                            break;
                    }
                } else if (type == 15) {
                    setLoadingVisible(false);
                    ToastUtil.show(response.getError_desc());
                }

            }

            @Override
            public void onError(YogaApiException e) {
                if (type == 15) {
                    setLoadingVisible(false);
                    ToastUtil.show(e.getMessage());
                }
            }

            @Override
            protected void onStart() {
                if (type == 15) {
                    setLoadingVisible(true);
                }

            }
        });
    }

    /**
     * Sends a plan action with no session fields; it is used for join (15) and share (4).
     */
    private void submitPlanAction(int actionType) {
        this.postPlanAction(actionType, "", "", "");
    }

    /**
     * Plays the scheduled session with position -1 so that playSession skips its own click
     * analytics, then sends click event 150. The source URL is set to a fixed label only while a
     * partner activity is running and the partner status is 2.
     */
    private void playTodaySession() {
        if (this.plan == null) return;

        final Session session = this.plan.getPlanSchedule();
        this.playSession(session, -1);

        String clickSourceUrl = "";
        if (this.plan.getPartnerInfo().getActivityGoing() && this.plan.getPartnerInfo().getPartnerStatus() == 2) {
            clickSourceUrl = "\u5f00\u59cb\u4eca\u65e5\u7ed3\u4f34\u8bad\u7ec3";
        }

        ClickAnalytics.create(150)
                .setClickSourceUrl(clickSourceUrl)
                .setClickSourceId(session.getSessionId())
                .setPageInfo(String.valueOf(this.plan.getProgramId()))
                .track();
    }

    /**
     * Converts free bytes to whole megabytes by integer division, so 157286400 bytes gives 150. It
     * shows header + "150" + footer in a single-button dialog, and is skipped while the activity
     * is finishing.
     */
    public void showLowStorageDialog(long space) {
        if (this.isFinishing()) return;

        String header = this.getResources().getString(R.string.cn_device_no_space_header_text);
        long m = space / 1024L / 1024L;
        String footer = this.getResources().getString(R.string.cn_device_no_space_footer_text);
        final String message = header + m + footer;
        final String showMessage = this.getString(R.string.guide_bt_text);
        new YogaCommonDialog.CommonDialogBuilder(this)
                .setMessage(message)
                .setButtonMode(1)
                .setSingleText(showMessage)
                .build().show();
    }

    /**
     * Click analytics are sent only for positive positions, before the login check, so they are
     * recorded even when login then blocks playback. Meditation sessions take the audio player
     * path; all others take the video player path.
     */
    public void playSession(Session session, int position) {
        if (session == null || this.plan == null) return;

        if (position >= 0) {
            final String source = position == this.plan.getProgramSchedule().getSessionIndex() ? "" : "";
            AnalyticsUtil.trackClickGeneral(this.plan.getPageName(), 149, 0, source, -1);
        }

        if (!UserUtil.requireLoginWithCallback(this.context, this.loginGuard)) return;

        if (session.isMeditation()) {
            this.startMeditation(session);
        } else {
            this.startSessionPlayback(session);
        }
    }

    /**
     * Chooses the stream: the English URL in English mode, the Chinese URL otherwise. When the
     * plan's language switch is 1, both stream URLs are passed so the player receives both
     * languages; otherwise they are passed empty. A downloaded, up-to-date session in Chinese mode
     * passes 4 instead of 3 as the sixth argument.
     */
    private void startSessionPlayback(final Session session) {
        if (session == null || this.plan == null) return;

        this.lastSession = session;
        final String title = session.getTitle();
        final String mediaUrl = this.englishMode ? session.getStreamMedia().getStreamMediaEn() :
                session.getStreamMedia().getStreamMediaCn();

        if (this.englishMode) {
            if (this.plan.getLanguageSwitch() == 1) {
                ActivityRouter.playPlanSession(this,
                        title,
                        mediaUrl,
                        session.getStreamMedia().getStreamMediaCn(),
                        session.getStreamMedia().getStreamMediaEn(),
                        3,
                        plan,
                        session,
                        3,
                        0,
                        0,
                        partnerActivityId,
                        "",
                        null,
                        10,
                        true
                );
            } else {
                ActivityRouter.playPlanSession(
                        this,
                        title,
                        mediaUrl,
                        "",
                        "",
                        3,
                        plan,
                        session,
                        3,
                        0,
                        0,
                        partnerActivityId,
                        "",
                        null,
                        10,
                        true
                );
            }
        } else if (session.getDownloadWrapper().completed() && !session.getDownloadWrapper().needUpdate()) {
            ActivityRouter.playPlanSession(
                    this,
                    title,
                    mediaUrl,
                    "",
                    "",
                    4,
                    plan,
                    session,
                    3,
                    0,
                    0,
                    partnerActivityId,
                    "",
                    null,
                    10,
                    true
            );
        } else if (plan.getLanguageSwitch() == 1) {
            ActivityRouter.playPlanSession(
                    this,
                    title,
                    mediaUrl,
                    session.getStreamMedia().getStreamMediaCn(),
                    session.getStreamMedia().getStreamMediaEn(),
                    3,
                    plan,
                    session,
                    3,
                    0,
                    0,
                    partnerActivityId,
                    "",
                    null,
                    10,
                    true
            );
        } else {
            ActivityRouter.playPlanSession(
                    this,
                    title,
                    mediaUrl,
                    "",
                    "",
                    3,
                    plan,
                    session,
                    3,
                    0,
                    0,
                    partnerActivityId,
                    "",
                    null,
                    10,
                    true
            );
        }
    }

    /**
     * streamOnly is true when the session's download is missing or outdated. The result comes back
     * under request code 10, which triggers a reload on RESULT_OK.
     */
    private void startMeditation(final Session session) {
        if (session == null || this.plan == null) return;

        this.lastSession = session;
        boolean streamOnly = !session.getDownloadWrapper().completed() || session.getDownloadWrapper().needUpdate();
        String language = this.englishMode ? context.getString(R.string.cn_meditation_english_text) :
                context.getString(R.string.cn_meditation_chinese_text);
        CoursePlay intent = CoursePlayLevel.planToCoursePlay(streamOnly, 3, language, this.plan, session);
        this.startActivityForResult(
                MeditationSessionPlayActivity.createIntent(context, intent),
                10);
    }

    /**
     * Returns with a toast when no session has completed downloads, since there is nothing to
     * delete. The dialog labels its cancel button "confirm", and that button's listener runs
     * deleteDownloads.
     */
    private void confirmDeletePlan() {
        if (this.plan == null) return;

        if (!DownloadUtil.anyModelCompleted(this.plan.getSessions())) {
            ToastUtil.showRes(R.string.cn_plan_deleted_all_text);
            return;
        }

        YogaCommonDialog dialog = new YogaCommonDialog.CommonDialogBuilder(this)
                .setMessage(this.getString(R.string.plan_delete_dialog_tips))
                .setCancelText(this.getString(R.string.confirm))
                .setSubmitText(this.getString(R.string.cancel))
                .setCancelListener((YogaCommonDialog.CancelListener) this::deleteDownloads).build();
        if (dialog != null) {
            dialog.show();
        }
    }

    // Removes the downloaded media of every session in the plan.
    private void deleteDownloads() {
        if (this.plan == null || this.listFragment == null) return;

        // Snapshots the sessions into an array for the bulk delete, then zeroes each session's
        // progress so the list shows them as not downloaded. The list refresh is delayed.
        Session[] sessions = new Session[this.plan.getSessions().size()];
        this.plan.getSessions().toArray(sessions);
        Iterator<Session> iterator = this.plan.getSessions().iterator();
        while (iterator.hasNext()) {
            iterator.next().getDownloadWrapper().progress = 0;
        }
        DownloadUtil.deleteModelSessions(sessions);
        this.listFragment.refreshListDelayed();
    }

    /**
     * Picks the menu from the language switch (the four language-aware arrays) or the KOL
     * defaults, split by content type 2. The exit entry is removed for plans the user has not
     * joined.
     */
    private void showMoreMenu() {
        if (this.plan == null) return;

        final int languageSwitch = this.plan.getLanguageSwitch();
        String[] menus;

        if (languageSwitch == 1) {
            if (!this.englishMode) {
                if (this.plan.getContentType() == 2) {
                    menus = this.chinesePlanMediaNames;
                } else {
                    menus = this.chinesePlanNames;
                }
            } else if (this.plan.getContentType() == 2) {
                menus = this.englishPlanMediaNames;
            } else {
                menus = this.englishPlanNames;
            }
        } else {
            if (this.plan.getContentType() == 2) {
                menus = this.kolDefaultMediaNames;
            } else {
                menus = this.kolDefaultNames;
            }
        }

        if (menus == null || menus.length == 0)
            return;

        boolean hasExit = false;
        for (int i = 0; i < menus.length; i++) {
            if (menus[i].equals(this.getString(R.string.exit_plan_text))) {
                hasExit = true;
            }
        }

        if (!this.plan.isJoin() && hasExit) {
            final String[] tempMenus = new String[menus.length - 1];
            for (int i = 0; i < menus.length; i++) {
                if (!menus[i].equals(this.getString(R.string.exit_plan_text))) {
                    tempMenus[i] = menus[i];
                }
            }

            menus = tempMenus;
        }

        new DialogHelper(this).showCategoryDialog(menus, new OnAdapterItemSelectedListener() {
            @Override
            public void onItem(AdapterView<?> parent, View view, int position, long id) {
                // Positions map by menu family. With a language switch, 0 toggles the language, 1
                // deletes downloads and 2 exits the plan; without one, 0 deletes and 1 exits.
                if (languageSwitch == 1) {
                    switch (position) {
                        case 2:
                            confirmExitPlan();
                            break;
                        case 1:
                            confirmDeletePlan();
                            break;
                        case 0:
                            // The toggle affects which stream the next playback uses and turns the
                            // list fragment's load-more on or off to match.
                            englishMode = !englishMode;

                            if (listFragment == null) return;
                            listFragment.setLoadMoreEnabled(englishMode);
                            break;
                    }
                } else {
                    switch (position) {
                        case 1:
                            confirmExitPlan();
                            break;
                        case 0:
                            confirmDeletePlan();
                            break;
                    }
                }

            }
        });
    }

    /**
     * Public entry for a tapped session. It checks login first, then plays the session when the
     * plan allows it and otherwise opens the purchase screen.
     */
    public void onSessionClick(Session session, int position) {
        if (this.plan == null || session == null) return;
        if (!UserUtil.requireLoginWithCallback(this.context, this.loginGuard)) return;

        if (this.plan.isCanUseItem(session)) {
            this.playSession(session, position);
        } else {
            showPurchaseDialog(0, false);
        }

    }

    /**
     * Swaps plan for the cached copy for this programId and re-runs updateActionArea, not
     * bindPlanInfo. A program id of 0 on the cached plan means there is no usable cache entry, so
     * the current plan is kept. The voucher flag is carried over from the current plan.
     */
    private void reloadPlan() {
        if (this.plan == null) return;

        Plan cache = PlanCacheKt.getPlan(this.programId);
        if (cache.getProgramId() == 0) return;
        cache.setHasValidVoucher(this.plan != null && this.plan.getHasValidVoucher());
        this.plan = cache;
        this.updateActionArea();
    }

    /**
     * Uses the same swapped buttons as the delete dialog: the button labelled "confirm" is the
     * cancel slot and runs exitPlan.
     */
    private void confirmExitPlan() {
        YogaCommonDialog.newBuilder(this)
                .setMessage(this.getString(R.string.cn_plan_exit_text))
                .setSubmitText(this.getString(R.string.cancel))
                .setCancelText(this.getString(R.string.confirm))
                .setCancelListener((YogaCommonDialog.CancelListener) this::exitPlan).build()
                .show();
    }

    /**
     * Posts a schedule status of "3" for the program. On success, it marks the plan not joined in
     * place and rebinds the header, action area and join icon. A loading view covers the request
     * from subscription until success or failure.
     */
    private void exitPlan() {
        if (this.plan == null) return;

        LinkedHashMap<String, String> params = new LinkedHashMap();
        params.put("program_id", plan.getProgramId() + "");
        params.put("status", "3");
        YogaHttpCommonRequest.setProgramScheduleRx(this.getLifecycleTransformer(), params, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                setLoadingVisible(false);
                plan.getProgramSchedule().setJoin(false);
                bindPlanInfo();
                updateActionArea();
                scrollToBottom();
                updateJoinButton();
            }

            @Override
            public void onFail(ApiException e) {
                setLoadingVisible(false);
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                setLoadingVisible(true);
            }
        });
    }

    /**
     * Product type 0 goes straight to the purchase screen. Other types show a scale dialog with
     * style 1 for type 2 and style 8 otherwise. On confirm, type 1 opens the VIP center after
     * login and anything else opens the purchase screen. isUpdatePlanInfo only adds a VIP source
     * record.
     */
    public void showPurchaseDialog(int productType, boolean isUpdatePlanInfo) {
        if (this.plan == null) return;

        if (productType == 0) {
            openPurchase(1);
            return;
        }

        YogaScaleDialog.create(this)
                .setStyle(productType != 2 ? 8 : 1)
                .setConfirmListener(new YogaScaleDialog.ConfirmListener() {
                    @Override
                    public void onClick() {
                        if (isUpdatePlanInfo) {
                            VipSourceUtil.getInstance().recordSourceId(30048, programId);
                        }

                        if (productType == 1) {
                            ActivityRouter.openVipCenterAfterLogin(
                                    KOLPlanDetailActivity.this,
                                    16,
                                    programId,
                                    0,
                                    false,
                                    1);
                        } else {
                            openPurchase(1);
                        }
                    }
                })
                .build().show();
    }

    @Override
    public void accept(View view) throws Exception {
        // Single dispatcher for the header and join views registered in bindListeners.
        switch (view.getId()) {
            case R.id.iv_more:
                showMoreMenu();
                break;
            case R.id.iv_course_info:
                if (this.plan == null) return;
                // The info screen receives the whole plan object as the "analytics_plan" extra,
                // with type 0.
                Intent intent = new Intent(KOLPlanDetailActivity.this, PlanInfoActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("analytics_plan", plan);
                this.startActivity(intent);
                break;
            case R.id.iv_join:
            case R.id.tv_join:
            case R.id.view_join:
                if (!UserUtil.requireLoginWithCallback(this.context, this.loginGuard))
                    return;
                // The join controls toggle membership: a joined plan asks to exit and an unjoined
                // one sends the join action.
                if (this.plan.isJoin()) {
                    this.confirmExitPlan();
                } else {
                    this.submitPlanAction(15);
                }
                break;
            case R.id.tv_create_partner:
                if (plan != null && plan.getPreSale().isPreSale()) {
                    ToastUtil.showRes(R.string.no_class_yet);
                    break;
                }
                if (UserUtil.requireLogin(this.context)) {
                    Intent intentPartner = new Intent(this.context, PartnerCreateActivity.class);
                    this.startActivity(intentPartner);
                }
                break;
            case R.id.iv_share:
                if (this.plan == null) return;
                // The share text wraps the plan title in fixed text, and the URL gets tracking
                // parameters with code 6. The onShareStart override records share analytics of
                // type 0 before the platform share begins.
                OneKeyShareDialog shareDialog = new OneKeyShareDialog(
                        KOLPlanDetailActivity.this,
                        this.plan.getTitle(),
                        "\u745c\u4f3d\u8fbe\u4eba\u90fd\u5728####\u7ec3\u4e60\u3010" + this.plan.getTitle()
                                + "\u3011\uff0c\u548c\u6211\u4eec\u4e00\u8d77\u6765\u89c1\u8bc1\u8715\u53d8\u5427\uff01@@@@",
                        this.plan.getShareInfo().getShareLogo(),
                        ApiUrls.appendTrackParams(this.plan.getShareInfo().getShareUrl(), 6),
                        false
                ) {
                    @Override
                    public void onShareStart(String sharePlatform) {
                        super.onShareStart(sharePlatform);
                        recordShareAnalytics(0, sharePlatform, null);
                    }
                };
                shareDialog.showShareDialog(false);
                break;
            case R.id.iv_course_preview_play:
                if (this.plan == null || TextUtils.isEmpty(this.plan.getShortVideo()))
                    return;

                // Previews need the network, so the code shows a toast and stops when no
                // connection is available.
                boolean isAvailable = NetworkManager.getInstance().isNetworkAvailable();
                if (!isAvailable) {
                    ToastUtil.showRes(R.string.err_net_toast);
                    return;
                }

                AnalyticsUtil.trackClickGeneral("16", 38, 0, this.plan.getShortVideo(), 12);
                // Content type 2 is an audio preview opened with request code 2. When it returns,
                // onActivityResult offers product type 2 if the plan is still locked. Other
                // previews open the video player with the short-video URL and no plan data.
                if (this.plan.getContentType() == 2) {
                    Intent playPreview = new Intent(this, MeditationTryListenerActivity.class);
                    playPreview.putExtra("meditation_audio_path", this.plan.getShortVideo());
                    playPreview.putExtra("title", this.plan.getTitle());
                    startActivityForResult(playPreview, 2);
                } else {
                    PageActionTracker.recordAction(
                            "",
                            programId,
                            false,
                            0,
                            this.plan.getShortVideo());
                    ActivityRouter.playYogaPlan(
                            this,
                            "",
                            this.plan.getShortVideo(),
                            "",
                            "",
                            2,
                            (YogaPlanData) null,
                            (YogaPlanDetailData) null,
                            3,
                            0,
                            0,
                            partnerActivityId,
                            "",
                            (TrainingToPlayBean) null,
                            2,
                            true
                    );
                }

                break;
        }
    }

    /**
     * The join icon reflects the plan's join state; the caption is set to an empty string in both
     * states.
     */
    private void updateJoinButton() {
        if (this.plan.isJoin()) {
            this.joinText.setText("");
        } else {
            this.joinText.setText("");
        }

        this.joinIcon.setImageResource(this.plan.isJoin() ? R.drawable.icon_session_detail_joined : R.drawable.icon_session_detail_join);
    }

    /**
     * Acts only while the layout is sticky. It scrolls to the bottom now and again after 500 ms,
     * so the scroll still lands at the end if the maximum changes after the rebind lays out.
     */
    private void scrollToBottom() {
        if (this.scrollableLayout == null || !this.scrollableLayout.isSticky()) return;

        this.scrollableLayout.scrollTo(0, this.scrollableLayout.getMaxY());
        this.scrollableLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollableLayout.scrollTo(0, scrollableLayout.getMaxY());
            }
        }, 500L);
    }

    /**
     * In full screen, Back leaves full screen through the video view instead of closing the page;
     * otherwise the page finishes with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        if (this.fullScreen && this.coachVideoView != null) {
            this.coachVideoView.exitFullScreen();
        } else {
            this.setResult(Activity.RESULT_OK);
            super.onBackPressed();
        }

    }

    /**
     * Records the share on the UI thread; a null platform is ignored.
     */
    public void onSharePlatformSelected(final SharePlatform platform) {
        if (platform == null) return;

        this.runOnUiThread(() -> recordShare(platform));
    }

    /**
     * Sends share-result analytics with the platform's action and mapped platform code, then
     * uploads action 4, whose success branch may award points.
     */
    private void recordShare(SharePlatform platform) {
        if (this.plan == null) return;

        this.recordShareAnalytics(
                platform.action,
                ShareHelper.getPlatformCode(platform.platform),
                platform
        );
        this.submitPlanAction(4);
    }

    /**
     * Returns the current plan, or null before the first successful load.
     */
    public Plan getSearchGroups() {
        return this.plan;
    }

    public List<Topic> getTopics() {
        return this.topics;
    }

    /**
     * Sends deal-detail click analytics for unjoined plans, with the caller's click source (1 from
     * the bottom bar, 14 from the guide confirm). It then opens the purchase screen with request
     * code 20, which reloads the data on return.
     */
    private void openPurchase(int clickSource) {
        if (this.plan == null) return;

        if (!this.plan.isJoin())
            AnalyticsUtil.trackDealDetailClickWithSlice("",
                    String.valueOf(this.plan.getProgramId()),
                    clickSource,
                    this.plan.getProgramId() + "",
                    "",
                    this.abTest.cover_test_id,
                    "", UserProperty.getUserGroup().kolGroupId);

        startActivityForResult(YogaPlanPurchaseActivity.createIntent(context,
                plan, 16, abTest),
                20);
    }

    /**
     * The toolbar fades only once the cover has been laid out at the computed height, which skips
     * scroll events that arrive before the layout settles.
     */
    @Override
    public void onScroll(int scrollY, int scrollOffset) {
        if (this.coverImage.getHeight() == this.coverHeightPx) {
            this.updateToolbarAlpha(scrollY, coverHeightPx);
        }
    }

    /**
     * Uses the absolute on-screen Y of the cover as the offset. For example, a cover top at -300
     * px gives an offset of 300. It is skipped while coverHeightPx is 0.
     */
    @Override
    public void onScrollEnd() {
        if (this.coverHeightPx == 0) return;

        float offset = 0;

        if (this.scrollLocation != null && this.scrollLocation.length == 2) {
            this.coverImage.getLocationOnScreen(this.scrollLocation);
            offset = Math.abs(this.scrollLocation[1]);
        }

        this.updateToolbarAlpha(offset, this.coverHeightPx);
    }

    @Override
    public boolean useStatusBarPadding() {
        return false;
    }


    // Fades the title bar in as the cover scrolls out of view.
    public void updateToolbarAlpha(float offset, float headerHeight) {
        // With a header height of 600: an offset of 150 is in the first half and gives alpha 255 -
        // 150/300*255 = 127, so the white icons fade out. An offset of 450 gives (450-300)/300*255
        // = 127 with black icons fading in. At 600 or more, the bar is fully opaque white and the
        // coach video is stopped.
        if (offset < headerHeight) {
            if (offset < headerHeight / 2) {
                this.setTitleBarBackgroundColor(R.color.cn_black_0_color);
                // mutate() is called so that changing the alpha of the title-bar background does
                // not affect other users of the same drawable state.
                Drawable background = this.getTitleBarLayout().getBackground().mutate();
                int alpha = (int) (255 - offset / (headerHeight / 2) * 255);
                background.setAlpha(alpha);

                // In the first half the title text stays fully transparent, so it appears only
                // once the bar background turns white.
                this.getMiddleTitleView().setTextColor(Color.argb(0, 51, 51, 51));
                this.setBackIconRes(R.drawable.icon_menu_back_white_shadow);
                this.shareButton.setImageResource(R.drawable.icon_menu_share_white_shadow);
                this.moreButton.setImageResource(R.drawable.icon_menu_more_white_shadow);

                this.getBackIcon().setImageAlpha(alpha);
                this.shareButton.setImageAlpha(alpha);
                this.moreButton.setImageAlpha(alpha);
            } else {
                this.setTitleBarBackgroundColor(R.color.cn_white_base_color);
                Drawable background = this.getTitleBarLayout().getBackground().mutate();
                int alpha = (int) ((offset - headerHeight / 2) / (headerHeight / 2) * 255);
                background.setAlpha(alpha);

                this.getMiddleTitleView().setTextColor(Color.argb(alpha, 51, 51, 51));
                this.setBackIconRes(R.drawable.icon_menu_back_black);
                this.shareButton.setImageResource(R.drawable.icon_menu_share_black);
                this.moreButton.setImageResource(R.drawable.icon_menu_more_black);

                this.getBackIcon().setImageAlpha(alpha);
                this.shareButton.setImageAlpha(alpha);
                this.moreButton.setImageAlpha(alpha);
            }
        } else {
            this.setTitleBarBackgroundColor(R.color.cn_white_base_color);
            this.getTitleBarLayout().getBackground().mutate().setAlpha(255);

            this.getMiddleTitleView().setTextColor(Color.argb(255, 51, 51, 51));
            this.setBackIconRes(R.drawable.icon_menu_back_black);
            this.shareButton.setImageResource(R.drawable.icon_menu_share_black);
            this.moreButton.setImageResource(R.drawable.icon_menu_more_black);

            this.getBackIcon().setImageAlpha(255);
            this.shareButton.setImageAlpha(255);
            this.moreButton.setImageAlpha(255);

            this.stopCoachVideo();
        }

    }

    @Override
    public int getContentPosition() {
        return 2;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_kol_plan_detail;
    }

    @Override
    protected int getFloatingLayoutId() {
        return R.layout.include_floating_kol_detail;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_share_more;
    }

    @Override
    public int getSingleCustomLayoutId() {
        return R.layout.menu_growth_value_view;
    }

    private void setTextShadows() {
        this.titleText.setShadowLayer(2, 0, 1, R.color.cn_black_60_color);

        this.timeText.setShadowLayer(2, 0, 1, R.color.cn_black_60_color);
        this.timeUnitText.setShadowLayer(2, 0, 1, R.color.cn_black_60_color);
        this.courseCountText.setShadowLayer(2, 0, 1, R.color.cn_black_60_color);
        this.courseCountUnitText.setShadowLayer(2, 0, 1, R.color.cn_black_60_color);
    }

    /**
     * Opens partner recruitment with the program id passed as a string "id" extra.
     */
    public void openPartnerRecruit() {
        if (plan == null) return;
        Intent intent = new Intent(this, PartnerRecruitActivity.class);
        intent.putExtra("id", plan.getProgramId() + "");
        startActivity(intent);
    }

    /**
     * Checks login, then blocks feedback when the plan does not allow it, showing a single-button
     * notice. Otherwise it opens topic creation with a link model and click source of type 30
     * under request 112, and onActivityResult opens the new topic and reloads.
     */
    public void openCreateTopic() {
        if (!UserUtil.requireLoginWithCallback(this.context, this.loginGuard)) return;

        if (!this.plan.allowFeedback()) {
            new YogaCommonDialog.CommonDialogBuilder(context)
                    .setMessageRes(R.string.no_practice_no_feedback)
                    .setButtonMode(1)
                    .setSingleText(this.getResources().getString(R.string.guide_bt_text))
                    .build().show();
            return;
        }


        LinkModel linkModel = new LinkModel(30,
                this.plan.getTitle(),
                String.valueOf(this.plan.getProgramId()));
        linkModel.mergeYogaPlanData(this.plan);

        Intent intent = CreateTopicActivity.createIntent(this.context, linkModel);
        ClickSource source = new ClickSource(30, String.valueOf(this.plan.getProgramId()));
        intent.putExtra(ClickSource.class.getName(), source);
        startActivityForResult(intent, 112);

    }

    /**
     * Share type 0 records the start of a share for page "16". Any other type records the result
     * and needs a non-null platform to read its action from.
     */
    public void recordShareAnalytics(int shareType, String shareChannel, SharePlatform platform) {
        if (plan == null) return;

        if (shareType == 0) {
            AnalyticsUtil.trackShare("16",
                    plan.getProgramId() + "",
                    shareChannel);
        } else {
            if (platform == null) return;
            AnalyticsUtil.trackShareResult("16",
                    plan.getProgramId() + "",
                    shareChannel,
                    platform.action);
        }
    }

    /**
     * Runs nothing until a plan exists. The request-2 purchase check happens before the switch and
     * is independent of it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.plan == null) return;

        boolean unlocked = SessionHelper.isUnlocked(0, this.plan.getPurchasePermission(), 0);
        if (requestCode == 2 && !unlocked) {
            this.showPurchaseDialog(2, false);
        }

        switch (requestCode) {
            // Purchase (20), request 2000 and pay-result (113) returns all reload detail and
            // topics unconditionally.
            case 20:
            case 2000:
            case 113:
                if (this.presenter == null) return;
                this.presenter.loadPlanDetail(this.programId, false);
                this.presenter.loadFeedbackTopics(this.programId, false);
                break;
            // Playback returns are skipped once when ignoreActivityResult is set. On RESULT_OK,
            // detail is reloaded with the true flag, and reloadPlan applies the cached plan right
            // away, before the network result arrives.
            case 10:
                if (presenter == null) return;
                if (plan == null || this.ignoreActivityResult) {
                    this.ignoreActivityResult = false;
                    return;
                }

                if (resultCode == Activity.RESULT_OK) {
                    presenter.loadPlanDetail(programId, true);
                    this.presenter.loadFeedbackTopics(this.programId, false);
                    reloadPlan();
                }
                break;
            case 112:
                // A created topic reloads detail and topics and then opens the topic; a cancelled
                // result or a missing topic does nothing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Topic topic = data.getParcelableExtra(Topic.class.getName());
                    if (topic != null) {
                        this.presenter.loadPlanDetail(this.programId, false);
                        this.presenter.loadFeedbackTopics(this.programId, false);
                        TopicOpenHelper.openTopic(this.context, topic);
                    }
                }
                break;
            case 101:
                // Request 101 is forwarded to whichever scrollable fragment is currently showing.
                this.currentFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Pauses the coach video whenever the page leaves the foreground; onVolumeUp resumes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.coachVideoView == null) return;
        this.coachVideoView.pause();
    }

    /**
     * Releases the video before the base teardown, then dismisses any held dialogs inside a try
     * block so a dismiss failure during teardown is printed rather than thrown.
     */
    @Override
    protected void onDestroy() {
        this.stopCoachVideo();
        super.onDestroy();

        try {
            if (this.bottomDialog != null) {
                this.bottomDialog.dismiss();
                this.bottomDialog = null;
            }
            if (this.exitDialog != null) {
                this.exitDialog.dismiss();
                this.exitDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The login callback target: after login it reloads detail and topics, which rebinds the bars
     * for the new user state. It returns early if the presenter is missing.
     */
    private void reloadData() {
        if (this.presenter == null) return;

        this.presenter.loadPlanDetail(this.programId, false);
        this.presenter.loadFeedbackTopics(this.programId, false);
    }

    @Override
    protected void onVolumeUp() {
        super.onVolumeUp();
        if (this.coachVideoView == null) return;

        this.coachVideoView.resume();
    }

    /**
     * Guide confirm opens the purchase screen with click source 14.
     */
    @Override
    public void onConfirm() {
        openPurchase(14);
    }

    /**
     * Guide pay records click source 13. If a product is configured for remind type 11, it shows
     * the in-page pay sheet; otherwise it follows the guide's link with request code 20.
     */
    @Override
    public void onPay(Link link) {
        AnalyticsUtil.trackDealDetailClickWithSlice("", String.valueOf(this.plan.getProgramId()),
                13,
                this.plan.getProgramId() + "",
                "",
                this.abTest.cover_test_id,
                "",
                UserProperty.getUserGroup().kolGroupId);

        if (tryShowPayDialog(11)) return;
        YogaJumpBean.jump(this.context, link, 20);
    }

    /**
     * Looks up product info for the remind type. When data exists, it builds pay types, allowing
     * the extra option only if paymentBean has arrived and reports getXiaoMiAllow, and shows them
     * in the pay fragment. It returns false when there is no product data, so the caller falls
     * back to a link.
     */
    public boolean tryShowPayDialog(int remind_type) {
        ProductInfoBean productInfoBean = ProductInfoBean.get(remind_type);
        if (productInfoBean.hasData()) {
            boolean allow = paymentBean != null && paymentBean.getXiaoMiAllow();
            List<PayTypeDialog.PayType> payTypes = productInfoBean.createPayTypeList(allow);
            payFragment.showPayTypes(payTypes, productInfoBean.getProductInfo(), productInfoBean.getPayInfo());
            return true;
        }
        return false;
    }

    /**
     * Skips the request when neither remind type 11 nor type 7 has product data. The order type is
     * taken from type 11 when present, else from type 7. Errors are ignored, so paymentBean simply
     * stays null.
     */
    public void requestPaymentInfo() {
        ProductInfoBean planInfo = ProductInfoBean.get(11);
        ProductInfoBean vipInfo = ProductInfoBean.get(7);
        if (!planInfo.hasData() && !vipInfo.hasData()) return;

        HttpParams params = new HttpParams();
        params.put("payment_order_type", (planInfo.hasData() ? planInfo.payInfo : vipInfo.payInfo).paymentOrderType);
        YogaHttpCommonRequest.getPayment(getLifecycleTransformer(), params, new ApiObserver<PaymentBean>() {
            @Override
            public void onError(YogaApiException throwable) {
            }

            @Override
            public void onNext(PaymentBean paymentBean) {
                handlePayment(paymentBean);
            }

            public void handlePayment(PaymentBean paymentBean) {
                KOLPlanDetailActivity.this.paymentBean = paymentBean;
            }
        });
    }

    /**
     * Empty override; pointer capture changes need no handling on this page.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
