/*
 * Listener with one method that receives a share's outcome as a ShareResult.
 */
package com.rendalor.cn.widget.sharesdk;

public interface ShareResultCallBack {
	/**
	 * 处理分享结果
	 */
	void handleShareResult(ShareResult shareResult);
}
