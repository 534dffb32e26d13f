/*
 * Tag name and id read by Gson, which fills tag_name from either the tag_name or the name key.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TagList implements Serializable {
    @SerializedName(value = "tag_name", alternate = "name")
    public String tag_name;
    public int id;

}
