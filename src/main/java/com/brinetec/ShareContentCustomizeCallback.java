package com.brinetec;

import cn.sharesdk.framework.Platform;

/**
 * <p>
 * Description:分享内容定制，分享内容定制回调
 */
public interface ShareContentCustomizeCallback {
	/**
	 * 内容分享回调
	 * @param platform 平台类型
	 * @param paramsToShare 分享内容
	 */
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
