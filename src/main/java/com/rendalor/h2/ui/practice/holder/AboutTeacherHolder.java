/*
 * Binds a recommendation block to one list row: a title and subtitle, up to two course banners
 * with enrolment counts, and a horizontal strip of coach avatars. Tapping an avatar fills a shared
 * teacher panel with that coach's name and description and animates the panel's height open or
 * closed; the pick-up text closes the panel, and the more text opens a category list. The inner
 * adapter holds the selection state shared by all avatar holders, plus references to the outer
 * panel views that bind2 hands it through bindViews. Avatar clicks depend on that call having been
 * made first.
 */
package com.rendalor.h2.ui.practice.holder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.course.practice.AllCategoryPracticeActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.BottomRecommendBean.RecommendBean;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.widget.HorizontalRecyclerView;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Row holder for a RecommendBean; the click handlers below read the item stored by the latest
 * bind2.
 */
public class AboutTeacherHolder extends BasicAdapter.BasicViewHolder<Object> {
    private SimpleDraweeView bannerImage;
    private SimpleDraweeView bannerImage2;
    private HorizontalRecyclerView recyclerView;
    private AttributeConstraintLayout constraintLayout;
    private AttributeConstraintLayout mainLayout;
    private TextView title;
    private TextView subTitle;
    private TextView pickUpText;
    private TextView teacherName;
    private TextView teacherDesc;
    private TextView peopleNum;
    private TextView peopleNum2;
    private AttributeConstraintLayout teacherLayout;
    private TextView moreText;
    /**
     * Set on every bind, before the null check, so the click handlers and getRecommendBean see the
     * latest item, which may be null.
     */
    private RecommendBean recommendBean;

    /**
     * Created once per holder and reused across binds; only its items and view references change.
     */
    private final InnerAdapter innerAdapter;

    public AboutTeacherHolder(@NonNull View itemView) {
        super(itemView);
        findViews(itemView);
        innerAdapter = new InnerAdapter();
        // The strip scrolls sideways; the avatar holders come from InnerAdapter.
        recyclerView.setAdapter(innerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void bind2(Object data, int pos) {
        // The cast assumes the outer adapter only binds RecommendBean items, or null, to this
        // holder.
        RecommendBean recommendBean = (RecommendBean) data;
        this.recommendBean = recommendBean;
        if (recommendBean == null) {
            return;
        }

        title.setText(recommendBean.getTitle());
        subTitle.setText(this.recommendBean.getSubTitle());

        // Sizes 1 and above 1 show the banners. An empty list hides both banners and their
        // counts.
        if (recommendBean.getList().size() == 1) {
            //有一条数据时隐藏banner1 , 显示banner2
            bannerImage.setVisibility(View.GONE);
            bannerImage2.setVisibility(View.VISIBLE);

            FrescoLoader.loadImage(bannerImage2, recommendBean.getList().get(0).getImage());
            // A zero enrolment count hides the label rather than showing a zero.
            if (recommendBean.getList().get(0).getEnrollNum() == 0) {
                peopleNum2.setVisibility(View.GONE);
            } else {
                peopleNum2.setVisibility(View.VISIBLE);
                // The format string comes from peopleNum's context; both labels share one context,
                // so the count text is the same for either.
                peopleNum2.setText(String.format(peopleNum.getContext().getString(R.string.people_study), recommendBean.getList().get(0).getEnrollNum()));
            }

            // Records a view of banner position 1; the two-banner branch records positions 1 and
            // 2.
            AnalyticsUtil.trackRecommendView("7", 0, "", 1, "view_operation_recommend", "",
                    0, "", recommendBean.getTitle(),
                    "-1", "-1", 0);
            // Only bannerImage2 gets a listener here, because bannerImage is hidden when there is
            // one item.
            ClickBinder.bind(this::onSingleBannerClick, bannerImage2);

        } else if (recommendBean.getList().size() > 1) {
            bannerImage.setVisibility(View.VISIBLE);
            bannerImage2.setVisibility(View.VISIBLE);

            AnalyticsUtil.trackRecommendView("7", 0, "", 1, "view_operation_recommend", "",
                    0, "", recommendBean.getTitle(),
                    "-1", "-1", 0);
            AnalyticsUtil.trackRecommendView("7", 0, "", 2, "view_operation_recommend", "",
                    0, "", recommendBean.getTitle(),
                    "-1", "-1", 0);

            FrescoLoader.loadImage(bannerImage, recommendBean.getList().get(0).getImage());
            FrescoLoader.loadImage(bannerImage2, recommendBean.getList().get(1).getImage());
            if (recommendBean.getList().get(0).getEnrollNum() == 0) {
                peopleNum.setVisibility(View.GONE);
            } else {
                peopleNum.setText(String.format(peopleNum.getContext().getString(R.string.people_study), recommendBean.getList().get(0).getEnrollNum()));
                peopleNum.setVisibility(View.VISIBLE);
            }
            if (recommendBean.getList().get(1).getEnrollNum() == 0) {
                peopleNum2.setVisibility(View.GONE);
            } else {
                peopleNum2.setText(String.format(peopleNum.getContext().getString(R.string.people_study), recommendBean.getList().get(1).getEnrollNum()));
                peopleNum2.setVisibility(View.VISIBLE);
            }
            ClickBinder.bind(this::onFirstBannerClick, bannerImage);
            ClickBinder.bind(this::onSecondBannerClick, bannerImage2);
        } else {
            bannerImage.setVisibility(View.GONE);
            bannerImage2.setVisibility(View.GONE);
            peopleNum.setVisibility(View.GONE);
            peopleNum2.setVisibility(View.GONE);
        }


        // Top margins depend on whether the avatar strip shows. With coaches, the first visible
        // banner sits flush (0dp); without them it gets 13dp. In both cases a second banner keeps
        // 8dp.
        if (!recommendBean.getCoachList().isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            innerAdapter.setItems(recommendBean.getCoachList());
            if (recommendBean.getList().size() == 1) {
                setTopMargin(bannerImage2, CommonUtil.dp2px(getContext2(), 0));

            } else {
                setTopMargin(bannerImage, CommonUtil.dp2px(getContext2(), 0));
                setTopMargin(bannerImage2, CommonUtil.dp2px(getContext2(), 8));
            }
        } else {
            if (recommendBean.getList().size() == 1) {
                setTopMargin(bannerImage2, CommonUtil.dp2px(getContext2(), 13));

            } else {
                setTopMargin(bannerImage, CommonUtil.dp2px(getContext2(), 13));
                setTopMargin(bannerImage2, CommonUtil.dp2px(getContext2(), 8));
            }

            recyclerView.setVisibility(View.GONE);
        }
        // Gives the inner adapter the panel, name, description and banner views. Avatar holders
        // read these fields when they bind and when an avatar is tapped.
        innerAdapter.bindViews(teacherLayout, teacherName, teacherDesc, bannerImage);
        // Only the first bind of this bean forces the teacher panel to zero height. Clearing the
        // flag stops later rebinds of the same bean from collapsing a panel the user opened.
        if (recommendBean.isFirst()) {
            ViewGroup.LayoutParams layoutParams = teacherLayout.getLayoutParams();
            layoutParams.height = 0;
            teacherLayout.setLayoutParams(layoutParams);
            recommendBean.setFirst(false);
        }

        ClickBinder.bind(this::onPickUpClick, pickUpText);
        ClickBinder.bind(this::onMoreClick, moreText);

    }

    /**
     * Click on the lone banner: logs block 24 when type is 1 and 25 otherwise, with position 1. It
     * then opens item 0's link and records the click.
     */
    private void onSingleBannerClick(View view) throws Exception {
        BlockClick.pageBlockDetail(10000, recommendBean.getType() == 1 ? 24 : 25, "1");
        Link link = recommendBean.getList().get(0).getLink();
        // The jump happens before the click is tracked, which is the reverse of the two-banner
        // handlers.
        YogaJumpBean.jump(bannerImage.getContext(), link);
        AnalyticsUtil.trackOperationClick("7", 0, "", 1, "click_operation_recommend", link.link_content,
                link.link_type, "", recommendBean.getTitle(),
                "-1", "-1");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Same block code rule as the single-banner click. This handler tracks first and then jumps to
     * item 0's link.
     */
    private void onFirstBannerClick(View view) throws Exception {
        BlockClick.pageBlockDetail(10000, recommendBean.getType() == 1 ? 24 : 25, "1");
        Link link0 = recommendBean.getList().get(0).getLink();
        AnalyticsUtil.trackOperationClick("7", 0, "", 1, "click_operation_recommend", link0.link_content,
                link0.link_type, "", recommendBean.getTitle(),
                "-1", "-1");
        YogaJumpBean.jump(bannerImage.getContext(), link0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Second banner: position 2 in both the block log and the tracker, and it opens item 1's link.
     */
    private void onSecondBannerClick(View view) throws Exception {
        BlockClick.pageBlockDetail(10000, recommendBean.getType() == 1 ? 24 : 25, "2");
        Link link = recommendBean.getList().get(1).getLink();
        AnalyticsUtil.trackOperationClick("7", 0, "", 2, "click_operation_recommend", link.link_content,
                link.link_type, "", recommendBean.getTitle(),
                "-1", "-1");
        YogaJumpBean.jump(bannerImage.getContext(), link);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Closes the teacher panel. It hides the selected avatar's divider, but not its arrow, then
     * shrinks the panel from its current height to 0 over 250 ms.
     */
    private void onPickUpClick(View view) throws Exception {
        if (innerAdapter.selectedView != null) {
            innerAdapter.selectedView.setVisibility(View.GONE);
        }

        // Starts from the live height, so a panel that is already 0 runs a 0-to-0 animation and
        // stays closed.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(teacherLayout.getHeight(),
                0);
        valueAnimator.addUpdateListener(animation -> updateTeacherLayoutHeight(animation));
        valueAnimator.setTarget(teacherLayout);
        valueAnimator.setDuration(250);
        valueAnimator.start();

        // The banner's top margin drops to 0 at once, not in step with the animation.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bannerImage.getLayoutParams();

        layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin
                , layoutParams.bottomMargin);

        bannerImage.setLayoutParams(layoutParams);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Per-frame update: writes the animated int into the panel's height. The ofInt value turns
     * into a string and back into the same int.
     */
    private void updateTeacherLayoutHeight(ValueAnimator animation) {
        String value = animation.getAnimatedValue() + "";
        int currentHeight = Integer.parseInt(value);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) teacherLayout.getLayoutParams();
        layoutParams.height = currentHeight;
        teacherLayout.setLayoutParams(layoutParams);
    }

    /**
     * Opens the full category list. Type 1 uses the online-train title with arguments 0 and 2; any
     * other type uses the other title with 0 and 5. Block code 24 or 25 matches the banner
     * handlers.
     */
    private void onMoreClick(View view) throws Exception {
        Intent intent;

        if (recommendBean.getType() == 1) {
            BlockClick.pageBlockDetail(10000, 24, "更多");
            intent = AllCategoryPracticeActivity.newIntent(moreText.getContext(), moreText.getContext().getString(R.string.online_train), 0,
                    2);
        } else {
            BlockClick.pageBlockDetail(10000, 25, "更多");
            intent = AllCategoryPracticeActivity.newIntent(moreText.getContext(), moreText.getContext().getString(R.string.dicover_underline_train_text), 0,
                    5);
        }
        moreText.getContext().startActivity(intent);
        // This click is recorded through trackRecommendView with position -1, not through
        // trackOperationClick.
        AnalyticsUtil.trackRecommendView("7", 0, "", -1, "click_operation_recommend", "",
                0, "", recommendBean.getTitle(),
                "-1", "-1", 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Changes only the top margin; the left, right and bottom margins are copied from the current
     * params. The view's params must be ConstraintLayout params.
     */
    private void setTopMargin(SimpleDraweeView view, int topMargin) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * constraintLayout and mainLayout are looked up here, but bind2 does not read them.
     */
    private void findViews(View view) {
        bannerImage = view.findViewById(R.id.sdv_banner_courses);
        bannerImage2 = view.findViewById(R.id.sdv_banner_courses2);
        recyclerView = view.findViewById(R.id.recyclerView);
        constraintLayout = view.findViewById(R.id.constraintLayout);
        mainLayout = view.findViewById(R.id.cl_main);
        title = view.findViewById(R.id.tv_title);
        subTitle = view.findViewById(R.id.tv_sub_title);
        pickUpText = view.findViewById(R.id.tv_pick_up);
        teacherName = view.findViewById(R.id.tv_teacher_name);
        teacherDesc = view.findViewById(R.id.tv_teacher_des);
        peopleNum = view.findViewById(R.id.tv_people_num);
        peopleNum2 = view.findViewById(R.id.tv_people_num2);
        teacherLayout = view.findViewById(R.id.cl_teacher);
        moreText = view.findViewById(R.id.tv_more);
    }

    public RecommendBean getRecommendBean() {
        return recommendBean;
    }

    /**
     * Holder for one coach avatar in the strip. Its divider and arrow mark the selected coach. It
     * drives the shared teacher panel through the adapter it was built with.
     */
    public static class ViewHolder extends BasicAdapter.BasicViewHolder<RecommendBean.CoachListBean> {

        SimpleDraweeView headImage;
        View divider;
        ImageView arrowUp;
        /**
         * Each holder builds these lazily on its first tap and keeps them for later taps.
         */
        ValueAnimator expandAnimator;
        ValueAnimator collapseAnimator;
        InnerAdapter adapter;

        public ViewHolder(@NonNull View itemView, InnerAdapter adapter) {
            super(itemView);

            headImage = itemView.findViewById(R.id.sdv_teacher_heads);
            divider = itemView.findViewById(R.id.view);
            arrowUp = itemView.findViewById(R.id.iv_arrow_up);
            this.adapter = adapter;
        }

        /**
         * Loads the avatar on every bind. A coach flagged first starts with divider and arrow
         * hidden, and the flag is cleared so later rebinds leave the selection marks alone.
         */
        @Override
        public void bind2(RecommendBean.CoachListBean data, int pos) {
            if (data == null) {
                return;
            }
            FrescoLoader.loadImage(headImage, data.getImage());
            if (data.isFirst()) {
                divider.setVisibility(View.GONE);
                data.setFirst(false);
                arrowUp.setVisibility(View.GONE);
            }
            // adapter.headImage is the outer first banner passed through bindViews, so every
            // avatar bind resets that banner's top margin to 12dp.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) adapter.headImage.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, CommonUtil.dp2px(getContext2(), 12), layoutParams.rightMargin, layoutParams.bottomMargin);
            adapter.headImage.setLayoutParams(layoutParams);
            // The avatar and the divider under it both lead to the same selection handler.
            ClickBinder.bind(view -> updateSelection(data, view), headImage, divider);
        }

        /**
         * Handles a tap on an avatar or its divider. A second tap on the selected, visible avatar
         * hides its divider, so adjustItemHeight sees an unchanged selection and closes the panel.
         * A tap on another avatar moves the divider and arrow to it.
         */
        private void updateSelection(RecommendBean.CoachListBean data, View view) throws Exception {
            if (adapter == null) {
                return;
            }

            if (adapter.selectedView == divider && divider.getVisibility() == View.VISIBLE) {
                divider.setVisibility(View.GONE);
            } else {
                // Both markers of the previous selection are hidden only when both references are
                // set; after onPickUpClick the arrow reference may still point at a visible arrow.
                if (adapter.selectedView != null && adapter.selectedArrow != null) {
                    adapter.selectedView.setVisibility(View.GONE);
                    adapter.selectedArrow.setVisibility(View.GONE);
                }

                divider.setVisibility(View.VISIBLE);
                arrowUp.setVisibility(View.VISIBLE);
            }

            // The panel text is updated before adjustItemHeight, because that method measures the
            // new description to size the panel.
            adapter.nameText.setText(data.getName());
            adapter.descText.setText(data.getDesc());

            adjustItemHeight();
        }

        /**
         * Chooses between closing and opening the teacher panel, then records this holder as the
         * selection. selectedView still holds the previous selection here, because it is only
         * overwritten at the end.
         */
        private void adjustItemHeight() {
            String text;

            // These params are read before the null checks below, so teacherLayout and headImage
            // must already be set through bindViews.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) adapter.teacherLayout.getLayoutParams();
            ConstraintLayout.LayoutParams headImageParams = (ConstraintLayout.LayoutParams) adapter.headImage.getLayoutParams();

            if (adapter.teacherLayout != null && adapter.nameText != null && adapter.descText != null && adapter.headImage != null) {

                // True when a different avatar was tapped, or when no avatar was selected before.
                boolean selectChanged = adapter.selectedView != divider;
                // The text width is the screen width minus 48dp of side space. The target height
                // is the description's measured height plus 57dp for the rest of the panel. For
                // example, 60px of text at density 3 gives 60 + 171 = 231px.
                int width = CommonUtil.getScreenWidth() - CommonUtil.dp2px(getContext2(), 48);
                text = adapter.descText.getText().toString();
                int totalHeight = CommonUtil.getTextHeight(adapter.descText, text, width) + CommonUtil.dp2px(
                        getContext2(), 57);
                // Panel open and the same avatar tapped again: animate from totalHeight down to 0,
                // then shrink the arrow.
                if (params.height != 0 && !selectChanged) {
                    // The start and end values are fixed when the animator is first built; they
                    // are not refreshed on later runs.
                    if (expandAnimator == null) {
                        expandAnimator = ValueAnimator.ofInt(totalHeight,
                                0);
                    }
                    // Listeners are added on every run and removed when the arrow animation ends,
                    // so each close runs with one set.
                    expandAnimator.addUpdateListener((animator) -> applyExpandHeight(animator));
                    expandAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The arrow's 6dp run gets a duration in proportion to the panel's:
                            // CommonUtil.divide of 250 ms by totalHeight, times the arrow height
                            // in pixels. With totalHeight 231 and 6dp = 18px, that is about 1.0823
                            // × 18, or 19 ms.
                            long duration;
                            float arrowHeight = CommonUtil.dp2px(getContext2(), 6);
                            int time = 250;
                            duration = Math.round(CommonUtil.divide(time, totalHeight, 4)
                                    * arrowHeight);
                            ValueAnimator arrowAnimation = ValueAnimator.ofInt(CommonUtil.dp2px(getContext2(), 6),
                                    CommonUtil.dp2px(getContext2(), 0));
                            arrowAnimation.addUpdateListener((animator) -> applyArrowHeight(animator));
                            arrowAnimation.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {

                                    // Once the arrow is hidden, its height goes back to 6dp so it
                                    // shows at full size the next time it is selected. The arrow's
                                    // params must be LinearLayout params.
                                    arrowUp.setVisibility(View.GONE);
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowUp.getLayoutParams();
                                    layoutParams.height = CommonUtil.dp2px(getContext2(), 6);
                                    arrowUp.setLayoutParams(layoutParams);
                                    // Clearing both animators' listeners here stops repeated taps
                                    // from piling up duplicate handlers.
                                    expandAnimator.removeAllUpdateListeners();
                                    expandAnimator.removeAllListeners();
                                    arrowAnimation.removeAllUpdateListeners();
                                    arrowAnimation.removeAllListeners();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });

                            arrowAnimation.setTarget(arrowUp);
                            arrowAnimation.setDuration(
                                    duration);
                            arrowAnimation.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        // Per-frame update: writes the animated int into the arrow's height.
                        private void applyArrowHeight(ValueAnimator animator) {
                            String value = animator.getAnimatedValue() + "";
                            int currentHeight = Integer.parseInt(value);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowUp.getLayoutParams();
                            layoutParams.height = currentHeight;
                            arrowUp.setLayoutParams(layoutParams);
                        }
                    });
                    expandAnimator.setTarget(adapter.teacherLayout);
                    expandAnimator.setDuration(250);
                    expandAnimator.start();

                    // After a close the banner goes back to a 12dp top margin, the same value
                    // bind2 applies.
                    headImageParams.setMargins(headImageParams.leftMargin, CommonUtil.dp2px(getContext2(),
                            12), headImageParams.rightMargin, headImageParams.bottomMargin);

                } else {
                    // Built once; its end value is refreshed to the current measured height on
                    // every run.
                    if (collapseAnimator == null) {
                        collapseAnimator = ValueAnimator.ofInt(0,
                                totalHeight);
                    }
                    // Runs from 0 to the newly measured totalHeight, so the panel opens to fit the
                    // current description.
                    collapseAnimator.setIntValues(0, totalHeight);

                    // Animates only when the panel is fully closed. When the user switches avatars
                    // while the panel is open, only the text changes and the height stays as it
                    // was.
                    if (params.height == 0) {
                        collapseAnimator.addUpdateListener((animator) -> applyCollapseHeight(animator));
                        collapseAnimator.setTarget(adapter.teacherLayout);
                        collapseAnimator.setDuration(250);
                        collapseAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Listeners are removed after each run, so the next start adds
                                // exactly one fresh set.
                                collapseAnimator.removeAllListeners();
                                collapseAnimator.removeAllUpdateListeners();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        collapseAnimator.start();

                    }

                    // With the panel opening or showing a new coach, the banner's top margin is
                    // 8dp.
                    headImageParams.setMargins(headImageParams.leftMargin,
                            CommonUtil.dp2px(getContext2(), 8), headImageParams.rightMargin, headImageParams.bottomMargin);
                }

                adapter.headImage.setLayoutParams(headImageParams);
            }
            // Recorded last, so that on the next tap the selectChanged check compares against this
            // holder's divider.
            adapter.selectedView = divider;
            adapter.selectedArrow = arrowUp;
        }

        /**
         * Per-frame height update for the 0-to-totalHeight animator; its body is the same as
         * applyExpandHeight.
         */
        private void applyCollapseHeight(ValueAnimator value) {
            String animatedValue = value.getAnimatedValue() + "";
            int height = Integer.parseInt(animatedValue);
            ConstraintLayout.LayoutParams teacherLayoutParams = (ConstraintLayout.LayoutParams) adapter.teacherLayout.getLayoutParams();
            teacherLayoutParams.height = height;
            adapter.teacherLayout.setLayoutParams(teacherLayoutParams);
        }

        /**
         * Per-frame height update for the totalHeight-to-0 animator; each frame writes the int
         * into the shared panel's height.
         */
        private void applyExpandHeight(ValueAnimator value) {
            String animatedValue = value.getAnimatedValue() + "";
            int height = Integer.parseInt(animatedValue);
            ConstraintLayout.LayoutParams teacherLayoutParams = (ConstraintLayout.LayoutParams) adapter.teacherLayout.getLayoutParams();
            teacherLayoutParams.height = height;
            adapter.teacherLayout.setLayoutParams(teacherLayoutParams);
        }
    }

    /**
     * Adapter for the coach strip. It keeps the single selected divider and arrow for all of its
     * holders, so only one coach at a time shows selection marks.
     */
    public static class InnerAdapter extends BasicAdapter {
        /**
         * Both are null until the first avatar tap. onPickUpClick hides selectedView but leaves
         * both references in place.
         */
        public View selectedView;
        public View selectedArrow;

        /**
         * Views owned by the outer holder, filled in by bindViews. The headImage field receives
         * the outer first banner, not an avatar view.
         */
        private AttributeConstraintLayout teacherLayout;
        private TextView nameText;
        private TextView descText;
        private SimpleDraweeView headImage;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The view type is ignored: every item inflates the same avatar layout.
            return createCoachHolder(viewGroup, i);
        }

        public BasicAdapter.BasicViewHolder<RecommendBean.CoachListBean> createCoachHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher, parent, false);

            // Each holder gets this adapter so it can read and update the shared selection and
            // panel views.
            return new ViewHolder(v, this);
        }

        /**
         * Must be called before any avatar holder binds or is tapped. Holders read these fields
         * without guarding against null in bind2 and in adjustItemHeight's params lookup.
         */
        public void bindViews(AttributeConstraintLayout cl_teacher, TextView tv_teacher_name, TextView tv_teacher_desc,
                SimpleDraweeView sdv_teacher_head) {
            this.teacherLayout = cl_teacher;
            this.nameText = tv_teacher_name;
            this.descText = tv_teacher_desc;
            this.headImage = sdv_teacher_head;
        }
    }
}
