/*
 * Shows the detail page of one elective plan and lets the user join, leave, buy, preview, share
 * and play its sessions. On start it reads the plan from the local database by the intent's id,
 * draws the header and bottom bar from that cached copy, and then fetches the server detail, which
 * is written back to the database and redraws everything again. All rendering reads the shared
 * planData field: refreshRemainNum decides whether the end or expired dialog appears,
 * refreshHeader fills the cover and counts, and refreshJoinState switches between the joined
 * layout and the not-joined layout with its join or buy button. Join and leave are sent as server
 * actions, and on success the in-memory plan is updated and redrawn without another fetch. As the
 * cover scrolls away, the title bar fades from a transparent style with white icons to an opaque
 * white style with dark icons.
 */
package com.rendalor.cn.module.course.elective;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseScrollableFragment;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.listener.OnAdapterItemSelectedListener;
import com.rendalor.cn.model.bean.TaskConfigForm;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.common.PlanDetailDescFragment;
import com.rendalor.cn.module.course.common.PlanInfoActivity;
import com.rendalor.cn.module.course.purchase.YogaPlanPurchaseActivity;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.DialogHelper;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;
import com.rendalor.cn.widget.GrowthValueView;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.ViewPagerSlide;
import com.rendalor.cn.widget.dialog.EquipmentLinkDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.cn.widget.scrollablelayout.ScrollableLayout;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.UploadData;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.model.YogaResult;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Page listener events swap which tab fragment the scrollable layout treats as its scrolling
 * child, click events for the header and bottom buttons arrive in accept, and scroll events drive
 * the title bar fade.
 */
public class ElectivePlanDetailActivity extends TitleBarActivity implements ViewPager.OnPageChangeListener, ViewClickHelper.ClickConsumer<View>, ScrollableLayout.ScrollListener {
    private ImageView shareView;
    private ImageView moreView;
    private ScrollableLayout scrollableLayout;
    private SimpleDraweeView coverImage;
    private ImageView previewView, tryListenView;
    private LinearLayout remainNumLayout;
    private TextView remainNumText;
    private TextView titleText;
    private ImageView infoView;
    private TextView planCountText, practiseCountText;
    private LinearLayout recommendLayout;
    private TextView actionHeaderTitle;
    private PagerSlidingTabStrip tabStrip;
    private ViewPagerSlide viewPager;
    private ElectivePlanPagerAdapter pagerAdapter;
    private ConstraintLayout joinPlanLayout;
    private TextView joinPlanText;
    /**
     * Only one of these two dialogs is ever built per activity instance, because each show method
     * returns unless both fields are still null; onDestroy dismisses both.
     */
    private YogaScaleDialog endDialog, purchaseDialog;
    private AttributeTextView voucherText;
    private View bottomSpace;

    private GrowthValueView growthValueView;

    private LoadingHelper loadingView;
    /**
     * Taken from the intent extra "id", which defaults to 0; it keys the local database lookup,
     * the detail request and the VIP-center calls.
     */
    private int programId;
    /**
     * The local load, the remote load and reloadLocal each replace this field, and most methods
     * return early while it is still null.
     */
    private YogaPlanData planData;
    /**
     * Computed once from the screen width; while it is 0, updateTitleAlpha does nothing.
     */
    private int coverHeight = 0;
    /**
     * Reused buffer that getLocationOnScreen fills with the cover's x and y.
     */
    private int[] coverLocation = new int[2];
    /**
     * Set to null in onDestroy after its queued callbacks are removed, so later posts are skipped
     * by the null checks.
     */
    private Handler handler = new Handler();
    /**
     * Menu texts for the more button; showLanguageMenu chooses one of these arrays according to
     * the plan's language switch and the current language.
     */
    private String[] chineseTexts, englishTexts, defaultTexts;
    /**
     * Toggled from the language menu; it picks the English stream in openMedia and the English
     * menu texts.
     */
    private boolean isEnglish = false;
    /**
     * Makes the try-listen hint fade in at most once per activity, even though refreshJoinState
     * runs after both the local and the remote load.
     */
    private boolean isVideoShown = false;

    @Override
    public int getContentLayout() {
        return R.layout.act_elective_plan_detail;
    }

    @Override
    public int getContentPosition() {
        return 2;
    }

    @Override
    public void initViews() {
        setBackIconRes(R.drawable.icon_menu_back_white_shadow);
        shareView = findViewById(R.id.iv_share);
        moreView = findViewById(R.id.iv_more);
        shareView.setImageResource(R.drawable.icon_menu_share_white_shadow);
        moreView.setImageResource(R.drawable.icon_menu_more_white_shadow);
        scrollableLayout = findViewById(R.id.sl_elective_plan_detail);
        coverImage = findViewById(R.id.sdv_elective_plan_detail_cover);
        previewView = findViewById(R.id.iv_preview);
        tryListenView = findViewById(R.id.iv_try_listener);
        remainNumLayout = findViewById(R.id.ll_remain_num);
        remainNumText = findViewById(R.id.tv_remain_num);
        titleText = findViewById(R.id.tv_plan_title);
        infoView = findViewById(R.id.iv_info);
        planCountText = findViewById(R.id.tv_plan_count);
        practiseCountText = findViewById(R.id.tv_practise_count);
        recommendLayout = findViewById(R.id.ll_recommend);
        actionHeaderTitle = findViewById(R.id.tv_action_header_title);
        tabStrip = findViewById(R.id.psts_elective_plan_detail);
        viewPager = findViewById(R.id.vp_elective_plan_detail);
        joinPlanLayout = findViewById(R.id.cl_join_plan);
        joinPlanText = findViewById(R.id.tv_join_plan);
        voucherText = findViewById(R.id.tv_voucher);
        bottomSpace = findViewById(R.id.space_bottom);
        growthValueView = findViewById(R.id.growthValueView);
        // When the base check reports a logged-in user, this override shows the spinner and
        // fetches from the server only, skipping the local read; it returns true in both cases.
        loadingView = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingView != null) {
                        loadingView.showLoading();
                        loadData(false, true);
                    }
                }
                return true;
            }
        };
    }

    @Override
    public void initData() {
        getSearchGroups();

        // The cover height must be known before scrolling starts, because updateTitleAlpha uses it
        // as the length of the fade.
        initCoverHeight();

        // Must run before loadData, because programId keys both the database query and the
        // request.
        readIntent();

        // Tabs are built before any data arrives, because refreshJoinState switches viewPager
        // pages and calls pagerAdapter.refreshAll.
        setupTabs();

        loadData(true, true);
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bind(this, shareView, moreView, previewView, infoView, recommendLayout, joinPlanText);

        // Any drag of the cover area reaches onScroll and onScrollEnd, which recompute the title
        // bar style.
        scrollableLayout.setOnScrollListener(this);

        tabStrip.setOnPageChangeListener(this);
    }

    private void getSearchGroups() {
        chineseTexts = getResources().getStringArray(R.array.plan_detail_chinese_array);
        englishTexts = getResources().getStringArray(R.array.plan_detail_english_array);
        defaultTexts = getResources().getStringArray(R.array.plan_detail_default_array);
    }

    /**
     * The height follows the screen width at the resource aspect ratio; for example, a
     * 1080-pixel-wide screen with a 4:3 ratio gives 1080 * 3 / 4 = 810 pixels.
     */
    private void initCoverHeight() {
        if (coverHeight == 0) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            float ratioWidth = getResources().getInteger(R.integer.elective_cover_width);
            float ratioHeight = getResources().getInteger(R.integer.elective_cover_height);
            coverHeight = (int) ((float) screenWidth * ratioHeight / ratioWidth);
        }
        // Hands the cover and the combined status and title bar height to the scrollable layout,
        // and does so on every call, not only the first.
        scrollableLayout.setStrechLayout(coverImage, StatusBarUtil.getTotalBarHeight(this));
    }

    /**
     * When there is no intent or no "id" extra, programId stays 0.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        programId = intent.getIntExtra("id", 0);
    }

    /**
     * Tab 0 is the description and tab 1 is the session list; refreshJoinState and the language
     * toggle both rely on the list being at index 1.
     */
    private void setupTabs() {
        ArrayList<PlanTab> tabs = new ArrayList<>();
        PlanTab planDetailIntro = new PlanTab();
        planDetailIntro.fragment = new PlanDetailDescFragment();
        planDetailIntro.title = getString(R.string.plan_detail_desc_text);
        tabs.add(planDetailIntro);

        PlanTab planDetailList = new PlanTab();
        planDetailList.fragment = new ElectivePlanDetailListFragment();
        planDetailList.title = getString(R.string.plan_detail_list_text);
        tabs.add(planDetailList);

        pagerAdapter = new ElectivePlanPagerAdapter(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // A limit equal to the tab count keeps both fragments alive, so refreshItem and refreshAll
        // always have live pages to update.
        viewPager.setOffscreenPageLimit(tabs.size());
        tabStrip.setViewPager(viewPager);

        // Registers the first page's fragment as the scrolling child before the user switches
        // tabs.
        scrollToTab(tabs);
    }

    private void scrollToTab(ArrayList<PlanTab> tabs) {
        if (scrollableLayout == null || scrollableLayout.getHelper() == null || viewPager == null) {
            return;
        }
        if (tabs == null || tabs.size() <= 0) {
            return;
        }
        // Guards against indexing past the list when the current page is out of range.
        if (viewPager.getCurrentItem() >= tabs.size()) {
            return;
        }
        scrollableLayout.setSticky(false);
        scrollableLayout.getHelper().setCurrentScrollableContainer(tabs.get(viewPager.getCurrentItem()).fragment);
    }

    /**
     * With isLoadLocal set, it reads the cache first and, if isLoadApi is also set, the remote
     * fetch starts after that read finishes; with only isLoadApi it fetches remotely at once; with
     * neither it does nothing.
     */
    private void loadData(boolean isLoadLocal, boolean isLoadApi) {
        if (isLoadLocal) {
            fetchLocalData(isLoadApi);
        } else {
            if (isLoadApi) {
                fetchRemoteDetail();
            }
        }
    }

    private void fetchLocalData(boolean isLoadApi) {
        // The database read runs on the io scheduler and its result is delivered on the main
        // thread. Completion fires whether or not a row was found, so the remote fetch follows
        // either way. An error is only printed, and because RxJava then skips onComplete, no
        // remote fetch is made on that path.
        Observable.create(this::queryLocal)
                .subscribeOn(RxScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLocalDataLoaded, Throwable::printStackTrace, () -> onLoadDone(isLoadApi))
                .isDisposed();
    }

    /**
     * Emits only when a cached plan exists, then completes, so a cache miss goes straight to
     * onLoadDone.
     */
    private void queryLocal(ObservableEmitter<YogaPlanData> emitter) throws Exception {
        YogaPlanData localData = YogaDatabase.getInstance().userScheduleDao().getPlan(programId);
        if (localData != null) {
            emitter.onNext(localData);
        }
        emitter.onComplete();
    }

    /**
     * A cached plan with sub-sessions is drawn at once; an empty one shows the spinner until the
     * server answers.
     */
    private void onLocalDataLoaded(YogaPlanData localData) throws Exception {
        planData = localData;
        if (!localData.getSubSessions().isEmpty()) {
            refreshHeader();
            refreshJoinState();
        } else {
            loadingView.showLoading();
        }
    }

    private void onLoadDone(boolean isLoadApi) throws Exception {
        if (isLoadApi) {
            fetchRemoteDetail();
        }
    }

    /**
     * The detail request carries programId as a string parameter and is bound to the activity
     * lifecycle. With manual parsing on, onManual turns the raw body into a YogaPlanData and
     * onSuccess casts the response back to that type.
     */
    private void fetchRemoteDetail() {
        HttpParams params = new HttpParams();
        params.put("programId", programId + "");
        YogaHttp.get("session/Electivecourse/detail")
                .manualParse(true)
                .params(params)
                .execute(getLifecycleTransformer(), new HttpCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        handleDetail((YogaPlanData) response);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        onLoadError(e);
                    }

                    @Override
                    public Object onManual(String response) {
                        return parseDetail(response);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Every successful response overwrites the cached plan, so the next local load and reloadLocal
     * see the server copy.
     */
    private YogaPlanData parseDetail(String response) {
        YogaPlanData data = GsonUtil.parseJson(response, YogaPlanData.class);
        YogaDatabase.getInstance().userScheduleDao().insertPlan(data);
        return data;
    }

    /**
     * Hides the spinner first, so it never stays on after a successful load.
     */
    private void handleDetail(YogaPlanData data) {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        // The voucher label is shown only if the join bar is already visible, which reads the
        // state left by the cached render or by the layout, because refreshJoinState has not yet
        // run for this data.
        if (data.has_valid_voucher && joinPlanLayout.getVisibility() == View.VISIBLE) {
            voucherText.setVisibility(View.VISIBLE);
        }
        planData = data;
        AnalyticsUtil.trackDealDetailView("elective_course", String.valueOf(planData.getProgramId()),
                "", "-1", planData.test_version_id);
        // The remaining-days check runs before the header and bar refresh; only the server load
        // reaches it, so the end and expired dialogs never come from cached data.
        refreshRemainNum();
        refreshHeader();
        refreshJoinState();
    }

    /**
     * The growth badge appears only when the "complete_course_first_time" task config exists and
     * the member has not yet played a session.
     */
    private void refreshHeader() {
        if (planData == null) {
            return;
        }
        TaskConfigForm.TaskConfig taskConfig = TaskConfigForm.getTask("complete_course_first_time");
        if (taskConfig != null && !MemberManager.getInstance().isPlayedSession()) {
            growthValueView.show(getString(R.string.first_complete_practice), taskConfig.growth_value, "complete_course_first_time");
        }
        setMiddleTitle(planData.getTitle());
        float ratioWidth = getResources().getInteger(R.integer.elective_cover_width);
        float ratioHeight = getResources().getInteger(R.integer.elective_cover_height);
        // The aspect ratio uses the same two resource integers as initCoverHeight, so the drawn
        // cover matches the height that the title fade assumes.
        coverImage.setAspectRatio(ratioWidth / ratioHeight);
        FrescoImageLoader2.setImageUri(coverImage, CommonUtil.resizeImageUrl(planData.getmLogoDetail(), (int) ratioWidth, (int) ratioHeight));
        titleText.setText(planData.getTitle());
        // Both counts are the raw numbers followed by a localized suffix string.
        planCountText.setText(planData.getmSessionCount() + getString(R.string.partner_chart_txt3));
        practiseCountText.setText(planData.getDownloads() + getString(R.string.exercise_persons_item));
        refreshRecommend();
    }

    /**
     * The badge is hidden and cleared first, so nothing stale remains when the permission check
     * returns early.
     */
    private void refreshRemainNum() {
        if (planData == null) {
            return;
        }
        remainNumLayout.setVisibility(View.GONE);
        remainNumText.setText("");
        // Plans whose purchase permission is not past the first phase skip both the badge and the
        // dialogs.
        if (!SessionHelper.isNotFirstPhase(planData.getPurchase_permission())) {
            return;
        }
        int remainDays = planData.getRemain_num();
        // A positive count, such as 3, shows "3" plus the day suffix and may open the end dialog;
        // a count of 0 or less opens the expired dialog instead.
        if (remainDays > 0) {
            remainNumLayout.setVisibility(View.VISIBLE);
            remainNumText.setText(remainDays + getString(R.string.signin_day));
            showEndDialog();
        } else {
            remainNumLayout.setVisibility(View.GONE);
            remainNumText.setText("");
            showExpiredDialog();
        }
    }

    /**
     * The end dialog is shown once for each combination of user id, program id and end time,
     * stored as a persisted flag that defaults to true. A new end time makes a new key, so the
     * dialog can appear again. It is skipped when either dialog already exists or the end time is
     * empty.
     */
    private void showEndDialog() {
        if (planData == null) {
            return;
        }
        String specification = planData.getSpecification();
        String durationText = planData.getDuration_text();
        String planEndTime = planData.getEnd_time();
        boolean isDialogShow = PersistenceUtils.getBoolean3("elective_plan_detail_yobi_end_dialog" + UserUtil.getUid() + planData.getProgramId() + planEndTime, true);
        if (endDialog == null && purchaseDialog == null && !TextUtils.isEmpty(planEndTime) && isDialogShow) {
            // The dialog's single content line is the specification and the duration text joined
            // by a comma.
            String endSpecification = specification + "," + durationText;
            List<CharSequence> contentList = new ArrayList<>();
            contentList.add(endSpecification);
            endDialog = new YogaScaleDialog.Builder(ElectivePlanDetailActivity.this)
                    .setContentList(contentList)
                    .setType(15)
                    .build();
            // The dialog is built but not shown while the activity is finishing, and the flag is
            // then left true so it can appear on a later visit.
            if (isFinishing()) {
                return;
            }
            endDialog.show();
            // The flag is cleared only after a real show.
            PersistenceUtils.putBoolean("elective_plan_detail_yobi_end_dialog" + UserUtil.getUid() + planData.getProgramId() + planEndTime, false);
        }
    }

    /**
     * There is no persisted flag here, so the purchase prompt can reappear on every new visit,
     * though only once per activity instance. Confirming it opens the purchase screen.
     */
    private void showExpiredDialog() {
        if (planData == null) {
            return;
        }
        String planEndTime = planData.getEnd_time();
        if (purchaseDialog == null && endDialog == null && !TextUtils.isEmpty(planEndTime)) {
            purchaseDialog = new YogaScaleDialog.Builder(this)
                    .setCancelable3(true)
                    .setType(13)
                    .setConfirmListener(new YogaScaleDialog.ConfirmListener() {
                        @Override
                        public void onClick() {
                            openPurchase();
                        }
                    })
                    .build();
            if (isFinishing()) {
                return;
            }
            purchaseDialog.show();
        }
    }

    private void refreshJoinState() {
        if (planData == null) {
            return;
        }
        // A joined plan locks the pager on the list tab, hides the tab strip and the preview, and
        // shows the info and more buttons.
        if (planData.isJoined()) {
            actionHeaderTitle.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.GONE);
            viewPager.setSlide(false);
            viewPager.setCurrentItem(1);
            infoView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
            joinPlanLayout.setVisibility(View.GONE);
            bottomSpace.setVisibility(View.GONE);
            tryListenView.setVisibility(View.INVISIBLE);
            previewView.setVisibility(View.GONE);
            // When this per-user, per-program flag is true, which is its default, the equipment
            // dialog opens with type 2.
            boolean firstEntry = PersistenceUtils.getBoolean3("first_entry_elective" + UserUtil.getUid() + planData.getProgramId(), true);
            if (firstEntry) {
                showEquipmentDialog(2);
            }
        } else {
            actionHeaderTitle.setVisibility(View.GONE);
            tabStrip.setVisibility(View.VISIBLE);
            viewPager.setSlide(true);
            viewPager.setCurrentItem(0);
            infoView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            joinPlanLayout.setVisibility(View.VISIBLE);
            bottomSpace.setVisibility(View.VISIBLE);
            // The preview button appears only for a plan with a short video.
            if (TextUtils.isEmpty(planData.getmShortVideo()) || handler == null) {
                tryListenView.setVisibility(View.INVISIBLE);
                previewView.setVisibility(View.GONE);
            } else {
                previewView.setVisibility(View.VISIBLE);
                // Timeline for the try-listen hint: after 1.5 s it fades in over 1 s, and 3 s
                // later it fades out over 1 s. The isVideoShown and visibility guards stop
                // repeated refreshes from restarting it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isVideoShown || tryListenView.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        isVideoShown = true;
                        tryListenView.setVisibility(View.VISIBLE);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                        alphaAnimation.setDuration(1000);
                        tryListenView.startAnimation(alphaAnimation);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the fade-out if something else already hid the hint.
                                if (tryListenView.getVisibility() != View.VISIBLE) {
                                    return;
                                }
                                tryListenView.setVisibility(View.INVISIBLE);
                                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                                alphaAnimation.setDuration(1000);
                                tryListenView.startAnimation(alphaAnimation);
                            }
                        }, 3000);
                    }
                }, 1500);
            }
        }
        // This second pass overrides the bottom bar chosen above. In a valid stage it is hidden
        // for joined plans and reads "join" otherwise; outside a valid stage it always shows the
        // purchase text, even for a joined plan.
        if (SessionHelper.isValidStage(planData.getPurchase_permission(), planData.getRemain_num())) {
            if (planData.isJoined()) {
                joinPlanLayout.setVisibility(View.GONE);
                bottomSpace.setVisibility(View.GONE);
            } else {
                joinPlanLayout.setVisibility(View.VISIBLE);
                bottomSpace.setVisibility(View.VISIBLE);
                joinPlanText.setText(R.string.cn_plan_join_text);
            }
        } else {
            joinPlanLayout.setVisibility(View.VISIBLE);
            bottomSpace.setVisibility(View.VISIBLE);
            joinPlanText.setText(R.string.right_now_purchase_text);
        }
        // Every page is refreshed so the fragments redraw from the new planData.
        pagerAdapter.refreshAll();
    }

    /**
     * A failed fetch shows the network-error view only when there is no cached plan with
     * sub-sessions to keep on screen; otherwise the cached content stays and the error is silent.
     */
    private void onLoadError(ApiException e) {
        if (loadingView == null) {
            return;
        }
        loadingView.hideLoading();
        if (planData == null || planData.getSubSessions().isEmpty()) {
            loadingView.showEmptyNetwork(e.getMessage());
        }
    }

    private void showLanguageMenu() {
        if (planData == null) {
            return;
        }
        String[] languages;
        int languageSwitch = planData.getmLanguageSwitch();
        // Switch value 1 offers the Chinese or the English text array according to the current
        // language; any other value, 2 included, uses the default array.
        if (languageSwitch == 1) {
            if (!isEnglish) {
                languages = chineseTexts;
            } else {
                languages = englishTexts;
            }
        } else if (languageSwitch == 2) {
            languages = defaultTexts;
        } else {
            languages = defaultTexts;
        }
        if (languages == null) {
            return;
        }
        // The array's length sets the menu. With two entries, the first toggles the language and
        // refreshes the list tab and the second asks to leave the plan; with one entry, it only
        // asks to leave; any other length shows no menu.
        if (languages.length == 2) {
            DialogHelper dialogHelper = new DialogHelper(this);
            dialogHelper.showCategoryDialog(languages, new OnAdapterItemSelectedListener() {
                @Override
                public void onItem(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            if (pagerAdapter == null) {
                                return;
                            }
                            isEnglish = !isEnglish;
                            pagerAdapter.refreshItem(1);
                            break;
                        case 1:
                            showExitDialog();
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if (languages.length == 1) {
            DialogHelper dialogHelper = new DialogHelper(this);
            dialogHelper.showCategoryDialog(languages, new OnAdapterItemSelectedListener() {
                @Override
                public void onItem(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            showExitDialog();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Posts a user action for this program. Entries keep their insertion order, and empty session
     * fields are left out. Only type 15 shows a loading indicator and toasts errors; other types
     * fail silently.
     */
    private void postAction(int type, String sessionId, String sessionIndex, String subSessionIndex) {
        if (planData == null) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("type", type + "");
        map.put("objId", planData.getProgramId() + "");
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("session_id", sessionId);
        }
        if (!TextUtils.isEmpty(sessionIndex)) {
            map.put("session_index", sessionIndex);
        }
        if (!TextUtils.isEmpty(subSessionIndex)) {
            map.put("sub_session_index", subSessionIndex);
        }
        YogaHttpCommonRequest.uploadUserAction(getLifecycleTransformer(), map, new ApiObserver<YogaResult>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull YogaResult result) {
                handleResult(result, type);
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
     * A "success" status adds the returned points to the member's total for every type. For
     * example, 5 points under type 4 show the success text with "+5". Type 15 then hides loading,
     * opens the equipment dialog and marks the plan joined. A failed status is reported only for
     * type 15.
     */
    private void handleResult(YogaResult result, int type) {
        UploadData uploadData = GsonUtil.parseJson(result.getResult(), UploadData.class);
        if (uploadData != null && "success".equals(uploadData.getStatus())) {
            String successText = result.getError_desc();
            int point = uploadData.getPoints();
            MemberManager.getInstance().setPoints(MemberManager.getInstance().getPoints() + point);
            switch (type) {
                case 4:
                    if (point > 0) {
                        CommonUtil.showHighlightToast(successText, "+" + point);
                    } else {
                        ToastUtil.show(successText);
                    }
                    break;
                case 15:
                    setLoadingVisible(false);
                    showEquipmentDialog(2);
                    onSessionCompleted();
                    break;
            }
        } else if (type == 15) {
            setLoadingVisible(false);
            ToastUtil.show(result.getError_desc());
        }
    }

    private void postSimpleAction(int type) {
        postAction(type, "", "", "");
    }

    /**
     * Applies (1, 0) to the in-memory schedule after a successful type 15 action, then redraws;
     * handleExit applies (0, 0) after leaving.
     */
    private void onSessionCompleted() {
        if (planData == null) {
            return;
        }
        planData.updateProgramSchedule(1, 0);
        refreshHeader();
        refreshJoinState();
    }

    /**
     * Plays one session with the Chinese or English stream, chosen by isEnglish.
     */
    private void openMedia(YogaPlanDetailData itemData) {
        if (itemData == null) {
            return;
        }
        if (planData == null) {
            return;
        }
        String title = itemData.title;
        String videoUrl = "";
        if (!isEnglish) {
            videoUrl = itemData.stream_media_cn;
        } else {
            videoUrl = itemData.stream_media_en;
        }
        // Both language streams go to the player only when the plan's language switch is 1;
        // otherwise those two arguments are empty strings.
        if (planData.getmLanguageSwitch() == 1) {
            ActivityRouter.playYogaPlan(
                    this,
                    title,
                    videoUrl,
                    itemData.stream_media_cn,
                    itemData.stream_media_en,
                    6, planData, itemData, 7, 0, 0, 0, "", null, 10, true);
        } else {
            ActivityRouter.playYogaPlan(
                    this,
                    title,
                    videoUrl,
                    "",
                    "",
                    6, planData, itemData, 7, 0, 0, 0, "", null, 10, true);
        }
    }

    /**
     * Reads the database on the calling thread and keeps the current plan when no row is found. It
     * runs right after fetchRemoteDetail starts, so it sees the cache as it was before the new
     * response arrives.
     */
    private void reloadLocal() {
        if (planData == null) {
            return;
        }
        YogaPlanData localData = YogaDatabase.getInstance().userScheduleDao().getPlan(programId);
        if (localData != null) {
            planData = localData;
        }
        refreshHeader();
        refreshJoinState();
    }

    private void showExitDialog() {
        if (planData == null) {
            return;
        }
        YogaCommonDialog.Builder builder = YogaCommonDialog.create(this);
        // The submit button carries the "cancel" label and has no listener, while the cancel
        // button carries the "ok" label and its listener leaves the plan.
        builder.setMessage(getString(R.string.elective_plan_exit_text)).setSubmitText(getString(R.string.plan_exit_cancel_text)).setCancelText(getString(R.string.plan_exit_ok_text));
        YogaCommonDialog dialog = builder.setCancelListener(new YogaCommonDialog.CancelListener() {
            @Override
            public void onClick() {
                exitPlan();
            }
        }).build();
        dialog.show();
    }

    /**
     * Sends status "3" for this program. Loading shows on subscribe and is hidden either in onFail
     * or in handleExit.
     */
    private void exitPlan() {
        if (planData == null) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("program_id", planData.getProgramId() + "");
        map.put("status", "3");
        YogaHttpCommonRequest.setProgramScheduleRx(getLifecycleTransformer(), map, new HttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                handleExit((String) response);
            }

            @Override
            public void onFail(ApiException e) {
                setLoadingVisible(false);
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                setLoadingVisible(true);
            }
        });
    }

    private void handleExit(String response) {
        // Loading is hidden before the null check, so the spinner is cleared even if planData is
        // missing.
        setLoadingVisible(false);
        if (planData == null) {
            return;
        }
        planData.updateProgramSchedule(0, 0);
        refreshHeader();
        refreshJoinState();
    }

    /**
     * A tap on a session first requires login, and a login made there triggers a remote reload. In
     * a valid stage, joined plans play and others get a "please join" toast. Outside a valid
     * stage, free items still play and paid items open the purchase screen.
     */
    public void onPlanItemClick(YogaPlanDetailData itemData, int position) {
        if (planData == null) {
            return;
        }
        if (!UserUtil.requireLoginWithCallback(this, loginCallback)) {
            return;
        }
        if (SessionHelper.isValidStage(planData.getPurchase_permission(), planData.getRemain_num())) {
            if (planData.isJoined()) {
                openMedia(itemData);
            } else {
                ToastUtil.showRes(R.string.cn_plan_please_join_text);
            }
        } else if (itemData.is_free) {
            openMedia(itemData);
        } else {
            openPurchase();
        }
    }

    /**
     * A paused membership gets a recover dialog that opens the VIP center with a final argument of
     * 0. Otherwise a type 8 scale dialog opens, and its confirm reaches the VIP center with a
     * final argument of 1 only when type is 1.
     */
    public void showVipDialog(int type) {
        if (MemberManager.getInstance().isPaused()) {
            YogaCommonDialog yogaDialog = YogaCommonDialog.create(this).setMessage(getString(R.string.recover_vip_dialog_msg_2))
                    .setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.recover)).setSubmitListener(new YogaCommonDialog.SubmitListener() {
                        @Override
                        public void onClick() {
                            ActivityRouter.openVipCenterAfterLogin(ElectivePlanDetailActivity.this, 68, programId, 0, false, 0);
                        }
                    }).build();
            yogaDialog.show();
        } else {
            if (planData == null) {
                return;
            }
            YogaScaleDialog.create(this)
                    .setType(8)
                    .setConfirmListener(new YogaScaleDialog.ConfirmListener() {
                        @Override
                        public void onClick() {
                            if (type == 1)
                                ActivityRouter.openVipCenterAfterLogin(ElectivePlanDetailActivity.this, 68, programId, 0, false, 1);
                        }
                    })
                    .build().show();

        }
    }


    /**
     * After a login prompted by requireLoginWithCallback, the detail is fetched again from the
     * server only.
     */
    private UserUtil.LoginCallback loginCallback = () -> retryLoad();

    private void retryLoad() {
        loadData(false, true);
    }

    /**
     * Routes clicks by view id; tapping recommendLayout reaches the default case, because
     * refreshRecommend binds that view separately.
     */
    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_join_plan:
                if (planData == null) {
                    return;
                }
                if (!UserUtil.requireLoginWithCallback(this, loginCallback)) {
                    return;
                }
                // In a valid stage, joining is sent as action 15; otherwise the tap opens the
                // purchase screen.
                if (SessionHelper.isValidStage(planData.getPurchase_permission(), planData.getRemain_num())) {
                    postSimpleAction(15);
                } else {
                    openPurchase();
                }
                break;
            case R.id.iv_preview:
                if (planData == null || TextUtils.isEmpty(planData.getmShortVideo())) {
                    return;
                }
                String previewVideoUrl = planData.getmShortVideo();
                // The preview plays only the short video URL and passes no plan or session data.
                ActivityRouter.playYogaPlan(this, "", previewVideoUrl, "", "", 2, null, null, 7, 0, 0, 0, "", null, 2, true);
                break;
            case R.id.iv_info:
                if (planData == null) {
                    return;
                }
                Intent intent = new Intent(this, PlanInfoActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("analytics_plan", planData);
                startActivity(intent);
                break;
            case R.id.iv_more:
                showLanguageMenu();
                break;
            case R.id.iv_share:
                if (planData == null) {
                    return;
                }
                // The share dialog takes the title, text built around the plan title, logo and
                // share URL; the share type is recorded when sharing starts.
                new OneKeyShareDialog(this, planData.getTitle(), "瑜伽达人都在####练习【" + planData.getTitle() + "】，和我们一起来见证蜕变吧！@@@@", planData.getSharelogo(), planData.getShareUrl(), false) {
                    @Override
                    public void onShareStart(String shareType) {
                        AnalyticsUtil.trackShare("141", planData.getProgramId() + "", shareType);
                    }
                }.showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_share_more;
    }

    /**
     * Serves the PlanTab list to the pager; getItem returns null for a missing tab, and
     * getPageTitle returns an empty string.
     */
    private class ElectivePlanPagerAdapter extends BaseRefreshPagerAdapter {
        private ArrayList<PlanTab> items = new ArrayList<>();

        public ElectivePlanPagerAdapter(FragmentManager fm, ArrayList<PlanTab> items) {
            super(fm);
            this.items = items;
        }

        public ArrayList<PlanTab> getItems() {
            return items;
        }

        @Override
        public Fragment getItem(int i) {
            if (items == null || items.size() <= 0) {
                return null;
            }
            PlanTab tab = items.get(i);
            if (tab == null) {
                return null;
            }
            return tab.fragment;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return items != null ? items.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (items == null || items.size() <= 0) {
                return "";
            }
            PlanTab tab = items.get(position);
            if (tab == null) {
                return "";
            }
            return tab.title;
        }
    }

    /**
     * The title labels the tab strip, and the same fragment is both the pager page and the scroll
     * container registered with scrollableLayout.
     */
    private class PlanTab {
        String title;
        BaseScrollableFragment fragment;
    }

    /**
     * Unsticks the header, registers the selected page's fragment as the scrolling child and
     * refreshes that page; out-of-range positions are ignored.
     */
    @Override
    public void onPageSelected(int position) {
        if (scrollableLayout == null || scrollableLayout.getHelper() == null) {
            return;
        }
        if (pagerAdapter == null || viewPager == null) {
            return;
        }
        ArrayList<PlanTab> tabs = pagerAdapter.getItems();
        if (tabs == null || tabs.size() <= 0) {
            return;
        }
        if (position >= tabs.size()) {
            return;
        }
        scrollableLayout.setSticky(false);
        scrollableLayout.getHelper().setCurrentScrollableContainer(tabs.get(position).fragment);
        pagerAdapter.refreshItem(position);
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        // Mid-scroll updates run only while the cover's measured height equals coverHeight;
        // onScrollEnd updates regardless.
        if (coverImage.getHeight() == coverHeight) updateTitleAlpha();
    }

    @Override
    public void onScrollEnd() {
        updateTitleAlpha();
    }

    // Fades the title bar between the transparent and the white style as the cover scrolls away
    private void updateTitleAlpha() {
        if (handler == null) {
            return;
        }
        // The work is posted to the handler and not run inline, and after onDestroy the handler is
        // null, so the call returns at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // ImageView.setImageAlpha exists only from API 16, which is why the whole update
                // is gated on that level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (coverHeight == 0) {
                        return;
                    }
                    float coverTop = 0;
                    if (coverLocation != null && coverLocation.length == 2) {
                        coverImage.getLocationOnScreen(coverLocation);
                        // The cover starts at the top of the screen, so the absolute value of its
                        // y position is the distance scrolled.
                        coverTop = Math.abs(coverLocation[1]);
                    }
                    // Worked example: with coverHeight 810 and a bar height of 210, middleLength
                    // is 600 and its half is 300. A coverTop of 150 gives alpha 255 - 0.5 * 255 =
                    // 127 in the white-icon style, 300 gives 0, 450 gives 127 in the dark style,
                    // and anything past 600 is fully opaque white.
                    float middleLength = coverHeight - StatusBarUtil.getTotalBarHeight(ElectivePlanDetailActivity.this);
                    if (coverTop <= middleLength) {
                        if (coverTop < middleLength / 2) {
                            setTitleBarBackgroundColor(R.color.cn_black_0_color);
                            Drawable drawable = getTitleBarLayout().getBackground().mutate();
                            // In the first half the transparent bar and the white icons fade out
                            // together, reaching 0 at the midpoint.
                            int alpha = (int) (255 - (coverTop / (middleLength / 2)) * 255);
                            drawable.setAlpha(alpha);
                            // The middle title stays fully transparent while the white-icon style
                            // is used.
                            getMiddleTitleView().setTextColor(Color.argb(0, 51, 51, 51));
                            setBackIconRes(R.drawable.icon_menu_back_white_shadow);
                            shareView.setImageResource(R.drawable.icon_menu_share_white_shadow);
                            moreView.setImageResource(R.drawable.icon_menu_more_white_shadow);
                            getBackIcon().setImageAlpha(alpha);
                            shareView.setImageAlpha(alpha);
                            moreView.setImageAlpha(alpha);
                        } else if (coverTop == (middleLength / 2)) {
                            getTitleBarLayout().getBackground().mutate().setAlpha(0);
                            getMiddleTitleView().setTextColor(Color.argb(0, 51, 51, 51));
                            getBackIcon().setImageAlpha(0);
                            shareView.setImageAlpha(0);
                            moreView.setImageAlpha(0);
                        } else {
                            setTitleBarBackgroundColor(R.color.cn_white_base_color);
                            Drawable drawable = getTitleBarLayout().getBackground().mutate();
                            // In the second half the white background, the dark icons and the
                            // title fade in together, from 0 at the midpoint to 255 at
                            // middleLength.
                            int alpha = (int) (((coverTop - (middleLength / 2)) / (middleLength / 2)) * 255);
                            drawable.setAlpha(alpha);
                            getMiddleTitleView().setTextColor(Color.argb(alpha, 51, 51, 51));
                            setBackIconRes(R.drawable.icon_menu_back_black);
                            shareView.setImageResource(R.drawable.icon_menu_share_black);
                            moreView.setImageResource(R.drawable.icon_menu_more_black);
                            getBackIcon().setImageAlpha(alpha);
                            shareView.setImageAlpha(alpha);
                            moreView.setImageAlpha(alpha);
                        }
                    } else {
                        // Once scrolled past middleLength, the bar stays fully opaque white with
                        // dark icons and title.
                        setTitleBarBackgroundColor(R.color.cn_white_base_color);
                        getTitleBarLayout().getBackground().mutate().setAlpha(255);
                        getMiddleTitleView().setTextColor(Color.argb(255, 51, 51, 51));
                        setBackIconRes(R.drawable.icon_menu_back_black);
                        shareView.setImageResource(R.drawable.icon_menu_share_black);
                        moreView.setImageResource(R.drawable.icon_menu_more_black);
                        getBackIcon().setImageAlpha(255);
                        shareView.setImageAlpha(255);
                        moreView.setImageAlpha(255);
                    }
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A request code of 10 with RESULT_OK refetches and also redraws from the cache. Codes 20,
     * used by openPurchase, and 2000 refetch only, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    fetchRemoteDetail();
                    reloadLocal();
                }
                break;
            case 20:
            case 2000:
                loadData(false, true);
                break;
            default:
                break;
        }
    }

    private void refreshRecommend() {
        if (planData == null) {
            return;
        }
        // The recommend row shows only when the plan has equipment tags.
        if (!planData.getEquipmentTagList().isEmpty()) {
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
        // The row is bound again on every header refresh, to a handler that opens the equipment
        // dialog with type 5.
        ViewClickHelper.bind(view -> onRecommendClick(view), recommendLayout);
    }

    private void onRecommendClick(View view) throws Exception {
        showEquipmentDialog(5);
    }

    /**
     * Nothing opens when the plan's equipment list is empty; callers pass type 2 after joining and
     * type 5 from the recommend row.
     */
    private void showEquipmentDialog(int type) {
        if (planData.getEquipmentList().isEmpty()) {
            return;
        }
        new EquipmentLinkDialog(this, planData.getEquipmentList(), recommendLayout, type, programId).show();
    }

    @Override
    public boolean isStatusBarFullScreenEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The caller always receives RESULT_OK on back, whatever happened on this page.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Switches to the UI thread before recording the share result; a type of 1 also posts action
     * 4, whose success may toast the points earned.
     */
    public void logAnalytics(int type, String channel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsUtil.trackShareResult("141", planData.getProgramId() + "", channel, type);
                if (type == 1) {
                    postSimpleAction(4);
                }
            }
        });
    }

    /**
     * Returns null until the first local or remote load has set the plan.
     */
    public YogaPlanData getPlanData() {
        return planData;
    }

    /**
     * Dismissing both dialogs and clearing the handler's queue stops the delayed hint animations
     * and title updates from touching views after destroy; any exception during this teardown is
     * only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (endDialog != null) {
                endDialog.dismiss();
                endDialog = null;
            }
            if (purchaseDialog != null) {
                purchaseDialog.dismiss();
                purchaseDialog = null;
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records the purchase click, then opens the purchase screen with request code 20, so
     * onActivityResult refetches the detail on return.
     */
    private void openPurchase() {
        AnalyticsUtil.trackDealDetailClickBase("elective_course", String.valueOf(planData.getProgramId()), 1,
                "" + planData.getProgramId(), "", "-1", "-1");
        Intent intent = YogaPlanPurchaseActivity.createIntent(this, planData, 68, null);
        startActivityForResult(intent, 20);
    }
}
