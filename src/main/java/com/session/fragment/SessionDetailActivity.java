/*
 * Shows the detail screen for one practice session, filling it first from the local
 * SessionManageNew store and then from a network copy. onCreate binds views and then initData
 * reads the "id" and "version" extras, draws any cached record and queues GetSessionDetailTask.
 * parseData turns the response into a Session and an action list, writes both back to the store
 * and the download table, and redraws through resetSessionDetailView. Like, collect, join/leave
 * and share-points requests run as ProjTaskHandler tasks whose callbacks post to the UI thread
 * before touching views or mSession. A SessionStateController is built once a package name is
 * known and is refreshed on each redraw and on install/uninstall broadcasts.
 */
package com.session.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.netrequest.CollectTask;
import com.rendalor.cn.netrequest.GetSessionDetailTask;
import com.rendalor.cn.netrequest.JoinOrLeaveSessionTask;
import com.rendalor.cn.netrequest.LikeTask;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.DampView;
import com.rendalor.cn.widget.KeepBgLayaout;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.cn.widget.YogaSweetAlertDialog;
import com.rendalor.cn.BasicActivity;
import com.rendalor.modle.Dispatch;
import com.rendalor.cn.model.bean.EquipmentBean;
import com.rendalor.net.tool.BasicDownload;
import com.rendalor.res.YogaResManager;
import com.rendalor.view.CustomDialog;
import com.rendalor.view.MogoInsertAdv;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.pelvitix.galbetra.view.ActDesActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.personal.modle.MyDialogUtil;
import com.personal.modle.RightDialogListener;
import com.session.data.SessionManageNew;
import com.rendalor.cn.model.bean.Action;
import com.rendalor.cn.adapter.ActionAdapter;
import com.rendalor.cn.adapter.ActionAdapter.OnItemClickListener;
import com.session.model.Session;
import com.brinetec.SelectShareAllDialog;
import com.rendalor.cn.utils.CommonUtil;
import com.user.login.NewLogInActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络+本地 Session分类详情Activity
 *
 */
public class SessionDetailActivity extends BasicActivity implements OnClickListener, OnDismissListener, OnItemClickListener {

    /**
     * Request code used for every login launch. onActivityResult compares against the literal 1,
     * so changing this value alone would stop the detail refetch that follows a successful login.
     */
    private static final int TAG_LOGIN = 1;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvShare;
    private ImageView mIvMore;

    private DampView mDampView;
    private KeepBgLayaout mKeepBgLayaout;
    private TextView mTvSessionTitle;
    private ImageView mIvInfo;
    private TextView mTvSessionTime;
    private TextView mTvCalories;
    private TextView mTvPractiseCount;
    private LinearLayout mLLLike;
    private ImageView mIvLike;
    private TextView mTvLike;
    private LinearLayout mLLCollect;
    private ImageView mIvCollect;
    private TextView mTvCollect;
    private LinearLayout mLLReccomend;
    private LinearLayout mLLSource;
    private ImageView mIvSource;
    private TextView mTvSource;
    private View mActionHeader;
    private ListView mLVAction;

    /**
     * Backing list shared with mActionAdapter. initSQLData and parseData clear and refill it in
     * place so the adapter keeps the same reference, and onitemClickEvent indexes it directly by
     * the clicked position.
     */
    private ArrayList<Action> mActionList;
    /**
     * Rebuilt by resetSessionDetailView from the comma-joined equipment fields of mSession, then
     * handed to the recommend dialog when the recommend row is clicked.
     */
    private ArrayList<EquipmentBean> mEquipmentList = new ArrayList<>();
    private ActionAdapter mActionAdapter;

    private SelectShareAllDialog mSelectShareAllDialog;

    private OtherPageManager mOtherPageManager;
    private ProgressDialog mProgressDialog;
    /**
     * Stays null until a session with a non-empty package name is seen. The broadcast receiver,
     * initDownLoadState and the play flow all check for null before using it.
     */
    private SessionStateController mSessionStateController;

    private SessionManageNew mSessionManageNew;
    private LayoutInflater mLayoutInflater;

    private MogoInsertAdv mInterAdView;
    private MemberManager mMemberManager;
    private ImageLoadingListener mImageLoadingListener;
    private YogaResManager mYogaResManager;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Entries for the popup behind the "more" icon. Of these entries, the popup listener handles
     * only index 0, which opens the leave confirmation.
     */
    private String[] mJoinOrLeaveSessionArray;

    /**
     * Key used for every store query and every network task here. It comes from the "id" extra and
     * is null when the intent has no such extra.
     */
    private String mSessionId;
    /**
     * Current session shown on screen, null until either the local store or the network supplies
     * one. Nearly every handler tests it for null and does nothing while it is unset.
     */
    private Session mSession;
    /**
     * Read from the "version" extra, defaulting to 0, and passed only to the
     * SessionStateController constructor.
     */
    private int mVersion;

    /**
     * Kept so that onDismiss of the progress dialog can remove this exact task from
     * ProjTaskHandler.
     */
    private JoinOrLeaveSessionTask mJoinOrLeaveSessionTask;
    private TextView mTvJoinSession;
    private FrameLayout mFLDownloadPlay;

    private ImageView mIvVip;
    private ImageView mIvXm;
    private TextView mTvSession1;
    private TextView mTvSession2;
    private TextView mTvSession3;
    private View mViewPlayDivider1;
    private View mViewPlayDivider2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData fills views and adds the list
        // header. initListener must run after initData, because mActionAdapter is only created
        // inside initListView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_session_detail_layout);
        initTiltBar();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Records a statistics event each time the screen is built.
        Stat.stat(this, "186");

        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitle = (TextView) findViewById(R.id.title);
        mIvShare = (ImageView) findViewById(R.id.share);
        mIvMore = (ImageView) findViewById(R.id.iv_more);
        mDampView = (DampView) findViewById(R.id.dv_session);
        mKeepBgLayaout = (KeepBgLayaout) findViewById(R.id.keep_bg_layout);
        mTvSessionTitle = (TextView) findViewById(R.id.tv_session_title);
        mIvInfo = (ImageView) findViewById(R.id.iv_info);
        mTvSessionTime = (TextView) findViewById(R.id.tv_session_time);
        mTvCalories = (TextView) findViewById(R.id.tv_calories);
        mTvPractiseCount = (TextView) findViewById(R.id.tv_practise_count);
        mLLLike = (LinearLayout) findViewById(R.id.ll_like);
        mIvLike = (ImageView) findViewById(R.id.iv_like);
        mTvLike = (TextView) findViewById(R.id.tv_like);
        mLLCollect = (LinearLayout) findViewById(R.id.ll_collect);
        mIvCollect = (ImageView) findViewById(R.id.iv_collect);
        mTvCollect = (TextView) findViewById(R.id.tv_collect);
        mLLReccomend = (LinearLayout) findViewById(R.id.ll_recommend);
        mLLSource = (LinearLayout) findViewById(R.id.ll_source);
        mIvSource = (ImageView) findViewById(R.id.iv_source);
        mTvSource = (TextView) findViewById(R.id.tv_source);
        mLVAction = (ListView) findViewById(R.id.lv_action);

        mIvVip = (ImageView) findViewById(R.id.iv_vip);
        mIvXm = (ImageView) findViewById(R.id.iv_xm);
        mTvSession1 = (TextView) findViewById(R.id.tv_session1);
        mTvSession2 = (TextView) findViewById(R.id.tv_session2);
        mTvSession3 = (TextView) findViewById(R.id.tv_session3);
        mViewPlayDivider1 = findViewById(R.id.view_play_divider_1);
        mViewPlayDivider2 = findViewById(R.id.view_play_divider_2);

        mTvJoinSession = (TextView) findViewById(R.id.tv_join_session);
        mFLDownloadPlay = (FrameLayout) findViewById(R.id.fl_download_play);

        // Sizes the header area now that mKeepBgLayaout has been found.
        initLayoutAndVisibility();
    }

    private void initData() {
        // Needed before initListView, which inflates the list header with it.
        mLayoutInflater = LayoutInflater.from(this);

        // These singletons are fetched before initInterAdView, which reads the user type, and
        // before initSQLData, which reads the store.
        mMemberManager = MemberManager.getInstance();
        mSessionManageNew = SessionManageNew.getInstence(this);
        mYogaResManager = YogaResManager.getInstance(this);

        mJoinOrLeaveSessionArray = Yoga.getInstance().getResources()
                .getStringArray(R.array.cn_leave_session_array);

        // The page manager must exist before initSQLData, because a missing local record makes
        // that method call showLoading on it.
        initOterPageManager();
        initInterAdView();
        initImageLoadingListener();
        initBroadcastReceiver();
        // The intent is read before initSQLData and getSessionDetail, since both depend on
        // mSessionId.
        initIntent();
        // The adapter and list are created before initSQLData, which writes into mActionList and
        // resizes mLVAction.
        initListView();
        initSQLData();

        // The network fetch is queued whether or not a cached copy was found, so a cached screen
        // is later replaced by fresh data.
        getSessionDetail();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvInfo.setOnClickListener(this);
        mLLReccomend.setOnClickListener(this);
        mLLLike.setOnClickListener(this);
        mLLCollect.setOnClickListener(this);
        mActionAdapter.setOnItemClickListener(this);
    }

    private void initLayoutAndVisibility() {
        // The header height follows the screen width at a 16:9 ratio. For example, a width of 1080
        // px gives 1080 * 9 / 16 = 607 px after integer division.
        ViewGroup.LayoutParams mLayoutParams = mKeepBgLayaout.getLayoutParams();
        mLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
        mLayoutParams.height = mLayoutParams.width * 9 / 16;

        // Devices where the isSw600 resource is true use a flatter 768:260 ratio instead. For
        // example, a width of 1536 px gives 1536 * 260 / 768 = 520 px.
        if (Yoga.getInstance().getResources().getBoolean(R.bool.isSw600)) {
            mLayoutParams.height = mLayoutParams.width * 260 / 768;
        }

        // Passes the computed height and width to the layout before applying them, then links the
        // layout to mDampView.
        mKeepBgLayaout.setInitHeight(mLayoutParams.height, mLayoutParams.width);
        mKeepBgLayaout.setLayoutParams(mLayoutParams);
        mDampView.setImageView(mKeepBgLayaout);
    }

    private void initOterPageManager() {
        // Page-state manager bound to the root layout. Its retry action refetches the detail and
        // shows the loading state again.
        mOtherPageManager = new OtherPageManager(this, R.id.rl_session_detail) {
            @Override
            public void onNetErrorRetry() {
                super.onNetErrorRetry();
                getSessionDetail();
                mOtherPageManager.showLoading();
            }
        };
    }

    private void initInterAdView() {
        // The interstitial ad is created and preloaded only when the user type is not 2. Otherwise
        // mInterAdView stays null, and onActivityResult skips showing it.
        if (mMemberManager != null && mMemberManager.getUserType() != 2) {
            mInterAdView = new MogoInsertAdv(this);
            mInterAdView.loadAd();
        }
    }

    private void initImageLoadingListener() {
        // Of the four callbacks, only onLoadingComplete acts: it applies the loaded bitmap as the
        // header background.
        mImageLoadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Guards against the layout field being null when the image arrives.
                if (mKeepBgLayaout != null) {
                    mKeepBgLayaout.setBackground(new BitmapDrawable(loadedImage));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };
    }

    private void initBroadcastReceiver() {
        // Refreshes the download/play state whenever an "install_session" or "uninstall_session"
        // broadcast arrives, but only once a controller exists.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mSessionStateController != null) {
                    mSessionStateController.updateState();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("install_session");
        intentFilter.addAction("uninstall_session");
        // Registered during creation and unregistered in onDestroy through unRegisterReceiver.
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void initIntent() {
        Intent mGetIntent = getIntent();

        // When the intent carries no extras, mSessionId stays null and mVersion falls back to 0.
        if (mGetIntent != null) {
            mSessionId = mGetIntent.getStringExtra("id");
            mVersion = mGetIntent.getIntExtra("version", 0);
        }
    }

    private void initListView() {
        // The header view is inflated without a parent and added before setAdapter is called.
        mActionHeader = mLayoutInflater.inflate(R.layout.session_detail_actionlist_header, null);
        mLVAction.addHeaderView(mActionHeader);
        mActionList = new ArrayList<>();
        mActionAdapter = new ActionAdapter(this, mActionList);
        mLVAction.setAdapter(mActionAdapter);
    }

    private void initSQLData() {
        if (mSessionManageNew != null) {
            // Looks up the cached session record for this id. A null result means nothing is
            // stored locally yet.
            mSession = mSessionManageNew.getSessionDetail(mSessionId);

            if (mSession != null) {
                ArrayList<Action> mTempActionList = mSessionManageNew.getAllAction(mSessionId);

                // The list is replaced only when the store holds at least one action, so an empty
                // result leaves the list as it was.
                if (mTempActionList != null && mTempActionList.size() > 0 && mActionList != null
                        && mLVAction != null && mActionAdapter != null) {
                    mActionList.clear();
                    mActionList.addAll(mTempActionList);
                    mActionAdapter.notifyDataSetChanged();

                    ViewGroup.LayoutParams mLayoutParams = mLVAction.getLayoutParams();
                    // Gives the list an explicit height of 80.5 dp per adapter row plus 42 dp. For
                    // example, if dip2px returns 161 px and 84 px, five actions give 5 * 161 + 84
                    // = 889 px.
                    mLayoutParams.height = CommonUtil.dip2px(Yoga.getInstance(), 80.5f) * mActionAdapter.getCount() +
                            CommonUtil.dip2px(Yoga.getInstance(), 42);
                    mLVAction.setLayoutParams(mLayoutParams);
                }

                // The controller is built from stored table columns before the redraw, because the
                // redraw calls initDownLoadState, which updates that controller.
                initSessionStateController();
                resetSessionDetailView();
            } else {
                // With no cached record, the loading state stays up until parseData or the error
                // callback hides it.
                mOtherPageManager.showLoading();
            }
        }
    }

    private void initSessionStateController() {
        // Reads the package, isVip and tags columns straight from "SessionDetailTable" for this
        // session id.
        try {
            String mSessionPackageName = mSessionManageNew.queryStringValue("SessionDetailTable", "package", mSessionId);
            int mIsVip = mSessionManageNew.queryIntValue("SessionDetailTable", "isVip", mSessionId);
            String mSessionTags = mSessionManageNew.queryStringValue("SessionDetailTable", "tags", mSessionId);

            String mPermission;
            // Permission rule: isVip 1 gives "pro", unless the tags string contains the character
            // "3", which makes it "free"; any other isVip gives "free". For example, isVip 1 with
            // tags "13" yields "free".
            if (mIsVip == 1) {
                mPermission = "pro";

                if (!CommonUtil.isEmpty(mSessionTags)) {
                    if (mSessionTags.contains("3")) {
                        mPermission = "free";
                    }
                }
            } else {
                mPermission = "free";
            }

            // Without a package name no controller is built, so the field keeps whatever value it
            // had before.
            if (!TextUtils.isEmpty(mSessionPackageName)) {
                mSessionStateController = new SessionStateController(
                        mSessionId, mSessionPackageName, mPermission, this, mVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the controller from the in-memory session, using the same permission rule, but only
     * when none exists yet. This lets parseData fill the gap without replacing a controller
     * already built from the store.
     */
    private void confirmSessionStateController() {
        if (mSession != null && mSessionStateController == null) {
            String mSessionPackageName = mSession.getSession_package();
            int mIsVip = mSession.getIsVip();
            String mSessionTags = mSession.getTags();

            String mPermission;
            if (mIsVip == 1) {
                mPermission = "pro";

                if (!CommonUtil.isEmpty(mSessionTags)) {
                    if (mSessionTags.contains("3")) {
                        mPermission = "free";
                    }
                }
            } else {
                mPermission = "free";
            }

            if (!TextUtils.isEmpty(mSessionPackageName)) {
                mSessionStateController = new SessionStateController(
                        mSessionId, mSessionPackageName, mPermission, this, mVersion);
            }
        }
    }

    /**
     * Re-derives the permission from mSession using the same isVip/tags rule, pushes it together
     * with the title XML URL into the controller, and asks the controller to refresh. It does
     * nothing when either the session or the controller is missing.
     */
    private void initDownLoadState() {
        try {
            if (mSession != null) {
                String mPermission;
                if (mSession.getIsVip() == 1) {
                    mPermission = "pro";

                    String mSessionTags = mSession.getTags();
                    if (!CommonUtil.isEmpty(mSessionTags)) {
                        if (mSessionTags.contains("3")) {
                            mPermission = "free";
                        }
                    }
                } else {
                    mPermission = "free";
                }

                if (mSessionStateController != null) {
                    mSessionStateController.setTitleXmlUrl(mSession.getmXmlUrl());
                    mSessionStateController.setPermissions(mPermission);
                    mSessionStateController.updateState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags take 1 for selected and 0 for unselected. Any other value leaves the row's current
     * selected state unchanged, while both counts are always written.
     */
    private void resetLikeAndCollect(int isLike, int isCollect, int likeCount, int collectCount) {
        //是否喜欢过 is_like 1是，0不是
        if (isLike == 1) {
            mLLLike.setSelected(true);
        } else if (isLike == 0) {
            mLLLike.setSelected(false);
        }

        //是否收藏过 is_collect 1是，0不是
        if (isCollect == 1) {
            mLLCollect.setSelected(true);
        } else if (isCollect == 0) {
            mLLCollect.setSelected(false);
        }

        // Counts are shown as plain integers turned into strings.
        mTvLike.setText(likeCount + "");
        mTvCollect.setText(collectCount + "");
    }

    /**
     * Builds up to three play buttons and the duration line from two comma-separated session
     * fields. The descriptions field is preferred over the durations field when it is non-empty.
     */
    private void updatePlayControl() {
        if (mSession != null) {
            //时长
            String mIntensity = mSession.getIntensitys();
            // An empty field gives a zero-length array, a field without a comma gives a
            // one-element array, and any other field is split on commas.
            String[] mIntensityList = new String[0];
            if (!CommonUtil.isEmpty(mIntensity)) {
                if (mIntensity.contains(",")) {
                    mIntensityList = mIntensity.split(",");
                } else {
                    mIntensityList = new String[]{mIntensity};
                }
            }

            //时长-描述
            String mIntensityPlayDesc = mSession.getSessionPlayDesc();
            String[] mIntensityPlayDescList = new String[0];
            if (!CommonUtil.isEmpty(mIntensityPlayDesc)) {
                if (mIntensityPlayDesc.contains(",")) {
                    mIntensityPlayDescList = mIntensityPlayDesc.split(",");
                } else {
                    mIntensityPlayDescList = new String[]{mIntensityPlayDesc};
                }
            }

            // The description list takes priority. For example, descriptions "A,B" show buttons
            // "A" and "B" with a time line of "A/B". With exactly one description, the single
            // button shows the fixed text "开始练习" while the time line shows the description itself.
            String mSessionTimeDesc = "";
            if (mIntensityPlayDescList != null && mIntensityPlayDescList.length > 0) {
                int mLength = mIntensityPlayDescList.length;

                // Only lengths 1 to 3 have cases. Any other length leaves button visibility as it
                // was and keeps the time text empty.
                switch (mLength) {
                    case 1:
                        mTvSession1.setText("开始练习");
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

                        mSessionTimeDesc = mIntensityPlayDescList[0] + "/" + mIntensityPlayDescList[1] + "/"
                                + mIntensityPlayDescList[2];
                        break;
                }
            } else if (mIntensityList != null && mIntensityList.length > 0) {
                int mLength = mIntensityList.length;

                switch (mLength) {
                    case 1:
                        mTvSession1.setText(mIntensityList[0] + getString(R.string.second_item));
                        mTvSession1.setVisibility(View.VISIBLE);
                        mTvSession2.setVisibility(View.GONE);
                        mTvSession3.setVisibility(View.GONE);
                        mViewPlayDivider1.setVisibility(View.GONE);
                        mViewPlayDivider2.setVisibility(View.GONE);

                        mSessionTimeDesc = mIntensityList[0] + getString(R.string.second_item);
                        break;

                    case 2:
                        mTvSession1.setText(mIntensityList[0] + getString(R.string.second_item));
                        mTvSession2.setText(mIntensityList[1] + getString(R.string.second_item));
                        mTvSession1.setVisibility(View.VISIBLE);
                        mTvSession2.setVisibility(View.VISIBLE);
                        mTvSession3.setVisibility(View.GONE);
                        mViewPlayDivider1.setVisibility(View.VISIBLE);
                        mViewPlayDivider2.setVisibility(View.GONE);

                        mSessionTimeDesc = mIntensityList[0] + getString(R.string.second_item) + "/"
                                + mIntensityList[1] + getString(R.string.second_item);
                        break;

                    case 3:
                        mTvSession1.setText(mIntensityList[0] + getString(R.string.second_item));
                        mTvSession2.setText(mIntensityList[1] + getString(R.string.second_item));
                        mTvSession3.setText(mIntensityList[2] + getString(R.string.second_item));
                        mTvSession1.setVisibility(View.VISIBLE);
                        mTvSession2.setVisibility(View.VISIBLE);
                        mTvSession3.setVisibility(View.VISIBLE);
                        mViewPlayDivider1.setVisibility(View.VISIBLE);
                        mViewPlayDivider2.setVisibility(View.VISIBLE);

                        mSessionTimeDesc = mIntensityList[0] + getString(R.string.second_item) + "/"
                                + mIntensityList[1] + getString(R.string.second_item) + "/"
                                + mIntensityList[2] + getString(R.string.second_item);
                        break;
                }
            }
            // The time line is written even when it is empty.
            mTvSessionTime.setText(mSessionTimeDesc);

            // The click listener captures the duration list, not the description list. Button 1, 2
            // or 3 therefore stores duration index 0, 1 or 2, even when the buttons display
            // description text.
            final String[] finalIntensityList = mIntensityList;
            OnClickListener playClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens until the store, the member manager and the session are all
                    // available.
                    if (mSessionManageNew != null && mMemberManager != null && mSession != null) {
                        switch (v.getId()) {
                            case R.id.tv_session1:
                                if (finalIntensityList != null && finalIntensityList.length > 0) {
                                    // The chosen duration is saved to the store, then read back
                                    // below, so the launch always uses the stored value for this
                                    // session.
                                    mSessionManageNew.setSessionTime(mSessionId, finalIntensityList[0]);
                                }
                                break;

                            case R.id.tv_session2:
                                if (finalIntensityList != null && finalIntensityList.length > 0) {
                                    mSessionManageNew.setSessionTime(mSessionId, finalIntensityList[1]);
                                }
                                break;

                            case R.id.tv_session3:
                                if (finalIntensityList != null && finalIntensityList.length > 0) {
                                    mSessionManageNew.setSessionTime(mSessionId, finalIntensityList[2]);
                                }
                                break;
                        }

                        int mIsVip = mSession.getIsVip();
                        int mUserType = mMemberManager.getUserType();
                        String mSid = mMemberManager.getSid();
                        String mSessionTime = mSessionManageNew.getSessionTime(mSessionId);

                        // With no session id for the user, the login screen opens under TAG_LOGIN,
                        // and a successful login refetches the detail.
                        if (CommonUtil.isEmpty(mSid)) {
                            startActivityForResult(new Intent(SessionDetailActivity.this, NewLogInActivity.class), TAG_LOGIN);
                        } else {
                            // This condition reduces to isVip == 1 && userType != 2. For example,
                            // isVip 1 with user type 2 falls to the else branch and plays
                            // directly.
                            if (mIsVip == 1 && !(mIsVip == 1 && mUserType == 2)) {
                                try {
                                    String mTags = mSession.getTags();

                                    if (!CommonUtil.isEmpty(mTags)) {
                                        // A VIP session opens for this user only if its tags
                                        // contain "3" and a time is stored. The return below runs
                                        // whenever tags are non-empty, so the VIP dialog appears
                                        // only when the tags are empty or an exception occurred.
                                        if (mTags.contains("3") && !TextUtils.isEmpty(mSessionTime)) {
                                            Intent intent = new Intent(SessionDetailActivity.this, SessionPlayActivity.class);
                                            intent.putExtra("plugPackge", mSession.getSession_package());
                                            // The player receives a file name built from the
                                            // stored time. For example, a time of "600" becomes
                                            // "session_600.xml".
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

                                            // Request code 2 lets onActivityResult show the ad and
                                            // count completed plays.
                                            startActivityForResult(intent, 2);
                                            Stat.stat(Yoga.getInstance(), "047");
                                        }

                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Reached only when the tags are empty or reading them threw an
                                // exception.
                                showVipDialog();
                            } else {
                                // Sessions that are not VIP, or users of type 2, play directly,
                                // provided a time has been stored.
                                if (!TextUtils.isEmpty(mSessionTime)) {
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

                                    startActivityForResult(intent, 2);
                                    Stat.stat(Yoga.getInstance(), "047");
                                }
                            }
                        }
                    }
                }
            };

            // One listener serves all three buttons and is attached again on every redraw,
            // replacing the previous one.
            mTvSession1.setOnClickListener(playClickListener);
            mTvSession2.setOnClickListener(playClickListener);
            mTvSession3.setOnClickListener(playClickListener);
        }
    }

    /**
     * 获取分类的详情数据
     */
    private void getSessionDetail() {
        // On success the raw response goes to parseData, which moves to the UI thread itself. The
        // error path posts its own view updates to the UI thread.
        GetSessionDetailTask mGetSessionDetailTask = new GetSessionDetailTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response,
                                                long resCode) {
                parseData(response);
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error) {
                error.printStackTrace();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading state is hidden in every case, but the error page appears
                        // only when no cached session is showing, so cached content stays on
                        // screen.
                        mOtherPageManager.hideLoading();

                        if (mSession == null) {
                            mOtherPageManager.showNetError();
                        }
                    }
                });
            }
        }, mSessionId);

        // Queued on the shared ProjTaskHandler, which runs the request and calls back the listener
        // above.
        ProjTaskHandler.getInstance().addTask(mGetSessionDetailTask);
    }

    private void parseData(final String response) {
        // All parsing happens inside this UI-thread runnable because it writes mActionList,
        // resizes the list and redraws views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject mResponseJSONObject = new JSONObject(response);
                    // "result" is read as a string and parsed again. When it is missing, optString
                    // returns "", the JSONObject constructor throws, and the catch below handles
                    // it.
                    JSONObject mJSONObject = new JSONObject(mResponseJSONObject.optString("result"));
                    // This local int shadows the String field mSessionId inside the runnable, so
                    // the download row, actions and Session below receive the numeric id.
                    int mSessionId = mJSONObject.optInt("sessionId");
                    String mLogoTop = mJSONObject.optString("logo_top");
                    String mLogoCover = mJSONObject.optString("logo_cover");
                    String mSessionTitle = mJSONObject.optString("title");
                    int mFans = mJSONObject.optInt("fans");
                    int mCollects = mJSONObject.optInt("collects");
                    int mIsLike = mJSONObject.optInt("isLike");
                    int mIsCollect = mJSONObject.optInt("isCollect");
                    int mDownloads = mJSONObject.optInt("downloads");
                    int mScaleType = mJSONObject.optInt("screen_scale");
                    int mIsVip = mJSONObject.optInt("isVip");
                    String mXmlUrl = mJSONObject.optString("xml");
                    String mShareResultUrl = mJSONObject.optString("share_result_url");

                    // Tags are joined with no separator. For example, ["1","3"] becomes "13", and
                    // the contains("3") checks elsewhere run on this joined string.
                    JSONArray mTagsJSONArray = mJSONObject.optJSONArray("tags");
                    String mSessionTags = "";
                    if (mTagsJSONArray != null && mTagsJSONArray.length() > 0) {
                        for (int i = 0; i < mTagsJSONArray.length(); i++) {
                            String mTempTag = mTagsJSONArray.getString(i);
                            mSessionTags += mTempTag;
                        }
                    }

                    int mSessionStatus = mJSONObject.optInt("status");
                    int mCalorie = mJSONObject.optInt("calorie");
                    String mLinkTitle = "";
                    int mLinkType = 0;
                    String mLinkContent = "";
                    // "link_info" is optional. Without it, the title and content stay "" and the
                    // type stays 0, which hides the source row.
                    JSONObject mLinkInfoJSONObject = mJSONObject.optJSONObject("link_info");
                    if (mLinkInfoJSONObject != null) {
                        mLinkTitle = mLinkInfoJSONObject.optString("link_title");
                        mLinkType = mLinkInfoJSONObject.optInt("link_type");
                        mLinkContent = mLinkInfoJSONObject.optString("link_content");
                    }

                    String mSessionDesc = mJSONObject.optString("desc");
                    String mSessionPackage = mJSONObject.optString("package");
                    String mShareUrl = mJSONObject.optString("shareUrl");
                    String mCategory = mJSONObject.optString("categary");

                    // optJSONObject returns null when "author" is absent, and the author fields
                    // then stay empty.
                    JSONObject mAuthorJSONObject = mJSONObject.optJSONObject("author");
                    String mAuthorLogo = "";
                    String mAuthorDesc = "";
                    String mAuthorName = "";
                    if (mAuthorJSONObject != null) {
                        mAuthorLogo = mAuthorJSONObject.optString("logo");
                        mAuthorDesc = mAuthorJSONObject.optString("desc");
                        mAuthorName = mAuthorJSONObject.optString("name");
                    }

                    // Links are joined with commas and the trailing comma is removed. For example,
                    // ["a","b"] becomes "a,b".
                    ArrayList<String> mLinkList = CommonUtil.jsonArrayToString(
                            "links", mJSONObject);
                    StringBuilder mLinkSB = new StringBuilder();
                    String mLinkStr = "";
                    if (mLinkList != null && mLinkList.size() > 0) {
                        for (int i = 0; i < mLinkList.size(); i++) {
                            mLinkSB.append(mLinkList.get(i) + ",");
                        }

                        if (mLinkSB.length() > 0) {
                            mLinkSB = mLinkSB.deleteCharAt(mLinkSB.length() - 1);
                        }
                        mLinkStr = mLinkSB.toString();
                    }

                    // Builds the download-table row for this package. It holds the joined links as
                    // the task URL, the numeric id, the package as the task id and a fixed handler
                    // class name.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(BasicDownload.DownloadTable.TASKURL,
                            mLinkStr);
                    contentValues.put(BasicDownload.DownloadTable.ID,
                            mSessionId);
                    contentValues.put(BasicDownload.DownloadTable.TASKID,
                            mSessionPackage);
                    contentValues.put(BasicDownload.DownloadTable.CLASS,
                            "com.rendalor.net.tool.DownloadPlugTooles");
                    // When downLoadIsNull returns true, the existing row with this package as
                    // TASKID is updated. Otherwise replaceOrThrow writes the row, and any SQL
                    // failure it throws ends in the catch below.
                    if (BasicDownload.downLoadIsNull(mSessionPackage,
                            Yoga.getInstance())) {
                        BasicDownload.getSqlite(Yoga.getInstance())
                                .update(BasicDownload.DownloadTable.TB_NAME,
                                        contentValues,
                                        BasicDownload.DownloadTable.TASKID
                                                + "=?",
                                        new String[]{mSessionPackage});
                    } else {
                        BasicDownload.getSqlite(Yoga.getInstance())
                                .replaceOrThrow(
                                        BasicDownload.DownloadTable.TB_NAME,
                                        null, contentValues);
                    }

                    // Actions replace the list only when the array is present and non-empty, so a
                    // response without actions keeps the cached list.
                    JSONArray mActionJSONArray = mJSONObject.optJSONArray("actions");
                    StringBuilder mActionSB = new StringBuilder();
                    String mActionStr = "";
                    if (mActionJSONArray != null && mActionJSONArray.length() > 0 &&
                            mActionList != null) {
                        mActionList.clear();

                        for (int i = 0; i < mActionJSONArray.length(); i++) {
                            JSONObject mActionJSONObject = mActionJSONArray.optJSONObject(i);
                            int mActionId = mActionJSONObject.optInt("actionId");
                            int mPlayTime = mActionJSONObject.optInt("PlayTime");
                            String mKey = mActionJSONObject.optString("key");
                            String mActionTitle = mActionJSONObject.optString("title");
                            String mActionLogo = mActionJSONObject.optString("logo");
                            String mActionDesc = mActionJSONObject.optString("desc");
                            String mActionImage = mActionJSONObject.optString("image");
                            String mActionShareUrl = mActionJSONObject.optString("actionShareUrl");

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

                            // Collects action ids for the session record. For example, ids 12 and
                            // 15 become "12,15" once the trailing comma is removed.
                            mActionSB.append(mActionId + ",");
                            mActionList.add(mAction);

                            // Each parsed action is written to the store individually, so
                            // initSQLData can find it on the next visit.
                            if (mSessionManageNew != null) {
                                mSessionManageNew.insertOrUpdateAction(mAction);
                            }
                        }

                        // Uses the same height formula as initSQLData. Note that mActionStr is
                        // filled only inside this block, so it stays "" if the list or adapter is
                        // null.
                        if (mLVAction != null && mActionAdapter != null) {
                            mActionAdapter.notifyDataSetChanged();

                            ViewGroup.LayoutParams mLayoutParams = mLVAction.getLayoutParams();
                            mLayoutParams.height = CommonUtil.dip2px(Yoga.getInstance(), 80.5f) *
                                    mActionAdapter.getCount() + CommonUtil.dip2px(Yoga.getInstance(), 42);
                            mLVAction.setLayoutParams(mLayoutParams);

                            if (mActionSB.length() > 0) {
                                mActionSB = mActionSB.deleteCharAt(mActionSB.length() - 1);
                            }
                            mActionStr = mActionSB.toString();
                        }
                    }

                    // Splits each intensity entry into a duration list and a name list. For
                    // example, [{duration 600, name "A"}, {duration 900, name "B"}] gives
                    // "600,900" and "A,B", which updatePlayControl later reads.
                    JSONArray mIntensityJSONArray = mJSONObject.optJSONArray("intensity");
                    StringBuilder mIntensitySb = new StringBuilder();
                    StringBuilder mIintensityDescSb = new StringBuilder();
                    String mIntensityStr = "";
                    String mIntensityDescStr = "";
                    if (mIntensityJSONArray != null && mIntensityJSONArray.length() > 0) {
                        for (int i = 0; i < mIntensityJSONArray.length(); i++) {
                            JSONObject mIntensityJSONObject = mIntensityJSONArray.optJSONObject(i);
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

                    // The ratio defaults to 4x3 only when "screen_scales" is absent. If the object
                    // is present but lacks a key, optInt gives 0 for that side.
                    int mWidth = 4;
                    int mHeight = 3;
                    JSONObject mScreenScalesJSONObject = mJSONObject.optJSONObject("screen_scales");
                    if (mScreenScalesJSONObject != null) {
                        mWidth = mScreenScalesJSONObject.optInt("width");
                        mHeight = mScreenScalesJSONObject.optInt("height");
                    }

                    // Equipment fields are kept as four parallel comma-joined strings.
                    // resetSessionDetailView splits them back apart and pairs them by index.
                    StringBuilder mSbShowTitle = new StringBuilder();
                    StringBuilder mSbImages = new StringBuilder();
                    StringBuilder mSbUrl = new StringBuilder();
                    StringBuilder mSbEquipmentType = new StringBuilder();
                    String mStrShowTitle = "";
                    String mStrImgaes = "";
                    String mStrUrl = "";
                    String mStrEquipmentType = "";

                    // optJSONArray returns null when "equipmentList" is missing, and the equipment
                    // strings then stay empty.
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

                    // This local Session shadows the field, which is why the assignment below
                    // names SessionDetailActivity.this explicitly.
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

                    // Publishes the new session before the controller check and the redraw, both
                    // of which read the field.
                    SessionDetailActivity.this.mSession = mSession;

                    // The controller is created if still missing, then the screen is redrawn, and
                    // only then is the record persisted to the store.
                    confirmSessionStateController();
                    resetSessionDetailView();

                    if (mSessionManageNew != null) {
                        mSessionManageNew.insertOrUpdateDetail(mSession);
                    }

                    mOtherPageManager.hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    mOtherPageManager.hideLoading();

                    if (mSession == null) {
                        mOtherPageManager.showNetError();
                    }
                }
            }
        });
    }

    /**
     * 重置所有UI的数据
     */
    private void resetSessionDetailView() {
        // Does nothing while no session exists. It runs after the cached load and again after the
        // network load, so every step here must tolerate repeating.
        if (mSession != null) {
            mTvTitle.setText(mSession.getTitle());
            // The share listener is attached here rather than in initListener, so tapping share
            // does nothing until a session exists.
            mIvShare.setOnClickListener(this);

            //更多
            if (mSession.getSession_status() == 1) {
                mIvMore.setVisibility(View.VISIBLE);
                mTvJoinSession.setVisibility(View.GONE);
                mIvMore.setOnClickListener(this);
            } else {
                mIvMore.setVisibility(View.GONE);
                mTvJoinSession.setVisibility(View.VISIBLE);
                mTvJoinSession.setOnClickListener(this);
            }

            //头部背景
            if (mImageLoadingListener != null) {
                // Loads the header image asynchronously, and the listener applies it as the
                // background on completion.
                ImageLoader.getInstance().loadImage(mSession.getLogo(),
                        ImageLoaderOptions.getDefaultNoMemOption(), mImageLoadingListener);
            }

            //分类标题
            mTvSessionTitle.setText(mSession.getTitle());
            //消耗卡路里
            mTvCalories.setText(mSession.getCalorie() + getString(R.string.cn_session_detail_calorie));
            //xx人练习
            mTvPractiseCount.setText(mSession.getDownloads() + getString(R.string.exercise_persons_item));

            //同类推荐
            if (!TextUtils.isEmpty(mSession.getEquipmentType()) && mSession.getEquipmentType().length() > 0) {
                mEquipmentList.clear();
                mLLReccomend.setVisibility(View.VISIBLE);
                String[] mArrShowTitle = mSession.getShowTitle().split(",", -1);
                String[] mArrImages = mSession.getImages().split(",", -1);
                String[] mArrUrl = mSession.getUrl().split(",", -1);
                String[] mArrEquipmentType = mSession.getEquipmentType().split(",");

                for (int i = 0; i < mArrEquipmentType.length; i++) {
                    EquipmentBean mEquipmentBean = new EquipmentBean();
                    mEquipmentBean.setShowTitle(mArrShowTitle[i]);
                    mEquipmentBean.setImages(mArrImages[i]);
                    mEquipmentBean.setUrl(mArrUrl[i]);
                    mEquipmentBean.setType(Integer.parseInt(mArrEquipmentType[i]));
                    mEquipmentList.add(mEquipmentBean);
                }
            } else {
                mLLReccomend.setVisibility(View.GONE);
            }

            //喜欢-收藏设置
            resetLikeAndCollect(mSession.getIsLike(), mSession.getIsCollect(), mSession.getFans(), mSession.getCollects());
            //设置播放-设置
            updatePlayControl();

            // initDownLoadState updates the controller, and initDisplayMode recolours the play
            // area and badges from the VIP state.
            initDownLoadState();
            initDisplayMode();

            // The source row appears only with a link title. Link type 12 gets the video icon, and
            // every other type gets the text icon.
            if (!TextUtils.isEmpty(mSession.getLinkTitle())) {
                mLLSource.setVisibility(View.VISIBLE);
                mLLSource.setOnClickListener(this);
                mTvSource.setText(mSession.getLinkTitle());

                if (mSession.getLinkType() == 12) {
                    mIvSource.setImageResource(R.drawable.cn_video_press);
                } else {
                    mIvSource.setImageResource(R.drawable.cn_txt);
                }
            } else {
                mLLSource.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One dispatcher handles every view that was given this activity as its click listener.
        switch (v.getId()) {
            case R.id.back:
                //返回
                finish();
                break;

            case R.id.share:
                //分享
                if (!CommonUtil.isFastThirdDoubleClick(2000)) {
                    Stat.stat(Yoga.getInstance(), "126");

                    if (mSession != null) {
                        // The share text combines the download count and the title. The "####" and
                        // "@@@@" markers are passed to the dialog unchanged.
                        String mShareContent = mSession.getDownloads()
                                + "位瑜伽达人正在####练习【" + mSession.getTitle() + "】，和我们一起来见证蜕变！@@@@";
                        // The dialog callback is overridden only to record one extra statistics
                        // event after the default handling.
                        mSelectShareAllDialog = new SelectShareAllDialog(this, mSession.getTitle(), mShareContent, mSession.getLogo(),
                                mSession.getShareUrl(), false) {
                            @Override
                            public void callBack(Bitmap bitmap, String title, String content, boolean ischeck) {
                                super.callBack(bitmap, title, content, ischeck);

                                Stat.stat(Yoga.getInstance(), "128");
                            }
                        };
                        mSelectShareAllDialog.show();
                    }
                }
                break;

            case R.id.iv_more:
                //更多
                new MyDialogUtil(this).ShowDialogPopRight(mJoinOrLeaveSessionArray, new RightDialogListener() {
                    @Override
                    public void onItem(AdapterView<?> parent, View view, int index, long id) {
                        switch (index) {
                            case 0:
                                showJoinOrLeaveSessionDialog();
                                break;
                        }
                    }
                });
                break;

            case R.id.ll_recommend:
                //同类推荐
                if (mEquipmentList != null && mEquipmentList.size() > 0) {
                    YogaSweetAlertDialog equipmentDialog = new YogaSweetAlertDialog(this);
                    equipmentDialog.setEquipmentList(mEquipmentList);
                    equipmentDialog.setActivity(this);
                    equipmentDialog.show();
                }
                break;

            case R.id.ll_source:
                //初始化外部Activity跳转
                initDispatch();
                break;

            case R.id.iv_info:
                //详情信息
                Stat.stat(this, "187");
                // Passes mSessionId directly, so this screen can open even before a session has
                // loaded.
                Intent intent = new Intent(this, SessionDetailItemActivity.class);
                intent.putExtra("id", mSessionId);
                startActivity(intent);
                break;

            case R.id.ll_like:
                //点赞
                if (!CommonUtil.isFastThirdDoubleClick(3000)) {
                    if (mSession != null && mMemberManager != null) {
                        Stat.stat(this, "188");

                        setLikeOrNot(mSession.getIsLike());
                    }
                }
                break;

            case R.id.ll_collect:
                //收藏
                if (!CommonUtil.isFastThirdDoubleClick(3000)) {
                    if (mSession != null && mMemberManager != null) {
                        Stat.stat(this, "189");

                        setCollectOrNot(mSession.getIsCollect());
                    }
                }
                break;

            // A join request uses status 1, and a leave request uses status 2.
            case R.id.tv_join_session:
                Stat.stat(this, "190");
                initJoinOrLeaveSession(1);
                break;
        }
    }

    /**
     * 弹出提示是否离开这个分类
     */
    private void showJoinOrLeaveSessionDialog() {
        // Builds a confirmation dialog whose right button sends a leave request (status 2) and
        // whose left button only closes it.
        final CustomDialog mCustomDialog = new CustomDialog(this);
        mCustomDialog.setMessage(getResources().getString(R.string.cn_session_leave_text));
        mCustomDialog.setLeftButton(getResources().getString(R.string.cancal), new OnClickListener() {

            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        });
        mCustomDialog.setRightButton(getResources().getString(R.string.discard), new OnClickListener() {
            @Override
            public void onClick(View v) {
                Stat.stat(SessionDetailActivity.this, "191");
                initJoinOrLeaveSession(2);
                mCustomDialog.dismiss();
            }
        });
    }

    /**
     * Applies the same gate as playing: a login is needed first, and for VIP sessions with a user
     * type other than 2, the tags must contain "3" or the VIP dialog appears instead.
     */
    private void initJoinOrLeaveSession(final int status) {
        if (mSession != null && mMemberManager != null) {
            int isVip = mSession.getIsVip();
            String mSid = mMemberManager.getSid();
            int mUserType = mMemberManager.getUserType();

            if (CommonUtil.isEmpty(mSid)) {
                startActivityForResult(new Intent(this, NewLogInActivity.class), TAG_LOGIN);
            } else {
                if (isVip == 1 && mUserType != 2) {
                    try {
                        String mSessionTags = mSession.getTags();

                        if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3")) {
                            initRealJoinOrLeaveSession(status, mSid);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    showVipDialog();
                } else {
                    initRealJoinOrLeaveSession(status, mSid);
                }
            }
        }
    }

    /**
     * 网络任务加入或者离开这个分类
     *
     * @param status 操作类型1 加入， 2 离开
     */
    private void initRealJoinOrLeaveSession(final int status, String mSid) {
        // While the request runs, the progress dialog is shown. Dismissing that dialog, by any
        // path, removes the task through onDismiss.
        showProgressDialog();

        mJoinOrLeaveSessionTask = new JoinOrLeaveSessionTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String response, long resCode) {
                updateJoinOrLeaveSession(response, status);
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error) {
                error.printStackTrace();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();

                        CommonUtil.showToast(SessionDetailActivity.this, R.string.err_net_toast);
                    }
                });
            }
        }, mSessionId, status, mSid);

        ProjTaskHandler.getInstance().addTask(mJoinOrLeaveSessionTask);
    }

    /**
     * 刷新加入或者离开状态
     *
     * @param response
     * @param status   操作类型1 加入， 2 离开
     */
    private void updateJoinOrLeaveSession(final String response, final int status) {
        // A change is applied only when the top-level "status" is 1 and result.status is
        // "success". If "result" is absent, optJSONObject returns null, the following call throws,
        // and the catch logs the error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mSession != null && mSessionManageNew != null) {
                        JSONObject mJSONObject = new JSONObject(response);

                        int mResponseStatus = mJSONObject.optInt("status");
                        String mResponseResult = mJSONObject.optJSONObject("result").optString("status");

                        if (mResponseStatus == 1 && !TextUtils.isEmpty(mResponseResult) && mResponseResult.equals("success")) {
                            if (status == 1) {
                                //加入
                                mIvMore.setVisibility(View.VISIBLE);
                                mIvMore.setOnClickListener(SessionDetailActivity.this);
                                mTvJoinSession.setVisibility(View.GONE);

                                // Writes the new status to both the detail table and the list
                                // table, and to the in-memory session, so later redraws show the
                                // same button.
                                mSessionManageNew.addValue("SessionDetailTable", "status", "1", mSessionId);
                                mSessionManageNew.addValue("SessionTables", "status", "1", mSessionId);

                                mSession.session_status = 1;
                            } else if (status == 2) {
                                //离开
                                mIvMore.setVisibility(View.GONE);
                                mTvJoinSession.setVisibility(View.VISIBLE);
                                mTvJoinSession.setOnClickListener(SessionDetailActivity.this);

                                mSessionManageNew.addValue("SessionDetailTable", "status", "2", mSessionId);
                                mSessionManageNew.addValue("SessionTables", "status", "2", mSessionId);

                                mSession.session_status = 2;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try block, so the progress dialog is hidden whether the update
                // succeeded, was ignored or threw.
                hideProgressDialog();
            }
        });
    }

    /**
     * A single progress dialog is created lazily and reused. Because its dismiss listener is this
     * activity, every dismissal reaches onDismiss.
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

    /**
     * Dismisses the dialog if it exists, which also triggers onDismiss.
     */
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
     * Removes the join/leave task from ProjTaskHandler. This also happens after a normal reply,
     * because hideProgressDialog dismisses the same dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            if (mJoinOrLeaveSessionTask != null) {
                ProjTaskHandler.getInstance().removeTask(mJoinOrLeaveSessionTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With RESULT_OK, request 1 (login) refetches the detail so user-specific flags reload.
        // Request 2 (the player) shows the ad and counts a completed play.
        if (resultCode == RESULT_OK) {
            //登录成功后要做的事情
            switch (requestCode) {
                case 1:
                    getSessionDetail();
                    break;

                case 2:
                    if (mInterAdView != null) {
                        mInterAdView.showAdv();
                    }

                    // Every third completed play resets the counter and shows the comment dialog.
                    // For example, counts 1, 2 and 3 trigger the dialog on the third play, and the
                    // count then starts over.
                    BoxManager.addBoxSessionCompletedTimes();
                    if (BoxManager.getBoxSessionCompletedTimes() >= 3) {
                        BoxManager.resetBoxSessionCompletedTimesDefault();
                        BoxManager.getInstance().showFavorableCommentDialog(this);
                    }
                    break;
            }
        } else if (resultCode == 20) {
            switch (requestCode) {
                case 2:
                    if (mInterAdView != null) {
                        mInterAdView.showAdv();
                    }
                    break;
            }
        }
    }

    /**
     * Scales the icon from 1x to 1.5x around its centre over 200 ms, then plays back once in
     * reverse. The effect lasts 400 ms and ends at normal size because fillAfter is false.
     */
    private void startAddAnimation(ImageView imgView) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setFillAfter(false);

        imgView.startAnimation(scaleAnimation);
    }

    /**
     * Action rows use the same gate as playing and joining: login first, then for VIP sessions
     * with a user type other than 2, tags containing "3" or the VIP dialog.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (mSession != null && mMemberManager != null) {
            Stat.stat(this, "192");

            int isVip = mSession.getIsVip();
            String sid = mMemberManager.getSid();
            int mUserType = mMemberManager.getUserType();

            if (CommonUtil.isEmpty(sid)) {
                startActivityForResult(new Intent(this, NewLogInActivity.class), TAG_LOGIN);
            } else {
                if (isVip == 1 && mUserType != 2) {
                    try {
                        String mSessionTags = mSession.getTags();
                        if (!CommonUtil.isEmpty(mSessionTags) && mSessionTags.contains("3")) {
                            onitemClickEvent(position);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    showVipDialog();
                } else {
                    onitemClickEvent(position);
                }
            }
        }
    }

    /**
     * Opens the action description only when the session package is installed or
     * SessionStateController.checkFile finds the files for this id. Otherwise the click does
     * nothing. The adapter position indexes mActionList directly.
     */
    private void onitemClickEvent(int position) {
        if (mSession != null) {
            if (mYogaResManager.isInstallPlugs(mSession.getSession_package()) ||
                    SessionStateController.checkFile(mSessionId)) {
                Intent intent = new Intent(SessionDetailActivity.this, ActDesActivity.class);
                intent.putExtra("sessionId", mSessionId);
                intent.putExtra("pkg", mSession.getSession_package());
                intent.putExtra("scale_type", mSession.getmScaleType());
                intent.putExtra("id", mActionList.get(position).getActionId() + "");
                intent.putExtra("sharekey", mSession.getShareUrl());
                intent.putExtra("key", mActionList.get(position).getKey());
                intent.putExtra("width", mSession.getmWidth());
                intent.putExtra("height", mSession.getmHeight());
                startActivity(intent);
            }
        }
    }

    /**
     * 喜欢
     *
     * @param tag 当前喜欢状态
     */
    private void setLikeOrNot(final int tag) {
        // Without a session id for the user, the login screen opens instead of sending the
        // request.
        String mSid = mMemberManager.getSid();

        if (CommonUtil.isEmpty(mSid)) {
            startActivityForResult(new Intent(this, NewLogInActivity.class), TAG_LOGIN);
        } else {
            // The task receives the constant 1, the session id, the current like flag and the
            // user's session id.
            LikeTask mLikeTask = new LikeTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String response,
                                                    long resCode) {
                    updateLike(response);
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception error) {
                    error.printStackTrace();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showToast(SessionDetailActivity.this, R.string.err_net_toast);
                        }
                    });
                }
            }, 1, mSessionId, tag, mSid);

            ProjTaskHandler.getInstance().addTask(mLikeTask);
        }
    }

    /**
     * 更新喜欢
     *
     * @param response
     */
    private void updateLike(final String response) {
        // Toggles from the locally stored flag rather than from any flag in the response, once
        // status is 1. The count never drops below 0: fans 0 with isLike 1 gives -1, which is
        // clamped to 0.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mSession != null && mSessionManageNew != null) {
                        JSONObject mJSONObject = new JSONObject(response);

                        int mResponseStatus = mJSONObject.optInt("status");

                        if (mResponseStatus == 1) {
                            int mIsLike = mSession.getIsLike();
                            int mLikeCount = mSession.getFans();

                            if (mIsLike > 0) {
                                mLikeCount--;

                                if (mLikeCount < 0) {
                                    mLikeCount = 0;
                                }

                                mSession.setIsLike(0);
                                mSession.setFans(mLikeCount);
                                // Both the flag and the new count are saved as strings in the
                                // detail table, so a cached load shows the same state.
                                mSessionManageNew.addValue("SessionDetailTable", "isLike", "0", mSessionId);
                                mSessionManageNew.addValue("SessionDetailTable", "fans", mLikeCount + "", mSessionId);

                                mTvLike.setText(mLikeCount + "");
                                mLLLike.setSelected(false);
                            } else {
                                mLikeCount++;

                                mSession.setIsLike(1);
                                mSession.setFans(mLikeCount);
                                mSessionManageNew.addValue("SessionDetailTable", "isLike", "1", mSessionId);
                                mSessionManageNew.addValue("SessionDetailTable", "fans", mLikeCount + "", mSessionId);

                                mTvLike.setText(mLikeCount + "");
                                mLLLike.setSelected(true);
                            }

                            // The icon pulses after either direction of the toggle.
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
     * 收藏
     *
     * @param tag 当前收藏状态
     */
    private void setCollectOrNot(final int tag) {
        // Without a session id for the user, the login screen opens instead of sending the
        // request.
        String mSid = mMemberManager.getSid();

        if (CommonUtil.isEmpty(mSid)) {
            startActivityForResult(new Intent(this, NewLogInActivity.class), TAG_LOGIN);
        } else {
            // The task receives the same argument order as LikeTask: 1, the session id, the
            // current collect flag and the user's session id.
            CollectTask mCollectTask = new CollectTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String response,
                                                    long resCode) {
                    updateCollect(response);
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception error) {
                    error.printStackTrace();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showToast(SessionDetailActivity.this, R.string.err_net_toast);
                        }
                    });
                }
            }, 1, mSessionId, tag, mSid);

            ProjTaskHandler.getInstance().addTask(mCollectTask);
        }
    }

    /**
     * 更新收藏
     *
     * @param response
     */
    private void updateCollect(final String response) {
        // Works like updateLike but for the collect flag and the collects count, again clamped at
        // 0 when decreasing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mSession != null && mSessionManageNew != null) {
                        JSONObject mJSONObject = new JSONObject(response);

                        int mResponseStatus = mJSONObject.optInt("status");

                        if (mResponseStatus == 1) {
                            int mIsCollect = mSession.getIsCollect();
                            int mCollectCount = mSession.getCollects();

                            if (mIsCollect > 0) {
                                mCollectCount--;

                                if (mCollectCount < 0) {
                                    mCollectCount = 0;
                                }

                                mSession.setIsCollect(0);
                                mSession.setCollects(mCollectCount);
                                mSessionManageNew.addValue("SessionDetailTable", "isCollect", "0", mSessionId);
                                mSessionManageNew.addValue("SessionDetailTable", "collects", mCollectCount + "", mSessionId);

                                mTvCollect.setText(mCollectCount + "");
                                mLLCollect.setSelected(false);
                            } else {
                                mCollectCount++;

                                mSession.setIsCollect(1);
                                mSession.setCollects(mCollectCount);
                                mSessionManageNew.addValue("SessionDetailTable", "isCollect", "1", mSessionId);
                                mSessionManageNew.addValue("SessionDetailTable", "collects", mCollectCount + "", mSessionId);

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

    /**
     * 分享结果回调
     *
     * @param i 1：分享成功；其他：分享失败
     */
    public void shareCommon(final int i) {
        // Builds a throwaway full-size EditText and passes it to hideSoft to dismiss the soft
        // keyboard.
        EditText editText = new EditText(this);
        if (editText != null) {
            editText.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            hideSoft(editText);// 隐藏软键盘
        }

        // A value of 1 is recorded as "success" and any other value as "fail".
        if (i == 1) {
            Stat.stat(Yoga.getInstance(), "127", "success");
        } else {
            Stat.stat(Yoga.getInstance(), "127", "fail");
        }

        // The points request is started from the UI thread, and only after a successful share.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (i == 1) {
                    sharedEndGetScore();
                }
            }
        });
    }

    /**
     * 分享运动完成后，并展示分享得分
     */
    private void sharedEndGetScore() {
        // The points request is sent only for a logged-in user, with action type 3. Network errors
        // are only logged.
        if (mMemberManager != null && !TextUtils.isEmpty(mMemberManager.getSid())) {
            UploadUserActionTask mUploadUserActionTask = new UploadUserActionTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String response,
                                                    long resCode) {
                    updateUserAction(response);
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception error) {
                    error.printStackTrace();
                }
            }, mSessionId, 3);

            ProjTaskHandler.getInstance().addTask(mUploadUserActionTask);
        }
    }

    /**
     * Adds the returned points to the stored total when status is 1 and result.status is
     * "success". For example, 100 plus 5 gives 105 and a toast showing "+5". Zero points shows
     * error_desc as a plain long toast.
     */
    private void updateUserAction(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject mJSONObject = new JSONObject(response);
                    String mErrorDesc = mJSONObject.optString("error_desc");
                    int mStatus = mJSONObject.optInt("status");

                    if (mStatus == 1) {
                        if (mMemberManager != null) {
                            JSONObject mUserActionJSONObject = new JSONObject(
                                    mJSONObject.optString("result"));
                            String mResultStatus = mUserActionJSONObject
                                    .optString("status");

                            // optString returns "" for a missing key, so a missing status simply
                            // fails this comparison.
                            if (mResultStatus.equals("success")) {
                                int points = mUserActionJSONObject.optInt("points");
                                mMemberManager.setMyPoint(mMemberManager.getMyPoint() + points);

                                if (points > 0) {
                                    CommonUtil.showPointToast(SessionDetailActivity.this, mErrorDesc, "+" + points);
                                } else {
                                    Toast.makeText(SessionDetailActivity.this, mErrorDesc, Toast.LENGTH_LONG).show();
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

    /**
     * Builds the VIP prompt. The right button records a statistics event and opens the VIP page,
     * and the left button only closes the dialog.
     */
    private void showVipDialog() {
        final CustomDialog mCustomDialog = new CustomDialog(this);
        mCustomDialog.setMessage(getString(R.string.hint_session_vip_msg));
        mCustomDialog.setLeftButton(getString(R.string.hint_cancel), new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        });
        mCustomDialog.setRightButton(getString(R.string.hint_ok), new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
                Stat.statMap(SessionDetailActivity.this, "A154", "from", "vip_class");
                Dispatch.enterVipPage(SessionDetailActivity.this);
            }
        });
    }

    /**
     * 根据外链类型跳转：
     * 1.网址
     * 2.其他分类
     * 3.课程
     * 4.话题
     * 6.个人空间
     * 8.WEB空间
     * 11.兑吧积分商城
     * 12.在线课程
     * 13.vip
     * 14.有赞积分商城
     * 100.网页
     */
    private void initDispatch() {
        // Records a statistics event that differs between link type 12 and every other type, then
        // routes by type. Types without a case do nothing, and any exception, such as no app
        // handling a VIEW intent, is logged.
        try {
            if (mSession != null) {
                if (mSession.getLinkType() == 12) {
                    Stat.stat(this, "193");
                } else {
                    Stat.stat(this, "194");
                }

                switch (mSession.getLinkType()) {
                    case 1:
                        //微信，微博，网址
                        Intent intent = new Intent();
                        // Type 1 hands the link content, parsed as a URI, to any app that can view
                        // it.
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(mSession.getLinkContent());
                        intent.setData(content_url);
                        startActivity(intent);
                        break;

                    case 2:
                        //session分类
                        Dispatch.enterSessionDetailNew(this, mSession.getLinkContent(), "", "");
                        break;

                    case 3:
                        //课程
                        Dispatch.enterPragramDet(this, mSession.getLinkContent());
                        break;

                    case 4:
                        //话题
                        Dispatch.enterPostDet(this, 0, mSession.getLinkContent(), 1);
                        break;

                    case 6:
                        //App个人主页
                        Dispatch.enterUserSpace(this, mSession.getLinkContent());
                        break;

                    case 8:
                        //WEB空间
                        Dispatch.enterWebSpace(this, mSession.getLinkContent());
                        break;

                    case 11:
                        //兑吧积分商城
                        try {
                            if (TextUtils.isEmpty(mSession.getLinkContent())) {
                                Dispatch.enterDuiba(this, "http://shop.studio-app.example/620/duiba/getloginurl");
                            } else {
                                if (mSession.getLinkContent().startsWith("http://shop.studio-app.example/")) {
                                    Dispatch.enterDuiba(this, mSession.getLinkContent().trim());
                                } else {
                                    Dispatch.enterDuiba(this, "http://shop.studio-app.example/620/duiba/getloginurl");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 12:
                        //在线课程
                        if (mSession != null) {
                            Dispatch.enterOnLineMedia(this, mSession.getLinkTitle(),
                                    mSession.getLinkContent());
                        }
                        break;

                    case 13:
                        //VIP页面
                        Dispatch.enterVipPage(this);
                        break;

                    case 14:
                        //有赞积分商城
                        String mYouZanUrl = mSession.getLinkContent();
                        Dispatch.enterYouZan(this, mYouZanUrl);
                        break;

                    case 100:
                        //网页
                        Dispatch.enterCocahWebBrowser(this, mSession.getLinkContent(), false);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * VIP sessions get the VIP colour and the VIP badge, but when the tags contain "3" and the
     * user type is not 2, the other badge replaces it. Sessions with isVip 0 get the tab colour
     * and no badge, and other isVip values leave everything unchanged.
     */
    private void initDisplayMode() {
        if (mSession != null && mMemberManager != null) {
            int mIsVip = mSession.getIsVip();
            int mUserType = mMemberManager.getUserType();

            if (mIsVip == 1) {
                mFLDownloadPlay.setBackgroundColor(getResources().getColor(R.color.vip_select_color));
                mTvJoinSession.setBackgroundColor(getResources().getColor(R.color.vip_select_color));
                mIvVip.setVisibility(View.VISIBLE);
                mIvXm.setVisibility(View.GONE);

                String mSessionTags = mSession.getTags();

                if (!CommonUtil.isEmpty(mSessionTags)) {
                    if (mSessionTags.contains("3")) {
                        if (mUserType != 2) {
                            mIvXm.setVisibility(View.VISIBLE);
                            mIvVip.setVisibility(View.GONE);
                        } else {
                            mIvXm.setVisibility(View.GONE);
                            mIvVip.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (mIsVip == 0) {
                mFLDownloadPlay.setBackgroundColor(getResources().getColor(R.color.tab_select_color));
                mTvJoinSession.setBackgroundColor(getResources().getColor(R.color.tab_select_color));
                mIvVip.setVisibility(View.GONE);
                mIvXm.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the field after unregistering, so a second call does nothing and unregisterReceiver
     * is never called twice.
     */
    private void unRegisterReceiver() {
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog first fires onDismiss, which removes any pending join/leave task.
        // The receiver is then unregistered before super.onDestroy.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        unRegisterReceiver();
        super.onDestroy();
    }
}
