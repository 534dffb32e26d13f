/*
 * Shows one coach video full screen, restoring position, play state and mute state from the intent
 * that createIntent builds, and hands them back to the caller on exit. Both the video view's back
 * gesture and the back button end in onBackPressed, which records the result before the video view
 * is released. The incoming video index is not used for playback; it is only echoed back.
 */
package com.rendalor.cn.module.course.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.widget.CoachVideoView;

public class PlayerFullScreenActivity extends BasicActivity {
    private CoachVideoView videoView;
    private ImageView backButton;
    private boolean exitRequested = false;

    /**
     * The extra keys here must match those read in onCreate and setResultAndRelease.
     */
    public static Intent createIntent(Context context, String path, String coverUrl, long progress, int index, boolean mute, boolean playState) {
        Intent intent = new Intent(context, PlayerFullScreenActivity.class);
        intent.putExtra("video_path", path);
        intent.putExtra("progress", progress);
        intent.putExtra("cover_img_url", coverUrl);
        intent.putExtra("video_index", index);
        intent.putExtra("video_mute", mute);
        intent.putExtra("video_state", playState);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player);

        bindViews();

        String videoPath = getIntent().getStringExtra("video_path");
        String coverUrl = getIntent().getStringExtra("cover_img_url");
        // Defaults when an extra is missing: not muted, playing, and position 0.
        boolean isMute = getIntent().getBooleanExtra("video_mute", false);
        boolean playState = getIntent().getBooleanExtra("video_state", true);
        long progress = getIntent().getLongExtra("progress", 0);

        videoView.setCoverUrl(coverUrl);
        videoView.setVideoPath(videoPath);

        videoView.setOnInteractiveListener(new CoachVideoView.OnInteractiveListener() {
            @Override
            public void onInteractiveBack() {
                // Marks an exit through the video view's own back control, so the result reports
                // the video as not playing.
                exitRequested = true;
                onBackPressed();
            }
        });

        videoView.setFullScreen(true);
        videoView.setBeginProgress(progress);

        if (playState) {
            videoView.play(false);

        } else {
            videoView.pause();
        }

        videoView.showControls(false);

        // The view is unmuted only when the caller says it was not muted; otherwise it keeps the
        // mute state it starts with.
        if (!isMute) {
            videoView.unmute();
        }

        ViewClickHelper.bind(this::onBackClick, new View[]{backButton});
    }

    private void onBackClick(View v) throws Exception {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        setResultAndRelease();
        super.onBackPressed();
    }

    private void setResultAndRelease() {
        Intent intent = new Intent();
        // Without the video view, no result is set and nothing is released.
        if (videoView == null) {
            return;
        }

        intent.putExtra("current_progress", videoView.getCurrentProgress());
        // Echoes the caller's index, or -1 if none was sent, so the caller can match the result to
        // its video.
        intent.putExtra("video_index", getIntent().getIntExtra("video_index", -1));
        intent.putExtra("video_mute", videoView.getMuteState());
        intent.putExtra("video_state", !exitRequested && videoView.getPlayState());
        // The caller must check for result code 100. Position, mute and play state are read before
        // release, which is why release comes last.
        setResult(100, intent);

        videoView.release();
    }

    @Override
    protected void onVolumeUp() {
        if (videoView != null) {
            videoView.unmute();
        }
    }

    private void bindViews() {
        videoView = findViewById(R.id.coachVideoView);
        backButton = findViewById(R.id.iv_back);
    }
}
