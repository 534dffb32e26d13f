/*
 * Plain holder for a goal and a name, with public fields.
 */
package com.rendalor.h2.model;

public class Category {
    public String goal;
    public String name;
}
