/*
 * Shows the purchasable SKUs of the member pay page and the area beneath them: subscription
 * description, auto-renew checkbox, union-member offers, WeChat/Alipay choice and agreement text.
 * It reads the product bean from its parent fragment in onAttach and finds views in onCreateView.
 * In onActivityCreated it then builds the adapters, lays out the list, binds the default SKU and
 * wires listeners, in that order. Selecting a SKU retags the shared list, rebinds the bottom area
 * and forwards the choice, and each rebind reports a recomputed bottom height to the optional
 * ViewHeightListener. The payment choice is kept in step with the parent through scene codes 11
 * and 12.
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
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.model.UnionMembers;
import com.rendalor.h2.ui.members.union.UnionMembersSKuAdapter;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.CenterLinearLayoutManager;

import java.util.List;

/**
 * 会员购买 — SKU 子 Fragment
 * <p>
 * 职责：展示 SKU 列表、联合会员、自动续费、支付方式、用户服务协议
 */
public class VipSkuFragment extends BasicFragment {

    /**
     * Created in onActivityCreated, and stays null when no product bean was supplied.
     */
    private ProductInfoAdapter productAdapter;
    /**
     * Obtained from the parent at attach time and shared with it: SKU tags are changed in place
     * and mDefaultVip is written back on every bind.
     */
    private SVipProductBean    productBean;
    /**
     * The SKU whose details fill the bottom area; each bindSku call replaces it.
     */
    private SVipSettingData    defaultVip;
    /**
     * Set only when the parent fragment implements VipCenterListener. It supplies the product
     * bean, the pay scene and pay-state change notices.
     */
    private VipCenterListener   parentCallback;
    /**
     * Receives forwarded SKU selections; while it is null, selections are not forwarded.
     */
    private VipCenterCallback vipCallback;

    private UnionMembersSKuAdapter unionAdapter;

    /**
     * Optional; while it is null, height changes are not reported.
     */
    private VipBottomFragment.ViewHeightListener bottomListener;
    public void setBottomListener(VipBottomFragment.ViewHeightListener bottomListener) {
        this.bottomListener = bottomListener;
    }
    /** View refs */
    private TextView          payQuestionView;
    private RecyclerView      productRecycler;
    private TextView          descText;
    private CheckBox          autoRenewCheck;
    private ConstraintLayout  unionLayout;
    private View   unionLine;
    private RecyclerView      unionMembersRecycler;
    private TextView          unionNameText;
    private TextView          agreementText;
    private TextView          wechatText;
    private TextView          alipayText;
    private CheckBox          wechatCheck;
    private CheckBox          alipayCheck;
    private ConstraintLayout  payTypeLayout;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The parent is tested against each interface separately because it may implement either,
        // both or neither.
        if (getParentFragment() instanceof VipCenterListener) {
            parentCallback = (VipCenterListener) getParentFragment();
            // productBean is assigned only here, so a non-null bean later implies that
            // parentCallback is set too.
            productBean = parentCallback.getDefaultSku();
        }
        if (getParentFragment() instanceof VipCenterCallback) {
            vipCallback = (VipCenterCallback) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_vip_sku, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a bean nothing is built: the adapters stay null, no listeners are registered and
        // the views keep their layout defaults.
        if (productBean == null) return;
        defaultVip = productBean.mDefaultVip;
        productAdapter = new ProductInfoAdapter();
        productRecycler.setAdapter(productAdapter);
        unionAdapter = new UnionMembersSKuAdapter();
        unionMembersRecycler.setNestedScrollingEnabled(false);
        unionMembersRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        unionMembersRecycler.setAdapter(unionAdapter);
        // refreshProductList must run before bindSku, because it sets the auto-renew and pay-type
        // visibility that getBottomHeight reads when bindSku reports the height.
        refreshProductList();
        bindSku(defaultVip);
        // Listeners are wired last because they use productAdapter, which is created above.
        bindListeners();
    }

    private void refreshProductList(){
        // Each call adds at most one decoration, so removing index 0 keeps spacing from piling up
        // across calls.
        if(productRecycler.getItemDecorationCount() > 0) {
            productRecycler.removeItemDecorationAt(0);
        }
        if(productBean.product_list != null) {
            SpacesItemDecoration spacesItemDecoration;
            // Style 3 is a grid with 6 columns on sw600 screens and 3 otherwise; any other style
            // uses a horizontal CenterLinearLayoutManager.
            if (productBean.product_list.style_id == 3) {
                if (getResources().getBoolean(R.bool.isSw600)) {
                    spacesItemDecoration = new SpacesItemDecoration(getContext(),10f,0f,0f,0f,4);
                    productRecycler.setLayoutManager(new GridLayoutManager(getContext(), 6));
                } else {
                    spacesItemDecoration = new SpacesItemDecoration(getContext(),10f,4f,0f,0f,9);
                    productRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
                }
            } else {
                spacesItemDecoration = new SpacesItemDecoration(getContext(),10f,0f,0f,0f,4);
                productRecycler.setLayoutManager(new CenterLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            }
            productRecycler.addItemDecoration(spacesItemDecoration);
            if (productBean.product_list.showVipList != null && productBean.product_list.showVipList.size() > 0) {
                // Pay-type visibility starts from the first SKU's purchase_type; later selections
                // update it by position.
                updatePayTypeVisibility(productBean.product_list.showVipList.get(0).purchase_type);
            }
        }
        // Without a product_list the adapter falls back to layout type 1.
        int style_id = productBean.product_list != null ? productBean.product_list.style_id : 1;
        productAdapter.setLayoutType(style_id);
        // The auto-renew box shows only for style 2 when the user has no subscribe info and
        // has_auto is set, and it is labelled with due_reminder; every other case hides it.
        if(productBean.product_list != null && productBean.product_list.style_id == 2 && !UserUtil.hasSubscribeInfo() && productBean.product_list.has_auto) {
            autoRenewCheck.setVisibility(View.VISIBLE);
            autoRenewCheck.setText(productBean.product_list.due_reminder);
        } else {
            autoRenewCheck.setVisibility(View.GONE);
        }
        // With no product_list, the method returns before touching the items, so the adapter's
        // items stay as they were.
        if(productBean.product_list == null) return;
        productAdapter.setItems(productBean.product_list.showVipList);
        if (productBean.product_list != null && productBean.product_list.style_id != 3){
            // For non-grid styles the loop keeps the last SKU with tag 1, or index 0 if none has
            // it; with tags [0, 1, 0, 1], defIndex ends as 3.
            int defIndex = 0;
            List<SVipSettingData> list = productBean.product_list.showVipList;
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).tag == 1){
                    defIndex = i;
                }
            }
            RecyclerView.LayoutManager layoutManager = productRecycler.getLayoutManager();
            if(layoutManager instanceof CenterLinearLayoutManager) {
                ((CenterLinearLayoutManager) layoutManager).smoothScrollToPosition(productRecycler, new RecyclerView.State(), defIndex);
                productAdapter.notifyItemChanged(defIndex);
            }
        }
    }

    private void bindListeners() {
        // Tapping the pay-question view opens the subscribe page through openPayPage.
        ViewClickHelper.setOnClick(v -> openPayPage(v), payQuestionView);

        // The adapter reports two events: onSVipSetting only adjusts the pay type and height,
        // while onSVipSettingSelect changes the selection.
        productAdapter.setListener(new VipCenterCallback() {
            // Looks up purchase_type by position in showVipList. If the position is out of range,
            // the exception is caught and printed inside the try, and the pay type and height stay
            // unchanged.
            @Override
            public void onSVipSetting(SVipSettingData bean, int position) {
                //选择套餐尝试修改支付方式
                try {
                    if (productBean.product_list != null) {
                        List<SVipSettingData> list = productBean.product_list.showVipList;
                        updatePayTypeVisibility(list.get(position).purchase_type);
                        notifyBottomHeight();
                    }
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }

            // Each item whose product_id ends with the chosen product_id gets tag 1 and every
            // other item gets 0, so the chosen item is always tagged; an item "vip_12" also
            // matches a chosen "12".
            @Override
            public void onSVipSettingSelect(SVipSettingData bean, int position) {
                //选择套餐尝试修改支付方式
                try {
                    if (productBean.product_list != null) {
                        List<SVipSettingData> list = productBean.product_list.showVipList;
                        for (SVipSettingData settingData : list) {
                            if(settingData.product_id.endsWith(bean.product_id)){
                                settingData.tag = 1;
                            }else{
                                settingData.tag = 0;
                            }
                        }
                        // The same list is handed back so the adapter redraws the new tags.
                        productAdapter.setItems(productBean.product_list.showVipList);
                        RecyclerView.LayoutManager layoutManager = productRecycler.getLayoutManager();
                        if(layoutManager instanceof CenterLinearLayoutManager) {
                            ((CenterLinearLayoutManager) layoutManager).smoothScrollToPosition(productRecycler, new RecyclerView.State(), position);
                        }
                        updatePayTypeVisibility(list.get(position).purchase_type);
                    }
                }catch (Throwable t){
                    t.printStackTrace();
                }
                // bindSku runs outside the try, so the bottom area follows the chosen bean even if
                // retagging threw; after that the choice goes to vipCallback when it is set.
                bindSku(bean);
                if(vipCallback != null){
                    vipCallback.onSVipSettingSelect(bean,position);
                }
            }
        });

        // 支付方式点击 → 通知父 Fragment
        ViewClickHelper.setOnClick(v -> selectWechat(v), wechatText);
        // Tapping either label checks its box, clears the other one and sends the parent scene 11
        // for WeChat or 12 for Alipay.
        ViewClickHelper.setOnClick(v -> selectAlipay(v), alipayText);

        // 支付状态变更回调：父 Fragment 刷新后同步 CheckBox 状态
        parentCallback.onPayStateChanged(this::onParentRefresh);

        // Aligns the checkboxes with the parent's current scene once at bind time; later changes
        // arrive through onParentRefresh.
        syncPayTypeSelection();
    }

    private void openPayPage(View v) {
        // Opens the URL from ApiUrls.getWxAutoSubscribeUrl through ActivityRouter.openWebBrowser
        // with fixed extra arguments.
        ActivityRouter.openWebBrowser(getContext(), ApiUrls.getWxAutoSubscribeUrl(), false, "", 0, 0, false);
    }

    private void selectWechat(View v) {
        // The boxes are set in code so that just one of the two is checked, and then the parent is
        // told scene 11.
        wechatCheck.setChecked(true);
        alipayCheck.setChecked(false);
        if(parentCallback != null){
            parentCallback.onSceneChanged(11);
        }
    }

    private void selectAlipay(View v) {
        // Works like selectWechat with the boxes swapped and scene 12.
        wechatCheck.setChecked(false);
        alipayCheck.setChecked(true);
        if(parentCallback != null){
            parentCallback.onSceneChanged(12);
        }
    }

    /** 父 Fragment 支付状态变更回调 */
    private void onParentRefresh() {
        // Only re-syncs the checkboxes; visibility and height stay as they are.
        syncPayTypeSelection();
    }

    private void updatePayTypeVisibility(int purchaseType){
        // The pay-type block is shown only when purchaseType is not 2 and the AbTestManager
        // payment-process value is an empty string; otherwise it is hidden. Callers must report
        // the height change themselves.
        if(purchaseType != 2){
            if (AbTestManager.getInstance().getPaymentProcess().equals("")){
                payTypeLayout.setVisibility(View.VISIBLE);
            }else{
                payTypeLayout.setVisibility(View.GONE);
            }
        }else{
            payTypeLayout.setVisibility(View.GONE);
        }
    }

    /** 按父 Fragment 当前的支付方式同步 CheckBox 状态 */
    private void syncPayTypeSelection() {
        // Returns early before the views exist or without a parent; scenes other than 11 and 12
        // leave both boxes as they are.
        if (alipayCheck == null || wechatCheck == null) return;
        if (parentCallback == null) return;
        int scene = parentCallback.getPayScene();
        switch (scene) {
            case 11:
                wechatCheck.setChecked(true);
                alipayCheck.setChecked(false);
                break;
            case 12:
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(true);
                break;
            default:
                break;
        }
    }

    // ─────────────────── 底部数据绑定 ───────────────────

    /** 绑定当前选中 SKU 的底部部分 */
    private void bindSku(SVipSettingData bean) {
        // A null bean falls back to the first SKU and tags it 1 without clearing the other tags;
        // this path needs a non-empty showVipList.
        if(bean == null){
            productBean.product_list.showVipList.get(0).tag = 1;
            defaultVip = productBean.product_list.showVipList.get(0);
        }else {
            defaultVip = bean;
        }
        // Stores the selection in the shared bean, so every holder of productBean sees it.
        productBean.mDefaultVip = defaultVip;
        // The description row appears only when subscribe_text is non-empty, and it adds to the
        // bottom height.
        if (!TextUtils.isEmpty(defaultVip.subscribe_text)) {
            descText.setText(defaultVip.subscribe_text);
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
        UnionMembers unMemAct = defaultVip.getUnMemAct();
        // The union block needs an activity with a non-empty bottom area; the divider stays hidden
        // in both branches.
        if (unMemAct == null || unMemAct.getBottomArea().isEmpty()) {
            unionLayout.setVisibility(View.GONE);
            unionLine.setVisibility(View.GONE);
        } else {
            unionLayout.setVisibility(View.VISIBLE);
            unionLine.setVisibility(View.GONE);
            unionNameText.setText(unMemAct.title);
            // Multiple-choice union offers get a drawable background, and single ones get a
            // transparent one.
            unionAdapter.setMultiple(unMemAct.isMultiple());
            unionAdapter.setItems(unMemAct.getBottomArea());
            unionMembersRecycler.setBackgroundResource(unMemAct.isMultiple()?R.drawable.shape_fa862a:R.color.transparent);
        }
        // The agreement text is built even when unMemAct is null, then made clickable with
        // LinkMovementMethod and given a transparent highlight so taps do not tint it.
        agreementText.setText(MemberSkuVipHolder.buildAgreementText(getContext(), unMemAct));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Reported after all visibilities are set, since getBottomHeight derives the height from
        // them.
        notifyBottomHeight();
    }

    public float getBottomHeight(){
        // The views are unset before onCreateView, so the height is 0 at that point.
        if(unionLayout == null){
            return 0;
        }
        // The fixed parts are dp_45, dp_143 and dp_40. Visible rows add dp_24 for the description,
        // dp_24 for auto-renew, dp_96 for union members and dp_126 for the pay type. With only the
        // description shown, the result is dp_45 + dp_143 + dp_24 + dp_40.
        float top_bottom_height = getResources().getDimension(R.dimen.dp_45)+
                                  getResources().getDimension(R.dimen.dp_143);
        float union_height = descText.getVisibility() == View.VISIBLE ?getResources().getDimension(R.dimen.dp_24):0;
        float auto_height = autoRenewCheck.getVisibility() == View.VISIBLE ?getResources().getDimension(R.dimen.dp_24):0;
        float un_mem_height = unionLayout.getVisibility() == View.VISIBLE ?getResources().getDimension(R.dimen.dp_96):0;
        float pay_type_height = payTypeLayout.getVisibility() == View.VISIBLE ?getResources().getDimension(R.dimen.dp_126):0;
        float agree_height = getResources().getDimension(R.dimen.dp_40);
        return (top_bottom_height+union_height+auto_height+un_mem_height+pay_type_height+agree_height);
    }

    private void notifyBottomHeight(){
        if(bottomListener == null){
            return;
        }
        // Sends this fragment itself along with the height.
        bottomListener.onPageHeightChanged(this,getBottomHeight());
    }

    private void initViews(View root) {
        // Called from onCreateView; every other method that touches these views depends on it
        // having run.
        payQuestionView = root.findViewById(R.id.tv_pay_que);
        productRecycler = root.findViewById(R.id.recycler_view);
        descText = root.findViewById(R.id.tv_desc);
        autoRenewCheck = root.findViewById(R.id.cb_auto);
        unionLayout = root.findViewById(R.id.cl_union_members);
        unionLine = root.findViewById(R.id.view_line_union);
        unionMembersRecycler = root.findViewById(R.id.rv_union_members);
        unionNameText = root.findViewById(R.id.tv_union_members_name);
        agreementText = root.findViewById(R.id.tv_agreement);
        wechatText = root.findViewById(R.id.tv_wechat);
        alipayText = root.findViewById(R.id.tv_alipay);
        wechatCheck = root.findViewById(R.id.cb_wechat);
        alipayCheck = root.findViewById(R.id.cb_alipay);
        payTypeLayout = root.findViewById(R.id.cl_pay_type);
    }

}
