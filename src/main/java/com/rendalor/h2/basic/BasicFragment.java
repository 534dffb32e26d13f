/*
 * Base fragment for pages, including pages inside another fragment's pager. It gives subclasses
 * visibility callbacks, keyboard helpers, a shared loading dialog and an audio scroll listener.
 * Visibility comes from setUserVisibleHint, replayed in onActivityCreated once the view exists,
 * and from onResume after a pause or after initFromView. A page marked with markAsChild also needs
 * its own visible hint on resume. onAttach takes the host as FragmentCallback and as
 * scroll-listener provider when it implements them.
 */
package com.rendalor.h2.basic;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.rendalor.cn.widget.loading.LoadingDialog;
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager;
import com.rendalor.h2.widget.VisibilityAware;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BasicFragment extends RxFragment implements LifecycleView, DailyAudioManager.ScrollListenerProvider,
        VisibilityAware {
    protected LoadingDialog loadingDialog;
    /**
     * Set by onPause and initFromView, and cleared only when onResume fires onVisible.
     */
    private boolean wasPaused;
    private DailyAudioManager.ScrollListenerProvider audioScrollProvider;
    /**
     * True until onFirstVisible has run; after that, visible hints go to dispatchVisibility.
     */
    private boolean firstVisit = true;
    /** A page inside a parent's pager: only the pager's current page counts as visible. */
    private boolean child;
    /** The host told when a page of this fragment's pager is selected; set when the host is one. */
    protected FragmentCallback fragmentCallback;

    /** Implemented by a host that follows which page of a fragment's pager is shown. */
    public interface FragmentCallback {
        void onFragmentSelected(BasicFragment fragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast happens only when the host implements the interface; otherwise the field keeps
        // its value, which is null for a new fragment.
        if (context instanceof FragmentCallback) {
            fragmentCallback = (FragmentCallback) context;
        }
        if (context instanceof DailyAudioManager.ScrollListenerProvider) {
            audioScrollProvider = (DailyAudioManager.ScrollListenerProvider) context;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists does nothing here; onActivityCreated replays
        // it.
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
        // A hidden fragment gets no visible callbacks, as in setUserVisibleHint. Needs both a prior
        // pause and a visible parent before onVisible fires.
        if (!isHiddenState() && wasPaused && isParentVisible(this) && (!child || getUserVisibleHint())) {
            // A child page gets here only when its hint is true, so an off-screen page of the
            // pager stays quiet and keeps wasPaused set for a later resume.
            onVisible();
            wasPaused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    /**
     * Subclasses that override this must call super so the flag is still set.
     */
    @CallSuper
    public void initFromView() {
        //此处会将wasPaused置为true，之后的onResume()可能会调用到onVisible()方法
        wasPaused = true;
    }

    public void onPageVisibleHook() {

    }

    /**
     * Marks this fragment as one page of a parent fragment's pager.
     */
    public void markAsChild() {
        // Only ever set, never cleared, and it makes onResume also require getUserVisibleHint.
        child = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the setUserVisibleHint check again now that getView is non-null, so a fragment
        // visible from the start gets onFirstVisible.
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

    /**
     * Focus comes before the show request. A null field, missing context or missing manager
     * returns quietly, and exceptions are printed.
     */
    public void showSoftInput(EditText mWordsEt) {
        try {
            if (mWordsEt != null && getContext() != null) {
                mWordsEt.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) PrivacyApiTransform.getSystemService(
                        "com.rendalor.h2.basic.BasicFragment.showSoft(android.widget.EditText)",
                        getContext(), Context.INPUT_METHOD_SERVICE);
                if (inputManager == null) {
                    return;
                }
                inputManager.showSoftInput(mWordsEt, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard for the field's window, returning quietly on a null field, context or
     * manager.
     */
    public void hideSoftInput(EditText mWordsEt) {
        try {
            if (mWordsEt != null && getContext() != null) {
                InputMethodManager inputManager = (InputMethodManager) PrivacyApiTransform.getSystemService(
                        "com.rendalor.h2.basic.BasicFragment.hideSoft(android.widget.EditText)",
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
     * One dialog is built lazily from getContext and reused until dismissLoadingDialog clears the
     * field; a failing show is printed.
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
        // Rx streams composed with this end at the fragment's DESTROY event.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public DailyAudioManager.OnMultipleScrollListener provideScrollListener() {
        // Falls back to a new listener on each call when there is no host provider or it returns
        // null.
        if (audioScrollProvider == null || audioScrollProvider.provideScrollListener() == null) {
            return new DailyAudioManager.OnMultipleScrollListener();
        } else {
            return audioScrollProvider.provideScrollListener();
        }
    }

}
