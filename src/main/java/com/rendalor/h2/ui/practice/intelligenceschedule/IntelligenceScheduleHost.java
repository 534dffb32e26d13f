package com.rendalor.h2.ui.practice.intelligenceschedule;

import com.rendalor.h2.model.IntelligenceScheduleTabBean;

/**
 * Implemented by the activity that hosts the intelligence schedule fragments. Fragments check for
 * it in onAttach.
 */
public interface IntelligenceScheduleHost {
    void onRefreshRequested();

    /**
     * Supplies the schedule tab data to attached fragments.
     */
    IntelligenceScheduleTabBean getScheduleTab();
}
