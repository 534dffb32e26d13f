/*
 * Binds a footer holder's text view and a divider view from the item view, and unbind releases
 * both, throwing if they were already cleared.
 */
package com.rendalor.h2.ui.active.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class FootViewHolder_ViewBinding implements Unbinder {
    private FootViewHolder target;

    @UiThread
    public FootViewHolder_ViewBinding(FootViewHolder target, View source) {
        this.target = target;
        target.mTvTxt = Utils.findRequiredViewAsType(source, R.id.tv_txt, "field 'mTvTxt'", TextView.class);
        // findRequiredView checks only that the id exists, not the view's type, so any View class
        // under line is accepted.
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FootViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTxt = null;
        target.mLine = null;
    }
}
