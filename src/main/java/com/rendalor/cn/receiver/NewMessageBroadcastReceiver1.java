/*
 * Broadcast receiver for chat messages whose onReceive and handler do nothing themselves.
 * sendNotification builds a status-bar notification from a text chat message. A tap opens
 * JumpActivity with "from" set to 8, and sound or vibration follow saved preferences.
 * isRunningForeground reports whether this app's package owns the top activity of the first
 * running task.
 */
package com.rendalor.cn.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.NotificationCompat;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.module.welcome.JumpActivity;
import com.rendalor.cn.utils.PreferenceUitl;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Random;

public class NewMessageBroadcastReceiver1 extends BroadcastReceiver
{
    public static String PUSHREECIVER = "pushreceiver";
    public static String PUSHCONTENT  = "pushcontent";


    private Handler      handler      = new Handler()
                                      {
                                          @Override
                                          public void handleMessage(Message msg)
                                          {
                                          };
                                      };

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
    }

    /*
         * 发送新消息栏通知
         */
    private void sendNotification(final Context context, EMMessage message)
    {

        // JumpActivity receives "from" = 8 in its extras. NEW_TASK is needed because the activity
        // is started from a context that may not be an activity.
        Intent intent = new Intent(context, JumpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Bundle bundle = new Bundle();
        bundle.putInt("from", 8);
        intent.putExtras(bundle);
        // Request code is a random number from 0 to 99. FLAG_CANCEL_CURRENT replaces an existing
        // PendingIntent with the same code, and different codes give separate PendingIntents.
        PendingIntent contentIntent = PendingIntent.getActivity(context, new Random().nextInt(100), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        CharSequence contentText;
        // The body is cast to a text body, so a message whose body is not text throws
        // ClassCastException here.
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        // From "service" the text is shown as is. From any other sender the sender name is put in
        // front, e.g. sender "amy" with text "hi" gives amy发来了一条私信“hi”.
        if (message.getFrom().equals("service"))
        {
            contentText = body.getMessage();
        } else
        {
            contentText = message.getFrom() + "发来了一条私信“" + body.getMessage() + "”";
        }
        Notification foregroundNote = new NotificationCompat.Builder(Yoga.getInstance()).setContentTitle(Yoga.getInstance().getResources().getString(R.string.app_name))
                .setContentText(contentText).setSmallIcon(R.drawable.ic_launcher).setContentIntent(contentIntent).build();
        // Auto-cancel removes the notification when it is tapped. Assigning the field replaces
        // whatever flags the builder set.
        foregroundNote.flags = Notification.FLAG_AUTO_CANCEL;
        foregroundNote.contentIntent = contentIntent;
        // Both preferences come from the "notification" file and default to false, so without
        // saved settings neither sound nor vibration defaults are applied.
        boolean isSound = PreferenceUitl.getSharedPreBoolean(context, "notification", "notification_sound", false);
        boolean isVibrate = PreferenceUitl.getSharedPreBoolean(context, "notification", "notification_vibrate", false);
        if (isSound)
        {
            foregroundNote.defaults = Notification.DEFAULT_SOUND;

        }
        if (isVibrate)
        {
            foregroundNote.defaults = Notification.DEFAULT_VIBRATE;
        }
        NotificationManager mNotificationManager = (NotificationManager) Yoga.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id means each new notification replaces the previous one instead of stacking.
        int notifyId = 1;
        mNotificationManager.notify(notifyId, foregroundNote);
    }

    /*
     * 判断是否打开应用
     */
    public boolean isRunningForeground(final Context context)
    {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();

        if (currentPackageName != null && currentPackageName.equals(context.getPackageName()))
        {
            return true;
        }

        return false;
    }
}
