package com.rendalor.cn.adapter;

/**
 * The adapter type of the topic screens' horizontal picture list; they fill that list with RemAdapter.
 */
public class HorizontalScrollViewAdapter {
}
