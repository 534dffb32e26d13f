/*
 * Connects a ValueMealSkuFragment to two views in its layout: the constructor finds each view by
 * ID under source, casts it and stores it in the fragment's field, and unbind clears the same two
 * fields once.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class ValueMealSkuFragment_ViewBinding implements Unbinder {
    private ValueMealSkuFragment target;

    @UiThread
    public ValueMealSkuFragment_ViewBinding(ValueMealSkuFragment target, View source) {
        this.target = target;

        // Both lookups are required, so a missing ID or a view of another class makes construction
        // throw an exception quoting this field description instead of leaving the field null.
        target.mTvPayQue = Utils.findRequiredViewAsType(source, R.id.tv_pay_que, "field 'mTvPayQue'", TextView.class);
        target.mProductRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mProductRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ValueMealSkuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once the reference is dropped, a second unbind throws, so each binding can be released
        // only once.
        this.target = null;

        target.mTvPayQue = null;
        target.mProductRecyclerView = null;
    }
}
