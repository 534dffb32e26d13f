package com.rendalor.cn.module.course.practice;

import android.view.View;

import com.rendalor.cn.model.bean.Challenge;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.YogaPlanData;

/**
 * The practice list's owner, which PracticeAdapter asks whether a section may be edited and tells
 * to remove rows, sections and banners, to page a section on its footer and to fold the new user
 * gift.
 */
public interface PracticeCallback {
    void removeType(int type);

    boolean isFirstExposure();

    void setFirstExposure(boolean firstExposure);

    boolean isEditable(int type);

    void removeChallenge(Challenge challenge);

    void removeBanner(UserMemberFreeTipResultBean.MemberFreeRemindBean banner);

    void removePlan(YogaPlanData plan);

    void removeSession(Session session);

    void onFooterClick(int footerPosition);

    void collapseGift(View itemView, int position, UserMemberFreeTipResultBean.NewUserGift gift);
}
