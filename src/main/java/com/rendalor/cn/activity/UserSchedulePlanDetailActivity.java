/*
 * Shows one user-built training schedule and drives creating, playing, downloading, deleting,
 * resetting and abandoning it. The intent's reset type picks the mode. Types 1 and 3 bring a
 * session list and show an editable draft with a create button. Type 0 shows the schedule cached
 * in the DAO and then refreshes it from the server. Creating uploads the draft and fetches its
 * details; a good fetch writes the schedule to the DAO, switches the mode to 0 and fills the list
 * from stored rows. Network callbacks return through runOnUiThread, and every step reads and
 * rewrites mUserScheduleData, mUserScheduleId and the list adapter.
 */
package com.rendalor.cn.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.adapter.UserScheduleDefaultPlanDetailAdapter;
import com.rendalor.cn.adapter.UserSchedulePlanDetailAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.download.DownloadManager;
import com.rendalor.cn.download.PlanDonwLoadUpdate;
import com.rendalor.cn.download.SessionStateController;
import com.rendalor.cn.inter.RightDialogListener;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.UserScheduleCancelBean;
import com.rendalor.cn.model.bean.UserScheduleCreateOrResetBean;
import com.rendalor.cn.model.bean.UserScheduleData;
import com.rendalor.cn.model.bean.UserScheduleDetailData;
import com.rendalor.cn.module.userschedule.YogaYuBiConvertDialog;
import com.rendalor.cn.module.userschedule.YogaYuBiConvertEndDialog;
import com.rendalor.cn.netrequest.CancelUserScheduleTask;
import com.rendalor.cn.netrequest.GetUserScheduleDetailTask;
import com.rendalor.cn.netrequest.UploadCreateOrResetUserScheduleTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.MyDialogUtil;
import com.rendalor.cn.widget.DampView;
import com.rendalor.cn.widget.KeepBgLayaout;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.rendalor.cn.widget.YogaScaleDialog;
import com.google.gson.Gson;
import com.fensario.net.FileUtils;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 计划详情：进入方式一(类型1、3：携带课程列表，创建计划)
 *          进入方式二(类型0：从数据库查询数据，再向服务器请求计划详情 -> 初始化视图)
 * 1.1 点击左上角返回按钮逻辑
 * 1.2 点击右上角更多按钮逻辑（下载、删除、重新创建、放弃计划）
 * 1.3 点击右上角切换背景逻辑（固定进入方式一）
 * 1.4 <继续计划>按钮逻辑
 * 1.5 ListView点击逻辑
 * 1.6 <创建计划>按钮逻辑
 */
public class UserSchedulePlanDetailActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {
    public static final String TAG = "UserSchedulePlanDetailActivity";
    /**
     * Equals the request code 10 that is passed to startActivityForResult when a session player is
     * launched, and that onActivityResult treats as playback finished.
     */
    public static final int TAG_PALN_PLAY = 10;
    private ImageView mIvBack;//返回
    private TextView mTvTitle;//标题
    private ImageView mIvShare;//分享(隐藏)
    private ImageView mIvMore;//更多
    private DampView mDampViewPlan;//内容（带回弹效果）
    private KeepBgLayaout mKeepBgLayout;//背景
    private ImageView mIvSwitchBg;//切换背景
    private ListView mLVPlan;//Plan详情列表
    /**
     * Adapter for an existing schedule. It stays null in draft mode until updateUI rebuilds the
     * list, and many methods below return early while it is null or empty.
     */
    private UserSchedulePlanDetailAdapter mUserSchedulePlanDetailAdapter;//Plan详情适配器
    private LinearLayout mLLInputName;//输入用户自己定义的名称布局
    /**
     * Row showing how many redemptions remain. For user types below 4, its visibility also works
     * as a permission flag: while it is hidden, creating and playing open the VIP dialog instead.
     */
    private LinearLayout mLLRemainNum;
    private TextView mTvRemainNum;
    private EditText mEtPlanTitle;//输入用户自己定义的名称
    private TextView mTvPlanName;//计划名称
    private TextView mTvScheduleDay;//天数
    private TextView mTvSchedulePart;//段数
    private TextView mTvPlanProgress;//进度 or 计划
    private TextView mTvProgressCurrent;//当前进度
    private TextView mTvProgressCount;//进度总数
    private TextView mTvContinuePlan;//继续计划按钮
    private TextView mTvJoinPlan;//创建计划按钮
    /**
     * Must hold exactly four entries, because initIvMoreClick refuses any other length and maps
     * the tapped index to an action.
     */
    private String[] mLeaveOrDownloadPlanArray;//“更多”菜单数组
    private YogaLoadingView mYogaLoadingView;//错误/无数据/无网状态
    /**
     * Only one of this dialog and the end dialog below is created per activity instance, because
     * each creation path returns when either field is already set.
     */
    private YogaYuBiConvertDialog mYogaYuBiConvertDialog;
    private YogaYuBiConvertEndDialog mYogaYuBiConvertEndDialog;
    private View mViewOverlayImage;

    //下面为模块所需参数
    private int mUserScheduleTemplateId = 3;//默认模板
    /**
     * Image id sent with the create upload. It is replaced by the user_schedule_image_id returned
     * from the background picker, request code 64.
     */
    private int mUserScheduleImageId = 1;//默认背景图
    /**
     * Draft sessions from the intent, one entry per day. An entry without a title or play
     * description counts as a rest day, both when counting and when uploading.
     */
    private ArrayList<Session> mSessionList;
    private Gson mGson = new Gson();
    private GetUserScheduleDetailTask mGetUserScheduleDetailTask;//获取计划详情
    private CancelUserScheduleTask mCancelUserScheduleTask;//放弃计划
    private UploadCreateOrResetUserScheduleTask mUploadCreateOrResetUserScheduleTask;//创建、重置、再来一次上传
    /**
     * Starts as an empty object so the null checks pass before any data arrives. It is later
     * replaced by the DAO copy and rebuilt from each detail response.
     */
    private UserScheduleData mUserScheduleData = new UserScheduleData();//计划详情
    /**
     * Set just before a player is launched. The result code 100 branch of onActivityResult reads
     * it to re-download that item, and dealPlanCompleted clears it.
     */
    private UserScheduleDetailData mCurrentUserScheduleDetailData;//当前选中的Plan数据
    /**
     * Id of the created schedule; 0 means none yet. It gates retry, playback and cancel, and
     * whether backActivity reports RESULT_OK.
     */
    private int mUserScheduleId = 0;//已创建模块ID
    /**
     * 0 means an existing schedule, and 1 or 3 mean a draft. updateUI sets it to 0 after a create
     * succeeds, so later list rebuilds pick the existing-schedule adapter.
     */
    private int mUserScheduleResetType = 0;//怎么进入的
    private int mTempUserScheduleIdForReset3 = 0;//类型3时创建成功的模块ID（用来判断返回时是否创建成功）
    private MemberManager mMemberManager;
    private YogaCommonDialog mDeviceNoSpaceDialog;//设备空余空间不足
    /**
     * Built once in dealAgainStartOrSchedule and shown again on later completions; onDestroy
     * dismisses it.
     */
    private YogaCommonDialog mCompletedCommonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_user_schedule_plan_detail_layout);
        // Views must be bound before initData, because the data methods write straight into them.
        // Listeners are attached last, so no click can reach half-initialised state.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitle = (TextView) findViewById(R.id.title);
        mIvShare = (ImageView) findViewById(R.id.share);
        mIvMore = (ImageView) findViewById(R.id.iv_more);
        mDampViewPlan = (DampView) findViewById(R.id.dv_plan);
        mKeepBgLayout = (KeepBgLayaout) findViewById(R.id.keep_bg_layout);
        mIvSwitchBg = (ImageView) findViewById(R.id.iv_switch_bg);
        mLLInputName = (LinearLayout) findViewById(R.id.ll_input_name);
        mEtPlanTitle = (EditText) findViewById(R.id.et_plan_title);
        mTvPlanName = (TextView) findViewById(R.id.tv_plan_name);
        mTvScheduleDay = (TextView) findViewById(R.id.tv_schedule_day);
        mTvSchedulePart = (TextView) findViewById(R.id.tv_schedule_part);
        mTvPlanProgress = (TextView) findViewById(R.id.tv_plan_progress);
        mTvProgressCurrent = (TextView) findViewById(R.id.tv_progress_current);
        mTvProgressCount = (TextView) findViewById(R.id.tv_progress_count);
        mLVPlan = (ListView) findViewById(R.id.lv_plan);
        mTvContinuePlan = (TextView) findViewById(R.id.tv_continue_plan);
        mTvJoinPlan = (TextView) findViewById(R.id.tv_join_plan);
        mViewOverlayImage = findViewById(R.id.view_overlay_image);
        mLLRemainNum = (LinearLayout) findViewById(R.id.ll_remain_num);
        mTvRemainNum = (TextView) findViewById(R.id.tv_remain_num);
        mIvShare.setVisibility(View.GONE);
        mLLRemainNum.setVisibility(View.GONE);
        initLayoutAndVisibility();
    }

    private void initData() {
        mMemberManager = MemberManager.getInstance();
        mLeaveOrDownloadPlanArray = Yoga.getInstance().getResources().getStringArray(R.array.cn_user_schedule_leave_or_download_plan_array);
        // Must run before initSQLANDViewData, because initDataFromEnterTypeSecond returns without
        // loading anything while mYogaLoadingView is null.
        initOterPageManager();
        initIntent();
        // Must run before initSQLANDViewData, because initDBData returns early when
        // mUserSchedulePlanDetailAdapter has not been created yet.
        initListView();
        initSQLANDViewData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mIvSwitchBg.setOnClickListener(this);
        mTvJoinPlan.setOnClickListener(this);
        mTvContinuePlan.setOnClickListener(this);
        mLVPlan.setOnItemClickListener(this);
        mEtPlanTitle.setOnTouchListener(this);
    }

    /**
     * 初始化布局&可见&不可见
     */
    private void initLayoutAndVisibility() {
        // Sizes the header background to the screen width with a 16:9 height, or 260:768 on
        // layouts where isSw600 is true.
        if (mKeepBgLayout == null || mDampViewPlan == null || mViewOverlayImage == null)
            return;
        ViewGroup.LayoutParams mLayoutParams = mKeepBgLayout.getLayoutParams();
        if (mLayoutParams == null)
            return;
        mLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
        // Integer math truncates. At a width of 1080 the height is 1080*9/16 = 607, and on an
        // isSw600 layout it is 1080*260/768 = 365.
        mLayoutParams.height = (mLayoutParams.width * 9 / 16);
        if (Yoga.getInstance().getResources().getBoolean(R.bool.isSw600))
            mLayoutParams.height = (mLayoutParams.width * 260 / 768);
        // The header remembers its starting size before it is handed to mDampViewPlan. The overlay
        // view reuses the same LayoutParams object, so both share one size.
        mKeepBgLayout.setInitHeight(mLayoutParams.height, mLayoutParams.width);
        mKeepBgLayout.setLayoutParams(mLayoutParams);
        try {
            mViewOverlayImage.setLayoutParams(mLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDampViewPlan.setImageView(mKeepBgLayout);
    }

    /**
     * 初始化其他方式 错误状态、没有网络状态 Manager
     */
    private void initOterPageManager() {
        mYogaLoadingView = new YogaLoadingView(this, R.id.rl_plan_detail) {
            @Override
            public boolean onNetErrorRetry() {
                // A reload is attempted only when the superclass allows it and a schedule id is
                // known; either way the retry is reported as handled.
                if (super.onNetErrorRetry() && mYogaLoadingView != null && mUserScheduleId > 0) {
                    mYogaLoadingView.showLoading();
                    getUserSchedulePlanDetail(mUserScheduleResetType, "" + mUserScheduleId);
                }
                return true;
            }
        };
    }

    /**
     * 解码传递过来的数据
     */
    private void initIntent() {
        Intent mGetIntent = getIntent();
        if (mGetIntent == null)
            return;
        // Null when the extra is absent. In that case initListView and initSQLANDViewData skip
        // draft mode even when the type is 1 or 3.
        mSessionList = (ArrayList<Session>) mGetIntent.getSerializableExtra("user_schedule_session_list");
        // Defaults apply when the intent lacks the extras: template 3, type 0 and id 0.
        mUserScheduleTemplateId = mGetIntent.getIntExtra("user_schedule_template_id", 3);
        mUserScheduleResetType = mGetIntent.getIntExtra("user_schedule_reset_type", 0);
        mUserScheduleId = mGetIntent.getIntExtra("user_schedule_id", 0);
    }

    /**
     * 创建静态ListView
     */
    private void initListView() {
        // A type 1 or 3 entry with a null or empty session list builds no adapter at all. Any type
        // other than 0, 1 or 3 also leaves the list empty.
        if ((mUserScheduleResetType == 1 || mUserScheduleResetType == 3) && mSessionList != null && mSessionList.size() > 0) {
            initListViewFromEnterTypeFirst();
        } else if (mUserScheduleResetType == 0) {
            initListViewFromEnterTypeSecond();
        }
    }

    /**
     * 初次传递过来时 动态创建ListView
     */
    private void initListViewFromEnterTypeFirst() {
        if ((mUserScheduleResetType == 1 || mUserScheduleResetType == 3) && mSessionList != null && mSessionList.size() > 0) {
            // The draft list is built straight from the passed sessions, and its height is fixed
            // at once because the list sits inside a scrolling container.
            UserScheduleDefaultPlanDetailAdapter mUserScheduleDefaultPlanDetailAdapter = new UserScheduleDefaultPlanDetailAdapter(this, mSessionList);
            mLVPlan.setAdapter(mUserScheduleDefaultPlanDetailAdapter);
            updateListViewHeight(mUserScheduleDefaultPlanDetailAdapter);
        }
    }

    /**
     * 再次传递过来时 动态创建ListView
     */
    private void initListViewFromEnterTypeSecond() {
        if (mUserScheduleResetType == 0 && mUserScheduleData != null) {
            // Starts with an empty row list; initDBData later fills it through updateAdapter with
            // rows read from the detail DAO.
            ArrayList<UserScheduleDetailData> mUserScheduleDetailList = new ArrayList<>();
            mUserSchedulePlanDetailAdapter = new UserSchedulePlanDetailAdapter(this, mUserScheduleData, mUserScheduleDetailList);
            mLVPlan.setAdapter(mUserSchedulePlanDetailAdapter);
            updateListViewHeight(mUserSchedulePlanDetailAdapter);
        }
    }

    /**
     * SQL数据  填充ListView的数据
     */
    private void initSQLANDViewData() {
        if ((mUserScheduleResetType == 1 || mUserScheduleResetType == 3) && mSessionList != null && mSessionList.size() > 0) {
            initDataFromEnterTypeFirst();
        } else if (mUserScheduleResetType == 0) {
            initDataFromEnterTypeSecond();
        }
    }

    /**
     * 初次传递过来时 初始化数据
     */
    private void initDataFromEnterTypeFirst() {
        if ((mUserScheduleResetType == 1 || mUserScheduleResetType == 3) && mSessionList != null && mSessionList.size() > 0) {
            mTvTitle.setText(R.string.cn_user_schedule_plan_my_session_text);
            mIvMore.setVisibility(View.GONE);
            mIvSwitchBg.setVisibility(View.VISIBLE);
            mKeepBgLayout.setBackgroundResource(R.drawable.cn_img_schedule_forth);
            mLLInputName.setVisibility(View.VISIBLE);
            mTvPlanName.setVisibility(View.GONE);
            // Days come from the list size, but the session count only includes entries that have
            // both a title and a play description. For example, 7 sessions with 2 missing
            // descriptions show "7" days and "5" sessions.
            mTvScheduleDay.setText(mSessionList.size() + getString(R.string.signin_day));
            int mSessionListPartCount = 0;
            for (int i = 0; i < mSessionList.size(); i++) {
                Session mSession = mSessionList.get(i);
                if (mSession == null || TextUtils.isEmpty(mSession.title) || TextUtils.isEmpty(mSession.sessionPlayDesc))
                    continue;
                mSessionListPartCount++;
            }
            mTvSchedulePart.setText(mSessionListPartCount + getString(R.string.cn_plan_session_count_text));
            mTvPlanProgress.setText(R.string.cn_plan_schdule_text);
            mTvPlanProgress.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
            mTvProgressCurrent.setVisibility(View.GONE);
            mTvProgressCount.setVisibility(View.GONE);
            mTvJoinPlan.setVisibility(View.VISIBLE);
            mTvJoinPlan.setText(R.string.cn_user_schedule_plan_complete_create_text);
            mTvContinuePlan.setVisibility(View.GONE);
            // The draft screen still shows the remaining-redemption row and any redemption
            // dialogs, because creating is gated on them.
            initUserScheduleConvert();
        }
    }

    /**
     * 再次传递过来时 初始化数据(获取SQL数据)
     */
    private void initDataFromEnterTypeSecond() {
        if (mUserScheduleResetType == 0 && Dao.getmUserScheduleDao() != null && mYogaLoadingView != null) {
            // When the DAO has no cached schedule, nothing is shown and no server request is made.
            UserScheduleData mTempUserScheduleData = Dao.getmUserScheduleDao().getUserScheduleData();
            if (mTempUserScheduleData != null) {
                mUserScheduleData = mTempUserScheduleData;
                initDBData();
                // The cached copy is shown first, the completion dialog is checked, and then the
                // server is asked for fresh details using the id from the intent.
                dealAgainStartOrSchedule();
                getUserSchedulePlanDetail(mUserScheduleResetType, "" + mUserScheduleId);
            }
        }
    }

    /**
     * 适配数据库中的数据
     */
    private void initDBData() {
        // Returns without changes unless the data, the detail DAO, the loading view and the
        // adapter all exist.
        if (mUserScheduleData == null || Dao.getmUserScheduleDetailDao() == null || mYogaLoadingView == null || mUserSchedulePlanDetailAdapter == null)
            return;
        UserScheduleData.UserScheduleDataResult mUserScheduleDataResult = mUserScheduleData.result;
        if (mUserScheduleDataResult == null)
            return;
        ArrayList<UserScheduleData.UserScheduleSession> mUserScheduleSessionList = mUserScheduleDataResult.sessions;
        if (mUserScheduleSessionList == null || mUserScheduleSessionList.size() <= 0)
            return;
        // Only the first session of the result is used. Its id is the plan id for the stored
        // detail rows, and an id of 0 or less ends here.
        UserScheduleData.UserScheduleSession mUserScheduleSession = mUserScheduleSessionList.get(0);
        if (mUserScheduleSession == null || mUserScheduleSession.id <= 0)
            return;
        ArrayList<UserScheduleDetailData> mUserScheduleDetailList = Dao.getmUserScheduleDetailDao().getAllScheduleDetailDataByPlanId(mUserScheduleSession.id);
        // Stored rows switch the screen to the existing-schedule layout and refresh the list, its
        // height and the progress text. With no rows, the loading view stays up until the server
        // response arrives.
        if (mUserScheduleDetailList != null && mUserScheduleDetailList.size() > 0) {
            resetFinalPlanDetailView(mUserScheduleSession);
            mUserSchedulePlanDetailAdapter.updateAdapter(mUserScheduleData, mUserScheduleDetailList);
            updateListViewHeight(mUserSchedulePlanDetailAdapter);
            updateUserScheduleProgress(mUserScheduleSession);
        } else {
            mYogaLoadingView.showLoading();//默认显示
        }
    }

    /**
     * 重新层叠布局
     */
    private void resetFinalPlanDetailView(UserScheduleData.UserScheduleSession mUserScheduleSession) {
        // Switches every header and button view from the draft layout to the existing-schedule
        // layout: the name becomes read-only, progress appears and continue replaces create.
        if (mUserScheduleSession == null)
            return;
        mTvTitle.setText(R.string.cn_user_schedule_plan_my_session_text);
        mIvMore.setVisibility(View.VISIBLE);
        mIvSwitchBg.setVisibility(View.GONE);
        // Loads the server banner asynchronously; the fixed draft background stays until the image
        // arrives.
        loadBackground(mUserScheduleSession.banner_image);
        mLLInputName.setVisibility(View.GONE);
        mTvPlanName.setVisibility(View.VISIBLE);
        mTvPlanName.setText(mUserScheduleSession.name);
        mTvScheduleDay.setText(mUserScheduleSession.user_schedule_template_day + getString(R.string.signin_day));
        mTvSchedulePart.setText(mUserScheduleSession.session_count + getString(R.string.cn_plan_session_count_text));
        mTvPlanProgress.setText(getString(R.string.cn_plan_progress_text));
        mTvPlanProgress.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
        mTvProgressCurrent.setVisibility(View.VISIBLE);
        mTvProgressCount.setVisibility(View.VISIBLE);
        mTvJoinPlan.setVisibility(View.GONE);
        mTvContinuePlan.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化兑换次数
     */
    private void initUserScheduleConvert() {
        if (mMemberManager == null || mLLRemainNum == null || mTvRemainNum == null)
            return;
        // The row is hidden first, so any early return below leaves it hidden.
        mLLRemainNum.setVisibility(View.GONE);
        mTvRemainNum.setText("");
        // For user type 4 and above the row stays hidden. That is harmless, because the create and
        // play gates only block types below 4.
        if (mMemberManager.getUserType() >= 4 || Dao.getmUserScheduleDao() == null || mUserScheduleData == null)
            return;
        UserScheduleData mTempUserScheduleData = Dao.getmUserScheduleDao().getUserScheduleData();
        if (mTempUserScheduleData == null)
            return;
        UserScheduleData.UserScheduleDataResult mTempUserScheduleDataResult = mTempUserScheduleData.result;
        if (mTempUserScheduleDataResult == null)
            return;
        UserScheduleData.UserSchedulePermission mUserSchedulePermission = mTempUserScheduleDataResult.permission;
        if (mUserSchedulePermission == null)
            return;
        // The DAO permission is copied into the live data. dealGetUserSchedulePlanDetailSuccess
        // can then carry it into the result object it rebuilds.
        if (mUserScheduleData.result == null) {
            mUserScheduleData.result = new UserScheduleData.UserScheduleDataResult();
        }
        mUserScheduleData.result.permission = mUserSchedulePermission;
        int remainNum = mUserSchedulePermission.remain_num;
        // A positive count shows the row. For example, a remain_num of 3 shows "3" followed by the
        // day suffix; 0 or less hides the row and offers the end dialog.
        if (remainNum > 0) {
            mLLRemainNum.setVisibility(View.VISIBLE);
            mTvRemainNum.setText(remainNum + getString(R.string.signin_day));
            initUserScheduleConvertDialog(mUserSchedulePermission);
        } else {
            mLLRemainNum.setVisibility(View.GONE);
            mTvRemainNum.setText("");
            initUserScheduleConvertEndDialog(mUserSchedulePermission);
        }
    }

    /**
     * 初始化显示已成功兑换Dialog(每个end_time只显示一次)
     */
    private void initUserScheduleConvertDialog(UserScheduleData.UserSchedulePermission mUserSchedulePermission) {
        if (mUserSchedulePermission == null)
            return;
        String specification = mUserSchedulePermission.specification;
        String duration_text = mUserSchedulePermission.duration_text;
        String end_time = mUserSchedulePermission.end_time;
        // Skipped when either redemption dialog already exists in this activity or when end_time
        // is empty.
        if (mYogaYuBiConvertDialog != null
                || mYogaYuBiConvertEndDialog != null
                || TextUtils.isEmpty(end_time))
            return;
        // ProjectManager keeps a per-end_time flag. The flag is set only after the dialog is
        // actually shown, so a finishing activity does not consume it.
        boolean mIsShow = ProjectManager.getInstance().getIsShowUserScheduleConvertDialog(end_time);
        if (mIsShow) {
            mYogaYuBiConvertDialog = new YogaYuBiConvertDialog(this);
            mYogaYuBiConvertDialog.setCancelable(true);
            mYogaYuBiConvertDialog.setCanceledOnTouchOutside(true);
            // Tapping the acknowledge button has no extra action here.
            mYogaYuBiConvertDialog.setOnKownClickListener(new YogaYuBiConvertDialog.OnKownClickListener() {
                @Override
                public void onKown() {
                }
            });
            mYogaYuBiConvertDialog.setConvertDescAndDuration(specification, duration_text);
            if (!isFinishing()) {
                mYogaYuBiConvertDialog.show();
                ProjectManager.getInstance().setIsShowUserScheduleConvertDialog(end_time);
            }
        }
    }

    /**
     * 初始化显示已经用完兑换次数Dialog
     */
    private void initUserScheduleConvertEndDialog(UserScheduleData.UserSchedulePermission mUserSchedulePermission) {
        if (mUserSchedulePermission == null)
            return;
        String end_time = mUserSchedulePermission.end_time;
        // Unlike the success dialog, this one has no per-end_time flag, so each new activity
        // instance shows it again while redemptions are used up.
        if (mYogaYuBiConvertEndDialog != null
                || mYogaYuBiConvertDialog != null
                || TextUtils.isEmpty(end_time))
            return;
        mYogaYuBiConvertEndDialog = new YogaYuBiConvertEndDialog(this);
        mYogaYuBiConvertEndDialog.setCancelable(true);
        mYogaYuBiConvertEndDialog.setCanceledOnTouchOutside(true);
        mYogaYuBiConvertEndDialog.setOnOpenSvipClickListener(new YogaYuBiConvertEndDialog.OnOpenSvipClickListener() {
            @Override
            public void onOpenSvip() {
                // Opens the VIP page with the same arguments that showVipDialog uses.
                Dispatch.enterVipPage(UserSchedulePlanDetailActivity.this, 28, mUserScheduleId, 0, false, 1);
            }
        });
        if (!isFinishing())
            mYogaYuBiConvertEndDialog.show();
    }

    /**
     * 更新计划当前进度
     */
    private void updateUserScheduleProgress(UserScheduleData.UserScheduleSession mUserScheduleSession) {
        try {
            if (mUserScheduleSession == null || mUserSchedulePlanDetailAdapter == null)
                return;
            // Progress is shown as day_index over user_schedule_template_day. For example, a
            // day_index of 2 in a 7-day plan shows "2" and "/7", and the button reads day 3 plus
            // that row's title.
            int mTotalCount = mUserScheduleSession.user_schedule_template_day;
            int mProgessCurrentIndex = 0;
            UserScheduleData.UserScheduleUnderWay mUserScheduleUnderWay = mUserScheduleSession.underway;
            if (mUserScheduleUnderWay != null) {
                mProgessCurrentIndex = mUserScheduleUnderWay.day_index;
            }
            // When day_index reaches the total, the plan is complete; none of the texts change and
            // dealAgainStartOrSchedule handles that case.
            if (mProgessCurrentIndex >= 0 && mTotalCount >= 0 && mProgessCurrentIndex < mTotalCount) {
                mTvProgressCurrent.setText("" + mProgessCurrentIndex);
                mTvProgressCount.setText("/" + mTotalCount);
                if (mUserSchedulePlanDetailAdapter.getmUserScheduleDetailList() != null
                        && mProgessCurrentIndex < mUserSchedulePlanDetailAdapter.getmUserScheduleDetailList().size()) {
                    // A row with an empty title is a rest day, so the button shows the rest text
                    // and uses the remind colour instead of the VIP colour.
                    if (!TextUtils.isEmpty(mUserSchedulePlanDetailAdapter.getmUserScheduleDetailList().get(mProgessCurrentIndex).mTitle)) {
                        mTvContinuePlan.setText(getResources().getString(R.string.cn_plan_continue_text) + " 第" + (mProgessCurrentIndex + 1) + "天 " + mUserSchedulePlanDetailAdapter.getmUserScheduleDetailList().get(mProgessCurrentIndex).mTitle);
                        mTvContinuePlan.setBackgroundColor(getResources().getColor(R.color.cn_yoga_super_vip_normal_color));
                    } else {
                        mTvContinuePlan.setText(" 第" + (mProgessCurrentIndex + 1) + "天 " + getString(R.string.cn_user_schedule_rest_default_text));
                        mTvContinuePlan.setBackgroundColor(getResources().getColor(R.color.cn_textview_remind_color));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新ListView高度
     */
    private void updateListViewHeight(BaseAdapter mBaseAdapter) {
        if (mBaseAdapter == null || mLVPlan == null)
            return;
        // The height is the item count times (76dp + 30dp) plus dividers between items. For
        // example, 7 items at a dip2px scale of 2 with a 2px divider give 7*152 + 7*60 + 6*2 =
        // 1496 pixels.
        int mTotalItemHeight = mBaseAdapter.getCount() * CommonUtil.dip2px(Yoga.getInstance(), 76);
        int mTotalTitleHeight = mBaseAdapter.getCount() * CommonUtil.dip2px(Yoga.getInstance(), 30);
        int mTotalDividerHeight = mLVPlan.getDividerHeight() * (mBaseAdapter.getCount() - 1);
        ViewGroup.LayoutParams mLayoutParams = mLVPlan.getLayoutParams();
        mLayoutParams.height = mTotalItemHeight + mTotalTitleHeight + mTotalDividerHeight;
        mLVPlan.setLayoutParams(mLayoutParams);
    }

    @Override
    public void onClick(View v) {
        // Without a member manager every click is ignored, the back button included.
        if (mMemberManager == null)
            return;
        switch (v.getId()) {
            case R.id.back://返回
                backActivity();
                break;
            case R.id.iv_more://更多(下载、删除、重新创建、放弃计划)
                initIvMoreClick();
                break;
            case R.id.iv_switch_bg://切换背景
                Stat.stat(this, "createprogram_changepic_click");
                Dispatch.enterUserScheduleBackground(this, 64, true);
                break;
            case R.id.tv_continue_plan://继续计划
                // The click is skipped while CommonUtil.isFastThirdDoubleClick(2000) returns true,
                // so rapid taps do not launch several players.
                if (!CommonUtil.isFastThirdDoubleClick(2000)) {
                    continuePlan();
                }
                break;
            case R.id.tv_join_plan://创建计划
                Stat.stat(this, "createprogram_done_click");
                if (mEtPlanTitle != null && (mUserScheduleResetType == 1 || mUserScheduleResetType == 3)) {
                    // A missing session id sends the user to login first. The name checks only run
                    // once a session id exists.
                    if (CommonUtil.isEmpty(mMemberManager.getSid())) {
                        startActivityForResult(new Intent(this, NewLogInActivity.class), 0);
                    } else if (mLLRemainNum != null) {
                        // Users below type 4 with no remaining redemptions see the VIP dialog
                        // instead of creating.
                        if (mMemberManager.getUserType() < 4 && mLLRemainNum.getVisibility() != View.VISIBLE) {
                            showVipDialog();
                        } else {
                            String mEtPlanTitleName = mEtPlanTitle.getText().toString().trim();
                            if (TextUtils.isEmpty(mEtPlanTitleName)) {
                                CommonUtil.showToast(this, R.string.cn_please_input_plan_name_text);
                                return;
                            }
                            // The trimmed name must be 1 to 10 characters; otherwise a toast
                            // explains the problem and nothing is sent.
                            if (mEtPlanTitleName.length() > 10) {
                                CommonUtil.showToast(this, R.string.cn_please_input_plan_name_limit_text);
                                return;
                            }
                            // Type 1 passes mUserScheduleId, while type 3 passes the id from its
                            // own earlier create. A type 3 draft therefore starts from 0 even if
                            // the intent carried an id.
                            if (mUserScheduleResetType == 1) {
                                initCreateOrResetUserSchedule(mUserScheduleResetType, mUserScheduleId);
                            } else if (mUserScheduleResetType == 3) {
                                initCreateOrResetUserSchedule(mUserScheduleResetType, mTempUserScheduleIdForReset3);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 创建、重置 特殊处理(type = 0、2的 不走此逻辑)
     */
    private void initCreateOrResetUserSchedule(int mTempUserScheduleType, int mTempUserScheduleId) {
        try {
            if (mTempUserScheduleType == 1 || mTempUserScheduleType == 3) {
                // Id 0 means nothing has been uploaded yet. A positive id means the create already
                // succeeded but the detail fetch did not, so only the fetch is retried and no
                // second schedule is created.
                if (mTempUserScheduleId == 0) {// 第一次点击创建计划
                    if (mEtPlanTitle != null && mSessionList != null && mSessionList.size() > 0) {
                        String mEtPlanTitleName = mEtPlanTitle.getText().toString().trim();
                        JSONArray mJSONArray = new JSONArray();
                        if (mJSONArray != null) {
                            // Each day becomes one inner array, and rest days give an empty one.
                            // For example, three days where the middle one is a rest day give
                            // [[{"session_id":"12","intensity":"1"}],[],[{"session_id":"30","intensity":"0"}]].
                            for (int i = 0; i < mSessionList.size(); i++) {
                                JSONArray mSubJSONArray = new JSONArray();
                                if (mSubJSONArray == null)
                                    continue;
                                JSONObject mJSONObject = new JSONObject();
                                Session mSession = mSessionList.get(i);
                                if (mJSONObject != null && mSession != null && !TextUtils.isEmpty(mSession.title) && !TextUtils.isEmpty(mSession.sessionPlayDesc)) {
                                    mJSONObject.put("session_id", "" + mSession.sessionId);
                                    mJSONObject.put("intensity", "" + mSession.mSessionSelectedIndex);
                                    mSubJSONArray.put(mJSONObject);
                                }
                                mJSONArray.put(mSubJSONArray);
                            }
                            // The plan name and JSON text are checked once more before the upload
                            // is queued.
                            if (!TextUtils.isEmpty(mEtPlanTitleName) && !TextUtils.isEmpty(mJSONArray.toString())) {
                                initUploadCreateOrResetOperation(mEtPlanTitleName, mJSONArray.toString(), mTempUserScheduleType, false);
                            }
                        }
                    }
                } else if (mTempUserScheduleId > 0) {// 已创建，直接获取详情
                    getUserSchedulePlanDetail(mTempUserScheduleType, "" + mTempUserScheduleId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dealCreateOrResetUserScheduleFailed();
        }
    }

    /**
     * 上传创建、重置、再来一次Plan
     */
    private void initUploadCreateOrResetOperation(String mEtPlanTitleName, String mJSONArrayStr, int mTempUserScheduleType, boolean mIsNeedResetUserSchedule) {
        // Shared by create (types 1 and 3) and by the two completion choices (type 2). The current
        // mUserScheduleId, template, name, image id and day JSON go with every request.
        mUploadCreateOrResetUserScheduleTask = new UploadCreateOrResetUserScheduleTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String jsonStr, long contentLength) {
                dealCreateOrResetUserScheduleSuccess(jsonStr, mTempUserScheduleType, mIsNeedResetUserSchedule);
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception ex) {
                dealCreateOrResetUserScheduleFailed();
            }
        }, mUserScheduleId, mTempUserScheduleType, mUserScheduleTemplateId, mEtPlanTitleName, mUserScheduleImageId, mJSONArrayStr);
        if (mUploadCreateOrResetUserScheduleTask == null)
            return;
        // The loading dialog shown here is hidden on the error paths or by the later detail fetch.
        showOrHideLoadingDialog(true);
        ProjTaskHandler.getInstance().addTask(mUploadCreateOrResetUserScheduleTask);
    }


    /**
     * 处理创建、重置模块成功数据(处理再来一次数据)
     */
    private void dealCreateOrResetUserScheduleSuccess(String mResponse, int mTempUserScheduleType, boolean mIsNeedResetUserSchedule) {
        try {
            // A null Gson or an empty response returns without touching the loading dialog.
            if (mGson == null || TextUtils.isEmpty(mResponse))
                return;
            UserScheduleCreateOrResetBean mUserScheduleCreateOrResetBean = mGson.fromJson(mResponse, UserScheduleCreateOrResetBean.class);
            if (mUserScheduleCreateOrResetBean == null) {
                dealCreateOrResetUserScheduleFailed();
                return;
            }
            // Status 1 means success. Views are touched only inside runOnUiThread, because these
            // callbacks come from the task handler.
            if (mUserScheduleCreateOrResetBean.status == 1) {//成功
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserScheduleCreateOrResetBean.UserScheduleCreateOrResetResult mUserScheduleCreateOrResetResult = mUserScheduleCreateOrResetBean.result;
                        if (mUserScheduleCreateOrResetResult == null)
                            return;
                        String mUserScheduleIdStr = mUserScheduleCreateOrResetResult.user_schedule_id;
                        if (TextUtils.isEmpty(mUserScheduleIdStr))
                            return;
                        // Type 1 stores the new id as mUserScheduleId. Type 3 keeps it in
                        // mTempUserScheduleIdForReset3, which backActivity checks to decide
                        // whether to report RESULT_OK.
                        if (mTempUserScheduleType == 1) {// 创建计划
                            mUserScheduleId = Integer.parseInt(mUserScheduleIdStr);
                            getUserSchedulePlanDetail(mTempUserScheduleType, mUserScheduleIdStr);
                        } else if (mTempUserScheduleType == 3) {// 创建计划(类型3)
                            mTempUserScheduleIdForReset3 = Integer.parseInt(mUserScheduleIdStr);
                            getUserSchedulePlanDetail(mTempUserScheduleType, mUserScheduleIdStr);
                        } else if (mTempUserScheduleType == 2) {// 计划完成后
                            // After completion, "again schedule" (true) hides the loading dialog
                            // and opens the template page. "Again start" (false) fetches the
                            // restarted plan's details.
                            if (mIsNeedResetUserSchedule) {// 再次计划
                                mUserScheduleId = Integer.parseInt(mUserScheduleIdStr);
                                showOrHideLoadingDialog(false);
                                initResetUserSchedule();
                            } else {// 再来一次
                                mUserScheduleId = Integer.parseInt(mUserScheduleIdStr);
                                getUserSchedulePlanDetail(mTempUserScheduleType, mUserScheduleIdStr);
                            }
                        }
                    }
                });
            } else {//异常
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        // A failed status hides the loading dialog and shows the server's
                        // error_desc, or nothing when that text is empty.
                        String mErrorDesc = mUserScheduleCreateOrResetBean.error_desc;
                        if (TextUtils.isEmpty(mErrorDesc))
                            return;
                        CommonUtil.showToast(Yoga.getInstance(), mErrorDesc);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            dealCreateOrResetUserScheduleFailed();
        }
    }

    /**
     * 处理创建、重置模块失败
     */
    private void dealCreateOrResetUserScheduleFailed() {
        // Common failure path for creating, resetting and fetching during create: it hides the
        // loading dialog and shows the generic network toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOrHideLoadingDialog(false);
                CommonUtil.showToast(Yoga.getInstance(), getString(R.string.err_net_toast));
            }
        });
    }

    /**
     * 获取Plan详情
     */
    private void getUserSchedulePlanDetail(int mTempUserScheduleType, String mUserScheduleIdStr) {
        // No request is made for an empty id; for example, the first type 0 load with no id extra
        // passes "0", which still goes out.
        if (TextUtils.isEmpty(mUserScheduleIdStr))
            return;
        mGetUserScheduleDetailTask = new GetUserScheduleDetailTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String jsonStr, long contentLength) {
                dealGetUserSchedulePlanDetailSuccess(mTempUserScheduleType, jsonStr);
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception ex) {
                dealGetUserSchedulePlanDetailFailed(mTempUserScheduleType);
            }
        }, mUserScheduleIdStr);
        if (mGetUserScheduleDetailTask == null)
            return;
        // Only create flows (types 1 and 3) use the blocking loading dialog; sync and again-start
        // (0 and 2) rely on mYogaLoadingView.
        if (mTempUserScheduleType == 1 || mTempUserScheduleType == 3) {
            showOrHideLoadingDialog(true);
        }
        ProjTaskHandler.getInstance().addTask(mGetUserScheduleDetailTask);
    }


    /**
     * 处理获取Plan详情成功数据
     */
    private void dealGetUserSchedulePlanDetailSuccess(int mTempUserScheduleType, String mResponse) {
        try {
            if (mUserScheduleData == null || TextUtils.isEmpty(mResponse))
                return;
            // A fresh result replaces the old one completely, marked with history_schedule 1, and
            // holds exactly one session built from this response.
            UserScheduleData.UserScheduleDataResult mUserScheduleDataResult = new UserScheduleData.UserScheduleDataResult();
            if (mUserScheduleDataResult == null)
                return;
            mUserScheduleDataResult.history_schedule = 1;// 历史版本标识
            // The permission is the only value carried over from the previous result, so the
            // redemption row survives the refresh.
            if (mUserScheduleData.result != null && mUserScheduleData.result.permission != null) {
                mUserScheduleDataResult.permission = mUserScheduleData.result.permission;
            }
            ArrayList<UserScheduleData.UserScheduleSession> mTempSessionList = new ArrayList<>();
            mTempSessionList.clear();
            UserScheduleData.UserScheduleSession mUserScheduleSession = new UserScheduleData.UserScheduleSession();
            JSONObject mResponseJSONObject = new JSONObject(mResponse);
            // Any status other than 1 goes to the failure path for this request type.
            if (mResponseJSONObject == null || mUserScheduleSession == null || mResponseJSONObject.optInt("status") != 1) {
                dealGetUserSchedulePlanDetailFailed(mTempUserScheduleType);
                return;
            }
            JSONObject mJSONObject = mResponseJSONObject.optJSONObject("result");
            if (mJSONObject == null) {
                dealGetUserSchedulePlanDetailFailed(mTempUserScheduleType);
                return;
            }
            // An empty id string gives id 0, which later makes initDBData and startDownloadOrPlay
            // stop early.
            String mUserScheduleIdStr = mJSONObject.optString("id");
            if (!TextUtils.isEmpty(mUserScheduleIdStr)) {
                mUserScheduleSession.id = Integer.parseInt(mUserScheduleIdStr);
            } else {
                mUserScheduleSession.id = 0;
            }
            // opt readers never throw: a missing string becomes "" and a missing number becomes 0.
            mUserScheduleSession.name = mJSONObject.optString("name");
            mUserScheduleSession.banner_image = mJSONObject.optString("banner_image");
            mUserScheduleSession.user_schedule_image_id = mJSONObject.optInt("user_schedule_image_id");
            mUserScheduleSession.user_schedule_template_day = mJSONObject.optInt("user_schedule_template_day");
            mUserScheduleSession.session_count = mJSONObject.optInt("session_count");
            mUserScheduleSession.calculate_count = mJSONObject.optInt("calculate_count");
            // Without an underway object the session keeps no underway, and progress code then
            // treats day_index as 0.
            JSONObject mUnderWayJSONObject = mJSONObject.optJSONObject("underway");
            UserScheduleData.UserScheduleUnderWay mUserScheduleUnderWay = new UserScheduleData.UserScheduleUnderWay();
            if (mUnderWayJSONObject != null && mUserScheduleUnderWay != null) {
                mUserScheduleUnderWay.day_index = mUnderWayJSONObject.optInt("day_index");
                mUserScheduleUnderWay.session_index = mUnderWayJSONObject.optInt("session_index");
                mUserScheduleUnderWay.reported_time = mUnderWayJSONObject.optLong("reported_time");
                mUserScheduleSession.underway = mUserScheduleUnderWay;
            }
            mTempSessionList.add(mUserScheduleSession);
            mUserScheduleDataResult.sessions = mTempSessionList;
            mUserScheduleData.result = mUserScheduleDataResult;
            // The server id becomes the current schedule id, and the whole result is written to
            // the DAO before the list is rebuilt from it.
            mUserScheduleId = mUserScheduleSession.id;
            if (Dao.getmUserScheduleDao() != null) {
                Dao.getmUserScheduleDao().insertOrUpdateUserScheduleData(mUserScheduleData);
            }
            JSONArray mSessionListJSONArray = mJSONObject.optJSONArray("sessions");
            // The parsed rows only decide success or failure here; initDBData later reads the
            // detail rows from the detail DAO by plan id.
            ArrayList<UserScheduleDetailData> mUserScheduleDetailList = UserScheduleDetailData.parseUserSchedulePlanDetailList(this, mUserScheduleSession.id,
                    mSessionListJSONArray);
            if (mUserScheduleDetailList == null || mUserScheduleDetailList.size() <= 0) {
                dealGetUserSchedulePlanDetailFailed(mTempUserScheduleType);
            } else {
                updateUI(mTempUserScheduleType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dealGetUserSchedulePlanDetailFailed(mTempUserScheduleType);
        }
    }

    /**
     * 更新UI(隐藏LoadingDialog)
     */
    private void updateUI(int mTempUserScheduleType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOrHideLoadingDialog(false);
                // The mode must switch to 0 before initListView, so that it builds the
                // existing-schedule adapter that initDBData then fills; with type 1 or 3 still set
                // it would rebuild the draft list.
                if (mTempUserScheduleType == 1 || mTempUserScheduleType == 3) {
                    mUserScheduleResetType = 0;
                    initListView();
                    initDBData();//刷新数据
                } else if (mTempUserScheduleType == 0 || mTempUserScheduleType == 2) {
                    // Sync and again-start hide the loading view, reload from the DAO and check
                    // again whether the plan is complete.
                    if (mYogaLoadingView != null) {
                        mYogaLoadingView.hideLoading();
                        initDBData();//刷新数据
                        dealAgainStartOrSchedule();
                    }
                }
                // Runs for every type so the redemption row matches the refreshed data.
                initUserScheduleConvert();
            }
        });
    }

    /**
     * 处理获取Plan详情失败数据
     */
    private void dealGetUserSchedulePlanDetailFailed(int mTempUserScheduleType) {
        // Create flows show the network toast. Sync flows show the retry screen only when the list
        // has nothing to show, so a cached list stays visible on failure.
        if (mTempUserScheduleType == 1 || mTempUserScheduleType == 3) {// 创建计划
            dealCreateOrResetUserScheduleFailed();
        } else if (mTempUserScheduleType == 0 || mTempUserScheduleType == 2) {// 日常同步、再来一次
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mYogaLoadingView != null) {
                        mYogaLoadingView.hideLoading();
                        showOrHideLoadingDialog(false);
                        if (mUserSchedulePlanDetailAdapter == null || mUserSchedulePlanDetailAdapter != null && mUserSchedulePlanDetailAdapter.getCount() == 0) {
                            mYogaLoadingView.showNetError();//列表无数据时显示网络错误
                        }
                    }
                }
            });
        }
    }

    /**
     * 点击“继续计划”
     */
    private void continuePlan() {
        // Plan type 1 goes through the same login and VIP gate as the other actions.
        dealCommonPlanType(1, 0);
    }

    /**
     * 公共处理逻辑
     */
    private void dealCommonPlanType(int mPlanType, int mPosition) {
        // mPlanType selects the action once the gate passes: 1 continue, 2 download all, 3 open a
        // tapped row, 4 reset. Unknown values do nothing.
        if (mMemberManager == null)
            return;
        int mUserType = mMemberManager.getUserType();
        String mSid = mMemberManager.getSid();
        if (CommonUtil.isEmpty(mSid)) {//进行登陆
            startActivityForResult(new Intent(this, NewLogInActivity.class), 0);
        } else if (mLLRemainNum != null) {
            // Login comes first; then users below type 4 with the redemption row hidden get the
            // VIP dialog.
            if (mUserType < 4 && mLLRemainNum.getVisibility() != View.VISIBLE) {//没有特权且已经用完兑换次数
                showVipDialog();
            } else {
                if (mPlanType == 1) {
                    startContinuePlan();
                } else if (mPlanType == 2) {
                    initRealAllPanDownload();
                } else if (mPlanType == 3) {
                    dealOnItemClick(mPosition);
                } else if (mPlanType == 4) {//重置计划
                    resetUserSchedule();
                }
            }
        }
    }

    /**
     * 启动“继续计划”(当前进度等于当前天数)
     */
    private void startContinuePlan() {
        if (mUserSchedulePlanDetailAdapter != null && mUserSchedulePlanDetailAdapter.getCount() > 0) {
            if (mUserScheduleData != null) {
                // The adapter's current day index is used directly as the list position of the
                // next session to play.
                int mCurrentIndex = mUserSchedulePlanDetailAdapter.getmDayIndex();
                UserScheduleDetailData mUserScheduleDetailData = (UserScheduleDetailData) mUserSchedulePlanDetailAdapter.getItem(mCurrentIndex);
                initPlanDetailItem(mCurrentIndex, mUserScheduleDetailData);
            }
        }
    }

    /**
     * 列表点击，公共逻辑
     */
    private void dealOnItemClick(int mPosition) {
        if (mUserSchedulePlanDetailAdapter != null && mUserSchedulePlanDetailAdapter.getCount() > 0) {
            UserScheduleDetailData mUserScheduleDetailData = (UserScheduleDetailData) mUserSchedulePlanDetailAdapter.getItem(mPosition);
            initPlanDetailItem(mPosition, mUserScheduleDetailData);
        }
    }

    /**
     * 列表点击，公共逻辑
     */
    private void initPlanDetailItem(int mCurrentIndex, UserScheduleDetailData mUserScheduleDetailData) {
        // Rows lacking a title, intensity name or play file are rest days and ignore taps.
        if (mUserScheduleDetailData == null || mUserSchedulePlanDetailAdapter == null || mUserSchedulePlanDetailAdapter.getCount() <= 0)
            return;
        int mDayIndex = mUserSchedulePlanDetailAdapter.getmDayIndex();
        long mReportedTime = mUserSchedulePlanDetailAdapter.getmReportedTime();
        if (!TextUtils.isEmpty(mUserScheduleDetailData.mTitle) && !TextUtils.isEmpty(mUserScheduleDetailData.mIntensityName) && !TextUtils.isEmpty(mUserScheduleDetailData.mPlayFile)) {
            // With a day index of 3, rows 0 to 2 play. Row 3 plays unless the last report date
            // check returns a value other than 1 or -1. Row 4 and later show the cannot-practise
            // dialog. Row 0 always plays.
            if (mCurrentIndex < mDayIndex) {
                startDownloadOrPlay(mUserScheduleDetailData);
            } else if (mCurrentIndex == 0) {
                startDownloadOrPlay(mUserScheduleDetailData);
            } else if (mCurrentIndex - 1 < mDayIndex) {
                // The last reported Unix time is turned into a date string, and
                // CommonUtil.ifIsToday decides whether the next day may be started.
                String mUpdateTime = CommonUtil.getFillDateByUnixTime("" + mReportedTime);
                int mIsToday = CommonUtil.ifIsToday(mUpdateTime);
                if (mIsToday != -1) {
                    if (mIsToday == 1) {
                        startDownloadOrPlay(mUserScheduleDetailData);
                    } else {
                        showCanNotPractiseDialog();
                    }
                } else {
                    startDownloadOrPlay(mUserScheduleDetailData);
                }
            } else {
                showCanNotPractiseDialog();
            }
        }
    }

    /**
     * 启动下载或者播放
     */
    private void startDownloadOrPlay(UserScheduleDetailData mUserScheduleDetailData) {
        // Playback or download needs a positive schedule id and a stored first session with a
        // positive id; otherwise the tap is ignored.
        if (mUserScheduleDetailData == null || mUserSchedulePlanDetailAdapter == null || mUserSchedulePlanDetailAdapter.getCount() <= 0 || mUserScheduleData == null || mMemberManager == null || mUserScheduleId == 0)
            return;
        UserScheduleData.UserScheduleDataResult mUserScheduleDataResult = mUserScheduleData.result;
        if (mUserScheduleDataResult == null)
            return;
        ArrayList<UserScheduleData.UserScheduleSession> mUserScheduleSessionList = mUserScheduleDataResult.sessions;
        if (mUserScheduleSessionList == null || mUserScheduleSessionList.size() <= 0)
            return;
        UserScheduleData.UserScheduleSession mUserScheduleSession = mUserScheduleSessionList.get(0);
        if (mUserScheduleSession == null || mUserScheduleSession.id <= 0)
            return;
        // The row's own mPosition, not the tapped index, drives both the last-item flag and the
        // single-download index.
        int mPosition = mUserScheduleDetailData.mPosition;
        int isLastPos = 0;
        // For example, with 7 rows position 6 sends "1" as islastPlay, and any other position
        // sends "0".
        if (mPosition == mUserSchedulePlanDetailAdapter.getCount() - 1) {//列表最后一项
            isLastPos = 1;
        }
        // State 11 launches a player. Any other state starts downloading this row instead.
        int mDownloadStatus = SessionStateController.getSessionState(mUserScheduleDetailData.mSessionId, mUserScheduleDetailData.mPackageName, 0);
        if (mDownloadStatus == 11) {// 已下载
            // Login is checked again before launching, because the session may have expired since
            // the gate ran.
            if (CommonUtil.isEmpty(mMemberManager.getSid())) {//进行登陆
                startActivityForResult(new Intent(this, NewLogInActivity.class), 0);
            } else {
                mCurrentUserScheduleDetailData = mUserScheduleDetailData;//当前操作记录Item
                // Content type 2 opens the meditation player. Every other type opens the session
                // player, which also gets the video width and height.
                if (mUserScheduleDetailData.mContentType == 2) {
                    Intent intent = new Intent(this, MeditationSessionPlayActivity.class);
                    intent.putExtra("plugPackge", mUserScheduleDetailData.mPackageName);
                    intent.putExtra("sessionName", getResources().getString(R.string.cn_meditation_chinese_text));
                    intent.putExtra("title", mUserScheduleSession.name);
                    intent.putExtra("sessionId", "" + mUserScheduleDetailData.mSessionId);
                    intent.putExtra("share_result_url", "");
                    intent.putExtra("type", "11");
                    intent.putExtra("subtitle", mUserScheduleDetailData.mTitle);
                    intent.putExtra("like", "");
                    intent.putExtra("shareUrl", "");
                    intent.putExtra("subShareUrl", "");
                    intent.putExtra("planid", mUserScheduleDetailData.mPlanId);
                    intent.putExtra("logo_cover", mUserScheduleSession.banner_image);
                    intent.putExtra("meditationLogo", mUserScheduleDetailData.mLogoMeditation);
                    intent.putExtra("mPlaySessionIndex", 0);
                    intent.putExtra("mPlaySubSessionIndex", 0);
                    // session_index is one-based: the row at position 0 is sent as 1.
                    intent.putExtra("session_index", mUserScheduleDetailData.mPosition + 1);
                    intent.putExtra("sub_session_index", 0);
                    intent.putExtra("is_from_kol_play", false);
                    intent.putExtra("o2_session_id", 0);
                    intent.putExtra("islastPlay", "" + isLastPos);
                    intent.putExtra("user_schedule_id", mUserScheduleId);
                    // The full schedule and the row are passed to the player, and request code 10
                    // makes onActivityResult reload progress when it returns RESULT_OK.
                    intent.putExtra("user_schedule_data", mUserScheduleData);
                    intent.putExtra("user_schedule_detail_data", mUserScheduleDetailData);
                    startActivityForResult(intent, 10);
                } else {
                    Intent intent = new Intent(this, SessionPlayActivity.class);
                    intent.putExtra("plugPackge", mUserScheduleDetailData.mPackageName);
                    // The player receives the file name as "session_" plus the row's play file.
                    String mPlayFileName = "session_" + mUserScheduleDetailData.mPlayFile;
                    intent.putExtra("sessionName", mPlayFileName);
                    intent.putExtra("title", mUserScheduleSession.name);
                    intent.putExtra("sessionId", "" + mUserScheduleDetailData.mSessionId);
                    intent.putExtra("share_result_url", "");
                    intent.putExtra("type", "11");
                    intent.putExtra("subtitle", mUserScheduleDetailData.mTitle);
                    intent.putExtra("like", "");
                    intent.putExtra("shareUrl", "");
                    intent.putExtra("subShareUrl", "");
                    intent.putExtra("planid", mUserScheduleDetailData.mPlanId);
                    intent.putExtra("logo_cover", mUserScheduleSession.banner_image);
                    intent.putExtra("width", mUserScheduleDetailData.mWidth);
                    intent.putExtra("height", mUserScheduleDetailData.mHeight);
                    intent.putExtra("mPlaySessionIndex", 0);
                    intent.putExtra("mPlaySubSessionIndex", 0);
                    intent.putExtra("session_index", mUserScheduleDetailData.mPosition + 1);
                    intent.putExtra("sub_session_index", 0);
                    intent.putExtra("is_from_kol_play", false);
                    intent.putExtra("o2_session_id", 0);
                    intent.putExtra("islastPlay", "" + isLastPos);
                    intent.putExtra("user_schedule_id", mUserScheduleId);
                    intent.putExtra("user_schedule_data", mUserScheduleData);
                    intent.putExtra("user_schedule_detail_data", mUserScheduleDetailData);
                    startActivityForResult(intent, 10);
                }
            }
        } else {
            // Download starts after the network check, and the first argument false limits it to
            // this one row.
            initPlanDownload(false, mPosition);
        }
    }

    /**
     * 全部删除
     */
    private void initRealAllPlanDelete() {
        // Assumes nothing is downloaded until a non-rest row with state 11 or 2 is found.
        boolean mIsAllSessionDeleted = true;
        if (mUserSchedulePlanDetailAdapter == null || mUserSchedulePlanDetailAdapter.getCount() <= 0)
            return;
        ArrayList<UserScheduleDetailData> mUserScheduleDetailList = mUserSchedulePlanDetailAdapter.getmUserScheduleDetailList();
        if (mUserScheduleDetailList != null && mUserScheduleDetailList.size() > 0) {
            for (int i = 0; i < mUserScheduleDetailList.size(); i++) {
                UserScheduleDetailData mUserScheduleDetailData = mUserScheduleDetailList.get(i);
                if (TextUtils.isEmpty(mUserScheduleDetailData.mTitle) || TextUtils.isEmpty(mUserScheduleDetailData.mIntensityName) || TextUtils.isEmpty(mUserScheduleDetailData.mPlayFile))
                    continue;
                int mDownloadStatus = SessionStateController.getSessionState(mUserScheduleDetailData.mSessionId, mUserScheduleDetailData.mPackageName, 0);
                // The first row in state 11 or 2 is enough to ask for confirmation; if no row
                // matches, a toast says everything is already deleted.
                if (mDownloadStatus == 11
                        || mDownloadStatus == 2) {
                    mIsAllSessionDeleted = false;
                    break;
                }
            }
        }
        if (mIsAllSessionDeleted) {
            CommonUtil.showToast(this, getResources().getString(R.string.cn_plan_deleted_all_text));
        } else {
            confirmDeleteAllSession();
        }
    }

    /**
     * 确认删除所有课程
     */
    private void confirmDeleteAllSession() {
        // The left button (OK) deletes and the right button cancels. The dialog cannot be
        // dismissed by back or by touching outside.
        YogaCommonDialog mDeleteCommonDialog = new YogaCommonDialog.Builder(this)
                .setMessage(getString(R.string.cn_plan_confirm_deleted_all_text))
                .setRightText(getResources().getString(R.string.hint_cancel))
                .setLeftText(getResources().getString(R.string.ok))
                .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                    @Override
                    public void onClick() {
                        doPlanDelete();
                    }
                })
                .builder();
        if (mDeleteCommonDialog != null) {
            mDeleteCommonDialog.setCancelable(false);
            mDeleteCommonDialog.setCanceledOnTouchOutside(false);
            mDeleteCommonDialog.show();
        }
    }

    /**
     * 进行删除
     */
    private void doPlanDelete() {
        if (mUserSchedulePlanDetailAdapter != null && mUserSchedulePlanDetailAdapter.getCount() > 0) {
            ArrayList<UserScheduleDetailData> mUserScheduleDetailList = mUserSchedulePlanDetailAdapter.getmUserScheduleDetailList();
            // All rows, rest days included, go to ProjectManager for deletion.
            ProjectManager.getInstance().deleteUserSchedulePlanAllSessions(mUserScheduleDetailList);
        }
    }

    /**
     * 预全部下载
     */
    private void initPreAllPlanDownload() {
        // Download-all also passes the login and VIP gate before anything is fetched.
        dealCommonPlanType(2, 0);
    }

    /**
     * 真正开启全部下载
     */
    private void initRealAllPanDownload() {
        boolean mIsAllSessionDownloaded = true;
        if (mUserSchedulePlanDetailAdapter == null || mUserSchedulePlanDetailAdapter.getCount() <= 0)
            return;
        ArrayList<UserScheduleDetailData> mUserScheduleDetailList = mUserSchedulePlanDetailAdapter.getmUserScheduleDetailList();
        if (mUserScheduleDetailList != null && mUserScheduleDetailList.size() > 0) {
            for (int i = 0; i < mUserScheduleDetailList.size(); i++) {
                UserScheduleDetailData mUserScheduleDetailData = mUserScheduleDetailList.get(i);
                if (TextUtils.isEmpty(mUserScheduleDetailData.mTitle) || TextUtils.isEmpty(mUserScheduleDetailData.mIntensityName) || TextUtils.isEmpty(mUserScheduleDetailData.mPlayFile))
                    continue;
                int mDownloadStatus = SessionStateController.getSessionState(mUserScheduleDetailData.mSessionId, mUserScheduleDetailData.mPackageName, 0);
                // Any non-rest row whose state is not 11 starts the download of everything; if all
                // are in state 11, a toast says so.
                if (mDownloadStatus != 11) {
                    mIsAllSessionDownloaded = false;
                    break;
                }
            }
        }
        if (mIsAllSessionDownloaded) {
            CommonUtil.showToast(this, getResources().getString(R.string.cn_plan_download_all_text));
        } else {
            initPlanDownload(true, 0);
        }
    }

    /**
     * 检查网络后开始下载计划里面的课程
     */
    private void initPlanDownload(boolean isAllDownload, int mPosition) {
        if (mMemberManager == null)
            return;
        try {
            // No active network, an unavailable one or an empty type name each end with the
            // network error toast.
            NetworkInfo mNetworkInfo = CommonUtil.getActiveNetwork(Yoga.getInstance());
            if (mNetworkInfo == null) {
                CommonUtil.showToast(this, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
            } else {
                boolean mIsAvailable = mNetworkInfo.isAvailable();
                if (!mIsAvailable) {
                    CommonUtil.showToast(this, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
                } else {
                    String mTypeName = mNetworkInfo.getTypeName();
                    if (TextUtils.isEmpty(mTypeName)) {
                        CommonUtil.showToast(this, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
                    } else {
                        if (mTypeName.trim().equalsIgnoreCase("MOBILE")) {
                            // On mobile data, users who have not yet agreed are asked once.
                            // Agreeing stores the choice through setIsMobileNetInfo(true) and then
                            // downloads.
                            if (!mMemberManager.getIsMobileNetInfo()) {
                                YogaCommonDialog mNetChangeCommonDialog = new YogaCommonDialog.Builder(this)
                                        .setMessage(Yoga.getInstance().getResources().getString(R.string.cn_plan_download_mobile_text))
                                        .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                                            @Override
                                            public void onClick() {
                                                if (mMemberManager == null)
                                                    return;
                                                mMemberManager.setIsMobileNetInfo(true);
                                                doPlanDownload(isAllDownload, mPosition, false);
                                            }
                                        })
                                        .builder();
                                if (mNetChangeCommonDialog != null) {
                                    mNetChangeCommonDialog.setCancelable(false);
                                    mNetChangeCommonDialog.setCanceledOnTouchOutside(false);
                                    mNetChangeCommonDialog.show();
                                }
                            } else {
                                doPlanDownload(isAllDownload, mPosition, false);
                            }
                        } else if (mTypeName.trim().equalsIgnoreCase("WIFI")) {
                            if (mMemberManager == null)
                                return;
                            // On WIFI the stored mobile agreement is cleared, so the next download
                            // over mobile data asks again.
                            mMemberManager.setIsMobileNetInfo(false);
                            doPlanDownload(isAllDownload, mPosition, false);
                        } else {
                            // Network types other than MOBILE and WIFI download without asking.
                            doPlanDownload(isAllDownload, mPosition, false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.showToast(this, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
        }
    }

    /**
     * 进行计划下载(全部或单个)
     */
    private void doPlanDownload(boolean isAllDownload, int mPosition, boolean isUpdateRemoveState) {
        if (mUserSchedulePlanDetailAdapter == null || mUserSchedulePlanDetailAdapter.getCount() <= 0)
            return;
        // The download items are matched to adapter rows by the same index, so both lists must
        // stay in the same order.
        ArrayList<PlanDonwLoadUpdate.DownLoadItem> mDownloadItemList = mUserSchedulePlanDetailAdapter.getDownloadItemList();
        if (mDownloadItemList == null || mDownloadItemList.size() <= 0)
            return;
        if (isAllDownload) {
            CommonUtil.showToast(this, getResources().getString(R.string.cn_plan_download_text));
            for (int i = 0; i < mDownloadItemList.size(); i++) {
                PlanDonwLoadUpdate.DownLoadItem mPlanDownLoadItem = mDownloadItemList.get(i);
                UserScheduleDetailData mUserScheduleDetailData = (UserScheduleDetailData) mUserSchedulePlanDetailAdapter.getItem(i);
                // Rest days are skipped, and rows already in state 11 are not started again.
                if (TextUtils.isEmpty(mUserScheduleDetailData.mTitle) || TextUtils.isEmpty(mUserScheduleDetailData.mIntensityName) || TextUtils.isEmpty(mUserScheduleDetailData.mPlayFile))
                    continue;
                int mDownloadStatus = SessionStateController.getSessionState(mUserScheduleDetailData.mSessionId, mUserScheduleDetailData.mPackageName, 0);
                if (mPlanDownLoadItem != null && mDownloadStatus != 11) {
                    mPlanDownLoadItem.startPlanSingleDownload();
                }
            }
        } else {
            // mPosition must be a valid index into the download item list; the toast appears only
            // when an item exists there.
            PlanDonwLoadUpdate.DownLoadItem mPlanDownLoadItem = mDownloadItemList.get(mPosition);
            if (mPlanDownLoadItem != null) {
                // When a stale download is being repeated, the item's removed state is updated
                // first, and then the item is started.
                if (isUpdateRemoveState) {
                    mPlanDownLoadItem.updateRemoveState();
                }
                mPlanDownLoadItem.startPlanSingleDownload();
                CommonUtil.showToast(this, getResources().getString(R.string.cn_plan_download_session_text));
            }
        }
    }

    /**
     * 显示不能练习Dialog
     */
    private void showCanNotPractiseDialog() {
        String mMessage = getString(R.string.cn_plan_can_not_practise_text);
        String mIKnowText = getString(R.string.guide_bt_text);
        // A single-button notice that blocks back and outside taps until it is acknowledged.
        YogaCommonDialog mTipsCommonDialog = new YogaCommonDialog.Builder(this)
                .setMessage(mMessage)
                .setType(YogaCommonDialog.DialogType.SINGLE)
                .setSignelText(mIKnowText)
                .builder();
        if (mTipsCommonDialog != null) {
            mTipsCommonDialog.setCancelable(false);
            mTipsCommonDialog.setCanceledOnTouchOutside(false);
            mTipsCommonDialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps go through the same gate as the buttons, with the tapped position forwarded.
        dealCommonPlanType(3, position);
    }

    private void loadBackground(String mImageUrl) {
        // An empty URL leaves the current background unchanged.
        if (TextUtils.isEmpty(mImageUrl))
            return;
        FrescoUtil.getInstance().loadSimpleFrescoImage(this, mImageUrl, new FrescoUtil.LoadSimpleFrescoImageListener() {
            @Override
            public void onLoadSuccess(File mFile) {
                // Fresco reports the cached file; decoding and setting the background happen on
                // the UI thread, and a missing file or bitmap is skipped.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mFile == null || !mFile.exists())
                                return;
                            Bitmap mBitmap = FrescoUtil.getInstance().switchFile2Bitmap(mFile.getAbsolutePath());
                            if (mBitmap == null)
                                return;
                            BitmapDrawable mBitmapDrawable = new BitmapDrawable(mBitmap);
                            if (mKeepBgLayout == null || mBitmapDrawable == null)
                                return;
                            mKeepBgLayout.setBackground(mBitmapDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onLoadFail() {
            }
        });
    }

    /**
     * Besides the local gates, it is public, so other components can raise the same purchase
     * prompt.
     */
    public void showVipDialog() {
        YogaScaleDialog mOpenCommonVipScaleDialog = new YogaScaleDialog.Builder(this)
                .setDialogBg(R.drawable.cn_img_user_schedule_svip)
                .setSubmitText(getString(R.string.hint_ok))
                .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick() {
                        // The buy event is logged before the VIP page is opened.
                        Stat.stat(UserSchedulePlanDetailActivity.this, "createprogram_buysvippop_buy");
                        Dispatch.enterVipPage(UserSchedulePlanDetailActivity.this,
                                28, mUserScheduleId, 0, false, 1);
                    }
                })
                .builder();
        if (mOpenCommonVipScaleDialog == null)
            return;
        // The show event is logged here and the close event on dismiss, so every display is paired
        // with a close record.
        Stat.stat(this, "createprogram_buysvippop_show");
        mOpenCommonVipScaleDialog.setCancelable(false);
        mOpenCommonVipScaleDialog.setCanceledOnTouchOutside(false);
        mOpenCommonVipScaleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Stat.stat(UserSchedulePlanDetailActivity.this, "createprogram_buysvippop_close");
            }
        });
        mOpenCommonVipScaleDialog.show();
    }

    /**
     * 返回Activity
     */
    private void backActivity() {
        try {
            // Types 0 and 1 report RESULT_OK only when a schedule id exists. Type 3 checks the id
            // from its own create, so the caller learns whether something was created.
            if (mUserScheduleResetType == 0 || mUserScheduleResetType == 1) {//存在：mUserScheduleId  or  不存在(创建):mUserScheduleId
                if (mUserScheduleId > 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
            } else if (mUserScheduleResetType == 3) {
                if (mTempUserScheduleIdForReset3 > 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure still closes the screen.
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key presses run backActivity on key down, and the event is then still passed to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backActivity();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * “更多”点击处理逻辑
     */
    private void initIvMoreClick() {
        // The menu is shown only when the string array has exactly four entries.
        if (mLeaveOrDownloadPlanArray == null || mLeaveOrDownloadPlanArray.length != 4)
            return;
        new MyDialogUtil(this).ShowDialogPopRight(mLeaveOrDownloadPlanArray, new RightDialogListener() {
            @Override
            public void onItem(AdapterView<?> parent, View view, int index, long id) {
                // Download all and reset go through the login and VIP gate. Delete all and give up
                // act directly.
                switch (index) {
                    case 0://全部下载
                        Stat.stat(UserSchedulePlanDetailActivity.this, "myschedule_downloadall_click");
                        initPreAllPlanDownload();
                        break;
                    case 1://全部删除
                        Stat.stat(UserSchedulePlanDetailActivity.this, "myschedule_deleteall_click");
                        initRealAllPlanDelete();
                        break;
                    case 2://重新创建计划
                        Stat.stat(UserSchedulePlanDetailActivity.this, "myschedule_recreate_click");
                        dealCommonPlanType(4, 0);
                        break;
                    case 3://放弃计划
                        Stat.stat(UserSchedulePlanDetailActivity.this, "myschedule_leave_click");
                        giveUpPlan();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 重置计划
     */
    private void resetUserSchedule() {
        // Left is OK and opens the template picker; right cancels.
        YogaCommonDialog mYogaCommonDialog = new YogaCommonDialog.Builder(this)
                .setMessage(getResources().getString(R.string.cn_user_schedule_reset_dialog_text))
                .setRightText(getResources().getString(R.string.hint_cancel))
                .setLeftText(getResources().getString(R.string.ok))
                .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                    @Override
                    public void onClick() {
                        initResetUserSchedule();
                    }
                })
                .builder();
        if (mYogaCommonDialog == null)
            return;
        mYogaCommonDialog.setCancelable(false);
        mYogaCommonDialog.setCanceledOnTouchOutside(false);
        mYogaCommonDialog.show();
    }

    /**
     * 放弃计划
     */
    private void giveUpPlan() {
        // Left confirms and starts the cancel request; right closes the dialog.
        YogaCommonDialog mYogaCommonDialog = new YogaCommonDialog.Builder(this)
                .setMessage(getResources().getString(R.string.cn_user_schedule_plan_exit_text))
                .setRightText(getResources().getString(R.string.hint_cancel))
                .setLeftText(getResources().getString(R.string.ok))
                .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                    @Override
                    public void onClick() {
                        initCancelUserSchedule();
                    }
                })
                .builder();
        if (mYogaCommonDialog == null)
            return;
        mYogaCommonDialog.setCancelable(false);
        mYogaCommonDialog.setCanceledOnTouchOutside(false);
        mYogaCommonDialog.show();
    }

    /**
     * 进入模板选择页
     */
    private void initResetUserSchedule() {
        // The template page returns through request code 60, and RESULT_OK there makes this screen
        // close through backActivity.
        Dispatch.enterUserScheduleTemplate(this, 3, mUserScheduleId, 60, true);
    }

    /**
     * 放弃计划
     */
    private void initCancelUserSchedule() {
        // Nothing happens without a positive schedule id.
        if (mUserScheduleId > 0) {
            mCancelUserScheduleTask = new CancelUserScheduleTask(new ProjJSONNetTaskListener() {

                @Override
                public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String resultJsonStr, long contentLength) {
                    dealCancelUserScheduleSuccess(resultJsonStr);
                }

                @Override
                public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                    e.printStackTrace();
                    dealCancelUserScheduleFailed();
                }
            }, mUserScheduleId);
            if (mCancelUserScheduleTask != null) {
                // The loading dialog shown before queueing is hidden on both the success and
                // failure paths.
                showOrHideLoadingDialog(true);
                ProjTaskHandler.getInstance().addTask(mCancelUserScheduleTask);
            }
        }
    }

    /**
     * 处理放弃计划成功
     */
    private void dealCancelUserScheduleSuccess(String mResponse) {
        try {
            // A null Gson or an empty response returns without hiding the loading dialog.
            if (mGson == null || TextUtils.isEmpty(mResponse)) {
                return;
            }
            UserScheduleCancelBean mUserScheduleCancelBean = mGson.fromJson(mResponse, UserScheduleCancelBean.class);
            if (mUserScheduleCancelBean == null) {
                dealCancelUserScheduleFailed();
                return;
            }
            if (mUserScheduleCancelBean.status == 1) {//成功
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        // On success both schedule tables are cleared before leaving, so the next
                        // visit finds no cached schedule. If either DAO is null, the screen stays
                        // open.
                        if (Dao.getmUserScheduleDao() != null && Dao.getmUserScheduleDetailDao() != null) {
                            Dao.getmUserScheduleDao().deleteTable();
                            Dao.getmUserScheduleDetailDao().deleteTable();
                            backActivity();
                        }
                    }
                });

            } else {//异常
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        // A failed status shows error_desc, or nothing when that text is empty.
                        String mErrorDesc = mUserScheduleCancelBean.error_desc;
                        if (TextUtils.isEmpty(mErrorDesc))
                            return;
                        CommonUtil.showToast(Yoga.getInstance(), mErrorDesc);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            dealCancelUserScheduleFailed();
        }
    }

    /**
     * 处理放弃计划失败
     */
    private void dealCancelUserScheduleFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOrHideLoadingDialog(false);
                CommonUtil.showToast(Yoga.getInstance(), getString(R.string.err_net_toast));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request 10 reloads progress after playback, 64 applies a new background and 60
            // closes the screen after a new template is chosen.
            if (resultCode == RESULT_OK) {//课程播放、模版选择、修改背景
                if (requestCode == 10) {//课程播放
                    dealPlanCompleted();
                } else if (requestCode == 64) {//修改背景
                    // The image id defaults to 1. A null data intent throws here, and the outer
                    // catch absorbs it.
                    mUserScheduleImageId = data.getIntExtra("user_schedule_image_id", 1);
                    String mImageUrl = data.getStringExtra("image_url");
                    loadBackground(mImageUrl);
                } else if (requestCode == 60) {//模版选择
                    backActivity();
                }
            } else {
                // Result code 100 with a known row deletes that session's resource folder, removes
                // its download task and downloads the row again with its removed state updated.
                if (resultCode == 100 && mCurrentUserScheduleDetailData != null) {//删除资源后重新下载
                    try {
                        FileUtils.recursionDeleteFile(new File(SessionStateController.getResourcePath("" + mCurrentUserScheduleDetailData.mSessionId)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DownloadManager.getManager(this).removeTask(mCurrentUserScheduleDetailData.mPackageName);
                    doPlanDownload(false, mCurrentUserScheduleDetailData.mPosition, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理Plan完成
     */
    private void dealPlanCompleted() {
        // The player may have updated progress in the DAO, so the schedule is reread and the list,
        // progress and completion check are rebuilt from it.
        if (Dao.getmUserScheduleDao() != null) {
            UserScheduleData mTempUserScheduleData = Dao.getmUserScheduleDao().getUserScheduleData();
            if (mTempUserScheduleData != null) {
                mUserScheduleData = mTempUserScheduleData;
                initDBData();
                dealAgainStartOrSchedule();
            }
        }
        if (mCurrentUserScheduleDetailData != null) {
            // Clearing the row means a later result code 100 no longer targets the session that
            // was just played.
            mCurrentUserScheduleDetailData = null;
        }
    }

    /**
     * 再来一次 or 再次计划
     */
    private void dealAgainStartOrSchedule() {
        // Completion is measured against the first session's underway day_index. A missing
        // underway counts as 0, which only matches an empty list, and that case already returned.
        if (mUserScheduleData == null || mUserSchedulePlanDetailAdapter == null || mUserSchedulePlanDetailAdapter.getCount() <= 0)
            return;
        int mTempDayIndex = 0;
        UserScheduleData.UserScheduleDataResult mUserScheduleDataResult = mUserScheduleData.result;
        if (mUserScheduleDataResult != null) {
            ArrayList<UserScheduleData.UserScheduleSession> mUserScheduleSessionList = mUserScheduleDataResult.sessions;
            if (mUserScheduleSessionList != null && mUserScheduleSessionList.size() > 0) {
                UserScheduleData.UserScheduleSession mUserScheduleSession = mUserScheduleSessionList.get(0);
                if (mUserScheduleSession != null && mUserScheduleSession.id > 0) {
                    UserScheduleData.UserScheduleUnderWay mUserScheduleUnderWay = mUserScheduleSession.underway;
                    if (mUserScheduleUnderWay != null) {
                        mTempDayIndex = mUserScheduleUnderWay.day_index;
                    }
                }
            }
        }
        // The plan is complete when the row count equals day_index. For example, 21 rows with a
        // day_index of 21 open the dialog, while 20 do not.
        if (mUserSchedulePlanDetailAdapter.getCount() == mTempDayIndex) {//已完成 可以进行：再次计划、再来一次
            if (mCompletedCommonDialog == null) {
                mCompletedCommonDialog = new YogaCommonDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.cn_user_schedule_plan_completed_text))
                        .setRightText(getResources().getString(R.string.cn_user_schedule_again_start_text))
                        .setLeftText(getResources().getString(R.string.cn_user_schedule_again_schedule_text))
                        .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                            // The right button, "again start", uploads type 2 with false and then
                            // refetches details. The left button, "again schedule", uploads type 2
                            // with true and then opens the template picker.
                            @Override
                            public void onClick() {
                                initUploadCreateOrResetOperation("", "", 2, false);
                            }
                        })
                        .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                            @Override
                            public void onClick() {
                                initUploadCreateOrResetOperation("", "", 2, true);
                            }
                        })
                        .builder();
            }
            // The dialog is shown only if it is not already on screen, because initDBData and
            // dealPlanCompleted can both reach here.
            if (mCompletedCommonDialog != null && !mCompletedCommonDialog.isShowing()) {
                mCompletedCommonDialog.setCancelable(false);
                mCompletedCommonDialog.setCanceledOnTouchOutside(false);
                mCompletedCommonDialog.show();
            }
        }
    }

    /**
     * Public so outside callers can redraw the rows; an empty list is not notified.
     */
    public void updateAdapter() {
        if (mUserSchedulePlanDetailAdapter != null && mUserSchedulePlanDetailAdapter.getCount() > 0) {
            mUserSchedulePlanDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示设备空间不足Dialog
     */
    public void showDeviceNoSpaceDialog(int mFailExSessionSize) {
        try {
            // While a no-space notice is already showing, further calls are ignored.
            if (mDeviceNoSpaceDialog != null && mDeviceNoSpaceDialog.isShowing()) {
                return;
            }
            // The byte count is shown in whole mebibytes by integer division. For example,
            // 5,000,000 bytes show as 4, and anything under 1,048,576 shows as 0.
            String mDeviceNoSpaceStr = getResources().getString(R.string.cn_device_no_space_header_text) + mFailExSessionSize / 1024 / 1024 + getResources().getString(R.string.cn_device_no_space_footer_text);
            String mIKnowText = getString(R.string.cn_device_no_space_know_text);
            mDeviceNoSpaceDialog = new YogaCommonDialog.Builder(this)
                    .setMessage(mDeviceNoSpaceStr)
                    .setType(YogaCommonDialog.DialogType.SINGLE)
                    .setSignelText(mIKnowText)
                    .builder();
            mDeviceNoSpaceDialog.setCancelable(false);
            mDeviceNoSpaceDialog.setCanceledOnTouchOutside(false);
            mDeviceNoSpaceDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (mEtPlanTitle != null) {
                // The name field is made focusable on first touch. Returning false lets the
                // EditText's own touch handling continue, so the keyboard and cursor still work.
                mEtPlanTitle.setFocusable(true);
                mEtPlanTitle.setFocusableInTouchMode(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 剩余兑换次数不可见时，可显示购买svip
     */
    public boolean getIsCanShowVip() {
        // True while the redemption row is hidden, which is the state in which the purchase prompt
        // applies.
        return mLLRemainNum != null && mLLRemainNum.getVisibility() != View.VISIBLE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Each dialog is dismissed and its field cleared, so none of them outlives the
            // activity window.
            if (mYogaYuBiConvertDialog != null) {
                mYogaYuBiConvertDialog.dismiss();
                mYogaYuBiConvertDialog = null;
            }
            if (mYogaYuBiConvertEndDialog != null) {
                mYogaYuBiConvertEndDialog.dismiss();
                mYogaYuBiConvertEndDialog = null;
            }
            if (mDeviceNoSpaceDialog != null) {
                mDeviceNoSpaceDialog.dismiss();
                mDeviceNoSpaceDialog = null;
            }
            if (mCompletedCommonDialog != null) {
                mCompletedCommonDialog.dismiss();
                mCompletedCommonDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
