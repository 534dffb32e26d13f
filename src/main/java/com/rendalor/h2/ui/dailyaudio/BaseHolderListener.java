package com.rendalor.h2.ui.dailyaudio;

/**
 * Told by a practice card when its tap has started the card's audio.
 */
public interface BaseHolderListener {
    void onPlay();
}
