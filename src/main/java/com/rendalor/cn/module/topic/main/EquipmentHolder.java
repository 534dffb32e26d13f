/*
 * Adapter that lists equipment thumbnails with their titles and appends one trailing "more" cell.
 * bind decides by position whether a holder shows an equipment or the more cell. Both kinds of
 * cell report clicks, throttled to one per second, to TopicItemListener.onEquipmentClicked,
 * passing the equipment itself or null for the more cell. EquipmentHolder itself only nests the
 * adapter, and its constructor is protected.
 */
package com.rendalor.cn.module.topic.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.AnthologyEquipment;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EquipmentHolder extends RecyclerView.ViewHolder {

    protected EquipmentHolder() {
        super(null);
    }

    public static class EquipmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty, in which case the adapter shows only the more cell.
         */
        private List<AnthologyEquipment.Equipment> equipments = new ArrayList<>();
        private TopicItemListener listener;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_equipment, null);
            return new EquipmentAdapter.ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EquipmentAdapter.ViewHolder h = (EquipmentAdapter.ViewHolder) holder;
            h.bind(position);
        }

        @Override
        public int getItemCount() {
            // One extra trailing cell for "more".
            return equipments.size() + 1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView picture;
            private final ImageView moreIcon;
            private TextView nameText;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                picture = itemView.findViewById(R.id.img_msg);
                moreIcon = itemView.findViewById(R.id.iv_more);
                nameText = itemView.findViewById(R.id.tv_name);
            }

            void bind(int position) {
                // A position equal to the list size is the trailing cell, e.g. position 3 with 3
                // equipments; every view is reset here because the holder may be recycled from an
                // equipment cell with an image, a name and a rounded border.
                if (position == equipments.size()) {
                    FrescoImageLoader2.setResImage(picture, R.drawable.icon_more);
                    nameText.setText("");
                    FrescoImageLoader2.clearRoundingParams(picture);
                    // The more cell shows moreIcon instead of the drawee; equipment cells swap the
                    // visibility back.
                    picture.setVisibility(View.GONE);
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    AnthologyEquipment.Equipment equipment = equipments.get(position);
                    moreIcon.setVisibility(View.GONE);
                    picture.setVisibility(View.VISIBLE);
                    FrescoImageLoader2.setImageUri(picture, equipment.pic_thumb_url, false);
                    nameText.setText(equipment.title);
                    // Rounding radius 0 with a 1dp border in the base background color.
                    FrescoImageLoader2.setRoundedBorder(picture, 0f,
                            itemView.getResources().getColor(R.color.cn_yoga_base_bg_color),
                            itemView.getResources().getDimensionPixelOffset(R.dimen.dp_1));
                }
                // Each bind registers a click handler that captures this bind's position; e.g.
                // after binding position 3 in a list of 3, a click passes null.
                ViewClickHelper.of(itemView).throttle(1L, TimeUnit.SECONDS)
                        .subscribe(new ViewClickHelper.ClickConsumer<View>() {
                            @Override
                            public void accept(View itemView) throws Exception {
                                if (listener != null) {
                                    listener.onEquipmentClicked(position == equipments.size()
                                            ? null : equipments.get(position));
                                }
                            }
                        });
            }
        }
    }
}
