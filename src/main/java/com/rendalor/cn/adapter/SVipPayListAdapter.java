/*
 * Backs a list of VIP purchase options, one row per VipSettingData, showing its name, monthly
 * price, an optional discount note and a selection circle. Selection lives in each item's selected
 * flag, which notifyDataSetChanged(VipSettingData) rewrites before a redraw. The recommend badge
 * follows choseItem, which starts at 0 and is set to the first selected position that getView
 * draws, after which isSet keeps it fixed.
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

public class SVipPayListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<VipSettingData> mTaskList;
    private LayoutInflater mInflater;
    /**
     * Position that shows the recommend badge; it changes at most once, guarded by isSet.
     */
    private int choseItem = 0;
    private boolean isSet = false;

    int mItemCount = 0;

    public SVipPayListAdapter(Context context,
                              ArrayList<VipSettingData> arrayList) {
        mContext = context;
        mTaskList = arrayList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and no redraw happens, so the current rows stay.
     */
    public void update(ArrayList<VipSettingData> dataSet) {
        if (dataSet != null) {
            mTaskList = dataSet;
            this.notifyDataSetChanged();
        }
    }

    public ArrayList<VipSettingData> getTask() {
        return mTaskList;
    }

    @Override
    public int getCount() {
        return mTaskList.size();
    }

    /**
     * Sets the selected flag on every item whose product id matches selectData and clears it on
     * all others, then redraws; selectData must not be null. For ids 1, 2 and 3 and a selection
     * with id 2, only the middle row shows the pressed circle.
     */
    public void notifyDataSetChanged(VipSettingData selectData) {
        for (int i = 0; i < mTaskList.size(); i++) {
            VipSettingData vipSettingData = mTaskList.get(i);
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
    public Object getItem(int position) {
        return mTaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * An out-of-range position leaves the list unchanged but still triggers a redraw.
     */
    public void remove(int pos) {
        if (pos >= 0 && pos < getCount()) {
            mTaskList.remove(pos);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when the list has no recycled view to pass back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.svip_adapter_pay_info,
                    null);
        }

        VipSettingData objectiveInfo = (VipSettingData) getItem(position);
        if (objectiveInfo != null) {
            ImageView iv_objective = (ImageView) ViewHolder.get(convertView, R.id.iv_objective);
            TextView name = (TextView) ViewHolder.get(convertView,R.id.tx_objective_name);
            TextView tx_jifen = (TextView) ViewHolder.get(convertView,R.id.tx_jifen);
            TextView tx_save = (TextView) ViewHolder.get(convertView,R.id.tx_save);
            ImageView recommend_icon = (ImageView) ViewHolder.get(convertView,R.id.recommend_icon);
            name.setText(objectiveInfo.getName() + ": ");
            // 现价
            tx_jifen.setText("￥" + objectiveInfo.getSingle_month_price() + "元/月");

            // 提醒
            String saveText = objectiveInfo.getPrice_discount_text();
            // The discount line is hidden when its text is empty, so a recycled row never keeps
            // another item's note.
            if (!CommonUtil.isEmpty(saveText)) {
                tx_save.setText(saveText);
                tx_save.setVisibility(View.VISIBLE);
            } else {
                tx_save.setVisibility(View.GONE);
            }

            if (objectiveInfo.isSelected()) {
                // Only the first selected row drawn moves the badge; later selection changes
                // redraw the circle but not the badge.
                if (!isSet) {
                    isSet = true;
                    choseItem = position;
                }

                iv_objective
                        .setImageResource(R.drawable.icon_svip_cirl_press);
            } else {
                iv_objective.setImageResource(R.drawable.icon_cirl_nomal);
            }
            // Decided on every bind, so a recycled row drops a badge it showed for another
            // position.
            if (choseItem == position) {
                recommend_icon.setVisibility(View.VISIBLE);
            } else {
                recommend_icon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void clearTaskList() {
        mTaskList.clear();
        notifyDataSetChanged();
    }
}
