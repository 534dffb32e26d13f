package com.rendalor.h2.ui.main;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;

/**
 * 首页的子页（习练等）把新手礼包交给首页显示。
 */
public interface NewUserGiftCallback {

    /**
     * Shows the gift entry on the home page, or hides it for null.
     */
    void showNewUserGift(UserMemberFreeTipResultBean.NewUserGift gift);

    /**
     * Moves a copy of the child page's gift reminder up into the gift entry, then shows the entry.
     */
    void showNewUserGiftAnim(View view, UserMemberFreeTipResultBean.NewUserGift gift);

    /**
     * True when the given child page is the one showing.
     */
    boolean isCurrentPage(Fragment fragment);
}
