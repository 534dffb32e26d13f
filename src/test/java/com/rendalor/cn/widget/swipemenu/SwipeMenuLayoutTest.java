package com.rendalor.cn.widget.swipemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.rendalor.cn.widget.swipemenu.listener.SwipeMenuListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuLayoutTest {

    @Test
    public void menuOpensBesideTheContentAndClosesWhenSwipeIsOff() {
        SwipeHorizontalMenuLayout row = new SwipeHorizontalMenuLayout(RuntimeEnvironment.getApplication());
        row.addView(new View(row.getContext()), new FrameLayout.LayoutParams(300, 100));
        row.addView(new View(row.getContext()), new FrameLayout.LayoutParams(80, 100));
        List<String> heard = new ArrayList<>();
        row.setSwipeListener(new SwipeMenuListener() {
            @Override
            public void onMenuOpened(SwipeMenuLayout layout) {
                heard.add("opened");
            }

            @Override
            public void onMenuClosed(SwipeMenuLayout layout) {
                heard.add("closed");
            }
        });
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 300, 100);
        assertEquals("the menu lies to the right of the row", 300, row.getChildAt(1).getLeft());

        row.openMenuImmediately();
        assertTrue(row.isMenuOpen());
        assertEquals(80, row.getScrollX());

        row.closeMenuImmediately();
        assertFalse(row.isMenuOpen());
        assertEquals(0, row.getScrollX());
        assertEquals(java.util.Arrays.asList("opened", "closed"), heard);
    }
}
