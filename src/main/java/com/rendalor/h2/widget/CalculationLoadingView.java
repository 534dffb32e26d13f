/*
 * Loading panel that counts a percentage up in a text view while an animated Fresco image plays,
 * and can switch to a failure state with a retry button. runProgress starts an RxJava timer on the
 * main thread that writes each count and, on completion, runs any action stored by resumeProgress.
 * showFailure stops that timer and the animation. resumeProgress restarts the count from the shown
 * value with shorter steps, so the rest finishes in about one second.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class CalculationLoadingView extends ConstraintLayout {

  private Disposable disposable;
  /**
   * Set only when an animatable was found; records whether the image was last started or stopped.
   */
  private boolean stopped;
  private TextView retryView;
  private TextView progressView;
  private TextView percentView;
  /**
   * Null until resumeProgress stores one, so a plain startCalculation ends without calling
   * anything.
   */
  private Action retryAction;
  private long durationMs;
  private TextView failureView;
  private TextView titleView;
  private TextView describeView;
  private SimpleDraweeView imageView;

  public CalculationLoadingView(@NonNull Context context) {
    this(context, null);
  }

  public CalculationLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CalculationLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    bindViews(LayoutInflater.from(context).inflate(R.layout.view_calculation_loading, this, true));
    FrescoImageLoader2.setResImage(imageView, R.drawable.calculation_loading, false);
    // At 150 ms per step, a count from 1 to 100 takes about 15 seconds.
    durationMs = 150L;
  }

  public void startCalculation(){
    runProgress(1, durationMs);
  }

  public void runProgress(long start, long durationMs){
    // Resets the panel to its counting look: percent and progress shown, retry hidden, failure
    // text removed.
    setVisibility(View.VISIBLE);
    percentView.setVisibility(VISIBLE);
    progressView.setVisibility(VISIBLE);
    retryView.setVisibility(INVISIBLE);
    failureView.setVisibility(View.GONE);
    startAnimation();
    // 每隔 durationMs 毫秒把进度加一，最多到 100
    disposable = Flowable.intervalRange(start, 100L, 0L, durationMs,
            TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
      .takeWhile((Predicate<Long>) l -> l <= 100)
      .subscribe(l -> progressView.setText(String.valueOf(l)), CalculationLoadingView::ignoreError, () -> {
        // Runs when counting ends: from 1 the 100-value range itself ends at 100, and from 50 it
        // would run 50 to 149 but takeWhile completes the stream at 101, so the text never passes
        // 100.
        if (retryAction != null){
          retryAction.run();
        }
      });
  }

  public void startAnimation(){
    Animatable animatable = FrescoImageLoader2.getAnimatable(imageView);
    if (animatable != null){
      animatable.start();
      stopped = false;
    }
  }

  public void stopAnimation(){
    Animatable animatable = FrescoImageLoader2.getAnimatable(imageView);
    if (animatable != null){
      animatable.stop();
      stopped = true;
    }
  }

  public void showFailure() {
    disposeTimer();
    percentView.setVisibility(GONE);
    progressView.setVisibility(GONE);
    retryView.setVisibility(VISIBLE);
    failureView.setVisibility(VISIBLE);
    stopAnimation();
  }

  public void resumeProgress(Action action){
    retryAction = action;
    int progress = CommonUtil.parseIntSafe(progressView.getText().toString());
    // At 90 or more the running count is left to finish on its own, with the new action already
    // stored.
    if (progress >= 90){
      return;
    }
    // Stopping the current timer first keeps two timers from writing the text.
    disposeTimer();
    // The step shrinks as progress grows, so the remainder lasts about a second: at 50 it is
    // 1000/50 = 20 ms for 50 steps, at 80 it is 50 ms for 20 steps, rounded down by integer
    // division.
    runProgress(progress, 1000 / (100 - progress));
  }

  public void setOnRetryClickListener(OnClickListener onClickListener){
    retryView.setOnClickListener(onClickListener);
  }

  /**
   * Disposing stops further counts and the completion action; the field keeps the disposed handle.
   */
  public void disposeTimer(){
    if (disposable != null){
      disposable.dispose();
    }
  }

  public void setTitle(String title) {
    if (titleView == null) return;

    titleView.setText(title);
  }

  public void setTitleCenter() {
    if(titleView == null) return;
    titleView.setGravity(Gravity.CENTER);
  }

  public void setDescribe(String describe) {
    if(describeView == null) return;
    describeView.setText(describe);
  }

  private void bindViews(View view){
    imageView = view.findViewById(R.id.sdv);
    titleView = view.findViewById(R.id.tv_title);
    describeView = view.findViewById(R.id.tv_describe);
    progressView = view.findViewById(R.id.tv_progress);
    percentView = view.findViewById(R.id.tv_percent);
    failureView = view.findViewById(R.id.tv_failure);
    retryView = view.findViewById(R.id.tv_retry);
  }

  /**
   * Error handler that swallows any timer error, so counting just stops.
   */
  private static void ignoreError(Throwable throwable) throws Exception {

  }
}
