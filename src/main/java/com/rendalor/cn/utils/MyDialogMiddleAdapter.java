/*
 * Shows a list of strings as rows in a RecyclerView, inflating the same row layout for each entry
 * and putting the string in its text view. A tap on a row's text reports that row's position to
 * the optional listener given to the constructor. Rows are built by createItemViewHolder, and
 * ItemViewHolder.bind fills them in and wires the click.
 */
package com.rendalor.cn.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;

public class MyDialogMiddleAdapter extends BaseAdapter {

    /**
     * May be null. bind checks it only when a tap happens, so taps are then ignored.
     */
    private OnItemClickListener listener;

    public MyDialogMiddleAdapter(ArrayList<String> list, OnItemClickListener listener) {
        super(list);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * viewType is not consulted, so every row uses the same layout. attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_dialog_middle, parent, false);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends BaseViewHolder {
        TextView textView;

        public ItemViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text);
        }

        @Override
        public void bind(final int position) {
            // The cast assumes the items are the strings handed to the constructor.
            String item = (String) getItems().get(position);
            textView.setText(item);
            // The click is registered on the text view, not the whole row. The position reported
            // is the one captured when the row was bound.
            ViewClickHelper.setOnClickListener(new ViewClickHelper.ClickConsumer<View>() {
                @Override
                public void accept(View view) throws Exception {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            }, textView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
