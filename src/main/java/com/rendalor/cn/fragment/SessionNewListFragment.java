/*
 * Shows a pull-to-refresh list of plans and sessions. Data comes first from a disk page cache and
 * then from the network, and both loads run as tasks on the shared ProjTaskHandler. A network
 * response that is not empty is saved to the cache under TAG before it is parsed, so the next
 * cache load shows the last successful reply. parseData turns the JSON into YogaPlanData and
 * Session objects and writes each session through SessionManageNew. It then posts to the UI, which
 * rebuilds mBaseItemList into row items and refreshes the adapter and the loading, empty and error
 * states.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.base.ListItemFragment;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.session.data.SessionManageNew;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.item.SessionAndPlanItem;
import com.rendalor.cn.model.item.SessionAndPlanPadItem;
import com.rendalor.cn.netrequest.GetSessionNewListTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程及计划列表页（联网）
 */
public class SessionNewListFragment extends ListItemFragment implements OnRefreshListener{
    
    /**
     * Also used as the PageDiscache key, so loadDataFromPageCache and parseSessionNewList read and
     * write the same cache entry.
     */
    private static final String TAG = "SessionNewListFragment";
    /**
     * Set once in initView from getActivity(). parseData, createSessionAndPlanItems and
     * dealErrorNetwork skip their work while it is null.
     */
    private Activity mActivity;
    /**
     * Backs the list through getItems(). It is only cleared and refilled on the UI side in
     * createSessionAndPlanItems, and its size decides between the empty view and the network-error
     * view.
     */
    private ArrayList<BaseItem> mBaseItemList = new ArrayList<BaseItem>();
    
    private SmartRefreshLayout mSmartRefreshLayout;
    private GetSessionNewListTask mGetSessionNewListTask;
    /**
     * Shared task runner for the cache load, the network request and their follow-up work.
     * initProjTaskHandler and loadDataFromNet fetch the instance again if this field is null.
     */
    private ProjTaskHandler mProjTaskHandler  = ProjTaskHandler.getInstance();
    private YogaLoadingView mYogaLoadingView;
    
    @Override
    protected int getResourceId() {
        return R.layout.cn_fr_session_new_list_layout;
    }
    
    @Override
    public ArrayList<BaseItem> getItems() {
        return mBaseItemList;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout from getResourceId(). Views are only wired up when
        // that returns a root, so a null root skips all loading.
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        if(null != mRootView){
            initView(mRootView);
            initData();
            initListener();
        }
        return mRootView;
    }
    
    private void initView(View mRootView) {
        // Keeps an activity that was already set, so a second onCreateView does not replace it.
        if (mActivity == null)
            mActivity = getActivity();
        mSmartRefreshLayout = (SmartRefreshLayout)mRootView.findViewById(R.id.swl_session_new_list);
        // Only pull-down refresh is used. The whole list comes in a single response, so there is
        // no paging.
        mSmartRefreshLayout.setEnableLoadmore(false);

        // The loading view is bound to the refresh layout's id. The retry override below restarts
        // a network-only load from the error screen.
        mYogaLoadingView = new YogaLoadingView(mRootView,R.id.swl_session_new_list){
            
            @Override
            public boolean onNetErrorRetry() {
                // Only reloads when the base retry handling returns true and the view exists. The
                // method always returns true either way.
                if(super.onNetErrorRetry() && mYogaLoadingView!=null){
                    mYogaLoadingView.showLoading();
                    loadDataFromNet();
                }
                return true;
            }
        };    
    }
    
    /**
     * The first load reads the cache and then the network. Cached data can fill the list before
     * the request finishes.
     */
    private void initData() {
        // 初始化ProjTaskHandler
        initProjTaskHandler(true, true);
    }

    private void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(this);
    }
    
    /**
     * Queues one short task that runs the cache load and then, if asked, queues the network
     * request. The flags pick the source: (true, true) on create and on activity result, (false,
     * true) on pull-to-refresh.
     */
    private void initProjTaskHandler(final boolean isLoadPageCache, final boolean isLoadNet) {
        if (mProjTaskHandler == null)
            mProjTaskHandler = ProjTaskHandler.getInstance();
        mProjTaskHandler.addTask(new ProjShortTask() {
            
            @Override
            public void run() {
                // The cache read runs before the network task is queued, so cached rows are parsed
                // before any network reply is handled.
                super.run();
                if (isLoadPageCache) {
                    loadDataFromPageCache();
                }
                if (isLoadNet) {
                    loadDataFromNet();
                }
            }
        });
    }
    
    /**
     * 先从PageDiscache加载数据
     */
    private void loadDataFromPageCache() {
        // A missing or empty cache entry means nothing to show yet, so the spinner is shown on the
        // UI side until the network result arrives.
        String mSessionNewListStr = PageDiscache.getInstance().get(TAG);
        // A parse failure here is only printed. The network load that follows can still fill the
        // list.
        if (!TextUtils.isEmpty(mSessionNewListStr)) {
            try {
                // 解析课程页数据
                parseData(mSessionNewListStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            postToUi(new Runnable() {
                
                @Override
                public void run() {
                    if (mYogaLoadingView != null)
                        mYogaLoadingView.showLoading();
                }
            });
        }
    }
    
    /**
     * Each call builds a new request and overwrites mGetSessionNewListTask. Success goes to
     * parseSessionNewList and failure to dealErrorNetwork.
     */
    private void loadDataFromNet() {
        mGetSessionNewListTask = new GetSessionNewListTask(new ProjJSONNetTaskListener() {
            
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l) {
                // The raw response string is passed on without checks. Empty strings are dropped
                // in parseSessionNewList, so an empty body leaves the refresh indicator and list
                // unchanged.
                parseSessionNewList(s);
            }
            
            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                // Connection errors share the error path with parse failures in parseData.
                dealErrorNetwork();
            }
        });
        // If no handler is available the request is built but never run.
        if(mProjTaskHandler != null){
            mProjTaskHandler.addTask(mGetSessionNewListTask); 
        }
    }
    
    /**
     * 解析网络请求数据，且存储于PageDiscache
     */
    private void parseSessionNewList(String s) {
        // The raw string is cached before parsing, so a reply that later fails to parse is still
        // stored and will be read on the next cache load.
        if (!TextUtils.isEmpty(s)) {
            // 存储到PageDiscache
            PageDiscache.getInstance().save(TAG, s);
            try {
                parseData(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Expects a top-level object whose "result" field holds an object with "program_list" and
     * "session_list". Any exception during parsing or saving ends in dealErrorNetwork, whether the
     * string came from the cache or the network.
     */
    private void parseData(String mResponse) {
        try {
            // Without an activity nothing is parsed or stored, because SessionManageNew needs it
            // as a context.
            if (!TextUtils.isEmpty(mResponse) && mActivity != null) {
                ArrayList<YogaPlanData> mYogaPlanList = null;
                ArrayList<Session> mSessionList = null;
                JSONObject mResponseJSONObject = new JSONObject(mResponse);
                if (mResponseJSONObject != null) {
                    // "result" is read as a string and parsed again, so a missing key gives new
                    // JSONObject("") and throws into the catch below.
                    JSONObject mJSONObject = new JSONObject(mResponseJSONObject.optString("result"));
                    if (mJSONObject != null) {
                        // Plan parsing is left to YogaPlanData, which gets the raw value whether
                        // it is an array, another type or absent.
                        mYogaPlanList = YogaPlanData.parseYogaPlanDataDatas(mJSONObject.opt("program_list"));
                        JSONArray mSessionJSONArray = mJSONObject.optJSONArray("session_list");
                        // An absent or empty "session_list" leaves mSessionList null, and the UI
                        // then shows plans only, or the empty view if there are none.
                        if (mSessionJSONArray != null && mSessionJSONArray.length() > 0) {
                            mSessionList = new ArrayList<Session>();
                            for (int i = 0; i < mSessionJSONArray.length(); i++) {
                                JSONObject mSessionJSONObject = mSessionJSONArray.optJSONObject(i);
                                if (mSessionJSONObject != null) {
                                    // Missing fields fall back to the optInt/optString defaults.
                                    // sessionType is fixed at 0 and actionId at "", and mGoal
                                    // wraps the raw "Goal" text in commas, so "3" becomes ",3,",
                                    // which lets a search for ",3," match a whole value.
                                    Session mSession = new Session();

                                    // 课程id
                                    mSession.sessionId = mSessionJSONObject.optInt("sessionId");
                                    // 课程logo
                                    mSession.logo = mSessionJSONObject.optString("logo_cover");
                                    // 课程标题
                                    mSession.title = mSessionJSONObject.optString("title");
                                    // 课程难度
                                    mSession.level = mSessionJSONObject.optString("level");
                                    // 是否购买
                                    mSession.isBuy = mSessionJSONObject.optInt("isBuy");
                                    // 是否VIP
                                    mSession.isVip = mSessionJSONObject.optInt("isVip");
                                    // 课程标签
                                    mSession.tag = mSessionJSONObject.optInt("tag");
                                    // 课程收藏数
                                    mSession.fans = mSessionJSONObject.optInt("fans");
                                    // 课程下载数
                                    mSession.downloads = mSessionJSONObject.optInt("downloads");
                                    // 课程包名
                                    mSession.session_package = mSessionJSONObject.optString("package");
                                    // 课程版本
                                    mSession.targetversion = mSessionJSONObject.optInt("vc");
                                    // 目标人群
                                    mSession.categary = mSessionJSONObject.optString("categary");
                                    // 改善目标
                                    mSession.goal = mSessionJSONObject.optInt("Goal");
                                    // 课程类型
                                    mSession.sessionType = 0;
                                    // 设置actionId初始为""
                                    mSession.actionId = "";
                                    // 课程状态
                                    mSession.session_status = mSessionJSONObject.optInt("status");
                                    // 课程难度id
                                    mSession.mLevelId = mSessionJSONObject.optInt("level_id");
                                    // 课程要达到的目标
                                    mSession.mGoal = ","+mSessionJSONObject.optString("Goal")+",";
                                    // 课程内容类型
                                    mSession.mContentType = mSessionJSONObject.optInt("content_type");
                                    // 课程时间id
                                    JSONArray mPlayTimeJSONArray = mSessionJSONObject.optJSONArray("play_time_id");
                                    // Joins "play_time_id" into a comma list. For [3,5] the loop
                                    // builds "3,5," and the cut at the last comma leaves "3,5". A
                                    // missing or empty array stays "".
                                    String mPlayTimeStr = "";
                                    for (int m = 0; mPlayTimeJSONArray != null && m < mPlayTimeJSONArray.length(); m++) {
                                        mPlayTimeStr += mPlayTimeJSONArray.optInt(m) +",";
                                    }
                                    if (mPlayTimeStr.length() > 0) {
                                        mPlayTimeStr = mPlayTimeStr.substring(0, mPlayTimeStr.lastIndexOf(","));
                                    }
                                    mSession.playtimeid = mPlayTimeStr;
                                    // 课程强度
                                    JSONArray mIntensityJSONArray = mSessionJSONObject
                                            .optJSONArray("intensity");
                                    // Durations and names are collected in parallel so that
                                    // position n in intensitys matches position n in
                                    // sessionPlayDesc.
                                    StringBuilder mIntensitySb = new StringBuilder();
                                    StringBuilder mIintensityDescSb = new StringBuilder();
                                    String mIntensityStr = "";
                                    String mIntensityDescStr = "";
                                    // With [{duration:10,name:a},{duration:20,name:b}] the
                                    // builders hold "10,20," and "a,b,". After the trailing comma
                                    // is removed below, this gives "10,20" and "a,b". An absent
                                    // array leaves both strings "".
                                    if (mIntensityJSONArray != null
                                            && mIntensityJSONArray.length() > 0) {

                                        for (int n = 0; n < mIntensityJSONArray.length(); n++) {
                                            JSONObject mIntensityJSONObject = mIntensityJSONArray
                                                    .optJSONObject(n);
                                            int mDuration = mIntensityJSONObject
                                                    .optInt("duration");
                                            String mName = mIntensityJSONObject.optString("name");
                                            mIntensitySb.append(mDuration + ",");
                                            mIintensityDescSb.append(mName + ",");

                                        }
                                        // deleteCharAt drops only the final comma added by the
                                        // loop above.
                                        if (mIntensitySb.length() > 0) {
                                            mIntensitySb = mIntensitySb
                                                    .deleteCharAt(mIntensitySb.length() - 1);
                                        }
                                        mIntensityStr = mIntensitySb.toString();

                                        if (mIintensityDescSb.length() > 0) {
                                            mIintensityDescSb = mIintensityDescSb
                                                    .deleteCharAt(mIintensityDescSb.length() - 1);
                                        }
                                        mIntensityDescStr = mIintensityDescSb.toString();
                                    }
                                    mSession.intensitys = mIntensityStr;
                                    mSession.sessionPlayDesc = mIntensityDescStr;
                                    // 课程类目标签
                                    JSONArray mTagsJSONArray = mSessionJSONObject
                                            .optJSONArray("tags");
                                    String mTagsStr = "";
                                    // Tag strings are appended one after another into one string
                                    // that goes to setTags.
                                    if (mTagsJSONArray != null && mTagsJSONArray.length() > 0) {
                                        for (int k = 0; k < mTagsJSONArray.length(); k++) {
                                            String mTempTag = mTagsJSONArray.optString(k);
                                            mTagsStr += mTempTag;
                                        }
                                    }
                                    mSession.setTags(mTagsStr);
                                    // 课程适合等级
                                    mSession.mMemberLevel = mSessionJSONObject
                                            .optInt("member_level");
                                    // The low and high member levels are stored side by side. A
                                    // missing key reads as 0.
                                    mSession.mMemberLevelLow = mSessionJSONObject
                                            .optInt("member_level_low");
                                    // update or insert session数据插入数据库
                                    SessionManageNew.getInstence(mActivity).insertOrUpdateSession(
                                            mSession);
                                    // Each session is written to the database before it is added
                                    // to the list, so the database holds everything that was
                                    // parsed even if the UI step below does not run.
                                    mSessionList.add(mSession);
                                }
                            }
                        }
                        // Final copies let the UI runnable use the lists built on the task thread.
                        final ArrayList<YogaPlanData> mPlanListForUi = mYogaPlanList;
                        final ArrayList<Session> mSessionListForUi = mSessionList;
                        // Item building and the adapter update run through postToUi rather than on
                        // the task thread, so mBaseItemList is changed on the UI side.
                        postToUi(new Runnable() {

                            @Override
                            public void run() {
                                // 组装yogaplan和session
                                createSessionAndPlanItems(mPlanListForUi, mSessionListForUi);

                                // update adapter数据
                                updateSessionAndPlan();
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dealErrorNetwork();
        }
    }
    
    /**
     * Rebuilds the whole list: first one row per plan, then sessions grouped into rows. The
     * R.bool.isSw600 resource picks the item types and how many sessions go in a row.
     */
    private void createSessionAndPlanItems(ArrayList<YogaPlanData> mYogaPlanList,ArrayList<Session> mSessionList) {
        if(mActivity!=null){
            if(mBaseItemList==null)
                mBaseItemList = new ArrayList<BaseItem>();
            // Clearing first means each response replaces the earlier rows, so cached rows are not
            // doubled when the network reply arrives.
            mBaseItemList.clear();
            // 设置包装ListView数据，便于ListView处理
            if (mYogaPlanList != null && mYogaPlanList.size() > 0) {
                // Plan rows use the pad item type when isSw600 is true and the phone item type
                // otherwise. The click statistics are the same in both.
                if(mActivity.getResources().getBoolean(R.bool.isSw600)){
                    for (int i = 0; i < mYogaPlanList.size(); i++) {
                        // Only the final plan gets the last flag. With 3 plans, index 2 is marked
                        // and indexes 0 and 1 are not.
                        boolean mIsLastPlanItem = false;
                        if (i == mYogaPlanList.size() - 1) {
                            mIsLastPlanItem = true;
                        }
                        // A plan row carries the plan and leaves the session slots null. Its
                        // callback receives the plan and records enrollment (status 1 or other)
                        // and vip (isVip 1 or other) under event "105".
                        SessionAndPlanPadItem mSessionAndPlanPadItem = new SessionAndPlanPadItem(
                                mYogaPlanList.get(i),null,null,null,false, mIsLastPlanItem,false){
                            @Override
                            public void callParent(Object obj,int positon) {
                                YogaPlanData mYogaPlanData = (YogaPlanData)obj;
                                if(mYogaPlanData!=null && mActivity!=null){
                                    // 计划报名状态
                                    if(mYogaPlanData.getStatus() == 1){
                                        Stat.statMap(mActivity, "105", "plan_state", "enrolled");
                                    } else{
                                        Stat.statMap(mActivity, "105", "plan_state", "unenrolled");
                                    }
                                    // 计划是否为vip状态
                                    if(mYogaPlanData.getIsVip() == 1){
                                        Stat.statMap(mActivity, "105", "plan_class", "vip");
                                    } else{
                                        Stat.statMap(mActivity, "105", "plan_class", "free");
                                    }
                                }
                                
                            }
                        };
                        mBaseItemList.add(mSessionAndPlanPadItem);
                    }
                } else{
                    // The phone branch builds the same plan rows with SessionAndPlanItem, which
                    // has one session slot fewer.
                    for(int i = 0; i < mYogaPlanList.size(); i++){
                        boolean mIsLastPlanItem = false;
                        if(i == mYogaPlanList.size()-1){
                            mIsLastPlanItem = true;
                        }
                        SessionAndPlanItem mSessionAndPlanItem = new SessionAndPlanItem(
                                mYogaPlanList.get(i),null,null,false, mIsLastPlanItem,false){
                            @Override
                            public void callParent(Object obj,int positon) {
                                YogaPlanData mYogaPlanData = (YogaPlanData)obj;
                                if(mYogaPlanData!=null && mActivity!=null){
                                    // 计划报名状态
                                    if(mYogaPlanData.getStatus() == 1){
                                        Stat.statMap(mActivity, "105", "plan_state", "enrolled");
                                    } else{
                                        Stat.statMap(mActivity, "105", "plan_state", "unenrolled");
                                    }
                                    // 计划是否为vip状态
                                    if(mYogaPlanData.getIsVip() == 1){
                                        Stat.statMap(mActivity, "105", "plan_class", "vip");
                                    } else{
                                        Stat.statMap(mActivity, "105", "plan_class", "free");
                                    }
                                }
                                
                            }
                        };
                        mBaseItemList.add(mSessionAndPlanItem);
                    }
                }
            }

            // Session 数据
            if (mSessionList != null && mSessionList.size() > 0) {
                // Sessions come after all plans, so plans always appear at the top of the list.
                if(mActivity.getResources().getBoolean(R.bool.isSw600)){
                    /** SessionAndPlanPadItem */
                    for(int i = 0; i < mSessionList.size(); i+=3){
                        // On the pad layout, sessions are grouped in threes. With 7 sessions, i is
                        // 0, 3 and 6, giving rows (0,1,2), (3,4,5) and (6,null,null).
                        Session mLeftSession = mSessionList.get(i);
                        Session mMidSession = null;
                        Session mRightSession = null;
                        // The bounds checks leave the middle or right slot null when the list runs
                        // out.
                        if(i + 1 < mSessionList.size()){
                            mMidSession = mSessionList.get(i+1);
                        } 
                        if(i + 2 < mSessionList.size()){
                            mRightSession = mSessionList.get(i+2);
                        }
                        SessionAndPlanPadItem mSessionAndPlanPadItem = new SessionAndPlanPadItem(null,mLeftSession,mMidSession,
                                mRightSession,false, false,false){
                            @Override
                            public void callParent(final Object obj, final int positon) {
                                // The base item handles the click first. Only session objects are
                                // then counted under event "106": status 11 or 2 is recorded as
                                // downloaded and any other value as download, along with the vip
                                // flag.
                                super.callParent(obj,positon);
                                // Plan rows are not built here, so the instanceof check filters
                                // out any non-session object the item passes up.
                                if(obj instanceof Session){
                                    Session mSession = (Session) obj;
                                    if(mSession!=null && mActivity!=null){
                                     // 课程是否已下载
                                        if(mSession.status == 11 || mSession.status == 2){
                                            Stat.statMap(mActivity, "106", "clickwhichclass", "downloaded");
                                        }else{
                                            Stat.statMap(mActivity, "106", "clickwhichclass", "download");
                                        } 
                                        // 课程是否为vip课程
                                        if(mSession.isVip == 1){
                                            Stat.statMap(mActivity, "106", "plan_class", "vip");
                                        } else{
                                            Stat.statMap(mActivity, "106", "plan_class", "free");
                                        }
                                    }
                                }
                            }
                        };
                        mBaseItemList.add(mSessionAndPlanPadItem);
                    }
                } else{
                    // On the phone layout, sessions are paired. With 5 sessions, i is 0, 2 and 4,
                    // giving rows (0,1), (2,3) and (4,null).
                    for (int i = 0; i < mSessionList.size(); i+=2) {
                        Session mLeftSession = mSessionList.get(i);
                        Session mRightSession = null;
                        // An odd count leaves the last row with a null right session.
                        if(i + 1 < mSessionList.size()){
                            mRightSession = mSessionList.get(i+1);
                        }
                        SessionAndPlanItem mSessionAndPlanItem = new SessionAndPlanItem(null,mLeftSession,mRightSession,
                                false, false,false){
                            @Override
                            public void callParent(final Object obj, final int positon) {
                                super.callParent(obj,positon);
                                if(obj instanceof Session){
                                    Session mSession = (Session) obj;
                                    if(mSession!=null && mActivity!=null){
                                     // 课程是否已下载
                                        if(mSession.status == 11 || mSession.status == 2){
                                            Stat.statMap(mActivity, "106", "clickwhichclass", "downloaded");
                                        }else{
                                            Stat.statMap(mActivity, "106", "clickwhichclass", "download");
                                        } 
                                        // 课程是否为vip课程
                                        if(mSession.isVip == 1){
                                            Stat.statMap(mActivity, "106", "plan_class", "vip");
                                        } else{
                                            Stat.statMap(mActivity, "106", "plan_class", "free");
                                        }
                                    }
                                }
                            }
                        };
                        mBaseItemList.add(mSessionAndPlanItem);
                    }
                }
            }
        }
    }

    /**
     * Posts again even when called from a UI runnable, so the refresh and loading state change
     * after the items are rebuilt. Both views must already exist from initView.
     */
    private void updateSessionAndPlan() {
        postToUi(new Runnable() {
            
            @Override
            public void run() {
                // Stops the pull-to-refresh indicator for both cache and network results.
                mSmartRefreshLayout.finishRefresh();
                mYogaLoadingView.hideLoading();
                if (mBaseItemList != null) {
                    // An empty rebuilt list, meaning no plans and no sessions, shows the empty
                    // image and message instead of rows. The adapter is refreshed in both cases.
                    if (mBaseItemList.size() > 0){
                        mYogaLoadingView.hideEmpty();
                    }else
                        mYogaLoadingView.showEmpty(R.drawable.no_search_result_img,"暂无符合筛选条件的课程及计划~");
                    notifyDataSetChanged();
                }
            }
        });
    }
    
    /**
     * Shared by connection errors and parse exceptions. It stops the refresh and the spinner, then
     * picks an error display based on the rows already shown.
     */
    private void dealErrorNetwork() {
        postToUi(new Runnable() {
            
            @Override
            public void run() {
                if (mActivity != null) {
                    mSmartRefreshLayout.finishRefresh();
                    mYogaLoadingView.hideLoading();
                    // The full-screen error and retry view is used only when no rows are shown.
                    // Otherwise the rows loaded before stay visible and only the toast appears.
                    if(mBaseItemList == null|| mBaseItemList.size() == 0){
                        mYogaLoadingView.showNetError();
                    }
                    // The toast appears on every error, including when cached data is already on
                    // screen.
                    CommonUtil.showToast(mActivity, R.string.err_net_toast);
                }
            }
        });
    }
    
    /**
     * Pull-to-refresh skips the cache and queues only a network request, whose result replaces the
     * list when it arrives.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // 刷新时只从网络请求数据
        initProjTaskHandler(false, true);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity result, whatever the request or result code, reloads the cache
        // and then the network. This picks up changes such as enrollment or downloads made on
        // another screen.
        super.onActivityResult(requestCode, resultCode, data);
        // Exceptions from queueing the reload are only printed, so a failed reload leaves the
        // current list in place.
        try {
            // 重新加载课程及计划列表信息
            initProjTaskHandler(true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
