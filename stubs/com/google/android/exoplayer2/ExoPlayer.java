// Stand-in for ExoPlayer 2.13's ExoPlayer (com.google.android.exoplayer2; not served): see SimpleExoPlayer.
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {
}
