/*
 * Gson adapter for InsertDetailBean whose "list" element class depends on the string "type".
 * Scalar fields are read first; then the list array is re-serialized and parsed with a TypeToken
 * chosen by type. Nothing is caught here, so parse failures reach the caller.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.model.bean.ForumActivityBean;
import com.rendalor.cn.model.bean.RealStuffForm;
import com.rendalor.cn.model.bean.TopicListBean;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.model.InsertDetailBean;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;

public class InsertDetailDeserializer  implements JsonDeserializer<InsertDetailBean> {

    /**
     * Strings compared against the "type" field; MEI_SHU and ADVERTISEMENT share one element
     * class.
     */
    public static final String TOPIC = "topic";
    public static final String HIGH_LIGHT = "highlight";
    public static final String FORUM_ACTIVE = "forum_active";
    public static final String MEI_SHU = "meishu";
    public static final String ADVERTISEMENT = "advertisement";


    @Override
    public InsertDetailBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObjectProxy proxy = new JsonObjectProxy(json.getAsJsonObject());
        InsertDetailBean bean = new InsertDetailBean();

        // type, sort, level and list are read unconditionally; only url and title are optional.
        bean.type = proxy.get("type").getAsString();

        if (proxy.has("url")) {
            bean.url = proxy.get("url").getAsString();
        }

        if (proxy.has("title")) {
            bean.title = proxy.get("title").getAsString();
        }

        bean.sort = proxy.get("sort").getAsInt();
        bean.level = proxy.get("level").getAsInt();

        // The list is taken as an array before the switch, so it must be an array even for types
        // that are not mapped.
        String listString = proxy.get("list").getAsJsonArray().toString();

        // topic gives TopicListBean, highlight gives RealStuffCategory, forum_active gives
        // ForumActivityBean, and meishu or advertisement gives Choiceness. Any other type leaves
        // list unset.
        switch (bean.type){
            case TOPIC:
                bean.list = GsonUtil.parseJson(listString, new TypeToken<List<TopicListBean>>(){}.getType());
                break;

            case HIGH_LIGHT:
                bean.list = GsonUtil.parseJson(listString, new TypeToken<List<RealStuffForm.RealStuffCategory>>(){}.getType());
                break;

            case FORUM_ACTIVE:
                bean.list = GsonUtil.parseJson(listString, new TypeToken<List<ForumActivityBean>>(){}.getType());
                break;

            case MEI_SHU:
            case ADVERTISEMENT:
                bean.list = GsonUtil.parseJson(listString, new TypeToken<List<AdvertisingForm.Choiceness>>(){}.getType());
                break;

        }

        return bean;
    }
}
