/*
 * Lets the user pick an app to share text with. The constructor queries the apps that accept
 * plain-text sends, sorts them by weight and shows them in a list dialog. At first only three apps
 * plus a fourth row labelled more are shown, and choosing that row sets isMore and reopens the
 * dialog with the full list. The isMore flag is shared by the click handler and the adapter, so it
 * controls both the row count and the fourth row's label.
 */
package com.rendalor.view;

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

public class ShareList
{
	Activity _activity;
	String  _shareTitle;
	String _shareContent;
	String _imageURl;
	List<ShareItem> _shareItems;
	ListAdapter _listAdapter;
	
	/**
	 * Construction does all the work: the adapter must exist before showShareDialog, which hands
	 * it to the dialog builder.
	 */
	public ShareList(Activity activity,String shareTitle,String shareContent,String imageURl)
	{
		_imageURl = imageURl;
		_activity = activity;
		_shareTitle = shareTitle;
		_shareContent =shareContent;
		initListAdapter();
		showShareDialog();
	}
	boolean isMore;
	private void showShareDialog()
	{
		new AlertDialog.Builder(_activity).setAdapter(_listAdapter, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// 第4项为“更多”，点击后展开全部分享目标
				if(!isMore && which == 3) {
					isMore = true;
					// Reopening builds a new dialog on the same adapter. With isMore now true,
					// getCount returns the full size and row 3 shows its real app.
					showShareDialog();
				}
				else
					share( _shareItems.get(which)._activityInfo.packageName );
			}}).show();
	}
	
	
	private void share(String pkg)
	{
		// Sends a plain-text intent limited to the chosen package, still wrapped in a chooser
		// titled with the activity title. The text extra is two string resources joined together.
		Intent shareintent = new Intent(Intent.ACTION_SEND);
		shareintent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
		shareintent.setType("text/plain");
		shareintent.setPackage(pkg);
		shareintent.putExtra("android.intent.extra.TITLE",_shareTitle);
		shareintent.putExtra(Intent.EXTRA_TEXT,  _activity.getString(R.string.share_title) + _activity.getResources().getString(R.string.contact_share_url));
		shareintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_activity.startActivity(Intent.createChooser(shareintent, _activity.getTitle()));
	}

	
	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
		
	}
	
	private void initListAdapter()
	{
		_shareItems = getShareTargets();
		_listAdapter= new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows have both icon and label reset on every call, so a reused row
				// never keeps an earlier app. Row 3 is then overwritten with the more label while
				// the list is collapsed.
				if( convertView == null)
					convertView = _activity.getLayoutInflater().inflate(R.layout.shareitem, null);
				ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
				TextView content = (TextView)convertView.findViewById(R.id.content);
				icon.setImageDrawable(getItem(position)._activityInfo.loadIcon(_activity.getPackageManager()));
				content.setText( getItem(position)._activityInfo.loadLabel(_activity.getPackageManager()));
				if(!isMore && position == 3) {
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
				// Example: with 3 targets this returns 3 and sets isMore, so no row is relabelled
				// and clicks share directly. With 10 targets before expansion it returns 4: rows 0
				// to 2 are apps and row 3 reads more.
				if(isMore || _shareItems.size()<4) {
					isMore = true;
					return _shareItems.size();
				}
				return 4;
			}
		};
	}

	private List<ShareItem> getShareTargets()
	{
		
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		// Lists every activity that handles a plain-text ACTION_SEND.
		List<ResolveInfo> infos =_activity.getPackageManager().queryIntentActivities(intent, 0);
		List<ShareItem> shareItems = new ArrayList<ShareItem>();
		// One package name is left out of the list. Three others get weights 3, 2 and 1 so they
		// sort first, and every other app keeps the default 0.
		for(ResolveInfo resolveInfo : infos){
			ShareItem item = new ShareItem();
			if(resolveInfo.activityInfo.packageName.equals("com.facebook.katana")) {
				item.weight = 4;
				continue;
			}
			if(resolveInfo.activityInfo.packageName.equals("com.twitter.android"))
				item.weight = 3;
			else if(resolveInfo.activityInfo.packageName.equals("com.google.android.apps.plus"))
				item.weight = 2;
			else if(resolveInfo.activityInfo.packageName.equals("com.sina.weibo"))
				item.weight = 1;
			item._activityInfo = resolveInfo.activityInfo;
			shareItems.add(item);
		}
		// Sorts by weight, highest first. For weights 3 and 0, compare gives 0 - 3 = -3, so the
		// weight-3 item goes first. Collections.sort is stable, so equal weights keep the package
		// manager's order.
		Collections.sort(shareItems, new Comparator<ShareItem>()
		{

			@Override
			public int compare(ShareItem lhs, ShareItem rhs) {
				return rhs.weight - lhs.weight;
			}
		});
		
		return shareItems;
	}
	
	/**
	 * Pairs an app's activity info with its sort weight, which defaults to 0.
	 */
	private class ShareItem
	{
		public int weight;
		public ActivityInfo _activityInfo;
	}
}
