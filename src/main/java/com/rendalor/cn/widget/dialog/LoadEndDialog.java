/*
 * Shows the dialog_clear_end layout centered on the screen with no dim behind it. infoText and
 * endImage are package-visible and are only set once onCreate has found them in the inflated
 * layout.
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

public class LoadEndDialog extends Dialog {

    private LayoutInflater inflater;
    View rootView;
    TextView infoText;
    ImageView endImage;
    private Context context;
    private WindowManager.LayoutParams windowParams;

    public LoadEndDialog(Context context, int themeResId, View staticView) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取Dialog的LayoutInflater
        inflater = (LayoutInflater) PrivacyApiTransform.getSystemService("com.rendalor.cn.widget.dialog.ClearEndProgressBarDialog.onCreate(android.os.Bundle)", context, Context.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.dialog_clear_end, null);
        infoText = rootView.findViewById(R.id.load_info_text);
        endImage = rootView.findViewById(R.id.load_end);
        setContentView(rootView);
        // The window changes follow setContentView. setAttributes applies the centered gravity and
        // a dimAmount of 0, which leaves the screen behind the dialog undimmed.
        windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0.0f;
        getWindow().setAttributes(windowParams);
    }
}
