/*
 * Builds one DemoTrackInfo per group in the player's current track groups, keeping the first
 * Format of each group. A group with no tracks leaves its format null.
 */
package com.rendalor.cn.media.exo.demo.player;

import com.rendalor.cn.media.track.TrackInfo;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

public class DemoTrackInfo implements TrackInfo {

    private Format format;

    public static TrackInfo[] getTrackInfos(SimpleExoPlayer player){
        return toTrackInfos(player.getCurrentTrackGroups());
    }

    private static TrackInfo[] toTrackInfos(TrackGroupArray trackGroupArray){
        // A null group array yields a null result rather than an empty array.
        if(trackGroupArray == null){
            return null;
        }
        // The array is sized to the group count, so zero groups give an empty array.
        TrackInfo[] trackInfos = new DemoTrackInfo[trackGroupArray.length];
        for(int i = 0,len = trackGroupArray.length; i < len; i++){
            trackInfos[i] = new DemoTrackInfo(trackGroupArray.get(i));
        }
        return trackInfos;
    }

    public DemoTrackInfo(TrackGroup trackGroup) {
        if (trackGroup.length == 0) {
            return;
        }
        format = trackGroup.getFormat(0);
    }
}
