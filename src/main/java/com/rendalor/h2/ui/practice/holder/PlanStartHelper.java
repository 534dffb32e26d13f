package com.rendalor.h2.ui.practice.holder;

import android.content.Context;
import android.content.Intent;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CommonJumpUtil;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.CoursePlay;
import com.rendalor.h2.model.CoursePlayLevel;
import com.rendalor.h2.ui.course.play.SessionPlayActivity;
import com.rendalor.h2.ui.practice.listener.PracticeListener;
import com.rendalor.h2.util.NetworkUtil;

/**
 * Goes on with a joined plan at its next session, as the plan's page does: the player downloads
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
        // As on the plan's page: the last flag only for the plan's last session at its current index.
        int isLastSession = (mSession.isLast && mSession.position == mPlan.getSessionIndex()) ? 1 : 0;
        CoursePlay coursePlay = CoursePlayLevel.oldKolToCoursePlay(2, mPlan, mSession, 0, 0, isLastSession, "", null);
        coursePlay.setPreDownload(preDownload);
        coursePlay.setPlayMajorInfo(playMajorInfo);
        Intent intent = mSession.isMeditation()
                ? MeditationSessionPlayActivity.createIntent(mContext, coursePlay)
                : SessionPlayActivity.newIntent(mContext, coursePlay, false);
        mContext.startActivity(intent);
    }
}
