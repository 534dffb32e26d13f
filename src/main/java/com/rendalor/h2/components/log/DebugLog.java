package com.rendalor.h2.components.log;

import com.orhanobut.logger.Logger;

/**
 * Logs the smart-screen (cast) events of the play screens under the "SMART_SCREEN" tag, the tag
 * that com.rendalor.h2.components.monitor.DebugLog lets through.
 */
public class DebugLog {

    public static void log(String message) {
        Logger.t("SMART_SCREEN").d(message);
    }
}
