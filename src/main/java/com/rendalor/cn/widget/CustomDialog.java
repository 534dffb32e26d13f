/*
 * Wraps an AlertDialog that is shown at once with the dialog_normal_layout content. Callers then
 * fill the title, message and buttons through setters, and each setter makes its view visible. Two
 * buttons in buttonLayout and the single i_konw button are exclusive: each setter hides the other
 * group, so the last call decides which one shows. Button listeners do not close the dialog, so
 * callers call dismiss.
 */
package com.rendalor.cn.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;

public class CustomDialog {
	
	TextView titleView, messageView,message_alone;
    Button positiveButton, negativeButton,i_konw;
    LinearLayout buttonLayout;
    AlertDialog ad;
    Context context;
    public CustomDialog(Context context){
    	this.context = context;
    	ad = new AlertDialog.Builder(context).create();
        // show() comes before setContentView, so the custom layout replaces the content the
        // AlertDialog installs when it is shown.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.dialog_normal_layout);
        titleView =  (TextView)window.findViewById(R.id.title);
        messageView = (TextView)window.findViewById(R.id.message);
        message_alone = (TextView)window.findViewById(R.id.message_alone);
        buttonLayout =  (LinearLayout)window.findViewById(R.id.buttonLayout);
        positiveButton = (Button)window.findViewById(R.id.positiveButton);
        negativeButton = (Button)window.findViewById(R.id.negativeButton);
        i_konw = (Button)window.findViewById(R.id.i_konw);
    }
    /** 
     * 设置点击当前AlertDialog外部时是否关闭
     * @param canTouchOutSide true--关闭  false---不关闭
     */  
    public void setCancelDialogOnTouchOutside(boolean canTouchOutSide){
    	if(null != ad){
    		ad.setCanceledOnTouchOutside(canTouchOutSide);
    	}
    }
    /**
     * 设置当前AlertDialog可不可以点击Back键关闭
     * @param isCancelable  true--可点击  false---不可点击
     */
    public void setCanceleable(boolean isCancelable){
    	if(null != ad){
    		ad.setCancelable(isCancelable);
    	}
    }
	public void setTitle(int resId) {
		titleView.setVisibility(View.VISIBLE);
        titleView.setText(resId);
    }

    public void setTitle(String title) {
    	titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setMessage(int resId) {
    	messageView.setVisibility(View.VISIBLE);
        messageView.setText(resId);
    }

    public void setMessage(String message) {
    	messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }
    public void setMessageAndColor(String message) {
    	// Unlike the other setters, this one checks for null first and also applies the
    	// cn_yoga_base_normal_color text color.
    	if(null != context && null != messageView) {
    		messageView.setVisibility(View.VISIBLE);
    		messageView.setText(message);
    		messageView.setTextColor(context.getResources().getColor(R.color.cn_yoga_base_normal_color));
		}
    }
    public void setMessageAlone(String message){
    	message_alone.setVisibility(View.VISIBLE);
		message_alone.setText(message);
    }

    public void setLeftButton(String text, final View.OnClickListener listener) {
    	buttonLayout.setVisibility(View.VISIBLE);
    	positiveButton.setOnClickListener(listener);
    	// Setting either side button hides i_konw and shows the two-button row.
    	i_konw.setVisibility(View.GONE);
    	positiveButton.setText(text);
    	
    }

    public void setRightButton(String text, final View.OnClickListener listener) {
    	buttonLayout.setVisibility(View.VISIBLE);
    	negativeButton.setOnClickListener(listener);
    	i_konw.setVisibility(View.GONE);
    	negativeButton.setText(text);
    }

    public void setIKonwButton(String text,final View.OnClickListener listener){
    	i_konw.setVisibility(View.VISIBLE);
    	i_konw.setText(text);
    	i_konw.setOnClickListener(listener);
    	// Hides the two-button row, so a later setLeftButton or setRightButton call brings it
    	// back.
    	buttonLayout.setVisibility(View.GONE);
    }
    public void dismiss() {
    	if(null != ad) {
    		ad.dismiss();
    	}
    }
    public boolean isShowing() {
    	// Returns false when there is no AlertDialog.
    	if(null != ad) {
    		return ad.isShowing();
    	}else {
    		return false;
		}
    }
}
