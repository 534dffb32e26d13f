/*
 * Connects the search screen's input row, history section and result list to
 * SearchActionActivity's fields, and detaches them on unbind(). The constructor must succeed
 * before unbind() can be called. unbind() works only once: the target reference is cleared first,
 * and any later call throws IllegalStateException.
 */
package com.rendalor.cn.module.course.action;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.TagListView;

public class SearchActionActivity_ViewBinding implements Unbinder {
    private SearchActionActivity target;

    @UiThread
    public SearchActionActivity_ViewBinding(SearchActionActivity target, View source) {
        this.target = target;

        target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
        // mEtInput must be an EditText at R.id.et_input; a plain TextView there fails the type
        // check with an IllegalStateException naming field 'mEtInput'.
        target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
        target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        target.mIvDeleteHistory = Utils.findRequiredViewAsType(source, R.id.iv_delete_history, "field 'mIvDeleteHistory'", ImageView.class);
        // TagListView comes from com.rendalor.cn.widget, so the history view at R.id.tlv_history
        // must be that class or a subclass of it.
        target.mTlvHistory = Utils.findRequiredViewAsType(source, R.id.tlv_history, "field 'mTlvHistory'", TagListView.class);
        target.mClHistory = Utils.findRequiredViewAsType(source, R.id.cl_history, "field 'mClHistory'", ConstraintLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, eight in both places.
        target.mIvSearch = null;
        target.mEtInput = null;
        target.mIvClear = null;
        target.mTvCancel = null;
        target.mIvDeleteHistory = null;
        target.mTlvHistory = null;
        target.mClHistory = null;
        target.mRecyclerView = null;
    }
}
