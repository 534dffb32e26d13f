package com.rendalor.cn.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.host.Finger;

/** A PagerSlidingTabStrip's tabs as drawn: each holds its whole label as written (not in capitals), none overlaps the one before, each label, the selected one too, reads on its ground, pressed and not, and the open tab, pressed or not, looks apart from the others (its ground or its words' colour). */
public final class TabStrips {

    private TabStrips() {
    }

    public static void assertLabelsWholeAndApart(PagerSlidingTabStrip strip) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) strip.getChildAt(0)).getChildAt(0);
        assertTrue(tabs.getChildCount() > 1);
        TextView open = (TextView) tabs.getChildAt(strip.getCurrentPosition());
        java.util.List<String> opened = java.util.Arrays.asList(look(open, true), look(open, false));
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            CharSequence shown = tab.getTransformationMethod() == null ? tab.getText()
                    : tab.getTransformationMethod().getTransformation(tab.getText(), tab);
            float words = tab.getPaint().measureText(shown.toString());
            assertTrue(shown + " in capitals", shown.toString().equals(tab.getText().toString()));
            assertTrue(shown + " in " + tab.getWidth() + " at " + tab.getLeft(), tab.getLeft() >= 0 && words <= tab.getWidth() + 1);
            assertTrue(shown + " overlaps", i == 0 || tabs.getChildAt(i - 1).getRight() <= tab.getLeft());
            for (boolean pressed : new boolean[]{true, false}) {
                tab.setPressed(pressed);
                assertTrue(shown + (pressed ? " pressed " : " ") + Finger.contrast(tab), Finger.contrast(tab) >= 3);
            }
            assertFalse(shown + " looks as the open " + open.getText() + ": " + opened, tab != open && opened.contains(look(tab, false)));
        }
    }

    /** The tab's ground (a pixel above its words, drawn as its strip draws it: its single line scrolls its content far right) and its words' colour, pressed or not. */
    private static String look(TextView tab, boolean pressed) {
        tab.setPressed(pressed);
        Bitmap drawn = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        canvas.translate(-tab.getScrollX(), -tab.getScrollY());
        tab.draw(canvas);
        return Integer.toHexString(drawn.getPixel(tab.getWidth() / 2, tab.getHeight() / 8)) + "/" + Integer.toHexString(tab.getCurrentTextColor());
    }
}
