/*
 * Builds the custom remind layout used by the notifier subclasses, filling its title and content
 * text; NOTIFYID is the id they post under.
 */
package com.rendador;

import android.content.Context;
import android.widget.RemoteViews;

import com.rendalor.cn.R;

public class BasicNotify {
	public static final int NOTIFYID = 1;
	public RemoteViews getNotifyView(Context context,String title,String content) {
	     RemoteViews remoteView = new RemoteViews(context.getPackageName(),
	    		 R.layout.remind);
	     remoteView.setTextViewText(R.id.remind_title, title);
	     remoteView.setTextViewText(R.id.remind_content, content);
	     return remoteView;
	  }
}
