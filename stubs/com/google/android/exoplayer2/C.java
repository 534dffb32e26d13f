// Stand-in for ExoPlayer 2.13's C constants (com.google.android.exoplayer2; not served).
package com.google.android.exoplayer2;

public final class C {

    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    /** The same values as android.media.AudioAttributes'. */
    public static final int USAGE_MEDIA = 1;
    public static final int CONTENT_TYPE_MUSIC = 2;
    public static final int CONTENT_TYPE_MOVIE = 3;
    public static final int WAKE_MODE_LOCAL = 1;
    public static final int WAKE_MODE_NETWORK = 2;
    public static final int FORMAT_HANDLED = 4;
    public static final int FORMAT_EXCEEDS_CAPABILITIES = 3;

    private C() {
    }
}
