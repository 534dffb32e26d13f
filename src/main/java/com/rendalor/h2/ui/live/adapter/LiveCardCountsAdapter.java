/*
 * Shows live cards as one grouped block of rows. The first row gets rounded top corners, the last
 * row gets rounded bottom corners, middle rows are square, and a single item is rounded on every
 * corner. Each view holder builds its two corner-radius arrays once. bind2 chooses between them by
 * comparing the row position with the adapter's items list, sets the row's top margin, and fills
 * in the name, expiry date and count.
 */
package com.rendalor.h2.ui.live.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.UserLiveCardListBean;
import com.rendalor.ui.widget.AttributeConstraintLayout;

public class LiveCardCountsAdapter extends BasicAdapter<UserLiveCardListBean.UserLiveCardDetail> {

    @Override
    public BasicAdapter.BasicViewHolder<UserLiveCardListBean.UserLiveCardDetail> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_card_counts, parent, false);
        return new LiveCardCountsAdapter.CountsViewHolder(view);
    }
    class CountsViewHolder extends BasicAdapter.BasicViewHolder<UserLiveCardListBean.UserLiveCardDetail> {

        AttributeConstraintLayout layout;

        TextView titleView;

        TextView timeView;

        TextView countsView;

        /**
         * Eight values give x/y radius pairs in GradientDrawable order: top-left, top-right,
         * bottom-right, bottom-left. Here only the first four are 8dp, so only the top corners are
         * rounded.
         */
        float[] topCornerRadii;

        /**
         * Same pair order as topCornerRadii, but only the last four values are 8dp, so only the
         * bottom-right and bottom-left corners are rounded.
         */
        float[] bottomCornerRadii;

        public CountsViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.cl_main);
            titleView = view.findViewById(R.id.tv_title);
            timeView = view.findViewById(R.id.tv_time);
            countsView = view.findViewById(R.id.tv_counts);
            //上方两角为圆角
            topCornerRadii = new float[]{
                    getResources2().getDimension(R.dimen.dp_8), getResources2().getDimension(R.dimen.dp_8), getResources2().getDimension(R.dimen.dp_8),
                    getResources2().getDimension(R.dimen.dp_8), 0, 0, 0, 0};
            //下方两角为圆角
            bottomCornerRadii = new float[]{
                    0, 0, 0,
                    0, getResources2().getDimension(R.dimen.dp_8), getResources2().getDimension(R.dimen.dp_8), getResources2().getDimension(R.dimen.dp_8),
                    getResources2().getDimension(R.dimen.dp_8)};
        }

        @Override
        public void bind2(UserLiveCardListBean.UserLiveCardDetail bean, int position) {
            //设置边距和背景
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
            // mutate() gives this view's background its own drawable state, so radius changes
            // don't spread to other views that share the same resource. A null background leaves
            // drawable null, and every instanceof check below then skips the styling.
            Drawable drawable = layout.getBackground() == null ? null : layout.getBackground().mutate();
            // Reassigned on every branch, because a recycled holder would otherwise keep the
            // margin of the row it showed before.
            int marginTop = 0;
            if (position == 0) {
                if (drawable instanceof GradientDrawable) {
                    // With a single item, position 0 is also the last row, so all four corners are
                    // rounded instead of only the top.
                    if (items.size() == 1) {
                        //圆角样式
                        ((GradientDrawable) drawable).setCornerRadius(getResources2().getDimension(R.dimen.dp_8));
                    } else {
                        //第一个卡片上方加圆角
                        ((GradientDrawable) drawable).setCornerRadii(topCornerRadii);
                    }
                }
                // The first row gets 12dp of space above the block; every later row gets only 1dp,
                // which reads as a thin divider.
                marginTop = CommonUtils.dpToPx(layout.getContext(), 12);
            } else {
                // Example with 3 items: position 2 gets the bottom radii and position 1 gets
                // square corners.
                if (position == items.size() - 1) {
                    //最后一个卡片下方加圆角
                    if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setCornerRadii(bottomCornerRadii);
                    }
                    marginTop = CommonUtils.dpToPx(layout.getContext(), 1);
                } else {
                    //其余的卡片，设置直角
                    if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setCornerRadius(0);
                    }
                    marginTop = CommonUtils.dpToPx(layout.getContext(), 1);
                }
            }
            // Only the top margin changes; the left, right and bottom margins are copied from the
            // existing params.
            layoutParams.setMargins(layoutParams.leftMargin, marginTop, layoutParams.rightMargin, layoutParams.bottomMargin);
            layout.setLayoutParams(layoutParams);
            titleView.setText(bean.name);
            // expire_time is treated as seconds and multiplied into milliseconds for formatDate.
            // The 1000L keeps the multiplication in long arithmetic.
            timeView.setText("到期时间：" + CommonUtils.formatDate(bean.expire_time * 1000L, "yyyy年MM月dd日"));
            countsView.setText(String.format("%s次", bean.counts));
        }
    }
}
