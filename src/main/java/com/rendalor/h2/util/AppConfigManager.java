package com.rendalor.h2.util;

import com.rendalor.cn.utils.StartupConfigManager;

/**
 * App-wide settings that the startup config hands down, read by the screens that show them.
 */
public class AppConfigManager {

    private static final AppConfigManager instance = new AppConfigManager();

    public static AppConfigManager getInstance() {
        return instance;
    }

    /** "0" shows the single VIP tag, any other value the upgrade tag; "0" until the config says otherwise. */
    public String getVipTagType() {
        String type = StartupConfigManager.getClientConfig().vipTagType;
        return type == null ? "0" : type;
    }
}
