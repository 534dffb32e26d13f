// Stand-in for Tencent's live player TXLivePlayer (com.tencent.rtmp; not served). There is no live service to
// reach: starting a stream reports a network disconnect (PLAY_ERR_NET_DISCONNECT) and nothing plays.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    private static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private ITXLivePlayListener listener;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String url, int type) {
        ITXLivePlayListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onPlayEvent(PLAY_ERR_NET_DISCONNECT, new Bundle()));
        }
        return 0;
    }

    public boolean isPlaying() {
        return false;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void setMute(boolean mute) {
    }

    public int stopPlay(boolean clearLastFrame) {
        return 0;
    }
}
