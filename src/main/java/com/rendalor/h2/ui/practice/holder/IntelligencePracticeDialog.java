package com.rendalor.h2.ui.practice.holder;

import android.content.Context;

import com.rendalor.cn.model.bean.Session;
import com.rendalor.h2.model.CoursePlayLevel;
import com.rendalor.h2.model.CourseTransformKt;
import com.rendalor.h2.ui.practice.listener.PracticeListener;

/**
 * {@link SessionPracticeDialog} for a session of the intelligence schedule: played as the
 * schedule's day (its index, date and first-train flag, which the card copies onto the session).
 */
public class IntelligencePracticeDialog extends SessionPracticeDialog {

    public IntelligencePracticeDialog(Context context, Session session, PracticeListener listener) {
        super(context, session, listener);
    }

    @Override
    protected void play(String playMajorInfo) {
        com.rendalor.h2.model.Session session = CourseTransformKt.transformSession(mSession);
        session.setSessionIndex(mSession.session_index);
        session.setPracticeDate(mSession.practice_date);
        session.setFirstTrain(mSession.is_first_train);
        startPlay(CoursePlayLevel.practiceIntelligenceToCoursePlay(false, 9, playMajorInfo, session, "", session.isVip()));
    }
}
