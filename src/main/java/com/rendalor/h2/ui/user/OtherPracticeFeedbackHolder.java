/*
 * Binds one practice-feedback post in the user-space history list and, for some rows, a yoga-diary
 * summary section above it. bind2 reads the post's type to choose which title, diary section and
 * bottom icon show, fills the date, text, feel icon and background, then wires the click
 * listeners. bindNotebook takes the diary bean from NotebookManager, which the host fragment fills
 * after each load and before it sets the list items. Every click starts its screen through the
 * host fragment, so topic-detail results return to that fragment's onActivityResult with request
 * code 1001.
 */
package com.rendalor.h2.ui.user;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.OtherZoneInfo;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.ui.notebook.NotebookDetailActivity;
import com.rendalor.h2.ui.notebook.NotebookOpenActivity;
import com.rendalor.h2.ui.notebook.NotebookRankActivity;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holder for view type 102; OtherPracticeHistoryAdapter builds it with its fragment and the avatar
 * URL the adapter holds at that moment.
 */
public class OtherPracticeFeedbackHolder extends BasicAdapter.BasicViewHolder<Object> {

    private ConstraintLayout titleLayout;
    private TextView titleView;
    private TextView allView;
    private ImageView bottomIcon;
    private TextView dayView;
    private SimpleDraweeView bgView;
    private TextView dateView;
    private ImageView feelIcon;
    private TextView contentView;
    private CardView topicCard;
    private AttributeView attributeView;
    private TextView notebookTitleView;
    private LinearLayout notebookLayout;
    private ConstraintLayout noNotebookLayout;
    private CardView hasNotebookCard;
    private SimpleDraweeView avatarView;
    private TextView notebookStartView;
    private TextView notebookTimeView;
    private SimpleDraweeView gradeView;
    private AttributeTextView rankView;
    /**
     * Host fragment, required by bind2: when it is null, bind2 returns without touching any view.
     * It supplies strings and resources and starts every activity opened from this row.
     */
    private Fragment fragment;

    /**
     * Avatar for a visitor's diary card, fixed at construction, so a later setAvatarUrl on the
     * adapter reaches only holders created after that call.
     */
    private String avatarUrl;

    OtherPracticeFeedbackHolder(View itemView, Fragment fragment, String avatarUrl) {
        super(itemView);
        // Views are looked up once here and reused on every rebind of a recycled row.
        bindViews(itemView);
        this.fragment = fragment;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void bind2(Object data, int position) {
        // With no fragment nothing is rebound, and the row keeps whatever it last showed.
        if (fragment == null) {
            return;
        }
        OtherZoneInfo.SpaceHotTopicBean item = (OtherZoneInfo.SpaceHotTopicBean) data;
        // type picks the row frame: 0 shows the title and diary section without the bottom icon, 1
        // shows only the bottom icon, 2 shows all three, and any other value hides all three. Each
        // branch sets these visibilities because the holder is recycled and must not keep an
        // earlier row's state.
        if (item.type == 0) {
            bindNotebook(item);
            titleLayout.setVisibility(View.VISIBLE);
            bottomIcon.setVisibility(View.GONE);
            titleView.setText(item.isMain()
                    ? fragment.getString(R.string.main_practice_history)
                    : fragment.getString(R.string.ta_practice_history));
            // The all link shows only when has_more is set; tapping it opens the full feedback
            // list.
            allView.setVisibility(item.has_more ? View.VISIBLE : View.GONE);
        } else if (item.type == 1) {
            notebookLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            bottomIcon.setVisibility(View.VISIBLE);
        } else if (item.type == 2) {
            bindNotebook(item);
            titleLayout.setVisibility(View.VISIBLE);
            bottomIcon.setVisibility(View.VISIBLE);
            titleView.setText(item.isMain()
                    ? fragment.getString(R.string.main_practice_history)
                    : fragment.getString(R.string.ta_practice_history));
            allView.setVisibility(item.has_more ? View.VISIBLE : View.GONE);
        } else {
            notebookLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            bottomIcon.setVisibility(View.GONE);
        }

        dayView.setText(item.getCreatePostDay());
        dateView.setText(item.getCreatePostYearMonth());
        contentView.setText(item.getContent());

        // Made visible first so that a row recycled from a hidden icon shows it again. feel 1, 2
        // and 3 pick the bad, middle and good icons, and any other value hides the icon.
        feelIcon.setVisibility(View.VISIBLE);
        if (item.getPracticeInfo().feel == 1) {
            feelIcon.setImageResource(R.drawable.icon_feedback_bad_select);
        } else if (item.getPracticeInfo().feel == 2) {
            feelIcon.setImageResource(R.drawable.icon_feedback_middle_select);
        } else if (item.getPracticeInfo().feel == 3) {
            feelIcon.setImageResource(R.drawable.icon_feedback_good_select);
        } else {
            feelIcon.setVisibility(View.GONE);
        }

        String bgImgUrl = item.getImgUrl();
        // With no background image, the attribute overlay is hidden and the day and date take the
        // theme and reminder colours. With an image, it loads resized to an 85 dp square and both
        // date texts turn white.
        if (bgImgUrl.isEmpty()) {
            bgView.setVisibility(View.GONE);
            attributeView.setVisibility(View.GONE);
            dayView.setTextColor(fragment.getResources().getColor(R.color.cn_textview_theme_color));
            dateView.setTextColor(fragment.getResources().getColor(R.color.cn_textview_remind_color));
        } else {
            bgView.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUriResized(bgView,
                    bgImgUrl,
                    CommonUtil.dpToPx(YogaApp.getYoga(), 85.0F),
                    CommonUtil.dpToPx(YogaApp.getYoga(), 85.0F));
            attributeView.setVisibility(View.VISIBLE);
            dayView.setTextColor(fragment.getResources().getColor(R.color.cn_white_base_color));
            dateView.setTextColor(fragment.getResources().getColor(R.color.cn_white_base_color));
        }

        // onClick
        ViewClickHelper.setOnClickListener(v -> onTopicClick(item, v), topicCard);
        // Listeners are replaced on every bind so each lambda captures the current item, not one
        // from an earlier position.
        ViewClickHelper.setOnClickListener(v -> onAllClick(item, v), allView);
        // Opening a diary and showing the rank need no item data, so these handlers take only the
        // view.
        ViewClickHelper.setOnClickListener(this::onNotebookOpenClick, noNotebookLayout);
        ViewClickHelper.setOnClickListener(v -> onNotebookDetailClick(item, v), hasNotebookCard);
        ViewClickHelper.setOnClickListener(this::onRankClick, rankView);
    }

    private void onTopicClick(OtherZoneInfo.SpaceHotTopicBean item, View v) throws Exception {
        openTopicDetails(item);
    }

    private void onAllClick(OtherZoneInfo.SpaceHotTopicBean item, View v) throws Exception {
        openUserFeedback(item);
    }

    private void onNotebookOpenClick(View v) throws Exception {
        fragment.startActivity(NotebookOpenActivity.createIntent(getContext2()));
    }
    private void onNotebookDetailClick(OtherZoneInfo.SpaceHotTopicBean item, View v) throws Exception {
        fragment.startActivity(NotebookDetailActivity.createVisitorIntent(getContext2(), item.other_uid));
    }

    private void onRankClick(View v) throws Exception{
        fragment.startActivity(NotebookRankActivity.newIntent(getContext2()));
    }

    /**
     * Fills the diary section from the bean that the host fragment cached in NotebookManager. It
     * reads the base bean for the own space and the per-uid bean for other_uid otherwise.
     */
    private void bindNotebook(OtherZoneInfo.SpaceHotTopicBean item) {
        if (item.isMain()) {
            // Read again on every bind, so a rebind after the diary changed on another screen
            // shows the current bean.
            NotebookBaseBean notebookBean = NotebookManager.getInstance().getBaseBean();
            // With no cached own bean, the whole diary section is hidden.
            if (notebookBean == null) {
                notebookLayout.setVisibility(View.GONE);
                return;
            }
            rankView.setVisibility(notebookBean.isRankShow() ? View.VISIBLE : View.GONE);
            notebookLayout.setVisibility(View.VISIBLE);
            // An open diary shows the summary card with the signed-in user's small avatar. A
            // closed one shows the no-diary prompt instead, and tapping that prompt opens
            // NotebookOpenActivity.
            if (notebookBean.isOpen()) {


                FrescoImageLoader2.setResImage(gradeView, R.drawable.bg_notebook_grade);
                noNotebookLayout.setVisibility(View.GONE);
                hasNotebookCard.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUri(avatarView, UserUtil.getCurrentUser().logo.small);
                // join_time is formatted with the pattern yyyy.M.d, so month and day are unpadded.
                // The template around it depends on whether the recorded day count is non-zero.
                String formatTime = CommonUtil.formatTimestamp(notebookBean.join_time, "yyyy.M.d");
                String str = notebookBean.isDayNotZero() ? "%s开始" : "%s开始记录";
                notebookStartView.setText(String.format(str, formatTime));
                if (notebookBean.isDayNotZero()) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("已记录 " + notebookBean.total_record_day_num + " 天");
                    // The text before the count is four characters long, so the span starts at
                    // index 4. For a total_record_day_num of "12" it covers indices 4 to 6, which
                    // sizes only the digits to dp_16 and leaves the rest at the view's size.
                    builder.setSpan(new AbsoluteSizeSpan(getResources2().getDimensionPixelSize(R.dimen.dp_16)), 4, notebookBean.total_record_day_num.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notebookTimeView.setText(builder);
                } else {
                    // Cleared rather than left unchanged, so a recycled row does not keep another
                    // bean's count.
                    notebookTimeView.setText("");
                }
            } else {
                noNotebookLayout.setVisibility(View.VISIBLE);
                hasNotebookCard.setVisibility(View.GONE);
            }
        } else {
            // A visitor's diary comes from the per-uid cache. Unlike the own-space branch, a
            // missing or closed diary hides the whole section rather than showing the open prompt.
            NotebookBaseBean bean = NotebookManager.getInstance().getBean(item.other_uid);
            if (bean == null || !bean.isOpen()) {
                notebookLayout.setVisibility(View.GONE);
                return;
            }
            rankView.setVisibility(bean.isRankShow() ? View.VISIBLE : View.GONE);
            notebookLayout.setVisibility(View.VISIBLE);
            if (bean.isOpen()) {

                FrescoImageLoader2.setResImage(gradeView, R.drawable.bg_notebook_grade);
                noNotebookLayout.setVisibility(View.GONE);
                notebookTitleView.setText("瑜伽日记");
                hasNotebookCard.setVisibility(View.VISIBLE);
                // Falls back to the default user icon when this holder got no avatar URL.
                if (TextUtils.isEmpty(avatarUrl)) {
                    FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default);
                } else {
                    FrescoImageLoader2.setImageUri(avatarView, avatarUrl);
                }
                String formatTime = CommonUtil.formatTimestamp(bean.join_time, "yyyy.M.d");
                String str = bean.isDayNotZero() ? "%s开始" : "%s开始记录";
                notebookStartView.setText(String.format(str, formatTime));
                if (bean.isDayNotZero()) {
                    SpannableStringBuilder builder = new SpannableStringBuilder("已记录 " + bean.total_record_day_num + " 天");
                    builder.setSpan(new AbsoluteSizeSpan(getResources2().getDimensionPixelSize(R.dimen.dp_16)), 4, bean.total_record_day_num.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    notebookTimeView.setText(builder);
                } else {
                    notebookTimeView.setText("");
                }
            }
        }
    }

    /**
     * Logs the click with a page id chosen by isMain and the post id parsed to an int. It then
     * opens the topic for result 1001; the fragment passes that result to
     * OtherSpaceActivity.onFollowResult.
     */
    private void openTopicDetails(OtherZoneInfo.SpaceHotTopicBean item) {
        if (fragment == null) {
            return;
        }
        String page = item.isMain() ? "235" : "236";
        AnalyticsUtil.trackClickGeneral(page, 324, CommonUtil.parseIntSafe(item.getPostId()), item.isMain() ? fragment.getString(R.string.main_practice_history) : fragment.getString(R.string.ta_practice_history), 4);
        String topicId = item.getPostId();
        Intent intent = new Intent(fragment.getContext(), TopicDetailsActivity.class);
        intent.putExtra("EXTRA_USER_LEVEL", item.getUser_level_info().user_level);
        intent.putExtra("postId", topicId);
        intent.putExtra("topictype", 4);
        fragment.startActivityForResult(intent, 1001);
    }

    /**
     * Logs with -1 in the slot where the topic click passes the post id. It then opens
     * UserPracticeFeedbackActivity for other_uid and passes this holder's avatar URL on.
     */
    private void openUserFeedback(OtherZoneInfo.SpaceHotTopicBean item) {
        if (fragment == null) {
            return;
        }
        String page = item.isMain() ? "235" : "236";
        AnalyticsUtil.trackClickGeneral(page, 324, -1, item.isMain() ? fragment.getString(R.string.main_practice_history) : fragment.getString(R.string.ta_practice_history), 0);
        fragment.startActivity(UserPracticeFeedbackActivity.newIntent(fragment.getContext(), item.other_uid, avatarUrl));
    }

    private void bindViews(View view) {
        titleLayout = view.findViewById(R.id.cl_title);
        titleView = view.findViewById(R.id.tv_title);
        allView = view.findViewById(R.id.tv_all);
        bottomIcon = view.findViewById(R.id.iv_bottom);
        dayView = view.findViewById(R.id.tv_day);
        bgView = view.findViewById(R.id.sdv_bg);
        dateView = view.findViewById(R.id.tv_date);
        feelIcon = view.findViewById(R.id.iv_icon);
        contentView = view.findViewById(R.id.tv_content);
        topicCard = view.findViewById(R.id.card_view);
        attributeView = view.findViewById(R.id.view);
        notebookTitleView = view.findViewById(R.id.tv_notebook_title);
        notebookLayout = view.findViewById(R.id.ll_notebook);
        noNotebookLayout = view.findViewById(R.id.cl_no_notebook);
        hasNotebookCard = view.findViewById(R.id.cl_has_notebook);
        avatarView = view.findViewById(R.id.sdv_avatar);
        notebookStartView = view.findViewById(R.id.tv_notebook_start);
        notebookTimeView = view.findViewById(R.id.tv_notebook_time);
        gradeView = view.findViewById(R.id.iv_grade);
        rankView = view.findViewById(R.id.tv_notebook_rank);
    }
}
