/*
 * Exit prompt for a practice session. It inflates its layout into itself, shows a seven-day
 * sign-in strip through SignAdapter, and turns the submit and cancel buttons into a boolean answer
 * for ExitListener.
 */
package com.rendalor.cn.module.course.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.ui.widget.AttributeTextView;

public class PracticeExitView extends LinearLayout {

    private TextView contentText;
    private TextView titleText;
    private RecyclerView recyclerView;
    private AttributeTextView submitView;
    private TextView cancelView;

    private SignAdapter adapter;
    private ExitListener listener;

    public PracticeExitView(Context context) {
        this(context, null);
    }

    public PracticeExitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PracticeExitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.view_practice_exit, this, true);
        bindViews(view);

        // Seven columns for the adapter's seven items put the whole week on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        adapter = new SignAdapter();
        recyclerView.setAdapter(adapter);

        ViewClickHelper.bind(this::onButtonClick, new View[]{submitView, cancelView});
    }

    private void onButtonClick(View v) throws Exception {
        // Taps are ignored until a listener is set; the field is null by default.
        if (listener == null) {
            return;
        }

        switch (v.getId()) {
            // Cancel reports false and submit reports true; any other id does nothing.
            case R.id.tv_cancel:
                listener.onExitResult(false);
                break;

            case R.id.tv_submit:
                listener.onExitResult(true);
                break;
        }
    }

    private void bindViews(View view) {
        contentText = view.findViewById(R.id.tv_content);
        titleText = view.findViewById(R.id.tv_txt);
        recyclerView = view.findViewById(R.id.recycler_view);
        submitView = view.findViewById(R.id.tv_submit);
        cancelView = view.findViewById(R.id.tv_cancel);
    }
}
