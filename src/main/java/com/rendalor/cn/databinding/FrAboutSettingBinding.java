/*
 * Binds eleven TextViews inside a ScrollView root so callers can reach them as fields instead of
 * calling findViewById themselves. bind is the only factory: it looks up each id under the given
 * root in a fixed order, stops at the first one that is absent and throws a NullPointerException
 * naming it, and otherwise passes every view plus the cast root to the private constructor. An
 * instance therefore never holds a null view.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class FrAboutSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootLayout;

  /**
   * Each public view field is final and is filled only by the constructor that bind calls after
   * its null checks, so callers need no null test.
   */
  @NonNull
  public final TextView tvBusinessCooperation;

  @NonNull
  public final TextView tvBusinessCooperationPrefix;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvOfficialEmail;

  @NonNull
  public final TextView tvOfficialEmailPrefix;

  @NonNull
  public final TextView tvReportEmail;

  @NonNull
  public final TextView tvReportEmailPrefix;

  @NonNull
  public final TextView tvReportPhone;

  @NonNull
  public final TextView tvReportPhonePrefix;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvUserCase;

  private FrAboutSettingBinding(@NonNull ScrollView rootView,
      @NonNull TextView tvBusinessCooperation, @NonNull TextView tvBusinessCooperationPrefix,
      @NonNull TextView tvCurrentVersion, @NonNull TextView tvOfficialEmail,
      @NonNull TextView tvOfficialEmailPrefix, @NonNull TextView tvReportEmail,
      @NonNull TextView tvReportEmailPrefix, @NonNull TextView tvReportPhone,
      @NonNull TextView tvReportPhonePrefix, @NonNull TextView tvUpdate,
      @NonNull TextView tvUserCase) {
    this.rootLayout = rootView;
    this.tvBusinessCooperation = tvBusinessCooperation;
    this.tvBusinessCooperationPrefix = tvBusinessCooperationPrefix;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvOfficialEmail = tvOfficialEmail;
    this.tvOfficialEmailPrefix = tvOfficialEmailPrefix;
    this.tvReportEmail = tvReportEmail;
    this.tvReportEmailPrefix = tvReportEmailPrefix;
    this.tvReportPhone = tvReportPhone;
    this.tvReportPhonePrefix = tvReportPhonePrefix;
    this.tvUpdate = tvUpdate;
    this.tvUserCase = tvUserCase;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootLayout;
  }

  /**
   * rootView must already be inflated, since bind inflates nothing; findViewById also matches
   * rootView itself, not only its descendants.
   */
  @NonNull
  public static FrAboutSettingBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it still holds the id that failed,
    // and the message below names that view rather than the last one in the list.
    int id;
    missingId: {
      // Lookups run in constructor argument order; if tv_business_cooperation and tv_update were
      // both missing, only tv_business_cooperation would be reported.
      id = R.id.tv_business_cooperation;
      TextView tvBusinessCooperation = rootView.findViewById(id);
      if (tvBusinessCooperation == null) {
        break missingId;
      }

      id = R.id.tv_business_cooperation_prefix;
      TextView tvBusinessCooperationPrefix = rootView.findViewById(id);
      if (tvBusinessCooperationPrefix == null) {
        break missingId;
      }

      id = R.id.tv_current_version;
      TextView tvCurrentVersion = rootView.findViewById(id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tv_official_email;
      TextView tvOfficialEmail = rootView.findViewById(id);
      if (tvOfficialEmail == null) {
        break missingId;
      }

      id = R.id.tv_official_email_prefix;
      TextView tvOfficialEmailPrefix = rootView.findViewById(id);
      if (tvOfficialEmailPrefix == null) {
        break missingId;
      }

      id = R.id.tv_report_email;
      TextView tvReportEmail = rootView.findViewById(id);
      if (tvReportEmail == null) {
        break missingId;
      }

      id = R.id.tv_report_email_prefix;
      TextView tvReportEmailPrefix = rootView.findViewById(id);
      if (tvReportEmailPrefix == null) {
        break missingId;
      }

      id = R.id.tv_report_phone;
      TextView tvReportPhone = rootView.findViewById(id);
      if (tvReportPhone == null) {
        break missingId;
      }

      id = R.id.tv_report_phone_prefix;
      TextView tvReportPhonePrefix = rootView.findViewById(id);
      if (tvReportPhonePrefix == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = rootView.findViewById(id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_user_case;
      TextView tvUserCase = rootView.findViewById(id);
      if (tvUserCase == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if rootView is not a ScrollView, even when every
      // child id was found, so a complete tree under another root type is still rejected.
      return new FrAboutSettingBinding((ScrollView) rootView, tvBusinessCooperation,
          tvBusinessCooperationPrefix, tvCurrentVersion, tvOfficialEmail, tvOfficialEmailPrefix,
          tvReportEmail, tvReportEmailPrefix, tvReportPhone, tvReportPhonePrefix, tvUpdate,
          tvUserCase);
    }
    // getResourceName returns the full package:type/entry form, e.g.
    // com.rendalor.cn:id/tv_update, so the message pinpoints the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
