package com.rendalor.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** An expandable list inside a ScrollView (program_display): it measures all of its rows, so it doesn't scroll itself. */
public class ListView2ScrollView extends ExpandableListView {

    public ListView2ScrollView(Context context) {
        super(context);
    }

    public ListView2ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
