/*
 * Broadcast receiver for incoming push content. It parses the "content" extra as JSON; for message
 * type 1 on channel "1", it tells the session state that a new message arrived and sets two
 * notification flags to false. Malformed JSON is printed and otherwise ignored.
 */
package com.rendalor.cn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendalor.cn.utils.NotificationUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
final class PersonalCustomServiceActivity$3 extends BroadcastReceiver
{
    PersonalCustomServiceActivity$3(PersonalCustomServiceActivity personalcustomserviceactivity)
    {
        super();
        activity = personalcustomserviceactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getStringExtra("content");
        try
        {
            JSONObject jsonobject = NBSJSONObjectInstrumentation.init(s);
            int i = jsonobject.optInt("message_type");
            // optString turns a number into text, so {"message_type":1,"channel_type":1} matches
            // just as channel "1" does; a missing field gives 0 or "" and does not match.
            s = jsonobject.optString("channel_type");
            if (i == 1 && s.equals("1"))
            {
                activity.sessionState.onNewMessage("1");
                // Both flags are cleared together in the "notification" store, after the session
                // state has been told.
                NotificationUtils.putBoolean(context, "notification", "yxm_custom", false);
                NotificationUtils.putBoolean(context, "notification", "personal", false);
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    final PersonalCustomServiceActivity activity;
}
