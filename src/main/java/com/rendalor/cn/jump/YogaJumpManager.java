package com.rendalor.cn.jump;

/** The server-described jump under the name that the chosen page calls. */
public class YogaJumpManager extends JumpManager {

    private static final YogaJumpManager INSTANCE = new YogaJumpManager();

    public static YogaJumpManager getInstance() {
        return INSTANCE;
    }
}
