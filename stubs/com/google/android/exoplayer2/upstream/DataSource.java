// Stand-in for ExoPlayer 2.13's DataSource (com.google.android.exoplayer2; not served). The stand-in player reads its media
// through the platform's MediaPlayer, so it needs no data source: the factory only stands for where the media
// is read from.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
