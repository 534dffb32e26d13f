package com.rendalor.h2.ui.practice.holder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;

import com.rendalor.h2.ui.practice.PracticeContext;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * A part of a practice tab card: it works in the tab's context and ends its requests with the tab.
 */
public abstract class BaseHolder {

    protected final PracticeContext mPracticeContext;

    public BaseHolder(PracticeContext practiceContext) {
        mPracticeContext = practiceContext;
    }

    public Context getContext() {
        return mPracticeContext.getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public void startActivity(Intent intent) {
        getContext().startActivity(intent);
    }

    public <T> LifecycleTransformer<T> getLifecycleTransformer() {
        return mPracticeContext.getLifecycleTransformer();
    }

    /** The home page shows the gift collapsed into its entry, or hides the entry for null. */
    protected void showCollapsedNewUserGift(UserMemberFreeTipResultBean.NewUserGift gift) {
        mPracticeContext.onNewUserGift(gift);
    }

    /** The card's gift strip (view) collapses into the home page's gift entry. */
    protected void collapseNewUserGift(View view, UserMemberFreeTipResultBean.NewUserGift gift) {
        mPracticeContext.onNewUserGiftRemind(view, gift);
    }
}
