/*
 * Binds one recommended user into a list row the same way RecommendAuthViewHolder does, but with
 * no auth title line. The row shows avatar, name, level, play time, post count, up to three post
 * thumbnails, follow state and a status icon. The constructor looks up every view once and fixes
 * the image size from the screen width. bindData fills the views from a RecommentBean and uses
 * each image's tag as the last loaded URL to skip repeat loads. It also sets the click lambdas
 * again, and they report to the FriendActionListener.
 */
package com.rendalor.cn.module.friend;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

class RecommendViewHolder2 extends RecyclerView.ViewHolder {
    /**
     * Pixel side length shared by the avatar request and the three post thumbnails, fixed for the
     * holder's lifetime.
     */
    private final int imageSize;
    private FriendActionListener listener;

    private View profileView;
    private View followButton;
    private SimpleDraweeView avatarView;
    private ImageView statusIcon;
    private TextView nameView;
    private TextView levelView;
    private TextView hourView;
    private TextView studyView;
    private AttributeTextView attentionView;
    private AttributeTextView followedView;

    private SimpleDraweeView postImage1;
    private SimpleDraweeView postImage2;
    private SimpleDraweeView postImage3;

    RecommendViewHolder2(View itemView, FriendActionListener listener) {
        super(itemView);
        this.listener = listener;

        profileView = itemView.findViewById(R.id.view_1);
        followButton = itemView.findViewById(R.id.view_2);
        avatarView = itemView.findViewById(R.id.sdv_avatar);
        statusIcon = itemView.findViewById(R.id.tv_status);
        nameView = itemView.findViewById(R.id.tv_name);
        levelView = itemView.findViewById(R.id.tv_user_level);
        hourView = itemView.findViewById(R.id.tv_hour);
        studyView = itemView.findViewById(R.id.tv_study);
        attentionView = itemView.findViewById(R.id.text_attention);
        followedView = itemView.findViewById(R.id.text_has_attention);

        postImage1 = itemView.findViewById(R.id.sdv1);
        postImage2 = itemView.findViewById(R.id.sdv2);
        postImage3 = itemView.findViewById(R.id.sdv3);

        View spaceView = itemView.findViewById(R.id.spaceView);
        DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
        spaceView.getLayoutParams().width = displayMetrics.widthPixels;
        int realWidth = displayMetrics.widthPixels;
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_40);
        // The width minus the dp_40 padding, divided by three in float and then truncated.
        // Example: 720 px of width with 80 px of padding gives 640 / 3 = 213.33, which becomes
        // 213.
        imageSize = (int) ((realWidth - padding) / 3f);
    }

    void bindData(final RecommentBean bean) {
        // The avatar is loaded only when there is no tag yet or the small logo URL differs from
        // it. The tag is then updated so the next bind with the same URL does nothing.
        if(avatarView.getTag() == null || !bean.getLogo().getSmall().equals(avatarView.getTag().toString())) {
            FrescoImageLoader2.setImageUriResized(avatarView, bean.getLogo().getSmall(), imageSize, imageSize);
            avatarView.setTag(bean.getLogo().getSmall());
        }
        nameView.setText(bean.getNickname());
        // Level 7 is shown as "Lv7", and a post count of 12 is shown as "12篇" on the line after
        // the play time.
        levelView.setText(String.format(Locale.CHINA, "Lv%d", bean.getUser_level_info().user_level));
        hourView.setText(bean.getPlayTime());
        studyView.setText(String.format(Locale.CHINA, "%d篇", bean.getPosts_count()));

        // Slot 1 needs at least one post, slot 2 more than one and slot 3 more than two, and a
        // null list counts as empty. A missing slot becomes INVISIBLE, so it still takes up its
        // space in the row.
        if (bean.posts_list != null && !bean.posts_list.isEmpty()) {
            postImage1.setVisibility(View.VISIBLE);
            if (postImage1.getTag() == null || !bean.posts_list.get(0).post_images.equals(postImage1.getTag().toString())) {
                FrescoImageLoader2.setImageUriResized(postImage1, bean.posts_list.get(0).post_images, imageSize, imageSize);
                postImage1.setTag(bean.posts_list.get(0).post_images);
            }

        } else {
            postImage1.setVisibility(View.INVISIBLE);
        }
        // The height is applied even when the slot is hidden, so the row height does not change
        // with the number of posts.
        postImage1.getLayoutParams().height = imageSize;

        if (bean.posts_list != null && bean.posts_list.size() > 1) {
            postImage2.setVisibility(View.VISIBLE);
            if (postImage2.getTag() == null || !bean.posts_list.get(1).post_images.equals(postImage2.getTag().toString())) {
                FrescoImageLoader2.setImageUriResized(postImage2, bean.posts_list.get(1).post_images, imageSize, imageSize);
                postImage2.setTag(bean.posts_list.get(1).post_images);
            }
        } else {
            postImage2.setVisibility(View.INVISIBLE);
        }
        postImage2.getLayoutParams().height = imageSize;

        if (bean.posts_list != null && bean.posts_list.size() > 2) {
            postImage3.setVisibility(View.VISIBLE);
            if (postImage3.getTag() == null || !bean.posts_list.get(2).post_images.equals(postImage3.getTag().toString())) {
                FrescoImageLoader2.setImageUriResized(postImage3, bean.posts_list.get(2).post_images, imageSize, imageSize);
                postImage3.setTag(bean.posts_list.get(2).post_images);
            }
        } else {
            postImage3.setVisibility(View.INVISIBLE);
        }
        postImage3.getLayoutParams().height = imageSize;

        // is_follow below 1 shows the follow label and enables the button. Any other value shows
        // the followed label and disables the button.
        if(bean.getIs_follow() < 1) {
            attentionView.setVisibility(View.VISIBLE);
            followedView.setVisibility(View.GONE);
            followButton.setEnabled(true);
        } else {
            attentionView.setVisibility(View.GONE);
            followedView.setVisibility(View.VISIBLE);
            followButton.setEnabled(false);
        }

        statusIcon.setVisibility(View.VISIBLE);
        // auth and artist count as set only when equal to 1, and the member level also takes part
        // in choosing the icon.
        statusIcon.setImageResource(UiStyleUtils.getPersonVipIcon(bean.getAuth() == 1, bean.getArtist() == 1, bean.getMember_level()));

        // Rebinding replaces these handlers, so each one captures the bean currently shown rather
        // than one from an earlier bind.
        ViewClickHelper.from(postImage1).onClick(view -> onFirstPostClick(bean, view));
        ViewClickHelper.from(postImage2).onClick(view -> onSecondPostClick(bean, view));
        ViewClickHelper.from(postImage3).onClick(view -> onThirdPostClick(bean, view));

        ViewClickHelper.from(profileView).onClick(view -> onProfileClick(bean, view));
        ViewClickHelper.from(followButton).onClick(view -> onFollowClick(bean, view));
    }

    /**
     * Builds a HotTopicBean holding only the first post's id and sends it to the listener with the
     * user. The next two handlers read indices 1 and 2 instead.
     */
    private void onFirstPostClick(RecommentBean bean, View v) throws Exception {
        HotTopicBean item = new HotTopicBean();
        item.setPostId(bean.posts_list.get(0).post_id);
        listener.onTopicClick(bean, item);
    }

    private void onSecondPostClick(RecommentBean bean, View v) throws Exception {
        HotTopicBean item = new HotTopicBean();
        item.setPostId(bean.posts_list.get(1).post_id);
        listener.onTopicClick(bean, item);
    }

    private void onThirdPostClick(RecommentBean bean, View v) throws Exception {
        HotTopicBean item = new HotTopicBean();
        item.setPostId(bean.posts_list.get(2).post_id);
        listener.onTopicClick(bean, item);
    }

    private void onProfileClick(RecommentBean bean, View v) throws Exception {
        listener.onProfileClick(bean);
    }

    /**
     * Forwards the bean to the listener without changing it, and the holder leaves the follow
     * request and the flag update to others.
     */
    private void onFollowClick(RecommentBean bean, View v) throws Exception {
        listener.onFollowClick(bean);
    }
}
