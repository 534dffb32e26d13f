/*
 * Fills the action holder's six view fields from its layout in the constructor and nulls the same
 * six fields in unbind, which throws if the binding was already cleared. The lookups run in order,
 * so the first missing id stops the constructor and leaves the later fields unset.
 */
package com.rendalor.h2.ui.record;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.MaxHeightRecyclerView;
import com.rendalor.ui.widget.AttributeTextView;

public class RecordActionHolder_ViewBinding implements Unbinder {
    private RecordActionHolder actionHolder;

    @UiThread
    public RecordActionHolder_ViewBinding(RecordActionHolder target, View source) {
        this.actionHolder = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvActions = Utils.findRequiredViewAsType(source, R.id.rv_actions, "field 'mRvActions'", MaxHeightRecyclerView.class);
        // mTvToSession is checked as an AttributeTextView rather than a TextView, so a plain
        // TextView under tv_to_session throws here.
        target.mTvToSession = Utils.findRequiredViewAsType(source, R.id.tv_to_session, "field 'mTvToSession'", AttributeTextView.class);
        target.mIvPop = Utils.findRequiredViewAsType(source, R.id.iv_pop, "field 'mIvPop'", ImageView.class);
        target.mTvPop = Utils.findRequiredViewAsType(source, R.id.tv_pop, "field 'mTvPop'", TextView.class);
        target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordActionHolder target = this.actionHolder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first marks this binding as spent; the lines after it only drop
        // the view references so the holder no longer keeps those views alive.
        this.actionHolder = null;
        target.mTvTitle = null;
        target.mRvActions = null;
        target.mTvToSession = null;
        target.mIvPop = null;
        target.mTvPop = null;
        target.mTvMore = null;
    }
}
