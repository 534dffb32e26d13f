package com.rendalor.h2.ui.teaching;

import com.rendalor.h2.ui.practice.target.TargetSettingFragment;
import com.rendalor.h2.util.UserUtil;

/**
 * 选课·精选页：显示精选列表和用户目标，登录后重新加载。
 */
public interface FeaturedView extends CourseSelectionView, TargetSettingFragment.OnTargetListener, UserUtil.LoginCallback {
}
