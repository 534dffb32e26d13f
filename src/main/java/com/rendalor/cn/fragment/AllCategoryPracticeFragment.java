/*
 * Shows a filterable list of plans and sessions for the all-category practice screen, with a
 * two-column filter built from the SessionCategory caches. Loading has two sources, both queued on
 * the ProjTaskHandler singleton: a local read from the session store and the plan DAO keyed by the
 * selected pair of category ids, and a network request whose response is parsed, written into the
 * session store and then queried again the same way. Both paths rebuild the shared mBaseItemList
 * through createSessionAndPlanItems and refresh the list inside a postToUi Runnable. Filter picks,
 * pull-to-refresh, the error-retry button and activity results trigger reloads, and
 * mLeftChoicePositon and mRightChoicePositon are the state every query reads.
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
import com.rendalor.cn.model.item.SessionCategory;
import com.rendalor.cn.netrequest.GetAllCategoryPracticeTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.expandview.ExpandTabView;
import com.rendalor.cn.widget.expandview.LeftChoiceView;
import com.rendalor.cn.widget.expandview.RightChoiceView;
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
 * 描述：全部分类练习页面
 */
public class AllCategoryPracticeFragment extends ListItemFragment implements LeftChoiceView.OnSelectListener, RightChoiceView.OnSelectListener, OnRefreshListener {
    private static final String TAG = "AllCategoryPracticeFragment";
    /**
     * Filled once in initView from getActivity(). Most methods return early while it is null, and
     * initExpandView and loadDataFromNet also require it to be an AllCategoryPracticeActivity.
     */
    private Activity mActivity;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ExpandTabView mExpandTabView;//选择控件
    private LeftChoiceView mLeftChoiceView;
    private RightChoiceView mRightChoiceView;
    /**
     * Only the most recently created request is kept here; each loadDataFromNet call replaces it.
     */
    private GetAllCategoryPracticeTask mGetAllCategoryPracticeTask;//分类练习页面的网络请求
    /**
     * Created in initView around the refresh layout id, and switched between loading, empty and
     * net-error states by the load and error paths.
     */
    private YogaLoadingView mYogaLoadingView;

    /**
     * Returns the same list instance that createSessionAndPlanItems clears and refills in place,
     * so every rebuild must be followed by notifyDataSetChanged.
     */
    @Override
    public ArrayList<BaseItem> getItems() {
        return mBaseItemList;
    }

    /**
     * Only reassigned if found null in createSessionAndPlanItems; otherwise the same instance
     * lives for the whole fragment.
     */
    private ArrayList<BaseItem> mBaseItemList = new ArrayList<>();

    /**
     * The id and text lists on each side are parallel: index i in both describes the same
     * category. Only the text lists go to the choice views, and a selected position is mapped back
     * to an id through the id list.
     */
    private ArrayList<Integer> mLeftChoiceItemIdList = new ArrayList<>();  //选择控件左边部分的id列表
    private ArrayList<String> mLeftChoiceItemTextList = new ArrayList<>();//选择控件左边部分的text列表
    private ArrayList<Integer> mRightChoiceItemIdList = new ArrayList<>();  //选择控件右边部分的id列表
    private ArrayList<String> mRightChoiceItemTextList = new ArrayList<>();//选择控件右边部分的text列表
    /**
     * Both start at 0, so the first entry of each cache is the initial filter. They are checked
     * against the id list sizes before every query.
     */
    private int mLeftChoicePositon = 0; //选择控件左边部分取得的点击位置
    private int mRightChoicePositon = 0;//选择控件右边部分取得的点击位置
    @Override
    protected int getResourceId() {
        return R.layout.cn_fr_all_category_practice_layout;
    }

    /**
     * Order matters: initView sets mActivity and finds the views, initData builds the choice views
     * and queues the first load, and initListener then wires those choice views. If the base class
     * returns no view, none of this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        if (mRootView != null) {
            initView(mRootView);
            initData();
            initListener();
        }
        return mRootView;
    }

    /**
     * 初始化页面控件
     */
    private void initView(View mRootView) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        mSmartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.swl_all_category_practice);

        // Only pull-to-refresh is used; there is no paging because each load rebuilds the whole
        // list.
        mSmartRefreshLayout.setEnableLoadmore(false);

        mExpandTabView = (ExpandTabView) mRootView.findViewById(R.id.etv_category_practice);
        // On retry, if super.onNetErrorRetry returns true, the spinner is shown and only the
        // network request is reissued, not the local read. The override returns true either way.
        mYogaLoadingView = new YogaLoadingView(mRootView, R.id.swl_all_category_practice) {
            @Override
            public boolean onNetErrorRetry() {
                if (super.onNetErrorRetry() && AllCategoryPracticeFragment.this.mYogaLoadingView != null) {
                    AllCategoryPracticeFragment.this.mYogaLoadingView.showLoading();
                    AllCategoryPracticeFragment.this.loadDataFromNet();
                }
                return true;
            }
        };
    }

    private void initData() {

        // The choice views must exist before the first load so the id lists are filled; the first
        // load reads the local store and then requests the network, both in one queued task.
        initExpandView();
        initProjTaskHandler(true, true);
    }

    private void initListener() {
        // The choice listeners are registered only when the choice views exist; they stay null
        // when the host is not an AllCategoryPracticeActivity, because initExpandView returns
        // early.
        mSmartRefreshLayout.setOnRefreshListener(this);
        if (mLeftChoiceView != null) {
            mLeftChoiceView.setOnSelectListener(this);
        }
        if (mRightChoiceView != null) {
            mRightChoiceView.setOnSelectListener(this);
        }
    }

    private void initExpandView() {
        if (mActivity == null || !(mActivity instanceof AllCategoryPracticeActivity)) {
            return;
        }
        // Clearing first keeps a repeated call from duplicating entries in the parallel lists.
        mLeftChoiceItemIdList.clear();
        mLeftChoiceItemTextList.clear();
        mRightChoiceItemIdList.clear();
        mRightChoiceItemTextList.clear();
        // The level cache feeds the left column; a null or empty cache leaves both left lists
        // empty, which later makes every query skip.
        ArrayList<SessionCategory.Node> mLevelCache = SessionCategory.getInstance().getLevelCache();//取得基本分类
        if (mLevelCache != null && mLevelCache.size() > 0) {
            for (int i = 0; i < mLevelCache.size(); i++) {
                mLeftChoiceItemIdList.add(mLevelCache.get(i).id);
                mLeftChoiceItemTextList.add(mLevelCache.get(i).name);
            }
        }
        // The level-id cache feeds the right column in the same way.
        ArrayList<SessionCategory.Node> mLevelIdCache = SessionCategory.getInstance().getLevelIdCache();//取得目标分类
        if (mLevelIdCache != null && mLevelIdCache.size() > 0) {
            for (int i = 0; i < mLevelIdCache.size(); i++) {
                mRightChoiceItemIdList.add(mLevelIdCache.get(i).id);
                mRightChoiceItemTextList.add(mLevelIdCache.get(i).name);
            }
        }
        // The choice views receive only the text lists; ids never leave this fragment.
        mLeftChoiceView = new LeftChoiceView(mActivity, mLeftChoiceItemTextList, 0);
        mRightChoiceView = new RightChoiceView(mActivity, mRightChoiceItemTextList, 0);
        mExpandTabView.initExpandData(mLeftChoiceView, mRightChoiceView, 0);
    }

    /**
     * 函数名：loadDataFromDB
     * 功能描述：通过数据库将数据加载到内存
     */
    private void loadDataFromDB(final boolean isExpand) {
        // The store reads, the list rebuild and the adapter refresh all happen inside the Runnable
        // given to postToUi, so the calling ProjShortTask only hands the work over and returns.
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    ArrayList<Session> mSessionList = null;
                    ArrayList<YogaPlanData> mYogaPlanList = null;
                    // If either id list is empty or a stored position is past its end, both result
                    // lists stay null and the rebuild produces an empty item list instead of an
                    // index error.
                    if (mLeftChoiceItemIdList != null && mLeftChoiceItemIdList.size() > 0 && mLeftChoicePositon < mLeftChoiceItemIdList.size() &&
                            mRightChoiceItemIdList != null && mRightChoiceItemIdList.size() > 0 && mRightChoicePositon < mRightChoiceItemIdList.size()) {//从数据取得完成数据
                        // The left id is wrapped in commas, so id 3 is passed as ",3,"; the right
                        // id is passed as a plain integer. Sessions and plans are queried with the
                        // same pair.
                        mSessionList = SessionManageNew.getInstence(mActivity).getSessions("," + String.valueOf(mLeftChoiceItemIdList.get(mLeftChoicePositon)) + ",", mRightChoiceItemIdList.get(mRightChoicePositon));
                        mYogaPlanList = Dao.getYogaPlanDao().getAll("," + String.valueOf(mLeftChoiceItemIdList.get(mLeftChoicePositon)) + ",", mRightChoiceItemIdList.get(mRightChoicePositon));
                    }
                    createSessionAndPlanItems(mYogaPlanList, mSessionList);
                    if (mBaseItemList != null) {
                        if (mBaseItemList.size() > 0) {
                            mYogaLoadingView.hideEmpty();
                        } else {
                            // With isExpand false (the initial load) an empty list keeps the
                            // loading view up, since the network answer is still pending; with
                            // isExpand true (a filter pick) it shows the empty-state image and
                            // message.
                            if (!isExpand) {
                                mYogaLoadingView.showLoading();
                            } else {
                                mYogaLoadingView.showEmpty(R.drawable.no_search_result_img, "暂无符合筛选条件的课程及计划~");
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 函数名：loadDataFromNet
     * 功能描述：网络请求数据加载
     */
    private void loadDataFromNet() {
        // Without the matching host activity no request is created at all.
        if (mActivity == null || !(mActivity instanceof AllCategoryPracticeActivity)) {
            return;
        }
        mGetAllCategoryPracticeTask = new GetAllCategoryPracticeTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s, long l) {/*更新全部数据*/
                // The raw response string is handed straight to the parser, which does its own UI
                // posting.
                parseAllCategoryPracticeData(s);
            }

            @Override
            public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {
                // 通知刷新取消
                dealErrorNetwork();

            }
        }, "0");
        // Queued on the same ProjTaskHandler singleton as the local loads.
        ProjTaskHandler.getInstance().addTask(mGetAllCategoryPracticeTask);
    }

    /**
     * 函数名：parseAllCategoryPracticeData
     * 功能描述：解析数据(翻译数据)
     *
     * @param mResponse 传递过来的JSONObject数据
     */
    private void parseAllCategoryPracticeData(String mResponse) {
        // Any exception thrown below, from JSON parsing or store writes, ends in the catch block
        // and is handled like a failed request.
        try {
            if (TextUtils.isEmpty(mResponse) || mActivity == null) {
                return;
            }
            JSONObject mResponseJSONObject = new JSONObject(mResponse);
            if (mResponseJSONObject != null) {
                // The "result" field is read with optString and parsed again, so it works both
                // when the value is a nested object and when it is a JSON string. A missing field
                // yields an empty string, whose parse throws and reaches the catch block.
                JSONObject mJSONObject = new JSONObject(mResponseJSONObject.optString("result"));
                if (mJSONObject != null) {
                    // Plans are handed to YogaPlanData's own parser; this method later reads them
                    // back only through the plan DAO.
                    YogaPlanData.parseYogaPlanDataDatas(mJSONObject.opt("programList"));
                    JSONArray mSessionJSONArray = mJSONObject.optJSONArray("sessionList");
                    // Deleting and rewriting happen only when the new session list is non-empty,
                    // so an empty or missing sessionList leaves previously stored sessions
                    // untouched.
                    if (mSessionJSONArray != null && mSessionJSONArray.length() > 0) {
                        // Runs once, before any new session is written, so the inserts below are
                        // not removed by it.
                        SessionManageNew.getInstence(mActivity).deleteSessions(",0,", 0);//清除应季数据
                        for (int i = 0; i < mSessionJSONArray.length(); i++) {
                            // getJSONObject throws for an element that is not an object, which
                            // aborts the loop through the outer catch.
                            JSONObject mSessionJSONObject = mSessionJSONArray.getJSONObject(i);
                            if (mSessionJSONObject == null) {
                                continue;
                            }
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
                            // Fields that the response does not carry are given fixed values here.
                            mSession.sessionType = 0;
                            mSession.actionId = "";
                            mSession.session_status = mSessionJSONObject.optInt("status");

                            mSession.mLevelId = mSessionJSONObject.optInt("level_id");
                            // Goal is stored twice: as an int in goal and comma-wrapped in mGoal,
                            // so Goal 5 gives goal 5 and mGoal ",5,".
                            mSession.mGoal = "," + mSessionJSONObject.optString("Goal") + ",";
                            mSession.mContentType = mSessionJSONObject.optInt("content_type");

                            //play_time_id的处理
                            JSONArray mPlayTimeJSONArray = mSessionJSONObject.optJSONArray("play_time_id");
                            String mPlayTimeStr = "";
                            // Each id gets a trailing comma, so [10, 20] builds "10,20," and the
                            // trim below leaves "10,20"; a missing or empty array leaves "".
                            for (int m = 0; mPlayTimeJSONArray != null && m < mPlayTimeJSONArray.length(); m++) {
                                mPlayTimeStr = mPlayTimeStr + mPlayTimeJSONArray.optInt(m) + ",";
                            }
                            if (mPlayTimeStr.length() > 0) {
                                mPlayTimeStr = mPlayTimeStr.substring(0, mPlayTimeStr.lastIndexOf(","));
                            }
                            mSession.playtimeid = mPlayTimeStr;
                            //intensity的处理
                            JSONArray mIntensityJSONArray = mSessionJSONObject.optJSONArray("intensity");
                            StringBuilder mIntensitySb = new StringBuilder();
                            StringBuilder mIintensityDescSb = new StringBuilder();
                            String mIntensityStr = "";
                            String mIntensityDescStr = "";
                            // Builds two parallel comma-joined strings, so [{duration 5, name A},
                            // {duration 10, name B}] gives "5,10" and "A,B". Both stay "" when the
                            // array is missing or empty.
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
                            mSession.intensitys = mIntensityStr; //存储强度相关逻辑
                            mSession.sessionPlayDesc = mIntensityDescStr;//存储强度描述相关
                            JSONArray mTagsJSONArray = mSessionJSONObject.optJSONArray("tags");
                            String mTagsStr = "";
                            if (mTagsJSONArray != null && mTagsJSONArray.length() > 0) {
                                // Tags are joined with no separator, so ["a", "b"] becomes "ab".
                                for (int k = 0; k < mTagsJSONArray.length(); k++) {
                                    String mTempTag = mTagsJSONArray.optString(k);
                                    mTagsStr += mTempTag;
                                }
                            }
                            mSession.setTags(mTagsStr);

                            mSession.mMemberLevel = mSessionJSONObject.optInt("member_level");
                            mSession.mMemberLevelLow = mSessionJSONObject.optInt("member_level_low");
                            // Each session is written as soon as it is built, so if a later
                            // element throws, the ones before it are already stored.
                            SessionManageNew.getInstence(mActivity).insertOrUpdateSession(mSession);//写入DB

                        }
                    }
                    ArrayList<Session> mSessionList = null;
                    ArrayList<YogaPlanData> mYogaPlanList = null;
                    // The query uses the positions current when the response arrives, so a filter
                    // picked while the request was in flight is honored.
                    if (mLeftChoiceItemIdList != null && mLeftChoiceItemIdList.size() > 0 && mLeftChoicePositon < mLeftChoiceItemIdList.size() &&
                            mRightChoiceItemIdList != null && mRightChoiceItemIdList.size() > 0 && mRightChoicePositon < mRightChoiceItemIdList.size()) {//从数据取得完成数据
                        mSessionList = SessionManageNew.getInstence(mActivity).getSessions("," + String.valueOf(mLeftChoiceItemIdList.get(mLeftChoicePositon)) + ",", mRightChoiceItemIdList.get(mRightChoicePositon));
                        mYogaPlanList = Dao.getYogaPlanDao().getAll("," + String.valueOf(mLeftChoiceItemIdList.get(mLeftChoicePositon)) + ",", mRightChoiceItemIdList.get(mRightChoicePositon));
                    }
                    // Final copies are needed for capture by the anonymous Runnable below.
                    final ArrayList<Session> mFinalSessionList = mSessionList;
                    final ArrayList<YogaPlanData> mFinalYogaPlanList = mYogaPlanList;
                    // The item list is built and the view refreshed on the UI thread.
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            createSessionAndPlanItems(mFinalYogaPlanList, mFinalSessionList);
                            updateSessionAndPlan();
                        }
                    });
                }

            }
        } catch (Exception e1) {
            // Parse and store failures are reported the same way as a failed connection: a toast,
            // plus the net-error view if the list is empty.
            e1.printStackTrace();
            dealErrorNetwork();
        }
    }

    /**
     * 函数名：updateSessionAndPlan
     * 功能描述：更新视图
     */
    private void updateSessionAndPlan() {
        // Ends a network load: stops the pull-to-refresh animation and hides the spinner. Unlike
        // the local read, an empty list here always shows the empty-state view, since the network
        // has answered.
        if (mActivity == null || mSmartRefreshLayout == null || mYogaLoadingView == null) {
            return;
        }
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

    /**
     * 函数名：dealErrorNetwork
     * 功能描述：网络请求异常处理
     */
    private void dealErrorNetwork() {
        // Reached from the request error callback and from the parse catch block, so its view work
        // is posted. Items already shown are kept; the net-error view appears only when the list
        // is empty, but the toast shows every time.
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mSmartRefreshLayout == null || mYogaLoadingView == null) {
                    return;
                }
                mSmartRefreshLayout.finishRefresh();
                mYogaLoadingView.hideLoading();
                if (mBaseItemList == null
                        || mBaseItemList.size() == 0) {
                    mYogaLoadingView.showNetError();
                }
                CommonUtil.showToast(mActivity, "网络中断，请检查网络设置");
            }
        });
    }


    /**
     * Pull-to-refresh requests the network only; the current items stay visible until the response
     * replaces them or the error path runs.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        initProjTaskHandler(false, true);
    }

    /**
     * 函数名：initProjTaskHandler
     * 功能描述：异步加载各处数据
     *
     * @param isLoadDB 是否从本地数据库加载数据
     * @param isLoadNet 是否从网络加载数据
     */
    private void initProjTaskHandler(final boolean isLoadDB, final boolean isLoadNet) {
        // Both loads run in one queued task with the local read first. loadDataFromDB only posts
        // its work and returns at once, so the network request is queued right after it.
        ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
            @Override
            public void run() {
                super.run();

                if (isLoadDB) {//从数据库异步加载各处数据
                    loadDataFromDB(false);
                }
                if (isLoadNet) {//从网络异步加载各处数据
                    loadDataFromNet();
                }

            }
        });
    }

    /**
     * 函数名：createSessionAndPlanItems
     * 功能描述：生成视图所需的列表（基本数据）
     */
    private void createSessionAndPlanItems(ArrayList<YogaPlanData> mYogaPlanList, ArrayList<Session> mSessionList) {
        // Plans are added one item each. Sessions are grouped into rows: three per item when the
        // isSw600 resource is true, two per item otherwise. Pad and phone items take different
        // constructor arguments, and the choice between them is made separately for plans and for
        // sessions.
        if (mActivity == null) {
            return;
        }
        if (mBaseItemList == null) {
            mBaseItemList = new ArrayList<>();
        }
        // The list is rebuilt from scratch on every call. Plans always come before sessions, so
        // item order is all plans and then the session rows. This method runs on whatever thread
        // calls it. The network path posts it to the UI thread together with notifyDataSetChanged.
        mBaseItemList.clear();
        if (mYogaPlanList != null && mYogaPlanList.size() > 0) {//生成Plan实例
            // Only the final plan gets the last-item flag, so 3 plans are flagged false, false,
            // true.
            if (mActivity.getResources().getBoolean(R.bool.isSw600)) {
                for (int i = 0; i < mYogaPlanList.size(); i++) {
                    boolean mIsLastPlanItem = false;
                    if (i == mYogaPlanList.size() - 1) {
                        mIsLastPlanItem = true;
                    }
                    SessionAndPlanPadItem mSessionAndPlanPadItem = new SessionAndPlanPadItem(mYogaPlanList.get(i), null, null, null, false, mIsLastPlanItem, false) {
                        @Override
                        public void callParent(Object obj, int position) {
                            YogaPlanData mYogaPlanData = (YogaPlanData) obj;
                            if (mYogaPlanData != null && mActivity != null) {
                                if (mYogaPlanData.getStatus() == 1) { //统计参加状态
                                    Stat.statMap(mActivity, "105", "plan_state", "enrolled");
                                } else {
                                    Stat.statMap(mActivity, "105", "plan_state", "unenrolled");
                                }
                                if (mYogaPlanData.getIsVip() == 1) { //统计会员类型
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
                                if (mYogaPlanData.getStatus() == 1) { //统计参加状态
                                    Stat.statMap(mActivity, "105", "plan_state", "enrolled");
                                } else {
                                    Stat.statMap(mActivity, "105", "plan_state", "unenrolled");
                                }
                                if (mYogaPlanData.getIsVip() == 1) { //统计会员类型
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
        if (mSessionList != null && mSessionList.size() > 0) {//生成Session实例
            if (mActivity.getResources().getBoolean(R.bool.isSw600)) {
                // Rows of three with null filling the missing slots: 7 sessions give rows (0,1,2),
                // (3,4,5), (6,null,null).
                for (int i = 0; i < mSessionList.size(); i = i + 3) {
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
                            // Session callbacks call super first and then log stats only when the
                            // clicked object is a Session.
                            super.callParent(obj, position);
                            if (obj instanceof Session) {
                                Session mSession = (Session) obj;
                                if (mSession != null && mActivity != null) {
                                    // Status 11 or 2 is logged as "downloaded"; every other status
                                    // is logged as "download".
                                    if (mSession.status == 11 || mSession.status == 2) {//统计进入按钮
                                        Stat.statMap(mActivity, "106", "clickwhichclass", "downloaded");
                                    } else {//统计下载按钮
                                        Stat.statMap(mActivity, "106", "clickwhichclass", "download");
                                    }
                                    if (mSession.isVip == 1) { //统计会员类型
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
                // Rows of two with a null right slot for an odd count: 5 sessions give rows (0,1),
                // (2,3), (4,null).
                for (int i = 0; i < mSessionList.size(); i = i + 2) {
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
                                    if (mSession.status == 11 || mSession.status == 2) {//统计进入按钮
                                        Stat.statMap(mActivity, "106", "clickwhichclass", "downloaded");
                                    } else {//统计下载按钮
                                        Stat.statMap(mActivity, "106", "clickwhichclass", "download");
                                    }
                                    if (mSession.isVip == 1) { //统计会员类型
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

    @Override
    public void getLeftShowingText(int position, String mShowingText) {
        if (mExpandTabView == null || mLeftChoiceView == null) {
            return;
        }
        mExpandTabView.onPressRL();
        mExpandTabView.setItemTitle(mShowingText, 0);
        mLeftChoicePositon = position;

        //加载数据
        ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                loadDataFromDB(true);
            }
        });
    }

    @Override
    public void getRightShowingText(int position, String mShowingText) {
        if (mExpandTabView == null || mRightChoiceView == null) {
            return;
        }
        mExpandTabView.onPressRL();
        mExpandTabView.setItemTitle(mShowingText, 1);
        mRightChoicePositon = position;
        //加载数据
        ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                loadDataFromDB(true);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            initProjTaskHandler(true, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first; the expand view cleanup is skipped when the view was never
        // found, and its exceptions are printed and ignored.
        super.onDestroy();
        try {
            if (mExpandTabView != null){
                mExpandTabView.onDestroyPressRL();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
