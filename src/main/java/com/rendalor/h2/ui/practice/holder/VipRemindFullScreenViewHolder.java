/*
 * Shows a membership reminder banner on the practice page and remembers, per user, when it was
 * last closed. bindTips shows it only while DailyAudioManager reports playback and the tip has a
 * real id. It loads per-user records stored as JSON under VIP_REMIND_ID, picks or creates the
 * current user's record, resets that record when the tip id changes, and returns without showing
 * the banner until closeInterval days have passed since the last close. A banner click reports
 * analytics and, for logged-in users, jumps to the tip's link. Closing the banner, or calling
 * dismissIfShown, stores a close time derived from today's date.
 */
package com.rendalor.h2.ui.practice.holder;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.jump.JumpManager;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.DisplayUtil;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.h2.model.VipRemindBean;
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager;
import com.rendalor.h2.ui.practice.PracticeContext;
import com.rendalor.h2.util.SourceTypeUtil;
import com.rendalor.h2.util.AudioUtil;
import com.rendalor.h2.util.PrefsUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.evvavo.http.utils.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:会员去提示
 */

public class VipRemindFullScreenViewHolder extends BaseHolder {
    @BindView(R.id.view)
    View view;

    @BindView(R.id.tv_title_main)
    TextView tvTitleMain;
    @BindView(R.id.tv_content_sub)
    TextView tvContentSub;

    @BindView(R.id.iv_background)
    SimpleDraweeView ivBackground;

    @BindView(R.id.iv_background2)
    SimpleDraweeView ivBackground2;

    @BindView(R.id.rl_mdv_text_renew)
    ConstraintLayout mRlMdvTextRenew;

    @BindView(R.id.iv_close)
    ImageView mIvMdvCancel;


    /**
     * Per-user reminder records parsed from preferences or written back to them. It stays null
     * until bindTips gets past its early checks.
     */
    private List<VipRemindBean> remindList = null;
    /**
     * Set by bindTips to the current user's record, and read by saveCloseTime when the banner is
     * closed, so bindTips must run before any close.
     */
    private VipRemindBean currentRemind = null;
    /**
     * Makes the track(10000, 19) event fire once per holder, the first time the banner passes the
     * interval check.
     */
    private boolean firstShow = true;

    public VipRemindFullScreenViewHolder(@NonNull View itemView, @NonNull PracticeContext practiceContext) {
        super(practiceContext);
        ButterKnife.bind(this, itemView);
        // When the isSw600 flag is true, both background images are fixed to 360dp wide.
        if (getResources().getBoolean(R.bool.isSw600)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivBackground.getLayoutParams();
            layoutParams.width = DisplayUtil.dip2px(ivBackground.getContext(), 360.0f);
            ivBackground.setLayoutParams(layoutParams);
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) ivBackground2.getLayoutParams();
            layoutParams1.width = DisplayUtil.dip2px(ivBackground2.getContext(), 360.0f);
            ivBackground2.setLayoutParams(layoutParams1);
        }
    }

    public void bindTips(final UserMemberFreeTipResultBean.IndexPageProTips indexPageProTips) {
        // No tip, or no audio playing, hides the banner outright. An id of -1 leaves the current
        // visibility unchanged.
        if (indexPageProTips == null || !DailyAudioManager.getInstance().isPlaying()) {
            mRlMdvTextRenew.setVisibility(View.GONE);
            return;
        }
        if (mRlMdvTextRenew == null || indexPageProTips.id == -1) {
            return;
        }

        // The stored value is a JSON array of VipRemindBean. If it is absent or empty, a fresh
        // list starts, seeded with the current user, this tip id and close time 0.
        String idStr = PrefsUtil.getString("VIP_REMIND_ID");


        if (idStr == null || idStr.isEmpty()) {
            remindList = new ArrayList<>();
            remindList.add(new VipRemindBean(AudioUtil.getUid(), indexPageProTips.id,0L));
        } else {
            remindList = GsonUtil.parseJson(idStr, new TypeToken<List<VipRemindBean>>() {
            }.getType());
        }
        // If several entries share the uid, the last one wins.
        for (VipRemindBean target : remindList) {
            if (target.getUid().equals(AudioUtil.getUid())) {
                currentRemind = target;
            }
        }
        //当前用户没有记录时新建一条
        if (currentRemind == null) {
            currentRemind = new VipRemindBean(AudioUtil.getUid(), indexPageProTips.id,0L);
            remindList.add(currentRemind);
        }
        //更新ID，重新计时
        if (currentRemind.getId() != indexPageProTips.id){
            currentRemind.setId(indexPageProTips.id);
            currentRemind.setCloseTime(0L);
            PrefsUtil.putString("VIP_REMIND_ID", GsonUtil.toJson(remindList));
        }


            int closeInterval = indexPageProTips.closeInterval;

            // The interval in days is converted to milliseconds with long arithmetic. For example,
            // closeInterval 3 gives 259,200,000 ms, so the banner stays hidden for three days
            // after the stored close time. With close time 0 the difference is the whole current
            // epoch time, so any interval of a few days passes. An interval of 0 or less shows the
            // banner every time.
            if ((System.currentTimeMillis() - currentRemind.getCloseTime()) < closeInterval * 24L * 3600 * 1000) {
                return;
            }

            if (firstShow) {
                firstShow = false;
                AnalyticsUtil.track(10000, 19);
            }

        mRlMdvTextRenew.setVisibility(View.VISIBLE);

        // Records the impression on every bind that gets this far, unlike the once-only event
        // above.
        AnalyticsUtil.trackOperation("7", 0, indexPageProTips.id + "", 0, "view_operation_recommend", "", indexPageProTips.link.link_type, "", getContext().getString(R.string.practice_banner), indexPageProTips.test_version_id, "-1");

            // styleType 2 uses the tip's title and content over a fixed drawable. Any other style
            // needs an image URL, and an empty img hides the banner even though the impression was
            // already recorded.
            if (indexPageProTips.styleType == 2) {
                tvTitleMain.setText(indexPageProTips.title);
                tvContentSub.setText(indexPageProTips.content);
                tvContentSub.setVisibility(View.VISIBLE);
                tvTitleMain.setVisibility(View.VISIBLE);
                ivBackground.setVisibility(View.VISIBLE);
                ivBackground.setBackground(getResources().getDrawable(R.drawable.ic_vip_remind));
                ivBackground2.setVisibility(View.GONE);
            } else {
                tvContentSub.setVisibility(View.GONE);
                tvTitleMain.setVisibility(View.GONE);
                if (indexPageProTips.img != null && !indexPageProTips.img.isEmpty()) {
                    ivBackground.setVisibility(View.INVISIBLE);
                    ivBackground2.setVisibility(View.VISIBLE);

                    FrescoImageLoader.display(ivBackground2, indexPageProTips.img);
                } else {
                    mRlMdvTextRenew.setVisibility(View.GONE);
                }
            }
            mIvMdvCancel.setVisibility(View.VISIBLE);
            // Because the banner was just set VISIBLE, isShown is false only when an ancestor is
            // hidden or the view is detached, and only then does the fade animation start.
            if (!mRlMdvTextRenew.isShown()) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_1_1000);
                mRlMdvTextRenew.startAnimation(animation);
            }
            // The lambda captures this call's indexPageProTips, so a click follows the link of the
            // tip bound here.
            ClickHelper.of(view).onClick(v -> {
                onBannerClick(indexPageProTips, v);
            });

            ClickHelper.of(mIvMdvCancel).onClick(this::onCloseClick);

    }

    /**
     * Reports the click through two analytics calls, one with the URL-encoded link content, then
     * jumps. The banner stays visible.
     */
    private void onBannerClick(UserMemberFreeTipResultBean.IndexPageProTips indexPageProTips, View v) throws Exception {
        AnalyticsUtil.track(10000, 19, "", DisplayUtil.urlEncode(indexPageProTips.link.link_content), indexPageProTips.link.link_type, indexPageProTips.link.link_content);
        AnalyticsUtil.trackOperationClick("7", 0, indexPageProTips.id + "", 0, "click_operation_recommend",  indexPageProTips.link.link_content, indexPageProTips.link.link_type, "", getContext().getString(R.string.practice_banner), indexPageProTips.test_version_id, "-1");
        jumpToTarget(indexPageProTips);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) throws Exception {
        saveCloseTime();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Logged-out users get no jump. Otherwise the link content fills both the content id and the
     * link of the jump bean, marked as not needing login.
     */
    private void jumpToTarget(UserMemberFreeTipResultBean.IndexPageProTips indexPageProTips) {
        if (!AudioUtil.isLogin()) {
            return;
        }
        SourceTypeUtil.getInstance().record(30028, indexPageProTips.id);
        YogaJumpBean yogaJumpBean = new YogaJumpBean();
        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        yogaJumpBean.mYogaJumpSourceType = indexPageProTips.link.link_type;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = indexPageProTips.link.link_content;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = indexPageProTips.link.link_content;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
        JumpManager.getInstance().jump(getContext(),yogaJumpBean,0,false,false);
    }

    /**
     * Acts only when the banner is actually on screen, so a hidden or unbound banner leaves the
     * stored close time untouched.
     */
    public void dismissIfShown() {
        if (mRlMdvTextRenew == null || !mRlMdvTextRenew.isShown()) {
            return;
        }
        saveCloseTime();
    }

    /**
     * The date is formatted as yyyy/MM/dd before DisplayUtil.dateToMillis converts it, so the
     * stored close time depends only on the day and not on the hour of the close. The list is
     * saved and the banner hidden in the same step.
     */
    private void saveCloseTime(){
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String today = simpleDateFormat.format(date);
        long closeTime = DisplayUtil.dateToMillis(today);
        currentRemind.setCloseTime(closeTime);
        PrefsUtil.putString("VIP_REMIND_ID", GsonUtil.toJson(remindList));
        mRlMdvTextRenew.setVisibility(View.GONE);
    }
}
