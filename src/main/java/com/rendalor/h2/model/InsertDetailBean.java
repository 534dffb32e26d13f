/*
 * Describes one inserted detail entry. Gson parses it with InsertDetailDeserializer rather than by
 * matching field names.
 */
package com.rendalor.h2.model;

import com.rendalor.h2.model.deserializer.InsertDetailDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.List;

@JsonAdapter(InsertDetailDeserializer.class)
public class InsertDetailBean implements Serializable {
    public String title;
    public String type;
    public String url;
    public int level;
    public int sort;
    /**
     * Elements are untyped, so readers must check each item's class before use.
     */
    public List<Object> list;

}
