package com.rendalor.cn.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;

import java.util.List;

/**
 * One page of the emoji grid: each cell shows its emoji; the item "delete" shows the backspace key.
 */
public class EmojiAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> emojis;

    public EmojiAdapter(Context context, List<String> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis == null ? 0 : emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(24);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        String emoji = emojis.get(position);
        if ("delete".equals(emoji)) {
            cell.setText("");
            cell.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_keyboard_delete, 0, 0);
        } else {
            cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            cell.setText(emoji);
        }
        return cell;
    }
}
