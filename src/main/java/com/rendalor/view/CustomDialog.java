/*
 * Wraps an AlertDialog whose window content is replaced by a custom layout, with setters that
 * reveal and fill its title, message and button views. The constructor shows the dialog before
 * installing that layout, so callers configure it while it is already on screen. The left and
 * right buttons share one row and hide the single acknowledgement button, and setting that button
 * hides the row instead, so whichever setter runs last decides which appears.
 */
package com.rendalor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;

public class CustomDialog {
	AlertDialog ad;
	TextView titleView;
	TextView messageView;
	TextView message_alone;
	LinearLayout buttonLayout;
	Button positiveButton;
	Button negativeButton;
	Context context;
	Button i_konw;
	
	/**
	 * The dialog is shown first, and only then is its window content replaced and the views looked
	 * up in it. Every setter below relies on these fields having been found here.
	 */
	public CustomDialog(Context context) {
		this.context = context;
		ad = new AlertDialog.Builder(context)
		.create();
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.dialog_normal_layout);
		titleView = (TextView) window.findViewById(R.id.title);
		messageView = (TextView) window.findViewById(R.id.message);
		message_alone = (TextView) window.findViewById(R.id.message_alone);
		buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
		positiveButton = (Button) window.findViewById(R.id.positiveButton);
		negativeButton = (Button) window.findViewById(R.id.negativeButton);
		i_konw = (Button) window.findViewById(R.id.i_konw);
	}
	
	//设置点击dialog外部区域是否可以将dialog隐藏
	public void setCancelDialogOnTouchOutside(boolean canTouchOutSide){
		if(ad!=null)
		{
			ad.setCanceledOnTouchOutside(canTouchOutSide);
		}
	}
	
	public void setCanceleable(boolean isCancelable){
		if(ad!=null)
		{
			ad.setCancelable(isCancelable);
		}
	}
	
	/**
	 * Each title and message setter makes its view visible before filling it, so a view that no
	 * caller sets keeps whatever visibility the layout gives it.
	 */
	public void setTitle(int resId) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(resId);
	}
	public void setTitle(String title) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}
	
	public void setMessage(int resid) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(resid);
	}
	public void setMessage(String msg) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(msg);
	}
	public void setMessageAlone(String msg){
		message_alone.setVisibility(View.VISIBLE);
		message_alone.setText(msg);
	}
	
	/**
	 * Both left and right button setters show the shared button row and hide the acknowledgement
	 * button, so calling one of them after setIKonwButton switches the dialog back to two buttons.
	 */
	public void setLeftButton(String btnText, android.view.View.OnClickListener listener) {
		buttonLayout.setVisibility(View.VISIBLE);
		positiveButton.setOnClickListener(listener);
		i_konw.setVisibility(View.GONE);
		positiveButton.setText(btnText);
	}
	
	public void setRightButton(String btnText, android.view.View.OnClickListener listener) {
		buttonLayout.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(listener);
		i_konw.setVisibility(View.GONE);
		negativeButton.setText(btnText);
	}
	//我知道了按钮
	public void setIKonwButton(String btnText, android.view.View.OnClickListener listener) {
		i_konw.setVisibility(View.VISIBLE);
		i_konw.setText(btnText);
		i_konw.setOnClickListener(listener);
		buttonLayout.setVisibility(View.GONE);
	}

	public void dismiss() {
		ad.dismiss();
	}
}
