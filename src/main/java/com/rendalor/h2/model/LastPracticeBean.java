/*
 * Points to the last practiced resource by id and type. Gson parses it with
 * PracticeLastDeserializer, and detail holds an untyped object.
 */
package com.rendalor.h2.model;

import com.rendalor.h2.model.deserializer.PracticeLastDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

@JsonAdapter(PracticeLastDeserializer.class)
public class LastPracticeBean implements Serializable {

    public String resourceId;
    public int resourceType;
    public Object detail;
    /**
     * An explicit no-arg constructor for building an empty instance.
     */
    public LastPracticeBean() {
    }
}
