/*
 * Shows a centered loading view for a clearing operation. The constructor only keeps the Context
 * and style. onCreate obtains an inflater through PrivacyApiTransform.getSystemService, inflates
 * the layout and finds its text and image views. It then installs the layout as content and
 * adjusts the window attributes.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;

/**
 * 清理进度条
 */
public class ClearingDialog extends Dialog {

    View loadingView;
    ImageView loadProgress;

    TextView loadInfoText;

    private LayoutInflater inflater;//布局填充器

    private Context context;//上下文Context

    private WindowManager.LayoutParams windowParams;


    public ClearingDialog(Context context,int style, View view){

        super(context,style);
        this.context = context;

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) PrivacyApiTransform.getSystemService("com.rendalor.cn.widget.dialog.ClearIngProgressBarDialog.onCreate(android.os.Bundle)", context, Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied; setContentView then supplies the dialog's own.
        loadingView = inflater.inflate(R.layout.dialog_clearing_load, null);
        loadInfoText = loadingView.findViewById(R.id.load_info_text);
        loadProgress = loadingView.findViewById(R.id.load_progress);
        setContentView(loadingView);
        windowParams = this.getWindow().getAttributes();
        // Centers the window and sets dimAmount to 0 so the screen behind is not darkened; the
        // changed params only take effect once written back with setAttributes.
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0f;
        this.getWindow().setAttributes(windowParams);
    }


}
