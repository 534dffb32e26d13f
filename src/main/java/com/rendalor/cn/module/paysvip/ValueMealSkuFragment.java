/*
 * Renders the bottom-sheet section where the user picks a recommended package, sees its auto-renew
 * text, union-member extras and agreement, and chooses a pay method. In onAttach the parent
 * fragment supplies the product through VipCenterListener; without a product, onActivityCreated
 * builds nothing. bindPackageList chooses a grid or a horizontal row from the package styleId,
 * selects the first package and renders it. Each selection re-renders the details and reports a
 * new content height to bottomCallback so the container can resize. The pay-method checkboxes
 * mirror the parent's pay scene and re-sync whenever the parent's pay dialog changes.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.model.UnionMembers;
import com.rendalor.h2.ui.members.union.UnionMembersSKuAdapter;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.widget.CenterLinearLayoutManager;

/**
 * 会员中心性价比Sku选择Fragment
 */
public class ValueMealSkuFragment extends BasicFragment {

    private TextView tvPayQue;
    private RecyclerView recyclerView;
    private TextView tvDesc;
    private ConstraintLayout clUnionMembers;
    private RecyclerView rvUnionMembers;
    private TextView tvUnionMembersName;
    private TextView tvAgreement;
    private TextView tvWechat;
    private TextView tvAlipay;
    private CheckBox cbWechat;
    private CheckBox cbAlipay;
    private ConstraintLayout clPayType;
    private View viewLineUnion;

    /**
     * 父页面提供的SKU数据
     */
    private SVipProductBean product;

    /**
     * Parent fragment when it implements VipCenterListener. bindListeners calls it without a null
     * check; that is reached only when product is set, and product comes from this same parent.
     */
    private VipCenterListener parentCallback;

    /**
     * Parent again, when it also implements VipCenterCallback; it receives package clicks after
     * they are handled here.
     */
    private VipCenterCallback vipListener;

    private RecommendPackageAdapter packageAdapter;

    private UnionMembersSKuAdapter unionAdapter;

    /**
     * Set by the container through setBottomCallback; while null, height changes go unreported.
     */
    private VipBottomFragment.ViewHeightListener bottomCallback;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (getParentFragment() instanceof VipCenterListener) {
            parentCallback = (VipCenterListener) getParentFragment();

            // The product is read only here, at attach time.
            product = parentCallback.getDefaultSku();
        }

        if (getParentFragment() instanceof VipCenterCallback) {
            vipListener = (VipCenterCallback) getParentFragment();

        }
    }

    public void setBottomCallback(VipBottomFragment.ViewHeightListener bottomCallback) {
        this.bottomCallback = bottomCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fr_value_meal_sku, container, false);

        bindViews(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a product no adapters are created, so listeners and the pay-type sync are
        // skipped as well.
        if (product == null)
            return;

        packageAdapter = new RecommendPackageAdapter();
        recyclerView.setAdapter(packageAdapter);

        unionAdapter = new UnionMembersSKuAdapter();
        // Stops the horizontal union list from taking part in nested scrolling with its parent.
        rvUnionMembers.setNestedScrollingEnabled(false);
        rvUnionMembers.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvUnionMembers.setAdapter(unionAdapter);

        bindPackageList();

        bindListeners();
    }

    private void bindPackageList() {
        // Removes the decoration left by an earlier bind so spacing does not stack on repeated
        // calls.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }

        // Style 3 uses a grid with 6 columns when R.bool.isSw600 is true and 3 otherwise; any
        // other style uses a single horizontal row.
        if (product.getRecommendPackage().styleId == 3) {
            SpacesItemDecoration itemDecoration;
            if (getResources().getBoolean(R.bool.isSw600)) {
                itemDecoration = new SpacesItemDecoration(getContext(), 10F, 0F, 0F, 0F, 4);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
            } else {
                itemDecoration = new SpacesItemDecoration(getContext(), 10F, 4F, 0F, 0F, 9);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            }

            recyclerView.addItemDecoration(itemDecoration);
        } else {
            SpacesItemDecoration itemDecoration = new SpacesItemDecoration(getContext(), 10F, 0F, 0F, 0F, 4);
            recyclerView.setLayoutManager(new CenterLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

            recyclerView.addItemDecoration(itemDecoration);
        }

        packageAdapter.setLayoutType(product.getRecommendPackage().styleId);
        packageAdapter.setItems(product.getRecommendPackage().getList());
        //滚动到最后一个tag为1的套餐
        if (product.getRecommendPackage().styleId != 3) {
            // The loop keeps overwriting, so this ends at the last package with tag 1. For
            // example, tags [0,1,0,1,0] give index 3, and since that is above 2 the list scrolls
            // there; an index of 2 or less causes no scroll.
            int targetPosition = 0;
            for (int index = 0; index < product.getRecommendPackage().getList().size(); index++) {
                if (product.getRecommendPackage().getList().get(index).tag == 1) {
                    targetPosition = index;
                }
            }

            if (targetPosition > 2) {
                recyclerView.scrollToPosition(targetPosition);
            }
        }

        // An empty list leaves nothing selected, and the detail views and pay-type visibility are
        // not touched.
        if (product.getRecommendPackage().getList().isEmpty())
            return;

        RecommendPackageDetailBean item = product.getRecommendPackage().getList().get(0);
        // The first package is selected by default whatever its tag.
        product.getRecommendPackage().selectPosition(item);

        bindSelectedPackage(item);

        recyclerView.scrollToPosition(0);

        updatePayTypeVisibility();
    }

    private void bindListeners() {
        ViewClickHelper.setOnClick(this::onPayQueClick, tvPayQue);

        // On a tap the package is marked selected and the items are reset so the adapter redraws
        // the selection. In row layout the list smooth-scrolls to the tapped position, then the
        // details re-render. Errors in this block are printed and swallowed, and vipListener is
        // still notified.
        packageAdapter.setListener(new VipCenterCallback() {
            @Override
            public void onPackageDetail(RecommendPackageDetailBean item, int position) {
                try {
                    product.getRecommendPackage().selectPosition(item);
                    packageAdapter.setItems(product.getRecommendPackage().getList());

                    //列表内部跳转
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof CenterLinearLayoutManager) {
                        RecyclerView.State state = new RecyclerView.State();
                        CenterLinearLayoutManager manager = (CenterLinearLayoutManager) layoutManager;
                        manager.smoothScrollToPosition(recyclerView, state, position);
                    }

                    bindSelectedPackage(item);
                    updatePayTypeVisibility();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (vipListener != null) {
                    vipListener.onPackageDetail(item, position);
                }
            }
        });

        ViewClickHelper.setOnClick(this::onWechatClick, tvWechat);
        ViewClickHelper.setOnClick(this::onAlipayClick, tvAlipay);

        // Registers the sync so the checkboxes follow whenever the parent's pay dialog changes the
        // scene.
        parentCallback.onPayDialogChanged(this::syncPayTypeChecks);

        //同步支付方式选中状态
        syncPayTypeChecks();
    }

    private void onPayQueClick(View v) throws Exception {
        ActivityRouter.openWebBrowser(getContext(), ApiUrls.getWxAutoSubscribeUrl(), false, "", 0, 0, false);
    }

    private void onWechatClick(View v) throws Exception {
        // Checks WeChat, clears Alipay and reports scene 11 to the parent; onAlipayClick mirrors
        // this with scene 12.
        cbWechat.setChecked(true);
        cbAlipay.setChecked(false);

        if (parentCallback != null) {
            parentCallback.onSceneChanged(11);
        }
    }

    private void onAlipayClick(View v) throws Exception {
        cbWechat.setChecked(false);
        cbAlipay.setChecked(true);

        if (parentCallback != null) {
            parentCallback.onSceneChanged(12);
        }
    }

    private void syncPayTypeChecks() {
        // Returns early before the views are bound or when there is no parent.
        if (cbAlipay == null || cbWechat == null)
            return;

        if (parentCallback == null)
            return;

        // 11 微信，12 支付宝
        int scene = parentCallback.getPayScene();
        // Scenes other than 11 and 12 leave both checkboxes as they were.
        switch (scene) {
            case 11:
                cbWechat.setChecked(true);
                cbAlipay.setChecked(false);
                break;
            case 12:
                cbWechat.setChecked(false);
                cbAlipay.setChecked(true);
                break;
        }
    }

    /**
     * 支付流程为空时显示支付方式选项，否则隐藏
     */
    private void updatePayTypeVisibility() {
        String paymentProcess = AbTestManager.getInstance().getPaymentProcess();
        if (paymentProcess.equals("")) {
            clPayType.setVisibility(View.VISIBLE);
        } else {
            clPayType.setVisibility(View.GONE);
        }
    }

    private void bindSelectedPackage(RecommendPackageDetailBean item) {
        // The auto-renew line is shown only when the package has text for it.
        if (!TextUtils.isEmpty(item.autoRenewDesc)) {
            tvDesc.setText(item.autoRenewDesc);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setVisibility(View.GONE);
        }

        //套餐中优先处理  联合会员
        UnionMembers members = item.getUnMemAct();
        // With no union activity, the package's own bottom area is shown under packageTitle,
        // always in multiple mode with the shape_fa862a background. With a union activity, its
        // title is used and its multiple flag sets both the adapter mode and the background
        // (transparent when single). An empty bottom area hides the whole block.
        if (members == null) {
            if (item.getBottomArea().isEmpty()) {
                clUnionMembers.setVisibility(View.GONE);
                // The union divider stays hidden in every branch.
                viewLineUnion.setVisibility(View.GONE);
            } else {
                clUnionMembers.setVisibility(View.VISIBLE);
                viewLineUnion.setVisibility(View.GONE);
                tvUnionMembersName.setText(item.packageTitle);
                unionAdapter.setMultiple(true);
                unionAdapter.setItems(item.getBottomArea());
                rvUnionMembers.setBackgroundResource(R.drawable.shape_fa862a);
            }
        } else {
            if (members.getBottomArea().isEmpty()) {
                clUnionMembers.setVisibility(View.GONE);
                viewLineUnion.setVisibility(View.GONE);
            } else {
                clUnionMembers.setVisibility(View.VISIBLE);
                viewLineUnion.setVisibility(View.GONE);
                tvUnionMembersName.setText(members.title);
                unionAdapter.setMultiple(members.isMultiple());
                unionAdapter.setItems(members.getBottomArea());
                rvUnionMembers.setBackgroundResource(members.isMultiple() ? R.drawable.shape_fa862a : R.color.transparent);
            }
        }

        // The agreement text is built from members, which is null when the package has no union
        // activity.
        tvAgreement.setText(MemberSkuVipHolder.buildAgreementText(getContext(), members));
        // LinkMovementMethod makes links in the agreement tappable, and the transparent highlight
        // hides the press colour.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // Every re-render reports the height, since the union block's visibility may have changed.
        notifyHeightChanged();
    }

    /**
     * 计算内容高度
     *
     * @return 内容高度
     */
    public float getContentHeight() {
        // Returns 0 until the views are bound.
        if (clUnionMembers == null) {
            return 0F;
        }

        //固定区域高度 + 联合会员区域和支付方式区域（可见时）的高度
        return getResources().getDimension(R.dimen.dp_45) +
                getResources().getDimension(R.dimen.dp_143) +
                (clUnionMembers.getVisibility() == View.VISIBLE ? getResources().getDimension(R.dimen.dp_96) : 0F) +
                (clPayType.getVisibility() == View.VISIBLE ? getResources().getDimension(R.dimen.dp_126) : 0F) +
                getResources().getDimension(R.dimen.dp_40);
    }

    private void notifyHeightChanged() {
        if (bottomCallback == null)
            return;

        // Passes itself so the container can tell which page changed height.
        bottomCallback.onPageHeightChanged(this, getContentHeight());
    }

    private void bindViews(View view) {
        tvPayQue = view.findViewById(R.id.tv_pay_que);
        recyclerView = view.findViewById(R.id.recycler_view);
        tvDesc = view.findViewById(R.id.tv_desc);
        clUnionMembers = view.findViewById(R.id.cl_union_members);
        rvUnionMembers = view.findViewById(R.id.rv_union_members);
        tvUnionMembersName = view.findViewById(R.id.tv_union_members_name);
        tvAgreement = view.findViewById(R.id.tv_agreement);
        tvWechat = view.findViewById(R.id.tv_wechat);
        tvAlipay = view.findViewById(R.id.tv_alipay);
        cbWechat = view.findViewById(R.id.cb_wechat);
        cbAlipay = view.findViewById(R.id.cb_alipay);
        clPayType = view.findViewById(R.id.cl_pay_type);
        viewLineUnion = view.findViewById(R.id.view_line_union);
    }

}
