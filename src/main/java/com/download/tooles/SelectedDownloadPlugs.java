/*
 * Lets the user choose how to fetch a plugin package. When at least one configured app store is
 * installed and the server configuration turns the market switch on, a no-title dialog shows those
 * stores plus a built-in "default" entry in a single grid row; otherwise the download starts at
 * once. Choosing a store opens that store's details page for the plugin package, and choosing the
 * default entry starts DownloadPlugTooles; either way the dialog then closes. The constructor does
 * all of this, and release cancels any download started by either path.
 */
package com.download.tooles;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;

import java.util.Iterator;
import java.util.List;

public class SelectedDownloadPlugs
{
	Context mContext;
	String mPlugPkg;
	Dialog mDialog;
	DownloadPlugTooles mDownloadPlugTooles;
	GridView mGridView;
	LayoutInflater mInflater;
	/**
	 * One grid entry: an installed store's package name, or "default" for the built-in downloader,
	 * with the icon and label shown for it.
	 */
	class Market
	{
		public String mPkg;
		public String mTitle;
		public Drawable mIcon;
	}
	ArrayAdapter<Market> mArrayAdapter;
	public SelectedDownloadPlugs(final Context context,final String plugPkg)
	{
		mContext = context;
		mPlugPkg = plugPkg;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initArrayAdapter runs first and fills mArrayAdapter; if it returns false the switch is
		// never read and the else branch downloads directly.
		if(initArrayAdapter() && ServerRootURLConfigure.getServerRootURLConfigure(mContext).plugsMarketSwitch())
		{	
			mDialog = new Dialog(context);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The width is one item dimension per entry, the same count as the grid columns below,
			// so two entries give a dialog twice the item dimension wide with both in one row.
			mDialog.setContentView(mInflater.inflate(R.layout.selected_download_market, null),
					new ViewGroup.LayoutParams((int)(mContext.getResources().getDimension(R.dimen.dowonload_item)*mArrayAdapter.getCount()),ViewGroup.LayoutParams.WRAP_CONTENT));			
			mGridView = (GridView) mDialog.findViewById(R.id.seleted);
	        mGridView.setNumColumns(mArrayAdapter.getCount());
	        mGridView.setAdapter(mArrayAdapter);
	        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
                    String pkg = mArrayAdapter.getItem(position).mPkg;
                    // "default" is the marker package initArrayAdapter gives its last entry, not a
                    // real store.
                    if(pkg.equals("default"))
                    {
        			mDownloadPlugTooles = new DownloadPlugTooles(mContext, mPlugPkg);
                		mDownloadPlugTooles.startDownload();  
                		
                    }
                    else
                    {
    					Intent intent = new Intent(Intent.ACTION_VIEW,
    							Uri.parse("market://details?id=" + mPlugPkg));
    					// Limiting the intent to the chosen package makes that store handle the
    					// details page instead of a chooser.
    					intent.setPackage(pkg);
    					mContext.startActivity(intent);
    					          						                    	
                    }
                    mDialog.cancel();
				}        	
	        });
	        // Touches outside do not dismiss the dialog, so it closes through a grid choice or the
	        // back key.
	        mDialog.setCanceledOnTouchOutside(false);
	        mDialog.show();
		}
		else
		{
			mDownloadPlugTooles = new DownloadPlugTooles(mContext, mPlugPkg);
			mDownloadPlugTooles.startDownload();  
		}
	}
	/**
	 * Returns false when no configured store is installed or the configuration can't be read.
	 * Otherwise it builds the adapter with up to three store entries, followed by the default
	 * entry, so the adapter always ends with "default".
	 */
	private boolean initArrayAdapter()
	{
		List<String> list = ServerRootURLConfigure.getServerRootURLConfigure(mContext).getPlugsMarket();	
		if(list == null || list.size() < 1)
			return false;
		
		mArrayAdapter = new ArrayAdapter<Market>(mContext, R.layout.download_item)
		{

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				if(convertView == null)
					convertView = mInflater.inflate(R.layout.download_item,null);
				((ImageView)convertView.findViewById(R.id.icon)).setImageDrawable(getItem(position).mIcon);
				TextView tvLable = ((TextView)convertView.findViewById(R.id.lable));
				// the first market is shown as the recommended one
				if (position == 0) {
					tvLable.setText(mContext.getResources().getString(R.string.recommend_download));
				}else {
					tvLable.setText(getItem(position).mTitle);
				}
				
				return convertView;
			}		
		};
        Iterator<String> it = list.iterator();  
        while (it.hasNext()) { 
        	Market market = new Market();
        	market.mPkg = it.next();
    		PackageManager pm = mContext.getPackageManager();
    		try 
    		{
    			// If the store package is not found, the exception is only logged and the entry is
    			// still added with a null icon and title.
    			ApplicationInfo appInf = pm.getApplicationInfo(market.mPkg, 0);
    			market.mIcon = mContext.getPackageManager().getApplicationIcon(appInf);
    			market.mTitle = mContext.getPackageManager().getApplicationLabel(appInf).toString();
    		}
    		catch (PackageManager.NameNotFoundException e)
    		{
    			e.printStackTrace();
    		}	
    		mArrayAdapter.add(market);
    		// Stops once three store entries are in, leaving room for the default entry added
    		// after the loop.
    		if(mArrayAdapter.getCount() > 2)
    			break;
        } 
        Market market = new Market();
        market.mPkg = "default";
        market.mIcon = mContext.getResources().getDrawable(R.drawable.icon);
        market.mTitle = mContext.getResources().getString(R.string.default_download);
        mArrayAdapter.add(market);
        return true;
	}
    public void release()
    {
    	// Only a download started by this object is cancelled; a store activity already launched
    	// is left alone.
    	if(mDownloadPlugTooles != null)
    		mDownloadPlugTooles.cancal();
    }
}
