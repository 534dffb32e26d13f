/*
 * Binds the views of a ConstraintLayout-rooted form screen to typed final fields: an edit text,
 * two NoScrollGridView grids, a toolbar and five text views. inflate builds the tree from
 * activity_report_complaints and hands it to bind, while bind can also be used on an existing
 * tree. bind looks up nine views by id in order and builds the binding only if every one is found;
 * otherwise it throws for the first id absent.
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
import com.rendalor.cn.widget.NoScrollGridView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeEditText;

public final class ActivityReportComplaintsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttributeEditText etDescribe;

  @NonNull
  public final NoScrollGridView gvPhoto;

  @NonNull
  public final NoScrollGridView gvViolationsType;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDescribeLength;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Only stores references. gvPhoto and gvViolationsType share a type, as do the five TextView
   * parameters, so arguments placed in the wrong order still compile but bind the wrong views.
   */
  private ActivityReportComplaintsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttributeEditText etDescribe, @NonNull NoScrollGridView gvPhoto,
      @NonNull NoScrollGridView gvViolationsType, @NonNull Toolbar toolbar,
      @NonNull TextView tvCount, @NonNull TextView tvDescribeLength, @NonNull TextView tvEmail,
      @NonNull TextView tvPhone, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etDescribe = etDescribe;
    this.gvPhoto = gvPhoto;
    this.gvViolationsType = gvViolationsType;
    this.toolbar = toolbar;
    this.tvCount = tvCount;
    this.tvDescribeLength = tvDescribeLength;
    this.tvEmail = tvEmail;
    this.tvPhone = tvPhone;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportComplaintsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent leaves the root without layout params from a container and
    // attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportComplaintsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the returned view is the layout's root; when attachToParent is true the
    // parent must be non-null, as addView is then called on it.
    View root = inflater.inflate(R.layout.activity_report_complaints, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportComplaintsBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by resource name.
    int id;
    // Any null lookup breaks out to the throw, skipping the remaining lookups.
    missingId: {
      id = R.id.et_describe;
      AttributeEditText etDescribe = rootView.findViewById(id);
      if (etDescribe == null) {
        break missingId;
      }

      id = R.id.gv_photo;
      NoScrollGridView gvPhoto = rootView.findViewById(id);
      if (gvPhoto == null) {
        break missingId;
      }

      id = R.id.gv_violations_type;
      NoScrollGridView gvViolationsType = rootView.findViewById(id);
      if (gvViolationsType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_describe_length;
      TextView tvDescribeLength = rootView.findViewById(id);
      if (tvDescribeLength == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityReportComplaintsBinding((ConstraintLayout) rootView, etDescribe, gvPhoto,
          gvViolationsType, toolbar, tvCount, tvDescribeLength, tvEmail, tvPhone, tvSubmit);
    }
    // With tv_email absent, for example, id still holds that lookup's value, so the message ends
    // in id/tv_email and tv_phone and tv_submit are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
