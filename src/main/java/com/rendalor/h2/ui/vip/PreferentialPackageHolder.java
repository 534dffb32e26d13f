/*
 * Binds one MembersData section in a list: a title, an optional subtitle and a nested vertical
 * list of its detail products. Each product row holds its own nested list of description lines,
 * split from one text field. Tapping a product reports its id to the VipCenterCallback given to
 * the constructor, then opens that product's detail screen. The adapters are inner classes so that
 * their holders can reach that callback.
 */
package com.rendalor.h2.ui.vip;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferentialPackageHolder extends BasicAdapter.BasicViewHolder<MembersData> {

    private TextView titleView;
    private TextView subtitleView;
    private RecyclerView recyclerView;
    private InnerAdapter adapter;
    private VipCenterCallback listener;

    public PreferentialPackageHolder(@NonNull View itemView, VipCenterCallback listener) {
        super(itemView);
        initViews(itemView);

        this.listener = listener;
        // With nested scrolling off, the outer list handles scrolling and this inner list does not
        // scroll on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        adapter = new InnerAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind2(MembersData item, int position) {
        titleView.setText(item.appTitle);
        // An empty or null subtitle hides its view, so no blank line is left under the title.
        if (TextUtils.isEmpty(item.appSubtitle)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(item.appSubtitle);
        }
        // The product list is replaced on each bind, because this holder is reused for other
        // sections.
        adapter.setItems(item.getDetailList());
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        subtitleView = view.findViewById(R.id.tv_sub_title);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    /**
     * Not static, so its product rows can reach the holder's listener.
     */
    public class InnerAdapter extends BasicAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createEquityHolder(parent, viewType);
        }

        public BasicViewHolder<MembersData.DataDetail> createEquityHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_equity_product, parent, false);
            return new EquityProductHolder(itemView);
        }

        public class EquityProductHolder extends BasicViewHolder<MembersData.DataDetail> {
            SimpleDraweeView backgroundView;
            TextView nameView;
            RecyclerView descRecycler;
            TextView priceView;
            TextView originalPriceView;
            View bottomView;
            private StringAdapter descAdapter;
            private List<String> descList;

            EquityProductHolder(@NonNull View itemView) {
                super(itemView);
                backgroundView = itemView.findViewById(R.id.sdv_bg);
                nameView = itemView.findViewById(R.id.tv_name);
                descRecycler = itemView.findViewById(R.id.recycler_view);
                priceView = itemView.findViewById(R.id.tv_price);
                originalPriceView = itemView.findViewById(R.id.tv_original_price);
                bottomView = itemView.findViewById(R.id.view_bottom);

                descRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                descAdapter = new StringAdapter();
                descRecycler.setAdapter(descAdapter);
                // Freezing the description list stops it from scrolling or handling touches on its
                // own, so it behaves as static text inside the product row.
                descRecycler.setLayoutFrozen(true);
            }

            @Override
            public void bind2(MembersData.DataDetail item, int position) {
                FrescoImageLoader2.setImageUri(backgroundView, item.list_background_icon);
                nameView.setText(item.name);
                // Descriptions are split on newlines, one row per line; a null package_des gives
                // no rows.
                descList = item.package_des == null ? new ArrayList<>() : Arrays.asList(item.package_des.split("\\n"));
                // split drops trailing empty strings, so "A\nB\n" gives two rows, while a blank
                // line in the middle still gives an empty row.
                descAdapter.setItems(descList);
                priceView.setText(String.format("￥%s", item.price));
                // The bottom spacer is hidden only for the last product of the section.
                bottomView.setVisibility(position == getItems().size() - 1 ? View.GONE : View.VISIBLE);

                // The original price is shown whenever it is present, without comparing it to the
                // sale price.
                if (!TextUtils.isEmpty(item.original_price)) {
                    originalPriceView.setVisibility(View.VISIBLE);
                    originalPriceView.setText(String.format("￥%s", item.original_price));
                    // setFlags replaces all paint flags with strike-through alone, so other flags
                    // such as anti-aliasing are cleared.
                    originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    originalPriceView.setVisibility(View.GONE);
                }

                ViewClickHelper.with(itemView).setClickListener(v -> onDetailClick(item, v));
            }

            private void onDetailClick(MembersData.DataDetail detail, View v) throws Exception {
                if (listener != null) {
                    listener.onSelectPayType(9, detail.id);
                }

                // The id is reported to the callback before the detail screen opens, which
                // receives the detail converted by getEquityCardDetail.
                startActivitySafely(EquityCardDetailActivity.newIntent(itemView.getContext(), detail.getEquityCardDetail()));
            }
        }
    }

    /**
     * One text row per description line, each bound straight from its string.
     */
    public class StringAdapter extends BasicAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createStringHolder(parent, viewType);
        }

        public BasicViewHolder<String> createStringHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_discount_desc, parent, false);
            return new StringHolder(itemView);
        }

        public class StringHolder extends BasicViewHolder<String> {
            TextView descView;

            StringHolder(@NonNull View itemView) {
                super(itemView);
                descView = itemView.findViewById(R.id.tv_desc);
            }

            @Override
            public void bind2(String item, int position) {
                descView.setText(item);
            }
        }
    }
}
