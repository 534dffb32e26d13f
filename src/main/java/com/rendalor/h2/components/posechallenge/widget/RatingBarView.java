/*
 * Shows a three-icon rating in a horizontal row, where each icon is empty, half or full depending
 * on a rating in half steps. The constructor reads the drawables, icon size, spacing and initial
 * rating from XML attributes and fills in defaults. It then creates the three ImageView children
 * and applies the rating. setProgress finds the icons at child indexes 0 to 2, so it must run
 * after setupIcons.
 */
package com.rendalor.h2.components.posechallenge.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendalor.cn.R;

public class RatingBarView extends LinearLayout {
    private Drawable iconBackground;
    private Drawable iconSecondaryProgress;
    private Drawable iconProgress;
    private int iconWidth;
    private int iconHeight;
    private int iconMargin;
    /**
     * This is the rating in icon units; only the half steps from 0.5 to 2.5 get their own pattern.
     */
    private float progress;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView, defStyleAttr, 0);
        iconBackground = array.getDrawable(R.styleable.RatingBarView_rbv_iconBackground);
        iconSecondaryProgress = array.getDrawable(R.styleable.RatingBarView_rbv_iconSecondary);
        iconProgress = array.getDrawable(R.styleable.RatingBarView_rbv_iconProgress);
        iconWidth = (int) array.getDimension(R.styleable.RatingBarView_rbv_iconWidth, 0);
        iconHeight = (int) array.getDimension(R.styleable.RatingBarView_rbv_iconHeight, 0);
        // The margin falls back to 14 raw pixels rather than a dp dimension.
        iconMargin = (int) array.getDimension(R.styleable.RatingBarView_rbv_iconMargin, 14.0F);
        progress = array.getFloat(R.styleable.RatingBarView_rbv_rating, 0);
        array.recycle();
        setupIcons();
        setProgress(progress);
    }

    /**
     * Any icon not given in XML falls back to a bundled drawable. If width or height is 0, the
     * largest intrinsic size among the three drawables is used so every state fits the same box.
     * For example, intrinsic widths 40, 48 and 44 give iconWidth 48.
     */
    private void setupIcons() {
        if (iconBackground == null) {
            iconBackground = getResources().getDrawable(R.drawable.icon_rating_bar_background);
        }
        if (iconSecondaryProgress == null) {
            iconSecondaryProgress = getResources().getDrawable(R.drawable.icon_rating_bar_secondary_progress);
        }
        if (iconProgress == null) {
            iconProgress = getResources().getDrawable(R.drawable.icon_rating_bar_progress);
        }
        if (iconWidth == 0) {
            iconWidth = iconBackground.getIntrinsicWidth();
            iconWidth = Math.max(iconWidth, iconSecondaryProgress.getIntrinsicWidth());
            iconWidth = Math.max(iconWidth, iconProgress.getIntrinsicWidth());
        }
        if (iconHeight == 0) {
            iconHeight = iconBackground.getIntrinsicHeight();
            iconHeight = Math.max(iconHeight, iconSecondaryProgress.getIntrinsicHeight());
            iconHeight = Math.max(iconHeight, iconProgress.getIntrinsicHeight());
        }
        LinearLayout.LayoutParams params;

        // The first icon has no left margin, and the next two are each spaced by iconMargin.
        params = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        ImageView iconBg = new ImageView(getContext());
        iconBg.setLayoutParams(params);
        // All three icons start with the background drawable. setProgress, called right after in
        // the constructor, swaps in the right states.
        iconBg.setImageDrawable(iconBackground);
        addView(iconBg);

        params = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        params.leftMargin = iconMargin;
        ImageView secProg = new ImageView(getContext());
        secProg.setLayoutParams(params);
        secProg.setImageDrawable(iconBackground);
        addView(secProg);

        params = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        params.leftMargin = iconMargin;
        ImageView icon = new ImageView(getContext());
        icon.setLayoutParams(params);
        icon.setImageDrawable(iconBackground);
        addView(icon);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        ImageView icon1 = (ImageView) getChildAt(0);
        ImageView icon2 = (ImageView) getChildAt(1);
        ImageView icon3 = (ImageView) getChildAt(2);
        // A zero or negative rating shows three empty icons.
        if (this.progress <= 0) {
            icon1.setImageDrawable(iconBackground);
            icon2.setImageDrawable(iconBackground);
            icon3.setImageDrawable(iconBackground);
            return;
        }
        // Exact comparisons map each of 0.5, 1, 1.5, 2 and 2.5 to its own pattern. Full icons fill
        // from the left, followed by one half icon on a half step, so 1.5 gives full, half, empty.
        if (this.progress == 0.5) {
            icon1.setImageDrawable(iconSecondaryProgress);
            icon2.setImageDrawable(iconBackground);
            icon3.setImageDrawable(iconBackground);
            return;
        }
        if (this.progress == 1) {
            icon1.setImageDrawable(iconProgress);
            icon2.setImageDrawable(iconBackground);
            icon3.setImageDrawable(iconBackground);
            return;
        }
        if (this.progress == 1.5) {
            icon1.setImageDrawable(iconProgress);
            icon2.setImageDrawable(iconSecondaryProgress);
            icon3.setImageDrawable(iconBackground);
            return;
        }
        if (this.progress == 2) {
            icon1.setImageDrawable(iconProgress);
            icon2.setImageDrawable(iconProgress);
            icon3.setImageDrawable(iconBackground);
            return;
        }
        if (this.progress == 2.5) {
            icon1.setImageDrawable(iconProgress);
            icon2.setImageDrawable(iconProgress);
            icon3.setImageDrawable(iconSecondaryProgress);
            return;
        }
        // Any value not matched above, including 3 and anything larger, lands here and shows three
        // full icons.
        icon1.setImageDrawable(iconProgress);
        icon2.setImageDrawable(iconProgress);
        icon3.setImageDrawable(iconProgress);
    }

    /**
     * Replacing a drawable affects only later setProgress calls; icons already shown keep their
     * current image until then.
     */
    public void setIconBackground(Drawable iconBackground) {
        this.iconBackground = iconBackground;
    }

    public void setIconSecondaryProgress(Drawable iconSecondaryProgress) {
        this.iconSecondaryProgress = iconSecondaryProgress;
    }

    public void setIconProgress(Drawable iconProgress) {
        this.iconProgress = iconProgress;
    }
}
