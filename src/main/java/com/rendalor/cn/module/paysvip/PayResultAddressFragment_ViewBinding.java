/*
 * Binds an address form fragment's name, phone, city, address and submit views, and nulls them on
 * unbind. All five ids must be present. The city view is typed as a TextView, not an EditText,
 * although its id starts with "et".
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public class PayResultAddressFragment_ViewBinding implements Unbinder {
    private PayResultAddressFragment target;

    @UiThread
    public PayResultAddressFragment_ViewBinding(PayResultAddressFragment target, View source) {
        this.target = target;

        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        // mTvCity uses the id et_city but is cast to TextView. That only works while the layout's
        // view at that id is a TextView or a subclass of it, such as EditText.
        target.mTvCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'mTvCity'", TextView.class);
        target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
        // The submit button must be an AttributeTextView, or binding throws.
        target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", AttributeTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayResultAddressFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With the target already null, any further unbind stops at the guard above.
        this.target = null;

        target.mEtName = null;
        target.mEtPhone = null;
        target.mTvCity = null;
        target.mEtAddress = null;
        target.mTvSubmit = null;
    }
}
