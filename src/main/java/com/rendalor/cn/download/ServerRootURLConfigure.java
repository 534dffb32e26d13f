/*
 * Keeps a server-supplied JSON configuration in SharedPreferences and answers typed questions
 * about it. updateSeverConfigure downloads the JSON and stores the whole text under one key. Every
 * getter rereads and reparses that stored text on each call, and falls back to a fixed default
 * when the text is missing or unparsable or lacks the key. One shared instance holds the Context
 * used for preference access and the connection of a download in progress, which
 * cancalUpdateServerConfigure can disconnect. The stored ConfigVc, read before and after a
 * download, decides whether the update counts as newer.
 */
package com.rendalor.cn.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerRootURLConfigure {

  static final boolean DEBUG = false;

  private static ServerRootURLConfigure mServerRootURLConfigure = null;

  Context mContext;

  /**
   * Set while updateSeverConfigure connects and reads, and cleared in its finally block or by
   * cancalUpdateServerConfigure, so a non-null value marks an open download.
   */
  HttpURLConnection mHttpURLConnection;

  /**
   * The instance is created once and reused, but each call replaces its Context, so all later
   * preference reads use the Context passed most recently.
   */
  public static ServerRootURLConfigure getServerRootURLConfigure(Context aContext) {
    if (mServerRootURLConfigure == null) {
      mServerRootURLConfigure = new ServerRootURLConfigure();
    }
    mServerRootURLConfigure.mContext = aContext;
    return mServerRootURLConfigure;
  }

  public String getSessionRootURL() {
    try {
      String aContent = getConfigureContent();
      // A null or malformed stored string, or a missing key, throws here or on the next line and
      // sends control to the default URL; the other getters follow the same pattern.
      JSONObject aCJsonObject = new JSONObject(aContent);
      return aCJsonObject.getString("SessionRootURL");
    } catch (Exception e) {
      return "http://files.example/";
    }

  }

  public String[] getPlugsRootURLs() {
    String[] aServerURLs = null;
    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      JSONArray aArray = aCJsonObject.getJSONArray("PlugsRootURLs");
      // The result mirrors the JSON array one to one, so two stored URLs give a two-element array.
      // A missing key or a parse failure yields the single default entry instead, so this method
      // never returns null.
      aServerURLs = new String[aArray.length()];
      for (int i = 0; i < aServerURLs.length; i++) {
        aServerURLs[i] = aArray.getString(i);
      }

    } catch (Exception e) {
      aServerURLs = new String[] {
        "http://files.example/sesssion_plugurls/session_urls.xml"
      };
    }

    return aServerURLs;
  }

  public String getRecommendRootURL() {
    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      return aCJsonObject.getString("RecommendRootURL");
    } catch (Exception e) {
      return "http://files.example/recommend/";
    }

  }

  public String getCommunityRootURl() {
    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      // The stored value is used as a base and the fixed path segment is appended with no
      // separator added, so the base must end with a slash. The fallback already includes that
      // segment.
      return aCJsonObject.getString("CommunityRootURl") + "cncommunity141121/";
    } catch (Exception e) {
      return "http://203.0.113.10/members/cncommunity141121/";
    }

  }

  public String getCommunityRootImageURl() {
    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      return aCJsonObject.getString("CommunityImageURl");
    } catch (Exception e) {
      e.printStackTrace();
      return "http://203.0.113.11/members/public/";
    }
  }

  /**
   * Version of the stored configuration, or -1 when nothing is stored or ConfigVc is not an
   * integer. updateSeverConfigure compares this value before and after a download.
   */
  private int getConfigVc() {
    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      return aCJsonObject.getInt("ConfigVc");
    } catch (Exception e) {
      return -1;
    }
  }

  private String getConfigureContent() {
    // Locks on the class object, the same lock setConfigureContent uses, so reading and storing
    // the content never overlap. The read returns null when nothing has been stored yet.
    synchronized (getClass()) {
      String aServerURLConfigure = "ServerRootURLConfigure";
      SharedPreferences aPreferences =
          mContext.getSharedPreferences(aServerURLConfigure, Context.MODE_PRIVATE);
      String result = aPreferences.getString("content", null);

      return result;
    }
  }

  private void setConfigureContent(String content) {
    synchronized (getClass()) {
      String aServerURLConfigure = "ServerRootURLConfigure";
      SharedPreferences aPreferences =
          mContext.getSharedPreferences(aServerURLConfigure, Context.MODE_PRIVATE);
      // commit() writes synchronously before the lock is released, so a getter called after
      // updateSeverConfigure returns sees the new text.
      aPreferences.edit().putString("content", content).commit();
    }
  }


  public boolean updateSeverConfigure() {
    Log.d("download", "updateSeverConfigure");
    // Captured before downloading so the return value can compare the old and new versions.
    int aCVCode = this.getConfigVc();
    int aNVCode = -1;
    try {
      String aSeverConfigURL =
          "https://files.example/config_server_1/ServerRootURLConfigure.json";
      URL url = new URL(aSeverConfigURL);
      mHttpURLConnection = (HttpURLConnection) (url.openConnection());
      InputStream in = mHttpURLConnection.getInputStream();
      // Any exception while connecting or reading skips setConfigureContent. The previous content
      // then stays stored, and the version check below sees no change.
      String aContent = inputStream2String(in, 1024);
      Log.d("download", "updateSeverConfigure=" + (new String(aContent)));
      setConfigureContent(aContent);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (mHttpURLConnection != null) {
        mHttpURLConnection.disconnect();
        mHttpURLConnection = null;
      }
    }
    // Worked cases: stored 3 then downloaded 5 gives true. Stored 5 with a failed download
    // compares 5 with 5 and gives false. Nothing stored beforehand gives -1 and false, even after
    // a successful download.
    aNVCode = this.getConfigVc();
    // true only when a previously known config version was superseded by a newer one
    return (aCVCode > 0) && (aCVCode < aNVCode);
  }

  private String inputStream2String(InputStream in, int buffSize) throws Exception {
    String aContent = null;
    if (in == null || buffSize < 1) {
      return aContent;
    }

    // Reads until end of stream in chunks of at most buffSize bytes and decodes each chunk
    // separately with the platform default charset; 2500 bytes with a 1024-byte buffer take at
    // least three reads.
    byte[] aBlueTooth = new byte[buffSize];
    StringBuffer sb = new StringBuffer();
    while (true) {

      int aRead = in.read(aBlueTooth);
      if (aRead == -1) {
        break;
      }
      String line = new String(aBlueTooth, 0, aRead);
      sb.append(line);
    }
    aContent = sb.toString();


    return aContent;
  }

  public void cancalUpdateServerConfigure() {
    // Does nothing when no download is open; otherwise disconnects the shared connection and
    // clears the field.
    if (mHttpURLConnection != null) {
      mHttpURLConnection.disconnect();
      mHttpURLConnection = null;
    }
  }

  public boolean isSinUp() {
    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      return aCJsonObject.getBoolean("SinUp");
    } catch (Exception e) {
      return false;
    }

  }

  public String getLauncherURl() {
    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      return aCJsonObject.getString("LauncherURl");
    } catch (Exception e) {
      return "http://files.example/launcher/";
    }

  }

  /**
   * Returns true only if the stored ForumManager array holds a string equal to uid; a null uid, a
   * missing array or unreadable content gives false.
   */
  public boolean isFormManeger(String uid) {

    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      JSONArray array = aCJsonObject.getJSONArray("ForumManager");
      Log.d("kkk0", "--" + aContent);

      for (int i = 0; i < array.length(); i++) {
        if (array.getString(i).equals(uid)) {
          return true;
        }
      }
    } catch (Exception e) {
      Log.d("kkk1", "--" + getConfigureContent());
      e.printStackTrace();
    }
    return false;
  }

  public String getLangURL() {
    return "";
  }

  public boolean isForumOpen() {
    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      return aCJsonObject.getBoolean("Forum");
    } catch (Exception e) {
      // Unlike isSinUp, isDisplayAd and plugsMarketSwitch, a missing or unreadable Forum value
      // defaults to open.
      return true;
    }
  }

  public boolean isDisplayPublish() {
    return DEBUG;
  }

  public boolean isDisplayAd() {
    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      return aCJsonObject.getBoolean("DisplayAD");
    } catch (Exception e) {
      return DEBUG;
    }
  }

  public boolean plugsMarketSwitch() {
    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      // The switch is nested: PlugsMarket must be an object whose state field is a boolean,
      // otherwise DEBUG (false) is returned.
      aCJsonObject = aCJsonObject.getJSONObject("PlugsMarket");
      return aCJsonObject.getBoolean("state");
    } catch (Exception e) {
      return DEBUG;
    }
  }

  public int getSessionVc() {
    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      return aCJsonObject.getInt("SessionVc");
    } catch (Exception e) {
      e.printStackTrace();
      return 1;
    }
  }

  public int getSessionIndex() {
    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      return aCJsonObject.getInt("SessionIndex");
    } catch (Exception e) {
      return 0;
    }
  }

  public int getRemindT() {
    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      return aCJsonObject.getInt("RemindT");
    } catch (Exception e) {
      return 3;
    }
  }

  public int getProgramVc() {
    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      return aCJsonObject.getInt("ProgramVc");
    } catch (Exception e) {
      return 1;
    }
  }

  public int getPuechaseVc() {
    try {
      String aContent = getConfigureContent();
      JSONObject aCJsonObject = new JSONObject(aContent);
      return aCJsonObject.getInt("PurchaseVc");
    } catch (Exception e) {
      return 1;
    }
  }

  public String getPurchaseURL() {
    return "http://203.0.113.10/paytest/";
  }

}
