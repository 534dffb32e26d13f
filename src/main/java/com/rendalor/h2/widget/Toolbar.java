/*
 * Customises the AppCompat toolbar. Content insets are zeroed and a popup theme and title style
 * are applied. The subtitle is shown in a single-line, end-ellipsized text view that is added
 * centred on demand, and a colour stored by setSubtitleTextColor is applied when that view is
 * created. Navigation clicks are wrapped so they can be switched off or throttled to one per
 * second, and every click, handled or not, is reported to the analytics click tracker.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.rendalor.cn.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Calendar;

public class Toolbar extends androidx.appcompat.widget.Toolbar {
    private boolean navigationClickEnabled = true;

    private AppCompatTextView subtitleView;
    private CharSequence subtitle;
    private long lastClickTime;

    private int subtitleColor;

    public Toolbar(Context context) {
        this(context,null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Zero insets let the navigation button and title start at the toolbar edges.
        setContentInsetsAbsolute(0,0);
        setContentInsetsRelative(0,0);
        setPopupTheme(R.style.Toolbar_PopupOverlay);
        setContentInsetStartWithNavigation(0);
        setTitleTextAppearance(context,R.style.Toolbar_TitleTextAppearance);
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(getContext().getText(resId));
    }

    /**
     * super.setSubtitle is not called, so the base toolbar's own subtitle view stays unused and
     * the text only appears in the centred view. Empty text is still stored and written to an
     * existing view.
     */
    @Override
    public void setSubtitle(CharSequence subtitle) {
        if(!TextUtils.isEmpty(subtitle)){
            if(this.subtitle == null){
                final Context context = getContext();
                this.subtitleView = new AppCompatTextView(context);
                this.subtitleView.setSingleLine();
                this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
                this.subtitleView.setTextAppearance(context,R.style.Toolbar_TitleTextAppearance);
                if(subtitleColor != 0) {
                    this.subtitleView.setTextColor(subtitleColor);
                }
                Toolbar.LayoutParams lp = new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                addView(this.subtitleView,lp);
            }
        }

        if(subtitleView != null) {
            this.subtitleView.setText(subtitle);
        }
        this.subtitle = subtitle;
    }

    @Override
    public CharSequence getSubtitle() {
        return subtitle;
    }

    @Override
    public void setSubtitleTextColor(int color) {
        this.subtitleColor = color;
        if(subtitleView != null) {
            this.subtitleView.setTextColor(color);
        }
    }

    @Override
    public void setNavigationOnClickListener(@Nullable View.OnClickListener listener) {
        // Any listener, including null, is wrapped so each click passes through
        // dispatchNavigationClick.
        super.setNavigationOnClickListener(v->dispatchNavigationClick(listener,v));
    }

    /**
     * The analytics tracker is called on every path. The listener is skipped when navigation is
     * disabled or no listener was given.
     */
    private void dispatchNavigationClick(View.OnClickListener listener, View view) {
        if (!navigationClickEnabled) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (listener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // 限制点击频率
        long currTime = Calendar.getInstance().getTimeInMillis();
        // Only accepted clicks move lastClickTime. Clicks at 0, 600 and 1200 ms fire, skip and
        // fire, because 1200 − 0 > 1000.
        if (currTime - lastClickTime > 1000L) {
            lastClickTime = currTime;
            listener.onClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * This disables navigation clicks without removing the listener, and clicks are still reported
     * to the tracker.
     */
    public void setEnabledNavigationOnClick(boolean enabled) {
        this.navigationClickEnabled = enabled;
    }

    public interface ToolbarActionListener{
        void onAction(String action,int position);
    }
}
