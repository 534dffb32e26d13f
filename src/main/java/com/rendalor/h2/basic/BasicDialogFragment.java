/*
 * Base dialog fragment that gives subclasses visibility callbacks, a shared loading dialog, an
 * audio scroll listener and guarded showing. Visibility runs through setUserVisibleHint, replayed
 * from onActivityCreated once the view exists, and through onResume after a pause; both paths skip
 * a hidden fragment. onViewCreated calls the initView hook, and streams bound with
 * getLifecycleTransformer end at DESTROY.
 */
package com.rendalor.h2.basic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.rendalor.cn.widget.loading.LoadingDialog;
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager;
import com.rendalor.h2.util.ActivityUtil;
import com.rendalor.h2.widget.VisibilityAware;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

public abstract class BasicDialogFragment extends RxDialogFragment implements LifecycleView, DailyAudioManager.ScrollListenerProvider,
        VisibilityAware {

    protected LoadingDialog loadingDialog;
    /**
     * True until onFirstVisible has run once; later visible hints call dispatchVisibility.
     */
    private boolean firstVisit = true;
    private boolean wasPaused;
    private DailyAudioManager.ScrollListenerProvider audioScrollProvider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept only when the host activity provides scroll listeners; otherwise
        // provideScrollListener builds a new one.
        if (context instanceof DailyAudioManager.ScrollListenerProvider) {
            audioScrollProvider = (DailyAudioManager.ScrollListenerProvider) context;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ignored until the view exists; onActivityCreated replays the hint after creation so the
        // first visit is not lost.
        if (isVisibleToUser && getView() != null) {
            if (isHiddenState()) {
                return;
            }

            if (firstVisit) {
                onFirstVisible();
                firstVisit = false;
            } else {
                dispatchVisibility(this);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment gets no visible callbacks, as in setUserVisibleHint. Requires a prior
        // pause so onVisible does not fire on the first resume.
        if (!isHiddenState() && wasPaused && isParentVisible(this)) {
            onVisible();
            wasPaused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the next onResume fire onVisible, and stays set until that happens.
        wasPaused = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs on every view creation, so a recreated view is set up again.
        initView();
    }

    /** Sets up the views once onCreateView has made them. */
    protected void initView() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passing the current hint back runs the check in setUserVisibleHint now that getView is
        // non-null.
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Dismisses any loading dialog left open so it does not outlive the fragment.
            dismissLoadingDialog();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (getDialog() != null && !ActivityUtil.isAlive(getActivity())) {
                return;
            }
            // Returns instead of committing when the manager is null, its state is saved or the
            // fragment is already added, since these would throw or add the fragment twice.
            if (manager == null || manager.isStateSaved() || isAdded()) {
                return;
            }
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates one dialog without a style and reuses it; dismissing clears the field, so the
     * next call builds a new dialog.
     */
    protected LoadingDialog showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        try {
            loadingDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return loadingDialog;
    }

    protected void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLoading(boolean showLoading) {
        if (showLoading) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer() {
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public DailyAudioManager.OnMultipleScrollListener provideScrollListener() {
        // Prefers the host's listener when it is non-null; on that path the provider is asked
        // twice.
        if (audioScrollProvider == null || audioScrollProvider.provideScrollListener() == null) {
            return new DailyAudioManager.OnMultipleScrollListener();
        } else {
            return audioScrollProvider.provideScrollListener();
        }
    }
}
