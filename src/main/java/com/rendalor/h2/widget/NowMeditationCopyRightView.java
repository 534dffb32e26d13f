/*
 * Compound LinearLayout that inflates view_now_meditation_copy_right into itself and lets callers
 * recolor its three text lines at once.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;

public class NowMeditationCopyRightView extends LinearLayout {

    private TextView contentView;
    private TextView businessView;
    private TextView copyView;

    public NowMeditationCopyRightView(Context context) {
        this(context, null);
    }

    public NowMeditationCopyRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NowMeditationCopyRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this view and the
        // returned view is this layout itself, which bindViews then searches.
        View view = inflater.inflate(R.layout.view_now_meditation_copy_right, this, true);
        bindViews(view);
    }

    /**
     * Applies one color to all three TextViews; each id must exist in the layout, or this call
     * fails on a null reference.
     */
    public void setTextColor(int color) {
        contentView.setTextColor(color);
        businessView.setTextColor(color);
        copyView.setTextColor(color);
    }

    private void bindViews(View view) {
        contentView = view.findViewById(R.id.tv_content);
        businessView = view.findViewById(R.id.tv_business);
        copyView = view.findViewById(R.id.tv_copy);
    }
}
