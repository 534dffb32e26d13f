/*
 * Shows equipment entries as rows with an image and a title. Each inflated row is reused through a
 * ViewHolder stored in its tag. The list is held by reference, and no method here replaces it.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.EquipmentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class EquipumentAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<EquipmentBean> mEuqipmentList;

    public EquipumentAdapter(Context context,ArrayList<EquipmentBean> equipmentList) {
        mContext = context;
        mEuqipmentList = equipmentList;
    }

    @Override
    public int getCount() {
        return mEuqipmentList != null ? mEuqipmentList.size():0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the Integer 0 instead of an item.
        return mEuqipmentList != null ? mEuqipmentList.get(position):0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // With no context, no list or a position past the end, the recycled view is returned
        // untouched, and it may be null.
        if(mContext == null || mEuqipmentList == null || mEuqipmentList.size() <= position){
           return convertView;
        }
        ViewHolder mViewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cn_item_equipment_layout, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mIvEquipment = (SimpleDraweeView) convertView.findViewById(R.id.iv_equipment);
            mViewHolder.mTvEquipment = (TextView) convertView.findViewById(R.id.tv_equipment);
            convertView.setTag(mViewHolder);
        }
        else{
            mViewHolder = (ViewHolder)convertView.getTag();
        }
        // The image URL comes from getImages and the label from getShowTitle of the item at this
        // position.
        mViewHolder.mIvEquipment.setController(FrescoUtil.getInstance().getDeafultDraweeController(mViewHolder.mIvEquipment, mEuqipmentList.get(position).getImages()));
        mViewHolder.mTvEquipment.setText(mEuqipmentList.get(position).getShowTitle());
        return convertView;
    }
    private static class ViewHolder{
        public SimpleDraweeView mIvEquipment;
        public TextView mTvEquipment;
    }
}
