/*
 * Turns a list of HotTopic posts into rows of the item_zone_post layout, one MyViewHolder per row,
 * filling the author header, the title and body with their tag icons, up to three attached images,
 * and the like and comment counts. The adapter is built with the uid of the profile being shown.
 * Comparing that uid with UserSession.getUid() decides the recommend and remove icons. Comparing
 * the post author's id with the session decides the level label and the private badge. Row taps,
 * comment taps and remove taps go to the HotTopicListener given to setItemClickListener, while the
 * like button is handled here.
 */
package com.rendalor.h2.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.listener.HotTopicListener;
import com.rendalor.cn.model.bean.HotTopic;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ThumbView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.util.UserSession;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class OtherPostAdapter extends BasicAdapter<HotTopic> {

    /**
     * Stays null until setItemClickListener is called; the click handlers check for null, so taps
     * made before then do nothing.
     */
    private HotTopicListener listener;
    private Context context;
    /**
     * The uid of the profile whose posts are listed, not the author of any single post; it is
     * compared with the session uid to tell whether the viewer owns the profile.
     */
    private String uid;
    private int thirdScreenWidth;
    private int halfScreenWidth;
    private int screenWidth;


    public void setItemClickListener(HotTopicListener listener) {
        this.listener = listener;
    }

    OtherPostAdapter(Context context, String uid) {
        this.uid = uid;
        this.context = context;
        // The widths are read once from the display metrics and never refreshed. With integer
        // division, a 1080 px screen gives 1080, 540 and 360, which become the square sizes
        // requested for attached images.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        halfScreenWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        thirdScreenWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public BasicAdapter.BasicViewHolder<HotTopic> createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the row to RecyclerView, while the parent
        // still supplies the layout params.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zone_post, parent, false);
        return new MyViewHolder(layout);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Delegates to createItemViewHolder, so every view type gets the same row holder.
        return createItemViewHolder(parent, viewType);
    }


    /**
     * Looks up all row views once per holder. Holders are recycled across posts, so bind2 must set
     * every visibility explicitly rather than rely on the layout defaults.
     */
    public class MyViewHolder extends BasicAdapter.BasicViewHolder<HotTopic> {

        View viewTop;
        View viewBottom;
        SimpleDraweeView userIcon;
        TextView userName;
        ImageView userStatusIcon;
        ImageView recommendIcon;
        TextView sendTime;
        AttributeTextView userLevel;
        TextView title;
        ImageView tagIcon;
        ImageView titleIcon;
        ImageView contentTagIcon;
        TextView content;
        FrameLayout imagesLayout;
        SimpleDraweeView image1;
        TextView imageCount;
        LinearLayout threeImagesLayout;
        SimpleDraweeView image3First;
        SimpleDraweeView image3Second;
        SimpleDraweeView image3Third;
        LinearLayout twoImagesLayout;
        SimpleDraweeView image2First;
        SimpleDraweeView image2Second;
        ThumbView thumbView;
        TextView likeCount;
        TextView commentCount;
        ImageView commentIcon;
        TextView privateStatus;
        ImageView removeIcon;

        /**
         * Each id must exist in item_zone_post; a missing one leaves its field null, and bind2
         * would then throw on first use.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            viewTop = itemView.findViewById(R.id.view_top);
            viewBottom = itemView.findViewById(R.id.view_bottom);
            userIcon = itemView.findViewById(R.id.yulequan_uicon);
            userStatusIcon = itemView.findViewById(R.id.yulequan_status);
            userName = itemView.findViewById(R.id.yulequan_uname);
            userLevel = itemView.findViewById(R.id.tv_user_level);
            privateStatus = itemView.findViewById(R.id.tv_private_status);
            recommendIcon = itemView.findViewById(R.id.iv_recommend);
            sendTime = itemView.findViewById(R.id.yulequan_send_time);
            titleIcon = itemView.findViewById(R.id.yulequan_title_icon);
            title = itemView.findViewById(R.id.yulequan_title);
            tagIcon = itemView.findViewById(R.id.yulequan_tag_icon);
            contentTagIcon = itemView.findViewById(R.id.yulequan_content_tag_icon);
            content = itemView.findViewById(R.id.yulequan_content);
            image1 = itemView.findViewById(R.id.sdv_attach_img_1);
            image2First = itemView.findViewById(R.id.sdv_attach_img_2_1);
            image2Second = itemView.findViewById(R.id.sdv_attach_img_2_2);
            image3First = itemView.findViewById(R.id.sdv_attach_img_3_1);
            image3Second = itemView.findViewById(R.id.sdv_attach_img_3_2);
            image3Third = itemView.findViewById(R.id.sdv_attach_img_3_3);
            imageCount = itemView.findViewById(R.id.tv_attach_img_count);
            removeIcon = itemView.findViewById(R.id.iv_remove);
            thumbView = itemView.findViewById(R.id.thumbView);
            likeCount = itemView.findViewById(R.id.tv_like);
            commentIcon = itemView.findViewById(R.id.iv_comment);
            commentCount = itemView.findViewById(R.id.tv_comment);
            twoImagesLayout = itemView.findViewById(R.id.ll_attach_img_2);
            threeImagesLayout = itemView.findViewById(R.id.ll_attach_img_3);
            imagesLayout = itemView.findViewById(R.id.fl_attach_img);
        }

        @Override
        public void bind2(HotTopic topic, int position) {
            // Both separators are reset first because the holder may be reused. The top one is
            // hidden on the first row and the bottom one on the last. Because of the else-if, a
            // list with one item hides only the top separator.
            viewTop.setVisibility(View.VISIBLE);
            viewBottom.setVisibility(View.VISIBLE);
            if (position == 0) {
                viewTop.setVisibility(View.GONE);
            } else if (position == getItems().size() - 1) {
                viewBottom.setVisibility(View.GONE);
            }

            sendTime.setVisibility(View.VISIBLE);
            sendTime.setText(topic.getCreateTime());

            FrescoImageLoader2.setImageUri(userIcon, topic.getUserLogo());
            userName.setText(topic.getUsername());

            if (topic.getTag() == 1) {
                titleIcon.setVisibility(View.VISIBLE);
            } else {
                titleIcon.setVisibility(View.GONE);
            }
            // The level label appears only on posts written by someone other than the logged-in
            // user; missing level info is shown as "Lv0".
            if (!UserSession.getUid().equals(String.valueOf(topic.getUserId()))) {
                userLevel.setText(String.format(Locale.CHINA, "Lv%d", topic.getUser_level_info() == null ? 0 : topic.getUser_level_info().user_level));
                userLevel.setVisibility(View.VISIBLE);
            } else {
                userLevel.setVisibility(View.GONE);
            }

            // All three tag icons start hidden. For tag 1, emptiness picks one: title and content
            // both empty shows tagIcon, only the title empty shows contentTagIcon, and only the
            // content empty shows titleIcon. When both have text, all three stay hidden. The title
            // is trimmed, so a title of only spaces counts as empty, and getTitle() must not
            // return null.
            titleIcon.setVisibility(View.GONE);
            contentTagIcon.setVisibility(View.GONE);
            tagIcon.setVisibility(View.GONE);
            if (topic.getTag() == 1) {
                String titleStr1 = topic.getTitle().trim();
                String contentStr1 = topic.getContent();
                if (CommonUtil.isEmptyString(titleStr1) && CommonUtil.isEmptyString(contentStr1)) {
                    titleIcon.setVisibility(View.GONE);
                    contentTagIcon.setVisibility(View.GONE);
                    tagIcon.setVisibility(View.VISIBLE);
                } else if (CommonUtil.isEmptyString(titleStr1) && !CommonUtil.isEmptyString(contentStr1)) {
                    tagIcon.setVisibility(View.GONE);
                    titleIcon.setVisibility(View.GONE);
                    contentTagIcon.setVisibility(View.VISIBLE);
                } else if (!CommonUtil.isEmptyString(titleStr1) && CommonUtil.isEmptyString(contentStr1)) {
                    tagIcon.setVisibility(View.GONE);
                    titleIcon.setVisibility(View.VISIBLE);
                    contentTagIcon.setVisibility(View.GONE);
                }
            }

            // The title is trimmed but the content is not. In both, posts with tag 1 get a single
            // leading space before the text.
            String titleStr = topic.getTitle().trim();
            if (CommonUtil.isEmptyString(titleStr)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                String title1;
                if (topic.getTag() == 1) {
                    title1 = " " + titleStr;
                } else {
                    title1 = titleStr;
                }
                title.setText(title1);
            }

            String contentStr = topic.getContent();
            if (CommonUtil.isEmptyString(contentStr)) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                String content1;
                if (topic.getTag() == 1) {
                    content1 = " " + contentStr;
                } else {
                    content1 = contentStr;
                }
                content.setText(content1);
            }

            userStatusIcon.setVisibility(View.VISIBLE);
            // The icon resource is chosen from the auth flag, the artist flag and the member level
            // together.
            userStatusIcon.setImageResource(UiStyleUtils.getPersonVipIcon(topic.getAuth() == 1, topic.getArtist() == 1, topic.getMember_level()));

            // The recommend mark needs the post to be recommended and the profile to belong to the
            // logged-in user.
            if (topic.isRecommend == 1 && uid.equals(UserSession.getUid())) {
                recommendIcon.setVisibility(View.VISIBLE);
            } else {
                recommendIcon.setVisibility(View.GONE);
            }


            // total picks the layout and the count hint, while the URL list below picks which
            // image views get loaded. For example, a total of 5 shows the hint built from the
            // string resource and the three-image row.
            int total = topic.getTotal();
            if (total > 0) {
                imagesLayout.setVisibility(View.VISIBLE);
                //显示组件初始化
                if (total > 3) {
                    String totalTips = String.format(context.getString(R.string.yulequan_image_total_hint), total);
                    imageCount.setText(totalTips);
                    imageCount.setVisibility(View.VISIBLE);
                } else {
                    imageCount.setVisibility(View.GONE);
                }
                // 1 shows the single image, 2 shows the pair, and any other positive total shows
                // the row of three.
                switch (total) {
                    case 1:
                    image1.setVisibility(View.VISIBLE);
                    twoImagesLayout.setVisibility(View.GONE);
                    threeImagesLayout.setVisibility(View.GONE);
                    break;
                    case 2:
                    image1.setVisibility(View.GONE);
                    twoImagesLayout.setVisibility(View.VISIBLE);
                    threeImagesLayout.setVisibility(View.GONE);
                    break;
                    default:
                    image1.setVisibility(View.GONE);
                    twoImagesLayout.setVisibility(View.GONE);
                    threeImagesLayout.setVisibility(View.VISIBLE);
                    break;
                }
                String path;
                //给每个组件赋值，并判断是否需要压缩
                ArrayList<String> list = topic.getArrayList();
                // The loop condition also covers a null or empty list. Only indices 0 to 2 have
                // cases, so URLs after the third are never loaded.
                for (int i = 0; list != null && !list.isEmpty() && i < list.size(); i++) {
                    switch (i) {
                        case 0:
                            if (list.size() == 1) {
                                // A single image is requested at full screen width, for example
                                // 1080x1080, and setAspectRatio(1) keeps the view square.
                                path = CommonUtil.resizeImageUrl(list.get(0), screenWidth, screenWidth);
                                image1.setAspectRatio(1);
                                FrescoImageLoader2.setImageUri(image1, path);
                            } else if (list.size() == 2) {
                                path = CommonUtil.resizeImageUrl(list.get(0), halfScreenWidth, halfScreenWidth);
                                image2First.setAspectRatio(1);
                                FrescoImageLoader2.setImageUri(image2First, path);
                            } else {
                                // In a set of three, the first image is requested at twice the
                                // third width, for example 720x720 on a 1080 px screen, and the
                                // other two at 360x360.
                                path = CommonUtil.resizeImageUrl(list.get(0), thirdScreenWidth * 2,
                                        thirdScreenWidth * 2);
                                image3First.setAspectRatio(1);
                                FrescoImageLoader2.setImageUri(image3First, path);
                            }
                            break;
                        case 1:
                            if (list.size() == 2) {
                                path = CommonUtil.resizeImageUrl(list.get(1), halfScreenWidth, halfScreenWidth);
                                image2Second.setAspectRatio(1);
                                FrescoImageLoader2.setImageUri(image2Second, path);
                            } else {
                                path = CommonUtil.resizeImageUrl(list.get(1), thirdScreenWidth, thirdScreenWidth);
                                image3Second.setAspectRatio(1);
                                FrescoImageLoader2.setImageUri(image3Second, path);
                            }
                            break;
                        case 2:
                            path = CommonUtil.resizeImageUrl(list.get(2), thirdScreenWidth, thirdScreenWidth);
                            image3Third.setAspectRatio(1);
                            FrescoImageLoader2.setImageUri(image3Third, path);
                            break;
                    }
                }

            } else {
                imagesLayout.setVisibility(View.GONE);
            }

            // Locale.CHINA with %d gives plain decimal digits.
            likeCount.setText(String.format(Locale.CHINA, "%d", topic.getLiked()));
            commentCount.setText(String.format(Locale.CHINA, "%d", topic.getReply()));

            // The private badge appears only on the logged-in user's own posts whose public_status
            // is 2.
            if (topic.public_status == 2 && UserSession.getUid().equals(String.valueOf(topic.getUserId()))) {
                privateStatus.setVisibility(View.VISIBLE);
            } else {
                privateStatus.setVisibility(View.GONE);
            }

            // The remove icon depends on who owns the profile, not on who wrote this post.
            if (uid.equals(UserSession.getUid())) {
                removeIcon.setVisibility(View.VISIBLE);
            } else {
                removeIcon.setVisibility(View.GONE);
            }

            thumbView.setThumbResource(topic.getIsLike() == 1);

            // throttleFirst handles the first tap in each 200 ms window and drops the rest, so a
            // quick double tap sends one like request. The handlers are bound again on every bind,
            // so they capture this row's current topic and position.
            ViewClickHelper.with(thumbView).throttleFirst(200L, TimeUnit.MILLISECONDS).onClick(v -> onThumbClick(topic, v));
            ViewClickHelper.bind(v -> onCommentClick(position, topic, v), commentIcon);
            ViewClickHelper.bind(v -> onDeleteClick(position, topic, v), removeIcon);
            ViewClickHelper.bind(v -> onItemClick(position, topic, v), itemView);

        }

        /**
         * A tap on the whole row is forwarded as onTopicShare.
         */
        private void onItemClick(int position, HotTopic topic, View v) throws Exception {
            if (listener != null) {
                listener.onTopicShare(position, topic);
            }
        }

        /**
         * The remove icon is forwarded as onTopicCollect.
         */
        private void onDeleteClick(int position, HotTopic topic, View v) throws Exception {

            if (listener != null) {
                listener.onTopicCollect(position, topic);
            }

        }


        /**
         * The comment icon is forwarded as onTopicClick.
         */
        private void onCommentClick(int position, HotTopic topic, View v) throws Exception {

            if (listener != null) {
                listener.onTopicClick(position, topic);
            }

        }

        /**
         * Quits when requireLogin returns false. The animation direction and the request both use
         * isLike from before the toggle, so processThumb() must run after the request. The icon
         * and count are then redrawn from the topic at once, without waiting for the request's
         * result.
         */
        private void onThumbClick(HotTopic topic, View v) throws Exception {
            if (!UserSession.requireLogin(thumbView.getContext())) {
                return;
            }
            thumbView.startAnimation(topic.getIsLike() == 0);
            YogaHttpCommonRequest.setLikeStatus(3, topic.getPostId() + "", topic.getIsLike());
            topic.processThumb();
            thumbView.setThumbResource(topic.getIsLike() == 1);
            likeCount.setText(String.format(Locale.CHINA, "%d", topic.getLiked()));
        }

    }

}
