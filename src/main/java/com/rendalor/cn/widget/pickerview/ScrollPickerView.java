package com.rendalor.cn.widget.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of items that the finger drags sideways; the item at the centre is the selected one, and
 * the listener hears it when the finger lifts. Subclasses draw the items.
 */
public class ScrollPickerView<T> extends View {
    private final List<T> data = new ArrayList<>();
    private int selectedPosition;
    private float offset;
    private float lastX;
    private OnSelectedListener listener;
    protected float itemWidth;

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<? extends T> items) {
        data.clear();
        if (items != null) data.addAll(items);
        setSelectedPosition(selectedPosition);
    }

    public List<T> getData() {
        return data;
    }

    /** Positions outside the data are clamped to it. */
    public void setSelectedPosition(int position) {
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public T getSelectedItem() {
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    protected float getItemWidth() {
        return itemWidth > 0 ? itemWidth : getWidth() / 5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getItemWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getX() - lastX;
                lastX = event.getX();
                // Dragging left by more than half an item brings the next one to the centre.
                while (offset < -width / 2 && selectedPosition < data.size() - 1) {
                    selectedPosition++;
                    offset += width;
                }
                while (offset > width / 2 && selectedPosition > 0) {
                    selectedPosition--;
                    offset -= width;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (listener != null && !data.isEmpty()) {
                    listener.onSelected(this, selectedPosition);
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getItemWidth();
        for (int i = 0; i < data.size(); i++) {
            float centerX = getWidth() / 2f + (i - selectedPosition) * width + offset;
            if (centerX + width / 2 < 0 || centerX - width / 2 > getWidth()) continue;
            drawItem(canvas, data.get(i), centerX, i == selectedPosition);
        }
    }

    /** Draws one item about centerX; the selected one is at the centre. */
    protected void drawItem(Canvas canvas, T item, float centerX, boolean selected) {
    }
}
