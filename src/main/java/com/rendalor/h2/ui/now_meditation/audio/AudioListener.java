/*
 * Callbacks the meditation players send on stop, play or pause changes, focus pauses and progress;
 * two default to doing nothing.
 */
package com.rendalor.h2.ui.now_meditation.audio;

public interface AudioListener {
    void onStop(Audio audio);

    void onPlayStateChanged(Audio audio, boolean isPlaying);

    default void onAudioPause() {
    }

    /**
     * 播放进度上报
     */
    default void onProgress3(Audio audio, long duration, long progress, String text) {
    }
}
