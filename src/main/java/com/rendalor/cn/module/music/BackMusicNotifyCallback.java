/*
 * Callback with one method that hands the implementer a boolean flag.
 */
package com.rendalor.cn.module.music;

public interface BackMusicNotifyCallback {
    void resetIsCanSendNotify(boolean isCanSendNotify);
}
