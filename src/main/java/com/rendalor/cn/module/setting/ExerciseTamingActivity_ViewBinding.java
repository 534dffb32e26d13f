/*
 * Looks up a cycle label and seven weekday labels, Monday through Sunday, in an
 * ExerciseTamingActivity's layout and assigns them to the activity's fields; unbind sets all eight
 * back to null. Every lookup uses the required-view helper, so a missing id or a view that is not
 * a TextView raises an exception in the constructor rather than leaving a null field. The binding
 * keeps its target only until unbind, which may run once.
 */
package com.rendalor.cn.module.setting;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class ExerciseTamingActivity_ViewBinding implements Unbinder {
	private ExerciseTamingActivity target;

	@UiThread
	public ExerciseTamingActivity_ViewBinding(ExerciseTamingActivity target, View source) {
		this.target = target;

		target.mTvTimeCycle = Utils.findRequiredViewAsType(source, R.id.tv_time_cycle, "field 'mTvTimeCycle'", TextView.class);
		// Weekday fields are bound in Monday-first order, the same order unbind clears them in.
		target.mTvMonday = Utils.findRequiredViewAsType(source, R.id.tv_monday, "field 'mTvMonday'", TextView.class);
		target.mTvTuesday = Utils.findRequiredViewAsType(source, R.id.tv_tuesday, "field 'mTvTuesday'", TextView.class);
		target.mTvWednesday = Utils.findRequiredViewAsType(source, R.id.tv_wednesday, "field 'mTvWednesday'", TextView.class);
		target.mTvThursday = Utils.findRequiredViewAsType(source, R.id.tv_thursday, "field 'mTvThursday'", TextView.class);
		target.mTvFriday = Utils.findRequiredViewAsType(source, R.id.tv_friday, "field 'mTvFriday'", TextView.class);
		target.mTvSaturday = Utils.findRequiredViewAsType(source, R.id.tv_saturday, "field 'mTvSaturday'", TextView.class);
		target.mTvSunday = Utils.findRequiredViewAsType(source, R.id.tv_sunday, "field 'mTvSunday'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ExerciseTamingActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvTimeCycle = null;
		target.mTvMonday = null;
		target.mTvTuesday = null;
		target.mTvWednesday = null;
		target.mTvThursday = null;
		target.mTvFriday = null;
		target.mTvSaturday = null;
		target.mTvSunday = null;
	}
}
