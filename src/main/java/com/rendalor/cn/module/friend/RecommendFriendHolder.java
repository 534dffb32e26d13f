/*
 * Binds one recommended-user row in a RecyclerView. The constructor looks up the child views once
 * and sizes the thumbnails from the screen width. bindData then fills them from a RecommentBean
 * each time the row is reused. Images go through FrescoLoader, and each image view's tag remembers
 * the last URL requested, so a rebind with the same URL skips the reload. Up to three post
 * thumbnails are shown, one per entry of posts_list, and unused slots are made invisible. Every
 * click is forwarded to the FriendActionListener given at construction, with the bean bound at
 * that moment.
 */
package com.rendalor.cn.module.friend;

import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ClickBinder;
import com.facebook.drawee.view.SimpleDraweeView;

public class RecommendFriendHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView avatar;
    private ImageView statusIcon;
    private TextView nameText;
    private TextView levelText;
    private TextView hourText;
    private TextView studyText;
    private TextView attentionText;
    private SimpleDraweeView post1Image;
    private SimpleDraweeView post2Image;
    private SimpleDraweeView post3Image;
    private View spaceView;
    /**
     * Fixed for the holder's lifetime. bindData registers new click handlers on every bind, so
     * each one refers to the newest bean and not to one bound earlier in a recycled row.
     */
    private FriendActionListener listener;
    /**
     * Edge length in pixels for the avatar request and each post thumbnail. It is computed once in
     * the constructor and reused by every bind.
     */
    private final int imageSize;

    public RecommendFriendHolder(View itemView, FriendActionListener listener) {
        super(itemView);
        this.listener = listener;
        avatar = itemView.findViewById(R.id.sdv_avatar);
        statusIcon = itemView.findViewById(R.id.tv_status);
        nameText = itemView.findViewById(R.id.tv_name);
        levelText = itemView.findViewById(R.id.tv_user_level);
        hourText = itemView.findViewById(R.id.tv_hour);
        studyText = itemView.findViewById(R.id.tv_study);
        attentionText = itemView.findViewById(R.id.text_attention);
        post1Image = itemView.findViewById(R.id.sdv1);
        post2Image = itemView.findViewById(R.id.sdv2);
        post3Image = itemView.findViewById(R.id.sdv3);
        spaceView = itemView.findViewById(R.id.spaceView);
        DisplayMetrics metrics = itemView.getResources().getDisplayMetrics();
        // The spacer is stretched to the full screen width in pixels, not to the parent's width.
        spaceView.getLayoutParams().width = metrics.widthPixels;
        // Screen width minus the dp_40 offset, split evenly into three. For example, a 1080 px
        // screen with a 120 px offset gives (1080 - 120) / 3 = 320 px. The float result is
        // truncated by the int cast.
        imageSize = (int) ((metrics.widthPixels - itemView.getResources().getDimensionPixelOffset(R.dimen.dp_40)) / 3F);
    }

    public void bindData(RecommentBean recommend) {
        // The tag holds the URL last requested for this view, so a recycled holder reloads only
        // when the new small-logo URL differs. The URL is compared with equals, so getSmall must
        // not return null.
        if (avatar.getTag() == null || !recommend.getLogo().getSmall().equals(avatar.getTag().toString())) {
            FrescoLoader.loadImage(avatar, recommend.getLogo().getSmall() , imageSize, imageSize);
            avatar.setTag(recommend.getLogo().getSmall());
        }
        nameText.setText(recommend.getNickname());
        levelText.setText("Lv" + recommend.getUser_level_info().user_level);
        hourText.setText(recommend.getPlayTime());
        studyText.setText(recommend.getPosts_count() + "篇");
        // Slot N is shown only when posts_list has more than N entries. With two posts, slots one
        // and two load their images and slot three turns INVISIBLE, which keeps its space so the
        // other thumbnails do not shift. A hidden slot keeps its old tag, so showing the same URL
        // again later does not reload it.
        if (recommend.posts_list.size() > 0) {
            post1Image.setVisibility(View.VISIBLE);
            if (post1Image.getTag() == null || !recommend.posts_list.get(0).post_images.equals(post1Image.getTag().toString())) {
                FrescoLoader.loadImage(post1Image, recommend.posts_list.get(0).post_images, imageSize, imageSize);
                post1Image.setTag(recommend.posts_list.get(0).post_images);
            }
        } else {
            post1Image.setVisibility(View.INVISIBLE);
        }
        // The height is applied on every bind whatever the visibility, so every slot keeps the
        // computed height.
        post1Image.getLayoutParams().height = imageSize;
        if (recommend.posts_list.size() > 1) {
            post2Image.setVisibility(View.VISIBLE);
            if (post2Image.getTag() == null || !recommend.posts_list.get(1).post_images.equals(post2Image.getTag().toString())) {
                FrescoLoader.loadImage(post2Image, recommend.posts_list.get(1).post_images, imageSize, imageSize);
                post2Image.setTag(recommend.posts_list.get(1).post_images);
            }
        } else {
            post2Image.setVisibility(View.INVISIBLE);
        }
        post2Image.getLayoutParams().height = imageSize;
        if (recommend.posts_list.size() > 2) {
            post3Image.setVisibility(View.VISIBLE);
            if (post3Image.getTag() == null || !recommend.posts_list.get(2).post_images.equals(post3Image.getTag().toString())) {
                FrescoLoader.loadImage(post3Image, recommend.posts_list.get(2).post_images, imageSize, imageSize);
                post3Image.setTag(recommend.posts_list.get(2).post_images);
            }
        } else {
            post3Image.setVisibility(View.INVISIBLE);
        }
        post3Image.getLayoutParams().height = imageSize;
        // An is_follow value below 1 shows the coloured, enabled follow button. A value of 1 or
        // more shows the grey, disabled recommended label.
        if (recommend.getIs_follow() < 1) {
            attentionText.setBackgroundResource(R.drawable.shape_bg_follow);
            attentionText.setTextColor(itemView.getResources().getColor(R.color.yoga_base_color));
            attentionText.setText(itemView.getResources().getString(R.string.follow));
            attentionText.setEnabled(true);
        } else {
            attentionText.setBackgroundResource(R.drawable.shape_bg_gry);
            attentionText.setTextColor(itemView.getResources().getColor(R.color.cn_textview_low_remind_color));
            attentionText.setText(itemView.getResources().getString(R.string.text_recommented));
            attentionText.setEnabled(false);
        }
        statusIcon.setVisibility(View.VISIBLE);
        // The badge resource comes from UiStyleUtils, based on whether auth equals 1, whether
        // artist equals 1, and the member level.
        statusIcon.setImageResource(UiStyleUtils.getPersonVipIcon(recommend.getAuth() == 1, recommend.getArtist() == 1, recommend.getMember_level()));
        ClickBinder.from(avatar).setListener(new ClickBinder.ClickListener<View>() {
            @Override
            public void accept(View view) throws Exception {
                listener.onProfileClick(recommend);
            }
        });
        ClickBinder.from(post1Image).setListener(new ClickBinder.ClickListener<View>() {
            @Override
            public void accept(View view) throws Exception {
                // Each post click builds a HotTopicBean carrying only the post id at this slot's
                // index. The id is read from the bean when the click happens, not at bind time.
                HotTopicBean hotTopicBean = new HotTopicBean();
                hotTopicBean.setPostId(recommend.posts_list.get(0).post_id);
                listener.onTopicClick(recommend, hotTopicBean);
            }
        });
        ClickBinder.from(post2Image).setListener(new ClickBinder.ClickListener<View>() {
            @Override
            public void accept(View view) throws Exception {
                HotTopicBean hotTopicBean = new HotTopicBean();
                hotTopicBean.setPostId(recommend.posts_list.get(1).post_id);
                listener.onTopicClick(recommend, hotTopicBean);

            }
        });
        ClickBinder.from(post3Image).setListener(new ClickBinder.ClickListener<View>() {
            @Override
            public void accept(View view) throws Exception {
                HotTopicBean hotTopicBean = new HotTopicBean();
                hotTopicBean.setPostId(recommend.posts_list.get(2).post_id);
                listener.onTopicClick(recommend, hotTopicBean);
            }
        });

        ClickBinder.from(attentionText).setListener(new ClickBinder.ClickListener<View>() {
            @Override
            public void accept(View view) throws Exception {
                listener.onFollowClick(recommend);
            }
        });
        // A click anywhere else on the row opens the same profile as the avatar click.
        ClickBinder.from(itemView).setListener(new ClickBinder.ClickListener<View>() {
            @Override
            public void accept(View view) throws Exception {
                listener.onProfileClick(recommend);
            }
        });
    }
}
