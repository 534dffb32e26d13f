// Stand-in for ExoPlayer 2.13's AnalyticsListener (com.google.android.exoplayer2; not served): player events with when they
// happened.
package com.google.android.exoplayer2.analytics;

import android.view.Surface;

public interface AnalyticsListener {

    default void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees,
                                    float pixelWidthHeightRatio) {
    }

    default void onRenderedFirstFrame(EventTime eventTime, Surface surface) {
    }

    final class EventTime {
        public final long realtimeMs;

        public EventTime(long realtimeMs) {
            this.realtimeMs = realtimeMs;
        }
    }
}
