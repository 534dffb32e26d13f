package com.rendalor.cn.widget.swipemenu;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps one swipe menu open at a time in a grid or list of SwipeMenuLayout rows: a touch outside the open
 * row closes it and goes no further.
 */
public class SwipeMenuTouchHelper {

    /** The rows of the list that holds the helper. */
    public interface ChildViewProvider {
        int getRealChildCount();

        View getChildViewAt(int position);

        View getConvertView(int position, View convertView);
    }

    private final ChildViewProvider provider;
    private final Rect bounds = new Rect();

    public SwipeMenuTouchHelper(Context context, ChildViewProvider provider) {
        this.provider = provider;
    }

    /** Closes every row's menu at once (the list's content changes). */
    public void initSwipeHelper() {
        for (int i = 0; i < provider.getRealChildCount(); i++) {
            SwipeMenuLayout row = rowAt(i);
            if (row != null) row.closeMenuImmediately();
        }
    }

    /** True when a touch outside the open row closed it. */
    public boolean handleTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
        SwipeMenuLayout open = openRow();
        if (open == null) return false;
        open.getHitRect(bounds);
        if (bounds.contains((int) event.getX(), (int) event.getY())) return false;
        open.smoothCloseMenu();
        return true;
    }

    public boolean interceptTouchEvent(MotionEvent event, boolean intercept) {
        if (intercept) return true;
        SwipeMenuLayout open = openRow();
        if (open == null) return false;
        open.getHitRect(bounds);
        return !bounds.contains((int) event.getX(), (int) event.getY());
    }

    private SwipeMenuLayout openRow() {
        for (int i = 0; i < provider.getRealChildCount(); i++) {
            SwipeMenuLayout row = rowAt(i);
            if (row != null && row.isMenuOpen()) return row;
        }
        return null;
    }

    private SwipeMenuLayout rowAt(int position) {
        View child = provider.getChildViewAt(position);
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }
}
