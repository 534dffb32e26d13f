package com.rendalor.h2.model;

import java.io.Serializable;

/** A subject (hashtag) that a topic post belongs to ("topic_list" of a Topic). */
public class TopicSubject implements Serializable {
    public int topic_id;
    public String topic_title;
}
