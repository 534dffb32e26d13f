package com.rendalor.h2.ui.live.detail;

import com.rendalor.cn.model.bean.UserProperty;
import com.rendalor.h2.model.UserLiveCardInfo;

/**
 * Holds the user's live card info (status, reminder times) as last saved, for the live screens.
 */
public class LiveInfoManager {
    private static LiveInfoManager instance;
    private UserLiveCardInfo liveInfo;

    public static synchronized LiveInfoManager getInstance() {
        if (instance == null) {
            instance = new LiveInfoManager();
        }
        return instance;
    }

    public void updateUserLiveInfo(UserLiveCardInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    /**
     * The info last saved in this run, else the stored one, else an empty one.
     */
    public UserLiveCardInfo getLiveInfo() {
        UserLiveCardInfo info = liveInfo != null ? liveInfo : UserProperty.getUserLiveInfo();
        return info != null ? info : new UserLiveCardInfo();
    }
}
