/*
 * Runs a five-step overlay guide on top of the notebook list. The constructor finds the overlay
 * container, the five step views and the skip button in the activity, then chains the steps. Each
 * step's action shows the next step and releases the bitmaps of the step before it. The fifth
 * step's action hides the whole container. The skip button hides the container at any step.
 * scheduleGuideLayout must be called once the list is populated: 300 ms later it reads the list's
 * first two rows, places each step's hole or highlight from their bounds, and only then shows the
 * container and the first step.
 */
package com.rendalor.h2.ui.notebook;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.ui.notebook.adapter.NotebookCalendarHolder;
import com.rendalor.h2.ui.notebook.adapter.NotebookHeadHolder;
import com.rendalor.h2.widget.NotebookGuideFifthView;
import com.rendalor.h2.widget.NotebookGuideFirstView;
import com.rendalor.h2.widget.NotebookGuideForthView;
import com.rendalor.h2.widget.NotebookGuideSecondView;
import com.rendalor.h2.widget.NotebookGuideThirdView;

/**
 * 训练笔记引导视图控制器
 * 负责控制五步引导的显示和隐藏
 */
public class NotebookGuideController {
    /**
     * Root of the overlay; hiding it hides every step view at once, so earlier steps are never set
     * invisible one by one.
     */
    private ConstraintLayout guideLayout;
    private NotebookGuideFirstView firstGuideView;
    private NotebookGuideSecondView secondGuideView;
    private NotebookGuideThirdView thirdGuideView;
    private NotebookGuideForthView fourthGuideView;
    private NotebookGuideFifthView fifthGuideView;
    private TextView skipView;

    /**
     * Supplies the rows the highlights are measured from, and the handler the delayed layout is
     * posted on.
     */
    private RecyclerView recyclerView;

    /**
     * The activity layout must contain every id looked up here; a missing one leaves its field
     * null, and bindGuideActions then throws on the first call made on it.
     */
    NotebookGuideController(BasicActivity activity, RecyclerView recyclerView) {
        this.guideLayout = activity.findViewById(R.id.cl_guide);
        this.firstGuideView = activity.findViewById(R.id.notebookGuideFirstView);
        this.secondGuideView = activity.findViewById(R.id.notebookGuideSecondView);
        this.thirdGuideView = activity.findViewById(R.id.notebookGuideThirdView);
        this.fourthGuideView = activity.findViewById(R.id.notebookGuideForthView);
        this.fifthGuideView = activity.findViewById(R.id.notebookGuideFifthView);
        this.skipView = activity.findViewById(R.id.tv_jump_guide);
        this.recyclerView = recyclerView;

        // 设置各个view的操作
        bindGuideActions();
    }

    /**
     * 绑定各个引导view的操作
     */
    private void bindGuideActions() {
        // 第一步Action
        firstGuideView.setAction(this::showSecondStep);

        // 第二步Action
        secondGuideView.setAction(this::showThirdStep);

        // 第三步Action
        thirdGuideView.setAction(this::showFourthStep);

        // 第四步Action
        fourthGuideView.setAction(this::showFifthStep);

        // 第五步Action
        fifthGuideView.setAction(this::finishGuide);

        // 跳过按钮
        ViewClickHelper.bindClick(this::onSkipClicked, skipView);
    }

    /**
     * 显示第二步引导
     */
    private void showSecondStep() {
        // The next step becomes visible first, and only then are the current step's bitmaps
        // released; the current step view itself keeps its VISIBLE state.
        secondGuideView.setVisibility(View.VISIBLE);
        firstGuideView.recycleBitmaps();
    }

    /**
     * 显示第三步引导
     */
    private void showThirdStep() {
        thirdGuideView.setVisibility(View.VISIBLE);
        secondGuideView.recycleBitmaps();
    }

    /**
     * 显示第四步引导
     */
    private void showFourthStep() {
        fourthGuideView.setVisibility(View.VISIBLE);
        thirdGuideView.recycleBitmaps();
    }

    /**
     * 显示第五步引导
     */
    private void showFifthStep() {
        fifthGuideView.setVisibility(View.VISIBLE);
        fourthGuideView.recycleBitmaps();
    }

    /**
     * 完成引导，隐藏整个引导view
     */
    private void finishGuide() {
        // End of the chain: hiding the container covers all five step views, and only the fifth
        // step's bitmaps still need releasing here.
        guideLayout.setVisibility(View.GONE);
        fifthGuideView.recycleBitmaps();
    }

    /**
     * 跳过按钮点击
     */
    private void onSkipClicked(View v) throws Exception {
        // Can fire at any step; it only hides the container and calls recycleBitmaps on no step
        // view.
        guideLayout.setVisibility(View.GONE);
    }

    // ==================== 引导布局相关 ====================

    /**
     * 延迟300ms后布局各个引导view
     */
    public void scheduleGuideLayout() {
        // Runs once, 300 ms later; if rows 0 and 1 are not bound by then, layoutGuideViews returns
        // early, the guide never appears and nothing schedules it again.
        recyclerView.postDelayed(this::layoutGuideViews, 300);
    }

    /**
     * 布局各个引导view
     */
    private void layoutGuideViews() {
        if (recyclerView == null) {
            return;
        }
        // The casts assume adapter position 0 is the head row and position 1 is the calendar row;
        // any other holder type at those positions throws ClassCastException.
        NotebookHeadHolder holder = (NotebookHeadHolder) recyclerView.findViewHolderForAdapterPosition(0);
        NotebookCalendarHolder notebookCalendarHolder = (NotebookCalendarHolder) recyclerView.findViewHolderForAdapterPosition(1);
        if (holder == null || notebookCalendarHolder == null) {
            return;
        }
        // All five steps are positioned before the container is made visible, so the first frame
        // the user sees already has the correct cut-outs.
        layoutFirstGuide(holder.itemView);
        layoutSecondGuide(notebookCalendarHolder.itemView);
        layoutThirdGuide(holder.badgeLayout);
        layoutFourthGuide();
        layoutFifthGuide();

        // Only the first step is shown here; steps two to five become visible only through the
        // action chain.
        guideLayout.setVisibility(View.VISIBLE);
        firstGuideView.setVisibility(View.VISIBLE);
    }

    /**
     * 布局第一步引导
     */
    private void layoutFirstGuide(View headView) {
        // The row's getTop is relative to the RecyclerView, and adding the status bar height moves
        // it into overlay coordinates. The raw 8 px and 16 px pad the card by 8 px above and
        // below. Example at density 3 with a 72 px status bar: top 0 gives cardY 64, and a 300 px
        // row gives cardHeight 316.
        float cardY = headView.getTop() - 8 +
                StatusBarUtil.getStatusBarHeight(YogaApp.getContext());
        float cardX = CommonUtil.dp2px(YogaApp.getContext(), 12.0F);
        // The 12 dp inset is taken off both sides: on a 1080 px row at density 3, 12 dp is 36 px,
        // so the width is 1080 - 72 = 1008.
        float cardWidth = headView.getWidth() - cardX * 2;
        float cardHeight = headView.getHeight() + 16;
        float radius = CommonUtil.dp2px(YogaApp.getContext(), 8.0F);
        firstGuideView.setHole(cardX, cardY, cardWidth, cardHeight, radius);
    }

    /**
     * 布局第二步引导
     */
    private void layoutSecondGuide(View calendarView) {
        // The calendar highlight starts 12 dp below the row top and is 50 dp shorter than the row.
        // At density 3 with a 72 px status bar, a row at top 400 with height 600 gives cardY 400 +
        // 36 + 72 = 508 and cardHeight 600 - 150 = 450.
        float cardY = calendarView.getTop() + CommonUtil.dp2px(YogaApp.getContext(), 12.0F) +
                StatusBarUtil.getStatusBarHeight(YogaApp.getContext());
        float cardX = CommonUtil.dp2px(YogaApp.getContext(), 8.0F);
        float cardWidth = calendarView.getWidth() - cardX * 2;
        float cardHeight = calendarView.getHeight() - CommonUtil.dp2px(YogaApp.getContext(), 50.0F);
        float radius = CommonUtil.dp2px(YogaApp.getContext(), 8.0F);
        secondGuideView.setHighlight(cardX, cardY, cardWidth, cardHeight, radius);
    }

    /**
     * 布局第三步引导
     */
    private void layoutThirdGuide(View badgeLayout) {
        // 计算徽章区域的位置，在徽章区域外面扩大一些范围
        float cardY = badgeLayout.getTop() -
                CommonUtil.dp2px(YogaApp.getContext(), 8.0F) +
                StatusBarUtil.getStatusBarHeight(YogaApp.getContext());
        // The badge area grows by 8 dp on each side, which is why 8 dp is subtracted from left and
        // top and 16 dp is added to width and height.
        float cardX = badgeLayout.getLeft() - CommonUtil.dp2px(YogaApp.getContext(), 8.0F);
        float cardWidth = badgeLayout.getWidth() + CommonUtil.dp2px(YogaApp.getContext(), 16.0F);
        float cardHeight = badgeLayout.getHeight() + CommonUtil.dp2px(YogaApp.getContext(), 16.0F);
        float radius = CommonUtil.dp2px(YogaApp.getContext(), 8.0F);
        thirdGuideView.setHighlight(cardX, cardY, cardWidth, cardHeight, radius);
    }

    /**
     * 布局第四步引导
     */
    private void layoutFourthGuide() {
        // The fourth step needs no rectangle from the list; it only redraws its own background.
        fourthGuideView.refreshBackground();
    }

    /**
     * 布局第五步引导
     */
    private void layoutFifthGuide() {
        float radius = CommonUtil.dp2px(YogaApp.getContext(), 8.0F);
        fifthGuideView.setCornerRadius(radius);
    }

    /**
     * 清理引导视图
     */
    public void clearGuideViews() {
        // Detaches the step views from the container; the fields still point at them, so calling
        // the step actions afterwards acts on detached views.
        if (guideLayout != null) {
            guideLayout.removeAllViews();
        }
    }
}
