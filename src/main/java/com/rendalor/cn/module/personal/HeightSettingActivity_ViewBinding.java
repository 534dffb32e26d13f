/*
 * Looks up the toolbar, height label, horizontal scale ruler and submit text view in a
 * HeightSettingActivity's layout and stores them in the activity's fields, then clears them again
 * on unbind. The constructor must run once the source view holds these ids, and unbind may be
 * called only once per binding.
 */
package com.rendalor.cn.module.personal;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ScaleView.HorizontalScaleScrollView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;

public class HeightSettingActivity_ViewBinding implements Unbinder {
	/**
	 * Held only between construction and unbind; null afterwards marks the binding as released.
	 */
	private HeightSettingActivity target;

	@UiThread
	public HeightSettingActivity_ViewBinding(HeightSettingActivity target, View source) {
		this.target = target;

		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mTvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'mTvHeight'", TextView.class);
		target.mRuler = Utils.findRequiredViewAsType(source, R.id.ruler, "field 'mRuler'", HorizontalScaleScrollView.class);
		target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", AttributeTextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HeightSettingActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolbar = null;
		target.mTvHeight = null;
		target.mRuler = null;
		target.mTvSubmit = null;
	}
}
