/*
 * Single no-argument success callback, with no result value or error path.
 */
package com.rendalor.cn.inter;

/**
 * 音乐播放完成接口
 */
public interface MusicCompletListener {
    public void success();
}
