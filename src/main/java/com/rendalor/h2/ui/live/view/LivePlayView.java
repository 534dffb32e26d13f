/*
 * Plays a live stream URL into a video view and reports player events to a listener. The
 * constructor inflates the layout, finds the video view and creates the player bound to it with
 * rotation 1. It then applies a cache configuration chosen by cacheStrategy. setPlayEventListener
 * turns the player's numeric event codes into five callbacks, and the play-control methods pass
 * through to the player. release stops play with the last frame cleared and destroys the video
 * view.
 */
package com.rendalor.h2.ui.live.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播播放视图
 */
public class LivePlayView extends LinearLayout {
    private TXLivePlayer livePlayer;
    private TXCloudVideoView videoView;
    private int renderRotation = 1;
    /**
     * Fixed at 1, which selects automatic cache adjustment with the minimum and maximum both set
     * to 1.
     */
    private int cacheStrategy = 1;

    public LivePlayView(Context context) {
        this(context, null);
    }

    public LivePlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(LayoutInflater.from(context).inflate(R.layout.layout_live_player, this, true));
        // initView must run first so that setPlayerView receives the video view it found.
        initPlayer();
        initConfig();
    }

    private void initPlayer() {
        livePlayer = new TXLivePlayer(getContext());
        livePlayer.setPlayerView(videoView);
        livePlayer.setRenderRotation(renderRotation);
    }

    private void initConfig() {
        TXLivePlayConfig config = new TXLivePlayConfig();
        // Case 0 adjusts between 1 and 5, case 1 pins both bounds at 1, and case 2 turns
        // adjustment off with both bounds at 5; any other value keeps the default config.
        switch (cacheStrategy) {
            case 0:
                config.setAutoAdjustCacheTime(true);
                config.setMinAutoAdjustCacheTime(1);
                config.setMaxAutoAdjustCacheTime(5);
                break;
            case 1:
                config.setAutoAdjustCacheTime(true);
                config.setMaxAutoAdjustCacheTime(1);
                config.setMinAutoAdjustCacheTime(1);
                break;
            case 2:
                config.setAutoAdjustCacheTime(false);
                config.setMinAutoAdjustCacheTime(5);
                config.setMaxAutoAdjustCacheTime(5);
                break;
            default:
                break;
        }

        livePlayer.setConfig(config);
    }

    public void setPlayEventListener(PlayEventListener listener) {
        // Replaces any earlier listener on the player. The callbacks are called without a null
        // check, so the listener must not be null.
        livePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                // Codes not listed here, and every onNetStatus report, are ignored.
                switch (event) {
                    case 2003:
                        listener.onFirstFrame();
                        break;
                    case 2004:
                        listener.onPlayBegin();
                        break;
                    case 2006:
                        listener.onPlayEnd();
                        break;
                    case 2007:
                    case 2103:
                        listener.onLoading();
                        break;
                    case -2301:
                    case 2101:
                    case 2102:
                    case 3001:
                    case 3002:
                    case 3003:
                        listener.onPlayError();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
    }


    public void startPlay(String url, int playType) {
        // playType 1 is passed as type 1 and playType 2 as type 3; any other value uses type 0.
        int type = 0;
        switch (playType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 3;
                break;
            default:
                break;
        }
        livePlayer.startPlay(url, type);
    }

    public void resumePlay() {
        if (livePlayer == null) {
            return;
        }
        livePlayer.resume();
    }

    public void setMute(boolean mute) {
        if (livePlayer == null) {
            return;
        }
        livePlayer.setMute(mute);
    }

    public void pausePlay() {
        // Skips the pause when the player is missing or not playing.
        if (livePlayer == null || !livePlayer.isPlaying()) {
            return;
        }

        livePlayer.pause();
    }

    public void stopPlayback(boolean clearLastFrame) {
        livePlayer.stopPlay(clearLastFrame);
    }

    public void release() {
        // Stops play with the last frame cleared before the video view is destroyed.
        livePlayer.stopPlay(true);
        videoView.onDestroy();
    }

    private void initView(View parent) {
        videoView = parent.findViewById(R.id.video_view);
    }

    public interface PlayEventListener {
        // 播放开始
        void onPlayBegin();

        // 渲染首帧
        void onFirstFrame();

        // 播放结束
        void onPlayEnd();

        // 缓冲中
        void onLoading();

        // 播放异常
        void onPlayError();
    }
}
