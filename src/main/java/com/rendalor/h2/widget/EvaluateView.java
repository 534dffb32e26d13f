/*
 * Custom ConstraintLayout that runs a slide-up star-rating panel in stages. show inflates the star
 * row and slides the panel up. A star tap logs the rating, lights the stars, shows an emoji after
 * 200 ms and, after 900 ms, replaces the star row with one of two tag layouts chosen by star
 * count. The panel's height grows as it slides further up. Tag taps toggle selection under
 * mutual-exclusion rules kept in the shared lists, and submit joins the selected tag texts into
 * analytics events, plays a finish layout and hides this view and its anchor. show must run first,
 * as it sets binding, anchorView and objId.
 */
package com.rendalor.h2.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.databinding.LayoutEvaluateBinding;
import com.rendalor.cn.databinding.LayoutEvaluateFinishBinding;
import com.rendalor.cn.databinding.LayoutEvaluateTag2Binding;
import com.rendalor.cn.databinding.LayoutEvaluateTag3Binding;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.ViewClickHelper.ClickConsumer;
import com.rendalor.h2.components.analytics.EvaluateAnalytics;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class EvaluateView extends ConstraintLayout implements ClickConsumer {

    /**
     * Tag kinds for toggleTag: selecting an A tag deselects the B tags of its category, and
     * selecting a B tag deselects the A tags; an empty type only flips the tapped tag.
     */
    private static String TYPE_A = "A";// 选中时取消同类的B标签
    private static String TYPE_B = "B";// 选中时取消同类的A标签，B标签之间可多选
    /**
     * Category keys for toggleTag, each naming which A and B lists are cleared. CATEGORY_EXPLAIN
     * reuses the teacher lists, because the low-star layout stores its explain tags there.
     */
    private static String CATEGORY_TEACHER = "teacher";// 老师类
    private static String CATEGORY_COURSE = "course";// 课程类
    private static String CATEGORY_INTENSITY = "course_intensity";// 强度
    private static String CATEGORY_ACTION = "course_action";// 动作
    private static String CATEGORY_EXPLAIN = "course_explain";// 解释
    /**
     * Null until created: binding by show, and tag2Binding or tag3Binding by showTagsForRating.
     */
    private LayoutEvaluateBinding binding;
    private LayoutEvaluateTag2Binding tag2Binding;
    private LayoutEvaluateTag3Binding tag3Binding;
    private View anchorView;
    private String objId;
    /**
     * Pending runnable that shows the tags, kept so a later star tap can cancel the earlier one.
     */
    private Runnable showTagsTask;
    /**
     * The tag lists are filled by showTagsForRating, read by toggleTag and submitEvaluation, and
     * emptied by clearTagLists after submit.
     */
    private List<TextView> teacherTagsPrimary = new ArrayList<>();// 老师类A标签
    private List<TextView> teacherTags = new ArrayList<>();// 老师类B标签
    private List<TextView> courseTagsPrimary = new ArrayList<>();// 课程类A标签
    private List<TextView> courseTags = new ArrayList<>();// 课程类B标签
    private List<TextView> intensityTagsLow = new ArrayList<>();// 强度（过大）
    private List<TextView> intensityTags = new ArrayList<>();//  强度（过小）
    private List<TextView> actionTagsLow = new ArrayList<>();// 动作（太难）
    private List<TextView> actionTags = new ArrayList<>();//  动作（太简单）
    private List<TextView> explainTags = new ArrayList<>();// 老师类可多选标签（口误、互动少）
    private List<TextView> videoTags = new ArrayList<>();// 视频类标签
    private OnRatingClickListener clickListener;

    public EvaluateView(Context context) {
        super(context);
    }

    public EvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 根据星级动态更新标签组的点击事件监听
     */
    private void updateTagGroups(final int star) {
        // Four or five stars use the tag2 layout and fewer use tag3. This split must match the one
        // in showTagsForRating, because only that binding has been inflated.
        if (star >= 4) {
            // 绑定 tag2Binding 下的点击事件
            ViewClickHelper.setOnClickListener(this,
                    tag2Binding.tvNormal,
                    tag2Binding.tvStrongAffinity,
                    tag2Binding.tvProfessional,
                    tag2Binding.tvAccurate,
                    tag2Binding.tvAnsweringProfessional,
                    tag2Binding.tvCourseNormal,
                    tag2Binding.tvModerateIntensity,
                    tag2Binding.tvDifficultyModerate,
                    tag2Binding.tvRhythmSmooth,
                    tag2Binding.tvSubmit2,
                    binding.gpEmoji
            );
        } else {
            // 绑定 tag3Binding 下的点击事件
            ViewClickHelper.setOnClickListener(this,
                    tag3Binding.tvExplainTooMuch,
                    tag3Binding.tvInterpretationTooLittle,
                    tag3Binding.tvIntensityTooLarge,
                    tag3Binding.tvIntensityTooSmall,
                    tag3Binding.tvActionTooEasy,
                    tag3Binding.tvActionDifficult,
                    tag3Binding.tvOralError,
                    tag3Binding.tvLittleInteraction,
                    tag3Binding.tvBackgroundClutter,
                    tag3Binding.tvNetworkCard,
                    tag3Binding.tvNoise,
                    tag3Binding.tvSoundTooSmall,
                    tag3Binding.tvRayOfLight,
                    tag3Binding.tvLackOfClarity,
                    tag3Binding.tvSubmit3,
                    binding.gpEmoji
            );
        }
    }

    // 星级评分
    public void show(View anchorView, String objId, OnRatingClickListener listener) {
        // Stores the listener, anchor and object id used later by the rating request, analytics
        // and hide steps.
        this.clickListener = listener;
        this.anchorView = anchorView;
        this.objId = objId;

        // 设置当前View和锚点View可见
        setVisibility(View.VISIBLE);
        anchorView.setVisibility(View.VISIBLE);

        // Inflate 主布局并绑定点击事件
        binding = LayoutEvaluateBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // The star row is attached directly to this view; showTagsForRating later removes its root
        // again.
        ViewClickHelper.setOnClickListener(this,
                binding.tvClose,
                binding.sdvStar1,
                binding.sdvStar2,
                binding.sdvStar3,
                binding.sdvStar4,
                binding.sdvStar5
        );
        // The emoji group stays hidden until a star is picked.
        binding.gpEmoji.setVisibility(GONE);
        binding.tvClose.setClickable(true);

        // 创建上移动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(EvaluateView.this, "translationY", 0f, -CommonUtil.dpToPx(getContext(), 158f));
        // Slides the panel up by 158 dp over 300 ms; the close animation starts from this
        // position, and so does the star-tap animation.
        animator.setDuration(300L);
        animator.start();
    }

    // 评分后的标签展示
    public void showTagsForRating(final int star) {
        // A rating of 4 or 5 inflates the positive tag layout and lower ratings the problem
        // layout. Each branch registers its tag views in the lists used by toggleTag and
        // submitEvaluation.
        if (star >= 4) {
            // Inflate tag2Binding 布局, 并将其添加到 root View中
            tag2Binding = LayoutEvaluateTag2Binding.inflate(LayoutInflater.from(getContext()), this, true);
            // 老师类tag
            teacherTagsPrimary.clear();
            teacherTags.clear();

            // 老师
            teacherTagsPrimary.add(tag2Binding.tvNormal);
            // tvNormal is the teacher A tag and the four tags below are its B tags, so tapping one
            // side deselects the other.
            teacherTags.add(tag2Binding.tvStrongAffinity);
            teacherTags.add(tag2Binding.tvProfessional);
            teacherTags.add(tag2Binding.tvAccurate);
            teacherTags.add(tag2Binding.tvAnsweringProfessional);
            // 课程
            courseTagsPrimary.add(tag2Binding.tvCourseNormal);
            courseTags.add(tag2Binding.tvModerateIntensity);
            courseTags.add(tag2Binding.tvDifficultyModerate);
            courseTags.add(tag2Binding.tvRhythmSmooth);
        } else {
            // Inflate tag3Binding 布局, 并将其添加到 root View中
            tag3Binding = LayoutEvaluateTag3Binding.inflate(LayoutInflater.from(getContext()), this, true);
            // 老师
            teacherTagsPrimary.clear();
            teacherTags.clear();
            // 课程
            intensityTagsLow.clear();
            intensityTags.clear();
            actionTagsLow.clear();
            actionTags.clear();
            // 视频
            videoTags.clear();
            // 老师问题
            teacherTagsPrimary.add(tag3Binding.tvExplainTooMuch);
            // In this layout the explain tags take the teacher slots: too much is A and too little
            // is B under CATEGORY_EXPLAIN. Oral error and little interaction go into explainTags
            // and stay freely multi-selectable.
            teacherTags.add(tag3Binding.tvInterpretationTooLittle);
            explainTags.add(tag3Binding.tvOralError);
            explainTags.add(tag3Binding.tvLittleInteraction);
            // 课程问题
            intensityTagsLow.add(tag3Binding.tvIntensityTooLarge);
            // Too large and too difficult are the A side of their categories, and too small and
            // too easy the B side, so neither pair can be selected together.
            intensityTags.add(tag3Binding.tvIntensityTooSmall);
            actionTagsLow.add(tag3Binding.tvActionDifficult);
            actionTags.add(tag3Binding.tvActionTooEasy);
            // 视频问题
            videoTags.add(tag3Binding.tvBackgroundClutter);
            // Video tags have no exclusion partner; they are only read at submit.
            videoTags.add(tag3Binding.tvNetworkCard);
            videoTags.add(tag3Binding.tvNoise);
            videoTags.add(tag3Binding.tvSoundTooSmall);
            videoTags.add(tag3Binding.tvRayOfLight);
            videoTags.add(tag3Binding.tvLackOfClarity);
        }
        // Clicks are registered for the freshly inflated binding. Afterwards the star row is
        // removed, so only the tag layout remains.
        updateTagGroups(star);

        // 移除旧的根布局
        removeView(binding.getRoot());
        // 请求布局更新
        requestLayout();

        // 创建上移动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(EvaluateView.this, "translationY",
                -CommonUtil.dpToPx(getContext(), 190),
                star >= 4 ? -CommonUtil.dpToPx(getContext(), 336) : -CommonUtil.dpToPx(getContext(), 490));

        // Height and translation animate together over 300 ms, from 190 dp to 336 dp for the high
        // layout or 490 dp for the low one. Keeping translation at minus the height holds the
        // panel's bottom edge at the view's untranslated top while it grows upward.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(CommonUtil.dpToPx(getContext(), 190), star >= 4 ? CommonUtil.dpToPx(getContext(), 336) : CommonUtil.dpToPx(getContext(), 490));
        valueAnimator.addUpdateListener(animation -> {
            onHeightAnimated(valueAnimator, animation);
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(valueAnimator).with(animator);
        animatorSet.setDuration(300L);
        animatorSet.start();
    }

    /**
     * Writes each animated height into the layout params, so the view must already be attached
     * with layout params. Both arguments are the same animator.
     */
    private void onHeightAnimated(ValueAnimator valueAnimator, ValueAnimator animation) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = animatedValue;
        requestLayout();
    }

    /**
     * Click callback; the object is cast to View, so it must be the tapped view.
     */
    @Override
    public void accept(Object o) throws Exception {
        onViewClicked((View) o);
    }

    /**
     * Dispatches on view id; an id with no branch below is ignored.
     */
    public void onViewClicked(View view) throws Exception {
        if (view.getId() == R.id.sdv_star1) {
            // 1星
            onStarSelected(1);
        } else if (view.getId() == R.id.sdv_star2) {
            // 2星
            onStarSelected(2);
        } else if (view.getId() == R.id.sdv_star3) {
            // 3星
            onStarSelected(3);
        } else if (view.getId() == R.id.sdv_star4) {
            // 4星
            onStarSelected(4);
        } else if (view.getId() == R.id.sdv_star5) {
            // 5星
            onStarSelected(5);
        } else if (view.getId() == R.id.tv_professional || view.getId() == R.id.tv_accurate || view.getId() == R.id.tv_answering_professional || view.getId() == R.id.tv_strong_affinity) {
            // Teacher praise tags are B tags: tapping one clears tv_normal but leaves the other
            // praise tags selected.
            toggleTag(TYPE_B, view, CATEGORY_TEACHER);
        } else if (view.getId() == R.id.tv_explain_too_much) {
            toggleTag(TYPE_A, view, CATEGORY_EXPLAIN);
        } else if (view.getId() == R.id.tv_course_normal) {
            // 课程_正常:TYPE_A
            toggleTag(TYPE_A, view, CATEGORY_COURSE);
        } else if (view.getId() == R.id.tv_moderate_intensity || view.getId() == R.id.tv_difficulty_moderate || view.getId() == R.id.tv_rhythm_smooth) {
            toggleTag(TYPE_B, view, CATEGORY_COURSE);
        } else if (view.getId() == R.id.tv_intensity_too_small) {
            // 课程_强度过小
            toggleTag(TYPE_B, view, CATEGORY_INTENSITY);
        } else if (view.getId() == R.id.tv_intensity_too_large) {
            // 课程_强度过大
            toggleTag(TYPE_A, view, CATEGORY_INTENSITY);
        } else if (view.getId() == R.id.tv_action_too_easy) {
            // 课程_动作太简单
            toggleTag(TYPE_B, view, CATEGORY_ACTION);
        } else if (view.getId() == R.id.tv_action_difficult) {
            // 课程_动作太难
            toggleTag(TYPE_A, view, CATEGORY_ACTION);
        } else if (view.getId() == R.id.tv_oral_error || view.getId() == R.id.tv_little_interaction || view.getId() == R.id.tv_noise || view.getId() == R.id.tv_background_clutter || view.getId() == R.id.tv_ray_of_light || view.getId() == R.id.tv_lack_of_clarity || view.getId() == R.id.tv_sound_too_small || view.getId() == R.id.tv_network_card) {
            // 不互斥, 可以多选
            toggleTag("", view, "");
        }else if (view.getId() == R.id.tv_interpretation_too_little){
            // Too little explanation is the B tag of CATEGORY_EXPLAIN, so it clears too much
            // explanation, which sits in teacherTagsPrimary in the low layout.
            toggleTag(TYPE_B, view, CATEGORY_EXPLAIN);
        }else if (view.getId() == R.id.tv_normal){
            // tv_normal is the teacher A tag; selecting it clears all four praise tags.
            toggleTag(TYPE_A, view, CATEGORY_TEACHER);
        }else if (view.getId() == R.id.tv_submit2) {
            // The argument names which tag layout is shown (2 or 3), not the star count;
            // submitEvaluation uses it to pick the start position and the analytics labels.
            submitEvaluation(2);
        } else if (view.getId() == R.id.tv_submit3) {
            submitEvaluation(3);
        } else if (view.getId() == R.id.tv_close) {
            // Close belongs to the star row, so the panel slides back from -158 dp to 0 over 200
            // ms. Hiding is posted 300 ms later through the anchor view so that it follows the
            // animation.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", -CommonUtil.dpToPx(getContext(), 158f), 0f);
            animator.setDuration(200);
            animator.start();
            anchorView.postDelayed(() -> {
                hideView();
            }, 300L);// 延时隐藏View
        }
    }

    /**
     * Hides both this panel and its anchor; show makes both visible again.
     */
    private void hideView(){
        setVisibility(GONE);// 隐藏当前View
        anchorView.setVisibility(GONE);// 隐藏对应的锚点View
    }

    // 对标签的类型，TYPE_A 和 TYPE_B 进行选中状态的切换
    private void toggleTag(String type, View tagView, String category) {
        // The tapped tag always flips first, and the branches below only deselect the opposite
        // side. Example: with tv_normal selected, tapping tv_professional selects it and deselects
        // tv_normal; tapping tv_normal again then selects it and deselects all four praise tags.
        tagView.setSelected(!tagView.isSelected());// 切换选中状态
        // An empty type, used for the multi-select tags, matches neither branch.
        if (type.equals(TYPE_A)) {// 处理 TYPE_A(互斥)
            if (category.equals(CATEGORY_TEACHER)) {// CATEGORY_TEACHER
                for (int i = 0; i < teacherTags.size(); i++) {// 遍历老师标签，先让所有的标签处于未选中状态
                    teacherTags.get(i).setSelected(false);
                }
            } else if (category.equals(CATEGORY_COURSE)) {// CATEGORY_COURSE
                for (int i = 0; i < courseTags.size(); i++) {
                    courseTags.get(i).setSelected(false);
                }
            } else if (category.equals(CATEGORY_INTENSITY)) {// CATEGORY_INTENSITY
                for (int i = 0; i < intensityTags.size(); i++) {
                    intensityTags.get(i).setSelected(false);
                }
            } else if (category.equals(CATEGORY_ACTION)) {// CATEGORY_ACTION
                for (int i = 0; i < actionTags.size(); i++) {
                    actionTags.get(i).setSelected(false);
                }
            } else if (category.equals(CATEGORY_EXPLAIN)){
                for (int i = 0; i < teacherTags.size(); i++) {// 遍历老师标签，先让所有的标签处于未选中状态
                    teacherTags.get(i).setSelected(false);
                }
            }
        } else if (type.equals(TYPE_B)) {// 处理 TYPE_B
            // A B tag clears the A list of the same category, mirroring the branches above.
            if (category.equals(CATEGORY_TEACHER)) {// CATEGORY_TEACHER
                for (int i = 0; i < teacherTagsPrimary.size(); i++) {// 遍历老师标签，先让所有的标签处于未选中状态
                    teacherTagsPrimary.get(i).setSelected(false);
                }
            } else if (category.equals(CATEGORY_COURSE)) {// CATEGORY_COURSE
                for (int i = 0; i < courseTagsPrimary.size(); i++) {
                    courseTagsPrimary.get(i).setSelected(false);
                }
            } else if (category.equals(CATEGORY_INTENSITY)) {// CATEGORY_INTENSITY
                for (int i = 0; i < intensityTagsLow.size(); i++) {
                    intensityTagsLow.get(i).setSelected(false);
                }
            } else if (category.equals(CATEGORY_ACTION)) {// CATEGORY_ACTION
                for (int i = 0; i < actionTagsLow.size(); i++) {
                    actionTagsLow.get(i).setSelected(false);
                }
            } else if (category.equals(CATEGORY_EXPLAIN)){
                for (int i = 0; i < teacherTagsPrimary.size(); i++) {// 遍历老师标签，先让所有的标签处于未选中状态
                    teacherTagsPrimary.get(i).setSelected(false);
                }
            }
        }
    }

    // 星级状态
    private void onStarSelected(final int starCount) {
        // Close is marked non-clickable once a star is chosen. The rating request goes out on
        // every star tap, before any view changes.
        binding.tvClose.setClickable(false);
        sendRatingRequest();
        // 根据选择的星数更新星标图标
        binding.sdvStar1.setImageResource(starCount >= 1 ? R.drawable.ic_star : R.drawable.ic_star_gray);
        // Star n is lit when starCount >= n, so 3 lights stars 1 to 3 and grays 4 and 5. The fifth
        // test is written inversely but gives the same result.
        binding.sdvStar2.setImageResource(starCount >= 2 ? R.drawable.ic_star : R.drawable.ic_star_gray);
        binding.sdvStar3.setImageResource(starCount >= 3 ? R.drawable.ic_star : R.drawable.ic_star_gray);
        binding.sdvStar4.setImageResource(starCount >= 4 ? R.drawable.ic_star : R.drawable.ic_star_gray);
        binding.sdvStar5.setImageResource(starCount < 5 ? R.drawable.ic_star_gray : R.drawable.ic_star);
        binding.gpEmoji.setVisibility(VISIBLE);

        // Lifts the panel from 158 dp to 190 dp, the position showTagsForRating animates from.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", -CommonUtil.dpToPx(getContext(), 158), -CommonUtil.dpToPx(getContext(), 190));
        animator.setDuration(300L);
        animator.start();

        // 200ms后展示对应的评分表情
        postDelayed(() -> {
            // This face task is not cancelled, so on quick repeated taps each posted face runs in
            // turn and the last tap's face remains.
            showRatingFace(starCount);
        }, 200L);

        // 900ms后展示对应的评分标签
        removeCallbacks(showTagsTask);
        // Any pending tag task from an earlier tap is removed first, so only the last star chosen
        // within 900 ms builds a tag layout.
        showTagsTask = () -> {

            showTagsDelayed(starCount);
        };
        postDelayed(showTagsTask, 900L);

        // One star-rating analytics event per tap, tagged with objId.
        EvaluateAnalytics.create("直播_星级评分", "live").setLiveId(objId).track();
    }

    // 展示评分表情
    private void showRatingFace(final int starCount) {
        // 4 or 5 stars show the good face, 3 the normal one, and 1 or 2 the bad one.
        if (starCount >= 4) {
            binding.ivEmoji.setImageResource(R.drawable.ic_good);
            binding.tvEvaluateText.setText(getContext().getResources().getString(R.string.good));
        } else if (starCount == 3) {
            binding.ivEmoji.setImageResource(R.drawable.ic_normal);
            binding.tvEvaluateText.setText(getContext().getResources().getString(R.string.normal));
        } else {
            binding.ivEmoji.setImageResource(R.drawable.ic_bad);
            binding.tvEvaluateText.setText(getContext().getResources().getString(R.string.bad));
        }
    }

    // 展示评分后的标签
    private void showTagsDelayed(final int starCount) {
        showTagsForRating(starCount);
    }

    // 提交评价
    private void submitEvaluation(final int starCount) {
        // The finish layout is added on top of the tag layout, which stays attached until the view
        // is hidden.
        LayoutEvaluateFinishBinding.inflate(LayoutInflater.from(getContext()), this, true);

        // 隐藏(离场动画)
        ObjectAnimator animator = ObjectAnimator.ofFloat(EvaluateView.this, "translationY", (starCount == 2 ? -CommonUtil.dpToPx(getContext(), 336) : -CommonUtil.dpToPx(getContext(), 490)), -CommonUtil.dpToPx(getContext(), 190));
        // Slides from the tag position (336 dp for layout 2, 490 dp otherwise) back to 190 dp; the
        // height set by the growth animation is left unchanged.
        animator.setDuration(300L);
        animator.start();

        // 800ms后隐藏为View(隐藏评价界面)
        postDelayed(() -> {
            // Hiding waits 800 ms, so the finish layout stays visible after the 300 ms slide.
            hideAfterSubmit();
        }, 800L);

        // Tag texts are gathered into three strings. Teacher comes from the two teacher lists and
        // explainTags, course from the six course, intensity and action lists, and video from
        // videoTags.
        StringBuilder teacherTags = new StringBuilder();//老师标签
        StringBuilder courseTags = new StringBuilder();//课程标签
        StringBuilder videoTags = new StringBuilder();//视频标签

        // 老师Tag
        appendSelectedTags(teacherTags, teacherTagsPrimary);
        appendSelectedTags(teacherTags, this.teacherTags);
        appendSelectedTags(teacherTags, this.explainTags);
        // 视频Tag
        appendSelectedTags(videoTags, this.videoTags);
        // 课程Tag
        appendSelectedTags(courseTags, courseTagsPrimary);
        appendSelectedTags(courseTags, this.courseTags);
        appendSelectedTags(courseTags, intensityTagsLow);
        appendSelectedTags(courseTags, intensityTags);
        appendSelectedTags(courseTags, actionTagsLow);
        appendSelectedTags(courseTags, actionTags);

        // Each tag event is sent only when at least one tag of its group was selected.
        if (!TextUtils.isEmpty(teacherTags.toString())) {
            EvaluateAnalytics.create("直播_老师标签", "live").setScoreTag(teacherTags.toString()).setLiveId(objId).track();
        }
        if (!TextUtils.isEmpty(courseTags.toString())) {
            EvaluateAnalytics.create("直播_课程标签", "live").setScoreTag(courseTags.toString()).setLiveId(objId).track();
        }
        if (!TextUtils.isEmpty(videoTags.toString())) {
            EvaluateAnalytics.create("直播_视频标签", "live").setScoreTag(videoTags.toString()).setLiveId(objId).track();
        }
        // The teacher and course verdict events are always sent. Layout 2 reports the positive
        // labels and layout 3 the negative ones, whichever tags were chosen.
        EvaluateAnalytics.create("直播_老师评价", "live").setScoreTag((starCount == 2 ? "老师很棒" : "老师不行")).setLiveId(objId).track();
        EvaluateAnalytics.create("直播_课程评价", "live").setScoreTag((starCount == 2 ? "课程内容合理" : "课程内容不满意")).setLiveId(objId).track();
        // Lists are emptied only after their texts are read, so a later rating starts with no old
        // views.
        clearTagLists();
    }

    private void hideAfterSubmit() {
        setVisibility(GONE);// 隐藏当前View
        anchorView.setVisibility(GONE);// 隐藏对应的锚点View
    }

    private void clearTagLists() {
        teacherTagsPrimary.clear();
        teacherTags.clear();
        explainTags.clear();
        videoTags.clear();
        courseTagsPrimary.clear();
        courseTags.clear();
        intensityTagsLow.clear();
        intensityTags.clear();
        actionTagsLow.clear();
        actionTags.clear();
    }

    /**
     * Appends each selected view's text, adding an underscore separator except while the builder
     * is empty, so calls that share one builder extend the same string. Example: the lists [A
     * selected, B not] and then [C selected] give A_C; with nothing selected the builder stays
     * empty.
     */
    private void appendSelectedTags(StringBuilder stringBuilder, List<TextView> textViewList) {
        for (int i = 0; i < textViewList.size(); i++) {
            if (stringBuilder.length() == 0) {
                if (textViewList.get(i).isSelected()) {
                    stringBuilder.append(textViewList.get(i).getText().toString());
                }
                continue;
            }
            if (textViewList.get(i).isSelected()) {
                stringBuilder.append("_").append(textViewList.get(i).getText().toString());
            }
        }
    }

    /**
     * Logs user action type 107 for objId through the shared request helper, then notifies the
     * listener passed to show, if any.
     */
    private void sendRatingRequest() {
        HttpParams params = new HttpParams();
        params.put("type", 107);
        params.put("objId", objId);
        YogaHttpCommonRequest.postUserActionLog(params);

        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    public interface OnRatingClickListener {
        void onClick();
    }
}
