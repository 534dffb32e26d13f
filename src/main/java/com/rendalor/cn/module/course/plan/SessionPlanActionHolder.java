package com.rendalor.cn.module.course.plan;

import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.SessionPlanActionBean;

import java.util.Locale;

public class SessionPlanActionHolder extends BasicAdapter.BasicViewHolder<Object> {
    private TextView descView;
    private SessionPlanActionAdapter actionAdapter;


    protected SessionPlanActionHolder() {
        super((View) null);
    }

    @Override
    public void bind2(Object data, int i) {
        if (data instanceof SessionPlanActionBean) {
            SessionPlanActionBean sessionPlanActionBean = (SessionPlanActionBean) data;
            descView.setText(String.format(Locale.CHINA,
                    itemView.getContext().getString(R.string.session_plan_action_desc),
                    sessionPlanActionBean.getSize()));
            actionAdapter.setItems(sessionPlanActionBean.linkVideoList);
        }
    }
}
