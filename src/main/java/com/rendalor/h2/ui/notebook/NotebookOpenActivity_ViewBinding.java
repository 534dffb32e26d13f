/*
 * Connects the three images and two text views of the notebook-open screen to a
 * NotebookOpenActivity, and clears them on unbind. The constructor resolves each id within source,
 * and unbind nulls those five fields.
 */
package com.rendalor.h2.ui.notebook;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

/**
 * 打开笔记的ButterKnife
 */

public class NotebookOpenActivity_ViewBinding implements Unbinder {
    private NotebookOpenActivity target;

    /**
     * Main thread only. Any of the five ids missing from source, or bound to a view of the wrong
     * class, makes this throw IllegalStateException naming the field.
     */
    @UiThread
    public NotebookOpenActivity_ViewBinding(NotebookOpenActivity target, View source) {
        this.target = target;
        target.mIv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'mIv1'", ImageView.class);
        target.mIv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'mIv2'", ImageView.class);
        target.mIv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'mIv3'", ImageView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mTvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'mTvPoint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotebookOpenActivity target = this.target;
        // target is null after the first unbind, so calling it again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all five fields so the activity no longer holds its views.
        target.mIv1 = null;
        target.mIv2 = null;
        target.mIv3 = null;
        target.mTvDesc = null;
        target.mTvPoint = null;
    }
}
