/*
 * Backs a list of sessions, showing each as a row with a title, a cover image loaded through the
 * supplied ImageLoader and options, and a delete icon. The list passed in is held by reference,
 * and update, remove and clearTaskList change it, then call notifyDataSetChanged so the list
 * redraws. setCanShowDel shows or hides the delete icon on every row. A tap on that icon is passed
 * to the DeleteSessionListner with the row's position and session; with the four-argument
 * constructor there is no listener and the tap does nothing.
 */
package com.session.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.personal.fragment.DeleteSessionListner;
import com.session.model.Session;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays") public class MySessionAdapter extends BaseAdapter
{
    Context mContext;
    int mItemCount = 0;
    private ArrayList<Session> mTaskList;
    private LayoutInflater mInflater;
    public DisplayImageOptions options;
    public ImageLoader imageLoader;
    /**
     * Read on every bind in fillData, so changing it takes effect on the redraw triggered by
     * setCanShowDel.
     */
    private boolean canShowDel = false;
    private DeleteSessionListner deleteSessionListner;

    public MySessionAdapter(Context mContext, ArrayList<Session> data, DisplayImageOptions options,
    		ImageLoader imageLoader ,DeleteSessionListner deleteSessionListner){
        this.mContext = mContext;
        mTaskList = data;
        mInflater = LayoutInflater.from(mContext);
        this.options = options;
        this.imageLoader = imageLoader;
        this.deleteSessionListner = deleteSessionListner;
    }
    /**
     * Leaves deleteSessionListner null, which the click handler checks before calling it.
     */
    public MySessionAdapter(Context mContext, ArrayList<Session> data, DisplayImageOptions options,
    		ImageLoader imageLoader){
        this.mContext = mContext;
        mTaskList = data;
        mInflater = LayoutInflater.from(mContext);
        this.options = options;
        this.imageLoader = imageLoader;
    }

    public void update(ArrayList<Session> dataSet){
        // A null list is ignored and the current rows stay as they are.
        if(dataSet != null){
        	mTaskList = dataSet;
            notifyDataSetChanged();
        }
    }

    public ArrayList<Session> getTask(){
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
        // The id is just the position, so it changes when rows are removed above it.
        return position;
    }

    @Override public boolean areAllItemsEnabled(){
        // Returning false makes the list ask isEnabled for each position instead of assuming every
        // row is enabled.
        return false;
    }

    public void remove(int id){
        // Removes by index; an index outside 0 to count minus one removes nothing but still
        // triggers a redraw.
        if(id >=0 && id< getCount())
        	mTaskList.remove(id);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
    	CollectHolder mViewHolder;
        // A row is inflated and its holder created only once; recycled rows carry their holder in
        // the view tag.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.adapter_fragment_plan_item, null);
            mViewHolder = new CollectHolder(convertView);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (CollectHolder)convertView.getTag();
        }

        fillData(mViewHolder,position);

        return convertView;
    }

    @SuppressLint("NewApi")
	private void fillData(CollectHolder item, final int position){
    	final Session session = (Session)getItem(position);
        // A null entry returns early, so a recycled row keeps whatever it showed before.
        if(session == null){
            return;
        }

        item.plan_name.setText(session.getTitle());
        imageLoader.displayImage(session.getLogo_cover(), item.mIcon,options);
        
        // Both branches set visibility because a recycled row may still carry the other state.
        if(canShowDel){
        	item.program_del.setVisibility(View.VISIBLE);
        }else{
        	item.program_del.setVisibility(View.GONE);
        }
        
        // The listener is replaced on every bind so that it captures this row's current position
        // and session, not those from the row's earlier use.
        item.program_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(deleteSessionListner != null){
					deleteSessionListner.deleteSessionListner(position, session);
				}
			}
		});
    }

    class CollectHolder {
        public ImageView mIcon;
        public TextView plan_name;
        public ImageView program_del;
        public CollectHolder(View parent) {
        	program_del = (ImageView) parent.findViewById(R.id.program_del);
            mIcon = (ImageView) parent.findViewById(R.id.program_icon);
            plan_name = (TextView) parent.findViewById(R.id.plan_name);
        }
    }

    public void clearTaskList(){
        mTaskList.clear();
        notifyDataSetChanged();
    }

	/**
	 * Redraws all rows so every delete icon follows the new setting.
	 */
	public void setCanShowDel(boolean canShowDel) {
		this.canShowDel = canShowDel;
		notifyDataSetChanged();
	}
}
