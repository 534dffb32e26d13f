/*
 * Turns plan alarm broadcasts into one grouped system notification and gives other code ways to
 * stop those alarms. Each broadcast queues its plan on a list held by MemberManager when the
 * stored plan has status 1 and passes the date check. It also counts the firing in the noticeplan
 * preferences and cancels the alarm once the count reaches the limit carried by the broadcast. Ten
 * seconds later it builds one notification from whatever is queued and clears the list, so
 * broadcasts arriving close together share a notification.
 */
package com.prinevia.mode;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.rendalor.cn.R;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.receiver.JumpActivity;
import com.rendalor.cn.model.bean.NotifyData;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.CommonUtil;
import com.tools.RendaLorTools;

import java.util.ArrayList;
import java.util.List;

public class PlanAlermNotify extends BroadcastReceiver {

	@Override
	public void onReceive(final Context mContext, Intent intent) {
		// When the extras are missing, queuing and counting are skipped, but the delayed display
		// below still runs.
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			String info = bundle.getString("info");
			int count = bundle.getInt("count",1);
			int pid = bundle.getInt("programId",1);
			addNotifyData(info,pid);
			SharedPreferences share = mContext.getSharedPreferences("noticeplan", Context.MODE_PRIVATE);
			String key = "noticeplan" + pid;
			SharedPreferences.Editor editor = share.edit();
			int currentCount = share.getInt(key, 0);
			// With count 3, the first three broadcasts raise the stored value to 1, 2 and 3; the
			// fourth finds 3, resets it to 0 and cancels the alarm, and its plan has already been
			// queued above.
			if(currentCount < count){
				currentCount ++;
				editor.putInt(key, currentCount);
				editor.commit();
			}else{
				cancelNotify(mContext, pid, key);
			}
		}
		// Handler() binds to the calling thread's looper; each broadcast posts its own run, and a
		// later run that finds the list already cleared does nothing.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				shownotifyData(mContext);
			}
		}, 10000);
	}
	/**
	 * Any error from the plan lookup or the date check is printed, and nothing is queued.
	 */
	private void addNotifyData(String info,int pid){
		MemberManager memberManager = MemberManager.getInstance();
		if(memberManager != null){
			List<NotifyData> list = memberManager.getNotifyDatas();
			try{
				YogaPlanData data = Dao.getYogaPlanDao().getById(pid);
				if(data != null && data.getStatus() == 1){
					/**
					 * 判断是不是在当天
					 */
					String serverUpadteTime = CommonUtil.getFillDateByUnixTime(data.getUpdateTime()+"");
					int ifIsToday = CommonUtil.ifIsToday(serverUpadteTime);
					if (ifIsToday != 0) {
						NotifyData notifyData = new NotifyData();
						notifyData.setName(info);
						notifyData.setPid(pid);
						list.add(notifyData);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	private void shownotifyData(Context mContext){
		MemberManager memberManager = MemberManager.getInstance();
		if(memberManager != null){
			List<NotifyData> list = memberManager.getNotifyDatas();
			int notifyDataNum = list.size();
			if(notifyDataNum != 0){
				for (int i = 0; i < notifyDataNum; i++) {
					CommonUtil.log(1, "notifyData", list.get(i).getName());
				}
				int pid = 0;
				String info = "";
				int f_type = 0;
				// One entry gives f_type 1 and that plan's own id. Two or more entries give f_type
				// 0 and an id that is the sum of the first two or three program ids, for example 4
				// and 7 give 11; only the first two are named in the text.
				if( notifyDataNum == 1){
					f_type = 1;
					NotifyData notifyData = list.get(0);
					pid = notifyData.getPid();
					info = "【"+notifyData.getName()+"】即将开始，准备好，快来做瑜伽吧~";
				}else if(notifyDataNum == 2){
					NotifyData notifyData = list.get(0);
					NotifyData notifyData2 = list.get(1);
					info = "【"+notifyData.getName()+"】【"+notifyData2.getName()+"】即将开始，准备好，快来做瑜伽吧~";
					pid = notifyData.getPid()+notifyData2.getPid();
				}else{
					NotifyData notifyData = list.get(0);
					NotifyData notifyData2 = list.get(1);
					NotifyData notifyData3 = list.get(2);
					info = "【"+notifyData.getName()+"】【"+notifyData2.getName()+"】等3个计划即将开始，准备好，快来做瑜伽吧~";
					pid = notifyData.getPid()+notifyData2.getPid()+notifyData3.getPid();
				}
				NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification n= new Notification();
				n.icon=R.drawable.ic_launcher;
				n.contentView=new RemoteViews(mContext.getPackageName(),R.layout.plan_notify_layout);
				n.contentView.setTextViewText(R.id.notify_content, info);
				// Shows the current time string with its first 11 characters dropped.
				n.contentView.setTextViewText(R.id.notify_time, RendaLorTools.getSystemCurrentTime().substring(11));
				n.flags=Notification.FLAG_AUTO_CANCEL;
				n.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
				Intent intentTarget=new Intent(mContext,JumpActivity.class);
				intentTarget.putExtra("id", pid);
				intentTarget.putExtra("f_type", f_type);
				intentTarget.putExtra("from", 1);
				intentTarget.addCategory("android.intent.category.LAUNCHER");
				intentTarget.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intentTarget.setAction("intent.action.program.before");
				// The same id serves as request code and notification id, so a later notification
				// with that id replaces this one, and FLAG_UPDATE_CURRENT refreshes the extras of
				// a matching pending intent.
				n.contentIntent=PendingIntent.getActivity(mContext, pid,intentTarget, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				nm.notify(pid,n);
				/**
				 * 清空
				 */
				list.clear();
			}
		}
	}
	
	public static void cancelNotify(Context mContext,int pid){
		/**
		 * 取消或者关闭
		 */
		String key = "noticeplan" + pid;
		cancelNotify(mContext, pid, key);
	}
	/**
	 * Resets the counter to 0, then cancels the alarm whose pending intent matches this action,
	 * this receiver class and request code pid.
	 */
	public static void cancelNotify(Context mContext,int pid,String key){
		SharedPreferences share = mContext.getSharedPreferences("noticeplan", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putInt(key, 0);
		editor.commit();
		Intent intent = new Intent("intent.action.program.before");
		intent.setClass(mContext, PlanAlermNotify.class);
		PendingIntent pi = PendingIntent.getBroadcast(mContext, pid, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pi);
	}
	/**
	 * Touches only plans with status 1 and removes only their posted notifications, keyed by
	 * program id; counters and alarms stay as they are.
	 */
	public static void cancelAllNotify(Context mContext){
		ArrayList<YogaPlanData> list = Dao.getYogaPlanDao().getAll(",0,", 0);
		for (int i = 0; i < list.size(); i++) {
			YogaPlanData yogaPlanData = list.get(i);
			if(yogaPlanData.getStatus()==1){
				cancelPlanNotify(mContext, yogaPlanData.getProgramId());
			}
		}
	}
	public static void cancelPlanNotify(Context mContext,int pid){
		try{
			NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(pid);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
