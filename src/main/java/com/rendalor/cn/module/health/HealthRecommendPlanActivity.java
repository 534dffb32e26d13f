/*
 * Shows the full list of recommended programs and sessions. createIntent puts the two lists into
 * the intent as serializable extras, and initData reads them back, tags each session with a layout
 * range, and hands programs followed by sessions to HealthRecommendAdapter. initData uses the
 * adapter that initViews creates, so initViews must have run first.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.YogaTeachingResultBean;

import java.util.ArrayList;

public class HealthRecommendPlanActivity extends TitleBarActivity {
    public ArrayList<YogaTeachingResultBean.TeachingCategoryPlanBean> program;
    public ArrayList<YogaTeachingResultBean.TeachingCategorySessionBean> session;

    private RecyclerView recyclerView;
    private HealthRecommendAdapter adapter;

    /**
     * Either list may be null; the extras are stored under the keys "program" and "session", which
     * initData reads back.
     */
    public static Intent createIntent(Context context,
                                      ArrayList<YogaTeachingResultBean.TeachingCategoryPlanBean> program,
                                      ArrayList<YogaTeachingResultBean.TeachingCategorySessionBean> session) {
        Intent intent = new Intent(context, HealthRecommendPlanActivity.class);
        intent.putExtra("program", program);
        intent.putExtra("session", session);
        return intent;
    }

    @Override
    public void initViews() {
        setMiddleTitle(getString(R.string.recommend_practice));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HealthRecommendAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        ArrayList<Object> arrayList = new ArrayList<>();

        // The casts are unchecked; a missing extra leaves its field null, and the loops below skip
        // null lists.
        if (getIntent() != null) {
            program = (ArrayList<YogaTeachingResultBean.TeachingCategoryPlanBean>) getIntent().getSerializableExtra("program");
            session = (ArrayList<YogaTeachingResultBean.TeachingCategorySessionBean>) getIntent().getSerializableExtra("session");;
        }

        // sessions alternate between the two layout ranges
        if (session != null) {
            // Even indexes get 11 and odd indexes get 33, e.g. four sessions are tagged 11, 33,
            // 11, 33; the value is written onto the session objects themselves.
            for (int i = 0; i < session.size(); i++) {
                YogaTeachingResultBean.TeachingCategorySessionBean bean = session.get(i);
                if (i % 2 == 0) {
                    bean.range = 11;
                } else {
                    bean.range = 33;
                }
            }
        }

        // Programs come before sessions, and a null list is just left out, so the adapter always
        // receives a list, possibly empty.
        if (program != null) {
            arrayList.addAll(program);
        }
        if (session != null) {
            arrayList.addAll(session);
        }
        adapter.setItems(arrayList);
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_health_recommend_plan;
    }
}
