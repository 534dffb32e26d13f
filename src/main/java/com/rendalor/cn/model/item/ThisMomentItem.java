/*
 * Binds one post from a HotTopicBean into a recycled list row: author avatar and name, a time
 * stamp, tag icons, title and body, a status badge, up to three attached images, like and reply
 * counts, and click handlers. The constructor reads the screen width once and derives full, half
 * and third widths that size the image requests. onCreateView builds a CollectHolder over the row,
 * fills its views from the bean, and wires taps that open the author's page, open the post's
 * detail screen, or pass like toggles to the DealThisTopicListner. An optional
 * OnStatCallBackListener replaces the default statistics call made when the whole row is tapped.
 */
package com.rendalor.cn.model.item;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.inter.DealThisTopicListner;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class ThisMomentItem extends BaseItem {

    /**
     * Receives every like toggle through setLike, together with the bound bean and a 0 or 1 chosen
     * by the like click handlers below.
     */
    DealThisTopicListner listener;
    private HotTopicBean item;
    /**
     * Screen width in pixels and its integer half and third; for example, 1080 gives 1080, 540 and
     * 360, and 1081 gives 1081, 540 and 360. All three stay 0 when the constructor gets no
     * context.
     */
    private int mImageWidth1 = 0, mImageWidth2 = 0, mImageWidth3 = 0;

    /**
     * Set from the constructor flag; it decides whether the shown time prefers the create time
     * (true) or the update time (false).
     */
    private boolean isFromTopic = false;

    /**
     * Optional. When set, a tap on the whole row calls it instead of the default Stat.stat call,
     * while a tap on the comment area still makes the default call.
     */
    private OnStatCallBackListener onStatCallBackListener;

    /**
     * Hook for callers that record their own statistics when a row is opened.
     */
    public interface OnStatCallBackListener {
        void onStat();
    }

    /**
     * @param flag         true 话题详情 false 雨乐圈
     */
    public ThisMomentItem(HotTopicBean hotTopicBean, Context mContext, DealThisTopicListner listener, boolean flag) {
        super();
        // With a null context nothing is stored: the bean, the listener and the flag stay unset
        // and the three widths stay 0.
        if (mContext != null) {
            isFromTopic = flag;
            this.listener = listener;
            this.item = hotTopicBean;
            // Widths are read once here, so every bind of this item requests images at the sizes
            // taken at construction.
            mImageWidth1 = mContext.getResources().getDisplayMetrics().widthPixels;
            mImageWidth2 = mContext.getResources().getDisplayMetrics().widthPixels / 2;
            mImageWidth3 = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        }
    }

    /**
     * The row click handler reads this field at tap time, so setting it after the row is bound
     * still takes effect.
     */
    public void setOnStatCallBackListener(OnStatCallBackListener onStatCallBackListener) {
        this.onStatCallBackListener = onStatCallBackListener;
    }

    @Override
    public View onCreateView(View view, LayoutInflater inflater) {
        // A recycled row view is reused as is; only a missing one is inflated, without a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_hottopic_list, null);
        }
        // The holder is built fresh on each bind by looking up every child id again; it is not
        // cached on the view.
        final CollectHolder holder = new CollectHolder(view);
        // Without an attached activity the row is returned unfilled, because the intents, strings
        // and resources used below all come from getActivity().
        if (getActivity() != null) {
            // The selection checkbox is hidden and the time stamp is made visible on every bind,
            // because a recycled row may carry other states.
            holder.select_post.setVisibility(View.GONE);
            holder.yulequan_send_time.setVisibility(View.VISIBLE);

            // The avatar is loaded through the shared Fresco controller from the user's logo URL.
            holder.yulequan_uicon.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.yulequan_uicon, item.getUserLogo()));

            // Held as a final local so the avatar tap opens the profile of the user this row was
            // bound to.
            final String userId = item.getUserId();

            holder.yulequan_uicon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The id is passed as a string under "tauid"; the concatenation turns a null
                    // id into the text "null".
                    intent.putExtra("tauid", userId + "");
                    intent.setClass(getActivity(), TaPersonalActvity.class);
                    getActivity().startActivity(intent);

                }
            });
            holder.yulequan_uname.setText(item.getUsername());

            String ctime = item.getCreateTime();
            String utime = item.getUpdateTime();
            // Topic detail rows prefer the create time and other rows prefer the update time, and
            // each falls back to the other when the preferred one is empty. For example, outside
            // topic detail, an empty update time with a set create time shows the create time.
            if (isFromTopic) {
                if (!CommonUtil.isEmpty(ctime)) {
                    holder.yulequan_send_time.setText(ctime);
                } else {
                    holder.yulequan_send_time.setText(utime);
                }
            } else {
                if (!CommonUtil.isEmpty(utime)) {
                    holder.yulequan_send_time.setText(utime);
                } else {
                    holder.yulequan_send_time.setText(ctime);
                }
            }
            if (item.getTag() == 1) {
                holder.yulequan_title_icon.setVisibility(View.VISIBLE);
            } else {
                holder.yulequan_title_icon.setVisibility(View.GONE);
            }
            // All three tag icons start hidden here. For tag 1 the block below then shows exactly
            // one of them.
            holder.yulequan_title_icon.setVisibility(View.GONE);
            holder.yulequan_content_tag_icon.setVisibility(View.GONE);
            holder.yulequan_tag_icon.setVisibility(View.GONE);
            String title = "";
            // For tag 1 the icon follows which text exists: no title and no content gives the
            // standalone tag icon, content alone gives the content icon, and any title gives the
            // title icon.
            if (item.getTag() == 1) {
                title = item.getTitle().trim();
                String content = item.getContent();
                if (CommonUtil.isEmpty(title) && CommonUtil.isEmpty(content)) {
                    holder.yulequan_title_icon.setVisibility(View.GONE);
                    holder.yulequan_content_tag_icon.setVisibility(View.GONE);
                    holder.yulequan_tag_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.yulequan_tag_icon.setVisibility(View.GONE);
                    if (CommonUtil.isEmpty(title) && !CommonUtil.isEmpty(content)) {
                        holder.yulequan_title_icon.setVisibility(View.GONE);
                        holder.yulequan_content_tag_icon.setVisibility(View.VISIBLE);
                    } else if (!CommonUtil.isEmpty(title) && CommonUtil.isEmpty(content)) {
                        holder.yulequan_title_icon.setVisibility(View.VISIBLE);
                        holder.yulequan_content_tag_icon.setVisibility(View.GONE);
                    } else {
                        holder.yulequan_title_icon.setVisibility(View.VISIBLE);
                        holder.yulequan_content_tag_icon.setVisibility(View.GONE);
                    }

                }
            }

            // The trimmed title decides whether the title view shows. For tag 1 a single leading
            // space is added before the text is set.
            title = item.getTitle().trim();
            if (CommonUtil.isEmpty(title)) {
                holder.yulequan_title.setVisibility(View.GONE);
            } else {
                holder.yulequan_title.setVisibility(View.VISIBLE);
                if (item.getTag() == 1) {
                    title = " " + title;
                }
                holder.yulequan_title.setText(title);
            }

            String content = item.getContent();
            // The content is not trimmed, unlike the title. For tag 1 it also gets a single
            // leading space.
            if (CommonUtil.isEmpty(content)) {
                holder.yulequan_content.setVisibility(View.GONE);
            } else {
                holder.yulequan_content.setVisibility(View.VISIBLE);
                if (item.getTag() == 1) {
                    content = " " + content;
                }
                holder.yulequan_content.setText(content);
            }

            // The badge shows for auth, artist or a member level above 1, in that order of
            // precedence: auth wins over artist, and artist wins over level. Levels 2 to 5 each
            // map to one drawable. A higher level such as 6 passes this check but is then hidden
            // by the default case.
            if (item.getAuth() != 1 && item.getArtist() != 1 && item.getMember_level() <= 1) {
                holder.yulequan_status.setVisibility(View.GONE);
            } else {
                holder.yulequan_status.setVisibility(View.VISIBLE);
                if (item.getAuth() == 1) {
                    holder.yulequan_status.setImageResource(R.drawable.cn_person_auth);
                } else if (item.getArtist() == 1) {
                    holder.yulequan_status.setImageResource(R.drawable.cn_person_famous);
                } else if (item.getMember_level() > 1) {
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
                        default:
                            holder.yulequan_status.setVisibility(View.GONE);
                            break;
                    }
                }
            }
            //显示如何处理附件图片
            int imageCount = item.getFigure().getTotal();
            if (imageCount > 0) {
                holder.mFLAttachImg.setVisibility(View.VISIBLE);
                // The count overlay appears only above three images. For example, a total of 5
                // shows the three-image layout plus the hint string formatted with 5.
                if (imageCount > 3) {
                    String imageCountStr = String.format(getActivity().getString(R.string.yulequan_image_total_hint), imageCount);
                    holder.mTvAttachImgCount.setText(imageCountStr);
                    holder.mTvAttachImgCount.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvAttachImgCount.setVisibility(View.GONE);
                }
                // A total of 1 shows the single view, 2 shows the two-image row, and 3 or more
                // shows the three-image block; the other two are hidden so recycled rows do not
                // keep old layouts.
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

                String[] strings = item.getFigure().getList();
                // The condition also guards against a null or empty list. Only indices 0 to 2 load
                // anything, so any further entries are skipped.
                for (int i = 0; strings != null && strings.length > 0 && i < strings.length; i++) {
                    switch (i) {
                        case 0:
                            // Index 0 goes to the view that matches the list length: full width
                            // for one image, half width for two, and two thirds for three or more.
                            // On a 1080 px screen that requests a 1080, 540 or 720 square.
                            String pic0 = "";
                            if (strings.length == 1) {
                                pic0 = CommonUtil.getSpeicalImageBywh(strings[0], mImageWidth1, mImageWidth1);
                                // Each target view is set to a 1:1 aspect ratio, matching the
                                // square size requested from getSpeicalImageBywh.
                                holder.mSdvAttachImg1.setAspectRatio(1f);
                                holder.mSdvAttachImg1.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg1, pic0));
                            } else if (strings.length == 2) {
                                pic0 = CommonUtil.getSpeicalImageBywh(strings[0], mImageWidth2, mImageWidth2);
                                holder.mSdvAttachImg2_1.setAspectRatio(1f);
                                holder.mSdvAttachImg2_1.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg2_1, pic0));
                            } else {
                                pic0 = CommonUtil.getSpeicalImageBywh(strings[0], mImageWidth3 * 2, mImageWidth3 * 2);
                                holder.mSdvAttachImg3_1.setAspectRatio(1f);
                                holder.mSdvAttachImg3_1.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg3_1, pic0));
                            }
                            break;
                        case 1:
                            // Index 1 fills the second slot of the two-image row at half width, or
                            // the second slot of the three-image block at one third width, for
                            // example 360 on a 1080 px screen.
                            String pic1 = "";
                            if (strings.length == 1) {
                                //do nothing
                            } else if (strings.length == 2) {
                                pic1 = CommonUtil.getSpeicalImageBywh(strings[1], mImageWidth2, mImageWidth2);
                                holder.mSdvAttachImg2_2.setAspectRatio(1f);
                                holder.mSdvAttachImg2_2.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg2_2, pic1));
                            } else {
                                pic1 = CommonUtil.getSpeicalImageBywh(strings[1], mImageWidth3, mImageWidth3);
                                holder.mSdvAttachImg3_2.setAspectRatio(1f);
                                holder.mSdvAttachImg3_2.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg3_2, pic1));
                            }
                            break;
                        case 2:
                            // Index 2 exists only in the three-image block and is requested at one
                            // third width.
                            String pic2 = "";
                            if (strings.length == 1) {
                                //do nothing
                            } else if (strings.length == 2) {
                                //do nothing
                            } else {
                                pic2 = CommonUtil.getSpeicalImageBywh(strings[2], mImageWidth3, mImageWidth3);
                                holder.mSdvAttachImg3_3.setAspectRatio(1f);
                                holder.mSdvAttachImg3_3.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg3_3, pic2));
                            }
                            break;
                        default:
                            //do nothing
                            break;
                    }
                }
            } else {
                holder.mFLAttachImg.setVisibility(View.GONE);
            }

            // Like and reply counts are shown as plain numbers through string concatenation.
            holder.yulequan_like.setText(item.getLiked() + "");
            holder.yulequan_comment.setText(item.getReply() + "");

            final Resources resources = getActivity().getResources();
            // Colour lists for the liked and not-liked states of the like count text.
            final ColorStateList Like = resources.getColorStateList(R.color.cn_topic_like_selected_color);
            final ColorStateList unlike = resources.getColorStateList(R.color.cn_textview_low_remind_color);
            // isLike 0 shows the not-liked control with the muted colour, and 1 shows the liked
            // control with the highlight colour. Any other value leaves both controls and the text
            // colour as the recycled view had them.
            switch (item.getIsLike()) {
                case 0:
                    holder.yulequan_unlike_pre.setVisibility(View.VISIBLE);
                    holder.yulequan_liked_pre.setVisibility(View.GONE);
                    holder.yulequan_like.setTextColor(unlike);
                    break;
                case 1:
                    holder.yulequan_liked_pre.setVisibility(View.VISIBLE);
                    holder.yulequan_unlike_pre.setVisibility(View.GONE);
                    holder.yulequan_like.setTextColor(Like);
                    break;
                default:
                    break;
            }

            holder.yulequan_like.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap on the count passes the current state to the listener: 1 when the post
                    // is already liked, 0 otherwise. The matching control is made unclickable
                    // first, so another tap on that control does nothing until the row is bound
                    // again.
                    int liked = item.getIsLike();
                    if (liked > 0) {
                        holder.yulequan_liked_pre.setClickable(false);
                        // 动画
                        CommonUtil.startAddAnimation(getActivity(), holder.yulequan_unlike);
                        listener.setLike(1, item);
                    } else {
                        holder.yulequan_unlike_pre.setClickable(false);
                        // 动画
                        CommonUtil.startAddAnimation(getActivity(), holder.yulequan_like);
                        // 点赞
                        listener.setLike(0, item);
                    }

                }
            });

            // Clickability is restored on every bind because each like handler disables its
            // control after one tap; only a new bind enables it again.
            holder.yulequan_unlike_pre.setClickable(true);
            // A tap on the not-liked control sends 0, after disabling itself and starting the
            // animation on the count text.
            holder.yulequan_unlike_pre.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    holder.yulequan_unlike_pre.setClickable(false);
                    // 动画
                    CommonUtil.startAddAnimation(getActivity(), holder.yulequan_like);
                    listener.setLike(0, item);
                }
            });

            holder.yulequan_liked_pre.setClickable(true);
            // A tap on the liked control sends 1, after disabling itself and starting the same
            // animation on the count text.
            holder.yulequan_liked_pre.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    holder.yulequan_liked_pre.setClickable(false);
                    CommonUtil.startAddAnimation(getActivity(), holder.yulequan_like);
                    listener.setLike(1, item);
                }
            });

            // A tap on the whole row records the view, through the callback if one is set, then
            // opens the post's detail screen with postId as a string and topictype 4.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //统计查看帖子
                    if (onStatCallBackListener != null) {
                        onStatCallBackListener.onStat();
                    } else {
                        Stat.stat(getActivity(), "238");
                    }

                    final String pid = item.getPostId() + "";
                    Intent topic_intent = new Intent(getActivity(), TopicDetailsActivity.class);
                    topic_intent.putExtra("postId", pid);
                    topic_intent.putExtra("topictype", 4);
                    getActivity().startActivity(topic_intent);
                }
            });

            // The comment area opens the same detail screen but also passes softInput 1. It always
            // records the default stat, even when a callback is set.
            holder.yulequan_comment_dl_pre.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Stat.stat(getActivity(), "238");

                    final String pid = item.getPostId() + "";
                    Intent topic_intent = new Intent(getActivity(), TopicDetailsActivity.class);
                    topic_intent.putExtra("postId", pid);
                    topic_intent.putExtra("topictype", 4);
                    topic_intent.putExtra("softInput", 1);
                    getActivity().startActivity(topic_intent);
                }
            });
        }
        return view;
    }

    /**
     * Holds the row's child views, looked up by id in the constructor from the view passed to it.
     */
    static class CollectHolder {

        CheckBox select_post;
        SimpleDraweeView yulequan_uicon;
        ImageView yulequan_status, yulequan_content_tag_icon, yulequan_tag_icon, yulequan_title_icon;
        TextView yulequan_uname;
        TextView yulequan_send_time;
        TextView yulequan_title;
        TextView yulequan_content;

        TextView yulequan_from;
        TextView yulequan_like;
        TextView yulequan_comment;
        View yulequan_comment_dl, yulequan_unlike, yulequan_liked;
        RelativeLayout yulequan_comment_dl_pre, yulequan_unlike_pre, yulequan_liked_pre;
        //附件图片
        FrameLayout mFLAttachImg;
        /**
         * Image views for the one, two and three image cases; the two and three image views are
         * shown or hidden through mLLAttachImg2 and mLLAttachImg3.
         */
        SimpleDraweeView mSdvAttachImg1, mSdvAttachImg2_1, mSdvAttachImg2_2, mSdvAttachImg3_1, mSdvAttachImg3_2, mSdvAttachImg3_3;
        LinearLayout mLLAttachImg2, mLLAttachImg3;
        TextView mTvAttachImgCount;

        /**
         * Each found view is cast to its expected type, so a layout whose ids belong to views of
         * other types would fail here with a ClassCastException.
         */
        public CollectHolder(View view) {
            mFLAttachImg = (FrameLayout) view.findViewById(R.id.fl_attach_img);
            mSdvAttachImg1 = (SimpleDraweeView) view.findViewById(R.id.sdv_attach_img_1);
            mSdvAttachImg2_1 = (SimpleDraweeView) view.findViewById(R.id.sdv_attach_img_2_1);
            mSdvAttachImg2_2 = (SimpleDraweeView) view.findViewById(R.id.sdv_attach_img_2_2);
            mSdvAttachImg3_1 = (SimpleDraweeView) view.findViewById(R.id.sdv_attach_img_3_1);
            mSdvAttachImg3_2 = (SimpleDraweeView) view.findViewById(R.id.sdv_attach_img_3_2);
            mSdvAttachImg3_3 = (SimpleDraweeView) view.findViewById(R.id.sdv_attach_img_3_3);
            mLLAttachImg2 = (LinearLayout) view.findViewById(R.id.ll_attach_img_2);
            mLLAttachImg3 = (LinearLayout) view.findViewById(R.id.ll_attach_img_3);
            mTvAttachImgCount = (TextView) view.findViewById(R.id.tv_attach_img_count);

            select_post = (CheckBox) view.findViewById(R.id.select_post);
            yulequan_status = (ImageView) view.findViewById(R.id.yulequan_status);

            yulequan_tag_icon = (ImageView) view.findViewById(R.id.yulequan_tag_icon);
            yulequan_content_tag_icon = (ImageView) view.findViewById(R.id.yulequan_content_tag_icon);
            yulequan_uicon = (SimpleDraweeView) view.findViewById(R.id.yulequan_uicon);
            yulequan_uname = (TextView) view.findViewById(R.id.yulequan_uname);
            yulequan_send_time = (TextView) view.findViewById(R.id.yulequan_send_time);
            yulequan_title_icon = (ImageView) view.findViewById(R.id.yulequan_title_icon);
            yulequan_title = (TextView) view.findViewById(R.id.yulequan_title);
            yulequan_content = (TextView) view.findViewById(R.id.yulequan_content);

            yulequan_comment_dl_pre = (RelativeLayout) view.findViewById(R.id.yulequan_comment_dl_pre);
            yulequan_unlike_pre = (RelativeLayout) view.findViewById(R.id.yulequan_unlike_pre);
            yulequan_liked_pre = (RelativeLayout) view.findViewById(R.id.yulequan_liked_pre);
            yulequan_from = (TextView) view.findViewById(R.id.yulequan_from);
            yulequan_like = (TextView) view.findViewById(R.id.yulequan_like);
            yulequan_comment = (TextView) view.findViewById(R.id.yulequan_comment);
            yulequan_comment_dl = view.findViewById(R.id.yulequan_comment_dl);
            yulequan_like = (TextView) view.findViewById(R.id.yulequan_like);
            yulequan_unlike = view.findViewById(R.id.yulequan_unlike);
            yulequan_liked = view.findViewById(R.id.yulequan_liked);
        }
    }
}
