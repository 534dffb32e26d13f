/*
 * Shows the user's practice list in a swipe-to-discard list: open challenges first, then joined
 * plans, then joined sessions. Its header carries practice totals, a sync strip, a schedule banner
 * and up to three promotional slots. Startup queues a read of locally stored data. onResume,
 * pull-to-refresh and net-error retry queue a login request; its reply, success or error, leads to
 * initProjTaskHandlerOther, which fetches the list, schedule, promotions and new-content notice.
 * Network callbacks parse off the UI and hand view work to postToUi. mDataList is owned here and
 * shared with the adapter, so every rebuild refills it and then calls updateAdapter.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.activity.PracticeActivity;
import com.rendalor.cn.activity.SelfControlFundActivity;
import com.rendalor.cn.activity.ShowAchievementActivity;
import com.rendalor.cn.activity.YogaSearchActivity;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenu;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenuCreator;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenuItem;
import com.rendalor.cn.components.widget.swipemenulistview.SwipeMenuListView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.session.data.SessionManageNew;
import com.rendalor.cn.model.bean.Challenge;
import com.rendalor.cn.model.bean.ProjectCacheBean;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.SessionNewNoticeBean;
import com.rendalor.cn.model.bean.UserMemberFreeTipBean;
import com.rendalor.cn.model.bean.UserScheduleData;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.teaching.PracticeSessionAndPlanAdapter;
import com.rendalor.cn.netrequest.GetAllCategoryPracticeTask;
import com.rendalor.cn.netrequest.GetMySessionAndPlanListTask;
import com.rendalor.cn.netrequest.GetSessionNewNoticeTask;
import com.rendalor.cn.netrequest.GetUserMemberFreeTipTask;
import com.rendalor.cn.netrequest.GetUserScheduleListTask;
import com.rendalor.cn.netrequest.JoinOrLeaveSessionTask;
import com.rendalor.cn.netrequest.PracticeUserLoginTask;
import com.rendalor.cn.netrequest.UploadLocationTask;
import com.rendalor.cn.netrequest.UploadPlansSessionFinishTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.rendalor.cn.widget.MembershipDueView;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One object serves as click handler for header and footer controls, as receiver of ProjectManager
 * upload callbacks for the pending-sync strip, as swipe-menu handler for discarding rows and as
 * pull-to-refresh listener. Most of these are registered in initListener; the sync-strip click and
 * the upload listener are registered in initSyncProjectCache, and only while uploads are pending.
 */
public class MySessionAndPlanFragment extends BaseFragment implements View.OnClickListener, ProjectManager.UploadCompletedListener, ProjectManager.UploadSyncCacheListener, SwipeMenuListView.OnMenuItemClickListener, OnRefreshListener {
    /**
     * Captured in onActivityCreated. Many methods and network callbacks check it and skip their
     * work when it is null, so nothing here touches views or starts screens before the fragment
     * has an activity.
     */
    private Activity mActivity;
    //ui
    private View mRootView;
    /**
     * Hosts the practice rows. Header and footer are added to it in initView, and the position
     * reported by its swipe menu is used as an index into mDataList in onMenuItemClick.
     */
    private SwipeMenuListView mSmlvPractice;
    /**
     * Inflated with no parent and added as a list header. It holds the totals, sync strip,
     * schedule banner, promotion frames, empty-state block and divider, which is why most lookups
     * in initView go through it.
     */
    private View mHeaderView;
    private LinearLayout mLLPersonal;
    private TextView mTvSignCount;
    private TextView mTvPracticeHour;
    private TextView mTvPracticeHourUnit;
    private TextView mTvPracticeMinute;
    private TextView mTvPracticeMinuteUnit;
    private TextView mTvCalories;
    /**
     * Strip that reports practice records still waiting to upload. It is shown or hidden by
     * initSyncProjectCache according to ProjectManager's pending cache list.
     */
    private LinearLayout mLLSyncProjectCache;
    private TextView mTvNeedUploadCount;
    private LinearLayout mLLClickSyncCache;
    private TextView mTvSyncCache;
    private TextView mTvSyncCacheArrow;
    private AVLoadingIndicatorView mAvSyncUploadLoading;
    private LayoutInflater mLayoutInflater;
    private View mFooterView;
    private TextView mTvAddPractice;
    private TextView mTvJoinOrReccomend;
    private ImageView mIvPracticeJoin;
    private ImageView mIvPracticeSearch;
    /**
     * New-content badge next to the plus button. It is visible only while ProjectManager's
     * session-notice flag is set; initIvPracticeViewShow applies that flag and the plus-button
     * click clears it.
     */
    private ImageView mIvPracticeNew;
    /**
     * Schedule banner frame. It shows either the default create-schedule image (no-cache view) or
     * the current schedule card (cached view), and its visibility decides whether the header
     * divider can appear.
     */
    private FrameLayout mFlUserSchedule;
    private SimpleDraweeView mSdvUserSchedule;
    private LinearLayout mLLDefaultUserSchedule;
    private ImageView mIvUserScheduleClose;
    private RelativeLayout mRLOwnUserSchedule;
    private TextView mTvScheduleTitle;
    private TextView mTvScheduleDay;
    private TextView mTvSchedulePart;
    private RelativeLayout mRlScheduleEnrolled;
    private ProgressBar mPbScheduleEnrolled;
    private TextView mTvScheduleEnrolled;
    /**
     * Create-schedule button, looked up in the footer rather than the header. It is shown whenever
     * the user has no active schedule or has finished all schedule sessions.
     */
    private FrameLayout mFlCreateUserSchedule;
    /**
     * Empty-state block in the header. It is shown only when mDataList is empty after a rebuild or
     * after the last row is discarded, and hidden again on net error so the error view stands
     * alone.
     */
    private LinearLayout mLLAddPractice;
    private TextView mTvAddSessionPractice;
    /**
     * Divider under the schedule banner. initViewHeaderDivider recomputes it after every change to
     * the banner or the promotion frames.
     */
    private View mViewHeaderDivider;
    /**
     * Loading and net-error overlay bound to the refresh layout. It is shown when the stored list
     * is empty and hidden by the list request's success or error path.
     */
    private YogaLoadingView mYogaLoadingView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Self-control-fund promotion slot. It is hidden at the start of each member-tip parse and may
     * be shown again by a use_type 3 item. The membership and banner slots yield to it while it is
     * visible.
     */
    private FrameLayout mFLSelfControlFund;
    private SimpleDraweeView mSDVSelfControlFund;
    private ImageView mIvSelfControlFundClose;
    /**
     * Membership reminder slot for use_type 1, 2 and 4. It shows either an image ad or the
     * MembershipDueView text, and is only filled while the fund slot is gone.
     */
    private FrameLayout mFLMembershipDue;
    private SimpleDraweeView mMembershipAd;
    private ImageView mMembershipAdClose;
    private MembershipDueView mMembershipDueView;
    /**
     * Generic banner slot for use_type 100. It is filled only while both the fund and membership
     * slots are gone.
     */
    private FrameLayout mFLBannerAd;
    private SimpleDraweeView mBannerAd;
    private ImageView mIvBannerClose;

    //data
    private ArrayList<Object> mDataList;
    /**
     * Created around mDataList in initListView and refreshed through updateAdapter after each
     * rebuild or removal. Its view types decide which rows get a discard menu.
     */
    private PracticeSessionAndPlanAdapter mPracticeSessionAndPlanAdapter;
    /**
     * Request code for the new-content list. When that screen returns, onActivityResult switches
     * the hosting PracticeActivity to its teaching tab.
     */
    private static int TAG_TO_SESSION_NEW_LIST_REQUESTCODE = 15;
    /**
     * Request code for a plan or session detail opened from the new-content notice. When it
     * returns, the new-content list is opened with code 15, so the chain goes detail, then list,
     * then teaching tab.
     */
    private static int TAG_TO_DETAIL_REQUESTCODE = 16;

    //task
    private GetMySessionAndPlanListTask mGetMySessionAndPlanListTask;
    private GetSessionNewNoticeTask mGetSessionNewNoticeTask;
    /**
     * Replaced on every login pass. Its listener sends success to parseLoginData and errors to
     * dealAfterLoginOperation, so the follow-on loads run either way.
     */
    private PracticeUserLoginTask mPracticeUserLoginTask;
    /**
     * Created at most once per fragment instance, because initProjTaskHandlerOther guards the
     * upload with mIsHadLoadLocation.
     */
    private UploadLocationTask mUploadLocationTask;
    /**
     * Full-catalogue request, also created at most once per instance under
     * mIsHadLoadAllSessionAndPlan. Its reply only rewrites the local session store and never
     * touches mDataList.
     */
    private GetAllCategoryPracticeTask mGetAllCategoryPracticeTask;
    private GetUserScheduleListTask mGetUserScheduleListTask;
    private GetUserMemberFreeTipTask mGetUserMemberFreeTipTask;

    //var
    private int mSelfControlFundWidth = 0;
    /**
     * Scratch height shared by the fund, membership and banner slots. Each of them recomputes
     * width and height just before use, so no value carries from one slot to another.
     */
    private int mSelfControlFundHeight = 0;
    /**
     * Account type read from MemberManager when the login request is queued. dealStatUpload uses
     * it to label success and failure stats, so the label reflects the account type before the
     * reply updates MemberManager.
     */
    private String mLoginAccountTypeStr = "";
    /**
     * Longitude and latitude from the last known location read in initLocation, or 0 when none was
     * available. They are read once and sent once by uploadLocation.
     */
    private double mLongitude = 0;
    private double mLatitude = 0;
    /**
     * Set on the first run of initProjTaskHandlerOther, so the location is uploaded once per
     * fragment instance no matter how often login repeats on resume or refresh.
     */
    private boolean mIsHadLoadLocation = false;
    /**
     * Set on the first run of initProjTaskHandlerOther, so the full session catalogue is fetched
     * and stored once per fragment instance.
     */
    private boolean mIsHadLoadAllSessionAndPlan = false;
    /**
     * Shared parser for the member-tip, notice and schedule responses; the challenge list builds
     * its own Gson with a TypeToken.
     */
    private Gson mGson = new Gson();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. Child lookups wait for initView, which also
        // needs the activity.
        mRootView = inflater.inflate(R.layout.cn_my_sesion_plan_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity must be captured before the three init calls, since each of them checks
        // mActivity and initView inflates header and footer from it.
        mActivity = getActivity();
        // Order matters: initView must find the views before initData fills the list, and
        // initListener attaches handlers to those views without null checks, assuming initView ran
        // with a non-null root and activity.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        if (mRootView != null && mActivity != null) {
            mSmartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.srl_sesion_plan);
            // Only pull-down refresh is used; it calls onRefresh, and the indicator is stopped by
            // the list request's success, parse-failure or error path.
            mSmartRefreshLayout.setEnableLoadmore(false);
            mSmlvPractice = (SwipeMenuListView) mRootView.findViewById(R.id.smlv_practice);
            // Overlay subclass whose retry handler restarts loading after a net error.
            mYogaLoadingView = new YogaLoadingView(mRootView,R.id.srl_sesion_plan) {
                @Override
                public boolean onNetErrorRetry() {
                    // Acts only when the base class accepts the retry, and reports the retry as
                    // handled in every case.
                    if (super.onNetErrorRetry()) {
                        if (MySessionAndPlanFragment.this.mYogaLoadingView != null) {
                            MySessionAndPlanFragment.this.mYogaLoadingView.showLoading();
                            // Retry queues only the login pass; the list, schedule, promotion and
                            // notice requests follow from dealAfterLoginOperation whether login
                            // succeeds or not.
                            initProjTaskHandlerLogin(false, true);
                        }
                    }
                    return true;
                }
            };
            mLayoutInflater = LayoutInflater.from(mActivity);
            // Header and footer are inflated with a null parent because the ListView owns them
            // once addHeaderView and addFooterView run.
            mHeaderView = mLayoutInflater.inflate(R.layout.cn_personal_achievement_layout, null);
            mFooterView = mLayoutInflater.inflate(R.layout.cn_personal_add_practice_layout, null);
            // Header and footer are added here, before initListView sets the adapter; older
            // ListView versions refuse addHeaderView once an adapter is set.
            mSmlvPractice.addHeaderView(mHeaderView);
            mSmlvPractice.addFooterView(mFooterView);
            mLLPersonal = mHeaderView.findViewById(R.id.ll_personal);
            mTvSignCount = mHeaderView.findViewById(R.id.tv_sign_count);
            mTvPracticeHour = mHeaderView.findViewById(R.id.tv_practice_hour);
            mTvPracticeHourUnit = mHeaderView.findViewById(R.id.tv_practice_hour_unit);
            mTvPracticeMinute = mHeaderView.findViewById(R.id.tv_practice_minute);
            mTvPracticeMinuteUnit = mHeaderView.findViewById(R.id.tv_practice_minute_unit);
            mTvCalories = mHeaderView.findViewById(R.id.tv_calories);
            mLLSyncProjectCache = mHeaderView.findViewById(R.id.ll_sync_project_cache);
            mTvNeedUploadCount = mHeaderView.findViewById(R.id.tv_need_upload_count);
            mLLClickSyncCache = mHeaderView.findViewById(R.id.ll_click_sync_cache);
            mTvSyncCache = mHeaderView.findViewById(R.id.tv_sync_cache);
            mTvSyncCacheArrow = mHeaderView.findViewById(R.id.tv_sync_cache_arrow);
            mAvSyncUploadLoading = mHeaderView.findViewById(R.id.av_sync_upload_loading);

            // These two lookups use the footer; all others in this block use the header. A view
            // moved between the two layouts must change its lookup root here.
            mTvAddPractice = mFooterView.findViewById(R.id.tv_add_practice);
            mFlCreateUserSchedule = mFooterView.findViewById(R.id.fl_create_user_schedule);
            mFLSelfControlFund = mHeaderView.findViewById(R.id.fl_self_control_fund);
            mSDVSelfControlFund = mHeaderView.findViewById(R.id.sdv_self_control_fund);
            mIvSelfControlFundClose = mHeaderView.findViewById(R.id.iv_self_control_fund_close);
            mFLMembershipDue = mHeaderView.findViewById(R.id.fl_membership_due);
            mMembershipAd = mHeaderView.findViewById(R.id.membership_ad);
            mMembershipAdClose = mHeaderView.findViewById(R.id.membership_ad_close);
            mMembershipDueView = mHeaderView.findViewById(R.id.membership_due_view);
            mFLBannerAd = mHeaderView.findViewById(R.id.fl_banner_ad);
            mBannerAd = mHeaderView.findViewById(R.id.banner_ad);
            mIvBannerClose = mHeaderView.findViewById(R.id.iv_banner_close);
            // The due view is initialized with the activity here, before initMembershipDue calls
            // setContent and setCancelDueListener on it.
            mMembershipDueView.initView(mActivity);

            mTvJoinOrReccomend = mHeaderView.findViewById(R.id.tv_join_or_recommend);
            mIvPracticeJoin = mHeaderView.findViewById(R.id.iv_practice_join);
            mIvPracticeSearch = mHeaderView.findViewById(R.id.iv_practice_search);
            mIvPracticeNew = mHeaderView.findViewById(R.id.iv_practice_new);
            mFlUserSchedule = mHeaderView.findViewById(R.id.fl_user_schedule);
            mSdvUserSchedule = mHeaderView.findViewById(R.id.sdv_user_schedule);
            mLLDefaultUserSchedule = mHeaderView.findViewById(R.id.ll_default_user_schedule);
            mIvUserScheduleClose = mHeaderView.findViewById(R.id.iv_user_schedule_close);
            mRLOwnUserSchedule = mHeaderView.findViewById(R.id.rl_own_user_schedule);
            mTvScheduleTitle = mHeaderView.findViewById(R.id.tv_schedule_title);
            mTvScheduleDay = mHeaderView.findViewById(R.id.tv_schedule_day);
            mTvSchedulePart = mHeaderView.findViewById(R.id.tv_schedule_part);
            mRlScheduleEnrolled = mHeaderView.findViewById(R.id.rl_schedule_enrolled);
            mPbScheduleEnrolled = mHeaderView.findViewById(R.id.pb_schedule_enrolled);
            mTvScheduleEnrolled = mHeaderView.findViewById(R.id.tv_schedule_enrolled);
            mLLAddPractice = mHeaderView.findViewById(R.id.ll_add_practice);
            mTvAddSessionPractice = mHeaderView.findViewById(R.id.tv_add_session_practice);
            mViewHeaderDivider = mHeaderView.findViewById(R.id.view_header_divider);
        }
    }

    private void initData() {
        // Runs only with an activity. Location comes first so coordinates exist before
        // uploadLocation sends them, and the adapter exists before the stored-data load posts list
        // updates.
        if (mActivity != null) {
            initLocation();
            initListView();
            initSwipeMenuCreator();
            // Startup reads stored data only and does not log in; the login pass and all network
            // loads are queued by onResume.
            initProjTaskHandlerLogin(true, false);
        }
    }

    private void initListener() {
        // Each of these routes to onClick, which switches on the view id. The sync-strip click is
        // registered separately in initSyncProjectCache, and only when uploads are pending.
        mLLPersonal.setOnClickListener(this);
        mTvAddPractice.setOnClickListener(this);
        mTvAddSessionPractice.setOnClickListener(this);
        mIvPracticeJoin.setOnClickListener(this);
        mIvPracticeSearch.setOnClickListener(this);
        mIvUserScheduleClose.setOnClickListener(this);
        mFlUserSchedule.setOnClickListener(this);
        mFlCreateUserSchedule.setOnClickListener(this);
        mSmlvPractice.setOnMenuItemClickListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
    }

    private void initLocation() {
        try {
            if (mActivity != null) {
                LocationManager mLocationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
                Criteria mCriteria = new Criteria();
                // Coarse accuracy, low power, no altitude or bearing, cost allowed.
                // getBestProvider is called with enabledOnly true, so it gives an enabled provider
                // or null.
                mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
                mCriteria.setAltitudeRequired(false);
                mCriteria.setBearingRequired(false);
                mCriteria.setCostAllowed(true);
                mCriteria.setPowerRequirement(Criteria.POWER_LOW);
                // An empty or null provider skips the lookup, leaving both coordinates at their
                // initial 0.
                String mBestProvider = mLocationManager.getBestProvider(mCriteria, true);
                if (!CommonUtil.isEmpty(mBestProvider)) {
                    // Only the cached last known fix is read and no updates are requested, so the
                    // coordinates can be old or absent; null goes through updateWithNewLocation as
                    // 0 and 0.
                    Location mLocation = mLocationManager.getLastKnownLocation(mBestProvider);
                    updateWithNewLocation(mLocation);
                }
            }
        } catch (Exception e) {
            // Any exception, such as the location permission being denied, is printed and the
            // coordinates stay 0.
            e.printStackTrace();
        }
    }

    private void updateWithNewLocation(Location mLocation) {
        // A null location resets both coordinates to 0, and uploadLocation then sends 0 and 0.
        if (mLocation != null) {
            mLongitude = mLocation.getLongitude();
            mLatitude = mLocation.getLatitude();
        } else {
            mLongitude = 0;
            mLatitude = 0;
        }
    }

    private void initListView() {
        if (mSmlvPractice != null && mActivity != null) {
            // A new list is created here and passed to the adapter. createItems later clears and
            // refills this same instance rather than replacing it, so the adapter keeps a valid
            // reference.
            mDataList = new ArrayList<>();
            mPracticeSessionAndPlanAdapter = new PracticeSessionAndPlanAdapter(mActivity, mDataList);
            mSmlvPractice.setAdapter(mPracticeSessionAndPlanAdapter);
        }
    }

    private void initSwipeMenuCreator() {
        if (mSmlvPractice != null) {
            SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu mSwipeMenu) {
                    if (mSwipeMenu != null && mActivity != null) {
                        // View types 1 and 2 each get one discard item; any other type gets an
                        // empty menu. Which rows have which type is decided by
                        // PracticeSessionAndPlanAdapter.
                        switch (mSwipeMenu.getViewType()) {
                            case 1:
                            case 2:
                                if (mActivity != null) {
                                    SwipeMenuItem deletePlanSwipeMenuItem = new SwipeMenuItem(mActivity);
                                    deletePlanSwipeMenuItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                                    // 50 dp is converted to pixels with dip2px, so the discard
                                    // button keeps the same physical width on every screen
                                    // density.
                                    deletePlanSwipeMenuItem.setWidth(CommonUtil.dip2px(mActivity, 50));
                                    deletePlanSwipeMenuItem.setTitle(mActivity.getResources().getString(R.string.discard));
                                    deletePlanSwipeMenuItem.setTitleSize(15);
                                    deletePlanSwipeMenuItem.setTitleColor(mActivity.getResources().getColor(R.color.cn_white_base_color));
                                    mSwipeMenu.addMenuItem(deletePlanSwipeMenuItem);
                                }
                                break;

                        }
                    }
                }
            };
            if (swipeMenuCreator != null) {
                mSmlvPractice.setMenuCreator(swipeMenuCreator);
            }
        }
    }

    private void initIvPracticeViewShow() {
        // Posted so it can be called from background callbacks. The badge follows ProjectManager's
        // notice flag, which parseRealSessionNewNotice sets from total_count and the plus button
        // clears.
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (mIvPracticeNew != null) {
                    if (ProjectManager.getInstance().getIsShowSessionNotice()) {
                        mIvPracticeNew.setVisibility(View.VISIBLE);
                    } else {
                        mIvPracticeNew.setVisibility(View.GONE);
                    }
                }


            }
        });
    }

    private void initViewHeaderDivider() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mViewHeaderDivider != null&&mFlUserSchedule!=null&&mFLSelfControlFund!=null
                            &&mFLMembershipDue!=null&&mFLBannerAd!=null) {
                        // The divider shows only when the schedule banner is visible and at least
                        // one promotion frame is visible. For example, banner visible with fund,
                        // membership and banner ad all gone leaves the divider hidden.
                        if (mFlUserSchedule.getVisibility() == View.VISIBLE
                                && (mFLSelfControlFund.getVisibility() == View.VISIBLE
                                || mFLMembershipDue.getVisibility() == View.VISIBLE
                                || mFLBannerAd.getVisibility() == View.VISIBLE)) {
                            mViewHeaderDivider.setVisibility(View.VISIBLE);
                        } else {
                            mViewHeaderDivider.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the ProjShortTask queued by initProjTaskHandlerLogin. The DAO and session-store
     * reads happen on that thread; only the view updates are posted.
     */
    private void loadDataFromDB() {
        if (mActivity != null) {
            UserScheduleData mUserScheduleData = null;
            List<Challenge> challengeList = null;
            ArrayList<YogaPlanData> mYogaPlanList = null;
            // Each DAO getter may return null. The matching data then stays null, and createItems
            // and updateUserScheduleView treat null as empty or no cache.
            if (Dao.getmUserScheduleDao() != null) {
                mUserScheduleData = Dao.getmUserScheduleDao().getUserScheduleData();
            }
            if (Dao.getChallengeDao() != null) {
                challengeList = Dao.getChallengeDao().getChallengeList();
            }

            if (Dao.getYogaPlanDao() != null) {
                mYogaPlanList = Dao.getYogaPlanDao().getAllJoined();
            }
            ArrayList<Session> mSessionList = SessionManageNew.getInstence(mActivity).getAllJoinedSession();
            // Copies into effectively final locals so the Runnable below can capture them.
            UserScheduleData finalMUserScheduleData = mUserScheduleData;
            List<Challenge> finalChallengeList = challengeList;
            ArrayList<YogaPlanData> finalMYogaPlanList = mYogaPlanList;
            ArrayList<Session> finalMSessionList = mSessionList;
            postToUi(new Runnable() {
                @Override
                public void run() {
                    // Header totals come from values MemberManager stored in earlier sessions, the
                    // schedule banner from the stored schedule, and mDataList is rebuilt from the
                    // three stored lists.
                    updatePersonalData();
                    updateUserScheduleView(finalMUserScheduleData);
                    createItems(finalChallengeList, finalMYogaPlanList, finalMSessionList);
                    if(mDataList!=null){
                        // A non-empty list shows the footer add-more link. An empty one shows the
                        // loading overlay and the in-header add block until the network list
                        // arrives.
                        if(mDataList.size()>0){
                            if(mTvAddPractice!=null){
                                mTvAddPractice.setVisibility(View.VISIBLE);
                            }
                            if(mLLAddPractice!=null){
                                mLLAddPractice.setVisibility(View.GONE);
                            }
                        }else {
                            // Shown only when nothing is stored; the list request's success,
                            // parse-failure or error path hides it again.
                            mYogaLoadingView.showLoading();
                            if(mTvAddPractice!=null){
                                mTvAddPractice.setVisibility(View.GONE);
                            }
                            if(mLLAddPractice!=null){
                                mLLAddPractice.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (mPracticeSessionAndPlanAdapter != null) {
                        mPracticeSessionAndPlanAdapter.updateAdapter(mDataList);
                    }
                }
            });
        }
    }


    private void loadDataFromNet() {
        // Four independent requests are queued; none waits for another, and each has its own
        // callback and failure handling.
        initSelfNet();
        initGetUserScheduleList();
        initLoadMemberFreeTip();
        loadSessionNewNotice();
    }


    private void initLoginNet() {
        mPracticeUserLoginTask = new PracticeUserLoginTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l) {
                // Success parses the profile, then records a login-success stat with type 0;
                // parseLoginData itself continues to the follow-on loads.
                parseLoginData(s);
                dealStatUpload(0);
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                // A login error still triggers the follow-on loads, so the list and schedule are
                // fetched even when login fails, and a failure stat with type 1 is recorded.
                dealAfterLoginOperation();
                dealStatUpload(1);
            }
        });
        // Set after the task is built but before it is queued, so the value is in place before any
        // callback can call dealStatUpload.
        mLoginAccountTypeStr = "" + MemberManager.getInstance().getAccountType();
        ProjTaskHandler.getInstance().addTask(mPracticeUserLoginTask);
    }


    private void initSelfNet() {
        mGetMySessionAndPlanListTask = new GetMySessionAndPlanListTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l) {
                // Logs the raw response through Logger.json before parsing.
                Logger.json(s);
                parseMySessionAndPlanData(s);
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
               postToUi(new Runnable() {
                   @Override
                   public void run() {
                       // The error path stops the refresh indicator and hides the overlay. The
                       // net-error view appears only when the list is empty, so rows loaded from
                       // storage stay visible; a toast is shown in either case.
                       if(mSmartRefreshLayout!=null&&mYogaLoadingView!=null&&mActivity!=null){
                           mSmartRefreshLayout.finishRefresh();
                           mYogaLoadingView.hideLoading();
                           if(mDataList==null||mDataList.size()==0){
                               mYogaLoadingView.showNetError();
                               if(mLLAddPractice!=null){
                                   mLLAddPractice.setVisibility(View.GONE);
                               }
                           }
                           CommonUtil.showToast(mActivity,R.string.err_net_toast);
                       }
                   }
               });


            }
        });
        ProjTaskHandler.getInstance().addTask(mGetMySessionAndPlanListTask);
    }


    private void parseMySessionAndPlanData(String s) {
        try {
            JSONObject mResponseJSONObject = new JSONObject(s);
            // result is read as text and parsed again. optString gives the JSON text when result
            // is an object, and a missing result yields an empty string whose parse throws into
            // the catch below, producing the error UI.
            JSONObject mJSONObject = new JSONObject(mResponseJSONObject.optString("result"));
            if (mJSONObject != null) {
                JSONObject mStatusJSONObject;
                // recommend defaults to 2 when the status object is missing, but becomes 0 when
                // status exists without a recommend key (optInt default). updatePersonalData shows
                // the my-joined title only for 2.
                int mReccomendStatus = 2;
                mStatusJSONObject = mJSONObject.optJSONObject("status");
                if (mStatusJSONObject != null) {
                    mReccomendStatus = mStatusJSONObject.optInt("recommend");
                }
                MemberManager.getInstance().setReccomendStatus(mReccomendStatus);
                // Plan rows come from YogaPlanData.parseYogaPlanDataDatas. A missing programList
                // is passed as null to that parser.
                ArrayList<YogaPlanData> mYogaPlanList = YogaPlanData.parseYogaPlanDataDatas(mJSONObject.opt("programList"));
                JSONArray mSessionJSONArray = mJSONObject.optJSONArray("sessionList");
                ArrayList<Session> mSessionList = new ArrayList<>();
                // A missing or empty sessionList leaves mSessionList empty, so the rebuilt list
                // shows no sessions.
                if (mSessionJSONArray != null && mSessionJSONArray.length() > 0) {
                    for (int i = 0; i < mSessionJSONArray.length(); i++) {
                        JSONObject mSessionJSONObject = mSessionJSONArray.getJSONObject(i);
                        if (mSessionJSONObject != null) {
                            Session mSession = new Session();
                            mSession.sessionId = mSessionJSONObject.optInt("sessionId");
                            mSession.logo = mSessionJSONObject.optString("logo_cover");
                            mSession.title = mSessionJSONObject.optString("title");
                            mSession.level = mSessionJSONObject.optString("level");
                            mSession.isBuy = mSessionJSONObject.optInt("isBuy");
                            mSession.isVip = mSessionJSONObject.optInt("isVip");
                            mSession.tag = mSessionJSONObject.optInt("tag");
                            mSession.fans = mSessionJSONObject.optInt("fans");
                            mSession.downloads = mSessionJSONObject.optInt("downloads");
                            mSession.session_package = mSessionJSONObject.optString("package");
                            mSession.targetversion = mSessionJSONObject.optInt("vc");
                            mSession.categary = mSessionJSONObject.optString("categary");
                            mSession.goal = mSessionJSONObject.optInt("Goal");
                            // Sessions from this list are stored with sessionType 0 and an empty
                            // actionId, whatever the server sends.
                            mSession.sessionType = 0;
                            mSession.actionId = "";
                            mSession.session_status = mSessionJSONObject.optInt("status");
                            mSession.mLevelId = mSessionJSONObject.optInt("level_id");
                            // Goal is stored twice: as an int, and as text wrapped in commas, for
                            // example "3" becomes ",3,".
                            mSession.mGoal = "," + mSessionJSONObject.optString("Goal") + ",";
                            mSession.mContentType = mSessionJSONObject.optInt("content_type");

                            //play_time_id
                            JSONArray mPlayTimeJSONArray = mSessionJSONObject.optJSONArray("play_time_id");
                            String mPlayTimeStr = "";
                            // play_time_id values are joined with commas. For [3,5,7] the loop
                            // builds "3,5,7," and the trim below cuts at the last comma to give
                            // "3,5,7"; a missing or empty array leaves "".
                            for (int m = 0; mPlayTimeJSONArray != null && m < mPlayTimeJSONArray.length(); m++) {
                                mPlayTimeStr = mPlayTimeStr + mPlayTimeJSONArray.optInt(m) + ",";
                            }
                            if (mPlayTimeStr.length() > 0) {
                                mPlayTimeStr = mPlayTimeStr.substring(0, mPlayTimeStr.lastIndexOf(","));
                            }
                            mSession.playtimeid = mPlayTimeStr;
                            JSONArray mIntensityJSONArray = mSessionJSONObject.optJSONArray("intensity");
                            StringBuilder mIntensitySb = new StringBuilder();
                            StringBuilder mIintensityDescSb = new StringBuilder();
                            String mIntensityStr = "";
                            String mIntensityDescStr = "";
                            JSONObject mIntensityJSONObject;
                            // Durations and names are joined separately in matching order. For
                            // example [{duration:10,name:"a"},{duration:20,name:"b"}] gives
                            // "10,20" and "a,b", with each trailing comma removed by deleteCharAt.
                            if (mIntensityJSONArray != null && mIntensityJSONArray.length() > 0) {
                                for (int n = 0; n < mIntensityJSONArray.length(); n++) {
                                    mIntensityJSONObject = mIntensityJSONArray.optJSONObject(n);
                                    int mDuration = mIntensityJSONObject.optInt("duration");
                                    String mName = mIntensityJSONObject.optString("name");
                                    mIntensitySb.append(mDuration + ",");
                                    mIintensityDescSb.append(mName + ",");
                                }
                                if (mIntensitySb.length() > 0) {
                                    mIntensitySb = mIntensitySb.deleteCharAt(mIntensitySb.length() - 1);
                                }
                                mIntensityStr = mIntensitySb.toString();

                                if (mIintensityDescSb.length() > 0) {
                                    mIintensityDescSb = mIintensityDescSb.deleteCharAt(mIintensityDescSb.length() - 1);
                                }
                                mIntensityDescStr = mIintensityDescSb.toString();
                            }
                            mSession.intensitys = mIntensityStr;
                            mSession.sessionPlayDesc = mIntensityDescStr;

                            //tags
                            JSONArray mTagsJSONArray = mSessionJSONObject.optJSONArray("tags");
                            String mTagsStr = "";
                            // Tags are concatenated with no separator, so ["x","y"] is stored as
                            // "xy".
                            if (mTagsJSONArray != null && mTagsJSONArray.length() > 0) {
                                for (int k = 0; k < mTagsJSONArray.length(); k++) {
                                    String mTempTag = mTagsJSONArray.optString(k);
                                    mTagsStr += mTempTag;
                                }
                            }
                            mSession.setTags(mTagsStr);
                            mSession.mMemberLevel = mSessionJSONObject.optInt("member_level");
                            mSession.mMemberLevelLow = mSessionJSONObject.optInt("member_level_low");
                            mSession.practice_times = mSessionJSONObject.optInt("practice_times");
                            // Server order is recorded as a 1-based join_position: the first entry
                            // gets 1.
                            mSession.join_position = i+1;
                            // Each session is both added to the list for display and written
                            // through SessionManageNew on this callback thread, before the UI
                            // update is posted.
                            if (mSessionList != null) {
                                mSessionList.add(mSession);
                            }
                            //入库
                            SessionManageNew.getInstence(mActivity).insertOrUpdateSession(mSession);
                        }
                    }
                }

                // When challengeList is present it is parsed with Gson and written to the DAO.
                // When the DAO is null, challenges are neither stored nor shown.
                JSONArray challengeJSONArray = mJSONObject.optJSONArray("challengeList");
                List<Challenge> challengeList = null;
                if (Dao.getChallengeDao() != null) {
                    if (challengeJSONArray != null) {
                        Type type = new TypeToken<List<Challenge>>() {
                        }.getType();
                        challengeList = new Gson().fromJson(challengeJSONArray.toString(), type);
                        Dao.getChallengeDao().insertChallengeList(challengeList);
                    }
                    // A missing array or one that parses to an empty list deletes all stored
                    // challenges, so a response without challenges also clears the local copy.
                    if (challengeList == null || challengeList.isEmpty()) {
                        Dao.getChallengeDao().deleteChallengeList();
                    }
                }
                List<Challenge> finalChallengeList = challengeList;
                // The UI update stops the refresh indicator, hides the overlay, refreshes the
                // header from MemberManager and rebuilds mDataList from the fresh lists.
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        if(mSmartRefreshLayout!=null&&mYogaLoadingView!=null){
                            mSmartRefreshLayout.finishRefresh();
                            mYogaLoadingView.hideLoading();
                            //更新头部
                            updatePersonalData();
                            //合并列表
                            createItems(finalChallengeList, mYogaPlanList, mSessionList);
                            // Empty results show the add block and hide the footer link; unlike
                            // the stored-data path, no loading overlay is shown here.
                            if(mDataList!=null&&mActivity!=null){
                                if(mDataList.size()>0){
                                    if(mTvAddPractice!=null){
                                        mTvAddPractice.setVisibility(View.VISIBLE);
                                    }
                                    if(mLLAddPractice!=null){
                                        mLLAddPractice.setVisibility(View.GONE);
                                    }
                                }else {
                                    if(mTvAddPractice!=null){
                                        mTvAddPractice.setVisibility(View.GONE);
                                    }
                                    if(mLLAddPractice!=null){
                                        mLLAddPractice.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            if (mPracticeSessionAndPlanAdapter != null) {
                                mPracticeSessionAndPlanAdapter.updateAdapter(mDataList);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, including a missing result, gets the same UI as a network error:
            // stop refresh, hide overlay, net-error view only when the list is empty, then a
            // toast.
            postToUi(new Runnable() {
                @Override
                public void run() {
                    if(mSmartRefreshLayout!=null&&mYogaLoadingView!=null){
                        mSmartRefreshLayout.finishRefresh();
                        mYogaLoadingView.hideLoading();
                        if(mDataList==null||mDataList.size()==0){
                            mYogaLoadingView.showNetError();
                            if(mLLAddPractice!=null){
                                mLLAddPractice.setVisibility(View.GONE);
                            }
                        }
                        // The toast uses the Yoga application instance, since this runnable does
                        // not check mActivity.
                        CommonUtil.showToast(Yoga.getInstance(),R.string.err_net_toast);
                    }
                }
            });

        }
    }
    private void initLoadMemberFreeTip() {
        // The member-tip request is built with argument 2. Errors are only printed, so the
        // promotion slots keep whatever a previous pass showed.
        mGetUserMemberFreeTipTask = new GetUserMemberFreeTipTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, String str, long contentLength) {
                parseMemberFreeTipData(str);
            }

            @Override
            public void onConnectionError(ProjProtocolTask t, Exception e) {
                e.printStackTrace();
            }
        }, 2);
        if (mGetUserMemberFreeTipTask != null) {
            ProjTaskHandler.getInstance().addTask(mGetUserMemberFreeTipTask);
        }
    }
    private void parseMemberFreeTipData(String mResponse) {
        if (mActivity != null && mGson != null && !TextUtils.isEmpty(mResponse)) {
            // Runs before the status check, so the fund slot is hidden on every non-empty
            // response, even one with a status other than 1.
            initBaseSelfControlFund();
            UserMemberFreeTipBean mUserMemberFreeTipBean = mGson.fromJson(mResponse, UserMemberFreeTipBean.class);
            // Only status 1 with a result leads to initAllType; any other response leaves the
            // membership and banner slots as they were.
            if (mUserMemberFreeTipBean!=null&&mUserMemberFreeTipBean.status==1&&mUserMemberFreeTipBean.result!=null){
                UserMemberFreeTipBean.MemberFreeTipResultBean mMemberFreeTipResultBean = mUserMemberFreeTipBean.result;
                if(mMemberFreeTipResultBean !=null){
                    ArrayList<UserMemberFreeTipBean.MemberFreeRemindBean> mMemberFreeRemindArray = mMemberFreeTipResultBean.remind_array;
                    initAllType(mMemberFreeRemindArray);
                }
            }
        }
    }

    private void initBaseSelfControlFund() {
        // Queued ahead of initAllType's own runnable, so a pass that shows the fund again starts
        // from a hidden fund slot.
        postToUi(new Runnable() {
            @Override
            public void run() {
                if(mFLSelfControlFund!=null){
                    mFLSelfControlFund.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initAllType(ArrayList<UserMemberFreeTipBean.MemberFreeRemindBean> mMemberFreeRemindArray) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Items are handled in array order. Types 1, 2 and 4 go to the membership slot
                // with a per-type stored show flag, 3 to the fund, 100 to the banner, and others
                // are ignored. Each slot checks the others' visibility when it runs: [3,1] shows
                // the fund and skips membership, while [1,3] shows both.
                if (mMemberFreeRemindArray == null) {
                    return;
                }
                for(int i=0;i<mMemberFreeRemindArray.size();i++){
                    UserMemberFreeTipBean.MemberFreeRemindBean mMemberFreeRemindBean = mMemberFreeRemindArray.get(i);
                    if(mMemberFreeRemindBean!=null){
                        switch (mMemberFreeRemindBean.use_type){
                            case 1:
                                boolean isCommonCanShow = MemberManager.getInstance().getIsShowCommonMembershipDueView(mMemberFreeRemindBean.use_type, mMemberFreeRemindBean.id);
                                initMembershipDue(mMemberFreeRemindBean, mMemberFreeRemindBean.use_type, isCommonCanShow);
                                break;
                            case 2:
                                boolean isNewCanShow = MemberManager.getInstance().getIsShowNewMembershipBuyView(mMemberFreeRemindBean.use_type, mMemberFreeRemindBean.id);
                                initMembershipDue(mMemberFreeRemindBean, mMemberFreeRemindBean.use_type, isNewCanShow);
                                break;
                            case 3:
                                initSelfControlFund(mMemberFreeRemindBean);
                                break;
                            case 4:
                                boolean isSuperCanShow = MemberManager.getInstance().getIsShowSuperMembershipDueView(mMemberFreeRemindBean.use_type, mMemberFreeRemindBean.id);
                                initMembershipDue(mMemberFreeRemindBean, mMemberFreeRemindBean.use_type, isSuperCanShow);
                                break;
                            case 100:
                                initBannerView(mMemberFreeRemindBean);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

    private void initSelfControlFund(UserMemberFreeTipBean.MemberFreeRemindBean mMemberFreeRemindBean) {
        try{
            if(mActivity!=null&&mFLSelfControlFund!=null &&mSDVSelfControlFund!=null&&mIvSelfControlFundClose!=null
                    &&mMemberFreeRemindBean!=null){
                // The fund shows only while the flag stored under use_type and product_id allows
                // it; the close button clears that flag so later passes skip it.
                boolean mIsShowSelfControlFundView = MemberManager.getInstance().getIsShowSelfControlFund(mMemberFreeRemindBean.use_type, mMemberFreeRemindBean.product_id);
                if(mIsShowSelfControlFundView){
                    //发送统计
                    Stat.stat(mActivity,"selfcontrol_banner_appear",""+mMemberFreeRemindBean.pass_days);
                    mFLSelfControlFund.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mMemberFreeRemindBean.image)){
                        // Slot height follows screen width. For a 1080-pixel phone, 1080*270/1125
                        // gives 259 after integer division; on an sw600 device 1536*360/1536 gives
                        // 360.
                        mSelfControlFundWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
                        mSelfControlFundHeight = mSelfControlFundWidth * 270 / 1125;
                        if (mActivity.getResources().getBoolean(R.bool.isSw600)) {
                            //平板
                            mSelfControlFundHeight = mSelfControlFundWidth * 360 / 1536;
                        }
                        FrameLayout.LayoutParams mFLLayoutParams = (FrameLayout.LayoutParams) mSDVSelfControlFund.getLayoutParams();
                        mFLLayoutParams.height = mSelfControlFundHeight;
                        mSDVSelfControlFund.setLayoutParams(mFLLayoutParams);
                        mSDVSelfControlFund.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSDVSelfControlFund, mMemberFreeRemindBean.image));
                    }
                    // can_close 1 installs a close handler that hides the slot and stores the
                    // dismissal. 2 makes the close button unclickable. Other values leave the
                    // button as an earlier pass set it.
                    switch (mMemberFreeRemindBean.can_close){
                        case 1:
                            mIvSelfControlFundClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(mFLSelfControlFund!=null&&mMemberFreeRemindBean!=null&&mActivity!=null){
                                        mFLSelfControlFund.setVisibility(View.GONE);
                                        MemberManager.getInstance().setIsShowSelfControlFund(mMemberFreeRemindBean.use_type,mMemberFreeRemindBean.product_id, false);
                                        initViewHeaderDivider();
                                    }
                                }
                            });
                            break;
                        case 2:
                            mIvSelfControlFundClose.setClickable(false);
                            break;
                    }
                    mSDVSelfControlFund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mActivity!=null){
                                // Tapping the fund image needs a sid. Without one, login opens for
                                // result code 0; with one, a click stat is logged and
                                // SelfControlFundActivity opens with product_id, pass_days as text
                                // and the introduce flag false.
                                if (CommonUtil.isEmpty(MemberManager.getInstance().getSid())) {
                                    startActivityForResult(new Intent(mActivity, NewLogInActivity.class), 0);
                                }else {
                                    Stat.stat(mActivity,"selfcontrol_banner_click",""+mMemberFreeRemindBean.pass_days);
                                    Intent mSelfControlFundIntent = new Intent(mActivity, SelfControlFundActivity.class);
                                    mSelfControlFundIntent.putExtra("product_id",mMemberFreeRemindBean.product_id);
                                    mSelfControlFundIntent.putExtra("show_self_control_fund_introduce",false);
                                    mSelfControlFundIntent.putExtra("pass_days",""+mMemberFreeRemindBean.pass_days);
                                    startActivity(mSelfControlFundIntent);
                                }
                            }
                        }
                    });
                }else {
                    mFLSelfControlFund.setVisibility(View.GONE);
                }
                // Recomputed whether the slot was shown or hidden, so the divider follows the new
                // state.
                initViewHeaderDivider();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initMembershipDue(final UserMemberFreeTipBean.MemberFreeRemindBean mMemberFreeRemindBean, final int use_type, boolean isCanShow) {
        try{
            if(mActivity!=null&&mFLMembershipDue!=null&&mMemberFreeRemindBean!=null
                    &&isCanShow){
                // The membership slot is used only while the fund slot is gone or missing.
                // Otherwise it is hidden, so the fund takes precedence when it was processed
                // first.
                if(mFLSelfControlFund==null||(mFLSelfControlFund!=null&&mFLSelfControlFund.getVisibility()==View.GONE)){
                    mFLMembershipDue.setVisibility(View.VISIBLE);
                    // The image form needs a non-empty image and the flag read by
                    // getIsShowCommonMembershipDueView for this use_type and id. Otherwise the
                    // text form in MembershipDueView is shown with link_title and can_close.
                    if (!TextUtils.isEmpty(mMemberFreeRemindBean.image)&&MemberManager.getInstance().getIsShowCommonMembershipDueView(mMemberFreeRemindBean.use_type, mMemberFreeRemindBean.id)){
                        mSelfControlFundWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
                        mSelfControlFundHeight = mSelfControlFundWidth * 270 / 1125;
                        if (mActivity.getResources().getBoolean(R.bool.isSw600)) {
                            //平板
                            mSelfControlFundHeight = mSelfControlFundWidth * 360 / 1536;
                        }
                        // Same width-based height as the fund slot, applied to the membership
                        // image.
                        FrameLayout.LayoutParams mFLLayoutParams = (FrameLayout.LayoutParams) mMembershipAd.getLayoutParams();
                        mFLLayoutParams.height = mSelfControlFundHeight;
                        mMembershipAd.setLayoutParams(mFLLayoutParams);
                        mMembershipAd.setController(FrescoUtil.getInstance().getDeafultDraweeController(mMembershipAd,mMemberFreeRemindBean.image));
                        mMembershipAd.setVisibility(View.VISIBLE);
                        mMembershipDueView.setVisibility(View.GONE);
                        // can_close 1 lets the close button hide the slot and store the dismissal
                        // under the common flag for this item; 2 makes the close button
                        // unclickable.
                        switch (mMemberFreeRemindBean.can_close){
                            case 1:
                                mMembershipAdClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(mFLMembershipDue!=null&&mMemberFreeRemindBean!=null){
                                            mFLMembershipDue.setVisibility(View.GONE);
                                            MemberManager.getInstance().setIsShowCommonMembershipDueView(mMemberFreeRemindBean.use_type,mMemberFreeRemindBean.id, false);
                                            initViewHeaderDivider();
                                        }
                                    }
                                });
                                break;
                            case 2:
                                mMembershipAdClose.setClickable(false);
                                break;
                        }
                    }else {
                        mMembershipAd.setVisibility(View.GONE);
                        mMembershipDueView.setVisibility(View.VISIBLE);
                        mMembershipDueView.setContent(mMemberFreeRemindBean.link_title, mMemberFreeRemindBean.can_close);
                        // Cancelling the text form hides the slot, logs a per-type close stat and
                        // clears that type's stored flag: 1 common, 2 new-user, 4 super. Other
                        // types only hide the slot.
                        mMembershipDueView.setCancelDueListener(new MembershipDueView.CancelDueListener() {
                            @Override
                            public void onCancel() {
                                mFLMembershipDue.setVisibility(View.GONE);
                                if(mActivity!=null){
                                    switch (use_type){
                                        case 1:
                                            Stat.stat(mActivity, "myexercise_feereminder_popup_close", "" + mMemberFreeRemindBean.pass_days);
                                            MemberManager.getInstance().setIsShowCommonMembershipDueView(mMemberFreeRemindBean.use_type,mMemberFreeRemindBean.id, false);
                                            break;
                                        case 2:
                                            Stat.stat(mActivity, "newuser_feereminder_popup_close", "" + mMemberFreeRemindBean.pass_days);
                                            MemberManager.getInstance().setIsShowNewMembershipBuyView(mMemberFreeRemindBean.use_type,mMemberFreeRemindBean.id, false);
                                            break;
                                        case 4:
                                            Stat.stat(mActivity, "myexercise_advancedfeereminder_popup_close", "" + mMemberFreeRemindBean.pass_days);
                                            MemberManager.getInstance().setIsShowSuperMembershipDueView(mMemberFreeRemindBean.use_type,mMemberFreeRemindBean.id, false);
                                            break;
                                    }
                                }
                            }
                        });
                    }
                    // Tapping the slot opens the linked target through enterPlat. use_type 2
                    // always passes source id 14; other types pass 42 for the text form and 48 for
                    // the image form. Buy stats are logged only for the text form and only for
                    // types 1 and 4.
                    mFLMembershipDue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(mMemberFreeRemindBean.image)&&mActivity!=null) {
                                if (use_type == 1) {
                                    Stat.stat(mActivity, "myexercise_feereminder_popup_buy", "" + mMemberFreeRemindBean.pass_days);
                                } else if (use_type == 2) {

                                } else if (use_type == 4) {
                                    Stat.stat(mActivity, "myexercise_advancedfeereminder_popup_buy", "" + mMemberFreeRemindBean.pass_days);
                                }
                                if(use_type==2){
                                    enterPlat(mMemberFreeRemindBean.link_type, mMemberFreeRemindBean.link_title, mMemberFreeRemindBean.link_content, mMemberFreeRemindBean.link_content, 14);

                                }else {
                                    enterPlat(mMemberFreeRemindBean.link_type, mMemberFreeRemindBean.link_title, mMemberFreeRemindBean.link_content, mMemberFreeRemindBean.link_content, 42);

                                }
                            }else {
                                if(use_type==2){
                                    enterPlat(mMemberFreeRemindBean.link_type, mMemberFreeRemindBean.link_title, mMemberFreeRemindBean.link_content, mMemberFreeRemindBean.link_content, 14);
                                }else {
                                    enterPlat(mMemberFreeRemindBean.link_type, mMemberFreeRemindBean.link_title, mMemberFreeRemindBean.link_content, mMemberFreeRemindBean.link_content, 48);
                                }
                            }
                        }
                    });
                    //统计
                    if(mActivity!=null){
                        // A show stat is logged for types 1 and 4 each time the slot is filled;
                        // type 2 logs none.
                        switch (use_type) {
                            case 1:
                                Stat.stat(mActivity, "myexercise_feereminder_popup_show", "" + mMemberFreeRemindBean.pass_days);
                                break;
                            case 2:
                                break;
                            case 4:
                                Stat.stat(mActivity, "myexercise_advancedfeereminder_popup_show", "" + mMemberFreeRemindBean.pass_days);
                                break;
                        }
                    }
                }else {
                    mFLMembershipDue.setVisibility(View.GONE);
                }
                initViewHeaderDivider();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initBannerView(UserMemberFreeTipBean.MemberFreeRemindBean mMemberFreeRemindBean) {
        try{
            if(mActivity!=null&&mFLBannerAd!=null&&mBannerAd!=null&&mIvBannerClose!=null
                    &&mMemberFreeRemindBean!=null){
                // The banner needs both the fund and membership slots gone or missing; otherwise
                // it is hidden, so those two take precedence when processed earlier.
                if((mFLSelfControlFund==null||(mFLSelfControlFund!=null&&mFLSelfControlFund.getVisibility()==View.GONE))
                        &&(mFLMembershipDue==null||(mFLMembershipDue!=null&&mFLMembershipDue.getVisibility()==View.GONE))){
                    // Per-item flag keyed by use_type and id; the close handler below clears it so
                    // the banner stays hidden on later passes.
                    boolean mIsShowBannerView = MemberManager.getInstance().getIsShowBannerView(mMemberFreeRemindBean.use_type, mMemberFreeRemindBean.id);
                    if(mIsShowBannerView){
                        mFLBannerAd.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mMemberFreeRemindBean.image)){
                            mSelfControlFundWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
                            mSelfControlFundHeight = mSelfControlFundWidth * 270 / 1125;
                            if (mActivity.getResources().getBoolean(R.bool.isSw600)) {
                                //平板
                                mSelfControlFundHeight = mSelfControlFundWidth * 360 / 1536;
                            }
                            FrameLayout.LayoutParams mFLLayoutParams = (FrameLayout.LayoutParams) mBannerAd.getLayoutParams();
                            mFLLayoutParams.height = mSelfControlFundHeight;
                            mBannerAd.setLayoutParams(mFLLayoutParams);
                            // The show stat is logged only when an image is set; a banner with no
                            // image still becomes visible but logs nothing.
                            mBannerAd.setController(FrescoUtil.getInstance().getDeafultDraweeController(mBannerAd,mMemberFreeRemindBean.image));
                            //发送统计
                            Stat.stat(mActivity,"practice_banner_show");
                        }
                        // can_close 1 installs a close handler that hides the banner, stores the
                        // dismissal, updates the divider and logs a close stat; 2 makes the close
                        // button unclickable.
                        switch (mMemberFreeRemindBean.can_close){
                            case 1:
                                mIvBannerClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mFLBannerAd!=null&&mMemberFreeRemindBean!=null&&mActivity!=null){
                                            mFLBannerAd.setVisibility(View.GONE);
                                            MemberManager.getInstance().setIsShowBannerView(mMemberFreeRemindBean.use_type,mMemberFreeRemindBean.id, false);
                                            initViewHeaderDivider();
                                            Stat.stat(mActivity,"practice_banner_close");
                                        }
                                    }
                                });
                                break;
                            case 2:
                                mIvBannerClose.setClickable(false);
                                break;
                        }
                        mBannerAd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mActivity!=null){
                                    Stat.stat(mActivity,"practice_banner_click");
                                    // Link types 13 and 28 jump with source id 11, type 21 with 8,
                                    // and every other type with 0; a click stat is logged first.
                                    if (mMemberFreeRemindBean.link_type == 13||mMemberFreeRemindBean.link_type == 28) {
                                        enterPlat(mMemberFreeRemindBean.link_type, mMemberFreeRemindBean.link_title, mMemberFreeRemindBean.link_content, mMemberFreeRemindBean.link_content, 11);
                                    } else if (mMemberFreeRemindBean.link_type == 21) {
                                        enterPlat(mMemberFreeRemindBean.link_type, mMemberFreeRemindBean.link_title, mMemberFreeRemindBean.link_content, mMemberFreeRemindBean.link_content, 8);
                                    } else {
                                        enterPlat(mMemberFreeRemindBean.link_type, mMemberFreeRemindBean.link_title, mMemberFreeRemindBean.link_content, mMemberFreeRemindBean.link_content, 0);
                                    }
                                }
                            }
                        });
                    }else {
                        mFLBannerAd.setVisibility(View.GONE);
                    }

                }else {
                    mFLBannerAd.setVisibility(View.GONE);
                }
                initViewHeaderDivider();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void enterPlat(int mSourceType, String mContentTitle, String mContnetLink, String mContentId, int mSourceId) {
        // Builds a jump description from the link fields and hands it to BoxManager.doJump.
        // Callers pass link_content as both link and content id. Login requirement and VIP source
        // id are fixed at 0; the caller's number goes in as the VIP source type.
        if (mActivity != null) {
            YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
            mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            mBoxYogaJumpBean.mYogaJumpSourceType = mSourceType;
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = mContentId;
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = mContnetLink;
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = mContentTitle;
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = mSourceId;
            mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
            BoxManager.getInstance().doJump(mActivity, mBoxYogaJumpBean, 0, false);
        }
    }

    private void loadSessionNewNotice() {
        // Errors are only printed, so the badge keeps its last state.
        mGetSessionNewNoticeTask = new GetSessionNewNoticeTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, String str, long contentLength) {
                parseSessionNewNotice(str);
            }

            @Override
            public void onConnectionError(ProjProtocolTask t, Exception e) {
                e.printStackTrace();
            }
        });
        if (mGetSessionNewNoticeTask != null) {
            ProjTaskHandler.getInstance().addTask(mGetSessionNewNoticeTask);
        }
    }

    private void parseSessionNewNotice(String mResponse) {
        // The previous response is kept in PageDiscache under this key. A reply is parsed only
        // when no copy is stored or the text differs; an identical reply is not reparsed, and an
        // empty reply changes nothing.
        String mSessionNewNoticeStr = PageDiscache.getInstance().get("session_new_list_notice_store_tag");
        if (!TextUtils.isEmpty(mResponse)) {
            if (!TextUtils.isEmpty(mSessionNewNoticeStr)) {
                if (!mSessionNewNoticeStr.equals(mResponse)) {
                    PageDiscache.getInstance().save("session_new_list_notice_store_tag", mResponse);
                    parseRealSessionNewNotice(mResponse, 1);
                }
            } else {
                PageDiscache.getInstance().save("session_new_list_notice_store_tag", mResponse);
                parseRealSessionNewNotice(mResponse, 1);
            }
        }
    }

    private void parseRealSessionNewNotice(String mResponse, int mOperationType) {
        // mOperationType 1 updates the badge from total_count. 2 navigates and is used by the
        // plus-button click with the stored response.
        if (mActivity != null && mGson != null && !TextUtils.isEmpty(mResponse)) {
            SessionNewNoticeBean mSessionNewNoticeBean = mGson.fromJson(mResponse, SessionNewNoticeBean.class);
            if (mSessionNewNoticeBean != null && mSessionNewNoticeBean.status == 1 && mSessionNewNoticeBean.result != null) {
                SessionNewNoticeBean.SessionNewNoticeResultBean mSessionNewNoticeResultBean = mSessionNewNoticeBean.result;
                if (mSessionNewNoticeResultBean != null) {
                    int mTotalCount = mSessionNewNoticeResultBean.total_count;
                    if (mOperationType == 1) {
                        if (mTotalCount > 0) {
                            ProjectManager.getInstance().setIsShowSessionNotice(true);
                        } else {
                            ProjectManager.getInstance().setIsShowSessionNotice(false);
                        }
                        initIvPracticeViewShow();
                    } else if (mOperationType == 2) {
                        // Navigation by count: 0 switches to the teaching tab; above 1 opens the
                        // new-content list with code 15; exactly 1 opens the first plan if
                        // total_count_program is 1, otherwise the first session if
                        // total_count_session is 1, both with code 16. For example total 1,
                        // program 0, session 1 opens the session.
                        if (mTotalCount == 0) {
                            if (mActivity instanceof PracticeActivity) {
                                ((PracticeActivity) mActivity).switchToTeachingTab();
                            }
                        } else if (mTotalCount > 1) {
                            Dispatch.enterAllCategoryPractice(mActivity, 0, mActivity.getResources().getString(R.string.cn_session_new_list_text), 4, TAG_TO_SESSION_NEW_LIST_REQUESTCODE, true);
                        } else if (mTotalCount == 1) {
                            //跳转到详情
                            if (mSessionNewNoticeResultBean.total_count_program == 1) {
                                ArrayList<SessionNewNoticeBean.SessionNewNoticeSpecialBean> mPlanList = mSessionNewNoticeResultBean.program_list;
                                if (mPlanList != null && mPlanList.size() > 0) {
                                    SessionNewNoticeBean.SessionNewNoticeSpecialBean mPlanBean = mPlanList.get(0);
                                    if (mPlanBean != null) {
                                        Dispatch.enterPlanDetail(mActivity, "" + mPlanBean.id, mPlanBean.series_type, TAG_TO_DETAIL_REQUESTCODE, true);
                                    }
                                }
                            } else if (mSessionNewNoticeResultBean.total_count_session == 1) {
                                ArrayList<SessionNewNoticeBean.SessionNewNoticeSpecialBean> mSessionList = mSessionNewNoticeResultBean.session_list;
                                if (mSessionList != null && mSessionList.size() > 0) {
                                    SessionNewNoticeBean.SessionNewNoticeSpecialBean mSessionBean = mSessionList.get(0);
                                    if (mSessionBean != null) {
                                        Dispatch.enterSessionDetail(mActivity, ""+mSessionBean.id,0,TAG_TO_DETAIL_REQUESTCODE,true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 把三个列表合并到一个列表
     *
     * @param challengeList
     * @param yogaPlanList
     * @param sessionList
     */
    private void createItems(List<Challenge> challengeList, ArrayList<YogaPlanData> yogaPlanList, ArrayList<Session> sessionList) {
        // Rebuilds the shared list in place; clearing first means a rebuild with all three inputs
        // empty leaves an empty list.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        // Challenges come first and are skipped when the DAO reports them closed or when the DAO
        // is null. Plans follow, then sessions, and this order sets the row order in the list.
        if (challengeList != null && challengeList.size() > 0) {
            if (Dao.getChallengeDao() != null) {
                for (Challenge challenge : challengeList) {
                    if (challenge != null) {
                        boolean isClosed = Dao.getChallengeDao().isClosed(challenge);
                        if (!isClosed) {
                            mDataList.add(challenge);
                        }
                    }
                }
            }

        }
        if (yogaPlanList != null && yogaPlanList.size() > 0) {
            mDataList.addAll(yogaPlanList);
        }
        if (sessionList != null && sessionList.size() > 0) {
            mDataList.addAll(sessionList);
        }
    }

    private void parseLoginData(String mResponse) {
        try {
            // Runs on the network callback. It writes the profile to MemberManager, and the final
            // call after the try block runs whatever happened inside it: empty response, status
            // other than 1, or an exception.
            if (!TextUtils.isEmpty(mResponse) && mActivity != null) {
                JSONObject mJSONObject = new JSONObject(mResponse);
                // Only status 1 with a result object is processed; anything else goes straight to
                // the follow-on loads.
                if (mJSONObject != null && mJSONObject.optInt("status") == 1) {
                    final JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                    if (mResultJSONObject != null) {
                        final int mContentType = mResultJSONObject.optInt("content_type");
                        postToUi(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //多地登录
                                    if (mContentType == 2 && mActivity != null && mResultJSONObject != null) {
                                        // content_type 2 clears the stored user data and shows a
                                        // blocking dialog naming the account.
                                        CommonUtil.clearUserMsg(mActivity);
                                        JSONObject mContentInfoJSONObject = mResultJSONObject.optJSONObject("content_info");
                                        if (mContentInfoJSONObject != null) {
                                            String mContent = mContentInfoJSONObject.optString("content");
                                            // An empty server message falls back to the
                                            // cn_phone_logout string.
                                            if (TextUtils.isEmpty(mContent)) {
                                                mContent = getString(R.string.cn_phone_logout);
                                            }
                                            JSONObject mUserInfoJSONObject = mResultJSONObject.optJSONObject("user_info");
                                            if (mUserInfoJSONObject != null) {
                                                String mNickName = mUserInfoJSONObject.optString("nickname");
                                                int mMemberLevel = mUserInfoJSONObject.optInt("member_level");

                                                YogaCommonDialog mYogaCommonDialog = null;
                                                SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder("帐号:" + mNickName + mContent);
                                                // The coloured span covers the three-character
                                                // prefix plus the nickname: for "Ann" it spans 0 to
                                                // 6, and the rest of the message stays plain.
                                                mSpannableStringBuilder.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.cn_yoga_base_normal_color)), 0, mNickName.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                                // member_level below 4 gets two buttons, login again
                                                // and buy; 4 and above gets a single login-again
                                                // button. Both have a close button with its own
                                                // stat.
                                                if (mMemberLevel < 4) {
                                                    //个人会员
                                                    if (mSpannableStringBuilder != null) {
                                                        mYogaCommonDialog = new YogaCommonDialog.Builder(mActivity)
                                                                .setIsShowClose(true)
                                                                .setMessage(mSpannableStringBuilder)
                                                                .setLeftText(getString(R.string.cn_login_again))
                                                                .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                                                                    @Override
                                                                    public void onClick() {
                                                                        if (mActivity != null) {
                                                                            Stat.stat(mActivity, "nonevip_multidevicepop_show", "login");
                                                                            startActivity(new Intent(mActivity, NewLogInActivity.class));
                                                                        }

                                                                    }
                                                                }).setRightText(getString(R.string.buy_super_vip))
                                                                .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                                                                    @Override
                                                                    public void onClick() {
                                                                        if (mActivity != null) {
                                                                            Dispatch.enterVipPage(mActivity, 31, 0, 0, false, 1);
                                                                        }
                                                                    }
                                                                }).setCloseListener(new YogaCommonDialog.OnCloseClickListener() {
                                                                    @Override
                                                                    public void onClick() {
                                                                        if (mActivity != null) {
                                                                            Stat.stat(mActivity, "nonevip_multidevicepop_show", "close");
                                                                        }

                                                                    }
                                                                }).builder();
                                                    }
                                                } else {
                                                    //超级会员
                                                    mYogaCommonDialog = new YogaCommonDialog.Builder(mActivity)
                                                            .setIsShowClose(true)
                                                            .setType(YogaCommonDialog.DialogType.SINGLE)
                                                            .setSignelText(getString(R.string.cn_login_again))
                                                            .setSingleListener(new YogaCommonDialog.OnSingleClickListener() {
                                                                @Override
                                                                public void onClick() {
                                                                    if (mActivity != null) {
                                                                        Stat.stat(mActivity, "advancedvip_multidevicepop_show", "login");
                                                                        startActivity(new Intent(mActivity, NewLogInActivity.class));
                                                                    }
                                                                }
                                                            }).setCloseListener(new YogaCommonDialog.OnCloseClickListener() {
                                                                @Override
                                                                public void onClick() {
                                                                    if (mActivity != null) {
                                                                        Stat.stat(mActivity, "advancedvip_multidevicepop_show", "close");
                                                                    }
                                                                }
                                                            })
                                                            .setMessage(mSpannableStringBuilder)
                                                            .builder();
                                                }
                                                if (mYogaCommonDialog != null) {
                                                    // Not cancellable by outside touch or back, so only
                                                    // the dialog's buttons close it.
                                                    mYogaCommonDialog.setCanceledOnTouchOutside(false);
                                                    mYogaCommonDialog.setCancelable(false);
                                                    mYogaCommonDialog.show();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        });

                        // Each total is stored only when its key is present, so a reply without it
                        // keeps the stored value instead of resetting it to 0.
                        if (mResultJSONObject.has("signInCount")) {
                            int mSignInCount = mResultJSONObject.optInt("signInCount");
                            MemberManager.getInstance().setsignInCount(mSignInCount);
                        }

                        if (mResultJSONObject.has("play_time")) {
                            int mPlayTime = mResultJSONObject.optInt("play_time");
                            MemberManager.getInstance().setIntKey("play_time", mPlayTime);
                        }

                        if (mResultJSONObject.has("calories")) {
                            int mCalories = mResultJSONObject.optInt("calories");
                            MemberManager.getInstance().setIntKey("calories", mCalories);
                        }
                        // Posted after the totals are stored, so the header shows the new values.
                        postToUi(new Runnable() {
                            @Override
                            public void run() {
                                updatePersonalData();
                            }
                        });
                        // logo holds JSON text whose big field is stored as the avatar. Text that
                        // is not valid JSON throws and skips every setter below, though the
                        // follow-on loads still run.
                        String mLogoStr = mResultJSONObject.optString("logo");
                        if (!TextUtils.isEmpty(mLogoStr)) {
                            JSONObject mLogoJSONObject = new JSONObject(mLogoStr);
                            String mLogo = "";
                            if (mLogoJSONObject != null) {
                                mLogo = mLogoJSONObject.optString("big");
                            }

                            //存储头像信息
                            MemberManager.getInstance().setAvatar(mLogo);
                        }

                        // The remaining fields are copied unconditionally, so a missing key stores
                        // "" for strings and 0 for numbers.
                        MemberManager.getInstance().setInvite_code(mResultJSONObject.optString("invite_code"));
                        MemberManager.getInstance().setInvite_url(mResultJSONObject.optString("invite_url"));

                        MemberManager.getInstance().setGender(mResultJSONObject.optInt("gender"));
                        MemberManager.getInstance().setUid(mResultJSONObject.optString("uid"));
                        MemberManager.getInstance().setSid(mResultJSONObject.optString("sid"));
                        MemberManager.getInstance().setPhone(mResultJSONObject.optString("mobile"));
                        MemberManager.getInstance().setEmail(mResultJSONObject.optString("email"));
                        MemberManager.getInstance().setFirstName(mResultJSONObject.optString("nickName"));
                        MemberManager.getInstance().setBirthday(mResultJSONObject.optString("birthDay"));
                        MemberManager.getInstance().setProvinceId(mResultJSONObject.optString("province"));
                        MemberManager.getInstance().setProvinceName(mResultJSONObject.optString("provinceName"));
                        MemberManager.getInstance().setCityId(mResultJSONObject.optString("city"));
                        MemberManager.getInstance().setCityName(mResultJSONObject.optString("cityName"));
                        MemberManager.getInstance().setAuth(mResultJSONObject.optInt("auth") + "");
                        MemberManager.getInstance().setAccountType(mResultJSONObject.optInt("accountType"));
                        MemberManager.getInstance().setCreateTime(mResultJSONObject.optLong("createTime"));
                        MemberManager.getInstance().setUserType(mResultJSONObject.optInt("userType"));
                        MemberManager.getInstance().setFollow(mResultJSONObject.optInt("follows"));
                        MemberManager.getInstance().setFollower(mResultJSONObject.optInt("fans"));
                        MemberManager.getInstance().setArtist(mResultJSONObject.optInt("artist"));
                        MemberManager.getInstance().setInstructor(mResultJSONObject.optInt("instructor"));
                        MemberManager.getInstance().setInstructor_url(mResultJSONObject.optString("instructor_url"));
                        MemberManager.getInstance().setMyPoint(mResultJSONObject.optInt("points"));
                        MemberManager.getInstance().setIssignIn(mResultJSONObject.optInt("isSignIn"));
                        MemberManager.getInstance().setIsFull(mResultJSONObject.optInt("isFull"));
                        MemberManager.getInstance().setAuthTitle(mResultJSONObject.optString("authTitle"));
                        MemberManager.getInstance().setAuthDesc(mResultJSONObject.optString("authDesc"));
                        MemberManager.getInstance().setVersion(mResultJSONObject.optString("version"));
                        MemberManager.getInstance().setVersionDesc(mResultJSONObject.optString("versionDesc"));
                        MemberManager.getInstance().setIsUpdate(mResultJSONObject.optInt("isUpdate"));
                        MemberManager.getInstance().setIsEnterprise(mResultJSONObject.optInt("enterprise"));
                        MemberManager.getInstance().setSubscribeStart(mResultJSONObject.optString("StartTime"));
                        MemberManager.getInstance().setSubscribeEnd(mResultJSONObject.optString("EndTime"));
                        MemberManager.getInstance().setEnterpriseUrl(mResultJSONObject.optString("enterprise_url"));
                        MemberManager.getInstance().setSessionEndTime(mResultJSONObject.optLong("session_expire"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after the try block whatever happened inside it, so a failed parse still starts
        // the follow-on loads.
        dealAfterLoginOperation();
    }

    private void dealAfterLoginOperation() {
        // Posted so the queuing happens through postToUi; initProjTaskHandlerOther itself only
        // adds a ProjShortTask.
        postToUi(new Runnable() {
            @Override
            public void run() {
                initProjTaskHandlerOther();
            }
        });

    }

    private void updatePersonalData() {
        if (mActivity != null) {
            // Reads the totals and recommend status that parseLoginData and
            // parseMySessionAndPlanData stored in MemberManager.
            int mSignInCount = MemberManager.getInstance().getsignInCount();
            int mPlayTime = MemberManager.getInstance().getIntKay("play_time");
            int mCalories = MemberManager.getInstance().getIntKay("calories");
            int mReccomendStatus = MemberManager.getInstance().getReccomendStatus();
            if (mTvSignCount != null) {
                mTvSignCount.setText("" + mSignInCount);
            }
            if (mTvPracticeHour != null && mTvPracticeHourUnit != null &&
                    mTvPracticeMinute != null && mTvPracticeMinuteUnit != null) {
                // Values over 60 are split by 60: 135 shows 2 with the hour unit and 15 with the
                // minute unit. Exactly 60 or less shows the number alone with the p_play_time_d
                // unit.
                if (mPlayTime > 60) {
                    mTvPracticeHour.setVisibility(View.VISIBLE);
                    mTvPracticeHourUnit.setVisibility(View.VISIBLE);
                    mTvPracticeMinute.setVisibility(View.VISIBLE);
                    mTvPracticeMinuteUnit.setVisibility(View.VISIBLE);
                    int mPracticeHour = mPlayTime / 60;
                    int mPracticeMinute = mPlayTime % 60;
                    mTvPracticeHour.setText("" + mPracticeHour);
                    mTvPracticeHourUnit.setText(mActivity.getResources().getString(R.string.cn_self_practice_hour));
                    mTvPracticeMinute.setText("" + mPracticeMinute);
                    mTvPracticeMinuteUnit.setText(mActivity.getResources().getString(R.string.cn_self_practice_minute));
                } else {
                    mTvPracticeHour.setVisibility(View.GONE);
                    mTvPracticeHourUnit.setVisibility(View.GONE);
                    mTvPracticeMinute.setVisibility(View.VISIBLE);
                    mTvPracticeMinuteUnit.setVisibility(View.VISIBLE);
                    mTvPracticeMinute.setText("" + mPlayTime);
                    mTvPracticeMinuteUnit.setText(mActivity.getResources().getString(R.string.p_play_time_d));
                }
            }
            if (mTvCalories != null) {
                mTvCalories.setText("" + mCalories);
            }
            if (mTvJoinOrReccomend != null) {
                // Recommend status 2 shows the my-joined title; any other value, including 0 from
                // a missing key, shows the recommended title.
                if (mReccomendStatus == 2) {
                    mTvJoinOrReccomend.setText(mActivity.getString(R.string.cn_my_join_practice_text));
                } else {
                    mTvJoinOrReccomend.setText(mActivity.getString(R.string.cn_session_plan_reccommend_text));
                }
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        try{
            // Each resume queues a fresh login pass, so returning to this screen reloads network
            // data; the sync strip and badge are also redrawn. Exceptions are printed.
            initProjTaskHandlerLogin(false,true);
            initSyncProjectCache(0);
            initIvPracticeViewShow();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh runs the same login chain; the indicator is stopped by the list request, which
        // also runs when login fails.
        initProjTaskHandlerLogin(false,true);
    }

    /**
     * mSyncProjectCacheType 0 is a plain redraw, 1 follows an upload success and 2 an upload
     * failure; only 1 and 2 can show toasts.
     */
    private void initSyncProjectCache(int mSyncProjectCacheType) {
        if (mLLSyncProjectCache != null && mActivity != null) {
            // Non-empty pending list: shows the count through the cn_sync_project_cache_text
            // format, resets the tap area, and registers the click, which also makes the area
            // clickable again after onClick disabled it.
            ArrayList<ProjectCacheBean> mProjectCacheBeanList = ProjectManager.getInstance().getIsHasProjectCache();
            if (mProjectCacheBeanList != null && mProjectCacheBeanList.size() > 0) {
                Stat.stat(mActivity, "myexericse_dataunupload_show");
                mLLSyncProjectCache.setVisibility(View.VISIBLE);
                mTvNeedUploadCount.setVisibility(View.VISIBLE);
                mTvNeedUploadCount.setText(String.format(getString(R.string.cn_sync_project_cache_text), mProjectCacheBeanList.size()));
                mTvSyncCache.setVisibility(View.VISIBLE);
                mTvSyncCache.setText(getString(R.string.cn_sync_click_text));
                mTvSyncCacheArrow.setVisibility(View.VISIBLE);
                mAvSyncUploadLoading.setVisibility(View.GONE);
                mAvSyncUploadLoading.hide();
                mLLClickSyncCache.setOnClickListener(this);
                // Registered as upload-sync listener only while uploads are pending; the empty
                // branch unregisters it.
                ProjectManager.getInstance().setmUploadSyncCacheListener(this);
                if (mSyncProjectCacheType == 0) {

                } else if (mSyncProjectCacheType == 1) {

                } else if (mSyncProjectCacheType == 2) {
                    // A failure toast appears only when records still remain after a failed
                    // upload.
                    CommonUtil.showToast(Yoga.getInstance(), "同步失败");
                }
            } else {
                mLLSyncProjectCache.setVisibility(View.GONE);
                // No pending records: the strip hides and the listener is cleared. A success toast
                // and stat appear only for type 1, meaning the last upload left nothing pending.
                ProjectManager.getInstance().setmUploadSyncCacheListener(null);
                if (mSyncProjectCacheType == 0) {

                } else if (mSyncProjectCacheType == 1) {
                    Stat.stat(mActivity, "myexercise_dataunupload_uploadsuccess");
                    CommonUtil.showToast(Yoga.getInstance(), "同步成功");
                } else if (mSyncProjectCacheType == 2) {

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mActivity != null) {
            // Dispatches by view id; every case runs only with an activity.
            switch (v.getId()) {
                case R.id.ll_personal:
                    Stat.stat(mActivity, "212");
                    // The achievements screen needs a sid; without one, login opens for result
                    // code 0 through the activity.
                    if (CommonUtil.isEmpty(MemberManager.getInstance().getSid())) {
                        mActivity.startActivityForResult(new Intent(mActivity, NewLogInActivity.class), 0);
                    } else {
                        Intent mAchievementIntent = new Intent(mActivity, ShowAchievementActivity.class);
                        mActivity.startActivity(mAchievementIntent);
                    }
                    break;
                case R.id.ll_click_sync_cache:
                    Stat.stat(mActivity, "myexericse_dataunupload_upload");
                    if (CommonUtil.isEmpty(MemberManager.getInstance().getSid())) {
                        mActivity.startActivityForResult(new Intent(mActivity, NewLogInActivity.class), 0);
                    } else {
                        // The strip switches to its in-progress look and the tap area is made
                        // unclickable until uploadSuccess or uploadFailed redraws it. The upload
                        // is started with arguments 0, null and 1.
                        if (mTvSyncCacheArrow != null && mAvSyncUploadLoading != null) {
                            mTvSyncCache.setVisibility(View.VISIBLE);
                            mTvSyncCache.setText(getString(R.string.cn_sync_cache_doing_text));
                            mTvSyncCacheArrow.setVisibility(View.GONE);
                            mAvSyncUploadLoading.setVisibility(View.VISIBLE);
                            mAvSyncUploadLoading.show();
                            mLLClickSyncCache.setClickable(false);
                            //上传
                            ProjectManager.getInstance().uploadOrCacheProjectData(0, null, 1);
                        }
                    }
                    break;
                case R.id.fl_user_schedule:
                    // Tapping the banner uses the stored schedule: a stored record goes through
                    // dealHasScheduleCacheClick, none through the create flow, and a null DAO does
                    // nothing.
                    if (Dao.getmUserScheduleDao() != null) {
                        UserScheduleData mUserScheduleData = Dao.getmUserScheduleDao().getUserScheduleData();
                        if (mUserScheduleData != null) {
                            dealHasScheduleCacheClick(mUserScheduleData, 1);
                        } else {
                            dealNoScheduleCacheClick(1);
                        }
                    }
                    break;
                case R.id.iv_user_schedule_close:
                    if (mFlUserSchedule != null) {
                        //发送统计
                        Stat.stat(mActivity, "createprogrambanner_close_click");
                        // The dismissal is stored per uid; initNoCacheUserScheduleView reads it to
                        // keep the default banner hidden.
                        String mUid = MemberManager.getInstance().getUid();
                        ProjectManager.getInstance().setIsShowUserSchedule(mUid);
                        mFlUserSchedule.setVisibility(View.GONE);
                        initViewHeaderDivider();
                    }
                    break;
                case R.id.iv_practice_search:
                    //发送统计
                    Stat.stat(mActivity, "practice_search_click");
                    Intent mSearchIntent = new Intent(mActivity, YogaSearchActivity.class);
                    // Opens search with show_search_type 1.
                    mSearchIntent.putExtra("show_search_type", 1);
                    mActivity.startActivity(mSearchIntent);
                    break;
                case R.id.iv_practice_join://加号
                    //发送统计
                    Stat.stat(mActivity, "practice_add_click");
                    if (mIvPracticeNew != null) {
                        // With the badge showing, the first tap hides it, clears the notice flag,
                        // stores the current time in seconds and replays the stored notice in
                        // navigate mode; with no stored notice it switches tabs. Without the badge
                        // it switches to the teaching tab.
                        if (mIvPracticeNew.getVisibility() == View.VISIBLE) {
                            mIvPracticeNew.setVisibility(View.GONE);
                            ProjectManager.getInstance().setIsShowSessionNotice(false);
                            ProjectManager.getInstance().setSessionNewNoticeLastTimeStamp(System.currentTimeMillis() / 1000);
                            String mResponse = PageDiscache.getInstance().get("session_new_list_notice_store_tag");
                            if (!TextUtils.isEmpty(mResponse)) {
                                parseRealSessionNewNotice(mResponse, 2);
                            } else {
                                if (mActivity instanceof PracticeActivity) {
                                    ((PracticeActivity) mActivity).switchToTeachingTab();
                                }
                            }
                        } else {
                            if (mActivity instanceof PracticeActivity) {
                                //发送统计
                                Stat.stat(mActivity, "practice_add");
                                ((PracticeActivity) mActivity).switchToTeachingTab();
                            }
                        }
                    }
                    break;
                case R.id.tv_add_session_practice:
                    Stat.stat(mActivity, "210");
                    if (mActivity instanceof PracticeActivity) {
                        ((PracticeActivity) mActivity).switchToTeachingTab();
                    }
                    break;
                case R.id.tv_add_practice:
                    Stat.stat(mActivity, "210");
                    Stat.stat(mActivity, "practicevideo_tab_click", "practice_addmore");
                    Stat.stat(mActivity, "practice_addmore_click");
                    if (mActivity instanceof PracticeActivity) {
                        ((PracticeActivity) mActivity).switchToTeachingTab();
                    }
                    break;
                case R.id.fl_create_user_schedule:
                    // The footer button starts the create flow with click source 0, which labels
                    // its stat as a button click.
                    dealNoScheduleCacheClick(0);
                    break;
            }
        }
    }

    private void dealHasScheduleCacheClick(UserScheduleData mUserScheduleData, int clickFromType) {
        if (mActivity != null && mUserScheduleData != null) {
            // Schedule actions need a sid; without one, login opens for result code 0.
            if (CommonUtil.isEmpty(MemberManager.getInstance().getSid())) {
                mActivity.startActivityForResult(new Intent(mActivity, NewLogInActivity.class), 0);
            } else {
                UserScheduleData.UserScheduleDataResult mUserScheduleDataResult = mUserScheduleData.result;
                if (mUserScheduleDataResult != null) {
                    int mHistorySchedule = mUserScheduleDataResult.history_schedule;
                    // history_schedule 0 starts the create flow. 1 opens the first schedule
                    // session's detail when its id is positive; an empty session list or any other
                    // history value does nothing.
                    if (mHistorySchedule == 0) {
                        dealNoScheduleCacheClick(clickFromType);
                    } else if (mHistorySchedule == 1) {
                        ArrayList<UserScheduleData.UserScheduleSession> mUserScheduleSessionList = mUserScheduleDataResult.sessions;
                        if (mUserScheduleSessionList != null && mUserScheduleSessionList.size() != 0) {
                            if (mUserScheduleSessionList.size() > 0) {
                                UserScheduleData.UserScheduleSession mUserScheduleSession = mUserScheduleSessionList.get(0);
                                if (mUserScheduleSession != null && mUserScheduleSession.id > 0) {
                                    Stat.stat(mActivity, "myexercise_myschedule_click");
                                    Dispatch.enterUserSchedulePlanDetail(mActivity, 0, null, 0, mUserScheduleSession.id, 0, false);
                                }
                            }
                        }
                    }
                } else {
                    dealNoScheduleCacheClick(clickFromType);
                }
            }
        }
    }

    private void dealNoScheduleCacheClick(int clickFromType) {
        if (mActivity != null) {
            if (CommonUtil.isEmpty(MemberManager.getInstance().getSid())) {
                mActivity.startActivityForResult(new Intent(mActivity, NewLogInActivity.class), 0);
            } else {
                // userType below 4 always goes to the introduction. Otherwise the introduction is
                // shown only the first time per uid, which is then marked, and later taps open the
                // template screen.
                if (MemberManager.getInstance().getUserType() < 4) {
                    if (clickFromType == 0) {
                        Stat.stat(mActivity, "createprogram_intro_enter", "createprogram_button_click");
                    } else if (clickFromType == 1) {
                        Stat.stat(mActivity, "createprogram_intro_enter", "createprogram_banner_click");
                    }
                    Dispatch.enterUserScheduleIntroduce(mActivity, 0, false);
                } else {
                    String mUid = MemberManager.getInstance().getUid();
                    if (ProjectManager.getInstance().getIsFirstCreateUserSchedule(mUid)) {
                        if (clickFromType == 0) {
                            Stat.stat(mActivity, "createprogram_intro_enter", "createprogram_button_click");
                        } else if (clickFromType == 1) {
                            Stat.stat(mActivity, "createprogram_intro_enter", "createprogram_banner_click");
                        }
                        ProjectManager.getInstance().setIsFirstCreateUserSchedule(mUid);
                        Dispatch.enterUserScheduleIntroduce(mActivity, 0, false);
                    } else {
                        Dispatch.enterUserScheduleTemplate(mActivity, 1, 0, 0, false);
                    }
                }
            }
        }
    }


    private void initProjTaskHandlerLogin(final boolean isLoadDB, final boolean isLoadLogin) {
        // Wraps the work in a ProjShortTask so stored-data reads and request setup run through
        // ProjTaskHandler, not the caller. Startup passes (true, false); resume, refresh and retry
        // pass (false, true).
        ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                if (isLoadDB) {
                    loadDataFromDB();
                }
                if (isLoadLogin) {
                    initLoginNet();
                }
            }
        });
    }

    private void initProjTaskHandlerOther() {
        // Network loads run on every login pass; the location upload and catalogue sync run only
        // on the first, guarded by their flags.
        ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                loadDataFromNet();
                if (!mIsHadLoadLocation) {
                    mIsHadLoadLocation = true;
                    uploadLocation();
                }

                if (!mIsHadLoadAllSessionAndPlan) {
                    mIsHadLoadAllSessionAndPlan = true;
                    loadAllSessionAndPlanList();
                }
            }
        });
    }

    private void loadAllSessionAndPlanList() {
        // The catalogue request is built with "0". Its reply only updates the local session store
        // and does not change mDataList.
        mGetAllCategoryPracticeTask = new GetAllCategoryPracticeTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l) {
                try {
                    JSONObject mResponseJSONObject = new JSONObject(s);
                    if (mResponseJSONObject != null && mActivity != null) {
                        JSONObject mJSONObject = new JSONObject(mResponseJSONObject.optString("result"));
                        // The returned plan list is not kept here.
                        YogaPlanData.parseYogaPlanDataDatas(mJSONObject.opt("programList"));
                        JSONArray mSessionJSONArray = mJSONObject.optJSONArray("sessionList");
                        if (mSessionJSONArray != null && mSessionJSONArray.length() > 0) {
                            // Stored sessions are deleted with deleteSessions(",0,", 0) before the
                            // new ones are inserted, and only when the reply holds at least one
                            // session, so an empty reply keeps the stored ones.
                            SessionManageNew.getInstence(Yoga.getInstance()).deleteSessions(",0,", 0);
                            for (int i = 0; i < mSessionJSONArray.length(); i++) {
                                JSONObject mSessionJSONObject = mSessionJSONArray.getJSONObject(i);
                                if (mSessionJSONObject != null) {
                                    // Field mapping matches parseMySessionAndPlanData, except that
                                    // practice_times and join_position are not set for catalogue
                                    // sessions.
                                    Session mSession = new Session();
                                    mSession.sessionId = mSessionJSONObject.optInt("sessionId");
                                    mSession.logo = mSessionJSONObject.optString("logo_cover");
                                    mSession.title = mSessionJSONObject.optString("title");
                                    mSession.level = mSessionJSONObject.optString("level");
                                    mSession.isBuy = mSessionJSONObject.optInt("isBuy");
                                    mSession.isVip = mSessionJSONObject.optInt("isVip");
                                    mSession.tag = mSessionJSONObject.optInt("tag");
                                    mSession.fans = mSessionJSONObject.optInt("fans");
                                    mSession.downloads = mSessionJSONObject.optInt("downloads");
                                    mSession.session_package = mSessionJSONObject.optString("package");
                                    mSession.targetversion = mSessionJSONObject.optInt("vc");
                                    mSession.categary = mSessionJSONObject.optString("categary");
                                    mSession.goal = mSessionJSONObject.optInt("Goal");
                                    mSession.sessionType = 0;
                                    mSession.actionId = "";
                                    mSession.session_status = mSessionJSONObject.optInt("status");
                                    mSession.mLevelId = mSessionJSONObject.optInt("level_id");
                                    mSession.mGoal = "," + mSessionJSONObject.optString("Goal") + ",";
                                    mSession.mContentType = mSessionJSONObject.optInt("content_type");

                                    //play_time_id
                                    JSONArray mPlayTimeJSONArray = mSessionJSONObject.optJSONArray("play_time_id");
                                    String mPlayTimeStr = "";
                                    for (int m = 0; mPlayTimeJSONArray != null && m < mPlayTimeJSONArray.length(); m++) {
                                        mPlayTimeStr = mPlayTimeStr + mPlayTimeJSONArray.optInt(m) + ",";
                                    }
                                    if (mPlayTimeStr.length() > 0) {
                                        mPlayTimeStr = mPlayTimeStr.substring(0, mPlayTimeStr.lastIndexOf(","));
                                    }
                                    mSession.playtimeid = mPlayTimeStr;

                                    JSONArray mIntensityJSONArray = mSessionJSONObject.optJSONArray("intensity");
                                    StringBuilder mIntensitySb = new StringBuilder();
                                    StringBuilder mIintensityDescSb = new StringBuilder();
                                    String mIntensityStr = "";
                                    String mIntensityDescStr = "";
                                    JSONObject mIntensityJSONObject;
                                    if (mIntensityJSONArray != null && mIntensityJSONArray.length() > 0) {
                                        for (int n = 0; n < mIntensityJSONArray.length(); n++) {
                                            mIntensityJSONObject = mIntensityJSONArray.optJSONObject(n);
                                            int mDuration = mIntensityJSONObject.optInt("duration");
                                            String mName = mIntensityJSONObject.optString("name");
                                            mIntensitySb.append(mDuration + ",");
                                            mIintensityDescSb.append(mName + ",");
                                        }
                                        if (mIntensitySb.length() > 0) {
                                            mIntensitySb = mIntensitySb.deleteCharAt(mIntensitySb.length() - 1);
                                        }
                                        mIntensityStr = mIntensitySb.toString();

                                        if (mIintensityDescSb.length() > 0) {
                                            mIintensityDescSb = mIintensityDescSb.deleteCharAt(mIintensityDescSb.length() - 1);
                                        }
                                        mIntensityDescStr = mIintensityDescSb.toString();
                                    }
                                    mSession.intensitys = mIntensityStr;
                                    mSession.sessionPlayDesc = mIntensityDescStr;
                                    //tags
                                    JSONArray mTagsJSONArray = mSessionJSONObject.optJSONArray("tags");
                                    String mTagsStr = "";
                                    if (mTagsJSONArray != null && mTagsJSONArray.length() > 0) {
                                        for (int k = 0; k < mTagsJSONArray.length(); k++) {
                                            String mTempTag = mTagsJSONArray.optString(k);
                                            mTagsStr += mTempTag;
                                        }
                                    }
                                    mSession.setTags(mTagsStr);
                                    mSession.mMemberLevel = mSessionJSONObject.optInt("member_level");
                                    mSession.mMemberLevelLow = mSessionJSONObject.optInt("member_level_low");
                                    //入库
                                    SessionManageNew.getInstence(mActivity).insertOrUpdateSession(mSession);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored; the once-only flag is already set, so this instance does not try
            // the catalogue again.
            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {

            }
        }, "0");
        if (mGetAllCategoryPracticeTask != null) {
            ProjTaskHandler.getInstance().addTask(mGetAllCategoryPracticeTask);
        }
    }

    //日程相关
    private void initGetUserScheduleList() {
        // Schedule request; both a failed request and a failed parse fall back to the stored
        // schedule through dealUserScheduleFailed.
        mGetUserScheduleListTask = new GetUserScheduleListTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, String str, long contentLength) {
                parseUserScheduleList(str);
            }

            @Override
            public void onConnectionError(ProjProtocolTask t, Exception e) {
                e.printStackTrace();
                dealUserScheduleFailed();
            }
        });
        if (mGetUserScheduleListTask != null) {
            ProjTaskHandler.getInstance().addTask(mGetUserScheduleListTask);
        }
    }

    private void parseUserScheduleList(String mResponse) {
        try {
            // A missing Gson, empty response or null DAO skips everything, with no fallback to
            // stored data.
            if (mGson != null && !TextUtils.isEmpty(mResponse) && Dao.getmUserScheduleDao() != null) {
                UserScheduleData mUserScheduleData = mGson.fromJson(mResponse, UserScheduleData.class);
                // Status 1 stores the record and redraws the banner in the same posted runnable;
                // any other status shows the stored copy instead.
                if (mUserScheduleData.status == 1) {
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            Dao.getmUserScheduleDao().insertOrUpdateUserScheduleData(mUserScheduleData);
                            updateUserScheduleView(mUserScheduleData);
                        }
                    });
                } else {
                    dealUserScheduleFailed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dealUserScheduleFailed();
        }
    }

    private void dealUserScheduleFailed() {
        // Posted read of the stored schedule; a null record produces the no-cache view with the
        // default create banner.
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (Dao.getmUserScheduleDao() != null) {
                    UserScheduleData mUserScheduleData = Dao.getmUserScheduleDao().getUserScheduleData();
                    updateUserScheduleView(mUserScheduleData);
                }
            }
        });

    }

    private void updateUserScheduleView(UserScheduleData mUserScheduleData) {
        // A null record takes the no-cache path; otherwise the record's result decides which
        // banner shows.
        if (mUserScheduleData != null) {
            //有缓存
            initHasCacheUserScheduleView(mUserScheduleData);
        } else {
            //无缓存
            initNoCacheUserScheduleView();
        }
    }

    private void initHasCacheUserScheduleView(UserScheduleData mUserScheduleData) {
        // Both frames start hidden and the branches below reveal the one that applies.
        mFlUserSchedule.setVisibility(View.GONE);
        mFlCreateUserSchedule.setVisibility(View.GONE);
        if (mActivity != null && mUserScheduleData != null) {
            UserScheduleData.UserScheduleDataResult mUserScheduleDataResult = mUserScheduleData.result;
            if (mUserScheduleDataResult != null) {
                int mHistorySchedule = mUserScheduleDataResult.history_schedule;
                // history_schedule 0 or a null result shows the no-cache view. 1 marks the first
                // creation as done for this uid, so the next create tap goes to templates.
                if (mHistorySchedule == 0) {
                    //无历史日程
                    initNoCacheUserScheduleView();
                } else if (mHistorySchedule == 1) {
                    //当前在学习日程
                    String mUid = MemberManager.getInstance().getUid();
                    ProjectManager.getInstance().setIsFirstCreateUserSchedule(mUid);
                    ArrayList<UserScheduleData.UserScheduleSession> mUserScheduleSessionList = mUserScheduleDataResult.sessions;
                    if (mUserScheduleSessionList != null) {
                        // A null or empty session list means every schedule session is finished,
                        // so only the create button shows.
                        if (mUserScheduleSessionList.size() == 0) {
                            //已学完全部日程
                            mFlCreateUserSchedule.setVisibility(View.VISIBLE);
                        } else if (mUserScheduleSessionList.size() > 0) {
                            UserScheduleData.UserScheduleSession mUserScheduleSession = mUserScheduleSessionList.get(0);
                            // Only a first session with a positive id shows the card; otherwise
                            // both frames stay hidden.
                            if (mUserScheduleSession != null && mUserScheduleSession.id > 0) {
                                mFlUserSchedule.setVisibility(View.VISIBLE);
                                mLLDefaultUserSchedule.setVisibility(View.GONE);
                                mIvUserScheduleClose.setVisibility(View.GONE);
                                mRLOwnUserSchedule.setVisibility(View.VISIBLE);
                                int mUserScheduleWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
                                // Same width-based height as the promotion slots: 1080*270/1125 is
                                // 259 on a 1080-pixel phone.
                                int mUserScheduleHeight = mUserScheduleWidth * 270 / 1125;
                                if (mActivity.getResources().getBoolean(R.bool.isSw600)) {
                                    //平板
                                    mUserScheduleHeight = mUserScheduleWidth * 360 / 1536;
                                }
                                FrameLayout.LayoutParams mFLLayoutParams = (FrameLayout.LayoutParams) mSdvUserSchedule.getLayoutParams();
                                mFLLayoutParams.height = mUserScheduleHeight;
                                mSdvUserSchedule.setLayoutParams(mFLLayoutParams);
                                mSdvUserSchedule.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvUserSchedule, mUserScheduleSession.banner_image));
                                if (!TextUtils.isEmpty(mUserScheduleSession.name)) {
                                    mTvScheduleTitle.setText(mUserScheduleSession.name);
                                } else {
                                    mTvScheduleTitle.setText("");
                                }
                                // The part count is shown only when session_count is positive.
                                if (mUserScheduleSession.session_count > 0) {
                                    mTvSchedulePart.setVisibility(View.VISIBLE);
                                    mTvSchedulePart.setText(mUserScheduleSession.session_count + mActivity.getResources().getString(R.string.cn_plan_session_count_text));
                                } else {
                                    mTvSchedulePart.setVisibility(View.GONE);
                                }
                                // The day count and progress are shown only when
                                // user_schedule_template_day is positive, which also keeps the
                                // percentage below from dividing by zero.
                                if (mUserScheduleSession.user_schedule_template_day > 0) {
                                    mRlScheduleEnrolled.setVisibility(View.VISIBLE);
                                    mTvScheduleDay.setVisibility(View.VISIBLE);
                                    mTvScheduleDay.setText(mUserScheduleSession.user_schedule_template_day + mActivity.getResources().getString(R.string.signin_day));
                                    int mScheduleProgress = 0;
                                    String mScheduleProgressText = "";
                                    UserScheduleData.UserScheduleUnderWay mUserScheduleUnderWay = mUserScheduleSession.underway;
                                    if (mUserScheduleUnderWay != null) {
                                        mScheduleProgress = mUserScheduleUnderWay.day_index;
                                        mScheduleProgressText = mUserScheduleUnderWay.day_index + "/" + mUserScheduleSession.user_schedule_template_day + mActivity.getResources().getString(R.string.signin_day);
                                    } else {
                                        mScheduleProgress = 0;
                                        mScheduleProgressText = "0/" + mUserScheduleSession.user_schedule_template_day + mActivity.getResources().getString(R.string.signin_day);
                                    }
                                    // Progress is a percentage: template 21 days with day_index 7
                                    // gives 7*100/21 = 33 and the text 7/21 followed by the day
                                    // unit; without an underway entry it is 0.
                                    mPbScheduleEnrolled.setProgress(mScheduleProgress * 100 / mUserScheduleSession.user_schedule_template_day);
                                    mTvScheduleEnrolled.setText(mScheduleProgressText);
                                } else {
                                    mRlScheduleEnrolled.setVisibility(View.GONE);
                                    mTvScheduleDay.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        mFlCreateUserSchedule.setVisibility(View.VISIBLE);
                    }
                    // The divider is updated only in this branch; a history value other than 0 or
                    // 1 leaves both frames hidden without recomputing it.
                    initViewHeaderDivider();
                }
            } else {
                //无历史日程
                initNoCacheUserScheduleView();
            }
        }

    }

    private void initNoCacheUserScheduleView() {
        // The create button is always shown. The default banner image appears only when the user
        // has not dismissed it for this uid.
        if (mActivity != null) {
            String mUid = MemberManager.getInstance().getUid();
            boolean mIsShowUserSchedule = ProjectManager.getInstance().getIsShowUserSchedule(mUid);
            mFlCreateUserSchedule.setVisibility(View.VISIBLE);
            if (mIsShowUserSchedule) {
                mFlUserSchedule.setVisibility(View.VISIBLE);
                mLLDefaultUserSchedule.setVisibility(View.VISIBLE);
                mIvUserScheduleClose.setVisibility(View.VISIBLE);
                mRLOwnUserSchedule.setVisibility(View.GONE);
                int mUserScheduleWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
                int mUserScheduleHeight = mUserScheduleWidth * 270 / 1125;
                if (mActivity.getResources().getBoolean(R.bool.isSw600)) {
                    //平板
                    mUserScheduleHeight = mUserScheduleWidth * 360 / 1536;
                }
                FrameLayout.LayoutParams mFLLayoutParams = (FrameLayout.LayoutParams) mSdvUserSchedule.getLayoutParams();
                mFLLayoutParams.height = mUserScheduleHeight;
                mSdvUserSchedule.setLayoutParams(mFLLayoutParams);
                mSdvUserSchedule.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvUserSchedule, R.drawable.cn_img_schedule_forth));
            } else {
                mFlUserSchedule.setVisibility(View.GONE);
            }
            initViewHeaderDivider();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            if (mActivity != null) {
                // Result chain: returning from a detail (16) opens the new-content list (15), and
                // returning from that list switches to the teaching tab; other request codes are
                // ignored.
                if (requestCode == TAG_TO_SESSION_NEW_LIST_REQUESTCODE) {
                    if (mActivity instanceof PracticeActivity) {
                        ((PracticeActivity) mActivity).switchToTeachingTab();
                    }
                } else if (requestCode == TAG_TO_DETAIL_REQUESTCODE) {
                    Dispatch.enterAllCategoryPractice(mActivity, 0, mActivity.getResources().getString(R.string.cn_session_new_list_text), 4, TAG_TO_SESSION_NEW_LIST_REQUESTCODE, true);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void uploadSuccess(ProjectCacheBean mProjectCacheBean) {
        // ProjectManager reports the upload result; it is posted, then the strip is redrawn with
        // type 1 so a success toast can appear when nothing remains.
        postToUi(new Runnable() {
            @Override
            public void run() {
                initSyncProjectCache(1);
            }
        });
    }

    @Override
    public void uploadFailed(ProjectCacheBean mProjectCacheBean) {
        // Upload failure redraws the strip with type 2, which shows a failure toast when records
        // remain.
        postToUi(new Runnable() {
            @Override
            public void run() {
                initSyncProjectCache(2);
            }
        });
    }

    private void dealStatUpload(int mStatType) {
        // Account type "1" is labelled phone, "3" qq, "4" weibo and "5" wechat; any other value
        // logs nothing. mStatType 0 logs login_success and 1 logs login_failure.
        if (!TextUtils.isEmpty(mLoginAccountTypeStr)) {
            if (mLoginAccountTypeStr.equals("1")) {
                if (mStatType == 0) {
                    Stat.stat(Yoga.getInstance(), "login_success", "phone");
                } else if (mStatType == 1) {
                    Stat.stat(Yoga.getInstance(), "login_failure", "phone");
                }
            } else if (mLoginAccountTypeStr.equals("3")) {
                if (mStatType == 0) {
                    Stat.stat(Yoga.getInstance(), "login_success", "qq");
                } else if (mStatType == 1) {
                    Stat.stat(Yoga.getInstance(), "login_failure", "qq");
                }
            } else if (mLoginAccountTypeStr.equals("4")) {
                if (mStatType == 0) {
                    Stat.stat(Yoga.getInstance(), "login_success", "weibo");
                } else if (mStatType == 1) {
                    Stat.stat(Yoga.getInstance(), "login_failure", "weibo");
                }
            } else if (mLoginAccountTypeStr.equals("5")) {
                if (mStatType == 0) {
                    Stat.stat(Yoga.getInstance(), "login_success", "wechat");
                } else if (mStatType == 1) {
                    Stat.stat(Yoga.getInstance(), "login_failure", "wechat");
                }
            }
        }
    }


    private void uploadLocation() {
        // The reply is ignored and errors are only printed; the coordinates are the ones read once
        // in initLocation.
        mUploadLocationTask = new UploadLocationTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, String str, long contentLength) {

            }

            @Override
            public void onConnectionError(ProjProtocolTask t, Exception e) {
                e.printStackTrace();
            }
        }, mLongitude, mLatitude);
        if (mUploadLocationTask != null) {
            ProjTaskHandler.getInstance().addTask(mUploadLocationTask);
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The position must fall inside mDataList. Without a sid, the login page opens with a
        // stat. Otherwise a Session row gets the leave dialog and a plan row the discard dialog;
        // challenge rows get nothing. The method returns false in every case.
        if (mActivity != null && mDataList != null && mDataList.size() > 0 && position < mDataList.size() && mPracticeSessionAndPlanAdapter != null) {
            if (CommonUtil.isEmpty(MemberManager.getInstance().getSid())) {
                Stat.stat(mActivity, "loginpage_show", "planclass");
                this.startActivity(new Intent(mActivity, NewLogInActivity.class));
            } else {
                Object object = mDataList.get(position);
                if (object != null) {
                    if (object instanceof Session) {
                        dealLeaveSession((Session) object);
                    } else if (object instanceof YogaPlanData) {
                        dealLeavePlan((YogaPlanData) object);
                    }
                }
            }
        }
        return false;
    }

    private void dealLeaveSession(final Session session) {
        if (mActivity != null) {
            // Confirmation dialog: the left button (ok) logs a stat and starts the leave request,
            // and the right button (cancel) has no listener of its own. Back and outside taps are
            // disabled.
            YogaCommonDialog mYogaCommonDialog = new YogaCommonDialog.Builder(mActivity)
                    .setMessage(mActivity.getString(R.string.cn_session_leave_text))
                    .setRightText(mActivity.getString(R.string.hint_cancel))
                    .setLeftText(mActivity.getString(R.string.ok))
                    .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                        @Override
                        public void onClick() {
                            if (mActivity != null && session != null) {
                                //发送统计
                                Stat.stat(mActivity, "191");
                                initRequestExitSession(session);
                            }

                        }
                    }).builder();
            if (mYogaCommonDialog != null) {
                mYogaCommonDialog.setCancelable(false);
                mYogaCommonDialog.setCanceledOnTouchOutside(false);
                mYogaCommonDialog.show();
            }
        }

    }

    private void dealLeavePlan(final YogaPlanData yogaPlanData) {
        if (mActivity != null) {
            // Same confirmation shape for a plan; confirming starts initRequestExitPlan.
            YogaCommonDialog mYogaCommonDialog = new YogaCommonDialog.Builder(mActivity)
                    .setMessage(mActivity.getString(R.string.cn_plan_exit_text))
                    .setRightText(mActivity.getString(R.string.hint_cancel))
                    .setLeftText(mActivity.getString(R.string.ok))
                    .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                        @Override
                        public void onClick() {
                            if (mActivity != null && yogaPlanData != null) {
                                initRequestExitPlan(yogaPlanData);
                            }
                        }
                    }).builder();
            if (mYogaCommonDialog != null) {
                mYogaCommonDialog.setCancelable(false);
                mYogaCommonDialog.setCanceledOnTouchOutside(false);
                mYogaCommonDialog.show();
            }
        }
    }

    private void initRequestExitSession(final Session session) {
        if (session != null) {
            // The loading dialog stays up until dealLeaveSessionSuccess or dealLeaveFailed hides
            // it. The request carries the session id as text, 2 and the current sid.
            showOrHideLoadingDialog(true);
            JoinOrLeaveSessionTask joinOrLeaveSessionTask = new JoinOrLeaveSessionTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, final String s, long l) {
                    dealLeaveSessionSuccess(s, session);
                }

                @Override
                public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                    e.printStackTrace();
                    dealLeaveFailed();
                }
            }, session.sessionId + "", 2, MemberManager.getInstance().getSid());
            if (joinOrLeaveSessionTask != null) {
                ProjTaskHandler.getInstance().addTask(joinOrLeaveSessionTask);
            }
        }
    }

    private void initRequestExitPlan(final YogaPlanData yogaPlanData) {
        if (yogaPlanData != null) {
            showOrHideLoadingDialog(true);
            // Exit for a plan is sent as a finish upload with the signed parameters from
            // finishSessionOrGiveUpPlanParams.
            UploadPlansSessionFinishTask uploadPlansSessionFinishTask = new UploadPlansSessionFinishTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l) {
                    dealLeavePlanSuccess(s, yogaPlanData);
                }

                @Override
                public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                    e.printStackTrace();
                    dealLeaveFailed();
                }
            }, finishSessionOrGiveUpPlanParams(yogaPlanData));
            if (uploadPlansSessionFinishTask != null) {
                ProjTaskHandler.getInstance().addTask(uploadPlansSessionFinishTask);
            }
        }
    }

    private void dealLeaveSessionSuccess(final String s, final Session session) {
       postToUi(new Runnable() {
           @Override
           public void run() {
               // The loading dialog is hidden first, so every outcome below, including a parse
               // exception, clears it.
               showOrHideLoadingDialog(false);
               try {
                   if (!TextUtils.isEmpty(s) && session != null && mActivity != null) {
                       JSONObject mJSONObject = new JSONObject(s);
                       if (mJSONObject != null) {
                           int mResponseStatus = mJSONObject.optInt("status");
                           JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                           if (mResultJSONObject != null) {
                               String mResponseResult = mResultJSONObject.optString("status");
                               // Success needs top-level status 1 and result.status "success";
                               // then status "2" is written for this session id in both
                               // SessionTables and SessionDetailTable.
                               if (mResponseStatus == 1 && !TextUtils.isEmpty(mResponseResult) && mResponseResult.equals("success")) {
                                   SessionManageNew.getInstence(mActivity).addValue("SessionTables", "status", "2", session.sessionId + "");
                                   SessionManageNew.getInstence(mActivity).addValue("SessionDetailTable", "status", "2", session.sessionId + "");
                                   // The row is removed by equality with the swiped object; if
                                   // that empties the list, the footer link hides and the add
                                   // block shows.
                                   if (mDataList != null && mDataList.size() > 0 && mDataList.contains(session) && mPracticeSessionAndPlanAdapter != null) {
                                       mDataList.remove(session);
                                       mPracticeSessionAndPlanAdapter.updateAdapter(mDataList);
                                       if (mDataList.size() == 0) {
                                           if (mTvAddPractice != null) {
                                               mTvAddPractice.setVisibility(View.GONE);
                                           }
                                           if (mLLAddPractice != null) {
                                               mLLAddPractice.setVisibility(View.VISIBLE);
                                           }
                                       }
                                   }
                               } else {
                                   // On failure the server's desc is toasted when present; a
                                   // response without a result object gives no feedback.
                                   String responseErrorDesc = mJSONObject.optString("desc");
                                   if (!TextUtils.isEmpty(responseErrorDesc)) {
                                       CommonUtil.showToast(mActivity, responseErrorDesc);
                                   }
                               }
                           }
                       }
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }
       });
    }

    private void dealLeavePlanSuccess(final String s, final YogaPlanData yogaPlanData) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                showOrHideLoadingDialog(false);
                try {
                    if (!TextUtils.isEmpty(s) && yogaPlanData != null && mActivity != null) {
                        JSONObject mJSONObject = new JSONObject(s);
                        if (mJSONObject != null) {
                            int mResponseStatus = mJSONObject.optInt("status");
                            JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                            if (mResultJSONObject != null) {
                                String mResponseResult = mResultJSONObject.optString("status");
                                if (mResponseStatus == 1 && !TextUtils.isEmpty(mResponseResult) && mResponseResult.equals("success")) {
                                    // On success the plan is reset locally: indexes 0, status 4,
                                    // no start time, notification off at 20:30, session 0, update
                                    // time now in seconds. It is saved by program id before the
                                    // row is removed.
                                    yogaPlanData.setCrrentIndex(0);
                                    yogaPlanData.setmSubSessionIndex(0);
                                    yogaPlanData.setStatus(4);
                                    yogaPlanData.setStartTime("");
                                    yogaPlanData.setIssetnotify(0);
                                    yogaPlanData.setNotifyTime("20:30");
                                    yogaPlanData.setSession_id(0);
                                    yogaPlanData.setUpdateTime(System.currentTimeMillis() / 1000);
                                    Dao.getYogaPlanDao().updateStatus(yogaPlanData.getProgramId(), yogaPlanData);
                                    if (mDataList != null && mDataList.size() > 0 && mDataList.contains(yogaPlanData) && mPracticeSessionAndPlanAdapter != null) {
                                        mDataList.remove(yogaPlanData);
                                        mPracticeSessionAndPlanAdapter.updateAdapter(mDataList);
                                        // An empty list after removal swaps the footer link for
                                        // the in-header add block, as on the session path.
                                        if (mDataList.size() == 0) {
                                            if (mTvAddPractice != null) {
                                                mTvAddPractice.setVisibility(View.GONE);
                                            }
                                            if (mLLAddPractice != null) {
                                                mLLAddPractice.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                } else {
                                    String responseErrorDesc = mJSONObject.optString("desc");
                                    if (!TextUtils.isEmpty(responseErrorDesc)) {
                                        CommonUtil.showToast(mActivity, responseErrorDesc);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void dealLeaveFailed() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                // Network failure for either exit hides the loading dialog and shows the generic
                // network toast; the row stays in the list.
                if (mActivity != null) {
                    showOrHideLoadingDialog(false);
                    CommonUtil.showToast(mActivity, R.string.err_net_toast);
                }
            }
        });
    }

    private LinkedHashMap<String, String> finishSessionOrGiveUpPlanParams(YogaPlanData yogaPlanData) {
        // LinkedHashMap keeps insertion order. The signature is computed over the nine entries
        // already in the map, in this order, and added last, so reordering or adding entries
        // changes what is signed.
        LinkedHashMap<String, String> mLinkedHashMap = null;
        if (yogaPlanData != null) {
            mLinkedHashMap = new LinkedHashMap<>();
            // Current time in seconds, cast to int and sent as the time field.
            int secs = (int) (System.currentTimeMillis() / 1000);
            String timeZone = CommonUtil.getTimeZoneText();
            String version = CommonUtil.getVersionName();
            mLinkedHashMap.put("sid", MemberManager.getInstance().getSid());
            mLinkedHashMap.put("program_id", yogaPlanData.getProgramId() + "");
            mLinkedHashMap.put("session_id", yogaPlanData.getSession_id() + "");
            mLinkedHashMap.put("session_index", "0");
            // The exit is sent as status "3" with session_index "0", together with the plan's
            // current session id.
            mLinkedHashMap.put("status", "3");
            mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
            mLinkedHashMap.put("version", version);
            mLinkedHashMap.put("time", secs + "");
            mLinkedHashMap.put("timezone", timeZone);
            mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        }
        return mLinkedHashMap;
    }
}
