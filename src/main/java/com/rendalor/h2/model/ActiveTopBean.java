/*
 * Empty Serializable type with only a no-argument constructor.
 */
package com.rendalor.h2.model;

import java.io.Serializable;

public class ActiveTopBean implements Serializable{

    public ActiveTopBean() {

    }
}
