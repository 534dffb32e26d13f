/*
 * Serializable playback state: current position, playing flag and real played time.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class H5PlayBean implements Serializable {
   public long currentTime;
   public boolean isPlaying;
   public long real_play_time;
}
