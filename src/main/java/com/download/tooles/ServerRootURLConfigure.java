/*
 * Keeps the server-supplied configuration as one JSON string in SharedPreferences and answers
 * typed questions from it. updateSeverConfigure downloads and stores a fresh copy. Each getter
 * re-parses the stored string on every call and returns a built-in default whenever the string is
 * absent, unparsable or lacks the key, so no getter throws. One shared instance serves all
 * callers, and its context is replaced by whichever caller asked for it last. The open connection
 * sits in a field so cancalUpdateServerConfigure can drop it during a download.
 */
package com.download.tooles;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tools.RendaLorTools;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerRootURLConfigure 
{
	private static ServerRootURLConfigure mServerRootURLConfigure;
	static final boolean DEBUG = false;
	Context mContext;
	HttpURLConnection mHttpURLConnection;
	/**
	 * Not synchronized; the context from the latest call is used for every later read and write
	 * until another call replaces it.
	 */
	public static ServerRootURLConfigure getServerRootURLConfigure(Context context)
	{
		if(mServerRootURLConfigure == null)
			mServerRootURLConfigure = new ServerRootURLConfigure();

		mServerRootURLConfigure.mContext = context;
		return mServerRootURLConfigure;
	}
	
	public String getSessionRootURL()
	{
		String str = "";
		try 
		{
			// With nothing stored, getConfigureContent returns null, the JSONObject constructor
			// throws, and the catch supplies the default.
			str = new JSONObject(getConfigureContent()).getString("SessionRootURL");
		} catch (Exception e) 
		{
			str = "http://cdn.example/";
		}
		return str;
	}
	
	
	public String[] getPlugsRootURLs()
	{	
		String[] str;		
		try 
		{
			// If the key is missing or is not an array, the result falls back to the one-entry
			// default array.
			JSONArray jsonArray = new JSONObject(getConfigureContent()).getJSONArray("PlugsRootURLs");
			str = new String[jsonArray.length()];
			for(int i = 0; i < str.length;++i)
			{
				str[i] = jsonArray.getString(i);
			}
		} catch (Exception e) 
		{
			str = new String[1];
			str[0] = "http://cdn.example/sesssion_plugurls/session_urls_1.xml";
		}
		return str;
	}
	
	public String getRecommendRootURL()
	{
		String str = "";
		try 
		{
			str = new JSONObject(getConfigureContent()).getString("RecommendRootURL");
		} catch (Exception e) 
		{
			str = "http://cdn.example/recommend/";
		}
		return str;
	}
	
	public String getCommunityRootURl()
	{
		String str = "";
		try 
		{
			// The configured base gets the same fixed trailing segment that the default already
			// contains.
			str = new JSONObject(getConfigureContent()).getString("CommunityRootURl")
					+"cncommunity131106/";
		} catch (Exception e) 
		{
			str = "http://www.community.example/members/cncommunity131106/";
		}
		return str;
	}
	private int getConfigVc()
	{
		// -1 means "no usable version", which updateSeverConfigure never treats as older than the
		// new one.
		int configVc = -1;
		try 
		{
			configVc = new JSONObject(getConfigureContent()).getInt("ConfigVc");
		} catch (Exception e) 
		{

		}
		return configVc;
	}
	private String getConfigureContent()
	{
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("ServerRootURLConfigure", Context.MODE_PRIVATE);
		return sharedPreferences.getString("content", null);
	}
	private void setConfigureContent(String content)
	{
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("ServerRootURLConfigure", Context.MODE_PRIVATE);
		// commit writes synchronously, so the new content can be read as soon as this returns.
		sharedPreferences.edit().putString("content", content).commit();
	}

	public boolean updateSeverConfigure()
	{ 
		boolean ret = false;  
		Log.d("download","updateSeverConfigure");

		// Read before the download overwrites the stored content, so it can be compared with the
		// new version afterwards.
		int configVc = getConfigVc();  
		
		try 
		{
			URL mUrl = new URL("https://cdn.example/config_server/ServerRootURLConfigure.json"); 
			
	        mHttpURLConnection = (HttpURLConnection) mUrl.openConnection();   
			InputStream inputStream = mHttpURLConnection.getInputStream();
			BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// Collects the whole body in memory in 4096-byte chunks, then decodes it as UTF-8.
			while ((read = bufferedInputStream.read(buffer)) != -1)
			{
				outputStream.write(buffer, 0, read);
			}
			byte[] data = outputStream.toByteArray();
			bufferedInputStream.close();
			inputStream.close();
			Log.d("download","updateSeverConfigure="+new String(data, "utf-8"));
			// Stored without checking that it parses; if it doesn't, every getter returns its
			// default until a later update succeeds.
			setConfigureContent(new String(data, "utf-8"));
		} catch (Exception e) 
		{ 
			e.printStackTrace();
		}finally
		{
			// Runs after both success and failure so the connection is released;
			// cancalUpdateServerConfigure may already have cleared the field.
			if(mHttpURLConnection != null)
			{
				mHttpURLConnection.disconnect();
				mHttpURLConnection = null;
			}
		}
		// True only when a valid earlier version existed and the new one is higher. Old 3 and new
		// 5 gives true. No earlier config (-1), or a failed download that leaves the same content,
		// gives false.
		if(configVc > 0 && configVc < getConfigVc()) 
			ret = true;
		return ret;
	}
	public void cancalUpdateServerConfigure()
	{ 
		// Shares mHttpURLConnection with updateSeverConfigure, so calling it from another thread
		// drops the download in progress.
		if(mHttpURLConnection != null)
		{
				mHttpURLConnection.disconnect();
			mHttpURLConnection = null;
	    }
	}
	
	public String getLauncherURl()
	{
		String str = "";
		try 
		{
			str = new JSONObject(getConfigureContent()).getString("LauncherURl");
		} catch (Exception e) 
		{
			str = "http://cdn.example/launcher/";
		}
		return str;
	}
	
	public boolean isForumOpen()
	{
		// The forum counts as open when the key is missing.
		boolean openForum = true;
		try
		{
			openForum = new JSONObject(getConfigureContent()).getBoolean("Forum");
		} catch (Exception e) {}
		return openForum;
	}	
	public boolean isDisplayPublish()
	{
		return false;
	}
	public boolean isDisplayAd()
	{
		boolean DisplayAd = false;
		try
		{
			DisplayAd = new JSONObject(getConfigureContent()).getBoolean("DisplayAD");
		} catch (Exception e) {}
		return DisplayAd;
	}
	public boolean plugsMarketSwitch()
	{
		boolean PlugsMarketSwitch = false;
		try
		{
			// The switch is nested under a "PlugsMarket" object, next to the "market" array read
			// by getPlugsMarket.
			PlugsMarketSwitch = new JSONObject(getConfigureContent()).getJSONObject("PlugsMarket").getBoolean("state");
		} catch (Exception e) {}
		return PlugsMarketSwitch;
	} 
	
	public int getSessionIndex()
	{
		int sessionIndex = 0;
		try 
		{
			sessionIndex = new JSONObject(getConfigureContent()).getInt("SessionIndex");
		} catch (Exception e) 
		{}
		return sessionIndex;
	} 
	
	public List<String> getPlugsMarket()
	{
		List<String> plugsMarket = null;
		try
		{
			plugsMarket = new ArrayList<String>();
			// Stops at the first listed store that is installed, so the list holds at most one
			// package, in configuration order. An empty list means none is installed, and null
			// means the configuration could not be read.
			JSONArray jsonArray = new JSONObject(getConfigureContent()).getJSONObject("PlugsMarket").getJSONArray("market");
			for(int i = 0; i < jsonArray.length(); ++i)
			{
				if(RendaLorTools.pkgIsInstall(jsonArray.getString(i),mContext))
				{
					plugsMarket.add(jsonArray.getString(i));
					break;	
				}
			}
		} catch (Exception e) 
		{
			plugsMarket = null;
		}
		return plugsMarket;
	} 
	
	public int getRemindT()
	{
		// Defaults to 3 when the key is missing.
		int remindT = 3;
		try 
		{
			remindT = new JSONObject(getConfigureContent()).getInt("RemindT");
		} catch (Exception e) 
		{}
		return remindT;
	} 
	
	public boolean isSinUp()
	{
		// False unless the stored value is present and true.
		boolean isSinUp = false;
		try 
		{
			boolean value = new JSONObject(getConfigureContent()).getBoolean("SinUp");
			if (value) {
				isSinUp = true;
			}
		} catch (Exception e) 
		{}
		return isSinUp;
	}
}
