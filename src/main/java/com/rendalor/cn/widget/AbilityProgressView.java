/*
 * Shows one progress bar between a left and a right label, inflated into this view; callers update
 * all three together through setProgressAndMessage.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendalor.cn.R;

public class AbilityProgressView extends LinearLayout {
    private final TextView leftText;
    private final TextView rightText;

    private final ProgressBar progressBar;

    public AbilityProgressView(Context context) {
        this(context, null);
    }

    public AbilityProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbilityProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot set to true makes the layout's views children of this view,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.item_ability_progress, this, true);
        progressBar = findViewById(R.id.progressbar);
        leftText = findViewById(R.id.tv_left);
        rightText = findViewById(R.id.tv_right);
    }

    public void setProgressAndMessage(float progress, String leftText, String rightText) {
        // The float is scaled by ten and truncated toward zero, so both 7.35 and 7.39 set the bar
        // to 73.
        progressBar.setProgress((int) (progress * 10f));
        this.leftText.setText(leftText);
        this.rightText.setText(rightText);
    }

}
