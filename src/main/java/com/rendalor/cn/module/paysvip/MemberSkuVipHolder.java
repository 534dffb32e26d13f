/*
 * Renders one membership purchase card inside a RecyclerView: title and subtitle, a product list
 * whose layout follows the list's style_id, a new-user challenge list, union member offers, a
 * clickable agreement line and a WeChat/Alipay pay-type chooser. The constructor binds views,
 * creates the three adapters and registers updatePaymentChecks with the shared
 * VipCenterCallback.presenterHolder, so the pay check boxes follow the pay scene. bind2 stores the
 * product and challenge, then runs updateProductList (which calls updateAgreement),
 * updateChallengeList and bindListeners in that order. Selections made in the product adapter come
 * back through bindListeners, which retags items, refreshes the agreement and pay-type row, and
 * forwards the event to the outer listener.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.module.webbrowser.WebBrowserActivity;
import com.rendalor.cn.widget.DebouncedClickSpan;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.model.UnionMembers;
import com.rendalor.h2.ui.members.union.UnionMembersAgreementActivity;
import com.rendalor.h2.ui.members.union.UnionMembersSKuAdapter;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.CenterLinearLayoutManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Keeps the last bound product and challenge so bind2 can skip identical data; the product is also
 * read later by the product adapter callbacks and the delayed scroll.
 */
public class MemberSkuVipHolder extends BasicAdapter.BasicViewHolder<MembersData> {
    private TextView titleText;

    private TextView subtitleText;
    private TextView payQuestionText;

    private RecyclerView productRecyclerView;

    private TextView descText;

    private CheckBox autoRenewCheckBox;


    private RecyclerView challengeRecyclerView;

    private RecyclerView unionMembersRecyclerView;
    private ConstraintLayout unionMembersLayout;
    private View unionLine;
    private TextView unionMembersNameText;
    private TextView agreementText;

    //--------- for pay ---------//
    private TextView wechatText;
    private TextView alipayText;
    private CheckBox wechatCheckBox;
    private CheckBox alipayCheckBox;
    private ConstraintLayout payTypeLayout;

    //----- adapter -----//
    private ProductInfoAdapter productAdapter;
    private VipChallengeAdapter challengeAdapter;
    private UnionMembersSKuAdapter unionMembersAdapter;

    private SVipProductBean product;
    private ChallengeForNewUserBean challenge;
    private VipCenterCallback listener;

    /**
     * bindViews must run first because every setup step below dereferences the looked-up views;
     * listener is stored before updatePaymentChecks is registered and called, since that method
     * returns early without it.
     */
    MemberSkuVipHolder(View itemView, VipCenterCallback listener) {
        super(itemView);
        bindViews(itemView);

        this.listener = listener;
        // productAdapter has no initializer, so this block always runs here; the product list gets
        // no layout manager or spacing now because updateProductList picks them from style_id on
        // each bind.
        if (productRecyclerView == null || productAdapter == null) {
            productAdapter = new ProductInfoAdapter();
            productRecyclerView.setNestedScrollingEnabled(false);
            productRecyclerView.setAdapter(productAdapter);
        }

        challengeRecyclerView.setNestedScrollingEnabled(false);
        challengeRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(itemView.getContext(), 12);
        challengeRecyclerView.addItemDecoration(itemDecoration);
        challengeAdapter = new VipChallengeAdapter();
        challengeRecyclerView.setAdapter(challengeAdapter);

        unionMembersAdapter = new UnionMembersSKuAdapter();
        unionMembersRecyclerView.setNestedScrollingEnabled(false);
        unionMembersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL, false));
        unionMembersRecyclerView.setAdapter(unionMembersAdapter);

        // re-sync the pay type check boxes whenever the pay scene changes
        VipCenterCallback.presenterHolder.setFirstListener(this::updatePaymentChecks);
        // Runs once right away so the check boxes match the current pay scene before any scene
        // change is reported.
        updatePaymentChecks();
    }

    @Override
    public void bind2(MembersData bean, int position) {
        if (product != null && SVipProductBean.isSame(bean.product.product_list, product.product_list)) {
            return;
        }
        product = bean.product;
        challenge = bean.challenge;
        titleText.setText(bean.appTitle);
        if (TextUtils.isEmpty(bean.appSubtitle)) {
            subtitleText.setVisibility(View.GONE);
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(bean.appSubtitle);
        }
        updateProductList();
        updateChallengeList();
        bindListeners();
    }

    /**
     * Removes at most one decoration, matching the single one added per call, so repeated binds do
     * not stack spacing. Style 3 uses a grid of 6 columns when the isSw600 resource is true and 3
     * otherwise; any other style uses a horizontal CenterLinearLayoutManager. With a null
     * product_list the old decoration is removed, the layout manager is kept, the adapter gets
     * layout type 1 and the auto-renew box is hidden.
     */
    private void updateProductList() {
        RecyclerView.LayoutManager layoutManager;
        RecyclerView.ItemDecoration itemDecoration;
        if (productRecyclerView.getItemDecorationCount() > 0) {
            productRecyclerView.removeItemDecorationAt(0);
        }
        if (product.product_list != null) {
            if (product.product_list.style_id == 3) {
                if (getContext2().getResources().getBoolean(R.bool.isSw600)){
                    itemDecoration = new SpacesItemDecoration(itemView.getContext(), 8F, 0F, 0F, 0F, 4);
                    layoutManager = new GridLayoutManager(itemView.getContext(), 6);
                }
                else{
                    itemDecoration = new SpacesItemDecoration(itemView.getContext(), 8F, 4F, 0F, 0F, 9);
                    layoutManager = new GridLayoutManager(itemView.getContext(), 3);
                }
            } else {
                itemDecoration = new SpacesItemDecoration(itemView.getContext(), 8F, 0F, 0F, 0F, 4);
                layoutManager = new CenterLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            }
            productRecyclerView.setLayoutManager(layoutManager);
            productRecyclerView.addItemDecoration(itemDecoration);
        }
        productAdapter.setLayoutType(product.product_list != null ? product.product_list.style_id : 1);
        // The auto-renew box shows only for style 2 when the user has no subscribe info and the
        // list offers auto renewal; its text is the list's due_reminder.
        if (product.product_list != null && product.product_list.style_id == 2 && !UserUtil.hasSubscribeInfo() && product.product_list.has_auto) {
            autoRenewCheckBox.setVisibility(View.VISIBLE);
            autoRenewCheckBox.setText(product.product_list.due_reminder);
        } else {
            autoRenewCheckBox.setVisibility(View.GONE);
        }
        // Without a product list the rest of this update has nothing to show.
        if (product.product_list == null) {
            return;
        }
        productAdapter.setItems(product.product_list.showVipList);
        updateAgreement(product.mDefaultVip);
        // Clearing show_update makes the scroll to default_select happen once per product list
        // object, even across later calls; grid style 3 never scrolls here. The scroll is posted
        // on the main-thread scheduler after 300 ms instead of running inline.
        if (product.product_list.style_id != 3 && product.product_list.show_update) {
            product.product_list.show_update = false;
            AndroidSchedulers.mainThread().createWorker().schedule(() -> scrollToDefaultSelect(), 300L, TimeUnit.MILLISECONDS);
        }
        //处理支付控件
        if (product.product_list.showVipList != null && !product.product_list.showVipList.isEmpty()) {
            // The pay-type row starts from the first shown item's purchase_type; later selections
            // update it per position.
            updatePayTypeVisibility(product.product_list.showVipList.get(0).purchase_type);
        }
    }


    /**
     * Runs after a delay, so it re-reads product, which a later bind2 may have replaced;
     * default_select is used as an adapter position.
     */
    private void scrollToDefaultSelect() {
        if (productRecyclerView != null && product != null && product.product_list != null) {
            productRecyclerView.smoothScrollToPosition(product.product_list.default_select);
        }
    }

    /**
     * Scene 11 checks WeChat and 12 checks Alipay, the same values onWechatSelected and
     * onAlipaySelected report; any other scene leaves both boxes as they are.
     */
    private void updatePaymentChecks() {
        if (alipayCheckBox == null || wechatCheckBox == null || listener == null) {
            return;
        }
        int scene = listener.getPayScene();
        switch (scene) {
            case 11: {
                wechatCheckBox.setChecked(true);
                alipayCheckBox.setChecked(false);
                break;
            }
            case 12: {
                wechatCheckBox.setChecked(false);
                alipayCheckBox.setChecked(true);
                break;
            }
        }
    }

    /**
     * A null challenge, or one whose canShowList is false, passes null to the adapter to empty the
     * list.
     */
    private void updateChallengeList() {
        if (challenge != null && challenge.canShowList()) {
            challengeAdapter.setItems(challenge.list);
        } else {
            challengeAdapter.setItems(null);
        }
    }

    /**
     * Runs on each bind2 that passes its early return; the adapter callbacks read the product
     * field when invoked, so they act on the latest bound list.
     */
    private void bindListeners() {
        ViewClickHelper.setClickListener(this::onConfirmClick, payQuestionText);
        productAdapter.setListener(new VipCenterCallback() {
            @Override
            public void onSVipSetting(SVipSettingData bean, int position) {
                try {
                    if (product.product_list != null) {
                        updatePayTypeVisibility(product.product_list.showVipList.get(position).purchase_type);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onSVipSettingSelect(SVipSettingData bean, int position) {
                try {
                    updateAgreement(bean);
                    if (product.product_list != null) {
                        for (SVipSettingData item : product.product_list.showVipList) {
                            // The match uses endsWith, so besides the chosen item any item whose
                            // product_id ends with the chosen id is tagged too; a chosen id "12"
                            // also tags an item "112".
                            if (item.product_id.endsWith(bean.product_id)) {
                                item.tag = 1;
                            } else {
                                item.tag = 0;
                            }
                        }
                        productAdapter.setItems(product.product_list.showVipList);
                        RecyclerView.LayoutManager manager = productRecyclerView.getLayoutManager();
                        if (manager instanceof CenterLinearLayoutManager) {
                            manager.smoothScrollToPosition(productRecyclerView, new RecyclerView.State(), position);
                        }

                        if (product.product_list.showVipList != null && !product.product_list.showVipList.isEmpty()) {
                            updatePayTypeVisibility(product.product_list.showVipList.get(position).purchase_type);
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                if (listener != null) {
                    listener.onSVipSettingSelect(bean, position);
                }
            }
        });
        challengeAdapter.setListener(new VipCenterCallback() {
            @Override
            public void onRefresh2() {
                if (listener != null) {
                    listener.onRefresh2();
                }
            }
        });
        ViewClickHelper.setClickListener(this::onWechatSelected, wechatText);
        ViewClickHelper.setClickListener(this::onAlipaySelected, alipayText);
    }

    private void onWechatSelected(View v) throws Exception {
        wechatCheckBox.setChecked(true);
        alipayCheckBox.setChecked(false);
        if (listener != null) {
            listener.onSceneChanged(11);
        }
    }

    private void onAlipaySelected(View v) throws Exception {
        wechatCheckBox.setChecked(false);
        alipayCheckBox.setChecked(true);
        if (listener != null) {
            listener.onSceneChanged(12);
        }
    }

    /**
     * Wired to the pay-question text, so tapping it asks the outer listener to hide.
     */
    private void onConfirmClick(View v) throws Exception {
        if (listener != null) {
            listener.onHide();
        }
    }

    /**
     * purchase_type 2 always hides the pay-type row; any other type shows it only when the A/B
     * test's payment process value is "1".
     */
    private void updatePayTypeVisibility(int purchayType) {
        if (purchayType == 2) {
            payTypeLayout.setVisibility(View.GONE);
        } else {
            if (AbTestManager.getInstance().getPaymentProcess().equals("1")) {
                payTypeLayout.setVisibility(View.VISIBLE);
            } else {
                payTypeLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * In the null branch product_list is read unchecked; updateProductList calls this only after
     * its own null return. The union divider line is hidden in both branches. The agreement line
     * is rebuilt on every call; LinkMovementMethod makes its click spans respond to taps, and the
     * transparent highlight color keeps a pressed span from being tinted.
     */
    private void updateAgreement(SVipSettingData settings) {
        // With no default item, the first list item is tagged and treated as selected. An empty or
        // null showVipList leaves the agreement views as they were.
        if(settings == null) {
            if (product.product_list.showVipList == null || product.product_list.showVipList.isEmpty()) {
                return;
            }
            product.product_list.showVipList.get(0).tag = 1;
            productAdapter.setItems(product.product_list.showVipList);
            settings = product.product_list.showVipList.get(0);
        }

        if (!TextUtils.isEmpty(settings.subscribe_text)) {
            descText.setText(settings.subscribe_text);
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
        UnionMembers unionMembers = settings.getUnMemAct();
        // The offers block shows only when getBottomArea is non-empty; isMultiple is passed to the
        // adapter and also picks a drawn background for the list instead of transparent.
        if (unionMembers != null && !unionMembers.getBottomArea().isEmpty()) {
            unionMembersLayout.setVisibility(View.VISIBLE);
            unionLine.setVisibility(View.GONE);
            unionMembersNameText.setText(unionMembers.title);
            unionMembersAdapter.setMultiple(unionMembers.isMultiple());
            unionMembersAdapter.setItems(unionMembers.getBottomArea());
            unionMembersRecyclerView.setBackgroundResource(unionMembers.isMultiple() ? R.drawable.shape_fa862a : R.color.transparent);
        } else {
            unionMembersLayout.setVisibility(View.GONE);
            unionLine.setVisibility(View.GONE);
        }

        agreementText.setText(buildAgreementText(getContext2(), unionMembers));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(getResources2().getColor(android.R.color.transparent));
    }

    /**
     * Depends only on its arguments. The members agreement part gets the base color and a click
     * that opens WebBrowserActivity on ApiUrls.agreementUrl. length records where each linked part
     * starts: a 5-character prefix and a 6-character agreement name give spans over 5 to 11.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later out of earlier spans.
     */
    public static CharSequence buildAgreementText(Context context, UnionMembers unionMembers) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(context.getResources().getText(R.string.please_read_before_opening));
        int length = spannableString.length();
        spannableString.append(context.getResources().getText(R.string.members_agreement));
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yoga_base_color)), length, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new DebouncedClickSpan() {
            @Override
            public void onDebouncedClick() {
                Intent intent = new Intent(context, WebBrowserActivity.class);
                intent.putExtra("title", context.getString(R.string.svip_aggrement));
                intent.putExtra("instructor_url", ApiUrls.agreementUrl);
                intent.putExtra("NEED_TITLE_BAR", true);
                context.startActivity(intent);
            }
        }, length, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Two or more deals show one generic third-party title whose click opens
        // UnionMembersAgreementActivity for the whole set; a single deal shows its own dealName
        // and opens its dealUrl in the web browser. The 《》 brackets fall inside the colored,
        // clickable range because length is taken before they are appended.
        if (unionMembers != null && !unionMembers.getDealList().isEmpty()) {
            spannableString.append(context.getResources().getText(R.string.and_to));
            length = spannableString.length();
            spannableString.append("《");
            if (unionMembers.getDealList().size() >= 2) {
                spannableString.append(context.getResources().getString(R.string.third_party_membership_agreement));
            } else {
                spannableString.append(unionMembers.getDealList().get(0).dealName);
            }
            spannableString.append("》");
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yoga_base_color)), length, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new DebouncedClickSpan() {
                @Override
                public void onDebouncedClick() {
                    if (unionMembers.getDealList().size() >= 2) {
                        Intent intent = UnionMembersAgreementActivity.createIntent(context, unionMembers);
                        context.startActivity(intent);
                    } else {
                        UnionMembers.Agreement agreement = unionMembers.getDealList().get(0);
                        ActivityRouter.openWebBrowser(context, agreement.dealUrl, false, agreement.dealName, 0, 0, false);
                    }
                }
            }, length, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * The constructor calls this before touching any view field.
     */
    private void bindViews(View itemView) {
        titleText = itemView.findViewById(R.id.tv_title);
        subtitleText = itemView.findViewById(R.id.tv_sub_title);
        payQuestionText = itemView.findViewById(R.id.tv_pay_que);

        productRecyclerView = itemView.findViewById(R.id.product_recycler_view);

        descText = itemView.findViewById(R.id.tv_desc);

        autoRenewCheckBox = itemView.findViewById(R.id.cb_auto);

        challengeRecyclerView = itemView.findViewById(R.id.challenge_recycler_view);

        unionMembersLayout = itemView.findViewById(R.id.cl_union_members);
        unionLine = itemView.findViewById(R.id.view_line_union);
        unionMembersRecyclerView = itemView.findViewById(R.id.rv_union_members);
        unionMembersNameText = itemView.findViewById(R.id.tv_union_members_name);
        agreementText = itemView.findViewById(R.id.tv_agreement);

        wechatText = itemView.findViewById(R.id.tv_wechat);
        alipayText = itemView.findViewById(R.id.tv_alipay);
        wechatCheckBox = itemView.findViewById(R.id.cb_wechat);
        alipayCheckBox = itemView.findViewById(R.id.cb_alipay);
        payTypeLayout = itemView.findViewById(R.id.cl_pay_type);
    }
}
