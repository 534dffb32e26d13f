/*
 * Row holder that hosts a horizontal strip of plan videos and a description with their count. The
 * constructor sets up the nested RecyclerView with a SessionPlanActionAdapter that shares the plan
 * data and listener. bind2 only acts on a SessionPlanActionBean: it writes the count text and
 * passes the bean's video list to that adapter.
 */
package com.rendalor.cn.module.course.plan;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.SessionPlanActionBean;

import java.util.Locale;

public class SessionPlanActionHolder extends BasicAdapter.BasicViewHolder<Object> {
    private TextView descView;
    private SessionPlanActionAdapter actionAdapter;


    public SessionPlanActionHolder(View itemView, YogaPlanData planData, PlanSessionFragment.InteractionListener listener) {
        super(itemView);
        descView = itemView.findViewById(R.id.tv_desc);
        RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        // One adapter per holder, reused across binds; setItems swaps its contents when the row is
        // rebound.
        actionAdapter = new SessionPlanActionAdapter(planData, listener);
        recyclerView.setAdapter(actionAdapter);
    }

    @Override
    public void bind2(Object data, int i) {
        if (data instanceof SessionPlanActionBean) {
            SessionPlanActionBean sessionPlanActionBean = (SessionPlanActionBean) data;
            // A fixed locale keeps the count's formatting the same on every device; getSize()
            // fills the resource string's placeholder.
            descView.setText(String.format(Locale.CHINA,
                    itemView.getContext().getString(R.string.session_plan_action_desc),
                    sessionPlanActionBean.getSize()));
            actionAdapter.setItems(sessionPlanActionBean.linkVideoList);
        }
    }
}
