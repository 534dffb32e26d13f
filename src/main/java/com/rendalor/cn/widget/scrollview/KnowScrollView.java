/*
 * Two-page ScrollView split at one screen height that snaps to a page when a drag ends.
 * pageScrollY holds the settled position: 0 for the first page, screen height at the top of the
 * second page, and larger once scrolled inside the second page. onScrollChanged keeps pageScrollY
 * current and stops upward flings at the top of the second page. fling suppresses downward content
 * flings on the first page. On ACTION_UP, onTouchEvent compares the drag to switchThreshold (370
 * px), posts a smooth scroll and tells the PageChangeListener which page was chosen.
 */
package com.rendalor.cn.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.rendalor.cn.utils.CommonUtil;

/**
 * 分页吸附的滚动控件
 */
public class KnowScrollView extends ScrollView {
    private PageChangeListener listener;
    //页面切换的滑动距离阈值
    private int switchThreshold = 370;
    //记录页面滚动位置:0为第一页，屏幕高度及以上为第二页
    public int pageScrollY = 0;
    //是否处于触摸中
    private boolean isTouching = false;
    public KnowScrollView(Context context) {
        super(context);
    }

    public KnowScrollView(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public KnowScrollView(Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        //处理在页面从下往上滑动时使用fling的情况
        if (!isTouching && pageScrollY> CommonUtil.getScreenHeight() && t<=CommonUtil.getScreenHeight() && t<oldt){
            // When coming back up from inside the second page, a fling that crosses the page
            // boundary is stopped at the top of the second page instead of carrying on into the
            // first page.
            scrollTo(0,CommonUtil.getScreenHeight());
        }
        if (t> CommonUtil.getScreenHeight()) {
            //处于下边界
            pageScrollY = t;
        }else if (Math.abs(t - CommonUtil.getScreenHeight())<300 && isTouching){
            //在用手拖动的情况下停留在下边界，后续不需要其它判断
            pageScrollY = CommonUtil.getScreenHeight();
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void fling(int velocityY) {
        // A positive velocity scrolls the content down; on the first page it is integer-divided by
        // 100000, so for example 8000 becomes 0 and only the posted snap moves the view.
        if (velocityY > 0) {//手势向上
            if (pageScrollY < CommonUtil.getScreenHeight()) {
                super.fling(velocityY/100000);
            }else {
                super.fling(velocityY);
            }
        }else {
            super.fling(velocityY);
        }




    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        isTouching = true;
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            isTouching = false;
            if (pageScrollY < CommonUtil.getScreenHeight()) {
                // Example: a release at scrollY 400 on the first page exceeds 370 and snaps to the
                // second page, while a release at 200 snaps back to 0.
                if (Math.abs(getScrollY()-pageScrollY)>switchThreshold) {
                    //切换到第二页的头部--向上滑动时实现对齐
                    post(this::snapToPage);
                    // pageScrollY is updated right away, before the posted scroll has run.
                    pageScrollY = CommonUtil.getScreenHeight();
                    if (listener != null) {
                        listener.onPageChange(true);
                    }

                }else {
                    //上滑未达到阈值，回到第一页的头部
                    post(this::snapBackToTop);
                    pageScrollY = 0;
                    if (listener != null) {
                        listener.onPageChange(false);
                    }
                }
            }else if (pageScrollY == CommonUtil.getScreenHeight()) {
                // At the top of the second page, a drag shorter than 370 px returns there and a
                // longer one goes back to the first page; when deeper in the second page, neither
                // branch runs and normal scrolling applies.
                if (Math.abs(getScrollY()-pageScrollY)<switchThreshold) {
                    //下滑未达到阈值，回到第二页顶部
                    post(this::settleAtPage);
                    pageScrollY = CommonUtil.getScreenHeight();
                    if (listener != null) {
                        listener.onPageChange(true);
                    }

                }else {
                    post(this::settleAtTop);
                    pageScrollY = 0;
                    if (listener != null) {
                        listener.onPageChange(false);
                    }
                }
            }
        }
        // The base class still receives every event, including the release; the posted snap runs
        // later from the message queue.
        return super.onTouchEvent(ev);

    }


    // 切换到第二页
    private void snapToPage() {
        // snapToPage and settleAtPage scroll to the same target, and so do snapBackToTop and
        // settleAtTop.
        smoothScrollTo(0, CommonUtil.getScreenHeight()); // 滑到第二页（单位 px）
    }

    // 返回到第一页
    private void snapBackToTop() {
        smoothScrollTo(0, 0); // 回到顶部
    }

    //回到第二页顶部
    private void settleAtPage() {
        smoothScrollTo(0, CommonUtil.getScreenHeight());
    }

    //回到第一页顶部
    private void settleAtTop() {
        smoothScrollTo(0, 0);
    }
    // 设置监听器实例
    public void setListener(PageChangeListener listener) {
        this.listener = listener;
    }
    public interface PageChangeListener {
        void onPageChange(boolean isSecondPage);
    }
}
