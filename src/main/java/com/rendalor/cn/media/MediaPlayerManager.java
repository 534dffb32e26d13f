package com.rendalor.cn.media;

import android.content.Context;

/**
 * Holds the MediaPlayerFactory that the app sets at start (AppInitializer), for the players it makes.
 */
public class MediaPlayerManager {
    private static final MediaPlayerManager instance = new MediaPlayerManager();
    private MediaPlayerFactory factory;

    public static MediaPlayerManager getInstance() {
        return instance;
    }

    public void init(MediaPlayerFactory factory) {
        this.factory = factory;
    }

    /** The factory's player of the options' type; null before init or for a type it does not serve. */
    public IMediaPlayer createPlayer(Context context, String dataSource, PlayerOptions options) {
        if (factory == null) return null;
        return factory.createPlayer(options.getPlayerType(), context, dataSource, options);
    }

}
