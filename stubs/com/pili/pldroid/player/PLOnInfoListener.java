// Stand-in for the PLDroid player's PLOnInfoListener (com.pili.pldroid; not served). The codes are the platform player's.
package com.pili.pldroid.player;

public interface PLOnInfoListener {

    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
