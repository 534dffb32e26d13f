/*
 * Converts Huawei push events into a JSON message for PushDispatcher, and passes token updates
 * straight to it. onEvent reads the "pushMsg" extra, formatData maps that positional JSON array
 * onto a PushBean, and only a non-empty result is dispatched.
 */
package com.rendalor.cn.receiver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.rendalor.cn.model.bean.PushBean;
import com.rendalor.cn.utils.AppUtil;
import com.rendalor.cn.utils.PushDispatcher;
import com.huawei.hms.support.api.push.PushReceiver;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.evvavo.http.utils.GsonUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 华为推送
 */
@NBSInstrumented
public class HuaWeiPushReceiver extends PushReceiver {
    /**
     * Every event type takes the same path; the event argument itself is not inspected.
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        String msg = formatData(extras);
        if (!TextUtils.isEmpty(msg)) {
            // The dispatcher's other arguments get fixed empty strings and 0, so only the JSON
            // text varies.
            PushDispatcher.getInstance().handlePushMessage(context, msg, "", 0, "");
        }
    }

    @Override
    public void onToken(Context context, String token) {
        PushDispatcher.getInstance().handleToken(token);
    }

    /**
     * Array position decides the field: index 0 is type, 1 is id, up to 10 for the log id, and any
     * element past index 10 is ignored. For example, ["a","b"] sets only type and id, leaves
     * message_type empty, and so returns "". Each element is cast to String, so the array is
     * expected to hold strings only.
     */
    private String formatData(Bundle extras) {
        String str = extras.getString("pushMsg");
        PushBean bean = new PushBean();
        try {
            // Malformed text throws JSONException here, which is caught below so the method falls
            // through to return "".
            JSONArray array = NBSJSONArrayInstrumentation.init(str);
            for (int i = 0; i < array.length(); i++) {
                String data = (String) array.get(i);
                switch (i) {
                    case 0:
                        bean.type = data;
                        break;
                    case 1:
                        bean.id = data;
                        break;
                    case 2:
                        bean.image = data;
                        break;
                    case 3:
                        bean.image_pad = data;
                        break;
                    case 4:
                        bean.logo = data;
                        break;
                    case 5:
                        bean.only_push = data;
                        break;
                    case 6:
                        bean.message_type = data;
                        break;
                    case 7:
                        bean.link_url = data;
                        break;
                    case 8:
                        bean.channel_type = data;
                        break;
                    case 9:
                        bean.channel_type_id = data;
                        break;
                    case 10:
                        // Unlike the other fields, this value goes through AppUtil.toPushLogId
                        // rather than being stored as received.
                        bean.notice_push_log_id = AppUtil.toPushLogId(data);
                        break;
                }
            }
            // 空数据
            if (TextUtils.isEmpty(bean.message_type)) return "";
            else return GsonUtil.toJson(bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, giving the same "" that onEvent treats as nothing to
        // dispatch.
        return "";
    }
}
