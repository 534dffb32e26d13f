/*
 * Binds one post from a HotTopicBean into a list row: author avatar and name, a time, tag icons,
 * title and content, an author status badge, up to three attached images, and like and reply
 * counts. The constructor keeps the bean and derives image widths from the screen width.
 * onCreateView reuses or inflates the row view, looks up its children through CollectHolder and
 * fills them. Its click listeners open the author's profile or the post details. All filling
 * happens only while getActivity() returns non-null; otherwise the view is returned as inflated or
 * recycled.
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
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class FollowItem extends BaseItem {

    /**
     * The post shown by this row; it is set only when the constructor receives a non-null Context.
     */
    private HotTopicBean item;
    /**
     * Full, half and third of the screen width in pixels, passed as sizes for the one-, two- and
     * three-image layouts; on a 1080-pixel-wide screen they are 1080, 540 and 360. They stay 0 if
     * the constructor got a null Context.
     */
    private int mImageWidth1 = 0;
    private int mImageWidth2 = 0;
    private int mImageWidth3 = 0;

    /**
     * Nothing is stored unless mContext is non-null; with null, item stays null and all three
     * widths stay 0.
     */
    public FollowItem(HotTopicBean hotTopicBean,Context mContext) {
        if(mContext!=null){
            item = hotTopicBean;
            mImageWidth1 = mContext.getResources().getDisplayMetrics().widthPixels;
            mImageWidth2 = mContext.getResources().getDisplayMetrics().widthPixels / 2;
            mImageWidth3 = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        }
    }

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        // A recycled convertView is reused as it is, so every view below has its visibility and
        // text set in each branch to overwrite what an earlier post left there.
        if (convertView == null) {
            //1.inflate 布局
            convertView = inflater.inflate(R.layout.adapter_hottopic_list, null);
        }

        //2.初始化 holder
        CollectHolder holder = new CollectHolder(convertView);

        //3.set data
        if(getActivity()!=null){
            // In this list the selection checkbox is always hidden and the time is always shown.
            holder.select_post.setVisibility(View.GONE);
            holder.yulequan_send_time.setVisibility(View.VISIBLE);
            // The avatar is loaded through the shared Fresco helper; tapping it opens
            // TaPersonalActvity with the author id as the string extra "tauid".
            holder.yulequan_uicon.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.yulequan_uicon,item.getUserLogo()));

            // Copied into a final local so the anonymous listener can capture it; the
            // concatenation below turns a null id into the text "null".
            final String userId = item.getUserId();
            holder.yulequan_uicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("tauid",userId + "");
                    intent.setClass(getActivity(), TaPersonalActvity.class);
                    getActivity().startActivity(intent);
                }
            });
            // Appending "" turns a null username into "null" instead of passing null; if setText
            // throws, the trace is printed and a recycled row keeps its previous name.
            try {
                holder.yulequan_uname.setText(item.getUsername() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The update time is shown whenever CommonUtil.isEmpty reports it non-empty; otherwise
            // the creation time is used. For example, update "" and create "10:05" shows "10:05".
            String ctime = item.getCreateTime();
            String utime = item.getUpdateTime();
            if (!CommonUtil.isEmpty(utime)) {
                holder.yulequan_send_time.setText(utime);
            } else {
                holder.yulequan_send_time.setText(ctime);
            }

            if (item.getTag() == 1) {
                holder.yulequan_title_icon.setVisibility(View.VISIBLE);
            } else {
                holder.yulequan_title_icon.setVisibility(View.GONE);
            }

            // Whatever the check above chose, the title icon is hidden here, and the two tag icons
            // are hidden next; only the tag == 1 block below can show one of the three again.
            holder.yulequan_title_icon.setVisibility(View.GONE);

            holder.yulequan_content_tag_icon.setVisibility(View.GONE);
            holder.yulequan_tag_icon.setVisibility(View.GONE);

            // For tagged posts exactly one icon is shown: the plain tag icon when the trimmed
            // title and the content are both empty, the content icon when only content exists, and
            // the title icon whenever a title exists, with or without content. Untagged posts keep
            // all three hidden from the resets above.
            if (item.getTag() == 1) {
                // getTitle() must be non-null here, because trim() is called on it directly.
                String title = item.getTitle().trim();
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

            // The title is trimmed before the emptiness check, so a whitespace-only title hides
            // the view. Tagged posts get one leading space, so "News" becomes " News".
            String title = item.getTitle().trim();
            if (CommonUtil.isEmpty(title)) {
                holder.yulequan_title.setVisibility(View.GONE);
            } else {
                holder.yulequan_title.setVisibility(View.VISIBLE);
                if (item.getTag() == 1) {
                    title = " " + title;
                }
                holder.yulequan_title.setText(title);
            }

            // Content is not trimmed before its check, unlike the title; tagged posts get the same
            // single leading space.
            String content = item.getContent();
            if (CommonUtil.isEmpty(content)) {
                holder.yulequan_content.setVisibility(View.GONE);
            } else {
                holder.yulequan_content.setVisibility(View.VISIBLE);
                if (item.getTag() == 1) {
                    content = " " + content;
                }
                holder.yulequan_content.setText(content);
            }

            // The badge follows a fixed priority: auth 1 wins over artist 1, and artist wins over
            // membership level. Levels 2 to 5 each map to their own drawable. Any other level
            // above 1, such as 6, reaches the default case and hides the badge. For example, auth
            // 0, artist 0 and level 3 shows the cn_person_vip_year image.
            if (item.getAuth() == 1 || item.getArtist() == 1|| item.getMember_level() > 1) {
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
            } else {
                holder.yulequan_status.setVisibility(View.GONE);
            }

            // getFigure() must be non-null. Its total decides the layout; above 3, the count hint
            // is formatted from a string resource. For example, 5 fills the hint with 5, while at
            // most three images are drawn.
            int imageCount = item.getFigure().getTotal();
            if (imageCount > 0) {
                holder.mFLAttachImg.setVisibility(View.VISIBLE);
                if (imageCount > 3) {
                    String imageCountStr = String.format(getActivity().getString(R.string.yulequan_image_total_hint), imageCount);
                    holder.mTvAttachImgCount.setText(imageCountStr);
                    holder.mTvAttachImgCount.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvAttachImgCount.setVisibility(View.GONE);
                }

                // A total of 1 uses the single view, 2 the two-image row, and 3 or more the
                // three-image row; the other two containers are hidden each time.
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

                // The slots are filled by the length of the URL array, not by the total above.
                // Length 1 fills the single view and length 2 fills the pair. Length 3 or more
                // fills the three-slot row, and indexes past 2 fall to the default case.
                String[] strings = item.getFigure().getList();
                // The loop condition covers a null or empty array, in which case no image
                // controller is set on this bind.
                for (int i = 0; strings != null && strings.length > 0 && i < strings.length; i++) {
                    switch (i) {
                        case 0:
                            String pic0;
                            if (strings.length == 1) {
                                pic0 = CommonUtil.getSpeicalImageBywh(strings[0], mImageWidth1, mImageWidth1);
                                holder.mSdvAttachImg1.setAspectRatio(1);
                                holder.mSdvAttachImg1.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg1, pic0));
                            } else if (strings.length == 2) {
                                pic0 = CommonUtil.getSpeicalImageBywh(strings[0], mImageWidth2, mImageWidth2);
                                holder.mSdvAttachImg2_1.setAspectRatio(1);
                                holder.mSdvAttachImg2_1.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg2_1, pic0));
                            } else {
                                // In the three-image row the first image gets two thirds of the
                                // width (720 on a 1080-pixel screen) and the other two get one
                                // third (360). Every image view is forced square with aspect ratio
                                // 1.
                                pic0 = CommonUtil.getSpeicalImageBywh(strings[0], mImageWidth3 * 2, mImageWidth3 * 2);
                                holder.mSdvAttachImg3_1.setAspectRatio(1);
                                holder.mSdvAttachImg3_1.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg3_1, pic0));
                            }
                            break;
                        case 1:
                            if (strings.length == 1) {
                                break;
                            } else {
                                String pic1;
                                if (strings.length == 2) {
                                    pic1 = CommonUtil.getSpeicalImageBywh(strings[1], mImageWidth2, mImageWidth2);
                                    holder.mSdvAttachImg2_2.setAspectRatio(1);
                                    holder.mSdvAttachImg2_2.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg2_2, pic1));
                                } else {
                                    pic1 = CommonUtil.getSpeicalImageBywh(strings[1], mImageWidth3, mImageWidth3);
                                    holder.mSdvAttachImg3_2.setAspectRatio(1);
                                    holder.mSdvAttachImg3_2.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg3_2, pic1));
                                }
                            }
                            break;
                        case 2:
                            if (strings.length == 1 || strings.length == 2) {
                                break;
                            } else {
                                String pic2 = CommonUtil.getSpeicalImageBywh(strings[2], mImageWidth3, mImageWidth3);
                                holder.mSdvAttachImg3_3.setAspectRatio(1);
                                holder.mSdvAttachImg3_3.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvAttachImg3_3, pic2));
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                holder.mFLAttachImg.setVisibility(View.GONE);
            }

            // The counts become text by concatenation with "".
            holder.yulequan_like.setText(item.getLiked() + "");
            holder.yulequan_comment.setText(item.getReply() + "");

            // An isLike of 0 shows the unliked container and the muted color, and 1 shows the
            // liked container and the selected color. Any other value changes nothing, so a
            // recycled row keeps its previous like state.
            Resources resources = getActivity().getResources();
            ColorStateList Like = resources.getColorStateList(R.color.cn_topic_like_selected_color);
            ColorStateList unlike = resources.getColorStateList(R.color.cn_textview_low_remind_color);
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
            // Tapping the row opens TopicDetailsActivity with the post id as the string extra
            // "postId" and "topictype" set to 4; any exception while starting it is printed and
            // swallowed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String pid = item.getPostId() + "";
                        Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
                        intent.putExtra("postId", pid);
                        intent.putExtra("topictype",4);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return  convertView;
    }

    /**
     * Holds the child views of adapter_hottopic_list. A new holder is built on every onCreateView
     * call and is not stored on the view, so the findViewById lookups run again on each bind.
     */
    static class CollectHolder{
        FrameLayout mFLAttachImg;
        SimpleDraweeView mSdvAttachImg1,mSdvAttachImg2_1,mSdvAttachImg2_2,mSdvAttachImg3_1,mSdvAttachImg3_2,mSdvAttachImg3_3;
        LinearLayout mLLAttachImg2, mLLAttachImg3;
        TextView mTvAttachImgCount;

        CheckBox select_post;
        ImageView yulequan_status;//认证，Vip等标识
        ImageView yulequan_tag_icon;//有图，无标题
        ImageView yulequan_content_tag_icon;//无图，有内容
        SimpleDraweeView yulequan_uicon;//作者
        TextView yulequan_uname;//名字
        TextView yulequan_send_time;//时间
        ImageView yulequan_title_icon;//无图，有标题
        TextView yulequan_title;//标题
        TextView yulequan_content;//内容


        RelativeLayout yulequan_unlike_pre;//赞 容器
        RelativeLayout yulequan_liked_pre;

        TextView yulequan_from;//来自
        TextView yulequan_like;//喜欢数量
        TextView yulequan_comment;//评论数量

        View yulequan_comment_dl;//评论区域容器
        View yulequan_unlike, yulequan_liked;

        public CollectHolder(View root) {
            mFLAttachImg = (FrameLayout) root.findViewById(R.id.fl_attach_img);
            mSdvAttachImg1 = (SimpleDraweeView) root.findViewById(R.id.sdv_attach_img_1);
            mSdvAttachImg2_1 = (SimpleDraweeView) root.findViewById(R.id.sdv_attach_img_2_1);
            mSdvAttachImg2_2 = (SimpleDraweeView) root.findViewById(R.id.sdv_attach_img_2_2);
            mSdvAttachImg3_1 = (SimpleDraweeView) root.findViewById(R.id.sdv_attach_img_3_1);
            mSdvAttachImg3_2 = (SimpleDraweeView) root.findViewById(R.id.sdv_attach_img_3_2);
            mSdvAttachImg3_3 = (SimpleDraweeView) root.findViewById(R.id.sdv_attach_img_3_3);
            mLLAttachImg2 = (LinearLayout) root.findViewById(R.id.ll_attach_img_2);
            mLLAttachImg3 = (LinearLayout) root.findViewById(R.id.ll_attach_img_3);
            mTvAttachImgCount = (TextView) root.findViewById(R.id.tv_attach_img_count);

            select_post = (CheckBox) root.findViewById(R.id.select_post);
            yulequan_status = (ImageView) root.findViewById(R.id.yulequan_status);

            yulequan_tag_icon = (ImageView) root.findViewById(R.id.yulequan_tag_icon);
            yulequan_content_tag_icon = (ImageView) root.findViewById(R.id.yulequan_content_tag_icon);

            yulequan_uicon = (SimpleDraweeView) root.findViewById(R.id.yulequan_uicon);
            yulequan_uname = (TextView) root.findViewById(R.id.yulequan_uname);
            yulequan_send_time = (TextView) root.findViewById(R.id.yulequan_send_time);
            yulequan_title_icon = (ImageView) root.findViewById(R.id.yulequan_title_icon);

            yulequan_title = (TextView) root.findViewById(R.id.yulequan_title);
            yulequan_content = (TextView) root.findViewById(R.id.yulequan_content);

            yulequan_unlike_pre = (RelativeLayout) root.findViewById(R.id.yulequan_unlike_pre);
            yulequan_liked_pre = (RelativeLayout) root.findViewById(R.id.yulequan_liked_pre);

            yulequan_from = (TextView) root.findViewById(R.id.yulequan_from);
            yulequan_like = (TextView) root.findViewById(R.id.yulequan_like);
            yulequan_comment = (TextView) root.findViewById(R.id.yulequan_comment);

            yulequan_comment_dl = root.findViewById(R.id.yulequan_comment_dl);

            yulequan_like = (TextView) root.findViewById(R.id.yulequan_like);

            yulequan_unlike =  root.findViewById(R.id.yulequan_unlike);
            yulequan_liked =  root.findViewById(R.id.yulequan_liked);
        }
    }


}
