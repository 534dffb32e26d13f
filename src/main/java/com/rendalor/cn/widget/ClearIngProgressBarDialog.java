/*
 * A dialog shown while clearing runs. onCreate inflates the clearing_load layout and keeps its
 * text and progress image. It centers the window, turns off background dimming and makes the
 * dialog 60% opaque. The View passed to the constructor is not used.
 */
package com.rendalor.cn.widget;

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

public class ClearIngProgressBarDialog extends Dialog {

	View layout;
	TextView load_info_text;
	ImageView load_progress;
	private LayoutInflater inflater;
	private Context mContext;
	private WindowManager.LayoutParams lp;

	public ClearIngProgressBarDialog(Context context, int theme, View v) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.clearing_load, null);
		load_info_text = (TextView) layout.findViewById(R.id.load_info_text);
		load_progress= (ImageView) layout.findViewById(R.id.load_progress);
		setContentView(layout);
		// Dim 0 leaves the screen behind unchanged, and alpha 0.6 makes the dialog partly
		// see-through.
		lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.0f;
		lp.alpha = 0.6f;
		this.getWindow().setAttributes(lp);
	}

}
