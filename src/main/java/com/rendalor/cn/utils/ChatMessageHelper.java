/*
 * Wraps one static chat SDK client. initChat creates and initializes it, registers the message
 * listener, and then tries to log in with the current member's id and a password that
 * CommonUtil.md5Hex derives from that id. Every public helper first checks that the client is
 * non-null; when initialization failed it returns quietly or returns null, so callers must
 * tolerate null messages and conversations. Incoming messages become an in-package broadcast plus
 * a local notification when the app is in the foreground, or only a notification when it is in the
 * background. A per-group preference gates group notifications.
 */
package com.rendalor.cn.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.module.welcome.JumpActivity;
import com.rendalor.cn.receiver.YogaMessageReceiver;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.json.JSONObject;

import java.util.List;
import java.util.Random;

public class ChatMessageHelper {
    /**
     * Null until initChat succeeds, and reset to null if any initialization step throws. Every
     * method below treats null as the not-ready signal.
     */
    private static  EMClient client;

    /**
     * Must run before the other methods here. It catches every Throwable so a failing SDK cannot
     * crash startup, and it calls loginChat regardless; loginChat returns at once when client is
     * null.
     */
    public static void initChat(Context context) {
        try {
            client = EMClient.getInstance();
            client.init(context, new EMOptions());
            client.setDebugMode(false);
            // The listener is registered once, on the static client, so handling does not depend
            // on any screen being open.
            client.chatManager().addMessageListener(messageListener);
		} catch (Throwable e) {
			e.printStackTrace();
            client = null;
		} finally {
            // Logs whether initialization left a usable client, e.g. "status:false" after an
            // exception.
            com.orhanobut.logger.Logger.d((Object) ("initial---finally--status:" + ((client == null) ? false : true)));
        }
        loginChat();
    }

    /**
     * Logs in only when a client exists, the member is logged in, and both the user id and its
     * derived password are non-empty. Any failed precondition returns silently and schedules no
     * retry.
     */
    private static void loginChat() {
        if (client == null) {
            return;
        }
        if (!MemberManager.getInstance().isLoggedIn()) {
            return;
        }
        String userId = MemberManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String password = CommonUtil.md5Hex(userId);
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // Both login outcomes are posted to the Android main thread through RxAndroid before the
        // SDK is touched again.
        client.login(userId, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Groups and conversations are loaded only after a successful login. A
                            // failure there is printed and ignored.
                            client.groupManager().loadAllGroups();
                            client.chatManager().loadAllConversations();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        // Any error code leads to retryLogin, which re-runs every precondition in
                        // loginChat. A member who logged out in the meantime therefore ends the
                        // retry chain.
                        retryLogin();
                    }
                });
            }
        });
    }

    /**
     * Package-private entry point that simply re-runs loginChat.
     */
    static void retryLogin() {
        loginChat();
    }

    /**
     * Passes unbindDeviceToken straight to the SDK logout. Does nothing if initialization failed.
     */
    public static void logoutChat(boolean unbindDeviceToken) {
        if (client == null) {
            return;
        }
        client.logout(unbindDeviceToken);
    }

    /**
     * Only onMessageReceived has behavior. The read, delivered, changed, recalled and command
     * callbacks are empty.
     */
    private static EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            Context context = YogaApp.getYoga();
            // Both branches act only on the last message of the batch. For example, a batch of
            // three messages yields at most one broadcast or notification, built from the third.
            if (isAppInForeground()) {
                EMMessage message = messages.get(messages.size() - 1);
                try {
                    // setPackage limits the broadcast to this app, and the whole message is
                    // attached as the "msg" parcelable.
                    Intent intent = new Intent(YogaMessageReceiver.PUSHREECIVER);
                    intent.setPackage(context.getPackageName());
                    Bundle b = new Bundle();
                    // In the foreground only group chats lead to a broadcast or notification.
                    // Single-chat messages trigger nothing in this branch.
                    if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                        b.putParcelable("msg", message);
                        intent.putExtras(b);
                        context.sendBroadcast(intent);

                        // The group flag is read from the "go_with" preference file, keyed by the
                        // group id in message.getTo(). It defaults to true, so a group notifies
                        // until it is turned off.
                        if (AppPrefs.getBooleanFromFile(context,"go_with",message.getTo(), true)) {
                            // Messages from the "service" sender use their text body as the
                            // notification text. All others use em_push_title from the em_apns_ext
                            // JSON attribute. If the attribute or the text body is absent, the
                            // exception is caught below: the notification is skipped, but the
                            // broadcast has already gone out.
                            if (!message.getFrom().equals("service")) {
                                JSONObject obj = message.getJSONObjectAttribute("em_apns_ext");
                                showChatNotification(obj.getString("em_push_title"), false);
                            } else {
                                EMTextMessageBody textBody = (EMTextMessageBody) message.getBody();
                                showChatNotification(textBody.getMessage(), false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // In the background the text is always the fixed notifcation_yoga string, never
                // the message content. Single chats always notify with isSingleChat true; group
                // chats notify only when their "go_with" flag allows.
                EMMessage message = messages.get(messages.size() - 1);
                String title = context.getString(R.string.notifcation_yoga);
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    if (AppPrefs.getBooleanFromFile(context, "go_with", message.getTo(), true)) {
                        showChatNotification(title, false);
                    }
                }else{
                    showChatNotification(title,true);
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {

        }
    };

    /**
     * Returns null while the client is missing; otherwise uses the SDK's conversation lookup.
     */
    public static EMConversation getConversation2(String conversationId) {
        if (client == null) {
            return null;
        }
        return client.chatManager().getConversation(conversationId);
    }

    /**
     * Drops the message silently when the client is missing.
     */
    public static void sendChatMessage(EMMessage message) {
        if (client == null) {
            return;
        }
        client.chatManager().sendMessage(message);
    }

    public static void deleteConversation2(String conversationId, boolean deleteMessages) {
        if (client == null) {
            return;
        }
        client.chatManager().deleteConversation(conversationId, deleteMessages);
    }

    /**
     * Each create* factory uses a static EMMessage builder, yet returns null while client is null.
     * Callers must null-check the result before passing it to sendChatMessage.
     */
    public static EMMessage createTextMessage(String to, String message) {
        if (client == null) {
            return null;
        }
        return  EMMessage.createTxtSendMessage(to, message);
    }

    public static EMMessage createVoiceMessage(String to,int voiceTimeLength,String filePath) {
        if (client == null) {
            return null;
        }
        return  EMMessage.createVoiceSendMessage(to, voiceTimeLength, filePath);
    }

    public static EMMessage createFileMessage(String to,String filePath) {
        if (client == null) {
            return null;
        }
        return  EMMessage.createFileSendMessage(to,filePath);
    }

    public static EMMessage createImageMessage(String to, boolean sendOriginalImage, String imagePath) {
        if (client == null) {
            return null;
        }
        return EMMessage.createImageSendMessage(to, sendOriginalImage, imagePath);
    }

    /**
     * 程序是否在前台运行
     */
    private static boolean isAppInForeground() {
        Context context = YogaApp.getYoga();
        // System services are obtained through PrivacyApiTransform wrappers, each tagged with a
        // caller string. A null ActivityManager counts as background.
        ActivityManager activityManager = (ActivityManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.utils.EaseMob.isAppRunning()" , context, Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }

        // Scans up to 100 running tasks. The app counts as foreground when any task's top or base
        // activity belongs to this package, so a task with this app at its base and another app on
        // top still counts.
        List<ActivityManager.RunningTaskInfo> processes = PrivacyApiTransform.getRunningTasks("com.rendalor.cn.utils.EaseMob.isAppRunning()", activityManager, 100);
        for (ActivityManager.RunningTaskInfo process : processes) {
            if (process.topActivity.getPackageName().equals(context.getPackageName()) || process.baseActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a notification that opens JumpActivity with extra "from" set to 8 for single chats or
     * 9 for group chats, plus "upload" false. Every exception is caught and printed.
     */
    private static void showChatNotification(String text, boolean isSingleChat) {
        try {
            Yoga yoga = YogaApp.getYoga();

            Intent intent = new Intent(yoga, JumpActivity.class);
            // NEW_TASK is needed because the activity is started from the application context
            // through the notification rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle b = new Bundle();
            if (isSingleChat) {
                b.putInt("from", 8);
            } else {
                b.putInt("from", 9);
            }
            b.putBoolean("upload", false);
            intent.putExtras(b);

            // Draws a request code in 0–99. With FLAG_CANCEL_CURRENT, a new PendingIntent drawing
            // code 42 cancels an earlier one created with code 42.
            int intentCode = new Random().nextInt(100);
            // The analytics hooks receive the same context, code and intent as the real
            // PendingIntent, but only FLAG_CANCEL_CURRENT; FLAG_IMMUTABLE is added only on the
            // real one.
            PushAutoTrackHelper.hookIntentGetActivity(yoga, intentCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            PendingIntent pending = PendingIntent.getActivity(yoga, intentCode,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            PushAutoTrackHelper.hookPendingIntentGetActivity(pending, yoga, intentCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationManager notificationManager = (NotificationManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.utils.EaseMob.sendNotification(java.lang.String,boolean)", YogaApp.getYoga(), Context.NOTIFICATION_SERVICE);
            // Uses channel id "yoga4". A null builder ends the method without posting anything.
            NotificationCompat.Builder builder = AppUtil
                    .createNotification(notificationManager, "yoga4", "结伴通知", false);
            if (builder == null) {
                return;
            }
            // 标题
            builder.setContentTitle(YogaApp.getYoga().getResources().getString(R.string.app_name));
            // The incoming text passes through TextHelper.decodeUnicodeEscapes before it is
            // displayed.
            String s = TextHelper.decodeUnicodeEscapes(text);
            builder.setContentText(s);
            builder.setContentIntent(pending);

            //设置系统下拉时能直接进本app
            Notification n = builder.build();
            // Assigning flags replaces whatever flags the builder set, leaving only
            // FLAG_AUTO_CANCEL. contentIntent is set again directly on the built Notification.
            n.flags = Notification.FLAG_AUTO_CANCEL;
            n.contentIntent = pending;

            // Sound defaults to on and vibration to off. defaults is assigned for sound and OR-ed
            // for vibration, so with both enabled it becomes DEFAULT_SOUND | DEFAULT_VIBRATE.
            boolean setSound = AppPrefs.getBooleanFromFile(yoga, "notification", "notification_sound", true);
            boolean setVibrate = AppPrefs.getBooleanFromFile(yoga, "notification", "notification_vibrate", false);
            if (setSound) {
                n.defaults = Notification.DEFAULT_SOUND;
            }
            if (setVibrate) {
                n.defaults |= Notification.DEFAULT_VIBRATE;
            }
            // Because the id is fixed at 1, each new chat notification replaces the previous one
            // instead of stacking.
            int  notifyCode = 1;
            notificationManager.notify(notifyCode, n);
            PushAutoTrackHelper.onNotify(notificationManager,notifyCode,n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
