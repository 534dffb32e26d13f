/*
 * Caches a JSON configuration downloaded from the backend and answers typed lookups against it.
 * updateSeverConfigure fetches the JSON over HTTP and stores the raw text under key "content" in
 * the "ServerRootURLConfigure" preferences. Every getter re-reads and re-parses that stored text
 * on each call. If the text is missing or unparsable, or lacks the key, the getter returns a
 * hard-coded default, often passed through onBackend. Getters need mContext, which
 * getServerRootURLConfigure sets, and reads and writes of the stored text share one lock on the
 * class object.
 */
package com.rendalor.net.tool;

import static com.rendalor.cn.components.yogahttp.ApiUrls.onBackend;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tools.RendaLorTools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerRootURLConfigure {

	/**
	 * Shared instance, created on the first getServerRootURLConfigure call and reused afterwards.
	 */
	private static ServerRootURLConfigure mServerRootURLConfigure;
	Context mContext;
	/**
	 * Connection of the download in progress, kept in a field so cancalUpdateServerConfigure can
	 * disconnect it; null when no download is open.
	 */
	HttpURLConnection mHttpURLConnection;
	final static boolean DEBUG = false;

	public static ServerRootURLConfigure getServerRootURLConfigure(Context ctx) {
		if (mServerRootURLConfigure == null) {
			mServerRootURLConfigure = new ServerRootURLConfigure();
		}
		// The context is replaced on every call, so all getters read preferences through the most
		// recently supplied context.
		mServerRootURLConfigure.mContext = ctx;
		return mServerRootURLConfigure;
	}

	public String getSessionRootURL() {
		String result = onBackend("http://files.app.example/");
		try {
			// When nothing is stored yet or the key is absent, parsing or lookup throws, and the
			// default assigned above is returned unchanged.
			result = new JSONObject(getConfigureContent()).getString("SessionRootURL");
		} catch (Exception e) {
		}
		return result;
	}

	public String[] getPlugsRootURLs() {
		String result[];
		try {
			// Any failure, including a missing key or a non-string element, replaces the whole
			// result with the one-element default, so a partly filled array is never returned;
			// ["a","b"] yields {"a","b"}.
			JSONArray arrary = new JSONObject(getConfigureContent()).getJSONArray("PlugsRootURLs");
			result = new String[arrary.length()];
			for (int i = 0; i < result.length; i++) {
				result[i] = arrary.getString(i);
			}

		} catch (Exception e) {
			result = new String[] { onBackend("http://files.app.example/sesssion_plugurls/session_urls.xml") };
		}
		return result;
	}

	public String getRecommendRootURL() {
		String result = onBackend("http://files.app.example/recommend/");
		try {
			result = new JSONObject(getConfigureContent()).getString("RecommendRootURL");
		} catch (Exception e) {
		}
		return result;
	}

	public String getCommunityRootURl() {
		String result = onBackend("http://203.0.113.10/members/cncommunity141121/");
		try {
			result = new JSONObject(getConfigureContent()).getString("CommunityRootURl") + "cncommunity141121/";
		} catch (Exception e) {
		}
		return result;
	}

	public String getCommunityRootImageURl() {
		String result = onBackend("http://203.0.113.20/members/public/");
		try {
			result = new JSONObject(getConfigureContent()).getString("CommunityImageURl");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getPurchaseURL() {
		return onBackend("http://203.0.113.10/paytest/");
	}

	public String getLangURL() {
		return "";
	}

	public int getSessionVc() {
		int result = 1;
		try {
			result = new JSONObject(getConfigureContent()).getInt("SessionVc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	public int getProgramVc() {
		int result = 1;
		try {
			result = new JSONObject(getConfigureContent()).getInt("ProgramVc");
		} catch (Exception e) {
		}
		return result;
	}

	private int getConfigVc() {
		// Defaults to -1 rather than 1 so updateSeverConfigure can tell "no stored config" apart
		// from a real version number.
		int result = -1;
		try {
			result = new JSONObject(getConfigureContent()).getInt("ConfigVc");
		} catch (Exception e) {
		}
		return result;
	}

	public int getPuechaseVc() {
		int result = 1;
		try {
			result = new JSONObject(getConfigureContent()).getInt("PurchaseVc");
		} catch (Exception e) {
		}
		return result;
	}

	private String getConfigureContent() {
		// Locks the class object, the same lock setConfigureContent takes, so a read never
		// interleaves with a write.
		synchronized (getClass()) {

			return mContext.getSharedPreferences("ServerRootURLConfigure", Context.MODE_PRIVATE).getString("content",
					null);
		}
	}

	private void setConfigureContent(String content) {
		synchronized (getClass()) {
			SharedPreferences sp = mContext.getSharedPreferences("ServerRootURLConfigure", Context.MODE_PRIVATE);
			// commit writes synchronously, so the new text is persisted before the lock is
			// released and the next reader sees it.
			sp.edit().putString("content", content).commit();
		}
	}

	public boolean updateSeverConfigure() {
		Log.d("download", "updateSeverConfigure");
		// Version read before the download overwrites the stored text, so it can be compared with
		// the new one afterwards.
		int vc1 = getConfigVc();
		try {
			URL url = new URL(onBackend("https://files.app.example/config_server_1/ServerRootURLConfigure.json"));

			mHttpURLConnection = (HttpURLConnection) url.openConnection();

			InputStream is = mHttpURLConnection.getInputStream();
			// Reads the body in 1024-byte chunks until end of stream.
			String content = inputStream2String(is, 1024);
			Log.d("download", "updateSeverConfigure=" + new String(content));
			// The body is stored without validation; text that is not valid JSON makes every
			// getter fall back to its default. If the request fails, getInputStream throws first
			// and the old text stays.
			setConfigureContent(content);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so the field is null again once the method
			// returns.
			if (mHttpURLConnection != null) {
				mHttpURLConnection.disconnect();
				mHttpURLConnection = null;
			}
		}

		// true only when a previously stored config was replaced by a newer version
		return vc1 > 0 && vc1 < getConfigVc();
	}

	private String inputStream2String(InputStream is, int buffersize) throws Exception {
		// A null stream or a non-positive buffer size yields null instead of reading.
		if (is == null || buffersize < 1)
			return null;
		byte[] buff = new byte[buffersize];
		StringBuffer sb = new StringBuffer();
		int len = -1;
		while ((len = is.read(buff)) != -1) {
			// Each chunk is decoded on its own with the platform default charset.
			sb.append(new String(buff, 0, len));
		}
		return sb.toString();
	}

	public void cancalUpdateServerConfigure() {
		// Lets a caller close the connection of a running updateSeverConfigure; both places
		// null-check the field before disconnecting.
		if (mHttpURLConnection != null) {
			mHttpURLConnection.disconnect();
			mHttpURLConnection = null;
		}
	}

	public String getLauncherURl() {
		String result = onBackend("http://files.app.example/launcher/");
		try {
			result = new JSONObject(getConfigureContent()).getString("LauncherURl");
		} catch (Exception e) {
		}
		return result;
	}

	public boolean isForumOpen() {
		boolean isOpen = true;
		try {
			isOpen = new JSONObject(getConfigureContent()).getBoolean("Forum");
		} catch (Exception e) {
		}
		return isOpen;
	}

	public boolean isDisplayPublish() {
		return false;
	}

	public boolean isDisplayAd() {
		boolean isDisplay = false;
		try {
			isDisplay = new JSONObject(getConfigureContent()).getBoolean("DisplayAD");
		} catch (Exception e) {
		}
		return isDisplay;
	}

	public boolean plugsMarketSwitch() {
		boolean result = false;
		try {
			// Reads the nested "state" flag; an absent object, absent flag or absent config all
			// give false.
			JSONObject object = new JSONObject(getConfigureContent()).getJSONObject("PlugsMarket");
			result = object.getBoolean("state");
		} catch (Exception e) {
		}
		return result;
	}

	public int getSessionIndex() {
		int result = 0;
		try {
			result = new JSONObject(getConfigureContent()).getInt("SessionIndex");
		} catch (Exception e) {
		}
		return result;
	}

	public List<String> getPlugsMarket() {
		List<String> list = null;
		try {
			// The list is created before parsing, but any exception resets it to null, so null
			// means the config could not be read and an empty list means no listed market is
			// installed.
			list = new ArrayList<String>();
			JSONObject object = new JSONObject(getConfigureContent()).getJSONObject("PlugsMarket");
			JSONArray arrary = object.getJSONArray("market");
			// only the first installed market is returned
			for (int i = 0; i < arrary.length(); i++) {
				if (RendaLorTools.pkgIsInstall(arrary.getString(i), mContext)) {
					list.add(arrary.getString(i));
					break;
				}
			}
		} catch (Exception e) {
			list = null;
		}
		return list;
	}

	public int getRemindT() {
		int result = 3;
		try {
			result = new JSONObject(getConfigureContent()).getInt("RemindT");
		} catch (Exception e) {
		}
		return result;
	}

	public boolean isSinUp() {
		boolean result = false;
		try {
			result = new JSONObject(getConfigureContent()).getBoolean("SinUp");
		} catch (Exception e) {
		}
		return result;
	}

	public boolean isFormManeger(String uId) {
		try {
			// Exact string match against each entry; a null uId matches nothing and returns false.
			JSONArray array = new JSONObject(getConfigureContent()).getJSONArray("ForumManager");
			Log.d("kkk0", "--" + getConfigureContent());
			for (int i = 0; i < array.length(); i++) {
				if (array.getString(i).equals(uId)) {
					return true;
				}
			}
		} catch (Exception e) {
			Log.d("kkk1", "--" + getConfigureContent());
			e.printStackTrace();
		}
		return false;
	}
}
