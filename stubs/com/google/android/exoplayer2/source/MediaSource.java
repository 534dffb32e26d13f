// Stand-in for ExoPlayer 2.13's MediaSource (com.google.android.exoplayer2; not served): a media item ready to play.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;

public interface MediaSource {
    MediaItem getMediaItem();
}
