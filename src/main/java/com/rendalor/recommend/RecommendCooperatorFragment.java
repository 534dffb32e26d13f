/*
 * Shows partner links in the shared recommendation grid. Each tile takes its title, description
 * and icon from the cached item JSON and shows a fixed enter image instead of any install or
 * download state. Tapping a tile opens the item's "url" with an ACTION_VIEW intent and then sends
 * an analytics event. The constructor points the base class at the "cooperator" subfolder and its
 * own version and data files.
 */
package com.rendalor.recommend;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.BasicActivity;
import com.rendalor.cn.R;
import com.google.analytics.tracking.android.MapBuilder;

import org.json.JSONObject;

public class RecommendCooperatorFragment extends RecommendBasicFragment {

	@Override
	protected View newItemNew(LayoutInflater inflater) {
		return inflater.inflate(R.layout.recommend_item,null);
	}

	@Override
	protected void bindUpdataView(View view, Context context, Cursor cursor) {
		Log.d("RecommendAppFragment", "bindView="+cursor.getString(1));
    	ImageView mImageView = (ImageView) view.findViewById(R.id.recommend_icon);
    	
    	TextView  recommendTitle= (TextView) view.findViewById(R.id.recommend_title);
    	TextView recommendContent = (TextView) view.findViewById(R.id.recommend_content);
    	ImageView recommendDownload = (ImageView) view.findViewById(R.id.recommend_download);
    	
    	JSONObject itemData;
    	try {
	    	// Column 1 holds the item JSON and column 0 the row _id, as queried by the base class.
	    	itemData = new JSONObject(cursor.getString(1));
	    	recommendTitle.setText(itemData.optString("title"));
	    	recommendContent.setText(itemData.optString("text_content"));
	    	// The image is the same for every partner tile, because clicking only opens a link.
	    	recommendDownload.setImageResource(R.drawable.cooperator_enter);
	    	// The row _id lets a background icon download update this row once the file arrives.
	    	updateIcon(cursor.getString(0),itemData.optString("icon"),mImageView);
    	} catch (Exception e) {
    	}
		
	}

	public static RecommendCooperatorFragment newInstance(){
		return new RecommendCooperatorFragment();
	}


	/**
	 * The base class fetches root + "cooperator/recommend_cooperator_vc.text" for the version and
	 * root + "cooperator/recommend_cooperator.json" for the items.
	 */
	public RecommendCooperatorFragment() {
		this.mSubServerPath="cooperator";
		this.mServerVcPath = "recommend_cooperator_vc.text";
		this.mServerDataPath="recommend_cooperator.json";
	}




	@Override
	void onItemViewClick(JSONObject itemData) {

		try {
			Intent intent;
			// A missing "url" key, or no activity able to view the URI, throws into the empty
			// catch. The tap then does nothing and no event is sent.
			intent = new Intent(Intent.ACTION_VIEW,Uri.parse(itemData.getString("url")));
			startActivity(intent);
			BasicActivity.getTrackerInstence(mActivity)
     		 .send(MapBuilder.createEvent("RecommendCooperator",itemData.getString("title"),itemData.getString("id"), 100l).build());
		} catch (Exception e) {
		}
		
	}

}
