package com.rendalor.h2.inter;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/** Set as a refresh layout's multi-purpose listener; hands each change of its state on. */
public class RefreshStateListener implements OnMultiPurposeListener {

    private final RefreshLayout refreshLayout;
    private OnStateChangedListener onStateChangedListener;

    public RefreshStateListener(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(layout, oldState, newState);
        }
    }
}
