// Stand-in for ExoPlayer 2.13's MediaItem (com.google.android.exoplayer2; not served): what to play, and from where in it.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {

    public final PlaybackProperties playbackProperties;
    public final ClippingProperties clippingProperties;

    private MediaItem(Uri uri, long clipStartPositionMs) {
        playbackProperties = uri == null ? null : new PlaybackProperties(uri);
        clippingProperties = new ClippingProperties(clipStartPositionMs);
    }

    public static final class PlaybackProperties {
        public final Uri uri;

        PlaybackProperties(Uri uri) {
            this.uri = uri;
        }
    }

    /** Where the item starts inside its media: position 0 of the item is startPositionMs of the media. */
    public static final class ClippingProperties {
        public final long startPositionMs;

        ClippingProperties(long startPositionMs) {
            this.startPositionMs = startPositionMs;
        }
    }

    public static final class Builder {
        private Uri uri;
        private long clipStartPositionMs;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setClipStartPositionMs(long startPositionMs) {
            clipStartPositionMs = startPositionMs;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri, clipStartPositionMs);
        }
    }
}
