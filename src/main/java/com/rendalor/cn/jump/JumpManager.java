package com.rendalor.cn.jump;

import android.content.Context;

import com.rendalor.cn.model.bean.YogaJumpBean;

/** The server-described jump (com.rendalor.cn.user.YogaJumpHelper) under the name that banners and cards call. */
public class JumpManager extends com.rendalor.cn.user.YogaJumpHelper {

    private static final JumpManager INSTANCE = new JumpManager();

    public static JumpManager getInstance() {
        return INSTANCE;
    }

    public static void jump(Context context, YogaJumpBean bean, int requestCode, boolean isForResult, boolean unused) {
        jump(context, bean, requestCode, isForResult);
    }
}
