/*
 * Declares an empty public class with no fields or methods.
 */
package com.rendalor.cn.model.bean;

public class FeedBackNpsLocalRecord_$$ExternalSynthetic0 {
}
