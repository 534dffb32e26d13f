// Stand-in for the PLDroid player's PLOnSeekCompleteListener (com.pili.pldroid; not served).
package com.pili.pldroid.player;

public interface PLOnSeekCompleteListener {
    void onSeekComplete();
}
