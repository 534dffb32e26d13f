/*
 * Shows a caller-supplied view as a transparent, full-screen dialog that behaves like a toast. The
 * constructor wraps the view in the dialog and sets the window attributes. show displays it and,
 * unless the duration is LENGTH_FOREVER, posts a delayed dismiss on a main-thread handler. The
 * constructor, show and dismiss print any Throwable instead of throwing it.
 */
package com.rendalor.cn.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.rendalor.cn.R;

public class RichToast {
    /**
     * Durations are milliseconds handed to postDelayed; for example, LENGTH_SHORT dismisses the
     * dialog 3000 ms after show.
     */
    public static final int LENGTH_SHORT = 3000;
    public static final int LENGTH_LONG = 5000;
    /**
     * Negative value meaning no automatic dismissal; the dialog stays until dismiss is called.
     */
    public static final int LENGTH_FOREVER = -1;
    private Handler mHandler;
    private Context mContext;
    private View mRootView;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private int mDuration = LENGTH_FOREVER;
    private Dialog mDialog;

    {
        // Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
        // called show.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    @SuppressWarnings({"WrongConstant"})
    public RichToast(Context context, View view, int duration) {
        try {
            mContext = context;
            mRootView = view;
            mDuration = duration;
            mDialog = new Dialog(mContext, R.style.Transparent_dialog);
            mDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mParams.gravity = Gravity.CENTER;
            //设置图片格式，效果为背景透明
            mParams.format = PixelFormat.TRANSLUCENT;
            // Uses the platform toast animation for the window appearing and disappearing.
            mParams.windowAnimations = android.R.style.Animation_Toast;
            mDialog.getWindow().setAttributes(mParams);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // If the constructor threw before the dialog was created, the listener is not set and
        // nothing is reported.
        if (mDialog != null)
            mDialog.setOnDismissListener(onDismissListener);
    }

    public static RichToast make(Context context, View root, int duration) {
        return new RichToast(context, root, duration);
    }

    public void show() {
        try {
            mDialog.show();
            if (mDuration != LENGTH_FOREVER) {
                dismissDelay();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void dismissDelay() {
        try {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, mDuration);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            mDialog.dismiss();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
