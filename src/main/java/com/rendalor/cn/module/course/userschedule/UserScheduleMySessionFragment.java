/*
 * Lists the sessions stored in the local database and shows an empty-state image and text when
 * there are none. When the activity is created, it finds the list view, wraps it in a loading
 * helper, attaches an adapter over an empty list, and then loads the sessions synchronously. Each
 * step returns early when the root view or activity is missing. loadSessions does nothing unless
 * both the loading helper and the adapter were created.
 */
package com.rendalor.cn.module.course.userschedule;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.database.YogaDatabase;

import java.util.ArrayList;
import java.util.List;

public class UserScheduleMySessionFragment extends BaseFragment{

    private View rootView;
    private Activity activity;
    private UserScheduleSessionAdapter sessionAdapter;
    private ListView listView;
    private List<Session> sessionList;
    private LoadingHelper loadingView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_user_schedule_my_session,container,false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        findListView();
        initViews();
    }

    private void findListView(){
        if (rootView == null || activity == null) return;
        listView = rootView.findViewById(R.id.lv_schedule_my_session);
    }
    private void initViews(){
        if (activity == null) return;
        initLoadingView();
        initAdapter();
        loadSessions();
    }

    private void initLoadingView(){
        if (rootView == null || activity == null) return;
        // The helper is bound to the list view id so it can swap the list for the loading or empty
        // state.
        loadingView = new LoadingHelper(rootView,R.id.lv_schedule_my_session);
    }

    private void initAdapter(){
        if (activity == null) return;
        sessionList = new ArrayList<>();
        // The adapter starts with an empty list; loadSessions later swaps the field for the
        // database result and passes it in through setSessions.
        sessionAdapter = new UserScheduleSessionAdapter(activity,sessionList);
        listView.setAdapter(sessionAdapter);
    }

    private void loadSessions(){
        if (loadingView == null || sessionAdapter == null) return;
        // The query runs on the thread calling onActivityCreated, which is the main thread. A null
        // or empty result shows the empty state, and whatever was returned, null included, is
        // still handed to the adapter.
        sessionList = YogaDatabase.getInstance().yogaPlanSessionDao().getAllSessions();
        if (sessionList != null && sessionList.size() > 0) {
            loadingView.hideLoading();
        } else {
            loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_search, getString(R.string.cn_no_add_session_default_text));
        }
        sessionAdapter.setSessions(sessionList);
    }
}
