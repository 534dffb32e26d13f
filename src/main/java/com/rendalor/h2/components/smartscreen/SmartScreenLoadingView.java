/*
 * Shows the waiting panel used both while scanning for devices and while connecting to one.
 * setLoading switches the message and title between the two cases. The cancel icon reports
 * onFinished to the listener from setInteractionListener. The constructor starts in scanning mode,
 * so cancel is wired from creation.
 */
package com.rendalor.h2.components.smartscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;

/**
 * 设备扫描加载视图。
 * 显示扫描/连接提示，支持取消操作。
 */
public class SmartScreenLoadingView extends ConstraintLayout {

    private ImageView iconView;
    private TextView messageView;
    private TextView titleView;

    private ProgressListener listener;

    public SmartScreenLoadingView(Context context) {
        this(context, null);
    }

    public SmartScreenLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartScreenLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View root = LayoutInflater.from(context)
                .inflate(R.layout.view_smart_screen_loading, this, true);

        bindViews(root);
        setLoading(false);
    }

    /**
     * 切换正在显示连接消息还是扫描消息。
     *
     * @param connecting true 表示连接中，false 表示扫描中
     */
    public void setLoading(boolean connecting) {
        // Connecting mode hides the title but keeps its space, since INVISIBLE rather than GONE is
        // used, so the layout does not shift.
        if (connecting) {
            titleView.setVisibility(View.INVISIBLE);
            messageView.setText(R.string.smart_screen_connecting_message);
        } else {
            titleView.setVisibility(View.VISIBLE);
            messageView.setText(R.string.smart_screen_scaning_message);
        }

        // The cancel handler is attached again on every mode change, not only once at creation.
        ViewClickHelper.setOnClickListener(v -> this.onCancelClick(v), new View[]{iconView});
    }

    private void onCancelClick(View v) throws Exception {
        // With no listener set, cancelling does nothing.
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * 设置外部交互回调。
     */
    public void setInteractionListener(ProgressListener listener) {
        this.listener = listener;
    }

    private void bindViews(View root) {
        iconView = root.findViewById(R.id.iv_cancel);
        messageView = root.findViewById(R.id.tv_message);
        titleView = root.findViewById(R.id.tv_title);
    }
}
