/*
 * Shows member categories as a single-select row where exactly one index, selectedPosition, is
 * highlighted. Every row uses the same layout, chosen by the viewType given to the constructor.
 * The RecyclerView's per-position view type is ignored. On each bind, a holder shows its "select"
 * or "normal" views depending on whether its position equals selectedPosition. A click stores the
 * new position, reports it through VipCenterCallback.onPayResult, and then calls the optional
 * ItemClickListener.
 */
package com.rendalor.cn.module.paysvip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CategoryAdapter extends BasicAdapter<MembersData.DataCategory> {
    private CategoryAdapter.ItemClickListener itemClickListener;
    private VipCenterCallback vipListener;
    private String source;
    /**
     * Index into getItems() of the highlighted category. setItems resets it to 0, so on an empty
     * list it points past the end, which getSelectedCategory guards against.
     */
    private int selectedPosition;
    /**
     * Fixed layout choice for every row: 1 is the marker layout, 2 is the round avatar layout, and
     * any other value is the default text layout.
     */
    private int viewType;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is passed on, but createItemHolder switches on the field set in
        // the constructor, not on this argument.
        return this.createItemHolder(parent, viewType);
    }

    public CategoryAdapter() {
        // Uses 0, which falls into the default text layout branch.
        this(0);
    }

    public CategoryAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void setItems(List<MembersData.DataCategory> items) {
        // Reset before super.setItems, so rows bound from the new list already treat the first
        // item as selected.
        selectedPosition = 0;
        super.setItems(items);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setListeners(VipCenterCallback vipListener, CategoryAdapter.ItemClickListener itemClickListener) {
        this.vipListener = vipListener;
        this.itemClickListener = itemClickListener;
    }

    public BasicViewHolder<MembersData.DataCategory> createItemHolder(ViewGroup parent, int viewType) {
        // Switches on the field, so all rows of one adapter share a layout whatever the
        // per-position type is.
        switch (this.viewType) {
            case 1:
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_category_content_marker, parent, false);
                // The marker layout also uses CategoryHolder. Its selectIcon is null-checked on
                // bind, so a layout without iv_select still works.
                return new CategoryHolder(inflate);
            case 2:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_category_content_round_avatar, parent, false);
                return new CategoryAvatarHolder(inflate);
            default:
                inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_category_content, parent, false);
                return new CategoryHolder(inflate);
        }
    }

    public MembersData.DataCategory getSelectedCategory() {
        // Returns null for an empty list (0 >= 0) or for an index left beyond the end of a shorter
        // list.
        if (selectedPosition < 0 || selectedPosition >= getItems().size()) {
            return null;
        }
        return getItems().get(selectedPosition);
    }

    public class CategoryAvatarHolder extends BasicViewHolder<MembersData.DataCategory> {
        SimpleDraweeView avatarSelect;
        SimpleDraweeView avatarNormal;

        CategoryAvatarHolder(@NonNull View itemView) {
            super(itemView);
            avatarSelect = itemView.findViewById(R.id.sdv_select);
            avatarNormal = itemView.findViewById(R.id.sdv_normal);
        }

        @Override
        public void bind2(MembersData.DataCategory data, int position) {
            // Both views get the same image. Only their visibility differs, so switching the
            // selection needs no reload.
            FrescoImageLoader2.setImageUri(avatarSelect, data.categoryImg);
            FrescoImageLoader2.setImageUri(avatarNormal, data.categoryImg);

            if (position == selectedPosition) {
                avatarSelect.setVisibility(View.VISIBLE);
                avatarNormal.setVisibility(View.GONE);
            } else {
                avatarSelect.setVisibility(View.GONE);
                avatarNormal.setVisibility(View.VISIBLE);
            }
            // Re-registered on every bind, so the lambda captures this bind's position and data
            // rather than values from a recycled item.
            ViewClickHelper.setOnClickListener(view -> onItemClick(position, data, view), avatarNormal, avatarSelect);
        }

        /**
         * Both listeners are optional. The vip callback gets the category id parsed by
         * parseIntSafe, the name, 0 and the adapter's source, and it always runs before the item
         * listener.
         */
        private void onItemClick(int position, MembersData.DataCategory data, View view) throws Exception {
            selectedPosition = position;
            if (vipListener != null) {
                vipListener.onPayResult(CommonUtil.parseIntSafe(data.categoryId), data.name, 0, source);
            }
            if (itemClickListener != null) {
                itemClickListener.itemClick(data, position);
            }
        }
    }

    public class CategoryHolder extends BasicViewHolder<MembersData.DataCategory> {
        AttributeTextView textSelect;
        AttributeTextView textNormal;
        private View selectIcon;

        CategoryHolder(@NonNull View itemView) {
            super(itemView);
            textSelect = itemView.findViewById(R.id.tv_select);
            textNormal = itemView.findViewById(R.id.tv_normal);
            selectIcon = itemView.findViewById(R.id.iv_select);
        }

        @Override
        public void bind2(MembersData.DataCategory data, int position) {
            // Both texts are filled so that toggling visibility on the next bind is enough to show
            // the selection.
            textNormal.setText(data.name);
            textSelect.setText(data.name);

            if (position == selectedPosition) {
                textSelect.setVisibility(View.VISIBLE);
                textNormal.setVisibility(View.GONE);
                // iv_select may be missing from the inflated layout, so the icon is only toggled
                // when it was found.
                if (selectIcon != null) {
                    selectIcon.setVisibility(View.VISIBLE);
                }
            } else {
                textSelect.setVisibility(View.GONE);
                textNormal.setVisibility(View.VISIBLE);
                if (selectIcon != null) {
                    selectIcon.setVisibility(View.GONE);
                }
            }

            ViewClickHelper.setOnClickListener(view -> onItemClick(position, data, view), textSelect, textNormal);
        }

        private void onItemClick(int position, MembersData.DataCategory data, View view) throws Exception {
            selectedPosition = position;
            if (vipListener != null) {
                vipListener.onPayResult(CommonUtil.parseIntSafe(data.categoryId), data.name, 0, source);
            }
            if (itemClickListener != null) {
                itemClickListener.itemClick(data, position);
            }
        }
    }

    /**
     * Called after the vip callback on each click, with the clicked category and its adapter
     * position.
     */
    public interface ItemClickListener {
        void itemClick(MembersData.DataCategory data, int position);
    }
}
