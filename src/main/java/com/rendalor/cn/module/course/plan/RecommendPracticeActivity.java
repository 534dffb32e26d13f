package com.rendalor.cn.module.course.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.PlanRecommendBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.ui.course.plan.adapter.PlanListUtilsKt;
import com.rendalor.h2.widget.Toolbar;

/**
 * The next practice that a plan recommends: its plans, O2 camps and KOL courses, in the rows of
 * the plan detail list.
 */
public class RecommendPracticeActivity extends BasicActivity {
    Toolbar mToolbar;
    RecyclerView mRecyclerView;

    public static Intent newIntent(Context context, PlanRecommendBean recommend, int programId) {
        Intent intent = new Intent(context, RecommendPracticeActivity.class);
        intent.putExtra(PlanRecommendBean.class.getName(), recommend);
        intent.putExtra("id", programId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recommend_practice);
        new RecommendPracticeActivity_ViewBinding(this, getWindow().getDecorView());
        PlanRecommendBean recommend = (PlanRecommendBean) getIntent().getSerializableExtra(PlanRecommendBean.class.getName());
        YogaPlanData plan = new YogaPlanData();
        plan.programId = getIntent().getIntExtra("id", 0);
        PlanDetailAdapter adapter = new PlanDetailAdapter(this, plan.programId, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        if (recommend != null) {
            adapter.updateData(plan, recommend, PlanListUtilsKt.buildRecommendItems(plan.programId, recommend));
        }
    }
}
