// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk; not served): WeChat is not installed, so each action is
// cancelled (see Platform and CustomPlatform).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.CustomPlatform;

public class WechatMoments extends CustomPlatform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
