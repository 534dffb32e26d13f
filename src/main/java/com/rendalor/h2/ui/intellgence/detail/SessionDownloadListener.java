/*
 * Callbacks from the calendar list to the detail screen: a session tap, and the result of checking
 * that session's download.
 */
package com.rendalor.h2.ui.intellgence.detail;

import com.rendalor.cn.model.bean.Session;
import com.rendalor.h2.model.DownloadWrapper;

public interface SessionDownloadListener {
    //session点击
    void onSessionSelected(Session session);

    //下载是否完成
    void onSessionDownloadChecked(Session session, DownloadWrapper downloadWrapper);
}
