package com.rendalor.cn.module.course.yogaschool;

/**
 * The screen that shows YogaSchoolAfterPurchaseFragment: told when the fragment's views are ready
 * and how far its cover has scrolled (0 to maxY), so its title bar can fade in.
 */
public interface ScrollHost {
    void onHostReady();

    void onScroll(float scrolled, float maxY);
}
