/*
 * Shows a centred, partly see-through dialog while clearing is in progress. onCreate inflates the
 * clearing layout, keeps its text and progress image views, and then adjusts the window so nothing
 * behind the dialog is dimmed.
 */
package com.rendalor.view;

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

//清除中进度条对话框
public class ClearIngProgressBarDialog extends Dialog{
	private Context mContext;
    private WindowManager.LayoutParams lp;
    private LayoutInflater inflater;
    View layout;
    TextView load_info_text;
    ImageView load_progress;
	/**
	 * Stores the context so onCreate can get a layout inflater from it; the theme is passed
	 * straight to the base dialog.
	 */
	public ClearIngProgressBarDialog(Context context, int theme, View layout) {
		super(context, theme);
		mContext=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout=inflater.inflate(R.layout.clearing_load, null);
        load_info_text=(TextView) layout.findViewById(R.id.load_info_text);
        load_progress=(ImageView) layout.findViewById(R.id.load_progress);
        setContentView(layout);
        // The attributes are changed only after the content is set, then written back with
        // setAttributes. Dim 0 keeps the background at full brightness, while alpha 0.6 lets it
        // show through the dialog.
        lp=getWindow().getAttributes();
        lp.gravity=Gravity.CENTER;
        lp.dimAmount=0.0f;
        lp.alpha=0.6f;
        getWindow().setAttributes(lp);
	}
}
