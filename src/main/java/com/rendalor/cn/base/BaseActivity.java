/*
 * Gives activities a shared base. On create it stores the activity as context and initializes
 * ToastUtil, and on each resume it starts SoftInputUtil keyboard-height listening. It also offers
 * soft-keyboard show and hide helpers, a tablet check and a lazily built loading dialog. All
 * loading calls pass through setLoadingWithListener into showLoading or hideLoading, which share
 * the single loadingDialog field, and onDestroy discards that dialog through dismissLoading.
 * Volume key presses go to overridable hooks, and getLifecycleTransformer ties Rx streams to the
 * DESTROY event.
 */
package com.rendalor.cn.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.SoftInputUtil;
import com.rendalor.cn.widget.loading.LoadingDialog;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * base activity.
 *
 */
@Deprecated
public class BaseActivity extends RxAppCompatActivity {

    /**
     * Holds this activity once onCreate has run; it is null before then.
     */
    public Context        context; // activity上下文

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ToastUtil.init();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the foreground calls
        // SoftInputUtil.listenKeyboardHeight again.
        SoftInputUtil.listenKeyboardHeight(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Dismisses and drops the loading dialog so it is not left showing on a destroyed
            // window; any failure is only printed.
            dismissLoading();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isTablet() {
        try {
            // Reads the isSw600 boolean resource; if it cannot be read, the method falls through
            // to false and treats the device as not a tablet.
            return getResources().getBoolean(R.bool.isSw600);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示软键盘.
     *
     * @param input 输入框
     */
    public void showSoftInput(EditText input) {
        if (input == null) return;
        try {

            // Focus is requested first so the input method has a focused view to attach to.
            input.requestFocus();
            // The input method service is looked up through PrivacyApiTransform, with a label
            // naming this method and this activity as context.
            InputMethodManager imm = (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.base.BaseActivity.showSoft(android.widget.EditText)",
                    this, Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
            // Also toggles the keyboard with SHOW_FORCED; any exception, such as one from a null
            // service, is printed and the keyboard is left as it was.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏软键盘.
     *
     * @param input 输入框
     */
    public void hideSoftInput(EditText input) {
        if (input == null) return;
        try {

            InputMethodManager inputMethodManager = (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.base.BaseActivity.hideSoft(android.widget.EditText)",
                    this, Context.INPUT_METHOD_SERVICE);
            // Hiding uses the input's window token, so the view must be attached to a window for
            // the keyboard to close.
            inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the first showLoading and reused until dismissLoading sets it back to null.
     */
    protected LoadingDialog loadingDialog;

    /**
     * 设置loading效果.
     *
     * @param flag true 开启loading，false 停止loading
     */
    public void setLoadingVisible(boolean flag) {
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
     * True shows the dialog. False hides it and then calls listener, which only runs if the dialog
     * was actually showing.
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
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(BaseActivity.this);
                loadingDialog.setCanceledOnTouchOutside(false);
                // Cancelable is fixed when the dialog is built; later calls reuse the dialog and
                // ignore their cancelable argument until dismissLoading clears it.
                loadingDialog.setCancelable(cancelable);
            }
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoading(LoadingDismissListener listener) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike hideLoading, this drops the dialog so the next show builds a fresh one, and it calls
     * no listener.
     */
    protected void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <T> LifecycleTransformer<T> getLifecycleTransformer() {
       // Streams composed with this transformer complete when the activity reaches DESTROY.
       return bindUntilEvent(ActivityEvent.DESTROY);
    }

    public interface LoadingDismissListener {
        void onDismiss();
    }

    protected void onVolumeUp() {

    }

    protected void onVolumeDown() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume keys go to the hooks first, which do nothing unless a subclass overrides them.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                onVolumeUp();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                onVolumeDown();
                break;
            default:
                break;
        }


        // Every key, volume keys included, still reaches the default handling, so the hooks cannot
        // consume the event.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() == null) {

        }
    }
}
