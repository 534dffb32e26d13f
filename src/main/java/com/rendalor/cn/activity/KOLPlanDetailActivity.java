/*
 * Shows one plan's detail screen: a stretchable cover header, like and collect counters, and two
 * pager tabs (description and day list), from which the user joins, continues, downloads, deletes
 * or leaves the plan and opens each session. Data comes from the local plan table first, and a
 * detail request then refreshes the fields, merges server progress when it is at least as new,
 * saves the row and redraws. When no stored row exists, a full catalogue request stores plans and
 * sessions and re-enters the same path. Most actions pass through dealCommonPlanType, which checks
 * login and member level before acting. Fields such as mYogaPlanData, mUploadType, mUploadStatus
 * and the cached list adapter are written by one step and read by later callbacks, so each field
 * must be assigned before the request whose handler reads it.
 */
package com.rendalor.cn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.adapter.KolPlanDetailAdapter;
import com.rendalor.cn.base.BaseScrollListViewFragment;
import com.rendalor.cn.base.BaseScrollWebViewFragment;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.onekeyshare.YogaShareDialog;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.download.DownloadManager;
import com.rendalor.cn.download.PlanDonwLoadUpdate;
import com.rendalor.cn.download.SessionStateController;
import com.rendalor.cn.fragment.KolPlanDetailDescFragment;
import com.rendalor.cn.fragment.KolPlanDetailListFragment;
import com.rendalor.cn.inter.RightDialogListener;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.session.data.SessionManageNew;
import com.rendalor.cn.model.bean.EquipmentBean;
import com.session.model.Session;
import com.rendalor.cn.model.bean.UserScheduleData;
import com.rendalor.cn.model.bean.UserScheduleDetailData;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.userschedule.YogaYuBiConvertDialog;
import com.rendalor.cn.module.userschedule.YogaYuBiConvertEndDialog;
import com.rendalor.cn.netrequest.CollectTask;
import com.rendalor.cn.netrequest.GetAllCategoryPracticeTask;
import com.rendalor.cn.netrequest.GetSessionKolDetailTask;
import com.rendalor.cn.netrequest.LikeTask;
import com.rendalor.cn.netrequest.UploadPlansSessionFinishTask;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.MyDialogUtil;
import com.rendalor.cn.utils.PageJump;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.rendalor.cn.widget.YogaScaleDialog;
import com.rendalor.cn.widget.YogaSweetAlertDialog;
import com.rendalor.cn.widget.scrollablelayout.ScrollableLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.FileUtils;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click, header-scroll and page-change listener, so every listener
 * registered in initListener, resetPlanDetailView and initSessionStatus routes back into onClick,
 * onScroll and onPageSelected here.
 */
public class KOLPlanDetailActivity extends BasicActivity implements
        View.OnClickListener, ScrollableLayout.OnScrollListener, ViewPager.OnPageChangeListener {
    public static final String TAG = "KOLPlanDetailActivity";
    private RelativeLayout mRLTopBar;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvShare;
    private ImageView mIvMore;
    private ScrollableLayout mSLKolPlanDetail;
    private PagerSlidingTabStrip mPstsKolPlanDetail;
    private ViewPager mVPKolPlanDetail;
    private SimpleDraweeView mSdvKolPlanDetailCover;
    private ImageView mIvPreview;
    private ImageView mIvXm;// 动画SVIP图片
    private TextView mTvPlanTitle;
    private TextView mTvPlanCount;
    private TextView mTvCalories;
    private TextView mTvPractiseCount;
    private LinearLayout mLLLike;
    private ImageView mIvLike;
    private TextView mTvLike;
    private LinearLayout mLLCollect;
    private ImageView mIvCollect;
    private TextView mTvCollect;
    private LinearLayout mLLReccomend;
    private TextView mTvPlanProgress;
    private TextView mTvProgressCurrent;
    private TextView mTvProgressCount;
    private TextView mTvContinuePlan;
    private TextView mTvJoinPlan;
    private LinearLayout mLLRemainNum;
    private TextView mTvRemainNum;
    /**
     * Plan id read from the intent extra "id" in initIntent, left at 0 when the extra is absent.
     * It is the key for the local plan lookup, the detail request, the like and collect requests,
     * the practice reports and the VIP page jumps, so it must be set before initSQLANDViewData
     * runs.
     */
    private int mProgramId;// 接收
    private MemberManager mMemberManager;
    /**
     * Request code for the login screen. A RESULT_OK reply re-runs the plan detail request, whose
     * response rewrites the like and collect state, the permission block and the progress fields.
     */
    public static final int TAG_LOGIN = 1;// 跳转登录
    /**
     * Request code for the player. It is used with startActivityForResult for meditation sessions
     * and is also passed to Dispatch.enterOnLineMedia for video sessions. A RESULT_OK reply with
     * this code runs dealPlanCompleted.
     */
    public static final int TAG_PALN_PLAY = 10;// 跳播放

    /**
     * Equipment rows rebuilt by resetPlanDetailView from the four comma-joined strings stored on
     * the plan. The same list object is handed to the recommendation dialog on each click, so
     * clearing and refilling it changes what that dialog shows.
     */
    private ArrayList<EquipmentBean> mEquipmentList = new ArrayList<>();
    /**
     * Starts as an empty object so the many null checks pass before any data arrives. It is
     * replaced by the stored row in initSQLANDViewData and dealPlanCompleted, and filled in place
     * by parseKolPlanDetailData, whose changes are then saved back to the plan table.
     */
    private YogaPlanData mYogaPlanData = new YogaPlanData();
    /**
     * Day item most recently sent to playback. The result-code-100 branch of onActivityResult uses
     * it to delete and re-download that session's files, and dealPlanCompleted clears it once
     * playback returns with RESULT_OK.
     */
    private YogaPlanDetailData mCurrentKolPlanDetailData;
    private KolPlanDetailPagerAdapter mKolPlanDetailPagerAdapter;
    /**
     * Cover height in pixels, computed once by initSdvCover. While it is 0 the header counts as
     * unsized and resetBarAnimation changes nothing. onScroll compares the live cover height
     * against it to tell a resting header from a stretched one.
     */
    private int mSdvKolPlanDetailCoverHeight = 0;
    /**
     * Two-slot buffer reused by getLocationInWindow on every scroll frame, so no array is
     * allocated per frame. Slot 1 receives the cover's vertical position in the window.
     */
    private int[] mStrechIntArray = new int[2];
    private Handler mHandler = new Handler();
    /**
     * Action type of the last uploadUserAction call. The success and failure handlers switch on
     * this field, not on the method argument, so callers set it before queuing the request. The
     * shown callers use 15 when joining, 4 after a successful share and 42 when continuing after
     * completion.
     */
    private int mUploadType = 0;
    /**
     * Status of the last finish-or-give-up upload. Only the value 3 is acted on: it shows the
     * loading dialog, and on success it resets the stored plan to status 4.
     */
    private int mUploadStatus = 0;
    /**
     * Cached adapter of the day-list fragment. It is refreshed by getmKolPlanDetailAdapter before
     * each use, and the old value is kept when the pager check fails.
     */
    private KolPlanDetailAdapter mKolPlanDetailAdapter;
    /**
     * True when playback starts from a tapped list row and false when it starts from the continue
     * button. The flag is forwarded to the player, and for meditation sessions it decides the
     * islastPlay extra.
     */
    private boolean mIsFromOnItemClick = false;
    private String[] mKolChineseArray;// 中文
    private String[] mKolEnglishArray;// 英文
    /**
     * Menu labels used when the plan does not offer a language switch. initIvMoreClick only
     * handles label arrays of four or three entries, so the resource arrays must keep one of those
     * lengths.
     */
    private String[] mKolDefaultArray;
    /**
     * Toggled from the more menu. It decides whether English or Chinese streams are played and
     * which meditation name is sent, and the list fragment can read it through getmIsKolEnglish.
     */
    private boolean mIsKolEnglish = false;// 查看英文和中文
    /**
     * Tells the retry handler which request to repeat. It is true while the full catalogue request
     * is in use and false once the single plan detail request has been used.
     */
    private boolean mIsRequestAllPlanFlag = false;// 是否请求过全部接口

    private GetAllCategoryPracticeTask mGetAllCategoryPracticeTask;
    private UploadUserActionTask mUploadUserActionTask;
    private UploadPlansSessionFinishTask mUploadPlansSessionFinishTask;
    private YogaYuBiConvertDialog mYogaYuBiConvertDialog;
    private YogaYuBiConvertEndDialog mYogaYuBiConvertEndDialog;// 提示到期弹窗

    private YogaLoadingView mYogaLoadingView;
    private YogaSweetAlertDialog mYogaSweetAlertDialog;
    private YogaCommonDialog mDeviceNoSpaceDialog;// 设备无空间弹窗
    private YogaShareDialog mYogaShareDialog;// 分享弹窗

    /**
     * Reminder time written both when a plan starts and when it is left, so a stored plan always
     * carries a reminder time even with reminders turned off.
     */
    private static final String DEAFULTNOTIFYTIME = "20:30";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_kol_plan_detail_layout);
        initView();
        initData();
        initListener();
    }

    /**
     * Finds every view and turns on the translucent status bar so the cover image can draw behind
     * it. The top bar colours are then driven by resetBarAnimation.
     */
    private void initView() {
        Stat.stat(this, "176");
        //设置透明状态栏
        Window mWindow = getWindow();
        if (mWindow != null) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mRLTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvMore = (ImageView) findViewById(R.id.iv_more);
        mSLKolPlanDetail = (ScrollableLayout) findViewById(R.id.sl_kol_plan_detail);
        mPstsKolPlanDetail = (PagerSlidingTabStrip) findViewById(R.id.psts_kol_plan_detail);
        mVPKolPlanDetail = (ViewPager) findViewById(R.id.vp_kol_plan_detail);
        mSdvKolPlanDetailCover = (SimpleDraweeView) findViewById(R.id.sdv_kol_plan_detail_cover);
        mIvPreview = (ImageView) findViewById(R.id.iv_preview);
        mIvXm = (ImageView) findViewById(R.id.iv_xm);
        mTvPlanTitle = (TextView) findViewById(R.id.tv_plan_title);
        mTvPlanCount = (TextView) findViewById(R.id.tv_plan_count);
        mTvCalories = (TextView) findViewById(R.id.tv_calories);
        mTvPractiseCount = (TextView) findViewById(R.id.tv_practise_count);
        mLLLike = (LinearLayout) findViewById(R.id.ll_like);
        mIvLike = (ImageView) findViewById(R.id.iv_like);
        mTvLike = (TextView) findViewById(R.id.tv_like);
        mLLCollect = (LinearLayout) findViewById(R.id.ll_collect);
        mIvCollect = (ImageView) findViewById(R.id.iv_collect);
        mTvCollect = (TextView) findViewById(R.id.tv_collect);
        mLLReccomend = (LinearLayout) findViewById(R.id.ll_recommend);
        mTvPlanProgress = (TextView) findViewById(R.id.tv_plan_progress);
        mTvProgressCurrent = (TextView) findViewById(R.id.tv_progress_current);
        mTvProgressCount = (TextView) findViewById(R.id.tv_progress_count);
        mTvContinuePlan = (TextView) findViewById(R.id.tv_continue_plan);
        mTvJoinPlan = (TextView) findViewById(R.id.tv_join_plan);
        mLLRemainNum = (LinearLayout) findViewById(R.id.ll_remain_num);
        mTvRemainNum = (TextView) findViewById(R.id.tv_remain_num);
        // The remaining-days row starts hidden. Only initKolPlanDetailConvert shows it, for
        // members below the plan's lower level who still have trial days, and dealCommonPlanType
        // reads its visibility to decide access.
        mLLRemainNum.setVisibility(View.GONE);
    }

    /**
     * Loads the three menu label arrays, then builds the loading view, sizes the cover and creates
     * the pager before reading the intent. That order matters because initSQLANDViewData may call
     * showLoading at once and may ask the pager adapter to refresh its fragments.
     */
    private void initData() {
        mMemberManager = MemberManager.getInstance();
        mKolChineseArray = getResources().getStringArray(
                R.array.cn_kol_chinese_array);
        mKolEnglishArray = getResources().getStringArray(
                R.array.cn_kol_english_array);
        mKolDefaultArray = getResources().getStringArray(
                R.array.cn_kol_default_array);
        initOterPageManager();
        initSdvCover();
        initViewPager();
        initIntent();
        initSQLANDViewData();
    }

    /**
     * The share, more, join and continue listeners are not attached here. They are attached later
     * in resetPlanDetailView and initSessionStatus, once plan data exists, so those buttons do
     * nothing before then.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvPreview.setOnClickListener(this);
        mLLLike.setOnClickListener(this);
        mLLCollect.setOnClickListener(this);
        mLLReccomend.setOnClickListener(this);
        mSLKolPlanDetail.setOnScrollListener(this);
        mPstsKolPlanDetail.setOnPageChangeListener(this);
    }

    private void initOterPageManager() {
        // The loading view is subclassed so that its retry action repeats whichever request last
        // set mIsRequestAllPlanFlag. The override reports true even when the base retry declines,
        // and in that case no request is repeated.
        mYogaLoadingView = new YogaLoadingView(this, R.id.rl_plan_detail) {
            @Override
            public boolean onNetErrorRetry() {
                if (super.onNetErrorRetry()) {
                    if (mYogaLoadingView != null) {
                        mYogaLoadingView.showLoading();
                        // The flag false means the stored row exists and only the plan detail
                        // needs re-fetching; true means the catalogue request is still needed to
                        // create the row.
                        if (!mIsRequestAllPlanFlag) {
                            getKolProgramDetail();
                        } else {
                            loadAllSessionAndPlanDataFromNet();// 重新请求接口
                        }
                    }
                }
                return true;
            }
        };
    }

    private void initSdvCover() {
        // The height is computed only on the first call and reused afterwards. Example: a 1080 px
        // wide phone gives 1080 × 633 / 1125 = 607.68, truncated to 607 px. When the isSw600
        // resource is true, a 1536 px wide screen gives 1536 × 520 / 1536 = 520 px.
        if (mSdvKolPlanDetailCoverHeight == 0) {
            int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
            mSdvKolPlanDetailCoverHeight = (int) (mScreenWidth * 633f / 1125f);
            if (getResources().getBoolean(R.bool.isSw600)) {
                mSdvKolPlanDetailCoverHeight = (int) (mScreenWidth * 520f / 1536f);
            }
        }
        FrameLayout.LayoutParams mFLLayoutPramas = (FrameLayout.LayoutParams) mSdvKolPlanDetailCover
                .getLayoutParams();
        // The layout params are changed only when present; without them the cover keeps its layout
        // size while the stretch settings below still use the computed height.
        if (mFLLayoutPramas != null) {
            mFLLayoutPramas.height = mSdvKolPlanDetailCoverHeight;
            mSdvKolPlanDetailCover.setLayoutParams(mFLLayoutPramas);
        }
        // The stretch limit is the cover height plus 88 dp, so the header can be pulled that far
        // past its resting size. onScroll relies on the resting size equalling
        // mSdvKolPlanDetailCoverHeight.
        mSLKolPlanDetail.setStrechLayout(mSdvKolPlanDetailCover,
                mSdvKolPlanDetailCoverHeight
                        + CommonUtil.dip2px(this, 88), true);
    }

    /**
     * Builds exactly two pages. Index 0 holds only the description web fragment and index 1 only
     * the list fragment, which matches how getItem, onPageSelected and updateScrollView pick a
     * fragment field by index.
     */
    private void initViewPager() {
        ArrayList<FragmentNode> mFragmentList = new ArrayList<>();
        FragmentNode mKolPlanDetailDescNode = new FragmentNode();
        mKolPlanDetailDescNode.mBaseScrollWebViewFragment = new KolPlanDetailDescFragment();
        mKolPlanDetailDescNode.mBaseScrollListViewFragment = null;
        mKolPlanDetailDescNode.mFragmentTitle = getResources().getString(
                R.string.cn_kol_plan_detail_desc_text);
        mFragmentList.add(mKolPlanDetailDescNode);
        FragmentNode mKolPlanDetailListNode = new FragmentNode();
        mKolPlanDetailListNode.mBaseScrollWebViewFragment = null;
        mKolPlanDetailListNode.mBaseScrollListViewFragment = new KolPlanDetailListFragment();
        mKolPlanDetailListNode.mFragmentTitle = getResources().getString(
                R.string.cn_kol_plan_detail_list_text);
        mFragmentList.add(mKolPlanDetailListNode);
        mKolPlanDetailPagerAdapter = new KolPlanDetailPagerAdapter(
                getSupportFragmentManager(), mFragmentList);
        mVPKolPlanDetail.setAdapter(mKolPlanDetailPagerAdapter);
        mVPKolPlanDetail.setCurrentItem(0);
        // A limit of 2 keeps both pages alive while switching tabs, so the list fragment and its
        // adapter stay reachable through getmKolPlanDetailAdapter from either tab.
        mVPKolPlanDetail.setOffscreenPageLimit(2);
        mPstsKolPlanDetail.setViewPager(mVPKolPlanDetail);
        // Points the scrollable layout at page 0's scroll container right away, because no
        // page-selected event fires for the initial page.
        updateScrollView();
    }

    private void initIntent() {
        Intent mGetIntent = getIntent();
        if (null != mGetIntent) {
            // Missing extras leave the id at 0, and the plan lookup and requests then run with
            // that 0.
            mProgramId = mGetIntent.getIntExtra("id", 0);
        }
        Stat.stat(this, "kolprogram_click");
    }

    /**
     * Chooses the loading path. With a stored row it draws cached data and then refreshes it
     * through the detail request. Without one it fetches the whole catalogue and shows the loading
     * view; that request's handler calls this method again once the row has been stored.
     */
    private void initSQLANDViewData() {
        YogaPlanData mTempYogaPlanData = Dao.getYogaPlanDao().getById(
                mProgramId);
        if (mTempYogaPlanData != null) {
            // Records which request is now in flight so that a failure's retry repeats the same
            // one.
            mIsRequestAllPlanFlag = false;
            mYogaPlanData = mTempYogaPlanData;
            initDBdata();
            getKolProgramDetail();
        } else {
            mIsRequestAllPlanFlag = true;
            // 请求接口并设置本地
            loadAllSessionAndPlanDataFromNet();
            mYogaLoadingView.showLoading();
        }
    }

    /**
     * Draws the cached header and progress only when stored day items exist for the plan.
     * Otherwise it keeps the loading view up while the detail request, started right after this
     * method, fills the list.
     */
    private void initDBdata() {
        if (Dao.getYogaPlanDetailDao() != null) {
            ArrayList<YogaPlanDetailData> mKolPlanDetailList = Dao
                    .getYogaPlanDetailDao().getAllPlanListByPid(
                            mYogaPlanData.getProgramId());
            if (mKolPlanDetailList != null && mKolPlanDetailList.size() > 0) {
                resetPlanDetailView();
                initSessionStatus();
            } else {
                mYogaLoadingView.showLoading();
            }
        }
    }

    /**
     * Redraws the header, counters and info block from mYogaPlanData and then refreshes the
     * description tab. It can be called repeatedly because it clears and rebuilds the equipment
     * list and sets every visibility it touches.
     */
    private void resetPlanDetailView() {
        if (mYogaPlanData != null) {
            mTvTitle.setText(mYogaPlanData.getTitle());
            // Sharing becomes possible only here, once plan data has been drawn.
            mIvShare.setOnClickListener(this);
            mSdvKolPlanDetailCover.setController(FrescoUtil.getInstance()
                    .getDeafultDraweeController(mSdvKolPlanDetailCover,
                            mYogaPlanData.getmLogoDetail()));
            if (!TextUtils.isEmpty(mYogaPlanData.getmShortVideo())) {
                mIvPreview.setVisibility(View.VISIBLE);
            } else {
                mIvPreview.setVisibility(View.INVISIBLE);
            }
            mTvPlanTitle.setText(mYogaPlanData.getTitle());
            mTvPlanCount.setText(mYogaPlanData.getmSessionCount()
                    + getString(R.string.partner_chart_txt3));
            mTvCalories.setText(mYogaPlanData.getmCalorie()
                    + getString(R.string.cn_session_detail_calorie));
            mTvPractiseCount.setText(mYogaPlanData.getDownloads()
                    + getString(R.string.exercise_persons_item));
            // Content type 2 hides the calorie text; type 1 and every other value show it.
            if (mYogaPlanData.getmContentType() == 1) {
                mTvCalories.setVisibility(View.VISIBLE);
            } else if (mYogaPlanData.getmContentType() == 2) {
                mTvCalories.setVisibility(View.GONE);
            } else {
                mTvCalories.setVisibility(View.VISIBLE);
            }
            // The like counter shows the plan's fans count and the collect counter its collects
            // count.
            resetLikeAndCollect(mYogaPlanData.getIsLike(),
                    mYogaPlanData.getIsCollect(), mYogaPlanData.getFans(),
                    mYogaPlanData.getCollects());
            // The four equipment fields are parallel comma-joined strings written by
            // parseKolPlanDetailData. The list is rebuilt only when all four split to the same
            // length. Example: titles "A,B", images "x,y", urls "u,v" and types "1,2" give two
            // beans. A comma inside one title yields three titles against two of everything else,
            // which leaves the list empty while the row stays visible.
            if (!TextUtils.isEmpty(mYogaPlanData.getmEquipmentType())
                    && mYogaPlanData.getmEquipmentType().length() > 0) {
                mEquipmentList.clear();
                mLLReccomend.setVisibility(View.VISIBLE);
                String[] mArrShowTitle = mYogaPlanData.getShowTitle()
                        .split(",");
                String[] mArrImages = mYogaPlanData.getImages().split(",");
                String[] mArrUrl = mYogaPlanData.getUrl().split(",");
                String[] mArrEquipmentType = mYogaPlanData.getmEquipmentType()
                        .split(",");
                if (mArrShowTitle.length == mArrImages.length
                        && mArrImages.length == mArrUrl.length
                        && mArrUrl.length == mArrEquipmentType.length) {
                    for (int i = 0; i < mArrEquipmentType.length; i++) {
                        EquipmentBean mEquipmentBean = new EquipmentBean();
                        mEquipmentBean.setShowTitle(mArrShowTitle[i]);
                        mEquipmentBean.setImages(mArrImages[i]);
                        mEquipmentBean.setUrl(mArrUrl[i]);
                        mEquipmentBean
                                .setType(Integer.parseInt(mArrEquipmentType[i]));
                        mEquipmentList.add(mEquipmentBean);
                    }
                }
            } else {
                mLLReccomend.setVisibility(View.GONE);
            }
            // Button colours and the badge depend on member level and tags, so they are refreshed
            // together with the rest of the header.
            initDisPlayMode();

            // The description fragment is refreshed only once the adapter reports two tags; before
            // that the call is skipped.
            if (mKolPlanDetailPagerAdapter != null
                    && mKolPlanDetailPagerAdapter.getmTagList() != null
                    && mKolPlanDetailPagerAdapter.getmTagList().size() == 2) {
                mKolPlanDetailPagerAdapter
                        .updateFragment(0);
            }
        }
    }

    /**
     * Colours the join and continue buttons by the plan's member level: levels 0, 1 and any
     * unlisted value use the normal colour, 2 and 3 the VIP colour, and 4 and 5 the super VIP
     * colour.
     */
    private void initDisPlayMode() {
        if (mYogaPlanData != null && mMemberManager != null) {
            int mMemberLevel = mYogaPlanData.getmMemberLevel();
            int mMemberLevelLow = mYogaPlanData.getmMemberLevelLow();
            int mUserType = mMemberManager.getUserType();
            String mPlanTags = mYogaPlanData.getTags();
            switch (mMemberLevel) {
                case 0:// 所有用户可见
                case 1:
                    mTvContinuePlan
                            .setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                    mTvJoinPlan
                            .setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                    break;
                case 2:
                case 3:
                    mTvContinuePlan
                            .setBackgroundColor(getResources().getColor(R.color.cn_yoga_common_vip_normal_color));
                    mTvJoinPlan
                            .setBackgroundColor(getResources().getColor(R.color.cn_yoga_common_vip_normal_color));
                    break;
                case 4:
                case 5:
                    mTvContinuePlan
                            .setBackgroundColor(getResources().getColor(R.color.cn_yoga_super_vip_normal_color));
                    mTvJoinPlan
                            .setBackgroundColor(getResources().getColor(R.color.cn_yoga_super_vip_normal_color));
                    break;
                default:
                    mTvContinuePlan
                            .setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                    mTvJoinPlan
                            .setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                    break;
            }
            // The badge appears only for plans whose tags contain "3". It is shown to logged-out
            // users and to users whose type is at least the plan's lower level but below its
            // level. Example: with level 4 and lower level 2, user type 3 sees it, while user
            // types 1 and 4 do not.
            if (!CommonUtil.isEmpty(mPlanTags)
                    && mPlanTags.contains("3")) {
                if (!mMemberManager.isLogin()) {
                    mIvXm.setVisibility(View.VISIBLE);
                } else if (mUserType >= mMemberLevelLow
                        && mUserType < mMemberLevel) {
                    mIvXm.setVisibility(View.VISIBLE);
                } else {
                    mIvXm.setVisibility(View.GONE);
                }
            } else {
                mIvXm.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decides whether the remaining-days row and a conversion dialog appear. Levels 0, 1 and
     * unlisted values stop after the reset. For levels 2 to 5, a user whose type reaches the lower
     * level gets nothing more, and the tagged and untagged branches end the same way. A user below
     * the lower level sees the row and the conversion dialog while remain_num is positive, or the
     * expired dialog when it is 0 or less.
     */
    private void initKolPlanDetailConvert() {
        if (mYogaPlanData != null && mMemberManager != null
                && mLLRemainNum != null && mTvRemainNum != null) {
            // 重置
            mLLRemainNum.setVisibility(View.GONE);
            // Resetting first means a later call, for example after login, hides the row again
            // when the user no longer qualifies for it.
            mTvRemainNum.setText("");
            int mMemberLevel = mYogaPlanData.getmMemberLevel();
            int mMemberLevelLow = mYogaPlanData.getmMemberLevelLow();
            int mUserType = mMemberManager.getUserType();
            String mPlanTags = mYogaPlanData.getTags();
            switch (mMemberLevel) {
                case 0:
                case 1:
                    break;
                case 2:
                case 3:
                    if (!CommonUtil.isEmpty(mPlanTags)
                            && mPlanTags.contains("3")) {
                        if (mUserType >= mMemberLevelLow
                                && mUserType < mMemberLevel) {
                            break;
                        } else if (mUserType >= mMemberLevelLow) {
                            break;
                        } else {
                            // Example: remain_num 5 shows "5" followed by the day string and may
                            // open the conversion dialog; remain_num 0 hides the row and opens the
                            // expired dialog instead.
                            int remainNum = mYogaPlanData.getRemain_num();
                            if (remainNum > 0) {
                                mLLRemainNum.setVisibility(View.VISIBLE);
                                mTvRemainNum.setText(remainNum
                                        + getString(R.string.signin_day));
                                initKolPLanDetailConvertDialog();
                            } else {//过期了
                                mLLRemainNum.setVisibility(View.GONE);
                                initKolPlanDetailConvertEndDialog();
                            }
                        }
                    } else if (mUserType >= mMemberLevelLow) {
                        break;
                    } else {
                        int remainNum = mYogaPlanData.getRemain_num();
                        if (remainNum > 0) {
                            mLLRemainNum.setVisibility(View.VISIBLE);
                            mTvRemainNum.setText(remainNum
                                    + getString(R.string.signin_day));
                            initKolPLanDetailConvertDialog();
                        } else {//过期了
                            mLLRemainNum.setVisibility(View.GONE);
                            initKolPlanDetailConvertEndDialog();
                        }
                    }
                    break;
                case 4:
                case 5:
                    if (!CommonUtil.isEmpty(mPlanTags)
                            && mPlanTags.contains("3")) {
                        if (mUserType >= mMemberLevelLow
                                && mUserType < mMemberLevel) {
                            break;
                        } else if (mUserType >= mMemberLevelLow) {
                            break;
                        } else {
                            int remainNum = mYogaPlanData.getRemain_num();
                            if (remainNum > 0) {
                                mLLRemainNum.setVisibility(View.VISIBLE);
                                mTvRemainNum.setText(remainNum
                                        + getString(R.string.signin_day));
                                initKolPLanDetailConvertDialog();
                            } else {//过期了
                                mLLRemainNum.setVisibility(View.GONE);
                                initKolPlanDetailConvertEndDialog();
                            }
                        }
                    } else if (mUserType >= mMemberLevelLow) {
                        break;
                    } else {
                        int remainNum = mYogaPlanData.getRemain_num();
                        if (remainNum > 0) {
                            mLLRemainNum.setVisibility(View.VISIBLE);
                            mTvRemainNum.setText(remainNum
                                    + getString(R.string.signin_day));
                            initKolPLanDetailConvertDialog();
                        } else {//过期了
                            mLLRemainNum.setVisibility(View.GONE);
                            initKolPlanDetailConvertEndDialog();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initKolPLanDetailConvertDialog() {
        // Shows the conversion dialog at most once per end_time and program pair: ProjectManager
        // is asked whether it is still due, and the pair is recorded after showing. Neither dialog
        // may already exist in this activity, and end_time must be non-empty.
        if (mYogaPlanData != null) {
            String specification = mYogaPlanData.getSpecification();
            String duration_text = mYogaPlanData.getDuration_text();
            String end_time = mYogaPlanData.getEnd_time();
            if (mYogaYuBiConvertDialog == null
                    && mYogaYuBiConvertEndDialog == null
                    && !TextUtils.isEmpty(end_time)
                    && ProjectManager.getInstance()
                    .getIsShowKolPlanDetailConvertDialog(end_time,
                            mYogaPlanData.getProgramId())) {
                mYogaYuBiConvertDialog = new YogaYuBiConvertDialog(this);
                mYogaYuBiConvertDialog.setCancelable(true);
                mYogaYuBiConvertDialog.setCanceledOnTouchOutside(true);
                mYogaYuBiConvertDialog
                        .setOnKownClickListener(new YogaYuBiConvertDialog.OnKownClickListener() {
                            // Pressing the dialog's button triggers no extra action here.
                            @Override
                            public void onKown() {
                            }
                        });
                mYogaYuBiConvertDialog.setConvertDescAndDuration(specification,
                        duration_text);
                // The showing is recorded only when the dialog is actually shown, so a finishing
                // activity does not use up the single showing.
                if (!isFinishing()) {
                    mYogaYuBiConvertDialog.show();
                    ProjectManager
                            .getInstance()
                            .setIsShowKolPlanDetailConvertDialog(end_time,
                                    mYogaPlanData.getProgramId());
                }
            }
        }
    }

    //单次弹窗
    private void initKolPlanDetailConvertEndDialog() {
        // No stored record limits this dialog, so it can reappear in each new instance of the
        // activity. Within one instance both dialogs share the same null checks, so only the first
        // of the two to be built ever appears until onDestroy clears the fields.
        if (mYogaPlanData != null && mMemberManager != null) {
            String end_time = mYogaPlanData.getEnd_time();
            // The user type is captured when the dialog is built, so the VIP page receives the
            // type current at that moment, not at the time of the click.
            final int mUserType = mMemberManager.getUserType();
            if (mYogaYuBiConvertEndDialog == null
                    && mYogaYuBiConvertDialog == null
                    && !TextUtils.isEmpty(end_time)) {
                mYogaYuBiConvertEndDialog = new YogaYuBiConvertEndDialog(this);
                mYogaYuBiConvertEndDialog.setCancelable(true);
                mYogaYuBiConvertEndDialog.setCanceledOnTouchOutside(true);
                mYogaYuBiConvertEndDialog
                        .setOnOpenSvipClickListener(new YogaYuBiConvertEndDialog.OnOpenSvipClickListener() {
                            @Override
                            public void onOpenSvip() {
                                // Opens the VIP page with the fixed value 16, the plan id and the
                                // captured user type.
                                PageJump.jumpToVip(
                                        KOLPlanDetailActivity.this,
                                        16,
                                        mProgramId, mUserType);
                            }
                        });
                if (!isFinishing()) {
                    mYogaYuBiConvertEndDialog.show();
                }
            }
        }
    }

    private void resetLikeAndCollect(int isLike, int isCollect, int likeCount,
                                     int collectCount) {
        // Only the values 1 and 0 change the selection state; any other value leaves the current
        // state untouched. The counts are always written.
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
        mTvLike.setText("" + likeCount);
        mTvCollect.setText("" + collectCount);
    }

    /**
     * Queues the single plan detail request for mProgramId. Both callbacks clear
     * mIsRequestAllPlanFlag so that a later retry repeats this request, and a failure falls back
     * to whatever stored data exists.
     */
    private void getKolProgramDetail() {
        GetSessionKolDetailTask mGetSessionKolDetailTask = new GetSessionKolDetailTask(
                new ProjJSONNetTaskListener() {
                    public void onConnectionRecieveData(ProjProtocolTask arg0,
                                                        String response, long arg2) {
                        mIsRequestAllPlanFlag = false;
                        parseKolPlanDetailData(response);
                    }

                    public void onConnectionError(ProjProtocolTask arg0,
                                                  Exception arg1) {
                        arg1.printStackTrace();
                        mIsRequestAllPlanFlag = false;
                        dealErrorNetWork();
                    }
                }, mProgramId + "");
        ProjTaskHandler.getInstance().addTask(mGetSessionKolDetailTask);
    }

    /**
     * Parses the detail response into mYogaPlanData, merges server progress, saves the row, parses
     * the day list through YogaPlanDetailData and redraws on the main thread. Any exception ends
     * in dealErrorNetWork. That includes a missing equipmentList key, because getJSONArray throws
     * where the other reads use opt and return defaults.
     */
    private void parseKolPlanDetailData(String response) {
        try {
            if (mYogaPlanData != null) {
                JSONObject mResponseJSONObject = new JSONObject(response);
                if (null != mResponseJSONObject) {
                    JSONObject mJSONObject = mResponseJSONObject
                            .optJSONObject("result");
                    if (null != mJSONObject) {
                        // This local id from the response hides the field of the same name, and it
                        // is the value the day-list parser below receives.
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
                        int downloads = mJSONObject.optInt("downloads");
                        mYogaPlanData.setDownloads(downloads);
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
                        String mShareResultUrl = mJSONObject
                                .optString("share_result_url");
                        mYogaPlanData.setmShareResultUrl(mShareResultUrl);
                        int mContentType = mJSONObject.optInt("content_type");
                        mYogaPlanData.setmContentType(mContentType);
                        String mDescSource = mJSONObject.optString("desc_source");
                        mYogaPlanData.setmDescSource(mDescSource);

                        // Builds the comma-joined equipment strings that resetPlanDetailView
                        // splits later. Example: two items with types 1 and 3 build "1,3," and the
                        // trailing comma is removed, giving "1,3". An empty array leaves all four
                        // strings empty, which hides the recommend row.
                        StringBuilder mSbShowTitle = new StringBuilder();
                        StringBuilder mSbImages = new StringBuilder();
                        StringBuilder mSbUrl = new StringBuilder();
                        StringBuilder mSbEquipmentType = new StringBuilder();
                        String mStrShowTitle = "";
                        String mStrImgaes = "";
                        String mStrUrl = "";
                        String mStrEquipmentType = "";
                        JSONArray mEquipmentJSONArray = mJSONObject
                                .getJSONArray("equipmentList");
                        if (mEquipmentJSONArray != null
                                && mEquipmentJSONArray.length() > 0) {
                            for (int i = 0; i < mEquipmentJSONArray.length(); i++) {
                                JSONObject mEquimentJSONObject = (JSONObject) mEquipmentJSONArray
                                        .opt(i);
                                EquipmentBean mEquipmentBean = new EquipmentBean();
                                mEquipmentBean
                                        .setShowTitle(mEquimentJSONObject
                                                .optString("showTitle"));
                                mEquipmentBean.setStatus(mEquimentJSONObject
                                        .optInt("status"));
                                mEquipmentBean.setObjId(mEquimentJSONObject
                                        .optString("objId"));
                                mEquipmentBean.setImages(mEquimentJSONObject
                                        .optString("images"));
                                mEquipmentBean.setType(mEquimentJSONObject
                                        .optInt("type"));
                                mEquipmentBean.setUrl(mEquimentJSONObject
                                        .optString("url"));
                                mSbShowTitle
                                        .append(mEquipmentBean.getShowTitle()
                                                + ",");
                                mSbImages.append(mEquipmentBean.getImages()
                                        + ",");
                                mSbUrl.append(mEquipmentBean.getUrl() + ",");
                                mSbEquipmentType.append(mEquipmentBean
                                        .getType() + ",");
                            }
                            if (mSbShowTitle.length() > 0) {
                                mSbShowTitle = mSbShowTitle.deleteCharAt(mSbShowTitle
                                        .length() - 1);
                            }
                            mStrShowTitle = mSbShowTitle.toString();
                            if (mSbImages.length() > 0) {
                                mSbImages = mSbImages.deleteCharAt(mSbImages
                                        .length() - 1);
                            }
                            mStrImgaes = mSbImages.toString();
                            if (mSbUrl.length() > 0) {
                                mSbUrl = mSbUrl.deleteCharAt(mSbUrl.length() - 1);
                            }
                            mStrUrl = mSbUrl.toString();
                            if (mSbEquipmentType.length() > 0) {
                                mSbEquipmentType = mSbEquipmentType
                                        .deleteCharAt(mSbEquipmentType.length() - 1);
                            }
                            mStrEquipmentType = mSbEquipmentType.toString();
                        }
                        mYogaPlanData.setShowTitle(mStrShowTitle);
                        mYogaPlanData.setImages(mStrImgaes);
                        mYogaPlanData.setUrl(mStrUrl);
                        mYogaPlanData.setmEquipmentType(mStrEquipmentType);
                        // These fields are overwritten only when their keys are present, so values
                        // already held survive a response that omits them.
                        if (mJSONObject.has("series_type")) {
                            int mSeriesType = mJSONObject
                                    .optInt("series_type");
                            mYogaPlanData.setmSeriesType(mSeriesType);
                        }
                        if (mJSONObject.has("language_switch")) {
                            int mLanguageSwitch = mJSONObject
                                    .optInt("language_switch");
                            mYogaPlanData.setmLanguageSwitch(mLanguageSwitch);
                        }
                        if (mJSONObject.has("member_level")) {
                            int mMemberLevel = mJSONObject
                                    .optInt("member_level");
                            mYogaPlanData.setmMemberLevel(mMemberLevel);
                        }
                        if (mJSONObject.has("member_level_low")) {
                            int mMemberLevelLow = mJSONObject
                                    .optInt("member_level_low");
                            mYogaPlanData.setmMemberLevelLow(mMemberLevelLow);
                        }
                        if (mJSONObject.has("rich_content")) {
                            String mRichContent = mJSONObject
                                    .optString("rich_content");
                            mYogaPlanData.setmRichContent(mRichContent);
                        }
                        if (mJSONObject.has("short_video")) {
                            String mShortVideo = mJSONObject
                                    .optString("short_video");
                            mYogaPlanData.setmShortVideo(mShortVideo);
                        }
                        // The permission fields default to 0 and empty strings when the block is
                        // absent. The 0 keeps the remaining-days row hidden, and the empty
                        // end_time stops both conversion dialogs from being built.
                        int remain_num = 0;
                        String specification = "";
                        String duration_text = "";
                        String end_time = "";
                        final JSONObject convertPermissionJSONObject = mJSONObject
                                .optJSONObject("permission");
                        if (convertPermissionJSONObject != null) {
                            remain_num = convertPermissionJSONObject.optInt("remain_num");
                            specification = convertPermissionJSONObject.optString("specification");
                            duration_text = convertPermissionJSONObject.optString("duration_text");
                            end_time = convertPermissionJSONObject.optString("end_time");
                        }
                        mYogaPlanData.setRemain_num(remain_num);
                        mYogaPlanData.setSpecification(specification);
                        mYogaPlanData.setDuration_text(duration_text);
                        mYogaPlanData.setEnd_time(end_time);

                        int mDoneDaysMax = mJSONObject.optInt("done_days_max");//计划完成的最大天数
                        mYogaPlanData.setDone_days_max(mDoneDaysMax);

                        if (mJSONObject.has("program_schedule")) {
                            final JSONObject mPlanScheduleJSONObject = mJSONObject
                                    .optJSONObject("program_schedule");
                            if (mPlanScheduleJSONObject != null) {
                                // The indexes are read only for server status 1 or 4; every other
                                // status stores 0 for both.
                                int mServerCurrentIndex = 0;
                                int mServerSubSessionIndex = 0;
                                int mServerStatus = mPlanScheduleJSONObject
                                        .optInt("status");
                                if (mServerStatus == 1
                                        || mServerStatus == 4) {
                                    mServerCurrentIndex = mPlanScheduleJSONObject
                                            .optInt("session_index");
                                    mServerSubSessionIndex = mPlanScheduleJSONObject
                                            .optInt("sub_session_index");
                                }
                                // Server statuses above 1 are shifted up by one before storing: 2
                                // becomes 3, 3 becomes 4 and 4 becomes 5, while 0 and 1 keep their
                                // value. So server 1 stays local 1 and server 4 becomes local 5,
                                // both of which initSessionStatus treats as joined.
                                if (mServerStatus > 1) {
                                    mServerStatus++;
                                }
                                long mServerUpdateTime = mPlanScheduleJSONObject
                                        .optLong("session_time");
                                int mServerSessionId = mPlanScheduleJSONObject
                                        .optInt("session_id");
                                // Ties go to the server: an equal session_time still overwrites
                                // the local progress. Example: local update time 1000 with server
                                // time 1000 copies the server values; server time 999 keeps the
                                // local ones.
                                if (mServerUpdateTime >= mYogaPlanData
                                        .getUpdateTime()) {
                                    // 服务器端进度较新时同步到本地
                                    mYogaPlanData
                                            .setCrrentIndex(mServerCurrentIndex);
                                    mYogaPlanData
                                            .setmSubSessionIndex(mServerSubSessionIndex);
                                    mYogaPlanData.setStatus(mServerStatus);
                                    mYogaPlanData
                                            .setUpdateTime(mServerUpdateTime);
                                    mYogaPlanData
                                            .setSession_id(mServerSessionId);
                                    Dao.getYogaPlanDao().updateStatus(
                                            mYogaPlanData.getProgramId(),
                                            mYogaPlanData);
                                }
                            }
                        }
                        // 保存计划数据
                        Dao.getYogaPlanDao().updateById(
                                mYogaPlanData.getProgramId(), mYogaPlanData);
                        // 解析daylist里面的内容
                        JSONArray mDayListJSONArray = mJSONObject
                                .optJSONArray("day_list");
                        ArrayList<YogaPlanDetailData> mKolPlanDetailList = YogaPlanDetailData
                                .parseYogaSchoolPlanDetailList(this, mProgramId,
                                        mDayListJSONArray,
                                        mYogaPlanData.getIsVip(),
                                        mYogaPlanData.getmMemberLevel(),
                                        mYogaPlanData.getmMemberLevelLow(),
                                        mYogaPlanData.getTags(),
                                        mYogaPlanData.getPackageName());
                        // A non-empty day list redraws the screen; an empty or missing one is
                        // handled like a failed request.
                        if (mKolPlanDetailList != null
                                && mKolPlanDetailList.size() > 0) {
                            // View work is posted to the main thread. hideLoading, the header
                            // redraw, the access row and the progress buttons run in that order,
                            // so initKolPlanDetailConvert sees the fresh level and permission data
                            // before any click reaches dealCommonPlanType.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mYogaLoadingView != null) {
                                        mYogaLoadingView.hideLoading();
                                    }
                                    resetPlanDetailView();
                                    initKolPlanDetailConvert();
                                    // 更新计划进度
                                    initSessionStatus();
                                }
                            });
                        } else {
                            dealErrorNetWork();
                        }
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            dealErrorNetWork();
        }
    }

    /**
     * 网络异常的时候
     */
    private void dealErrorNetWork() {
        // Decides what a failure shows. If stored day items exist, only the loading view is
        // hidden, so the cached content stays usable. Otherwise the error view with its retry
        // action appears. All view work goes through runOnUiThread because this method is reached
        // from request callbacks.
        if (mYogaPlanData != null && Dao.getYogaPlanDetailDao() != null) {
            ArrayList<YogaPlanDetailData> mTempKolPlanDetailList = Dao
                    .getYogaPlanDetailDao().getAllPlanListByPid(
                            mYogaPlanData.getProgramId());
            if (mTempKolPlanDetailList != null
                    && mTempKolPlanDetailList.size() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYogaLoadingView != null) {
                            mYogaLoadingView.hideLoading();
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYogaLoadingView != null) {
                            mYogaLoadingView.hideLoading();
                            mYogaLoadingView.showNetError();
                        }
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mYogaLoadingView != null) {
                        mYogaLoadingView.hideLoading();
                        mYogaLoadingView.showNetError();
                    }
                }
            });
        }
    }

    // 更新计划进度的方法
    private void initSessionStatus() {
        // Switches the bottom buttons by plan status. Statuses 0, 3 and 4 show join and hide the
        // more menu and the progress counters. Statuses 1 and 5 show continue and the more menu.
        // Status 2 and any other value leave the views as they were. The list tab is refreshed
        // afterwards so its rows match the same status.
        if (mYogaPlanData != null) {
            int mStatus = mYogaPlanData.getStatus();
            switch (mStatus) {
                case 0:
                case 3:
                case 4:
                    mIvMore.setVisibility(View.GONE);
                    mTvJoinPlan.setVisibility(View.VISIBLE);
                    // The join listener is attached only here, so the join button does nothing
                    // until a status has been applied.
                    mTvJoinPlan.setOnClickListener(this);
                    mTvContinuePlan.setVisibility(View.GONE);
                    mTvPlanProgress
                            .setText(getString(R.string.cn_plan_schdule_text));
                    mTvProgressCurrent.setVisibility(View.GONE);
                    mTvProgressCount.setVisibility(View.GONE);
                    break;
                case 1:
                case 5:
                    mIvMore.setVisibility(View.VISIBLE);
                    mIvMore.setOnClickListener(this);
                    mTvJoinPlan.setVisibility(View.GONE);
                    mTvContinuePlan.setVisibility(View.VISIBLE);
                    mTvContinuePlan.setOnClickListener(this);
                    break;
                case 2:
                    break;
            }
            // The list fragment is refreshed only once the adapter reports two tags.
            if (mKolPlanDetailPagerAdapter != null
                    && mKolPlanDetailPagerAdapter.getmTagList() != null
                    && mKolPlanDetailPagerAdapter.getmTagList().size() == 2) {
                mKolPlanDetailPagerAdapter
                        .updateFragment(1);
            }
        }
    }

    /**
     * 进行中的计划切换到计划列表页
     */
    public void initTabPosition() {
        // Moves to the list tab for in-progress statuses 1 and 5 when it is not already current;
        // all other statuses keep the tab the user is on.
        if (mYogaPlanData != null && mVPKolPlanDetail != null
                && mKolPlanDetailPagerAdapter != null
                && mKolPlanDetailPagerAdapter.getmTagList() != null
                && mKolPlanDetailPagerAdapter.getmTagList().size() == 2) {
            int mStatus = mYogaPlanData.getStatus();
            switch (mStatus) {
                case 0:
                case 3:
                case 4:
                    break;
                case 1:
                case 5:
                    if (mVPKolPlanDetail.getCurrentItem() != 1) {
                        mVPKolPlanDetail
                                .setCurrentItem(1);
                    }
                    break;
                case 2:
                    break;
            }
        }
    }

    /**
     * 更新底部计划
     */
    public void resetPlanProgress(int mTotalCount, int mOrderIndex,
                                  String mSessionTitle) {
        // Switches the bottom label to progress mode. The counters update only when the total is
        // positive and the index is below it, while the continue text is always rebuilt with a
        // one-based day. Example: total 21 and index 4 show "4", "/21" and day 5 with the session
        // title. Index 21 of 21 keeps the old counters but still labels day 22.
        mTvPlanProgress.setText(getString(R.string.cn_plan_progress_text));
        if (mTvProgressCurrent.getVisibility() != View.VISIBLE) {
            mTvProgressCurrent.setVisibility(View.VISIBLE);
        }
        if (mTvProgressCount.getVisibility() != View.VISIBLE) {
            mTvProgressCount.setVisibility(View.VISIBLE);
        }
        if (mTotalCount > 0 && mOrderIndex < mTotalCount) {
            mTvProgressCurrent.setText("" + mOrderIndex);
            mTvProgressCount.setText("/" + mTotalCount);
        }
        mTvContinuePlan.setText(getResources().getString(
                R.string.cn_plan_continue_text)
                + " 第"
                + (mOrderIndex + 1)
                + "天 "
                + mSessionTitle);
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while mYogaPlanData is null. Like, collect and share pass through
        // a one-second fast-click guard, so repeated taps within that second are dropped.
        if (mYogaPlanData != null) {
            switch (v.getId()) {
                case R.id.iv_back:
                    Stat.stat(this, "kolvideo_backicon_click");
                    backActivity();
                    break;
                case R.id.iv_more:
                    initIvMoreClick();
                    break;
                case R.id.iv_share:
                    if (!CommonUtil
                            .isFastThirdDoubleClick(1000)) {
                        Stat.stat(Yoga.getInstance(), "129");
                        Stat.stat(Yoga.getInstance(), "131");
                        Stat.stat(this, "kolprogram_share_click");
                        if (mYogaPlanData != null) {
                            // The share dialog is rebuilt on each click with the current title,
                            // share logo and share link. Its callback only records which platform
                            // was picked; the share result itself arrives through shareCommon.
                            mYogaShareDialog = new YogaShareDialog(this,
                                    mYogaPlanData.getTitle(),
                                    "瑜伽达人都在####练习【"
                                            + mYogaPlanData.getTitle()
                                            + "】，和我们一起来见证蜕变！@@@@",
                                    mYogaPlanData.getSharelogo(),
                                    mYogaPlanData.getShareUrl(), false) {
                                @Override
                                public void onClickShareCallBack(String mSharePlatform) {
                                    super.onClickShareCallBack(mSharePlatform);
                                    if (mSharePlatform.equals(getContext().getString(
                                            R.string.share_sina))) {
                                        Stat.stat(KOLPlanDetailActivity.this,
                                                "kolprogram_share_click", "weibo");
                                    }
                                    if (mSharePlatform.equals(getContext().getString(
                                            R.string.share_qqzone))) {
                                        Stat.stat(KOLPlanDetailActivity.this,
                                                "kolprogram_share_click", "qqzone");
                                    }
                                    if (mSharePlatform.equals(getContext().getString(
                                            R.string.share_wenxinfriends))) {
                                        Stat.stat(KOLPlanDetailActivity.this,
                                                "kolprogram_share_click", "wechatfriends");
                                    }
                                    if (mSharePlatform.equals(getContext().getString(
                                            R.string.share_weixinyuan))) {
                                        Stat.stat(KOLPlanDetailActivity.this,
                                                "kolprogram_share_click", "moments");
                                    }
                                    if (mSharePlatform.equals(getContext().getString(
                                            R.string.share_qq))) {
                                        Stat.stat(KOLPlanDetailActivity.this,
                                                "kolprogram_share_click", "qqfriends");
                                    }
                                }
                            };
                            mYogaShareDialog.showYogaShare();
                        }
                    }
                    break;
                case R.id.tv_continue_plan:
                    continuePlan();
                    break;
                case R.id.tv_join_plan:
                    Stat.stat(this, "180");
                    // Join clicks are recorded before the access gate runs, so they are counted
                    // even when login or a VIP dialog stops the join.
                    Stat.stat(this, "startkolprogram_click", mProgramId + "");
                    initJoinPlan();
                    break;
                case R.id.ll_like:
                    if (!CommonUtil
                            .isFastThirdDoubleClick(1000)) {
                        Stat.stat(this, "178");
                        setLikeOrNot(mYogaPlanData.getIsLike());
                    }
                    break;
                case R.id.ll_collect:
                    if (!CommonUtil
                            .isFastThirdDoubleClick(1000)) {
                        Stat.stat(this, "179");
                        setCollectOrNot(mYogaPlanData.getIsCollect());
                    }
                    break;
                case R.id.ll_recommend:
                    // The recommendation dialog is created once and reused, and each click hands
                    // it the current equipment list.
                    if (mYogaSweetAlertDialog == null) {
                        mYogaSweetAlertDialog = new YogaSweetAlertDialog(this);
                    }
                    mYogaSweetAlertDialog.setActivity(this);
                    mYogaSweetAlertDialog.setEquipmentList(mEquipmentList);
                    mYogaSweetAlertDialog.show();
                    break;
                case R.id.iv_preview:
                    // The preview button is visible only when a short video exists, and this check
                    // keeps a click from opening an empty link.
                    if (!TextUtils.isEmpty(mYogaPlanData.getmShortVideo())) {
                        Stat.stat(this, "kolintrovideo_click");
                        Dispatch.enterOnLineMedia(this, "",
                                mYogaPlanData.getmShortVideo(), 2, null, null, 0,
                                0, 0, false, 0, false);
                    }
                    break;
            }
        }
    }

    private void initIvMoreClick() {
        // Picks the menu labels by the plan's language switch: 1 uses the Chinese or English array
        // depending on the current mode, and every other value the default array. Four entries add
        // a language toggle at index 0 and shift download, delete and leave to 1 to 3. Three
        // entries start with download. Arrays of any other length open no menu.
        if (mYogaPlanData != null) {
            int mLanguageSwitch = mYogaPlanData.getmLanguageSwitch();
            String[] mTempKolArray = null;
            if (mLanguageSwitch == 1) {// 中英文切换
                if (!mIsKolEnglish) {// 显示中文
                    mTempKolArray = mKolChineseArray;
                } else {// 显示英文
                    mTempKolArray = mKolEnglishArray;
                }
            } else if (mLanguageSwitch == 2) {
                mTempKolArray = mKolDefaultArray;
            } else {
                mTempKolArray = mKolDefaultArray;
            }
            if (mTempKolArray != null) {
                if (mTempKolArray.length == 4) {
                    new MyDialogUtil(this).ShowDialogPopRight(mTempKolArray,
                            new RightDialogListener() {
                                @Override
                                public void onItem(AdapterView<?> arg0,
                                                   View arg1, int index, long arg3) {
                                    switch (index) {
                                        case 0:// 中英文切换
                                            if (!mIsKolEnglish) {
                                                Stat.stat(
                                                        KOLPlanDetailActivity.this,
                                                        "kolprogram_english_click");
                                            }
                                            // Flipping the mode only refreshes the list tab. The
                                            // next playback reads the flag to pick the stream, and
                                            // the next menu opening picks the other label array.
                                            mIsKolEnglish = !mIsKolEnglish;
                                            if (mKolPlanDetailPagerAdapter != null
                                                    && mKolPlanDetailPagerAdapter
                                                    .getmTagList() != null
                                                    && mKolPlanDetailPagerAdapter
                                                    .getmTagList()
                                                    .size() == 2) {
                                                mKolPlanDetailPagerAdapter
                                                        .updateFragment(1);
                                            }
                                            Stat.stat(KOLPlanDetailActivity.this,
                                                    "264");
                                            break;
                                        case 1:
                                            Stat.stat(KOLPlanDetailActivity.this, "182");
                                            Stat.stat(KOLPlanDetailActivity.this,
                                                    "kolprogram_downloadall_click");
                                            initPreAllPlanDownload();
                                            break;
                                        case 2:
                                            Stat.stat(
                                                    KOLPlanDetailActivity.this,
                                                    "kolprogram_deleteall_click");
                                            initPreAllPlanDelete();
                                            break;
                                        case 3:// 退出计划
                                            Stat.stat(KOLPlanDetailActivity.this,
                                                    "kolprogram_leave_click");
                                            Stat.stat(KOLPlanDetailActivity.this, "181");
                                            giveUpPlan();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                } else if (mTempKolArray.length == 3) {
                    new MyDialogUtil(this).ShowDialogPopRight(mTempKolArray,
                            new RightDialogListener() {
                                @Override
                                public void onItem(AdapterView<?> arg0,
                                                   View arg1, int index, long arg3) {
                                    switch (index) {
                                        case 0:// 全部下载
                                            Stat.stat(KOLPlanDetailActivity.this, "182");
                                            initPreAllPlanDownload();
                                            break;
                                        case 1:
                                            initPreAllPlanDelete();
                                            break;
                                        case 2:// 退出计划
                                            Stat.stat(KOLPlanDetailActivity.this, "181");
                                            giveUpPlan();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                }
            }
        }
    }

    private void setLikeOrNot(int tag) {
        // Without a session id the login screen opens, and its RESULT_OK reply re-fetches the
        // plan. Otherwise a like request is queued carrying the current isLike value, the plan id
        // and the session id.
        if (mMemberManager != null) {
            final String mSid = mMemberManager.getSid();
            if (CommonUtil.isEmpty(mSid)) {
                Stat.stat(this, "loginpage_show", "planclass");
                Stat.stat(this, "loginpage_show", "like");
                Intent i = new Intent(this, NewLogInActivity.class);
                startActivityForResult(i, TAG_LOGIN);
            } else {
                LikeTask mLikeTask = new LikeTask(
                        new ProjJSONNetTaskListener() {
                            @Override
                            public void onConnectionRecieveData(ProjProtocolTask arg0, String response, long arg2) {
                                updateLike(response);
                            }

                            @Override
                            public void onConnectionError(ProjProtocolTask arg0,
                                                          Exception arg1) {
                                arg1.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonUtil.showToast(
                                                KOLPlanDetailActivity.this,
                                                R.string.err_net_toast);
                                    }
                                });
                            }
                        }, 2, mProgramId + "", tag, mSid);
                ProjTaskHandler.getInstance().addTask(mLikeTask);
            }
        }
    }

    private void updateLike(final String response) {
        // On a response with status 1, flips isLike locally, adjusts fans, saves the row and
        // pulses the icon. Example: liked with 10 fans becomes unliked with 9, and unliked with 0
        // becomes liked with 1. A count already at 0 while liked stays at 0. Parse errors are only
        // printed and leave the view unchanged.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mYogaPlanData != null) {
                        JSONObject mJSONObject = new JSONObject(response);
                        if (null != mJSONObject) {
                            int mResponseStatus = mJSONObject
                                    .optInt("status");
                            if (mResponseStatus == 1) {
                                int mIsLike = mYogaPlanData.getIsLike();
                                int mLikeCount = mYogaPlanData.getFans();
                                if (mIsLike > 0) {
                                    --mLikeCount;
                                    if (mLikeCount < 0) {
                                        mLikeCount = 0;
                                    }
                                    mYogaPlanData
                                            .setIsLike(0);
                                    mYogaPlanData.setFans(mLikeCount);
                                    Dao.getYogaPlanDao().updateById(
                                            mYogaPlanData.getProgramId(),
                                            mYogaPlanData);
                                    mTvLike.setText("" + mLikeCount);
                                    mLLLike.setSelected(false);
                                } else {
                                    ++mLikeCount;
                                    mYogaPlanData
                                            .setIsLike(1);
                                    mYogaPlanData.setFans(mLikeCount);
                                    Dao.getYogaPlanDao().updateById(
                                            mYogaPlanData.getProgramId(),
                                            mYogaPlanData);
                                    mTvLike.setText("" + mLikeCount);
                                    mLLLike.setSelected(true);
                                }
                                startAddAnimation(mIvLike);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setCollectOrNot(int tag) {
        // Same flow as setLikeOrNot, using the collect request and the current isCollect value.
        if (mMemberManager != null) {
            final String mSid = mMemberManager.getSid();
            if (CommonUtil.isEmpty(mSid)) {
                Stat.stat(this, "loginpage_show", "planclass");
                Stat.stat(this, "loginpage_show", "collect");
                Intent i = new Intent(this, NewLogInActivity.class);
                startActivityForResult(i, TAG_LOGIN);
            } else {
                CollectTask mCollectTask = new CollectTask(
                        new ProjJSONNetTaskListener() {
                            @Override
                            public void onConnectionRecieveData(ProjProtocolTask arg0, String response, long arg2) {
                                updateCollect(response);
                            }

                            @Override
                            public void onConnectionError(ProjProtocolTask arg0,
                                                          Exception arg1) {
                                arg1.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonUtil.showToast(
                                                KOLPlanDetailActivity.this,
                                                R.string.err_net_toast);
                                    }
                                });
                            }
                        }, 2, mProgramId + "", tag, mSid);
                ProjTaskHandler.getInstance().addTask(mCollectTask);
            }
        }
    }

    private void updateCollect(final String response) {
        // On a response with status 1, flips isCollect, adjusts collects with the same clamp at 0,
        // saves the row and pulses the icon. Example: collected with 3 collects becomes
        // uncollected with 2.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mYogaPlanData != null) {
                        JSONObject mJSONObject = new JSONObject(response);
                        if (null != mJSONObject) {
                            int mResponseStatus = mJSONObject
                                    .optInt("status");
                            if (mResponseStatus == 1) {
                                int mIsCollect = mYogaPlanData
                                        .getIsCollect();
                                int mCollectCount = mYogaPlanData
                                        .getCollects();
                                if (mIsCollect > 0) {
                                    --mCollectCount;
                                    if (mCollectCount < 0) {
                                        mCollectCount = 0;
                                    }
                                    mYogaPlanData
                                            .setIsCollect(0);
                                    mYogaPlanData.setCollects(mCollectCount);
                                    Dao.getYogaPlanDao().updateById(
                                            mYogaPlanData.getProgramId(),
                                            mYogaPlanData);
                                    mTvCollect.setText("" + mCollectCount);
                                    mLLCollect.setSelected(false);
                                } else {
                                    ++mCollectCount;
                                    mYogaPlanData
                                            .setIsCollect(1);
                                    mYogaPlanData.setCollects(mCollectCount);
                                    Dao.getYogaPlanDao().updateById(
                                            mYogaPlanData.getProgramId(),
                                            mYogaPlanData);
                                    mTvCollect.setText("" + mCollectCount);
                                    mLLCollect.setSelected(true);
                                }
                                startAddAnimation(mIvCollect);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void startAddAnimation(ImageView imgView) {
        // Scales the icon from its centre up to 1.5 times over 200 ms and back again through one
        // reverse repeat, about 400 ms in all. Fill-after is off, so the icon ends at its normal
        // size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setFillAfter(false);
        imgView.startAnimation(scaleAnimation);
    }

    /**
     * 加入计划
     */
    private void initJoinPlan() {
        // Joining goes through the access gate as plan type 1, which uploads action 15 and starts
        // the plan once that upload succeeds.
        dealCommonPlanType(1, 0);
    }

    /**
     * 上报
     */
    private void uploadUserAction(int mUploadType, String mProgramId) {
        // The parameter hides the field of the same name. Callers set the field to the same value
        // first because the response handlers read the field. A loading dialog appears only for
        // type 15.
        if (mUploadType == 15) {
            showOrHideLoadingDialog(true);
        }
        mUploadUserActionTask = new UploadUserActionTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l) {
                parseActionDataSuccess(s);
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                e.printStackTrace();
                parseActionDataFail();
            }
        }, mProgramId, mUploadType);
        ProjTaskHandler.getInstance().addTask(mUploadUserActionTask);
    }

    private void parseActionDataSuccess(String response) {
        // Success needs status 1 and a result status of "success". Positive points are added to
        // the member total; for example 200 plus 5 stores 205. Then type 15 hides the loading
        // dialog and starts the plan, type 4 shows a points toast or a plain toast, and other
        // types only keep the points. Every other outcome goes to parseActionDataFail.
        try {
            if (null != mMemberManager) {
                JSONObject mJSONObject = new JSONObject(response);
                if (null != mJSONObject) {
                    final int mResponseStatus = mJSONObject.optInt("status");
                    final String mResponseDesc = mJSONObject.optString("error_desc");
                    JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                    if (null != mResultJSONObject) {
                        String mResponseResult = mResultJSONObject.optString("status");
                        if (mResponseStatus == 1 && !TextUtils.isEmpty(mResponseResult)
                                && mResponseResult.equals("success")) {
                            final int mResultPoints = mResultJSONObject.optInt("points");
                            if (mResultPoints > 0) {
                                mMemberManager.setMyPoint(mMemberManager.getMyPoint()
                                        + mResultPoints);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    switch (mUploadType) {
                                        case 15:
                                            showOrHideLoadingDialog(false);
                                            startPlan();
                                            break;
                                        case 4:
                                            if (mResultPoints > 0) {
                                                CommonUtil.showPointToast(
                                                        KOLPlanDetailActivity.this,
                                                        mResponseDesc, "+" + mResultPoints);
                                            } else {
                                                CommonUtil.showToast(KOLPlanDetailActivity.this,
                                                        mResponseDesc);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        } else {
                            parseActionDataFail();
                        }
                    } else {
                        parseActionDataFail();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            parseActionDataFail();
        }
    }

    private void parseActionDataFail() {
        // Failure feedback appears only for type 15, which also closes its loading dialog; other
        // types fail without any message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mUploadType == 15) {
                    showOrHideLoadingDialog(false);
                    CommonUtil.showToast(
                            KOLPlanDetailActivity.this,
                            R.string.err_net_toast);
                }
            }
        });
    }

    private KolPlanDetailAdapter getmKolPlanDetailAdapter() {
        // Reaches the day-list adapter through page 1 of the pager, which returns the same list
        // fragment object each time. When the check fails, the adapter cached earlier is returned,
        // and that may be null.
        if (mKolPlanDetailPagerAdapter != null
                && mKolPlanDetailPagerAdapter.getCount() == 2
                && mKolPlanDetailPagerAdapter
                .getItem(1) instanceof KolPlanDetailListFragment) {
            KolPlanDetailListFragment mKolPlanDetailListFragment = (KolPlanDetailListFragment) mKolPlanDetailPagerAdapter
                    .getItem(1);
            if (mKolPlanDetailListFragment != null) {
                mKolPlanDetailAdapter = mKolPlanDetailListFragment
                        .getmKolPlanDetailAdapter();
            }
        }
        return mKolPlanDetailAdapter;
    }

    /**
     * 开始计划
     */
    private void startPlan() {
        // Marks the plan as started at the first day: index pair 0,0, status 1, a start time,
        // reminders on at the default time, the first item's session id and an update time in
        // seconds. It needs the list adapter to hold items; with none, or with no first item,
        // nothing changes.
        if (mYogaPlanData != null) {
            mKolPlanDetailAdapter = getmKolPlanDetailAdapter();
            if (mKolPlanDetailAdapter != null
                    && mKolPlanDetailAdapter.getCount() > 0) {
                YogaPlanDetailData mKolPlanDetailData = (YogaPlanDetailData) mKolPlanDetailAdapter
                        .getItem(0, 0);
                if (mKolPlanDetailData != null) {
                    // 更新到数据库
                    mYogaPlanData.setCrrentIndex(0);
                    mYogaPlanData.setmSubSessionIndex(0);
                    mYogaPlanData.setStatus(1);
                    // 设置开始计划时间
                    mYogaPlanData
                            .setStartTime(CommonUtil
                                    .getFillDateWithYearNotSencond());
                    // 初始化提示时间
                    mYogaPlanData.setIssetnotify(1);
                    mYogaPlanData.setNotifyTime(DEAFULTNOTIFYTIME);
                    mYogaPlanData.setSession_id(mKolPlanDetailData
                            .getSessionId());
                    // The update time is in seconds, the same unit the server's session_time is
                    // compared against in parseKolPlanDetailData.
                    mYogaPlanData.setUpdateTime(System.currentTimeMillis() / 1000L);
                    Dao.getYogaPlanDao().updateStatus(
                            mYogaPlanData.getProgramId(), mYogaPlanData);
                    initSessionStatus();
                }
            }
        }
    }

    /**
     * 继续计划--->not finished
     */
    private void continuePlan() {
        // Continuing goes through the same access gate as plan type 2.
        dealCommonPlanType(2, 0);
    }

    private void startContinuePlan() {
        // Resumes at the stored index pair from the plan row, and clears the tapped-row flag so
        // the player knows the start came from the continue button.
        if (mYogaPlanData != null) {
            mKolPlanDetailAdapter = getmKolPlanDetailAdapter();
            if (mKolPlanDetailAdapter != null
                    && mKolPlanDetailAdapter.getCount() > 0) {
                int mCurrentIndex = mYogaPlanData.getCrrentIndex();
                int mSubSessionIndex = mYogaPlanData.getmSubSessionIndex();
                YogaPlanDetailData mKolPlanDetailData = (YogaPlanDetailData) mKolPlanDetailAdapter
                        .getItem(mCurrentIndex, mSubSessionIndex);
                mIsFromOnItemClick = false;
                initPlanDetailItem(mCurrentIndex, mSubSessionIndex,
                        mKolPlanDetailData);
            }
        }
    }

    private void initPlanDetailItem(int mCurrentIndex, int mSubSessionIndex,
                                    YogaPlanDetailData mKolPlanDetailData) {
        mKolPlanDetailAdapter = getmKolPlanDetailAdapter();
        if (mKolPlanDetailData != null && mKolPlanDetailAdapter != null
                && mKolPlanDetailAdapter.getCount() > 0) {
            int mIsFinish = mKolPlanDetailData.getIsFinish();
            if (mIsFinish < 1) {// 0-未完成,1-完成
                if (mCurrentIndex == 0
                        && mSubSessionIndex == 0) {
                    startDownloadOrPlay(mCurrentIndex, mSubSessionIndex,
                            mKolPlanDetailData);
                } else {
                    YogaPlanDetailData mPreKolPlanDetailData = (YogaPlanDetailData) mKolPlanDetailAdapter
                            .getPreItem(mCurrentIndex, mSubSessionIndex);
                    if (mPreKolPlanDetailData != null) {
                        if (mPreKolPlanDetailData.getIsFinish() < 1) {
                            showCanNotPractiseDialog();
                        } else {
                            String mUpdateTime = CommonUtil
                                    .getFillDateByUnixTime(mYogaPlanData
                                            .getUpdateTime() + "");
                            int mIsToday = CommonUtil.ifIsToday(mUpdateTime);
                            if (mIsToday == -1) { // 之前
                                startDownloadOrPlay(mCurrentIndex,
                                        mSubSessionIndex, mKolPlanDetailData);
                            } else if (mIsToday == 1) { // 以后
                                startDownloadOrPlay(mCurrentIndex,
                                        mSubSessionIndex, mKolPlanDetailData);
                            } else {
                                if (mKolPlanDetailData.getPostion() == mPreKolPlanDetailData
                                        .getPostion()) { // 今天
                                    startDownloadOrPlay(mCurrentIndex,
                                            mSubSessionIndex, mKolPlanDetailData);
                                } else {
                                    showCanNotPractiseDialog();
                                }
                            }
                        }
                    }
                }
            } else {
                startDownloadOrPlay(mCurrentIndex, mSubSessionIndex,
                        mKolPlanDetailData);
            }
        }
    }

    private void startDownloadOrPlay(int mPlayCurrentIndex,
                                     int mPlaySubSessionIndex,
                                     YogaPlanDetailData mKolPlanDetailData) {
        if (mKolPlanDetailData != null && mMemberManager != null) {
            if (CommonUtil.isEmpty(mMemberManager.getSid())) {
                Stat.stat(this, "loginpage_show", "planclass");
                Intent i = new Intent(this, NewLogInActivity.class);
                startActivityForResult(i, TAG_LOGIN);
            } else {
                if (mKolPlanDetailData.getmContentType() == 1) { // 正常计划课程
                    dealNormalPlanPlay(mPlayCurrentIndex, mPlaySubSessionIndex,
                            mKolPlanDetailData);
                } else if (mKolPlanDetailData.getmContentType() == 2) { // 冥想计划课程
                    dealMeditationPlanDownloadOrPlay(mPlayCurrentIndex,
                            mPlaySubSessionIndex, mKolPlanDetailData);
                } else {
                    dealNormalPlanPlay(mPlayCurrentIndex, mPlaySubSessionIndex,
                            mKolPlanDetailData);
                }
            }
        }
    }

    /**
     * 处理正常计划课程
     */
    private void dealNormalPlanPlay(int mPlayCurrentIndex,
                                    int mPlaySubSessionIndex,
                                    YogaPlanDetailData mKolPlanDetailData) {
        // Records the item for onActivityResult, reports the practice with one-based indexes, and
        // opens the player. English mode, or any session not in state 11, streams with mode value
        // 3, and both language URLs are passed when the plan's language switch is 1. A Chinese
        // session in state 11 opens with mode value 4.
        mKolPlanDetailAdapter = getmKolPlanDetailAdapter();
        if (mKolPlanDetailData != null && mKolPlanDetailAdapter != null
                && mKolPlanDetailAdapter.getCount() > 0
                && mYogaPlanData != null) {
            mCurrentKolPlanDetailData = mKolPlanDetailData;
            String mLinkTitle = mKolPlanDetailData.getTitle();
            String mLinkContent = "";
            if (mIsKolEnglish) {
                mLinkContent = mKolPlanDetailData.getmStreamMediaEn();
            } else {
                mLinkContent = mKolPlanDetailData.getmStreamMediaCn();
            }
            // The report adds one to both indexes; for example position 2, sub-position 0 is sent
            // as 3 and 1. It is queued before the player opens.
            dealUploadUserPractice(mYogaPlanData.getProgramId(),
                    mKolPlanDetailData.getSessionId(),
                    mKolPlanDetailData.getPostion() + 1,
                    mKolPlanDetailData.getmSubPosition() + 1);
            if (mIsKolEnglish) {// 用户选择英文
                if (mYogaPlanData.getmLanguageSwitch() == 1) {
                    Dispatch.enterOnLineMedia(this, mLinkTitle, mLinkContent,
                            mKolPlanDetailData.getmStreamMediaCn(),
                            mKolPlanDetailData.getmStreamMediaEn(),
                            3, mYogaPlanData,
                            mKolPlanDetailData, mPlayCurrentIndex,
                            mPlaySubSessionIndex, 0,
                            mIsFromOnItemClick, TAG_PALN_PLAY, true);
                } else {
                    Dispatch.enterOnLineMedia(this, mLinkTitle, mLinkContent,
                            3, mYogaPlanData,
                            mKolPlanDetailData, mPlayCurrentIndex,
                            mPlaySubSessionIndex, 0,
                            mIsFromOnItemClick, TAG_PALN_PLAY, true);
                }
            } else { // 用户选择中文
                if (SessionStateController.getSessionState(
                        mKolPlanDetailData.getSessionId(),
                        mKolPlanDetailData.getPackageName(),
                        mKolPlanDetailData.getmPlanSessionVersion()) == 11) { // 已下载
                    Dispatch.enterOnLineMedia(this, mLinkTitle, mLinkContent,
                            4, mYogaPlanData,
                            mKolPlanDetailData, mPlayCurrentIndex,
                            mPlaySubSessionIndex, 0,
                            mIsFromOnItemClick, TAG_PALN_PLAY, true);
                } else { // 未下载
                    if (mYogaPlanData.getmLanguageSwitch() == 1) {
                        Dispatch.enterOnLineMedia(this, mLinkTitle,
                                mLinkContent,
                                mKolPlanDetailData.getmStreamMediaCn(),
                                mKolPlanDetailData.getmStreamMediaEn(),
                                3, mYogaPlanData,
                                mKolPlanDetailData, mPlayCurrentIndex,
                                mPlaySubSessionIndex, 0,
                                mIsFromOnItemClick, TAG_PALN_PLAY, true);
                    } else {
                        Dispatch.enterOnLineMedia(this, mLinkTitle,
                                mLinkContent, 3,
                                mYogaPlanData, mKolPlanDetailData,
                                mPlayCurrentIndex, mPlaySubSessionIndex,
                                0, mIsFromOnItemClick,
                                TAG_PALN_PLAY, true);
                    }
                }
            }
        }
    }

    /**
     * 处理冥想计划课程
     */
    private void dealMeditationPlanDownloadOrPlay(int mPlayCurrentIndex,
                                                  int mPlaySubSessionIndex,
                                                  YogaPlanDetailData mKolPlanDetailData) {
        mKolPlanDetailAdapter = getmKolPlanDetailAdapter();
        // Only a session in state 11 plays here; any other state starts a single download for that
        // item's adapter row instead. The intent carries the plan, the item and the one-based
        // indexes, and the schedule extras are filled with id 0 and empty schedule objects.
        if (mKolPlanDetailData != null && mKolPlanDetailAdapter != null
                && mKolPlanDetailAdapter.getCount() > 0
                && mYogaPlanData != null) {
            if (SessionStateController.getSessionState(
                    mKolPlanDetailData.getSessionId(),
                    mKolPlanDetailData.getPackageName(),
                    mKolPlanDetailData.getmPlanSessionVersion()) == 11) {// 已下载，进入播放
                mCurrentKolPlanDetailData = mKolPlanDetailData;
                dealUploadUserPractice(mYogaPlanData.getProgramId(),
                        mKolPlanDetailData.getSessionId(), mKolPlanDetailData
                                .getPostion() + 1, mKolPlanDetailData
                                .getmSubPosition() + 1);
                Intent mMeditationPlayIntent = new Intent(this,
                        MeditationSessionPlayActivity.class);
                mMeditationPlayIntent.putExtra("title", mYogaPlanData.getTitle());
                mMeditationPlayIntent.putExtra("share_result_url",
                        mYogaPlanData.getmShareResultUrl());
                mMeditationPlayIntent.putExtra("like",
                        mYogaPlanData.getSharelogo());
                mMeditationPlayIntent.putExtra("shareUrl",
                        mYogaPlanData.getShareUrl());
                mMeditationPlayIntent.putExtra("subShareUrl",
                        mYogaPlanData.getShareUrl());
                mMeditationPlayIntent.putExtra("planid",
                        mYogaPlanData.getProgramId());
                mMeditationPlayIntent.putExtra("logo_cover",
                        mYogaPlanData.getLogo_cover());
                mMeditationPlayIntent.putExtra("yogaPlanData", mYogaPlanData);
                mMeditationPlayIntent.putExtra("plugPackge",
                        mKolPlanDetailData.getPackageName());
                if (!mIsKolEnglish) {
                    mMeditationPlayIntent.putExtra("sessionName", getResources()
                            .getString(R.string.cn_meditation_chinese_text));
                } else {
                    mMeditationPlayIntent.putExtra("sessionName", getResources()
                            .getString(R.string.cn_meditation_english_text));
                }
                mMeditationPlayIntent.putExtra("sessionId", mKolPlanDetailData
                        .getSessionId() + "");
                mMeditationPlayIntent.putExtra("type", "11");
                mMeditationPlayIntent.putExtra("subtitle", mKolPlanDetailData
                        .getTitle());
                mMeditationPlayIntent.putExtra("width",
                        mKolPlanDetailData.getmWidth());
                mMeditationPlayIntent.putExtra("height",
                        mKolPlanDetailData.getmHeight());
                mMeditationPlayIntent.putExtra("detailData",
                        mKolPlanDetailData);
                mMeditationPlayIntent.putExtra("mIsFromOnItemClick",
                        mIsFromOnItemClick);
                mMeditationPlayIntent.putExtra("mPlaySessionIndex",
                        mPlayCurrentIndex);
                mMeditationPlayIntent.putExtra("mPlaySubSessionIndex",
                        mPlaySubSessionIndex);
                mMeditationPlayIntent.putExtra("session_index",
                        mKolPlanDetailData.getPostion() + 1);
                mMeditationPlayIntent.putExtra("sub_session_index",
                        mKolPlanDetailData.getmSubPosition() + 1);
                mMeditationPlayIntent.putExtra("is_from_kol_play", true);//设置为当前是从kol过来
                mMeditationPlayIntent.putExtra("meditationLogo", mKolPlanDetailData.getmLogoMeditation());
                // For a plan with status 5, a tapped row is never marked as the last item; in
                // every other case the item's own last-position flag is passed as text.
                if (mYogaPlanData.getStatus() == 5 && mIsFromOnItemClick) {
                    mMeditationPlayIntent.putExtra("islastPlay",
                            "0");
                } else {
                    mMeditationPlayIntent.putExtra("islastPlay",
                            mKolPlanDetailData.getmIsLastPosition() + "");
                }
                mMeditationPlayIntent.putExtra("user_schedule_id", 0);
                mMeditationPlayIntent.putExtra("user_schedule_data", new UserScheduleData());
                mMeditationPlayIntent.putExtra("user_schedule_detail_data", new UserScheduleDetailData());
                startActivityForResult(mMeditationPlayIntent, TAG_PALN_PLAY);
            } else {
                // The adapter's position for the item selects the matching download entry, so the
                // download list must follow the adapter's order.
                int mPosition = mKolPlanDetailAdapter
                        .getPosition(mKolPlanDetailData);
                initPlanDownload(false, mPosition);
            }
        }
    }

    /**
     * 上传用户练习的课程
     */
    private void dealUploadUserPractice(int mPlanId, int mSessionId,
                                        int mSessionIndex, int mSubSessionIndex) {
        // Reports a practice as action 69 with the plan id, session id and one-based indexes. Both
        // callbacks are empty, so a failed report is neither retried nor shown to the user.
        UploadUserActionTask uploadUserActionTask = new UploadUserActionTask(
                new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionError(ProjProtocolTask arg0,
                                                  Exception arg1) {
                    }

                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask arg0,
                                                        String arg1, long arg2) {
                    }
                }, mPlanId + "", 69, mSessionId, mSessionIndex,
                mSubSessionIndex);
        if (uploadUserActionTask != null) {
            ProjTaskHandler.getInstance().addTask(uploadUserActionTask);
        }
    }

    private void initPreAllPlanDelete() {
        // Delete-all is offered only to plans with status 1 or 5; every other status gets the join
        // prompt.
        if (mYogaPlanData != null && mMemberManager != null) {
            int mStatus = mYogaPlanData.getStatus();
            if (mStatus == 1 || mStatus == 5) {
                initRealAllPlanDelete();// 删除全部课程
            } else {
                CommonUtil.showToast(this,
                        getResources().getString(R.string.cn_plan_please_join_text));
            }
        }
    }

    private void initRealAllPlanDelete() {
        // Looks for any item in state 11 or 2. The first match opens the confirmation, and when
        // none matches the user is told everything has already been deleted. Nothing happens while
        // the adapter is empty.
        boolean mIsAllSessionDeleted = true;
        mKolPlanDetailAdapter = getmKolPlanDetailAdapter();
        if (mKolPlanDetailAdapter != null
                && mKolPlanDetailAdapter.getCount() > 0) {
            ArrayList<YogaPlanDetailData> mKolPlanDetailDataList = mKolPlanDetailAdapter
                    .getListData();
            if (mKolPlanDetailDataList != null
                    && mKolPlanDetailDataList.size() > 0) {
                for (int i = 0; i < mKolPlanDetailDataList.size(); i++) {
                    YogaPlanDetailData mYogaPlanDetailData = mKolPlanDetailDataList
                            .get(i);
                    int mDownloadStatus = SessionStateController
                            .getSessionState(
                                    mYogaPlanDetailData.getSessionId(),
                                    mYogaPlanDetailData.getPackageName(),
                                    mYogaPlanDetailData.getmPlanSessionVersion());
                    if (mDownloadStatus == 11
                            || mDownloadStatus == 2) {
                        mIsAllSessionDeleted = false;
                        break;
                    }
                }
            }
            if (mIsAllSessionDeleted) {
                CommonUtil.showToast(
                        KOLPlanDetailActivity.this,
                        getResources().getString(
                                R.string.cn_plan_deleted_all_text));
            } else {
                confirmDeleteAllSession();
            }
        }
    }

    private void confirmDeleteAllSession() {
        // The confirmation cannot be dismissed by back or by touching outside it; only its right
        // button runs the delete.
        YogaCommonDialog mDeleteCommonDialog = new YogaCommonDialog.Builder(this)
                .setMessage(getString(R.string.cn_plan_confirm_deleted_all_text))
                .setRightListener(new YogaCommonDialog.OnRightClickListener() {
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

    private void doPlanDelete() {
        // Hands the adapter's whole day list to ProjectManager.deletePlanAllSessions in one call.
        mKolPlanDetailAdapter = getmKolPlanDetailAdapter();
        if (mKolPlanDetailAdapter != null
                && mKolPlanDetailAdapter.getCount() > 0) {
            ArrayList<YogaPlanDetailData> mKolPlanDetailDataList = mKolPlanDetailAdapter
                    .getListData();
            ProjectManager.getInstance().deletePlanAllSessions(
                    mKolPlanDetailDataList);
        }
    }

    private void initPreAllPlanDownload() {
        // Download-all goes through the access gate as plan type 3.
        dealCommonPlanType(3, 0);
    }

    private void initRealAllPanDownload() {
        // If every item is in state 11, a toast says all are downloaded. Otherwise
        // initPlanDownload queues every item not yet in that state after its network check.
        boolean mIsAllSessionDownloaded = true;
        mKolPlanDetailAdapter = getmKolPlanDetailAdapter();
        if (mKolPlanDetailAdapter != null
                && mKolPlanDetailAdapter.getCount() > 0) {
            ArrayList<YogaPlanDetailData> mKolPlanDetailDataList = mKolPlanDetailAdapter
                    .getListData();
            if (mKolPlanDetailDataList != null
                    && mKolPlanDetailDataList.size() > 0) {
                for (int i = 0; i < mKolPlanDetailDataList.size(); i++) {
                    YogaPlanDetailData mYogaPlanDetailData = mKolPlanDetailDataList
                            .get(i);
                    if (SessionStateController.getSessionState(
                            mYogaPlanDetailData.getSessionId(),
                            mYogaPlanDetailData.getPackageName(),
                            mYogaPlanDetailData.getmPlanSessionVersion()) != 11) {
                        mIsAllSessionDownloaded = false;
                        break;
                    }
                }
            }
            if (mIsAllSessionDownloaded) {
                CommonUtil.showToast(
                        KOLPlanDetailActivity.this,
                        getResources().getString(
                                R.string.cn_plan_download_all_text));
            } else {
                initPlanDownload(true, 0);
            }
        }
    }

    private void initPlanDownload(final boolean isAllDownload, final int mPosition) {
        // Checks the active network before downloading. No network, an unavailable one or an empty
        // type name shows the network error. MOBILE asks for confirmation until the user accepts
        // once, and the acceptance is stored. WIFI clears that stored acceptance, so the next
        // mobile connection asks again. Any other type name downloads directly.
        if (mMemberManager != null) {
            try {
                NetworkInfo mNetworkInfo = CommonUtil.getActiveNetwork(Yoga
                        .getInstance());
                if (mNetworkInfo != null) {
                    boolean mIsAvailable = mNetworkInfo.isAvailable();
                    if (mIsAvailable) {
                        final String mTypeName = mNetworkInfo.getTypeName();
                        if (!TextUtils.isEmpty(mTypeName)) {
                            if (mTypeName.trim().equalsIgnoreCase(
                                    "MOBILE")) {
                                if (!mMemberManager.getIsMobileNetInfo()) {
                                    YogaCommonDialog mNetChangeCommonDialog = new YogaCommonDialog.Builder(
                                            this)
                                            .setMessage(Yoga.getInstance()
                                                    .getResources()
                                                    .getString(
                                                            R.string.cn_plan_download_mobile_text))
                                            .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                                                @Override
                                                public void onClick() {
                                                    if (mMemberManager != null) {
                                                        mMemberManager
                                                                .setIsMobileNetInfo(true);
                                                        doPlanDownload(
                                                                isAllDownload,
                                                                mPosition, false);
                                                    }
                                                }
                                            }).builder();
                                    if (mNetChangeCommonDialog != null) {
                                        mNetChangeCommonDialog.setCancelable(false);
                                        mNetChangeCommonDialog
                                                .setCanceledOnTouchOutside(false);
                                        mNetChangeCommonDialog.show();
                                        Stat.stat(KOLPlanDetailActivity.this,
                                                "kolvideoplay_notwifipop_show");
                                    }
                                } else {
                                    doPlanDownload(isAllDownload, mPosition, false);
                                }
                            } else if (mTypeName.trim().equalsIgnoreCase(
                                    "WIFI")) {
                                if (mMemberManager != null) {
                                    mMemberManager.setIsMobileNetInfo(false);
                                    doPlanDownload(isAllDownload, mPosition, false);
                                }
                            } else {
                                doPlanDownload(isAllDownload, mPosition, false);
                            }
                        } else {
                            CommonUtil
                                    .showToast(
                                            this,
                                            Yoga.getInstance()
                                                    .getResources()
                                                    .getString(
                                                            R.string.err_net_toast));
                        }
                    } else {
                        CommonUtil.showToast(this,
                                Yoga.getInstance().getResources().getString(
                                        R.string.err_net_toast));
                    }
                } else {
                    CommonUtil.showToast(this,
                            Yoga.getInstance().getResources()
                                    .getString(R.string.err_net_toast));
                }
            } catch (Exception e) {
                // Any exception while reading the network state is printed and answered with the
                // same network error toast.
                e.printStackTrace();
                CommonUtil.showToast(this,
                        Yoga.getInstance().getResources()
                                .getString(R.string.err_net_toast));
            }
        }
    }

    private void doPlanDownload(boolean isAllDownload, int mPosition,
                                boolean isUpdateRemoveState) {
        mKolPlanDetailAdapter = getmKolPlanDetailAdapter();
        if (mKolPlanDetailAdapter != null
                && mKolPlanDetailAdapter.getCount() > 0) {
            ArrayList<PlanDonwLoadUpdate.DownLoadItem> mDownloadItemList = mKolPlanDetailAdapter
                    .getDownloadItemList();
            if (mDownloadItemList != null && mDownloadItemList.size() > 0) {
                if (isAllDownload) {
                    CommonUtil.showToast(KOLPlanDetailActivity.this, getResources()
                            .getString(R.string.cn_plan_download_text));
                    for (int i = 0; i < mDownloadItemList.size(); i++) {
                        PlanDonwLoadUpdate.DownLoadItem mPlanDownLoadItem = mDownloadItemList.get(i);
                        YogaPlanDetailData mKolPlanDetailData = (YogaPlanDetailData) mKolPlanDetailAdapter
                                .getItem(i);
                        int mDownloadStatus = SessionStateController
                                .getSessionState(
                                        mKolPlanDetailData.getSessionId(),
                                        mKolPlanDetailData.getPackageName(),
                                        mKolPlanDetailData
                                                .getmPlanSessionVersion());
                        if (mPlanDownLoadItem != null
                                && mDownloadStatus != 11) {
                            mPlanDownLoadItem.startPlanSingleDownload();
                        }
                    }
                } else {
                    PlanDonwLoadUpdate.DownLoadItem mPlanDownLoadItem = mDownloadItemList
                            .get(mPosition);
                    if (mPlanDownLoadItem != null) {
                        if (isUpdateRemoveState) {
                            mPlanDownLoadItem.updateRemoveState();
                        }
                        mPlanDownLoadItem.startPlanSingleDownload();
                        CommonUtil.showToast(KOLPlanDetailActivity.this,
                                getResources().getString(R.string.cn_plan_download_session_text));
                    }
                }
            }
        }
    }

    /**
     * 列表项点击处理
     */
    public void onFragmentListViewItemClick(int position) {
        // A list tap goes through the access gate as plan type 4, carrying the tapped row
        // position.
        dealCommonPlanType(4, position);
    }

    private void dealOnItemClick(int mPosition) {
        // Opens the tapped row. Row 0 uses the index pair 0,0; for any other row the pair comes
        // from the previous row's position and sub-position, each plus one. Example: tapping row 3
        // whose previous row has position 1 and sub-position 0 gives the pair 2 and 1. Positions
        // at or beyond the adapter count are ignored.
        if (mYogaPlanData != null) {
            mKolPlanDetailAdapter = getmKolPlanDetailAdapter();
            if (mKolPlanDetailAdapter != null
                    && mKolPlanDetailAdapter.getCount() > 0
                    && mPosition < mKolPlanDetailAdapter.getCount()) {
                YogaPlanDetailData mKolPlanDetailData = (YogaPlanDetailData) mKolPlanDetailAdapter
                        .getItem(mPosition);
                int mCurrentIndex = 0;
                int mSubSessionIndex = 0;
                if (mPosition != 0) {
                    YogaPlanDetailData mPreKoYogaPlanDetailData = (YogaPlanDetailData) mKolPlanDetailAdapter
                            .getItem(mPosition - 1);
                    if (mPreKoYogaPlanDetailData != null) {
                        mCurrentIndex = mPreKoYogaPlanDetailData.getPostion()
                                + 1;
                        mSubSessionIndex = mPreKoYogaPlanDetailData
                                .getmSubPosition() + 1;
                    }
                }
                // Marks the start as coming from a tapped row before the play check, so the player
                // and the meditation extras receive true.
                mIsFromOnItemClick = true;
                initPlanDetailItem(mCurrentIndex, mSubSessionIndex,
                        mKolPlanDetailData);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code first. RESULT_OK is then routed by request code. Result code
        // 100 is handled for any request code: it deletes the current item's resource folder,
        // removes its download task and downloads it again with updateRemoveState.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case TAG_LOGIN:
                        try {
                            getKolProgramDetail();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case TAG_PALN_PLAY:
                        try {
                            dealPlanCompleted();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
                break;
            case 100:
                try {
                    if (mCurrentKolPlanDetailData != null) {
                        try {
                            // A failed file delete is only printed, so the task removal and the
                            // new download still run.
                            FileUtils.recursionDeleteFile(new File(
                                    SessionStateController.getResourcePath(""
                                            + mCurrentKolPlanDetailData
                                            .getSessionId())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DownloadManager
                                .getManager(this).removeTask(
                                mCurrentKolPlanDetailData.getPackageName());
                        // The item's position is used as the index into the download list, so it
                        // must match that list's order.
                        doPlanDownload(false,
                                mCurrentKolPlanDetailData.getPostion(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void dealPlanCompleted() {
        // Reloads the stored row after playback so in-memory progress matches what is saved. It
        // shows the completion dialog when the member flag is set and clears the flag so the
        // dialog appears once, then redraws the buttons. The played item is forgotten afterwards.
        if (mYogaPlanData != null) {
            YogaPlanData mSqlYogaPlanData = Dao.getYogaPlanDao().getById(
                    mYogaPlanData.getProgramId());
            if (mSqlYogaPlanData != null) {
                mYogaPlanData = mSqlYogaPlanData;
            }
            if (mMemberManager != null
                    && mMemberManager.getIsShowPlanCompletedDialog()) {
                giveUpOrAgainContinuePlan();
                mMemberManager.setIsShowPlanCompletedDialog(false);
            }
            initSessionStatus();
        }
        if (mCurrentKolPlanDetailData != null) {
            mCurrentKolPlanDetailData = null;
        }
    }

    /**
     * 计划结束之后
     */
    private void giveUpOrAgainContinuePlan() {
        // Offers leaving or continuing after the plan ends. Leaving sends a give-up with status 3.
        // Continuing uploads action 42, whose response only adds points because
        // parseActionDataSuccess has no branch for that type.
        if (mYogaPlanData != null) {
            YogaCommonDialog mCompletePlanCommonDialog = new YogaCommonDialog.Builder(
                    this)
                    .setMessage(getString(R.string.cn_continue_or_give_up_plan_text))
                    .setLeftText(getString(R.string.cn_give_up_plan_text))
                    .setRightText(getString(R.string.cn_continue_plan_text))
                    .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                        @Override
                        public void onClick() {
                            if (mYogaPlanData != null) {
                                // The field is set before the call because the loading dialog and
                                // the response handlers read mUploadStatus, not the status
                                // argument.
                                mUploadStatus = 3;
                                Stat.statMap(Yoga.getInstance(), "261", "whichclick", "quit");
                                finishSessionOrGiveUpPlan(
                                        mYogaPlanData.getSession_id(),
                                        0,
                                        0,
                                        mUploadStatus);
                            }
                        }
                    })
                    .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                        @Override
                        public void onClick() {
                            if (mYogaPlanData != null) {
                                // The field is set before uploadUserAction because the response
                                // handlers switch on it.
                                mUploadType = 42;
                                Stat.statMap(Yoga.getInstance(), "261", "whichclick", "cotinue");
                                uploadUserAction(mUploadType,
                                        mYogaPlanData.getProgramId() + "");
                            }
                        }
                    })
                    .builder();
            if (mCompletePlanCommonDialog != null) {
                mCompletePlanCommonDialog.setCancelable(false);
                mCompletePlanCommonDialog.setCanceledOnTouchOutside(false);
                mCompletePlanCommonDialog.show();
            }
        }
    }

    private void showCanNotPractiseDialog() {
        // One-button dialog that cannot be dismissed by back or outside touch; it only informs and
        // changes no data.
        String mMessage = getString(R.string.cn_kol_plan_can_not_practice_text);
        String mIKnowText = getString(R.string.guide_bt_text);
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

    private void giveUpPlan() {
        // Leave confirmation. The OK text sits on the left button and triggers the give-up upload,
        // while the right button is cancel.
        YogaCommonDialog mYogaCommonDialog = new YogaCommonDialog.Builder(this)
                .setMessage(getResources().getString(R.string.cn_plan_exit_text))
                .setRightText(getResources().getString(R.string.hint_cancel))
                .setLeftText(getResources().getString(R.string.ok))
                .setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
                    @Override
                    public void onClick() {
                        if (mYogaPlanData != null) {
                            mUploadStatus = 3;
                            finishSessionOrGiveUpPlan(
                                    mYogaPlanData.getSession_id(),
                                    0,
                                    0,
                                    mUploadStatus);
                        }
                    }
                })
                .builder();
        if (mYogaCommonDialog != null) {
            mYogaCommonDialog.setCancelable(false);
            mYogaCommonDialog.setCanceledOnTouchOutside(false);
            mYogaCommonDialog.show();
        }
    }

    private void finishSessionOrGiveUpPlan(
            int mSessionId, int mSessionIndex, int mSubSessionIndex,
            int status) {
        // The loading dialog shows only when mUploadStatus is 3. The status argument only feeds
        // the request parameters, while the loading and response handling read the field.
        if (mUploadStatus == 3) {
            showOrHideLoadingDialog(true);
        }
        mUploadPlansSessionFinishTask = new UploadPlansSessionFinishTask(
                new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask
                                                                projProtocolTask, String s, long l) {
                        parseFinishOrGiveUpSuccess(s);
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                        e.printStackTrace();
                        parseFinishOrGiveUpFail();
                    }
                }, finishSessionOrGiveUpPlanParams(mSessionId, mSessionIndex,
                mSubSessionIndex, status));
        ProjTaskHandler.getInstance().addTask(mUploadPlansSessionFinishTask);
    }

    private LinkedHashMap<String, String> finishSessionOrGiveUpPlanParams(
            int mSessionId, int mSessionIndex, int mSubSessionIndex,
            int status) {
        // Builds ordered request parameters and signs them. The sign is computed over every entry
        // already put, in insertion order, and is added last, so any new parameter must be put
        // before the sign line. Returns null when the member manager or plan data is missing.
        LinkedHashMap<String, String> map = null;
        if (mMemberManager != null && mYogaPlanData != null) {
            // The request time is in whole seconds, cut down to an int.
            int time = (int) (System.currentTimeMillis() / 1000L);
            map = new LinkedHashMap<String, String>();
            String timeZone = CommonUtil.getTimeZoneText();
            String version = CommonUtil.getVersionName();
            map.put("sid", mMemberManager.getSid());
            map.put("session_id", mSessionId + "");
            map.put("session_index", mSessionIndex + "");
            map.put("sub_session_index", mSubSessionIndex + "");
            map.put("program_id", mYogaPlanData.getProgramId() + "");
            map.put("channels", ConstServer.CHANNELSVALUE);
            map.put("version", version);
            map.put("time", time + "");
            map.put("timezone", timeZone);
            map.put("status", status + "");
            map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        }
        return map;
    }

    private void parseFinishOrGiveUpSuccess(String response) {
        // On status 1 and a result status of "success", status 3 resets the plan: index pair 0,0,
        // status 4, no start time, reminders off, the default reminder time, session 0 and a fresh
        // update time. The row is saved and the screen redrawn. Other statuses change nothing, and
        // every failing response goes to parseFinishOrGiveUpFail.
        try {
            if (mMemberManager != null && mYogaPlanData != null) {
                JSONObject mJSONObject = new JSONObject(response);
                if (null != mJSONObject) {
                    int mResponseStatus = mJSONObject.optInt("status");
                    JSONObject mResultJSONObject = mJSONObject
                            .optJSONObject("result");
                    if (null != mResultJSONObject) {
                        String mResponseResult = mResultJSONObject
                                .optString("status");
                        if (mResponseStatus == 1
                                && !TextUtils.isEmpty(mResponseResult)
                                && mResponseResult.equals("success")) {
                            switch (mUploadStatus) {
                                case 3: {// 退出计划
                                    mYogaPlanData
                                            .setCrrentIndex(0);
                                    mYogaPlanData
                                            .setmSubSessionIndex(0);
                                    mYogaPlanData
                                            .setStatus(4);
                                    mYogaPlanData.setStartTime("");
                                    mYogaPlanData
                                            .setIssetnotify(0);
                                    mYogaPlanData
                                            .setNotifyTime(DEAFULTNOTIFYTIME);
                                    mYogaPlanData
                                            .setSession_id(0);
                                    mYogaPlanData
                                            .setUpdateTime(System
                                                    .currentTimeMillis() / 1000L);
                                    Dao.getYogaPlanDao().updateStatus(
                                            mYogaPlanData.getProgramId(),
                                            mYogaPlanData);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showOrHideLoadingDialog(false);
                                            resetPlanDetailView();
                                            initSessionStatus();
                                        }
                                    });
                                }
                                break;
                            }
                        } else {
                            parseFinishOrGiveUpFail();
                        }
                    } else {
                        parseFinishOrGiveUpFail();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            parseFinishOrGiveUpFail();
        }
    }

    private void parseFinishOrGiveUpFail() {
        // The loading dialog is closed and the network error shown only for status 3; other
        // statuses fail without a message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mUploadStatus == 3) {
                    showOrHideLoadingDialog(false);
                    CommonUtil.showToast(KOLPlanDetailActivity.this,
                            R.string.err_net_toast);
                }
            }
        });
    }

    private void backActivity() {
        // Back always reports RESULT_OK to the caller, whether or not anything changed.
        setResult(RESULT_OK);
        finish();
    }

    // 处理进入详情页面是否登录
    private void dealCommonPlanType(int mPlanType, int mPosition) {
        // Access gate for join (1), continue (2), download all (3) and row tap (4). Without a
        // session id it opens login. Levels 0, 1 and unlisted values always allow. For levels 2 to
        // 5, a plan tagged "3" allows users whose type lies from the lower level up to below the
        // level. Otherwise a user below the lower level gets the VIP dialog unless the
        // remaining-days row is visible, and everyone else is allowed. Row taps also need status 1
        // or 5.
        if (mMemberManager != null && mYogaPlanData != null) {
            int mMemberLevel = mYogaPlanData.getmMemberLevel();
            int mMemberLevelLow = mYogaPlanData.getmMemberLevelLow();
            int mUserType = mMemberManager.getUserType();
            final String mSid = mMemberManager.getSid();
            String mPlanTags = mYogaPlanData.getTags();
            int mStatus = mYogaPlanData.getStatus();
            if (CommonUtil.isEmpty(mSid)) {
                Stat.stat(KOLPlanDetailActivity.this, "loginpage_show", "planclass");
                Intent i = new Intent(KOLPlanDetailActivity.this, NewLogInActivity.class);
                startActivityForResult(i, TAG_LOGIN);
            } else {
                switch (mMemberLevel) {
                    case 0://大家都可见
                    case 1:
                        if (mPlanType == 1) {
                            mUploadType = 15;
                            uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                        } else if (mPlanType == 2) {
                            startContinuePlan();
                        } else if (mPlanType == 3) {
                            initRealAllPanDownload();
                        } else if (mPlanType == 4){
                            if (mStatus == 1 ||
                                    mStatus == 5) {
                                dealOnItemClick(mPosition);
                            } else {
                                CommonUtil.showToast(this, getString(R.string.cn_plan_please_join_text));
                            }
                        }
                        break;
                    case 2:
                    case 3://vip可见
                        if (!CommonUtil.isEmpty(mPlanTags)
                                && mPlanTags.contains("3")) {
                            // Example for level 4 and lower level 2: user type 3 on a tagged plan
                            // goes straight through. User type 1 is allowed while the trial row is
                            // visible and gets the VIP dialog once it is hidden. User type 4
                            // reaches the same check and passes because it is not below the lower
                            // level.
                            if (mUserType >= mMemberLevelLow
                                    && mUserType < mMemberLevel) {
                                if (mPlanType == 1) {
                                    mUploadType = 15;
                                    uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                                } else if (mPlanType == 2) {
                                    startContinuePlan();
                                } else if (mPlanType == 3) {
                                    initRealAllPanDownload();
                                } else if (mPlanType == 4){
                                    if (mStatus == 1 ||
                                            mStatus == 5) {
                                        dealOnItemClick(mPosition);
                                    } else {
                                        CommonUtil.showToast(this, getString(R.string.cn_plan_please_join_text));
                                    }
                                }
                            } else if (mLLRemainNum != null) {
                                // The row's visibility comes from initKolPlanDetailConvert, so
                                // this check depends on that method having run after the latest
                                // detail response.
                                if (mUserType < mMemberLevelLow
                                        && mLLRemainNum.getVisibility() != View.VISIBLE) {
                                    showVipDialog(0);
                                } else {
                                    if (mPlanType == 1) {
                                        mUploadType = 15;
                                        uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                                    } else if (mPlanType == 2) {
                                        startContinuePlan();
                                    } else if (mPlanType == 3) {
                                        initRealAllPanDownload();
                                    } else if (mPlanType == 4){
                                        if (mStatus == 1 ||
                                                mStatus == 5) {
                                            dealOnItemClick(mPosition);
                                        } else {
                                            CommonUtil.showToast(this, getString(R.string.cn_plan_please_join_text));
                                        }
                                    }
                                }
                            }
                        } else if (mLLRemainNum != null) {
                            if (mUserType < mMemberLevelLow
                                    && mLLRemainNum.getVisibility() != View.VISIBLE) {
                                showVipDialog(0);
                            } else {
                                if (mPlanType == 1) {
                                    mUploadType = 15;
                                    uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                                } else if (mPlanType == 2) {
                                    startContinuePlan();
                                } else if (mPlanType == 3) {
                                    initRealAllPanDownload();
                                } else if (mPlanType == 4){
                                    if (mStatus == 1 ||
                                            mStatus == 5) {
                                        dealOnItemClick(mPosition);
                                    } else {
                                        CommonUtil.showToast(this, getString(R.string.cn_plan_please_join_text));
                                    }
                                }
                            }
                        }
                        break;
                    case 4:
                    case 5://svip可见
                        if (!CommonUtil.isEmpty(mPlanTags)
                                && mPlanTags.contains("3")) {
                            if (mUserType >= mMemberLevelLow
                                    && mUserType < mMemberLevel) {
                                if (mPlanType == 1) {
                                    mUploadType = 15;
                                    uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                                } else if (mPlanType == 2) {
                                    startContinuePlan();
                                } else if (mPlanType == 3) {
                                    initRealAllPanDownload();
                                } else if (mPlanType == 4){
                                    if (mStatus == 1 ||
                                            mStatus == 5) {
                                        dealOnItemClick(mPosition);
                                    } else {
                                        CommonUtil.showToast(this, getString(R.string.cn_plan_please_join_text));
                                    }
                                }
                            } else if (mLLRemainNum != null) {
                                if (mUserType < mMemberLevelLow
                                        && mLLRemainNum.getVisibility() != View.VISIBLE) {
                                    showVipDialog(0);
                                } else {
                                    if (mPlanType == 1) {
                                        mUploadType = 15;
                                        uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                                    } else if (mPlanType == 2) {
                                        startContinuePlan();
                                    } else if (mPlanType == 3) {
                                        initRealAllPanDownload();
                                    } else if (mPlanType == 4){
                                        if (mStatus == 1 ||
                                                mStatus == 5) {
                                            dealOnItemClick(mPosition);
                                        } else {
                                            CommonUtil.showToast(this, getString(R.string.cn_plan_please_join_text));
                                        }
                                    }
                                }
                            }
                        } else if (mLLRemainNum != null) {
                            if (mUserType < mMemberLevelLow
                                    && mLLRemainNum.getVisibility() != View.VISIBLE) {
                                showVipDialog(0);
                            } else {
                                if (mPlanType == 1) {
                                    mUploadType = 15;
                                    uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                                } else if (mPlanType == 2) {
                                    startContinuePlan();
                                } else if (mPlanType == 3) {
                                    initRealAllPanDownload();
                                } else if (mPlanType == 4){
                                    if (mStatus == 1 ||
                                            mStatus == 5) {
                                        dealOnItemClick(mPosition);
                                    } else {
                                        CommonUtil.showToast(this, getString(R.string.cn_plan_please_join_text));
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        if (mPlanType == 1) {
                            mUploadType = 15;
                            uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                        } else if (mPlanType == 2) {
                            startContinuePlan();
                        } else if (mPlanType == 3) {
                            initRealAllPanDownload();
                        } else if (mPlanType == 4){
                            if (mStatus == 1 ||
                                    mStatus == 5) {
                                dealOnItemClick(mPosition);
                            } else {
                                CommonUtil.showToast(this, getString(R.string.cn_plan_please_join_text));
                            }
                        }
                        break;
                }
            }
        }
    }

    public boolean getIsCanShowVip() {
        // True when the remaining-days row exists and is hidden, that is, when no trial days are
        // being shown.
        return mLLRemainNum != null && mLLRemainNum.getVisibility() != View.VISIBLE;
    }

    /**
     * 显示单文本提示会员升级弹窗
     */
    public void showVipDialog(int mShowVipDialogType) {
        // Builds the upgrade dialog by plan level. Type 1 covers levels 0 to 3 with the VIP page
        // jump and 4 to 5 with enterVipPage. Other types cover only 2 to 3 and 4 to 5, each with
        // its own background. A level with no matching branch shows nothing. The dialog cannot be
        // cancelled by back or outside touch, and its buttons only record events or open the VIP
        // page.
        if (mYogaPlanData != null && mMemberManager != null) {
            int mMemberLevel = mYogaPlanData.getmMemberLevel();
            int mUserType = mMemberManager.getUserType();
            YogaScaleDialog mOpenCommonVipScaleDialog = null;
            if (mShowVipDialogType == 1) {
                if (mMemberLevel == 0 || mMemberLevel == 1
                        || mMemberLevel == 2 || mMemberLevel == 3) {
                    mOpenCommonVipScaleDialog = new YogaScaleDialog.Builder(this)
                            .setDialogBg(R.drawable.vip_guide_bg)
                            .setSubmitText(getString(R.string.hint_ok))
                            .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener() {
                                @Override
                                public void onClick() {
                                    Stat.stat(KOLPlanDetailActivity.this, "kolprogram_buysvippop_buy");
                                    PageJump.jumpToVip(KOLPlanDetailActivity.this,
                                            16, mProgramId, mUserType);
                                }
                            })
                            .setNegativeListener(new YogaScaleDialog.OnNegativeClickListener() {
                                @Override
                                public void onClick() {
                                    Stat.stat(KOLPlanDetailActivity.this, "kolprogram_buysvippop_close");
                                }
                            }).builder();
                } else if (mMemberLevel == 4 || mMemberLevel == 5) {
                    mOpenCommonVipScaleDialog = new YogaScaleDialog.Builder(this)
                            .setDialogBg(R.drawable.vip_guide_bg)
                            .setSubmitText(getString(R.string.hint_ok))
                            .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener() {
                                @Override
                                public void onClick() {
                                    Stat.stat(KOLPlanDetailActivity.this, "kolprogram_buysvippop_buy");
                                    Dispatch.enterVipPage(KOLPlanDetailActivity.this,
                                            16, mProgramId, 0,
                                            false, 1);
                                }
                            }).setNegativeListener(new YogaScaleDialog.OnNegativeClickListener() {
                                @Override
                                public void onClick() {
                                    Stat.stat(KOLPlanDetailActivity.this, "kolprogram_buysvippop_close");
                                }
                            }).builder();
                }
            } else {

                if (mMemberLevel == 2 || mMemberLevel == 3) {
                    mOpenCommonVipScaleDialog = new YogaScaleDialog.Builder(this)
                            .setDialogBg(R.drawable.vip_plan_bg)
                            .setSubmitText(getString(R.string.hint_ok))
                            .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener() {
                                @Override
                                public void onClick() {
                                    Stat.stat(KOLPlanDetailActivity.this, "kolprogram_buysvippop_buy");
                                    PageJump.jumpToVip(KOLPlanDetailActivity.this, 16,
                                            mProgramId, mUserType);
                                }
                            }).setNegativeListener(new YogaScaleDialog.OnNegativeClickListener() {
                                @Override
                                public void onClick() {
                                    Stat.stat(KOLPlanDetailActivity.this, "kolprogram_buysvippop_close");
                                }
                            }).builder();
                } else if (mMemberLevel == 4 || mMemberLevel == 5) {
                    mOpenCommonVipScaleDialog = new YogaScaleDialog.Builder(this)
                            .setDialogBg(R.drawable.cn_kol_plan_bg)
                            .setSubmitText(getString(R.string.hint_ok))
                            .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener() {
                                @Override
                                public void onClick() {
                                    Stat.stat(KOLPlanDetailActivity.this, "kolprogram_buysvippop_buy");
                                    Dispatch.enterVipPage(KOLPlanDetailActivity.this,
                                            16, mProgramId, 0,
                                            false, 1);
                                }
                            }).setNegativeListener(new YogaScaleDialog.OnNegativeClickListener() {
                                @Override
                                public void onClick() {
                                    Stat.stat(KOLPlanDetailActivity.this, "kolprogram_buysvippop_close");
                                }
                            }).builder();
                }
            }
            if (mOpenCommonVipScaleDialog != null) {
                mOpenCommonVipScaleDialog.setCancelable(false);
                mOpenCommonVipScaleDialog.setCanceledOnTouchOutside(false);
                mOpenCommonVipScaleDialog.show();
                Stat.stat(this, "kolprogram_buysvippop_show");
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On a back key down it sets RESULT_OK and finishes, and the event is still passed on to
        // the default dispatch.
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            backActivity();
        }
        return super.dispatchKeyEvent(event);
    }

    public void shareCommon(final int i) {
        // Receives the share result, where 1 is recorded as success and any other value as
        // failure. Only a success uploads action 4, whose response adds points and shows a toast.
        hideKeyboard();
        if (i == 1) {
            Stat.stat(Yoga.getInstance(), "130", "success");
        } else {
            Stat.stat(Yoga.getInstance(), "130", "fail");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (i == 1 && i == 1) {
                    // The field is set on the main thread before the upload, because the response
                    // handler reads it to choose the toast.
                    mUploadType = 4;
                    uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                }
            }
        });
    }

    public void updateAdapter() {
        // Lets callers redraw the bottom buttons and refresh the list tab from the current plan
        // data.
        initSessionStatus();
    }

    /**
     * 显示SD卡不足弹层
     */
    public void showDeviceNoSpaceDialog(int mFailExSessionSize) {
        try {
            // Shows the no-space dialog unless one is already showing. The size is turned into
            // whole megabytes by integer division: 157286400 bytes gives 150, and any size under
            // 1048576 bytes shows 0.
            if (mDeviceNoSpaceDialog == null || !mDeviceNoSpaceDialog.isShowing()) {
                String mDeviceNoSpaceStr = getResources().getString(R.string.cn_device_no_space_header_text)
                        + mFailExSessionSize / 1024 / 1024
                        + getResources().getString(R.string.cn_device_no_space_footer_text);
                String mIKnowText = getString(R.string.cn_device_no_space_know_text);
                mDeviceNoSpaceDialog = new YogaCommonDialog.Builder(this)
                        .setType(YogaCommonDialog.DialogType.SINGLE)
                        .setMessage(mDeviceNoSpaceStr)
                        .setSignelText(mIKnowText)
                        .builder();
                mDeviceNoSpaceDialog.setCancelable(false);
                mDeviceNoSpaceDialog.setCanceledOnTouchOutside(false);
                mDeviceNoSpaceDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            Stat.stat(this, "kolinfo_click", "" + mProgramId);
        } else if (position == 1) {
            Stat.stat(this, "kolschedule_click", "" + mProgramId);
        }
        if (mSLKolPlanDetail != null && mSLKolPlanDetail.getHelper() != null
                && mKolPlanDetailPagerAdapter != null) {
            ArrayList<FragmentNode> mTempNodeDataList = mKolPlanDetailPagerAdapter
                    .getmNodeDataList();
            if (mTempNodeDataList != null && mTempNodeDataList.size()
                    > 0) {
                if (position < mTempNodeDataList.size()) {
                    if (position == 0) {
                        mSLKolPlanDetail
                                .getHelper()
                                .setCurrentScrollableContainer(
                                        mTempNodeDataList
                                                .get(0).mBaseScrollWebViewFragment);
                    } else if (position == 1) {
                        mSLKolPlanDetail
                                .getHelper()
                                .setCurrentScrollableContainer(
                                        mTempNodeDataList
                                                .get(1).mBaseScrollListViewFragment);
                    }
                    if (mKolPlanDetailPagerAdapter.getmTagList() != null
                            && mKolPlanDetailPagerAdapter.getmTagList().size() == 2) {
                        mKolPlanDetailPagerAdapter.updateFragment(position);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Fixed two-page adapter backed by the node list built in initViewPager. Each node supplies
     * the fragment and the tab title for its index.
     */
    private class KolPlanDetailPagerAdapter extends BaseRefreshPagerAdapter {
        private ArrayList<FragmentNode> mNodeDataList = new ArrayList<FragmentNode>();

        public KolPlanDetailPagerAdapter(FragmentManager fm,
                                         ArrayList<FragmentNode> nodeDataList) {
            super(fm);
            // The given list replaces the empty default, so the adapter reads the same list object
            // that initViewPager filled.
            mNodeDataList = nodeDataList;
        }

        public ArrayList<FragmentNode> getmNodeDataList() {
            return mNodeDataList;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment mFragment = null;
            if (mNodeDataList != null && mNodeDataList.size() > 0) {
                FragmentNode mFragmentNode = mNodeDataList.get(position);
                if (position == 0) {
                    mFragment = mFragmentNode.mBaseScrollWebViewFragment;
                } else if (position == 1) {
                    mFragment = mFragmentNode.mBaseScrollListViewFragment;
                }
            }
            return mFragment;
        }

        @Override
        public int getCount() {
            // The page count follows the node list, two for this screen, and is 0 only when the
            // list is null.
            return mNodeDataList != null ? mNodeDataList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the node at the same index; an empty list gives an empty title.
            return mNodeDataList != null
                    && mNodeDataList.size() > 0 ? mNodeDataList
                    .get(position).mFragmentTitle : "";
        }
    }

    /**
     * One pager page: its tab title and exactly one of the two fragment kinds, with the other left
     * null. Index 0 uses the web fragment and index 1 the list fragment.
     */
    private class FragmentNode {
        String mFragmentTitle;
        BaseScrollWebViewFragment mBaseScrollWebViewFragment;
        BaseScrollListViewFragment mBaseScrollListViewFragment;
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        // Recolours the bar only when the cover is at its resting height, so stretching the header
        // by pulling down leaves the bar unchanged.
        if (mSdvKolPlanDetailCover != null
                && mSdvKolPlanDetailCover.getHeight() == mSdvKolPlanDetailCoverHeight) {
            resetBarAnimation();
        }
    }

    @Override
    public void dealBarAnimation() {
        resetBarAnimation();
    }

    /**
     * Fades the top bar over the distance between the cover height and 62 dp, split into two
     * halves: the first fades the white bar and icons out, the second fades the solid bar and dark
     * icons in. Example: cover 607 px and 62 dp at 3x density give 607 - 186 = 421, half 210.5. A
     * 100 px scroll gives alpha 255 - 100 / 210.5 × 255 = 133.86, stored as 133.
     */
    private void resetBarAnimation() {
        if (mHandler != null) {
            // The work is posted to the handler so it runs after the current layout pass, when the
            // cover's position in the window is current.
            mHandler.post(new Runnable() {
                @Override
                @SuppressLint("NewApi")
                public void run() {
                    if (mSdvKolPlanDetailCoverHeight != 0 && mSdvKolPlanDetailCover != null
                            && mRLTopBar != null && mIvBack != null && mTvTitle != null
                            && mIvShare != null && mIvMore != null) {
                        float mToTop = 0;
                        if (mStrechIntArray != null
                                && mStrechIntArray.length == 2) {
                            mSdvKolPlanDetailCover
                                    .getLocationInWindow(mStrechIntArray);
                            // The absolute value is used, so a cover scrolled above the window top
                            // gives a positive distance.
                            mToTop = Math.abs(mStrechIntArray[1]);
                        }
                        float mDistance = mSdvKolPlanDetailCoverHeight
                                - CommonUtil.dip2px(KOLPlanDetailActivity.this, 62);
                        if (mToTop <= mDistance) {
                            if (mToTop < mDistance / 2) {
                                mRLTopBar
                                        .setBackgroundResource(R.drawable.cn_kol_bar_background);
                                mRLTopBar.getBackground().setAlpha(
                                        (int) (255 - mToTop / (mDistance / 2) * 255));
                                mTvTitle.setTextColor(Color.argb(0, 102, 102, 102));
                                mIvBack.setImageResource(R.drawable.cn_yoge_white_new_back);
                                mIvShare.setImageResource(R.drawable.cn_white_share);
                                mIvMore.setImageResource(R.drawable.cn_white_more);
                                mIvBack.setImageAlpha((int) (255 - mToTop
                                        / (mDistance / 2) * 255));
                                mIvShare.setImageAlpha((int) (255 - mToTop
                                        / (mDistance / 2) * 255));
                                mIvMore.setImageAlpha((int) (255 - mToTop
                                        / (mDistance / 2) * 255));
                            } else if (mToTop == mDistance / 2) {
                                mRLTopBar.getBackground().setAlpha(0);
                                mTvTitle.setTextColor(Color.argb(0, 102, 102, 102));
                                mIvBack.setImageAlpha(0);
                                mIvShare.setImageAlpha(0);
                                mIvMore.setImageAlpha(0);
                            } else {
                                mRLTopBar.setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_bar_bg_color));
                                mRLTopBar.getBackground().setAlpha(
                                        (int) ((mToTop - mDistance / 2) / (mDistance / 2) * 255));
                                mTvTitle.setTextColor(Color.argb(
                                        (int) ((mToTop - mDistance / 2)
                                                / (mDistance / 2) * 255), 102, 102, 102));
                                mIvBack.setImageResource(R.drawable.yoga_new_back_normal);
                                mIvShare.setImageResource(R.drawable.cn_share);
                                mIvMore.setImageResource(R.drawable.cn_more);
                                mIvBack.setImageAlpha((int) ((mToTop - mDistance / 2)
                                        / (mDistance / 2) * 255));
                                mIvShare.setImageAlpha((int) ((mToTop - mDistance / 2)
                                        / (mDistance / 2) * 255));
                                mIvMore.setImageAlpha((int) ((mToTop - mDistance / 2)
                                        / (mDistance / 2) * 255));
                            }
                        } else {
                            // Past the full distance the bar, title and dark icons are fully
                            // opaque.
                            mRLTopBar.setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_bar_bg_color));
                            mRLTopBar.getBackground().setAlpha(255);
                            mTvTitle.setTextColor(Color.argb(255, 102, 102, 102));
                            mIvBack.setImageResource(R.drawable.yoga_new_back_normal);
                            mIvShare.setImageResource(R.drawable.cn_share);
                            mIvMore.setImageResource(R.drawable.cn_more);
                            mIvBack.setImageAlpha(255);
                            mIvShare.setImageAlpha(255);
                            mIvMore.setImageAlpha(255);
                        }
                    }
                }
            });
        }
    }

    public void updateScrollView() {
        // Re-enables touch interception and points the scrollable layout at the current page's
        // scroll container: the web fragment for page 0 and the list fragment for page 1.
        if (mSLKolPlanDetail != null && mSLKolPlanDetail.getHelper() != null
                && mKolPlanDetailPagerAdapter != null && mVPKolPlanDetail != null) {
            mSLKolPlanDetail.requestScrollableLayoutDisallowInterceptTouchEvent(false);
            ArrayList<FragmentNode> mTempNodeDataList = mKolPlanDetailPagerAdapter
                    .getmNodeDataList();
            if (mTempNodeDataList != null && mTempNodeDataList.size() > 0) {
                if (mVPKolPlanDetail.getCurrentItem() < mTempNodeDataList.size()) {
                    if (mVPKolPlanDetail.getCurrentItem() == 0) {
                        mSLKolPlanDetail.getHelper().setCurrentScrollableContainer(
                                        mTempNodeDataList.get(0).mBaseScrollWebViewFragment);
                    } else if (mVPKolPlanDetail.getCurrentItem() == 1) {
                        mSLKolPlanDetail.getHelper().setCurrentScrollableContainer(
                                        mTempNodeDataList.get(1).mBaseScrollListViewFragment);
                    }
                }
            }
        }
    }

    public boolean getmIsKolEnglish() {
        // Read by the list fragment to match its rows to the language shown.
        return mIsKolEnglish;
    }

    // 在没有本地数据的时候调用
    private void loadAllSessionAndPlanDataFromNet() {
        // Requests the catalogue with the argument "0". It stores plans through
        // YogaPlanData.parseYogaPlanDataDatas, replaces the stored sessions, and re-enters
        // initSQLANDViewData on the main thread. Both callbacks set the flag so a retry repeats
        // this request, and any exception ends in dealErrorNetWork.
        mGetAllCategoryPracticeTask = new GetAllCategoryPracticeTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l) {
                mIsRequestAllPlanFlag = true;
                try {
                    JSONObject mResponseJSONObject = new JSONObject(s);
                    if (null != mResponseJSONObject) {
                        JSONObject mJSONObject = new JSONObject(mResponseJSONObject
                                .optString("result"));
                        YogaPlanData.parseYogaPlanDataDatas(mJSONObject
                                .opt("programList"));
                        JSONArray mSessionJSONArray = mJSONObject
                                .optJSONArray("sessionList");
                        if (mSessionJSONArray != null
                                && mSessionJSONArray.length() > 0) {
                            // The stored sessions are touched only when the response lists at
                            // least one session, so an empty list leaves them as they are.
                            SessionManageNew.getInstence(Yoga.getInstance())
                                    .deleteSessions(",0,",
                                            0);
                            for (int i = 0; i < mSessionJSONArray.length(); i++) {
                                JSONObject mSessionJSONObject = mSessionJSONArray
                                        .getJSONObject(i);
                                if (null != mSessionJSONObject) {
                                    Session mSession = new Session();
                                    mSession.sessionId = mSessionJSONObject
                                            .optInt("sessionId");
                                    mSession.logo = mSessionJSONObject
                                            .optString("logo_cover");
                                    mSession.title = mSessionJSONObject
                                            .optString("title");
                                    mSession.level = mSessionJSONObject
                                            .optString("level");
                                    mSession.isBuy = mSessionJSONObject
                                            .optInt("isBuy");
                                    mSession.isVip = mSessionJSONObject
                                            .optInt("isVip");
                                    mSession.tag = mSessionJSONObject
                                            .optInt("tag");
                                    mSession.fans = mSessionJSONObject
                                            .optInt("fans");
                                    mSession.downloads = mSessionJSONObject
                                            .optInt("downloads");
                                    mSession.session_package = mSessionJSONObject
                                            .optString("package");
                                    mSession.targetversion = mSessionJSONObject
                                            .optInt("vc");
                                    mSession.categary = mSessionJSONObject
                                            .optString("categary");
                                    // goal
                                    mSession.goal = mSessionJSONObject
                                            .optInt("Goal");
                                    // 普通课程
                                    mSession.sessionType = 0;
                                    mSession.actionId = "";
                                    mSession.session_status = mSessionJSONObject
                                            .optInt("status");
                                    mSession.mLevelId = mSessionJSONObject
                                            .optInt("level_id");
                                    // The goal is wrapped in commas; for example "2" is stored as
                                    // ",2,".
                                    mSession.mGoal = ","
                                            + mSessionJSONObject
                                            .optString("Goal") + ",";
                                    mSession.mContentType = mSessionJSONObject.optInt("content_type");
                                    {
                                        JSONArray mPlayTimeJSONArray = mSessionJSONObject
                                                .optJSONArray("play_time_id");
                                        String mPlayTimeStr = "";
                                        // Example: play times [3,5] build "3,5," and are cut at
                                        // the last comma to "3,5". A missing array leaves an empty
                                        // string.
                                        for (int m = 0; mPlayTimeJSONArray != null
                                                && m < mPlayTimeJSONArray.length(); m++) {
                                            mPlayTimeStr += mPlayTimeJSONArray.optInt(m) + ",";
                                        }
                                        if (mPlayTimeStr.length() > 0) {
                                            mPlayTimeStr = mPlayTimeStr.substring(0,
                                                    mPlayTimeStr.lastIndexOf(","));
                                        }
                                        mSession.playtimeid = mPlayTimeStr;
                                    }
                                    {
                                        JSONArray mIntensityJSONArray = mSessionJSONObject
                                                .optJSONArray("intensity");
                                        StringBuilder mIntensitySb = new StringBuilder();
                                        StringBuilder mIintensityDescSb = new StringBuilder();
                                        String mIntensityStr = "";
                                        String mIntensityDescStr = "";
                                        if (mIntensityJSONArray != null && mIntensityJSONArray.length() > 0) {
                                            // Durations and names are stored as two parallel comma
                                            // lists in the same order. Example: entries (10, warm)
                                            // and (20, core) give "10,20" and "warm,core". An
                                            // absent array leaves both empty.
                                            for (int n = 0; n < mIntensityJSONArray.length(); n++) {
                                                JSONObject mIntensityJSONObject = mIntensityJSONArray.optJSONObject(n);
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
                                    }
                                    {
                                        JSONArray mTagsJSONArray = mSessionJSONObject
                                                .optJSONArray("tags");
                                        String mTagsStr = "";
                                        // Tags are joined with no separator, so ["1","3"] is
                                        // stored as "13".
                                        if (mTagsJSONArray != null && mTagsJSONArray.length() > 0) {
                                            for (int k = 0; k < mTagsJSONArray.length(); k++) {
                                                String mTempTag = mTagsJSONArray.optString(k);
                                                mTagsStr += mTempTag;
                                            }
                                        }
                                        mSession.setTags(mTagsStr);
                                    }
                                    mSession.mMemberLevel = mSessionJSONObject
                                            .optInt("member_level");
                                    mSession.mMemberLevelLow = mSessionJSONObject
                                            .optInt("member_level_low");
                                    SessionManageNew.getInstence(
                                            KOLPlanDetailActivity.this)
                                            .insertOrUpdateSession(mSession);
                                }
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This runs again after the catalogue has been stored. If the plan
                                // id is still not in the database, the error view is shown and the
                                // user may retry.
                                if (Dao.getYogaPlanDao().getById(mProgramId) != null) {
                                    initSQLANDViewData();
                                } else if (mYogaLoadingView != null) {
                                    mYogaLoadingView.hideLoading();
                                    mYogaLoadingView.showNetError();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dealErrorNetWork();
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                // A failed catalogue request keeps the flag set, so the retry repeats this
                // request, and dealErrorNetWork shows the error view because no stored day items
                // exist yet.
                mIsRequestAllPlanFlag = true;
                dealErrorNetWork();
            }
        }, "0");
        ProjTaskHandler.getInstance().addTask(mGetAllCategoryPracticeTask);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the three dialogs kept in fields and clears them; exceptions here are only
        // printed. Dialogs held in local variables are not dismissed here.
        super.onDestroy();
        try {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
