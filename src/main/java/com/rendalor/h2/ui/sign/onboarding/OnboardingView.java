/*
 * Callbacks OnboardingPresenter reports to: the tag list, the recommendation, the onboarding info
 * from saveTags, the combined join-and-recommend result, the practice-later confirmation and error
 * messages. Every method has an empty default, so implementers override only what they use.
 */
package com.rendalor.h2.ui.sign.onboarding;

import com.rendalor.cn.model.bean.NewUserGuideRecommendBean;
import com.rendalor.cn.model.bean.NewUserGuideTagsBean;
import com.rendalor.cn.model.bean.NewUserOnBoardingBean;
import com.rendalor.h2.basic.LifecycleView;

// 新手引导的合集，包含打标签、推荐、保存
public interface OnboardingView extends LifecycleView {

    default void onTagsLoaded(NewUserGuideTagsBean tags) { }

    default void onRecommendLoaded(NewUserGuideRecommendBean bean) {}

    default void showRecommendError(String msg) {}

    default void onOnBoardingLoaded(NewUserOnBoardingBean newUserOnBoardingBean) {}

    default void onRecommendWithJoin(boolean hasJoin, NewUserGuideRecommendBean bean) {}

    default void showSaveError(String msg) {}

    default void onPracticeLaterSaved(){}
}
