/*
 * Shows a plan published by another user: it reads the plan id from the launching intent, draws
 * any copy cached in the local database first, then fetches the server copy, which is saved to the
 * database before the screen redraws from it. Both load paths draw through refreshHeader and
 * updateViewState, which switch the page between a not-joined layout (description and session
 * tabs, join button, preview hint) and a joined layout (session list only, info button and more
 * menu). Joining and leaving are server requests whose success updates planData in place and
 * redraws, and sessions can only be played once the plan is joined. Scrolling the stretchable
 * cover fades the title bar from transparent over black to opaque white. A main-thread handler
 * runs the timed hints and that fade until onDestroy clears it.
 */
package com.rendalor.cn.module.course.thirdparty;

import android.content.Context;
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
import com.rendalor.cn.model.bean.TrainingToPlayBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.common.PlanDetailDescFragment;
import com.rendalor.cn.module.course.common.PlanInfoActivity;
import com.rendalor.cn.user.MemberManager;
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

/**
 * 他人发布计划详情
 */
public class ThirdPartyPlanDetailActivity extends TitleBarActivity implements ScrollableLayout.ScrollListener, ViewPager.OnPageChangeListener, ViewClickHelper.ClickConsumer<View> {

    /**
     * 更多菜单的选项数组，根据getmLanguageSwitch选择
     */
    private String[] chineseArray;
    private String[] englishArray;
    /**
     * Used for the more menu whenever the plan's language switch is anything other than 1.
     */
    private String[] defaultArray;

    /**
     * The share and more icons come from the custom right-side title bar layout, so they can only
     * be found after that layout is inflated.
     */
    private ImageView moreButton;
    private ImageView shareButton;

    private ScrollableLayout scrollableLayout;
    private SimpleDraweeView coverView;
    private ImageView previewButton, tryListenView;
    private TextView planTitleView;
    private ImageView infoButton;
    private TextView planCountView, practiceCountView;
    private TextView joinPlanButton;
    private View bottomSpaceView;
    private LinearLayout recommendLayout;//推荐器材
    private TextView actionHeaderTitleView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPagerSlide viewPager;

    private PlanPagerAdapter pagerAdapter;
    private GrowthValueView growthValueView;
    private LoadingHelper loadingHelper;

    /**
     * 封面高度像素
     */
    private int coverHeightPx = 0;

    /**
     * Reused on every title bar update to receive the cover's screen position, so scrolling
     * allocates no new array.
     */
    private int[] location = new int[2];

    /**
     * Stays 0 when the intent is missing or has no "id" extra, and that 0 is then used for the
     * database query and the server request.
     */
    private int planId;
    /**
     * Null until the first database or server load succeeds; most handlers return early while it
     * is null.
     */
    private YogaPlanData planData;

    /**
     * 是否切换为英文
     */
    private boolean englishMode = false;
    /**
     * "试一试"显示
     */
    private boolean tryListenShown = false;

    /**
     * Created when the activity is constructed, so it posts to the main thread; onDestroy nulls
     * it, and code that checks for null then skips the preview hint and title bar updates.
     */
    private Handler handler = new Handler();

    @Override
    public int getContentLayout() {
        return R.layout.act_third_party_plan_detail;
    }

    @Override
    public int getContentPosition() {
        return 2;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_share_more;
    }

    @Override
    public void initViews() {
        setBackIconRes(R.drawable.icon_menu_back_white_shadow);

        shareButton = findViewById(R.id.iv_share);
        moreButton = findViewById(R.id.iv_more);
        shareButton.setImageResource(R.drawable.icon_menu_share_white_shadow);
        moreButton.setImageResource(R.drawable.icon_menu_more_white_shadow);

        scrollableLayout = findViewById(R.id.sl_third_party_plan_detail);
        coverView = findViewById(R.id.sdv_third_party_plan_detail_cover);
        previewButton = findViewById(R.id.iv_preview);
        tryListenView = findViewById(R.id.iv_try_listener);
        planTitleView = findViewById(R.id.tv_plan_title);
        infoButton = findViewById(R.id.iv_info);

        planCountView = findViewById(R.id.tv_plan_count);
        practiceCountView = findViewById(R.id.tv_practise_count);
        recommendLayout = findViewById(R.id.ll_recommend);
        actionHeaderTitleView = findViewById(R.id.tv_action_header_title);
        tabStrip = findViewById(R.id.psts_third_party_plan_detail);
        viewPager = findViewById(R.id.vp_third_party_plan_detail);

        joinPlanButton = findViewById(R.id.tv_join_plan);
        bottomSpaceView = findViewById(R.id.space_bottom);
        growthValueView = findViewById(R.id.growthValueView);

        // The helper is still being constructed when this anonymous subclass is built, so the
        // field is null until the assignment finishes, hence the null check before reloading.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                // When the base check reports a logged-in user, the loading view is shown and the
                // plan is refetched from the server only; the override then reports true whatever
                // the base check said.
                boolean userLogin = super.isUserLoggedIn();
                if (userLogin && loadingHelper != null) {
                    loadingHelper.showLoading();
                    loadData(false, true);
                }
                return true;
            }
        };

    }

    /**
     * Order matters: the cover height must be known before scrolling, planId must be read before
     * any load, and the tabs must exist before loading because updateViewState calls
     * pagerAdapter.refreshTabs.
     */
    @Override
    public void initData() {
        loadStringArrays();
        applyCoverLayout();
        readIntentId();
        setupTabs();
        // Database first, then the server once the database read completes.
        loadData(true, true);
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void bindListeners() {
        // One click consumer handles all five buttons; accept dispatches on the view id.
        ViewClickHelper.bindClick(this, shareButton, moreButton, previewButton, infoButton, joinPlanButton);

        scrollableLayout.setOnScrollListener(this);
        tabStrip.setOnPageChangeListener(this);
    }

    private void loadStringArrays() {
        chineseArray = getResources().getStringArray(R.array.plan_detail_chinese_array);
        englishArray = getResources().getStringArray(R.array.plan_detail_english_array);
        defaultArray = getResources().getStringArray(R.array.plan_detail_default_array);
    }

    /**
     * The cover height is computed once, while it is still 0. For example, a 1080 px wide screen
     * and a 16:9 cover ratio give 1080 * 9 / 16 = 607.5, truncated to 607 px.
     */
    private void applyCoverLayout() {
        if (coverHeightPx == 0) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            float width = getResources().getInteger(R.integer.plan_list_cover_width);
            float height = getResources().getInteger(R.integer.plan_list_cover_height);
            coverHeightPx = (int) (screenWidth * height / width);
        }
        // Lets the scrollable layout stretch the cover, offset by the status and title bar height
        // so the cover sits under the immersive title bar.
        scrollableLayout.setStrechLayout(coverView, StatusBarUtil.getTotalBarHeight(this));
    }

    private void readIntentId() {
        Intent i = getIntent();
        if (i == null) {
            return;
        }
        planId = i.getIntExtra("id", 0);
    }

    /**
     * Builds exactly two tabs: index 0 is the description and index 1 is the session list, which
     * updateViewState and the language toggle address by index.
     */
    private void setupTabs() {
        ArrayList<PlanTab> planTabs = new ArrayList<>();
        PlanTab tab = new PlanTab();
        tab.fragment = new PlanDetailDescFragment();
        tab.title = getString(R.string.plan_detail_desc_text);
        planTabs.add(tab);

        tab = new PlanTab();
        tab.fragment = new ThirdPartyPlanDetailListFragment();
        tab.title = getString(R.string.plan_detail_list_text);
        planTabs.add(tab);
        pagerAdapter = new PlanPagerAdapter(getSupportFragmentManager(), planTabs);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps both fragments alive while the other tab is shown.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(viewPager);
        updateCurrentTabHelper(planTabs);
    }

    /**
     * Points the scrollable layout at the fragment of the current tab so the header collapses
     * together with that tab's scrolling content.
     */
    private void updateCurrentTabHelper(ArrayList<PlanTab> planTabs) {
        if (scrollableLayout != null && scrollableLayout.getHelper() != null) {
            if (viewPager != null && planTabs != null && planTabs.size() > 0) {
                // Guards against a current index outside the tab list before indexing it.
                if (viewPager.getCurrentItem() < planTabs.size()) {
                    scrollableLayout.resetScrollState(false);
                    scrollableLayout.getHelper().setCurrentContainer(planTabs.get(viewPager.getCurrentItem()).fragment);
                }
            }
        }
    }

    /**
     * With isDb true the network fetch, if requested, is chained after the database read; with
     * isDb false only the network is used; with both false nothing loads.
     */
    private void loadData(boolean isDb, boolean isHttp) {
        if (isDb) {
            loadFromDatabase(isHttp);
        } else if (isHttp) {
            fetchPlanFromServer();
        }
    }

    private void loadFromDatabase(final boolean isHttp) {
        // The database query runs on the io scheduler and results are delivered on the main
        // thread; the network fetch starts only in the completion callback, so it always follows
        // the cached draw.
        Observable.create(this::queryPlanFromDb)
                .subscribeOn(RxScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPlanLoaded,
                        Throwable::printStackTrace,
                        () -> fetchIfNeeded(isHttp)
                ).isDisposed();
    }

    /**
     * Emits the cached plan only when one exists, but always completes so the follow-up network
     * fetch still runs on a cache miss.
     */
    private void queryPlanFromDb(ObservableEmitter<YogaPlanData> e) throws Exception {
        YogaPlanData plan = YogaDatabase.getInstance().userScheduleDao().getPlan(planId);
        if (plan != null) {
            e.onNext(plan);
        }
        e.onComplete();
    }

    /**
     * A cached plan without sub-sessions is kept in planData but not drawn; the loading view stays
     * up until the server copy arrives.
     */
    private void onPlanLoaded(YogaPlanData plan) throws Exception {
        planData = plan;
        if (!plan.getSubSessions().isEmpty()) {
            refreshHeader();
            updateViewState();
        } else {
            loadingHelper.showLoading();
        }
    }

    private void fetchIfNeeded(boolean isHttp) throws Exception {
        if (isHttp) {
            fetchPlanFromServer();
        }
    }

    /**
     * With manual parsing, onManual turns the raw response into a plan and saves it to the
     * database, and the object it returns is what onSuccess receives.
     */
    private void fetchPlanFromServer() {
        HttpParams params = new HttpParams();
        params.put("programId", planId + "");
        YogaHttp.get("session/kol/detail")
                .manualParse(true)
                .params(params)
                .execute(getLifecycleTransformer(), new HttpCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // Replaces planData with the server copy and redraws, hiding any loading
                        // view left by the database path.
                        YogaPlanData plan = (YogaPlanData) data;
                        if (loadingHelper != null) {
                            loadingHelper.hideLoading();
                        }
                        planData = plan;
                        refreshHeader();
                        updateViewState();
                    }

                    @Override
                    public Object onManual(String result) {
                        YogaPlanData plan = GsonUtil.parseJson(result, YogaPlanData.class);
                        // Saving here is what makes the next opening of this plan draw from the
                        // cache before the network responds.
                        YogaDatabase.getInstance().userScheduleDao().savePlan(plan);
                        return plan;
                    }

                    @Override
                    public void onFail(ApiException e) {
                        onLoadError(e);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                    }
                });
    }

    private void refreshHeader() {
        if (planData == null) {
            return;
        }
        // The first-completion growth hint is shown only when that task is configured and the
        // member has not played a session yet.
        TaskConfigForm.TaskConfig task = TaskConfigForm.getTask("complete_course_first_time");
        if (task != null && !MemberManager.getInstance().isPlayedSession()) {
            growthValueView.show(getString(R.string.first_complete_practice), task.growth_value, "complete_course_first_time");
        }
        setMiddleTitle(planData.getTitle());

        // The cover's aspect ratio and the requested image size both come from the same integer
        // resources used for the cover height, so the image and the layout agree.
        float width = getResources().getInteger(R.integer.plan_list_cover_width);
        float height = getResources().getInteger(R.integer.plan_list_cover_height);
        coverView.setAspectRatio(width / height);
        FrescoImageLoader2.setImageUri(coverView, CommonUtil.resizeImageUrl(planData.getmLogoDetail(), (int) width, (int) height));
        planTitleView.setText(planData.getTitle());
        // Session count and practice count are shown as the number followed by a localized suffix
        // string.
        planCountView.setText(planData.getmSessionCount() + getString(R.string.partner_chart_txt3));
        practiceCountView.setText(planData.getDownloads() + getString(R.string.exercise_persons_item));

        refreshEquipmentEntry();
    }

    /**
     * Switches every control between the joined and not-joined layouts and finally refreshes the
     * tab fragments so they redraw from the new planData.
     */
    private void updateViewState() {
        if (planData == null) {
            return;
        }
        // Once joined, the tab strip is hidden, swiping is disabled and the pager is fixed on the
        // session list at index 1.
        if (planData.isJoined()) {
            actionHeaderTitleView.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.GONE);
            viewPager.setSlide(false);
            viewPager.setCurrentItem(1);

            infoButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
            joinPlanButton.setVisibility(View.GONE);
            bottomSpaceView.setVisibility(View.GONE);
            tryListenView.setVisibility(View.INVISIBLE);
            previewButton.setVisibility(View.GONE);
            //首次进入该计划
            if (PersistenceUtils.getBoolean3("first_entry_third_party" + UserUtil.getUid() + planData.getProgramId(), true)) {
                //显示器材列表
                showEquipmentList(2);
            }
        } else {
            actionHeaderTitleView.setVisibility(View.GONE);
            tabStrip.setVisibility(View.VISIBLE);
            viewPager.setSlide(true);
            viewPager.setCurrentItem(0);

            infoButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            joinPlanButton.setVisibility(View.VISIBLE);
            bottomSpaceView.setVisibility(View.VISIBLE);

            // The preview button and hint appear only for a non-empty short video URL, and only
            // while the handler still exists.
            if (!TextUtils.isEmpty(planData.getmShortVideo()) && handler != null) {
                previewButton.setVisibility(View.VISIBLE);
                // Timeline: the hint fades in over 1 s starting 1.5 s after this call, then 3 s
                // later starts a 1 s fade out, finishing about 5.5 s after the call.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // tryListenShown limits the fade-in to once per activity instance, even
                        // though updateViewState runs after every load.
                        if (!tryListenShown && tryListenView.getVisibility() != View.VISIBLE) {
                            tryListenShown = true;
                            tryListenView.setVisibility(View.VISIBLE);
                            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                            alphaAnimation.setDuration(1000);
                            tryListenView.startAnimation(alphaAnimation);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the fade-out if the hint has already been hidden, for
                                    // example after joining set it to INVISIBLE.
                                    if (tryListenView.getVisibility() != View.VISIBLE) return;
                                    tryListenView.setVisibility(View.INVISIBLE);
                                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                                    alphaAnimation.setDuration(1000);
                                    tryListenView.startAnimation(alphaAnimation);
                                }
                            }, 1000 * 3);
                        }
                    }
                }, 1500);
            } else {
                tryListenView.setVisibility(View.INVISIBLE);
                previewButton.setVisibility(View.GONE);
            }
        }
        pagerAdapter.refreshTabs();
    }

    /**
     * 无网络、加载失败
     */
    private void onLoadError(ApiException e) {
        // Does nothing if the loading helper was never created.
        if (loadingHelper == null) {
            return;
        }
        loadingHelper.hideLoading();

        // The empty network view replaces the page only when nothing drawable was cached; a cached
        // plan with sessions stays on screen and the failure is otherwise silent.
        if (planData == null || planData.getSubSessions().isEmpty()) {
            loadingHelper.showEmptyNetwork(e.getMessage());
        }
    }

    private void showMoreMenu() {
        if (planData == null) return;
        final String[] stringArray;

        // Only a language switch of 1 offers the language toggle; with any other value the default
        // array is used.
        int languageSwitch = planData.getmLanguageSwitch();
        if (languageSwitch == 1) {
            if (!englishMode) {//默认显示中文则需要变成英文
                stringArray = chineseArray;
            } else {//默认显示英文则需要变成中文
                stringArray = englishArray;
            }
        } else if (languageSwitch == 2) {
            stringArray = defaultArray;
        } else {
            stringArray = defaultArray;
        }

        if (stringArray == null) {
            return;
        }
        // With two entries position 0 toggles the language and position 1 leaves the plan; with
        // one entry position 0 leaves the plan; arrays of any other length show no menu.
        if (stringArray.length == 2) {
            new DialogHelper(this).showCategoryDialog(stringArray, new OnAdapterItemSelectedListener() {
                @Override
                public void onItem(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        if (pagerAdapter == null) return;
                        // Toggling englishMode changes which stream playPlanDetail picks and which
                        // array the next menu shows, and tab 1 is refreshed to reflect it.
                        englishMode = !englishMode;
                        pagerAdapter.refreshItem(1);
                    } else if (position == 1) {
                        showExitDialog();
                    }
                }
            });
        } else if (stringArray.length == 1) {
            new DialogHelper(this).showCategoryDialog(stringArray, new OnAdapterItemSelectedListener() {
                @Override
                public void onItem(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        showExitDialog();
                    }
                }
            });
        }
    }

    /**
     * 课程上报
     */
    private void uploadAction(final int type, String sessionId, String dayIndex, String subIndex) {
        // Sends a user action for this program to the server; type 15 is the join sent from the
        // join button, and type 4 gets a points toast.
        if (planData == null) {
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Empty session, day and sub-session values are left out of the request instead of being
        // sent blank.
        params.put("type", type + "");
        params.put("objId", planData.getProgramId() + "");

        if (!TextUtils.isEmpty(sessionId)) {
            params.put("session_id", sessionId);
        }
        if (!TextUtils.isEmpty(dayIndex)) {
            params.put("session_index", dayIndex);
        }
        if (!TextUtils.isEmpty(subIndex)) {
            params.put("sub_session_index", subIndex);
        }
        YogaHttpCommonRequest.uploadUserAction(getLifecycleTransformer(), params, new ApiObserver() {
            @Override
            public void onNext(Object o) {
                YogaResult yogaResult = (YogaResult) o;
                UploadData uploadData = GsonUtil.parseJson(yogaResult.getResult(), UploadData.class);
                // Points are added only when the response status is "success"; any other status
                // of a join hides the loading overlay and shows the server's message.
                if (uploadData != null && "success".equals(uploadData.getStatus())) {
                    int points = uploadData.getPoints();
                    // Points from a successful upload are added to the member's local total for
                    // every action type, not only 4 and 15.
                    MemberManager.getInstance().setPoints(MemberManager.getInstance().getPoints() + points);
                    if (type == 4) {
                        // A positive award shows a highlighted toast with "+points"; zero or
                        // negative shows the server description alone.
                        if (points > 0) {
                            CommonUtil.showHighlightToast(yogaResult.getError_desc(), "+" + points);
                        } else {
                            ToastUtil.show(yogaResult.getError_desc());
                        }
                    } else if (type == 15) {
                        // After a successful join the loading overlay is hidden, the equipment
                        // list is offered and the screen redraws as joined.
                        setLoadingVisible(false);
                        //加入计划成功后显示器材列表
                        showEquipmentList(2);
                        refreshAfterJoin();
                    }
                } else if (type == 15) {
                    setLoadingVisible(false);
                    ToastUtil.show(yogaResult.getError_desc());
                }
            }

            @Override
            public void onError(YogaApiException e) {
                // Only a join shows loading, so only a join needs the overlay hidden and the error
                // shown; other types fail silently.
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
     * 上报用户行为
     */
    private void trackAction(int type) {
        // Sends an action with no session, day or sub-session fields, so only type and objId are
        // posted.
        uploadAction(type, "", "", "");
    }


    /**
     * 加入计划后刷新状态
     */
    private void refreshAfterJoin() {
        // Applies the join to planData with updateProgramSchedule(1, 0) and redraws, rather than
        // refetching the plan from the server.
        if (planData == null) {
            return;
        }
        planData.updateProgramSchedule(1, 0);
        refreshHeader();
        updateViewState();
    }


    /**
     * 播放计划中的课程
     */
    private void playPlanDetail(YogaPlanDetailData detailData) {
        if (detailData == null || planData == null) {
            return;
        }
        String title = detailData.title;
        // englishMode picks the English or Chinese stream as the initial URL.
        String playUrl = englishMode ? detailData.stream_media_en : detailData.stream_media_cn;
        int playType = 6;
        int languageSwitch = planData.getmLanguageSwitch();
        // Only a plan with language switch 1 passes both streams to the player; otherwise both
        // alternate streams are empty strings.
        if (languageSwitch == 1) {
            ActivityRouter.playYogaPlan(this,
                    title,
                    playUrl,
                    detailData.stream_media_cn,
                    detailData.stream_media_en,
                    playType,
                    planData,
                    detailData,
                    playType,
                    0,
                    0,
                    0,
                    "",
                    null,
                    10,
                    true);
        } else {
            ActivityRouter.playYogaPlan(this,
                    title,
                    playUrl,
                    "",
                    "",
                    playType,
                    planData,
                    detailData,
                    playType,
                    0,
                    0,
                    0,
                    "",
                    null,
                    10,
                    true);
        }

    }


    /**
     * 监听计划详情列表点击事件
     *
     * @param detailData 详情
     */
    public void onPlanDetailClick(final YogaPlanDetailData detailData, int exp) {
        // Called with a session from the list; sessions play only after joining, otherwise a join
        // prompt is shown.
        if (planData == null || detailData == null) {
            return;
        }
        if (!planData.isJoined()) {
            ToastUtil.show(R.string.cn_plan_please_join_text);
        } else {
            playPlanDetail(detailData);
        }
    }

    /**
     * Queries the database synchronously on the calling thread and keeps the current planData if
     * no row is found, then redraws either way.
     */
    private void reloadFromDb() {
        if (planData == null) {
            return;
        }
        YogaPlanData plan = YogaDatabase.getInstance().userScheduleDao().getPlan(planId);
        if (plan != null) {
            planData = plan;
        }
        refreshHeader();
        updateViewState();
    }


    private void showExitDialog() {
        if (planData == null) {
            return;
        }
        // exitPlan is attached to the dialog's cancel listener, which is wired to the button
        // labelled with the exit confirmation text.
        YogaCommonDialog.newBuilder(this)
                .setMessage(getString(R.string.third_party_plan_exit_text))
                .setSecondButtonText(getString(R.string.plan_exit_cancel_text))
                .setFirstButtonText(getString(R.string.plan_exit_ok_text))
                .setCancelListener(new YogaCommonDialog.CancelListener() {
                    @Override
                    public void onClick() {
                        exitPlan();
                    }
                })
                .build().show();
    }

    /**
     * 退出计划
     */
    private void exitPlan() {
        if (planData == null) {
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Status "3" is what this screen posts to leave the plan.
        params.put("program_id", planData.getProgramId() + "");
        params.put("status", "3");

        YogaHttpCommonRequest.setProgramScheduleRx(getLifecycleTransformer(), params, new HttpCallBack() {

            @Override
            public void onSuccess(Object data) {
                String result = (String) data;
                setLoadingVisible(false);
                if (planData == null) {
                    return;
                }
                // Applies the exit to planData with updateProgramSchedule(0, 0), the counterpart
                // of the join update, so the not-joined layout is drawn without a refetch.
                planData.updateProgramSchedule(0, 0);
                refreshHeader();
                updateViewState();
            }

            @Override
            public void onFail(ApiException e) {
                setLoadingVisible(false);
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void doOnSubscribe(Disposable d) {
                // The loading overlay is shown when the request is subscribed and hidden on both
                // success and failure.
                setLoadingVisible(true);
            }
        });
    }

    /**
     * 暂停会员时提示恢复，否则弹出开通会员弹窗
     */
    public void showRecoverOrPurchase() {
        // A paused membership gets a recover dialog; otherwise a purchase dialog of category 8 is
        // shown, but only once a plan is loaded. Both routes open the vip center with 68 and
        // planId, differing only in the last argument (0 for recover, 1 for the dialog).
        if (MemberManager.getInstance().isPaused()) {
            YogaCommonDialog.newBuilder(this)
                    .setMessage(getString(R.string.recover_vip_dialog_msg_2))
                    .setFirstButtonText(getString(R.string.cancel))
                    .setSecondButtonText(getString(R.string.recover))
                    .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                        @Override
                        public void onClick() {
                            ActivityRouter.openVipCenterAfterLogin(ThirdPartyPlanDetailActivity.this, 68, planId, 0, false, 0);
                        }
                    })
                    .build().show();
        } else {
            if (planData == null) return;
            YogaScaleDialog.create(context).setCategory(8).setOnConfirmListener(() -> openVipCenterFromDialog()).build().show();
        }
    }

    private void openVipCenterFromDialog() {
        ActivityRouter.openVipCenterAfterLogin(this, 68, planId, 0, false, 1);
    }


    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            case R.id.iv_info://Plan信息
                if (planData == null) {
                    return;
                }
                Intent intent = new Intent(ThirdPartyPlanDetailActivity.this, PlanInfoActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("analytics_plan", planData);
                startActivity(intent);
                break;

            case R.id.iv_share:
                if (planData == null) return;
                // The share text embeds the plan title, and the share image and link come from the
                // plan's share fields.
                OneKeyShareDialog shareDialog = new OneKeyShareDialog(this,
                        planData.getTitle(),
                        "瑜伽达人都在####练习【" + planData.getTitle() + "】，和我们一起来见证蜕变吧！@@@@",
                        planData.getSharelogo(),
                        planData.getShareUrl(),
                        false) {
                    @Override
                    public void onShareStart(String channelName) {
                        super.onShareStart(channelName);
                    }
                };
                shareDialog.showDialog();
                break;

            case R.id.iv_more://显示更多菜单
                showMoreMenu();
                break;

            case R.id.iv_preview:
                if (planData == null || TextUtils.isEmpty(planData.getmShortVideo())) {
                    return;
                }
                // Plays only the plan's short video, passing no plan or session object.
                ActivityRouter.playYogaPlan((Context) this,
                        "",
                        planData.getmShortVideo(),
                        "",
                        "",
                        2,
                        (YogaPlanData) null,
                        (YogaPlanDetailData) null,
                        6,
                        0,
                        0,
                        0,
                        "",
                        (TrainingToPlayBean) null,
                        2,
                        true);
                break;

            case R.id.tv_join_plan:
                if (planData == null) {
                    return;
                }
                // If login is required, the join is abandoned here; the login callback then only
                // reloads the plan from the server, so the user must tap join again.
                if (!UserUtil.requireLoginWithCallback(this, loginCallback)) return;
                //参与Plan
                trackAction(15);
                break;
        }
    }

    /**
     * The entry is shown only when the plan has equipment tags, and its click handler is rebound
     * on every header refresh.
     */
    private void refreshEquipmentEntry() {
        if (planData == null) {
            return;
        }
        if (!planData.getEquipmentTagList().isEmpty()) {
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
        ViewClickHelper.bindClick(this::onEquipmentClick, recommendLayout);
    }

    private void onEquipmentClick(View view) throws Exception {
        // 5 marks the list opened from the header entry, while 2 marks the list shown on first
        // entry or after joining.
        showEquipmentList(5);
    }


    private void showEquipmentList(int from) {
        // Nothing is shown when the plan has no equipment, even if the header entry is visible
        // because it has tags.
        if (planData.getEquipmentList().isEmpty()) {
            return;
        }
        EquipmentLinkDialog recommendDialog = new EquipmentLinkDialog(this, planData.getEquipmentList(), recommendLayout, from, planId);
        recommendDialog.show();
    }

    /**
     * Runs after a successful login and refetches the plan from the server only.
     */
    private UserUtil.LoginCallback loginCallback = () -> retryLoad();

    private void retryLoad() {
        loadData(false, true);
    }


    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK to the caller when leaving with back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    public YogaPlanData getPlanData() {
        // Returns the most recently loaded plan, or null before any load has succeeded.
        return planData;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Moves the scroll container to the selected tab's fragment and refreshes that tab,
        // mirroring updateCurrentTabHelper.
        if (scrollableLayout != null && scrollableLayout.getHelper() != null) {
            if (pagerAdapter != null && viewPager != null) {
                ArrayList<PlanTab> planTabs = pagerAdapter.getPlanTabs();
                if (planTabs != null && planTabs.size() > 0) {
                    if (position < planTabs.size()) {
                        scrollableLayout.resetScrollState(false);
                        scrollableLayout.getHelper().setCurrentContainer(planTabs.get(position).fragment);
                        pagerAdapter.refreshItem(position);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        // Updates only while the cover is at its normal height, skipping the frames where it is
        // stretched by an overscroll.
        if (coverView.getHeight() == coverHeightPx) {
            updateTitleBarAlpha();
        }
    }

    @Override
    public void onScrollEnd() {
        updateTitleBarAlpha();
    }

    private void updateTitleBarAlpha() {
        if (handler == null) return;
        // Posted to the handler so the cover's screen position is read after the current layout
        // pass.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped below Jelly Bean, where ImageView.setImageAlpha is not available.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    return;
                }

                if (coverHeightPx == 0) {
                    return;
                }

                // scrollY is how far the cover's top has moved from the screen top, taken as an
                // absolute value.
                float scrollY = 0;
                if (location != null && location.length == 2) {
                    coverView.getLocationOnScreen(location);
                    scrollY = Math.abs(location[1]);
                }
                // transition is the scroll distance over which the cover stays visible below the
                // bars; the fade is split at its midpoint. Example: a 600 px cover and a 150 px
                // bar height give transition 450 and midpoint 225.
                float transition = coverHeightPx - StatusBarUtil.getTotalBarHeight(ThirdPartyPlanDetailActivity.this);
                if (scrollY <= transition) {
                    if (scrollY < transition / 2) {//遮罩层转换+字体色值变化
                        //黑色的background，根据滑动设置透明度
                        setTitleBarBackgroundColor(R.color.cn_black_0_color);
                        Drawable drawable = getTitleBarLayout().getBackground().mutate();
                        // With transition 450 and scrollY 90, alpha = 255 - 90 / 225 * 255 = 153
                        // on the black background with white icons.
                        int alpha = (int) (255 - scrollY / (transition / 2) * 255);
                        drawable.setAlpha(alpha);

                        //标题色值
                        getMiddleTitleView().setTextColor(Color.argb(0, 0x33, 0x33, 0x33));
                        setBackIconRes(R.drawable.icon_menu_back_white_shadow);
                        shareButton.setImageResource(R.drawable.icon_menu_share_white_shadow);
                        moreButton.setImageResource(R.drawable.icon_menu_more_white_shadow);

                        //标题返回图标透明度
                        getBackIcon().setImageAlpha(alpha);
                        shareButton.setImageAlpha(alpha);
                        moreButton.setImageAlpha(alpha);
                    } else if (scrollY == transition / 2) {//恰好在中间位置时全部透明
                        // At exactly the midpoint, 225 in the example, the bar, title and icons
                        // are all fully transparent.
                        getTitleBarLayout().getBackground().mutate().setAlpha(0);
                        getMiddleTitleView().setTextColor(Color.argb(0, 0x33, 0x33, 0x33));
                        getBackIcon().setImageAlpha(0);
                        shareButton.setImageAlpha(0);
                        moreButton.setImageAlpha(0);
                    } else {//遮罩层转换+字体色值变化
                        //白色的background，根据滑动设置透明度
                        setTitleBarBackgroundColor(R.color.cn_white_base_color);
                        Drawable drawable = getTitleBarLayout().getBackground().mutate();
                        // With transition 450 and scrollY 315, alpha = (315 - 225) / 225 * 255 =
                        // 102 on the white background with black icons and title.
                        int alpha = (int) ((scrollY - transition / 2) / (transition / 2) * 255);
                        drawable.setAlpha(alpha);

                        //标题色值
                        getMiddleTitleView().setTextColor(Color.argb(alpha, 0x33, 0x33, 0x33));
                        setBackIconRes(R.drawable.icon_menu_back_black);
                        shareButton.setImageResource(R.drawable.icon_menu_share_black);
                        moreButton.setImageResource(R.drawable.icon_menu_more_black);

                        //标题返回图标透明度
                        getBackIcon().setImageAlpha(alpha);
                        shareButton.setImageAlpha(alpha);
                        moreButton.setImageAlpha(alpha);
                    }
                } else {//正常的颜色
                    //白色的background，不透明
                    setTitleBarBackgroundColor(R.color.cn_white_base_color);
                    Drawable drawable = getTitleBarLayout().getBackground().mutate();
                    drawable.setAlpha(255);

                    //标题色值
                    getMiddleTitleView().setTextColor(Color.argb(255, 0x33, 0x33, 0x33));
                    setBackIconRes(R.drawable.icon_menu_back_black);
                    shareButton.setImageResource(R.drawable.icon_menu_share_black);
                    moreButton.setImageResource(R.drawable.icon_menu_more_black);

                    //标题返回图标透明度
                    getBackIcon().setImageAlpha(255);
                    shareButton.setImageAlpha(255);
                    moreButton.setImageAlpha(255);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 with RESULT_OK refetches the server copy and also redraws from the database
        // right away; request 2000 refetches from the server whatever the result code.
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    //加载网络，保证UI实时数据
                    fetchPlanFromServer();
                    //加载数据库，在更新进度到数据库，UI和数据实时同步
                    reloadFromDb();
                }
                break;
            case 2000:
                loadData(false, true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                // Drops the pending hint fades and title bar updates before the views go away, and
                // nulls the handler so later calls skip scheduling.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs a scrollable fragment with its tab title; the fragment is what the scrollable layout
     * tracks as its container.
     */
    private class PlanTab {
        BaseScrollableFragment fragment;
        String title;
    }

    /**
     * Serves the fixed tab list to the pager and the tab strip; refreshTabs and refreshItem come
     * from the base adapter.
     */
    private class PlanPagerAdapter extends BaseRefreshPagerAdapter {

        /**
         * 页卡
         */
        private ArrayList<PlanTab> tabs = new ArrayList<>();

        public PlanPagerAdapter(FragmentManager fm, ArrayList<PlanTab> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        public ArrayList<PlanTab> getPlanTabs() {
            return tabs;
        }

        @Override
        public Fragment getItem(int position) {
            // An empty or null list yields no fragment; any other position is indexed directly, so
            // callers must stay within getCount.
            if (tabs == null || tabs.size() <= 0) {
                return null;
            }
            PlanTab tab = tabs.get(position);
            return tab == null ? null : tab.fragment;
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title for an empty list or a null tab instead of failing.
            if (tabs == null || tabs.size() <= 0) {
                return "";
            }
            PlanTab tab = tabs.get(position);
            return tab == null ? "" : tab.title;
        }
    }
}
