/*
 * Backs a strip of expression packs. A fixed first entry shows an emoji as text, and each later
 * entry loads the pack's image from its images URI and shows a badge. The selected position gets a
 * pressed background colour and the others get white; callers choose it with clearSelection and
 * then redraw.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.ExpressionBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class KBBottomAdapter extends BaseAdapter {
    /**
     * Index 0 always holds the placeholder added in the constructor, so pack k of the caller's
     * list sits at position k + 1.
     */
    private List<ExpressionBean.Emoticon > data = new ArrayList<>();
    private int selectedPosition;
    private Context context;
    private MemberManager memberManager;

    /**
     * Copies the caller's elements after the placeholder, so later changes to that list are not
     * seen. The list must not be null.
     */
    public KBBottomAdapter(Context context, List<ExpressionBean.Emoticon> list) {
        this.context = context;
        ExpressionBean expressionBean = new ExpressionBean();
        ExpressionBean.Emoticon emoticon = expressionBean.new Emoticon();
        emoticon.images = "😄";
        data.clear();
        data.add(emoticon);
        data.addAll(list);
        memberManager = MemberManager.getInstance();

    }

    /**
     * Only records the selection; the highlight moves on the next notifyDataSetChanged. It starts
     * at 0, so the placeholder is highlighted at first.
     */
    public void clearSelection(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public String getItem(int position) {
        // Returns the pack's chinese_name. The placeholder never sets it, so position 0 returns
        // that field's default.
        return data.get(position).chinese_name;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kb_bottom, parent, false);
            holder.txt = (TextView) convertView.findViewById(R.id.txt);
            holder.img = (SimpleDraweeView) convertView.findViewById(R.id.img);
            holder.bg = (RelativeLayout) convertView.findViewById(R.id.bg);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExpressionBean.Emoticon data1 = data.get(position);
        //适配用户类型
        if (position == 0) {
            holder.txt.setText(data1.images);
            holder.img.setImageURI((Uri) null);
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.txt.setText("");
            holder.img.setImageURI(Uri.parse(data1.images));
            // Package type "1" gets no badge. For other packs, users of type below 2 see the
            // free-time badge on activity type "2" packs, and every other case shows the VIP
            // badge.
            if (data1.package_type.equals("1")) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                if (memberManager.getUserType() < 2 && data1.activity_type.equals("2")) {
                    holder.icon.setImageResource(R.drawable.expression_free_time);
                } else {
                    holder.icon.setImageResource(R.drawable.expression_vip);
                }
            }
        }

        // Both branches of each inner check set the same colour, so only the selection decides the
        // background.
        if (selectedPosition == position) {
            if (position == 0) {
                holder.bg.setBackgroundResource(R.color.cn_yoga_text_pressed_color);
            } else {
                holder.bg.setBackgroundResource(R.color.cn_yoga_text_pressed_color);
            }
        } else {
            if (position == 0) {
                holder.bg.setBackgroundResource(R.color.cn_white_base_color);
            } else {
                holder.bg.setBackgroundResource(R.color.cn_white_base_color);
            }
        }
        return convertView;
    }

    class ViewHolder {
        public TextView txt;
        public SimpleDraweeView img;
        public RelativeLayout bg;
        public ImageView icon;
    }
}
