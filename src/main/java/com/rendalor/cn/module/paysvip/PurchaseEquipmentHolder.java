/*
 * Shows a horizontal strip of add-on equipment offers inside one outer list row. bind hands the
 * MatchPurchase product list to a nested EquipmentAdapter and toggles a top spacer. Each equipment
 * card shows an image, name, price, checkbox state and a savings badge. Throttled taps go to the
 * EquipmentSelectListener together with the adapter's whole item list. The checkbox only mirrors
 * item.isChecked, so any selection change must be made by the listener and shown again through a
 * later bind.
 */
package com.rendalor.cn.module.paysvip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.MatchPurchase;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PurchaseEquipmentHolder extends RecyclerView.ViewHolder {

    private View topSpace;
    private RecyclerView recyclerView;
    /**
     * The nested adapter is created once per outer holder and reused, so rebinding the holder to
     * another MatchPurchase replaces the adapter's contents instead of building a new adapter.
     */
    private final EquipmentAdapter adapter;
    private EquipmentSelectListener selectListener;

    public PurchaseEquipmentHolder(@NonNull View itemView, EquipmentSelectListener selectListener) {
        super(itemView);
        this.selectListener = selectListener;
        topSpace = itemView.findViewById(R.id.top_space);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        adapter = new EquipmentAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    public void bind(MatchPurchase matchPurchase) {
        adapter.setData(matchPurchase.getProduct_list());
        topSpace.setVisibility(matchPurchase.showTopSpace ? View.VISIBLE : View.GONE);
    }

    public interface EquipmentSelectListener {
        void accept(List<MatchPurchase.Equipment> equipments, MatchPurchase.Equipment equipment) throws Exception;
    }

    public class EquipmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MatchPurchase.Equipment> items = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase_equipment_in, parent, false);
            return new EquipmentAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EquipmentAdapter.ViewHolder viewHolder = (EquipmentAdapter.ViewHolder) holder;
            viewHolder.bind(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setData(List<MatchPurchase.Equipment> equipments) {
            // Items are copied into the adapter's own list, so later changes to the caller's list
            // are not seen until setData runs again. A null list makes addAll throw
            // NullPointerException.
            items.clear();
            items.addAll(equipments);
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private SimpleDraweeView image;
            private TextView nameText;
            private TextView subscriptText;
            private CheckBox checkBox;
            private TextView moneyText;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.sdv);
                nameText = itemView.findViewById(R.id.tv_name);
                subscriptText = itemView.findViewById(R.id.tv_subscript);
                checkBox = itemView.findViewById(R.id.checkBox);
                moneyText = itemView.findViewById(R.id.tv_money);
            }

            void bind(final int position) {
                MatchPurchase.Equipment item = items.get(position);
                FrescoImageLoader2.setImageUri(image, item.pic_thumb_url);
                nameText.setText(item.name);
                checkBox.setChecked(item.isChecked);
                moneyText.setText(String.format("¥%s", item.take_price));
                // The savings badge hides only when both prices are exactly equal. Its text is
                // original_price minus take_price, so prices of 199 and 159 show a saving of 40.
                subscriptText.setVisibility(item.original_price == item.take_price ? View.GONE : View.VISIBLE);
                subscriptText.setText(String.format("省%s", (item.original_price - item.take_price) + "元"));

                // throttleFirst lets the first tap through and drops further taps for 100 ms, so a
                // quick double tap reports the item once.
                ViewClickHelper.clicks(itemView).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new ViewClickHelper.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onItemClick((View) o);
                    }

                    public void onItemClick(View view) throws Exception {
                        // The listener receives the adapter's live items list, not a copy, so
                        // changing isChecked on its elements alters what the next bind shows.
                        selectListener.accept(items, item);
                    }
                });
            }
        }
    }
}
