package com.brinetec;

/**
 * Description:分享返回值
 */
public enum ShareResult {
	/**分享成功*/
	COMPLETE,
	/**分享取消*/
	CANCEL,
	/**分享失败*/
	ERROR
}
