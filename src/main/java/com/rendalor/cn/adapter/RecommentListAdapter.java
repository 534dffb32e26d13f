/*
 * Binds ModelUser entries to recommended-user rows and sends taps back to the DealRecommentListner
 * given at construction. Each row shows a logo, a nickname, a line with gender, province and city,
 * a follow button styled by the follow flag, and badges toggled by the VIP, auth and artist
 * values. Rows are recycled through a CollectHolder tag, and fillData resets every text, listener
 * and visibility on each bind, because a recycled row still carries the previous user's state.
 * update, remove and clearTaskList change the held list and then refresh the view.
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
import com.rendalor.cn.inter.DealRecommentListner;
import com.rendalor.cn.model.bean.ModelUser;
import com.rendalor.cn.stat.Stat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class RecommentListAdapter extends BaseAdapter {
    private ArrayList<ModelUser> mTaskList;
    Context mContext;
    DisplayImageOptions roudOptions;
    ImageLoader imageLoader;
    int mItemCount = 0;
    private LayoutInflater mInflater;
    DealRecommentListner listener;
    public RecommentListAdapter(DealRecommentListner listener,Context context, ArrayList<ModelUser> taskList, DisplayImageOptions roudOptions,
            ImageLoader imageLoader) {
        this.listener = listener;
        mContext = context;
        mTaskList = taskList;
        this.roudOptions = roudOptions;
        this.imageLoader = imageLoader;
        mInflater = LayoutInflater.from(mContext);
    }

    public void update(ArrayList<ModelUser> list) {
        if (list != null) {
            mTaskList = list;
            this.notifyDataSetChanged();
        }
    }

    public ArrayList<ModelUser> getTask() {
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * A position outside 0 to count-1 changes nothing, yet notifyDataSetChanged is still called.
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
            convertView = mInflater.inflate(R.layout.adapter_recomment_list, null);
            holder = new CollectHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CollectHolder) convertView.getTag();
        }
        fillData(listener, holder, position);
        
        return convertView;
    }

    @SuppressLint("NewApi")
    private void fillData(final DealRecommentListner listener, CollectHolder holder, final int position) {
        final ModelUser data = (ModelUser) getItem(position);
        imageLoader.displayImage(data.getUlogo(), holder.recomment_icon,
                roudOptions);
        holder.rm_u_name.setText(data.getUnickname());
        String gender;
        // Any gender value below 1 gives 女 and 1 or more gives 男. For example, 0 gives 女 and 2
        // gives 男.
        if(data.getUgender() < 1){
            gender = "女"; 
        }else{
            gender = "男";
        }
        // Joins gender, province and city with single spaces, in that order.
        holder.rm_u_des.setText(gender+" "+data.getuProvinceName()+" "+data.getUcityName());
        // A new listener is set on every bind, so a tap reports the current position and entry,
        // not the user the recycled row showed before. The tap is passed to Stat before the
        // listener is called.
        holder.recomment_icon.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                Stat.stat(mContext,"174","phote");
                listener.intoUserPage(position,data);
            }
        });
        
        // Only a follow flag of exactly 0 gets the follow style. Any other value, negatives
        // included, gets the grey cancel style. Both branches set background, colour and text, so
        // a recycled row never keeps the other state.
        if(data.getIsfollow() == 0) {
            holder.text_recomment.setBackgroundResource(R.drawable.button_follow_bg);
            holder.text_recomment.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
            holder.text_recomment.setText(mContext.getString(R.string.text_recomment));
           
        }else{
            holder.text_recomment.setBackgroundResource(R.drawable.button_gry_bg);
            holder.text_recomment.setTextColor(mContext.getResources().getColor(R.color.create_topic_hint));
            holder.text_recomment.setText(mContext.getString(R.string.text_recomment_cancel));
        }
        holder.text_recomment.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // This handler does not change the follow flag or the button style itself. The
                // button only changes when this position is bound again.
                listener.dealRecoment(position,data);
            }
            
        });
        
        //获取vip
        int vip = data.getIsVip();
        // Both branches set visibility because a recycled row may still show the previous user's
        // badge. Values below 1 hide the badge.
        if (vip < 1) {
            holder.person_u_vip.setVisibility(View.GONE);
        } else {
            holder.person_u_vip.setVisibility(View.VISIBLE);
        }

        //认证
        int auth = data.getIsAuth();
        // One flag drives two views together: a value below 1 hides both the auth icon and the
        // tag, and any other value shows both.
        if (auth < 1) {
            holder.auth_uicon.setVisibility(View.GONE);
            holder.person_vip_tag.setVisibility(View.GONE);
        }else{
            holder.auth_uicon.setVisibility(View.VISIBLE);
            holder.person_vip_tag.setVisibility(View.VISIBLE);

        }
        
        //瑜伽明星
        int   artist = data.getArtist();
        // Unlike the other flags, this one tests for a value above 0, so only positive values show
        // the artist badge.
        if (artist  > 0) {
            holder.person_artist.setVisibility(View.VISIBLE);
        } else {
            holder.person_artist.setVisibility(View.GONE);
        }
    }

    /**
     * As a non-static inner class, each holder keeps a reference to the adapter. It caches the
     * eight child views looked up once per inflated row.
     */
    class CollectHolder {
        ImageView recomment_icon;
        TextView  rm_u_name;
        TextView  rm_u_des;
        TextView  text_recomment;
        ImageView auth_uicon;
        ImageView person_u_vip;
        ImageView person_vip_tag;
        ImageView person_artist;
        public CollectHolder(View xml) {
           recomment_icon = (ImageView) xml.findViewById(R.id.recomment_icon);
           rm_u_name = (TextView) xml.findViewById(R.id.rm_u_name);
           rm_u_des = (TextView) xml.findViewById(R.id.rm_u_des);
           text_recomment = (TextView) xml.findViewById(R.id.text_recomment);
           auth_uicon = (ImageView) xml.findViewById(R.id.auth_uicon);
           person_u_vip = (ImageView) xml.findViewById(R.id.person_u_vip);
           person_vip_tag = (ImageView) xml.findViewById(R.id.person_vip_tag);
           person_artist = (ImageView) xml.findViewById(R.id.person_artist);
           
        }

    }

    /**
     * Empties the held list in place, so a caller holding the same list from getTask sees it
     * emptied too.
     */
    public void clearTaskList() {
        mTaskList.clear();
        notifyDataSetChanged();
    }

}
