/*
 * Binds one post (a Topic) into a list row. It shows the avatar, name, level, text with an
 * optional hot badge, up to three images, and like and comment counts. Click handlers are
 * registered again on every bind and capture the topic being bound. An avatar click opens the
 * poster's space page. A like click first passes a login check, then animates, sends the flag to
 * the server and redraws from the updated topic. Comment and row clicks go to the adapter's
 * listener with mode 1 or 0.
 */
package com.rendalor.h2.ui.live.view_holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.live.adapter.LiveDetailAdapter;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.ThumbAnimationHelper;
import com.rendalor.h2.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LiveDetailPostHolder extends BasicAdapter.BasicViewHolder<Object> {

    private SimpleDraweeView avatar;
    private ImageView avatarIndex;
    private TextView nameView;
    private TextView userLevelView;
    private TextView hourView;
    private TextView contentView;
    private LinearLayout imageLayout;
    private SimpleDraweeView image1;
    private SimpleDraweeView image2;
    private SimpleDraweeView image3;
    private ImageView thumbView;
    private TextView likeView;
    private ImageView commentIcon;
    private TextView commentView;
    private View feedbackLine;
    /**
     * One helper per holder, used both to draw the thumb state on bind and to animate it on click.
     */
    private ThumbAnimationHelper likeHelper = new ThumbAnimationHelper();

    /**
     * May be null; every use checks it first.
     */
    private LiveDetailAdapter.LiveDetailClickListener listener;

    public LiveDetailPostHolder(View itemView, LiveDetailAdapter.LiveDetailClickListener listener) {
        super(itemView);
        initViews(itemView);
        this.listener = listener;
    }

    @Override
    public void bind2(Object o, int position) {
        Topic topic = o instanceof Topic ? (Topic) o : null;
        if (topic == null) {
            return;
        }
        // Falls back to the default drawable so a recycled row does not keep the previous poster's
        // avatar.
        if (!TextUtils.isEmpty(topic.userLogo)){
            FrescoImageLoader2.setImageUri(avatar, topic.userLogo);
        }else {
            FrescoImageLoader2.setResImage(avatar, R.drawable.icon_user_default);
        }
        if (topic.not_show_line) {
            feedbackLine.setVisibility(View.GONE);
        } else {
            feedbackLine.setVisibility(View.VISIBLE);
        }
        nameView.setText(topic.username);
        // The level is formatted with a fixed locale, e.g. level 5 gives "Lv5".
        userLevelView.setText(String.format(Locale.CHINA, "Lv%d", topic.getUserLevelInfo().user_level));
        contentView.setText(topic.content);
        contentView.setVisibility(CommonUtil.isEmptyString(topic.content) ? View.GONE : View.VISIBLE);
        //显示热
        if (topic.tag == 1 && !CommonUtil.isEmptyString(topic.content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_yulequan_ishot,0,0,0);
        }else {
            contentView.setCompoundDrawables(null,null,null,null);
        }
        // The badge icon is chosen from the topic's auth, artist and member_level values.
        avatarIndex.setImageResource(UiStyleUtils.getPersonVipIcon(topic.auth,topic.artist,topic.member_level));
        // Each of the three slots is filled only if the list has that index. Example: two figures
        // show image1 and image2, while image3 turns INVISIBLE and keeps its layout space. Figures
        // beyond the third are not shown.
        imageLayout.setVisibility(topic.getFigure().getList().isEmpty() ? View.GONE : View.VISIBLE);
        if (topic.getFigure().getList().size() > 0) {
            image1.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUri(image1, topic.getFigure().getList().get(0));
        } else {
            image1.setVisibility(View.INVISIBLE);
        }
        if (topic.getFigure().getList().size() > 1) {
            image2.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUri(image2, topic.getFigure().getList().get(1));
        } else {
            image2.setVisibility(View.INVISIBLE);
        }
        if (topic.getFigure().getList().size() > 2) {
            image3.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUri(image3, topic.getFigure().getList().get(2));
        } else {
            image3.setVisibility(View.INVISIBLE);
        }
        likeView.setText(String.valueOf(topic.liked));
        commentView.setText(String.valueOf(topic.reply));
        likeHelper.setThumbImage(thumbView, topic.isLike);

        ViewClickHelper.setOnClickListener(v -> onAvatarClick(topic, v), avatar);
        // throttleFirst passes only the first tap in each 200 ms window, so a quick double tap
        // cannot toggle the like twice.
        ViewClickHelper.clicks(thumbView).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe(v -> onThumbClick(topic, v));
        ViewClickHelper.setOnClickListener(v -> onCommentClick(topic, v), commentIcon, commentView);
        // A tap anywhere else on the row opens the topic in mode 0.
        ViewClickHelper.setOnClickListener(v -> onFeedbackClick(topic, v), itemView);
    }

    private void onAvatarClick(Topic topic, View v) throws Exception {
        itemView.getContext().startActivity(OtherSpaceActivity.getStartIntent(itemView.getContext(), topic.userId));
    }

    private void onThumbClick(Topic topic, View v) throws Exception {
        // Goes on only when the login check returns true; notifyListenerAction is passed as its
        // callback.
        if (UserUtil.requireLoginWithCallback(itemView.getContext(), this::notifyListenerAction)) {
            // Order matters. The animation targets the new state (!isLike), and the request is
            // sent with isLike before processThumb runs. The icon and count are then redrawn from
            // whatever processThumb left in the topic.
            likeHelper.animateThumbs(thumbView, (ViewGroup) itemView, !topic.isLike);
            YogaHttpCommonRequest.setLikeFlag(3, topic.postId, topic.isLike);
            topic.processThumb();
            likeHelper.setThumbImage(thumbView, topic.isLike);
            likeView.setText(String.valueOf(topic.liked));
        }
    }

    /**
     * Serves as the login callback and forwards it to the listener's onMoreFeedbackClick.
     */
    private void notifyListenerAction() {
        if (listener != null) {
            listener.onMoreFeedbackClick();
        }
    }

    private void onCommentClick(Topic topic, View v) throws Exception {
        if (listener != null) {
            // Mode 1 tells the listener the comment icon or count was tapped, unlike the row tap's
            // mode 0.
            listener.onTopicClick(topic, 1);
        }
    }

    private void onFeedbackClick(Topic topic, View v) throws Exception {
        if (listener != null) {
            listener.onTopicClick(topic, 0);
        }
    }

    /**
     * Looks up every child view once from the constructor; bind2 relies on all of them being
     * assigned.
     */
    private void initViews(View itemView) {
        avatar = itemView.findViewById(R.id.sdv_avatar);
        avatarIndex = itemView.findViewById(R.id.iv_avatar_index);
        nameView = itemView.findViewById(R.id.tv_name);
        userLevelView = itemView.findViewById(R.id.tv_user_level);
        hourView = itemView.findViewById(R.id.tv_hour);
        contentView = itemView.findViewById(R.id.tv_content);
        imageLayout = itemView.findViewById(R.id.ll_image);
        image1 = itemView.findViewById(R.id.sdv1);
        image2 = itemView.findViewById(R.id.sdv2);
        image3 = itemView.findViewById(R.id.sdv3);
        thumbView = itemView.findViewById(R.id.thumbView);
        likeView = itemView.findViewById(R.id.tv_like);
        commentIcon = itemView.findViewById(R.id.iv_comment);
        commentView = itemView.findViewById(R.id.tv_comment);
        feedbackLine = itemView.findViewById(R.id.line_feedback);
    }
}
