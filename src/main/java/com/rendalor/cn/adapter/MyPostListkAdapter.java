/*
 * Binds a list of HotTopic posts to ListView rows. getView inflates a row or reuses one, caches
 * its child views in a CollectHolder kept as the row's tag, and hands it to fillData. fillData
 * sets the avatar, name, status badge, title, content, up to three attached images, like and reply
 * counts, and wires click handlers that forward to the DealHotTopicListner given at construction.
 * A shared canShowCheckBox flag, switched through refresh, puts every row into a selection mode
 * that shows a checkbox instead of the send time and makes the click handlers do nothing. The list
 * object is shared with callers: update stores it, while the remove methods and clearTaskList
 * change it in place.
 */
package com.rendalor.cn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.inter.DealHotTopicListner;
import com.rendalor.cn.model.bean.HotTopic;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class MyPostListkAdapter extends BaseAdapter {
	/**
	 * Stays null unless the constructor gets a non-null context. getCount, getItem and the remove
	 * methods read it directly, so it must be set before the adapter is attached.
	 */
	private ArrayList<HotTopic> mTaskList;
	Context mContext;
	private LayoutInflater mInflater;
	DealHotTopicListner listener;
	/**
	 * Read by fillData at bind time and again by each click handler at click time, so a change
	 * made through refresh also affects handlers already attached.
	 */
	boolean canShowCheckBox=false;
	/**
	 * Map exposed through the getter and setter below; fillData takes each checkbox's state from
	 * item.isSelected(), not from this map.
	 */
	public HashMap<Integer, Boolean> isSelected;
	
    /**
     * Pixel sizes for image requests: the full screen width, half of it and a third of it. On a
     * 1080-pixel-wide screen these are 1080, 540 and 360; all stay 0 when the context is null.
     */
    private int mImageWidth1 = 0;
    private int mImageWidth2 = 0;
    private int mImageWidth3 = 0;
	
	public MyPostListkAdapter(DealHotTopicListner listener, Context context,
							  ArrayList<HotTopic> taskList, boolean isShowFrom, boolean is600) {

		// Only the map is created unconditionally; with a null context the listener, list and
		// inflater stay null.
		isSelected = new HashMap<Integer, Boolean>();
		if (context != null) {
			this.listener = listener;
			mContext = context;
			mTaskList = taskList;
			mInflater = LayoutInflater.from(context);
			
            Resources mResources = context.getResources();
            DisplayMetrics mDisplayMetrics = mResources.getDisplayMetrics();
            mImageWidth1 = mDisplayMetrics.widthPixels;
            mImageWidth2 = mDisplayMetrics.widthPixels / 2;
            // Integer division truncates, so 1081 / 3 gives 360, the same as 1080 / 3.
            mImageWidth3 = mDisplayMetrics.widthPixels / 3;
		}
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * A null list is ignored and the old data stays. Otherwise the given list object itself is
	 * kept, so later changes made by the caller show up on the next notify.
	 */
	public void update(ArrayList<HotTopic> dataSet) {
		if (dataSet != null) {
			mTaskList = dataSet;

			notifyDataSetChanged();
		}
	}

	public ArrayList<HotTopic> getListData() {

		return mTaskList;

	}

	public void update(int postion, HotTopic task) {

		// ArrayList.set throws IndexOutOfBoundsException for a position outside 0 to size - 1,
		// before any notify runs.
		mTaskList.set(postion, task);
		notifyDataSetChanged();
	}

	public ArrayList<HotTopic> getTask() {
		return mTaskList;
	}

	@Override
	public int getCount() {
		return mTaskList.size();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Enters or leaves selection mode and rebinds the visible rows, so the checkbox and the send
	 * time swap places.
	 */
	public void refresh(boolean canShowCheckBox) {
		this.canShowCheckBox = canShowCheckBox;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mTaskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id names a slot rather than a post and shifts when
		// an earlier row is removed.
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	public void remove(int id) {
		// An out-of-range id is skipped silently, but the notify below still runs.
		if (id >= 0 && id < getCount())
			mTaskList.remove(id);

		notifyDataSetChanged();
	}

	public void removeIndex(int id) {
		// Same bounds check with no notify; the caller must call notifyDataSetChanged afterwards,
		// or the ListView keeps using a stale count.
		if (id >= 0 && id < getCount())
			mTaskList.remove(id);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CollectHolder holder;

		// The view lookups run once per inflated row; a recycled row gets its holder back from its
		// tag.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.adapter_hottopic_list, null);
			holder = new CollectHolder(convertView);
			convertView.setTag(holder);

		} else {

			holder = (CollectHolder) convertView.getTag();
		}

		// fillData rewrites the row's content on each call, because a recycled row still shows the
		// previous post.
		fillData(listener, holder, position);

		return convertView;
	}

	class CollectHolder {

	    FrameLayout mFLAttachImg;
	    SimpleDraweeView mSdvAttachImg1;
	    LinearLayout mLLAttachImg2;
	    SimpleDraweeView mSdvAttachImg2_1;
	    SimpleDraweeView mSdvAttachImg2_2;
	    LinearLayout mLLAttachImg3;
	    SimpleDraweeView mSdvAttachImg3_1;
	    SimpleDraweeView mSdvAttachImg3_2;
	    SimpleDraweeView mSdvAttachImg3_3;
	    TextView mTvAttachImgCount;
	    CheckBox select_post;
	    ImageView yulequan_status;
		SimpleDraweeView yulequan_uicon;
		ImageView yulequan_tag_icon;
		ImageView yulequan_content_tag_icon;
		TextView yulequan_uname;
		TextView yulequan_send_time;
		ImageView yulequan_title_icon;
		TextView yulequan_title;
		TextView yulequan_content;
		RelativeLayout yulequan_unlike_pre;
		RelativeLayout yulequan_liked_pre;
		TextView yulequan_from;
		TextView yulequan_like;
		TextView yulequan_comment;
		View yulequan_comment_dl;
		View yulequan_unlike;
		View yulequan_liked;

		public CollectHolder(View rootView) {

            mFLAttachImg = (FrameLayout) rootView.findViewById(R.id.fl_attach_img);
			mSdvAttachImg1 = (SimpleDraweeView) rootView.findViewById(R.id.sdv_attach_img_1);
			mLLAttachImg2 = (LinearLayout) rootView.findViewById(R.id.ll_attach_img_2);
			mSdvAttachImg2_1 = (SimpleDraweeView) rootView.findViewById(R.id.sdv_attach_img_2_1);
			mSdvAttachImg2_2 = (SimpleDraweeView) rootView.findViewById(R.id.sdv_attach_img_2_2);
			mLLAttachImg3 = (LinearLayout) rootView.findViewById(R.id.ll_attach_img_3);
			mSdvAttachImg3_1 = (SimpleDraweeView) rootView.findViewById(R.id.sdv_attach_img_3_1);
			mSdvAttachImg3_2 = (SimpleDraweeView) rootView.findViewById(R.id.sdv_attach_img_3_2);
			mSdvAttachImg3_3 = (SimpleDraweeView) rootView.findViewById(R.id.sdv_attach_img_3_3);
			mTvAttachImgCount = (TextView) rootView.findViewById(R.id.tv_attach_img_count);
            select_post = (CheckBox) rootView.findViewById(R.id.select_post);
            yulequan_status = (ImageView) rootView.findViewById(R.id.yulequan_status);
			yulequan_uicon = (SimpleDraweeView) rootView.findViewById(R.id.yulequan_uicon);
			yulequan_tag_icon = (ImageView) rootView.findViewById(R.id.yulequan_tag_icon);
			yulequan_content_tag_icon = (ImageView) rootView.findViewById(R.id.yulequan_content_tag_icon);
			yulequan_uname = (TextView) rootView.findViewById(R.id.yulequan_uname);
			yulequan_send_time = (TextView) rootView.findViewById(R.id.yulequan_send_time);
			yulequan_title_icon = (ImageView) rootView.findViewById(R.id.yulequan_title_icon);
			yulequan_title = (TextView) rootView.findViewById(R.id.yulequan_title);
			yulequan_content = (TextView) rootView.findViewById(R.id.yulequan_content);
			yulequan_unlike_pre = (RelativeLayout) rootView.findViewById(R.id.yulequan_unlike_pre);
			yulequan_liked_pre = (RelativeLayout) rootView.findViewById(R.id.yulequan_liked_pre);
			yulequan_from = (TextView) rootView.findViewById(R.id.yulequan_from);
			yulequan_like = (TextView) rootView.findViewById(R.id.yulequan_like);
			yulequan_comment = (TextView) rootView.findViewById(R.id.yulequan_comment);
			yulequan_comment_dl = rootView.findViewById(R.id.yulequan_comment_dl);
			yulequan_like = (TextView) rootView.findViewById(R.id.yulequan_like);
			yulequan_unlike = rootView.findViewById(R.id.yulequan_unlike);
			yulequan_liked = rootView.findViewById(R.id.yulequan_liked);
		}
	}


/**
 * 添加Item数据
 */
	@SuppressLint("NewApi")
	private void fillData(final DealHotTopicListner listener, final CollectHolder holder, final int position) {
		// The click handlers below capture this item and position. Each rebind of a recycled row
		// replaces the handlers, so each one acts on the post it was bound with.
		final HotTopic item = (HotTopic) getItem(position);
		holder.yulequan_uicon.setController(FrescoUtil.getInstance().
				getDeafultDraweeController(holder.yulequan_uicon ,item.getUserLogo()));
		holder.yulequan_uname.setText(item.getUsername());

		if (item.getTag() == 1) {
			holder.yulequan_title_icon.setVisibility(View.VISIBLE);
		} else {
			holder.yulequan_title_icon.setVisibility(View.GONE);
		}
		// 认证、达人或会员等级标识
		holder.yulequan_status.setVisibility(View.VISIBLE);
		if (item.getAuth()==1){
			holder.yulequan_status.setImageResource(R.drawable.cn_person_auth);
		}else if (item.getArtist()==1){
			holder.yulequan_status.setImageResource(R.drawable.cn_person_famous);		
		}else if (item.getMember_level() > 1){
			switch (item.getMember_level()) {
				case 2:
					holder.yulequan_status.setImageResource(R.drawable.cn_person_vip);
					break;
				case 3:
					holder.yulequan_status.setImageResource(R.drawable.cn_person_vip_year);
					break;
				case 4:
					holder.yulequan_status.setImageResource(R.drawable.cn_person_svip);
					break;
				case 5:
					holder.yulequan_status.setImageResource(R.drawable.cn_person_svip_year);
					break;
				// Levels above 5 land here and hide the badge; levels of 1 or less never reach the
				// switch.
				default:
					holder.yulequan_status.setVisibility(View.GONE);
					break;
			}
		}else{
			holder.yulequan_status.setVisibility(View.GONE);
		}
        
		// All three tag icons are hidden here, overriding the visibility set near the top, so only
		// the tag 1 branch below can show them.
		holder.yulequan_title_icon.setVisibility(View.GONE);
		holder.yulequan_content_tag_icon.setVisibility(View.GONE);
		holder.yulequan_tag_icon.setVisibility(View.GONE);

		if (item.getTag() == 1) {

			// trim is called without a null check, so every post must carry a non-null title.
			String title =item.getTitle().trim();
			String content = item.getContent();
			// For tag 1, content alone shows the content tag icon and hides the title view. A
			// title, with or without content, shows the title icon. Neither one shows the
			// standalone tag icon.
			if (!CommonUtil.isEmpty(title) || !CommonUtil.isEmpty(content)) {

				holder.yulequan_tag_icon.setVisibility(View.GONE);

				if (CommonUtil.isEmpty(title) && !CommonUtil.isEmpty(content)) {
					holder.yulequan_title.setVisibility(View.GONE);
					holder.yulequan_content_tag_icon.setVisibility(View.VISIBLE);

				} else if (!CommonUtil.isEmpty(title)
						&& CommonUtil.isEmpty(content)) {
					holder.yulequan_title_icon.setVisibility(View.VISIBLE);
					holder.yulequan_content_tag_icon.setVisibility(View.GONE);

				} else {

					holder.yulequan_title_icon.setVisibility(View.VISIBLE);
					holder.yulequan_content_tag_icon.setVisibility(View.GONE);

				}

			} else {

				holder.yulequan_title_icon.setVisibility(View.GONE);
				holder.yulequan_content_tag_icon.setVisibility(View.GONE);
				holder.yulequan_tag_icon.setVisibility(View.VISIBLE);
			}

		}

		String title = item.getTitle().trim();

		if (CommonUtil.isEmpty(title)) {

			holder.yulequan_title.setVisibility(View.GONE);
		} else {
			// Tag 1 text gets one leading space, so "Yoga" becomes " Yoga"; content gets the same
			// prefix below.
			if (item.getTag() == 1) {

				title = " " + title;
			}

			holder.yulequan_title.setText(title);
			holder.yulequan_title.setVisibility(View.VISIBLE);
		}


		String content = item.getContent();
		// 内容是否为空
		if (CommonUtil.isEmpty(content)) {
			holder.yulequan_content.setVisibility(View.GONE);
		} else {

			if (item.getTag() == 1) {
				content = " " + content;
			}
			holder.yulequan_content.setText(content);
			holder.yulequan_content.setVisibility(View.VISIBLE);
		}
		
        // The layout follows getTotal. A total of 1 uses the single view, 2 uses the pair, and 3
        // or more uses the triple row. Above 3, the formatted total hint also appears, so a total
        // of 7 shows the hint with 7 over three thumbnails.
        int imageCount = item.getTotal();
        if (imageCount > 0) {
        	
            holder.mFLAttachImg.setVisibility(View.VISIBLE);

            if (imageCount > 3) {
                String imageCountStr = String.format(mContext.
                        getString(R.string.yulequan_image_total_hint),imageCount);
                holder.mTvAttachImgCount.setText(imageCountStr);
                holder.mTvAttachImgCount.setVisibility(View.VISIBLE);
            } else {
                holder.mTvAttachImgCount.setVisibility(View.GONE);
            }

            switch (imageCount) {
            case 1:
                holder.mSdvAttachImg1.setVisibility(View.VISIBLE);
                holder.mLLAttachImg2.setVisibility(View.GONE);
                holder.mLLAttachImg3.setVisibility(View.GONE);
                break;

            case 2:
                holder.mSdvAttachImg1.setVisibility(View.GONE);
                holder.mLLAttachImg2.setVisibility(View.VISIBLE);
                holder.mLLAttachImg3.setVisibility(View.GONE);
                break;

            default:
                holder.mSdvAttachImg1.setVisibility(View.GONE);
                holder.mLLAttachImg2.setVisibility(View.GONE);
                holder.mLLAttachImg3.setVisibility(View.VISIBLE);
                break;
            }
            
            ArrayList<String> strings = item.getArrayList();
            
            // 按图片数量选择对应位置和尺寸加载
            for(int i = 0; (strings != null) && (strings.size() > 0) && (i < strings.size()); i++){
                switch(i){
                case 0:
                    String pic0;
                    if (strings.size() == 1){
						pic0 = CommonUtil.getSpeicalImageBywh(strings.get(0), mImageWidth1, mImageWidth1);
						holder.mSdvAttachImg1.setAspectRatio(1f);
						holder.mSdvAttachImg1.setController(FrescoUtil.getInstance().
								getDeafultDraweeController(holder.mSdvAttachImg1, pic0));
					} else if (strings.size() == 2){
						pic0 = CommonUtil.getSpeicalImageBywh(strings.get(0), mImageWidth2, mImageWidth2);
						holder.mSdvAttachImg2_1.setAspectRatio(1f);
						holder.mSdvAttachImg2_1.setController(FrescoUtil.getInstance().
								getDeafultDraweeController(holder.mSdvAttachImg2_1, pic0));
					} else {
						// In the triple layout the first image is requested at two thirds of the
						// width, 720 by 720 on a 1080-pixel screen. The other two are requested at
						// 360 by 360, and an aspect ratio of 1 keeps every view square.
						pic0 = CommonUtil.getSpeicalImageBywh(strings.get(0), mImageWidth3*2, mImageWidth3*2);
						holder.mSdvAttachImg3_1.setAspectRatio(1f);
						holder.mSdvAttachImg3_1.setController(FrescoUtil.getInstance().
								getDeafultDraweeController(holder.mSdvAttachImg3_1, pic0));
					}
                    break;
                case 1:
                    // A single-URL list has nothing for this slot.
                    if (strings.size() == 1){
                    	break;
					} else if (strings.size() == 2){
						String pic1 = CommonUtil.getSpeicalImageBywh(strings.get(1), mImageWidth2, mImageWidth2);
						holder.mSdvAttachImg2_2.setAspectRatio(1f);
						holder.mSdvAttachImg2_2.setController(FrescoUtil.getInstance().
								getDeafultDraweeController(holder.mSdvAttachImg2_2, pic1));
					} else {
						String pic1 = CommonUtil.getSpeicalImageBywh(strings.get(1), mImageWidth3, mImageWidth3);
						holder.mSdvAttachImg3_2.setAspectRatio(1f);
						holder.mSdvAttachImg3_2.setController(FrescoUtil.getInstance().
								getDeafultDraweeController(holder.mSdvAttachImg3_2, pic1));
					}
                    break;
                case 2:
                    if (strings.size() == 1 || strings.size() == 2){
                    	break;
					} else {
						String pic2 = CommonUtil.getSpeicalImageBywh(strings.get(2), mImageWidth3, mImageWidth3);
						holder.mSdvAttachImg3_3.setAspectRatio(1f);
						holder.mSdvAttachImg3_3.setController(FrescoUtil.getInstance().
								getDeafultDraweeController(holder.mSdvAttachImg3_3, pic2));
					}
                    break;
                }
            }
            
        } else {
            holder.mFLAttachImg.setVisibility(View.GONE);
        }

		// Counts become text by string concatenation, so 12 is shown as "12".
		holder.yulequan_like.setText(item.getLiked() + "");
		holder.yulequan_comment.setText(item.getReply() + "");
		Resources resources = mContext.getResources();
		ColorStateList Like = resources.getColorStateList(R.color.cn_yoga_common_vip_normal_color);
		ColorStateList unlike = resources.getColorStateList(R.color.cn_textview_low_remind_color);
		// Only 0 and 1 change the like containers and the count color; any other value leaves them
		// as the row had them before.
		switch (item.getIsLike()) {
		case 0:
			// 没有点过赞
			holder.yulequan_unlike_pre.setVisibility(View.VISIBLE);
			holder.yulequan_liked_pre.setVisibility(View.GONE);
			holder.yulequan_like.setTextColor(unlike);
			break;
		case 1:
			// 点过赞
			holder.yulequan_liked_pre.setVisibility(View.VISIBLE);
			holder.yulequan_unlike_pre.setVisibility(View.GONE);
			holder.yulequan_like.setTextColor(Like);
			break;

		default:
			break;
		}

		// Tapping the count text acts on the current like state. A liked post disables the liked
		// container, animates the count and reports 1 to the listener. Any other post disables the
		// unlike container, animates the unlike icon and reports 0.
		holder.yulequan_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!canShowCheckBox) {

					int liked = item.getIsLike();
					
					if(liked >0 ){
						
						holder.yulequan_liked_pre.setClickable(false);
						CommonUtil.startAddAnimation(mContext,holder.yulequan_like);
						listener.setLike(1, position, item);
					}else {
						
					
					holder.yulequan_unlike_pre.setClickable(false);
					CommonUtil.startAddAnimation(mContext,holder.yulequan_unlike);
					listener.setLike(0, position, item);
					
					}

				}

			}

		});

		// Clickability is restored on each bind because the handlers disable their container after
		// one tap, which blocks repeat taps until the row is bound again.
		holder.yulequan_unlike_pre.setClickable(true);
		holder.yulequan_unlike_pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!canShowCheckBox) {
					holder.yulequan_unlike_pre.setClickable(false);
					CommonUtil.startAddAnimation(mContext,holder.yulequan_unlike);
					listener.setLike(0, position, item);
				}

			}
		});

		holder.yulequan_liked_pre.setClickable(true);
		holder.yulequan_liked_pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!canShowCheckBox) {
					holder.yulequan_liked_pre.setClickable(false);
					CommonUtil.startAddAnimation(mContext,holder.yulequan_like);
					listener.setLike(1, position, item);
				}

			}

		});

		// Outside selection mode, a tap on the avatar hands the position and post to the
		// listener's intoOtherUserPage.
		holder.yulequan_uicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!canShowCheckBox) {

					listener.intoOtherUserPage(position,item);

				}

			}

		});

		// The empty listener only makes the view clickable, since setOnClickListener does that, so
		// taps on it do nothing.
		holder.yulequan_from.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		holder.select_post.setChecked(item.isSelected());
		holder.yulequan_send_time.setText(item.getCreateTime());
		// Selection mode puts the checkbox in place of the send time; both are set on each bind,
		// so recycled rows follow the current mode.
		if (canShowCheckBox) {
			holder.select_post.setVisibility(View.VISIBLE);
			holder.yulequan_send_time.setVisibility(View.GONE);
		} else {
			holder.select_post.setVisibility(View.GONE);
			holder.yulequan_send_time.setVisibility(View.VISIBLE);
		}

		// The comment count and the view stored as yulequan_comment_dl both call sendReply with
		// the same position and post.
		holder.yulequan_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!canShowCheckBox) {
					listener.sendReply(position, item);
					

				}
			}
		});
		holder.yulequan_comment_dl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!canShowCheckBox) {
					listener.sendReply(position, item);
				}
			}
		});
		
	}

	/**
	 * 清除Item数据
	 */

	public void clearTaskList() {
		// The list is cleared in place. When it is the caller's own object, passed in through the
		// constructor or update, the caller's list is emptied too.
		mTaskList.clear();
		this.notifyDataSetChanged();
	}
}
