package com.rendalor.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject whose put calls throw nothing, for building request bodies: a value that JSON
 * refuses (a null key, a non-finite number) is left out.
 */
public class JSONObjectProxy extends JSONObject {

    @Override
    public JSONObjectProxy put(String name, int value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public JSONObjectProxy put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public JSONObjectProxy putOpt(String name, Object value) {
        try {
            super.putOpt(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
