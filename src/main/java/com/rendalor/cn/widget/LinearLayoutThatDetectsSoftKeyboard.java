/*
 * Reports on each measure pass whether the soft keyboard appears to be open, by comparing the
 * height it is offered with the visible screen area. The context must be an Activity, because it
 * is cast to one to reach the window and the display. The listener is called on every onMeasure,
 * not only when the state changes.
 */
package com.rendalor.cn.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.rendalor.cn.components.titlebar.StatusBarUtil;

/**
 * A LinearLayout that can detect a software keyboard presence.
 * <p>
 * It's assumed this LinearLayout is used a root view of Activity's content.
 *
 */
public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {

    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
        final Activity activity = (Activity) getContext();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //可见区域顶部与屏幕高度
        int statusBarHeight = rect.top;
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        //软件盘高度
        final int diff = (screenHeight - statusBarHeight) - proposedheight - StatusBarUtil.getTotalBarHeight(getContext());
        if (listener != null) {
            listener.onKeyboardVisibilityChanged(diff > 128);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Optional; when it is null, measuring goes on without reporting.
     */
    private SoftKeyboardListener listener;

    public void setSoftKeyboardListener(SoftKeyboardListener listener) {
        this.listener = listener;
    }

    public interface SoftKeyboardListener {

        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }
}
