package com.rendalor.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Action;

import java.util.List;

/**
 * The poses of a session on its detail screen: each pose's picture and title; a tap on a row tells the
 * listener which pose it was.
 */
public class ActionAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<Action> list;
    private OnItemClickListener listener;

    public ActionAdapter(Context context, List<Action> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Action getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.action_list_item, parent, false);
        }
        Action action = getItem(position);
        ImageLoader.getInstance().displayImage(action.getLogo(), (ImageView) convertView.findViewById(R.id.act_icon));
        ((TextView) convertView.findViewById(R.id.act_title)).setText(action.getTitle());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, position);
            }
        });
        return convertView;
    }
}
