/*
 * Shows a list of plans and sessions for one category goal, taken from the host activity's intent.
 * On creation it queues one background task that first fills the list from local storage and then
 * sends a network request; which request is sent depends on the activity's getFragmentIntent
 * value. Each response is parsed and saved locally, then read back filtered by the comma-wrapped
 * goal string, and the shared mBaseItemList is rebuilt inside a runnable passed to postToUi. Parse
 * failures and connection errors both go to dealErrorNetwork. Pull-to-refresh and onActivityResult
 * start the same task again.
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
import com.rendalor.cn.module.course.practice.AllCategoryPracticeActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.base.ListItemFragment;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.Dao;
import com.session.data.SessionManageNew;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.item.SessionAndPlanItem;
import com.rendalor.cn.model.item.SessionAndPlanPadItem;
import com.rendalor.cn.netrequest.GetAllCategoryPracticeTask;
import com.rendalor.cn.netrequest.GetSessionKolListTask;
import com.rendalor.cn.utils.CommonUtil;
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
 * Supplies its rows to ListItemFragment through getItems and handles its own pull-to-refresh as
 * the OnRefreshListener.
 */
public class SpecialCategoryPracticeFragment extends ListItemFragment implements OnRefreshListener {
    private static final String TAG = SpecialCategoryPracticeFragment.class.getSimpleName();

    /**
     * Cached in initView and used as the Context for storage, resources, stats and toasts; most
     * methods do nothing while it is null.
     */
    private Activity mActivity;

    private SmartRefreshLayout mSmartRefreshLayout;
    private YogaLoadingView mYogaLoadingView;

    /**
     * Both request tasks are kept in fields only as the latest instance created by
     * loadDataFromNet; each load replaces them.
     */
    private GetSessionKolListTask mGetSessionKolListTask;
    private GetAllCategoryPracticeTask mGetAllCategoryPracticeTask;

    /**
     * The list returned by getItems. createSessionAndPlanItems clears and refills this same
     * instance, so the reference the adapter holds stays valid across reloads.
     */
    private ArrayList<BaseItem> mBaseItemList = new ArrayList<>();
    /**
     * Read from the intent extra "categoryGoal", defaulting to 0, and sent as a string parameter
     * to the by-category request.
     */
    private int mCategoryGoal = 0;
    /**
     * The goal wrapped in commas (goal 7 gives ",7,") and passed as the filter to the session and
     * plan queries. It stays empty until initIntent runs, and the loaders skip their work while it
     * is empty.
     */
    private String mCategoryGoalStr = "";

    @Override
    protected int getResourceId() {
        return R.layout.cn_fr_special_category_practice_layout;
    }

    @Override
    public ArrayList<BaseItem> getItems() {
        return mBaseItemList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout named by getResourceId; the setup below runs only if
        // a view came back.
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        if (mRootView != null) {
            // initView must run first: it sets mActivity, which initIntent needs to read the
            // extras, and it creates the refresh layout that initListener registers on.
            initView(mRootView);
            initData();
            initListener();
        }
        return mRootView;
    }

    private void initView(View mRootView) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        mSmartRefreshLayout = mRootView.findViewById(R.id.swl_specail_category_practice);
        // Only pull-to-refresh is used; loading more is turned off because each load brings back
        // the whole list at once.
        mSmartRefreshLayout.setEnableLoadmore(false);
        // The loading view is attached to the refresh layout's id. Its retry hook reloads only
        // when the base retry returns true, and it then shows the spinner and calls
        // loadDataFromNet directly, without a local read first.
        mYogaLoadingView = new YogaLoadingView(mRootView, R.id.swl_specail_category_practice) {
            @Override
            public boolean onNetErrorRetry() {
                if (super.onNetErrorRetry()) {
                    if (mYogaLoadingView != null) {
                        mYogaLoadingView.showLoading();
                        loadDataFromNet();
                    }
                }
                // Always reports the retry as handled, whether or not a reload was started.
                return true;
            }
        };
    }

    private void initData() {
        initIntent();
        // The first load reads local data and the network in the same background task, so cached
        // rows can appear before the response arrives.
        initProjTaskHandler(true, true);
    }

    private void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 获取类型
     */
    private void initIntent() {
        if (mActivity != null) {
            Intent mGetIntent = mActivity.getIntent();
            if (mGetIntent != null) {
                // A missing extra gives goal 0, so the filter string becomes ",0,".
                mCategoryGoal = mGetIntent.getIntExtra("categoryGoal", 0);
                mCategoryGoalStr = "," + mCategoryGoal + ",";
            }
        }
    }

    /**
     * 从本地获取所有课程 计划
     */
    private void loadDataFromDB() {
        // Both queries run inside the posted runnable, together with the list rebuild. Null is
        // never passed for sessions here, so cached plans and sessions appear together.
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && !TextUtils.isEmpty(mCategoryGoalStr)) {
                    ArrayList<Session> mSessionList = SessionManageNew.getInstence(mActivity).getSessions(mCategoryGoalStr, 0);
                    ArrayList<YogaPlanData> mYogaPlanList = Dao.getYogaPlanDao().getAll(mCategoryGoalStr, 0);
                    createSessionAndPlanItems(mYogaPlanList, mSessionList);
                    if (mBaseItemList != null && mYogaLoadingView != null) {
                        // An empty local result keeps the spinner showing instead of the empty
                        // placeholder, because a network load is still pending.
                        if (mBaseItemList.size() > 0) {
                            mYogaLoadingView.hideEmpty();
                        } else {
                            mYogaLoadingView.showLoading();
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 网络获取数据
     */
    private void loadDataFromNet() {
        // Only an AllCategoryPracticeActivity host triggers a request. getFragmentIntent 1 sends
        // the by-category request and 3 sends the list request; any other value sends nothing and
        // leaves the loading state as it is.
        if (mActivity != null && mActivity instanceof AllCategoryPracticeActivity) {
            if (((AllCategoryPracticeActivity) mActivity).getFragmentIntent() == 1) {
                //按方向
                mGetAllCategoryPracticeTask = new GetAllCategoryPracticeTask(new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask paramProjProtocolTask, String mResponse, long l) {
                        parseAllCategoryPracticeData(mResponse);
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask paramProjProtocolTask, Exception e) {
                        dealErrorNetwork();
                    }
                }, "" + mCategoryGoal);
                ProjTaskHandler.getInstance().addTask(mGetAllCategoryPracticeTask);
            } else if (((AllCategoryPracticeActivity) mActivity).getFragmentIntent() == 3) {
                //kol 计划
                mGetSessionKolListTask = new GetSessionKolListTask(new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask paramProjProtocolTask, String mResponse, long l) {
                        parseKolPlanList(mResponse);
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask paramProjProtocolTask, Exception e) {
                        dealErrorNetwork();
                    }
                });

                ProjTaskHandler.getInstance().addTask(mGetSessionKolListTask);
            }
        }

    }

    /**
     * 解析kol 计划列表
     */
    private void parseKolPlanList(String mResponse) {
        // This runs on the network callback thread. The list is rebuilt and the views are touched
        // only in the posted runnable.
        try {
            if (!TextUtils.isEmpty(mResponse)) {
                JSONObject mResponseJSONObject = new JSONObject(mResponse);
                if (mResponseJSONObject != null) {
                    if (!TextUtils.isEmpty(mCategoryGoalStr)) {
                        // A missing "result" object or an empty filter string ends the method
                        // silently: no list update and no error handling, so the refresh indicator
                        // is not finished here.
                        JSONObject mJSONObject = mResponseJSONObject.optJSONObject("result");
                        if (mJSONObject != null) {
                            //解析plan数据
                            Object mObject = mJSONObject.opt("list");
                            // The parsed plans are not used directly. They are read back from the
                            // plan DAO, filtered by the goal string, so the list shows what
                            // storage now holds for this goal.
                            YogaPlanData.parseYogaPlanDataDatas(mObject);
                            final ArrayList<YogaPlanData> mYogaPlanList = Dao.getYogaPlanDao().getAll(mCategoryGoalStr, 0);

                            postToUi(new Runnable() {
                                @Override
                                public void run() {
                                    // Null sessions leave the rebuilt list holding plan rows only,
                                    // even if an earlier local load had added sessions.
                                    createSessionAndPlanItems(mYogaPlanList, null);
                                    updateSessionAndPlan();
                                }
                            });
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any JSON or runtime exception in the parsing, including bad JSON, is reported the
            // same way as a connection failure.
            e.printStackTrace();
            dealErrorNetwork();
        }
    }

    private void parseAllCategoryPracticeData(String mResponse) {
        try {
            if (!TextUtils.isEmpty(mResponse) && mActivity != null) {
                JSONObject mResponseJSONObject = new JSONObject(mResponse);
                if (mResponseJSONObject != null) {
                    // "result" is read as a string and parsed again. If it is absent, optString
                    // returns an empty string, the JSONObject constructor throws, and the catch
                    // block passes control to dealErrorNetwork.
                    JSONObject mJSONObject = new JSONObject(mResponseJSONObject.optString("result"));
                    if (mJSONObject != null) {
                        //解析plan数据
                        Object mObject = mJSONObject.opt("programList");
                        // Plans are parsed before the sessions, and both are read back from
                        // storage only after every session has been saved.
                        YogaPlanData.parseYogaPlanDataDatas(mObject);

                        //解析sessions数据
                        JSONArray mSessionJSONArray = mJSONObject.optJSONArray("sessionList");
                        // Stored sessions are replaced only when the response has at least one
                        // session; an empty or missing "sessionList" leaves the cached sessions in
                        // place.
                        if (mSessionJSONArray != null && mSessionJSONArray.length() > 0) {
                            //先删除0 的数据
                            SessionManageNew.getInstence(mActivity).deleteSessions(",0,", 0);

                            for (int i = 0; i < mSessionJSONArray.length(); i++) {
                                JSONObject mSessionJSONObject = mSessionJSONArray.getJSONObject(i);
                                if (mSessionJSONObject != null) {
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
                                    mSession.session_status = mSessionJSONObject.optInt("status");
                                    mSession.mLevelId = mSessionJSONObject.optInt("level_id");//课程级别id
                                    // Stored in the same comma-wrapped form as mCategoryGoalStr: a
                                    // "Goal" of 12 gives ",12,".
                                    mSession.mGoal = "," + mSessionJSONObject.optString("Goal") + ",";//课程目标
                                    mSession.mContentType = mSessionJSONObject.optInt("content_type");//课程内容类型
                                    JSONArray mPlayTimeJSONArray = mSessionJSONObject.optJSONArray("play_time_id");//play_time_id对应的id数组
                                    String mPlayTimeStr = "";
                                    // Joins the ids with commas and then cuts off the trailing
                                    // one: [3,5] builds "3,5," and is stored as "3,5". A missing
                                    // array leaves an empty string.
                                    for (int m = 0; mPlayTimeJSONArray != null && m < mPlayTimeJSONArray.length(); m++) {
                                        mPlayTimeStr = mPlayTimeStr + mPlayTimeJSONArray.optInt(m) + ",";
                                    }
                                    if (mPlayTimeStr.length() > 0) {
                                        mPlayTimeStr = mPlayTimeStr.substring(0, mPlayTimeStr.lastIndexOf(","));
                                    }
                                    mSession.playtimeid = mPlayTimeStr;
                                    JSONArray mIntensityJSONArray = mSessionJSONObject.optJSONArray("intensity");
                                    StringBuilder mIntensitySb = new StringBuilder();
                                    StringBuilder mIintensityDescSb = new StringBuilder();
                                    String mIntensityStr = "";
                                    String mIntensityDescStr = "";
                                    // Builds two parallel comma lists from the same entries.
                                    // Entries {duration 10, name "a"} and {duration 20, name "b"}
                                    // give intensitys "10,20" and sessionPlayDesc "a,b". The
                                    // trailing comma is deleted from each list separately.
                                    if (mIntensityJSONArray != null && mIntensityJSONArray.length() > 0) {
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

                                    JSONArray mTagsJSONArray = mSessionJSONObject.optJSONArray("tags");

                                    
                                    String mTagsStr = "";
                                    // Tags are joined with no separator, so ["a","b"] is stored as
                                    // "ab"; a missing or empty array stores "".
                                    if (mTagsJSONArray != null && mTagsJSONArray.length() > 0) {
                                        for (int k = 0; k < mTagsJSONArray.length(); k++) {
                                            String mTempTag = mTagsJSONArray.optString(k);
                                            mTagsStr = mTagsStr + mTempTag;
                                        }
                                    }
                                    mSession.setTags(mTagsStr);

                                    mSession.mMemberLevel = mSessionJSONObject.optInt("member_level");
                                    mSession.mMemberLevelLow = mSessionJSONObject.optInt("member_level_low");

                                    // Each parsed session is inserted or updated one at a time on
                                    // the calling thread, before the UI is told anything.
                                    SessionManageNew.getInstence(mActivity).insertOrUpdateSession(mSession);
                                }
                            }
                        }
                        // Both lists are read here whether or not the response held sessions, so
                        // cached sessions for the goal still appear when the response had none.
                        final ArrayList<Session> mSessionList = SessionManageNew.getInstence(mActivity).getSessions(mCategoryGoalStr, 0);
                        final ArrayList<YogaPlanData> mYogaPlanList = Dao.getYogaPlanDao().getAll(mCategoryGoalStr, 0);
                        // The rebuild and the view updates are deferred to the posted runnable;
                        // only the final lists are captured for it.
                        postToUi(new Runnable() {
                            @Override
                            public void run() {
                                createSessionAndPlanItems(mYogaPlanList, mSessionList);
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
     * 更新
     */
    private void updateSessionAndPlan() {
        // Runs inside the runnables posted after a successful parse. It ends the pull-to-refresh
        // animation and the spinner, then chooses between hiding the empty view and showing the
        // "no matching courses and plans" placeholder, based on the size of the rebuilt list.
        if (mSmartRefreshLayout != null && mYogaLoadingView != null) {
            mSmartRefreshLayout.finishRefresh();
            mYogaLoadingView.hideLoading();
            if (mBaseItemList != null) {
                if (mBaseItemList.size() > 0) {
                    mYogaLoadingView.hideEmpty();
                } else {
                    mYogaLoadingView.showEmpty(R.drawable.no_search_result_img, "暂无符合筛选条件的课程及计划~");
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 处理网络错误
     */
    private void dealErrorNetwork() {
        // Connection errors and parse exceptions both arrive here, possibly off the UI thread, so
        // all view work is posted.
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && mSmartRefreshLayout != null && mYogaLoadingView != null) {
                    mSmartRefreshLayout.finishRefresh();
                    mYogaLoadingView.hideLoading();
                    // The error page is shown only when there are no rows; existing rows stay
                    // visible and only the toast reports the failure.
                    if (mBaseItemList == null || mBaseItemList.size() == 0) {
                        mYogaLoadingView.showNetError();
                    }
                    CommonUtil.showToast(mActivity, "网络中断，请检查网络设置");
                }
            }
        });
    }

    /**
     * Runs the local read and/or the network request in one ProjShortTask queued on the shared
     * ProjTaskHandler. When both flags are true, the local read is started before the request.
     */
    private void initProjTaskHandler(final boolean isLoadDB, final boolean isLoadNet) {

        ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                if (isLoadDB) {
                    loadDataFromDB();
                }
                if (isLoadNet) {
                    loadDataFromNet();
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh skips the local read, so the current rows stay visible until the network
        // response rebuilds the list.
        initProjTaskHandler(false, true);
    }

    /**
     * 将所有的数据填充到list中
     */
    private void createSessionAndPlanItems(final ArrayList<YogaPlanData> mYogaPlanList, final ArrayList<Session> mSessionList) {
        // Without an activity the list is left untouched, because resources and the stats context
        // both need it.
        if (mActivity != null) {
            if (mBaseItemList == null) {
                mBaseItemList = new ArrayList<>();
            }
            //清除list中的数据
            mBaseItemList.clear();
            //添加plan列表
            if (mYogaPlanList != null && mYogaPlanList.size() > 0) {
                // The isSw600 resource chooses between pad items and regular items. Plans always
                // get one row each, and in both layouts they come before all session rows.
                if (mActivity.getResources().getBoolean(R.bool.isSw600)) {
                    for (int i = 0; i < mYogaPlanList.size(); i++) {
                        boolean mIsLastPlanItem = false;
                        // Only the final plan row is flagged as last, so the last of 3 plans gets
                        // true and the first two get false.
                        if (i == mYogaPlanList.size() - 1) {
                            mIsLastPlanItem = true;
                        }
                        SessionAndPlanPadItem mSessionAndPlanPadItem = new SessionAndPlanPadItem(mYogaPlanList.get(i), null, null, null, false, mIsLastPlanItem, false) {
                            @Override
                            public void callParent(Object obj, int position) {
                                YogaPlanData mYogaPlanData = (YogaPlanData) obj;
                                if (mYogaPlanData != null && mActivity != null) {
                                    if (mYogaPlanData.getStatus() == 1) {
                                        Stat.statMap(mActivity, "105", "plan_state", "enrolled");
                                    } else {
                                        Stat.statMap(mActivity, "105", "plan_state", "unenrolled");
                                    }
                                    if (mYogaPlanData.getIsVip() == 1) {
                                        Stat.statMap(mActivity, "105", "plan_class", "vip");
                                    } else {
                                        Stat.statMap(mActivity, "105", "plan_class", "free");
                                    }
                                }
                            }
                        };
                        mBaseItemList.add(mSessionAndPlanPadItem);
                    }
                } else {
                    for (int i = 0; i < mYogaPlanList.size(); i++) {
                        boolean mIsLastPlanItem = false;
                        if (i == mYogaPlanList.size() - 1) {
                            mIsLastPlanItem = true;
                        }
                        SessionAndPlanItem mSessionAndPlanItem = new SessionAndPlanItem(mYogaPlanList.get(i), null, null, false, mIsLastPlanItem, false) {
                            @Override
                            public void callParent(Object obj, int position) {
                                YogaPlanData mYogaPlanData = (YogaPlanData) obj;
                                if (mYogaPlanData != null && mActivity != null) {
                                    if (mYogaPlanData.getStatus() == 1) {
                                        Stat.statMap(mActivity, "105", "plan_state", "enrolled");
                                    } else {
                                        Stat.statMap(mActivity, "105", "plan_state", "unenrolled");
                                    }
                                    if (mYogaPlanData.getIsVip() == 1) {
                                        Stat.statMap(mActivity, "105", "plan_class", "vip");
                                    } else {
                                        Stat.statMap(mActivity, "105", "plan_class", "free");
                                    }
                                }
                            }
                        };
                        mBaseItemList.add(mSessionAndPlanItem);
                    }
                }
            }

            //添加session列表
            if (mSessionList != null && mSessionList.size() > 0) {
                if (mActivity.getResources().getBoolean(R.bool.isSw600)) {
                    // Sessions are packed three per pad row; missing slots stay null. Seven
                    // sessions give rows at i = 0, 3 and 6, and the last row holds one session.
                    for (int i = 0; i < mSessionList.size(); i += 3) {
                        Session mLeftSession = mSessionList.get(i);
                        Session mMidSession = null;
                        Session mRightSession = null;
                        if (i + 1 < mSessionList.size()) {
                            mMidSession = mSessionList.get(i + 1);
                        }
                        if (i + 2 < mSessionList.size()) {
                            mRightSession = mSessionList.get(i + 2);
                        }
                        SessionAndPlanPadItem mSessionAndPlanPadItem = new SessionAndPlanPadItem(null, mLeftSession, mMidSession, mRightSession, true, false, false) {
                            @Override
                            public void callParent(Object obj, int position) {
                                // The base click handling runs first, then stat event "106" is
                                // logged, but only for Session objects.
                                super.callParent(obj, position);
                                if (obj instanceof Session) {
                                    Session mSession = (Session) obj;
                                    if (mSession != null && mActivity != null) {
                                        // Status 11 or 2 is logged as "downloaded"; any other
                                        // status is logged as "download".
                                        if (mSession.status == 11 || mSession.status == 2) {
                                            Stat.statMap(mActivity, "106", "clickwhichclass", "downloaded");
                                        } else {
                                            Stat.statMap(mActivity, "106", "clickwhichclass", "download");
                                        }
                                        if (mSession.isVip == 1) {
                                            Stat.statMap(mActivity, "106", "plan_class", "vip");
                                        } else {
                                            Stat.statMap(mActivity, "106", "plan_class", "free");
                                        }
                                    }
                                }
                            }
                        };
                        mBaseItemList.add(mSessionAndPlanPadItem);
                    }
                } else {
                    // Sessions are packed two per row; five sessions give rows at i = 0, 2 and 4,
                    // and the last row has a null right session.
                    for (int i = 0; i < mSessionList.size(); i += 2) {
                        Session mLeftSession = mSessionList.get(i);
                        Session mRightSession = null;
                        if (i + 1 < mSessionList.size()) {
                            mRightSession = mSessionList.get(i + 1);
                        }
                        SessionAndPlanItem mSessionAndPlanItem = new SessionAndPlanItem(null, mLeftSession, mRightSession, true, false, false) {
                            @Override
                            public void callParent(Object obj, int position) {
                                super.callParent(obj, position);
                                if (obj instanceof Session) {
                                    Session mSession = (Session) obj;
                                    if (mSession != null && mActivity != null) {
                                        if (mSession.status == 11 || mSession.status == 2) {
                                            Stat.statMap(mActivity, "106", "clickwhichclass", "downloaded");
                                        } else {
                                            Stat.statMap(mActivity, "106", "clickwhichclass", "download");
                                        }
                                        if (mSession.isVip == 1) {
                                            Stat.statMap(mActivity, "106", "plan_class", "vip");
                                        } else {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // On any returned result, whatever the request or result codes, this reloads from
            // local storage and the network. Exceptions from queuing the task are only printed.
            initProjTaskHandler(true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
