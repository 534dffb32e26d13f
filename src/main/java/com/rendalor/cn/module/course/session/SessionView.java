/*
 * What a plan or session screen exposes: plan info and status display, action buttons, the upload
 * bean, recommendations, a refresh subject, plan identity and share getters, and feedback
 * handling. getBanner defaults to null and getEmptyHint to an empty string, so callers must handle
 * both when a screen does not override them.
 */
package com.rendalor.cn.module.course.session;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.PracticeRecommendForm;
import com.rendalor.h2.model.UnifyUploadBean;

import java.util.List;

public interface SessionView {
    void showPlanInfo(String planType, String studyStartTime, String studyEndTime);
    void setPlanStatus(int status);

    void updateActionButtons(boolean isJoined, TextView mBtnShare,TextView mBtnPlanShare,
     TextView mBtnExtra, TextView mBtnExtraTwo,
     LinearLayout llChangePlan, LinearLayout textHeap) ;

    UnifyUploadBean getUploadBean() ;
    // ===== 推荐课程 =====
    List<PracticeRecommendForm.RecommendList> getRecommendList();


    /**
     * Screens without a banner need not override this; callers get null.
     */
    default Banner getBanner(){
        return null;
    }

    io.reactivex.subjects.PublishSubject<Integer> getRefreshSubject();
    void onRefresh() ;

    String getStartDate() ;

    String getEndDate() ;

    String getPlanTitle() ;

    String getPlanCoverUrl() ;

    String getPlanId2();

    String getShareUrl();

    void onLoadComplete() ;

    int getPlanId() ;

    default String getEmptyHint(){
        return "";
    }

    void showFeedback(LinkModel.PracticeFeedback item) ;
    void submitFeedback(LinkModel.PracticeFeedback item);
}
