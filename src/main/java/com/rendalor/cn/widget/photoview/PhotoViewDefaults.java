/*
 * An empty interface that declares no members.
 */
package com.rendalor.cn.widget.photoview;

public interface PhotoViewDefaults {
}
