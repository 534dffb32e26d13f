/*
 * Binds a layout to typed references for its logo image, logo text, button text, replay text and
 * replay view. The static bind looks up each child by resource ID under the given root in a fixed
 * order. It builds an instance only when all five are found, casting the root itself to
 * ConstraintLayout. The fields are final, so a binding keeps the same views for its whole life.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ViewAdvertingMediaCompletionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final SimpleDraweeView logoImage;

  @NonNull
  public final AttributeTextView buttonText;

  @NonNull
  public final TextView logoText;

  @NonNull
  public final TextView replayText;

  @NonNull
  public final AttributeView replayView;

  @NonNull
  @Override
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup
   * returned a view.
   */
  private ViewAdvertingMediaCompletionBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull SimpleDraweeView logoImage, @NonNull AttributeTextView buttonText,
      @NonNull TextView logoText, @NonNull TextView replayText, @NonNull AttributeView replayView) {
    this.rootLayout = rootLayout;
    this.logoImage = logoImage;
    this.buttonText = buttonText;
    this.logoText = logoText;
    this.replayText = replayText;
    this.replayView = replayView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ViewAdvertingMediaCompletionBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id still holding the ID just searched, so the exception
    // names the first missing view. For example, if tv_button is absent, sdv_logo has already
    // passed and id equals R.id.tv_button at the throw.
    missingId: {
      id = R.id.sdv_logo;
      SimpleDraweeView logoImage = (SimpleDraweeView) rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.tv_button;
      AttributeTextView buttonText = (AttributeTextView) rootView.findViewById(id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.tv_logo;
      TextView logoText = (TextView) rootView.findViewById(id);
      if (logoText == null) {
        break missingId;
      }

      id = R.id.tv_replay;
      TextView replayText = (TextView) rootView.findViewById(id);
      if (replayText == null) {
        break missingId;
      }

      id = R.id.view_replay;
      AttributeView replayView = (AttributeView) rootView.findViewById(id);
      if (replayView == null) {
        break missingId;
      }

      // The root cast runs only after every child is found, so a root of another type fails with
      // ClassCastException instead of the missing-ID message.
      return new ViewAdvertingMediaCompletionBinding((ConstraintLayout) rootView, logoImage,
          buttonText, logoText, replayText, replayView);
    }
    // getResourceName turns the numeric ID into its readable resource name; this local may share
    // the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
