package com.rendalor.h2.ui;

import com.rendalor.h2.ui.main.FrameworkMaskView;

/**
 * The main frame as the other version's practice tab (practice.PracticeFragmentV9) reaches it: it
 * takes the loaded user, as a UserCallback does, and lays a guide mask over the whole frame.
 */
public interface MainActivityCallback extends UserCallback {

    void showMask(FrameworkMaskView.MaskItem mask);
}
