package com.rendalor.h2.ui.practice.holder;

import android.content.Context;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CommonJumpUtil;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.plan.PlanDetailActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.practice.listener.PracticeListener;
import com.rendalor.h2.util.NetworkUtil;

/**
 * Goes on with a joined plan at its next session through the plan page's player intent: the player downloads
 * what isn't downloaded yet. A plan without a next session opens its page.
 */
public class PlanStartHelper {

    private final Context mContext;
    private final YogaPlanData mPlan;
    private final YogaPlanDetailData mSession;

    public PlanStartHelper(Context context, YogaPlanData plan, YogaPlanDetailData session, PracticeListener listener) {
        mContext = context;
        mPlan = plan;
        mSession = session;
    }

    public void start() {
        if (mSession == null) {
            CommonJumpUtil.jump(mContext, mPlan.getProgramId() + "", mPlan.getmSeriesType(), "", 0, false, ABTestBean.getInstance(mPlan.test_version_id));
            return;
        }
        boolean downloaded = mSession.downloadCompleted();
        if (!downloaded && !NetworkUtil.isConnected()) {
            ToastUtil.show(R.string.err_net_toast);
            return;
        }
        play(mSession.isMeditation() ? mContext.getString(R.string.cn_meditation_chinese_text) : "session_" + mSession.getPlayFile(), !downloaded);
    }

    void play(String playMajorInfo, boolean preDownload) {
        mContext.startActivity(PlanDetailActivity.createSessionPlayIntent(mContext, mPlan, mSession, playMajorInfo, preDownload));
    }
}
