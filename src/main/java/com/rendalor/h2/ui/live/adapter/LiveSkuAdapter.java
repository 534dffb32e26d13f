/*
 * Shows purchasable live-card options in a RecyclerView, one LiveCardDetail per row, with
 * selectedIndex marking the highlighted row. Every row except the last shows a name, a price, a
 * secondary or struck-through price, a per-count price and an optional countdown. The last row is
 * drawn as a plain "more" entry. Tapping a different row updates selectedIndex and notifies the
 * OnSkuClickListener, but only the tapped holder's background is redrawn, so the old row keeps its
 * highlight until it is rebound or resetBackground is called on it.
 */
package com.rendalor.h2.ui.live.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.LiveCardDetail;
import com.rendalor.h2.widget.CountDownView;
import com.rendalor.ui.widget.AttributeTextView;

import kotlin.Unit;

public class LiveSkuAdapter extends BasicAdapter {

    public interface OnSkuClickListener {
        void onItemClick(int position, LiveCardDetail detail);
    }

    private OnSkuClickListener clickListener;
    /**
     * Position of the highlighted row, starting at 0. bind2 compares each position with it and
     * onSkuClick updates it.
     */
    private int selectedIndex = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateBasicViewHolder(parent, viewType);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setItemClickListener(OnSkuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public BasicViewHolder<LiveCardDetail> onCreateBasicViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_sku, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BasicViewHolder<LiveCardDetail> {
        TextView nameText;
        TextView priceText;
        TextView newDescText;
        TextView subPriceText;
        TextView priceOfCountText;

        ConstraintLayout contentLayout;
        TextView moreText;
        ConstraintLayout mainLayout;
        AttributeTextView descText;

        ConstraintLayout timeLayout;
        CountDownView countDownView;

        /**
         * Makes the countdown start once per bound item; a recycled holder bound to another item
         * sets up its timer and time-layout visibility again.
         */
        boolean countDownBound;
        private LiveCardDetail countDownDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            priceText = itemView.findViewById(R.id.tv_price);
            newDescText = itemView.findViewById(R.id.tv_new_desc);
            subPriceText = itemView.findViewById(R.id.tv_sub_price);
            priceOfCountText = itemView.findViewById(R.id.tv_price_of_count);

            contentLayout = itemView.findViewById(R.id.cl_content);
            moreText = itemView.findViewById(R.id.tv_more);
            mainLayout = itemView.findViewById(R.id.cl_main);
            descText = itemView.findViewById(R.id.tv_desc);

            timeLayout = itemView.findViewById(R.id.cl_time);
            countDownView = itemView.findViewById(R.id.count_down);
        }

        @Override
        public void bind2(LiveCardDetail detail, int position) {
            // The final item always renders as the "more" row, whatever its data. Bind never gives
            // it the select background, though a tap still reports its position and detail.
            if (getItems().size() - 1 == position) {
                descText.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                mainLayout.setBackgroundResource(R.drawable.shape_rectangle_e5e5e5_corner_4_normal);
                moreText.setVisibility(View.VISIBLE);
            } else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mainLayout.getLayoutParams();
                // hasDescribe is true, when sub price text exists, if that text has 8 or more
                // characters; otherwise it is true when price and originalPrice differ. E.g. a
                // 9-character sub price with resultTime 3600 gives 126dp, while the same sub price
                // with resultTime 0 gives 110dp.
                boolean hasDescribe = !TextUtils.isEmpty(detail.mSubPriceText) ? detail.mSubPriceText.length() >= 8 : !detail.price.equals(detail.originalPrice);
                if (hasDescribe && detail.resultTime > 0) {
                    layoutParams.height = CommonUtil.dpToPx(itemView.getContext(), 126);
                } else {
                    layoutParams.height = CommonUtil.dpToPx(itemView.getContext(), 110);
                }

                // countDownDetail is compared by reference, so the timer restarts only on this
                // holder's first bind or when it gets a different LiveCardDetail object. Rebinding
                // the same object leaves a running countdown alone, while an equal but new object
                // restarts it.
                if (!countDownBound || countDownDetail != detail) {
                    countDownBound = true;
                    countDownDetail = detail;
                    if (detail.resultTime > 0) {
                        countDownView.start(CountDownView.Type.LIVE_SKU, detail.resultTime);
                        timeLayout.setVisibility(View.VISIBLE);
                        // When the countdown ends, onCountDownTimeout hides the time layout.
                        countDownView.setOnTimeOutAction(this::onCountDownTimeout);
                    } else {
                        timeLayout.setVisibility(View.GONE);
                    }
                }

                contentLayout.setVisibility(View.VISIBLE);
                moreText.setVisibility(View.GONE);

                // The highlight comes only from selectedIndex, so once a tap has changed it, the
                // next bind of every row matches the new selection.
                if (selectedIndex == position) {
                    mainLayout.setBackgroundResource(R.drawable.shape_rectangle_e5e5e5_corner_4_select);
                } else {
                    mainLayout.setBackgroundResource(R.drawable.shape_rectangle_e5e5e5_corner_4_normal);
                }

                if (TextUtils.isEmpty(detail.iconText)) {
                    descText.setVisibility(View.GONE);
                } else {
                    descText.setVisibility(View.VISIBLE);
                    descText.setText(detail.iconText);
                }


                nameText.setText(detail.productName);
                priceText.setText(detail.price);

                if(!TextUtils.isEmpty(detail.mSubPriceText)){
                    subPriceText.setText(detail.mSubPriceText);

                    // Only mIsLineation == 1 strikes the sub price. setFlags(0) clears a strike
                    // that a recycled holder may still carry, along with any other paint flags.
                    if(detail.mIsLineation == 1){
                        subPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        subPriceText.getPaint().setFlags(0);
                    }

                    subPriceText.setVisibility(View.VISIBLE);
                    newDescText.setVisibility(View.GONE);
                    priceOfCountText.setVisibility(View.GONE);
                } else {
                    subPriceText.setVisibility(View.GONE);

                    // Without sub price text, the struck-through original price shows whenever the
                    // two price strings differ, and the per-count price is shown instead of
                    // hidden.
                    if (detail.price.equals(detail.originalPrice)) {
                        newDescText.setVisibility(View.GONE);
                    } else {
                        newDescText.setVisibility(View.VISIBLE);
                        newDescText.setText("￥" + detail.originalPrice);
                        newDescText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    priceOfCountText.setVisibility(View.VISIBLE);
                }
                // Set on every non-last bind, including when the view is hidden.
                priceOfCountText.setText("￥" + detail.singlePrice + "/次");

            }
            ViewClickHelper.setClickListener(v -> onSkuClick(position, detail, v), itemView);
        }

        /**
         * Returns Unit because CountDownView takes the timeout action as a Kotlin function that
         * returns Unit.
         */
        private Unit onCountDownTimeout() {
            timeLayout.setVisibility(View.GONE);
            return Unit.INSTANCE;
        }

        /**
         * A tap on the already selected row does nothing, and with no listener set the selection
         * doesn't change either. position is the value captured at bind time.
         */
        private void onSkuClick(int position, LiveCardDetail detail, View v) throws Exception {
            if (position == selectedIndex) {
                return;
            }
            if (clickListener != null) {
                selectedIndex = position;
                mainLayout.setBackgroundResource(R.drawable.shape_rectangle_e5e5e5_corner_4_select);
                clickListener.onItemClick(position, detail);
            }
        }

        /**
         * Clears the highlight on this holder only; selectedIndex is left unchanged.
         */
        public void resetBackground() {
            mainLayout.setBackgroundResource(R.drawable.shape_rectangle_e5e5e5_corner_4_normal);
        }
    }
}
