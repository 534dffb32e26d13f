/*
 * Runs one background check, started by the constructor, that fetches a version number from a
 * remote text file. When that number exceeds the one stored under "vc" in the "launcher"
 * preferences, the check downloads an XML message and flattens its "display" and "event"
 * attributes into the "message" preferences. Back on the main thread, onPostExecute reads those
 * preferences and may show a dialog: type "0" offers an app-store update, and type "1" shows a
 * dated announcement on a launch-count schedule. The check is skipped while the "update"
 * preferences mark a download as running.
 */
package com.rendalor.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.rendalor.net.tool.ServerRootURLConfigure;
import com.tools.RendaLorTools;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LauncherMessage {
    /**
     * Supplies the preferences, package info, dialog context and startActivity calls, and is
     * tested with isFinishing before any dialog is shown.
     */
    Activity _activity;
    /**
     * An AsyncTask can execute only once, so each LauncherMessage performs exactly one check.
     */
    AsyncTask<Void, Void, Boolean> _launchermessage;

    public LauncherMessage(Activity activity) {
        this._activity = activity;
        Log.d("LauncherMessage", "LauncherMessage===========");
        // This must run before execute, because the task field stays null until
        // initlaunchermessage assigns it.
        initlaunchermessage();
        this._launchermessage.execute(new Void[0]);
    }

    private void initlaunchermessage() {
        this._launchermessage = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Returns false without touching the network while "down_state_lv2" reads
                // "downloading". The default "download" lets the check proceed.
                if (LauncherMessage.this.getDownLoadState().equals("downloading")) {
                    return false;
                }
                try {
                    // For example, server 5 and stored 3 downloads the message and then stores 5.
                    // Server 3 and stored 3 skips the download but still returns true, so
                    // onPostExecute re-evaluates the message saved earlier.
                    int severvc = getServerVode();
                    if (severvc > getLocalVode()) {
                        downloadContent();
                        // The version is saved only after downloadContent returns. If the download
                        // throws, the old number stays, and the next launch tries again.
                        setLocalVode(severvc);
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // If refreshing the server configuration succeeds, the whole check runs again
                    // recursively. That nested result is discarded and false is returned, so no
                    // dialog follows this run.
                    if (ServerRootURLConfigure.getServerRootURLConfigure(LauncherMessage.this._activity).updateSeverConfigure()) {
                        doInBackground(params);
                        return false;
                    }
                    return false;
                }
            }

            public int getServerVode() throws IOException, MalformedURLException {
                Log.d("ltest", "getServerVode");
                // Fetches "launcher_vc.txt" under the launcher URL and reads the entire body into
                // memory.
                URL url = new URL(ServerRootURLConfigure.getServerRootURLConfigure(LauncherMessage.this._activity).getLauncherURl() + "launcher_vc.txt");
                HttpURLConnection mHttpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = mHttpURLConnection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                byte[] versionDate = readFully(bufferedInputStream);
                bufferedInputStream.close();
                inputStream.close();
                try {
                    mHttpURLConnection.disconnect();
                } catch (Exception e) {
                }
                // The body is decoded with the platform default charset and must be a bare
                // integer. Any other text, including surrounding whitespace, makes parseInt throw,
                // and that exception is handled by doInBackground's catch.
                return Integer.parseInt(new String(versionDate));
            }

            public int getLocalVode() {
                SharedPreferences sharedata = LauncherMessage.this._activity.getSharedPreferences("launcher", Context.MODE_PRIVATE);
                // The default of 0 means that on first run any positive server version triggers a
                // download.
                return sharedata.getInt("vc", 0);
            }

            // Returns the installed app's versionCode, or -1 if the lookup fails. A -1 result
            // compares lower than any non-negative eventVc, so the update dialog would appear.
            public int getDefaultVC() {
                int versionCode = -1;
                try {
                    PackageManager pm = LauncherMessage.this._activity.getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(LauncherMessage.this._activity.getPackageName(), 0);
                    versionCode = pi.versionCode;
                } catch (Exception e) {
                }
                return versionCode;
            }

            public void setLocalVode(int vc) {
                SharedPreferences sharedata = LauncherMessage.this._activity.getSharedPreferences("launcher", Context.MODE_PRIVATE);
                // clear wipes every key in the "launcher" file, not just "vc". Each step is
                // committed separately.
                sharedata.edit().clear().commit();
                sharedata.edit().putInt("vc", vc).commit();
            }

            private boolean downloadContent() throws IOException, XmlPullParserException, MalformedURLException {
                // Fetches "launchermessage.xml" under the same launcher URL as the version file.
                URL url = new URL(ServerRootURLConfigure.getServerRootURLConfigure(LauncherMessage.this._activity).getLauncherURl() + "launchermessage.xml");
                HttpURLConnection mHttpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = mHttpURLConnection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                byte[] content = readFully(bufferedInputStream);
                bufferedInputStream.close();
                inputStream.close();
                mHttpURLConnection.disconnect();
                SharedPreferences shardata = LauncherMessage.this._activity.getSharedPreferences("message", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shardata.edit();
                // The old message is cleared and committed before parsing starts. If parsing then
                // throws, the file stays empty and "vc" is left unchanged.
                editor.clear().commit();
                InputStream inputstream = new ByteArrayInputStream(content);
                XmlPullParser pullParser = Xml.newPullParser();
                // Parses the downloaded bytes from memory as UTF-8.
                pullParser.setInput(inputstream, "utf-8");
                int event = pullParser.getEventType();
                // Only start tags of "display" and "event" are read, and all their attributes are
                // flattened into one key space, so a repeated name keeps the last value.
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (pullParser.getName().equals("display")) {
                                for (int i = 0; i < pullParser.getAttributeCount(); i++) {
                                    // Display attributes have the two characters backslash and n
                                    // turned into real line breaks for the dialog text. Event
                                    // attributes below are stored exactly as received.
                                    editor.putString(pullParser.getAttributeName(i), pullParser.getAttributeValue(i).replace("\\n", "\n"));
                                    System.out.println(pullParser.getAttributeName(i) + "," + pullParser.getAttributeValue(i).replace("\\n", "\n"));
                                }
                                break;
                            } else if (pullParser.getName().equals("event")) {
                                for (int i = 0; i < pullParser.getAttributeCount(); i++) {
                                    editor.putString(pullParser.getAttributeName(i), pullParser.getAttributeValue(i));
                                    System.out.println(pullParser.getAttributeName(i) + "," + pullParser.getAttributeValue(i));
                                }
                                break;
                            } else {
                                break;
                            }
                    }
                    event = pullParser.next();
                }
                // One commit writes all the parsed attributes at once, after the whole document
                // has been read.
                editor.commit();
                inputstream.close();
                return true;
            }

            // Parses "yyyy-MM-dd" to the epoch millis of that day's midnight in the default time
            // zone, or returns -1 when parsing fails.
            private long format2long(String time) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = format.parse(time);
                    return date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    return -1L;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The result is true even when no new version was fetched, so a stored message can
                // show on every launch. No dialog appears after a failure or once the activity is
                // finishing.
                if (!LauncherMessage.this._activity.isFinishing() && result.booleanValue()) {
                    final SharedPreferences shardata = LauncherMessage.this._activity.getSharedPreferences("message", Context.MODE_PRIVATE);
                    // A missing "eventType" yields "", which matches neither branch, so nothing is
                    // shown.
                    String type = shardata.getString("eventType", "");
                    if (type.equals("0")) {
                        // For example, installed versionCode 10 and eventVc "12" show the update
                        // dialog, while eventVc "10" does not.
                        int serverVc = Integer.parseInt(shardata.getString("eventVc", "0"));
                        int localVc = getDefaultVC();
                        if (localVc < serverVc) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LauncherMessage.this._activity);
                            // The dialog's title, body and single button label all come from the
                            // stored message, with "" when a key is missing.
                            builder.setTitle(shardata.getString("messagetitle", "")).setMessage(shardata.getString("messagecontent", "")).setNegativeButton(shardata.getString("buttonTitle", ""), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Builds a market link to this app's own package id.
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + LauncherMessage.this._activity.getPackageName()));
                                    // Uses the first market package for which
                                    // RendaLorTools.getOtherContext returns non-null; if none
                                    // matches, the chooser resolves the market URI freely.
                                    List<String> list = ServerRootURLConfigure.getServerRootURLConfigure(LauncherMessage.this._activity).getPlugsMarket();
                                    Iterator<String> it = list.iterator();
                                    while (true) {
                                        if (!it.hasNext()) {
                                            break;
                                        }
                                        String pakage = it.next();
                                        Context other = RendaLorTools.getOtherContext(LauncherMessage.this._activity, pakage);
                                        if (other != null) {
                                            intent.setPackage(pakage);
                                            break;
                                        }
                                    }
                                    // Opens the listing with the package chosen above, or with no
                                    // package if no candidate matched.
                                    LauncherMessage.this._activity.startActivity(intent);
                                }
                            });
                            builder.show();
                        }
                    } else if (type.equals("1")) {
                        // Compares the current time against the stored date window.
                        long currentday = System.currentTimeMillis();
                        String startTime = shardata.getString("startTime", "");
                        System.out.println("startTime" + startTime);
                        String endTime = shardata.getString("endTime", "");
                        System.out.println("endTime" + endTime);
                        // An unparseable start gives -1 and so always passes the start test, while
                        // an unparseable end always fails. Because the end date parses to its
                        // midnight, the window closes as that day begins.
                        if (format2long(startTime) <= currentday && format2long(endTime) >= currentday) {
                            // "currentCount" lives in the same "message" file, so the clear in
                            // downloadContent resets it to 0 when a new message arrives.
                            int currentCount = shardata.getInt("currentCount", 0);
                            int displaycount = Integer.parseInt(shardata.getString("displaycount", "-1"));
                            int displayinterval = Integer.parseInt(shardata.getString("displayinterval", "-1"));
                            System.out.println("currentCount=" + currentCount + " displaycount=" + displaycount + "displayinterval=" + displayinterval);
                            // show once every displayinterval launches, up to displaycount times
                            if (currentCount / displayinterval <= displaycount && currentCount % displayinterval == 0) {
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(LauncherMessage.this._activity);
                                builder2.setTitle(shardata.getString("messagetitle", "")).setMessage(shardata.getString("messagecontent", "")).setNegativeButton(shardata.getString("buttonTitle", ""), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The URL is read when the button is tapped. An empty
                                        // "eventURL" makes the button only dismiss the dialog.
                                        String eventRUL = shardata.getString("eventURL", "");
                                        if (!eventRUL.equals("")) {
                                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(eventRUL));
                                            LauncherMessage.this._activity.startActivity(intent);
                                        }
                                    }
                                });
                                builder2.show();
                            }
                            SharedPreferences.Editor editor = shardata.edit();
                            // The count advances on every launch inside the window, whether or not
                            // the dialog was shown.
                            editor.putInt("currentCount", currentCount + 1).commit();
                        }
                    }
                }
            }
        };
    }

    /**
     * Copies the stream in 4096-byte chunks until end of stream and returns all the bytes. The
     * caller keeps ownership and closes the stream.
     */
    private static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Reports the download state kept in the "update" preferences, defaulting to "download" when
     * none is stored.
     */
    protected String getDownLoadState() {
        SharedPreferences sharedata = this._activity.getSharedPreferences("update", Context.MODE_PRIVATE);
        return sharedata.getString("down_state_lv2", "download");
    }
}
