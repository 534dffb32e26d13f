/*
 * Shows the result screen after a yoga session or plan is finished, reports the completion to the
 * server through ProjectManager, and moves the stored plan or user-schedule progress forward.
 * onCreate binds the views, then initData reads the launching Intent, puts the share button into
 * its uploading state, asks for a membership reminder, builds either the recommendation layout or
 * the empty layout from a page cache, queues the completion uploads and updates local progress.
 * The seven mIsUpload* flags are shared with the UploadCompletedListener callbacks: queueing an
 * upload clears its flag, a matching success sets it back, and only when all seven are true does
 * mResetType become 2 and sharing unlock, while a failure with any flag still false sets it to 3.
 * finish() reads the same flags and shows a dialog instead of closing while an upload is pending,
 * and the touch, scroll and Handler code snaps the recommendation list between two scroll
 * positions and fades the title bar.
 */
package com.rendalor.cn.activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.adapter.SessionCompletedAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.widget.victory.ChipView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.PointListManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.model.bean.ProjectCacheBean;
import com.rendalor.cn.model.bean.SessionReccomendBean;
import com.rendalor.cn.model.bean.SessionReccomendSingleBean;
import com.rendalor.cn.model.bean.SessionReccomendTwoThreeBean;
import com.rendalor.cn.model.bean.UserMemberFreeTipBean;
import com.rendalor.cn.model.bean.UserScheduleData;
import com.rendalor.cn.model.bean.UserScheduleDetailData;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.netrequest.GetUserMemberFreeTipTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.rendalor.cn.widget.GradationScrollView;
import com.rendalor.cn.widget.MembershipDueView;
import com.rendalor.cn.widget.MyListView;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SessionCompletedActivity extends BasicActivity implements View.OnClickListener, GradationScrollView.ScrollViewListener, View.OnTouchListener, ProjectManager.UploadCompletedListener {

    /**
     * Reminder time written into the plan by againContinueJoinPlan, together with notifications
     * switched on, when the plan is restarted after its last session.
     */
    private static final String DEAFULTNOTIFYTIME = "20:30";

    /**
     * Selects the result header: FROM_PLAN shows the plan artwork, the chip view, the plan title
     * and the optional partner line; FROM_SESSION shows the session artwork and the subtitle.
     * initIntent chooses FROM_PLAN only for type "11" combined with islastPlay "1".
     */
    private static final int FROM_PLAN = 1;
    private static final int FROM_SESSION = 2;
    /**
     * Stays FROM_SESSION when the Intent carries no type or a type other than "11" and "2", so
     * both layout builders fall into their session branch.
     */
    private int mFromType = FROM_SESSION;//1.瑜伽计划，2.单节瑜伽课程

    /**
     * Request codes for ShareWaterMarkActivity. onActivityResult redraws the recommendation layout
     * with the share result for code 20, and closes the screen for any other code that returns
     * RESULT_OK with data.
     */
    private static final int TAG_SHARE_RECCOMEND_REQUESTCODE = 20;
    private static final int TAG_SHARE_EMPTY_REQUESTCODE = 21;

    private LinearLayout mLLActionBar;
    private ImageView mIvSwitch;
    private TextView mTvTitle;
    private ImageView mIvClose;
    private FrameLayout mMembershipDueLayout;
    private SimpleDraweeView mMembershipAd;
    private ImageView mMembershipAdClose;
    private MembershipDueView mMembershipDueView;
    /**
     * Scroll container of the recommendation layout; its scroll position drives the title bar fade
     * in onScrollChanged and the snapping in mHandler.
     */
    private GradationScrollView mGSCompleted;
    private LinearLayout mLLPracticeResult;
    private ImageView mIvSessionCompleted;
    private LinearLayout mLLPracticePoint;
    private TextView mTvSessionCompletedPoint;
    private TextView mTvCompletedName;
    private TextView mTvPartnerLast;//友邻
    private LinearLayout mLLPracticeTime;
    private TextView mTvPracticeTime;//练习时间
    private LinearLayout mLLPracticePose;
    private TextView mTvPracticePose;//练习体式
    private LinearLayout mLLPracticeCalories;
    private TextView mTvPracticeCalories;//消耗卡路里
    private LinearLayout mLLCompletedShare;
    private TextView mTvCompletedShare;
    private AVLoadingIndicatorView mAvUplaodLoading;
    private TextView mTvUploadSuccess;
    private LinearLayout mLLShareResult;
    private ImageView mIvShareCompleted;
    private LinearLayout mLLSharePoint;
    private TextView mTvShareCompletedPoint;
    /**
     * Recommendation list filled by resetAdapterUI; it sits inside mGSCompleted, so scrolling the
     * page reveals it below the result header.
     */
    private MyListView mLvReccomend;
    /**
     * Container of the empty layout, shown instead of mGSCompleted when the page cache holds no
     * recommendation data; it has its own copies of the stats views and the share button.
     */
    private ScrollView mSLEmpty;
    private ImageView mIvEmptySessionCompleted;
    private TextView mTvEmptyCompletedName;
    private TextView mTvEmptyPoint;
    private LinearLayout mLLEmptyPracticeTime;
    private TextView mTvEmptyPracticeTime;//练习时间
    private LinearLayout mLLEmptyPracticePose;
    private TextView mTvEmptyPracticePose;//练习体式
    private LinearLayout mLLEmptyPracticeCalories;
    private TextView mTvEmptyPracticeCalories;//消耗卡路里
    private LinearLayout mLLEmptyCompletedShare;
    private TextView mTvEmptyCompletedShare;
    private AVLoadingIndicatorView mAvEmptyUplaodLoading;
    private TextView mTvEmptyUploadSuccess;
    /**
     * Chip frame shown for finished plans on the recommendation layout; initChipView gives it the
     * same height as mLLPracticeResult so the two overlap.
     */
    private FrameLayout mFlChipResult;
    private ChipView mCvEmpty;

    /**
     * Second point rule key; set to "user_finish_partner" only when a finished plan's activity
     * status id is 2, and an empty value makes initResultPoint skip the partner bonus.
     */
    private String mPartnerPointKey = "";

    private SessionCompletedAdapter mSessionCompletedAdapter;
    private MemberManager mMemberManager;
    private PointListManager mPointListManager;

    /**
     * First reminder of the member tip response. The close, cancel and click listeners read this
     * field when they fire, so it must stay set while they are attached.
     */
    private UserMemberFreeTipBean.MemberFreeRemindBean mMemberFreeRemindBean;

    private YogaPlanDetailData mYogaPlanDetailData;
    private YogaPlanData mYogaPlanData;
    /**
     * Raw Intent strings: type "11" or "2" and islastPlay "1" or "0". They decide which completion
     * records uploadUserAction queues and which share text doCompleteAndShare builds.
     */
    private String mRealFromTypeStr = "";
    private String mLastPlayStr = "";

    private boolean mIsMeditation = false;//是否是冥想课程
    private String mSessionId = "";
    private long mPlayTime = 0L;
    private int mPoseCount = 0;
    private String mPlanId = "";
    private String mPlanTitle = "";
    private String mSessionOrPlanSubTitle = "";
    private String mShareResultUrl = "";
    private String mLogoCover = "";//分享封面
    /**
     * Session and sub-session positions of the played item; sent with the completion and progress
     * uploads and compared with the stored plan position in updatePlanProgress.
     */
    private int mSessionIndex = 0;
    /**
     * Completion value from the Intent, forwarded unchanged as is_complete in the completion
     * uploads.
     */
    private int mIsCompleteInt = 0;
    /**
     * Set when a share started from the recommendation layout returns RESULT_OK;
     * resetHaveReccomendDataView then shows the share result header and resetResultPoint no longer
     * counts points.
     */
    private boolean mIsShareSuccessful = false;

    /**
     * Point rule key chosen by the layout builders: "complete_plan" for FROM_PLAN and
     * "practice_courses" for FROM_SESSION; it is read only later, when resetResultPoint runs after
     * the uploads succeed.
     */
    private String mPointKey = "";
    /**
     * Points earned by this completion, computed in initResultPoint; stays 0 when the rule has no
     * remaining count.
     */
    private int mPoint = 0; //累计积分值
    /**
     * Points and share type returned by the share screen; mSharePoint is shown on the share result
     * header and mShareType picks the toast text.
     */
    private int mSharePoint = 0;
    private int mShareType = 0;

    private Gson mGson = new Gson();
    /**
     * Adapter rows, mixing SessionReccomendTwoThreeBean and SessionReccomendSingleBean objects;
     * created lazily on the first added row, so it may still be null when the adapter is built.
     */
    private ArrayList<Object> mSessionCompletedList;

    /**
     * Scroll offset in pixels at which the list counts as revealed and the title reaches full
     * opacity: 330dp normally, 148dp once the shorter share result header is showing.
     */
    private int mScrollHeight = 0;
    /**
     * Last settled and current scroll positions used by mHandler to tell the scroll direction
     * after the finger lifts.
     */
    private int mGSCLastY = 0;
    private int mGSCCurrentY = 0;
    /**
     * True after the page snapped to mScrollHeight, false after it snapped back to 0; mHandler and
     * the switch button invert it on each snap.
     */
    private boolean mIsHidedReccomendView = false;

    /**
     * When true, updatePlanProgress returns early for a restarted plan (status 5) whose stored
     * position does not match the played one.
     */
    private boolean mIsFromOnItemClick = false;

    /**
     * Completion records handed to ProjectManager. Each is created at most once and reused, and
     * its mCurrentSystemTimeMillis is what uploadSuccess and uploadFailed compare to recognise
     * their own callback.
     */
    private ProjectCacheBean mProjectSessionBean;
    private ProjectCacheBean mProjectSingleSessionOFPlanBean;
    private ProjectCacheBean mProjectLastSessionOFPlanBean;//瑜伽计划最后一个session
    private ProjectCacheBean mProjectPlanBean;
    private ProjectCacheBean mProjectUpdatePlanProgressBean;
    private ProjectCacheBean mProjectUserScheduleProgressBean;
    private ProjectCacheBean mProjectUserScheduleCompletedBean;

    /**
     * Status sent with the plan progress upload: uploadUpdatePlanProgress is only called after
     * updatePlanProgress sets this to 1 for plan status 1 or to 4 for plan status 5.
     */
    private int mUploadStatus = 1;

    /**
     * Set when the play screen came from the path that tracks sub-sessions; it selects the
     * sub-session branch of updatePlanProgress and hides the pose count in initResultData.
     */
    private boolean mIsFromKolPlay = false;
    private int mSubSessionIndex = 0;
    private int mPlaySessionIndex = 0;
    private int mPlaySubSessionIndex = 0;

    /**
     * Upload flags all start true so that records never queued do not block; each queue call
     * clears its own flag. mResetType, declared below, holds the share button state: 1 uploading,
     * 2 every upload succeeded, 3 an upload failed.
     */
    private boolean mIsUploadSessionCompleted = true;
    private boolean mIsUploadSingleSessionOfPlanCompleted = true;
    private boolean mIsUploadLastSessionOfPlanCompleted = true;
    private boolean mIsUploadPlanCompleted = true;
    private boolean mIsUploadUpdateProgress = true;
    private boolean mIsUploadUserScheduleProgress = true;
    private boolean mIsCompletedUserScheduleSession = true;

    /**
     * 1  上传中，2 上传成功遗传完成, 3.上传失败
     **/
    private int mResetType = 1;

    /**
     * Non-zero when the session belongs to an o2 plan; adds o2_session_id to every upload, changes
     * the plan record type, and in updatePlanProgress counts done sessions instead of moving the
     * stored position.
     */
    private int mO2SessionId = 0;
    /**
     * Positive values route uploadUserAction and updatePlanProgress to the user schedule path; 0
     * routes them to the plan or single session path.
     */
    private int mUserScheduleId = 0;
    private UserScheduleData mUserScheduleData;
    private UserScheduleDetailData mUserScheduleDetailData;
    private int mPartnerActivityId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes to the bound views and
        // initChipView resizes mLLPracticeResult.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_session_completed_layout);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Both screen view events are logged once per creation, before any view is bound.
        Stat.stat(this, "132");
        Stat.stat(this, "finishworkout_recommend_appear");

        mLLActionBar = (LinearLayout) findViewById(R.id.ll_action_bar);
        mIvSwitch = (ImageView) findViewById(R.id.iv_switch);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mMembershipDueLayout = (FrameLayout) findViewById(R.id.membership_due_layout);
        mMembershipAd = (SimpleDraweeView) findViewById(R.id.membership_ad);
        mMembershipAdClose = (ImageView) findViewById(R.id.membership_ad_close);
        mMembershipDueView = (MembershipDueView) findViewById(R.id.membership_due_view);
        mGSCompleted = (GradationScrollView) findViewById(R.id.gs_completed);
        mLLPracticeResult = (LinearLayout) findViewById(R.id.ll_practice_result);
        mIvSessionCompleted = (ImageView) findViewById(R.id.iv_session_completed);
        mLLPracticePoint = (LinearLayout) findViewById(R.id.ll_pratice_point);
        mTvSessionCompletedPoint = (TextView) findViewById(R.id.tv_session_completed_point);
        mTvCompletedName = (TextView) findViewById(R.id.tv_completed_name);
        mTvPartnerLast = (TextView) findViewById(R.id.tv_partner_last_session);
        mLLPracticeTime = (LinearLayout) findViewById(R.id.ll_practice_time);
        mTvPracticeTime = (TextView) findViewById(R.id.tv_practice_time);
        mLLPracticePose = (LinearLayout) findViewById(R.id.ll_practice_pose);
        mTvPracticePose = (TextView) findViewById(R.id.tv_practice_pose);
        mLLPracticeCalories = (LinearLayout) findViewById(R.id.ll_practice_calories);
        mTvPracticeCalories = (TextView) findViewById(R.id.tv_practice_calories);
        mLLCompletedShare = (LinearLayout) findViewById(R.id.ll_completed_share);
        mTvCompletedShare = (TextView) findViewById(R.id.tv_completed_share);
        mAvUplaodLoading = (AVLoadingIndicatorView) findViewById(R.id.av_upload_loading);
        mTvUploadSuccess = (TextView) findViewById(R.id.tv_upload_success);
        mLLShareResult = (LinearLayout) findViewById(R.id.ll_share_result);
        mIvShareCompleted = (ImageView) findViewById(R.id.iv_share_completed);
        mLLSharePoint = (LinearLayout) findViewById(R.id.ll_share_point);
        mTvShareCompletedPoint = (TextView) findViewById(R.id.tv_share_completed_point);
        mLvReccomend = (MyListView) findViewById(R.id.lv_reccomend);
        mSLEmpty = (ScrollView) findViewById(R.id.sl_empty);
        mIvEmptySessionCompleted = (ImageView) findViewById(R.id.iv_empty_session_completed);
        mTvEmptyCompletedName = (TextView) findViewById(R.id.tv_empty_completed_name);
        mTvEmptyPoint = (TextView) findViewById(R.id.tv_empty_point);
        mLLEmptyPracticeTime = (LinearLayout) findViewById(R.id.ll_empty_practice_time);
        mTvEmptyPracticeTime = (TextView) findViewById(R.id.tv_empty_practice_time);
        mLLEmptyPracticePose = (LinearLayout) findViewById(R.id.ll_empty_practice_pose);
        mTvEmptyPracticePose = (TextView) findViewById(R.id.tv_empty_practice_pose);
        mLLEmptyPracticeCalories = (LinearLayout) findViewById(R.id.ll_empty_practice_calories);
        mTvEmptyPracticeCalories = (TextView) findViewById(R.id.tv_empty_practice_calories);
        mLLEmptyCompletedShare = (LinearLayout) findViewById(R.id.ll_empty_completed_share);
        mTvEmptyCompletedShare = (TextView) findViewById(R.id.tv_empty_completed_share);
        mAvEmptyUplaodLoading = (AVLoadingIndicatorView) findViewById(R.id.av_empty_upload_loading);
        mTvEmptyUploadSuccess = (TextView) findViewById(R.id.tv_empty_upload_success);

        // The membership view is prepared here but stays hidden until initMemberFreeTip gets a
        // reminder.
        mMembershipDueView.initView(this);
        // Reads mLLPracticeResult, so it must follow the findViewById block above.
        initChipView();
    }

    private void initData() {
        // Starts in the uploading state so the share buttons are disabled until the callbacks
        // report a result.
        mResetType = 1;
        mMemberManager = MemberManager.getInstance();
        mPointListManager = PointListManager.getInstance();

        // The listener is registered before uploadUserAction and updatePlanProgress queue any
        // record, and it is cleared again in onDestroy.
        ProjectManager.getInstance().setmUploadCompletedListener(this);
        ProjectManager.getInstance().setmUploadSyncCacheListener(null);
        initFocusable();
        // The Intent is read first because every later step depends on the source type, indices
        // and ids it sets.
        initIntent();
        resetUploadView();
        initMemberFreeTip();
        // Chooses the recommendation or empty layout and sets mPointKey, which resetResultPoint
        // reads once the uploads succeed.
        loadDataFromPageCache();
        // Queues the completion records; updatePlanProgress follows and may queue the plan
        // progress or user schedule progress record as well.
        uploadUserAction();
        updatePlanProgress();
    }

    private void initListener() {
        // Only the two title bar buttons are wired here; the share buttons get their listener from
        // resetUploadView once the upload state leaves 1.
        mIvSwitch.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mGSCompleted.setScrollViewListener(this);
        // The touch listener detects the finger lifting, and the scroll listener fades the title
        // bar; together they feed mHandler's snapping.
        mGSCompleted.setOnTouchListener(this);
    }

    private void initChipView() {
        // The content chip view is only configured, not kept in a field.
        mFlChipResult = (FrameLayout) findViewById(R.id.fl_chip_result);
        mCvEmpty = (ChipView) findViewById(R.id.cv_empty);
        ChipView cvContent = (ChipView) findViewById(R.id.cv_content);
        mCvEmpty.setLarge(true);
        cvContent.setLarge(false);
        // Target height is the action bar height plus 330dp; for example a 56dp bar gives 386dp,
        // converted to pixels by the resources.
        int height = getResources().getDimensionPixelOffset(R.dimen.action_bar_height)
                + getResources().getDimensionPixelOffset(R.dimen.dp_330);
        // The chip frame and the practice result header get the same height so the chips cover the
        // header area exactly.
        mFlChipResult.getLayoutParams().height = height;
        mFlChipResult.requestLayout();
        mLLPracticeResult.getLayoutParams().height = height;
        mLLPracticeResult.requestLayout();
    }

    /**
     * 标题栏获取焦点
     */
    private void initFocusable() {
        // Moves focus to the title bar at start so no view further down the page starts focused.
        if (mLLActionBar != null) {
            mLLActionBar.setFocusable(true);
            mLLActionBar.setFocusableInTouchMode(true);
            mLLActionBar.requestFocus();
        }
    }

    private void initIntent() {
        // Every extra has a default: missing numbers become 0, missing booleans false, missing
        // strings and serializables null.
        Intent mGetIntent = getIntent();
        if (mGetIntent != null) {
            mYogaPlanDetailData = (YogaPlanDetailData) mGetIntent.getSerializableExtra("detailData");
            mYogaPlanData = (YogaPlanData) mGetIntent.getSerializableExtra("yogaPlanData");

            mIsFromOnItemClick = mGetIntent.getBooleanExtra("mIsFromOnItemClick", false);

            // Mapping: "11" with islastPlay "1" gives FROM_PLAN; "11" with "0" or no islastPlay
            // gives FROM_SESSION; "2" gives FROM_SESSION.
            mRealFromTypeStr = mGetIntent.getStringExtra("type");//类型(11,表示从瑜伽计划来，2.表示从单节瑜伽来)
            mLastPlayStr = mGetIntent.getStringExtra("islastPlay");//是否是瑜伽计划最后一节(1是,0否)
            if (!TextUtils.isEmpty(mRealFromTypeStr)) {
                if (mRealFromTypeStr.equals("11")) {
                    if (!TextUtils.isEmpty(mLastPlayStr)) {
                        if (mLastPlayStr.equals("1")) {
                            mFromType = FROM_PLAN;
                        } else {
                            mFromType = FROM_SESSION;
                        }
                    } else {
                        mFromType = FROM_SESSION;
                    }
                } else if (mRealFromTypeStr.equals("2")) {
                    mFromType = FROM_SESSION;
                }
            }
            mIsMeditation = mGetIntent.getBooleanExtra("ismeditation", false);
            mSessionId = mGetIntent.getStringExtra("sessionId");
            mPlayTime = mGetIntent.getLongExtra("playtime", 0L);
            mPoseCount = mGetIntent.getIntExtra("action_count", 0);
            // The plan id is read as an int and stored as text, so a missing extra becomes "0".
            mPlanId = mGetIntent.getIntExtra("planid", 0) + "";
            mPlanTitle = mGetIntent.getStringExtra("title");
            mSessionOrPlanSubTitle = mGetIntent.getStringExtra("subtitle");
            mShareResultUrl = mGetIntent.getStringExtra("share_result_url");
            mLogoCover = mGetIntent.getStringExtra("logo_cover");
            mSessionIndex = mGetIntent.getIntExtra("session_index", 0);
            mSubSessionIndex = mGetIntent.getIntExtra("sub_session_index", 0);
            mIsCompleteInt = mGetIntent.getIntExtra("is_complete", 0);

            mIsFromKolPlay = mGetIntent.getBooleanExtra("is_from_kol_play", false);
            mPlaySessionIndex = mGetIntent.getIntExtra("mPlaySessionIndex", 0);
            mPlaySubSessionIndex = mGetIntent.getIntExtra("mPlaySubSessionIndex", 0);

            mO2SessionId = mGetIntent.getIntExtra("o2_session_id", 0);
            mUserScheduleId = mGetIntent.getIntExtra("user_schedule_id", 0);
            mUserScheduleData = (UserScheduleData) mGetIntent.getSerializableExtra("user_schedule_data");
            mUserScheduleDetailData = (UserScheduleDetailData) mGetIntent.getSerializableExtra("user_schedule_detail_data");
            mPartnerActivityId = mGetIntent.getIntExtra("partner_activity_id", 0);
        }
    }

    /**
     * 重置上传进度UI界面
     */
    private void resetUploadView() {
        // Switches the two share buttons between three states; both layouts are updated together
        // so the state is right whichever one is visible.
        try {
            // State 1: both buttons are made unclickable and show the uploading text with a
            // spinning indicator.
            if (mResetType == 1) {
                mLLCompletedShare.setClickable(false);
                mLLEmptyCompletedShare.setClickable(false);
                mTvCompletedShare.setText(getString(R.string.cn_upload_progress_and_completed_text));
                mTvEmptyCompletedShare.setText(getString(R.string.cn_upload_progress_and_completed_text));
                mAvUplaodLoading.setVisibility(View.VISIBLE);
                mAvEmptyUplaodLoading.setVisibility(View.VISIBLE);
                mAvUplaodLoading.show();
                mAvEmptyUplaodLoading.show();
                mTvUploadSuccess.setVisibility(View.GONE);
                mTvEmptyUploadSuccess.setVisibility(View.GONE);
            } else if (mResetType == 2) {
                // State 2: sharing is enabled, the finished text is shown and a repeating shake
                // starts on the recommendation layout's button.
                Stat.stat(this, "finishworkout_finishbutton_show");

                // Setting a click listener also makes the button clickable again after state 1
                // turned that off.
                mLLCompletedShare.setOnClickListener(this);
                mLLEmptyCompletedShare.setOnClickListener(this);
                mTvCompletedShare.setText(getString(R.string.cn_session_completed_share_text));
                mTvEmptyCompletedShare.setText(getString(R.string.cn_session_completed_share_text));
                mAvUplaodLoading.setVisibility(View.GONE);
                mAvEmptyUplaodLoading.setVisibility(View.GONE);
                mAvUplaodLoading.hide();
                mAvEmptyUplaodLoading.hide();
                mTvUploadSuccess.setVisibility(View.VISIBLE);
                mTvEmptyUploadSuccess.setVisibility(View.VISIBLE);
                mTvUploadSuccess.setText(getString(R.string.cn_session_upload_completed_text));
                mTvEmptyUploadSuccess.setText(getString(R.string.cn_session_upload_completed_text));

                // The runnable posts itself again every 2000ms after a first delay of 100ms, so
                // the shake repeats while the button's view is attached.
                mLLCompletedShare.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rotates up to 8 degrees each way over 500ms; see
                        // startShakeByPropertyAnim.
                        startShakeByPropertyAnim(mLLCompletedShare, 8, 500);
                        mLLCompletedShare.postDelayed(this, 2000);
                    }
                }, 100);
                // Points are counted only here, once every upload has succeeded, so a failed or
                // pending upload earns nothing on screen.
                resetResultPoint();
            } else if (mResetType == 3) {
                // State 3: the buttons stay clickable and show the retry text with a network hint;
                // onClick then restarts the upload instead of sharing.
                Stat.stat(this, "finishworkout_uploadfailure_show");

                mLLCompletedShare.setOnClickListener(this);
                mLLEmptyCompletedShare.setOnClickListener(this);
                mTvCompletedShare.setText(getString(R.string.cn_session_upload_failed_text));
                mTvEmptyCompletedShare.setText(getString(R.string.cn_session_upload_failed_text));
                mAvUplaodLoading.setVisibility(View.GONE);
                mAvEmptyUplaodLoading.setVisibility(View.GONE);
                mAvUplaodLoading.hide();
                mAvEmptyUplaodLoading.hide();
                mTvUploadSuccess.setVisibility(View.VISIBLE);
                mTvEmptyUploadSuccess.setVisibility(View.VISIBLE);
                mTvUploadSuccess.setText(getString(R.string.cn_please_check_net_error_text));
                mTvEmptyUploadSuccess.setText(getString(R.string.cn_please_check_net_error_text));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMemberFreeTip() {
        // The request runs through ProjTaskHandler; both callbacks switch to the UI thread before
        // touching views.
        GetUserMemberFreeTipTask mGetUserMemberFreeTipTask = new GetUserMemberFreeTipTask(new ProjJSONNetTaskListener() {

            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String response, final long time) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any parse or view error falls into the catch below, which hides the
                            // whole reminder area.
                            UserMemberFreeTipBean mUserMemberFreeTipBean = mGson.fromJson(response, UserMemberFreeTipBean.class);
                            // Only the first reminder is used; an empty or missing array leaves
                            // the area in its layout default.
                            if (mUserMemberFreeTipBean != null && mUserMemberFreeTipBean.result != null && mUserMemberFreeTipBean.result.remind_array != null && mUserMemberFreeTipBean.result.remind_array.size() > 0) {
                                mMemberFreeRemindBean = mUserMemberFreeTipBean.result.remind_array.get(0);
                                // Image banner branch: taken when the reminder has an image and
                                // MemberManager still allows the common reminder for this use type
                                // and id.
                                if (!TextUtils.isEmpty(mMemberFreeRemindBean.image) && mMemberManager.getIsShowCommonMembershipDueView(mMemberFreeRemindBean.use_type, mMemberFreeRemindBean.id)) {
                                    mMembershipDueLayout.setVisibility(View.VISIBLE);
                                    int mSelfControlFundWidth = getResources().getDisplayMetrics().widthPixels;
                                    // Banner height follows the screen width at a fixed ratio: a
                                    // 1080px wide phone gets 1080 * 270 / 1125 = 259px with
                                    // integer division.
                                    int mSelfControlFundHeight = mSelfControlFundWidth * 270 / 1125;
                                    // Tablets use a different ratio: a 1536px wide screen gets
                                    // 1536 * 360 / 1536 = 360px.
                                    if (getResources().getBoolean(R.bool.isSw600)) {
                                        mSelfControlFundHeight = mSelfControlFundWidth * 360 / 1536;
                                    }
                                    FrameLayout.LayoutParams mFLLayoutParams = (FrameLayout.LayoutParams) mMembershipAd.getLayoutParams();
                                    mFLLayoutParams.height = mSelfControlFundHeight;
                                    mMembershipAd.setLayoutParams(mFLLayoutParams);
                                    mMembershipAd.setController(FrescoUtil.getInstance().getDeafultDraweeController(mMembershipAd, mMemberFreeRemindBean.image));
                                    mMembershipAd.setVisibility(View.VISIBLE);
                                    mMembershipDueView.setVisibility(View.GONE);
                                    // can_close 1 lets the close icon hide the banner and store
                                    // that choice; 2 makes the icon unclickable; other values
                                    // leave it as it is.
                                    switch (mMemberFreeRemindBean.can_close) {
                                        case 1:
                                            mMembershipAdClose.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (mMembershipDueLayout != null && mMemberManager != null && mMemberFreeRemindBean != null) {

                                                        mMembershipDueLayout.setVisibility(View.GONE);

                                                        // Storing false for this use type and id makes
                                                        // getIsShowCommonMembershipDueView return false next
                                                        // time, so this reminder is not shown again.
                                                        mMemberManager.setIsShowCommonMembershipDueView(mMemberFreeRemindBean.use_type, mMemberFreeRemindBean.id, false);

                                                    }
                                                }
                                            });
                                            break;
                                        case 2:
                                            mMembershipAdClose.setClickable(false);
                                            break;
                                    }
                                } else {
                                    // Text reminder branch: use type 1 checks the common reminder
                                    // setting and use type 4 the super reminder setting; any other
                                    // use type shows nothing here.
                                    boolean isCancelCommon = false;
                                    boolean isCancelSuper = false;
                                    if (mMemberFreeRemindBean.use_type == 1 && mMemberManager.getIsShowCommonMembershipDueView(mMemberFreeRemindBean.use_type, mMemberFreeRemindBean.id)) {
                                        isCancelCommon = true;
                                    }
                                    if (mMemberFreeRemindBean.use_type == 4 && mMemberManager.getIsShowSuperMembershipDueView(mMemberFreeRemindBean.use_type, mMemberFreeRemindBean.id)) {
                                        isCancelSuper = true;
                                    }

                                    if (isCancelCommon || isCancelSuper) {

                                        if (mMembershipDueLayout != null) {
                                            mMembershipDueLayout.setVisibility(View.VISIBLE);
                                            mMembershipAd.setVisibility(View.GONE);
                                            mMembershipDueView.setVisibility(View.VISIBLE);

                                        }

                                        // The view receives the title and the can_close value, and
                                        // calls back onCancel when it is dismissed.
                                        mMembershipDueView.setContent(mMemberFreeRemindBean.link_title, mMemberFreeRemindBean.can_close);

                                        mMembershipDueView.setCancelDueListener(new MembershipDueView.CancelDueListener() {
                                            @Override
                                            public void onCancel() {
                                                // Dismissal stores the choice under the setting that
                                                // matches the use type, mirroring the check made
                                                // before showing.
                                                switch (mMemberFreeRemindBean.use_type) {
                                                    case 1:
                                                        Stat.stat(SessionCompletedActivity.this, "finishexercise_feereminder_popup_close", "" + mMemberFreeRemindBean.pass_days);

                                                        mMemberManager.setIsShowCommonMembershipDueView(mMemberFreeRemindBean.use_type, mMemberFreeRemindBean.id, false);

                                                        break;
                                                    case 4:
                                                        Stat.stat(SessionCompletedActivity.this, "finishexercise_advancedfeereminder_popup_close", "" + mMemberFreeRemindBean.pass_days);

                                                        mMemberManager.setIsShowSuperMembershipDueView(mMemberFreeRemindBean.use_type, mMemberFreeRemindBean.id, false);

                                                        break;
                                                }
                                            }
                                        });

                                        // The show event is logged only when a text reminder is
                                        // actually displayed.
                                        if (mMemberFreeRemindBean.use_type == 1) {
                                            Stat.stat(SessionCompletedActivity.this, "finishexercise_feereminder_popup_show", "" + mMemberFreeRemindBean.pass_days);

                                        } else if (mMemberFreeRemindBean.use_type == 4) {
                                            Stat.stat(SessionCompletedActivity.this, "finishexercise_advancedfeereminder_popup_show", "" + mMemberFreeRemindBean.pass_days);

                                        }

                                    }
                                }

                                // The click listener is attached for any received reminder; taps
                                // open the reminder's link through enterPlat.
                                mMembershipDueLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Buy events are logged only for text reminders, that is
                                        // when the reminder has no image.
                                        if (TextUtils.isEmpty(mMemberFreeRemindBean.image)) {
                                            if (mMemberFreeRemindBean.use_type == 1) {
                                                Stat.stat(SessionCompletedActivity.this, "finishexercise_feereminder_popup_buy", "" + mMemberFreeRemindBean.pass_days);

                                            } else if (mMemberFreeRemindBean.use_type == 4) {
                                                Stat.stat(SessionCompletedActivity.this, "finishexercise_advancedfeereminder_popup_buy", "" + mMemberFreeRemindBean.pass_days);

                                            }
                                        }

                                        // link_content is passed both as the link and as the
                                        // content id; 13 goes into the jump bean's vip source
                                        // type.
                                        enterPlat(mMemberFreeRemindBean.link_type, mMemberFreeRemindBean.link_title, mMemberFreeRemindBean.link_content, mMemberFreeRemindBean.link_content, 13);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // A failed parse hides the reminder area so no half-built banner stays
                            // visible.
                            e.printStackTrace();
                            if (mMembershipDueLayout != null) {
                                mMembershipDueLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMembershipDueLayout != null) {
                            mMembershipDueLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, 6);
        // The task is queued here and answers later through the listener above.
        ProjTaskHandler.getInstance().addTask(mGetUserMemberFreeTipTask);
    }

    private void enterPlat(int mSourceType, String mContentTitle, String mContnetLink, String mContentId, int type) {
        // Wraps the arguments in a YogaJumpBean with login not required and vip source id 0, then
        // lets BoxManager open the matching screen.
        YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
        mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        mBoxYogaJumpBean.mYogaJumpSourceType = mSourceType;
        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = mContentId;
        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = mContnetLink;
        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = mContentTitle;
        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = type;
        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
        BoxManager.getInstance().doJump(this, mBoxYogaJumpBean, 0, false);
    }

    /**
     * 缓存获取数据显示UI界面
     */
    private void loadDataFromPageCache() {
        // Recommendation JSON stored under this cache key; its presence alone decides the layout,
        // both here and in resetResultPoint.
        String mSessionReccomendStr = PageDiscache.getInstance().get("cn_session_reccomend_tag");
        if (!TextUtils.isEmpty(mSessionReccomendStr)) {
            try {
                // The header is built before the list so the result stats show even if parsing the
                // cached data fails.
                resetHaveReccomendDataView();
                parseSessionReccomendData(mSessionReccomendStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no cached data the empty layout is shown and no list is built.
            resetNoReccomendDataView();
        }
    }

    private void resetHaveReccomendDataView() {
        // 330dp in pixels; at a density of 3 this is 990px, the offset the page snaps to when the
        // list is revealed.
        mScrollHeight = CommonUtil.dip2px(this, 330);
        mGSCompleted.setVisibility(View.VISIBLE);
        mSLEmpty.setVisibility(View.GONE);
        // Switch icon and title start hidden; onScrollChanged shows them as the page scrolls past
        // the header.
        mIvSwitch.setVisibility(View.INVISIBLE);
        mTvTitle.setVisibility(View.INVISIBLE);
        mIvClose.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getString(R.string.cn_session_reccomend_title_text));
        // Before a successful share the practice result header is shown; afterwards this method is
        // called again from onActivityResult and shows the share result header.
        if (!mIsShareSuccessful) {
            mLLPracticeResult.setVisibility(View.VISIBLE);
            mLLShareResult.setVisibility(View.GONE);
            if (mFromType == FROM_PLAN) {
                mFlChipResult.setVisibility(View.VISIBLE);
                if (mPartnerActivityId != 0) {
                    mTvPartnerLast.setVisibility(View.VISIBLE);
                } else {
                    mTvPartnerLast.setVisibility(View.GONE);
                }
                mIvSessionCompleted.setImageResource(R.drawable.cn_plan_completed);
                // Reads mYogaPlanData, so the plan branch needs the yogaPlanData extra; a status
                // id of 2 adds the partner point key.
                if (mYogaPlanData.getmActivityStatusId() == 2) {
                    mPartnerPointKey = "user_finish_partner";
                } else {
                    mPartnerPointKey = "";
                }
                mPointKey = "complete_plan";
                mTvCompletedName.setText("【" + mPlanTitle + "】");
            } else if (mFromType == FROM_SESSION) {
                mIvSessionCompleted.setImageResource(R.drawable.cn_session_completed);
                mPointKey = "practice_courses";
                mTvCompletedName.setText("【" + mSessionOrPlanSubTitle + "】");
            }
            // Fills time, pose and calorie values for the recommendation layout; points come later
            // from resetResultPoint.
            initResultData(true);
        } else {
            // The share result header is shorter, so the snap offset shrinks to 148dp.
            mScrollHeight = CommonUtil.dip2px(this, 148);
            mFlChipResult.setVisibility(View.GONE);
            mLLPracticeResult.setVisibility(View.GONE);
            mLLShareResult.setVisibility(View.VISIBLE);
            mIvShareCompleted.setImageResource(R.drawable.cn_session_completed_shared);//分享成功
            // Share points are shown only when the share screen reported a positive number.
            if (mSharePoint > 0) {
                mLLSharePoint.setVisibility(View.VISIBLE);
                mTvShareCompletedPoint.setText("+" + mSharePoint);
            } else {
                mLLSharePoint.setVisibility(View.GONE);
            }
        }


    }

    private void resetNoReccomendDataView() {
        // Same header choices as resetHaveReccomendDataView, written to the empty layout's views,
        // with the large chip view shown for plans.
        mGSCompleted.setVisibility(View.GONE);
        mSLEmpty.setVisibility(View.VISIBLE);
        mIvSwitch.setVisibility(View.INVISIBLE);
        mTvTitle.setVisibility(View.INVISIBLE);
        mIvClose.setVisibility(View.VISIBLE);
        mLLPracticeResult.setVisibility(View.VISIBLE);
        mLLShareResult.setVisibility(View.GONE);

        if (mFromType == FROM_PLAN) {
            mIvEmptySessionCompleted.setImageResource(R.drawable.cn_plan_completed);
            mCvEmpty.setVisibility(View.VISIBLE);
            if (mPartnerActivityId != 0) {
                mTvPartnerLast.setVisibility(View.VISIBLE);
            } else {
                mTvPartnerLast.setVisibility(View.GONE);
            }
            // Like the recommendation layout, this reads mYogaPlanData whenever the source is
            // FROM_PLAN.
            if (mYogaPlanData.getmActivityStatusId() == 2) {
                mPartnerPointKey = "user_finish_partner";
            } else {
                mPartnerPointKey = "";
            }
            mPointKey = "complete_plan";
            mTvEmptyCompletedName.setText("【" + mPlanTitle + "】");
        } else if (mFromType == FROM_SESSION) {
            mIvEmptySessionCompleted.setImageResource(R.drawable.cn_session_completed);
            mPointKey = "practice_courses";
            mTvEmptyCompletedName.setText("【" + mSessionOrPlanSubTitle + "】");
        }
        // Fills the empty layout's time, pose and calorie values.
        initResultData(false);

    }

    private void parseSessionReccomendData(String mSessionReccomendStr) {
        try {
            if (mGson != null) {
                // Parse failures are caught below, leaving the list empty under the already built
                // header.
                final SessionReccomendBean mSessionReccomendBean = mGson.fromJson(mSessionReccomendStr, SessionReccomendBean.class);
                // Only a status of 1 builds rows; any other status leaves the list empty.
                if (mSessionReccomendBean != null && mSessionReccomendBean.status == 1) {
                    // runOnUiThread runs the block at once when already on the UI thread, which is
                    // the case when called from onCreate.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mSessionReccomendBean != null) {
                                resetAdapterUI(mSessionReccomendBean);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initResultPoint(boolean mIsFromReccomend) {
        // Counts this completion against the stored point rule and writes the rule back through
        // putPoint.
        if (mPointListManager != null) {
            // If no rule exists for the key, mPoint keeps its previous value.
            PointListManager.Point mPointNode = mPointListManager.getPoint(mPointKey);
            if (mPointNode != null) {
                // Example: finished 2, total_count 3, addpoint 10 gives finished 3 and mPoint 10;
                // on the next completion finished 3 is not below 3, so mPoint is 0.
                if (mPointNode.finished >= mPointNode.total_count) {
                    mPoint = 0;
                } else {
                    // The counter is increased and stored even though the points only show on
                    // screen; each call to this method consumes one count.
                    mPointNode.finished += 1;
                    mPoint = mPointNode.addpoint;
                }
                mPointListManager.putPoint(mPointKey, mPointNode);
            }
            // The partner bonus adds to mPoint only while its rule still has a count left, so a
            // plan can show the sum of both rules.
            if (!TextUtils.isEmpty(mPartnerPointKey)) {
                PointListManager.Point mPartnerPointNode = mPointListManager.getPoint(mPartnerPointKey);
                if (mPartnerPointNode != null) {
                    if (mPartnerPointNode.finished < mPartnerPointNode.total_count) {
                        mPartnerPointNode.finished += 1;
                        mPoint += mPartnerPointNode.addpoint;
                    }
                    mPointListManager.putPoint(mPartnerPointKey, mPartnerPointNode);
                }
            }
            // The recommendation layout shows "+N"; the empty layout formats N into its own text.
            if (mIsFromReccomend) {
                if (mPoint > 0) {
                    mLLPracticePoint.setVisibility(View.VISIBLE);
                    mTvSessionCompletedPoint.setText("+" + mPoint);
                } else {
                    mLLPracticePoint.setVisibility(View.GONE);
                }
            } else {
                if (mPoint > 0) {
                    mTvEmptyPoint.setVisibility(View.VISIBLE);
                    // Hidden when mPoint is 0, so no "+0" is shown.
                    mTvEmptyPoint.setText(String.format(getString(R.string.cn_empty_reccomend_point_text), mPoint));
                } else {
                    mTvEmptyPoint.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initResultData(boolean mIsFromReccomend) {
        if (mPointListManager != null) {
            // Converts milliseconds to minutes. Example: 150000ms is 2.5 minutes and Math.round
            // gives 3; 45000ms is 0.75 and is raised to 1, so the shown time is at least 1.
            float mTempPlayTime = ((float) mPlayTime / (1000f * 60));
            if (mTempPlayTime > 1) {
                mTempPlayTime = Math.round(mTempPlayTime);
            } else {
                mTempPlayTime = 1;
            }
            // Calories use the per-minute value stored for this session id, rounded half up by
            // adding 0.5 before the int cast. Example: 150000ms at 8 per minute gives 20 + 0.5,
            // shown as 20.
            int mCalories = (int) ((float) mPlayTime * ((float) mPointListManager.getCaloriePerMinitue(mSessionId)) / 1000 / 60 + 0.5f);
            if (mIsFromReccomend) {
                mLLPracticeTime.setVisibility(View.VISIBLE);
                mTvPracticeTime.setText("" + (int) mTempPlayTime);
                // Meditation hides both pose count and calories; the sub-session play path hides
                // only the pose count.
                if (!mIsMeditation) {
                    if (!mIsFromKolPlay) {
                        mLLPracticePose.setVisibility(View.VISIBLE);
                        mLLPracticeCalories.setVisibility(View.VISIBLE);
                        mTvPracticePose.setText("" + mPoseCount);
                        mTvPracticeCalories.setText("" + mCalories);
                    } else {
                        mLLPracticePose.setVisibility(View.GONE);
                        mLLPracticeCalories.setVisibility(View.VISIBLE);
                        mTvPracticeCalories.setText("" + mCalories);
                    }
                } else {
                    mLLPracticePose.setVisibility(View.GONE);
                    mLLPracticeCalories.setVisibility(View.GONE);
                }
            } else {
                mLLEmptyPracticeTime.setVisibility(View.VISIBLE);
                mTvEmptyPracticeTime.setText("" + (int) mTempPlayTime);
                if (!mIsMeditation) {
                    if (!mIsFromKolPlay) {
                        mLLEmptyPracticePose.setVisibility(View.VISIBLE);
                        mLLEmptyPracticeCalories.setVisibility(View.VISIBLE);
                        mTvEmptyPracticePose.setText("" + mPoseCount);
                        mTvEmptyPracticeCalories.setText("" + mCalories);
                    } else {
                        mLLEmptyPracticePose.setVisibility(View.GONE);
                        mLLEmptyPracticeCalories.setVisibility(View.VISIBLE);
                        mTvEmptyPracticeCalories.setText("" + mCalories);
                    }
                } else {
                    mLLEmptyPracticePose.setVisibility(View.GONE);
                    mLLEmptyPracticeCalories.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 根据推荐数据构建推荐列表，类型2/23/25按行组合（平板每行三个，手机每行两个），其余每项单独一行
     */
    private void resetAdapterUI(SessionReccomendBean mSessionReccomendBean) {
        if (mSessionReccomendBean != null) {
            // The adapter starts with the current row list, which may still be null;
            // updateAdapterData below hands it the rows built in this loop.
            mSessionCompletedAdapter = new SessionCompletedAdapter(this, mSessionCompletedList);
            mLvReccomend.setAdapter(mSessionCompletedAdapter);
            SessionReccomendBean.SessionReccomendResult mSessionReccomendResult = mSessionReccomendBean.result;
            if (mSessionReccomendResult != null) {
                ArrayList<SessionReccomendBean.SessionReccomendSpecialBean> mRootReccomendList = mSessionReccomendResult.recommend_list;
                if (mRootReccomendList != null && mRootReccomendList.size() > 0) {
                    // Groups are processed in server order, and rows are appended to
                    // mSessionCompletedList in that order.
                    for (int i = 0; i < mRootReccomendList.size(); i++) {
                        SessionReccomendBean.SessionReccomendSpecialBean mSessionReccomendSpecialBean = mRootReccomendList.get(i);
                        if (mSessionReccomendSpecialBean != null) {
                            ArrayList<SessionReccomendBean.SessionReccomendFinalBean> mFinalSessionReccomendList = mSessionReccomendSpecialBean.list;
                            if (mFinalSessionReccomendList != null && mFinalSessionReccomendList.size() > 0) {
                                // Types 2, 23 and 25 are packed several items per row; every other
                                // type gets one row per item.
                                switch (mSessionReccomendSpecialBean.recommend_type) {
                                    case 2:
                                    case 23:
                                    case 25:
                                        if (getResources().getBoolean(R.bool.isSw600)) {
                                            // Tablet rows hold three items. Example: 5 items give
                                            // rows [0,1,2] and [3,4], where the second row has no
                                            // right item.
                                            for (int m = 0; m < mFinalSessionReccomendList.size(); m += 3) {
                                                SessionReccomendTwoThreeBean mPadSessionReccomendTwoThreeBean = new SessionReccomendTwoThreeBean();
                                                if (mPadSessionReccomendTwoThreeBean != null) {
                                                    mPadSessionReccomendTwoThreeBean.recommend_type = mSessionReccomendSpecialBean.recommend_type;
                                                    mPadSessionReccomendTwoThreeBean.display_title = mSessionReccomendSpecialBean.display_title;
                                                    // Only the first row of each group shows the group's
                                                    // title.
                                                    if (m == 0) {
                                                        mPadSessionReccomendTwoThreeBean.mIsDisplayTitle = true;
                                                    } else {
                                                        mPadSessionReccomendTwoThreeBean.mIsDisplayTitle = false;
                                                    }
                                                    SessionReccomendBean.SessionReccomendFinalBean mLeftBean = mFinalSessionReccomendList.get(m);
                                                    mPadSessionReccomendTwoThreeBean.left_id = mLeftBean.id;
                                                    mPadSessionReccomendTwoThreeBean.left_title = mLeftBean.title;
                                                    mPadSessionReccomendTwoThreeBean.left_link_type = mLeftBean.link_type;
                                                    mPadSessionReccomendTwoThreeBean.left_link_title = mLeftBean.link_title;
                                                    mPadSessionReccomendTwoThreeBean.left_link_content = mLeftBean.link_content;
                                                    mPadSessionReccomendTwoThreeBean.left_image = mLeftBean.image;
                                                    mPadSessionReccomendTwoThreeBean.left_session_count = mLeftBean.session_count;
                                                    mPadSessionReccomendTwoThreeBean.left_session_count_text = mLeftBean.session_count_text;
                                                    mPadSessionReccomendTwoThreeBean.left_calorie = mLeftBean.calorie;
                                                    mPadSessionReccomendTwoThreeBean.left_downloads = mLeftBean.downloads;
                                                    mPadSessionReccomendTwoThreeBean.left_content_type = mLeftBean.content_type;
                                                    mPadSessionReccomendTwoThreeBean.left_is_vip = mLeftBean.is_vip;
                                                    // Middle and right slots are filled only when those
                                                    // items exist, so the last row of a group can be
                                                    // partly empty.
                                                    if (m + 1 < mFinalSessionReccomendList.size()) {
                                                        SessionReccomendBean.SessionReccomendFinalBean mMidBean = mFinalSessionReccomendList.get(m + 1);
                                                        mPadSessionReccomendTwoThreeBean.mid_id = mMidBean.id;
                                                        mPadSessionReccomendTwoThreeBean.mid_title = mMidBean.title;
                                                        mPadSessionReccomendTwoThreeBean.mid_link_type = mMidBean.link_type;
                                                        mPadSessionReccomendTwoThreeBean.mid_link_title = mMidBean.link_title;
                                                        mPadSessionReccomendTwoThreeBean.mid_link_content = mMidBean.link_content;
                                                        mPadSessionReccomendTwoThreeBean.mid_image = mMidBean.image;
                                                        mPadSessionReccomendTwoThreeBean.mid_session_count = mMidBean.session_count;
                                                        mPadSessionReccomendTwoThreeBean.mid_session_count_text = mMidBean.session_count_text;
                                                        mPadSessionReccomendTwoThreeBean.mid_calorie = mMidBean.calorie;
                                                        mPadSessionReccomendTwoThreeBean.mid_downloads = mMidBean.downloads;
                                                        mPadSessionReccomendTwoThreeBean.mid_content_type = mMidBean.content_type;
                                                        mPadSessionReccomendTwoThreeBean.mid_is_vip = mMidBean.is_vip;
                                                    }
                                                    if (m + 2 < mFinalSessionReccomendList.size()) {
                                                        SessionReccomendBean.SessionReccomendFinalBean mRightBean = mFinalSessionReccomendList.get(m + 2);
                                                        mPadSessionReccomendTwoThreeBean.right_id = mRightBean.id;
                                                        mPadSessionReccomendTwoThreeBean.right_title = mRightBean.title;
                                                        mPadSessionReccomendTwoThreeBean.right_link_type = mRightBean.link_type;
                                                        mPadSessionReccomendTwoThreeBean.right_link_title = mRightBean.link_title;
                                                        mPadSessionReccomendTwoThreeBean.right_link_content = mRightBean.link_content;
                                                        mPadSessionReccomendTwoThreeBean.right_image = mRightBean.image;
                                                        mPadSessionReccomendTwoThreeBean.right_session_count = mRightBean.session_count;
                                                        mPadSessionReccomendTwoThreeBean.right_session_count_text = mRightBean.session_count_text;
                                                        mPadSessionReccomendTwoThreeBean.right_calorie = mRightBean.calorie;
                                                        mPadSessionReccomendTwoThreeBean.right_downloads = mRightBean.downloads;
                                                        mPadSessionReccomendTwoThreeBean.right_content_type = mRightBean.content_type;
                                                        mPadSessionReccomendTwoThreeBean.right_is_vip = mRightBean.is_vip;
                                                    }
                                                    if (mSessionCompletedList == null) {
                                                        mSessionCompletedList = new ArrayList<Object>();
                                                    }
                                                    mSessionCompletedList.add(mPadSessionReccomendTwoThreeBean);
                                                }
                                            }
                                        } else {
                                            // Phone rows hold two items. Example: 5 items give
                                            // rows [0,1], [2,3] and [4], where the last has no
                                            // right item.
                                            for (int n = 0; n < mFinalSessionReccomendList.size(); n += 2) {
                                                SessionReccomendTwoThreeBean mPhoneSessionReccomendTwoThreeBean = new SessionReccomendTwoThreeBean();
                                                if (mPhoneSessionReccomendTwoThreeBean != null) {
                                                    mPhoneSessionReccomendTwoThreeBean.recommend_type = mSessionReccomendSpecialBean.recommend_type;
                                                    mPhoneSessionReccomendTwoThreeBean.display_title = mSessionReccomendSpecialBean.display_title;
                                                    if (n == 0) {
                                                        mPhoneSessionReccomendTwoThreeBean.mIsDisplayTitle = true;
                                                    } else {
                                                        mPhoneSessionReccomendTwoThreeBean.mIsDisplayTitle = false;
                                                    }
                                                    SessionReccomendBean.SessionReccomendFinalBean mLeftBean = mFinalSessionReccomendList.get(n);
                                                    mPhoneSessionReccomendTwoThreeBean.left_id = mLeftBean.id;
                                                    mPhoneSessionReccomendTwoThreeBean.left_title = mLeftBean.title;
                                                    mPhoneSessionReccomendTwoThreeBean.left_link_type = mLeftBean.link_type;
                                                    mPhoneSessionReccomendTwoThreeBean.left_link_title = mLeftBean.link_title;
                                                    mPhoneSessionReccomendTwoThreeBean.left_link_content = mLeftBean.link_content;
                                                    mPhoneSessionReccomendTwoThreeBean.left_image = mLeftBean.image;
                                                    mPhoneSessionReccomendTwoThreeBean.left_session_count = mLeftBean.session_count;
                                                    mPhoneSessionReccomendTwoThreeBean.left_session_count_text = mLeftBean.session_count_text;
                                                    mPhoneSessionReccomendTwoThreeBean.left_calorie = mLeftBean.calorie;
                                                    mPhoneSessionReccomendTwoThreeBean.left_downloads = mLeftBean.downloads;
                                                    mPhoneSessionReccomendTwoThreeBean.left_content_type = mLeftBean.content_type;
                                                    mPhoneSessionReccomendTwoThreeBean.left_is_vip = mLeftBean.is_vip;
                                                    if (n + 1 < mFinalSessionReccomendList.size()) {
                                                        SessionReccomendBean.SessionReccomendFinalBean mRightBean = mFinalSessionReccomendList.get(n + 1);
                                                        mPhoneSessionReccomendTwoThreeBean.right_id = mRightBean.id;
                                                        mPhoneSessionReccomendTwoThreeBean.right_title = mRightBean.title;
                                                        mPhoneSessionReccomendTwoThreeBean.right_link_type = mRightBean.link_type;
                                                        mPhoneSessionReccomendTwoThreeBean.right_link_title = mRightBean.link_title;
                                                        mPhoneSessionReccomendTwoThreeBean.right_link_content = mRightBean.link_content;
                                                        mPhoneSessionReccomendTwoThreeBean.right_image = mRightBean.image;
                                                        mPhoneSessionReccomendTwoThreeBean.right_session_count = mRightBean.session_count;
                                                        mPhoneSessionReccomendTwoThreeBean.right_session_count_text = mRightBean.session_count_text;
                                                        mPhoneSessionReccomendTwoThreeBean.right_calorie = mRightBean.calorie;
                                                        mPhoneSessionReccomendTwoThreeBean.right_downloads = mRightBean.downloads;
                                                        mPhoneSessionReccomendTwoThreeBean.right_content_type = mRightBean.content_type;
                                                        mPhoneSessionReccomendTwoThreeBean.right_is_vip = mRightBean.is_vip;
                                                    }
                                                    if (mSessionCompletedList == null) {
                                                        mSessionCompletedList = new ArrayList<Object>();
                                                    }
                                                    mSessionCompletedList.add(mPhoneSessionReccomendTwoThreeBean);
                                                }
                                            }
                                        }
                                        break;
                                    default:
                                        // Null items in a one-per-row group are skipped and
                                        // produce no row.
                                        for (int j = 0; j < mFinalSessionReccomendList.size(); j++) {
                                            SessionReccomendBean.SessionReccomendFinalBean mSessionReccomendFinalBean = mFinalSessionReccomendList.get(j);
                                            if (mSessionReccomendFinalBean != null) {
                                                SessionReccomendSingleBean mSessionReccomendSingleBean = new SessionReccomendSingleBean();
                                                if (mSessionReccomendSingleBean != null) {
                                                    mSessionReccomendSingleBean.recommend_type = mSessionReccomendSpecialBean.recommend_type;
                                                    mSessionReccomendSingleBean.display_title = mSessionReccomendSpecialBean.display_title;
                                                    if (j == 0) {
                                                        mSessionReccomendSingleBean.mIsDisplayTitle = true;
                                                    } else {
                                                        mSessionReccomendSingleBean.mIsDisplayTitle = false;
                                                    }
                                                    mSessionReccomendSingleBean.id = mSessionReccomendFinalBean.id;
                                                    mSessionReccomendSingleBean.title = mSessionReccomendFinalBean.title;
                                                    mSessionReccomendSingleBean.link_type = mSessionReccomendFinalBean.link_type;
                                                    mSessionReccomendSingleBean.link_title = mSessionReccomendFinalBean.link_title;
                                                    mSessionReccomendSingleBean.link_content = mSessionReccomendFinalBean.link_content;
                                                    mSessionReccomendSingleBean.image = mSessionReccomendFinalBean.image;
                                                    mSessionReccomendSingleBean.session_count = mSessionReccomendFinalBean.session_count;
                                                    mSessionReccomendSingleBean.session_count_text = mSessionReccomendFinalBean.session_count_text;
                                                    mSessionReccomendSingleBean.calorie = mSessionReccomendFinalBean.calorie;
                                                    mSessionReccomendSingleBean.downloads = mSessionReccomendFinalBean.downloads;
                                                    mSessionReccomendSingleBean.content_type = mSessionReccomendFinalBean.content_type;
                                                    mSessionReccomendSingleBean.is_vip = mSessionReccomendFinalBean.is_vip;
                                                    if (mSessionCompletedList == null) {
                                                        mSessionCompletedList = new ArrayList<Object>();
                                                    }
                                                    mSessionCompletedList.add(mSessionReccomendSingleBean);
                                                }
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            }
            // Passes the final row list to the adapter; with no usable groups this is null or the
            // list as it was.
            if (mSessionCompletedAdapter != null) {
                mSessionCompletedAdapter.updateAdapterData(mSessionCompletedList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks reach this method only from the two title bar buttons and, once the upload state
        // has left 1, the two share buttons.
        switch (v.getId()) {
            case R.id.iv_switch://切换
                // Both positions are set to 0 so mHandler's next direction check starts from the
                // top.
                mGSCCurrentY = 0;
                mGSCLastY = mGSCCurrentY;
                // The switch icon is visible only after scrolling past mScrollHeight, where the
                // flag is true; inverting it and scrolling to 0 returns the page to the header.
                mIsHidedReccomendView = mIsHidedReccomendView ? false : true;
                mGSCompleted.smoothScrollToSlow(0, 0, 500);
                break;
            case R.id.iv_close:
                Stat.stat(this, "134");
                Stat.stat(this, "finishworkout_close");
                // Goes through the overridden finish(), which may show the pending-upload dialog
                // instead of closing.
                finish();
                break;
            case R.id.ll_completed_share://分享
                Stat.stat(this, "135");
                // State 2 opens the share screen; state 3 restarts the upload; in state 1 the
                // button is not clickable.
                if (mResetType == 2) {
                    doCompleteAndShare(true);
                } else if (mResetType == 3) {
                    Stat.stat(this, "finishworkout_uploadfailure_click");

                    mResetType = 1;
                    resetUploadView();
                    // Shows the uploading state again before calling
                    // ProjectManager.uploadOrCacheProjectData; the later success or failure
                    // callbacks choose the next state.
                    ProjectManager.getInstance().uploadOrCacheProjectData(0, null, 1);
                }
                break;
            case R.id.ll_empty_completed_share:
                Stat.stat(this, "133");
                if (mResetType == 2) {
                    doCompleteAndShare(false);
                } else if (mResetType == 3) {
                    Stat.stat(this, "finishworkout_uploadfailure_click");

                    mResetType = 1;
                    resetUploadView();
                    ProjectManager.getInstance().uploadOrCacheProjectData(0, null, 1);
                }
                break;
        }
    }

    private void doCompleteAndShare(boolean mIsFromReccomend) {
        // Builds the extras for the share screen; the flag picks the request code and which
        // layout's stats are copied.
        Intent mShareWaterIntent = new Intent(this, ShareWaterMarkActivity.class);
        String mShareTitle = "";
        String mShareContent = "";
        String mShareUrl = "";
        int mShareFrom = 0;
        String mShareId = "";
        String mShareLogoCover = "";
        if (mTvPracticePose != null) {
            // Shared stats are copied from the text views of the layout that is showing.
            mShareWaterIntent.putExtra("action_count", (mIsFromReccomend ? mTvPracticePose : mTvEmptyPracticePose).getText().toString().trim());
        }
        if (mTvPracticeTime != null) {
            mShareWaterIntent.putExtra("time", (mIsFromReccomend ? mTvPracticeTime : mTvEmptyPracticeTime).getText().toString().trim());
        }
        if (mTvPracticeCalories != null) {
            mShareWaterIntent.putExtra("calories", (mIsFromReccomend ? mTvPracticeCalories : mTvEmptyPracticeCalories).getText().toString().trim());
        }

        // Type "11" with islastPlay "1" shares the plan: plan title and plan id with from 6. Type
        // "11" otherwise shares the session inside the plan with from 5. Type "2" shares the
        // single session with from 5. Other types send empty texts and from 0.
        if ("11".equals(mRealFromTypeStr)) {
            if ("1".equals(mLastPlayStr)) {
                mShareTitle = mPlanTitle;
                mShareContent = "我在####完成了【" + mPlanTitle + "】，和我一起来见证蜕变吧！@@@@";
                mShareUrl = mShareResultUrl;
                mShareFrom = 6;
                mShareId = mPlanId;
                mShareLogoCover = mLogoCover;
            } else {
                mShareTitle = mSessionOrPlanSubTitle;
                mShareContent = "我在####完成了【" + mPlanTitle + "】的【" + mSessionOrPlanSubTitle + "】，和我一起来见证蜕变吧！@@@@";
                mShareUrl = mShareResultUrl;
                mShareFrom = 5;
                mShareId = mSessionId;
                mShareLogoCover = mLogoCover;
            }
        } else if ("2".equals(mRealFromTypeStr)) {
            mShareTitle = mSessionOrPlanSubTitle;
            mShareContent = "我在####完成了【" + mSessionOrPlanSubTitle + "】，和我一起来见证蜕变吧！@@@@";
            mShareUrl = mShareResultUrl;
            mShareFrom = 5;
            mShareId = mSessionId;
            mShareLogoCover = mLogoCover;
        }
        // The share screen receives the texts as built; the id is the plan id for from 6 and the
        // session id for from 5.
        mShareWaterIntent.putExtra("sharetitle", mShareTitle);
        mShareWaterIntent.putExtra("sharecontent", mShareContent);
        mShareWaterIntent.putExtra("shareurl", mShareUrl);
        mShareWaterIntent.putExtra("from", mShareFrom);
        mShareWaterIntent.putExtra("id", mShareId);
        mShareWaterIntent.putExtra("logo_cover", mShareLogoCover);
        mShareWaterIntent.putExtra("o2_session_id", mO2SessionId);
        // The request code tells onActivityResult whether to redraw the recommendation layout or
        // to close the screen after a successful share.
        if (mIsFromReccomend) {
            startActivityForResult(mShareWaterIntent, TAG_SHARE_RECCOMEND_REQUESTCODE);
        } else {
            startActivityForResult(mShareWaterIntent, TAG_SHARE_EMPTY_REQUESTCODE);
        }
    }

    /**
     * 上传用户操作
     */
    private void uploadUserAction() {
        // A user schedule id of 0 uses the plan or single session records; a positive id with
        // detail data uses the schedule record; a negative id, or missing detail data, queues
        // nothing.
        if (mUserScheduleId == 0) {
            if ("11".equals(mRealFromTypeStr)) {
                //瑜伽计划last
                if ("1".equals(mLastPlayStr)) {
                    // Last session of a plan: two records are queued, the session record (cache
                    // type 7) and the plan record (cache type 5). The cache types are the ones
                    // uploadSuccess switches on.
                    if (mProjectLastSessionOFPlanBean == null) {
                        // Beans are created once, so a second call reuses the same timestamp and
                        // the callbacks still match.
                        mProjectLastSessionOFPlanBean = new ProjectCacheBean(7, uploadUserActionParams(mPlanId, 40, mSessionId, mSessionIndex, mSubSessionIndex, mIsCompleteInt, true, true), System.currentTimeMillis());
                    }
                    // The plan record's type value is 11 without an o2 session id and 65 with one.
                    int mUploadType = 0;
                    if (mO2SessionId == 0) {
                        mUploadType = 11;
                    } else {
                        mUploadType = 65;
                    }
                    if (mProjectPlanBean == null) {
                        mProjectPlanBean = new ProjectCacheBean(5, uploadUserActionParams(mPlanId, mUploadType, "", 0, 0, 1, true, false), System.currentTimeMillis());
                    }
                    // Flags are cleared before queueing so a callback arriving at once is not
                    // overwritten afterwards.
                    mIsUploadLastSessionOfPlanCompleted = false;
                    mIsUploadPlanCompleted = false;
                    ProjectManager.getInstance().uploadCompleteSessionPlanAction(mProjectLastSessionOFPlanBean);
                    ProjectManager.getInstance().uploadCompleteSessionPlanAction(mProjectPlanBean);
                } else {
                    // A session inside a plan that is not the last one queues only its session
                    // record (cache type 4), with the session id and both indices.
                    if (mProjectSingleSessionOFPlanBean == null) {
                        mProjectSingleSessionOFPlanBean = new ProjectCacheBean(4, uploadUserActionParams(mPlanId, 40, mSessionId, mSessionIndex, mSubSessionIndex, mIsCompleteInt, true, true), System.currentTimeMillis());
                    }
                    mIsUploadSingleSessionOfPlanCompleted = false;
                    ProjectManager.getInstance().uploadCompleteSessionPlanAction(mProjectSingleSessionOFPlanBean);
                }
            } else if ("2".equals(mRealFromTypeStr)) {//单节session
                // A single session queues one record (cache type 2) whose object id is the session
                // id.
                if (mProjectSessionBean == null) {
                    mProjectSessionBean = new ProjectCacheBean(2, uploadUserActionParams(mSessionId, 2, "", 0, 0, mIsCompleteInt, true, false), System.currentTimeMillis());
                }
                mIsUploadSessionCompleted = false;
                ProjectManager.getInstance().uploadCompleteSessionPlanAction(mProjectSessionBean);
            }
        } else if (mUserScheduleId > 0 && mUserScheduleDetailData != null) {
            // The schedule record (cache type 9) uses the schedule unit id as object id and "0" as
            // session id.
            if (mProjectUserScheduleCompletedBean == null) {
                mProjectUserScheduleCompletedBean = new ProjectCacheBean(9, uploadUserActionParams("" + mUserScheduleDetailData.mUserScheduleUnitId, 55, "0", 0, 0, mIsCompleteInt, true, false), System.currentTimeMillis());
            }
            mIsCompletedUserScheduleSession = false;
            ProjectManager.getInstance().uploadCompleteSessionPlanAction(mProjectUserScheduleCompletedBean);
        }
    }

    /**
     * 上传当前的用户动作params
     *
     * @param mObjId                        表示：瑜伽计划id/session id
     * @param mType                         表示： 完成session，完成免费计划，完成非免费计划，完成非免费计划的script
     * @param mIsComplete                   表示播放进度为100%时的值为1，否则为0；
     * @param mIsUploadComplete             是否上传is_complete值
     * @param mIsUploadSessionIdAndIndex    是否上传session_id,session_index,sub_session_index
     */
    private LinkedHashMap<String, String> uploadUserActionParams(String mObjId, int mType, String mSessionId, int mSessionIndex, int mSubSessionIndex, int mIsComplete, boolean mIsUploadComplete, boolean mIsUploadSessionIdAndIndex) {
        // Builds the body of a completion record; LinkedHashMap keeps keys in the order they are
        // put, so the fixed keys come first and the optional ones follow.
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        // Time is sent in whole seconds.
        String mTime = (System.currentTimeMillis() / 1000) + "";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        String mVersion = CommonUtil.getVersionName();
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("version", mVersion);
        mLinkedHashMap.put("objId", mObjId);
        mLinkedHashMap.put("type", mType + "");
        // o2_session_id, is_complete and the session id and index keys are added only when their
        // condition holds. Example for a single session: sid, uid, channels, deviceId, time,
        // timezone, version, objId, type=2, is_complete.
        if (mO2SessionId != 0) {
            mLinkedHashMap.put("o2_session_id", "" + mO2SessionId);
        }
        if (mIsUploadComplete) {
            mLinkedHashMap.put("is_complete", mIsComplete + "");
        }
        if (mIsUploadSessionIdAndIndex) {
            // This mSessionId is the parameter, not the field; the schedule path passes "0" and
            // the plan path passes the played session id.
            mLinkedHashMap.put("session_id", mSessionId);
            mLinkedHashMap.put("session_index", mSessionIndex + "");
            mLinkedHashMap.put("sub_session_index", mSubSessionIndex + "");
        }
        return mLinkedHashMap;
    }

    /**
     * 更新瑜伽计划的课程进度
     */
    private void updatePlanProgress() {
        // A user schedule id of 0 updates the stored plan; a positive id updates the stored user
        // schedule.
        if (mUserScheduleId == 0) {
            // All three objects are needed; if any is missing nothing is updated and no progress
            // record is queued.
            if (mMemberManager != null && mYogaPlanData != null && mYogaPlanDetailData != null) {

                // The completed-plan dialog flag is cleared first and set true only when the last
                // session of a plan is finished.
                mMemberManager.setIsShowPlanCompletedDialog(false);
                if (mIsFromKolPlay) {
                    int mSqlCurrentIndex = mYogaPlanData.getCrrentIndex();
                    int mSqlSubSessionIndex = mYogaPlanData.getmSubSessionIndex();
                    // For a restarted plan (status 5) without an o2 session that was started from
                    // an item click, the update is skipped only when both stored indices differ
                    // from the played ones.
                    if (mO2SessionId == 0 && mYogaPlanData.getStatus() == 5) {
                        if (mIsFromOnItemClick) {
                            if (mSqlCurrentIndex != mPlaySessionIndex && mSqlSubSessionIndex != mPlaySubSessionIndex) {
                                return;
                            }
                        }
                    }
                    // o2 plans are updated after every session; other plans only when the played
                    // position is ahead of the stored one.
                    if (mO2SessionId > 0) {//o2计划每节完成后，就更新
                    } else {
                        // Example: stored (2,1) and played (2,3) moves on; played (2,1) or (1,5)
                        // returns without changes.
                        if (mO2SessionId == 0 && (mSqlCurrentIndex < mSessionIndex || (mSqlCurrentIndex == mSessionIndex && mSqlSubSessionIndex < mSubSessionIndex))) {
                        } else {
                            return;
                        }
                    }
                    // All sessions of the plan are read so the next stored position can be found.
                    ArrayList<YogaPlanDetailData> mKolPlanDetailList = Dao.getYogaPlanDetailDao().getAllPlanListByPid(mYogaPlanData.getProgramId());
                    if (mKolPlanDetailList != null && mKolPlanDetailList.size() > 0) {
                        // For o2 plans the done count grows only the first time this detail is
                        // marked done, so replaying a session does not count twice.
                        if (mO2SessionId > 0) {//o2计划已完成的课程个数
                            if (mYogaPlanDetailData.getmIsDone() == 0) {
                                mYogaPlanData.setmDoneList(mYogaPlanData.getmDoneList() + 1);
                            }
                            mYogaPlanDetailData.setmIsDone(1);
                        } else {
                            mYogaPlanDetailData.setIsFinish(1);
                        }
                        // The finished mark is stored before deciding whether this was the last
                        // session.
                        Dao.getYogaPlanDetailDao().updateByDBId(mYogaPlanDetailData.getDbid(), mYogaPlanDetailData);
                        // Not the last session: the progress record is queued, then o2 plans save
                        // only the done count and other plans advance the stored position.
                        if (mYogaPlanDetailData.getmIsLastPosition() != 1) {
                            if (mYogaPlanData.getStatus() == 1) {
                                mUploadStatus = 1;
                            } else if (mYogaPlanData.getStatus() == 5) {
                                mUploadStatus = 4;
                            }
                            uploadUpdatePlanProgress();
                            // o2 plans save the plan with its new done count and keep the stored
                            // position.
                            if (mO2SessionId > 0) {
                                Dao.getYogaPlanDao().updateStatus(mYogaPlanData.getProgramId(), mYogaPlanData);
                            } else {
                                YogaPlanDetailData mNewCurrentKolPlanDetailData = null;
                                // The loop stops one short of the end so that i + 1 is a valid
                                // index.
                                for (int i = 0; i < mKolPlanDetailList.size() - 1; i++) {
                                    YogaPlanDetailData mKolPlanDetailData = mKolPlanDetailList.get(i);
                                    if (mKolPlanDetailData != null) {
                                        //第1个的时候特殊处理
                                        if (mSessionIndex == 0 && mSubSessionIndex == 0) {
                                            // Position (0,0) takes the first list entry. Otherwise
                                            // the entry at (session - 1, sub-session - 1) is found
                                            // and the one after it is used; example: played (2,2)
                                            // finds the entry at (1,1).
                                            mNewCurrentKolPlanDetailData = mKolPlanDetailList.get(0);
                                            break;
                                        } else {
                                            if (mSessionIndex - 1 == mKolPlanDetailData.getPostion() && mSubSessionIndex - 1 == mKolPlanDetailData.getmSubPosition()) {
                                                mNewCurrentKolPlanDetailData = mKolPlanDetailList.get(i + 1);
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (mNewCurrentKolPlanDetailData != null) {
                                    // The stored position becomes the played indices and the
                                    // session id comes from the entry found; with no match nothing
                                    // is saved.
                                    mYogaPlanData.setCrrentIndex(mSessionIndex);
                                    mYogaPlanData.setmSubSessionIndex(mSubSessionIndex);
                                    mYogaPlanData.setSession_id(mNewCurrentKolPlanDetailData.getSessionId());
                                    mYogaPlanData.setUpdateTime(System.currentTimeMillis() / 1000);
                                    Dao.getYogaPlanDao().updateStatus(mYogaPlanData.getProgramId(), mYogaPlanData);
                                }
                            }
                        } else {//瑜伽计划最后一节
                            // Last session: the completed-plan dialog flag is set only for plans
                            // without an o2 session, and the plan is reset to its start by
                            // againContinueJoinPlan.
                            if (mO2SessionId == 0) {
                                mMemberManager.setIsShowPlanCompletedDialog(true);
                            } else {
                                mMemberManager.setIsShowPlanCompletedDialog(false);
                            }
                            againContinueJoinPlan(mKolPlanDetailList);
                        }
                    }
                } else {
                    // Example: a detail at position 2 gives play index 3; with a stored index of 2
                    // the update goes on, with 3 or more it returns.
                    int mCurrentIndex = mYogaPlanData.getCrrentIndex();
                    int mPlayIndex = mYogaPlanDetailData.getPostion() + 1;
                    // For a restarted plan started from an item click, the stored index must equal
                    // the played position, otherwise nothing changes.
                    if (mYogaPlanData.getStatus() == 5) {
                        if (mIsFromOnItemClick) {
                            if (mCurrentIndex != mPlayIndex - 1) {
                                return;
                            }
                        }
                    }
                    if (mCurrentIndex < mPlayIndex) {
                    } else {
                        return;
                    }
                    ArrayList<YogaPlanDetailData> mPlanDetailList = Dao.getYogaPlanDetailDao().getAllPlanListByPid(mYogaPlanData.getProgramId());
                    if (mPlanDetailList != null && mPlanDetailList.size() > 0) {
                        // The detail is marked finished and saved before the last-session check.
                        mYogaPlanDetailData.setIsFinish(1);
                        Dao.getYogaPlanDetailDao().updateByDBId(mYogaPlanDetailData.getDbid(), mYogaPlanDetailData);
                        // Positions before the last one queue progress and move the stored index
                        // to the next position; this uses the list index as the position.
                        if (mYogaPlanDetailData.getPostion() < mPlanDetailList.size() - 1) {
                            if (mYogaPlanData.getStatus() == 1) {
                                mUploadStatus = 1;
                            } else if (mYogaPlanData.getStatus() == 5) {
                                mUploadStatus = 4;
                            }
                            uploadUpdatePlanProgress();
                            int mNewCurrentIndex = mYogaPlanDetailData.getPostion() + 1;
                            YogaPlanDetailData mNewCurrentYogaPlanDetailData = mPlanDetailList.get(mNewCurrentIndex);
                            if (mNewCurrentYogaPlanDetailData != null) {
                                mYogaPlanData.setCrrentIndex(mNewCurrentIndex);
                                // The sub-session index is reset to 0 because this path does not
                                // track sub-sessions.
                                mYogaPlanData.setmSubSessionIndex(0);
                                mYogaPlanData.setSession_id(mNewCurrentYogaPlanDetailData.getSessionId());
                                mYogaPlanData.setUpdateTime(System.currentTimeMillis() / 1000);
                                Dao.getYogaPlanDao().updateStatus(mYogaPlanData.getProgramId(), mYogaPlanData);
                            }
                        } else {//瑜伽计划最后一节
                            // The last position sets the completed-plan dialog flag and resets the
                            // plan to its start.
                            mMemberManager.setIsShowPlanCompletedDialog(true);
                            againContinueJoinPlan(mPlanDetailList);
                        }
                    }
                }
            }
        } else if (mUserScheduleId > 0 && mUserScheduleData != null && Dao.getmUserScheduleDao() != null && mUserScheduleDetailData != null && Dao.getmUserScheduleDetailDao() != null) {
            // Only the first session of the schedule result is used; its underway data holds the
            // reported day index.
            UserScheduleData.UserScheduleDataResult mUserScheduleDataResult = mUserScheduleData.result;
            if (mUserScheduleDataResult != null) {
                ArrayList<UserScheduleData.UserScheduleSession> mUserScheduleSessionList = mUserScheduleDataResult.sessions;
                if (mUserScheduleSessionList != null && mUserScheduleSessionList.size() > 0) {
                    UserScheduleData.UserScheduleSession mUserScheduleSession = mUserScheduleSessionList.get(0);
                    if (mUserScheduleSession != null) {
                        UserScheduleData.UserScheduleUnderWay mUserScheduleUnderWay = mUserScheduleSession.underway;
                        if (mUserScheduleUnderWay != null) {
                            int mCurrentIndex = mUserScheduleUnderWay.day_index;
                            int mPlayIndex = mSessionIndex;
                            // Updates only when the played index is past the reported day index;
                            // example: day_index 3 and played 4 goes on, played 3 returns.
                            if (mCurrentIndex < mPlayIndex) {
                            } else {
                                return;
                            }
                            ArrayList<UserScheduleDetailData> mUserScheduleDetailList = Dao.getmUserScheduleDetailDao().getAllScheduleDetailDataByPlanId(mUserScheduleId);
                            if (mUserScheduleDetailList != null && mUserScheduleDetailList.size() > 0) {
                                // is_last is 2 while the played index is below the number of
                                // schedule details and 1 otherwise; example: 7 details and played
                                // 7 sends 1.
                                if (mPlayIndex < mUserScheduleDetailList.size()) {
                                    uploadUserSchedulePlanProgress(2);//计划尚未完成
                                } else {
                                    uploadUserSchedulePlanProgress(1);//本次课程完成了整个用户id对应的计划
                                }
                                // The day index and report time are saved after the progress
                                // record is queued.
                                mUserScheduleUnderWay.day_index = mPlayIndex;
                                mUserScheduleUnderWay.reported_time = System.currentTimeMillis() / 1000;
                                Dao.getmUserScheduleDao().insertOrUpdateUserScheduleData(mUserScheduleData);
                            }
                        }
                    }
                }
            }

        }


    }

    private void uploadUpdatePlanProgress() {
        // Builds the record once with the mUploadStatus set just before the call; later calls
        // reuse it.
        if (mYogaPlanDetailData != null) {
            if (mProjectUpdatePlanProgressBean == null) {
                mProjectUpdatePlanProgressBean = new ProjectCacheBean(6, finishSessionOrGiveUpPlanParams(mYogaPlanDetailData.getSessionId(), mUploadStatus), System.currentTimeMillis());
            }
            mIsUploadUpdateProgress = false;
            ProjectManager.getInstance().uploadFinishSessionOrGiveUpPlan(mProjectUpdatePlanProgressBean);
        }
    }

    private LinkedHashMap<String, String> finishSessionOrGiveUpPlanParams(int mSessionId, int mStatus) {
        // Returns null when the member manager or plan data is missing.
        LinkedHashMap<String, String> map;
        if (mMemberManager != null && mYogaPlanData != null) {
            map = new LinkedHashMap<>();
            int mTime = (int) (System.currentTimeMillis() / 1000);
            String mTimeZone = CommonUtil.getTimeZoneText();
            String mVersion = CommonUtil.getVersionName();
            // Keys go in in a fixed order, and sign is computed last from everything put before
            // it, so a new key must be added above that line to be covered.
            map.put("sid", mMemberManager.getSid());
            map.put("program_id", mYogaPlanData.getProgramId() + "");
            map.put("session_id", mSessionId + "");
            map.put("session_index", mSessionIndex + "");
            map.put("sub_session_index", mSubSessionIndex + "");
            map.put("channels", ConstServer.CHANNELSVALUE);
            map.put("version", mVersion);
            map.put("time", mTime + "");
            map.put("timezone", mTimeZone);
            map.put("status", mStatus + "");
            if (mO2SessionId != 0) {
                map.put("o2_session_id", mO2SessionId + "");
            }
            // The signature string is added as the final entry of the same map.
            map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        } else {
            map = null;
        }
        return map;
    }

    private void uploadUserSchedulePlanProgress(int mUserScheduleIsLast) {
        // Queued only for a positive schedule id with detail data; the record is built once with
        // the first is_last value passed in.
        if (mUserScheduleId > 0 && mUserScheduleDetailData != null) {
            if (mProjectUserScheduleProgressBean == null) {
                mProjectUserScheduleProgressBean = new ProjectCacheBean(8, uploadUserSchedulePlanProgressParams(mUserScheduleIsLast), System.currentTimeMillis());
            }
            mIsUploadUserScheduleProgress = false;
            ProjectManager.getInstance().uploadUserSchedulePlanProgress(mProjectUserScheduleProgressBean);
        }
    }

    private LinkedHashMap<String, String> uploadUserSchedulePlanProgressParams(int mUserScheduleIsLast) {
        LinkedHashMap<String, String> map;
        // Same shape as the plan progress map: fixed keys in order, then sign computed over them;
        // null when any input is missing.
        if (mMemberManager != null && mUserScheduleDetailData != null && mUserScheduleId > 0) {
            map = new LinkedHashMap<>();
            int mTime = (int) (System.currentTimeMillis() / 1000);
            String mTimeZone = CommonUtil.getTimeZoneText();
            String mVersion = CommonUtil.getVersionName();
            map.put("sid", mMemberManager.getSid());
            map.put("user_schedule_id", mUserScheduleId + "");
            map.put("user_schedule_unit_id", mUserScheduleDetailData.mUserScheduleUnitId + "");
            map.put("is_last", mUserScheduleIsLast + "");
            map.put("channels", ConstServer.CHANNELSVALUE);
            map.put("version", mVersion);
            map.put("time", mTime + "");
            map.put("timezone", mTimeZone);
            // Everything put before this line goes into the signature.
            map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        } else {
            map = null;
        }
        return map;
    }

    /**
     * 特指瑜伽计划最后一节
     * 重新加入计划操作
     * 本地更新下status=5,startTime等值
     */
    private void againContinueJoinPlan(ArrayList<YogaPlanDetailData> mPlanDetailList) {
        // Resets a finished plan to its start: position 0, sub-session 0, status 5, start time
        // now, notifications on at 20:30 and the first session's id, then saves it.
        if (mPlanDetailList != null && mPlanDetailList.size() > 0 && mYogaPlanData != null) {
            // This local variable shadows the field; the field keeps the detail that was just
            // finished.
            YogaPlanDetailData mYogaPlanDetailData = mPlanDetailList.get(0);
            if (mYogaPlanDetailData != null) {
                mYogaPlanData.setCrrentIndex(0);
                mYogaPlanData.setmSubSessionIndex(0);
                mYogaPlanData.setStatus(5);
                mYogaPlanData.setStartTime(CommonUtil.getFillDateWithYearNotSencond());
                mYogaPlanData.setIssetnotify(1);
                mYogaPlanData.setNotifyTime(DEAFULTNOTIFYTIME);
                mYogaPlanData.setSession_id(mYogaPlanDetailData.getSessionId());
                mYogaPlanData.setUpdateTime(System.currentTimeMillis() / 1000);
                Dao.getYogaPlanDao().updateStatus(mYogaPlanData.getProgramId(), mYogaPlanData);
                if (mO2SessionId == 0) {
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for the share screen's request codes and for the adapter's own request code.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The adapter launches its own screens with its own request code. When that code comes
            // back, the upload view is redrawn, unless the upload has already succeeded.
            if (mSessionCompletedAdapter != null && mSessionCompletedAdapter.getmRequestCode() == requestCode && mResetType != 2) {
                resetUploadView();
            }
            // A successful share shows a toast whose text depends on the share type: 6 for a plan
            // and 5 for a session, with the points when positive.
            if (resultCode == RESULT_OK && data != null) {
                Stat.stat(this, "sharepage_appear");
                mShareType = data.getIntExtra("shareType", 0);
                mSharePoint = data.getIntExtra("sharePoint", 0);
                if (mShareType == 6) {//planId
                    if (mSharePoint > 0) {
                        CommonUtil.showToast(Yoga.getInstance(), String.format(getString(R.string.cn_plan_share_point_text), mSharePoint));
                    } else {
                        CommonUtil.showToast(Yoga.getInstance(), R.string.cn_plan_share_default_text);
                    }
                } else if (mShareType == 5) {//sesionId
                    if (mSharePoint > 0) {
                        CommonUtil.showToast(Yoga.getInstance(), String.format(getString(R.string.cn_session_share_point_text), mSharePoint));
                    } else {
                        CommonUtil.showToast(Yoga.getInstance(), R.string.cn_session_share_default_text);
                    }
                }
                // From the recommendation layout the screen stays open and shows the share result
                // header.
                if (requestCode == TAG_SHARE_RECCOMEND_REQUESTCODE) {
                    Stat.stat(this, "shareworkout_recommend_appear");
                    mIsShareSuccessful = true;
                    resetHaveReccomendDataView();
                } else {
                    // Any other successful result closes through super.finish, which skips the
                    // pending-upload check of the overridden finish.
                    super.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on the finger lifting; movement and taps pass through unchanged.
        int mEventAction = event.getAction();
        if (mEventAction == MotionEvent.ACTION_UP) {
            if (mHandler != null && mGSCompleted != null) {
                // The scroll speed flag follows whether the list is currently revealed.
                mGSCompleted.setmIsUpgradeSpeed(mIsHidedReccomendView ? true : false);
                // Hands the view to mHandler after 20ms so it can wait for the fling to settle
                // before snapping.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1, v), 20);
            }
        }
        // Returning false lets the scroll view handle the touch itself.
        return false;
    }

    /**
     * 根据滚动距离渐变标题栏
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Three bands: at or above 0 the bar is clear and the title invisible; between 0 and
        // mScrollHeight the title fades in; at mScrollHeight or beyond the bar gets its background
        // and the switch icon replaces the close icon.
        try {
            if (mTvTitle != null && mIvSwitch != null && mIvClose != null) {
                if (y <= 0) {
                    mLLActionBar.setBackgroundColor(getResources().getColor(R.color.cn_black_0_color));
                    mTvTitle.setTextColor(Color.argb(0, 102, 102, 102));
                    if (mTvTitle.getVisibility() != View.INVISIBLE) {
                        mTvTitle.setVisibility(View.INVISIBLE);
                    }
                    if (mIvSwitch.getVisibility() != View.INVISIBLE) {
                        mIvSwitch.setVisibility(View.INVISIBLE);
                    }
                    if (mIvClose.getVisibility() != View.VISIBLE) {
                        mIvClose.setVisibility(View.VISIBLE);
                    }
                } else if (y > 0 && y < mScrollHeight) {
                    mLLActionBar.setBackgroundColor(getResources().getColor(R.color.cn_black_0_color));
                    // Example: mScrollHeight 990px and y 495 give a scale of 0.5 and an alpha of
                    // 127.
                    float mScale = (float) y / mScrollHeight;
                    float mAlpha = (255 * mScale);
                    mTvTitle.setTextColor(Color.argb((int) mAlpha, 102, 102, 102));
                    if (mTvTitle.getVisibility() != View.VISIBLE) {
                        mTvTitle.setVisibility(View.VISIBLE);
                    }
                    if (mIvSwitch.getVisibility() != View.INVISIBLE) {
                        mIvSwitch.setVisibility(View.INVISIBLE);
                    }
                    if (mIvClose.getVisibility() != View.VISIBLE) {
                        mIvClose.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Past mScrollHeight the close icon is hidden, so the switch icon is the way
                    // back to the header.
                    mLLActionBar.setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_bar_bg_color));
                    mTvTitle.setTextColor(Color.argb(255, 102, 102, 102));
                    if (mTvTitle.getVisibility() != View.VISIBLE) {
                        mTvTitle.setVisibility(View.VISIBLE);
                    }
                    if (mIvSwitch.getVisibility() != View.VISIBLE) {
                        mIvSwitch.setVisibility(View.VISIBLE);
                    }
                    if (mIvClose.getVisibility() != View.INVISIBLE) {
                        mIvClose.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 外部判断是否分享成功
     */
    public boolean isShareSuccessful() {
        // Tells other code whether a share from the recommendation layout has succeeded.
        return mIsShareSuccessful;
    }

    //=================================UploadCompletedListener======================================
    @Override
    public void uploadSuccess(ProjectCacheBean mProjectCacheBean) {
        // A callback counts only when its timestamp equals the one of the record this screen
        // queued, so records from other screens are ignored.
        if (mProjectCacheBean != null) {
            switch (mProjectCacheBean.mProjectCacheType) {
                case 2://单节session
                    if (mProjectSessionBean != null && mProjectSessionBean.mCurrentSystemTimeMillis == mProjectCacheBean.mCurrentSystemTimeMillis) {
                        mIsUploadSessionCompleted = true;
                    }
                    break;
                case 4://瑜伽计划中的单节session
                    if (mProjectSingleSessionOFPlanBean != null && mProjectSingleSessionOFPlanBean.mCurrentSystemTimeMillis == mProjectCacheBean.mCurrentSystemTimeMillis) {
                        mIsUploadSingleSessionOfPlanCompleted = true;
                    }
                    break;
                case 5://瑜伽计划
                    if (mProjectPlanBean != null && mProjectPlanBean.mCurrentSystemTimeMillis == mProjectCacheBean.mCurrentSystemTimeMillis) {
                        mIsUploadPlanCompleted = true;
                    }
                    break;
                case 6://瑜伽计划进度
                    if (mProjectUpdatePlanProgressBean != null && mProjectUpdatePlanProgressBean.mCurrentSystemTimeMillis == mProjectCacheBean.mCurrentSystemTimeMillis) {
                        mIsUploadUpdateProgress = true;
                    }
                    break;
                case 7://瑜伽计划最后一个session
                    if (mProjectLastSessionOFPlanBean != null && mProjectLastSessionOFPlanBean.mCurrentSystemTimeMillis == mProjectCacheBean.mCurrentSystemTimeMillis) {
                        mIsUploadLastSessionOfPlanCompleted = true;
                    }
                    break;
                case 8://用户计划进度
                    if (mProjectUserScheduleProgressBean != null && mProjectUserScheduleProgressBean.mCurrentSystemTimeMillis == mProjectCacheBean.mCurrentSystemTimeMillis) {
                        mIsUploadUserScheduleProgress = true;
                    }
                    break;
                case 9://用户计划课程完成
                    if (mProjectUserScheduleCompletedBean != null && mProjectUserScheduleCompletedBean.mCurrentSystemTimeMillis == mProjectCacheBean.mCurrentSystemTimeMillis) {
                        mIsCompletedUserScheduleSession = true;
                    }
                    break;
            }
            // Moves to state 2 only when all seven flags are true; flags for records that were
            // never queued are already true.
            if (mIsUploadSessionCompleted && mIsUploadSingleSessionOfPlanCompleted && mIsUploadPlanCompleted && mIsUploadUpdateProgress && mIsUploadLastSessionOfPlanCompleted && mIsUploadUserScheduleProgress && mIsCompletedUserScheduleSession) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The guard keeps resetUploadView from running state 2 twice, which would
                        // count points again and start a second shake loop.
                        if (mResetType != 2) {
                            mResetType = 2;
                            resetUploadView();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void uploadFailed(ProjectCacheBean mProjectCacheBean) {
        if (mProjectCacheBean != null) {
            // Clears the flag of the matching record, so success and failure callbacks for the
            // same record can flip it back and forth.
            switch (mProjectCacheBean.mProjectCacheType) {
                case 2:
                    if (mProjectSessionBean != null && mProjectSessionBean.mCurrentSystemTimeMillis == mProjectCacheBean.mCurrentSystemTimeMillis) {
                        mIsUploadSessionCompleted = false;
                    }
                    break;
                case 4:
                    if (mProjectSingleSessionOFPlanBean != null && mProjectSingleSessionOFPlanBean.mCurrentSystemTimeMillis == mProjectCacheBean.mCurrentSystemTimeMillis) {
                        mIsUploadSingleSessionOfPlanCompleted = false;
                    }
                    break;
                case 5:
                    if (mProjectPlanBean != null && mProjectPlanBean.mCurrentSystemTimeMillis == mProjectCacheBean.mCurrentSystemTimeMillis) {
                        mIsUploadPlanCompleted = false;
                    }
                    break;
                case 6:
                    if (mProjectUpdatePlanProgressBean != null && mProjectUpdatePlanProgressBean.mCurrentSystemTimeMillis == mProjectCacheBean.mCurrentSystemTimeMillis) {
                        mIsUploadUpdateProgress = false;
                    }
                    break;
                case 7:
                    if (mProjectLastSessionOFPlanBean != null && mProjectLastSessionOFPlanBean.mCurrentSystemTimeMillis == mProjectCacheBean.mCurrentSystemTimeMillis) {
                        mIsUploadLastSessionOfPlanCompleted = false;
                    }
                    break;
                case 8:
                    if (mProjectUserScheduleProgressBean != null && mProjectUserScheduleProgressBean.mCurrentSystemTimeMillis == mProjectCacheBean.mCurrentSystemTimeMillis) {
                        mIsUploadUserScheduleProgress = false;
                    }
                    break;
                case 9:
                    if (mProjectUserScheduleCompletedBean != null && mProjectUserScheduleCompletedBean.mCurrentSystemTimeMillis == mProjectCacheBean.mCurrentSystemTimeMillis) {
                        mIsCompletedUserScheduleSession = false;
                    }
                    break;
            }
            // Any still false flag, including one still waiting for its first result, puts the
            // screen into state 3 with the retry text.
            if (!mIsUploadSessionCompleted || !mIsUploadSingleSessionOfPlanCompleted || !mIsUploadPlanCompleted || !mIsUploadUpdateProgress || !mIsUploadLastSessionOfPlanCompleted || !mIsUploadUserScheduleProgress || !mIsCompletedUserScheduleSession) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mResetType = 3;
                        resetUploadView();
                    }
                });
            }
        }
    }

    /**
     * 更新积分值
     */
    private void resetResultPoint() {
        // Counts points for the layout that loadDataFromPageCache chose, judged again by whether
        // the cache holds data.
        String mSessionReccomendStr = PageDiscache.getInstance().get("cn_session_reccomend_tag");
        try {
            if (!TextUtils.isEmpty(mSessionReccomendStr)) {
                // After a successful share the recommendation layout shows the share header, so
                // points are not counted again.
                if (!mIsShareSuccessful) {
                    initResultPoint(true);
                }
            } else {
                initResultPoint(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据未上传完成时弹窗提示，否则直接关闭
     */
    @Override
    public void finish() {
        // With every upload finished the screen closes at once; otherwise a dialog asks the user.
        if (mIsUploadSessionCompleted && mIsUploadSingleSessionOfPlanCompleted && mIsUploadPlanCompleted && mIsUploadUpdateProgress && mIsUploadLastSessionOfPlanCompleted && mIsUploadUserScheduleProgress && mIsCompletedUserScheduleSession) {
            super.finish();
        } else {
            // The dialog event is logged even when the state has no dialog branch.
            Stat.stat(this, "dataunupload_pop_show");

            if (mResetType == 1) {
                // While uploading, the left button closes the screen and the right button only
                // logs and keeps waiting.
                YogaCommonDialog mYogaCommonDialog = new YogaCommonDialog.Builder(this)
                        .setMessage(getString(R.string.cn_upload_progress_remind_text))
                        .setLeftText(getString(R.string.cn_upload_progress_background_text))
                        .setRightText(getString(R.string.cn_upload_progress_contiune_text))
                        .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                            @Override
                            public void onClick() {
                                SessionCompletedActivity.super.finish();
                            }
                        }).setRightListener(new YogaCommonDialog.OnRightClickListener() {
                            @Override
                            public void onClick() {
                                Stat.stat(SessionCompletedActivity.this, "dataunupload_pop_goonupload_click");
                            }
                        }).builder();
                if(mYogaCommonDialog != null) {
                    // The dialog cannot be dismissed by back or an outside tap, so one of the two
                    // buttons must be chosen.
                    mYogaCommonDialog.setCancelable(false);
                    mYogaCommonDialog.setCanceledOnTouchOutside(false);
                    mYogaCommonDialog.show();
                }
            } else if (mResetType == 3) {
                // After a failure, the left button closes the screen and the right button restarts
                // the upload as onClick does.
                YogaCommonDialog mYogaCommonDialog = new YogaCommonDialog.Builder(this)
                        .setMessage(getString(R.string.cn_upload_progress_remind_text))
                        .setLeftText(getString(R.string.cn_upload_progress_self_control_text))
                        .setRightText(getString(R.string.cn_upload_progress_contiune_text))
                        .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                            @Override
                            public void onClick() {
                                Stat.stat(SessionCompletedActivity.this, "dataunupload_pop_uploadlater_click");
                                SessionCompletedActivity.super.finish();
                            }
                        }).setRightListener(new YogaCommonDialog.OnRightClickListener() {
                            @Override
                            public void onClick() {
                                Stat.stat(SessionCompletedActivity.this, "dataunupload_pop_goonupload_click");
                                mResetType = 1;
                                resetUploadView();
                                ProjectManager.getInstance().uploadOrCacheProjectData(0, null, 1);
                            }
                        }).builder();
                if(mYogaCommonDialog != null) {
                    mYogaCommonDialog.setCancelable(false);
                    mYogaCommonDialog.setCanceledOnTouchOutside(false);
                    mYogaCommonDialog.show();
                }
            }
        }
    }

    private void startShakeByPropertyAnim(final View view, final float shakeDegrees, final long duration) {
        // Example with 8 degrees and 500ms: 0 at the start, -8 at 100ms, 8 at 200ms, -8 at 300ms,
        // 8 at 400ms and back to 0 at 500ms.
        if (view != null) {
            PropertyValuesHolder rotateValuesHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                    Keyframe.ofFloat(0f, 0),
                    Keyframe.ofFloat(.2f, -shakeDegrees),
                    Keyframe.ofFloat(.4f, shakeDegrees),
                    Keyframe.ofFloat(.6f, -shakeDegrees),
                    Keyframe.ofFloat(.8f, shakeDegrees),
                    Keyframe.ofFloat(1f, 0)
            );
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, rotateValuesHolder);
            objectAnimator.setDuration(duration);
            objectAnimator.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the listener so ProjectManager no longer calls back into this activity.
            ProjectManager.getInstance().setmUploadCompletedListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Snaps the page after a fling: it waits until scrollY stops changing, then compares the
     * settled position with the last snap to choose the direction.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                try {
                    if (msg.obj instanceof View && mHandler != null) {
                        View mTempScrollView = (View) msg.obj;
                        // Message 1 is the one posted by onTouch and by the polling below.
                        if (msg.what == 1) {
                            if (mHandler != null) {
                                // Position unchanged since the last poll means scrolling has
                                // settled.
                                if (mGSCCurrentY == mTempScrollView.getScrollY()) {
                                    int mGSCCompareY = mGSCCurrentY - mGSCLastY;
                                    // Example with mScrollHeight 990: last snap at 0 and settled
                                    // at 300 gives +300, so the page snaps down to 990 and the
                                    // flag becomes true.
                                    if (mGSCCompareY > 0 && (!mIsHidedReccomendView)) {
                                        mGSCCurrentY = mScrollHeight;
                                        mIsHidedReccomendView = mIsHidedReccomendView ? false : true;
                                        mGSCompleted.smoothScrollToSlow(0, mScrollHeight, 500);
                                    } else if (mGSCCompareY < 0 && mIsHidedReccomendView) {
                                        // Going up from a revealed list, it snaps to 0 only at or
                                        // above mScrollHeight; example: settled at 700 gives -290
                                        // and snaps to 0, while settled at 1200 only records the
                                        // position.
                                        if (mGSCCurrentY <= mScrollHeight) {
                                            mGSCCurrentY = 0;
                                            mIsHidedReccomendView = mIsHidedReccomendView ? false : true;
                                            mGSCompleted.smoothScrollToSlow(0, 0, 500);
                                        }
                                    }
                                    mGSCLastY = mGSCCurrentY;
                                    // Removes any poll still queued so one lift produces one snap.
                                    mHandler.removeMessages(1);
                                } else {
                                    // Still moving: records the position and polls again after
                                    // 5ms.
                                    mGSCCurrentY = mTempScrollView.getScrollY();
                                    mHandler.sendMessageDelayed(mHandler.obtainMessage(1, mTempScrollView), 5);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };


}
