/*
 * Shows a badge confirmation dialog whose result goes to the hosting activity through
 * OnConfirmListener, picked up in onAttach. The close icon only dismisses. A tap on the root
 * layout or the save button dismisses and then confirms, either directly or through the login
 * check's callback when checkLogin returns false.
 */
package com.rendalor.h2.ui.badge.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.h2.util.ConnectionUtils;
import com.rendalor.ui.widget.AttributeButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BadgeVersionDialog extends BasicDialogFragment {
    private OnConfirmListener listener;
    private ImageView closeButton;
    private ConstraintLayout rootView;
    private AttributeButton saveButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host context implements OnConfirmListener. Otherwise
        // it stays null, and confirm taps are just reported to Sensors.
        if (context instanceof OnConfirmListener) {
            listener = (OnConfirmListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_badge_version, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The root layout is bound with the save button, so a click on it also falls into the
        // confirm branch.
        ViewClickBinder.bind(this::handleClick, closeButton, rootView, saveButton);
    }

    private void handleClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.iv_cancel:
                dismissAllowingStateLoss();
                break;
            default:
                if (listener == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                dismissAllowingStateLoss();
                // When checkLogin returns false, onConfirm is not called here. notifyConfirm is
                // handed to checkLogin as its callback instead.
                if (!ConnectionUtils.checkLogin(getContext(), this::notifyConfirm)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;}
                listener.onConfirm();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * This relies on listener, which the click path has already checked for null before handing
     * this method to checkLogin.
     */
    private void notifyConfirm(){
        listener.onConfirm();
    }

    private void initViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.iv_cancel);
        rootView = (ConstraintLayout) view.findViewById(R.id.root_view);
        saveButton = (AttributeButton) view.findViewById(R.id.btn_save);
    }

    /**
     * Implemented by the host activity, which onAttach detects with instanceof.
     */
    public interface OnConfirmListener{
        void onConfirm();
    }


}
