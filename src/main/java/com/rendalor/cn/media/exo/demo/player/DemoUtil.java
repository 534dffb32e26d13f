package com.rendalor.cn.media.exo.demo.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Map;

/**
 * Makes the ExoPlayer instances and media items of the app's players (sessions, music, adverts,
 * daily audio).
 */
public class DemoUtil {

    private static DataSource.Factory dataSourceFactory;

    /**
     * The one factory that the players' progressive media sources read through (local files and
     * addresses alike); SessionMediaSource looks it up by reflection.
     */
    public static synchronized DataSource.Factory getDataSourceFactory(Context context) {
        if (dataSourceFactory == null) {
            dataSourceFactory = new DataSource.Factory() {
            };
        }
        return dataSourceFactory;
    }

    public static SimpleExoPlayer createPlayer(Context context) {
        return new SimpleExoPlayer.Builder(context.getApplicationContext()).build();
    }

    /**
     * A media item for the address. A media item carries the address alone; the headers (the
     * app's user agent) are not part of it.
     */
    public static MediaItem createMediaItem(Context context, Uri uri, Map<String, String> headers) {
        return new MediaItem.Builder().setUri(uri).build();
    }
}
