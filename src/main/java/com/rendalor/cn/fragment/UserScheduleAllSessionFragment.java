/*
 * Shows the "all sessions" tab of the custom schedule screen: two drop-down filters above a list
 * of matching sessions. Left filter entries come from SessionCategory's level cache and right
 * filter entries from its level-id cache; each is kept as parallel id and text lists.
 * onActivityCreated builds the views, fills the filters and list, and then attaches the listeners.
 * Each query runs on a ProjTaskHandler task, and the UI update is posted back through postToUi.
 * Choosing an entry in either filter stores its position and repeats the query with both current
 * positions.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.UserScheduleSelectSessionActivity;
import com.rendalor.cn.adapter.UserScheduleSelectSessionAdapter;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.session.data.SessionManageNew;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.item.SessionCategory;
import com.rendalor.cn.widget.expandview.ExpandTabView;
import com.rendalor.cn.widget.expandview.LeftChoiceView;
import com.rendalor.cn.widget.expandview.RightChoiceView;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.ArrayList;

/***
 * Description: 自选日程-全部课程Fragment
 */
public class UserScheduleAllSessionFragment extends BaseFragment implements LeftChoiceView.OnSelectListener, RightChoiceView.OnSelectListener {

    private static final String TAG = "UserScheduleAllSessionFragment";

    private View mRootView;
    private Activity mActivity;
    private ExpandTabView mEtvScheduleAllSession;
    private SessionManageNew mSessionManageNew;
    private RightChoiceView mRightChoiceView;
    private LeftChoiceView mLeftChoiceView;
    /**
     * Parallel with mLeftChoiceItemTextList: index i of both comes from the same cache node, so a
     * chosen position maps straight to its id.
     */
    private ArrayList<Integer> mLeftChoiceItemIdList = new ArrayList<>();
    private ArrayList<String> mLeftChoiceItemTextList = new ArrayList<>();
    private ArrayList<Integer> mRightChoiceItemIdList = new ArrayList<>();
    private ArrayList<String> mRightChoiceItemTextList = new ArrayList<>();
    private ListView mLvScheduleAllSession;
    private LayoutInflater mLayoutInflater;
    private YogaLoadingView mYogaLoadingView;
    private ArrayList<Session> mSessionList;
    private UserScheduleSelectSessionAdapter mUserScheduleSelectSessionAdapter;
    /**
     * Both positions start at 0, so the first query uses the first entry of each filter list.
     */
    private int mLeftChoicePositon = 0;
    private int mRightChoicePositon = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.cn_fr_user_schedule_all_session_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // Order matters: initData() builds the choice views that initListener() subscribes to, and
        // initView() must first find the tab and list views.
        initView();
        initData();
        initListener();
    }

    /***
     * Description:初始化View
     */
    private void initView() {
        if (mRootView != null && mActivity != null) {
            mLayoutInflater = LayoutInflater.from(mActivity);
            mEtvScheduleAllSession = (ExpandTabView) mRootView.findViewById(R.id.etv_schedule_all_session);
            mLvScheduleAllSession = (ListView) mRootView.findViewById(R.id.lv_schedule_all_session);
        }
    }

    /***
     * Description:
     * 初始化数据
     */
    private void initData() {
        if (mActivity != null) {
            mSessionManageNew = SessionManageNew.getInstence(mActivity);
            initYogaLoadingView();
            initExpandView();
            initListView();
            initSQLData();
        }
    }

    /***
     * Description:初始化Listener
     */
    private void initListener() {
        mLeftChoiceView.setOnSelectListener(this);
        mRightChoiceView.setOnSelectListener(this);
    }

    /***
     * Description:初始化加载页面
     */
    private void initYogaLoadingView() {
        if (mRootView != null && mActivity != null) {
            // The loading view wraps the session list view, which it switches between loading,
            // empty and content states.
            mYogaLoadingView = new YogaLoadingView(mRootView, R.id.lv_schedule_all_session);
        }
    }

    /***
     * Description:初始化上层控件
     */
    private void initExpandView() {
        if (mActivity != null) {
            // The filter views are built only when hosted by UserScheduleSelectSessionActivity.
            if (mActivity instanceof UserScheduleSelectSessionActivity) {
                mLeftChoiceItemIdList.clear();
                mLeftChoiceItemTextList.clear();
                mRightChoiceItemIdList.clear();
                mRightChoiceItemTextList.clear();
                // Empty or null caches leave the lists empty, and the query step then skips the
                // database lookup.
                ArrayList<SessionCategory.Node> mLevelCache = SessionCategory.getInstance().getLevelCache();
                if (mLevelCache != null && mLevelCache.size() > 0) {
                    for (int i = 0; i < mLevelCache.size(); i++) {
                        mLeftChoiceItemIdList.add(mLevelCache.get(i).id);
                        mLeftChoiceItemTextList.add(mLevelCache.get(i).name);
                    }
                }
                ArrayList<SessionCategory.Node> mLevelIdCache = SessionCategory.getInstance().getLevelIdCache();
                if (mLevelIdCache != null && mLevelIdCache.size() > 0) {
                    for (int i = 0; i < mLevelIdCache.size(); i++) {
                        mRightChoiceItemIdList.add(mLevelIdCache.get(i).id);
                        mRightChoiceItemTextList.add(mLevelIdCache.get(i).name);
                    }
                }
                mLeftChoiceView = new LeftChoiceView(mActivity, mLeftChoiceItemTextList, 1);
                mRightChoiceView = new RightChoiceView(mActivity, mRightChoiceItemTextList, 1);
                // The left view becomes tab 0 and the right view tab 1, matching the index passed
                // to setItemTitle() in the callbacks.
                mEtvScheduleAllSession.initExpandData(mLeftChoiceView, mRightChoiceView, 1);
            }
        }
    }

    /***
     * Description:初始化列表
     */
    private void initListView() {
        if (mActivity != null && mLayoutInflater != null) {
            View mHeaderView = mLayoutInflater.inflate(R.layout.cn_item_header_divider_layout, null);
            if (mHeaderView != null) {
                // The header is added before setAdapter(), which older ListView versions require.
                mLvScheduleAllSession.addHeaderView(mHeaderView);
            }
            // Starts with an empty list that the adapter shows until the first query completes.
            mSessionList = new ArrayList<>();
            mUserScheduleSelectSessionAdapter = new UserScheduleSelectSessionAdapter(mActivity, mSessionList);
            mLvScheduleAllSession.setAdapter(mUserScheduleSelectSessionAdapter);
        }
    }

    /***
     * Description:初始化SQL数据
     */
    private void initSQLData() {
        ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
            @Override
            public void run() {
                super.run();
                if (mSessionManageNew != null && mYogaLoadingView != null && mUserScheduleSelectSessionAdapter != null) {
                    // The lookup runs only when both lists are non-empty and both stored positions
                    // are in range. Otherwise mSessionList keeps its previous value, so an empty
                    // filter shows the empty state.
                    if (mLeftChoiceItemIdList != null && mLeftChoiceItemIdList.size() > 0 && mLeftChoicePositon < mLeftChoiceItemIdList.size()
                            && mRightChoiceItemIdList != null && mRightChoiceItemIdList.size() > 0 && mRightChoicePositon < mRightChoiceItemIdList.size()) {
                        // The left id is wrapped in commas, e.g. id 3 becomes ",3,", while the
                        // right id is passed as it is.
                        mSessionList = mSessionManageNew.getSessions("," + mLeftChoiceItemIdList.get(mLeftChoicePositon) + ",", mRightChoiceItemIdList.get(mRightChoicePositon));
                    }
                    // Views are touched only on the UI thread, after the background lookup
                    // finishes.
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the no-result image and text for a null or empty result. The
                            // adapter is refreshed either way.
                            if (mSessionList != null && mSessionList.size() > 0) {
                                mYogaLoadingView.hideLoading();
                            } else {
                                mYogaLoadingView.showEmpty(R.drawable.no_search_result_img, getString(R.string.cn_user_schedule_no_fit_session_text));
                            }
                            mUserScheduleSelectSessionAdapter.updateAdapter(mSessionList);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getLeftShowingText(int positon, String mShowingText) {
        if (mEtvScheduleAllSession != null && mLeftChoiceView != null) {
            mEtvScheduleAllSession.onPressRL();
            mEtvScheduleAllSession.setItemTitle(mShowingText, 0);
            mLeftChoicePositon = positon;
            initSQLData();
        }
    }

    @Override
    public void getRightShowingText(int positon, String mShowingText) {
        if (mEtvScheduleAllSession != null && mRightChoiceView != null) {
            mEtvScheduleAllSession.onPressRL();
            mEtvScheduleAllSession.setItemTitle(mShowingText, 1);
            mRightChoicePositon = positon;
            initSQLData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the tab view clean up its drop-down; any exception is only printed, so destruction
        // goes on.
        try {
            if (mEtvScheduleAllSession != null) {
                mEtvScheduleAllSession.onDestroyPressRL();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
