/*
 * Binds one recommended-membership item of a list: title, a row or grid of packages, a detail area
 * with description, union-member or bottom-area items and an agreement link, an optional image
 * list, and WeChat/Alipay checkboxes. bind2 takes the product from MembersData, skips an equal
 * product, and calls refreshRecommendPackage, which lays out the package list and fills the detail
 * area through bindRecommendDetail. Picking a package rebinds the detail, updates the product's
 * selection and forwards the event to the callback. Pay-type clicks report scene 11 or 12 to the
 * callback, and syncPayTypeChecks reads the scene back into the checkboxes.
 */
package com.rendalor.cn.module.paysvip;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.model.UnionMembers;
import com.rendalor.h2.ui.members.union.UnionMembersSKuAdapter;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.widget.CenterLinearLayoutManager;

public class MemberSkuRecommendHolder extends BasicAdapter.BasicViewHolder<MembersData> {
    /**
     * Outer callback for hide, package and scene events; it may be null, so every use is guarded.
     */
    private VipCenterCallback listener;
    private RecommendPackageAdapter recommendPackageAdapter;
    private UnionMembersSKuAdapter unionMembersAdapter;
    /**
     * Last product passed to bind2, compared with equals to skip a repeat bind; the package-click
     * handler also reads and updates it.
     */
    private SVipProductBean product;

    //标题相关
    private TextView titleView;
    private TextView subTitleView;
    //支付后出现问题
    private TextView payQuestionView;
    //商品套餐
    private RecyclerView recommendPackageRecycler; //商品列表
    //描述
    private TextView descView;

    //套餐图片列表
    private LinearLayout imageLayout;
    private TextView imageTitleView;
    private TextView imageSubTitleView;
    private VipRecommendImgAdapter vipRecommendImgAdapter;
    private RecyclerView imageRecycler;

    //联合会员
    private ConstraintLayout unionMembersLayout;
    private View unionLineView;
    private RecyclerView unionMembersRecycler;
    private TextView unionMembersNameView;

    //底部协议
    private TextView agreementView;

    //支付方式
    private TextView wechatView;
    private TextView alipayView;
    private CheckBox wechatCheckBox;
    private CheckBox alipayCheckBox;
    private ConstraintLayout payTypeLayout;

    /**
     * bindViews must run first, because every recycler set up below is null until it is found in
     * itemView.
     */
    MemberSkuRecommendHolder(View itemView, VipCenterCallback listener) {
        super(itemView);
        bindViews(itemView);
        this.listener = listener;
        recommendPackageAdapter = new RecommendPackageAdapter();
        // Nested scrolling is turned off on each inner list so they do not scroll on their own
        // inside the outer list.
        recommendPackageRecycler.setNestedScrollingEnabled(false);
        recommendPackageRecycler.setAdapter(recommendPackageAdapter);

        vipRecommendImgAdapter = new VipRecommendImgAdapter();
        imageRecycler.setNestedScrollingEnabled(false);
        imageRecycler.setLayoutManager(new LinearLayoutManager(getContext2()));
        imageRecycler.setAdapter(vipRecommendImgAdapter);

        unionMembersAdapter = new UnionMembersSKuAdapter();
        unionMembersRecycler.setNestedScrollingEnabled(false);
        unionMembersRecycler.setLayoutManager(new LinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL, false));
        unionMembersRecycler.setAdapter(unionMembersAdapter);

        // Registers a callback on the shared presenterHolder so the checkboxes are set again from
        // the callback's scene whenever that holder fires it; the direct call below sets them once
        // at creation.
        VipCenterCallback.presenterHolder.setSecondListener(() -> syncPayTypeChecks());
        syncPayTypeChecks();
    }

    @Override
    public void bind2(MembersData item, int position) {
        // An equal product returns early, keeping the current layout, scroll position and detail
        // selection as they are.
        if (product != null && product.equals(item.product)) {
            return;
        }
        // The field is set before the null check, so a null product clears the cache and the next
        // non-null product is always bound in full.
        product = item.product;
        if (product == null) {
            return;
        }
        titleView.setText(product.getRecommendPackage().appTitle);
        if (TextUtils.isEmpty(product.getRecommendPackage().appSubtitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(product.getRecommendPackage().appSubtitle);
        }
        // Lays out the package list and fills the detail area before the listeners are attached
        // and the image section is shown.
        refreshRecommendPackage();
        bindListeners();
        //设置套餐包详情
        if (product.recommendShowImageList) {
            imageLayout.setVisibility(View.VISIBLE);
            imageTitleView.setText(product.mDefaultRecommend.getAppTitle());
            if (TextUtils.isEmpty(product.mDefaultRecommend.getAppSubtitle())) {
                imageSubTitleView.setVisibility(View.GONE);
            } else {
                imageSubTitleView.setVisibility(View.VISIBLE);
                imageSubTitleView.setText(product.mDefaultRecommend.getAppSubtitle());
            }
            vipRecommendImgAdapter.setItems(product.mDefaultRecommend.getImageList());

        } else {
            imageLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the package list's layout manager and spacing for the current styleId, loads its
     * items, then binds the detail area for mDefaultRecommend.
     */
    private void refreshRecommendPackage() {
        //刷新套餐包
        if (recommendPackageRecycler.getItemDecorationCount() > 0) {
            recommendPackageRecycler.removeItemDecorationAt(0);
        }
        // styleId 3 gives a grid, with 6 columns when the isSw600 resource flag is true and 3
        // otherwise; any other styleId gives a centered horizontal row.
        if (product.getRecommendPackage().styleId == 3) {
            SpacesItemDecoration itemDecoration;
            boolean isSw600 = getContext2().getResources().getBoolean(R.bool.isSw600);
            if (isSw600) {
                //6个排一排
                itemDecoration = new SpacesItemDecoration(itemView.getContext(), 8.0f, 0.0f,
                        0.0f, 0.0f, 4);
                recommendPackageRecycler.setLayoutManager(new GridLayoutManager(itemView.getContext(), 6));
            } else {
                //3个排一排 可以换行
                itemDecoration = new SpacesItemDecoration(itemView.getContext(), 8.0f, 4.0f,
                        0.0f, 0.0f, 9);
                recommendPackageRecycler.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            }
            recommendPackageRecycler.addItemDecoration(itemDecoration);
        } else {
            //横向排列
            SpacesItemDecoration itemDecoration = new SpacesItemDecoration(itemView.getContext(), 8.0f,
                    0.0f,
                    0.0f, 0.0f, 4);
            recommendPackageRecycler.setLayoutManager(new CenterLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recommendPackageRecycler.addItemDecoration(itemDecoration);
        }
        // The layout type is set on the adapter before its items, so the new items are bound with
        // the layout of this style.
        recommendPackageAdapter.setLayoutType(product.getRecommendPackage().styleId);
        recommendPackageAdapter.setItems(product.getRecommendPackage().getList());
        if (product.getRecommendPackage().styleId != 3) {
            // showUpdate is a one-shot flag: it is cleared here so a later bind does not scroll to
            // defaultSelect again. Grid styles never scroll.
            if (product.getRecommendPackage().showUpdate) {
                product.getRecommendPackage().showUpdate = false;
                final RecyclerView.LayoutManager layoutManager = recommendPackageRecycler.getLayoutManager();
                if (layoutManager instanceof CenterLinearLayoutManager) {
                    layoutManager.smoothScrollToPosition(recommendPackageRecycler, new RecyclerView.State(),
                            product.getRecommendPackage().defaultSelect);
                }
            }
        }

        bindRecommendDetail(product.mDefaultRecommend);
        // Pay-type visibility is recomputed only when showVipList has entries; otherwise
        // payTypeLayout keeps the visibility it already had.
        boolean hasAli = false;
        if (product.product_list != null && product.product_list.showVipList != null && !product.product_list.showVipList.isEmpty()) {
            hasAli = true;
        }
        if (hasAli) {
            //刷新支付方式的展示
            updatePayTypeVisibility(-1);
        }
    }

    /**
     * A type of 2 always hides the pay-type row; any other value, such as the -1 passed from this
     * class, leaves the choice to the A/B value.
     */
    private void updatePayTypeVisibility(int type) {
        if (type == 2) {
            payTypeLayout.setVisibility(View.GONE);
            return;
        }
        //决定展示还是关闭
        if (AbTestManager.getInstance().getPaymentProcess().equals("1")) {
            payTypeLayout.setVisibility(View.VISIBLE);
        } else {
            payTypeLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Both checkboxes and the listener must exist, since the presenterHolder callback can fire at
     * any time. Scene 11 checks WeChat and 12 checks Alipay, matching the values the click
     * handlers send; any other scene leaves both boxes unchanged.
     */
    private void syncPayTypeChecks() {
        if (alipayCheckBox == null || wechatCheckBox == null || listener == null) {
            return;
        }
        int scene = listener.getPayScene();
        switch (scene) {
            case 11:
                wechatCheckBox.setChecked(true);
                alipayCheckBox.setChecked(false);
                break;
            case 12:
                wechatCheckBox.setChecked(false);
                alipayCheckBox.setChecked(true);
                break;
        }
    }

    /**
     * Fills the description, the union-member area and the agreement text for one package; it is
     * called for the default package on refresh and for the picked package on a click.
     */
    private void bindRecommendDetail(RecommendPackageDetailBean recommendPackageDetailBean) {
        //设置描述
        if (!TextUtils.isEmpty(recommendPackageDetailBean.autoRenewDesc)) {
            descView.setText(recommendPackageDetailBean.autoRenewDesc);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
        final UnionMembers unMemAct = recommendPackageDetailBean.getUnMemAct();
        // Without union-member data the package's own bottom area is shown, always in multiple
        // mode with the shape_fa862a background and packageTitle as its name. With it, title,
        // multiple mode and background come from unMemAct. An empty list hides the area in both
        // cases; the line view is hidden in all four branches.
        if (unMemAct == null) {
            //没有联合会员
            if (recommendPackageDetailBean.getBottomArea().isEmpty()) {
                unionMembersLayout.setVisibility(View.GONE);
                unionLineView.setVisibility(View.GONE);
            } else {
                unionMembersLayout.setVisibility(View.VISIBLE);
                unionLineView.setVisibility(View.GONE);

                unionMembersNameView.setText(recommendPackageDetailBean.packageTitle);
                unionMembersAdapter.setMultiple(true);
                unionMembersAdapter.setItems(recommendPackageDetailBean.getBottomArea());
                unionMembersRecycler.setBackgroundResource(R.drawable.shape_fa862a);

            }
        } else {
            if (unMemAct.getBottomArea().isEmpty()) {
                unionMembersLayout.setVisibility(View.GONE);
                unionLineView.setVisibility(View.GONE);
            } else {
                unionMembersLayout.setVisibility(View.VISIBLE);
                unionLineView.setVisibility(View.GONE);

                unionMembersNameView.setText(unMemAct.title);
                unionMembersAdapter.setMultiple(unMemAct.isMultiple());
                unionMembersAdapter.setItems(unMemAct.getBottomArea());
                unionMembersRecycler.setBackgroundResource(unMemAct.isMultiple() ? R.drawable.shape_fa862a : R.color.transparent);
            }
        }

        // unMemAct is passed even when null, so the agreement text is rebuilt for the package with
        // or without union-member data.
        agreementView.setText(MemberSkuVipHolder.buildAgreementText(getContext2(), unMemAct));
        // LinkMovementMethod makes link spans in the agreement text clickable, and the transparent
        // highlight stops a colored flash when one is pressed.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setHighlightColor(getResources2().getColor(android.R.color.transparent));

    }

    /**
     * Runs on each full bind and replaces the earlier listeners, so the package handler always
     * acts on the product currently in the field.
     */
    private void bindListeners() {
        //支付后出现问题
        ViewClickHelper.setOnClickListener(this::onRecommendMoreClick, payQuestionView);
        recommendPackageAdapter.setListener(new VipCenterCallback() {

            @Override
            public void onPackageDetail(RecommendPackageDetailBean itemBean, int position) {
                // The handler returns early if no product has been bound, since it reads and
                // changes the product's selection.
                if (product == null) {
                    return;
                }
                // The detail is bound from the clicked item first; the selection is then stored on
                // the product and the list is reloaded so the adapter shows the new selection.
                bindRecommendDetail(itemBean);
                product.updateRecommendPackageSelect(itemBean);
                recommendPackageAdapter.setItems(product.getRecommendPackage().getList());
                final RecyclerView.LayoutManager layoutManager = recommendPackageRecycler.getLayoutManager();
                // Only the horizontal style scrolls the clicked package toward the center; a grid
                // has a GridLayoutManager and is left as it is.
                if (layoutManager instanceof CenterLinearLayoutManager) {
                    layoutManager.smoothScrollToPosition(recommendPackageRecycler, new RecyclerView.State(),
                            position);
                }
                //设置套餐包详情
                if (product.recommendShowImageList) {
                    imageLayout.setVisibility(View.VISIBLE);
                    imageTitleView.setText(product.mDefaultRecommend.getAppTitle());
                    if (TextUtils.isEmpty(product.mDefaultRecommend.getAppSubtitle())) {
                        imageSubTitleView.setVisibility(View.GONE);
                    } else {
                        imageSubTitleView.setVisibility(View.VISIBLE);
                        imageSubTitleView.setText(product.mDefaultRecommend.getAppSubtitle());
                    }
                    vipRecommendImgAdapter.setItems(product.mDefaultRecommend.getImageList());
                } else {
                    imageLayout.setVisibility(View.GONE);
                }

                if (listener != null) {
                    listener.onPackageDetail(itemBean, position);
                }

                // Called on each package click, unlike refresh, which checks showVipList first.
                updatePayTypeVisibility(-1);
            }
        });
        //选择支付方式
        ViewClickHelper.setOnClickListener(this::onWechatClick, wechatView);
        ViewClickHelper.setOnClickListener(this::onAlipayClick, alipayView);
    }

    /**
     * Tapping the payment-problem text only asks the callback to hide; nothing changes in this
     * holder.
     */
    private void onRecommendMoreClick(View view) throws Exception {
        if (listener != null) {
            listener.onHide();
        }
    }

    /**
     * Sets the checkboxes as a mutually exclusive pair before reporting scene 11, so they change
     * at once without waiting for the callback.
     */
    private void onWechatClick(View view) throws Exception {
        wechatCheckBox.setChecked(true);
        alipayCheckBox.setChecked(false);
        if (listener != null) {
            listener.onSceneChanged(11);
        }
    }

    /**
     * The same pattern as the WeChat handler, but it reports scene 12 and checks Alipay.
     */
    private void onAlipayClick(View view) throws Exception {
        wechatCheckBox.setChecked(false);
        alipayCheckBox.setChecked(true);
        if (listener != null) {
            listener.onSceneChanged(12);
        }
    }


    /**
     * Looks up every view once by id; the other methods assume the item layout has all of these
     * ids.
     */
    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        payQuestionView = view.findViewById(R.id.tv_pay_que);
        recommendPackageRecycler = view.findViewById(R.id.product_recycler_view);
        descView = view.findViewById(R.id.tv_desc);

        imageLayout = view.findViewById(R.id.ll_img);
        imageTitleView = view.findViewById(R.id.tv_img_title);
        imageSubTitleView = view.findViewById(R.id.tv_img_sub_title);
        imageRecycler = view.findViewById(R.id.recycler_view);

        unionMembersLayout = view.findViewById(R.id.cl_union_members);
        unionLineView = view.findViewById(R.id.view_line_union);
        unionMembersRecycler = view.findViewById(R.id.rv_union_members);
        unionMembersNameView = view.findViewById(R.id.tv_union_members_name);
        agreementView = view.findViewById(R.id.tv_agreement);
        wechatView = view.findViewById(R.id.tv_wechat);
        alipayView = view.findViewById(R.id.tv_alipay);
        wechatCheckBox = view.findViewById(R.id.cb_wechat);
        alipayCheckBox = view.findViewById(R.id.cb_alipay);
        payTypeLayout = view.findViewById(R.id.cl_pay_type);
    }


}
