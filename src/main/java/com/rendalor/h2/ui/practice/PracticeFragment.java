/*
 * Drives the practice tab: a pull-to-refresh list of plans and sessions sits under a collapsible
 * header made of the practice stats layout and a calendar bar. onFirstVisible builds the list, the
 * presenters and the listeners, and then calls loadData. loadData sends the requests, and the
 * presenters answer through the view callbacks here, such as onDataLoaded, onCalendarLoaded,
 * onDateInfoLoaded and onPracticeData, which fill the adapter and the holders. The scroll
 * listener, expandHeader, collapseHeader and onPlanClick share the skipCollapse and skipExpand
 * flags and the calendar bar's translation. Guides are queued as TaskManager tasks of types 17 to
 * 20, and each one runs only while the host activity's pager is on item 1.
 */
package com.rendalor.h2.ui.practice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.SchoolSession;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.databinding.IncludeUserCalendarBarBinding;
import com.rendalor.cn.model.ChallengeProgressEntity;
import com.rendalor.cn.model.UserPracticeDataBean;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.welcome.LiquidationActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.refresh.WhiteRefreshHeader;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.model.LeaveInfo;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.model.PracticeIndex;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.model.PrivateSetBean;
import com.rendalor.h2.model.UserCalendarForm;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.UserCallback;
import com.rendalor.h2.ui.activitycenter.ChallengeCenterActivity;
import com.rendalor.h2.ui.course.session.SessionTimer;
import com.rendalor.h2.ui.course.session.TaskManager;
import com.rendalor.h2.ui.main.BottomTabListener;
import com.rendalor.h2.ui.main.NewUserGiftCallback;
import com.rendalor.h2.ui.practice.calendar.AddPlanToUserCalendarActivity;
import com.rendalor.h2.ui.practice.calendar.UserCalendarDateUpdatePresenter;
import com.rendalor.h2.ui.practice.calendar.UserCalendarDateUpdateView;
import com.rendalor.h2.ui.practice.calendar.UserCalendarPresenter;
import com.rendalor.h2.ui.practice.calendar.UserCalendarRemindSettingFragment;
import com.rendalor.h2.ui.practice.calendar.UserCalendarSettingActivity;
import com.rendalor.h2.ui.practice.calendar.UserCalendarView;
import com.rendalor.h2.ui.practice.holder.FloatingWindowHolder;
import com.rendalor.h2.ui.practice.holder.PlanSessionListener;
import com.rendalor.h2.ui.practice.holder.PracticeStatsHolder;
import com.rendalor.h2.ui.practice.holder.PracticeSyncHolder;
import com.rendalor.h2.ui.practice.holder.UserCalendarBarHolder;
import com.rendalor.h2.ui.practice.holder.UserCalendarBarListener;
import com.rendalor.h2.ui.practice.intelligenceschedule.FeedbackDialog;
import com.rendalor.h2.ui.user.PracticeDataView;
import com.rendalor.h2.ui.user.UserInfoPresenter;
import com.rendalor.h2.ui.user.UserInfoView;
import com.rendalor.h2.ui.user.UserPracticePresenter;
import com.rendalor.h2.util.HWWearUtil;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.SmoothLinearLayoutManager;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

/**
 * 练习主页面，展示日历栏、训练数据、计划/课程列表。
 */
public class PracticeFragment extends BasicFragment implements BottomTabListener, PracticeView, PracticeView.PracticeListView, UserCalendarDateUpdateView,
        UserCalendarView, UserCalendarBarListener, PlanSessionListener, PracticeDataView, UserInfoView {
    // ===== Views =====
    private AppBarLayout appBarLayout;
    /**
     * Its adapter and layout manager are set in onFirstVisible, and onDataLoaded sets them again
     * if they are missing.
     */
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * fakeToolbar is shown only while the calendar has at least one item (see onCalendarLoaded).
     */
    private Toolbar toolbar, fakeToolbar;
    private TextView toolbarTitle;
    private ConstraintLayout calendarBar;
    private RecyclerView calendarRecycler;
    private LinearLayout practiceDataLayout;
    /**
     * This is the full distance the calendar bar can slide up. Its translationY stays between
     * -calendarBarHeight (hidden) and 0 (shown).
     */
    private int calendarBarHeight;
    /**
     * Holds the home, plan and intelligence guide overlays. They are shown by the guide tasks and
     * by onRemindDismiss, and hidden again in onVisible.
     */
    private PracticeTabGuideView guideView;
    private ImageView bgImage;

    // Challenge 区域
    private CardView challengeCard;
    private SimpleDraweeView challengeImage;
    private TextView challengeTitle, challengeSubtitle;

    // ===== Holders =====
    private FloatingWindowHolder floatingHolder;
    private PracticeStatsHolder statsHolder;
    private PracticeSyncHolder syncHolder;
    /**
     * Wraps the included calendar bar layout. The calendar presenter's callbacks bind it, and it
     * reports taps back through UserCalendarBarListener.
     */
    private UserCalendarBarHolder calendarBarHolder;

    // ===== Presenters =====
    private PracticeAdapter adapter;
    /**
     * Stays null until onFirstVisible runs. loadData and several callbacks return early while it
     * is null.
     */
    private PracticePresenter presenter;
    private UserPracticePresenter practiceDataPresenter;
    private UserCalendarPresenter calendarPresenter;
    private UserCalendarDateUpdatePresenter dateUpdatePresenter;
    private UserInfoPresenter userInfoPresenter;
    /**
     * Set only when the host context implements UserCallback. onUserLoaded forwards the user to
     * it.
     */
    private UserCallback userCallback;

    // ===== State =====
    private boolean firstLoad = true;
    /**
     * When true, the scroll listener ignores one collapsing frame that comes right after the
     * header was expanded. The touch listener clears it on ACTION_UP or ACTION_CANCEL.
     */
    private boolean skipCollapse = false;
    /**
     * Mirror of skipCollapse: when true, the scroll listener ignores one expanding frame that
     * comes right after a collapse.
     */
    private boolean skipExpand = false;
    /**
     * Set through setListener. trackPageShow uses it to count the page only when the host reports
     * this fragment as the current page.
     */
    private NewUserGiftCallback giftCallback;
    /** The session bought in a training camp, scrolled to once the list has loaded. */
    private String targetSessionId;

    // ===== Lifecycle =====
    public static PracticeFragment newInstance() {
        return new PracticeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UserCallback) {
            userCallback = (UserCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // bindViews must run before initHolders, because initHolders binds the calendar bar view
        // that bindViews looks up.
        View view = inflater.inflate(R.layout.fr_practice, container, false);
        bindViews(view);
        initHolders(view);
        BlockView.pageBlock(10000, 4);
        return view;
    }

    private void initHolders(View view) {
        floatingHolder = new FloatingWindowHolder(view, this);
        statsHolder = new PracticeStatsHolder(view, getContext());
        // The calendar bar is an included layout, so its binding is made from the bar view and not
        // from the whole fragment view.
        IncludeUserCalendarBarBinding calBinding = IncludeUserCalendarBarBinding.bind(calendarBar);
        calendarBarHolder = new UserCalendarBarHolder(calBinding, getContext());
        syncHolder = new PracticeSyncHolder(view, getContext(), this);
    }

    @Override
    public void onFirstVisible() {
        // Runs the one-time setup. The adapter and presenters are created here, so callbacks that
        // arrive earlier find null fields and return.
        super.onFirstVisible();

        trackPageShow();
        toolbar.setSubtitle(getString(R.string.my_practice));

        // 刷新样式
        WhiteRefreshHeader header = new WhiteRefreshHeader(getContext());
        header.setBgColor(R.color.cn_white_base_color);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setEnableLoadmore(false);

        // RecyclerView
        recyclerView.setLayoutManager(new SmoothLinearLayoutManager(getContext()).setFastScroll(true));
        // Switching off change animations makes notifyItemChanged, as used in onItemSwipeDelete,
        // rebind the row in place instead of cross-fading it.
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.addOnScrollListener(provideScrollListener());
        adapter = new PracticeAdapter(this, this, this);
        recyclerView.setAdapter(adapter);

        // Presenters
        dateUpdatePresenter = new UserCalendarDateUpdatePresenter(this);
        userInfoPresenter = new UserInfoPresenter(this);
        practiceDataPresenter = new UserPracticePresenter(this);
        calendarPresenter = new UserCalendarPresenter(this);
        presenter = new PracticePresenter(this);
        // The cache is loaded before the forced remote load, and setupListeners runs after both.
        presenter.loadCache();
        loadData(true);
        setupListeners();

        HWWearUtil.getInstance().init(getContext());
    }

    @Override
    public void onVisible() {
        // On every later show the data is reloaded without forcing. Guide flags left on the
        // calendar form are cleared, and the list is rebound only when one of them was set.
        super.onVisible();
        trackPageShow();
        loadData(false);
        UserCalendarForm form = calendarPresenter.getCalendarForm();
        if (form != null && adapter != null) {
            if (form.getShowIntelligenceGuide() || form.getShowCalendarPlanGuide()) {
                form.setShowIntelligenceGuide(false);
                form.setShowCalendarPlanGuide(false);
                adapter.notifyDataSetChanged();
            }
        }
        // Overlays still up from the previous visit are dismissed on every show.
        guideView.hideHomeGuide();
        guideView.hideIntelligenceGuide();
    }

    private void trackPageShow() {
        // When detached there is no context, and no analytics are sent; inside the home page's
        // pager only the page that is showing is counted.
        if (getContext() == null || giftCallback != null && !giftCallback.isCurrentPage(this)) return;
        PageviewAnalytics.create("380").track();
        VipSourceUtil.getInstance().recordSource(30165, "");
        AnalyticsUtil.trackTotalPageView(20001);
        // The page block event is sent only on the first call for which markFirstShown returns
        // true.
        if (FirstShowFilter.markFirstShown(20001, "125")) {
            BlockView.pageBlock(20001, 125);
        }
    }

    private void loadData(boolean forceRefresh) {
        // Called before onFirstVisible has created the presenters, for example by an early
        // pull-to-refresh or login callback, this does nothing.
        if (presenter == null) return;
        YogaHttpCommonRequest.getChallengeForNewUser();
        // forceRefresh reaches only the practice list presenter. The other loads run the same way
        // on every call.
        presenter.loadRemote(forceRefresh);
        floatingHolder.start();
        practiceDataPresenter.refresh();
        calendarPresenter.loadCalendarDate();
        // The user fetch and the property, notebook, privacy and payment requests go out only
        // while a user is logged in.
        if (UserUtil.isLogin()) {
            userInfoPresenter.fetchUser("1");
            YogaHttpCommonRequest.reportUserProperties(new String[]{"kol_duration", "now_med_duration",
                    "user_slice", "open_unique_id", "user_live_info"});
            YogaHttpCommonRequest.getNotebookInfo(new ApiObserver<NotebookBaseBean>());
            YogaHttpCommonRequest.getPrivacySetup(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()), new ApiObserver<PrivateSetBean>());
            YogaHttpCommonRequest.getPayment(getLifecycleTransformer(), new HttpParams(), new ApiObserver<PaymentBean>() {
            });
        }
    }

    private void setupListeners() {
        // The toolbar fade distance is half of 134dp. At a density of 2 that is 268px / 2 = 134px,
        // so an app bar offset of 67px gives an alpha of 0.5.
        int scrollThreshold = CommonUtil.dpToPx(getContext(), 134.0F) / 2;
        // The listener runs on every app bar offset change. Pull-to-refresh is allowed only at
        // offset 0, and the toolbar fades in over the first scrollThreshold pixels of collapse.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout1, verticalOffset) -> {
            if (toolbar == null || calendarBar == null) return;
            float top = Math.abs(verticalOffset);
            //如果appbar滚动了，停止刷新
            refreshLayout.setEnableRefresh(top == 0);
            if (top == 0) {
                toolbar.setAlpha(0f);
                // setVisibility is called only when the value actually changes, because this
                // listener runs on every offset update.
                if (toolbar.getVisibility() != View.GONE) {
                    toolbar.setVisibility(View.GONE);
                }
            } else if (top < scrollThreshold) {
                toolbar.setAlpha(top / scrollThreshold);
                if (toolbar.getVisibility() != View.VISIBLE) {
                    toolbar.setVisibility(View.VISIBLE);
                }
            } else {
                toolbar.setAlpha(1f);
                if (toolbar.getVisibility() != View.VISIBLE) {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Clears both one-shot skip flags when a gesture ends, so a skip never carries over into
        // the next drag. Returning false leaves the touch to the RecyclerView.
        recyclerView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                skipCollapse = false;
                skipExpand = false;
            }
            return false;
        });
        // Reads the declared height from the layout params rather than the measured height. That
        // value stays the same while the bar is translated.
        calendarBarHeight = calendarBar.getLayoutParams().height;
        // Moves the calendar bar in step with the list while the first row (the list's calendar
        // content) is partly scrolled out. The bar is translated by dy, and the app bar height is
        // changed by the same dy, within the bounds practiceDataHeight and totalHeight.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (refreshLayout == null || appBarLayout == null || practiceDataLayout == null
                        || calendarBar == null) return;
                if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
                if (dy == 0) return;
                // A bar hidden by onCalendarLoaded has nothing to move.
                if (calendarBar.getVisibility() == View.GONE) return;

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int practiceDataHeight = practiceDataLayout.getHeight();
                int totalHeight = practiceDataLayout.getHeight() + calendarBarHeight;
                ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
                View firstView = layoutManager.findViewByPosition(0);
                float calendarBarTranslateY = calendarBar.getTranslationY();
                // Once the first row is off screen, or is not the calendar row, the header is
                // snapped to its collapsed state.
                if (firstView == null || firstView.findViewById(R.id.ll_user_calendar_root) == null) {
                    collapseHeader();
                    return;
                }

                int bottom = firstView.getBottom();
                if (dy > 0) { // 向上滑动, 日历栏向上移动，隐藏
                    // The bar follows the scroll only while the first row's bottom lies between 0
                    // and calendarBarHeight and the bar is not already fully hidden.
                    if (bottom > 0 && bottom < calendarBarHeight && calendarBarTranslateY > -calendarBarHeight) {
                        // An expand has just happened, so this collapsing frame is consumed once
                        // and ignored.
                        if (skipCollapse) {
                            skipCollapse = false;
                            return;
                        }

                        skipExpand = true;
                        // Example with calendarBarHeight 120 and dy 20: a translation of -30
                        // becomes -50. An app bar height of 400 becomes 380, but never less than
                        // the stats height of, say, 280.
                        calendarBarTranslateY = calendarBarTranslateY - dy;
                        calendarBar.setTranslationY(Math.max(-calendarBarHeight, calendarBarTranslateY));
                        int realHeight = appBarLayout.getHeight();
                        layoutParams.height = Math.max(practiceDataHeight, realHeight - dy);
                        appBarLayout.setLayoutParams(layoutParams);
                    } else {
                        // 不足以折叠时，要判断日历栏是否折叠，没有折叠要折叠日历栏和缩小appbar高度
                        if (layoutManager.findFirstVisibleItemPosition() > 0) {
                            collapseHeader();
                        } else {
                            skipExpand = false;
                        }
                    }
                } else { // 向下滑动，显示日历
                    // Mirror of the upward case: the bar slides back down only while it is still
                    // partly hidden.
                    if (bottom > 0 && bottom < calendarBarHeight && calendarBarTranslateY < 0) {
                        // 未展开到位时，判断日历栏是否已展开，没有展开日历栏和放大appbar高度
                        if (skipExpand) {
                            skipExpand = false;
                            return;
                        }

                        skipCollapse = true;
                        // dy is negative here. Example: a translation of -50 with dy -20 becomes
                        // -30, never above 0, and the height grows by 20 up to at most
                        // totalHeight.
                        calendarBarTranslateY = calendarBarTranslateY - dy;
                        calendarBar.setTranslationY(Math.min(0, calendarBarTranslateY));
                        int realHeight = appBarLayout.getHeight();
                        layoutParams.height = Math.min(totalHeight, realHeight - dy);
                        appBarLayout.setLayoutParams(layoutParams);
                    } else {
                        // Once the first row's bottom is below calendarBarHeight, the header snaps
                        // fully open.
                        if (firstView.getBottom() > calendarBarHeight) {
                            expandHeader();
                        } else {
                            skipCollapse = false;
                        }
                    }
                }
            }
        });
        // The lambda parameter is the refresh library's RefreshLayout.
        refreshLayout.setOnRefreshListener(h -> onPullRefresh(h));

        // The remind setting sheet is shown on this child fragment manager (see
        // openRemindSetting). When its dismiss result arrives under this key, onRemindDismiss
        // shows the home guide.
        calendarBarHolder.setListener(this);
        ViewClickHelper.bindClicks(this::onBgClick, toolbarTitle, bgImage);
        getChildFragmentManager().setFragmentResultListener("USER_CALENDAR_REMIND_SETTING_DISMISS",
                this, this::onRemindDismiss);
    }

    private void onPullRefresh(RefreshLayout h) {
        // Sets the adapter's showHeader flag before the forced reload.
        if (adapter != null) adapter.showHeader = true;
        loadData(true);
    }

    private void onBgClick(View view) throws Exception {
        // Both the toolbar title and the background image open the practice data web page. They do
        // this only after the login check passes.
        if (view.getId() == R.id.tv_practice_course_toolbar || view.getId() == R.id.iv_practice_bg) {
            // When requireLoginWithCallback returns false, nothing else happens on this click.
            if (!UserUtil.requireLoginWithCallback(getContext(), null)) return;
            BlockClick.pageBlock(20001, 125);
            ActivityRouter.openWebBrowser(getContext(), ApiUrls.getPracticeDataUrl(),
                    true, "", 0, 0, false);
        }
    }

    private void onRemindDismiss(String requestKey, Bundle result) {
        guideView.showHomeGuide();
    }

    /**
     * Snaps the header open by setting the bar translation to 0 and the app bar height to stats
     * height plus calendarBarHeight. It returns early before layout, while that sum is 0.
     */
    private void expandHeader() {
        if (calendarBar == null || appBarLayout == null) return;
        int totalHeight = practiceDataLayout.getHeight() + calendarBarHeight;
        if (totalHeight <= 0) return;
        float calendarBarTranslateY = calendarBar.getTranslationY();
        ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
        // If the header is already fully open, only the collapse skip is cleared. Otherwise
        // skipCollapse is set, so the next collapsing scroll frame does not undo this snap.
        if (calendarBarTranslateY == 0 && appBarLayout.getHeight() == totalHeight) {
            skipCollapse = false;
            return;
        }
        skipCollapse = true;
        calendarBar.setTranslationY(0);
        layoutParams.height = totalHeight;
        appBarLayout.setLayoutParams(layoutParams);
    }

    /**
     * Mirror of expandHeader. Example: with calendarBarHeight 120 and stats height 280, the
     * translation becomes -120 and the app bar height becomes 280. The check for an already
     * collapsed header compares the layout params height, not the measured height.
     */
    private void collapseHeader() {
        if (calendarBar == null || appBarLayout == null) return;
        int practiceDataHeight = practiceDataLayout.getHeight();
        if (practiceDataHeight <= 0) return;
        float calendarBarTranslateY = calendarBar.getTranslationY();
        ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
        if (calendarBarTranslateY <= -calendarBarHeight && layoutParams.height == practiceDataHeight) {
            skipExpand = false;
            return;
        }
        skipExpand = true;
        calendarBar.setTranslationY(-calendarBarHeight);
        layoutParams.height = practiceDataHeight;
        appBarLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClearSessions() {
        // Passes a copy of the presenter's program list and the calendar's current programs to the
        // add-plan screen. The second list is empty when no calendar form is loaded.
        if (presenter == null || getContext() == null) return;
        ArrayList programList = new ArrayList<>(presenter.getProgramList());
        ArrayList<String> currentProgramList = new ArrayList<>();
        if (calendarPresenter.getCalendarForm() != null) {
            currentProgramList.addAll(calendarPresenter.getCalendarForm().getUserCalendarBean().getCurrentProgram());
        }
        startActivity(AddPlanToUserCalendarActivity.createIntent(getContext(), programList, currentProgramList));
    }

    @Override
    public void onDateChanged(String date) {
        // Builds an action sheet with a single item that removes the plan from the tapped date.
        String[] items = {getString(R.string.remove_practice_plan)};
        ActionSheetDialog.newBuilder(getContext()).setItems(items)
                .setSelectListener(which -> onRemovePlanSelected(date, which))
                .build().show();
    }

    private void onRemovePlanSelected(String date, int which) {
        // The date update is sent only for selection 1 and only after the presenter exists. A
        // success comes back through onUpdateSuccess, which reloads the calendar.
        if (which == 1 && dateUpdatePresenter != null) {
            dateUpdatePresenter.updateDate(date, 2);
        }
    }

    @Override
    public void onEntranceChanged(int entrance, int source) {
        showVipEntranceDialog(entrance, source);
    }

    @Override
    public void onRetry() {
        // The confirm action of the type 26 dialog opens the VIP center only for a logged-in user.
        new YogaScaleDialog.Builder(getContext()).setType(26)
                .setConfirmListener(this::onVipConfirm)
                .setChallengeListener(PracticeFragment::recordChallengeSource)
                .build().show();
    }

    private void showVipEntranceDialog(int entrance, int source) {
        // A paused membership gets a recover prompt. Any other state gets the type 7 scale dialog.
        // Both paths record the source before opening the VIP center.
        if (MemberManager.getInstance().isPaused()) {
            YogaCommonDialog.newBuilder(getContext())
                    .setMessage(getString(R.string.recover_vip_dialog_msg_2))
                    .setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.recover))
                    .setSubmitListener(() -> openVipDirect(source, entrance))
                    .build().show();
        } else {
            new YogaScaleDialog.Builder(getContext())
                    .setType(7)
                    .setConfirmListener(() -> openVipFromDialog(source, entrance))
                    .setChallengeListener(PracticeFragment::recordChallengeSourceFromDialog)
                    .build().show();
        }
    }

    /**
     * Differs from openVipFromDialog only in the final argument passed to the router: 0 here, 1
     * there.
     */
    private void openVipDirect(int source, int entrance) {
        VipSourceUtil.getInstance().recordSource(source, "");
        ActivityRouter.openVipCenterAfterLogin(getContext(), 1, entrance, 0, false, 0);
    }

    private void openVipFromDialog(int source, int entrance) {
        VipSourceUtil.getInstance().recordSource(source, "");
        ActivityRouter.openVipCenterAfterLogin(getContext(), 1, entrance, 0, false, 1);
    }

    @Override
    public void onClickSourceChanged(String scheduleId) {
        // A created schedule is reported back through onScheduleCreated, which shows a toast and
        // reloads the calendar.
        if (calendarPresenter != null) {
            calendarPresenter.createSchedule(scheduleId);
        }
    }

    @Override
    public void onTodayChanged(boolean isToday) {
        // For today the intelligence guides are checked. For any other date, the remind setting
        // guide is queued instead.
        if (isToday) {
            checkIntelligenceGuide();
        } else {
            scheduleRemindGuide();
        }
    }

    @Override
    public void onPlanClick(String date) {
        UserCalendarForm form = calendarPresenter.getCalendarForm();
        // Date info is loaded and the click is tracked only when a different date is picked.
        // Tapping the selected date again still refreshes the bar and opens the header.
        if (form != null && !TextUtils.equals(date, form.getUserCalendarSelectDate())) {
            form.setUserCalendarSelectDate(date);
            calendarPresenter.loadDateInfo(form.getUserCalendarSelectDateStamp());
            // Compares day-start seconds. A selected stamp below today's start is tracked as "过去",
            // one above it as "未来", and an equal one as "当天".
            long todayStamp = CommonUtil.getDayStartMillis(System.currentTimeMillis()) / 1000L;
            String dateType = todayStamp > form.getUserCalendarSelectDateStamp() ? "过去"
                    : todayStamp < form.getUserCalendarSelectDateStamp() ? "未来" : "当天";
            BlockAnalytics.create(20001, 144).setBlockContentFrame(dateType).trackClick();
        }
        if (calendarBarHolder != null) calendarBarHolder.refresh();
        // The full height is computed here from the bar's layout params. The header is forced open
        // without setting skipCollapse.
        int totalHeight = practiceDataLayout.getHeight() + calendarBar.getLayoutParams().height;
        if (calendarBar.getTranslationY() != 0 || appBarLayout.getHeight() != totalHeight) {
            skipCollapse = false;
            calendarBar.setTranslationY(0);
            ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
            layoutParams.height = totalHeight;
            appBarLayout.setLayoutParams(layoutParams);
        }
        scrollListToTop();
    }

    @Override
    public void onCalendarBarClick() {
        BlockAnalytics.create(20001, 144).setBlockContentFrame("设置").trackClick();
        openCalendarSettings();
    }

    @Override
    public void onRedPointHidden() {
        if (calendarBarHolder != null) calendarBarHolder.hideRedPoint();
    }

    private void openCalendarSettings() {
        if (getContext() == null) return;
        // Without a loaded form, the settings screen gets a null leave info and an empty list of
        // days.
        LeaveInfo leaveInfo = null;
        ArrayList<String> hasContentDays = new ArrayList<>();
        if (calendarPresenter.getCalendarForm() != null) {
            leaveInfo = calendarPresenter.getCalendarForm().getUserCalendarBean().getLeaveInfo();
            hasContentDays.addAll(calendarPresenter.getCalendarForm().getUserCalendarBean().getHasContentDate());
        }
        startActivity(UserCalendarSettingActivity.newIntent(getContext(), leaveInfo, hasContentDays));
    }

    @Override
    public void onUserLoaded(User user) {
        // A logged-out user triggers a forced reload, so the list matches the new login state.
        if (user.isLogout()) {
            loadData(true);
        }
        if (userCallback != null) userCallback.onUserLoaded(user);
        if (user.getUserGrow().isLiquidation()) {
            // The liquidation screen opens at most once for each uid, because a stored boolean
            // keyed by uid is set before the screen starts.
            if (!SpUtil.getBoolean("is_show_liquidation" + user.uid)) {
                SpUtil.putBoolean("is_show_liquidation" + user.uid, true);
                startActivity(new Intent(getContext(), LiquidationActivity.class));
            }
        }
    }

    @Override
    public void onDataLoaded(List<Object> data, boolean autoExpand) {
        // Results that arrive before the adapter exists, or with null data, are dropped.
        if (adapter == null || refreshLayout == null) return;
        if (data == null) return;
        // Attaches the adapter or layout manager again if either has gone missing, and reports
        // that as a caught message.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
            CrashReportUtils.reportCatchedMessage("mRecyclerView.getAdapter() == null");
        }
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new SmoothLinearLayoutManager(getContext()).setFastScroll(true));
            CrashReportUtils.reportCatchedMessage("mRecyclerView.getLayoutManager() == null");
        }
        adapter.setItems(data);
        refreshLayout.finishRefresh();
        // Runs after setItems, so the positions searched match the rows that are now bound.
        scrollToTargetSession(data);
    }

    /**
     * After a training camp purchase the list scrolls once to the bought camp session.
     */
    private void scrollToTargetSession(List<Object> data) {
        // The id is cleared only on a match. An id that is not found stays set and is tried again
        // on the next load.
        if (targetSessionId == null) return;
        for (int i = 0; i < data.size(); i++) {
            Object bean = data.get(i);
            if (bean instanceof SchoolSession && ((SchoolSession) bean).getO2SessionInfo() != null
                    && targetSessionId.equals(String.valueOf(((SchoolSession) bean).getO2SessionInfo().id))) {
                targetSessionId = null;
                recyclerView.smoothScrollToPosition(i);
                return;
            }
        }
    }

    public void setListener(NewUserGiftCallback callback) {
        giftCallback = callback;
    }

    /**
     * 训练营购买成功后回到习练页：重新加载列表，并滚动到购买的课程。
     */
    public void showCampPaySucceed(String sessionId) {
        // The id is stored before the reload, so the onDataLoaded that follows can scroll to it.
        targetSessionId = sessionId;
        loadData(true);
    }

    /**
     * The home page has moved the gift into its own entry, so the list is bound again.
     */
    public void onNewUserGiftCollapsed() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the practice list, e.g. after the user's target changed on another screen.
     */
    public void refresh() {
        loadData(true);
    }

    @Override
    public void onScrollPosition(int position) {
        // Jumps without animation, and only after the list and adapter exist.
        if (recyclerView != null && adapter != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onItemSwipeDelete(Object survivor) {
        if (adapter == null) return;
        // Closes the swipe menu on every other Session and YogaPlanData row, matched by reference.
        // Only rows whose flag actually changed are rebound.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            Object item = adapter.getItems().get(i);
            if (item != survivor) {
                if (item instanceof Session) {
                    Session s = (Session) item;
                    if (s.swipeShow) {
                        s.swipeShow = false;
                        adapter.notifyItemChanged(i);
                    }
                } else if (item instanceof YogaPlanData) {
                    YogaPlanData p = (YogaPlanData) item;
                    if (p.swipeShow) {
                        p.swipeShow = false;
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(Object removed, int position) {
        // The row is removed locally with an animation first, and then the presenter refreshes its
        // data.
        adapter.getItems().remove(removed);
        adapter.notifyItemRemoved(position);
        presenter.refresh();
    }

    @Override
    public void onPlanItemClick(YogaPlanData plan, int position) {
        if (plan == null) return;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Sends status "3" for the plan's program.
        params.put("program_id", "" + plan.getProgramId());
        params.put("status", "3");
        YogaHttpCommonRequest.setProgramSchedule(getLifecycleTransformer(), params, new HttpCallBack<String>() {
            @Override
            public void onSave(String stringResult) {
                // The plan's schedule is reset to (0, 0) locally before the base callback runs.
                updateSchedule(plan);
                super.onSave(stringResult);
            }

            private void updateSchedule(YogaPlanData p) {
                if (p == null) return;
                p.updateProgramSchedule(0, 0);
            }

            // On success the plan is removed from the adapter and from the presenter's lists. The
            // position captured at click time is used for the removal animation.
            @Override public void onSuccess(String r) { removeFromList(r); }
            public void removeFromList(String data) {
                setLoading(false);
                if (adapter == null) return;
                adapter.getItems().remove(plan);
                adapter.notifyItemRemoved(position);
                presenter.removeItem(plan);
                presenter.refresh();
            }
            @Override public void onFail(ApiException ae) {
                setLoading(false);
                ToastUtil.show(ae.getMessage());
            }
            // The loading state starts on subscribe and ends in both the success and the failure
            // path.
            @Override public void doOnSubscribe(Disposable d) { setLoading(true); }
        });
    }

    @Override
    public void onSessionItemClick(Session session, int position) {
        if (session == null) return;
        // Loading is shown before the request is sent. It ends in onSessionRemoved or onError.
        setLoading(true);
        // Sends the session id with value 2. A successful result removes the row the same way the
        // plan path does.
        YogaHttpCommonRequest.setSessionSchedule(getLifecycleTransformer(), session.sessionId, 2, new ApiObserver<String>() {
            @Override public void onNext(String r) { onSessionRemoved(r); }
            public void onSessionRemoved(String result) {
                super.onNext(result);
                setLoading(false);
                if (adapter == null) return;
                adapter.getItems().remove(session);
                adapter.notifyItemRemoved(position);
                presenter.removeItem(session);
                presenter.refresh();
            }
            @Override public void onError(YogaApiException e) {
                super.onError(e);
                setLoading(false);
                ToastUtil.show(e.getMessage());
            }
        });
    }

    @Override
    public List<Session> getSessionList() {
        // Delegates to the presenter, which exists only after onFirstVisible.
        return presenter.getSessionList();
    }

    @Override
    public List<YogaPlanData> getPlanList() {
        return presenter.getPlanList();
    }

    @Override
    public void onIndexClick(PracticeIndex index) {
        if (presenter == null) return;
        // Both index callbacks only forward to the presenter's enableType and disableType, and
        // they do nothing before the presenter exists.
        presenter.enableType(index);
    }

    @Override
    public void onHeaderToggle(PracticeIndex index) {
        if (presenter == null) return;
        presenter.disableType(index);
    }

    @Override
    public void onScheduleReport(PracticeIntelligenceForm.ReportIntelligenceSchedule report) {
        if (getContext() == null || report == null) return;
        // The feedback dialog is posted on the main scheduler after 2 seconds. showFeedbackDialog
        // checks again that the fragment is still added before showing it.
        if (report.showIntelligenceScheduleFeedbackDialog) {
            RxScheduler.main().scheduleDirect(() -> showFeedbackDialog(), 2, TimeUnit.SECONDS);
        } else if (report.scrollIntelligenceToTop) {
            resetToTop();
        }
    }

    private void showFeedbackDialog() {
        if (!isAdded() || getContext() == null) return;
        new FeedbackDialog(getContext()).show();
    }

    @Override
    public void refreshUi() {
        if (getContext() == null) return;
        // Sends the red point refresh as an app broadcast with this action name.
        Intent intent = new Intent("notify_daily_audio_red_point");
        getContext().sendBroadcast(intent);
    }

    @Override
    public void onLogin() {
        // Returns to the top with the header open, then reloads without forcing.
        resetToTop();
        loadData(false);
    }

    private void resetToTop() {
        if (appBarLayout == null || recyclerView == null) return;
        // Expands the app bar with the default animation. The list is moved to row 0 right away.
        appBarLayout.setExpanded(true);
        scrollListToTop();
    }

    private void scrollListToTop() {
        if (recyclerView == null) return;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }

    public void refreshData() {
        // The selected date is reset to today before the bar redraws. The bar then scrolls to
        // today even when the presenter is missing.
        if (calendarPresenter != null) {
            calendarPresenter.setTodaySelectDate();
            if (calendarBarHolder != null) calendarBarHolder.refresh();
        }
        scrollCalendarToToday();
    }

    @Override
    public void onBottomTabSelected(BottomTabConfig.BottomTab tab) {
        // no-op
    }

    @Override
    public void onTabReselected() {
        // A reselected tab first snaps the header open, then expands the app bar and scrolls to
        // the top with a refresh.
        if (appBarLayout == null) return;
        expandHeader();
        appBarLayout.setExpanded(true);
        CommonUtil.scrollToTopAndRefresh(recyclerView, refreshLayout);
    }

    // ===== Views binding =====

    private void bindViews(View view) {
        appBarLayout = view.findViewById(R.id.appBarLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.tv_practice_course_toolbar);
        calendarBar = view.findViewById(R.id.cl_user_calendar_bar);
        // The date list is looked up inside the calendar bar, not in the whole fragment view.
        calendarRecycler = calendarBar.findViewById(R.id.rv_calendar);
        practiceDataLayout = view.findViewById(R.id.ll_user_practice_data);
        bgImage = view.findViewById(R.id.iv_practice_bg);
        fakeToolbar = view.findViewById(R.id.toolbar_fake);
        challengeCard = view.findViewById(R.id.card_view);
        challengeImage = view.findViewById(R.id.sdv_challenge);
        challengeTitle = view.findViewById(R.id.tv_title);
        challengeSubtitle = view.findViewById(R.id.tv_sub_title);
        guideView = view.findViewById(R.id.view_guide);
    }

    // ===== Challenge =====

    public void bindChallenge(ChallengeProgressEntity entity) {
        // A null entity hides the card. Any other entity shows it and logs a view.
        if (entity == null) {
            challengeCard.setVisibility(View.GONE);
            return;
        }
        BlockAnalytics.create(20001, 149).trackView();
        challengeCard.setVisibility(View.VISIBLE);
        FrescoImageLoader2.setImageUri(challengeImage, entity.getImg());
        // With 0 in progress the card shows the generic title and opens challenge center tab 0.
        // With, say, 3 in progress the title is formatted with 3 and tab 1 opens. The click is
        // bound again on each bind, so the latest state decides.
        if (entity.getInProgressNum() == 0) {
            challengeTitle.setText(challengeTitle.getContext().getString(R.string.activity_challenge));
            challengeSubtitle.setText(challengeTitle.getContext().getString(R.string.win_the_grand_prize));
            ViewClickHelper.bindClicks(this::onChallengeAllClick, challengeCard);
        } else {
            challengeTitle.setText(challengeTitle.getContext().getString(
                    R.string.some_activity, entity.getInProgressNum()));
            challengeSubtitle.setText(challengeTitle.getContext().getString(R.string.in_progress));
            ViewClickHelper.bindClicks(this::onChallengeInProgressClick, challengeCard);
        }
    }

    private void onChallengeAllClick(View v) throws Exception {
        BlockAnalytics.create(20001, 149).trackClick();
        startActivity(ChallengeCenterActivity.createIntent(challengeTitle.getContext(), 0));
    }

    private void onChallengeInProgressClick(View v) throws Exception {
        BlockAnalytics.create(20001, 149).trackClick();
        startActivity(ChallengeCenterActivity.createIntent(challengeTitle.getContext(), 1));
    }

    // ===== VIP =====

    private void onVipConfirm() {
        // Opens the VIP center only when a user is logged in.
        ActivityRouter.openVipCenterIfLoggedIn(getContext(), 1);
    }

    private static void recordChallengeSource(ChallengeForNewUserBean.ChallengeInfo challengeInfo) {
        // Records source 30102 without using the challenge info. recordChallengeSourceFromDialog
        // below does the same.
        VipSourceUtil.getInstance().recordSource(30102, "");
    }

    private static void recordChallengeSourceFromDialog(ChallengeForNewUserBean.ChallengeInfo challengeInfo) {
        VipSourceUtil.getInstance().recordSource(30102, "");
    }

    // ===== User Calendar Date Update =====

    @Override
    public void onUpdateSuccess() {
        ToastUtil.show(R.string.has_remove_plan_from_user_calendar);
        // Reloads the calendar, so the removed plan disappears from the bar.
        calendarPresenter.loadCalendarDate();
    }

    /**
     * A failed date update changes nothing here.
     */
    @Override public void onUpdateError() {}
    @Override public void onScheduleCreated() {
        ToastUtil.show(R.string.intelligence_has_create_go_to_practice);
        if (calendarPresenter != null) calendarPresenter.loadCalendarDate();
    }

    // ===== User Calendar =====

    @Override
    public void onCalendarLoaded(UserCalendarForm form) {
        // A null form is ignored, and so is a form that arrives before the holders, adapter and
        // bar views exist.
        if (form == null) return;
        if (calendarBarHolder == null || adapter == null || calendarRecycler == null || calendarBar == null) return;
        // An empty calendar hides the bar and removes the form from the list. It then resets the
        // translation and the app bar height, so no leftover collapse offset stays.
        if (form.getCalendarItemList().size() <= 0) {
            calendarBarHolder.hideBar();
            adapter.removeCalendarForm();
            fakeToolbar.setVisibility(View.GONE);
            calendarBar.setTranslationY(0);
            resetAppBarHeight();
            return;
        }
        // For a calendar with items, the selected date's info is requested before the bar is
        // bound, and the answer arrives in onDateInfoLoaded.
        calendarPresenter.loadDateInfo(form.getUserCalendarSelectDateStamp());
        calendarBarHolder.bindForm(form);
        fakeToolbar.setVisibility(View.VISIBLE);
        // firstLoad is cleared only here, so empty loads do not use up the first view event.
        if (firstLoad) {
            BlockAnalytics.create(20001, 144).trackView();
            firstLoad = false;
            scrollCalendarToToday();
        }
    }

    private void resetAppBarHeight() {
        if (appBarLayout == null) return;
        ViewGroup.LayoutParams lp = appBarLayout.getLayoutParams();
        // WRAP_CONTENT removes the fixed heights that expandHeader and collapseHeader set.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        appBarLayout.setLayoutParams(lp);
    }

    private void scrollCalendarToToday() {
        if (calendarBarHolder == null) return;
        calendarBarHolder.scrollToToday();
    }

    @Override
    public void onDateInfoLoaded(UserCalendarForm form) {
        if (form != null) {
            // After each date info load, the adapter gets the updated form and the guides are
            // checked again.
            adapter.updateCalendarForm(form);
            checkIntelligenceGuide();
        }
    }

    // ===== Intelligence Guide =====

    private boolean checkIntelligenceGuide() {
        // Guides are tried in a fixed order: the page guide when pageFrom is 3 and no calendar
        // data is stored, then the session guide while permission is not granted and sessions
        // exist, then the plan guide. It returns true only when a task was queued.
        if (CalendarSyncState.INSTANCE.isCalendarSetupDone()) return false;
        UserCalendarForm form = calendarPresenter.getCalendarForm();
        if (form == null) return false;
        if (form.getUserCalendarDateInfoBean().getIntelligence().getPageFrom() == 3 &&
                !CalendarSyncState.INSTANCE.isCalendarDataStored()) {
            scheduleFromPageGuide();
            return true;
        }
        if (adapter == null) return false;
        if (!CalendarSyncState.INSTANCE.isCalendarPermissionGranted() &&
                form.getUserCalendarDateInfoBean().getIntelligence().getSessionList().getSessions().size() > 0) {
            scheduleSessionGuide();
            return true;
        }
        if (form.getShowIntelligenceGuide()) return false;
        if (CalendarSyncState.INSTANCE.isCalendarGuideShown()) return false;
        scheduleIntelligenceGuide();
        return true;
    }

    private void scheduleIntelligenceGuide() {
        // Earlier tasks of type 17 are removed before adding a new one, so repeated checks leave a
        // single queued plan guide.
        TaskManager.Companion.getInstance().removeTasksOfType(17);
        TaskManager.Companion.getInstance().getTaskList().add(
                new SessionTimer(17, 0, 1, this::canShowGuide17, this::runPlanGuide));
        TaskManager.Companion.getInstance().operateIfNotEmpty(17);
    }

    /**
     * canShowGuide17 and the type 18, 19 and 20 variants below share one rule: a guide may run
     * only while the host is a FrameworkActivity whose pager is on item 1.
     */
    private Boolean canShowGuide17() {
        if (getActivity() instanceof FrameworkActivity) {
            FrameworkActivity activity = (FrameworkActivity) getActivity();
            return activity.viewPager.getCurrentItem() == 1;
        }
        return false;
    }

    private Boolean runPlanGuide() {
        // Rechecks every condition, because the form and the stored state can change between
        // queueing and running.
        if (CalendarSyncState.INSTANCE.isCalendarSetupDone()) return false;
        UserCalendarForm form = calendarPresenter.getCalendarForm();
        if (form == null || adapter == null || practiceDataLayout == null) return false;
        if (form.getShowIntelligenceGuide()) return false;
        if (CalendarSyncState.INSTANCE.isCalendarGuideShown()) return false;
        scrollToTopExpanded();
        // The guide is marked shown before it is displayed, so later checks stop queueing it. The
        // stats height is passed in to place the overlay.
        CalendarSyncState.INSTANCE.markCalendarGuideShown();
        int practiceDataHeight = practiceDataLayout.getHeight();
        guideView.showPlanGuide(practiceDataHeight, cv -> onPlanGuideShown(cv));
        return true;
    }

    private void onPlanGuideShown(View calendarView) throws Exception {
        // The list draws the plan guide flag only when the selected date has programs, and the
        // adapter is rebound so that row shows it.
        if (calendarPresenter.getCalendarForm() != null &&
                calendarPresenter.getCalendarForm().getUserCalendarDateInfoBean().getDateProgram().size() > 0) {
            calendarPresenter.getCalendarForm().setShowCalendarPlanGuide(true);
            adapter.notifyDataSetChanged();
        }
    }

    private void scheduleSessionGuide() {
        // Same queue pattern as type 17, for the session guide.
        TaskManager.Companion.getInstance().removeTasksOfType(18);
        TaskManager.Companion.getInstance().getTaskList().add(
                new SessionTimer(18, 0, 1, this::canShowGuide18, this::runSessionGuide));
        TaskManager.Companion.getInstance().operateIfNotEmpty(18);
    }

    private Boolean canShowGuide18() {
        if (getActivity() instanceof FrameworkActivity) {
            FrameworkActivity activity = (FrameworkActivity) getActivity();
            return activity.viewPager.getCurrentItem() == 1;
        }
        return false;
    }

    private Boolean runSessionGuide() {
        if (CalendarSyncState.INSTANCE.isCalendarSetupDone()) return false;
        UserCalendarForm form = calendarPresenter.getCalendarForm();
        if (form == null || adapter == null) return false;
        // Once the permission state is marked granted, this guide no longer runs.
        if (CalendarSyncState.INSTANCE.isCalendarPermissionGranted()) return false;
        if (form.getUserCalendarDateInfoBean().getIntelligence().getSessionList().getSessions().size() > 0) {
            scrollToTopExpanded();
            // Marks the permission state and sets the form flag that the adapter reads to draw the
            // intelligence guide in the list. onVisible clears that flag on the next show.
            CalendarSyncState.INSTANCE.markCalendarPermissionGranted();
            form.setShowIntelligenceGuide(true);
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    private void scheduleFromPageGuide() {
        // Same queue pattern as type 17, for the page guide.
        TaskManager.Companion.getInstance().removeTasksOfType(19);
        TaskManager.Companion.getInstance().getTaskList().add(
                new SessionTimer(19, 0, 1, this::canShowGuide19, this::runPageGuide));
        TaskManager.Companion.getInstance().operateIfNotEmpty(19);
    }

    private Boolean canShowGuide19() {
        if (getActivity() instanceof FrameworkActivity) {
            FrameworkActivity activity = (FrameworkActivity) getActivity();
            return activity.viewPager.getCurrentItem() == 1;
        }
        return false;
    }

    private Boolean runPageGuide() {
        // Unlike the other runners, this one does not check the setup-done state, and it rechecks
        // only the pageFrom and stored data conditions.
        UserCalendarForm form = calendarPresenter.getCalendarForm();
        if (form == null) return false;
        if (form.getUserCalendarDateInfoBean().getIntelligence().getPageFrom() == 3 &&
                !CalendarSyncState.INSTANCE.isCalendarDataStored()) {
            // Marks the guide shown, the permission state and the stored calendar data before
            // showing the overlay, so checkIntelligenceGuide will not pick any of these guides
            // again.
            CalendarSyncState.INSTANCE.markCalendarGuideShown();
            CalendarSyncState.INSTANCE.markCalendarPermissionGranted();
            scrollToTopExpanded();
            CalendarSyncState.INSTANCE.storeCalendarData();
            int practiceDataHeight = practiceDataLayout.getHeight();
            guideView.showIntelligenceGuide(form.getUserCalendarDateInfoBean().getIntelligence().getLevel(), practiceDataHeight);
            return true;
        }
        return false;
    }

    private void scheduleRemindGuide() {
        // Same queue pattern, for the remind setting sheet.
        TaskManager.Companion.getInstance().removeTasksOfType(20);
        TaskManager.Companion.getInstance().getTaskList().add(
                new SessionTimer(20, 0, 1, this::canShowGuide20, this::openRemindSetting));
        TaskManager.Companion.getInstance().operateIfNotEmpty(20);
    }

    private Boolean canShowGuide20() {
        if (getActivity() instanceof FrameworkActivity) {
            FrameworkActivity activity = (FrameworkActivity) getActivity();
            return activity.viewPager.getCurrentItem() == 1;
        }
        return false;
    }

    private Boolean openRemindSetting() {
        ArrayList<String> hasContentDay = new ArrayList<>();
        // The sheet gets the days that have content. The list is empty when no calendar form is
        // loaded.
        if (calendarPresenter.getCalendarForm() != null) {
            hasContentDay.addAll(calendarPresenter.getCalendarForm().getUserCalendarBean().getHasContentDate());
        }
        // Shown on the child fragment manager, where setupListeners waits for the dismiss result
        // key.
        UserCalendarRemindSettingFragment.newInstance(hasContentDay).show(getChildFragmentManager(),
                UserCalendarRemindSettingFragment.class.getName());
        return true;
    }

    private void scrollToTopExpanded() {
        // Shared by the guide runners: the header snaps open and the list jumps to row 0, so the
        // overlays line up with the top of the page.
        expandHeader();
        appBarLayout.setExpanded(true);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onChallengeProgress(ChallengeProgressEntity entity) {
        // A null entity hides the challenge card (see bindChallenge).
        bindChallenge(entity);
    }

    @Override
    public void onPracticeData(UserPracticeDataBean data) {
        // The stats holder is bound only after initHolders has created it.
        if (statsHolder != null) {
            statsHolder.bind(data);
        }
    }

    @Override
    public void onUploadData(PracticeView.PendingUploadData data) {
        // Pending upload data goes only to the sync holder.
        if (syncHolder != null) {
            syncHolder.setData(data);
        }
    }

}
