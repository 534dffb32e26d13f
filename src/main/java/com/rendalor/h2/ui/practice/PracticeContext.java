package com.rendalor.h2.ui.practice;

import android.view.View;

import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;

/**
 * The practice tab as its cards see it: the screen whose context and lifecycle their requests run in
 * (a PracticeView), which also hands the new-user gift on to the home page.
 */
public interface PracticeContext extends PracticeView {

    /** Shows the collapsed gift entry on the home page, or hides it for null. */
    void onNewUserGift(UserMemberFreeTipResultBean.NewUserGift gift);

    /** The gift strip (remindView) collapses into the home page's gift entry. */
    void onNewUserGiftRemind(View remindView, UserMemberFreeTipResultBean.NewUserGift gift);
}
