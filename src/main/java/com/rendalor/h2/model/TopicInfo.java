package com.rendalor.h2.model;

import java.io.Serializable;

/**
 * A community topic as lists of topics (hot, recommended, a course's) carry it.
 */
public class TopicInfo implements Serializable {
    public int id;
    public String topic_title;
}
