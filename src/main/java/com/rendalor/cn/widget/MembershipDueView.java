/*
 * Shows a membership notice with an optional cancel button. The constructors only store the
 * context. initView must run before setContent, since it inflates the layout into this view and
 * looks up the text and button that setContent changes. Tapping cancel hides the whole view and
 * then notifies the listener, if one is set.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MembershipDueView extends RelativeLayout {

  private TextView contentText;
  private View rootView;
  private ImageView cancelButton;
  private CancelDueListener cancelDueListener;
  private Context context;

  public MembershipDueView(Context context) {
    this(context, null);
  }

  public MembershipDueView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MembershipDueView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  /**
   * init MembershipDueView
   */

  public final void initView(Context context) {
    this.context = context;
    // Passing this as the root attaches the inflated layout as children, so rootView is this view
    // itself.
    rootView = View.inflate(context, R.layout.membership_due_view, this);
    cancelButton = (ImageView) rootView.findViewById(R.id.cancel);
    contentText = (TextView) rootView.findViewById(R.id.content);
    cancelButton.setOnClickListener(new OnClickListener() {
      @Override public final void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        setVisibility(View.GONE);
        // The listener is read at click time, so setCancelDueListener may be called before or
        // after initView.
        if (cancelDueListener != null) cancelDueListener.onCancel();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
  }

  /**
   * @param cancelStatus
   * 会员过期显示方式
   * 1:显示取消按钮
   * 0:不显示取消按钮
   */

  public final void setContent(String content, int cancelStatus) {
    // Only 1 shows the button; every other value hides it.
    if (cancelStatus == 1) {
      cancelButton.setVisibility(View.VISIBLE);
    } else {
      cancelButton.setVisibility(View.GONE);
    }
    contentText.setVisibility(View.VISIBLE);
    contentText.setText(content);
  }

  /**
   * 监听用户点击取消事件
   */

  public interface CancelDueListener {
    void onCancel();
  }

  public void setCancelDueListener(CancelDueListener cancelDueListener) {
    this.cancelDueListener = cancelDueListener;
  }
}
