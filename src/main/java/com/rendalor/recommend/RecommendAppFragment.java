/*
 * Shows app recommendations in the shared grid and lets the user act on them. Each cached row's
 * JSON supplies the title, description, icon and package name. The action image shows whether the
 * package is installed, whether its download task is in state -4 or -2, or neither. Tapping a tile
 * launches an installed app, or else starts or cancels its download depending on the same task
 * state. It then refreshes the adapter so the image changes, and sends an analytics event. The
 * constructor sets the server subfolder and file names that the base class uses to fetch the
 * version and the item list.
 */
package com.rendalor.recommend;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.BasicActivity;
import com.rendalor.cn.R;
import com.download.tooles.BasicDownload;
import com.download.tooles.DownloadRecommendApp;
import com.google.analytics.tracking.android.MapBuilder;
import com.tools.RendaLorTools;

import org.json.JSONObject;

public class RecommendAppFragment extends RecommendBasicFragment {





	@Override
	protected View newItemNew(LayoutInflater inflater) {
		
		return inflater.inflate(R.layout.recommend_item,null);
	}

	
	@Override
	protected void bindUpdataView(View view, Context context, Cursor cursor) {
		ImageView mImageView = (ImageView) view.findViewById(R.id.recommend_icon);
    	
    	ImageView recommendDownload = (ImageView) view.findViewById(R.id.recommend_download);
    	TextView  recommendTitle= (TextView) view.findViewById(R.id.recommend_title);
    	TextView recommendContent = (TextView) view.findViewById(R.id.recommend_content);
    	JSONObject itemData;
    	try {
	    	// Column 1 is the "date" column, which holds one item's JSON text, and column 0 is the
	    	// row _id, following the projection queried in initGridView.
	    	itemData = new JSONObject(cursor.getString(1));
	    	recommendTitle.setText(itemData.optString("title"));
	    	recommendContent.setText(itemData.optString("text_content"));
    	
    	
	    	// The row _id is passed so that a background icon download can update this same row
	    	// when it finishes.
	    	updateIcon(cursor.getString(0),itemData.optString("icon"),mImageView);
    		// getString throws when "package_name" or "id" is missing. The empty catch then leaves
    		// the action image as it was, while title and content are already set.
    		String pkg = itemData.getString("package_name");
    		int state = BasicDownload.getTaskState(mActivity, itemData.getString("id"));
    		// The installed check runs first, so an installed package shows the open image even if
    		// a download task for it is still in state -4 or -2.
    		if(RendaLorTools.pkgIsInstall(pkg, mActivity)){
    			recommendDownload.setImageResource(R.drawable.recommend_open);
       		 }else if(state==-4||state==-2){
       			// task states -4 and -2 are shown as an ongoing download
       			recommendDownload.setImageResource(R.drawable.recommend_downloading);
       		 }else{
       			recommendDownload.setImageResource(R.drawable.recommend_download);
       		 }
    		
    	
    	
    	} catch (Exception e) {
    	}
	}
	
	
	public static RecommendAppFragment newInstance(){
		return new RecommendAppFragment();
	}
	
	


	/**
	 * The base class joins these as recommend root URL + "app/" + file name, for example root +
	 * "app/Recommend_Version.txt".
	 */
	public RecommendAppFragment() {
		this.mSubServerPath="app";
		this.mServerVcPath = "Recommend_Version.txt";
		this.mServerDataPath="RecommendData.json";
	}


	@Override
	void onItemViewClick(JSONObject itemData) {
		try{
			String pkg = itemData.getString("package_name");
			int state = BasicDownload.getTaskState(mActivity, itemData.getString("id"));
			// The checks run in the same order as in bindUpdataView, so the action a tap takes
			// matches the image the tile shows.
			if(RendaLorTools.pkgIsInstall(pkg, mActivity)){
	            PackageManager packageManager = mActivity.getPackageManager();
	            Intent intent=new Intent();
	            intent =packageManager.getLaunchIntentForPackage(pkg);
	            startActivity(intent); 
			}else{
				
				 // Outside states -4 and -2 a tap starts a download, and inside them it cancels.
				 // The same tile therefore toggles between the two.
				 if(state!=-4&&state!=-2){
        			 
        			 DownloadRecommendApp download = new DownloadRecommendApp(mActivity, itemData.getString("id"),itemData.getString("download_url"),9, itemData.getInt("vc"),itemData.getString("title"));
        			 download.startDownload();
        			
        			 Log.d("downstate", "=======================================添加"+itemData.getString("id")+"下载");
        			 // Rebinding makes bindUpdataView read the new task state and swap the tile's
        			 // image.
        			 mCursorAdapter.notifyDataSetChanged();
        			 Toast.makeText(mActivity, R.string.add_download, Toast.LENGTH_LONG).show();
        		 }else{
        			 // A new DownloadRecommendApp is built with the same arguments as in the start
        			 // branch, and cancal is called on it.
        			 DownloadRecommendApp download = new DownloadRecommendApp(mActivity, itemData.getString("id"),itemData.getString("download_url"),9, itemData.getInt("vc"),itemData.getString("title"));
        			 download.cancal();
        			 mCursorAdapter.notifyDataSetChanged();
        			 Toast.makeText(mActivity, R.string.remove_download, Toast.LENGTH_LONG).show();
        			 Log.d("downstate", "=======================取消"+itemData.getString("id")+"下载");
        		 }
			
			}
			
			// The event is sent after any of the three branches. An exception earlier, such as a
			// missing JSON key, skips it.
			BasicActivity.getTrackerInstence(mActivity)
			.send(MapBuilder.createEvent("RecommendApp",itemData.getString("title"),itemData.getString("id"), 100l).build());
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}


}
