/*
 * Shows a list of sessions read through SessionManageNew in a ListView, with YogaLoadingView
 * showing an empty-state image and text when nothing comes back. onActivityCreated drives all
 * setup: views are looked up first, then the manager, loading view and adapter are created, and
 * finally the data is loaded directly in that call rather than on a task. The order matters
 * because initSQLData returns without doing anything unless the manager, loading view and adapter
 * already exist.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rendalor.cn.R;
import com.rendalor.cn.adapter.UserScheduleSelectSessionAdapter;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.session.data.SessionManageNew;
import com.rendalor.cn.model.bean.Session;

import java.util.ArrayList;

public class UserScheduleMySessionFragment extends BaseFragment {

    private static final String TAG = "UserScheduleMySessionFragment";

    private Activity mActivity;
    private View mRootView;
    private ListView mLvScheduleMySession;
    private ArrayList<Session> mSessionList;
    private UserScheduleSelectSessionAdapter mUserScheduleSelectSessionAdapter;
    private SessionManageNew mSessionManageNew;
    private YogaLoadingView mYogaLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        mRootView = inflater.inflate(R.layout.cn_fr_user_schedule_my_session_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // initView must run before initData, since initListView calls setAdapter on the ListView
        // found here.
        initView();
        initData();
    }

    private void initView() {
        if (mRootView == null || mActivity == null) {
            return;
        }
        mLvScheduleMySession = (ListView) mRootView.findViewById(R.id.lv_schedule_my_session);
    }

    private void initData() {
        if (mActivity == null) {
            return;
        }
        mSessionManageNew = SessionManageNew.getInstence(mActivity);
        initYogaLoadingView();
        initListView();
        initSQLData();
    }

    private void initYogaLoadingView() {
        if (mRootView == null || mActivity == null) {
            return;
        }
        // Built from the root view and the list's id; the later hideLoading and showEmpty calls on
        // it decide what that area shows.
        mYogaLoadingView = new YogaLoadingView(mRootView, R.id.lv_schedule_my_session);
    }

    private void initListView() {
        if (mActivity == null) {
            return;
        }
        // Starts the adapter with an empty list; initSQLData replaces it with the loaded sessions
        // right after.
        mSessionList = new ArrayList<>();
        // 绑定适配器
        mUserScheduleSelectSessionAdapter = new UserScheduleSelectSessionAdapter(mActivity, mSessionList);
        mLvScheduleMySession.setAdapter(mUserScheduleSelectSessionAdapter);
    }


    private void initSQLData() {
        if (mSessionManageNew == null || mYogaLoadingView == null || mUserScheduleSelectSessionAdapter == null) {
            return;
        }
        // The field is replaced by the returned list, which may be null or empty; both cases fall
        // to the empty-state branch.
        mSessionList = mSessionManageNew.getAllJoinedSession();
        if (mSessionList != null && mSessionList.size() > 0) {
            mYogaLoadingView.hideLoading();
        } else {
            mYogaLoadingView.showEmpty(R.drawable.no_search_result_img, getString(R.string.cn_no_add_session_default_text));
        }
        // The adapter is refreshed in both branches, so it always holds the latest result, even an
        // empty one.
        mUserScheduleSelectSessionAdapter.updateAdapter(mSessionList);
    }

}
