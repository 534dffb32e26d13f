/*
 * Adapts the media-player interface of AbstractMediaPlayer onto a DemoPlayer that wraps ExoPlayer.
 * setDataSource only builds and stores a MediaItem, and the setters cache surface and volume.
 * prepareAsync then creates the DemoPlayer, applies the cached values, loads the item and prepares
 * it without starting playback; start and pause only toggle playWhenReady. The inner
 * ExoPlayerListener turns DemoPlayer state, size and error callbacks into the inherited notify*
 * events. reset releases the player and clears state so prepareAsync can run again.
 */
package com.rendalor.cn.media.exo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.rendalor.cn.media.AbstractMediaPlayer;
import com.rendalor.cn.media.exo.demo.player.DemoPlayer;
import com.rendalor.cn.media.exo.demo.player.DemoUtil;
import com.rendalor.cn.media.track.TrackInfo;
import com.rendalor.plugin.droidassist.LogTransform;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.util.Map;

public class ExoMediaPlayer extends AbstractMediaPlayer {
    private static final String TAG = ExoMediaPlayer.class.getSimpleName();

    /**
     * Holds the application context taken in the constructor; setDataSource(String) and
     * prepareAsync use it.
     */
    private Context context;
    /**
     * Null before prepareAsync and again after reset; most methods return early, or report 0 or
     * false, while it is null.
     */
    private DemoPlayer demoPlayer;
    /**
     * Cached so a surface set before prepareAsync can be attached when the player is created.
     */
    private Surface surface;

    /**
     * Volumes are cached even without a player so prepareAsync can apply them; the default 1 is
     * full volume.
     */
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    private String dataSource;
    /**
     * Built by setDataSource and handed to the player only in prepareAsync.
     */
    private MediaItem mediaItem;
    /**
     * Updated from the video size callback; stays 0 until the first size report and is set back to
     * 0 by reset.
     */
    private int videoWidth;
    private int videoHeight;
    private ExoPlayerListener playerListener;

    public ExoMediaPlayer(Context context) {
        this.context = context.getApplicationContext();
        this.playerListener = new ExoPlayerListener();
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (sh == null) {
            setSurface(null);
        } else {
            setSurface(sh.getSurface());
        }
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (demoPlayer != null) {
            // An invalid surface is not kept in the field, so a later prepareAsync will not attach
            // it.
            if (surface != null && !surface.isValid()) {
                this.surface = null;
            }
            demoPlayer.setVideoSurface(surface);
        }
    }

    public void setDataSource(Context context, Uri uri) {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        // Headers are passed through to the MediaItem; the two-argument overload passes null.
        dataSource = uri.toString();
        mediaItem = DemoUtil.createMediaItem(context, uri, headers);

    }

    @Override
    public void setDataSource(String path) {
        setDataSource(context, Uri.parse(path));
    }

    @Override
    public void prepareAsync() throws IllegalStateException {

        // Only one prepare per player instance; reset clears demoPlayer, which allows a new
        // prepareAsync.
        if (demoPlayer != null) {
            throw new IllegalStateException("can't prepare a prepared player");
        }

        demoPlayer = new DemoPlayer(context);
        // The listener is added before prepare so the first state transitions reach it.
        demoPlayer.addListener(playerListener);
        demoPlayer.setVolume3(leftVolume, rightVolume);
        if (surface != null) {
            demoPlayer.setVideoSurface(surface);
        }
        demoPlayer.setMediaItem(mediaItem);
        demoPlayer.prepare();
        // Preparation does not start playback; start() sets playWhenReady to true.
        demoPlayer.setPlayWhenReady(false);

    }

    @Override
    public void start() throws IllegalStateException {
        if (demoPlayer == null) return;
        demoPlayer.setPlayWhenReady(true);

    }

    @Override
    public void stop() throws IllegalStateException {
        if (demoPlayer == null) return;
        demoPlayer.release();
    }

    @Override
    public void pause() throws IllegalStateException {
        if (demoPlayer == null) return;
        demoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void setAudioStreamType(int streamtype) {

    }

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public TrackInfo[] getTrackInfo() {
        return demoPlayer.getTrackInfo();
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public boolean isPlaying() {
        // Counts as playing only while buffering or ready with playWhenReady set: paused at READY
        // gives false, buffering during playback gives true.
        if (demoPlayer == null) return false;
        int state = demoPlayer.getPlaybackState();
        switch (state) {
            case Player.STATE_BUFFERING:
            case Player.STATE_READY:
                return demoPlayer.getPlayWhenReady();
            case Player.STATE_IDLE:
            case Player.STATE_ENDED:
            default:
                return false;
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (demoPlayer == null) return;
        demoPlayer.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        if (demoPlayer == null) {
            return 0;
        }
        return demoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (demoPlayer == null) {
            return 0;
        }
        return demoPlayer.getDuration();
    }

    @Override
    public int getVideoSarNum() {
        // The sample aspect ratio is always reported as 1:1.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void reset() {
        if (demoPlayer != null) {
            // The release and removal of the listener are followed by a reset of the listener
            // flags, so the next prepareAsync handles its first buffering as a new preparation.
            demoPlayer.release();
            demoPlayer.removeListener(playerListener);
            demoPlayer = null;
            playerListener.sawPendingPrepare = false;
            playerListener.prepareDone = false;
            playerListener.pendingRenderInfo = false;

        }
        surface = null;
        dataSource = null;

        videoWidth = 0;
        videoHeight = 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Stored before the null check so a later prepareAsync applies them.
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        if (demoPlayer == null) return;
        LogTransform.d("com.rendalor.cn.media.exo.ExoMediaPlayer.setVolume(float,float)", TAG,
                "setVolume()--leftVolume:" + leftVolume + "--rightVolume:" + rightVolume);
        demoPlayer.setVolume3(leftVolume, rightVolume);

    }

    @Override
    public void release() {
        if (demoPlayer != null) {
            // reset does the release; afterwards the listener reference is dropped.
            reset();
            playerListener = null;
        }
    }

    /**
     * Turns DemoPlayer state changes into prepared, buffering-start and buffering-end, completion,
     * error, size and first-frame events.
     */
    private class ExoPlayerListener implements DemoPlayer.PlayerListener {

        /**
         * sawPendingPrepare is set by buffering before preparation finishes, prepareDone once
         * onPrepared has fired, and pendingRenderInfo once buffering start was reported without a
         * matching end.
         */
        private boolean sawPendingPrepare;
        private boolean prepareDone;
        private boolean pendingRenderInfo;

        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            // Player state changed

            if(pendingRenderInfo){
                // Runs before the other checks, so buffering start, then READY or ENDED, sends
                // buffering end with the buffered percentage.
                switch (playbackState) {
                    case Player.STATE_READY:
                    case Player.STATE_ENDED: {
                        notifyOnInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, demoPlayer.getBufferedPercentage());
                        pendingRenderInfo = false;
                        break;
                    }
                    case Player.STATE_IDLE:
                    case Player.STATE_BUFFERING:
                    default:
                        break;
                }

            }
            // Example: BUFFERING with prepareDone false sets sawPendingPrepare; the next READY
            // fires onPrepared and sets prepareDone, so a later BUFFERING is reported as buffering
            // start.
            if (sawPendingPrepare && playbackState == Player.STATE_READY) {
                notifyOnPrepared();
                sawPendingPrepare = false;
                prepareDone = true;
            }

            switch (playbackState) {
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_BUFFERING:
                    if(prepareDone){
                        notifyOnInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START,demoPlayer.getBufferedPercentage());
                        pendingRenderInfo = true;
                    } else {
                        sawPendingPrepare = true;
                    }
                    break;
                case Player.STATE_READY:

                    break;
                // On ENDED, any pending buffering end has already been sent by the block above
                // before completion is reported.
                case Player.STATE_ENDED: {
                    notifyOnCompletion();
                    break;
                }
            }
        }

        @Override
        public void onError(ExoPlaybackException error) {
            // Player error

            int type = error.type;
            // The error is reported with fixed codes 1 and 1, and the exception is passed along.
            notifyOnError(1, 1,error);
        }

        @Override
        public void onVideoSizeChanged2(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // Stored before notifying, so getVideoWidth and getVideoHeight give the new size
            // inside the callback.
            videoWidth = width;
            videoHeight = height;
            notifyOnVideoSizeChanged(width, height, 1, 1);
            // Rotation is reported only when it is positive, as info code 10001 with the degrees
            // as the extra value.
            if(unappliedRotationDegrees > 0){
                // rotation-changed info code
                notifyOnInfo(10001,unappliedRotationDegrees);
            }
        }

        @Override
        public void onRenderedFirstFrame2() {
            // The first rendered frame is reported as rendering start, with the buffered
            // percentage as the extra value.
            notifyOnInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, demoPlayer.getBufferedPercentage());
        }
    }


}
