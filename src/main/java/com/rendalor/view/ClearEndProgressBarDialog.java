/*
 * Shows a centred, partly see-through dialog for the end of clearing. onCreate inflates its own
 * layout, keeps the text and image views from it, and then adjusts the window so nothing behind
 * the dialog is dimmed.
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

//清除完成进度条对话框
public class ClearEndProgressBarDialog extends Dialog{
	private Context mContext;
    private WindowManager.LayoutParams lp;
    private LayoutInflater inflater;
    View layout;
    TextView load_info_text;
    ImageView load_end;
	/**
	 * Stores the context for onCreate, which uses it to get the layout inflater; the theme goes to
	 * the base dialog.
	 */
	public ClearEndProgressBarDialog(Context context, int theme, View layout) {
		super(context, theme);
		mContext=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout=inflater.inflate(R.layout.clear_end, null);
        load_info_text=(TextView) layout.findViewById(R.id.load_info_text);
        load_end=(ImageView) layout.findViewById(R.id.load_end);
        setContentView(layout);
        // The window attributes are read after setContentView and then written back. dimAmount 0
        // leaves the screen behind undimmed, and alpha 0.6 makes the dialog itself partly
        // transparent.
        lp=getWindow().getAttributes();
        lp.gravity=Gravity.CENTER;
        lp.dimAmount=0.0f;
        lp.alpha=0.6f;
        getWindow().setAttributes(lp);
	}
}
