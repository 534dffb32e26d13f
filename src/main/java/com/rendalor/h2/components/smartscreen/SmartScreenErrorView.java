/*
 * Shows the panel for a failed scan or a failed connection. The failed flag decides the text, icon
 * and meaning of the two option buttons. In scan-failed mode they open help or install guidance
 * through TipsViewCallback. In connect-failed mode they reconnect or exit. bind installs one click
 * handler for all buttons, and setInteractionListener supplies the listener used by cancel.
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
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.ui.widget.AttributeTextView;

/**
 * 设备扫描错误提示视图。
 * 处理连接失败后提供重试或退出的引导。
 */
public class SmartScreenErrorView extends ConstraintLayout {

    private ImageView cancelButton;
    private TextView titleView;
    private TextView messageView;
    private AttributeTextView option1Button;
    private AttributeTextView option2Button;
    private ImageView refreshButton;

    /**
     * Set only by updateState. It is read by onAction to choose what the option buttons do.
     */
    private boolean failed;
    private ProgressListener listener;
    private ScreenCastHolder controller;

    public SmartScreenErrorView(Context context) {
        this(context, null);
    }

    public SmartScreenErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartScreenErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View root = LayoutInflater.from(context)
                .inflate(R.layout.view_smart_screen_error, this, true);

        bindViews(root);
        // Starts in the scan-failed layout until the fragment calls updateState.
        updateState(false);
    }

    /**
     * 切换错误状态显示。
     *
     * @param failed true = 连接失败，false = 扫描无结果
     */
    public void updateState(boolean failed) {
        this.failed = failed;

        if (failed) {
            // In connect-failed mode the title is hidden and the refresh button removed, since
            // rescanning is not offered there.
            titleView.setVisibility(INVISIBLE);
            refreshButton.setVisibility(GONE);
            messageView.setText(R.string.smart_screen_fail);
            messageView.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_smart_screen_connect_error,
                    0, 0);
            option1Button.setText(R.string.reconnect);
            option2Button.setText(R.string.exit_smart_screen);
        } else {
            titleView.setVisibility(VISIBLE);
            refreshButton.setVisibility(VISIBLE);
            messageView.setText(R.string.smart_screen_scan_no);
            messageView.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_smart_screen_scan_error,
                    0, 0);
            option1Button.setText(R.string.see_help);
            option2Button.setText(R.string.install_rendalor_tv);
        }
    }

    /**
     * 绑定错误提示回调和投屏控制器。
     *
     * @param controller       投屏服务
     * @param tipsCallback     打开帮助/设备引导的回调
     * @param listener         进度回调
     */
    public void bind(ScreenCastHolder controller, TipsViewCallback tipsCallback, ProgressListener listener) {
        this.controller = controller;

        // The controller and callbacks are captured here, so clicks before bind do nothing. A null
        // tipsCallback would fail when an option is tapped in scan-failed mode.
        ViewClickHelper.setOnClickListener(
                v -> this.onAction(tipsCallback, listener, v),
                new View[]{titleView, refreshButton, option1Button, option2Button, cancelButton}
        );
    }

    private void onAction(TipsViewCallback tipsCallback, ProgressListener listener, View v) throws Exception {
        switch (v.getId()) {
            case R.id.iv_cancel:
                // Cancel uses the listener set by setInteractionListener. The exit option instead
                // uses the listener passed to bind, so the two can differ if different objects are
                // supplied.
                if (this.listener != null) {
                    this.listener.onFinished();
                }
                break;
            case R.id.iv_refresh:
                // Without a network a toast is shown and no scan starts.
                if (!NetworkUtil.isConnected()) {
                    ToastUtil.show(R.string.err_net_toast);
                    return;
                }
                controller.getController().startBrowse();
                break;
            case R.id.tv_1:
                if (failed) {
                    // Retries the device the controller reports as connected. The outcome comes
                    // back through the fragment's connect callback.
                    controller.getController().connect(controller.getController().getConnectedDevice());
                } else {
                    AnalyticsUtil.trackThrowingScreen(4, null);
                    // true asks for the help content and false for the install guidance in tv_2,
                    // both passed through the same callback.
                    tipsCallback.showTipsView(true);
                }
                break;
            case R.id.tv_2:
                if (failed) {
                    if (listener != null) {
                        listener.onFinished();
                    }
                } else {
                    AnalyticsUtil.trackThrowingScreen(5, null);
                    tipsCallback.showTipsView(false);
                }
                break;
        }
    }

    private void bindViews(View root) {
        cancelButton = root.findViewById(R.id.iv_cancel);
        titleView = root.findViewById(R.id.tv_title);
        messageView = root.findViewById(R.id.tv_message);
        option1Button = root.findViewById(R.id.tv_1);
        option2Button = root.findViewById(R.id.tv_2);
        refreshButton = root.findViewById(R.id.iv_refresh);
    }

    public void setInteractionListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * 打开帮助/设备引导列表的回调接口。
     */
    public interface TipsViewCallback {

        /**
         * @param showHelp 是否显示帮助
         */
        void showTipsView(boolean showHelp);
    }
}
