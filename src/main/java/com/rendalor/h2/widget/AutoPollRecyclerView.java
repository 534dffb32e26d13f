/*
 * RecyclerView that ignores touch and scrolls itself 1 px on each axis every 20 ms through a
 * self-reposting PollRunnable. The runnable stops once polling or attached is false or the view
 * has been collected, and each run needs a LinearLayoutManager.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

  private PollRunnable pollTask;
  private boolean polling;
  private boolean attached;

  public AutoPollRecyclerView(Context context) {
    this(context, null);
  }

  public AutoPollRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    pollTask = new PollRunnable(this);
  }

  /**
   * Returning false means user touches never scroll the list.
   */
  @Override public boolean onTouchEvent(MotionEvent e) {
    return false;
  }

  static class PollRunnable implements Runnable {

    /**
     * Weak so that a pending post does not keep a detached view alive.
     */
    private final WeakReference<AutoPollRecyclerView> viewRef;

    PollRunnable(AutoPollRecyclerView view){
      viewRef = new WeakReference<>(view);
    }

    @Override public void run() {
      AutoPollRecyclerView view = viewRef.get();
      if (view == null || !view.polling || !view.attached){
        return;
      }

      LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
      if (manager == null){
        return;
      }

      int lastVisibleItem = manager.findLastVisibleItemPosition();
      // Reaching position Integer.MAX_VALUE - 1 jumps the list back to its first item.
      if (lastVisibleItem == Integer.MAX_VALUE - 1){
        view.scrollToPosition(0);
      }

      view.scrollBy(1, 1);
      // Reposting the same task keeps a single chain of steps, about 50 a second.
      view.postDelayed(view.pollTask, 20);
    }
  }
}
