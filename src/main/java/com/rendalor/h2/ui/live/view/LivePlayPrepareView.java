/*
 * Shows the screen before a live stream plays: an animated "加载中" loading line, a failure message
 * that reloads when tapped, and a waiting countdown. Two RxJava interval subscriptions drive it.
 * One cycles the loading dots every 300 ms and the other counts down once a second. Their
 * Disposable fields double as running flags, so startLoading and the stop and dispose methods
 * check for null and clear the field after disposing. startCountdown and showLoadFailed both
 * dispose the loading animation first. The countdown calls the listener's reloadLive when it
 * reaches zero, and so does a tap on the error view after a failure.
 */
package com.rendalor.h2.ui.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.ui.live.view2.LivePlayListener;
import com.rendalor.ui.widget.AttributeTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 开播前视图
 */
public class LivePlayPrepareView extends FrameLayout {
    private LinearLayout loadingLayout;
    private TextView loadTextView;
    private TextView loadingDotsView;
    private AttributeTextView errorView;
    private LivePlayListener listener;
    private LinearLayout waitLayout;
    private TextView timeView;
    private Disposable countdownDisposable = null;
    /**
     * Non-null only while the dot animation runs; it is set in onSubscribe and cleared by
     * disposeLoading or stopLoadingAnimation.
     */
    private Disposable loadingDisposable = null;
    // 4 表示加载失败
    private int state;
    /**
     * Seconds left on the countdown, as formatTime reads it. It stays at 0 or below after a
     * countdown ends, so the next startCountdown takes its argument.
     */
    private long remainingTime = 0;
    /**
     * Countdown ticks counted across every countdown this view has run; nothing here resets it,
     * and getWaitTime returns it as text.
     */
    private long waitTime = 0;
    /**
     * Ticks of the dot animation; its value mod 3 picks how many dots the next tick shows.
     */
    private int dotCount = 0;

    public LivePlayPrepareView(@NonNull Context context) {
        this(context, null);
    }

    public LivePlayPrepareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayPrepareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(LayoutInflater.from(context).inflate(R.layout.layout_live_play_prepare, this, true));
        initListener();
    }

    public void setListener(LivePlayListener listener) {
        this.listener = listener;
    }

    /**
     * A tap on the error view reloads only while state is 4, which showLoadFailed sets; taps in
     * any other state do nothing.
     */
    private void initListener() {
        ViewClickHelper.setOnClickListener(v -> {
            if (this.state == 4) {
                if (this.listener != null) {
                    this.listener.reloadLive();
                }
            }
        }, this.errorView);
    }

    public void startLoading() {
        // Returns early while an animation is running, so repeated calls do not stack a second 300
        // ms timer.
        if (this.loadingDisposable != null) {
            return;
        }
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.waitLayout.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.loadTextView.setText("加载中");
        this.loadingDotsView.setText(".");
        // Starts at 1 to match the single dot already shown, so the ticks show 1→"..", 2→"...",
        // 3→"." and so on.
        this.dotCount = 1;

        Observable.interval(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored here so the guard in startLoading and the dispose methods can see
                        // the running subscription.
                        loadingDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long value) {
                        String dotString;
                        switch (dotCount % 3) {
                            case 0:
                                dotString = ".";
                                break;
                            case 1:
                                dotString = "..";
                                break;
                            default:
                                dotString = "...";
                                break;
                        }
                        loadingDotsView.setText(dotString);
                        dotCount++;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void showLoadFailed() {
        // This is the only place that sets state; the value 4 makes the error view's tap call
        // reloadLive.
        this.state = 4;
        disposeLoading();
        this.loadTextView.setText("加载失败");
        this.loadingDotsView.setText("");
        this.errorView.setVisibility(View.VISIBLE);
    }

    public void startCountdown(long millionsTime) {
        // remainingTime is only taken from the argument while it is 0 or below, so calling this
        // again mid-countdown continues from the current value instead of restarting.
        if (this.remainingTime <= 0) {
            this.remainingTime = millionsTime;
        }
        // Cancels the loading dots and any earlier countdown so that only one one-second timer
        // writes to timeView.
        disposeLoading();
        stopCountdown();
        // Shows the start value at once; the first decrement comes one second later.
        this.timeView.setText(formatTime(remainingTime));
        this.waitLayout.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.GONE);

        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        countdownDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long value) {
                        remainingTime--;
                        waitTime++;

                        LivePlayPrepareView.this.timeView.setText(formatTime(remainingTime));
                        // At zero the listener reloads the live and the timer stops. A start value
                        // of 0 or below ends on the first tick.
                        if (remainingTime <= 0L) {
                            if (listener != null) {
                                listener.reloadLive();
                            }
                            stopCountdown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void stopLoadingAnimation() {
        if (this.loadingDisposable != null) {
            this.loadingDisposable.dispose();
            this.loadingDisposable = null;
        }
    }

    private void disposeLoading() {
        if (this.loadingDisposable == null) {
            return;
        }
        this.loadingDisposable.dispose();
        this.loadingDisposable = null;
    }

    /**
     * Returns before touching the loading animation when no countdown is running; the dots are
     * cancelled here only when a countdown was live.
     */
    public void stopCountdown() {
        if (this.countdownDisposable == null) {
            return;
        }
        this.countdownDisposable.dispose();
        this.countdownDisposable = null;
        disposeLoading();
    }

    /**
     * Renders seconds as hh:mm:ss, padding each field to two digits; hours are not wrapped, so 100
     * hours or more prints three digits. Example: 3725 gives hour 1, minute 62 % 60 = 2 and second
     * 5, so the result is "01:02:05".
     */
    public String formatTime(long time) {
        String hour = "" + ((int) (time / 3600L));
        String minute = "" + ((int) (time / 60L) % 60);
        String second = "" + ((int) ((time % 60L) % 60L));
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(hour)) {
            sb.append("00");
        } else if (hour.length() == 1) {
            sb.append("0");
            sb.append(hour);
        } else {
            sb.append(hour);
        }
        sb.append(":");
        if (TextUtils.isEmpty(minute)) {
            sb.append("00");
        } else if (minute.length() == 1) {
            sb.append("0");
            sb.append(minute);
        } else {
            sb.append(minute);
        }
        sb.append(":");
        if (TextUtils.isEmpty(second)) {
            sb.append("00");
        } else if (second.length() == 1) {
            sb.append("0");
            sb.append(second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }

    /**
     * Minutes and seconds with Chinese unit suffixes and no padding; minutes are not wrapped into
     * hours, so 125 gives "2分5秒".
     */
    public String formatMinuteSecond(long time) {
        String minute = (int) time / 60 + "分";
        String second = (int) time % 60 + "秒";

        return minute + second;
    }

    public String getWaitTime() {
        return this.waitTime + "";
    }


    /**
     * Must run before initListener, which attaches its click handler to the errorView found here.
     */
    private void initView(View parent) {
        this.loadingLayout = parent.findViewById(R.id.ll_loading);
        this.loadTextView = parent.findViewById(R.id.tv_load);
        this.loadingDotsView = parent.findViewById(R.id.tv_loading);
        this.errorView = parent.findViewById(R.id.tv_error);
        this.waitLayout = parent.findViewById(R.id.ll_wait);
        this.timeView = parent.findViewById(R.id.tv_time);
    }
}
