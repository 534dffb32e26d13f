/*
 * Callback the recommend presenter uses to report an added practice.
 */
package com.rendalor.h2.ui.sign.onboarding.ab4;

import com.rendalor.h2.basic.LifecycleView;

public interface OnBoardingRecommendView  extends LifecycleView{
    void onPracticeAdded(boolean isStart);
}
