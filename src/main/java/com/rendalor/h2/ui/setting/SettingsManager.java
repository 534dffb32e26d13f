package com.rendalor.h2.ui.setting;

import com.rendalor.h2.util.SpUtil;

/**
 * The user's display settings, kept in the app's settings file. The practice target row shows
 * unless the user has hidden it.
 */
public class SettingsManager {
    private static final String KEY_TARGET_HIDDEN = "practice_target_hidden";

    private static final SettingsManager instance = new SettingsManager();

    public static SettingsManager getInstance() {
        return instance;
    }

    private SettingsManager() {}

    public boolean isTargetHidden() {
        return SpUtil.getBoolean(KEY_TARGET_HIDDEN, false);
    }
}
