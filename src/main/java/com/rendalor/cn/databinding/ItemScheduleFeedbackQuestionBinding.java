/*
 * Exposes a RelativeLayout item root through ViewBinding; getRoot returns the rootView field typed
 * as RelativeLayout, not plain View.
 */
package com.rendalor.cn.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemScheduleFeedbackQuestionBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
