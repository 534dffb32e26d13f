/*
 * Callback handed the clicked item itself rather than its position.
 */
package com.rendalor.cn.base;

public interface ItemClickListener<T> {

    void onItemClick(T object);
}
