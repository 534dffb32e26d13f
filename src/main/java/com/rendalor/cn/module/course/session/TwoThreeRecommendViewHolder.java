/*
 * Renders a recommendation group as two columns on phones and three on tablets (isSw600), each a
 * cover with a title or content label. bind2 gets left, middle and right entries from
 * getMultipleRecommend and chooses the cover size by recommend_type and device. It then builds
 * resized image URLs and hands each column with an image to bindRecommendItem. That method fills
 * the text and attaches a tap handler leading to jumpToRecommend. The change row calls
 * onRecommendClick, which advances multipleIndex and rebinds.
 */
package com.rendalor.cn.module.course.session;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemRecommendTwoThreeBinding;
import com.rendalor.cn.model.bean.PracticeRecommendForm;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TwoThreeRecommendViewHolder extends BasicAdapter.BasicViewHolder<Object> {

    private final ItemRecommendTwoThreeBinding binding;
    private final String mSourceType;
    private final String mPagf;
    /**
     * The three widths per layout use one formula, so left, middle and right columns are equal.
     * They differ only in which height ratio is derived from them.
     */
    private final int twoColumnWidth;
    private final int twoColumnWidthMiddle;
    private final int twoColumnWidthRight;
    private final int threeColumnWidthLeft;
    private final int threeColumnWidthMiddle;
    private final int threeColumnWidthRight;

    private final int twoColumnCoverHeight;
    private final int threeColumnCoverHeight;
    private final int twoColumnMiddleHeight;
    private final int threeColumnMiddleHeight;
    private final int twoColumnRatioHeight;
    private final int threeColumnRatioHeight;

    public TwoThreeRecommendViewHolder(View itemView, String sourceType, String pagf) {
        super(itemView);
        binding = ItemRecommendTwoThreeBinding.bind(itemView);
        mSourceType = sourceType;
        mPagf = pagf;
        //两列：图片宽度是(屏幕宽度-dp(32))/2
        //三列：图片宽度是(屏幕宽度-dp(43))/3

        twoColumnWidth = (itemView.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(itemView.getContext(), 32.0F)) / 2;
        twoColumnWidthMiddle = (itemView.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(itemView.getContext(), 32.0F)) / 2;
        twoColumnWidthRight = (itemView.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(itemView.getContext(), 32.0F)) / 2;



        // Example on a 1080 px screen where 32 dp is 96 px and 43 dp is 129 px: two columns are
        // (1080-96)/2 = 492 px and three columns (1080-129)/3 = 317 px.
        threeColumnWidthLeft = (itemView.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(itemView.getContext(), 43.0F)) / 3;
        threeColumnWidthMiddle = (itemView.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(itemView.getContext(), 43.0F)) / 3;
        threeColumnWidthRight = (itemView.getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(itemView.getContext(), 43.0F)) / 3;

        //图片的宽高比例是1
        twoColumnCoverHeight = twoColumnWidth;
        threeColumnCoverHeight = threeColumnWidthLeft;
        //图片的宽高比例是4：3
        twoColumnMiddleHeight = twoColumnWidthMiddle * 3 / 4;
        // Integer math truncates: a 492 px column gives 369 at 4:3, and 317 gives 237.
        threeColumnMiddleHeight = threeColumnWidthMiddle * 3 / 4;
        //图片的宽高比例是5：3
        twoColumnRatioHeight = twoColumnWidthRight * 3 / 5;
        // At 5:3, 492 gives 295 and 317 gives 190.
        threeColumnRatioHeight = threeColumnWidthRight * 3 / 5;
    }


    /**
     * Each bind shows the change row first and then hides it if the list is too short, so the
     * rebind after a change tap recomputes everything.
     */
    @Override
    public void bind2(Object o, int position) {

        PracticeRecommendForm.RecommendList recommend = (PracticeRecommendForm.RecommendList) o;
        //多个推荐位
        PracticeRecommendForm.PracticeRecommendMultiple multipleRecommend = recommend.getMultipleRecommend(getContext2());
        // The listener is reattached every bind with the current position and model.
        ViewClickHelper.setOnClickListener(v -> onRecommendClick(position, recommend, v), binding.llChange);

        if (!TextUtils.isEmpty(recommend.display_title)) {
            binding.tvDisplayTitle.setText(recommend.display_title);
        }
        binding.llChange.setVisibility(View.VISIBLE);
        binding.ivChange.setVisibility(View.VISIBLE);
        binding.tvChange.setText(R.string.change_one_change);
        //封面图片
        RelativeLayout.LayoutParams leftCoverLayoutParams = (RelativeLayout.LayoutParams) binding.ivLeftCover.getLayoutParams();
        RelativeLayout.LayoutParams middleCoverLayoutParams = (RelativeLayout.LayoutParams) binding.ivMiddleCover.getLayoutParams();
        RelativeLayout.LayoutParams rightCoverLayoutParams = (RelativeLayout.LayoutParams) binding.ivRightCover.getLayoutParams();

        //内容文字描述
        RelativeLayout.LayoutParams leftTvLayoutParams = (RelativeLayout.LayoutParams) binding.tvLeftContent.getLayoutParams();
        RelativeLayout.LayoutParams middleTvLayoutParams = (RelativeLayout.LayoutParams) binding.tvMiddleContent.getLayoutParams();
        RelativeLayout.LayoutParams rightTvLayoutParams = (RelativeLayout.LayoutParams) binding.tvRightContent.getLayoutParams();

        // URLs stay null for columns without an image. On phones the middle URL is never computed,
        // since only left and right are sized there.
        String leftImgUrl = null;
        String middleImgUrl = null;
        String rightImgUrl = null;

        //不同机型：封面图片高度,展示的尺寸根据不同分辨率
        if (getResources2().getBoolean(R.bool.isSw600)){
            // Tablet path: covers are square by default. Type 2 switches to 4:3, 23 keeps square,
            // and 25 uses 5:3 and also gives the text labels the cover height.
            rightCoverLayoutParams.height = threeColumnCoverHeight;
            leftCoverLayoutParams.height = threeColumnCoverHeight;
            middleCoverLayoutParams.height = threeColumnCoverHeight;

            int coverWidth = threeColumnWidthLeft;
            int coverHeight = threeColumnCoverHeight;

            if (recommend.recommend_type == 2) {
                rightCoverLayoutParams.height = threeColumnMiddleHeight;
                leftCoverLayoutParams.height = threeColumnMiddleHeight;
                middleCoverLayoutParams.height = threeColumnMiddleHeight;
                coverWidth = threeColumnWidthMiddle;
                coverHeight = threeColumnMiddleHeight;
            } else if (recommend.recommend_type == 23) {
                rightCoverLayoutParams.height = threeColumnCoverHeight;
                leftCoverLayoutParams.height = threeColumnCoverHeight;
                middleCoverLayoutParams.height = threeColumnCoverHeight;
                coverWidth = threeColumnWidthLeft;
                coverHeight = threeColumnCoverHeight;
            } else if (recommend.recommend_type == 25) {
                leftCoverLayoutParams.height = threeColumnRatioHeight;
                middleCoverLayoutParams.height = threeColumnRatioHeight;
                rightCoverLayoutParams.height = threeColumnRatioHeight;

                leftTvLayoutParams.height = threeColumnRatioHeight;
                middleTvLayoutParams.height = threeColumnRatioHeight;
                rightTvLayoutParams.height = threeColumnRatioHeight;

                coverWidth = threeColumnWidthRight;
                coverHeight = threeColumnRatioHeight;
            }
            //图片处理，图片尺寸
            if (!TextUtils.isEmpty(multipleRecommend.getLeft().image)) {
                leftImgUrl = CommonUtil.resizeImageUrl(multipleRecommend.getLeft().image, coverWidth, coverHeight);
            }
            if (!TextUtils.isEmpty(multipleRecommend.getMiddle().image)) {
                middleImgUrl = CommonUtil.resizeImageUrl(multipleRecommend.getMiddle().image, coverWidth, coverHeight);
            }
            if (!TextUtils.isEmpty(multipleRecommend.getRight().image)) {
                rightImgUrl = CommonUtil.resizeImageUrl(multipleRecommend.getRight().image, coverWidth, coverHeight);
            }

            // The middle column's params are applied only on tablets; left and right are applied
            // after the branch for both layouts.
            binding.ivMiddleCover.setLayoutParams(middleCoverLayoutParams);
            binding.tvMiddleContent.setLayoutParams(middleTvLayoutParams);

            // The change row hides below four list entries on tablets and below three on phones,
            // one more than the number of columns shown.
            if (recommend.getList().size()<4){
                //小于四个，就没必要显示换一换
                binding.llChange.setVisibility(View.GONE);
            }

        }else {
            // The phone path follows the tablet one with two-column sizes and no middle sizing.
            leftCoverLayoutParams.height = twoColumnCoverHeight;
            rightCoverLayoutParams.height = twoColumnCoverHeight;

            int coverWidth = twoColumnWidth;
            int coverHeight = twoColumnCoverHeight;

            if (recommend.recommend_type == 2) {
                leftCoverLayoutParams.height = twoColumnMiddleHeight;
                rightCoverLayoutParams.height = twoColumnMiddleHeight;
                coverWidth = twoColumnWidthMiddle;
                coverHeight = twoColumnMiddleHeight;
            } else if (recommend.recommend_type == 23) {
                leftCoverLayoutParams.height = twoColumnCoverHeight;
                rightCoverLayoutParams.height = twoColumnCoverHeight;
                coverWidth = twoColumnWidth;
                coverHeight = twoColumnCoverHeight;
            } else if (recommend.recommend_type == 25) {
                leftCoverLayoutParams.height = twoColumnRatioHeight;
                rightCoverLayoutParams.height = twoColumnRatioHeight;
                leftTvLayoutParams.height = twoColumnRatioHeight;
                rightTvLayoutParams.height = twoColumnRatioHeight;
                coverWidth = twoColumnWidthRight;
                coverHeight = twoColumnRatioHeight;
            }
            //图片处理，图片尺寸
            if (!TextUtils.isEmpty(multipleRecommend.getLeft().image)) {
                leftImgUrl = CommonUtil.resizeImageUrl(multipleRecommend.getLeft().image, coverWidth, coverHeight);
            }

            if (!TextUtils.isEmpty(multipleRecommend.getRight().image)) {
                rightImgUrl = CommonUtil.resizeImageUrl(multipleRecommend.getRight().image, coverWidth, coverHeight);
            }

            if (recommend.getList().size()<3){
                //小于三个，就没必要显示换一换
                binding.llChange.setVisibility(View.GONE);
            }
        }

        binding.ivLeftCover.setLayoutParams(leftCoverLayoutParams);
        binding.ivRightCover.setLayoutParams(rightCoverLayoutParams);
        binding.tvLeftContent.setLayoutParams(leftTvLayoutParams);

        binding.tvRightContent.setLayoutParams(rightTvLayoutParams);



        // A missing left image leaves its space INVISIBLE so the other columns keep their
        // positions. A missing right image collapses with GONE. The middle keeps its slot only on
        // tablets.
        if (!TextUtils.isEmpty(multipleRecommend.getLeft().image)) {
            //是否显示
            binding.rlLeft.setVisibility(View.VISIBLE);
            // The fixed 3 becomes the config id in the click event for every column.
            bindRecommendItem(recommend, multipleRecommend.getLeft(), 3, binding.ivLeftCover, leftImgUrl, binding.tvLeftPractice, binding.tvLeftTitle, binding.tvLeftContent);
        } else {
            binding.rlLeft.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(multipleRecommend.getMiddle().image)) {
            binding.rlMiddle.setVisibility(View.VISIBLE);
            bindRecommendItem(recommend, multipleRecommend.getMiddle(), 3, binding.ivMiddleCover, middleImgUrl, binding.tvMiddlePractice, binding.tvMiddleTitle, binding.tvMiddleContent);
        } else {
            if (getResources2().getBoolean(R.bool.isSw600)){
                //平板上面，中间的内容为空，需要设置显示为不可见，保持另外两个内容的空间位置
                binding.rlMiddle.setVisibility(View.INVISIBLE);
            }else {
                binding.rlMiddle.setVisibility(View.GONE);

            }

        }

        if (!TextUtils.isEmpty(multipleRecommend.getRight().image)) {
            binding.rlRight.setVisibility(View.VISIBLE);
            bindRecommendItem(recommend, multipleRecommend.getRight(), 3, binding.ivRightCover, rightImgUrl, binding.tvRightPractice, binding.tvRightTitle, binding.tvRightContent);
        } else {
            binding.rlRight.setVisibility(View.GONE);
        }

        // Logs a view event for the whole group on each bind, with an empty id and page tag and a
        // test id of -1. Click events instead carry the entry id and test version.
        AnalyticsUtil.trackAdClickWithDefaults(mSourceType, 0, "", position, "view_operation_recommend", "", 0, "", recommend.display_title, "-1", "-1");
    }


    /**
     * Logs a click with the position, then increments multipleIndex on the shared model and calls
     * bind2, which asks getMultipleRecommend again.
     */
    private void onRecommendClick(int position, PracticeRecommendForm.RecommendList recommend, View v) throws Exception {
        AnalyticsUtil.trackAdClickWithDefaults(mSourceType, 0, "-1", position, "click_operation_recommend", "", 0, "", recommend.display_title, recommend.test_version_id, "-1");

        recommend.multipleIndex++;
        //换一换后重新绑定
        bind2(recommend, position);
    }

    /**
     * Fills one column. The cover loads from the URL prepared by bind2, and the practice count
     * shows only for type 2 with a positive count. Both labels get the title, and visibility picks
     * tv_content for type 25 or tv_session otherwise.
     */
    private void bindRecommendItem(PracticeRecommendForm.RecommendList recommendForm, PracticeRecommendForm.PracticeRecommend singleRecommend, int position, SimpleDraweeView img_cover, String uri, TextView tv_practice, TextView tv_session, TextView tv_content) {
        FrescoImageLoader2.setImageUri(img_cover, uri);

        if (recommendForm.recommend_type == 2) {
            //显示练习次数
            if (singleRecommend.practice_times > 0) {
                // Example: practice_times 12 becomes the string 12 inside the practice_circle
                // format.
                String practise_text = String.format(getContext2().getString(R.string.practice_circle), singleRecommend.practice_times + "");
                tv_practice.setText(practise_text);
                tv_practice.setVisibility(View.VISIBLE);
            } else {
                tv_practice.setVisibility(View.GONE);
            }
        } else {
            tv_practice.setVisibility(View.GONE);

        }

        if (recommendForm.recommend_type == 25) {
            tv_session.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_session.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(singleRecommend.title)) {
            tv_session.setText(singleRecommend.title);
            tv_content.setText(singleRecommend.title);
        } else {
            tv_session.setText("");
            tv_content.setText("");
        }

        // The tap handler captures this entry and its group, so routing uses the group's
        // recommend_type.
        img_cover.setOnClickListener(v -> jumpToRecommend(singleRecommend, position, recommendForm, v));

    }

    /**
     * Routes by the group's recommend_type, not the entry's link_type: 2 opens topic details, 23
     * partner task details and 25 teaching, each with link_content as the target. Other types only
     * log. The click is tracked before routing, and the auto-track call runs for every type.
     */
    private void jumpToRecommend(PracticeRecommendForm.PracticeRecommend recommend, int position, PracticeRecommendForm.RecommendList recommendForm, View v) {
        trackRecommendClick(recommend.id, position, recommend.link_content, recommend.link_type, recommendForm.test_version_id, recommendForm.display_title);
        switch (recommendForm.recommend_type) {
            case 2:
                ActivityRouter.openTopicDetails(getContext2(), recommend.link_content, 0, 0, false);
                break;
            case 23:
                ActivityRouter.openPartnerTaskDetails(getContext2(), recommend.link_content, 0, false);
                break;
            case 25:
                ActivityRouter.openKolTeaching(getContext2(), recommend.link_content, 0, false);
                break;
            default:
                break;
        }
        //神策埋点统计
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the same click event as the single holder; here configId is the caller's position
     * argument and testId the group's test version.
     */
    private void trackRecommendClick(int recommendId, int configId, String link, int linkType, String testId, String originalTitle) {
        AnalyticsUtil.trackAdClickWithDefaults(mSourceType, 0, recommendId + "", configId, "click_operation_recommend", link, linkType, mPagf, originalTitle, testId, "-1");
    }

}
