/*
 * Gives a picture-viewing activity its toolbar and multi-touch pager, both looked up by id in
 * source. Both views must already be in source when the constructor runs. Unbind is a one-time
 * call that nulls both fields.
 */
package com.rendalor.cn.module.image;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.MultiTouchViewPager;
import com.rendalor.h2.widget.Toolbar;

public class ShowPicturesActivity_ViewBinding implements Unbinder {

    private ShowPicturesActivity target;

    @UiThread
    public ShowPicturesActivity_ViewBinding(ShowPicturesActivity target, View source) {
        this.target = target;
        // Each lookup throws if source lacks the id or the view found is not of the given class. A
        // layout that drops or retypes one of these views therefore fails here, when binding, and
        // not later when the field is used.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MultiTouchViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowPicturesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared before the fields are nulled, so any later call to unbind
        // hits the exception above.
        this.target = null;
        target.mToolbar = null;
        target.mViewPager = null;
    }

}
