/*
 * Binds one Topic into a feedback list row and handles taps on it. The row shows the avatar, name,
 * level, content with an optional hot marker, up to three thumbnails, and the like and reply
 * counts. The constructor looks up every child view once; each later bind stores the topic for
 * getTopic and re-registers all click handlers with that topic captured, so a recycled row always
 * acts on the item it currently shows. A like tap updates the Topic in place, sends the flag
 * through YogaHttpCommonRequest and then notifies the listener. Comment and row taps go to the
 * listener as clickItem codes 1 and 0.
 */
package com.rendalor.cn.module.topic;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.course.plan.PlanTopicCallbacks;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.ThumbAnimationHelper;
import com.rendalor.h2.util.UserUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SessionFeedbackTopicHolder extends BaseViewHolder {

    private Topic topic;

    public Topic getTopic() {
        return topic;
    }
    /**
     * Each holder has its own helper, which draws the thumb state on bind and plays the animation
     * on a like tap.
     */
    private ThumbAnimationHelper thumbHelper = new ThumbAnimationHelper();
    /**
     * May be null; every handler checks it before calling, so the row still renders and the like
     * toggle still works without a listener.
     */
    private PlanTopicCallbacks.TopicClickListener clickListener;

    private View divider;
    private SimpleDraweeView avatar;
    private ImageView avatarIndex;
    private TextView nameText;
    private TextView levelText;
    private TextView hourText;
    private TextView contentText;
    private LinearLayout imageLayout;
    private SimpleDraweeView figure1;
    private SimpleDraweeView figure2;
    private SimpleDraweeView figure3;
    private ImageView thumbView;
    private TextView likeText;
    private ImageView commentIcon;
    private TextView commentText;

    public SessionFeedbackTopicHolder(View itemView, PlanTopicCallbacks.TopicClickListener listener) {
        super(itemView);
        // The views are looked up before any bind, because bind writes to these fields
        // unconditionally.
        findViews(itemView);
        clickListener = listener;
    }

    public void bind(Topic topic) {
        this.topic = topic;

        // The avatar tap opens the space screen for topic.userId of the item bound at that moment.
        ViewClickHelper.setOnClick(view -> openUserSpace(topic, view), avatar);
        // A null or empty logo falls back to the default drawable, so a recycled row never keeps
        // the previous user's picture.
        if (!TextUtils.isEmpty(topic.userLogo)) {
            FrescoImageLoader2.setImageUri(avatar, topic.userLogo);
        } else {
            FrescoImageLoader2.setResImage(avatar, R.drawable.icon_user_default);
        }

        if (topic.not_show_line) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        nameText.setText(topic.username);
        // A fixed locale keeps the digits independent of the device setting; for example,
        // user_level 5 shows as "Lv5".
        levelText.setText(String.format(Locale.CHINA, "Lv%d", topic.getUserLevelInfo().user_level));
        // 内容设置
        contentText.setText(topic.content);
        contentText.setVisibility(CommonUtil.isEmptyString(topic.content) ? View.GONE : View.VISIBLE);
        // 热文标志
        if (topic.tag == 1 && !CommonUtil.isEmptyString(topic.content)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_yulequan_ishot, 0, 0, 0);
        } else {
            contentText.setCompoundDrawables(null, null, null, null);
        }
        // 头像标志
        avatarIndex.setImageResource(UiStyleUtils.getPersonVipIcon(topic.auth, topic.artist, topic.member_level));

        // The whole image strip is hidden when there are no figures. Otherwise each of the three
        // slots is filled only if the list is long enough. With two images, figure1 and figure2
        // load and figure3 becomes INVISIBLE, which keeps its space in the row.
        imageLayout.setVisibility(topic.getFigure().getList().isEmpty() ? View.GONE : View.VISIBLE);
        if (topic.getFigure().getList().size() > 0) {
            figure1.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUri(figure1, topic.getFigure().getList().get(0));
        } else {
            figure1.setVisibility(View.INVISIBLE);
        }
        if (topic.getFigure().getList().size() > 1) {
            figure2.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUri(figure2, topic.getFigure().getList().get(1));
        } else {
            figure2.setVisibility(View.INVISIBLE);
        }
        if (topic.getFigure().getList().size() > 2) {
            figure3.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUri(figure3, topic.getFigure().getList().get(2));
        } else {
            figure3.setVisibility(View.INVISIBLE);
        }

        likeText.setText(String.valueOf(topic.liked));
        commentText.setText(String.valueOf(topic.reply));

        thumbHelper.setThumbImage(thumbView, topic.isLike);
        // Like taps are throttled with a 200 ms window, so quick repeated taps do not fire the
        // toggle several times.
        ViewClickHelper.of(thumbView).throttle(200L, TimeUnit.MILLISECONDS).subscribe(view -> onLikeClick(topic, view));
        ViewClickHelper.setOnClick(view -> onCommentClick(topic, view), commentIcon, commentText);
        // A tap on the row itself reports code 0, while the comment icon or count reports code 1.
        ViewClickHelper.setOnClick(view -> onItemClick(topic, view), itemView);

    }

    private void openUserSpace(Topic topic, View view) throws Exception {
        itemView.getContext().startActivity(
                OtherSpaceActivity.getStartIntent(itemView.getContext(), topic.userId));
    }

    /**
     * The method returns early when requireLogin says the user is not logged in. The animation and
     * the request both read t.isLike before processThumb updates the topic. The thumb and the like
     * count are then redrawn from the updated fields, and only after that is the listener told.
     */
    private void onLikeClick(Topic t, View view) throws Exception {
        if (!UserUtil.requireLogin(itemView.getContext()))
            return;

        thumbHelper.animateThumbs(thumbView, (ViewGroup) itemView, !t.isLike);
        YogaHttpCommonRequest.setLikeFlag(3, t.postId, t.isLike);

        t.processThumb();
        thumbHelper.setThumbImage(thumbView, t.isLike);
        likeText.setText(String.valueOf(t.liked));

        if (clickListener != null) {
            clickListener.onTopicSelected(t);
        }

    }

    private void onCommentClick(Topic t, View view) throws Exception {
        if (clickListener != null) {
            clickListener.clickItem(t, 1);
        }
    }

    private void onItemClick(Topic topic, View view) throws Exception {
        if (clickListener != null) {
            clickListener.clickItem(topic, 0);
        }
    }


    /**
     * These ids must exist in the row layout, since bind dereferences every field except hourText.
     */
    private void findViews(View view) {
        avatar = view.findViewById(R.id.sdv_avatar);
        avatarIndex = view.findViewById(R.id.iv_avatar_index);
        nameText = view.findViewById(R.id.tv_name);
        levelText = view.findViewById(R.id.tv_user_level);
        hourText = view.findViewById(R.id.tv_hour);
        contentText = view.findViewById(R.id.tv_content);
        imageLayout = view.findViewById(R.id.ll_image);
        figure1 = view.findViewById(R.id.sdv1);
        figure2 = view.findViewById(R.id.sdv2);
        figure3 = view.findViewById(R.id.sdv3);
        thumbView = view.findViewById(R.id.thumbView);
        likeText = view.findViewById(R.id.tv_like);
        commentIcon = view.findViewById(R.id.iv_comment);
        commentText = view.findViewById(R.id.tv_comment);
        divider = view.findViewById(R.id.line_feedback);
    }

}
