/*
 * Shows the screen for a failed team creation. initViews binds the text, logo and tag views, and
 * initData fills them from the launching Intent's extras, closing the screen at once if there are
 * none. The logo falls back to a bundled default image when no URL is given, and plan_type picks
 * which tag image, if any, is shown. Tapping the create button just closes the screen, and every
 * click is also reported to the Sensors Data tracker.
 */
package com.rendalor.cn.module.partner.partnercreate;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.SharePlatform;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 展示创建小分队失败，点击重新创建，关闭此页面
 */

public class PartnerCreateFailActivity extends TitleBarActivity implements View.OnClickListener {
    private TextView teamNameView;

    private TextView planNameView;

    private TextView partnerDaysView;

    private TextView partnerTimeView;

    private SimpleDraweeView teamLogoView;

    private ImageView vipIconView;

    private LinearLayout errorLayout;

    /**
     * Subscribed in initData and bound to the activity lifecycle; anything emitted is passed on
     * the main thread to ShareHelper's result consumer.
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> shareSubject = io.reactivex.subjects.PublishSubject.create();


    @Override
    public int getContentLayout() {
        return R.layout.act_partner_create_fail;
    }

    @Override
    public void initViews() {
        teamNameView = findViewById(R.id.team_name);
        planNameView = findViewById(R.id.plan_name);
        partnerDaysView = findViewById(R.id.partner_days);
        partnerTimeView = findViewById(R.id.partner_time);
        teamLogoView = findViewById(R.id.team_logo);
        vipIconView = findViewById(R.id.is_vip_plan);
        errorLayout = findViewById(R.id.error_layout);
        findViewById(R.id.create_team).setOnClickListener(this);
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.failure_create);
        // With no extras none of the values below can be read, so the screen closes and returns
        // before touching them.
        if(getIntent().getExtras() == null){
            finish();
            return;
        }
        teamNameView.setText(getIntent().getExtras().getString("team_name"));
        planNameView.setText(getIntent().getExtras().getString("plan_name"));
        partnerDaysView.setText(getIntent().getExtras().getString("partner_days"));
        partnerTimeView.setText(getIntent().getExtras().getString("partner_time"));
        // An empty or missing logo URL shows the bundled default logo instead of a remote image.
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("team_logo"))){
            FrescoImageLoader2.setImageUri(teamLogoView, getIntent().getExtras().getString("team_logo"));
        }else {
            FrescoImageLoader2.setResImage(teamLogoView, R.drawable.icon_partner_create_team_logo_default);
        }
        // Bundle.getInt yields 0 for a missing key, so an absent plan_type hides the tag; values
        // other than 0, 1 or 2 leave the icon's visibility as the layout set it.
        switch (getIntent().getExtras().getInt("plan_type")) {
            case 0:
                vipIconView.setVisibility(View.GONE);
                break;
            case 1:
                vipIconView.setVisibility(View.VISIBLE);
                vipIconView.setImageResource(R.drawable.img_session_upgrade_vip);
                break;
            case 2:
                vipIconView.setVisibility(View.VISIBLE);
                vipIconView.setImageResource(R.drawable.icon_tag_kol);
                break;
        }
        shareSubject.compose(getLifecycleTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShareHelper.resultConsumer())
                .isDisposed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.create_team) {
            finish();
        }
        // Runs for every click, after the finish above when the create button was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
