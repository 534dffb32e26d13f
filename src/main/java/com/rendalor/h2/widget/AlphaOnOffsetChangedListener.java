/*
 * Drives a toolbar's look from an AppBarLayout's collapse offset through three bands. Near the top
 * the toolbar is transparent with the light back icon. In the first half the icon tint fades out
 * from white, and in the second half the title, subtitle, background and icon fade in toward the
 * theme color and white, ending in the solid style with the dark back icon. scrollState remembers
 * the last band, so icon swaps and fixed colors run only on entering the transparent or solid
 * state. The optional ScrollCallback hears each tint and each arrival in those two states.
 */
package com.rendalor.h2.widget;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.rendalor.cn.R;
import com.rendalor.h2.util.AppUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AlphaOnOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingLayout;
    private boolean tintEnabled = true;
    private int transparentIconRes = R.drawable.icon_menu_back_white_shadow;
    private int solidIconRes = R.drawable.icon_menu_back_black;

    /**
     * 0 before the first offset event, then 1 (transparent), 2 (solid) or 3 (fading); starting at
     * 0 makes the first event apply a full style.
     */
    @State
    private int scrollState;

    private ScrollCallback callback;

    public AlphaOnOffsetChangedListener(Toolbar toolbar, CollapsingToolbarLayout collapsingLayout) {
        this.toolbar = toolbar;
        this.collapsingLayout = collapsingLayout;
    }

    public AlphaOnOffsetChangedListener setCallback(ScrollCallback callback) {
        this.callback = callback;
        return this;
    }

    public AlphaOnOffsetChangedListener setTintEnabled(boolean tintEnabled) {
        this.tintEnabled = tintEnabled;
        return this;
    }

    public void setTransparentIconRes(int transparentIconRes) {
        this.transparentIconRes = transparentIconRes;
    }

    public void setSolidIconRes(int solidIconRes) {
        this.solidIconRes = solidIconRes;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (collapsingLayout == null) return;
        // The scrim trigger height is subtracted below, so the solid style is reached that far
        // before the bar is fully collapsed: a scroll range of 600 and a trigger of 200 give
        // totalRange 400 and rate 200.
        float absOffset = Math.abs(verticalOffset);

        // 总滚动范围
        float totalRange = appBarLayout.getTotalScrollRange()
                - collapsingLayout.getScrimVisibleHeightTrigger();
        // 折叠了一半的偏移量，在这里接近于透明偏移量
        float rate = totalRange / 2.0f;
        // Offsets within 10 px of the top count as fully expanded.
        if (absOffset <= 10){
            int toState = 1;
            if (scrollState != toState) {
                setNavigationIconRes(transparentIconRes);
                toolbar.setSubtitleTextColor(Color.TRANSPARENT);
                toolbar.setTitleTextColor(Color.TRANSPARENT);
                toolbar.setBackgroundColor(Color.TRANSPARENT);
            }
            scrollState = toState;
            if (callback != null) {
                // Fired on every event in this band, not only on entering it.
                callback.onStateChanged(1,appBarLayout,verticalOffset);
            }
        } else if (absOffset <= rate) {
            scrollState = 3;
            // The alpha factor falls from 1 to 0 across the first half; with rate 200, offset 100
            // gives 0.5.
            int color = AppUtil.withAlpha(Color.WHITE, 1.0f - absOffset / rate);
            tintNavigationIcon(color);
            if (callback != null) {
                callback.onTintChanged(color);
            }
        } else {
            if (absOffset < totalRange) {
                scrollState = 3;
                // The alpha factor rises from 0 at the half point to 1 at totalRange; with
                // totalRange 400 and rate 200, offset 300 gives 1 - 100/200 = 0.5.
                float alpha = 1.0f - (totalRange - absOffset) / rate;
                int color = AppUtil.withAlpha(appBarLayout.getResources().getColor(R.color.cn_textview_theme_color), alpha);
                toolbar.setSubtitleTextColor(color);
                toolbar.setTitleTextColor(color);
                toolbar.setBackgroundColor(AppUtil.withAlpha(Color.WHITE, alpha));
                tintNavigationIcon(color);
                if (callback != null) {
                    callback.onTintChanged(color);
                }
            } else if (absOffset >= totalRange) {
                int toState = 2;
                if (scrollState != toState) {
                    setNavigationIconRes(solidIconRes);
                    toolbar.setSubtitleTextColor(appBarLayout.getResources().getColor(R.color.cn_textview_theme_color));
                    toolbar.setTitleTextColor(appBarLayout.getResources().getColor(R.color.cn_textview_theme_color));
                    toolbar.setBackgroundColor(Color.WHITE);
                }
                scrollState = toState;
                if (callback != null) {
                    callback.onStateChanged(2,appBarLayout,verticalOffset);
                }
            }
        }
    }

    /**
     * mutate gives this drawable its own state so the filter does not spread to other drawables
     * from the same resource; SRC_ATOP paints the color over the icon's opaque pixels only.
     */
    private void tintNavigationIcon(int color) {
        if (toolbar != null && tintEnabled) {
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.mutate();
                navigationIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            }
        }
    }

    /**
     * Clears the tint from the old icon before swapping; skipped when tinting is off or the
     * resource is 0.
     */
    private void setNavigationIconRes(int iconRes) {
        if (toolbar != null && tintEnabled && iconRes != 0) {
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.clearColorFilter();
            }
            toolbar.setNavigationIcon(iconRes);
        }
    }

    // 状态：1 透明、2 实体、3 alpha
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {

    }

    /**
     * Both methods default to doing nothing, so an implementer overrides only what it needs.
     */
    public interface ScrollCallback {

        default void onTintChanged(int color) {

        }

        default void onStateChanged(@State int state, AppBarLayout appBarLayout, int verticalOffset) {
        }

    }

}
