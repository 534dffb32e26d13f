// Stand-in for ShareSDK's Wechat platform (cn.sharesdk; not served): WeChat is not installed, so each action is
// cancelled (see Platform and CustomPlatform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.CustomPlatform;

public class Wechat extends CustomPlatform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
