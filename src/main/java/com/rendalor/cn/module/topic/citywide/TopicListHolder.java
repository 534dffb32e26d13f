/*
 * Binds one topic post row in a RecyclerView from a HotTopicBean: the author's avatar, name, time
 * and VIP icon, the title and content with optional tag icons, a one-, two- or three-picture grid,
 * the level, and the like and reply counts. The constructor caches the child views and derives the
 * full, half and third screen widths, which bind uses as the pixel sizes it requests for pictures.
 * bind also wires the clicks. The avatar opens the author's space, and the row and the comment
 * icon both open TopicDetailsActivity. The thumb posts the like and then toggles it on the bean
 * itself, so later redraws of the row see the new state.
 */
package com.rendalor.cn.module.topic.citywide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.AppUtils;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ThumbView;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.ConnectionUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

/**
 * 话题
 */
public class TopicListHolder extends RecyclerView.ViewHolder {

    /**
     * Display widths in pixels, set once in the constructor; for example, a 1080-pixel screen
     * gives 540 and 360, and the integer division drops any remainder.
     */
    private int screenWidth = 0;
    private int halfScreenWidth = 0;
    private int thirdScreenWidth = 0;

    private Context context;

    /**
     * The whole row view; clicking it opens the post detail.
     */
    private View itemRootView;

    //图片的FrameLayout容器
    private FrameLayout attachImgContainer;
    //一张图片
    private SimpleDraweeView attachImgSingle;
    //两张图片
    private SimpleDraweeView attachImgTwoLeft;
    private SimpleDraweeView attachImgTwoRight;
    //三张图片
    private SimpleDraweeView attachImgThreeLeft;
    private SimpleDraweeView attachImgThreeMiddle;
    private SimpleDraweeView attachImgThreeRight;
    //两张图片的容器
    private LinearLayout attachImgTwoLayout;
    //三张图片的容器
    private LinearLayout attachImgThreeLayout;
    //总共有多少张图片
    private TextView attachImgCountText;

    private CheckBox selectCheckBox;

    //用户等级文本
    private TextView userLevelText;
    //等级图标
    private ImageView statusIcon;

    //标签
    private ImageView tagIcon;
    //标签
    private ImageView contentTagIcon;
    //用户头像
    private SimpleDraweeView userAvatar;
    //用户昵称
    private TextView userNameText;
    //消息发送时间
    private TextView sendTimeText;

    /**
     * Tag marker drawn before the title; its final visibility is decided by the tag branch in
     * bind.
     */
    private ImageView titleIcon;
    //消息标题
    private TextView titleText;
    //消息文本
    private TextView contentText;
    //点赞
    private ThumbView thumbView;
    //点赞数
    private TextView likeCountText;
    //评论按钮
    private ImageView commentIcon;
    //评论数
    private TextView commentCountText;

    /**
     * Looks up every child view once so that bind can reuse them each time the holder is recycled.
     */
    TopicListHolder(final View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.itemRootView = itemView;
        attachImgContainer = itemView.findViewById(R.id.fl_attach_img);
        attachImgSingle = itemView.findViewById(R.id.sdv_attach_img_1);
        attachImgTwoLeft = itemView.findViewById(R.id.sdv_attach_img_2_1);
        attachImgTwoRight = itemView.findViewById(R.id.sdv_attach_img_2_2);
        attachImgThreeLeft = itemView.findViewById(R.id.sdv_attach_img_3_1);
        attachImgThreeMiddle = itemView.findViewById(R.id.sdv_attach_img_3_2);
        attachImgThreeRight = itemView.findViewById(R.id.sdv_attach_img_3_3);
        attachImgTwoLayout = itemView.findViewById(R.id.ll_attach_img_2);
        attachImgThreeLayout = itemView.findViewById(R.id.ll_attach_img_3);
        attachImgCountText = itemView.findViewById(R.id.tv_attach_img_count);

        selectCheckBox = itemView.findViewById(R.id.select_post);
        userLevelText = itemView.findViewById(R.id.tv_user_level);
        statusIcon = itemView.findViewById(R.id.yulequan_status);

        tagIcon = itemView.findViewById(R.id.yulequan_tag_icon);
        contentTagIcon = itemView.findViewById(R.id.yulequan_content_tag_icon);
        userAvatar = itemView.findViewById(R.id.yulequan_uicon);
        userNameText = itemView.findViewById(R.id.yulequan_uname);
        sendTimeText = itemView.findViewById(R.id.yulequan_send_time);
        titleIcon = itemView.findViewById(R.id.yulequan_title_icon);
        titleText = itemView.findViewById(R.id.yulequan_title);
        contentText = itemView.findViewById(R.id.yulequan_content);

        thumbView = itemView.findViewById(R.id.thumbView);
        likeCountText = itemView.findViewById(R.id.tv_like);
        commentIcon = itemView.findViewById(R.id.iv_comment);
        commentCountText = itemView.findViewById(R.id.tv_comment);

        /**
         * 机型不固定
         * 图片大小根据机型动态计算
         */
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        halfScreenWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        thirdScreenWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @SuppressLint("SetTextI18n")
    public void bind(final HotTopicBean bean, OfflineDetailAdapter.OnDetailActionListener listener){
        // These are reset on every bind because a recycled holder may still carry the previous
        // row's state.
        selectCheckBox.setVisibility(View.GONE);
        sendTimeText.setVisibility(View.VISIBLE);
        FrescoLoader.loadImage(userAvatar, bean.getUserLogo());

        // Captured in a final local so that the lambda opens the space of this row's author.
        final String userId = bean.getUserId();
        //头像
        userAvatar.setOnClickListener(view -> {
            openUserSpace( userId,view);
        });

        userNameText.setText(bean.getUsername());
        final String formatTime = bean.getCreateTime();
        sendTimeText.setText(formatTime);

        if (bean.getTag() == 1) {
            titleIcon.setVisibility(View.VISIBLE);
        } else {
            titleIcon.setVisibility(View.GONE);
        }
        // All three tag icons are reset to GONE here, overriding the branch just above, so only
        // the tag == 1 block below can show one of them.
        titleIcon.setVisibility(View.GONE);
        contentTagIcon.setVisibility(View.GONE);
        tagIcon.setVisibility(View.GONE);
        // With tag 1, the icon sits where the text starts. tagIcon shows alone when both title and
        // content are empty, contentTagIcon when only content exists, and titleIcon whenever a
        // title exists.
        if (bean.getTag() == 1) {
            // trim() makes a title of only spaces count as empty; getTitle is dereferenced
            // directly, so it is expected to be non-null.
            String postTitle = bean.getTitle().trim();
            String postContent = bean.getContent();
            if (AppUtils.isEmpty(postTitle) && AppUtils.isEmpty(postContent)) {
                titleIcon.setVisibility(View.GONE);
                contentTagIcon.setVisibility(View.GONE);
                tagIcon.setVisibility(View.VISIBLE);
            } else {
                tagIcon.setVisibility(View.GONE);
                if (AppUtils.isEmpty(postTitle) && !AppUtils.isEmpty(postContent)) {
                    titleIcon.setVisibility(View.GONE);
                    contentTagIcon.setVisibility(View.VISIBLE);
                } else if (!AppUtils.isEmpty(postTitle) && AppUtils.isEmpty(postContent)) {
                    titleIcon.setVisibility(View.VISIBLE);
                    contentTagIcon.setVisibility(View.GONE);
                } else {
                    titleIcon.setVisibility(View.VISIBLE);
                    contentTagIcon.setVisibility(View.GONE);
                }
            }
        }
        // The title is trimmed again and its view is hidden when empty. A whitespace-only title
        // therefore hides the title view, while content is tested untrimmed.
        String title = bean.getTitle().trim();
        if (AppUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            //tag为1时文字前留一个空格
            if (bean.getTag() == 1) {
                title = " " + title;
            }
            titleText.setText(title);
        }
        String content = bean.getContent();
        if (AppUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            //tag为1时文字前留一个空格
            if (bean.getTag() == 1) {
                content = " " + content;
            }
            contentText.setText(content);
        }

        //等级图标
        final int stage2Leve = UiStyleUtils.getPersonVipIcon(bean.getAuth() == 1,bean.getArtist() == 1,bean.getMember_level());
        statusIcon.setImageResource(stage2Leve);

        //图片张数
        int count = bean.getFigure().getTotal();
        // The layout is chosen by the reported total: 1 shows the single view, 2 shows the
        // two-picture row, and any total of 3 or more shows the three-picture row, with the count
        // label added only above 3. For example, a total of 5 shows the three-picture row and the
        // hint formatted with 5.
        if (count > 0) {
            attachImgContainer.setVisibility(View.VISIBLE);
            if (count > 3) {
                String content1 = String.format(context.getString(R.string.yulequan_image_total_hint), count);
                attachImgCountText.setText(content1);
                attachImgCountText.setVisibility(View.VISIBLE);
            } else {
                attachImgCountText.setVisibility(View.GONE);
            }
            switch (count) {
                case 1:
                    attachImgSingle.setVisibility(View.VISIBLE);
                    attachImgTwoLayout.setVisibility(View.GONE);
                    attachImgThreeLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    attachImgSingle.setVisibility(View.GONE);
                    attachImgTwoLayout.setVisibility(View.VISIBLE);
                    attachImgThreeLayout.setVisibility(View.GONE);
                    break;
                default:
                    attachImgSingle.setVisibility(View.GONE);
                    attachImgTwoLayout.setVisibility(View.GONE);
                    attachImgThreeLayout.setVisibility(View.VISIBLE);
                    break;
            }
            //具体图片
            String[] imgList = bean.getFigure().getList();
            // Which views get loaded depends on the list's own length, which can differ from the
            // total. The loop condition also skips a null or empty list. Only indices 0 to 2 have
            // a case, so any further URLs are ignored.
            for (int k = 0; imgList != null && imgList.length > 0 && k < imgList.length; k++) {
                switch (k) {
                    case 0:
                        if (imgList.length == 1) {
                            // A single picture requests a full-width square, for example 1080x1080
                            // on a 1080-pixel screen, and aspect ratio 1 keeps the view square.
                            String url = AppUtils.resizeImageUrl(imgList[0], screenWidth, screenWidth);
                            attachImgSingle.setAspectRatio(1f);
                            FrescoLoader.loadImage(attachImgSingle, url);
                        } else if (imgList.length == 2) {
                            String url = AppUtils.resizeImageUrl(imgList[0], halfScreenWidth, halfScreenWidth);
                            attachImgTwoLeft.setAspectRatio(1f);
                            FrescoLoader.loadImage(attachImgTwoLeft, url);
                        } else {
                            // In the three-picture row the first picture requests two thirds of
                            // the width, 720x720 at 1080 pixels, while the other two request one
                            // third each, 360x360.
                            String url = AppUtils.resizeImageUrl(imgList[0], thirdScreenWidth * 2, thirdScreenWidth * 2);
                            attachImgThreeLeft.setAspectRatio(1f);
                            FrescoLoader.loadImage(attachImgThreeLeft, url);
                        }
                        break;
                    case 1:
                        if (imgList.length == 2) {
                            String url = AppUtils.resizeImageUrl(imgList[1], halfScreenWidth, halfScreenWidth);
                            attachImgTwoRight.setAspectRatio(1f);
                            FrescoLoader.loadImage(attachImgTwoRight, url);
                        } else {
                            String url = AppUtils.resizeImageUrl(imgList[1], thirdScreenWidth, thirdScreenWidth);
                            attachImgThreeMiddle.setAspectRatio(1f);
                            FrescoLoader.loadImage(attachImgThreeMiddle, url);
                        }
                        break;
                    case 2:
                        if (imgList.length != 1) {
                            String url = AppUtils.resizeImageUrl(imgList[2], thirdScreenWidth, thirdScreenWidth);
                            attachImgThreeRight.setAspectRatio(1f);
                            FrescoLoader.loadImage(attachImgThreeRight, url);
                        }
                        break;
                }
            }
        } else {
            // With no pictures the whole container is hidden, so its inner views keep their old
            // state but are not seen.
            attachImgContainer.setVisibility(View.GONE);
        }

        // Prefixes the level with Lv, so level 7 shows as Lv7; getUser_level_info() must be
        // non-null.
        userLevelText.setText("Lv" + bean.getUser_level_info().user_level);
        likeCountText.setText(bean.getLiked() + "");
        commentCountText.setText(bean.getReply() + "");
        // The thumb is drawn as liked only when isLike equals 1.
        thumbView.setThumbResource(bean.getIsLike() == 1);
        // Taps on the thumb are throttled to one per 200 ms, so rapid taps do not send repeated
        // requests.
        ViewClickBinder.bind(thumbView).throttle(200, TimeUnit.MILLISECONDS).subscribe(new ViewClickBinder.ClickConsumer() {
            @Override
            public void accept(Object clicked) throws Exception {
                onThrottleClick((View) clicked);
            }

            public void onThrottleClick(View v) {
                // Without a connection the tap is ignored and nothing changes locally.
                if (!ConnectionUtils.isConnected(itemView.getContext())) {
                    return;
                }
                // The animation and postThumb both use the state before the toggle, so
                // processThumb has to run after them. It then updates the bean, and the icon and
                // count are redrawn from the bean.
                thumbView.startAnimation(bean.getIsLike() == 0);
                // 设置状态
                YogaHttpCommonRequest.postThumb(3, bean.getPostId(), bean.getIsLike());
                bean.processThumb();
                thumbView.setThumbResource(bean.getIsLike() == 1);
                likeCountText.setText(bean.getLiked() + "");
            }
        });
        //跳转到贴子详情
        itemRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post id is sent as a string extra, together with topictype 4.
                String pid = bean.getPostId() + "";
                Intent postDetailIntent = new Intent(context, TopicDetailsActivity.class);
                postDetailIntent.putExtra("postId", pid);
                postDetailIntent.putExtra("topictype", 4);
                context.startActivity(postDetailIntent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //跳转到贴子详情评论
        commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pid = bean.getPostId() + "";
                Intent startDetailIntent = new Intent(context, TopicDetailsActivity.class);
                startDetailIntent.putExtra("postId", pid);
                startDetailIntent.putExtra("topictype", 4);
                // Same extras as the row click plus softInput 1, which is the only difference
                // between the two launches.
                startDetailIntent.putExtra("softInput", 1);
                context.startActivity(startDetailIntent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 进入用户主页
     */
    private void openUserSpace(String uid, View v) {
        // Used by the avatar click; builds the other-user page intent for uid and starts it with
        // this holder's context.
        context.startActivity(OtherSpaceActivity.getStartIntent(context, uid));
    }
}
