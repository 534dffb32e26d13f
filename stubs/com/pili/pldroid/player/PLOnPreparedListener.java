// Stand-in for the PLDroid player's PLOnPreparedListener (com.pili.pldroid; not served).
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    /** preparedTime: how long preparing took, in ms. */
    void onPrepared(int preparedTime);
}
