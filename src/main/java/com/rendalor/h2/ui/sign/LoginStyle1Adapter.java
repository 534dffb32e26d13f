/*
 * Feeds a login screen an effectively endless list of background images. The item count is
 * Integer.MAX_VALUE, and each position picks one of ten drawables by position modulo 10, so
 * scrolling cycles through bg_login_1 to bg_login_10 again and again. onCreateViewHolder and
 * onBindViewHolder only delegate to the typed helpers, which inflate the view binding and set the
 * image.
 */
package com.rendalor.h2.ui.sign;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.databinding.ItemLoginStyle1Binding;

public class LoginStyle1Adapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemLoginStyle1Binding binding = ItemLoginStyle1Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only place this adapter creates
        // holders.
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(ViewHolder holder, int position) {
        holder.setBackgroundByPosition(position);
    }


    @Override
    public int getItemCount() {
        // Reports the largest int as the item count so the list never reaches an end; no data list
        // backs the positions.
        return Integer.MAX_VALUE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ItemLoginStyle1Binding binding;

        ViewHolder(ItemLoginStyle1Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void setBackgroundByPosition(int position) {
            int resId = R.drawable.bg_login_1;
            // Example: position 23 gives 3, which selects bg_login_4. Positions 0, 10 and 20 give
            // 0, which has no case, so they keep the default bg_login_1.
            int p = position % 10;
            switch (p) {
                case 1:
                    resId = R.drawable.bg_login_2;
                    break;
                case 2:
                    resId = R.drawable.bg_login_3;
                    break;
                case 3:
                    resId = R.drawable.bg_login_4;
                    break;
                case 4:
                    resId = R.drawable.bg_login_5;
                    break;
                case 5:
                    resId = R.drawable.bg_login_6;
                    break;
                case 6:
                    resId = R.drawable.bg_login_7;
                    break;
                case 7:
                    resId = R.drawable.bg_login_8;
                    break;
                case 8:
                    resId = R.drawable.bg_login_9;
                    break;
                case 9:
                    resId = R.drawable.bg_login_10;
                    break;
            }
            binding.ivBg.setImageResource(resId);
        }

    }

}
