/*
 * Base activity that wires shared app behavior into each screen's lifecycle. setContentView finds
 * an optional toolbar and makes it the action bar, with an empty title and a navigation click that
 * goes back. onResume and onDestroy attach and detach the activity with DailyAudioManager.
 * onBackPressed can require a second press within three seconds before it releases the audio,
 * music and task singletons. One lazily created LoadingDialog backs the LifecycleView loading
 * calls, and Rx streams bound through getLifecycleTransformer end at DESTROY. Subclasses opt in
 * through the hooks shouldConfirmExit, onVolumeUp and onVolumeDown.
 */
package com.rendalor.h2.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.module.music.BackMusicManager;
import com.rendalor.cn.utils.SoftInputUtil;
import com.rendalor.cn.widget.loading.LoadingDialog;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.course.session.TaskManager;
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class BasicActivity extends RxAppCompatActivity implements LifecycleView, DailyAudioManager.ScrollListenerProvider {

    /**
     * Static, so the double-press window is shared by all instances of this class. The value -1
     * puts the first press outside the window, because now minus -1 is far above 3000.
     */
    private static long lastBackPressTime = -1;
    public Context context;
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so getContext can return this activity; it is null until onCreate runs.
        this.context = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is set so findViewById can see the toolbar; both overloads shown
        // do this.
        initToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolbar();
    }

    public void translucentStatusOffsetView(View lineView) {
        StatusBarUtil.setTitleBarPadding(this, 77, lineView);
    }

    /**
     * Toolbar setup is optional, and a layout without R.id.toolbar leaves the action bar alone.
     * When the toolbar is present it becomes the support action bar, its title is cleared, and its
     * navigation icon acts like the back key.
     */
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar, since getSupportActionBar returns null until then and
        // the title would not be cleared.
        onPreDownloadFinish();
        toolbar.setNavigationOnClickListener(view -> {
            hideNavigationBar(view);
        });
    }

    /**
     * Goes back through onBackPressed, so the exit confirmation applies to the toolbar icon too,
     * then reports the click to the analytics helper.
     */
    private void hideNavigationBar(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPreDownloadFinish() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setTitle("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and pairs with detachFromActivity in onDestroy, so
        // DailyAudioManager is attached each time this activity returns to the foreground.
        SoftInputUtil.listenKeyboardHeight(this);
        DailyAudioManager.getInstance().attachToActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // super runs first, and the cleanup below is wrapped so an exception from it is printed
        // instead of being thrown out of onDestroy.
        super.onDestroy();
        try {
            DailyAudioManager.getInstance().detachFromActivity(this);
            dismissLoadingDialog();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focuses the field, then asks the input method manager to show the keyboard. A null field or
     * a missing manager returns quietly, and any exception is printed.
     */
    public void showSoftInput(EditText mWordsEt) {
        if (mWordsEt == null) return;
        try {
            mWordsEt.requestFocus();
            // Looked up through PrivacyApiTransform, with a label naming the calling method,
            // instead of through getSystemService directly.
            InputMethodManager inputManager =
                    (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.basic.BasicActivity.showSoft(android.widget.EditText)",
                            this, Context.INPUT_METHOD_SERVICE);
            if (inputManager == null) return;
            inputManager.showSoftInput(mWordsEt, InputMethodManager.SHOW_FORCED);
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard using the field's window token; like showSoftInput, it ignores a null
     * field or manager and prints exceptions.
     */
    public void hideSoftInput(EditText mWordsEt) {
        if (mWordsEt == null) return;
        try {
            InputMethodManager inputManager =
                    (InputMethodManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.basic.BasicActivity.hideSoft(android.widget.EditText)",
                            this, Context.INPUT_METHOD_SERVICE);
            if (inputManager == null) return;
            inputManager.hideSoftInputFromWindow(mWordsEt.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置沉浸式模式
     *
     * @param keepScreenOn 是否保持屏幕常亮
     */
    @SuppressLint("InlinedApi")
    protected void setImmersiveMode(boolean keepScreenOn) {
        try {
            // Below KitKat the system UI flags are skipped, but keepScreenOn and the translucent
            // format further down still apply.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Do nothing in Android version earlier than 4.4
            } else {
                final View decorView = getWindow().getDecorView();
                decorView.
                        setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // Re-applies the same flags whenever the system UI visibility changes, so bars
                // revealed by the system are hidden again.
                decorView.setOnSystemUiVisibilityChangeListener(
                        new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                try {
                                    decorView.
                                            setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                        });
            }

            if (keepScreenOn) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            getWindow().setFormat(PixelFormat.TRANSLUCENT);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * One dialog is created lazily and reused, and touching outside it does not cancel it. A
     * failure in show is printed, and the instance is returned even then.
     */
    protected LoadingDialog showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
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
                // Cleared so the next showLoadingDialog builds a fresh dialog.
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
    public Context getContext() {
        return context;
    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer() {
        // Streams composed with this transformer are terminated when the activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public DailyAudioManager.OnMultipleScrollListener provideScrollListener() {
        // Framework pages share the audio manager's listener; any other activity gets a new
        // listener on each call.
        if (DailyAudioManager.getInstance().isFrameworkPage(this)) {
            return DailyAudioManager.getInstance().getScrollListener();
        } else {
            return new DailyAudioManager.OnMultipleScrollListener();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                onVolumeUp();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                onVolumeDown();
                break;
        }
        // The volume hooks run first and the key still goes to super, so the normal volume change
        // is not consumed.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty hook called on volume up before the default key handling; subclasses override it.
     */
    protected void onVolumeUp() {
    }

    protected void onVolumeDown() {

    }

    @Override
    public void onBackPressed() {
        // With confirmation on, a press within 3000 ms of the last one releases the audio, music
        // and task singletons and goes back. Otherwise the press shows a toast and records the
        // time. For example, presses at 10000 and 11500 ms are 1500 apart, so the second press
        // exits. Presses at 10000 and 14000 ms are 4000 apart, so the second press only shows the
        // toast again.
        if (shouldConfirmExit()) {
            if (System.currentTimeMillis() - lastBackPressTime < 3000) {
                DailyAudioManager.getInstance().release();
                BackMusicManager.getInstance().release();
                TaskManager.Companion.getInstance().clearAll();
                super.onBackPressed();
            } else {
                ToastUtil.show(R.string.finish_massege);
                lastBackPressTime = System.currentTimeMillis();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Defaults to false, so back goes straight to super; subclasses return true to require the
     * double press.
     */
    public boolean shouldConfirmExit() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
        }
    }
}
