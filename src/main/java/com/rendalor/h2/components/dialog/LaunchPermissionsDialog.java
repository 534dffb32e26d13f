/*
 * A non-cancelable dialog shown at first launch that lists the permission groups about to be
 * requested and then hands control back through a callback. newInstance puts two flags in the
 * arguments, and onCreate reads them back. onCreateView inflates the layout and looks up its
 * views, and onActivityCreated shows or hides each permission row and wires the submit button.
 * Tapping submit records analytics, dismisses the dialog and then calls the OnNextListener, which
 * must be set before the tap for anything to follow.
 */
package com.rendalor.h2.components.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 首次启动时申请权限弹窗
 */
public class LaunchPermissionsDialog extends BasicDialogFragment {
    private ConstraintLayout externalStorageLayout;
    private ConstraintLayout phoneStateLayout;
    private TextView submitView;

    /**
     * 是否显示读写权限
     */
    private boolean showWriteRead;
    /**
     * 是否显示读取手机状态
     */
    private boolean showReadPhoneState;

    /**
     * The flags travel in the arguments Bundle rather than in fields, so they survive the system
     * recreating the fragment.
     */
    public static LaunchPermissionsDialog newInstance(boolean showWriteRead, boolean showReadPhoneState) {
        LaunchPermissionsDialog dialog = new LaunchPermissionsDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_write_read", showWriteRead);
        bundle.putBoolean("show_read_phone_state", showReadPhoneState);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.TransDialogStyle);
        // Back presses and outside touches do not close the dialog; the submit handler is the way
        // out shown here.
        setCancelable(false);
        Bundle bundle = getArguments();
        // With no arguments both flags stay false, so both permission rows end up hidden.
        if (bundle == null) {
            return;
        }
        showWriteRead = bundle.getBoolean("show_write_read");
        showReadPhoneState = bundle.getBoolean("show_read_phone_state");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.fragment_launch_permissions, container, false);
        bindViews(rootLayout);
        return rootLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AnalyticsUtil.trackPageView("304", "");

        // Depends on bindViews having run in onCreateView, which the fragment lifecycle calls
        // before onActivityCreated.
        phoneStateLayout.setVisibility(showReadPhoneState ? View.VISIBLE : View.GONE);
        externalStorageLayout.setVisibility(showWriteRead ? View.VISIBLE : View.GONE);

        ViewClickHelper.setClickListener(view -> onSubmitClick(view), submitView);
    }

    private void onSubmitClick(View v) throws Exception {

        AnalyticsUtil.trackClick(413, 0, "", 0, "");

        // The dialog is dismissed before the listener runs, so the next step starts with the
        // dialog already closing. Allowing state loss lets this go through even after the host has
        // saved its state.
        dismissAllowingStateLoss();

        // The listener is optional; without it the tap only closes the dialog.
        if (listener != null) {
            listener.next();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private OnNextListener listener;

    public void setOnNextListener(OnNextListener listener) {
        this.listener = listener;
    }

    private void bindViews(View rootView) {
        phoneStateLayout = rootView.findViewById(R.id.cl_permissions_phone_state);
        externalStorageLayout = rootView.findViewById(R.id.cl_permissions_external_storage);
        submitView = rootView.findViewById(R.id.tv_submit);
    }

    public interface OnNextListener {
        void next();
    }

}
