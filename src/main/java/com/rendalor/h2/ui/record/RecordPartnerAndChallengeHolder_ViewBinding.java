/*
 * Binds the holder's single MaxHeightRecyclerView field in the constructor and nulls it in unbind,
 * which throws IllegalStateException when the binding has already been cleared.
 */
package com.rendalor.h2.ui.record;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.MaxHeightRecyclerView;

public class RecordPartnerAndChallengeHolder_ViewBinding implements Unbinder {
    private RecordPartnerAndChallengeHolder partnerAndChallengeHolder;

    @UiThread
    public RecordPartnerAndChallengeHolder_ViewBinding(RecordPartnerAndChallengeHolder target, View source) {
        this.partnerAndChallengeHolder = target;
        // Throws an exception naming mRvJoin if rv_join is absent or is not a
        // MaxHeightRecyclerView.
        target.mRvJoin = Utils.findRequiredViewAsType(source, R.id.rv_join, "field 'mRvJoin'", MaxHeightRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordPartnerAndChallengeHolder target = this.partnerAndChallengeHolder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.partnerAndChallengeHolder = null;
        target.mRvJoin = null;
    }
}
