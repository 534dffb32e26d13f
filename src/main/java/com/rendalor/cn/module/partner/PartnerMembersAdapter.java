/*
 * Renders one row per partner-team member for a membership list across user_status values 0 to 5.
 * Each row shows a captain or official tag and either an action button or a result icon. Unlike
 * the practice adapter, every button action goes through one OperationListener.onOperation(pos,
 * code, params) call. The code is -1 for the self confirm_to_join button and -2 for the self
 * go_to_practice button, both with null params. It is 1, 2 or 3 for a join remind, an encourage or
 * a practice remind, each with ready-made HttpParams. setMembers does not notify, so callers must
 * call notifyDataSetChanged after it. Avatar clicks open OtherSpaceActivity.
 */
package com.rendalor.cn.module.partner;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.PartnerTeamInfo;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class PartnerMembersAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Owned list: setMembers copies into it and getMembers hands it out directly.
     */
    private List<PartnerTeamInfo.PartnerMember> members = new ArrayList<>();

    private String captainUid;

    private boolean isOfficial;

    private OperationListener operationListener;

    /**
     * Starts with no rows; rows appear only after setMembers followed by a notify.
     */
    public PartnerMembersAdapter(Context context, String captainUid, boolean isOfficial) {
        this.context = context;
        this.captainUid = captainUid;
        this.isOfficial = isOfficial;
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller that changes it must also notify the
     * adapter; the null branch gives a fresh empty list.
     */
    public List<PartnerTeamInfo.PartnerMember> getMembers() {
        if (members == null) {
            return new ArrayList<>();
        }
        return members;
    }

    /**
     * Copies non-null input into the existing list and swaps in a new empty list for null; it does
     * not call notifyDataSetChanged.
     */
    public void setMembers(List<PartnerTeamInfo.PartnerMember> datas) {
        if (datas != null) {
            this.members.clear();
            this.members.addAll(datas);
        } else {
            this.members = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMemberViewHolder((MemberViewHolder) holder, position);
    }

    /**
     * A single layout for all rows; viewType is unused.
     */
    public MemberViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_partner_member_list, parent, false);
        return new MemberViewHolder(itemView);
    }

    /**
     * Binds one row. Holders are recycled, so text size, padding and colors set in one branch stay
     * until a later bind overwrites them.
     */
    public void bindMemberViewHolder(MemberViewHolder holder, int position) {
        // 8dp in pixels for the horizontal padding of the filled and outlined buttons; the
        // vertical 2 is raw pixels.
        final int padding = CommonUtil.dpToPx(context, 8.0f);
        final PartnerTeamInfo.PartnerMember member = members.get(position);
        if (member.logo != null && !TextUtils.isEmpty(member.logo.small)) {
            FrescoImageLoader2.setImageUri(holder.avatar, member.logo.small);
        } else {
            FrescoImageLoader2.setResImage(holder.avatar, R.drawable.icon_user_default);
        }
        if (isOfficial) {
            holder.captainIcon.setText(context.getString(R.string.partner_team_offical));
        } else {
            holder.captainIcon.setText(context.getString(R.string.partner_team_captain));
        }
        holder.nicknameText.setText(member.nickname);
        // Self rows get confirm, practice or partner_chart_txt14 labels instead of remind or
        // encourage actions.
        final boolean isSelf = MemberManager.getInstance().getUserId().equals(member.uid);
        // The tag's label is set above for every row, but it is shown only on the row whose uid
        // equals captainUid; equals is called on captainUid, so it must not be null.
        if (captainUid.equals(member.uid)) {
            holder.captainIcon.setVisibility(View.VISIBLE);
        } else {
            holder.captainIcon.setVisibility(View.GONE);
        }
        // Statuses 0 to 5 each set the visibility of the button, the unfinished label, the join
        // description and the result icon. Status 0 sets the join description inside its branches.
        // Any other value leaves a recycled holder's views unchanged.
        switch (member.user_status) {
            // Status 1 shows item_add_yes as plain text on white; that text matches no click
            // branch, so clicking only records tracking.
            case 1:
                holder.functionButton.setVisibility(View.VISIBLE);
                holder.unfinishedText.setVisibility(View.GONE);
                holder.joinDescText.setVisibility(View.GONE);
                holder.resultIcon.setVisibility(View.GONE);
                holder.functionButton.setTextColor(context.getResources().getColor(R.color.cn_textview_normal_color));
                holder.functionButton.setText(context.getString(R.string.item_add_yes));
                holder.functionButton.setBackgroundColor(context.getResources().getColor(R.color.cn_white_base_color));
                break;
            // Status 0: the own row gets confirm_to_join plus the join description. Others get the
            // join remind button, or, once is_reminded_join is 1, the remind format filled with
            // join_remind_times.
            case 0:
                holder.functionButton.setVisibility(View.VISIBLE);
                holder.unfinishedText.setVisibility(View.GONE);
                holder.resultIcon.setVisibility(View.GONE);
                if (isSelf) {
                    holder.functionButton.setTextColor(context.getResources().getColor(R.color.cn_white_base_color));
                    holder.functionButton.setText(context.getString(R.string.confirm_to_join));
                    holder.functionButton.setBackgroundResource(R.drawable.shape_rectangle_bg_partner_member_btn);
                    holder.functionButton.setPadding(padding, 2, padding, 2);
                    holder.joinDescText.setVisibility(View.VISIBLE);
                } else {

                    holder.joinDescText.setVisibility(View.GONE);

                    if (member.is_reminded_join == 1) {
                        holder.functionButton.setTextColor(context.getResources().getColor(R.color.cn_textview_remind_color));
                        holder.functionButton.setText(String.format(context.getString(R.string.member_item_remind), member.join_remind_times));
                        holder.functionButton.setBackgroundColor(context.getResources().getColor(R.color.cn_white_base_color));
                    } else {
                        holder.functionButton.setTextColor(context.getResources().getColor(R.color.yoga_base_color));
                        holder.functionButton.setText(context.getString(R.string.member_item_need_remind));
                        holder.functionButton.setBackgroundResource(R.drawable.shape_bg_partner_end_btn_blue);
                        holder.functionButton.setPadding(padding, 2, padding, 2);
                    }
                }

                break;
            // Status 3 on the own row shows partner_chart_txt14 at 12dip; unlike the practice
            // adapter, no click branch matches it here, so it is inert.
            case 3:
                holder.joinDescText.setVisibility(View.GONE);
                holder.functionButton.setVisibility(View.VISIBLE);
                holder.unfinishedText.setVisibility(View.GONE);
                holder.resultIcon.setVisibility(View.GONE);
                if (isSelf) {
                    holder.functionButton.setTextColor(context.getResources().getColor(R.color.cn_textview_remind_color));
                    holder.functionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    holder.functionButton.setText(context.getString(R.string.partner_chart_txt14));
                    holder.functionButton.setBackgroundColor(context.getResources().getColor(R.color.cn_white_base_color));
                } else if (member.is_encouraged_today == 1) {
                    // Already encouraged today: the formatted count with encourage_times_today,
                    // which has no click action.
                    holder.functionButton.setTextColor(context.getResources().getColor(R.color.cn_textview_remind_color));
                    holder.functionButton.setText(String.format(context.getString(R.string.member_item_encouraged), member.encourage_times_today));
                    holder.functionButton.setBackgroundColor(context.getResources().getColor(R.color.cn_white_base_color));
                } else {
                    holder.functionButton.setTextColor(context.getResources().getColor(R.color.yoga_base_color));
                    holder.functionButton.setText(context.getString(R.string.member_item_need_encouraged));
                    holder.functionButton.setBackgroundResource(R.drawable.shape_bg_partner_end_btn_blue);
                    holder.functionButton.setPadding(padding, 2, padding, 2);
                }
                break;
            // Status 2 is the only case that shows the unfinished label; the own row's
            // go_to_practice leads to code -2.
            case 2:
                holder.functionButton.setVisibility(View.VISIBLE);
                holder.unfinishedText.setVisibility(View.VISIBLE);
                holder.resultIcon.setVisibility(View.GONE);
                holder.joinDescText.setVisibility(View.GONE);
                if (isSelf) {
                    holder.functionButton.setTextColor(context.getResources().getColor(R.color.cn_white_base_color));
                    holder.functionButton.setText(context.getString(R.string.go_to_practice));
                    holder.functionButton.setBackgroundResource(R.drawable.shape_rectangle_bg_partner_member_btn);
                    holder.functionButton.setPadding(padding, 2, padding, 2);
                } else if (member.is_reminded_practice_today == 1) {
                    // Already reminded today: the remind format filled with
                    // practice_remind_times_today, with no click action.
                    holder.functionButton.setTextColor(context.getResources().getColor(R.color.cn_textview_remind_color));
                    holder.functionButton.setText(String.format(context.getString(R.string.member_item_remind), member.practice_remind_times_today));
                    holder.functionButton.setBackgroundColor(context.getResources().getColor(R.color.cn_white_base_color));
                } else {
                    // Not yet reminded: the outlined member_item_need_remind button, the same text
                    // status 0 uses, so the click handler must separate them by status.
                    holder.functionButton.setTextColor(context.getResources().getColor(R.color.yoga_base_color));
                    holder.functionButton.setText(context.getString(R.string.member_item_need_remind));
                    holder.functionButton.setBackgroundResource(R.drawable.shape_bg_partner_end_btn_blue);
                    holder.functionButton.setPadding(padding, 2, padding, 2);
                }
                break;
            // Statuses 4 and 5 hide every other control and differ only in the result drawable.
            case 4:
                holder.joinDescText.setVisibility(View.GONE);
                holder.functionButton.setVisibility(View.GONE);
                holder.unfinishedText.setVisibility(View.GONE);
                holder.resultIcon.setVisibility(View.VISIBLE);
                holder.resultIcon.setImageResource(R.drawable.icon_partner_success);
                break;
            case 5:
                holder.joinDescText.setVisibility(View.GONE);
                holder.functionButton.setVisibility(View.GONE);
                holder.unfinishedText.setVisibility(View.GONE);
                holder.resultIcon.setVisibility(View.VISIBLE);
                holder.resultIcon.setImageResource(R.drawable.icon_partner_fail_white);
                break;
        }
        // The action is picked from the displayed text; position and member are the ones captured
        // at this bind.
        holder.functionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click only records tracking.
                if (operationListener != null) {
                    String buttonTxt = holder.functionButton.getText().toString();
                    if (context.getString(R.string.confirm_to_join).equals(buttonTxt)) {
                        operationListener.onOperation(position, -1, null);
                    } else if (context.getString(R.string.go_to_practice).equals(buttonTxt)) {
                        operationListener.onOperation(position, -2, null);
                    } else if (context.getString(R.string.member_item_need_remind).equals(buttonTxt)) {
                        HttpParams httpParams = new HttpParams();
                        httpParams.put("partner_type", 1);
                        httpParams.put("user_id", member.uid);
                        if (member.user_status == 2) {
                            //打卡
                            httpParams.put("interact_type", 3);
                            operationListener.onOperation(position, 3, httpParams);
                        } else {
                            //加入
                            httpParams.put("interact_type", 1);
                            operationListener.onOperation(position, 1, httpParams);
                        }
                    } else if (context.getString(R.string.member_item_need_encouraged).equals(buttonTxt)) {
                        // Encourage request: interact_type 2 with code 2; it only appears on rows
                        // with status 3.
                        HttpParams httpParams = new HttpParams();
                        httpParams.put("partner_type", 1);
                        httpParams.put("interact_type", 2);
                        httpParams.put("user_id", member.uid);
                        operationListener.onOperation(position, 2, httpParams);
                    }
                }
                // Tracking runs on every button click, whether or not the listener was called.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Avatar clicks open the member's space regardless of status or whether the row is self.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(OtherSpaceActivity.getStartIntent(context, member.uid));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Read when a click happens, so it can be set or replaced after binding.
     */
    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Looks up the row's views once per inflated layout so binding doesn't repeat findViewById.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        TextView nicknameText;
        TextView captainIcon;
        TextView joinDescText;
        TextView functionButton;
        TextView unfinishedText;
        ImageView resultIcon;

        MemberViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.sdv_icon);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            captainIcon = itemView.findViewById(R.id.tv_captain_icon);
            joinDescText = itemView.findViewById(R.id.tv_join_desc);
            resultIcon = itemView.findViewById(R.id.iv_partner_result);
            functionButton = itemView.findViewById(R.id.tv_function);
            unfinishedText = itemView.findViewById(R.id.tv_unfinished);
        }
    }

    /**
     * member_status receives the action code chosen in the click handler (-1, -2, 1, 2 or 3), not
     * the member's user_status; httpParams is null for -1 and -2.
     */
    public interface OperationListener {

        void onOperation(int pos, int member_status, HttpParams httpParams);

    }
}
