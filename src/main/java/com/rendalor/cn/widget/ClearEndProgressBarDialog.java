/*
 * A dialog shown after clearing finishes. onCreate inflates the clear_end layout and keeps its
 * text and end image. It centers the window, turns off background dimming and makes the dialog 60%
 * opaque. The View passed to the constructor is not used.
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

//清理结束后的进度条
public class ClearEndProgressBarDialog extends Dialog {

	View layout;
	TextView load_info_text;
	ImageView load_end;
	private LayoutInflater inflater;
	private Context mContext;
	private WindowManager.LayoutParams lp;

	public ClearEndProgressBarDialog(Context context, int theme, View v) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.clear_end, null);
		load_info_text = (TextView) layout.findViewById(R.id.load_info_text);
		load_end= (ImageView) layout.findViewById(R.id.load_end);
		setContentView(layout);
		// The window attributes are changed only after setContentView, and they are written back
		// with setAttributes so the change takes effect.
		lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.0f;
		lp.alpha = 0.6f;
		this.getWindow().setAttributes(lp);
	}

}
