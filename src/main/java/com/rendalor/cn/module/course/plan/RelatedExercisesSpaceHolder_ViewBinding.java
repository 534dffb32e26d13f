/*
 * Looks up the tv_more TextView under the given root, stores it in the holder's mTvMore, and
 * clears that field again on unbind.
 */
package com.rendalor.cn.module.course.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class RelatedExercisesSpaceHolder_ViewBinding implements Unbinder {
    private RelatedExercisesSpaceHolder target;

    @UiThread
    public RelatedExercisesSpaceHolder_ViewBinding(RelatedExercisesSpaceHolder target, View source) {
        this.target = target;

        // The lookup fails when the layout has no tv_more view or when that view is not a
        // TextView; the quoted field name appears in the error.
        target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RelatedExercisesSpaceHolder target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMore = null;
    }
}
