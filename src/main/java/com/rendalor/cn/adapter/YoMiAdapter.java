/*
 * Backs a grid of image cells from a list of path or URL strings, keeping one view holder per
 * recycled cell. For a six-column grid the constructor pads the caller's own list in place with
 * empty entries and a closing "delete" entry, while getLength keeps the count from before padding.
 * getView then draws either the delete icon or an image loaded through FrescoUtil.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class YoMiAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<String> data;
	private int columns;
	private int length;

	public YoMiAdapter(Context context,ArrayList<String> data,int columns){
		// Taken before padding, so with 5 entries and six columns the list grows to 18 but
		// getLength still gives 5.
		this.length=data.size();
		// six-column grid is padded with empty cells up to 17 plus a trailing delete key
		if(columns==6)
		addImg(17-data.size(),data);
		this.context=context;
		this.data=data;
		this.columns=columns;
	}

	@Override
	public int getCount() {
		return data!=null?data.size():0;
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null){
			viewHolder=new ViewHolder();
			// Only this layout has a delete view; with four columns holder.delete stays null,
			// which the null check below relies on.
			if (columns!=4){
				convertView=LayoutInflater.from(context).inflate(R.layout.yomi_item, parent, false);
				viewHolder.delete=(ImageView)convertView.findViewById(R.id.delete);
			}else
				convertView=LayoutInflater.from(context).inflate(R.layout.yomi_item_gif, parent, false);
			viewHolder.img=(SimpleDraweeView)convertView.findViewById(R.id.img);
			convertView.setTag(viewHolder);
		}else
			viewHolder=(ViewHolder) convertView.getTag();
		if (data.get(position).equals("delete")){
			if (viewHolder.delete!=null)
			viewHolder.delete.setImageResource(R.drawable.icon_keyboard_delete);
		}else{
			String str="";
			// Strings without "http" are treated as local paths and given a file scheme.
			if (!data.get(position).contains("http"))
				str="file://"+data.get(position);
			else
				str=data.get(position);
			viewHolder.img.setController(FrescoUtil.getInstance().getDeafultDraweeController(viewHolder.img,str));
		}
		return convertView;
	}

	class ViewHolder{
		private SimpleDraweeView img;
		private ImageView delete;
	}

	private void addImg(int temp,ArrayList<String> list){
		for (int i = 0; i < temp; i++) {
			list.add("");
		}
		list.add("delete");
	}

	public int getLength(){
		return length;
	}
}
