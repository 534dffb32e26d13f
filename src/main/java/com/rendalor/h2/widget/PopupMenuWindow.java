/*
 * Popup window whose inner adapter lists string labels in a RecyclerView. Tapping a row reports
 * the label and its index to the window's toolbar action listener, dismisses the popup and logs
 * the click through the Sensors Analytics helper.
 */
package com.rendalor.h2.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PopupMenuWindow extends PopupWindow {
    private Toolbar.ToolbarActionListener listener;
    /**
     * Reaches the window only through owner, which onItemClick uses for both the listener and
     * dismiss.
     */
    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * owner and items must be set before the adapter is attached; while items is unset the
         * list has no rows.
         */
        PopupMenuWindow owner;

        private String[] items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item layout's root must be a TextView, because the ViewHolder casts it directly.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_popup_menu, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).bind(position);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            ViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView;
            }

            /**
             * The click listener captures the position from this bind, so a tap reports the index
             * and label as they were when the row was last bound.
             */
            public void bind(final int position) {
                titleView.setText(items[position]);
                itemView.setOnClickListener((view -> {
                    onItemClick(position, view);
                }));
            }

            /**
             * The listener, if any, runs before the popup is dismissed. Dismissal and the
             * analytics call happen even when no listener is set.
             */
            private void onItemClick(int position, View view) {
                if (owner.listener != null) {
                    owner.listener.onAction(items[position], position);
                }
                owner.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }
    }
}
