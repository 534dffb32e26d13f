package com.rendalor.cn.module.course.session;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.model.bean.SessionReccomendResultBean;
import com.rendalor.h2.model.UnifyUploadBean;

import java.util.ArrayList;

import io.reactivex.subjects.BehaviorSubject;

/**
 * The screen that hosts HasRecommendCompleteFragment: it uploads the practice record, pushing its
 * state, hands over the record and the recommendations, fills in the practice figures and acts on
 * the fragment's buttons.
 */
public interface SessionCompleteListener {
    BehaviorSubject<Integer> getUploadStateSubject();

    UnifyUploadBean getUploadBean();

    ArrayList<SessionReccomendResultBean.SessionReccomendSpecialBean> getRecommendList();

    void bindPracticeData(TextView time, TextView calories, TextView pose, TextView timeUnit,
                          LinearLayout poseLayout, LinearLayout caloriesLayout);

    void onWxAppletSign();

    void onShare();

    void onClose();

    void showShakeByPropertyAnim(View view);

    void onUploadSuccess();
}
