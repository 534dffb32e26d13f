package com.brinetec;

/**
 * <p>
 * Description:分享结果，回调接口
 */
public interface ShareResultCallBack {
	/**回调结果*/
	void handleShareResult(ShareResult result);
}
