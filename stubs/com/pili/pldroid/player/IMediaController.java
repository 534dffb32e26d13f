// Stand-in for the PLDroid player's IMediaController (com.pili.pldroid; not served): a control bar that a video view drives.
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    /** What the control bar may do with the player. */
    interface MediaPlayerControl {

        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        boolean isPlaying();
    }
}
