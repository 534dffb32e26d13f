/*
 * Shows a non-cancelable dialog with a cover image loaded from a URL and one clickable view that
 * fires a callback and closes the dialog. A Builder collects the context, cover URL and listener,
 * and build passes them to the private constructor. Later, onCreate inflates the layout, binds the
 * views, loads the image and attaches the click handler, in that order.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.widget.ClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TrainingCouponDialog extends Dialog {
    @BindView(R.id.sdv_cover)
    SimpleDraweeView mSdvCover;
    @BindView(R.id.view)
    View mView;
    private ClickListener clickListener;
    private String coverUrl;

    public interface ClickListener {
        void onClick();
    }

    /**
     * The constructor only stores values; the views do not exist until onCreate inflates the
     * layout.
     */
    private TrainingCouponDialog(Builder builder) {
        super(builder.context, R.style.cn_training_coupon_dialog_style);
        this.coverUrl = builder.coverUrl;
        this.clickListener = builder.listener;
    }

    public static class Builder {
        private Context context;
        private String coverUrl;
        private ClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Builder setListener(ClickListener listener) {
            this.listener = listener;
            return this;
        }

        public TrainingCouponDialog build() {
            return new TrainingCouponDialog(this);
        }
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_training_coupon);
        // Binding must follow setContentView, and initViews and setClickListeners must follow
        // binding, since both read the bound fields.
        ButterKnife.bind(this);
        initViews();
        setClickListeners();
    }


    private void initViews() {
        // Back presses and outside touches are both disabled, so the click on mView is the only
        // way this class dismisses the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        FrescoImageLoader.loadImage(mSdvCover, coverUrl);
    }

    private void setClickListeners() {
        ClickHelper.setOnClickListeners(new ClickHelper.ClickAction() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        }, mView);
    }

    @SensorsDataInstrumented
    private void onViewClicked(View view) {
        // The listener is optional. The callback runs before dismiss, and the click is reported to
        // the analytics tracker after the dialog closes.
        if(clickListener != null) {
            clickListener.onClick();
        }
        this.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
