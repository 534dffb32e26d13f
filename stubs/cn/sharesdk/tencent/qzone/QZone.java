// Stand-in for ShareSDK's QZone platform (cn.sharesdk; not served): QQ is not installed, so each action is
// cancelled (see Platform and CustomPlatform).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.CustomPlatform;

public class QZone extends CustomPlatform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
