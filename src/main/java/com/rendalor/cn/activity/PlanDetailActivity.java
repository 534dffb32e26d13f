/*
 * Shows one training plan's detail screen: header image and stats, like and collect counters,
 * recommended equipment, partner teams and a day-by-day list of sessions, from which the user can
 * join, continue, download, delete or quit the plan. On start it draws the plan row cached in the
 * local database and then refreshes it from the plan-detail request; when no row exists it first
 * fetches the whole catalogue, stores it and runs the same setup again. parseData writes the
 * server result into the shared mYogaPlanData object and the database, then redraws the header,
 * the remaining-days bar, session states and partners on the UI thread. Join, continue,
 * download-all and list taps all pass through dealCommonPlanType, which checks login and member
 * level first, and results from the login and player screens return through onActivityResult.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.adapter.PlanDetailsAdapter;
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
import com.rendalor.cn.inter.RightDialogListener;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.module.course.session.SessionOrPlanInfoActivity;
import com.rendalor.cn.module.partner.PartnerRecruitActivity;
import com.session.data.SessionManageNew;
import com.rendalor.cn.model.bean.EquipmentBean;
import com.rendalor.cn.model.bean.PartnerRecruitBean;
import com.session.model.Session;
import com.rendalor.cn.model.bean.UserScheduleData;
import com.rendalor.cn.model.bean.UserScheduleDetailData;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.userschedule.YogaYuBiConvertDialog;
import com.rendalor.cn.module.userschedule.YogaYuBiConvertEndDialog;
import com.rendalor.cn.netrequest.CollectTask;
import com.rendalor.cn.netrequest.GetAllCategoryPracticeTask;
import com.rendalor.cn.netrequest.GetPlanDetailTask;
import com.rendalor.cn.netrequest.LikeTask;
import com.rendalor.cn.netrequest.UploadPlansSessionFinishTask;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.MyDialogUtil;
import com.rendalor.cn.utils.PageJump;
import com.rendalor.cn.widget.DampView;
import com.rendalor.cn.widget.KeepBgLayaout;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.rendalor.cn.widget.YogaScaleDialog;
import com.rendalor.cn.widget.YogaSweetAlertDialog;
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
 * 计划详情页
 */
public class PlanDetailActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    public final static String TAG = "PlanDetailActivity";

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
    private LinearLayout mLLLike;
    private ImageView mIvLike;
    private TextView mTvLike;
    private LinearLayout mLLCollect;
    private ImageView mIvCollect;
    private TextView mTvCollect;
    private TextView mTvPlanProgress;
    private TextView mTvProgressCurrent;
    private TextView mTvProgressCount;
    private LinearLayout mLLReccomend;
    private ListView mLVPlan;
    private ImageView mIvVip;
    private TextView mTvContinuePlan;
    private TextView mTvJoinPlan;
    private ImageView mIvXm;
    private RelativeLayout mRlShowImage;
    private TextView mTvPartnerCount;
    private TextView mTvCreatePartner;
    private SimpleDraweeView mIvFirstPartner;
    private SimpleDraweeView mIvSecondPartner;
    private SimpleDraweeView mIvThirdPartner;
    private SimpleDraweeView mIvForthPartner;
    private SimpleDraweeView mIvFifthPartner;
    private SimpleDraweeView mIvSixthPartner;
    private SimpleDraweeView mIvSeventhPartner;
    private SimpleDraweeView mIvEighthPartner;
    private SimpleDraweeView mIvPlanDetailFloatingLayer;
    private LinearLayout mLLRemainNum;
    private TextView mTvRemainNum;
    private RelativeLayout mRLCreatePartner;
    private RelativeLayout mRLShowPartner;
    private LinearLayout mLLIllustratePartner;

    private YogaLoadingView mYogaLoadingView;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts as an empty object so the many null checks pass before any data exists.
     * initSQLANDViewData and dealPlanCompleted replace it with the database row, and parseData
     * overwrites it field by field; every view method reads from this one instance.
     */
    private YogaPlanData mYogaPlanData = new YogaPlanData();
    /**
     * Plan id from the "id" intent extra, 0 when the extra is absent. It keys the database
     * lookups, the detail request, like, collect and user-action requests, and the adapter.
     * parseData declares a local of the same name, so the JSON programId it reads there does not
     * change this field.
     */
    private int mProgramId;
    /**
     * The same list instance is handed to PlanDetailsAdapter at construction; later contents
     * arrive through the adapter's update calls, not by editing this field.
     */
    private ArrayList<YogaPlanDetailData> mPlanDetailDataList;
    private PlanDetailsAdapter mPlanDetailsAdapter;
    private MemberManager mMemberManager;
    /**
     * Holds the most recent user-action task; each call to uploadUserAction replaces it without
     * cancelling the previous one.
     */
    private UploadUserActionTask mUploadUserActionTask;

    /**
     * Action type sent by uploadUserAction. parseActionDataSuccess and parseActionDataFail switch
     * on this field, not on a value carried with the request, so they handle a reply according to
     * whichever upload set it last. The values set in this class are 15 when joining, 4 after a
     * successful share and 42 when continuing from the completion dialog.
     */
    private int mUploadType = 0;
    private UploadPlansSessionFinishTask mUploadPlansSessionFinishTask;
    /**
     * Set to 3 just before the quit request. The success and failure handlers only hide the
     * loading dialog, reset the plan or show a toast when it is still 3.
     */
    private int mUploadStatus = 0;
    /**
     * Equipment beans rebuilt by resetPlanDetailView from the comma-joined strings on the plan;
     * they are handed to the recommend dialog when the equipment row is tapped.
     */
    private ArrayList<EquipmentBean> mEquipmentList = new ArrayList<>();
    /**
     * Request code for the login screen; a RESULT_OK return reloads the plan detail so
     * member-dependent fields are fetched again.
     */
    public final static int TAG_LOGIN = 1;
    private YogaSweetAlertDialog mYogaSweetAlertDialog;

    private YogaYuBiConvertDialog mYogaYuBiConvertDialog;
    private YogaYuBiConvertEndDialog mYogaYuBiConvertEndDialog;
    private YogaCommonDialog mDeviceNoSpaceDialog;
    private YogaShareDialog mYogaShareDialog;
    /**
     * Request code for both players; a RESULT_OK return runs dealPlanCompleted.
     */
    public final static int TAG_PALN_PLAY = 10;
    /**
     * Session last sent to a player. The result-code-100 branch of onActivityResult uses it to
     * delete and redownload that session, and dealPlanCompleted clears it afterwards.
     */
    private YogaPlanDetailData mCurrentYogaPlanDetailData;
    /**
     * Labels for the more-menu of non-meditation plans; the index handlers in initIvMoreClick
     * expect download at 0, delete at 1 and quit at 2.
     */
    private String[] mLeaveOrDownloadPlanArray;
    /**
     * Flipped by entry 0 of the meditation more-menu. It picks which label array the menu shows
     * and which sessionName string the meditation player receives; it starts false and is not
     * saved, so each new screen starts with the same setting.
     */
    private boolean mIsMeditationEnglish = false;
    private GetAllCategoryPracticeTask mGetAllCategoryPracticeTask;
    /**
     * Both meditation label arrays must have exactly four entries, otherwise initIvMoreClick shows
     * no menu at all.
     */
    private String[] mChineseMeditationArray;
    private String[] mEnglishMeditationArray;
    /**
     * True when playback starts from a list tap and false when it starts from the continue button.
     * It is forwarded to the player, and together with status 5 it forces the islastPlay extra to
     * "0".
     */
    private boolean mIsFromOnItemClick = false;
    /**
     * Records which request ran last so the retry button repeats it: false after the plan-detail
     * request, true after the all-catalogue request. Both callbacks of each request set it,
     * success or failure.
     */
    private boolean mIsRequestAllPlanFlag = false;
    /**
     * Notify time written to the plan when it is joined in startPlan and when it is quit in
     * parseFinishOrGiveUpSuccess.
     */
    private static final String DEAFULTNOTIFYTIME = "20:30";

    //合作伙伴
    private int mPartnerActivityId = 0;


    /**
     * The order matters: initView must find the views before initData draws cached data into them,
     * and the listeners are attached last. Share, more, join, continue and floating-layer
     * listeners are attached later, once the data decides that they apply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_plan_detail_layout);

        initView();
        initData();
        initListener();
    }

    private void initView()
    {
        // Records the page-show statistics event before any data is loaded.
        Stat.stat(this,"176");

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
        mLVPlan = (ListView) findViewById(R.id.lv_plan);
        mIvVip = (ImageView) findViewById(R.id.iv_vip);
        mIvXm = (ImageView) findViewById(R.id.iv_xm);
        mTvContinuePlan = (TextView) findViewById(R.id.tv_continue_plan);
        mTvJoinPlan = (TextView) findViewById(R.id.tv_join_plan);
        mRLCreatePartner = (RelativeLayout) findViewById(R.id.rl_create_partner);
        mTvCreatePartner = (TextView) findViewById(R.id.tv_create_partner);
        mLLIllustratePartner = (LinearLayout) findViewById(R.id.ll_illustrate_partner);
        mRLShowPartner = (RelativeLayout) findViewById(R.id.rl_show_partner);
        mTvPartnerCount = (TextView) findViewById(R.id.tv_partner_count);
        mRlShowImage = (RelativeLayout) findViewById(R.id.rl_show_image);
        mIvFirstPartner = (SimpleDraweeView) findViewById(R.id.iv_first_partner);
        mIvSecondPartner = (SimpleDraweeView) findViewById(R.id.iv_second_partner);
        mIvThirdPartner = (SimpleDraweeView) findViewById(R.id.iv_third_partner);
        mIvForthPartner = (SimpleDraweeView) findViewById(R.id.iv_forth_partner);
        mIvFifthPartner = (SimpleDraweeView) findViewById(R.id.iv_fifth_partner);
        mIvSixthPartner = (SimpleDraweeView) findViewById(R.id.iv_sixth_partner);
        mIvSeventhPartner = (SimpleDraweeView) findViewById(R.id.iv_seventh_partner);
        mIvEighthPartner = (SimpleDraweeView) findViewById(R.id.iv_eight_partner);
        mIvPlanDetailFloatingLayer = (SimpleDraweeView) findViewById(R.id.iv_plan_detail_floating_layer);
        mLLRemainNum = (LinearLayout) findViewById(R.id.ll_remain_num);
        mTvRemainNum = (TextView) findViewById(R.id.tv_remain_num);

        // Initial partner and overlay state: the create-partner area is shown and the team strip
        // hidden until initPartner finds teams; the floating layer and the remaining-days bar stay
        // hidden until initPlanDetailFloatingPlayer and initPlanDetailConvert decide.
        // dealCommonPlanType reads the bar's visibility as an access signal, so until the detail
        // request succeeds a user below the plan's low member level gets the VIP dialog.
        mRLCreatePartner.setVisibility(View.VISIBLE);
        mRLShowPartner.setVisibility(View.GONE);
        mIvPlanDetailFloatingLayer.setVisibility(View.GONE);
        mLLRemainNum.setVisibility(View.GONE);

        initLayoutAndVisibility();

    }

    /**
     * The order of these calls matters: the loading view must exist before initSQLANDViewData may
     * call showLoading, and initIntent must run before initListView because the adapter is built
     * with mProgramId.
     */
    private void initData()
    {
        mLayoutInflater = LayoutInflater.from(this);
        mMemberManager = MemberManager.getInstance();
        // The three label arrays are read through the Yoga instance's resources; the meditation
        // arrays feed the more-menu, where exactly four entries are required.
        mLeaveOrDownloadPlanArray = Yoga.getInstance().getResources().getStringArray(R.array.cn_leave_or_download_plan_array);
        mChineseMeditationArray = Yoga.getInstance().getResources().getStringArray(R.array.cn_meditation_chinese_array);
        mEnglishMeditationArray = Yoga.getInstance().getResources().getStringArray(R.array.cn_meditation_english_array);

        initOterPageManager();
        initIntent();
        initListView();
        initSQLANDViewData();
    }

    private void initListener()
    {
        // The join, continue, more and share buttons are not wired here; initSessionStatus and
        // resetPlanDetailView attach them once the plan status and data are known.
        mIvBack.setOnClickListener(this);
        mIvInfo.setOnClickListener(this);
        mLLLike.setOnClickListener(this);
        mLLCollect.setOnClickListener(this);
        mLLReccomend.setOnClickListener(this);
        mLVPlan.setOnItemClickListener(this);
        mTvCreatePartner.setOnClickListener(this);
        mLLIllustratePartner.setOnClickListener(this);
        mRLShowPartner.setOnClickListener(this);
    }

    private void initLayoutAndVisibility()
    {
        // Sizes the header from the screen width. A normal layout is 16:9, for example 1080 px
        // wide gives 1080 * 9 / 16 = 607 after integer division. On layouts where isSw600 is true
        // the ratio is 260:768, so 1536 px wide gives 1536 * 260 / 768 = 520.
        ViewGroup.LayoutParams mLayoutParams = mKeepBgLayaout.getLayoutParams();
        mLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
        mLayoutParams.height = mLayoutParams.width * 9 / 16;
        if (Yoga.getInstance().getResources().getBoolean(R.bool.isSw600))
        {
            mLayoutParams.height = mLayoutParams.width * 260 / 768;
        }
        // The header layout gets its starting height and width before the params are applied, and
        // the damp view is then told which view to stretch when the page is pulled.
        mKeepBgLayaout.setInitHeight(mLayoutParams.height, mLayoutParams.width);
        mKeepBgLayaout.setLayoutParams(mLayoutParams);
        mDampViewPlan.setImageView(mKeepBgLayaout);
    }

    private void initOterPageManager()
    {
        // The loading view is bound to the rl_plan_detail container; its retry override repeats
        // whichever request last ran.
        mYogaLoadingView = new YogaLoadingView(this, R.id.rl_plan_detail)
        {
            @Override
            public boolean onNetErrorRetry()
            {
                // Only when the base retry returns true and the view still exists is the spinner
                // shown and a request repeated; mIsRequestAllPlanFlag chooses between the detail
                // request and the full catalogue request. The method returns true whatever
                // happens.
                if (super.onNetErrorRetry() && mYogaLoadingView != null)
                {
                    mYogaLoadingView.showLoading();
                    if (!mIsRequestAllPlanFlag)
                    {
                        getProgramDetail();
                    } else
                    {
                        loadAllSessionAndPlanDataFromNet();
                    }
                }
                return true;
            }
        };
    }

    private void initIntent()
    {
        Intent mGetIntent = getIntent();
        if (mGetIntent != null)
        {
            // Missing extras fall back to 0; a plan id of 0 then goes to the database lookup and
            // to the requests unchanged.
            mProgramId = mGetIntent.getIntExtra("id", 0);
            mPartnerActivityId = mGetIntent.getIntExtra("partner_activity_id", 0);
        }
    }

    private void initListView()
    {
        mPlanDetailDataList = new ArrayList<>();
        mPlanDetailsAdapter = new PlanDetailsAdapter(mPlanDetailDataList, this, mProgramId);
        mLVPlan.setAdapter(mPlanDetailsAdapter);
    }

    private void initSQLANDViewData()
    {
        // There are two start paths. With a cached plan row the cached view is drawn at once and
        // the detail request refreshes it. Without one, the full catalogue is fetched first, and
        // its success callback calls this method again only after confirming the row now exists,
        // so the calls cannot loop.
        YogaPlanData mTempYogaPlanData = Dao.getYogaPlanDao().getById(mProgramId);
        if (mTempYogaPlanData != null)
        {
            mIsRequestAllPlanFlag = false;
            mYogaPlanData = mTempYogaPlanData;
            initDBdata();
            getProgramDetail();  // 保证数据从计划详情接口中获取
        } else
        {
            // The flag is set before the request so a retry after a failed first load repeats the
            // catalogue request rather than the detail request.
            mIsRequestAllPlanFlag = true;
            loadAllSessionAndPlanDataFromNet();
            // The spinner is shown after the request is queued; dealErrorNetWork or the later
            // parseData path hides it.
            mYogaLoadingView.showLoading();
        }
    }

    private void initDBdata()
    {
        // Draws the cached screen only when session rows for this plan exist; a plan row without
        // sessions keeps the spinner until parseData succeeds. The list itself is only filled by
        // initSessionStatus, and only for statuses 0, 1, 3, 4 and 5; any other status leaves the
        // adapter empty.
        ArrayList<YogaPlanDetailData> mPlanDetailList = Dao.getYogaPlanDetailDao().getAllPlanListByPid(mYogaPlanData.getProgramId());
        if (mPlanDetailList != null && mPlanDetailList.size() > 0)
        {
            resetPlanDetailView();
            initSessionStatus();
        } else
        {
            mYogaLoadingView.showLoading();
        }
    }

    private void resetPlanDetailView()
    {
        // Redraws every header element from mYogaPlanData. It is called for cached data, after
        // each successful detail parse and after a quit, so each branch sets both states of a view
        // rather than assuming a fresh layout.
        if (mYogaPlanData != null)
        {
            //设置标题
            mTvTitle.setText(mYogaPlanData.getTitle());
            //设置分享
            mIvShare.setOnClickListener(this);
            //设置背景
            FrescoUtil.getInstance().loadSimpleFrescoImage(PlanDetailActivity.this, mYogaPlanData.getmLogoDetail(), new FrescoUtil.LoadSimpleFrescoImageListener()
            {
                @Override
                public void onLoadSuccess(final File mFile)
                {
                    // The decode and the background change are posted to the UI thread because the
                    // view is touched there.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // A missing file, a failed decode or any exception leaves the
                                // previous background in place; onLoadFail does nothing either.
                                if (mFile != null && mFile.exists())
                                {
                                    final Bitmap mBitmap = FrescoUtil.getInstance().switchFile2Bitmap(mFile.getAbsolutePath());
                                    if (mBitmap != null)
                                    {
                                        BitmapDrawable mBitmapDrawable = new BitmapDrawable(mBitmap);
                                        if (mKeepBgLayaout != null && mBitmapDrawable != null)
                                        {
                                            mKeepBgLayaout.setBackground(mBitmapDrawable);
                                        }
                                    }
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onLoadFail()
                {

                }
            });

            //Plan标题
            mTvPlanTitle.setText(mYogaPlanData.getTitle());
            //设置分数等
            mTvPlanCount.setText(mYogaPlanData.getmSessionCount() + getString(R.string.signin_day));
            mTvCalories.setText(mYogaPlanData.getmCalorie() + getString(R.string.cn_session_detail_calorie));
            mTvPractiseCount.setText(mYogaPlanData.getDownloads() + getString(R.string.exercise_persons_item));
            //设置Plan分类 1--》瑜伽 2--》冥想
            if (mYogaPlanData.getmContentType() == 1)
            {
                mTvCalories.setVisibility(View.VISIBLE);
            } else if (mYogaPlanData.getmContentType() == 2)
            {
                mTvCalories.setVisibility(View.GONE);
            } else
            {
                mTvCalories.setVisibility(View.VISIBLE);
            }
            //设置喜欢--》收藏
            resetLikeAndCollect(mYogaPlanData.getIsLike(), mYogaPlanData.getIsCollect(), mYogaPlanData.getFans(), mYogaPlanData.getCollects());
            //设置推荐器材
            if (!TextUtils.isEmpty(mYogaPlanData.getmEquipmentType()) && mYogaPlanData.getmEquipmentType().length() > 0)
            {
                // The list is cleared first because this method runs more than once and would
                // otherwise collect duplicates.
                mEquipmentList.clear();
                mLLReccomend.setVisibility(View.VISIBLE);
                String[] mArrShowTitle = mYogaPlanData.getShowTitle().split(",");
                String[] mArrImages = mYogaPlanData.getImages().split(",");
                String[] mArrUrl = mYogaPlanData.getUrl().split(",");
                String[] mArrEquipmentType = mYogaPlanData.getmEquipmentType().split(",");
                // Beans are only built when all four arrays have the same length. A comma inside a
                // title, for example, makes the title array longer, and the list then stays empty
                // while the row is still visible.
                if (mArrShowTitle.length == mArrImages.length && mArrImages.length == mArrUrl.length && mArrUrl.length == mArrEquipmentType.length)
                {
                    for (int i = 0; i < mArrEquipmentType.length; i++)
                    {
                        EquipmentBean mEquipmentBean = new EquipmentBean();
                        mEquipmentBean.setShowTitle(mArrShowTitle[i]);
                        mEquipmentBean.setImages(mArrImages[i]);
                        mEquipmentBean.setUrl(mArrUrl[i]);
                        // parseInt throws on a non-numeric type; parseData writes the type field
                        // from optInt, so values from the detail request are always integers.
                        mEquipmentBean.setType(Integer.parseInt(mArrEquipmentType[i]));
                        mEquipmentList.add(mEquipmentBean);
                    }
                }

            } else
            {
                mLLReccomend.setVisibility(View.GONE);
            }
            //初始化显示模式
            initDisplayMode();
            //初始化底部小浮层
            initPlanDetailFloatingPlayer();
        }
    }

    /**
     * 初始化计划详情期限弹层
     */
    private void initPlanDetailConvert()
    {
        // Decides whether the remaining-days bar shows and which access dialog may appear, for
        // member levels 2 to 5 only. The bar and its text are cleared first because this runs
        // again after each detail refresh. For levels 0, 1 and any other value the bar stays
        // hidden, which dealCommonPlanType treats as "no remaining days".
        if (mYogaPlanData != null && mMemberManager != null && mLLRemainNum != null && mTvRemainNum != null)
        {
            //设置初始化数据--》防止复用
            mLLRemainNum.setVisibility(View.GONE);
            mTvRemainNum.setText("");
            //获取相应的过期时间等数据
            int mMemberLevel = mYogaPlanData.getmMemberLevel();
            int mMemberLevelLow = mYogaPlanData.getmMemberLevelLow();
            int mUserType = mMemberManager.getUserType();
            String mPlanTags = mYogaPlanData.getTags();
            switch (mMemberLevel)
            {
                case 2: //普通瑜伽
                case 3:
                    // When this access test passes, the user needs no time-limited access, so no
                    // bar is shown and neither dialog is created.
                    if (!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("3") && (mUserType >= mMemberLevelLow && mUserType < mMemberLevel)
                            || (mUserType >= mMemberLevelLow))
                    {
                        //已有权限，不显示剩余天数
                        mLLRemainNum.setVisibility(View.GONE);
                        mTvRemainNum.setText("");
                    } else
                    {
                        // remain_num comes from the permission block and defaults to 0 when that
                        // block is missing. A value of 3 shows "3" plus the day suffix and may
                        // open the reminder dialog; 0 or less hides the bar and may open the
                        // expiry dialog, which still needs a non-empty end_time, and end_time
                        // defaults to "".
                        int remainNum = mYogaPlanData.getRemain_num();
                        if (remainNum > 0)
                        {
                            //顶部显示剩余天数并弹窗
                            mLLRemainNum.setVisibility(View.VISIBLE);
                            mTvRemainNum.setText(remainNum + getString(R.string.signin_day));
                            initPlanDetailConvertDialog();

                        } else
                        {
                            mLLRemainNum.setVisibility(View.GONE);
                            mTvRemainNum.setText("");
                            //显示过期弹窗
                            initPlanDetailConvertEndDialog();
                        }
                    }
                    break;
                // Levels 4 and 5 run the same test and the same dialog choice as levels 2 and 3.
                case 4: //超级瑜伽
                case 5:
                    if (!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("3") && (mUserType >= mMemberLevelLow && mUserType < mMemberLevel)
                            || (mUserType >= mMemberLevelLow))
                    {
                        //已有权限，不显示剩余天数
                        mLLRemainNum.setVisibility(View.GONE);
                        mTvRemainNum.setText("");
                    } else
                    {
                        int remainNum = mYogaPlanData.getRemain_num();
                        if (remainNum > 0)
                        {
                            //顶部显示剩余天数并弹窗
                            mLLRemainNum.setVisibility(View.VISIBLE);
                            mTvRemainNum.setText(remainNum + getString(R.string.signin_day));
                            initPlanDetailConvertDialog();

                        } else
                        {
                            mLLRemainNum.setVisibility(View.GONE);
                            mTvRemainNum.setText("");
                            //显示过期弹窗
                            initPlanDetailConvertEndDialog();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化计划详情期限弹窗
     */
    private void initPlanDetailConvertDialog()
    {
        if (mYogaPlanData != null)
        {
            // The specification and duration text fill the dialog body; end_time, together with
            // the plan id, keys the shown-once record.
            String specification = mYogaPlanData.getSpecification();
            String duration_text = mYogaPlanData.getDuration_text();
            String end_time = mYogaPlanData.getEnd_time();

            // Shown only when neither access dialog has been created in this activity, end_time is
            // non-empty and ProjectManager has no record of it for this end_time and plan. Neither
            // field is reset before onDestroy, so this screen shows at most one access dialog.
            if (mYogaYuBiConvertDialog == null && mYogaYuBiConvertEndDialog == null && !TextUtils.isEmpty(end_time) && ProjectManager.getInstance().getIsShowPlanDetailConvertDialog(end_time, mYogaPlanData.getProgramId()))
            {
                mYogaYuBiConvertDialog = new YogaYuBiConvertDialog(this);
                mYogaYuBiConvertDialog.setCancelable(true);
                mYogaYuBiConvertDialog.setCanceledOnTouchOutside(true);
                // The acknowledge callback is empty; closing the dialog is left to the dialog
                // itself.
                mYogaYuBiConvertDialog.setOnKownClickListener(new YogaYuBiConvertDialog.OnKownClickListener()
                {
                    @Override
                    public void onKown()
                    {

                    }
                });
                mYogaYuBiConvertDialog.setConvertDescAndDuration(specification, duration_text);
                // The shown-once record is written only when the dialog is actually shown, so a
                // finishing activity does not use up the user's one reminder.
                if (!isFinishing())
                {
                    mYogaYuBiConvertDialog.show();
                    //记录已显示
                    ProjectManager.getInstance().setIsShowPlanDetailConvertDialog(end_time, mYogaPlanData.getProgramId());
                }

            }
        }
    }

    /**
     * 初始化计划详情期限过期弹窗
     */
    private void initPlanDetailConvertEndDialog()
    {
        if (mYogaPlanData != null && mMemberManager != null)
        {
            // The user type is captured as a final local because the VIP-page callback reads it
            // later.
            final String end_time = mYogaPlanData.getEnd_time();
            final int mUserType = mMemberManager.getUserType();
            // Unlike the reminder dialog there is no shown-once record here, so every new screen
            // where the days have run out shows this dialog again, as long as end_time is
            // non-empty.
            if (mYogaYuBiConvertEndDialog == null && mYogaYuBiConvertDialog == null && !TextUtils.isEmpty(end_time))
            {
                mYogaYuBiConvertEndDialog = new YogaYuBiConvertEndDialog(this);
                mYogaYuBiConvertEndDialog.setCancelable(true);
                mYogaYuBiConvertEndDialog.setCanceledOnTouchOutside(true);
                // The open button passes the fixed value 2, the plan id and the user type captured
                // above to PageJump.jumpToVip.
                mYogaYuBiConvertEndDialog.setOnOpenSvipClickListener(new YogaYuBiConvertEndDialog.OnOpenSvipClickListener()
                {
                    @Override
                    public void onOpenSvip()
                    {
                        //打开会员页
                        PageJump.jumpToVip(PlanDetailActivity.this, 2, mProgramId, mUserType);
                    }
                });
                if (!isFinishing())
                {
                    mYogaYuBiConvertEndDialog.show();
                }
            }
        }
    }

    private void resetLikeAndCollect(int isLike, int isCollect, int likeCount, int collectCount)
    {
        // Only 1 and 0 change the selected state; any other value leaves the like or collect row
        // as it was.
        if (isLike == 1)
        {
            mLLLike.setSelected(true);
        } else if (isLike == 0)
        {
            mLLLike.setSelected(false);
        }

        if (isCollect == 1)
        {
            mLLCollect.setSelected(true);
        } else if (isCollect == 0)
        {
            mLLCollect.setSelected(false);
        }

        // The counts are drawn as given; clamping at zero happens only in updateLike and
        // updateCollect.
        mTvLike.setText(likeCount + "");
        mTvCollect.setText(collectCount + "");
    }

    private void initDisplayMode()
    {
        // Sets the VIP badge, the button colours and the badge that marks plans tagged "3". Levels
        // 0 and 1 use the normal colour, 2 and 3 the common-VIP colour and badge, 4 and 5 the
        // super-VIP colour and badge, and any other level falls back to the normal colour without
        // a badge.
        if (mYogaPlanData != null && mMemberManager != null)
        {
            //瑜伽课或者冥想课显示vip的标识
            int mMemberLevel = mYogaPlanData.getmMemberLevel();
            int mMemberLevelLow = mYogaPlanData.getmMemberLevelLow();
            int mUserType = mMemberManager.getUserType();
            String mPlanTags = mYogaPlanData.getTags();
            switch (mMemberLevel)
            {
                //非会员课程
                case 0:
                case 1:
                    mIvVip.setVisibility(View.GONE);
                    mTvContinuePlan.setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                    mTvJoinPlan.setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                    break;
                //普通瑜伽课Vip
                case 2:
                case 3:
                    mIvVip.setVisibility(View.VISIBLE);
                    mIvVip.setImageResource(R.drawable.cn_session_normal_vip);
                    //普通会员颜色
                    mTvContinuePlan.setBackgroundColor(getResources().getColor(R.color.cn_yoga_common_vip_normal_color));
                    mTvJoinPlan.setBackgroundColor(getResources().getColor(R.color.cn_yoga_common_vip_normal_color));
                    break;
                //超级会员 Vip
                case 4:
                case 5:
                    mIvVip.setVisibility(View.VISIBLE);
                    mIvVip.setImageResource(R.drawable.cn_session_upgrade_vip);
                    //超级会员颜色
                    mTvContinuePlan.setBackgroundColor(getResources().getColor(R.color.cn_yoga_super_vip_normal_color));
                    mTvJoinPlan.setBackgroundColor(getResources().getColor(R.color.cn_yoga_super_vip_normal_color));
                    break;
                default:
                    mIvVip.setVisibility(View.GONE);
                    mTvContinuePlan.setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                    mTvJoinPlan.setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                    break;
            }
            // The tagged-plan icon shows for tags containing "3" when the user is logged out, or
            // when the user type lies in the half-open range from the low level up to but not
            // including the plan level. For example, with low 2 and level 4, user types 2 and 3
            // see it and type 4 does not.
            if (!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("3"))
            {
                //显示相应的XM/兑换权限图标
                if (!mMemberManager.isLogin())
                {
                    mIvXm.setVisibility(View.VISIBLE);
                } else
                {
                    if (mUserType >= mMemberLevelLow && mUserType < mMemberLevel)
                    {
                        mIvXm.setVisibility(View.VISIBLE);
                    } else
                    {
                        mIvXm.setVisibility(View.GONE);
                    }
                }
            } else
            {
                mIvXm.setVisibility(View.GONE);
            }
        }
    }

    private void initSessionStatus()
    {
        // Sets up the bottom buttons and the list for the current plan status. Statuses 0, 3 and 4
        // show the join button and reset every session to unfinished; 1 and 5 show continue and
        // the more-menu and mark progress. Any other status leaves the buttons and the list as
        // they were.
        if (mYogaPlanData != null)
        {
            //设置Plan开始状态
            int mStatus = mYogaPlanData.getStatus();
            switch (mStatus)
            {
                case 0:
                case 4:
                case 3:
                    //清空各种标识
                    mIvMore.setVisibility(View.GONE);
                    mTvJoinPlan.setVisibility(View.VISIBLE);
                    mTvJoinPlan.setOnClickListener(this);
                    mTvContinuePlan.setVisibility(View.GONE);
                    // The progress label goes back to its plain text and the two counters are
                    // hidden; resetPlanProgress shows them again once the plan is running.
                    mTvPlanProgress.setText(getString(R.string.cn_plan_schdule_text));
                    mTvProgressCurrent.setVisibility(View.GONE);
                    mTvProgressCount.setVisibility(View.GONE);
                    //清空所有状态--》Adpter
                    clearAllPlanStatus();
                    break;
                case 1: //进行中
                case 5:
                    //赋值各种标识
                    mIvMore.setVisibility(View.VISIBLE);
                    mIvMore.setOnClickListener(this);
                    mTvJoinPlan.setVisibility(View.GONE);
                    mTvContinuePlan.setVisibility(View.VISIBLE);
                    mTvContinuePlan.setOnClickListener(this);
                    // Session rows are read fresh from the database so the finish flags written
                    // below start from stored rows rather than from the adapter's copies.
                    ArrayList<YogaPlanDetailData> mTempPlanDetailList = Dao.getYogaPlanDetailDao().getAllPlanListByPid(mYogaPlanData.getProgramId());
                    //重置各种状态 --》Adpter
                    resetAllPlanStatus(mTempPlanDetailList);
                    //更新继续计划文本
                    resetPlanProgress();
                    break;
                default:
                    break;
            }
        }
    }

    private void resetPlanProgress()
    {
        // Fills the "current / total" counters and the continue-button text; the try/catch guards
        // the cast and the list lookup.
        try
        {
            if (mYogaPlanData != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0)
            {
                mTvPlanProgress.setText(getString(R.string.cn_plan_progress_text));
                if (mTvProgressCurrent.getVisibility() != View.VISIBLE)
                {
                    mTvProgressCurrent.setVisibility(View.VISIBLE);
                }
                if (mTvProgressCount.getVisibility() != View.VISIBLE)
                {
                    mTvProgressCount.setVisibility(View.VISIBLE);
                }
                // For example, an index of 2 in a 7-session plan shows "2" and "/7", and the
                // continue text names day 3 with the title of list item 2. An index equal to or
                // above the total, or a total of 0, leaves the texts as they were.
                int mCurrentIndex = mYogaPlanData.getCrrentIndex();
                int mTotalCount = mYogaPlanData.getmSessionCount();
                if (mTotalCount > 0 && mCurrentIndex < mTotalCount)
                {
                    mTvProgressCurrent.setText(mCurrentIndex + "");
                    mTvProgressCount.setText("/" + mTotalCount);
                    if (mPlanDetailsAdapter.getListData() != null && mPlanDetailsAdapter.getListData().size() > 0)
                    {
                        // The title lookup also needs the index to fit the adapter's list, since
                        // the session count and the list size come from different fields.
                        if (mCurrentIndex < mPlanDetailsAdapter.getListData().size())
                        {
                            mTvContinuePlan.setText(getResources().getString(R.string.cn_plan_continue_text) + " 第" + (mCurrentIndex + 1) + "天 " + ((YogaPlanDetailData) mPlanDetailsAdapter.getListData().get(mCurrentIndex)).getTitle());
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    private void resetAllPlanStatus(ArrayList<YogaPlanDetailData> mTempPlanDetailList)
    {
        // Empty or null row lists are skipped, so the adapter keeps its previous contents.
        if (mYogaPlanData != null && mTempPlanDetailList != null && mTempPlanDetailList.size() > 0)
        {
            int mCurrentIndex = mYogaPlanData.getCrrentIndex();
            resetSessionStatus(mCurrentIndex, mTempPlanDetailList);
        }
    }

    private void clearAllPlanStatus()
    {
        // Used when the plan has not been joined or has been quit: each session row is written
        // back as unfinished with an empty notify time, and the adapter is refreshed with the same
        // list.
        if (mYogaPlanData != null)
        {
            ArrayList<YogaPlanDetailData> mTempPlanDetailList = Dao.getYogaPlanDetailDao().getAllPlanListByPid(mYogaPlanData.getProgramId());
            if (mTempPlanDetailList != null && mTempPlanDetailList.size() > 0)
            {
                for (int i = 0; i < mTempPlanDetailList.size(); i++)
                {
                    YogaPlanDetailData mTempYogaPlanDetailData = mTempPlanDetailList.get(i);
                    if (mTempYogaPlanDetailData != null)
                    {
                        mTempYogaPlanDetailData.setIsFinish(0);
                        mTempYogaPlanDetailData.setNotifyTime("");
                        Dao.getYogaPlanDetailDao().updateByDBId(mTempYogaPlanDetailData.getDbid(), mTempYogaPlanDetailData);
                    }
                }
                if (mPlanDetailsAdapter != null)
                {
                    // The adapter receives the status along with the rows, and the list height is
                    // recomputed because the list is sized to fit all its items.
                    mPlanDetailsAdapter.update(mYogaPlanData.getStatus(), mTempPlanDetailList);
                    updateListViewHeight();
                }
            }
        }
    }


    private void resetSessionStatus(final int mCurrentIndex, ArrayList<YogaPlanDetailData> mTempPlanDetailList)
    {
        // Writes a finish flag to every session row from the plan's current index, saves each row,
        // then refreshes the adapter. Status 5 marks every row finished whatever the index.
        if (mYogaPlanData != null)
        {
            if (mYogaPlanData.getStatus() == 5)
            {
                for (int i = 0; i < mTempPlanDetailList.size(); i++)
                {
                    YogaPlanDetailData mTempYogaPlanDetailData = mTempPlanDetailList.get(i);
                    if (mTempYogaPlanDetailData != null)
                    {
                        mTempYogaPlanDetailData.setIsFinish(1);
                        Dao.getYogaPlanDetailDao().updateByDBId(mTempYogaPlanDetailData.getDbid(), mTempYogaPlanDetailData);
                    }
                }
            } else
            {
                // The index counts finished sessions, so 0 means nothing is done yet and every row
                // is written as unfinished.
                if (mCurrentIndex == 0)  //开始所有的计划都是未完成
                {
                    for (int i = 0; i < mTempPlanDetailList.size(); i++)
                    {
                        YogaPlanDetailData mTempYogaPlanDetailData = mTempPlanDetailList.get(i);
                        if (mTempYogaPlanDetailData != null)
                        {
                            mTempYogaPlanDetailData.setIsFinish(0);
                            Dao.getYogaPlanDetailDao().updateByDBId(mTempYogaPlanDetailData.getDbid(), mTempYogaPlanDetailData);
                        }
                    }
                } else
                {
                    //正常状态
                    final int mRealCurrentIndex = mCurrentIndex - 1;
                    for (int i = 0; i < mTempPlanDetailList.size(); i++)
                    {
                        YogaPlanDetailData mTempYogaPlanDetailData = mTempPlanDetailList.get(i);
                        if (mTempYogaPlanDetailData != null)
                        {
                            if (i <= mRealCurrentIndex)
                            {
                                mTempYogaPlanDetailData.setIsFinish(1);
                            } else
                            {
                                mTempYogaPlanDetailData.setIsFinish(0);
                            }
                        }
                        Dao.getYogaPlanDetailDao().updateByDBId(mTempYogaPlanDetailData.getDbid(), mTempYogaPlanDetailData);
                    }
                }
            }

            // The adapter is refreshed after the rows are saved, so the list and the database show
            // the same flags.
            if (mPlanDetailsAdapter != null)
            {
                mPlanDetailsAdapter.update(mYogaPlanData.getStatus(), mTempPlanDetailList);
                updateListViewHeight();
            }
        }

    }


    private void updateListViewHeight()
    {
        // Gives the list a fixed height so it shows every item without scrolling of its own. Each
        // item counts as 76 dp, each item with a link title adds 42.5 dp, and each gap between
        // items adds one divider. For example, if dip2px converts at density 2, five items with
        // two link titles and a 1 px divider give 5*152 + 2*85 + 4*1 = 934 px.
        if (mLVPlan != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0)
        {
            int mTotalItemHeight = (mPlanDetailsAdapter.getCount() * CommonUtil.dip2px(Yoga.getInstance(), 76)
                    + getNeedSourceCount() * CommonUtil.dip2px(Yoga.getInstance(), 42.5f));
            int mTotalDividerHeight = (mLVPlan.getDividerHeight() * (mPlanDetailsAdapter.getCount() - 1));
            ViewGroup.LayoutParams mLayoutParams = mLVPlan.getLayoutParams();
            mLayoutParams.height = mTotalItemHeight + mTotalDividerHeight;
            mLVPlan.setLayoutParams(mLayoutParams);
        }
    }

    private int getNeedSourceCount()
    {
        // Counts adapter items whose link title is non-empty; updateListViewHeight reserves extra
        // space for each of them.
        int mNeedSourceCount = 0;
        if (mLVPlan != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0)
        {
            for (int i = 0; i < mPlanDetailsAdapter.getCount(); i++)
            {
                if (mPlanDetailsAdapter.getItem(i) instanceof YogaPlanDetailData)
                {
                    YogaPlanDetailData mYogaPlanDetailData = (YogaPlanDetailData) mPlanDetailsAdapter.getItem(i);
                    if (!TextUtils.isEmpty(mYogaPlanDetailData.getmLinkTitle()))
                    {
                        mNeedSourceCount++;
                    }
                }
            }
        }
        return mNeedSourceCount;

    }

    private void getProgramDetail()
    {
        // Requests the plan detail for mProgramId through the shared task queue. Both outcomes set
        // the retry flag to false, so a later retry repeats this request.
        GetPlanDetailTask mGetPlanDetailTask = new GetPlanDetailTask(new ProjJSONNetTaskListener()
        {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l)
            {
                mIsRequestAllPlanFlag = false;
                parseData(s);
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e)
            {
                e.printStackTrace();
                mIsRequestAllPlanFlag = false;
                dealErrorNetWork();
            }
        }, mProgramId + "");
        ProjTaskHandler.getInstance().addTask(mGetPlanDetailTask);
    }

    private void parseData(String s)
    {
        // Merges the detail response into mYogaPlanData, saves it, parses the session list and,
        // when sessions exist, redraws the page on the UI thread. The object changes and database
        // writes happen in the callback itself; only view work is posted with runOnUiThread. Any
        // exception anywhere leads to dealErrorNetWork.
        try
        {
            if (mYogaPlanData != null)
            {
                JSONObject mResponseJSONObject = new JSONObject(s);
                if (mResponseJSONObject != null)
                {
                    // "result" holds a string that is parsed again; when it is missing optString
                    // returns "", the constructor throws, and the error path runs.
                    JSONObject mJSONObject = new JSONObject(mResponseJSONObject.optString("result"));
                    if (mJSONObject != null)
                    {
                        //设置背景和标题
                        String mLogoDetail = mJSONObject.optString("logo_detail");
                        mYogaPlanData.setmLogoDetail(mLogoDetail);
                        // This local hides the field of the same name, so only the plan object
                        // receives the JSON id; requests and the session parse below keep using
                        // the intent id.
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
                        //各种状态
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
                        String mShareResultUrl = mJSONObject.optString("share_result_url");
                        mYogaPlanData.setmShareResultUrl(mShareResultUrl);
                        int mContentType = mJSONObject.optInt("content_type");
                        mYogaPlanData.setmContentType(mContentType);
                        String mDescSource = mJSONObject.optString("desc_source");
                        mYogaPlanData.setmDescSource(mDescSource);

                        //构建推荐器材
                        StringBuilder mSbShowTitle = new StringBuilder();
                        StringBuilder mSbImages = new StringBuilder();
                        StringBuilder mSbUrl = new StringBuilder();
                        StringBuilder mSbEquipmentType = new StringBuilder();
                        String mStrShowTitle = "";
                        String mStrImgaes = "";
                        String mStrUrl = "";
                        String mStrEquipmentType = "";
                        // getJSONArray throws when "equipmentList" is missing, so a response
                        // without it goes to the error path even when sessions are present.
                        JSONArray mEquipmentJSONArray = mJSONObject.getJSONArray("equipmentList");
                        if (mEquipmentJSONArray != null && mEquipmentJSONArray.length() > 0)
                        {
                            for (int i = 0; i < mEquipmentJSONArray.length(); i++)
                            {
                                // Each element is cast straight to JSONObject; a non-object
                                // element throws here and is caught at the end of this method.
                                JSONObject mEquimentJSONObject = (JSONObject) mEquipmentJSONArray.opt(i);
                                EquipmentBean mEquipmentBean = new EquipmentBean();
                                mEquipmentBean.setShowTitle(mEquimentJSONObject.optString("showTitle"));
                                mEquipmentBean.setStatus(mEquimentJSONObject.optInt("status"));
                                mEquipmentBean.setObjId(mEquimentJSONObject.optString("objId"));
                                mEquipmentBean.setImages(mEquimentJSONObject.optString("images"));
                                mEquipmentBean.setType(mEquimentJSONObject.optInt("type"));
                                mEquipmentBean.setUrl(mEquimentJSONObject.optString("url"));

                                // Each value gets a trailing comma that is trimmed after the loop;
                                // for example, titles Mat and Block build "Mat,Block," and then
                                // "Mat,Block".
                                mSbShowTitle.append(mEquipmentBean.getShowTitle() + ",");
                                mSbImages.append(mEquipmentBean.getImages() + ",");
                                mSbUrl.append(mEquipmentBean.getUrl() + ",");
                                mSbEquipmentType.append(mEquipmentBean.getType() + ",");
                            }

                            if (mSbShowTitle.length() > 0)
                            {
                                mSbShowTitle = mSbShowTitle.deleteCharAt(mSbShowTitle.length() - 1);
                            }
                            mStrShowTitle = mSbShowTitle.toString();

                            if (mSbImages.length() > 0)
                            {
                                mSbImages = mSbImages.deleteCharAt(mSbImages.length() - 1);
                            }
                            mStrImgaes = mSbImages.toString();

                            if (mSbUrl.length() > 0)
                            {
                                mSbUrl = mSbUrl.deleteCharAt(mSbUrl.length() - 1);
                            }
                            mStrUrl = mSbUrl.toString();

                            if (mSbEquipmentType.length() > 0)
                            {
                                mSbEquipmentType = mSbEquipmentType.deleteCharAt(mSbEquipmentType.length() - 1);
                            }
                            mStrEquipmentType = mSbEquipmentType.toString();
                        }
                        mYogaPlanData.setShowTitle(mStrShowTitle);
                        mYogaPlanData.setImages(mStrImgaes);
                        mYogaPlanData.setUrl(mStrUrl);
                        mYogaPlanData.setmEquipmentType(mStrEquipmentType);


                        // A new partner bean is built on each parse but stored on the plan only
                        // when "partner_info" is present; otherwise the plan keeps whatever bean
                        // it already had.
                        PartnerRecruitBean mPartnerRecruitBean = new PartnerRecruitBean();
                        mPartnerRecruitBean.partner_list = new ArrayList<>();
                        mPartnerRecruitBean.partner_main = new PartnerRecruitBean.PartnerMain();
                        JSONObject mPartnerInfoJSONObject = mJSONObject.optJSONObject("partner_info");
                        if (mPartnerInfoJSONObject != null)
                        {
                            JSONArray mPartnerListJSONArray = mPartnerInfoJSONObject.optJSONArray("partner_list");
                            if (mPartnerListJSONArray != null && mPartnerListJSONArray.length() > 0)
                            {
                                for (int i = 0; i < mPartnerListJSONArray.length(); i++)
                                {
                                    JSONObject mPartnerListJSONObject = mPartnerListJSONArray.optJSONObject(i);
                                    if (mPartnerListJSONObject != null)
                                    {
                                        PartnerRecruitBean.PartnerTeam mPartnerTeam = new PartnerRecruitBean.PartnerTeam();
                                        mPartnerTeam.team_id = mPartnerListJSONObject.optString("team_id");
                                        mPartnerTeam.team_name = mPartnerListJSONObject.optString("team_name");
                                        mPartnerTeam.team_image = mPartnerListJSONObject.optString("team_image");
                                        mPartnerTeam.activity_status_id = mPartnerListJSONObject.optString("activity_status_id");
                                        mPartnerTeam.partner_activity_id = mPartnerListJSONObject.optString("partner_activity_id");
                                        mPartnerTeam.member_num = mPartnerListJSONObject.optString("member_num");
                                        mPartnerTeam.activity_member_max = mPartnerListJSONObject.optString("activity_member_max");
                                        mPartnerTeam.activity_source_id = mPartnerListJSONObject.optString("activity_source_id");
                                        mPartnerTeam.activity_source_type = mPartnerListJSONObject.optString("activity_source_type");
                                        mPartnerTeam.status = mPartnerListJSONObject.optString("status");
                                        mPartnerTeam.activity_start_time = mPartnerListJSONObject.optString("activity_start_time");
                                        mPartnerTeam.is_vip = mPartnerListJSONObject.optString("is_vip");
                                        mPartnerTeam.team_type = mPartnerListJSONObject.optString("team_type");
                                        mPartnerRecruitBean.partner_list.add(mPartnerTeam);
                                    }
                                }
                            }

                            JSONObject mPartnerMainJSONObject = mPartnerInfoJSONObject.optJSONObject("partner_main");
                            if (mPartnerMainJSONObject != null)
                            {
                                mPartnerRecruitBean.partner_main.partner_count = mPartnerMainJSONObject.optString("partner_count");
                                mPartnerRecruitBean.partner_main.partner_member_count = mPartnerMainJSONObject.optString("partner_member_count");
                            }
                            mYogaPlanData.setmPartnerRecruitBean(mPartnerRecruitBean);
                        }


                        // These keys are only applied when present, so a response without them
                        // keeps the values already on the plan, for example those read from the
                        // database.
                        if (mJSONObject.has("series_type"))
                        {
                            int mSeriesType = mJSONObject.optInt("series_type");
                            mYogaPlanData.setmSeriesType(mSeriesType);
                        }
                        if (mJSONObject.has("language_switch"))
                        {
                            int mLanguageSwitch = mJSONObject.optInt("language_switch");
                            mYogaPlanData.setmLanguageSwitch(mLanguageSwitch);
                        }

                        if (mJSONObject.has("member_level"))
                        {
                            int mMemberLevel = mJSONObject.optInt("member_level");
                            mYogaPlanData.setmMemberLevel(mMemberLevel);
                        }
                        if (mJSONObject.has("member_level_low"))
                        {
                            int mMemberLevelLow = mJSONObject.optInt("member_level_low");
                            mYogaPlanData.setmMemberLevelLow(mMemberLevelLow);
                        }

                        if (mJSONObject.has("rich_content"))
                        {
                            String mRichContent = mJSONObject.optString("rich_content");
                            mYogaPlanData.setmRichContent(mRichContent);
                        }
                        if (mJSONObject.has("short_video"))
                        {
                            String mShortVideo = mJSONObject.optString("short_video");
                            mYogaPlanData.setmShortVideo(mShortVideo);
                        }

                        // Permission values are reset to 0 and "" when the "permission" block is
                        // missing, which hides the remaining-days bar and stops both access
                        // dialogs from showing.
                        int remain_num = 0;
                        String specification = ""; // 兑换描述
                        String duration_text = ""; //兑换持续时长
                        String end_time = "";


                        JSONObject convertPermissionJSONObject = mJSONObject.optJSONObject("permission");
                        if (convertPermissionJSONObject != null)
                        {
                            remain_num = convertPermissionJSONObject.optInt("remain_num");
                            specification = convertPermissionJSONObject.optString("specification");
                            duration_text = convertPermissionJSONObject.optString("duration_text");
                            end_time = convertPermissionJSONObject.optString("end_time");
                        }

                        mYogaPlanData.setRemain_num(remain_num);
                        mYogaPlanData.setSpecification(specification);
                        mYogaPlanData.setDuration_text(duration_text);
                        mYogaPlanData.setEnd_time(end_time);


                        //设置连续打卡天数
                        int mDoneDaysMax = mJSONObject.optInt("done_days_max");
                        mYogaPlanData.setDone_days_max(mDoneDaysMax);
                        //设置当前状态
                        if (mJSONObject.has("program_schedule"))
                        {
                            JSONObject mPlanScheduleJSONObject = mJSONObject.optJSONObject("program_schedule");
                            if (mPlanScheduleJSONObject != null)
                            {
                                int mServerCurrentIndex = 0;
                                int mServerSubSessionIndex = 0;
                                int mServerStatus = mPlanScheduleJSONObject.optInt("status");
                                //服务器1,4对应本地的1,5
                                if (mServerStatus == 1 || mServerStatus == 4)
                                {
                                    mServerCurrentIndex = mPlanScheduleJSONObject.optInt("session_index");
                                    mServerSubSessionIndex = mPlanScheduleJSONObject.optInt("sub_session_index");
                                }
                                // Shifts server statuses above 1 up by one: 0 and 1 stay, 2
                                // becomes 3, 3 becomes 4 and 4 becomes 5. This matches the
                                // existing note that server 1 and 4 are local 1 and 5.
                                if (mServerStatus > 1)
                                {
                                    mServerStatus += 1;
                                }
                                long mServerUpdateTime = mPlanScheduleJSONObject.optLong("session_time");
                                int mServerSessionId = mPlanScheduleJSONObject.optInt("session_id");
                                //服务器时间戳不早于本地时才去赋值
                                if (mServerUpdateTime >= mYogaPlanData.getUpdateTime())
                                {
                                    mYogaPlanData.setCrrentIndex(mServerCurrentIndex);
                                    mYogaPlanData.setmSubSessionIndex(mServerSubSessionIndex);
                                    mYogaPlanData.setStatus(mServerStatus);
                                    mYogaPlanData.setUpdateTime(mServerUpdateTime);
                                    mYogaPlanData.setSession_id(mServerSessionId);
                                    // The status write covers the schedule fields; the general
                                    // update below then saves the rest of the merged plan whether
                                    // or not the schedule was applied.
                                    Dao.getYogaPlanDao().updateStatus(mYogaPlanData.getProgramId(), mYogaPlanData);
                                }
                            }
                        }
                        // 更新计划数据
                        Dao.getYogaPlanDao().updateById(mYogaPlanData.getProgramId(), mYogaPlanData);
                        Object mSessionJSON = mJSONObject.opt("sessions");
                        // The sessions are parsed with the intent plan id and the plan's VIP,
                        // member-level, tag and package values; an empty result counts as a
                        // failure and shows the error handling.
                        ArrayList<YogaPlanDetailData> mPlanDetailList = YogaPlanDetailData.parseYogaPlanDataDatas(this, mProgramId, mSessionJSON, mYogaPlanData.getIsVip(), mYogaPlanData.getmMemberLevel(), mYogaPlanData.getmMemberLevelLow(), mYogaPlanData.getTags(), mYogaPlanData.getPackageName());
                        if (mPlanDetailList != null && mPlanDetailList.size() > 0)
                        {
                            // The UI steps run in this order for a reason: the header first, then
                            // the access bar that dealCommonPlanType later reads, then the session
                            // states that fill the adapter and the progress text, then the
                            // partners.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (mYogaLoadingView != null)
                                    {
                                        mYogaLoadingView.hideLoading();
                                    }
                                    resetPlanDetailView();
                                    initPlanDetailConvert();
                                    initSessionStatus();
                                    initPartner();
                                }
                            });
                        } else
                        {
                            dealErrorNetWork();
                        }
                    }
                }
            }
        } catch (Exception error)
        {
            error.printStackTrace();
            dealErrorNetWork();
        }

    }

    private void dealErrorNetWork()
    {
        // Hides the spinner and shows the network-error view only when the list has no items, so a
        // page already drawn from the database stays visible after a failed refresh.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mYogaLoadingView != null)
                {
                    mYogaLoadingView.hideLoading();
                }
                //显示无网络视图 --》必须要保证没有数据才显示无网络
                if (mYogaPlanData == null || mPlanDetailsAdapter == null || (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() == 0))
                {
                    mYogaLoadingView.showNetError();
                }

            }
        });
    }

    private void initPartner()
    {
        // Shows up to eight team images, or the create-partner area when the plan has no teams.
        if (mYogaPlanData != null&&mRlShowImage!=null&&mLayoutInflater!=null)
        {
            PartnerRecruitBean mPartnerRecruitBean = mYogaPlanData.getmPartnerRecruitBean();
            if (mPartnerRecruitBean != null&&mPartnerRecruitBean.partner_list!=null&&mPartnerRecruitBean.partner_list.size()>0)
            {
                mRLCreatePartner.setVisibility(View.GONE);
                mRLShowPartner.setVisibility(View.VISIBLE);
                // partner_main is always created in parseData, so its count is set; when
                // "partner_main" was missing the count is null and the text starts with "null".
                mTvPartnerCount.setText(mPartnerRecruitBean.partner_main.partner_count+getResources().getString(R.string.create_partner_count_text));
                // With seven or more teams, slot 1 becomes a "more" icon and teams go into slots 2
                // to 8. For example, with 9 teams, teams 0 to 6 fill slots 2 to 8 and teams 7 and
                // 8 match no case, so they are not shown.
                if(mPartnerRecruitBean.partner_list.size()>=7)
                {
                    //设置更多
                    mIvFirstPartner.setController(FrescoUtil.getInstance().getDeafultDraweeController(mIvFirstPartner, R.drawable.person_more_icon));
                    for(int i=0;i<mPartnerRecruitBean.partner_list.size();i++)
                    {
                        String mTeamImage = mPartnerRecruitBean.partner_list.get(i).team_image;
                        switch (i+2)
                        {
                            case 2:
                                mIvSecondPartner.setController(FrescoUtil.getInstance().getDeafultDraweeController(mIvSecondPartner, mTeamImage));
                                break;
                            case 3:
                                mIvThirdPartner.setController(FrescoUtil.getInstance().getDeafultDraweeController(mIvThirdPartner, mTeamImage));
                                break;
                            case 4:
                                mIvForthPartner.setController(FrescoUtil.getInstance().getDeafultDraweeController(mIvForthPartner, mTeamImage));
                                break;
                            case 5:
                                mIvFifthPartner.setController(FrescoUtil.getInstance().getDeafultDraweeController(mIvFifthPartner, mTeamImage));
                                break;
                            case 6:
                                mIvSixthPartner.setController(FrescoUtil.getInstance().getDeafultDraweeController(mIvSixthPartner, mTeamImage));
                                break;
                            case 7:
                                mIvSeventhPartner.setController(FrescoUtil.getInstance().getDeafultDraweeController(mIvSeventhPartner, mTeamImage));
                                break;
                            case 8:
                                mIvEighthPartner.setController(FrescoUtil.getInstance().getDeafultDraweeController(mIvEighthPartner, mTeamImage));
                                break;
                        }
                    }
                }else
                {
                       // With one to six teams, team i goes into slot i+1 and the remaining slots
                       // keep their previous image; slots 7 and 8 are never set on this path.
                       for(int i=0;i<mPartnerRecruitBean.partner_list.size();i++)
                       {
                           String mTeamImage = mPartnerRecruitBean.partner_list.get(i).team_image;
                           switch (i+1)
                           {
                               case 1:
                                   mIvFirstPartner.setController(FrescoUtil.getInstance().getDeafultDraweeController(mIvFirstPartner, mTeamImage));
                                   break;
                               case 2:
                                   mIvSecondPartner.setController(FrescoUtil.getInstance().getDeafultDraweeController(mIvSecondPartner, mTeamImage));
                                   break;
                               case 3:
                                   mIvThirdPartner.setController(FrescoUtil.getInstance().getDeafultDraweeController(mIvThirdPartner, mTeamImage));
                                   break;
                               case 4:
                                   mIvForthPartner.setController(FrescoUtil.getInstance().getDeafultDraweeController(mIvForthPartner, mTeamImage));
                                   break;
                               case 5:
                                   mIvFifthPartner.setController(FrescoUtil.getInstance().getDeafultDraweeController(mIvFifthPartner, mTeamImage));
                                   break;
                               case 6:
                                   mIvSixthPartner.setController(FrescoUtil.getInstance().getDeafultDraweeController(mIvSixthPartner, mTeamImage));
                                   break;
                           }
                       }
                }
            }else
            {
                // Without teams the page goes back to the create-partner area, which also undoes
                // an earlier team display.
                mRLCreatePartner.setVisibility(View.VISIBLE);
                mRLShowPartner.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v)
    {
        // All click targets of this screen are dispatched by view id. Share, like, collect and
        // continue are throttled through CommonUtil.isFastThirdDoubleClick with the window given
        // in milliseconds.
        switch (v.getId())
        {
            case R.id.back:
                backActivity();
                break;
            case R.id.share:
                if (!CommonUtil.isFastThirdDoubleClick(2000))
                {
                    Stat.stat(Yoga.getInstance(), "129");
                    Stat.stat(Yoga.getInstance(), "131");
                    if (mYogaPlanData != null)
                    {
                        // The share text embeds the plan title between fixed marker strings that
                        // are passed to YogaShareDialog as they are; the share logo and share URL
                        // come from the last detail parse.
                        mYogaShareDialog = new YogaShareDialog(this, mYogaPlanData.getTitle(), "瑜伽达人都在####练习【" + mYogaPlanData.getTitle() + "】，和我们一起来见证蜕变！@@@@", mYogaPlanData.getSharelogo(), mYogaPlanData.getShareUrl(), false);
                        mYogaShareDialog.showYogaShare();
                    }
                }

                break;
            case R.id.iv_more:
                initIvMoreClick();
                break;
            case R.id.tv_continue_plan:
                if (!CommonUtil.isFastThirdDoubleClick(2000))
                {
                    continuePlan();
                }
                break;
            case R.id.tv_join_plan:
                Stat.stat(this, "180");
                initJoinPlan();
                break;
            case R.id.ll_like:
                if (!CommonUtil.isFastThirdDoubleClick(3000) && mYogaPlanData != null && mMemberManager != null)
                {
                    Stat.stat(this, "178");
                    // The current isLike value is sent as the tag; updateLike then flips the local
                    // state from the stored value when the reply has status 1.
                    setLikeOrNot(mYogaPlanData.getIsLike());
                }
                break;
            case R.id.ll_collect:
                if (!CommonUtil.isFastThirdDoubleClick(3000) && mYogaPlanData != null && mMemberManager != null)
                {
                    Stat.stat(this, "179");
                    setCollectOrNot(mYogaPlanData.getIsCollect());
                }
                break;
            case R.id.ll_recommend:
                // The recommend dialog is created once and reused; it receives the current
                // equipment list on each tap, so a refresh in between is picked up.
                if (mYogaSweetAlertDialog == null)
                {
                    mYogaSweetAlertDialog = new YogaSweetAlertDialog(this);
                }
                mYogaSweetAlertDialog.setActivity(this);
                mYogaSweetAlertDialog.setEquipmentList(mEquipmentList);
                mYogaSweetAlertDialog.show();
                break;
            case R.id.iv_info:
                try
                {
                    if (mYogaPlanData != null)
                    {
                        Intent mInfoIntent = new Intent(this, SessionOrPlanInfoActivity.class);
                        // For content type 2 the info page gets the desc_source text; for every
                        // other type it gets the plain description.
                        if (mYogaPlanData.getmContentType() == 2)
                        {
                            mInfoIntent.putExtra("htmlDesc", mYogaPlanData.getmDescSource());
                        } else
                        {
                            mInfoIntent.putExtra("htmlDesc", mYogaPlanData.getDesc());
                        }
                        startActivity(mInfoIntent);
                        overridePendingTransition(R.anim.cn_session_info_from_bottom, R.anim.cn_session_info_to_bottom);
                        Stat.stat(this, "177");
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
            case R.id.tv_create_partner:
                Intent mCreatePartnerIntent = new Intent(this,CreatePartnerActivity.class);
                startActivity(mCreatePartnerIntent);
                break;
            case R.id.ll_illustrate_partner:
                enterPartnerAgreement();
                break;
            case R.id.rl_show_partner:
                if (mYogaPlanData != null)
                {
                    Intent mPartnerRecruitIntent = new Intent(this,PartnerRecruitActivity.class);
                    // The partner recruit page receives the plan id as a string extra.
                    mPartnerRecruitIntent.putExtra("id",mYogaPlanData.getProgramId()+"");
                    startActivity(mPartnerRecruitIntent);
                }
                break;
            case R.id.iv_plan_detail_floating_layer:
                //关闭该浮层
                if (mMemberManager != null && mIvPlanDetailFloatingLayer != null)
                {
                    String mUid = mMemberManager.getUid();
                    mIvPlanDetailFloatingLayer.setVisibility(View.GONE);
                    ProjectManager.getInstance().setIsShowPlanDetailFloatingLayer(mUid);
                }
                break;
            default:
                break;
        }
    }

    private void enterPartnerAgreement()
    {
        // Opens the partner explanation page in the in-app browser with a title bar.
        Intent mIntent = new Intent(this, WebBrowserActivity.class);
        mIntent.putExtra("title", getResources().getString(R.string.partner_agreement_text));
        mIntent.putExtra("instructor_url", ConstServer.PARTNER_EXPLAIN);
        mIntent.putExtra("NEED_TITLE_BAR", true);
        startActivity(mIntent);
    }

    private void setLikeOrNot(int tag)
    {
        // An empty session id means the user is logged out: the login screen opens with TAG_LOGIN
        // and the like is not sent; a successful login reloads the detail rather than repeating
        // the like.
        String mSid = mMemberManager.getSid();
        if (CommonUtil.isEmpty(mSid))
        {
            Stat.stat(this, "loginpage_show", "planclass");
            Stat.stat(this, "loginpage_show", "like");
            Intent intent2NewLogInActivity = new Intent(this, NewLogInActivity.class);
            startActivityForResult(intent2NewLogInActivity, TAG_LOGIN);
        } else
        {
            // The task gets the fixed value 2, the plan id as a string, the current like flag and
            // the session id; failures show the network toast on the UI thread.
            LikeTask mLikeTask = new LikeTask(new ProjJSONNetTaskListener()
            {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l)
                {
                    updateLike(s);
                }

                @Override
                public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e)
                {
                    e.printStackTrace();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            CommonUtil.showToast(PlanDetailActivity.this, R.string.err_net_toast);
                        }
                    });

                }
            }, 2, mProgramId + "", tag, mSid);
            ProjTaskHandler.getInstance().addTask(mLikeTask);
        }
    }

    private void updateLike(final String s)
    {
        // Only a reply with status 1 changes anything; any other status or a parse error leaves
        // the like state and count as they were.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (mYogaPlanData != null)
                    {
                        JSONObject mJSONObject = new JSONObject(s);
                        int mResponseStatus = mJSONObject.optInt("status");
                        if (mResponseStatus == 1)
                        {
                            int mIsLike = mYogaPlanData.getIsLike();
                            int mLikeCount = mYogaPlanData.getFans();
                            //tag true 1 false 0
                            if (mIsLike > 0)
                            {
                                // Decrementing clamps at zero, so a count of 0 stays 0 and 5
                                // becomes 4. The new state is saved to the database before the
                                // view changes so the cached row matches the screen.
                                mLikeCount = --mLikeCount < 0 ? 0 : mLikeCount;
                                //取消
                                mYogaPlanData.setIsLike(0);
                                mYogaPlanData.setFans(mLikeCount);
                                Dao.getYogaPlanDao().updateById(mYogaPlanData.getProgramId(), mYogaPlanData);
                                mTvLike.setText(mLikeCount + "");
                                mLLLike.setSelected(false);
                            } else
                            {
                                //未喜欢--》喜欢
                                mLikeCount = ++mLikeCount;
                                mYogaPlanData.setIsLike(1);
                                mYogaPlanData.setFans(mLikeCount);
                                Dao.getYogaPlanDao().updateById(mYogaPlanData.getProgramId(), mYogaPlanData);
                                mTvLike.setText(mLikeCount + "");
                                mLLLike.setSelected(true);
                            }
                            startAddAnimation(mIvLike);
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    private void setCollectOrNot(int tag)
    {
        // Works like setLikeOrNot but for collecting; logging in first is required in the same
        // way.
        String mSid = mMemberManager.getSid();
        if (CommonUtil.isEmpty(mSid))
        {
            Stat.stat(this, "loginpage_show", "planclass");
            Stat.stat(this, "loginpage_show", "collect");
            Intent intent2NewLogInActivity = new Intent(this, NewLogInActivity.class);
            startActivityForResult(intent2NewLogInActivity, TAG_LOGIN);
        } else
        {
            CollectTask mCollectTask = new CollectTask(new ProjJSONNetTaskListener()
            {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l)
                {
                    updateCollect(s);
                }

                @Override
                public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e)
                {
                    e.printStackTrace();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            CommonUtil.showToast(PlanDetailActivity.this, R.string.err_net_toast);
                        }
                    });
                }
            }, 2, mProgramId + "", tag, mSid);
            ProjTaskHandler.getInstance().addTask(mCollectTask);
        }
    }

    private void updateCollect(final String s)
    {
        // Mirrors updateLike for the collect flag and count: status 1 flips the stored flag, the
        // count changes by one with a floor of zero, and the row is saved before the view changes.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {

                    if (mYogaPlanData != null)
                    {
                        JSONObject mJSONObject = new JSONObject(s);
                        int mResponseStatus = mJSONObject.optInt("status");
                        if (mResponseStatus == 1)
                        {
                            int mIsCollect = mYogaPlanData.getIsCollect();
                            int mCollectCount = mYogaPlanData.getCollects();
                            //tag true 1 false 0
                            if (mIsCollect > 0)
                            {
                                mCollectCount = --mCollectCount < 0 ? 0 : mCollectCount;
                                //取消
                                mYogaPlanData.setIsCollect(0);
                                mYogaPlanData.setCollects(mCollectCount);
                                Dao.getYogaPlanDao().updateById(mYogaPlanData.getProgramId(), mYogaPlanData);
                                mTvCollect.setText(mCollectCount + "");
                                mLLCollect.setSelected(false);
                            } else
                            {
                                //未收藏--》收藏
                                mCollectCount = ++mCollectCount;
                                mYogaPlanData.setIsCollect(1);
                                mYogaPlanData.setCollects(mCollectCount);
                                Dao.getYogaPlanDao().updateById(mYogaPlanData.getProgramId(), mYogaPlanData);
                                mTvCollect.setText(mCollectCount + "");
                                mLLCollect.setSelected(true);
                            }
                            startAddAnimation(mIvCollect);
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 点赞 收藏动画
     *
     * @param imgView
     */
    private void startAddAnimation(ImageView imgView)
    {
        // The icon scales from its centre from 1.0 to 1.5 in 200 ms and then plays once in
        // reverse, ending at normal size after 400 ms; fill-after is false, so no scale remains.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);// 设置动画持续时间
        scaleAnimation.setRepeatCount(1);// 动画的反复次数
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setFillAfter(false);// 设置为true，动画转化结束后被应用
        imgView.startAnimation(scaleAnimation);
    }


    private void initJoinPlan()
    {
        // Joining goes through the shared permission gate as type 1; the actual join happens in
        // startPlan only after the upload of action 15 succeeds.
        dealCommonPlanType(1,0);
    }

    private void uploadUserAction(int mUploadType, String mProgramId)
    {
        // Only the join action shows the blocking loading dialog; the success and failure handlers
        // hide it when the field still holds 15.
        if (mUploadType == 15)
        {
            showOrHideLoadingDialog(true);
        }
        // The reply is handled by parseActionDataSuccess, and a transport error by
        // parseActionDataFail.
        mUploadUserActionTask = new UploadUserActionTask(new ProjJSONNetTaskListener()
        {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l)
            {
                parseActionDataSuccess(s);
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e)
            {
                e.printStackTrace();
                parseActionDataFail();
            }
        }, mProgramId, mUploadType);
        ProjTaskHandler.getInstance().addTask(mUploadUserActionTask);
    }

    private void parseActionDataSuccess(final String s)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Success needs both an outer status of 1 and a result status of "success"; a
                    // missing result object or any other value counts as a failure.
                    if (mMemberManager != null)
                    {
                        JSONObject mJSONObject = new JSONObject(s);
                        if (mJSONObject != null)
                        {
                            int mResponseStatus = mJSONObject.optInt("status");
                            String mResponseDesc = mJSONObject.optString("error_desc");
                            JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                            if (mResultJSONObject != null)
                            {
                                String mResponseResult = mResultJSONObject.optString("status");
                                if (mResponseStatus == 1 && !TextUtils.isEmpty(mResponseResult) && mResponseResult.equals("success"))
                                {
                                    int mResultPoints = mResultJSONObject.optInt("points");
                                    if (mResultPoints > 0)
                                    {
                                        // Points from any action are added to the stored balance,
                                        // whatever the action type.
                                        mMemberManager.setMyPoint(mMemberManager.getMyPoint() + mResultPoints);
                                    }
                                    // Type 4 only shows a toast, with the points when more than
                                    // zero; type 15 hides the loading dialog and starts the plan;
                                    // other types, such as 42, do nothing more.
                                    switch (mUploadType)
                                    {
                                         case 4:
                                            if (mResultPoints > 0)
                                            {
                                                CommonUtil.showPointToast(PlanDetailActivity.this, mResponseDesc, "+" + mResultPoints);
                                            } else
                                            {
                                                CommonUtil.showToast(PlanDetailActivity.this, mResponseDesc);
                                            }
                                            break;
                                        case 15:
                                            showOrHideLoadingDialog(false);
                                            startPlan();
                                            break;
                                        default:
                                            break;
                                    }

                                } else
                                {
                                    parseActionDataFail();
                                }
                            } else
                            {
                                parseActionDataFail();
                            }
                        }

                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                    parseActionDataFail();
                }
            }
        });
    }

    private void parseActionDataFail()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Failures are only reported for the join action, because only that action showed
                // the loading dialog.
                if (mUploadType == 15)
                {
                    showOrHideLoadingDialog(false);
                    CommonUtil.showToast(PlanDetailActivity.this, R.string.err_net_toast);
                }
            }
        });

    }

    private void startPlan()
    {
        // Starts the plan locally after the server accepted the join: index and sub-index 0,
        // status 1, a start time, notifications on at the default time, the first session's id,
        // and the current time in seconds as the update time. That timestamp lets a later detail
        // parse override it only with server state at least as new.
        if (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0 && mYogaPlanData != null)
        {
            //开始Plan
            YogaPlanDetailData mYogaPlanDetailData = (YogaPlanDetailData) mPlanDetailsAdapter.getItem(0);
            if (mYogaPlanDetailData != null)
            {
                mYogaPlanData.setCrrentIndex(0);
                mYogaPlanData.setmSubSessionIndex(0);
                mYogaPlanData.setStatus(1);
                mYogaPlanData.setStartTime(CommonUtil.getFillDateWithYearNotSencond());
                mYogaPlanData.setIssetnotify(1);
                mYogaPlanData.setNotifyTime(DEAFULTNOTIFYTIME);
                mYogaPlanData.setSession_id(mYogaPlanDetailData.getSessionId());
                mYogaPlanData.setUpdateTime(System.currentTimeMillis() / 1000);
                Dao.getYogaPlanDao().updateStatus(mYogaPlanData.getProgramId(), mYogaPlanData);
                //刷新计划状态和课程列表
                initSessionStatus();
            }
        }
    }

    private void continuePlan()
    {
        // Continuing also goes through the permission gate, as type 2, before startContinuePlan
        // runs.
        dealCommonPlanType(2,0);
    }

    private void startContinuePlan()
    {
        if (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0 && mYogaPlanData != null)
        {
            // The plan's current index, which counts finished sessions, is also the list position
            // of the next session to play.
            int mCurrentIndex = mYogaPlanData.getCrrentIndex();
            YogaPlanDetailData mYogaPlanDetailData = (YogaPlanDetailData) mPlanDetailsAdapter.getItem(mCurrentIndex);
            // 是否点击计划条目标识
            mIsFromOnItemClick = false;
            initPlanDetailItem(mCurrentIndex, mYogaPlanDetailData);
        }
    }

    /**
     * 对课程详情点击与继续计划做相应的事务处理
     *
     * @param mCurrentIndex
     * @param mYogaPlanDetailData
     */
    private void initPlanDetailItem(int mCurrentIndex, YogaPlanDetailData mYogaPlanDetailData)
    {
        // Decides whether the chosen session may be played. Finished sessions and the first
        // session always proceed. Any other unfinished session needs the one before it finished,
        // and also the date check below; otherwise the cannot-practise dialog shows.
        if (mYogaPlanDetailData != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0)
        {
            int mIsFinish = mYogaPlanDetailData.getIsFinish();
            if (mIsFinish < 1)
            {
                if (mCurrentIndex == 0)
                {
                    //点击第一个课程
                    startDownloadOrPlay(mYogaPlanDetailData);
                } else
                {
                    int mPreIndex = mCurrentIndex - 1;
                    YogaPlanDetailData mPreYogaPlanDetailData = (YogaPlanDetailData) mPlanDetailsAdapter.getItem(mPreIndex);
                    if (mPreYogaPlanDetailData != null)
                    {
                        if (mPreYogaPlanDetailData.getIsFinish() < 1)
                        {
                            showCanNotPractiseDialog();
                        } else
                        {

                            // The plan's update time, in seconds, is turned into a date string and
                            // passed to CommonUtil.ifIsToday; a result of -1 or 1 allows practice
                            // and any other result shows the dialog.
                            String mUpdateTime = CommonUtil.getFillDateByUnixTime(mYogaPlanData.getUpdateTime() + "");
                            //上一节课完成时间不是今天才可以练习
                            int mIsToday = CommonUtil.ifIsToday(mUpdateTime);
                            if (mIsToday == -1)
                            {
                                startDownloadOrPlay(mYogaPlanDetailData);
                            } else if (mIsToday == 1)
                            {
                                startDownloadOrPlay(mYogaPlanDetailData);
                            } else
                            {
                                showCanNotPractiseDialog();
                            }
                        }
                    }
                }
            } else
            {
                //点击已完成的课程
                startDownloadOrPlay(mYogaPlanDetailData);
            }
        }
    }

    /**
     * 1.判断视频是否下载完成
     * 2.根据状态跳转播放页
     *
     * @param mYogaPlanDetailData
     */
    private void startDownloadOrPlay(YogaPlanDetailData mYogaPlanDetailData)
    {
        if (mYogaPlanDetailData != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0 && mYogaPlanData != null)
        {
            // The item's stored position, not the tapped index, decides whether it is the last
            // session. For example, in a 7-item list position 6 gives 1 and every other position
            // gives 0.
            int mPosition = (int) mYogaPlanDetailData.getPostion();
            int isLastPos = mPosition == mPlanDetailsAdapter.getCount() - 1 ? 1 : 0;
            //11：已下载完成
            if (SessionStateController.getSessionState(mYogaPlanDetailData.getSessionId(),mYogaPlanDetailData.getPackageName(),mYogaPlanDetailData.getmPlanSessionVersion()) == 11)
            {
                String sid = MemberManager.getInstance().getSid();
                // Even a downloaded session needs a login; the login screen opens with TAG_LOGIN,
                // and after login the detail reloads rather than playback starting.
                if (CommonUtil.isEmpty(sid))
                {
                    Stat.stat(this, "loginpage_show", "planclass");
                    Intent intent2NewLogInActivity = new Intent(this, NewLogInActivity.class);
                    startActivityForResult(intent2NewLogInActivity, TAG_LOGIN);
                } else
                {
                    // The session is remembered so a result of 100 from the player can delete and
                    // redownload it.
                    mCurrentYogaPlanDetailData = mYogaPlanDetailData;
                    //进入播放器统计
                    dealUploadUserPractice(mYogaPlanData.getProgramId(), mYogaPlanDetailData.getSessionId(), (int) mYogaPlanDetailData.getPostion() + 1, 0);
                    //根据内容类型进行相应的界面跳转
                    //1--》瑜伽 2--》冥想
                    if (mYogaPlanDetailData.getmContentType() == 2)
                    {
                        Intent intent = new Intent(this, MeditationSessionPlayActivity.class);
                        intent.putExtra("plugPackge", mYogaPlanDetailData.getPackageName());
                        // The meditation player receives one of two fixed name strings chosen by
                        // the language toggle, while the other player receives "session_" followed
                        // by the play file name.
                        if (!mIsMeditationEnglish)
                        {
                            intent.putExtra("sessionName", getResources().getString(R.string.cn_meditation_chinese_text));
                        } else
                        {
                            intent.putExtra("sessionName", getResources().getString(R.string.cn_meditation_english_text));
                        }
                        intent.putExtra("title", mYogaPlanData.getTitle());
                        intent.putExtra("sessionId", mYogaPlanDetailData.getSessionId() + "");
                        intent.putExtra("share_result_url", mYogaPlanData.getmShareResultUrl());
                        intent.putExtra("type", "11");    //11：代表瑜伽Plan
                        intent.putExtra("subtitle", mYogaPlanDetailData.getTitle());
                        intent.putExtra("like", mYogaPlanData.getSharelogo());
                        intent.putExtra("shareUrl", mYogaPlanData.getShareUrl());
                        intent.putExtra("subShareUrl", mYogaPlanData.getShareUrl());
                        intent.putExtra("planid", mYogaPlanData.getProgramId());
                        intent.putExtra("logo_cover", mYogaPlanData.getLogo_cover());
                        intent.putExtra("meditationLogo", mYogaPlanDetailData.getmLogoMeditation());
                        //设置相关数据类
                        intent.putExtra("detailData", mYogaPlanDetailData);
                        intent.putExtra("yogaPlanData", mYogaPlanData);
                        intent.putExtra("mIsFromOnItemClick", mIsFromOnItemClick);
                        intent.putExtra("mPlaySessionIndex", 0);
                        intent.putExtra("mPlaySubSessionIndex", 0);
                        intent.putExtra("session_index", (int) mYogaPlanDetailData.getPostion() + 1);
                        intent.putExtra("sub_session_index", 0);
                        intent.putExtra("is_from_kol_play", false);
                        intent.putExtra("o2_session_id", 0);
                        // Replaying a session of a plan in status 5 from a list tap sends "0", so
                        // it is not treated as the final session; in all other cases the position
                        // check above decides.
                        if (mYogaPlanData.getStatus() == 5 && mIsFromOnItemClick)
                        {
                            intent.putExtra("islastPlay", "0");
                        } else
                        {
                            //增加最后一节课判断
                            intent.putExtra("islastPlay", isLastPos + "");
                        }
                        intent.putExtra("user_schedule_id", 0);
                        intent.putExtra("user_schedule_data", new UserScheduleData());
                        intent.putExtra("user_schedule_detail_data", new UserScheduleDetailData());
                        intent.putExtra("partner_activity_id",mPartnerActivityId);
                        // Both players start with TAG_PALN_PLAY, so their results end in
                        // dealPlanCompleted or the redownload branch.
                        startActivityForResult(intent, TAG_PALN_PLAY);
                    } else
                    {
                        Intent intent = new Intent(this, SessionPlayActivity.class);
                        intent.putExtra("plugPackge", mYogaPlanDetailData.getPackageName());
                        String mPlayFileName = "session_" + mYogaPlanDetailData.getPlayFile();
                        intent.putExtra("sessionName", mPlayFileName);
                        intent.putExtra("title", mYogaPlanData.getTitle());
                        intent.putExtra("sessionId", mYogaPlanDetailData.getSessionId() + "");
                        intent.putExtra("share_result_url", mYogaPlanData.getmShareResultUrl());
                        intent.putExtra("type", "11");    //11：代表瑜伽Plan
                        intent.putExtra("subtitle", mYogaPlanDetailData.getTitle());
                        intent.putExtra("like", mYogaPlanData.getSharelogo());
                        intent.putExtra("shareUrl", mYogaPlanData.getShareUrl());
                        intent.putExtra("subShareUrl", mYogaPlanData.getShareUrl());
                        intent.putExtra("planid", mYogaPlanData.getProgramId());
                        intent.putExtra("logo_cover", mYogaPlanData.getLogo_cover());
                        // Only this player receives the session's video width and height.
                        intent.putExtra("width", mYogaPlanDetailData.getmWidth());
                        intent.putExtra("height", mYogaPlanDetailData.getmHeight());
                        //设置相关数据类
                        intent.putExtra("detailData", mYogaPlanDetailData);
                        intent.putExtra("yogaPlanData", mYogaPlanData);
                        intent.putExtra("mIsFromOnItemClick", mIsFromOnItemClick);
                        intent.putExtra("mPlaySessionIndex", 0);
                        intent.putExtra("mPlaySubSessionIndex", 0);
                        intent.putExtra("session_index", (int) mYogaPlanDetailData.getPostion() + 1);
                        intent.putExtra("sub_session_index", 0);
                        intent.putExtra("is_from_kol_play", false);
                        intent.putExtra("o2_session_id", 0);
                        if (mYogaPlanData.getStatus() == 5 && mIsFromOnItemClick)
                        {
                            intent.putExtra("islastPlay", "0");
                        } else
                        {
                            //增加最后一节课判断
                            intent.putExtra("islastPlay", isLastPos + "");
                        }
                        intent.putExtra("user_schedule_id", 0);
                        intent.putExtra("user_schedule_data", new UserScheduleData());
                        intent.putExtra("user_schedule_detail_data", new UserScheduleDetailData());
                        intent.putExtra("partner_activity_id",mPartnerActivityId);
                        startActivityForResult(intent, TAG_PALN_PLAY);
                    }
                }
            } else
            {
                //未下载
                initPlanDownload(false,mPosition);
            }
        }
    }

    /**
     * 上报开始练习
     *
     * @param mPlanId
     * @param mSessionId
     * @param mSessionIndex
     * @param mSubSessionIndex
     */
    private void dealUploadUserPractice(int mPlanId, int mSessionId, int mSessionIndex, int mSubSessionIndex)
    {
        // Sends action 69 with the plan id, session id and indexes; both callbacks are empty, so
        // the result of this upload has no effect on the screen.
        UploadUserActionTask mUploadUserActionTask = new UploadUserActionTask(new ProjJSONNetTaskListener()
        {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l)
            {

            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e)
            {

            }
        }, mPlanId + "", 69, mSessionId, mSessionIndex, mSubSessionIndex);
        if (mUploadUserActionTask != null)
        {
            ProjTaskHandler.getInstance().addTask(mUploadUserActionTask);
        }
    }

    private void initPreAllPlanDelete()
    {
        // Deleting requires a running plan, status 1 or 5; other statuses show the join-first
        // toast.
        if (mYogaPlanData != null && mMemberManager != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0)
        {
            //必须是状态1或5才能删除
            int mStatus = mYogaPlanData.getStatus();
            if (mStatus == 1 || mStatus == 5)
            {
                //判断是否已全部删除
                initRealAllPlanDelete();
            } else
            {
                CommonUtil.showToast(this, getResources().getString(R.string.cn_plan_please_join_text));
            }
        }
    }

    private void initRealAllPlanDelete()
    {
        // Counts the plan's sessions as all deleted unless some session reports state 11 or 2; in
        // that case the delete confirmation is shown instead of the already-deleted toast.
        boolean mIsAllSessionDeleted = true;
        if (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0)
        {
            ArrayList<YogaPlanDetailData> mYogaPlanDetailDataList = mPlanDetailsAdapter.getListData();
            if (mYogaPlanDetailDataList != null && mYogaPlanDetailDataList.size() > 0)
            {
                for (int i = 0; i < mYogaPlanDetailDataList.size(); i++)
                {
                    YogaPlanDetailData mYogaPlanDetailData = mYogaPlanDetailDataList.get(i);
                    int mDownloadStatus = SessionStateController.getSessionState(mYogaPlanDetailData.getSessionId(),mYogaPlanDetailData.getPackageName(),mYogaPlanDetailData.getmPlanSessionVersion());
                    if (mDownloadStatus == 11 || mDownloadStatus == 2)
                    {
                        mIsAllSessionDeleted = false;
                        break;
                    }

                }
            }
            if (mIsAllSessionDeleted)
            {
                CommonUtil.showToast(this, getResources().getString(R.string.cn_plan_deleted_all_text));
            } else
            {
                //真实的删除流程
                confirmDeleteAllSession();
            }
        }
    }

    private void confirmDeleteAllSession()
    {
        // The delete happens only on the right button, and the dialog cannot be cancelled by back
        // or by touching outside.
        YogaCommonDialog mDeleteCommonDialog = new YogaCommonDialog.Builder(this)
                .setMessage(getString(R.string.cn_plan_confirm_deleted_all_text))
                .setRightListener(new YogaCommonDialog.OnRightClickListener()
                {
                    @Override
                    public void onClick()
                    {
                        doPlanDelete();
                    }
                })
                .builder();
        if (mDeleteCommonDialog != null)
        {
            mDeleteCommonDialog.setCancelable(false);
            mDeleteCommonDialog.setCanceledOnTouchOutside(false);
            mDeleteCommonDialog.show();
        }
    }

    /**
     * 删除计划的所有课程
     */
    private void doPlanDelete()
    {
        // Hands the adapter's full session list to ProjectManager for deletion.
        if (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0)
        {
            ArrayList<YogaPlanDetailData> mYogaPlanDetailDataList = mPlanDetailsAdapter.getListData();
            ProjectManager.getInstance().deletePlanAllSessions(mYogaPlanDetailDataList);
        }
    }

    /**
     * 下载计划的所有课程（先校验权限）
     */
    private void initPreAllPlanDownload()
    {
        // Downloading everything also goes through the permission gate, as type 3.
        dealCommonPlanType(3,0);
    }

    private void initRealAllPanDownload()
    {
        // One session not in state 11 is enough to start the download-all flow; when every session
        // is in state 11 only the already-downloaded toast shows.
        boolean mIsAllSessionDownloaded = true;
        if (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0)
        {
            ArrayList<YogaPlanDetailData> mYogaPlanDetailDataList = mPlanDetailsAdapter.getListData();
            if (mYogaPlanDetailDataList != null && mYogaPlanDetailDataList.size() > 0)
            {
                for (int i = 0; i < mYogaPlanDetailDataList.size(); i++)
                {
                    YogaPlanDetailData mYogaPlanDetailData = mYogaPlanDetailDataList.get(i);
                    //只要有一个没有下载完成，则全部需要下载
                    if(SessionStateController.getSessionState(mYogaPlanDetailData.getSessionId(),mYogaPlanDetailData.getPackageName(),mYogaPlanDetailData.getmPlanSessionVersion()) != 11)
                    {
                        mIsAllSessionDownloaded = false;
                        break;
                    }
                }
            }
            if (mIsAllSessionDownloaded)
            {
                CommonUtil.showToast(this, getResources().getString(R.string.cn_plan_download_all_text));
            } else
            {
                //开始下载
                initPlanDownload(true,0);
            }
        }
    }


    private void initPlanDownload(boolean isAllDownload,int mPosition)
    {
        // Checks the active network before any download. A mobile connection asks for confirmation
        // once and saves the user's yes; Wi-Fi clears that saved yes and downloads; any other
        // named type downloads directly. No network, an unavailable network, an empty type name or
        // any exception shows the network toast.
        if (mMemberManager != null)
        {
            try
            {
                NetworkInfo mNetworkInfo = CommonUtil.getActiveNetwork(Yoga.getInstance());
                if (mNetworkInfo != null)
                {
                    boolean mIsAvailable = mNetworkInfo.isAvailable();
                    if (mIsAvailable)
                    {

                        String mTypeName = mNetworkInfo.getTypeName();
                        if (!TextUtils.isEmpty(mTypeName))
                        {
                            if (mTypeName.trim().equalsIgnoreCase("MOBILE"))
                            {
                                if (!mMemberManager.getIsMobileNetInfo())
                                {
                                    //如果使用流量的话
                                    YogaCommonDialog mNetChangeCommonDialog = new YogaCommonDialog.Builder(this)
                                            .setMessage(Yoga.getInstance().getResources().getString(R.string.cn_plan_download_mobile_text))
                                            .setRightListener(new YogaCommonDialog.OnRightClickListener()
                                            {
                                                @Override
                                                public void onClick()
                                                {
                                                    if (mMemberManager != null)
                                                    {
                                                        // Accepting saves the mobile-data consent, so later
                                                        // downloads on mobile skip the dialog until a Wi-Fi
                                                        // download clears it again.
                                                        mMemberManager.setIsMobileNetInfo(true);
                                                        doPlanDownload(isAllDownload,mPosition,false);
                                                    }
                                                }
                                            })
                                            .builder();
                                    if (mNetChangeCommonDialog != null)
                                    {
                                        mNetChangeCommonDialog.setCancelable(false);
                                        mNetChangeCommonDialog.setCanceledOnTouchOutside(false);
                                        mNetChangeCommonDialog.show();
                                    }
                                } else
                                {
                                    doPlanDownload(isAllDownload,mPosition,false);
                                }
                            } else if (mTypeName.trim().equalsIgnoreCase("WIFI"))
                            {
                                //如果是wifi
                                if (mMemberManager != null)
                                {
                                    mMemberManager.setIsMobileNetInfo(false);
                                    doPlanDownload(isAllDownload,mPosition,false);
                                }
                            } else
                            {
                                doPlanDownload(isAllDownload,mPosition,false);
                            }
                        } else
                        {
                            CommonUtil.showToast(PlanDetailActivity.this, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
                        }
                    } else
                    {
                        //没有有效网络
                        CommonUtil.showToast(PlanDetailActivity.this, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
                    }
                } else
                {
                    //没有有效网络
                    CommonUtil.showToast(PlanDetailActivity.this, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                CommonUtil.showToast(PlanDetailActivity.this, Yoga.getInstance().getResources().getString(R.string.err_net_toast));
            }
        }
    }

    /**
     * 处理下载
     *
     * @param isAllDownload 是否是全部下载
     */
    private void doPlanDownload(boolean isAllDownload, int mPosition, boolean isUpdateRemoveState)
    {
        // Starts downloads through the adapter's download items. For all sessions it skips every
        // session already in state 11; for one session it starts the item at the given position,
        // first resetting its removed state when requested.
        if (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0)
        {
            ArrayList<PlanDonwLoadUpdate.DownLoadItem> mDownloadItemList = mPlanDetailsAdapter.getDownloadItemList();
            if (mDownloadItemList != null && mDownloadItemList.size() > 0)
            {
                if (isAllDownload)
                {
                    CommonUtil.showToast(this, getResources().getString(R.string.cn_plan_download_text));
                    //遍历每一个item，已经下载完成的不需要重新下载
                    for (int i = 0; i < mDownloadItemList.size(); i++)
                    {
                        PlanDonwLoadUpdate.DownLoadItem mPlanDownLoadItem = mDownloadItemList.get(i);
                        // Download items and adapter items are matched by index, so both lists
                        // must stay in the same order and size.
                        YogaPlanDetailData mYogaPlanDetailData = (YogaPlanDetailData) mPlanDetailsAdapter.getItem(i);
                        int mDownloadStatus = SessionStateController.getSessionState(mYogaPlanDetailData.getSessionId(),mYogaPlanDetailData.getPackageName(),mYogaPlanDetailData.getmPlanSessionVersion());
                        if (mPlanDownLoadItem != null && mDownloadStatus != 11)
                        {
                            mPlanDownLoadItem.startPlanSingleDownload();
                        }
                    }
                } else
                {
                    // The position must be a valid index into the download-item list; the play
                    // path passes the session's stored position.
                    PlanDonwLoadUpdate.DownLoadItem mPlanDownLoadItem = mDownloadItemList.get(mPosition);
                    if (mPlanDownLoadItem != null)
                    {
                        if (isUpdateRemoveState)
                        {
                            //更新移除状态
                            mPlanDownLoadItem.updateRemoveState();
                        }
                        mPlanDownLoadItem.startPlanSingleDownload();
                        CommonUtil.showToast(this, getResources().getString(R.string.cn_plan_download_session_text));
                    }
                }
            }
        }
    }

    private void showCanNotPractiseDialog()
    {
        // A single-button tip that cannot be dismissed by back or outside touch; the button only
        // closes it.
        String mMessage = getString(R.string.cn_plan_can_not_practise_text);
        String mIKnowText = getString(R.string.guide_bt_text);
        YogaCommonDialog mTipsCommonDialog = new YogaCommonDialog.Builder(this)
                .setMessage(mMessage)
                .setType(YogaCommonDialog.DialogType.SINGLE)
                .setSignelText(mIKnowText)
                .builder();
        if (mTipsCommonDialog != null)
        {
            mTipsCommonDialog.setCancelable(false);
            mTipsCommonDialog.setCanceledOnTouchOutside(false);
            mTipsCommonDialog.show();
        }
    }


    private void backActivity()
    {
        // Reports RESULT_OK to the caller every time, whether or not anything changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Back on key down closes the screen through backActivity; the event still goes on to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            {
                backActivity();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // List taps go through the permission gate as type 4 with the tapped position; the session
        // only opens for a running plan.
        dealCommonPlanType(4,position);
    }

    private void dealOnItemClick(int mPosition)
    {
        if (mYogaPlanData != null && mMemberManager != null && mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0)
        {
            //进入课程详情页
            Stat.stat(this, "183");
            // The flag is set before initPlanDetailItem, so the player learns the session was
            // chosen from the list.
            YogaPlanDetailData mYogaPlanDetailData = (YogaPlanDetailData) mPlanDetailsAdapter.getItem(mPosition);
            mIsFromOnItemClick = true;
            initPlanDetailItem(mPosition, mYogaPlanDetailData);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes act only on RESULT_OK; the try/catch keeps an exception in the
        // refresh from reaching the activity.
        if (resultCode == RESULT_OK)
        {
            try
            {
                switch (requestCode)
                {
                    case TAG_LOGIN:
                        getProgramDetail();
                        break;
                    case TAG_PALN_PLAY:
                        //播放结束，更新Plan状态
                        dealPlanCompleted();
                        break;
                    default:
                        break;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        //删除当前课程资源并重新下载
        if (resultCode == 100)
        {
            try
            {
                if (mCurrentYogaPlanDetailData == null)
                {
                    return;
                }

                try
                {
                    //防止出现删除出错
                    FileUtils.recursionDeleteFile(new File(SessionStateController.getResourcePath(""+mCurrentYogaPlanDetailData.getSessionId())));
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                //删除下载任务
                DownloadManager.getManager(PlanDetailActivity.this).removeTask(mCurrentYogaPlanDetailData.getPackageName());
                //重新开始下载
                doPlanDownload(false, mCurrentYogaPlanDetailData.getPostion(), true);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 1.从数据库重新读取计划状态
     * 2.需要时弹出继续或放弃计划弹窗
     * 3.刷新计划状态
     */
    private void dealPlanCompleted()
    {
        if (mYogaPlanData != null)
        {
            // Replaces the in-memory plan with the database row when one exists, so the status and
            // index used below come from storage rather than from the copy sent to the player.
            YogaPlanData mSqlYogaPlanData = Dao.getYogaPlanDao().getById(mYogaPlanData.getProgramId());
            if (mSqlYogaPlanData != null)
            {
                mYogaPlanData = mSqlYogaPlanData;
            }

            //可以继续现有计划或者放弃计划
            if (mMemberManager != null && mMemberManager.getIsShowPlanCompletedDialog())
            {
                //弹窗
                giveUpOrAgainContinuePlan();
                mMemberManager.setIsShowPlanCompletedDialog(false);
            }

            initSessionStatus();
        }
        if (mCurrentYogaPlanDetailData != null)
        {
            // Clearing the remembered session ends the window in which a result of 100 can
            // redownload it.
            mCurrentYogaPlanDetailData = null;
        }
    }

    /**
     * 退出Plan
     */
    private void giveUpPlan()
    {
        // The confirm action is on the left button and cancel on the right; only the left button
        // sends the quit request with status 3.
        YogaCommonDialog dialog = new YogaCommonDialog.Builder(this)
                .setMessage(getResources().getString(R.string.cn_plan_exit_text))
                .setRightText(getResources().getString(R.string.hint_cancel))
                .setLeftText(getResources().getString(R.string.ok))
                .setLeftListener(new YogaCommonDialog.OnLeftClickListener()
                {
                    @Override
                    public void onClick()
                    {
                        if (mYogaPlanData != null)
                        {
                            mUploadStatus = 3;
                            finishSessionOrGiveUpPlan(mYogaPlanData.getSession_id(), 0, mUploadStatus);
                        }
                    }
                })
                .builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 放弃当前课程或者继续课程
     */
    private void giveUpOrAgainContinuePlan()
    {
        if (mYogaPlanData != null)
        {
            // Quitting here sends status 3 as giveUpPlan does, with a statistics event; continuing
            // uploads action 42, whose success only adds any points returned.
            YogaCommonDialog dialog = new YogaCommonDialog.Builder(this)
                    .setMessage(getString(R.string.cn_continue_or_give_up_plan_text))
                    .setLeftText(getString(R.string.cn_give_up_plan_text))
                    .setRightText(getString(R.string.cn_continue_plan_text))
                    .setLeftListener(new YogaCommonDialog.OnLeftClickListener()
                    {
                        @Override
                        public void onClick()
                        {
                            if (mYogaPlanData != null)
                            {
                                mUploadStatus = 3;
                                Stat.statMap(Yoga.getInstance(), "261", "whichclick", "quit");
                                finishSessionOrGiveUpPlan(mYogaPlanData.getSession_id(), 0, mUploadStatus);
                            }
                        }
                    })
                    .setRightListener(new YogaCommonDialog.OnRightClickListener()
                    {
                        @Override
                        public void onClick()
                        {
                            if (mYogaPlanData != null)
                            {
                                mUploadType = 42;
                                Stat.statMap(Yoga.getInstance(), "261", "whichclick", "cotinue");
                                uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                            }
                        }
                    })
                    .builder();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }


    private void finishSessionOrGiveUpPlan(int mSessionId, int mIndex, int status)
    {
        // Only the quit status shows the loading dialog, matching the handlers that hide it.
        if (mUploadStatus == 3)
        {
            showOrHideLoadingDialog(true);
        }
        // The parameters are built and signed at the moment the task is created, so the timestamp
        // and session id are fixed when the request is queued.
        mUploadPlansSessionFinishTask = new UploadPlansSessionFinishTask(new ProjJSONNetTaskListener()
        {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l)
            {
                parseFinishOrGiveUpSuccess(s);
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e)
            {
                e.printStackTrace();
                parseFinishOrGiveUpFail();
            }
        }, finishSessionOrGiveUpPlanParams(mSessionId, mIndex, status));
        ProjTaskHandler.getInstance().addTask(mUploadPlansSessionFinishTask);
    }

    private LinkedHashMap<String, String> finishSessionOrGiveUpPlanParams(int mSessionId, int mIndex, int status)
    {
        LinkedHashMap<String, String> mParams = null;
        // Returns null when the member manager or plan is missing. LinkedHashMap keeps insertion
        // order, so the signature is built over the fields in exactly this order before the "sign"
        // key is added last.
        if (mMemberManager != null && mYogaPlanData != null)
        {
            String sid = mMemberManager.getSid();
            // The time is sent in Unix seconds, taken as an int.
            int time = (int) (System.currentTimeMillis() / 1000);
            mParams = new LinkedHashMap<String, String>();
            String timeZone = CommonUtil.getTimeZoneText();
            String version = CommonUtil.getVersionName();
            mParams.put("sid", sid);
            mParams.put("session_id", mSessionId + "");
            mParams.put("session_index", mIndex + "");
            mParams.put("program_id", mYogaPlanData.getProgramId() + "");
            mParams.put("channels", ConstServer.CHANNELSVALUE);
            mParams.put("version", version);
            mParams.put("time", time + "");
            mParams.put("timezone", timeZone);
            mParams.put("status", status + "");
            //拼接sign
            String strSign = CommonUtil.post4linkedHashMap2String(mParams);
            mParams.put("sign", strSign);
        }
        return mParams;
    }

    /**
     * 1.更新DB数据
     * 2.刷新Adpter和页面
     *
     * @param s
     */
    private void parseFinishOrGiveUpSuccess(final String s)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Success needs an outer status of 1 and a result status of "success". A
                    // missing result object makes the lookup throw, and the catch below then shows
                    // the network toast when the upload status is 3.
                    if (mMemberManager != null && mYogaPlanData != null)
                    {
                        JSONObject mJSONObject1 = new JSONObject(s);
                        int mResponseStatus = mJSONObject1.optInt("status");
                        JSONObject mJSONObject2 = mJSONObject1.optJSONObject("result");
                        String mResponseResult = mJSONObject2.optString("status");
                        if (mResponseStatus == 1 && !TextUtils.isEmpty(mResponseResult) && mResponseResult.equals("success"))
                        {
                            switch (mUploadStatus)
                            {
                                case 3: //放弃计划
                                    showOrHideLoadingDialog(false);
                                    // On quit the plan goes to local status 4 with index,
                                    // sub-index and session id reset to 0, an empty start time and
                                    // notifications off; the fresh update time keeps an older
                                    // server schedule from undoing the quit on the next detail
                                    // parse.
                                    mYogaPlanData.setCrrentIndex(0);
                                    mYogaPlanData.setmSubSessionIndex(0);
                                    mYogaPlanData.setStatus(4);
                                    mYogaPlanData.setStartTime("");
                                    mYogaPlanData.setIssetnotify(0);
                                    mYogaPlanData.setNotifyTime(DEAFULTNOTIFYTIME);
                                    mYogaPlanData.setSession_id(0);
                                    mYogaPlanData.setUpdateTime(System.currentTimeMillis() / 1000);
                                    Dao.getYogaPlanDao().updateStatus(mYogaPlanData.getProgramId(), mYogaPlanData);
                                    // The adapter gets the new status first; the header is then
                                    // redrawn and initSessionStatus shows the join button and
                                    // marks all sessions unfinished.
                                    mPlanDetailsAdapter.update(mYogaPlanData.getStatus());
                                    resetPlanDetailView();
                                    initSessionStatus();
                                    break;

                                default:
                                    break;
                            }
                        } else
                        {
                            parseFinishOrGiveUpFail();
                        }
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                    if (mUploadStatus == 3)
                    {
                        showOrHideLoadingDialog(false);
                        CommonUtil.showToast(PlanDetailActivity.this, R.string.err_net_toast);
                    }
                }
            }
        });


    }

    private void parseFinishOrGiveUpFail()
    {
        // Failures are only reported for the quit status, matching the loading dialog shown in
        // finishSessionOrGiveUpPlan.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mUploadStatus == 3)
                {
                    showOrHideLoadingDialog(false);
                    CommonUtil.showToast(PlanDetailActivity.this, R.string.err_net_toast);
                }
            }
        });

    }

    public void shareCommon(final int i)
    {
        // Takes 1 as a successful share and any other value as a failure; both are counted in
        // statistics, and only a success uploads action 4 so parseActionDataSuccess can show the
        // points toast.
        hideKeyboard();
        if (i == 1)
        {
            Stat.stat(Yoga.getInstance(), "130", "success");
        } else
        {
            Stat.stat(Yoga.getInstance(), "130", "fail");
        }
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(i==1)
                {
                    //分享成功上报
                    mUploadType=4;
                    uploadUserAction(mUploadType,mYogaPlanData.getProgramId()+"");
                }
            }
        });
    }

    /**
     * 更新子列表的 恢复/完成按钮
     */
    public void updateAdapter()
    {
        // Refreshes the list's per-item buttons using only the current plan status.
        if (mPlanDetailsAdapter != null && mPlanDetailsAdapter.getCount() > 0 && mYogaPlanData != null)
        {
            mPlanDetailsAdapter.update(mYogaPlanData.getStatus());
        }
    }

    /**
     * 设备空间不足的时候提示
     *
     * @param mFailExSessionSize
     */
    public void showDeviceNoSpaceDialog(int mFailExSessionSize)
    {
        try
        {
            // A new dialog is built only when none exists or the existing one is hidden, so
            // repeated calls during one failure do not stack dialogs.
            if (mDeviceNoSpaceDialog == null || (mDeviceNoSpaceDialog != null && !mDeviceNoSpaceDialog.isShowing()))
            {
                // The size is turned into whole mebibytes by integer division; for example
                // 157286400 gives 150, and any size under 1048576 shows 0.
                String mDeviceNoSpaceStr = getResources().getString(R.string.cn_device_no_space_header_text)
                        + (mFailExSessionSize / 1024 / 1024) + getResources().getString(R.string.cn_device_no_space_footer_text);
                String mIKnowText = getString(R.string.cn_device_no_space_know_text);
                mDeviceNoSpaceDialog = new YogaCommonDialog.Builder(this)
                        .setMessage(mDeviceNoSpaceStr)
                        .setType(YogaCommonDialog.DialogType.SINGLE)
                        .setSignelText(mIKnowText)
                        .builder();
                mDeviceNoSpaceDialog.setCancelable(false);
                mDeviceNoSpaceDialog.setCanceledOnTouchOutside(false);
                mDeviceNoSpaceDialog.show();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 判断是哪种课程的右上角事件
     */
    private void initIvMoreClick()
    {
        // Meditation plans get a four-entry menu whose entry 0 switches language, which moves
        // download, delete and quit to entries 1, 2 and 3. Every other plan uses the three-entry
        // array, where they are entries 0, 1 and 2.
        if (mYogaPlanData != null)
        {
            //判断课程类型
            if (mYogaPlanData.getmContentType() == 2)
            {
                String[] mMeditationArray;
                if (!mIsMeditationEnglish)
                {
                    mMeditationArray = mChineseMeditationArray;
                } else
                {
                    mMeditationArray = mEnglishMeditationArray;
                }

                // The meditation menu is shown only when the chosen array has exactly four
                // entries; any other length shows nothing.
                if (mMeditationArray != null && mMeditationArray.length == 4)
                {
                    new MyDialogUtil(PlanDetailActivity.this).ShowDialogPopRight(mMeditationArray, new RightDialogListener()
                    {
                        @Override
                        public void onItem(AdapterView<?> parent, View view, int index, long id)
                        {
                            switch (index)
                            {
                                case 0:
                                    // The toggle only changes what the next menu and the next
                                    // meditation player receive; nothing is redrawn now.
                                    mIsMeditationEnglish = !mIsMeditationEnglish;
                                    Stat.stat(PlanDetailActivity.this, "264");
                                    break;
                                case 1:
                                    Stat.stat(PlanDetailActivity.this, "182");
                                    initPreAllPlanDownload();
                                    break;
                                case 2:
                                    initPreAllPlanDelete();
                                    break;
                                case 3:
                                    Stat.stat(PlanDetailActivity.this, "181");
                                    giveUpPlan();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }

            } else
            {
                // This branch does not check the array length, so the labels must match indexes 0
                // to 2 used below.
                new MyDialogUtil(PlanDetailActivity.this).ShowDialogPopRight(mLeaveOrDownloadPlanArray, new RightDialogListener()
                {
                    @Override
                    public void onItem(AdapterView<?> parent, View view, int index, long id)
                    {
                        switch (index)
                        {
                            case 0:
                                Stat.stat(PlanDetailActivity.this, "182");
                                initPreAllPlanDownload();
                                break;
                            case 1:
                                initPreAllPlanDelete();
                                break;
                            case 2:
                                Stat.stat(PlanDetailActivity.this, "181");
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

    /**
     * 各种Plan分门别类处理
     *
     * @param mPlanType 1加入计划 2继续计划 3下载全部 4点击条目
     */
    private void dealCommonPlanType(int mPlanType,int mPosition)
    {
        // The single gate for the four actions, selected by mPlanType. A missing session id opens
        // login and stops. Levels 0, 1 and unknown levels go straight to the action. For levels 2
        // to 5 the action runs when the plan is tagged "3" and the user type lies from the low
        // level up to, but not including, the plan level; otherwise a user below the low level
        // while the remaining-days bar is hidden gets the VIP dialog, and anyone else proceeds.
        if (mMemberManager != null && mYogaPlanData != null)
        {
            //各种权限
            int mMemberLevel = mYogaPlanData.getmMemberLevel();
            int mMemberLevelLow = mYogaPlanData.getmMemberLevelLow();
            int mUserType = mMemberManager.getUserType();
            String mSid = mMemberManager.getSid();
            String mPlanTags = mYogaPlanData.getTags();
            int mStatus = mYogaPlanData.getStatus();
            //判断是否需要登陆
            if (CommonUtil.isEmpty(mSid))
            {
                {   //不带任何权限
                    Stat.stat(this, "loginpage_show", "planclass");
                    Intent intent2NewLogInActivity = new Intent(this, NewLogInActivity.class);
                    startActivityForResult(intent2NewLogInActivity, TAG_LOGIN);
                }
            } else
            {
                switch (mMemberLevel)
                {
                    //非会员课程
                    case 0:
                    case 1:
                        if (mPlanType == 1)
                        {
                            //点击加入计划
                            mUploadType = 15;
                            uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                        } else if (mPlanType == 2)
                        {
                            //点击继续计划
                            startContinuePlan();
                        } else if(mPlanType == 3)
                        {
                            //下载所有课程
                            initRealAllPanDownload();
                        } else if(mPlanType == 4)
                        {
                            //点击每日item
                            if (mStatus != 1 && mStatus != 5)
                            {
                                CommonUtil.showToast(this, getString(R.string.cn_plan_please_join_text));
                            } else
                            {
                                dealOnItemClick(mPosition);
                            }
                        }
                        break;
                    //普通瑜伽课
                    case 2:
                    case 3:
                        // For example, with level 4, low 2 and a plan tagged "3", user type 3
                        // passes this test directly; user type 1 falls to the else branch below
                        // and gets the VIP dialog unless the remaining-days bar is visible.
                        if ((!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("3")) && (mUserType >= mMemberLevelLow && mUserType < mMemberLevel))
                        {
                            //包含3--》XM
                            if (mPlanType == 1)
                            {
                                //点击加入计划
                                mUploadType = 15;
                                uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                            } else if (mPlanType == 2)
                            {
                                //点击继续计划
                                startContinuePlan();
                            } else if(mPlanType == 3)
                            {
                                //下载所有课程
                                initRealAllPanDownload();
                            } else if(mPlanType == 4)
                            {
                                //点击每日item
                                if (mStatus != 1 && mStatus != 5)
                                {
                                    CommonUtil.showToast(this, getString(R.string.cn_plan_please_join_text));
                                } else
                                {
                                    dealOnItemClick(mPosition);
                                }
                            }
                        } else
                        {
                            // When the bar view is missing nothing happens at all, not even the
                            // VIP dialog.
                            if (mLLRemainNum != null)
                            {
                                // A visible remaining-days bar counts as time-limited access, so a
                                // user below the low level can still join or play while days
                                // remain.
                                if (mUserType < mMemberLevelLow && mLLRemainNum.getVisibility() != View.VISIBLE)
                                {
                                    //无权限且无剩余天数--》弹会员弹窗
                                    showVipDialog(0);
                                } else
                                {
                                    //判断点击的是加入计划还是继续计划
                                    if (mPlanType == 1)
                                    {
                                        //点击加入计划
                                        mUploadType = 15;
                                        uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                                    } else if (mPlanType == 2)
                                    {
                                        //点击继续计划
                                        startContinuePlan();
                                    } else if(mPlanType == 3)
                                    {
                                        //下载所有课程
                                        initRealAllPanDownload();
                                    } else if(mPlanType == 4)
                                    {
                                        //点击每日item
                                        if (mStatus != 1 && mStatus != 5)
                                        {
                                            CommonUtil.showToast(this, getString(R.string.cn_plan_please_join_text));
                                        } else
                                        {
                                            dealOnItemClick(mPosition);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    //超级瑜伽课
                    case 4:
                    case 5:
                        if ((!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("3")) && (mUserType >= mMemberLevelLow && mUserType < mMemberLevel))
                        {
                            //包含3--》XM
                            if (mPlanType == 1)
                            {
                                //点击加入计划
                                mUploadType = 15;
                                uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                            } else if (mPlanType == 2)
                            {
                                //点击继续计划
                                startContinuePlan();
                            } else if(mPlanType == 3)
                            {
                                //下载所有课程
                                initRealAllPanDownload();
                            } else if(mPlanType == 4)
                            {
                                //点击每日item
                                if (mStatus != 1 && mStatus != 5)
                                {
                                    CommonUtil.showToast(this, getString(R.string.cn_plan_please_join_text));
                                } else
                                {
                                    dealOnItemClick(mPosition);
                                }
                            }
                        } else
                        {
                            if (mLLRemainNum != null)
                            {
                                if (mUserType < mMemberLevelLow && mLLRemainNum.getVisibility() != View.VISIBLE)
                                {
                                    //无权限且无剩余天数--》弹会员弹窗
                                    showVipDialog(0);
                                } else
                                {
                                    //判断点击的是加入计划还是继续计划
                                    if (mPlanType == 1)
                                    {
                                        //点击加入计划
                                        mUploadType = 15;
                                        uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                                    } else if (mPlanType == 2)
                                    {
                                        //点击继续计划
                                        startContinuePlan();
                                    } else if(mPlanType == 3)
                                    {
                                        //下载所有课程
                                        initRealAllPanDownload();
                                    } else if(mPlanType == 4)
                                    {
                                        //点击每日item
                                        if (mStatus != 1 && mStatus != 5)
                                        {
                                            CommonUtil.showToast(this, getString(R.string.cn_plan_please_join_text));
                                        } else
                                        {
                                            dealOnItemClick(mPosition);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        if (mPlanType == 1)
                        {
                            //点击加入计划
                            mUploadType = 15;
                            uploadUserAction(mUploadType, mYogaPlanData.getProgramId() + "");
                        } else if (mPlanType == 2)
                        {
                            //点击继续计划
                            startContinuePlan();
                        } else if(mPlanType == 3)
                        {
                            //下载所有课程
                            initRealAllPanDownload();
                        } else  if(mPlanType == 4)
                        {
                            //点击每日item
                            if (mStatus != 1 && mStatus != 5)
                            {
                                CommonUtil.showToast(this, getString(R.string.cn_plan_please_join_text));
                            } else
                            {
                                dealOnItemClick(mPosition);
                            }
                        }
                        break;
                }
            }
        }

    }

    /**
     * 剩余天数未显示时才可以弹会员弹窗
     */
    public boolean getIsCanShowVip()
    {
        // True while the remaining-days bar is hidden; the bar is only made visible by
        // initPlanDetailConvert when days remain.
        return mLLRemainNum != null && mLLRemainNum.getVisibility() != View.VISIBLE;
    }

    /**
     * 判断是哪种VIP弹窗
     *
     * @param mShowVipDialogType 弹窗类型（0或1）
     */
    public void showVipDialog(final int mShowVipDialogType)
    {
        // Picks the VIP dialog by dialog type and plan level. Type 1 covers levels 0 to 5, and any
        // other type only levels 2 to 5; levels 0 to 3 open PageJump.jumpToVip and 4 and 5 open
        // Dispatch.enterVipPage. A level with no case leaves the dialog null, and nothing is
        // shown.
        if (mYogaPlanData != null && mMemberManager != null)
        {
            final int mMemberLevel = mYogaPlanData.getmMemberLevel();
            final int mUserType = mMemberManager.getUserType();
            YogaScaleDialog mOpenCommonVipScaleDialog = null;
            if (mShowVipDialogType == 1)
            {
                switch (mMemberLevel)
                {
                    case 0:
                    case 1:
                    case 2: //普通瑜伽课
                    case 3:
                        mOpenCommonVipScaleDialog = new YogaScaleDialog.Builder(this).setDialogBg(R.drawable.vip_guide_bg)
                                .setSubmitText(getString(R.string.hint_ok))
                                .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener()
                                {
                                    @Override
                                    public void onClick()
                                    {
                                        PageJump.jumpToVip(PlanDetailActivity.this, 2,mProgramId,mUserType);
                                    }
                                })
                                .builder();
                        break;
                    case 4: //超级瑜伽课
                    case 5:
                        //点击立即开通直接进入会员页
                        mOpenCommonVipScaleDialog = new YogaScaleDialog.Builder(this)
                                .setDialogBg(R.drawable.vip_guide_bg)
                                .setSubmitText(getString(R.string.hint_ok))
                                .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener()
                                {
                                    @Override
                                    public void onClick()
                                    {
                                        Dispatch.enterVipPage(PlanDetailActivity.this, 2,mProgramId, 0, false,1);
                                    }
                                })
                                .builder();
                        break;
                    default:
                        break;
                }
            } else
            {
                //Plan普通弹窗
               switch (mMemberLevel)
               {
                   case 2: //普通瑜伽课
                   case 3:
                       mOpenCommonVipScaleDialog = new YogaScaleDialog.Builder(this)
                               .setDialogBg(R.drawable.vip_plan_bg)
                               .setSubmitText(getString(R.string.hint_ok))
                               .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener()
                               {
                                   @Override
                                   public void onClick()
                                   {
                                       PageJump.jumpToVip(PlanDetailActivity.this, 2,mProgramId,mUserType);
                                   }
                               })
                               .builder();
                       break;
                   case 4: //超级瑜伽课
                   case 5:
                       mOpenCommonVipScaleDialog = new YogaScaleDialog.Builder(this)
                               .setDialogBg(R.drawable.cn_kol_plan_bg)
                               .setSubmitText(getString(R.string.hint_ok))
                               .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener()
                               {
                                   @Override
                                   public void onClick()
                                   {
                                       Dispatch.enterVipPage(PlanDetailActivity.this, 2,mProgramId, 0, false,1);
                                   }
                               })
                               .builder();
                       break;
                   default:
                       break;
               }
            }
            // Every dialog built here can only be closed by its button, not by back or an outside
            // touch.
            if (mOpenCommonVipScaleDialog != null)
            {
                mOpenCommonVipScaleDialog.setCancelable(false);
                mOpenCommonVipScaleDialog.setCanceledOnTouchOutside(false);
                mOpenCommonVipScaleDialog.show();
            }
        }
    }

    private void loadAllSessionAndPlanDataFromNet()
    {
         // Fetches the whole catalogue when the plan is not cached, stores the plans and replaces
         // the base sessions, then checks again whether this plan is now in the database.
         mGetAllCategoryPracticeTask = new GetAllCategoryPracticeTask(new ProjJSONNetTaskListener()
        {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l)
            {
                // Both callbacks set the flag to true so a retry repeats this catalogue request.
                mIsRequestAllPlanFlag = true;
                try
                {
                    JSONObject mResponseJSONObject = new JSONObject(s);
                    if (mResponseJSONObject != null)
                    {
                        JSONObject mJSONObject = new JSONObject( mResponseJSONObject.optString("result"));
                        //解析program
                        YogaPlanData.parseYogaPlanDataDatas(mJSONObject.opt("programList"));
                        //解析session
                        JSONArray mSessionJSONArray = mJSONObject.optJSONArray("sessionList");
                        if (mSessionJSONArray != null && mSessionJSONArray.length() > 0)
                        {
                            //清空所有的基础课程
                            SessionManageNew.getInstence(Yoga.getInstance()).deleteSessions(",0,",0);
                            for (int i=0;i<mSessionJSONArray.length();i++)
                            {
                                JSONObject mSessionJSONObject = mSessionJSONArray.getJSONObject(i);
                                if (mSessionJSONObject != null)
                                {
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
                                    //设置进行状态
                                    mSession.session_status = mSessionJSONObject.optInt("status");
                                    //加入Level
                                    mSession.mLevelId = mSessionJSONObject.optInt("level_id");
                                    //加入Goal
                                    mSession.mGoal = "," +mSessionJSONObject.optString("Goal")+"," ;
                                    //添加新增的内容分类
                                    mSession.mContentType = mSessionJSONObject.optInt("content_type");
                                    //设置开放播放时间
                                    JSONArray mPlayTimeJSONArray = mSessionJSONObject.optJSONArray("play_time_id");
                                    String mPlayTimeStr = "";
                                    // Play-time ids are joined with commas and the trailing comma
                                    // removed, so [1, 3] becomes "1,3" and a missing array gives
                                    // "".
                                    for (int m = 0;mPlayTimeJSONArray!=null&&m<mPlayTimeJSONArray.length();m++)
                                    {
                                        mPlayTimeStr = mPlayTimeStr + mPlayTimeJSONArray.optInt(m) + ",";
                                    }
                                    if (mPlayTimeStr.length() > 0)
                                    {
                                        mPlayTimeStr = mPlayTimeStr.substring(0,mPlayTimeStr.lastIndexOf(","));
                                    }
                                    mSession.playtimeid =  mPlayTimeStr;

                                    //解析强度
                                    JSONArray mIntensityJSONArray = mSessionJSONObject.optJSONArray("intensity");
                                    StringBuilder mIntensitySb = new StringBuilder();
                                    StringBuilder mIintensityDescSb = new StringBuilder();
                                    String mIntensityStr = "";
                                    String mIntensityDescStr = "";
                                    // Durations and names go into two parallel comma-joined
                                    // strings, so for example entries (10, warm) and (20, flow)
                                    // give "10,20" and "warm,flow"; a non-object element would
                                    // throw inside optInt and end the whole parse.
                                    if (mIntensityJSONArray != null && mIntensityJSONArray.length() > 0)
                                    {
                                        for (int n = 0; n < mIntensityJSONArray.length(); n++)
                                        {
                                            //解析强度数组中的每个元素
                                            JSONObject mIntensityJSONObject = (JSONObject) mIntensityJSONArray.optJSONObject(n);
                                            int mDuration = mIntensityJSONObject.optInt("duration");
                                            String mName = mIntensityJSONObject.optString("name");
                                            mIntensitySb.append(mDuration + ",");
                                            mIintensityDescSb.append(mName + ",");
                                        }

                                        if (mIntensitySb.length() > 0)
                                        {
                                            mIntensitySb = mIntensitySb.deleteCharAt(mIntensitySb.length() - 1);
                                        }
                                        mIntensityStr = mIntensitySb.toString();

                                        if (mIintensityDescSb.length() > 0)
                                        {
                                            mIintensityDescSb = mIintensityDescSb.deleteCharAt(mIintensityDescSb.length() - 1);
                                        }
                                        mIntensityDescStr = mIintensityDescSb.toString();
                                    }
                                    mSession.intensitys = mIntensityStr;
                                    mSession.sessionPlayDesc = mIntensityDescStr;

                                    //解析Tags
                                    JSONArray mTagsJSONArray = mSessionJSONObject.optJSONArray("tags");
                                    String mTagsStr = "";
                                    if (mTagsJSONArray != null && mTagsJSONArray.length() > 0)
                                    {
                                        for (int k = 0; k < mTagsJSONArray.length(); k++)
                                        {
                                            //解析TagJSONArray中的每个元素
                                            String mTempTag = (String) mTagsJSONArray.optString(k);
                                            // Tags are joined with no separator, so ["2", "3"]
                                            // becomes "23"; a later check such as contains("3")
                                            // then matches a character inside the joined string.
                                            mTagsStr = mTagsStr + mTempTag;
                                        }
                                    }
                                    mSession.setTags(mTagsStr);
                                    //权限
                                    mSession.mMemberLevel = mSessionJSONObject.optInt("member_level");
                                    mSession.mMemberLevelLow = mSessionJSONObject.optInt("member_level_low");
                                    //插入Session表
                                    SessionManageNew.getInstence(PlanDetailActivity.this).insertOrUpdateSession(mSession);
                                }
                            }
                        }
                        //更新Plan
                        runOnUiThread(new Runnable()
                        {
                            // This runs on the UI thread, because initSQLANDViewData draws views
                            // and showLoading touches the loading view.
                            @Override
                            public void run()
                            {
                                // This calls initSQLANDViewData again, now with the plan in the
                                // database. If the plan is still missing, the error view is
                                // shown.
                                if (Dao.getYogaPlanDao().getById(mProgramId) != null)
                                {
                                    initSQLANDViewData();
                                } else
                                {
                                    dealErrorNetWork();
                                }
                            }
                        });

                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                    dealErrorNetWork();
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e)
            {
                // A failed catalogue request keeps the flag true and shows the error view, since
                // no cached list exists to keep visible.
                mIsRequestAllPlanFlag = true;
                dealErrorNetWork();
            }
        },"0");
        ProjTaskHandler.getInstance().addTask(mGetAllCategoryPracticeTask);
    }

    private void initPlanDetailFloatingPlayer()
    {
        // The floating layer is shown until this user id has dismissed it; the click handler saves
        // the dismissal through ProjectManager.
        if (mMemberManager != null && mIvPlanDetailFloatingLayer != null)
        {
            String mUid = mMemberManager.getUid();
            boolean mIsShowPlanDetailFloatingLayer = ProjectManager.getInstance().getIsShowPlanDetailFloatingLayer(mUid);
            if (mIsShowPlanDetailFloatingLayer)
            {
                mIvPlanDetailFloatingLayer.setVisibility(View.VISIBLE);
                mIvPlanDetailFloatingLayer.setOnClickListener(this);
            } else
            {
                mIvPlanDetailFloatingLayer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Dismisses and clears every dialog held in a field so none remains attached to the
        // finished activity; dialogs built as locals elsewhere are not tracked here.
        super.onDestroy();
        try
        {
            if (mYogaYuBiConvertDialog != null)
            {
                mYogaYuBiConvertDialog.dismiss();
                mYogaYuBiConvertDialog = null;
            }
            if (mYogaYuBiConvertEndDialog != null)
            {
                mYogaYuBiConvertEndDialog.dismiss();
                mYogaYuBiConvertEndDialog = null;
            }
            if (mDeviceNoSpaceDialog != null)
            {
                mDeviceNoSpaceDialog.dismiss();
                mDeviceNoSpaceDialog = null;
            }
            if (mYogaShareDialog != null)
            {
                mYogaShareDialog.dismiss();
                mYogaShareDialog = null;
            }
            if (mYogaSweetAlertDialog != null)
            {
                mYogaSweetAlertDialog.dismiss();
                mYogaSweetAlertDialog = null;
            }
        } catch (Exception error)
        {
            error.printStackTrace();
        }
    }
}
