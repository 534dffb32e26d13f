/*
 * Lists VIP payment plans, each row showing the plan name, the monthly price, optional discount
 * text and a selection circle. Which circle is filled comes from each item's selected flag, which
 * notifyDataSetChanged(VipSettingData) rewrites by product id before redrawing. A separate
 * recommend icon sits on one row, fixed by the first selected item ever bound. The list is held by
 * reference, so remove and clearTaskList change the caller's list too.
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
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.model.bean.VipSettingData;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

public class VipPayListAdapter extends BaseAdapter {
    private ArrayList<VipSettingData> mTaskList;
    private LayoutInflater mInflater;
    private Context mContext;
    int mItemCount = 0;
    /**
     * Row that shows the recommend icon. It stays 0 until a selected row is bound.
     */
    private int choseItem = 0;//默认选中第零个
    /**
     * Latch ensuring choseItem is set only once, by the first selected row drawn.
     */
    private boolean isSet = false;

    public VipPayListAdapter(Context context, ArrayList<VipSettingData> data) {
        mContext = context;
        mTaskList = data;

        mInflater = LayoutInflater.from(context);
    }

    public void update(ArrayList<VipSettingData> dataSet) {
        // A null list is ignored, so the old data stays shown.
        if (dataSet != null) {
            mTaskList = dataSet;
            notifyDataSetChanged();
        }
    }

    public ArrayList<VipSettingData> getTask() {
        return mTaskList;
    }

    @Override
    public int getCount() {

        // Requires a non-null list, since size() is called directly.
        return mTaskList.size();
    }

    public void notifyDataSetChanged(VipSettingData selectData) {
        for (int i = 0; i < mTaskList.size(); i++) {
            VipSettingData vipSettingData = mTaskList.get(i);
            // Every item whose product id equals the chosen one is flagged, and all others are
            // cleared. Two items sharing an id would both be flagged.
            if (selectData.getProduct_id() == vipSettingData.getProduct_id()) {
                vipSettingData.setSelected(true);
            } else {
                vipSettingData.setSelected(false);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(final int position) {

        return mTaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list query isEnabled per row instead of assuming all rows are
        // enabled.
        return false;
    }


    public void remove(int id) {
        // An out-of-range id removes nothing, but the list is still redrawn.
        if (id >= 0 && id < getCount()) {
            mTaskList.remove(id);
        }
        notifyDataSetChanged();

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.vip_adapter_pay_info, null);
        }

        VipSettingData objectiveInfo = (VipSettingData) getItem(position);
        if (objectiveInfo != null) {
            ImageView iv_objective = ViewHolder.get(convertView, R.id.iv_objective);
            TextView name = ViewHolder.get(convertView, R.id.tx_objective_name);
            TextView tx_jifen = ViewHolder.get(convertView, R.id.tx_jifen);
            TextView tx_save = ViewHolder.get(convertView, R.id.tx_save);
            ImageView recommend_icon = ViewHolder.get(convertView, R.id.recommend_icon);
            name.setText(objectiveInfo.getName() + ": ");
            // The price is shown as ￥ followed by the value and 元/月 (yuan per month).
            tx_jifen.setText("￥" + objectiveInfo.getSingle_month_price() + "元/月");
            String saveText = objectiveInfo.getPrice_discount_text();
            if (!CommonUtil.isEmpty(saveText)) {
                tx_save.setText(saveText);
                tx_save.setVisibility(View.VISIBLE);
            } else {
                tx_save.setVisibility(View.GONE);
            }

            if (objectiveInfo.isSelected()) {
                // Once latched, later selection changes move the circle but not the icon. For
                // example, if item 2 was selected first, the icon stays on row 2 after the user
                // picks row 0. If nothing is ever selected, row 0 keeps the icon.
                if (!isSet) {
                    isSet = true;
                    choseItem = position;
                }
                iv_objective.setImageResource(R.drawable.icon_cirl_vip_press);
            } else {
                iv_objective.setImageResource(R.drawable.icon_cirl_nomal);
            }
            if (choseItem == position) {
                recommend_icon.setVisibility(View.VISIBLE);
            } else {
                recommend_icon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void clearTaskList() {
        // This empties the shared list in place, so the caller's list is cleared too.
        mTaskList.clear();
        notifyDataSetChanged();
    }
}
