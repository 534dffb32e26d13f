/*
 * Binds a list of EnterPriceData entries to list rows, each showing an image loaded through the
 * shared ImageLoader, a formatted time and a name. The adapter keeps the list reference it is
 * given rather than a copy. update, remove and clearTaskList all act on that same list and then
 * call notifyDataSetChanged, so the list view asks again for getCount and getView. Rows are
 * recycled: getView inflates a view only when none is passed in, and fillData rewrites every field
 * of the cached holder on each call.
 */
package com.rendalor.cn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.EnterPriceData;
import com.rendalor.cn.utils.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class EnterPriceInfoListAdapter extends BaseAdapter {
    private ArrayList<EnterPriceData> mTaskList;
    Context mContext;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    int mItemCount = 0;
    private LayoutInflater mInflater;

    public EnterPriceInfoListAdapter(Context context, ArrayList<EnterPriceData> taskList, DisplayImageOptions roudOptions,
                                     ImageLoader imageLoader) {
        mContext = context;
        mTaskList = taskList;
        this.options = roudOptions;
        this.imageLoader = imageLoader;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list is ignored and leaves both the data and the view unchanged. Otherwise the passed
     * reference itself becomes the backing data.
     */
    public void update(ArrayList<EnterPriceData> list) {
        if (list != null) {
            mTaskList = list;
            this.notifyDataSetChanged();
        }
    }

    public ArrayList<EnterPriceData> getTask() {
        return mTaskList;
    }

    @Override
    public int getCount() {
        return mTaskList.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mTaskList.get(position);
    }

    public ArrayList<EnterPriceData> getAllData() {
        return mTaskList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning false makes the list ask isEnabled for each position, which BaseAdapter answers
     * with true.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * An out-of-range position removes nothing, but the refresh still runs. Example: with 3
     * entries, position 3 is skipped, while position 2 drops the last entry.
     */
    public void remove(int position) {
        if (position >= 0 && position < getCount()) {
            mTaskList.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_enterprice_list,
                    null);
            holder = new CollectHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CollectHolder) convertView.getTag();
        }
        // This runs for both fresh and recycled rows, so every view in the holder is overwritten
        // with this position's values.
        fillData(holder, position);

        return convertView;
    }

    @SuppressLint("NewApi")
    private void fillData(CollectHolder holder, int position) {
        EnterPriceData data = (EnterPriceData) getItem(position);
        imageLoader.displayImage(data.geteImage(), holder.enter_p_image,
                options);
        Long time = data.geteTime();
        String timeStr = CommonUtil.getShowTimeBytimestemp(time);
        holder.enter_p_time.setText(timeStr);
        holder.enter_p_name.setText(data.geteName());
    }

    /**
     * Caches the three child views, which are looked up once per inflated row, so later binds skip
     * findViewById.
     */
    static class CollectHolder {
        ImageView enter_p_image;
        TextView enter_p_time;
        TextView enter_p_name;

        public CollectHolder(View xml) {
            enter_p_image = (ImageView) xml.findViewById(R.id.enter_p_image);
            enter_p_time = (TextView) xml.findViewById(R.id.enter_p_time);
            enter_p_name = (TextView) xml.findViewById(R.id.enter_p_name);
        }

    }

    public void clearTaskList() {
        mTaskList.clear();
        notifyDataSetChanged();
    }

}
