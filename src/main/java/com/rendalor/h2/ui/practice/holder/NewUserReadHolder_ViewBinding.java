/*
 * Finds the six views of NewUserReadHolder by id under a source view, assigns them to its fields,
 * and nulls them all in unbind, which throws if called a second time.
 */
package com.rendalor.h2.ui.practice.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class NewUserReadHolder_ViewBinding implements Unbinder {
    private NewUserReadHolder target;

    @UiThread
    public NewUserReadHolder_ViewBinding(NewUserReadHolder target, View source) {
        this.target = target;

        target.mSdvRectangle = Utils.findRequiredViewAsType(source, R.id.sdv_rectangle, "field 'mSdvRectangle'", SimpleDraweeView.class);
        target.mTvRectangle = Utils.findRequiredViewAsType(source, R.id.tv_rectangle, "field 'mTvRectangle'", TextView.class);
        target.mSdvSquare = Utils.findRequiredViewAsType(source, R.id.sdv_square, "field 'mSdvSquare'", SimpleDraweeView.class);
        target.mTvSquare = Utils.findRequiredViewAsType(source, R.id.tv_square, "field 'mTvSquare'", TextView.class);
        // mBottomLine is fetched as a plain View with findRequiredView, so only its presence is
        // checked. The other five must also match their declared types.
        target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", AttributeConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewUserReadHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, which is what sends a repeated call into
        // the exception above.
        this.target = null;

        target.mSdvRectangle = null;
        target.mTvRectangle = null;
        target.mSdvSquare = null;
        target.mTvSquare = null;
        target.mBottomLine = null;
        target.mCardView = null;
    }
}
