/*
 * Empty class with no fields or methods.
 */
package com.rendalor.cn.model.bean;

public class ListItem {
}
