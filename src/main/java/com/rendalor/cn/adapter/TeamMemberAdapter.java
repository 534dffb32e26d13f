/*
 * Binds team members to recycled rows that show an avatar, the decoded nickname, a captain marker,
 * a badge, and either a confirmation label or a delete button depending on the type string. Each
 * row's inner ViewHolder is stored as the view's tag and reused on later binds. captain_uid, set
 * through setCaptain_uid, decides which row is the captain. It also decides whether the signed-in
 * user from MemberManager may delete others. Confirming the delete dialog calls deleteMember on
 * the hosting PartnerTeamMemberActivity with the member's uid.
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
import com.rendalor.cn.module.partner.partnermember.PartnerTeamMemberActivity;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.PartnerTeamMemberBean;
import com.rendalor.cn.utils.EmojiUtil;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberAdapter extends  BaseAdapter{

	private List<PartnerTeamMemberBean> data;
	/**
	 * Mode flag compared against "1". In that mode delete buttons stay hidden and confirmation
	 * labels may show. Any other value hides the labels and allows delete buttons for the captain.
	 */
	private String type="1";
	/**
	 * Empty until setCaptain_uid is called, so until then only a member whose uid is empty would
	 * be marked captain.
	 */
	private String captain_uid = "";
	private Context context;
	
	public TeamMemberAdapter(Context context, List<PartnerTeamMemberBean> data,String type){
		this.context=context;
		if (data == null){
			this.data=new ArrayList<PartnerTeamMemberBean>();
		}else{
			this.data = data;
		}
		this.type=type;
	}
	
	/**
	 * Does not refresh the list. The new captain shows after the next notifyDataSetChanged, for
	 * example one made through setData.
	 */
	public void setCaptain_uid(String captain_uid)
	{
		this.captain_uid = captain_uid;
	}
	
	/**
	 * Null becomes an empty list, as in the constructor, and the view is then refreshed.
	 */
	public void setData(List<PartnerTeamMemberBean> data){
		if (data == null){
			this.data=new ArrayList<PartnerTeamMemberBean>();
		}else{
			this.data = data;
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() { 
		return data.size(); 
	}

	@Override
	public PartnerTeamMemberBean getItem(int position) 
	{ 
		return data.get(position); 
	}

	@Override
	public long getItemId(int position) { 
		return position; 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_team_member, parent, false);
			holder.photo = (SimpleDraweeView)convertView.findViewById(R.id.photo);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.img_captain = (ImageView)convertView.findViewById(R.id.img_captain);
			holder.user_icon_pro=(ImageView)convertView.findViewById(R.id.user_icon_pro);
			holder.add_yes_no = (TextView)convertView.findViewById(R.id.add_yes_no);
			holder.delete_member=(ImageView)convertView.findViewById(R.id.delete_member);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		final PartnerTeamMemberBean member = getItem(position);
		// member.logo, member.uid and member.auth are dereferenced without null checks, so every
		// member needs them set.
		Uri mUri = Uri.parse(member.logo.middle);
		holder.photo.setImageURI(mUri);
		holder.name.setText(EmojiUtil.decode(member.nickname));
		if (member.uid.equals(captain_uid)){
			holder.img_captain.setVisibility(View.VISIBLE);
			holder.delete_member.setVisibility(View.GONE);
		}else {
			holder.img_captain.setVisibility(View.GONE);
			if (!type.equals("1")){
				// A delete button appears on other members' rows only when the signed-in user is
				// the captain.
				if ( MemberManager.getInstance().getUid().equals(captain_uid)){
					holder.delete_member.setVisibility(View.VISIBLE);
				}else{
					holder.delete_member.setVisibility(View.GONE);
				}
			}else {
				holder.delete_member.setVisibility(View.GONE);
			}
		}
		if(type.equals("1")) {
			if (member.is_confirm == 1) {
				holder.add_yes_no.setVisibility(View.VISIBLE);
			} else {
				holder.add_yes_no.setVisibility(View.GONE);
			}
		}else {
			holder.add_yes_no.setVisibility(View.GONE);
		}
		// Badges follow a priority: auth "1", then artist, then member level. Levels 2 to 5 each
		// pick a VIP drawable, and any higher level reaches the default case and hides the badge,
		// as level 6 does.
		if (member.auth.equals("1") || member.artist == 1 ||member.member_level>1){
			holder.user_icon_pro.setVisibility(View.VISIBLE);
			if (member.auth.equals("1")) {
				holder.user_icon_pro.setImageResource(R.drawable.cn_person_auth);
			} else if (member.artist == 1) {
				holder.user_icon_pro.setImageResource(R.drawable.cn_person_famous);
			} else if(member.member_level>1){
				switch (member.member_level) {
					case 2:
						holder.user_icon_pro.setImageResource(R.drawable.cn_person_vip);
						break;
					case 3:
						holder.user_icon_pro.setImageResource(R.drawable.cn_person_vip_year);
						break;
					case 4:
						holder.user_icon_pro.setImageResource(R.drawable.cn_person_svip);
						break;
					case 5:
						holder.user_icon_pro.setImageResource(R.drawable.cn_person_svip_year);
						break;
					default:
						holder.user_icon_pro.setVisibility(View.GONE);
						break;
				}
			}
		}else {
			holder.user_icon_pro.setVisibility(View.GONE);
		}
		// A listener is set on every bind, even while the button is hidden, replacing the one left
		// by the row's previous member.
		holder.delete_member.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String msg = String.format(context.getString(R.string.cn_delete_member_dialog), member.nickname);
				YogaCommonDialog dialog = new YogaCommonDialog.Builder(context)
						.setMessage(msg)
						.setLeftText("确定")
						.setRightText("取消")
						.setLeftListener(new YogaCommonDialog.OnLeftClickListener() {
							// The left button confirms the delete. The cast requires the adapter's
							// context to be a PartnerTeamMemberActivity.
							@Override
							public void onClick() {
								((PartnerTeamMemberActivity)(context)).deleteMember(member.uid);
							}
						})
						.builder();
				dialog.show();
			}
		});
		return convertView;
	}
	
	@SuppressWarnings("UnusedDeclaration")
	class ViewHolder{
		private SimpleDraweeView photo;
		private TextView name;
		private TextView add_yes_no;
		private ImageView img_captain;
		private ImageView user_icon_pro;
		private ImageView delete_member;
		
	}
	
}
