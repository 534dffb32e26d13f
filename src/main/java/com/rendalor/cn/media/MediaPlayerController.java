package com.rendalor.cn.media;

/**
 * The player that MediaPlayerService holds for the app's background playback; nothing asks it for
 * more than its type yet.
 */
public interface MediaPlayerController {
}
