/*
 * Shows a discount recommendation section of the VIP page: a title, an optional subtitle and a
 * vertical list of equity cards, where each card has its own nested list of description lines.
 * VipDiscountHolder owns one InnerAdapter for the cards, and every EquityProductHolder that
 * adapter creates owns a StringAdapter for its lines. The adapters are inner classes, so a card
 * holder can read the outer holder's listener and the card list size. Tapping a card reports to
 * that listener and opens the card detail screen.
 */
package com.rendalor.h2.ui.vip;

import android.graphics.Paint;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.EquityCardDetail;
import com.rendalor.h2.model.RecommendDiscount;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VipDiscountHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource> {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sub_title)
    TextView mTvSubtitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private InnerAdapter mInnerAdapter;
    /**
     * Optional callback; card taps skip it when it is null.
     */
    private VipActionListener mListener;

    public VipDiscountHolder(View itemView, VipActionListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mListener = listener;

        // Nested scrolling is off so the card list does not take scroll gestures from the outer
        // list it sits in.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        mInnerAdapter = new InnerAdapter();
        mRecyclerView.setAdapter(mInnerAdapter);
    }

    @Override
    public void bind2(VipRecommendBean.VipRecommendSource source, int position) {
        // Only RecommendDiscount payloads are shown; any other object returns without touching the
        // views.
        if (!(source.object instanceof RecommendDiscount)) return;

        RecommendDiscount recommend = (RecommendDiscount) source.object;
        mTvTitle.setText(recommend.app_title);
        // A null or empty subtitle hides its view, so a recycled row never keeps an older
        // subtitle.
        if (TextUtils.isEmpty(recommend.app_subtitle)) {
            mTvSubtitle.setVisibility(View.GONE);
        } else {
            mTvSubtitle.setVisibility(View.VISIBLE);
            mTvSubtitle.setText(recommend.app_subtitle);
        }

        // When there is no data, the inner list is cleared so a recycled row does not show the
        // cards of an earlier item.
        if (recommend.hasData()) {
            mInnerAdapter.setItems(recommend.detail_list);
        } else {
            mInnerAdapter.setItems(new ArrayList<>());
        }
    }

    /**
     * Card adapter: every card uses one view type built from the item_equity_product layout.
     */
    public class InnerAdapter extends BasicAdapter<EquityCardDetail> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createEquityProductHolder(parent, viewType);
        }

        @NonNull
        public BasicViewHolder<EquityCardDetail> createEquityProductHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_equity_product, parent, false);
            return new EquityProductHolder(view);
        }

        public class EquityProductHolder extends BasicViewHolder<EquityCardDetail> {
            @BindView(R.id.sdv_bg)
            SimpleDraweeView mSdvBg;
            @BindView(R.id.tv_name)
            TextView mTvName;
            @BindView(R.id.recycler_view)
            RecyclerView mRecyclerView;
            @BindView(R.id.tv_price)
            TextView mTvPrice;
            @BindView(R.id.tv_original_price)
            TextView mTvOriginalPrice;
            @BindView(R.id.view_bottom)
            View mViewBottom;

            /**
             * Created once per card holder and refilled on each bind.
             */
            private StringAdapter mStringAdapter;
            private List<String> mPackageDescList;

            EquityProductHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                mStringAdapter = new StringAdapter();
                mRecyclerView.setAdapter(mStringAdapter);
                // Freezing the description list stops it scrolling and drops its touch events, so
                // it behaves as static text inside the card.
                mRecyclerView.setLayoutFrozen(true);
            }

            @Override
            public void bind2(EquityCardDetail cardBean, int position) {
                FrescoImageLoader.loadImage(mSdvBg, cardBean.list_background_icon);
                mTvName.setText(cardBean.name);
                // Each line of package_des becomes one description row. For example, "a\nb" gives
                // two rows. A null package_des gives no rows.
                mPackageDescList = cardBean.package_des == null ? new ArrayList<>() : Arrays.asList(cardBean.package_des.split("\\n"));
                // Because split drops trailing empty strings, "a\nb\n" also gives two rows, while
                // an empty package_des gives one blank row.
                mStringAdapter.setItems(mPackageDescList);

                // The price is shown as the raw string after the yuan sign, so a price of "99"
                // reads "￥99".
                mTvPrice.setText(String.format("￥%s", cardBean.price));
                // the last item hides its bottom divider
                mViewBottom.setVisibility(position == InnerAdapter.this.getItems().size() - 1 ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(cardBean.original_price)) {
                    mTvOriginalPrice.setVisibility(View.VISIBLE);
                    mTvOriginalPrice.setText(String.format("￥%s", cardBean.original_price));
                    // The strike-through flag draws the original price crossed out next to the
                    // current price.
                    mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    mTvOriginalPrice.setVisibility(View.GONE);
                }
                // The click lambda captures the card passed to this bind, so a recycled holder
                // opens the card it currently shows.
                ClickBinder.with(itemView).onClick(v -> onEquityClick(cardBean, v));
            }

            /**
             * Reports the tap to the outer holder's listener with the code 9 and the card id, then
             * opens EquityCardDetailActivity for this card.
             */
            private void onEquityClick(EquityCardDetail intro, View v) throws Exception {
                if (mListener != null) {
                    mListener.onItemClick(9, intro.id);
                }
                startActivitySafely(EquityCardDetailActivity.newIntent(itemView.getContext(), intro));
            }
        }
    }

    /**
     * Adapter for one card's description lines, built from the item_discount_desc layout. It is an
     * inner class of VipDiscountHolder, so each card holder creates it through the outer instance.
     */
    public class StringAdapter extends BasicAdapter<String> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createStringHolder(parent, viewType);
        }

        @NonNull
        public BasicViewHolder<String> createStringHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_desc, parent, false);
            return new StringHolder(view);
        }

        public class StringHolder extends BasicViewHolder<String> {
            @BindView(R.id.tv_desc)
            TextView mTvDesc;

            StringHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void bind2(String s, int position) {
                mTvDesc.setText(s);
            }
        }
    }
}
