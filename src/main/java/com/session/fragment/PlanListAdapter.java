/*
 * Backs a list of plans, drawing each row at the full screen width with a height derived from that
 * width, and filling in the title, name, cover image, a status label and a VIP badge. The list
 * passed in is held by reference; update, remove and clearTaskList change it and then redraw.
 * getView inflates a row only when none is recycled and looks up its child views by id on each
 * bind. Cover images go through ImageLoader.getInstance() with
 * ImageLoaderOptions.getDefaultNoMemOption(), not the options and loader given to the constructor.
 */
package com.session.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.common.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalor.cn.model.bean.YogaPlanData;

import java.util.ArrayList;

public class PlanListAdapter extends BaseAdapter
{
    private Context mContext;
    int mItemCount = 0;
    private ArrayList<YogaPlanData> mTaskList;
    private LayoutInflater mInflater;
    public DisplayImageOptions options;
    public ImageLoader imageLoader;

    public PlanListAdapter(Context mContext, ArrayList<YogaPlanData> data, DisplayImageOptions options,
    		ImageLoader imageLoader){
        this.mContext = mContext;
        mTaskList = data;
        mInflater = LayoutInflater.from(mContext);
        this.options = options;
        this.imageLoader = imageLoader;
    }

    public void update(ArrayList<YogaPlanData> dataSet){
        // A null list is ignored, keeping the current rows.
        if(dataSet != null){
        	mTaskList = dataSet;
            notifyDataSetChanged();
        }
    }

    public ArrayList<YogaPlanData> getTask(){
        return mTaskList;
    }

    @Override
    public int getCount(){
        return mTaskList.size();
    }

    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position){
        return mTaskList.get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    /**
     * Returning false makes the list query isEnabled for each row.
     */
    @Override public boolean areAllItemsEnabled(){
        return false;
    }

    public void remove(int id){
        // Removes by index; an out-of-range index changes nothing but still redraws.
        if(id >=0 && id< getCount())
        	mTaskList.remove(id);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
    	YogaPlanData mPlanData;
        // Recycled rows are reused as they are, so every field below is set again on each bind.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.plan_item, null);
        }
        
        mPlanData = (YogaPlanData)getItem(position);
        // For a null entry the row is returned without changes and keeps its previous contents and
        // size.
        if(mPlanData != null){
        	int mWindowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
			// The default height is a 16:9 share of the width: 1080 pixels wide gives 1080 * 9 /
			// 16 = 607 after integer division.
			int mWindowHeight = mWindowWidth * 9/ 16;
			// When the isSw600 boolean resource is true, the ratio becomes 520/1536 instead: 1920
			// pixels wide gives 1920 * 520 / 1536 = 650.
			if(Yoga.getInstance().getResources().getBoolean(R.bool.isSw600)){
				mWindowHeight = (mWindowWidth * 520) / 1536 ;
			}
			// AbsListView.LayoutParams is the type a list child needs, and it fixes both the row's
			// width and its height.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(mWindowWidth, mWindowHeight);
			convertView.setLayoutParams(param);

        	TextView txt_title = ViewHolder.get(convertView, R.id.plan_title);
        	TextView txt_desc = ViewHolder.get(convertView, R.id.plan_desc);
        	TextView txt_status = ViewHolder.get(convertView, R.id.program_statue);
        	ImageView mIcon = ViewHolder.get(convertView, R.id.program_icon);
        	ImageLoader.getInstance().displayImage(mPlanData.getLogo_cover(), mIcon, ImageLoaderOptions.getDefaultNoMemOption());
        	// Only status 1 shows the label; every other value hides it, and both branches are
        	// needed because rows are reused.
        	if (mPlanData.getStatus() == 1) {
    			txt_status.setVisibility(View.VISIBLE);
    		}else{
    			txt_status.setVisibility(View.GONE);
    		}
        	ImageView is_vip_img = ViewHolder.get(convertView, R.id.new_product_vip);
        	// The VIP badge appears only when getIsVip returns 1.
        	if(mPlanData.getIsVip() ==1 ){
        		is_vip_img.setVisibility(View.VISIBLE);
        	}else{
        		is_vip_img.setVisibility(View.GONE);
        	}
        	txt_title.setText(mPlanData.getTitle());
        	// The description line shows the plan's name, not a separate description field.
        	txt_desc.setText(mPlanData.getName());
        }
        
        return convertView;
    }

    class CollectHolder {

        ImageView mIcon;
        TextView program_statue,plan_desc,plan_title;
        RelativeLayout program_frame;
        ImageView is_vip_img;
        public CollectHolder(View parent) {
            mIcon = (ImageView) parent.findViewById(R.id.program_icon);
            program_statue = (TextView) parent.findViewById(R.id.program_statue);
            plan_desc = (TextView) parent.findViewById(R.id.plan_desc);
            plan_title = (TextView) parent.findViewById(R.id.plan_title);
            program_frame = (RelativeLayout) parent.findViewById(R.id.program_frame);
            is_vip_img = (ImageView) parent.findViewById(R.id.is_vip_img);
        }
    }

    public void clearTaskList(){
        // Clears the list in place, so the caller's list object is emptied as well.
        mTaskList.clear();
        notifyDataSetChanged();
    }
}
