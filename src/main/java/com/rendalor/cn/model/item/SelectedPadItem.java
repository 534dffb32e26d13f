/*
 * Renders one list row of up to three topic cards (left, middle, right) and wires their taps.
 * onCreateView inflates or reuses the row view and computes the card width. It then fills each
 * card through its own init method, and those methods read the shared mSelectedWidth, so the width
 * must be set before they run. Like and unlike taps are sent to the DealSelectedTopicListner given
 * to the constructor as code 0 or 1. Comment-icon and card taps open TopicDetailsActivity with
 * different extras, and avatar taps go through intoOtherUserPage. Cards are only filled when
 * mYogaPlanData is null.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.inter.DealSelectedTopicListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.Boutique;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class SelectedPadItem extends BaseItem {
	/**
	 * Fetched once in the constructor from the MemberManager singleton.
	 */
	private MemberManager mMemberManager;
	private YogaPlanData mYogaPlanData;
	private boolean mIsJoinOrDownload = true;// true为加入状态,false为下载状态
	private boolean mIsLastPlanItem = false;// 该item是否是加入计划的最后一个item
	private static final String TAG = "CustomSessionPadItem";
	/**
	 * Receives like requests as setLike(0, topic) and unlike requests as setLike(1, topic) from
	 * every card in this row.
	 */
	DealSelectedTopicListner listener;
	/**
	 * Topic shown in each card slot; a null topic makes that card INVISIBLE, so the card keeps its
	 * space in the layout, unlike GONE.
	 */
	private HotTopicBean mLeftSelected, mMidSelected, mRightSelected;
	/**
	 * Card width in pixels, shared by onCreateView and the three init methods; it stays 0 until
	 * onCreateView computes it.
	 */
	private int mSelectedWidth;
	/**
	 * Three quarters of mSelectedWidth; for example a width of 320 gives 320 * 3 / 4 = 240.
	 */
	private int mSelectedHeight;

	/**
	 * Stores the listener, plan data, the three topics and the two flags; only rendering and tap
	 * handling later read them.
	 */
	public SelectedPadItem(DealSelectedTopicListner listener,
			YogaPlanData mYogaPlanData, HotTopicBean mLeftSelected,
			HotTopicBean mMidSelected, HotTopicBean mRightSelected,
			boolean isJoinOrDownload, boolean isLastPlanItem) {
		super();
		this.listener = listener;
		this.mMemberManager = MemberManager.getInstance();
		this.mYogaPlanData = mYogaPlanData;
		this.mLeftSelected = mLeftSelected;
		this.mMidSelected = mMidSelected;
		this.mRightSelected = mRightSelected;
		this.mIsJoinOrDownload = isJoinOrDownload;
		this.mIsLastPlanItem = isLastPlanItem;
	}

	@Override
	public View onCreateView(View convertView, LayoutInflater inflater) {
		// Reuses a recycled row when one is passed in; otherwise inflates without a parent, so the
		// layout's root attributes are not applied against a container here.
		if (convertView == null)
			convertView = inflater.inflate(
					R.layout.selected_topic_pad_layout, null);
		// Without an activity, no cards can be sized from resources or open other screens, so the
		// row is returned unbound.
		if (getActivity() == null) {
			return convertView;
		}
		View mLeftSelectedView = ViewHolder.get(convertView,
				R.id.left_Selected);
		View mMidSelectedView = ViewHolder.get(convertView,
				R.id.mid_Selected);
		View mRightSelectedView = ViewHolder.get(convertView,
				R.id.right_Selected);
		// Cards are only filled when no plan data was given; with plan data, the views are left as
		// inflated or recycled.
		if (mYogaPlanData == null) {

			// Subtracts 20 * 2 dip of horizontal margin from the screen width. For example, at
			// 1080 px wide with 40 dip converting to 120 px, 960 remains, and dividing by 3 gives
			// 320 px per card.
			mSelectedWidth = getActivity().getResources().getDisplayMetrics().widthPixels
					- CommonUtil.dip2px(Yoga.getInstance(), 20 * 2);
			mSelectedWidth = mSelectedWidth / 3;
			mSelectedHeight = mSelectedWidth * 3 / 4;
			// Each init call reads mSelectedWidth, so these calls must stay after the width is
			// computed.
			initLeftSelectedView(mLeftSelectedView, mLeftSelected);
			initMidSelectedView(mMidSelectedView, mMidSelected);
			initRightSelectedView(mRightSelectedView, mRightSelected);
		}
		return convertView;
	}

	/**
	 * Fills the left card from one topic: cover, avatar, status badge, name, counts, title and
	 * like state. It also sets the tap handlers for the avatar, the like icons, the comment icon
	 * and the whole card.
	 */
	private void initLeftSelectedView(View mSelectedView,
			final HotTopicBean mSelected) {
		// 设置课程封面
		if (mSelected == null) {
			// Hides the card but keeps its slot, so the other cards stay in their thirds of the
			// row.
			mSelectedView.setVisibility(View.INVISIBLE);
		} else {
			// Set back to VISIBLE explicitly because a recycled row may carry INVISIBLE from an
			// earlier null topic.
			mSelectedView.setVisibility(View.VISIBLE);
			final SimpleDraweeView mSdvLeftTopicCover = ViewHolder.get(
					mSelectedView, R.id.sdv_left_topic_cover);
			// The cast only works when the cover's parent is a RelativeLayout; any exception is
			// printed, and the cover then keeps its existing height.
			try {
				RelativeLayout.LayoutParams mRLLayoutParams = (RelativeLayout.LayoutParams) mSdvLeftTopicCover
						.getLayoutParams();
				// The height is set equal to the card width, which makes the cover square.
				mRLLayoutParams.height = mSelectedWidth;
				mSdvLeftTopicCover.setLayoutParams(mRLLayoutParams);
			} catch (Exception e) {
				e.printStackTrace();

			}
			final TextView mLikeNum = ViewHolder.get(mSelectedView,
					R.id.tv_left_topic_yulequan_like);
			final TextView mCommentNum = ViewHolder.get(mSelectedView,
					R.id.tv_left_topic_yulequan_comment);
			TextView mTitle = ViewHolder.get(mSelectedView,
					R.id.tv_left_topic_desc);
			final ImageView yulequan_liked = ViewHolder.get(mSelectedView,
					R.id.iv_left_topic_yulequan_liked);
			final ImageView yulequan_unlike = ViewHolder.get(mSelectedView,
					R.id.iv_left_topic_yulequan_unlike);
			ImageView yulequan_comment_dl = ViewHolder.get(mSelectedView,
					R.id.iv_left_topic_yulequan_comment_dl);
			SimpleDraweeView mSdvLeftUserAvatar = ViewHolder.get(mSelectedView,
					R.id.sdv_left_user_avatar);
			ImageView mIvLeftUserStatus = ViewHolder.get(mSelectedView,
					R.id.iv_left_user_status);
			TextView mTvLeftUserName = ViewHolder.get(mSelectedView,
					R.id.tv_left_user_name);

			// Loads the author's logo into the avatar through the shared Fresco controller helper.
			mSdvLeftUserAvatar.setController(FrescoUtil.getInstance()
					.getDeafultDraweeController(mSdvLeftUserAvatar,
							mSelected.getUserLogo()));
			// Tapping the avatar opens the author's personal page through intoOtherUserPage using
			// the topic's user id.
			mSdvLeftUserAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelected != null)
						intoOtherUserPage(mSelected.getUserId());
				}
			});
			// Made visible first because a recycled row may have hidden the badge; the branches
			// below hide it again when no badge applies.
			mIvLeftUserStatus.setVisibility(View.VISIBLE);
			// Badge priority is auth first, then artist, then member level. A user with auth == 1
			// gets the auth badge even if artist or member level would also qualify.
			if (mSelected.getAuth() == 1) {//认证
				mIvLeftUserStatus.setImageResource(R.drawable.cn_person_auth);
			} else if (mSelected.getArtist() == 1) {//明师
				mIvLeftUserStatus.setImageResource(R.drawable.cn_person_famous);
			}else if (mSelected.getMember_level()>1){//会员
				// Member levels 2 to 5 each map to their own badge image; any other level above 1
				// hides the badge.
				switch (mSelected.getMember_level()){
					case 2:
						mIvLeftUserStatus
								.setImageResource(R.drawable.cn_person_vip);
						break;
					case 3:
						mIvLeftUserStatus
								.setImageResource(R.drawable.cn_person_vip_year);
						break;
					case 4:
						mIvLeftUserStatus.setImageResource(R.drawable.cn_person_svip);
						break;
					case 5:
						mIvLeftUserStatus
								.setImageResource(R.drawable.cn_person_svip_year);
						break;
					default:
						mIvLeftUserStatus.setVisibility(View.GONE);
						break;
				}
			} else {
				mIvLeftUserStatus.setVisibility(View.GONE);
			}
			// 设置用户名字
			if (!TextUtils.isEmpty(mSelected.getUsername())) {
				mTvLeftUserName.setText(mSelected.getUsername());
			} else {
				// Cleared explicitly so a recycled row does not keep the previous author's name.
				mTvLeftUserName.setText("");
			}

			// The cover uses the first entry of the topic's figure list and passes mSelectedWidth
			// as both dimensions, matching the square height set above.
			mSdvLeftTopicCover
					.setController(FrescoUtil.getInstance()
							.getDeafultDraweeController(
									mSdvLeftTopicCover,
									CommonUtil.getSpeicalImageBywh(
											mSelected.getFigure().getList()[0],mSelectedWidth,mSelectedWidth
                                    )));
			// 设置点赞和点评数
			if (!TextUtils.isEmpty(mSelected.getLiked())) {
				// Counts that are empty are shown as "0" rather than left blank.
				mLikeNum.setText(mSelected.getLiked() + "");
			} else {
				mLikeNum.setText("0");
			}
			if (!TextUtils.isEmpty(mSelected.getReply())) {
				mCommentNum.setText(mSelected.getReply() + "");
			} else {
				mCommentNum.setText("0");
			}
			// 设置标题
			if (!TextUtils.isEmpty(mSelected.getContent())) {
				// Carriage returns and newlines are removed before display; an empty content
				// leaves whatever text the view already holds.
				mTitle.setText(mSelected.getContent().replaceAll("\r|\n", ""));
			}
			// 设置点赞状态
			switch (Integer.valueOf(mSelected.getIsLike())) {
			case 0:
				yulequan_liked.setVisibility(View.GONE);
				yulequan_unlike.setVisibility(View.VISIBLE);
				break;
			case 1:
				yulequan_liked.setVisibility(View.VISIBLE);
				yulequan_unlike.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			// Clickability is restored on every bind because the click handlers below turn it off
			// after a tap.
			yulequan_unlike.setClickable(true);
			yulequan_unlike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabled on tap, so repeated taps cannot send more like requests until the
					// row is bound again.
					yulequan_unlike.setClickable(false);
					// 执行点赞图片动画
					CommonUtil.startAddAnimation(getActivity(), mLikeNum);
					// Code 0 is sent from the not-yet-liked icon, after the add animation starts
					// on the like count.
					listener.setLike(0, mSelected);
				}
			});
			yulequan_liked.setClickable(true);
			// 取消点赞
			yulequan_liked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the liked icon sends code 1 to the listener, and it also disables
					// the unlike icon until the next bind.
					yulequan_unlike.setClickable(false);
					// 净需执行取消点赞接口
					listener.setLike(1, mSelected);
				}
			});

			// The comment icon opens the topic detail screen with topictype 4 and softInput 1. It
			// passes no column title.
			yulequan_comment_dl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pid = mSelected.getPostId() + "";
					Intent intent = new Intent(getActivity(),
							TopicDetailsActivity.class);
					intent.putExtra("postId", pid);
					intent.putExtra("topictype", 4);
					intent.putExtra("softInput", 1);
					getActivity().startActivity(intent);
				}
			});
			// A tap on the card opens the topic detail screen with topictype 1 and edit hidden.
			// The column title is found from the boutique tabs.
			mSelectedView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelected != null) {
						int cid = 0;
						String columnTitle = "";
						// The topic's column id and each tab's column id are parsed as integers
						// before they are compared.
						cid = Integer.valueOf(mSelected.getColumnId());
						ArrayList<Boutique> boutiques = CommonUtil
								.getBoutiqueTabs();
						// The loop does not stop at a match, so the last tab with the same column
						// id gives the title. If no tab matches, the title stays the empty string.
						for (Boutique boutique : boutiques) {
							int hcid = Integer.valueOf(boutique.getColumnId());
							if (cid == hcid) {
								columnTitle = boutique.getTitle();
							}
						}
						Intent intent = new Intent(getActivity(),TopicDetailsActivity.class);
						intent.putExtra("postId", mSelected.getPostId() + "");
						intent.putExtra("columnTitle", columnTitle);
						intent.putExtra("isshowedit", false);
						intent.putExtra("topictype", 1);
						getActivity().startActivity(intent);
					}
				}
			});

		}

	}

	/**
	 * Same filling and tap wiring as initLeftSelectedView, using the middle card's view ids.
	 */
	private void initMidSelectedView(View mSelectedView,
			final HotTopicBean mSelected) {
		// 设置课程封面
		if (mSelected == null) {
			// Hides the middle card without giving up its slot in the row.
			mSelectedView.setVisibility(View.INVISIBLE);
		} else {
			mSelectedView.setVisibility(View.VISIBLE);
			final SimpleDraweeView mSdvMidTopicCover = ViewHolder.get(
					mSelectedView, R.id.sdv_mid_topic_cover);
			// The cover is made square at mSelectedWidth; a parent that is not a RelativeLayout
			// makes the cast fail, and the cover keeps its height.
			try {
				RelativeLayout.LayoutParams mRLLayoutParams = (RelativeLayout.LayoutParams) mSdvMidTopicCover
						.getLayoutParams();
				mRLLayoutParams.height = mSelectedWidth;
				mSdvMidTopicCover.setLayoutParams(mRLLayoutParams);
			} catch (Exception e) {
				e.printStackTrace();

			}
			final TextView mLikeNum = ViewHolder.get(mSelectedView,
					R.id.tv_mid_topic_yulequan_like);
			final TextView mCommentNum = ViewHolder.get(mSelectedView,
					R.id.tv_mid_topic_yulequan_comment);
			TextView mTitle = ViewHolder.get(mSelectedView,
					R.id.tv_mid_topic_desc);
			final ImageView yulequan_liked = ViewHolder.get(mSelectedView,
					R.id.iv_mid_topic_yulequan_liked);
			final ImageView yulequan_unlike = ViewHolder.get(mSelectedView,
					R.id.iv_mid_topic_yulequan_unlike);
			ImageView yulequan_comment_dl = ViewHolder.get(mSelectedView,
					R.id.iv_mid_topic_yulequan_comment_dl);
			SimpleDraweeView mSdvMidUserAvatar = ViewHolder.get(mSelectedView,
					R.id.sdv_mid_user_avatar);
			ImageView mIvMidUserStatus = ViewHolder.get(mSelectedView,
					R.id.iv_mid_user_status);
			TextView mTvMidUserName = ViewHolder.get(mSelectedView,
					R.id.tv_mid_user_name);

			mSdvMidUserAvatar.setController(FrescoUtil.getInstance()
					.getDeafultDraweeController(mSdvMidUserAvatar,
							mSelected.getUserLogo()));
			mSdvMidUserAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelected != null)
						intoOtherUserPage(mSelected.getUserId());
				}
			});
			mIvMidUserStatus.setVisibility(View.VISIBLE);
			// Badge priority is auth, then artist, then member levels 2 to 5; everything else
			// hides the badge.
			if (mSelected.getAuth() == 1) {//认证
				mIvMidUserStatus.setImageResource(R.drawable.cn_person_auth);
			} else if (mSelected.getArtist() == 1) {//明师
				mIvMidUserStatus.setImageResource(R.drawable.cn_person_famous);
			}else if (mSelected.getMember_level()>1){//会员
				switch (mSelected.getMember_level()){
					case 2:
						mIvMidUserStatus
								.setImageResource(R.drawable.cn_person_vip);
						break;
					case 3:
						mIvMidUserStatus
								.setImageResource(R.drawable.cn_person_vip_year);
						break;
					case 4:
						mIvMidUserStatus.setImageResource(R.drawable.cn_person_svip);
						break;
					case 5:
						mIvMidUserStatus
								.setImageResource(R.drawable.cn_person_svip_year);
						break;
					default:
						mIvMidUserStatus.setVisibility(View.GONE);
						break;
				}
			} else {
				mIvMidUserStatus.setVisibility(View.GONE);
			}
			// 设置用户名字
			if (!TextUtils.isEmpty(mSelected.getUsername())) {
				mTvMidUserName.setText(mSelected.getUsername());
			} else {
				mTvMidUserName.setText("");
			}

			// Requests the first figure image at mSelectedWidth for both dimensions.
			mSdvMidTopicCover
					.setController(FrescoUtil.getInstance()
							.getDeafultDraweeController(
									mSdvMidTopicCover,
									CommonUtil.getSpeicalImageBywh(
											mSelected.getFigure().getList()[0],mSelectedWidth,mSelectedWidth)));
			// 设置点赞和点评数
			if (!TextUtils.isEmpty(mSelected.getLiked())) {
				mLikeNum.setText(mSelected.getLiked() + "");
			} else {
				mLikeNum.setText("0");
			}
			if (!TextUtils.isEmpty(mSelected.getReply())) {
				mCommentNum.setText(mSelected.getReply() + "");
			} else {
				mCommentNum.setText("0");
			}
			// 设置标题
			if (!TextUtils.isEmpty(mSelected.getContent())) {
				mTitle.setText(mSelected.getContent().replaceAll("\r|\n", ""));
			}
			// 设置点赞状态
			switch (Integer.valueOf(mSelected.getIsLike())) {
			case 0:
				yulequan_liked.setVisibility(View.GONE);
				yulequan_unlike.setVisibility(View.VISIBLE);
				break;
			case 1:
				yulequan_liked.setVisibility(View.VISIBLE);
				yulequan_unlike.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			yulequan_unlike.setClickable(true);
			yulequan_unlike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Blocks repeat like taps until the next bind re-enables the icon.
					yulequan_unlike.setClickable(false);
					// 执行点赞图片动画
					CommonUtil.startAddAnimation(getActivity(), mLikeNum);
					listener.setLike(0, mSelected);
				}
			});
			yulequan_liked.setClickable(true);
			// 取消点赞
			yulequan_liked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends unlike code 1 and disables the unlike icon, as in the left card.
					yulequan_unlike.setClickable(false);
					// 净需执行取消点赞接口
					listener.setLike(1, mSelected);
				}
			});

			yulequan_comment_dl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pid = mSelected.getPostId() + "";
					Intent intent = new Intent(getActivity(),
							TopicDetailsActivity.class);
					intent.putExtra("postId", pid);
					intent.putExtra("topictype", 4);
					intent.putExtra("softInput", 1);
					getActivity().startActivity(intent);
				}
			});
			mSelectedView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelected != null) {
						int cid = 0;
						String columnTitle = "";
						// Resolves the column title by integer id match over all boutique tabs,
						// with the last match winning.
						cid = Integer.valueOf(mSelected.getColumnId());
						ArrayList<Boutique> boutiques = CommonUtil
								.getBoutiqueTabs();
						for (Boutique boutique : boutiques) {
							int hcid = Integer.valueOf(boutique.getColumnId());
							if (cid == hcid) {
								columnTitle = boutique.getTitle();
							}
						}
						Intent intent = new Intent(getActivity(),
								TopicDetailsActivity.class);
						intent.putExtra("postId", mSelected.getPostId() + "");
						intent.putExtra("columnTitle", columnTitle);
						intent.putExtra("isshowedit", false);
						intent.putExtra("topictype", 1);
						getActivity().startActivity(intent);
					}
				}
			});

		}

	}

	/**
	 * Same filling and tap wiring as initLeftSelectedView, using the right card's view ids.
	 */
	private void initRightSelectedView(View mSelectedView,
			final HotTopicBean mSelected) {
		// 设置课程封面
		if (mSelected == null) {
			// An absent right topic hides the card while keeping its space.
			mSelectedView.setVisibility(View.INVISIBLE);
		} else {
			mSelectedView.setVisibility(View.VISIBLE);
			final SimpleDraweeView mSdvRightTopicCover = ViewHolder.get(
					mSelectedView, R.id.sdv_right_topic_cover);
			// Forces a square cover of mSelectedWidth when the layout params are RelativeLayout
			// params.
			try {
				RelativeLayout.LayoutParams mRLLayoutParams = (RelativeLayout.LayoutParams) mSdvRightTopicCover
						.getLayoutParams();
				mRLLayoutParams.height = mSelectedWidth;
				mSdvRightTopicCover.setLayoutParams(mRLLayoutParams);
			} catch (Exception e) {
				e.printStackTrace();

			}
			final TextView mLikeNum = ViewHolder.get(mSelectedView,
					R.id.tv_right_topic_yulequan_like);
			final TextView mCommentNum = ViewHolder.get(mSelectedView,
					R.id.tv_right_topic_yulequan_comment);
			TextView mTitle = ViewHolder.get(mSelectedView,
					R.id.tv_right_topic_desc);
			final ImageView yulequan_liked = ViewHolder.get(mSelectedView,
					R.id.iv_right_topic_yulequan_liked);
			final ImageView yulequan_unlike = ViewHolder.get(mSelectedView,
					R.id.iv_right_topic_yulequan_unlike);
			ImageView yulequan_comment_dl = ViewHolder.get(mSelectedView,
					R.id.iv_right_topic_yulequan_comment_dl);
			SimpleDraweeView mSdvRightUserAvatar = ViewHolder.get(
					mSelectedView, R.id.sdv_right_user_avatar);
			ImageView mIvRightUserStatus = ViewHolder.get(mSelectedView,
					R.id.iv_right_user_status);
			TextView mTvRightUserName = ViewHolder.get(mSelectedView,
					R.id.tv_right_user_name);

			mSdvRightUserAvatar.setController(FrescoUtil.getInstance()
					.getDeafultDraweeController(mSdvRightUserAvatar,
							mSelected.getUserLogo()));
			mSdvRightUserAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelected != null)
						intoOtherUserPage(mSelected.getUserId());
				}
			});
			mIvRightUserStatus.setVisibility(View.VISIBLE);
			// The badge order of auth, artist, then member levels 2 to 5 matches the other two
			// cards.
			if (mSelected.getAuth() == 1) {//认证
				mIvRightUserStatus.setImageResource(R.drawable.cn_person_auth);
			} else if (mSelected.getArtist() == 1) {//明师
				mIvRightUserStatus.setImageResource(R.drawable.cn_person_famous);
			}else if (mSelected.getMember_level()>1){//会员
				switch (mSelected.getMember_level()){
					case 2:
						mIvRightUserStatus
								.setImageResource(R.drawable.cn_person_vip);
						break;
					case 3:
						mIvRightUserStatus
								.setImageResource(R.drawable.cn_person_vip_year);
						break;
					case 4:
						mIvRightUserStatus.setImageResource(R.drawable.cn_person_svip);
						break;
					case 5:
						mIvRightUserStatus
								.setImageResource(R.drawable.cn_person_svip_year);
						break;
					default:
						mIvRightUserStatus.setVisibility(View.GONE);
						break;
				}
			} else {
				mIvRightUserStatus.setVisibility(View.GONE);
			}
			// 设置用户名字
			if (!TextUtils.isEmpty(mSelected.getUsername())) {
				mTvRightUserName.setText(mSelected.getUsername());
			} else {
				mTvRightUserName.setText("");
			}

			// Uses the first figure entry, requested square at the card width.
			mSdvRightTopicCover
					.setController(FrescoUtil.getInstance()
							.getDeafultDraweeController(
									mSdvRightTopicCover,
									CommonUtil.getSpeicalImageBywh(
											mSelected.getFigure().getList()[0],mSelectedWidth,mSelectedWidth)));
			// 设置点赞和点评数
			if (!TextUtils.isEmpty(mSelected.getLiked())) {
				mLikeNum.setText(mSelected.getLiked() + "");
			} else {
				mLikeNum.setText("0");
			}
			if (!TextUtils.isEmpty(mSelected.getReply())) {
				mCommentNum.setText(mSelected.getReply() + "");
			} else {
				mCommentNum.setText("0");
			}
			// 设置标题
			if (!TextUtils.isEmpty(mSelected.getContent())) {
				mTitle.setText(mSelected.getContent().replaceAll("\r|\n", ""));
			}
			// 设置点赞状态
			switch (Integer.valueOf(mSelected.getIsLike())) {
			case 0:
				yulequan_liked.setVisibility(View.GONE);
				yulequan_unlike.setVisibility(View.VISIBLE);
				break;
			case 1:
				yulequan_liked.setVisibility(View.VISIBLE);
				yulequan_unlike.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			yulequan_unlike.setClickable(true);
			yulequan_unlike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabled after one tap so only one like request is sent per bind.
					yulequan_unlike.setClickable(false);
					// 执行点赞图片动画
					CommonUtil.startAddAnimation(getActivity(), mLikeNum);
					listener.setLike(0, mSelected);
				}
			});
			yulequan_liked.setClickable(true);
			// 取消点赞
			yulequan_liked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The unlike request uses code 1, while code 0 is kept for likes.
					yulequan_unlike.setClickable(false);
					// 净需执行取消点赞接口
					listener.setLike(1, mSelected);
				}
			});

			yulequan_comment_dl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pid = mSelected.getPostId() + "";
					Intent intent = new Intent(getActivity(),
							TopicDetailsActivity.class);
					intent.putExtra("postId", pid);
					intent.putExtra("topictype", 4);
					intent.putExtra("softInput", 1);
					getActivity().startActivity(intent);
				}
			});
			mSelectedView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelected != null) {
						int cid = 0;
						String columnTitle = "";
						// The column title comes from the last boutique tab whose parsed id equals
						// this topic's column id, or stays empty if none matches.
						cid = Integer.valueOf(mSelected.getColumnId());
						ArrayList<Boutique> boutiques = CommonUtil
								.getBoutiqueTabs();
						for (Boutique boutique : boutiques) {
							int hcid = Integer.valueOf(boutique.getColumnId());
							if (cid == hcid) {
								columnTitle = boutique.getTitle();
							}
						}
						Intent intent = new Intent(getActivity(),
								TopicDetailsActivity.class);
						intent.putExtra("postId", mSelected.getPostId() + "");
						intent.putExtra("columnTitle", columnTitle);
						intent.putExtra("isshowedit", false);
						intent.putExtra("topictype", 1);
						getActivity().startActivity(intent);
					}
				}
			});

		}

	}

	/**
	 * 进入其他人个人页面
	 */
	public void intoOtherUserPage(String userId) {
		// Returns without navigating when the item has no activity to start from.
		if (getActivity() == null) {
			return;
		}
		Intent intent = new Intent();
		// The user id is passed under the extra key "tauid" to the personal page screen.
		intent.putExtra("tauid", userId);
		intent.setClass(getActivity(), TaPersonalActvity.class);
		getActivity().startActivity(intent);
	}
}
