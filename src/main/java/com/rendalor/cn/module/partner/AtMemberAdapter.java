package com.rendalor.cn.module.partner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.module.partner.partnermember.SchoolAtMemberActivity.AtMemberItem;

import java.util.List;

/**
 * The class-circle members that can be mentioned, in the order given (sorted by pinyin letter); the
 * letter heads the first member of its group. A tap hands the nickname back, as "at all" does.
 */
public class AtMemberAdapter extends BaseAdapter {
    private Context context;
    private List<AtMemberItem> members;

    public AtMemberAdapter(Context context, List<AtMemberItem> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members != null ? members.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_member, parent, false);
        }
        final AtMemberItem member = members.get(position);
        TextView letter = convertView.findViewById(R.id.tv_letter);
        boolean first = position == 0 || !member.pinyinLetter.equals(members.get(position - 1).pinyinLetter);
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(member.pinyinLetter);
        SimpleDraweeView icon = convertView.findViewById(R.id.sdv_icon);
        icon.setController(FrescoUtil.getInstance().getDeafultDraweeController(icon, member.avatarUrl));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(member.nickname);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    Intent intent = new Intent();
                    intent.putExtra("name", member.nickname + " ");
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                }
            }
        });
        return convertView;
    }
}
