package com.rendalor.h2.ui.practice;

import com.rendalor.h2.basic.LifecycleView;

/**
 * The practice tab as its cards see it: the screen whose context and lifecycle their requests run in.
 */
public interface PracticeContext extends LifecycleView {
}
