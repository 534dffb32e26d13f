package com.rendalor.cn.components.widget.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of icons, one for each page of a ViewPager whose adapter is an {@link IconPagerAdapter}; the
 * icon of the current page is selected, and tapping an icon opens its page.
 */
public class IconPageIndicator extends HorizontalScrollView {

    private final LinearLayout mIconsLayout;
    private ViewPager mViewPager;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mIconsLayout = new LinearLayout(context);
        mIconsLayout.setGravity(Gravity.CENTER);
        addView(mIconsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        mViewPager = view;
        IconPagerAdapter adapter = (IconPagerAdapter) view.getAdapter();
        mIconsLayout.removeAllViews();
        int count = adapter.getRealCount();
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(adapter.getIconResId(i));
            final int page = i;
            icon.setOnClickListener(v -> mViewPager.setCurrentItem(page));
            mIconsLayout.addView(icon);
        }
        view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
        });
        view.setCurrentItem(initialPosition);
        setCurrentItem(initialPosition);
    }

    private void setCurrentItem(int item) {
        int count = mIconsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            mIconsLayout.getChildAt(i).setSelected(count > 0 && i == item % count);
        }
    }
}
