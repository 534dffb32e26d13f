package com.rendalor.cn.jump;

/** The server-described jump (com.rendalor.cn.user.YogaJumpHelper) under the name the badge dialog calls. */
public class JumpHelper extends com.rendalor.cn.user.YogaJumpHelper {
}
