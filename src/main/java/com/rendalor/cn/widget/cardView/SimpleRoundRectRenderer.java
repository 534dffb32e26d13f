/*
 * A ShadowCardRenderer whose painter just fills a rounded rect with the given radius, in place of
 * the arc-and-strip construction; everything else is inherited.
 */
package com.rendalor.cn.widget.cardView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

class SimpleRoundRectRenderer extends ShadowCardRenderer {

    @Override
    public void initStatic() {
        // This replaces the shared static painter, so whichever renderer's initStatic runs last
        // decides how every RoundRectDrawableWithShadow paints.
        RoundRectDrawableWithShadow.shadowPainter = new RoundRectDrawableWithShadow.ShadowPainter() {
            @Override
            public void draw(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
        };
    }
}
