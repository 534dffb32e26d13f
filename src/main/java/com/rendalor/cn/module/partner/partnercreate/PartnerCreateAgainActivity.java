/*
 * Runs the form for creating a partner group again for an existing team, whose name, logo and id
 * arrive as intent extras. Member limits and the start-date window come from a
 * CreatePartnerRoleBean extra, or from getPartnerRole when that extra is missing. Plans are read
 * from the local database and then replaced by the list the presenter loads. Each field change
 * calls updateNextStepState, which colours the next-step button and reports whether all four
 * fields are filled. The next-step path is confirmation, then the plan purchase check, then
 * presenter.loadPartnerInfo; success closes PartnerTaskDetailsActivity and returns RESULT_OK.
 */
package com.rendalor.cn.module.partner.partnercreate;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.PartnerInfo;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.module.partner.partnercreate.mvp.PartnerCreatePresenter;
import com.rendalor.cn.module.partner.partnercreate.mvp.PartnerInfoView;
import com.rendalor.cn.module.partner.partnertask.PartnerTaskDetailsActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.TextHelper;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.pickerview.WheelPickerDialog;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import io.reactivex.disposables.Disposable;

/**
 * 再次创建伙伴
 */
public class PartnerCreateAgainActivity extends TitleBarActivity implements View.OnClickListener, PartnerInfoView {

    private PartnerCreatePresenter presenter;
    private TextView planNameView, partnerTimeView, partnerMemberView, partnerDaysView, nextStepView;
    private ImageView vipPlanIcon, addYesIcon, addNoIcon;
    private LinearLayout partnerMemberLayout, partnerDaysLayout, addYesLayout, addNoLayout;
    private OptionsPickerView timePicker;
    private OptionsPickerView planPicker;
    private ArrayList<String> timeOptions = new ArrayList<>();
    /**
     * Row last chosen in the time picker, so a reopened picker starts there.
     */
    private int selectedTimeIndex = 0;
    private int selectedPlanIndex = 0;
    /**
     * Set from the chosen plan's session count and doneDaysMax from its getDone_days_max(). Both
     * stay 0 until a plan is picked.
     */
    private int maxDays;
    private int doneDaysMax;
    private String teamName;
    private String teamLogo;
    private String teamId;
    /**
     * Member limits, 0 until they are read from the role bean, either from the intent or from
     * fetchCreateInfo.
     */
    private int memberMin;
    private int memberMax;
    private int memberNextLevel;
    private CreatePartnerRoleBean roleBean;
    private List<YogaPlanData> planList;
    /**
     * "2" matches the ll_add_yes choice and "1" the ll_add_no choice; it is sent as need_apply.
     */
    private String needApply = "2";
    private String activitySourceId;
    /**
     * Set only by the plan picker. The next-step button proceeds only when the plan name is
     * non-empty, and only that picker sets the name, so this is non-null by the time
     * checkPlanPurchasable runs.
     */
    private YogaPlanData selectedPlan;
    /**
     * Bounds of the start-date loop. Only their difference matters, because the loop yields
     * startTimeMax - startTimeMin + 1 dates counted from tomorrow.
     */
    private int startTimeMin = 1;
    private int startTimeMax = 3;



    @Override
    public int getContentLayout() {
        return R.layout.act_partner_create_again;
    }

    @Override
    public void initViews() {
        planNameView = (TextView) findViewById(R.id.team_plan);
        partnerTimeView = (TextView) findViewById(R.id.team_time);
        partnerMemberView = (TextView) findViewById(R.id.tv_partner_member);
        partnerDaysView = (TextView) findViewById(R.id.tv_partner_days);
        addYesIcon = (ImageView) findViewById(R.id.iv_add_yes);
        addNoIcon = (ImageView) findViewById(R.id.iv_add_no);
        vipPlanIcon = (ImageView) findViewById(R.id.is_vip_plan);
        nextStepView = (TextView) findViewById(R.id.tv_next_step);
        partnerMemberLayout = (LinearLayout) findViewById(R.id.ll_partner_member);
        partnerDaysLayout = (LinearLayout) findViewById(R.id.ll_partner_days);
        addYesLayout = (LinearLayout) findViewById(R.id.ll_add_yes);
        addNoLayout = (LinearLayout) findViewById(R.id.ll_add_no);
    }

    @Override
    public void initData() {
        // Must exist before readIntentExtras, which calls presenter.loadYogaPlans.
        presenter = new PartnerCreatePresenter(this, getLifecycleTransformer(), lifecycle());
        readIntentExtras();
        setMiddleTitle(TextHelper.decodeUnicodeEscapes(teamName));
        // If create_info was missing from the intent this shows "0人" until fetchCreateInfo
        // overwrites it.
        partnerMemberView.setText(memberMin + "人");
        updateNextStepState();
    }

    @Override
    public void bindListeners() {
        findViewById(R.id.plan_layout).setOnClickListener(this);
        findViewById(R.id.time_layout).setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        partnerMemberLayout.setOnClickListener(this);
        partnerDaysLayout.setOnClickListener(this);
        addYesLayout.setOnClickListener(this);
        addNoLayout.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamName = bundle.getString("team_name");
            teamLogo = bundle.getString("team_logo");
            teamId = bundle.getString("team_id");
            roleBean = (CreatePartnerRoleBean) bundle.getSerializable("create_info");
        }
        // Without create_info the limits are fetched asynchronously. The start-date bounds then
        // keep their defaults of 1 and 3, because handleCreateInfo does not set them.
        if (roleBean == null || roleBean.create_info == null) {
            fetchCreateInfo();
        } else {
            memberMin = roleBean.create_info.create_info.member_number_min;
            memberMax = roleBean.create_info.create_info.member_number_max;
            memberNextLevel = roleBean.create_info.create_info.member_next_lever;
            startTimeMin = roleBean.create_info.start_time_min;
            startTimeMax = roleBean.create_info.start_time_max;
        }
        // The local plans make the picker usable at once; onPlansLoaded later replaces the list
        // with the presenter's result.
        planList = loadLocalPlans();
        presenter.loadYogaPlans();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next_step:
                // The same check that colours the button decides whether to confirm or to report
                // the first empty field.
                if (updateNextStepState()) {
                    YogaScaleDialog.create(context).
                            setType(9).
                            setConfirmListener(new YogaScaleDialog.ConfirmListener() {
                                @Override
                                public void onClick() {
                                    submitPartner();
                                }
                            }).build().show();
                } else {
                    showFormErrors();
                }
                break;
            case R.id.plan_layout:
                // Without plans, neither the local query nor the presenter has produced any yet,
                // so only a toast is shown.
                if (planList != null && planList.size() > 0) {
                    planPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            selectedPlanIndex = options1;
                            planNameView.setText(planList.get(options1).getTitle());
                            activitySourceId = String.valueOf(planList.get(options1).getProgramId());
                            selectedPlan = planList.get(options1);
                            // Series type 2 gets the KOL tag. Other plans get the VIP icon only
                            // when SessionHelper.isAdvancedLevel accepts their member level.
                            if (planList.get(options1).getmSeriesType() == 2) {
                                vipPlanIcon.setVisibility(View.VISIBLE);
                                vipPlanIcon.setImageResource(R.drawable.icon_tag_kol);
                            } else if (SessionHelper.isAdvancedLevel(planList.get(options1).getmMemberLevel())) {
                                vipPlanIcon.setVisibility(View.VISIBLE);
                                vipPlanIcon.setImageResource(R.drawable.img_session_upgrade_vip);
                            } else {
                                vipPlanIcon.setVisibility(View.GONE);
                            }
                            // Choosing a plan resets the days field to the plan's full session
                            // count and, when options exist, the time field to the first date.
                            maxDays = planList.get(options1).getmSessionCount();
                            doneDaysMax = planList.get(options1).getDone_days_max();
                            partnerDaysView.setText(maxDays + "天");
                            if (timeOptions.size() == 0) {
                                timeOptions = buildTimeOptions();
                            }
                            if (timeOptions.size() > 0) {
                                partnerTimeView.setText(timeOptions.get(0));
                            }
                            updateNextStepState();
                        }
                    }).setTitleText(getString(R.string.cn_picker_view_options_title)).setContentTextSize(20).setCyclic(false, false, false).setSelectOptions(selectedPlanIndex).
                            setOutSideCancelable(false).build();
                    planPicker.setPicker(new ArrayList(planList));
                    planPicker.show();
                } else {
                    ToastUtil.show(R.string.net_loading_error);
                }
                break;

            case R.id.time_layout:
                // The options are built once and reused, so the date list keeps the days computed
                // on first use even if the screen stays open past midnight.
                if (timeOptions.size() == 0) {
                    timeOptions = buildTimeOptions();
                    showTimePicker();
                } else {
                    showTimePicker();
                }
                break;
            case R.id.ll_partner_member:
                // Reopened on every click. The listener writes the picked value with a "人" suffix.
                WheelPickerDialog wheelPickerDialog = new WheelPickerDialog(this, memberMin, memberNextLevel, memberMax, 0,roleBean);
                wheelPickerDialog.show();
                wheelPickerDialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
                    @Override
                    public void onSelected(String day) {
                        partnerMemberView.setText(day + "人");
                        updateNextStepState();
                    }
                });
                break;
            case R.id.ll_partner_days:
                // The days picker needs maxDays and doneDaysMax, which only a chosen plan
                // provides.
                if (TextUtils.isEmpty(planNameView.getText().toString())) {
                    ToastUtil.show(R.string.create_partner_txt47);
                } else {
                    WheelPickerDialog daysPickerDialog = new WheelPickerDialog(this, maxDays, doneDaysMax, doneDaysMax, 1,roleBean);
                    daysPickerDialog.show();
                    daysPickerDialog.setListener(new WheelPickerDialog.OnItemSelectedListener() {
                        @Override
                        public void onSelected(String day) {
                            partnerDaysView.setText(day + "天");
                            updateNextStepState();
                        }
                    });
                }
                break;
            case R.id.ll_add_no:
                needApply = "1";
                addYesIcon.setImageResource(R.drawable.img_base_noraml_unselected);
                addNoIcon.setImageResource(R.drawable.img_base_normal_selected);
                break;

            case R.id.ll_add_yes:
                needApply = "2";
                addYesIcon.setImageResource(R.drawable.img_base_normal_selected);
                addNoIcon.setImageResource(R.drawable.img_base_noraml_unselected);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showFormErrors() {
        // Checks the fields in the order time, plan, member, days, and toasts only the first empty
        // one.
        if (TextUtils.isEmpty(partnerTimeView.getText().toString())) {
            ToastUtil.show(R.string.create_partner_txt39);
        } else if (TextUtils.isEmpty(planNameView.getText().toString())) {
            ToastUtil.show(R.string.create_partner_txt40);
        } else if (TextUtils.isEmpty(partnerMemberView.getText().toString())) {
            ToastUtil.show(R.string.create_partner_txt41);
        } else if (TextUtils.isEmpty(partnerDaysView.getText().toString())) {
            ToastUtil.show(R.string.create_partner_txt42);
        }
    }

    private void showTimePicker() {
        timePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Stores the index after the view update so the next showTimePicker opens on this
                // row.
                partnerTimeView.setText(timeOptions.get(options1));
                updateNextStepState();
                selectedTimeIndex = options1;
            }
        }).setContentTextSize(20).setCyclic(false, false, false).setTitleText(getString(R.string.cn_picker_view_time_title)).setSelectOptions(selectedTimeIndex).
                setOutSideCancelable(false).build();
        timePicker.setPicker(timeOptions);
        timePicker.show();
    }

    private void submitPartner() {
        // When the plan check fails it has already shown a dialog, and nothing is sent.
        if (checkPlanPurchasable()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = null;
            String dateString = "";
            try {
                // Parses the chosen date as midnight in the device's default zone; dividing
                // getTime() by 1000 gives epoch seconds. If parsing fails, dateString stays "" and
                // is sent like that.
                d = sdf.parse(partnerTimeView.getText().toString() + " 00:00:00");
                dateString = String.valueOf(d.getTime() / 1000);
                Date remindDate = new Date(Long.parseLong(dateString));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(remindDate);
                calendar.add(Calendar.DAY_OF_YEAR, 10);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            HttpParams params = new HttpParams();
            params.put("team_name", teamName);
            params.put("team_id", teamId);
            params.put("team_image", teamLogo);
            params.put("activity_source_id", activitySourceId);
            // The source type is always "2", with activity_source_id taken from the chosen plan's
            // program id.
            params.put("activity_source_type", "2");
            params.put("activity_start_time", dateString);
            // The "人" and "天" suffixes shown on these views are dropped, so plain numbers are sent.
            params.put("activity_member_max", partnerMemberView.getText().toString().replace("人", ""));
            params.put("activity_day", partnerDaysView.getText().toString().replace("天", ""));
            params.put("need_apply", needApply);
            presenter.loadPartnerInfo(params);
        }
    }

    private boolean checkPlanPurchasable() {
        // Series-type-2 plans are judged by SessionHelper.isAllowed with the plan's free type,
        // purchase permission and remaining count. A refusal offers a buy dialog that opens the
        // plan detail.
        if (selectedPlan.getmSeriesType() == 2) {
            if (!SessionHelper.isAllowed(selectedPlan.getLimit_free_type(), selectedPlan.getPurchase_permission(),
                    selectedPlan.getRemain_num())) {
                YogaCommonDialog.newBuilder(context).setTitle(getString(R.string.not_buy_course))
                        .setMessage(getString(R.string.not_buy_course_msg)).setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.to_buy))
                        .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                            @Override
                            public void onClick() {
                                VipSourceUtil.getInstance().recordSource(30042, "");
                                ActivityRouter.openPlanDetail(context, selectedPlan.getProgramId() + "", 2,
                                        "", 0, false, ABTestBean.getInstance(selectedPlan.test_version_id));
                            }
                        }).build().show();
                return false;

            }
        } else {
            // Other plans depend on isCanUse. A paused membership gets a recover dialog; any other
            // refusal gets the VIP upsell. Both record source 30042 before opening the VIP centre.
            if (!selectedPlan.isCanUse()) {
                if (MemberManager.getInstance().isPaused()) {
                    YogaCommonDialog.newBuilder(PartnerCreateAgainActivity.this).setMessage(getString(R.string.recover_vip_dialog_msg_2))
                            .setCancelText(getString(R.string.cancel))
                            .setSubmitText(getString(R.string.recover))
                            .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                                @Override
                                public void onClick() {
                                    VipSourceUtil.getInstance().recordSource(30042, "");
                                    ActivityRouter.openVipCenterAfterLogin(context, 9, 0, 0, false, 0);
                                }
                            }).build().show();
                } else {
                    YogaCommonDialog.newBuilder(PartnerCreateAgainActivity.this).setMessage(getString(R.string.cn_partner_create_vip_plan))
                            .setSubmitText(getString(R.string.partner_team_info_txt11))
                            .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                                @Override
                                public void onClick() {
                                    VipSourceUtil.getInstance().recordSource(30042, "");
                                    ActivityRouter.openVipCenterAfterLogin(context, 9, MemberManager.getInstance().getUserType(), 0, false, 1);
                                }
                            }).build().show();
                }
                // False whenever a dialog was shown, so submitPartner sends nothing.
                return false;
            }
        }
        return true;
    }

    private ArrayList<String> buildTimeOptions() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // The time zone is set after the instant, so it changes the calendar's field arithmetic.
        // The formatter below still prints the resulting instants in the device's default zone.
        now.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        ArrayList<String> options = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // With the defaults 1 and 3 the loop runs three times and yields tomorrow, the day after,
        // and the day after that as "yyyy-MM-dd".
        for (int i = startTimeMin; i <= startTimeMax; i++) {
            now.add(Calendar.DAY_OF_YEAR, 1);
            options.add(sdf.format(now.getTime()));
        }
        return options;
    }

    private List<YogaPlanData> loadLocalPlans() {
        // Plans stored locally whose status matches the arguments 1 and 2 of getPlansByStatus.
        return YogaDatabase.getInstance().userScheduleDao().getPlansByStatus(1, 2);
    }

    private boolean updateNextStepState() {
        // All four fields filled gives the base colour; any empty field gives the low-remind
        // colour.
        if (!TextUtils.isEmpty(planNameView.getText().toString()) &&
                !TextUtils.isEmpty(partnerTimeView.getText().toString()) &&
                !TextUtils.isEmpty(partnerMemberView.getText().toString()) &&
                !TextUtils.isEmpty(partnerDaysView.getText().toString())) {
            nextStepView.setBackgroundResource(R.color.yoga_base_color);
        } else {
            nextStepView.setBackgroundResource(R.color.cn_textview_low_remind_color);
        }
        // Same four checks as the colour branch; true only when none of the fields is empty.
        if (!(TextUtils.isEmpty(planNameView.getText().toString())
                || TextUtils.isEmpty(partnerTimeView.getText().toString())
                || TextUtils.isEmpty(partnerMemberView.getText().toString())
                || TextUtils.isEmpty(partnerDaysView.getText().toString()))) {
            return true;
        }
        return false;
    }

    @Override
    public void setLoading(boolean loading) {
        setLoadingVisible(loading);
    }

    private void fetchCreateInfo() {
        // Used only when the intent carried no usable role bean. Loading and failure callbacks are
        // empty, so a failed fetch leaves the limits at 0 without a message.
        YogaHttpCommonRequest.getPartnerRole(getLifecycleTransformer(), new com.rendalor.cn.components.yogahttp.HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleCreateInfo((CreatePartnerRoleBean) data);
            }

            @Override
            public void doOnSubscribe(Disposable d) {

            }

            @Override
            public void onFail(ApiException e) {

            }
            // Fills the member limits and shows the minimum. The start-time window keeps its current values.
            public void handleCreateInfo(CreatePartnerRoleBean partnerRoleBean) {
                roleBean = partnerRoleBean;
                memberMin = roleBean.create_info.create_info.member_number_min;
                memberMax = roleBean.create_info.create_info.member_number_max;
                memberNextLevel = roleBean.create_info.create_info.member_next_lever;
                partnerMemberView.setText(memberMin + "人");
                updateNextStepState();
            }
        });
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    @Override
    public void onPartnerInfoLoaded(PartnerInfo info) {
        // Closes the task-details screen still on the back stack before this screen returns
        // RESULT_OK.
        ActivityStackUtil.finishActivity(PartnerTaskDetailsActivity.class.getName());
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onUploadSuccess(String data) {

    }

    @Override
    public void onUploadError(ApiException e) {

    }

    @Override
    public void onError2(ApiException e) {

    }

    @Override
    public void onInfoError(ApiException e) {
        // With error_type 0 the message is shown and the form stays open; any other type closes
        // the screen.
        if (e.getError_type() == 0) {
            ToastUtil.show(e.getMessage());
        } else {
            finish();
        }
    }


    @Override
    public void onPlansLoaded(List<YogaPlanData> plans) {
        // Replaces the locally loaded plans. The picker reads planList each time it opens, so
        // later openings show this list.
        planList = plans;
    }

    @Override
    public void onPlansError(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

}
