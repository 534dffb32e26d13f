/*
 * A dialog showing a Fresco-loaded title image from imageUrl above a discount text. Tapping the
 * text calls ConfirmCallback.onClick but leaves the dialog open. Tapping the close icon calls
 * hide() rather than dismiss(), so the dialog stays created and a later show() does not rerun
 * onCreate. The window background is made transparent so only the layout's own drawing is visible.
 */
package com.rendalor.h2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class LiveDiscountsDialog extends Dialog {
    SimpleDraweeView titleImage;
    AttributeTextView discountText;
    ImageView closeButton;

    /**
     * May be null; onConfirmClick checks it before calling.
     */
    ConfirmCallback callback;

    private String text;
    private String imageUrl;

    public LiveDiscountsDialog(Context context, String text, String imageUrl, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
        this.text = text;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_discounts);
        Window window = getWindow();
        if (window != null) {
            // Replaces the default dialog window background, so only the layout's own shapes show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initViews();
    }

    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        discountText = findViewById(R.id.tv_custom);
        titleImage = findViewById(R.id.iv_title_discounts);
        discountText.setText(text);
        FrescoImageLoader2.setImageUri(titleImage,imageUrl);

        ViewClickHelper.setOnClickListener(view -> {
            onConfirmClick(view);
        }, discountText);

        ViewClickHelper.setOnClickListener(view -> {
            onCloseClick(view);
        }, closeButton);

    }

    /**
     * Confirming notifies the callback only; closing the dialog is left to the callback or the
     * close icon.
     */
    private void onConfirmClick(View view) throws Exception {
        if (callback != null) callback.onClick();
    }

    private void onCloseClick(View view) throws Exception {
        // hide() keeps the dialog instance and its views alive, unlike dismiss().
        hide();
    }

    public interface ConfirmCallback {
        void onClick();
    }
}
