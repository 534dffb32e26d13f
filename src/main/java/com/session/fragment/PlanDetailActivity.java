/*
 * Shows one training plan's detail screen and runs the plan's life cycle: join, play each day's
 * session in order, finish, give up, and daily reminders. Cached plan and session rows are read
 * from the local Dao first. GetPlanDetailTask then fetches fresh JSON, parseData writes it into
 * mYogaPlanData and the database, and resetPlanDetailView plus initSessionStatus redraw from that
 * state. The plan status decides most branches: 0 not joined, 1 or 2 in progress, 3 finished, 4
 * given up. Network replies arrive through ProjTaskHandler tasks and are moved onto the UI thread
 * before they touch views or state, and request code 10 brings playback results back to advance
 * progress.
 */
package com.session.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.appx.BDInterstitialAd;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.netrequest.CollectTask;
import com.rendalor.cn.netrequest.GetPlanDetailTask;
import com.rendalor.cn.netrequest.LikeTask;
import com.rendalor.cn.netrequest.UploadPlansSessionFinishTask;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.DampView;
import com.rendalor.cn.widget.KeepBgLayaout;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.cn.widget.YogaSweetAlertDialog;
import com.rendalor.cn.BasicActivity;
import com.rendalor.modle.Dispatch;
import com.rendalor.cn.model.bean.EquipmentBean;
import com.rendalor.net.view.PlanDonwLoadUpdate;
import com.rendalor.view.CustomDialog;
import com.rendalor.view.MogoInsertAdv;
import com.ixnetro.fragment.PlanDetailsAdapter;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.personal.modle.MyDialogUtil;
import com.personal.modle.RightDialogListener;
import com.rendalor.cn.receiver.PlanAlermNotify;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.utils.PostsManage;
import com.brinetec.SelectShareAllDialog;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.user.login.NewLogInActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 计划详情
 */
public class PlanDetailActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DialogInterface.OnDismissListener {
    public static final String TAG = "PlanDetailActivity";
    /**
     * Request code for the login screen opened from like and collect. A RESULT_OK return refetches
     * the plan with isReLogin set, so the server's program_schedule is merged into local progress.
     */
    public static final int TAG_LOGIN = 1;
    /**
     * Request code for the login screen opened from join, continue, row taps and full download.
     * onActivityResult handles it exactly like TAG_LOGIN.
     */
    public static final int TAG_PLAY_LOGIN = 2;

    /**
     * Reminder time used whenever the plan has no stored time, in the hour:minute form that
     * updateNotify splits on ':' and sendPlanNotify parses after a date.
     */
    private static final String DEAFULTNOTIFYTIME = "20:30";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvShare;
    private ImageView mIvMore;

    private DampView mDampViewPlan;
    private KeepBgLayaout mKeepBgLayaout;

    private TextView mTvPlanTitle;
    private ImageView mIvInfo;

    private TextView mTvPlanCount;
    private TextView mTvCalories;
    private TextView mTvPractiseCount;

    private LinearLayout mLLLikeAndCollect;

    private LinearLayout mLLLike;
    private ImageView mIvLike;
    private TextView mTvLike;

    private LinearLayout mLLCollect;
    private LinearLayout mLLReccomend;
    private ImageView mIvCollect;
    private TextView mTvCollect;

    private TextView mTvPlanProgress;
    private TextView mTvProgressCurrent;
    private TextView mTvProgressCount;

    private LinearLayout mLLPlanNotify;
    private TextView mTvPlanNotify;
    private ImageView mIvPlanNotify;

    private ListView mLVPlan;

    private ImageView mIvVip;
    private ImageView mIvXm;

    private TextView mTvContinuePlan;
    private TextView mTvJoinPlan;

    private RelativeLayout mRLOperationNotify;
    private TextView mTvUpdateNotify;
    private TextView mTvCloseNotify;
    private TextView mTvCancelNotify;

    private RelativeLayout mRLSelectNotify;
    private TextView mTvTimeCancel;
    private TextView mTvTimeSubmit;
    private android.widget.TimePicker mTpPlanNotify;

    /**
     * Labels of the right-hand menu behind mIvMore; position 0 starts the full download and
     * position 1 opens the give-up confirmation.
     */
    private String[] mLeaveOrDownloadPlanArray;

    private LayoutInflater mLayoutInflater;

    private MemberManager mMemberManager;
    /**
     * Starts as an empty object so the null checks below pass before any data arrives;
     * initSQLANDViewData replaces it with the cached row and parseData fills it in place.
     */
    private YogaPlanData mYogaPlanData = new YogaPlanData();
    /**
     * Backing list given to the adapter at creation; later refreshes go through
     * mPlanDetailsAdapter.update with lists read from the database.
     */
    private ArrayList<YogaPlanDetailData> mPlanDetailDataList;
    private PlanDetailsAdapter mPlanDetailsAdapter;
    private OtherPageManager mOtherPageManager;

    private ImageLoadingListener mImageLoadingListener;

    /**
     * Session handed to the player; set in startDownloadOrPlay and read, then cleared, by
     * dealPlanCompleted when the player returns.
     */
    private YogaPlanDetailData mCurrentYogaPlanDetailData;

    private MogoInsertAdv mMogoInsertAdv;

    private PopupWindow mPopupWindow;

    private BDInterstitialAd mBdInterstitialAd;

    private UploadUserActionTask mUploadUserActionTask;
    private UploadPlansSessionFinishTask mUploadPlansSessionFinishTask;
    private ProgressDialog mProgressDialog;
    private int mProgramId;
    /**
     * Action type for uploadUserAction: 4 after a share, 15 for joining. parseActionDataSuccess,
     * parseActionDataFail, uploadUserAction and onDismiss read this field, so it must be set
     * before the upload starts.
     */
    private int mUploadype = 0;

    private SelectShareAllDialog mSelectShareAllDialog;

    /**
     * Equipment entries rebuilt from the plan's comma-joined fields in resetPlanDetailView and
     * handed to the equipment dialog.
     */
    private ArrayList<EquipmentBean> mEquipmentList = new ArrayList<>();

    /**
     * Upload kind for UploadPlansSessionFinishTask: 1 when a session is finished, 3 when the plan
     * is given up; only 3 shows the progress dialog and changes local state on success.
     */
    private int mUploadStatus = 0;


    /**
     * Views are bound before initData because the data steps write into them, and listeners are
     * attached last, once views and adapter exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_plan_detail_layout);
        initTiltBar();
        initView();
        initData();
        initListener();
    }

    /**
     * Binds every view and then sizes the header through initLayoutAndVisibility, which needs
     * mKeepBgLayaout and mTpPlanNotify already found.
     */
    private void initView() {
        Stat.stat(this, "176");
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitle = (TextView) findViewById(R.id.title);
        mIvShare = (ImageView) findViewById(R.id.share);
        mIvMore = (ImageView) findViewById(R.id.iv_more);

        mDampViewPlan = (DampView) findViewById(R.id.dv_plan);
        mKeepBgLayaout = (KeepBgLayaout) findViewById(R.id.keep_bg_layout);
        mTvPlanTitle = (TextView) findViewById(R.id.tv_plan_title);
        mIvInfo = (ImageView) findViewById(R.id.iv_info);

        mTvPlanCount = (TextView) findViewById(R.id.tv_plan_count);
        mTvCalories = (TextView) findViewById(R.id.tv_calories);
        mTvPractiseCount = (TextView) findViewById(R.id.tv_practise_count);

        mLLLikeAndCollect = (LinearLayout) findViewById(R.id.ll_like_collect);

        mLLLike = (LinearLayout) findViewById(R.id.ll_like);
        mIvLike = (ImageView) findViewById(R.id.iv_like);
        mTvLike = (TextView) findViewById(R.id.tv_like);


        mLLCollect = (LinearLayout) findViewById(R.id.ll_collect);
        mLLReccomend = (LinearLayout) findViewById(R.id.ll_recommend);
        mIvCollect = (ImageView) findViewById(R.id.iv_collect);
        mTvCollect = (TextView) findViewById(R.id.tv_collect);

        mTvPlanProgress = (TextView) findViewById(R.id.tv_plan_progress);
        mTvProgressCurrent = (TextView) findViewById(R.id.tv_progress_current);
        mTvProgressCount = (TextView) findViewById(R.id.tv_progress_count);

        mLLPlanNotify = (LinearLayout) findViewById(R.id.ll_plan_notify);
        mTvPlanNotify = (TextView) findViewById(R.id.tv_plan_notify);
        mIvPlanNotify = (ImageView) findViewById(R.id.iv_plan_notify);

        mLVPlan = (ListView) findViewById(R.id.lv_plan);

        mIvVip = (ImageView) findViewById(R.id.iv_vip);
        mIvXm = (ImageView) findViewById(R.id.iv_xm);
        mTvContinuePlan = (TextView) findViewById(R.id.tv_continue_plan);
        mTvJoinPlan = (TextView) findViewById(R.id.tv_join_plan);

        mRLOperationNotify = (RelativeLayout) findViewById(R.id.rl_operation_notify);
        mTvUpdateNotify = (TextView) findViewById(R.id.tv_update_notify);
        mTvCloseNotify = (TextView) findViewById(R.id.tv_close_notify);
        mTvCancelNotify = (TextView) findViewById(R.id.tv_cancel_notify);

        mRLSelectNotify = (RelativeLayout) findViewById(R.id.rl_select_notify);
        mTvTimeCancel = (TextView) findViewById(R.id.tv_time_cancel);
        mTvTimeSubmit = (TextView) findViewById(R.id.tv_time_submit);
        mTpPlanNotify = (TimePicker) findViewById(R.id.tp_plan_notify);

        initLayoutAndVisibility();
    }

    /**
     * Order matters: mMemberManager must be set before initInterAdView checks it, the image
     * listener must exist before resetPlanDetailView loads the cover, mProgramId must come from
     * the intent before the cache lookup, and the adapter must exist before initSessionStatus
     * fills it. The cached view is drawn first, then the network fetch refreshes it.
     */
    private void initData() {
        mLayoutInflater = LayoutInflater.from(this);
        mMemberManager = MemberManager.getInstance();
        mLeaveOrDownloadPlanArray = Yoga.getInstance().getResources().getStringArray(R.array.cn_leave_or_download_plan_array);
        initOterPageManager();
        initInterAdView();
        initImageLoadingListener();
        initIntent();
        initListView();
        initSQLANDViewData();
        // Fetched without isReLogin, so the server's program_schedule is ignored and the locally
        // stored progress is kept.
        getProgramDetail(false);
    }

    /**
     * mIvShare, mIvMore and the join and continue buttons are not wired here; they get this
     * listener in resetPlanDetailView and initSessionStatus once data and status are known.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvInfo.setOnClickListener(this);
        mLLLike.setOnClickListener(this);
        mLLCollect.setOnClickListener(this);
        mLLReccomend.setOnClickListener(this);
        mLLPlanNotify.setOnClickListener(this);

        mTvUpdateNotify.setOnClickListener(this);
        mTvCloseNotify.setOnClickListener(this);
        mTvCancelNotify.setOnClickListener(this);

        mTvTimeCancel.setOnClickListener(this);
        mTvTimeSubmit.setOnClickListener(this);

        mLVPlan.setOnItemClickListener(this);
    }

    /**
     * Makes the header the full screen width with a 16:9 height, or 260:768 on layouts flagged
     * isSw600. For a 1080 px wide screen that is 1080*9/16 = 607 px, or 1080*260/768 = 365 px,
     * integer division dropping the fraction.
     */
    private void initLayoutAndVisibility() {
        mTpPlanNotify.setIs24HourView(true);
        ViewGroup.LayoutParams mLayoutParams = mKeepBgLayaout.getLayoutParams();
        mLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
        mLayoutParams.height = mLayoutParams.width * 9 / 16;
        if (Yoga.getInstance().getResources().getBoolean(R.bool.isSw600)) {
            mLayoutParams.height = mLayoutParams.width * 260 / 768;
        }
        // The computed size is recorded with setInitHeight before the params are applied, and
        // mDampViewPlan then receives this same layout as its image view.
        mKeepBgLayaout.setInitHeight(mLayoutParams.height, mLayoutParams.width);
        mKeepBgLayaout.setLayoutParams(mLayoutParams);

        mDampViewPlan.setImageView(mKeepBgLayaout);
    }

    /**
     * Wraps the page in a loading and error overlay over rl_plan_detail; the retry handler
     * refetches the plan and puts the loading state back.
     */
    private void initOterPageManager() {
        mOtherPageManager = new OtherPageManager(PlanDetailActivity.this, R.id.rl_plan_detail) {
            @Override
            public void onNetErrorRetry() {
                super.onNetErrorRetry();
                getProgramDetail(false);
                mOtherPageManager.showLoading();
            }
        };
    }

    /**
     * Ad objects are created and preloaded only for users whose type is not 2; onActivityResult
     * shows them after playback under the same check. The interstitial listener callbacks do
     * nothing.
     */
    private void initInterAdView() {
        if (mMemberManager != null && mMemberManager.getUserType() != 2) {
            mMogoInsertAdv = new MogoInsertAdv(this);
            mMogoInsertAdv.loadAd();

            mBdInterstitialAd = new BDInterstitialAd(this, "YOUR_BAIDU_APP_ID", "YOUR_BAIDU_APP_SECRET");
            mBdInterstitialAd.setAdListener(new BDInterstitialAd.InterstitialAdListener() {
                @Override
                public void onAdvertisementDataDidLoadSuccess() {

                }

                @Override
                public void onAdvertisementDataDidLoadFailure() {

                }

                @Override
                public void onAdvertisementViewWillStartNewIntent() {

                }

                @Override
                public void onAdvertisementViewDidHide() {

                }

                @Override
                public void onAdvertisementViewDidShow() {

                }

                @Override
                public void onAdvertisementViewDidClick() {

                }
            });

            mBdInterstitialAd.loadAd();
        }
    }

    /**
     * Only a completed load has an effect: the bitmap becomes the header background. Start,
     * failure and cancel leave the current background in place.
     */
    private void initImageLoadingListener() {
        mImageLoadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (mKeepBgLayaout != null) {
                    mKeepBgLayaout.setBackground(new BitmapDrawable(loadedImage));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };
    }

    /**
     * A missing "id" extra leaves mProgramId at 0, which is then used for both the cache lookup
     * and the request.
     */
    private void initIntent() {
        Intent mGetIntent = getIntent();
        if (mGetIntent != null) {
            mProgramId = mGetIntent.getIntExtra("id", 0);
        }
    }

    /**
     * The adapter starts with an empty list; rows arrive later through update calls from
     * clearAllPlanStatus or resetSessionStatus.
     */
    private void initListView() {
        mPlanDetailDataList = new ArrayList<>();
        mPlanDetailsAdapter = new PlanDetailsAdapter(mPlanDetailDataList, this);
        mLVPlan.setAdapter(mPlanDetailsAdapter);
    }

    /**
     * Draws the screen from the local cache before any network reply; when no cached plan exists
     * mYogaPlanData stays the empty object and the screen waits for parseData.
     */
    private void initSQLANDViewData() {
        YogaPlanData mTempYogaPlanData = Dao.getYogaPlanDao().getById(mProgramId);
        if (mTempYogaPlanData != null) {
            mYogaPlanData = mTempYogaPlanData;
            initDBdata();
        }
    }

    /**
     * The cached plan is drawn only when session rows are stored for it; otherwise the loading
     * overlay stays up until the fetch finishes.
     */
    private void initDBdata() {
        ArrayList<YogaPlanDetailData> mPlanDetailList = Dao.getYogaPlanDetailDao().getAllPlanListByPid(mYogaPlanData.getProgramId());
        if (mPlanDetailList != null && mPlanDetailList.size() > 0) {
            resetPlanDetailView();
            initSessionStatus();
            canShowPopupWindow();
        } else {
            mOtherPageManager.showLoading();
        }
    }

    /**
     * Fills the header, counts, like and collect state, equipment entry and VIP styling from
     * mYogaPlanData; the session list is left to initSessionStatus.
     */
    private void resetPlanDetailView() {
        if (mYogaPlanData != null) {
            mTvTitle.setText(mYogaPlanData.getTitle());
            // The share button only becomes active once plan data is present.
            mIvShare.setOnClickListener(this);
            if (mImageLoadingListener != null) {
                ImageLoader.getInstance().loadImage(mYogaPlanData.getmLogoDetail(), ImageLoaderOptions.getDefaultNoMemOption(), mImageLoadingListener);
            }
            mTvPlanTitle.setText(mYogaPlanData.getTitle());
            mTvPlanCount.setText(mYogaPlanData.getmSessionCount() + getString(R.string.cn_plan_session_count_text));
            mTvCalories.setText(mYogaPlanData.getmCalorie() + getString(R.string.cn_session_detail_calorie));
            mTvPractiseCount.setText(mYogaPlanData.getDownloads() + getString(R.string.exercise_persons_item));

            resetLikeAndCollect(mYogaPlanData.getIsLike(), mYogaPlanData.getIsCollect(), mYogaPlanData.getFans(), mYogaPlanData.getCollects());

            // Equipment is stored as comma-joined title, image and url strings plus a type list,
            // all written by parseData. The type list sets how many entries are built and the
            // other arrays are read at the same index: titles "Mat,Block" with types "1,2" give
            // two EquipmentBean objects of types 1 and 2.
            if (!TextUtils.isEmpty(mYogaPlanData.getmEquipmentType()) && mYogaPlanData.getmEquipmentType().length() > 0) {
                mEquipmentList.clear();
                mLLReccomend.setVisibility(View.VISIBLE);

                // The -1 limit keeps trailing empty fields, so an entry with an empty title still
                // keeps its own slot.
                String[] mArrShowTitle = mYogaPlanData.getShowTitle().split(",", -1);
                String[] mArrImages = mYogaPlanData.getImages().split(",", -1);
                String[] mArrUrl = mYogaPlanData.getUrl().split(",", -1);
                String[] mArrEquipmentType = mYogaPlanData.getmEquipmentType().split(",");
                for (int i = 0; i < mArrEquipmentType.length; i++) {
                    EquipmentBean mEquipmentBean = new EquipmentBean();
                    mEquipmentBean.setShowTitle(mArrShowTitle[i]);
                    mEquipmentBean.setImages(mArrImages[i]);
                    mEquipmentBean.setUrl(mArrUrl[i]);
                    // Types are parsed as ints; parseData writes them from optInt, so they are
                    // numeric when they come from there.
                    mEquipmentBean.setType(Integer.parseInt(mArrEquipmentType[i]));
                    mEquipmentList.add(mEquipmentBean);
                }
            } else {
                mLLReccomend.setVisibility(View.GONE);
            }

            initDisplayMode();
        }
    }

    /**
     * Values other than 0 and 1 leave the like or collect selection as it was; both counts are
     * written in every case.
     */
    private void resetLikeAndCollect(int isLike, int isCollect, int likeCount, int collectCount) {
        if (isLike == 1) {
            mLLLike.setSelected(true);
        } else if (isLike == 0) {
            mLLLike.setSelected(false);
        }

        if (isCollect == 1) {
            mLLCollect.setSelected(true);
        } else if (isCollect == 0) {
            mLLCollect.setSelected(false);
        }

        mTvLike.setText(likeCount + "");
        mTvCollect.setText(collectCount + "");
    }

    /**
     * VIP plans get the VIP colour on both buttons and the VIP badge; a VIP plan whose tags
     * contain "3" shows the mIvXm badge instead for users whose type is not 2. An isVip other than
     * 0 or 1 changes nothing.
     */
    private void initDisplayMode() {
        if (mYogaPlanData != null && mMemberManager != null) {
            int mIsVip = mYogaPlanData.getIsVip();
            int mUserType = mMemberManager.getUserType();

            if (mIsVip == 1) {
                mTvContinuePlan.setBackgroundColor(getResources().getColor(R.color.vip_select_color));
                mTvJoinPlan.setBackgroundColor(getResources().getColor(R.color.vip_select_color));

                mIvVip.setVisibility(View.VISIBLE);
                mIvXm.setVisibility(View.GONE);

                String mSessionTags = mYogaPlanData.getTags();
                if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3")) {
                    if (mUserType != 2) {
                        mIvXm.setVisibility(View.VISIBLE);
                        mIvVip.setVisibility(View.GONE);
                    } else {
                        mIvXm.setVisibility(View.GONE);
                        mIvVip.setVisibility(View.VISIBLE);
                    }
                }
            } else if (mIsVip == 0) {
                mTvContinuePlan.setBackgroundColor(getResources().getColor(R.color.tab_select_color));
                mTvJoinPlan.setBackgroundColor(getResources().getColor(R.color.tab_select_color));

                mIvVip.setVisibility(View.GONE);
                mIvXm.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches the bottom area between join mode and progress mode by plan status, and in doing so
     * rewrites the stored finish flags of every session row.
     */
    private void initSessionStatus() {
        if (mYogaPlanData != null) {
            int mStatus = mYogaPlanData.getStatus();

            switch (mStatus) {
                // Status 0 falls through to the finished and given-up handling, so not joined,
                // finished and given up all show the same join view.
                case 0:
                    //未加入
                case 3:
                case 4:
                    //已完成或已放弃
                    mIvMore.setVisibility(View.GONE);
                    mTvJoinPlan.setVisibility(View.VISIBLE);
                    mTvJoinPlan.setOnClickListener(this);

                    mTvContinuePlan.setVisibility(View.GONE);

                    mTvPlanProgress.setText(getString(R.string.cn_plan_schdule_text));

                    mTvProgressCurrent.setVisibility(View.GONE);
                    mTvProgressCount.setVisibility(View.GONE);

                    mLLPlanNotify.setVisibility(View.GONE);

                    // Resets every stored session to unfinished with no reminder time, so a
                    // rejoined plan starts clean.
                    clearAllPlanStatus();
                    break;
                case 1:
                case 2:
                    //进行中
                    mIvMore.setVisibility(View.VISIBLE);
                    mIvMore.setOnClickListener(this);

                    mTvJoinPlan.setVisibility(View.GONE);
                    mTvContinuePlan.setVisibility(View.VISIBLE);
                    mTvContinuePlan.setOnClickListener(this);

                    mLLPlanNotify.setVisibility(View.VISIBLE);

                    // Any positive flag counts as reminders on.
                    if (mYogaPlanData.getIssetnotify() > 0) {
                        mIvPlanNotify.setImageResource(R.drawable.check_box_check_icon);
                    } else {
                        mIvPlanNotify.setImageResource(R.drawable.check_box_default_icon);
                    }

                    String s;
                    if (CommonUtil.isEmpty(mYogaPlanData.getNotifyTime())) {
                        s = DEAFULTNOTIFYTIME;
                    } else {
                        s = mYogaPlanData.getNotifyTime();
                    }
                    // text_notify is a format string that takes the hour:minute time, such as the
                    // default "20:30".
                    String mFinalNotifyTime = String.format(getString(R.string.text_notify), s);
                    mTvPlanNotify.setText(mFinalNotifyTime);

                    //更新所有列表中的各个值
                    ArrayList<YogaPlanDetailData> mTempPlanDetailList = Dao.getYogaPlanDetailDao().getAllPlanListByPid(mYogaPlanData.getProgramId());
                    // Rows come fresh from the database and their finish flags are rewritten from
                    // the current index before the adapter gets them; resetPlanProgress must run
                    // after this because it reads the adapter.
                    resetAllPlanStatus(mTempPlanDetailList);
                    resetPlanProgress();
                    break;
            }

        }
    }

    /**
     * Shows progress as current and total and names the next session on the continue button. With
     * index 2 and 7 sessions the counters read "2" and "/7", and the button reads the continue
     * text plus " 第3天 " and the title of list item 2, the day number being index plus one.
     */
    private void resetPlanProgress() {
        try {
            if (mYogaPlanData != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0) {
                mTvPlanProgress.setText(getString(R.string.cn_plan_progress_text));

                if (mTvProgressCurrent.getVisibility() != View.VISIBLE) {
                    mTvProgressCurrent.setVisibility(View.VISIBLE);
                }

                if (mTvProgressCount.getVisibility() != View.VISIBLE) {
                    mTvProgressCount.setVisibility(View.VISIBLE);
                }

                int mCurrentIndex = mYogaPlanData.getCrrentIndex();
                int mTotalCount = mYogaPlanData.getmSessionCount();

                // When the index has reached the total, neither the counters nor the button text
                // are updated.
                if (mTotalCount > 0 && mCurrentIndex < mTotalCount) {
                    mTvProgressCurrent.setText(mCurrentIndex + "");
                    mTvProgressCount.setText("/" + mTotalCount);

                    // Guards the get call against a list shorter than the stored session count.
                    if (mPlanDetailsAdapter.getListData() != null &&
                            mPlanDetailsAdapter.getListData().size() > 0 &&
                            mCurrentIndex < mPlanDetailsAdapter.getListData().size()) {
                        mTvContinuePlan.setText(getResources().getString(R.string.cn_plan_continue_text) + " 第" + (mCurrentIndex + 1) + "天 " + mPlanDetailsAdapter.getListData().get(mCurrentIndex).getTitle());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetAllPlanStatus(ArrayList<YogaPlanDetailData> mTempPlanDetailList) {
        // Nothing is rewritten for a missing or empty list.
        if (mYogaPlanData != null && mTempPlanDetailList != null && mTempPlanDetailList.size() > 0) {
            int mCurrentIndex = mYogaPlanData.getCrrentIndex();
            resetSessionStatus(mCurrentIndex, mTempPlanDetailList);
        }
    }

    /**
     * Reads the rows by program id, zeroes each finish flag and reminder time in the database,
     * then hands them to the adapter with the plan's own status.
     */
    private void clearAllPlanStatus() {
        if (mYogaPlanData != null) {
            ArrayList<YogaPlanDetailData> mTempPlanDetailList = Dao.getYogaPlanDetailDao().getAllPlanListByPid(mYogaPlanData.getProgramId());
            if (mTempPlanDetailList != null && mTempPlanDetailList.size() > 0) {
                for (int i = 0; i < mTempPlanDetailList.size(); i++) {
                    YogaPlanDetailData mTempYogaPlanDetailData = mTempPlanDetailList.get(i);
                    if (mTempYogaPlanDetailData != null) {
                        mTempYogaPlanDetailData.setIsFinish(0);
                        mTempYogaPlanDetailData.setNotifyTime("");

                        Dao.getYogaPlanDetailDao().updateByDBId(mTempYogaPlanDetailData.getDbid(), mTempYogaPlanDetailData);
                    }
                }

                if (mPlanDetailsAdapter != null) {
                    mPlanDetailsAdapter.update(mYogaPlanData.getStatus(), mTempPlanDetailList);
                    updateListViewHeight();
                }
            }
        }
    }


    /**
     * Marks every row before the current index as finished and the rest as not. With index 3, rows
     * 0, 1 and 2 get isFinish 1 and row 3 onward gets 0; index 0 clears them all.
     */
    private void resetSessionStatus(int mCurrentIndex, ArrayList<YogaPlanDetailData> mTempPlanDetailList) {
        if (mCurrentIndex == 0) {
            for (int i = 0; i < mTempPlanDetailList.size(); i++) {
                YogaPlanDetailData mTempYogaPlanDetailData = mTempPlanDetailList.get(i);
                if (mTempYogaPlanDetailData != null) {
                    mTempYogaPlanDetailData.setIsFinish(0);
                    Dao.getYogaPlanDetailDao().updateByDBId(mTempYogaPlanDetailData.getDbid(), mTempYogaPlanDetailData);
                }
            }
        } else {
            // The index counts sessions already finished, so the last finished row sits one below
            // it.
            int mRealCurrentIndex = mCurrentIndex - 1;
            for (int i = 0; i < mTempPlanDetailList.size(); i++) {
                YogaPlanDetailData mTempYogaPlanDetailData = mTempPlanDetailList.get(i);
                if (mTempYogaPlanDetailData != null) {
                    if (i <= mRealCurrentIndex) {
                        mTempYogaPlanDetailData.setIsFinish(1);
                    } else {
                        mTempYogaPlanDetailData.setIsFinish(0);
                    }
                }
                Dao.getYogaPlanDetailDao().updateByDBId(mTempYogaPlanDetailData.getDbid(), mTempYogaPlanDetailData);
            }
        }

        if (mPlanDetailsAdapter != null) {
            // The adapter is told status 1 here for both in-progress statuses.
            mPlanDetailsAdapter.update(1, mTempPlanDetailList);
            updateListViewHeight();
        }
    }

    /**
     * Sets the list height to fit every row from fixed sizes: 76dp per row, another 42.5dp per row
     * with a link title, plus dividers between rows. Five rows, two with links, and a 1 px divider
     * give 5*76dp + 2*42.5dp + 4 px.
     */
    private void updateListViewHeight() {
        if (mLVPlan != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0) {
            int mTotalItemHeight = mPlanDetailsAdapter.getCount() * CommonUtil.dip2px(Yoga.getInstance(), 76) + getNeedSourceCount() * CommonUtil.dip2px(Yoga.getInstance(), 42.5f);
            int mTotalDividerHeight = mLVPlan.getDividerHeight() * (mPlanDetailsAdapter.getCount() - 1);
            ViewGroup.LayoutParams mLayoutParams = mLVPlan.getLayoutParams();
            mLayoutParams.height = mTotalItemHeight + mTotalDividerHeight;
            mLVPlan.setLayoutParams(mLayoutParams);
        }
    }

    /**
     * Counts adapter items whose link title is non-empty; items that are not YogaPlanDetailData
     * are skipped.
     */
    private int getNeedSourceCount() {
        int mNeedSourceCount = 0;
        if (mLVPlan != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0) {
            for (int i = 0; i < mPlanDetailsAdapter.getCount(); i++) {
                if (mPlanDetailsAdapter.getItem(i) instanceof YogaPlanDetailData) {
                    YogaPlanDetailData mYogaPlanDetailData = (YogaPlanDetailData) mPlanDetailsAdapter.getItem(i);
                    if (!TextUtils.isEmpty(mYogaPlanDetailData.getmLinkTitle())) {
                        mNeedSourceCount++;
                    }
                }
            }
        }
        return mNeedSourceCount;
    }

    /**
     * Queues the detail request. Results go to parseData; on failure the loading overlay is hidden
     * and the error page shown only when the list is empty, so cached content stays visible
     * offline.
     */
    private void getProgramDetail(final boolean isReLogin) {
        GetPlanDetailTask mGetPlanDetailTask = new GetPlanDetailTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response, long receiveTime) {
                parseData(response, isReLogin); //解析数据
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOtherPageManager.hideLoading();
                        if (mYogaPlanData == null || mPlanDetailsAdapter == null || (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() == 0)) {
                            mOtherPageManager.showNetError();
                        }
                    }
                });
            }
        }, mProgramId + "");
        ProjTaskHandler.getInstance().addTask(mGetPlanDetailTask);
    }

    /**
     * Copies the reply's result object field by field into mYogaPlanData, saves it, parses the
     * session list and redraws. All of it runs on the UI thread, and any exception hides the
     * loading overlay and shows the error page when nothing is listed.
     */
    private void parseData(final String response, final boolean isReLogin) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mYogaPlanData != null) {
                        JSONObject mResponseJSONObject = new JSONObject(response);
                        // result is read as a string and parsed again into its own object.
                        JSONObject mJSONObject = new JSONObject(mResponseJSONObject.optString("result"));
                        // This local shadows the field mProgramId; it holds the id from the reply
                        // and is the one used for session parsing below.
                        int mProgramId = mJSONObject.optInt("programId");
                        mYogaPlanData.setProgramId(mProgramId);
                        String mLogo = mJSONObject.optString("logo");
                        mYogaPlanData.setLogo(mLogo);
                        String mCardLogo = mJSONObject.optString("cardLogo");
                        mYogaPlanData.setCardLogo(mCardLogo);
                        String mShareLogo = mJSONObject.optString("sharelogo");
                        mYogaPlanData.setSharelogo(mShareLogo);
                        String mTitle = mJSONObject.optString("title");
                        mYogaPlanData.setTitle(mTitle);
                        String mName = mJSONObject.optString("name");
                        mYogaPlanData.setName(mName);
                        String mDesc = mJSONObject.optString("desc");
                        mYogaPlanData.setDesc(mDesc);
                        int mFans = mJSONObject.optInt("fans");
                        mYogaPlanData.setFans(mFans);
                        int mCollects = mJSONObject.optInt("collects");
                        mYogaPlanData.setCollects(mCollects);
                        int mIsLike = mJSONObject.optInt("isLike");
                        mYogaPlanData.setIsLike(mIsLike);
                        int mIsCollect = mJSONObject.optInt("isCollect");
                        mYogaPlanData.setIsCollect(mIsCollect);
                        int mIsVip = mJSONObject.optInt("isVip");
                        mYogaPlanData.setIsVip(mIsVip);
                        String mShareUrl = mJSONObject.optString("shareUrl");
                        mYogaPlanData.setShareUrl(mShareUrl);
                        String mShareResultUrl = mJSONObject.optString("share_result_url");
                        mYogaPlanData.setmShareResultUrl(mShareResultUrl);
                        StringBuilder mSbShowTitle = new StringBuilder();
                        StringBuilder mSbImages = new StringBuilder();
                        StringBuilder mSbUrl = new StringBuilder();
                        StringBuilder mSbEquipmentType = new StringBuilder();
                        String mStrShowTitle = "";
                        String mStrImgaes = "";
                        String mStrUrl = "";
                        String mStrEquipmentType = "";
                        //解析器材
                        JSONArray mEquipmentJSONArray = mJSONObject.optJSONArray("equipmentList");
                        if (mEquipmentJSONArray != null && mEquipmentJSONArray.length() > 0) {
                            for (int i = 0; i < mEquipmentJSONArray.length(); i++) {
                                JSONObject mEquimentJSONObject = (JSONObject) mEquipmentJSONArray.opt(i);
                                EquipmentBean mEquipmentBean = new EquipmentBean();
                                mEquipmentBean.setShowTitle(mEquimentJSONObject.optString("showTitle"));
                                mEquipmentBean.setStatus(mEquimentJSONObject.optInt("status"));
                                mEquipmentBean.setObjId(mEquimentJSONObject.optString("objId"));
                                mEquipmentBean.setImages(mEquimentJSONObject.optString("images"));
                                mEquipmentBean.setType(mEquimentJSONObject.optInt("type"));
                                mEquipmentBean.setUrl(mEquimentJSONObject.optString("url"));
                                mSbShowTitle.append(mEquipmentBean.getShowTitle() + ",");
                                mSbImages.append(mEquipmentBean.getImages() + ",");
                                mSbUrl.append(mEquipmentBean.getUrl() + ",");
                                mSbEquipmentType.append(mEquipmentBean.getType() + ",");
                            }
                            if (mSbShowTitle.length() > 0) {
                                mSbShowTitle = mSbShowTitle.deleteCharAt(mSbShowTitle.length() - 1);
                            }
                            mStrShowTitle = mSbShowTitle.toString();

                            if (mSbImages.length() > 0) {
                                mSbImages = mSbImages.deleteCharAt(mSbImages.length() - 1);
                            }
                            mStrImgaes = mSbImages.toString();

                            if (mSbUrl.length() > 0) {
                                mSbUrl = mSbUrl.deleteCharAt(mSbUrl.length() - 1);
                            }
                            mStrUrl = mSbUrl.toString();

                            if (mSbEquipmentType.length() > 0) {
                                mSbEquipmentType = mSbEquipmentType.deleteCharAt(mSbEquipmentType.length() - 1);
                            }
                            mStrEquipmentType = mSbEquipmentType.toString();

                        }
                        // Written even when empty, which hides the equipment entry on the next
                        // redraw.
                        mYogaPlanData.setShowTitle(mStrShowTitle);
                        mYogaPlanData.setImages(mStrImgaes);
                        mYogaPlanData.setUrl(mStrUrl);
                        mYogaPlanData.setmEquipmentType(mStrEquipmentType);

                        // Only when isReLogin is true does the server's program_schedule replace
                        // the local index, status and update time.
                        if (isReLogin) {
                            if (mJSONObject.has("program_schedule")) {
                                JSONObject mProgramSchedule = mJSONObject.optJSONObject("program_schedule");
                                int mStatus = mProgramSchedule.optInt("status");
                                // Only server status 1 carries a session_index; every other status
                                // resets the index to 0.
                                if (mStatus == 1) {
                                    int mSinIndex = mProgramSchedule.optInt("session_index");
                                    mYogaPlanData.setCrrentIndex(mSinIndex);
                                } else {
                                    mYogaPlanData.setCrrentIndex(0);
                                }

                                // Server codes above 1 are shifted up by one to reach the local
                                // codes: 2 becomes 3 and 3 becomes 4, while 0 and 1 stay.
                                if (mStatus > 1) {
                                    mStatus++;
                                }
                                mYogaPlanData.setStatus(mStatus);
                                // session_time becomes the update time, which initPlanDetailItem
                                // later passes to CommonUtil.ifIsToday.
                                long sessionTime = mProgramSchedule.optLong("session_time");
                                mYogaPlanData.setUpdateTime(sessionTime);
                                Dao.getYogaPlanDao().updateStatus(mYogaPlanData.getProgramId(), mYogaPlanData);
                            }
                        }

                        // Saves the merged plan whether or not a schedule was applied above.
                        Dao.getYogaPlanDao().updateById(mYogaPlanData.getProgramId(), mYogaPlanData);
                        Object mSessionJSON = mJSONObject.opt("sessions");
                        // Sessions are parsed with the id from the reply and the plan's VIP flag
                        // and tags; the redraw below reads rows from the database again in
                        // initSessionStatus.
                        ArrayList<YogaPlanDetailData> mPlanDetailList = YogaPlanDetailData.parseYogaPlanDataDatas(PlanDetailActivity.this, mProgramId, mSessionJSON, mYogaPlanData.getIsVip(), mYogaPlanData.getTags());
                        if (mPlanDetailList != null && mPlanDetailList.size() > 0) {
                            mOtherPageManager.hideLoading();
                            resetPlanDetailView();
                            initSessionStatus();
                            canShowPopupWindow();
                        } else {
                            mOtherPageManager.hideLoading();
                            if (mYogaPlanData == null || mPlanDetailsAdapter == null || (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() == 0)) {
                                mOtherPageManager.showNetError();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mOtherPageManager.hideLoading();
                    if (mYogaPlanData == null || mPlanDetailsAdapter == null || (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() == 0)) {
                        mOtherPageManager.showNetError();
                    }
                }
            }
        });
    }

    /**
     * Shows the reminder hint at most once while the "notify" value in "Customer" preferences is
     * 0, setting it to 1 afterwards, and only for a plan with status 1 whose main layout is
     * visible.
     */
    private void canShowPopupWindow() {
        int mPopupWindowIsShow = PreferenceUitl.getSharedPreInt(mContext, "Customer", "notify", 0);
        if (mPopupWindowIsShow == 0 && mYogaPlanData != null && mYogaPlanData.getStatus() == 1 && mOtherPageManager.getMainLayout() != null && mOtherPageManager.getMainLayout().getVisibility() == View.VISIBLE) {
            showPopupWindow();
            PreferenceUitl.setSharedPreInt(mContext, "Customer", "notify", 1);
        }
    }

    /**
     * Full-screen popup anchored 100 px below the like and collect row; the window behind is
     * dimmed to half alpha until PopupDismissListener restores it.
     */
    private void showPopupWindow() {
        try {
            if (mLayoutInflater != null && mLLLikeAndCollect != null) {
                View mContentView = mLayoutInflater.inflate(R.layout.pop_plan_notify_layout, null);
                mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                mPopupWindow.setTouchable(true);
                mPopupWindow.setOutsideTouchable(true);
                // Any touch dismisses the popup; returning false lets the touch continue to its
                // normal handling.
                mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mPopupWindow.dismiss();
                        return false;
                    }
                });
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindow.setOnDismissListener(new PopupDismissListener());
                resetBackgroundAlpha(0.5f);
                mPopupWindow.showAsDropDown(mLLLikeAndCollect, 0, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //重新设置绘制背景的透明度
    public void resetBackgroundAlpha(float mBackgroundAlpha) {
        // Changes the alpha of the whole activity window, so 0.5 dims everything behind the popup
        // and 1.0 restores it.
        WindowManager.LayoutParams mWindowLayoutParams = getWindow().getAttributes();
        mWindowLayoutParams.alpha = mBackgroundAlpha;
        getWindow().setAttributes(mWindowLayoutParams);
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for every clickable view; some ids only reach it after
        // resetPlanDetailView or initSessionStatus attached this listener.
        switch (v.getId()) {
            case R.id.back:
                backActivity();
                break;
            case R.id.share:
                // A true result from isFastThirdDoubleClick drops the click.
                if (!CommonUtil.isFastThirdDoubleClick(2000)) {
                    Stat.stat(Yoga.getInstance(), "129");
                    if (mYogaPlanData != null) {
                        // Marks the pending action as a share, so a later shareCommon(1) uploads
                        // type 4 and parseActionDataSuccess shows the points toast.
                        mUploadype = 4;
                        mSelectShareAllDialog = new SelectShareAllDialog(PlanDetailActivity.this, mYogaPlanData.getTitle(), "瑜伽达人都在####练习【" + mYogaPlanData.getTitle() + "】，和我们一起来见证蜕变！@@@@", mYogaPlanData.getSharelogo(), mYogaPlanData.getShareUrl(), false) {
                            @Override
                            public void callBack(Bitmap bitmap, String title, String content, boolean ischeck) {
                                Stat.stat(Yoga.getInstance(), "131");
                            }
                        };
                        mSelectShareAllDialog.show();
                    }
                }
                break;
            case R.id.iv_more:
                new MyDialogUtil(PlanDetailActivity.this).ShowDialogPopRight(mLeaveOrDownloadPlanArray,
                        new RightDialogListener() {
                            @Override
                            public void onItem(AdapterView<?> parent, View view,
                                               int position, long id) {
                                // Positions follow mLeaveOrDownloadPlanArray: 0 downloads every
                                // session, 1 asks to give up the plan.
                                switch (position) {
                                    case 0:
                                        Stat.stat(PlanDetailActivity.this, "182");
                                        initPreAllPlanDownload();
                                        break;
                                    case 1:
                                        Stat.stat(PlanDetailActivity.this, "181");
                                        giveUpPlan();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                break;
            case R.id.ll_recommend:
                // The dialog only opens when resetPlanDetailView built at least one equipment
                // entry.
                if (mEquipmentList != null && mEquipmentList.size() > 0) {
                    YogaSweetAlertDialog equipmentDialog = new YogaSweetAlertDialog(PlanDetailActivity.this);
                    equipmentDialog.setEquipmentList(mEquipmentList);
                    equipmentDialog.setActivity(PlanDetailActivity.this);
                    equipmentDialog.show();
                }
                break;
            case R.id.iv_info:
                if (mYogaPlanData != null) {
                    Intent mIntent = new Intent(this, ProgramDetailItemActivity.class);
                    mIntent.putExtra("data", mYogaPlanData);
                    startActivity(mIntent);
                    Stat.stat(this, "177");
                }
                break;
            case R.id.ll_like:
                //点赞或取消点赞
                if (!CommonUtil.isFastThirdDoubleClick(3000)) {
                    if (mYogaPlanData != null && mMemberManager != null) {
                        Stat.stat(this, "178");
                        // The current isLike is passed on as the task's tag; local state only
                        // flips after a status 1 reply in updateLike.
                        setLikeOrNot(mYogaPlanData.getIsLike());
                    }
                }
                break;
            case R.id.ll_collect:
                //收藏或取消收藏
                if (!CommonUtil.isFastThirdDoubleClick(3000)) {
                    if (mYogaPlanData != null && mMemberManager != null) {
                        Stat.stat(this, "179");
                        setCollectOrNot(mYogaPlanData.getIsCollect());
                    }
                }
                break;
            case R.id.ll_plan_notify:
                //设置或关闭通知提醒
                setOrCancelNotify();
                break;
            case R.id.tv_continue_plan:
                if (!CommonUtil.isFastThirdDoubleClick(2000)) {
                    continuePlan();
                }
                break;
            case R.id.tv_join_plan:
                Stat.stat(this, "180");
                initJoinPlan();
                break;
            case R.id.tv_update_notify:
                //更新通知时间
                updateNotify();
                break;
            case R.id.tv_close_notify:
                //点击关闭
                closeNotify();
                break;
            case R.id.tv_cancel_notify:
                // Cancel only hides the panel; reminder state is untouched.
                if (mRLOperationNotify != null) {
                    mRLOperationNotify.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_time_cancel:
                //点击更新通知时间,取消
                cancelUpdateNotify();
                break;
            case R.id.tv_time_submit:
                //点击更新通知时间,确认
                confirmUpdateNotify();
                break;
        }
    }

    /**
     * Without a session id the login screen opens under TAG_LOGIN and nothing is sent; otherwise
     * LikeTask is queued with the plan id, the current like flag and the session id. A network
     * failure shows a toast and leaves the like state unchanged.
     */
    private void setLikeOrNot(final int tag) {
        String mSid = mMemberManager.getSid();
        if (CommonUtil.isEmpty(mSid)) {
            startActivityForResult(new Intent(this, NewLogInActivity.class), TAG_LOGIN);
        } else {
            LikeTask mLikeTask = new LikeTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(final ProjProtocolTask task, final String response, long receiveTime) {
                    updateLike(response);
                }

                @Override
                public void onConnectionError(final ProjProtocolTask task, final Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showToast(PlanDetailActivity.this, R.string.err_net_toast);
                        }
                    });
                }
            }, 2, mProgramId + "", tag, mSid);
            ProjTaskHandler.getInstance().addTask(mLikeTask);
        }
    }

    /**
     * Toggles from the local flag, not from the reply: a liked plan becomes unliked with one fewer
     * fan, clamped at 0, and an unliked plan gains one. With fans 0 and isLike 1 the count becomes
     * -1 and then 0. The plan is saved each time.
     */
    private void updateLike(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mYogaPlanData != null) {
                        JSONObject mJSONObject = new JSONObject(response);
                        int mResponseStatus = mJSONObject.optInt("status");
                        // Any status other than 1 leaves everything as it is.
                        if (mResponseStatus == 1) {
                            int mIsLike = mYogaPlanData.getIsLike();
                            int mLikeCount = mYogaPlanData.getFans();
                            if (mIsLike > 0) {
                                //已经点过赞了，再次点赞之后应该减一
                                mLikeCount--;
                                if (mLikeCount < 0) {
                                    mLikeCount = 0;
                                }

                                mYogaPlanData.setIsLike(0);
                                mYogaPlanData.setFans(mLikeCount);
                                Dao.getYogaPlanDao().updateById(mYogaPlanData.getProgramId(), mYogaPlanData);

                                mTvLike.setText(mLikeCount + "");
                                mLLLike.setSelected(false);
                            } else {
                                //之前没有点过赞，再次点赞之后应该加一
                                mLikeCount++;

                                mYogaPlanData.setIsLike(1);
                                mYogaPlanData.setFans(mLikeCount);
                                Dao.getYogaPlanDao().updateById(mYogaPlanData.getProgramId(), mYogaPlanData);

                                mTvLike.setText(mLikeCount + "");
                                mLLLike.setSelected(true);
                            }

                            // Played after either change, so the icon pulses on like and on
                            // unlike.
                            startAddAnimation(mIvLike);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as setLikeOrNot, with CollectTask and updateCollect and the current collect flag
     * as tag.
     */
    private void setCollectOrNot(final int tag) {
        final String mSid = mMemberManager.getSid();
        if (CommonUtil.isEmpty(mSid)) {
            startActivityForResult(new Intent(this, NewLogInActivity.class), TAG_LOGIN);
        } else {
            CollectTask mCollectTask = new CollectTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(final ProjProtocolTask task, final String response, long receiveTime) {
                    updateCollect(response);
                }

                @Override
                public void onConnectionError(final ProjProtocolTask task, final Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showToast(PlanDetailActivity.this, R.string.err_net_toast);
                        }
                    });
                }
            }, 2, mProgramId + "", tag, mSid);
            ProjTaskHandler.getInstance().addTask(mCollectTask);
        }
    }

    /**
     * Mirrors updateLike for the collect flag and the collects count, with the same clamp at zero.
     */
    private void updateCollect(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mYogaPlanData != null) {
                        JSONObject mJSONObject = new JSONObject(response);
                        int mResponseStatus = mJSONObject.optInt("status");
                        if (mResponseStatus == 1) {
                            int mIsCollect = mYogaPlanData.getIsCollect();
                            int mCollectCount = mYogaPlanData.getCollects();
                            if (mIsCollect > 0) {
                                //已经收藏了，再次点击之后应该减一
                                mCollectCount--;
                                if (mCollectCount < 0) {
                                    mCollectCount = 0;
                                }
                                mYogaPlanData.setIsCollect(0);
                                mYogaPlanData.setCollects(mCollectCount);
                                Dao.getYogaPlanDao().updateById(mYogaPlanData.getProgramId(), mYogaPlanData);

                                mTvCollect.setText(mCollectCount + "");
                                mLLCollect.setSelected(false);
                            } else {
                                //之前没有收藏，再次点击之后应该加一
                                mCollectCount++;
                                mYogaPlanData.setIsCollect(1);
                                mYogaPlanData.setCollects(mCollectCount);
                                Dao.getYogaPlanDao().updateById(mYogaPlanData.getProgramId(), mYogaPlanData);

                                mTvCollect.setText(mCollectCount + "");
                                mLLCollect.setSelected(true);
                            }

                            startAddAnimation(mIvCollect);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //点击次数加一的动画效果的处理
    private void startAddAnimation(ImageView imgView) {
        // Scales the icon to 1.5 times about its centre over 200 ms, then one REVERSE repeat plays
        // it back to normal, about 400 ms in all; fillAfter false leaves it at normal size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setRepeatCount(1);
        //动画方式-反向播放
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setFillAfter(false);
        imgView.startAnimation(scaleAnimation);
    }

    //点击设置或关闭提醒
    private void setOrCancelNotify() {
        if (mYogaPlanData != null) {
            // When reminders are already on, a tap opens the change/close panel. When they are
            // off, a tap turns them on with the stored time or the default, saves the plan, and
            // schedules the alarm.
            if (mYogaPlanData.getIssetnotify() > 0) {
                mRLOperationNotify.setVisibility(View.VISIBLE);
                Stat.statMap(this, "102", "state", "on");
            } else {
                mIvPlanNotify.setImageResource(R.drawable.check_box_check_icon);
                mYogaPlanData.setIssetnotify(1);
                String s;
                if (CommonUtil.isEmpty(mYogaPlanData.getNotifyTime())) {
                    s = DEAFULTNOTIFYTIME;
                } else {
                    s = mYogaPlanData.getNotifyTime();
                }
                String mFinalNotifyTime = String.format(getString(R.string.text_notify), s);
                mTvPlanNotify.setText(mFinalNotifyTime);
                // The resolved time, possibly the default, is stored so resetPlanNofity writes a
                // real time into every row.
                mYogaPlanData.setNotifyTime(s);
                Dao.getYogaPlanDao().updateStatus(mYogaPlanData.getProgramId(), mYogaPlanData);
                // Writes each row's reminder time and schedules the daily alarm from the first
                // row.
                resetPlanNofity();

                Stat.statMap(this, "102", "state", "off");
            }
        }
    }

    //点击更新通知时间
    private void updateNotify() {
        // Needs a stored time; it swaps the operation panel for the time picker preset to that
        // time.
        if (mYogaPlanData != null && !CommonUtil.isEmpty(mYogaPlanData.getNotifyTime())) {
            try {
                CommonUtil.showOrHideView(mRLOperationNotify, false);
                CommonUtil.showOrHideView(mRLSelectNotify, true);

                // Splits "08:05" into "08" and "05" and drops one leading zero from each, giving
                // hour 8 and minute 5; "00" becomes "0". A time without ':' throws and is caught
                // below.
                String[] mTimeArray = mYogaPlanData.getNotifyTime().split(":");
                String mTempTimeHour = mTimeArray[0];
                String mTimeHour;
                if (mTempTimeHour.startsWith("0")) {
                    mTimeHour = mTempTimeHour.substring(1, mTempTimeHour.length());
                } else {
                    mTimeHour = mTempTimeHour;
                }

                String mTempTimeMinute = mTimeArray[1];
                String mTimeMinute;
                if (mTempTimeMinute.startsWith("0")) {
                    mTimeMinute = mTempTimeMinute.substring(1, mTempTimeMinute.length());
                } else {
                    mTimeMinute = mTempTimeMinute;
                }

                mTpPlanNotify.setCurrentHour(Integer.valueOf(mTimeHour));
                mTpPlanNotify.setCurrentMinute(Integer.valueOf(mTimeMinute));
                Stat.statMap(this, "103", "operate", "changetime");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //点击关闭通知提醒
    private void closeNotify() {
        // Turns reminders off but keeps the stored time so the label still shows it, saves the
        // plan and cancels the alarm for this program id. Plan completion and give-up also end
        // here.
        if (mYogaPlanData != null) {
            mRLOperationNotify.setVisibility(View.GONE);
            mIvPlanNotify.setImageResource(R.drawable.check_box_default_icon);

            mYogaPlanData.setIssetnotify(0);
            String s;
            if (CommonUtil.isEmpty(mYogaPlanData.getNotifyTime())) {
                s = DEAFULTNOTIFYTIME;
            } else {
                s = mYogaPlanData.getNotifyTime();
            }
            String mFinalNotifyTime = String.format(getString(R.string.text_notify), s);
            mTvPlanNotify.setText(mFinalNotifyTime);
            Dao.getYogaPlanDao().updateStatus(mYogaPlanData.getProgramId(), mYogaPlanData);

            //关闭计划的通知
            PlanAlermNotify.cancelNotify(mContext, mYogaPlanData.getProgramId());
            Stat.statMap(this, "103", "operate", "close");
        }
    }

    //点击更改通知时间取消
    private void cancelUpdateNotify() {
        // Hides both the operation panel and the time picker without saving anything.
        CommonUtil.showOrHideView(mRLOperationNotify, false);
        CommonUtil.showOrHideView(mRLSelectNotify, false);
    }

    //点击更改通知时间确认
    private void confirmUpdateNotify() {
        // Builds the time as hour:minute with the minute padded to two digits and the hour not
        // padded: 9 and 5 give "9:05", 21 and 30 give "21:30". The old alarm is cancelled before
        // resetPlanNofity schedules the new one.
        if (mYogaPlanData != null && mTpPlanNotify != null) {
            CommonUtil.showOrHideView(mRLOperationNotify, false);
            CommonUtil.showOrHideView(mRLSelectNotify, false);

            int mTimeHour = mTpPlanNotify.getCurrentHour();
            int mTimeMinute = mTpPlanNotify.getCurrentMinute();
            String mFinalMinute = mTimeMinute + "";
            if (mTimeMinute < 10) {
                mFinalMinute = "0" + mTimeMinute;
            }

            String mNotifyTime = mTimeHour + ":" + mFinalMinute;
            String mFinalNotifyTime = String.format(getString(R.string.text_notify), mNotifyTime);
            mTvPlanNotify.setText(mFinalNotifyTime);

            mYogaPlanData.setNotifyTime(mNotifyTime);
            Dao.getYogaPlanDao().updateStatus(mYogaPlanData.getProgramId(), mYogaPlanData);

            PlanAlermNotify.cancelNotify(PlanDetailActivity.this, mYogaPlanData.getProgramId());

            resetPlanNofity();
        }
    }

    /**
     * Gives each row i a reminder of the date from CommonUtil.getDateByPos(i) plus the plan's
     * time, saves it, and schedules only the first row's alarm, passing the row count. The
     * adapter's own list is the one updated.
     */
    private void resetPlanNofity() {
        if (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0 && mYogaPlanData != null) {
            ArrayList<YogaPlanDetailData> mTempPlanDetailList = mPlanDetailsAdapter.getListData();
            for (int i = 0; i < mTempPlanDetailList.size(); i++) {
                YogaPlanDetailData mTempYogaPlanDetailData = mTempPlanDetailList.get(i);
                if (mTempYogaPlanDetailData != null) {
                    String mDay = CommonUtil.getDateByPos(i);
                    mTempYogaPlanDetailData.setNotifyTime(mDay + " " + (CommonUtil.isEmpty(mYogaPlanData.getNotifyTime()) ? DEAFULTNOTIFYTIME : mYogaPlanData.getNotifyTime()));
                    Dao.getYogaPlanDetailDao().updateByDBId(mTempYogaPlanDetailData.getDbid(), mTempYogaPlanDetailData);

                    if (i == 0) {
                        sendPlanNotify(mTempYogaPlanDetailData, mTempPlanDetailList.size());
                    }
                }
            }
        }
    }

    /**
     * Schedules a daily repeating broadcast to PlanAlermNotify. The row's time is parsed as
     * yyyy-MM-dd HH:mm; if that moment is now or less than one second ahead it moves a day later,
     * so a 20:30 reminder set at 21:00 first fires the next day at 20:30 and then every 86400000
     * ms, 24 hours.
     */
    private void sendPlanNotify(YogaPlanDetailData mTempYogaPlanDetailData, int size) {
        try {
            if (mYogaPlanData != null) {
                // Records in the "noticeplan" preferences that a plan reminder has been set.
                SharedPreferences mSharedPreferences = PlanDetailActivity.this.getSharedPreferences("noticeplan", MODE_PRIVATE);
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putInt("noticeplan", 1);
                editor.commit();

                //开始设置计划的通知
                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date mDate = mSimpleDateFormat.parse(mTempYogaPlanDetailData.getNotifyTime());
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mDate);
                long currentTime = System.currentTimeMillis();
                if (currentTime >= calendar.getTimeInMillis() - 1000) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }

                Intent beforeAlarmIntent = new Intent(PlanDetailActivity.this, PlanAlermNotify.class);
                Bundle bundle = new Bundle();
                bundle.putInt("programId", mYogaPlanData.getProgramId());
                bundle.putString("info", mYogaPlanData.getTitle());
                bundle.putString("time", mTempYogaPlanDetailData.getNotifyTime());
                bundle.putInt("count", size);
                beforeAlarmIntent.putExtras(bundle);
                beforeAlarmIntent.setAction("intent.action.program.before");
                // The program id is the request code and FLAG_UPDATE_CURRENT is set, so scheduling
                // again for the same plan reuses the same PendingIntent and setRepeating replaces
                // the earlier alarm.
                PendingIntent beforeAlarmPendingIntent = PendingIntent.getBroadcast(mContext, mYogaPlanData.getProgramId(), beforeAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Adding zero minutes leaves the time as is; the next check repeats the past-time
                // test without the one-second margin.
                calendar.add(Calendar.MINUTE, 0);
                if (currentTime >= calendar.getTimeInMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                long mNotifyTime = calendar.getTimeInMillis();
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mNotifyTime, 86400000, beforeAlarmPendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点击立即加入
    private void initJoinPlan() {
        // Signed-out users go to login under TAG_PLAY_LOGIN. A VIP plan for a user whose type is
        // not 2 can only be joined when its tags contain "3"; otherwise the VIP dialog is built.
        // Everyone else records action 15 with the server, and startJoinPlan runs only after a
        // successful reply.
        if (mMemberManager != null && mYogaPlanData != null) {
            int isVip = mYogaPlanData.getIsVip();
            String sid = mMemberManager.getSid();
            int mUserType = mMemberManager.getUserType();
            if (CommonUtil.isEmpty(sid)) {
                startActivityForResult(new Intent(this, NewLogInActivity.class), TAG_PLAY_LOGIN);
            } else {
                if ((isVip == 1 && mUserType != 2)) {
                    try {
                        String mPlanTags = mYogaPlanData.getTags();
                        if (!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("3")) {
                            mUploadype = 15;
                            uploadUserAction(mUploadype, mYogaPlanData.getProgramId() + "");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showVipDialog();
                } else {
                    mUploadype = 15;
                    uploadUserAction(mUploadype, mYogaPlanData.getProgramId() + "");
                }
            }
        }
    }

    private void uploadUserAction(int mUploadType, String mProgramId) {
        // Shows the progress dialog only for joins, type 15; both callbacks move to the UI thread
        // inside the parse methods.
        if (mUploadype == 15) {
            showProgressDialog();
        }
        mUploadUserActionTask = new UploadUserActionTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String response, long receiveTime) {
                parseActionDataSuccess(response);
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                e.printStackTrace();
                parseActionDataFail();
            }
        }, mProgramId, mUploadType);
        ProjTaskHandler.getInstance().addTask(mUploadUserActionTask);
    }

    /**
     * Success needs top-level status 1 and result.status "success"; positive points are added to
     * the member's total before the per-type toast or the join continues. A reply without result
     * throws on the optString call and, for joins, hides the dialog with an error toast.
     */
    private void parseActionDataSuccess(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mMemberManager != null) {
                        JSONObject mJSONObject = new JSONObject(response);
                        int mResponseStatus = mJSONObject.optInt("status");
                        String mResponseDesc = mJSONObject.optString("error_desc");
                        JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                        String mResponseResult = mResultJSONObject.optString("status");
                        if (mResponseStatus == 1 && !TextUtils.isEmpty(mResponseResult) && mResponseResult.equals("success")) {
                            int mResultPoints = mResultJSONObject.optInt("points");
                            if (mResultPoints > 0) {
                                mMemberManager.setMyPoint(mMemberManager.getMyPoint() + mResultPoints);
                            }

                            // Only the join type continues the flow; the share types just report
                            // points.
                            switch (mUploadype) {
                                case 4:
                                    if (mResultPoints > 0) {
                                        CommonUtil.showPointToast(PlanDetailActivity.this, mResponseDesc, "+" + mResultPoints);
                                    } else {
                                        CommonUtil.showToast(PlanDetailActivity.this, mResponseDesc);
                                    }
                                    break;
                                case 6:
                                    if (mResultPoints > 0) {
                                        CommonUtil.showPointToast(PlanDetailActivity.this, mResponseDesc, "+" + mResultPoints);
                                    } else {
                                        CommonUtil.showToast(PlanDetailActivity.this, getString(R.string.share_suc));
                                    }
                                    break;
                                case 15:
                                    hideProgressDialog();
                                    startJoinPlan();
                                    break;
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mUploadype == 15) {
                        hideProgressDialog();
                        CommonUtil.showToast(PlanDetailActivity.this, R.string.err_net_toast);
                    }
                }
            }
        });
    }


    /**
     * Errors surface only for joins; other uploads fail without a message.
     */
    private void parseActionDataFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mUploadype == 15) {
                    hideProgressDialog();
                    CommonUtil.showToast(PlanDetailActivity.this, R.string.err_net_toast);
                }
            }
        });
    }


    //订阅Vip计划的计划
    private void showVipDialog() {
        // Builds the VIP prompt: cancel closes it, confirm closes it, records the source and opens
        // the VIP page through Dispatch.
        final CustomDialog customDialog = new CustomDialog(mContext);
        customDialog.setMessage(getString(R.string.hint_plan_vip_msg));
        customDialog.setLeftButton(getString(R.string.hint_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.setRightButton(getString(R.string.hint_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        Stat.statMap(PlanDetailActivity.this, "A154", "from", "vip_plan");
                        Dispatch.enterVipPage(PlanDetailActivity.this);
                    }
                });
    }

    /**
     * The dialog is created once and reused. Its dismissal listener is this activity, so onDismiss
     * runs whenever it closes, including the normal hide after a reply.
     */
    private void showProgressDialog() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage(getString(R.string.following));
                mProgressDialog.setOnDismissListener(this);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgressDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the pending join or give-up task whenever the progress dialog closes, so backing out
     * of the dialog drops the request. The join task is checked first; the give-up task only when
     * mUploadStatus is 3.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            if (mUploadUserActionTask != null && mUploadype == 15) {
                ProjTaskHandler.getInstance().removeTask(mUploadUserActionTask);
            } else if (mUploadPlansSessionFinishTask != null && mUploadStatus == 3) {
                ProjTaskHandler.getInstance().removeTask(mUploadPlansSessionFinishTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the plan in progress at index 0 with reminders on at the default time, the first
     * session's id and the update time in seconds, saves it, then redraws in progress mode,
     * schedules reminders and may show the hint. initSessionStatus fills the adapter rows that
     * resetPlanNofity then dates, so that order is needed.
     */
    private void startJoinPlan() {
        if (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0 && mYogaPlanData != null) {
            YogaPlanDetailData mYogaPlanDetailData = (YogaPlanDetailData) mPlanDetailsAdapter.getItem(0);
            if (mYogaPlanDetailData != null) {
                mYogaPlanData.setCrrentIndex(0);
                mYogaPlanData.setStatus(1);
                mYogaPlanData.setStartTime(CommonUtil.getFillDateWithYearNotSencond());
                mYogaPlanData.setIssetnotify(1);
                //默认为晚上8点半
                mYogaPlanData.setNotifyTime(DEAFULTNOTIFYTIME);
                mYogaPlanData.setSession_id(mYogaPlanDetailData.getSessionId());
                mYogaPlanData.setUpdateTime(System.currentTimeMillis() / 1000);
                Dao.getYogaPlanDao().updateStatus(mYogaPlanData.getProgramId(), mYogaPlanData);

                //更新界面的状态
                initSessionStatus();

                //更新计划的通知时间
                resetPlanNofity();

                canShowPopupWindow();
            }
        }
    }

    /**
     * Same login and VIP gate as initJoinPlan, but it goes straight to startContinuePlan without a
     * server call.
     */
    private void continuePlan() {
        if (mMemberManager != null && mYogaPlanData != null) {
            int isVip = mYogaPlanData.getIsVip();
            String sid = mMemberManager.getSid();
            int mUserType = mMemberManager.getUserType();
            if (CommonUtil.isEmpty(sid)) {
                startActivityForResult(new Intent(this, NewLogInActivity.class), TAG_PLAY_LOGIN);
            } else {
                if (isVip == 1 && mUserType != 2) {
                    try {
                        String mPlanTags = mYogaPlanData.getTags();
                        if (!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("3")) {
                            startContinuePlan();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showVipDialog();
                } else {
                    startContinuePlan();
                }
            }
        }
    }

    /**
     * Opens the session at the current index; initPlanDetailItem then decides whether it may play.
     */
    private void startContinuePlan() {
        if (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0 && mYogaPlanData != null) {
            int mCurrentIndex = mYogaPlanData.getCrrentIndex();
            YogaPlanDetailData mYogaPlanDetailData = (YogaPlanDetailData) mPlanDetailsAdapter.getItem(mCurrentIndex);
            initPlanDetailItem(mCurrentIndex, mYogaPlanDetailData);
        }
    }


    /**
     * Decides whether a session may be played. A finished session always may, and so does index 0;
     * otherwise the previous session must be finished and ifIsToday on the stored update time must
     * return -1 or 1, any other result building the cannot-practise dialog. For example, session 3
     * with session 2 unfinished is refused.
     */
    private void initPlanDetailItem(int mCurrentIndex, YogaPlanDetailData mYogaPlanDetailData) {
        if (mYogaPlanDetailData != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0) {
            int mIsFinish = mYogaPlanDetailData.getIsFinish();
            if (mIsFinish < 1) {
                if (mCurrentIndex == 0) {
                    startDownloadOrPlay(mYogaPlanDetailData);
                } else {
                    int mPreIndex = mCurrentIndex - 1;
                    YogaPlanDetailData mPreYogaPlanDetailData = (YogaPlanDetailData) mPlanDetailsAdapter.getItem(mPreIndex);
                    if (mPreYogaPlanDetailData != null) {
                        if (mPreYogaPlanDetailData.getIsFinish() < 1) {
                            showCanNotPractiseDialog();
                        } else {
                            String mUpdateTime = CommonUtil.getFillDateByUnixTime(mYogaPlanData.getUpdateTime() + "");
                            int mIsToday = CommonUtil.ifIsToday(mUpdateTime);
                            if (mIsToday == -1) {
                                startDownloadOrPlay(mYogaPlanDetailData);
                            } else if (mIsToday == 1) {
                                startDownloadOrPlay(mYogaPlanDetailData);
                            } else {
                                showCanNotPractiseDialog();
                            }
                        }
                    }
                }
            } else {
                startDownloadOrPlay(mYogaPlanDetailData);
            }
        }
    }

    /**
     * Sessions in state 11 are played after a login check; any other state starts a download of
     * that one row.
     */
    private void startDownloadOrPlay(YogaPlanDetailData mYogaPlanDetailData) {
        if (mYogaPlanDetailData != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0 && mYogaPlanData != null) {
            final int mPosition = mYogaPlanDetailData.getPostion();
            int isLastPos = 0;
            // The last row is the one at count minus one, so with five rows position 4 sets
            // isLastPos to 1 for the player.
            if (mPosition == mPlanDetailsAdapter.getCount() - 1) {
                isLastPos = 1;
            }
            if (SessionStateController.getSessionState(mYogaPlanDetailData.getSessionId(), mYogaPlanDetailData.getPackageName(), 0) == 11) {
                String sid = MemberManager.getInstance().getSid();
                if (CommonUtil.isEmpty(sid)) {
                    startActivityForResult(new Intent(this, NewLogInActivity.class), TAG_PLAY_LOGIN);
                } else {
                    mCurrentYogaPlanDetailData = mYogaPlanDetailData; //点击之后赋值
                    Intent intent = new Intent(this, SessionPlayActivity.class);
                    intent.putExtra("plugPackge", mYogaPlanDetailData.getPackageName());
                    // The player file name is "session_" plus the intensity name with the minute
                    // word replaced by ".xml"; an intensity of "15" followed by the minute word
                    // gives "session_15.xml".
                    String mPlayFileName = "session_" + mYogaPlanDetailData.getIntensityName().replaceAll(this.getString(R.string.minute), ".xml");
                    intent.putExtra("sessionName", mPlayFileName);
                    intent.putExtra("title", mYogaPlanData.getTitle());
                    intent.putExtra("sessionId", mYogaPlanDetailData.getSessionId() + "");
                    intent.putExtra("share_result_url", mYogaPlanData.getmShareResultUrl());
                    intent.putExtra("type", "11");
                    intent.putExtra("subtitle", mYogaPlanDetailData.getTitle());
                    intent.putExtra("like", mYogaPlanData.getSharelogo());
                    intent.putExtra("shareUrl", mYogaPlanData.getShareUrl());
                    intent.putExtra("subShareUrl", mYogaPlanData.getShareUrl());
                    intent.putExtra("planid", mYogaPlanData.getProgramId());
                    intent.putExtra("islastPlay", isLastPos + "");
                    intent.putExtra("lastPlayItemPos", mYogaPlanDetailData.getPostion() + "");
                    intent.putExtra("detailData", mYogaPlanDetailData);
                    intent.putExtra("logo_cover", mYogaPlanData.getLogo_cover());
                    intent.putExtra("width",mYogaPlanDetailData.getmWidth());
                    intent.putExtra("height",mYogaPlanDetailData.getmHeight());
                    // Request code 10 routes the player's return to the ad check and
                    // dealPlanCompleted in onActivityResult.
                    startActivityForResult(intent, 10);
                }
            } else {
                initPlanDownload(false, mPosition);
            }
        }
    }

    /**
     * Checks the active network before downloading. On mobile data a confirmation dialog is built
     * unless mobile downloads were already accepted, and accepting stores that choice. Wi-Fi
     * clears the choice, so the prompt applies again on the next mobile download. Other types
     * download at once; no network, an unavailable one or an empty type name gives the network
     * error toast.
     */
    private void initPlanDownload(boolean isAllDownload, int mPosition) {
        try {
            NetworkInfo mNetworkInfo = CommonUtil.getActiveNetwork(Yoga.getInstance());
            if (mNetworkInfo != null) {
                boolean mIsAvailable = mNetworkInfo.isAvailable();
                if (mIsAvailable) {
                    String mTypeName = mNetworkInfo.getTypeName();
                    if (!TextUtils.isEmpty(mTypeName)) {
                        if (mTypeName.trim().equalsIgnoreCase("MOBILE")) {
                            if (!MemberManager.getInstance().getIsMobileNetInfo()) {
                                final CustomDialog mCustomDialog = new CustomDialog(PlanDetailActivity.this);
                                mCustomDialog.setMessage(Yoga.getInstance().getResources().getString(R.string.cn_plan_download_mobile_text));
                                mCustomDialog.setLeftButton(Yoga.getInstance().getResources().getString(R.string.cancal), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mCustomDialog.dismiss();
                                    }
                                });
                                mCustomDialog.setRightButton(Yoga.getInstance().getResources().getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mCustomDialog.dismiss();
                                        MemberManager.getInstance().setIsMobileNetInfo(true);
                                        doPlanDownload(isAllDownload, mPosition);
                                    }
                                });
                            } else {
                                doPlanDownload(isAllDownload, mPosition);
                            }
                        } else if (mTypeName.trim().equalsIgnoreCase("WIFI")) {// WIFI网络
                            MemberManager.getInstance().setIsMobileNetInfo(false);
                            doPlanDownload(isAllDownload, mPosition);
                        } else {
                            doPlanDownload(isAllDownload, mPosition);
                        }
                    } else {
                        CommonUtil.showToast(PlanDetailActivity.this, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
                    }
                } else {
                    CommonUtil.showToast(PlanDetailActivity.this, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
                }
            } else {
                CommonUtil.showToast(PlanDetailActivity.this, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.showToast(PlanDetailActivity.this, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
        }
    }


    /**
     * The download-all entry only acts on a plan in progress, status 1 or 2, with the same login
     * and VIP gate as joining; otherwise it asks the user to join first.
     */
    private void initPreAllPlanDownload() {
        if (mYogaPlanData != null && mMemberManager != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0) {
            int mIsVip = mYogaPlanData.getIsVip();
            String mSid = mMemberManager.getSid();
            int mUserType = mMemberManager.getUserType();
            int mStatus = mYogaPlanData.getStatus();

            if (mStatus == 1 || mStatus == 2) {
                if (CommonUtil.isEmpty(mSid)) {
                    startActivityForResult(new Intent(PlanDetailActivity.this, NewLogInActivity.class), TAG_PLAY_LOGIN);
                } else {
                    if (mIsVip == 1 && mUserType != 2) {
                        try {
                            String mPlanTags = mYogaPlanData.getTags();
                            if (!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("3")) {
                                initRealAllPanDownload();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showVipDialog();
                    } else {
                        initRealAllPanDownload();
                    }
                }
            } else {
                CommonUtil.showToast(PlanDetailActivity.this, getResources().getString(R.string.cn_plan_please_join_text));
            }
        }
    }


    /**
     * Stops at the first session not in state 11; when none is found a toast says all are
     * downloaded, otherwise every download is started.
     */
    private void initRealAllPanDownload() {
        boolean mIsAllSessionDownloaded = true;
        if (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0) {
            ArrayList<YogaPlanDetailData> mYogaPlanDetailDataList = mPlanDetailsAdapter.getListData();
            if (mYogaPlanDetailDataList != null && mYogaPlanDetailDataList.size() > 0) {
                for (int i = 0; i < mYogaPlanDetailDataList.size(); i++) {
                    YogaPlanDetailData mYogaPlanDetailData = mYogaPlanDetailDataList.get(i);
                    if (SessionStateController.getSessionState(mYogaPlanDetailData.getSessionId(), mYogaPlanDetailData.getPackageName(), 0) != 11) {
                        mIsAllSessionDownloaded = false;
                        break;
                    }
                }
            }

            if (mIsAllSessionDownloaded) {
                CommonUtil.showToast(PlanDetailActivity.this, getResources().getString(R.string.cn_plan_download_all_text));
            } else {
                initPlanDownload(true, 0);
            }
        }
    }


    /**
     * Download items are paired with adapter rows by index. In all mode every row not in state 11
     * is started; in single mode only the item at mPosition, followed by a toast.
     */
    private void doPlanDownload(boolean isAllDownload, int mPosition) {
        if (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0) {
            ArrayList<PlanDonwLoadUpdate.DownLoadItem> mDownloadItemList = mPlanDetailsAdapter.getDownloadItemList();
            if (mDownloadItemList != null && mDownloadItemList.size() > 0) {
                if (isAllDownload) {
                    CommonUtil.showToast(PlanDetailActivity.this, getResources().getString(R.string.cn_plan_download_text));
                    //点击的是下载全部
                    for (int i = 0; i < mDownloadItemList.size(); i++) {
                        PlanDonwLoadUpdate.DownLoadItem mPlanDownLoadItem = mDownloadItemList.get(i);
                        YogaPlanDetailData mYogaPlanDetailData = (YogaPlanDetailData) mPlanDetailsAdapter.getItem(i);
                        int mDownloadStatus = SessionStateController.getSessionState(mYogaPlanDetailData.getSessionId(), mYogaPlanDetailData.getPackageName(), 0);
                        if (mPlanDownLoadItem != null && mDownloadStatus != 11) {
                            mPlanDownLoadItem.doPlanDownload();
                        }
                    }
                } else {
                    PlanDonwLoadUpdate.DownLoadItem mPlanDownLoadItem = mDownloadItemList.get(mPosition);
                    if (mPlanDownLoadItem != null) {
                        mPlanDownLoadItem.doPlanDownload();
                        CommonUtil.showToast(PlanDetailActivity.this, getResources().getString(R.string.cn_plan_download_session_text));
                    }
                }
            }
        }
    }

    private void showCanNotPractiseDialog() {
        // Builds the cannot-practise dialog with a single acknowledge button that closes it.
        String mMessage = getString(R.string.cn_plan_can_not_practise_text);
        String mIKnowText = getString(R.string.cn_plan_ok_practise_text);
        final CustomDialog mCustomDialog = new CustomDialog(this);
        mCustomDialog.setMessage(mMessage);
        mCustomDialog.setIKonwButton(mIKnowText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        });
    }


    /**
     * Restores full window alpha when the reminder hint popup closes.
     */
    private class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            resetBackgroundAlpha(1.0f);
        }
    }

    /**
     * Returns RESULT_OK to the caller in every case before finishing.
     */
    private void backActivity() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key presses go through backActivity so the RESULT_OK result is set; the event is
        // still passed on to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backActivity();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps only act while the plan is in progress; the same login and VIP checks as
        // continuing apply, then initPlanDetailItem decides whether the tapped row may play.
        if (mYogaPlanData != null && mMemberManager != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0) {
            Stat.stat(this, "183");
            int mIsVip = mYogaPlanData.getIsVip();
            String mSid = mMemberManager.getSid();
            int mUserType = mMemberManager.getUserType();
            int mStatus = mYogaPlanData.getStatus();
            if (mStatus == 1 || mStatus == 2) {
                if (CommonUtil.isEmpty(mSid)) {
                    startActivityForResult(new Intent(PlanDetailActivity.this, NewLogInActivity.class), TAG_PLAY_LOGIN);
                } else {
                    if (mIsVip == 1 && mUserType != 2) {
                        try {
                            String mPlanTags = mYogaPlanData.getTags();
                            if (!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("3")) {
                                YogaPlanDetailData mYogaPlanDetailData = (YogaPlanDetailData) mPlanDetailsAdapter.getItem(position);
                                initPlanDetailItem(position, mYogaPlanDetailData);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showVipDialog();
                    } else {
                        YogaPlanDetailData mYogaPlanDetailData = (YogaPlanDetailData) mPlanDetailsAdapter.getItem(position);
                        initPlanDetailItem(position, mYogaPlanDetailData);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the player returns result 20 on request 10, an interstitial is shown for users
        // whose type is not 2: mBdInterstitialAd when CHANNELSVALUE is "100003", loaded again if
        // not ready, otherwise mMogoInsertAdv. Then RESULT_OK from either login refetches with
        // isReLogin true, and from the player advances progress.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (mMemberManager != null && mMemberManager.getUserType() != 2) {
                if (resultCode == 20 && requestCode == 10) {
                    if (ConstServer.CHANNELSVALUE.equals("100003")) {
                        if (mBdInterstitialAd.isLoaded()) {
                            mBdInterstitialAd.showAd();
                        } else {
                            mBdInterstitialAd.loadAd();
                        }
                    } else {
                        if (mMogoInsertAdv != null) {
                            mMogoInsertAdv.showAdv();
                        }
                    }
                }
            }

            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case TAG_LOGIN:
                        getProgramDetail(true);
                        break;
                    case TAG_PLAY_LOGIN:
                        getProgramDetail(true);
                        break;
                    case 10:
                        dealPlanCompleted();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances progress only when the played row is at or past the current index: with index 2,
     * playing row 2 gives play index 3, so row 2 is marked finished and the index moves to 3;
     * replaying row 1 gives 2, which is not above 2, so nothing changes.
     */
    private void dealPlanCompleted() {
        if (mCurrentYogaPlanDetailData != null && mYogaPlanData != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0) {
            int mCurrentIndex = mYogaPlanData.getCrrentIndex();
            int mPlayIndex = mCurrentYogaPlanDetailData.getPostion() + 1;
            if (mCurrentIndex < mPlayIndex) {
                //此时表示完成了一个session
                //计划进度更新，当前session标记为完成
                mCurrentYogaPlanDetailData.setIsFinish(1);
                Dao.getYogaPlanDetailDao().updateByDBId(mCurrentYogaPlanDetailData.getDbid(), mCurrentYogaPlanDetailData);
                mPlanDetailsAdapter.updateItem(mCurrentYogaPlanDetailData.getPostion(), mCurrentYogaPlanDetailData);

                // Rows before the last one advance the plan; finishing the last one completes the
                // whole plan.
                if (mCurrentYogaPlanDetailData.getPostion() < (mPlanDetailsAdapter.getCount() - 1)) {
                    //上传session完成
                    mUploadStatus = 1;
                    // Reports the finished session with index position plus one and upload status
                    // 1; the reply changes no local state.
                    finishSessionOrGiveUpPlan(mCurrentYogaPlanDetailData.getSessionId(), mCurrentYogaPlanDetailData.getPostion() + 1, mUploadStatus);
                    int mNewCurrentIndex = mCurrentYogaPlanDetailData.getPostion()+1;
                    YogaPlanDetailData mNewCurrentYogaPlanDetailData = mPlanDetailsAdapter.getListData().get(mNewCurrentIndex);
                    if (mNewCurrentYogaPlanDetailData != null) {
                        //加1更新计划进度值为新的session的进度
                        mYogaPlanData.setCrrentIndex(mNewCurrentIndex);
                        mYogaPlanData.setSession_id(mNewCurrentYogaPlanDetailData.getSessionId());
                        mYogaPlanData.setUpdateTime(System.currentTimeMillis() / 1000);
                        Dao.getYogaPlanDao().updateStatus(mYogaPlanData.getProgramId(), mYogaPlanData);
                        resetPlanProgress();

                    }
                } else {
                    dealAllPlanCompleted();
                }
            }
            // Cleared so a later player return without a new start does nothing.
            mCurrentYogaPlanDetailData = null;
        }
    }

    /**
     * Sets the plan to status 3 with progress, start time, session and reminders reset, saves it,
     * refreshes the adapter and the whole view, then closeNotify cancels the alarm.
     */
    private void dealAllPlanCompleted() {
        if (mYogaPlanData != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0) {
            //此时表示完成了一个计划
            //计划进度更新，计划状态置为3
            mYogaPlanData.setCrrentIndex(0);
            mYogaPlanData.setStatus(3);
            mYogaPlanData.setStartTime("");
            mYogaPlanData.setIssetnotify(0);
            mYogaPlanData.setNotifyTime(DEAFULTNOTIFYTIME);
            mYogaPlanData.setSession_id(0);
            mYogaPlanData.setUpdateTime(System.currentTimeMillis() / 1000);
            Dao.getYogaPlanDao().updateStatus(mYogaPlanData.getProgramId(), mYogaPlanData);

            //更新整个列表的状态
            mPlanDetailsAdapter.update(mYogaPlanData.getStatus());

            //更新界面的展示
            resetPlanDetailView();
            initSessionStatus();

            //关闭计划的推送
            closeNotify();
        }
    }


    /**
     * Builds the give-up confirmation; confirming reports status 3 for the plan's current session
     * with index 0, and local state only changes when parseFinishOrGiveUpSuccess sees a success
     * reply.
     */
    private void giveUpPlan() {
        final CustomDialog mCustomDialog = new CustomDialog(PlanDetailActivity.this);
        mCustomDialog.setMessage(getResources().getString(R.string.cn_plan_exit_text));
        mCustomDialog.setLeftButton(getResources().getString(R.string.cancal), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        });
        mCustomDialog.setRightButton(getResources().getString(R.string.discard), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
                if (mYogaPlanData != null)  {
                    mUploadStatus = 3;
                    finishSessionOrGiveUpPlan(mYogaPlanData.getSession_id(), 0, mUploadStatus);
                }
            }
        });
    }

    private void finishSessionOrGiveUpPlan(int mSessionId, int mIndex, int status) {
        // mUploadStatus must be set before the call, since the progress dialog check and both
        // reply handlers read the field rather than the status argument.
        if (mUploadStatus == 3) {
            showProgressDialog();
        }
        mUploadPlansSessionFinishTask = new UploadPlansSessionFinishTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String response, long receiveTime) {
                parseFinishOrGiveUpSuccess(response);
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                e.printStackTrace();
                parseFinishOrGiveUpFail();
            }
        }, finishSessionOrGiveUpPlanParams(mSessionId, mIndex, status));
        ProjTaskHandler.getInstance().addTask(mUploadPlansSessionFinishTask);
    }

    /**
     * Builds the signed request body. LinkedHashMap keeps insertion order, and the sign is
     * computed over the nine entries before it and appended last, so reordering or adding entries
     * changes the signature. Time is in seconds. Returns null when the member manager or plan is
     * missing.
     */
    private LinkedHashMap<String, String> finishSessionOrGiveUpPlanParams(int mSessionId, int mIndex, int status) {
        LinkedHashMap map;
        if (mMemberManager != null && mYogaPlanData != null) {
            int time = (int) (System.currentTimeMillis() / 1000);
            map = new LinkedHashMap();
            // Called before the static getters below; its return value is not used.
            PostsManage.getInstence(this);
            String timeZone = PostsManage.getTimeZoneText();
            String version = PostsManage.getVersionName();
            map.put("sid", mMemberManager.getSid());
            map.put("session_id", mSessionId + "");
            map.put("session_index", mIndex + "");
            map.put("program_id", mYogaPlanData.getProgramId() + "");
            map.put("channels", ConstServer.CHANNELSVALUE);
            map.put("version", version);
            map.put("time", time + "");
            map.put("timezone", timeZone);
            map.put("status", status + "");
            map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        } else {
            map = null;
        }
        return map;
    }

    /**
     * Only the give-up case changes local state: status 4 with reset progress and reminders, then
     * the same refresh as completing a plan. Session-finish replies are accepted and otherwise
     * ignored.
     */
    private void parseFinishOrGiveUpSuccess(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mMemberManager != null && mYogaPlanData != null) {
                        JSONObject mJSONObject = new JSONObject(response);
                        int mResponseStatus = mJSONObject.optInt("status");
                        JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                        String mResponseResult = mResultJSONObject.optString("status");
                        if (mResponseStatus == 1 && !TextUtils.isEmpty(mResponseResult) && mResponseResult.equals("success")) {

                            switch (mUploadStatus) {
                                case 3:
                                    hideProgressDialog();
                                    //计划进度更新，计划状态置为4
                                    mYogaPlanData.setCrrentIndex(0);
                                    mYogaPlanData.setStatus(4);
                                    mYogaPlanData.setStartTime("");
                                    mYogaPlanData.setIssetnotify(0);
                                    mYogaPlanData.setNotifyTime(DEAFULTNOTIFYTIME);
                                    mYogaPlanData.setSession_id(0);
                                    mYogaPlanData.setUpdateTime(System.currentTimeMillis() / 1000);
                                    Dao.getYogaPlanDao().updateStatus(mYogaPlanData.getProgramId(), mYogaPlanData);

                                    //更新整个列表的状态
                                    mPlanDetailsAdapter.update(mYogaPlanData.getStatus());

                                    //更新界面的展示
                                    resetPlanDetailView();
                                    initSessionStatus();

                                    //关闭计划的推送
                                    closeNotify();
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mUploadStatus == 3) {
                        hideProgressDialog();
                        CommonUtil.showToast(PlanDetailActivity.this, R.string.err_net_toast);
                    }
                }
            }
        });
    }

    /**
     * Errors surface only for give-up; a failed session-finish upload gives no message.
     */
    private void parseFinishOrGiveUpFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mUploadStatus == 3) {
                    hideProgressDialog();
                    CommonUtil.showToast(PlanDetailActivity.this, R.string.err_net_toast);
                }
            }
        });
    }


    /**
     * Called with 1 after a successful share and any other value otherwise. A throwaway EditText
     * is passed to hideSoft to drop the keyboard, the result is counted, and on success with a
     * non-null session id the share action of type mUploadype is uploaded.
     */
    public void shareCommon(int i) {
        EditText et = new EditText(PlanDetailActivity.this);
        if (et != null) {
            et.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            hideSoft(et);
        }
        if (i == 1) {
            Stat.stat(Yoga.getInstance(), "130", "success");
        } else {
            Stat.stat(Yoga.getInstance(), "130", "fail");
        }

        if (mMemberManager.getSid() != null) {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    if (i == 1) {
                        uploadUserAction(mUploadype, mYogaPlanData.getProgramId() + "");
                    }
                }
            });
        }

    }

    /**
     * Lets other classes redraw the list with the plan's current status.
     */
    public void updateAdapter() {
        if (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0 && mYogaPlanData != null) {
            mPlanDetailsAdapter.update(mYogaPlanData.getStatus());
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the popup and the progress dialog if they still exist; dismissing the progress
        // dialog also runs onDismiss, which removes a pending join or give-up task.
        super.onDestroy();
        try {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
