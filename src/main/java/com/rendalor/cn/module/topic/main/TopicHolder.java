/*
 * Binds one topic entry of a RecyclerView list into its row views: avatar, name, level, time,
 * title and content, a one-, two- or three-image grid, and like and comment counts. The
 * constructor looks up each child view once and precomputes pixel sizes for the image grid from
 * the screen width, and bind then fills the views for each item. Because rows are recycled, bind
 * sets the visibility and decorations of optional views in each branch. Avatar, comment icon, row
 * and cancel-collect taps go to the shared TopicItemListener, while the like button sends its
 * request directly and updates the bean in place.
 */
package com.rendalor.cn.module.topic.main;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ThumbView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TopicHolder extends BaseViewHolder {
    /**
     * Receives every click this row forwards; it is the listener handed in by whoever creates the
     * holder.
     */
    private final TopicItemListener listener;

    //common
    private SimpleDraweeView avatarView;//头像
    private ImageView statusIcon;//VIP状态
    private TextView nameView;//用户名
    private final TextView userLevelView;//等级
    private TextView sendTimeView;//创建时间
    private ImageView recommendIcon;//是否推荐
    private final TextView titleView;//标题
    private final TextView contentView;//内容

    //private
    private AttributeTextView cancelCollectView;

    //public
    private ThumbView thumbView;//赞
    private TextView likeView;//赞
    private TextView commentView;//评论
    private ImageView commentIcon;
    private TextView privateStatusView;

    //ui
    private LinearLayout publicLayout;
    private ConstraintLayout privateLayout;

    //image
    private SimpleDraweeView singleImage;//单张图
    private SimpleDraweeView twoImage1;//两张图
    private SimpleDraweeView twoImage2;
    private LinearLayout twoImageLayout;
    private SimpleDraweeView threeImage1;//三张图
    private SimpleDraweeView threeImage2;
    private SimpleDraweeView threeImage3;
    private TextView imageCountView;
    private LinearLayout threeImageLayout;

    /**
     * These sizes are computed once in the constructor from the display metrics at that moment and
     * reused by every bind.
     */
    private final int screenWidth;
    private final int twoImageSize;
    private final int threeImageSize;
    private final int smallImageSize;
    private final int dp40Offset;
    /**
     * Steers bind: type 1 allows the collapsed private layout, and types 1 and 2 allow the
     * private-status badge.
     */
    private int viewType;

    public TopicHolder(TopicItemListener listener, @NonNull View itemView, int viewType) {
        super(itemView);
        this.listener = listener;
        avatarView = itemView.findViewById(R.id.sdv_avatar);
        statusIcon = itemView.findViewById(R.id.iv_status);
        nameView = itemView.findViewById(R.id.tv_name);
        userLevelView = itemView.findViewById(R.id.tv_user_level);
        sendTimeView = itemView.findViewById(R.id.tv_send_time);
        publicLayout = itemView.findViewById(R.id.ll_public);
        privateLayout = itemView.findViewById(R.id.cl_private);
        cancelCollectView = itemView.findViewById(R.id.tv_cancel_collect);
        titleView = itemView.findViewById(R.id.tv_title);
        contentView = itemView.findViewById(R.id.tv_content);
        singleImage = itemView.findViewById(R.id.sdv_single);
        twoImage1 = itemView.findViewById(R.id.sdv_two1);
        twoImage2 = itemView.findViewById(R.id.sdv_two2);
        twoImageLayout = itemView.findViewById(R.id.ll_sdv_two);
        threeImage1 = itemView.findViewById(R.id.sdv_three1);
        threeImage2 = itemView.findViewById(R.id.sdv_three2);
        threeImage3 = itemView.findViewById(R.id.sdv_three3);
        imageCountView = itemView.findViewById(R.id.tv_image_count);
        threeImageLayout = itemView.findViewById(R.id.ll_sdv_three);
        thumbView = itemView.findViewById(R.id.thumbView);
        likeView = itemView.findViewById(R.id.tv_like);
        commentIcon = itemView.findViewById(R.id.iv_comment);
        commentView = itemView.findViewById(R.id.tv_comment);
        privateStatusView = itemView.findViewById(R.id.tv_private_status);
        recommendIcon = itemView.findViewById(R.id.iv_recommend);
        DisplayMetrics dm = itemView.getResources().getDisplayMetrics();
        int itemParentPadding = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        int dpOffset = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_2);
        // Width left inside the 10dp padding on each side; a single image is shown as a square of
        // this size.
        screenWidth = dm.widthPixels - itemParentPadding * 2;
        // Two images split the width minus a 2dp gap; for example widthPixels 1080, padding 30 and
        // gap 6 give (1080 - 60 - 6) / 2 = 507 each.
        twoImageSize = (dm.widthPixels - itemParentPadding * 2 - dpOffset) / 2;
        // The large tile of the three-image grid takes two thirds of the gapped width, dividing
        // before multiplying: with the same numbers 1014 / 3 = 338, times 2 = 676.
        threeImageSize = (dm.widthPixels - itemParentPadding * 2 - dpOffset) / 3 * 2;
        // The two small tiles stack beside the large one and share its height minus one gap: (676
        // - 6) / 2 = 335.
        smallImageSize = (threeImageSize - dpOffset) / 2;
        dp40Offset = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_40);
        this.viewType = viewType;
    }

    public void bind(HotTopicBean topic, int position) {
        // Another user's private post in a type 1 holder collapses to the private layout with only
        // a cancel-collect action; the public views are hidden and not filled in this branch.
        if (topic.isOtherPrivate() && viewType == 1) {
            publicLayout.setVisibility(View.GONE);
            privateLayout.setVisibility(View.VISIBLE);
            //取消收藏
            ViewClickHelper.setClickListener(v -> {
                onCancelCollect(topic, position, v);
            }, cancelCollectView);
        } else {
            publicLayout.setVisibility(View.VISIBLE);
            privateLayout.setVisibility(View.GONE);
            // The badge shows only when public_status is 2 and the type is 1 or 2; every other
            // combination hides it so a recycled row never keeps a stale badge.
            if (topic.public_status == 2) {
                if (viewType == 1 || viewType == 2) {
                    privateStatusView.setVisibility(View.VISIBLE);
                }else {
                    privateStatusView.setVisibility(View.GONE);
                }
            }else {
                privateStatusView.setVisibility(View.GONE);
            }
            // A null or empty logo falls back to the bundled default avatar drawable.
            if (!TextUtils.isEmpty(topic.getUserLogo())) {
                FrescoImageLoader2.setImageUri(avatarView, topic.getUserLogo());
            } else {
                FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default);
            }
            // Subscribed again on each bind so the click captures the topic currently shown.
            ViewClickHelper.with(avatarView).subscribe(v -> {
                onUserClick(topic, v);
            });
            nameView.setText(topic.getUsername());
            // Renders the level as, for example, "Lv5" with digits formatted under Locale.CHINA.
            userLevelView.setText(String.format(Locale.CHINA,"Lv%d",topic.getUser_level_info().user_level));
            String createTimeStr = topic.getCreateTime();
            sendTimeView.setText(createTimeStr);

            // Null title or content become empty strings before display; only the title is
            // trimmed.
            String title = topic.getTitle() == null?"":topic.getTitle().trim();
            String content = topic.getContent() == null ?"":topic.getContent();
            titleView.setText(title);
            contentView.setText(content);
            // Empty text hides its view so it takes no space in the row.
            titleView.setVisibility(CommonUtil.isEmptyString(title) ? View.GONE : View.VISIBLE);
            contentView.setVisibility(CommonUtil.isEmptyString(content) ? View.GONE : View.VISIBLE);
            recommendIcon.setVisibility(topic.isRecommend == 1 ? View.VISIBLE : View.GONE);

            // Tag 1 puts the hot marker drawable to the left of the content when both title and
            // content are non-empty, otherwise to the left of the title, which is then forced
            // visible even if empty.
            if (topic.getTag() == 1) {  //精选
                if (!CommonUtil.isEmptyString(title) && !CommonUtil.isEmptyString(content)) {
                    if (!CommonUtil.isEmptyString(content)) {
                        contentView.setVisibility(View.VISIBLE);
                        contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_yulequan_ishot, 0, 0, 0);
                    } else {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_yulequan_ishot, 0, 0, 0);
                    }
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_yulequan_ishot, 0, 0, 0);
                }
            } else {
                // Other tags clear compound drawables so a recycled row does not keep a marker
                // from an earlier item.
                titleView.setCompoundDrawables(null, null, null, null);
                contentView.setCompoundDrawables(null, null, null, null);
            }

            //vip
            statusIcon.setVisibility(View.VISIBLE);
            // The icon is chosen from the auth flag, the artist flag and the member level.
            statusIcon.setImageResource(UiStyleUtils.getPersonVipIcon
                    (topic.getAuth() == 1,
                            topic.getArtist() == 1,
                            topic.getMember_level()));


            //  image
            int size = topic.getFigure().getList().length;
            // The image count picks one layout and each branch hides the other two; an empty list
            // hides all three. Images are requested resized to the precomputed tile size, and the
            // container height is set explicitly before requestLayout applies it.
            if (size == 1) {
                singleImage.setVisibility(View.VISIBLE);
                twoImageLayout.setVisibility(View.GONE);
                threeImageLayout.setVisibility(View.GONE);
                FrescoImageLoader2.setImageUriResized(singleImage, topic.getFigure().getList()[0], screenWidth, screenWidth);
                singleImage.getLayoutParams().height = screenWidth;
                singleImage.requestLayout();
            } else if (size == 2) {
                singleImage.setVisibility(View.GONE);
                twoImageLayout.setVisibility(View.VISIBLE);
                threeImageLayout.setVisibility(View.GONE);
                FrescoImageLoader2.setImageUriResized(twoImage1, topic.getFigure().getList()[0], twoImageSize, twoImageSize);
                FrescoImageLoader2.setImageUriResized(twoImage2, topic.getFigure().getList()[1], twoImageSize, twoImageSize);
                twoImageLayout.getLayoutParams().height = twoImageSize;
                twoImageLayout.requestLayout();
            } else if (size >= 3) {
                singleImage.setVisibility(View.GONE);
                twoImageLayout.setVisibility(View.GONE);
                threeImageLayout.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUriResized(threeImage1, topic.getFigure().getList()[0], threeImageSize, threeImageSize);
                FrescoImageLoader2.setImageUriResized(threeImage2, topic.getFigure().getList()[1], smallImageSize, smallImageSize);
                FrescoImageLoader2.setImageUriResized(threeImage3, topic.getFigure().getList()[2], smallImageSize, smallImageSize);
                // Only the first three images are drawn; with more than three, a hint formatted
                // from the string resource with the total count is shown, so 5 images pass 5 into
                // the format.
                if (size > 3) {
                    String imgHint = String.format(itemView.getContext().getString(R.string.yulequan_image_total_hint), size);
                    imageCountView.setText(imgHint);
                    imageCountView.setVisibility(View.VISIBLE);
                } else {
                    imageCountView.setVisibility(View.GONE);
                }
                threeImageLayout.getLayoutParams().height = threeImageSize;
                threeImageLayout.requestLayout();
            } else {
                singleImage.setVisibility(View.GONE);
                twoImageLayout.setVisibility(View.GONE);
                threeImageLayout.setVisibility(View.GONE);
            }

            //数量
            if (!TextUtils.isEmpty(topic.getLiked())) {
                // Counts arrive as strings; null or empty shows "0".
                likeView.setText(topic.getLiked() + "");
            } else {
                likeView.setText("0");
            }
            if (!TextUtils.isEmpty(topic.getReply())) {
                commentView.setText(topic.getReply() + "");
            } else {
                commentView.setText("0");
            }

            //赞
            thumbView.setThumbResource(topic.getIsLike() == 1);
            // Taps within 200 ms of the last one are dropped. When UserUtil.requireLogin returns
            // false the tap stops there. The animation and the request both use the state before
            // toggling: setLikeStatus gets 3, the post id and the old isLike value, and only
            // afterwards does processThumb change the bean, from which the icon and count are read
            // again.
            ViewClickHelper.with(thumbView).throttle(200, TimeUnit.MILLISECONDS).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                public void accept(View v) {
                    if (!UserUtil.requireLogin(itemView.getContext())) return;
                    thumbView.startAnimation(topic.getIsLike() == 0);
                    //状态取反
                    YogaHttpCommonRequest.setLikeStatus(3, topic.getPostId(), topic.getIsLike());

                    //数据处理下
                    topic.processThumb();
                    thumbView.setThumbResource(topic.getIsLike() == 1);
                    // This sets the count straight from getLiked, without the "0" fallback that
                    // bind uses.
                    likeView.setText(topic.getLiked());
                }
            });

            //发布回复
            ViewClickHelper.with(commentIcon).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                @Override
                public void accept(View v) throws Exception {
                    // A tap on the comment icon reports onTopicClicked with this topic.
                    listener.onTopicClicked(topic);
                }
            });


            //跳转详情
            ViewClickHelper.with(itemView).subscribe(new ViewClickHelper.ClickConsumer<View>() {
                @Override
                public void accept(View v) throws Exception {
                    // A tap anywhere else on the row reports onTopicCommentClicked with the same
                    // topic.
                    listener.onTopicCommentClicked(topic);
                }
            });
        }
    }

    /**
     * Passes both the post id and the adapter position so the listener can identify the post and
     * its row.
     */
    private void onCancelCollect(HotTopicBean topic, int position, View v) throws Exception {
        listener.onTagClicked(topic.getPostId(), position);
    }

    /**
     * Forwards the whole bean so the listener gets the author data it carries.
     */
    private void onUserClick(HotTopicBean topic, View v) throws Exception {
        listener.onUserClicked(topic);
    }
}
