/*
 * Shows a non-cancelable dialog, built from a retention config passed in the arguments, that asks
 * the user to go on or back out before paying. The config is read in onCreate, views are looked up
 * in onCreateView, and onActivityCreated fills them and wires the two buttons, so that lifecycle
 * order matters. Each button dismisses the dialog, logs analytics and reports a boolean to an
 * optional listener.
 */
package com.rendalor.h2.components.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.h2.model.PaymentRetention;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 支付前挽留弹窗
 */
public class PaymentRetentionDialog extends BasicDialogFragment {

    private TextView titleView;
    private TextView contentView;
    private SimpleDraweeView imageView;
    private TextView submitView;
    private AttributeTextView cancelView;

    /**
     * Read from the arguments under the config class's name; stays null when the arguments or that
     * entry are missing, and then no views are filled and no buttons are wired.
     */
    private PaymentRetention.RetainConfig retainConfig;
    private RetainListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransDialogStyle);
        // Back press and outside touches cannot close the dialog, so only the two buttons dismiss
        // it.
        setCancelable(false);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        retainConfig = (PaymentRetention.RetainConfig) args.getSerializable(PaymentRetention.RetainConfig.class.getName());
        if (retainConfig == null) {
            return;
        }
        // The page view is logged only once a config is present, tagged with its scene text.
        AnalyticsUtil.trackPage("319", retainConfig.sceneText());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_retention, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (retainConfig == null) {
            return;
        }
        // The image view is hidden unless the config says it is an image, yet the loader below is
        // still called with the image value in both cases.
        imageView.setVisibility(retainConfig.isImage() ? View.VISIBLE : View.GONE);
        titleView.setText(retainConfig.title);
        contentView.setText(retainConfig.subTitle);
        submitView.setText(retainConfig.commitButtonText);
        cancelView.setText(retainConfig.cancelButtonText);
        FrescoLoader.load(imageView, retainConfig.image);
        // Buttons are bound only past the null check, so retainConfig is set whenever the click
        // handlers below dereference it.
        ViewClickBinder.bind(this::onSubmitClicked, submitView);
        ViewClickBinder.bind(this::onCancelClicked, cancelView);
    }

    /**
     * Dismisses first, logs the click, sets the VIP source, then reports true if a listener is
     * set; auto-tracking runs on both paths.
     */
    private void onSubmitClicked(View v) throws Exception {
        dismissAllowingStateLoss();
        AnalyticsUtil.trackClick(425, 0, retainConfig.sceneText(), -1, "");
        VipSourceUtil.getInstance().setSource(30121, "");
        if (listener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        listener.onResult(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Same steps as onSubmitClicked without the VIP source call, reporting false.
     */
    private void onCancelClicked(View v) throws Exception {
        dismissAllowingStateLoss();
        AnalyticsUtil.trackClick(425, 0, retainConfig.sceneText(), -1, "");
        if (listener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        listener.onResult(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A plain field outside the arguments, so it is not restored if the fragment is recreated.
     */
    public void setListener(RetainListener listener) {
        this.listener = listener;
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_text);
        imageView = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
        submitView = (TextView) view.findViewById(R.id.tv_submit);
        cancelView = (AttributeTextView) view.findViewById(R.id.tv_cancel);
    }

    /**
     * Receives true from the submit button and false from the cancel button.
     */
    public interface RetainListener {
        void onResult(boolean cancel);
    }
}
