/*
 * Fills a list view with rows taken from a JSON array that is kept as one string. Every count,
 * item and row call parses mJson again, so that string is the adapter's only data. getView fills
 * an orbit_item_layout row from the object at its index and loads an icon from a URL built on the
 * session root URL. addJson joins a second array onto the string and asks the list to refresh.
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
import com.rendalor.net.tool.ServerRootURLConfigure;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrbitAdapter extends BaseAdapter {

	private Context mContext;   
	/**
	 * Raw text of a JSON array of row objects, parsed again on every call, so rows appear only
	 * while it stays a valid array.
	 */
	private String mJson;
	
    public OrbitAdapter(Context context,String json) {
    	mContext = context;
    	mJson = json;
    }

	@Override
	public int getCount() {
		// Returns 0 when mJson does not parse, so the list shows no rows instead of failing.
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
		// Stays null when parsing fails or the index is outside the array, since JSONArray.get
		// throws JSONException in both cases.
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
	public View getView(final int index, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled, and a recycled row keeps its old texts
        // and image until the lines below overwrite them.
        if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.orbit_item_layout, null);
    	  try {
			// Each field is read with getString, which throws if the key is missing; the catch
			// then leaves the remaining widgets of a recycled row showing the previous row's
			// values.
			JSONArray jsonArray = new JSONArray(mJson);
			JSONObject itemJsonObject = jsonArray.getJSONObject(index);
			
			ImageView iconOrbit = ViewHolder.get(convertView, R.id.iconOrbit);
			String spkg = itemJsonObject.getString("sNameAndroid");
			// For sNameAndroid "abc" the icon URL is the session root URL followed by
			// yoga_icon_v2/abc.png.
			String imageurl =  ServerRootURLConfigure.getServerRootURLConfigure(mContext).getSessionRootURL() + "yoga_icon_v2/"+spkg+".png";
			updatePostImage(iconOrbit, imageurl);
			
			TextView txtFinishTime = ViewHolder.get(convertView, R.id.txtFinishTime);
			txtFinishTime.setText(itemJsonObject.getString("finishTime"));
			
			TextView txtSessionScore = ViewHolder.get(convertView, R.id.txtSessionScore);
			// The score gets a leading plus sign, so 12 is shown as +12.
			txtSessionScore.setText("+" + itemJsonObject.getString("sessionScore"));   
						
			TextView txtSessionName = ViewHolder.get(convertView, R.id.txtSessionName);
			txtSessionName.setText(itemJsonObject.getString("sessionName"));
			
			TextView txtComment = ViewHolder.get(convertView, R.id.txtComment);
			txtComment.setText(itemJsonObject.getString("comment"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
    /**
     * Loads asynchronously through the shared ImageLoader, passing the tmp drawable for all three
     * display options.
     */
    public void updatePostImage(ImageView postImage, String imageurl) {
		ImageLoader.getInstance().displayImage(imageurl, postImage,ImageLoaderOptions.getCommonOption(R.drawable.tmp, R.drawable.tmp, R.drawable.tmp));
	}
    
    /**
     * Joins another JSON array string by dropping the last character of mJson (its closing
     * bracket) and the first of json (its opening bracket), with a comma between them, so [{a}]
     * plus [{b}] gives [{a},{b}]. Null or empty input is ignored.
     */
    public void addJson(String json) {    	
    	if ( json != null && json.length() > 0) {
    		mJson = mJson.substring(0, mJson.length() - 1) + "," + json.substring(1, json.length());  
    		notifyDataSetChanged();
    	}
	}
	
}
