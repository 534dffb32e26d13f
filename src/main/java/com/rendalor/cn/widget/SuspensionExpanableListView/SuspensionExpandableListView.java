/*
 * An ExpandableListView that paints one extra header view over its rows, either pinned at the top
 * or pushed up by the row below, as chosen by a state the adapter reports. setSuspensionHeader
 * supplies the header and a binding callback, and onMeasure and onLayout size it. handleScroll,
 * which the host's scroll listener must call, maps the first visible row to a group and child and
 * asks the adapter, when it implements ExpandableStateProvider, for state 1, 2 or 3. updateHeader
 * rebinds and places the header, dispatchDraw paints it over the rows, and the touch overrides let
 * a tap on a pinned header toggle that group.
 */
package com.rendalor.cn.widget.SuspensionExpanableListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

public class SuspensionExpandableListView extends ExpandableListView {

    private View headerView;
    /**
     * The last state reported by the adapter, 1 until the first update; the touch handlers act
     * only when it is 3.
     */
    private int headerState = 1;
    private SuspensionHeaderCallback headerCallback;
    /**
     * Only updateHeader sets this; while it is false the header is neither drawn nor hit-tested.
     */
    private boolean headerVisible;

    /**
     * Header size from onMeasure, reused as AT_MOST bounds when updateHeader re-measures after
     * rebinding.
     */
    private int headerWidth, headerHeight;

    public SuspensionExpandableListView(Context context) {
        this(context, null);
    }

    public SuspensionExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuspensionExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Nothing is redrawn here; the header first shows after a later handleScroll reports state 2
     * or 3. The header must be non-null by then, since updateHeader measures and lays it out in
     * those states.
     */
    public void setSuspensionHeader(View header, SuspensionHeaderCallback headerCallback) {
        this.headerView = header;
        this.headerCallback = headerCallback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // measureChild applies the list's padding and the header's layout params to the list's
            // own specs.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerView != null) {
            // The default place is top-left; in state 2, updateHeader moves it up.
            headerView.layout(0, 0, headerWidth, headerHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawing after super puts the header above the rows; it is painted directly with
            // drawChild rather than as an adapter row.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    public void handleScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // getExpandableListPosition turns the flat index into a packed group/child position; for a
        // group row the child part is -1.
        long flatViewPosition = getExpandableListPosition(firstVisibleItem);
        int groupPosition = ExpandableListView.getPackedPositionGroup(flatViewPosition);
        int childPosition = ExpandableListView.getPackedPositionChild(flatViewPosition);
        updateHeader(groupPosition, childPosition);
    }

    public void handleScrollState(AbsListView view, int scrollState) {

    }

    private void updateHeader(int groupPosition, int childPosition) {
        // Without an adapter there is no state to ask for, so the header flags stay as they were.
        if (getExpandableListAdapter() == null) {
            return;
        }
        if (getExpandableListAdapter() instanceof ExpandableStateProvider) {
            // Values other than 1, 2 and 3 match no case, which leaves visibility and layout
            // unchanged.
            headerState = ((ExpandableStateProvider)getExpandableListAdapter()).getHeaderState(groupPosition, childPosition);

            // 1: hide the header, 2: push it up by the next group, 3: pin it at the top
            switch (headerState) {
                case 1:
                    headerVisible = false;
                    break;
                case 2:
                    if (headerCallback != null) {
                        // Rebinds the header to the current group before it is placed.
                        headerCallback.configureHeader(headerView, groupPosition, isGroupExpanded(groupPosition));
                    }

                    // In state 2 the bottom of the first visible row sets the offset. Example:
                    // headerHeight 60 and bottomEdge 40 give headerTop -20, so the header slides
                    // up as that row leaves; at bottomEdge 60 or more it stays at 0.
                    View firstView = getChildAt(0);
                    int bottomEdge = firstView.getBottom();
                    int headerTop;

                    if (bottomEdge < headerHeight) {
                        headerTop = bottomEdge - headerHeight;
                    }
                    else {
                        headerTop = 0;
                    }
                    // Re-measure after configureHeader may have changed the content, capped at the
                    // size found in onMeasure.
                    headerView.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.AT_MOST));
                    headerView.layout(0, headerTop, headerWidth, headerTop + headerHeight);
                    headerVisible = true;
                    break;
                case 3:
                    if (headerCallback != null) {
                        headerCallback.configureHeader(headerView, groupPosition, isGroupExpanded(groupPosition));
                    }
                    headerView.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.AT_MOST));
                    headerView.layout(0, 0, headerWidth, headerHeight);
                    headerVisible = true;
                    break;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down event on the pinned header is taken by this view
        if (ev.getAction() == MotionEvent.ACTION_DOWN && headerVisible) {

            // getDrawingRect gives the header's own width and height, offset by its scroll, so it
            // matches the on-screen area only while the header sits at 0,0, as in state 3.
            final Rect r = new Rect();
            headerView.getDrawingRect(r);

            // Intercepting only in state 3 sends the down event to onTouchEvent; in state 2
            // touches reach the rows below.
            if (r.contains((int) ev.getX(), (int) ev.getY()) && headerState == 3) {
                return true;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerVisible) {

            final Rect r = new Rect();
            headerView.getDrawingRect(r);

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Consuming the down keeps the rest of the gesture coming here, so the up can
                    // be handled.
                    if (r.contains((int) ev.getX(), (int) ev.getY())) {
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // The group comes from the first visible row, which is the group the pinned
                    // header was bound to.
                    long flatViewPosition = getExpandableListPosition(getFirstVisiblePosition());
                    int groupPosition = ExpandableListView.getPackedPositionGroup(flatViewPosition);
                    if (r.contains((int) ev.getX(), (int) ev.getY())) {
                        // Only a pinned header toggles, and only when the finger lifts inside its
                        // rect.
                        if (headerState == 3) {
                            if (isGroupExpanded(groupPosition))
                                collapseGroup(groupPosition);
                            else
                                expandGroup(groupPosition);

                            return true;
                        }
                    }
                    break;
            }
        }

        // Moves, taps on a header in state 2, and touches outside the header all get normal list
        // handling.
        return super.onTouchEvent(ev);
    }
}
