/*
 * Builds the practice tab as a RecyclerView list of ordered sections, each a List<Object>
 * registered in allSections and handed whole to PracticeAdapter. Startup reads cached data on an
 * IO thread. onResume logs a signed-in user in, and the login callbacks, or the guest path
 * directly, request member tips, user info (which chains into getIndex) and ranking. Cached and
 * server maps both pass through dataMap into the build*Section methods, which collapse long
 * sections until sectionLoaded marks them expanded. The adapter calls back through
 * PracticeCallback, while popupShowing and canShowRenewTip decide which single reminder shows.
 */
package com.rendalor.cn.module.course.practice;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.base.YogaHttpCallback;
import com.rendalor.cn.common.CourseLauncher;
import com.rendalor.cn.components.location.LocationStore;
import com.rendalor.cn.components.stat.StatTracker;
import com.rendalor.cn.components.titlebar.TitleBarHelper;
import com.rendalor.cn.components.yogahttp.HttpCallback;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.data.DataRepository;
import com.rendalor.cn.manager.CreateProgramManager;
import com.rendalor.cn.manager.SessionManager;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.Challenge;
import com.rendalor.cn.model.bean.MyPracticeBean;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.RankingForm;
import com.rendalor.cn.model.bean.SchoolSession;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.UserScheduleData;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.model.bean.location.LocationModel;
import com.rendalor.cn.module.person.presenter.PersonPresenter;
import com.rendalor.cn.module.person.presenter.PersonPresenterView;
import com.rendalor.cn.module.ranking.RankingHelper;
import com.rendalor.h2.ui.sign.LoginActivity;
import com.rendalor.cn.module.welcome.LiquidationActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.LoginUtil;
import com.rendalor.cn.utils.SpUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.NewUserGiftAnimView;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingStateHelper;
import com.rendalor.cn.widget.swipemenu.SwipeMenuRecyclerView;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.converter.IntensityConverter;
import com.rendalor.h2.database.dao.PartnerDao;
import com.rendalor.h2.database.dao.SchoolSessionDao;
import com.rendalor.h2.listener.CacheUploader;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.permission.LocationCallback;
import com.rendalor.h2.permission.LocationRequester;
import com.rendalor.h2.permission.PermissionActivity;
import com.rendalor.h2.permission.PermissionChecker;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.util.PreferenceUtil;
import com.rendalor.h2.util.SyncUploadHelper;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.request.PostRequest;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * Serves three callback roles: PersonPresenterView receives the login outcome, PracticeCallback
 * lets PracticeAdapter edit, expand and clear sections, and CacheUploader receives upload results
 * that make the fragment reread the pending-upload table.
 */
@NBSInstrumented
public class MyPracticeFragment extends BaseFragment implements PersonPresenterView, PracticeCallback, CacheUploader {
    /**
     * Host activity captured in initViews. Most methods return early when it is null. The
     * collapsed-gift and gift-animation paths cast it to PracticeActivity, so those paths require
     * that host type.
     */
    private Activity activity;
    /**
     * Pull-to-refresh container; finishLoading and finishLoadingWithError stop its spinner once
     * getIndex answers.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Full-page loading and error overlay placed over the refresh layout; it switches to the error
     * state only when the adapter has no rows.
     */
    private LoadingStateHelper loadingView;
    private SwipeMenuRecyclerView practiceRecycler;
    /**
     * Created in initRecyclerView and stays null when no activity was attached; refreshAdapter
     * checks for that before pushing data.
     */
    private PracticeAdapter practiceAdapter;
    /**
     * 续费提醒
     **/
    private RelativeLayout renewLayout;
    /**
     * Close icon, buy button and title text of the renew bar; showFeeReminder binds the two click
     * actions to the current reminder bean each time it opens the bar.
     */
    private ImageView renewCancelIcon;
    private TextView buyText, renewText;
    /**
     * True after onResume, false after a pull-to-refresh or a retry. While it is false,
     * addOperationBanner does not open the renew bar and hideRenewView leaves the bar alone, so a
     * manual refresh keeps whatever bar state the last resume produced.
     */
    private boolean canShowRenewTip = true;
    /**
     * Presenter whose login call starts the signed-in refresh path; it is created with lifecycle
     * bindings in initPresenters.
     */
    private PersonPresenter practiceHelper;
    /**
     * Last member-tip response, kept so applyMemberFreeTips can be replayed after the new-user
     * gift animation collapses the gift.
     */
    private UserMemberFreeTipResultBean memberFreeTip;
    /**
     * Set only when the geo report succeeds. Several location outcomes call reportGeoInfo, and
     * this flag limits them to one successful report per fragment instance; a failure leaves it
     * false so a later outcome may try again.
     */
    private boolean geoReported = false;

    /**
     * 权限模块封装对象
     */
    private LocationRequester locationPermission;

    //同步缓存数据
    private List<Object> syncList = new ArrayList<>();
    //首页排名
    private List<Object> rankingList = new ArrayList<>();
    //未参与挑战提醒
    private List<Object> unjoinedChallengeList = new ArrayList<>();
    //新用户礼品
    private List<Object> newUserGiftList = new ArrayList<>();
    //会员剩余时间提醒拼接的H5位置
    private List<Object> bannerList = new ArrayList<>();
    //会员剩余时间提醒
    private List<Object> feeRemindList = new ArrayList<>();
    //我的挑战和我参加的挑战
    private List<Object> challengeList = new ArrayList<>();
    //根据用户等级和级别获得推荐
    private List<Object> recommendPlanList = new ArrayList<>();
    //精选推荐
    private List<Object> otherList = new ArrayList<>();
    //用户课表
    private List<Object> scheduleList = new ArrayList<>();
    //我的结伴
    private List<Object> partnerList = new ArrayList<>();
    //我的IS结伴课
    private List<Object> o2PartnerList = new ArrayList<>();
    //瑜伽培训
    private List<Object> rytList = new ArrayList<>();
    //精选KOL
    private List<Object> kolList = new ArrayList<>();
    //精选课程
    private List<Object> optionCourseList = new ArrayList<>();
    //总的当前正在进行的已经结束的课
    private List<Object> programList = new ArrayList<>();
    //其它练习
    private List<Object> sessionList = new ArrayList<>();
    //当前页面没有数据
    private List<Object> defaultList = new ArrayList<>();
    //当前页面加上底部文本
    private List<Object> bottomList = new ArrayList<>();

    //页面所有分区数据
    private List<List<Object>> allSections = new ArrayList<>();
    /**
     * Snapshot of the latest cached or parsed map. updateSections replaces its whole content, so a
     * key missing from a new map empties that section on the next build, even if an older map had
     * it.
     */
    private HashMap<String, Object> dataMap = new HashMap<>();

    // 跟踪每个类型data是否已经加载（是否点击MORE展开）
    private boolean[] sectionLoaded = {false, false, false, false, false, false, false};

    /**
     * Loads the ranking card that replaces the placeholder form in rankingList.
     */
    private RankingHelper rankingHelper;
    /**
     * Marks that one reminder has claimed the slot during applyMemberFreeTips; the loop skips
     * every later bean while it is true. It is reset when the member-tip request subscribes or
     * fails, and just before the replay that follows the gift animation.
     */
    private boolean popupShowing = false;
    /**
     * Reported to the adapter through isLoadingMore; scrolling past the third row and
     * applyMemberFreeTips both set it to true.
     */
    private boolean loadingMore = false;

    /**
     * Partner and school-session rows are stored under owner key 1 (an int for partners, a string
     * for sessions). parsePracticeData writes with the same keys that buildPracticeFlowable reads,
     * so cached and fresh data line up.
     */
    private SchoolSessionDao schoolSessionDao;
    private PartnerDao partnerDao;

    /**
     * Inflates the layout without attaching it, then runs the three init steps in order. initViews
     * captures the activity and the views that initPresenters and initListeners dereference, so
     * reordering the steps would reach null fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_my_practice, container, false);
        if (view == null) {
            return view;
        }
        initViews(view);
        initPresenters();
        initListeners();
        return view;
    }

    /**
     * Finds the views and wraps the refresh layout in a LoadingStateHelper; with no activity it
     * returns before any view field is set.
     */
    private void initViews(View view) {
        activity = getActivity();
        if (activity == null) {
            return;
        }
        refreshLayout = view.findViewById(R.id.srl_practice);
        // The load-more gesture is disabled; longer sections expand in place through footer rows
        // that call loadSection.
        refreshLayout.setEnableLoadmore(false);
        practiceRecycler = view.findViewById(R.id.smrv_practice);
        renewLayout = view.findViewById(R.id.rl_mdv_text_renew);
        renewCancelIcon = view.findViewById(R.id.iv_mdv_cancel);
        buyText = view.findViewById(R.id.tv_mdv_buy);
        renewText = view.findViewById(R.id.tv_mdv_renew);
        // Retry handler for the error overlay. When the base class accepts the retry, the renew
        // bar is turned off for this pass, the spinner is shown and refreshPage reruns. The
        // override returns true in every case.
        loadingView = new LoadingStateHelper(view, R.id.srl_practice) {
            @Override
            public boolean onRetry() {
                if (super.onRetry() && loadingView != null) {
                    canShowRenewTip = false;
                    loadingView.showLoading();
                    refreshPage();
                }
                return true;
            }
        };
    }

    /**
     * Builds the presenter, ranking helper and DAOs and asks for location permission. It then
     * registers the section lists and the adapter before starting the cached load, so allSections
     * is populated by the time the first result reaches the adapter.
     */
    private void initPresenters() {
        if (activity == null) {
            return;
        }
        // The presenter and the ranking helper share the fragment's lifecycle transformer, which
        // ties their requests to the fragment's lifecycle.
        practiceHelper = new PersonPresenter(this, getLifecycleTransformer(), lifecycle());
        rankingHelper = new RankingHelper(getLifecycleTransformer());

        schoolSessionDao = YogaDatabase.getInstance().schoolSessionDao();
        partnerDao = YogaDatabase.getInstance().partnerDao();

        initPermission();
        initLists();
        initRecyclerView();

        loadPracticeData();
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A manual refresh disables the renew bar for this pass, as the retry handler
                // does.
                canShowRenewTip = false;
                refreshPage();
            }
        });
        // Forwards vertical scroll deltas to a PracticeActivity host. Other hosts, a missing
        // adapter or a non-linear layout manager leave the scroll unforwarded, and exceptions are
        // only printed.
        practiceRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    if (recyclerView == null) {
                        return;
                    }
                    if (activity != null && activity instanceof PracticeActivity && practiceAdapter != null) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                            int firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                            // Once the first visible row index exceeds 2, that is once the fourth
                            // row is at the top, loadingMore turns on; nothing in this listener
                            // turns it back off.
                            if (firstPosition > 2) {
                                setLoadingMore(true);
                            }
                        } else {
                            return;
                        }
                        ((PracticeActivity) activity).onPracticeScrolled(dy);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the location requester, whose success, error and cancel outcomes all end in
     * reportGeoInfo, then asks for permission. A success with a null model returns without
     * reporting.
     */
    private void initPermission() {
        locationPermission = new LocationRequester(new LocationCallback() {
            @Override
            public void onLocationSuccess(final LocationModel locationModel) {
                if (locationModel == null) {
                    return;
                }
                // The location is saved off the main thread, then reported on the main thread.
                Schedulers.io().createWorker().schedule(() -> {
                    // Saving before the report is scheduled means reportGeoInfo reads the new
                    // location from LocationStore.
                    saveLocation(locationModel);
                    AndroidSchedulers.mainThread().scheduleDirect(() -> reportGeoInfo());
                });
            }

            private void saveLocation(LocationModel locationModel) {
                LocationStore.getInstance().setLocation(locationModel);
            }

            @Override
            public void onLocationError() {
                reportGeoInfo();
            }

            @Override
            public void onLocationCancel() {
                reportGeoInfo();
            }
        });
        requestLocationPermission();
    }

    /**
     * When permission is missing, a stored counter throttles the prompt. The counter starts at 1
     * and is incremented on every call, and the request goes out only when the value read is 1, 4
     * or 7 (value % 3 == 1 and at most 7). This method therefore issues at most three prompts
     * while permission stays missing. When permission is already granted, the counter is untouched
     * and the request is issued directly.
     */
    public void requestLocationPermission() {
        if (!PermissionChecker.hasPermissions(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            int locationLimit = PreferenceUtil.getInt("location_limit", 1);
            boolean needShow = locationLimit % 3 == 1 && locationLimit <= 7;
            PreferenceUtil.putInt("location_limit", locationLimit + 1);
            if (locationPermission == null || !needShow) {
                return;
            }
        }
        // The outcome goes to onPermissionResult; an error is only printed, so no geo report is
        // sent on that path.
        PermissionActivity.request(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(permissionResult -> onPermissionResult(permissionResult), Throwable::printStackTrace)
                .isDisposed();
    }

    /**
     * A denial reports whatever location is already stored, which may be empty strings. A grant
     * starts the requester, whose callbacks send the report instead.
     */
    private void onPermissionResult(PermissionResult permissionResult) throws Exception {
        if (!permissionResult.granted) {
            reportGeoInfo();
        } else {
            locationPermission.start();
        }
    }

    /**
     * The order of these additions is the row order the adapter receives. The index of each list
     * is also the type number that clearSection switches on: 3 unjoined challenge, 4 banner, 5 fee
     * remind, 9 schedule. The gift list sits at index 2, ahead of the unjoined-challenge list at
     * 3.
     */
    private void initLists() {
        allSections.add(syncList);//同步缓存数据
        allSections.add(rankingList);//首页排名
        allSections.add(newUserGiftList);//新用户礼品
        allSections.add(unjoinedChallengeList);//未参与挑战提醒
        allSections.add(bannerList);//会员剩余时间提醒拼接的H5位置
        allSections.add(feeRemindList);//会员剩余时间提醒
        allSections.add(challengeList);//我的挑战和我参加的挑战
        allSections.add(recommendPlanList);//根据用户等级和级别获得推荐
        allSections.add(otherList);//精选推荐
        allSections.add(scheduleList); //用户课表
        allSections.add(partnerList); //瑜伽结伴
        allSections.add(o2PartnerList); //结伴课
        allSections.add(rytList);//瑜伽培训
        allSections.add(kolList); //kol
        allSections.add(optionCourseList); //精品瑜伽
        allSections.add(programList); //其他系列课
        allSections.add(sessionList); //其他练习
        allSections.add(defaultList); //当前页面没有数据
        allSections.add(bottomList); //没有用户课表的时候加上底部文本
        // Seeds the ranking section with an empty form, so the section has a row before
        // requestRanking replaces it.
        rankingList.add(new RankingForm());
    }

    /**
     * Attaches a vertical LinearLayoutManager, which the scroll listener needs to find the first
     * visible position, and passes this fragment twice into the adapter.
     */
    private void initRecyclerView() {
        if (activity == null) {
            return;
        }
        practiceRecycler.setLayoutManager(new LinearLayoutManager(activity));
        practiceAdapter = new PracticeAdapter(activity, this, this);
        practiceRecycler.setAdapter(practiceAdapter);
    }

    /**
     * 首次加载数据
     */
    private void loadPracticeData() {
        // Reads local stores on an IO thread through buildPracticeFlowable and delivers the map on
        // the main thread to onDataLoaded, so cached sections show before getIndex answers. Load
        // errors go to logError.
        Flowable.just("MyPracticeFragment").flatMap((Function<String, Publisher<HashMap<String, Object>>>) params -> buildPracticeFlowable(params)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onDataLoaded(result), e -> logError(e)).isDisposed();

    }

    /**
     * Assembles the same keys parsePracticeData produces, from saved challenges, cached user
     * challenges, the schedule, partner and school-session rows, the cached ryt list, plans by
     * series type and stored sessions. recommendPlan is absent, so the cached view has no
     * recommend section. Series types 2, 5 and 1 fill the KOL, option course and program keys, the
     * same numbers removePlan maps back to lists. Any value may be null, and each builder treats
     * null as empty.
     */
    private Publisher<HashMap<String, Object>> buildPracticeFlowable(String key) throws Exception {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        List<Challenge> challengeList = DataRepository.challenges().getAll();
        List<UserMemberFreeTipResultBean.MemberFreeRemindBean> userChallengeList = CacheStore.getInstance().get("tag_user_challenge", new TypeToken<List<UserMemberFreeTipResultBean.MemberFreeRemindBean>>() {
        }.getType());
        UserScheduleData userScheduleData = DataRepository.schedules().get();
        List<Partner> userPartnerList = partnerDao.getPartners(1);
        List<SchoolSession> userO2PartnerList = schoolSessionDao.getSchoolSessions("1");
        List<YogaSchoolDetailResultBean> ryt_list = CacheStore.getInstance().get("ryt_list", new TypeToken<List<YogaSchoolDetailResultBean>>() {
        }.getType());
        List<YogaPlanData> kolList = DataRepository.plans().getBySeriesType(2);
        List<YogaPlanData> optionCourse = DataRepository.plans().getBySeriesType(5);
        List<YogaPlanData> programList = DataRepository.plans().getBySeriesType(1);
        ArrayList<Session> sessionList = SessionManager.getInstance().getSessions();
        stringObjectHashMap.put("challengeList", challengeList);
        stringObjectHashMap.put("userChallengeList", userChallengeList);
        stringObjectHashMap.put("user_schedule_data", userScheduleData);
        stringObjectHashMap.put("userPartnerList", userPartnerList);
        stringObjectHashMap.put("userO2PartnerList", userO2PartnerList);
        stringObjectHashMap.put("ryt_list", ryt_list);
        stringObjectHashMap.put("kolList", kolList);
        stringObjectHashMap.put("optionCourse", optionCourse);
        stringObjectHashMap.put("programList", programList);
        stringObjectHashMap.put("sessionList", sessionList);
        return Flowable.just(stringObjectHashMap);
    }

    /**
     * The map from buildPracticeFlowable holds ten entries even when every value is null, so on
     * that path the first branch runs and the spinner is hidden on cached data.
     */
    private void onDataLoaded(HashMap result) throws Exception {
        if (result.size() > 0) {
            updateSections(result);
            finishLoading();
        } else {
            loadingView.showLoading();
        }
    }

    /**
     * Each resume re-enables the renew bar and hides any bar left over, then refreshes the page,
     * redraws the pending-upload row from the database in mode 0 and requests the common config.
     */
    @Override
    public void onResume() {
        super.onResume();
        canShowRenewTip = true;
        hideRenewView();
        refreshPage();
        loadSyncCache(0);
        YogaHttpCommonRequest.requestCommonConfig();
    }

    /**
     * A signed-in user goes through the presenter login and reaches loadPageData from its result
     * callbacks. A guest, or a session whose presenter was never built, requests the page data
     * directly.
     */
    private void refreshPage() {
        if (UserManager.getInstance().isLoggedIn() && practiceHelper != null) {
            practiceHelper.login("1");
            onVisibilityChanged(true);
        } else {
            loadPageData();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onRequestFailed(ApiException ex) {
    }

    @Override
    public void onPageStateChanged(boolean needReFresh) {
    }

    /**
     * Starts three independent requests with no ordering between them; only the user-info request
     * chains into requestPracticeIndex.
     */
    private void loadPageData() {
        requestMemberFreeTip();
        requestUserInfo();
        requestRanking();
    }

    /**
     * Member-tip request. popupShowing is cleared when it subscribes, so a new response starts
     * with an empty reminder slot, and it is cleared again on failure. A successful value is
     * stored and applied.
     */
    private void requestMemberFreeTip() {
        YogaHttpCommonRequest.requestMemberFreeTip(getLifecycleTransformer(), 2, new HttpCallback<UserMemberFreeTipResultBean>() {
            @Override
            public void onSuccess(UserMemberFreeTipResultBean value) {
                memberFreeTip = value;
                applyMemberFreeTips();
            }

            @Override
            public void onFail(ApiException e) {
                popupShowing = false;
            }

            @Override
            public void doOnSubscribe(@NonNull Disposable disposable) {
                popupShowing = false;
            }
        });
    }

    /**
     * Rebuilds the four tip sections from memberFreeTip, placing the inline gift first. While the
     * gift occupies newUserGiftList, fee-remind and challenge reminders claim the slot without
     * adding rows, and an image banner adds nothing. Example with no gift and beans [type 1
     * disabled, type 100 enabled, type 5 enabled]: the first returns without claiming the slot,
     * the second adds a fee-remind row and sets popupShowing, and the third is skipped.
     */
    private void applyMemberFreeTips() {
        if (activity == null || memberFreeTip == null) {
            return;
        }
        setLoadingMore(true);
        hideRenewView();
        newUserGiftList.clear();
        unjoinedChallengeList.clear();
        bannerList.clear();
        feeRemindList.clear();
        // A collapsed gift goes to the host activity instead of a list row, so it does not block
        // the reminders below.
        if (memberFreeTip.showNewUserGift()) {
            showNewUserGift(memberFreeTip);
        }
        List<UserMemberFreeTipResultBean.MemberFreeRemindBean> remind_array = memberFreeTip.remind_array;
        for (int i = 0; remind_array != null && i < remind_array.size(); i++) {
            UserMemberFreeTipResultBean.MemberFreeRemindBean bean = remind_array.get(i);
            // The loop skips a null bean, and skips the remaining beans once a reminder has
            // claimed the popup slot. refreshAdapter at the end is still reached.
            if (bean == null || popupShowing) {
                continue;
            }
            // Codes 2, 1 and 4 take the banner-or-bar path, each with its own enabled check keyed
            // by type and id. Code 100 goes to the fee-remind card. Codes 5 and 6 go to the
            // challenge reminder, keyed by product_id instead of id. Any other code is ignored.
            switch (bean.use_type) {
                case 2:
                    boolean newUser = UserManager.getInstance().isNewUserReminderEnabled(bean.use_type, bean.id);
                    addOperationBanner(bean, newUser);
                    break;
                case 1:
                    boolean operation = UserManager.getInstance().isFeeReminderEnabled(bean.use_type, bean.id);
                    addOperationBanner(bean, operation);
                    break;
                case 4:
                    boolean nonVip = UserManager.getInstance().isAdvancedFeeReminderEnabled(bean.use_type, bean.id);
                    addOperationBanner(bean, nonVip);
                    break;
                case 100:
                    boolean feeRemind = UserManager.getInstance().isFeeRemindCardEnabled(bean.use_type, bean.id);
                    addFeeRemind(bean, feeRemind);
                    break;
                case 5:
                case 6:
                    boolean challenge = UserManager.getInstance().isChallengeReminderEnabled(bean.use_type, bean.product_id);
                    addUnjoinedChallenge(bean, challenge);
                    break;
            }
        }
        // Pushed once after the loop, so the cleared and rebuilt tip sections appear together.
        refreshAdapter();
    }

    /**
     * 请求用户基本信息
     */
    private void requestUserInfo() {
        // The user-info response body is ignored. Success and failure both continue to
        // requestPracticeIndex, so the index is requested only after user info settles.
        YogaHttpCommonRequest.requestUserInfo(getLifecycleTransformer(), new YogaHttpCallback<String>() {

            @Override
            public void doOnSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(String value) {
                requestPracticeIndex();
            }

            @Override
            public void onFail(ApiException e) {
                requestPracticeIndex();
            }

            @Override
            public void onCache(String value) {
            }

            @Override
            public String onManual(String text) {
                return text;
            }
        });
    }

    /**
     * 我的练习的所有数据
     */
    private void requestPracticeIndex() {
        // manualParse hands the raw body to onManual, where parsePracticeData builds the section
        // map and also writes the caches that the next cold start reads. A failure leaves the
        // current sections in place and shows the error overlay only for an empty adapter.
        GetRequest request = YogaHttp.get("session/Practice/getIndex").manualParse(true);
        request.execute(getLifecycleTransformer(), new HttpCallback<HashMap>() {
            @Override
            public void onSuccess(HashMap value) {
                updateSections(value);
                finishLoading();
            }

            @Override
            public void onFail(ApiException e) {
                finishLoadingWithError();
            }

            @Override
            public void doOnSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public HashMap onManual(String text) {
                return parsePracticeData(text);
            }
        });

    }

    /**
     * Replaces the ranking placeholder with the loaded form; a null value or a failure keeps the
     * current row.
     */
    private void requestRanking() {
        if (rankingHelper == null) {
            return;
        }
        rankingHelper.loadRanking(new HttpCallback<RankingForm>() {
            @Override
            public void onSuccess(RankingForm value) {
                if (activity == null || value == null) {
                    return;
                }
                rankingList.clear();
                rankingList.add(value);
                refreshAdapter();
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
            }

            @Override
            public void onFail(ApiException e) {
            }
        });
    }

    /**
     * Posts the stored coordinates, or empty strings when none are stored, to the geo endpoint.
     * Permission denial and every location outcome call it; after the first success every later
     * call returns at once.
     */
    private void reportGeoInfo() {
        if (geoReported) {
            return;
        }
        String latitude = "";
        String longitude = "";
        LocationModel location = LocationStore.getInstance().getLocation();
        if (location != null) {
            latitude = location.latitude;
            longitude = location.longitude;
        }
        HttpParams params = new HttpParams();
        params.put("lat", latitude);
        params.put("lng", longitude);
        PostRequest request = YogaHttp.post("userextra/reportgeoinfo").params(params);
        request.execute(getLifecycleTransformer(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String reason) {
                geoReported = true;
            }

            @Override
            public void doOnSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onFail(ApiException e) {
            }
        });
    }

    /**
     * Handles reminder codes 5 and 6. A visible inline gift claims the slot without adding a row.
     * Beans with user_join_status above 1 are rejected here, and those are the beans
     * buildChallengeSection shows. A challenge therefore appears either as this reminder or in the
     * challenge section, depending on that status.
     */
    private void addUnjoinedChallenge(UserMemberFreeTipResultBean.MemberFreeRemindBean bean, boolean isShow) {
        if (activity == null) {
            return;
        }
        if (!newUserGiftList.isEmpty()) {
            popupShowing = true;
            return;
        }
        if (bean == null || !isShow || bean.user_join_status > 1) {
            return;
        }
        popupShowing = true;
        unjoinedChallengeList.add(new MyPracticeBean.DividerHeader(activity.getString(R.string.unjoined_challenge_titile)));
        unjoinedChallengeList.add(bean);
    }

    /**
     * 会员剩余时间提醒拼接的H5位置,包括顶级会员拼接的H5位置
     */
    private void addOperationBanner(UserMemberFreeTipResultBean.MemberFreeRemindBean bean, boolean isShow) {
        // Shared by codes 1, 2 and 4. An enabled bean claims the slot before branching. With
        // show_type 2 and an image, it becomes an inline banner row unless the inline gift is
        // present. Otherwise the inline banner is dropped and the text renew bar opens when
        // canShowRenewTip allows.
        if (activity == null) {
            return;
        }
        if (bean == null || !isShow) {
            return;
        }
        popupShowing = true;
        if (bean.show_type == 2 && !TextUtils.isEmpty(bean.image)) {
            if (!newUserGiftList.isEmpty()) {
                return;
            }
            hideRenewView();
            bannerList.add(bean);
        } else {
            bannerList.clear();
            if (canShowRenewTip) {
                showFeeReminder(bean);
            }
        }
    }

    /**
     * 新用户礼品
     */
    private void showNewUserGift(UserMemberFreeTipResultBean memberFreeTip) {
        // Collapsed gifts are shown by the host activity, cast to PracticeActivity. Otherwise the
        // gift becomes the only row of newUserGiftList, which the reminder methods check.
        if (memberFreeTip.isCollapseNewUserGift()) {
            ((PracticeActivity) activity).showCollapsedNewUserGift(memberFreeTip.new_user_gift);
        } else {
            newUserGiftList.add(memberFreeTip.new_user_gift);
        }
    }

    /**
     * 剩余时间提醒
     */
    private void addFeeRemind(UserMemberFreeTipResultBean.MemberFreeRemindBean bean, boolean isShow) {
        // Code 100 reminder: the same gift check as the unjoined challenge, then one fee-remind
        // row. The caller stops after the first claimed slot, so the list holds at most one bean
        // per pass.
        if (activity == null) {
            return;
        }
        if (!newUserGiftList.isEmpty()) {
            popupShowing = true;
            return;
        }
        if (bean == null || !isShow) {
            return;
        }
        popupShowing = true;
        feeRemindList.add(bean);
    }

    /**
     * Parses the getIndex body into the map that updateSections reads, and writes side caches:
     * join and training-camp flags, challenges, user challenges, partner and school-session rows,
     * the ryt list and each session. An empty body returns an empty map, which clears every data
     * section. An exception part-way returns the keys parsed so far, and each missing key empties
     * its section.
     */
    private HashMap<String, Object> parsePracticeData(String text) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        JSONObject json;
        try {
            if (TextUtils.isEmpty(text)) {
                return stringObjectHashMap;
            }
            json = NBSJSONObjectInstrumentation.init(text);
            boolean isAlreadyJoin = json.optBoolean("isAlreadyJoin");
            UserManager.getInstance().setAlreadyJoin(isAlreadyJoin);
            boolean isPurchaseTrainingCamp = json.optBoolean("isPurchaseTrainingCamp");
            // Stored per user id, unlike the liquidation flag in handleLoginResponse.
            SpUtil.putUserBoolean(activity, "isPurchaseTrainingCamp", UserManager.getInstance().getUid(), isPurchaseTrainingCamp);
            //推荐内容
            stringObjectHashMap.put("recommendPlan", YogaPlanData.parseYogaPlanDataList(json.opt("recommendPlan")));

            JSONArray challengeListJSONArray = json.optJSONArray("challengeList");
            List<Challenge> challengeList = null;
            //我的挑战+我参加的挑战
            if (challengeListJSONArray != null) {
                challengeList = GsonUtil.parseJson(challengeListJSONArray.toString(), new TypeToken<List<Challenge>>() {
                }.getType());
                DataRepository.challenges().saveAll(challengeList);
                stringObjectHashMap.put("challengeList", challengeList);
            }
            //挑战列表为空时删除缓存数据
            if (challengeList == null || challengeList.isEmpty()) {
                // A missing challengeList array also clears the stored challenges, because
                // challengeList stays null in that case.
                DataRepository.challenges().clear();
            }

            // When the array is absent, neither the cache nor the map key is touched, so
            // buildChallengeSection shows only the saved challenges.
            JSONArray value = json.optJSONArray("userChallengeList");
            if (value != null) {
                List<UserMemberFreeTipResultBean.MemberFreeRemindBean> memberFreeRemindBeans =
                        GsonUtil.parseJson(value.toString(), new TypeToken<List<UserMemberFreeTipResultBean.MemberFreeRemindBean>>() {
                        }.getType());
                CacheStore.getInstance().put("tag_user_challenge", memberFreeRemindBeans);
                stringObjectHashMap.put("userChallengeList", memberFreeRemindBeans);
            }

            //用户课表相关内容
            UserScheduleData userScheduleData = DataRepository.schedules().get();
            // The schedule comes from the repository, not from this response, so this section
            // shows whatever schedule is stored locally.
            stringObjectHashMap.put("user_schedule_data", userScheduleData);

            //用户Partner课程(瑜伽结伴)
            JSONArray partner_list = json.optJSONArray("userPartnerList");
            // Only a present array replaces the stored rows and sets the key. An absent array
            // leaves the old rows in the database but empties the section for this load.
            if (partner_list != null) {
                List<Partner> partnerList = GsonUtil.parseJson(partner_list.toString(), new TypeToken<List<Partner>>() {
                }.getType());
                partnerDao.savePartners(partnerList, 1);
                stringObjectHashMap.put("userPartnerList", partnerList);
            }

            //用户結伴课(一对二課)
            JSONArray o2_list = json.optJSONArray("userO2PartnerList");
            if (o2_list != null) {
                List<SchoolSession> list = GsonUtil.parseJson(o2_list.toString(), new TypeToken<List<SchoolSession>>() {
                }.getType());
                schoolSessionDao.saveSchoolSessions(list, "1");
                stringObjectHashMap.put("userO2PartnerList", list);
            }

            //瑜伽培训机构推荐
            JSONArray rytArray = json.optJSONArray("ryt_list");
            if (rytArray != null) {
                List<YogaSchoolDetailResultBean> rytList = GsonUtil.parseJson(rytArray.toString(), new TypeToken<List<YogaSchoolDetailResultBean>>() {
                }.getType());
                CacheStore.getInstance().put("ryt_list", rytList);
                stringObjectHashMap.put("ryt_list", rytList);
            }
            //KOL
            List<YogaPlanData> kolList = YogaPlanData.parseYogaPlanDataList(json.opt("kolList"));
            stringObjectHashMap.put("kolList", kolList);
            //精选课程
            List<YogaPlanData> optionCourse = YogaPlanData.parseYogaPlanDataList(json.opt("optionCourse"));
            stringObjectHashMap.put("optionCourse", optionCourse);
            //总的当前正在进行的已经结束的课程
            List<YogaPlanData> programList = YogaPlanData.parseYogaPlanDataList(json.opt("programList"));
            stringObjectHashMap.put("programList", programList);
            //其它练习
            ArrayList<Session> sessionList = new ArrayList<>();
            // Each JSON entry becomes a Session field by field; entries that are not objects are
            // skipped.
            JSONArray sessionArray = json.optJSONArray("sessionList");
            for (int i = 0; sessionArray != null && i < sessionArray.length(); i++) {
                JSONObject join = sessionArray.optJSONObject(i);
                if (join == null) {
                    continue;
                }
                Session iom = new Session();
                iom.sessionId = join.optInt("sessionId");
                iom.logo = join.optString("logo_cover");
                iom.title = join.optString("title");
                iom.level = join.optString("level");
                iom.isBuy = join.optInt("isBuy");
                iom.isVip = join.optInt("isVip");
                iom.tag = join.optInt("tag");
                iom.fans = join.optInt("fans");
                iom.downloads = join.optInt("downloads");
                iom.session_package = join.optString("package");
                iom.targetversion = join.optInt("vc");
                iom.categary = join.optString("categary");
                iom.goal = join.optInt("Goal");
                // The session type and action id are fixed for every parsed session.
                iom.sessionType = 0;
                iom.actionId = "";
                iom.session_status = join.optInt("status");
                iom.mLevelId = join.optInt("level_id");
                // Goal is wrapped in commas, so a Goal of 3 is stored as ,3, and an absent Goal as
                // ,,.
                iom.mGoal = new StringBuilder().append(",").append(join.optString("Goal")).append(",").toString();
                iom.mContentType = join.optInt("content_type");

                // Joins the play_time_id values with commas and trims the trailing one: [2, 5]
                // gives 2,5, and a missing array gives an empty string.
                JSONArray playTimeArray = join.optJSONArray("play_time_id");
                String playTimeId = "";
                for (int j = 0; playTimeArray != null && j < playTimeArray.length(); j++) {
                    playTimeId += playTimeArray.optInt(j) + ",";
                }
                if (playTimeId.length() > 0) {
                    playTimeId = playTimeId.substring(0, playTimeId.lastIndexOf(","));
                }
                iom.playtimeid = playTimeId;
                JSONArray intensityArray = join.optJSONArray("intensity");
                String intensitysJson = intensityArray == null ? null : intensityArray.toString();

                // The typed intensity list comes from the converter applied to the raw array text,
                // which is null when the array is absent; the loop below builds the flat strings
                // separately.
                List<Session.Intensity> intensityList = IntensityConverter.fromJson(intensitysJson);

                // Durations and names are joined in parallel and the last comma is dropped; for
                // example, two entries with durations 10 and 20 give 10,20. Non-object entries are
                // skipped in both strings.
                StringBuilder intensityStr = new StringBuilder();
                StringBuilder nameStr = new StringBuilder();
                for (int j = 0; intensityArray != null && j < intensityArray.length(); j++) {
                    JSONObject jInt = intensityArray.optJSONObject(j);
                    if (jInt == null) {
                        continue;
                    }
                    int d = jInt.optInt("duration");
                    String n = jInt.optString("name");
                    intensityStr.append(d).append(",");
                    nameStr.append(n).append(",");
                }
                if (intensityStr.length() > 0) {
                    intensityStr = intensityStr.deleteCharAt(intensityStr.length() - 1);
                }
                String intensitys = intensityStr.toString();
                if (nameStr.length() > 0) {
                    nameStr = nameStr.deleteCharAt(nameStr.length() - 1);
                }
                String namestring = nameStr.toString();
                iom.intensity = intensityList;
                iom.intensitys = intensitys;
                iom.sessionPlayDesc = namestring;

                // Tags are concatenated with no separator: [a, b] gives ab.
                JSONArray tagArray = join.optJSONArray("tags");
                String tags = "";
                for (int ij = 0; tagArray != null && ij < tagArray.length(); ij++) {
                    tags += tagArray.optString(ij);
                }

                iom.setTags(tags);
                // The position is the 1-based array index and counts skipped entries, so if entry
                // 0 is not an object, the first stored session gets position 2.
                iom.join_position = i + 1;

                iom.mMemberLevel = join.optInt("member_level");
                iom.mMemberLevelLow = join.optInt("member_level_low");
                // Member-level arrays are joined the same way as play times: comma-separated, with
                // the trailing comma trimmed.
                JSONArray levelArray = join.optJSONArray("member_level_array");
                String level_array = "";
                for (int ij = 0; levelArray != null && ij < levelArray.length(); ij++) {
                    level_array += levelArray.optString(ij) + ",";
                }
                if (level_array.length() > 0) {
                    level_array = level_array.substring(0, level_array.lastIndexOf(","));
                }
                JSONArray levelfreeArray = join.optJSONArray("member_level_free");
                String level_free = "";
                for (int ij = 0; levelfreeArray != null && ij < levelfreeArray.length(); ij++) {
                    level_free += levelfreeArray.optString(ij) + ",";
                }
                if (level_free.length() > 0) {
                    level_free = level_free.substring(0, level_free.lastIndexOf(","));
                }
                iom.member_level_array = level_array;
                iom.member_level_free = level_free;

                iom.practice_times = join.optInt("practice_times");
                iom.free_limit = join.optInt("free_limit");
                iom.free_limit_start_time = join.optInt("free_limit_start_time");
                iom.free_limit_end_time = join.optInt("free_limit_end_time");

                iom.isControl = join.optInt("isControl");
                sessionList.add(iom);
                //保存session
                SessionManager.getInstance().saveSession(iom);
            }
            //其它练习
            stringObjectHashMap.put("sessionList", sessionList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringObjectHashMap;
    }

    /**
     * Applies the login response and loads the page, then records a success event labelled by the
     * stored login type.
     */
    @Override
    public void onLoginSuccess(String result, HttpParams params) {
        handleLoginResponse(result, params);
        trackLoginResult(0, "" + UserManager.getInstance().getLoginType());
    }

    /**
     * A failed login still loads the page, then records a failure event.
     */
    @Override
    public void onLoginFailure(ApiException e, HttpParams params) {
        loadPageData();
        trackLoginResult(1, "" + UserManager.getInstance().getLoginType());
    }

    /**
     * Applies a login response. content_type 2 marks the account as logged out locally and shows a
     * dialog whose message names the account. Every non-empty response is then parsed as the
     * current User and may open the liquidation screen. The method always ends in loadPageData,
     * even after a parse exception.
     */
    private void handleLoginResponse(String result, HttpParams params) {
        try {
            if (activity != null && !TextUtils.isEmpty(result)) {
                JSONObject json = NBSJSONObjectInstrumentation.init(result);
                int content_type = json.optInt("content_type");
                if (content_type == 2) {
                    try {
                        LoginUtil.setLoggedIn(false);
                        JSONObject jsonContentInfo = json.optJSONObject("content_info");
                        if (jsonContentInfo != null) {
                            String content = jsonContentInfo.optString("content");
                            // An empty server message falls back to a string resource.
                            if (TextUtils.isEmpty(content)) {
                                content = activity.getString(R.string.cn_phone_logout);
                            }
                            JSONObject userInfo = json.optJSONObject("user_info");
                            if (userInfo != null) {
                                String nickname = userInfo.optString("nickname");
                                int memberLevel = userInfo.optInt("member_level");
                                // The span covers the three-character prefix plus the nickname: a
                                // nickname of abc gives a span from 0 to 6 over 帐号:abc, and the
                                // message after it stays uncoloured.
                                String str = "帐号:" + nickname + content;
                                SpannableStringBuilder style = new SpannableStringBuilder(str);
                                int colorSpan = activity.getResources().getColor(R.color.yoga_base_color);
                                style.setSpan(new ForegroundColorSpan(colorSpan), 0, nickname.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                YogaCommonDialog dialog;
                                // Below member level 4 the dialog offers to log in again or open
                                // the purchase page. At 4 and above it offers only to log in
                                // again. Each button and the close action send a labelled event.
                                if (memberLevel < 4) {//提示购买超级会员
                                    dialog = new YogaCommonDialog.Builder(activity)
                                            .setCancelable(true)
                                            .setContent(style)
                                            .setLeftText(activity.getString(R.string.cn_login_again))
                                            .setOnLeftClickListener(new YogaCommonDialog.OnLeftClickListener() {
                                                @Override
                                                public void onClick() {
                                                    if (activity == null) {
                                                        return;
                                                    }
                                                    StatTracker.onLabelEvent(activity, "nonevip_multidevicepop_show", "login");
                                                    activity.startActivity(LoginActivity.createIntent(activity));
                                                }
                                            })
                                            .setRightText(activity.getString(R.string.buy_super_vip))
                                            .setOnRightClickListener(new YogaCommonDialog.OnRightClickListener() {
                                                @Override
                                                public void onClick() {
                                                    if (activity == null) {
                                                        return;
                                                    }
                                                    CourseLauncher.launch(activity, 31, 0, 0, false, 1, false);
                                                }
                                            })
                                            .setOnCloseListener(new YogaCommonDialog.OnCloseListener() {
                                                @Override
                                                public void onClose() {
                                                    if (activity == null) {
                                                        return;
                                                    }
                                                    StatTracker.onLabelEvent(activity, "nonevip_multidevicepop_show", "close");
                                                }
                                            })
                                            .build();
                                } else {
                                    //提示重新登陆
                                    dialog = new YogaCommonDialog.Builder(activity)
                                            .setCancelable(true)
                                            .setButtonCount(1)
                                            .setSingleText(activity.getString(R.string.cn_login_again))
                                            .setOnSingleClickListener(new YogaCommonDialog.OnSingleClickListener() {
                                                @Override
                                                public void onSingleClick() {
                                                    if (activity == null) {
                                                        return;
                                                    }
                                                    StatTracker.onLabelEvent(activity, "advancedvip_multidevicepop_show", "login");
                                                    activity.startActivity(LoginActivity.createIntent(activity));
                                                }
                                            })
                                            .setOnCloseListener(new YogaCommonDialog.OnCloseListener() {
                                                @Override
                                                public void onClose() {
                                                    if (activity == null) {
                                                        return;
                                                    }
                                                    StatTracker.onLabelEvent(activity, "advancedvip_multidevicepop_show", "close");
                                                }
                                            })
                                            .setContent(style)
                                            .build();
                                }

                                if (dialog != null) {
                                    dialog.show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Also runs for content_type 2, after the dialog, so the user object is replaced
                // from the same body.
                User user = GsonUtil.parseJson(result, User.class);
                UserManager.setUser(user);
                // The shown flag is stored without a user id, so once it is set no later login
                // opens the liquidation screen again.
                if (UserManager.getInstance().hasLiquidationFlag()) {
                    boolean isShowLiquidation = SpUtil.getBoolean(activity, "is_show_liquidation", false);
                    if (!isShowLiquidation) {
                        //记录弹框展示
                        SpUtil.putBoolean(activity, "is_show_liquidation", true);
                        Intent intent = new Intent(activity, LiquidationActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadPageData();
    }

    /**
     * 完成加载
     */
    private void finishLoading() {
        // Stops the refresh spinner, hides the overlay and pushes the sections; with no activity
        // or views it does nothing.
        if (activity == null) {
            return;
        }
        if (refreshLayout == null || loadingView == null) {
            return;
        }
        refreshLayout.finishRefresh();
        loadingView.hideLoading();
        refreshAdapter();
    }

    /**
     * 加载失败
     */
    private void finishLoadingWithError() {
        // Unlike finishLoading it pushes no data, so the previous sections stay in place.
        if (activity == null) {
            return;
        }
        if (refreshLayout == null || loadingView == null) {
            return;
        }
        refreshLayout.finishRefresh();
        loadingView.hideLoading();
        if (practiceAdapter == null || practiceAdapter.getItemCount() == 0) {
            loadingView.showError();
        }
    }

    /**
     * Copies the new map into dataMap, rebuilds each data section from it, and finally recomputes
     * the empty and bottom rows. That step must run last because it reads the list sizes the
     * builders just set. The tip, ranking and sync sections are not touched.
     */
    private void updateSections(HashMap values) {
        if (activity == null) {
            return;
        }
        dataMap.clear();
        dataMap.putAll(values);
        buildChallengeSection();
        buildEmptySection();
        buildRecommendSection();
        buildScheduleSection();
        buildPartnerSection();
        buildO2PartnerSection();
        buildRytSection();
        buildKolSection();
        buildOptionCourseSection();
        buildProgramSection();
        buildSessionSection();
        updateEmptyState();
    }

    //我的挑战和我参加的挑战
    private void buildChallengeSection() {
        // Merges saved challenges that the repository does not mark as deleted with user-challenge
        // beans that are enabled, have user_join_status above 1 and use type 3, 5 or 6. Collapsed,
        // five merged items give a header, two items and footer 0, four rows in all; expanded,
        // they give the header plus five items.
        challengeList.clear();
        List<Object> challenge = new ArrayList<>();
        if (dataMap.containsKey("challengeList")) {
            List<Challenge> challengeList;
            List<Challenge> needList;
            challengeList = (List<Challenge>) dataMap.get("challengeList");
            needList = new ArrayList<>();
            for (int i = 0; challengeList != null && i < challengeList.size(); i++) {
                Challenge bean = challengeList.get(i);
                if (bean == null) {
                    continue;
                }
                if (!DataRepository.challenges().isDeleted(bean)) {
                    needList.add(bean);
                }
            }
            challenge.addAll(needList);
        }
        if (dataMap.containsKey("userChallengeList")) {
            List<UserMemberFreeTipResultBean.MemberFreeRemindBean> userChallengeList;
            List<UserMemberFreeTipResultBean.MemberFreeRemindBean> needList;
            userChallengeList = (List<UserMemberFreeTipResultBean.MemberFreeRemindBean>) dataMap.get("userChallengeList");
            needList = new ArrayList<>();
            for (int i = 0; userChallengeList != null && i < userChallengeList.size(); i++) {
                UserMemberFreeTipResultBean.MemberFreeRemindBean bean = userChallengeList.get(i);
                if (bean == null) {
                    continue;
                }
                boolean isJoinShow = UserManager.getInstance().isChallengeReminderEnabled(bean.use_type, bean.product_id)
                        && bean.user_join_status > 1 && (bean.use_type == 3 || bean.use_type == 5 || bean.use_type == 6);
                if (isJoinShow) {
                    needList.add(bean);
                }
            }
            challenge.addAll(needList);
        }

        if (challenge.size() > 0) {
            challengeList.add(new MyPracticeBean.DividerHeader(activity.getString(R.string.my_practice_challenge_and_joined_text)));
            if (isSectionLoaded(0)) {
                // 如果sectionLoaded[0]为true（从上拉加载点击MORE），则显示所有data
                challengeList.addAll(challenge);
            } else {
                if (challenge.size() > 2) {
                    challengeList.addAll(challenge.subList(0, 2));
                    challengeList.add(new MyPracticeBean.DividerFooter(0));
                } else {
                    challengeList.addAll(challenge);
                }
            }
        }
    }

    //推荐课程
    private void buildRecommendSection() {
        // Flags every plan as coming from recommendation and shows them all under one header, with
        // no collapsing; only the getIndex map carries this key.
        recommendPlanList.clear();
        if (!dataMap.containsKey("recommendPlan")) {
            return;
        }
        List<YogaPlanData> recommendPlan = (List<YogaPlanData>) dataMap.get("recommendPlan");
        if (recommendPlan == null || recommendPlan.size() == 0) {
            return;
        }
        for (int j = 0; j < recommendPlan.size(); j++) {
            YogaPlanData bean = recommendPlan.get(j);
            bean.mIsFromRecommend = true;
        }

        recommendPlanList.add(new MyPracticeBean.DividerHeader(activity.getString(R.string.cn_session_reccomend_title_text)));
        recommendPlanList.addAll(recommendPlan);
    }

    //用户课表
    private void buildScheduleSection() {
        // Shows a header plus the whole schedule object only when history_schedule is 1 and the
        // first session has a positive id. That branch also asks CreateProgramManager to refresh,
        // even when the section ends up empty.
        scheduleList.clear();

        if (!dataMap.containsKey("user_schedule_data")) {
            return;
        }
        UserScheduleData user_schedule_data = (UserScheduleData) dataMap.get("user_schedule_data");
        if (user_schedule_data == null) {
            return;
        }

        UserScheduleData.UserScheduleDataResult result = user_schedule_data.result;
        if (result == null) {
            handleNoSchedule(user_schedule_data);
            return;
        }

        switch (result.history_schedule) {
            case 0:
                handleNoSchedule(user_schedule_data);
                break;
            case 1:
                CreateProgramManager.getInstance().refreshSchedule();
                List<UserScheduleData.UserScheduleSession> scheduleSessions = result.sessions;
                if (scheduleSessions == null || scheduleSessions.size() == 0) {
                    return;
                }

                UserScheduleData.UserScheduleSession scheduleSession = scheduleSessions.get(0);
                if (scheduleSession == null || scheduleSession.id <= 0) {
                    return;
                }

                scheduleList.add(new MyPracticeBean.DividerHeader(activity.getString(R.string.my_practice_user_schedule_text)));
                scheduleList.add(user_schedule_data);
                break;
            default:
                handleNoSchedule(user_schedule_data);
                break;
        }
    }

    private void handleNoSchedule(UserScheduleData userScheduleData) {

    }

    //我的结伴
    private void buildPartnerSection() {
        // Partners are shown in full under a header, with no collapse footer.
        partnerList.clear();
        if (!dataMap.containsKey("userPartnerList")) {
            return;
        }
        List<Partner> userPartnerList = (List<Partner>) dataMap.get("userPartnerList");
        if (userPartnerList == null || userPartnerList.size() == 0) {
            return;
        }
        partnerList.add(new MyPracticeBean.DividerHeader(activity.getString(R.string.my_practice_partner_text)));
        partnerList.addAll(userPartnerList);
    }

    //我的结伴课 userO2PartnerList
    private void buildO2PartnerSection() {
        // With more than two sessions the section collapses to a header, two rows and footer 1, so
        // three sessions give four rows; the expansion index is 1.
        o2PartnerList.clear();
        if (!dataMap.containsKey("userO2PartnerList")) {
            return;
        }
        List<SchoolSession> o2_list = (List<SchoolSession>) dataMap.get("userO2PartnerList");
        if (o2_list == null || o2_list.size() == 0) {
            return;
        }
        o2PartnerList.add(new MyPracticeBean.DividerHeader(activity.getString(R.string.my_practice_o2_partner_text)));
        if (isSectionLoaded(1)) {
            // 如果sectionLoaded[1]为true（从上拉加载点击MORE），则显示所有data
            o2PartnerList.addAll(o2_list);
        } else {
            //数据小于等于2条的时候显示所有数据，否则显示前两条
            if (o2_list.size() > 2) {
                o2PartnerList.addAll(o2_list.subList(0, 2));
                o2PartnerList.add(new MyPracticeBean.DividerFooter(1));
            } else {
                o2PartnerList.addAll(o2_list);
            }
        }
    }

    //瑜伽培训机构
    private void buildRytSection() {
        // Same collapse rule, with expansion and footer index 6.
        rytList.clear();
        if (!dataMap.containsKey("ryt_list")) {
            return;
        }
        List<YogaSchoolDetailResultBean> ryt_list = (List<YogaSchoolDetailResultBean>) dataMap.get("ryt_list");
        if (ryt_list == null || ryt_list.size() == 0) {
            return;
        }
        rytList.add(new MyPracticeBean.DividerHeader(activity.getString(R.string.dicover_underline_train_text)));
        if (isSectionLoaded(6)) {
            // 如果sectionLoaded[6]为true（从上拉加载点击MORE），则显示所有data
            rytList.addAll(ryt_list);
        } else {
            //数据小于等于2条的时候显示所有数据，否则显示前两条
            if (ryt_list.size() > 2) {
                rytList.addAll(ryt_list.subList(0, 2));
                rytList.add(new MyPracticeBean.DividerFooter(6));
            } else {
                rytList.addAll(ryt_list);
            }
        }
    }

    //精选KOL
    private void buildKolSection() {
        // The local list shadows the field, so writes to the field go through this.kolList; the
        // expansion and footer index is 2.
        kolList.clear();
        if (!dataMap.containsKey("kolList")) {
            return;
        }
        List<YogaPlanData> kolList = (List<YogaPlanData>) dataMap.get("kolList");
        if (kolList == null || kolList.size() == 0) {
            return;
        }
        this.kolList.add(new MyPracticeBean.DividerHeader(activity.getString(R.string.teaching_kol)));
        if (isSectionLoaded(2)) {
            // 如果sectionLoaded[2]为true（从上拉加载点击MORE），则显示所有data
            this.kolList.addAll(kolList);
        } else {
            //数据小于等于2条的时候显示所有数据，否则显示前两条
            if (kolList.size() > 2) {
                this.kolList.addAll(kolList.subList(0, 2));
                this.kolList.add(new MyPracticeBean.DividerFooter(2));
            } else {
                this.kolList.addAll(kolList);
            }
        }
    }

    //组队课程
    private void buildOptionCourseSection() {
        // Expansion and footer index 3; the collapse rule matches the other sections.
        optionCourseList.clear();
        if (!dataMap.containsKey("optionCourse")) {
            return;
        }
        List<YogaPlanData> optionCourse = (List<YogaPlanData>) dataMap.get("optionCourse");
        if (optionCourse == null || optionCourse.size() == 0) {
            return;
        }
        optionCourseList.add(new MyPracticeBean.DividerHeader(activity.getString(R.string.elective_course)));
        if (isSectionLoaded(3)) {
            // 如果sectionLoaded[3]为true（从上拉加载点击MORE），则显示所有data
            optionCourseList.addAll(optionCourse);
        } else {
            //数据小于等于2条的时候显示所有数据，否则显示前两条
            if (optionCourse.size() > 2) {
                optionCourseList.addAll(optionCourse.subList(0, 2));
                optionCourseList.add(new MyPracticeBean.DividerFooter(3));
            } else {
                optionCourseList.addAll(optionCourse);
            }
        }
    }

    /**
     * As in buildKolSection, the local name shadows the field; the expansion and footer index is
     * 4.
     */
    private void buildProgramSection() {
        programList.clear();
        if (!dataMap.containsKey("programList")) {
            return;
        }
        List<YogaPlanData> programList = (List<YogaPlanData>) dataMap.get("programList");
        if (programList == null || programList.size() == 0) {
            return;
        }
        this.programList.add(new MyPracticeBean.DividerHeader(activity.getString(R.string.plan_detail_list_text)));
        if (isSectionLoaded(4)) {
            // 如果sectionLoaded[4]为true（从上拉加载点击MORE），则显示所有data
            this.programList.addAll(programList);
        } else {
            //数据小于等于2条的时候显示所有数据，否则显示前两条
            if (programList.size() > 2) {
                this.programList.addAll(programList.subList(0, 2));
                this.programList.add(new MyPracticeBean.DividerFooter(4));
            } else {
                this.programList.addAll(programList);
            }
        }
    }

    //其它练习
    private void buildSessionSection() {
        // Expansion and footer index 5; the header is added only when at least one session exists.
        sessionList.clear();
        if (!dataMap.containsKey("sessionList")) {
            return;
        }
        List<Session> curSession = (List<Session>) dataMap.get("sessionList");
        if (curSession == null || curSession.size() == 0) {
            return;
        }
        sessionList.add(new MyPracticeBean.DividerHeader(activity.getString(R.string.course_default_text)));
        if (isSectionLoaded(5)) {
            // 如果sectionLoaded[5]为true（从上拉加载点击MORE），则显示所有data
            sessionList.addAll(curSession);
        } else {
            //数据小于等于2条的时候显示所有数据，否则显示前两条
            if (curSession.size() > 2) {
                sessionList.addAll(curSession.subList(0, 2));
                sessionList.add(new MyPracticeBean.DividerFooter(5));
            } else {
                sessionList.addAll(curSession);
            }
        }
    }

    private void buildEmptySection() {
    }

    /**
     * Adds the default row when all eleven content sections listed are empty; the sync, ranking,
     * gift and tip sections are ignored. Adds the bottom row whenever the schedule section is
     * empty. Both lists are rebuilt from scratch on each call.
     */
    private void updateEmptyState() {
        defaultList.clear();
        bottomList.clear();
        if (challengeList.size() == 0 && recommendPlanList.size() == 0 && otherList.size() == 0
                && scheduleList.size() == 0 && partnerList.size() == 0 && o2PartnerList.size() == 0
                && rytList.size() == 0 && kolList.size() == 0 && optionCourseList.size() == 0
                && programList.size() == 0 && sessionList.size() == 0) {
            defaultList.add(new MyPracticeBean.Default());
        }
        if (scheduleList.size() == 0) {
            bottomList.add(new MyPracticeBean.Bottom());
        }
    }

    /**
     * 同步数据
     */
    private void loadSyncCache(int actionType) {
        // Rereads the pending-upload table on an IO thread. A non-empty table yields a sync row
        // carrying its size; for example, three rows give Sync(3). Mode 0 only redraws. Mode 1,
        // after an upload succeeds, starts another upload while rows remain and shows the success
        // toast once the table is empty. Mode 2, after a failure with rows remaining, shows the
        // failure toast and clears the adapter's uploading flag.
        if (activity == null) {
            return;
        }
        // Cleared before the asynchronous read, so a redraw in between omits the sync row until
        // the read finishes.
        syncList.clear();
        Observable.create((ObservableEmitter<List<UnifyUploadBean>> emitter) -> {
            List<UnifyUploadBean> data = YogaDatabase.getInstance().unifyUploadDao().getAll();
            if (data != null) {
                emitter.onNext(data);
            } else {
                emitter.onNext(new ArrayList<>());
            }
        }).subscribeOn(Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()
        ).subscribe((List<UnifyUploadBean> list) -> {
            if (list != null && list.size() > 0) {
                syncList.add(new MyPracticeBean.Sync(list.size()));
                if (actionType == 0) {
                    //加载缓存数据
                    refreshAdapter();
                } else if (actionType == 1) {
                    // The chained upload reports back through onUploadSuccess or onUploadFailure,
                    // each of which rereads the table here.
                    SyncUploadHelper.uploadCache(this);
                } else if (actionType == 2) {
                    //缓存上传失败
                    AppUtil.showToast(R.string.start_sync_project_cache_failed_text);
                    if (practiceAdapter != null) {
                        practiceAdapter.setCacheUploading(false);
                    }
                    refreshAdapter();
                }
            } else {
                //没有同步缓存数据||缓存上传成功
                if (actionType == 0) {
                    //加载缓存数据
                } else if (actionType == 1) {
                    StatTracker.onEvent(activity, "myexercise_dataunupload_uploadsuccess");
                    AppUtil.showToast(R.string.start_sync_project_cache_success_text);
                }
                refreshAdapter();
            }
        }, (Throwable throwable) -> throwable.printStackTrace()
        ).isDisposed();
    }

    /**
     * Each upload result rereads the table: success in mode 1, failure in mode 2.
     */
    @Override
    public void onUploadSuccess(UnifyUploadBean unifyUploadBean) {
        loadSyncCache(1);
    }

    @Override
    public void onUploadFailure(UnifyUploadBean unifyUploadBean) {
        loadSyncCache(2);
    }

    /**
     * Maps login type codes 1, 3, 4 and 5 to channel labels and sends login_success for type 0 or
     * login_failure for type 1; any other code, or an empty string, sends nothing.
     */
    private void trackLoginResult(int type, String type_name) {
        if (TextUtils.isEmpty(type_name)) {
            return;
        }
        if (type_name.equals("1")) {
            if (type == 0) {
                StatTracker.onLabelEvent(Yoga.getInstance(), "login_success", "phone");
            } else if (type == 1) {
                StatTracker.onLabelEvent(Yoga.getInstance(), "login_failure", "phone");
            }
        } else if (type_name.equals("3")) {
            if (type == 0) {
                StatTracker.onLabelEvent(Yoga.getInstance(), "login_success", "qq");
            } else if (type == 1) {
                StatTracker.onLabelEvent(Yoga.getInstance(), "login_failure", "qq");
            }
        } else if (type_name.equals("4")) {
            if (type == 0) {
                StatTracker.onLabelEvent(Yoga.getInstance(), "login_success", "weibo");
            } else if (type == 1) {
                StatTracker.onLabelEvent(Yoga.getInstance(), "login_failure", "weibo");
            }
        } else if (type_name.equals("5")) {
            if (type == 0) {
                StatTracker.onLabelEvent(Yoga.getInstance(), "login_success", "wechat");
            } else if (type == 1) {
                StatTracker.onLabelEvent(Yoga.getInstance(), "login_failure", "wechat");
            }
        }
    }

    private static void logError(Throwable e) throws Exception {

    }

    /**
     * 展示续费view
     */
    public void showFeeReminder(final UserMemberFreeTipResultBean.MemberFreeRemindBean remindBean) {
        // Opens the text renew bar with the bean's link_title and a slide-in animation, then binds
        // the buy and close actions to this bean. Buy requires a logged-in user and opens the
        // bean's link through the adapter, with extra operation tracking for code 2. Close sends
        // events, stores the reminder as disabled for codes 2, 1 and 4 through the matching
        // UserManager setter, then calls hideRenewView; code 100 stores nothing.
        if (activity == null || renewLayout == null || remindBean == null) {
            return;
        }
        if (practiceAdapter == null) {
            return;
        }
        renewLayout.setVisibility(View.VISIBLE);
        renewText.setText(remindBean.link_title);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_translate_4);
        renewLayout.startAnimation(animation);
        ClickBinder.bind(buyText).setAction(new ClickBinder.Action() {
            @Override
            public void accept(Object o) throws Exception {
                onBuyClick((View) o);
            }

            public void onBuyClick(View v) {
                if (activity == null
                        || !UserManager.getInstance().checkLogin(activity)) {
                    return;
                }

                switch (remindBean.use_type) {
                    case 2:
                        break;
                    case 1:
                        StatTracker.onLabelEvent(activity, "myexercise_feereminder_popup_buy", "" + remindBean.pass_days);
                        break;
                    case 4:
                        StatTracker.onLabelEvent(activity, "myexercise_advancedfeereminder_popup_buy", "" + remindBean.pass_days);
                        break;
                    case 100:
                        break;
                }
                if (remindBean.use_type == 2) {
                    AnalyticsUtil.trackOperation("7", 0, remindBean.id + "", 0, "click_operation_banner");
                    StatTracker.onOperationEvent(activity, "7", 0, remindBean.id + "", 0, "click_operation_banner");
                    practiceAdapter.jumpToLink(remindBean.link_type, remindBean.link_title, remindBean.link_content, remindBean.link_content, 14);
                } else {
                    practiceAdapter.jumpToLink(remindBean.link_type, remindBean.link_title, remindBean.link_content, remindBean.link_content, 42);
                }
            }
        });
        ClickBinder.bind(renewCancelIcon).setAction(new ClickBinder.Action() {
            @Override
            public void accept(Object o) throws Exception {
                onCloseClick((View) o);
            }

            public void onCloseClick(View v) {
                if (activity == null) {
                    return;
                }
                StatTracker.onOperationEvent(activity, "7", 0, remindBean.id + "", 0, "close_operation_banner");
                switch (remindBean.use_type) {
                    case 2:
                        StatTracker.onLabelEvent(activity, "newuser_feereminder_popup_close", "" + remindBean.pass_days);
                        UserManager.getInstance().setNewUserReminderEnabled(remindBean.use_type, remindBean.id, false);
                        break;
                    case 1:
                        StatTracker.onLabelEvent(activity, "myexercise_feereminder_popup_close", "" + remindBean.pass_days);
                        UserManager.getInstance().setFeeReminderEnabled(remindBean.use_type, remindBean.id, false);
                        break;
                    case 4:
                        StatTracker.onLabelEvent(activity, "myexercise_advancedfeereminder_popup_close", "" + remindBean.pass_days);
                        UserManager.getInstance().setAdvancedFeeReminderEnabled(remindBean.use_type, remindBean.id, false);
                        break;
                    case 100:
                        break;
                }
                //隐藏view
                hideRenewView();
            }
        });
        // Show events are sent for codes 1 and 4 only, labelled with pass_days.
        switch (remindBean.use_type) {
            case 2:
                break;
            case 1:
                StatTracker.onLabelEvent(activity, "myexercise_feereminder_popup_show", "" + remindBean.pass_days);
                break;
            case 4:
                StatTracker.onLabelEvent(activity, "myexercise_advancedfeereminder_popup_show", "" + remindBean.pass_days);
                break;
            case 100:
                break;
        }
    }

    /**
     * Removes the first challenge-section row that matches the bean. Challenge rows match on
     * content, and when either content is empty the first Challenge row found is removed. Reminder
     * beans match on product_id. If only the header is left, the section is emptied. dataMap is
     * not changed, so the next updateSections rebuilds from its data again.
     */
    @Override
    public void removeItem(Object bean) {
        if (activity == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        for (int i = 0; i < challengeList.size(); i++) {
            Object iom = challengeList.get(i);
            if (iom == null) {
                continue;
            }
            if (bean instanceof Challenge && iom instanceof Challenge) {
                Challenge challenge = (Challenge) iom;
                if (TextUtils.isEmpty(((Challenge) bean).content) || TextUtils.isEmpty(challenge.content)) {
                    challengeList.remove(challenge);
                    if (challengeList.size() == 1) {
                        challengeList.clear();
                    }
                    break;
                }
                if (((Challenge) bean).content.equals(challenge.content)) {
                    challengeList.remove(challenge);
                    if (challengeList.size() == 1) {
                        challengeList.clear();
                    }
                    break;
                }
            } else if (bean instanceof UserMemberFreeTipResultBean.MemberFreeRemindBean && iom instanceof UserMemberFreeTipResultBean.MemberFreeRemindBean) {
                UserMemberFreeTipResultBean.MemberFreeRemindBean memberFreeRemindBean = (UserMemberFreeTipResultBean.MemberFreeRemindBean) iom;
                if (((UserMemberFreeTipResultBean.MemberFreeRemindBean) bean).product_id == memberFreeRemindBean.product_id) {
                    challengeList.remove(memberFreeRemindBean);
                    if (challengeList.size() == 1) {
                        challengeList.clear();
                    }
                    break;
                }
            }
        }
        updateEmptyState();
        refreshAdapter();
    }

    /**
     * Chooses the list by series type: 2 for KOL, 1 for program, 4 or 5 for option course. It then
     * removes the first plan with the same programId. Other types, or an empty list, return
     * without a redraw.
     */
    @Override
    public void removePlan(YogaPlanData vo) {
        if (activity == null) {
            return;
        }
        if (vo == null) {
            return;
        }
        List<Object> planList = null;
        switch (vo.getmSeriesType()) {
            case 2: {
                planList = kolList;
            }
            break;
            case 1: {
                planList = programList;
            }
            break;
            case 5:
            case 4: {
                planList = optionCourseList;
            }
            break;

        }
        if (planList == null || planList.isEmpty()) {
            return;
        }
        for (int i = 0; i < planList.size(); i++) {
            Object iom = planList.get(i);
            if (iom == null || !(iom instanceof YogaPlanData)) {
                continue;
            }
            YogaPlanData data = (YogaPlanData) iom;
            if (data.getProgramId() == vo.getProgramId()) {
                planList.remove(data);
                if (planList.size() == 1) {
                    planList.clear();
                }
                break;
            }
        }
        updateEmptyState();
        refreshAdapter();
    }

    /**
     * Removes the first Session row with the same sessionId and empties the section when only its
     * header remains; like the other removals, it edits only the displayed list.
     */
    @Override
    public void removeSession(Session session) {
        if (activity == null) {
            return;
        }
        if (session == null) {
            return;
        }
        for (int i = 0; i < sessionList.size(); i++) {
            Object iom = sessionList.get(i);
            if (iom == null || !(iom instanceof Session)) {
                continue;
            }
            Session iomS = (Session) iom;
            if (iomS.getSessionId() == session.getSessionId()) {
                sessionList.remove(iomS);
                if (sessionList.size() == 1) {
                    sessionList.clear();
                }
                break;
            }
        }
        updateEmptyState();
        refreshAdapter();
    }

    /**
     * Type numbers are indices into allSections, so 3, 4, 5 and 9 clear the unjoined-challenge,
     * banner, fee-remind and schedule lists. Only the schedule case recomputes the empty state,
     * which then adds the bottom row. Other numbers only redraw.
     */
    @Override
    public void clearSection(int type) {
        if (activity == null) {
            return;
        }
        switch (type) {
            case 3:
                unjoinedChallengeList.clear();
                break;
            case 4:
                bannerList.clear();
                break;
            case 5:
                feeRemindList.clear();
                break;
            case 9:
                scheduleList.clear();
                updateEmptyState();
                break;
        }
        refreshAdapter();
    }

    /**
     * 隐藏续费消息view
     */
    private void hideRenewView() {
        // Hides the renew bar only when canShowRenewTip is true, so during a pull-to-refresh or
        // retry pass the bar keeps its current visibility.
        if (renewLayout == null) {
            return;
        }
        if (canShowRenewTip) {
            renewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the same allSections list of section lists to the adapter on every call; the sections
     * change in place between calls.
     */
    private void refreshAdapter() {
        if (practiceAdapter != null) {
            practiceAdapter.setData(allSections);
        }
    }

    @Override
    public boolean isLoadingMore() {
        return loadingMore;
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * Marks the section as expanded for the rest of the fragment's life and rebuilds only that
     * section from dataMap. Valid indices are 0 to 6, matching the footer numbers: 0 challenge, 1
     * o2 partner, 2 KOL, 3 option course, 4 program, 5 sessions, 6 ryt. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public void loadSection(int sectionType) {
        sectionLoaded[sectionType] = true;
        switch (sectionType) {
            case 0:
                buildChallengeSection();
                break;
            case 1:
                buildO2PartnerSection();
                break;
            case 2:
                buildKolSection();
                break;
            case 3:
                buildOptionCourseSection();
                break;
            case 4:
                buildProgramSection();
                break;
            case 5:
                buildSessionSection();
                break;
            case 6:
                buildRytSection();
                break;
        }
        updateEmptyState();
        refreshAdapter();
    }

    /**
     * Reads the expansion flag; later rebuilds keep an expanded section in full.
     */
    public boolean isSectionLoaded(int sectionType) {
        return sectionLoaded[sectionType];
    }

    // 已展开或分区不超过3项时返回true
    @Override
    public boolean hasMore(int sectionType) {
        // A collapsed section holds a header, two items and a footer, four rows in all, so the
        // size test at 3 separates it from a short section. Two items give three rows and true;
        // three items give four rows and false.
        if (isSectionLoaded(sectionType)) {
            return true;
        }
        switch (sectionType) {
            case 0:
                if (challengeList.size() <= 3) {
                    return true;
                }
                break;
            case 1:
                if (o2PartnerList.size() <= 3) {
                    return true;
                }
                break;
            case 2:
                if (kolList.size() <= 3) {
                    return true;
                }
                break;
            case 3:
                if (optionCourseList.size() <= 3) {
                    return true;
                }
                break;
            case 4:
                if (programList.size() <= 3) {
                    return true;
                }
                break;
            case 5:
                if (sessionList.size() <= 3) {
                    return true;
                }
                break;
            case 6:
                if (rytList.size() <= 3) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Plays the gift fly-away animation. A bitmap of the gift row is drawn by an overlay in the
     * host's root layout, and the row is hidden and removed from both newUserGiftList and the
     * adapter's data. When the animation ends, the overlay is removed, the host shows the
     * collapsed gift, popupShowing is cleared and applyMemberFreeTips reruns, so a reminder that
     * the inline gift blocked can now take the slot.
     */
    @Override
    public void animateNewUserGift(View v, int position, UserMemberFreeTipResultBean.NewUserGift gift) {
        final PracticeActivity activity = (PracticeActivity) this.activity;
        if (activity == null || v == null || gift == null) {
            return;
        }
        // The overlay's vertical extent: the row's top plus the status bar height, with the
        // overlay tall enough to reach the row's bottom edge.
        int translateY = v.getTop() + TitleBarHelper.getStatusBarHeight(activity);
        v.setDrawingCacheEnabled(true);
        v.measure(v.getWidth(), v.getHeight());
        v.buildDrawingCache();
        Bitmap bm = Bitmap.createBitmap(v.getDrawingCache());
        final RelativeLayout container = activity.getRootLayout();
        final NewUserGiftAnimView newUserGiftAnim = new NewUserGiftAnimView(activity);
        int itemWidth = v.getWidth();
        int itemHeight = v.getHeight();
        Point point = new Point();
        // Animation target: the row width minus the dp_106 dimension across, and half the status
        // bar height down.
        point.set(
                (int) (itemWidth - getResources().getDimension(R.dimen.dp_106)),
                (TitleBarHelper.getStatusBarHeight(activity) / 2));
        newUserGiftAnim.init(bm, itemWidth, translateY + itemHeight, point);
        newUserGiftAnim.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, translateY + itemHeight));
        container.addView(newUserGiftAnim);
        v.setVisibility(View.GONE);
        newUserGiftList.remove(gift);
        // The adapter's own data must lose the gift before notifyItemRemoved(position); otherwise
        // RecyclerView sees an item count that disagrees with the removal.
        practiceAdapter.getDataList().remove(gift);
        practiceAdapter.notifyItemRemoved(position);
        newUserGiftAnim.playAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.removeView(newUserGiftAnim);
                activity.showCollapsedNewUserGift(gift);
                gift.collapse();
                popupShowing = false;
                applyMemberFreeTips();
            }
        });
    }
}
