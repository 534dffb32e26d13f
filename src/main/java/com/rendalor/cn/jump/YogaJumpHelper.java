package com.rendalor.cn.jump;

/** The server-described jump (com.rendalor.cn.user.YogaJumpHelper) under the package some screens import. */
public class YogaJumpHelper extends com.rendalor.cn.user.YogaJumpHelper {
}
