// Stand-in for ExoPlayer 2.13's ExoPlaybackException (com.google.android.exoplayer2; not served): why playback failed.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    public final int type;
    /** For a renderer error, how far the device supports the format (a C.FORMAT_* value). */
    public final int rendererFormatSupport;

    private ExoPlaybackException(int type, Throwable cause, int rendererFormatSupport) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.type = type;
        this.rendererFormatSupport = rendererFormatSupport;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause, C.FORMAT_HANDLED);
    }

    public static ExoPlaybackException createForRenderer(Exception cause, int formatSupport) {
        return new ExoPlaybackException(TYPE_RENDERER, cause, formatSupport);
    }

    public IOException getSourceException() {
        if (type != TYPE_SOURCE) {
            throw new IllegalStateException();
        }
        return (IOException) getCause();
    }

    public Exception getRendererException() {
        if (type != TYPE_RENDERER) {
            throw new IllegalStateException();
        }
        return (Exception) getCause();
    }
}
