/*
 * Shows a raw score as three progress bars and three icons inflated from view_rating_progress.
 * setProgress maps the score onto fixed thresholds. Bar 1 fills over 0 to 320, bar 2 from 320, and
 * bar 3 from 550 to 700. Each icon turns half at one threshold and full at the next: icon 1 at 320
 * and 400, icon 2 at 500 and 550, and icon 3 full at 700. An icon's state shows both in its image
 * resource and in its background color, which changes only when that background is a
 * GradientDrawable.
 */
package com.rendalor.h2.components.posechallenge.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeImageView;

public class RatingProgressView extends LinearLayout {
    private AttributeImageView icon1;
    private AttributeImageView icon2;
    private AttributeImageView icon3;
    private ProgressBar bar1;
    private ProgressBar bar2;
    private ProgressBar bar3;

    private int progress;

    public RatingProgressView(Context context) {
        this(context, null);
    }

    public RatingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout inflates into this view with attachToRoot true, so the ids are found among
        // the children just added.
        bindViews(LayoutInflater.from(context).inflate(R.layout.view_rating_progress, this, true));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Below 320 only bar 1 moves, scaled to a percentage with integer math: 160 gives
        // 160*100/320 = 50. All icons show the empty image on the dim tint.
        if (progress < 320) {
            bar1.setProgress(progress * 100 / 320);
            bar2.setProgress(0);
            bar3.setProgress(0);

            tintBackground(icon1, getResources().getColor(R.color.cn_textview_low_remind_color));
            tintBackground(icon2, getResources().getColor(R.color.cn_textview_low_remind_color));
            tintBackground(icon3, getResources().getColor(R.color.cn_textview_low_remind_color));

            icon1.setImageResource(R.drawable.icon_rating_bar_background);
            icon2.setImageResource(R.drawable.icon_rating_bar_background);
            icon3.setImageResource(R.drawable.icon_rating_bar_background);
        } else if (progress < 400) {
            bar1.setProgress(100);
            bar2.setProgress(0);
            bar3.setProgress(0);

            tintBackground(icon1, getResources().getColor(R.color.cn_white_base_color));
            icon1.setImageResource(R.drawable.icon_rating_bar_secondary_progress);

            tintBackground(icon2, getResources().getColor(R.color.cn_textview_low_remind_color));
            icon2.setImageResource(R.drawable.icon_rating_bar_background);

            tintBackground(icon3, getResources().getColor(R.color.cn_textview_low_remind_color));
            icon3.setImageResource(R.drawable.icon_rating_bar_background);
        } else if (progress < 500) {
            bar1.setProgress(100);
            // Bar 2 counts from 320 over a span of 150, so 450 gives 130*100/150 = 86 with integer
            // division.
            bar2.setProgress((progress - 320) * 100 / 150);
            bar3.setProgress(0);

            tintBackground(icon1, getResources().getColor(R.color.cn_white_base_color));
            icon1.setImageResource(R.drawable.icon_rating_bar_progress);

            tintBackground(icon2, getResources().getColor(R.color.cn_textview_low_remind_color));
            icon2.setImageResource(R.drawable.icon_rating_bar_background);

            tintBackground(icon3, getResources().getColor(R.color.cn_textview_low_remind_color));
            icon3.setImageResource(R.drawable.icon_rating_bar_background);
        } else if (progress < 550) {
            bar1.setProgress(100);
            bar2.setProgress(100);
            bar3.setProgress(0);

            tintBackground(icon1, getResources().getColor(R.color.cn_white_base_color));
            icon1.setImageResource(R.drawable.icon_rating_bar_progress);

            tintBackground(icon2, getResources().getColor(R.color.cn_white_base_color));
            icon2.setImageResource(R.drawable.icon_rating_bar_secondary_progress);

            tintBackground(icon3, getResources().getColor(R.color.cn_textview_low_remind_color));
            icon3.setImageResource(R.drawable.icon_rating_bar_background);
        } else if (progress < 700) {
            bar1.setProgress(100);
            bar2.setProgress(100);
            // Bar 3 counts from 550 over a span of 200, so 600 gives 50*100/200 = 25.
            bar3.setProgress((progress - 550) * 100 / 200);

            tintBackground(icon1, getResources().getColor(R.color.cn_white_base_color));
            icon1.setImageResource(R.drawable.icon_rating_bar_progress);

            tintBackground(icon2, getResources().getColor(R.color.cn_white_base_color));
            icon2.setImageResource(R.drawable.icon_rating_bar_progress);

            tintBackground(icon3, getResources().getColor(R.color.cn_textview_low_remind_color));
            icon3.setImageResource(R.drawable.icon_rating_bar_background);
        } else {
            bar1.setProgress(100);
            bar2.setProgress(100);
            bar3.setProgress(100);

            tintBackground(icon1, getResources().getColor(R.color.cn_white_base_color));
            icon1.setImageResource(R.drawable.icon_rating_bar_progress);

            tintBackground(icon2, getResources().getColor(R.color.cn_white_base_color));
            icon2.setImageResource(R.drawable.icon_rating_bar_progress);

            tintBackground(icon3, getResources().getColor(R.color.cn_white_base_color));
            icon3.setImageResource(R.drawable.icon_rating_bar_progress);
        }
    }

    /**
     * Only GradientDrawable backgrounds are recolored; any other background, or none, is left as
     * it is.
     */
    private void tintBackground(View view, int color) {
        Drawable drawable = view.getBackground();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        }
    }

    private void bindViews(View view) {
        icon1 = (AttributeImageView) view.findViewById(R.id.view_1);
        icon2 = (AttributeImageView) view.findViewById(R.id.view_2);
        icon3 = (AttributeImageView) view.findViewById(R.id.view_3);
        bar1 = (ProgressBar) view.findViewById(R.id.pb_1);
        bar2 = (ProgressBar) view.findViewById(R.id.pb_2);
        bar3 = (ProgressBar) view.findViewById(R.id.pb_3);
    }
}
