/*
 * Lists the cast devices found by a scan and lets the user connect to one, rescan or cancel.
 * showDevices feeds the list to an inner adapter, and each row connects to its device when tapped.
 * bindController enables the refresh button and row connections. setInteractionListener supplies
 * the listener notified on cancel. Connection results are not handled here; the controller reports
 * them to whoever registered its connect callback.
 */
package com.rendalor.h2.components.smartscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.ui.widget.AttributeView;

import java.util.List;

/**
 * 可投屏设备列表视图。
 * 展示可用设备列表，支持连接选择和重新搜索。
 */
public class SmartScreenDeviceView extends ConstraintLayout {

    private ImageView cancelButton;
    private RecyclerView deviceList;
    private InnerAdapter adapter;
    private ImageView refreshButton;

    private ProgressListener listener;
    /**
     * Null until bindController is called. Row taps and refresh then do nothing.
     */
    private ScreenCastHolder controller;

    public SmartScreenDeviceView(Context context) {
        this(context, null);
    }

    public SmartScreenDeviceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartScreenDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View root = LayoutInflater.from(context)
                .inflate(R.layout.view_smart_screen_device, this, true);

        bindViews(root);

        adapter = new InnerAdapter();
        deviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        deviceList.setAdapter(adapter);

        // Cancel works as soon as the view exists. It only notifies the listener if one has been
        // set.
        ViewClickHelper.setOnClickListener(v -> this.onCancel(v), new View[]{cancelButton});
    }

    private void onCancel(View v) throws Exception {
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * 刷新设备列表数据。
     *
     * @param devices 最新发现的可投屏设备列表
     */
    public void showDevices(List<ScreenDevice> devices) {
        // Replaces the adapter's items with the latest scan result.
        adapter.setItems(devices);
    }

    /**
     * 绑定投屏控制器，用于重新搜索设备。
     *
     * @param controller 投屏服务
     */
    public void bindController(ScreenCastHolder controller) {
        this.controller = controller;
        // Refresh gets its click handler only here, so it stays inert until a controller is bound.
        ViewClickHelper.setOnClickListener(v -> this.onRefresh(v), new View[]{refreshButton});
    }

    private void onRefresh(View v) throws Exception {
        // Without a network a toast is shown and no scan starts. The results of a started scan
        // come back through the controller's browse callback.
        if (!NetworkUtil.isConnected()) {
            ToastUtil.show(R.string.err_net_toast);
            return;
        }
        if (controller != null) {
            controller.getController().startBrowse();
        }
    }

    /**
     * 设置外部交互回调。
     */
    public void setInteractionListener(ProgressListener listener) {
        this.listener = listener;
    }

    private void bindViews(View root) {
        cancelButton = root.findViewById(R.id.iv_cancel);
        deviceList = root.findViewById(R.id.recyclerView);
        refreshButton = root.findViewById(R.id.iv_refresh);
    }

    // ── 内部设备列表适配器 ──────────────────────────────────────────────────────

    public class InnerAdapter extends BasicAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same device layout, whatever the view type.
            return createDeviceViewHolder(parent, viewType);
        }
        public BasicAdapter.BasicViewHolder<ScreenDevice> createDeviceViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_smart_screen_device, parent, false);
            return new DeviceViewHolder(view);
        }
    }

    /**
     * 单个设备条目视图，动态调整名称宽度。
     */
    public class DeviceViewHolder extends BasicAdapter.BasicViewHolder<ScreenDevice> {

        AttributeView container;
        TextView nameView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.view);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bind2(final ScreenDevice data, int position) {
            // A missing name view or a null device leaves the row unbound, with no click handler.
            if (nameView == null || data == null) return;

            nameView.setText(data.getName());
            // The width cap is applied only once the container has been laid out and its width is
            // non-zero. For example, a 600 px container with dp_18 at 27 px caps the name at 600 -
            // 54 = 546 px. Before layout the previous cap is kept.
            if (container.getWidth() != 0) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) nameView.getLayoutParams();
                params.matchConstraintMaxWidth = (int) (container.getWidth()
                        - getResources().getDimension(R.dimen.dp_18) * 2);
                nameView.setLayoutParams(params);
            }
            // The click handler is set again on every bind, so a recycled row connects to the
            // device it currently shows.
            ViewClickHelper.setOnClickListener(v -> this.onItemClick(data, v), new View[]{itemView});
        }

        private void onItemClick(ScreenDevice data, View v) throws Exception {
            if (controller != null) {
                // Starts a connection to the tapped device. If no controller is bound, the tap
                // does nothing.
                controller.getController().connect(data);
            }
        }
    }
}
