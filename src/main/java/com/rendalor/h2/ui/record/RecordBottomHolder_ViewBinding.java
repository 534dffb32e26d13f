/*
 * Binds the bottom holder's one text view in the constructor and nulls it in unbind. The two calls
 * pair one to one, because unbind on an already cleared binding throws IllegalStateException.
 */
package com.rendalor.h2.ui.record;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class RecordBottomHolder_ViewBinding implements Unbinder {
    private RecordBottomHolder bottomHolder;

    @UiThread
    public RecordBottomHolder_ViewBinding(RecordBottomHolder target, View source) {
        this.bottomHolder = target;
        // Throws an exception naming mTvDesc if tv_desc is missing or is not a TextView.
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordBottomHolder target = this.bottomHolder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.bottomHolder = null;
        target.mTvDesc = null;
    }
}
