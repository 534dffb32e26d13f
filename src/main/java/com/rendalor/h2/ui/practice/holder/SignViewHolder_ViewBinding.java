/*
 * Connects the six sign-card fields of a SignViewHolder to required views inside a source view,
 * checking each one's type, and clears them on unbind. A missing or mistyped view fails with an
 * exception naming the field.
 */
package com.rendalor.h2.ui.practice.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeButton;
import com.robinhood.ticker.TickerView;

public class SignViewHolder_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which marks the bindings as already cleared.
     */
    private SignViewHolder target;

    @UiThread
    public SignViewHolder_ViewBinding(SignViewHolder target, View source) {
        this.target = target;

        target.mClSign = Utils.findRequiredViewAsType(source, R.id.cl_sign, "field 'mClSign'", ConstraintLayout.class);
        target.mTvContinueSign = Utils.findRequiredViewAsType(source, R.id.tv_continue_sign, "field 'mTvContinueSign'", TextView.class);
        target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
        target.mTvContinueSignDay = Utils.findRequiredViewAsType(source, R.id.tv_continue_sign_day, "field 'mTvContinueSignDay'", TickerView.class);
        target.mTvSignDay = Utils.findRequiredViewAsType(source, R.id.tv_sign_day, "field 'mTvSignDay'", TickerView.class);
        target.mBtnSign = Utils.findRequiredViewAsType(source, R.id.btn_sign, "field 'mBtnSign'", AttributeButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SignViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mClSign = null;
        target.mTvContinueSign = null;
        target.mTvDay = null;
        target.mTvContinueSignDay = null;
        target.mTvSignDay = null;
        target.mBtnSign = null;
    }
}
