/*
 * Base bottom-sheet dialog fragment that shares the visibility, loading and audio-scroll plumbing
 * of the other base fragments. Once the dialog starts, onStart stores the sheet's FrameLayout and
 * its BottomSheetBehavior for subclasses. Visibility runs through setUserVisibleHint, which
 * onActivityCreated calls again, and through onResume after a pause; both paths call the
 * VisibilityAware hooks. show and showNow skip cases that would make the fragment transaction
 * fail. The loading dialog is built with a style, which defaults to
 * R.style.style_yoga_loading_dialog.
 */
package com.rendalor.h2.basic;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentManager;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.loading.LoadingDialog;
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager;
import com.rendalor.h2.util.ActivityUtil;
import com.rendalor.h2.widget.VisibilityAware;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

public abstract class BasicBottomSheetFragment extends RxBottomSheetDialogFragment implements
        LifecycleView, DailyAudioManager.ScrollListenerProvider, VisibilityAware {
    protected BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    protected FrameLayout bottomSheetLayout;
    protected LoadingDialog loadingDialog;
    /**
     * True until onFirstVisible has run once; after that, visible hints go to dispatchVisibility
     * instead.
     */
    private boolean firstVisit = true;
    /**
     * Set by onPause. onResume clears it only when it fires onVisible, so it stays set while the
     * fragment is hidden or its parent is not visible.
     */
    private boolean wasPaused;
    private DailyAudioManager.ScrollListenerProvider audioScrollProvider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Holds the host activity when it provides scroll listeners; provideScrollListener
        // delegates to it.
        if (context instanceof DailyAudioManager.ScrollListenerProvider) {
            audioScrollProvider = (DailyAudioManager.ScrollListenerProvider) context;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Needs a created view: a hint set before onCreateView is ignored here and replayed from
        // onActivityCreated.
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
    public void onStart() {
        super.onStart();

        // Skips setup when the dialog's activity is no longer alive.
        if (getDialog() != null && !ActivityUtil.isAlive(getActivity())) {
            return;
        }

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog == null) {
            return;
        }

        // The sheet container is looked up by the design_bottom_sheet id. If it is missing, the
        // behavior stays null, so subclasses must check it before use.
        bottomSheetLayout = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheetLayout == null) {
            return;
        }
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment gets no visible callbacks, as in setUserVisibleHint. Only a return from
        // pause fires onVisible, and only when the parent is visible, so the first resume does not
        // count twice.
        if (!isHiddenState() && wasPaused && isParentVisible(this)) {
            onVisible();
            wasPaused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays the current hint now that the view exists, so a fragment that is visible from
        // the start still gets onFirstVisible.
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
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
            // A null manager, already saved state or an already added fragment would make the
            // commit fail or add the fragment twice, so the call returns instead; other exceptions
            // are printed.
            if (manager == null || manager.isStateSaved() || isAdded()) {
                return;
            }
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        try {
            if (getDialog() != null && !ActivityUtil.isAlive(getActivity())) {
                return;
            }
            if (manager == null || manager.isStateSaved() || isAdded()) {
                return;
            }
            super.showNow(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideSoftInput(EditText mWordsEt) {
        try {
            if (mWordsEt != null && getContext() != null) {
                InputMethodManager inputManager = (InputMethodManager) PrivacyApiTransform.getSystemService(
                        "com.rendalor.h2.basic.BasicBottomSheetFragment.hideSoft(android.widget.EditText)",
                        getContext(), Context.INPUT_METHOD_SERVICE);
                if (inputManager == null) {
                    return;
                }
                inputManager.hideSoftInputFromWindow(mWordsEt.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The style applies only when the dialog is first created; while a dialog exists, later calls
     * reuse it whatever style is passed.
     */
    protected LoadingDialog showLoadingDialog(@StyleRes int style) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), style);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        try {
            loadingDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return loadingDialog;
    }

    protected LoadingDialog showDefaultLoading() {
        return showLoadingDialog(R.style.style_yoga_loading_dialog);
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
            // setLoading always uses the default style.
            showDefaultLoading();
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer() {
        return bindUntilFragmentEvent(FragmentEvent.DESTROY);
    }

    @Override
    public DailyAudioManager.OnMultipleScrollListener provideScrollListener() {
        // Uses the host's listener when it returns one, and otherwise a new listener on each call.
        if (audioScrollProvider == null || audioScrollProvider.provideScrollListener() == null) {
            return new DailyAudioManager.OnMultipleScrollListener();
        } else {
            return audioScrollProvider.provideScrollListener();
        }
    }
}
