/*
 * Adds bottom-of-list paging on top of XListView. onInit installs an internal scroll listener
 * through the superclass, while the overridden setOnScrollListener only stores the caller's
 * listener, so the internal one is never replaced and forwards every callback to it. On any
 * scroll-state change with the last adapter position visible and no load running, beginLoad marks
 * the list LOADING, shows the footer view and calls LoadMoreListener.onLoadMore. The caller
 * reports the outcome with finishLoadMore, which stores the status and calls onLoadMoreEnd.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 *
 * 可以加载更多的listview
 * 可以自定义loadMoreView
 *
 */
public  class LoadMoreListView extends XListView {


    /**
     * Only LOADING blocks a new load. IDEL is the starting state, and the other values are
     * whatever the caller passes to finishLoadMore.
     */
    public enum LoadStatus {
        IDEL,
        LOADING,
        LOADEND,
        NONERESULT,
        ERROR
    }

    private static final String TAG = "moreload";
    private OnScrollListener mScrollListener = null;
    private View mLoadMoreView ; // 加载更多的loading  view
    private LoadMoreListener moreListener ; // 加载更多的 Listener

    private LoadStatus state = LoadStatus.IDEL ; // listview 当前的加载更多 状态
    private ViewGroup mLoadMoreViewParent; // 真正添加到 footerview 当中的 layout

    public LoadMoreListView(Context context) {
        super(context);
        onInit();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInit();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onInit();
    }

    private void onInit(){
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs on every scroll-state change, so a load can start as soon as the bottom row
                // is visible. With no adapter, neither the load check nor the forwarding to the
                // caller's listener happens.
                if (view != null && getAdapter() != null) {
                    // Example: with an adapter count of 20, a load is considered only when
                    // position 19 is the last visible one.
                    if (getLastVisiblePosition() == getAdapter().getCount() - 1) {
                        if ( state!= LoadStatus.LOADING) {
                            if (moreListener != null) {
                                Log.d(TAG, "BeginLoadMore  ");
                                beginLoad();
                            }
                        }
                    }
                    if (mScrollListener != null) {
                        mScrollListener.onScrollStateChanged(view, scrollState);
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /**
     * 开始加载更多时 ，设置可见
     * 执行接下来的 onLoadMoreEnd 来隐藏
     */
    private void beginLoad(){
        state = LoadStatus.LOADING ;
        if (mLoadMoreView!=null)
            mLoadMoreView.setVisibility(View.VISIBLE);
        if (moreListener!=null){
            moreListener.onLoadMore(mLoadMoreView);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    /**
     * Wraps the view in a new FrameLayout that becomes the footer, removing any earlier wrapper
     * first so repeated calls leave one footer. The view starts INVISIBLE and shows only when a
     * load begins. A null view throws IllegalAccessError.
     */
    public void setLoadMoreView (View view){
        if (view == null ) {
            throw new IllegalAccessError("can't add an null loadView") ;
        }
        if (mLoadMoreViewParent != null){
            removeFooterView(mLoadMoreViewParent) ;
        }
        mLoadMoreView = view ;
        mLoadMoreViewParent = new FrameLayout(getContext());
        mLoadMoreViewParent.addView(mLoadMoreView);
        mLoadMoreView.setVisibility(View.INVISIBLE);
        addFooterView(mLoadMoreViewParent) ;
    }

    /**
     * Only detaches the footer. mLoadMoreView and its wrapper stay referenced, so beginLoad still
     * toggles the detached view.
     */
    public void removeLoadMoreView(){
        if (mLoadMoreViewParent != null){
            removeFooterView(mLoadMoreViewParent) ;
        }
    }

    public View getLoadMoreView(){
        return mLoadMoreView ;
    }

    /**
     * The stored status stays in effect until the next load, and any value other than LOADING lets
     * the next qualifying scroll change start another load. Hiding the footer view is left to
     * onLoadMoreEnd.
     */
    public void finishLoadMore(LoadStatus status){
        state = status ;
        if(moreListener != null)
            moreListener.onLoadMoreEnd(mLoadMoreView,state);
        status = LoadStatus.IDEL ;
    }

    public OnScrollListener getScrollListener() {
        return mScrollListener;
    }

    public void setOnloadMoreListenser(LoadMoreListener l){
        moreListener = l ;
    }

    public LoadMoreListener getOnloadMoreListenser(){
        return moreListener ;
    }

    public interface LoadMoreListener {
        public void onLoadMore(View aniView);
        public void onLoadMoreEnd(View anView,LoadStatus status);
    }

    private OnDispatchTouchEvent mDispatchTouchEventListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener only observes the event. It can't stop dispatch, which always continues to
        // the superclass.
        if (mDispatchTouchEventListener != null) {
            mDispatchTouchEventListener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDispatchTouchListener(OnDispatchTouchEvent listener) {
        mDispatchTouchEventListener = listener;
    }

    public interface OnDispatchTouchEvent {
        void onDispatchTouchEvent(MotionEvent ev);
    }
}
