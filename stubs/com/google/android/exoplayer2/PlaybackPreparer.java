// Stand-in for ExoPlayer 2.13's PlaybackPreparer (com.google.android.exoplayer2; not served): prepares playback again, for a
// player view's retry.
package com.google.android.exoplayer2;

public interface PlaybackPreparer {
    void preparePlayback();
}
