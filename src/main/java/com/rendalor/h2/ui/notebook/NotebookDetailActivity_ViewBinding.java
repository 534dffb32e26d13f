/*
 * Wires the views of the notebook detail screen to a NotebookDetailActivity, and loads one string
 * array from resources. The constructor resolves fourteen ids from the source view, then reads the
 * guide_txt array through the source view's context. unbind clears only the fourteen view fields;
 * mGuideTxt stays set because it holds text, not a view. Construct once and unbind once.
 */
package com.rendalor.h2.ui.notebook;

import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.h2.widget.YogaRecyclerView;
import com.rendalor.ui.widget.AttributeTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 笔记详情的ButterKnife
 */

public class NotebookDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the bindings. It is nulled by unbind, and a later unbind relies on that
     * null to refuse a repeat.
     */
    private NotebookDetailActivity target;

    /**
     * Must be called on the main thread. Each lookup throws IllegalStateException with the field
     * name if its id is missing from source or is bound to a view of another class. For example,
     * if toolbar were a plain view instead of this Toolbar type, binding would stop at that line.
     */
    @UiThread
    public NotebookDetailActivity_ViewBinding(NotebookDetailActivity target, View source) {
        this.target = target;
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
        target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
        target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
        target.mTvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'mTvYear'", TextView.class);
        // The list field is typed as the project's YogaRecyclerView, so the recycler_view id in
        // this layout must be that class, not a stock RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", YogaRecyclerView.class);
        target.mClPrivate = Utils.findRequiredViewAsType(source, R.id.cl_private, "field 'mClPrivate'", ConstraintLayout.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mClEditor = Utils.findRequiredViewAsType(source, R.id.cl_editor, "field 'mClEditor'", ConstraintLayout.class);
        target.mTvEditor = Utils.findRequiredViewAsType(source, R.id.tv_editor, "field 'mTvEditor'", AttributeTextView.class);
        target.mIvOtherGuide = Utils.findRequiredViewAsType(source, R.id.iv_other_guide, "field 'mIvOtherGuide'", ImageView.class);

        // Resources come from the source view's context, so the array matches that context's
        // configuration, such as its locale.
        Resources res = source.getContext().getResources();
        // Loaded last, after all view lookups, so a missing view aborts binding before the array
        // is read.
        target.mGuideTxt = res.getStringArray(R.array.guide_txt);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies and nulls target first, so a second unbind throws instead of re-clearing the
        // activity.
        NotebookDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears each of the fourteen view fields; mGuideTxt is not touched and keeps its array
        // after unbinding.
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mIvSetting = null;
        target.mIvShare = null;
        target.mToolbar = null;
        target.mLlTop = null;
        target.mTvMonth = null;
        target.mTvYear = null;
        target.mRecyclerView = null;
        target.mClPrivate = null;
        target.mSmartRefreshLayout = null;
        target.mClEditor = null;
        target.mTvEditor = null;
        target.mIvOtherGuide = null;
    }
}
