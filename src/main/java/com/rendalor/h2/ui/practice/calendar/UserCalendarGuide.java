/*
 * A ConstraintLayout overlay showing a calendar guide bar, inflated into itself. showGuide makes
 * it visible and positions the bar with a top margin. Tapping the guide image hides the overlay,
 * stores a preference flag, notifies the optional listener and reports the click to the Sensors
 * analytics SDK.
 */
package com.rendalor.h2.ui.practice.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.databinding.ViewUserCalendarGuideBinding;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.util.PreferenceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Describe: 瑜伽期历引导
 */
public class UserCalendarGuide extends ConstraintLayout {
    private final ViewUserCalendarGuideBinding binding;

    public UserCalendarGuide(Context context) {
        // The two shorter constructors chain down to the three-argument one, so inflation and
        // click setup happen in one place.
        this(context,null);
    }

    public UserCalendarGuide(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCalendarGuide(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this view itself, so the binding is built over
        // it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_user_calendar_guide, this, true);
        binding = ViewUserCalendarGuideBinding.bind(rootView);
        // This must run after binding is assigned, because the listener setup reads
        // binding.ivCalendarBarGuide.
        setClickListeners();
    }

    //region 视图点击事件
    // 设置OnClick Listeners
    public void setClickListeners() {
        ClickBinder.bind(this::onGuideClick, binding.ivCalendarBarGuide);
    }


    // 处理瑜伽期历点击事件
    private void onGuideClick(View view) throws Exception {
        int id = view.getId();
        if (id == R.id.iv_calendar_bar_guide) {
            binding.getRoot().setVisibility(GONE);
            // The flag is written before the listener runs, so a listener reading the preference
            // already sees the guide as dismissed.
            PreferenceHelper.putBoolean(PreferenceHelper.KEY_USER_CALENDAR_GUIDE,true);
            if (guideListener != null) guideListener.onDismiss();
        }
        // Every click routed here is tracked, whatever its id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    //endregion

    // 显示期历引导, topMargin:引导栏的上边距
    public void showGuide(int topMargin) {
        if (binding != null) {
            binding.getRoot().setVisibility(VISIBLE);
            // The cast requires the bar's parent to be a ConstraintLayout, and the params are set
            // again so the new margin triggers a relayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.viewCalendarBar.getLayoutParams();
            params.topMargin = topMargin;
            binding.viewCalendarBar.setLayoutParams(params);
        }
    }

    //region 引导监听器
    private GuideListener guideListener;
    public void setUserCalendarGuideListener(GuideListener listener) {
        // Only one listener is kept; a later call replaces it and null removes it.
        guideListener = listener;
    }

    public interface GuideListener{
        void onDismiss();
    }
    //endregion
}
