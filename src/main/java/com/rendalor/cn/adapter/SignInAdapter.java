/*
 * Lays out a sign-in grid of SignInBean.SignInfo entries, each showing day text, an icon and an
 * award label. Positions above index get the "yes" icons and show their award, the rest get the
 * "no" icons and hide it, and the second-to-last entry uses the Sunday variant. A fixed
 * per-position table picks which of four border lines each cell draws, covering positions 0 to 7.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.SignInBean;

import java.util.List;

public class SignInAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SignInBean.SignInfo> data;
    /**
     * Threshold compared against each position: entries strictly after it are drawn in the "yes"
     * style.
     */
    private int index;

    public SignInAdapter(Context context, List<SignInBean.SignInfo> data, int index) {
        this.inflater = LayoutInflater.from(context);
        // Exactly seven entries get an empty eighth appended to the caller's own list, giving
        // eight cells, so the Sunday icon falls on position 6; other sizes are kept as given.
        if (data.size() == 7) {
            SignInBean.SignInfo emparyInfo = new SignInBean().new SignInfo();
            emparyInfo.text = "";
            emparyInfo.award = "";
            data.add(emparyInfo);
        }
        this.data = data;
        this.index = index;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public SignInBean.SignInfo getItem(int i) {
        return data != null ? data.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated against the grid with attachToRoot false, so the item keeps its layout
            // parameters while the adapter decides where it goes.
            convertView = inflater.inflate(R.layout.item_sign_dialog, viewGroup, false);
            viewHolder.day = (TextView) convertView.findViewById(R.id.day);
            viewHolder.add = (TextView) convertView.findViewById(R.id.add);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.leftLine = convertView.findViewById(R.id.left_line);
            viewHolder.topLine = convertView.findViewById(R.id.top_line);
            viewHolder.rightLine = convertView.findViewById(R.id.right_line);
            viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SignInBean.SignInfo signInfo = data.get(i);
        viewHolder.day.setText(signInfo.text);
        // With index 2, positions 3 onward show the yes icon and award text, while positions 0 to
        // 2 show the no icon with the award hidden.
        if (i > index) {
            if (i == data.size() - 2) {
                viewHolder.icon.setImageResource(R.drawable.icon_sign_sunday_yes);
            } else {
                viewHolder.icon.setImageResource(R.drawable.icon_sign_yes);
            }
            viewHolder.add.setText(signInfo.award);
            viewHolder.add.setVisibility(View.VISIBLE);
            // When seven entries were passed in, position 7 is the appended empty entry, so its
            // icon is hidden.
            if (i == 7) {
                viewHolder.icon.setVisibility(View.GONE);
            } else {
                viewHolder.add.setVisibility(View.VISIBLE);
            }
        } else {
            if (i == data.size() - 2) {
                viewHolder.icon.setImageResource(R.drawable.icon_sign_sunday_no);
            } else {
                viewHolder.icon.setImageResource(R.drawable.icon_sign_no);
            }
            viewHolder.add.setVisibility(View.GONE);
        }
        // Positions 0 to 2 and 7 draw the left and top lines, 3 adds the right line and 4 to 6 add
        // the bottom line; positions past 7 keep the lines of the recycled view.
        switch (i) {
            case 0:
                setLine(viewHolder, viewHolder.leftLine, viewHolder.topLine);
                break;
            case 1:
                setLine(viewHolder, viewHolder.leftLine, viewHolder.topLine);
                break;
            case 2:
                setLine(viewHolder, viewHolder.leftLine, viewHolder.topLine);
                break;
            case 3:
                setLine(viewHolder, viewHolder.leftLine, viewHolder.topLine, viewHolder.rightLine);
                break;
            case 4:
                setLine(viewHolder, viewHolder.leftLine, viewHolder.topLine, viewHolder.bottomLine);
                break;
            case 5:
                setLine(viewHolder, viewHolder.leftLine, viewHolder.topLine, viewHolder.bottomLine);
                break;
            case 6:
                setLine(viewHolder, viewHolder.leftLine, viewHolder.topLine, viewHolder.bottomLine);
                break;
            case 7:
                setLine(viewHolder, viewHolder.leftLine, viewHolder.topLine);
                break;
            default:
                break;
        }
        return convertView;
    }


    /**
     * Hides all four lines first because a recycled row keeps the visibility of its last position,
     * then shows only the given views.
     */
    private void setLine(ViewHolder viewHolder, View... views) {
        viewHolder.leftLine.setVisibility(View.GONE);
        viewHolder.topLine.setVisibility(View.GONE);
        viewHolder.rightLine.setVisibility(View.GONE);
        viewHolder.bottomLine.setVisibility(View.GONE);
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder {

        private TextView day;
        private TextView add;
        private ImageView icon;
        private View leftLine;
        private View topLine;
        private View rightLine;
        private View bottomLine;
    }
}
