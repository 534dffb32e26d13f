/*
 * Covers the player with one of two mutually exclusive panels: an error message with an optional
 * reload button, or a "连接中" label with animated dots. The dots come from a 300 ms RxJava timer
 * held in dotsDisposable. startLoading creates that timer; showError, stopLoading and window
 * detachment cancel it. Detachment remembers whether loading was running, so attaching again
 * restarts it. A reload tap asks the listener to resume the live stream and switches straight to
 * the loading panel.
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

import androidx.constraintlayout.widget.ConstraintLayout;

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
 * 直播播放错误提示
 */
public class LivePlayErrorView extends FrameLayout {

    private LinearLayout errorLayout;
    private TextView errorText;
    private AttributeTextView reloadButton;

    private ConstraintLayout loadingLayout;
    private TextView loadText;
    private TextView loadingDotsText;


    private Disposable dotsDisposable;
    private int dotsStep;
    /**
     * Set on detach when the dots timer was running and consumed on the next attach.
     */
    private boolean restartDotsOnAttach;

    private LivePlayListener listener;

    public LivePlayErrorView(Context context) {
        this(context, null);
    }

    public LivePlayErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        bindViews(layoutInflater.inflate(R.layout.layout_live_play_error, this, true));
        bindClicks();
    }

    public void setListener(LivePlayListener listener) {
        this.listener = listener;
    }

    public void bindClicks() {
        ViewClickHelper.setOnClickListener(v -> onReloadClick(v), this.reloadButton);
    }

    /**
     * Without a listener the tap neither resumes playback nor shows loading.
     */
    private void onReloadClick(View v) throws Exception {
        if (listener != null) {
            listener.resumeLive();
            startLoading();

        }
    }

    /**
     * Cancels the dots before swapping panels, so no tick keeps updating the hidden loading text.
     */
    public void showError(String error, String tips) {
        cancelDotsTimer();

        errorLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);

        errorText.setText(error);
        // An empty or null tips hides the reload button; otherwise tips becomes its label.
        reloadButton.setVisibility(TextUtils.isEmpty(tips) ? GONE : VISIBLE);
        reloadButton.setText(tips);
    }

    public void startLoading() {
        // An already running timer makes this a no-op, so repeated calls never stack two intervals
        // or reset the dots.
        if (dotsDisposable != null) {
            return;
        }

        errorLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);

        loadText.setText("连接中");
        loadingDotsText.setText(".");
        // Starting at step 1 with "." shown, the first tick at 300 ms shows ".." and the second
        // "...". At step 3, 3 % 3 is 0, so the third tick shows "." and the dots cycle through one
        // to three.
        dotsStep = 1;

        Observable.interval(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        dotsDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        String dots = "";
                        switch (dotsStep % 3) {
                            case 0:
                                dots = ".";
                                break;
                            case 1:
                                dots = "..";
                                break;
                            default:
                                dots = "...";
                                break;
                        }
                        loadingDotsText.setText(dots);
                        dotsStep++;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stops only the dots animation; both panels keep their current visibility.
     */
    public void stopLoading() {
        cancelDotsTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (restartDotsOnAttach) {
            restartDotsOnAttach = false;
            startLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before cancelDotsTimer, because that call nulls dotsDisposable. The timer
        // stops while the view is off screen and restarts from "." on reattach.
        restartDotsOnAttach = dotsDisposable != null;
        cancelDotsTimer();
        super.onDetachedFromWindow();
    }

    private void cancelDotsTimer() {
        if (dotsDisposable == null) {
            return;
        }

        dotsDisposable.dispose();
        dotsDisposable = null;
    }

    private void bindViews(View view) {
        this.errorLayout = view.findViewById(R.id.ll_error);
        this.errorText = view.findViewById(R.id.tv_error);
        this.reloadButton = view.findViewById(R.id.tv_reload);

        this.loadingLayout = view.findViewById(R.id.cl_load);
        this.loadText = view.findViewById(R.id.tv_load);
        this.loadingDotsText = view.findViewById(R.id.tv_loading);
    }
}
