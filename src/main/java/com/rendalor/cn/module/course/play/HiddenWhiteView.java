/*
 * A custom LinearLayout that inflates view_hidden_white into itself and keeps references to three
 * of its text views, tv_next_text, tv_next_act_name and tv_next_act_time; nothing in this class
 * sets their text.
 */
package com.rendalor.cn.module.course.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;

public class HiddenWhiteView extends LinearLayout {

    private TextView nextTextView;
    private TextView nextActNameView;
    private TextView nextActTimeView;

    public HiddenWhiteView(Context context) {
        this(context, null);
    }

    public HiddenWhiteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HiddenWhiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this view as root with attachToRoot true adds the layout's views as its children
        // and returns this view, so bindViews searches this view's own children.
        bindViews(LayoutInflater.from(context).inflate(R.layout.view_hidden_white, this, true));
    }

    private void bindViews(View rootView) {
        nextTextView = rootView.findViewById(R.id.tv_next_text);
        nextActNameView = rootView.findViewById(R.id.tv_next_act_name);
        nextActTimeView = rootView.findViewById(R.id.tv_next_act_time);
    }

}
