// Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk; not served): Weibo is not installed, so each action is
// cancelled (see Platform and CustomPlatform).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.CustomPlatform;

public class SinaWeibo extends CustomPlatform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
