/*
 * Binds a header item layout whose root is a ConstraintLayout, looking up twenty-two child views
 * by resource ID and keeping them in public final fields. The static bind method is the only way
 * to build an instance, since the constructor is private. It finds each child in a fixed order,
 * wraps one included sub-layout in its own binding, and throws as soon as any lookup returns null.
 * Callers then read the child fields directly, while getRoot and getRootLayout both return the
 * root view that was passed to bind.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerIndicator;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;

public final class ItemTeachingCategoryHeaderv9Binding implements ViewBinding {
    /**
     * Root view handed to bind and cast to ConstraintLayout; both getRoot and getRootLayout return
     * this object.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Found under R.id.attributeView2; as with most fields below, the field name differs from the
     * layout ID, so use the lookups in bind to map a field to its ID.
     */
    public final AttributeView attributeView;

    /**
     * Found under R.id.banner_view.
     */
    public final BannerView bannerView;

    /**
     * Found under R.id.bi_new_comer_task.
     */
    public final BannerIndicator bannerIndicator;

    /**
     * Holds the binding built from the included view at R.id.cl_promote_active_task, not that view
     * itself, so children of the included layout are reached through this object.
     */
    public final IncludeTeachingPromoteActiveTaskV9Binding promoteActiveTaskBinding;

    /**
     * Found under R.id.cl_task.
     */
    public final ConstraintLayout taskLayout;

    /**
     * Group found under R.id.gp_finish.
     */
    public final Group finishGroup;

    /**
     * Group found under R.id.group_task.
     */
    public final Group taskGroup;

    /**
     * Found under R.id.iv_finish_status.
     */
    public final ImageView finishStatusIcon;

    /**
     * Found under R.id.iv_question_mask.
     */
    public final ImageView questionMaskIcon;

    /**
     * Found under R.id.iv_question_mask_finish.
     */
    public final ImageView questionMaskFinishIcon;

    /**
     * Found under R.id.tv_finish_des.
     */
    public final TextView finishDesText;

    /**
     * Found under R.id.tv_mystery_prize.
     */
    public final TextView mysteryPrizeText;

    /**
     * Found under R.id.tv_task_title.
     */
    public final TextView taskTitleText;

    /**
     * Found under R.id.tv_title_finish_new_comer.
     */
    public final TextView finishNewComerTitleText;

    /**
     * A plain View found under R.id.view.
     */
    public final View divider;

    /**
     * A TextView, found under R.id.view_background.
     */
    public final TextView backgroundText;

    /**
     * Found under R.id.view_background_finish.
     */
    public final AttributeTextView finishBackgroundText;

    /**
     * Found under R.id.view_indicator.
     */
    public final AttributeView indicatorView;

    /**
     * Found under R.id.view_indicator_bg.
     */
    public final AttributeView indicatorBackgroundView;

    /**
     * Pager found under R.id.view_pager2; taskPager below is a separate pager under R.id.vp_task.
     */
    public final ViewPager2 mainPager;

    /**
     * Found under R.id.view_top.
     */
    public final AttributeView topView;

    public final ViewPager2 taskPager;

    /**
     * Only stores views that bind has already found and null-checked; it does no lookups or checks
     * of its own, so bind is what guarantees that every field is non-null.
     */
    private ItemTeachingCategoryHeaderv9Binding(ConstraintLayout rootLayout,
                                                AttributeView attributeView, BannerView bannerView, BannerIndicator bannerIndicator,
                                                IncludeTeachingPromoteActiveTaskV9Binding promoteActiveTaskBinding,
                                                ConstraintLayout taskLayout, Group finishGroup, Group taskGroup,
                                                ImageView finishStatusIcon, ImageView questionMaskIcon,
                                                ImageView questionMaskFinishIcon, TextView finishDesText, TextView mysteryPrizeText,
                                                TextView taskTitleText, TextView finishNewComerTitleText, View divider,
                                                TextView backgroundText, AttributeTextView finishBackgroundText,
                                                AttributeView indicatorView, AttributeView indicatorBackgroundView,
                                                ViewPager2 mainPager, AttributeView topView, ViewPager2 taskPager) {
        this.rootLayout = rootLayout;
        this.attributeView = attributeView;
        this.bannerView = bannerView;
        this.bannerIndicator = bannerIndicator;
        this.promoteActiveTaskBinding = promoteActiveTaskBinding;
        this.taskLayout = taskLayout;
        this.finishGroup = finishGroup;
        this.taskGroup = taskGroup;
        this.finishStatusIcon = finishStatusIcon;
        this.questionMaskIcon = questionMaskIcon;
        this.questionMaskFinishIcon = questionMaskFinishIcon;
        this.finishDesText = finishDesText;
        this.mysteryPrizeText = mysteryPrizeText;
        this.taskTitleText = taskTitleText;
        this.finishNewComerTitleText = finishNewComerTitleText;
        this.divider = divider;
        this.backgroundText = backgroundText;
        this.finishBackgroundText = finishBackgroundText;
        this.indicatorView = indicatorView;
        this.indicatorBackgroundView = indicatorBackgroundView;
        this.mainPager = mainPager;
        this.topView = topView;
        this.taskPager = taskPager;
    }

    /**
     * Satisfies ViewBinding by delegating, so both accessors hand back the same root object.
     */
    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Requires rootView to be a ConstraintLayout that contains every listed ID. A missing child
     * ends with a NullPointerException naming that resource, and a root of any other type fails
     * with ClassCastException at the cast.
     */
    public static ItemTeachingCategoryHeaderv9Binding bind(View rootView) {
        // Holds the ID currently being looked up, so that after a break it still identifies the
        // view that was missing.
        int id;
        // Each break leaves this labeled block with id set to the failing lookup, skipping
        // construction and falling through to the error code. For example, if banner_view is
        // absent, the attributeView2 check passes, id becomes R.id.banner_view, the lookup returns
        // null, and the exception names banner_view; later IDs are never checked, so only the
        // first missing view is reported.
        missingId: {
            id = R.id.attributeView2;
            AttributeView attributeView = rootView.findViewById(R.id.attributeView2);
            if (attributeView == null) {
                break missingId;
            }

            id = R.id.banner_view;
            BannerView bannerView = rootView.findViewById(R.id.banner_view);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.bi_new_comer_task;
            BannerIndicator bannerIndicator = rootView.findViewById(R.id.bi_new_comer_task);
            if (bannerIndicator == null) {
                break missingId;
            }

            id = R.id.cl_promote_active_task;
            View clPromoteActiveTask = rootView.findViewById(R.id.cl_promote_active_task);
            if (clPromoteActiveTask == null) {
                break missingId;
            }
            // Runs only after the null check above, so the included layout's bind never receives
            // null.
            IncludeTeachingPromoteActiveTaskV9Binding clPromoteActiveTaskBinding = IncludeTeachingPromoteActiveTaskV9Binding.bind(clPromoteActiveTask);

            id = R.id.cl_task;
            ConstraintLayout clTask = rootView.findViewById(R.id.cl_task);
            if (clTask == null) {
                break missingId;
            }

            id = R.id.gp_finish;
            Group gpFinish = rootView.findViewById(R.id.gp_finish);
            if (gpFinish == null) {
                break missingId;
            }

            id = R.id.group_task;
            Group groupTask = rootView.findViewById(R.id.group_task);
            if (groupTask == null) {
                break missingId;
            }

            id = R.id.iv_finish_status;
            ImageView ivFinishStatus = rootView.findViewById(R.id.iv_finish_status);
            if (ivFinishStatus == null) {
                break missingId;
            }

            id = R.id.iv_question_mask;
            ImageView ivQuestionMask = rootView.findViewById(R.id.iv_question_mask);
            if (ivQuestionMask == null) {
                break missingId;
            }

            id = R.id.iv_question_mask_finish;
            ImageView ivQuestionMaskFinish = rootView.findViewById(R.id.iv_question_mask_finish);
            if (ivQuestionMaskFinish == null) {
                break missingId;
            }

            id = R.id.tv_finish_des;
            TextView tvFinishDes = rootView.findViewById(R.id.tv_finish_des);
            if (tvFinishDes == null) {
                break missingId;
            }

            id = R.id.tv_mystery_prize;
            TextView tvMysteryPrize = rootView.findViewById(R.id.tv_mystery_prize);
            if (tvMysteryPrize == null) {
                break missingId;
            }

            id = R.id.tv_task_title;
            TextView tvTaskTitle = rootView.findViewById(R.id.tv_task_title);
            if (tvTaskTitle == null) {
                break missingId;
            }

            id = R.id.tv_title_finish_new_comer;
            TextView tvTitleFinishNewComer = rootView.findViewById(R.id.tv_title_finish_new_comer);
            if (tvTitleFinishNewComer == null) {
                break missingId;
            }

            id = R.id.view;
            View view = rootView.findViewById(R.id.view);
            if (view == null) {
                break missingId;
            }

            id = R.id.view_background;
            TextView viewBackground = rootView.findViewById(R.id.view_background);
            if (viewBackground == null) {
                break missingId;
            }

            id = R.id.view_background_finish;
            AttributeTextView viewBackgroundFinish = rootView.findViewById(R.id.view_background_finish);
            if (viewBackgroundFinish == null) {
                break missingId;
            }

            id = R.id.view_indicator;
            AttributeView viewIndicator = rootView.findViewById(R.id.view_indicator);
            if (viewIndicator == null) {
                break missingId;
            }

            id = R.id.view_indicator_bg;
            AttributeView viewIndicatorBg = rootView.findViewById(R.id.view_indicator_bg);
            if (viewIndicatorBg == null) {
                break missingId;
            }

            id = R.id.view_pager2;
            ViewPager2 viewPager2 = rootView.findViewById(R.id.view_pager2);
            if (viewPager2 == null) {
                break missingId;
            }

            id = R.id.view_top;
            AttributeView viewTop = rootView.findViewById(R.id.view_top);
            if (viewTop == null) {
                break missingId;
            }

            id = R.id.vp_task;
            ViewPager2 vpTask = rootView.findViewById(R.id.vp_task);
            if (vpTask == null) {
                break missingId;
            }

            // Reached only after all twenty-two lookups succeed. Argument order must match the
            // constructor's parameter order exactly; several parameters share a type, such as
            // AttributeView, TextView or ViewPager2, so swapping two of them would still compile
            // but put views in the wrong fields.
            return new ItemTeachingCategoryHeaderv9Binding((ConstraintLayout) rootView, attributeView,
                    bannerView, bannerIndicator, clPromoteActiveTaskBinding, clTask, gpFinish, groupTask,
                    ivFinishStatus, ivQuestionMask, ivQuestionMaskFinish, tvFinishDes, tvMysteryPrize,
                    tvTaskTitle, tvTitleFinishNewComer, view, viewBackground, viewBackgroundFinish,
                    viewIndicator, viewIndicatorBg, viewPager2, viewTop, vpTask);
        }
        // Turns the numeric ID of the failed lookup into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a NullPointerException, not a dedicated exception type, when a required view
        // is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
