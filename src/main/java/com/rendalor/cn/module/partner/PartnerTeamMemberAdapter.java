/*
 * Binds partner team members to rows of item_team_member and controls, per row, the captain label,
 * the confirmation marker, the member icon and the delete button. The adapter holds its own copy
 * of the members; setTeamMembers refills that copy, and getCount, getItem and getView all read it.
 * The binding in getView depends on state set before the list draws: mode from the constructor,
 * plus captainUid and official from their setters. setTeamMembers and the setters do not call
 * notifyDataSetChanged, so a caller must do that after a change. Tapping delete opens a dialog
 * whose action calls kickMember on the hosting PartnerTeamMemberActivity.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.model.bean.PartnerTeamMemberBean;
import com.rendalor.cn.module.partner.partnermember.PartnerTeamMemberActivity;
import com.rendalor.cn.utils.TextHelper;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PartnerTeamMemberAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read strings and build the delete dialog; it must be a
     * PartnerTeamMemberActivity for the delete action to work.
     */
    private Context context;
    private List<PartnerTeamMemberBean> teamMembers = new ArrayList<>();
    private String mode = "1";// 模式,1team
    /**
     * Compared with each member's uid and with the current user's id, so it decides which row gets
     * the label and whether delete buttons appear.
     */
    private String captainUid = "";

    /**
     * Picks the label text only (official or captain); which row shows the label still depends on
     * captainUid.
     */
    private boolean official;

    public PartnerTeamMemberAdapter(Context context, List<PartnerTeamMemberBean> teamMembers, String mode) {
        this.context = context;
        setTeamMembers(teamMembers);
        this.mode = mode;
    }

    public void setCaptainUid(String captainUid) {
        this.captainUid = captainUid;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    @Override
    public int getCount() {
        return teamMembers.size();
    }

    /**
     * A null list leaves the adapter empty; any other list is copied, so later changes to the
     * caller's list do not show here until this is called again.
     */
    public void setTeamMembers(List<PartnerTeamMemberBean> teamMembers) {
        if (teamMembers == null) {
            this.teamMembers = new ArrayList<>();
        } else {
            this.teamMembers.clear();
            this.teamMembers.addAll(teamMembers);
        }
    }

    public PartnerTeamMemberBean getTeamMember(int position) {
        return teamMembers.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getTeamMember(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated once and their views cached in a ViewHolder stored as the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_team_member, parent, false);
            holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.photo);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.captainLabel = (AttributeTextView) convertView.findViewById(R.id.tv_captain);
            holder.proIcon = (ImageView) convertView.findViewById(R.id.user_icon_pro);
            holder.confirmStatus = (TextView) convertView.findViewById(R.id.add_yes_no);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_member);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PartnerTeamMemberBean member = teamMembers.get(position);
        // member.logo must be non-null here, because its middle image URL is parsed without a
        // check.
        holder.photo.setImageURI(Uri.parse(member.logo.middle));
        // The name shown here goes through TextHelper.decodeUnicodeEscapes, while the delete
        // dialog uses the raw nickname.
        holder.name.setText(TextHelper.decodeUnicodeEscapes(member.nickname));
        // The label text is set on every bind, even when the label is hidden, so recycled rows
        // never keep text from an earlier setting.
        if (official) {
            holder.captainLabel.setText(context.getString(R.string.partner_team_offical));
        } else {
            holder.captainLabel.setText(context.getString(R.string.partner_team_captain));
        }
        // Example: mode "2", captainUid "42", current user "42". The row for uid "42" shows the
        // label and hides delete; the row for uid "7" hides the label and shows delete. With
        // current user "7", no row shows delete.
        if (member.uid.equals(captainUid)) {
            holder.captainLabel.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.captainLabel.setVisibility(View.GONE);
            if (!mode.equals("1")) {//课程模式
                if (MemberManager.getInstance().getUserId().equals(captainUid)) {//队长才可以查看删除成员按钮
                    holder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                }
            } else {//组队模式
                holder.deleteButton.setVisibility(View.GONE);
            }
        }

        // The confirmation marker appears only in mode "1" for members whose is_confirm is 1;
        // every other mode hides it.
        if (mode.equals("1")) {
            if (member.is_confirm == 1) {//确认
                holder.confirmStatus.setVisibility(View.VISIBLE);
            } else {
                holder.confirmStatus.setVisibility(View.GONE);
            }
        } else {
            holder.confirmStatus.setVisibility(View.GONE);
        }

        holder.proIcon.setVisibility(View.VISIBLE);
        // The icon is chosen from the auth and artist flags (each compared with 1) and
        // member_level.
        holder.proIcon.setImageResource(UiStyleUtils.getPersonVipIcon(member.auth == 1, member.artist == 1, member.member_level));
        // The listener is reset on every bind so a recycled row captures the member now at this
        // position, not the one it first showed.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String delete = String.format(context.getString(R.string.cn_delete_member_dialog), member.nickname);
                // The confirm string labels the dialog's cancel slot, and that slot's listener is
                // what kicks the member; the cancel string labels the submit slot, which has no
                // listener here.
                YogaCommonDialog.newBuilder(context).setMessage(delete).setSubmitText(context.getString(R.string.cancel))
                        .setCancelText(context.getString(R.string.confirm)).setCancelListener(new YogaCommonDialog.CancelListener() {
                    @Override
                    public void onClick() {
                        ((PartnerTeamMemberActivity) context).kickMember(member.uid);
                    }
                }).build().show();
                // The click is reported to the Sensors Data tracker after the dialog is shown.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list is reordered.
        return position;
    }

    /**
     * Caches a row's child views so getView does not call findViewById on recycled rows.
     */
    class ViewHolder {
        private SimpleDraweeView photo;
        private TextView name;
        private AttributeTextView captainLabel;
        private TextView confirmStatus;
        private ImageView proIcon;
        private ImageView deleteButton;

    }
}
