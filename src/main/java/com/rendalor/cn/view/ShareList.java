/*
 * Shows a chooser of installed activities that accept plain-text ACTION_SEND, ordered by a weight.
 * At first at most four rows appear, the fourth being a "more" entry. Tapping it sets isMore and
 * reopens the dialog with the whole list. Picking a real entry sends the share text to that
 * package through a system chooser. isMore is shared by the adapter, which reads and sets it, and
 * the click handler.
 */
package com.rendalor.cn.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareList  {
		String _shareTitle;
		String _shareContent;
		String _imageURl;
		Activity _activity;
		ListAdapter _listAdapter;
		/**
		 * False until "more" is tapped, or until getCount finds fewer than four targets, which
		 * means no placeholder row is needed.
		 */
		boolean isMore;
		List<ShareItem> _shareItems;
		public ShareList(Activity ctx, String shareTitle,String shareContent,String imageURl){	
			_imageURl = imageURl;
			_activity = ctx;
			_shareTitle= shareTitle;
			_shareContent = shareContent;
			initListAdapter();
			showShareDialog();
		}
		private void showShareDialog(){					
				new AlertDialog.Builder(_activity)
				.setAdapter(_listAdapter,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Position 3 is the "more" row only while the short list is showing;
							// in the full list it is a real target.
							if (!isMore&&which == 3) {
								isMore = true;
								showShareDialog();
							} else {
								// Adapter positions index _shareItems directly, so the sorted
								// order fixes which package a tap selects.
								share(_shareItems.get(which)._activityInfo.packageName);
							}
						}
				}).show();
				
		}
		private void share(String name){
			// Both branches send the same text, share_title followed by contact_share_url; this
			// package differs only in getting no EXTRA_TITLE.
			if (name.equals("com.twitter.android")){
				Intent mShareIntent = new Intent(Intent.ACTION_SEND);
				mShareIntent.addCategory(Intent.CATEGORY_DEFAULT);
				mShareIntent.setType("text/plain");
				mShareIntent.setPackage(name); 
				mShareIntent.putExtra(Intent.EXTRA_TEXT, _activity.getString(R.string.share_title)+_activity.getResources().getString(R.string.contact_share_url));
				mShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				_activity.startActivity(Intent.createChooser(mShareIntent, _activity.getTitle()));	
			}else{
				Intent mShareIntent = new Intent(Intent.ACTION_SEND);
				mShareIntent.addCategory(Intent.CATEGORY_DEFAULT);
				mShareIntent.setType("text/plain");
				mShareIntent.setPackage(name); 
				mShareIntent.putExtra(Intent.EXTRA_TITLE, _shareTitle);
				mShareIntent.putExtra(Intent.EXTRA_TEXT, _activity.getString(R.string.share_title)+_activity.getResources().getString(R.string.contact_share_url));
				mShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				_activity.startActivity(Intent.createChooser(mShareIntent, _activity.getTitle()));
			}
		}
		
		public void authorizeCallback(int requestCode, int resultCode, Intent data) {
			
		}
		
		private void initListAdapter(){
			_shareItems = getShareTargets();
			_listAdapter = new BaseAdapter() {
				@Override
				public View getView(int position, View convertView,	ViewGroup parent) {
					// Reuses a recycled row when one is given and inflates a new one only
					// otherwise.
					if (convertView == null) {
						convertView = _activity.getLayoutInflater().inflate(R.layout.shareitem, null);
					}
					ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
					TextView content = (TextView) convertView.findViewById(R.id.content);
					icon.setImageDrawable(getItem(position)._activityInfo.loadIcon(_activity.getPackageManager()));
					content.setText(getItem(position)._activityInfo.loadLabel(_activity.getPackageManager()));
					// In the short list, the fourth row's real target is hidden behind the "more"
					// label with no icon.
					if (!isMore&&position == 3) {
						icon.setImageDrawable(null);
						content.setText(R.string.more);
					}
					return convertView;
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public ShareItem getItem(int position) {
					return _shareItems.get(position);
				}

				@Override
				public int getCount() {
					int count = 0;
					// With 7 targets the short list shows 4 rows (3 targets plus "more") and 7
					// after "more". With 2 targets isMore is set here and 2 rows show.
					if (isMore||_shareItems.size()<4){
						isMore = true;
						count = _shareItems.size();
					}else{
						count = 4;
					}
					return count;
				}
			};
		}
		
		private List<ShareItem> getShareTargets(){
				Intent mShareIntent = new Intent(Intent.ACTION_SEND, null);
				mShareIntent.addCategory(Intent.CATEGORY_DEFAULT);
				mShareIntent.setType("text/plain");
				List<ResolveInfo> targets = _activity.getPackageManager().queryIntentActivities(mShareIntent, 0);
				List<ShareItem> rets = new ArrayList<ShareItem>();
				for (ResolveInfo resolveInfo : targets) {
					// The first package checked is skipped before being added, so its weight is
					// never used.
					ShareItem shareItem = new ShareItem();
						if (resolveInfo.activityInfo.packageName.equals("com.facebook.katana") ){
							shareItem.weight = 4;
							// Facebook is left out of the share list
							continue;
						}else if ( 
							resolveInfo.activityInfo.packageName.equals("com.twitter.android") 	){
								shareItem.weight = 3;
						}else if (resolveInfo.activityInfo.packageName.equals("com.google.android.apps.plus")){
								shareItem.weight = 2;
						}else if (resolveInfo.activityInfo.packageName.equals("com.sina.weibo")){
								shareItem.weight = 1;
						}
							// Packages not named above keep the default weight 0.
							shareItem._activityInfo = resolveInfo.activityInfo;
							rets.add(shareItem);
				}
				// Sorts by descending weight: 3, then 2, then 1, then the zeros. Collections.sort
				// is stable, so equal weights keep the order returned by queryIntentActivities.
				Collections.sort(rets,new Comparator<ShareItem>() {
							@Override
							public int compare(ShareItem lhs, ShareItem rhs) {
								if (lhs.weight > rhs.weight){
									return -1;
								}else if (lhs.weight < rhs.weight){
									return 1;
								}else{
									return 0;
								}
							
							}
				});
			return rets;
		}
		
		/**
		 * Pairs a resolved share activity with the weight used only for ordering the list.
		 */
		private class ShareItem{
			public ActivityInfo _activityInfo;
			public int weight;
		}
}
