/*
 * Declares an empty class with no fields, methods or declared supertype.
 */
package com.rendalor.cn.activity;

public class ChooseLevelActivity{
}
