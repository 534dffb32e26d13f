/*
 * Decides whether a scrollable child view is at its top and forwards fling gestures to it,
 * choosing the handling by the view's runtime type. The view comes from a ScrollableChild provider
 * when one is set, otherwise from fallbackView, and getScrollableView is the one place both
 * isAtTop and flingView read it from. isAtTop handles AdapterView, ScrollView, RecyclerView and
 * WebView and throws for any other non-null view. flingView handles AbsListView, ScrollView,
 * RecyclerView and WebView and does nothing for other views. The SDK level is read once at
 * construction and picks the fling strategy for lists.
 */
package com.rendalor.cn.widget.scrollablelayout;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 处理AdapterView、ScrollView、RecyclerView、WebView滚动的辅助类
 */
public class OnScrollListener {
    /**
     * Set once in the constructor; flingView uses it to choose between fling and smoothScrollBy
     * for list views.
     */
    private int sdkVersion;

    private ScrollableChild viewProvider;
    //如果没有设置ViewProvider，则使用此变量
    private View fallbackView;

    /**
     * Supplies the view whose scroll position and flings this helper manages; implementers only
     * have to provide getView.
     */
    public interface ScrollableChild {
        View getView();

        /** The view that scrolls under the header: the page's own view unless the page names another. */
        default View getScrollableView() {
            return getView();
        }
    }

    public void setViewProvider(ScrollableChild provider) {
        viewProvider = provider;
    }

    /**
     * A set provider always takes precedence over fallbackView; with neither available this
     * returns null, and isAtTop then reports false.
     */
    protected View getScrollableView() {
        if (viewProvider == null) {
            return fallbackView;
        }
        return viewProvider.getScrollableView();
    }

    public OnScrollListener() {
        this.sdkVersion = Build.VERSION.SDK_INT;
    }

    /**
     * 判断ScrollableChild是否处于顶部
     */
    public boolean isAtTop() {
        final View scrollableView = getScrollableView();
        if (scrollableView == null) {
            return false;
        }
        if (scrollableView instanceof AdapterView) {
            return isAdapterViewAtTop((AdapterView<?>) scrollableView);
        } else if (scrollableView instanceof ScrollView) {
            return isScrollViewAtTop((ScrollView) scrollableView);
        } else if (scrollableView instanceof RecyclerView) {
            return isRecyclerViewAtTop((RecyclerView) scrollableView);
        } else if (scrollableView instanceof WebView) {
            return isWebViewAtTop((WebView) scrollableView);
        } else {
            // Any other view type, such as a plain LinearLayout, ends up here, so a provider must
            // return one of the four handled types.
            throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
        }
    }

    /**
     * Only a LinearLayoutManager or one of its subclasses, such as GridLayoutManager, can give
     * true; any other layout manager, a missing one or a null view gives false.
     */
    private static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int top = 0;
                int firstVisibilePos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                View firstVisibleView = recyclerView.getChildAt(0);
                // With no attached child the list is empty, and that counts as being at the top.
                if (firstVisibleView == null) {
                    return true;
                }
                if (firstVisibilePos == 0) {
                    // RecyclerView item params extend MarginLayoutParams, so the cast holds; with
                    // topMargin 16, a first item whose top is at 16 or more is fully in view and
                    // counts as top.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) firstVisibleView.getLayoutParams();
                    top = params.topMargin;//防止有些view设置了topMargin 当滑动到顶后出现间隔
                    if (firstVisibleView.getTop() >= top) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断AdapterView是否处于顶部
     */
    private static boolean isAdapterViewAtTop(AdapterView<?> adapterView) {
        if (adapterView != null) {
            int firstVisibilePos = adapterView.getFirstVisiblePosition();
            View firstVisibleView = adapterView.getChildAt(0);
            if (firstVisibleView == null) {
                return true;
            }
            // An exact top of 0 is required, so a list whose first row sits lower, for example
            // because of top padding, never reads as at top.
            if (firstVisibilePos == 0 && firstVisibleView != null && firstVisibleView.getTop() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断ScrollView是否处于顶部
     */
    private static boolean isScrollViewAtTop(final ScrollView scrollView) {
        // Offsets of zero or below both count as top.
        return scrollView != null && scrollView.getScrollY() <= 0;
    }

    private static boolean isWebViewAtTop(final WebView webView) {
        return webView != null && webView.getScrollY() <= 0;
    }

    /**
     * Every branch uses velocityY except AbsListView below API 21, which lacks fling and instead
     * scrolls distance pixels over duration milliseconds.
     */
    public void flingView(int velocityY, int distance, int duration) {
        final View scrollableView = getScrollableView();
        if (scrollableView instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) scrollableView;
            if (sdkVersion >= 21) {
                absListView.fling(velocityY);
            } else {
                absListView.smoothScrollBy(distance, duration);
            }
        } else if (scrollableView instanceof ScrollView) {
            final ScrollView mScrollView = (ScrollView) scrollableView;
            mScrollView.fling(velocityY);
        } else if (scrollableView instanceof RecyclerView) {
            final RecyclerView recyclerView = (RecyclerView) scrollableView;
            // Horizontal velocity is zero, so only a vertical fling starts.
            recyclerView.fling(0, velocityY);
        } else if (scrollableView instanceof WebView) {
            final WebView webView = (WebView) scrollableView;
            webView.flingScroll(0, velocityY);
        }
    }
}
