/*
 * Fills the four view fields of IntelligenceFragment.ViewHolder from one inflated list row and
 * clears them again on unbind; ButterKnife.bind(this, itemView) in the holder's constructor
 * creates one of these per holder.
 */
package com.rendalor.h2.ui.intellgence.detail;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class IntelligenceFragment$ViewHolder_ViewBinding implements Unbinder {
    private IntelligenceFragment.ViewHolder target;

    @UiThread
    public IntelligenceFragment$ViewHolder_ViewBinding(IntelligenceFragment.ViewHolder target, View source) {
        this.target = target;

        target.mCbFinished = Utils.findRequiredViewAsType(source, R.id.cb_finished, "field 'mCbFinished'", ImageView.class);
        target.mTvSessionName = Utils.findRequiredViewAsType(source, R.id.tv_session_name, "field 'mTvSessionName'", TextView.class);
        target.mTvSessionMinute = Utils.findRequiredViewAsType(source, R.id.tv_session_minute, "field 'mTvSessionMinute'", TextView.class);
        // mLine is declared as a plain View, so this lookup skips the type check the other three
        // use; a missing id still throws.
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IntelligenceFragment.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind throw rather than clear the fields twice.
        this.target = null;

        target.mCbFinished = null;
        target.mTvSessionName = null;
        target.mTvSessionMinute = null;
        target.mLine = null;
    }
}
