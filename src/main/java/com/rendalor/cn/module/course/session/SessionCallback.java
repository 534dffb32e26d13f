package com.rendalor.cn.module.course.session;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.h2.model.UnifyUploadBean;

import io.reactivex.subjects.BehaviorSubject;

/**
 * The screen that hosts NoRecommendCompleteFragment: it uploads the practice record, pushing its
 * state, hands over the record, fills in the practice figures and acts on the fragment's buttons.
 */
public interface SessionCallback {
    BehaviorSubject<Integer> getUploadStateSubject();

    UnifyUploadBean getUnifyUploadBean();

    void bindPracticeViews(TextView time, TextView calories, TextView pose, TextView timeUnit,
                           LinearLayout poseLayout, LinearLayout caloriesLayout);

    void onWxAppletSignClick();

    void onShareClick();

    void onCloseClick();

    void showShakeByPropertyAnim(View view);

    void onUploadCompleted();
}
