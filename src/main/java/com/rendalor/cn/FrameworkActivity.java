/*
 * Hosts the app's five-tab home screen on a TabHost, and at creation starts several side jobs.
 * These are queued network requests whose replies are cached in preferences or a page cache, a
 * chat login, two broadcast receivers that set flags in the "notification" preference file,
 * emoticon package syncing, and update checks. Flags written by the receivers and by
 * setShowRedPoint are read back by canShowRedPoint, which shows or hides red dots on tabs 2 and 4.
 * The self-assessment, version update and gray-scale upgrade paths share ProjectManager's
 * show-dialog flag: each sets it when it shows something, and the two update paths check it first.
 * initView must run before initData, which builds the tabs that initListner then wires.
 */
package com.rendalor.cn;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rendalor.cn.activity.ProfileActivity;
import com.rendalor.cn.activity.PracticeActivity;
import com.rendalor.cn.activity.TeachingActivity;
import com.rendalor.cn.activity.TopicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.PointListManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.model.bean.ExpressionBean;
import com.rendalor.cn.model.bean.GrayScaleModel;
import com.rendalor.cn.model.bean.MessageInfo;
import com.rendalor.cn.model.bean.PartnerNoticeModel;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.TabItem;
import com.rendalor.cn.model.bean.UserTagInfo;
import com.rendalor.cn.model.item.SessionCategory;
import com.rendalor.cn.module.ability.AbilityMeasureActivity;
import com.rendalor.cn.module.youzan.YouZanHomeActivity;
import com.rendalor.cn.netrequest.CheckNewVersionTask;
import com.rendalor.cn.netrequest.GetUserIdTask;
import com.rendalor.cn.netrequest.GetYlqTabTask;
import com.rendalor.cn.netrequest.GrayScaleUpgradeReportTask;
import com.rendalor.cn.netrequest.GrayScaleUpgradeTask;
import com.rendalor.cn.netrequest.PackageListTask;
import com.rendalor.cn.netrequest.UserTagListTask;
import com.rendalor.cn.receiver.YogaMessageReceiver;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.utils.ZipUtils;
import com.rendalor.cn.widget.CustomerUpdateDialog;
import com.rendalor.cn.widget.GrayScaleDialog;
import com.rendalor.cn.widget.NewcomerGiftDialog;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.NetWorkUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FrameworkActivity extends TabActivity implements TabHost.OnTabChangeListener, CustomerUpdateDialog.OnUpdateClickListener {
    private static final String TAG = FrameworkActivity.class.getSimpleName();

    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static FrameworkActivity mFrameInstance;

    /**
     * Tab index to open on entry, taken from saved state, then the launching Intent, and later
     * from onNewIntent; a value of 0 also gates the self-assessment and version-update dialogs.
     */
    private  int mEnterFrameIndex=0;
    private TabHost mCustomTabHost;
    /**
     * Sub-page index handed to TopicActivity through its tab Intent; it is only read when the tabs
     * are built in getTabItemList.
     */
    private int mTopicIndex=0;

    public static int FINISH_TAG = 10;
    /**
     * Time of the last back press that only showed the exit toast. It is static, so it outlives
     * this instance, and its starting value of -1 puts the first press far outside the 3000 ms
     * window.
     */
    public static long PRE_EXIT = -1;

    private LayoutInflater mLayoutInflater;
    /**
     * Tab definitions in display order; each position becomes a tab index and each title becomes
     * that tab's TabHost tag.
     */
    private List<TabItem> mTabItemList;
    private MemberManager mMemberManager;

    /**
     * Registered in registHuanXinReceiver and unregistered and nulled in onDestroy.
     */
    private BroadcastReceiver mHuanXinReceiver;
    /**
     * Registered in registMiPushReceiver for the "updatenotification" action and unregistered and
     * nulled in onDestroy.
     */
    private BroadcastReceiver mXiaoMiPushReceiver;

    /**
     * Indicator views indexed like mTabItemList; canShowRedPoint looks up the dot image inside
     * entries 2 and 4.
     */
    private View[] mTabView;

    /**
     * Created only when entering on tab 0 with no other dialog flagged; otherwise it stays null
     * and checkVersionUpdate fills and shows nothing.
     */
    private CustomerUpdateDialog mCustomerUpdateDialog;
    /**
     * Request code for AbilityMeasureActivity; a RESULT_OK reply opens the newcomer gift dialog in
     * onActivityResult.
     */
    public static final int REQUEST_ASSESSMENT = 10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFrameInstance=this;

        // The TabHost and inflater must exist before initData builds the tabs, because
        // initTabItemSpec returns early when either is null.
        initView();

        initData(savedInstanceState);

        // Runs after initData so that the indicator for tab 1 already exists when
        // getChildTabViewAt(1) is called.
        initListner();

        // Logs one login event for every launch and, for logged-in users, one user-type event;
        // user types outside 1 to 5 log no type event.
        if(MemberManager.getInstance().isLogin()){
            Stat.stat(this, "enter_app_userlogin", "login");

            int member_level = MemberManager.getInstance().getUserType();
            switch (member_level){
                case 1:
                    Stat.stat(FrameworkActivity.this, "enter_app_usertype", "none");
                    break;
                case 2:
                    Stat.stat(FrameworkActivity.this, "enter_app_usertype", "vip");
                    break;
                case 3:
                    Stat.stat(FrameworkActivity.this, "enter_app_usertype", "year_vip");
                    break;
                case 4:
                    Stat.stat(FrameworkActivity.this, "enter_app_usertype", "svip");
                    break;
                case 5:
                    Stat.stat(FrameworkActivity.this, "enter_app_usertype", "year_svip");
                    break;
            }

        } else {
            Stat.stat(FrameworkActivity.this, "enter_app_userlogin", "guest");
        }

    }

    private void initView() {
        mLayoutInflater = getLayoutInflater();
        mCustomTabHost = getTabHost();
    }

    /**
     * Order matters here. Entry indexes are read before the assessment check and tab building use
     * them. Tabs are built before setCurrentTab and canShowRedPoint touch them. The assessment
     * check runs before initVersionUpdateDialog, so a shown assessment suppresses the update
     * dialog through the shared ProjectManager flag.
     */
    private void initData(Bundle savedInstanceState) {
        PointListManager.getInstance().loadData();
        SessionCategory.getInstance().loadData();
        mMemberManager = MemberManager.getInstance();
        initSavedInstanceStateAndIntent(savedInstanceState);
        getVersionUpdateData();
        canShowMySelfAssessment(getIntent());
        // Reads whatever version data the page cache already holds; the request queued by
        // getVersionUpdateData just above is not awaited here.
        initVersionUpdateDialog();
        initTabItemData();
        getUserId_2();
        loginHuanXin();
        registHuanXinReceiver();
        registMiPushReceiver();
        // Uses the index read from the Intent or saved state; values at or past the tab count
        // leave the host's current tab unchanged.
        setCurrentTab(mEnterFrameIndex);
        // Needs mTabView, so it must follow initTabItemData.
        canShowRedPoint();
        checkShowPoints();
        getYLQTabs();
        fixOtion();
        getUserTag();
        getPackageList();
        grayScaleUpgrade();  // 灰度升级
        // An empty id makes grayScaleUpgradeReport fall back to the cached gray-scale record, and
        // it reports only once the installed version matches that record.
        grayScaleUpgradeReport("", "3"); // 灰度打开埋点
    }

    private void initListner() {
        mCustomTabHost.setOnTabChangedListener(this);
        // Replacing the indicator's click listener takes over the widget's own tab switching, so
        // the handler selects tab 1 itself after logging the click.
        mCustomTabHost.getTabWidget().getChildTabViewAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stat.stat(FrameworkActivity.this, "practicevideo_tab_click", "tab");
                mCustomTabHost.setCurrentTab(1);
            }
        });
    }

    /**
     * Saved state is read first and the Intent second, so when both exist the Intent values win; a
     * missing extra gives 0. Any exception is printed and the fields keep what they already had.
     */
    private void initSavedInstanceStateAndIntent(Bundle savedInstanceState) {
        try {
            if(savedInstanceState!=null){
                mEnterFrameIndex =  savedInstanceState.getInt("position");
                mTopicIndex=savedInstanceState.getInt("topicIndex");
            }
            if(getIntent()!=null){
                mEnterFrameIndex = getIntent().getIntExtra("position",0);
                mTopicIndex=getIntent().getIntExtra("topicIndex",0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list must be filled before initTabItemSpec, which sizes mTabView and the tab count from
     * it.
     */
    private void initTabItemData() {
        mTabItemList = getTabItemList();
        initTabItemSpec();
    }

    // 获得用户ID，若用户ID改变则删除消息相关 的数据
    private void getUserId_2() {
        // Requests an id only when no uid is stored yet; the reply goes to parseUserIdData and
        // errors are only printed.
        if(mMemberManager != null) {
            if(CommonUtil.isEmpty(mMemberManager.getUid())){
                GetUserIdTask mGetUserIdTask = new GetUserIdTask(new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask aTask,
                                                        String response, long aContentLength) {
                        parseUserIdData(response);
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask aTask,
                                                  Exception e) {
                        e.printStackTrace();
                    }
                });
                if(mGetUserIdTask != null) {
                    ProjTaskHandler.getInstance().addTask(mGetUserIdTask);
                }
            }
        }
    }

    /**
     * Accepts only status 1, where result is itself a JSON string that is parsed a second time to
     * read userId. Empty responses, other statuses and malformed JSON change nothing, and parse
     * exceptions are caught and printed.
     */
    private void parseUserIdData(String mResponse) {
        if(!TextUtils.isEmpty(mResponse)) {
            if (mMemberManager != null) {
                try {
                    JSONObject mJSONObject = new JSONObject(mResponse);
                    if (mJSONObject != null) {
                        int mStatus = mJSONObject.optInt("status");
                        if (mStatus == 1) {
                            String mResultResponse = mJSONObject
                                    .optString("result");
                            JSONObject mResultJSONObject = new JSONObject(
                                    mResultResponse);
                            if (mResultJSONObject != null) {
                                String mUserId = mResultJSONObject
                                        .optString("userId");
                                // When the returned id differs from getOldUid, the message table
                                // is emptied, two message database files are deleted and the whole
                                // MemberManager preference file is cleared.
                                if (!mMemberManager.getOldUid().equals(mUserId)) {
                                    if(Dao.getMessageData() != null){
                                        Dao.getMessageData().deleteTable();
                                    }
                                    File file = getDatabasePath("public_buffer.db");
                                    file.delete();

                                    File file2 = getDatabasePath("YXM_MessageTable.db");
                                    file2.delete();

                                    SharedPreferences mMemberManagerSPF = getSharedPreferences("MemberManager",MODE_PRIVATE);
                                    mMemberManagerSPF.edit().clear().commit();

                                }
                                // Runs after the clear above, so whatever setUid stores survives
                                // it; the id is stored whether or not it changed.
                                mMemberManager.setUid(mUserId);

                                // Registers the stored uid as the push account on every successful
                                // status 1 reply.
                                MiPushClient.setUserAccount(FrameworkActivity.this, mMemberManager.getUid(), null);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Logs into the chat client with the uid as user name and the MD5 of the uid as password, only
     * for logged-in users. On success, groups and conversations are loaded on the UI thread. On
     * error the method calls itself again on the UI thread, so attempts repeat for as long as
     * isLogin stays true.
     */
    private void loginHuanXin() {
        try {
            if(mMemberManager != null) {
                if(mMemberManager.isLogin()) {
                    EMClient.getInstance().login(mMemberManager.getUid(), PostsManage.strToMD5(mMemberManager.getUid()), new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // load all group info from the server
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    // load all conversations
                                    EMClient.getInstance().chatManager().loadAllConversations();

                                }
                            });
                        }
                        @Override
                        public void onProgress(int progress, String status) {
                        }
                        @Override
                        public void onError(int code, String message) {
                            //登录失败，重试
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loginHuanXin();
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registHuanXinReceiver(){
        // Handles broadcasts with the YogaMessageReceiver.PUSHREECIVER action. A one-to-one chat
        // message refreshes the dots and sets the notice flag; the ylq flag is set when tab 2 is
        // not showing and cleared when it is. Any other chat type, or a missing msg, sets the
        // practice flag instead. A broadcast without extras throws inside the try and is printed.
        mHuanXinReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    Bundle mBundle = intent.getExtras();
                    EMMessage message = mBundle.getParcelable("msg");
                    if (message != null && message.getChatType() == EMMessage.ChatType.Chat) {
                        if (mCustomTabHost != null) {
                            canShowRedPoint();
                            if (mCustomTabHost.getCurrentTab() != 2) {
                                PreferenceUitl.setSharedPreBoolean(FrameworkActivity.this, "notification", "ylq", true);
                                PreferenceUitl.setSharedPreBoolean(FrameworkActivity.this, "notification", "notice", true);
                            } else {
                                PreferenceUitl.setSharedPreBoolean(FrameworkActivity.this, "notification", "ylq", false);
                                PreferenceUitl.setSharedPreBoolean(FrameworkActivity.this, "notification", "notice", true);
                            }
                        }
                    }else{
                        //当前消息类型是练习话题的消息类型。
                        PreferenceUitl.setSharedPreBoolean(FrameworkActivity.this, "notification", "practice", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        registerReceiver(mHuanXinReceiver, new IntentFilter(YogaMessageReceiver.PUSHREECIVER));
    }

    private void registMiPushReceiver(){
        // Parses the content extra as JSON; a missing or malformed value throws and is printed.
        // message_type 1 sets personal and yxm_custom when channel_type is "1", and custom_service
        // otherwise. message_type 6 always sets ylq plus a notice flag. Other types set nothing,
        // but the dots are still refreshed.
        mXiaoMiPushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent != null) {
                        String mContent = intent.getStringExtra("content");
                        JSONObject mJSONObject = new JSONObject(mContent);
                        if (mJSONObject != null) {
                            int mMessageType = mJSONObject.optInt("message_type");
                            if (mMessageType == 1) {
                                String mChannelType = mJSONObject
                                        .optString("channel_type");
                                if (mChannelType.equals("1")) {
                                    PreferenceUitl.setSharedPreBoolean(context, "notification", "personal", true);
                                    PreferenceUitl.setSharedPreBoolean(context, "notification", "yxm_custom", true);
                                } else {
                                    PreferenceUitl.setSharedPreBoolean(context, "notification", "custom_service", true);
                                }
                            } else if (mMessageType == 6) {
                                String mLinkUrl = mJSONObject.optString("link_url");
                                int mLinkType = mJSONObject.optInt("type");
                                // Link types 0 and 1 split on the URL, so
                                // {"message_type":6,"type":1,"link_url":""} sets sys_notice_txt
                                // and ylq. Any other link type, or a non-empty URL, sets
                                // sys_notice and ylq.
                                if (mLinkType == 0 || mLinkType == 1) {
                                    if (TextUtils.isEmpty(mLinkUrl)) {
                                        PreferenceUitl.setSharedPreBoolean(context, "notification",
                                                "sys_notice_txt", true);
                                    } else {
                                        PreferenceUitl.setSharedPreBoolean(context, "notification",
                                                "sys_notice", true);
                                    }
                                    PreferenceUitl.setSharedPreBoolean(context, "notification",
                                            "ylq", true);
                                } else {
                                    PreferenceUitl.setSharedPreBoolean(context, "notification",
                                            "sys_notice", true);
                                    PreferenceUitl.setSharedPreBoolean(context, "notification",
                                            "ylq", true);
                                }
                            }
                            canShowRedPoint();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        registerReceiver(mXiaoMiPushReceiver, new IntentFilter("updatenotification"));
    }

    /**
     * Caches the reply under version_update in the page cache for initVersionUpdateDialog to read.
     * Replies that fail to parse are dropped and connection errors are only printed.
     */
    private void getVersionUpdateData(){
        CheckNewVersionTask mCheckNewVersionTask = new CheckNewVersionTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask aTask,
                                                String response, long aContentLength) {
                try {
                    JSONObject mJSONObject = new JSONObject(response);
                    if(mJSONObject != null){
                        PageDiscache.getInstance().save("version_update", mJSONObject.toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onConnectionError(ProjProtocolTask aTask, Exception e) {
                e.printStackTrace();
            }
        });
        if(mCheckNewVersionTask != null) {
            ProjTaskHandler.getInstance().addTask(mCheckNewVersionTask);
        }
    }

    /**
     * 是否展示自测弹窗
     */
    private void canShowMySelfAssessment(Intent origin){
        // Runs only when entering on tab 0, with a session id, try_done equal to 0 and the
        // from-register flag set. That flag is cleared at once, so the check passes at most once
        // per set flag. The key versionName + sid + device ids is appended, comma-separated, to
        // assesmentuser, and a key already contained there blocks the screen. Each version,
        // session and device combination therefore sees it once.
        try{
            if(getmEnterFrameIndex() == 0 && mMemberManager != null){
                if(!CommonUtil.isEmpty(mMemberManager.getSid())){
                    int mTryDone = mMemberManager.getIntKay("try_done");
                    if (mTryDone == 0 && mMemberManager.getIsFromRegister()) {
                        Stat.statMap(this,"083","appear","login_never");
                        mMemberManager.setIsFromRegister(false);
                        SharedPreferences mAssessMentSDF = Yoga.getInstance().getSharedPreferences("assessment", MODE_PRIVATE);
                        String mAssessmentUser = mAssessMentSDF.getString("assesmentuser","");
                        String mUserInfo = CommonUtil.getVersionName() + mMemberManager.getSid() + CommonUtil.getDeviceIds(this);
                        if(!mAssessmentUser.contains(mUserInfo)){
                            ProjectManager.getInstance().setIsShowDialogOrFloatingLayer();
                            mAssessMentSDF.edit().putString("assesmentuser",mAssessmentUser + "," + mUserInfo).apply();
                            Intent intent = AbilityMeasureActivity.createIntent(this);
                            // Forwards the nickname_system_update flag from the Intent that
                            // triggered this check, defaulting to false when absent.
                            intent.putExtra("nickname_system_update", origin.getBooleanExtra("nickname_system_update", false));
                            startActivityForResult(intent, REQUEST_ASSESSMENT);
                        }

                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 根据缓存的服务端版本升级信息，初始化升级Dialog
     */
    private void initVersionUpdateDialog(){
        // Builds a dialog that cannot be cancelled by back or an outside touch, wires it to this
        // activity's update callbacks, and feeds the cached JSON to checkVersionUpdate. Without
        // cached data the dialog is created but never shown.
        try{
            if(getmEnterFrameIndex() == 0 && !ProjectManager.getInstance().getIsShowDialogOrFloatingLayer()){
                mCustomerUpdateDialog = new CustomerUpdateDialog(this);
                mCustomerUpdateDialog.setCancelable(false);
                mCustomerUpdateDialog.setCanceledOnTouchOutside(false);
                mCustomerUpdateDialog.setOnUpdateClickListener(this);
                String mVersionUpdateInfo = PageDiscache.getInstance().get("version_update");
                if(!TextUtils.isEmpty(mVersionUpdateInfo)){
                    JSONObject mJSONObject = new JSONObject(mVersionUpdateInfo);
                    checkVersionUpdate(mJSONObject);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needs status 1, a result object and non-empty server and local version names, and fills the
     * dialog only when compareVersion reports the server version as newer. force 1 always shows
     * the dialog. force 2 shows it only when getIsShowVersionUpdateDialog allows and the stored
     * count is odd and below 7. Any other force value fills the dialog but never shows it.
     */
    private void checkVersionUpdate(JSONObject mJSONObject){
        try {
            if (mJSONObject != null) {
                int mStatus = mJSONObject.optInt("status");
                if (mStatus == 1) {
                    JSONObject mResultJSONObject = mJSONObject
                            .optJSONObject("result");
                    if (mResultJSONObject != null) {
                        String mServerUpdateVersion = mResultJSONObject
                                .optString("version");
                        String mServerUpdateTitle = mResultJSONObject
                                .optString("title");
                        String mServerUpdateDesc = mResultJSONObject
                                .optString("desc");
                        int mForceUpdateInt = mResultJSONObject
                                .optInt("force");
                        String mLocalVersion = CommonUtil.getVersionName();
                        if(!TextUtils.isEmpty(mServerUpdateVersion) && !TextUtils.isEmpty(mLocalVersion)){
                            if(!mServerUpdateVersion.equals(mLocalVersion)){
                                if (CommonUtil.compareVersion(mServerUpdateVersion, mLocalVersion) > 0){
                                    if(mCustomerUpdateDialog != null){
                                        mCustomerUpdateDialog.setTitleAndContent(mServerUpdateVersion, mServerUpdateDesc);
                                        mCustomerUpdateDialog.resetDialogType(mForceUpdateInt);
                                        if(mForceUpdateInt == 1){
                                            ProjectManager.getInstance().setIsShowDialogOrFloatingLayer();
                                            mCustomerUpdateDialog.show();
                                        }else if(mForceUpdateInt == 2){
                                            boolean mIsShowVersionUpdateDialog = ProjectManager.getInstance().getIsShowVersionUpdateDialog(mServerUpdateVersion);
                                            if(mIsShowVersionUpdateDialog){
                                                int mVersionUpdateTimes = ProjectManager.getInstance().getVersionUpdateTimes(mServerUpdateVersion);
                                                // Counts 1, 3 and 5 show the dialog. Count 4 or
                                                // count 7 skips it and records the version through
                                                // setVersionUpdateTimes instead.
                                                if(mVersionUpdateTimes % 2 == 1 && mVersionUpdateTimes < 7){
                                                    ProjectManager.getInstance().setIsShowDialogOrFloatingLayer();
                                                    mCustomerUpdateDialog.show();
                                                }else{
                                                    ProjectManager.getInstance().setVersionUpdateTimes(mServerUpdateVersion);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 根据通知标记判断是否显示红色圆点
     */
    private void canShowRedPoint(){
        // Acts only after initTabItemSpec has built exactly five indicators, and skips indicators
        // without R.id.read_point. A dot is visible only while its flag is set and its tab is not
        // current. Otherwise the flag is reset to false, so showing tab 2 consumes the ylq flag
        // and showing tab 4 consumes the personal flag.
        try{
            if(mTabView != null && mTabView.length == 5){
                if(mTabView[2] != null){
                    ImageView mIvRedPoint = (ImageView)mTabView[2].findViewById(R.id.read_point);
                    boolean mIsShowRedPoint = PreferenceUitl.getSharedPreBoolean(this, "notification", "ylq", false);
                    if(mIvRedPoint != null){
                        if(mIsShowRedPoint && (mCustomTabHost.getCurrentTab() != 2)){
                            mIvRedPoint.setVisibility(View.VISIBLE);
                        } else {
                            PreferenceUitl.setSharedPreBoolean(this, "notification", "ylq", false);
                            mIvRedPoint.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                if(mTabView[4] != null){
                    ImageView mIvRedPoint = (ImageView)mTabView[4].findViewById(R.id.read_point);
                    boolean mIsShowRedPoint = PreferenceUitl.getSharedPreBoolean(this, "notification", "personal", false);
                    if(mIvRedPoint != null){
                        if(mIsShowRedPoint && (mCustomTabHost.getCurrentTab() != 4)){
                            mIvRedPoint.setVisibility(View.VISIBLE);
                        } else {
                            PreferenceUitl.setSharedPreBoolean(this, "notification", "personal", false);
                            mIvRedPoint.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the notice and ylq flags from stored messages and partner notices. It does
     * nothing unless both DAO helpers exist and at least five messages are stored, so with fewer
     * messages the flags stay as they were.
     */
    private void setShowRedPoint() {
        if (Dao.getMessageData() == null || Dao.getPnDataBaseHelper() == null) {
            return;
        }
        ArrayList<MessageInfo> mMessageInfoList = Dao.getMessageData().getAllMessage();
        if (mMessageInfoList != null && mMessageInfoList.size() >= 5) {
            // Puts entries with a non-zero type ahead of type-0 entries, orders non-zero ones by
            // ascending uid, and orders type-0 ones newest first by messagetime.
            Collections.sort(mMessageInfoList, new Comparator<MessageInfo>() {
                @Override
                public int compare(MessageInfo mLeftMessageInfo, MessageInfo mRightMessageInfo) {
                    int i = 1;
                    if (mLeftMessageInfo.type == 0 && mRightMessageInfo.type == 0) {
                        if (mLeftMessageInfo.messagetime > mRightMessageInfo.messagetime)
                            return -1;
                        if (mLeftMessageInfo.messagetime >= mRightMessageInfo.messagetime)
                            i = 0;
                    } else if (mLeftMessageInfo.type != 0) {
                        if (mRightMessageInfo.type == 0)
                            return -1;
                        if (mLeftMessageInfo.uid <= mRightMessageInfo.uid)
                            return -1;
                    }
                    return i;
                }
            });
            int mUnReadCount = 0;
            // Unread counts are summed from index 1 upward, skipping positions 0, 3 and 5 of the
            // sorted list. With seven entries, positions 1, 2, 4 and 6 are counted.
            for(int i = 1; i < mMessageInfoList.size(); i++) {
                // 消息复原 消息提醒处理
                if((i != 3) && (i != 5)) {
                    mUnReadCount += mMessageInfoList.get(i).unread;
                }
            }
            ArrayList<PartnerNoticeModel> mPartnerNoticeList = Dao.getPnDataBaseHelper().getAllMessage();
            if (mPartnerNoticeList != null && mPartnerNoticeList.size() > 0) {
                for (PartnerNoticeModel model : mPartnerNoticeList) {
                    // A notice whose group conversation no longer exists in the chat client is
                    // deleted from the notice store instead of being counted.
                    if (EMClient.getInstance().chatManager().getConversation(model.groupId) == null) {
                        Dao.getPnDataBaseHelper().deleteMessage(model.groupId);
                    } else {
                        if (model.unread > 0) {
                            mUnReadCount += model.unread;
                        }
                    }
                }
            }
            // A positive total sets notice. A zero total clears both notice and ylq, which lets
            // canShowRedPoint hide the tab 2 dot right after in onResume.
            if(mUnReadCount > 0){
                PreferenceUitl.setSharedPreBoolean(this, "notification", "notice", true);
            }else{
                PreferenceUitl.setSharedPreBoolean(this, "notification", "ylq", false);
                PreferenceUitl.setSharedPreBoolean(this, "notification", "notice", false);
            }

        }
    }

    /**
     * 检查是否有领取成功的积分信息，并且判断是否显示
     */
    private void checkShowPoints(){
        // A stored points grant is shown only once its time has passed and the time is not the -1
        // marker; the toast needs points above 0 and a description, so 20 points shows "+20". The
        // grant is then reset to empty text, 0 points and time 0, and a later launch with that
        // reset record shows no toast. If the time has not come or is -1, setShowPointTimeUsed is
        // called instead.
        try{
            int mPoints = PreferenceUitl.getShowPoint(this);
            String mPointsDesc = PreferenceUitl.getShowPointDesc(this);
            long mPointTime = PreferenceUitl.getShowPointTime(this);
            if(System.currentTimeMillis() > mPointTime && mPointTime != -1L){
                // 可以显示获得积分
                if(mPoints > 0 && !TextUtils.isEmpty(mPointsDesc)){
                    CommonUtil.showPointToast(this,mPointsDesc,"+" + mPoints);
                }
                PreferenceUitl.setShowPoint(this,"", 0,0L);
            }else{
                PreferenceUitl.setShowPointTimeUsed(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取有来圈底部tab信息并缓存
     */
    private void  getYLQTabs(){
        // Stores the raw response body under frameworkactivity_tabs without checking its status. A
        // connection error only prints, leaving the earlier cache in place.
        GetYlqTabTask mGetYlqTabTask = new GetYlqTabTask(new ProjJSONNetTaskListener(){
            @Override
            public void onConnectionRecieveData(ProjProtocolTask aTask,
                                                String resonse, long aContentLength) {
                PageDiscache.getInstance().save("frameworkactivity_tabs",resonse);
            }

            @Override
            public void onConnectionError(ProjProtocolTask aTask,
                                          Exception e) {
                e.printStackTrace();
            }
        });
        if (mGetYlqTabTask != null) {
            ProjTaskHandler.getInstance().addTask(mGetYlqTabTask);
        }
    }

    /**
     * 固定Portrait方向
     */
    private void fixOtion() {
        // Both branches request portrait, so screens flagged by R.bool.isSw600 are locked the same
        // way as others.
        try {
            if (getResources().getBoolean(R.bool.isSw600)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logged-in users only. On status 1 the tag list is saved as JSON under user_tag_storage and
     * each tag is subscribed as a push topic, all on the UI thread; network errors are ignored.
     */
    private void getUserTag() {
        if (mMemberManager == null || !mMemberManager.isLogin()) {
            return;
        }

        UserTagListTask userTagTask = new UserTagListTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String data, long contentLength) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(data)) {
                            ResultInfo<UserTagInfo> response = (ResultInfo<UserTagInfo>) GsonUtil.parseJsonWithGson(data,
                                    new TypeToken<ResultInfo<UserTagInfo>>() {
                                    }.getType());
                            if (response.status == 1) {
                                //存储数据
                                PreferenceUitl.setSharedPre(FrameworkActivity.this, "user_tag_storage", GsonUtil.toJson(response.result.list));
                                for (String str : response.result.list) {
                                    MiPushClient.subscribe(FrameworkActivity.this, str, null);
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {

            }
        });
        ProjTaskHandler.getInstance().addTask(userTagTask);
    }

    /**
     * On status 1, stores the emoticon_list JSON through the package list helper and then syncs
     * the folders with downLoadPackage, both on the UI thread; network errors are ignored.
     */
    private void getPackageList() {
        PackageListTask packageListTask = new PackageListTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String data, long contentLength) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(data)) {
                            ResultInfo<ExpressionBean> response = (ResultInfo<ExpressionBean>) GsonUtil.parseJsonWithGson(data,
                                    new TypeToken<ResultInfo<ExpressionBean>>() {
                                    }.getType());
                            if (response.status == 1) {
                                Dao.getPackageListHelper().insertInfo(GsonUtil.toJson(response.result.emoticon_list));

                                downLoadPackage();
                            }
                        }
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {

            }
        });
        ProjTaskHandler.getInstance().addTask(packageListTask);

    }

    /**
     * Makes the YoMiExpression folder under ConstServer.ROOT_PATH follow the stored emoticon list.
     * Loose files and folders whose name matches no key_name are deleted first. Then each entry
     * flagged upgrade has its folder recreated and its archive downloaded and unpacked.
     */
    private void downLoadPackage() {
        List<ExpressionBean.Emoticon> eList = Dao.getPackageListHelper().getMessage(0);

        //先对比工程目录下表情包目录下有么有对应的文件夹
        File file = new File(ConstServer.ROOT_PATH + "/YoMiExpression/");
        //遍历目录下所有文件和文件夹
        if (file != null && file.exists()) {
            for (File f : file.listFiles()) {
                if (f.isDirectory()) {
                    //是否删除的标识
                    boolean isDele = true;
                    //说明是文件夹，需要判断一下表情列表中是否有对应的表情包
                    for (ExpressionBean.Emoticon emoticon : eList) {
                        if (emoticon.key_name.equals(f.getName())) {
                            isDele = false;
                        }
                    }
                    if (isDele) {
                        //删除
                        f.delete();
                    }
                } else {
                    //同规则删除
                    f.delete();
                }
            }
        }

        //判断下载
        for (ExpressionBean.Emoticon emoticon : eList) {
            //文件夹应该存在，但是需要更新
            if (emoticon.upgrade) {
                File oldFile = new File(ConstServer.ROOT_PATH + "/YoMiExpression/" + emoticon.key_name);
                // key_name comes from stored server data, so an entry whose path resolves outside
                // the expression folder, such as one containing "../", is skipped before anything
                // is deleted or written.
                if (!isInsideDirectory(new File(ConstServer.ROOT_PATH + "/YoMiExpression/"), oldFile)) {
                    continue;
                }
                //如果文件存在
                if (oldFile.exists()) {
                    deletesFile(oldFile);
                }
                //创建新的
                final File f = new File(ConstServer.ROOT_PATH + "/YoMiExpression/" + emoticon.key_name);
                // The freshly created folder's path is also the save path handed to the download
                // request below.
                f.mkdirs();
                //最后下载替换
                RequestParams requestParams = new RequestParams(emoticon.download_url);
                requestParams.setSaveFilePath(f.getAbsolutePath());
                x.http().get(requestParams, new Callback.CommonCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                        // The helper record for this emoticon is updated as soon as the download
                        // succeeds, before the archive is unpacked.
                        Dao.getPackageListHelper().updateMessage(emoticon);

                        // 下载成功，进行解压操作
                        String path = result.getAbsolutePath();
                        File file = new File(path);
                        try {
                            // The downloaded archive is deleted only when unzip returns true; a
                            // failed unzip keeps it, and an exception is printed.
                            boolean isZip = ZipUtils.unzip(path, f.getAbsolutePath());
                            if (isZip) {
                                // 删除文件
                                if (file.exists()) {
                                    file.delete();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }
        }

    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires the target to
     * start with the base followed by a separator. Base /a/b therefore accepts /a/b/c but rejects
     * /a/bc and /a/b itself. An IOException while resolving is treated as outside.
     */
    private static boolean isInsideDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes depth-first: a directory's children first, then the directory itself, while a plain
     * file is deleted directly. It returns false at the first child that cannot be deleted,
     * leaving the remaining entries in place.
     */
    private boolean deletesFile(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            if (children != null && children.length > 0) {
                for (String child : children) {
                    boolean success = deletesFile(new File(file, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * On reuse of this instance, only position is re-read, defaulting to 0, so topicIndex and the
     * tab Intents keep their creation-time values. The dots are refreshed, the tab is switched and
     * the assessment check reruns with the new Intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try{
            if(intent != null){
                mEnterFrameIndex = intent.getIntExtra("position",0);
            }
            canShowRedPoint();
            setCurrentTab(mEnterFrameIndex);
            canShowMySelfAssessment(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the tab index is saved. topicIndex is not written, so initSavedInstanceStateAndIntent
     * reads 0 for it from this bundle.
     */
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", mEnterFrameIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate has already selected a tab; it only updates the field for later reads
     * such as the next save.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mEnterFrameIndex = savedInstanceState.getInt("position");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 获得底部Tab的信息
     */
    private List<TabItem> getTabItemList() {
        // The add order below fixes the tab indices: 0 practice, 1 teaching, 2 topic, 3
        // YouZanHomeActivity, 4 profile. Indices 1, 2 and 4 are hard-coded in initListner, the
        // receivers and canShowRedPoint. Each title is the tag matched in onTabChanged, so
        // reordering or retitling tabs must update those places.
        TabItem mPracticeTab = new TabItem(getString(R.string.cn_practice_tab_text), 0, R.drawable.home_tab_background0, getResources().getColor(R.color.cn_textview_remind_color),
                getString(R.string.cn_practice_tab_text), new Intent(this , PracticeActivity.class));
        TabItem mTeachingTab = new TabItem(getString(R.string.cn_teaching_tab_text), 0, R.drawable.home_tab_background1, getResources().getColor(R.color.cn_textview_remind_color),
                getString(R.string.cn_teaching_tab_text), new Intent(this,TeachingActivity.class));
        // mTopicIndex is read here, so initSavedInstanceStateAndIntent must have run first.
        Intent mTopicIntent=new Intent(this , TopicActivity.class);
        mTopicIntent.putExtra("topicIndex",mTopicIndex);
        TabItem mTopicTab = new TabItem(getString(R.string.frame_posts_title), 0, R.drawable.home_tab_background2, getResources().getColor(R.color.cn_textview_remind_color),
                getString(R.string.frame_posts_title), mTopicIntent);
        TabItem mYouZanTab = new TabItem(getString(R.string.cn_yz_title), 0, R.drawable.home_tab_background3, getResources().getColor(R.color.cn_textview_remind_color),
                getString(R.string.cn_yz_title), new Intent(this, YouZanHomeActivity.class));
        TabItem mPersonalTab = new TabItem(getString(R.string.person_title), 0, R.drawable.home_tab_background4,
                getResources().getColor(R.color.cn_textview_remind_color),
                getString(R.string.person_title), new Intent(this,ProfileActivity.class));

        List<TabItem> mTabItemList = new ArrayList<TabItem>();
        mTabItemList.add(mPracticeTab);
        mTabItemList.add(mTeachingTab);
        mTabItemList.add(mTopicTab);
        mTabItemList.add(mYouZanTab);
        mTabItemList.add(mPersonalTab);
        return mTabItemList;
    }

    /**
     * 初始化底部Tab标签的值
     */
    private void initTabItemSpec() {
        // Clears any existing tabs so a repeated call does not duplicate them. For each item it
        // then inflates a home_tab indicator, keeps it in mTabView, and adds a spec tagged with
        // the item title that launches the item's Intent.
        if (mCustomTabHost == null || mLayoutInflater == null) {
            return;
        }
        mCustomTabHost.clearAllTabs();
        int mTabItemCount = getTabItemCount();
        mTabView = new View[mTabItemCount];
        for(int i=0; i<mTabItemCount; i++){
            View mTabItemView = mLayoutInflater.inflate(R.layout.home_tab, null);
            TextView mTvTabItem = (TextView) mTabItemView.findViewById(R.id.tab_item_tv);
            ImageView mIvTabItem = (ImageView) mTabItemView.findViewById(R.id.tab_item_img);
            mTabView[i] = mTabItemView;
            setTabItemTextView(mTvTabItem,i,mIvTabItem);
            String mTabItemId = getTabItemId(i);
            TabHost.TabSpec mTabSpec = mCustomTabHost.newTabSpec(mTabItemId);
            mTabSpec.setIndicator(mTabItemView);
            mTabSpec.setContent(getTabItemIntent(i));
            mCustomTabHost.addTab(mTabSpec);
        }

    }

    /**
     * 初始化底部Tab标签的个数
     */
    private int getTabItemCount() {
        // Returns 0 while the list is unset, which makes setCurrentTab ignore every position.
        return mTabItemList != null?mTabItemList.size():0;
    }

    /**
     * 获得当前的Tab标签索引
     */
    public int getCurrentTab() {
        // Returns 0 before the TabHost has been obtained in initView.
        return mCustomTabHost != null?mCustomTabHost.getCurrentTab():0;
    }

    /**
     * 设置底部Tab标签的文字和图标
     * @param mTabItemTextView
     * @param position
     * @param mTabItemImageView
     */
    private void setTabItemTextView(TextView mTabItemTextView, int position,
            ImageView mTabItemImageView) {
        // An out-of-range position or a missing view leaves the indicator without text or icon.
        if (mTabItemList != null && mTabItemList.size() > 0
                && mTabItemList.size() > position && mTabItemTextView != null
                && mTabItemImageView != null) {
            mTabItemTextView.setText(mTabItemList.get(position).getShowText());
            Drawable d = getResources().getDrawable(mTabItemList.get(position).getIcon());
            mTabItemImageView.setBackgroundDrawable(d);

        }
    }

    /**
     * 获得底部Tab标签的Id
     *
     * @param position
     */
    private String getTabItemId(int position) {
        // An out-of-range position yields an empty tag.
        return mTabItemList != null && mTabItemList.size() > 0
                && mTabItemList.size() > position ? mTabItemList.get(position)
                .getTitle() : "";
    }

    /**
     * 获得底部Tab标签的跳转Intent
     *
     * @param position
     */
    private Intent getTabItemIntent(int position) {
        // An out-of-range position yields a null Intent.
        return mTabItemList != null && mTabItemList.size() > 0
                && mTabItemList.size() > position ? mTabItemList.get(position)
                .getIntent() : null;
    }

    /**
     * 设置底部Tab标签的索引
     * @param position
     */
    public void setCurrentTab(int position) {
        // Positions at or past the tab count are ignored; for example, position 5 with five tabs
        // leaves the current tab unchanged.
        if(mCustomTabHost != null && position < getTabItemCount()){
            mCustomTabHost.setCurrentTab(position);
        }
    }

    /**
     * 获取进入页面的索引 0:练习 1:教学
     */
    public int getmEnterFrameIndex() {
        return mEnterFrameIndex;
    }


    /**
     * 安装Market的APP
     */
    private void installMarketApk(){
        try{
            // Opens this package's store page through a market URI. When no app handles it, the
            // exception is caught and printed.
            Intent mMarketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(mMarketIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * FrameActivity底部Tab切换监听
     */
    @Override
    public void onTabChanged(String tabId) {
        // Tags are the tab titles from getTabItemList. The YouZanHomeActivity tab logs and then
        // selects itself again by tag. The profile and topic tabs log, refresh the dots and clear
        // their own flag; the refresh already hides the dot of the tab just opened, because
        // canShowRedPoint checks the current tab. The practice tab only logs, and the teaching tab
        // does nothing.
        if (mCustomTabHost == null) {
            return;
        } else {
            if(getString(R.string.cn_yz_title).equals(tabId)){
                Stat.statSign(this,"yogamall");
                mCustomTabHost.setCurrentTabByTag(tabId);
            }else if (getString(R.string.person_title).equals(tabId)) {
                //进入个人中心埋点代码
                Stat.statSign(this,"113");
                canShowRedPoint();
                PreferenceUitl.setSharedPreBoolean(FrameworkActivity.this,"notification", "personal", false);

            }else if(getString(R.string.frame_posts_title).equals(tabId)){
                //进入有来圈埋点代码
                Stat.statSign(this,"111");
                canShowRedPoint();
                PreferenceUitl.setSharedPreBoolean(FrameworkActivity.this, "notification", "ylq", false);
            } else if(getString(R.string.cn_practice_tab_text).equals(tabId)){
                //进入练习Tab埋点代码
                Stat.statSign(this,"110");
            } else if(getString(R.string.cn_teaching_tab_text).equals(tabId)){

            }
        }
    }

    /**
     * override the physical buttons' event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key-down is routed to onBackPressed and reported with false. The matching key-up
        // and every other key go through the default dispatch.
        boolean result = true;
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            onBackPressed();
            result = false;
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Two presses within 3000 ms close the activity, while a slower press shows the exit toast
        // and starts a new window. Presses 1200 ms apart exit; presses 3500 ms apart show the
        // toast both times.
        if(System.currentTimeMillis() - PRE_EXIT < 3000){
            super.onBackPressed();
        }else{
            CommonUtil.showToast(this, R.string.finish_massege);
            PRE_EXIT = System.currentTimeMillis();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        try{
            if(Dao.getSysMsgTimeDBHelper() != null && mMemberManager != null){
                String mTime = Dao.getSysMsgTimeDBHelper().getTime(mMemberManager.getUid());
                if(TextUtils.isEmpty(mTime)){
                    // Seeds a system-message time for this uid when none is stored. The first ten
                    // digits of the 13-digit millisecond value are kept, which gives whole
                    // seconds.
                    String mCurrentSystemTimeStr = String.valueOf(System.currentTimeMillis()).substring(0,10);
                    Dao.getSysMsgTimeDBHelper().insertOrUpdateInfo(mMemberManager.getUid(),mCurrentSystemTimeStr);
                }
            }
            // setShowRedPoint updates the flags before canShowRedPoint draws from them, so the
            // order of these two calls matters.
            setShowRedPoint();
            canShowRedPoint();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    protected void onDestroy() {
        // Dismisses the update dialog and unregisters both receivers registered in initData.
        // Nulling the fields makes any later pass skip these calls.
        super.onDestroy();
        try{
            if(mCustomerUpdateDialog != null){
                mCustomerUpdateDialog.dismiss();
                mCustomerUpdateDialog = null;
            }
            if(mHuanXinReceiver != null){
                unregisterReceiver(mHuanXinReceiver);
                mHuanXinReceiver = null;
            }
            if(mXiaoMiPushReceiver != null){
                unregisterReceiver(mXiaoMiPushReceiver);
                mXiaoMiPushReceiver = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Picks the best enabled provider for a coarse, low-power fix and uses only its last known
     * location, which may be null; no new fix is requested. A missing provider name skips the
     * lookup, and getGrayScaleInfo then receives null.
     */
    private void grayScaleUpgrade() {
        String contextService = Context.LOCATION_SERVICE; //获取地理位置管理器
        LocationManager mLocationManager = (LocationManager) getSystemService(contextService);
        Criteria mCriteria1 = new Criteria();
        mCriteria1.setAccuracy(Criteria.ACCURACY_COARSE);
        mCriteria1.setAltitudeRequired(false);
        mCriteria1.setBearingRequired(false);
        mCriteria1.setCostAllowed(true);
        mCriteria1.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
        String mProviderName = mLocationManager.getBestProvider(mCriteria1, true);

        Location mLocation = null;
        if(!CommonUtil.isEmpty(mProviderName)){
            mLocation = mLocationManager.getLastKnownLocation(mProviderName);
        }
        getGrayScaleInfo(mLocation);
    }

    /**
     * Logged-in users only. The request carries latitude and longitude, each defaulting to "0.0"
     * when no location is known. It also carries the id of the cached gray_upgrade record when
     * that record has status 1, or an empty id otherwise.
     */
    private void getGrayScaleInfo(final Location location) {
        if (mMemberManager.isLogin()) {
            String lat = "0.0";
            String lon = "0.0";
            if (location != null) {
                lat = String.valueOf(location.getLatitude());
                lon = String.valueOf(location.getLongitude());
            }

            // 读取缓存数据中的灰度升级id
            String json = PreferenceUitl.getSharedPre(this, "gray_upgrade");
            String id = "";
            if (!TextUtils.isEmpty(json)) {
                ResultInfo<GrayScaleModel> response1 = (ResultInfo<GrayScaleModel>) GsonUtil.parseJsonWithGson(json, new TypeToken<ResultInfo<GrayScaleModel>>() {
                }.getType());
                if (response1 != null && response1.status == 1) {
                    if (response1.result != null && !TextUtils.isEmpty(response1.result.id)) {
                        id = response1.result.id;
                    }
                }
            }

            GrayScaleUpgradeTask task = new GrayScaleUpgradeTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, final String data, long contentLength) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing and all handling below run on the UI thread. Connection
                            // errors are ignored, so the cache and the .upgrade folder stay as
                            // they were.
                            if (!TextUtils.isEmpty(data)) {
                                final ResultInfo<GrayScaleModel> response = (ResultInfo<GrayScaleModel>) GsonUtil.parseJsonWithGson(data,
                                        new TypeToken<ResultInfo<GrayScaleModel>>() {
                                        }.getType());
                                // A status 1 reply that carries a version replaces the cached
                                // record, and grayScaleLocal just below then reads that same
                                // record back.
                                if (response.status == 1) {
                                    if (response.result != null && !TextUtils.isEmpty(response.result.version)) {
                                        PreferenceUitl.setSharedPre(FrameworkActivity.this, "gray_upgrade", data);
                                    }
                                }

                                final GrayScaleModel model = grayScaleLocal();

                                if (response.status == 1) {
                                    // 准备 .upgrade 目录
                                    File file = new File(ConstServer.ROOT_PATH + "/.upgrade");
                                    // The .upgrade folder must exist before anything else happens.
                                    // If it is missing it is only created, and if a plain file
                                    // holds that name it is only deleted. In either case this
                                    // reply is not used further, so any package is fetched on a
                                    // later reply.
                                    if (file.exists()) {
                                        if (file.isDirectory()) {
                                            boolean isSameVersion = false; // 升级版本是否与当前安装版本相同
                                            String version = Yoga.getPackageInfo(FrameworkActivity.this).versionName;
                                            String desc = "";
                                            String down_url = "";
                                            int can_install = 0;
                                            // 显示弹窗 描述信息
                                            if (response != null && response.result != null  && !TextUtils.isEmpty(response.result.version)) { // 使用当前服务端返回信息
                                                // Fields come from the live reply when it has a
                                                // version, otherwise from the cached record.
                                                // isSameVersion is true when the offered version
                                                // matches the installed one, which later blocks the
                                                // dialog.
                                                isSameVersion = response.result.version.equals(Yoga.getPackageInfo(FrameworkActivity.this).versionName);
                                                version = response.result.version;
                                                desc = response.result.desc;
                                                down_url = response.result.download_url;
                                                can_install = response.result.can_install;
                                            } else { // 使用本地缓存的服务端返回信息
                                                if (model != null) {
                                                    isSameVersion = model.version.endsWith(Yoga.getPackageInfo(FrameworkActivity.this).versionName);
                                                    version = model.version;
                                                    desc = model.desc;
                                                    down_url = model.download_url;
                                                }

                                                if (response != null && response.result != null && response.result.can_install == 1) {
                                                    can_install = response.result.can_install;
                                                }
                                            }

                                            // 删除 .upgrade 目录中其他文件，判断是否已有对应版本安装包，若没有则进行下载请求
                                            final File upgrade = new File(ConstServer.ROOT_PATH + "/.upgrade/Yoga_H2_" + version + ".apk");
                                            // The package file is named Yoga_H2_ plus the version,
                                            // so version X gives Yoga_H2_X.apk. A version whose
                                            // path resolves outside .upgrade ends the handling
                                            // here.
                                            if (!isInsideDirectory(file, upgrade)) {
                                                return;
                                            }
                                            // Every other file in .upgrade is deleted, so only the
                                            // package for the current version can remain.
                                            if (file.listFiles() != null) {
                                                for (File f : file.listFiles()) {
                                                    if (!f.getAbsolutePath().equals(upgrade.getAbsolutePath())) {
                                                        f.delete();
                                                    }
                                                }
                                            }

                                            if (upgrade.exists()) { // 弹框+升级操作
                                                // An existing package is offered only while
                                                // is_show_gray_upgrade is true, the version differs
                                                // from the installed one and no other dialog was
                                                // flagged. A can_install value other than 1 clears
                                                // the cached record instead of showing anything.
                                                boolean isShow = PreferenceUitl.getSharedPreBoolean(FrameworkActivity.this, "is_show_gray_upgrade", true);
                                                if (isShow && !isSameVersion && !ProjectManager.getInstance().getIsShowDialogOrFloatingLayer()) {
                                                    if (can_install == 1) {
                                                        GrayScaleDialog upgradeDialog = new GrayScaleDialog(FrameworkActivity.this);
                                                        upgradeDialog.setDesc(desc);
                                                        upgradeDialog.setPath("file://" + upgrade.getAbsolutePath());
                                                        upgradeDialog.setCancelable(false);
                                                        upgradeDialog.setCanceledOnTouchOutside(false);
                                                        upgradeDialog.setOnCancelListener(new GrayScaleDialog.OnCancelListener() {
                                                            @Override
                                                            public void cancel() {
                                                                // 点击取消，标记为不再提示更新
                                                                PreferenceUitl.setSharedPreBoolean(FrameworkActivity.this, "is_show_gray_upgrade", false);
                                                                // Besides turning the offer off, cancelling reports
                                                                // type "0" with the live reply's id or, failing
                                                                // that, the cached record's id. The offer comes back
                                                                // only after a later download succeeds.
                                                                if (response != null && response.result != null) {
                                                                    grayScaleUpgradeReport(response.result.id, "0");
                                                                } else {
                                                                    if (model != null) {
                                                                        grayScaleUpgradeReport(model.id, "0");
                                                                    }
                                                                }
                                                            }
                                                        });
                                                        upgradeDialog.show();
                                                        ProjectManager.getInstance().setIsShowDialogOrFloatingLayer();
                                                    } else {
                                                        PreferenceUitl.setSharedPre(FrameworkActivity.this, "gray_upgrade", "");
                                                    }
                                                }
                                            } else if (!TextUtils.isEmpty(down_url)) { // 下载APK包
                                                // Downloads only on Wi-Fi and only when can_install
                                                // is 1, and download failures are ignored. Success
                                                // turns the offer back on and reports type "2" with
                                                // the live reply's id; the package is then offered
                                                // by the branch above on a later reply.
                                                if (NetWorkUtil.isInWifi() && can_install == 1) {
                                                    RequestParams requestParams = new RequestParams(down_url);
                                                    requestParams.setSaveFilePath(upgrade.getAbsolutePath());
                                                    x.http().get(requestParams, new Callback.CommonCallback<File>() {

                                                        @Override
                                                        public void onSuccess(File result) {
                                                            PreferenceUitl.setSharedPreBoolean(FrameworkActivity.this, "is_show_gray_upgrade", true);
                                                            // 上报 apk下载成功
                                                            grayScaleUpgradeReport(response.result.id, "2");
                                                        }

                                                        @Override
                                                        public void onError(Throwable ex, boolean isOnCallback) {

                                                        }

                                                        @Override
                                                        public void onCancelled(Callback.CancelledException cex) {

                                                        }

                                                        @Override
                                                        public void onFinished() {

                                                        }
                                                    });
                                                }
                                            }
                                        } else {
                                            file.delete();
                                        }
                                    } else {
                                        file.mkdirs();
                                    }

                                } else {
                                    // Any status other than 1 shows the server's error_desc as a
                                    // toast.
                                    CommonUtil.showToast(FrameworkActivity.this, response.error_desc);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception e) {
                }
            }, lat, lon, id);

            ProjTaskHandler.getInstance().addTask(task);
        }
    }

    /**
     * Returns the result object of the cached gray_upgrade reply, or null when nothing is cached
     * or the record has no result; the status is not checked here.
     */
    private GrayScaleModel grayScaleLocal() {
        String versionName = Yoga.getPackageInfo(this).versionName;
        GrayScaleModel model = null;
        ResultInfo<GrayScaleModel> resultInfo = null;
        String json = PreferenceUitl.getSharedPre(this, "gray_upgrade");
        if (!TextUtils.isEmpty(json)) {
            resultInfo = (ResultInfo<GrayScaleModel>) GsonUtil.parseJsonWithGson(json, new TypeToken<ResultInfo<GrayScaleModel>>() {
            }.getType());
        }
        if (resultInfo != null && resultInfo.result != null) {
            model = resultInfo.result;
        }
        return model;
    }

    /**
     * With a non-empty id the report is sent and the reply ignored. With an empty id, the report
     * goes out only when the cached record has status 1 and its version equals the installed
     * version name, using the cached id. A status 1 reply then clears the cache, so this path
     * reports once per installed upgrade.
     */
    private void grayScaleUpgradeReport(String id, String type) {
        if (TextUtils.isEmpty(id)) {
            ResultInfo<GrayScaleModel> response = null;
            String json = PreferenceUitl.getSharedPre(this, "gray_upgrade");
            if (!TextUtils.isEmpty(json)) {
                response = (ResultInfo<GrayScaleModel>) GsonUtil.parseJsonWithGson(json, new TypeToken<ResultInfo<GrayScaleModel>>() {
                }.getType());
            }

            if (response != null && response.status == 1) {
                if (response.result != null) {
                    final GrayScaleModel model = response.result;
                    String versionName = Yoga.getPackageInfo(this).versionName;
                    if (!TextUtils.isEmpty(model.version) && !TextUtils.isEmpty(versionName)) {
                        if (model.version.equals(versionName)) {
                            GrayScaleUpgradeReportTask task = new GrayScaleUpgradeReportTask(new ProjJSONNetTaskListener() {
                                @Override
                                public void onConnectionRecieveData(ProjProtocolTask task, final String data, long contentLength) {
                                    if (!TextUtils.isEmpty(data)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(data);
                                            if (jsonObject.has("status") && jsonObject.getInt("status") == 1) {
                                                PreferenceUitl.setSharedPre(FrameworkActivity.this, "gray_upgrade", "");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }

                                @Override
                                public void onConnectionError(ProjProtocolTask task, Exception e) {

                                }
                            }, model.id, type);
                            ProjTaskHandler.getInstance().addTask(task);
                        }
                    }
                }
            }
        } else {
            GrayScaleUpgradeReportTask task = new GrayScaleUpgradeReportTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, final String data, long contentLength) {
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, Exception e) {

                }
            }, id, type);
            ProjTaskHandler.getInstance().addTask(task);
        }
    }

    /**
     * 设置新人大礼包dialog
     */
    private void setNewcomerGiftDialog(){
        // Reached only from onActivityResult. The dialog cannot be dismissed by the back key or by
        // touching outside it.
        NewcomerGiftDialog dialog = new NewcomerGiftDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to REQUEST_ASSESSMENT opens the gift dialog; every other request
        // code or result is ignored.
        if (requestCode == REQUEST_ASSESSMENT) {
            if (resultCode == RESULT_OK) {
                setNewcomerGiftDialog();
            }
        }
    }

    /**
     * 取消升级
     */
    @Override
    public void cancelUpdate(String mServerVersion) {
        // Records the declined version through setVersionUpdateTimes, the same call
        // checkVersionUpdate makes on launches where a force 2 dialog is skipped; empty versions
        // are ignored.
        if(!TextUtils.isEmpty(mServerVersion)){
            ProjectManager.getInstance().setVersionUpdateTimes(mServerVersion);
        }
    }

    /**
     * 强制升级
     */
    @Override
    public void forceUpdate(String mServerVersion) {
        // A forced update always opens the store page, and the version argument is not used.
        installMarketApk();
    }

    /**
     * 非强制升级
     */
    @Override
    public void normalUpdate(String mServerVersion) {
        // Marks this version through setIsShowVersionUpdateDialog, the value checkVersionUpdate
        // reads before showing a force 2 dialog, and then opens the store page.
        if(!TextUtils.isEmpty(mServerVersion)){
            ProjectManager.getInstance().setIsShowVersionUpdateDialog(mServerVersion);
        }
        installMarketApk();
    }
}
