/*
 * Supplies the rows of the right-hand choice list, one TextView per string. A Boolean flag per
 * item tracks the highlighted row. initSelection creates the flags, selectPosition moves the one
 * true flag and redraws, and setItems swaps the data and rebuilds the flags. getView colours each
 * row from its flag and passes clicks with their position to the OnItemClickListener.
 */
package com.rendalor.cn.widget.expandview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 展开右边选择框的Adapter
 */

public class RightChoiceAdapter extends BaseAdapter {
    // 右边选择框的item值
    private List<String> items;
    // item的默认 位置
    private int selectedPosition = 0;
    private Context context;
    private LayoutInflater inflater;
    // 每个item的选中状态
    private List<Boolean> selectedFlags;
    private OnItemClickListener listener;
    // 选择按钮类型
    private int type = 0;

    /**
     * A null context makes the constructor return before inflater and selectedFlags exist, after
     * which getView returns the recycled view unchanged. Only an adapter built with a context can
     * use setItems or selectPosition. Passing null items keeps getCount at 0.
     */
    public RightChoiceAdapter(Context context, List<String> items, int type) {
        this.context = context;
        if (context == null) {
            return;
        }
        this.type = type;
        inflater = LayoutInflater.from(context);
        if (items != null) {
            this.items = items;
        }
        selectedFlags = new ArrayList<>();
        // Starts with index 0 highlighted when there is at least one item.
        initSelection(selectedPosition);
    }

    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public Object getItem(int i) {
        if (items != null) {
            return items.get(i);
        }
        return 0;
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (context == null) {
            return view;
        }
        // A position past the end, such as 4 with 4 items, returns the recycled view unchanged
        // instead of indexing the list.
        if (items == null || position >= items.size()) {
            return view;
        }
        ViewHolder holder;
        // A fresh row is inflated and its TextView stored in a ViewHolder tag; a reused row takes
        // the holder from its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_expand_right, null);

            holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.tv_right_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.textView.setText(items.get(position));
        // An empty flag list, left by a list that had no items, means rows are not recoloured and
        // keep their layout or recycled colours.
        if (selectedFlags != null && selectedFlags.size() > 0) {
            if (selectedFlags.get(position)) {
                holder.textView.setBackgroundColor(context.getResources().getColor(R.color.cn_yoga_base_bg_color));
                holder.textView.setTextColor(context.getResources().getColor(R.color.yoga_base_color));
                if (type == 0) {
                    holder.textView.setTextColor(context.getResources().getColor(R.color.yoga_base_color));
                } else if(type == 1){
                    holder.textView.setTextColor(context.getResources().getColor(R.color.yoga_base_color));
                } else {
                    holder.textView.setTextColor(context.getResources().getColor(R.color.yoga_base_color));
                }

            } else {
                holder.textView.setBackgroundColor(context.getResources().getColor(R.color.cn_white_base_color));
                holder.textView.setTextColor(context.getResources().getColor(R.color.cn_textview_normal_color));
            }
        }

        // Set on every bind so that a reused row reports its current position, not the one it had
        // when first created.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return view;
    }

    private static class ViewHolder {
        TextView textView;
    }

    /**
     * Adds a false flag per item and then sets position to true when it is in range. For example,
     * 4 items with position 2 give [false, false, true, false], while position 7 leaves all false.
     * Only appends, so the flag list must be empty beforehand.
     */
    private void initSelection(int position) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                selectedFlags.add(false);
            }
            if (selectedFlags.size() > 0 && position < selectedFlags.size()) {
                selectedFlags.set(position, true);
            }
        }
    }

    /**
     * Clears the flag at selectedPosition, sets the flag at index, stores index and refreshes. It
     * returns false without a redraw if index is already selected. An index outside the flag list
     * makes set throw IndexOutOfBoundsException.
     */
    public boolean selectPosition(int index) {
        if (selectedPosition == index) {
            return false;
        }
        // Guards against an old index beyond a list shortened by setItems. For example, after
        // selecting 5 of 8 items and then loading 2 items, selecting 1 does not touch index 5.
        if (selectedPosition < selectedFlags.size()) {
            selectedFlags.set(selectedPosition, false);
        }
        selectedFlags.set(index, true);
        selectedPosition = index;
        notifyDataSetChanged();
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置适配器的数据
     */
    public void setItems(List<String> items) {
        // selectedPosition survives the swap, so that index is highlighted in the new list when it
        // exists, and nothing is highlighted otherwise.
        this.items = items;
        selectedFlags.clear();
        initSelection(selectedPosition);
        notifyDataSetChanged();
    }

}
