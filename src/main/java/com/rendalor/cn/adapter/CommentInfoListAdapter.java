/*
 * Renders comment replies as list rows. Each row shows the author's avatar and decoded name, a
 * label, one status badge, a formatted index, the creation time and the text. Bracketed expression
 * tokens in the text become image spans: each token is turned into a path under
 * ConstServer.ROOT_PATH, and the thumbnail is loaded at 25dp square. Avatar taps go to the
 * DealReplyListner passed at construction, with the row position and the author's user id. The
 * list is held by reference, so update, remove and clearTaskList act on the caller's list.
 */
package com.rendalor.cn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.DealReplyListner;
import com.rendalor.cn.model.bean.CommentInfo;
import com.rendalor.cn.utils.EmojiUtil;
import com.rendalor.cn.utils.ImageUtil;
import com.rendalor.cn.utils.YoMiUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class CommentInfoListAdapter extends BaseAdapter {
	Context mContext;
	private ArrayList<CommentInfo> mTaskList;
	private LayoutInflater mInflater;
	DealReplyListner listner;

	public CommentInfoListAdapter(Context mContext,ArrayList<CommentInfo> list,DealReplyListner listner) {
		this.mContext = mContext;
		this.mTaskList = list;
		this.listner = listner;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * A null argument is ignored and the current list stays. Otherwise the new list replaces it by
	 * reference and the view refreshes.
	 */
	public void update(ArrayList<CommentInfo> dataSet) {
		if (dataSet == null) {
			return;
		}
		mTaskList = dataSet;
		notifyDataSetChanged();
	}

	/**
	 * 获取数组列表
	 */
	public ArrayList<CommentInfo> getTask() {
		return this.mTaskList;
	}

	@Override
	public int getCount() {
		// Expects a non-null list, since update never stores null.
		return mTaskList.size();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mTaskList.get(position);
	}
	
	public ArrayList<CommentInfo> getAllData(){
		return mTaskList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	public void remove(int id) {
		// An index out of range leaves the list unchanged, but the view is still refreshed.
		if ((id >= 0) && (id < getCount())) {
			mTaskList.remove(id);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		CollectHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.adapter_comment_list, null);
			holder = new CollectHolder(view);
			view.setTag(holder);
		} else {
			holder = (CollectHolder) view.getTag();
		}
		fillData(holder, position);
		return view;
	}

	@SuppressLint("NewApi")
	private void fillData(CollectHolder holder, final int position) {
		final CommentInfo task = (CommentInfo) getItem(position);
		holder.reply_uicon.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.reply_uicon,task.getLogo()));
		holder.reply_u_name.setText(EmojiUtil.decode(task.getUsername()));
		// The label shows only when getIslz is 1 or more.
		if (task.getIslz() < 1) {
			holder.reply_boss.setVisibility(View.GONE);
		} else {
			holder.reply_boss.setVisibility(View.VISIBLE);
		}
		
		holder.status_uicon.setVisibility(View.VISIBLE);
		// The badge is made visible first, because a recycled row may have hidden it. Auth takes
		// precedence over artist, which takes precedence over member level. Levels 2 to 5 each
		// pick an image, and any other level hides the badge.
		if (task.getAuth() == 1) {
			holder.status_uicon.setImageResource(R.drawable.cn_person_auth);
		} else if (task.getArtist() == 1) {
			holder.status_uicon.setImageResource(R.drawable.cn_person_famous);
		}else if(task.getMember_level() > 1){
			switch (task.getMember_level()) {
			case 2:
				holder.status_uicon.setImageResource(R.drawable.cn_person_vip);
				break;
			case 3:
				holder.status_uicon.setImageResource(R.drawable.cn_person_vip_year);
				break;
			case 4:
				holder.status_uicon.setImageResource(R.drawable.cn_person_svip);
				break;
			case 5:
				holder.status_uicon.setImageResource(R.drawable.cn_person_svip_year);
				break;
			default:
				holder.status_uicon.setVisibility(View.GONE);
				break;
			}
		}
		else {
			holder.status_uicon.setVisibility(View.GONE);
		}
		
		// Fills the reply_index string resource with the item's position value.
		String index = String.format(mContext.getString(R.string.reply_index),task.getPosition());
		holder.reply_index.setText(index);
		holder.reply_time.setText(task.getCreateTime());

		// getIndex gives bracket positions keyed by "[" and "]". An empty map means the plain text
		// is shown as is.
		Map<String, ArrayList<Integer>> map = YoMiUtil.getIndex(task.getContent());
		Log.e("TAG", task.getContent());
		if (map.size() != 0) {
			String msg = task.getContent();
			SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
			ArrayList<Integer> beforeList = map.get("[");
			ArrayList<Integer> lastList = map.get("]");
			// The i-th opening position is paired with the i-th closing position, so both lists
			// must line up.
			for (int i = 0; i < beforeList.size(); i++) {
				
				// replace "[group:name]" tokens with the matching expression thumbnail
				String yoMi = msg.substring(beforeList.get(i), lastList.get(i));
				if (yoMi.contains(":")) {
					// Drops the first character of the first part and the last character of the
					// second part. The path becomes
					// ROOT_PATH/YoMiExpression/first/images/thumb_images/second.png. Only the
					// first two parts are used, and a token that splits into fewer than two is
					// skipped.
					String[] address = yoMi.split(":");
					if (address.length < 2) {
						continue;
					}
					String path = ConstServer.ROOT_PATH
							+ "/YoMiExpression/"
							+ address[0].substring(1, address[0].length())
							+ "/images/thumb_images/"
							+ address[1].substring(0, address[1].length() - 1)
							+ ".png";
					Bitmap bitmap = YoMiUtil.convertToBitmap(path,
							ImageUtil.dp2px(mContext, 25.0F),
							ImageUtil.dp2px(mContext, 25.0F));

					// When the thumbnail cannot be loaded, the token stays as text. Otherwise an
					// image span covers the token's range.
					if (bitmap != null) {
						ImageSpan imageSpan = new ImageSpan(mContext,
							YoMiUtil.convertToBitmap(path,
									ImageUtil.dp2px(mContext, 25.0F),
									ImageUtil.dp2px(mContext, 25.0F)));
						ssb.setSpan(imageSpan, beforeList.get(i),
								lastList.get(i),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
			}
			holder.reply_centent.setText(ssb);
		}
		else{
			holder.reply_centent.setText(task.getContent());
		}
		// Reports the bound position and author id, so the listener given to the constructor must
		// be non-null by the time a row is tapped.
		holder.reply_uicon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listner.intoUserPage(position, task.getUserId());
			}
		});
		
	}

	/**
	 * Looks up every child view once per inflated row and is stored as the row's tag.
	 */
	static class CollectHolder {
		SimpleDraweeView reply_uicon;
		ImageView status_uicon;
		TextView reply_u_name;
		TextView reply_index;
		TextView reply_centent;
		TextView reply_time;
		TextView reply_boss;

		public CollectHolder(View root) {
			reply_uicon = (SimpleDraweeView) root.findViewById(R.id.reply_uicon);
			status_uicon = (ImageView) root.findViewById(R.id.status_uicon);
			reply_u_name = (TextView) root.findViewById(R.id.reply_u_name);
			reply_index = (TextView) root.findViewById(R.id.reply_index);
			reply_centent = (TextView) root.findViewById(R.id.reply_centent);
			reply_time = (TextView) root.findViewById(R.id.reply_time);
			reply_boss = (TextView) root.findViewById(R.id.reply_boss);
		}
	}

	/**
	 * Clears the list in place, which also empties the list the caller passed in.
	 */
	public void clearTaskList() {
		mTaskList.clear();
		notifyDataSetChanged();
	}
}
