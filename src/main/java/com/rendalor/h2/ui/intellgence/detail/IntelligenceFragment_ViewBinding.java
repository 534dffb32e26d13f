/*
 * Fills the thirteen view fields of IntelligenceFragment from the layout inflated in its
 * onCreateView, where ButterKnife.bind creates this object and the fragment keeps it as its
 * Unbinder. The fragment's onDestroyView calls unbind, which nulls the same fields, so the view
 * fields are only usable between those two callbacks.
 */
package com.rendalor.h2.ui.intellgence.detail;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeView;

public class IntelligenceFragment_ViewBinding implements Unbinder {
    private IntelligenceFragment target;

    @UiThread
    public IntelligenceFragment_ViewBinding(IntelligenceFragment target, View source) {
        this.target = target;

        // mIvTop is looked up under view_top and must be an ImageView there, or binding throws.
        target.mIvTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'mIvTop'", ImageView.class);
        target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
        target.mRvSession = Utils.findRequiredViewAsType(source, R.id.rv_session, "field 'mRvSession'", RecyclerView.class);
        target.mTvLockTips = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'mTvLockTips'", TextView.class);
        target.mClLock = Utils.findRequiredViewAsType(source, R.id.cl_lock, "field 'mClLock'", ConstraintLayout.class);
        target.mViewHoliday = Utils.findRequiredViewAsType(source, R.id.holiday, "field 'mViewHoliday'", AttributeView.class);
        // These two ids also exist in the list row layout. Binding runs before onActivityCreated
        // attaches the adapter, though, so these lookups find them in the fragment layout rather
        // than in a row.
        target.mTvSessionName = Utils.findRequiredViewAsType(source, R.id.tv_session_name, "field 'mTvSessionName'", TextView.class);
        target.mTvSessionMinute = Utils.findRequiredViewAsType(source, R.id.tv_session_minute, "field 'mTvSessionMinute'", TextView.class);
        target.mIvSessionPlay = Utils.findRequiredViewAsType(source, R.id.iv_session_play, "field 'mIvSessionPlay'", ImageView.class);
        target.mClHoliday = Utils.findRequiredViewAsType(source, R.id.cl_holiday, "field 'mClHoliday'", ConstraintLayout.class);
        target.mTvEndTips = Utils.findRequiredViewAsType(source, R.id.tv_end_tips, "field 'mTvEndTips'", TextView.class);
        target.mBtnNextWeek = Utils.findRequiredViewAsType(source, R.id.btn_next_week, "field 'mBtnNextWeek'", Button.class);
        target.mClEnd = Utils.findRequiredViewAsType(source, R.id.cl_end, "field 'mClEnd'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntelligenceFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Marks the binding spent first, so a second unbind on the same binding throws instead of
        // clearing again.
        this.target = null;

        // After this, any fragment code that touches these fields sees null.
        target.mIvTop = null;
        target.mTvDay = null;
        target.mRvSession = null;
        target.mTvLockTips = null;
        target.mClLock = null;
        target.mViewHoliday = null;
        target.mTvSessionName = null;
        target.mTvSessionMinute = null;
        target.mIvSessionPlay = null;
        target.mClHoliday = null;
        target.mTvEndTips = null;
        target.mBtnNextWeek = null;
        target.mClEnd = null;
    }
}
