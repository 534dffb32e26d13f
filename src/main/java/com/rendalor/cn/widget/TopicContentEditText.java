package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The post text field of the create-topic screen: tells its listener each time the cursor or selection moves. */
public class TopicContentEditText extends EditText {

    public interface OnEditContentSelectionChanged {
        void onSelectionChanged();
    }

    private OnEditContentSelectionChanged mSelectionChanged;

    public TopicContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditContentSelectionChanged(OnEditContentSelectionChanged listener) {
        mSelectionChanged = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (mSelectionChanged != null) {
            mSelectionChanged.onSelectionChanged();
        }
    }
}
