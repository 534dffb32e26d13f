// Stand-in for the PLDroid player's PlayerState (com.pili.pldroid; not served).
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, ERROR
}
