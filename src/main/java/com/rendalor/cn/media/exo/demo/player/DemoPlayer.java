/*
 * Wraps a SimpleExoPlayer from DemoUtil and registers itself as both the event listener and the
 * analytics listener, so it can pass events on to PlayerListeners. Control and query methods
 * forward to the player. notifyStateIfChanged compares the current playWhenReady and playback
 * state with the last pair it reported and notifies only on a difference. release detaches both
 * listeners and releases the player, so the instance is not usable after that.
 */
package com.rendalor.cn.media.exo.demo.player;

import android.content.Context;
import android.view.Surface;

import com.rendalor.cn.media.track.TrackInfo;
import com.rendalor.plugin.droidassist.LogTransform;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class DemoPlayer implements Player.EventListener, AnalyticsListener{
    private static final String TAG = DemoPlayer.class.getSimpleName();

    private final SimpleExoPlayer player;
    /**
     * Iteration works on a snapshot, so adding or removing a listener during a callback does not
     * disturb the loop in progress.
     */
    private final CopyOnWriteArrayList<PlayerListener> listeners;

    private Surface surface;
    /**
     * The last state reported to listeners; it starts as IDLE with playWhenReady false.
     */
    private int playbackState = Player.STATE_IDLE;
    private boolean playWhenReady;

    public interface PlayerListener{
        void onStateChanged(boolean playWhenReady, int playbackState);
        void onError(ExoPlaybackException error);

        void onVideoSizeChanged2(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame2();
    }

    public DemoPlayer(Context context){
        player = DemoUtil.createPlayer(context);
        player.addListener(this);
        player.addAnalyticsListener(this);

        listeners = new CopyOnWriteArrayList<>();
    }

    public void setMediaItem(MediaItem item){
        player.setMediaItem(item);
    }

    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        player.setVideoSurface(surface);
    }

    public void prepare() {
        // Sends any state change not yet reported before preparation starts; a fresh player that
        // is IDLE with playWhenReady false matches the initial fields and sends nothing.
        notifyStateIfChanged();
        player.prepare();
    }

    /**
     * Not reported here; onStateChanged fires only through notifyStateIfChanged, on prepare or on
     * a playback-state change.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void release() {
        surface = null;
        // The listeners are removed before release, so the player sends no more callbacks to this
        // instance.
        player.removeListener(this);
        player.removeAnalyticsListener(this);
        player.release();
    }

    public int getPlaybackState(){
        return player.getPlaybackState();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    public boolean getPlayWhenReady(){
        return player.getPlayWhenReady();
    }

    public TrackInfo[] getTrackInfo(){
        return DemoTrackInfo.getTrackInfos(player);
    }

    public void setVolume3(float leftVolume, float rightVolume) {
        LogTransform.d("com.rendalor.cn.media.exo.demo.player.DemoPlayer.setVolume(float,float)", TAG,
                "setVolume()--leftVolume:" + leftVolume + "--rightVolume:" + rightVolume);
        // ExoPlayer takes a single volume, so the louder channel is used: 0.3 and 0.8 give 0.8.
        player.setVolume(Math.max(leftVolume,rightVolume));
    }

    // Player.EventListener implementation.

    @Override
    public void onPlaybackStateChanged(int state) {
        // The name is used only for the log; an unknown state logs as empty.
        String stateString;
        switch (state) {
            case Player.STATE_IDLE:
                stateString = "STATE_IDLE";
                break;
            case Player.STATE_BUFFERING:
                stateString = "STATE_BUFFERING";
                break;
            case Player.STATE_READY:
                stateString = "STATE_READY";
                break;
            case Player.STATE_ENDED:
                stateString = "STATE_ENDED";
                break;
            default:
                stateString = "";
                break;
        }

        LogTransform.d("com.rendalor.cn.media.exo.demo.player.DemoPlayer.onPlaybackStateChanged(int)", TAG,
                "onPlaybackStateChanged()--state:"+stateString);

        notifyStateIfChanged();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The stack trace is printed, then each listener receives the error.
        error.printStackTrace();

        for (PlayerListener listener : listeners) {
            listener.onError(error);
        }
    }

    // AnalyticsListener implementation

    @Override
    public void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        for (PlayerListener listener : listeners) {
            listener.onVideoSizeChanged2(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void onRenderedFirstFrame(EventTime eventTime, Surface surface) {
        for (PlayerListener listener : listeners) {
            listener.onRenderedFirstFrame2();
        }
    }

    /**
     * Example: after READY/true has been reported, BUFFERING/true notifies, but a repeated
     * BUFFERING/true does not; the stored pair is updated only after the listeners have run.
     */
    private void notifyStateIfChanged() {
        boolean playWhenReady = player.getPlayWhenReady();
        int playbackState = getPlaybackState();
        if ((this.playWhenReady != playWhenReady) || (this.playbackState != playbackState)) {
            for (PlayerListener listener : listeners) {
                listener.onStateChanged(playWhenReady, playbackState);
            }
            this.playWhenReady = playWhenReady;
            this.playbackState = playbackState;
        }
    }

}
