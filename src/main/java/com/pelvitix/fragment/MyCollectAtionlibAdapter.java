/*
 * List adapter that shows ActionLibData items as rows with a title and a remotely loaded image,
 * and opens ActionDetailActivity for a tapped row. The constructor keeps the caller's ArrayList
 * reference, so remove and clearTaskList change that same list in place and then refresh the view.
 * Rows are recycled through a CollectHolder stored as the view tag, and each bind rewrites the
 * holder's views and the row's click listener for the current position. The image loader and
 * display options come from the caller.
 */
package com.pelvitix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.course.action.ActionDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class MyCollectAtionlibAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    Activity mContext;
    int mItemCount = 0;
    private ArrayList<ActionLibData> mTaskList;

    public ImageLoader imageLoader; //load library
    public DisplayImageOptions options; //load library

    public MyCollectAtionlibAdapter(Activity context,ArrayList<ActionLibData> tasks,DisplayImageOptions options,ImageLoader imageLoader) {
        mContext = context;
        mTaskList = tasks;
        mInflater = LayoutInflater.from(context);
        this.options = options;
        this.imageLoader=imageLoader;
    }

    @Override
    public int getCount() {
        return mTaskList.size();
    }
    public void notifyDataSetChanged(){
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

    /**
     * Returning false makes the ListView ask isEnabled for each position; BaseAdapter answers true
     * for every one, so all rows still accept clicks.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Treats id as a list index, not an item id; an index outside 0..count-1 removes nothing, but
     * the view is refreshed either way.
     */
    public void remove(int id) {
        if (id >=0 && id < getCount() )
            mTaskList.remove(id);
        notifyDataSetChanged();

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectHolder holder ;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.action_list_item, null);
            holder = new CollectHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder from the branch above, so no findViewById
            // lookups are repeated.
            holder = (CollectHolder) convertView.getTag();
        }
        fillData(holder, position, convertView);
        return convertView;
    }
    @SuppressLint("NewApi")
    private void fillData(final CollectHolder holder, int position, final View convertView){
        final ActionLibData session =
                (ActionLibData) getItem(position);

        // A null entry leaves the recycled row showing its previous title, image and listener.
        if (session==null){
            return;
        }
        holder.plan_name.setText(session.getTitle());

        imageLoader.displayImage(session.getImage(), holder.mIcon, options);
        // A new listener replaces the old one on every bind, so a recycled row opens the item now
        // at its position rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (session!=null){
                    Intent intent = new Intent();
                    intent.setClass(mContext,ActionDetailActivity.class);
                    intent.putExtra("actionid", session.getId());
                    intent.putExtra("title", session.getTitle());
                    // Started from the host activity with request code 0, so any result goes to
                    // that activity's onActivityResult, not to this adapter.
                    mContext.startActivityForResult(intent, 0);

                }

            }

        });

    }

    public void clearTaskList(){
        mTaskList.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the icon and title views of one row layout so getView can reuse them.
     */
    class CollectHolder {
        public  ImageView mIcon;
        public TextView plan_name;

        public CollectHolder(View base) {
            mIcon = (ImageView) base.findViewById(R.id.act_icon);
            plan_name = (TextView) base.findViewById(R.id.act_title);
        }
    }

}
