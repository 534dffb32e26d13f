/*
 * Binds the two order options and the card of a DailyAudioPlayOrderDialog from its inflated
 * content view; the dialog reaches this class through ButterKnife.bind(this, contentView), and
 * unbind nulls the three fields once.
 */
package com.rendalor.h2.ui.dailyaudio;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.ui.widget.AttributeTextView;

public class DailyAudioPlayOrderDialog_ViewBinding implements Unbinder {
  private DailyAudioPlayOrderDialog target;

  @UiThread
  public DailyAudioPlayOrderDialog_ViewBinding(DailyAudioPlayOrderDialog target, View source) {
    this.target = target;

    target.mTvOrderAsc = Utils.findRequiredViewAsType(source, R.id.tv_order_asc, "field 'mTvOrderAsc'", AttributeTextView.class);
    target.mTvCloseOrder = Utils.findRequiredViewAsType(source, R.id.tv_close_order, "field 'mTvCloseOrder'", AttributeTextView.class);
    // The dialog reads mCardView's layout params right after binding, so a missing card_view id
    // makes the bind throw here before that step.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyAudioPlayOrderDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOrderAsc = null;
    target.mTvCloseOrder = null;
    target.mCardView = null;
  }
}
