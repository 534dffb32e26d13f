/*
 * Fills the activity's toolbar and fragment container fields from the inflated view tree and nulls
 * them in unbind, which may run only once per binding.
 */
package com.rendalor.h2.ui.school;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

public class TeacherWithYouActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, so a second unbind call fails.
     */
    private TeacherWithYouActivity target;

    @UiThread
    public TeacherWithYouActivity_ViewBinding(TeacherWithYouActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException naming the field if the id is missing or the view is of
        // another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mFlFragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'mFlFragment'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherWithYouActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer holds the activity.
        this.target = null;

        target.mToolbar = null;
        target.mFlFragment = null;
    }
}
