/*
 * Shows a VIP purchase card in a list: a title, an optional subtitle, a product list whose layout
 * depends on style_id, an auto-renew checkbox, a description for the chosen product and a list of
 * challenges. bind2 takes a RecommendVipSku from the row data, skips the bind when the product
 * list equals the last one, then runs setupProductList, bindChallengeList and bindListeners in
 * that order. Product selections retag the items in showVipList and go on to the outer
 * VipActionListener, as do challenge and pay-question clicks. scrollPosition and scrollOffset are
 * saved when a scroll ends, so a later bind can restore the product list's position.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.model.bean.recommend.RecommendVipSku;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.vip.VipActionListener;
import com.rendalor.h2.util.UserManager;
import com.rendalor.ui.widget.AttributeTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class VipProductHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource> {
    /**
     * Keeps the last sku. A row whose object is not a RecommendVipSku leaves this value unchanged.
     */
    private RecommendVipSku sku;
    private SVipProductBean productBean;
    private ProductInfoAdapter productAdapter;
    private ChallengeForNewUserBean challenge;
    private VipChallengeAdapter challengeAdapter;
    private VipActionListener listener;
    /**
     * The adapter position of the first visible product card, saved when scrolling stops. It
     * starts at 0, so the first restore scrolls to the start.
     */
    private int scrollPosition;
    /**
     * The left edge in pixels of that card, which is negative when the card is partly scrolled
     * off.
     */
    private int scrollOffset;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;
    @BindView(R.id.tv_pay_que)
    TextView mTvPayQue;
    @BindView(R.id.product_recycler_view)
    RecyclerView mProductRecyclerView;
    @BindView(R.id.tv_desc)
    AttributeTextView mTvDesc;
    @BindView(R.id.cb_auto)
    CheckBox mCbAuto;
    @BindView(R.id.challenge_recycler_view)
    RecyclerView mChallengeRecyclerView;

    VipProductHolder(View itemView, VipActionListener listener) {
        super(itemView);
        // Must run first, because it fills the @BindView fields that every line below uses.
        ButterKnife.bind(this, itemView);
        this.listener = listener;
        // productAdapter has no initializer, so this branch runs on every construction and creates
        // the product adapter.
        if (mProductRecyclerView == null || productAdapter == null) {
            productAdapter = new ProductInfoAdapter();
            mProductRecyclerView.setNestedScrollingEnabled(false);
            mProductRecyclerView.setAdapter(productAdapter);
        }

        mChallengeRecyclerView.setNestedScrollingEnabled(false);
        mChallengeRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        // This decoration is added only once, here. The product list instead swaps its decoration
        // on every bind.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(itemView.getContext(), 12);
        mChallengeRecyclerView.addItemDecoration(itemDecoration);
        challengeAdapter = new VipChallengeAdapter();
        mChallengeRecyclerView.setAdapter(challengeAdapter);
    }

    @Override
    public void bind2(VipRecommendBean.VipRecommendSource data, int position) {
        // The row payload is untyped, so it is checked before the cast.
        Object obj = data.object;
        if(obj instanceof RecommendVipSku) {
            sku = (RecommendVipSku)obj;
        }
        if(sku == null || !sku.hasData()) {
            return;
        }

        // 避免刷新
        if(productBean != null && SVipProductBean.isSame(sku.product.product_list, productBean.product_list)) {
            return;
        }

        // These must be stored before setupProductList and bindChallengeList, which read the
        // fields instead of the sku.
        this.productBean = sku.product;
        this.challenge = sku.challenge;

        mTvTitle.setText(sku.app_title);
        if(TextUtils.isEmpty(sku.app_subtitle)) {
            mTvSubTitle.setVisibility(View.GONE);
        }else{
            mTvSubTitle.setVisibility(View.VISIBLE);
            mTvSubTitle.setText(sku.app_subtitle);
        }

        setupProductList();
        bindChallengeList();
        bindListeners();
    }

    private void setupProductList() {
        // Removes the decoration at index 0 before adding a new one, so repeated binds don't stack
        // spacing. This holds only while the list has at most one decoration.
        if(mProductRecyclerView.getItemDecorationCount() > 0) {
            mProductRecyclerView.removeItemDecorationAt(0);
        }
        if (productBean.product_list != null ) {
            // Style 3 is a grid with 6 columns when the isSw600 resource is true and 3 columns
            // otherwise. Every other style is a horizontal single row.
            if(productBean.product_list.style_id == 3) {
                SpacesItemDecoration itemDecoration;
                if(getContext2().getResources().getBoolean(R.bool.isSw600)) {
                    itemDecoration = new SpacesItemDecoration(itemView.getContext(), 8.0F, 0.0F, 0.0F, 0.0F, 4);
                    mProductRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 6));
                }else {
                    itemDecoration = new SpacesItemDecoration(itemView.getContext(), 8.0F, 4.0F, 0.0F, 0.0F, 9);
                    mProductRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));

                }
                mProductRecyclerView.addItemDecoration(itemDecoration);
            }else {
                SpacesItemDecoration itemDecoration = new SpacesItemDecoration(itemView.getContext(), 8.0F, 0.0F, 0.0F, 0.0F,
                        4);
                mProductRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                mProductRecyclerView.addItemDecoration(itemDecoration);
            }
        }
        // The adapter falls back to style 1 when there is no product list.
        productAdapter.setStyleId(productBean.product_list != null ? productBean.product_list.style_id: 1);

        // The checkbox shows only when all of these hold: style 2, the user is not already
        // auto-renewing, and the list offers auto-renew. It then shows due_reminder as its text.
        if(productBean.product_list != null
                && productBean.product_list.style_id == 2
                && !UserManager.isAutoRenewing()
                && productBean.product_list.has_auto) {
            mCbAuto.setVisibility(View.VISIBLE);
            mCbAuto.setText(productBean.product_list.due_reminder);
        }else {
            mCbAuto.setVisibility(View.GONE);
        }

        productAdapter.setData(productBean.product_list.showVipList);

        // show_update is a one-shot flag. It is cleared before the delayed scroll is scheduled, so
        // later binds restore the saved position instead. The 300 ms worker runs
        // scrollToDefaultSelect on the main thread after this bind returns.
        if (productBean.product_list.style_id != 3
            && productBean.product_list.show_update) {
            productBean.product_list.show_update = false;
            AndroidSchedulers.mainThread().createWorker()
                    .schedule(this::scrollToDefaultSelect, 300L, TimeUnit.MILLISECONDS);
        } else {
            if(mProductRecyclerView.getLayoutManager() != null && scrollPosition >= 0) {
                ((LinearLayoutManager)mProductRecyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, scrollOffset);
            }
        }
    }

    private void scrollToDefaultSelect() {
        // This runs 300 ms later, so the fields are checked again before use.
        if(mProductRecyclerView != null
                && productBean != null && productBean.product_list != null) {
            mProductRecyclerView.smoothScrollToPosition(productBean.product_list.default_select);
        }
    }

    private void bindChallengeList() {
        // When the challenge cannot show its list, the adapter keeps whatever data it had before.
        if(challenge != null && challenge.canShowList()) {
            challengeAdapter.setData(challenge.list);
        }
    }

    private void bindListeners() {
        ClickBinder.setOnClick(this::onClickPayQue, mTvPayQue);
        // A new scroll listener is added on each full bind. The two adapter listeners below are
        // set, not added.
        mProductRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(recyclerView.getLayoutManager() != null
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    // Stores the first attached child's adapter position and left edge. For
                    // example, if card 2 is scrolled 40 px off the left, this saves position 2 and
                    // offset -40, and scrollToPositionWithOffset(2, -40) puts it back.
                    View view = layoutManager.getChildAt(0);
                    if(view != null) {
                        scrollOffset = view.getLeft();
                        scrollPosition = layoutManager.getPosition(view);
                    }
                }

            }
        });
        productAdapter.setListener(new VipActionListener() {
            @Override
            public void onProductSelected(SVipSettingData data) {
                try {
                    updateDesc(data);
                    if (productBean.product_list != null) {
                        for (SVipSettingData item : productBean.product_list.showVipList) {
                            // An item whose product_id ends with the chosen id gets tag 1, and
                            // every other item gets 0. For example, a chosen id "12m" marks
                            // "vip_12m" as selected.
                            if (item.product_id.endsWith(data.product_id)) {
                                item.tag = 1;
                            } else {
                                item.tag = 0;
                            }
                        }
                        productAdapter.setData(productBean.product_list.showVipList);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Forwards the original argument, even when it was null and updateDesc fell back
                // to the first item.
                if(listener != null) listener.onProductSelected(data);
            }
        });

        challengeAdapter.setListener(new VipActionListener() {
            @Override
            public void onChallengeClick() {
                if(listener != null) listener.onChallengeClick();
            }
        });
    }

    @SensorsDataInstrumented
    private void onClickPayQue(View v) throws Exception {
        if(null != listener) {
            listener.onPayQuestionClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateDesc(SVipSettingData data) {
        // A null selection falls back to the first item of showVipList, marking it selected and
        // refreshing the adapter before its text is used.
        if(data == null) {
            productBean.product_list.showVipList.get(0).tag = 1;
            productAdapter.setData(productBean.product_list.showVipList);
            data = productBean.product_list.showVipList.get(0);
        }
        // An empty subscribe_text hides the description instead of showing blank space.
        if (!TextUtils.isEmpty(data.subscribe_text)) {
            mTvDesc.setText(data.subscribe_text);
            mTvDesc.setVisibility(View.VISIBLE);
        }else {
            mTvDesc.setVisibility(View.GONE);
        }
    }
}
