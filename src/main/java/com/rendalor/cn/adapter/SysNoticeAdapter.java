/*
 * Binds a list of system notice entries to list rows, using a text-only or a picture row per
 * entry, adding a grey label when the entry has a link type, formatting its message time and
 * showing an unread dot. Tapping a row reports a stat event and passes the entry's link type, link
 * and object id to enterPlat. enterPlat wraps them in a YogaJumpBean and hands it to BoxManager.
 * Tapping a picture opens ShowPictureActivity with the image URI. The adapter keeps the caller's
 * list itself, so edits to it appear once the list view is refreshed.
 */
package com.rendalor.cn.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.image.ShowPictureActivity;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.model.bean.SystemInfo;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.EmojiUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SysNoticeAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list, so the constructor can keep it when given null and getCount then
	 * returns 0.
	 */
	private List<SystemInfo.Info> data = new ArrayList<SystemInfo.Info>();
	private LayoutInflater inflater;
	private Activity mActivity;
	
	public SysNoticeAdapter(Activity mActivity, List<SystemInfo.Info> data) {
		this.mActivity = mActivity;
		if(data != null)
		{
			this.data = data;
		}
		inflater = LayoutInflater.from(mActivity);
	}

	/**
	 * Stores the list as given, with no null check and no notifyDataSetChanged call. Callers
	 * refresh the view themselves and must not pass null, because getCount reads its size.
	 */
	public void setData(List<SystemInfo.Info> data) {
		this.data = data;
	}
	
	/**
	 * Returns the live list rather than a copy, so the caller's edits change what the adapter
	 * shows.
	 */
	public List<SystemInfo.Info> getData() {
		return this.data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position < data.size()) {
			final SystemInfo.Info info = (SystemInfo.Info)getItem(position);
			// convertView is never reused: each call inflates a new row, and the layout depends on
			// whether the entry has an image. A row of the other kind is therefore never bound.
			if(TextUtils.isEmpty(info.images))
			{
				convertView = inflater.inflate(R.layout.item_sys_notice_txt, parent, false);
			}
			else
			{
				convertView = inflater.inflate(R.layout.item_sys_notice_pic, parent, false);
			}
			LinearLayout layout = ViewHolder.get(convertView, R.id.layout);
			SimpleDraweeView image = ViewHolder.get(convertView, R.id.image);
			TextView content = ViewHolder.get(convertView, R.id.content);
			TextView time = ViewHolder.get(convertView, R.id.time);
			ImageView read_point = ViewHolder.get(convertView, R.id.read_point);
			if(!TextUtils.isEmpty(info.images))
			{
				final Uri uri = Uri.parse(info.images);
				image.setImageURI(uri);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity,  ShowPictureActivity.class);
						intent.putExtra("piction_path", uri.toString());
						mActivity.startActivity(intent);
					}
				});
			}
			// Link types above 1 and exactly 1 append different label strings. Any other value,
			// such as 0 or -1, shows only the decoded content.
			if (info.linktype > 1) {
				CharSequence cs = EmojiUtil.decode(info.content)+ " " + mActivity.getString(R.string.text_detail_url)+ ">>";
				SpannableStringBuilder style = new SpannableStringBuilder(cs);
				// Both spans cover the last six characters of cs, which are the two '>' characters
				// and the four before them. The grey, non-underlined 13 dp styling therefore
				// applies only to that tail.
				style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)),
						 cs.length() -6, cs.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE); 
				style.setSpan(new ClickableSpan() {
					
					@Override
					public void onClick(View widget) {									
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
						ds.setTextSize(dipTopx(mActivity, 13));
						ds.setColor(Color.rgb(153, 153, 153));
					}
				}, cs.length() -6, cs.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				content.setText(style);
			} else if (info.linktype == 1) {
				CharSequence cs = EmojiUtil.decode(info.content)+ " " + mActivity.getString(R.string.text_web_url)+ ">>";
				SpannableStringBuilder style = new SpannableStringBuilder(cs);
				style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)),
						 cs.length() -6, cs.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE); 
				style.setSpan(new ClickableSpan() {
					
					@Override
					public void onClick(View widget) {									
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
						ds.setTextSize(dipTopx(mActivity, 13));
						ds.setColor(Color.rgb(153, 153, 153));
					}
				}, cs.length() -6, cs.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				content.setText(style);
			} else {
				content.setText(EmojiUtil.decode(info.content));
			}

			long msgTime = 0;
			// A timestamp whose decimal form is not 13 digits is treated as seconds: 1500000000
			// has 10 digits and becomes 1500000000000 ms. A 13-digit value is used as it is. A
			// value of 0 stays 0, and the time text is then left unset.
			if( String.valueOf(info.messagetime).trim().length() != 13){
				msgTime = info.messagetime * 1000L;
			}else{
				msgTime = info.messagetime;
			}
			if (msgTime > 0){
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String date = f.format(new Date(msgTime));
				String formatDate = CommonUtil.getIntervals(date);
				if (formatDate.contains("1970")) {
					time.setText("");
				}else {
					time.setText(CommonUtil.getIntervals(date));
				}
			}

			// An empty click flag is written back into the entry as "0", so the entry counts as
			// unread and keeps "0" in the shared list.
			if (TextUtils.isEmpty(info.click)) {
				info.click = "0";
			}
			// The unread dot shows only when linktype is not -1 and click is "0".
			if (info.linktype != -1) {
				if(info.click.equals("0"))
				{
					read_point.setVisibility(View.VISIBLE);
				}
				else
				{
					read_point.setVisibility(View.GONE);
				}
			} else {
				read_point.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Stat.stat(mActivity,"notification_systemnews_click");
					enterPlat(info.linktype, info.link, info.objId);
				}
			});
		}
		return convertView;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 13 dp at density
	 * 1.5 gives 19.5 + 0.5 = 20, and at density 2.0 gives 26.5, which truncates to 26.
	 */
	public int dipTopx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Does nothing without an activity. Otherwise it fills the jump bean with the given source
	 * type, link and content id, plus fixed login, title and VIP source values, then calls
	 * BoxManager.doJump.
	 */
	public void enterPlat(int mSourceType, String mContnetLink, String mContentId)
	{
		if(mActivity!=null)
		{
			YogaJumpBean mBoxYogaJumpBean =new YogaJumpBean();
			mBoxYogaJumpBean.mYogaJumpContent=new YogaJumpBean.YogaJumpContent();
			mBoxYogaJumpBean.mYogaJumpSourceType=mSourceType;
			mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId=mContentId;
			mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink=mContnetLink;
			mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin=0;
			mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle= "";
			mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType=8;
			mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId=0;
			BoxManager.getInstance().doJump(mActivity, mBoxYogaJumpBean, 
					0, false);
		}
	}
}
