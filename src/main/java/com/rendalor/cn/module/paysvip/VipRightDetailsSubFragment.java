/*
 * Shows one benefit: title, icon, description, button text and an optional content image, all read
 * from a serialized bean in the arguments. Tablets size the image from the downloaded bitmap's
 * aspect ratio, and other devices let Fresco load it into the layout's fixed ratio. The button
 * asks for login if needed and then opens the host activity's purchase bottom sheet, reloading
 * products when login happened first.
 */
package com.rendalor.cn.module.paysvip;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.FragmentVipRightDetailsSubBinding;
import com.rendalor.cn.model.bean.VipRightDetailsBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.util.UserSession;
import com.rendalor.h2.util.sensor.VipSourceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

public class VipRightDetailsSubFragment extends BasicFragment {

    private FragmentVipRightDetailsSubBinding binding;

    public static VipRightDetailsSubFragment newInstance(VipRightDetailsBean.CategoryListBean.BenefitListBean benefitListBean) {
        VipRightDetailsSubFragment fragment = new VipRightDetailsSubFragment();
        Bundle args = new Bundle();
        args.putSerializable("benefit_list_bean", benefitListBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVipRightDetailsSubBinding.inflate(inflater,container,false);
        // Bound before the root is returned, so the views are filled as soon as the fragment is
        // shown.
        bindBenefit();
        return binding.getRoot();
    }

    private void bindBenefit() {
        VipRightDetailsBean.CategoryListBean.BenefitListBean benefitListBean = (VipRightDetailsBean.CategoryListBean.BenefitListBean) getArguments().getSerializable("benefit_list_bean");

        if (benefitListBean == null) {
            return;
        }
        binding.tvTitle.setText(benefitListBean.getTitle());
        FrescoImageLoader2.setImageUri(binding.sdvIcon, benefitListBean.getIconUrl());
        binding.tvExplainContent.setText(benefitListBean.getDesc());
        binding.tvBtn.setText(benefitListBean.getButtonText());
        binding.tvExplainTitle.setText(benefitListBean.getOtherTxt());

        // Without image info the method returns here, so no image is loaded and the button's click
        // handler is never bound.
        if (benefitListBean.getImageInfo() == null) {
            return;
        }

        if (getContext().getResources().getBoolean(R.bool.isSw600)) {
            // On tablets the image height follows the bitmap's aspect ratio instead of the fixed ratio
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(binding.clMain);
            // Clearing the layout's dimension ratio lets the height set in applyBitmap take
            // effect.
            constraintSet.setDimensionRatio(binding.sdvContent.getId(), "");
            constraintSet.applyTo(binding.clMain);
            FrescoImageLoader2.loadImageWithListener(getContext(), benefitListBean.getImageInfo().getUrl(), new FrescoImageLoader2.FileLoadCallback() {
                @Override
                public void onLoadSuccess(final File file) {
                    // The file callback may arrive off the main thread, so the view update is
                    // posted to the main thread.
                    AndroidSchedulers.mainThread().scheduleDirect(() -> applyBitmap(file));
                }

                private void applyBitmap(File file) {
                    Bitmap bitmap = FrescoImageLoader2.decodeFile(file.getAbsolutePath());
                    // Skips the update when decoding fails or the view is gone.
                    if (bitmap != null && binding != null && binding.sdvContent != null) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.sdvContent.getLayoutParams();
                        // The height is the view width times the bitmap's height-to-width ratio.
                        // For example, an 800-tall, 400-wide bitmap gives ratio 2.0, so a 300 px
                        // wide view becomes 600 px tall.
                        int mContentHeight = Math.round(CommonUtil.divideIntsToFloat(bitmap.getHeight(), bitmap.getWidth(), 2) * binding.sdvContent.getWidth());
                        layoutParams.height = mContentHeight;
                        binding.sdvContent.setLayoutParams(layoutParams);
                        binding.sdvContent.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadFail() {

                }
            });
        } else {
            // On other devices Fresco loads the URL, and the layout's own ratio sets the size.
            FrescoImageLoader2.setImageUri(binding.sdvContent, benefitListBean.getImageInfo().getUrl());
        }
        ViewClickHelper.bindClick(v -> onActionClick(benefitListBean, v), binding.tvBtn);
    }

    private void onActionClick(VipRightDetailsBean.CategoryListBean.BenefitListBean categoryListBean, View view) throws Exception {

        // An already logged-in user opens the sheet at once without a product reload. Otherwise
        // onActionLogin runs after login and opens it with a reload.
        if (UserSession.requireLoginWithCallback(getContext(), () -> onActionLogin(categoryListBean))) {
            openPurchase(categoryListBean.getTitle(), false);
        }

    }

    private void onActionLogin(VipRightDetailsBean.CategoryListBean.BenefitListBean categoryListBean) {
        // true makes the host reload products before showing the sheet.
        openPurchase(categoryListBean.getTitle(), true);
    }

    public void openPurchase(String name, boolean isUserStatus) {
        ((VipRightDetailsActivity) getContext()).showBottomDialog(isUserStatus);
        AnalyticsUtil.trackDealDetailClickFull("VIP", "339", 21, "-1", "", 0, "-1", "-1", 1,-999);
        // Records the benefit title as the VIP purchase source.
        VipSourceUtil.getInstance().recordSource(30145, name);
    }
}
