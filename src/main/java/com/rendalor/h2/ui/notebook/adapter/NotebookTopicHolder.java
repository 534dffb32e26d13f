/*
 * Binds one notebook timeline row to a NotebookHotTopicBean and shows it in one of three forms: a
 * private placeholder, a record card with a background image and an avatar, or a topic card with
 * text, an image grid sized from the screen width and an optional practice-feedback card. The
 * constructor computes the grid sizes once. initViews looks up every child view and loads the
 * feedback strings. bind2 sets the date headers and passes the work to bindRecord or bindFigure,
 * and bindClick sends taps on the topic card to the listener.
 */
package com.rendalor.h2.ui.notebook.adapter;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.NotebookTopicBean;
import com.rendalor.ui.widget.AttributeLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * RecyclerView reuses this holder for other rows, so each bind must set the visibility of every
 * view that an earlier row may have changed.
 */
public class NotebookTopicHolder extends BasicAdapter.BasicViewHolder<Object> {

    /**
     * Receives the bean when the topic card is tapped. It is called without a null check, so
     * whoever creates the holder must pass a listener.
     */
    private NotebookDetailAdapter.OnItemClickListener topicListener;
    /**
     * The bean from the most recent bind. Taps report this bean, so a click always matches the
     * data the row currently shows.
     */
    private NotebookTopicBean.NotebookHotTopicBean topicBean;

    private View topView;
    private TextView monthText;
    private TextView yearText;
    private TextView timeText;
    private ConstraintLayout contentLayout;
    private AttributeLinearLayout topicLayout;
    private TextView contentText;
    private SimpleDraweeView singleImage;
    private LinearLayout twoImageLayout;
    private SimpleDraweeView twoImageOne;
    private SimpleDraweeView twoImageTwo;
    private TextView imageCountText;
    private LinearLayout threeImageLayout;
    private SimpleDraweeView threeImageOne;
    private SimpleDraweeView threeImageTwo;
    private SimpleDraweeView threeImageThree;
    private CardView feedbackCard;
    private ImageView feedbackImage;
    private TextView practiceCountText;
    private TextView feedbackDescText;
    private RelativeLayout privateLayout;
    private ConstraintLayout recordLayout;
    private SimpleDraweeView backgroundImage;
    private SimpleDraweeView avatarImage;
    private TextView descText;
    /**
     * bindFigure indexes this array with feel values 1 to 5, so it needs at least six entries.
     */
    private String[] feedbackTexts;

    /**
     * Pixel sizes fixed at construction from the screen width and reused by every bindFigure call.
     */
    private final int contentWidth;
    private final int twoImageSize;
    private final int threeLargeSize;
    private final int threeSmallSize;

    public NotebookTopicHolder(View itemView, NotebookDetailAdapter.OnItemClickListener topicListener) {
        super(itemView);
        // initViews must run before any view field is read; it also loads feedbackTexts.
        initViews(itemView);
        this.topicListener = topicListener;
        DisplayMetrics dm = itemView.getResources().getDisplayMetrics();
        int topMargin = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_12);
        int marginSize = itemView.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        // width is the screen width less the dp_50 offset, and contentWidth removes one dp_12
        // offset from each side. For example, with a 1080 px screen, dp_50 at 150 px, dp_12 at 36
        // px and dp_4 at 12 px, width is 930 and contentWidth is 858.
        int width = dm.widthPixels - itemView.getResources().getDimensionPixelOffset(R.dimen.dp_50);
        contentWidth = width - topMargin * 2;
        // Two squares share contentWidth with one dp_4 gap between them: in the example, (858 -
        // 12) / 2 = 423.
        twoImageSize = (contentWidth - marginSize) / 2;
        // Integer division happens before the doubling: (858 - 12) / 3 = 282, times 2 gives 564.
        // The large tile is therefore two thirds of the row, less any remainder.
        threeLargeSize = (contentWidth - marginSize) / 3 * 2;
        threeSmallSize = (width - marginSize) / 2;
    }

    @Override
    public void bind2(Object data, int position) {
        // Only a NotebookHotTopicBean replaces the cached bean. Other data leaves the bean from an
        // earlier bind in place, and if no bean is cached the row is left untouched.
        if (data instanceof NotebookTopicBean.NotebookHotTopicBean) {
            topicBean = (NotebookTopicBean.NotebookHotTopicBean) data;
        }
        if (topicBean == null) {
            return;
        }
        // The spacer above the row is dropped for the first item in the list.
        topView.setVisibility(topicBean.isFirst ? View.GONE : View.VISIBLE);

        // The month flag controls both labels, because the year label can only appear when the
        // month label is shown.
        if (!topicBean.mIsShowMonth) {
            monthText.setVisibility(View.GONE);
            yearText.setVisibility(View.GONE);
        } else {
            monthText.setVisibility(View.VISIBLE);
            monthText.setText(topicBean.mTitleMonth);
            if (!topicBean.mIsShowYear) {
                yearText.setVisibility(View.GONE);
            } else {
                yearText.setVisibility(View.VISIBLE);
                yearText.setText(topicBean.mTitleYear);
            }
        }

        // Formats the creation timestamp as month and day with the M月d日 pattern.
        timeText.setText(CommonUtil.formatTimestamp(topicBean.created, "M月d日"));
        // A private topic shows only the placeholder, and neither bindRecord nor bindFigure runs.
        // The hidden content views keep whatever an earlier row put in them.
        if (topicBean.isOtherPrivate()) {
            privateLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            privateLayout.setVisibility(View.GONE);
            // Active topics are drawn as a record card; all others get the topic card with text
            // and images.
            if (topicBean.isActive()) {
                bindRecord();
            } else {
                bindFigure();
            }
        }
        // The click listener is set on every bind, whichever form is shown, but only topicLayout
        // receives it.
        bindClick();
    }

    /**
     * Shows the record card and hides the topic card, then fills in the background, the avatar and
     * the description.
     */
    private void bindRecord() {
        recordLayout.setVisibility(View.VISIBLE);
        topicLayout.setVisibility(View.GONE);

        String imageUrl = topicBean.getBackgroundImage().url;
        // With no background URL, a default shape drawable is loaded at a fixed 305 by 130 size.
        // Otherwise the view's aspect ratio is computed from the image's own width and height, and
        // the image is requested at that size.
        if (TextUtils.isEmpty(imageUrl)) {
            FrescoImageLoader2.setResImageResized(backgroundImage,
                    R.drawable.shape_default, 305.0F, 130.0F);
        } else {
            int backgroundWidth = topicBean.getBackgroundImage().width;
            int backgroundHeight = topicBean.getBackgroundImage().height;
            float ratio = CommonUtil.divideIntsToFloat(backgroundWidth, backgroundHeight, 5);
            backgroundImage.setAspectRatio(ratio);
            FrescoImageLoader2.setImageUriResized(backgroundImage, imageUrl,
                    topicBean.getBackgroundImage().width, topicBean.getBackgroundImage().height);
        }
        // Both branches set an image, so a reused holder never keeps the previous row's avatar. An
        // empty URL falls back to the default user icon.
        if (TextUtils.isEmpty(topicBean.getUserLogo())) {
            FrescoImageLoader2.setResImage(avatarImage, R.drawable.icon_user_default);
        } else {
            FrescoImageLoader2.setImageUri(avatarImage, topicBean.getUserLogo());
        }
        descText.setText(topicBean.getContent());
    }

    /**
     * Shows the topic card, chooses the image grid by image count, and then fills the
     * practice-feedback card.
     */
    private void bindFigure() {
        recordLayout.setVisibility(View.GONE);
        topicLayout.setVisibility(View.VISIBLE);

        contentText.setText(topicBean.getContent());
        // The count alone picks the layout. One image shows a single square, two show a pair side
        // by side, three or more show the first three, and zero hides all grids. Each branch sets
        // the visibility of all three grids, because the holder may come from a row with a
        // different count.
        int imageTotal = topicBean.getFigure().getList().length;
        if (imageTotal == 1) {
            singleImage.setVisibility(View.VISIBLE);
            twoImageLayout.setVisibility(View.GONE);
            threeImageLayout.setVisibility(View.GONE);
            FrescoImageLoader2.setImageUriResized(singleImage,
                    topicBean.getFigure().getList()[0], contentWidth, contentWidth);
            // The height is set by hand so the single image is a square of contentWidth, the same
            // size it was requested at.
            singleImage.getLayoutParams().height = contentWidth;
            singleImage.requestLayout();
        } else if (imageTotal == 2) {
            singleImage.setVisibility(View.GONE);
            twoImageLayout.setVisibility(View.VISIBLE);
            threeImageLayout.setVisibility(View.GONE);
            FrescoImageLoader2.setImageUriResized(twoImageOne,
                    topicBean.getFigure().getList()[0], twoImageSize, twoImageSize);
            FrescoImageLoader2.setImageUriResized(twoImageTwo,
                    topicBean.getFigure().getList()[1], twoImageSize, twoImageSize);
            // The row height is pinned to twoImageSize so both tiles stay square.
            twoImageLayout.getLayoutParams().height = twoImageSize;
            twoImageLayout.requestLayout();
        } else if (imageTotal >= 3) {
            singleImage.setVisibility(View.GONE);
            twoImageLayout.setVisibility(View.GONE);
            threeImageLayout.setVisibility(View.VISIBLE);
            FrescoImageLoader2.setImageUriResized(threeImageOne,
                    topicBean.getFigure().getList()[0], threeLargeSize, threeLargeSize);
            FrescoImageLoader2.setImageUriResized(threeImageTwo,
                    topicBean.getFigure().getList()[1], threeSmallSize, threeSmallSize);
            FrescoImageLoader2.setImageUriResized(threeImageThree,
                    topicBean.getFigure().getList()[2], threeSmallSize, threeSmallSize);
            // Only counts above three show the label; for example, five images show the first
            // three plus a hint formatted with 5. Exactly three images hides the label again on a
            // reused holder.
            if (imageTotal > 3) {
                String total = String.format(itemView.getContext().
                        getString(R.string.yulequan_image_total_hint), imageTotal);
                imageCountText.setText(total);
                imageCountText.setVisibility(View.VISIBLE);
            } else {
                imageCountText.setVisibility(View.GONE);
            }
            // The three-image row is as tall as the large tile; the two small tiles use
            // threeSmallSize.
            threeImageLayout.getLayoutParams().height = threeLargeSize;
            threeImageLayout.requestLayout();
        } else {
            singleImage.setVisibility(View.GONE);
            twoImageLayout.setVisibility(View.GONE);
            threeImageLayout.setVisibility(View.GONE);
        }

        // The feedback card appears only when the practice info has a non-empty title.
        if (TextUtils.isEmpty(topicBean.getPracticeInfo().title)) {
            feedbackCard.setVisibility(View.GONE);
        } else {
            feedbackCard.setVisibility(View.VISIBLE);
            // Joins times_text and the title with the title in corner brackets, so X and Y give
            // X【Y】.
            practiceCountText.setText(String.format("%s【%s】",
                    topicBean.getPracticeInfo().times_text, topicBean.getPracticeInfo().title));
            feedbackImage.setVisibility(View.VISIBLE);
            // Feel values 1 to 5 each select an icon and the feedbackTexts entry with the same
            // index. Index 0 of the array is never read here.
            switch (topicBean.getPracticeInfo().feel) {
                case 1:
                    feedbackImage.setImageResource(R.drawable.icon_feedback_bad_normal);
                    feedbackDescText.setText(feedbackTexts[1]);
                    break;
                case 2:
                    feedbackImage.setImageResource(R.drawable.icon_feedback_middle_normal);
                    feedbackDescText.setText(feedbackTexts[2]);
                    break;
                case 3:
                    feedbackImage.setImageResource(R.drawable.icon_feedback_good_normal);
                    feedbackDescText.setText(feedbackTexts[3]);
                    break;
                case 4:
                    feedbackImage.setImageResource(R.drawable.icon_feedback_not_good_normal);
                    feedbackDescText.setText(feedbackTexts[4]);
                    break;
                case 5:
                    feedbackImage.setImageResource(R.drawable.icon_feedback_not_bad_normal);
                    feedbackDescText.setText(feedbackTexts[5]);
                    break;
                // An unknown feel hides the icon and clears the description text. The icon is made
                // visible again before the switch, so a recycled holder shows it for known feels.
                default:
                    feedbackImage.setVisibility(View.GONE);
                    feedbackDescText.setText("");
                    break;
            }
        }
    }

    /**
     * Declared to throw Exception so it fits the listener type that ViewClickHelper accepts. It
     * reports the bean from the last bind.
     */
    private void onTopicClick(View v) throws Exception {
        topicListener.onTopicClick(topicBean);
    }

    private void bindClick() {
        // Only the topic card is clickable; this holder gives no listener to the record card or
        // the private placeholder.
        ViewClickHelper.setClickListener(this::onTopicClick, topicLayout);
    }

    private void initViews(View itemView) {
        yearText = itemView.findViewById(R.id.tv_year);
        monthText = itemView.findViewById(R.id.tv_month);
        contentLayout = itemView.findViewById(R.id.cl_content);
        topicLayout = itemView.findViewById(R.id.ll_topic);
        contentText = itemView.findViewById(R.id.tv_content);
        singleImage = itemView.findViewById(R.id.sdv_single);
        twoImageOne = itemView.findViewById(R.id.sdv_two1);
        twoImageTwo = itemView.findViewById(R.id.sdv_two2);
        twoImageLayout = itemView.findViewById(R.id.ll_sdv_two);
        threeImageOne = itemView.findViewById(R.id.sdv_three1);
        threeImageTwo = itemView.findViewById(R.id.sdv_three2);
        threeImageThree = itemView.findViewById(R.id.sdv_three3);
        imageCountText = itemView.findViewById(R.id.tv_image_count);
        threeImageLayout = itemView.findViewById(R.id.ll_sdv_three);
        feedbackCard = itemView.findViewById(R.id.cv_feedback);
        practiceCountText = itemView.findViewById(R.id.tv_practice_count);
        feedbackDescText = itemView.findViewById(R.id.tv_feedback_desc);
        feedbackImage = itemView.findViewById(R.id.iv_feedback);
        privateLayout = itemView.findViewById(R.id.rl_private);
        recordLayout = itemView.findViewById(R.id.rl_record);
        backgroundImage = itemView.findViewById(R.id.iv_bg);
        avatarImage = itemView.findViewById(R.id.sdv_avatar);
        descText = itemView.findViewById(R.id.tv_desc);
        timeText = itemView.findViewById(R.id.tv_time);
        topView = itemView.findViewById(R.id.view_top);

        // Read once per holder through getResources2 and indexed by feel value in bindFigure.
        feedbackTexts = getResources2().getStringArray(R.array.perception_feedback_normal);
    }

}
