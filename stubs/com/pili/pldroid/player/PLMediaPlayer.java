// Stand-in for the PLDroid player's PLMediaPlayer (com.pili.pldroid; not served): the player that the older listeners are told
// of, with those listeners. The stand-in views play through the platform's player.
package com.pili.pldroid.player;

import android.content.Context;

public class PLMediaPlayer {

    public static final int MEDIA_INFO_VIDEO_RENDERING_START = PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START;

    public PLMediaPlayer(Context context) {
    }

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer player, int errorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer player, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer player, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer player);
    }
}
