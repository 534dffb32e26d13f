/*
 * Inflates a layout holding a PLVideoTextureView and wraps it as a player with no controls.
 * Options, aspect ratio and volume are set once when the view is bound, and playback starts on its
 * own once the player reports it is prepared, so calling setMediaPath is enough to play. Every
 * public method forwards to the player and does nothing if the layout has no view with that id.
 * release should be called when the view is no longer needed.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.player.PLVideoTextureView;
import com.rendalor.h2.util.PersistenceUtils;
import com.pili.pldroid.player.AVOptions;

/**
 * 没有播放控件的视频播放
 */
public class NoControllerVideoView extends ConstraintLayout {
    private PLVideoTextureView videoView;

    public NoControllerVideoView(Context context) {
        this(context, null);
    }

    public NoControllerVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoControllerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_no_controller_video, this, true);
        // findViewById may return null, which bindVideoView handles by leaving videoView null.
        bindVideoView(findViewById(R.id.plVideo));
    }

    private void bindVideoView(PLVideoTextureView view) {
        videoView = view;
        if (videoView == null) {
            return;
        }
        videoView.setAVOptions(getAVOptions());
        // The default display mode can be changed later through setRatio.
        videoView.setDisplayAspectRatio(3);
        videoView.setVolume(1.0f, 1.0f);
        // The prepare time the listener receives is ignored; the only effect is to start playback.
        videoView.setOnPreparedListener(this::startPlayback);
    }

    private void startPlayback(int prepareTime) {
        videoView.start();
    }

    public void setMediaPath(String path) {
        if (videoView != null) {
            // The request is sent with the app's user-agent headers.
            videoView.setVideoPath(path, CommonUtil.getUserAgentHeaders());
        }
    }

    public void setLoop(boolean isLoop) {
        if (videoView != null) {
            videoView.setLooping(isLoop);
        }
    }

    public void setRatio(int ratio) {
        if (videoView != null) {
            videoView.setDisplayAspectRatio(ratio);
        }
    }

    public void setVolume(float left, float right) {
        if (videoView != null) {
            videoView.setVolume(left, right);
        }
    }

    public void release() {
        if (videoView != null) {
            videoView.release();
        }
    }

    public void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * This is static so other players can build the same options. The hardware decoding choice
     * comes from a stored setting that defaults to 0; the timeout is 10 * 1000 = 10000, and the
     * cache buffer is kept between 500 and 4000.
     */
    public static AVOptions getAVOptions() {
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", PersistenceUtils.getInt3("mediacodec", 0));
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("cache-buffer-duration", 500);
        options.setInteger("max-cache-buffer-duration", 4000);
        options.setInteger("log-level", 4);
        return options;
    }
}
