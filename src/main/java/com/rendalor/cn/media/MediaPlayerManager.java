package com.rendalor.cn.media;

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

}
