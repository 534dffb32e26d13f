package com.rendalor.h2.components.pinnedheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports a tap on the header pinned by its {@link PinnedHeaderItemDecoration}.
 */
public class PinnedHeaderRecyclerView extends RecyclerView {

    public interface OnPinnedHeaderClickListener {
        void onPinnedHeaderClick(int position);
    }

    private OnPinnedHeaderClickListener pinnedHeaderClickListener;
    private final GestureDetector tapDetector;

    public PinnedHeaderRecyclerView(Context context) {
        this(context, null);
    }

    public PinnedHeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                PinnedHeaderItemDecoration decoration = findDecoration();
                if (pinnedHeaderClickListener == null || decoration == null || !decoration.isInHeader(e.getX(), e.getY())) {
                    return false;
                }
                pinnedHeaderClickListener.onPinnedHeaderClick(decoration.getHeaderPosition());
                return true;
            }
        });
    }

    public void setOnPinnedHeaderClickListener(OnPinnedHeaderClickListener listener) {
        this.pinnedHeaderClickListener = listener;
    }

    private PinnedHeaderItemDecoration findDecoration() {
        for (int i = 0; i < getItemDecorationCount(); i++) {
            if (getItemDecorationAt(i) instanceof PinnedHeaderItemDecoration) {
                return (PinnedHeaderItemDecoration) getItemDecorationAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // A tap on the pinned header belongs to the header: the row drawn under it gets a cancel.
        if (tapDetector.onTouchEvent(e)) {
            MotionEvent cancel = MotionEvent.obtain(e);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(e);
    }
}
