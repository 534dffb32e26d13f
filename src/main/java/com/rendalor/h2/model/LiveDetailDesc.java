/*
 * Wraps a single description string for the live detail view.
 */
package com.rendalor.h2.model;

import java.io.Serializable;

public class LiveDetailDesc implements Serializable {
    public String desc;

    public LiveDetailDesc(String desc) {
        this.desc = desc;
    }
}
