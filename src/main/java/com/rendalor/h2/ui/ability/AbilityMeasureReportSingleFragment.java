/*
 * Shows one ability-measure report as a scrolling list of recommended practices with a toolbar
 * that fades in on scroll. onCreate reads the report from the fragment arguments and keeps its
 * first nested report. If there is one, it records a per-user completion flag; if there is none,
 * it finishes the host activity. onCreateView binds the views that onActivityCreated later needs.
 * onActivityCreated fills PracticeAdapter with the report's recommend list. The adapter picks a
 * holder for each item from the item's sourceType, and any item that is not a recommend entry is
 * drawn as a result image.
 */
package com.rendalor.h2.ui.ability;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.AnimationCallback;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.model.AbilityMeasureReport;
import com.rendalor.h2.model.TrainingListBean;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.ScrollProgressTracker;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Locale;

public class AbilityMeasureReportSingleFragment extends BasicFragment implements ScrollProgressTracker.ProgressCallback {
    /**
     * First entry of report.getReports(). It stays null when the arguments are missing or the list
     * is empty, and onResume and onActivityCreated then return early.
     */
    private AbilityMeasureReport firstRecommendReport;
    private RecyclerView recyclerView;
    private PracticeAdapter adapter;
    /**
     * Deserialized from the arguments in onCreate under the key that newInstance writes.
     */
    private AbilityMeasureReport report;
    private Toolbar toolbar;
    private SimpleDraweeView coverView;

    /**
     * The argument key is the fully qualified name of AbilityMeasureReport, and onCreate reads it
     * back with the same expression, so both sides must change together.
     */
    public static AbilityMeasureReportSingleFragment newInstance(AbilityMeasureReport report) {
        AbilityMeasureReportSingleFragment fragment = new AbilityMeasureReportSingleFragment();
        Bundle args = new Bundle();
        args.putSerializable(AbilityMeasureReport.class.getName(), report);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both report fields stay null, so every later callback that depends on
        // them does nothing.
        if (getArguments() == null) {
            return;
        }
        report = (AbilityMeasureReport) getArguments().getSerializable(AbilityMeasureReport.class.getName());
        if (report != null && report.getReports() != null && !report.getReports().isEmpty()) {
            // Only the first nested report drives analytics. The DataStore flag written next is
            // keyed by a fixed prefix plus the user id, so each user gets a separate completion
            // record.
            firstRecommendReport = report.getReports().get(0);
            //保存流程走完的缓存
            DataStore.getInstance().put("complete_measurement_body" + UserUtil.getUid(), true);
        } else {
            // A missing or empty report list closes the host, which is assumed to be an Activity
            // because the context is cast to one.
            if (getContext() != null) {
                ((Activity) getContext()).finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fr_ability_measure_report_single, container, false);
        // The views must be bound here, because onActivityCreated uses recyclerView and toolbar
        // right after this.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstRecommendReport == null) {
            return;
        }
        // The page event label joins the assess id and name with an underscore, for example id 7
        // and name "Back" give "7_Back". The event and the source record below run on every
        // resume, not only on the first display.
        AnalyticsUtil.logPageEvent("254", firstRecommendReport.assess_id + "_" + firstRecommendReport.assess_name);
        VipSourceUtil.getInstance().recordSource(30072, firstRecommendReport.assess_id);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and layout manager are installed before the null check, so the list always
        // has an adapter, even an empty one, when there is no report.
        adapter = new PracticeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        if (firstRecommendReport == null || report == null) {
            return;
        }
        // The resource boolean selects which variant of the recommend list the report builds for
        // this screen size.
        boolean isSw600 = getResources().getBoolean(R.bool.isSw600);
        List recommendList = report.getRecommendList(isSw600);
        adapter.setItems(recommendList);
        // Adds 68dp of space under the last item only when the report wants its bottom button
        // shown, so the button does not cover that item. With 5 items, position 4 gets 68dp and
        // positions 0 to 3 get 0. When the condition fails, outRect is left at its incoming
        // values.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (recommendList != null && !recommendList.isEmpty() && report != null && report.isNeedDisplayButton()) {
                    if (parent.getChildAdapterPosition(view) == recommendList.size() - 1) {
                        outRect.bottom = CommonUtil.dpToPx(recyclerView.getContext(), 68);
                    } else {
                        outRect.bottom = 0;
                    }
                }
            }
        });
        // Scroll progress comes back through onProgress, so the tracker must be attached
        // after recyclerView is bound in onCreateView.
        ScrollProgressTracker mScrollProgressTracker = new ScrollProgressTracker(this);
        // Attached after the adapter and decoration are set, so scroll callbacks reach onProgress
        // for the list as it is displayed.
        mScrollProgressTracker.attach(recyclerView);
        // The toolbar click goes through onBackClick to the activity's back handling.
        ViewClickHelper.bindClick(this::onBackClick, toolbar);
        toolbar.setSubtitle("测评报告");
    }

    /**
     * Does nothing once the fragment is detached and getActivity() returns null.
     */
    private void onBackClick(View view) throws Exception {
        if (getActivity() == null) {
            return;
        }
        getActivity().onBackPressed();
    }

    /**
     * The ids come from fr_ability_measure_report_single, so they must stay in step with that
     * layout.
     */
    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        coverView = rootView.findViewById(R.id.sdv);
        toolbar = rootView.findViewById(R.id.toolbar_single);
    }

    /**
     * Holder for view type 10055, the type given to any list item that is not a recommend entry.
     * Only String items are loaded, as image URLs; items of any other type leave the recycled view
     * showing whatever it last held.
     */
    public static class TestResultHolder extends BasicAdapter.BasicViewHolder<Object> {

        private SimpleDraweeView resultImage;

        public TestResultHolder(View itemView) {
            super(itemView);
            resultImage = itemView.findViewById(R.id.sdv_test_result);
        }

        @Override
        public void bind2(Object item, int position) {
            if (item instanceof String){
                String imgUrl = (String) item;
                // The size callback resizes the view once the real image dimensions are known, so
                // the full image fits instead of a fixed frame.
                FrescoImageLoader2.setImageUriWithProcessor(resultImage, imgUrl, new AnimationCallback() {
                    @Override
                    public void onImageSizeKnown(String tag, int width, int height) {
                        super.onImageSizeKnown(tag, width, height);
                        updateImageAspect(width, height);
                    }
                });
            }
        }


        /**
         * Spans the full screen width and derives the height from the image ratio. The 1f factor
         * forces float division: a 1080x1620 image gives 0.667, where int division would give 0.
         */
        private void updateImageAspect(int width, int height) {
            resultImage.getLayoutParams().width = getResources2().getDisplayMetrics().widthPixels;
            resultImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            resultImage.setAspectRatio((width / (height * 1f)));
        }
    }

    public static class PracticeAdapter extends BasicAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return createBasicViewHolder(viewGroup, viewType);
        }


        /**
         * A recommend entry uses its own sourceType as the view type. Anything else, such as a
         * String image URL, gets 10055, the test-result type.
         */
        @Override
        public int getItemViewType(int position) {
            if (items.get(position) instanceof AbilityMeasureReport.AbilityMeasureRecommend) {
                return ((AbilityMeasureReport.AbilityMeasureRecommend) items.get(position)).sourceType;
            }
            return 10055;
        }

        /**
         * The mapping is 2 to a session card, 3 or 30 to a program card, and 10055 to a result
         * image. Any other value gets a TrainingCampHolder built on the program layout. A
         * recommend entry whose sourceType is 10055 would get TestResultHolder, which ignores
         * non-String items.
         */
        public BasicViewHolder<Object> createBasicViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 2:
                    View session_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_session, parent, false);
                    return new SessionHolder(session_view);
                case 3:
                case 30:
                    View program_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_program, parent, false);
                    return new ProgramHolder(program_view);
                case 10055:
                    View result_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_result, parent, false);
                    return new TestResultHolder(result_view);
                default:
                    View training_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_program, parent, false);
                    return new TrainingCampHolder(training_view);
            }
        }


    }

    /**
     * Reuses the program card layout, but only the cover image is filled; bind2 hides every text
     * and badge view.
     */
    public static class TrainingCampHolder extends BasicAdapter.BasicViewHolder<Object> {
        private SimpleDraweeView coverImage;
        private TextView tvTitle;
        private TextView tvDays;
        private TextView tvPracticeCount;
        private TextView tvLevel;
        private ImageView ivVip;
        private View spaceBottom;

        public TrainingCampHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.sdv_cover);
            ivVip = itemView.findViewById(R.id.iv_plan_vip);
            tvTitle = itemView.findViewById(R.id.tv_plan_title);
            tvDays = itemView.findViewById(R.id.tv_days);
            tvPracticeCount = itemView.findViewById(R.id.tv_practice_count);
            tvLevel = itemView.findViewById(R.id.tv_level);
            spaceBottom = itemView.findViewById(R.id.space_bottom);
        }

        @Override
        public void bind2(Object item, int position) {
            if (item instanceof AbilityMeasureReport.AbilityMeasureRecommend) {
                AbilityMeasureReport.AbilityMeasureRecommend recommendBean = ((AbilityMeasureReport.AbilityMeasureRecommend) item);
                // The cast assumes that every recommend entry routed here carries a
                // TrainingListBean. Any other source_info type throws ClassCastException.
                TrainingListBean trainingListBean = (TrainingListBean) recommendBean.source_info;
                spaceBottom.setVisibility(View.VISIBLE);
                //图片
                float radio_width = itemView.getResources().getInteger(R.integer.my_practice_plan_list_cover_width);
                // The ratio comes from two integer resources turned into floats before dividing,
                // so for example 16 and 9 give 1.78 instead of the integer 1.
                float radio_height = itemView.getResources().getInteger(R.integer.my_practice_plan_list_cover_height);
                coverImage.setAspectRatio(radio_width / radio_height);
                FrescoImageLoader2.setImageUri(coverImage, trainingListBean.image);

                // INVISIBLE rather than GONE keeps the space of the text rows, so the card keeps
                // the same height as a full program card.
                ivVip.setVisibility(View.INVISIBLE);
                tvTitle.setVisibility(View.INVISIBLE);
                tvDays.setVisibility(View.INVISIBLE);
                tvPracticeCount.setVisibility(View.INVISIBLE);
                tvLevel.setVisibility(View.INVISIBLE);

                // The click handler captures this item's beans on every bind, so a recycled view
                // opens the item it currently shows.
                ViewClickHelper.from(itemView).click(view -> {onItemClick(trainingListBean, recommendBean, view); });
            }
        }

        private void onItemClick(TrainingListBean trainingListBean, AbilityMeasureReport.AbilityMeasureRecommend recommendBean, View view) throws Exception {
            // Logs click event 360 with the training id and the entry's sourceType before opening
            // the detail page. The A/B bucket is looked up from the item's test_version_id.
            AnalyticsUtil.logClickEvent(360, trainingListBean.id, "", (recommendBean.sourceType), "");
            ActivityRouter.openTrainingDetail(itemView.getContext(), trainingListBean.session_type, trainingListBean.id,trainingListBean.session_name,0,0,false, ABTestBean.getInstance(trainingListBean.test_version_id));
        }
    }

    /**
     * 练瑜伽 item 计划
     */
    public static class ProgramHolder extends BasicAdapter.BasicViewHolder<Object> {
        private SimpleDraweeView coverImage;
        private TextView tvTitle;
        private TextView tvDays;
        private TextView tvPracticeCount;
        private TextView tvLevel;
        private ImageView ivVip, ivXmTag;
        private View spaceBottom;
        private TextView practiceCircleView;

        public ProgramHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.sdv_cover);
            ivVip = itemView.findViewById(R.id.iv_plan_vip);
            ivXmTag = itemView.findViewById(R.id.iv_plan_xm);
            tvTitle = itemView.findViewById(R.id.tv_plan_title);
            tvDays = itemView.findViewById(R.id.tv_days);
            tvPracticeCount = itemView.findViewById(R.id.tv_practice_count);
            tvLevel = itemView.findViewById(R.id.tv_level);
            spaceBottom = itemView.findViewById(R.id.space_bottom);
            practiceCircleView = itemView.findViewById(R.id.tv_practice_circle);
        }

        @Override
        public void bind2(Object item, int position) {
            if (item instanceof AbilityMeasureReport.AbilityMeasureRecommend) {
                AbilityMeasureReport.AbilityMeasureRecommend recommendBean = ((AbilityMeasureReport.AbilityMeasureRecommend) item);
                // Assumes sourceType 3 or 30 always comes with a YogaPlanData. Any other type
                // throws ClassCastException.
                YogaPlanData yogaPlanData = (YogaPlanData) recommendBean.source_info;
                spaceBottom.setVisibility(View.VISIBLE);
                //图片
                float radio_width = itemView.getResources().getInteger(R.integer.my_practice_plan_list_cover_width);
                float radio_height = itemView.getResources().getInteger(R.integer.my_practice_plan_list_cover_height);
                coverImage.setAspectRatio(radio_width / radio_height);
                // The same ratio integers are passed to resizeImageUrl as the target width and
                // height for the cover.
                FrescoImageLoader2.setImageUri(coverImage, CommonUtil.resizeImageUrl(yogaPlanData.logo_cover,(int)radio_width, (int)radio_height));
                // The practice count is inserted into the practice_circle template as a string and
                // shown only when it is above zero. It is set to GONE otherwise, because recycled
                // holders may still show a previous count.
                if(yogaPlanData.practice_times > 0){
                    String str = String.format(itemView.getContext().getString(R.string.practice_circle), ""+yogaPlanData.practice_times);
                    practiceCircleView.setText(str);
                    practiceCircleView.setVisibility(View.VISIBLE);
                }else{
                    practiceCircleView.setVisibility(View.GONE);
                }
                //标签
                if (yogaPlanData.series_type == 1) {
                    boolean isVip = SessionHelper.isAdvancedLevel(((YogaPlanData) recommendBean.source_info).member_level);
                    ivVip.setVisibility(isVip?View.VISIBLE:View.GONE);
                    boolean isShowXmIcon = yogaPlanData.isShowXmIcon();
                    ivXmTag.setVisibility(isShowXmIcon?View.VISIBLE:View.GONE);
                    // When both badges apply, the xm tag wins and the VIP icon is hidden, so at
                    // most one badge shows.
                    if(isShowXmIcon){
                        ivVip.setVisibility(View.GONE);
                    }
                    //标题
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(yogaPlanData.title);
                    // Passing 0 as the right drawable clears a "new" tag left over from a
                    // previously bound plan.
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, yogaPlanData.isNew() ? R.drawable.img_session_new_tag : 0, 0);

                    //天数
                    tvDays.setVisibility(View.VISIBLE);
                    String nodeStr = itemView.getResources().getString(R.string.yoga_node);
                    // Locale.CHINA fixes the digit formatting, for example session_count 12
                    // followed by the yoga_node string.
                    tvDays.setText(String.format(Locale.CHINA, "%d%s", yogaPlanData.session_count, nodeStr));

                    //难度等级
                    String levelStr = yogaPlanData.getLevelTitle();
                    // An empty or null level title hides the level view rather than showing a
                    // blank label.
                    if (TextUtils.isEmpty(levelStr)) {
                        tvLevel.setVisibility(View.GONE);
                    } else {
                        tvLevel.setText(levelStr);
                        tvLevel.setVisibility(View.VISIBLE);
                    }
                    //练习人数
                    tvPracticeCount.setVisibility(View.VISIBLE);
                    String exerciseStr = itemView.getResources().getString(R.string.exercise_persons_item);
                    // Shows downloads followed by the exercise_persons_item string, formatted the
                    // same way as the session count.
                    tvPracticeCount.setText(String.format(Locale.CHINA, "%d%s", yogaPlanData.downloads, exerciseStr));
                } else {
                    ivVip.setVisibility(View.GONE);
                    // Outside series 1 the VIP icon is always hidden. The tag is driven only by
                    // isBlockedByPlan, called here with 0 as its third argument.
                    boolean isBlocked = SessionHelper.isBlockedByPlan(yogaPlanData.limit_free_type, yogaPlanData.purchase_permission, 0);
                    ivXmTag.setVisibility(isBlocked ? View.VISIBLE : View.GONE);

                    tvTitle.setVisibility(View.INVISIBLE);
                    tvDays.setVisibility(View.INVISIBLE);
                    tvPracticeCount.setVisibility(View.INVISIBLE);
                    tvLevel.setVisibility(View.INVISIBLE);
                }
                ViewClickHelper.from(itemView).click(view -> {onItemClick(yogaPlanData, recommendBean, view); });
            }
        }

        private void onItemClick(YogaPlanData yogaPlanData, AbilityMeasureReport.AbilityMeasureRecommend recommendBean, View view) throws Exception {
            AnalyticsUtil.logClickEvent(360, yogaPlanData.programId, "", (recommendBean.sourceType),"");
            // programId is turned into a String for the router, together with the plan's
            // series_type and its A/B bucket.
            ActivityRouter.openPlanDetail(itemView.getContext(), yogaPlanData.programId + "", yogaPlanData.series_type,"",0,false, ABTestBean.getInstance(yogaPlanData.test_version_id));
        }
    }

    /**
     * 练瑜伽 单节课的 item
     */
    public static class SessionHolder extends BasicAdapter.BasicViewHolder<Object> {
        private SimpleDraweeView coverView;
        private ImageView vipIcon;
        private ImageView  xmIcon;
        private TextView   titleView;
        private TextView   durationView;
        private TextView   levelView;
        private TextView practiceCircleView;

        public SessionHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            levelView = itemView.findViewById(R.id.tv_level);
            durationView = itemView.findViewById(R.id.tv_duration);
            coverView = itemView.findViewById(R.id.sdv_session_cover);
            vipIcon = itemView.findViewById(R.id.iv_session_vip);
            xmIcon = itemView.findViewById(R.id.iv_session_xm);
            practiceCircleView = itemView.findViewById(R.id.tv_practice_circle);
        }

        @Override
        public void bind2(Object item, int position) {
            if (item instanceof AbilityMeasureReport.AbilityMeasureRecommend) {
                AbilityMeasureReport.AbilityMeasureRecommend recommendBean = ((AbilityMeasureReport.AbilityMeasureRecommend) item);
                // Assumes sourceType 2 always comes with a Session. Any other type throws
                // ClassCastException.
                Session session = (Session) recommendBean.source_info;
                int radio_width = itemView.getResources().getInteger(R.integer.my_practice_session_list_cover_width);
                int radio_height = itemView.getResources().getInteger(R.integer.my_practice_session_list_cover_height);
                // Multiplying by 1.0f forces float division of the two integer resources.
                coverView.setAspectRatio(radio_width / (radio_height * 1.0f));

                FrescoImageLoader2.setImageUri(coverView, session.logo_cover);


                boolean isVip = SessionHelper.isAdvancedLevel(session.member_level);
                vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);
                boolean isShowXmIcon = session.showXmIcon();
                xmIcon.setVisibility(isShowXmIcon ? View.VISIBLE : View.GONE);
                // As in ProgramHolder, the xm icon takes precedence over the VIP icon.
                if (isShowXmIcon) {
                    vipIcon.setVisibility(View.GONE);
                }


                titleView.setText(session.title);
                // 0 removes a "new" tag left from an earlier binding of this recycled view.
                int right =session.isNew()? R.drawable.img_session_new_tag:0;
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,right, 0);

                String levelTitle = session.getLevelTitle();
                if (TextUtils.isEmpty(levelTitle)) {
                    levelView.setVisibility(View.GONE);
                } else {
                    levelView.setText(levelTitle);
                    levelView.setVisibility(View.VISIBLE);
                }

                // Shown only for a positive count; GONE resets recycled views that showed one
                // before.
                if(session.practice_times > 0){
                    String str = String.format(itemView.getContext().getString(R.string.practice_circle), ""+session.practice_times);
                    practiceCircleView.setText(str);
                    practiceCircleView.setVisibility(View.VISIBLE);
                }else{
                    practiceCircleView.setVisibility(View.GONE);
                }
                durationView.setText(session.getDisplayDuration());
                ViewClickHelper.from(itemView).click(view -> {onItemClick(session, recommendBean, view); });
            }
        }

        private void onItemClick(Session session, AbilityMeasureReport.AbilityMeasureRecommend recommendBean, View view) throws Exception {
            AnalyticsUtil.logClickEvent(360, session.sessionId, "", (recommendBean.sourceType), "");
            // sessionId is passed as a String, and only the sessionId is used from the item for
            // navigation.
            ActivityRouter.openSessionDetail(itemView.getContext(), session.sessionId + "",0,0,false);
        }
    }

    /**
     * Each callback makes the toolbar visible and uses the tracker's progress directly as its
     * alpha, so 0 is fully transparent and 1 is fully opaque.
     */
    @Override
    public void onProgress(float progress) {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setAlpha(progress);
    }

}
