/*
 * Connects a picture-slide fragment to its one photo view, found by id in an inflated layout. The
 * constructor stores that view in the fragment's field, and unbind later takes it away again.
 */
package com.rendalor.cn.module.image;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.components.photodraweeview.PhotoDraweeView;

public class PictureSlideFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind runs; unbind then sets it to null, and that null is what
     * makes a second unbind call fail.
     */
    private PictureSlideFragment target;

    @UiThread
    public PictureSlideFragment_ViewBinding(PictureSlideFragment target, View source) {
        this.target = target;

        target.mPhotoDraweeView = Utils.findRequiredViewAsType(source, R.id.photoDraweeView, "field 'mPhotoDraweeView'", PhotoDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureSlideFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhotoDraweeView = null;
    }
}
