/*
 * Creates an ExoMediaPlayer for player type 2 and returns null for any other type; dataSource and
 * options are not used.
 */
package com.rendalor.cn.media.exo;

import android.content.Context;

import com.rendalor.cn.media.IMediaPlayer;
import com.rendalor.cn.media.MediaPlayerFactory;
import com.rendalor.cn.media.PlayerOptions;

public class ExoMediaPlayerFactory implements MediaPlayerFactory {
    @Override
    public IMediaPlayer createPlayer(int type, Context context, String dataSource, PlayerOptions options) {
        // only the player type 2 is served by this factory
        if(type != 2){
            return null;
        }
        return new ExoMediaPlayer(context);
    }
}
