/*
 * Handles plan alarm broadcasts. Each broadcast carrying extras adds an entry to the shared
 * MemberManager list, but only for an active plan updated today. It also counts firings per plan
 * in the "noticeplan" preferences and cancels that plan's alarm once the count is reached. Ten
 * seconds after every broadcast, the list is turned into one status-bar notification naming up to
 * two plans and then cleared. The static helpers reset the counter and cancel the alarm, or remove
 * posted notifications for active plans.
 */
package com.rendalor.cn.receiver;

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
import com.rendalor.cn.module.welcome.JumpActivity;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.NotifyData;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.RendaLorTools;

import java.util.ArrayList;
import java.util.List;

public class PlanAlermNotify extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();
        // 闹钟推送
        if (bundle != null)
        {
            String info = bundle.getString("info");
            // Missing extras default to count 1 and program id 1.
            int count = bundle.getInt("count", 1);
            int pid = bundle.getInt("programId", 1);
            addNotifyData(info, pid);
            SharedPreferences share = context.getSharedPreferences("noticeplan", Context.MODE_PRIVATE);
            String key = "noticeplan" + pid;
            SharedPreferences.Editor editor = share.edit();
            // Example with count 3: successive broadcasts move the counter 0→1, 1→2, 2→3. The
            // fourth sees 3 (not below 3), so cancelNotify resets it to 0 and cancels the alarm.
            int currentCount = share.getInt(key, 0);
            if (currentCount < count)
            {
                currentCount++;
                editor.putInt(key, currentCount);
                editor.commit();
            } else
            {
                cancelNotify(context, pid, key);

            }
        }
        // Because the list is shared and cleared only after showing, plans whose alarms fire
        // within the delay end up in one combined notification. The Handler posts to the looper of
        // the thread running onReceive.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                shownotifyData(context);
            }
        }, 10 * 1000);

    }

    /**
     * Adds an entry only when the plan exists, has status 1 and its update time falls on today
     * (ifIsToday non-zero). Exceptions are printed and the entry is skipped.
     */
    private void addNotifyData(String info, int pid)
    {
        MemberManager manager = MemberManager.getInstance();
        if (manager != null)
        {
            List<NotifyData> notifyDatas = manager.getNotifyDatas();
            String serverUpadteTime = "";
            int isToday = 0;
            try
            {
                // 最新的更新时间，不是当天不报闹钟
                YogaPlanData detailData = Dao.getYogaPlanDao().getById(pid);
                if (detailData != null && detailData.getStatus() == 1)
                {
                    // Converts the stored Unix time to the date text that ifIsToday checks.
                    serverUpadteTime = CommonUtil.getFillDateByUnixTime(detailData.getUpdateTime() + "");
                    isToday = CommonUtil.ifIsToday(serverUpadteTime);
                    if (isToday == 0)
                    {
                        return;
                    } else
                    {
                        NotifyData data = new NotifyData();
                        data.setName(info);
                        data.setPid(pid);
                        notifyDatas.add(data);

                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Does nothing when the list is empty. Otherwise it builds one notification from the first
     * one, two or three entries and then empties the list.
     */
    private void shownotifyData(final Context context)
    {
        MemberManager memberManager = MemberManager.getInstance();
        if (memberManager != null)
        {
            int f_type = 0;
            List<NotifyData> notifyDatas = memberManager.getNotifyDatas();
            int notifyCount = notifyDatas.size();
            if (notifyCount == 0)
            {
                return;
            } else
            {
                for (int i = 0; i < notifyCount; i++)
                {
                    CommonUtil.log(1, "notifyData", notifyDatas.get(i).getName());
                }

            }
            int pid = 0;
            String info = "";
            // f_type is set to 1 only for a single plan; combined notifications keep 0.
            if (notifyCount == 1)
            {
                // 默认f_type为0
                f_type = 1;
                NotifyData notifyData = notifyDatas.get(0);
                info = "【" + notifyData.getName() + "】即将开始，准备好，快来做瑜伽吧~";
                pid = notifyData.getPid();
            } else if (notifyCount == 2)
            {
                NotifyData notifyData1 = notifyDatas.get(0);
                NotifyData notifyData2 = notifyDatas.get(1);
                info = "【" + notifyData1.getName() + "】【" + notifyData2.getName() + "】即将开始，准备好，快来做瑜伽吧~";
                // Ids are summed, e.g. plans 3 and 5 give 8. That sum becomes the intent extra,
                // the PendingIntent request code and the notification id.
                pid = notifyData1.getPid() + notifyData2.getPid();
            } else
            {
                // 大于2的时候
                NotifyData notifyData1 = notifyDatas.get(0);
                NotifyData notifyData2 = notifyDatas.get(1);
                NotifyData notifyData3 = notifyDatas.get(2);
                info = "【" + notifyData1.getName() + "】【" + notifyData2.getName() + "】等3个计划即将开始，准备好，快来做瑜伽吧~";
                pid = notifyData1.getPid() + notifyData2.getPid() + notifyData3.getPid();
            }
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
            int icon = R.drawable.ic_launcher;
            Notification notification = new Notification();
            notification.icon = icon;
            notification.contentView = new RemoteViews(context.getPackageName(), R.layout.plan_notify_layout);
            notification.contentView.setTextViewText(R.id.notify_content, info);
            // Keeps the characters from index 11 onward of the time string returned by
            // RendaLorTools.
            notification.contentView.setTextViewText(R.id.notify_time, RendaLorTools.getSystemCurrentTime().substring(11));
            // 16 is Notification.FLAG_AUTO_CANCEL, so tapping dismisses the notification.
            notification.flags = 16;
            notification.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
            Intent intentTarget = new Intent(context, JumpActivity.class);
            intentTarget.putExtra("id", pid);
            intentTarget.putExtra("f_type", f_type);
            intentTarget.putExtra("from", 1);
            intentTarget.addCategory(Intent.CATEGORY_LAUNCHER);
            intentTarget.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentTarget.setAction("intent.action.program.before");
            // FLAG_UPDATE_CURRENT means a later notification with the same pid sum replaces the
            // extras of the existing PendingIntent.
            notification.contentIntent = PendingIntent.getActivity(context, pid, intentTarget, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mNotificationManager.notify(pid, notification);
            // Clearing empties the list so the next broadcast starts with no queued plans.
            notifyDatas.clear();
        }


    }

    /**
     * Derives the same "noticeplan" + id counter key that onReceive uses.
     */
    public static void cancelNotify(Context context, int id)
    {
        String setingString = "noticeplan" + id;
        cancelNotify(context, id, setingString);
    }

    /**
     * Resets the firing counter to 0 and cancels the alarm. AlarmManager.cancel only affects an
     * alarm whose PendingIntent matches this action, receiver class and request code id.
     */
    public static void cancelNotify(Context context, int id, String setingString)
    {
        SharedPreferences share = context.getSharedPreferences("noticeplan", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(setingString, 0);
        editor.commit();
        Intent intent = new Intent("intent.action.program.before");
        intent.setClass(context, PlanAlermNotify.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pi);
    }

    /**
     * Removes posted notifications for each status-1 plan by program id; alarms and counters are
     * left as they are. Any exception is printed and ends the loop.
     */
    public static void cancelAllNotify(Context context)
    {
        try
        {
            ArrayList<YogaPlanData> planDatas = Dao.getYogaPlanDao().getAll(",0,", 0);
            if (planDatas != null && planDatas.size() > 0)
            {
                for (int i = 0; i < planDatas.size(); i++)
                {
                    YogaPlanData planData = planDatas.get(i);
                    if (planData.getStatus() == 1)
                    {
                        cancelPlanNotify(context, planData.getProgramId());
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removes the notification posted with this id, printing rather than throwing any exception.
     */
    public static void cancelPlanNotify(Context context, int id)
    {
        try
        {
            NotificationManager manger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manger.cancel(id);
        } catch (Exception e)
        {
            e.printStackTrace();
        }


    }
}
