/*
 * Shows the detail page for one session: its header image, stats, action list or meditation HTML,
 * play buttons, like, collect, join or leave, and extra links. onCreate first renders whatever
 * SessionManageNew has cached for the id in the intent, then queues GetSessionDetailTask.
 * parseData stores the response in the database and the download table, replaces mSession and
 * renders again. mSession, mSessionStateController and the visibility of mLLRemainNum are shared
 * state: several click handlers repeat one member-level check and read that visibility as
 * permission to play. Network tasks run through ProjTaskHandler, and their callbacks switch to the
 * UI thread with runOnUiThread before they touch views.
 */
package com.rendalor.cn.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.adapter.ActionAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.onekeyshare.YogaShareDialog;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.download.BasicDownload;
import com.rendalor.cn.download.DownloadManager;
import com.rendalor.cn.download.SessionStateController;
import com.rendalor.cn.inter.RightDialogListener;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.session.data.SessionManageNew;
import com.rendalor.cn.model.bean.Action;
import com.rendalor.cn.model.bean.EquipmentBean;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.course.session.SessionOrPlanInfoActivity;
import com.rendalor.cn.module.userschedule.YogaYuBiConvertDialog;
import com.rendalor.cn.module.userschedule.YogaYuBiConvertEndDialog;
import com.rendalor.cn.netrequest.CollectTask;
import com.rendalor.cn.netrequest.GetSessionDetailTask;
import com.rendalor.cn.netrequest.JoinOrLeaveSessionTask;
import com.rendalor.cn.netrequest.LikeTask;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.MyDialogUtil;
import com.rendalor.cn.widget.DampView;
import com.rendalor.cn.widget.HTML5WebView;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single onClick switch on view ids handles this activity's own clicks. ActionAdapter's listener
 * reports taps on action rows to onItemClick, which applies the same member-level check as the
 * play buttons.
 */
public class SessionDetailActivity extends BasicActivity implements OnClickListener ,
		ActionAdapter.OnItemClickListener
{	    
    // intentTag
    private final static int TAG_LOGIN = 1;
    /**
     * Request code used when starting SessionPlayActivity or MeditationSessionPlayActivity. On
     * RESULT_OK, onActivityResult counts it as one completed practice toward the comment dialog.
     */
    private final static int TAG_SESSION_PLAY = 2;
    /**
     * Request code for ActDesActivity. Its case in onActivityResult falls through to default, so
     * nothing happens when it returns.
     */
    private final static int TAG_ACT_DESC = 3;
    
    // ****************init start********************
    private LayoutInflater mLayoutInflater;
    /**
     * Overlay bound to rl_session_detail. It shows while no cached session exists and offers a
     * retry that fetches the details again.
     */
    private YogaLoadingView mYogaLoadingView;
    private MemberManager mMemberManager;
    /**
     * Local store for session details and actions. It is read on startup and written after every
     * successful network response, like, collect, join or leave.
     */
    private SessionManageNew mSessionManageNew;
    /**
     * Entries for the pop-up menu behind iv_more. Only index 0 has an effect: it opens the
     * leave-session confirmation.
     */
    private String[] mJoinOrLeaveSessionArray;
    /**
     * Stays true once HTML is loaded into both meditation web views. resetSessionDetailView runs
     * for the cached data and again after the network reply, and this flag keeps the second call
     * from reloading the pages.
     */
    private boolean mIsWVShowing = false;
    // ****************init end********************

    // ****************find view start********************
    private DampView mDampView;
    /**
     * Header whose background is the session logo. Its height is computed once in
     * initLayoutAndVisibility and the view is then handed to mDampView.
     */
    private KeepBgLayaout mKeepBgLayaout;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvShare;
    private ImageView mIvMore;
    private TextView mTvSessionTitle;
    private ImageView mIvInfo;
    private TextView mTvSessionTime;
    private TextView mTvCalories;
    private TextView mTvPractiseCount;
    private LinearLayout mLLLike;
    private TextView mTvLike;
    private ImageView mIvLike;
    private LinearLayout mLLCollect;
    private TextView mTvCollect;
    private ImageView mIvCollect;
    private ListView mLVAction;
    private LinearLayout mLLReccomend;
    /**
     * VIP badge for member levels 2 to 5. It is hidden for every other level.
     */
    private ImageView mIvVip;
    /**
     * Up to three play buttons, shared by common sessions (which may use all three) and meditation
     * sessions (which use the first two). One click listener per mode reads the view id to choose
     * an entry.
     */
    private TextView mTvSession1;
    private TextView mTvSession2;
    private TextView mTvSession3;
    private View mViewPlayDivider1;
    private View mViewPlayDivider2;
    /**
     * Join button, shown when session_status is not 1. It swaps visibility with mIvMore after a
     * successful join or leave.
     */
    private TextView mTvJoinSession;
    private FrameLayout mFLDownloadPlay;
    private LinearLayout mLLSource;
    private TextView mTvSource;
    private ImageView mIvSource;
    private ImageView mIvSourceVip;
    private LinearLayout mLLMeditation;
    private HTML5WebView mWVMeditationSource;
    private HTML5WebView mWVMeditationTeach;
    /**
     * One-off overlay. initSessionDetailFloatingPlayer shows it when ProjectManager says to for
     * this uid, and tapping it hides it and records that for the uid.
     */
    private SimpleDraweeView mIvSessionDetailFloatingLayer;
    /**
     * Visibility is set only in initDisplayMode, from the "3" tag check and the user's type.
     */
    private ImageView mIvXm;
    /**
     * Its visibility doubles as state. VISIBLE means initSessionDetailConvert found a positive
     * remain_num for a user below member_level_low, and the play, join, row and link checks then
     * let that user through instead of showing the VIP dialog.
     */
    private LinearLayout mLLRemainNum;
    private TextView mTvRemainNum;
    // ****************find view end********************
    
    // ****************view data start********************
    private ActionAdapter mActionAdapter;

    /**
     * Header view added to mLVAction. The fixed list height adds 42dp to the per-row height.
     */
    private View mActionHeader;

    /**
     * The same list object ActionAdapter was built with. It is cleared and refilled in place so
     * notifyDataSetChanged shows the new rows, and onitemClickEvent reads it by position.
     */
    private ArrayList<Action> mActionList;
    // ****************view data end********************
     
    // ****************date start********************
    private String mSessionId;
    /**
     * Intent extra "version", 0 when absent. It is passed unchanged to SessionStateController.
     */
    private int mVersion; 
    /**
     * Null until the cache or the network supplies a session. Most handlers return early while it
     * is null, and parseData replaces the whole object rather than editing it.
     */
    private Session mSession;
    /**
     * Rebuilt from the comma-joined equipment fields of mSession in resetSessionDetailView. The
     * recommend dialog is given it on each tap.
     */
    private ArrayList<EquipmentBean> mEquipmentList = new ArrayList<>();
    /**
     * Holds the most recently queued join or leave request.
     */
    private JoinOrLeaveSessionTask mJoinOrLeaveSessionTask;
    /**
     * Created only when the session has a non-empty package name: from database columns in
     * initSessionStateController, or from the network Session in confirmSessionStateController.
     * initDownLoadState updates it.
     */
    private SessionStateController mSessionStateController;
    // ****************date end********************
    
    private YogaShareDialog mYogaShareDialog;
    /**
     * Created on the first tap on ll_recommend and reused for later taps.
     */
    private YogaSweetAlertDialog mYogaSweetAlertDialog;
    /**
     * Non-null once shown. Both convert-dialog builders require both dialog fields to be null, so
     * at most one of the two dialogs appears per activity instance.
     */
    private YogaYuBiConvertDialog mYogaYuBiConvertDialog;
    /**
     * Same single-show rule as mYogaYuBiConvertDialog, for the case where remain_num has run out.
     */
    private YogaYuBiConvertEndDialog mYogaYuBiConvertEndDialog;
    /**
     * Reused rather than stacked: showDeviceNoSpaceDialog builds a new one only when this one is
     * null or no longer showing.
     */
    private YogaCommonDialog mDeviceNoSpaceDialog;//设备空间不够弹窗
    /**
     * The order matters. initData reads views found in initView, and initData creates
     * mActionAdapter, which initListener registers on. Swapping the calls would hit null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_session_detail_layout);
        initView();
        initData();
        initListener();
    }
    
    /**
     * Looks up every view, then hides the remaining-count row so the access checks start out
     * treating the user as having no remaining trial.
     */
    private void initView()
    {    	
        // 埋点统计
        Stat.stat(this, "186");
    	
        mIvBack = (ImageView)findViewById(R.id.back);
        mTvTitle = (TextView)findViewById(R.id.title);
        mIvShare = (ImageView)findViewById(R.id.share);
        mIvMore = (ImageView)findViewById(R.id.iv_more);
        mDampView = (DampView)findViewById(R.id.dv_session);
        mKeepBgLayaout = (KeepBgLayaout)findViewById(R.id.keep_bg_layout);
        mTvSessionTitle = (TextView)findViewById(R.id.tv_session_title);
        mIvInfo = (ImageView)findViewById(R.id.iv_info);
        mTvSessionTime = (TextView)findViewById(R.id.tv_session_time);
        mTvCalories = (TextView)findViewById(R.id.tv_calories);
        mTvPractiseCount = (TextView)findViewById(R.id.tv_practise_count);
        mLLLike = (LinearLayout)findViewById(R.id.ll_like);
        mIvLike = (ImageView)findViewById(R.id.iv_like);
        mTvLike = (TextView)findViewById(R.id.tv_like);
        mLLCollect = (LinearLayout)findViewById(R.id.ll_collect);
        mIvCollect = (ImageView)findViewById(R.id.iv_collect);
        mTvCollect = (TextView)findViewById(R.id.tv_collect);
        mLLReccomend = (LinearLayout)findViewById(R.id.ll_recommend);
        mLLSource = (LinearLayout)findViewById(R.id.ll_source);
        mIvSource = (ImageView)findViewById(R.id.iv_source);
        mTvSource = (TextView)findViewById(R.id.tv_source);
        mLVAction = (ListView)findViewById(R.id.lv_action);
        mIvVip = (ImageView)findViewById(R.id.iv_vip);
        mIvXm = (ImageView)findViewById(R.id.iv_xm);
        mTvSession1 = (TextView)findViewById(R.id.tv_session1);
        mTvSession2 = (TextView)findViewById(R.id.tv_session2);
        mTvSession3 = (TextView)findViewById(R.id.tv_session3);
        mViewPlayDivider1 = findViewById(R.id.view_play_divider_1);
        mViewPlayDivider2 = findViewById(R.id.view_play_divider_2);
        mTvJoinSession = (TextView)findViewById(R.id.tv_join_session);
        mFLDownloadPlay = (FrameLayout)findViewById(R.id.fl_download_play);
        mLLMeditation = (LinearLayout)findViewById(R.id.ll_meditation);
        mWVMeditationSource = (HTML5WebView)findViewById(R.id.wv_meditation_source);
        mWVMeditationTeach = (HTML5WebView)findViewById(R.id.wv_meditation_teach);
        mIvSourceVip = (ImageView)findViewById(R.id.iv_source_vip);
        mIvSessionDetailFloatingLayer = (SimpleDraweeView)findViewById(R.id.iv_session_detail_floating_layer);
        mLLRemainNum = (LinearLayout)findViewById(R.id.ll_remain_num);
        mTvRemainNum = (TextView)findViewById(R.id.tv_remain_num);
        // Hidden until initSessionDetailConvert decides. The gates read this state, so a hidden
        // row means a user below member_level_low gets the VIP dialog.
        mLLRemainNum.setVisibility(View.GONE);
        // Runs after the lookups because it resizes mKeepBgLayaout and reads the floating-layer
        // view.
        initLayoutAndVisibility();
    }
	
	/**
	 * The order is needed. The loading view must exist before initSQLData may show it, initIntent
	 * must set mSessionId before the cache read and the network request, and initListView must
	 * create mActionList before initSQLData fills it.
	 */
	private void initData()
	{
	    mLayoutInflater = LayoutInflater.from(this);
	    mMemberManager = MemberManager.getInstance();
	    mSessionManageNew = SessionManageNew.getInstence(this);
	    // Read through the application's resources, not the activity's.
	    mJoinOrLeaveSessionArray = Yoga.getInstance().getResources().getStringArray(R.array.cn_leave_session_array);		
	    initOterPageManager();
	    initHtmlWebView();
		initIntent();
		initListView();
		initSQLData();
		getSessionDetail();
	}
	
	/**
	 * Share, more, join, source and floating-layer listeners are attached later in
	 * resetSessionDetailView, so those views ignore taps until a session has been rendered.
	 */
	private void initListener()
	{
	    mIvBack.setOnClickListener(this);
	    mIvInfo.setOnClickListener(this);
	    mLLReccomend.setOnClickListener(this);
	    mLLLike.setOnClickListener(this);
	    mLLCollect.setOnClickListener(this);
	    mActionAdapter.setOnItemClickListener(this);
	}
	
	/**
	 * Sizes the header to the screen width. For example, width 1080 gives height 1080*9/16 = 607
	 * by integer division; on sw600 layouts it gives 1080*260/768 = 365.
	 */
	private void initLayoutAndVisibility()
	{
	    if(mIvSessionDetailFloatingLayer != null)
	    {
	        mIvSessionDetailFloatingLayer.setVisibility(View.GONE);
	    }
	    
		// Edits the view's own LayoutParams object, then sets it back so the layout picks up the
		// change.
		ViewGroup.LayoutParams mLayoutParams = mKeepBgLayaout.getLayoutParams();
		mLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
		mLayoutParams.height = mLayoutParams.width * 9 /16;
		if(Yoga.getInstance().getResources().getBoolean(R.bool.isSw600))
		{
		    mLayoutParams.height = mLayoutParams.width * 260 / 768;
		}
		
		// Passes the computed height and width before setImageView links the header to mDampView.
		mKeepBgLayaout.setInitHeight(mLayoutParams.height, mLayoutParams.width);
		mKeepBgLayaout.setLayoutParams(mLayoutParams);
		mDampView.setImageView(mKeepBgLayaout);
	}
	
	/**
	 * Anonymous YogaLoadingView subclass that overrides the retry hook.
	 */
	private void initOterPageManager()
    {
        mYogaLoadingView = new YogaLoadingView(this, R.id.rl_session_detail)
        {
            @Override
            public boolean onNetErrorRetry()
            {
                // Shows the loading state and requests the details again only when the parent
                // implementation returns true. The method returns true either way.
                if(super.onNetErrorRetry())
                {
                    // The field is assigned only after this constructor returns, so the retry path
                    // checks it before use.
                    if(mYogaLoadingView != null)
                    {
                        mYogaLoadingView.showLoading();
                        getSessionDetail();
                    }
                }
                return true;
            }
        };
    }
	
	/**
	 * Both web views get no zoom controls, no cache and JavaScript. They are hidden when a load
	 * error is reported and shown again when a page finishes. Only the source view allows mixed
	 * content and overrides SSL handling.
	 */
	private void initHtmlWebView()
    {
	    if(mWVMeditationSource != null)
	    {
    	    mWVMeditationSource.getSettings().setBuiltInZoomControls(false);
    	    mWVMeditationSource.getSettings().setAppCacheEnabled(false);
    	    mWVMeditationSource.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    	    mWVMeditationSource.getSettings().setJavaScriptEnabled(true);
            // setMixedContentMode and MIXED_CONTENT_ALWAYS_ALLOW exist only from API 21, hence the
            // version check.
            if(Build.VERSION.SDK_INT >= 21)
            {
                mWVMeditationSource.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
    	    mWVMeditationSource.setWebViewClient(new WebViewClient()
    	    {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                        String failingUrl)
                {
                    // Hides the source view whenever the client reports a load error.
                    if(mWVMeditationSource != null)
                    {
                        mWVMeditationSource.setVisibility(View.GONE);
                    }
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
                @Override
                public void onPageFinished(WebView view, String url)
                {
                    if(mWVMeditationSource != null)
                    {
                        mWVMeditationSource.setVisibility(View.VISIBLE);
                    }
                    super.onPageFinished(view, url);
                }
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
                {
                    // When the handler is null, nothing runs at all.
                    if(handler != null)
                    {
                        // 证书错误时取消加载
                        super.onReceivedSslError(view, handler, error);
                    }
                }
            });
	    }
	    
	    // Same settings as the source view, except that mixed content is left at its default and
	    // SSL errors get the default WebViewClient behaviour.
	    if(mWVMeditationTeach != null)
        {
            mWVMeditationTeach.getSettings().setBuiltInZoomControls(false);
            mWVMeditationTeach.getSettings().setAppCacheEnabled(false);
            mWVMeditationTeach.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWVMeditationTeach.getSettings().setJavaScriptEnabled(true);
            mWVMeditationTeach.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                        String failingUrl)
                {
                    if(mWVMeditationTeach != null)
                    {
                        mWVMeditationTeach.setVisibility(View.GONE);
                    }
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
                @Override
                public void onPageFinished(WebView view, String url)
                {
                    if(mWVMeditationTeach != null)
                    {
                        mWVMeditationTeach.setVisibility(View.VISIBLE);
                    }
                    super.onPageFinished(view, url);
                }
            });
        }
    }
	
	/**
	 * With a null intent, mSessionId stays null and mVersion stays 0. The database read and the
	 * request then run with a null id.
	 */
	private void initIntent()
	{
		// intent
        Intent mGetIntent = getIntent();
        if(mGetIntent != null)
        {
            // 获取sessionId
            mSessionId = mGetIntent.getStringExtra("id");
            // 获取session版本
            mVersion = mGetIntent.getIntExtra("version", 0);
        }
        
	}
	
	/**
	 * Builds the action list with its header and an adapter over mActionList.
	 */
	private void initListView()
	{
        // action列表
		mActionHeader = mLayoutInflater.inflate(R.layout.session_detail_actionlist_header,null);
        // The header is added before setAdapter. Older ListView releases require that order.
        mLVAction.addHeaderView(mActionHeader);
        mActionList = new ArrayList<Action>();
        mActionAdapter = new ActionAdapter(this,mActionList);
        mLVAction.setAdapter(mActionAdapter);
	}
	
	/**
	 * Renders from the local database before the network responds. With no cached session, only
	 * the loading view is shown.
	 */
	private void initSQLData()
	{
	    if(mSessionManageNew != null)
	    {
	        mSession = mSessionManageNew.getSessionDetail(mSessionId);
	        if(mSession != null)
	        {
                // 初始化action数据
                ArrayList<Action> mTempActionList = mSessionManageNew.getAllAction(mSessionId);
                // An empty or missing cached action list leaves the list and its height unchanged.
                if(mTempActionList != null && mTempActionList.size() > 0 && mActionList != null 
                        && mLVAction != null && mActionAdapter != null)
                {
                    mActionList.clear();
                    mActionList.addAll(mTempActionList);
                    mActionAdapter.notifyDataSetChanged();
                    
                    ViewGroup.LayoutParams mLayoutParams = mLVAction.getLayoutParams();
                // The list gets a fixed height that shows every row: rows times dip2px(80.5) plus
                // dip2px(42). For example, 5 actions give 5*dip2px(80.5)+dip2px(42) pixels.
                mLayoutParams.height = (CommonUtil.dip2px(Yoga.getInstance(), 80.5f) * mActionAdapter.getCount()
                        + CommonUtil.dip2px(Yoga.getInstance(), 42f));
                    mLVAction.setLayoutParams(mLayoutParams);
                }
                
                // 初始化sessionStateController
                initSessionStateController();
	            
                // 显示session详细信息
                resetSessionDetailView();
	        }
	        else
	        {
	            // 显示loading加载
	            mYogaLoadingView.showLoading();
	        }
	    }
	}
	
	/**
	 * Builds the download and play controller from columns cached in SessionDetailTable. Any
	 * exception is printed and leaves the controller null, so confirmSessionStateController can
	 * still create it after the network reply.
	 */
	private void initSessionStateController()
    {

	    try 
	    {
            // session包名
            String mSessionPackageName = mSessionManageNew.queryStringValue("SessionDetailTable",
                    "package", mSessionId);
            
            int mMemberLevel = mSessionManageNew.queryIntValue("SessionDetailTable",
                    "member_level", mSessionId);
            
            int mMemberLevelLow = mSessionManageNew.queryIntValue("SessionDetailTable",
                    "member_level_low", mSessionId);
            
            String mSessionTags = mSessionManageNew.queryStringValue("SessionDetailTable",
                    "tags", mSessionId);
            
            // Maps member_level to a permission string. For example, 0 or 1 gives "free", 3 gives
            // "pro", 5 gives "upgradePro", and 7 or -1 fall back to "free".
            // confirmSessionStateController and initDownLoadState repeat the same mapping.
            String mPermissions;
            switch (mMemberLevel)
            {
                case 0:
                case 1:
                    mPermissions = "free";
                    break;
                case 2:
                case 3:
                    mPermissions = "pro";
                    break;
                case 4:
                case 5:
                    mPermissions = "upgradePro";
                    break;
                default:
                    mPermissions = "free";
                    break;
            }
            
            // With an empty package name no controller is created, and initDownLoadState then
            // skips its update.
            if (!TextUtils.isEmpty(mSessionPackageName))
            {
                mSessionStateController = new SessionStateController(this, mSessionId,
                        mSessionPackageName, mPermissions, mVersion, mMemberLevel, mMemberLevelLow,
                        mSessionTags);
            }
            
        }
	    catch (Exception e) 
	    {
            e.printStackTrace();
        }
    }
	
	/**
	 * Creates the controller from the freshly parsed Session only when the cache did not already
	 * create one. An existing controller is kept, and initDownLoadState updates it afterwards.
	 */
	private void confirmSessionStateController()
    {

        if(mSession != null && mSessionStateController == null)
        {
            String mSessionPackageName = mSession.getSession_package();
            int mMemberLevel = mSession.mMemberLevel;
            int mMemberLevelLow = mSession.mMemberLevelLow;
            String mSessionTags = mSession.getTags();
            String mPermissions;
            switch (mMemberLevel)
            {
                case 0:
                case 1:
                    mPermissions = "free";
                    break;
                case 2:
                case 3:
                    mPermissions = "pro";
                    break;
                case 4:
                case 5:
                    mPermissions = "upgradePro";
                    break;
                default:
                    mPermissions = "free";
                    break;
            }
            
            if (!TextUtils.isEmpty(mSessionPackageName))
            {
                mSessionStateController = new SessionStateController(this, mSessionId,
                        mSessionPackageName, mPermissions, mVersion, mMemberLevel, mMemberLevelLow,
                        mSessionTags);
            }
        }
    }
	
	/**
	 * Fills every header, stat, equipment, like, collect, play, download, VIP, content-type,
	 * floating-layer and link view from mSession. It is called once for cached data and once after
	 * each successful parse, so each step sets visibility in both directions.
	 */
	private void resetSessionDetailView()
	{
	    if(mSession != null && mMemberManager != null)
	    {
	        // 默认title
	        mTvTitle.setText(mSession.getTitle());
	        
	        // 分享
	        mIvShare.setOnClickListener(this);
	        
	        // session状态
	        if(mSession.getSession_status() == 1)
	        {
	            mIvMore.setVisibility(View.VISIBLE);
	            mTvJoinSession.setVisibility(View.GONE);
                mIvMore.setOnClickListener(this);
	        }
	        else
	        {
                mIvMore.setVisibility(View.GONE);
                mTvJoinSession.setVisibility(View.VISIBLE);
                mTvJoinSession.setOnClickListener(this);
                
	        }
	        
		    // 背景图
            FrescoUtil.getInstance().loadSimpleFrescoImage(this, mSession.getLogo(), new FrescoUtil.LoadSimpleFrescoImageListener()
            {
                @Override
                public void onLoadSuccess(final File mFile)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // The file must exist and decode to a bitmap before it replaces
                                // the header background. Any exception here is printed and
                                // ignored.
                                if(mFile != null && mFile.exists())
                                {
                                    Bitmap mBitmap = FrescoUtil.getInstance().switchFile2Bitmap(mFile.getAbsolutePath());
                                    if(mBitmap != null)
                                    {
                                        BitmapDrawable mBitmapDrawable = new BitmapDrawable(mBitmap);
                                        if(mKeepBgLayaout != null && mBitmapDrawable != null)
                                        {
                                            mKeepBgLayaout.setBackground(mBitmapDrawable);
                                        }
                                    }
                                }
                            }
                            catch(Exception e)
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
		    
		    // sessionTitle
            mTvSessionTitle.setText(mSession.getTitle());
            
            // 卡路里
            mTvCalories.setText(mSession.getCalorie() + getString(R.string.cn_session_detail_calorie));
            
			// 练习人数
            mTvPractiseCount.setText(mSession.getDownloads() + getString(R.string.exercise_persons_item));
            
            // 装备
            if (!TextUtils.isEmpty(mSession.getEquipmentType()) && mSession.getEquipmentType().length() > 0) 
            {
                // Cleared first so the second render does not append duplicates.
                mEquipmentList.clear();
                mLLReccomend.setVisibility(View.VISIBLE);
                String[] mArrShowTitle = mSession.getShowTitle().split(",");
                String[] mArrImages = mSession.getImages().split(",");
                String[] mArrUrl = mSession.getUrl().split(",");
                String[] mArrEquipmentType = mSession.getEquipmentType().split(",");
                for (int i = 0; i < mArrEquipmentType.length; i++) {
                    EquipmentBean mEquipmentBean = new EquipmentBean();
                    mEquipmentBean.setShowTitle(mArrShowTitle[i]);
                    mEquipmentBean.setImages(mArrImages[i]);
                    mEquipmentBean.setUrl(mArrUrl[i]);
                    mEquipmentBean.setType(Integer.parseInt(mArrEquipmentType[i]));
                    mEquipmentList.add(mEquipmentBean);
                }
            } 
            else 
            {
                mLLReccomend.setVisibility(View.GONE);
            }
            
            // 喜欢和收藏
            resetLikeAndCollect(mSession.getIsLike(),mSession.getIsCollect(),
                    mSession.getFans(),mSession.getCollects());
            
            // 练习按钮
            updatePlayControl();
            
            // 初始化下载状态
            initDownLoadState();
            
            // 初始化vip模式
            initDisplayMode();
            
            // Content type 1 and any unknown value show the action list and calories. Type 2
            // replaces them with the two meditation HTML views.
            if(mSession.getmContentType() == 1)
            {
                mTvCalories.setVisibility(View.VISIBLE);
                mIvInfo.setVisibility(View.VISIBLE);
                mLVAction.setVisibility(View.VISIBLE);
                mLLMeditation.setVisibility(View.GONE);
            }
            else if(mSession.getmContentType() == 2)
            {
                mTvCalories.setVisibility(View.GONE);
                mIvInfo.setVisibility(View.GONE);
                mLVAction.setVisibility(View.GONE);
                mLLMeditation.setVisibility(View.VISIBLE);
                
                // Loads the HTML only on the first render that sees type 2, guarded by
                // mIsWVShowing.
                if(!mIsWVShowing)
                {
                    mWVMeditationSource.setVisibility(View.VISIBLE);
                    mWVMeditationTeach.setVisibility(View.VISIBLE);
                    // Loads the session's HTML string directly with an empty base URL.
                    mWVMeditationSource.loadDataWithBaseURL("", mSession.getmDescSource(), 
                            "text/html", "utf-8", null);
                    mWVMeditationTeach.loadDataWithBaseURL("", mSession.getmDescTeach(), 
                            "text/html", "utf-8", null);
                    mIsWVShowing = true;
                }
            }
            else 
            {
                mTvCalories.setVisibility(View.VISIBLE);
                mIvInfo.setVisibility(View.VISIBLE);
                mLVAction.setVisibility(View.VISIBLE);
                mLLMeditation.setVisibility(View.GONE);
            }
            
            // 初始化浮层
            initSessionDetailFloatingPlayer();
            
            // 扩展链接
            if(!TextUtils.isEmpty(mSession.getLinkTitle()) && mLLRemainNum != null)
            {
                mLLSource.setVisibility(View.VISIBLE);
                mLLSource.setOnClickListener(this);
                mTvSource.setText(mSession.getLinkTitle());
                // Link type 12 gets the video icon and every other type the text icon.
                // initDispatch uses the same test to pick its statistics event.
                if(mSession.getLinkType() == 12)
                {
                    mIvSource.setImageResource(R.drawable.cn_video_press);
                    
                }
                else
                {
                    mIvSource.setImageResource(R.drawable.cn_txt);
                }
                
				// Unlocked icon when the user is logged in and has user type 2 or more, or the
				// remaining-count row is visible. In parseData this method runs before
				// initSessionDetailConvert, so it reads the row as the previous convert pass left
				// it.
				if(mSession.getmSourceLinkIsVip() == 1)
				{
					mIvSourceVip.setVisibility(View.VISIBLE);

                    String mSid = mMemberManager.getSid();
                    int mUserType = mMemberManager.getUserType();
                    if (!TextUtils.isEmpty(mSid)) 
                    {
                        if (mUserType >= 2 
                                || mLLRemainNum.getVisibility() == View.VISIBLE) 
                        {
                            mIvSourceVip.setImageResource(R.drawable.cn_vip_unlock);
                        }
                        else 
                        {
                            mIvSourceVip.setImageResource(R.drawable.cn_vip_locked);
                        }
                    }
                    else 
                    {
                        mIvSourceVip.setImageResource(R.drawable.cn_vip_locked);
                    }
				}
				else
				{
					mIvSourceVip.setVisibility(View.GONE);
				}
            }
            else
            {
                mLLSource.setVisibility(View.GONE);
            }
	    }
	}
	
	/**
	 * Decides whether a user below member_level_low may use a level 2 to 5 session through
	 * remain_num. For example, level 3, low 2, user type 1 and remain_num 5 shows "5" plus the day
	 * suffix and the convert dialog, while remain_num 0 shows the end dialog. User type 2 shows
	 * nothing.
	 */
	private void initSessionDetailConvert()
	{
	    if(mSession != null && mMemberManager != null && mLLRemainNum != null && mTvRemainNum != null)
        {
            // Reset first, so a stale count from an earlier response never survives.
            mLLRemainNum.setVisibility(View.GONE);
            mTvRemainNum.setText("");
            int mMemberLevel = mSession.mMemberLevel;
            int mMemberLevelLow = mSession.mMemberLevelLow;
            String mSessionTags = mSession.getTags();
            int mUserType = mMemberManager.getUserType();
            switch (mMemberLevel)
            {
                case 0:
                case 1:
                    break;
                case 2:
                case 3:
                    // The "3" tag case and users already at member_level_low need no remaining
                    // count, so both branches leave the row hidden.
                    if(!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3") 
                            && mUserType >= mMemberLevelLow && mUserType < mMemberLevel)
                    {
                        
                    }
                    else if(mUserType >= mMemberLevelLow)
                    {
                        
                    }
                    else
                    {
                        // Runs only for users below member_level_low who are not covered by the
                        // tag case.
                        int remainNum = mSession.remain_num;
                        if(remainNum > 0)
                        {
                            mLLRemainNum.setVisibility(View.VISIBLE);
                            mTvRemainNum.setText(remainNum + getString(R.string.signin_day));
                            initSessionDetailConvertDialog();
                        }
                        else
                        {
                            mLLRemainNum.setVisibility(View.GONE);
                            mTvRemainNum.setText("");
                            initSessionDetailConvertEndDialog();
                        }
                    }
                    break;
                case 4:
                case 5:
                    if(!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3") 
                            && mUserType >= mMemberLevelLow && mUserType < mMemberLevel)
                    {
                        
                    }
                    else if(mUserType >= mMemberLevelLow)
                    {
                        
                    }
                    else
                    {
                        int remainNum = mSession.remain_num;
                        if(remainNum > 0)
                        {
                            mLLRemainNum.setVisibility(View.VISIBLE);
                            mTvRemainNum.setText(remainNum + getString(R.string.signin_day));
                            initSessionDetailConvertDialog();
                        }
                        else
                        {
                            mLLRemainNum.setVisibility(View.GONE);
                            mTvRemainNum.setText("");
                            initSessionDetailConvertEndDialog();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
	}
	
	/**
	 * Shows the convert dialog when neither convert dialog exists, end_time is non-empty, and
	 * ProjectManager allows it for this end_time and session id.
	 */
	private void initSessionDetailConvertDialog()
    {
	    if(mSession != null)
	    {
    	    String specification = mSession.specification;
            String duration_text = mSession.duration_text;
    	    String end_time = mSession.end_time;
            if (mYogaYuBiConvertDialog == null && mYogaYuBiConvertEndDialog == null
                    && !TextUtils.isEmpty(end_time)
                    && ProjectManager.getInstance().getIsShowSessionDetailConvertDialog(end_time,mSession.sessionId))
            {
                mYogaYuBiConvertDialog = new YogaYuBiConvertDialog(this);
                mYogaYuBiConvertDialog.setCancelable(true);
                mYogaYuBiConvertDialog.setCanceledOnTouchOutside(true);
                mYogaYuBiConvertDialog.setOnKownClickListener(new YogaYuBiConvertDialog.OnKownClickListener()
                {
                    @Override
                    public void onKown()
                    {
                    }
                });
                mYogaYuBiConvertDialog.setConvertDescAndDuration(specification, duration_text);
                // The show is recorded with ProjectManager only after the dialog is shown on a
                // live activity.
                if (!SessionDetailActivity.this.isFinishing())
                {
                    mYogaYuBiConvertDialog.show();
                    ProjectManager.getInstance().setIsShowSessionDetailConvertDialog(end_time,
                            mSession.sessionId);
                }
            }
	    }
    }
	
	/**
	 * Shown when the remaining count is used up. It requires a non-empty end_time but, unlike the
	 * convert dialog, checks no ProjectManager flag, so only the field check limits it within one
	 * activity instance.
	 */
	private void initSessionDetailConvertEndDialog()
    {
        if (mSession != null)
        {
            String end_time = mSession.end_time;
            if (mYogaYuBiConvertEndDialog == null && mYogaYuBiConvertDialog == null
                    && !TextUtils.isEmpty(end_time))
            {
                mYogaYuBiConvertEndDialog = new YogaYuBiConvertEndDialog(SessionDetailActivity.this);
                mYogaYuBiConvertEndDialog.setCancelable(true);
                mYogaYuBiConvertEndDialog.setCanceledOnTouchOutside(true);
                mYogaYuBiConvertEndDialog.setOnOpenSvipClickListener(new YogaYuBiConvertEndDialog.OnOpenSvipClickListener()
                {
                    @Override
                    public void onOpenSvip()
                    {
                        if (mSession != null)
                        {
                            // Opens the VIP page with the session id when a session exists,
                            // otherwise with id 0.
                            Dispatch.enterVipPage(SessionDetailActivity.this, 1, mSession.sessionId, 0,
                                    false, 0);
                        }
                        else
                        {
                            Dispatch.enterVipPage(SessionDetailActivity.this, 1, 0, 0, false, 0);
                        }
                    }
                });
                if (!SessionDetailActivity.this.isFinishing())
                {
                    mYogaYuBiConvertEndDialog.show();
                }
            }
        }
    }
	
	/**
	 * Pushes the latest xml url, permission string and meditation flag into the controller, then
	 * asks it to refresh its state. Any exception is printed and ignored.
	 */
	private void initDownLoadState()
    {
        try 
        {
            if(mSession != null)
            {
                // 获取member level
                String mPermissions;
                switch (mSession.mMemberLevel)
                {
                    case 0:
                    case 1:
                        mPermissions = "free";
                        break;
                    case 2:
                    case 3:
                        mPermissions = "pro";
                        break;
                    case 4:
                    case 5:
                        mPermissions = "upgradePro";
                        break;
                    default:
                        mPermissions = "free";
                        break;
                }
                
                
                if(mSessionStateController != null)
                {
                    mSessionStateController.setTitleXmlUrl(mSession.getmXmlUrl());
                    mSessionStateController.setPermissions(mPermissions);
                    boolean mIsFromMeditation;
                    // Only content type 2 marks the controller as meditation. Type 1 and unknown
                    // types do not.
                    if(mSession.getmContentType() == 1)
                    {
                        mIsFromMeditation = false;
                    }
                    else if(mSession.getmContentType() == 2)
                    {
                        mIsFromMeditation = true;
                    }
                    else
                    {
                        mIsFromMeditation = false;
                    }
                    mSessionStateController.setmIsFromMeditation(mIsFromMeditation);
                    mSessionStateController.setmIsFromKol(false);
                    mSessionStateController.updateState();
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
	
	/**
     * 更新传入来的喜欢和收藏信息
     */
    private void resetLikeAndCollect(int isLike,int isCollect,int likeCount,int collectCount)
    {
        if(isLike == 1)
        {
            mLLLike.setSelected(true);
        }
        else if(isLike == 0)
        {
            mLLLike.setSelected(false);
        }
        
        if(isCollect == 1)
        {
            mLLCollect.setSelected(true);
        }
        else if(isCollect == 0)
        {
            mLLCollect.setSelected(false);
        }
        mTvLike.setText("" + likeCount);
        mTvCollect.setText("" + collectCount);
    }
    
    /**
     * Content type 2 gets meditation buttons. Type 1 and unknown types get the common intensity
     * buttons.
     */
    private void updatePlayControl()
    {
        if(mSession != null)
        {
            if(mSession.getmContentType() == 1)
            {
                initCommonPlayControl();
            }
            else if(mSession.getmContentType() == 2)
            {
                initMeditationPlayControl();
            }
            else 
            {
                initCommonPlayControl();
            }
        }
    }
    
    /**
     * Sets up buttons from two parallel comma lists: durations in intensitys and names in
     * sessionPlayDesc. Names win when present. For example, "10,20" with "Easy,Hard" gives buttons
     * Easy and Hard and time "Easy/Hard", and tapping the second starts "session_20.xml".
     */
    private void initCommonPlayControl()
    {
        if(mSession != null)
        {
            String mIntensity = mSession.getIntensitys();
            // An empty source leaves a zero-length array, so no button text or time is set from
            // it.
            String[] mIntensityList = new String[0];
            if (!CommonUtil.isEmpty(mIntensity))
            {
                if (mIntensity.contains(","))
                {
                    mIntensityList = mIntensity.split(",");
                }
                else
                {
                    mIntensityList = new String[1];
                    mIntensityList[0] = mIntensity;
                }
            }
            
            
            
            String mIntensityPlayDesc = mSession.getSessionPlayDesc();
            String[] mIntensityPlayDescList = new String[0];
            if (!CommonUtil.isEmpty(mIntensityPlayDesc))
            {
                if (mIntensityPlayDesc.contains(","))
                {
                    mIntensityPlayDescList = mIntensityPlayDesc.split(",");
                }
                else
                {
                    mIntensityPlayDescList = new String[1];
                    mIntensityPlayDescList[0] = mIntensityPlayDesc;
                }
            }
            
            String mSessionTimeDesc = "";
            // The name list takes priority, and the duration list is used only when the names are
            // empty.
            if (mIntensityPlayDescList != null && mIntensityPlayDescList.length > 0)
            {
                int mLength = mIntensityPlayDescList.length;
                switch (mLength)
                {
                // With one entry, the button shows session_state_dwn text instead of the name,
                // while the time label shows the name.
                case 1:
                    mTvSession1.setText(getString(R.string.session_state_dwn));
                    mTvSession1.setVisibility(View.VISIBLE);
                    mTvSession2.setVisibility(View.GONE);
                    mTvSession3.setVisibility(View.GONE);
                    mViewPlayDivider1.setVisibility(View.GONE);
                    mViewPlayDivider2.setVisibility(View.GONE);
                    mSessionTimeDesc = mIntensityPlayDescList[0];
                    break;
                case 2:
                    mTvSession1.setText(mIntensityPlayDescList[0]);
                    mTvSession2.setText(mIntensityPlayDescList[1]);
                    mTvSession1.setVisibility(View.VISIBLE);
                    mTvSession2.setVisibility(View.VISIBLE);
                    mTvSession3.setVisibility(View.GONE);
                    mViewPlayDivider1.setVisibility(View.VISIBLE);
                    mViewPlayDivider2.setVisibility(View.GONE);
                    mSessionTimeDesc = mIntensityPlayDescList[0] + "/" + mIntensityPlayDescList[1];
                    break;
                case 3:
                    mTvSession1.setText(mIntensityPlayDescList[0]);
                    mTvSession2.setText(mIntensityPlayDescList[1]);
                    mTvSession3.setText(mIntensityPlayDescList[2]);
                    mTvSession1.setVisibility(View.VISIBLE);
                    mTvSession2.setVisibility(View.VISIBLE);
                    mTvSession3.setVisibility(View.VISIBLE);
                    mViewPlayDivider1.setVisibility(View.VISIBLE);
                    mViewPlayDivider2.setVisibility(View.VISIBLE);
                    mSessionTimeDesc = mIntensityPlayDescList[0] + "/" + mIntensityPlayDescList[1]
                            + "/" + mIntensityPlayDescList[2];
                    break;

                // With four or more entries, button visibility is left as before and the time
                // label becomes empty.
                default:
                    break;
                }
            }
            else if (mIntensityList != null && mIntensityList.length > 0)
            {
                int mLength = mIntensityList.length;
                switch (mLength)
                {
                case 1:
                    // Without names, durations get the second_item suffix. For example, "30" shows
                    // as 30 plus that suffix.
                    mTvSession1.setText(mIntensityList[0]
                            + getString(R.string.second_item));
                    mTvSession1.setVisibility(View.VISIBLE);
                    mTvSession2.setVisibility(View.GONE);
                    mTvSession3.setVisibility(View.GONE);
                    mViewPlayDivider1.setVisibility(View.GONE);
                    mViewPlayDivider2.setVisibility(View.GONE);
                    mSessionTimeDesc = mIntensityList[0] + getString(R.string.second_item);
                    break;
                case 2:
                    mTvSession1.setText(mIntensityList[0]
                            + getString(R.string.second_item));
                    mTvSession2.setText(mIntensityList[1]
                            + getString(R.string.second_item));
                    mTvSession1.setVisibility(View.VISIBLE);
                    mTvSession2.setVisibility(View.VISIBLE);
                    mTvSession3.setVisibility(View.GONE);
                    mViewPlayDivider1.setVisibility(View.VISIBLE);
                    mViewPlayDivider2.setVisibility(View.GONE);
                    mSessionTimeDesc = mIntensityList[0]
                            + getString(R.string.second_item) + "/"
                            + mIntensityList[1]
                            + getString(R.string.second_item);
                    break;
                case 3:
                    mTvSession1.setText(mIntensityList[0]
                            + getString(R.string.second_item));
                    mTvSession2.setText(mIntensityList[1]
                            + getString(R.string.second_item));
                    mTvSession3.setText(mIntensityList[2]
                            + getString(R.string.second_item));
                    mTvSession1.setVisibility(View.VISIBLE);
                    mTvSession2.setVisibility(View.VISIBLE);
                    mTvSession3.setVisibility(View.VISIBLE);
                    mViewPlayDivider1.setVisibility(View.VISIBLE);
                    mViewPlayDivider2.setVisibility(View.VISIBLE);
                    mSessionTimeDesc = mIntensityList[0]
                            + getString(R.string.second_item) + "/"
                            + mIntensityList[1]
                            + getString(R.string.second_item) + "/"
                            + mIntensityList[2]
                            + getString(R.string.second_item);
                    break;

                default:
                    break;
                }
            }
            
            // Empty when neither list produced a case from 1 to 3.
            mTvSessionTime.setText(mSessionTimeDesc);
            
            // Captured for the listener. Clicks read durations by index even when the labels came
            // from the names.
            final String[] finalIntensityList = mIntensityList;
            OnClickListener playClickListener = new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(mSessionManageNew != null && mMemberManager != null && mSession != null)
                    {
                        String mSessionTime = "";
                        switch (v.getId())
                        {
                        case R.id.tv_session1:
                            // The checks test only for a non-empty array. Indexes 1 and 2 rely on
                            // the second and third buttons being visible only when the list is
                            // that long, and parseData fills names and durations from the same
                            // array.
                            if (finalIntensityList != null && finalIntensityList.length > 0)
                            {
                                mSessionTime = finalIntensityList[0];
                            }
                            break;
                        case R.id.tv_session2:
                            if (finalIntensityList != null && finalIntensityList.length > 0)
                            {
                                mSessionTime = finalIntensityList[1];
                            }
                            break;
                        case R.id.tv_session3:
                            if (finalIntensityList != null && finalIntensityList.length > 0)
                            {
                                mSessionTime = finalIntensityList[2];
                            }
                            break;

                        default:
                            break;
                        }
                        
                        // Access check shared by the play, join, row and link handlers. No sid
                        // goes to login. Levels 0 and 1 and unknown levels play. For levels 2 to
                        // 5, play is allowed when the tags contain "3" with low <= user type <
                        // level, or when user type >= low, or when the remaining row is visible.
                        // Otherwise the VIP dialog shows. For example, level 4, low 2, user type 1
                        // and a hidden row shows the dialog.
                        int mMemberLevel = mSession.mMemberLevel;
                        int mMemberLevelLow = mSession.mMemberLevelLow;
                        String mSessionTags = mSession.getTags();
                        int mUserType = mMemberManager.getUserType();
                        String mSid = mMemberManager.getSid();
                        // A successful login returns with TAG_LOGIN, and onActivityResult then
                        // requests the details again.
                        if(CommonUtil.isEmpty(mSid))
                        {
                            Stat.stat(SessionDetailActivity.this, "loginpage_show", "planclass");
                            startActivityForResult(new Intent(SessionDetailActivity.this,
                                    NewLogInActivity.class), TAG_LOGIN);
                        }
                        else
                        {
                            switch (mMemberLevel)
                            {
                                case 0:
                                case 1:
                                    dealSessionPlay(mSessionTime);
                                    break;
                                case 2:
                                case 3:
                                    if(!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3") 
                                            && mUserType >= mMemberLevelLow && mUserType < mMemberLevel)
                                    {
                                        dealSessionPlay(mSessionTime);
                                    }
                                    else if(mLLRemainNum == null)
                                    {
                                        
                                    }
                                    else if(mUserType >= mMemberLevelLow)
                                    {
                                        dealSessionPlay(mSessionTime);
                                    }
                                    else if(mUserType < mMemberLevelLow && mLLRemainNum.getVisibility() != View.VISIBLE)
                                    {
                                        showVipDialog(0);
                                    }
                                    else
                                    {
                                        dealSessionPlay(mSessionTime);
                                    }
                                    break;
                                case 4:
                                case 5:
                                    if(!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3") 
                                            && mUserType >= mMemberLevelLow && mUserType < mMemberLevel)
                                    {
                                        dealSessionPlay(mSessionTime);
                                    }
                                    else if(mLLRemainNum == null)
                                    {
                                        
                                    }
                                    else if(mUserType >= mMemberLevelLow)
                                    {
                                        dealSessionPlay(mSessionTime);
                                    }
                                    else if(mUserType < mMemberLevelLow && mLLRemainNum.getVisibility() != View.VISIBLE)
                                    {
                                        showVipDialog(0);
                                    }
                                    else
                                    {
                                        dealSessionPlay(mSessionTime);
                                    }
                                    break;
                                default:
                                    dealSessionPlay(mSessionTime);
                                    break;
                            }
                        }
                        
                    }
                    
                }
            };
            
            mTvSession1.setOnClickListener(playClickListener);
            mTvSession2.setOnClickListener(playClickListener);
            mTvSession3.setOnClickListener(playClickListener);
        }
    }
    
    /**
     * Meditation buttons come from button_content split on "/", and the time label from the first
     * play description. For example, "A/B" gives buttons A and B, and tapping A passes "A"
     * unchanged as the session name.
     */
    private void initMeditationPlayControl()
    {
        if(mSession != null)
        {
            String mButtonContent = mSession.getmButtonContent();
            
            String[] mButtonContentList = new String[0];
            if (!CommonUtil.isEmpty(mButtonContent))
            {
                if (mButtonContent.contains("/"))
                {
                    mButtonContentList = mButtonContent.split("/");
                }
                else
                {
                    mButtonContentList = new String[1];
                    mButtonContentList[0] = mButtonContent;
                }
            }
            
            String mIntensityPlayDesc = mSession.getSessionPlayDesc();
            String[] mIntensityPlayDescList = new String[0];
            if (!CommonUtil.isEmpty(mIntensityPlayDesc))
            {
                if (mIntensityPlayDesc.contains(","))
                {
                    mIntensityPlayDescList = mIntensityPlayDesc.split(",");
                }
                else
                {
                    mIntensityPlayDescList = new String[1];
                    mIntensityPlayDescList[0] = mIntensityPlayDesc;
                }
            }
            
            // The time label shows only the first description entry, or nothing when the play
            // description is empty, whatever the button count.
            String mSessionTimeDesc = mIntensityPlayDescList.length > 0 ? mIntensityPlayDescList[0] : "";
            mTvSessionTime.setText(mSessionTimeDesc);
            // Handles one or two entries only. Three or more leave the buttons as they were.
            if (mButtonContentList != null && mButtonContentList.length > 0)
            {
                int mLength = mButtonContentList.length;
                switch (mLength)
                {
                    // With one entry, the label is replaced by session_state_dwn text, but a tap
                    // still passes entry 0.
                    case 1:
                        mTvSession1.setText(getString(R.string.session_state_dwn));
                        mTvSession1.setVisibility(View.VISIBLE);
                        mTvSession2.setVisibility(View.GONE);
                        mTvSession3.setVisibility(View.GONE);
                        mViewPlayDivider1.setVisibility(View.GONE);
                        mViewPlayDivider2.setVisibility(View.GONE);
                        break;
                    case 2:
                        mTvSession1.setText(mButtonContentList[0]);
                        mTvSession2.setText(mButtonContentList[1]);
                        mTvSession1.setVisibility(View.VISIBLE);
                        mTvSession2.setVisibility(View.VISIBLE);
                        mTvSession3.setVisibility(View.GONE);
                        mViewPlayDivider1.setVisibility(View.VISIBLE);
                        mViewPlayDivider2.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
            
            final String[] finalButtonContentList = mButtonContentList;
            OnClickListener playClickListener = new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(mSessionManageNew != null && mMemberManager != null && mSession != null)
                    {
                        String mSessionTime = "";
                        switch (v.getId())
                        {
                            case R.id.tv_session1:
                                if (finalButtonContentList != null && finalButtonContentList.length > 0)
                                {
                                    mSessionTime = finalButtonContentList[0];
                                    Stat.stat(SessionDetailActivity.this, "262");
                                }
                                break;
                            case R.id.tv_session2:
                                if (finalButtonContentList != null && finalButtonContentList.length > 0)
                                {
                                    mSessionTime = finalButtonContentList[1];
                                    Stat.stat(SessionDetailActivity.this, "263");
                                }
                                break;
                            default:
                                break;
                        }
                        
                        // Same access check as the common play listener, ending in
                        // dealMeditaionSessionPlay.
                        int mMemberLevel = mSession.mMemberLevel;
                        int mMemberLevelLow = mSession.mMemberLevelLow;
                        String mSessionTags = mSession.getTags();
                        int mUserType = mMemberManager.getUserType();
                        String mSid = mMemberManager.getSid();
                        if(CommonUtil.isEmpty(mSid))
                        {
                            Stat.stat(SessionDetailActivity.this, "loginpage_show", "planclass");
                            startActivityForResult(new Intent(SessionDetailActivity.this,
                                    NewLogInActivity.class), TAG_LOGIN);
                        }
                        else
                        {
                            switch (mMemberLevel)
                            {
                                case 0:
                                case 1:
                                    dealMeditaionSessionPlay(mSessionTime);
                                    break;
                                case 2:
                                case 3:
                                    if(!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3") 
                                            && mUserType >= mMemberLevelLow && mUserType < mMemberLevel)
                                    {
                                        dealMeditaionSessionPlay(mSessionTime);
                                    }
                                    else if(mLLRemainNum == null)
                                    {
                                        
                                    }
                                    else if(mUserType >= mMemberLevelLow)
                                    {
                                        dealMeditaionSessionPlay(mSessionTime);
                                    }
                                    else if(mUserType < mMemberLevelLow && mLLRemainNum.getVisibility() != View.VISIBLE)
                                    {
                                        showVipDialog(0);
                                    }
                                    else
                                    {
                                        dealMeditaionSessionPlay(mSessionTime);
                                    }
                                    break;
                                case 4:
                                case 5:
                                    if(!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3") 
                                            && mUserType >= mMemberLevelLow && mUserType < mMemberLevel)
                                    {
                                        dealMeditaionSessionPlay(mSessionTime);
                                    }
                                    else if(mLLRemainNum == null)
                                    {
                                        
                                    }
                                    else if(mUserType >= mMemberLevelLow)
                                    {
                                        dealMeditaionSessionPlay(mSessionTime);
                                    }
                                    else if(mUserType < mMemberLevelLow && mLLRemainNum.getVisibility() != View.VISIBLE)
                                    {
                                        showVipDialog(0);
                                    }
                                    else
                                    {
                                        dealMeditaionSessionPlay(mSessionTime);
                                    }
                                    break;
                                default:
                                    dealMeditaionSessionPlay(mSessionTime);
                                    break;
                            }
                        }
                        
                    }
                    
                }
            };
            
            mTvSession1.setOnClickListener(playClickListener);
            mTvSession2.setOnClickListener(playClickListener);
        }
    }
    
    /**
     * An empty duration does nothing. This happens when a button was tapped without a matching
     * list entry. Otherwise it reports the practice, then opens the player with
     * "session_<duration>.xml", for example "session_20.xml" for duration 20. Its "like" extra
     * carries the logo.
     */
    private void dealSessionPlay(String mSessionTime)
    {
        if (mSession != null && !TextUtils.isEmpty(mSessionTime))
        {
            // 统计练习人数
            dealUploadUserPractice(mSessionId);

            Intent intent = new Intent(SessionDetailActivity.this, SessionPlayActivity.class);

            intent.putExtra("plugPackge", mSession.getSession_package());
            intent.putExtra("sessionName", "session_" + mSessionTime + ".xml");
            intent.putExtra("sessionTitleUrl", mSession.getmXmlUrl());
            intent.putExtra("sessionId", mSessionId);
            intent.putExtra("share_result_url", mSession.getmShareResultUrl());
            intent.putExtra("type", "2");
            intent.putExtra("title", mSession.getTitle());
            intent.putExtra("subtitle", mSession.getTitle());
            intent.putExtra("like", mSession.getLogo());
            intent.putExtra("shareUrl", mSession.getShareUrl());
            intent.putExtra("logo_cover", mSession.getLogo_cover());
            intent.putExtra("scale_type", mSession.getmScaleType());
            intent.putExtra("width", mSession.getmWidth());
            intent.putExtra("height", mSession.getmHeight());
            intent.putExtra("is_from_kol_play", false);

            startActivityForResult(intent, TAG_SESSION_PLAY);
            Stat.stat(Yoga.getInstance(), "047");
        }
    }
    
    /**
     * Same as dealSessionPlay, but sessionName is the raw button entry, the meditation logo is
     * added, and no scale or size extras are sent.
     */
    private void dealMeditaionSessionPlay(String mSessionTime)
    {
        if (mSession != null && !TextUtils.isEmpty(mSessionTime))
        {
            // 统计练习人数
            dealUploadUserPractice(mSessionId);

            Intent intent = new Intent(SessionDetailActivity.this, MeditationSessionPlayActivity.class);

            intent.putExtra("plugPackge", mSession.getSession_package());
            intent.putExtra("sessionName", mSessionTime);
            intent.putExtra("sessionTitleUrl", mSession.getmXmlUrl());
            intent.putExtra("sessionId", mSessionId);
            intent.putExtra("share_result_url", mSession.getmShareResultUrl());
            intent.putExtra("type", "2");
            intent.putExtra("title", mSession.getTitle());
            intent.putExtra("subtitle", mSession.getTitle());
            intent.putExtra("like", mSession.getLogo());
            intent.putExtra("shareUrl", mSession.getShareUrl());
            intent.putExtra("logo_cover", mSession.getLogo_cover());
            intent.putExtra("meditationLogo", mSession.getmLogoMeditation());
            intent.putExtra("is_from_kol_play", false);
            

            startActivityForResult(intent, TAG_SESSION_PLAY);
            Stat.stat(Yoga.getInstance(), "047");
        }
    }
	
	/**
	 * Reports the practice to the server with action code 68. Both callbacks are empty, so neither
	 * success nor failure is shown to the user.
	 */
	private void dealUploadUserPractice(String mSessionId) 
	{
		UploadUserActionTask uploadUserActionTask = new UploadUserActionTask(new ProjJSONNetTaskListener()
        {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response, long length)
            {
            }
            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error)
            {
            }
        },mSessionId,68);
		if (uploadUserActionTask != null)
		{
		    ProjTaskHandler.getInstance().addTask(uploadUserActionTask);
		}
	}
	
	/**
	 * Queues the detail request. On failure it hides loading, and shows the network error only
	 * when no session is rendered, so cached content stays on screen.
	 */
	private void getSessionDetail()
	{
	    GetSessionDetailTask mGetSessionDetailTask = new GetSessionDetailTask(new ProjJSONNetTaskListener() 
	    {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response, long length) 
            {
                parseData(response);
            }
            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error)
            {                
                error.printStackTrace();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mYogaLoadingView.hideLoading();
                        if(mSession == null)
                        {
                            mYogaLoadingView.showNetError();
                        }
                    }
                });
            }
        }, mSessionId);
	    ProjTaskHandler.getInstance().addTask(mGetSessionDetailTask);
	}
	
	/**
	 * Parses the detail response on the UI thread, writes the download row, the actions and the
	 * session to local storage, then swaps mSession and renders again. Any parse error is printed
	 * and handled like a network failure.
	 */
	private void parseData(final String response)
	{
	    runOnUiThread(new Runnable() 
        {
            @Override
            public void run()
            {
                try 
                {
                    // 所有数据
                    JSONObject mResponseJSONObject = new JSONObject(response);
                    // "result" is read as text and parsed again. optString returns a nested
                    // object's JSON text, and a missing result gives "", which throws and goes to
                    // the catch.
                    JSONObject mJSONObject = new JSONObject(mResponseJSONObject.optString("result"));
                    // logo
                    String mLogoTop = mJSONObject.optString("logo_top");
                    // sessionId
                    int mSessionId = mJSONObject.optInt("sessionId");
                    // logo_cover
                    String mLogoCover = mJSONObject.optString("logo_cover");
                    // sessionTitle
                    String mSessionTitle = mJSONObject.optString("title");
                    // 喜欢数
                    int mFans = mJSONObject.optInt("fans");
                    // 收藏数
                    int mCollects = mJSONObject.optInt("collects");
                    // 是否喜欢
                    int mIsLike = mJSONObject.optInt("isLike");
                    // 是否收藏
                    int mIsCollect = mJSONObject.optInt("isCollect");
                    // 累计练习人数
                    int mDownloads = mJSONObject.optInt("downloads");
                    // 屏幕比例
                    int mScaleType = mJSONObject.optInt("screen_scale");
                    // 是否会员使用
                    int mIsVip = mJSONObject.optInt("isVip");
                    // xml地址
                    String mXmlUrl = mJSONObject.optString("xml");
                    // 分享详情url
                    String mShareResultUrl = mJSONObject.optString("share_result_url");
                    // 标签
                    JSONArray mTagsJSONArray = mJSONObject.optJSONArray("tags");
                    // Tags are joined with no separator. For example, ["1","3"] becomes "13",
                    // which the later contains("3") checks then match.
                    String mSessionTags = "";
                    if(mTagsJSONArray != null && mTagsJSONArray.length() > 0)
                    {
                        for(int i = 0;i < mTagsJSONArray.length();i++)
                        {
                            String mTempTag = mTagsJSONArray.getString(i);
                            mSessionTags += mTempTag;
                        }
                    }
                    // session状态
                    int mSessionStatus = mJSONObject.optInt("status");
                    // 卡路里
                    int mCalorie = mJSONObject.optInt("calorie");
                    // 扩展链接
                    String mLinkTitle = "";
                    int mLinkType = 0;
                    String mLinkContent = "";
                    // link_info is optional. Without it the title stays empty and the source row
                    // is hidden.
                    JSONObject mLinkInfoJSONObject = mJSONObject.optJSONObject("link_info");
                    if(mLinkInfoJSONObject != null)
                    {
                        mLinkTitle = mLinkInfoJSONObject.optString("link_title");
                        mLinkType = mLinkInfoJSONObject.optInt("link_type");
                        mLinkContent = mLinkInfoJSONObject.optString("link_content");
                    }
                    // 介绍
                    String mSessionDesc = mJSONObject.optString("desc");
                    // 包名
                    String mSessionPackage = mJSONObject.optString("package");
                    // 分享链接
                    String mShareUrl = mJSONObject.optString("shareUrl");
                    // categary
                    String mCategory = mJSONObject.optString("categary");
                    
                    // 作者
                    JSONObject mAuthorJSONObject = new JSONObject(mJSONObject.optString("author"));
                    String mAuthorLogo = "";
                    String mAuthorDesc = "";
                    String mAuthorName = "";
                    if(mAuthorJSONObject != null)
                    {
                        mAuthorLogo = mAuthorJSONObject.optString("logo");
                        mAuthorDesc = mAuthorJSONObject.optString("desc");
                        mAuthorName = mAuthorJSONObject.optString("name");
                    }
                    
                    // links链接
                    ArrayList<String> mLinkList = CommonUtil.jsonArrayToString("links",mJSONObject);
                    StringBuilder mLinkSB = new StringBuilder();
                    String mLinkStr = "";
                    if(mLinkList != null && mLinkList.size() > 0)
                    {
                        for(int i = 0;i < mLinkList.size();i++)
                        {
                            mLinkSB.append(mLinkList.get(i) + ",");
                        }
                        if(mLinkSB.length() > 0)
                        {
                            mLinkSB = mLinkSB.deleteCharAt(mLinkSB.length() - 1);
                        }
                        mLinkStr = mLinkSB.toString();
                    }
                    
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(BasicDownload.DownloadTable.TASKURL, mLinkStr);
                    contentValues.put(BasicDownload.DownloadTable.ID,mSessionId);
                    contentValues.put(BasicDownload.DownloadTable.TASKID, mSessionPackage);
                    contentValues.put(BasicDownload.DownloadTable.CLASS,
                            ConstServer.DOWNLOAD_CLASS_FLAG);
                    // When BasicDownload.downLoadIsNull returns true, the row with this package as
                    // TASKID is updated. Otherwise replaceOrThrow writes the row, and a failure
                    // there throws into the catch below.
                    if (BasicDownload.downLoadIsNull(mSessionPackage,
                            Yoga.getInstance()))
                    {
                        BasicDownload
                                .getSqlite(
                                        Yoga.getInstance())
                                .update(BasicDownload.DownloadTable.TB_NAME,
                                        contentValues,
                                        BasicDownload.DownloadTable.TASKID
                                                + "=?",
                                        new String[] { mSessionPackage });
                    }
                    else
                    {
                        BasicDownload
                                .getSqlite(
                                        Yoga.getInstance())
                                .replaceOrThrow(BasicDownload.DownloadTable.TB_NAME,
                                        null, contentValues);
                    }
                    
                    // actions
                    JSONArray mActionJSONArray = mJSONObject.optJSONArray("actions");
                    StringBuilder mActionSB = new StringBuilder();
                    String mActionStr = "";
                    // Only a non-empty actions array replaces the list. Each action is also
                    // upserted locally, so the next cached load shows the same rows.
                    if(mActionJSONArray != null && mActionJSONArray.length() > 0 && mActionList != null)
                    {
                        mActionList.clear();
                        for(int i = 0;i < mActionJSONArray.length();i++)
                        {
                            // 单个action数据
                            JSONObject mActionJSONObject = mActionJSONArray.optJSONObject(i);
                            // action Id
                            int mActionId = mActionJSONObject.optInt("actionId");
                            // 时长
                            int mPlayTime = mActionJSONObject.optInt("PlayTime");
                            // 动作key
                            String mKey = mActionJSONObject.optString("key");
                            // 动作名字
                            String mActionTitle = mActionJSONObject.optString("title");
                            // 动作logo
                            String mActionLogo = mActionJSONObject.optString("logo");
                            // 动作描述
                            String mActionDesc = mActionJSONObject.optString("desc");
                            // 动作intro图片
                            String mActionImage = mActionJSONObject.optString("image");
                            // 动作分享
                            String mActionShareUrl = mActionJSONObject.optString("actionShareUrl");
                            // 构造action对象
                            Action mAction = new Action();
                            mAction.setSessionId(mSessionId);
                            mAction.setActionId(mActionId);
                            mAction.setPlayTime(mPlayTime);
                            mAction.setKey(mKey);
                            mAction.setTitle(mActionTitle);
                            mAction.setLogo(mActionLogo);
                            mAction.setDesc(mActionDesc);
                            mAction.setImage(mActionImage);
                            mAction.setShareUrl(mActionShareUrl);
                            
                            // Collects the ids comma-joined. For example, 101 and 102 give
                            // "101,102", but the string is kept only when the adapter then has
                            // rows.
                            mActionSB.append(mActionId + ",");
                            // 添加进列表
                            mActionList.add(mAction);
                            // 数据库增加数据
                            if (mSessionManageNew != null)
                            {
                                mSessionManageNew.insertOrUpdateAction(mAction);
                            }
                        }
                        
                        if (mLVAction != null && mActionAdapter != null && mActionAdapter.getCount() > 0)
                        {
                            mActionAdapter.notifyDataSetChanged();
                            
                            ViewGroup.LayoutParams mLayoutParams = mLVAction.getLayoutParams();
                        mLayoutParams.height = (CommonUtil.dip2px(Yoga.getInstance(), 80.5f)
                                * mActionAdapter.getCount() + CommonUtil.dip2px(Yoga.getInstance(), 42f));
                            mLVAction.setLayoutParams(mLayoutParams);
                            if(mActionSB.length() > 0)
                            {
                                mActionSB = mActionSB.deleteCharAt(mActionSB.length() - 1);
                            }
                            mActionStr = mActionSB.toString();
                        }   
                    }
                    
                    // intensity
                    JSONArray mIntensityJSONArray = mJSONObject.optJSONArray("intensity");
                    StringBuilder mIntensitySb = new StringBuilder();
                    StringBuilder mIintensityDescSb = new StringBuilder();
                    String mIntensityStr = "";
                    String mIntensityDescStr = "";
                    if(mIntensityJSONArray != null && mIntensityJSONArray.length() > 0)
                    {
                        for(int i = 0;i < mIntensityJSONArray.length();i++)
                        {
                            JSONObject mIntensityJSONObject = mIntensityJSONArray.optJSONObject(i);
                            int mDuration = mIntensityJSONObject.optInt("duration");
                            String mName = mIntensityJSONObject.optString("name");
                            mIntensitySb.append(mDuration + ",");
                            mIintensityDescSb.append(mName + ",");
                        }
                        
                        if(mIntensitySb.length() > 0)
                        {
                            mIntensitySb = mIntensitySb.deleteCharAt(mIntensitySb.length() - 1);
                        }
                        mIntensityStr = mIntensitySb.toString();
                        
                        if(mIintensityDescSb.length() > 0)
                        {
                            mIintensityDescSb = mIintensityDescSb.deleteCharAt(mIintensityDescSb.length() - 1);
                        }
                        mIntensityDescStr = mIintensityDescSb.toString();
                    }
                    
                    // screenScale
                    int mWidth = 4;
                    int mHeight = 3;
                    JSONObject mScreenScalesJSONObject = mJSONObject.optJSONObject("screen_scales");
                    if(mScreenScalesJSONObject != null)
                    {
                        mWidth = mScreenScalesJSONObject.optInt("width");
                        mHeight = mScreenScalesJSONObject.optInt("height");
                    }
                    
                    // equipmentList
                    StringBuilder mSbShowTitle = new StringBuilder();
                    StringBuilder mSbImages = new StringBuilder();
                    StringBuilder mSbUrl = new StringBuilder();
                    StringBuilder mSbEquipmentType = new StringBuilder();
                    String mStrShowTitle = "";
                    String mStrImgaes = "";
                    String mStrUrl = "";
                    String mStrEquipmentType = "";
                    // optJSONArray returns null when "equipmentList" is missing, and the check
                    // below then leaves the equipment strings empty.
                    JSONArray mEquipmentJSONArray = mJSONObject.optJSONArray("equipmentList");
                    if (mEquipmentJSONArray != null && mEquipmentJSONArray.length() > 0)
                    {
                        for (int i = 0; i < mEquipmentJSONArray.length(); i++) {
                            // Each element must be a JSON object, or the cast throws into the
                            // catch.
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
                        
                        if(mSbShowTitle.length() > 0)
                        {
                            mSbShowTitle = mSbShowTitle.deleteCharAt(mSbShowTitle.length() - 1);
                        }
                        mStrShowTitle = mSbShowTitle.toString();
                        
                        if(mSbImages.length() > 0)
                        {
                            mSbImages = mSbImages.deleteCharAt(mSbImages.length() - 1);
                        }
                        mStrImgaes = mSbImages.toString();
                        
                        if(mSbUrl.length() > 0)
                        {
                            mSbUrl = mSbUrl.deleteCharAt(mSbUrl.length() - 1);
                        }
                        mStrUrl = mSbUrl.toString();
                        
                        if(mSbEquipmentType.length() > 0)
                        {
                            mSbEquipmentType = mSbEquipmentType.deleteCharAt(mSbEquipmentType.length() - 1);
                        }
                        mStrEquipmentType = mSbEquipmentType.toString();
                    }
                    
                    // 冥想相关
                    int mContentType = mJSONObject.optInt("content_type");
                    String mButtonContent = mJSONObject.optString("button_content");
                    String mLogoMeditation = mJSONObject.optString("logo_meditation");
                    // desc is read again here into the HTML description that the info page shows.
                    String mHtmlDesc = mJSONObject.optString("desc");
                    String mDescSource = mJSONObject.optString("desc_source");
                    String mDescTeach = mJSONObject.optString("desc_teach");
                    int mSourceLinkIsVip = mJSONObject.optInt("link_is_vip");
                    int mMemberLevel = mJSONObject.optInt("member_level");
                    int mMemberLevelLow = mJSONObject.optInt("member_level_low");
                    // permission
                    int remain_num = 0;
                    String specification = "";
                    String duration_text = "";
                    String end_time = "";
                    JSONObject convertPermissionJSONObject = mJSONObject.optJSONObject("permission");
                    if(convertPermissionJSONObject != null)
                    {
                        remain_num = convertPermissionJSONObject.optInt("remain_num");
                        specification = convertPermissionJSONObject.optString("specification");
                        duration_text = convertPermissionJSONObject.optString("duration_text");
                        end_time = convertPermissionJSONObject.optString("end_time");
                    }
                    
                    
                    // 更新detailSession
                    Session mSession = new Session();
                    mSession.setSessionId(mSessionId);
                    mSession.setLogo(mLogoTop);
                    mSession.setTitle(mSessionTitle);
                    mSession.setCategary(mCategory);
                    mSession.setFans(mFans);
                    mSession.setCollects(mCollects);
                    mSession.setSession_desc(mSessionDesc);
                    mSession.setAuthor_logo(mAuthorLogo);
                    mSession.setAuthor_desc(mAuthorDesc);
                    mSession.setAuthor_name(mAuthorName);
                    mSession.setIsLike(mIsLike);
                    mSession.setIsCollect(mIsCollect);
                    mSession.setDownloads(mDownloads);
                    mSession.setLinks(mLinkStr);
                    mSession.setActionId(mActionStr);
                    mSession.setIntensitys(mIntensityStr);
                    mSession.setSessionPlayDesc(mIntensityDescStr);
                    mSession.setShareUrl(mShareUrl);
                    mSession.setSession_package(mSessionPackage);
                    mSession.setSession_status(mSessionStatus);
                    mSession.setCalorie(mCalorie);
                    mSession.setLinkTitle(mLinkTitle);
                    mSession.setLinkType(mLinkType);
                    mSession.setLinkContent(mLinkContent);
                    mSession.setIsVip(mIsVip);
                    mSession.setmShareResultUrl(mShareResultUrl);
                    mSession.setmXmlUrl(mXmlUrl);
                    mSession.setmScaleType(mScaleType);
                    mSession.setLogo_cover(mLogoCover);
                    mSession.setTags(mSessionTags);
                    mSession.setmWidth(mWidth);
                    mSession.setmHeight(mHeight);
                    mSession.setShowTitle(mStrShowTitle);
                    mSession.setImages(mStrImgaes);
                    mSession.setUrl(mStrUrl);
                    mSession.setEquipmentType(mStrEquipmentType);
                    mSession.setmContentType(mContentType);
                    mSession.setmButtonContent(mButtonContent);
                    mSession.setmLogoMeditation(mLogoMeditation);
                    mSession.setmHtmlDesc(mHtmlDesc);
                    mSession.setmDescSource(mDescSource);
                    mSession.setmDescTeach(mDescTeach);
                    mSession.setmSourceLinkIsVip(mSourceLinkIsVip);
                    
                    mSession.mMemberLevel = mMemberLevel;
                    mSession.mMemberLevelLow = mMemberLevelLow;
                    mSession.remain_num = remain_num;
                    mSession.specification = specification;
                    mSession.duration_text = duration_text;
                    mSession.end_time = end_time;
                    if(mSessionManageNew != null)
                    {
                        // Persisted before the swap, so the next cold start renders this data from
                        // cache.
                        mSessionManageNew.insertOrUpdateDetail(mSession);
                    }
                    SessionDetailActivity.this.mSession = mSession;
                    // The order is needed. The controller needs the new session, the render
                    // follows, and initSessionDetailConvert runs after the render so the remaining
                    // row and dialogs reflect this response.
                    confirmSessionStateController();
                    resetSessionDetailView();
                    initSessionDetailConvert();
                    mYogaLoadingView.hideLoading();
                }
                catch (Exception e) 
                {
                    e.printStackTrace();
                    mYogaLoadingView.hideLoading();
                    // Inside the Runnable this name is the activity field, so the error shows only
                    // when nothing is rendered yet.
                    if(mSession == null)
                    {
                        mYogaLoadingView.showNetError();
                    }
                }
            }
        });
	}
    
	@Override
	public void onClick(View v) 
	{
	    switch (v.getId())
        {
        case R.id.back:
            finish();
            break;
        case R.id.share:
            // A repeated tap inside the window is ignored. The window is 1000 ms for share and
            // 3000 ms for like and collect.
            if(CommonUtil.isFastThirdDoubleClick(1000))
            {
                return;
            }
            
            // 统计相关流程
            Stat.stat(Yoga.getInstance(), "126");            
            Stat.stat(Yoga.getInstance(), "128");
            // 分享
            if(mSession != null)
            {
                // The share text combines the practice count and the title in a fixed template.
                String mShareContent = mSession.getDownloads() + "位瑜伽达人正在####练习【" + mSession.getTitle() + "】，和我们一起来见证蜕变！@@@@";
                mYogaShareDialog = new YogaShareDialog(this,
                        mSession.getTitle(),
                        mShareContent,
                        mSession.getLogo(),
                        mSession.getShareUrl(),
                        false);
                mYogaShareDialog.showYogaShare();
            }
            break;
        case R.id.iv_more:
            // Pop-up menu from the more icon. Choosing index 0 asks before leaving.
            new MyDialogUtil(this)
            .ShowDialogPopRight(mJoinOrLeaveSessionArray, new RightDialogListener()
            {
                @Override
                public void onItem(AdapterView<?> parent, View view, int index,
                        long id)
                {
                    switch (index)
                    {
                        case 0:
                            showJoinOrLeaveSessionDialog();
                            break;
                        default:
                            break;
                    }
                }
            });
            break;
        case R.id.ll_source:
            initDispatch();
            break;
        case R.id.ll_like:
            if(CommonUtil.isFastThirdDoubleClick(3000))
            {
                return;
            }
            if(mSession == null || mMemberManager == null)
            {
                return;
            }
            Stat.stat(this, "188");
            setLikeOrNot(mSession.getIsLike());
            break;
        case R.id.ll_collect:
            if(CommonUtil.isFastThirdDoubleClick(3000))
            {
                return;
            }
            if(mSession == null || mMemberManager == null)
            {
                return;
            }
            // 埋点统计
            Stat.stat(this, "189");
            setCollectOrNot(mSession.getIsCollect());
            break;
        case R.id.ll_recommend:
            if(mYogaSweetAlertDialog == null)
            {
                mYogaSweetAlertDialog = new YogaSweetAlertDialog(this);
            }
            // The same dialog instance gets the activity and the current equipment list on every
            // tap.
            mYogaSweetAlertDialog.setActivity(this);
            mYogaSweetAlertDialog.setEquipmentList(mEquipmentList);
            mYogaSweetAlertDialog.show();
            break;
        case R.id.iv_info:
            try 
            {
                if(mSession != null)
                {
                    Intent mInfoIntent = new Intent(this,SessionOrPlanInfoActivity.class);
                    mInfoIntent.putExtra("htmlDesc", mSession.getmHtmlDesc());
                    startActivity(mInfoIntent);
                    // Opens the info page with a bottom slide animation, passing the HTML
                    // description.
                    overridePendingTransition(R.anim.cn_session_info_from_bottom, R.anim.cn_session_info_to_bottom);
                    // 埋点统计
                    Stat.stat(this, "187");
                }
            }
            catch (Exception e) 
            {
                e.printStackTrace();
            }
            break;
        case R.id.tv_join_session:
            // 埋点统计
            Stat.stat(this, "190");
            // Status 1 means join. The confirmation dialog sends 2 to leave.
            initJoinOrLeaveSession(1);
            break;
        case R.id.iv_session_detail_floating_layer:
            if(mMemberManager != null && mIvSessionDetailFloatingLayer != null)
            {
                String mUid = mMemberManager.getUid();
                mIvSessionDetailFloatingLayer.setVisibility(View.GONE);
                // Hides the overlay and records it for this uid, so
                // initSessionDetailFloatingPlayer hides it on later renders.
                ProjectManager.getInstance().setIsShowSessionDetailFloatingLayer(mUid);
            }
            break;
        }
	}
	
	/**
	 * Confirmation before leaving. The left (OK) button sends status 2, and taps outside or back
	 * do not close it.
	 */
	private void showJoinOrLeaveSessionDialog()
    {
        YogaCommonDialog mYogaCommonDialog = new YogaCommonDialog.Builder(this)
                .setMessage(getResources().getString(R.string.cn_session_leave_text))
                .setRightText(getResources().getString(R.string.hint_cancel))
                .setLeftText(getResources().getString(R.string.ok))
                .setLeftListener(new YogaCommonDialog.OnLeftClickListener()
                {
                    @Override
                    public void onClick()
                    {
                        // 埋点统计
                        Stat.stat(SessionDetailActivity.this, "191");
                        initJoinOrLeaveSession(2);
                    }
                }).builder();
        if (mYogaCommonDialog != null)
        {
            mYogaCommonDialog.setCancelable(false);
            mYogaCommonDialog.setCanceledOnTouchOutside(false);
            mYogaCommonDialog.show();
        }
    }
	
	/**
	 * Joining passes the same access check as playing. Leaving is sent at every member level, and
	 * any status other than 1 or 2 does nothing.
	 */
	private void initJoinOrLeaveSession(int status)
    {
        if(mSession != null && mMemberManager != null)
        {
            int mMemberLevel = mSession.mMemberLevel;
            int mMemberLevelLow = mSession.mMemberLevelLow;
            String mSessionTags = mSession.getTags();
            int mUserType = mMemberManager.getUserType();
            String mSid = mMemberManager.getSid();
            if(CommonUtil.isEmpty(mSid))
            {
                // 埋点统计
                Stat.stat(this, "loginpage_show", "planclass");
                startActivityForResult(new Intent(this, NewLogInActivity.class), TAG_LOGIN);
            }
            else
            {
                switch (mMemberLevel)
                {
                    case 0:
                    case 1:
                        if(status == 1)
                        {
                            initRealJoinOrLeaveSession(status, mSid);
                        }
                        else if(status == 2)
                        {
                            initRealJoinOrLeaveSession(status, mSid);
                        }
                        break;
                    case 2:
                    case 3:
                        if(status == 1)
                        {
                            if(!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3") 
                                    && mUserType >= mMemberLevelLow && mUserType < mMemberLevel)
                            {
                                initRealJoinOrLeaveSession(status, mSid);
                            }
                            else if(mLLRemainNum == null)
                            {
                                
                            }
                            else if(mUserType >= mMemberLevelLow)
                            {
                                initRealJoinOrLeaveSession(status, mSid);
                            }
                            else if(mUserType < mMemberLevelLow && mLLRemainNum.getVisibility() != View.VISIBLE)
                            {
                                showVipDialog(0);
                            }
                            else
                            {
                                initRealJoinOrLeaveSession(status, mSid);
                            }
                        }
                        else if(status == 2)
                        {
                            initRealJoinOrLeaveSession(status, mSid);
                        }
                        break;
                    case 4:
                    case 5:
                        if(status == 1)
                        {
                            if(!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3") 
                                    && mUserType >= mMemberLevelLow && mUserType < mMemberLevel)
                            {
                                initRealJoinOrLeaveSession(status, mSid);
                            }
                            else if(mLLRemainNum == null)
                            {
                                
                            }
                            else if(mUserType >= mMemberLevelLow)
                            {
                                initRealJoinOrLeaveSession(status, mSid);
                            }
                            else if(mUserType < mMemberLevelLow && mLLRemainNum.getVisibility() != View.VISIBLE)
                            {
                                showVipDialog(0);
                            }
                            else
                            {
                                initRealJoinOrLeaveSession(status, mSid);
                            }
                        }
                        else if(status == 2)
                        {
                            initRealJoinOrLeaveSession(status, mSid);
                        }
                        break;
                    default:
                        if(status == 1)
                        {
                            initRealJoinOrLeaveSession(status, mSid);
                        }
                        else if(status == 2)
                        {
                            initRealJoinOrLeaveSession(status, mSid);
                        }
                        break;
                }
            }
        }
    }
	
	/**
	 * Shows the loading dialog, which both callbacks hide. The error path also shows a network
	 * toast.
	 */
	private void initRealJoinOrLeaveSession(final int status, String mSid)
    {
        showOrHideLoadingDialog(true);
        mJoinOrLeaveSessionTask = new JoinOrLeaveSessionTask(new ProjJSONNetTaskListener()
        {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response, long length)
            {
                updateJoinOrLeaveSession(response,status);
            }
            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error)
            {
                error.printStackTrace();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showOrHideLoadingDialog(false);
                        CommonUtil.showToast(SessionDetailActivity.this, R.string.err_net_toast);
                    }
                });
            }
        }, mSessionId, status, mSid);
        ProjTaskHandler.getInstance().addTask(mJoinOrLeaveSessionTask);
    }
	
	/**
	 * Success needs top-level status 1 and result.status "success". It then toggles the more and
	 * join views, writes the status to both tables, resets join_position to 0, and updates
	 * mSession so later renders agree.
	 */
	private void updateJoinOrLeaveSession(final String response, final int status)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try 
                {
                    showOrHideLoadingDialog(false);
                    if(mSession != null && mSessionManageNew != null)
                    {
                        JSONObject mJSONObject = new JSONObject(response);
                        int mResponseStatus = mJSONObject.optInt("status");
                        // A missing result object throws into the catch. The loading dialog is
                        // already hidden by then.
                        String mResponseResult = mJSONObject.optJSONObject("result").optString("status");
                        if(mResponseStatus == 1 && !TextUtils.isEmpty(mResponseResult) && mResponseResult.equals("success"))
                        {
                            if(status == 1)
                            {
                                mIvMore.setVisibility(View.VISIBLE);
                                mIvMore.setOnClickListener(SessionDetailActivity.this);
                                
                                mTvJoinSession.setVisibility(View.GONE);
                                
                                mSessionManageNew.addValue("SessionDetailTable", "status", "1", mSessionId);
                                mSessionManageNew.addValue("SessionTables", "status", "1", mSessionId);
                                mSessionManageNew.addValue("SessionTables", "join_position", "0", mSessionId);

                                mSession.session_status = 1;
                            }
                            else if(status == 2)
                            {
                                mIvMore.setVisibility(View.GONE);
                                
                                mTvJoinSession.setVisibility(View.VISIBLE);
                                mTvJoinSession.setOnClickListener(SessionDetailActivity.this);
                                
                                mSessionManageNew.addValue("SessionDetailTable", "status", "2", mSessionId);
                                mSessionManageNew.addValue("SessionTables", "status", "2", mSessionId);
                                mSessionManageNew.addValue("SessionTables", "join_position", "0", mSessionId);

                                mSession.session_status = 2;
                            }
                        }
                    }
                }
                catch (Exception e) 
                {
                   e.printStackTrace();
                }
            }
        });
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // RESULT_OK covers login and completed practice. Result code 100 from any request deletes
        // the local resources and downloads again.
        super.onActivityResult(requestCode, requestCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case TAG_LOGIN:
                    getSessionDetail();
                    break;
                case TAG_SESSION_PLAY:
                    // 盒子功能，session练习完成次数
                    BoxManager.addBoxSessionCompletedTimes();
                    // Counts completed practices. For example, the first two do nothing, and the
                    // third shows the comment dialog and resets the counter.
                    if (BoxManager.getBoxSessionCompletedTimes() >= 3)
                    {
                        BoxManager.resetBoxSessionCompletedTimesDefault();
                        BoxManager.getInstance().showFavorableCommentDialog(SessionDetailActivity.this);
                    }
                    break;
                case TAG_ACT_DESC:

                default:
                    break;
            }
        }
        else 
        {
            try 
            {
                if(resultCode == 100)
                {
                    if(mSession != null)
                    {
                        // 删除本地资源
                        try 
                        {
                            // A failed delete is printed but does not stop the task removal and
                            // re-download.
                            FileUtils.recursionDeleteFile(new File(SessionStateController.getResourcePath(mSession.sessionId + "")));
                        }
                        catch (Exception e) 
                        {
                            e.printStackTrace();
                        }
                        
                        // 删除下载
                        DownloadManager.getManager(SessionDetailActivity.this).removeTask(mSession.session_package);
                        
                        // Marks the controller removed before restarting the download, so its
                        // state starts from not downloaded.
                        if(mSessionStateController != null)
                        {
                            // 改变下载状态
                            mSessionStateController.updateRemoveState();
                            // 重新下载
                            mSessionStateController.startDownload();
                        }
                    }
                }
            }
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Scales the icon from 1 to 1.5 about its centre for 200 ms, then reverses once, so it returns
	 * to size after 400 ms without keeping the enlarged state.
	 */
	private void startAddAnimation(ImageView imgView)
    {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setFillAfter(false);
        imgView.startAnimation(scaleAnimation);
    }
	
	@Override
    public void onItemClick(View view, int position)
    {
	    // Same access check as the play buttons, ending in onitemClickEvent.
	    if(mSession != null && mMemberManager != null)
	    {
	        // 埋点统计
	        Stat.stat(this, "192");
	        
	        int mMemberLevel = mSession.mMemberLevel;
            int mMemberLevelLow = mSession.mMemberLevelLow;
            String mSessionTags = mSession.getTags();
            int mUserType = mMemberManager.getUserType();
            String mSid = mMemberManager.getSid();
            if(CommonUtil.isEmpty(mSid))
            {
                // 埋点统计
                Stat.stat(this, "loginpage_show", "planclass");
                startActivityForResult(new Intent(this, NewLogInActivity.class), TAG_LOGIN);
            }
            else
            {
                switch (mMemberLevel)
                {
                    case 0:
                    case 1:
                        onitemClickEvent(position);
                        break;
                    case 2:
                    case 3:
                        if(!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3") 
                                && mUserType >= mMemberLevelLow && mUserType < mMemberLevel)
                        {
                            onitemClickEvent(position);
                        }
                        else if(mLLRemainNum == null)
                        {
                            
                        }
                        else if(mUserType >= mMemberLevelLow)
                        {
                            onitemClickEvent(position);
                        }
                        else if(mUserType < mMemberLevelLow && mLLRemainNum.getVisibility() != View.VISIBLE)
                        {
                            showVipDialog(0);
                        }
                        else
                        {
                            onitemClickEvent(position);
                        }
                        break;
                    case 4:
                    case 5:
                        if(!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3") 
                                && mUserType >= mMemberLevelLow && mUserType < mMemberLevel)
                        {
                            onitemClickEvent(position);
                        }
                        else if(mLLRemainNum == null)
                        {
                            
                        }
                        else if(mUserType >= mMemberLevelLow)
                        {
                            onitemClickEvent(position);
                        }
                        else if(mUserType < mMemberLevelLow && mLLRemainNum.getVisibility() != View.VISIBLE)
                        {
                            showVipDialog(0);
                        }
                        else
                        {
                            onitemClickEvent(position);
                        }
                        break;
                    default:
                        onitemClickEvent(position);
                        break;
                }
            }
	    }   
    }
	
	/**
	 * Opens the action detail only when SessionStateController.checkFilefast reports the session's
	 * files present. Otherwise the tap does nothing. position must index mActionList.
	 */
	private void onitemClickEvent(int position)
	{
	    if(mSession != null && SessionStateController.checkFilefast(mSessionId))
	    {
	        Intent intent = new Intent(this, ActDesActivity.class);
            intent.putExtra("sessionId", mSessionId);
            intent.putExtra("pkg", mSession.getSession_package());
            intent.putExtra("scale_type", mSession.getmScaleType());
            intent.putExtra("id", "" + mActionList.get(position).getActionId());
            intent.putExtra("sharekey", mSession.getShareUrl());
            intent.putExtra("key", mActionList.get(position).getKey());
            intent.putExtra("width", mSession.getmWidth());
            intent.putExtra("height", mSession.getmHeight());
            startActivityForResult(intent, TAG_ACT_DESC);
	    }
	}
	
	/**
	 * Sends the current isLike value as the tag. No sid goes to login, and otherwise the response
	 * is handled by updateLike.
	 */
	private void setLikeOrNot(int tag)
	{
	    String mSid = mMemberManager.getSid();
		if(CommonUtil.isEmpty(mSid))
		{
		    // 埋点统计
		    Stat.stat(this, "loginpage_show", "planclass");
		    Stat.stat(this, "loginpage_show", "like");
			startActivityForResult(new Intent(SessionDetailActivity.this, NewLogInActivity.class), TAG_LOGIN);
		}
		else
		{
		    LikeTask mLikeTask = new LikeTask(new ProjJSONNetTaskListener() 
		    {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String response, long length) 
                {
                    updateLike(response);
                }
                @Override
                public void onConnectionError(ProjProtocolTask task, Exception error)
                {
                    error.printStackTrace();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            CommonUtil.showToast(SessionDetailActivity.this, R.string.err_net_toast);
                        }
                    });
                }
            }, 1, mSessionId, tag, mSid);
		    ProjTaskHandler.getInstance().addTask(mLikeTask);
		}
	}
	
	/**
	 * On status 1 it flips the local like state from the current value, not from the response. For
	 * example, liked with 10 fans becomes unliked with 9, and unliked with 0 becomes liked with 1.
	 * The count never drops below 0.
	 */
	private void updateLike(final String response)
    {
	    runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try 
                {
                    if(mSession != null && mSessionManageNew != null)
                    {
                        int mResponseStatus = new JSONObject(response).optInt("status");
                        if(mResponseStatus == 1)
                        {
                            int mIsLike = mSession.getIsLike();
                            int mLikeCount = mSession.getFans();
                            if(mIsLike > 0)
                            {
                                mLikeCount -= 1;
                                
                                if(mLikeCount < 0)
                                {
                                    mLikeCount = 0;
                                }

                                mSession.setIsLike(0);
                                mSession.setFans(mLikeCount);
                                mSessionManageNew.addValue("SessionDetailTable",
                                        "isLike", "0", mSessionId);
                                mSessionManageNew.addValue("SessionDetailTable",
                                        "fans", "" + mLikeCount, mSessionId);
                                
                                mTvLike.setText("" + mLikeCount);
                                mLLLike.setSelected(false);
                            }
                            else
                            {
                                mLikeCount += 1;
                                mSession.setIsLike(1);
                                mSession.setFans(mLikeCount);
                                mSessionManageNew.addValue("SessionDetailTable",
                                        "isLike", "1", mSessionId);
                                mSessionManageNew.addValue("SessionDetailTable",
                                        "fans",
                                        "" + mLikeCount, mSessionId);

                                mTvLike.setText("" + mLikeCount);
                                mLLLike.setSelected(true);
                            }
                            startAddAnimation(mIvLike);
                        }
                    }
                }
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
        });
    }
	
	/**
	 * Collect counterpart of setLikeOrNot. It sends the current isCollect as the tag and requires
	 * a sid.
	 */
	private void setCollectOrNot(int tag)
	{
	    String mSid = mMemberManager.getSid();
        if (CommonUtil.isEmpty(mSid))
        {
            // 埋点统计
            Stat.stat(this, "loginpage_show", "planclass");
            Stat.stat(this, "loginpage_show", "collect");
            startActivityForResult(new Intent(SessionDetailActivity.this, NewLogInActivity.class),
                    TAG_LOGIN);
        }
        else
        {
            CollectTask mCollectTask = new CollectTask(new ProjJSONNetTaskListener()
            {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String response, long length)
                {
                    updateCollect(response);
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception error)
                {
                    error.printStackTrace();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            CommonUtil.showToast(SessionDetailActivity.this, R.string.err_net_toast);
                        }
                    });
                }
            }, 1, mSessionId, tag, mSid);
            ProjTaskHandler.getInstance().addTask(mCollectTask);
        }
	}
	
	/**
	 * On status 1 it flips the collect state locally, clamps the count at 0, stores both values in
	 * SessionDetailTable, and updates the view. For example, collected with 3 becomes uncollected
	 * with 2.
	 */
	private void updateCollect(final String response)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try 
                {
                    if(mSession != null && mSessionManageNew != null)
                    {
                        int mResponseStatus = new JSONObject(response).optInt("status");
                        if(mResponseStatus == 1)
                        {
                            int mIsCollect = mSession.getIsCollect();
                            int mCollectCount = mSession.getCollects();
                            if(mIsCollect > 0)
                            {
                                mCollectCount -= 1;
                                
                                if(mCollectCount < 0)
                                {
                                    mCollectCount = 0;
                                }
                                
                                mSession.setIsCollect(0);
                                mSession.setCollects(mCollectCount);
                                mSessionManageNew.addValue("SessionDetailTable",
                                        "isCollect", "0", mSessionId);
                                mSessionManageNew.addValue("SessionDetailTable",
                                        "collects", "" + mCollectCount, mSessionId);

                                mTvCollect.setText("" + mCollectCount);
                                mLLCollect.setSelected(false);
                            }
                            else
                            {
                                mCollectCount += 1;
                                
                                mSession.setIsCollect(1);
                                mSession.setCollects(mCollectCount);
                                mSessionManageNew.addValue("SessionDetailTable",
                                        "isCollect", "1", mSessionId);
                                mSessionManageNew.addValue("SessionDetailTable",
                                        "collects", "" + mCollectCount, mSessionId);
                                
                                mTvCollect.setText("" + mCollectCount);
                                mLLCollect.setSelected(true);
                            }
                            startAddAnimation(mIvCollect);
                        }
                    }
                }
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
        });
    }
	
    /**
     * Public callback for a share result. It always logs success or failure, and a result of 1
     * then requests share points on the UI thread.
     */
    public void shareCommon(final int i)
    {
        hideKeyboard();
        if(i == 1)
        {
            Stat.stat(Yoga.getInstance(), "127", "success");
        }
        else
        {
            Stat.stat(Yoga.getInstance(), "127","fail");
        }
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(i == 1)
                {
                    sharedEndGetScore();
                }
            }
        });
    }
	
	/**
	 * Requests points for sharing with action code 3, only when logged in.
	 */
	private void sharedEndGetScore()
    {
        if (mMemberManager != null
                && !TextUtils.isEmpty(mMemberManager.getSid()))
        {
            UploadUserActionTask mUploadUserActionTask = new UploadUserActionTask(
                    new ProjJSONNetTaskListener()
                    {
                        @Override
                        public void onConnectionRecieveData(ProjProtocolTask task, String response,
                                long length)
                        {
                            updateUserAction(response);
                        }

                        @Override
                        public void onConnectionError(ProjProtocolTask task, Exception error)
                        {
                            error.printStackTrace();
                        }
                    }, mSessionId, 3);
            ProjTaskHandler.getInstance().addTask(mUploadUserActionTask);
        }
    }
	
	/**
	 * Reads the nested result as text, as parseData does. On success it adds the points to the
	 * stored total. For example, 100 plus 5 gives 105 and a toast with "+5"; zero points show only
	 * error_desc.
	 */
	private void updateUserAction(final String response)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try 
                {
                    JSONObject mJSONObject = new JSONObject(response);
                    
                    if(mJSONObject != null)
                    {
                        String mErrorDesc = mJSONObject.optString("error_desc");
                        int mResponseStatus = mJSONObject.optInt("status");
                        if(mResponseStatus == 1)
                        {
                            if(mMemberManager != null)
                            {
                                JSONObject mUserActionJSONObject = new JSONObject(
                                        mJSONObject.optString("result"));
                                if (mUserActionJSONObject != null
                                        && mUserActionJSONObject.optString("status").equals(
                                                "success"))
                                {
                                    int mPoints = mUserActionJSONObject.optInt("points");
                                    mMemberManager.setMyPoint(mMemberManager.getMyPoint() + mPoints);
                                    if (mPoints > 0)
                                    {
                                        CommonUtil.showPointToast(SessionDetailActivity.this,
                                                mErrorDesc, "+" + mPoints);
                                    }
                                    else
                                    {
                                        CommonUtil.showToast(SessionDetailActivity.this, mErrorDesc);
                                    }
                                }
                            }
                        }
                    }
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
        });
    }
	
	/** type 1：vip引导背景，其他：课程背景 */
    public void showVipDialog(int mShowVipDialogType)
    {
        YogaScaleDialog mYogaScaleDialog;
        if(mShowVipDialogType == 1)
        {
            mYogaScaleDialog = new YogaScaleDialog.Builder(mContext)
                    .setDialogBg(R.drawable.vip_guide_bg)
                    .setSubmitText(getString(R.string.hint_ok)).setPositiveListener(
                            new YogaScaleDialog.OnPositiveClickListener()
                            {
                                @Override
                                public void onClick()
                                {
                                    if(mSession != null)
                                    {
                                        Dispatch.enterVipPage(SessionDetailActivity.this, 
                                                1, mSession.sessionId, 0, false, 0);
                                    }
                                    else
                                    {
                                        Dispatch.enterVipPage(SessionDetailActivity.this, 
                                                1, 0, 0, false, 0);
                                    }
                                }
                            }).builder();
        }
        else 
        {
            mYogaScaleDialog = new YogaScaleDialog.Builder(mContext)
            .setDialogBg(R.drawable.vip_course_bg)
            .setSubmitText(getString(R.string.hint_ok)).setPositiveListener(
                    new YogaScaleDialog.OnPositiveClickListener()
                    {
                        @Override
                        public void onClick()
                        {
                            if(mSession != null)
                            {
                                Dispatch.enterVipPage(SessionDetailActivity.this, 
                                        1, mSession.sessionId, 0, false, 0);
                            }
                            else
                            {
                                Dispatch.enterVipPage(SessionDetailActivity.this, 
                                        1, 0, 0, false, 0);
                            }
                        }
                    }).builder();
        }

        if (mYogaScaleDialog != null)
        {
            mYogaScaleDialog.setCancelable(false);
            mYogaScaleDialog.setCanceledOnTouchOutside(false);
            mYogaScaleDialog.show();
        }
    }
    
    /**
     * Opens the extension link. No sid goes to login. A VIP link with user type below 2 and a
     * hidden remaining row shows the guide dialog. Otherwise it logs by link type and jumps, using
     * link_content as both id and link.
     */
    private void initDispatch()
    {
        try 
        {
            if(mSession != null && mMemberManager != null)
            {
                int mSourceLinkIsVip = mSession.getmSourceLinkIsVip();
                String mSid = mMemberManager.getSid();
                int mUserType = mMemberManager.getUserType();
                
                if(CommonUtil.isEmpty(mSid))
                {
                    Stat.stat(this, "loginpage_show", "planclass");
                    startActivityForResult(new Intent(this,NewLogInActivity.class), TAG_LOGIN);
                }
                else 
                {
                    // When the row view is missing, the tap does nothing.
                    if(mLLRemainNum == null)
                    {
                        
                    }
                    else if (mSourceLinkIsVip == 1 && mUserType < 2
                            && mLLRemainNum.getVisibility() != View.VISIBLE) 
                    {
                        showVipDialog(1);
                    }
                    else
                    {
                        // 统计
                        if(mSession.getLinkType() == 12)
                        {
                            Stat.stat(this, "193");
                        }
                        else
                        {
                            Stat.stat(this, "194");
                        }
                        
                        YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
                        mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                        mBoxYogaJumpBean.mYogaJumpSourceType = mSession.getLinkType();
                        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = mSession.getLinkContent();
                        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = mSession.getLinkContent();
                        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = mSession.getLinkTitle();
                        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 1;
                        mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = mSession.sessionId;
                        BoxManager.getInstance().doJump(SessionDetailActivity.this ,mBoxYogaJumpBean, 0, false);
                    }
                }
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Sets the VIP badge and the button background colour by member level: 2 and 3 use the normal
     * VIP look, 4 and 5 the upgrade look, and others the base look. Then it sets mIvXm.
     */
    private void initDisplayMode()
    {
        if(mSession != null && mMemberManager != null)
        {
            int mMemberLevel = mSession.mMemberLevel;
            int mMemberLevelLow = mSession.mMemberLevelLow;
            int mUserType = mMemberManager.getUserType();
            String mSessionTags = mSession.getTags();
            switch (mMemberLevel)
            {
                case 0:
                case 1:
                    mIvVip.setVisibility(View.GONE);
                    mFLDownloadPlay.setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                    mTvJoinSession.setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                    break;
                case 2:
                case 3:
                    mIvVip.setVisibility(View.VISIBLE);
                    mIvVip.setImageResource(R.drawable.cn_session_normal_vip);
                    mFLDownloadPlay.setBackgroundColor(getResources().getColor(R.color.cn_yoga_common_vip_normal_color));
                    mTvJoinSession.setBackgroundColor(getResources().getColor(R.color.cn_yoga_common_vip_normal_color));
                    break;
                case 4:
                case 5:
                    mIvVip.setVisibility(View.VISIBLE);
                    mIvVip.setImageResource(R.drawable.cn_session_upgrade_vip);
                    mFLDownloadPlay.setBackgroundColor(getResources().getColor(R.color.cn_yoga_super_vip_normal_color));
                    mTvJoinSession.setBackgroundColor(getResources().getColor(R.color.cn_yoga_super_vip_normal_color));
                    break;
                default:
                    mIvVip.setVisibility(View.GONE);
                    mFLDownloadPlay.setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                    mTvJoinSession.setBackgroundColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
                    break;
            }
            
            // mIvXm is shown for "3"-tagged sessions when the user is logged out, or when the user
            // type lies in [low, level). Otherwise it is hidden.
            if(!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3"))
            {
                if(!mMemberManager.isLogin())
                {
                    mIvXm.setVisibility(View.VISIBLE);
                }
                else if(mUserType >= mMemberLevelLow && mUserType < mMemberLevel)
                {
                    mIvXm.setVisibility(View.VISIBLE);
                }
                else 
                {
                    mIvXm.setVisibility(View.GONE);
                }
            }
            else
            {
                mIvXm.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Converts bytes to whole megabytes with two integer divisions. For example, 157286400 gives
     * 150, and anything under 1048576 gives 0.
     */
    public void showDeviceNoSpaceDialog(final int mFailExSessionSize)
    {
        try 
        {
            if (mDeviceNoSpaceDialog == null || !mDeviceNoSpaceDialog.isShowing())
            {
                String mDeviceNoSpaceStr = getResources().getString(R.string.cn_device_no_space_header_text) 
                        + (
                                (mFailExSessionSize / 1024) / 1024 
                        ) + getResources().getString(R.string.cn_device_no_space_footer_text);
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
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Asks ProjectManager per uid whether to show the overlay. The click listener is attached only
     * when it is shown.
     */
    private void initSessionDetailFloatingPlayer()
    {
        if(mMemberManager != null && mIvSessionDetailFloatingLayer != null)
        {
            String mUid = mMemberManager.getUid();
            boolean mIsShowSessionDetailFloatingLayer = ProjectManager.getInstance().getIsShowSessionDetailFloatingLayer(mUid);
            if(mIsShowSessionDetailFloatingLayer)
            {
                mIvSessionDetailFloatingLayer.setVisibility(View.VISIBLE);
                mIvSessionDetailFloatingLayer.setOnClickListener(SessionDetailActivity.this);
            }
            else 
            {
                mIvSessionDetailFloatingLayer.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * True only when the remaining-count row exists and is hidden, which is the same test the
     * access checks use before showing the VIP dialog.
     */
    public boolean getIsCanShowVip()
    {
        if(mLLRemainNum != null && mLLRemainNum.getVisibility() != View.VISIBLE)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Dismisses the dialogs this activity still holds, then pauses and destroys both web views.
     * Nulling them makes the web view clients' null checks skip any late callbacks.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try 
        {
            if(mDeviceNoSpaceDialog != null)
            {
                mDeviceNoSpaceDialog.dismiss();
                mDeviceNoSpaceDialog = null;
            }
            
            if(mYogaYuBiConvertDialog != null)
            {
                mYogaYuBiConvertDialog.dismiss();
                mYogaYuBiConvertDialog = null;
            }
            
            if(mYogaYuBiConvertEndDialog != null)
            {
                mYogaYuBiConvertEndDialog.dismiss();
                mYogaYuBiConvertEndDialog = null;
            }
            
            if(mWVMeditationSource != null)
            {
                mWVMeditationSource.setVisibility(View.GONE);
                mWVMeditationSource.onPause();
                mWVMeditationSource.destroy();
                mWVMeditationSource = null;
            }
            
            if(mWVMeditationTeach != null)
            {
                mWVMeditationTeach.setVisibility(View.GONE);
                mWVMeditationTeach.onPause();
                mWVMeditationTeach.destroy();
                mWVMeditationTeach = null;
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
}
