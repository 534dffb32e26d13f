package com.rendalor.cn.media;

import android.content.Context;

/** Makes the player of a player type; null for a type it does not serve. */
public interface MediaPlayerFactory {
    IMediaPlayer createPlayer(int type, Context context, String dataSource, PlayerOptions options);
}
