// Stand-in for the PLDroid player's PLOnBufferingUpdateListener (com.pili.pldroid; not served).
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
