/*
 * Shows the casting-in-progress panel, switching between connecting, practising, reconnect and
 * completion layouts as the controller reports playback events. bind installs the player callback
 * and the click handlers, so it must run before any button or playback event is handled. A
 * UsageTimer shared by the callbacks and click handlers measures casting time. On exit, completion
 * or ending practice, that time is passed to the ProgressListener.
 */
package com.rendalor.h2.components.smartscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.UsageTimer;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 投屏已连接视图。
 * 提供退出和重连控制。
 */
public class SmartScreenConnectedView extends ConstraintLayout {

    private ImageView exitScreenButton;
    private ImageView exitPracticeButton;
    private TextView exitPracticeLabel;
    private TextView titleView;
    private ProgressBar loadingBar;

    /**
     * Both are set only by bind. The listener is cleared again on detach, so reports after
     * detachment are dropped by the null checks.
     */
    private ProgressListener listener;
    private ScreenCastHolder player;

    /**
     * Counts casting time. It starts on playback start and on each position update, stops on
     * pause, stop and completion, and is read when the user leaves.
     */
    private UsageTimer timer;
    /**
     * Despite its name, this holds the last positive position from onPosition. It is multiplied by
     * 1000 when practice ends.
     */
    private long durationSeconds;
    /**
     * Set by showReconnect so the exit-practice button acts as a reconnect button. It is cleared
     * once the reconnect request is sent.
     */
    private boolean needReconnect;

    /**
     * Registered on the controller in bind. Each event switches the visible layout or drives the
     * timer.
     */
    private ScreenCastController.PlayerCallback playbackListener = new ScreenCastController.PlayerCallback() {

        @Override
        public void onBuffering() {
            showConnecting();
        }

        @Override
        public void onStart() {
            showPracticeState();
        }

        @Override
        public void onPause() {
            timer.stop();
        }

        @Override
        public void onComplete() {
            AnalyticsUtil.trackThrowingScreen(7, player.getController().getPlayUrl());
            showCompletion();
        }

        @Override
        public void onStop() {
            timer.stop();
        }

        @Override
        public void onError(int type, int code, String message) {
            // showReconnect arms needReconnect, so the next tap on the exit-practice button
            // reconnects instead of ending practice.
            AnalyticsUtil.trackThrowingScreen(3, message);
            showReconnect();
            ToastUtil.show(message);
        }

        @Override
        public void onPosition(long duration, long position) {
            // start is called on every position tick, not only in onStart. Positions of zero or
            // below are skipped so they do not overwrite the last real position.
            timer.start();
            if (position <= 0) return;
            SmartScreenConnectedView.this.durationSeconds = position;
        }
    };

    public SmartScreenConnectedView(Context context) {
        this(context, null);
    }

    public SmartScreenConnectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartScreenConnectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View root = LayoutInflater.from(context)
                .inflate(R.layout.view_smart_screen_connected, this, true);

        bindViews(root);

        // One timer per view, shared by every callback and click handler below.
        timer = new UsageTimer();
        timer.cancelTicking();

        setOnClickListener(v -> trackClick(v));
    }

    private static void trackClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 绑定投屏控制器和进度监听。
     *
     * @param player   投屏服务
     * @param listener 进度事件监听
     */
    public void bind(ScreenCastHolder player, ProgressListener listener) {
        this.player = player;
        this.listener = listener;
        // The buttons get their click handlers only here, so they do nothing before bind is
        // called.
        player.getController().setPlayerCallback(playbackListener);

        ViewClickHelper.setOnClickListener(
                v -> this.onControlClick(v),
                new View[]{exitScreenButton, exitPracticeButton, loadingBar}
        );
    }

    private void onControlClick(View v) throws Exception {
        switch (v.getId()) {
            // 退出投屏，触发进度回调
            case R.id.iv_exit_screen:
                // Leaving the cast pauses playback first, then reports the elapsed timer value
                // through onDurationChanged.
                player.getController().pause();

                long screenDuration = timer.getDuration();
                Logger.t("SMART_SCREEN").d("clicks()--退出投屏:" + screenDuration);
                if (listener != null) {
                    listener.onDurationChanged(screenDuration);
                }
                break;
            case R.id.iv_exit_practice:
                // 错误重连状态下重新连接
                if (needReconnect) {
                    // With no network a toast is shown and needReconnect stays set, so the user
                    // can tap again later.
                    if (!NetworkUtil.isConnected()) {
                        ToastUtil.show(R.string.err_net_toast);
                        return;
                    }
                    Logger.t("SMART_SCREEN").d("clicks()--状态错误重连");
                    restartPlayback();
                    // Cleared only after the reconnect request has been sent. A new error sets it
                    // again through showReconnect.
                    needReconnect = false;
                    return;
                }

                // 正常结束练习
                player.getController().pause();

                AnalyticsUtil.trackThrowingScreen(6, player.getController().getPlayUrl());
                long practiceDuration = timer.getDuration();
                Logger.t("SMART_SCREEN").d("clicks()--练习完成:" + practiceDuration);
                if (listener != null) {
                    // Worked example: if the last position was 95, onPositionChanged receives the
                    // timer duration and 95000.
                    listener.onPositionChanged(practiceDuration, durationSeconds * 1000);
                }
                break;
        }
    }

    /**
     * 错误状态下重新连接设备。
     */
    private void restartPlayback() {
        // Reconnects to the device the controller reports as connected. The result arrives through
        // the fragment's connect callback, which calls showConnecting or showReconnect on this
        // view.
        player.getController().connect(player.getController().getConnectedDevice());
    }

    // ── 播放状态切换 ────────────────────────────────────────────────────────

    /**
     * 显示练习中状态。
     */
    public void showPracticeState() {
        // All four show methods do nothing if the layout had no loading bar.
        if (loadingBar == null) return;

        loadingBar.setVisibility(View.INVISIBLE);
        exitPracticeButton.setVisibility(VISIBLE);
        exitPracticeButton.setImageResource(R.drawable.icon_scan_exit);
        exitPracticeLabel.setText(R.string.exit_practice);

        // Practice time begins counting when the practising layout appears.
        timer.start();
    }

    /**
     * 显示播放错误，允许用户重连。
     */
    public void showReconnect() {
        if (loadingBar == null) return;

        titleView.setText(R.string.connect_break_click_try);
        loadingBar.setVisibility(View.INVISIBLE);
        exitPracticeButton.setVisibility(View.VISIBLE);
        exitPracticeButton.setImageResource(R.drawable.icon_scan_again);
        exitPracticeLabel.setText(R.string.reconnect);

        needReconnect = true;
    }

    /**
     * 显示正在连接/缓冲中状态。
     */
    public void showConnecting() {
        if (loadingBar == null) return;

        titleView.setText(R.string.useing_smart_screen);
        loadingBar.setVisibility(View.VISIBLE);
        exitPracticeButton.setVisibility(INVISIBLE);
        exitPracticeLabel.setText(R.string.cn_play_loading);
    }

    /**
     * 通知播放完成，返回已投屏时长。
     */
    public void showCompletion() {
        if (loadingBar == null) return;

        // The timer is stopped before it is read, so the value passed to onSeekTo is final.
        timer.stop();

        long screeningDuration = timer.getDuration();
        Logger.t("SMART_SCREEN").d("showCompletion()--duration:" + screeningDuration);
        if (listener != null) {
            listener.onSeekTo(screeningDuration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener = null;
    }

    private void bindViews(View root) {
        titleView = root.findViewById(R.id.tv_title);
        loadingBar = root.findViewById(R.id.pb_loading);
        exitScreenButton = root.findViewById(R.id.iv_exit_screen);
        exitPracticeButton = root.findViewById(R.id.iv_exit_practice);
        exitPracticeLabel = root.findViewById(R.id.tv_exit_practice);
    }
}
