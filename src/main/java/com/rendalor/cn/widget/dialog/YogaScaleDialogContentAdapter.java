/*
 * Shows each item as a line of text in item_scale_dialog_content. The adapter holds no data of its
 * own: ContentViewHolder.bind reads the entry at the position from the base class's items list and
 * sets it as the text.
 */
package com.rendalor.cn.widget.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;

public class YogaScaleDialogContentAdapter extends BaseAdapter {
    public YogaScaleDialogContentAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createContentHolder(parent, itemType);
    }

    public BaseViewHolder createContentHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scale_dialog_content, parent, false);
        return new ContentViewHolder(view);
    }

    class ContentViewHolder extends BaseViewHolder {
        private TextView contentText;

        ContentViewHolder(View view) {
            super(view);
            contentText = view.findViewById(R.id.tv_content);
        }

        @Override
        public void bind(int position) {
            // Items must be CharSequence values, either plain strings or styled text; anything
            // else fails this cast.
            CharSequence charSequence = (CharSequence) items.get(position);
            contentText.setText(charSequence);
        }
    }
}
