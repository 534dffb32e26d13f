package com.rendalor.h2.model;

import java.util.List;

/** One named moment of an HTTP call (HttpEvent): the event's name and its time stamp. */
public class Tuple {
    private final String name;
    private final long value;

    public Tuple(String name, long value) {
        this.name = name;
        this.value = value;
    }

    /** The time stamp of the named event, the last one when it came more than once; 0 when it did not come. */
    public static long getEventValue(List<Tuple> list, String name) {
        long value = 0;
        for (Tuple tuple : list) {
            if (tuple.name.equals(name)) value = tuple.value;
        }
        return value;
    }
}
