/*
 * Binds eight views of the practice holder from its layout, then releases them on unbind. The
 * lookups run in order and each is required, so one missing id stops the constructor with an
 * exception and leaves the later fields unset. unbind can run only once, and after it all eight
 * fields are null.
 */
package com.rendalor.h2.ui.record;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.MaxHeightRecyclerView;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;

public class RecordPracticeHolder_ViewBinding implements Unbinder {
    private RecordPracticeHolder practiceHolder;

    @UiThread
    public RecordPracticeHolder_ViewBinding(RecordPracticeHolder target, View source) {
        this.practiceHolder = target;
        target.mTvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'mTvGuide'", TextView.class);
        // Bound as the androidx ConstraintLayout, so any ConstraintLayout subclass under
        // cl_no_post passes the type check.
        target.mClNoPost = Utils.findRequiredViewAsType(source, R.id.cl_no_post, "field 'mClNoPost'", ConstraintLayout.class);
        target.mTvOtherPostsTitle = Utils.findRequiredViewAsType(source, R.id.tv_other_posts_title, "field 'mTvOtherPostsTitle'", TextView.class);
        target.mTvMyPostTitle = Utils.findRequiredViewAsType(source, R.id.tv_my_post_title, "field 'mTvMyPostTitle'", TextView.class);
        target.mRvPost = Utils.findRequiredViewAsType(source, R.id.rv_post, "field 'mRvPost'", MaxHeightRecyclerView.class);
        target.mLlRefresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'mLlRefresh'", LinearLayout.class);
        // The field name does not follow the id: av_upload_loading is bound to mIndicatorView, and
        // a failure message names the field, not the id.
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.av_upload_loading, "field 'mIndicatorView'", AVLoadingIndicatorView.class);
        // Likewise, tv_refresh is bound to mTvFresh, so a search for the id alone will not find
        // this field.
        target.mTvFresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvFresh'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordPracticeHolder target = this.practiceHolder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.practiceHolder = null;
        target.mTvGuide = null;
        target.mClNoPost = null;
        target.mTvOtherPostsTitle = null;
        target.mTvMyPostTitle = null;
        target.mRvPost = null;
        target.mLlRefresh = null;
        target.mIndicatorView = null;
        target.mTvFresh = null;
    }
}
