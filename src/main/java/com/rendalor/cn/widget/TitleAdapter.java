package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.ExpressionBean;

import java.util.List;

/**
 * The keyboard's tabs: the emoji tab first, then one tab a package showing its image; the tab of
 * the page shown is marked.
 */
public class TitleAdapter extends BaseAdapter {
    private final Context context;
    private final List<ExpressionBean.Emoticon> emoticons;
    private int selectedPosition;

    public TitleAdapter(Context context, List<ExpressionBean.Emoticon> emoticons) {
        this.context = context;
        this.emoticons = emoticons;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return 1 + (emoticons == null ? 0 : emoticons.size());
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : emoticons.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView tab = convertView instanceof SimpleDraweeView ? (SimpleDraweeView) convertView : new SimpleDraweeView(context);
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        tab.setLayoutParams(new AbsListView.LayoutParams(size, size));
        int padding = size / 5;
        tab.setPadding(padding, padding, padding, padding);
        if (position == 0) {
            tab.setImageURI((String) null);
            tab.setImageResource(R.drawable.icon_emoji);
        } else {
            tab.setImageURI(emoticons.get(position - 1).images);
        }
        tab.setBackgroundColor(position == selectedPosition ? Color.rgb(0xE5, 0xE5, 0xE5) : Color.TRANSPARENT);
        return tab;
    }
}
