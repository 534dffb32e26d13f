/*
 * Declares a single no-argument callback for reacting to a music event.
 */
package com.rendalor.cn.module.music.receiver;

public interface MusicEventListener {
    void onMusicEvent();
}
