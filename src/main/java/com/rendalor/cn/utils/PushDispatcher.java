package com.rendalor.cn.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvavo.http.utils.GsonUtil;
import com.rendalor.cn.model.bean.PushBean;
import com.rendalor.cn.module.welcome.JumpActivity;
import com.rendalor.h2.components.analytics.PushAnalytics;

import java.util.Map;

/**
 * Hands the phone makers' pushes (Huawei, vivo) on to the app as the JPush receiver does: a
 * tapped push is tracked and opens JumpActivity with its PushBean.
 */
public class PushDispatcher {

    private static final PushDispatcher INSTANCE = new PushDispatcher();

    private String token;

    public static PushDispatcher getInstance() {
        return INSTANCE;
    }

    public void handleToken(String token) {
        this.token = token;
    }

    /** A tapped notification whose extras are the PushBean's fields. */
    public void handleNotificationClick(Context context, Map<String, String> params) {
        String content = GsonUtil.toJson(params);
        PushBean bean = GsonUtil.parseJson(content, PushBean.class);
        handlePushMessage(context, content, bean.title, bean.notice_push_log_id, "vivo");
    }

    /** content: the PushBean's JSON. */
    public void handlePushMessage(Context context, String content, String title, int pushLogId, String channel) {
        Intent intent = new Intent(context, JumpActivity.class);
        try {
            PushBean bean = GsonUtil.parseJson(content, PushBean.class);
            if (!TextUtils.isEmpty(title)) {
                bean.title = title;
            }
            if (pushLogId != 0) {
                bean.notice_push_log_id = pushLogId;
            }
            PushAnalytics.create(bean.notice_push_log_id).withTitle(bean.title).withBody(content)
                    .withChannel(channel).withContent(content).trackClick();
            Bundle bundle = new Bundle();
            bundle.putString("content", GsonUtil.toJson(bean));
            bundle.putString("title", bean.title);
            bundle.putInt("from", 2);
            bundle.putBoolean("upload", true);
            intent.putExtras(bundle);
        } catch (Throwable e) {
            // an unreadable push still opens the app, without its payload
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
