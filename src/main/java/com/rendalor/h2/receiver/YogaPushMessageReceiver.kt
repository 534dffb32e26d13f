/*
 * Handles JPush callbacks for the app. A custom message is parsed into a PushBean, tracked, and
 * mapped by message_type to flags in the "notification" prefs file, then usually broadcast under
 * the "updatenotification" action. A tapped notification is tracked and opens JumpActivity with
 * the parsed bean. Registration sends its id under the same broadcast action.
 */
package com.rendalor.h2.receiver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.rendalor.cn.model.bean.PushBean
import com.rendalor.cn.module.welcome.JumpActivity
import com.rendalor.cn.utils.AppPrefs
import com.rendalor.h2.components.analytics.PushAnalytics
import com.rendalor.h2.util.PersistenceUtils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.evvavo.http.utils.GsonUtil

class YogaPushMessageReceiver : JPushMessageReceiver(){
    private val pushChannel = "jiguang"

    override fun onMessage(context: Context, customMessage: CustomMessage ) {
        val pushBean: PushBean =
            GsonUtil.parseJson(customMessage.extra, PushBean::class.java)
        PushAnalytics.create(pushBean.notice_push_log_id)
            .withTitle(customMessage.title)
            .withBody(customMessage.extra)
            .withChannel("jpush")
            .withContent(customMessage.message)
            .trackReceive()
        // The intent is built before branching, so every broadcast carries the same type, id and
        // content extras.
        val intent = Intent("updatenotification")
        intent.putExtra("type", pushBean.type)
        intent.putExtra("id", pushBean.notice_push_log_id)
        intent.putExtra("content", customMessage.extra)
        when(pushBean.message_type.toInt()){
            1->{
                // Channel "1" sets the custom-message flag and the personal red dot. Channel "2"
                // changes nothing but still broadcasts. Channel "3" returns early, so no broadcast
                // is sent.
                when(pushBean.channel_type){
                    "1"->{
                        AppPrefs.putBooleanInFile(context, "notification", "yxm_custom", true)
                        PersistenceUtils.putBoolean("show_red_personal",true)
                    }
                    "2"->{}
                    "3"->return
                }
            }
            6->{
                when(pushBean.type.toInt()){
                    0,1->{
                        // For types 0 and 1, an empty link_url marks a text-only system notice
                        // (sys_notice_txt), and any link marks sys_notice.
                        if(TextUtils.isEmpty(pushBean.link_url)) {
                            AppPrefs.putBooleanInFile(context, "notification", "sys_notice_txt", true)
                        }else {
                            AppPrefs.putBooleanInFile(context, "notification", "sys_notice", true)
                        }
                    }
                    else->{
                        // Other types set sys_notice and broadcast here before returning, which
                        // gives the same single broadcast as falling through.
                        AppPrefs.putBooleanInFile(context, "notification", "sys_notice", true)
                        context.sendBroadcast(intent)
                        return
                    }
                }
            }
            // Type 7 sets the partner red-dot flag. Message types other than 1, 6 and 7 set no
            // flag and go straight to the broadcast.
            7->AppPrefs.putBooleanInFile(
                context,
                "notification",
                "is_show_red_partner",
                true
            )
        }
        // Every path except channel_type "3" ends with exactly one broadcast.
        context.sendBroadcast(intent)
    }


    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        if (context != null && message != null) {
            PushAutoTrackHelper.trackJPushAppOpenNotification(
                message.notificationExtras, message.notificationTitle, message.notificationContent,
                null
            )
        }

        // Here the notification content itself is the PushBean JSON, while onMessage parses the
        // custom message's extra field.
        val notificationContent: String = message.notificationContent
        var title: String = message.notificationTitle
        // Any failure while parsing or building the intent falls back to opening JumpActivity with
        // no extras.
        try {
            val pushBean: PushBean = GsonUtil.parseJson(notificationContent, PushBean::class.java)
            // The notification title is copied into the bean, so JumpActivity gets it inside the
            // content JSON as well as in the separate "title" extra.
            pushBean.title = title
            PushAnalytics.create(pushBean.notice_push_log_id)
                .withTitle(title)
                .withBody(notificationContent)
                .withChannel("jpush")
                .withContent(notificationContent)
                .trackClick()
            val intent = Intent(context, JumpActivity::class.java)
            val bundle = Bundle()
            bundle.putString("content", GsonUtil.toJson(pushBean))
            bundle.putString("title", title)
            bundle.putInt("from", 2)
            bundle.putBoolean("upload", true)
            intent.putExtras(bundle)
            // NEW_TASK is needed because the activity is started from a receiver context, not from
            // an activity.
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            context.startActivity(intent)
        } catch (e: Throwable) {
            context.startActivity(Intent(context, JumpActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

    }
    /**
     * The registration id travels on the same action as message updates, under the "rid" extra.
     */
    override fun onRegister(context: Context, registrationId: String) {
        val intent = Intent("updatenotification")
        intent.putExtra("rid", registrationId)
        context.sendBroadcast(intent)
    }
}
