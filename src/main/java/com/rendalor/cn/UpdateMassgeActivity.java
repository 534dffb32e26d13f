/*
 * Picks an app store to open an update from, then finishes itself. It scans the "updateMarket"
 * string array extra in order and takes the first package name for which
 * DailyyYogaTools.getOtherContext returns non-null. It then opens this app's market details page
 * in that package. If the extra is missing or no entry qualifies, it launches LoadingActivity
 * instead.
 */
package com.rendalor.cn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tools.DailyyYogaTools;

public class UpdateMassgeActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String updateMarket[] = getIntent().getStringArrayExtra(
				"updateMarket");
		String intentMarket = null;
		if (updateMarket != null)
		{
			for (int i = 0; i < updateMarket.length; i++)
			{
				if (DailyyYogaTools.getOtherContext(this,
						updateMarket[i]) != null)
				{
					intentMarket = updateMarket[i];
					break;
				}
			}
		}
		if (intentMarket != null)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id="
					+ getPackageName()));
			Log.d("market", intentMarket);
			intent.setPackage(intentMarket);
			startActivity(intent);
		} else
		{
			openPlugin(this, "com.rendalor.cn",
					"com.rendalor.cn.LoadingActivity");
		}
		finish();
	}

	/**
	 * Starts the named activity as a launcher entry in a new task, which also lets a non-activity
	 * context start it. Any exception, such as the component not existing, is silently ignored.
	 */
	public static void openPlugin(Context context, String pkgName,
			String activity)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName(pkgName, activity));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e)
		{
		}

	}
}
