package com.rendalor.h2.ui.practice.holder;

import android.content.Context;

import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.h2.ui.practice.listener.PracticeListener;

/**
 * {@link PlanPracticeDialog} for an elective's session.
 */
public class ElectivePracticeDialog extends PlanPracticeDialog {

    public ElectivePracticeDialog(Context context, YogaPlanData plan, YogaPlanDetailData session, PracticeListener listener) {
        super(context, plan, session, listener);
    }
}
