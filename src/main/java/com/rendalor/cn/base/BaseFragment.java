/*
 * Extends the lazy-loading fragment with the same loading-dialog helpers as the activity base,
 * plus a UI-thread poster, a keyboard hider and an Rx transformer bound to the fragment's DESTROY
 * event. All loading calls pass through setLoadingWithListener to showLoading or hideLoading.
 * These share one loadingDialog and do nothing while the fragment has no activity. onDestroy
 * releases the dialog through dismissLoading, and most lifecycle overrides only forward to the
 * superclass.
 */
package com.rendalor.cn.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.rendalor.cn.widget.loading.LoadingDialog;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * base fragment.
 *
 */
@Deprecated
public abstract class BaseFragment extends LazyFragment  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void postToUi(Runnable runnable){
        // The runnable is dropped, not posted, when the fragment is detached or the runnable is
        // null.
        if (getActivity()==null||runnable==null)return;
        getActivity().runOnUiThread(runnable);
    }

    /**
     * Built against the host activity on the first show and kept until dismissLoading clears it.
     */
    protected LoadingDialog loadingDialog;

    /**
     * show or hide loading.
     * @param flag true show.
     */
    protected void setLoadingVisible(boolean flag) {
        setLoading(flag, true);
    }

    /**
     * show or hide loading.
     * @param flag true show.
     * @param cancelable true 可以按返回键取消.
     */
    protected void setLoading(boolean flag, boolean cancelable) {
        setLoadingWithListener(flag, cancelable, null);
    }

    /**
     * False hides the dialog and then calls listener, but only when the dialog was showing and the
     * fragment is attached.
     */
    protected void setLoadingWithListener(boolean flag, boolean cancelable, LoadingDismissListener listener) {
        if (flag) {
            showLoading(cancelable);
        } else {
            hideLoading(listener);
        }
    }

    private void showLoading(boolean cancelable) {
        try {
            // Without an activity there is no window to show on, so the call is skipped silently.
            if (getActivity() != null) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getActivity());
                    loadingDialog.setCanceledOnTouchOutside(false);
                    // Cancelable is applied only when the dialog is first built; later calls keep
                    // the first value until dismissLoading nulls the field.
                    loadingDialog.setCancelable(cancelable);
                }
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoading(LoadingDismissListener listener) {
        try {
            if (getActivity() != null && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface LoadingDismissListener {
        void onDismiss();
    }

    protected void dismissLoading() {
        try {
            // While the fragment is detached, the field keeps its dialog, so it is neither
            // dismissed nor cleared here.
            if (getActivity() != null && loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * 隐藏软键盘.
     * @param input 输入框
     */
    protected void hideSoftInput(View input) {
        if (input == null) return;
        try {
            // Uses the input view's own context for the service lookup, so the lookup does not
            // depend on the fragment's activity.
            InputMethodManager imm = (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.base.BaseFragment.hideSoft(android.view.View)", input.getContext(), Context.INPUT_METHOD_SERVICE);
            // Hides only while the input method is active; a null or inactive service leaves the
            // keyboard alone.
            if (imm!=null&&imm.isActive()){
                imm.hideSoftInputFromWindow(input.getApplicationWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LifecycleTransformer getLifecycleTransformer() {
        // Streams bound through this complete when the fragment reaches DESTROY; the raw return
        // type leaves the element type unchecked.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
	public void onResume() {
        super.onResume();

    }

    @Override
	public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Closes and drops the dialog so it does not outlive the fragment; exceptions are only
            // printed.
            dismissLoading();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
