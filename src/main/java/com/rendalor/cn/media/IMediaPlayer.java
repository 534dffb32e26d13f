package com.rendalor.cn.media;

/**
 * A media player that a MediaPlayerFactory makes (ExoMediaPlayer through AbstractMediaPlayer);
 * listeners get it back with their events.
 */
public interface IMediaPlayer {
}
