/*
 * Shows equipment items as tiles with an image and a title, and passes taps on a tile to a
 * listener the caller sets. onCreateViewHolder hands off to createItemViewHolder, which inflates
 * the gallery item layout and wraps it in a ViewHolder. That holder's bind2 fills the image and
 * title from the bean and sets a click handler on the whole item view.
 */
package com.rendalor.h2.ui.post;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.EquipmentBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

public class PostEquipmentAdapter extends BasicAdapter {

    /**
     * Stays null until setItemClickListener is called. Clicks made before then are ignored.
     */
    private OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    public BasicViewHolder<EquipmentBean> createItemViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored, so every row uses this one layout. attachToRoot is
        // false because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_gallery, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Non-static so its click handler can read the adapter's current listener.
     */
    public class ViewHolder extends BasicViewHolder<EquipmentBean> {
        SimpleDraweeView imageView;
        TextView titleText;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.id_index_gallery_item_image);
            titleText = view.findViewById(R.id.id_index_gallery_item_text);
        }

        @Override
        public void bind2(final EquipmentBean bean, int position) {
            FrescoImageLoader2.setImageUri(imageView, bean.getImages());
            titleText.setText(bean.getShowTitle());

            // Clicking the whole item forwards the bound bean to the listener
            ViewClickHelper.setClickListener(v -> dispatchItemClick(bean, v), itemView);
        }

        private void dispatchItemClick(EquipmentBean bean, View view) throws Exception {
            // The listener is read when the tap happens, not when the item is bound. A listener
            // set after binding therefore still receives later clicks.
            if (listener == null) return;
            listener.onItemClick(bean);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(EquipmentBean item);
    }
}
