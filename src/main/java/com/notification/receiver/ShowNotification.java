/*
 * Builds alert-only notifications that just play sound and/or vibrate, and maps push types to the
 * Intents that open matching screens. On API 26 and above, each alert type gets its own channel
 * that carries the sound and vibration settings.
 */
package com.notification.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.rendalor.h2.ui.FrameworkActivity;
import com.ixnetro.fragment.TopicDetailsActivity;
import com.fensario.net.utils.Logger;
import com.session.fragment.PlanDetailActivity;
import com.session.fragment.SessionDetailActivity;

import java.util.Random;

public class ShowNotification {
	
	public static int NotifiId=10000;
	
	/**
	 * Type 0 plays sound, 1 vibrates, 2 does both, and any other type sets no defaults. The
	 * returned random id lets the caller cancel the notification later.
	 */
	public static int showNullNotification(int type,Context context){
		Notification n;
		NotificationManager mgr;
		mgr=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From API 26 the channel, not the defaults field, decides sound and vibration, so
			// alertChannel configures it to match the type.
			n = new Notification.Builder(context, alertChannel(mgr, type)).build();
		} else {
			n=new Notification();
		}
		n.icon = android.R.drawable.stat_notify_more;
		switch (type) {
		case 0:
			n.defaults = Notification.DEFAULT_SOUND;
			break;
		case 1:
			n.defaults = Notification.DEFAULT_VIBRATE;
			break;
		case 2:
			n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			break;
		}
		// Seeding with the clock means two calls in the same millisecond get the same id, so the
		// second replaces the first.
		Random random = new Random(System.currentTimeMillis());
		// The id lies in 0..Integer.MAX_VALUE-1, so it is never negative.
		int id=random.nextInt(Integer.MAX_VALUE);// 0x7fffffff;
		mgr.notify(id, n);
		return id;
	}

	@TargetApi(Build.VERSION_CODES.O)
	private static String alertChannel(NotificationManager mgr, int type) {
		String channelId = "null_alert_" + type;
		NotificationChannel channel = new NotificationChannel(channelId, "Alerts " + type, NotificationManager.IMPORTANCE_DEFAULT);
		if (type != 0 && type != 2) {
			channel.setSound(null, null);
		}
		channel.enableVibration(type == 1 || type == 2);
		mgr.createNotificationChannel(channel);
		return channelId;
	}
	
	/**
	 * Types 1–5 open notifications-main, session, program, post and main respectively; any other
	 * type returns null, so callers must check.
	 */
	public static Intent BackgoundEnterDispach(Context context,int type,int id,int curror){
		Logger.d("yogapush","  BackgoundEnterDispach type = "+type+" id = "+id+" curror = "+curror);
		Intent intent = null;
		switch (type) {
		case  1:
			intent = EnterNotifiMain(context);
			break;
		case  2:
			intent = EnterSession(context,id);
			break;
		case  3:
			intent = EnterProgram(context,id);
			break;
		case  4:
			intent = EnterPosts(context, id, curror);
			break;
		case 5:
			intent = EnterMain(context);
			break;
		}
		return intent;
	}
	
	
	public static Intent EnterMain(Context context){
		return new Intent(context,FrameworkActivity.class);
	}
	
	public static Intent EnterNotifiMain(Context context){
		Intent intent = new Intent(context,FrameworkActivity.class);
		intent.putExtra("position", 2);
		return   intent;
	}
	
	public static Intent EnterSession(Context context,int id){
		Intent intent = new Intent(context,SessionDetailActivity.class);
		// The id goes in as a String here, while EnterProgram puts it in as an int.
		intent.putExtra("id",""+id);
		return   intent;
	}
	
	public static Intent EnterPosts(Context context,int id,int curror){
		Intent intent = new Intent(context,TopicDetailsActivity.class);
		intent.putExtra("postId", ""+id);
		intent.putExtra("cursor", curror);
		intent.putExtra("from", 0);
		return   intent;
	}
	
	public static Intent EnterProgram(Context context,int id){
		Intent intent = new Intent(context,PlanDetailActivity.class);
		// The id is stored as an int, unlike the String ids used for sessions and posts.
		intent.putExtra("id",id);
		return   intent;
	}
}
