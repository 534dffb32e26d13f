/*
 * Shows a swipeable, optionally auto-scrolling banner carousel with a page indicator.
 * setBannerList copies the banners, builds one view per page and attaches the pager adapter. With
 * more than one banner, an extra copy is added at each end so swiping wraps around. Page selection
 * updates the indicator and reports exposure through BannerHelper and the listener. Clicks are
 * reported and passed to the listener. Auto-play posts autoScrollRunnable every 3 seconds on
 * MainThreadDispatcher, skips advancing while the view is touched or not showing, and is stopped
 * on detach and restarted on attach.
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

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.plugin.droidassist.LogTransform;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {

    private final BannerViewPager viewPager;
    private final BannerIndicator indicator;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View root = LayoutInflater.from(context).inflate(R.layout.view_banner, this);

        viewPager = root.findViewById(R.id.viewPager);
        //设置页面切换时长
        viewPager.setDuration(300);

        indicator = root.findViewById(R.id.bannerIndicator);
        indicator.setIndicatorColor(getResources().getColor(R.color.yoga_base_color), getResources().getColor(R.color.cn_black_20_color));
        // Style 2 shows the current page as a bar, matching the extra dot slot the indicator adds.
        indicator.setStyle(2);
    }

    private MainThreadDispatcher handler = new MainThreadDispatcher();
    private BannerListener listener;

    private boolean autoPlay;
    private boolean looping;

    private List<Banner> banners = new ArrayList<>();
    private List<View> itemViews = new ArrayList<>();
    private int realCount;//真实的banner数量
    private int currentPosition;//ViewPager当前位置，循环时为banners下标+1
    private BannerPagerAdapter adapter;
    private BannerImageLoader imageLoader = new DefaultBannerFactory();

    /**
     * Both flags start true, so isShowing can hold before the first window callbacks arrive.
     */
    private boolean attached = true;
    private boolean windowFocused = true;
    private boolean touching;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (autoPlay) startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Removing the pending runnable ends the auto-play loop. onAttachedToWindow starts it
        // again if autoPlay is set.
        handler.remove(autoScrollRunnable);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        windowFocused = hasWindowFocus;
    }

    @Deprecated
    public void setOnBannerListener(Observable<Integer> client, BannerListener listener) {
        setOnBannerListener(listener);
    }

    public void setOnBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    @Deprecated
    public void pause() {
    }

    @Deprecated
    public void resume() {
    }

    public void setIndicatorPaddingBottom(int padding) {
        if (indicator == null) return;
        FrameLayout.LayoutParams indicatorLp = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        // The padding is taken in dp and converted to pixels for the bottom margin.
        indicatorLp.bottomMargin = CommonUtil.dpToPx(getContext(), (float) padding);
        indicator.setLayoutParams(indicatorLp);
    }

    public void setViewAspect(int width, float aspect) {
        // Height is width divided by aspect, e.g. 1080 / 2.0 gives 540. Existing params keep their
        // width and only get the new height.
        int height = (int) (width / aspect);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(width, height);
        } else {
            lp.height = height;
        }
        setLayoutParams(lp);
    }

    public void setImageLoader(@NonNull BannerImageLoader imageLoader) {
        // A null loader is ignored, so the default factory stays in use.
        if (imageLoader == null) {
            return;
        }
        this.imageLoader = imageLoader;
    }

    public void setBannerList(List<Banner> bannerList, boolean autoPlay) {
        // A null, empty or element-equal list returns early, and the autoPlay flag is then left
        // unchanged too.
        if (!isListChanged(bannerList)) return;
        this.autoPlay = autoPlay;
        banners.clear();
        itemViews.clear();
        banners.addAll(bannerList);
        realCount = banners.size();
        // Wrap-around looping is used only with more than one banner.
        looping = realCount > 1;

        indicator.setCount(realCount);
        indicator.setVisibility(looping ? VISIBLE : GONE);
        createItemViews();
        setupPager();
    }

    private void createItemViews() {
        // For example, with 3 banners B0..B2 the pages are B2, B0, B1, B2, B0.
        int createSize = looping ? realCount + 2 : realCount;
        for (int i = 0; i < createSize; i++) {
            //循环时首尾各多一页，分别显示最后一张和第一张
            Banner banner = i == 0
                    ? banners.get(realCount - 1)
                    : i == realCount + 1 ? banners.get(0) : banners.get(i - 1);

            // The loader is asked for a new holder for every page, including the two end copies.
            BannerItemHolder holder = imageLoader.createHolder(getContext());
            imageLoader.bindItem(banner, holder);
            itemViews.add(holder.itemView);
        }
    }

    private void setupPager() {

        // The page listener is registered only with the first adapter, so repeated list updates do
        // not add duplicates.
        if (adapter == null) {
            adapter = new BannerPagerAdapter();
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
        viewPager.setAdapter(adapter);

        //多张时默认选中第一张真实banner
        if (looping) {
            // Position 1 is the first real banner, because position 0 holds the copy of the last
            // one.
            currentPosition = 1;
            viewPager.setCurrentItem(currentPosition);
            viewPager.setScrollable(true);
        } else {
            //只有一张时手动触发选中回调
            wasShowing = isShowing();
            pageChangeListener.onPageSelected(0);
            viewPager.setScrollable(false);
        }
        viewPager.setFocusable(true);
        // Keeps every prebuilt page attached instead of letting the pager destroy and
        // re-instantiate it.
        viewPager.setOffscreenPageLimit(itemViews.size());
        if (autoPlay) startAutoPlay();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touching flag lets auto-play hold its position while a finger is down.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 开始自动轮播
     */
    private void startAutoPlay() {
        // Removing first keeps at most one pending callback, even when startAutoPlay is called
        // repeatedly.
        handler.remove(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, 3000L);
    }

    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewPager == null || handler == null || !autoPlay) {
                return;
            }
            if (!touching && isShowing()) {
                if (looping) {
                    // With 3 banners the positions go 1→2→3→4, then (4 % 4) + 1 = 1. Position 4
                    // shows B0 again, so the jump to 1 looks the same.
                    currentPosition = (currentPosition % (realCount + 1)) + 1;
                    if (currentPosition == 1) {
                        //回到开头时不做动画，并立即继续轮播
                        viewPager.setCurrentItem(currentPosition, false);
                        // After the jump back, the runnable is posted without delay so the next
                        // animated step follows at once.
                        handler.post(autoScrollRunnable);
                    } else {
                        viewPager.setCurrentItem(currentPosition);
                        handler.postDelayed(autoScrollRunnable, 3000L);
                    }
                } else {
                    // With a single banner, exposure is reported again whenever the showing state
                    // differs from the last tick.
                    if (wasShowing != isShowing()) {
                        pageChangeListener.onPageSelected(0);
                    }
                    handler.postDelayed(autoScrollRunnable, 3000L);
                }
            } else {
                handler.postDelayed(autoScrollRunnable, 3000L);
            }
            wasShowing = isShowing();
        }
    };

    private boolean wasShowing;

    /**
     * Maps a pager position to a banner index. With 3 banners, 0 gives (-1 % 3) + 3 = 2, 4 gives 0
     * and 2 gives 1. Without looping the position is returned unchanged.
     */
    private int toRealPosition(int clickPosition) {
        if (!looping) {
            return clickPosition;
        }
        int position = (clickPosition - 1) % realCount;
        if (position < 0) {
            position += realCount;
        }
        return position;
    }

    private boolean isInvalidPosition(int position) {
        return position < 0 || position >= banners.size();
    }

    /**
     * banner页面的适配器
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages are prebuilt in setBannerList, so this only adds the stored view and wires its
            // click.
            View item = itemViews.get(position);
            container.addView(item);
            ViewClickHelper.of(item).subscribe(new ViewClickHelper.ClickConsumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onItemClick((View) o);
                }

                public void onItemClick(View view) throws Exception {
                    // The pager position captured here is converted to a banner index when the
                    // click happens.
                    int realPosition = toRealPosition(position);
                    if (isInvalidPosition(realPosition)) return;
                    BannerHelper.reportThclUrls(banners.get(realPosition));
                    if (listener != null) {
                        listener.onBannerClicked(realPosition, banners);
                    }
                }
            });
            return item;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 页面切换回调，更新指示器并上报曝光
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeping currentPosition in step with swipes lets auto-play continue from the page
            // the user left.
            currentPosition = position;
            int realPosition = toRealPosition(position);
            if (isInvalidPosition(realPosition)) {
                return;
            }
            indicator.setCurrent(realPosition);
            //循环时首尾的辅助页不做曝光上报
            if (!looping || (position != realCount + 1 && position != 0)) {
                LogTransform.d("com.rendalor.cn.components.banner.BannerView$2.onPageSelected(int)", "BannerView", "\u53ef\u89c1-->position:" + position + "-->realPosition:" + realPosition);
                BannerHelper.loadTrackingUrls(banners.get(realPosition));
                if (listener != null) {
                    listener.onBannerExposed(realPosition, banners);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only the idle and dragging states are handled, so the wrap jump waits until a settle
            // animation ends or a new drag starts.
            if (state != ViewPager.SCROLL_STATE_IDLE && state != ViewPager.SCROLL_STATE_DRAGGING) {
                return;
            }
            if (!looping) {
                return;
            }
            // From an end copy, the pager jumps without animation to the real page with the same
            // banner. With 3 banners, position 4 goes to 1 and position 0 goes to 3.
            if (currentPosition == realCount + 1) {
                viewPager.setCurrentItem(1, false);
            } else if (currentPosition == 0) {
                viewPager.setCurrentItem(realCount, false);
            }
        }
    };

    private boolean isGlobalVisible() {
        // getGlobalVisibleRect returns false when no part of the view is visible on screen.
        return getGlobalVisibleRect(new Rect());
    }

    private boolean isShowing() {
        return attached && windowFocused && isGlobalVisible() && isShown();
    }

    private boolean isListChanged(List<Banner> bannerList) {
        if (bannerList == null || bannerList.isEmpty()) {
            return false;
        }
        if (banners.size() != bannerList.size()) {
            return true;
        }
        // Same-size lists are compared element by element with List.equals.
        return !banners.equals(bannerList);
    }
}
