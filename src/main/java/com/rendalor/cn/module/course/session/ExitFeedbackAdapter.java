/*
 * Feedback list adapter whose items are strings. With more than two items, position 0 uses the
 * head layout and the rest use clickable content rows, each passing its own text to
 * itemClickListener. With two or fewer items every row uses the head layout. In the two-item case
 * the second row also shows an icon.
 */
package com.rendalor.cn.module.course.session;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.widget.ViewClickBinder;

public class ExitFeedbackAdapter extends BaseAdapter {


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 4 items give types 0,1,1,1, while 2 items give 0,0.
        if(getItems().size() > 2){
            if (position == 0){
                return 0;
            }else {
            return 1;
            }
        }
        return 0;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Any non-zero type gets the content layout; 0 gets the head layout.
        if(viewType != 0){
            return new ContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exit_feedback_content, parent, false));
        }
        return new HeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exit_feedback_head, parent, false));
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }


    class HeadHolder extends BaseViewHolder{

        ImageView iconView;
        TextView textView;

        HeadHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_icon);
            textView = view.findViewById(R.id.tv_txt);
        }

        @Override
        public void bind(int position) {
            // The size check leaves the text unchanged when the position is past the end of the
            // list.
            if(ExitFeedbackAdapter.this.getItems().size() > position) {
                // Items are cast to String, so any other item type throws ClassCastException here.
                String title = (String) ExitFeedbackAdapter.this.getItems().get(position);
                textView.setText(title);
            }
            // The icon appears only on position 1 of a two-item list, the one case where a second
            // row uses the head layout.
            if(ExitFeedbackAdapter.this.getItems().size() == 2 && position == 1){
                iconView.setVisibility(View.VISIBLE);
            }else{
                iconView.setVisibility(View.GONE);

            }
        }
    }

    class ContentHolder extends BaseViewHolder{

        TextView titleView;
        View dividerView;

        ContentHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_txt);
            dividerView = view.findViewById(R.id.view);
        }

        @Override
        public void bind(int position) {
          if(ExitFeedbackAdapter.this.getItems().size() > position) {
              String title = (String) ExitFeedbackAdapter.this.getItems().get(position);
              titleView.setText(title);
              // itemClickListener is read when the tap happens, so a listener set after binding
              // still gets the title.
              ViewClickBinder.bind(vi -> {
                  if (itemClickListener != null) {
                      itemClickListener.onItemClick(title);
                  }
              }, titleView);
          }
          // The divider is hidden on the last row and shown on all others, so no line follows the
          // final entry.
          if(ExitFeedbackAdapter.this.getItems().size() -1 == position){
              dividerView.setVisibility(View.GONE);
          }else{
              dividerView.setVisibility(View.VISIBLE);
          }
        }
    }


    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(String s);
    }
}
