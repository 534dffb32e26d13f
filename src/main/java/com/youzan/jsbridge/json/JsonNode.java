/*
 * Tree node for arbitrary JSON: a scalar is kept as text in value, an object in children and an
 * array in items, and the getters turn null into empty defaults.
 */
package com.youzan.jsbridge.json;

import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonAdapter(JsonNodeAdapter.class)
public class JsonNode {

    public String value = null;
    public Map<String, JsonNode> children = null;
    public List<JsonNode> items = null;

    public String getValue() {
        return value == null ? "" : value;
    }

    /**
     * When items is null a new empty list comes back on each call, so adding to it does not attach
     * anything to the node.
     */
    public List<JsonNode> getItems() {
        return items == null ? new ArrayList<JsonNode>() : items;
    }

}
