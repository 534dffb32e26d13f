package com.rendalor.h2.ui.practice.holder;

import android.content.Context;
import android.content.res.Resources;

import com.rendalor.h2.ui.practice.PracticeContext;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * A part of a practice tab card: it works in the tab's context and ends its requests with the tab.
 */
public abstract class BaseHolder {

    protected final PracticeContext mPracticeContext;

    public BaseHolder(PracticeContext practiceContext) {
        mPracticeContext = practiceContext;
    }

    public Context getContext() {
        return mPracticeContext.getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public <T> LifecycleTransformer<T> getLifecycleTransformer() {
        return mPracticeContext.getLifecycleTransformer();
    }
}
