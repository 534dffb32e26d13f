/*
 * Builds two kinds of dialogs on the context given at construction and routes user choices to
 * listeners supplied by the caller. One is a two-button dialog whose left and right buttons report
 * to a DialogListener. The other is a list popup with no title, anchored at the top right just
 * below the action bar, which reports the tapped row to a RightDialogListener.
 */
package com.personal.modle;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rendalor.cn.R;
import com.rendalor.view.CustomDialog;
import com.rendalor.cn.widget.MyDialog;
import com.rendalor.cn.utils.CommonUtil;

public class MyDialogUtil {

	

	Context mContext;
	public MyDialogUtil(Context context){
		mContext=context;
	}
	

	/**
	 * okstring and cancelstring must be non-null, since equals is called on them; an empty one
	 * falls back to the confirm or cancel resource, while an empty title or message is simply not
	 * set.
	 */
	public void ShowDialog(String Title,String mess,int mtype,String okstring,String cancelstring,final DialogListener listener){
		final CustomDialog dialog=new CustomDialog(mContext);
		if(!CommonUtil.isEmpty(Title)){
		dialog.setTitle(Title);
		}
		if(!CommonUtil.isEmpty(mess)){
			dialog.setMessage(mess);
		}
		if(okstring.equals("")){
			okstring=mContext.getString(R.string.confirm);
			
		}
		if(cancelstring.equals("")){
			cancelstring=mContext.getString(R.string.cancel);
		}
		dialog.setLeftButton(okstring, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, and the listener must not be
				// null; the right button below follows the same order.
				dialog.dismiss();
				listener.onclick();
				
			}
		});
		dialog.setRightButton(cancelstring, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.oncancel();
			}
		});
	}
	
	public void ShowDialogPopRight(String[] orders,final RightDialogListener listener){
		final Dialog dialog=new MyDialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.session_category);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView ordersListView=(ListView) dialog.findViewById(R.id.category);
		ArrayAdapter<String> ordersArray=new ArrayAdapter<String>(mContext, R.layout.session_category_item);
		for (int i = 0; i < orders.length; i++) {
			ordersArray.add(orders[i]);
		}
		/**
		 * 动态设置所需的px Begin
		 */
		float scale = mContext.getResources().getDisplayMetrics().density;  
		float bar_height=mContext.getResources().getDimension(R.dimen.action_bar_height);
		// Converts 160 dp to pixels, so at density 2.0 the popup is 320 px wide; the y offset is
		// the action bar height in pixels, which puts the popup just under the bar.
		int w = (int) (160*scale);
		int offseth = (int) bar_height;
		/**
		 * 动态设置所需的px End
		 */
		ordersListView.setAdapter(ordersArray);
		Window dialogWindow=dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
		lp.x = 0;
		lp.y = offseth;
		lp.width = w;
		dialogWindow.setAttributes(lp);
		ordersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The listener runs before dismissal, and any exception thrown by dismiss is
				// dropped; a touch outside closes the popup without calling the listener.
				listener.onItem(parent, view, position, id);
				try{
				dialog.dismiss();
				}catch(Exception e){}
				
			}
		});
	}
	
}
