/*
 * Keeps one lazily created ExoPlayer for action videos behind a singleton. play builds the player
 * if needed and starts the given URI at full volume, pause only clears play-when-ready, and
 * release frees the player so the next play makes a new one. Errors in any call are printed and
 * swallowed.
 */
package com.rendalor.h2.components.posechallenge.mvp;

import android.net.Uri;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.media.exo.demo.player.DemoUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.ui.player.BasePlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class ActionVideoPlayer extends BasePlayer {
    private SimpleExoPlayer player;
    private static ActionVideoPlayer instance;


    private ActionVideoPlayer() {

    }

    public static ActionVideoPlayer getInstance() {
        if (instance == null) {
            instance = new ActionVideoPlayer();
        }
        return instance;
    }

    private void initPlayer() {
        player = DemoUtil.createPlayer(YogaApp.getContext());
        player.setVolume(1);
    }

    public void play(String source) {
        try {
            if (player == null) {
                initPlayer();
            }
            // Setting play-when-ready before prepare makes playback start as soon as the media is
            // buffered.
            player.setPlayWhenReady(true);
            Uri videoUri = Uri.parse(source);
            MediaItem item = DemoUtil.createMediaItem(YogaApp.getContext(), videoUri, CommonUtil.getUserAgentHeaders());
            player.setMediaItem(item);
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            if (player == null) {
                return;
            }
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            if (player != null) {
                player.release();
                // Nulling the field lets play rebuild the player later.
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
