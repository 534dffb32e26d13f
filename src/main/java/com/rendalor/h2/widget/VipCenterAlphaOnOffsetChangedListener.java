/*
 * Reacts to an AppBarLayout's collapse offset by changing the toolbar's icons, subtitle and title
 * colours and background. The usable range is the scroll range minus the collapsing layout's scrim
 * trigger height. The bands are: expanded (offset ≤ 10), the first half where the white icons fade
 * out, the second half where the white background and dark icons fade in, and collapsed. lastState
 * makes the expanded and collapsed styling run once on entry, and an optional listener receives
 * the state and alpha changes.
 */
package com.rendalor.h2.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;

import com.rendalor.cn.R;
import com.rendalor.h2.util.AppUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VipCenterAlphaOnOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

    private static final int STATE_EXPANDED = 1;
    private static final int STATE_COLLAPSED = 2;
    private static final int STATE_COLLAPSING = 3;

    /**
     * Starts at 0, which matches no state, so the first callback in either end band always applies
     * its full styling.
     */
    private int lastState;

    @IntDef({STATE_EXPANDED,STATE_COLLAPSED,STATE_COLLAPSING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State{

    }
    private ImageView backIcon;
    private ImageView moreIcon;
    private Toolbar toolbar;
    private boolean iconEnabled = true;
    private CollapsingToolbarLayout collapsingToolbar;
    private ScrollAlphaListener listener;

    /**
     * The back and more icons must exist in the toolbar under these ids, because they are used
     * without null checks.
     */
    public VipCenterAlphaOnOffsetChangedListener(Toolbar toolbar, CollapsingToolbarLayout collapsingToolbar){
        this.toolbar = toolbar;
        backIcon = toolbar.findViewById(R.id.iv_back);
        moreIcon = toolbar.findViewById(R.id.iv_more);
        this.collapsingToolbar = collapsingToolbar;
    }

    public VipCenterAlphaOnOffsetChangedListener setIconEnabled(boolean iconEnabled) {
        this.iconEnabled = iconEnabled;
        return this;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if(collapsingToolbar == null) return;
        float offset = Math.abs(verticalOffset);
        // Example: a scroll range of 600 with a scrim trigger of 200 gives total 400 and half 200.
        float total = appBarLayout.getTotalScrollRange() - collapsingToolbar.getScrimVisibleHeightTrigger();
        float half = total / 2;
        float currentOffsetOfCutOff = offset - half;
        float currentOffsetOfTotal = total - offset;

        // The 10px tolerance treats almost-expanded as expanded. The listener is called on every
        // offset in this band, but restyling happens only on entry.
        if(offset <= 10){
            if(lastState != STATE_EXPANDED){
                updateNavigationIcon(R.drawable.icon_menu_back_white_shadow);
                backIcon.setImageResource(R.drawable.icon_menu_back_white_shadow);
                moreIcon.setImageResource(R.drawable.icon_menu_more_white);
                backIcon.setImageAlpha(255);
                moreIcon.setImageAlpha(255);
                int subtitleColor = AppUtil.withAlpha(appBarLayout.getResources().getColor(R.color.cn_white_base_color), 1);
                toolbar.setSubtitleTextColor(subtitleColor);
                toolbar.setBackgroundColor(Color.TRANSPARENT);
            }
            lastState = STATE_EXPANDED;

            if(listener != null){
                listener.onStateChanged(STATE_EXPANDED,appBarLayout,verticalOffset);
                listener.onAlphaChanged(0);
            }
        }else if(offset <= half){
            lastState = STATE_COLLAPSING;

            // With half 200, an offset of 100 gives factor 0.5, so the white icons are drawn at
            // alpha 127 and the subtitle fades to half.
            float alphaFactor = offset / half;
            backIcon.setImageResource(R.drawable.icon_menu_back_white_shadow);
            moreIcon.setImageResource(R.drawable.icon_menu_more_white);
            backIcon.setImageAlpha((int) (255 - 255 * alphaFactor));
            moreIcon.setImageAlpha((int) (255 - 255 * alphaFactor));
            int subtitleColor = AppUtil.withAlpha(appBarLayout.getResources().getColor(R.color.cn_white_base_color), 1 - alphaFactor);
            toolbar.setSubtitleTextColor(subtitleColor);
        }else if(offset < total){
            lastState = STATE_COLLAPSING;
            // With total 400 and half 200, an offset of 300 leaves 100 to go, so the factor is 1 −
            // 0.5 = 0.5 for the background and text, and the icons are at alpha 100/200·255 = 127.
            float alphaFactor = 1 - (currentOffsetOfTotal / half);
            int textColor = AppUtil.withAlpha(appBarLayout.getResources().getColor(R.color.cn_textview_theme_color),alphaFactor);
            toolbar.setSubtitleTextColor(textColor);
            toolbar.setTitleTextColor(textColor);
            toolbar.setBackgroundColor(AppUtil.withAlpha(Color.WHITE,alphaFactor));
            backIcon.setImageResource(R.drawable.icon_menu_back_black);
            moreIcon.setImageResource(R.drawable.icon_menu_more_black);
            backIcon.setImageAlpha((int) (currentOffsetOfCutOff / half * 255));
            moreIcon.setImageAlpha((int) (currentOffsetOfCutOff / half * 255));

            if(listener != null){
                listener.onAlphaChanged(alphaFactor);
            }
        }else if(offset >= total){
            if(lastState != STATE_COLLAPSED){
                updateNavigationIcon(R.drawable.icon_menu_back_black);
                backIcon.setImageResource(R.drawable.icon_menu_back_black);
                moreIcon.setImageResource(R.drawable.icon_menu_more_black);
                backIcon.setImageAlpha(225);
                moreIcon.setImageAlpha(225);
                toolbar.setBackgroundColor(Color.WHITE);
                int titleTextColor = AppUtil.withAlpha(appBarLayout.getResources().getColor(R.color.cn_textview_theme_color), 1);
                toolbar.setSubtitleTextColor(titleTextColor);
                toolbar.setTitleTextColor(titleTextColor);
            }
            lastState = STATE_COLLAPSED;
            if(listener != null){
                listener.onStateChanged(STATE_COLLAPSED,appBarLayout,verticalOffset);
                listener.onAlphaChanged(1);
            }
        }
    }

    /**
     * Skipped when icons are disabled. The old icon's colour filter is cleared before it is
     * replaced.
     */
    private void updateNavigationIcon(@DrawableRes int icon){
        if(toolbar != null && iconEnabled){
            Drawable navigationIcon = toolbar.getNavigationIcon();
            //清除一下着色
            if(navigationIcon != null) {
                navigationIcon.clearColorFilter();
            }
            toolbar.setNavigationIcon(icon);
        }
    }

    /**
     * Both methods have empty defaults, so implementers override only what they need.
     * onStateChanged fires only in the expanded and collapsed bands, and onAlphaChanged is not
     * called in the first half band.
     */
    public interface ScrollAlphaListener{
        default void onStateChanged(@State int state,AppBarLayout appBarLayout, int verticalOffset){}
        default void onAlphaChanged(float alphaFactor){}
    }
}
