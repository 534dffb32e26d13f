/*
 * A CardImplementation that uses platform elevation and outline clipping. Radius, colour and
 * maximum elevation live in a RoundRectDrawable set as the background, while the elevation itself
 * is set on the view. Padding comes from the maximum elevation and radius through
 * RoundRectDrawableWithShadow's formulas, so changes to max elevation, compat padding or corner
 * overlap all route through setMaxElevation to refresh it.
 */
package com.rendalor.cn.widget.cardView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

class LollipopCardRenderer implements CardImplementation {
    @Override
    public void initialize(CardViewHost host, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation, boolean addPaddingForCorners, boolean addPaddingForCompat) {
        host.setBackgroundDrawable(new RoundRectDrawable(backgroundColor, radius));
        View cardView = host.getCardView();
        // The view's outline comes from its background by default, so this clips content to the
        // rounded shape.
        cardView.setClipToOutline(true);
        cardView.setElevation(elevation);
        // This must follow setBackgroundDrawable, because roundRectOf reads the background just
        // installed; it also sets the initial padding.
        setMaxElevation(host, maxElevation);
    }

    @Override
    public void setRadius(CardViewHost host, float radius) {
        roundRectOf(host).setRadius(radius);
    }

    @Override
    public void setMaxElevation(CardViewHost host, float maxElevation) {
        roundRectOf(host).setMaxElevation(maxElevation, host.useCompatPadding(), host.preventCornerOverlap());
        updatePadding(host);
    }

    @Override
    public float getMaxElevation(CardViewHost host) {
        return roundRectOf(host).getMaxElevation();
    }

    @Override
    public float getMinWidth(CardViewHost host) {
        // The minimum width and height are one corner diameter each.
        return getRadius(host) * 2;
    }

    @Override
    public float getMinHeight(CardViewHost host) {
        return getRadius(host) * 2;
    }

    @Override
    public float getRadius(CardViewHost host) {
        return roundRectOf(host).getRadius();
    }

    @Override
    public void setElevation2(CardViewHost host, float elevation) {
        // Elevation is kept on the view, unlike the radius and maximum elevation, which are kept
        // in the drawable.
        host.getCardView().setElevation(elevation);
    }

    @Override
    public float getElevation2(CardViewHost host) {
        return host.getCardView().getElevation();
    }

    @Override
    public void initStatic() {
    }

    @Override
    public void updatePadding(CardViewHost host) {
        // Without compat padding, all four paddings are cleared and the maximum elevation is not
        // used.
        if (!host.useCompatPadding()) {
            host.setPaddingValues(0, 0, 0, 0);
            return;
        }
        float elevation = getMaxElevation(host);
        float radius = getRadius(host);
        // Padding is rounded up to whole pixels.
        int hPadding = (int) Math.ceil(RoundRectDrawableWithShadow.calculateHorizontalPadding(elevation, radius,
                host.preventCornerOverlap()));
        int vPadding = (int) Math.ceil(RoundRectDrawableWithShadow.calculateVerticalPadding(elevation, radius,
                host.preventCornerOverlap()));
        host.setPaddingValues(hPadding, vPadding, hPadding, vPadding);
    }

    @Override
    public void onCompatPaddingChanged(CardViewHost host) {
        // Reapplying the current maximum elevation passes the new compat and overlap flags to the
        // drawable and recomputes the padding.
        setMaxElevation(host, getMaxElevation(host));
    }

    @Override
    public void setPreventCornerOverlap(CardViewHost host) {
        // Same route as onCompatPaddingChanged, so the drawable reads preventCornerOverlap again.
        setMaxElevation(host, getMaxElevation(host));
    }

    @Override
    public void setBackgroundColor(CardViewHost host, ColorStateList color) {
        roundRectOf(host).setColor(color);
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewHost host) {
        return roundRectOf(host).getColor();
    }

    private RoundRectDrawable roundRectOf(CardViewHost host) {
        // This cast assumes the background is still the RoundRectDrawable set in initialize.
        return (RoundRectDrawable) host.getCardBackground();
    }
}
