/*
 * Wraps a Gson JsonObject so fields can be read with defaults instead of nulls or exceptions.
 * get(name) stores the member in a shared cursor field and returns this, so reads chain as
 * get("a").getAsInt(). Each no-argument getAs* reads whatever the last get selected. The
 * name-taking getAsJsonArray and getAsJsonObject read the wrapped object directly and leave the
 * cursor alone.
 */
package com.rendalor.cn.model.deserialize;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonObjectProxy {
    private JsonObject jsonObject;
    private JsonElement jsonElement;

    public JsonObjectProxy(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * A missing member sets the cursor to null. With a null wrapped object the cursor stays null,
     * since only this method assigns it.
     */
    public JsonObjectProxy get(String memberName) {
        if (jsonObject != null) {
            jsonElement = jsonObject.get(memberName);
        }
        return this;
    }

    public int getAsInt() {
        // Missing members and JSON null give 0. Only NumberFormatException is caught, so other
        // Gson exceptions still propagate.
        if (jsonElement == null || jsonElement.isJsonNull()) return 0;
        try {
            return jsonElement.getAsInt();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public double getAsDouble() {
        if (jsonElement == null || jsonElement.isJsonNull()) return 0;
        try {
            return jsonElement.getAsDouble();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public long getAsLong() {
        if (jsonElement == null || jsonElement.isJsonNull()) return 0;
        try {
            return jsonElement.getAsLong();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getAsString() {
        if (jsonElement == null) return "";
        try {
            return jsonElement.isJsonNull() ? "" : jsonElement.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public boolean getAsBoolean() {
        if (jsonElement == null) return false;
        try {
            // Numbers count as true only when equal to 1, so 1 and 1.0 give true and 2 gives
            // false. Non-primitives and JSON null make getAsJsonPrimitive throw, and that case
            // returns false.
            if (jsonElement.getAsJsonPrimitive().isNumber()) {
                return jsonElement.getAsDouble() == 1;
            }
            return jsonElement.getAsBoolean();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public JsonObject getAsJsonObject() {
        if (isJsonObject()) {
            return (JsonObject) jsonElement;
        }
        return new JsonObject();
    }

    public JsonArray getAsJsonArray() {
        if (isJsonArray()) {
            return (JsonArray) jsonElement;
        }
        return new JsonArray();
    }

    public JsonArray getAsJsonArray(String memberName) {
        if (jsonObject == null) return new JsonArray();
        JsonElement element = jsonObject.get(memberName);
        return element != null && element.isJsonArray() ? (JsonArray) element : new JsonArray();
    }

    public JsonObject getAsJsonObject(String memberName) {
        if (jsonObject == null) return new JsonObject();
        JsonElement element = jsonObject.get(memberName);
        return element != null && element.isJsonObject() ? (JsonObject) element : new JsonObject();
    }

    public boolean has(String memberName) {
        if (jsonObject == null) return false;
        return jsonObject.has(memberName);
    }

    public boolean isJsonArray() {
        return jsonElement instanceof JsonArray;
    }

    public boolean isJsonObject() {
        return jsonElement instanceof JsonObject;
    }

    /**
     * True only for a missing member or before any get. A JSON null literal is a JsonNull
     * instance, so it gives false.
     */
    public boolean isNull() {
        return jsonElement == null;
    }
}
