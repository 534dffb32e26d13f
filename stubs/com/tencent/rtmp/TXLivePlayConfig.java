// Stand-in for Tencent's live player TXLivePlayConfig (com.tencent.rtmp; not served): buffering settings that
// the stand-in player, which plays nothing, has no use for.
package com.tencent.rtmp;

public class TXLivePlayConfig {

    public void setAutoAdjustCacheTime(boolean auto) {
    }

    public void setMinAutoAdjustCacheTime(int seconds) {
    }

    public void setMaxAutoAdjustCacheTime(int seconds) {
    }
}
