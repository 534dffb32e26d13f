/*
 * Shows a drop-down list of languages under a given view and, when one is picked, relaunches the
 * app with that language's id in the launch intent. The constructor starts UpdataLangView. Its
 * onPreExecute builds the list right away from the JSON text stored in SharedPreferences, or from
 * a bundled default string if nothing is stored yet. Its doInBackground downloads fresh JSON and
 * overwrites the stored text. Because onPostExecute is empty, a download only shows up the next
 * time a SelectedLang is created.
 */
package com.rendalor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.net.tool.ExAsyncTask;
import com.rendalor.net.tool.ServerRootURLConfigure;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class SelectedLang {

	Activity mActivity;
	View mRoot;

	public SelectedLang(Activity activity, View root) {
		mActivity = activity;
		mRoot = root;
		UpdataLangView updataLangView = new UpdataLangView();
		updataLangView.execute(ServerRootURLConfigure
				.getServerRootURLConfigure(mActivity).getLangURL());
	}

	/**
	 * Fetches the language-info JSON from the configured URL, decodes it as UTF-8 and stores it.
	 * Returns false, and leaves the stored text unchanged, if any step throws. The connection is
	 * always closed in the finally block.
	 */
	private boolean downloadContent() {
		boolean isDowload = true;
		HttpURLConnection httpUrl = null;
		try {
			URL url = new URL(ServerRootURLConfigure.getServerRootURLConfigure(
					mActivity).getLangURL());
			httpUrl = (HttpURLConnection) url.openConnection();
			// The whole body is read, whether or not a Content-Length header is sent.
			InputStream stream = httpUrl.getInputStream();
			BufferedInputStream buffer = new BufferedInputStream(stream);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int count;
			while ((count = buffer.read(bytes)) != -1) {
				out.write(bytes, 0, count);
			}
			byte[] data = out.toByteArray();
			buffer.close();
			stream.close();
			setLangContent(new String(data, "utf-8"));
		} catch (Exception e) {
			isDowload = false;
		} finally {
			if (httpUrl != null) {
				try {
					httpUrl.disconnect();
				} catch (Exception e) {
				}
			}
		}
		return isDowload;
	}

	/**
	 * Reads the cached JSON text. It falls back to R.string.lang_setting, so the list can be built
	 * even before any download has succeeded.
	 */
	private String getLangContent() {
		// Locks on the same expression as setLangContent, so a read and a write made from this
		// class do not overlap.
		synchronized (this.getClass().getSimpleName()) {
			SharedPreferences preferences = mActivity.getSharedPreferences(
					"SelectedLang", Context.MODE_PRIVATE);
			return preferences.getString("key", mActivity
					.getString(R.string.lang_setting));
		}
	}

	/**
	 * Overwrites the single "key" entry with the raw downloaded text. commit() writes
	 * synchronously on the calling thread.
	 */
	private void setLangContent(String content) {
		synchronized (this.getClass().getSimpleName()) {
			SharedPreferences preferences = mActivity.getSharedPreferences(
					"SelectedLang", Context.MODE_PRIVATE);
			preferences.edit().putString("key", content).commit();
		}
	}

	/**
	 * Holds the rows shown in the popup. The item-click listener also reads it to find the chosen
	 * row's id.
	 */
	ArrayAdapter<LangItem> mArrayAdapter;

	class UpdataLangView extends ExAsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			// getView reuses convertView when one is given and inflates lang_item otherwise, then
			// fills the icon, title and summary of the row.
			mArrayAdapter = new ArrayAdapter<LangItem>(mActivity,
					R.layout.lang_item) {
				public View getView(int position, View convertView,
						ViewGroup parent) {
					if (convertView == null) {
						convertView = mActivity.getLayoutInflater().inflate(
								R.layout.lang_item, null);
					}
					ImageView icon = (ImageView) convertView
							.findViewById(R.id.icon);
					LangItem item = getItem(position);
					icon.setImageResource(item.mIcon);
					TextView mTitle = (TextView) convertView
							.findViewById(R.id.title);
					mTitle.setText(item.mTitle);
					TextView content = (TextView) convertView
							.findViewById(R.id.content);
					content.setText(item.mContent);
					return convertView;
				}
			};
			// Each language block calls getJSONObject and getInt, which throw if a key is missing.
			// Items added before the failure stay in the list. For example, if "ko" is absent,
			// only the en and jp rows appear.
			try {
				String settingContent = getLangContent();
				Log.d("settingContent", settingContent);
				JSONObject setting = new JSONObject(settingContent);
				Log.d("settingContent", settingContent);
				JSONObject en = setting.getJSONObject("en");
				LangItem item = new LangItem();
				String c = mActivity.getString(R.string.lang_content);
				item.mId = "en_";
				item.mTitle = R.string.en;
				int s = en.getInt("session");
				int p = en.getInt("program");
				item.mIcon = R.drawable.en;
				// Fills the placeholders in the summary template. If lang_content were "n1
				// sessions, n2 programs" and the JSON held session 12 and program 40, the text
				// would become "12 sessions, 40 programs".
				item.mContent = c.replace("n1", s + "").replace("n2", p + "");
				mArrayAdapter.add(item);

				JSONObject jp = setting.getJSONObject("jp");
				LangItem jpitem = new LangItem();
				jpitem.mId = "ja_JP_";
				jpitem.mTitle = R.string.jp;
				s = jp.getInt("session");
				p = jp.getInt("program");
				jpitem.mIcon = R.drawable.jp;
				jpitem.mContent = c.replace("n1", s + "").replace("n2", p + "");
				mArrayAdapter.add(jpitem);

				JSONObject kr = setting.getJSONObject("ko");
				LangItem kritem = new LangItem();
				kritem.mId = "ko_KR_";
				kritem.mTitle = R.string.kr;
				s = kr.getInt("session");
				p = kr.getInt("program");
				kritem.mIcon = R.drawable.kr;
				kritem.mContent = c.replace("n1", s + "").replace("n2", p + "");
				mArrayAdapter.add(kritem);

				JSONObject zh_tw = setting.getJSONObject("zh_tw");
				LangItem zh_twitem = new LangItem();
				zh_twitem.mId = "zh_TW_";
				zh_twitem.mTitle = R.string.zh_tw;
				s = zh_tw.getInt("session");
				p = zh_tw.getInt("program");
				zh_twitem.mIcon = R.drawable.zh_cn;
				zh_twitem.mContent = c.replace("n1", s + "").replace("n2",
						p + "");
				mArrayAdapter.add(zh_twitem);

				JSONObject zh_cn = setting.getJSONObject("zh_cn");
				LangItem zh_cnitem = new LangItem();
				zh_cnitem.mId = "zh_CN_";
				zh_cnitem.mTitle = R.string.zh_cn;
				s = zh_cn.getInt("session");
				p = zh_cn.getInt("program");
				zh_cnitem.mIcon = R.drawable.zh_cn;
				zh_cnitem.mContent = c.replace("n1", s + "").replace("n2",
						p + "");
				mArrayAdapter.add(zh_cnitem);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The popup is shown whether or not parsing succeeded, so a failed parse gives an
			// empty list.
			ListView listView = (ListView) mActivity.getLayoutInflater()
					.inflate(R.layout.lang_list, null)
					.findViewById(R.id.lang_list);
			// Converts 280 dp to pixels. At density 2.0 the popup is 560 px wide.
			int width = (int) (280 * mActivity.getResources()
					.getDisplayMetrics().density);
			// The popup is focusable and has a background drawable, which lets it take touches and
			// be dismissed.
			PopupWindow popup = new PopupWindow(listView, width,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setFocusable(true);
			popup.setBackgroundDrawable(mActivity.getResources().getDrawable(
					R.drawable.popuback));
			// Anchors the popup below mRoot with a 2 dp vertical gap, which is 4 px at density
			// 2.0.
			popup.showAsDropDown(mRoot, 0, (int) (2 * mActivity.getResources()
					.getDisplayMetrics().density));
			listView.setAdapter(mArrayAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Relaunch the app with the chosen language and end this process
					Intent i = mActivity.getPackageManager()
							.getLaunchIntentForPackage(
									mActivity.getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Passes the row's id string, for example "ja_JP_", as the "lang" extra.
					i.putExtra("lang", mArrayAdapter.getItem(position).mId);
					mActivity.startActivity(i);
					System.exit(0);
				}
			});
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return downloadContent();
		}

	}

	class LangItem {
		int mTitle;
		int mIcon;
		String mContent;
		String mId;
	}
}
