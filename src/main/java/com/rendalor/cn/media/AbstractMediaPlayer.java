package com.rendalor.cn.media;

import com.rendalor.cn.media.track.DataSource;

/**
 * Holds one listener per event type; each setter replaces the previous one, and passing null turns
 * that event off. Subclasses report events only through the notify methods.
 */
public abstract class AbstractMediaPlayer implements MediaPlayerApi {
    private MediaPlayerApi.OnPreparedListener preparedListener;
    private MediaPlayerApi.OnCompletionListener completionListener;
    private MediaPlayerApi.OnSeekCompleteListener seekCompleteListener;
    private MediaPlayerApi.OnTimedTextListener timedTextListener;
    private MediaPlayerApi.OnVideoSizeChangedListener videoSizeListener;
    private MediaPlayerApi.OnErrorListener errorListener;
    private MediaPlayerApi.OnInfoListener infoListener;

    @Override
    public final void setOnPreparedListener(MediaPlayerApi.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(MediaPlayerApi.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(MediaPlayerApi.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public final void setOnTimedTextListener(MediaPlayerApi.OnTimedTextListener listener) {
        timedTextListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(MediaPlayerApi.OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    @Override
    public final void setOnErrorListener(MediaPlayerApi.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public final void setOnInfoListener(MediaPlayerApi.OnInfoListener listener) {
        infoListener = listener;
    }

    protected final void notifyOnPrepared() {
        if (preparedListener != null) {
            // The second argument is always 0L from this base class.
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
     * True only when a listener is set and reports the error as handled; with no listener the
     * result is false.
     */
    protected final boolean notifyOnError(int what, int extra, Throwable e) {
        if (errorListener != null && errorListener.onError(this, what, extra, e)) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as errors: false unless a set listener returns true.
     */
    protected final boolean notifyOnInfo(int what, int extra) {
        if (infoListener != null && infoListener.onInfo(this, what, extra)) {
            return true;
        }
        return false;
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        // Subclasses must override to accept a DataSource.
        throw new UnsupportedOperationException();
    }
}
