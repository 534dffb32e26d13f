// Stand-in for ViewPagerIndicator's PageIndicator (com.viewpagerindicator; served only as an android.support
// apklib): an indicator that follows a ViewPager.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    /** The listener that also hears the pager's page changes. */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
