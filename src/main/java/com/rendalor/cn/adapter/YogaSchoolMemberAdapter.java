/*
 * Binds team member records to list rows that show an avatar, a decoded nickname, a role badge, a
 * status icon and an optional remove button. The list is replaced through setData, which refreshes
 * the view. The type given at construction and the flag from setFlag together decide whether
 * ordinary members show the remove button. Pressing that button opens a confirmation dialog whose
 * confirm action hands the member's uid to the hosting SchoolPartnerTeamMemberActivity.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.SchoolPartnerTeamMemberActivity;
import com.rendalor.cn.model.bean.YogaSchoolTeamMember;
import com.rendalor.cn.utils.EmojiUtil;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class YogaSchoolMemberAdapter extends BaseAdapter {
	private Context context;
	private List<YogaSchoolTeamMember> data;
	private String type = "1";
	private boolean isFlag =false;
	/**
	 * A null list is swapped for an empty one here and in setData, so getCount and getItem never
	 * see null.
	 */
	public YogaSchoolMemberAdapter(Context context, List<YogaSchoolTeamMember> data,String type) {
		this.context = context;
		if (data==null){
			this.data=new ArrayList<>();
		}else {
			this.data = data;
		}

		this.type =type;
	}

	public void setData(List<YogaSchoolTeamMember> data) {
		if (data==null){
			this.data=new ArrayList<>();
		}else {
			this.data = data;
		}
		notifyDataSetChanged();
	}

	/**
	 * Does not refresh the list itself; rows already shown pick up the new value only when they
	 * are bound again, for instance after setData.
	 */
	public void setFlag(boolean flag) {
		isFlag = flag;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public YogaSchoolTeamMember getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_yoga_school_team_member, parent, false);
			viewHolder.photo=(SimpleDraweeView)convertView.findViewById(R.id.photo);
			viewHolder.name=(TextView)convertView.findViewById(R.id.name);
			viewHolder.user_icon_pro=(ImageView)convertView.findViewById(R.id.user_icon_pro);
			viewHolder.user_identity=(TextView)convertView.findViewById(R.id.user_identity);
			viewHolder.delete_member=(ImageView)convertView.findViewById(R.id.delete_member);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}

		final YogaSchoolTeamMember member=data.get(position);
		if (member.user_info !=null){
			final YogaSchoolTeamMember.MemberInfo info = member.user_info;
			if (info.logo !=null){
				viewHolder.photo.setImageURI(Uri.parse(info.logo.middle));
			}
			viewHolder.name.setText(EmojiUtil.decode(info.nickname));
			// Roles 1, 3 and 4 get a badge and never the remove button; role 1 gets the captain
			// label, while 3 and 4 share the teacher label and style.
			if (member.team_member_role_id==1){
				viewHolder.delete_member.setVisibility(View.GONE);
				viewHolder.user_identity.setVisibility(View.VISIBLE);
				viewHolder.user_identity.setText("小队长");
				viewHolder.user_identity.setTextColor(context.getResources().getColor(R.color.cn_yoga_common_vip_normal_color));
				viewHolder.user_identity.setBackgroundResource(R.drawable.item_member_add_bg);
			}else if (member.team_member_role_id==3){
				viewHolder.delete_member.setVisibility(View.GONE);
				viewHolder.user_identity.setVisibility(View.VISIBLE);
				viewHolder.user_identity.setText("指导老师");
				viewHolder.user_identity.setTextColor(context.getResources().getColor(R.color.cn_yoga_base_normal_color));
				viewHolder.user_identity.setBackgroundResource(R.drawable.item_member_teacher_bg);
			}else if (member.team_member_role_id==4){
				viewHolder.delete_member.setVisibility(View.GONE);
				viewHolder.user_identity.setVisibility(View.VISIBLE);
				viewHolder.user_identity.setText("指导老师");
				viewHolder.user_identity.setTextColor(context.getResources().getColor(R.color.cn_yoga_base_normal_color));
				viewHolder.user_identity.setBackgroundResource(R.drawable.item_member_teacher_bg);
			}else{
				viewHolder.user_identity.setVisibility(View.GONE);
				// Any other role shows the remove button only when the type is not "1" and the
				// flag is on; with type "1" it stays hidden whatever the flag.
				if (!type.equals("1") && isFlag){
					viewHolder.delete_member.setVisibility(View.VISIBLE);
				}else {
					viewHolder.delete_member.setVisibility(View.GONE);
				}
			}

			// At most one icon is shown, picked in the order auth, then artist, then member level.
			// For example, auth 0, artist 0 and level 3 show the yearly VIP icon, while a level
			// above 5 falls to the default case and hides the icon again.
			if (info.auth == 1||info.artist==1||info.member_level>1){
				viewHolder.user_icon_pro.setVisibility(View.VISIBLE);
				if (info.auth == 1){
					viewHolder.user_icon_pro.setImageResource(R.drawable.cn_person_auth);
				}else if (info.artist==1){
					viewHolder.user_icon_pro.setImageResource(R.drawable.cn_person_famous);
				}else if (info.member_level>1){
					switch (info.member_level){
						case 2:
							viewHolder.user_icon_pro.setImageResource(R.drawable.cn_person_vip);
							break;
						case 3:
							viewHolder.user_icon_pro.setImageResource(R.drawable.cn_person_vip_year);
							break;
						case 4:
							viewHolder.user_icon_pro.setImageResource(R.drawable.cn_person_svip);
							break;
						case 5:
							viewHolder.user_icon_pro.setImageResource(R.drawable.cn_person_svip_year);
							break;
						default:
							viewHolder.user_icon_pro.setVisibility(View.GONE);
							break;
					}
				}
			}else{
				viewHolder.user_icon_pro.setVisibility(View.GONE);
			}
			// The listener is set on every bind because the row may be recycled from another
			// member; it captures this row's member and info.
			viewHolder.delete_member.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = String.format(context.getString(R.string.cn_delete_member_dialog),info.nickname);
					// The left button confirms, and its action casts the context to
					// SchoolPartnerTeamMemberActivity, so the adapter must be built with that
					// activity as context or the cast fails.
					YogaCommonDialog yogaCommonDialog = new YogaCommonDialog.Builder(context).setMessage(str).setLeftText("确定").setRightText("取消").setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
						@Override
						public void onClick() {
							((SchoolPartnerTeamMemberActivity)context).deleteMember(member.uid);
						}
					}).builder();
					yogaCommonDialog.show();
				}
			});
		}else{
			// Without user info, every field of the possibly recycled row is cleared and the click
			// handler removed, so data from an earlier member does not remain.
			viewHolder.photo.setImageURI((Uri) null);
			viewHolder.name.setText("");
			viewHolder.user_identity.setVisibility(View.GONE);
			viewHolder.user_icon_pro.setVisibility(View.GONE);
			viewHolder.delete_member.setVisibility(View.GONE);
			viewHolder.delete_member.setOnClickListener(null);
		}
		return convertView;
	}

	class ViewHolder{
		private SimpleDraweeView photo;
		private TextView name;
		private ImageView user_icon_pro;
		private TextView user_identity;
		private ImageView delete_member;
	}
}
