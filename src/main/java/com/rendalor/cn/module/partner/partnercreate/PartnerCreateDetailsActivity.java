/*
 * Runs a two-step form for creating a partner team and submits it through PartnerCreatePresenter.
 * Step one collects the name, logo, abstract, plan and start date. Step two collects the member
 * count, days, approval mode and tags. One button drives both steps and tells them apart by its
 * own label. Pickers and dialogs set boolean readiness flags, from which isDetailsFormReady and
 * isMemberFormReady recolor the button and gate each advance. Step one ends with a purchase check
 * and a server name check. Step two ends with a confirm dialog and the create request, whose
 * result comes back through the PartnerInfoView callbacks and opens a success or fail screen.
 */
package com.rendalor.cn.module.partner.partnercreate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.PartnerInfo;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.module.partner.partnercreate.mvp.PartnerCreatePresenter;
import com.rendalor.cn.module.partner.partnercreate.mvp.PartnerInfoView;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.crop.ImageCropper;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.cn.widget.partnertag.PartnerTagView;
import com.rendalor.cn.widget.pickerview.WheelPickerDialog;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.EditInputDialog;
import com.rendalor.plugin.droidassist.LogTransform;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.scheduler.RxScheduler;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PartnerCreateDetailsActivity extends TitleBarActivity implements View.OnClickListener, PartnerInfoView {
    private LinearLayout stepOneLayout,stepTwoLayout;
    private TextView teamNameView,planNameView,partnerTimeView,nextStepView,teamAbstractView,partnerMemberView,partnerDaysView;
    private SimpleDraweeView teamLogoView;
    private RelativeLayout abstractLayout;
    private LinearLayout partnerMemberLayout,partnerDaysLayout,addYesLayout,addNoLayout;
    private ImageView addYesIcon,addNoIcon;
    private PartnerTagView partnerTagView;
    private OptionsPickerView timePicker,planPicker;
    private EditInputDialog inputDialog;
    private PartnerCreatePresenter presenter;
    /**
     * maxInputLength is reassigned before each EditInputDialog opens, to either the team name
     * limit of 10 or the abstract limit of 50, so one field serves both dialogs.
     */
    private int maxInputLength=10,teamNameMaxLength=10,abstractMaxLength=50;
    private CreatePartnerRoleBean roleBean;
    private List<Integer> tagIds;
    private String cameraImagePath;
    /**
     * Remembered picker positions, passed to setSelectOptions so a reopened picker starts on the
     * last choice instead of the first row.
     */
    private int selectedTimeIndex=0,selectedPlanIndex=0;
    /**
     * Stays empty until onUploadSuccess stores the uploaded logo address; createPartner sends it
     * as team_image, so a team created without a logo sends an empty string.
     */
    private String teamLogoUrl="";
    private List<YogaPlanData> planList;
    private ArrayList<String> timeOptions=new ArrayList<>();
    /**
     * Readiness flags: the first three gate step one through isDetailsFormReady and the last three
     * gate step two through isMemberFormReady. memberChosen starts true in initData because the
     * minimum member count is pre-filled there.
     */
    private boolean teamNameFilled,planChosen,timeSelected,memberChosen,daysChosen,tagChosen;
    /**
     * Bounds for the two wheel pickers, taken from the role bean (members) or the chosen plan
     * (days).
     */
    private int memberNextLevel,sessionDays,memberMin,memberMax,maxDays;
    private YogaPlanData selectedPlan;
    /**
     * activitySourceId is the chosen plan's program id as text. needApply defaults to "2", the
     * same value the "yes" approval option sets, so the form starts in that mode.
     */
    private String activitySourceId,needApply="2";
    /**
     * Inclusive range that only sets how many start dates buildTimeOptions offers: max - min + 1
     * entries.
     */
    private int startTimeMin=1,startTimeMax=3;

    /**
     * Puts the role bean under the "role_bean" key, which initData reads back; the bean's
     * create_info must be present or the form never gets its presenter, limits or date options.
     */
    public static Intent newIntent(Context context, CreatePartnerRoleBean roleData) {
        Intent intent = new Intent(context, PartnerCreateDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("role_bean",roleData);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_complete_partner_info;
    }

    /**
     * Calls isDetailsFormReady at the end only for its side effect: with every flag still false it
     * paints the button in the inactive color.
     */
    @Override
    public void initViews() {
        stepOneLayout=findViewById(R.id.ll_create_1);
        stepTwoLayout=findViewById(R.id.ll_create_2);
        teamNameView=findViewById(R.id.tv_team_name);
        teamLogoView=findViewById(R.id.sd_eam_logo);
        teamAbstractView=findViewById(R.id.tv_team_abstract);
        abstractLayout=findViewById(R.id.rl_abstract_layout);
        planNameView=findViewById(R.id.tv_plan_name);
        vipPlanIcon=findViewById(R.id.iv_is_vip_plan);
        partnerTimeView=findViewById(R.id.tv_partner_time);
        nextStepView=findViewById(R.id.tv_next_step);
        partnerMemberView=findViewById(R.id.tv_partner_member);
        partnerDaysView=findViewById(R.id.tv_partner_days);
        partnerMemberLayout=findViewById(R.id.ll_partner_member);
        partnerDaysLayout=findViewById(R.id.ll_partner_days);
        addYesLayout=findViewById(R.id.ll_add_yes);
        addNoLayout=findViewById(R.id.ll_add_no);
        addYesIcon=findViewById(R.id.iv_add_yes);
        addNoIcon=findViewById(R.id.iv_add_no);
        partnerTagView=findViewById(R.id.tv_tag_view);
        isDetailsFormReady();
    }

    @Override
    public void initData() {
        FrescoImageLoader2.setImageRes(teamLogoView, R.drawable.icon_partner_create_team_logo_default);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            roleBean = (CreatePartnerRoleBean) bundle.getSerializable("role_bean");
        }
        // Everything that depends on create_info is set up only inside this branch, including the
        // presenter and the date list. Member limits come from the nested create_info object,
        // while the start-date range sits one level up.
        if (roleBean!=null && roleBean.create_info!=null){
            memberMin=roleBean.create_info.create_info.member_number_min;
            memberMax=roleBean.create_info.create_info.member_number_max;
            memberChosen=true;
            partnerMemberView.setText(memberMin+"人");
            startTimeMin=roleBean.create_info.start_time_min;
            startTimeMax=roleBean.create_info.start_time_max;
            memberNextLevel=roleBean.create_info.create_info.member_next_lever;
            presenter = new PartnerCreatePresenter(this,getLifecycleTransformer(),this.lifecycle());
            setMiddleTitle(R.string.create_partner_activity);
            // The locally stored plans fill planList at once; loadYogaPlans later replaces it
            // through onPlansLoaded, so the picker works before the network answers.
            planList=loadLocalPlans();
            presenter.loadYogaPlans();
            timeOptions=buildTimeOptions();
        }
        if (roleBean!=null && roleBean.partner_tag_array!=null){
            partnerTagView.setTagList(roleBean.partner_tag_array);
        }
    }

    @Override
    public void bindListeners() {
        teamNameView.setOnClickListener(this);
        teamLogoView.setOnClickListener(this);
        planNameView.setOnClickListener(this);
        abstractLayout.setOnClickListener(this);
        partnerTimeView.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        partnerMemberLayout.setOnClickListener(this);
        partnerDaysLayout.setOnClickListener(this);
        addYesLayout.setOnClickListener(this);
        addNoLayout.setOnClickListener(this);
        // The tag view reports when the tag limit is reached and hands over the full current
        // selection. tagChosen follows whether that list is non-empty, and isMemberFormReady
        // recolors the step-two button.
        partnerTagView.setOnPartnerTagClickListener(new PartnerTagView.OnPartnerTagClickListener() {
            @Override
            public void onTagChoseChanged(boolean maxTag, List<Integer> tagIdsList) {
                if (maxTag){
                    ToastUtil.show(R.string.create_partner_txt33);
                }
                tagIds=tagIdsList;
                if (tagIdsList.size()>0){
                    tagChosen=true;
                }else {
                    tagChosen=false;
                }
                isMemberFormReady();
            }
        });
    }

    /**
     * Reads plans from the local database through the user schedule DAO, filtered by the two
     * status values passed here.
     */
    private List<YogaPlanData> loadLocalPlans() {
        return YogaDatabase.getInstance().userScheduleDao().getPlansByStatus(1, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_team_name:
                //1.点击团队名称
                maxInputLength=teamNameMaxLength;
                // The dialog opens prefilled with the current name. Sending an empty string clears
                // teamNameFilled again, so erasing the name turns the button back to inactive.
                inputDialog = new EditInputDialog(context,teamNameView.getText().toString(), maxInputLength, true, new EditInputDialog.MessageSender() {
                    @Override
                    public void sendMessage(String message) {
                        teamNameView.setText(message);
                        if(!TextUtils.isEmpty(message)){
                            teamNameFilled = true;
                        }else{
                            teamNameFilled = false;
                        }
                        isDetailsFormReady();
                    }
                });
                inputDialog.show();
                break;
            case R.id.sd_eam_logo:
                // The chosen sheet entry is passed to pickImage, which acts only on types 1 and 2
                // and ignores anything else.
                ActionSheetDialog.newBuilder(this).setItems(new String[]{
                        getResources().getString(R.string.take_photos), getResources().getString(R.string.from_the_album_to_choose)}).setSelectListener(type -> pickImage(type)
                ).build().show();
                break;
            case R.id.rl_abstract_layout:
                //11.点击团队简介
                maxInputLength=abstractMaxLength;
                // When the view still shows the placeholder text, the dialog starts empty so the
                // placeholder is never edited as if it were a real abstract.
                inputDialog = new EditInputDialog(context,teamAbstractView.getText().toString().equals(getString(R.string.create_partner_txt24))?"":teamAbstractView.getText().toString(), maxInputLength, true, abstractText -> setTeamAbstract(abstractText));
                inputDialog.show();
                break;
            case R.id.tv_plan_name:
                //3.点击瑜伽计划
                if (planList!=null && planList.size()>0){
                    // Choosing a plan also fills dependent fields: the VIP badge, the activity
                    // days, the day limit, and a default start date. isDetailsFormReady runs both
                    // before and after timeSelected is set, so the final button color reflects the
                    // date as well.
                    planPicker = new OptionsPickerView.Builder(this, (options1, option2, options3, v1) -> {
                        planChosen=true;
                        isDetailsFormReady();
                        selectedPlanIndex=options1;
                        selectedPlan=planList.get(options1);
                        planNameView.setText(planList.get(options1).getTitle());
                        activitySourceId=String.valueOf(planList.get(options1).getProgramId());
                        // The badge has three outcomes. Series type 2 takes priority with the KOL
                        // tag, an advanced member level shows the upgrade badge, and anything else
                        // hides the icon.
                        if (selectedPlan.getmSeriesType()==2){
                            vipPlanIcon.setVisibility(View.VISIBLE);
                            vipPlanIcon.setImageResource(R.drawable.icon_tag_kol);
                        }else if (SessionHelper.isAdvancedLevel(selectedPlan.getmMemberLevel())){
                            vipPlanIcon.setVisibility(View.VISIBLE);
                            vipPlanIcon.setImageResource(R.drawable.img_session_upgrade_vip);
                        }else {
                            vipPlanIcon.setVisibility(View.GONE);
                        }
                        sessionDays=planList.get(options1).getmSessionCount();
                        daysChosen=true;
                        partnerDaysView.setText(sessionDays+"天");
                        maxDays=planList.get(options1).getDone_days_max();
                        // A zero day limit from the plan falls back to the plan length. For
                        // example, sessionCount 21 and done_days_max 0 give maxDays 21, so the
                        // days wheel later runs from 21 to 21.
                        if (maxDays==0){
                            maxDays=sessionDays;
                        }
                        // The date list is rebuilt if initData never filled it. When it has
                        // entries, the first, earliest date is shown so step one can complete
                        // without opening the date picker.
                        if (timeOptions.size()==0){
                            timeOptions=buildTimeOptions();
                        }
                        if (timeOptions.size()>0){
                            timeSelected=true;
                            isDetailsFormReady();
                            partnerTimeView.setText(timeOptions.get(0));
                        }
                    }).setTitleText(getString(R.string.cn_picker_view_options_title)).setContentTextSize(20).setCyclic(false,false,false).setSelectOptions(selectedPlanIndex).setOutSideCancelable(false).build();
                    planPicker.setPicker(new ArrayList<>(planList));
                    planPicker.show();
                }else {
                    // With no plans, whether from the local database or the network, only an error
                    // toast appears.
                    ToastUtil.show(R.string.net_loading_error);
                }
                break;
            case R.id.tv_partner_time:
                //4.点击开营日期
                if (timeOptions.size()==0){
                    timeOptions=buildTimeOptions();
                    showTimePicker();
                }else {
                    showTimePicker();
                }
                break;
            case R.id.tv_next_step:
                //5.点击下一步
                if (nextStepView.getText().equals(getString(R.string.next_step))){
                    // Step one advances only when all three flags are set, the purchase check
                    // passes and the server accepts the name. Otherwise validateInputs shows a
                    // toast for the first missing field.
                    if (isDetailsFormReady()) {
                        if (checkPurchaseAccess()){
                            checkTeamName();
                        }
                    }else {
                        validateInputs();
                    }
                }else {
                    // In step two the create request is sent only after the confirm dialog.
                    // createPartner relies on tagIds being set, which holds whenever tagChosen is
                    // true.
                    if (isMemberFormReady()){
                        YogaScaleDialog.create(this).setType(9).setConfirmListener(new YogaScaleDialog.ConfirmListener() {
                            @Override
                            public void onClick() {
                                createPartner();
                            }
                        }).build().show();
                    }else {
                        validateInputs();
                    }
                }
                break;
            case R.id.ll_partner_member:
                //12.点击团队人数
                WheelPickerDialog memberDialog = new WheelPickerDialog(this,memberMin, memberNextLevel,memberMax, 0, roleBean);
                memberDialog.show();
                memberDialog.setListener(item -> {
                    memberChosen=true;
                    isMemberFormReady();
                    //选定人数
                    partnerMemberView.setText(item+"人");
                });
                break;
            case R.id.ll_partner_days:
                //13.点击活动天数
                WheelPickerDialog daysDialog=new WheelPickerDialog(this,sessionDays,maxDays,maxDays,1,roleBean);
                daysDialog.show();
                daysDialog.setListener(item -> {
                    daysChosen=true;
                    isMemberFormReady();
                    //选定天数
                    partnerDaysView.setText(item+"天");
                });
                break;
            // The two approval options are exclusive. Each sets needApply and swaps the selected
            // and unselected icons, and needApply goes out unchanged as need_apply.
            case R.id.ll_add_yes:
                //14.点击需要审核
                needApply="2";
                addYesIcon.setImageResource(R.drawable.img_base_normal_selected);
                addNoIcon.setImageResource(R.drawable.img_base_noraml_unselected);
                break;
            case R.id.ll_add_no:
                //15.点击不需要审核
                needApply="1";
                addYesIcon.setImageResource(R.drawable.img_base_noraml_unselected);
                addNoIcon.setImageResource(R.drawable.img_base_normal_selected);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A missing permission only triggers the request and returns, so the user must pick the option
     * again after granting it.
     */
    private void pickImage(int chooseType) {
        switch (chooseType) {
            case 1:
                // 拍照
                if (!PermissionRequester.hasPermissions(context, Manifest.permission.CAMERA)) {
                    requestPermissions(Manifest.permission.CAMERA);
                    return;
                }

                // The capture target file is created up front. Its path is saved so that
                // onActivityResult, on request code 112, can crop that same file, and a null
                // capture intent stops the flow with a toast.
                File photoFile = ImageUtils.createCameraFile(context);
                Intent cameraIntent = ImageUtils.buildCaptureIntent(photoFile, context);
                if (cameraIntent == null) {
                    ToastUtil.show(R.string.camera_unavailable);
                    return;
                }
                startActivityForResult(cameraIntent, 112);
                cameraImagePath = photoFile.getAbsolutePath();
                break;
            case 2:
                // 相册
                if (!PermissionRequester.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    return;
                }
                ImageCropper.openGallery(this);
                break;

        }
    }

    /**
     * Shows the loading state while the server checks the trimmed name. Success swaps the step-one
     * layout for step two, relabels the button and lets isMemberFormReady set its final color.
     * Failure leaves the user on step one with the server message.
     */
    private void checkTeamName(){
        setLoading(true);
        GetRequest request=YogaHttp.get("Partner/index/checkPartnerTitle").params("team_name",teamNameView.getText().toString().trim());
        request.generateObservable(String.class).compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer())).subscribe(new ApiObserver<String>() {
            @Override
            public void onNext(String result) {
                setLoading(false);
                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.VISIBLE);
                nextStepView.setText(getString(R.string.create_partner_txt6));
                nextStepView.setBackgroundResource(R.color.cn_textview_low_remind_color);
                isMemberFormReady();
            }
            @Override
            public void onError(YogaApiException apiException) {
                setLoading(false);
                ToastUtil.show(apiException.getMessage());
            }

        });
    }

    /**
     * Permissions are requested through PermissionRequester, whose callback hands the permission
     * array to requestAndObserve for the actual request.
     */
    private void requestPermissions(final String... permissions) {
        PermissionRequester permissionRequester = new PermissionRequester(this);
        permissionRequester.requestPermissions(this, permissions1 -> requestAndObserve(permissionRequester, permissions1), permissions);
    }

    /**
     * 请求并监听权限申请结果
     *
     * @param permissionRequester {@link PermissionRequester}
     * @param permissions         待申权限，数组
     */
    private void requestAndObserve(PermissionRequester permissionRequester, final String[] permissions) {
        // Subscribes to the permission result stream. A denied result shows the permissions
        // dialog, and errors are dropped by ignoreError.
        permissionRequester.request(permissions).subscribe(this::handlePermissionResult, PartnerCreateDetailsActivity::ignoreError).isDisposed();
    }

    /**
     * 忽略错误消息
     *
     * @param t 异常
     * @throws Exception 异常
     */
    private static void ignoreError(Throwable t) throws Exception {
        // ignore
    }

    /**
     * 处理权限申请结果
     *
     * @param result 权限申请结果
     */
    private void handlePermissionResult(PermissionResult result)
            throws Exception {
        // Only a refusal needs handling here; a grant does nothing, and the user retries the pick
        // action.
        if (!result.granted) {
            PermissionsUtil.show(this, result.getNameParts());
        }
    }

    /**
     * Back from step two returns to step one and restores the "next step" label and the active
     * color, which is correct since step two is only reached from a complete step one. Back from
     * step one closes the screen.
     */
    @Override
    public void onBackPressed() {
        //处理返回事件
        if (stepOneLayout.getVisibility()==View.GONE){
            stepOneLayout.setVisibility(View.VISIBLE);
            stepTwoLayout.setVisibility(View.GONE);
            nextStepView.setText(getString(R.string.next_step));
            nextStepView.setBackgroundResource(R.color.yoga_base_color);
        }else {
            finish();
        }
    }

    /**
     * An empty text puts back the placeholder in the reminder color. createPartner compares
     * against that placeholder and sends an empty team_description when it is present.
     */
    private void setTeamAbstract(String abstractText) {
        if (!TextUtils.isEmpty(abstractText)) {
            teamAbstractView.setText(abstractText);
            teamAbstractView.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
        } else {
            teamAbstractView.setText(getString(R.string.create_partner_txt24));
            teamAbstractView.setTextColor(getResources().getColor(R.color.cn_textview_remind_color));
        }
    }

    /**
     * Collects every field into HttpParams and hands them to loadPartnerInfo, whose answer arrives
     * in onPartnerInfoLoaded or onInfoError.
     */
    private void createPartner() {
        setLoadingVisible(true);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeMils="";
        try {
            // The "yyyy-MM-dd" date shown is read as local midnight and turned into epoch seconds
            // by dividing milliseconds by 1000. For example, 1700000000000 ms becomes
            // "1700000000". If parsing fails, activity_start_time goes out empty.
            Date date=simpleDateFormat.parse(partnerTimeView.getText().toString()+" 00:00:00");
            timeMils=date.getTime()/1000+"";
            Date dateTime=new Date(Long.parseLong(timeMils));
            LogTransform.e("com.rendalor.cn.module.partner.partnercreate.PartnerCreateDetailsActivity.createPartner()","TAG",dateTime.getTime()+"");
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(dateTime);
            calendar.add(Calendar.DAY_OF_YEAR,10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        HttpParams params = new HttpParams();
        params.put("is_create", "1");
        params.put("team_name",teamNameView.getText().toString().trim());
        params.put("team_image",teamLogoUrl);
        params.put("activity_source_id",activitySourceId);
        params.put("activity_source_type","2");
        params.put("activity_start_time",timeMils);
        if (teamAbstractView.getText().toString().equals(getString(R.string.create_partner_txt24))){
            params.put("team_description","");
        }else {
            params.put("team_description",teamAbstractView.getText().toString());
        }
        // The "人" and "天" suffixes shown on these views are dropped, so plain numbers are sent.
        params.put("activity_member_max",partnerMemberView.getText().toString().replace("人", ""));
        params.put("activity_day",partnerDaysView.getText().toString().replace("天", ""));
        params.put("need_apply",needApply);
        // The tag ids are joined with commas and no trailing comma: [3, 7, 9] becomes "3,7,9".
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < tagIds.size(); i++) {
            if (i == tagIds.size() - 1) {
                builder.append(tagIds.get(i));
            } else {
                builder.append(tagIds.get(i) + ",");
            }
        }
        params.put("partner_tag_array",builder.toString());
        presenter.loadPartnerInfo(params);
    }

    /**
     * Checks the fields in screen order and shows a toast only for the first empty one, then
     * stops. Member and day labels always carry a unit suffix once chosen, so an empty label means
     * the user never picked a value.
     */
    private void validateInputs(){
        //8.填写团队名称
        if (TextUtils.isEmpty(teamNameView.getText().toString().trim())) {
            ToastUtil.show(R.string.create_partner_txt37);
            return;
        }
        //9.选择开营日期
        if (TextUtils.isEmpty(partnerTimeView.getText().toString())) {
            ToastUtil.show(R.string.create_partner_txt39);
            return;
        }
        //10.选择瑜伽计划
        if (TextUtils.isEmpty(planNameView.getText().toString())) {
            ToastUtil.show(R.string.create_partner_txt40);
            return;
        }
        //16.选择团队人数
        if (TextUtils.isEmpty(partnerMemberView.getText().toString())) {
            ToastUtil.show(R.string.create_partner_txt41);
            return;
        }
        //17.选择活动天数
        if (TextUtils.isEmpty(partnerDaysView.getText().toString())) {
            ToastUtil.show(R.string.create_partner_txt42);
            return;
        }
        //18.选择团队标签
        if (tagIds==null || tagIds.size()==0) {
            ToastUtil.show(R.string.create_partner_txt43);
            return;
        }
    }

    /**
     * A new picker is built on each call so it lists the current timeOptions and opens at
     * selectedTimeIndex.
     */
    private void showTimePicker() {
        timePicker = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
            timeSelected=true;
            isDetailsFormReady();
            partnerTimeView.setText(timeOptions.get(options1));
            selectedTimeIndex=options1;
        }).setContentTextSize(20).setCyclic(false,false,false).setTitleText(getString(R.string.cn_picker_view_time_title)).setSelectOptions(selectedTimeIndex).setOutSideCancelable(false).build();
        timePicker.setPicker(timeOptions);
        timePicker.show();
    }

    /**
     * The first date is one day after now and each later entry adds one more day. With the
     * defaults of 1 and 3 this gives three consecutive dates starting tomorrow, formatted
     * "yyyy-MM-dd" for display and for the parsing in createPartner.
     */
    private ArrayList<String> buildTimeOptions() {
        //2.开营日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        ArrayList<String> optionsTimes = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        for (int i=startTimeMin;i<=startTimeMax;i++){
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            optionsTimes.add(sdf.format(calendar.getTime()));
        }
        return optionsTimes;
    }

    /**
     * Images move through the crop step. A successful camera result crops the saved capture file,
     * and the branch that reads data.getData() crops the picked image into a new file. A crop
     * result with RESULT_OK uploads the output path, while result code 404 shows the cropper's
     * error message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 112:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                // A null path means no capture was started from this screen, so there is nothing
                // to crop.
                if (cameraImagePath == null) {
                    break;
                }
                File cameraFile = new File(cameraImagePath);
                File cropFile = ImageUtils.toCropFile(cameraFile);
                ImageCropper.of(Uri.fromFile(cameraFile), Uri.fromFile(cropFile))
                        .configure().start(this);
                break;
            case 9162:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    File galleryFile = ImageUtils.createAlbumCropFile(context, data.getData());
                    ImageCropper.of(data.getData(), Uri.fromFile(galleryFile))
                            .configure().start(this);
                }
                break;
            case 6709:
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUrl = ImageCropper.getOutputUri(data);
                    if (resultUrl != null && resultUrl.getPath() != null) {
                        uploadTeamLogo(resultUrl.getPath());
                    }
                } else if (resultCode == 404) {
                    final Throwable error = ImageCropper.getError(data);
                    ToastUtil.show(error.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Upload runs through the presenter. onUploadSuccess or onUploadError reports the result, and
     * any exception thrown while starting the upload is only printed.
     */
    private void uploadTeamLogo(String resultUrl) {
        try {
            File file = new File(resultUrl);
            presenter.uploadFile(this, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolors the button and returns the same value, so it is called both to refresh the color
     * and to gate the step-one advance.
     */
    private boolean isDetailsFormReady(){
        if (teamNameFilled && planChosen && timeSelected){
            nextStepView.setBackgroundResource(R.color.yoga_base_color);
        }else {
            nextStepView.setBackgroundResource(R.color.cn_textview_low_remind_color);
        }
        return teamNameFilled && planChosen && timeSelected;
    }

    /**
     * The step-two counterpart; checkTeamName calls it right after the swap so the new button
     * color matches the current choices.
     */
    private boolean isMemberFormReady(){
        if (memberChosen && daysChosen && tagChosen){
            nextStepView.setBackgroundResource(R.color.yoga_base_color);
        }else {
            nextStepView.setBackgroundResource(R.color.cn_textview_low_remind_color);
        }
        return memberChosen && daysChosen && tagChosen;
    }

    /**
     * 权限相关校验
     */
    private boolean checkPurchaseAccess() {
        //校验vip和购买权限
        if (selectedPlan.getmSeriesType()==2){
            // selectedPlan is always set here, because isDetailsFormReady requires planChosen and
            // the plan picker sets both together. A series-type-2 plan that fails the purchase
            // check opens a buy dialog leading to the plan detail page, and the method returns
            // false.
            if (!SessionHelper.hasPurchaseAccess(selectedPlan.getLimit_free_type(), selectedPlan.getPurchase_permission(),
                    selectedPlan.getRemain_num())) {
                YogaCommonDialog.newBuilder(context)
                        .setTitle(getString(R.string.not_buy_course))
                        .setMessage(getString(R.string.not_buy_course_msg))
                        .setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.to_buy))
                        .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                            @Override
                            public void onClick() {
                                VipSourceUtil.getInstance().recordSource(30042, "");
                                ActivityRouter.openPlanDetail(context, selectedPlan.getProgramId() + "", 2, "", 0, false,
                                        ABTestBean.getInstance(selectedPlan.test_version_id));
                            }
                        })
                        .build()
                        .show();
                return false;
            }
        }else if (!selectedPlan.isCanUse()){
            if (MemberManager.getInstance().isPaused()) {
                String msg = getString(R.string.recover_vip_dialog_msg_2);
                YogaCommonDialog.newBuilder(this)
                        .setMessage(msg)
                        .setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.recover))
                        .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                            @Override
                            public void onClick() {
                                VipSourceUtil.getInstance().recordSource(30042, "");
                                ActivityRouter.openVipCenterAfterLogin(PartnerCreateDetailsActivity.this, 9, 0, 0, false, 0);

                            }
                        })
                        .build()
                        .show();
            } else {
                String msg = getString(R.string.cn_partner_create_vip_plan);
                YogaCommonDialog.newBuilder(this)
                        .setMessage(msg)
                        .setSubmitText(getString(R.string.partner_team_info_txt11))
                        .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                            @Override
                            public void onClick() {
                                VipSourceUtil.getInstance().recordSource(30042, "");
                                ActivityRouter.openVipCenterAfterLogin(PartnerCreateDetailsActivity.this, 9, MemberManager.getInstance().getUserType(), 0, false, 1);
                            }
                        })
                        .build()
                        .show();
            }
            return false;
        }
        // true is reached only when the plan passes these checks, and checkTeamName then runs.
        return true;
    }

    /**
     * Assigned in initViews and used by the plan picker; the form gives it no other role.
     */
    private ImageView vipPlanIcon;

    /**
     * Opens the success screen with the values shown on the form, then closes this screen and
     * removes PartnerCreateActivity from the activity stack so back does not return to the form.
     */
    @Override
    public void onPartnerInfoLoaded(PartnerInfo partnerDetailBean) {
        //创建队伍成功
        startActivity(PartnerCreateSuccessActivity.newIntent(context,partnerDetailBean,teamNameView.getText().toString().trim(),planNameView.getText().toString().trim(),activitySourceId,partnerDaysView.getText().toString().trim(),partnerTimeView.getText().toString().trim(),teamLogoUrl));
        ActivityStackUtil.removeActivity(PartnerCreateActivity.class.getName());
        finish();
    }

    @Override
    public void onInfoError(ApiException e) {
        //失败到失败页
        if (e.getError_type() == 0) {
            ToastUtil.show(e.getMessage());
        } else {
            Intent intent = new Intent(this, PartnerCreateFailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("team_name", teamNameView.getText().toString().trim());
            bundle.putString("team_logo", teamLogoUrl);
            bundle.putString("plan_name", planNameView.getText().toString().trim());
            bundle.putString("partner_time", partnerTimeView.getText().toString().trim());
            bundle.putInt("plan_type", selectedPlan.getmSeriesType() == 2 ? 2 : (SessionHelper.isAdvancedLevel(selectedPlan.getmMemberLevel()) ? 1 : 0));
            bundle.putString("partner_days", partnerDaysView.getText().toString().trim());
            intent.putExtras(bundle);
            startActivity(intent);
            ActivityStackUtil.removeActivity(PartnerCreateActivity.class.getName());
        }
    }

    /**
     * Replaces the locally loaded plans with the presenter's list; the plan picker reads planList
     * each time it opens.
     */
    @Override
    public void onPlansLoaded(List<YogaPlanData> mListBean) {
        //获取到瑜伽计划
        planList=mListBean;
    }

    @Override
    public void onPlansError(ApiException exception) {
        //获取瑜伽计划失败
        ToastUtil.show(exception.getMessage());
    }

    /**
     * Stores the uploaded address for createPartner and both result screens, and shows it as the
     * logo.
     */
    @Override
    public void onUploadSuccess(String mData) {
        teamLogoUrl=mData;
        ToastUtil.show(R.string.create_partner_txt21);
        FrescoImageLoader2.setImageUri(teamLogoView,mData);
    }

    @Override
    public void onUploadError(ApiException exception) {
        ToastUtil.show(exception.getMessage());
    }

    /**
     * The presenter's loading signal is routed to the activity's own loading view.
     */
    @Override
    public void setLoading(boolean isLoading) {
        setLoadingVisible(isLoading);
    }

    @Override
    public void onError2(ApiException exception) {

    }

    @Override
    public void onLoadingChanged(boolean state) {

    }
}
