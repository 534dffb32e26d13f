/*
 * Fills a list row holder's five view fields (container, cover image, title, time and person text)
 * from its item view, and unbind sets them back to null. A missing id or a view of the wrong type
 * makes the constructor throw, with the field name in the exception message.
 */
package com.rendalor.h2.ui.active.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ActionHotHolder_ViewBinding implements Unbinder {
    private ActionHotHolder target;

    @UiThread
    public ActionHotHolder_ViewBinding(ActionHotHolder target, View source) {
        // The target is stored before the lookups, so if a later lookup throws, the fields
        // assigned before it stay set on the holder.
        this.target = target;
        target.mClMain = Utils.findRequiredViewAsType(source, R.id.cl_main, "field 'mClMain'", AttributeConstraintLayout.class);
        // SimpleDraweeView is the Fresco image view, so the view under sdv_cover must be of that
        // type in the layout.
        target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'mTvPerson'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActionHotHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClMain = null;
        target.mSdvCover = null;
        target.mTvTitle = null;
        target.mTvTime = null;
        target.mTvPerson = null;
    }
}
