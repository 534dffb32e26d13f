/*
 * Makes a GridView support swipe menus by routing its touches through a SwipeMenuTouchHelper. Each
 * constructor creates the helper and passes this grid as its ChildViewProvider. dispatchTouchEvent
 * offers each event to the helper before normal dispatch, and onInterceptTouchEvent lets the
 * helper override interception on ACTION_DOWN. setAdapter resets the helper before the new adapter
 * is attached.
 */
package com.rendalor.cn.widget.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

public class SwipeMenuGridView extends GridView implements SwipeMenuTouchHelper.ChildViewProvider{

    protected SwipeMenuTouchHelper swipeHelper;

    public SwipeMenuGridView(Context context) {
        super(context);
        initSwipeHelper();
    }

    public SwipeMenuGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSwipeHelper();
    }

    public SwipeMenuGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSwipeHelper();

    }


    protected void initSwipeHelper() {
        this.swipeHelper = new SwipeMenuTouchHelper(getContext(), this);
    }



    /**
     * When the helper consumes an event, the grid's own dispatch and its children never receive
     * it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Let the swipe helper handle the touch event first
        return swipeHelper.handleTouchEvent(ev) ? true : super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Return whether it interrupt the touch event
        boolean skipEvent = super.onInterceptTouchEvent(ev);

        // Force to intercept the touch event before execute the GridView default touch event
        // if some item of GridView has already expanded.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            skipEvent = swipeHelper.interceptTouchEvent(ev, skipEvent);

        return skipEvent;

    }

    @Override
    public int getRealChildCount() {
        // Counts only attached children, meaning the visible cells, not all adapter items.
        return getChildCount();
    }

    @Override
    public View getChildViewAt(int position) {

        // The position is an index among attached children, so the first visible cell is 0
        // whatever its adapter position.
        return getChildAt(position);

    }

    @Override
    public View getConvertView(int position, View convertView) {
        // Returns the given view unchanged, with no index translation.
        return convertView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The helper is reset before the adapter is replaced.
        swipeHelper.initSwipeHelper();
        super.setAdapter(adapter);

    }
}
