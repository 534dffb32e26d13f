/*
 * Drives a practice tab screen made of a pull-to-refresh RecyclerView under an AppBarLayout that
 * holds a daily practice-data section and a calendar bar, plus a toolbar that fades in as the app
 * bar collapses. Presenters created on first visibility load the list, calendar, user and practice
 * data, and they report back through the view interfaces this fragment implements. The fragment
 * passes those results to the region holders and the adapter. While the list scrolls, the calendar
 * bar slides and the app bar is resized in step with the first list item, and two skip flags
 * coordinate the two scroll directions. A session id taken from a bottom-tab extra is scrolled to
 * and highlighted with a mask shown by the host activity.
 */
package com.rendalor.h2.ui.practice;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rendalor.cn.R;
import com.rendalor.cn.account.AccountManager;
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.titlebar.TitleBarUtil;
import com.rendalor.cn.components.yogahttp.H5CommonUrl;
import com.rendalor.cn.components.yogahttp.YogaHttpCallback;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.databinding.IncludeUserCalendarBarBinding;
import com.rendalor.cn.model.UserPracticeDataBean;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.PaymentBean;
import com.rendalor.cn.model.bean.SchoolSession;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.welcome.LiquidationActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.LogUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.dialog.CommonSingleChoiceDialog;
import com.rendalor.cn.widget.dialog.VipChallengeDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.refresh.WhiteRefreshHeader;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.analytics.BlockTracker;
import com.rendalor.h2.components.observer.SimpleObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.model.CustomCardBean;
import com.rendalor.h2.model.LeaveInfo;
import com.rendalor.h2.model.NewUserRead;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.model.PracticeIndex;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.model.PrivateSetBean;
import com.rendalor.h2.model.UserCalendarForm;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.MainActivityCallback;
import com.rendalor.h2.ui.main.BottomTabListener;
import com.rendalor.h2.ui.main.FrameworkMaskView;
import com.rendalor.h2.ui.main.NewUserGiftCallback;
import com.rendalor.h2.ui.practice.calendar.AddPlanToUserCalendarActivity;
import com.rendalor.h2.ui.practice.calendar.UserCalendarDateUpdatePresenter;
import com.rendalor.h2.ui.practice.calendar.UserCalendarGuide;
import com.rendalor.h2.ui.practice.calendar.UserCalendarDateUpdateView;
import com.rendalor.h2.ui.practice.calendar.UserCalendarPresenter;
import com.rendalor.h2.ui.practice.calendar.UserCalendarSettingActivity;
import com.rendalor.h2.ui.practice.calendar.UserCalendarView;
import com.rendalor.h2.ui.practice.holder.UserCalendarBarHolder;
import com.rendalor.h2.ui.practice.holder.PracticeSyncHolder;
import com.rendalor.h2.ui.practice.holder.PlanSessionListener;
import com.rendalor.h2.ui.practice.holder.PracticeStatsHolder;
import com.rendalor.h2.ui.practice.holder.FloatingWindowHolder;
import com.rendalor.h2.ui.practice.holder.UserCalendarBarListener;
import com.rendalor.h2.ui.practice.intelligenceschedule.FeedbackDialog;
import com.rendalor.h2.ui.user.PracticeDataView;
import com.rendalor.h2.ui.user.UserInfoPresenter;
import com.rendalor.h2.ui.user.UserInfoView;
import com.rendalor.h2.ui.user.UserPracticePresenter;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.PracticeHelper;
import com.rendalor.h2.util.PreferenceHelper;
import com.rendalor.h2.util.UserPreferences;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.MaskView;
import com.rendalor.h2.widget.SmoothLinearLayoutManager;
import com.rendalor.h2.widget.Toolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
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
 * 练习Tab主页Fragment。
 */
public class PracticeFragmentV9 extends BasicFragment implements BottomTabListener, PracticeContext,
        PracticeView.PracticeListView, UserCalendarView, UserCalendarDateUpdateView,
        PlanSessionListener, UserCalendarBarListener, PracticeDataView, UserInfoView {

    // ==================== 静态方法 ====================

    public static PracticeFragmentV9 newInstance() {
        // Returns a fragment with no arguments; a target session can be set afterwards through
        // setTargetSessionId.
        return new PracticeFragmentV9();
    }

    // ==================== View引用 ====================

    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    /**
     * Pull-to-refresh is enabled only while the app bar offset is exactly 0; updateToolbarAlpha
     * switches it.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Hidden with alpha 0 at offset 0, then fades in over the distance computed in bindListeners.
     */
    private Toolbar toolbar;
    /**
     * Shown only while the calendar form has at least one item, and hidden again in the empty
     * branch of onCalendarBarData.
     */
    private Toolbar fakeToolbar;
    private TextView courseText, courseToolbarText;
    private ImageView guideImage;
    /**
     * Its translationY stays between -calendarBarHeight (fully slid up) and 0 (in place) in every
     * path that sets it.
     */
    private ConstraintLayout calendarBar;
    private RecyclerView calendarRecycler;
    /**
     * Its measured height is the smallest height the app bar is given while the calendar bar is
     * slid away.
     */
    private LinearLayout practiceDataLayout;
    private UserCalendarGuide calendarGuide;

    // ==================== 数据字段 ====================

    private boolean firstLoad = true;
    /**
     * Set by markIntelligenceShown and cleared once showSessionGuide has shown the mask.
     */
    private boolean guideShown;
    /**
     * Non-null only when the attached context implements MainActivityCallback, so every use checks
     * it first.
     */
    private MainActivityCallback activityCallback;
    private NewUserGiftCallback mainCallback;

    /**
     * True between setTargetSessionId and the mask being shown; findTargetSessionPosition matches
     * nothing while it is false.
     */
    private boolean hasTargetSession;
    private String targetSessionId;

    // ==================== 工具类 ====================

    private ObjectAnimator guideAnimator;
    /**
     * Created in onFirstVisible, so it is null before the tab is first shown, and several
     * callbacks guard on that.
     */
    private PracticeAdapterV9 adapter;
    private PracticePresenter practicePresenter;
    /**
     * Sends calendar date updates, such as removing a plan; its result comes back through
     * onUpdateSuccess.
     */
    private UserCalendarDateUpdatePresenter calendarScheduler;
    private UserInfoPresenter userDialogPresenter;
    private UserPracticePresenter userCenterPresenter;
    private UserCalendarPresenter calendarPresenter;
    /**
     * Taken from the calendar bar's layout params rather than its measured height. It is both the
     * distance the bar slides and the threshold compared with the bottom of the first list item.
     */
    private int calendarBarHeight;
    /**
     * When armed, the next upward-scroll step is dropped. It is armed by a downward step or
     * collapseCalendarBar, and cleared on touch up or cancel.
     */
    private boolean skipNextOffset = false;
    /**
     * When armed, the next downward-scroll step is dropped. It is armed by an upward step or
     * expandCalendarBar, and cleared on touch up or cancel.
     */
    private boolean skipNextScroll = false;

    // ==================== 各区域Holder ====================

    private FloatingWindowHolder headerHolder;
    private PracticeSyncHolder courseHolder;
    private PracticeStatsHolder practiceDataHolder;
    private UserCalendarBarHolder calendarBarHolder;

    // ==================== 生命周期 ====================

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the callback is kept; any other host leaves activityCallback
        // null.
        if (context instanceof MainActivityCallback) {
            activityCallback = (MainActivityCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fr_practice_v9, viewGroup, false);
        // Views must be bound first, because initHolders reads calendarBar and the other fields
        // that bindViews fills.
        bindViews(view);
        initHolders(view);
        // Reports the page block as soon as the view is inflated, before the fragment becomes
        // visible.
        BlockView.pageBlock(10000, 4);
        return view;
    }

    /**
     * 初始化各区域Holder。
     */
    private void initHolders(View view) {
        headerHolder = new FloatingWindowHolder(view, this);
        practiceDataHolder = new PracticeStatsHolder(view, getContext());
        // Binds the included calendar layout through view binding on calendarBar, which bindViews
        // must already have found.
        calendarBarHolder = new UserCalendarBarHolder(IncludeUserCalendarBarBinding.bind(calendarBar), getContext());
        courseHolder = new PracticeSyncHolder(view, getContext(), this);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        trackPageView();
        toolbar.setSubtitle(getString(R.string.my_practice));

        // The header gets its background color here; load-more is turned off because this list
        // only refreshes from the top.
        WhiteRefreshHeader refreshHeader = new WhiteRefreshHeader(getContext());
        refreshHeader.setBgColor(R.color.cn_white_base_color);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setEnableLoadmore(false);

        // The same manager type is recreated in setPracticeData if the RecyclerView ever loses it.
        recyclerView.setLayoutManager(new SmoothLinearLayoutManager(getContext()).setSmoothScroll(true));
        // 关闭item更新动画，防止notifyDataSetChanged导致的闪烁
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        recyclerView.addOnScrollListener(getScrollListener());

        // 初始化adapter，视图交互由Fragment实现
        adapter = new PracticeAdapterV9(this, this, this);
        recyclerView.setAdapter(adapter);

        // 初始化Presenter
        calendarScheduler = new UserCalendarDateUpdatePresenter(this);
        userDialogPresenter = new UserInfoPresenter(this);
        userCenterPresenter = new UserPracticePresenter(this);
        calendarPresenter = new UserCalendarPresenter(this);
        practicePresenter = new PracticePresenter(this);
        // The cache is loaded before loadPracticeData issues the remote request.
        practicePresenter.loadCache();

        // Passes true on first show so a loading state is displayed; later calls from onVisible
        // pass false.
        loadPracticeData(true);
        // Listeners are attached after the adapter and presenters exist, because their handlers
        // use them.
        bindListeners();
        PracticeHelper.getInstance().init(getContext());

        // 埋点
        AnalyticsUtil.onPageView(10000);
    }

    public void markIntelligenceShown() {
        // Recorded here; showSessionGuide resets it to false after the mask is shown.
        guideShown = true;
    }

    public void setTargetSessionId(String sessionId) {
        // Consumed by the next scroll-to-session pass in setPracticeData; showSessionGuide clears
        // the flag afterwards.
        hasTargetSession = true;
        targetSessionId = sessionId;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        trackPageView();
        // Reloads each time the tab becomes visible again, without the loading state.
        loadPracticeData(false);
        // 埋点
        AnalyticsUtil.onPageView(10000);
        // Runs after the reload has been requested, so it acts on the calendar form that is
        // already held.
        refreshGuideState();
    }

    /**
     * 计划强化引导待展示时标记为已展示并刷新列表，否则隐藏引导图。
     */
    private void refreshGuideState() {
        // Before onFirstVisible there is no calendar form yet, so only the guide image is hidden.
        if (calendarPresenter == null) {
            stopGuideAnimation();
            return;
        }
        UserCalendarForm form = calendarPresenter.getCalendarForm();
        // If the intelligence guide is pending, the flag is cleared, the preference is set so
        // showIntelligenceGuide will not raise it again, and the list is redrawn so the adapter
        // drops the guide.
        if (form != null && form.getShowIntelligenceGuide()) {
            form.setShowIntelligenceGuide(false);
            PreferenceHelper.putBoolean(PreferenceHelper.KEY_INTELLIGENCE_GUIDE, true);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            stopGuideAnimation();
        }
    }

    /**
     * 埋点：页面浏览。
     */
    private void trackPageView() {
        // A detached fragment does no tracking.
        if (getContext() == null) return;
        VipSourceUtil.getInstance().setSource(30035, "");
        AnalyticsUtil.onPageView(20001);
        // The block view is reported only when markFirstShown returns true for this page and block
        // pair.
        if (FirstShowFilter.markFirstShown(20001, "125")) {
            BlockView.pageBlock(20001, 125);
        }
    }

    /**
     * 加载练习页所需数据。
     */
    private void loadPracticeData(boolean showLoading) {
        // Does nothing until onFirstVisible has created the presenters; it uses them all without
        // further null checks.
        if (practicePresenter == null) return;
        YogaHttpCommonRequest.refreshCommonData();

        practicePresenter.loadRemote(showLoading);
        // Restarts the floating-window holder on every load, including refreshes.
        headerHolder.start();
        userCenterPresenter.refresh();
        calendarPresenter.loadCalendarDate();

        // Requests that need an account are sent only when logged in. Their observers are empty
        // here, so any results are handled elsewhere.
        if (UserUtil.isLogin()) {
            userDialogPresenter.fetchUser("1");
            YogaHttpCommonRequest.requestUserConfig(new String[]{"kol_duration", "now_med_duration", "user_slice", "open_unique_id", "user_live_info"});
            YogaHttpCommonRequest.requestNotebook(new SimpleObserver<NotebookBaseBean>());
            YogaHttpCommonRequest.requestPrivateSetting(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()), new SimpleObserver<PrivateSetBean>());
            YogaHttpCommonRequest.requestPayment(getLifecycleTransformer(), new HttpParams(), new SimpleObserver<PaymentBean>() {
            });
        }
    }

    // ==================== 事件绑定 ====================

    /**
     * 统一绑定视图事件监听器。
     */
    private void bindListeners() {
        // Half of 134dp in pixels is the toolbar fade distance; at density 3 this is 402 / 2 =
        // 201px.
        int distance = CommonUtil.dp2px(getContext(), 134f) / 2;

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, i) -> updateToolbarAlpha(distance, appBarLayout1, i));

        // The touch handler returns false, so the RecyclerView still gets every event; it only
        // clears the skip flags.
        recyclerView.setOnTouchListener((v, event) -> handleRecyclerTouch(v, event));

        // 日历栏布局高度
        calendarBarHeight = calendarBar.getLayoutParams().height;
        // Keeps the calendar bar in step with list item 0 when that item is the calendar row.
        // Scrolling up slides the bar up by dy and shrinks the app bar; scrolling down does the
        // reverse. Each step arms the flag checked by the opposite direction, so the first
        // opposite step afterwards is dropped without moving anything.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Views can be null after teardown, and the position lookups below need a
                // LinearLayoutManager.
                if (refreshLayout == null || appBarLayout == null || practiceDataLayout == null
                        || calendarBar == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                // 滑动距离为0跳过 || 日历栏不显示不处理header
                if (dy == 0 || calendarBar.getVisibility() == View.GONE) {
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 每日练习数据的高度
                int dailyDataHeight = practiceDataLayout.getHeight();
                // 区域总高度
                int headerHeight = practiceDataLayout.getHeight() + calendarBarHeight;
                ViewGroup.LayoutParams headerParams = appBarLayout.getLayoutParams();

                // This is null once position 0 has scrolled out and been recycled, which is
                // treated the same as "not the calendar row".
                View currentItemView = layoutManager.findViewByPosition(0);
                float calendarTranslationY = calendarBar.getTranslationY();

                // If item 0 is not laid out or does not contain the calendar root, the bar is slid
                // fully away.
                if (currentItemView == null || currentItemView.findViewById(R.id.ll_user_calendar_root) == null) {
                    // 首项不是日历时，日历栏上移隐藏
                    expandCalendarBar();
                } else {
                    // Bottom edge of the calendar row in RecyclerView coordinates; between 0 and
                    // calendarBarHeight means the row is partly scrolled off.
                    int calendarBottom = currentItemView.getBottom();
                    if (dy > 0) {
                        // Steps up only while the row is partly off screen and the bar has not
                        // reached -calendarBarHeight.
                        if (calendarBottom > 0 && calendarBottom < calendarBarHeight && calendarTranslationY > -calendarBarHeight) {
                            // 向上滑动：日历栏随列表逐步上移，AppBar同步变矮
                            // 上一次变更由反方向处理触发时跳过一次
                            if (skipNextOffset) {
                                skipNextOffset = false;
                                return;
                            }
                            skipNextScroll = true;

                            // Example: translation -10, dy 30, bar height 120 gives max(-120, -40)
                            // = -40. With an app bar height of 400 and a data height of 280, the
                            // new height is max(280, 370) = 370.
                            calendarBar.setTranslationY(Math.max(-calendarBarHeight, calendarTranslationY - dy));
                            headerParams.height = Math.max(dailyDataHeight, appBarLayout.getHeight() - dy);

                            appBarLayout.setLayoutParams(headerParams);
                        } else if (layoutManager.findFirstVisibleItemPosition() > 0) {
                            expandCalendarBar();
                        } else {
                            // Row fully visible while scrolling up: no change, so the flag armed
                            // for the downward direction is cleared.
                            skipNextScroll = false;
                        }
                    } else if (calendarBottom > 0 && calendarBottom < calendarBarHeight && calendarTranslationY < 0) {
                        // 向下滑动：日历栏逐步下移复位，AppBar同步变高
                        // 上一次变更由反方向处理触发时跳过一次
                        if (skipNextScroll) {
                            // Drops the first downward step after an upward one, as described
                            // above.
                            skipNextScroll = false;
                            return;
                        }
                        skipNextOffset = true;

                        // Example: translation -40 and dy -30 give min(0, -10) = -10. An app bar
                        // of 370 grows to min(400, 400) = 400 when the full header is 400.
                        calendarBar.setTranslationY(Math.min(0, calendarTranslationY - dy));
                        headerParams.height = Math.min(headerHeight, appBarLayout.getHeight() - dy);
                        appBarLayout.setLayoutParams(headerParams);
                    } else if (currentItemView.getBottom() > calendarBarHeight) {
                        collapseCalendarBar();
                    } else {
                        // Nothing was moved, so the upward-direction flag is cleared.
                        skipNextOffset = false;
                    }
                }
            }
        });

        // A manual pull reloads with the loading state and sets the adapter to show the calendar
        // again.
        refreshLayout.setOnRefreshListener(refreshlayout -> onPullRefresh(refreshlayout));

        calendarBarHolder.setListener(this);

        // Both course entries, the toolbar one and the in-content one, share one handler.
        ClickBinder.bind(v -> onCourseClick(v), new View[]{courseToolbarText, courseText});

        calendarGuide.setUserCalendarGuideListener(new UserCalendarGuide.GuideListener() {
            @Override
            public void onDismiss() {
                // The form may still be null here; showIntelligenceGuide then falls through to the
                // guide animation.
                showIntelligenceGuide(calendarPresenter.getCalendarForm());
            }
        });
    }

    /**
     * 根据滑动偏移量更新Toolbar透明度。
     *
     * @param distance 渐变距离阈值(px)
     */
    private void updateToolbarAlpha(int distance, AppBarLayout appBarLayout, int verticalOffset) {
        if (toolbar == null || calendarBar == null) return;

        // This is the absolute offset in pixels, not a fraction; dividing by distance below turns
        // it into the alpha.
        float percentage = Math.abs(verticalOffset);
        // Refresh is allowed only at offset exactly 0, so a pull cannot start while the app bar is
        // partly collapsed.
        refreshLayout.setEnableRefresh(percentage == 0f);
        if (percentage == 0f) {
            toolbar.setAlpha(0f);
            if (toolbar.getVisibility() != View.GONE) {
                toolbar.setVisibility(View.GONE);
            }
        } else if (percentage < distance) {
            // Example: distance 201 and offset -100 give alpha 100 / 201 ≈ 0.50.
            toolbar.setAlpha(percentage / distance);
            if (toolbar.getVisibility() != View.VISIBLE) {
                toolbar.setVisibility(View.VISIBLE);
            }
        } else {
            // Offsets at or beyond the distance keep the toolbar fully opaque.
            toolbar.setAlpha(1);
            if (toolbar.getVisibility() != View.VISIBLE) {
                toolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean handleRecyclerTouch(View v, MotionEvent event) {
        // Ends of a gesture disarm both skip flags, so a dropped step cannot carry over into the
        // next gesture.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            skipNextOffset = false;
            skipNextScroll = false;
        }
        return false;
    }

    /**
     * 下拉刷新回调。
     *
     * @param refreshlayout 刷新布局
     */
    private void onPullRefresh(RefreshLayout refreshlayout) {
        if (adapter != null) {
            // The flag is set before reloading so that the adapter includes the calendar in the
            // rebuilt list.
            adapter.showCalendar = true;
        }
        loadPracticeData(true);
    }

    /**
     * 跟练专区点击事件。
     */
    private void onCourseClick(View v) throws Exception {
        // Clicks from other views skip straight to click tracking.
        if (v.getId() == R.id.tv_practice_course_toolbar || v.getId() == R.id.tv_practice_course) {
            // When checkLogin returns false, the click is still tracked but no page opens.
            if (!AppUtil.checkLogin(getContext(), null)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            BlockClick.pageBlock(20001, 125);
            // Opens the practice course web page; the block click is reported first.
            CommonNavigator.openWebPage(getContext(), H5CommonUrl.getPracticeCourseUrl(), true, "", 0, 0, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // ==================== 日历区域操作 ====================

    /**
     * 日历栏回到原位，AppBar高度恢复为每日练习视图与日历栏高度之和。
     */
    private void collapseCalendarBar() {
        // Returns the bar to translation 0 and the app bar to data height plus bar height.
        if (calendarBar == null || appBarLayout == null) {
            return;
        }
        int dailyDataHeight = practiceDataLayout.getHeight();
        int newHeight = dailyDataHeight + calendarBarHeight;
        // A non-positive sum means the layout has not been measured yet, so nothing is changed.
        if (newHeight <= 0) {
            return;
        }
        float calendarTranslationY = calendarBar.getTranslationY();
        ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();

        // When the bar is already in place at full height, only the upward-direction flag is
        // cleared.
        if (calendarTranslationY == 0 && appBarLayout.getHeight() == newHeight) {
            skipNextOffset = false;
            return;
        }
        // Arms the flag so the next upward step, which could come from this height change, is
        // dropped.
        skipNextOffset = true;
        calendarBar.setTranslationY(0);
        params.height = newHeight;
        appBarLayout.setLayoutParams(params);
    }

    /**
     * 日历栏整体上移隐藏，AppBar高度缩为每日练习视图高度。
     */
    private void expandCalendarBar() {
        // Slides the bar up by its full height and shrinks the app bar to the practice-data
        // height.
        if (calendarBar == null || appBarLayout == null) {
            return;
        }
        int dailyDataHeight = practiceDataLayout.getHeight();
        // A data height of 0 means the layout is unmeasured, and an app bar of that height would
        // collapse the header.
        if (dailyDataHeight <= 0) {
            return;
        }
        float calendarTranslationY = calendarBar.getTranslationY();
        ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();

        // Applies the change if the bar is not fully up or the height differs, and arms the
        // downward-direction flag; otherwise that flag is cleared.
        if ((calendarTranslationY > -calendarBarHeight) || params.height != dailyDataHeight) {
            skipNextScroll = true;
            calendarBar.setTranslationY(-calendarBarHeight);
            params.height = dailyDataHeight;
            appBarLayout.setLayoutParams(params);
        } else {
            skipNextScroll = false;
        }
    }

    // ==================== 计划操作 ====================

    @Override
    public void onAddPlanClick() {
        if (practicePresenter == null || getContext() == null) return;
        // The presenter's program list is copied, and the ids of programs already in the calendar
        // are passed alongside. The id list is empty when no calendar form is loaded.
        ArrayList userSessions = new ArrayList<>(practicePresenter.getProgramList());
        ArrayList<String> programIds = new ArrayList<>();
        if (calendarPresenter.getCalendarForm() != null) {
            programIds.addAll(calendarPresenter.getCalendarForm().getUserCalendarBean().getCurrentProgram());
        }
        startActivity(AddPlanToUserCalendarActivity.newIntent(getContext(), userSessions, programIds));
    }

    @Override
    public void onRemovePlanClick(String programId) {
        // A single-choice dialog with one entry, so index 0 is the only choice that removes the
        // plan.
        String[] items = new String[]{getString(R.string.remove_practice_plan)};
        CommonSingleChoiceDialog.builder(getContext())
                .setItems(items)
                .setOnItemClickListener(which -> onRemovePlanChosen(programId, which))
                .build()
                .show();
    }

    private void onRemovePlanChosen(String programId, int which) {
        if (which == 0 && calendarScheduler != null) {
            // Success comes back through onUpdateSuccess, which shows a toast and reloads the
            // calendar.
            calendarScheduler.updateDate(programId, 2);
        }
    }

    // ==================== 会员/挑战弹窗 ====================

    @Override
    public void onVipRequired(int sessionId, int trackType) {
        showVipDialog(sessionId, trackType);
    }

    @Override
    public void onChallengeLocked() {
        // 未解锁的挑战课程点击：弹出挑战弹窗，确认后打开会员页
        new VipChallengeDialog.Builder(getContext())
                .setType(26)
                .setOnConfirmListener(this::openVipPage)
                .setOnChallengeListener(PracticeFragmentV9::trackChallengeConfirm)
                .build()
                .show();
    }

    private void openVipPage() {
        CommonNavigator.openVipPage(getContext(), 1);
    }

    private static void trackChallengeConfirm(ChallengeForNewUserBean.ChallengeInfo info) {
        VipSourceUtil.getInstance().setSource(30102, "");
    }

    // ==================== 日历事件 ====================

    @Override
    public void onCalendarContentClick(String sessionId) {
        if (calendarPresenter != null) {
            // A created schedule is reported through onIntelligenceCreated, which reloads the
            // calendar.
            calendarPresenter.createSchedule(sessionId);
        }
    }

    @Override
    public void onIntelligenceGuideClick() {
        startGuideAnimation();
    }

    @Override
    public void onCalendarDateSelected(String dateStr) {
        UserCalendarForm calendarForm = calendarPresenter.getCalendarForm();
        // Reloads date info and tracks the click only when the tapped date differs from the
        // selected one.
        if (calendarForm != null && !TextUtils.equals(dateStr, calendarForm.getUserCalendarSelectDate())) {
            calendarForm.setUserCalendarSelectDate(dateStr);
            calendarPresenter.loadDateInfo(calendarForm.getUserCalendarSelectDateStamp());
            // Today's start in seconds is compared with the selected stamp to label the click as
            // past, future or today. Equal stamps mean today.
            long currentStamp = CommonUtil.getDayStart(System.currentTimeMillis()) / 1000;
            String dateTypeDesc = currentStamp > calendarForm.getUserCalendarSelectDateStamp() ? "过去" :
                    (currentStamp < calendarForm.getUserCalendarSelectDateStamp() ? "未来" : "当天");
            BlockTracker.of(20001, 144)
                    .setContent(dateTypeDesc).trackClick();
        }
        // The holder is refreshed even when the same date was tapped again.
        if (calendarBarHolder != null) {
            calendarBarHolder.refresh();
        }
        // 日历栏未完全显示时复位日历栏和AppBar高度
        int targetHeight = practiceDataLayout.getHeight() + calendarBar.getLayoutParams().height;
        // If the bar is not fully in place, it is reset with the upward-direction flag cleared
        // rather than armed, unlike collapseCalendarBar.
        if (calendarBar.getTranslationY() != 0 || appBarLayout.getHeight() != targetHeight) {
            skipNextOffset = false;
            calendarBar.setTranslationY(0);
            ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
            params.height = targetHeight;
            appBarLayout.setLayoutParams(params);
        }
        // The list jumps to the top after every date tap.
        scrollListToTop();
    }

    @Override
    public void onCalendarSettingClick() {
        BlockTracker.of(20001, 144)
                .setContent("设置").trackClick();
        // The click is tracked with the "设置" content before the settings screen opens.
        openCalendarSetting();
    }

    @Override
    public void onCalendarBarRefresh() {
        if (calendarBarHolder != null) {
            calendarBarHolder.hideRedPoint();
        }
    }

    private void openCalendarSetting() {
        if (getContext() == null) return;

        // Without a loaded form, the settings screen gets a null leave info and an empty date
        // list.
        LeaveInfo leaveInfo = null;
        ArrayList<String> datesWithCourse = new ArrayList<>();

        if (calendarPresenter.getCalendarForm() != null) {
            leaveInfo = calendarPresenter.getCalendarForm().getUserCalendarBean().getLeaveInfo();
            datesWithCourse.addAll(calendarPresenter.getCalendarForm().getUserCalendarBean().getHasContentDate());
        }

        startActivity(UserCalendarSettingActivity.newIntent(getContext(), leaveInfo, datesWithCourse));
    }

    // ==================== 练习数据 ====================

    @Override
    public void onUploadData(PracticeView.PendingUploadData dataModel) {
        if (courseHolder != null) {
            // Holders are created in onCreateView, so data arriving earlier is dropped.
            courseHolder.setData(dataModel);
        }
    }

    @Override
    public void onPracticeData(UserPracticeDataBean data) {
        if (practiceDataHolder != null) {
            practiceDataHolder.bind(data);
        }
    }

    // ==================== 日历数据 ====================

    @Override
    public void onCalendarBarData(UserCalendarForm form) {
        if (form == null) return;
        if (calendarBarHolder == null || adapter == null || calendarRecycler == null || calendarBar == null) return;

        // An empty calendar hides the bar, removes the form from the list, puts the bar back at
        // translation 0 and returns the app bar to wrap_content height.
        if (form.getCalendarItemList().size() <= 0) {
            // 用户日历课程为空
            calendarBarHolder.hideBar();
            adapter.clearCalendarForm();
            fakeToolbar.setVisibility(View.GONE);
            calendarBar.setTranslationY(0);
            resetAppBarHeight();
            return;
        }

        // Loads info for the selected date before binding, for each non-empty form.
        calendarPresenter.loadDateInfo(form.getUserCalendarSelectDateStamp());
        // 绑定数据
        calendarBarHolder.bindForm(form);
        fakeToolbar.setVisibility(View.VISIBLE);

        // Runs once per fragment instance, on the first non-empty form: it reports the view and
        // scrolls the bar to today.
        if (firstLoad) {
            // 日历模块曝光只埋点一次
            BlockTracker.of(20001, 144).trackView();
            firstLoad = false;
            showCalendarEntry();
        }
    }

    /**
     * 重置AppBar为自适应高度（用于日历为空时恢复布局）。
     */
    private void resetAppBarHeight() {
        if (appBarLayout == null) return;
        ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
        // WRAP_CONTENT undoes the fixed heights that the scroll handling assigns.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        appBarLayout.setLayoutParams(params);
    }

    /**
     * 显示日历入口。
     */
    private void showCalendarEntry() {
        if (calendarBarHolder == null) return;
        // Skipped before initHolders has run.
        calendarBarHolder.scrollToToday();
    }

    @Override
    public void onCalendarListData(UserCalendarForm calendarForm) {
        if (calendarForm != null) {
            // The first run of the calendar guide uses the practice-data height; when that guide
            // is dismissed, its listener calls showIntelligenceGuide.
            adapter.setCalendarForm(calendarForm);
            // 判断是否首次打开日历引导
            if (!PreferenceHelper.isTrue(PreferenceHelper.KEY_USER_CALENDAR_GUIDE)) {
                int dailyHeight = practiceDataLayout.getHeight();
                calendarGuide.showGuide(dailyHeight);
            } else {
                // 显示计划强化引导
                showIntelligenceGuide(calendarForm);
            }
        }
    }

    /**
     * 显示智能计划强化引导。
     */
    private void showIntelligenceGuide(UserCalendarForm calendarForm) {
        // The intelligence guide is raised only if it has never been shown and the selected date's
        // intelligence session list has at least one session; otherwise the practice guide
        // animation is tried.
        if (!PreferenceHelper.isTrue(PreferenceHelper.KEY_INTELLIGENCE_GUIDE) && calendarForm != null
                && calendarForm.getUserCalendarDateInfoBean().getIntelligence().getSessionList().getSessions().size() > 0) {
            calendarForm.setShowIntelligenceGuide(true);
            // The adapter draws the guide from the form flag, so the whole list is redrawn.
            if (adapter != null) adapter.notifyDataSetChanged();
        } else {
            startGuideAnimation();
        }
    }

    @Override
    public void onIntelligenceCreated() {
        // 智能计划已创建Toast
        ToastUtil.show(R.string.intelligence_has_create_go_to_practice);
        if (calendarPresenter != null) {
            // Reloads so the new schedule appears in the calendar.
            calendarPresenter.loadCalendarDate();
        }
    }

    @Override
    public void onUpdateSuccess() {
        // 计划已从日历移除Toast
        ToastUtil.show(R.string.has_remove_plan_from_user_calendar);
        calendarPresenter.loadCalendarDate();
    }

    // ==================== 用户信息 ====================

    @Override
    public void onUserLoaded(User user) {
        // A logged-out user triggers a full reload with the loading state.
        if (user.isLogout()) {
            loadPracticeData(true);
        }
        // 通知Activity更新用户信息
        if (activityCallback != null) {
            activityCallback.onUserLoaded(user);
        }
        // 清算提示页每个用户只打开一次
        if (user.getUserGrow().isLiquidation()
                && !UserPreferences.isTrue("is_show_liquidation" + user.uid)) {
            // The per-uid flag is written before the activity starts, so the liquidation page
            // opens at most once for each user.
            UserPreferences.putBoolean("is_show_liquidation" + user.uid, true);
            startActivity(new Intent(getContext(), LiquidationActivity.class));
        }
    }

    /**
     * These view-interface callbacks take no action on this screen.
     */
    @Override
    public void onNewUserRead(NewUserRead newUserRead) {
    }

    @Override
    public void onProTips(UserMemberFreeTipResultBean.IndexPageProTips tips) {
    }

    @Override
    public void hideProTips() {
    }

    @Override
    public void hideCustomCard() {
    }

    @Override
    public void hideNewUserRead() {
    }

    @Override
    public void onDialogsFinished() {
    }

    @Override
    public void onCustomCard(CustomCardBean customCard) {
    }

    @Override
    public void onNewUserGift(UserMemberFreeTipResultBean.NewUserGift gift) {
        if (mainCallback == null) return;
        mainCallback.showNewUserGift(gift);
    }

    // ==================== 列表数据 ====================

    @Override
    public void setPracticeData(List<Object> data, boolean isScrollToCamp) {
        // Data arriving before onFirstVisible, or null data, is ignored.
        if (adapter == null || refreshLayout == null || data == null) {
            return;
        }

        // Reattaches a lost adapter or layout manager and reports the case so the list can still
        // render.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
            LogUtil.report("mRecyclerView.getAdapter() == null");
        }
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new SmoothLinearLayoutManager(getContext()).setSmoothScroll(true));
            LogUtil.report("mRecyclerView.getLayoutManager() == null");
        }

        adapter.prependCalendarForm(data);
        // Ends any pull-to-refresh animation once data is applied.
        refreshLayout.finishRefresh();
        if (!isScrollToCamp) {
            return;
        }
        // -1 means no target was set or none matched, and nothing is scrolled.
        int position = findTargetSessionPosition();
        if (position < 0) return;
        recyclerView.smoothScrollToPosition(position);
        // The guide waits 100ms for the smooth scroll; if the target view is not yet laid out by
        // then, showSessionGuide shows nothing.
        recyclerView.postDelayed(() -> showSessionGuide(position), 100);
    }

    private int findTargetSessionPosition() {
        if (recyclerView == null) return -1;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return -1;
        // Every item is checked, but a match is possible only while hasTargetSession is true.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (hasTargetSession) {
                Object bean = adapter.getData().get(i);
                // A match needs a SchoolSession in an O2 partner view type whose O2 session id, as
                // a string, equals targetSessionId; for example, "42" matches id 42.
                if (bean instanceof SchoolSession
                        && PracticeAdapterV9.isO2PartnerType(adapter.getItemViewType(i))
                        && TextUtils.equals(targetSessionId,
                        String.valueOf(((SchoolSession) bean).getO2SessionInfo().id))) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void showSessionGuide(int position) {
        if (recyclerView == null) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        // The view exists only if the position is currently laid out.
        View targetView = layoutManager.findViewByPosition(position);
        if (targetView == null) return;

        RectF rectF = new RectF();
        // The hole rect is the target's size, placed 12dp from the left and 44dp plus the status
        // bar height below the item's top. This converts list coordinates to screen coordinates
        // for the mask.
        rectF.left = getResources().getDimension(R.dimen.dp_12);
        rectF.top = targetView.getTop() + getResources().getDimension(R.dimen.dp_44) + TitleBarUtil.getStatusBarHeight(getContext());
        rectF.right = rectF.left + targetView.getWidth();
        rectF.bottom = rectF.top + targetView.getHeight();

        // A zero center is taken as a failed layout, and no mask is shown.
        if (rectF.centerY() == 0) {
            return;
        }

        MaskView.MaskConfig maskViewProperties = new MaskView.MaskConfig();
        maskViewProperties.holeRect = rectF;

        RectF rectF2 = new RectF();
        if (hasTargetSession) {
            maskViewProperties.imageRes = R.drawable.iv_camp_guide;
            rectF2.top = rectF.bottom + getResources().getDimension(R.dimen.dp_8);
            // Only the image bounds are decoded, then scaled by MaskView, to size the image rect.
            // For example, a recycler width of 1080 and an image width of 600 give left = 240,
            // which centers the image 8dp below the hole.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), maskViewProperties.imageRes, options);
            MaskView.scaleBitmapOptions(getResources(), options, maskViewProperties.imageRes);
            rectF2.left = (recyclerView.getWidth() - options.outWidth) * 0.5f;
            rectF2.right = rectF2.left + options.outWidth;
            rectF2.bottom = rectF2.top + options.outHeight;
            maskViewProperties.imageRect = rectF2;
            FrameworkMaskView.MaskItem maskView = new FrameworkMaskView.MaskItem(2, maskViewProperties);
            if (activityCallback != null) {
                // The mask is shown by the host activity; without a callback, nothing appears, but
                // the flags are still cleared.
                activityCallback.showMask(maskView);
            }
            if (guideShown) {
                guideShown = false;
            }
            // Clearing the target makes the guide show once per setTargetSessionId.
            if (hasTargetSession) {
                hasTargetSession = false;
            }
        }
    }

    @Override
    public void onNewUserGiftRemind(View remindView, UserMemberFreeTipResultBean.NewUserGift newUserGift) {
        if (mainCallback == null) return;
        mainCallback.showNewUserGiftAnim(remindView, newUserGift);
    }

    @Override
    public void removeItem(Object item, int position) {
        // The position must match the item's index in the adapter data for the removal animation
        // to target the right row.
        adapter.getData().remove(item);
        adapter.notifyItemRemoved(position);
        // The presenter is refreshed after the local removal.
        practicePresenter.refresh();
    }

    @Override
    public void removePlan(YogaPlanData yogaPlanData, int adapterPosition) {
        if (yogaPlanData == null) return;
        // Sends the program id with status "3" to update the program's status.
        LinkedHashMap<String, String> postParams = new LinkedHashMap<>();
        postParams.put("program_id", "" + yogaPlanData.getProgramId());
        postParams.put("status", "3");

        YogaHttpCommonRequest.updateProgramStatus(getLifecycleTransformer(), postParams, new YogaHttpCallback<String>() {
            @Override
            public void onSave(String s) {
                savePlan(s);
            }

            @Override
            public void onSuccess(String s) {
                // On success, the plan is removed from both the adapter data and the presenter's
                // lists, then the presenter refreshes.
                removePlanItem(s);
            }

            /**
             * 移出我的计划
             */
            private void removePlanItem(String s) {
                PracticeFragmentV9.this.showLoading(false);
                // The loading state is cleared even if the adapter is gone.
                if (adapter == null) {
                    return;
                }
                adapter.getData().remove(yogaPlanData);
                adapter.notifyItemRemoved(adapterPosition);
                practicePresenter.removeItem(yogaPlanData);
                practicePresenter.refresh();
            }

            @Override
            public void onFail(ApiException value) {
                PracticeFragmentV9.this.showLoading(false);
                ToastUtil.showMessage(value.getMessage());
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                // Loading starts on subscription and ends in onSuccess or onFail.
                PracticeFragmentV9.this.showLoading(true);
            }

            /**
             * 先将计划进度重置再保存缓存
             */
            public void savePlan(String s) {
                // Progress is reset to 0, 0 on the plan object before the parent's save runs, so
                // what is saved holds the reset progress.
                resetSchedule(yogaPlanData);
                super.onSave(s);
            }

            /**
             * 重置计划进度
             *
             * @param oldPlan 计划
             */
            private void resetSchedule(YogaPlanData oldPlan) {
                if (oldPlan == null) {
                    return;
                }
                oldPlan.updateProgramSchedule(0, 0);
            }
        });
    }

    @Override
    public void removeSession(Session session, int adapterPosition) {
        if (session == null) return;
        // Loading is shown before the request, and cleared in either outcome.
        showLoading(true);
        // Sends status 2 for the session; on success, the item is removed locally the same way
        // removePlan does it.
        YogaHttpCommonRequest.updateSessionStatus(getLifecycleTransformer(), session.sessionId, 2, new SimpleObserver<String>() {
            @Override
            public void onNext(String s) {
                removeSessionItem(s);
            }

            /**
             * 移出我的计划
             */
            private void removeSessionItem(String result) {
                // The parent's handling runs before the local removal.
                super.onNext(result);
                PracticeFragmentV9.this.showLoading(false);
                if (adapter == null) {
                    return;
                }
                adapter.getData().remove(session);
                adapter.notifyItemRemoved(adapterPosition);
                practicePresenter.removeItem(session);
                practicePresenter.refresh();
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                PracticeFragmentV9.this.showLoading(false);
                ToastUtil.showMessage(e.getMessage());
            }
        });
    }

    @Override
    public void updatePracticeIndex(PracticeIndex data) {
        if (practicePresenter == null) return;
        // Hands the index data to the presenter; ignored before onFirstVisible.
        practicePresenter.enableType(data);
    }

    @Override
    public void onLockedSessionClick(Session session, int trackType) {
        if (session == null) return;
        showVipDialog(session.sessionId, trackType);
    }

    /**
     * 显示恢复会员弹窗或挑战弹窗。
     *
     * @param sessionId 课程ID
     * @param trackType 会员来源埋点
     */
    private void showVipDialog(int sessionId, int trackType) {
        // Users who can recover VIP get a recover dialog; all others get the challenge dialog.
        if (AccountManager.getInstance().canRecoverVip()) {
            YogaCommonDialog.builder(getContext())
                    .setMessage(getString(R.string.recover_vip_dialog_msg_2))
                    .setNegativeText(getString(R.string.cancel))
                    .setPositiveText(getString(R.string.recover))
                    .setOnConfirmListener(() -> openVipPageTracked(trackType, sessionId))
                    .build()
                    .show();
        } else {
            new VipChallengeDialog.Builder(getContext())
                    .setType(7)
                    .setOnConfirmListener(() -> openVipPageTrackedNoClose(trackType, sessionId))
                    .setOnChallengeListener(PracticeFragmentV9::trackChallengeDialog)
                    .build()
                    .show();
        }
    }

    private void openVipPageTracked(int trackType, int sessionId) {
        VipSourceUtil.getInstance().setSource(trackType, "");
        CommonNavigator.openVipSessionPage(getContext(), 1, sessionId, 0, false, 0);
    }

    /**
     * Same as openVipPageTracked except that the last navigator argument is 1 instead of 0.
     */
    private void openVipPageTrackedNoClose(int trackType, int sessionId) {
        VipSourceUtil.getInstance().setSource(trackType, "");
        CommonNavigator.openVipSessionPage(getContext(), 1, sessionId, 0, false, 1);
    }

    private static void trackChallengeDialog(ChallengeForNewUserBean.ChallengeInfo info) {
        VipSourceUtil.getInstance().setSource(30102, "");
    }

    @Override
    public void onIntelligenceScheduleReport(PracticeIntelligenceForm.ReportIntelligenceSchedule event) {
        if (getContext() == null) return;
        if (event == null) return;

        // 延迟弹出反馈弹窗
        if (event.showIntelligenceScheduleFeedbackDialog) {
            // The feedback dialog is shown 2 seconds later on the main scheduler; the
            // scroll-to-top request is handled only when no dialog is requested.
            RxScheduler.main().scheduleDirect(() -> showScheduleFeedbackDialog(), 2, TimeUnit.SECONDS);
        } else if (event.scrollIntelligenceToTop) {
            scrollToTop();
        }
    }

    private void showScheduleFeedbackDialog() {
        // The fragment may have been detached during the 2-second delay.
        if (!isAdded() || getContext() == null) {
            return;
        }
        new FeedbackDialog(getContext()).show();
    }

    @Override
    public void notifyAudioRedPoint() {
        if (getContext() == null) return;
        Intent intent = new Intent("notify_daily_audio_red_point");
        // The broadcast has no extras; any receivers react to the action alone.
        getContext().sendBroadcast(intent);
    }

    @Override
    public void onLogin() {
        // A fresh login expands the header, scrolls to the top and reloads without the loading
        // state.
        scrollToTop();
        loadPracticeData(false);
    }

    // ==================== 引导动画 ====================

    private void startGuideAnimation() {
        if (guideImage == null) return;
        // The preference is set before the animation starts, so the guide image appears at most
        // once across sessions.
        if (!PreferenceHelper.isTrue(PreferenceHelper.KEY_PRACTICE_GUIDE)) {
            PreferenceHelper.putBoolean(PreferenceHelper.KEY_PRACTICE_GUIDE, true);
            guideImage.setVisibility(View.VISIBLE);
            // Ten keyframes over 1000ms give nine intervals of about 111ms. The wobble to 5° and
            // -5° uses the first four, about 444ms, and the image rests for the remaining ~556ms
            // of each infinite repeat.
            guideAnimator = ObjectAnimator.ofFloat(guideImage, View.ROTATION,
                    0f, 5f, 0f, -5f, 0f, 0f, 0f, 0f, 0f, 0f);
            guideAnimator.setRepeatCount(ValueAnimator.INFINITE);
            guideAnimator.setDuration(1000);
            guideAnimator.start();
            // Tapping the image stops the animation and hides it.
            ClickBinder.bind(this::onGuideClick, new View[]{guideImage});
        } else {
            stopGuideAnimation();
        }
    }

    private void onGuideClick(View v) throws Exception {
        stopGuideAnimation();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public List<Session> getPracticeSessions() {
        // Reads the presenter's lists directly; the presenter exists only after onFirstVisible.
        return practicePresenter.getSessionList();
    }

    @Override
    public List<YogaPlanData> getPracticePlans() {
        return practicePresenter.getPlanList();
    }

    private void stopGuideAnimation() {
        if (guideImage == null) return;
        // Acts only while the image is visible. The animator is paused and the image hidden.
        if (guideImage.getVisibility() == View.VISIBLE) {
            if (guideAnimator != null) guideAnimator.pause();
            guideImage.setVisibility(View.GONE);
        }
    }

    // ==================== 列表操作 ====================

    /**
     * 展开AppBar并滚动列表到顶部。
     */
    private void scrollToTop() {
        if (appBarLayout == null || recyclerView == null) return;
        // The app bar is expanded before the list jumps, so the header and list reset together.
        appBarLayout.setExpanded(true);
        scrollListToTop();
    }

    /**
     * 滚动列表到顶部。
     */
    private void scrollListToTop() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Jumps without animation, unlike the smooth scroll used for a target session.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * 再次点击当前Tab：复位日历栏、展开AppBar并回到顶部。
     */
    @Override
    public void onTabReselected() {
        if (appBarLayout == null) return;
        // The bar and app bar are reset first, so the expanded header has full height.
        collapseCalendarBar();
        appBarLayout.setExpanded(true);
        CommonUtil.scrollToTop(recyclerView, refreshLayout);
    }

    /**
     * 供外部刷新日历数据。
     */
    public void refreshPracticeData() {
        if (calendarPresenter != null) {
            // Today is selected and the bar redrawn; showCalendarEntry still runs when the
            // presenter is null.
            calendarPresenter.setTodaySelectDate();
            if (calendarBarHolder != null) {
                calendarBarHolder.refresh();
            }
        }
        showCalendarEntry();
    }

    // ==================== 视图绑定 ====================

    private void bindViews(View view) {
        appBarLayout = view.findViewById(R.id.appBarLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        guideImage = view.findViewById(R.id.iv_practice_guide);
        //toolbar
        toolbar = view.findViewById(R.id.toolbar);
        courseToolbarText = view.findViewById(R.id.tv_practice_course_toolbar);
        courseText = view.findViewById(R.id.tv_practice_course);
        calendarBar = view.findViewById(R.id.cl_user_calendar_bar);
        // Found inside calendarBar, so calendarBar must exist in the inflated layout.
        calendarRecycler = calendarBar.findViewById(R.id.rv_calendar);
        practiceDataLayout = view.findViewById(R.id.ll_user_practice_data);
        calendarGuide = view.findViewById(R.id.user_calendar_guide);
        fakeToolbar = view.findViewById(R.id.toolbar_fake);
    }

    // ==================== 底部Tab ====================

    /**
     * 底部Tab回调：练习Tab携带的课程ID只处理一次，用于定位到对应课程。
     *
     * @param tab 底部Tab配置对象
     */
    @Override
    public void onBottomTabClick(BottomTabConfig.BottomTab tab) {
        // Only the practice tab is handled; all other tabs return at once.
        if (tab.isBottomTabChildKey("practice")) {
            // 已处理过则跳过
            if (PreferenceHelper.getBoolean("showed_camp_pay_succeed" + UserUtil.getUid(), false)) {
                return;
            }
        } else {
            return;
        }
        // The flag is keyed by uid and written before the extra is used, so each user's target
        // session is taken at most once.
        PreferenceHelper.putBoolean("showed_camp_pay_succeed" + UserUtil.getUid(), true);
        setTargetSessionId(tab.getExtra());
    }

}
