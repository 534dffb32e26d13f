/*
 * Shows a partner's team practice summary in a dialog. It holds an official-plan or a private-plan
 * header, then a rest notice or a progress bar, plus two lines of plan info. The nested Builder
 * collects every value, and builder() copies them into the dialog, which binds them to views in
 * onCreate. Type and rest flag are plain int codes, and the partner info text is made
 * link-clickable.
 */
package com.rendalor.cn.components.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.widget.YogaSchoolProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class PartnerTeamPracticeDialog extends Dialog {
    /**
     * Kept only to resolve the transparent highlight color in onCreate.
     */
    private Context mContext;
    /**
     * 0 selects the official header and 1 the private header. Any other value changes neither
     * section's visibility, leaving what the layout sets.
     */
    private int mType = 0;
    /**
     * 1 means resting and shows the rest layout; every other value shows the progress layout.
     */
    private int mIsRest = 0;

    /**
     * Maximum for the progress bar, paired with mUserProgress as its current value.
     */
    private int mPlanProgress;
    private int mUserProgress;
    private String mPartnerTotalDays;
    private String mPlanName;
    private String mPhotoUrl;
    private String mEnergy;
    private CharSequence mPartnerPlanInfo;
    private CharSequence mUserPlanInfo;

    public PartnerTeamPracticeDialog(Builder builder) {
        super(builder.context, R.style.cn_yoga_sweert_alert_dialog_style);
        this.mContext = builder.context;
        this.mType = builder.type;
        this.mPhotoUrl = builder.photoUrl;
        this.mIsRest = builder.isRest;
        this.mPlanName = builder.planName;
        this.mEnergy = builder.energy;
        this.mPartnerTotalDays = builder.partnerDays;
        this.mUserProgress = builder.userPlanProgress;
        this.mPlanProgress = builder.planTotalProgress;
        this.mUserPlanInfo = builder.userPlanInfo;
        this.mPartnerPlanInfo = builder.partnerPlanInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_partner_team_practice_info);
        LinearLayout llOfficial = ((LinearLayout) findViewById(R.id.ll_official));
        SimpleDraweeView officialPhoto = (SimpleDraweeView) findViewById(R.id.official_photo);
        TextView officialPlanName = (TextView) findViewById(R.id.tv_official_plan_name);
        LinearLayout llPrivate = (LinearLayout) findViewById(R.id.ll_private);
        SimpleDraweeView privatePhoto = (SimpleDraweeView) findViewById(R.id.private_photo);
        TextView privateEnergy = (TextView) findViewById(R.id.tv_energy);
        TextView privateDays = (TextView) findViewById(R.id.tv_days);
        TextView privatePlanName = (TextView) findViewById(R.id.tv_private_plan_name);
        YogaSchoolProgressBar progressBar = (YogaSchoolProgressBar) findViewById(R.id.progress_dialog);
        TextView uerPlanInfoView = (TextView) findViewById(R.id.tv_user_info);
        TextView partnerPlanInfoView = (TextView) findViewById(R.id.tv_partner_info);

        RelativeLayout progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        LinearLayout restLayout = (LinearLayout) findViewById(R.id.ll_rest);

        // The close icon only dismisses the dialog; no result is reported to the caller.
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (mType == 0) {
            llOfficial.setVisibility(View.VISIBLE);
            llPrivate.setVisibility(View.GONE);
            // The same photo URL feeds whichever header is shown, loaded through the shared
            // FrescoUtil controller for that view.
            officialPhoto.setController(FrescoUtil.getInstance().getDeafultDraweeController(officialPhoto, mPhotoUrl));
            officialPlanName.setText(mPlanName);
        } else if (mType == 1) {
            llOfficial.setVisibility(View.GONE);
            llPrivate.setVisibility(View.VISIBLE);
            privatePhoto.setController(FrescoUtil.getInstance().getDeafultDraweeController(privatePhoto, mPhotoUrl));
            // Energy and day count appear only in the private header. They are set as given, so
            // null fields show no text.
            privateEnergy.setText(mEnergy);
            privateDays.setText(mPartnerTotalDays);
            privatePlanName.setText(mPlanName);
        }

        if (mIsRest == 1) {//休息状态
            progressLayout.setVisibility(View.GONE);
            restLayout.setVisibility(View.VISIBLE);
        } else {//不是休息状态
            progressLayout.setVisibility(View.VISIBLE);
            restLayout.setVisibility(View.GONE);
        }

        // The bar gets the user's progress and the plan total even when the rest layout hides it.
        progressBar.setProgress(mUserProgress);
        progressBar.setMax(mPlanProgress);

        uerPlanInfoView.setText(mUserPlanInfo);
        partnerPlanInfoView.setText(mPartnerPlanInfo);


        // LinkMovementMethod lets clickable spans inside the partner info text respond to taps.
        // The transparent highlight hides the default colored flash when a span is pressed.
        partnerPlanInfoView.setMovementMethod(LinkMovementMethod.getInstance());
        partnerPlanInfoView.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Every setter returns the Builder for chaining. Type and rest flag default to 0, which means
     * the official header with progress shown.
     */
    public static class Builder {
        private int type = 0;
        private int isRest = 0;
        private String energy;
        private String partnerDays;
        private String planName;
        private String photoUrl;
        private int userPlanProgress;
        private int planTotalProgress;

        private CharSequence userPlanInfo;
        private CharSequence partnerPlanInfo;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setIsRest(int rest) {
            isRest = rest;
            return this;
        }

        /**
         * These getters let callers read back the type and rest codes before building.
         */
        public int getType() {
            return type;
        }

        public int getIsRest() {
            return isRest;
        }

        public Builder setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
            return this;
        }

        public Builder setPlanName(String planName) {
            this.planName = planName;
            return this;
        }

        public Builder setEnergy(String energy) {
            this.energy = energy;
            return this;
        }

        public Builder setPartnerDays(String days) {
            this.partnerDays = days;
            return this;
        }

        /**
         * Stores the user's current progress; the maximum comes from setPlanTotalProgress.
         */
        public Builder setPlanProgress(int progress) {
            this.userPlanProgress = progress;
            return this;
        }

        public Builder setPlanTotalProgress(int totalProgress) {
            this.planTotalProgress = totalProgress;
            return this;
        }

        public Builder setUserPlanInfo(CharSequence info) {
            this.userPlanInfo = info;
            return this;
        }

        public Builder setPartnerPlanInfo(CharSequence info) {
            this.partnerPlanInfo = info;
            return this;
        }


        /**
         * Creates a new dialog from the current values; it still needs show() to appear.
         */
        public PartnerTeamPracticeDialog builder() {
            return new PartnerTeamPracticeDialog(this);
        }
    }
}
