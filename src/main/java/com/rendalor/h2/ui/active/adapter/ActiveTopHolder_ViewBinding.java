/*
 * Binds two linear layouts of a list holder by resource id in the constructor and releases them in
 * unbind, which throws if the binding was already cleared.
 */
package com.rendalor.h2.ui.active.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class ActiveTopHolder_ViewBinding implements Unbinder {
    private ActiveTopHolder target;

    @UiThread
    public ActiveTopHolder_ViewBinding(ActiveTopHolder target, View source) {
        this.target = target;
        target.mLlChallenge = Utils.findRequiredViewAsType(source, R.id.ll_challenge, "field 'mLlChallenge'", LinearLayout.class);
        target.mLlPartner = Utils.findRequiredViewAsType(source, R.id.ll_partner, "field 'mLlPartner'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActiveTopHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the stored target first is what lets a repeated unbind be detected by the check
        // above.
        this.target = null;

        target.mLlChallenge = null;
        target.mLlPartner = null;
    }
}
