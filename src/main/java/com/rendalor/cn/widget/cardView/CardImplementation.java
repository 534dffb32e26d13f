/*
 * A strategy for how a card's background, corner radius, elevation and padding are realised; most
 * methods take the CardViewHost they act on. In the shown implementations, initialize installs the
 * background drawable that the other methods later read back from the host, and initStatic sets a
 * painter shared by the whole drawable class.
 */
package com.rendalor.cn.widget.cardView;

import android.content.Context;
import android.content.res.ColorStateList;

interface CardImplementation {

    /**
     * One shown implementation passes the two padding flags on to its shadow drawable, while the
     * other ignores them.
     */
    void initialize(CardViewHost cardView, Context context,
                    ColorStateList backgroundColor, float radius, float elevation, float maxElevation
            , boolean addPaddingForCorners, boolean addPaddingForCompat);

    void setRadius(CardViewHost cardView, float radius);

    void setMaxElevation(CardViewHost cardView, float maxElevation);

    float getMaxElevation(CardViewHost cardView);

    float getMinWidth(CardViewHost cardView);

    float getMinHeight(CardViewHost cardView);

    void setElevation2(CardViewHost cardView, float elevation);

    float getElevation2(CardViewHost cardView);

    float getRadius(CardViewHost cardView);

    /**
     * In the shown implementations this assigns a static painter, so it affects every card that
     * draws through that drawable class.
     */
    void initStatic();

    void updatePadding(CardViewHost cardView);

    void onCompatPaddingChanged(CardViewHost cardView);

    void setPreventCornerOverlap(CardViewHost cardView);

    void setBackgroundColor(CardViewHost cardView, ColorStateList color);

    ColorStateList getBackgroundColor(CardViewHost cardView);
}
