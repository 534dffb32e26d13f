/*
 * Renders one Topic feedback entry: avatar (tapping it opens the author's space), name, level,
 * content with an optional hot icon, up to three images, and like and reply counts. A like tap
 * requires login, animates, sends a like request, calls processThumb, then redraws the icon and
 * count from the topic. Taps on the avatar, like, comment and row each go to the listener. Except
 * the avatar tap, they are also logged through onItemClick with the position and numeric postId.
 * postId and itemPosition are stored on each bind for the adapter's exposure report.
 */
package com.rendalor.h2.ui.course.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest
import com.rendalor.cn.databinding.ItemSessionFeedbackTopicBinding
import com.rendalor.cn.model.bean.Topic
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.utils.UiStyleUtils
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.ui.user.OtherSpaceActivity
import com.rendalor.h2.util.ThumbAnimationHelper
import com.rendalor.h2.util.UserUtil
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 评论内容
 */
internal class PracticeFeedbackViewHolder(view: View, iPracticeFeedbackInteraction: TopicListener) :
    BasicViewHolder<Any>(view) {
    internal val binding: ItemSessionFeedbackTopicBinding = ItemSessionFeedbackTopicBinding.bind(view)
    private val interaction: TopicListener
    /**
     * One helper per holder draws both the static thumb state and the tap animation.
     */
    private val helper: ThumbAnimationHelper = ThumbAnimationHelper()
    /**
     * postId and itemPosition are read by the adapter in onViewAttached; before the first bind
     * they are "" and 0.
     */
    var postId: String = ""
        private set
    var itemPosition: Int = 0
        private set

    init {
        interaction = iPracticeFeedbackInteraction
    }

    override fun bind2(value: Any, position: Int) {
        val topic = value as Topic
        this.itemPosition = position
        postId = topic.postId
        ViewClickHelper.bindClicks(
            ViewClickHelper.ClickConsumer<View> { v: View? -> itemView.context.startActivity(OtherSpaceActivity.getStartIntent(itemView.context, topic.userId)) },
            binding.avatarImage
        )
        // An empty logo falls back to the default drawable, so a recycled holder never keeps the
        // previous user's avatar.
        if (!TextUtils.isEmpty(topic.userLogo)) {
            FrescoImageLoader2.setImageUri(binding.avatarImage, topic.userLogo)
        } else {
            FrescoImageLoader2.setResImage(binding.avatarImage, R.drawable.icon_user_default)
        }
        binding.nameText.text = topic.username
        binding.userLevelText.text =
            String.format(Locale.CHINA, "Lv%d", topic.userLevelInfo.user_level)
        binding.contentText.text = topic.content
        // The text line is hidden when the content is empty; for example, a topic with only images
        // shows no text.
        binding.contentText.visibility =
            if (CommonUtil.isEmptyString(topic.content)) View.GONE else View.VISIBLE
        // tag 1 adds the hot icon at the start of the text, but only when there is text. In every
        // other case the drawables are cleared, so a recycled row does not keep the icon.
        if (topic.tag == 1 && !CommonUtil.isEmptyString(topic.content)) {
            binding.contentText.visibility = View.VISIBLE
            binding.contentText.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.img_yulequan_ishot,
                0,
                0,
                0
            )
        } else {
            binding.contentText.setCompoundDrawables(null, null, null, null)
        }
        binding.avatarIndexIcon.setImageResource(UiStyleUtils.getPersonVipIcon(topic.auth, topic.artist, topic.member_level))
        // With no images the whole layout is hidden. Otherwise the slots fill in order, and unused
        // slots are INVISIBLE so they keep their space. For example, 2 images show image1 and
        // image2 and leave image3 blank. Images past the third are not shown.
        binding.imageLayout.visibility =
            if (topic.figure.list.isEmpty()) View.GONE else View.VISIBLE
        if (topic.figure.list.size > 0) {
            binding.image1.visibility = View.VISIBLE
            FrescoImageLoader2.setImageUri(binding.image1, topic.figure.list[0])
        } else {
            binding.image1.visibility = View.INVISIBLE
        }
        if (topic.figure.list.size > 1) {
            binding.image2.visibility = View.VISIBLE
            FrescoImageLoader2.setImageUri(binding.image2, topic.figure.list[1])
        } else {
            binding.image2.visibility = View.INVISIBLE
        }
        if (topic.figure.list.size > 2) {
            binding.image3.visibility = View.VISIBLE
            FrescoImageLoader2.setImageUri(binding.image3, topic.figure.list[2])
        } else {
            binding.image3.visibility = View.INVISIBLE
        }
        binding.likeText.text = topic.liked.toString()
        binding.commentText.text =
            topic.reply.toString()

        helper.setThumbImage(binding.thumbIcon, topic.isLike)
        // Taps within 200 ms are throttled. A new subscription is made on every bind; it replaces the
        // view's click listener, so rebinding the same holder keeps a single listener.
        ViewClickHelper.clicks(binding.thumbIcon).throttle(200, TimeUnit.MILLISECONDS)
            .subscribe {
                // If requireLogin returns false, the tap stops here: nothing is animated, sent or
                // logged.
                if (!UserUtil.requireLogin(itemView.context)) return@subscribe
                // The animation targets !isLike, the state the tap moves to, because it runs
                // before processThumb.
                helper.animateThumbs(binding.thumbIcon, itemView as ViewGroup?, !topic.isLike)
                // The request receives isLike as read before processThumb runs.
                YogaHttpCommonRequest.setLikeFlag(3, topic.postId, topic.isLike)
                topic.processThumb()
                // The icon and count are redrawn from the topic's isLike and liked as processThumb
                // leaves them.
                helper.setThumbImage(binding.thumbIcon, topic.isLike)
                binding.likeText.text = topic.liked.toString()
                interaction.onItemClick(position.toString(), topic.postId.toInt(), "点赞")
            }
        ViewClickHelper.bindClicks(
            ViewClickHelper.ClickConsumer<View> {
                // The second argument is true for a comment-icon tap and false for a row tap.
                interaction.onTopicChecked(topic, true)
                interaction.onItemClick(position.toString(), topic.postId.toInt(), "评论")
            }, binding.commentIcon, binding.commentIcon
        )
        ViewClickHelper.bindClicks(
            ViewClickHelper.ClickConsumer<View> {
                // A row tap logs before onTopicChecked, while a comment tap calls onTopicChecked
                // first and logs after.
                interaction.onItemClick(position.toString(), topic.postId.toInt(), "查看")
                interaction.onTopicChecked(topic, false)
            }, itemView
        )
    }
}
