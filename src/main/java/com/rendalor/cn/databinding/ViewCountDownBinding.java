/*
 * Holds typed references to twenty-two child views of a layout: three ConstraintLayout containers
 * and nineteen text views whose IDs name day, hour, minute and second parts. The static bind
 * resolves every child by resource ID beneath the given root, in a fixed sequence. It constructs
 * the binding only when no lookup is null; otherwise it throws a NullPointerException naming the
 * first absent ID. Each lookup is cast to a concrete class, so the widget types in the layout must
 * match these fields.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public final class ViewCountDownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Found by R.id.cl_3, cl_part and cl_whole; bind fetches these three first, so a layout missing
   * any of them fails before any text view is checked.
   */
  @NonNull
  public final ConstraintLayout cl3Layout;

  @NonNull
  public final ConstraintLayout partLayout;

  @NonNull
  public final ConstraintLayout wholeLayout;

  @NonNull
  public final AttributeTextView dayText;

  /**
   * A plain TextView, unlike most neighbours; if the layout's widget type and this field disagree,
   * the cast in bind throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final TextView dayUnitText;

  @NonNull
  public final AttributeTextView hourText;

  @NonNull
  public final AttributeTextView hour3Text;

  @NonNull
  public final AttributeTextView mil3Text;

  @NonNull
  public final AttributeTextView min3Text;

  @NonNull
  public final AttributeTextView minuteText;

  @NonNull
  public final AttributeTextView onesHourText;

  @NonNull
  public final AttributeTextView onesMinuteText;

  @NonNull
  public final AttributeTextView onesSecondText;

  @NonNull
  public final AttributeTextView partDayText;

  @NonNull
  public final TextView partDayUnitText;

  /**
   * Together with pointText and partDayUnitText, these are the only plain TextView children
   * besides dayUnitText; every other text child is an AttributeTextView.
   */
  @NonNull
  public final TextView partPointText;

  @NonNull
  public final TextView pointText;

  @NonNull
  public final AttributeTextView sec3Text;

  @NonNull
  public final AttributeTextView secondText;

  @NonNull
  public final AttributeTextView tensHourText;

  @NonNull
  public final AttributeTextView tensMinuteText;

  @NonNull
  public final AttributeTextView tensSecondText;

  @NonNull
  @Override
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Private and called only from bind. The argument order must match the call there exactly,
   * because many neighbouring parameters share the type AttributeTextView and a swap would still
   * compile.
   */
  private ViewCountDownBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout cl3Layout, @NonNull ConstraintLayout partLayout,
      @NonNull ConstraintLayout wholeLayout, @NonNull AttributeTextView dayText,
      @NonNull TextView dayUnitText, @NonNull AttributeTextView hourText,
      @NonNull AttributeTextView hour3Text, @NonNull AttributeTextView mil3Text,
      @NonNull AttributeTextView min3Text, @NonNull AttributeTextView minuteText,
      @NonNull AttributeTextView onesHourText, @NonNull AttributeTextView onesMinuteText,
      @NonNull AttributeTextView onesSecondText, @NonNull AttributeTextView partDayText,
      @NonNull TextView partDayUnitText, @NonNull TextView partPointText,
      @NonNull TextView pointText, @NonNull AttributeTextView sec3Text,
      @NonNull AttributeTextView secondText, @NonNull AttributeTextView tensHourText,
      @NonNull AttributeTextView tensMinuteText, @NonNull AttributeTextView tensSecondText) {
    this.rootLayout = rootLayout;
    this.cl3Layout = cl3Layout;
    this.partLayout = partLayout;
    this.wholeLayout = wholeLayout;
    this.dayText = dayText;
    this.dayUnitText = dayUnitText;
    this.hourText = hourText;
    this.hour3Text = hour3Text;
    this.mil3Text = mil3Text;
    this.min3Text = min3Text;
    this.minuteText = minuteText;
    this.onesHourText = onesHourText;
    this.onesMinuteText = onesMinuteText;
    this.onesSecondText = onesSecondText;
    this.partDayText = partDayText;
    this.partDayUnitText = partDayUnitText;
    this.partPointText = partPointText;
    this.pointText = pointText;
    this.sec3Text = sec3Text;
    this.secondText = secondText;
    this.tensHourText = tensHourText;
    this.tensMinuteText = tensMinuteText;
    this.tensSecondText = tensSecondText;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ViewCountDownBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before calling findViewById, so a break leaves id on the view that was
    // missing. For example, if tv_hour_3 is absent, the six lookups before it have passed and id
    // equals R.id.tv_hour_3 when control reaches the throw.
    missingId: {
      // findViewById searches rootView and its descendants and returns the first match, so a
      // repeated ID elsewhere in the tree would be bound to whichever view comes first.
      id = R.id.cl_3;
      ConstraintLayout cl3Layout = (ConstraintLayout) rootView.findViewById(id);
      if (cl3Layout == null) {
        break missingId;
      }

      id = R.id.cl_part;
      ConstraintLayout partLayout = (ConstraintLayout) rootView.findViewById(id);
      if (partLayout == null) {
        break missingId;
      }

      id = R.id.cl_whole;
      ConstraintLayout wholeLayout = (ConstraintLayout) rootView.findViewById(id);
      if (wholeLayout == null) {
        break missingId;
      }

      id = R.id.tv_day;
      AttributeTextView dayText = (AttributeTextView) rootView.findViewById(id);
      if (dayText == null) {
        break missingId;
      }

      // Cast to TextView here while tv_day above is cast to AttributeTextView; the two must stay
      // in line with the layout's declared widgets.
      id = R.id.tv_day_unit;
      TextView dayUnitText = (TextView) rootView.findViewById(id);
      if (dayUnitText == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      AttributeTextView hourText = (AttributeTextView) rootView.findViewById(id);
      if (hourText == null) {
        break missingId;
      }

      id = R.id.tv_hour_3;
      AttributeTextView hour3Text = (AttributeTextView) rootView.findViewById(id);
      if (hour3Text == null) {
        break missingId;
      }

      id = R.id.tv_mil_3;
      AttributeTextView mil3Text = (AttributeTextView) rootView.findViewById(id);
      if (mil3Text == null) {
        break missingId;
      }

      id = R.id.tv_min_3;
      AttributeTextView min3Text = (AttributeTextView) rootView.findViewById(id);
      if (min3Text == null) {
        break missingId;
      }

      id = R.id.tv_minute;
      AttributeTextView minuteText = (AttributeTextView) rootView.findViewById(id);
      if (minuteText == null) {
        break missingId;
      }

      id = R.id.tv_ones_hour;
      AttributeTextView onesHourText = (AttributeTextView) rootView.findViewById(id);
      if (onesHourText == null) {
        break missingId;
      }

      id = R.id.tv_ones_minute;
      AttributeTextView onesMinuteText = (AttributeTextView) rootView.findViewById(id);
      if (onesMinuteText == null) {
        break missingId;
      }

      id = R.id.tv_ones_second;
      AttributeTextView onesSecondText = (AttributeTextView) rootView.findViewById(id);
      if (onesSecondText == null) {
        break missingId;
      }

      id = R.id.tv_part_day;
      AttributeTextView partDayText = (AttributeTextView) rootView.findViewById(id);
      if (partDayText == null) {
        break missingId;
      }

      id = R.id.tv_part_day_unit;
      TextView partDayUnitText = (TextView) rootView.findViewById(id);
      if (partDayUnitText == null) {
        break missingId;
      }

      id = R.id.tv_part_point;
      TextView partPointText = (TextView) rootView.findViewById(id);
      if (partPointText == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView pointText = (TextView) rootView.findViewById(id);
      if (pointText == null) {
        break missingId;
      }

      id = R.id.tv_sec_3;
      AttributeTextView sec3Text = (AttributeTextView) rootView.findViewById(id);
      if (sec3Text == null) {
        break missingId;
      }

      id = R.id.tv_second;
      AttributeTextView secondText = (AttributeTextView) rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.tv_tens_hour;
      AttributeTextView tensHourText = (AttributeTextView) rootView.findViewById(id);
      if (tensHourText == null) {
        break missingId;
      }

      id = R.id.tv_tens_minute;
      AttributeTextView tensMinuteText = (AttributeTextView) rootView.findViewById(id);
      if (tensMinuteText == null) {
        break missingId;
      }

      id = R.id.tv_tens_second;
      AttributeTextView tensSecondText = (AttributeTextView) rootView.findViewById(id);
      if (tensSecondText == null) {
        break missingId;
      }

      // The root cast happens only after all twenty-two children are found, so a root that is not
      // a ConstraintLayout fails here with ClassCastException.
      return new ViewCountDownBinding((ConstraintLayout) rootView, cl3Layout, partLayout,
          wholeLayout, dayText, dayUnitText, hourText, hour3Text, mil3Text, min3Text, minuteText,
          onesHourText, onesMinuteText, onesSecondText, partDayText, partDayUnitText, partPointText,
          pointText, sec3Text, secondText, tensHourText, tensMinuteText, tensSecondText);
    }
    // getResourceName turns the numeric id into its readable resource name for the message; the
    // local may reuse the label's name because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
