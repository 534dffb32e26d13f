/*
 * Builds a list row that shows up to two hot-topic posts side by side in a left cell and a right
 * cell. onCreateView inflates or reuses the row, works out one shared cell width from half the
 * screen width less 30dp, and then hands each post to initLeftSelectedView or
 * initRightSelectedView. Those two methods read that width, fill cover, avatar, badge, name,
 * counts and text, and wire the taps. A tap can open the author page through intoOtherUserPage,
 * report a like to the listener, or open TopicDetailsActivity. Binding happens only when an
 * activity is attached and no YogaPlanData was given.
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

public class SelectedPhoneItem extends BaseItem {
    private static final String TAG = "CustomSessionItem";
    /**
     * Receives every like tap from both cells through setLike, together with the tapped post; it
     * is called without a null check.
     */
    DealSelectedTopicListner listener;
    private MemberManager mMemberManager;
    private YogaPlanData mYogaPlanData;
    /**
     * Set in onCreateView before either init method runs. It serves as the cover height and as
     * both the requested image width and height, so covers come out square.
     */
    private int mSelectedWidth;
    private int mSelectedHeight;
    /**
     * Either post may be null; a null post leaves its cell invisible rather than removed.
     */
    private HotTopicBean mLeftSelected;
    private HotTopicBean mRightSelected;

    public SelectedPhoneItem(DealSelectedTopicListner listener, YogaPlanData yogaPlanData, HotTopicBean leftSelected, HotTopicBean rightSelected) {
        this.listener = listener;
        mMemberManager = MemberManager.getInstance();
        mYogaPlanData = yogaPlanData;
        mLeftSelected = leftSelected;
        mRightSelected = rightSelected;
    }

    /**
     * Builds a new list on each call holding 0, 1 or 2 posts, left before right. Nulls are
     * skipped, so index 0 is the right post when only the right one exists.
     */
    public ArrayList<HotTopicBean> getDataList() {
        ArrayList<HotTopicBean> list = new ArrayList<>();
        if (mLeftSelected != null) {
            list.add(mLeftSelected);
        }
        if (mRightSelected != null) {
            list.add(mRightSelected);
        }
        return list;
    }

    /**
     * 调用的时候通过这个方法
     */
    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        // A fresh layout is inflated only when no recycled view is passed in; otherwise the old
        // row is rebound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selected_topic_phone_layout, null);
        }
        // Without an activity the view is returned unbound, so a recycled row keeps whatever the
        // previous binding put in it.
        if (getActivity() == null) {
            return convertView;
        }
        View mLeftSelectedView = ViewHolder.get(convertView, R.id.left_session);
        View mRightSelectedView = ViewHolder.get(convertView, R.id.right_session);
        // The cells are filled only when no plan data was given; with plan data the row is
        // returned with its existing content.
        if (mYogaPlanData == null) {
            // Example: at a screen width of 1080px, if 30dp comes to 90px, the width is 990, then
            // 495 after halving, and the height is 495*3/4 = 371 by integer division.
            mSelectedWidth = getActivity().getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(Yoga.getInstance(), 30.0F);
            mSelectedWidth = mSelectedWidth / 2;
            mSelectedHeight = mSelectedWidth * 3 / 4;
            // Both init calls read mSelectedWidth, so they must stay after the lines that compute
            // it.
            initLeftSelectedView(mLeftSelectedView, mLeftSelected);
            initRightSelectedView(mRightSelectedView, mRightSelected);
        }
        return convertView;
    }


    /**
     * Fills the left cell from one post. A null post makes the cell INVISIBLE, which keeps its
     * layout space so the right cell does not shift.
     */
    private void initLeftSelectedView(View mSelectedView, final HotTopicBean mSelected) {
        if (mSelected == null) {
            mSelectedView.setVisibility(View.INVISIBLE);
            return;
        } else {
            mSelectedView.setVisibility(View.VISIBLE);
        }
        SimpleDraweeView mSdvLeftTopicCover = ViewHolder.get(mSelectedView, R.id.sdv_left_topic_cover);

        try {
            // Setting the height equal to the width makes the cover square. If the cover's params
            // are not RelativeLayout params, the cast fails, the trace is printed and the cover
            // keeps its layout height.
            RelativeLayout.LayoutParams mRLLayoutParams = (RelativeLayout.LayoutParams) mSdvLeftTopicCover.getLayoutParams();
            mRLLayoutParams.height = mSelectedWidth;
            mSdvLeftTopicCover.setLayoutParams(mRLLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new holder is built on every bind, looking each child view up by id.
        final LeftCollectHolder holder = new LeftCollectHolder(mSelectedView);

        // Only the first figure is used, requested at width x width. With no figures the cover
        // controller is left as it was.
        if (mSelected.getFigure().getList().length > 0) {
            mSdvLeftTopicCover.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvLeftTopicCover, CommonUtil.getSpeicalImageBywh(mSelected.getFigure().getList()[0], mSelectedWidth, mSelectedWidth)));
        }
        holder.mSdvLeftUserAvatar.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvLeftUserAvatar, mSelected.getUserLogo()));
        // Tapping the avatar opens the author's page through intoOtherUserPage.
        holder.mSdvLeftUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelected != null) {
                    intoOtherUserPage(mSelected.getUserId());
                }
            }
        });
        // The badge is made visible first so a row recycled with a hidden badge can show one
        // again. The order is auth, then artist, then member level. Example: auth 0, artist 0,
        // level 3 gives the yearly VIP image; levels 1 or 6 hide it.
        holder.mIvLeftUserStatus.setVisibility(View.VISIBLE);
        if (mSelected.getAuth() == 1) {
            holder.mIvLeftUserStatus.setImageResource(R.drawable.cn_person_auth);//普通认证
        } else if (mSelected.getArtist() == 1) {
            holder.mIvLeftUserStatus.setImageResource(R.drawable.cn_person_famous);//名人
        } else if (mSelected.getMember_level() > 1) {
            switch (mSelected.getMember_level()) {
                case 2:
                    holder.mIvLeftUserStatus.setImageResource(R.drawable.cn_person_vip);//VIP
                    break;
                case 3:
                    holder.mIvLeftUserStatus.setImageResource(R.drawable.cn_person_vip_year);//年费VIP
                    break;
                case 4:
                    holder.mIvLeftUserStatus.setImageResource(R.drawable.cn_person_svip);//SVIP
                    break;
                case 5:
                    holder.mIvLeftUserStatus.setImageResource(R.drawable.cn_person_svip_year);//年费SVIP
                    break;
                default:
                    holder.mIvLeftUserStatus.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.mIvLeftUserStatus.setVisibility(View.GONE);
        }
        // An empty name is written as "" so a recycled row does not show the previous name.
        if (!TextUtils.isEmpty(mSelected.getUsername())) {
            holder.mTvLeftUserName.setText(mSelected.getUsername());
        } else {
            holder.mTvLeftUserName.setText("");
        }
        // Counts are shown as the raw strings, and an empty value shows "0".
        if (!TextUtils.isEmpty(mSelected.getLiked())) {
            holder.yulequan_like.setText("" + mSelected.getLiked() + "");
        } else {
            holder.yulequan_like.setText("0");
        }
        if (!TextUtils.isEmpty(mSelected.getReply())) {
            holder.yulequan_comment.setText("" + mSelected.getReply() + "");
        } else {
            holder.yulequan_comment.setText("0");
        }
        // Carriage returns and line feeds are removed so the text runs on as one paragraph. Empty
        // content leaves the previous text in place.
        if (!TextUtils.isEmpty(mSelected.getContent())) {
            holder.desc.setText(mSelected.getContent().replaceAll("\r|\n", ""));

        }

        // isLike is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException. 0 shows the unlike icon and 1 shows the liked icon; any other
        // number leaves both icons as they were.
        switch (Integer.valueOf(mSelected.getIsLike())) {
            case 0://未点赞
                holder.yulequan_liked.setVisibility(View.GONE);
                holder.yulequan_unlike.setVisibility(View.VISIBLE);
                break;
            case 1://已点赞
                holder.yulequan_liked.setVisibility(View.VISIBLE);
                holder.yulequan_unlike.setVisibility(View.GONE);
                break;
        }
        // The unlike icon is re-enabled on every bind and disabled after its first tap. The tap
        // plays the add animation on the like count and passes 0 and the post to the listener.
        holder.yulequan_unlike.setClickable(true);
        holder.yulequan_unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.yulequan_unlike.setClickable(false);

                CommonUtil.startAddAnimation(getActivity(), holder.yulequan_like);
                listener.setLike(0, mSelected);
            }
        });
        holder.yulequan_liked.setClickable(true);
        // The liked icon plays the same animation and passes 1 instead of 0.
        holder.yulequan_liked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.yulequan_unlike.setClickable(false);
                CommonUtil.startAddAnimation(getActivity(), holder.yulequan_like);
                listener.setLike(1, mSelected);
            }
        });
        // The comment icon opens the detail screen with topictype 4 and softInput 1. The post id
        // is passed as a string.
        holder.yulequan_comment_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pid = "" + mSelected.getPostId();
                Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                intent.putExtra("postId", pid);
                intent.putExtra("topictype", 4);
                intent.putExtra("softInput", 1);
                getActivity().startActivity(intent);
            }
        });
        // A tap on the whole cell first looks up the column title. The post's column id is
        // compared numerically with each boutique tab; the last match wins, and no match leaves
        // the title empty. The detail screen then opens with topictype 1 and editing hidden.
        mSelectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelected != null) {
                    String columnTitle = "";
                    int cid = Integer.valueOf(mSelected.getColumnId());
                    ArrayList<Boutique> boutiques = CommonUtil.getBoutiqueTabs();
                    for (Boutique boutique : boutiques) {
                        String columnId = boutique.getColumnId();
                        int hcid = Integer.valueOf(columnId);
                        if (cid == hcid) {
                            columnTitle = boutique.getTitle();
                        }
                    }
                    Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                    intent.putExtra("postId", "" + mSelected.getPostId());
                    intent.putExtra("columnTitle", columnTitle);
                    intent.putExtra("isshowedit", false);
                    intent.putExtra("topictype", 1);
                    getActivity().startActivity(intent);
                }

            }
        });

    }

    /**
     * Mirrors initLeftSelectedView using the right-side view ids, with the same null, sizing,
     * badge, count and tap rules.
     */
    private void initRightSelectedView(View mSelectedView, final HotTopicBean mSelected) {
        if (mSelected == null) {
            mSelectedView.setVisibility(View.INVISIBLE);
            return;
        } else {
            mSelectedView.setVisibility(View.VISIBLE);
        }
        SimpleDraweeView mSdvRightTopicCover = ViewHolder.get(mSelectedView, R.id.sdv_right_topic_cover);
        try {
            RelativeLayout.LayoutParams mRLLayoutParams = (RelativeLayout.LayoutParams) mSdvRightTopicCover.getLayoutParams();
            mRLLayoutParams.height = mSelectedWidth;
            mSdvRightTopicCover.setLayoutParams(mRLLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final RightCollectHolder holder = new RightCollectHolder(mSelectedView);
        // Square cover from the first figure, as on the left; with no figures the cover is left
        // unchanged.
        if (mSelected.getFigure().getList().length > 0) {
            mSdvRightTopicCover.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvRightTopicCover, CommonUtil.getSpeicalImageBywh(mSelected.getFigure().getList()[0], mSelectedWidth, mSelectedWidth)));
        }
        holder.mSdvRightUserAvatar.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvRightUserAvatar, mSelected.getUserLogo()));
        holder.mSdvRightUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelected != null) {
                    intoOtherUserPage(mSelected.getUserId());
                }
            }
        });
        // Badge priority matches the left cell: auth, then artist, then member levels 2 to 5, and
        // anything else hides it.
        holder.mIvRightUserStatus.setVisibility(View.VISIBLE);
        if (mSelected.getAuth() == 1) {
            holder.mIvRightUserStatus.setImageResource(R.drawable.cn_person_auth);//普通认证
        } else if (mSelected.getArtist() == 1) {
            holder.mIvRightUserStatus.setImageResource(R.drawable.cn_person_famous);//名人
        } else if (mSelected.getMember_level() > 1) {
            switch (mSelected.getMember_level()) {
                case 2:
                    holder.mIvRightUserStatus.setImageResource(R.drawable.cn_person_vip);//VIP
                    break;
                case 3:
                    holder.mIvRightUserStatus.setImageResource(R.drawable.cn_person_vip_year);//年费VIP
                    break;
                case 4:
                    holder.mIvRightUserStatus.setImageResource(R.drawable.cn_person_svip);//SVIP
                    break;
                case 5:
                    holder.mIvRightUserStatus.setImageResource(R.drawable.cn_person_svip_year);//年费SVIP
                    break;
                default:
                    holder.mIvRightUserStatus.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.mIvRightUserStatus.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mSelected.getUsername())) {
            holder.mTvRightUserName.setText(mSelected.getUsername());
        } else {
            holder.mTvRightUserName.setText("");
        }
        if (!TextUtils.isEmpty(mSelected.getLiked())) {
            holder.yulequan_like.setText("" + mSelected.getLiked() + "");

        } else {
            holder.yulequan_like.setText("0");
        }
        if (!TextUtils.isEmpty(mSelected.getReply())) {
            holder.yulequan_comment.setText("" + mSelected.getReply() + "");
        } else {
            holder.yulequan_comment.setText("0");
        }
        if (!TextUtils.isEmpty(mSelected.getContent())) {
            holder.desc.setText(mSelected.getContent().replaceAll("\r|\n", ""));

        }

        // Same parsing as the left cell: 0 shows the unlike icon, 1 the liked icon, and a
        // non-numeric value throws.
        switch (Integer.valueOf(mSelected.getIsLike())) {
            case 0://未点赞
                holder.yulequan_liked.setVisibility(View.GONE);
                holder.yulequan_unlike.setVisibility(View.VISIBLE);
                break;
            case 1://已点赞
                holder.yulequan_liked.setVisibility(View.VISIBLE);
                holder.yulequan_unlike.setVisibility(View.GONE);
                break;
        }
        holder.yulequan_unlike.setClickable(true);
        holder.yulequan_unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.yulequan_unlike.setClickable(false);

                CommonUtil.startAddAnimation(getActivity(), holder.yulequan_like);
                listener.setLike(0, mSelected);
            }
        });
        holder.yulequan_liked.setClickable(true);
        holder.yulequan_liked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.yulequan_unlike.setClickable(false);
                CommonUtil.startAddAnimation(getActivity(), holder.yulequan_like);
                listener.setLike(1, mSelected);
            }
        });
        holder.yulequan_comment_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pid = "" + mSelected.getPostId();
                Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                intent.putExtra("postId", pid);
                intent.putExtra("topictype", 4);
                intent.putExtra("softInput", 1);
                getActivity().startActivity(intent);
            }
        });
        // Resolves the column title from the boutique tabs, last numeric match winning, then opens
        // the detail screen with topictype 1.
        mSelectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelected != null) {
                    String columnTitle = "";
                    int cid = Integer.valueOf(mSelected.getColumnId());
                    ArrayList<Boutique> boutiques = CommonUtil.getBoutiqueTabs();
                    for (Boutique boutique : boutiques) {
                        String columnId = boutique.getColumnId();
                        int hcid = Integer.valueOf(columnId);
                        if (cid == hcid) {
                            columnTitle = boutique.getTitle();
                        }
                    }
                    Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                    intent.putExtra("postId", "" + mSelected.getPostId());
                    intent.putExtra("columnTitle", columnTitle);
                    intent.putExtra("isshowedit", false);
                    intent.putExtra("topictype", 1);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Holds the left cell's child views, found by their left-side ids under the given root.
     */
    static class LeftCollectHolder {
        TextView yulequan_like;
        TextView yulequan_comment;
        TextView desc;
        ImageView yulequan_liked;
        ImageView yulequan_unlike;
        ImageView yulequan_comment_dl;
        private SimpleDraweeView mSdvLeftUserAvatar;
        private ImageView mIvLeftUserStatus;
        private TextView mTvLeftUserName;

        public LeftCollectHolder(View root) {
            yulequan_like = (TextView) root.findViewById(R.id.tv_left_topic_yulequan_like);
            yulequan_comment = (TextView) root.findViewById(R.id.tv_left_topic_yulequan_comment);
            desc = (TextView) root.findViewById(R.id.tv_left_topic_desc);
            yulequan_liked = (ImageView) root.findViewById(R.id.iv_left_topic_yulequan_liked);
            yulequan_unlike = (ImageView) root.findViewById(R.id.iv_left_topic_yulequan_unlike);
            yulequan_comment_dl = (ImageView) root.findViewById(R.id.iv_left_topic_yulequan_comment_dl);

            mSdvLeftUserAvatar = (SimpleDraweeView) root.findViewById(R.id.sdv_left_user_avatar);
            mIvLeftUserStatus = (ImageView) root.findViewById(R.id.iv_left_user_status);
            mTvLeftUserName = (TextView) root.findViewById(R.id.tv_left_user_name);
        }

    }

    /**
     * Holds the right cell's child views, found by their right-side ids under the given root.
     */
    static class RightCollectHolder {
        TextView yulequan_like;
        TextView yulequan_comment;
        TextView desc;
        ImageView yulequan_liked;
        ImageView yulequan_unlike;
        ImageView yulequan_comment_dl;
        private SimpleDraweeView mSdvRightUserAvatar;
        private ImageView mIvRightUserStatus;
        private TextView mTvRightUserName;

        public RightCollectHolder(View root) {
            yulequan_like = (TextView) root.findViewById(R.id.tv_right_topic_yulequan_like);
            yulequan_comment = (TextView) root.findViewById(R.id.tv_right_topic_yulequan_comment);
            desc = (TextView) root.findViewById(R.id.tv_right_topic_desc);
            yulequan_liked = (ImageView) root.findViewById(R.id.iv_right_topic_yulequan_liked);
            yulequan_unlike = (ImageView) root.findViewById(R.id.iv_right_topic_yulequan_unlike);
            yulequan_comment_dl = (ImageView) root.findViewById(R.id.iv_right_topic_yulequan_comment_dl);

            mSdvRightUserAvatar = (SimpleDraweeView) root.findViewById(R.id.sdv_right_user_avatar);
            mIvRightUserStatus = (ImageView) root.findViewById(R.id.iv_right_user_status);
            mTvRightUserName = (TextView) root.findViewById(R.id.tv_right_user_name);
        }

    }

    /**
     * Does nothing when no activity is attached. Otherwise it opens the personal page with the
     * user id in the "tauid" extra, passing null through unchanged.
     */
    public void intoOtherUserPage(String userId) {

        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("tauid", userId);
        intent.setClass(getActivity(), TaPersonalActvity.class);
        getActivity().startActivity(intent);

    }
}
