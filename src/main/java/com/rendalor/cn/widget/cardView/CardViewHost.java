/*
 * Callbacks that a CardImplementation uses to reach the view it styles: installing the background,
 * setting padding and minimum size, and reading the padding and corner flags.
 */
package com.rendalor.cn.widget.cardView;

import android.graphics.drawable.Drawable;
import android.view.View;

interface CardViewHost {

    void setMinWidthHeight(int width, int height);

    void setBackgroundDrawable(Drawable drawable);

    View getCardView();

    void setPaddingValues(int left, int top, int right, int bottom);

    boolean preventCornerOverlap();

    /**
     * Implementations cast this back to the drawable type they installed in initialize.
     */
    Drawable getCardBackground();

    boolean useCompatPadding();
}
