/*
 * Builds a UserScheduleSession from a JSON object. The shared SessionDeserializer helper runs
 * first on the same proxy, and then this class adds the session id and the schedule unit id. The
 * session id accepts either session_id or sessionId, and the snake_case key is preferred.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.model.UserScheduleData.UserScheduleSession;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class UserScheduleSessionDeserializer implements JsonDeserializer<UserScheduleSession> {
    @Override
    public UserScheduleSession deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UserScheduleSession userScheduleSession = new UserScheduleSession();
        JsonObjectProxy jsonObject = new JsonObjectProxy(json.getAsJsonObject());
        // The assignments below run after the shared helper, so sessionId and
        // user_schedule_unit_id end up holding the values read here.
        SessionDeserializer.deserializeSession(userScheduleSession, jsonObject);
        // When session_id is present, sessionId is never consulted. Only when session_id is
        // missing is the camelCase key read.
        if (jsonObject.has("session_id")) {
            userScheduleSession.sessionId = jsonObject.get("session_id").getAsInt();
        } else {
            userScheduleSession.sessionId = jsonObject.get("sessionId").getAsInt();
        }
        userScheduleSession.user_schedule_unit_id = jsonObject.get("user_schedule_unit_id").getAsInt();
        return userScheduleSession;
    }
}
