/*
 * Gson adapter for ChosenInsertBean that fills a banner, a category list and operation positions
 * from one JSON object. The banner list is converted to an org.json array for
 * Banner.parseBannerDatas, while the two lists go through GsonUtil with TypeTokens. Any exception
 * is printed and swallowed, so a partly filled bean is still returned.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.model.ChosenInsertBean;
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

import org.json.JSONArray;

public class ChosenOperationDeserializer  implements JsonDeserializer<ChosenInsertBean> {

    @Override
    public ChosenInsertBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObjectProxy proxy = new JsonObjectProxy(json.getAsJsonObject());
        ChosenInsertBean bean = new ChosenInsertBean();

        try {
            // The two branches differ only in the key for the positions array: "operationPosition"
            // when that key exists, otherwise "operation_position".
            if (proxy.has("operationPosition")) {
                if (proxy.has("banner")) {
                    JsonObject banner = proxy.get("banner").getAsJsonObject();
                    // ChosenBanner is an inner class, so it needs an outer instance; a throwaway
                    // ChosenInsertBean supplies it rather than the bean being built.
                    ChosenInsertBean.ChosenBanner chosenBanner = new ChosenInsertBean().new ChosenBanner();

                    if (banner.has("list")) {
                        String str = banner.get("list").getAsJsonArray().toString();
                        // The Gson array is printed to a string and re-parsed as an org.json
                        // JSONArray, the form Banner.parseBannerDatas takes. The JSONArray
                        // constructor throws a checked JSONException, which the outer catch
                        // covers.
                        JSONArray jsonArray = new JSONArray(str);
                        chosenBanner.list = Banner.parseBannerDatas(jsonArray, 1);

                        // The banner is set only when it has a "list". A banner object without one
                        // leaves bean.banner unset.
                        bean.banner = chosenBanner;
                    }
                }
                // Fields are filled in order. If category_list is absent or not an array, the
                // exception skips operationPosition but keeps the banner already set.
                bean.categoryList = GsonUtil.parseJson(proxy.get("category_list").getAsJsonArray().toString(), new TypeToken<List<ChosenInsertBean.Category>>(){}.getType());
                bean.operationPosition = GsonUtil.parseJson(proxy.get("operationPosition").getAsJsonArray().toString(), new TypeToken<List<InsertDetailBean>>(){}.getType());
            } else {
                if (proxy.has("banner")) {
                    JsonObject banner = proxy.get("banner").getAsJsonObject();
                    ChosenInsertBean.ChosenBanner chosenBanner = new ChosenInsertBean().new ChosenBanner();

                    if (banner.has("list")) {
                        String str = banner.get("list").getAsJsonArray().toString();
                        JSONArray jsonArray = new JSONArray(str);
                        chosenBanner.list = Banner.parseBannerDatas(jsonArray, 1);

                        bean.banner = chosenBanner;
                    }
                }
                bean.categoryList = GsonUtil.parseJson(proxy.get("category_list").getAsJsonArray().toString(), new TypeToken<List<ChosenInsertBean.Category>>(){}.getType());
                // The fallback key is "operation_position"; the rest of this branch matches the
                // one above.
                bean.operationPosition = GsonUtil.parseJson(proxy.get("operation_position").getAsJsonArray().toString(), new TypeToken<List<InsertDetailBean>>(){}.getType());
            }
        } catch (Exception e) {
            // The exception is only printed, and the bean is returned with whatever fields were
            // set before the failure.
            e.printStackTrace();
        }

        return bean;
    }
}
