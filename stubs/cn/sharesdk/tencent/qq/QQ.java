// Stand-in for ShareSDK's QQ platform (cn.sharesdk; not served): QQ is not installed, so each action is
// cancelled (see Platform and CustomPlatform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.CustomPlatform;

public class QQ extends CustomPlatform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
