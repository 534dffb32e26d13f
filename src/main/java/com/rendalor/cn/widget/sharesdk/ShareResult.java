/*
 * The three outcomes a share can end with, as reported to ShareResultCallBack.
 */
package com.rendalor.cn.widget.sharesdk;

public enum ShareResult {
	COMPLETE,
	CANCEL,
	ERROR
}
