/*
 * Collapsing-header callback that also extends the login callback; scroll progress arrives as
 * current and total, and getHeaderView defaults to null.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.view.View;

import com.rendalor.h2.util.UserUtil;

/**
 * 头部折叠
 */
public interface YogaSchoolHeaderCallback extends UserUtil.LoginCallback {

    default View getHeaderView() {
        return null;
    }

    void onScrolled(float curr, float total);

    void onHide();

    void onShow();
}
