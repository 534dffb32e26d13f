/*
 * Restyles a custom Toolbar as an AppBarLayout collapses, driven by the absolute vertical offset.
 * The scroll distance is the total scroll range minus the collapsing layout's scrim trigger
 * height, and it is split at its midpoint. In the first half the white back and camera icons fade
 * out. In the second half black icons fade in while the toolbar background and title colours go
 * from transparent to opaque. At the two ends the full styling is applied once on entering the
 * state, tracked in currentState, and an optional OffsetCallback is told the state and a fraction
 * of 0 or 1.
 */
package com.rendalor.h2.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.h2.util.AppUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OtherZoneAlphaOnOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

    private Toolbar toolbar;
    private ImageView backButton;
    private ImageView cameraButton;

    // 1：未滚动，2：滚动到底，3：滚动中
    private int currentState;

    private CollapsingToolbarLayout collapsingToolbar;
    private OffsetCallback callback;
    /**
     * When false, setBackIcon leaves the toolbar's navigation icon alone, and only the back and
     * camera ImageViews change.
     */
    private boolean tintEnabled = true;


    /**
     * Finds iv_back and iv_camera inside the toolbar by id, so the toolbar must contain both. A
     * null collapsingToolbar turns onOffsetChanged into a no-op.
     */
    public OtherZoneAlphaOnOffsetChangedListener(final Toolbar toolbar, CollapsingToolbarLayout collapsingToolbar) {
        this.toolbar = toolbar;
        this.backButton = toolbar.findViewById(R.id.iv_back);
        this.cameraButton = toolbar.findViewById(R.id.iv_camera);
        this.collapsingToolbar = collapsingToolbar;
    }

    public OtherZoneAlphaOnOffsetChangedListener setTintEnabled(boolean tintEnabled) {
        this.tintEnabled = tintEnabled;
        return this;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (collapsingToolbar == null) {
            return;
        }
        float currentOffset = Math.abs(verticalOffset);
        // Example used below: a 500 px scroll range with a 100 px scrim trigger gives totalScroll
        // 400 and diff 200.
        float totalScroll = appBarLayout.getTotalScrollRange() - collapsingToolbar.getScrimVisibleHeightTrigger();
        float diff = totalScroll / 2;
        // Up to 10 px counts as the top. The styling runs only when arriving from another state,
        // but the callback hears state 1 and fraction 0 on every call in this band.
        if (currentOffset <= 10) {
            if (currentState != 1) {
                setBackIcon(R.drawable.icon_menu_back_white_shadow);
                backButton.setImageResource(R.drawable.icon_menu_back_white_shadow);
                cameraButton.setImageResource(R.drawable.icon_camera_white_shadow);
                backButton.setImageAlpha(255);
                cameraButton.setImageAlpha(255);
                int defaultTextColor = AppUtil.withAlpha(appBarLayout.getResources().getColor(R.color.cn_textview_theme_color), 0f);
                toolbar.setSubtitleTextColor(defaultTextColor);
                toolbar.setBackgroundColor(Color.TRANSPARENT);
            }
            currentState = 1;
            if (callback != null) {
                callback.onStateChanged(currentState, appBarLayout, verticalOffset);
                callback.onFractionChanged(0);
            }
        } else if (currentOffset <= diff) {
            currentState = 3;
            backButton.setImageResource(R.drawable.icon_menu_back_white_shadow);
            cameraButton.setImageResource(R.drawable.icon_camera_white_shadow);
            // White icons fade across the first half: offset 100 gives 255 - 127.5, truncated to
            // 127, and offset 200 gives 0.
            int alpha = (int) (255 - (currentOffset / diff * 255));
            backButton.setImageAlpha(alpha);
            cameraButton.setImageAlpha(alpha);
        } else if (currentOffset < totalScroll) {
            currentState = 3;
            // The fraction rises from 0 just past the midpoint to 1 at totalScroll. Offset 300
            // gives 1 - 100 / 200 = 0.5, so the background is white at half alpha and the text
            // takes the same alpha.
            float currentFraction = 1 - (totalScroll - currentOffset) / diff;
            int middleTextColor = AppUtil.withAlpha(appBarLayout.getResources().getColor(R.color.cn_textview_theme_color),
                    currentFraction);
            toolbar.setSubtitleTextColor(middleTextColor);
            toolbar.setTitleTextColor(middleTextColor);
            toolbar.setBackgroundColor(AppUtil.withAlpha(Color.WHITE, currentFraction));
            backButton.setImageResource(R.drawable.icon_menu_back_black);
            cameraButton.setImageResource(R.drawable.icon_camera_black_shadow);
            // Black icons fade in over the same span: offset 300 gives 100 / 200 * 255, truncated
            // to 127.
            int alpha = (int) ((currentOffset - diff) / diff * 255);
            backButton.setImageAlpha(alpha);
            cameraButton.setImageAlpha(alpha);
            if (callback != null) {
                callback.onFractionChanged(currentFraction);
            }
        } else if (currentOffset >= totalScroll) {
            // The collapsed styling is applied once on entry, with icon alpha 225 and an opaque
            // white background. The callback then hears state 2 and fraction 1 on every call at or
            // past totalScroll.
            if (currentState != 2) {
                setBackIcon(R.drawable.icon_menu_back_black);
                backButton.setImageResource(R.drawable.icon_menu_back_black);
                cameraButton.setImageResource(R.drawable.icon_camera_black_shadow);
                backButton.setImageAlpha(225);
                cameraButton.setImageAlpha(225);
                toolbar.setBackgroundColor(Color.WHITE);
                int textColor = AppUtil.withAlpha(appBarLayout.getResources().getColor(R.color.cn_textview_theme_color),
                        1f);
                toolbar.setSubtitleTextColor(textColor);
                toolbar.setTitleTextColor(textColor);
            }
            currentState = 2;
            if (callback != null) {
                callback.onStateChanged(currentState, appBarLayout, verticalOffset);
                callback.onFractionChanged(1f);
            }
        }
    }

    /**
     * Skipped when tinting is disabled or there is no toolbar. Otherwise the current navigation
     * icon's colour filter is cleared before the new resource replaces it.
     */
    private void setBackIcon(int resId) {
        if (toolbar == null || tintEnabled == false) {
            return;
        }
        Drawable drawable = toolbar.getNavigationIcon();
        if (drawable != null) {
            drawable.clearColorFilter();
        }
        toolbar.setNavigationIcon(resId);
    }


    /**
     * Source-only marker for the currentState values passed to onStateChanged; it lists no allowed
     * values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * Both methods have empty defaults, so implementers override only what they need.
     * onStateChanged fires only in states 1 and 2. onFractionChanged receives 0, 1 or the
     * second-half fraction, and is not called during the first half.
     */
    public interface OffsetCallback {
        default void onStateChanged(@State int state, AppBarLayout appBarLayout, int verticalOffset){
        }

        default void onFractionChanged(float fraction) {
        }
    }

}
