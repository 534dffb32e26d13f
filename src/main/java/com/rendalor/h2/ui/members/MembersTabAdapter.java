/*
 * Builds the rows of the members list. Each item is a MembersData, and its moduleType serves as
 * the view type. createMembersViewHolder maps that type to a layout and a holder class, passing
 * the same VipCenterCallback to every holder so all rows report to one listener. Several module
 * types share one layout and holder, and any type without its own case falls back to the privilege
 * row.
 */
package com.rendalor.h2.ui.members;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.members.holder.HotProjectHolder;
import com.rendalor.h2.ui.members.holder.MembersDataHolder;
import com.rendalor.h2.ui.members.holder.NewProgramCalendarHolder;
import com.rendalor.h2.ui.members.holder.VipCenterRightPackagingHolder;
import com.rendalor.h2.ui.vip.MemberPrivilegeHolder;
import com.rendalor.h2.ui.vip.VipCenterCallback;

public class MembersTabAdapter extends BasicAdapter {
  private VipCenterCallback listener;

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    return createMembersViewHolder(viewGroup, viewType);
  }

  public MembersTabAdapter(VipCenterCallback listener) {
    this.listener = listener;
  }

  @Override
  public int getItemViewType(int position) {
    // Every item must be a MembersData; any other item makes this cast throw ClassCastException.
    return ((MembersData) this.getItems().get(position)).moduleType;
  }

  public BasicAdapter.BasicViewHolder<MembersData> createMembersViewHolder(
      ViewGroup parent, int viewType) {
    View view;
    // Types 6 to 9, 11, 13, 15, 17 and 18 share item_members_data, and the holder receives the
    // view type so it can vary by type. Type 12 gets the calendar holder, and 14 and 16 get the
    // hot-project holder, which also receives the type.
    switch (viewType) {
      case 6:
      case 7:
      case 8:
      case 9:
      case 11:
      case 13:
      case 15:
      case 17:
      case 18:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_members_data, parent, false);
        return new MembersDataHolder(view, viewType, listener);
      case 12:
        view = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_new_program_calendar, parent, false);
        return new NewProgramCalendarHolder(view, listener);
      case 14:
      case 16:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_project, parent, false);
        return new HotProjectHolder(view, viewType, listener);
      // Any type without its own case, such as 10, gets the privilege layout and holder.
      default:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_member_privilege, parent, false);
        return new MemberPrivilegeHolder(view, listener);

        //会员中心-简易权益
      case 19:
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vip_center_packaging, parent, false);
        return new VipCenterRightPackagingHolder(view, listener);
    }
  }
}
