/*
 * Drives a player's timeline on its own background thread with Handler messages, calling into
 * PlayerControl and forwarding listener callbacks to the main thread through RxScheduler.
 * startTicking begins a start-up chain: an optional 4 s wait, a start notice, then PLAY_RUN, which
 * sets the status and starts a self-rescheduling progress tick. startPlaying takes a shorter path
 * through PAUSE_RUN into the same tick loop. The tick advances the current act's position, reports
 * whole seconds and signals completion, and it keeps running until stopAll or clearMessages
 * removes it. setListener must be called first, because both entry points return silently without
 * a listener.
 */
package com.rendalor.cn.module.course.play;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.rendalor.cn.module.course.play.RendaLorPlayer.PlayStatus;
import com.evvavo.http.scheduler.RxScheduler;

public class PlayerMessageHandler implements Handler.Callback {

    private static final int PLAY_DELAY = 111;
    private static final int PLAY_DELAY_RUN = 112;
    private static final int PLAY_RUN = 113;
    private static final int PROGRESS_PLAY_RUN = 114;
    private static final int PAUSE_RUN = 115;

    /**
     * Sets the pause after the start notice: 100 ms when true, 2500 ms otherwise.
     */
    private final boolean autoAdvance;
    private final Handler handler;
    private final PlayerControl control;
    private RendaLorPlayer.PlayerListener listener;

    public PlayerMessageHandler(boolean autoAdvance, PlayerControl control) {
        this.autoAdvance = autoAdvance;
        this.control = control;
        HandlerThread thread = new HandlerThread("RendaLorPlayerHandlerThread");
        thread.start();
        // The handler's looper belongs to the thread started here, so handleMessage and every
        // PlayerControl call inside it run off the main thread.
        this.handler = new Handler(thread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (control == null) {
            return true;
        }

        switch (msg.what) {
            case PLAY_DELAY:
                handler.sendEmptyMessageDelayed(PLAY_DELAY_RUN, 4000);
                break;

            case PLAY_DELAY_RUN:
                runOnMain(this::notifyPlayStart);
                control.pauseClock();
                long delay = autoAdvance ? 100 : 2500;
                handler.sendEmptyMessageDelayed(PLAY_RUN, delay);
                break;

            case PLAY_RUN:
                PlayStatus status;
                // Playing selects onStart and resumePlayback; otherwise onPause and pauseClock
                // apply. Either way the listener receives onPause and the tick loop starts.
                if (control.isPlaying()) {
                    status = PlayStatus.onStart;
                    control.resumePlayback();

                } else {
                    status = PlayStatus.onPause;
                    control.pauseClock();
                }

                control.setPlayStatus(status);
                runOnMain(this::notifyPauseStart);
                requestProgressUpdate();
                break;

            // 更新当前活动和进度
            case PROGRESS_PLAY_RUN:
                // Rescheduled first, so the loop continues even when there is no act or playback
                // is stopped.
                scheduleProgressUpdate();

                RendaLorPlayer.Act act = control.getCurrentAct();
                if (act == null) {
                    return true;
                }

                if (control.isPlaying()) { // 如果播放器正在播放中
                    // A position of -1 marks an act that has completed, so its position stops
                    // advancing. Each tick adds 100, and every tenth tick lands on a multiple of
                    // 1000 and is reported: 900 to 1000 reports, 1100 does not, provided the
                    // position started on a multiple of 100.
                    if (act.mProgressPosition != -1) {
                        act.mProgressPosition += 100;


                        if (act.mProgressPosition % 1000 == 0) {
                            runOnMain(() -> reportProgress(act));
                        }
                    }

                    // Completion fires once the position passes the act's play time; for example,
                    // play time 5000 completes at 5100. Resetting to -1 stops further advancement.
                    if (act.getPlayTime() < act.mProgressPosition) {
                        act.mProgressPosition = -1;
                        runOnMain(control::onComplete);

                    } else {
                        control.pausePlayback();
                    }
                }
                break;

            case PAUSE_RUN:
                // Both notices are posted to the main thread in this order: onPlay, then onPause.
                runOnMain(this::notifyPlayResume);
                control.setPlayStatus(PlayStatus.onStart);
                runOnMain(this::notifyPauseResume);
                control.stopPlayback();
                requestProgressUpdate();
                break;
        }

        return true;
    }

    private void notifyPlayStart() {
        listener.onPlay();
    }

    private void notifyPauseStart() {
        listener.onPause();
    }

    private void notifyPlayResume() {
        listener.onPlay();
    }

    private void notifyPauseResume() {
        listener.onPause();
    }

    private void reportProgress(RendaLorPlayer.Act act) {
        listener.onProgress(act.getPlayTime(), act.mProgressPosition);
    }

    // region [消息发送与通知]

    public void setListener(RendaLorPlayer.PlayerListener listener) {
        this.listener = listener;
    }

    // 启动定时器
    public void startTicking() {
        if (listener == null) {
            return;
        }

        // Delivered after 500 ms. When the listener can auto-advance, the message goes through
        // PLAY_DELAY, which adds another 4000 ms before PLAY_DELAY_RUN.
        Message msg = handler.obtainMessage();
        if (listener.canAutoAdvance()) {
            msg.what = PLAY_DELAY;
        } else {
            msg.what = PLAY_DELAY_RUN;
        }

        handler.sendMessageDelayed(msg, 500);
    }

    public void startPlaying() {
        if (listener == null) {
            return;
        }

        // 开始播放
        handler.sendEmptyMessage(PAUSE_RUN);
    }

    // 立即发送进度更新消息
    public void requestProgressUpdate() {
        handler.sendEmptyMessage(PROGRESS_PLAY_RUN);
    }

    // 安排进度更新消息
    public void scheduleProgressUpdate() {
        handler.removeMessages(PROGRESS_PLAY_RUN);
        // Removing the pending tick first keeps at most one queued. The delay shrinks with speed:
        // 1.0 gives 100 ms, 2.0 gives 50 ms and 0.5 gives 200 ms, while each tick still adds 100,
        // so the position moves at the playback speed. A speed of 0 makes the quotient infinite,
        // which the cast turns into Long.MAX_VALUE.
        handler.sendEmptyMessageDelayed(PROGRESS_PLAY_RUN, (long) (100f / control.getSpeed()));
    }

    // 停止消息发送
    public void stopAll() {
        // Clears every pending message on this handler, including the progress loop; clearMessages
        // does the same.
        handler.removeCallbacksAndMessages(null);
    }

    public void clearMessages() {
        handler.removeCallbacksAndMessages(null);
    }

    // endregion

    public void runOnMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // Schedules the runnable on the main thread rather than running it synchronously, so the
        // caller continues before it executes.
        RxScheduler.main().scheduleDirect(runnable);
    }

    /**
     * Operations the handler drives from its background thread: isPlaying decides each branch and
     * getSpeed sets the tick interval.
     */
    public interface PlayerControl {

        void setPlayStatus(PlayStatus status);

        float getSpeed();

        void pausePlayback();

        void resumePlayback();

        boolean isPlaying();

        void stopPlayback();

        RendaLorPlayer.Act getCurrentAct();

        void onComplete();

        void pauseClock();
    }
}
