/*
 * Binds the holder's single MaxHeightRecyclerView field in the constructor and nulls it in unbind,
 * which throws if it is called a second time.
 */
package com.rendalor.h2.ui.record;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.MaxHeightRecyclerView;

public class RecordAchieveHolder_ViewBinding implements Unbinder {
    private RecordAchieveHolder achieveHolder;

    @UiThread
    public RecordAchieveHolder_ViewBinding(RecordAchieveHolder target, View source) {
        this.achieveHolder = target;
        // Throws an exception naming mRvAchieve if rv_achieve is absent or is not a
        // MaxHeightRecyclerView.
        target.mRvAchieve = Utils.findRequiredViewAsType(source, R.id.rv_achieve, "field 'mRvAchieve'", MaxHeightRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordAchieveHolder target = this.achieveHolder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.achieveHolder = null;
        target.mRvAchieve = null;
    }
}
