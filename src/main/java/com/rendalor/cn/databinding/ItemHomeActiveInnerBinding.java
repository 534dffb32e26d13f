/*
 * Binds an already-inflated view tree rooted in an AttributeConstraintLayout to typed fields. bind
 * resolves a SimpleDraweeView, three plain text views, an AttributeTextView and an AttributeView
 * by id, then stores them with the root. Callers use the public fields after bind returns. The
 * private constructor makes bind the only way to obtain an instance. Unlike bindings that also
 * offer inflate, callers here must supply a view tree they built themselves.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemHomeActiveInnerBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView sdvActive;

  @NonNull
  public final TextView tvActiveName;

  @NonNull
  public final TextView tvActiveNumOfPeople;

  @NonNull
  public final TextView tvActiveTime;

  @NonNull
  public final AttributeTextView tvGoToJoin;

  @NonNull
  public final AttributeView viewBasic;

  private ItemHomeActiveInnerBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull SimpleDraweeView sdvActive, @NonNull TextView tvActiveName,
      @NonNull TextView tvActiveNumOfPeople, @NonNull TextView tvActiveTime,
      @NonNull AttributeTextView tvGoToJoin, @NonNull AttributeView viewBasic) {
    this.rootView = rootView;
    this.sdvActive = sdvActive;
    this.tvActiveName = tvActiveName;
    this.tvActiveNumOfPeople = tvActiveNumOfPeople;
    this.tvActiveTime = tvActiveTime;
    this.tvGoToJoin = tvGoToJoin;
    this.viewBasic = viewBasic;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeActiveInnerBinding bind(@NonNull View rootView) {
    // The label lets every failed lookup jump straight to the error path below. Because id is
    // assigned before each findViewById, it still names the missing view there. For example, if
    // sdv_active and tv_active_name resolve but tv_active_num_of_people does not, the message
    // names tv_active_num_of_people and no later lookups run.
    int id;
    missingId: {
      id = R.id.sdv_active;
      SimpleDraweeView sdvActive = (SimpleDraweeView) rootView.findViewById(id);
      if (sdvActive == null) {
        break missingId;
      }

      id = R.id.tv_active_name;
      TextView tvActiveName = (TextView) rootView.findViewById(id);
      if (tvActiveName == null) {
        break missingId;
      }

      id = R.id.tv_active_num_of_people;
      TextView tvActiveNumOfPeople = (TextView) rootView.findViewById(id);
      if (tvActiveNumOfPeople == null) {
        break missingId;
      }

      id = R.id.tv_active_time;
      TextView tvActiveTime = (TextView) rootView.findViewById(id);
      if (tvActiveTime == null) {
        break missingId;
      }

      id = R.id.tv_go_to_join;
      // These casts assume the view at each id has the named class. A view with the right id but
      // another type throws ClassCastException rather than reaching the missing-id path.
      AttributeTextView tvGoToJoin = (AttributeTextView) rootView.findViewById(id);
      if (tvGoToJoin == null) {
        break missingId;
      }

      id = R.id.view_basic;
      AttributeView viewBasic = (AttributeView) rootView.findViewById(id);
      if (viewBasic == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root cast throws ClassCastException if the
      // passed view is not an AttributeConstraintLayout.
      return new ItemHomeActiveInnerBinding((AttributeConstraintLayout) rootView, sdvActive,
          tvActiveName, tvActiveNumOfPeople, tvActiveTime, tvGoToJoin, viewBasic);
    }
    // getResourceName maps the failing id back to its resource name, so the NullPointerException
    // message identifies which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
