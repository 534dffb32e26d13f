package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The horizontal bar of a school's or a team's practice progress: progress days of max.
 */
public class YogaSchoolProgressBar extends ProgressBar {

    public YogaSchoolProgressBar(Context context) {
        this(context, null);
    }

    public YogaSchoolProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
