/*
 * Binds one recommended user into a list row: avatar, name, level, auth title, play time, post
 * count, up to three post thumbnails, follow state and a status icon. The constructor looks up
 * every view once and fixes the image size from the screen width. bindData reuses that size on
 * every bind. Each image's tag stores the last URL loaded into it, so a rebind with the same URL
 * skips the reload. Click lambdas are set again on each bind and forward to the
 * FriendActionListener.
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

class RecommendAuthViewHolder extends RecyclerView.ViewHolder {
    /**
     * Side length in pixels used for the avatar request and each post thumbnail.
     */
    private final int imageSize;
    private FriendActionListener listener;

    private View profileView;
    private View followButton;
    private SimpleDraweeView avatarView;
    private ImageView statusIcon;
    private TextView nameView;
    private TextView levelView;
    private TextView authTitleView;
    private TextView hourView;
    private TextView studyView;
    private AttributeTextView attentionView;
    private AttributeTextView followedView;

    private SimpleDraweeView postImage1;
    private SimpleDraweeView postImage2;
    private SimpleDraweeView postImage3;

    RecommendAuthViewHolder(View itemView, FriendActionListener listener) {
        super(itemView);
        this.listener = listener;

        profileView = itemView.findViewById(R.id.view_1);
        followButton = itemView.findViewById(R.id.view_2);
        avatarView = itemView.findViewById(R.id.sdv_avatar);
        statusIcon = itemView.findViewById(R.id.tv_status);
        nameView = itemView.findViewById(R.id.tv_name);
        levelView = itemView.findViewById(R.id.tv_user_level);
        authTitleView = itemView.findViewById(R.id.tv_auth_title);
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
        // A third of the screen width after the dp_40 padding, divided in float and then
        // truncated. Example: 1080 px of width with 120 px of padding gives 960 / 3 = 320. A width
        // of 1000 px gives 880 / 3 = 293.33, which becomes 293.
        imageSize = (int) ((realWidth - padding) / 3f);
    }

    void bindData(final RecommentBean bean) {
        // The image is requested again only when the view has no tag yet or the bean's small logo
        // URL differs from it. This way a recycled row showing the same user does not reload its
        // avatar.
        if(avatarView.getTag() == null || !bean.getLogo().getSmall().equals(avatarView.getTag().toString())) {
            FrescoImageLoader2.setImageUriResized(avatarView, bean.getLogo().getSmall(), imageSize, imageSize);
            avatarView.setTag(bean.getLogo().getSmall());
        }
        nameView.setText(bean.getNickname());
        levelView.setText(String.format(Locale.CHINA, "Lv%d", bean.getUser_level_info().user_level));
        // findViewById returns null when the layout has no tv_auth_title, so the title is set only
        // when that view was found.
        if (authTitleView != null) {
            authTitleView.setText(bean.getAuthTitle());
        }
        hourView.setText(bean.getPlayTime());
        studyView.setText(String.format(Locale.CHINA, "%d篇", bean.getPosts_count()));

        // Thumbnail slot i is shown only when posts_list has more than i entries, and a null list
        // counts as empty. Otherwise the slot is made INVISIBLE rather than GONE, so it keeps its
        // place. Example: two posts show slots one and two and hide the third.
        if (bean.posts_list == null || bean.posts_list.isEmpty()) {
            postImage1.setVisibility(View.INVISIBLE);
        } else {
            postImage1.setVisibility(View.VISIBLE);
            if (postImage1.getTag() == null || !bean.posts_list.get(0).post_images.equals(postImage1.getTag().toString())) {
                FrescoImageLoader2.setImageUriResized(postImage1, bean.posts_list.get(0).post_images, imageSize, imageSize);
                postImage1.setTag(bean.posts_list.get(0).post_images);
            }
        }
        // The height is set whether or not the slot is visible, so all three slots keep the
        // imageSize height whatever the number of posts.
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

        // An is_follow below 1 counts as not followed: the follow label shows and the button is
        // enabled. Any other value shows the followed label and disables the button.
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
        // The icon is chosen from the auth and artist flags, each true only when exactly 1,
        // together with the member level.
        statusIcon.setImageResource(UiStyleUtils.getPersonVipIcon(bean.getAuth() == 1, bean.getArtist() == 1, bean.getMember_level()));

        // Listeners are set again on every bind, so each lambda captures the bean now shown. A
        // recycled holder therefore reports clicks for its current item.
        ViewClickHelper.from(postImage1).onClick(view -> onFirstPostClick(bean, view));
        ViewClickHelper.from(postImage2).onClick(view -> onSecondPostClick(bean, view));
        ViewClickHelper.from(postImage3).onClick(view -> onThirdPostClick(bean, view));

        ViewClickHelper.from(profileView).onClick(view -> onProfileClick(bean, view));
        ViewClickHelper.from(followButton).onClick(view -> onFollowClick(bean, view));
    }

    /**
     * Wraps the first post's id in a new HotTopicBean and passes it to the listener together with
     * the user. The second and third handlers do the same with indices 1 and 2. The throws clause
     * is allowed because the lambdas given to ViewClickHelper may throw it.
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
     * Passes the bound bean to the listener unchanged, and the holder does not update the follow
     * state itself.
     */
    private void onFollowClick(RecommentBean bean, View v) throws Exception {
        listener.onFollowClick(bean);
    }
}
