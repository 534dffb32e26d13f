/*
 * Drives a detail page's collapsing header from AppBarLayout offset callbacks. It splits the
 * scroll distance into four bands: expanded, a first fading half, a second fading half and
 * collapsed. The first half fades out the white shadowed back image and the white subtitle. The
 * second half fades in a white toolbar background, theme-coloured titles and a black back image.
 * The expanded and collapsed styles are applied once on entering their band, guarded by
 * scrollState, and every callback ends by reporting the state to the optional AlphaChangeListener.
 */
package com.rendalor.h2.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.h2.util.AppUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 会员详情AppBarLayout滚动监听
 */
public class EquityDetailAlphaOnOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

    private Toolbar toolbar;
    private ImageView backIcon;
    private CollapsingToolbarLayout collapsingToolbar;

    //透明度变化监听
    @Nullable
    private AlphaChangeListener alphaChangeListener;

    //导航图标是否生效
    private boolean navigationIconEnabled = true;

    /**
     * Starts at 0, which matches none of the State constants, so the first callback always applies
     * the expanded or collapsed styling in full.
     */
    @State
    private int scrollState;

    public EquityDetailAlphaOnOffsetChangedListener(@NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout collapsingToolbar) {
        this.toolbar = toolbar;
        // Looked up once; the toolbar must contain a view with id iv_back, since every band of
        // onOffsetChanged writes to it.
        backIcon = toolbar.findViewById(R.id.iv_back);
        this.collapsingToolbar = collapsingToolbar;
    }

    /**
     * Fluent setters return this so they can be chained after the constructor; the next offset
     * callback reads whatever value was set last.
     */
    public EquityDetailAlphaOnOffsetChangedListener setAlphaChangeListener(AlphaChangeListener alphaChangeListener) {
        this.alphaChangeListener = alphaChangeListener;
        return this;
    }

    public EquityDetailAlphaOnOffsetChangedListener setNavigationIconEnabled(boolean navigationIconEnabled) {
        this.navigationIconEnabled = navigationIconEnabled;
        return this;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Without the collapsing toolbar the scrim trigger height is unknown, so the callback
        // returns before any styling and before notifying the listener.
        if (collapsingToolbar == null) return;

        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so the
        // absolute value is the distance scrolled.
        float offset = Math.abs(i);
        // The fade ends where the scrim trigger begins, not at the full scroll range. Example:
        // range 500 and trigger 100 give totalScrollRange 400 and alphaMidOffset 200.
        final float totalScrollRange = appBarLayout.getTotalScrollRange() - collapsingToolbar.getScrimVisibleHeightTrigger();
        float alphaMidOffset = totalScrollRange / 2;
        // Within 10 pixels of the top counts as expanded; this band is tested first, so it wins
        // even when totalScrollRange is 10 or less.
        if (offset <= 10){
            // Styling is reapplied only on entering this band, but the listener gets alpha 0 on
            // every callback here.
            if(scrollState!=STATE_EXPANDED) {
                setBackIconRes(R.drawable.icon_menu_back_white_shadow);
                backIcon.setImageResource(R.drawable.icon_menu_back_white_shadow);
                backIcon.setImageAlpha(255);
                int titleColor=AppUtil.withAlpha(appBarLayout.getResources().getColor(R.color.cn_white_base_color), 1);
                toolbar.setSubtitleTextColor(titleColor);
                toolbar.setBackgroundColor(Color.TRANSPARENT);
            }
            scrollState=STATE_EXPANDED;
            if (alphaChangeListener != null) {
                alphaChangeListener.onAlphaChanged(0);
            }
        }else if(offset<=alphaMidOffset){
            // First half: alpha runs from 0 to 1 as offset reaches the midpoint. Example: with
            // midpoint 200 and offset 100, alpha is 0.5, the back image alpha is (int)127.5 = 127
            // and the subtitle is half-transparent white. onAlphaChanged is not called in this
            // band.
            scrollState=STATE_OTHER;
            float alpha = offset / alphaMidOffset;
            backIcon.setImageResource(R.drawable.icon_menu_back_white_shadow);
            backIcon.setImageAlpha((int) (255 - alpha * 255));
            int titleColor=AppUtil.withAlpha(appBarLayout.getResources().getColor(R.color.cn_white_base_color), 1-alpha);
            toolbar.setSubtitleTextColor(titleColor);
        }else if(offset<totalScrollRange){
            scrollState=STATE_OTHER;
            float offsetUpperMid = totalScrollRange - offset;
            float alpha2 = 1 - offsetUpperMid / alphaMidOffset;
            //第二半段
            int titleColor=AppUtil.withAlpha(appBarLayout.getResources().getColor(R.color.cn_textview_theme_color), alpha2);
            toolbar.setSubtitleTextColor(titleColor);
            toolbar.setTitleTextColor(titleColor);
            toolbar.setBackgroundColor(AppUtil.withAlpha(Color.WHITE,  alpha2));
            backIcon.setImageResource(R.drawable.icon_menu_back_black);
            backIcon.setImageAlpha((int) ((offset-alphaMidOffset)/alphaMidOffset*255));
            if (alphaChangeListener != null) {
                alphaChangeListener.onAlphaChanged(alpha2);
            }
        }else if (offset >= totalScrollRange) {
            //最顶被收拢了
            if(scrollState!=STATE_COLLAPSED) {
                // Applied only on entering the collapsed band, once offset reaches the scrim
                // trigger point.
                setBackIconRes(R.drawable.icon_menu_back_black);
                backIcon.setImageResource(R.drawable.icon_menu_back_black);
                backIcon.setImageAlpha(225);
                toolbar.setBackgroundColor(Color.WHITE);
                int titleColor=AppUtil.withAlpha(appBarLayout.getResources().getColor(R.color.cn_textview_theme_color), 1);
                toolbar.setSubtitleTextColor(titleColor);
                toolbar.setTitleTextColor(titleColor);
            }
            // The listener is told alpha 1 on every callback while collapsed.
            scrollState=STATE_COLLAPSED;
            if (alphaChangeListener != null) {
                alphaChangeListener.onAlphaChanged(1);
            }

        }

        // Runs after every band and passes the raw signed offset i, so listeners see each step,
        // including the first-half band where no alpha is reported.
        if(alphaChangeListener!=null){
            alphaChangeListener.onStateChanged(scrollState,appBarLayout,i);
        }
    }

    /**
     * Swaps the Toolbar's navigation icon, first clearing any colour filter on the old drawable;
     * the swap is skipped when navigation icons are disabled. backIcon is updated separately by
     * the callers.
     */
    private void setBackIconRes(@DrawableRes int iconResId) {
        if (toolbar != null && navigationIconEnabled) {
            Drawable icon = toolbar.getNavigationIcon();
            if (icon != null) {
                icon.clearColorFilter();
            }
            toolbar.setNavigationIcon(iconResId);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_EXPANDED, STATE_COLLAPSED, STATE_OTHER})
    public @interface  State {}

    //完全展开状态
    public static final int STATE_EXPANDED = 1;
    //完全折叠状态
    public static final int STATE_COLLAPSED = 2;
    //过渡渐变状态,介于展开与折叠之间的状态
    public static final int STATE_OTHER = 3;

    /**
     * Both methods have empty defaults, so an implementation may override only the callback it
     * needs.
     */
    public interface AlphaChangeListener {

        default void onAlphaChanged(float alpha) {

        }
        default void onStateChanged(int CURRENT_STATE,  AppBarLayout appBarLayout, int offset) {

        }
    }
}
