/*
 * Holds the parameters of a hot update package as plain fields mapped by name.
 */
package com.rendalor.h2.model;

import java.io.Serializable;

/**
 * 热更新对齐方式参数bean
 */
public class HotFixBean implements Serializable {
    public String md5str;
    public String key;
    public String link;
    public String channel_id;
    public String id;


    @Override
    public String toString() {
        // Prints md5str, key and link; channel_id and id do not appear in the text.
        return "HotFixBean{" +
                "md5str='" + md5str + '\'' +
                ", key='" + key + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
