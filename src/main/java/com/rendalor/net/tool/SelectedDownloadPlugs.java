/*
 * Shows a dialog where the user picks an app-market app to open the details page of a given
 * package. The constructor fills the adapter from the market list of ServerRootURLConfigure and
 * shows nothing when that list is empty or the market switch is off. Otherwise it sizes a one-row
 * grid to the item count and shows it. Tapping a market sends a market details intent to that app,
 * while the trailing "default" entry only closes the dialog.
 */
package com.rendalor.net.tool;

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

import java.util.List;

public class SelectedDownloadPlugs {
	Context mContext;
	Dialog mDialog;
	GridView mGridView;
	DownloadPlugTooles mDownloadPlugTooles;
	String mPlugPkg;
	String mTaskIcon;
	String mTitle;
	ArrayAdapter<Market> mArrayAdapter;
	LayoutInflater mInflater;

	public SelectedDownloadPlugs(Context context, String plugPkg, String title, String icon) {

		mContext = context;
		mPlugPkg = plugPkg;
		mTitle = title;
		mTaskIcon = icon;

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// initArrayAdapter runs first, so an empty list skips the switch check; in both early
		// returns mDialog stays null.
		if (!initArrayAdapter() || !ServerRootURLConfigure.getServerRootURLConfigure(mContext).plugsMarketSwitch())
			return;

		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The width is the item dimension times the item count, for example three markets plus the
		// default entry give four times the dimension.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				(int) (mContext.getResources().getDimension(R.dimen.dowonload_item) * mArrayAdapter.getCount()),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mDialog.setContentView(mInflater.inflate(R.layout.selected_download_market, null), params);
		mGridView = (GridView) mDialog.findViewById(R.id.seleted);
		mGridView.setNumColumns(mArrayAdapter.getCount());
		mGridView.setAdapter(mArrayAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String pkg = mArrayAdapter.getItem(position).mPkg;
				// "default" marks the last entry added by initArrayAdapter, which has no app to
				// open.
				if (!pkg.equals("default")) {
					Intent it = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + mPlugPkg));

					// setPackage limits the intent to the chosen market app.
					it.setPackage(pkg);
					mContext.startActivity(it);
				}
				mDialog.cancel();
			}
		});
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * One grid entry: the package, its icon and its label.
	 */
	class Market {
		public String mPkg;
		public Drawable mIcon;
		public String mTitle;
	}

	private boolean initArrayAdapter() {
		List<String> marketPkgs = ServerRootURLConfigure.getServerRootURLConfigure(mContext).getPlugsMarket();
		if (marketPkgs == null || marketPkgs.size() < 1)
			return false;
		mArrayAdapter = new ArrayAdapter<Market>(mContext, R.layout.download_item) {

			@Override
			public View getView(int position, View convertView, ViewGroup paret) {
				if (convertView == null)
					convertView = mInflater.inflate(R.layout.download_item, null);
				ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
				icon.setImageDrawable(getItem(position).mIcon);
				TextView lable = (TextView) convertView.findViewById(R.id.lable);
				// The first item's label is always replaced by the recommended-download text.
				if (position ==0) {
					lable.setText(mContext.getResources().getString(R.string.recommend_download));
				} else {
					lable.setText(getItem(position).mTitle);
				}

				return convertView;
			}

		};
		for (String pkg : marketPkgs) {
			Market market = new Market();
			market.mPkg = pkg;
			try {
				// For a package that is not installed, the exception leaves the icon and title
				// null, but the entry is still added.
				ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(pkg, 0);
				market.mIcon = mContext.getPackageManager().getApplicationIcon(appInfo);
				market.mTitle = mContext.getPackageManager().getApplicationLabel(appInfo).toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			mArrayAdapter.add(market);
			// Stops after three markets. With five packages, three are added, and the default
			// entry makes four.
			if (mArrayAdapter.getCount() > 2)
				break;
		}
		Market m = new Market();
		m.mPkg = "default";
		m.mIcon = mContext.getResources().getDrawable(R.drawable.ic_launcher);
		m.mTitle = mContext.getResources().getString(R.string.default_download);
		mArrayAdapter.add(m);
		return true;
	}

	public void release() {
		// Cancels the DownloadPlugTooles instance only when one has been set.
		if (mDownloadPlugTooles != null)
			mDownloadPlugTooles.cancal();
	}
}
