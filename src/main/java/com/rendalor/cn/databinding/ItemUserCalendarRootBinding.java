/*
 * Binds the item_user_calendar_root layout: a FrameLayout root containing an inner LinearLayout,
 * two RecyclerViews, two guide ImageViews and eight included sections, each wrapped in its own
 * binding class. inflate builds the tree and then calls bind. bind looks up the thirteen children
 * by id in a fixed order and constructs the binding only when every one is found; otherwise it
 * throws, naming the first absent id.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ItemUserCalendarRootBinding implements ViewBinding {
  /**
   * The FrameLayout the layout inflates to; it is not a public field and is reached only through
   * getRootLayout and getRoot, which return the same object.
   */
  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Each included section is built in bind by passing the view found under the matching id to that
   * binding class's static bind.
   */
  @NonNull
  public final IncludeUserCalendarIntelligenceCreateBinding intelligenceCreate;

  @NonNull
  public final IncludeUserCalendarIntelligenceReportCurrentBinding intelligenceReportCurrent;

  @NonNull
  public final IncludeUserCalendarIntelligenceReportLastBinding intelligenceReportLast;

  @NonNull
  public final IncludeUserCalendarIntelligenceTitleBinding intelligenceTitle;

  @NonNull
  public final IncludeUserCalendarNoPracticeBinding noPractice;

  @NonNull
  public final IncludeUserCalendarPlanEmptyTitleBinding planEmptyTitle;

  @NonNull
  public final IncludeUserCalendarPlanAddBinding planAdd;

  /**
   * Unlike the included sections, the plain views are stored exactly as found, with no wrapping
   * binding.
   */
  @NonNull
  public final ImageView calendarPlanGuide;

  @NonNull
  public final ImageView intelligenceGuide;

  @NonNull
  public final LinearLayout userCalendarRoot;

  /**
   * Both lists are exposed as bare RecyclerView instances; nothing here sets an adapter or layout
   * manager, so the caller must attach them.
   */
  @NonNull
  public final RecyclerView intelligenceSessionList;

  @NonNull
  public final RecyclerView planSessionList;

  /**
   * The divider is located as a plain View and then wrapped, like the other included sections.
   */
  @NonNull
  public final IncludeUserCalendarIntelligencePlanDividerBinding intelligencePlanDivider;

  private ItemUserCalendarRootBinding(@NonNull FrameLayout rootLayout,
      @NonNull IncludeUserCalendarIntelligenceCreateBinding intelligenceCreate,
      @NonNull IncludeUserCalendarIntelligenceReportCurrentBinding intelligenceReportCurrent,
      @NonNull IncludeUserCalendarIntelligenceReportLastBinding intelligenceReportLast,
      @NonNull IncludeUserCalendarIntelligenceTitleBinding intelligenceTitle,
      @NonNull IncludeUserCalendarNoPracticeBinding noPractice,
      @NonNull IncludeUserCalendarPlanEmptyTitleBinding planEmptyTitle,
      @NonNull IncludeUserCalendarPlanAddBinding planAdd, @NonNull ImageView calendarPlanGuide,
      @NonNull ImageView intelligenceGuide, @NonNull LinearLayout userCalendarRoot,
      @NonNull RecyclerView intelligenceSessionList, @NonNull RecyclerView planSessionList,
      @NonNull IncludeUserCalendarIntelligencePlanDividerBinding intelligencePlanDivider) {
    this.rootLayout = rootLayout;
    this.intelligenceCreate = intelligenceCreate;
    this.intelligenceReportCurrent = intelligenceReportCurrent;
    this.intelligenceReportLast = intelligenceReportLast;
    this.intelligenceTitle = intelligenceTitle;
    this.noPractice = noPractice;
    this.planEmptyTitle = planEmptyTitle;
    this.planAdd = planAdd;
    this.calendarPlanGuide = calendarPlanGuide;
    this.intelligenceGuide = intelligenceGuide;
    this.userCalendarRoot = userCalendarRoot;
    this.intelligenceSessionList = intelligenceSessionList;
    this.planSessionList = planSessionList;
    this.intelligencePlanDivider = intelligencePlanDivider;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Overload that creates a detached tree. With a null parent and no attach, LayoutInflater
   * generates no parent layout params for the root.
   */
  @NonNull
  public static ItemUserCalendarRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserCalendarRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so bind receives the layout's own FrameLayout; passing true would
    // make inflate return parent instead. Attachment happens through addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_user_calendar_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCalendarRootBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the exception code after it; only
    // a complete set of thirteen views reaches the return.
    missingId: {
      id = R.id.cl_intelligence_create;
      View clIntelligenceCreate = rootView.findViewById(id);
      if (clIntelligenceCreate == null) {
        break missingId;
      }
      IncludeUserCalendarIntelligenceCreateBinding binding_intelligenceCreate = IncludeUserCalendarIntelligenceCreateBinding.bind(clIntelligenceCreate);

      id = R.id.cl_intelligence_current_report;
      View clIntelligenceCurrentReport = rootView.findViewById(id);
      if (clIntelligenceCurrentReport == null) {
        break missingId;
      }
      IncludeUserCalendarIntelligenceReportCurrentBinding binding_intelligenceReportCurrent = IncludeUserCalendarIntelligenceReportCurrentBinding.bind(clIntelligenceCurrentReport);

      id = R.id.cl_intelligence_last_report;
      View clIntelligenceLastReport = rootView.findViewById(id);
      if (clIntelligenceLastReport == null) {
        break missingId;
      }
      IncludeUserCalendarIntelligenceReportLastBinding binding_intelligenceReportLast = IncludeUserCalendarIntelligenceReportLastBinding.bind(clIntelligenceLastReport);

      id = R.id.cl_intelligence_title;
      View clIntelligenceTitle = rootView.findViewById(id);
      if (clIntelligenceTitle == null) {
        break missingId;
      }
      IncludeUserCalendarIntelligenceTitleBinding binding_intelligenceTitle = IncludeUserCalendarIntelligenceTitleBinding.bind(clIntelligenceTitle);

      id = R.id.cl_no_practice;
      View clNoPractice = rootView.findViewById(id);
      if (clNoPractice == null) {
        break missingId;
      }
      IncludeUserCalendarNoPracticeBinding binding_noPractice = IncludeUserCalendarNoPracticeBinding.bind(clNoPractice);

      id = R.id.cl_plan_empty_title;
      View clPlanEmptyTitle = rootView.findViewById(id);
      if (clPlanEmptyTitle == null) {
        break missingId;
      }
      IncludeUserCalendarPlanEmptyTitleBinding binding_planEmptyTitle = IncludeUserCalendarPlanEmptyTitleBinding.bind(clPlanEmptyTitle);

      id = R.id.fl_add_plan;
      View flAddPlan = rootView.findViewById(id);
      if (flAddPlan == null) {
        break missingId;
      }
      IncludeUserCalendarPlanAddBinding binding_planAdd = IncludeUserCalendarPlanAddBinding.bind(flAddPlan);

      // findViewById's generic result is assigned to ImageView, so a view of another type under
      // this id fails with ClassCastException rather than the missing-view exception.
      id = R.id.iv_calendar_plan_guide;
      ImageView ivCalendarPlanGuide = rootView.findViewById(id);
      if (ivCalendarPlanGuide == null) {
        break missingId;
      }

      id = R.id.iv_intelligence_guide;
      ImageView ivIntelligenceGuide = rootView.findViewById(id);
      if (ivIntelligenceGuide == null) {
        break missingId;
      }

      id = R.id.ll_user_calendar_root;
      LinearLayout llUserCalendarRoot = rootView.findViewById(id);
      if (llUserCalendarRoot == null) {
        break missingId;
      }

      id = R.id.rv_intelligence_session;
      RecyclerView rvIntelligenceSession = rootView.findViewById(id);
      if (rvIntelligenceSession == null) {
        break missingId;
      }

      id = R.id.rv_plan_session;
      RecyclerView rvPlanSession = rootView.findViewById(id);
      if (rvPlanSession == null) {
        break missingId;
      }

      id = R.id.view_intelligence_plan_divider;
      View viewIntelligencePlanDivider = rootView.findViewById(id);
      if (viewIntelligencePlanDivider == null) {
        break missingId;
      }
      IncludeUserCalendarIntelligencePlanDividerBinding binding_intelligencePlanDivider = IncludeUserCalendarIntelligencePlanDividerBinding.bind(viewIntelligencePlanDivider);

      // The cast to FrameLayout assumes the layout root is a FrameLayout; bind called on any other
      // view type fails here, even though all lookups succeeded.
      return new ItemUserCalendarRootBinding((FrameLayout) rootView, binding_intelligenceCreate,
          binding_intelligenceReportCurrent, binding_intelligenceReportLast,
          binding_intelligenceTitle, binding_noPractice, binding_planEmptyTitle, binding_planAdd,
          ivCalendarPlanGuide, ivIntelligenceGuide, llUserCalendarRoot, rvIntelligenceSession,
          rvPlanSession, binding_intelligencePlanDivider);
    }
    // Reached only through break. getResourceName turns the stored int id into its
    // package:type/name form; for example, if iv_intelligence_guide was the first lookup to fail,
    // its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
