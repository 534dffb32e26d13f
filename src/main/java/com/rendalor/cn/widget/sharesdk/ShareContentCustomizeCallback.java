/*
 * Callback type through which share parameters can be edited per platform before sending.
 */
package com.rendalor.cn.widget.sharesdk;

import cn.sharesdk.framework.Platform;

/** 自定义内容回调,包括内容和分享平台初始化，自定义某些分享内容 */
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
