/*
 * Shows a prompt with a scrollable description and an install button for a package file given by
 * setPath. The description is applied once in onCreate, so setDesc must come before the dialog is
 * first shown. Entrance and exit animations run on the window's content container, and the exit
 * animation's end hides it and dismisses. Submit clears the "is_show_gray_upgrade" preference,
 * hands the file to an ACTION_VIEW intent as a package archive, and then animates out. The close
 * image animates out and notifies the class's own OnCancelListener.
 */
package com.rendalor.cn.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.h2.util.UriUtils;

import java.io.File;

public class GrayScaleDialog extends Dialog implements Animation.AnimationListener,View.OnClickListener {
  private Context context;
  private ImageView cancel;
  private TextView submit;
  private TextView desc;
  private String des;
  private String path;
  private View mDialogRootContentView;
  private AnimationSet mYogaSweetInAnim;
  private AnimationSet mYogaSweetOutAnim;

  public GrayScaleDialog(@NonNull Context context) {
    super(context, R.style.cn_yoga_sweert_alert_dialog_style);
    this.context = context;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mDialogRootContentView = getWindow().getDecorView()
        .findViewById(android.R.id.content);
    setContentView(R.layout.cn_gray_scale_dialog_layout);
    cancel = (ImageView) findViewById(R.id.cancel);
    submit = (TextView) findViewById(R.id.submit);
    desc = (TextView)findViewById(R.id.desc);
    desc.setMovementMethod(new ScrollingMovementMethod());
    cancel.setOnClickListener(this);
    submit.setOnClickListener(this);
    // This is the only place the text is applied; calling setDesc after creation does not change
    // what is shown.
    desc.setText(des);
    mYogaSweetInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
        getContext(), R.anim.cn_yoga_dialog_in);
    mYogaSweetOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
        getContext(), R.anim.cn_yoga_dialog_out);
    // Without this listener the exit animation would end with the dialog still open, because
    // onAnimationEnd is what dismisses it.
    if (mYogaSweetOutAnim != null) {
      mYogaSweetOutAnim.setAnimationListener(this);
    }
  }

  public void setDesc(String descStr){
    this.des = descStr;
  }

  public void setPath(String apkPath){
    this.path=apkPath;
  }

  @Override protected void onStart() {
    super.onStart();
    startYogaSweetAnimation();
  }

  private void startYogaSweetAnimation() {
    try {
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

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel:
        endYogaSweetAnimation();
        // Fires only for a tap on the close image; the callback runs while the exit animation is
        // still playing.
        if (mOnCancelListener != null) {
          mOnCancelListener.cancel();
        }
        break;
      case R.id.submit:
        // The preference is cleared before the intent is built, so it stays cleared even if a
        // later step in this case throws.
        PreferenceUitl.setSharedPreBoolean(context,"is_show_gray_upgrade",false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // path must be set before submit is tapped; a null path makes Uri.parse throw here, and
        // the dialog then stays open. The installer gets the file as a content:// address with a
        // read grant (a file:// one it can't open from Android 7 on).
        UriUtils.setIntentDataFromFile(intent, "application/vnd.android.package-archive",
            new File(Uri.parse(path).getPath()));
        // The installer is launched before the exit animation starts; if startActivity throws, the
        // animation and dismissal below are not reached.
        context.startActivity(intent);
        endYogaSweetAnimation();
        break;
      default:
        break;
    }
  }

  @Override public void onAnimationStart(Animation animation) {

  }

  @Override public void onAnimationEnd(Animation animation) {
    try {
      if (mDialogRootContentView != null) {
        // Hiding and dismissing are posted so they run after this animation callback has returned.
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

  @Override public void onAnimationRepeat(Animation animation) {

  }

  /**
   * Overloads Dialog's setOnCancelListener with this class's own interface. Dialog's listener for
   * back-press cancels is separate, and this one is called only from the close image's click.
   */
  private OnCancelListener mOnCancelListener;
  public void setOnCancelListener(OnCancelListener mOnCancelListener) {
    this.mOnCancelListener = mOnCancelListener;
  }
  public interface OnCancelListener{
    void cancel();
  }
}
