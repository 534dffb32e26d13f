package com.rendalor.h2.ui.practice.callback;

import com.rendalor.cn.model.bean.Session;

/**
 * Actions of the practice tab's intelligence schedule cards, handed to the tab that shows them.
 */
public interface PracticeActionListener {

    /** A session of the schedule's calendar was tapped. */
    void onSessionClick(Session session, int position);
}
