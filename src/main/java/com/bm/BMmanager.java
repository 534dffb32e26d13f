/*
 * Manages background music: one time it loads the music sets listed in an asset XML file into a
 * SQLite table, then it plays tracks from them and keeps playback settings in the "Music"
 * SharedPreferences. A set's row gives its package name, its version code as found at load time,
 * and "%"-separated lists of track ids, times and titles. Playback looks up the current set, opens
 * "bm/<index>.ogg" from that package's assets (or the bundled default track from this app's
 * assets), and re-arms completion and error listeners on each call so the music keeps looping or
 * advancing through the set.
 */
package com.bm;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;

import com.rendalor.cn.dao.SycSqlite;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BMmanager {
	/**
	 * Column names of the music-set table; each constant matches a column in the CREATE TABLE
	 * statement of the helper below.
	 */
	public static class BMTable {

		public static final String ITEM_TITLES = "item_titles";
		public static final String ITEM_TIMES = "item_times";
		public final static String TB_NAME = "BMTable";
		public final static String ID = "id";
		public final static String DESCRIBE = "describe";
		public final static String ICON = "icon";
		public final static String PERMISSION = "permission";
		public final static String PKG = "pkg";
		public static final String ITEM_IDS = "item_ids";
		public final static String SKETCH = "sketch";
		public final static String TITLE = "title";
		public static final String PKG_VC = "PKG_VC";

		private BMTable() {
		}

	}

	/**
	 * One player per manager; because instances come from the static accessor, in practice one
	 * player per process.
	 */
	MediaPlayer _bmPlayer;
	/**
	 * Helper and open database are static so every call to getBMsycDB shares one connection.
	 */
	private static SQLiteOpenHelper _sqLiteOpenHelper;
	private static SQLiteDatabase _database;
	private static BMmanager _bmManager;

	private SQLiteOpenHelper getBMSQHelper(Context context) {
		return new SQLiteOpenHelper(context, "bm.db", null, 3) {

			// On a version change all rows are deleted and the preferences are cleared, which also
			// removes the "vc" load flag, so the next getBMmanagerInstence call parses the XML
			// again and refills the table.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				db.delete(BMTable.TB_NAME, null, null);
				clareSetData(context);
				onCreate(db);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				String sql = "CREATE TABLE IF NOT EXISTS BMTable (id text PRIMARY KEY,describe text,icon text,permission text,pkg text,sketch text,title text,item_ids text,PKG_VC INTEGER,item_times text,item_titles text)";
				db.execSQL(sql);
			}
		};
	}

	/**
	 * Creates the helper lazily and reopens the database if it was closed; the returned SycSqlite
	 * is a new wrapper around the same shared database each time.
	 */
	public SycSqlite getBMsycDB(Context context) {
		if (_sqLiteOpenHelper == null) {
			_sqLiteOpenHelper = getBMSQHelper(context);
		}
		if (_database == null || (!_database.isOpen())) {

			_database = _sqLiteOpenHelper.getWritableDatabase();
		}

		return new SycSqlite(_database);
	}

	/**
	 * Parses the XML inside one transaction: attributes of each "musics" start tag become column
	 * values, attributes of its nested "item" tags are appended to the three lists, and the
	 * closing "musics" tag writes the row. For example, items with ids x1 and x2 give item_ids
	 * "x1%x2%".
	 */
	private void initBMdata(Context context) throws IOException,
			XmlPullParserException {
		SycSqlite dbSyc = getBMsycDB(context);
		dbSyc.beginTransaction();
		InputStream instream = null;
		try {
		instream = context.getResources().getAssets()
				.open("bm/rendalor_musics.xml");
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(instream, "utf-8");
		int eventType = xmlPullParser.getEventType();
		ContentValues cv = new ContentValues();
		// item attributes are collected as "%"-separated lists per music set
		StringBuffer bm_ids = new StringBuffer();
		StringBuffer bm_titles = new StringBuffer();
		StringBuffer bm_times = new StringBuffer();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (xmlPullParser.getName().equals("musics")) {
					for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
						cv.put(xmlPullParser.getAttributeName(i),
								xmlPullParser.getAttributeValue(i));

					}
					// The version code is read from the installed package now, so PKG_VC records
					// install state at load time; -1 means the package was missing.
					int vc = getPlugVc(cv.getAsString("pkg"), context);
					cv.put("PKG_VC", vc);

				} else if (xmlPullParser.getName().equals("item")) {

					for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
						if (xmlPullParser.getAttributeName(i).equals("id")) {

							bm_ids.append(xmlPullParser.getAttributeValue(i)
									+ "%");

						} else if (xmlPullParser.getAttributeName(i).equals(
								"time")) {
							bm_times.append(xmlPullParser.getAttributeValue(i)
									+ "%");

						} else if (xmlPullParser.getAttributeName(i).equals(
								"title")) {
							bm_titles.append(xmlPullParser.getAttributeValue(i)
									+ "%");
						}

					}

				}

				break;
			case XmlPullParser.END_TAG:
				if (xmlPullParser.getName().equals("musics")) {
					cv.put(BMTable.ITEM_IDS, bm_ids.toString());
					cv.put(BMTable.ITEM_TIMES, bm_times.toString());
					cv.put(BMTable.ITEM_TITLES, bm_titles.toString());
					// Fresh buffers so the next set's lists do not carry this set's items.
					bm_ids=new StringBuffer();
					bm_times=new StringBuffer();
					bm_titles=new StringBuffer();
					// Replace rather than insert: id is the primary key, so a set listed twice
					// keeps only its last row.
					dbSyc.replace(BMTable.TB_NAME, null, cv);

					cv.clear();
				}

				break;

			default:
				break;
			}

			eventType = xmlPullParser.next();

		}
		instream.close();
		// The transaction is marked successful only after the whole document has been parsed. An
		// exception skips this call, so the transaction is rolled back when it ends.
		dbSyc.setTransactionSuccessful();
		} finally {
			dbSyc.endTransaction();
			if (instream != null) {
				instream.close();
			}
		}
	}

	/**
	 * Returns the package's versionCode, or -1 when lookup throws for any reason, such as the
	 * package not being installed or pkg being null.
	 */
	public int getPlugVc(String pkg, Context context) {

		int versionCode = -1;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(pkg,
					0);
			versionCode = pinfo.versionCode;

		} catch (Exception e) {
		}
		return versionCode;

	}

	private int getBMvc(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Music",
				Context.MODE_PRIVATE);
		return sp.getInt("vc", -1);
	}

	/**
	 * Clears all "Music" preferences before writing vc=1, so a successful load also resets the
	 * selection, mode, volume and enable flag.
	 */
	private void saveBMvc(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Music",
				Context.MODE_PRIVATE);
		sp.edit().clear().commit();
		sp.edit().putInt("vc", 1).commit();
	}

	/**
	 * Lazily creates the shared manager and loads the table only while the "vc" flag is missing;
	 * if loading throws, the flag stays unset and the next call tries again.
	 */
	public static BMmanager getBMmanagerInstence(Context context) {
		if (_bmManager == null) {
			_bmManager = new BMmanager();

		}
		if (_bmManager.getBMvc(context) < 0) {

			try {
				long pre = System.currentTimeMillis();

				_bmManager.initBMdata(context);
				Log.d("bm", "bmloading=" + (System.currentTimeMillis() - pre));
				_bmManager.saveBMvc(context);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		return _bmManager;

	}

	/**
	 * Returns the stored set id only when its row has a positive PKG_VC; with no stored id
	 * ("null") or a set whose package was missing at load time, the default set id is returned.
	 */
	public String getMusicSpecialId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Music",
				Context.MODE_PRIVATE);
		String musicId = sp.getString("musicSpecial", "null");
		int vc = -1;
		if (!musicId.equals("null")) {
			SycSqlite dbSqLite = getBMsycDB(context);
			Cursor cursor = dbSqLite.query(BMTable.TB_NAME, new String[] {
					BMTable.PKG_VC, BMTable.PERMISSION }, BMTable.ID + "=?",
					new String[] { musicId }, null, null, null);
			cursor.moveToFirst();
			vc = cursor.getInt(0);
			cursor.close();

		}
		if (vc <= 0) {

			musicId = "yogamusic_yogamoment";// 默认方案
		}

		return musicId;
	}

	public void setMusicSpecialId(Context context, String musicSpecialId) {
		SharedPreferences sp = context.getSharedPreferences("Music",
				Context.MODE_PRIVATE);
		sp.edit().putString("musicSpecial", musicSpecialId).commit();

	}

	public void setMusicSpecialIndex(Context context, String index) {
		SharedPreferences sp = context.getSharedPreferences("Music",
				Context.MODE_PRIVATE);
		sp.edit().putString("musicSpecialIndex", index).commit();

	}

	/**
	 * The selected track index is read on its own, falling back to the bundled default track when
	 * none is stored.
	 */
	public String getMusicSpecialIndex(Context context) {
		getMusicSpecialId(context);

		SharedPreferences sp = context.getSharedPreferences("Music",
				Context.MODE_PRIVATE);
		return sp.getString("musicSpecialIndex", "background_sacredpools");// 默认

	}

	/**
	 * Plays a track if music is enabled. Any index other than the bundled default is resolved to
	 * the current set's package, and the file is read from that package's assets.
	 */
	public void playBackgoundMusic(final Context context,String index) {
		boolean isEnble = bmIsEnble(context);

		try {

			if (isEnble) {
				String pkg = null;
				if (_bmPlayer == null) {
					_bmPlayer = new MediaPlayer();

				}
				// Reset returns the player to its idle state, which setDataSource needs even when
				// a track is already loaded or playing.
				_bmPlayer.reset();
				if (!index.equals("background_sacredpools")) {
					SycSqlite dbSqLite = getBMsycDB(context);
					Cursor cursor = dbSqLite.query(BMTable.TB_NAME,
							new String[] { BMTable.PKG },
							BMTable.ID + "=?",
							new String[] { getMusicSpecialId(context) }, null,
							null, null);
					cursor.moveToFirst();
					pkg = cursor.getString(0);
					cursor.close();

				}
				if (index.equals("background_sacredpools")) {
					AssetFileDescriptor afd = context.getAssets().openFd(
							"bm/background_sacredpools.ogg");
					_bmPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
				} else {
					Context packageContext = getPlugContext(context, pkg);
					AssetFileDescriptor afd = packageContext.getAssets()
							.openFd("bm/" + index + ".ogg");
					_bmPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
				}

				// Synchronous prepare: the file is decoded here before start is called.
				_bmPlayer.prepare();

				_bmPlayer.start();
				_bmPlayer.setVolume(getBMVolumSize(context), getBMVolumSize(context));
				setOncomplateListen(context);
				setOnErrorListen(context);
			}
		} catch (Exception e) {
			// On any failure every preference is cleared, so getMusicSpecialIndex then yields the
			// default track; a failing default index is not retried, which ends the recursion
			// after one retry.
			SharedPreferences sp = context.getSharedPreferences("Music",
					Context.MODE_PRIVATE);
			sp.edit().clear().commit();
			if (!"background_sacredpools".equals(index)) {
				playBackgoundMusic(context, getMusicSpecialIndex(context));
			}
		}

	}

	private void setOncomplateListen(final Context context) {
		_bmPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			// In order-circle mode (the default) playback moves to the next track of the set;
			// otherwise the same track repeats.
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (isOrderCircle(context)) {
					playBackgoundMusic(context,
							getNextMusicSpecialIndex(context));
				} else {
					playBackgoundMusic(context, getMusicSpecialIndex(context));
				}
			}
		});

	}

	private void setOnErrorListen(final Context context) {
		_bmPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			// Returning true marks the error as handled; the retry replays the current index after
			// 3000 ms on the looper of the thread that runs this callback.
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						playBackgoundMusic(context,
								getMusicSpecialIndex(context));
					}
				}, 3000);

				return true;
			}
		});

	}

	public boolean bmIsEnble(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Music",
				Context.MODE_PRIVATE);
		return sp.getBoolean("bmIsEnble", true);
	}

	public void setBmEnble(boolean isEnble, Context context) {
		SharedPreferences sp = context.getSharedPreferences("Music",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("bmIsEnble", isEnble).commit();
		if (isEnble) {
			playBackgoundMusic(context, getMusicSpecialIndex(context));
		} else {

			stopBackgoundMusic();
		}
	}

	/**
	 * Builds a context for another installed package so its assets can be opened; returns null if
	 * the package is not found.
	 */
	private Context getPlugContext(Context context, String pkg) {
		Context packageContext = null;
		try {
			packageContext = context.createPackageContext(pkg,
					Context.CONTEXT_IGNORE_SECURITY
							| Context.CONTEXT_INCLUDE_CODE);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageContext;

	}

	/**
	 * Drops the player after reset, so the next play call creates a new one.
	 */
	public void stopBackgoundMusic() {

		if (_bmPlayer != null) {
			_bmPlayer.reset();
			_bmPlayer = null;
		}

	}

	/**
	 * Advances the stored track index to the next id of the current set, wrapping to the first,
	 * and broadcasts the new position as "music_update_view". When the set's PKG_VC is not
	 * positive, the stored index is returned unchanged.
	 */
	public String getNextMusicSpecialIndex(Context context) {
		SycSqlite dbSqLite = getBMsycDB(context);
		int pkgVc=-1;
		Cursor cursor = dbSqLite.query(BMTable.TB_NAME, new String[] {
				BMTable.ITEM_IDS,BMTable.PKG_VC}, BMTable.ID + "=?",
				new String[] { getMusicSpecialId(context) }, null, null, null);
		cursor.moveToFirst();
		String item_ids =	 cursor.getString(0);
		 pkgVc=cursor.getInt(1);
		 cursor.close();
		if (pkgVc>0) {
			// Entries of two characters or fewer are skipped, as is any empty piece left by the
			// trailing "%".
			String[]item_idsArray=item_ids.split("%");
			ArrayList<String>pkid=new ArrayList<String>();
			for(String item:item_idsArray){
				if(item.length()>2){
					pkid.add(item);
				}
			}
			String curBmIndex = getMusicSpecialIndex(context);
			// If the current index is not in the list, index stays 0 and the next track is the
			// second entry. For example, ids a01, a02, a03 with current a03 give index 2, and
			// (2+1)%3 = 0 selects a01.
			int index=0;
			for (int j = 0; j < pkid.size(); j++) {
				String bmIndex = pkid.get(j);
				if (bmIndex.equals(curBmIndex)) {
					index=j;
				}
			}
			String bmIndex = pkid.get((index + 1)%pkid.size());

			setMusicSpecialIndex(context, bmIndex);
			Intent intent=new Intent("music_update_view");
			intent.putExtra("index", (index + 1)%pkid.size());
			context.sendBroadcast(intent);
			return getMusicSpecialIndex(context);

		}

		return getMusicSpecialIndex(context);
	}

	public boolean isOrderCircle(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Music",
				Context.MODE_PRIVATE);

		return sp.getBoolean("isOrderCircle", true);
	}

	public void setPlayMode(Context context, boolean isOrderCircle) {
		SharedPreferences sp = context.getSharedPreferences("Music",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("isOrderCircle", isOrderCircle).commit();

	}

	/**
	 * Unlike stopBackgoundMusic, this frees the player's native resources.
	 */
	public void release() {
		if (_bmPlayer != null) {
			_bmPlayer.release();
			_bmPlayer = null;
		}

	}
	/**
	 * Volume defaults to 1, full level, and is applied to both channels when playback starts.
	 */
	public float getBMVolumSize(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Music",
				Context.MODE_PRIVATE);
		
		return sp.getFloat("volumSize", 1);
	}
	/**
	 * Stores the volume and applies it at once to any existing player.
	 */
	public void setVolumSize(Context context,float value) {
		SharedPreferences sp = context.getSharedPreferences("Music",
				Context.MODE_PRIVATE);
		sp.edit().putFloat("volumSize", value).commit();	
		if(_bmPlayer!=null){
			_bmPlayer.setVolume(value, value);
		}
	}

	/**
	 * saveBMvc writes the flag, but the clear right after removes it with all other settings,
	 * leaving the load flag unset.
	 */
	private void clareSetData(Context context) {
		saveBMvc(context);
		SharedPreferences sp = context.getSharedPreferences("Music",
				Context.MODE_PRIVATE);
		sp.edit().clear().commit();

	}
}
