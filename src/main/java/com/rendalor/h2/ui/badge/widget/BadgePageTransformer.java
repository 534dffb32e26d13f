/*
 * Scales and fades ViewPager pages by how far each page sits from the centred slot, so the centred
 * page shows at double size and its neighbours shrink and dim. The distance is measured from the
 * page's left edge against the pager's scroll and padding, not from the position argument.
 */
package com.rendalor.h2.ui.badge.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.utils.CommonUtil;

public class BadgePageTransformer implements ViewPager.PageTransformer {

    private ViewPager viewPager;

    BadgePageTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(@NonNull View view, float position) {

        // Scaling grows around a point at the horizontal centre and 64dp below the top, so
        // enlarged pages expand mostly downward and sideways.
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(CommonUtil.dp2px(view.getContext(), 64f));

        // With no pager to measure against, every page is drawn at double size and alpha is left
        // as it is.
        if (viewPager == null) {
            view.setScaleX(2);
            view.setScaleY(2);
        } else {
            final float pageOffset = getPageOffset(viewPager, view);

            // Pages more than one content width away stay at normal size and faded.
            if (Math.abs(pageOffset) > 1) {
                view.setScaleX(1);
                view.setScaleY(1);
                view.setAlpha(0.4f);
            } else {
                // Example: offset 0 gives scale 2 and alpha |1-2| = 1; offset 0.5 gives scale 1.5
                // and alpha 0.5; offset 0.8 gives scale 1.2 and alpha 0.2, which is raised to 0.4.
                final float scaleFactor = 2 - Math.abs(pageOffset);

                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                float absdelX = Math.abs(1 - scaleFactor);
                absdelX = absdelX < 0.4f ? 0.4f : absdelX;

                // alpha never drops below 0.4
                view.setAlpha(absdelX);
            }
        }
    }

    /**
     * Offset is measured in content widths. Example: width 1000 with no padding, page left 1500
     * and scrollX 1000 gives 500 / 1000 = 0.5.
     */
    private float getPageOffset(ViewPager viewPager, View view) {
        final int viewPagerWidth = viewPager.getMeasuredWidth()
                - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        final int scrollOffset = view.getLeft() - viewPager.getScrollX() - viewPager.getPaddingLeft();
        return (float) scrollOffset / viewPagerWidth;
    }

}
