/*
 * Hosts the session list of an elective plan page as a scrollable tab, filling an
 * ElectivePlanDetailAdapter from the plan held by ElectivePlanDetailActivity. When the view is
 * created, the views, then the plan id from the launching intent, then the adapter are set up in
 * that order. refreshData, which the pager can also call, copies the activity's current plan into
 * the adapter. Row clicks come back through SessionItemListener and are passed on to the activity.
 */
package com.rendalor.cn.module.course.elective;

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

public class ElectivePlanDetailListFragment extends BaseScrollableFragment implements SessionItemListener, BaseRefreshPagerAdapter.ContentProvider2 {

    private RecyclerView recyclerView;

    /**
     * Captured in initViews, and read by every later step.
     */
    private Activity activity;

    /**
     * Read from the intent's id extra, 0 when absent; it must be read before the adapter is built,
     * because the adapter receives it once in its constructor.
     */
    private int planId;

    private ElectivePlanDetailAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_elective_plan_detail_list, container, false);
        if (view == null) {
            return view;
        }
        initViews(view);
        initData();
        return view;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void refreshData() {
        // With any other host, or before setupList has created the adapter, this does nothing; a
        // null plan from the activity also leaves the list as it is.
        if (activity instanceof ElectivePlanDetailActivity && adapter != null) {
            YogaPlanData planData = ((ElectivePlanDetailActivity) activity).getPlanData();
            if (planData == null) {
                return;
            }
            adapter.setPlan(planData);
        }
    }

    private void initViews(View view) {
        // Must run before initData, because readIntent and setupList both read activity.
        activity = getActivity();

        recyclerView = view.findViewById(R.id.rv_elective_plan_session);
    }

    private void initData() {
        readIntent();
        setupList();
        loadData();
    }

    private void readIntent() {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        planId = intent.getIntExtra("id", 0);
    }

    private void setupList() {
        // Outside ElectivePlanDetailActivity no adapter is created, which also turns refreshData
        // into a no-op.
        if (!(activity instanceof ElectivePlanDetailActivity)) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ElectivePlanDetailAdapter(activity, planId, this);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // Nothing is fetched here; the plan the activity already holds is shown.
        refreshData();
    }

    @Override
    public void onItemClick(Object item, int pos) {
        // The item is cast to YogaPlanDetailData, the type ElectivePlanDetailAdapter passes to
        // this listener.
        if (!(activity instanceof ElectivePlanDetailActivity)) {
            return;
        }
        ((ElectivePlanDetailActivity) activity).onPlanItemClick((YogaPlanDetailData) item, pos);
    }
}
