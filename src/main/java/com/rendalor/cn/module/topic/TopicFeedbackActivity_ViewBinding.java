/*
 * Binds the toolbar, a RecyclerView and a SmartRefreshLayout into a TopicFeedbackActivity's
 * fields, then nulls them when unbound. Each lookup throws if the id is absent or the view is of
 * another type, so the layout and the field types must agree. The target reference is kept only
 * until the single allowed unbind.
 */
package com.rendalor.cn.module.topic;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TopicFeedbackActivity_ViewBinding implements Unbinder {
	private TopicFeedbackActivity target;

	@UiThread
	public TopicFeedbackActivity_ViewBinding(TopicFeedbackActivity target, View source) {
		this.target = target;

		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TopicFeedbackActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolbar = null;
		target.mRecyclerView = null;
		target.mRefreshLayout = null;
	}
}
