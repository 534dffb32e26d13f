/*
 * Renders one TCCourseContent module with a name, introduction, label, a themed background picked
 * by index, and an optional "more" link. bind2 splits the courses by style into a vertical big
 * list (style 1) and a horizontal small list (all other styles). It sorts each list by order and
 * hides a list when it is empty. The big list uses CourseAdapter, whose exposure and click
 * callbacks read the bound content's module name, so a bind must come before they fire.
 * InnerSmallAdapter holders report exposure once on attach through FirstShowFilter and open the
 * training detail on click. courseStyle 0 selects page 10005 with block 55, otherwise 10021 with
 * block 61.
 */
package com.rendalor.cn.module.course.yogaschool.campholder;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.TCCourseContent;
import com.rendalor.h2.model.TrainingCamp;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.course.trainingcamp.adapter.CourseAdapter;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;

/**
 * 背景图课程 holder
 */
public class SeriesCoursesHolder extends BasicAdapter.BasicViewHolder<Object> {

    private TextView courseNameView;
    private TextView describeView;
    private TextView teachYouView;
    private SimpleDraweeView backgroundView;
    private RecyclerView bigCoursesList;
    private RecyclerView smallCoursesList;
    private ConstraintLayout moduleNameLayout;
    private TextView moduleNameView;
    private TextView caseView;
    private View bottomSpace;
    private AttributeConstraintLayout mainLayout;

    private final InnerSmallAdapter smallAdapter;
    private final CourseAdapter bigAdapter;
    /**
     * Content from the last bind2; read by the big-course callbacks and by onMoreClick.
     */
    private TCCourseContent content;

    public SeriesCoursesHolder(View itemView, int courseStyle) {
        super(itemView);
        bindViews(itemView);
        // The page and block ids for both callbacks are fixed here from courseStyle and never
        // change for this holder.
        bigAdapter = new CourseAdapter((course, i) -> reportBigCourseExposure(courseStyle == 0 ? 10005 : 10021, courseStyle == 0 ? 55 : 61, course, i),
                (course, i) -> reportBigCourseClick(courseStyle == 0 ? 10005 : 10021, courseStyle == 0 ? 55 : 61, course, i));
        smallAdapter = new InnerSmallAdapter();
        smallAdapter.courseStyle = courseStyle;
        // Nested scrolling is turned off on both lists, so their scrolls are not dispatched as
        // nested scrolls to a scrolling parent.
        smallCoursesList.setNestedScrollingEnabled(false);
        bigCoursesList.setNestedScrollingEnabled(false);
        smallCoursesList.setAdapter(smallAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(smallCoursesList.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        smallCoursesList.setLayoutManager(linearLayoutManager);

        // 设置间隔
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int adapterPosition = parent.getChildAdapterPosition(view);
                if (adapterPosition == 0) {
                    outRect.left = CommonUtil.dpToPx(view.getContext(), 12);
                } else {
                    outRect.left = CommonUtil.dpToPx(view.getContext(), 8);
                }
                if (adapterPosition == linearLayoutManager.getItemCount() - 1) {
                    outRect.right = CommonUtil.dpToPx(view.getContext(), 12);
                } else {
                    outRect.right = CommonUtil.dpToPx(view.getContext(), 0);
                }
            }
        };
        smallCoursesList.addItemDecoration(itemDecoration);

        bigCoursesList.setAdapter(bigAdapter);
        bigCoursesList.setLayoutManager(new LinearLayoutManager(bigCoursesList.getContext()));
    }

    /**
     * Returns null because the callback's Kotlin Unit result is not used here. The position is
     * reported as received, while the click variant below adds one before reporting.
     */
    private Unit reportBigCourseExposure(int pageId, int blockId, TrainingCamp course, Integer position) {
        BlockView.pageBlockDetailFrameId(pageId, blockId, content.getModuleName(), position + "", course.getId());
        return null;
    }

    private Unit reportBigCourseClick(int pageId, int blockId, TrainingCamp course, Integer position) {
        BlockClick.pageBlockDetailFrameId(pageId, blockId, content.getModuleName(), (position + 1) + "", course.getId());
        return null;
    }

    @Override
    public void bind2(Object bean, int position) {
        content = (TCCourseContent) bean;
        int index = content.getIndex();
        // On screens where the isSw600 resource is true, the background's aspect ratio is set from
        // 744 over 170; elsewhere the layout's own ratio stays.
        boolean isSW600 = backgroundView.getContext().getResources().getBoolean(R.bool.isSw600);
        if (isSW600) {
            backgroundView.setAspectRatio(CommonUtil.divideIntsToFloat(744, 170, 2));
        }
        courseNameView.setText(content.getName());
        describeView.setText(content.getIntroduction());
        teachYouView.setText(content.getLabelTitle());
        // The module title row is shown only on the module's first bean, and only when its name is
        // non-empty.
        moduleNameLayout.setVisibility(content.isFirstBean() && content.getModuleName() != null && !content.getModuleName().isEmpty() ? View.VISIBLE : View.GONE);
        if (content.getModuleName() != null) {
            moduleNameView.setText(content.getModuleName());
        }
        ArrayList<TrainingCamp> bigCoursesData = new ArrayList<>();
        ArrayList<TrainingCamp> smallCoursesData = new ArrayList<>();
        // Style 1 goes to the big list and any other style goes to the small list; styles [1, 2,
        // 1] put the first and third courses in the big list.
        for (int i = 0; i < content.getCourses().size(); i++) {
            if (content.getCourses().get(i).getStyle() == 1) {
                bigCoursesData.add(content.getCourses().get(i));
            } else {
                smallCoursesData.add(content.getCourses().get(i));
            }
        }
        // Both lists are sorted ascending by getOrder.
        Collections.sort(bigCoursesData, (o1, o2) -> o1.getOrder() - o2.getOrder());

        Collections.sort(smallCoursesData, (o1, o2) -> o1.getOrder() - o2.getOrder());

        // An empty group only hides its list; the adapter keeps the items from an earlier bind.
        if (bigCoursesData.isEmpty()) {
            bigCoursesList.setVisibility(View.GONE);
        } else {
            bigCoursesList.setVisibility(View.VISIBLE);
            // The big adapter gets a copy of the list, and its module name joins the module name
            // and content name with "_".
            bigAdapter.setItems(new ArrayList<>(bigCoursesData));
            bigAdapter.setModuleName(content.getModuleName() + "_" + content.getName());
        }
        if (smallCoursesData.isEmpty()) {
            smallCoursesList.setVisibility(View.GONE);
        } else {
            smallCoursesList.setVisibility(View.VISIBLE);
            smallAdapter.setItems(smallCoursesData);
            // The offset is the big-list count, so small-list click positions continue after the
            // big ones. With two big courses, the first small course tracks position 3 (2 + 0 +
            // 1).
            smallAdapter.setModuleInfo(content.getModuleName() + "_" + content.getName(), bigCoursesData.size());
        }

        // Exactly one of the "more" text and the bottom spacer is visible: the text when a more
        // link exists, the spacer otherwise.
        if (content.getMore() != null) {
            caseView.setVisibility(View.VISIBLE);
            bottomSpace.setVisibility(View.GONE);
            caseView.setText(content.getMore().link_title);
            ViewClickHelper.bindClick(this::onMoreClick, caseView);
        } else {
            caseView.setVisibility(View.GONE);
            bottomSpace.setVisibility(View.VISIBLE);
        }
        // Indexes 0, 1 and 2 each set a matching background image and rounded shape. Other values
        // set nothing, so both views keep whatever they showed before.
        switch (index) {
            case 0: {
                FrescoImageLoader2.setResImage(backgroundView, R.drawable.bg_training_courses_3);
                mainLayout.setBackground(ContextCompat.getDrawable(mainLayout.getContext(), R.drawable.shape_rectangle_oval_8_8e979c));
                break;
            }
            case 1: {
                FrescoImageLoader2.setResImage(backgroundView, R.drawable.bg_training_courses_1);
                mainLayout.setBackground(ContextCompat.getDrawable(mainLayout.getContext(), R.drawable.shape_rectangle_oval_8_837d7d));
                break;
            }
            case 2: {
                FrescoImageLoader2.setResImage(backgroundView, R.drawable.bg_training_courses_2);
                mainLayout.setBackground(ContextCompat.getDrawable(mainLayout.getContext(), R.drawable.shape_rectangle_oval_8_7e7766));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Tracks the more link with position -1 before jumping to it.
     */
    private void onMoreClick(View view) throws Exception {
        AnalyticsUtil.trackClick("2", 421, CommonUtil.parseIntSafe(content.getMore().link_content), content.getMore().link_content, content.getMore().link_type, content.getModuleName(), "", -1);
        YogaJumpBean.jump(caseView.getContext(), content.getMore());
    }

    private void bindViews(View rootView) {
        courseNameView = rootView.findViewById(R.id.tv_courses_name);
        describeView = rootView.findViewById(R.id.tv_describe);
        teachYouView = rootView.findViewById(R.id.tv_teach_you);
        backgroundView = rootView.findViewById(R.id.sdv_background);
        bigCoursesList = rootView.findViewById(R.id.rv_courses_big);
        smallCoursesList = rootView.findViewById(R.id.rv_courses_small);
        moduleNameLayout = rootView.findViewById(R.id.include_module_name);
        moduleNameView = rootView.findViewById(R.id.tv_module_name);
        caseView = rootView.findViewById(R.id.tv_case);
        bottomSpace = rootView.findViewById(R.id.bottom_space);
        mainLayout = rootView.findViewById(R.id.cl_main);
    }

    public static class ViewHolder extends BasicAdapter.BasicViewHolder<TrainingCamp> {
        SimpleDraweeView coverView;
        TextView nameView;
        TextView remainingView;
        TextView peopleNumView;
        AttributeConstraintLayout rootLayout;
        TextView remainDayView;
        TextView sessionDesView;
        /**
         * The offset and module name are fixed when the holder is created and are not refreshed by
         * bind2.
         */
        private int sessionOffset = 0;
        private String moduleName = "";
        private TrainingCamp course;
        public int type;

        ViewHolder(View itemView, int offset, String moduleName, int courseStyle) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_courses);
            nameView = itemView.findViewById(R.id.tv_courses_name);
            remainingView = itemView.findViewById(R.id.tv_remaining);
            peopleNumView = itemView.findViewById(R.id.tv_people_num);
            rootLayout = itemView.findViewById(R.id.cl_main);
            remainDayView = itemView.findViewById(R.id.tv_remain_day);
            sessionDesView = itemView.findViewById(R.id.tv_session_des);
            this.moduleName = moduleName;
            sessionOffset = offset;
            this.type = courseStyle;
        }

        @Override
        public void bind2(TrainingCamp course, int position) {
            // A null course returns early, leaving the previous texts and click handler in place.
            if (course == null) {
                return;
            }
            this.course = course;
            FrescoImageLoader2.setImageUri(coverView, course.getImagePhoneModuleSmall());
            nameView.setText(course.getSessionName());
            // The enrollment count line is hidden when the add-on enroll number is 0.
            if (course.getEnrollNumInfo().getAddonEnrollNum() == 0) {
                peopleNumView.setVisibility(View.GONE);
            } else {
                peopleNumView.setText(String.format(peopleNumView.getContext().getString(R.string.people_study), course.getEnrollNumInfo().getAddonEnrollNum()));
                peopleNumView.setVisibility(View.VISIBLE);
            }
            remainingView.setVisibility(course.getRemainingPeopleNumber() == 0 ? View.GONE : View.VISIBLE);
            // The remaining-people text is set even while the view is hidden for a zero count.
            remainingView.setText(String.format(peopleNumView.getContext().getString(R.string.remaining_people_num), course.getRemainingPeopleNumber()));
            remainDayView.setVisibility(course.getRemainingDayNumber() == 0 ? View.GONE : View.VISIBLE);
            remainDayView.setText(course.getRemainingTips());
            // An empty subtitle uses INVISIBLE rather than GONE, so the line keeps its space in
            // the card.
            sessionDesView.setVisibility(TextUtils.isEmpty(course.getSubTitle()) ? View.INVISIBLE : View.VISIBLE);
            sessionDesView.setText(course.getSubTitle());

            ViewClickHelper.bindClick(view -> {
                // The block click uses the position plus one, while trackClick adds the module
                // offset as well. The click then opens the training detail with fixed arguments
                // 51, 0, false and an AB test bean for "-1".
                BlockClick.pageBlockDetailFrameId(type == 0 ? 10005 : 10021, type == 0 ? 55 : 61, moduleName, (position + 1) + "", course.getId());
                AnalyticsUtil.trackClick("2", 421, course.getId(), "", 12, moduleName, "", sessionOffset + position + 1);
                ActivityRouter.openTrainingDetail(rootLayout.getContext(), course.getSessionType(), course.getId(), course.getSessionName(), 51, 0, false, ABTestBean.getInstance("-1"));
            }, rootLayout);
        }

        /**
         * Does nothing before the first bind. The dedup key joins page id, module name, position
         * and course id, for example "10005_A_B_2_" followed by the id. The exposure is sent only
         * when markFirstShown returns true.
         */
        public void reportExposure(int pageId, int blockId, int position) {
            if (course == null) {
                return;
            }
            String uniFlag = pageId + "_" + moduleName + "_" + position + "_" + course.getId();
            if (FirstShowFilter.markFirstShown(pageId, uniFlag)) {
                BlockView.pageBlockDetailFrameId(pageId, blockId, moduleName, position + "", course.getId());
            }
        }
    }

    public static class InnerSmallAdapter extends BasicAdapter<TrainingCamp> {
        public int courseStyle;
        private String moduleName = "";
        /**
         * Set to the big-course count by setModuleInfo.
         */
        private int offset = 0;

        @Override
        public BasicViewHolder<TrainingCamp> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each new holder captures the module name and offset current at creation time.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_courses_small, parent, false), offset, moduleName, courseStyle);
        }

        public void setModuleInfo(String hubName, int offset) {
            moduleName = hubName;
            this.offset = offset;
        }

        @Override
        public void onViewAttached(BasicViewHolder holder) {
            super.onViewAttached(holder);
            if (holder instanceof ViewHolder) {
                ViewHolder innerHolder = (ViewHolder) holder;
                // The position is reported 1-based, with page and block ids picked by courseStyle
                // as in the outer holder.
                innerHolder.reportExposure(courseStyle == 0 ? 10005 : 10021, courseStyle == 0 ? 55 : 61, holder.getAdapterPosition() + 1);
            }

        }
    }
}
