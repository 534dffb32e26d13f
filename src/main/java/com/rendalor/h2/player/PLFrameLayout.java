package com.rendalor.h2.player;

/**
 * A player view whose playback speed can be changed (the course players cast their video view to it).
 */
public interface PLFrameLayout {
    void setSpeed(float speed);
}
