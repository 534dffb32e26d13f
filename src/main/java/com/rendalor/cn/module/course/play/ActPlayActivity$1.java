/*
 * Checkbox listener that stores the new checked state in optionChecked, then calls
 * applyOptionState, then passes the same state to access$2400, in that order.
 */
package com.rendalor.cn.module.course.play;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class ActPlayActivity$1 implements OnCheckedChangeListener {
    final ActPlayActivity this$0;

    ActPlayActivity$1(ActPlayActivity actPlayActivity) {
        this.this$0 = actPlayActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.this$0.optionChecked = z;
        this.this$0.applyOptionState();
        ActPlayActivity.access$2400(this.this$0, z);
    }
}
