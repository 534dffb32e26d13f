package com.rendalor.cn.components.fresco;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/** Hears when a picture (an animated one, say) is set, to start or follow its animation, and its size. */
public class AnimationCallback extends BaseControllerListener<Object> {

    /** The picture's size in pixels, once it is set. */
    public void onImageSizeKnown(String tag, int width, int height) {
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        if (imageInfo instanceof ImageInfo) {
            onImageSizeKnown(id, ((ImageInfo) imageInfo).getWidth(), ((ImageInfo) imageInfo).getHeight());
        }
    }

    /** The listener that a drawee controller is given. */
    public ControllerListener<Object> a() {
        return this;
    }
}
