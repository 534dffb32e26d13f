/*
 * Renders one row per partner-team member for a practice view: avatar, nickname, a captain or
 * official tag on the captain's row, and either an action button or a result icon chosen from the
 * member's user_status and whether the row is the signed-in user. The button's click handler
 * compares the button's displayed text with string resources to pick an action. It then either
 * calls PracticeListener.onPractice, or builds HttpParams and hands them with the row position to
 * PracticeRemindListener. Both listeners are optional and read at click time, so they can be set
 * after construction. Avatar clicks open OtherSpaceActivity for that member.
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
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class PartnerMemberPracticeAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Adapter-owned list: replaceMembers copies incoming items into it rather than keeping the
     * caller's list.
     */
    private List<PartnerTeamInfo.PartnerMember> members = new ArrayList<>();

    /**
     * uid whose row shows the captain tag; equals is called on it for every bound row, so it must
     * not be null.
     */
    private String captainUid;

    /**
     * Picks the captain tag's label: partner_team_offical when true, partner_team_captain
     * otherwise.
     */
    private boolean isOfficial;

    private PracticeListener practiceListener;

    private PracticeRemindListener remindListener;

    /**
     * Fills the list without notifying, since no view is attached yet; captainUid and isOfficial
     * have no setters, so they stay fixed for the adapter's lifetime.
     */
    public PartnerMemberPracticeAdapter(Context context, List<PartnerTeamInfo.PartnerMember> members,
                                        String captainUid, boolean isOfficial) {
        this.context = context;
        replaceMembers(members);
        this.captainUid = captainUid;
        this.isOfficial = isOfficial;
    }

    /**
     * Replaces the rows and redraws every item through notifyDataSetChanged; passing null clears
     * the list.
     */
    public void updateMembers(List<PartnerTeamInfo.PartnerMember> datas) {
        replaceMembers(datas);
        notifyDataSetChanged();
    }

    /**
     * Non-null input is copied into the existing list, so later changes to the caller's list don't
     * reach the adapter; null swaps in a new empty list, so getItemCount returns 0.
     */
    private void replaceMembers(List<PartnerTeamInfo.PartnerMember> datas) {
        if (datas != null) {
            members.clear();
            members.addAll(datas);
        } else {
            members = new ArrayList<>();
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
     * Every row uses the same layout; viewType is ignored.
     */
    public MemberViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_partner_task_member_underway, parent, false);
        return new MemberViewHolder(itemView);
    }

    /**
     * Binds one row. Holders are recycled, so each property set here stays on the view until a
     * later bind sets it again.
     */
    public void bindMemberViewHolder(MemberViewHolder holder, int position) {
        // 8dp converted to pixels, used as horizontal padding for the filled and outlined button
        // styles; the vertical padding of 2 is raw pixels.
        final int padding = CommonUtil.dpToPx(context, 8.0f);
        final PartnerTeamInfo.PartnerMember member = members.get(position);

        // Self rows get their own button text and are never offered the remind or encourage
        // actions.
        final boolean isSelf = MemberManager.getInstance().getUserId().equals(member.uid);
        if (member.logo != null && !TextUtils.isEmpty(member.logo.small)) {
            FrescoImageLoader2.setImageUri(holder.avatar, member.logo.small);
        } else {
            FrescoImageLoader2.setResImage(holder.avatar, R.drawable.icon_user_default);
        }
        holder.nicknameText.setText(member.nickname);
        if (isOfficial) {
            holder.captainText.setText(context.getString(R.string.partner_team_offical));
        } else {
            holder.captainText.setText(context.getString(R.string.partner_team_captain));
        }
        // The tag text is set on every row, but the tag is shown only where the member's uid
        // equals captainUid.
        if (captainUid.equals(member.uid)) {
            holder.captainText.setVisibility(View.VISIBLE);
        } else {
            holder.captainText.setVisibility(View.GONE);
        }
        // The unfinished label depends only on status 2, separately from the switch below.
        if (member.user_status == 2) {
            holder.unfinishedText.setVisibility(View.VISIBLE);
        } else {
            holder.unfinishedText.setVisibility(View.GONE);
        }
        // Only statuses 2 to 5 are handled; any other value leaves the button, icon, text size and
        // padding as a previous bind of this holder left them.
        switch (member.user_status) {
            case 3:
                holder.resultIcon.setVisibility(View.GONE);
                holder.functionButton.setVisibility(View.VISIBLE);
                // A self row shows the formatted encouragement count when encourage_times_today is
                // above zero (e.g. 3 fills member_item_encouraged's argument with 3). Otherwise it
                // shows partner_chart_txt14, which the click handler treats as a practice action.
                if (isSelf) {
                    holder.functionButton.setTextColor(0xFF999999);
                    holder.functionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    holder.functionButton.setBackgroundColor(0xFFFFFFFF);
                    if (member.encourage_times_today > 0) {
                        holder.functionButton.setText(String.format(context.getString(R.string.member_item_encouraged), member.encourage_times_today));
                    } else {
                        holder.functionButton.setText(context.getString(R.string.partner_chart_txt14));
                    }
                } else if (member.is_encouraged_today == 1) {
                    // Already encouraged today: a formatted count label, which matches no click
                    // branch, so clicking it sends nothing.
                    holder.functionButton.setTextColor(0xFF999999);
                    holder.functionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    holder.functionButton.setText(String.format(context.getString(R.string.member_item_encouraged), member.encourage_times_today));
                    holder.functionButton.setBackgroundColor(0xFFFFFFFF);
                } else {
                    // Not yet encouraged: the outlined button whose text triggers the encourage
                    // request on click.
                    holder.functionButton.setTextColor(0xFF7D9FFC);
                    holder.functionButton.setText(context.getString(R.string.member_item_need_encouraged));
                    holder.functionButton.setBackgroundResource(R.drawable.shape_bg_partner_end_btn_blue);
                    holder.functionButton.setPadding(padding, 2, padding, 2);
                }
                break;
            case 2:
                holder.resultIcon.setVisibility(View.GONE);
                holder.functionButton.setVisibility(View.VISIBLE);
                // The self row's go_to_practice text makes the click handler call onPractice.
                if (isSelf) {
                    holder.functionButton.setTextColor(0xFFFFFFFF);
                    holder.functionButton.setText(context.getString(R.string.go_to_practice));
                    holder.functionButton.setBackgroundResource(R.drawable.shape_rectangle_bg_partner_member_btn);
                    holder.functionButton.setPadding(padding, 2, padding, 2);
                } else if (member.is_reminded_practice_today == 1) {
                    // Already reminded today: shows practice_remind_times_today in the remind
                    // format and does nothing on click.
                    holder.functionButton.setTextColor(0xFF999999);
                    holder.functionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    holder.functionButton.setText(String.format(context.getString(R.string.member_item_remind), member.practice_remind_times_today));
                    holder.functionButton.setBackgroundColor(0xFFFFFFFF);
                } else {
                    holder.functionButton.setTextColor(0xFF7D9FFC);
                    holder.functionButton.setText(context.getString(R.string.member_item_need_remind));
                    holder.functionButton.setBackgroundResource(R.drawable.shape_bg_partner_end_btn_blue);
                    holder.functionButton.setPadding(padding, 2, padding, 2);
                }

                break;
            case 4:
                // Statuses 4 and 5 hide the button and show a result icon instead, differing only
                // in the drawable.
                holder.resultIcon.setVisibility(View.VISIBLE);
                holder.functionButton.setVisibility(View.GONE);
                holder.resultIcon.setImageResource(R.drawable.icon_partner_success);
                break;
            case 5:
                holder.resultIcon.setVisibility(View.VISIBLE);
                holder.functionButton.setVisibility(View.GONE);
                holder.resultIcon.setImageResource(R.drawable.icon_partner_fail_white);
                break;
        }
        // The current button text doubles as the action state; position and member are those
        // captured at this bind.
        holder.functionButton.setOnClickListener(v -> {
            String buttonTxt = holder.functionButton.getText().toString();
            // Both texts lead to onPractice; partner_chart_txt14 is what a self row with status 3
            // and no encouragements shows.
            if (context.getString(R.string.go_to_practice).equals(buttonTxt)
                    || context.getString(R.string.partner_chart_txt14).equals(buttonTxt)) {
                if (practiceListener != null) {
                    practiceListener.onPractice();
                }
            } else {
                // With no remind listener, neither the analytics event nor a request is made; the
                // count labels match neither branch and fall through with no action.
                if (remindListener != null) {
                    if (context.getString(R.string.member_item_need_remind).equals(buttonTxt)) {
                        AnalyticsUtil.trackClickGeneral("59", 90, 0, "", 3);

                        // Remind request: partner_type 1, the member's uid and interact_type 3,
                        // passed to the listener together with the row position.
                        HttpParams httpParams = new HttpParams();
                        httpParams.put("partner_type", 1);
                        httpParams.put("user_id", member.uid);
                        httpParams.put("interact_type", 3);
                        remindListener.onRemindPractice(position, httpParams);
                    } else if (context.getString(R.string.member_item_need_encouraged).equals(buttonTxt)) {
                        AnalyticsUtil.trackClickGeneral("59", 91, 0, "", 0);

                        // The encourage request differs from the remind request only in
                        // interact_type 2 and in its analytics event.
                        HttpParams httpParams = new HttpParams();
                        httpParams.put("partner_type", 1);
                        httpParams.put("interact_type", 2);
                        httpParams.put("user_id", member.uid);
                        remindListener.onRemindPractice(position, httpParams);
                    }
                }
            }
            // Click tracking runs on every button click, whether or not an action was taken.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Avatar clicks open the member's space regardless of status or whether the row is self.
        holder.avatar.setOnClickListener(v -> {
            context.startActivity(OtherSpaceActivity.getStartIntent(context, member.uid));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Can be set or replaced at any time, because the click handler reads the field only when
     * clicked.
     */
    public void setPracticeListener(PracticeListener practiceListener) {
        this.practiceListener = practiceListener;
    }

    /**
     * Without it, remind and encourage clicks do nothing beyond click tracking.
     */
    public void setRemindListener(PracticeRemindListener remindListener) {
        this.remindListener = remindListener;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding doesn't repeat findViewById.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nicknameText;
        TextView captainText;
        TextView unfinishedText;
        TextView functionButton;
        ImageView resultIcon;

        MemberViewHolder(View itemView) {
            super(itemView);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            captainText = itemView.findViewById(R.id.tv_captain);
            functionButton = itemView.findViewById(R.id.tv_function);
            resultIcon = itemView.findViewById(R.id.iv_partner_result);
            avatar = itemView.findViewById(R.id.sdv_icon);
            unfinishedText = itemView.findViewById(R.id.tv_unfinished);
        }
    }

    /**
     * Fired for the go_to_practice and partner_chart_txt14 buttons; carries no row data.
     */
    public interface PracticeListener {
        void onPractice();
    }

    /**
     * Receives the clicked row position and the request parameters built in the click handler.
     */
    public interface PracticeRemindListener {
        void onRemindPractice(int pos, HttpParams params);
    }
}
