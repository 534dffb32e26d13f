/*
 * Shows a list of Banner items as a swipeable, auto-advancing carousel with a dot indicator.
 * setBannerList copies the data, builds one view per page through the image loader and hands the
 * views to the ViewPager. With more than one banner, the pages are padded with a copy of the last
 * banner in front and the first at the end, so swiping wraps around. A task on timer advances the
 * page every 3 seconds while the view is visible and untouched. The page listener maps pager
 * positions back to banner indices to move the indicator and report shows, and jumps from the
 * padding copies to the matching real page.
 */
package com.rendalor.cn.components.banner;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.plugin.droidassist.LogTransform;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * View_v9图片轮播广告控件
 * 无限轮播、自动播放
 */
public class BannerViewV9 extends FrameLayout {

    private List<Banner> banners = new ArrayList<>();
    private List<View> itemViews = new ArrayList<>();
    private BannerListener listener;
    private BannerPagerAdapter pagerAdapter;
    private final BannerViewPager viewPager;
    private final BannerIndicatorV9 indicator;
    private BannerTimer timer = new BannerTimer();
    private BannerImageLoader imageLoader = new DefaultImageLoader();

    private boolean isLoop;
    private boolean autoPlay;
    /**
     * Set on finger down and cleared on up, cancel or outside, so auto play does not advance while
     * the user holds the banner.
     */
    private boolean isTouching;
    /**
     * Visibility recorded at the end of the previous auto-play run; in single-banner mode a change
     * triggers another show report.
     */
    private boolean wasPlaying;
    /**
     * Pager position, including the padding copies, not the banner index.
     */
    private int currentPage;
    private int bannerCount;
    private boolean attached = true;   //是否依附于窗体
    private boolean hasWindowFocus = true;  //窗口焦点

    public BannerViewV9(Context context) {
        this(context, null);
    }

    public BannerViewV9(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewV9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner_v9, this);

        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setDuration(300);
        indicator = view.findViewById(R.id.bannerIndicator);
        indicator.setIndicatorColor(getResources().getColor(R.color.yoga_base_color), getResources().getColor(R.color.cn_black_20_color));
        indicator.setStyle(2);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Restarts the task removed on detach, but only when auto play was requested and pages
        // exist.
        if (autoPlay && !itemViews.isEmpty()) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        timer.removeCallbacks(autoPlayTask);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasWindowFocus = hasWindowFocus;
    }

    public void setOnBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * 兼容老版情况下使用
     */
    @Deprecated
    public void setOnBannerListener(Observable<Integer> pauseObservable, BannerListener listener) {
        setOnBannerListener(listener);
    }

    /**
     * 指示器距为父容器的底边距
     */
    public void setIndicatorPaddingBottom(int paddingBottom) {
        if (indicator == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.indicator.getLayoutParams();
        params.bottomMargin = CommonUtil.dpToPx(getContext(), (float) paddingBottom);
        indicator.setLayoutParams(params);
    }

    /**
     * set view aspect
     */
    public void setViewAspect(int bannerWidth, float hwRatio) {
        // Height is the width divided by hwRatio, so 1080 with 2.0 gives 540; existing params keep
        // their width and only get the new height.
        int bannerHeight = (int) ((float) bannerWidth / hwRatio);

        ViewGroup.LayoutParams param = getLayoutParams();
        if (param == null) {
            param = new LayoutParams(bannerWidth, bannerHeight);
        } else {
            param.height = bannerHeight;
        }
        setLayoutParams(param);
    }

    /**
     * set image loader
     */
    public void setImageLoader(BannerImageLoader imageLoader) {
        if (imageLoader == null)
            return;
        this.imageLoader = imageLoader;
    }

    /**
     * set data to banner
     */
    public void setBannerList(List<Banner> banners, boolean autoPlay) {
        // Null, empty or equal lists return early, so an empty list never clears the current
        // pages.
        if (!isDataChanged(banners)) {
            return;
        }
        this.autoPlay = autoPlay;
        this.banners.clear();
        itemViews.clear();
        this.banners.addAll(banners);

        bannerCount = this.banners.size();
        // Looping, swiping and the indicator are only used with two or more banners; a single
        // banner gets one fixed page.
        isLoop = bannerCount > 1;
        indicator.setCount(bannerCount);
        indicator.setVisibility(isLoop ? View.VISIBLE : View.GONE);

        createItemViews();
        setupViewPager();
    }

    private void createItemViews() {
        // With looping the pages are the last banner, every banner in order, then the first; for 3
        // banners, positions 0 to 4 show banners 2, 0, 1, 2, 0. Without looping count is 1, and i
        // = 0 takes banners.get(0).
        for (int i = 0, count = isLoop ? bannerCount + 2 : bannerCount; i < count; i++) {
            Banner banner;
            if (i == 0) {
                banner = banners.get(bannerCount - 1);
            } else if (i == bannerCount + 1) {
                banner = banners.get(0);
            } else {
                banner = banners.get(i - 1);
            }
            BannerItemHolder itemHolder = imageLoader.createItemHolder(getContext());
            imageLoader.bindItem(banner, itemHolder);
            itemViews.add(itemHolder.itemView);
        }
    }

    /**
     * create views and setup viewPager
     */
    private void setupViewPager() {
        // The listener is added only with the first adapter, so repeated setBannerList calls do
        // not register it twice.
        if (pagerAdapter == null) {
            pagerAdapter = new BannerPagerAdapter();
            viewPager.addOnPageChangeListener(pageChangeListener);
        }

        viewPager.setAdapter(pagerAdapter);

        if (isLoop) {
            // Looping starts on position 1, the first real banner, leaving position 0 as the
            // wrap-around copy.
            currentPage = 1;
            viewPager.setCurrentItem(1);
            viewPager.setScrollable(true);
        } else {
            // Primes wasPlaying and reports the single page directly, so the indicator and show
            // callback run once on setup.
            wasPlaying = isVisibleToUser();
            pageChangeListener.onPageSelected(0); //手动回调首页选中
            viewPager.setScrollable(false);
        }

        viewPager.setFocusable(true);
        // Keeps all pages attached at once.
        viewPager.setOffscreenPageLimit(itemViews.size());

        if (autoPlay) {
            startAutoPlay();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                isTouching = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 开始自动播放
     */
    private void startAutoPlay() {
        // Removing first leaves only one pending run, so repeated calls do not speed up auto play.
        timer.removeCallbacks(autoPlayTask);
        timer.postDelayed(autoPlayTask, 3000);
    }

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager == null || timer == null || !autoPlay) return;
            if (!isTouching && isVisibleToUser()) {
                if (isLoop) {
                    // With 3 banners, 1 goes to 2, 2 to 3, and 3 to 4 (the copy of the first,
                    // animated). Position 4 or 0 maps to 1, which is set without animation and
                    // rerun at once, so the next step animates from the first real page.
                    currentPage = currentPage % (bannerCount + 1) + 1;
                    if (currentPage == 1) {
                        viewPager.setCurrentItem(currentPage, false);
                        timer.post(autoPlayTask);
                    } else {
                        viewPager.setCurrentItem(currentPage);
                        timer.postDelayed(autoPlayTask, 3000);
                    }
                } else {
                    // Reports the single banner again whenever visibility differs from the
                    // previous run.
                    if (wasPlaying != isVisibleToUser()) {
                        pageChangeListener.onPageSelected(0);
                    }
                    timer.postDelayed(autoPlayTask, 3000);
                }
            } else {
                // When the banner is touched or hidden, the task keeps polling every 3 seconds
                // instead of stopping.
                timer.postDelayed(autoPlayTask, 3000);
            }
            wasPlaying = isVisibleToUser();
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int currentPage) {
            BannerViewV9.this.currentPage = currentPage;

            // Padding copies map to the banner they show, so the indicator stays correct during
            // the wrap.
            int realPosition = toRealPosition(currentPage);
            if (isInvalidPosition(realPosition))
                return;

            //update indicator
            indicator.setCurrent(realPosition);

            if (isLoop) {
                // The trailing copy is not reported; the scroll-state listener moves to position
                // 1, whose selection reports the first banner.
                if (currentPage == bannerCount + 1) {
                    return;
                }
            }
            //可见日志
            LogTransform.d("com.rendalor.cn.components.banner.BannerViewV9$2.onPageSelected(int)", "BannerView", "可见-->position:" + currentPage + "-->realPosition:" + realPosition);
            //打点回调
            BannerJumper.onBannerShown(banners.get(realPosition));
            //页面回调
            if (listener != null) {
                listener.onBannerShow(realPosition, banners);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Jumping on idle finishes an automatic or swiped wrap, and jumping when dragging
            // starts moves the user off a copy. With 3 banners, position 4 becomes 1 and 0 becomes
            // 3, both without animation.
            if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                if (!isLoop) return;

                if (currentPage == bannerCount + 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (currentPage == 0) {
                    viewPager.setCurrentItem(bannerCount, false);
                }
            }
        }
    };

    private int toRealPosition(int position) {
        if (!isLoop) {
            return position;
        }
        // With 3 banners, position 0 gives -1 % 3 = -1, corrected to 2; position 4 gives 0.
        int realPosition = (position - 1) % bannerCount;
        if (realPosition < 0)
            realPosition += bannerCount;
        return realPosition;
    }

    private boolean isInvalidPosition(int position) {
        return position < 0 || position >= banners.size();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages reuse the views built in createItemViews, and destroyItem only detaches them.
            View view = itemViews.get(position);
            container.addView(view);

            ClickBinder.bind(view).subscribe(new ClickBinder.ClickObserver<View>() {
                @Override
                public void accept(View view) throws Exception {
                    // The pager position captured at attach time maps a click on a copy to the
                    // banner it shows.
                    int realPosition = toRealPosition(position);
                    if (isInvalidPosition(realPosition))
                        return;
                    //打点回调
                    BannerJumper.onBannerClicked(banners.get(realPosition));
                    //页面回调
                    if (listener != null) {
                        listener.onBannerClick(realPosition, banners);
                    }
                }
            });

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 当前是否全局可见
     */
    private boolean isGlobalVisible() {
        Rect rect = new Rect();
        return getGlobalVisibleRect(rect);
    }

    /**
     * 当前用户能否可见，综合判定
     */
    private boolean isVisibleToUser() {
        // Auto play advances only when the view is attached, the window has focus, part of the
        // view is on screen and the view and its ancestors are visible.
        return attached && hasWindowFocus && isGlobalVisible() && isShown();
    }

    /**
     * 判断数据是否改变，避免数据未改变也造成UI刷新
     *
     * @return true:数据改变，false:数据未改变
     */
    private boolean isDataChanged(List<Banner> newBanners) {
        if (newBanners == null || newBanners.isEmpty()) {
            return false;
        }
        if (banners.size() != newBanners.size()) {
            return true;
        }
        // With equal sizes this falls back to List.equals, which compares the elements with their
        // equals method.
        return !banners.equals(newBanners);
    }
}
