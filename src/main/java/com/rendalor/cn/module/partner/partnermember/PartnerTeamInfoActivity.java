/*
 * Shows one partner team's detail screen for the activity id passed in the intent. The captain can
 * edit the team name, description, logo and tags. Any member can toggle notification settings,
 * share the team, clear the chat history or leave. PartnerTeamPresenter delivers results to the
 * PartnerTeamView callbacks: onPartnerLoaded stores the Partner, and getPageSource and
 * getSearchGroups draw it onto the views. Each edit rebuilds updateParams from the cached team
 * fields and sends them, and a successful update triggers a fresh load. Results from child
 * screens, the camera, the album and the cropper return through onActivityResult, keyed by request
 * code.
 */
package com.rendalor.cn.module.partner.partnermember;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerTag;
import com.rendalor.cn.model.bean.PartnerTeamMemberBean;
import com.rendalor.cn.model.bean.PartnerTeamReceiveBean;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.module.partner.PartnerTeamMemberAdapter;
import com.rendalor.cn.module.partner.partnercreate.PartnerTagActivity;
import com.rendalor.cn.module.partner.partnertask.PartnerTaskDetailsActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.ChatMessageHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.MyListView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.crop.ImageCropper;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.cn.widget.partnertag.PartnerTagView;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.widget.EditInputDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * As PartnerTeamView it receives the presenter's load, update, upload and setting results. As
 * ClickCallback its accept method handles the bound views. As OnItemClickListener it opens the
 * profile space of a tapped member.
 */
public class PartnerTeamInfoActivity extends TitleBarActivity implements AdapterView.OnItemClickListener, PartnerTeamView, ViewClickHelper.ClickCallback<View> {
    /**
     * Cached copies of the loaded team's fields. buildUpdateParams sends all of them on every
     * update, so editing one field resends the others unchanged.
     */
    private String teamId = "";
    /**
     * Read from the launching intent's "id" extra. It is used for the first load, for reloads
     * after edits and tag changes, and as activity_id in every update.
     */
    private String activityId;
    private String teamImage = "";
    private String teamName = "";
    private String teamDescription = "";
    /**
     * Taken as-is from the response, so it may be null. The tag click and buildUpdateParams both
     * handle a null list.
     */
    private List<PartnerTag> partnerTags = new ArrayList<>();
    /**
     * A reused request map that buildUpdateParams clears and refills before each send. The
     * LinkedHashMap keeps the keys in insertion order.
     */
    private LinkedHashMap<String, String> updateParams = new LinkedHashMap<>();
    /**
     * The character limit of the edit dialog that is open. It is set to nameLimit (10) or
     * abstractLimit (50) before the dialog is built. The dialog callback compares it with
     * nameLimit to decide whether the text is a name or a description, so the two limits must stay
     * different.
     */
    private int currentLimit = 10;
    private int nameLimit = 10;
    private int abstractLimit = 50;

    private PartnerTeamPresenter teamPresenter;
    private PartnerTeamMemberAdapter memberAdapter;
    /**
     * Set only after the capture intent has started. Request 112 reads it to find the photo to
     * crop.
     */
    private String cameraImagePath;
    /**
     * Filled by onCreateRoleSuccess. onPartnerLoaded reads it to decide on the enlarge link, which
     * stays hidden if no role data has arrived by then.
     */
    private CreatePartnerRoleBean roleBean;
    private OneKeyShareDialog shareDialog;
    private EditInputDialog editDialog;
    /**
     * The last loaded team, null until the first onPartnerLoaded. updateReceiveSetting,
     * trackShareResult and the member buttons dereference it without a check, so they require a
     * completed load.
     */
    private Partner partner;
    /**
     * The full member list from the last load. The adapter shows at most five of them, while the
     * member screen receives the whole list.
     */
    private List<PartnerTeamMemberBean> members;

    private ScrollView scrollView;
    private SimpleDraweeView teamLogoView;
    private ImageView vipPlanIconView;
    private TextView teamNameView;
    private TextView teamAbstractView;
    private TextView teamIdView;
    private TextView energyFireView;
    private TextView planNameView;
    private TextView planDaysView;
    private TextView partnerDaysView;
    private TextView partnerTimeView;
    private LoadingHelper loadingView;
    private MyListView memberListView;
    private TextView teamInfoView;
    private LinearLayout manageMemberLayout;
    private LinearLayout allMemberLayout;
    private TextView memberTitleView;
    private TextView exitTeamView;
    private ImageView notAcceptIconView;
    private ImageView shareIconView;
    private TextView clearMsgView;
    private RelativeLayout tagLayout;
    private RelativeLayout abstractLayout;
    private PartnerTagView tagView;
    private LinearLayout tagContainer;
    private LinearLayout zmLayout;
    private ImageView encourageIconView;
    private ImageView remindIconView;
    private ImageView energyQuestionIconView;
    private TextView memberEnlargeView;
    private ImageView rightIconView;
    private LinearLayout energyLayout;

    @Override
    public int getContentLayout() {
        return R.layout.act_partner_team_info;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_share_more;
    }

    @Override
    public void initViews() {
        shareIconView = (ImageView) findViewById(R.id.iv_share);
        notAcceptIconView = (ImageView) findViewById(R.id.not_accept_msg);
        teamIdView = (TextView) findViewById(R.id.team_id);
        teamNameView = (TextView) findViewById(R.id.team_name);
        energyQuestionIconView = (ImageView) findViewById(R.id.energy_question);
        teamLogoView = (SimpleDraweeView) findViewById(R.id.team_logo);
        energyFireView = (TextView) findViewById(R.id.energy_fire);
        planDaysView = (TextView) findViewById(R.id.plan_days);
        planNameView = (TextView) findViewById(R.id.plan_name);
        vipPlanIconView = (ImageView) findViewById(R.id.is_vip_plan);
        partnerDaysView = (TextView) findViewById(R.id.partner_days);
        partnerTimeView = (TextView) findViewById(R.id.partner_time);
        clearMsgView = (TextView) findViewById(R.id.clear_msg);
        memberListView = (MyListView) findViewById(R.id.listView);
        manageMemberLayout = (LinearLayout) findViewById(R.id.manage_member);
        allMemberLayout = (LinearLayout) findViewById(R.id.all_member);
        zmLayout = (LinearLayout) findViewById(R.id.zm_layout);
        exitTeamView = (TextView) findViewById(R.id.exit_team);
        energyLayout = (LinearLayout) findViewById(R.id.energy_layout);
        teamInfoView = (TextView) findViewById(R.id.team_info);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        teamAbstractView = (TextView) findViewById(R.id.tv_team_abstract);
        abstractLayout = (RelativeLayout) findViewById(R.id.rl_abstract_layout);
        tagLayout = (RelativeLayout) findViewById(R.id.rl_tag);
        tagContainer = (LinearLayout) findViewById(R.id.ll_tag_layout);
        tagView = (PartnerTagView) findViewById(R.id.lv_team_tag);
        rightIconView = (ImageView) findViewById(R.id.iv_icon_right);
        // No cast is needed on these lines because the generic findViewById infers the target view
        // type from the field.
        encourageIconView = findViewById(R.id.iv_member_encourage);
        remindIconView = findViewById(R.id.iv_member_remind);
        memberTitleView = findViewById(R.id.tv_member_title);
        memberEnlargeView = findViewById(R.id.tv_member_enlarge);
        // LoadingHelper wraps rl_root_layout. When the base login check passes, this override
        // shows the loading state and reloads the team for activityId. It returns true in every
        // case, so the helper never sees a logged-out user.
        loadingView = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                // loadingView is checked because the override runs on the helper being assigned to
                // that field. teamPresenter must already exist here; initData creates it.
                if (super.isUserLoggedIn() && loadingView != null) {
                    loadingView.showLoading();
                    teamPresenter.loadPartner(activityId, true);
                }
                return true;
            }
        };
    }

    /**
     * Sets up the member list and presenter, then reads the activity id and starts the two
     * requests the screen needs.
     */
    @Override
    public void initData() {
        // The list starts with no members; onPartnerLoaded fills it.
        memberListView.setAdapter(memberAdapter = new PartnerTeamMemberAdapter(this, null, "1"));
        // Keeping the list unfocusable stops it from taking focus inside the ScrollView, which
        // would scroll the page down to the list.
        memberListView.setFocusable(false);
        scrollView.smoothScrollTo(0, 20);

        // The presenter gets the lifecycle transformer and lifecycle so its requests are bound to
        // this screen.
        teamPresenter = new PartnerTeamPresenter(this, getLifecycleTransformer(), lifecycle());
        if (getIntent().getExtras() != null) {
            activityId = getIntent().getExtras().getString("id");
        }
        if (TextUtils.isEmpty(activityId)) {
            ToastUtil.show(R.string.data_error);
            finish();
        }
        // Two requests are issued: the team itself, and the create-role info used later for the
        // enlarge link. onPartnerLoaded reads roleBean, so the link can only appear if
        // onCreateRoleSuccess has already run.
        teamPresenter.loadPartner(activityId, true);
        teamPresenter.createPartnerRole();
    }

    @Override
    protected void bindListeners() {
        // Clicks on these views are handled in accept(View), which switches on the view id.
        ViewClickHelper.bind(this, shareIconView, notAcceptIconView, teamNameView, teamLogoView,
                manageMemberLayout, allMemberLayout, exitTeamView, abstractLayout, tagLayout, energyQuestionIconView,
                encourageIconView, remindIconView, memberEnlargeView, clearMsgView);
        memberListView.setOnItemClickListener(this);
    }

    /**
     * Draws the loaded partner onto the header, plan and settings views, and copies the editable
     * fields into the cached fields that buildUpdateParams sends. It needs partner_team_info,
     * partner_activity_info and user_team_info to be non-null; onPartnerLoaded checks this before
     * calling it. The 10001 result path calls it with the partner returned by the tag screen.
     */
    private void getPageSource() {
        // The box shows the "go_with" flag stored on the device for this chat group id, and counts
        // a missing flag as checked.
        if (AppPrefs.getBooleanFromFile(this, "go_with", partner.partner_team_info.groupid, true)) {
            notAcceptIconView.setImageResource(R.drawable.icon_check_box_check);
        } else {
            notAcceptIconView.setImageResource(R.drawable.icon_check_box_default);
        }
        getSearchGroups();

        // Team type 1 hides the energy block and the tags. onPartnerLoaded also marks the adapter
        // as official for the same value.
        if (partner.partner_activity_info.team_type == 1) {
            energyLayout.setVisibility(View.GONE);
            tagContainer.setVisibility(View.GONE);
        } else {
            energyLayout.setVisibility(View.VISIBLE);
            tagContainer.setVisibility(View.VISIBLE);
        }
        setMiddleTitle(partner.partner_team_info.team_name);
        teamIdView.setText(partner.partner_activity_info.team_id);
        teamNameView.setText(partner.partner_team_info.team_name);
        // The cached name, image, id and description are refreshed from the server copy, so later
        // edits start from it. teamImage keeps its previous value when the server sends an empty
        // image.
        teamName = partner.partner_team_info.team_name;

        if (!TextUtils.isEmpty(partner.partner_team_info.team_image)) {
            teamLogoView.setImageURI(Uri.parse(partner.partner_team_info.team_image));
            teamImage = partner.partner_team_info.team_image;
        }
        teamId = partner.partner_activity_info.team_id;
        teamDescription = partner.partner_team_info.team_description;
        teamAbstractView.setText(teamDescription);
        // The tag view and the cached list share this list object from the response.
        partnerTags = partner.partner_activity_info.partner_tag_array;
        tagView.setTagList(partnerTags, 0, this);
        energyFireView.setText(partner.partner_team_info.team_energy);
        planDaysView.setText(partner.partner_team_info.team_days);
        // team_status_id decides the plan block. Status 1 shows it. Status 4 shows a toast and
        // closes the screen. Status 2 shows it only when user_team_status_id is positive. Any
        // other value hides it.
        if (partner.partner_team_info.team_status_id == 1) {
            zmLayout.setVisibility(View.VISIBLE);
            // Only the first entry of activity_source_info is shown, so the list must hold at
            // least one element in this branch.
            planNameView.setText(partner.partner_activity_info.activity_source_info.get(0).source_name);
            // The icon is chosen in this order: series type 2 shows the tag icon; otherwise a
            // member level that needs an upgrade shows the upgrade icon; otherwise the icon is
            // hidden.
            if (partner.partner_activity_info.activity_source_info.get(0).source_series_type == 2) {
                vipPlanIconView.setVisibility(View.VISIBLE);
                vipPlanIconView.setImageResource(R.drawable.icon_tag_kol);
            } else if (SessionHelper.needUpgradeVip(partner.partner_activity_info.member_level)) {
                vipPlanIconView.setVisibility(View.VISIBLE);
                vipPlanIconView.setImageResource(R.drawable.img_session_upgrade_vip);
            } else {
                vipPlanIconView.setVisibility(View.GONE);
            }
            partnerDaysView.setText(partner.partner_activity_info.activity_day);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // activity_start_time is in seconds, so it is multiplied by 1000 to get milliseconds.
            // It is formatted in the device time zone, and only the text before the space is kept,
            // so "yyyy-MM-dd HH:mm:ss" output becomes just the "yyyy-MM-dd" part.
            String time = sdf.format(new Date(partner.partner_activity_info.activity_start_time * 1000L)).split(" ")[0];
            partnerTimeView.setText(time);
        } else if (partner.partner_team_info.team_status_id == 4) {
            zmLayout.setVisibility(View.GONE);
            ToastUtil.show(R.string.partner_chart_txt20);
            finish();
        } else if (partner.partner_team_info.team_status_id == 2) {
            if (partner.partner_team_info.user_team_status_id > 0) {
                zmLayout.setVisibility(View.VISIBLE);
                planNameView.setText(partner.partner_activity_info.activity_source_info.get(0).source_name);
                if (partner.partner_activity_info.activity_source_info.get(0).source_series_type == 2) {
                    vipPlanIconView.setVisibility(View.VISIBLE);
                    vipPlanIconView.setImageResource(R.drawable.icon_tag_kol);
                } else if (SessionHelper.needUpgradeVip(partner.partner_activity_info.member_level)) {
                    vipPlanIconView.setVisibility(View.VISIBLE);
                    vipPlanIconView.setImageResource(R.drawable.img_session_upgrade_vip);
                } else {
                    vipPlanIconView.setVisibility(View.GONE);
                }
                // This check runs after the icon choice above and changes only its visibility. A
                // member level above 1 shows the icon with whichever image was set; otherwise the
                // icon is hidden.
                if (partner.partner_activity_info.member_level > 1) {
                    vipPlanIconView.setVisibility(View.VISIBLE);
                } else {
                    vipPlanIconView.setVisibility(View.GONE);
                }
                partnerDaysView.setText(partner.partner_activity_info.activity_day);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(new Date(partner.partner_activity_info.activity_start_time * 1000L)).split(" ")[0];
                partnerTimeView.setText(time);
            } else {
                zmLayout.setVisibility(View.GONE);
            }
        } else {
            zmLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Syncs the remind and encourage boxes with user_team_info, where 1 means checked and any
     * other value unchecked. onReceiveSuccess calls it again after flipping the local flags.
     */
    private void getSearchGroups() {
        if (partner.partner_team_info.user_team_info.receive_remind == 1) {
            remindIconView.setImageResource(R.drawable.icon_check_box_check);
        } else {
            remindIconView.setImageResource(R.drawable.icon_check_box_default);
        }

        if (partner.partner_team_info.user_team_info.receive_cheerup == 1) {
            encourageIconView.setImageResource(R.drawable.icon_check_box_check);
        } else {
            encourageIconView.setImageResource(R.drawable.icon_check_box_default);
        }
    }

    /**
     * Sends the leave request for the activity id. Loading is shown on subscribe and hidden on
     * either outcome.
     */
    private void quitTeam() {
        YogaHttpCommonRequest.quitPartnerTeam(getLifecycleTransformer(), partner.partner_activity_info.id, "", "", new HttpCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                onLeaveSuccess(body);
            }

            @Override
            public void onFail(ApiException e) {
                setLoadingVisible(false);
                ToastUtil.show(e.getMessage());
            }

            // On success the screen returns RESULT_OK and closes. ActivityStackUtil is also asked
            // to finish PartnerTaskDetailsActivity by class name.
            public void onLeaveSuccess(String header) {
                setLoadingVisible(false);
                setResult(RESULT_OK);
                finish();
                ActivityStackUtil.finishActivity(PartnerTaskDetailsActivity.class.getName());
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                setLoadingVisible(true);
            }
        });
    }

    /**
     * The single click dispatcher for the bound views. The tag, description, logo and name actions
     * do nothing unless isCaptain() is true.
     */
    @Override
    public void accept(View view) {
        switch (view.getId()) {
            case R.id.all_member:
            case R.id.manage_member:
                // Both entries open the member screen with the full member list, the captain uid,
                // the activity id and the team type. A RESULT_OK with an activity_id extra under
                // request 101 reloads the team.
                Intent intent = new Intent(this, PartnerTeamMemberActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("member", (Serializable) members);
                bundle.putString("title", partner.partner_team_info.team_name);
                bundle.putString("captain_uid", partner.partner_team_info.partner_captain.uid);
                bundle.putString("activity_id", partner.partner_activity_info.id);
                bundle.putInt("team_type", partner.partner_activity_info.team_type);
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
                break;
            case R.id.rl_tag:
                if (isCaptain()) {
                    // Joins the tag ids with commas; for example, ids 3, 7 and 9 become "3,7,9".
                    // The tag screen also gets the cached team fields, and its result comes back
                    // as request 10001.
                    StringBuilder builder = new StringBuilder();
                    if (partnerTags != null) {
                        for (int i = 0; i < partnerTags.size(); i++) {
                            if (i < partnerTags.size() - 1) {
                                builder.append(partnerTags.get(i).partner_tag_id + ",");
                            } else {
                                builder.append(partnerTags.get(i).partner_tag_id);
                            }
                        }
                        startActivityForResult(PartnerTagActivity.createIntent(this, builder.toString(), activityId, teamId, teamName, teamImage, teamDescription)
                                , 10001);
                    } else {
                        startActivityForResult(PartnerTagActivity.createIntent(this, "", activityId, teamId, teamName, teamImage, teamDescription)
                                , 10001);
                    }
                }
                break;
            case R.id.rl_abstract_layout:
                if (isCaptain()) {
                    // currentLimit must be set before the dialog is built, because both the
                    // dialog's limit and the callback's branch read it.
                    currentLimit = abstractLimit;
                    editDialog = new EditInputDialog(context, teamAbstractView.getText().toString(), currentLimit, true, new EditInputDialog.MessageSender() {
                        @Override
                        public void sendMessage(String content) {
                            // With currentLimit at abstractLimit this stores the description. The
                            // update that follows resends every cached field.
                            if (currentLimit == nameLimit) {
                                teamName = content;
                            } else {
                                teamDescription = content;
                            }
                            // updateParams is rebuilt from the cached fields before each send. On
                            // success, onUpdateTeamSuccess reloads the team.
                            buildUpdateParams();
                            teamPresenter.updateTeamInfo(updateParams);
                        }
                    });
                    editDialog.show();
                }
                break;
            case R.id.team_logo:
                if (isCaptain()) {
                    // pickTeamLogo treats position 1 as camera and 2 as album, so the item order
                    // and the listener's numbering must match those values.
                    ActionSheetDialog.newBuilder(this).setItems(new String[]{getResources().getString(R.string.take_photos)
                            , getResources().getString(R.string.from_the_album_to_choose)})
                            .setSelectListener(position -> {
                                pickTeamLogo(position);
                            })
                            .build()
                            .show();
                }
                break;
            case R.id.team_name:
                if (isCaptain()) {
                    // The name edit reuses the same callback shape. Because currentLimit equals
                    // nameLimit here, the text is stored as teamName.
                    currentLimit = nameLimit;
                    editDialog = new EditInputDialog(context, teamNameView.getText().toString(), currentLimit, true, new EditInputDialog.MessageSender() {
                        @Override
                        public void sendMessage(String content) {
                            if (currentLimit == nameLimit) {
                                teamName = content;
                            } else {
                                teamDescription = content;
                            }
                            buildUpdateParams();
                            teamPresenter.updateTeamInfo(updateParams);
                        }
                    });
                    editDialog.show();
                }
                break;
            case R.id.exit_team:
                showExitTeamDialog();
                break;
            case R.id.not_accept_msg:
                // Toggles the "go_with" flag stored on the device only; no request is sent. A
                // non-empty group id is required because it is the storage key.
                if (partner != null &&
                        partner.partner_team_info != null &&
                        !TextUtils.isEmpty(partner.partner_team_info.groupid)) {
                    // tag3 holds the stored value, read with a default of false. The icon and the
                    // stored value are then both flipped.
                    boolean tag3 = AppPrefs.getBooleanFromFile(PartnerTeamInfoActivity.this, "go_with", partner.partner_team_info.groupid, false);


                    if (tag3) {
                        notAcceptIconView.setImageResource(R.drawable.icon_check_box_default);
                        AppPrefs.putBooleanInFile(PartnerTeamInfoActivity.this, "go_with", partner.partner_team_info.groupid, false);
                    } else {
                        notAcceptIconView.setImageResource(R.drawable.icon_check_box_check);
                        AppPrefs.putBooleanInFile(PartnerTeamInfoActivity.this,
                                "go_with", partner.partner_team_info.groupid, true);
                    }
                }
                break;
            case R.id.energy_question:
                openEnergyQuestion();
                break;
            case R.id.iv_share:
                shareTeam();
                break;
            case R.id.iv_member_remind:
                // Index 2 is the remind setting and 1 the encourage setting, as mapped in
                // updateReceiveSetting.
                updateReceiveSetting(2);
                break;
            case R.id.iv_member_encourage:
                updateReceiveSetting(1);
                break;
            case R.id.tv_member_enlarge:
                // Opens only when the create-role response carried link info. The jump bean uses
                // that link type and content, requires login, and has an empty title and VIP
                // source 0.
                if (roleBean != null &&
                        roleBean.create_info != null &&
                        roleBean.create_info.create_info != null &&
                        roleBean.create_info.create_info.link_info != null) {
                    YogaJumpBean jumpBean = new YogaJumpBean();
                    jumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    jumpBean.mYogaJumpSourceType = roleBean.create_info.create_info.link_info.link_type;
                    jumpBean.mYogaJumpContent.mYogaJumpContentLink = roleBean.create_info.create_info.link_info.link_content;
                    jumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 1;
                    jumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                    jumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                    YogaJumpHelper.prepare();
                    YogaJumpHelper.jump(PartnerTeamInfoActivity.this, jumpBean, 0, false);
                }
                break;
            case R.id.clear_msg:
                // The chat history is cleared only when the confirmation dialog is submitted.
                YogaCommonDialog.newBuilder(this).setMessage(getString(R.string.cn_delete_chat_msg))
                        .setSubmitListener(() -> {
                            clearChatMessages();
                        }).build().show();
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the conversation for the team's chat group and shows a success toast. It does
     * nothing when there is no group id.
     */
    private void clearChatMessages() {
        if (partner != null &&
                partner.partner_team_info != null &&
                !TextUtils.isEmpty(partner.partner_team_info.groupid)) {
            ChatMessageHelper.deleteConversation2(partner.partner_team_info.groupid, true);
            ToastUtil.show(R.string.cn_delete_chat_msg_success);
        }
    }


    /**
     * If a permission is missing, only the request is made and nothing is started afterwards, so
     * the user must choose again once it is granted.
     */
    private void pickTeamLogo(int position) {
        switch (position) {
            case 1:
                if (!PermissionRequester.hasPermissions(context, Manifest.permission.CAMERA)) {
                    requestPermissions(Manifest.permission.CAMERA);
                } else {
                    // The capture intent writes to cameraFile. The path is kept only when the
                    // intent exists, and request 112 later crops that file.
                    final File cameraFile = ImageUtils.createCameraFile(context);
                    Intent intent = ImageUtils.buildCaptureIntent(cameraFile, context);
                    if (intent != null) {
                        startActivityForResult(intent, 112);
                        cameraImagePath = cameraFile.getAbsolutePath();
                    } else {
                        ToastUtil.show(R.string.camera_unavailable);
                    }
                }
                break;
            case 2:
                if (!PermissionRequester.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    // onActivityResult handles the picked image as request 9162.
                    ImageCropper.pickImage(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The callback from requestEach passes its permission array, together with this same
     * requester, to handlePermissionRequest.
     */
    private void requestPermissions(String... permissions) {
        PermissionRequester permissionRequester = new PermissionRequester(this);
        permissionRequester.requestEach(this, requested -> handlePermissionRequest(permissionRequester, requested), permissions);

    }

    private void handlePermissionRequest(PermissionRequester permissionRequester, String[] permissions) {
        // Each result goes to handlePermissionResult. Errors go to swallowError, which does
        // nothing with them.
        permissionRequester.requestObservable(permissions)
                .subscribe(this::handlePermissionResult, PartnerTeamInfoActivity::swallowError)
                .isDisposed();
    }

    private static void swallowError(Throwable throwable) throws Exception {
        // permission request errors are ignored
    }

    /**
     * A denied result shows PermissionsUtil's explanation for the permission names. A granted
     * result does nothing further.
     */
    private void handlePermissionResult(PermissionResult permissionResult) throws Exception {
        if (!permissionResult.granted) {
            PermissionsUtil.show(this, permissionResult.getNameParts());
        }
    }


    @Override
    public void onBackPressed() {
        // Back returns the code -2, which differs from RESULT_OK (-1), sent after leaving the
        // team, and from RESULT_CANCELED (0).
        setResult(-2);
        finish();
    }

    /**
     * Asks for the opposite of the current local flag; for example, receive_remind 1 sends status
     * "0". The local flag is flipped only in onReceiveSuccess when the server reports result 1, so
     * the box follows the confirmed state.
     */
    private void updateReceiveSetting(int index) {
        HttpParams params = new HttpParams();
        // The team_id parameter is partner_team_info.id, not the team_id field of
        // partner_activity_info.
        params.put("team_id", partner.partner_team_info.id);
        switch (index) {
            case 1:
                params.put("key", "receive_cheerup");
                if (partner.partner_team_info.user_team_info.receive_cheerup == 1) {
                    params.put("status", "0");
                } else {
                    params.put("status", "1");
                }
                break;
            case 2:
                params.put("key", "receive_remind");
                if (partner.partner_team_info.user_team_info.receive_remind == 1) {
                    params.put("status", "0");
                } else {
                    params.put("status", "1");
                }
                break;
            default:
                break;
        }
        teamPresenter.receivePartnerTeam(params);
    }

    /**
     * True only when the captain uid is non-empty and equals the logged-in user's id. It is false
     * while no team is loaded.
     */
    private boolean isCaptain() {
        return partner != null
                && partner.partner_team_info != null
                && partner.partner_team_info.partner_captain != null
                && !TextUtils.isEmpty(partner.partner_team_info.partner_captain.uid)
                && partner.partner_team_info.partner_captain.uid.equals(MemberManager.getInstance().getUserId());
    }

    /**
     * Chooses the message by role and activity status. For the captain, statuses 3, 4 and 5 use
     * one message and any other status the other. For members, status 2 uses one message and the
     * rest the other. Without a captain uid, only a network error toast is shown.
     */
    private void showExitTeamDialog() {
        if (partner != null
                && partner.partner_team_info != null
                && partner.partner_team_info.partner_captain != null
                && partner.partner_team_info.partner_captain.uid != null) {
            String title;
            String sub_title;
            if (partner.partner_team_info.partner_captain.uid.equals(MemberManager.getInstance().getUserId())) {
                title = partner.partner_activity_info.activity_status_id != 3
                        && partner.partner_activity_info.activity_status_id != 4
                        && partner.partner_activity_info.activity_status_id != 5
                        ? getString(R.string.cn_captain_no_rest)
                        : getString(R.string.cn_captain_rest);
                sub_title = getString(R.string.cn_team_out);
            } else {
                title = partner.partner_activity_info.activity_status_id == 2
                        ? getString(R.string.cn_member_no_rest)
                        : getString(R.string.cn_member_rest);
                sub_title = getString(R.string.confirm);
            }

            // Quitting is wired to the submit listener; cancel only closes the dialog.
            YogaCommonDialog dialog = YogaCommonDialog.newBuilder(this).setMessage(title).setSubmitText(sub_title)
                    .setCancelText(getString(R.string.cancel)).setSubmitListener(() -> {
                        quitTeam();
                    })
                    .build();
            dialog.show();
        } else {
            ToastUtil.show(R.string.err_net_toast);
        }
    }

    private void shareTeam() {
        // If CommonUtil.isRapidClick(2000) reports a rapid repeat, the method ends, so fast
        // repeated taps do not build several dialogs.
        boolean rapidClick = CommonUtil.isRapidClick(2000);
        if (rapidClick) {
            return;
        }
        if (partner == null) {
            return;
        }

        String url = partner.partner_team_info.activity_share_url;
        // Tracking parameters with source value 8 are added to the team share url before it is
        // used in every slot below.
        url = ApiUrls.appendTrackParams(url, 8);

        // The subclass logs each share start under channel "59" with the team id. trackShareResult
        // uses the same "59" for results.
        shareDialog = new OneKeyShareDialog(this, "和晨曦健身一起来线上结伴", "快来和我一起加入晨曦健身" + partner.partner_team_info.team_name + "结伴小分队一起结伴练习吧～我们的小分队id是" + partner.partner_team_info.id,
                partner.partner_team_info.team_image, url, 2, false) {
            @Override
            public void onShareStart(String snsName) {
                super.onShareStart(snsName);
                if (PartnerTeamInfoActivity.this.partner != null && PartnerTeamInfoActivity.this.partner.partner_team_info != null) {
                    AnalyticsUtil.logShareStart("59", PartnerTeamInfoActivity.this.partner.partner_team_info.id + "", snsName);
                }
            }
        };

        String defaultTitle = "快来和我一起加入晨曦健身" + partner.partner_team_info.team_name + "结伴小分队一起结伴练习吧～我们的小分队id是" + partner.partner_team_info.id;
        // setShareContent receives several title, text and url slots, all using the same tracked
        // url, plus the partner object.
        shareDialog.setShareContent("", defaultTitle, url, "和晨曦健身一起来线上结伴", "邀请你加入" + partner.partner_team_info.team_name + "小分队，相互监督，拒绝懒惰", url, "", "一个人练习瑜伽总是坚持不下去？邀请你加入" + partner.partner_team_info.team_name + "小分队，搜索小分队id：" + partner.partner_team_info.id + "，和@晨曦健身MorningFit"
                + "\t一起来线上结伴吧～相互监督，拒绝懒惰＃结伴练瑜伽＃", url, "", defaultTitle, url, partner);
        shareDialog.showDialog();
    }

    /**
     * Opens the energy explanation page in the in-app browser, with a title bar.
     */
    private void openEnergyQuestion() {
        Intent intent = new Intent(this, WebBrowserActivity.class);
        intent.putExtra("title", getResources().getString(R.string.partner_energy_text));
        intent.putExtra("instructor_url", ApiUrls.getPraTogetherIntroEnerUrl());
        intent.putExtra("NEED_TITLE_BAR", true);
        startActivity(intent);
    }

    /**
     * position indexes the members shown by the adapter, at most five, not the full members list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String uid = memberAdapter.getTeamMember(position).uid;
        Intent otherSpaceIntent = OtherSpaceActivity.getStartIntent(context, uid);
        startActivity(otherSpaceIntent);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);

    }

    /**
     * Posts to the UI thread because the toast and the logging in trackShareResult run there.
     */
    public void onShareResult(final int result, final SharePlatform sharePlatform) {
        runOnUiThread(() -> {
            trackShareResult(result, sharePlatform);
        });
    }

    private void trackShareResult(final int result, final SharePlatform sharePlatform) {
        // Result 1 shows the success toast. Every result is logged with the platform code and the
        // action.
        if (result == 1) {
            ToastUtil.show(R.string.share_suc);
        }
        AnalyticsUtil.logShareResult("59", partner.partner_team_info.id + "", ShareHelper
                .getPlatformCode(sharePlatform.platform), sharePlatform.action);
    }

    /**
     * The request codes are 101 for the member screen, 10001 for the tag screen, 112 for camera
     * capture, 9162 for the album pick and 6709 for the crop result. An image goes from camera or
     * album, to crop, to uploadTeamImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK && data != null) {
                    setLoadingVisible(true);
                    // The reload uses the activity_id returned by the member screen, not the
                    // stored activityId.
                    teamPresenter.loadPartner(data.getStringExtra("activity_id"), false);
                }
                break;
            case 10001:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    // A partner returned by the tag screen replaces the field and is redrawn
                    // through getPageSource; members and the adapter are not refreshed on this
                    // path. If no partner is returned, the team is reloaded instead.
                    partner = (Partner) data.getExtras().getSerializable("partner");
                    if (partner != null) {
                        getPageSource();
                    } else {
                        teamPresenter.loadPartner(activityId, false);
                    }
                }
                break;
            case 112:
                // cameraImagePath is null when no capture intent was started. The cropped copy
                // goes to a file derived from the photo file.
                if (resultCode == RESULT_OK && cameraImagePath != null) {
                    File cameraFile = new File(this.cameraImagePath);
                    File cropFile = ImageUtils.toCropFile(cameraFile);
                    ImageCropper.crop(Uri.fromFile(cameraFile), Uri.fromFile(cropFile))
                            .build()
                            .start(this);
                }
                break;
            case 9162:
                // This returns instead of breaking, but nothing follows the switch, so the effect
                // is the same.
                if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                    return;
                }
                File cropFile = ImageUtils.createAlbumCropFile(context, data.getData());
                ImageCropper.crop(data.getData(), Uri.fromFile(cropFile))
                        .build()
                        .start(this);
                break;
            case 6709:
                if (resultCode == RESULT_OK) {
                    Uri output = ImageCropper.getOutput(data);
                    if (output != null && output.getPath() != null) {
                        uploadTeamImage(output.getPath());
                    }
                } else if (resultCode == 404) {
                    // A result code of 404 carries a cropper error, whose message is shown as a
                    // toast.
                    Throwable throwable = ImageCropper.getError(data);
                    ToastUtil.show(throwable.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * An exception from starting the upload is printed and not passed on. A successful upload
     * arrives in onPhotoUploaded.
     */
    private void uploadTeamImage(String imageFile) {
        try {
            teamPresenter.uploadImage(this, new File(imageFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every update sends the full set of team fields, so a name edit also resends the current
     * description, image and tags. Tags are joined as in the tag click; for example, ids 4 and 11
     * give "4,11". A null list and an empty list both send an empty string.
     */
    private void buildUpdateParams() {
        updateParams.clear();
        updateParams.put("activity_id", activityId);
        updateParams.put("team_id", teamId);
        updateParams.put("team_name", teamName);
        updateParams.put("team_image", teamImage);
        updateParams.put("team_description", teamDescription);
        StringBuilder builder = new StringBuilder();
        if (partnerTags != null) {
            for (int i = 0; i < partnerTags.size(); i++) {
                if (i < partnerTags.size() - 1) {
                    builder.append(partnerTags.get(i).partner_tag_id + ",");
                } else {
                    builder.append(partnerTags.get(i).partner_tag_id);
                }
            }
            updateParams.put("partner_tag_array", builder.toString());
        } else {
            updateParams.put("partner_tag_array", "");
        }
    }

    /**
     * Checks the response, stores it, and then draws the header through getPageSource and the
     * member preview. A response missing team, activity or user team info shows a service error
     * and leaves the previous partner in place.
     */
    @Override
    public void onPartnerLoaded(final Partner partner) {
        if (partner.partner_team_info == null ||
                partner.partner_activity_info == null ||
                partner.partner_team_info.user_team_info == null) {
            loadingView.showEmptyNetwork(getString(R.string.service_error));
            return;
        }

        teamInfoView.setVisibility(View.VISIBLE);
        this.partner = partner;
        members = partner.partner_team_info.partner_member;
        // The title shows the member count, for example " (7)"; partner_member must not be null.
        memberTitleView.setText(getString(R.string.partner_team_info_txt2) + " (" + members.size() + ")");
        getPageSource();

        if (partner.partner_team_info.partner_captain != null) {
            memberAdapter.setCaptainUid(partner.partner_team_info.partner_captain.uid);
        }
        if (partner.partner_activity_info != null) {
            memberAdapter.setOfficial(partner.partner_activity_info.team_type == 1);
        }
        // With more than five members, only the first five are shown and the all-members entry
        // appears for non-captains. With five or fewer, all are shown and the entry is hidden. For
        // example, 8 members show indices 0 to 4.
        if (members.size() > 5) {
            if (partner.partner_team_info.partner_captain != null &&
                    !partner.partner_team_info.partner_captain.uid.equals(MemberManager.getInstance().getUserId())) {
                allMemberLayout.setVisibility(View.VISIBLE);
            }
            List<PartnerTeamMemberBean> member = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                member.add(members.get(i));
            }
            memberAdapter.setTeamMembers(member);
        } else {
            memberAdapter.setTeamMembers(members);
            allMemberLayout.setVisibility(View.GONE);
        }
        if (partner.partner_team_info != null &&
                partner.partner_team_info.partner_captain != null &&
                !TextUtils.isEmpty(partner.partner_team_info.partner_captain.uid)) {
            // The captain gets the manage entry and the right icon. The enlarge link also needs
            // roleBean with member_number_is_top other than 1 and with link info.
            if (partner.partner_team_info.partner_captain.uid.equals(MemberManager.getInstance().getUserId())) {
                manageMemberLayout.setVisibility(View.VISIBLE);
                rightIconView.setVisibility(View.VISIBLE);
                if (roleBean != null &&
                        roleBean.create_info != null &&
                        roleBean.create_info.create_info != null) {
                    if (roleBean.create_info.create_info.member_number_is_top != 1
                            && roleBean.create_info.create_info.link_info != null) {
                        memberEnlargeView.setText(roleBean.create_info.create_info.link_info.link_title);
                        memberEnlargeView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // INVISIBLE hides the icon but keeps its space in the title bar layout.
                rightIconView.setVisibility(View.INVISIBLE);
            }
        }
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPartnerLoadFail(ApiException e) {
        ToastUtil.show(e.getMessage());
        // Error code 3002 closes the screen; other failures only show a toast.
        if (e.getError_code() == 3002) {
            finish();
        }
    }

    @Override
    public void onUpdateTeamSuccess() {
        // Reloads after a successful edit so the cached fields and views show the server's copy.
        teamPresenter.loadPartner(activityId, false);
    }

    @Override
    public void onUpdateTeamFail(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onCreateRoleSuccess(CreatePartnerRoleBean schemaBean) {
        roleBean = schemaBean;
    }

    @Override
    public void onCreateRoleFail(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onPhotoUploaded(String photoUrl) {
        // The uploaded url replaces teamImage before the update, so the new logo is sent with the
        // other cached fields.
        teamImage = photoUrl;
        buildUpdateParams();
        teamPresenter.updateTeamInfo(updateParams);
    }

    @Override
    public void onUploadFail(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onReceiveSuccess(PartnerTeamReceiveBean bean) {
        // Result 1 confirms the change, and the matching local flag is flipped to match what
        // updateReceiveSetting requested. An unknown key flips nothing, but the boxes are still
        // redrawn.
        if (bean.result == 1) {
            switch (bean.key) {
                case "receive_cheerup":
                    if (partner.partner_team_info.user_team_info.receive_cheerup == 1) {
                        partner.partner_team_info.user_team_info.receive_cheerup = 0;
                    } else {
                        partner.partner_team_info.user_team_info.receive_cheerup = 1;
                    }
                    break;
                case "receive_remind":
                    if (partner.partner_team_info.user_team_info.receive_remind == 1) {
                        partner.partner_team_info.user_team_info.receive_remind = 0;
                    } else {
                        partner.partner_team_info.user_team_info.receive_remind = 1;
                    }
                    break;
                default:
                    break;
            }
            getSearchGroups();
        } else {
            ToastUtil.show(R.string.set_fail);
        }
    }

    @Override
    public void onReceiveFail(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void setLoading(boolean loading) {
        setLoadingVisible(loading);
    }

    /**
     * Any change hides teamInfoView; onPartnerLoaded shows it again after a successful load.
     */
    @Override
    public void onLoadingChanged(boolean visible) {
        teamInfoView.setVisibility(View.GONE);
        if (visible) {
            loadingView.showLoading();
        } else {
            loadingView.hideLoading();
        }
    }

    @Override
    public void onError2(ApiException e) {
        // Error type 1 shows the exception's own message. Other types show the generic service
        // error text.
        if (e.getError_type() == 1) {
            loadingView.showEmptyNetwork(e.getMessage());
        } else {
            loadingView.showEmptyNetwork(getString(R.string.service_error));
        }
    }
}
