package com.rendalor.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import com.rendalor.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The layouts' attribute widgets: their shape attributes become the background, a stroke only on the sides named. */
@RunWith(RobolectricTestRunner.class)
public class AttributeTextViewTest {

    @Test
    public void shapeAttributesBecomeTheBackgroundAndAStrokeKeepsToItsSides() {
        Activity host = Robolectric.setupActivity(Activity.class);
        AttributeSet plain = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.attr_solid_color, "#FF4081")
                .addAttribute(R.attr.attr_corners_radius, "8px").build();
        GradientDrawable shape = (GradientDrawable) new AttributeTextView(host, plain).getBackground();
        assertEquals(0xFFFF4081, shape.getColor().getDefaultColor());
        assertEquals(8f, shape.getCornerRadius(), 0.01f);

        AttributeSet lined = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.attr_solid_color, "#FFFFFF")
                .addAttribute(R.attr.attr_stroke_color, "#000000")
                .addAttribute(R.attr.attr_stroke_width, "2px")
                .addAttribute(R.attr.attr_stroke_position, "bottom").build();
        LayerDrawable layers = (LayerDrawable) new AttributeTextView(host, lined).getBackground();
        assertEquals(-2, layers.getLayerInsetLeft(0));
        assertEquals(-2, layers.getLayerInsetTop(0));
        assertEquals(2, layers.getLayerInsetBottom(0));
    }
}
