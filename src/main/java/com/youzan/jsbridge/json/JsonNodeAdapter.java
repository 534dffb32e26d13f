/*
 * A raw Gson TypeAdapter for JsonNode trees, so read returns Object and write casts its argument.
 * readNode walks the stream recursively and builds one node per JSON value. writeNode walks a node
 * back out, choosing value, then children, then items. Numbers and booleans are read as text, so
 * they are written back as JSON strings: 12 becomes "12" and true becomes "true".
 */
package com.youzan.jsbridge.json;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonNodeAdapter extends TypeAdapter {

    @Override
    public Object read(JsonReader in) throws IOException {
        return readNode(in);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        writeNode(out, (JsonNode) value);
    }

    public void writeNode(JsonWriter out, JsonNode node) throws IOException {
        if (node == null) {
            out.nullValue();
        } else if (!TextUtils.isEmpty(node.value)) {
            out.value(node.value);
        } else if (node.children != null) {
            out.beginObject();
            // HashMap iteration order decides the key order of the written object.
            for (Map.Entry<String, JsonNode> entry : node.children.entrySet()) {
                out.name(entry.getKey());
                writeNode(out, entry.getValue());
            }
            out.endObject();
        } else if (node.items != null) {
            out.beginArray();
            for (JsonNode item : node.items) {
                writeNode(out, item);
            }
            out.endArray();
        } else {
            out.nullValue();
        }
    }

    public JsonNode readNode(JsonReader in) throws IOException {
        JsonNode node = new JsonNode();
        final JsonToken peek = in.peek();
        if (peek == JsonToken.BEGIN_OBJECT) {
            in.beginObject();
            Map<String, JsonNode> children = new HashMap<>();
            while (in.hasNext()) {
                // A repeated key replaces the earlier child, so only the last value for a name
                // survives.
                children.put(in.nextName(), readNode(in));
            }
            node.children = children;
            in.endObject();
        } else if (peek == JsonToken.BEGIN_ARRAY) {
            in.beginArray();
            List<JsonNode> items = new ArrayList<>();
            while (in.hasNext()) {
                items.add(readNode(in));
            }
            node.items = items;
            in.endArray();
        } else if (peek == JsonToken.NULL) {
            // The null is consumed and the node keeps all three fields null, which writeNode
            // writes back as null.
            in.nextNull();
        } else if (peek == JsonToken.BOOLEAN) {
            node.value = String.valueOf(in.nextBoolean());
        } else {
            // Strings and numbers both end up here; nextString returns a number's text as it
            // appears in the stream.
            node.value = in.nextString();
        }
        return node;
    }
}
