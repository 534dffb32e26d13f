/*
 * Binds one practice card whose ExercisesBean wraps a Session, a YogaPlanData or a
 * TrainingListBean. bind2 first sets the header and footer visibility from bean.type, the section
 * title, the "all" button and a placeholder drawable chosen by id. It then hands off to the bind
 * method for the wrapped model's type. Each of those fills the cover, name, level, duration and
 * badge, and sets the card's click to log an analytics event and open the matching detail screen.
 * The "all" button logs its own event and opens UserPracticeHistoryActivity for bean.other_uid.
 */
package com.rendalor.h2.ui.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.ExercisesBean;
import com.rendalor.h2.model.TrainingListBean;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

/**
 * bind2 expects an ExercisesBean and casts to it without checking.
 */
public class OtherPracticeHolder extends BasicAdapter.BasicViewHolder<Object> {
    private TextView title;
    private TextView allButton;

    private ConstraintLayout titleLayout;   //课程title布局

    private SimpleDraweeView contentImage;
    private AttributeTextView icon;
    private TextView sourceTitle;  //    课程名称
    private TextView level;
    private TextView time;
    private ImageView bottomIcon;

    /**
     * Used for strings, analytics labels and starting activities. If it is null, bind2 returns
     * before touching any view, so a recycled holder keeps its previous row's contents and
     * listeners.
     */
    private Context context;

    private View clickView;

    /**
     * initViews does not need the context, so assigning it afterwards is harmless.
     */
    OtherPracticeHolder(View itemView, Context context) {
        super(itemView);
        initViews(itemView);
        this.context = context;
    }

    @Override
    public void bind2(Object model, int position) {
        if (context == null) {
            return;
        }
        ExercisesBean bean = (ExercisesBean) model;
        // bean.type picks the card's chrome: 0 shows only the title header, 1 only the bottom
        // icon, 2 both, and any other value neither.
        if (bean.type == 0) {
            titleLayout.setVisibility(View.VISIBLE);
            bottomIcon.setVisibility(View.GONE);
        } else if (bean.type == 1) {
            titleLayout.setVisibility(View.GONE);
            bottomIcon.setVisibility(View.VISIBLE);
        } else if (bean.type == 2) {
            titleLayout.setVisibility(View.VISIBLE);
            bottomIcon.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
            bottomIcon.setVisibility(View.GONE);
        }

        // The header text and the analytics label below both switch on is_mediation, so the same
        // string marks both.
        title.setText(bean.is_mediation ? context.getString(R.string.normal_mediation) : context.getString(R.string.normal_practice));
        allButton.setVisibility(bean.has_more ? View.VISIBLE : View.GONE);

        // A result of 0 means no placeholder. Otherwise the bounds are set to the drawable's
        // intrinsic size so it can draw at its natural dimensions while the cover loads.
        int backgroundId = UiStyleUtils.getSessionBackground(bean.id);
        Drawable drawable = backgroundId == 0 ? null : getResources2().getDrawable(backgroundId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // When the wrapped model is none of the three types, the content views and clickView keep
        // whatever the previous bind left on them.
        if (bean.model instanceof Session) {
            bindSession((Session) bean.model, drawable, bean);
        } else if (bean.model instanceof YogaPlanData) {
            bindYogaPlan((YogaPlanData) bean.model, drawable, bean);
        } else if (bean.model instanceof TrainingListBean) {
            bindTraining((TrainingListBean) bean.model, drawable, bean);
        }

        // The listener is replaced on every bind so the lambda captures this row's bean instead of
        // a recycled one.
        ViewClickHelper.setOnClickListener(v -> {
            String pageId = bean.isMain() ? "235" : "236";
            AnalyticsUtil.trackClickGeneral(pageId, 324, -1, bean.is_mediation ? context.getString(R.string.normal_mediation) : context.getString(R.string.normal_practice), 0);
            context.startActivity(UserPracticeHistoryActivity.newIntent(context, bean.other_uid, bean.is_mediation));
        }, allButton);
    }

    /**
     * Fills the card from a Session. The level line is hidden when its title is empty, and the VIP
     * badge shows only when SessionHelper treats member_level as advanced.
     */
    private void bindSession(Session session, Drawable drawable, ExercisesBean exercisesBean) {
        FrescoImageLoader2.setImageUriWithPlaceholder(contentImage, session.logo_cover, drawable);
        sourceTitle.setText(session.title);
        String levelTitle = session.getLevelTitle();
        level.setText(levelTitle);
        level.setVisibility(TextUtils.isEmpty(levelTitle) ? View.GONE : View.VISIBLE);
        time.setText(session.getDisplayDuration());
        time.setVisibility(View.VISIBLE);
        icon.setVisibility(SessionHelper.isAdvancedLevel(session.member_level) ? View.VISIBLE : View.GONE);
        icon.setTextColor(exercisesBean.getIconTextColor());
        icon.setText(context.getString(R.string.vip));
        Drawable background = icon.getBackground();
        // The badge colors are applied only when the background is a GradientDrawable; any other
        // background keeps its own colors.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColors(exercisesBean.getGradientColors());
        }
        ViewClickHelper.setOnClickListener(v -> {
            String pageId = exercisesBean.isMain() ? "235" : "236";
            int additionType = session.sessionId;
            AnalyticsUtil.trackClickGeneral(pageId, 324, additionType, exercisesBean.is_mediation ? context.getString(R.string.normal_mediation) : context.getString(R.string.normal_practice), 2);
            // The session id is passed as a String, built here by concatenating it with an empty
            // string.
            ActivityRouter.openSessionDetail(itemView.getContext(), session.sessionId + "", 0, 0, false);
        }, clickView);
    }

    /**
     * Fills the card from a plan. The duration line shows the session count followed by the
     * yoga_node unit string, formatted with Locale.CHINA digits, so a count of 12 renders as "12"
     * plus that unit.
     */
    private void bindYogaPlan(YogaPlanData planData, Drawable drawable, ExercisesBean exercisesBean) {
        FrescoImageLoader2.setImageUriWithPlaceholder(contentImage, planData.logo_detail, drawable);
        sourceTitle.setText(planData.getTitle());
        String levelTitle = planData.getLevelTitle();
        level.setText(levelTitle);
        level.setVisibility(TextUtils.isEmpty(levelTitle) ? View.GONE : View.VISIBLE);
        time.setText(String.format(Locale.CHINA, "%d%s", planData.getmSessionCount(), YogaApp.getYoga().getResources().getString(R.string.yoga_node)));
        time.setVisibility(View.VISIBLE);
        // Series type 2 always shows the teaching badge text. Every other type shows the VIP text,
        // and only when the member level counts as advanced.
        if (planData.getmSeriesType() != 2) {
            icon.setVisibility(SessionHelper.isAdvancedLevel(planData.getmMemberLevel()) ? View.VISIBLE : View.GONE);
            icon.setTextColor(exercisesBean.getIconTextColor());
            icon.setText(context.getString(R.string.vip));
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setTextColor(exercisesBean.getIconTextColor());
            icon.setText(context.getString(R.string.cn_teaching_kol_text));
        }
        Drawable background = icon.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColors(exercisesBean.getGradientColors());
        }
        ViewClickHelper.setOnClickListener(v -> {
            // The plan's series_type is converted into the type code used only in analytics: 1→3,
            // 2→30, 4→41, 5→55, and anything else→3. openPlanDetail still receives the raw
            // series_type.
            int seriesType;
            if (planData.series_type == 1) {
                seriesType = 3;
            } else if (planData.series_type == 2) {
                seriesType = 30;
            } else if (planData.series_type == 4) {
                seriesType = 41;
            } else if (planData.series_type == 5) {
                seriesType = 55;
            } else {
                seriesType = 3;
            }
            String pageId = exercisesBean.isMain() ? "235" : "236";
            AnalyticsUtil.trackClickGeneral(pageId, 324, planData.getProgramId(),
                    exercisesBean.is_mediation ? context.getString(R.string.normal_mediation) : context.getString(R.string.normal_practice), seriesType);
            ActivityRouter.openPlanDetail(itemView.getContext(), planData.getProgramId() + "",
                    planData.series_type, "", 0, false, ABTestBean.getInstance(planData.test_version_id));
        }, clickView);
    }

    /**
     * Trainings have no level or duration, so both lines are hidden. The badge is always shown,
     * and resource_type decides its text.
     */
    private void bindTraining(TrainingListBean trainingListBean, Drawable drawable, ExercisesBean exercisesBean) {
        FrescoImageLoader2.setImageUriWithPlaceholder(contentImage, trainingListBean.image, drawable);
        sourceTitle.setText(trainingListBean.session_name);
        level.setVisibility(View.GONE);
        time.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        icon.setTextColor(exercisesBean.getIconTextColor());
        icon.setText(exercisesBean.resource_type == 4 ? context.getString(R.string.train) : context.getString(R.string.dicover_underline_train_text));
        Drawable background = icon.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColors(exercisesBean.getGradientColors());
        }
        ViewClickHelper.setOnClickListener(v -> {
            String pageId = exercisesBean.isMain() ? "235" : "236";
            AnalyticsUtil.trackClickGeneral(pageId, 324, trainingListBean.id,
                    exercisesBean.is_mediation ? context.getString(R.string.normal_mediation) : context.getString(R.string.normal_practice),
                    exercisesBean.resource_type == 4 ? 21 : 49);
            // resource_type 4 opens the detail with kind 1 and logs 21; any other value opens kind
            // 2 and logs 49.
            ActivityRouter.openTrainingDetail(itemView.getContext(), exercisesBean.resource_type == 4 ? 1 : 2,
                    trainingListBean.id, trainingListBean.session_name, 0, 0, false
                    , ABTestBean.getInstance(trainingListBean.test_version_id));
        }, clickView);
    }

    /**
     * Finds every child view once; all fields stay null until this runs.
     */
    private void initViews(View itemView) {
        title = itemView.findViewById(R.id.tv_title);
        allButton = itemView.findViewById(R.id.tv_all);
        titleLayout = itemView.findViewById(R.id.cl_title);
        contentImage = itemView.findViewById(R.id.sdv_content);
        icon = itemView.findViewById(R.id.tv_icon);
        sourceTitle = itemView.findViewById(R.id.tv_source_title);
        level = itemView.findViewById(R.id.tv_level);
        time = itemView.findViewById(R.id.tv_time);
        bottomIcon = itemView.findViewById(R.id.iv_bottom);
        clickView = itemView.findViewById(R.id.view_click);
    }
}
