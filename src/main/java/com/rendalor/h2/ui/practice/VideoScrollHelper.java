/*
 * Tracks a single advertising item in a RecyclerView that uses a LinearLayoutManager, telling its
 * holder when it scrolls into or out of view. Each time the scroll state settles to idle, the
 * visible positions are scanned, and an advertising holder that is at least half on screen is
 * bound and gets onScrolledIn. On every scroll-state change, the bound holder is released with
 * onScrolledOut once its view is hidden or more than half off screen. The recyclerView field is
 * only captured inside onScrollStateChanged, so the private helpers depend on that callback having
 * run.
 */
package com.rendalor.h2.ui.practice;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.h2.ui.practice.holder.AdvertisingHolder;

/**
 * Describe: 视频滑动控制类
 */
public class VideoScrollHelper extends RecyclerView.OnScrollListener {
    /**
     * Set on every scroll-state change and null before the first one.
     */
    private RecyclerView recyclerView;
    private View advertisingView;
    /**
     * Together with advertisingView, this marks the ad currently treated as on screen, and null
     * means none is bound.
     */
    private AdvertisingHolder advertisingHolder;

    // 当前RecyclerView可见的item范围
    private final int[] visibleRange = new int[2];

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        this.recyclerView = recyclerView;
        // The cast throws if the list uses a layout manager that is not a LinearLayoutManager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        if (linearLayoutManager == null) return;
        // 获取第一个可见的item和最后一个可见的item
        visibleRange[0] = linearLayoutManager.findFirstVisibleItemPosition();
        // On an empty list both positions are -1, so the loop below asks for position -1, gets
        // null and skips it.
        visibleRange[1] = linearLayoutManager.findLastVisibleItemPosition();

        // 如果滑动停止,则查找可见的广告位
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 如果已有绑定的广告view了,则直接添加数据,不用找到新的adv view和holder
            for (int i = visibleRange[0]; i <= visibleRange[1]; i++) {
                // A visible position can still have no attached view, and the null is filtered out
                // by isViewHidden.
                View view = linearLayoutManager.findViewByPosition(i);
                if (isViewHidden(view)) continue;
                if (isAdvertisingItem(view)) bindAdvertising(view);
            }
        }

        // 检查绑定的广告view是否需要解绑定
        if (advertisingView != null) {
            // This runs for every state, dragging included, so an ad is released as soon as
            // isHalfVisible fails: for a 400 px item, a top of -150 passes (150 ≤ 200) and a top
            // of -250 fails.
            if (isViewHidden(advertisingView) || !isHalfVisible(advertisingView)) releaseAdvertising();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    // 如果View不可见,则返回true
    private boolean isViewHidden(View view) {
        // getGlobalVisibleRect returns false when the view is entirely clipped, which counts as
        // hidden even if it is VISIBLE.
        return view == null || view.getVisibility() != View.VISIBLE || !view.isShown() || !view.getGlobalVisibleRect(new Rect());
    }

    // 是否是广告的Item
    private boolean isAdvertisingItem(View view) {
        return recyclerView.findContainingViewHolder(view) instanceof AdvertisingHolder;
    }


    private void bindAdvertising(View view) {
        //如果view已经绑定
        if (advertisingHolder != null) {
            // Once a holder is bound, the half-visibility of the view passed in decides whether it
            // stays bound or is released.
            if (isHalfVisible(view)) {
                // onScrolledIn is repeated only when the holder reports changed data, and the flag
                // is cleared so later idle scans do not repeat it.
                if (advertisingHolder.isDataChanged()) {
                    advertisingHolder.onScrolledIn();
                    advertisingHolder.setDataChanged(false);
                }
            } else {
                releaseAdvertising();
            }
            return;
        }

        // 如果View可见超过一半,则将数据添加到view中
        if (isHalfVisible(view)) {
            advertisingView = view;
            advertisingHolder = (AdvertisingHolder)recyclerView.findContainingViewHolder(view);
            // If no holder contains the view, advertisingView stays set while the holder stays
            // null.
            if (advertisingHolder == null) return;
            advertisingHolder.onScrolledIn();
        }
    }

    // 如果View被滑出屏幕一半以上，则为false
    private boolean isHalfVisible(View view) {
        // view距离recyclerView顶部的距离
        int top = view.getTop();
        // 获取 RecyclerView 的可见高度
        int recyclerViewHeight = recyclerView.getHeight();
        // 计算视图的一半高度
        int halfHeight = view.getHeight() / 2;

        // 如果视图的上半部分在RecyclerView的可见区域内，则返回 true
        if (top < 0) {
            // 如果视图的上半部分在顶部之上
            return Math.abs(top) <= halfHeight;
        } else {
            // 如果视图的上半部分在顶部之下
            return (recyclerViewHeight - top) >= halfHeight;
        }
    }

    // 释放广告位内容, 并重置已绑定的广告view和Holder
    private void releaseAdvertising() {
        // Makes release idempotent, so onScrolledOut fires at most once per binding.
        if (advertisingHolder == null) return;
        advertisingHolder.onScrolledOut();
        advertisingView = null;
        advertisingHolder = null;
    }

    public void pauseAdvertising() {
        if (advertisingHolder == null) return;
        // Forwards the host hiding only to the currently bound ad and does nothing when none is
        // bound.
        advertisingHolder.onFragmentGone();
    }

    public void resumeAdvertising() {
        if (advertisingHolder == null) return;
        advertisingHolder.onFragmentVisible();
    }
}
