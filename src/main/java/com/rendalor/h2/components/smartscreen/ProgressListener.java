/*
 * Receives playback progress events; only onFinished is required, and the others default to doing
 * nothing.
 */
package com.rendalor.h2.components.smartscreen;

public interface ProgressListener {

    void onFinished();

    default void onDurationChanged(long duration) {

    }

    default void onPositionChanged(long duration, long position) {

    }

    default void onSeekTo(long position) {

    }
}
