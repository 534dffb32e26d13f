package com.rendalor.cn.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.util.Map;

/**
 * A video view over the app's IMediaPlayer: it makes its player through MediaPlayerManager with the
 * PlayerOptions given, shows it on a SurfaceView and answers a MediaController.MediaPlayerControl.
 */
public class RendalorVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private PlayerOptions options = new PlayerOptions();
    private IMediaPlayer player;
    private IMediaPlayer.OnCompletionListener completionListener;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int bufferPercentage;

    public RendalorVideoView(Context context) {
        this(context, null);
    }

    public RendalorVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RendalorVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) player.setDisplay(null);
            }
        });
    }

    public void setPVOptions(PlayerOptions options) {
        this.options = options;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
        if (player != null) player.setOnCompletionListener(listener);
    }

    /** Kept for the next player too, so a view muted before its video is set starts muted. */
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        if (player != null) player.setVolume(leftVolume, rightVolume);
    }

    /** Drops any player and prepares a new one for the uri; start() plays it. */
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        releasePlayer();
        player = MediaPlayerManager.getInstance().createPlayer(getContext(), uri.toString(), options);
        if (player == null) return;
        player.setOnCompletionListener(completionListener);
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                bufferPercentage = extra;
            }
            return false;
        });
        player.setVolume(leftVolume, rightVolume);
        if (surfaceHolder != null) player.setDisplay(surfaceHolder);
        player.setDataSource(getContext(), uri, headers);
        player.prepareAsync();
    }

    public void stopPlayback() {
        releasePlayer();
    }

    private void releasePlayer() {
        bufferPercentage = 0;
        if (player == null) return;
        player.release();
        player = null;
    }

    @Override
    public void start() {
        if (player == null) return;
        player.start();
    }

    @Override
    public void pause() {
        if (player == null) return;
        player.pause();
    }

    @Override
    public int getDuration() {
        return player == null ? 0 : (int) player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        if (player != null) player.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
