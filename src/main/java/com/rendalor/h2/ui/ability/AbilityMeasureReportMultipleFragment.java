/*
 * Shows a user's ability-measure report with several levels and routes the user from it into a
 * customisation flow. onCreate reads the report and an optional target user id from the arguments,
 * onCreateView inflates the layout and looks up the views, and onActivityCreated fills them:
 * avatar and nickname, a title with the grade highlighted, five level rows, and a radar chart. The
 * customise button then opens the intelligence guide, a VIP dialog, a recommendation screen or a
 * time-choice screen. Which one depends on the intelligence entry type, VIP status and whether a
 * target user id was passed.
 */
package com.rendalor.h2.ui.ability;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.model.AbilityMeasureReport;
import com.rendalor.h2.ui.intellgence.IntelligenceGuideUtil;
import com.rendalor.h2.ui.practice.intelligenceschedule.IntelligenceScheduleSettingActivity;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.AlphaOnOffsetChangedListener;
import com.rendalor.h2.widget.RadarView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * All view fields are set in onCreateView, and onActivityCreated reads them, so those two
 * callbacks must keep that order.
 */
public class AbilityMeasureReportMultipleFragment extends BasicFragment {

    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private TextView histogramTitleView;
    private TextView histogramSubTitleView;
    private RadarView radarView;
    private AttributeTextView customizedButton;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    /**
     * Five parallel arrays where index i is the row for level i + 1; the fill loop in
     * onActivityCreated uses the length of levelViews for all of them, so they must stay the same
     * length.
     */
    private View[] levelViews;
    private TextView[] levelTextViews;
    private SimpleDraweeView[] avatarViews;
    private TextView[] contentTextViews;
    private ImageView[] triangleViews;

    /**
     * Stays null when the fragment has no arguments, and onActivityCreated then leaves the
     * inflated layout untouched.
     */
    private AbilityMeasureReport report;
    /**
     * A non-empty value sends the non-intelligence click to the recommendation screen instead of
     * the time-choice screen.
     */
    private String toUserId;

    public static AbilityMeasureReportMultipleFragment newInstance(AbilityMeasureReport report, String toUserId) {
        AbilityMeasureReportMultipleFragment fragment = new AbilityMeasureReportMultipleFragment();
        Bundle bundle = new Bundle();
        // The keys written here must match the ones onCreate reads back; the report is stored
        // under its class name.
        bundle.putSerializable(AbilityMeasureReport.class.getName(), report);
        bundle.putString("to_user_id", toUserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and the null report makes onActivityCreated
        // return early.
        if (getArguments() == null) {
            return;
        }
        report = (AbilityMeasureReport) getArguments().getSerializable(AbilityMeasureReport.class.getName());
        toUserId = getArguments().getString("to_user_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_ability_measure_report_multiple, container, false);
        initViews(view);

        // The five row widgets are collected by id into arrays so one loop can style each level
        // row.
        levelViews = new View[]{view.findViewById(R.id.view_1), view.findViewById(R.id.view_2), view.findViewById(R.id.view_3), view.findViewById(R.id.view_4), view.findViewById(R.id.view_5)};
        levelTextViews = new TextView[]{view.findViewById(R.id.tv_1), view.findViewById(R.id.tv_2), view.findViewById(R.id.tv_3), view.findViewById(R.id.tv_4), view.findViewById(R.id.tv_5)};
        avatarViews = new SimpleDraweeView[]{view.findViewById(R.id.sdv_1), view.findViewById(R.id.sdv_2), view.findViewById(R.id.sdv_3), view.findViewById(R.id.sdv_4), view.findViewById(R.id.sdv_5)};
        contentTextViews = new TextView[]{view.findViewById(R.id.tv_text1), view.findViewById(R.id.tv_text2), view.findViewById(R.id.tv_text3), view.findViewById(R.id.tv_text4), view.findViewById(R.id.tv_text5)};
        triangleViews = new ImageView[]{view.findViewById(R.id.iv_triangle_1), view.findViewById(R.id.iv_triangle_2), view.findViewById(R.id.iv_triangle_3), view.findViewById(R.id.iv_triangle_4), view.findViewById(R.id.iv_triangle_5)};

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (report == null) {
            return;
        }

        //基本信息部分
        if (TextUtils.isEmpty(report.getUserInfo().getAvatar())) {
            // An empty avatar URL falls back to the bundled default icon; the level rows below use
            // the same rule.
            FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default);
        } else {
            FrescoImageLoader2.setImageUri(avatarView, report.getUserInfo().getAvatar());
        }
        nicknameView.setText(report.getUserInfo().nickName);
        // The title and the sub_title must both be non-empty; otherwise both views keep whatever
        // text the layout gives them.
        if ((!TextUtils.isEmpty(report.getText().title) && !TextUtils.isEmpty(report.getText().sub_title))) {
            // The grade is wrapped in '#' to form the placeholder, e.g. grade_level 3 gives "#3#",
            // which split treats as a regex that matches only itself.
            String replaceStr = "#" + report.grade_level + "#";//综合能力等级文案替换
            String[] array = report.getText().title.split(replaceStr);
            // Exactly two parts are needed. A title such as "You are level #3# now" gives "You are
            // level " and " now", and the text becomes "You are level  3  now". A title that lacks
            // the placeholder, repeats it, or ends with it (split drops the trailing empty part)
            // leaves the title view unchanged.
            if (array.length == 2) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(array[0]);
                // startIndex marks where " 3 " begins, so the colour span and the 20dp pixel-size
                // span cover the spaces and the grade digits only.
                int startIndex = spannableStringBuilder.length();
                spannableStringBuilder.append(" ").append(String.valueOf(report.grade_level)).append(" ");
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FB9016)), startIndex, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_20)), startIndex, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(array[1]);
                histogramTitleView.setText(spannableStringBuilder);
            }

            // Every occurrence of the placeholder is replaced here, so the sub-title may use it
            // any number of times.
            String subTitle = report.getText().sub_title.replaceAll(replaceStr, String.valueOf(report.grade_level));
            histogramSubTitleView.setText(subTitle);
        }

        // Read once per view setup; the click lambda below captures this value, so the button
        // keeps the behaviour chosen here even if the entry type changes later.
        boolean isIntelligenceUser = IntelligenceGuideUtil.getInstance().isValidEntryType();
        if (isIntelligenceUser) {
            AnalyticsUtil.trackPageViewLegacy("285", "");
        }
        //智能定制按钮样式
        Drawable background = customizedButton.getBackground();
        if (isIntelligenceUser) {
            customizedButton.setText(getResources().getString(R.string.open_intelligence_ability_measure));
            customizedButton.setTextColor(getResources().getColor(R.color.btn_text_vip_color));
            // Recolouring happens only when the background is a GradientDrawable; for any other
            // background only the text and text colour change.
            if (background instanceof GradientDrawable) {
                int[] colors = new int[2];
                colors[0] = YogaApp.getYoga().getResources().getColor(R.color.vip_start_color);
                colors[1] = YogaApp.getYoga().getResources().getColor(R.color.vip_end_color);
                ((GradientDrawable) background).setColors(colors);
            }
        } else {
            customizedButton.setText(getResources().getString(R.string.ability_measure_customized));
            customizedButton.setTextColor(getResources().getColor(R.color.cn_white_base_color));
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(getResources().getColor(R.color.yoga_base_color));

            }
        }

        // The lambda passes the captured flag along with the clicked view to onCustomizedClick.
        ViewClickHelper.setOnClickListener(v -> onCustomizedClick(isIntelligenceUser, v), customizedButton);
        ViewClickHelper.setOnClickListener(this::onBackClick, toolbar);

        //左侧等级图标
        Drawable checkedDrawable = getResources().getDrawable(R.drawable.icon_fill_checked);
        // setCompoundDrawables draws each drawable within its own bounds, so both icons get a 16dp
        // square here; without bounds they would not appear.
        int iconSize = (int) getResources().getDimension(R.dimen.dp_16);
        checkedDrawable.setBounds(0, 0, iconSize, iconSize);
        Drawable unCheckedDrawable = getResources().getDrawable(R.drawable.icon_fill_normal);
        unCheckedDrawable.setBounds(0, 0, iconSize, iconSize);

        //对应等级View
        for (int i = 0; i < levelViews.length; i++) {
            // Each row loads the user's own avatar; only the row at the user's level shows it, as
            // set at the end of the loop.
            if (TextUtils.isEmpty(report.getUserInfo().getAvatar())) {
                FrescoImageLoader2.setResImage(avatarViews[i], R.drawable.icon_user_default);
            } else {
                FrescoImageLoader2.setImageUri(avatarViews[i], report.getUserInfo().getAvatar());
            }
            // A content list shorter than five leaves the remaining rows with empty text, not an
            // index error.
            AbilityMeasureReport.Content content = i < report.getContentList().size() ? report.getContentList().get(i) : null;
            contentTextViews[i].setText(content == null ? "" : content.content);//填充文案

            // Rows below the grade are drawn as reached. For grade 3, rows 0–2 get the gradient
            // and checked icon, and rows 3 and 4 stay grey with the unchecked icon.
            if (i < report.grade_level) {
                // A new drawable is built for each row, so no two rows share one background
                // instance.
                levelViews[i].setBackground(createLevelBackground());
                levelTextViews[i].setTextColor(getResources().getColor(R.color.yoga_base_color));
                contentTextViews[i].setTextColor(getResources().getColor(R.color.yoga_base_color));
                contentTextViews[i].setCompoundDrawables(checkedDrawable, null, null, null);
            } else {
                levelViews[i].setBackgroundColor(getResources().getColor(R.color.color_e5));
                levelTextViews[i].setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
                contentTextViews[i].setTextColor(getResources().getColor(R.color.cn_textview_low_remind_color));
                contentTextViews[i].setCompoundDrawables(unCheckedDrawable, null, null, null);
            }
            // The avatar and triangle show only on row grade_level - 1. Grade 3 marks index 2; a
            // grade of 0 or above 5 shows neither on any row.
            avatarViews[i].setVisibility(i == report.grade_level - 1 ? View.VISIBLE : View.GONE);
            triangleViews[i].setVisibility(i == report.grade_level - 1 ? View.VISIBLE : View.GONE);
        }

        //雷达图
        RadarView.RadarData radarData = radarView.createData(report.getRadarList());
        radarView.setRadarValue(radarData);

        // The listener is given the toolbar and the collapsing layout and is called on each
        // vertical offset change of the app bar.
        appBarLayout.addOnOffsetChangedListener( new AlphaOnOffsetChangedListener(toolbar, collapsingToolbar));
    }

    /**
     * Every click logs an event labelled assess_id, assess_name and grade joined by "_", e.g.
     * "12_Balance_3", before branching.
     */
    private void onCustomizedClick(boolean isIntelligenceUser, View v) throws Exception {
        AnalyticsUtil.trackClickSourceGeneral(354, 0, report.assess_id + "_" + report.assess_name + "_" + report.grade_level, 0, "");
        if (isIntelligenceUser) {
            AnalyticsUtil.trackClickSourceGeneral(398, 0, "", 0, "");
            // Only a signed-in non-VIP user gets the dialog. A null current user takes the else
            // branch and goes straight to the guide's next step.
            if (UserUtil.getCurrentUser() != null && !UserUtil.getCurrentUser().userIsVip()) {
                YogaScaleDialog.create(getContext())
                        .setType(21)
                        .setConfirmListener(this::openVipGuide)
                        .build()
                        .show();
            } else {
                // Any open schedule-setting activity is finished before the guide moves on to its
                // next step.
                ActivityStackUtil.finishActivity(IntelligenceScheduleSettingActivity.class.getName());
                IntelligenceGuideUtil.getInstance().setActivity((BasicActivity) getActivity())
                        .setFromGuide(true)
                        .gotoNextStep();
            }
        } else {
            // The first time option marked as recommended is checked in place on the report held
            // by this fragment; later options are not touched. The report is then handed to the
            // recommendation screen, so the mark persists across repeated clicks.
            if (!TextUtils.isEmpty(toUserId)) {
                //选中推荐时间
                for (AbilityMeasureReport.ChooseTime time : report.getChooseLime()) {
                    if (time.has_recommend) {
                        time.checked = true;
                        break;
                    }
                }
                startActivity(AbilityMeasureRecommendActivity.newIntent(getContext(), report, toUserId));
            } else {
                //开始定制
                startActivity(AbilityMeasureChoiceTimeActivity.newIntent(getContext(), report));
            }
        }
    }

    /**
     * Runs when the VIP dialog is confirmed: it records source 30104, then advances the guide the
     * same way the VIP path does.
     */
    private void openVipGuide() {
        VipSourceUtil.getInstance().recordSource(30104, "");
        IntelligenceGuideUtil.getInstance().setActivity((BasicActivity) getActivity())
                .setFromGuide(true)
                .gotoNextStep();
    }

    /**
     * getActivity is null once the fragment is detached, so the back press is skipped then.
     */
    private void onBackClick(View v) throws Exception {
        if (getActivity() == null) {
            return;
        }
        getActivity().onBackPressed();
    }

    /**
     * Builds the vertical gradient, base colour at the top fading to its 60 variant, used for the
     * reached-level rows.
     */
    private GradientDrawable createLevelBackground() {
        int[] colors = new int[]{getResources().getColor(R.color.yoga_base_color), getResources().getColor(R.color.yoga_base_60_color)};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gradientDrawable.setColors(colors);
        return gradientDrawable;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the from-guide flag that the click paths set to true, so it does not outlive this
        // screen's views.
        IntelligenceGuideUtil.getInstance().setFromGuide(false);
    }

    /**
     * Must run inside onCreateView before any field is used; each id must exist in the inflated
     * layout, or the matching field is null.
     */
    private void initViews(View view) {
        avatarView = view.findViewById(R.id.sdv_avatar);
        nicknameView = view.findViewById(R.id.tv_nickname);
        histogramTitleView = view.findViewById(R.id.tv_histogram_title);
        histogramSubTitleView = view.findViewById(R.id.tv_histogram_sub_title);
        radarView = view.findViewById(R.id.radarView);
        customizedButton = view.findViewById(R.id.btn_customized);
        toolbar = view.findViewById(R.id.toolbar_multiple);
        collapsingToolbar = view.findViewById(R.id.collapsingToolbarLayout);
        appBarLayout = view.findViewById(R.id.appBarLayout_multiple);
    }
}
