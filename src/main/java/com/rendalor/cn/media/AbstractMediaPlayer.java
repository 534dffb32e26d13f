/*
 * Base for media player implementations that keeps one listener per event type, set through final
 * setters that subclasses cannot change. Subclasses report events by calling the protected notify
 * helpers, each of which does nothing when no listener is set. The error and info helpers also
 * return whether the listener handled the event. Setting a DataSource is rejected unless a
 * subclass overrides it.
 */
package com.rendalor.cn.media;

import com.rendalor.cn.media.track.DataSource;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    /**
     * Each field holds at most one listener: a later setter call replaces the earlier listener,
     * and passing null clears it.
     */
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private IMediaPlayer.OnTimedTextListener timedTextListener;
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;

    @Override
    public final void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public final void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener listener) {
        timedTextListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    @Override
    public final void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public final void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    protected final void notifyOnPrepared() {
        if (preparedListener != null) {
            // The second argument passed to onPrepared is always 0L from this helper.
            preparedListener.onPrepared(this, 0L);
        }
    }

    protected final void notifyOnCompletion() {
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    protected final void notifyOnVideoSizeChanged(int width, int height,
                                                 int sar_num, int sar_den) {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(this, width, height, sar_num, sar_den);
        }
    }

    /**
     * Returns true only when a listener is set and its onError returns true; with no listener the
     * caller gets false.
     */
    protected final boolean notifyOnError(int what, int extra, Throwable e) {
        if (errorListener != null && errorListener.onError(this, what, extra, e)) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as notifyOnError: true only when a listener exists and its onInfo returns true.
     */
    protected final boolean notifyOnInfo(int what, int extra) {
        if (infoListener != null && infoListener.onInfo(this, what, extra)) {
            return true;
        }
        return false;
    }

    /**
     * Always throws UnsupportedOperationException; players that accept a DataSource must override
     * this method.
     */
    @Override
    public void setDataSource(DataSource dataSource) {
        throw new UnsupportedOperationException();
    }
}
