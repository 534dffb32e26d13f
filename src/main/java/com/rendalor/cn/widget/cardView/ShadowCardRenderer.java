/*
 * A CardImplementation that draws its own shadow. initialize creates a RoundRectDrawableWithShadow
 * holding colour, radius, elevation and maximum elevation, installs it as the background, and
 * copies its shadow padding and minimum size onto the host. The radius, max elevation and
 * corner-overlap setters call updatePadding afterwards, so the host's padding and minimum size
 * follow the drawable. initStatic installs a static ShadowPainter that is shared by every drawable
 * of that class.
 */
package com.rendalor.cn.widget.cardView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

class ShadowCardRenderer implements CardImplementation {

    /**
     * A scratch rect reused for each corner arc, so drawing allocates nothing; every draw through
     * this renderer instance shares it.
     */
    final RectF cornerBounds = new RectF();

    @Override
    public void initStatic() {
        RoundRectDrawableWithShadow.shadowPainter = new RoundRectDrawableWithShadow.ShadowPainter() {
            @Override
            public void draw(Canvas canvas, RectF bounds, float cornerRadius, Paint shadowPaint) {
                // The translation between corner centres. The -1 offsets the half pixel added to
                // each corner radius. Example: width 100 and radius 10 give a rounded radius of
                // 10.5 and an inner width of 79, so the centres fall at 10.5 and 89.5, which is
                // 100 - 10.5.
                final float innerBounds = bounds.width() - (2f * cornerRadius) - 1f;
                final float innerHeight = bounds.height() - (2f * cornerRadius) - 1f;
                // Radii under 1px skip the arcs and the top and bottom strips, and only the centre
                // rect is drawn.
                if (cornerRadius >= 1f) {
                    // increment corner radius to account for half pixels
                    float roundedCornerRadius = cornerRadius + .5f;
                    // The arc box is centred on the origin; a 90° sweep from 180° fills the
                    // quarter pie that faces the current top-left.
                    cornerBounds.set(-roundedCornerRadius, -roundedCornerRadius, roundedCornerRadius,
                            roundedCornerRadius);

                    int saved = canvas.save();
                    // Moves the origin to the centre of the top-left corner.
                    canvas.translate(bounds.left + roundedCornerRadius, bounds.top + roundedCornerRadius);
                    //drawing corners
                    canvas.drawArc(cornerBounds, 180, 90, true, shadowPaint);
                    // Each translate followed by a 90° rotation walks clockwise: along the top to
                    // the top-right corner, down to the bottom-right (hence innerHeight), then
                    // along the bottom to the bottom-left, turning the same quarter to face each
                    // corner.
                    canvas.translate(innerBounds, 0);
                    canvas.rotate(90f);
                    canvas.drawArc(cornerBounds, 180, 90, true, shadowPaint);
                    canvas.translate(innerHeight, 0f);
                    canvas.rotate(90f);
                    canvas.drawArc(cornerBounds, 180, 90, true, shadowPaint);
                    canvas.translate(innerBounds, 0f);
                    canvas.rotate(90f);
                    canvas.drawArc(cornerBounds, 180, 90, true, shadowPaint);
                    // Restoring undoes all the translations and rotations, so the strips below use
                    // the original bounds.
                    canvas.restoreToCount(saved);
                    //draw bounds
                    canvas.drawRect(bounds.left + roundedCornerRadius - 1f, bounds.top,
                            bounds.right - roundedCornerRadius + 1f, bounds.top + roundedCornerRadius, shadowPaint);
                    // Like the top strip, the bottom strip reaches 1px into each corner's span so
                    // no seam shows next to the arcs; the centre rect then fills everything
                    // between cornerRadius from the top and from the bottom.
                    canvas.drawRect(bounds.left + roundedCornerRadius - 1f, bounds.bottom - roundedCornerRadius,
                            bounds.right - roundedCornerRadius + 1f, bounds.bottom, shadowPaint);
                }
                // draw the entire inset in the center
                canvas.drawRect(bounds.left , bounds.top + cornerRadius ,
                        bounds.right , bounds.bottom - cornerRadius , shadowPaint);
            }
        };
    }

    @Override
    public void initialize(CardViewHost cardView, Context context, ColorStateList backgroundColor,
                           float radius, float elevation, float maxElevation, boolean addPaddingForCorners, boolean addPaddingForCompat) {
        RoundRectDrawableWithShadow background = createBackground(context, backgroundColor, radius,
                elevation, maxElevation, addPaddingForCorners, addPaddingForCompat);
        // The host's corner-overlap flag overrides the addPaddingForCorners value given to the
        // constructor.
        background.setAddPaddingForCorners(cardView.preventCornerOverlap());
        cardView.setBackgroundDrawable(background);
        // Once the drawable is installed, its padding and minimum size are copied to the host.
        updatePadding(cardView);
    }

    private RoundRectDrawableWithShadow createBackground(Context context,
                                                         ColorStateList backgroundColor, float radius, float elevation, float maxElevation,
                                                         boolean addPaddingForCorners, boolean addPaddingForCompat) {
        return new RoundRectDrawableWithShadow(context.getResources(), backgroundColor, radius,
                elevation, maxElevation, addPaddingForCorners, addPaddingForCompat);
    }

    @Override
    public void updatePadding(CardViewHost cardView) {
        Rect shadowPadding = new Rect();
        // getShadowPadding fills the rect with the inset the shadow needs on each side.
        shadowDrawableOf(cardView).getShadowPadding(shadowPadding);
        // The minimum size is rounded up to whole pixels.
        cardView.setMinWidthHeight((int) Math.ceil(getMinWidth(cardView)),
                (int) Math.ceil(getMinHeight(cardView)));
        cardView.setPaddingValues(shadowPadding.left, shadowPadding.top, shadowPadding.right, shadowPadding.bottom);
    }

    @Override
    public void onCompatPaddingChanged(CardViewHost cardView) {
        // do nothing
    }

    @Override
    public void setPreventCornerOverlap(CardViewHost cardView) {
        // The drawable reads the flag again, then padding is recomputed from it.
        shadowDrawableOf(cardView).setAddPaddingForCorners(cardView.preventCornerOverlap());
        updatePadding(cardView);
    }

    @Override
    public void setBackgroundColor(CardViewHost cardView, ColorStateList color) {
        shadowDrawableOf(cardView).setColor(color);
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewHost cardView) {
        return shadowDrawableOf(cardView).getColor();
    }

    @Override
    public void setRadius(CardViewHost cardView, float radius) {
        shadowDrawableOf(cardView).setCornerRadius(radius);
        updatePadding(cardView);
    }

    @Override
    public float getMaxElevation(CardViewHost cardView) {
        return shadowDrawableOf(cardView).getMaxElevation();
    }

    @Override
    public void setMaxElevation(CardViewHost cardView, float elevation) {
        shadowDrawableOf(cardView).setMaxElevation(elevation);
        updatePadding(cardView);
    }

    @Override
    public float getMinWidth(CardViewHost cardView) {
        return shadowDrawableOf(cardView).getMinWidth();
    }

    @Override
    public float getMinHeight(CardViewHost cardView) {
        return shadowDrawableOf(cardView).getMinHeight();
    }

    @Override
    public void setElevation2(CardViewHost cardView, float elevation) {
        // Elevation alone does not call updatePadding; padding follows the maximum elevation.
        shadowDrawableOf(cardView).setElevation(elevation);
    }

    @Override
    public float getElevation2(CardViewHost cardView) {
        return shadowDrawableOf(cardView).getElevation();
    }

    @Override
    public float getRadius(CardViewHost cardView) {
        return shadowDrawableOf(cardView).getCornerRadius();
    }

    private RoundRectDrawableWithShadow shadowDrawableOf(CardViewHost cardView) {
        // This cast assumes the background is still the drawable installed by initialize.
        return (RoundRectDrawableWithShadow) cardView.getCardBackground();
    }
}
