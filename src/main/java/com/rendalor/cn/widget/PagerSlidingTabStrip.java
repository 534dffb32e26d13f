/*
 * Turns a list of pages into a horizontally scrolling row of text tabs, with an underline, a
 * sliding indicator bar and divider lines drawn beneath them. The pages come from a ViewPager, a
 * ViewPager2 or a plain title list. populateTabs builds one TextView per page inside
 * tabsContainer, a LinearLayout, and styles each tab. PageChangeListener takes the pager
 * callbacks: onPageScrolled stores currentPosition and positionOffset, scrolls the strip and
 * redraws so onDraw can slide the bar, and onPageSelected restyles the tabs through selectTab. A
 * tap goes to the pager, or, with only titles, runs selectTab, dispatchPageScrollState and
 * setSelectedTab in that order. With divideSpacing on and fewer than five tabs, a posted
 * updateTabLayout gives each tab the widest label's width and even gaps; selectTab keeps those
 * gaps as the selection moves.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.h2.basic.BasicFragmentStateAdapter;
import com.rendalor.ui.widget.AttributeTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * As a HorizontalScrollView it holds a single child, rootLayout. That FrameLayout stacks
 * tabsContainer under the badge views that updateTabLayout adds, so badges are placed in the same
 * horizontal coordinates as the tabs.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Called from selectTab with the newly selected index, both for pager page changes and for
     * title-only taps.
     */
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    /**
     * Called from onTabClicked once per tap, after the selection has been handed to the pager or
     * to selectTab, and also when the tapped tab is already selected.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    /** A pager adapter that gives each tab an icon, one for the selected tab and one otherwise. */
    public interface IconTabProvider {
        /**
         * Read only when the ViewPager adapter itself implements this interface; a ViewPager2
         * adapter never supplies icons, because getIconTabProvider checks viewPager alone.
         */
        int getPageDefaultIconResId(int index);

        int getPageSelectedIconResId(int index);
    }


    /**
     * updateTabLayout calls this once per tab. It passes the tab's span measured from the
     * container's left edge, with the strip's full measured height, and the hidden badge view
     * placed beside that tab, so the caller can fill the badge and make it visible.
     */
    public interface TabLayoutCallback {
        void onTabLaidOut(int position, RectF bounds, TextView tv);
    }


    //秒赞文字缩放的属性支持
    private boolean divideSpacing;
    private int tabSpacing; //精确tab的间距
    /**
     * Stroke width is dividerWidth in pixels; the color is set from dividerColor on every draw.
     */
    private final Paint dividerPaint;
    /**
     * One paint serves both the underline and the indicator bar, so onDraw sets its color before
     * each of the two draws.
     */
    private final Paint indicatorPaint;

    /**
     * Widest normal-style label found by updateTabLayout. It is only raised with Math.max and
     * never reset, so later layouts keep the largest width seen so far.
     */
    float maxTabWidth = 0;
    /**
     * Both scale animations exist only after initScaleAnimations has run, from the constructor or
     * from setDivideSpacing(true); selectTab starts them only when needSpace is true.
     */
    private ScaleAnimation scaleUpAnimation;
    private ScaleAnimation scaleDownAnimation;

    private OnTabClickListener tabClickListener;
    private OnPageSelectedListener pageSelectedListener;
    /**
     * Tab index that onDraw uses for the bar while a title list is set and no page scroll is in
     * progress; setSelectedTab writes it.
     */
    private int selectedTab;
    /**
     * The constructor reads these by index, 0 for the size and 1 for the color, so that order must
     * match this array.
     */
    private static final int[] TEXT_ATTRS = {
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    /**
     * 指示横杆的绘制区域
     */
    private RectF indicatorRect;
    /**
     * Receives the page events this strip forwards: scrolls from onPageScrolled, and selection and
     * state changes from selectTab and dispatchPageScrollState.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Handed to setBackgroundResource for the selected tab, so it has to be a drawable resource
     * id; 0 means the selected tab keeps tabBackgroundRes.
     */
    private int currentTabBackground;
    /**
     * Horizontal center of the last tab, taken from its left and right at the time of the latest
     * selectTab call.
     */
    private int lastMid;
    /**
     * Height applied to every tab, but only when limitTextWidth is on.
     */
    private int textHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * A fixed width applied to tabs when limitTextWidth is on; -1 leaves the width as the layout
     * params give it.
     */
    private int textWidth = -1;
    /**
     * Receives per-tab bounds and badge views from updateTabLayout.
     */
    private TabLayoutCallback tabLayoutListener;
    /**
     * When true, the constructor applies the sizeMode presets a second time after the
     * divideSpacing step.
     */
    private boolean autoSize;
    /**
     * tab点击时，是否有滚动动画
     */
    private boolean smoothScroll;
    /**
     * 模式
     */
    private int sizeMode;

    /**
     * A single instance that serves as the ViewPager listener and the ViewPager2 callback alike.
     */
    private final PageChangeListener pageListener = new PageChangeListener();
    /**
     * Page the bar is measured from during a scroll. onPageScrolled and the one-shot layout
     * listener in populateTabs set it, and updateTabStyles reads it to pick the styled tab.
     */
    private int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the scroll from currentPosition toward the next page, stored by
     * onPageScrolled for onDraw.
     */
    private float positionOffset = 0;
    private LinearLayout tabsContainer;
    /**
     * Null until setViewPager or setViewPager2 is called. Once set, taps go to the pager and
     * populateTabs reads pages from the adapter instead of titles.
     */
    private PagerAdapterHolder adapterHolder;
    private ArrayList<String> titles;

    /**
     * Set by populateTabs. If there is neither an adapter nor a title list it keeps its previous
     * value.
     */
    private int tabCount;
    private int indicatorColor = 0xEEFFFFFF;
    private int underlineColor = 0x33FFFFFF;
    private int dividerColor = 0xAAFFFFFF;

    /**
     * When true, tabs take expandedTabParams, weighted unless divideSpacing replaced it, and the
     * container is left-aligned instead of taking tabGravity.
     */
    private boolean shouldExpand = true;
    /**
     * Uppercases labels in updateTabStyles. Setting it later does not restyle existing tabs.
     */
    private boolean allCaps = true;
    /**
     * Applied as fake bold on the tab's paint, not as a typeface change.
     */
    private boolean selectedTextBold = false;
    /**
     * In pixels. The constructor, applySizeMode and populateTabs, when there are five or more
     * tabs, may each overwrite it.
     */
    private int selectedTextSize;
    private int selectedTextColor;

    /**
     * Declared in dp and turned into pixels in the constructor. scrollToTab subtracts it so a
     * selected tab sits this far in from the left edge, except for the first tab at rest.
     */
    private int scrollOffset = 52;
    //tab下的指示横杆的高度
    private int indicatorHeight = 2;
    /**
     * Width of the indicator bar in pixels. onDraw lowers it to a tab's width when that tab is
     * narrower, and the lowered value stays for later frames.
     */
    private float indicatorWidth;
    /**
     * How far the bar is raised above the bottom edge; 0 unless applySizeMode set it.
     */
    private int indicatorBottomInset = 0;
    /**
     * Thickness of the full-width underline drawn at the bottom.
     */
    private int underlineHeight = 2;
    /**
     * Vertical inset of each divider line, at top and bottom.
     */
    private int dividerPadding = 12;
    /**
     * Left and right padding set on each tab in addTabView; updateTabLayout sets it to zero when
     * it re-spaces the tabs.
     */
    private int tabPaddingLeftRight = 10;
    //tab所能容纳的最多字数
    private int maxEms = -1;
    //tab间距
    private int tabInterval;
    //tab左右边距
    private int tabMargin = 15;
    /**
     * A single params object shared by every tab added through it.
     */
    private LinearLayout.LayoutParams tabParams;
    /**
     * One object shared by every tab that uses it; addTabView rewrites its margins each time it
     * adds a tab.
     */
    private LinearLayout.LayoutParams expandedTabParams;
    //分割线的宽度
    private int dividerWidth = 1;
    /**
     * The default is in sp, turned into pixels in the constructor; from then on it holds pixels.
     */
    private int textSize = 12;
    private int textColor = 0xFFFFFFFF;
    private Typeface tabTypeface = null;
    private int tabTypefaceStyle = Typeface.NORMAL;

    /**
     * Holds tabsContainer first and then the badge TextViews. removeBadgeViews takes away every
     * TextView child, so no tab may be added here directly.
     */
    private FrameLayout rootLayout;

    /**
     * Last scroll X requested by scrollToTab, so an unchanged target does not call scrollTo again.
     */
    private int lastScrollX = 0;

    /**
     * Used only to uppercase labels on platforms below API 14.
     */
    private Locale locale;

    /**
     * Background applied to every tab, and restored on tabs that lose the selection.
     */
    private int tabBackgroundRes = R.drawable.selector_bg_tab;
    //边上的margin
    private int edgeMargin;
    //是否设置了最大字数的限制
    private boolean limitTextWidth = false;
    /**
     * Current horizontal scroll from onScrollChanged. onDraw uses it to find the visible right
     * edge when it clamps the bar.
     */
    private int scrollPosition = 0;
    //记住上次点击的position,注意和currentPosition的区别
    private int previousPosition = -1;
    //当前tab的可见区域
    private Rect visibleRect = new Rect();
    //控制是否允许tabs执行滚动操作
    private boolean autoScroll = true;


    /**
     * Passes defStyle 0 to the three-argument constructor.
     */
    public PagerSlidingTabStrip(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Sets the selected size and a bold typeface on the view for a moment, so the paint measures
     * the label as it would look when selected. It returns padding plus text width, then puts back
     * the original size and typeface. When updateTabLayout has zeroed the tab's horizontal
     * padding, the result is the text width alone.
     */
    private float measureSelectedWidth(TextView tv) {
        //存储字体大小和字体
        float origSize = tv.getTextSize();
        Typeface origTf = tv.getTypeface();

        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        //计算tab的总宽度
        float width = tv.getPaddingLeft() + tv.getPaint().measureText(tv.getText().toString()) + tv.getPaddingRight();
        //恢复之前的字体和大小
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, origSize);
        tv.setTypeface(origTf);
        return width;
    }

    /**
     * The same measure as measureSelectedWidth, but at the normal textSize with a normal typeface.
     */
    private float measureNormalWidth(TextView tv) {
        //存储字体大小和字体
        float origSize = tv.getTextSize();
        Typeface origTf = tv.getTypeface();

        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        //计算tab的总宽度
        float width = tv.getPaddingLeft() + tv.getPaint().measureText(tv.getText().toString()) + tv.getPaddingRight();
        //恢复之前的字体和大小
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, origSize);
        tv.setTypeface(origTf);
        return width;
    }


    /**
     * Has no attributes, so every XML-driven value keeps its default.
     */
    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public void setOnTabListener(OnTabClickListener listener){
        this.tabClickListener = listener;
    }

    public void setPageSelectedListener(OnPageSelectedListener listener){
        this.pageSelectedListener = listener;
    }

    /**
     * The dp defaults are turned into pixels first so that XML values, which are already pixels,
     * can override them. defStyle is not passed on to the superclass.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Stretches rootLayout to at least the scroll view's width, so the weighted or centered
        // tabs fill the strip when they fit.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and onDraw is where the underline, bar
        // and dividers are painted.
        setWillNotDraw(false);
        //根布局，撑满外部的HorizontalScrollView
        rootLayout = new FrameLayout(context);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);
        // rootLayout is the scroll view's only child; HorizontalScrollView allows no more.
        this.addView(rootLayout);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);

        FrameLayout.LayoutParams tabsParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        tabsContainer.setLayoutParams(tabsParams);
        // The container gravity set here is replaced a few lines below, from tabGravity or
        // shouldExpand.
        tabsContainer.setGravity(Gravity.CENTER);
        rootLayout.addView(tabsContainer);


        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, scrollOffset 52dp at a density of 2 becomes 104 pixels. edgeMargin starts
        // at 0 and stays 0 unless XML sets it.
        this.scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        this.indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        this.underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        this.dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        this.tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        this.tabMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabMargin, dm);
        this.edgeMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgeMargin, dm);
        this.dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);

        // Reads android:textSize and android:textColor from the same XML tag before the custom
        // attributes, so those values become the defaults for the custom set.
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        textSize = a.getDimensionPixelSize(0, textSize);
        textColor = a.getColor(1, textColor);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabPaddingLeftRight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPaddingLeftRight);
        tabMargin = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_dyDTabMarginLeftRight, tabMargin);
        edgeMargin = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_dyEdgeMargin, edgeMargin);
        tabInterval = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_dyTabInterval, tabInterval);
        tabBackgroundRes = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundRes);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        allCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, allCaps);
        selectedTextBold = a.getBoolean(R.styleable.PagerSlidingTabStrip_selectedTextBold, selectedTextBold);
        selectedTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_selectedTextColor, 0xFF0000FF);
        // Defaults to the normal size just read, so selected and normal text match unless
        // selectedTextSize is set.
        selectedTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_selectedTextSize, textSize);
        limitTextWidth = a.getBoolean(R.styleable.PagerSlidingTabStrip_limitTextWidth, false);
        divideSpacing = a.getBoolean(R.styleable.PagerSlidingTabStrip_divideSpacing, true);
        autoSize = a.getBoolean(R.styleable.PagerSlidingTabStrip_autoSize, false);
        smoothScroll = a.getBoolean(R.styleable.PagerSlidingTabStrip_smoothScroll, true);
        sizeMode = a.getInteger(R.styleable.PagerSlidingTabStrip_sizeMode, 1);
        int gravity = a.getInt(R.styleable.PagerSlidingTabStrip_tabGravity, Gravity.CENTER);

        // tabGravity takes effect only when tabs do not expand; expanding tabs are always
        // left-aligned.
        if (!shouldExpand) {
            tabsContainer.setGravity(gravity);
        } else {
            tabsContainer.setGravity(Gravity.LEFT);
        }
        a.recycle();

        // The dimen value is the starting bar width; applySizeMode overrides it for any sizeMode
        // other than 0.
        indicatorWidth = this.getResources().getDimension(R.dimen.tab_indicator_width);
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        tabParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Width 0 with weight 1 shares the container's width equally among expanded tabs.
        expandedTabParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }

        // With divideSpacing, expanded tabs wrap their content instead of taking weighted shares,
        // since updateTabLayout sets each width itself. applySizeMode runs here before any tab
        // exists, so with sizeMode 1 it picks the 14dp normal size.
        if (divideSpacing) {
            expandedTabParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            applySizeMode();
            //初始化秒赞的动画组件
            initScaleAnimations();
        }

        // Runs the same presets again; with no tabs yet it gives the same values as the
        // divideSpacing step.
        if (autoSize) {
            applySizeMode();
        }
    }

    public void setOnTabGlobalLayoutListener(TabLayoutCallback tabLayoutListener) {
        this.tabLayoutListener = tabLayoutListener;
    }

    /** Shows the tip's words in a bubble under the tab; a tap on the bubble closes it. */
    public void showTip(TextView tabView, String content) {
        TextView tipView = new TextView(getContext());
        tipView.setText(content);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(Color.DKGRAY);
        int padding = CommonUtil.dpToPx(getContext(), 6);
        tipView.setPadding(padding, padding, padding, padding);
        // Its content is wrapped, so the bubble's size follows the text plus the 6dp padding on
        // each side.
        PopupWindow popupWindow = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The lambda captures the popup it will dismiss, so the popup has to be created before the
        // listener is set.
        tipView.setOnClickListener(v -> popupWindow.dismiss());
        // Anchors the bubble just below the tab's bottom-left corner.
        popupWindow.showAsDropDown(tabView);
    }

    /**
     * 底部tab各种模式下各种属性的设置
     */

    private void applySizeMode() {

        if (this.sizeMode == 0) {
            return;
        }
        if (this.sizeMode == 1) {
            this.selectedTextSize = CommonUtil.dpToPx(this.getContext(), 18f);
            // The tab count is read at call time; from the constructor it is 0, so this picks
            // 14dp.
            this.textSize = CommonUtil.dpToPx(this.getContext(), tabsContainer.getChildCount() >= 5 ? 16F : 14f);
        } else if (this.sizeMode == 2) {
            this.selectedTextSize = CommonUtil.dpToPx(this.getContext(), 14f);
            this.textSize = CommonUtil.dpToPx(this.getContext(), 14f);
        }
        // Every mode other than 0 reaches these indicator settings.
        this.indicatorHeight = CommonUtil.dpToPx(this.getContext(), 3f);
        this.indicatorWidth = CommonUtil.dpToPx(this.getContext(), 28f);
        this.indicatorBottomInset = CommonUtil.dpToPx(this.getContext(), 4F);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //修改默认高度
        if (this.sizeMode != 0) {
            //支持设置底部tab高度
            int height = CommonUtil.dpToPx(this.getContext(), 44f);
            // the tabs measured again in the 44dp band, so that they lie in its middle
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * Builds the tabs at once and takes the pager's single legacy listener slot, replacing any
     * listener already set there. Throws if the pager has no adapter.
     */
    public void setViewPager(ViewPager pager) {
        this.adapterHolder = new PagerAdapterHolder(pager);
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Events reach outside code only through this strip's setOnPageChangeListener, since this
        // call replaced the pager's single slot.
        pager.setOnPageChangeListener(pageListener);
        populateTabs();
    }

    /**
     * Unlike setViewPager, this does not build tabs; call notifyDataSetChanged or populateTabs
     * afterwards. The callback is registered alongside any others the ViewPager2 already has.
     */
    public void setViewPager2(ViewPager2 pager) {
        this.adapterHolder = new PagerAdapterHolder(pager);
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.registerOnPageChangeCallback(pageListener);
    }

    /**
     * A null list throws, but titles has already been set to null by then. A non-null list
     * rebuilds the tabs at once.
     */
    public void setTitleList(ArrayList<String> title) {
        this.titles = title;
        if (title == null) {
            throw new IllegalStateException("tab title is null");
        }
        populateTabs();
    }

    /**
     * Center of the last tab as recorded by selectTab.
     */
    public int getLastMid() {
        return lastMid;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /** Makes the tabs again from the pager's pages. */
    public void notifyDataSetChanged() {
        populateTabs();
    }

    public void populateTabs() {
        // Every tab is rebuilt; old tab views, with their listeners and params, are dropped.
        tabsContainer.removeAllViews();
        // An adapter, when present, takes priority over titles, both for the count and for each
        // label.
        if (adapterHolder != null && adapterHolder.hasAdapter()) {
            this.tabCount = adapterHolder.getPageCount();
        } else if (this.titles != null) {
            tabCount = titles.size();
        }
        for (int i = 0; i < tabCount; i++) {
            if (adapterHolder != null && adapterHolder.hasAdapter()) {
                // A null page title becomes an empty label so that a tab is still added for that
                // page.
                CharSequence title = adapterHolder.getPageTitle2(i);
                addTextTab(i, title != null ? title.toString() : "");
            } else if (titles != null) {
                addTextTab(i, titles.get(i));
            }
        }

        //设置margin
        if (this.limitTextWidth) {
            setTabViewMargin();
        }
        updateTabStyles();

        // INVISIBLE keeps the strip in layout, so its width is measured before the posted
        // updateTabLayout reads getMeasuredWidth; the tabs are not seen until they are re-spaced.
        if (divideSpacing && tabsContainer.getChildCount() < 5) {
            this.setVisibility(INVISIBLE);
            this.post(() -> updateTabLayout());
        }
        // With five or more tabs, the selected size becomes 14dp and every tab gets 14dp text and
        // the tab padding again. This replaces the sizes that updateTabStyles just set.
        if(this.tabsContainer.getChildCount() >= 5){
            this.selectedTextSize = CommonUtil.dpToPx(this.getContext(), 14F);
            for (int i = 0; i < this.tabsContainer.getChildCount(); i++) {
                TextView tv1 = (TextView) this.tabsContainer.getChildAt(i);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                tv1.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            }
        }

        // Each call adds a new one-shot listener. At the next layout it removes itself, reads the
        // pager's current item into currentPosition and scrolls to it, so the strip follows a
        // pager that already had a page selected.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // The older remove method is the one available before API 16.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        if (adapterHolder != null) {
                            currentPosition = adapterHolder.getCurrentItem();
                            scrollToTab(currentPosition, 0);
                        }
                    }
                });
    }

    /**
     * Wraps exactly one pager. Every method checks viewPager first, then viewPager2, and returns a
     * neutral value if neither is set.
     */
    private static class PagerAdapterHolder {
        private ViewPager viewPager;
        private ViewPager2 viewPager2;

        public PagerAdapterHolder(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public PagerAdapterHolder(ViewPager2 viewPager2) {
            this.viewPager2 = viewPager2;
        }

        public boolean hasAdapter() {
            if (viewPager != null) {
                return viewPager.getAdapter() != null;
            } else if (viewPager2 != null) {
                return viewPager2.getAdapter() != null;
            }
            return false;
        }

        /**
         * Assumes an adapter is present; populateTabs calls hasAdapter first.
         */
        public int getPageCount() {
            if (viewPager != null) {
                return viewPager.getAdapter().getCount();
            } else if (viewPager2 != null) {
                return viewPager2.getAdapter().getItemCount();
            }
            return 0;
        }

        public IconTabProvider getIconTabProvider() {
            return viewPager != null && viewPager.getAdapter() instanceof IconTabProvider ? (IconTabProvider) viewPager.getAdapter() : null;
        }

        /**
         * ViewPager2 titles come only from a BasicFragmentStateAdapter; any other ViewPager2
         * adapter gives an empty label.
         */
        public CharSequence getPageTitle2(int i) {
            if (viewPager != null) {
                return viewPager.getAdapter().getPageTitle(i);
            } else if (viewPager2 != null && viewPager2.getAdapter() instanceof BasicFragmentStateAdapter) {
                return ((BasicFragmentStateAdapter) viewPager2.getAdapter()).getPageTitle(i);
            }
            return "";
        }

        /**
         * Hands the selection to the pager, whose onPageSelected then reaches selectTab through
         * PageChangeListener.
         */
        public void setCurrentItem(int i, boolean smooth) {
            if (viewPager != null) {
                viewPager.setCurrentItem(i, smooth);
            } else if (viewPager2 != null) {
                viewPager2.setCurrentItem(i, smooth);
            }
        }

        public int getCurrentItem() {
            if (viewPager != null) {
                return viewPager.getCurrentItem();
            } else if (viewPager2 != null) {
                return viewPager2.getCurrentItem();
            }
            return 0;
        }
    }

    /**
     * Runs after the strip has been measured. Every tab's width becomes maxTabWidth, and the space
     * left over is split into equal gaps, one before each tab and one after the last. For example,
     * with a 400px strip, no padding, four tabs and a widest label of 60, the tabs use 240 and
     * leave 160. That is 32 for each of the five gaps, unless tabPaddingLeftRight is larger.
     */
    private void updateTabLayout() {
        try {
            // Badges from any earlier run are removed first, so each tab ends up with exactly one
            // badge.
            removeBadgeViews();
            // Makes the strip visible again after populateTabs hid it, before any step here can
            // fail.
            this.setVisibility(VISIBLE);
            for (int i = 0; i < this.tabsContainer.getChildCount(); i++) {
                TextView tv = (TextView) this.tabsContainer.getChildAt(i);
                // Horizontal padding is dropped so the tab's width is the label width alone and
                // the gaps come only from the margins.
                tv.setPadding(0, tv.getPaddingTop(), 0, tv.getPaddingBottom());
                maxTabWidth = Math.max(maxTabWidth, measureNormalWidth(tv));
            }
            float totalTabWidth = maxTabWidth * tabsContainer.getChildCount();
            //可用空间
            float availableSpace = this.getMeasuredWidth() - this.getPaddingRight() - this.getPaddingLeft() - totalTabWidth;
            //平分的间距; labels wider than the strip keep the tab padding apart, and the strip scrolls
            tabSpacing = Math.max(tabPaddingLeftRight, Math.round(CommonUtil.divideFloat(availableSpace, tabsContainer.getChildCount() + 1, 2)));
            int tabWidthSum = 0;
            float lastSelectedLeftMargin = 0;
            for (int i = 0; i < this.tabsContainer.getChildCount(); i++) {
                TextView tv = (TextView) this.tabsContainer.getChildAt(i);
                float tabWidth = maxTabWidth;
                float selectedWidth = measureSelectedWidth(tv);
                float leftMargin = tabSpacing;
                // Each tab gets its own new params here, in place of the shared expandedTabParams.
                LinearLayout.LayoutParams lap = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lap.gravity = Gravity.CENTER;
                // A selected tab wider than maxTabWidth takes its own width and gives back half
                // the difference on its left margin (down to none). The next tab repeats that margin, so the row
                // keeps its total length. For example, with selected width 70 against 60:
                // disparity 5, margin 19. Then 19 + 70 + 19 = 108, the same as 24 + 60 + 24.
                if (currentPosition == i) {

                    float disparity = 0.0f;
                    //选中项宽度比最大宽度大时，tab宽度取选中宽度，浮动宽度为两者差值的一半
                    if (selectedWidth > tabWidth) {
                        tabWidth = selectedWidth;
                        disparity = Math.round(CommonUtil.divideFloat(Math.abs(selectedWidth - maxTabWidth), 2, 2));
                    }
                    //当前元素左外边距
                    leftMargin = Math.max(0, tabSpacing - disparity);
                    lastSelectedLeftMargin = leftMargin;
                } else if (currentPosition + 1 == i) {
                    // 选中元素的下一个元素沿用选中元素的左外边距
                    leftMargin = lastSelectedLeftMargin;
                }
                lap.width = Math.round(tabWidth);
                lap.setMargins(Math.round(leftMargin), 0, 0, 0);
                tv.setLayoutParams(lap);

                //给tv加上小红点
                //从屏幕左边到tab右边距离
                tabWidthSum += leftMargin + tabWidth;
                float measureSelectedWidth = measureSelectedWidth(tv);
                //选中文字右边缘坐标
                float spaceRight = tabWidthSum - tabWidth * 0.5f + measureSelectedWidth * 0.5f;
                // The badge sits at that label edge and stays hidden until the callback shows it.
                AttributeTextView attributeTextView = addBadgeView((int) spaceRight);

                RectF rectF = new RectF();
                rectF.left = tabWidthSum - tabWidth;
                rectF.top = 0;
                rectF.right = tabWidthSum;
                rectF.bottom = getMeasuredHeight();
                if (tabLayoutListener != null) {
                    tabLayoutListener.onTabLaidOut(i, rectF, attributeTextView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }

    }

    /**
     * Builds a hidden badge as a small pill of fixed dp_15 height with 9sp text on a filled
     * background.
     */
    private AttributeTextView createBadgeView() {
        AttributeTextView textView = new AttributeTextView(getContext());
        int height = (int) getResources().getDimension(R.dimen.dp_15);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                height
        );
        int horizontalPadding = (int) getResources().getDimension(R.dimen.dp_4);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        textView.setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(getResources().getColor(R.color.color_FE6B42));
        // With no unit given, this size is read as sp.
        textView.setTextSize(9);
        textView.setTextColor(getResources().getColor(R.color.cn_white_base_color));

        // GradientDrawable reads these as x and y radius pairs for the top-left, top-right,
        // bottom-right and bottom-left corners in that order. Setting the last pair to zero leaves
        // the bottom-left corner square and rounds the other three fully.
        float[] radius = new float[8];
        radius[6] = 0f;
        radius[7] = 0f;
        radius[4] = height;
        radius[5] = height;
        radius[0] = height;
        radius[1] = height;
        radius[2] = height;
        radius[3] = height;

        gradientDrawable.setCornerRadii(radius);

        textView.setBackground(gradientDrawable);
        return textView;
    }


    /**
     * Walks backward so each removal does not shift the children still to be visited. Any TextView
     * child counts as a badge, while tabsContainer, a LinearLayout, stays.
     */
    private void removeBadgeViews() {
        for (int i = rootLayout.getChildCount() - 1; i >= 0; i--) {
            View childView = rootLayout.getChildAt(i);
            if (childView instanceof TextView) {
                rootLayout.removeView(childView);
            }
        }
    }


    /**
     * leftMargin is measured from rootLayout's left edge, which is also where the tabs start. The
     * cast works because createBadgeView always sets FrameLayout params.
     */
    private AttributeTextView addBadgeView(int leftMargin) {
        AttributeTextView badgeView = createBadgeView();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) badgeView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_4);
        badgeView.setLayoutParams(layoutParams);
        badgeView.setVisibility(GONE);
        rootLayout.addView(badgeView);
        return badgeView;
    }

    /**
     * Each label is kept to one line. When limitTextWidth is on and maxEms is set, it is cut to
     * maxEms with an ellipsis at the end.
     */
    private void addTextTab(final int position, String title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        if (limitTextWidth) {
            if (maxEms != -1) {
                textView.setMaxEms(maxEms);
                // valueOf("END") resolves to TextUtils.TruncateAt.END.
                textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            }
        }
        addTabView(position, textView);
    }

    /**
     * The tab is inserted at position, and its click handler captures that index.
     */
    private void addTabView(final int position, View tabView) {
        tabView.setFocusable(true);
        //设置各项属性
        tabView.setOnClickListener(view -> {
            onTabClicked(position, view);
        });
        tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        // These margins go onto the shared expandedTabParams, so every tab using that object sees
        // the latest values.
        expandedTabParams.setMargins(tabMargin, 0, tabMargin, 0);
        // With limitTextWidth on and expansion off, each tab gets its own wrap-content params so
        // setTabViewMargin can give it its own margins.
        if (this.limitTextWidth) {
            tabsContainer.addView(tabView, position, this.shouldExpand ?
                    expandedTabParams : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            tabsContainer.addView(tabView, position, this.shouldExpand ? expandedTabParams : tabParams);
        }
    }

    /**
     * With a pager, the selection returns through the pager's onPageSelected. With titles only,
     * the tabs are restyled, the strip is scrolled and the indicator's index is updated, in that
     * order.
     */
    private void onTabClicked(final int position , View view) {
        if(adapterHolder != null){
            adapterHolder.setCurrentItem(position, smoothScroll);
        }else if(titles != null){
            selectTab(position, true);
            //不要直接设置currentPosition!!
            this.dispatchPageScrollState(position);
            this.setSelectedTab(position);
        }
        if(tabClickListener != null){
            tabClickListener.onTabClick(position);
        }
        // Reports the tapped view to the analytics auto-track helper after the selection work is
        // done.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * postInvalidate queues a redraw so onDraw reads the new selectedTab.
     */
    private void setSelectedTab(int position) {
        this.selectedTab = position;
        this.postInvalidate();
    }

    /** With an IconTabProvider adapter the tab shows its page's icon above its title. */
    private void setTabIcon(TextView tab, int i, boolean selected) {
        IconTabProvider provider = adapterHolder != null ? adapterHolder.getIconTabProvider() : null;
        if (provider != null) {
            // The icon goes above the label; the left, right and bottom drawables are cleared.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, selected ? provider.getPageSelectedIconResId(i) : provider.getPageDefaultIconResId(i), 0, 0);
        }
    }

    /**
     * Applies the normal style to every tab, then the selected style to the tab at
     * currentPosition. Tab padding is left untouched here.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            v.setBackgroundResource(tabBackgroundRes);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                // Every tab first gets the normal size; the selected tab is then given
                // selectedTextSize further down.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTypeface(tabTypeface, tabTypefaceStyle);
                if (this.limitTextWidth) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    if (this.textWidth != -1) {
                        layoutParams.width = this.textWidth;
                    }
                    layoutParams.height = this.textHeight;
                    tab.setLayoutParams(layoutParams);
                }
                setTabIcon(tab, i, currentPosition == i);
                tab.setSelected(currentPosition == i);
                TextPaint paint = tab.getPaint();
                if (currentPosition == i) {
                    tab.setTextColor(selectedTextColor);
                    if (this.currentTabBackground != 0) {
                        tab.setBackgroundResource(this.currentTabBackground);
                    }

                    paint.setFakeBoldText(selectedTextBold);
                    tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                } else {
                    tab.setBackgroundResource(tabBackgroundRes);
                    tab.setTextColor(textColor);
                    paint.setFakeBoldText(false);
                }

                // From API 14 the view uppercases when it draws; below that the label text itself
                // is replaced with an uppercase copy.
                if (allCaps) {
                    if (Build.VERSION.SDK_INT >= 14) {
                        tab.setAllCaps(true);
                    } else {
                        tab.setText(tab.getText().toString().toUpperCase(locale));
                    }
                }
            }
        }
    }

    /**
     * Scrolls so the target tab sits scrollOffset from the left edge, moved by positionOffset
     * pixels. For example, a tab at left 300 with a 40 offset and a scrollOffset of 104 gives 236.
     * HorizontalScrollView.scrollTo clamps the result to the scroll range.
     */
    private void scrollToTab(int tabPosition, int positionOffset) {
        if(tabCount == 0){
            return;
        }
        if(this.tabsContainer != null && this.tabsContainer.getChildAt(tabPosition) != null){
            int left = 0;
            // With limitTextWidth on, the tab's own left margin is included: edgeMargin for the
            // first tab and tabMargin for the rest.
            if (this.limitTextWidth) {
                int margin = tabMargin;
                if (tabPosition == 0) {
                    margin = edgeMargin;
                }
                left = tabsContainer.getChildAt(tabPosition).getLeft() - margin;
            } else {
                left = tabsContainer.getChildAt(tabPosition).getLeft();
            }
            int newScrollX = left + positionOffset;

            // Only the first tab at rest scrolls fully left with no offset taken off.
            if (tabPosition > 0 || positionOffset > 0) {
                newScrollX -= scrollOffset;
            }

            if (newScrollX != lastScrollX) {
                lastScrollX = newScrollX;
                scrollTo(newScrollX, 0);
            }
        }
    }

    /**
     * Draws three layers: a full-width underline, the indicator bar and a divider after each tab
     * but the last. The bar is centered under a tab when the tab is wider than indicatorWidth,
     * otherwise as wide as the tab.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // 计算Indicator开始位置
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft() + getPaddingLeft();
        float lineRight = currentTab.getRight() + getPaddingLeft();

        // For example, a tab spanning 100 to 220 with a 56px bar gives center 160 and a bar from
        // 132 to 188.
        if (lineRight - lineLeft < indicatorWidth) {
            indicatorWidth = lineRight - lineLeft;
        } else {
            float center = (lineLeft + lineRight) / 2;
            lineLeft = center - indicatorWidth / 2;
            lineRight = center + indicatorWidth / 2;
        }

        // 计算下一个Indicator开始位置
        if (positionOffset > 0f && currentPosition < tabCount - 1 && adapterHolder != null) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            if (nextTab == null) {
                return;
            }

            float nextLineLeft = nextTab.getLeft() + getPaddingLeft();
            float nextLineRight = nextTab.getRight() + getPaddingLeft();

            if (nextLineRight - nextLineLeft >= indicatorWidth) {
                float center = (nextLineLeft + nextLineRight) / 2;
                nextLineLeft = center - indicatorWidth / 2;
                nextLineRight = center + indicatorWidth / 2;
            }

            // 前半程先移动右边界，后半程再移动左边界
            float offset = positionOffset;
            if (offset < 0.5f) {
                lineRight = offset * 2 * nextLineRight + (1.0f - offset * 2) * lineRight;
            } else {
                offset = offset - 0.5f;
                positionOffset = offset;
                lineLeft = offset * 2 * nextLineLeft + (1.0f - offset * 2) * lineLeft;
                lineRight = nextLineRight;
            }
        } else {
            // With no page scroll in progress and a title list set, the bar follows selectedTab
            // rather than currentPosition.
            if (titles != null && titles.size() > 0) {
                View selectedView = tabsContainer.getChildAt(selectedTab);
                if (selectedView == null) {
                    return;
                }

                lineLeft = selectedView.getLeft() + getPaddingLeft();
                lineRight = selectedView.getRight() + getPaddingLeft();

                if (lineRight - lineLeft >= indicatorWidth) {
                    float center = (lineLeft + lineRight) / 2;
                    lineLeft = center - indicatorWidth / 2;
                    lineRight = center + indicatorWidth / 2;
                }
            }
        }

        //tab下的底部容器
        indicatorPaint.setColor(underlineColor);
        float rectLeft = 0;
        float rectTop = height - underlineHeight;
        float rectRight = tabsContainer.getWidth();
        float rectBottom = height;
        //画底部容器
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, indicatorPaint);

        // 画指示横杆
        indicatorPaint.setColor(indicatorColor);

        // scrollPosition plus the width is the visible right edge, so the bar ends at or before
        // it, less the right padding.
        int currentPositionX = scrollPosition + this.getMeasuredWidth();
        lineLeft = Math.min(lineLeft, currentPositionX - getPaddingRight());
        lineRight = Math.min(lineRight, currentPositionX - getPaddingRight());
        // The bar's height comes from the tab_indicator_height dimen, raised by
        // indicatorBottomInset. A corner radius of half that height rounds both ends.
        indicatorRect = new RectF(lineLeft, height - getResources().getDimension(R.dimen.tab_indicator_height) - indicatorBottomInset, lineRight, height - indicatorBottomInset);
        canvas.drawRoundRect(indicatorRect, getResources().getDimension(R.dimen.tab_indicator_height)/2, getResources().getDimension(R.dimen.tab_indicator_height)/2, indicatorPaint);

        // 画分割线
        dividerPaint.setColor(dividerColor);

        // tabCount - 1 lines, one at each tab's right edge except the last, inset top and bottom
        // by dividerPadding.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }

    }

    /**
     * ViewPager2's callback uses the same method signatures as the ViewPager listener, so each
     * override here serves both pagers.
     */
    private final class PageChangeListener extends ViewPager2.OnPageChangeCallback implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // Stored before anything else so onDraw uses the new offset even when the method
            // returns early below.
            PagerSlidingTabStrip.this.positionOffset = positionOffset;


            if (tabsContainer.getChildAt(position) != null) {
                // Outside a drag, for a page that is not next to the current one, a tab that is
                // not fully on screen only updates currentPosition. It then returns without
                // scrolling or forwarding the event.
                if(autoScroll && Math.abs(currentPosition - position) != 1){
                    if(!tabsContainer.getChildAt(position).getGlobalVisibleRect(visibleRect) ||
                            visibleRect.width() < tabsContainer.getChildAt(position).getMeasuredWidth()){
                        currentPosition = position;
                        return;
                    }
                }
                currentPosition = position;

                //一旦手指动，则禁止执行scroll操作
                autoScroll = false;

                //需要被搓动的距离
                int distance = tabsContainer.getChildAt(position).getWidth() + (position == 0 ? edgeMargin : tabMargin) +  tabMargin;
                int offset = Math.round(distance * positionOffset);
                scrollToTab(position, offset);
                PagerSlidingTabStrip.this.invalidate();
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 0 is the idle state, so the visibility check in onPageScrolled applies again.
            if(state == 0) {
                autoScroll = true;
            }
            dispatchPageScrollState(state);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position, true);
        }
    }

    /**
     * With a pager, the value is treated as a scroll state, and only idle scrolls to the pager's
     * current item. With titles only, it is treated as a tab index to scroll to. Either way, the
     * same int is passed on to pageChangeListener.
     */
    private void dispatchPageScrollState(int position) {

        if(this.adapterHolder != null){

            if (position == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(this.adapterHolder.getCurrentItem(), 0);
            }
        }else if(this.titles != null){
            scrollToTab(position, 0);
        }

        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(position);
        }
    }

    /**
     * Notifies both listeners, then restyles every tab. When needSpace holds, it also moves the
     * widened-tab margins from the old selection to the new one, keeping the spacing that
     * updateTabLayout set up.
     */
    private void selectTab(int position, boolean isNeedSmoothAnimation) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(position);
        }
        if (this.pageSelectedListener != null) {
            this.pageSelectedListener.onPageSelected(position);
        }
        // Matches the condition under which populateTabs re-spaced the tabs; sizeMode 3 turns it
        // off.
        boolean needSpace = divideSpacing && tabsContainer.getChildCount() < 5;
        if (sizeMode == 3) {
            needSpace = false;
        }
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            setTabIcon((TextView) tab, i, position == i);
            tab.setSelected(position == i);
            TextPaint paint = ((TextView) tab).getPaint();
            float selectedWidth = 0f;
            if (needSpace) {
                selectedWidth = measureSelectedWidth((TextView) tab);
            }
            if (position == i) {
                ((TextView) tab).setTextColor(this.selectedTextColor);
                if (this.currentTabBackground != 0) {
                    tab.setBackgroundResource(this.currentTabBackground);
                }
                // In the animated path the selected text size is not set; the scale-up animation,
                // which keeps its end state, enlarges the tab instead, and the previous tab is
                // scaled back down.
                if (needSpace && isNeedSmoothAnimation) {
                    startScaleUpAnimation(tab);
                    if (this.previousPosition >= 0) {
                        paint.setFakeBoldText(selectedTextBold);
                        View previousView = tabsContainer.getChildAt(this.previousPosition);
                        startScaleDownAnimation(previousView);
                    }
                } else {
                    paint.setFakeBoldText(selectedTextBold);
                    ((TextView) tab).setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                }
                // Mirrors updateTabLayout. A selected label wider than maxTabWidth gets its own
                // width, and its left margin drops by half the overflow. For example, 70 against
                // 60 with a gap of 24 gives margin 19 and width 70.
                if (needSpace) {
                    float currentTabWidth = maxTabWidth;
                    int currentTabMargin = tabSpacing;
                    if (selectedWidth > currentTabWidth) {
                        currentTabMargin = Math.round(currentTabMargin - CommonUtil.divideFloat(Math.abs(selectedWidth - maxTabWidth), 2, 2));
                        currentTabWidth = selectedWidth;
                    }
                    LinearLayout.LayoutParams lap = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    lap.width = Math.round(currentTabWidth);
                    lap.setMargins(currentTabMargin, lap.topMargin, lap.rightMargin, lap.bottomMargin);
                    tab.setLayoutParams(lap);
                    //index of next tab
                    int indexOfNextTab = position + 1;
                    // The last tab has no following tab to take the reduced margin.
                    if (indexOfNextTab != tabCount) {
                        // The tab after the selection repeats that reduced margin at the standard
                        // width, so the row keeps its total length.
                        View nextTab = tabsContainer.getChildAt(indexOfNextTab);
                        LinearLayout.LayoutParams nextLap = (LinearLayout.LayoutParams) nextTab.getLayoutParams();
                        nextLap.setMargins(currentTabMargin, lap.topMargin, lap.rightMargin, lap.bottomMargin);
                        nextLap.width = Math.round(maxTabWidth);
                        nextTab.setLayoutParams(nextLap);
                    }
                }
            } else {
                ((TextView) tab).setTextColor(this.textColor);
                tab.setBackgroundResource(tabBackgroundRes);
                paint.setFakeBoldText(false);
                ((TextView) tab).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // Every other tab except the one after the selection goes back to the standard gap
                // and width, which clears margins left by an earlier selection.
                if (position + 1 != i && needSpace) {
                    LinearLayout.LayoutParams lap = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    lap.setMargins(tabSpacing, lap.topMargin, lap.rightMargin, lap.bottomMargin);
                    lap.width = Math.round(maxTabWidth);
                    tab.setLayoutParams(lap);
                }

                if (this.limitTextWidth) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    if (textWidth != -1) {
                        layoutParams.width = textWidth;
                    }
                    layoutParams.height = textHeight;
                    tab.setLayoutParams(layoutParams);
                }
            }
            tab.postInvalidate();
            // Reads the last tab's position from the current layout, before any params set above
            // have been laid out.
            if (tabCount - 1 == i) {
                lastMid = (int) ((tab.getLeft() + tab.getRight()) / 2.0f);
            }
        }
        // Remembered so the next animated selection can scale this tab back down.
        previousPosition = position;
    }

    public View getTabView(int index) {
        // An index equal to the child count passes this check, and getChildAt returns null for it.
        if (index >= 0 && index <= tabsContainer.getChildCount()) {
            return tabsContainer.getChildAt(index);
        }
        return null;
    }

    /**
     * Only stores the value and redraws.
     */
    public void setTabInterval(int dyTabInterVal) {
        this.tabInterval = dyTabInterVal;
        this.invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    /**
     * In pixels; it takes effect at the next scrollToTab.
     */
    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Tabs already added keep their params, and the container gravity set in the constructor
     * stays. The value applies to tabs built by the next populateTabs.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    /**
     * Takes effect the next time updateTabStyles runs.
     */
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    /**
     * In pixels; every tab is restyled at once.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTabCount() {
        return this.tabCount;
    }

    public void setTextColor(int textColor, int selectedColor) {
        this.textColor = textColor;
        this.selectedTextColor = selectedColor;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    /**
     * Takes effect the next time tabs are restyled or deselected.
     */
    public void setTabBackground(int resId) {
        this.tabBackgroundRes = resId;
    }

    public int getTabBackground() {
        return tabBackgroundRes;
    }

    /**
     * updateTabStyles does not set padding, so the new value reaches tabs added later and the
     * five-or-more branch in populateTabs.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Only stores the index; nothing is restyled or redrawn until the next event.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    //跳到指定的tab
    public void setTxtTabPosition(int position, boolean smooth) {
        // The same sequence as a title-only tap. smooth chooses whether the scale animation runs.
        selectTab(position, smooth);
        this.dispatchPageScrollState(position);
        this.setSelectedTab(position);
    }

    /**
     * Returns an empty string when there is no title list or the position is past its end.
     */
    public String getTabTitle(int position) {
        if (this.titles != null && this.titles.size() > position) {
            return this.titles.get(position);
        }
        return "";
    }

    public void setTextWidth(int width) {
        this.textWidth = width;
    }

    /**
     * Read only while addTextTab builds tabs, so call it before the tabs are populated.
     */
    public void setMaxEms(int ems) {
        this.maxEms = ems;
    }

    public void setTextHeight(int height) {
        this.textHeight = height;
    }

    /**
     * The value is passed to setBackgroundResource, so it must be a drawable resource id; 0 turns
     * the selected background off.
     */
    public void setCurrentTabBackgroundColor(int color) {
        this.currentTabBackground = color;
    }

    /**
     * The first tab gets edgeMargin on its left, the last gets edgeMargin on its right, and every
     * inner side gets tabMargin.
     */
    public void setTabViewMargin() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout.LayoutParams lap = (LinearLayout.LayoutParams) tabsContainer.getChildAt(i).getLayoutParams();
            if (i == 0) {
                lap.setMargins(edgeMargin, 0, tabMargin, 0);
            } else if (i == tabsContainer.getChildCount() - 1) {
                lap.setMargins(tabMargin, 0, edgeMargin, 0);
            } else {
                lap.setMargins(tabMargin, 0, tabMargin, 0);
            }

            if (i == 0 && tabsContainer.getChildCount() == 1) {
                lap.setMargins(edgeMargin, 0, tabMargin, 0);
            }

            tabsContainer.getChildAt(i).setLayoutParams(lap);
        }
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Recorded before the superclass handles the change, so onDraw's clamp uses the latest
        // scroll.
        this.scrollPosition = l;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Creates the scale animations the first time spacing is turned on. It does not re-space tabs
     * that already exist.
     */
    public void setDivideSpacing(boolean divideSpacing) {
        this.divideSpacing = divideSpacing;
        if (divideSpacing && scaleUpAnimation == null) {
            initScaleAnimations();
        }
    }

    /**
     * The one shared down animation gets a new listener on each start, replacing the last. When it
     * ends, the view's animation is cleared so the kept end state does not stay on it.
     */
    private void startScaleDownAnimation(final View view) {
        if(view == null){
            return;
        }
        view.startAnimation(scaleDownAnimation);
        scaleDownAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }
        });
    }

    private void startScaleUpAnimation(View view) {
        // The shared up animation keeps its enlarged end state until the view starts another
        // animation or has it cleared.
        view.startAnimation(scaleUpAnimation);
    }

    /**
     * Both animations scale around the view's center; scaling up takes 200 ms and scaling down 100
     * ms.
     */
    private void initScaleAnimations() {
        //1f~1.2857f是14到18的比例
        scaleUpAnimation = new ScaleAnimation(1f, 1.2857f, 1f, 1.2857f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleUpAnimation.setDuration(200);
        scaleUpAnimation.setFillAfter(true);

        scaleDownAnimation = new ScaleAnimation(1.2857f, 1f, 1.2857f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDownAnimation.setDuration(100);
        scaleDownAnimation.setFillAfter(true);

    }
}
