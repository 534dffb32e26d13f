/*
 * Shows a section with a title, an optional more link, a horizontal strip of calendar entries and
 * an optional banner. The constructor sets up a horizontal LinearLayoutManager and a DetailAdapter
 * that share the holder's VipCenterCallback, so bind2 only passes the detail list and data to that
 * adapter. After binding, a delayed task scrolls the strip to data.recommendCalendarSelectIndex
 * once per MembersData object, with its scrollZero flag marking that the scroll has been done.
 * DetailHolder draws each entry as a timeline node with connecting lines, edge spacers and a dot
 * that grows when its category is selected.
 */
package com.rendalor.h2.ui.members.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.overscroll.OverRecyclerView;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 描述：会员 - 新课表
 */
public class NewProgramCalendarHolder extends BasicAdapter.BasicViewHolder<MembersData> {

    /**
     * Created once in the constructor and reused by every bind; bind2 replaces its contents
     * instead of creating a new adapter.
     */
    private DetailAdapter detailAdapter;
    private VipCenterCallback vipListener;

    private TextView titleView, moreView;
    private OverRecyclerView recyclerView;
    private SimpleDraweeView bannerView;

    public NewProgramCalendarHolder(@NonNull View itemView, VipCenterCallback vipListener) {
        super(itemView);
        findViews(itemView);

        this.vipListener = vipListener;

        // Keeps the inner horizontal list out of nested scrolling with the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        detailAdapter = new DetailAdapter(this.vipListener);
        recyclerView.setAdapter(detailAdapter);
    }

    @Override
    public void bind2(MembersData data, int position) {
        titleView.setText(data.appTitle);
        moreView.setVisibility(data.hasMore?View.VISIBLE:View.GONE);

        detailAdapter.setDataList(data.getDetailList(), data);
        // Deferred by 100 ms so the scroll runs after the new list has been given to the
        // RecyclerView, not inside bind2.
        recyclerView.postDelayed(() -> scrollToRecommendIndex(data), 100);

        // The else branch hides the banner because a recycled holder may still show a banner from
        // an earlier bind.
        if (data.showPreferential) {
            FrescoImageLoader2.setImageUri(bannerView, data.preferentialUrl);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }

        bindClickListeners(data);
    }

    /**
     * 滚动到推荐的课表位置
     * */
    private void scrollToRecommendIndex(MembersData data) {
        // scrollZero is set after the first scroll, so later binds of the same MembersData skip
        // the jump.
        if (recyclerView != null && !data.scrollZero) {
            recyclerView.scrollToPosition(data.recommendCalendarSelectIndex);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // An offset of 0 pins the recommended entry to the start edge, while scrollToPosition
            // alone only brings it into view.
            linearLayoutManager.scrollToPositionWithOffset(data.recommendCalendarSelectIndex, 0);
            data.scrollZero = true;
        }
    }

    private void bindClickListeners(MembersData data) {
        // Listeners are set again on every bind because the lambdas capture this bind's data;
        // otherwise a recycled holder would act on an older item.
        ViewClickHelper.setClickListener(v -> onMoreClick(data, v), moreView);
        ViewClickHelper.setClickListener(v -> onBannerClick(data, v), bannerView);
    }

    private void onMoreClick(MembersData data, View v) throws Exception {
        BasicMembersDataDetailAdapter.reportLinkClick(vipListener, data.getLink(), data.appTitle);
        YogaJumpBean.jump(itemView.getContext(), data.getLink());
    }

    private void onBannerClick(MembersData data, View v) throws Exception {
        BasicMembersDataDetailAdapter.jumpToLink(vipListener, getContext2(), data.getPreferentialLink());
    }

    private void findViews(@NonNull View view) {
        titleView = view.findViewById(R.id.tv_title);
        moreView = view.findViewById(R.id.tv_more);
        recyclerView = view.findViewById(R.id.recycler_view);
        bannerView = view.findViewById(R.id.sdv_banner);
    }

    public static class DetailAdapter extends BasicMembersDataDetailAdapter {

        public DetailAdapter(VipCenterCallback vipListener) {
            super(vipListener);
        }

        @Override
        public BasicViewHolder<MembersData.DataDetail> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_new_program_calendar_detail, parent, false);
            // getItemCount() is read when the holder is created, so each DetailHolder keeps the
            // list size of that moment as its columnCount.
            return new DetailHolder(view, getItemCount(), vipHelper);
        }
    }

    public static class DetailHolder extends MembersDataDetailHolder {

        View spaceLeft, lineLeft, lineRight, spaceRight;
        ImageView dotImage;
        TextView dotText;
        private int columnCount;

        DetailHolder(View itemView, int columnCount, VipCenterCallback vipHelper) {
            super(itemView, vipHelper);
            this.columnCount = columnCount;
            lineLeft = itemView.findViewById(R.id.line_left);
            lineRight = itemView.findViewById(R.id.line_right);
            spaceLeft = itemView.findViewById(R.id.space_left);
            dotImage = itemView.findViewById(R.id.iv_dot);
            dotText = itemView.findViewById(R.id.tv_dot);
            spaceRight = itemView.findViewById(R.id.space_right);
        }

        @Override
        public void bind2(MembersData.DataDetail detail, int position) {
            super.bind2(detail, position);
            // With columnCount 5, position 0 shows only spaceLeft, position 4 shows only
            // spaceRight, and positions 1 to 3 show neither.
            spaceLeft.setVisibility(position==0?View.VISIBLE:View.GONE);
            spaceRight.setVisibility(position==columnCount-1?View.VISIBLE:View.GONE);

            // INVISIBLE hides the connector before the first entry but keeps its space in the
            // layout.
            lineLeft.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);
            ConstraintLayout.LayoutParams rightLayoutParams = (ConstraintLayout.LayoutParams) lineRight.getLayoutParams();
            // On the last entry the right line ends at coverView's right edge instead of the
            // parent's.
            rightLayoutParams.rightToRight = position==columnCount-1? coverView.getId(): ConstraintLayout.LayoutParams.PARENT_ID;
            lineRight.setLayoutParams(rightLayoutParams);

            // Entries without a category show no dot or label. A selected category gets 16sp text
            // and a dp_20 by dp_16 dot, and an unselected one gets 12sp text and a dp_12 by dp_8
            // dot.
            if (detail.category == null) {
                dotImage.setVisibility(View.GONE);
                dotText.setVisibility(View.GONE);
            } else {
                dotImage.setVisibility(View.VISIBLE);
                dotText.setVisibility(View.VISIBLE);
                dotText.setText(detail.category.name);
                dotText.setTextSize(detail.category.select? 16: 12);

                ViewGroup.LayoutParams imgParams = dotImage.getLayoutParams();
                imgParams.width = (int) getResources2().getDimension(detail.category.select? R.dimen.dp_20: R.dimen.dp_12);
                imgParams.height = (int) getResources2().getDimension(detail.category.select? R.dimen.dp_16: R.dimen.dp_8);
                dotImage.setLayoutParams(imgParams);
            }
        }
    }
}
