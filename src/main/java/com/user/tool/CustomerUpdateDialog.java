/*
 * A themed two-button dialog built from one layout. Callers set the title, content and button
 * labels as resource ids or strings, then register a callback. The update button reports true and
 * cancel reports false, and the dialog is then dismissed.
 */
package com.user.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;

public class CustomerUpdateDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	private TextView mTvContent, mTvCancel, mTvUpdate,mTvContentTitle;
	private OnClickCallBack onClickCallBack;

	public CustomerUpdateDialog(Context context) {
		super(context, R.style.my_updatedialog_style);
		mContext = context;
		init();
	}

	/**
	 * The theme argument is not used; both constructors apply the same style.
	 */
	public CustomerUpdateDialog(Context context, int theme) {
		super(context, R.style.my_updatedialog_style);
		mContext = context;
		init();
	}

	private void init() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.version_update_dialog_layout, null);
		mTvContent = (TextView) v.findViewById(R.id.content);
		mTvCancel = (TextView) v.findViewById(R.id.cancel);
		mTvUpdate = (TextView) v.findViewById(R.id.update);
		mTvContentTitle = (TextView) v.findViewById(R.id.content_title);
		setContentView(v);

		mTvUpdate.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
	}

	/**
	 * The int overloads take string resource ids.
	 */
	public void setContentAndTitle(int contentTitle, int content) {
		mTvContentTitle.setText(contentTitle);
		mTvContent.setText(content);
	}
	public void setContentAndTitle(String contentTitle, String content) {
		mTvContentTitle.setText(contentTitle);
		mTvContent.setText(content);
	}
	

	@Override
	public void onClick(View v) {
		// With no callback set, neither button does anything, not even dismiss.
		if (onClickCallBack != null) {
			switch (v.getId()) {
			case R.id.update:
				onClickCallBack.onClick(true);
				break;
			case R.id.cancel:
				onClickCallBack.onClick(false);
				break;
			default:
				break;
			}
			// Runs only after a callback has been called, for any click that reaches this
			// listener.
			dismiss();
		}
		
	}
	
	public void setUpdateCancelContent(String updateContent, String cancelContent) {
		mTvUpdate.setText(updateContent);
		mTvCancel.setText(cancelContent);
	}
	
	public void setUpdateCancelContent(int updateContent, int cancelContent) {
		mTvUpdate.setText(updateContent);
		mTvCancel.setText(cancelContent);
	}
	
	public interface OnClickCallBack{
		/**
		 * @param isUpdate 是否升级
		 */
		public void onClick(boolean isUpdate);
	}
	
	public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
		this.onClickCallBack = onClickCallBack;
	}
	
	/**
	 * Only hides the button; passing true does not show it again once hidden.
	 */
	public void  setmTvCancelVisibility(boolean isVisible){
		
		if(!isVisible){
			mTvCancel.setVisibility(View.GONE);
		}
	}
}
