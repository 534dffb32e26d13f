package com.rendalor.h2.ui.practice.listener;

import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;

/**
 * What the practice tab's advertising card (holder.AdvertisingHolder) asks of the list that shows it.
 */
public interface PracticeActionListener {

    /** The user closed the card at this adapter position; the list takes it out. */
    void onAdvertisingClose(UserMemberFreeTipResultBean.Advertising advertising, int position);

    /** Whether the card's muted video may start by itself now. */
    boolean canAutoPlay();
}
