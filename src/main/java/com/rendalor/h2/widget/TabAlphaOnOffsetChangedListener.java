/*
 * Listens to AppBarLayout offsets and restyles a toolbar as the header collapses. Within 10 px of
 * fully expanded, the tab row is hidden and the title and background are transparent. Over the
 * second half of the scroll range, the tabs, title colour and white background fade in together.
 * At the end of the range everything is opaque. lastState makes the one-off icon and colour
 * changes at either end run only on entry to that end. The optional callback receives those two
 * end states and the current alpha.
 */
package com.rendalor.h2.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.rendalor.cn.R;
import com.rendalor.h2.util.AppUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TabAlphaOnOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
    private LinearLayout tabLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private TextView titleView;
    // 1: 展开, 2: 收起, 3: 过渡中
    private @State
    int lastState;
    /**
     * Optional. Every call on it is guarded by a null check.
     */
    private TabAlphaCallback callback;
    /**
     * When false, updateNavigationIcon leaves the navigation icon untouched.
     */
    private boolean iconEnabled = true;

    public TabAlphaOnOffsetChangedListener(Toolbar toolbar, CollapsingToolbarLayout collapsingToolbar) {
        this.toolbar = toolbar;
        tabLayout = toolbar.findViewById(R.id.ll_tab);
        titleView = this.toolbar.findViewById(R.id.tv_title);
        this.collapsingToolbar = collapsingToolbar;
    }

    public TabAlphaOnOffsetChangedListener setCallback(TabAlphaCallback callback) {
        this.callback = callback;
        return this;
    }

    public TabAlphaOnOffsetChangedListener setIconEnabled(boolean iconEnabled) {
        this.iconEnabled = iconEnabled;
        return this;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (collapsingToolbar == null) {
            return;
        }
        float offset = Math.abs(verticalOffset);
        // The scrim trigger height is excluded from the range. Example: a total range of 600 with
        // a trigger of 200 gives 400, so the half range is 200.
        float scrollRange = appBarLayout.getTotalScrollRange() - collapsingToolbar.getScrimVisibleHeightTrigger();
        float halfScrollRange = scrollRange / 2.0f;


        // Offsets up to 10 px count as expanded. The callback still fires on every such event,
        // while the view changes happen only on entry.
        if (offset <= 10) {
            if (lastState != 1) {
                updateNavigationIcon(R.drawable.icon_menu_back_white_shadow);
                tabLayout.setAlpha(0);
                tabLayout.setVisibility(View.GONE);
                titleView.setTextColor(Color.TRANSPARENT);
                toolbar.setBackgroundColor(Color.TRANSPARENT);
            }
            lastState = 1;
            if (callback != null) {
                callback.onStateChanged(1, appBarLayout, verticalOffset);
                callback.onAlphaChanged(0.0f);
            }

        } else if (offset <= halfScrollRange) {
            // Below the half range the views keep whatever the last end state or fade step
            // applied, and the callback is not notified.
            lastState = 3;
        } else if (offset < scrollRange) {
            lastState = 3;
            // Alpha rises linearly from 0 at the half range to 1 at the full range. Example: with
            // a range of 400, an offset of 300 gives 1 - 100/200 = 0.5.
            float alpha = 1.0f - ((scrollRange - offset) / halfScrollRange);
            int currentColor = AppUtil.withAlpha(appBarLayout.getResources().getColor(R.color.cn_textview_theme_color), alpha);
            tabLayout.setAlpha(alpha);
            tabLayout.setVisibility(View.VISIBLE);
            titleView.setTextColor(currentColor);
            toolbar.setSubtitleTextColor(currentColor);
            toolbar.setTitleTextColor(currentColor);
            toolbar.setBackgroundColor(AppUtil.withAlpha(Color.WHITE, alpha));
            if (callback != null) {
                callback.onAlphaChanged(alpha);
            }
        } else if (offset >= scrollRange) {
            // Entering the collapsed state swaps in the dark back icon. During the fade the icon
            // stays as the last end state left it.
            if (lastState != 2) {
                updateNavigationIcon(R.drawable.icon_menu_back_black);
                tabLayout.setAlpha(1);
                tabLayout.setVisibility(View.VISIBLE);
                titleView.setTextColor(appBarLayout.getResources().getColor(R.color.cn_textview_theme_color));
                toolbar.setBackgroundColor(Color.WHITE);

            }
            // Only states 1 and 2 are ever passed to onStateChanged. State 3 is kept internally.
            lastState = 2;
            if (callback != null) {
                callback.onStateChanged(2, appBarLayout, verticalOffset);
                callback.onAlphaChanged(1);
            }
        }
    }

    /**
     * Called only on entry to either end state, and skipped when icons are disabled.
     */
    private void updateNavigationIcon(@DrawableRes int icon) {
        if (toolbar != null && iconEnabled) {
            Drawable drawable = toolbar.getNavigationIcon();
            if (drawable != null) {
                drawable.clearColorFilter();
            }
            toolbar.setNavigationIcon(icon);
        }
    }

    //定义你要修改的状态
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }


    /**
     * Both methods have empty defaults, so an implementation overrides only what it needs.
     */
    public interface TabAlphaCallback {
        default void onAlphaChanged(float alpha) {

        }

        default void onStateChanged(@State int state, AppBarLayout appBarLayout, int verticalOffset) {

        }
    }

}
