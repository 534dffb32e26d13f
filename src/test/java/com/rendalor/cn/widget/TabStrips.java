package com.rendalor.cn.widget;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.host.Finger;

/** A PagerSlidingTabStrip's tabs as drawn: each holds its whole label as written (not in capitals), none overlaps the one before, and each label, the selected one too, reads on its ground, pressed and not. */
public final class TabStrips {

    private TabStrips() {
    }

    public static void assertLabelsWholeAndApart(PagerSlidingTabStrip strip) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) strip.getChildAt(0)).getChildAt(0);
        assertTrue(tabs.getChildCount() > 1);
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
        }
    }
}
