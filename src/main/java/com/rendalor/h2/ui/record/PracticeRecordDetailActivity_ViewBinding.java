/*
 * Binds five views of the record detail screen into the activity's fields and loads two string
 * arrays from the resources of source's context. unbind clears the five views and the stored
 * activity reference but leaves both arrays set on the activity.
 */
package com.rendalor.h2.ui.record;

import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

public class PracticeRecordDetailActivity_ViewBinding implements Unbinder {
    private PracticeRecordDetailActivity recordDetailActivity;

    @UiThread
    public PracticeRecordDetailActivity_ViewBinding(PracticeRecordDetailActivity target, View source) {
        this.recordDetailActivity = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        // Looked up without a target type, so mViewBg is bound as a plain View and no cast check
        // takes place.
        target.mViewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'mViewBg'");
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        // The resources come from source's context, so both arrays follow that context's
        // configuration, such as its locale; a missing array id throws Resources.NotFoundException
        // here.
        Resources res = source.getContext().getResources();
        target.mPerceptionFeedbackMeditation = res.getStringArray(R.array.perception_feedback_meditation);
        target.mPerceptionFeedbackNormal = res.getStringArray(R.array.perception_feedback_normal);
    }

    @Override
    @CallSuper
    public void unbind() {
        PracticeRecordDetailActivity target = this.recordDetailActivity;
        // A null reference means unbind already ran, so a repeated call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.recordDetailActivity = null;
        target.mRecyclerView = null;
        target.mIvBack = null;
        target.mIvShare = null;
        target.mViewBg = null;
        target.mToolbar = null;
    }
}
