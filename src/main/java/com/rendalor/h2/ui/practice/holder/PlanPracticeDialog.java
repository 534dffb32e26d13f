package com.rendalor.h2.ui.practice.holder;

import android.content.Context;

import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.h2.ui.practice.listener.PracticeListener;

/**
 * {@link SessionPracticeDialog} for a plan's next session: downloaded, then played as a session of
 * the plan.
 */
public class PlanPracticeDialog extends SessionPracticeDialog {

    private final PlanStartHelper mStartHelper;

    public PlanPracticeDialog(Context context, YogaPlanData plan, YogaPlanDetailData session, PracticeListener listener) {
        super(context, session, listener);
        mStartHelper = new PlanStartHelper(context, plan, session, listener);
    }

    @Override
    protected void play(String playMajorInfo) {
        mStartHelper.play(playMajorInfo, false);
    }
}
