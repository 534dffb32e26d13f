/*
 * Binds the fragment_comment_option layout's four text options and two plain views to typed
 * fields. The single inflate overload builds the view tree detached, attaches it on request, and
 * passes it to bind. bind looks up each of the six children by ID in a fixed order and throws,
 * naming the first one that is missing. Only after every lookup succeeds does it cast the root to
 * ConstraintLayout and build the binding, so every field is non-null once a binding exists.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public final class FragmentCommentOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AttributeTextView tvCancel;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvReport;

  /**
   * A plain View with no text, found by the ID view_comment; its use is decided by the layout and
   * its callers.
   */
  @NonNull
  public final View viewComment;

  @NonNull
  public final View viewReply;

  private FragmentCommentOptionBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AttributeTextView tvCancel, @NonNull TextView tvComment, @NonNull TextView tvReply,
      @NonNull TextView tvReport, @NonNull View viewComment, @NonNull View viewReply) {
    this.rootLayout = rootLayout;
    this.tvCancel = tvCancel;
    this.tvComment = tvComment;
    this.tvReply = tvReply;
    this.tvReport = tvReport;
    this.viewComment = viewComment;
    this.viewReply = viewReply;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Only this three-argument form exists; callers that want a detached view pass a null parent and
   * false.
   */
  @NonNull
  public static FragmentCommentOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, so parent only supplies layout params; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_comment_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // No check on the root type happens here; the ConstraintLayout cast comes only at
      // construction, after all six lookups, and throws ClassCastException there if the root is
      // another type.
      id = R.id.tv_cancel;
      AttributeTextView tvCancel = rootView.findViewById(R.id.tv_cancel);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = rootView.findViewById(R.id.tv_comment);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_reply;
      TextView tvReply = rootView.findViewById(R.id.tv_reply);
      if (tvReply == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = rootView.findViewById(R.id.tv_report);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.view_comment;
      View viewComment = rootView.findViewById(R.id.view_comment);
      if (viewComment == null) {
        break missingId;
      }

      id = R.id.view_reply;
      View viewReply = rootView.findViewById(R.id.view_reply);
      if (viewReply == null) {
        break missingId;
      }

      return new FragmentCommentOptionBinding((ConstraintLayout) rootView, tvCancel, tvComment,
          tvReply, tvReport, viewComment, viewReply);
    }
    // Reached only through a break, so id is the first child whose lookup returned null, turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
