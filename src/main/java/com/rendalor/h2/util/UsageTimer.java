/*
 * Sums active usage across start/stop sessions while driving the shared ElapsedTimer singleton
 * alongside. A startTime of 0 marks the idle state, and stop folds the running session into
 * totalDuration. startTicking hooks a listener that fires whenever the total whole seconds reach a
 * multiple of 60.
 */
package com.rendalor.h2.util;

/**
 * 使用时长计时工具类
 */
public class UsageTimer {
    /** 当前会话开始时间戳 */
    private long startTime;
    /** 累计总时长（毫秒） */
    private long totalDuration;

    /**
     * 开始计时
     * 如果已经在计时中，则不会重新开始
     */
    public void start() {
        if (startTime != 0) {
            return;
        }
        startTime = System.currentTimeMillis();
        ElapsedTimer.getInstance().resume();
    }

    /**
     * 停止计时
     * 会累加本次会话时长到总时长中
     */
    public void stop() {
        accumulate();
        startTime = 0L;
        ElapsedTimer.getInstance().stop();
    }

    /**
     * 获取当前累计总时长
     * 自动更新当前会话时长
     *
     * @return 累计总时长（毫秒）
     */
    public long getDuration() {
        if (startTime == 0L) {
            return totalDuration;
        }
        // Folds the running session into the total and opens a new one, so the result includes
        // time up to now.
        stop();
        start();
        return totalDuration;
    }

    /**
     * 累加当前会话时长到总时长
     */
    private void accumulate() {
        if (startTime == 0L) {
            return;
        }
        long usageTime = System.currentTimeMillis() - startTime;
        // Non-positive spans, such as after a backward clock change, add nothing.
        if (usageTime <= 0L) {
            return;
        }
        totalDuration += usageTime;
    }

    /**
     * 释放资源
     * 停止计时并释放 ElapsedTimer
     */
    public void release() {
        stop();
        ElapsedTimer.getInstance().release();
    }

    /**
     * 开始计时更新
     * 累计时长每到整分钟时回调一次
     *
     * @param tickListener 计时更新监听器
     */
    public void startTicking(ElapsedTimer.TickListener tickListener) {
        ElapsedTimer.getInstance().setListener(elapseSecond -> notifyTick(tickListener, elapseSecond));
        // Starts ElapsedTimer only after the listener is set.
        cancelTicking();
    }

    /**
     * 通知计时更新
     * 仅在分钟整点时回调
     *
     * @param tickListener 计时更新监听器
     * @param elapseSecond 本次会话已过秒数
     */
    private void notifyTick(ElapsedTimer.TickListener tickListener, long elapseSecond) {
        if (tickListener == null) {
            return;
        }
        // Whole seconds of the total plus this session: 90 500 ms and 30 s give 90 + 30 = 120, so
        // doNext receives 120 000.
        long totalSecond = totalDuration / 1000L + elapseSecond;
        if (totalSecond % 60 == 0L) {
            tickListener.doNext(totalSecond * 1000L);
        }
    }

    /**
     * 启动 ElapsedTimer 的计时回调
     */
    public void cancelTicking() {
        ElapsedTimer.getInstance().start();
    }
}
