/*
 * Lets the user choose partner tags for an existing team and saves them through the team
 * presenter. Team fields arrive as intent extras and are copied into one ordered parameter map.
 * The preselected tag ids are parsed from a comma-separated string. Once the presenter returns the
 * available tags, the tag view is filled with them and with the preselection, and the view's
 * callback keeps the selected ids current. Saving replaces only the tag entry and resends every
 * field; a successful update reloads the team, which is handed back to the caller on back.
 */
package com.rendalor.cn.module.partner.partnercreate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.CreatePartnerRoleBean;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerTag;
import com.rendalor.cn.model.bean.PartnerTeamReceiveBean;
import com.rendalor.cn.module.partner.partnermember.PartnerTeamPresenter;
import com.rendalor.cn.module.partner.partnermember.PartnerTeamView;
import com.rendalor.cn.widget.partnertag.PartnerTagView;
import com.rendalor.h2.components.toast.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PartnerTagActivity extends TitleBarActivity implements PartnerTeamView {
    /**
     * Seeded from the intent in initData and replaced by the tag view's callback list on each
     * change; passed to the tag view as the preselection when the tag list arrives.
     */
    private List<Integer> selectedTagIds = new ArrayList<>();

    private PartnerTagView tagView;

    private PartnerTeamPresenter presenter;
    private String activityId = "";
    private List<PartnerTag> partnerTags;

    /**
     * Request fields for updateTeamInfo, filled once in initData; a later put on an existing key
     * such as partner_tag_array replaces the value in place, keeping its position.
     */
    private LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private Partner partner;

    /**
     * Extra keys here match those read in initData and reused as request field names, so a rename
     * must be made in both places; partnerTag holds ids such as "3,7".
     */
    public static Intent createIntent(Context context, String partnerTag, String activityId, String partnerId, String teamName, String teamImg, String teamDesc) {
        Intent intent = new Intent(context, PartnerTagActivity.class);
        intent.putExtra("partner_tag_array", partnerTag);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("team_id", partnerId);
        intent.putExtra("team_name", teamName);
        intent.putExtra("team_image", teamImg);
        intent.putExtra("team_description", teamDesc);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_partner_tag;
    }

    @Override
    public void initViews() {
        tagView = findViewById(R.id.tv_tag_view);
        tagView.setOnPartnerTagClickListener(new PartnerTagView.OnPartnerTagClickListener() {
            @Override
            public void onTagChoseChanged(boolean isMax, List<Integer> tagIds) {
                // The limit toast is shown, but the list from the view is still stored.
                if (isMax) {
                    ToastUtil.show(R.string.create_partner_txt33);
                }
                selectedTagIds = tagIds;
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = tagView.getChose();
                if (TextUtils.isEmpty(tag)) {
                    ToastUtil.show(R.string.create_partner_txt43);
                } else {
                    if (presenter != null) {
                        params.put("partner_tag_array", tag);
                        presenter.updateTeamInfo(params);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.create_partner_txt44);
        activityId = getIntent().getStringExtra("activity_id");
        String partnerId = getIntent().getStringExtra("team_id");
        String teamName = getIntent().getStringExtra("team_name");
        String teamImg = getIntent().getStringExtra("team_image");
        String teamDesc = getIntent().getStringExtra("team_description");
        String tag = getIntent().getStringExtra("partner_tag_array");
        // Every field goes in so that a save sends the full team record with only the tag entry
        // changed.
        params.put("activity_id", activityId);
        params.put("team_id", partnerId);
        params.put("team_name", teamName);
        params.put("team_image", teamImg);
        params.put("team_description", teamDesc);
        params.put("partner_tag_array", tag);
        // "3,7" yields [3, 7] and "5" yields [5]; a null string or a non-numeric part throws and
        // is swallowed, keeping any ids added before the failure.
        try {
            if (tag.contains(",")) {
                String[] tagIds = tag.split(",");
                for (String tagId : tagIds) {
                    selectedTagIds.add(Integer.parseInt(tagId));
                }
            } else {
                selectedTagIds.add(Integer.parseInt(tag));
            }
        } catch (Exception ignored) {
        }
        presenter = new PartnerTeamPresenter(this,getLifecycleTransformer(),lifecycle());
        //获取小班详情
        presenter.loadPartner(activityId, false);
        // The tag view is filled only when this answers, so selectedTagIds must already hold the
        // parsed ids.
        presenter.createPartnerRole();
    }

    @Override
    protected void onBackClick(View v) {
        // Returns RESULT_OK with the latest loaded team on every back press; partner is null if no
        // load has answered yet.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("partner", partner);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void onPartnerLoaded(Partner partner) {
        this.partner = partner;
    }

    @Override
    public void onPartnerLoadFail(ApiException t) {
        ToastUtil.show(t.getMessage());
    }

    @Override
    public void onUpdateTeamSuccess() {
        if (presenter != null) {
            presenter.loadPartner(activityId, false);
            ToastUtil.show(R.string.load_session_succ);
        }
    }

    @Override
    public void onUpdateTeamFail(ApiException t) {
        ToastUtil.show(t.getMessage());
    }

    @Override
    public void onCreateRoleSuccess(CreatePartnerRoleBean data) {
        // Tags whose ids were parsed from the intent start out chosen.
        partnerTags = data.partner_tag_array;
        tagView.setTagList(partnerTags, selectedTagIds);
    }

    @Override
    public void onCreateRoleFail(ApiException t) {
        ToastUtil.show(t.getMessage());
    }

    @Override
    public void setLoading(boolean loading) {
        setLoadingVisible(loading);
    }

    @Override
    public void onReceiveSuccess(PartnerTeamReceiveBean data) {

    }

    @Override
    public void onReceiveFail(ApiException t) {

    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void onError2(ApiException t) {

    }

    @Override
    public void onPhotoUploaded(String url) {

    }

    @Override
    public void onUploadFail(ApiException t) {

    }
}
