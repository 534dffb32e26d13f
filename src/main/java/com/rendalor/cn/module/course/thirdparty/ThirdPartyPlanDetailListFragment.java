/*
 * A fragment that lists a third-party plan's sessions inside ThirdPartyPlanDetailActivity. It
 * reads the plan id from the host intent, builds the adapter only for that host, and fills the
 * list from the activity's plan data. The pager adapter can call refreshData again to re-read that
 * data, and row clicks go to the activity's onPlanDetailClick.
 */
package com.rendalor.cn.module.course.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseScrollableFragment;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.session.SessionItemListener;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;

public class ThirdPartyPlanDetailListFragment extends BaseScrollableFragment implements SessionItemListener, BaseRefreshPagerAdapter.ContentProvider2 {
    private RecyclerView recyclerView;
    private ThirdPartyPlanDetailAdapter adapter;
    private Activity activity;

    private int planId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_third_party_plan_detail_list, container, false);
        if (view == null) return view;
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view) {
        // The host is captured here, and every later step relies on it, so initViews must run
        // before initData.
        activity = getActivity();
        recyclerView = view.findViewById(R.id.rv_third_party_plan_session);
    }

    private void initData() {
        // The id must be read before the adapter is built, because the adapter keeps planId; the
        // adapter must exist before loading, because refreshData returns while it is null.
        readIntentId();
        setupRecyclerView();
        loadPlanData();
    }

    private void readIntentId() {
        if (activity == null) return;
        Intent intent = activity.getIntent();
        if (intent == null) return;
        // A missing extra leaves planId at 0.
        planId = intent.getIntExtra("id", 0);
    }

    private void setupRecyclerView() {
        // Under any other host, the list gets no layout manager or adapter and stays empty.
        if (!(activity instanceof ThirdPartyPlanDetailActivity)) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new ThirdPartyPlanDetailAdapter(
                activity,
                planId,
                this);
        recyclerView.setAdapter(adapter);
    }

    private void loadPlanData() {
        refreshData();
    }

    @Override
    public void refreshData() {
        if (!(activity instanceof ThirdPartyPlanDetailActivity)) {
            return;
        }
        if (adapter == null) {
            return;
        }
        YogaPlanData planData = ((ThirdPartyPlanDetailActivity) activity).getPlanData();
        // The activity may not have loaded the plan yet; the list is then left as it is until
        // refreshData is called again.
        if (planData == null)
            return;
        adapter.setPlan(planData);
    }


    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onItemClick(Object session, int position) {
        // The adapter passes a YogaPlanDetailData as the session, which the cast below relies on.
        if (!(activity instanceof ThirdPartyPlanDetailActivity)) {
            return;
        }
        ((ThirdPartyPlanDetailActivity) activity).onPlanDetailClick((YogaPlanDetailData) session, position);
    }
}
