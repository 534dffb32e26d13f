package com.rendalor.cn.components.fresco;

import com.facebook.drawee.controller.BaseControllerListener;

/** Hears when a picture (an animated one, say) is set, to start or follow its animation. */
public class AnimationCallback extends BaseControllerListener<Object> {
}
