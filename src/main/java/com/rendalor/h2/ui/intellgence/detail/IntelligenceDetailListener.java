package com.rendalor.h2.ui.intellgence.detail;

import com.rendalor.cn.model.bean.Session;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.PracticeIntelligenceForm;

/**
 * Implemented by the host of the schedule pages: it hands them the schedule and takes their
 * session taps, with the session's download when it is available.
 */
public interface IntelligenceDetailListener {
    PracticeIntelligenceForm getForm();

    void onSessionClick(Session session, DownloadWrapper downloadWrapper);

    void onSessionClick(Session session);
}
