/*
 * Shows a ranking list from a JSON array that is kept as one string and parsed again on each
 * adapter call. Each ranking_item_layout row gets an avatar loaded from the item's iconurl, the
 * user's name, the score and an exercise count. addJson joins further array text onto the stored
 * string and asks the list to refresh, so later rows follow the earlier ones.
 */
package com.ixnetro.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankAdapter extends BaseAdapter{

	private Context mContext;   
	/**
	 * JSON array text holding one object per ranked user; it is the only data source.
	 */
	private String mJson;
	
    public RankAdapter(Context context, String json) {
    	mContext = context;
    	mJson = json;
    }

	@Override
	public int getCount() {
		// Stays 0 if mJson cannot be parsed, which leaves the list empty.
		int count = 0;
    	try {
			JSONArray jsonArray = new JSONArray(mJson);
			count = jsonArray.length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int index) {
		Object object = null;
    	try {
			JSONArray jsonArray = new JSONArray(mJson);
			object =  jsonArray.get(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
        // A recycled row keeps its previous contents until the lines below set them again.
        if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ranking_item_layout, null);
    	
    	  try {
			JSONArray jsonArray = new JSONArray(mJson);
			JSONObject itemJsonObject = jsonArray.getJSONObject(index);
			
			// The avatar view is looked up by the iconOrbit id inside ranking_item_layout.
			ImageView userIcon = ViewHolder.get(convertView, R.id.iconOrbit);
			updateUserIcon(userIcon, itemJsonObject.getString("iconurl"));
			
			TextView txtSessionName = ViewHolder.get(convertView, R.id.txtSessionName);
			// The first and last names are joined with no separator, so Ann and Lee are shown as
			// AnnLee.
			txtSessionName.setText(itemJsonObject.getString("firstname") + itemJsonObject.getString("lastname"));
			
			TextView txtPortion = ViewHolder.get(convertView, R.id.txtPortion);
			// The score gets a k suffix and the exercise count a fixed suffix character, so a
			// score of 3 is shown as 3k.
			txtPortion.setText( itemJsonObject.getString("score") + "k");
			
			TextView txtPractice = ViewHolder.get(convertView, R.id.txtPractice);
			txtPractice.setText( itemJsonObject.getString("exercise") + "次");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return convertView;
	}

	/**
	 * Drops the closing bracket of mJson and the opening bracket of json and joins them with a
	 * comma, so [{a}] plus [{b}] gives [{a},{b}]. Null or empty input changes nothing.
	 */
	public void addJson(String json) {    	
    	if ( json != null && json.length() > 0) {
    		mJson = mJson.substring(0, mJson.length() - 1) + "," + json.substring(1, json.length());  
    		notifyDataSetChanged();
    	}
	}
    
    /**
     * Uses the avatar display options for user pictures.
     */
    private void updateUserIcon(ImageView user_ion,String url){
    	ImageLoader.getInstance().displayImage(url,user_ion,ImageLoaderOptions.getAvatorOption());
    }

}
