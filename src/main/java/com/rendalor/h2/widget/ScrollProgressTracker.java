/*
 * Turns a RecyclerView's vertical scroll position into a progress value between 0 and 1 for
 * ProgressCallback. Only RecyclerView targets get a listener; other views are ignored. Progress
 * comes from how far past its own height the first visible item has moved. Values above 1 are
 * clamped, values below 0.5 are reported as 0, and whenever the last item is visible, 1 is
 * reported instead.
 */
package com.rendalor.h2.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.utils.CommonUtil;

public class ScrollProgressTracker {
    private final ProgressCallback callback;

    public ScrollProgressTracker(ProgressCallback callback) {
        this.callback = callback;
    }

    public void attach(View target) {
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The cast fails unless the layout manager is a LinearLayoutManager or a
                    // subclass of it.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) target).getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition() ;
                    View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    // No view may yet be laid out for that position, for example before the first
                    // layout pass. That scroll event is then skipped.
                    if (firstVisibleItem == null) {
                        return;
                    }
                    int itemHeight = firstVisibleItem.getHeight();
                    // Assumes every item has the first visible item's height. For example,
                    // position 0, height 200 and top -120 give offset 120 and progress about 0.6.
                    // Position 1, height 200 and top -50 give offset 250, which the clamp turns
                    // into 1.
                    int offset = firstVisibleItemPosition * itemHeight - firstVisibleItem.getTop();
                    float progress = CommonUtil.divideIntsToFloat(offset, itemHeight, 2);
                    if (progress > 1) {
                        progress = 1;
                    }
                    // A ratio of 0.4 (top -80 at position 0 with height 200) is reported as 0, so
                    // small scrolls produce no partial progress.
                    if (progress < 0.5) {
                        progress = 0;
                    }

                    int lastVisiable = layoutManager.findLastVisibleItemPosition();
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    // Reaching the end overrides the computed ratio, so short lists whose last
                    // item is already visible report 1.
                    if (visibleItemCount > 0 && lastVisiable == totalItemCount - 1) {
                        callback.onProgress(1);
                    } else {
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                    }
                }
            });
        }
    }

    public interface ProgressCallback {
        void onProgress(float progress);
    }
}
