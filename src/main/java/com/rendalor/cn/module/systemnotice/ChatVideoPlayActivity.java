/*
 * Plays the video whose path arrives in the "videoPath" intent extra, full screen. onCreate
 * requests audio focus, links the texture view to a buffering spinner and its listeners, and
 * starts playback at once. Resume, pause and audio-focus callbacks all go through startPlayback
 * and pausePlayback, which hide the play button while playing and show it while paused. Completion
 * or any player error closes the activity. onDestroy releases the player before it gives up audio
 * focus.
 */
package com.rendalor.cn.module.systemnotice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasePlayActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.player.PLVideoTextureView;
import com.rendalor.h2.util.YogaAudioFocusManager;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

public class ChatVideoPlayActivity extends BasePlayActivity implements YogaAudioFocusManager.AudioFocusListener {
    private String videoPath = "";
    private PLVideoTextureView videoView;
    private ProgressBar loadingProgress;
    private ImageView playButton;
    private YogaAudioFocusManager audioFocusManager;
    /**
     * Finishing on completion closes the screen as soon as the video ends; there is no replay
     * state.
     */
    private PLOnCompletionListener completionListener = this::finish;
    /**
     * Errors go to onVideoError, which closes the screen.
     */
    private PLOnErrorListener errorListener = errorCode -> onVideoError(errorCode);
    private PLOnVideoSizeChangedListener sizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int w, int h) {
            // Frames wider than tall, such as 1920x1080, are turned 270 degrees to fill the
            // portrait screen. Square and portrait frames keep the default orientation.
            if (w > h) {
                if (videoView != null) {
                    videoView.setDisplayOrientation(270);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plvideo_texture);
        if (audioFocusManager == null) {
            audioFocusManager = new YogaAudioFocusManager();
        }
        audioFocusManager.requestFocus(this);
        videoView = findViewById(R.id.plv_chat_play);
        loadingProgress = findViewById(R.id.pb_big_cover_loading);
        playButton = findViewById(R.id.iv_play);
        ViewClickHelper.setOnClick(v -> onPlayClick(v), playButton);
        videoView.setBufferingIndicator(loadingProgress);
        loadingProgress.setVisibility(View.VISIBLE);
        videoPath = getIntent().getStringExtra("videoPath");
        videoView.setAVOptions(createPlayerOptions());
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnVideoSizeChangedListener(sizeChangedListener);
        videoView.setVideoPath(videoPath, CommonUtil.getUserAgentHeaders());
        // onResume calls start again through startPlayback, which also hides the play button.
        videoView.start();
    }

    private void onPlayClick(View v) throws Exception {
        startPlayback();
    }

    /**
     * Returns true to tell the player the error is handled once finish has been requested.
     */
    private boolean onVideoError(int errorCode) {
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
        if (audioFocusManager != null) {
            audioFocusManager.abandonFocus();
        }
    }

    /**
     * This is the AudioFocusListener callback. It pauses the same way onPause does, so the play
     * button comes back.
     */
    @Override
    public void audioPause() {
        pausePlayback();
    }

    private void startPlayback() {
        // The null checks cover calls that arrive before onCreate has assigned the views.
        if (videoView != null && playButton != null) {
            videoView.start();
            playButton.setVisibility(View.GONE);
        }
    }

    private void pausePlayback() {
        if (videoView != null && playButton != null) {
            videoView.pause();
            playButton.setVisibility(View.VISIBLE);
        }
    }
}
