/*
 * Builds a pull-to-refresh header in code: a centred horizontal row holding a rotatable arrow, a
 * spinner that starts hidden and a green status label. The three views are kept in package-visible
 * fields, where other classes in the package can rotate the arrow, swap it for the spinner or set
 * the text.
 */
package com.rendalor.cn.components.onekeyshare.themes.classic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mob.tools.utils.ResHelper;

/**
 * Pull-to-refresh header with an arrow, a progress bar and a status text.
 */
public class PRTHeader extends LinearLayout {

    /**
     * The arrow image.
     */
    RotateImageView arrowImage;
    /**
     * The progress bar.
     */
    ProgressBar progressBar;
    /**
     * The status text.
     */
    TextView statusText;

    /**
     * Instantiates a new PTR header.
     *
     * @param context the context
     */
    public PRTHeader(Context context) {
        super(context);

        int[] screen = ResHelper.getScreenSize(context);
        int w = screen[0];
        int h = screen[1];
        int hw = w < h ? w : h;
        // The scale is the shorter screen side divided by 720. A 1080×1920 screen gives 1.5, which
        // makes a 96 px arrow with 36 px margins above and below it.
        float density = hw / 720f;

        setOrientation(VERTICAL);

        LinearLayout ll = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(ll, lp);

        arrowImage = new RotateImageView(context);
        int res = ResHelper.getBitmapRes(context, "ssdk_oks_ptr_ptr");
        if (res > 0) {
            arrowImage.setImageResource(res);
        }
        int arrowSize = (int) (density * 64);
        lp = new LayoutParams(arrowSize, arrowSize);
        lp.gravity = Gravity.CENTER_VERTICAL;
        int vPadding = (int) (density * 24);
        lp.bottomMargin = lp.topMargin = vPadding;
        ll.addView(arrowImage, lp);

        progressBar = new ProgressBar(context);
        int progressBarResId = ResHelper.getBitmapRes(context, "ssdk_oks_classic_progressbar");
        // Unlike the arrow lookup above, this id is passed on without a check that it is positive.
        Drawable drawable = context.getResources().getDrawable(progressBarResId);
        progressBar.setIndeterminateDrawable(drawable);
        // The spinner reuses the arrow's params, so it gets the same square size and margins and
        // leaves the row height unchanged when it is shown in the arrow's place.
        ll.addView(progressBar, lp);
        progressBar.setVisibility(View.GONE);

        int tSize = 18;
        statusText = new TextView(getContext());
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, tSize);
        // The horizontal padding reuses the arrow's vertical margin value to space the label from
        // the arrow or spinner.
        statusText.setPadding(vPadding, 0, vPadding, 0);
        int textColor = 0xff09bb07;
        statusText.setTextColor(textColor);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        ll.addView(statusText, lp);
    }
}
