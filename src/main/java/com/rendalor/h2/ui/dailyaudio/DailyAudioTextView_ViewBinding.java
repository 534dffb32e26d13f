/*
 * Binds the content sheet, pull icon, name, description and message texts, a hide view, a bottom
 * view and the share views of a DailyAudioTextView from the view tree given as source, and nulls
 * all nine fields in unbind. mContent must be a BottomSheetAudioTextView, a type from this same
 * package, since it is used without an import.
 */
package com.rendalor.h2.ui.dailyaudio;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bun.miitmdid.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;

public class DailyAudioTextView_ViewBinding implements Unbinder {
  private DailyAudioTextView target;

  @UiThread
  public DailyAudioTextView_ViewBinding(DailyAudioTextView target, View source) {
    this.target = target;

    // This id resolves through com.bun.miitmdid.R, the R imported above. All other ids name
    // com.rendalor.cn.R in full, so changing the import affects only this line.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", BottomSheetAudioTextView.class);
    // mViewHide and mBottomView are fetched as plain View with no type check, whereas the texts,
    // pull icon and share views must match their declared classes.
    target.mViewHide = Utils.findRequiredView(source, com.rendalor.cn.R.id.view_hide, "field 'mViewHide'");
    target.mIvPull = Utils.findRequiredViewAsType(source, com.rendalor.cn.R.id.iv_pull, "field 'mIvPull'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.rendalor.cn.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDescribe = Utils.findRequiredViewAsType(source, com.rendalor.cn.R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, com.rendalor.cn.R.id.tv_message, "field 'mTvMessage'", TextView.class);
    target.mBottomView = Utils.findRequiredView(source, com.rendalor.cn.R.id.bottom_view, "field 'mBottomView'");
    // mViewShare must be an AttributeView and mTvShare an AttributeTextView; another class under
    // either id throws IllegalStateException at bind time.
    target.mViewShare = Utils.findRequiredViewAsType(source, com.rendalor.cn.R.id.view_share, "field 'mViewShare'", AttributeView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, com.rendalor.cn.R.id.tv_share, "field 'mTvShare'", AttributeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyAudioTextView target = this.target;
    // A second unbind finds this.target already null and throws, so each binding may be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mViewHide = null;
    target.mIvPull = null;
    target.mTvName = null;
    target.mTvDescribe = null;
    target.mTvMessage = null;
    target.mBottomView = null;
    target.mViewShare = null;
    target.mTvShare = null;
  }
}
