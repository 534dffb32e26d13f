/*
 * Shows a version-update prompt with a title, a scrollable description, and either a single
 * force-update button or a cancel/update pair. The type set through resetDialogType picks which.
 * Callers set the texts, type and listener before the dialog is first shown, because onCreate
 * reads them once through initData. onStart plays an entrance animation on the window's content
 * container. Any button tap starts the exit animation and reports to OnUpdateClickListener, and
 * the exit animation's end callback hides the content and dismisses the dialog.
 */
package com.rendalor.cn.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;

public class CustomerUpdateDialog extends Dialog implements
    View.OnClickListener, Animation.AnimationListener {
  
  //现在后台传递的版本号
  private String mServerVersion = "";
  //用户自定义的版本更新Title
  private String mUpdateTitleStr = "";
  //用户自定义的版本更新内容
  private String mUpdateDescStr = "";
  
  //需要更新的Dialog类型,默认是2，normal update
  private int mResetType = UPDATE_TYPE_2;
  private static final int UPDATE_TYPE_1 = 1;
  private static final int UPDATE_TYPE_2 = 2;
  
  private Context mContext;
  private View mDialogRootContentView;
  private TextView mTvForceUpdate;
  private LinearLayout mLLUpdate;
  private TextView mTvCancelUpdate;
  private TextView mTvUpdate;
  private TextView mTvTitle;
  private TextView mTvDesc;
  private TextView mTvUpdateDefaultDesc;
  private AnimationSet mYogaSweetInAnim;
  private AnimationSet mYogaSweetOutAnim;
  private OnUpdateClickListener mOnUpdateClickListener;
  
  public CustomerUpdateDialog(Context context) {
    super(context, R.style.cn_yoga_sweert_alert_dialog_style);
    this.mContext = context;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Looked up before setContentView: the decor's content container is where the inflated layout
    // is placed, so animating it moves the whole dialog body.
    mDialogRootContentView = getWindow().getDecorView()
        .findViewById(android.R.id.content);
    setContentView(R.layout.cn_version_update_dialog_layout);
    // Order matters: initData needs the views found by initView, and initListener can only attach
    // to the exit animation after initAnimation has loaded it.
    initView();
    initData();
    initAnimation();
    initListener();
  }
  
  private void initView() {
    mTvForceUpdate = (TextView) findViewById(R.id.tv_force_update);
    mLLUpdate = (LinearLayout) findViewById(R.id.ll_update);
    mTvCancelUpdate = (TextView) findViewById(R.id.tv_cancel_update);
    mTvUpdate = (TextView) findViewById(R.id.tv_update);
    mTvTitle = (TextView) findViewById(R.id.tv_title);
    mTvDesc = (TextView) findViewById(R.id.tv_desc);
    mTvUpdateDefaultDesc = (TextView) findViewById(R.id.tv_update_default_desc);
    
    //方便滚动
    try {
      mTvDesc.setMovementMethod(new ScrollingMovementMethod());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private void initData() {
    // If any view is missing from the layout, the texts and button mode are not applied and the
    // layout's defaults stay visible.
    if (mContext == null || mTvTitle == null || mTvDesc == null ||
        mLLUpdate == null || mTvForceUpdate == null || mTvUpdateDefaultDesc == null) {
      return;
    }
    if (!TextUtils.isEmpty(mUpdateTitleStr)) {
      // The title is inserted into a string resource used as a format template, so a title of
      // "2.1.0" appears wherever that resource puts its placeholder.
      String mFinalUpdateTitleStr = String.format(mContext.getString(
          R.string.cn_custom_version_title_text), mUpdateTitleStr);
      mTvTitle.setText(mFinalUpdateTitleStr);
    } else {
      mTvTitle.setText("");
    }
    
    if (!TextUtils.isEmpty(mUpdateDescStr)) {
      mTvDesc.setText(mUpdateDescStr);
    } else {
      mTvDesc.setText("");
    }
    
    // Type 1 hides the cancel/update row so the only way out is the force-update button; type 2
    // shows the row and hides that button.
    if (mResetType == UPDATE_TYPE_1) {
      mLLUpdate.setVisibility(View.GONE);
      mTvForceUpdate.setVisibility(View.VISIBLE);
      mTvUpdateDefaultDesc.setText(R.string.cn_custom_version_force_update_desc_text);
    } else if (mResetType == UPDATE_TYPE_2) {
      mLLUpdate.setVisibility(View.VISIBLE);
      mTvForceUpdate.setVisibility(View.GONE);
      mTvUpdateDefaultDesc.setText(R.string.cn_custom_version_update_desc_text);
    }
  }
  
  private void initAnimation() {
    mYogaSweetInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
        getContext(), R.anim.cn_yoga_dialog_in);
    mYogaSweetOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
        getContext(), R.anim.cn_yoga_dialog_out);
  }
  
  private void initListener() {
    if (mTvCancelUpdate != null) {
      mTvCancelUpdate.setOnClickListener(this);
    }
  
    if (mTvUpdate != null) {
      mTvUpdate.setOnClickListener(this);
    }
  
    if (mTvForceUpdate != null) {
      mTvForceUpdate.setOnClickListener(this);
    }
    
    if (mYogaSweetOutAnim != null) {
      mYogaSweetOutAnim.setAnimationListener(this);
    }
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    startYogaSweetAnimation();
  }
  
  private void startYogaSweetAnimation() {
    try {
      // If the entrance animation failed to load, the dialog still shows, just without animating
      // in.
      if (mDialogRootContentView != null && mYogaSweetInAnim != null) {
        mDialogRootContentView.setVisibility(View.VISIBLE);
        mDialogRootContentView.startAnimation(mYogaSweetInAnim);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private void endYogaSweetAnimation() {
    try {
      // Without an exit animation the dialog is dismissed at once, and an exception here also
      // dismisses, so a button tap does not leave it open.
      if (mDialogRootContentView != null && mYogaSweetOutAnim != null) {
        mDialogRootContentView.startAnimation(mYogaSweetOutAnim);
      } else {
        dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
      dismiss();
    }
  }
  
  @Override
  public void onClick(View v) {
    // Each button starts the exit animation first and only then notifies the listener. The
    // animation runs asynchronously, so the dialog is still showing while the callback runs.
    switch (v.getId()) {
      case R.id.tv_force_update:
        endYogaSweetAnimation();
        if (mOnUpdateClickListener != null) {
          mOnUpdateClickListener.forceUpdate(mServerVersion);
        }
        break;
      case R.id.tv_cancel_update:
        endYogaSweetAnimation();
        if (mOnUpdateClickListener != null) {
          mOnUpdateClickListener.cancelUpdate(mServerVersion);
        }
        
        break;
      case R.id.tv_update:
        endYogaSweetAnimation();
        if (mOnUpdateClickListener != null) {
          mOnUpdateClickListener.normalUpdate(mServerVersion);
        }
        break;
      default:
        break;
    }
  }
  
  @Override
  public void onAnimationStart(Animation animation) {
    // do nothing
  }
  
  @Override
  public void onAnimationEnd(Animation animation) {
    try {
      if (mDialogRootContentView != null) {
        // Hiding and dismissing are posted to run after this animation callback returns, rather
        // than tearing the window down from inside it.
        mDialogRootContentView.post(new Runnable() {
          @Override
          public void run() {
            try {
              if (mDialogRootContentView != null) {
                mDialogRootContentView.setVisibility(View.GONE);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            dismiss();
          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
      dismiss();
    }
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {
    // do nothing
  }
  
  public void setTitleAndContent(String mUpdateTitle, String mUpdateDesc) {
    this.mUpdateTitleStr = mUpdateTitle;
    this.mUpdateDescStr = mUpdateDesc;
    // The version handed to every listener callback is the title string itself, so a null or empty
    // title gives the listener that same value.
    this.mServerVersion = mUpdateTitle;
  }
  
  /**
   * Takes effect only if called before the dialog is created, since initData applies the type once
   * in onCreate.
   */
  public void resetDialogType(int mResetType) {
    this.mResetType = mResetType;
  }
  
  public void setOnUpdateClickListener(OnUpdateClickListener mOnUpdateClickListener) {
    this.mOnUpdateClickListener = mOnUpdateClickListener;
  }
  
  /**
   * Update Callback
   */
  public interface OnUpdateClickListener {
    /**
     * 点击了更新按钮,正常更新
     *
     * @param version 更新的版本
     */
    void normalUpdate(String version);
    
    /**
     * 点击了取消按钮,等于cancel update
     *
     * @param version 更新的版本
     */
    void cancelUpdate(String version);
    
    /**
     * 强制更新
     *
     * @param version 更新的版本
     */
    void forceUpdate(String version);
  }
}
