/*
 * Shows one yoga-school plan: a stretchable cover image, a top bar that fades with scrolling, an
 * equipment recommendation row and a single-page ViewPager holding the session list fragment. On
 * create it reads the plan id, session id and passed-days count from the intent, renders any plan
 * cached in the DAO, then always requests fresh details. The response is parsed into the shared
 * mYogaPlanData, written back through the DAO and rendered again on the UI thread. A tap on a
 * session row goes through login, membership-level and plan-status checks, then the passed-days
 * gate, before the player is launched for a result. Login, VIP and player results come back
 * through onActivityResult, which either refetches from the network or reloads from the DAO.
 */
package com.rendalor.cn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.adapter.YogaSchoolPlanDetailAdapter;
import com.rendalor.cn.base.BaseScrollListViewFragment;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.onekeyshare.YogaShareDialog;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.fragment.YogaSchoolPlanDetailListFragment;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.EquipmentBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.netrequest.GetYogaSchoolPlanDetailTask;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageJump;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.rendalor.cn.widget.YogaScaleDialog;
import com.rendalor.cn.widget.YogaSweetAlertDialog;
import com.rendalor.cn.widget.scrollablelayout.ScrollableLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 瑜伽学堂-计划详情页面
 */
public class YogaSchoolPlanDetailActivity extends BasicActivity implements View.OnClickListener,
        ScrollableLayout.OnScrollListener {
    public final static String TAG = "YogaSchoolPlanDetailActivity";
    /**
     * Request code for the login screen. The VIP page opened from showVipDialog reuses it, so a
     * RESULT_OK from either one triggers a refetch of the plan details in onActivityResult.
     */
    public final static int TAG_LOGIN = 0X01;
    /**
     * Request code passed to Dispatch.enterOnLineMedia; a RESULT_OK returned with it makes
     * dealPlanCompleted reload the plan from the DAO and refresh the status views.
     */
    public final static int TAG_PALN_PLAY = 0X0A;
    private RelativeLayout mRLTopBar;
    private ImageView mIvBack, mIvShare;
    private TextView mTvTitle;
    private ScrollableLayout mSLYogaSchoolPlanDetail;
    private TextView mTvPlanTitle;
    private LinearLayout mLLReccomend;
    private ViewPager mVPYogaSchoolPlanDetail;
    private SimpleDraweeView mSdvYogaSchoolPlanDetailCover;//计划封面
    private LinearLayout mLLYogaSchoolSchdule;
    private TextView mTvProgressCurrent;
    private TextView mTvProgressCount;
    private YogaSweetAlertDialog mYogaSweetAlertDialog;
    /**
     * Rebuilt by resetPlanDetailView from the comma-joined equipment strings stored on the plan,
     * and handed as is to the recommendation dialog when the recommend row is tapped.
     */
    private ArrayList<EquipmentBean> mEquipmentList = new ArrayList<>();//器材列表
    /**
     * Falls back to 0 when the intent lacks the extra; it is used for the DAO lookup, the detail
     * request and the VIP jump.
     */
    private int mProgramId;//传递过来的计划id
    private MemberManager mMemberManager;
    private YogaLoadingView mYogaLoadingView;
    /**
     * Forwarded unchanged to the detail request and to the player.
     */
    private int mO2SessionId;//传递过来的session的id
    /**
     * Compared with each session's position in initPlanDetailItem: an unfinished session other
     * than the first can be opened only when its position is below this value.
     */
    private int mPassDays;//截止到今天为止用户练了多少天计划
    private YogaShareDialog mYogaShareDialog;
    /**
     * Zero means not computed yet; initSdvCover fills it once, and onScroll and resetBarAnimation
     * compare against it.
     */
    private int mSdvYogaSchoolPlanDetailCoverHeight = 0;
    private YogaSchoolPlanDetailPagerAdapter mYogaSchoolPlanDetailPagerAdapter;
    /**
     * Starts as an empty instance so the null checks across the class pass before any data
     * arrives. It is replaced by the DAO copy on start and after playback, and filled in place by
     * the network parser.
     */
    private YogaPlanData mYogaPlanData = new YogaPlanData();//计划详情
    private YogaSchoolPlanDetailAdapter mYogaSchoolPlanDetailAdapter;
    private UploadUserActionTask mUploadUserActionTask;
    /**
     * Reused two-element buffer for getLocationInWindow, so each bar update does not allocate a
     * new array.
     */
    private int[] mStrechIntArray = new int[2];
    /**
     * Created on the main thread with the activity; used to queue top bar updates.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by shareCommon before the upload, then read again later on the UI thread in
     * parseActionDataSuccess to choose the toast, so it reflects the most recent upload started.
     */
    private int mUploadType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_yoga_school_plan_detail_layout);
        // Views must be looked up before initData, which sizes the cover, attaches the pager and
        // renders cached data; listeners are attached last.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        Window mWindow = getWindow();
        if (mWindow != null) {
            // Makes the status bar translucent so the layout can draw beneath it, under the top
            // bar that resetBarAnimation fades.
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mRLTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mSLYogaSchoolPlanDetail = (ScrollableLayout) findViewById(R.id.sl_yoga_school_plan_detail);
        mTvPlanTitle = (TextView) findViewById(R.id.tv_plan_title);
        mLLReccomend = (LinearLayout) findViewById(R.id.ll_recommend);
        mVPYogaSchoolPlanDetail = (ViewPager) findViewById(R.id.vp_yoga_school_plan_detail);
        mSdvYogaSchoolPlanDetailCover = (SimpleDraweeView) findViewById(R.id.sdv_yoga_school_plan_detail_cover);
        mLLYogaSchoolSchdule = (LinearLayout) findViewById(R.id.ll_yoga_school_schdule);
        mTvProgressCurrent = (TextView) findViewById(R.id.tv_progress_current);
        mTvProgressCount = (TextView) findViewById(R.id.tv_progress_count);
    }

    private void initData() {
        mMemberManager = MemberManager.getInstance();
        // Order matters: the loading view must exist before initSQLANDViewData may show it, the
        // pager adapter must exist before initSessionStatus refreshes its fragment, and the intent
        // extras must be read before the DAO lookup and the request use the plan id.
        initOterPageManager();
        initSdvCover();
        initViewPager();
        initIntent();
        // Cached data is rendered first; the network request that follows runs regardless, so the
        // page is refreshed even after a cache hit.
        initSQLANDViewData();

        /**取网络数据 **/
        getYogaSchoolPlanDetail();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mLLReccomend.setOnClickListener(this);
        // The scroll listener drives the top bar fades through onScroll and dealBarAnimation.
        mSLYogaSchoolPlanDetail.setOnScrollListener(this);
    }

    /**
     * 初始化其他的view
     */
    private void initOterPageManager() {
        // Binds the loading view to the rl_plan_detail container. Its retry hook shows the spinner
        // again and repeats the detail request, but only when the base implementation agrees to
        // retry; it always reports the retry as handled.
        mYogaLoadingView = new YogaLoadingView(this, R.id.rl_plan_detail) {
            @Override
            public boolean onNetErrorRetry() {
                if (super.onNetErrorRetry()) {
                    if (mYogaLoadingView != null) {
                        mYogaLoadingView.showLoading();
                        //取网络数据
                        getYogaSchoolPlanDetail();
                    }
                }
                return true;
            }
        };
    }

    /**
     * 初始化封面的高度
     */
    private void initSdvCover() {
        // Computed once per activity instance. Phones use a 633:1125 ratio of screen width, so a
        // 1080 px wide screen gives 1080 * 633 / 1125 = 607.68, truncated to 607; screens flagged
        // isSw600 use 520:1536 instead, so 1200 px gives 406.
        if (mSdvYogaSchoolPlanDetailCoverHeight == 0) {
            int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
            mSdvYogaSchoolPlanDetailCoverHeight = (int) (mScreenWidth * 633f / 1125f);
            if (getResources().getBoolean(R.bool.isSw600))
                mSdvYogaSchoolPlanDetailCoverHeight = (int) (mScreenWidth * 520f / 1536f);
        }
        // The cast requires the cover's parent to be a FrameLayout, or it throws
        // ClassCastException; the height is applied only when layout params already exist.
        FrameLayout.LayoutParams mFLLayoutPramas = (FrameLayout.LayoutParams) mSdvYogaSchoolPlanDetailCover.getLayoutParams();
        if (mFLLayoutPramas != null) {
            mFLLayoutPramas.height = mSdvYogaSchoolPlanDetailCoverHeight;
            mSdvYogaSchoolPlanDetailCover.setLayoutParams(mFLLayoutPramas);
        }

        //拉伸下拉，进行背景动画设置
        mSLYogaSchoolPlanDetail.setStrechLayout(mSdvYogaSchoolPlanDetailCover, CommonUtil.dip2px(this, 62f));
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // A single page holding one YogaSchoolPlanDetailListFragment. initSessionStatus and
        // getmYogaSchoolPlanDetailAdapter act only when there is exactly one node, and
        // updateScrollView always uses node 0.
        ArrayList<FragmentNode> mFragmentList = new ArrayList<>();
        //计划详情
        FragmentNode mYogaSchoolPlanDetailListNode = new FragmentNode();
        mYogaSchoolPlanDetailListNode.mBaseScrollListViewFragment = new YogaSchoolPlanDetailListFragment();
        mFragmentList.add(mYogaSchoolPlanDetailListNode);

        mYogaSchoolPlanDetailPagerAdapter = new YogaSchoolPlanDetailPagerAdapter(getSupportFragmentManager(), mFragmentList);

        mVPYogaSchoolPlanDetail.setAdapter(mYogaSchoolPlanDetailPagerAdapter);
        mVPYogaSchoolPlanDetail.setCurrentItem(0);
        mVPYogaSchoolPlanDetail.setOffscreenPageLimit(1);
        // Hands the first fragment to the scrollable layout's helper as its current scrollable
        // container.
        updateScrollView();
    }

    /**
     * 初始化从上个页面传递过来的参数
     */
    private void initIntent() {
        // Each missing extra falls back to 0; a plan id of 0 still goes to the DAO lookup and the
        // network request unchanged.
        Intent mGetIntent = getIntent();
        if (mGetIntent != null) {
            mProgramId = mGetIntent.getIntExtra("id", 0);
            mO2SessionId = mGetIntent.getIntExtra("o2_session_id", 0);
            mPassDays = mGetIntent.getIntExtra("pass_days", 0);
        }
    }

    private void initSQLANDViewData() {
        // A cached plan row is rendered at once; without one the loading view stays up until the
        // parse success path or dealErrorNetWork hides it.
        YogaPlanData mTempYogaPlanData = Dao.getYogaPlanDao().getById(mProgramId);
        if (mTempYogaPlanData != null) {
            mYogaPlanData = mTempYogaPlanData;
            initDBdata();
        } else {
            mYogaLoadingView.showLoading();
        }
    }

    /**
     * 初始化数据库数据
     */
    private void initDBdata() {
        // The header and status are rendered only when the DAO also holds session rows for this
        // plan; a plan row without sessions is treated like no cache and shows the loading view
        // instead.
        if (Dao.getYogaPlanDetailDao() != null) {
            ArrayList<YogaPlanDetailData> mYogaSchoolPlanDetailList = Dao.getYogaPlanDetailDao().getAllPlanListByPid(mYogaPlanData.getProgramId());
            if (mYogaSchoolPlanDetailList != null && mYogaSchoolPlanDetailList.size() > 0) {
                resetPlanDetailView();
                //初始化计划状态
                initSessionStatus();
            } else {
                //请求网络
                mYogaLoadingView.showLoading();
            }
        }
    }

    /**
     * 重置头部头部数据
     */
    private void resetPlanDetailView() {
        if (mYogaPlanData != null) {

            mTvTitle.setText(mYogaPlanData.getTitle());
            mSdvYogaSchoolPlanDetailCover.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvYogaSchoolPlanDetailCover, mYogaPlanData.getmLogoDetail()));
            mTvPlanTitle.setText(mYogaPlanData.getTitle());
            // Equipment is stored on the plan as four parallel comma-joined strings built by the
            // parser: titles "A,B", images "a.png,b.png", urls "u1,u2" and types "1,2" give two
            // EquipmentBean entries. The list is cleared first so repeated renders do not
            // duplicate items.
            if (!TextUtils.isEmpty(mYogaPlanData.getmEquipmentType()) && mYogaPlanData.getmEquipmentType().length() > 0) {
                mEquipmentList.clear();
                mLLReccomend.setVisibility(View.VISIBLE);
                String[] mArrShowTitle = mYogaPlanData.getShowTitle().split(",", -1);
                String[] mArrImages = mYogaPlanData.getImages().split(",", -1);
                String[] mArrUrl = mYogaPlanData.getUrl().split(",", -1);
                // The first three splits use limit -1 so trailing empty fields are kept, while the
                // type split drops them. If the four arrays differ in length, for example because
                // a title itself contains a comma, no beans are built and the list stays empty
                // while the row remains visible.
                String[] mArrEquipmentType = mYogaPlanData.getmEquipmentType().split(",");
                if (mArrShowTitle.length == mArrImages.length && mArrImages.length == mArrUrl.length
                        && mArrUrl.length == mArrEquipmentType.length) {
                    for (int i = 0; i < mArrEquipmentType.length; i++) {
                        EquipmentBean mEquipmentBean = new EquipmentBean();
                        mEquipmentBean.setShowTitle(mArrShowTitle[i]);
                        mEquipmentBean.setImages(mArrImages[i]);
                        mEquipmentBean.setUrl(mArrUrl[i]);
                        // Types are written by the parser from optInt, so each field is a decimal
                        // integer there; Integer.parseInt throws NumberFormatException on any
                        // non-numeric field.
                        mEquipmentBean.setType(Integer.parseInt(mArrEquipmentType[i]));
                        mEquipmentList.add(mEquipmentBean);
                    }
                }
            } else {
                mLLReccomend.setVisibility(View.GONE);
            }
        }
    }


    /**
     * @Description 初始化计划状态
     */
    private void initSessionStatus() {
        if (mYogaPlanData != null) {
            int mStatus = mYogaPlanData.getStatus();
            // These are the locally stored status values, after the parser shifts server values
            // above 1 up by one: 0, 3 and 4 hide the schedule row, 1 and 5 show it, and any other
            // value leaves its visibility unchanged.
            switch (mStatus) {
                case 0://未开始或者结束
                case 3:
                case 4:
                    mLLYogaSchoolSchdule.setVisibility(View.GONE);
                    break;
                case 1://正常
                case 5:
                    mLLYogaSchoolSchdule.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            //更新当前课程计划详情
            if (mYogaSchoolPlanDetailPagerAdapter != null && mYogaSchoolPlanDetailPagerAdapter.getmNodeDataList() != null
                    && mYogaSchoolPlanDetailPagerAdapter.getmNodeDataList().size() == 1) {
                // The list fragment is asked to reload only when the pager holds exactly its one
                // node.
                mYogaSchoolPlanDetailPagerAdapter.updateFragment();
            }
        }
    }

    /**
     * 获取最新的计划详情数据
     */
    private void getYogaSchoolPlanDetail() {
        // The request carries the plan id as a decimal string and the session id from the intent.
        // Success goes to the parser and failure to dealErrorNetWork; both post their view changes
        // through runOnUiThread.
        GetYogaSchoolPlanDetailTask mGetYogaSchoolPlanDetailTask = new GetYogaSchoolPlanDetailTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String response, long datasong) {
                parseYogaSchoolPlanDetailData(response);
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                e.printStackTrace();
                dealErrorNetWork();
            }
        }, "" + mProgramId, mO2SessionId);
        // Queued on the shared ProjTaskHandler; each call, whether the initial load, a retry or a
        // return from login, queues its own task and delivers its own response.
        ProjTaskHandler.getInstance().addTask(mGetYogaSchoolPlanDetailTask);
    }

    /**
     * 解析详情数据
     *
     * @param response
     */
    private void parseYogaSchoolPlanDetailData(String response) {
        try {
            if (mYogaPlanData != null) {
                // The parser fills the existing mYogaPlanData in place. Fields read with opt* are
                // overwritten with 0 or an empty string when absent; only the keys guarded by
                // has() further down keep their earlier values when missing.
                JSONObject mResponseJSONObject = new JSONObject(response);
                if (mResponseJSONObject != null) {
                    JSONObject mJSONObject = mResponseJSONObject.optJSONObject("result");
                    if (mJSONObject != null) {
                        //更新服务器是否成功置灰
                        mYogaPlanData.setmYogaShcoolPlanInt(1);
                        // This local shadows the mProgramId field: the server's id goes to the
                        // plan and to the session list parser, while the field keeps the intent
                        // value.
                        int mProgramId = mJSONObject.optInt("programId");
                        mYogaPlanData.setProgramId(mProgramId);
                        String mTitle = mJSONObject.optString("title");
                        mYogaPlanData.setTitle(mTitle);
                        String mName = mJSONObject.optString("name");
                        mYogaPlanData.setName(mName);
                        String mCardLogo = mJSONObject.optString("cardLogo");
                        mYogaPlanData.setCardLogo(mCardLogo);
                        String programPackage = mJSONObject.optString("package");
                        mYogaPlanData.setPackageName(programPackage);
                        String mLogo = mJSONObject.optString("logo");
                        mYogaPlanData.setLogo(mLogo);
                        String logo_cover = mJSONObject.optString("logo_cover");
                        mYogaPlanData.setLogo_cover(logo_cover);
                        String mLogoDetail = mJSONObject.optString("logo_detail");
                        mYogaPlanData.setmLogoDetail(mLogoDetail);
                        int mTag = mJSONObject.getInt("tag");
                        mYogaPlanData.setTag(mTag);
                        // Tags are joined with no separator, so ["2","3"] becomes "23";
                        // dealCommonPlanType later searches this string for the character 3.
                        JSONArray mTagsJSONArray = mJSONObject.optJSONArray("tags");
                        if (mTagsJSONArray != null && mTagsJSONArray.length() > 0) {
                            String mTags = "";
                            for (int i = 0; i < mTagsJSONArray.length(); i++) {
                                String mStr = mTagsJSONArray.getString(i);
                                mTags += mStr;
                            }
                            mYogaPlanData.setTags(mTags);
                        } else {
                            mYogaPlanData.setTags("");
                        }
                        int mIsVip = mJSONObject.optInt("isVip");
                        mYogaPlanData.setIsVip(mIsVip);
                        int mSessionCount = mJSONObject.optInt("session_count");
                        mYogaPlanData.setmSessionCount(mSessionCount);
                        int mCalorie = mJSONObject.optInt("calorie");
                        mYogaPlanData.setmCalorie(mCalorie);
                        int downloads = mJSONObject.optInt("downloads");
                        mYogaPlanData.setDownloads(downloads);
                        String mShareLogo = mJSONObject.optString("sharelogo");
                        mYogaPlanData.setSharelogo(mShareLogo);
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
                        String mShareUrl = mJSONObject.optString("shareUrl");
                        mYogaPlanData.setShareUrl(mShareUrl);
                        String mShareResultUrl = mJSONObject.optString("share_result_url");
                        mYogaPlanData.setmShareResultUrl(mShareResultUrl);
                        int mContentType = mJSONObject.optInt("content_type");
                        mYogaPlanData.setmContentType(mContentType);
                        String mDescSource = mJSONObject.optString("desc_source");
                        mYogaPlanData.setmDescSource(mDescSource);

                        //推荐器材
                        StringBuilder mSbShowTitle = new StringBuilder();
                        StringBuilder mSbImages = new StringBuilder();
                        StringBuilder mSbUrl = new StringBuilder();
                        StringBuilder mSbEquipmentType = new StringBuilder();
                        // The four strings start empty, so a plan without equipment stores empty
                        // strings and resetPlanDetailView then hides the recommend row.
                        String mStrShowTitle = "";
                        String mStrImgaes = "";
                        String mStrUrl = "";
                        String mStrEquipmentType = "";
                        // optJSONArray returns null when equipmentList is absent, and the equipment
                        // strings then stay empty. getInt("tag") above still throws when tag is
                        // absent; the request is then treated as a network error.
                        JSONArray mEquipmentJSONArray = mJSONObject.optJSONArray("equipmentList");
                        if (mEquipmentJSONArray != null && mEquipmentJSONArray.length() > 0) {
                            for (int i = 0; i < mEquipmentJSONArray.length(); i++) {
                                // Each element is cast straight to JSONObject; a non-object
                                // element throws ClassCastException, and a missing one a
                                // NullPointerException, both of which the outer catch turns into
                                // the network-error path.
                                JSONObject mEquimentJSONObject = (JSONObject) mEquipmentJSONArray.opt(i);
                                EquipmentBean mEquipmentBean = new EquipmentBean();
                                mEquipmentBean.setShowTitle(mEquimentJSONObject.optString("showTitle"));
                                mEquipmentBean.setStatus(mEquimentJSONObject.optInt("status"));
                                mEquipmentBean.setObjId(mEquimentJSONObject.optString("objId"));
                                mEquipmentBean.setImages(mEquimentJSONObject.optString("images"));
                                mEquipmentBean.setType(mEquimentJSONObject.optInt("type"));
                                mEquipmentBean.setUrl(mEquimentJSONObject.optString("url"));

                                // Each field gets a trailing comma that is trimmed after the loop:
                                // two items titled A and B build "A,B," and then "A,B".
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
                        mYogaPlanData.setShowTitle(mStrShowTitle);
                        mYogaPlanData.setImages(mStrImgaes);
                        mYogaPlanData.setUrl(mStrUrl);
                        mYogaPlanData.setmEquipmentType(mStrEquipmentType);

                        // Optional keys are applied only when present, so values from the DAO copy
                        // or an earlier response survive a response that omits them.
                        if (mJSONObject.has("series_type")) {
                            int mSeriesType = mJSONObject.optInt("series_type");
                            mYogaPlanData.setmSeriesType(mSeriesType);
                        }
                        if (mJSONObject.has("language_switch")) {
                            int mLanguageSwitch = mJSONObject.optInt("language_switch");
                            mYogaPlanData.setmLanguageSwitch(mLanguageSwitch);
                        }
                        if (mJSONObject.has("member_level")) {
                            int mMemberLevel = mJSONObject.optInt("member_level");
                            mYogaPlanData.setmMemberLevel(mMemberLevel);
                        }
                        if (mJSONObject.has("member_level_low")) {
                            int mMemberLevelLow = mJSONObject.optInt("member_level_low");
                            mYogaPlanData.setmMemberLevelLow(mMemberLevelLow);
                        }
                        if (mJSONObject.has("rich_content")) {
                            String mRichContent = mJSONObject.optString("rich_content");
                            mYogaPlanData.setmRichContent(mRichContent);
                        }
                        if (mJSONObject.has("short_video")) {
                            String mShortVideo = mJSONObject.optString("short_video");
                            mYogaPlanData.setmShortVideo(mShortVideo);
                        }
                        // Only the number of done_list entries is stored; dealNormalPlanPlay
                        // compares it with the row count to flag the last unfinished session.
                        if (mJSONObject.has("done_list")) {
                            JSONArray mDoneListJSONArray = mJSONObject.optJSONArray("done_list");
                            if (mDoneListJSONArray != null && mDoneListJSONArray.length() > 0) {
                                mYogaPlanData.setmDoneList(mDoneListJSONArray.length());
                            } else {
                                mYogaPlanData.setmDoneList(0);
                            }
                        }
                        //判断最后完成的session
                        if (mJSONObject.has("program_schedule")) {
                            JSONObject mProgramSchedule = mJSONObject.optJSONObject("program_schedule");
                            if (mProgramSchedule != null) {
                                // Server progress replaces local progress only when its
                                // session_time is at least the stored update time; otherwise the
                                // locally recorded status and indexes are kept.
                                long mServiceUpdateTime = mProgramSchedule.optLong("session_time");
                                if (mServiceUpdateTime >= mYogaPlanData.getUpdateTime()) {
                                    //以服务器完成状态为主
                                    mYogaPlanData.setUpdateTime(mServiceUpdateTime);
                                    int mStatus = mProgramSchedule.optInt("status");
                                    // Session indexes are taken from the server only for server
                                    // status 1 or 4; every other status resets both indexes to 0.
                                    if (mStatus == 1 || mStatus == 4) {
                                        int mSessionIndex = mProgramSchedule.optInt("session_index");
                                        mYogaPlanData.setCrrentIndex(mSessionIndex);
                                        int mSubSessionIndex = mProgramSchedule.optInt("sub_session_index");
                                        mYogaPlanData.setmSubSessionIndex(mSubSessionIndex);
                                    } else {
                                        mYogaPlanData.setCrrentIndex(0);
                                        mYogaPlanData.setmSubSessionIndex(0);
                                    }
                                    // Server status is shifted to the local numbering: 0 and 1
                                    // stay, while 2, 3 and 4 become 3, 4 and 5. So a server status
                                    // 4 is stored as 5 and initSessionStatus shows the schedule
                                    // row, while 2 and 3 become 3 and 4 and hide it.
                                    if (mStatus > 1) {
                                        mStatus++;
                                    }
                                    mYogaPlanData.setStatus(mStatus);
                                    mYogaPlanData.setSession_id(mProgramSchedule.optInt("session_id"));
                                }
                            }
                        }
                        //入库
                        if (Dao.getYogaPlanDao() != null) {
                            // The plan row is saved before the session list is parsed, so it is
                            // cached even when the session list turns out empty.
                            Dao.getYogaPlanDao().insertOrUpdate(mYogaPlanData);
                        }

                        //解析session列表
                        JSONArray mDayListJSONArray = mJSONObject.optJSONArray("day_list");
                        // Each session row is built with the plan's VIP flag, member levels,
                        // joined tags and package name.
                        ArrayList<YogaPlanDetailData> mYogaSchoolPlanDetailList = YogaPlanDetailData.parseYogaSchoolPlanDetailList(this, mProgramId,
                                mDayListJSONArray, mYogaPlanData.getIsVip(), mYogaPlanData.getmMemberLevel(),
                                mYogaPlanData.getmMemberLevelLow(), mYogaPlanData.getTags(), mYogaPlanData.getPackageName());
                        if (mYogaSchoolPlanDetailList != null && mYogaSchoolPlanDetailList.size() > 0) {
                            // View updates are posted to the UI thread because this parser runs
                            // inside the network listener.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mYogaLoadingView != null) {
                                        mYogaLoadingView.hideLoading();
                                    }
                                    resetPlanDetailView();
                                    initSessionStatus();
                                }
                            });
                        } else {
                            //错误了
                            dealErrorNetWork();
                        }
                    }
                }
            }
        } catch (Exception e1) {
            // Any JSON or runtime failure while parsing falls through to the same handling as a
            // failed request.
            e1.printStackTrace();
            //错误了
            dealErrorNetWork();
        }
    }

    /**
     * 处理网络错误
     */
    private void dealErrorNetWork() {
        // A failure becomes visible only when nothing is cached: if the DAO still has session rows
        // for this plan the spinner is just hidden and the cached views stay; otherwise the error
        // view with its retry hook is shown.
        if (mYogaPlanData != null && Dao.getYogaPlanDetailDao() != null) {
            ArrayList<YogaPlanDetailData> mTempYogaSchoolPlanDetailList = Dao.getYogaPlanDetailDao().getAllPlanListByPid(mYogaPlanData.getProgramId());
            if (mTempYogaSchoolPlanDetailList != null && mTempYogaSchoolPlanDetailList.size() > 0) {
                //刷新数据
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYogaLoadingView != null) {
                            mYogaLoadingView.hideLoading();
                        }
                    }
                });
            } else {
                //显示错误视图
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
            //显示错误视图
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

    /**
     * 重置计划进度
     */
    public void resetPlanProgress() {
        // Fills the counter only when both the passed-days count and the session count are
        // positive, so 5 passed days of a 21-session plan show "5" and "/21". Once passed days
        // exceed the count, such as 22 of 21, the schedule row is hidden; this method never makes
        // the row visible.
        if (mYogaPlanData != null && mLLYogaSchoolSchdule != null && mPassDays > 0 && mYogaPlanData.getmSessionCount() > 0) {
            mTvProgressCurrent.setText("" + mPassDays);
            mTvProgressCount.setText("/" + mYogaPlanData.getmSessionCount());
            if (mPassDays > mYogaPlanData.getmSessionCount()) {
                //整个计划完成的话，隐藏，否则，显示
                mLLYogaSchoolSchdule.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mYogaPlanData != null) {
            // The recommend row reuses one dialog instance, refreshing its activity and equipment
            // list on each tap so it shows the latest parsed equipment.
            switch (v.getId()) {
                case R.id.iv_back:
                    backActivity();
                    break;
                case R.id.iv_share:
                    //分享
                    if (!CommonUtil.isFastThirdDoubleClick(1000) && mYogaPlanData != null) {
                        String mShareTitle = mYogaPlanData.getTitle();

                        mYogaShareDialog = new YogaShareDialog(this, mShareTitle,
                                "瑜伽达人都在####练习【" + mYogaPlanData.getTitle() + "】，和我们一起来见证蜕变！@@@@",
                                mYogaPlanData.getSharelogo(), mYogaPlanData.getShareUrl(), false) {
                            @Override
                            public void onClickShareCallBack(String mSharePlatform) {
                                super.onClickShareCallBack(mSharePlatform);
                                if (mSharePlatform.equals(getContext().getString(R.string.share_sina))) {
                                }
                                if (mSharePlatform.equals(getContext().getString(R.string.share_qqzone))) {
                                }
                                if (mSharePlatform.equals(getContext().getString(R.string.share_wenxinfriends))) {
                                }
                                if (mSharePlatform.equals(getContext().getString(R.string.share_weixinyuan))) {
                                }
                                if (mSharePlatform.equals(getContext().getString(R.string.share_qq))) {
                                }
                            }
                        };
                        mYogaShareDialog.showYogaShare();
                    }
                    break;
                case R.id.ll_recommend:
                    if (mYogaSweetAlertDialog == null) {
                        mYogaSweetAlertDialog = new YogaSweetAlertDialog(this);
                    }
                    mYogaSweetAlertDialog.setActivity(this);
                    mYogaSweetAlertDialog.setEquipmentList(mEquipmentList);
                    mYogaSweetAlertDialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取计划adapter
     *
     * @return
     */
    private YogaSchoolPlanDetailAdapter getmYogaSchoolPlanDetailAdapter() {
        // Looks the list adapter up through the pager's single fragment on each call and caches it
        // in mYogaSchoolPlanDetailAdapter. If the pager does not hold exactly one page, or the
        // page is of another type, the last cached adapter, possibly null, is returned.
        if (mYogaSchoolPlanDetailPagerAdapter != null && mYogaSchoolPlanDetailPagerAdapter.getCount() == 1) {
            if (mYogaSchoolPlanDetailPagerAdapter.getItem(0) instanceof YogaSchoolPlanDetailListFragment) {
                YogaSchoolPlanDetailListFragment mYogaSchoolPlanDetailListFragment = (YogaSchoolPlanDetailListFragment) mYogaSchoolPlanDetailPagerAdapter.getItem(0);
                if (mYogaSchoolPlanDetailListFragment != null) {
                    mYogaSchoolPlanDetailAdapter = mYogaSchoolPlanDetailListFragment.getmYogaSchoolPlanDetailAdapter();
                }
            }
        }
        return mYogaSchoolPlanDetailAdapter;
    }

    /**
     * Entry point for a session row tap; the position passes the login, membership and status
     * checks in dealCommonPlanType before dealOnItemClick uses it.
     */
    public void onFragmentListViewItemClick(final int position) {
        //点击某一个计划
        dealCommonPlanType(position);
    }

    /**
     * position 处理的是从0位置开始算的，计划的postion是从1位置开始算的，点击时传递过来的position是从position-1的位置上传递过来的
     *
     * @param mPosition
     */
    private void dealOnItemClick(int mPosition) {
        if (mYogaPlanData != null) {
            //取最新数据
            mYogaSchoolPlanDetailAdapter = getmYogaSchoolPlanDetailAdapter();
            // Positions at or beyond the adapter count are ignored.
            if (mYogaSchoolPlanDetailAdapter != null && mYogaSchoolPlanDetailAdapter.getCount() > 0 && mPosition < mYogaSchoolPlanDetailAdapter.getCount()) {
                YogaPlanDetailData mYogaSchoolPlanDetailData = (YogaPlanDetailData) mYogaSchoolPlanDetailAdapter.getItem(mPosition);
                int mCurrentIndex = 0;
                int mSubSessionIndex = 0;
                // The indexes passed on are the previous row's position and sub-position plus one,
                // and row 0 starts at 0, 0. Tapping row 4 when row 3 has position 2 and
                // sub-position 1 passes indexes 3 and 2.
                if (mPosition != 0) {
                    YogaPlanDetailData mPreYogaSchoolYogaPlanDetailData = (YogaPlanDetailData) mYogaSchoolPlanDetailAdapter.getItem(mPosition - 1);
                    if (mPreYogaSchoolYogaPlanDetailData != null) {
                        mCurrentIndex = mPreYogaSchoolYogaPlanDetailData.getPostion() + 1;
                        mSubSessionIndex = mPreYogaSchoolYogaPlanDetailData.getmSubPosition() + 1;
                    }
                }
                initPlanDetailItem(mCurrentIndex, mSubSessionIndex, mYogaSchoolPlanDetailData);
            }

        }
    }

    /**
     * 初始化各个类型详情
     *
     * @param mCurrentIndex
     * @param mSubSessionIndex
     * @param mYogaSchoolPlanDetailData
     */
    private void initPlanDetailItem(int mCurrentIndex, int mSubSessionIndex, YogaPlanDetailData mYogaSchoolPlanDetailData) {
        mYogaSchoolPlanDetailAdapter = getmYogaSchoolPlanDetailAdapter();
        if (mYogaSchoolPlanDetailData != null && mYogaSchoolPlanDetailAdapter != null && mYogaSchoolPlanDetailAdapter.getCount() > 0) {
            // Sessions already done, with isDone 1 or more, can always be replayed. An unfinished
            // session opens if both indexes are 0 or its position is below mPassDays; with 3
            // passed days a row at position 2 opens and a row at position 3 shows the
            // cannot-practise dialog.
            if (mYogaSchoolPlanDetailData.getmIsDone() < 1) {
                if (mCurrentIndex == 0 && mSubSessionIndex == 0) {
                    //第一个都可以练
                    startDownloadOrPlay(mCurrentIndex, mSubSessionIndex, mYogaSchoolPlanDetailData);
                } else {
                    if (mYogaSchoolPlanDetailData.getPostion() < mPassDays) {
                        //判断今天能练到哪一步了
                        startDownloadOrPlay(mCurrentIndex, mSubSessionIndex, mYogaSchoolPlanDetailData);
                    } else {
                        //点击不了
                        showCanNotPractiseDialog();
                    }
                }
            } else {
                startDownloadOrPlay(mCurrentIndex, mSubSessionIndex, mYogaSchoolPlanDetailData);
            }
        }
    }

    /**
     * 执行下载并且跳转视频播放页
     *
     * @param mPlayCurrentIndex
     * @param mPlaySubSessionIndex
     * @param mYogaSchoolPlanDetailData
     */
    private void startDownloadOrPlay(int mPlayCurrentIndex, int mPlaySubSessionIndex, YogaPlanDetailData mYogaSchoolPlanDetailData) {
        if (mYogaSchoolPlanDetailData != null && mMemberManager != null) {
            // Without a session id the user is sent to login with TAG_LOGIN, so a successful login
            // triggers a refetch; the tapped session is not opened afterwards.
            if (CommonUtil.isEmpty(mMemberManager.getSid())) {
                Stat.stat(this, "loginpage_show", "planclass");
                Intent mLoginIntent = new Intent(this, NewLogInActivity.class);
                startActivityForResult(mLoginIntent, TAG_LOGIN);
            } else {
                //练习
                if (mYogaSchoolPlanDetailData.getmContentType() == 1) {
                    //内容类型为课程
                    dealNormalPlanPlay(mPlayCurrentIndex, mPlaySubSessionIndex, mYogaSchoolPlanDetailData);
                } else if (mYogaSchoolPlanDetailData.getmContentType() == 2) {
                    //内容类型为模块
                    dealNormalPlanPlay(mPlayCurrentIndex, mPlaySubSessionIndex, mYogaSchoolPlanDetailData);
                } else {
                    //否则默认按照课程处理
                    dealNormalPlanPlay(mPlayCurrentIndex, mPlaySubSessionIndex, mYogaSchoolPlanDetailData);
                }
            }
        }
    }

    /**
     * 处理普通计划播放
     *
     * @param mPlayCurrentIndex
     * @param mPlaySubSessionIndex
     * @param mYogaSchoolPlanDetailData
     */
    private void dealNormalPlanPlay(int mPlayCurrentIndex, int mPlaySubSessionIndex, YogaPlanDetailData mYogaSchoolPlanDetailData) {
        mYogaSchoolPlanDetailAdapter = getmYogaSchoolPlanDetailAdapter();
        if (mYogaSchoolPlanDetailData != null && mYogaSchoolPlanDetailAdapter != null
                && mYogaSchoolPlanDetailAdapter.getCount() > 0 && mYogaPlanData != null && Dao.getYogaPlanDetailDao() != null) {
            String mLinkTitle = mYogaSchoolPlanDetailData.getTitle();
            String mLinkContent = mYogaSchoolPlanDetailData.getmStreamMediaCn();
            /**
             * 判断当前的session是否是最后一个未完成的session
             */
            int mDoneListSize = mYogaPlanData.getmDoneList();
            int mIsDone = mYogaSchoolPlanDetailData.getmIsDone();
            if (mDoneListSize == mYogaSchoolPlanDetailAdapter.getCount() - 1 && mIsDone == 0) {
                mYogaSchoolPlanDetailData.setmIsLastPosition(1);
            } else {
                mYogaSchoolPlanDetailData.setmIsLastPosition(0);
            }
            // The updated row is written through the DAO before the player opens.
            Dao.getYogaPlanDetailDao().insertOrUpdate(mYogaSchoolPlanDetailData);
            // Opens the player for a result with TAG_PALN_PLAY, passing the plan, the session, the
            // computed indexes and the intent's session id.
            Dispatch.enterOnLineMedia(this, mLinkTitle, mLinkContent, 5, mYogaPlanData, mYogaSchoolPlanDetailData
                    , mPlayCurrentIndex, mPlaySubSessionIndex, mO2SessionId, true, TAG_PALN_PLAY, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on; a cancelled login or player leaves the page as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAG_LOGIN:
                    //登录成功
                    try {
                        // Refetching after login reloads the plan and its session list for the
                        // signed-in user; exceptions are only logged so the return from login
                        // cannot crash here.
                        getYogaSchoolPlanDetail();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TAG_PALN_PLAY:
                    //计划播放完成
                    try {
                        dealPlanCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private void dealPlanCompleted() {
        // Playback results are read back from the DAO, not the network; if the row is gone, the
        // in-memory plan is kept and only the status views and list are refreshed.
        if (mYogaPlanData != null && Dao.getYogaPlanDao() != null) {
            //取最新的数据，判断完成户的状态
            YogaPlanData mSqlYogaPlanData = Dao.getYogaPlanDao().getById(mYogaPlanData.getProgramId());
            if (mSqlYogaPlanData != null) {
                mYogaPlanData = mSqlYogaPlanData;
            }
            //初始化计划状态
            initSessionStatus();
        }
    }

    /*不能练习的dialog*/
    private void showCanNotPractiseDialog() {
        // A single-button dialog that neither the back key nor outside touches dismiss, so the
        // user must tap its button.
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

    private void backActivity() {
        // Finishes with RESULT_OK on both the back icon and the back key.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Pages are the fragments built in initViewPager: getItem returns the stored instance rather
     * than creating a new one, and null for an out-of-range position.
     */
    private class YogaSchoolPlanDetailPagerAdapter extends BaseRefreshPagerAdapter {
        private ArrayList<FragmentNode> mNodeDataList = new ArrayList<>();

        public YogaSchoolPlanDetailPagerAdapter(FragmentManager fm, ArrayList<FragmentNode> mNodeDataList) {
            super(fm);
            // Replaces the empty default list with the caller's list, which getmNodeDataList then
            // returns as the same object.
            this.mNodeDataList = mNodeDataList;
        }

        public ArrayList<FragmentNode> getmNodeDataList() {
            return mNodeDataList;
        }

        /** Has each page load its plan's details again. */
        public void updateFragment() {
            // Fragments that do not implement FragmentListener are skipped.
            for (FragmentNode node : mNodeDataList) {
                if (node.mBaseScrollListViewFragment instanceof FragmentListener) {
                    ((FragmentListener) node.mBaseScrollListViewFragment).onUpdateFragmentListener();
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            BaseScrollListViewFragment mBaseScrollListViewFragment = null;
            if (mNodeDataList != null && mNodeDataList.size() > 0
                    && position < mNodeDataList.size()) {
                FragmentNode mFragmentNode = mNodeDataList.get(position);
                mBaseScrollListViewFragment = mFragmentNode.mBaseScrollListViewFragment;
            }
            return mBaseScrollListViewFragment;
        }

        @Override
        public int getCount() {
            return mNodeDataList != null ? mNodeDataList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The single page has no title.
            return "";
        }
    }

    /**
     * Holder for one page's fragment, shared by the pager adapter and the scroll helper.
     */
    private class FragmentNode {
        BaseScrollListViewFragment mBaseScrollListViewFragment;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key down runs backActivity before the event is passed on, so RESULT_OK is set
        // before any default back handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backActivity();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only a value of 1 counts as a successful share and reports action type 4 for this plan; any
     * other value does nothing beyond hiding the keyboard.
     */
    public void shareCommon(final int i) {
        hideKeyboard();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (i == 1) {
                    //分享成功
                    mUploadType = 4;
                    uploadUserAction(mUploadType, "" + mYogaPlanData.getProgramId());
                }
            }
        });
    }

    /**
     * 上报用户行为
     *
     * @param mUploadType
     */
    private void uploadUserAction(int mUploadType, String mProgramId) {
        // Reports the action for the given plan id as a string; success goes to
        // parseActionDataSuccess and failure to parseActionDataFail, which has no body.
        mUploadUserActionTask = new UploadUserActionTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String response, long datasong) {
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
     * 上传用户行为成功
     *
     * @param response
     */
    private void parseActionDataSuccess(String response) {
        try {
            if (mMemberManager != null) {
                JSONObject mJSONObject = new JSONObject(response);
                if (mJSONObject != null) {
                    // Points are credited only when the outer status is 1 and result.status is the
                    // string success; with points above 0 the member's total is raised locally, so
                    // 100 plus 5 gives 105.
                    final int mResponseStatus = mJSONObject.optInt("status");
                    final String mResponseDesc = mJSONObject.optString("error_desc");
                    JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                    if (mResultJSONObject != null) {
                        String mResponseResult = mResultJSONObject.optString("status");
                        if (mResponseStatus == 1 && !TextUtils.isEmpty(mResponseResult) && mResponseResult.equals("success")) {
                            final int mResultPoints = mResultJSONObject.optInt("points");
                            if (mResultPoints > 0) {
                                mMemberManager.setMyPoint(mMemberManager.getMyPoint() + mResultPoints);
                            }
                            // For type 4 the toast shows the server's error_desc text, with a
                            // "+points" badge when points were earned and as a plain toast
                            // otherwise.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    switch (mUploadType) {
                                        case 4:
                                            if (mResultPoints > 0) {
                                                CommonUtil.showPointToast(YogaSchoolPlanDetailActivity.this, mResponseDesc, "+" + mResultPoints);
                                            } else {
                                                CommonUtil.showToast(YogaSchoolPlanDetailActivity.this, mResponseDesc);
                                            }
                                            break;
                                    }
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            parseActionDataFail();
        }
    }

    /**
     * 上传用户行为失败
     */
    private void parseActionDataFail() {
    }

    public void updateScrollView() {
        if (mSLYogaSchoolPlanDetail != null && mSLYogaSchoolPlanDetail.getHelper() != null
                && mYogaSchoolPlanDetailPagerAdapter != null && mVPYogaSchoolPlanDetail != null) {
            // Clears the intercept flag and points the helper at the first fragment; the
            // current-item check only guards that the pager index lies within the node list.
            mSLYogaSchoolPlanDetail.requestScrollableLayoutDisallowInterceptTouchEvent(false);
            ArrayList<FragmentNode> mTempNodeDataList = mYogaSchoolPlanDetailPagerAdapter.getmNodeDataList();
            if (mTempNodeDataList != null && mTempNodeDataList.size() > 0 && mVPYogaSchoolPlanDetail.getCurrentItem() < mTempNodeDataList.size()) {
                mSLYogaSchoolPlanDetail.getHelper().setCurrentScrollableContainer(mTempNodeDataList.get(0).mBaseScrollListViewFragment);
            }
        }
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        // The bar is recomputed only while the cover is at its base height, not stretched by a
        // pull-down.
        if (mSdvYogaSchoolPlanDetailCover != null && mSdvYogaSchoolPlanDetailCover.getHeight() == mSdvYogaSchoolPlanDetailCoverHeight) {
            resetBarAnimation();
        }
    }

    @Override
    public void dealBarAnimation() {
        // Forwards this callback to the same bar update used on scroll.
        resetBarAnimation();
    }

    /**
     * @Description 处理滑动时顶部栏的动画
     */
    @SuppressLint("NewApi")
    private void resetBarAnimation() {
        // The cover's distance above the window top is compared with mDistance, the cover height
        // less 62 dp: the first half fades the white icons and bar background out, the second half
        // fades in the regular bar color, title and dark icons, and past mDistance the bar is
        // fully opaque.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                @SuppressLint("NewApi")
                public void run() {
                    if (mSdvYogaSchoolPlanDetailCoverHeight != 0 && mSdvYogaSchoolPlanDetailCover != null && mRLTopBar != null
                            && mIvBack != null && mTvTitle != null && mIvShare != null) {
                        float mToTop = 0;
                        if (mStrechIntArray != null && mStrechIntArray.length == 2) {
                            mSdvYogaSchoolPlanDetailCover.getLocationInWindow(mStrechIntArray);
                            mToTop = Math.abs(mStrechIntArray[1]);
                        }
                        // At a density where 62 dp is 186 px, a 607 px cover gives mDistance 421
                        // and a midpoint of 210.5. At mToTop 105.25 the white icons get alpha 255
                        // - 0.5 * 255 = 127; at 315.75 the regular bar gets (105.25 / 210.5) * 255
                        // = 127.
                        float mDistance = mSdvYogaSchoolPlanDetailCoverHeight - CommonUtil.dip2px(YogaSchoolPlanDetailActivity.this, 62f);
                        if (mToTop <= mDistance) {
                            // The title stays fully transparent in the first half, so it appears
                            // only as the regular bar fades in.
                            if (mToTop < mDistance / 2) {
                                mRLTopBar.setBackgroundResource(R.drawable.cn_kol_bar_background);
                                mRLTopBar.getBackground().setAlpha((int) (255 - mToTop / (mDistance / 2) * 255));

                                mTvTitle.setTextColor(Color.argb(0, 102, 102, 102));

                                mIvBack.setImageResource(R.drawable.cn_yoge_white_new_back);
                                mIvShare.setImageResource(R.drawable.cn_white_share);

                                mIvBack.setImageAlpha((int) (255 - mToTop / (mDistance / 2) * 255));
                                mIvShare.setImageAlpha((int) (255 - mToTop / (mDistance / 2) * 255));
                            } else if (mToTop == mDistance / 2) {
                                mRLTopBar.getBackground().setAlpha(0);

                                mTvTitle.setTextColor(Color.argb(0, 102, 102, 102));

                                mIvBack.setImageAlpha(0);
                                mIvShare.setImageAlpha(0);
                            } else {
                                // Alpha rises linearly from 0 at the midpoint to 255 at mDistance,
                                // with the bar color and dark icons set again on every call.
                                mRLTopBar.setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_bar_bg_color));
                                mRLTopBar.getBackground().setAlpha((int) (((mToTop - mDistance / 2) / (mDistance / 2)) * 255));

                                mTvTitle.setTextColor(Color.argb((int) (((mToTop - mDistance / 2) / (mDistance / 2)) * 255), 102, 102, 102));

                                mIvBack.setImageResource(R.drawable.yoga_new_back_normal);
                                mIvShare.setImageResource(R.drawable.cn_share);

                                mIvBack.setImageAlpha((int) (((mToTop - mDistance / 2) / (mDistance / 2)) * 255));
                                mIvShare.setImageAlpha((int) (((mToTop - mDistance / 2) / (mDistance / 2)) * 255));
                            }
                        } else {
                            // Scrolled beyond mDistance the bar, title and icons are fully opaque.
                            mRLTopBar.setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_bar_bg_color));
                            mRLTopBar.getBackground().setAlpha(255);

                            mTvTitle.setTextColor(Color.argb(255, 102, 102, 102));

                            mIvBack.setImageResource(R.drawable.yoga_new_back_normal);
                            mIvShare.setImageResource(R.drawable.cn_share);

                            mIvBack.setImageAlpha(255);
                            mIvShare.setImageAlpha(255);
                        }
                    }
                }
            });
        }
    }

    /**
     * 处理不同类型的计划类型
     *
     * @param mPosition
     */
    private void dealCommonPlanType(int mPosition) {
        // Without a session id the tap leads to login. Otherwise the plan's member level picks the
        // rule: levels 0, 1 and any value outside 0 to 5 only need status 1 or 5, while levels 2
        // to 5 first check the user type. Any status other than 1 or 5 ignores the tap without
        // feedback.
        if (mMemberManager != null && mYogaPlanData != null) {
            int mMemberLevel = mYogaPlanData.getmMemberLevel();
            int mMemberLevelLow = mYogaPlanData.getmMemberLevelLow();
            int mUserType = mMemberManager.getUserType();
            String mSid = mMemberManager.getSid();
            String mPlanTags = mYogaPlanData.getTags();
            int mStatus = mYogaPlanData.getStatus();
            if (CommonUtil.isEmpty(mSid)) {
                Stat.stat(this, "loginpage_show", "planclass");
                Intent mLoginIntent = new Intent(this, NewLogInActivity.class);
                startActivityForResult(mLoginIntent, TAG_LOGIN);
            } else {
                switch (mMemberLevel) {
                    case 0://0 免费
                    case 1://1 免费
                        if (mStatus == 1 || mStatus == 5) {
                            dealOnItemClick(mPosition);
                        }
                        break;
                    case 2://练习
                    case 3:
                        // With or without the 3 tag the outcome is the same: a user type below
                        // member_level_low gets the VIP dialog, and any other user type falls
                        // through to the status check. With low 2 and level 3, user type 1 sees
                        // the dialog while 2 or 3 may play.
                        if (!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("3")) {
                            //vip免费
                            if (mUserType >= mMemberLevelLow && mUserType < mMemberLevel) {
                                if (mStatus == 1 || mStatus == 5) {
                                    dealOnItemClick(mPosition);
                                }
                            } else if (mUserType < mMemberLevelLow) {
                                //pro非会员
                                showVipDialog(0);
                            } else {
                                if (mStatus == 1 || mStatus == 5) {
                                    dealOnItemClick(mPosition);
                                }
                            }
                        } else {
                            if (mUserType < mMemberLevelLow) {
                                //pro非会员
                                showVipDialog(0);
                            } else {
                                if (mStatus == 1 || mStatus == 5) {
                                    dealOnItemClick(mPosition);
                                }
                            }
                        }
                        break;
                    // Levels 4 and 5 apply the same rules as 2 and 3; only the dialog chosen
                    // inside showVipDialog differs.
                    case 4://4 练习
                    case 5:
                        if (!CommonUtil.isEmpty(mPlanTags) && mPlanTags.contains("3")) {
                            //vip免费
                            if (mUserType >= mMemberLevelLow && mUserType < mMemberLevel) {
                                if (mStatus == 1 || mStatus == 5) {
                                    dealOnItemClick(mPosition);
                                }
                            } else if (mUserType < mMemberLevelLow) {
                                //pro非会员
                                showVipDialog(0);
                            } else {
                                if (mStatus == 1 || mStatus == 5) {
                                    dealOnItemClick(mPosition);
                                }
                            }
                        } else {
                            if (mUserType < mMemberLevelLow) {
                                //pro非会员
                                showVipDialog(0);
                            } else {
                                if (mStatus == 1 || mStatus == 5) {
                                    dealOnItemClick(mPosition);
                                }
                            }
                        }
                        break;
                    default://-1
                        if (mStatus == 1 || mStatus == 5) {
                            dealOnItemClick(mPosition);
                        }
                        break;
                }
            }
        }
    }

    /**
     * 显示开通vipdialog
     */
    public void showVipDialog(final int mShowVipDialogType) {
        // Type 1 covers levels 0 to 3 with the vip_guide_bg dialog and PageJump.jumpToVip, and
        // levels 4 and 5 with Dispatch.enterVipPage. Any other type covers only levels 2 to 5,
        // with plan backgrounds; levels 0 and 1 then build no dialog and nothing is shown. The
        // calls in this class pass 0.
        if (mYogaPlanData != null && mMemberManager != null) {
            int mMemberLevel = mYogaPlanData.getmMemberLevel();
            int mUserType = mMemberManager.getUserType();
            YogaScaleDialog mOpenCommonVipScaleDialog = null;
            if (mShowVipDialogType == 1) {
                if (mMemberLevel == 0 || mMemberLevel == 1 || mMemberLevel == 2 || mMemberLevel == 3) {
                    //普通会员
                    mOpenCommonVipScaleDialog = new YogaScaleDialog.Builder(this)
                            .setDialogBg(R.drawable.vip_guide_bg)
                            .setSubmitText(getString(R.string.hint_ok))
                            .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener() {
                                @Override
                                public void onClick() {
                                    // The positive button reads the activity's mProgramId field,
                                    // which holds the intent's plan id, not the id parsed from the
                                    // server response.
                                    PageJump.jumpToVip(YogaSchoolPlanDetailActivity.this,
                                            2, mProgramId, mUserType);
                                }
                            }).setNegativeListener(new YogaScaleDialog.OnNegativeClickListener() {
                                @Override
                                public void onClick() {
                                }
                            }).builder();
                } else if (mMemberLevel == 4 || mMemberLevel == 5) {
                    //pro会员
                    mOpenCommonVipScaleDialog = new YogaScaleDialog.Builder(this)
                            .setDialogBg(R.drawable.vip_guide_bg)
                            .setSubmitText(getString(R.string.hint_ok))
                            .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener() {
                                @Override
                                public void onClick() {
                                    // The VIP page is started with TAG_LOGIN, so a RESULT_OK from
                                    // it refetches the plan details just as a login does.
                                    Dispatch.enterVipPage(YogaSchoolPlanDetailActivity.this, 44, mProgramId, 0, false, TAG_LOGIN);
                                }
                            }).setNegativeListener(new YogaScaleDialog.OnNegativeClickListener() {
                                @Override
                                public void onClick() {
                                }
                            }).builder();
                }
            } else {
                if (mMemberLevel == 2 || mMemberLevel == 3) {
                    //普通会员
                    mOpenCommonVipScaleDialog = new YogaScaleDialog.Builder(this)
                            .setDialogBg(R.drawable.vip_plan_bg)
                            .setSubmitText(getString(R.string.hint_ok))
                            .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener() {
                                @Override
                                public void onClick() {
                                    PageJump.jumpToVip(YogaSchoolPlanDetailActivity.this,
                                            2, mProgramId, mUserType);
                                }
                            }).setNegativeListener(new YogaScaleDialog.OnNegativeClickListener() {
                                @Override
                                public void onClick() {
                                }
                            }).builder();
                } else if (mMemberLevel == 4 || mMemberLevel == 5) {
                    //pro会员
                    mOpenCommonVipScaleDialog = new YogaScaleDialog.Builder(this)
                            .setDialogBg(R.drawable.cn_kol_plan_bg)
                            .setSubmitText(getString(R.string.hint_ok))
                            .setPositiveListener(new YogaScaleDialog.OnPositiveClickListener() {
                                @Override
                                public void onClick() {
                                    Dispatch.enterVipPage(YogaSchoolPlanDetailActivity.this, 44, mProgramId, 0, false, TAG_LOGIN);
                                }
                            }).setNegativeListener(new YogaScaleDialog.OnNegativeClickListener() {
                                @Override
                                public void onClick() {
                                }
                            }).builder();
                }
            }
            // Neither the back key nor outside touches dismiss it; the user must choose a button.
            if (mOpenCommonVipScaleDialog != null) {
                mOpenCommonVipScaleDialog.setCancelable(false);
                mOpenCommonVipScaleDialog.setCanceledOnTouchOutside(false);
                mOpenCommonVipScaleDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
