/*
 * Fills twelve view fields of a NotebookRankActivity from the ranking screen's layout and clears
 * them on unbind. The constructor resolves ids for the header, the no-notebook and has-notebook
 * panels with their bottom views, the avatar and background images, two text views, toolbar, list
 * and refresh layout. unbind nulls those twelve fields. A second unbind throws.
 */
package com.rendalor.h2.ui.notebook;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 笔记排行榜的ButterKnife
 */

public class NotebookRankActivity_ViewBinding implements Unbinder {
    private NotebookRankActivity target;

    /**
     * Call on the main thread. Ten lookups check both presence and class, and throw
     * IllegalStateException naming the field on either failure; has-notebook must be the project
     * CardView.
     */
    @UiThread
    public NotebookRankActivity_ViewBinding(NotebookRankActivity target, View source) {
        this.target = target;
        target.mLlHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'mLlHead'", LinearLayout.class);
        target.mClNoNotebook = Utils.findRequiredViewAsType(source, R.id.cl_no_notebook, "field 'mClNoNotebook'", ConstraintLayout.class);
        target.mClHasNotebook = Utils.findRequiredViewAsType(source, R.id.cl_has_notebook, "field 'mClHasNotebook'", CardView.class);
        // These two use findRequiredView, so they only need to exist and are stored as plain View
        // with no class check.
        target.mNoBottom = Utils.findRequiredView(source, R.id.view_no_bottom, "field 'mNoBottom'");
        target.mHasBottom = Utils.findRequiredView(source, R.id.view_has_bottom, "field 'mHasBottom'");
        target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
        // The id is iv_grade, not a name matching the field, so it is the id in this call that
        // decides which view fills mSdvBg.
        target.mSdvBg = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'mSdvBg'", SimpleDraweeView.class);
        target.mTvNotebookStart = Utils.findRequiredViewAsType(source, R.id.tv_notebook_start, "field 'mTvNotebookStart'", TextView.class);
        target.mTvNotebookTime = Utils.findRequiredViewAsType(source, R.id.tv_notebook_time, "field 'mTvNotebookTime'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotebookRankActivity target = this.target;
        // Reading target into a local and then nulling it makes any later unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases all twelve view references, including the two untyped bottom views.
        target.mLlHead = null;
        target.mClNoNotebook = null;
        target.mClHasNotebook = null;
        target.mNoBottom = null;
        target.mHasBottom = null;
        target.mSdvAvatar = null;
        target.mSdvBg = null;
        target.mTvNotebookStart = null;
        target.mTvNotebookTime = null;
        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mSmartRefresh = null;
    }
}
