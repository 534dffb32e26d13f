/*
 * Gson adapter for LinkContent that reads id and link_type, takes the link text from either "link"
 * or "link_content", and parses an optional topic_list. Any exception is printed and turns the
 * result into null rather than a partial bean.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.model.LinkContent;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LinkContentDeserializer implements JsonDeserializer<LinkContent> {
    @Override
    public LinkContent deserialize(JsonElement json, Type typeOfT,
                                   JsonDeserializationContext context) throws JsonParseException {
        try {
            JsonObjectProxy proxy = new JsonObjectProxy(json.getAsJsonObject());
            LinkContent bean = new LinkContent();
            // id and link_type are required; a missing or non-numeric link_type lands in the
            // catch, and the result is null.
            bean.id = proxy.get("id").getAsString();
            bean.link_type = proxy.get("link_type").getAsInt();
            if (proxy.has("link")) {
                bean.link_content = proxy.get("link").getAsString();
            }
            // This runs after the "link" check, so when both keys exist "link_content" wins. For
            // example, {link:"a", link_content:"b"} stores "b".
            if (proxy.has("link_content")) {
                bean.link_content = proxy.get("link_content").getAsString();
            }

            if (proxy.has("topic_list")) {
                JsonArray topicArray = proxy.get("topic_list").getAsJsonArray();
                if (topicArray != null) {
                    // The array is re-serialized and parsed into an ArrayList of
                    // HotTopicListResultBean.
                    bean.topic_list = GsonUtil.parseJson(topicArray.toString(), new TypeToken<ArrayList<HotTopicListResultBean>>() {
                    }.getType());
                }
            }
            return bean;
        } catch (Exception e) {
            // Swallowing the exception makes Gson receive null for this element instead of an
            // error.
            e.printStackTrace();
        }
        return null;
    }
}
