/*
 * Static, process-wide integer source value; setSource overwrites it, and reset returns it to 0,
 * its value before any set.
 */
package com.rendalor.h2.util.sensor;

public class SourceIndex {
    private static int source;

    public static void setSource(int source) {
        SourceIndex.source = source;
    }

    public static void reset() {
        SourceIndex.source = 0;
    }

    public static int getSource() {
        return source;
    }
}
