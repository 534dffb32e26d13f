/*
 * Feeds the VIP center list. getItemViewType maps each data object's class to a type number,
 * onCreateHolder inflates the matching layout and holder, and onBindHolder passes the object to
 * that holder's bind method. The RecyclerView entry points onCreateViewHolder and onBindViewHolder
 * simply delegate to these BaseAdapter hooks. The header holder receives the callback and product
 * when it is created, so setListener and setProduct must run before the first header row is
 * created. The adapter keeps the last bound header so that getHeaderAlpha can read its offset.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.OpenFree;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.VipAgreement;
import com.rendalor.cn.model.bean.recommend.RecommendKol;
import com.rendalor.cn.model.bean.recommend.RecommendOnlineTrain;
import com.rendalor.cn.model.bean.recommend.RecommendSchedule;
import com.rendalor.cn.model.bean.recommend.RecommendSessionAndPlan;
import com.rendalor.cn.model.bean.recommend.RecommendSpecialShop;
import com.rendalor.cn.model.bean.recommend.RecommendTeacherVideo;
import com.rendalor.cn.model.bean.recommend.RecommendVipActive;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.widget.ClickBinder;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipCenterAdapter extends BaseAdapter {
    /**
     * Passed only to the header holder, at its creation; that holder gets the value current at
     * that moment.
     */
    private VipCenterCallback listener;
    /**
     * The most recently bound header holder, or null before any header row has been bound. It is
     * read by getHeaderAlpha.
     */
    private VipCenterHeaderHolder headerHolder;
    private SVipProductBean product;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateHolder declares BaseViewHolder as its return type, so
        // every holder it creates is one.
        onBindHolder((BaseViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    void setListener(VipCenterCallback listener) {
        this.listener = listener;
    }

    public void setProduct(SVipProductBean product) {
        this.product = product;
    }

    @Override
    public int getItemViewType(int position) {
        // Type numbers must match the cases in onCreateHolder. RecommendTeacherVideo and any
        // unrecognised class both map to 5, which has no case there, so they fall through to the
        // default teacher-video holder. The checks run in order, so an object matching an earlier
        // class takes that earlier type.
        Object obj = getData().get(position);
        if (obj instanceof SVipProductBean) {
            return 1;
        } else if (obj instanceof RecommendSessionAndPlan) {
            return 2;
        } else if (obj instanceof RecommendKol) {
            return 3;
        } else if (obj instanceof RecommendOnlineTrain) {
            return 4;
        } else if (obj instanceof RecommendTeacherVideo) {
            return 5;
        } else if (obj instanceof RecommendSchedule) {
            return 6;
        } else if (obj instanceof RecommendSpecialShop.Shop) {
            return 7;
        } else if (obj instanceof RecommendVipActive) {
            return 8;
        } else if (obj instanceof OpenFree) {
            return 9;
        } else if (obj instanceof VipAgreement) {
            return 10;
        } else {
            return 5;
        }
    }

    @NonNull
    public BaseViewHolder onCreateHolder(@NonNull ViewGroup parent, int viewType) {
        // Every layout is inflated with attachToRoot false, leaving the RecyclerView to attach the
        // row itself.
        switch (viewType) {
            case 1:
                return new VipCenterHeaderHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_header, parent, false),
                        listener, product);
            case 2:
                return new VipCenterSpecialCourseHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_special_course, parent, false));
            case 3:
                return new VipCenterKolHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_kol, parent, false));
            case 4:
                return new VipCenterO2Holder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_online_train, parent, false));
            case 6:
                return new VipCenterScheduleHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_schedule, parent, false));
            case 7:
                return new VipCenterShopHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_special_shop, parent, false));
            case 8:
                return new VipCenterMemberActiveHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_member_activity, parent, false));
            case 9:
                return new OpenFreeHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_open_free, parent, false));
            case 10:
                return new VipAgreementHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_agreement, parent, false));
            default:
                return new VipCenterTeacherVideoHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_teacher_video, parent, false));
        }
    }

    @Override
    public void onBindHolder(@NonNull BaseViewHolder holder, int position) {
        Object obj = getData().get(position);
        // Dispatch goes by holder class, not by type number, so the item must be the kind its
        // holder expects; the pairing made by getItemViewType keeps this true. The open-free and
        // agreement holders ignore the item and bind only fixed content.
        if (holder instanceof VipCenterHeaderHolder) {
            // Overwritten on every header bind, so getHeaderAlpha follows whichever header holder
            // was bound last.
            headerHolder = (VipCenterHeaderHolder) holder;
            headerHolder.bindData(obj, position);
        } else if (holder instanceof VipCenterSpecialCourseHolder) {
            ((VipCenterSpecialCourseHolder) holder).bindData(obj, position);
        } else if (holder instanceof VipCenterKolHolder) {
            ((VipCenterKolHolder) holder).bindData(obj);
        } else if (holder instanceof VipCenterO2Holder) {
            ((VipCenterO2Holder) holder).bindData(obj, position);
        } else if (holder instanceof VipCenterTeacherVideoHolder) {
            ((VipCenterTeacherVideoHolder) holder).bindData(obj, position);
        } else if (holder instanceof VipCenterScheduleHolder) {
            ((VipCenterScheduleHolder) holder).bindData(obj, position);
        } else if (holder instanceof VipCenterShopHolder) {
            ((VipCenterShopHolder) holder).bindData(obj, position);
        } else if (holder instanceof VipCenterMemberActiveHolder) {
            ((VipCenterMemberActiveHolder) holder).bindData(obj, position);
        } else if (holder instanceof OpenFreeHolder) {
            ((OpenFreeHolder) holder).bindCover();
        } else if (holder instanceof VipAgreementHolder) {
            ((VipAgreementHolder) holder).bindClicks();
        }
    }

    /**
     * Returns 0 until a header row has been bound. After that it returns getHeadOffset of the last
     * bound header.
     */
    public float getHeaderAlpha() {
        if (headerHolder != null) {
            return headerHolder.getHeadOffset();
        }
        return 0;
    }


    public class OpenFreeHolder extends BaseViewHolder {

        @BindView(R.id.sdv_cover)
        SimpleDraweeView mSdvCover;

        OpenFreeHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindCover() {
            // The isSw600 boolean resource picks the cover aspect ratio: 2.9055119 when true and
            // 1.2992126 otherwise. The drawable is then loaded through FrescoLoader.
            if (itemView.getContext().getResources().getBoolean(R.bool.isSw600)) {
                mSdvCover.setAspectRatio(2.9055119F);
            } else {
                mSdvCover.setAspectRatio(1.2992126F);
            }
            FrescoLoader.loadResource(mSdvCover, R.drawable.img_be_vip);
        }
    }

    public class VipAgreementHolder extends BaseViewHolder {
        @BindView(R.id.ll_vip_agreement)
        LinearLayout mLlAgreement;

        VipAgreementHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindClicks() {
            // Registers openAgreement through ClickBinder again on each bind.
            ClickBinder.bind(this::openAgreement, mLlAgreement);
        }

        private void openAgreement(View v) throws Exception {
            // Starts WebBrowserActivity from the row's context with three extras: the agreement
            // title string, ApiUrls.agreementUrl under instructor_url, and NEED_TITLE_BAR set to
            // true.
            Intent intent = new Intent(itemView.getContext(), WebBrowserActivity.class);
            intent.putExtra("title", itemView.getContext().getString(R.string.svip_aggrement));
            intent.putExtra("instructor_url", ApiUrls.agreementUrl);
            intent.putExtra("NEED_TITLE_BAR", true);
            itemView.getContext().startActivity(intent);
        }
    }

    /**
     * Within this adapter, only the header holder receives this callback, handed over when that
     * holder is created.
     */
    public interface VipCenterCallback {
        void onClose();

        void onProductClick(SVipProductBean productBean);

        void onSettingClick(SVipSettingData data);

        void onLoginState(boolean isLogin);

        void onChallengeClick(ChallengeForNewUserBean.ChallengeInfo info);

        io.reactivex.subjects.BehaviorSubject getSubject();
    }
}
