package com.rendalor.h2.components.smartscreen;

/**
 * 投屏播放状态。
 */
public enum PlayerState {

    /** 空闲，尚未开始任何操作 */
    IDLE,

    /** 正在播放 */
    PLAYING,

    /** 缓冲中 */
    BUFFERING,

    /** 已暂停 */
    PAUSED,

    /** 已停止 */
    STOPED,

    /** 播放完成 */
    COMPLETED,

    /** 播放出错 */
    ERROR
}
